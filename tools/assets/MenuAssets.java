/*
 * Generates the menu-screen placeholders in AssetKit.DIR. main writes the backgrounds, the
 * table-driven IMAGES rows and numbered series of icons, labels, help pages, achievements and
 * zombie book pages, then calls sprites for the multi-anim sprites. Every drawn shape comes from
 * AssetKit.shape, so each picture is a solid rectangle or oval with an optional centred word. The
 * only shared state is the colour constants and string tables.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Placeholder art of the menu screens (Menu, MenuUi, BooksZombies, Achieve, AchieveTips); sizes and
 * frame offsets follow how those classes place and hit-test each image. Sounds: sounds.sh.
 */
public class MenuAssets {
	/**
	 * BTN and DOWN pair as the idle and pressed colours of the same button; LABEL is the light
	 * background of text images and DIGIT the fill of numbers, coins and earned stars.
	 */
	static final Color BTN = new Color(0x3c8c46), DOWN = new Color(0xe6962a), LABEL = new Color(0xf0e6c8),
			DIGIT = new Color(0xf0c83c);

	/** Images: name, width, height, colour (RRGGBB or AARRGGBB), word ('_' = space, '.' = none). */
	static final String[] IMAGES = {
			"exit_0 70 48 963c3c Back", "exit_1 70 48 e6962a Back", "exit_m0 70 48 963c3c Exit",
			"exit_m1 70 48 e6962a Exit", "golevel_0 120 56 3c8c46 Play", "golevel_1 120 56 e6962a Play",
			"button_book_0 80 50 6a4a8c Book", "button_book_1 80 50 e6962a Book",
			"achieve_0 90 50 2a6a9c Awards", "achieve_1 90 50 e6962a Awards",
			"achieve_2 300 50 f0e6c8 Achievements", "achieve_3 90 40 d4b020 Done",
			"achieve_4 440 80 705a3a .", "achieve_5 50 50 f0c83c .", "achieve_6 50 50 f0c83c .",
			"achieve_7 100 50 f0e6c8 Reward", "mintile 460 48 70405070 .", "maxtile 460 96 38f0e6c8 .",
			"books_border_0 80 100 409f5a17 .", "books_border_1 80 100 c8aa78 .",
			"books_border_2 64 84 505050 ?", "books_border_3 120 200 3c2d23 .",
			"books_border_4 300 50 f0e6c8 Zombie_Book", "books_border_5 300 120 606060 Locked",
			"books_border_6 100 40 f0e6c8 Skill", "property 80 94 f0e6c8 Stats",
			"star_2 24 24 909090 ?", "about 400 400 f0e6c8 About", "more_0 120 44 2a6a9c More",
			"more_1 120 44 e6962a More", "poup_0 210 250 503c28 .", "poup_1 200 40 f0e6c8 Buy",
			"poup_2 200 40 f0e6c8 Upgrade", "poup_3 90 30 f0e6c8 Cost", "poup_4 120 30 f0e6c8 Amount",
			"poup_5 70 40 fff8e8 .", "poup_6 300 32 f0e6c8 Upgrade_it?", "poup_7 50 40 3c8c46 +",
			"poup_8 50 40 e6962a +", "poup_9 50 40 3c8c46 -", "poup_10 50 40 e6962a -",
			"poup_11 100 50 3c8c46 Buy", "poup_12 100 50 e6962a Buy", "poup_13 100 50 963c3c Cancel",
			"poup_14 100 50 e6962a Cancel", "poup_15 100 50 3c8c46 OK", "poup_16 100 50 e6962a OK",
			"dlg_0 360 260 503c28 .", "dlg_1 140 50 3c8c46 .", "dlg_2 140 50 e6962a .",
			"dlg_3 100 34 d0f0d0 OK", "dlg_4 100 34 fff0c0 OK", "dlg_5 300 40 f0e6c8 Not_enough_gold",
			"shop_icon_15 44 44 505050 Lock", "shop_icon_16 24 24 40c040 Up" };
	/**
	 * Index i becomes shop_icon_i; the null entries 15 and 16 are skipped here because IMAGES
	 * already writes those two files as Lock and Up.
	 */
	static final String[] ICONS = { "?", "Gold", "Fire", "Bolt", "Bio", "Ice", "-", "Life", "Pool", "Bomb", "Frost",
			"Guard", "Mirror", "Gold+", "Drop+", null, null, "Pool2", "Bomb2", "Frost2", "Pool3", "Bomb3", "Frost3" };
	/**
	 * Index i names both shop_name_i and shop_tips_i, so the two series stay in step.
	 */
	static final String[] NAMES = { "-", "Gold pack", "Fire orb", "Bolt orb", "Bio orb", "Ice orb", "-", "Life",
			"Puddle", "Bomb", "Ice tower", "Guard", "Mirror", "More gold", "More drops", "Puddle up", "Bomb up",
			"Tower up" };
	static final String[] TITLES = { "Gold", "Magic", "Skill", "Items", "Upgrades" };

