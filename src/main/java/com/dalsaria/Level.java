/*
 * Runs one play session: a Model that loads the level's images and map, releases zombies in timed
 * waves, routes touches to orbs, traps and UI buttons, and switches to tutorial, success, fail or
 * menu screens. onCreate must run first. It fills the static sprite and bitmap caches, reads the
 * map through loadMap into the actorZombies templates and the wave-delay hash, and arms
 * bCountDown. Each frame onLogic calls onNextEvent, which starts the timer, clones the zombies
 * whose _event matches eventMark when that wave's delay has passed, and declares a win once every
 * wave is out and no Zombies or HitEffect actor remains. Touches go through onDown (pick
 * eventActor or start an orb or trap), onFling (drag it) and onUp (release it or act on a button),
 * with bModel marking that a modal stack is showing. clearAll drops the static caches before a
 * Menu takes over.
 */
package com.dalsaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.dalsaria.menu.Cai;
import com.dalsaria.sprite.Bground;
import com.dalsaria.sprite.DEF;
import com.dalsaria.sprite.GameUi;
import com.dalsaria.sprite.HitEffect;
import com.dalsaria.sprite.Items;
import com.dalsaria.sprite.Orb;
import com.dalsaria.sprite.Tips;
import com.dalsaria.sprite.Trap;
import com.dalsaria.sprite.Zombies;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

/**
 * The static sprite and bitmap arrays are shared by all Level instances. onCreate loads only null
 * entries, so a Level rebuilt with setModel(new Level()) reuses what is already loaded, and only
 * clearAll nulls them.
 */
public class Level extends Model implements DEF {
    public static cSprite[] sprZombies = null;
    public static cSprite[] sprHitEffect = null;
    public static cSprite[] sprPixOrb = null;
    public static cSprite sprItem = null;
    public static cSprite sprMenu = null;
    public static cSprite sprUi = null;
    public static cSprite[] sprFMenu = null;
    public static cSprite[] sprTrap = null;
    public static cSprite sprCombo = null;
    public static Bitmap[] bitOrb = null;
    public static Bitmap useRisen = null;
    public static Bitmap[] bitSms;
    public static Bitmap bitBsIcon;
    public static Bitmap[] bitEffect;
    public static Bitmap[] bitNum, bitUnlimited;
    /**
     * Sizes sprZombies, so every resource type read by loadMap must be below 10; type 3 also loads
     * type 4.
     */
    public static int MAX_ZOMBIES = 10;
    public static Bitmap[] bitmap;
    /**
     * Static flag set when play may start; onNextEvent reads it once to start the wave timer and
     * then clears it.
     */
    public static boolean bCountDown;
    /**
     * Zombie templates read from the map; onNextEvent adds clones of them, never the templates
     * themselves.
     */
    private Zombies[] actorZombies;
    private static Actor back;
    private Orb orb;
    private Trap trap;
    /**
     * Number of waves in the map; eventMark counts from 0 up to this value, and reaching it with
     * lives left sets bWinner.
     */
    private int MAX_EVENT;
    private int eventMark;
    /**
     * bNextEvent is true while the current wave's delay is running; bWinner is true once every
     * wave has been released.
     */
    private boolean bNextEvent, bWinner;
    /**
     * Shared Tips actor; onDown shows it when a tap on the field cannot use orb magic.
     */
    private static Tips tips;
    /**
     * Tutorial for the current level index; onCreate drops it when its curStatus is -1, and onUp
     * discards it when the tutorial ends with -1.
     */
    private Cai teach;
    private boolean bTeach;
    /**
     * Success panel of unlimited mode; onNextEvent polls its bClear to start the next round as a
     * new Level.
     */
    private GameUi unlimitSucc;
    private static cSprite sprTemp;
    /**
     * Created by onCreate in unlimited mode and added as an actor by the first onLogic, which then
     * nulls it so it is added once.
     */
    private Tips unlimitTips;

    /**
     * Maps each wave index 0..MAX_EVENT-1 to the delay that onNextEvent passes to
     * millis.updateMillis.
     */
    HashMap<Integer, Integer> hash;

    /**
     * bFinish stays true until onCreate has loaded everything, which keeps onNextEvent from
     * starting waves or declaring a win before then.
     */
    public Level() {
        super(0);
        bFinish = true;
        bTeach = false;
        setControl(RUN);
        loading.setModel(this);
    }

    /**
     * Runs stack logic while a modal is up, then actor logic, then wave scheduling. After that
     * exactly one branch runs: add the pending unlimited tips, open the tutorial, or do the
     * per-frame revive and combo upkeep.
     */
    public void onLogic() {
        if (bModel)
            super.onLogicStack();
        super.onLogic();
        onNextEvent();
        if (unlimitTips != null) {
            addActor(unlimitTips);
            unlimitTips = null;
        } else if (bTeach) {
            // KEYDOWN_NULL makes onKeyDown ignore keys while the tutorial is on screen; bTeach is
            // cleared so the tutorial is pushed only once.
            keyDown = KEYDOWN_NULL;
            pushStack(teach);
            setControl(PAUSE_L);
            bTeach = false;
        } else {
            // When a revive restores a life, super.clear() (the same call GAMEMENU_GOON uses to
            // leave the pause menu) closes the revive panel, and KEYDOWN_0 lets the key open the
            // pause menu again.
            if (Property.recoverRisenLive()) {
                super.clear();
                Property.USE_RISEN = false;
                keyDown = KEYDOWN_0;
            }
            // Runs on every frame where neither the unlimited tips nor the tutorial were pending.
            Property.resetComboHit();
        }
    }

