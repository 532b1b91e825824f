package com.dalsaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torrovia.model.GameView;
import org.torrovia.model.Model;

/**
 * Starts the game as a device would (README: mvn -q test -Dtest=StartGame): creates MainActivity,
 * tells the view its surface exists so the game's own render thread runs, keeps the main looper
 * and the clock going, and saves the main menu to target/start/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameView view = activity.gameView;
		view.surfaceCreated(view.getHolder());
		// The menu has loaded once the load thread has run its onCreate; then let it settle 3 s.
		int settle = 90;
		for (int i = 0; i < 2000 && settle > 0; i++) {
			Thread.sleep(33);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			if (!view.model.bFinish && !Model.loading.bThread) {
				settle--;
			}
		}
		assertTrue("the main menu never loaded", settle == 0);
		File file = new File("target/start/menu.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			view.buffer.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main menu saved to " + file.getAbsolutePath());
	}
}
