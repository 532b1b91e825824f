/*
 * Checks how Time fires and re-arms, and Xutils's weighted pick, range pick, stepping toward a
 * target and angle. Time moves only when Robolectric's shadow clock is advanced.
 */
package org.torrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	static void advance(long ms) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	@Test
	public void timeFiresAndRearms() {
		Time t = new Time();
		advance(500);
		// Before start() nothing fires, even after 500 ms.
		assertFalse(t.updateMillis(100));
		t.start();
		advance(99);
		assertFalse(t.updateMillis(100));
		advance(1);
		// It fires at 100 ms but not at 99, then counts again from that moment.
		assertTrue(t.updateMillis(100));
		assertFalse(t.updateMillis(100));
		advance(100);
		assertTrue(t.updateMillis(100));
		// reset() stops it until start(), which counts from zero again.
		t.reset();
		advance(300);
		assertFalse(t.updateMillis(100));
		t.start();
		assertFalse(t.updateMillis(100));
	}

	@Test
	public void randomMotionAndDirection() {
		int[] n = new int[4];
		for (int i = 0; i < 8000; i++) {
			// Zero weights are never picked, and weight 3 comes up about three times as often as
			// weight 1.
			n[Xutils.RandomForOne(new int[] { 0, 1, 3, 0 })]++;
		}
		assertEquals(0, n[0] + n[3]);
		assertTrue(n[2] > 2.5 * n[1] && n[2] < 3.5 * n[1]);
		for (int i = 0; i < 200; i++) {
			int r = Xutils.RandomAtoB(-4, 5);
			// The upper bound is excluded.
			assertTrue(r >= -4 && r < 5);
		}

		for (int[] c : new int[][] { { 0, 237 }, { 700, -45 }, { 3, 2 } }) {
			int cur = c[0], steps = 0;
			while (cur != c[1] && steps++ < 50) {
				// spread moves strictly closer with each step and reaches the target within 50
				// steps.
				int next = Xutils.spread(cur, c[1]);
				assertTrue(Math.abs(c[1] - next) < Math.abs(c[1] - cur));
				cur = next;
			}
			assertEquals(c[1], cur);
		}

		// The angle is in degrees with y growing downward: straight up is -90, down is 90 and
		// right is 0.
		assertEquals(-90f, Xutils.getRad(10, 10, 10, 0), 1e-4f);
		assertEquals(90f, Xutils.getRad(10, 10, 10, 30), 1e-4f);
		assertEquals(0f, Xutils.getRad(0, 0, 5, 0), 1e-4f);
	}
}
