/*
 * Drives one on-screen game element whose status code, fixed at construction, picks its sprite,
 * layout, per-frame logic and drawing: small buttons (0–4), magic orbs (5), the life orb (6),
 * pause-menu buttons (20–27), sliding fail and success panels (40–44), the default image overlay
 * (45), unlimited-mode screens (46–48) and a bitmap button (49). The constructor chooses `ani`
 * through setcSprite and a frame through getAnim, then sets up per-status state. onLogic advances
 * slides, timers and scales each frame, and onPaint draws. onTouchEvent sets bTouch when the touch
 * falls inside `_rectVis`, which switches buttons to their pressed frame. Panels 40, 43 and 44
 * push their follow-up GameUi buttons onto Model's stack once their animation ends.
 */
package com.dalsaria.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalsaria.Level;
import com.dalsaria.Property;

import java.util.Vector;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

/**
 * Game ui 
 */
public class GameUi extends Actor {
	/**
	 * Frame indices into the sprite sets, so values repeat across sprites; for each button the
	 * pressed frame is the next index after its normal one.
	 */
	private final int GOON 				= 1;
	private final int AGAIN 			= 3;
	private final int MUSIC 			= 5;
	private final int EXIT 				= 7;
	private final int EXIT_2 			= 9;
	private final int AGAIN_2 		= 10;
	private final int YES 				= 11;
	private final int NO 				= 13;
	private final int LIVE_BLACK 	= 9;
	private final int TOUCH_RIGHT_BLACK 	= 7;
	private final int F_AGAIN 		= 0;
	private final int F_EXIT 			= 2;
	private final int F_SUCC_NEXT = 4;
	private final int PAUSE 			= 0;
	private final int ITEM_0      = 2;
	private final int ITEM_1      = 3;
	private final int ITEM_2      = 4;
	private final int SKILL_0     = 5;
	
	/**
	 * Circle inscribed in `_rectVis`, used as a clip so only the orb's disc is darkened.
	 */
	private Path livePath;
	/**
	 * halfW and halfH keep the screen centre for statuses 47–49.
	 */
	private int radius, halfW, halfH;
	
	/**
	 * Set by onFlingAnimation or onDown and consumed once by the next onLogic call for status 5.
	 */
	private boolean bAnimation;
	/**
	 * True when the unlimited score beats the stored best; enables the shrinking badge drawn with
	 * scale2.
	 */
	private boolean bScale;

	private float scale2;
	/**
	 * Set when `_rectVis` is built by hand, so onTouchEvent must not recompute it with GetRectVis.
	 */
	private boolean bUseRect;

	/**
	 * Values revealed one by one in status 44 and all shown at once in status 48.
	 */
	private Vector<Integer> vCount;
	private NumEffect num1, num2, num3;
	/**
	 * How many vCount entries status 44 has revealed so far.
	 */
	private int nCount;

	private Bitmap[] bitArray, bitNum;
	private Bitmap bmpUnlimit;

	/**
	 * While true, the success panel ignores touches and never draws its button frame.
	 */
	private boolean bNext;
	cSprite sprite;
	/**
	 * Slot index taken from Property.ANIMATION_INDEX; it picks the orb's sprite, its start slot
	 * and its magic ratio.
	 */
	public int orbType;
	
	/**
	 * Status 45 sets no sprite; onPaint only dims the screen and draws Level.useRisen.
	 */
	public GameUi () {
		_order = 200;
		setState(45);
	}
	
