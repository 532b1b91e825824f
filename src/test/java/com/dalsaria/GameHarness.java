package com.dalsaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.cmgame.billing.api.GameInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

/**
 * Plays the game as a person would: starts MainActivity, waits for the loader thread, sends
 * touches and the back key to the GameView and steps frames by hand on Robolectric's clock.
 * Screen and logical coordinates are the same (480x800).
 */
public class GameHarness {
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public GameView view;
	private long downTime;

	/** Creates and shows MainActivity; its first model may still be loading. */
	public static GameHarness launch() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		billing(2);
		GameHarness h = new GameHarness();
		// A load left over from an earlier test would swallow this one's; a loader that died
		// there is replaced, as in a new process.
		if (Model.loading != null && !Model.loading.isAlive()) {
			Model.loading = null;
		}
		h.waitLoaded();
		// Statics start as in a new process: no actors, overlays, music or menu position.
		Model.removeAllActor();
		Model.vTouch.removeAllElements();
		Model.getStack().removeAllElements();
		if (Model.music != null) {
			Model.music.mediaDestroy();
			Model.music = null;
		}
		Property.SELECT_FLING_LEVEL = Property.LEVEL_FOCUS = Property.BOOKS_ZOMBIES_INDEX = 0;
		Property.bUnlimited = Property.bTouchLife = Property.bAchieve = Property.bAlpha = false;
		h.controller = Robolectric.buildActivity(MainActivity.class).setup();
		h.activity = h.controller.get();
		h.view = h.activity.gameView;
		return h;
	}

	/** launch, wait for the menu, agree to the copyright notice and draw one frame. */
	public static GameHarness start() {
		GameHarness h = launch();
		h.waitLoaded();
		AlertDialog d = dialog();
		if (d != null && d.isShowing()) {
			h.click(AlertDialog.BUTTON_NEGATIVE);
		}
		h.step(1);
		return h;
	}

	/** Waits (real time, up to 60 s) until the loader thread has no model to create. */
	public void waitLoaded() {
		long end = System.currentTimeMillis() + 60000;
		while (Model.loading != null && (Model.loading.bThread || Model.loading.model != null)) {
			if (!Model.loading.isAlive() || System.currentTimeMillis() > end) {
				throw new AssertionError("model not loaded (loader thread died or 60 s passed)");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** n frames of 33 ms: clock and main looper, then logic and drawing, as the render thread does. */
	public void step(int n) {
		for (int i = 0; i < n; i++) {
			waitLoaded();
			idle(33);
			view.onLogic();
			view.onDraw();
		}
	}

	/** Advances Robolectric's clock and runs what the main looper has due. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public Model model() {
		return view.model;
	}

	public void down(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = t;
		}
		MotionEvent e = MotionEvent.obtain(downTime, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	/** Taps the centre of the actor's touch rectangle. */
	public void tap(Actor a) {
		// A rectangle taken from the sprite frame is measured anew only by a touch.
		if (a.ani != null && !a._rectVis.contains((int) a.m_pX, (int) a.m_pY)) {
			a.GetRectVis();
		}
		tap(a._rectVis.centerX(), a._rectVis.centerY());
	}

	/** Down, `moves` moves one frame apart along the line, up at the end. */
	public void drag(float x0, float y0, float x1, float y1, int moves) {
		down(x0, y0);
		for (int i = 1; i <= moves; i++) {
			step(1);
			move(x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves);
		}
		step(1);
		up(x1, y1);
	}

	public void back() {
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	/** First touchable actor (Model.vTouch) with this status, or null. */
	public static Actor touchActor(int status) {
		for (Actor a : new ArrayList<Actor>(Model.vTouch)) {
			if (a.curStatus == status) {
				return a;
			}
		}
		return null;
	}

	/** First actor on the overlay stack with this status, or null. */
	public static Actor stackActor(int status) {
		for (Actor a : new ArrayList<Actor>(Model.getStack())) {
			if (a.curStatus == status) {
				return a;
			}
		}
		return null;
	}

	/** First live actor (Model.vActor) with this status, or null. */
	public static Actor actor(int status) {
		for (int i = 0; i < Model.actorNum; i++) {
			if (Model.vActor[i] != null && Model.vActor[i].curStatus == status) {
				return Model.vActor[i];
			}
		}
		return null;
	}

	/** Live actors (Model.vActor) of this class. */
	public static <T> List<T> actors(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < Model.actorNum; i++) {
			if (type.isInstance(Model.vActor[i])) {
				list.add(type.cast(Model.vActor[i]));
			}
		}
		return list;
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a button (AlertDialog.BUTTON_*) of the latest dialog and runs what it posts. */
	public void click(int which) {
		dialog().getButton(which).performClick();
		idle(0);
	}

	public static String toast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		return t == null ? null : t.toString();
	}

	/** Passes the first n levels as won levels do, and shows the first page again. */
	public static void pass(int n) {
		for (int i = 0; i < n; i++) {
			Property.onNextLevel(true);
		}
		Property.SELECT_FLING_LEVEL = Property.LEVEL_FOCUS = 0;
	}

	/** What the billing stand-in answers from now on: 1 paid, 2 unpaid (each launch sets 2). */
	public static void billing(int code) {
		try {
			Field f = GameInterface.class.getDeclaredField("result");
			f.setAccessible(true);
			f.setInt(null, code);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A preference file of the game ("Zombies1" or "Zombies2"). */
	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	/** Colour of a pixel of the last frame drawn. */
	public int pixel(int x, int y) {
		return view.buffer.getPixel(x, y);
	}
}
