package com.dalsaria.menu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.dalsaria.Level;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

/**
 * The level tutorial Level keeps on its overlay stack. curStatus -1: none; 0-2 the steps shown
 * before play, a touch (onCollide) moves on and 3 closes them; 4 the closing message Level pushes
 * when the level is won, closed by a touch (-1). Only the first level has one.
 */
public class Cai extends Actor {
	// 教学: aim, charge, throw, (3 closed), closing message
	private String[][] text = {
			{ "触摸屏幕，魔法弹出现在手指下。", "按住拖动，把它移到想要的位置。" },
			{ "按住不放可以蓄力，", "魔法弹变大，威力也更强。" },
			{ "朝僵尸快速滑动手指后松开，", "魔法弹就飞出去了，还会在墙上反弹。" },
			null,
			{ "恭喜过关！", "消灭僵尸获得金币，去商店升级魔法吧。" } };
	private int ticks;
	private Paint paint;

	public Cai(int level) {
		setState(level == 0 ? 0 : -1);
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(20);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.SERIF);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	// 下一步
	@Override
	public void onCollide(Actor actor) {
		ticks = 0;
		setState(curStatus == 4 ? -1 : curStatus + 1);
	}

	/**
	 * all false drops the steps once they are closed; true drops the closing message too.
	 */
	public void clear(boolean all) {
		for (int i = 0; i < (all ? text.length : 3); i++)
			text[i] = null;
	}

	// the whole screen is touchable
	@Override
	public int onTouchEvent(MotionEvent event) {
		bTouch = true;
		return curStatus;
	}

	@Override
	public void onLogic(Actor[] actor, boolean collide) {
		ticks++;
	}

	@Override
	public void onPaint(Canvas c, Paint p) {
		if (curStatus < 0 || text[curStatus] == null)
			return;
		int x = GameView.SCREEN_W >> 1, y = GameView.SCREEN_H >> 1;
		c.drawARGB(128, 0, 0, 0);
		// the orb showing the step: under the finger, growing, flying up
		int t = ticks % 30;
		switch (curStatus) {
		case 0:
			Xutils.drawBitmap(c, p, Level.bitOrb[0], matrix, x - 60 + t * 4, y + 150, 1);
			break;
		case 1:
			Xutils.drawBitmap(c, p, Level.bitOrb[0], matrix, x, y + 150, 1 + t / 30f);
			break;
		case 2:
			Xutils.drawBitmap(c, p, Level.bitOrb[0], matrix, x, y + 200 - t * 10, 1);
			break;
		}
		paint.setColor(Color.WHITE);
		c.drawText(text[curStatus][0], x, y - 30, paint);
		c.drawText(text[curStatus][1], x, y, paint);
		paint.setColor(Color.YELLOW);
		c.drawText("点击屏幕继续", x, GameView.SCREEN_H - 30, paint);
	}
}