	public GameUi (int status) {
		_order = 200;
		setState(status);
		setcSprite(status);
		int nAnim = getAnim();
		setAnimD(nAnim);
		// Centre of the screen, e.g. an 800×480 screen gives (400, 240); GetRectVis then builds
		// the bounds around it.
		m_pX = (GameView.SCREEN_W >> 1) ;
		m_pY = (GameView.SCREEN_H >> 1);
		GetRectVis();
		switch (status) {
		case 5:
			matrix = new Matrix();
			scale = 1.0f;
			// setcSprite has already read ANIMATION_INDEX before this increment, so successive
			// orbs take slots 0, 1, 2 in creation order and their sprites match orbType.
			orbType = Property.ANIMATION_INDEX;
			setFlingAnimation(orbType, true);
			Property.ANIMATION_INDEX++;
			break;
		case 6:
			livePath= new Path();
			radius = getWidth(_rectVis) >> 1;
			int startX = _rectVis.left + radius;
			int startY = _rectVis.bottom - radius;
			livePath.moveTo(startX, startY);
			RectF r= new RectF(_rectVis);
			// A full 360° arc over the bounding rect makes the clip circle.
			livePath.addArc(r, 360, 360);
			break;
		case 40:
		case 43:
			bVisible = true;
			int nHeight = getHeight(_rectVis) ;
			// The slide target sits a full height (43) or half height (40) above centre. Example:
			// height 200 and centre 240 give target 40 and start -200 for 43, and target 140 and
			// start -100 for 40.
			_posY = (m_pY - (
					status == 43 ?  
									nHeight  :
										nHeight>>1));
			// start above the screen and slide down to _posY
			m_pY = -((status == 43 ?  
					nHeight : nHeight>>1));
			break;
		case 44:
			// Four values revealed in order: stars, efficiency clamped to at least 0, maximum
			// combo level and zombie count; results are saved right away.
			vCount = new Vector<Integer>();
			int stars = Property.getPassStar();
			Property.setLevelStar(stars);
			final int efficiency = Property.getEfficiency();
			final int LIVE_EFF = efficiency <= 0 ? 0 : efficiency;
			final int COMBO_LV = Property.COMBO_MAX_LV; 
			vCount.add(stars);
			vCount.add(LIVE_EFF);
			vCount.add(COMBO_LV);
			vCount.add(Property.ZOMBIES_VALUE);
			nCount = 0;
			bVisible = true;
			_posX = m_pX;
			_posY = m_pY;
			// `_posY` keeps the panel row for drawing, while m_pY moves the button frame 150 px
			// lower; the number rows sit 60 px apart at x+70.
			m_pY += 150; 
			num1 = new NumEffect(ani, _posX + 70, _posY + 8, LIVE_EFF, null);
			num2 = new NumEffect(ani, _posX + 70, _posY + 68, COMBO_LV, null);
			num3 = new NumEffect(ani, _posX + 70, _posY + 128, Property.ZOMBIES_VALUE,"/" + Property.ZOMBIES_MAX_VALUE);
			millis.start();
			bNext = Property.onNextLevel(true);
			Property.achieveCount(LIVE_EFF, COMBO_LV);
			Property.save();
			break;
		case 46:
			bVisible = true;
			bmpUnlimit = Level.bitUnlimited[1];
			// onLogic grows scale from 0.3 to 1.
			scale = 0.3f;
			Property.passUnlimited();
			Property.save();
			break;
		case 47:
		case 48:
			bitArray = Level.bitUnlimited;
			bitNum = Level.bitNum;
			bUseRect = true;
			scale = 0.3f;
			halfW = (int)m_pX;
			halfH = (int)m_pY;
			m_pX = halfW;
			m_pY = halfH;
			_rectVis = new Rect();
			boolean bExit = status == 47;
			// Button 47 sits 100 px right of and 180 px below centre, and 48's frame 5 sits 100 px
			// left. Example: centre (400, 240) with a 120×60 bitmap gives x 500, y 420 and a touch
			// rect of 440..560 × 390..450.
			int _x = bExit ? (halfW + 100) : (halfW - 100);
			int _y = halfH + 180; 
			int anim = bExit ? 7 : 5;
			_rectVis.set(_x - (bitArray[anim].getWidth()>>1), _y - (bitArray[anim].getHeight()>>1), 
									_x + (bitArray[anim].getWidth()>>1), _y + (bitArray[anim].getHeight()>>1));
			if (!bExit) {
				vCount = new Vector<Integer>();
				// The current and best unlimited values are stored plus one for display.
				vCount.add(Property.unlimitedValue + 1);
				vCount.add(Property.unlimitedHistoryValue + 1);
				vCount.add(Property.COMBO_MAX_LV);
				vCount.add(Property.ZOMBIES_VALUE);
				scale2 = 2.0f;
				Property.achieveCount(-1, Property.COMBO_MAX_LV);
				bScale = (Property.unlimitedValue > Property.unlimitedHistoryValue);
				Property.save();
			}
			break;
		case 49:
			// The button sits 130 px below centre; its rect follows frame 0 or frame 1, whichever
			// bTouch selects.
			bitArray = Level.bitSms;
			bUseRect = true;
			halfW = (int)m_pX;
			halfH = (int)m_pY;
			m_pX = halfW;
			m_pY = halfH + 130;
			_rectVis = new Rect();
			_rectVis.set((int)m_pX - (bitArray[!bTouch ? 0 : 1].getWidth()>>1), (int)m_pY - (bitArray[!bTouch ? 0 : 1].getHeight()>>1), (int)m_pX + 
							(bitArray[!bTouch ? 0 : 1].getWidth()>>1), ((int)m_pY + (bitArray[!bTouch ? 0 : 1].getHeight()>>1)));
			scale = 1.0f;
			break;
		default:
			break;
		}
	}
	/**
	 * Only orbs (5 and 6) also set sprite, which supplies their under and over frames.
	 */
	private void setcSprite(int status) {
		switch (status) {
		case 5:
			ani = Level.sprPixOrb[Property.ANIMATION_INDEX];
			sprite = Level.sprUi;
			break;
		case 6:
			ani = Level.sprPixOrb[Level.sprPixOrb.length - 1];
			sprite = Level.sprUi;
			break;
		case 20: case 21: case 22: case 23: 
		case 24: case 25: case 26: case 27:
			ani = Level.sprMenu;
			break;
		case 41: case 42: case 44:
			ani = Level.sprFMenu[0];
			break;
		case 40: case 43: 
			ani = Level.sprFMenu[status == 40 ? 2 : 1];
			break;
		default:
			ani = Level.sprUi;
			break;
		}
	}
	
