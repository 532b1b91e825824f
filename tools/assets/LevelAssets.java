import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Level-side placeholders: the sprites and images Level, GameUi, Zombies, HitEffect, Items, Effect
 * and Bground load, and the level maps 0..47 and unlimited_0..4 (layout of Level.loadMap).
 * Sprites anchored at the screen centre (GameUi) get aframe offsets that put each control at its
 * own place on the 480x800 screen.
 */
public class LevelAssets {
	static final int CX = 240, CY = 400;

	static Color c(int rgb) {
		return new Color(rgb);
	}

	/** One aframe of a new module centred at (x, y) relative to the anchor; returns the anim. */
	static int at(AssetKit.Sprite s, int w, int h, int rgb, String word, int kind, int x, int y) {
		return s.anim(s.module(w, h, c(rgb), word, kind), x - w / 2, y - h / 2, 1);
	}

	/** A control centred at screen point (x, y) of a centre-anchored sprite: idle, then pressed. */
	static void button(AssetKit.Sprite s, int w, int h, int idle, int pressed, String word, int x, int y) {
		at(s, w, h, idle, word, AssetKit.RECT, x - CX, y - CY);
		at(s, w, h, pressed, word, AssetKit.RECT, x - CX, y - CY);
	}

	/** Anims up to index n - 1 that nothing paints, each showing module 0. */
	static void fill(AssetKit.Sprite s, int n) {
		while (s.anims.size() < n) {
			s.anim(0, 0, 0, 1);
		}
	}

