/*
 * Builds sprites in memory in the byte layout cSprite reads, then checks how they are cached,
 * measured, animated and drawn, along with Xutils.drawNum. sprite() writes a length-prefixed PNG,
 * the module table and the anims. Rec records the bitmap and position of each bitmap draw instead
 * of painting, so the tests can see which image went where.
 */
package org.torrovia.sprite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torrovia.utils.Xutils;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
	// records drawBitmap(bitmap, x, y)
	static class Rec extends Canvas {
		List<Object[]> draws = new ArrayList<Object[]>();

		@Override
		public void drawBitmap(Bitmap b, float x, float y, Paint p) {
			// Only this float overload is recorded, and every other draw call goes to Canvas.
			draws.add(new Object[] { b, x, y });
		}
	}

	// 10x4 image of one colour; module 0 = (0,0,4,4), module 1 = (4,0,6,2)
	static cSprite sprite(int colour, int[][] anims) throws Exception {
		Bitmap img = Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888);
		img.eraseColor(colour);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		img.compress(Bitmap.CompressFormat.PNG, 100, png);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The PNG bytes are prefixed by their length as an int.
		out.writeInt(png.size());
		png.writeTo(out);
		// The file holds two modules, each written as x, y, width and height shorts.
		out.writeShort(2);
		for (int v : new int[] { 0, 0, 4, 4, 4, 0, 6, 2 }) {
			out.writeShort(v);
		}
		out.writeShort(anims.length);
		for (int[] a : anims) {
			// Each anim starts with its aframe count, followed by four shorts per aframe: module,
			// x, y and ticks.
			out.writeShort(a.length / 4);
			for (int v : a) {
				out.writeShort(v);
			}
		}
		return new cSprite(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void readsSpriteAlphaAndAnims() throws Exception {
		// anim 0: module 0 centred for 2 ticks, then module 1 for 1; anim 1: one aframe
		int[][] anims = { { 0, -2, -2, 2, 1, 0, 0, 1 }, { 1, 0, 0, 1 } };
		cSprite s = sprite(Color.BLUE, anims);
		// The second sprite's image supplies alpha. The pixel check below expects 0x40, the red of
		// that image, while the blue is kept.
		s.BuildCacheImages(0, 0, -1, sprite(Color.rgb(0x40, 0, 0), anims));
		s.ClearCompressedImageData();
		short[] rc = new short[4];
		// Aframe 1 of anim 0 is module 1 at offset 0,0, so its rect runs from 0,0 to 6,2.
		s.GetAFrameRect(rc, 0, 1, -1, 0, 0, 0);
		assertArrayEquals(new short[] { 0, 0, 6, 2 }, rc);

		Actor a = new Actor() {
			@Override
			public void onLogic(Actor[] actor, boolean collide) {
			}
		};
		a.ani = s;
		a.m_pX = 10;
		a.m_pY = 20;
		a.setAnimD(0);
		a.GetRectVis();
		// Module 0 is 4 wide at offset -2,-2 around (10, 20), giving 8 to 12 by 18 to 22.
		assertEquals(new Rect(8, 18, 12, 22), a._rectVis);
		Rec c = new Rec();
		a.onPaint(c, null);
		Bitmap m0 = (Bitmap) c.draws.get(0)[0];
		assertEquals(8f, c.draws.get(0)[1]);
		assertEquals(18f, c.draws.get(0)[2]);
		assertEquals(4, m0.getWidth());
		int px = m0.getPixel(1, 1);
		assertEquals(0x40, Color.alpha(px));
		assertTrue(Color.blue(px) > 0xF0 && Color.red(px) < 0x10);

		// ticks, loop and end flag; setAnimD restarts only a different anim
		a.updateAnim();
		a.updateAnim();
		a.setAnimD(0);
		assertEquals(1, a._nCrtAFrame);
		assertFalse(a.isAnimEnded());
		a.updateAnim();
		assertEquals(0, a._nCrtAFrame);
		assertTrue(a.isAnimEnded());
		a.setAnimD(1);
		assertFalse(a.isAnimEnded());
		a.updateAnim();
		assertTrue(a.isAnimEnded());
		// After anim 1 has ended, switching to anim 0 restarts it at aframe 0.
		a.updateAnim();
		a.setAnimD(0);
		assertEquals(0, a._nCrtAFrame);
		assertFalse(a.isAnimEnded());

		// PaintAnim steps its own counter; without loop it stays on the last aframe
		c.draws.clear();
		for (int i = 0; i < 5; i++) {
			s.PaintAnim(c, null, 0, 0, 0, 0, 0, 0, false);
		}
		// Draws 0 and 1 are aframe 0, which holds two ticks at x -2. From draw 2 on it is aframe 1
		// at x 0, and draw 4 shows it stays there.
		assertEquals(-2f, c.draws.get(1)[1]);
		assertEquals(0f, c.draws.get(2)[1]);
		assertEquals(0f, c.draws.get(4)[1]);
	}

	@Test
	public void drawNumPlacesGlyphs() throws Exception {
		// aframe d of anim 0 is offset d, so the x shows which glyph was drawn
		int[] digits = new int[11 * 4];
		// Digit d is aframe d and lasts one tick, and '/' is glyph 10.
		for (int d = 0; d < 11; d++) {
			digits[d * 4 + 1] = d;
			digits[d * 4 + 3] = 1;
		}
		cSprite s = sprite(Color.RED, new int[][] { digits });
		s.BuildCacheImages(0, 0, -1, null);
		Rec c = new Rec();
		Xutils.drawNum(c, null, "1/2", 0, 100, 7, 10, s);
		Xutils.drawNum(c, null, "5", 0, 100, 7, 10, s);
		// Glyphs 10 apart are centred on x 100: three of them start at 100 - 10 = 90, while a
		// single one sits at 100, and each x adds its aframe offset.
		float[] xs = { 90 + 1, 100 + 10, 110 + 2, 100 + 5 };
		for (int i = 0; i < xs.length; i++) {
			assertEquals(xs[i], c.draws.get(i)[1]);
			assertEquals(7f, c.draws.get(i)[2]);
		}

		Bitmap[] bmp = new Bitmap[11];
		for (int i = 0; i < bmp.length; i++) {
			bmp[i] = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		}
		c.draws.clear();
		// Bitmap glyphs 16 apart are centred on their points. The first is at 200 - 16, less half
		// the 4-pixel width, and y is 50 less half the 2-pixel height.
		Xutils.drawNum(c, null, "30/", 200, 50, 16, bmp);
		int[] glyphs = { 3, 0, 10 };
		for (int i = 0; i < 3; i++) {
			assertSame(bmp[glyphs[i]], c.draws.get(i)[0]);
			assertEquals(200f - 16 + i * 16 - 2, c.draws.get(i)[1]);
			assertEquals(49f, c.draws.get(i)[2]);
		}
	}
}
