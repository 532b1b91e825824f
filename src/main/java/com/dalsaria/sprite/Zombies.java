/*
 * Drives one falling enemy. The constructor sets life, damage to the player, speed and drop chance
 * from TYPE, and each tick onLogic runs a three-state machine (move, hit, dead). That machine
 * moves the enemy down in fixed point, settles pending damage when the hit animation ends, and
 * removes the enemy once its death animation ends or once it passes the bottom of the screen. Orbs
 * (onCollide), traps and ice bombs only record their damage and switch to the hit state, while
 * onNirvana and poison subtract life directly. hashHitCount makes each orb index count once until
 * onRemoveHashCount clears it.
 */
package com.dalsaria.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalsaria.Level;
import com.dalsaria.Property;

import java.util.HashMap;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.utils.Xutils;

public class Zombies extends Actor {
	public static final int DEAD = 1;
	public static final int FIXED_PRECISION = 8;
	static final int HIT = 2;
	static final int MOVE = 0;
	public int _event;
	/** 怪物类型 */
	public int TYPE;
	/** 生命 */
	public int life;
	public int orbType;
	public HitEffect actorEnd;
	/** 攻击值 */
	public int attack;
	/** 掉落几率 */
	public int rates;
	/** 是否已处理掉落 */
	boolean bgold;
	private boolean bBio;
	private HitEffect bio;
	// 移动--------------------------
	private final int Z_MOVE = 0;
	public int m_aY;
	public int m_vY;
	private int disPos;

	// 死亡--------------------------
	private final int Z_DEAD = 1;
	// 伤害--------------------------
	private final int Z_HIT = 2;
	public boolean bMark;
	private int iceBombValue;
	private boolean bTrap;
	Effect effect;
	/**
	 * Maps an orb index to a stored 1; the presence of the key, not its value, is what blocks
	 * repeat hits from that orb.
	 */
	public HashMap<Integer, Integer> hashHitCount;

	public Zombies(int type, float x, float y) {
		_order = 100;
		TYPE = type;
		ani = Level.sprZombies[type];
		setAnimD(Z_MOVE);
		GetRectVis();
		m_pX = (getWidth(_rectVis) >> 1) + x;
		m_pY= y;
		m_angle = 90.0f;
		hashHitCount = new HashMap<Integer, Integer>();
		life = 0;
		switch (TYPE) {
		case 0:
			life = 65;
			attack = 70;
			m_velocity = 2.0f;
			rates = 10;
			// m_vY is in 1/256 pixel per tick (see nextPosition): 512 moves 2 pixels a tick, 256
			// moves one and 768 moves three.
			m_vY = 512;
			break;
		case 1:
			life = 150;
			attack = 100;
			m_velocity = 2.5f;
			m_vY = 512;
			rates = 10;
			break;
		case 2:
			life = 500;
			attack = 150;
			m_velocity = 2.0f;
			rates = 10;
			m_vY = 512;
			break;
		case 3:
			life = 250;
			attack = 200;
			m_velocity = 2.0f;
			rates = 10;
			m_vY = 512;
			break;
		case 4:
			life = 1500;
			attack = 200;
			m_velocity = 1.0f;
			rates = 10;
			m_vY = 256;
			break;
		case 5:
			life = 300;
			attack = 150;
			m_velocity = 2.0f;
			rates = 10;
			disPos = (int) m_pY + 100;
			m_vY = 512;
			break;
		case 6:
			life = 326;
			attack = 150;
			m_velocity = 1.7f;
			rates = 10;
			m_vY = 512;
			break;
		case 7:
			life = 600;
			attack = 150;
			m_velocity = 2.0f;
			rates = 10;
			m_vY = 512;
			break;
		case 8:
			life = 750;
			attack = 200;
			m_velocity = 2.5f;
			rates = 10;
			m_vY = 768;
			break;
		case 9:
			life = 200;
			attack = 200;
			m_velocity = 1.0f;
			m_vY = 256;
			rates = 10;
			break;
		}
		// Scaling is in tenths with integer division, so a rate of 15 turns 65 life into 975 / 10
		// = 97.
		if (Property.bUnlimited && life != 0) {
			life = (life * Property.unlimitedLiveRates / 10);
		}
		setState(Z_MOVE);
		bTrap = false;
	}

	@Override
	public Zombies clone() {
		// The constructor adds half the visible width to x, so it is subtracted here to keep m_pX
		// the same; life and speeds are rebuilt from TYPE, and only _event and bMark are copied.
		Zombies zombies = new Zombies(TYPE, m_pX - (getWidth(_rectVis) >> 1),
				m_pY);
		zombies._event = _event;
		zombies.bMark = bMark;
		return zombies;
	}

