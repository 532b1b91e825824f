package com.dalsaria.sprite;

import android.graphics.Rect;

import com.dalsaria.Level;

import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

/**
 * A trap item dragged onto the field: 0 puddle, 1 bomb, 2 ice tower (sprites Level.sprTrap 0-2,
 * 3 is the bomb blast). Once placed, the puddle (_type 3) kills the zombies that walk into it
 * until it dries, the bomb explodes after its fuse (_type 4) and the ice tower shoots ice bombs
 * at the zombies in range. The trap level (0-2) makes each last longer or reach farther.
 */
public class Trap extends Actor {
	static final int DRAG = 0, PLACED = 1, END = 2;
	// anims of sprTrap 0-2: 0 dragged, 1 placed; sprTrap 3 anim 0 the blast
	private static final int ANIM_DRAG = 0, ANIM_PLACED = 1;
	// frames (30 a second): puddle time, bomb fuse, ice tower shot period
	private static final int PUDDLE_TIME = 150, PUDDLE_TIME_LV = 75, FUSE = 30, SHOT = 30;
	// bomb blast radius, ice tower range (px) and shots
	private static final int BLAST = 100, BLAST_LV = 30, RANGE = 180, SHOTS = 3, SHOTS_LV = 2;
	public int _type;
	private int level, ticks;

	public Trap(int type, int level) {
		_order = 99;
		_type = type;
		this.level = level;
		ani = Level.sprTrap[type];
		setAnimD(ANIM_DRAG);
		setState(DRAG);
	}

	public void onFling(float x, float y) {
		if (curStatus == DRAG) {
			m_pX = x;
			m_pY = y;
		}
	}

	// 放置
	public void onUp() {
		setAnimD(ANIM_PLACED);
		setState(PLACED);
		ticks = 0;
		if (_type == 0)
			_type = 3;
		Model.music.soundPoolPlaying(DEF.MUSIC_DROP_OFF);
	}

	@Override
	public void onLogic(Actor[] actor, boolean collide) {
		super.updateAnim();
		if (curStatus == DRAG)
			return;
		ticks++;
		if (curStatus == END) {
			// 爆炸动画结束
			if (isAnimEnded())
				Model.removeActor(this);
			return;
		}
		switch (_type) {
		case 3:
			GetRectVis();
			for (int i = 0; i < actor.length; i++) {
				if (Orb.onTarget(actor[i])) {
					actor[i].GetRectVis();
					if (Rect.intersects(_rectVis, actor[i]._rectVis))
						((Zombies) actor[i]).onCollideTrap(this);
				}
			}
			if (ticks >= PUDDLE_TIME + level * PUDDLE_TIME_LV)
				Model.removeActor(this);
			break;
		case 1:
			if (ticks >= FUSE) {
				_type = 4;
				ani = Level.sprTrap[3];
				setAnimD(0);
				setState(END);
				int r = BLAST + level * BLAST_LV;
				for (int i = 0; i < actor.length; i++) {
					if (Orb.onTarget(actor[i]) && near(actor[i], r))
						((Zombies) actor[i]).onCollideTrap(this);
				}
				Model.music.soundPoolPlaying(DEF.MUSIC_BOMB);
			}
			break;
		default:
			// 冰咒塔
			if (ticks % SHOT == 0) {
				boolean hit = false;
				for (int i = 0; i < actor.length; i++) {
					if (Orb.onTarget(actor[i]) && near(actor[i], RANGE)) {
						((Zombies) actor[i]).onCollideIceBomb(actor[i].m_pX, actor[i].m_pY);
						hit = true;
					}
				}
				if (hit)
					Model.music.soundPoolPlaying(DEF.MUSIC_BLAST);
				if (ticks >= SHOT * (SHOTS + level * SHOTS_LV))
					Model.removeActor(this);
			}
			break;
		}
	}

	private boolean near(Actor a, int r) {
		float dx = a.m_pX - m_pX, dy = a.m_pY - m_pY;
		return dx * dx + dy * dy <= r * r;
	}
}
