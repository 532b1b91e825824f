package com.dalsaria;

import android.content.SharedPreferences;

import com.dalsaria.sprite.HitEffect;

import java.util.HashMap;
import java.util.Vector;

import org.torrovia.model.Model;
import org.torrovia.utils.Time;
import org.torrovia.utils.Xutils;

/**
 * The game rules and the player's progress, all static. hashShop holds the counts of items 5-8
 * (puddle, bomb, ice tower, revive) and 16 (skill), the trap levels 13-15, the levels of the shop
 * rows 21-23 (orbs), the charges of 32 and 33 (protect, reflect), 34 and 35 (owned) and, at key 0, whether
 * unlimited mode is open.
 */
public class Property {
	public static SharedPreferences save, save2;
	public static boolean MUSIC_SWITCH = true;
	public static int GOLD, LIVE, ORB_TYPE, activate;
	public static boolean FAIL, bDead, bTouchLife, bAchieve, bAlpha, bUnlimited, USE_RISEN, VIBRATE;
	public static int ANIMATION_INDEX, BOOKS_ZOMBIES_INDEX, LEVEL_FOCUS, SELECT_FLING_LEVEL,
			SHOP_FLING_DIS;
	public static int COMBO_COUNT, COMBO_MAX_LV, ZOMBIES_VALUE, ZOMBIES_MAX_VALUE, TOUCH_ITEMS;
	public static int alpha_injury, goldCount;
	public static int shopGold, shopValue, shopValueMax;
	public static int unlimitedValue, unlimitedHistoryValue, unlimitedLiveRates = 10;
	public static HashMap<Integer, Integer> hashShop = new HashMap<Integer, Integer>();
	public static Vector<Integer> vAchieve = new Vector<Integer>();
	public static Vector<Integer> vAchieveValue = new Vector<Integer>();
	public static Vector<Integer> vItemOdds = new Vector<Integer>();

	private static final int LEVELS = 48, PAGE = 8, UNLIMITED_LEVEL = 25;
	// unlimited rounds cycle UNLIMITED_MAPS maps; zombie life grows UNLIMITED_STEP tenths a round
	private static final int UNLIMITED_MAPS = 5, UNLIMITED_STEP = 2;
	private static final int MAX_LIVE = 1000, MAX_MAGIC = 1000, MAX_GOLD = 9999999;
	// a potion heals POTION life, HEAL_STEP a frame; the red flash fades FLASH_FADE a frame
	private static final int POTION = 300, HEAL_STEP = 10, FLASH_FADE = 10;
	// a pause (ms) after the last kill ends a combo
	private static final int COMBO_PAUSE = 2000;
	// life efficiency (%) for 2 and 3 stars
	private static final int[] STAR_EFF = { 35, 70 };
	// per orb (fire, blitz, bio): magic a throw costs; damage by orb level 0-3
	private static final int[] ORB_COST = { 150, 200, 250 };
	private static final int[][] ORB_ATTACK = { { 60, 80, 100, 130 }, { 80, 105, 130, 160 },
			{ 40, 55, 70, 90 } };
	// by orb level 0-3: magic refilled a frame; poison a tick (bio)
	private static final int[] ORB_REFILL = { 4, 5, 6, 8 };
	private static final int[] BIO_HIT = { 2, 3, 4, 5 };
	// bomb trap damage by bomb level 0-2
	private static final int[] BOMB = { 200, 350, 500 };
	// gold of coin types 0-3 (doubled by row 34), of the gold pack (row 19)
	private static final int[] COIN = { 10, 30, 50, 100 };
	private static final int GOLD_PACK = 5000;
	// levels passed that open: 0-3 puddle, bomb, ice tower, skill; 4 blitz orb; 5 bio orb; 6-14
	// the book pages
	private static final int[] UNLOCK = { 2, 4, 6, 8, 3, 10, 0, 2, 5, 8, 12, 16, 20, 24, 28 };
	// shop rows 19-38: gold price of level 1 (times the next level) or of one; top level (0: by count)
	private static final int[] PRICE = { 0, 0, 300, 400, 500, 0, 0, 0, 0, 0, 0, 0, 0, 400, 400,
			0, 0, 300, 350, 400 };
	private static final int[] TOP = { 0, 0, 3, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 2 };
	private static final int MAX_COUNT = 99;
	private static final int[] KEYS = { 0, 5, 6, 7, 8, 13, 14, 15, 16, 21, 22, 23, 32, 33, 34, 35 };
	// achievements 0-14: the value each must reach (see check)
	private static final int[] NEED = { 1, 100, 500, 2000, 1, 3, 5, 10, 30, 50, 100, 1, 10, 3, 1 };

