/*
 * Hosts the game loop: one thread alternates between drawing the current Model into a fixed
 * 480x800 bitmap, which is stretched to the display, and ticking its logic, at most 30 frames a
 * second. Touch handling on the UI thread and each logic tick are serialized on lock. A Model
 * hands off to another by setting nextModel, which onLogic swaps in.
 */
package org.torrovia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalsaria.MainActivity;
import com.dalsaria.Music;

public abstract class GameView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	// 最大帧速率
	private static final int MAX_FPS = 30;
	// 屏幕宽度
	public static int SCREEN_W;
	// 屏幕高度
	public static int SCREEN_H;
	private Thread thread = new Thread(this);
	public SurfaceHolder sfh;
	public Canvas canvas;
	// 双缓冲
	public Bitmap buffer;
	public Paint buf_paint;
	public Canvas buf_canvas;
	public Paint paint;
	public Model model;
	public boolean bExit;
	public boolean bPause;
	byte[] lock = new byte[0];

	public GameView(Context context) {
		super(context);
		sfh = getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		this.setLongClickable(true);
		setFocusableInTouchMode(true);
		setFocusable(true);
		SCREEN_H = 800;
		SCREEN_W = 480;
		buffer = Bitmap.createBitmap(SCREEN_W, SCREEN_H,
				Bitmap.Config.ARGB_8888);
		buf_paint = new Paint();
		buf_paint.setAntiAlias(true);
		buf_paint.setColor(Color.WHITE);
		buf_canvas = new Canvas(buffer);
		paint = new Paint();
		// The run loop continues only while bExit is true.
		bExit = true;
		bPause = false;
	}

	// 创建完调用
	public void surfaceCreated(SurfaceHolder holder) {
		Music.setVolControlStream();
		// A Thread can be started only once, so after the first surface the loop is only unpaused.
		if (thread.isAlive()) {
			bPause = false;
		} else {
			thread.start();
		}
	}

	// 改变完调用
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	// 销毁完调用
	public void surfaceDestroyed(SurfaceHolder holder) {

		Log.i("vpx", "(surfaceDestroyed)");
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (bPause) {
			return false;
		}
		synchronized (lock) {
			try {
				model.onTouchEvent(event);
				// wait releases lock for up to 50 ms, giving the game thread a chance to run a
				// tick before this touch handler returns.
				lock.wait(50);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			model.onKeyDown(event);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onDraw() {
		try {
			onPaint(buf_canvas);
			// lockCanvas gives null while the surface is unavailable; that frame is then not
			// shown, but the buffer still holds it.
			canvas = sfh.lockCanvas(null);
			if (canvas != null) {
				canvas.drawBitmap(buffer, null, //
						new Rect(0, 0, MainActivity.WIDTH, MainActivity.HEIGHT),
						paint);
				sfh.unlockCanvasAndPost(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("(onDraw)vpx", e.toString());
		}
	}

	public void onPause() {
		bPause = true;
		if (model != null) {
			model.onPause();
		}
	}

	public void onResume() {
		bPause = false;
		if (model != null) {
			model.onResume();
		}
	}

	public void run() {
		while (bExit) {
			long startTime = System.currentTimeMillis();
			onDraw();
			onLogic();
			// Frames are padded to 1000 / 30 = 33 ms by yielding, so a 12 ms frame spins until 33
			// ms have passed; a frame measured at 0 ms skips the wait.
			long endTime = System.currentTimeMillis();
			// 时间差
			long dTime = endTime - startTime;
			// 逻辑画面执行所花消费时间(ms)
			while (dTime > 0 && dTime < (1000 / MAX_FPS)) {
				// 线程切换
				Thread.yield();
				endTime = System.currentTimeMillis();
				dTime = endTime - startTime;
			}
		}
	}

	public void onLogic() {
		// A touch (onTouchEvent) and a tick never run at once.
		synchronized (lock) {
			try {
				if (bPause) {
					return;
				}
				if (model != null) {
					model.onLogic();
					Model next = model.nextModel;
					if (next != null) {
						// The old model is cleared before the swap, and the new one gets its first
						// tick in the same frame.
						model.clear();
						model = next;
						model.onLogic();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onPaint(Canvas canvas) {
		if (bPause) {
			return;
		}
		if (model != null) {
			model.onPaint(canvas, buf_paint);
		}
	}

}