	/**
	 * Returns the frame for curStatus and bTouch; statuses 5, 6, 40 and 43, and unknown statuses,
	 * use frame 0.
	 */
	private final int getAnim() {
		int anim =0;
		switch (curStatus) {
		case 5: case 6: case 40: case 43: 
			return anim;
		case 0:
			anim = !bTouch ? PAUSE : PAUSE + 1;
			break;
		case 1:
			anim = ITEM_0;
			break;
		case 2:
			anim = ITEM_1;
			break;
		case 3:
			anim = ITEM_2;
			break;
		case 4:
			anim = SKILL_0;
			break;
		case 20:
			anim = bTouch ? GOON + 1 : GOON;
			break;
		case 21:
			anim = bTouch ? AGAIN + 1 : AGAIN;
			break;
		case 22:
			anim = bTouch ? MUSIC + 1 : MUSIC;
			break;
		case 23:
			anim = bTouch ? EXIT + 1 : EXIT;
			break;
		case 24: case 26:
			anim = bTouch ? YES + 1 : YES;
			break;
		case 25: case 27:
			anim = bTouch ? NO + 1 : NO;
			break;
		case 41:
			anim = !bTouch ? F_AGAIN : F_AGAIN + 1;
			break;
		case 42:
			anim = !bTouch ? F_EXIT : F_EXIT + 1;
			break;
		case 44:
			anim = bTouch ? F_SUCC_NEXT + 1 : F_SUCC_NEXT;
			break;
		default:
			break;
		}
		return anim;
	}
	/**
	 * Translates by screen·(1−s), then scales by s. Example: 800×480 with s 0.7 gives translate
	 * (240, 144), so (x, y) maps to (240+0.7x, 144+0.7y). The slide target is also stored.
	 */
	private void onMatrix(Matrix m, float s, float m_pX, float m_pY) {
		int cx = (GameView.SCREEN_W - (int)(GameView.SCREEN_W * s));
		int cy = (GameView.SCREEN_H - (int)(GameView.SCREEN_H * s));
		m.setTranslate(cx, cy);
		m.preScale(s, s);
		_posY = m_pY;
		_posX = m_pX;
	}
	/**
	 * Only orbs react; the angle is handled on the next onLogic call.
	 */
	public void onFlingAnimation(float angle) {
		if (curStatus == 5) {
			m_angle = angle;
			bAnimation = true;
		}
	}
	public void onDown(float angle) {
		// -1 means no angle was supplied.
		if (angle!=-1) {
			m_angle = angle;
			bAnimation = true;
		}
	}
	/**
	 * Slot 0 is the centre at scale 1, slot 1 is up-right at 0.7 and slot 2 is left at 0.7. With
	 * bFirst the orb is placed immediately and its order set; otherwise only the target `_pos`
	 * changes and onLogic slides there.
	 */
	public void setFlingAnimation(int slot, boolean bFirst) {
		if (curStatus != 5) return;
		float m_pX_ = 0, m_pY_ = 0;
		int pX = GameView.SCREEN_W >> 1;
		int pY = GameView.SCREEN_H >> 1;
		switch (slot) {
		case 0:
			if (bFirst) {
				m_pX = pX;
				m_pY = pY;
				m_pX_ = m_pX;
				m_pY_ = m_pY;
				_order = 200;
			}else{
				_posX = pX;
				_posY = pY;
				m_pX_ = _posX;
				m_pY_ = _posY;
			}
			scale = 1.0f;
			break;
		case 1:
			if (bFirst) {
				m_pX = pX + (getWidth(_rectVis)>>2);
				m_pY = pY - getHeight(_rectVis);
				m_pX_ = m_pX;
				m_pY_ = m_pY;
				_order = 199;
			}else{
				_posX = pX + (getWidth(_rectVis)>>2);
				_posY = pY - getHeight(_rectVis);
				m_pX_ = _posX;
				m_pY_ = _posY;
			}
			scale = 0.7f;
			break;
		case 2:
			if (bFirst) {
				m_pX = pX - getWidth(_rectVis);
				m_pY = pY;
				m_pX_ = m_pX;
				m_pY_ = m_pY;
				_order = 199;
			}else{
				_posX = pX - getWidth(_rectVis);
				_posY = pY;
				m_pX_ = _posX;
				m_pY_ = _posY;
			}
			scale = 0.7f;
			break;
		default:
			break;
		}
		onMatrix(matrix, scale, m_pX_, m_pY_);
		// point records the occupied slot for the two-slot swap.
		point = slot;
		if (bFirst) {
			ani = Level.sprPixOrb[orbType];
			this.setAnimD(0);
		}
		GetRectVis();
	}
	// swaps the orb between the two given slots
	private void setFlingAnimation(int slotA, int slotB, boolean bFlag) {
		// An orb in either slot moves to the other one; an orb in a third slot is left alone, so
		// every orb can get the same call.
		if (point == slotB) {
			setFlingAnimation(slotA, false);
			if (bFlag)	
				_order = 199;
		} else if(point == slotA){
			setFlingAnimation(slotB, false);
			if (bFlag)	
				_order = 200;
		}
	}
	@Override
	public void onLogic(Actor[] objects, boolean bCheck) {
		switch (curStatus) {
		case 5:
			if (bAnimation) {
				// Angle ranges select the swap: (-135, -45] swaps 0/1, [45, 135) swaps 1/0, (-45,
				// 45] swaps 2/0, and any other angle swaps 0/2. Property.onLockIndex gates each
				// swap. Example: 90° takes the second branch.
				if (m_angle > -135 && m_angle <= -45) {
					if (Property.onLockIndex(4)) {	
						setFlingAnimation(0, 1, false);	
					}
				}else
					if (m_angle < 135 && m_angle >= 45 ) {
					if (Property.onLockIndex(4)) {	
							setFlingAnimation(1, 0, true);	
					}
				}else
					if (m_angle > -45 && m_angle <= 45 ) {
					if (Property.onLockIndex(5)) 
						setFlingAnimation(2, 0, true);
				}else 
					if (Property.onLockIndex(5)){
					setFlingAnimation(0, 2, false);
				}
				// Scale 1 means the centre slot, so this orb becomes Property.ORB_TYPE.
				if (scale == 1)	{
					Property.ORB_TYPE = orbType;
				}
				bAnimation = false;
			}
			// Xutils.spread steps toward the target each frame; on arrival the order is set from
			// scale, 199 for side slots and 200 for the centre.
			if (m_pY != _posY || m_pX != _posX) {
				m_pY = Xutils.spread((int)m_pY, (int)_posY); 
				m_pX = Xutils.spread((int)m_pX, (int)_posX);
			}else{
				if (scale<1) {
					_order = 199;
				} else {
					_order = 200;				
				}
			}
			break;
		case 40:
			if (bVisible) {
				m_pY = Xutils.spread((int)m_pY, (int)_posY); 
				// Once the panel stops sliding, its buttons are pushed exactly once, because
				// bVisible is cleared.
				if (m_pY == _posY) {
					Model.pushStack(new GameUi(41));
					Model.pushStack(new GameUi(42));
					Model.pushStack(new GameUi(49));
					bVisible = false;
				}
			}
			break;
		case 43:
			if (bVisible) {
				m_pY = Xutils.spread((int)m_pY, (int)_posY); 
				if (m_pY == _posY) {
					Model.pushStack(new GameUi(44));
					bVisible = false;
				}
			}
			break;
		case 44:
			// One more entry appears each 500 ms; after the last, the exit button (42) is pushed
			// 150 px below centre, only once, because nCount no longer passes the check.
			if (nCount < vCount.size()) {
				if(millis.updateMillis(500)){
					millis.reset();
					millis.start();
					nCount++;
				}
				if (nCount >= vCount.size()) {
					nCount = vCount.size();
					// onTouchEvent reacts only while bVisible and bNext are both false.
					bVisible = bNext;
					GameUi ui2 = new GameUi(42);
					ui2.m_pY = (GameView.SCREEN_H >> 1) + 150;
					Model.pushStack(ui2);
				}
			}
			break;
		case 46:
			// Scale grows 0.1 per frame until it reaches 1; the timer starts once, and 1000 ms
			// later bClear is set.
			if (!bCollide) {
				scale+=0.1f;
				if (scale >= 1) {
					scale = 1;
					bCollide = true;
					millis.start();
				}
			}
			if (millis.updateMillis(1000)) {
				millis.reset();
				bClear = true;
			}
			break;
		case 47:
		case 48:
			scale += 0.1f;
			if (scale>=1) {
				scale = 1;
			}
			if (curStatus == 48) {
				// Once fully grown with a new record, scale2 shrinks from 2 to 1 in 0.1 steps.
				if (bScale && scale == 1) {
					scale2 -= 0.1f;
					if (scale2 <= 1) {
						scale2 = 1;
					}
				}
			}
			break;
		case 49:
			// Rebuilt each frame because the pressed and released bitmaps may differ in size.
			_rectVis.set((int)m_pX - (bitArray[!bTouch ? 0 : 1].getWidth()>>1), (int)m_pY - (bitArray[!bTouch ? 0 : 1].getHeight()>>1), (int)m_pX + 
					(bitArray[!bTouch ? 0 : 1].getWidth()>>1), ((int)m_pY + (bitArray[bTouch ? 1 : 0].getHeight()>>1)));
			break;
		default:
			break;
		}
	}
	@Override
	public void onPaint(Canvas c, Paint p) {
		// Cases that break set the frame and fall through to super.onPaint plus overlays; cases
		// that return do all their own drawing.
		switch (curStatus) {
		case 0: case 21: case 22: case 23: 
		case 25: case 27: case 41: case 42:
			setAnimD(getAnim());
			break;
		case 5: 
			onPaintMatrix(c, p, matrix, 1);
			return;
		case 6:
			if (sprite != null)
				sprite.PaintAFrame(c, p, LIVE_BLACK, 0, m_pX, m_pY, 0, 0, 0);
			// Draws under-frame 9, the orb, then a black band clipped to the circle from the top
			// down by liveSize, then over-frame 10. Example: radius 40 passes a diameter of 80 to
			// getLiveRatio.
			c.save();
			super.onPaint(c, p);
			GetRectVis();
			// darken the empty part of the life orb
			c.clipPath(livePath);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.BLACK);
			int liveSize = Property.getLiveRatio(radius << 1);
			c.drawRect(_rectVis.left, _rectVis.top, _rectVis.right, _rectVis.top + liveSize, p);
			c.restore();
			if (sprite != null)
				sprite.PaintAFrame(c, p, 10, 0, m_pX, m_pY, 0, 0, 0);
			Property.recoverLive();
			return;
		case 20:
			// Alpha 128 dims whatever lies beneath by half.
			c.drawARGB(128, 0, 0, 0);
			ani.PaintAFrame(c, p, 0, 0, m_pX, m_pY, 0, 0, 0);
			setAnimD(getAnim());
			super.onPaint(c, p);
			return;
		case 24: case 26:
			c.drawARGB(128, 0, 0, 0);
			ani.PaintAFrame(c, p, curStatus == 24 ? AGAIN_2 : EXIT_2, 0, m_pX, m_pY, 0, 0, 0);
			setAnimD(getAnim());
			break;
		case 40: 
		case 43:
			c.drawARGB(128, 0, 0, 0);
			super.onPaint(c, p);
			return;
		case 44: 
			// Draws only revealed entries: stars first, then label frames 6–8, each with its
			// NumEffect advanced and painted here.
			for (int i = 0; i < nCount; i++) {
				if (i == 0) {
					drawStar(c, p, vCount.elementAt(i));
				}
				if (i==1) {
					ani.PaintAFrame(c, p, 6, 0, _posX, _posY, 0, 0, 0);			
					num1.onLogic(null, false);
					num1.onPaint(c, p);
				}
				if (i==2) {
					ani.PaintAFrame(c, p, 7, 0, _posX, _posY, 0, 0, 0);
					num2.onLogic(null, false);
					num2.onPaint(c, p);					
				}
				if (i==3) {
					ani.PaintAFrame(c, p, 8, 0, _posX, _posY, 0, 0, 0);
					num3.onLogic(null, false);
					num3.onPaint(c, p);					
				}
			}
			// Only when the reveal is done and bNext is false does the button frame get drawn
			// through super.onPaint.
			if (!bVisible && !bNext) {
				setAnimD(getAnim());	
				break;
			}
			return;
		case 45:
			c.drawARGB(128, 0, 0, 0);
			if (Level.useRisen != null)
				c.drawBitmap(Level.useRisen, (GameView.SCREEN_W >> 1) - (Level.useRisen.getWidth() >> 1), GameView.SCREEN_H >> 1, p);
			return;
		case 46: 
			c.drawARGB(128, 0, 0, 0);	
			Xutils.drawBitmap(c, p, bmpUnlimit, matrix, m_pX, m_pY, scale);
			return;
		case 47: 
			Xutils.drawBitmap(c, p, bitArray[7], matrix, halfW + 100, halfH + 180, scale);
			return;
		case 48:
			c.drawARGB(128, 0, 0, 0);
			Xutils.drawBitmap(c, p, bitArray[4], matrix, halfW, halfH - 180, scale);
			Xutils.drawBitmap(c, p, bitArray[2] , matrix, halfW - 100, halfH, scale);
			Xutils.drawBitmap(c, p, bitArray[5] , matrix, halfW - 100, halfH + 180, scale); 
			Xutils.drawBitmap(c, p, bitArray[0] , matrix, halfW + 100, halfH - 90, scale);
			Xutils.drawBitmap(c, p, bitArray[0] , matrix, halfW + 100, halfH - 30, scale);
			// Values go in the right column, 60 px apart, starting at halfH−90.
			for(int i = 0;i < vCount.size();i++){
				drawNum(c, p, "" + vCount.elementAt(i), halfW + 100, (halfH - 90) + (i * 60), 25, bitNum);
			}
			if (bScale && scale == 1) {
				Xutils.drawBitmap(c, p, bitArray[3] , matrix, halfW + 120, halfH - 30, scale2);
			}
			return;
		case 49:
			if (bitArray != null) 
			Xutils.drawBit(c, p, bitArray[bTouch ? 1 : 0],m_pX, m_pY);
			return;
		default:
			break;
		}
		
