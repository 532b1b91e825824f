/*
 * Short-lived effect actor whose constructor picks one of several modes: a zombie change effect
 * that spawns a replacement zombie, a rising combo counter, a stacked fading number, or a plain
 * one-shot animation such as the nirvana blast. onLogic advances the animation each tick and
 * branches on curStatus, and onPaint draws the combo and number modes itself with their own alpha
 * while other modes fall back to Actor. Number effects share the static Property.goldCount as a
 * stack slot counter: each one takes the next slot when built and gives it back when it fades out.
 * Property.VIBRATE is set when a nirvana effect is built and cleared when its animation ends.
 */
package com.dalsaria.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsaria.Level;
import com.dalsaria.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class HitEffect extends Actor {
	/**
	 * Source zombie whose _event and bMark are copied onto the spawned zombie; it is nulled after
	 * the spawn so the spawn happens only once.
	 */
	private Zombies zombie;
	/**
	 * value is the combo count shown, alpha drives the fade, and width is the visible rect width
	 * passed to drawNum as spacing.
	 */
	private int value = 0, alpha, width;
	private String count;

	public HitEffect(Zombies zombie, float mx, float my) {
		_order = 101;
		ani = Level.sprHitEffect[DEF.EFFECT_CHANGE];
		setAnimD(0);
		m_pX = mx;
		m_pY = my;
		this.zombie = zombie;
		setState(DEF.EFFECT_CHANGE);
	}

	/**
	 * Combo counter: starts 90 px left of centre and 120 px below it, moving up (angle -90) at 12
	 * px per tick.
	 */
	public HitEffect(int count) {
		_order = 101;
		ani = Level.sprCombo;
		setAnimD(1);
		value = count;
		GetRectVis();
		width = getWidth(_rectVis);
		m_pX = (GameView.SCREEN_W >> 1) - 90;
		m_pY = (GameView.SCREEN_H >> 1) + 120;
		m_angle = -90;// 移动方向
		m_velocity = 12;// 移动速度
		alpha = 255;
		setState(DEF.EFFECT_COMBO);
	}

	/**
	 * Each live number effect pushes the next one 35 px higher, e.g. with goldCount 2 the new one
	 * sits at SCREEN_H - 30 - 70, and goldCount then becomes 3.
	 */
	public HitEffect(String str) {
		_order = 100;
		ani = Level.sprCombo;
		setAnimD(1);
		count = "/" + str;
		GetRectVis();
		width = getWidth(_rectVis);
		m_pX = GameView.SCREEN_W >> 1;
		m_pY = GameView.SCREEN_H - 30 - (Property.goldCount * 35);
		alpha = 255;
		Property.goldCount++;
		setState(DEF.EFFECT_NUM);
	}

	public HitEffect(int status, float mx, float my) {
		_order = 100;
		// The ice bomb reuses trap sprite 4; every other status indexes sprHitEffect directly.
		if (status == DEF.EFFECT_ICE_BOMB) {
			ani = Level.sprTrap[4];
		} else {
			ani = Level.sprHitEffect[status];
		}
		setAnimD(0);
		m_pX = mx;
		m_pY = my;
		setState(status);
		switch (status) {
		case DEF.EFFECT_NIRVANA:
			Property.VIBRATE = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Restarts an existing combo counter at the new value from its start position and full alpha;
	 * in any other mode it does nothing.
	 */
	public void onComboValue(int value) {
		switch (curStatus) {
		case DEF.EFFECT_COMBO:
			this.value = value;
			m_pY = (GameView.SCREEN_H >> 1) + 120;
			m_angle = -90;// 移动方向
			m_velocity = 12;// 移动速度
			alpha = 255;
			break;
		default:
			break;
		}
	}

	@Override
	public void onLogic(Actor[] actor, boolean collider) {
		super.updateAnim();
		switch (curStatus) {
		case DEF.EFFECT_NIRVANA:
			// 在第 3 帧和动画结束时，对所有存活的僵尸调用 onNirvana
			if (this._nCrtAFrame == 3) {
				onZombieNirvana(actor);
			}
			if (isAnimEnded()) {
				onZombieNirvana(actor);
				bClear = true;
				Property.VIBRATE = false;
				Model.removeActor(this);
			}
			break;
		case DEF.EFFECT_COMBO:
			nextPosition();
			// A counter whose value no longer matches the global combo count is removed at once.
			boolean eff = (value != Property.COMBO_COUNT);
			if (!eff) {
				// The counter rises from +120 to +60 below centre (five steps of 12 px), then
				// holds there while alpha drops 15 per tick, which takes 17 ticks to reach 0.
				if (m_pY <= (GameView.SCREEN_H >> 1) + 60) {
					m_pY = (GameView.SCREEN_H >> 1) + 60;
					alpha -= 15;
					if (alpha <= 0) {
						alpha = 0;
						Model.removeActor(this);
					}
				}
			} else {
				Model.removeActor(this);
			}
			break;
		case DEF.EFFECT_NUM:
				alpha -= 15;
				if (alpha <= 0) {
					alpha = 0;
					// Frees this effect's stack slot, clamped so the shared counter never goes
					// below 0.
					Property.goldCount--;
					if (Property.goldCount <= 0) {
						Property.goldCount = 0;
					}
					Model.removeActor(this);
				}
			break;
		default:
			if (curStatus == DEF.EFFECT_CHANGE) {
				// Once the animation passes frame 2, a new Zombies built with argument 4 is added
				// at this position and takes over the source zombie's _event and bMark.
				if (zombie != null && _nCrtAFrame > 2) {
					Zombies ztmp = new Zombies(4, m_pX, m_pY);
					ztmp.m_pX = m_pX;
					ztmp._event = zombie._event;
					ztmp.bMark = zombie.bMark;
					Model.addActor(ztmp);
					zombie = null;
				}
			}
			if (isAnimEnded() || bClear) {
				Model.removeActor(this);
			}
			break;
		}
	}

	private void onZombieNirvana(Actor[] actor) {
		if (actor != null)
			for (Actor a : actor) {
				// Skips null entries, non-zombies, and zombies whose curStatus is 1.
				if (a == null || !(a instanceof Zombies)
						|| a.curStatus == 1)
					continue;
				Zombies z = (Zombies) a;
				z.onNirvana();
			}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		switch (curStatus) {
		case DEF.EFFECT_COMBO:
			// The paint alpha is saved and restored so this fade does not carry over to later
			// actors drawn with the same Paint.
			int pha = paint.getAlpha();
			paint.setAlpha(alpha);
			ani.PaintAFrame(canvas, paint, 0, 0, m_pX - 80, m_pY, 0, 0, 0);
			Xutils.drawNum(canvas, paint, "" + value, 1, m_pX, m_pY, width, ani);
			paint.setAlpha(pha);
			break;
		case DEF.EFFECT_NUM:
			pha = paint.getAlpha();
			paint.setAlpha(alpha);
			// Draws frame 22 60 px left of the anchor, then the "/"-prefixed text using animation
			// 11.
			ani.PaintAFrame(canvas, paint, 22, 0, m_pX - 60, m_pY, 0, 0, 0);
			Xutils.drawNum(canvas, paint, count, 11, m_pX, m_pY, width, ani);
			paint.setAlpha(pha);
			break;
		default:
			super.onPaint(canvas, paint);
			break;
		}
	}
}