    /**
     * The red injury tint is painted over the actors but before the stack, so modal menus are not
     * tinted.
     */
    public void onPaint(Canvas c, Paint p) {
        super.onPaint(c, p);
        // The red overlay is drawn with alpha alpha_injury whenever alphaInjury() returns false.
        if (!Property.alphaInjury()) {
            c.drawARGB(Property.alpha_injury, 255, 5, 0);
        }
        if (bModel)
            super.onPaintStack(c, p);
    }

    /**
     * Music is paused only when the music switch is on. vActor is a fixed array with empty slots,
     * so only non-null entries are forwarded the pause.
     */
    public void onPause() {
        if (music != null && Property.MUSIC_SWITCH)
            music.mediaPause();
        for (int i = 0; i < vActor.length; i++) {
            if (vActor[i] != null) {
                vActor[i].onPause();
            }
        }
    }

    /**
     * Mirrors onPause: restarts the music if enabled and resumes every non-null actor.
     */
    public void onResume() {
        if (Property.MUSIC_SWITCH && music != null)
            music.mediaStart();
        for (int i = 0; i < vActor.length; i++) {
            if (vActor[i] != null) {
                vActor[i].onResume();
            }
        }
    }

    /**
     * Any key toggles the pause menu. KEYDOWN_0 means playing, so the key pauses and pushes the
     * menu; KEYDOWN_1 means the menu is open, so the key closes it and resumes; KEYDOWN_NULL
     * ignores the key. Returns true only when the key was used.
     */
    public boolean onKeyDown(KeyEvent event) {
        boolean b = false;
        if (keyDown != KEYDOWN_NULL) {
            if (keyDown == KEYDOWN_0) {
                keyDown = KEYDOWN_1;
                super.clearStack();
                setControl(PAUSE_L);
                // Four consecutive menu constants starting at GAMEMENU_GOON; onUp handles them as
                // continue, again, exit and music.
                for (int i = 0; i < 4; i++)
                    pushStack(new GameUi(i + GAMEMENU_GOON));
                b = true;
            } else if (keyDown == KEYDOWN_1) {
                setControl(RUN);
                keyDown = KEYDOWN_0;
                super.clearStack();
                b = true;
            }
        }
        return b;

    }

