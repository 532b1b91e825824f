/*
 * Number display that shows random values of the same digit count for one second, then settles on
 * the real value. All of the work happens while bVisible is false; bCollide is reused to record
 * that the timer has started.
 */
package com.dalsaria.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

public class NumEffect extends Actor {
	
	private int digit, value, count;
	private String suffix;

	public NumEffect(cSprite os, float x, float y,int value, String str) {
		ani = os;
		m_pX = x;
		m_pY = y;
		this.value = value;
		setAnimD(9);
		// Digit count picks the random range, e.g. 45 has 2 digits and rolls within 10..100.
		digit = String.valueOf(value).length();
		suffix = str;
	}

	@Override
	public void onLogic(Actor[] actor, boolean collider) {
		if (!bVisible) {
			// bCollide acts as the flag that the one-second timer has started.
			if(!bCollide){
				millis.start();
				bCollide= true;
			}
			if (digit == 2) {
				count = Xutils.RandomAtoB(10, 100);
			} else if (digit == 3) {
				count = Xutils.RandomAtoB(100, 1000);
			}else{
				// Every other digit count rolls within 0..10.
				count = Xutils.RandomAtoB(0, 10);
			}
			// After 1 s the rolling stops at value, and bVisible = true ends all further updates.
			if (millis.updateMillis(1000)) {
				millis.reset();
				count = value;
				bVisible = true;
			}
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint p) {
		if(suffix != null){
			// Drawn with the current animation and a digit spacing of 25.
			Xutils.drawNum(canvas, p, count+suffix, _nCrtAnim, m_pX, m_pY, 25, ani);
		}else{
			Xutils.drawNum(canvas, p, "" + count, _nCrtAnim, m_pX, m_pY, 25, ani);
		}
	}

}
