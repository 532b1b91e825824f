#!/bin/sh
# Placeholder sounds: one short sine tone per name that Music loads (soundPoolPut / mediaSetting
# append ".ogg"), a different pitch each; the music tracks (b_0, b_1, 29) last 1 s.
# Run from the project root: sh tools/assets/sounds.sh
set -e
d=src/main/assets
mkdir -p $d
f=300
for n in button fling buttonstart gold nogold gamestart switchmagic fireorb bioicehit firehit \
	blitzhit zbio win fail addlive additem hurt1 hurt2 hurt3 blast bomb dropoff; do
	sox -n -r 22050 -c 1 $d/$n.ogg synth 0.2 sine $f vol 0.5
	f=$((f + 40))
done
for n in b_0 b_1 29; do
	sox -n -r 22050 -c 1 $d/$n.ogg synth 1 sine $f vol 0.3
	f=$((f + 60))
done
