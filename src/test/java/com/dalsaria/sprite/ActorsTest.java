package com.dalsaria.sprite;

import static com.dalsaria.GameHarness.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsaria.GameHarness;
import com.dalsaria.Level;
import com.dalsaria.Property;
import com.dalsaria.menu.Cai;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

/** Orb, Trap, Tips and Cai on the sprites the first level loads. */
@RunWith(RobolectricTestRunner.class)
public class ActorsTest {
	@Before
	public void enter() {
		GameHarness h = start();
		// the first level, as the menu starts it
		Model.music.mediaDestroy();
		Model.music = null;
		Property.SELECT_FLING_LEVEL = Property.LEVEL_FOCUS = 0;
		new Level();
		h.waitLoaded();
		assertNotNull(Level.sprTrap[4]);
		// the tests use the sturdier zombie 2, which the first map does not load
		Level.sprZombies[2] = Xutils.LoadSpriteFromFile("zombies_2");
		Level.sprZombies[2].BuildCacheImages(0, 0, -1, null);
	}

	@After
	public void leave() {
		Model.music = null;
	}

	/** Ticks each actor's logic n times, the zombies seeing all of them. */
	private static void run(int n, Actor... a) {
		for (int i = 0; i < n; i++) {
			for (Actor x : a) {
				x.onLogic(a, false);
			}
		}
	}

	private static boolean live(Actor a) {
		return Arrays.asList(Model.vActor).contains(a);
	}

	@Test
	public void orbHitsOncePerPassAndHarderWhenCharged() {
		Zombies z = new Zombies(2, 200, 300);
		int life = z.life, attack = Property.getOrbAttack(0);
		Orb orb = new Orb(0, z.m_pX, 700);
		Model.addActor(orb);
		orb.onCreateOrb(20, -90);
		// up through the zombie and back down after the top edge: two passes, one hit each
		run(25, orb, z);
		assertEquals(life - attack, z.life);
		run(60, orb, z);
		assertEquals(life - 2 * attack, z.life);
		assertEquals(3, orb.bounceCount); // two hits and the top edge
		assertFalse(live(orb)); // left at the bottom

		Orb charged = new Orb(0, z.m_pX, 700);
		run(30, charged); // held
		assertEquals(2f, charged.scale, 0.01f);
		charged.onFling(z.m_pX, 600);
		charged.onCreateOrb(20, -90);
		life = z.life;
		run(14, charged, z);
		assertEquals(life - 2 * attack, z.life);

		// a bio orb's hit leaves 10 of 60: its poison drains that and kills
		Zombies p = new Zombies(2, 200, 300);
		p.life = 60;
		Orb bio = new Orb(2, p.m_pX, 700);
		Model.addActor(bio);
		bio.onCreateOrb(20, -90);
		run(30, bio, p);
		assertEquals(Zombies.DEAD, p.curStatus);

		Orb dropped = new Orb(0, 240, 600);
		Model.addActor(dropped);
		dropped.setState(2);
		run(1, dropped);
		assertFalse(live(dropped));
	}

	@Test
	public void trapsActOnZombies() {
		Zombies a = new Zombies(2, 100, 300), b = new Zombies(2, 300, 300), c = new Zombies(2, 100, 600);
		Trap puddle = place(0, a), bomb = place(1, b), tower = place(2, c);
		assertEquals(3, puddle._type);
		run(1, puddle, a);
		assertEquals(Zombies.DEAD, a.curStatus);

		run(30, bomb, tower, b, c); // the fuse and the first shot
		assertEquals(4, bomb._type);
		run(5, b, c); // hit animations
		assertEquals(500 - Property.getTrapBombValue(), b.life);
		assertEquals(500 - 50, c.life);
		run(10, bomb);
		assertFalse(live(bomb));
		run(60, tower);
		assertFalse(live(tower)); // three shots at level 0
		run(150, puddle);
		assertFalse(live(puddle)); // dried up
	}

	private static Trap place(int type, Zombies z) {
		Trap t = new Trap(type, 0);
		Model.addActor(t);
		t.onFling(z.m_pX, z.m_pY);
		t.onUp();
		return t;
	}

	@Test
	public void tutorialStepsTipsShowAndGo() {
		Cai cai = new Cai(0);
		assertEquals(-1, new Cai(1).curStatus);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int s = 1; s <= 3; s++) {
			cai.onPaint(canvas, new Paint());
			cai.onCollide(null);
			assertEquals(s, cai.curStatus);
		}
		cai.clear(false);
		cai.curStatus = 4; // pushed again when the level is won
		cai.onPaint(canvas, new Paint());
		cai.onCollide(null);
		assertEquals(-1, cai.curStatus);

		Tips tips = new Tips();
		tips.onCollide(null);
		Model.addActor(tips);
		run(40, tips);
		tips.onPaint(canvas, new Paint());
		run(20, tips);
		assertFalse(live(tips));
	}
}
