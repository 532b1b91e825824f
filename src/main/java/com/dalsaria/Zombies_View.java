/*
 * Game view whose constructor copies the billing SDK's music setting into Property, opens the two
 * private preference stores Property.save and save2, and installs a Menu as the starting model;
 * painting defers to GameView.
 */
package com.dalsaria;

import android.content.Context;
import android.graphics.Canvas;

import cn.cmgame.billing.api.GameInterface;

import org.torrovia.model.GameView;

public class Zombies_View extends GameView {

	@Override
	public void onPaint(Canvas canvas) {
		super.onPaint(canvas);
	}

	public Zombies_View(Context context) {
		super(context);
		Property.MUSIC_SWITCH = GameInterface.isMusicEnabled();

		Property.save = context.getSharedPreferences("Zombies1",
				Context.MODE_PRIVATE);
		Property.save2 = context.getSharedPreferences("Zombies2",
				Context.MODE_PRIVATE);
		model = new Menu(false);

	}

}
