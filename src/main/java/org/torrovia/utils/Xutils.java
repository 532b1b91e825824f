package org.torrovia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dalsaria.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.torrovia.sprite.cSprite;

/**
 * Asset loading, random numbers and drawing helpers. Assets are read through
 * MainActivity.context.
 */
public class Xutils {
	private static Random random = new Random();

	public static InputStream getInputStream(String path) {
		try {
			return MainActivity.context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(String path) {
		try {
			InputStream is = MainActivity.context.getAssets().open(path);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap getBitmap(String name) {
		return decode(name + ".png");
	}

	public static Bitmap getBitmapJpg(String name) {
		return decode(name + ".jpg");
	}

	public static cSprite LoadSpriteFromFile(String name) {
		try {
			InputStream is = MainActivity.context.getAssets().open(name + ".sprite");
			cSprite sprite = new cSprite(is);
			is.close();
			return sprite;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// [a, b)
	public static int RandomAtoB(int a, int b) {
		return a + random.nextInt(b - a);
	}

	/**
	 * Index i drawn with probability weights[i] / sum; a zero weight is never drawn.
	 */
	public static int RandomForOne(int[] weights) {
		int sum = 0;
		for (int w : weights) {
			sum += w;
		}
		int r = random.nextInt(sum);
		for (int i = 0; i < weights.length; i++) {
			r -= weights[i];
			if (r < 0) {
				return i;
			}
		}
		return weights.length - 1;
	}

	/**
	 * Direction from (x1, y1) to (x2, y2) in degrees, y down: right 0, down 90, up -90.
	 */
	public static float getRad(float x1, float y1, float x2, float y2) {
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/**
	 * One easing step of a quarter of the distance; the last steps land exactly on target.
	 */
	public static int spread(int cur, int target) {
		int d = (target - cur) / 4;
		return d == 0 ? target : cur + d;
	}

	/**
	 * Draws bmp scaled and centred on (x, y); a null matrix is allowed.
	 */
	public static void drawBitmap(Canvas c, Paint p, Bitmap bmp, Matrix matrix, float x,
			float y, float scale) {
		if (matrix == null) {
			matrix = new Matrix();
		}
		matrix.setTranslate(x - bmp.getWidth() * scale / 2, y - bmp.getHeight() * scale / 2);
		matrix.preScale(scale, scale);
		c.drawBitmap(bmp, matrix, p);
		matrix.reset();
	}

	public static void drawBit(Canvas c, Paint p, Bitmap bmp, float x, float y) {
		c.drawBitmap(bmp, x - (bmp.getWidth() >> 1), y - (bmp.getHeight() >> 1), p);
	}

	// Glyph i of a len-glyph number sits at x + i * width - (width / 2) * (len - 1).
	private static float glyphX(int i, int len, int width, float x) {
		return len > 1 ? x + (i * width) - ((width >> 1) * (len - 1)) : x;
	}

	// digit d is glyph d, '/' is 10
	private static int glyph(char ch) {
		return ch == '/' ? 10 : ch - '0';
	}

	/**
	 * Draws the number with aframe d of anim for digit d, glyphs width apart centred on x.
	 */
	public static void drawNum(Canvas c, Paint p, String num, int anim, float x, float y,
			int width, cSprite sprite) {
		int len = num.length();
		for (int i = 0; i < len; i++) {
			sprite.PaintAFrame(c, p, anim, glyph(num.charAt(i)), glyphX(i, len, width, x), y, 0,
					0, 0);
		}
	}

	/**
	 * Draws the number with bitmap d for digit d, glyphs width apart centred on x.
	 */
	public static void drawNum(Canvas c, Paint p, String num, float x, float y, int width,
			Bitmap[] bmp) {
		int len = num.length();
		for (int i = 0; i < len; i++) {
			drawBit(c, p, bmp[glyph(num.charAt(i))], glyphX(i, len, width, x), y);
		}
	}
}
