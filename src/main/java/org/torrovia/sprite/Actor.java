package org.torrovia.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.torrovia.model.Model;
import org.torrovia.utils.Time;

/**
 * Base of everything on screen: position, motion, state and the current anim of its sprite.
 */
public abstract class Actor {
	public cSprite ani;
	// 绘制顺序
	public int _order;
	public float m_pX, m_pY;
	// 目标位置
	public float _posX, _posY;
	// 方向(度), 速度
	public float m_angle, m_velocity;
	public float scale = 1;
	public Matrix matrix;
	public int curStatus;
	public int point;
	public boolean bTouch, bVisible, bCollide, bClear;
	public Rect _rectVis = new Rect();
	public Time millis = new Time();
	// 当前动画, 帧
	public int _nCrtAnim, _nCrtAFrame;
	private int _nCrtTicks;
	private boolean bAnimEnded;
	private short[] rc = new short[4];

	public void setState(int state) {
		curStatus = state;
	}

	// 动画不同时才重新开始
	public void setAnimD(int anim) {
		if (anim != _nCrtAnim) {
			_nCrtAnim = anim;
			_nCrtAFrame = 0;
			_nCrtTicks = 0;
			bAnimEnded = false;
		}
	}

	/**
	 * One tick of the current anim; after its last aframe it loops and isAnimEnded turns true.
	 */
	public void updateAnim() {
		if (ani == null) {
			return;
		}
		if (++_nCrtTicks >= ani.GetAFrameTime(_nCrtAnim, _nCrtAFrame)) {
			_nCrtTicks = 0;
			if (++_nCrtAFrame >= ani.GetAFrames(_nCrtAnim)) {
				_nCrtAFrame = 0;
				bAnimEnded = true;
			}
		}
	}

	public boolean isAnimEnded() {
		return bAnimEnded;
	}

	// 当前帧在 m_pX, m_pY 的矩形
	public void GetRectVis() {
		if (ani == null) {
			return;
		}
		ani.GetAFrameRect(rc, _nCrtAnim, _nCrtAFrame, -1, 0, 0, 0);
		_rectVis.set((int) m_pX + rc[0], (int) m_pY + rc[1], (int) m_pX + rc[2],
				(int) m_pY + rc[3]);
	}

	public int getWidth(Rect r) {
		return r.width();
	}

	public int getHeight(Rect r) {
		return r.height();
	}

	// 沿 m_angle 移动 m_velocity
	public void nextPosition() {
		double a = Math.toRadians(m_angle);
		m_pX += m_velocity * Math.cos(a);
		m_pY += m_velocity * Math.sin(a);
	}

	public abstract void onLogic(Actor[] actor, boolean collide);

	public void onPaint(Canvas canvas, Paint paint) {
		if (ani != null) {
			ani.PaintAFrame(canvas, paint, _nCrtAnim, _nCrtAFrame, m_pX, m_pY, 0, 0, 0);
		}
	}

	/**
	 * Sets bTouch when the touch, in logical coordinates, falls in _rectVis.
	 */
	public int onTouchEvent(MotionEvent event) {
		bTouch = _rectVis.contains(Model.getMotionEvent(event, true),
				Model.getMotionEvent(event, false));
		return curStatus;
	}

	public void onCollide(Actor actor) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
