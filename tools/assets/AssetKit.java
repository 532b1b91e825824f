import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Shared writer of the placeholder assets: plain solid shapes with a word, PNG/JPEG images and
 * sprites in the cSprite layout (see org.torrovia.sprite.cSprite). Run from the project root;
 * everything lands in src/main/assets.
 */
public class AssetKit {
	public static final File DIR = new File("src/main/assets");
	public static final int RECT = 0, OVAL = 1;

	/** One solid shape of the given size and colour, with a word (may be null) in a readable colour. */
	public static BufferedImage shape(int w, int h, Color c, String word, int kind) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(c);
		if (kind == OVAL) {
			g.fillOval(0, 0, w, h);
		} else {
			g.fillRect(0, 0, w, h);
		}
		if (w > 8 && h > 8) {
			g.setColor(c.darker().darker());
			g.setStroke(new BasicStroke(2));
			if (kind == OVAL) {
				g.drawOval(1, 1, w - 3, h - 3);
			} else {
				g.drawRect(1, 1, w - 3, h - 3);
			}
		}
		if (word != null && !word.isEmpty()) {
			int size = Math.max(8, Math.min(h * 3 / 5, 28));
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
			FontMetrics fm = g.getFontMetrics();
			while (fm.stringWidth(word) > w - 4 && size > 8) {
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, --size));
				fm = g.getFontMetrics();
			}
			boolean light = (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 > 128;
			g.setColor(light ? Color.BLACK : Color.WHITE);
			g.drawString(word, (w - fm.stringWidth(word)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
		}
		g.dispose();
		return img;
	}

	public static void png(String name, int w, int h, Color c, String word) throws IOException {
		write(shape(w, h, c, word, RECT), "png", name + ".png");
	}

	public static void jpg(String name, int w, int h, Color c, String word) throws IOException {
		BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(shape(w, h, c, word, RECT), 0, 0, null);
		g.dispose();
		write(rgb, "jpg", name + ".jpg");
	}

	static void write(BufferedImage img, String format, String file) throws IOException {
		DIR.mkdirs();
		ImageIO.write(img, format, new File(DIR, file));
	}

	/** A sprite: modules (images) and anims (lists of aframes: module, ox, oy, ticks). */
	public static class Sprite {
		final List<BufferedImage> modules = new ArrayList<BufferedImage>();
		final List<int[]> kinds = new ArrayList<int[]>();
		final List<List<int[]>> anims = new ArrayList<List<int[]>>();

		/** Adds a module and returns its index. */
		public int module(int w, int h, Color c, String word, int kind) {
			modules.add(shape(w, h, c, word, kind));
			kinds.add(new int[] { kind });
			return modules.size() - 1;
		}

		/** Adds an anim from groups of four ints (module, ox, oy, ticks); returns its index. */
		public int anim(int... aframes) {
			List<int[]> a = new ArrayList<int[]>();
			for (int i = 0; i + 3 < aframes.length; i += 4) {
				a.add(new int[] { aframes[i], aframes[i + 1], aframes[i + 2], aframes[i + 3] });
			}
			anims.add(a);
			return anims.size() - 1;
		}

		/** Anim of digit aframes 0-9 and slash (10), each its own module centred on the anchor. */
		public int digits(int w, int h, Color c, String slash) {
			int[] f = new int[44];
			for (int i = 0; i < 11; i++) {
				f[i * 4] = module(w, h, c, i < 10 ? "" + i : slash, RECT);
				f[i * 4 + 1] = -w / 2;
				f[i * 4 + 2] = -h / 2;
				f[i * 4 + 3] = 1;
			}
			return anim(f);
		}

		/** Anim of growing centred ovals, one per size, each lasting ticks. */
		public int burst(Color c, int ticks, int... sizes) {
			int[] f = new int[sizes.length * 4];
			for (int i = 0; i < sizes.length; i++) {
				f[i * 4] = module(sizes[i], sizes[i], c, null, OVAL);
				f[i * 4 + 1] = -sizes[i] / 2;
				f[i * 4 + 2] = -sizes[i] / 2;
				f[i * 4 + 3] = ticks;
			}
			return anim(f);
		}

		/** Anim of one aframe showing a new module centred on the anchor. */
		public int centred(int w, int h, Color c, String word) {
			return anim(module(w, h, c, word, RECT), -w / 2, -h / 2, 1);
		}

		/** Writes name.sprite and, unless alphaName is null, alphaName.sprite with the alpha mask. */
		public void write(String name, String alphaName) throws IOException {
			int width = 1, height = 1;
			for (BufferedImage m : modules) {
				width += m.getWidth() + 1;
				height = Math.max(height, m.getHeight());
			}
			BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			BufferedImage mask = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			Graphics2D gm = mask.createGraphics();
			int[][] rects = new int[modules.size()][];
			int x = 1;
			for (int i = 0; i < modules.size(); i++) {
				BufferedImage m = modules.get(i);
				g.drawImage(m, x, 0, null);
				gm.setColor(Color.WHITE);
				if (kinds.get(i)[0] == OVAL) {
					gm.fillOval(x, 0, m.getWidth(), m.getHeight());
				} else {
					gm.fillRect(x, 0, m.getWidth(), m.getHeight());
				}
				rects[i] = new int[] { x, 0, m.getWidth(), m.getHeight() };
				x += m.getWidth() + 1;
			}
			g.dispose();
			gm.dispose();
			save(name, img, rects);
			if (alphaName != null) {
				save(alphaName, mask, rects);
			}
		}

		void save(String name, BufferedImage img, int[][] rects) throws IOException {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			DIR.mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(DIR, name + ".sprite")));
			out.writeInt(png.size());
			png.writeTo(out);
			out.writeShort(rects.length);
			for (int[] r : rects) {
				for (int v : r) {
					out.writeShort(v);
				}
			}
			out.writeShort(anims.size());
			for (List<int[]> a : anims) {
				out.writeShort(a.size());
				for (int[] f : a) {
					for (int v : f) {
						out.writeShort(v);
					}
				}
			}
			out.close();
		}
	}
}
