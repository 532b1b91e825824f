/*
 * Popup for a newly earned achievement. Constructing it pays 500 gold, capped at 9999999, records
 * the achievement through Property.setAchieve, and borrows the name bitmap from
 * Menu.achieve[status], which must already exist. A top banner slides from y -30 to mid-screen
 * while a bottom banner mirrors it; onCollide sends it back to -30, and on arrival it sets
 * Property.bAchieve and removes itself.
 */
package com.dalsaria.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dalsaria.Menu;
import com.dalsaria.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class AchieveTips extends Actor {

	Bitmap[] bitArray;
	Bitmap bitName, bitDesc;
	int _type, halfW, halfH;
	int dis;
	String strGold;

	public AchieveTips(int status) {
		_order = 200;
		halfW = GameView.SCREEN_W >> 1;
		halfH = GameView.SCREEN_H >> 1;
		ani = Menu.sprShopValue;
		bitArray = Menu.bmpAchieve;
		bitName = Menu.achieve[status].bitName;
		m_pY = -30;
		m_pX = halfW;
		_posY = halfH;
		// Half the banner height plus 6, used to offset both banners from m_pY.
		dis = (bitArray[4].getHeight() >> 1) + 6;
		_rectVis = new Rect(0, 0, GameView.SCREEN_W, GameView.SCREEN_H);
		strGold = "500";
		Property.GOLD += 500;
		Property.GOLD = Property.GOLD >= 9999999 ? 9999999 : Property.GOLD;
		Property.setAchieve(status);

	}

	@Override
	public void onLogic(Actor[] actors, boolean bCollide) {
		m_pY = Xutils.spread((int) m_pY, (int) _posY);

		// Removal waits until m_pY equals _posY exactly, so only after the slide back to -30 has
		// finished.
		if (bClear && m_pY == _posY) {
			Property.bAchieve = true;
			Model.removeActor(this);
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint mPaint) {
		float cur = m_pY - dis;
		drawBitmap(canvas, mPaint, 0f, cur, bitArray[4]);
		drawBitmap(canvas, mPaint, 0f, cur + 10, bitName);
		drawBitmap(canvas, mPaint, 160f, cur + 10, bitArray[5]);
		drawBitmap(canvas, mPaint, -160f, cur + 10, bitArray[6]);

		// Mirror of the top banner: as m_pY moves from -30 toward the middle, this one rises from
		// below the screen.
		cur = GameView.SCREEN_H - m_pY + dis;
		drawBitmap(canvas, mPaint, 0f, cur, bitArray[4]);
		drawBitmap(canvas, mPaint, 120f, cur, bitArray[7]);
		ani.PaintAFrame(canvas, mPaint, 0, 0, halfW - 30, cur + 25, 0, 0, 0);
		Xutils.drawNum(canvas, mPaint, strGold, 14, halfW + 50, cur + 25, 19,
				ani);

	}

	@Override
	public void onCollide(Actor A) {
		_posY = -30;
		bClear = true;
	}

	private void drawBitmap(Canvas canvas, Paint mPaint, float px, float py,
			Bitmap bit) {
		float xs = halfW - (bit.getWidth() >> 1) - px;
		canvas.drawBitmap(bit, xs, py, mPaint);
	}

	@Override
	public int onTouchEvent(MotionEvent me) {
		// Touches are ignored with -1 while sliding or leaving; otherwise any touch on screen sets
		// bTouch and curStatus is returned.
		if (bClear || m_pY != _posY) {
			return -1;
		}
		int x = Model.getMotionEvent(me, true);
		int y = Model.getMotionEvent(me, false);

		bTouch = _rectVis.contains(x, y);

		return curStatus;
	}
	
	
}
