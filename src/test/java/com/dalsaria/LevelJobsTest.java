package com.dalsaria;

import static com.dalsaria.GameHarness.*;
import static org.junit.Assert.*;

import com.dalsaria.menu.Cai;
import com.dalsaria.sprite.HitEffect;
import com.dalsaria.sprite.Items;
import com.dalsaria.sprite.Orb;
import com.dalsaria.sprite.Tips;
import com.dalsaria.sprite.Trap;
import com.dalsaria.sprite.Zombies;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

/** Jobs inside a level. */
@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {

	@After
	public void leave() {
		// a level's sounds and mode must not follow into the next test's menu
		Model.music = null;
		Property.bUnlimited = false;
	}

	/** Starts with `pass` levels passed and plays level `index` from its tile (and the shop after the first). */
	private static GameHarness play(int pass, int index) {
		prefs("Zombies1").edit().putInt("pass", pass).commit();
		GameHarness h = start();
		h.tap(touchActor(1));
		h.step(10);
		Property.SELECT_FLING_LEVEL = index / 8;
		Actor tile = touchActor(7 + index % 8);
		h.tap(tile.m_pX, tile.m_pY); // its touch rectangle is measured when touched
		h.step(1);
		if (index > 0) {
			h.tap(touchActor(17));
		}
		h.step(2);
		assertTrue(h.model() instanceof Level);
		return h;
	}

	/** Steps frames until done (at most 30 s of game time). */
	private static void until(GameHarness h, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 900);
			h.step(1);
		}
	}

	private static List<Zombies> zombies() {
		return actors(Zombies.class);
	}

	/** Kills each zombie as it comes, until something is pushed on the stack. */
	private static void win(GameHarness h) {
		until(h, () -> {
			for (Zombies z : zombies()) {
				if (z.curStatus == 0) {
					z.rates = 0; // no random drop: a life potion would change the stars
					z.life = 0;
					z.onCollide(null);
				}
			}
			return !Model.isEmpty();
		});
	}

	/** Life down to 1, then a zombie walks off the bottom. */
	private static void lose(GameHarness h) {
		Property.LIVE = 1;
		until(h, () -> !zombies().isEmpty());
		zombies().get(0).m_pY = 799;
		h.step(2);
	}

	/** Taps a result button where it is now (its rectangle is measured when touched). */
	private static void press(GameHarness h, int status) {
		Actor a = stackActor(status);
		a.GetRectVis();
		h.tap(a);
		h.step(2);
	}

	@Test
	public void wavesOrbsKillsDropsLifeAndOrbSwitch() {
		GameHarness h = play(9, 3);
		assertEquals(7, Property.ZOMBIES_MAX_VALUE); // map 3: waves of 2, 2 and 3
		h.step(25);
		assertTrue(zombies().isEmpty()); // the first wave waits 1000 ms
		h.step(10);
		List<Zombies> wave = zombies();
		assertEquals(2, wave.size());
		wave.forEach(z -> z.rates = 0); // no random drop under the placed one
		until(h, () -> wave.stream().allMatch(z -> z.m_pY > 60));
		// hold to charge, then fling up at each zombie
		for (Zombies z : wave) {
			h.down(z.m_pX, 520);
			h.step(8);
			Orb orb = actors(Orb.class).stream().filter(o -> o.curStatus == Orb.CHARGE).findAny().get();
			assertTrue(orb.scale > 1.2f);
			for (int y = 500; y >= 460; y -= 20) {
				idle(10);
				h.move(z.m_pX, y);
			}
			idle(10);
			h.up(z.m_pX, 460);
			assertEquals(Orb.FLY, orb.curStatus);
		}
		assertTrue(Property.getMagicRatio(100, 0) > 0);
		until(h, () -> Property.ZOMBIES_VALUE == 2);
		assertEquals(2, Property.COMBO_COUNT);
		assertTrue(actor(11) instanceof HitEffect); // combo popup

		// a drop (drops are random: this one is placed) waits for a tap, then pays
		Items gold = new Items(0, 240, 300);
		Model.addActor(gold);
		until(h, () -> gold.curStatus == Items.WAIT);
		int g = Property.GOLD;
		h.tap(gold.m_pX, gold.m_pY);
		until(h, () -> Property.GOLD > g);
		assertEquals(g + 10, Property.GOLD);
		assertTrue(actor(12) instanceof HitEffect); // gold popup

		until(h, () -> !zombies().isEmpty());
		Zombies z = zombies().get(0);
		z.m_pY = 799;
		h.step(1);
		assertEquals(1000 - z.attack, Property.LIVE);
		assertFalse(zombies().contains(z));

		// fling the magic orb up: the blitz orb comes to the centre
		h.drag(390, 730, 390, 650, 4);
		h.step(1);
		assertEquals(1, Property.ORB_TYPE);

		// out of magic: a touch throws nothing and shows the tips
		for (int i = 0; i < 10 && Property.onUseOrbMagic(); i++) {
			h.drag(240, 520, 240, 460, 3);
		}
		int orbs = actors(Orb.class).size();
		h.tap(240, 520);
		assertEquals(orbs, actors(Orb.class).size());
		assertFalse(actors(Tips.class).isEmpty());
	}

	@Test
	public void skillHitsAllAndItemButtonsPlaceTraps() {
		GameHarness h = play(9, 3);
		for (int k : new int[] { 5, 6, 7, 16 }) {
			Property.hashShop.put(k, 1);
		}
		Property.save();
		until(h, () -> zombies().size() == 2 && zombies().stream().allMatch(z -> z.m_pY > 20));
		List<Zombies> wave = zombies();
		h.tap(touchActor(4));
		h.step(20);
		assertEquals(0, (int) Property.hashShop.get(16));
		assertEquals(2, Property.ZOMBIES_VALUE);
		assertFalse(zombies().contains(wave.get(0)) || zombies().contains(wave.get(1)));

		int[] type = { 3, 1, 2 }; // a placed puddle kills (3)
		for (int i = 1; i <= 3; i++) {
			Actor b = touchActor(i);
			int x = 100 * i, t = type[i - 1];
			h.drag(b._rectVis.centerX(), b._rectVis.centerY(), x, 600, 4);
			assertTrue(actors(Trap.class).stream().anyMatch(p -> p.m_pX == x && p.m_pY == 600 && p._type == t));
			assertEquals(0, (int) Property.hashShop.get(4 + i));
		}
		// none left: dragging the puddle button places nothing
		Actor b = touchActor(1);
		h.drag(b._rectVis.centerX(), b._rectVis.centerY(), 400, 600, 4);
		assertEquals(3, actors(Trap.class).size());
		h.back(); // exit without a win: what was spent stays spent
		h.tap(stackActor(23));
		h.tap(stackActor(26));
		h.step(2);
		for (int k : new int[] { 5, 6, 7, 16 }) {
			assertEquals(0, (int) Property.hashShop.get(k));
		}
	}

	@Test
	public void pauseContinuesRestartsMutesAndExits() {
		GameHarness h = play(9, 3);
		Level level = (Level) h.model();
		h.tap(touchActor(0));
		assertEquals(4, Model.getStack().size());
		assertNotNull(stackActor(20));
		h.tap(240, 700); // beside the buttons
		assertEquals(4, Model.getStack().size());
		h.tap(stackActor(20));
		assertTrue(Model.isEmpty());
		h.back();
		assertNotNull(stackActor(23));
		h.back();
		assertTrue(Model.isEmpty());

		h.back();
		h.tap(stackActor(22));
		assertFalse(Property.MUSIC_SWITCH);
		assertFalse(Model.music.media.isPlaying());
		h.tap(stackActor(21));
		h.tap(stackActor(25)); // no: the pause menu again
		assertNotNull(stackActor(20));
		h.tap(stackActor(21));
		h.tap(stackActor(24));
		h.step(2);
		assertNotSame(level, h.model());
		assertTrue(h.model() instanceof Level);
		assertEquals(3, Property.getLevelIndex());
		assertFalse(Model.music.media.isPlaying());

		h.back();
		h.tap(stackActor(23));
		h.tap(stackActor(27));
		assertNotNull(stackActor(23));
		h.tap(stackActor(23));
		h.tap(stackActor(26));
		h.step(2);
		assertNotNull(touchActor(1)); // the main menu
		assertFalse(Property.MUSIC_SWITCH);
		start();
		assertFalse(Property.MUSIC_SWITCH);
	}

	@Test
	public void winShowsScoreSavesStarsUnlocksAndGoesOn() {
		GameHarness h = play(2, 2);
		Property.LIVE = 500; // half the life left: 2 stars
		win(h);
		assertNotNull(stackActor(43));
		until(h, () -> stackActor(44) != null);
		press(h, 44); // rows still counting: not yet
		assertTrue(h.model() instanceof Level);
		until(h, () -> stackActor(42) != null);
		assertEquals(2, Property.getLevelStar(2));
		assertTrue(Property.unLockLevel(3));
		press(h, 44);
		assertNotNull(touchActor(17)); // the shop
		h.tap(touchActor(17));
		h.step(2);
		assertEquals(3, Property.getLevelIndex());
		win(h);
		until(h, () -> stackActor(42) != null);
		press(h, 42);
		assertNotNull(touchActor(1)); // the main menu

		start();
		assertEquals(2, Property.getLevelStar(2));
		assertEquals(3, Property.getLevelStar(3));
		assertTrue(Property.unLockLevel(4));
	}

	@Test
	public void loseRevivesWithItemElseFailPanel() {
		GameHarness h = play(3, 3);
		Property.hashShop.put(8, 1);
		Property.hashShop.put(32, 1); // a protect charge halves the last hit
		Property.save();
		lose(h);
		assertNotNull(stackActor(45));
		assertEquals(0, (int) Property.hashShop.get(8));
		until(h, () -> Model.isEmpty());
		assertEquals(1000, Property.LIVE);

		lose(h);
		assertNotNull(stackActor(40));
		h.tap(240, 530); // where the life button comes, before it does
		assertNull(toast());
		until(h, () -> stackActor(49) != null);
		h.tap(stackActor(49));
		assertTrue(toast().contains("失败"));
		assertEquals(0, Property.LIVE);
		billing(1);
		h.tap(stackActor(49));
		assertTrue(toast().contains("成功"));
		until(h, () -> Model.isEmpty());
		assertEquals(1000, Property.LIVE);
		billing(2);

		lose(h);
		until(h, () -> stackActor(41) != null);
		press(h, 41); // again: through the shop
		assertEquals(0, (int) Property.hashShop.get(8)); // spent revive and charge stay spent
		assertEquals(0, (int) Property.hashShop.get(32));
		h.tap(touchActor(17));
		h.step(2);
		lose(h);
		until(h, () -> stackActor(42) != null);
		press(h, 42);
		assertNotNull(touchActor(1)); // the main menu
	}

	@Test
	public void firstLevelTutorialThenCountdownAndClosingMessage() {
		GameHarness h = play(0, 0);
		Cai cai = (Cai) Model.peekStack();
		assertEquals(0, cai.curStatus);
		h.back(); // ignored
		h.step(60);
		assertSame(cai, Model.peekStack());
		assertTrue(zombies().isEmpty()); // no countdown yet
		for (int s = 1; s < 3; s++) {
			h.tap(240, 400);
			assertEquals(s, cai.curStatus);
		}
		h.tap(240, 400);
		assertTrue(Model.isEmpty());
		h.step(25);
		assertTrue(zombies().isEmpty());
		h.step(10);
		assertFalse(zombies().isEmpty());

		win(h);
		assertSame(cai, Model.peekStack());
		assertEquals(4, cai.curStatus);
		h.step(30);
		assertNull(stackActor(43));
		h.tap(240, 400);
		until(h, () -> stackActor(43) != null);
	}

	@Test
	public void unlimitedRoundsGrowStrongerAndLossShowsBest() {
		prefs("Zombies1").edit().putInt("best", 3).commit();
		GameHarness h = start();
		Property.hashShop.put(0, 1);
		h.tap(touchActor(2));
		h.step(2);
		h.tap(touchActor(17));
		h.step(2);
		Level round = (Level) h.model();
		assertFalse(actors(Tips.class).isEmpty()); // round intro
		win(h);
		assertNotNull(stackActor(46));
		assertEquals(1, Property.unlimitedValue);
		until(h, () -> h.model() != round);
		h.step(1);
		until(h, () -> !zombies().isEmpty());
		Zombies z = zombies().get(0);
		Property.bUnlimited = false;
		int life = new Zombies(z.TYPE, 0, 0).life;
		Property.bUnlimited = true;
		assertEquals(life * 12 / 10, z.life);

		lose(h);
		assertNotNull(stackActor(47));
		h.tap(240, 100); // off the panel's buttons
		assertNotNull(stackActor(48));
		assertEquals(3, Property.unlimitedHistoryValue);
		h.tap(stackActor(48));
		h.step(2);
		assertNotNull(touchActor(1)); // the main menu
		start();
		assertEquals(3, Property.unlimitedHistoryValue);
	}
}
