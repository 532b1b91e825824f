/*
 * One row of the scrollable achievement list, indexed by status. The constructor and onCollide
 * both place the row at y = status*170+130 and recompute its progress text and finished badge from
 * Property, so onCollide also serves as a refresh; onLogic clamps m_pY between that resting place
 * and 1960 pixels above it.
 */
package com.dalsaria.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.dalsaria.Menu;
import com.dalsaria.Property;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Achieve extends Actor {

	Bitmap bitIcon, bitDesc;
	public Bitmap bitName;
	private Bitmap[] bitNum;
	int halfW, halfH;
	Path mPath;
	PathEffect effects;
	private String strTips;
	private int minY, maxY;
	private boolean bFinish;
	private Bitmap bitFinish;

	public Achieve(int status) {
		bitIcon = Xutils.getBitmap("achieve_icon_" + (status));
		bitName = Xutils.getBitmap("achieve_name_" + (status));
		bitDesc = Xutils.getBitmap("achieve_desc_" + (status));
		bitFinish = Menu.bmpAchieve[3];
		curStatus = status;

		halfW = GameView.SCREEN_W >> 1;
		halfH = GameView.SCREEN_H >> 1;
		mPath = new Path();
		m_pX = halfW;
		m_pY = status * 170 + 130;
		minY = (int) m_pY;
		// Example: status 0 gives minY 130 and maxY -1830, so the row can move up 1960 pixels from
		// its resting place.
		maxY = -(1960 - minY);
		scale = 1;
		bitNum = Menu.bmpAchieveNum;
		effects = new DashPathEffect(new float[] { 16, 16, 16, 16 }, 1);
		strTips = getString();
		bFinish = Property.vAchieve.elementAt(curStatus) > 1;
	}

	@Override
	public void onLogic(Actor[] actors, boolean bCollide) {

		if (m_pY <= maxY) {
			m_pY = maxY;
		} else if (m_pY >= minY) {
			m_pY = minY;
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint mPaint) {
		drawBitmap(canvas, mPaint, 160, m_pY, bitIcon);
		canvas.drawBitmap(bitName, 40, m_pY + 96, mPaint);
		canvas.drawBitmap(bitDesc, 130, m_pY + 10, mPaint);
		Xutils.drawNum(canvas, mPaint, strTips, halfW + 140, m_pY + 96, 16,
				bitNum);

		// Dashed brown frame 460 wide and 150 tall around the row; the path is reset after drawing
		// so the next frame does not add onto old segments.
		if (mPath != null) {
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(0xFF9F5A17);
			mPaint.setStrokeWidth(6);
			mPaint.setPathEffect(effects);
			mPath.moveTo(10, m_pY - 10);
			mPath.lineTo(470, m_pY - 10);
			mPath.lineTo(470, m_pY + 140);
			mPath.lineTo(10, m_pY + 140);
			mPath.lineTo(10, m_pY - 10);
			canvas.drawPath(mPath, mPaint);
			mPath.reset();
		}

		if (bFinish) {
			canvas.drawBitmap(bitFinish, halfW + 120, m_pY + 20, mPaint);
		}

	}

	@Override
	public void onCollide(Actor A) {
		m_pX = halfW;
		m_pY = curStatus * 170 + 130;
		strTips = getString();
		bFinish = Property.vAchieve.elementAt(curStatus) > 1;
	}

	/**
	 * Positions from the screen centre: x = halfW - width/2 - px, so a positive px moves left;
	 * e.g. halfW 240, width 100, px 160 gives x 30.
	 */
	private void drawBitmap(Canvas canvas, Paint mPaint, float px, float py,
			Bitmap bit) {
		float xs = halfW - (bit.getWidth() >> 1) - px;
		canvas.drawBitmap(bit, xs, py, mPaint);
	}

	/**
	 * Builds the progress text "current/max". Statuses 1-3 read vAchieveValue[0] capped at 100,
	 * 500 or 2000 (750 at status 2 shows 500/500); 8-10 read vAchieveValue[5] capped at 30, 50 or
	 * 100; 5-7 read vAchieveValue[status-4] against 3, 5 or 10 without capping; 13 reads
	 * vAchieveValue[4] against 3; 4, 11, 12 and 14 show 1/1 or 0/1 from vAchieve[status]; any
	 * other status uses vAchieve[0].
	 */
	private String getString() {
		int a = 0, max = 0;
		switch (curStatus) {
		case 5:
		case 6:
		case 7:
			a = Property.vAchieveValue.elementAt(curStatus - 5 + 1);
			int[] array = new int[] { 3, 5, 10 };
			max = array[curStatus - 5];
			break;
		case 8:
		case 9:
		case 10:
			a = Property.vAchieveValue.elementAt(5);
			int[] comboArray = new int[] { 30, 50, 100 };
			a = a >= comboArray[curStatus - 8] ? comboArray[curStatus - 8] : a;
			max = comboArray[curStatus - 8];
			break;
		case 1:
		case 2:
		case 3:
			int[] diArray = new int[] { 100, 500, 2000 };
			a = Property.vAchieveValue.elementAt(0);
			a = a >= diArray[curStatus - 1] ? diArray[curStatus - 1] : a;
			max = diArray[curStatus - 1];
			break;
		case 13:
			a = Property.vAchieveValue.elementAt(4);
			max = 3;
			break;
		case 14:
		case 4:
		case 11:
		case 12:
			a = Property.vAchieve.elementAt(curStatus) != 0 ? 1 : 0;
			max = 1;
			break;
		default:
			a = Property.vAchieve.elementAt(0) != 0 ? 1 : 0;
			max = 1;
			break;
		}
		return a + "/" + max;
	}
}