    /**
     * Always returns 0. Sounds are registered only when music is null, which is the case on first
     * start and after clearAll, so a restarted Level keeps the existing sound pool.
     */
    public int onCreate() {
        Property.reset();
        if (music == null) {
            music = new Music();
            music.soundPoolPut("button", MUSIC_BUTTON);
            music.soundPoolPut("gamestart", MUSIC_GAMESTART);
            music.soundPoolPut("switchmagic", MUSIC_SWITCH_MAGIC);

            music.soundPoolPut("fireorb", MUSIC_FIRE_ORB);// 发射
            music.soundPoolPut("gold", MUSIC_GOLD);
            music.soundPoolPut("bioicehit", MUSIC_ICE_BIO_HIT);
            music.soundPoolPut("firehit", MUSIC_FIRE_HIT);
            music.soundPoolPut("blitzhit", MUSIC_BLITZ_HIT);
            music.soundPoolPut("zbio", MUSIC_ZOMBIE_BIO);
            music.soundPoolPut("win", MUSIC_SUCC);
            music.soundPoolPut("fail", MUSIC_FAIL);
            music.soundPoolPut("addlive", MUSIC_ADD_LIVE);
            music.soundPoolPut("additem", MUSIC_ADD_ITEM);
            music.soundPoolPut("hurt1", MUSIC_HURT_0);
            music.soundPoolPut("hurt2", MUSIC_HURT_1);
            music.soundPoolPut("hurt3", MUSIC_HURT_2);
            music.soundPoolPut("blast", MUSIC_BLAST);
            music.soundPoolPut("bomb", MUSIC_BOMB);
            music.soundPoolPut("dropoff", MUSIC_DROP_OFF);
            music.mediaSetting("29", -1);

        }
        // Arrays are created once and filled lazily; zombie sprites are loaded later by loadMap,
        // only for the types the map uses.
        if (sprZombies == null)
            sprZombies = new cSprite[MAX_ZOMBIES];
        if (sprPixOrb == null)
            sprPixOrb = new cSprite[4];
        if (sprTrap == null)
            sprTrap = new cSprite[5];
        // Each trap sprite uses its own alpha sprite. BuildCacheImages must run before
        // ClearCompressedImageData, because the cache is built from that data.
        for (int i = 0; i < sprTrap.length; i++) {
            if (sprTrap[i] == null) {
                sprTrap[i] = Xutils.LoadSpriteFromFile("trap_" + i);
                cSprite b = Xutils.LoadSpriteFromFile("trap_alpha_" + i);
                sprTrap[i].BuildCacheImages(0, 0,
                        -1, b);
                sprTrap[i].ClearCompressedImageData();
            }
        }

        // Loaded before the pixorb loop because orb sprites 0 to 2 are built with it as their
        // alpha.
        if (sprTemp == null) {
            sprTemp = Xutils.LoadSpriteFromFile("pixorb_alpha");
        }
        
        // Created once and kept across restarts until clearAll nulls it.
        if(tips==null)
        tips = new Tips();
        // Index 3 uses the life orb image and its own alpha; indexes 0 to 2 the pixorb images,
        // which share sprTemp as their alpha.
        for (int i = 0; i < sprPixOrb.length; i++) {
            if (sprPixOrb[i] == null) {
                if (i > 2) {
                    sprPixOrb[i] = Xutils.LoadSpriteFromFile("liveorb");
                    cSprite b = Xutils.LoadSpriteFromFile("liveorb_alpha");
                    sprPixOrb[i].BuildCacheImages(0, 0,
                            -1, b);
                    sprPixOrb[i].ClearCompressedImageData();
                } else {
                    sprPixOrb[i] = Xutils.LoadSpriteFromFile("pixorb_" + i);
                    sprPixOrb[i].BuildCacheImages(0, 0,
                            -1, sprTemp);
                    sprPixOrb[i].ClearCompressedImageData();
                }
            }
        }

        if (sprMenu == null) {
            sprMenu = Xutils.LoadSpriteFromFile("g_menu");
            cSprite b = Xutils.LoadSpriteFromFile("g_menu_alpha");
            sprMenu.BuildCacheImages(0, 0, -1, b);
            sprMenu.ClearCompressedImageData();
        }

        if (sprItem == null) {
            sprItem = Xutils.LoadSpriteFromFile("items_0");
            cSprite b = Xutils.LoadSpriteFromFile("items_alpha_0");
            sprItem.BuildCacheImages(0, 0, -1, b);
            sprItem.ClearCompressedImageData();
        }
        if (sprFMenu == null)
            sprFMenu = new cSprite[3];

        for (int i = 0; i < sprFMenu.length; i++) {
            if (sprFMenu[i] == null) {
                sprFMenu[i] = Xutils.LoadSpriteFromFile("f_menu_" + i);
                cSprite b = Xutils.LoadSpriteFromFile("f_menu_alpha_" + i);
                sprFMenu[i].BuildCacheImages(0, 0,
                        -1, b);
                sprFMenu[i].ClearCompressedImageData();
            }
        }
        if (sprHitEffect == null)
            sprHitEffect = new cSprite[10];

        for (int i = 0; i < sprHitEffect.length; i++) {
            if (sprHitEffect[i] == null) {
                sprHitEffect[i] = Xutils.LoadSpriteFromFile("hit_" + i);
                cSprite b = Xutils.LoadSpriteFromFile("hit_alpha_" + i);
                sprHitEffect[i].BuildCacheImages(0, 0,
                        -1, b);
                sprHitEffect[i].ClearCompressedImageData();
            }
        }

        if (sprUi == null) {
            sprUi = Xutils.LoadSpriteFromFile("g_ui");
            cSprite b = Xutils.LoadSpriteFromFile("g_ui_alpha");
            sprUi.BuildCacheImages(0, 0, -1, b);
            sprUi.ClearCompressedImageData();
        }
        if (sprCombo == null) {
            sprCombo = Xutils.LoadSpriteFromFile("combo");
            cSprite b = Xutils.LoadSpriteFromFile("combo_alpha");
            sprCombo.BuildCacheImages(0, 0, -1, b);
            sprCombo.ClearCompressedImageData();
        }
        // Cached separately from the sprites; the loop below fills entries 0..3 from
        // shop_icon_8..shop_icon_11, for example i = 2 loads "shop_icon_10".
        if (bitmap == null)
            bitmap = new Bitmap[4];
        
        if(bitSms==null)
            bitSms = new Bitmap[2];
        // Loads "fuhuo0" and "fuhuo1" into the two slots, skipping any already loaded.
        for(int i=0;i<bitSms.length;i++){
            if(bitSms[i]==null){
                bitSms[i] = Xutils.getBitmap("fuhuo"+i);
            }
        }
        
        for (int i = 0; i < bitmap.length; i++) {
            if (bitmap[i] == null) {
                bitmap[i] = Xutils.getBitmap("shop_icon_" + (i + 8));
            }
        }
        if (useRisen == null) {
            useRisen = Xutils.getBitmap("userisen");
        }

        if (bitOrb == null)
            bitOrb = new Bitmap[20];
        // Twenty orb bitmaps, "orb_0" to "orb_19", each loaded only if its slot is null.
        for (int i = 0; i < bitOrb.length; i++) {
            if (bitOrb[i] == null)
                bitOrb[i] = Xutils.getBitmap("orb_" + i);
        }

        if (bitBsIcon == null)
            bitBsIcon = Xutils.getBitmap("bsicon");

        if (bitEffect == null)
            bitEffect = new Bitmap[4];

        for (int i = 0; i < bitEffect.length; i++) {
            if (bitEffect[i] == null)
                bitEffect[i] = Xutils.getBitmap("eff_" + i);
        }
        // Number and mode bitmaps exist only in unlimited mode; clearAll checks bitNum for null
        // before clearing both arrays.
        if (Property.bUnlimited) {
            if (bitNum == null)
                bitNum = new Bitmap[10];
            for (int i = 0; i < bitNum.length; i++) {
                if (bitNum[i] == null)
                    bitNum[i] = Xutils.getBitmap("num_" + i);
            }
            if (bitUnlimited == null)
                bitUnlimited = new Bitmap[9];
            for (int i = 0; i < bitUnlimited.length; i++) {
                if (bitUnlimited[i] == null)
                    bitUnlimited[i] = Xutils.getBitmap("mode_" + i);
            }
        }
        // The touch list is rebuilt on each create, in this order: pause, orb touch, extra orb
        // buttons if slots 5 and 4 are unlocked, item buttons for each unlocked slot 0..3, then
        // the live orb. Order matters because onDown keeps the last touched button.
        vTouch.removeAllElements();
        vTouch.add(new GameUi(GAMEUI_PAUSE));
        vTouch.add(new GameUi(GAMEUI_TOUCH_ORB));
        // ANIMATION_INDEX is set right before each extra GameUi(5) is built and reset to 0 after
        // the buttons, so later builds start from 0.
        if (Property.onLockIndex(5)) {
            Property.ANIMATION_INDEX = 2;
            vTouch.add(new GameUi(GAMEUI_TOUCH_ORB));
        }
        if (Property.onLockIndex(4)) {
            Property.ANIMATION_INDEX = 1;
            vTouch.add(new GameUi(GAMEUI_TOUCH_ORB));
        }
        for (int i = 0; i < 4; i++) {
            if (Property.onLockIndex(i))
                vTouch.add(new GameUi(i + GAMEUI_ITEM_0));
        }

        vTouch.add(new GameUi(GAMEUI_LIVE_ORB));
        Property.ANIMATION_INDEX = 0;

        // Unlimited mode loads "unlimited_<value>.map" with background 11. Normal mode uses the
        // level index for map, background and tutorial; for example, index 3 loads "3.map" and
        // Bground(3).
        if (Property.bUnlimited) {
            loadMap("unlimited_" + Property.getUnlimitedValue());
            back = new Bground(11);
        } else {
            int i = Property.getLevelIndex();
            loadMap(i + "");
            back = new Bground(i);
            teach = new Cai(i);
        }

        System.gc();

        // The background is added before the touch buttons.
        addActor(back);

        for (int i = 0; i < vTouch.size(); i++)
            addActor(vTouch.elementAt(i));

        // Resets the wave counter and win flags; bFinish becomes false only now, after every asset
        // and the map are in place.
        eventMark = 0;
        bFinish = false;
        bWinner = false;
        unlimitTips = null;
        // Unlimited mode never shows a tutorial and starts directly; its tips get unlimitedValue +
        // 1.
        if (Property.bUnlimited) {
            bTeach = false;
            unlimitTips = new Tips(Property.unlimitedValue + 1);
        } else {
            // A tutorial whose status is neither -1 nor 4 delays the start. bTeach lets onLogic
            // push it, bCountDown stays false, and the start sound and wave timer wait until onUp
            // ends the tutorial. Status 4 falls through to a normal start.
            if (teach.curStatus == -1)
                teach = null;
            else if (teach.curStatus != 4) {
                if (Property.MUSIC_SWITCH)
                    music.mediaStart();
                bCountDown = false;
                bTeach = true;
                keyDown = KEYDOWN_NULL;
                return 0;
            }
        }
        // The start sound and background music play only with the music switch on.
        if (Property.MUSIC_SWITCH) {
            music.soundPoolPlaying(MUSIC_GAMESTART);
            music.mediaStart();
        }
        // Arms the wave timer for onNextEvent and enables the pause key.
        bCountDown = true;
        keyDown = KEYDOWN_0;
        return 0;
    }

