/*
 * Plays the main menu through GameHarness as a person would. Each test starts the activity, taps
 * or drags actors found in Model.vTouch or on the overlay stack, steps frames on Robolectric's
 * clock, then checks Property fields, the music player, dialogs and toasts. A second start() in
 * the same test builds a new activity, so whatever it still sees must have been saved to
 * preferences. Model and Property statics are shared between tests, and launch resets only some of
 * them.
 */
package com.dalsaria;

import static com.dalsaria.GameHarness.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.Color;

import com.dalsaria.menu.AchieveTips;
import com.dalsaria.sprite.Loading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

/** Jobs of the main menu, its pages and the app around it. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	/**
	 * Needs Model.music to be set, as it is once start() has returned.
	 */
	private static boolean playing() {
		return Model.music.media.isPlaying();
	}

	@Test
	public void startShowsLoadingThenMenuAndNotice() throws Exception {
		GameHarness h;
		// Holding vTouch stops Menu.onCreate before its first screen: the loading screen stays.
		synchronized (Model.vTouch) {
			h = launch();
			// The loader runs on its own thread, so this wait is in real time rather than on
			// Robolectric's clock.
			long end = System.currentTimeMillis() + 30000;
			while (actors(Loading.class).isEmpty()) {
				assertTrue("no loading screen", System.currentTimeMillis() < end);
				Thread.sleep(5);
			}
			AlertDialog notice = dialog();
			// The key is sent while loading; the dialog being the same afterwards shows it opened
			// nothing.
			h.back(); // keys wait for the menu
			h.view.onLogic();
			h.view.onDraw();
			// A black pixel here means only the loading screen was drawn.
			assertEquals(Color.BLACK, h.pixel(10, 10));
			assertSame(notice, dialog());
		}
		h.step(2); // the first frame checks achievements and repaints the last list
		assertTrue(h.model() instanceof Menu);
		assertTrue(actors(Loading.class).isEmpty());
		// Status codes of every button the menu must offer once it is up.
		for (int s : new int[] { 1, 2, 3, 4, 5, 53, 61, 63, 40 }) {
			assertNotNull("button " + s, touchActor(s));
		}
		assertNotEquals(Color.BLACK, h.pixel(10, 10));
		AlertDialog notice = dialog();
		assertTrue(notice.isShowing());
		h.click(AlertDialog.BUTTON_NEGATIVE); // agree
		assertFalse(notice.isShowing());
		assertFalse(h.activity.isFinishing());

		// A fresh launch shows the notice again, and this time it is refused.
		h = launch();
		h.waitLoaded();
		h.click(AlertDialog.BUTTON_NEUTRAL); // refuse
		assertTrue(h.activity.isFinishing());
	}

	@Test
	public void musicSwitchMutesAndIsSaved() {
		GameHarness h = start();
		assertTrue(Property.MUSIC_SWITCH);
		assertTrue(playing());
		Actor music = touchActor(3);
		// a press dragged off the button is no press
		h.drag(music._rectVis.centerX(), music._rectVis.centerY(), 20, 20, 3);
		assertTrue(Property.MUSIC_SWITCH);
		h.tap(music);
		h.step(1);
		assertFalse(Property.MUSIC_SWITCH);
		assertFalse(playing());
		// The button changes to animation 9 when muted, and after a restart it must show the same
		// animation, read from the saved switch.
		assertEquals(9, music._nCrtAnim);

		start();
		assertFalse(Property.MUSIC_SWITCH);
		assertFalse(playing());
		assertEquals(9, touchActor(3)._nCrtAnim);
		h = start(); // switched on, paused as between two tracks, then off: it stays silent
		h.tap(touchActor(3));
		// Pausing the media player here stands for the gap between two tracks.
		Model.music.mediaPause();
		h.tap(touchActor(3));
		h.step(1);
		assertFalse(playing());
	}

	@Test
	public void aboutAndHelpOpenScrollAndClose() {
		GameHarness h = start();
		h.tap(touchActor(4));
		Actor about = stackActor(62);
		assertNotNull(about);
		h.tap(240, 300); // beside its close button
		assertSame(about, stackActor(62));
		h.tap(about);
		h.step(1);
		assertTrue(Model.isEmpty());

		h.tap(touchActor(5));
		h.step(1);
		Actor page = stackActor(52);
		// Dragging 400 px upward must scroll the help page up to a y below 15.
		h.drag(240, 600, 240, 200, 4);
		h.step(1);
		assertTrue(page.m_pY < 15);
		h.tap(stackActor(51));
		h.step(1);
		assertTrue(Model.isEmpty());
		assertNotNull(touchActor(1));
	}

	@Test
	public void achievementsScrollReturnAndPayOnce() {
		GameHarness h = start();
		h.tap(touchActor(53));
		h.step(1);
		assertNotNull(touchActor(55));
		h.drag(240, 600, 240, 300, 4);
		h.step(1);
		// Dragging 300 px upward must scroll the first achievement above y 130.
		assertTrue(Menu.achieve[0].m_pY < 130);
		h.tap(touchActor(54));
		h.step(1);
		assertNotNull(touchActor(1));

		int gold = Property.GOLD;
		// Marking achievement 3 as reached makes the next menu screen pay for it, so gold rises by
		// exactly 500.
		Property.vAchieve.set(3, 1);
		h.tap(touchActor(53));
		h.tap(touchActor(54)); // the first screen checks achievements
		h.step(1);
		Actor tip = Model.peekStack();
		assertTrue(tip instanceof AchieveTips);
		assertEquals(gold + 500, Property.GOLD);
		h.tap(240, 400); // not while it slides in
		h.step(40);
		assertSame(tip, Model.peekStack());
		h.tap(240, 400);
		h.step(40);
		assertTrue(Model.isEmpty());
		// Once the tip is gone, the model takes input again.
		assertFalse(h.model().bModel);
		h.tap(touchActor(53));
		h.tap(touchActor(54));
		h.step(2);
		// A second return to the menu pays nothing more, so gold stays at gold + 500.
		assertEquals(gold + 500, Property.GOLD);
	}

	@Test
	public void zombieBookPagesLocksAndBack() {
		GameHarness h = start();
		h.tap(touchActor(40));
		h.step(2);
		assertEquals(0, Property.BOOKS_ZOMBIES_INDEX);
		// Dragging left to right on the first page turns nothing; right to left (below) moves
		// forward.
		h.drag(100, 160, 400, 160, 4); // nothing before the first page
		h.step(20);
		assertEquals(0, Property.BOOKS_ZOMBIES_INDEX);
		h.tap(touchActor(43));
		h.step(20);
		assertEquals(1, Property.BOOKS_ZOMBIES_INDEX);
		h.drag(400, 160, 100, 160, 4);
		h.step(20);
		assertTrue(Property.BOOKS_ZOMBIES_INDEX > 1);
		assertFalse(Menu.booksZombies[0].bVisible); // the first page shows its zombie
		assertTrue(Menu.booksZombies[7].bVisible); // the last one its lock
		h.tap(touchActor(41));
		h.step(1);
		assertNotNull(touchActor(1));
	}

	@Test
	public void exitAsksAndMoreGamesAnswers() {
		GameHarness h = start();
		h.back();
		AlertDialog ask = dialog();
		h.click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());
		assertFalse(h.activity.isFinishing());
		// Button 63 answers with a toast; button 61 opens a new dialog whose positive button
		// finishes the activity.
		h.tap(touchActor(63));
		assertNotNull(toast());
		h.tap(touchActor(61));
		assertNotSame(ask, dialog());
		h.click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(h.activity.isFinishing());
	}

	@Test
	public void appPauseStopsGameAndMusic() {
		GameHarness h = start();
		h.controller.pause();
		assertFalse(playing());
		h.tap(touchActor(3)); // the paused game takes no touch
		assertTrue(Property.MUSIC_SWITCH);
		h.controller.resume();
		assertTrue(playing());
		h.tap(touchActor(3));
		h.controller.pause();
		h.controller.resume();
		assertFalse(playing()); // muted stays silent
		// Enters level 1, to check that the mute also holds across a pause inside a level.
		ShopJobsTest.select(h, 1); // and in a level
		h.step(1);
		assertTrue(h.model() instanceof Level);
		h.controller.pause();
		h.controller.resume();
		assertFalse(playing());
	}

	@Test
	public void payConfirmsUnlessActivationNeededAndCancels() {
		GameHarness h = start();
		// A one-element array lets each lambda count its calls; the count must rise only on an
		// accepted payment.
		int[] paid = { 0 };
		new Pay(false, "t", "m", () -> paid[0]++);
		h.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, paid[0]);
		// When activation is needed and bTouchLife is set, the positive button pays nothing,
		// clears the flag and shows a toast.
		Property.bTouchLife = true;
		new Pay(true, "t", "m", () -> paid[0]++);
		h.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, paid[0]);
		assertFalse(Property.bTouchLife);
		assertEquals("未激活!", toast());
		new Pay(false, "t", "m", () -> paid[0]++);
		h.click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, paid[0]);
		assertEquals("已取消!", toast());
	}

	@Test
	public void progressSurvivesRestart() {
		start();
		pass(1);
		Property.GOLD = 4321;
		Property.save();
		// GOLD is zeroed in memory only, so the next start() must load 4321 back from preferences.
		Property.GOLD = 0;
		GameHarness h = start();
		assertEquals(4321, Property.GOLD);
		h.tap(touchActor(1));
		h.step(1);
		// After the restart, the level-2 tile shows as open with animation 5, because the pass was
		// saved.
		assertEquals(5, touchActor(8)._nCrtAnim); // level 2 open
	}
}
