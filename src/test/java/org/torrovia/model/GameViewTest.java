package org.torrovia.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaria.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The render thread's tick and the UI thread's touches share the model. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	@Test
	public void tickWaitsForATouchInHand() throws Exception {
		GameView view = GameHarness.start().view;
		Thread render = new Thread(view::onLogic);
		synchronized (view.lock) { // held by onTouchEvent while the model takes a touch
			render.start();
			long end = System.currentTimeMillis() + 5000;
			while (render.getState() != Thread.State.BLOCKED) {
				assertTrue("the tick ran during the touch", render.isAlive());
				assertTrue(System.currentTimeMillis() < end);
				Thread.sleep(1);
			}
		}
		render.join(5000);
		assertFalse(render.isAlive());
	}
}