    /**
     * During play every touch button sees the event, and the last one whose bTouch is set becomes
     * eventActor. With no button hit, the touch starts an orb or shows tips. While a modal is up,
     * only the fail screen's buy-life button acts here.
     */
    public void onDown(MotionEvent event) {
        super.onDown(event);
        if (!bModel) {
            for (int i = 0; i < vTouch.size(); i++) {
                vTouch.elementAt(i).onTouchEvent(event);
                if (vTouch.elementAt(i).bTouch) {
                    eventActor = vTouch.elementAt(i);
                }
            }
            if (eventActor != null) {
                if (eventActor instanceof GameUi) {
                    // Only the first three item buttons create traps. The trap type is curStatus -
                    // 1, its item slot is that plus 5, and its upgrade slot is that plus 13. The
                    // item check here passes false; the same slot is passed with true only when
                    // the trap is released after a fling in onUp.
                    if (eventActor.curStatus == GAMEUI_ITEM_0 || eventActor.curStatus == GAMEUI_ITEM_1
                            || eventActor.curStatus == GAMEUI_ITEM_2) {
                        if (Property.onUseItems(eventActor.curStatus - 1 + 5,
                                false)) {
                            trap = new Trap(eventActor.curStatus - 1,
                                    Property
                                            .getItemsUpLv(eventActor.curStatus
                                                    - 1 + 13));

                            // getMotionEvent with true gives x and with false gives y; the new
                            // trap is placed at the touch point at once.
                            int x = Model.getMotionEvent(event, true);
                            int y = Model.getMotionEvent(event, false);

                            trap.onFling(x, y);
                            addActor(trap);
                        }
                    }
                    // Every GameUi press plays the button sound, even when no trap was created.
                    music.soundPoolPlaying(MUSIC_BUTTON);
                }
            } else {
                // A tap off the buttons fires an orb only if onUseOrbMagic allows it. The orb is
                // created and dragged from the touch point, and it is fired or dropped in onUp.
                if (Property.onUseOrbMagic()) {
                    int x = Model.getMotionEvent(event, true);
                    int y = Model.getMotionEvent(event, false);
                    orb = new Orb(Property.ORB_TYPE, x, y);
                    orb.onFling(x, y);
                    addActor(orb);
                } else {
                   if(tips!=null){
                    tips.onCollide(null);
                    addActor(tips);
                   }
                }
            }
        } else {
            // The buy-life button is handled on press, not release; buyLife itself ignores repeat
            // presses while a purchase is pending.
            if (eventActor != null && eventActor.bTouch) {
                music.soundPoolPlaying(MUSIC_BUTTON);
                if (eventActor.curStatus == FAIL_LIFE_BUTTON) {
                    buyLife();
                }
            }
        }
    }

