/*
 * Collectible item actor that moves through a small state machine. POPUP rises while its speed
 * shrinks by 2 per tick, then DOWN falls until its speed reaches 16. Next it either flies off on
 * its own or WAITs in Model.vTouch for a touch; a waiting item times out into a TIMEEND fade after
 * 8 s, except the TYPE 33 item, which starts flying after 2 s. onCollide moves a waiting item into
 * AUTO through setPosAuto, which aims it at a per-type target. When it arrives, AUTO grants a
 * reward by TYPE and removes the item.
 */
package com.dalsaria.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.dalsaria.Level;
import com.dalsaria.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Items extends Actor {
	/**
	 * Values stored in curStatus.
	 */
	public static final int POPUP = 0, DOWN = 1, WAIT = 2, AUTO = 3, TIMEEND = 4;
	private final int MAX_ANIM = 5;
	/**
	 * TYPE keeps 33 only for the no-argument item; goal is the target y that AUTO checks for
	 * arrival.
	 */
	private int TYPE = 33, goal;
	private Bitmap bmp;
	private int width, height, alpha;

	/**
	 * Starts just above centre with zero speed in WAIT, so it sits still until the 2 s timer sends
	 * it toward (50, goal).
	 */
	public Items() {
		bVisible = true;
		_order = 99;
		ani = Level.sprItem;
		setAnimD(MAX_ANIM);
		bmp = Level.bitmap[3];
		if (bmp != null) {
			matrix = new Matrix();
			scale = 0.7f;
			// Half the scaled bitmap size, used by onPaint to centre the bitmap on m_pX, m_pY.
			width = (int) ((bmp.getWidth() >> 1) * scale);
			height = (int) ((bmp.getHeight() >> 1) * scale);
		}
		m_pX = GameView.SCREEN_W >> 1;
		m_pY = (GameView.SCREEN_H >> 1) - 30;
		goal = GameView.SCREEN_H - 30;
		m_angle = Xutils.getRad(m_pX, m_pY, 50, goal);
		m_velocity = 0.0f;
		setState(WAIT);
		alpha = 255;
		millis.start();
	}

	public Items(int type, float mx, float my) {
		_order = 99;
		ani = Level.sprItem;
		TYPE = type;
		// Types 0-4 are animation frames; type 5 and above use bitmap type - 5, e.g. type 7 draws
		// bitmap[2].
		if (type < MAX_ANIM) {
			setAnimD(type);
		} else {
			setAnimD(MAX_ANIM);
			bmp = Level.bitmap[type - MAX_ANIM];
		}
		if (bmp != null) {
			matrix = new Matrix();
			scale = 0.7f;
			width = (int) ((bmp.getWidth() >> 1) * scale);
			height = (int) ((bmp.getHeight() >> 1) * scale);
		}
		m_pX = mx;
		m_pY = my;
		m_velocity = 12;
		// 随机向左上或右上弹出
		m_angle = Xutils.RandomForOne(new int[] { 5000, 5000 }) == 0 ? -80 : -110;
		GetRectVis();
		alpha = 255;
		setState(POPUP);
	}

	@Override
	public void onCollide(Actor actor) {
		// Only a waiting item can be collected; it leaves vTouch so it cannot be hit again.
		if (curStatus == WAIT) {
			setPosAuto();
			Model.vTouch.remove(this);
		}
	}

	/**
	 * The default target is bottom centre. Type 4 goes to (60, SCREEN_H - 30), and types 5, 6 and
	 * 7 go to y 35 at x 150, 240 and 330.
	 */
	private void setPosAuto() {
		goal = GameView.SCREEN_H;
		int x = GameView.SCREEN_W >> 1;
		switch (TYPE) {
		case 4:
			goal = GameView.SCREEN_H - 30;
			x = 60;
			break;
		case 5:
			goal = 35;
			x = 150 + (TYPE - 5) * 90;
			break;
		case 6:
			goal = 35;
			x = 150 + (TYPE - 5) * 90;
			break;
		case 7:
			goal = 35;
			x = 150 + (TYPE - 5) * 90;
			break;
		default:
			break;
		}
		m_angle = Xutils.getRad(m_pX, m_pY, x, goal);
		m_velocity = 36;
		setState(AUTO);
	}

	@Override
	public void onLogic(Actor[] actor, boolean collider) {
		super.updateAnim();
		// Speed is 0 while waiting, so the item stays put.
		if (m_velocity != 0)
			nextPosition();
		switch (curStatus) {
		case POPUP:
			// Starting at 12, the speed reaches 0 after 6 ticks. abs() then turns the upward
			// heading (-80 or -110) into its downward mirror.
			m_velocity -= 2;
			if (m_velocity <= 0) {
				m_angle = Math.abs(m_angle);
				setState(DOWN);
			}
			break;
		case DOWN:
			m_velocity += 2;
			// After 8 falling ticks (speed 2 to 16) the item stops.
			if (m_velocity >= 16) {
				m_velocity = 0;
				// When pricing() holds, every type except 4 skips waiting and flies straight to
				// its target.
				if (Property.pricing() && TYPE != 4) {
					setPosAuto();
				} else {
					Model.vTouch.add(this);
					setState(WAIT);
					millis.start();
				}
			}
			break;
		case WAIT:
			if (TYPE == 33) {
				if (bVisible && millis.updateMillis(2000)) {
					millis.reset();
					m_velocity = 36;
					setState(AUTO);
				}
			} else {
				if (millis.updateMillis(8000)) {
					millis.reset();
					setState(TIMEEND);
				}
			}
			break;
		case AUTO:
			_order = 201;
			// 当角度为正时，y>=goal
			// 为负时，y<=goal

			boolean flag;
			if (m_angle > 0) {
				flag = m_pY >= goal;
			} else {
				flag = m_pY <= goal;
			}
			// Leaving the screen by more than 20 px also counts as arrival, so a missed target
			// cannot leave the item flying forever.
			if (m_pY < -20 || m_pX < -20 || m_pX >= GameView.SCREEN_W + 20
					|| m_pY >= GameView.SCREEN_H + 20) {
				flag = true;
			}
			if (flag) {
				switch (TYPE) {
				case 0:
				case 1:
				case 2:
				case 3:
					Property.addGolds(TYPE);// 得到金币
					Model.music.soundPoolPlaying(DEF.MUSIC_GOLD);
					break;
				case 4:
					Model.music.soundPoolPlaying(DEF.MUSIC_ADD_LIVE);
					Property.recoverItemLive();// 回复回复药水
					break;
				case 5:
				case 6:
				case 7:
					Property.addOneItems(TYPE);// 增加数量
					Property.TOUCH_ITEMS++;
					Model.music.soundPoolPlaying(DEF.MUSIC_ADD_ITEM);
					break;
				default:
					Model.music.soundPoolPlaying(DEF.MUSIC_ADD_ITEM);
					break;
				}
				// Visible items leave through removeStack and set USE_RISEN; the rest use
				// removeActor.
				if (bVisible) {
					Property.USE_RISEN = true;
					Model.removeStack(this);
				} else {
					Model.removeActor(this);
				}
			}
			break;
		case TIMEEND:
			// Fades over 17 ticks, then drops out of vTouch as well as the actor list.
			alpha -= 15;
			if (alpha <= 0) {
				alpha = 0;
				Model.vTouch.remove(this);
				Model.removeActor(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		int pha = paint.getAlpha();
		paint.setAlpha(alpha);
		if (bmp != null) {
			// Translating to the top-left corner and then pre-scaling keeps the scaled bitmap
			// centred, because width and height are already scaled halves.
			matrix.setTranslate(m_pX - width, m_pY - height);
			matrix.preScale(scale, scale);
			canvas.drawBitmap(bmp, matrix, paint);
			matrix.reset();
		}
		super.onPaint(canvas, paint);
		paint.setAlpha(pha);
	}

	// 触屏处理：仅在等待状态下检测是否点中
	@Override
	public int onTouchEvent(MotionEvent event) {
		// Returns -1 outside WAIT; otherwise it sets bTouch when the touch point lies inside the
		// visible rect.
		if (curStatus != WAIT)
			return -1;
		int x = Model.getMotionEvent(event, true);
		int y = Model.getMotionEvent(event, false);
		GetRectVis();
		bTouch = _rectVis.contains(x, y);
		return curStatus;
	}

}