	public static void main(String[] a) throws Exception {
		AssetKit.jpg("menu", 480, 800, new Color(0x1e3c32), null);
		AssetKit.jpg("loading", 480, 800, new Color(0x2a2040), null);
		BufferedImage back = new BufferedImage(480, 800, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = back.createGraphics();
		g.drawImage(AssetKit.shape(480, 64, new Color(0x5a3c28), null, AssetKit.RECT), 0, 0, null);
		g.dispose();
		AssetKit.write(back, "png", "shopback.png");
		// Each row splits on single spaces into exactly five fields, which is why multi-word
		// labels use '_' instead of spaces.
		for (String row : IMAGES) {
			String[] f = row.split(" ");
			png(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4].equals(".") ? null : f[4].replace('_', ' '));
		}
		// The empty and earned star images share DIGIT/DOWN colours with the buttons; star_2 comes
		// from the IMAGES table.
		AssetKit.write(AssetKit.shape(24, 24, DIGIT, null, AssetKit.OVAL), "png", "star_0.png");
		AssetKit.write(AssetKit.shape(24, 24, DOWN, "/", AssetKit.OVAL), "png", "star_1.png");
		for (int i = 0; i < ICONS.length; i++) {
			if (ICONS[i] != null) {
				AssetKit.png("shop_icon_" + i, 44, 44, Color.getHSBColor(i / 23f, 0.5f, 0.8f), ICONS[i]);
			}
		}
		// Runs one past NAMES: shop_name stops at 17 while shop_tips gets an extra entry 18 with
		// its own text.
		for (int i = 0; i < 19; i++) {
			if (i < 18) {
				AssetKit.png("shop_name_" + i, 160, 26, LABEL, NAMES[i]);
			}
			AssetKit.png("shop_tips_" + i, 200, 22, new Color(0xd8d0b8), i == 18 ? "Unlocks later" : "About " + NAMES[i]);
		}
		for (int i = 0; i < 5; i++) {
			AssetKit.png("shop_tile_" + i, 200, 30, DIGIT, TITLES[i]);
		}
		for (int i = 0; i < 11; i++) {
			AssetKit.png("help_" + i, 440, 160, LABEL, "Help " + (i + 1));
			// Entries 0-9 are digits and entry 10 is the slash, matching the layout of
			// Sprite.digits.
			AssetKit.png("achieve_num_" + i, 16, 22, DIGIT, i < 10 ? "" + i : "/");
		}
		for (int i = 0; i < 15; i++) {
			AssetKit.png("achieve_icon_" + i, 80, 80, Color.getHSBColor(i / 15f, 0.5f, 0.8f), "A" + (i + 1));
			AssetKit.png("achieve_name_" + i, 200, 28, LABEL, "Achievement " + (i + 1));
			AssetKit.png("achieve_desc_" + i, 220, 70, new Color(0xd8d0b8), "Goal " + (i + 1));
		}
		// Book page i writes zombies_name and zombies_desc under desc[i], not i; for example i = 2
		// writes zombies_name_11 labelled "Zombie 2".
		int[] desc = { 0, 2, 11, 14, 6, 8, 9, 16, 4 };
		for (int i = 0; i < 9; i++) {
			AssetKit.png("books_" + i, 64, 84, Color.getHSBColor(0.25f + i / 30f, 0.6f, 0.6f), "Z" + i);
			AssetKit.png("boos_desc_" + i, 240, 40, new Color(0xd8d0b8), "Skill of Z" + i);
			AssetKit.png("zombies_name_" + desc[i], 200, 32, LABEL, "Zombie " + i);
			AssetKit.png("zombies_desc_" + desc[i], 400, 110, new Color(0xd8d0b8), "About zombie " + i);
		}
		sprites();
	}

	static void png(String name, int w, int h, String rgb, String word) throws Exception {
		// Parsing as long accepts any eight hex digits; the cast keeps the low 32 bits, and more
		// than six digits switches Color to read the top byte as alpha, so "70405070" gives a
		// translucent tile.
		long v = Long.parseLong(rgb, 16);
		Color c = new Color((int) v, rgb.length() > 6);
		AssetKit.write(AssetKit.shape(w, h, c, word, AssetKit.RECT), "png", name + ".png");
	}

	/** Anim of one aframe: module m at offset (ox, oy). */
	static void one(AssetKit.Sprite s, int m, int ox, int oy) {
		s.anim(m, ox, oy, 1);
	}