    /**
     * The FLING case has no break and falls through to default, so every drag event also moves any
     * active trap and orb to the pointer.
     */
    public void onFling(MotionEvent event) {
        super.onFling(event);
        switch (curAction) {
        case FLING:
            if (bModel) {
                if (eventActor != null) {
                    eventActor.bTouch = false;
                    eventActor = null;
                }
            } else if (eventActor != null && eventActor.bTouch
                    && eventActor.curStatus != GAMEUI_TOUCH_ORB) {
                eventActor.bTouch = false;
            }
        default:
            int x = Model.getMotionEvent(event, true);
            int y = Model.getMotionEvent(event, false);
            if (trap != null)
                trap.onFling(x, y);
            if (orb != null)
                orb.onFling(x, y);
            break;
        }

    }

    /**
     * curAction DOWN means the finger lifted without a fling (a tap); FLING means it lifted after
     * a drag.
     */
    public void onUp(MotionEvent event) {
        super.onUp(event);
        switch (curAction) {
        case DOWN:
            // A tapped but unflung orb gets state 2, the same state the fling branch gives a throw
            // too short to fire, so no magic is used.
            if (orb != null) {
                orb.setState(2);
                orb = null;
            } else if (trap != null) {
                eventActor.bTouch = false;
                trap.bTouch = false;
                eventActor = null;
                removeActor(trap);
                trap = null;
            } else {
                if (bModel) {
                    // A tap advances the tutorial through onCollide. Status 3 or -1 closes it and
                    // starts the countdown; -1 also discards the tutorial so it is not shown
                    // again.
                    if (eventActor != null && eventActor instanceof Cai) {
                        eventActor.bTouch = false;
                        eventActor.onCollide(null);
                        Property.clearOrbIndex();
                        if (eventActor.curStatus == 3
                                || eventActor.curStatus == -1) {
                            super.clearStack();
                            setControl(RUN);
                            teach.clear(false);
                            if (eventActor.curStatus == -1) {
                                teach.clear(true);
                                teach = null;
                                bTeach = false;
                            }
                            if (Property.MUSIC_SWITCH)
                                music.soundPoolPlaying(MUSIC_GAMESTART);
                            bCountDown = true;
                            keyDown = KEYDOWN_0;

                        }
                        Property.VIBRATE = false;
                        eventActor = null;
                    } else if (eventActor != null
                            && eventActor instanceof GameUi) {
                        eventActor.bTouch = false;
                        switch (eventActor.curStatus) {
                        // Closes the pause menu through super.clear() and re-enables the pause
                        // key.
                        case GAMEMENU_GOON:
                            super.clear();
                            eventActor = null;
                            keyDown = KEYDOWN_0;
                            break;
                        // Again and exit replace the menu with two confirmation entries, status
                        // and status + 1. For example, GAMEMENU_AGAIN pushes GAMEMENU_AGAIN_YES
                        // and the constant after it.
                        case GAMEMENU_AGAIN:
                        case GAMEMENU_EXIT:
                            super.clearStack();
                            int status = -1;
                            if (eventActor.curStatus == GAMEMENU_AGAIN) {
                                status = GAMEMENU_AGAIN_YES;
                            } else {
                                status = GAMEMENU_EXIT_YES;
                            }
                            eventActor = null;
                            keyDown = KEYDOWN_0;
                            for (int j = 0; j < 2; j++) {
                                pushStack(new GameUi(status + j));
                            }
                            break;
                        // Flips the music switch, applies it to playback and saves it at once.
                        case GAMEMENU_MUSIC:
                            Property.MUSIC_SWITCH = !Property.MUSIC_SWITCH;
                            music.onMusicSwitch(Property.MUSIC_SWITCH);
                            Property.save();
                            break;
                        // Restarts without clearAll: static caches and music survive for the new
                        // Level's onCreate. bFinish stops this instance's onNextEvent.
                        case GAMEMENU_AGAIN_YES:
                            super.clear();
                            removeAllActor();
                            if (Property.MUSIC_SWITCH)
                                music.mediaPause();
                            bFinish = true;
                            System.gc();
                            eventActor = null;
                            super.setModel(new Level());
                            break;
                        // Declining either confirmation restores the four-entry pause menu.
                        case GAMEMENU_AGAIN_NO:
                        case GAMEMENU_EXIT_NO:
                            super.clearStack();
                            eventActor = null;
                            for (int j = 0; j < 4; j++) {
                                pushStack(new GameUi(j + GAMEMENU_GOON));
                            }
                            break;
                        // clearAll releases caches and music before the menu takes over; Menu gets
                        // false here, while next or retry paths pass true.
                        case GAMEMENU_EXIT_YES:
                        case FIGHTMENU_FAIL_EXIT:
                            clearAll();
                            super.setModel(new Menu(false));
                            break;
                        // Retrying restarts in place only when onFirstLevel is true; otherwise it
                        // returns to Menu(true).
                        case FIGHTMENU_AGAIN:
                            if (Property.onFirstLevel()) {
                                super.clear();
                                removeAllActor();
                                if (Property.MUSIC_SWITCH)
                                    music.mediaPause();
                                bFinish = true;
                                System.gc();
                                eventActor = null;
                                super.setModel(new Level());
                            } else {
                                clearAll();
                                super.setModel(new Menu(true));
                            }
                            break;
                        case FIGHTMENU_NEXT:
                        case UNLIMITED_FAIL_AGAIN:
                            clearAll();
                            super.setModel(new Menu(true));
                            break;
                        case UNLIMITED_FAIL_EXIT:
                            clearAll();
                            super.setModel(new Menu(false));
                            break;
                        default:
                            break;

                        }
                    }
                } else {
                    if (eventActor != null) {
                        if (eventActor.bTouch) {
                            // A tapped Items actor is collected through onCollide.
                            if (eventActor instanceof Items) {
                                eventActor.bTouch = false;
                                eventActor.onCollide(null);
                            } else if (eventActor instanceof GameUi) {
                                eventActor.bTouch = false;
                                switch (eventActor.curStatus) {
                                // Same effect as the pause key in onKeyDown: mark the menu open,
                                // pause and push the four entries.
                                case GAMEUI_PAUSE:
                                    keyDown = KEYDOWN_1;
                                    setControl(PAUSE_L);
                                    for (int j = 0; j < 4; j++)
                                        pushStack(new GameUi(j + GAMEMENU_GOON));
                                    break;
                                // The skill effect appears only if onUseSkill allows it, centred
                                // on screen: >> 1 halves the size, so an 800-pixel width gives x =
                                // 400.
                                case GAMEUI_SKILL_0:
                                    if(Property.onUseSkill()){
                                    addActor(new HitEffect(
                                            EFFECT_NIRVANA, GameView.SCREEN_W >> 1,
                                            GameView.SCREEN_H >> 1));
                                    }
                                    break;
                                // p depends on the pressed button: if it is scaled, x 269 gives
                                // -90 and x 121 gives 0; otherwise p stays -1. The same p goes to
                                // every orb touch button.
                                case GAMEUI_TOUCH_ORB:
                                    float p = -1;
                                    for (int i = 0; i < vTouch.size(); i++) {
                                        if (vTouch.elementAt(i).curStatus == GAMEUI_TOUCH_ORB) {
                                            if (eventActor.scale != 1) {
                                                if (eventActor.m_pX == 269) {
                                                    p = -90;
                                                } else {
                                                    if (eventActor.m_pX == 121) {
                                                        p = 0;
                                                    }
                                                }
                                            }
                                            ((GameUi) vTouch.elementAt(i))
                                                    .onDown(p);
                                        }
                                    }

                                    break;

                                }
                            }
                        }
                        // eventActor is cleared after any tap during play, whether or not a button
                        // acted.
                        eventActor = null;
                    }
                }
            }
            break;
        // An orb fires only when the fling speed exceeds 3, with strength speed minus 2. For
        // example, vel -7.6 gives dis 7 and onCreateOrb(5, angle); only then is orb magic consumed
        // and the fire sound played.
        case FLING:
            if (orb != null) {
                int dis = (int) Math.abs(vel);
                if (dis > 3) {
                    orb.onCreateOrb(dis - 2, angle);
                    Property.useOrbMagic();
                    music.soundPoolPlaying(MUSIC_FIRE_ORB);
                } else
                    orb.setState(2);
                orb = null;
            }
            // A dragged trap is placed by onUp, and only now is its item consumed, using the slot
            // that eventActor still holds.
            if (trap != null) {
                trap.bTouch = false;
                trap.onUp();
                Property.onUseItems(eventActor.curStatus - 1 + 5, true);

                trap = null;
            }
            // Flinging an orb touch button animates all orb touch buttons by the fling angle and
            // plays the switch sound.
            if (eventActor != null) {
                if (eventActor instanceof GameUi) {
                    if (eventActor.curStatus == GAMEUI_TOUCH_ORB) {
                        for (int i = 0; i < vTouch.size(); i++) {
                            if (vTouch.elementAt(i).curStatus == GAMEUI_TOUCH_ORB) {
                                ((GameUi) vTouch.elementAt(i))
                                        .onFlingAnimation(angle);
                            }
                        }
                        music.soundPoolPlaying(MUSIC_SWITCH_MAGIC);
                    }
                }
                eventActor.bTouch = false;
                eventActor = null;
            }
            break;
        }
    }