	private static int[] stars = new int[LEVELS];
	private static int passLevel, heal, shopIndex;
	private static int[] magic = new int[ORB_COST.length];
	private static Time comboTime = new Time();
	private static HitEffect combo;

	static {
		for (int k : KEYS)
			hashShop.put(k, 0);
		for (int i = 0; i < NEED.length; i++)
			vAchieve.add(0);
		for (int i = 0; i < 6; i++)
			vAchieveValue.add(0);
	}

	/* ---------- saved progress ---------- */

	public static void load() {
		GOLD = save.getInt("gold", 0);
		passLevel = save.getInt("pass", 0);
		MUSIC_SWITCH = save.getBoolean("music", MUSIC_SWITCH);
		activate = save.getInt("activate", 0);
		unlimitedHistoryValue = save.getInt("best", 0);
		for (int i = 0; i < LEVELS; i++)
			stars[i] = save.getInt("star" + i, 0);
		for (int k : KEYS)
			hashShop.put(k, save2.getInt("shop" + k, 0));
		for (int i = 0; i < vAchieve.size(); i++)
			vAchieve.set(i, save2.getInt("achieve" + i, 0));
		for (int i = 0; i < vAchieveValue.size(); i++)
			vAchieveValue.set(i, save2.getInt("value" + i, 0));
		check(false);
	}

	public static void save() {
		SharedPreferences.Editor e = save.edit();
		e.putInt("gold", GOLD).putInt("pass", passLevel).putBoolean("music", MUSIC_SWITCH)
				.putInt("activate", activate).putInt("best", unlimitedHistoryValue);
		for (int i = 0; i < LEVELS; i++)
			e.putInt("star" + i, stars[i]);
		e.commit();
		e = save2.edit();
		for (int k : KEYS)
			e.putInt("shop" + k, hashShop.get(k));
		for (int i = 0; i < vAchieve.size(); i++)
			e.putInt("achieve" + i, vAchieve.elementAt(i));
		for (int i = 0; i < vAchieveValue.size(); i++)
			e.putInt("value" + i, vAchieveValue.elementAt(i));
		e.commit();
	}

	/**
	 * Per-level state. An unlimited round keeps the round, life and the run's totals; starting
	 * with bUnlimited off starts afresh.
	 */
	public static void reset() {
		if (!bUnlimited) {
			LIVE = MAX_LIVE;
			unlimitedValue = 0;
			unlimitedLiveRates = 10;
			ZOMBIES_VALUE = 0;
			COMBO_MAX_LV = 0;
			TOUCH_ITEMS = 0;
		}
		for (int i = 0; i < magic.length; i++)
			magic[i] = MAX_MAGIC;
		FAIL = false;
		USE_RISEN = false;
		VIBRATE = false;
		COMBO_COUNT = 0;
		comboTime.reset();
		combo = null;
		heal = 0;
		alpha_injury = 0;
		goldCount = 0;
		clearOrbIndex();
	}

	/* ---------- levels ---------- */

	public static int getLevelIndex() {
		return getLevelIndex(LEVEL_FOCUS);
	}

	public static int getLevelIndex(int tile) {
		return SELECT_FLING_LEVEL * PAGE + tile;
	}

	// passed levels and the next one are open
	public static boolean unLockLevel(int tile) {
		return getLevelIndex(tile) <= passLevel;
	}

