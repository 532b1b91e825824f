/*
 * Plays a one-shot animation from the frames in Level.bitEffect at a fixed point. onLogic steps
 * the frame on a 100 ms Time interval and sets the ended flag after the last frame, which
 * isAnimEnded reports, and onPaint draws the current frame centred on the point.
 */
package com.dalsaria.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsaria.Level;

import org.torrovia.sprite.Actor;
import org.torrovia.utils.Time;

public class Effect extends Actor{
	
	Bitmap[] bitArray = Level.bitEffect;
	boolean bend;
	public Time updateAnim;
	
	public Effect(float mx, float my){
		_nCrtAFrame = 0;
		m_pX = mx;
		m_pY = my;
		updateAnim = new Time();
		updateAnim.start();
		bend = false;
	}

	@Override
	public   void onLogic(Actor[] eActor, boolean bCallStart) {
		// advance one frame every 100 ms; mark ended after the last frame
		if(updateAnim.updateMillis(100)){
			_nCrtAFrame++;
		    if (_nCrtAFrame >= bitArray.length){
		    	// Wrapping to 0 keeps the index valid for onPaint, which can still draw after the
		    	// animation has ended.
		    	_nCrtAFrame = 0;
		    	bend = true;
		    	updateAnim.reset();
		    }
		}
		
	}
	
	@Override
	 public boolean isAnimEnded(){
		return  bend;
	}
	
	@Override
	public  void onPaint(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitArray[_nCrtAFrame], m_pX - (bitArray[_nCrtAFrame].getWidth()>>1),
				m_pY - (bitArray[_nCrtAFrame].getHeight()>>1), paint);
	}

}