		super.onPaint(c, p);
		
		switch (curStatus) {
		case 1: case 2: case 3: 
			// Example: status 2 gives orb 1, count index 6, level index 14, frame lv·3+12 and a
			// number at x 240.
			int orb = curStatus - 1;
			int num = Property.getItemUpNum(orb + 5);
			int lv = Property.getItemsUpLv(orb + 5 + 8);
			ani.PaintAFrame(c, p, (lv * 3) + 11 + orb, 0, m_pX, m_pY, 0, 0, 0);
			Xutils.drawNum(c, p, 
					"" + num, 11,
					(orb * 80) + 160, 70, 
					17, Level.sprCombo);
			break;
		case 4:
			if (Level.bitBsIcon != null)
			c.drawBitmap(Level.bitBsIcon, GameView.SCREEN_W - 55 - (Level.bitBsIcon.getWidth()>>1), 25, p);
			Xutils.drawNum(c, p, "" + Property.getItemUpNum(16) , 11, GameView.SCREEN_W - 52, 70, 17, Level.sprCombo);
			break;
		case 22:
			// Music on uses frames 15/16, off uses 17/18; the higher frame is the pressed one.
			int musicAnim = Property.MUSIC_SWITCH ? (bTouch ? 16 : 15) : (bTouch ? 18 : 17);
			ani.PaintAFrame(c, p, musicAnim, 0, m_pX, m_pY, 0, 0, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Three stars 70 px apart; the first nStar use filled frame 21, the rest 20. Example: 2 gives
	 * 21, 21, 20.
	 */
	private void drawStar(Canvas c, Paint p, int nStar){
		for(int i = 0;i < 3;i++){
			int star = i < nStar ? 21 : 20;
			ani.PaintAFrame(c, p, star, 0, _posX + (i * 70), _posY, 0, 0, 0);
		}
	}
	/**
	 * Draws the orb through the slot matrix; the path is rebuilt on every paint because the rect
	 * moves with the slot. The inner restore drops the clip before over-frame 8, and the outer
	 * restore drops the matrix.
	 */
	private void onPaintMatrix(Canvas c, Paint p, Matrix matrix, int trans) {
		c.save();
		c.setMatrix(matrix);
		if (sprite != null)
			sprite.PaintAFrame(c, p,TOUCH_RIGHT_BLACK, 0, m_pX, m_pY, 0, 0, 0);
		c.save();
		super.onPaint(c, p);
		GetRectVis();
		
		livePath= new Path();
		radius = getWidth(_rectVis) >> 1;
		int startX = _rectVis.left + radius;
		int startY = _rectVis.bottom - radius;
		livePath.moveTo(startX, startY);
		RectF r= new RectF(_rectVis);
		livePath.addArc(r, 360, 360);
		c.clipPath(livePath);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.BLACK);
		int liveSize = Property.getMagicRatio(radius << 1, this.orbType);
		c.drawRect(_rectVis.left, _rectVis.top, _rectVis.right, _rectVis.top + liveSize, p);
		c.restore();
		if (sprite != null)
		sprite.PaintAFrame(c, p,8, 0, m_pX, m_pY, 0, 0, 0);
		c.restore();
		Property.recoverOrbMagic(this.orbType);
	}
	
	@Override
	public int onTouchEvent(MotionEvent e) {
		if (!bVisible && !bNext) {
			int eX = Model.getMotionEvent(e, true);
			int eY = Model.getMotionEvent(e, false);
			if (!bUseRect)
				GetRectVis();
			bTouch = _rectVis.contains(eX, eY);
			return curStatus;
		}
		return -1;
	}
	
	private void drawNum(Canvas c, Paint p, String number, float x, float y, final int width,Bitmap[] bmp){
		int len = number.length(); 
		for(int i = 0;i < len;i++){
			// Each character must be a digit, and digit d is frame d ("7" gives 7).
			int curFrame = number.charAt(i) - '0';
			int pX = 0;
			if (len>1) {
				// Centres the digits around x. Example: "12" with width 25 gives offsets −12 and
				// 13.
				pX = (i*width) - ((width>>1)*(len-1));
			}
			Xutils.drawBitmap(c, p, bmp[curFrame], matrix, 
					 pX + x, y, scale);
		}
	}
}