	public static boolean onFirstLevel() {
		return getLevelIndex() == 0;
	}

	public static int getLevelStar(int tile) {
		return stars[getLevelIndex(tile)];
	}

	public static void setLevelStar(int star) {
		int i = getLevelIndex();
		if (star > stars[i])
			stars[i] = star;
	}

	// life left in percent
	public static int getEfficiency() {
		return LIVE * 100 / MAX_LIVE;
	}

	public static int getPassStar() {
		int e = getEfficiency();
		return e >= STAR_EFF[1] ? 3 : e >= STAR_EFF[0] ? 2 : 1;
	}

	/**
	 * With pass the current level counts as passed; focuses the next level. True when there is
	 * none.
	 */
	public static boolean onNextLevel(boolean pass) {
		int i = getLevelIndex();
		if (pass && i >= passLevel)
			passLevel = i + 1;
		if (passLevel >= UNLIMITED_LEVEL)
			hashShop.put(0, 1);
		if (i + 1 >= LEVELS)
			return true;
		SELECT_FLING_LEVEL = (i + 1) / PAGE;
		LEVEL_FOCUS = (i + 1) % PAGE;
		return false;
	}

	// true at the last page
	public static boolean flingLeft() {
		return SELECT_FLING_LEVEL >= LEVELS / PAGE - 1;
	}

	// true at the first page
	public static boolean flingRight() {
		return SELECT_FLING_LEVEL <= 0;
	}

	public static void setFlingLevel(int d) {
		SELECT_FLING_LEVEL = Math.max(0, Math.min(LEVELS / PAGE - 1, SELECT_FLING_LEVEL + d));
	}

	/* ---------- life ---------- */

	public static void zombiesAtt(int attack) {
		if (LIVE <= 0)
			return;
		// a reflect charge blocks the hit, else a protect charge halves it
		if (onUseItems(33, true))
			return;
		LIVE -= onUseItems(32, true) ? attack / 2 : attack;
		if (LIVE <= 0) {
			LIVE = 0;
			FAIL = true;
		}
	}

	// false while the red flash fades
	public static boolean alphaInjury() {
		if (alpha_injury <= 0)
			return true;
		alpha_injury = Math.max(0, alpha_injury - FLASH_FADE);
		return false;
	}

	// height of the empty part of an orb h high
	public static int getLiveRatio(int h) {
		return h * (MAX_LIVE - LIVE) / MAX_LIVE;
	}

	// each frame: a potion heals a little at a time
	public static void recoverLive() {
		if (heal > 0 && LIVE > 0) {
			int n = Math.min(heal, HEAL_STEP);
			heal -= n;
			LIVE = Math.min(MAX_LIVE, LIVE + n);
		}
	}

	public static void recoverItemLive() {
		heal += POTION;
	}

	// true once after a revive, with life refilled
	public static boolean recoverRisenLive() {
		if (!USE_RISEN)
			return false;
		LIVE = MAX_LIVE;
		heal = 0;
		return true;
	}

	/* ---------- orbs ---------- */

	public static int getMagicRatio(int h, int type) {
		return h * (MAX_MAGIC - magic[type]) / MAX_MAGIC;
	}

	// each frame: a higher orb level refills faster
	public static void recoverOrbMagic(int type) {
		magic[type] = Math.min(MAX_MAGIC, magic[type] + ORB_REFILL[getItemsUpLv(21 + type)]);
	}

	public static boolean onUseOrbMagic() {
		return magic[ORB_TYPE] >= ORB_COST[ORB_TYPE];
	}

	public static void useOrbMagic() {
		magic[ORB_TYPE] = Math.max(0, magic[ORB_TYPE] - ORB_COST[ORB_TYPE]);
	}

	public static void clearOrbIndex() {
		ORB_TYPE = 0;
	}

	public static int getOrbAttack(int type) {
		return ORB_ATTACK[type][getItemsUpLv(21 + type)];
	}

