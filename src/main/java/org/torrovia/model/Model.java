/*
 * Base for game screens. Every screen shares a static pool of up to 450 actors, whose freed slots
 * are reused through vActorFree, and a static stack of overlay actors. Each onLogic ticks the pool
 * and then rebuilds vPaintActor in draw order for onPaint. Touches are mapped to 480x800 game
 * coordinates and classified as DOWN, FLING or TABUP, with the fling speed and angle recorded;
 * while control is not RUN, a down is also routed to the stack's actors.
 */
package org.torrovia.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.dalsaria.LoadThread;
import com.dalsaria.MainActivity;
import com.dalsaria.Music;

import java.util.Stack;
import java.util.Vector;

import org.torrovia.sprite.Actor;
import org.torrovia.utils.Time;
import org.torrovia.utils.Xutils;

public abstract class Model {
	public static final int KEYDOWN_0 = 0;
	public static final int KEYDOWN_1 = 1;
	public static final int KEYDOWN_NULL = -1;

	public Model nextModel = null;
	// 最大动画
	public static final int MAX_ACTORS = 450;
	// 动画堆栈
	private static Stack<Actor> STA = new Stack<Actor>();
	private static Vector<Object> VE = new Vector<Object>();
	// 从0开始下标
	public static Actor[] vActor = new Actor[MAX_ACTORS];
	// 可用动画点
	public static Vector<Integer> vActorFree = new Vector<Integer>();
	public static Vector<Actor> vTouch = new Vector<Actor>();
	// 动画开始下标
	public static int actorNum = 0;
	public static int RUN = 0; // 执行
	public static int PAUSE_L = 1; // 暂停逻辑
	public static int PAUSE_P = 2; // 暂停画面重绘
	public static int PAUSE_P_L = 3; // 暂停
	// 声音
	public static Music music;
	public boolean bModel = false;
	public int point;
	// 点击事件
	public Actor eventActor = null;
	public Actor[] vPaintActor = new Actor[MAX_ACTORS];
	public int actorPaintNum;
	public static LoadThread loading;
	public boolean bFinish = false;

	public Model(int title) {
		setControl(RUN);
		// The VelocityTracker and the LoadThread are static, so only the first Model obtains or
		// starts them.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		keyDown = KEYDOWN_NULL;
		vVel = new Vector<Integer>();
		millis = new Time();
		if (loading == null) {
			loading = new LoadThread();
			loading.start();
		}
	}

	/**
	 * Any control value other than RUN sets bModel, which makes onDown route touches to the stack.
	 */
	public void setControl(int c) {
		point = c;
		if (point == RUN) {
			bModel = false;
		} else {
			bModel = true;
		}
	}

	public final void setModel(Model model) {
		nextModel = model;
	}

	/**
	 * Only control, the stack and VE are reset; the actor pool survives a model swap unless
	 * removeAllActor is called.
	 */
	public void clear() {
		setControl(RUN);
		STA.removeAllElements();
		VE.removeAllElements();
	}

