/*
 * One page of the zombie book for a given status: a portrait, name, two descriptions, a trait
 * label and three rows of star icons, or just a lock image while bVisible is set. Name and main
 * description come through getDescIndex's status-to-image mapping and the star rows from getStr;
 * all bitmaps are loaded once in the constructor and onLogic does nothing.
 */
package com.dalsaria.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsaria.Menu;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class BooksZombies extends Actor {

	public Bitmap bmpZombie;
	private Bitmap bmpName, bmpDesc, bmpDesc2;
	Bitmap[] star;
	Bitmap property, texing, bmplock;
	int halfWidth = GameView.SCREEN_W >> 1;
	int halfHeight = GameView.SCREEN_H >> 1;
	String[] strStar;

	public BooksZombies(int status) {
		bmpZombie = Xutils.getBitmap("books_" + status);
		bmpDesc2 = Xutils.getBitmap("boos_desc_" + status);
		bmpDesc = Xutils.getBitmap("zombies_desc_" + getDescIndex(status));
		bmpName = Xutils.getBitmap("zombies_name_" + getDescIndex(status));
		star = new Bitmap[3];
		star[0] = Menu.bmpBooks[8];
		star[1] = Menu.bmpBooks[9];
		star[2] = Menu.bmpBooks[10];
		property = Menu.bmpBooks[7];
		texing = Menu.bmpBooks[6];
		bmplock = Menu.bmpBooks[5];
		strStar = getStr( status);

	}

	/**
	 * Each string is one row of icons drawn by drawStar, one icon per character; statuses not
	 * listed get rows 0, 0 and 00.
	 */
	private String[] getStr(int status) {
		String[] strArray = null;
		switch (status) {
		case 3:
			strArray = new String[] { "???", "???", "???" };
			break;
		case 8:
			strArray = new String[] { "0", "00", "00" };
			break;
		case 1:
			strArray = new String[] { "0", "0/", "0000" };
			break;
		case 5:
			strArray = new String[] { "00", "00/", "00" };
			break;
		case 6:
			strArray = new String[] { "000", "000/", "00" };
			break;
		case 4:
			strArray = new String[] { "00/", "0/", "000" };
			break;
		case 2:
			strArray = new String[] { "0000", "0000", "00" };
			break;
		case 7:
			strArray = new String[] { "00000", "0000", "000" };
			break;
		default:
			strArray = new String[] { "0", "0", "00" };
			break;
		}
		return strArray;
	}

	/**
	 * Maps status to the index used in the zombies_desc_ and zombies_name_ image names; an
	 * unlisted status such as 0 yields 0.
	 */
	private int getDescIndex(int status){
		int descIndex = 0;
		switch (status) {
		case 8:
			descIndex = 4;
			break;
		case 1:
			descIndex = 2;
			break;
		case 5:
			descIndex = 8;
			break;
		case 6:
			descIndex = 9;
			break;
		case 4:
			descIndex = 6;
			break;
		case 2:
			descIndex = 11;
			break;
		case 3:
			descIndex = 14;
			break;
		case 7:
			descIndex = 16;
			break;
		default:
			break;
		}
		
		return descIndex;
	}
	@Override
	public void onLogic(Actor[] actors, boolean bCollide) {
	}

	@Override
	public void onPaint(Canvas canvas, Paint mPaint) {
		// When bVisible is set, the page is locked and only the lock image is drawn.
		if (bVisible) {
			drawBitmap(canvas, mPaint, 0, 0, bmplock);
		} else {
			drawBitmap(canvas, mPaint, 0, 140, bmpName);
			drawBitmap(canvas, mPaint, 110, 80, bmpZombie);
			drawBitmap(canvas, mPaint, -30, 70, property);
			drawBitmap(canvas, mPaint, 0, -90, bmpDesc);
			canvas.drawBitmap(bmpDesc2, 120, halfHeight + 240, mPaint);
			drawBitmap(canvas, mPaint, 170, -240, texing);
			// Rows start 70 pixels above the centre and step down 35 pixels, each starting 70
			// pixels right of the centre.
			for (int i = 0; i < strStar.length; i++) {
				drawStar(canvas, mPaint, halfWidth + 70, halfHeight - 70 + i
						* 35, strStar[i]);
			}
		}

	}

	/**
	 * 以中心到x或y轴的距离绘制Bitmap; x,y为偏移量
	 */
	private void drawBitmap(Canvas canvas, Paint mPaint, float x, float y,
			Bitmap bit) {
		// Example: halfWidth 240, halfHeight 400, width 200, x 110, y 80 draws at (30, 320);
		// positive x moves left and positive y moves up.
		float xs = halfWidth - (bit.getWidth() >> 1) - x;
		float yz = halfHeight - y;
		canvas.drawBitmap(bit, xs, yz, mPaint);
	}

	private void drawStar(Canvas canvas, Paint mPaint, float x, float y,
			String str) {
		// Icons sit 28 pixels apart: '/' draws star[1], '?' draws star[2], any other character
		// star[0], so "0/" gives a star[0] then a star[1].
		for (int i = 0; i < str.length(); i++) {
			char asc = str.charAt(i);
			if (asc == '/') {
				canvas.drawBitmap(star[1], x + i * 28, y, mPaint);
			} else if (asc == '?') {
				canvas.drawBitmap(star[2], x + i * 28, y, mPaint);
			} else {
				canvas.drawBitmap(star[0], x + i * 28, y, mPaint);
			}
		}
	}

}