	public static int getOrbBioHit() {
		return BIO_HIT[getItemsUpLv(23)];
	}

	public static int getTrapBombValue() {
		return BOMB[getItemsUpLv(14)];
	}

	/* ---------- kills, drops, items ---------- */

	// a kill: the combo goes on until resetComboHit sees a pause
	public static void addComboHit() {
		COMBO_COUNT++;
		ZOMBIES_VALUE++;
		vAchieveValue.set(0, vAchieveValue.elementAt(0) + 1);
		COMBO_MAX_LV = Math.max(COMBO_MAX_LV, COMBO_COUNT);
		comboTime.start();
		if (COMBO_COUNT > 1) {
			if (onScreen(combo)) {
				combo.onComboValue(COMBO_COUNT);
			} else {
				combo = new HitEffect(COMBO_COUNT);
				Model.addActor(combo);
			}
		}
	}

	public static void resetComboHit() {
		if (comboTime.updateMillis(COMBO_PAUSE)) {
			comboTime.reset();
			COMBO_COUNT = 0;
		}
	}

	private static boolean onScreen(HitEffect a) {
		for (int i = 0; a != null && i < Model.actorNum; i++)
			if (Model.vActor[i] == a)
				return true;
		return false;
	}

	public static void addGolds(int type) {
		int g = COIN[type] * (getItemsUpLv(34) > 0 ? 2 : 1);
		GOLD = Math.min(MAX_GOLD, GOLD + g);
		Model.addActor(new HitEffect("" + g));
	}

	// drop type drawn by the map's weights
	public static int getItemIndex() {
		int[] w = new int[vItemOdds.size()];
		for (int i = 0; i < w.length; i++)
			w[i] = vItemOdds.elementAt(i);
		return Xutils.RandomForOne(w);
	}

	// drop rate in percent (row 35 raises it)
	public static float getMoreRates() {
		return getItemsUpLv(35) > 0 ? 150f : 100f;
	}

	// drops fly in without a touch (row 34)
	public static boolean pricing() {
		return getItemsUpLv(34) > 0;
	}

	public static void addOneItems(int index) {
		hashShop.put(index, hashShop.get(index) + 1);
	}

	// whether item 5-8, 16 or charge 32-33 is left; use spends one, saved at once
	public static boolean onUseItems(int index, boolean use) {
		int n = hashShop.get(index);
		if (n <= 0)
			return false;
		if (use) {
			hashShop.put(index, n - 1);
			save();
		}
		return true;
	}

	public static boolean onUseSkill() {
		if (!onUseItems(16, true))
			return false;
		vAchieveValue.set(1, vAchieveValue.elementAt(1) + 1);
		return true;
	}

	public static int getItemUpNum(int index) {
		return hashShop.get(index);
	}

	public static int getItemsUpLv(int index) {
		return hashShop.get(index);
	}

	/* ---------- locks and shop ---------- */

	public static boolean onLockIndex(int i) {
		return passLevel >= UNLOCK[i];
	}

	// whether a shop row can be bought yet
	public static boolean onLock(int status) {
		switch (status) {
		case 22:
			return onLockIndex(4);
		case 23:
			return onLockIndex(5);
		case 25:
			return onLockIndex(3);
		case 28:
		case 29:
		case 30:
			return onLockIndex(status - 28);
		case 36:
		case 37:
		case 38:
			return onLockIndex(status - 36);
		}
		return true;
	}

	// hashShop key of a shop row
	private static int key(int status) {
		switch (status) {
		case 25:
			return 16;
		case 27:
			return 8;
		case 28:
		case 29:
		case 30:
		case 36:
		case 37:
		case 38:
			return status - 23;
		}
		return status;
	}

	// level or count of a shop row (the gold pack has none)
	private static int level(int status) {
		return status == 19 ? 0 : hashShop.get(key(status));
	}