	public void clearStack() {
		STA.removeAllElements();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public abstract int onCreate();

	/**
	 * Stack actors are tried from the bottom (index 0) up. The first one whose bTouch becomes true
	 * is kept as eventActor, and the actors after it get no event.
	 */
	protected final Actor onTouchEventStack(MotionEvent event) {
		if (!isEmpty()) {
			for (int i = 0; i < STA.size(); i++) {
				Actor actor = STA.elementAt(i);
				actor.onTouchEvent(event);
				if (actor.bTouch) {
					eventActor = actor;
					return actor;
				}
			}
		}
		return null;
	}

	protected final void onDownStack(MotionEvent event) {
		if (!isEmpty()) {
			for (int i = 0; i < STA.size(); i++) {
				Actor actor = STA.elementAt(i);
				actor.onTouchEvent(event);
				if (actor.bTouch) {
					eventActor = actor;
					return;
				}
			}
		}
	}

	protected final void onLogicStack() {
		if (!isEmpty()) {
			for (int i = 0; i < STA.size(); i++) {
				STA.elementAt(i).onLogic(null, false);
			}
		}
	}

	protected final void onPaintStack(Canvas canvas, Paint paint) {
		if (!isEmpty()) {
			for (int i = 0; i < STA.size(); i++) {
				STA.elementAt(i).onPaint(canvas, paint);
			}
		}
	}

	public static Stack<Actor> getStack() {
		return STA;
	}

	public static boolean isEmpty() {
		if (STA == null) {
			return true;
		} else {
			return STA.isEmpty();
		}
	}

	/**
	 * 加入类栈
	 */
	public static void pushStack(Actor actor) {
		if (actor != null) {
			STA.push(actor);
		}
	}

	/**
	 * 移除类栈
	 */
	public static void removeStack(Actor actor) {
		if (actor != null) {
			STA.removeElement(actor);
		}
	}

	/**
	 * 返回类栈顶端
	 */
	public static Actor peekStack() {
		if (isEmpty()) {
			return null;
		}
		return STA.peek();
	}

	public final boolean isPointInRect(int px, int py, Region _rect) {
		return _rect.contains(px, py);
	}

	public static int getMotionEvent(MotionEvent event, boolean is) {
		if (is) {
			int x = (int) event.getX();
			// Multiplying before dividing keeps precision: x 360 on a 720-wide display maps to 480
			// * 360 / 720 = 240.
			return GameView.SCREEN_W * x / MainActivity.WIDTH;
		} else {
			int y = (int) event.getY();
			return GameView.SCREEN_H * y / MainActivity.HEIGHT;
		}
	}

	/**
	 * 手机按键响应
	 */
	public boolean onKeyDown(KeyEvent event) {
		return false;
	}

	public static final int TABUP = 0;
	public static final int DOWN = 1;
	public static final int FLING = 2;
	// 获得点击
	public int curAction;
	static VelocityTracker mVelocityTracker;
	public float vel;
	public Vector<Integer> vVel;
	public float angle;

	/**
	 * 触摸屏鼠标事件
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (bFinish) {
			return false;
		}
		try {
			obtainVelocityTracker(event);
		} catch (Exception e) {
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onFling(event);
			break;
		case MotionEvent.ACTION_UP:
			onUp(event);
		case MotionEvent.ACTION_CANCEL: // a cancelled gesture ends without an up
			curAction = TABUP;
			vVel.removeAllElements();
			vel = 0;
			angle = 0;
			break;
		}
		return false;
	}

	// down
	public void onDown(MotionEvent event) {
		int x = getMotionEvent(event, true);
		int y = getMotionEvent(event, false);
		// vVel stores x, y pairs, and its first pair is the down point.
		vVel.addElement(x);
		vVel.addElement(y);
		curAction = DOWN;
		if (bModel) {
			onDownStack(event);
		}
	}

	// move
	public void onFling(MotionEvent event) {
		int mx = getMotionEvent(event, true);
		int my = getMotionEvent(event, false);
		vVel.addElement(mx);
		vVel.addElement(my);
		switch (curAction) {
		// 按下
		case DOWN:
			int dx = Math.abs(vVel.elementAt(0) - mx);
			int dy = Math.abs(vVel.elementAt(1) - my);
			// A move of more than 20 game pixels on either axis from the down point turns the
			// press into a fling.
			if (dx > 20 || dy > 20) {
				curAction = FLING;
			}
			break;
		// 移动
		case FLING:
			// p = size - 6 is the x of the point two samples before the newest, clamped to the
			// down point when fewer exist, so the angle follows only the last few samples.
			int n = vVel.size() - 1;
			int p = n - 5;
			if (p < 0) {
				p = 0;
			}
			// 角度
			angle = Xutils.getRad(vVel.elementAt(p), vVel.elementAt(p + 1), mx,
					my);
			break;
		}
	}

	// up
	public void onUp(MotionEvent event) {
		int mx = getMotionEvent(event, true);
		int my = getMotionEvent(event, false);
		switch (curAction) {
		// 移动
		case FLING:
			VelocityTracker velocityTracker = mVelocityTracker;
			// A unit of 10 gives pixels per 10 ms in raw screen coordinates, not game ones; vel is
			// the magnitude, so vx 3 and vy 4 give 5.
			velocityTracker.computeCurrentVelocity(10);
			int vy = (int) velocityTracker.getYVelocity();
			int vx = (int) velocityTracker.getXVelocity();
			vel = (int) Math.sqrt(Math.pow(vy, 2) + Math.pow(vx, 2));
			releaseVelocityTracker();
			// The up point is not stored in vVel, so p is counted back from the last move sample
			// instead.
			int n = vVel.size() - 1;
			int p = n - 5;
			if (p < 0) {
				p = 0;
			}
			// 角度
			angle = Xutils.getRad(vVel.elementAt(p), vVel.elementAt(p + 1), mx,
					my);
			break;
		}
	}

	/**
	 * Adds the motion event to the VelocityTracker.
	 * 
	 * @param event
	 *            The motion event that will be added to the VelocityTracker.
	 */
	private void obtainVelocityTracker(MotionEvent event) {
		mVelocityTracker.addMovement(event);
	}

	/**
	 * Clears the {@link VelocityTracker}.
	 */
	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.clear();
		}
	}

	/**
	 * Freed slots are reused oldest first; with no free slot and actorNum at 450, the actor is not
	 * added. actorNum never shrinks here, so onLogic walks every slot ever used.
	 */
	public static void addActor(Actor actor) {
		if (actor != null) {
			if (vActorFree.size() > 0) {
				vActor[vActorFree.elementAt(0)] = actor;
				vActorFree.remove(0);
			} else if (actorNum < MAX_ACTORS) {
				vActor[actorNum++] = actor;
			}
		}
	}

	public static void removeActor(Actor actor) {
		if (actor != null) {
			// Every slot holding the actor is freed. Removal during onLogic works because that
			// loop skips null slots.
			for (int i = 0; i < actorNum; i++) {
				if (vActor[i] == actor) {
					vActor[i] = null;
					vActorFree.addElement(i);
				}
			}
		}
	}

	public boolean onCondition(Actor actor) {
		return false;
	}

	public static void removeAllActor() {
		for (int i = 0; i < actorNum; i++) {
			vActor[i] = null;
		}
		actorNum = 0;
		vActorFree.removeAllElements();
	}

	public void addActorPaintList(Actor actor) {
		int pos = 0;
		// Insertion sort: lower _order paints first, and within an equal _order the smaller m_pY
		// paints first, so lower actors draw on top. For an equal m_pY the new actor goes before
		// the existing one.
		while ((pos < actorPaintNum)
				&& (((vPaintActor[pos]._order < actor._order)) || (((vPaintActor[pos]._order == actor._order)) && (vPaintActor[pos].m_pY < actor.m_pY)))) {
			pos++;
		}
		for (int i = actorPaintNum; i > pos; i--) {
			vPaintActor[i] = vPaintActor[i - 1];
		}
		vPaintActor[pos] = actor;
		actorPaintNum++;
	}

	public boolean collisionFree() {
		return false;
	}

	public int keyDown;
	public Time millis;

	public void onLogic() {
		// PAUSE_L and PAUSE_P_L skip both the ticks and the paint-list rebuild, so painting
		// repeats the last list. An actor appended with actorNum++ during the tick loop is ticked
		// in the same pass, while one placed in a freed slot behind i waits a frame.
		if (point == PAUSE_L || point == PAUSE_P_L) {
		} else {
			for (int i = 0; i < actorNum; i++) {
				if ((vActor[i] != null) && (!onCondition(vActor[i]))) {
					vActor[i].onLogic(vActor, collisionFree());
				}
			}
			actorPaintNum = 0;
			for (int i = 0; i < actorNum; i++) {
				if (vActor[i] != null) {
					addActorPaintList(vActor[i]);
				}
			}
		}
	}

	public void onPaint(Canvas canvas, Paint paint) {
		// With painting paused nothing is drawn, so GameView's buffer keeps showing the last
		// frame.
		if (point == PAUSE_P || point == PAUSE_P_L) {
		} else {
			canvas.drawColor(Color.BLACK);
			for (int i = 0; i < actorPaintNum; i++) {
				vPaintActor[i].onPaint(canvas, paint);
			}
		}
	}
}
