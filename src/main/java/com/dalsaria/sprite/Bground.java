package com.dalsaria.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsaria.Property;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Bground extends Actor{

	Bitmap bmp;
	/**
	 * Level 7 loads bg_2 (7/3=2, 2%8=2) and level 24 wraps to bg_0. A negative level gives a name
	 * like bg_-1, because Java's % keeps the sign.
	 */
	public Bground(int level){
		_order = DEF.ORDER_FIRST;
		// one background image per three levels, cycling through eight images
		bmp = Xutils.getBitmap("bg_"+level/3 %8);
		m_pX = GameView.SCREEN_W>>1;
		m_pY = GameView.SCREEN_H>>1;
	}

	@Override
	public void onLogic(Actor[] eActor, boolean bCallStart) {
	}

	@Override
	public  void onPaint(Canvas canvas, Paint paint) {
		int vx = 0;
		int vy = 0;
		// shake the background while vibration is active
		if(Property.VIBRATE){
			vx = Xutils.RandomAtoB(-4, 5);
			vy = Xutils.RandomAtoB(-4, 5);
		}
		canvas.drawBitmap(bmp, vx, vy, paint);
	}

}