	public static boolean buySomething(int status) {
		int top = TOP[status - 19];
		if (!onLock(status) || top > 0 && level(status) >= top)
			return false;
		shopIndex = status;
		shopGold = getUpGold(status);
		shopValue = 1;
		shopValueMax = top > 0 ? 1 : MAX_COUNT;
		return true;
	}

	// rows bought by quantity rather than by level
	public static boolean onValue(int status) {
		return TOP[status - 19] == 0 && status != 19;
	}

	// charges shopValue x shopGold and grants the row remembered by buySomething
	public static boolean buyOk() {
		int cost = shopValue * shopGold;
		if (cost > GOLD)
			return false;
		GOLD -= cost;
		if (shopIndex == 19)
			GOLD = Math.min(MAX_GOLD, GOLD + GOLD_PACK * shopValue);
		else
			hashShop.put(key(shopIndex), level(shopIndex) + shopValue);
		save();
		return true;
	}

	// the row's level or count; -1 at the top level or for none
	public static int getShopItemsValue(int status) {
		int top = TOP[status - 19];
		if (status == 19 || top > 0 && level(status) >= top)
			return -1;
		return level(status);
	}

	public static int getUpGold(int status) {
		return PRICE[status - 19] * (TOP[status - 19] > 0 ? level(status) + 1 : 1);
	}

	/* ---------- achievements ---------- */

	public static void achieveInShop() {
		check(false);
	}

	// end of a level (efficiency -1 from unlimited mode)
	public static void achieveCount(int efficiency, int comboLv) {
		vAchieveValue.set(5, Math.max(vAchieveValue.elementAt(5), comboLv));
		vAchieveValue.set(2, vAchieveValue.elementAt(2) + TOUCH_ITEMS);
		TOUCH_ITEMS = 0;
		check(efficiency == 100);
	}

	/**
	 * 0 a gold purchase; 1-3 kills (slot 0); 4 a level passed with full life; 5 skill uses (slot
	 * 1); 6 items picked up (slot 2); 7 levels with 3 stars (slot 3); 8-10 best combo (slot 5); 11
	 * the 25th level passed; 12 unlimited rounds; 13 orbs owned (slot 4); 14 every level passed.
	 */
	private static void check(boolean fullLife) {
		int three = 0, bought = 0;
		for (int s : stars)
			if (s == 3)
				three++;
		for (int i = 0; i < PRICE.length; i++)
			if (PRICE[i] > 0 && level(i + 19) > 0)
				bought = 1;
		vAchieveValue.set(3, three);
		vAchieveValue.set(4, 1 + (onLockIndex(4) ? 1 : 0) + (onLockIndex(5) ? 1 : 0));
		int kills = vAchieveValue.elementAt(0), comboBest = vAchieveValue.elementAt(5);
		int[] have = { bought, kills, kills, kills, fullLife ? 1 : 0, vAchieveValue.elementAt(1),
				vAchieveValue.elementAt(2), three, comboBest, comboBest, comboBest,
				hashShop.get(0), unlimitedHistoryValue + 1, vAchieveValue.elementAt(4),
				passLevel >= LEVELS ? 1 : 0 };
		for (int i = 0; i < NEED.length; i++)
			if (vAchieve.elementAt(i) == 0 && have[i] >= NEED[i])
				vAchieve.set(i, 1);
	}

	// a reached achievement not yet shown, else -1
	public static int getAchieveLock() {
		return vAchieve.indexOf(1);
	}

	public static void setAchieve(int i) {
		vAchieve.set(i, 2);
		save();
	}

	/* ---------- unlimited mode ---------- */

	// which unlimited_N map the round uses
	public static int getUnlimitedValue() {
		return unlimitedValue % UNLIMITED_MAPS;
	}

	// a round passed: the best round, the next round with tougher zombies (life x rate / 10)
	public static void passUnlimited() {
		if (unlimitedValue > unlimitedHistoryValue)
			unlimitedHistoryValue = unlimitedValue;
		unlimitedValue++;
		unlimitedLiveRates = 10 + unlimitedValue * UNLIMITED_STEP;
	}
}