    /**
     * Loads one zombie type with its alpha sprite, only if not cached; l must be below
     * MAX_ZOMBIES.
     */
    private void loadZombiesSprite(int l) {
        if (sprZombies[l] == null) {
            sprZombies[l] = Xutils.LoadSpriteFromFile("zombies_" + l);
            cSprite b = Xutils.LoadSpriteFromFile("zombies_alpha_" + l);
            sprZombies[l].BuildCacheImages(0, 0, -1,
                    b);
            sprZombies[l].ClearCompressedImageData();
        }
    }

    /**
     * Reads in order: a count and that many zombie resource types; MAX_EVENT and one delay per
     * wave; a skipped UTF string; a zombie count and per zombie a skipped UTF, value, x, y, wave
     * index and mark flag; then a count and the item odds. A read error is logged, and whatever
     * was read before it is kept.
     */
    private void loadMap(String name) {
        InputStream is = Xutils.getInputStream(name + ".map");
        DataInputStream dis = new DataInputStream(is);
        try {
            int i = 0;
            int size = dis.readInt();

            for (i = 0; i < size; i++) {
                int resType = dis.readInt();
                loadZombiesSprite(resType);
                // Resource type 3 also needs the sprite of type 4, so both are loaded.
                if (resType == 3)
                    loadZombiesSprite(resType + 1);
            }
            MAX_EVENT = dis.readInt();
            hash = new HashMap<Integer, Integer>();
            for (i = 0; i < MAX_EVENT; i++) {
                hash.put(i, dis.readInt());

            }
            dis.readUTF();

            int len = dis.readInt();
            // The zombie count is published to Property and sizes the template array.
            Property.ZOMBIES_MAX_VALUE = len;
            actorZombies = new Zombies[len];
            for (i = 0; i < len; i++) {
                dis.readUTF();
                int value = dis.readInt();
                int x = dis.readInt();
                int y = dis.readInt();
                Zombies z = new Zombies(value, x, y);
                z._event = dis.readInt();
                // A stored value of 0 or less sets bMark, for example 0 gives true and 1 gives
                // false.
                z.bMark = dis.readInt() <= 0;
                actorZombies[i] = z;
            }
            size = dis.readInt();
            // Cleared first so odds from a previous map do not carry over.
            Property.vItemOdds.clear();
            for (i = 0; i < size; i++) {
                Property.vItemOdds.add(dis.readInt());
            }
        } catch (Exception e) {
            Log.i("loadMap:", e.toString());
        } finally {
            try {
                // Both streams are closed whether or not reading failed; a close error is only
                // logged.
                dis.close();
                is.close();
            } catch (Exception e) {
                Log.i("Error:", "loadMap无法关闭流!" + e.toString());
            }
        }
    }