	@Override
	public void onCollide(Actor actor) {
		if (life <= 0) {
			setState(Z_DEAD);
			return;
		}
		// actor must be an Orb, as the casts require. A negative key means this orb index has not
		// hit yet; recording it blocks further hits from the same orb until onRemoveHashCount.
		if (getHitCountKey((Orb) actor) < 0) {
			hashHitCount.put(((Orb) actor).index, 1);
			orbType = ((Orb) actor)._type;
			scale = ((Orb) actor).scale;
			((Orb) actor).bounceCount++;
			switch (orbType) {
			case DEF.ORB_FIRE:
				Level.music.soundPoolPlaying(DEF.MUSIC_FIRE_HIT);
				break;
			case DEF.ORB_BLITZ:
				Level.music.soundPoolPlaying(DEF.MUSIC_BLITZ_HIT);
				break;
			case DEF.ORB_BIO:
			case DEF.ORB_ICE:
				Level.music.soundPoolPlaying(DEF.MUSIC_ICE_BIO_HIT);
				break;
			}
			if (orbType == DEF.ORB_BIO) {
				bBio = true;
			}
			if (TYPE == 6 || TYPE == 8) {
				// 不受毒气影响
				bBio = false;
			}
			if (bBio && orbType == DEF.ORB_BIO) {
				Level.music.soundPoolPlaying(DEF.MUSIC_ZOMBIE_BIO);// 毒气
				bio = new HitEffect(orbType + 4, m_pX, m_pY + 0.2f);
				bio.setAnimD(0);
				millis.reset();
				millis.start();
			}
			effect = getEffect();
			// Type 6 struck by bio takes no damage: it stays moving and shows only the effect from
			// getEffect. Every other hit goes through Z_HIT, where the damage is settled.
			if (TYPE == 6 && orbType == DEF.ORB_BIO) {
				setState(Z_MOVE);
			}else {
				Model.addActor(new HitEffect(DEF.EFFECT_HIT, m_pX, m_pY + 0.1f));
				actorEnd = new HitEffect(orbType + 4, m_pX, m_pY + 0.2f);
				Model.addActor(actorEnd);	
				setState(Z_HIT);
			}
		}
	}

	private Effect getEffect() {
		if ((TYPE == 6 || TYPE == 8) && orbType == DEF.ORB_BIO) {
			return new Effect(m_pX, m_pY + 5);
		} else if (TYPE == 7 && orbType == DEF.ORB_BLITZ) {
			return new Effect(m_pX, m_pY + 5);
		} else if (TYPE == 9 && orbType == DEF.ORB_FIRE) {
			return new Effect(m_pX, m_pY + 5);
		}
		return null;
	}
	
	/**
	 * Trap type 3 kills at once, and type 4 defers its damage to the end of the hit animation
	 * through bTrap; other trap types do nothing.
	 */
	public void onCollideTrap(Trap trap) {
		if (trap._type == 3) {
			life = 0;
			setState(Z_DEAD);
		} else if (trap._type == 4) {
			bTrap = true;
			Model.addActor(new HitEffect(DEF.EFFECT_HIT, m_pX, m_pY + 0.1f));
			setState(Z_HIT);
		}
	}

	public void onCollideIceBomb(float x, float y) {
		iceBombValue = 50;
		Model.addActor(new HitEffect(DEF.EFFECT_ICE_BOMB, x, y));
		Model.addActor(new HitEffect(DEF.EFFECT_HIT, m_pX, m_pY + 0.1f));
		setState(Z_HIT);
	}

	public void onRemoveHashCount(int index) {
		try {
			hashHitCount.remove(index);
		} catch (Exception e) {
		}
	}

	/**
	 * For an absent index, get returns null and unboxing it throws; the catch turns that into -1,
	 * while a present key yields its stored 1.
	 */
	public int getHitCountKey(Orb orb) {
		int value = -1;
		try {
			value = hashHitCount.get(orb.index);
		} catch (Exception e) {
		}
		return value;
	}

