package com.dalsaria.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalsaria.Level;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

/**
 * A short message over the field that removes itself: new Tips() says there is not enough magic
 * (Level shows it again with onCollide), new Tips(round) opens an unlimited round with "Round N"
 * (Level.bitUnlimited 6 and Level.bitNum) and then "Go!" (Level.bitUnlimited 8).
 */
public class Tips extends Actor {
	// frames (30 a second) the message shows before fading, and the "Go!" of a round
	private static final int SHOW = 30, ROUND = 45, GO = 20;
	private int round, ticks, alpha;
	private Paint paint;

	public Tips() {
		_order = 300;
		paint = new Paint();
		// drawn as Loading draws its tips
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(20);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.SERIF);
		paint.setTextAlign(Paint.Align.CENTER);
		setState(0);
	}

	public Tips(int round) {
		_order = 300;
		this.round = round;
		matrix = new Matrix();
		scale = 0.3f;
		alpha = 255;
		setState(1);
	}

	// shows the no-magic hint again from the start
	@Override
	public void onCollide(Actor actor) {
		Model.removeActor(this);
		ticks = 0;
		alpha = 255;
	}

	@Override
	public void onLogic(Actor[] actor, boolean collide) {
		ticks++;
		if (curStatus == 1) {
			// 放大到原大小
			scale = Math.min(1, scale + 0.1f);
			if (ticks >= ROUND + GO)
				Model.removeActor(this);
		} else if (ticks > SHOW) {
			alpha -= 15;
			if (alpha <= 0)
				Model.removeActor(this);
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint p) {
		int x = GameView.SCREEN_W >> 1, y = GameView.SCREEN_H >> 1;
		if (curStatus == 1) {
			if (ticks < ROUND) {
				Xutils.drawBitmap(canvas, p, Level.bitUnlimited[6], matrix, x, y - 40, scale);
				if (scale == 1)
					Xutils.drawNum(canvas, p, "" + round, x, y + 30, 25, Level.bitNum);
			} else {
				Xutils.drawBitmap(canvas, p, Level.bitUnlimited[8], matrix, x, y, scale);
			}
			return;
		}
		// 魔法不足
		paint.setAlpha(Math.max(alpha, 0));
		canvas.drawText("魔法值不足！稍等恢复，或切换其他魔法弹。", x, y, paint);
	}
}
