/*
 * Full-screen loading screen. onPaint clears to black and draws centred white text: three lines of
 * death advice when Property.bDead is set, otherwise one tip picked in onCollide, plus a blinking
 * "loading" caption near the bottom. onLogic only drives the caption's blink alpha. Drawing uses
 * the actor's own Paint, so the shared one passed in is left unchanged.
 */
package com.dalsaria.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalsaria.Property;

import org.torrovia.model.GameView;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Loading extends Actor {
	/**
	 * One tip is shown at a time, at the index set in onCollide.
	 */
	String tips[] = {
			"小提示：剧毒弹的持续伤害也很可观。",
			"小提示：在浩克博士变身之前击倒他!",
			"小提示：冰咒塔的攻击可以减慢敌人的速度。",
			"小提示：切换武器使它们都处在恢复能量的状态。",
			"小提示：如何精妙地使用炸弹也是一门艺术。",
			"小提示：压力过大的时候要果断使用天神之怒。",
			"小提示：裹脚布僵尸不怕闪电攻击。",
			"小提示：逃犯僵尸藏匿起来的时候无法攻击他。",
			"小提示：武器等级越高，魔法值恢复得越快。",
			"小提示：实习护士对毒免疫，不要进行无谓的攻击。",
			"小提示：火焰弹只对秦俑僵尸造成很低的伤害。",
			"小提示：水潭陷阱很简单，也很好用。",
			"小提示：闪电弹适合对付大量的敌人。",
			"小提示：按住屏幕蓄力使魔法弹变大增强威力。"
			
	};

	String[] deadTips = {"小提示：又挂啦？多使用陷阱、炸弹和冰咒塔", "组成最坚固的防线吧.", "危急时刻记得使用天神之怒喔" };

	int index, alpha;
	Paint paint;

	public Loading() {
		_order = 9999;
		m_pX = GameView.SCREEN_W >> 1;
		m_pY = GameView.SCREEN_H >> 1;
		_posY = -(GameView.SCREEN_H >> 1);
		alpha = 255;
		paint = new Paint();
	}

	@Override
	public void onCollide(Actor a) {
		// Picks a new tip on each call; until the first call, index stays 0.
		index = Xutils.RandomAtoB(0, tips.length);
	}

	@Override
	public void onLogic(Actor[] actor, boolean collider) {
		// bVisible serves here as the blink direction: the alpha climbs 15 per step to 255, then
		// drops back to 0, 17 steps each way.
		if (bVisible) {
			alpha += 15;
			if (alpha >= 255) {
				alpha = 255;
				bVisible= false;
			}
		} else {
			alpha -= 15;
			if (alpha <= 0) {
				alpha = 0;
				bVisible= true;
			}
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint p) {
		// Replaces the caller's Paint so the text settings below do not leak into other actors.
		p = paint;
		canvas.drawColor(Color.BLACK);
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);// 无锯齿
		p.setTextSize(20);
		p.setStyle(Paint.Style.FILL);
		p.setTypeface(Typeface.SERIF);
		p.setTextAlign(Paint.Align.CENTER);// 定义text的位置
		if (Property.bDead) {
			canvas.drawText(deadTips[0], GameView.SCREEN_W >> 1,
					(GameView.SCREEN_H >> 1) - 30, p);
			canvas.drawText(deadTips[1], GameView.SCREEN_W >> 1,
					(GameView.SCREEN_H >> 1), p);
			canvas.drawText(deadTips[2], GameView.SCREEN_W >> 1,
					(GameView.SCREEN_H >> 1) + 30, p);
		} else {
			canvas.drawText(tips[index], GameView.SCREEN_W >> 1, (GameView.SCREEN_H >> 1), p);
		}
		// Only the caption blinks; the tip text keeps the paint's own alpha.
		int pha = p.getAlpha();
		p.setAlpha(alpha);
		canvas.drawText("载入中...", GameView.SCREEN_W >> 1,
				GameView.SCREEN_H - 30, p);
		p.setAlpha(pha);
	}
}