	public static void main(String[] args) throws IOException {
		// In-level buttons (GameUi 0-6, anchored at the centre): pause top left, items 1-3 along the
		// top (counts drawn at x 160/240/320, y 70), skill top right (bsicon at x 425, y 25),
		// magic orbs bottom right, life orb bottom left.
		AssetKit.Sprite ui = new AssetKit.Sprite();
		button(ui, 60, 48, 0x607d8b, 0xffb300, "Pause", 40, 34);
		String[] items = { "Puddle", "Bomb", "Ice" };
		int[] itemCol = { 0x4e7fbf, 0xb03a2e, 0x5ec8e0 };
		for (int i = 0; i < 3; i++) {
			at(ui, 64, 48, itemCol[i], items[i], AssetKit.RECT, i * 80 - 80, 34 - CY);
		}
		at(ui, 64, 48, 0x7b3fa0, null, AssetKit.RECT, 185, 34 - CY);
		fill(ui, 7);
		// 7/8 behind and above the magic orb (pixorb aframe rect 330..449 x 671..790), 9/10 the same
		// for the life orb (10..129 x 671..790); the fill between them must stay visible.
		at(ui, 131, 131, 0x263238, null, AssetKit.OVAL, 150, 331);
		at(ui, 60, 18, 0x90caf9, "Magic", AssetKit.RECT, 150, 260);
		at(ui, 131, 131, 0x263238, null, AssetKit.OVAL, -170, 331);
		at(ui, 60, 18, 0xef9a9a, "Life", AssetKit.RECT, -170, 260);
		// (lv * 3) + 11 + item: the upgrade level badge in the top right corner of item button 1-3.
		for (int lv = 0; lv < 5; lv++) {
			for (int i = 0; i < 3; i++) {
				at(ui, 22, 12, 0xfff59d, "L" + lv, AssetKit.RECT, i * 80 - 60, 17 - CY);
			}
		}
		ui.write("g_ui", "g_ui_alpha");

		// Magic orbs (GameUi 5) and the life orb (GameUi 6): one 119-wide oval each (Level.onDown
		// expects side slots at x 240 + 119/4 = 269 and 240 - 119 = 121), sharing pixorb_alpha.
		String[] orbs = { "Fire", "Blitz", "Bio", "Life" };
		int[] orbCol = { 0xff7043, 0xffee58, 0x66bb6a, 0xe53935 };
		for (int i = 0; i < 4; i++) {
			AssetKit.Sprite o = new AssetKit.Sprite();
			o.anim(o.module(119, 119, c(orbCol[i]), orbs[i], AssetKit.OVAL), i < 3 ? 90 : -230, 271, 1);
			o.write(i < 3 ? "pixorb_" + i : "liveorb", i == 0 ? "pixorb_alpha" : i == 3 ? "liveorb_alpha" : null);
		}

		// Pause menu (GameUi 20-23 on panel 0), confirm panels 9 (exit) and 10 (restart) with
		// yes/no 11-14, music on 15/16 and off 17/18 drawn on the music button's right end.
		AssetKit.Sprite menu = new AssetKit.Sprite();
		at(menu, 300, 380, 0x37474f, null, AssetKit.RECT, 0, 0);
		String[] pause = { "Continue", "Restart", "Music", "Exit" };
		int[] pauseCol = { 0x43a047, 0x1e88e5, 0x00897b, 0xc62828 };
		for (int i = 0; i < 4; i++) {
			button(menu, 220, 60, pauseCol[i], 0xffb300, pause[i], CX, 270 + i * 80);
		}
		at(menu, 320, 240, 0x455a64, "Exit?", AssetKit.RECT, 0, 0);
		at(menu, 320, 240, 0x455a64, "Restart?", AssetKit.RECT, 0, 0);
		button(menu, 110, 50, 0x43a047, 0xffb300, "Yes", 165, 470);
		button(menu, 110, 50, 0xc62828, 0xffb300, "No", 315, 470);
		button(menu, 48, 36, 0x1e88e5, 0xffb300, "On", 322, 430);
		button(menu, 48, 36, 0x757575, 0xffb300, "Off", 322, 430);
		menu.write("g_menu", "g_menu_alpha");

		// Result panel (GameUi 41/42/44 at the centre, 42 and 44 moved to y 550 on a win): again,
		// exit, next, row labels 6-8 beside the numbers at x 310, digits 9, stars 20/21 (drawn 70
		// apart from x 240).
		AssetKit.Sprite f = new AssetKit.Sprite();
		button(f, 120, 50, 0x43a047, 0xffb300, "Again", 320, 440);
		button(f, 120, 50, 0xc62828, 0xffb300, "Exit", 160, 440);
		button(f, 120, 50, 0x1e88e5, 0xffb300, "Next", 320, 440);
		String[] rows = { "Life", "Combo", "Kills" };
		for (int i = 0; i < 3; i++) {
			at(f, 130, 40, 0x5d4037, rows[i], AssetKit.RECT, -75, 8 + i * 60);
		}
		f.digits(22, 34, c(0xfff176), "/");
		fill(f, 20);
		at(f, 50, 50, 0x9e9e9e, null, AssetKit.OVAL, -70, -70);
		at(f, 50, 50, 0xffd600, null, AssetKit.OVAL, -70, -70);
		f.write("f_menu_0", "f_menu_alpha_0");
		// Banners: won (rests at y 400 - h) and failed (400 - h / 2).
		String[] banners = { "Clear!", "Failed" };
		for (int i = 0; i < 2; i++) {
			AssetKit.Sprite b = new AssetKit.Sprite();
			at(b, 360, 80, i == 0 ? 0x2e7d32 : 0xb71c1c, banners[i], AssetKit.RECT, 0, i == 0 ? -60 : -20);
			b.write("f_menu_" + (i + 1), "f_menu_alpha_" + (i + 1));
		}

		// Combo popup: label 0, digits 1, small digits 11 (item counts; '/' is the gold popup's
		// sign, shown as "+"), gold icon 22.
		AssetKit.Sprite combo = new AssetKit.Sprite();
		at(combo, 100, 34, 0xff6f00, "Combo", AssetKit.RECT, 0, 0);
		combo.digits(26, 34, c(0xffca28), "/");
		fill(combo, 11);
		combo.digits(16, 20, c(0xeceff1), "+");
		fill(combo, 22);
		at(combo, 30, 30, 0xffd600, "G", AssetKit.OVAL, 0, 0);
		combo.write("combo", "combo_alpha");

		// Drops: gold 0-3, potion 4, and 5: the tap tag under a dropped item's icon.
		AssetKit.Sprite it = new AssetKit.Sprite();
		int[] gold = { 0xb87333, 0xc0c0c0, 0xffd600, 0xffab00 };
		for (int i = 0; i < 4; i++) {
			at(it, 24 + i * 4, 24 + i * 4, gold[i], "G", AssetKit.OVAL, 0, 0);
		}
		at(it, 26, 34, 0xe53935, "HP", AssetKit.RECT, 0, 0);
		at(it, 56, 22, 0xfff176, "Tap", AssetKit.RECT, 0, 24);
		it.write("items_0", "items_alpha_0");

		// Hit effects, anim 0 played once: 0 spark, 1-3 bursts, 4-7 fire/blitz/bio/ice hits, 8 the
		// change of zombie 3 (a zombie spawns after aframe 2), 9 the skill (acts at aframe 3).
		int[] hitCol = { 0xffffff, 0xff8a65, 0xffcc80, 0xb0bec5, 0xff5722, 0xffff8d, 0x76ff03, 0x80d8ff, 0xaa00ff,
				0xfff9c4 };
		for (int i = 0; i < 10; i++) {
			AssetKit.Sprite h = new AssetKit.Sprite();
			if (i == 8) {
				h.burst(c(hitCol[i]), 2, 30, 50, 70, 90, 70);
			} else if (i == 9) {
				h.burst(c(hitCol[i]), 2, 160, 240, 320, 400, 320, 240);
			} else {
				h.burst(c(hitCol[i]), 2, 20 + i % 4 * 4, 34 + i % 4 * 6, 44 + i % 4 * 8);
			}
			h.write("hit_" + i, "hit_alpha_" + i);
		}

		// Zombies: walk 0 (bobbing), dead 1 (grey, shrinking), hit 2 (flash); x in a map is the left
		// edge, so the widest (type 4, 90) still fits from x 10 to 380.
		int[] zCol = { 0x558b2f, 0x8d6e63, 0x33691e, 0x6a1b9a, 0xbf360c, 0x4fc3f7, 0x827717, 0x2e7d32, 0xfdd835,
				0xd81b60 };
		for (int t = 0; t < 10; t++) {
			AssetKit.Sprite z = new AssetKit.Sprite();
			int w = t == 4 ? 90 : t == 2 ? 66 : 56, h = t == 4 ? 110 : t == 2 ? 86 : 76;
			int body = z.module(w, h, c(zCol[t]), "Z" + t, AssetKit.RECT);
			int hit = z.module(w, h, Color.WHITE, "Z" + t, AssetKit.RECT);
			int dead = z.module(w, h, c(0x9e9e9e), null, AssetKit.RECT);
			int gone = z.module(w, h / 2, c(0x616161), null, AssetKit.RECT);
			z.anim(body, -w / 2, -h / 2, 4, body, -w / 2, -h / 2 - 3, 4);
			z.anim(dead, -w / 2, -h / 2, 3, gone, -w / 2, 0, 3);
			z.anim(hit, -w / 2, -h / 2, 2, body, -w / 2, -h / 2, 1, hit, -w / 2, -h / 2, 2);
			z.write("zombies_" + t, "zombies_alpha_" + t);
		}

		// Images.
		int[] thrown = { 0xff7043, 0xffee58, 0x66bb6a, 0x4fc3f7 };
		for (int i = 0; i < 20; i++) {
			AssetKit.write(AssetKit.shape(36, 36, c(thrown[i / 5]), null, AssetKit.OVAL), "png", "orb_" + i + ".png");
		}
		for (int i = 0; i < 8; i++) {
			AssetKit.png("bg_" + i, 480, 800, Color.getHSBColor(i / 8f, 0.35f, 0.35f), null);
		}
		for (int i = 0; i < 4; i++) {
			AssetKit.png("eff_" + i, 36 + i * 8, 36 + i * 8, c(0x90a4ae), "Resist");
		}
		for (int i = 0; i < 10; i++) {
			AssetKit.png("num_" + i, 24, 34, c(0x1565c0), "" + i);
		}
		// Unlimited mode (GameUi 46-48): 0 number box, 1 round won, 2 score labels, 3 record, 4 title,
		// 5 exit (button 48), 6/8 round intro, 7 again (button 47).
		String[] mode = { "", "Round clear!", "Score", "Record!", "Game over", "Exit", "Round", "Again", "Go!" };
		int[][] modeSize = { { 120, 44 }, { 360, 120 }, { 160, 220 }, { 110, 40 }, { 360, 100 }, { 150, 60 },
				{ 200, 70 }, { 150, 60 }, { 200, 70 } };
		for (int i = 0; i < 9; i++) {
			AssetKit.png("mode_" + i, modeSize[i][0], modeSize[i][1], c(i == 5 ? 0xc62828 : i == 7 ? 0x43a047 : 0x455a64),
					mode[i]);
		}
		// The record badge is drawn 20 px right of the best round's number: clear where the number
		// stands, the word to its right.
		BufferedImage record = new BufferedImage(200, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = record.createGraphics();
		g.drawImage(AssetKit.shape(80, 40, c(0xffb300), "Record!", AssetKit.RECT), 120, 0, null);
		g.dispose();
		AssetKit.write(record, "png", "mode_3.png");
		AssetKit.png("fuhuo0", 200, 56, c(0xffca28), "Buy life");
		AssetKit.png("fuhuo1", 200, 56, c(0xff6f00), "Buy life");
		AssetKit.png("userisen", 300, 60, c(0xe53935), "Revive!");
		AssetKit.png("bsicon", 48, 26, c(0xce93d8), "Skill");

		for (int l = 0; l < 48; l++) {
			map(String.valueOf(l), l, false);
		}
		for (int u = 0; u < 5; u++) {
			map("unlimited_" + u, 24 + u * 6, true);
		}
	}

	/** Zombie types in the order they join the levels, and the level each joins at. */
	static final int[] TYPES = { 0, 1, 2, 3, 5, 6, 7, 8, 9, 4 };
	static final int[] FROM = { 0, 3, 6, 10, 14, 18, 22, 26, 30, 36 };

	/**
	 * Level d (difficulty 0-47): 3 + d / 6 waves of 2 + d / 8 (+1 every third wave) zombies, each
	 * wave marked by its first zombie (the next wave counts down once it enters the screen).
	 */
	static void map(String name, int d, boolean unlimited) throws IOException {
		Random r = new Random(name.hashCode());
		int kinds = 0;
		while (kinds < TYPES.length && (unlimited || FROM[kinds] <= d)) {
			kinds++;
		}
		int waves = 3 + d / 6, count = 0;
		int[] per = new int[waves];
		for (int i = 0; i < waves; i++) {
			per[i] = 2 + d / 8 + (i % 3 == 2 ? 1 : 0);
			count += per[i];
		}
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(AssetKit.DIR, name + ".map")));
		out.writeInt(kinds);
		for (int k = 0; k < kinds; k++) {
			out.writeInt(TYPES[k]);
		}
		out.writeInt(waves);
		for (int i = 0; i < waves; i++) {
			out.writeInt(i == 0 ? 1000 : Math.max(600, 1800 - d * 25));
		}
		out.writeUTF(name);
		out.writeInt(count);
		for (int i = 0; i < waves; i++) {
			for (int j = 0; j < per[i]; j++) {
				// New kinds come more often in later waves; the newest joins at its level.
				int k = j == 0 && i == waves - 1 ? kinds - 1 : r.nextInt(Math.min(kinds, 1 + i + d / 4));
				out.writeUTF("z");
				out.writeInt(TYPES[k]);
				out.writeInt(10 + r.nextInt(370));
				out.writeInt(-50 - j * 70);
				out.writeInt(i);
				out.writeInt(j == 0 ? 0 : 1);
			}
		}
		// Drop weights of Items types 0-7: gold 0-3, potion, puddle, bomb, ice tower.
		int[] odds = { 60 - d / 2, 20 + d / 3, 5 + d / 3, d / 6, 10, d >= 2 ? 4 : 0, d >= 4 ? 4 : 0, d >= 6 ? 4 : 0 };
		out.writeInt(odds.length);
		for (int o : odds) {
			out.writeInt(o);
		}
		out.close();
	}
}