    /**
     * Checked in priority order: unlimited success, then failure, then the win check, then wave
     * timing. Only one of these runs per frame.
     */
    private void onNextEvent() {
        if (unlimitSucc != null) {
            // When the unlimited success panel reports bClear, everything is released and a new
            // Level starts the next round.
            if (unlimitSucc.bClear) {
                clearAll();
                setControl(RUN);
                setModel(new Level());
            }
        } else if (Property.FAIL) {
            //闯关失败
            if(Property.onUseItems(8, true)){
                // If item 8 can be used, a revive panel of three entries is pushed; otherwise the
                // fail screen for the current mode is shown and bDead is set.
                Model.pushStack(new GameUi());
                Model.pushStack(new GameUi(GAMEUI_LIVE_ORB));
                Model.pushStack(new Items());
            }else{//游戏失败
                if (Property.bUnlimited) {
                   Model.pushStack(new GameUi(UNLIMITED_FAIL_EXIT));
                   Model.pushStack(new GameUi(UNLIMITED_FAIL_AGAIN));
                   } else {
                       Model.pushStack(new GameUi(FIGHTMENU_FAIL));
                   }
                   Property.bDead = true;
            }
            // In both cases keys are disabled, the fail sound plays and the game pauses; FAIL is
            // reset so this branch runs once per failure.
            keyDown = KEYDOWN_NULL;
            music.soundPoolPlaying(MUSIC_FAIL);
            setControl(PAUSE_L);
            Property.FAIL = false;
        } else {
            // The win is confirmed only when no Zombies or HitEffect actor is left. The first
            // remaining Items actor is collected, and the method returns so the check repeats next
            // frame until no items remain.
            if (bWinner && !bFinish && Property.LIVE > 0) {
                int count = 0;
                for (int i = 0; i < vActor.length; i++) {
                    if (vActor[i] != null
                            && (vActor[i] instanceof Zombies || vActor[i] instanceof HitEffect)) {
                        count++;
                    }
                }
                if (count == 0) {                   
                    for(int i=0;i < vActor.length;i++){
                        if(vActor[i]!=null&&vActor[i] instanceof Items){
                            vActor[i].onCollide(null);
                            return;
                        }
                    }
                    keyDown = KEYDOWN_NULL;
                    bCountDown = false;
                    bNextEvent = false;
                    bWinner = false;
                    // The timer is reset and flags cleared so no wave restarts behind the success
                    // screen.
                    millis.reset();
                    setControl(PAUSE_L);
                    if (Property.bUnlimited) {
                        unlimitSucc = new GameUi(UNLIMITED_SUCC);
                        pushStack(unlimitSucc);
                    } else if (teach != null) {
                        // The tutorial is shown again with status 4 in place of the normal success
                        // screen.
                        teach.curStatus = 4;
                        pushStack(teach);
                    } else {
                        music.soundPoolPlaying(MUSIC_SUCC);
                        pushStack(new GameUi(FIGHTMENU_SUCC));

                    }
                }
                // Once bWinner is set, no wave scheduling runs; the method only waits for the
                // field to empty.
                return;
            }
            // bCountDown starts the event timer once and is cleared right after, so it does not
            // restart each frame. A finished Level leaves the static flag to the one replacing it.
            if (bCountDown && !bFinish) {
                millis.start();
                bNextEvent = true;
                bCountDown = false;
            }
            if (bNextEvent) {
                // With MAX_EVENT 2, wave 0 is released after hash[0], the timer resets, wave 1
                // after hash[1], then eventMark is 2 and bWinner is set. A map with zero waves
                // wins as soon as the timer starts.
                if (eventMark >= MAX_EVENT && Property.LIVE > 0) {
                    eventMark = MAX_EVENT;
                    bWinner = true;
                } else {
                    try {
                        // Any exception while looking up or releasing a wave is ignored, and the
                        // same wave is tried again on the next frame.
                        if (millis.updateMillis(hash.get(eventMark))) {
                            for (int i = 0; i < actorZombies.length; i++) {
                                if (actorZombies[i]._event == eventMark) {
                                    // Clones are added so each template stays unchanged in
                                    // actorZombies.
                                    addActor(actorZombies[i].clone());
                                }
                            }
                            // bNextEvent is cleared here and set again only by bCountDown, so the
                            // next wave waits until bCountDown is re-armed.
                            eventMark++;
                            millis.reset();
                            bNextEvent = false;
                        }
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * bFinish is set first so onNextEvent stops at once. Music is destroyed and nulled so the next
     * onCreate rebuilds the sound pool. The static caches are nulled so the next Level reloads
     * them.
     */
    private void clearAll() {
        bFinish = true;

        music.mediaDestroy();
        music = null;
        removeAllActor();
        vTouch.removeAllElements();
        clearStack();
        unlimitSucc = null;
        for (int i = 0; i < sprZombies.length; i++)
            sprZombies[i] = null;
        for (int i = 0; i < sprHitEffect.length; i++)
            sprHitEffect[i] = null;
        for (int i = 0; i < sprPixOrb.length; i++)
            sprPixOrb[i] = null;
        for (int i = 0; i < sprFMenu.length; i++)
            sprFMenu[i] = null;
        for (int i = 0; i < actorZombies.length; i++)
            actorZombies[i] = null;
        for (int i = 0; i < sprTrap.length; i++) {
            sprTrap[i] = null;
        }
        for (int i = 0; i < bitmap.length; i++)
            bitmap[i] = null;
        for (int i = 0; i < bitOrb.length; i++)
            bitOrb[i] = null;
        // bitNum exists only after an unlimited session, and bitUnlimited is loaded together with
        // it, so both are cleared under one check.
        if (bitNum != null) {
            for (int i = 0; i < bitNum.length; i++)
                bitNum[i] = null;
            for (int i = 0; i < bitUnlimited.length; i++)
                bitUnlimited[i] = null;
            bitUnlimited = null;
            bitNum = null;
        }
        for(int i=0;i<bitSms.length;i++){
            bitSms[i]=null;
        }
        bitSms= null;
        bitOrb = null;
        sprCombo = null;
        bitmap = null;
        sprTrap = null;
        sprZombies = null;
        sprHitEffect = null;
        sprPixOrb = null;
        sprItem = null;
        sprMenu = null;
        sprUi = null;
        sprFMenu = null;
        back = null;
        sprTemp = null;
        actorZombies = null;
        useRisen = null;
        tips=null;
        bitBsIcon = null;
        teach = null;
        System.gc();
    }
    /**
     * bTouchLife blocks a second purchase while one is pending; the callback clears it for every
     * result code.
     */
    private void buyLife() {
        if (!Property.bTouchLife) {
            Property.bTouchLife = true;
            GameInterface.doBilling(MainActivity.context, true, true,
                    "003", null, new GameInterface.IPayCallback() {
                        public void onResult(int resultCode,
                                String billingIndex, Object obj) {

                            String tempString = null;

                            switch (resultCode) {
                            // Result 1 rebuilds the same three-entry revive stack that onNextEvent
                            // pushes when item 8 is usable, after clearing the fail screen.
                            case 1:
                                clearStack();
                                if (eventActor != null) {
                                    eventActor.bTouch = false;
                                    eventActor = null;
                                }
                                Property.bTouchLife = false;
                                Model.pushStack(new GameUi());
                                Model.pushStack(new GameUi(GAMEUI_LIVE_ORB));
                                Model.pushStack(new Items());
                                tempString = "购买道具：[" + billingIndex + "] 成功！";
                                break;
                            // Every other result only releases the pressed button; the fail screen
                            // stays up so the player can retry or leave.
                            case 2:
                                if (eventActor != null) {
                                    eventActor.bTouch = false;
                                    eventActor = null;
                                }
                                tempString = "购买道具：[" + billingIndex + "] 失败！";
                                break;
                            default:
                                if (eventActor != null) {
                                    eventActor.bTouch = false;
                                    eventActor = null;
                                }
                                tempString = "购买道具：[" + billingIndex + "] 取消！";
                                break;
                            }
                            // Cleared after every result so the button works again, then the
                            // result text is shown as a short toast.
                            Property.bTouchLife = false;
                            Toast.makeText(MainActivity.context, tempString,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
