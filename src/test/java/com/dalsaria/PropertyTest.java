/*
 * Checks the static game rules held in Property: life and failure, orb magic, combo timing, item
 * drops and gold, shop purchases, level unlocking and pages, achievements, unlimited rounds and
 * persistence. Each test starts from fresh(), which points Property's two stores at the test
 * application's preferences and loads them, clears the mode and page, resets the round and empties
 * the actor list. tidy() puts the shared statics back afterwards. payFor completes a paid purchase
 * without gold, and pass walks the focused level forward.
 */
package com.dalsaria;

import static org.junit.Assert.*;

import android.content.Context;

import com.dalsaria.sprite.HitEffect;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.torrovia.model.Model;

/** The game rules of Property. */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

	@Before
	public void fresh() {
		Context c = RuntimeEnvironment.getApplication();
		// Property reads and writes through these two preference stores, so they must be set
		// before load(), which reads them.
		Property.save = c.getSharedPreferences("Zombies1", Context.MODE_PRIVATE);
		Property.save2 = c.getSharedPreferences("Zombies2", Context.MODE_PRIVATE);
		Property.load(); // empty files: a new player
		// These are set after load() so any stored value is overwritten, and reset() runs last so
		// the round starts from them.
		Property.bUnlimited = false;
		Property.SELECT_FLING_LEVEL = 0;
		Property.LEVEL_FOCUS = 0;
		Property.reset();
		// Popups such as HitEffect are actors, and count() reads the actor list, so the list must
		// start empty.
		Model.removeAllActor();
	}

	@After
	public void tidy() { // statics outlive a test
		Property.SELECT_FLING_LEVEL = 0;
		Property.LEVEL_FOCUS = 0;
		Property.bUnlimited = false;
		Property.MUSIC_SWITCH = true;
		Property.reset();
		Model.removeAllActor();
	}

	/** Passes levels from the focused one on; afterwards the next one is focused. */
	private static void pass(int n) {
		// Each call reports the focused level passed, and levelsStarsAndPages shows the focus then
		// moving on to the next level.
		for (int i = 0; i < n; i++)
			Property.onNextLevel(true);
	}

	private static void payFor(int status, int quantity) {
		assertTrue(Property.buySomething(status));
		Property.shopValue = quantity; // as the billing callbacks do
		// With no gold price, buyOk succeeds whatever GOLD holds, including the 0 of a new player.
		Property.shopGold = 0;
		assertTrue(Property.buyOk());
	}

	@Test
	public void lifeFailureHealingAndRevive() {
		// A new player starts with 1000 life. With 600 left after a 400 hit, the ratio is 40 on a
		// scale of 100, which is the share lost.
		assertEquals(1000, Property.LIVE);
		Property.zombiesAtt(400);
		assertEquals(600, Property.LIVE);
		assertEquals(40, Property.getLiveRatio(100));
		assertFalse(Property.FAIL);
		Property.LIVE = 500;
		// The potion adds 10 on the first frame, and the total stops at 800, 300 above the
		// starting 500, before the 51st frame.
		Property.recoverItemLive();
		Property.recoverLive();
		assertEquals(510, Property.LIVE); // a potion heals over frames
		for (int i = 0; i < 50; i++)
			Property.recoverLive();
		assertEquals(800, Property.LIVE);
		Property.hashShop.put(33, 1); // a reflect charge blocks a hit
		Property.hashShop.put(32, 1); // then a protect charge halves one
		// 800 - 0 (reflected) - 50 (halved) = 750, and the third hit finds no charges left, so it
		// takes the full 100.
		Property.zombiesAtt(100);
		Property.zombiesAtt(100);
		assertEquals(750, Property.LIVE);
		Property.zombiesAtt(100);
		assertEquals(650, Property.LIVE);
		// Life is clamped at 0 instead of going negative, and reaching 0 sets FAIL.
		Property.zombiesAtt(5000);
		assertEquals(0, Property.LIVE);
		assertTrue(Property.FAIL);
		Property.FAIL = false;
		Property.zombiesAtt(100); // one failure only
		assertFalse(Property.FAIL);

		assertFalse(Property.onUseItems(8, true)); // no revive left
		// Status 27 buys the revive that onUseItems(8, true) then spends.
		payFor(27, 1);
		assertTrue(Property.onUseItems(8, true));
		assertEquals(0, Property.getItemUpNum(8));
		// The revive restores life only once USE_RISEN is set, and it then brings life back to the
		// full 1000.
		assertFalse(Property.recoverRisenLive());
		Property.USE_RISEN = true;
		assertTrue(Property.recoverRisenLive());
		assertEquals(1000, Property.LIVE);

		// From 150, alphaInjury returns false 15 times before it reports the fade done.
		Property.alpha_injury = 150;
		int frames = 0;
		while (!Property.alphaInjury())
			frames++;
		assertEquals(15, frames);
	}

	@Test
	public void magicUseAndRefill() {
		// A new orb 0 starts full, and six throws spend 900 of it.
		assertTrue(Property.onUseOrbMagic());
		for (int i = 0; i < 6; i++)
			Property.useOrbMagic();
		assertFalse(Property.onUseOrbMagic()); // 100 left, a throw costs 150
		// The ratio is the spent share: 900 of 1000 spent gives 90 on a scale of 100.
		assertEquals(90, Property.getMagicRatio(100, 0));
		assertEquals(0, Property.getMagicRatio(100, 1)); // each orb has its own magic
		// One refill tick at orb level 0 lowers the spent amount from 900 to 896 on a 1000 scale,
		// a step of 4. At level 3 the step is 8, from 896 to 888.
		Property.recoverOrbMagic(0);
		assertEquals(896, Property.getMagicRatio(1000, 0));
		Property.hashShop.put(21, 3); // a higher orb level refills faster
		Property.recoverOrbMagic(0);
		assertEquals(888, Property.getMagicRatio(1000, 0));
		// Refilling stops at full, so 200 more ticks end at 0 spent and go no lower.
		for (int i = 0; i < 200; i++)
			Property.recoverOrbMagic(0);
		assertEquals(0, Property.getMagicRatio(1000, 0));
		Property.useOrbMagic();
		// reset() refills the magic spent during a round.
		Property.reset();
		assertEquals(0, Property.getMagicRatio(100, 0));
	}

	@Test
	public void comboEndsAfterAPause() {
		Property.addComboHit();
		Property.resetComboHit();
		// A 1500 ms gap keeps the combo going, so the next two hits bring it to 3.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		Property.resetComboHit();
		Property.addComboHit();
		Property.addComboHit();
		assertEquals(3, Property.COMBO_COUNT);
		assertEquals(1, count(HitEffect.class)); // one popup, updated
		// The combo ends once resetComboHit sees 2000 ms since the hits made at the 1500 mark:
		// after 1999 ms all 3 remain, and one more millisecond clears them.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1999));
		Property.resetComboHit();
		assertEquals(3, Property.COMBO_COUNT);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		Property.resetComboHit();
		assertEquals(0, Property.COMBO_COUNT);
		Property.addComboHit();
		assertEquals(1, Property.COMBO_COUNT);
		// After the combo ends, the best stays at 3, and all four hits are counted in
		// ZOMBIES_VALUE and in the first achievement counter.
		assertEquals(3, Property.COMBO_MAX_LV);
		assertEquals(4, Property.ZOMBIES_VALUE);
		assertEquals(4, (int) Property.vAchieveValue.elementAt(0));
	}

	private static int count(Class<?> c) {
		int n = 0;
		// Only the first actorNum slots of Model.vActor are checked.
		for (int i = 0; i < Model.actorNum; i++)
			if (c.isInstance(Model.vActor[i]))
				n++;
		return n;
	}

	@Test
	public void dropsByWeightGoldAndPaidPerks() {
		// Weights of 3 and 1 sit on indexes 0 and 7, with 0 everywhere else. Over 200 draws only
		// those two may appear, and the chance of never drawing 7 is (3/4)^200.
		Property.vItemOdds.clear();
		Property.vItemOdds.addAll(Arrays.asList(3, 0, 0, 0, 0, 0, 0, 1));
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 200; i++)
			seen.add(Property.getItemIndex());
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 7)), seen);

		// Without the paid perks, the gold rate is 100 and pricing() is false.
		assertEquals(1f, Property.getMoreRates() / 100, 0f);
		assertFalse(Property.pricing());
		// addGolds(3) pays 100 gold and adds one HitEffect popup.
		Property.addGolds(3);
		assertEquals(100, Property.GOLD);
		assertEquals(1, count(HitEffect.class));
		payFor(34, 1);
		payFor(35, 1);
		assertFalse(Property.buySomething(34)); // owned
		// An owned one-time perk reports -1 as its shop value.
		assertEquals(-1, Property.getShopItemsValue(34));
		// With perks 34 and 35 both bought, pricing() is on, the rate is 150, and addGolds(0) then
		// pays 20.
		assertTrue(Property.pricing());
		assertEquals(1.5f, Property.getMoreRates() / 100, 0f);
		Property.addGolds(0);
		assertEquals(120, Property.GOLD);
		// Status 19 adds 5000 gold.
		payFor(19, 1);
		assertEquals(5120, Property.GOLD);
	}

	@Test
	public void itemsUseAndPurchase() {
		assertFalse(Property.onUseItems(5, false));
		Property.addOneItems(5);
		// onUseItems(5, true) spends one, so after one add and one spend the count is back to 0.
		assertTrue(Property.onUseItems(5, false)); // a check spends nothing
		assertTrue(Property.onUseItems(5, true));
		assertEquals(0, Property.getItemUpNum(5));

		assertFalse(Property.onLock(28)); // puddles open after 2 levels
		assertFalse(Property.buySomething(28));
		assertFalse(Property.onUseSkill());
		// Eight passes open status 28. Buying 10 of it puts all 10 into the count of item 5, and
		// status 25 gives one skill use, which the first onUseSkill spends.
		pass(8);
		payFor(28, 10);
		assertEquals(10, Property.getItemUpNum(5));
		assertEquals(10, Property.getShopItemsValue(28));
		payFor(25, 1);
		assertTrue(Property.onUseSkill());
		assertFalse(Property.onUseSkill());

		assertTrue(Property.buySomething(21)); // fire orb level 1 with gold
		// Orb upgrades have no quantity choice: onValue is false, the maximum is 1, and level 1
		// costs 300 gold.
		assertFalse(Property.onValue(21));
		assertEquals(1, Property.shopValueMax);
		assertEquals(300, Property.shopGold);
		Property.GOLD = 299;
		// The failed buy leaves the orb at level 0, and with 1000 gold the purchase costs exactly
		// 300.
		assertFalse(Property.buyOk()); // gold short
		assertEquals(0, Property.getShopItemsValue(21));
		Property.GOLD = 1000;
		assertTrue(Property.buyOk());
		assertEquals(700, Property.GOLD);
		// At level 1 orb 0 hits for 80, and the next level costs 600.
		assertEquals(80, Property.getOrbAttack(0));
		assertEquals(600, Property.getUpGold(21));
		assertTrue(Property.buySomething(37)); // bomb upgrade: trap level 14
		// The bomb upgrade costs 350, and at trap level 1 the bomb deals 350.
		assertEquals(350, Property.shopGold);
		assertTrue(Property.buyOk());
		assertEquals(1, Property.getItemsUpLv(14));
		assertEquals(350, Property.getTrapBombValue());
		Property.GOLD = 800;
		assertTrue(Property.buySomething(32)); // protect charges by quantity
		assertTrue(Property.onValue(32));
		// Two charges are bought, and getUpGold(32) gives the price of one, 400.
		Property.shopValue = 2;
		assertTrue(Property.buyOk());
		assertEquals(2, Property.getShopItemsValue(32));
		assertEquals(400, Property.getUpGold(32));
		// At orb level 3 there is nothing more to buy, so buySomething refuses and the shop value
		// reads -1.
		Property.hashShop.put(21, 3);
		assertFalse(Property.buySomething(21)); // top level
		assertEquals(-1, Property.getShopItemsValue(21));
	}

	@Test
	public void levelsStarsAndPages() {
		// A new player has only level 0 open.
		assertTrue(Property.onFirstLevel());
		assertTrue(Property.unLockLevel(0));
		assertFalse(Property.unLockLevel(1));
		// Full life earns 3 stars. At 500 of 1000 life the efficiency is 50 and the stars drop to
		// 2.
		assertEquals(3, Property.getPassStar());
		Property.LIVE = 500;
		assertEquals(50, Property.getEfficiency());
		assertEquals(2, Property.getPassStar());
		Property.setLevelStar(2);
		Property.LIVE = 100;
		Property.setLevelStar(Property.getPassStar());
		assertEquals(2, Property.getLevelStar(0)); // the best stays
		// onNextLevel answers false while a next level exists, and it moves the focus to index 1,
		// which opens index 1 but not index 2.
		assertFalse(Property.onNextLevel(true));
		assertEquals(1, Property.getLevelIndex());
		assertTrue(Property.unLockLevel(1));
		assertFalse(Property.unLockLevel(2));
		assertFalse(Property.onLockIndex(4));

		pass(23); // 24 levels passed
		// Key 0 of hashShop stays 0 until the 25th pass.
		assertEquals(0, (int) Property.hashShop.get(0));
		pass(1);
		assertNotEquals(0, (int) Property.hashShop.get(0)); // unlimited mode opens
		assertTrue(Property.onLockIndex(5));
		// The focus lands on index 25, the level after 25 passes. With 8 levels a page that is
		// page 3, slot 1 (3 * 8 + 1).
		assertEquals(3, Property.SELECT_FLING_LEVEL);
		assertEquals(1, Property.LEVEL_FOCUS);

		Property.SELECT_FLING_LEVEL = 0;
		// Page 0 can only move right, and setFlingLevel clamps to pages 0 through 5, so eight
		// steps right end on page 5.
		assertTrue(Property.flingRight());
		assertFalse(Property.flingLeft());
		Property.setFlingLevel(-1);
		assertEquals(0, Property.SELECT_FLING_LEVEL);
		for (int i = 0; i < 8; i++)
			Property.setFlingLevel(1);
		assertEquals(5, Property.SELECT_FLING_LEVEL);
		assertTrue(Property.flingLeft());
		// getLevelIndex(slot) adds the slot to the page's first index: 5 * 8 + 3 = 43.
		assertEquals(43, Property.getLevelIndex(3));
		// Slot 7 of page 5 is index 47, the last level.
		Property.LEVEL_FOCUS = 7;
		assertTrue(Property.onNextLevel(true)); // the last level has no next
	}

	@Test
	public void achievementsReachedAndShownOnce() {
		// -1 means no achievement is waiting to be shown.
		assertEquals(-1, Property.getAchieveLock());
		Property.achieveCount(100, 30); // full life, combo 30
		// One result with full life and a combo of 30 reaches two achievements: getAchieveLock
		// names 4 first, then 8 once 4 is marked shown.
		assertEquals(4, Property.getAchieveLock());
		Property.setAchieve(4);
		assertEquals(8, Property.getAchieveLock());
		Property.setAchieve(8);
		assertEquals(-1, Property.getAchieveLock());
		// Achievements already shown are not raised again, and vAchieve holds 2 for a shown one.
		Property.achieveCount(100, 30);
		assertEquals(-1, Property.getAchieveLock());
		assertEquals(2, (int) Property.vAchieve.elementAt(4));

		Property.GOLD = 300;
		// Status 21 costs 300 gold, so this counts as a gold purchase for achieveInShop.
		Property.buySomething(21);
		Property.buyOk();
		Property.achieveInShop(); // the first gold purchase
		assertEquals(0, Property.getAchieveLock());
	}

	@Test
	public void unlimitedRoundsCarryLife() {
		Property.bUnlimited = true;
		Property.reset();
		// Six rounds at 400 life raise the round count to 6, the life rate from 10 to 22 and the
		// best record to 5.
		Property.LIVE = 400;
		for (int i = 0; i < 6; i++)
			Property.passUnlimited();
		assertEquals(6, Property.unlimitedValue);
		assertEquals(1, Property.getUnlimitedValue());
		assertEquals(5, Property.unlimitedHistoryValue);
		assertEquals(22, Property.unlimitedLiveRates);
		Property.reset(); // the next round
		// In unlimited mode, reset() keeps the life and the round count.
		assertEquals(400, Property.LIVE);
		assertEquals(6, Property.unlimitedValue);
		Property.bUnlimited = false; // a new run, as the shop starts it
		Property.reset();
		// A new run starts over at 1000 life, round 0 and rate 10, but it keeps the best record of
		// 5.
		assertEquals(1000, Property.LIVE);
		assertEquals(0, Property.unlimitedValue);
		assertEquals(10, Property.unlimitedLiveRates);
		assertEquals(5, Property.unlimitedHistoryValue);
	}

	@Test
	public void saveAndLoad() {
		// Three passes open levels 0 to 3. Focus 1 on page 0 makes setLevelStar store 3 stars for
		// level 1.
		pass(3);
		Property.SELECT_FLING_LEVEL = 0;
		Property.LEVEL_FOCUS = 1;
		Property.setLevelStar(3);
		Property.GOLD = 1234;
		Property.addOneItems(6);
		Property.hashShop.put(22, 2);
		Property.vAchieve.set(9, 2);
		Property.MUSIC_SWITCH = false;
		Property.unlimitedHistoryValue = 7;
		Property.save();

		// Each saved value is overwritten before load(), so each assert below holds only if save()
		// wrote it and load() read it back.
		Property.GOLD = 0;
		Property.hashShop.put(6, 0);
		Property.hashShop.put(22, 0);
		Property.vAchieve.set(9, 0);
		Property.MUSIC_SWITCH = true;
		Property.unlimitedHistoryValue = 0;
		Property.load();
		assertEquals(1234, Property.GOLD);
		assertTrue(Property.unLockLevel(3));
		assertFalse(Property.unLockLevel(4));
		assertEquals(3, Property.getLevelStar(1));
		assertEquals(1, Property.getItemUpNum(6));
		assertEquals(2, Property.getItemsUpLv(22));
		assertEquals(2, (int) Property.vAchieve.elementAt(9));
		assertFalse(Property.MUSIC_SWITCH);
		assertEquals(7, Property.unlimitedHistoryValue);
		// Nothing here activated the game, so activate loads as 0.
		assertEquals(0, Property.activate);
	}
}