	@Override
	public void onLogic(Actor[] actor, boolean c) {
		switch (curStatus) {
		case Z_MOVE:			
			switch (TYPE) {
			case 0:
			case 2:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
				setAnimD(Z_MOVE);
				break;
			case 5:
				setAnimD(Z_MOVE);
				if (m_pY >= disPos) {
					bVisible = !bVisible;
					disPos = (int) m_pY + 100;
				}
				break;
			case 1:
				if (m_pY >= GameView.SCREEN_H >> 1) {
					m_velocity = 4f;
					m_vY = 1280;
				}
				setAnimD(Z_MOVE);
				break;
			case 3:
			    setAnimD(Z_MOVE);
				// Type 3 is replaced by a HitEffect built from itself once it is 100 pixels above
				// the screen middle (300 on the 800-high screen). It never reaches the dead state,
				// so there is no drop or combo.
				if (m_pY >= (GameView.SCREEN_H >> 1) -100) {
					Model.addActor(new HitEffect(this, m_pX, m_pY));
					Model.removeActor(this);
				}
				break;
			}
			super.updateAnim();
			nextPosition();
			break;
		case Z_DEAD:
			setAnimD(Z_DEAD);
			// bgold keeps the drop roll to one, although this state runs every tick until the
			// death animation ends.
			if (!bgold) {
				if (onDroppingItems()) {
					Items items=	new Items(Property.getItemIndex(), m_pX,m_pY);
					Model.addActor(items);
				}
				bgold=true;
			}
			bClear = true;
			super.updateAnim();
			if (isAnimEnded()) {
				if (bMark) {
					Level.bCountDown = true;
				}
				Property.addComboHit();
				Model.removeActor(this);
			}
			break;
		case Z_HIT:
			setAnimD(Z_HIT);
			super.updateAnim();
			if (isAnimEnded()) {
				// Damage is settled once per hit, when its animation ends. Resistance is checked
				// before a pending trap or ice bomb, and those two replace the orb value; an
				// attack of 30 at scale 1.0 deals 30, or 10 for a resisting type.
				int value= (int) (Property.getOrbAttack(orbType)*scale);
				if ((TYPE == 7 && orbType == DEF.ORB_BLITZ) || (TYPE == 9 && orbType == DEF.ORB_FIRE)) {
					// 伤害减为三分之一
					value= (int) (Property.getOrbAttack(orbType)*scale/3);
				}else if (bTrap) {
					value= Property.getTrapBombValue();
					bTrap=false;
				}else if (iceBombValue != 0) {
					value=iceBombValue;
					iceBombValue=0;
				}
				life-= value;
				if (life <= 0) {
					life = 0;
					setState(Z_DEAD);
					// break leaves the state switch so the dead state is not overwritten by the
					// Z_MOVE below.
					break;
				}
				setState(Z_MOVE);
			}
			break;
		}
		if (actorEnd != null && actorEnd.isAnimEnded()) {
			actorEnd = null;
		}
		// Poison drains life every tick until life reaches 0, which kills, or 3000 ms pass.
		if (bBio && bio != null) {
			bio.updateAnim();
			bio.m_pX = m_pX;
			bio.m_pY = m_pY + 0.2f;
			life-= Property.getOrbBioHit();
			if (life <= 0 || millis.updateMillis(3000)) {
				if (life <= 0) {
					life = 0;
					setState(Z_DEAD);
				}
				bio = null;
				millis.reset();
				bBio = false;
			}
		}
		if (effect != null) {
			effect.onLogic(null, false);
			if (effect.isAnimEnded()) {
				effect = null;
			}
		}
		if (bMark && m_pY > 0) {
			Level.bCountDown = true;
			bMark = false;
		}
		// Reaching the bottom deals attack to the player and removes the enemy with no drop or
		// combo.
		if (m_pY >= GameView.SCREEN_H) {
			Property.zombiesAtt(attack);
			Property.alpha_injury = 150;
			// 攻击声音
			Model.music.soundPoolPlaying(Xutils.RandomAtoB(16, 19));
			Model.removeActor(this);

		}
	}

	public void onNirvana() {
		// Only enemies more than 10 pixels inside the top edge and at least 10 inside the bottom
		// edge take the 500 damage, and it is applied at once rather than through Z_HIT.
		if (m_pY > 10 && m_pY <= GameView.SCREEN_H - 10) {
			Model.addActor(new HitEffect(DEF.EFFECT_HIT, m_pX, m_pY + 0.1f));
			actorEnd = new HitEffect(4, m_pX, m_pY + 0.2f);
			Model.addActor(actorEnd);
			life-= 500;
			if (life <= 0) {
				life = 0;
				setState(Z_DEAD);
			}else {
				setState(Z_MOVE);
			}
		}
	}

	@Override
	public void onPaint(Canvas canvas, Paint paint) {
		switch (TYPE) {
		case 5:
			if (bVisible) {
				canvas.save();
				// The paint is shared by every actor Model draws, so its alpha is restored to keep
				// the half-transparent draw from reaching later actors.
				int alpha = paint.getAlpha();
				paint.setAlpha(128);
				super.onPaint(canvas, paint);
				paint.setAlpha(alpha);
				canvas.restore();
			}else {
				super.onPaint(canvas, paint);
			}
			break;
		default:
			super.onPaint(canvas, paint);
			break;
		}
		if (bio != null && bBio) {
			bio.onPaint(canvas, paint);
		}
		if (effect != null) {
			effect.onPaint(canvas, paint);
		}
	}

	private boolean onDroppingItems() {
		// The two weights always sum to 10000, and a drop needs RandomForOne to return 1, the
		// index of value; rates 10 at a rate of 1 gives value 1000 against 9000.
		float rate = Property.getMoreRates() / 100;// 增加几率
		int value = (int) (rates * 100 * rate);
		int[] x = { 10000 - value, value };
		return (Xutils.RandomForOne(x) == 1);
	}

	@Override
	public void nextPosition() {
		// _posY holds y with 8 fractional bits; this step sets its integer part to m_pY so that
		// changes made to m_pY elsewhere are kept. m_aY is applied once and cleared. With m_pY 100
		// and m_vY 512, m_pY becomes 102.
		_posY += ((int) (m_pY - ((int) _posY >> FIXED_PRECISION))) << FIXED_PRECISION;
		_posY += m_vY;
		m_vY += m_aY;
		m_aY = 0;
		m_pY = (int) _posY >> FIXED_PRECISION;
	}

}
