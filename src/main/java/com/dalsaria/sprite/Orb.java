package com.dalsaria.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalsaria.Level;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

/**
 * A magic orb: it grows under the finger while charging, flies once thrown, bounces off the left,
 * right and top edges and leaves at the bottom. A zombie is hit once per pass, a pass ending at
 * each bounce.
 */
public class Orb extends Actor {
	public static final int CHARGE = 0, FLY = 1, DROP = 2;
	// 蓄力: scale grows this much a frame up to MAX_SCALE
	private static final float GROW = 0.04f, MAX_SCALE = 2.0f;
	// thrown speed in px a frame; an orb ends after MAX_BOUNCE bounces and hits together
	private static final int MAX_SPEED = 30, MAX_BOUNCE = 6;
	// 5 frames per orb type in Level.bitOrb
	private static final int FRAMES = 5;
	private static int count;
	public int index;
	public int _type;
	public int bounceCount;
	private int radius;
	private Rect rc = new Rect();

	public Orb(int type, float x, float y) {
		_order = 150;
		_type = type;
		index = count++;
		m_pX = x;
		m_pY = y;
		matrix = new Matrix();
		radius = Level.bitOrb[_type * FRAMES].getWidth() >> 1;
		setState(CHARGE);
	}

	public void onFling(float x, float y) {
		if (curStatus == CHARGE) {
			m_pX = x;
			m_pY = y;
		}
	}

	/**
	 * Throws the orb at speed along angle (degrees, y down).
	 */
	public void onCreateOrb(int speed, float angle) {
		m_velocity = Math.min(speed, MAX_SPEED);
		m_angle = angle;
		setState(FLY);
	}

	@Override
	public void onLogic(Actor[] actor, boolean collide) {
		_nCrtAFrame = (_nCrtAFrame + 1) % FRAMES;
		switch (curStatus) {
		case CHARGE:
			scale = Math.min(MAX_SCALE, scale + GROW);
			break;
		case FLY:
			nextPosition();
			float r = radius * scale;
			// 撞边反弹
			if (m_pX < r || m_pX > GameView.SCREEN_W - r) {
				m_pX = m_pX < r ? r : GameView.SCREEN_W - r;
				m_angle = 180 - m_angle;
				onBounce(actor);
			} else if (m_pY < r) {
				m_pY = r;
				m_angle = -m_angle;
				onBounce(actor);
			}
			rc.set((int) (m_pX - r), (int) (m_pY - r), (int) (m_pX + r), (int) (m_pY + r));
			for (int i = 0; i < actor.length; i++) {
				if (onTarget(actor[i])) {
					actor[i].GetRectVis();
					if (Rect.intersects(rc, actor[i]._rectVis))
						actor[i].onCollide(this);
				}
			}
			if (bounceCount >= MAX_BOUNCE || m_pY > GameView.SCREEN_H + r) {
				onPass(actor);
				Model.removeActor(this);
			}
			break;
		default:
			// 未发射
			Model.removeActor(this);
			break;
		}
	}

	private void onBounce(Actor[] actor) {
		bounceCount++;
		onPass(actor);
	}

	// a new pass: every zombie may be hit again
	private void onPass(Actor[] actor) {
		for (int i = 0; i < actor.length; i++) {
			if (actor[i] instanceof Zombies)
				((Zombies) actor[i]).onRemoveHashCount(index);
		}
	}

	/**
	 * A living zombie that is not hiding (type 5 shows half transparent while it hides).
	 */
	static boolean onTarget(Actor a) {
		return a instanceof Zombies && a.curStatus != Zombies.DEAD
				&& !(((Zombies) a).TYPE == 5 && a.bVisible);
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		Xutils.drawBitmap(canvas, paint, Level.bitOrb[_type * FRAMES + _nCrtAFrame], matrix,
				m_pX, m_pY, scale);
	}
}
