package org.torrovia.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sprite read from one binary asset (NAME.sprite), big-endian as DataInputStream reads it:
 * 
 * <pre>
 * int   imageLength; byte[imageLength] image     -- PNG bytes (the compressed image data)
 * short moduleCount; per module: short x, y, w, h -- rectangle in the image
 * short animCount;   per anim: short aframeCount;
 *                    per aframe: short module, ox, oy, ticks
 * </pre>
 * 
 * An aframe painted at (x, y) draws its module with the module's top-left at (x + ox, y + oy);
 * ticks is how many updateAnim() calls it lasts. An alpha sprite has an image of the same size
 * and layout; the red channel of each of its pixels is the alpha of the pixel at the same place.
 * The flags, hx and hy arguments are ignored.
 */
public class cSprite {
	// 压缩图片数据
	private byte[] image;
	// x, y, w, h per module
	private short[][] modules;
	// module, ox, oy, ticks per aframe
	private short[][][] anims;
	// 缓存图片, one per module
	private Bitmap[] cache;
	// PaintAnim's own counters, per anim
	private int[] animAFrame, animTicks;

	public cSprite(InputStream in) throws IOException {
		DataInputStream dis = new DataInputStream(in);
		image = new byte[dis.readInt()];
		dis.readFully(image);
		modules = new short[dis.readShort()][4];
		for (short[] m : modules) {
			for (int i = 0; i < 4; i++) {
				m[i] = dis.readShort();
			}
		}
		anims = new short[dis.readShort()][][];
		for (int a = 0; a < anims.length; a++) {
			anims[a] = new short[dis.readShort()][4];
			for (short[] f : anims[a]) {
				for (int i = 0; i < 4; i++) {
					f[i] = dis.readShort();
				}
			}
		}
		cache = new Bitmap[modules.length];
		animAFrame = new int[anims.length];
		animTicks = new int[anims.length];
	}

	/**
	 * Cuts one Bitmap per module from firstModule to lastModule (-1 = the last); with an alpha
	 * sprite, each pixel's alpha is the red of the alpha image at the same place.
	 */
	public void BuildCacheImages(int pal, int firstModule, int lastModule, cSprite alpha) {
		if (lastModule == -1) {
			lastModule = modules.length - 1;
		}
		Bitmap img = BitmapFactory.decodeByteArray(image, 0, image.length);
		Bitmap mask = alpha == null ? null
				: BitmapFactory.decodeByteArray(alpha.image, 0, alpha.image.length);
		for (int m = firstModule; m <= lastModule; m++) {
			int x = modules[m][0], y = modules[m][1], w = modules[m][2], h = modules[m][3];
			int[] px = new int[w * h];
			img.getPixels(px, 0, w, x, y, w, h);
			if (mask != null) {
				int[] ap = new int[w * h];
				mask.getPixels(ap, 0, w, x, y, w, h);
				for (int i = 0; i < px.length; i++) {
					px[i] = (px[i] & 0xFFFFFF) | ((ap[i] & 0xFF0000) << 8);
				}
			}
			cache[m] = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		}
	}

	public void ClearCompressedImageData() {
		image = null;
	}

	public int GetAFrames(int anim) {
		return anims[anim].length;
	}

	public int GetAFrameTime(int anim, int aframe) {
		return anims[anim][aframe][3];
	}

	public void PaintAFrame(Canvas c, Paint p, int anim, int aframe, float x, float y,
			int flags, int hx, int hy) {
		short[] f = anims[anim][aframe];
		c.drawBitmap(cache[f[0]], x + f[1], y + f[2], p);
	}

	/**
	 * Paints the anim's current aframe and steps its counter one tick; without loop it stays on
	 * the last aframe.
	 */
	public void PaintAnim(Canvas c, Paint p, int anim, float x, float y, int flags, int hx,
			int hy, boolean loop) {
		PaintAFrame(c, p, anim, animAFrame[anim], x, y, flags, hx, hy);
		if (++animTicks[anim] >= GetAFrameTime(anim, animAFrame[anim])) {
			animTicks[anim] = 0;
			if (animAFrame[anim] + 1 < GetAFrames(anim)) {
				animAFrame[anim]++;
			} else if (loop) {
				animAFrame[anim] = 0;
			}
		}
	}

	/**
	 * rc = {left, top, right, bottom} of the aframe's module around the anchor; the arguments after
	 * aframe are ignored.
	 */
	public void GetAFrameRect(short[] rc, int anim, int aframe, int module, int flags, int hx,
			int hy) {
		short[] f = anims[anim][aframe];
		rc[0] = f[1];
		rc[1] = f[2];
		rc[2] = (short) (f[1] + modules[f[0]][2]);
		rc[3] = (short) (f[2] + modules[f[0]][3]);
	}
}
