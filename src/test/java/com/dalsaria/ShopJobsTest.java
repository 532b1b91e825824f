/*
 * Drives the real game screens through GameHarness. A test starts the game, taps touch actors by
 * number, runs ticks with step, and then reads the shown model, Property and the toast. From the
 * first screen, touch actor 1 opens level select. A tile opens the shop Menu for any level after
 * the first, and touch actor 17 there starts the Level. billing(n) sets the billing stub's answer,
 * where 1 pays and 2 does not.
 */
package com.dalsaria;

import static com.dalsaria.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

/** Jobs of level select, shop, billing and the way into a level. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/** Taps the tile of level `level` (1-8) of the page shown. */
	static void tile(GameHarness h, int level) {
		// Tiles are touch actors 7 to 14 for levels 1 to 8, and one step lets the tap take effect.
		h.tap(touchActor(level + 6));
		h.step(1);
	}

	/** From the first screen: level select, then that tile. */
	static void select(GameHarness h, int level) {
		// Ten steps give the level select screen time to build before a tile is tapped.
		h.tap(touchActor(1));
		h.step(10);
		tile(h, level);
	}

	@Test
	public void levelSelectTilesStarsPagesAndLocks() {
		GameHarness h = start();
		Property.setLevelStar(1); // level 1 won with one star
		h.tap(touchActor(1));
		h.step(10);
		// Anim 5 marks an open tile and anim 6 a locked one.
		assertEquals(5, touchActor(7)._nCrtAnim); // level 1 open
		for (int s = 8; s <= 14; s++) {
			assertEquals(6, touchActor(s)._nCrtAnim);
		}
		// its first star (60, 293) earned, the second (90, 293) grey
		assertNotEquals(h.pixel(90, 293), h.pixel(60, 293));
		// Tapping a locked tile leaves the tiles in place, and touch actor 16, the shop's back
		// button, stays absent.
		tile(h, 2); // locked: nothing
		assertNotNull(touchActor(8));
		assertNull(touchActor(16));
		// Dragging right on page 0 keeps it on page 0. Dragging left turns to page 1, whose tiles
		// are new actors, all locked.
		h.drag(100, 400, 400, 400, 4); // no page before the first
		h.step(30);
		assertEquals(0, Property.SELECT_FLING_LEVEL);
		Actor first = touchActor(7);
		h.drag(400, 400, 100, 400, 4);
		h.step(40);
		assertEquals(1, Property.SELECT_FLING_LEVEL);
		assertNotSame(first, touchActor(7));
		assertEquals(6, touchActor(7)._nCrtAnim);
	}

	@Test
	public void firstLevelStartsAtOnceLaterOnesThroughShop() {
		GameHarness h = start();
		pass(1);
		select(h, 2);
		// Level 2 goes through the shop Menu, with touch actor 17 to start it, while level 1 skips
		// the shop.
		assertTrue(h.model() instanceof Menu);
		assertNotNull(touchActor(17));
		h.tap(touchActor(16)); // back to the tiles
		h.step(10);
		tile(h, 1);
		assertTrue(h.model() instanceof Level);
		assertEquals(0, Property.getLevelIndex());
	}

	@Test
	public void shopBuysWithGoldScrollsAndGoesToLevel() {
		GameHarness h = start();
		pass(1);
		Property.vAchieve.set(0, 2); // its first-purchase tip is not this job's
		select(h, 2);
		Actor fire = touchActor(21);
		Property.GOLD = 1000;
		h.tap(fire);
		// Stack actor 56 cancels the dialog, and stack actor 58 confirms it.
		h.tap(stackActor(56)); // cancel
		h.step(1);
		assertTrue(Model.isEmpty());
		assertEquals(0, Property.getShopItemsValue(21));
		h.tap(fire);
		h.tap(stackActor(58)); // upgrade for 300
		h.step(1);
		assertEquals(700, Property.GOLD);
		assertEquals(1, Property.getShopItemsValue(21));
		// 100 gold is short of the 600 for level 2, so nothing is bought and stack actor 39
		// appears. Tapping it closes it.
		Property.GOLD = 100;
		h.tap(fire);
		h.tap(stackActor(58));
		h.step(1);
		assertEquals(100, Property.GOLD);
		Actor noGold = stackActor(39);
		assertNotNull(noGold);
		h.tap(noGold);
		h.step(1);
		assertTrue(Model.isEmpty());

		float y = fire.m_pY;
		// Dragging up 200 pixels scrolls the shop list and moves the fire orb up.
		h.drag(240, fire._rectVis.centerY(), 240, fire._rectVis.centerY() - 200, 4);
		h.step(60);
		assertTrue(fire.m_pY < y);
		Property.GOLD = 1000;
		h.tap(touchActor(32)); // protect charges, 400 each
		// Stack actor 60 lowers the quantity, which never goes below 1, and stack actor 59 raises
		// it.
		for (int s : new int[] { 60, 59, 59, 60 }) { // 1 stays 1, then 2, 3, 2
			h.tap(stackActor(s));
		}
		// Stack actor 57 buys the 2 charges chosen: 1000 - 2 * 400 = 200.
		h.tap(stackActor(57));
		h.step(1);
		assertEquals(200, Property.GOLD);
		assertEquals(2, Property.getShopItemsValue(32));
		h.tap(touchActor(16));
		h.step(10);
		assertNotNull(touchActor(6));
		tile(h, 2);
		h.tap(touchActor(17));
		h.step(1);
		assertTrue(h.model() instanceof Level);
		assertEquals(1, Property.getLevelIndex());
	}

	@Test
	public void paidItemsAndActivationGoThroughBilling() {
		GameHarness h = start();
		pass(4);
		select(h, 5);
		Property.GOLD = 0;
		// The billing stub answers unpaid until billing changes it, so the gold pack pays nothing
		// at first.
		h.tap(touchActor(19)); // the gold pack, unpaid
		assertEquals(0, Property.GOLD);
		assertTrue(toast().contains("失败"));
		billing(1);
		h.tap(touchActor(19));
		assertTrue(Property.GOLD > 0);
		assertTrue(toast().contains("成功"));

		billing(2);
		// Level 5 keeps the Menu shown until activation is paid.
		h.tap(touchActor(17)); // level 5 needs activation
		h.step(1);
		assertTrue(h.model() instanceof Menu);
		assertEquals(0, Property.activate);
		assertTrue(toast().contains("失败"));
		billing(1);
		h.tap(touchActor(17));
		h.step(1);
		assertTrue(h.model() instanceof Menu);
		Property.activate = 0;
		Property.load(); // it was saved
		assertEquals(1, Property.activate);
		h.tap(touchActor(17));
		h.step(1);
		assertTrue(h.model() instanceof Level);
		assertEquals(4, Property.getLevelIndex());
	}

	@Test
	public void unlimitedOpensAfterLevel25() {
		GameHarness h = start();
		// Touch actor 2 opens unlimited mode only after 25 passes. Before that it shows a toast
		// and keeps the first screen.
		h.tap(touchActor(2));
		h.step(1);
		assertEquals("完成25关后开启！", toast());
		assertNotNull(touchActor(1));
		pass(25);
		h.tap(touchActor(2));
		h.step(1);
		assertTrue(Property.bUnlimited);
		h.tap(touchActor(17));
		h.step(1);
		assertTrue(h.model() instanceof Level);
		assertTrue(Property.bUnlimited);
	}
}