	static void sprites() throws Exception {
		// Main menu buttons 1-5 all sit at the screen centre: the offsets stack them in a column.
		// Anims: idle and pressed of start, endless, about and help; 8 music on, 9 music off.
		AssetKit.Sprite s = new AssetKit.Sprite();
		String[] words = { "Start", "Endless", "About", "Help", "Music On", "Music Off" };
		// One y per button; both anims of a pair and both music anims share y[i / 2], so music on
		// and off overlap at 580.
		int[] y = { 300, 370, 510, 440, 580 };
		for (int i = 0; i < 10; i++) {
			Color c = i < 8 ? (i % 2 == 0 ? BTN : DOWN) : new Color(i == 8 ? 0x2a6a9c : 0x707070);
			// Each anim gets its own module, so on i = 8 words[4] is "Music On"; the x offset -110
			// centres the 220-wide button and y - 428 places its top, e.g. 300 gives -128.
			one(s, s.module(220, 56, c, words[i < 8 ? i / 2 : i - 4], AssetKit.RECT), -110, y[i / 2] - 428);
		}
		s.write("m_button", "m_button_alpha");

		// Level select: tiles (5 open, 6 locked), stars (3 grey, 4 earned), gold label (2), digits
		// (7 small, 17 large) and the page title (27); the other indexes repeat the tile.
		s = new AssetKit.Sprite();
		// The plain tile is drawn once and reused by every branch that falls through to the else.
		int tile = s.module(120, 120, new Color(0x8cc88c), null, AssetKit.RECT);
		for (int i = 0; i < 28; i++) {
			if (i == 2) {
				one(s, s.module(60, 30, DIGIT, "Gold", AssetKit.RECT), -100, -379);
			} else if (i == 3 || i == 4) {
				one(s, s.module(24, 24, i == 3 ? new Color(0x909090) : DIGIT, null, AssetKit.OVAL), -12, -12);
			} else if (i == 6) {
				one(s, s.module(120, 120, new Color(0x707070), "Locked", AssetKit.RECT), -60, -60);
			} else if (i == 7) {
				// digits appends eleven anims and eleven modules in a single call, each glyph
				// centred on the anchor.
				s.digits(20, 28, DIGIT, "/");
			} else if (i == 17) {
				s.digits(24, 34, new Color(0x283c78), "/");
			} else if (i == 27) {
				one(s, s.module(300, 50, LABEL, "Select Level", AssetKit.RECT), -150, -305);
			} else {
				one(s, tile, -60, -60);
			}
		}
		s.write("select_lv", "select_lv_alpha");

		// Shop values: gold coin (0), count / level / max labels (1-3), digits (4 large, 14 small).
		s = new AssetKit.Sprite();
		// The coin module is reused by the filler anims below, so they add anims but no image
		// area.
		int coin = s.module(22, 22, DIGIT, "G", AssetKit.OVAL);
		one(s, coin, -11, -11);
		String[] labels = { "Own", "Lv", "Max" };
		for (String w : labels) {
			one(s, s.module(44, 22, LABEL, w, AssetKit.RECT), -22, -11);
		}
		s.digits(18, 24, new Color(0x283c78), "/");
		for (int i = 5; i < 14; i++) {
			one(s, coin, -11, -11);
		}
		s.digits(15, 22, new Color(0x283c78), "/");
		s.write("shopnum", "shopnum_alpha");

		// Clouds: anims 0 and 2 drift across the top (anim 1 is unused); title above the buttons.
		s = new AssetKit.Sprite();
		// Each cloud row holds module, width, height, centre y and direction; the null middle row
		// becomes a single idle anim of module 0.
		int[][] cl = { { s.module(140, 50, new Color(0xe6ebf5), null, AssetKit.OVAL), 140, 50, 40, 1 }, null,
				{ s.module(100, 36, new Color(0xd2d7e6), null, AssetKit.OVAL), 100, 36, 230, -1 } };
		for (int[] c : cl) {
			int[] f = new int[32 * 4];
			for (int i = 0; i < 32 && c != null; i++) {
				// x runs from -300 to 320 in steps of 20; a negative direction mirrors it, so the
				// second cloud drifts right to left.
				int x = -300 + i * 20;
				f[i * 4] = c[0];
				// Subtracting half the width centres the cloud on x: the first frame of cloud 0
				// gives -300 - 70 = -370.
				f[i * 4 + 1] = (c[4] > 0 ? x : -x) - c[1] / 2;
				// The centre y is taken from a top edge 400 above the anchor, so cloud 0 gets 40 -
				// 400 - 25 = -385.
				f[i * 4 + 2] = c[3] - 400 - c[2] / 2;
				// Four ticks per frame make one pass of 32 frames last 128 ticks.
				f[i * 4 + 3] = 4;
			}
			s.anim(c == null ? new int[] { 0, 0, -400, 1 } : f);
		}
		s.write("cloud", "cloud_alpha");
		s = new AssetKit.Sprite();
		// Offset -200 centres the 400-wide title horizontally and lifts it 300 above the anchor.
		one(s, s.module(400, 90, new Color(0x8c2828), "Title", AssetKit.RECT), -200, -300);
		s.write("title", "title_alpha");
	}
}
