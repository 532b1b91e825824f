/*
 * Sound helper: short effects go through a SoundPool keyed by caller-chosen ints, one background
 * track plays through a single MediaPlayer loaded from assets, and volume is read and set on the
 * music stream via AudioManager. It needs MainActivity.activity set before construction. The
 * on/off flag starts from Property.MUSIC_SWITCH and gates effects, and onMusicSwitch also starts
 * or pauses the track.
 */
package com.dalsaria;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class Music {

	private AudioManager am;
	public SoundPool soundPool;
	/**
	 * Caller key to SoundPool sound ID; loading again under the same key replaces the earlier ID.
	 */
	private HashMap<Integer, Integer> soundPoolMap;
	public MediaPlayer media;
	private int currentVol;
	private AssetManager assetManager;
	private boolean bSoundOn;

	public final static void setVolControlStream() {
		MainActivity.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public Music() {
		am = (AudioManager) MainActivity.activity
				.getSystemService(Context.AUDIO_SERVICE);
		// At most 20 effects play at once, on the same stream as the music.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		media = new MediaPlayer();
		assetManager = MainActivity.activity.getAssets();
		// Effects play only while bSoundOn is set.
		bSoundOn = Property.MUSIC_SWITCH;
	}

	public void soundPoolPut(int resid, int key) {
		if (soundPoolMap != null && soundPool != null) {
			soundPoolMap.put(key, soundPool
					.load(MainActivity.context, resid, 1));
		}

	}

	public void soundPoolPut(String path, int key) {
		if (soundPoolMap != null && soundPool != null) {
			// Paths are given without extension and .ogg is appended; on failure the error is
			// logged and the key stays unmapped.
			try (AssetFileDescriptor asd = assetManager.openFd(path + ".ogg")) {
				soundPoolMap.put(key, soundPool.load(asd, 1));
			} catch (Exception e) {
				Log.i("SoundPool", e.toString());
			}

		}
	}

	public void setVol(int vol) {
		am.setStreamVolume(AudioManager.STREAM_MUSIC, vol,
				AudioManager.FLAG_PLAY_SOUND);
	}

	public int getVol() {
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void soundPoolPlaying(int key) {
		if (bSoundOn) {
			if (am != null) {
				// The stream volume is read on every play and used for both channels below.
				currentVol = getVol();
			}

			// An unmapped key (a failed load) plays nothing.
			if (soundPoolMap != null && soundPool != null && soundPoolMap.get(key) != null) {
				// 第一个参数是你在HashMap中写的键值，第二是左声道，第三是右声道，第四个参数是优先权，第五个参数是循环的次数
				soundPool.play(soundPoolMap.get(key), currentVol, currentVol, 1,
						0, 1f);
			}

		}
	}

	/**
	 * A loop of -1 repeats forever and any other value plays once; reset first lets a new track
	 * replace the current one, and prepare loads it synchronously so start can follow at once.
	 */
	public void mediaSetting(String path, int loop) {
		try (AssetFileDescriptor asd = assetManager.openFd(path + ".ogg")) {
			media.reset();
			media.setDataSource(asd.getFileDescriptor(), asd.getStartOffset(),
					asd.getLength());
			media.prepare();
			if (loop != -1) {
				media.setLooping(false);
			} else {
				media.setLooping(true);
			}

		} catch (Exception e) {
			Log.i("MediaPlayer", e.toString());
		}
	}

	public void mediaStart() {
		try {
			media.start();
		} catch (Exception e) {
			Log.i("MediaPlayer", e.toString());
		}
	}

	public void mediaPause() {
		try {
			if (media.isPlaying()) {
				media.pause();
			} else {
				media.start();
			}
		} catch (Exception e) {

		}
	}

	public void mediaStop() {
		try {
			if (media.isPlaying()) {
				media.stop();
			}
		} catch (Exception e) {

		}
	}

	public void mediaDestroy() {
		try {
			media.release();
		} catch (Exception e) {

		}
	}

	/**
	 * on=true starts playback, and on=false pauses it if it plays. The same flag also gates
	 * effects.
	 */
	public void onMusicSwitch(boolean on) {
		bSoundOn = on;
		if (!bSoundOn) {
			if (media.isPlaying())
				mediaPause();
		} else {
			mediaStart();
		}
	}

	/**
	 * MediaPlayer.seekTo takes milliseconds, so the value is passed on as a millisecond position.
	 */
	public void seekTo(int sec) {
		if (media != null) {
			media.seekTo(sec);
		}
	}

	public void setOn(MediaPlayer.OnCompletionListener listener) {
		media.setOnCompletionListener(listener);
	}
}
