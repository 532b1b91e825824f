/*
 * Runs the game's front-end menu. It loads shared menu artwork and sounds, then builds one screen
 * at a time (title, level select, shop, achievements, zombie book) by filling vTouch with MenuUi
 * buttons and adding the same objects to the actor list. Help, about, achievement tips and
 * purchase dialogs are pushed onto a modal stack instead, and bModel decides whether logic,
 * painting and touch input go to that stack or to the base screen. Releasing a button in onUp does
 * its action: it switches screens, opens a dialog, starts a Level, or starts a GameInterface
 * billing request whose callback updates Property. Setting Property.bAchieve asks the next onLogic
 * to check for a newly unlocked achievement, and clearAll drops every shared asset before a Level
 * takes over.
 */
package com.dalsaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.dalsaria.menu.Achieve;
import com.dalsaria.menu.AchieveTips;
import com.dalsaria.menu.BooksZombies;
import com.dalsaria.menu.MenuUi;
import com.dalsaria.sprite.DEF;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

/**
 * 功能描述：菜单类
 */

public class Menu extends Model implements DEF, MediaPlayer.OnCompletionListener {

    /**
     * The static sprites, bitmaps and UI arrays below outlive a single Menu. onCreate fills only
     * slots that are still null, so a menu built again reuses what is already loaded. clearAll
     * nulls them just before a Level model is set, so the next menu loads the whole set again.
     */
    public static cSprite sprButton = null; //按钮Sprite
    public static cSprite sprSelect = null; //选关Sprite
    private Actor background = null;        //菜单按钮的背景
    public static Bitmap selectBack;       //选关界面背景
    public static Bitmap shopBack, menuBack;        //商店背景、菜单背景
    public static Bitmap minTile, maxTile;  //左右两边的贴图
    public static Bitmap[] bmpTitle;        //商店界面介绍
    public static Bitmap[] bmpIcon;         //商店界面图标
    public static Bitmap[] bmpName;         //商店界面名称
    public static Bitmap[] bmpTips;         //提示
    public static Bitmap[] bmpNoGold;     //没有钱的动画
    public static Bitmap[] bmpBooks;     //图鉴
    public static Bitmap[] bmpHelp;     //帮助
    public static Bitmap[] bmpAchieve;     //成就
    public static Bitmap[] bmpAchieveNum;     //成就数字
    public static Bitmap[] bitPopup;     //弹出提示信息
    public static Bitmap[] bitExit;     //退出信息
    public static Bitmap[] bitExitMainMenu;     //退出信息
    public static Achieve[] achieve;        //成就
    public static BooksZombies[] booksZombies; //僵尸的图鉴
    public static MenuUi books;              //图鉴按钮
    public static MenuUi uiGotoLevel;        //商店里的去关卡按钮
    public static cSprite sprShopValue = null;  //商店数值Sprite
    /**
     * Written just before each GameInterface.doBilling request: 0 for the level unlock request,
     * and 1, 2 and 4 to 9 for the paid shop items. It is public and static, and this class only
     * writes it.
     */
    public static int billIndex = 0;         //当前计费项
    /**
     * Gate for onFlingNext. When true, the release of a fling on the base screen is forwarded to
     * every MenuUi in vTouch. The title and shop screens set it false; level select, book,
     * achievement, help and about set it true.
     */
    private boolean bFling; //惯性
    /**
     * Set true only by onGotoShop. inShopScroll returns at once unless it is true, so fling speed
     * reaches the item list only on the shop screen.
     */
    private boolean inShop; //是否在商店界面
    /**
     * Read once, in onCreate, to open either the shop or the title screen first.
     */
    private boolean bShop;  //创建时是否直接进入商店

    /**
     * 构造函数
     *
     * @param _shop 是否直接进入商店
     */
    public Menu(boolean _shop) {
        // bFinish stays true until onCreate has finished, so onKeyDown ignores keys while the menu
        // is still being built. Property.load runs before this model is handed to loading, so
        // saved progress is available from the first call onward.
        super(1);
        bShop = _shop;
        bFinish = true;
        Property.load();
        loading.setModel(this);
    }

    @Override
    public void onLogic() {//逻辑
    // A pending bAchieve request is handled in a frame of its own, in which neither the modal
    // stack nor the base layer runs logic. getAchieveLock returning -1 means nothing new to show:
    // the stack is cleared and control goes back to RUN. Any other index opens an AchieveTips
    // modal with the screen dimmed. Clearing the flag at the end makes each request run the check
    // only once.
    if (Property.bAchieve) {
        int index = Property.getAchieveLock();
        //检查第一次金币的购买
        Property.achieveInShop();
        if (index != -1) {
            Property.bAlpha = true;
            bModel = true;
            Model.pushStack(new AchieveTips(index));
        } else {
            Property.bAlpha = false;
            clearStack();
            setControl(RUN);
        }
        Property.bAchieve = false;
     }else{
            // Modal windows get their logic first, then the base layer runs, whether or not a
            // modal window is open.
            if (bModel) {
                onLogicStack();
            }
            //当前层逻辑(当模态层函数非模态时，当前层也调用这个函数，用于静态元素，就是停止逻辑)
            super.onLogic();
        }
    }

    @Override
    public void onPaint(Canvas c, Paint p) {//画图方法
        //当前层逻辑(当模态层函数非模态时，当前层也调用这个函数，用于静态元素)
        super.onPaint(c, p);
        // The dim is drawn after the base layer and before the modal stack, so it darkens the
        // screen behind a dialog but not the dialog itself. Alpha 160 of 255 lets the background
        // show through. onLogic sets bAlpha when an achievement tip opens and clears it when no
        // tip is pending.
        if(Property.bAlpha){
            c.drawARGB(160, 0, 0, 0);
        }
        if (bModel) {
            //普通窗体
            onPaintStack(c, p);
        }
    }

    // 暂停背景音乐
    @Override
    public void onPause() {
    // Both guards matter. music is null before the first onCreate and again after clearAll, and
    // with sound switched off the track is never started.
    if (music != null  && Property.MUSIC_SWITCH) {
        music.mediaPause();
    }
    }

    // 恢复背景音乐
    @Override
    public void onResume() {
        // Restarts the track only when sound is on, the same condition onPause uses.
        if (Property.MUSIC_SWITCH && music!=null) {
            music.mediaStart();
        }
    }

    @Override
    public int onCreate() {//创建对象
        // Every asset is created only when its static slot is null. Sprites are built in three
        // steps: the image sprite and its matching alpha sprite are loaded, cached images are
        // built from the pair, and the compressed data is then dropped.
        if (sprShopValue == null) {
            sprShopValue = Xutils.LoadSpriteFromFile("shopnum");
            cSprite alpha = Xutils.LoadSpriteFromFile("shopnum_alpha");
            sprShopValue.BuildCacheImages(0, 0, -1, alpha);
            sprShopValue.ClearCompressedImageData();
        }
        if (selectBack == null) {
            selectBack = Xutils.getBitmapJpg("loading");
        }
        if(shopBack == null){
            shopBack = Xutils.getBitmap("shopback");
        }
        if(menuBack  == null){
            menuBack = Xutils.getBitmapJpg("menu");
        }
        if(minTile == null){
            minTile = Xutils.getBitmap("mintile");
        }
        if(maxTile == null){
            maxTile = Xutils.getBitmap("maxtile");
        }
        // The arrays are sized here but filled in the loops further down. Each array's length
        // decides how many numbered resource names are requested; for example, bmpIcon's 23 slots
        // load shop_icon_0 through shop_icon_22. Existing arrays keep their length and only have
        // their empty slots refilled.
        int i = 0;
        if (bmpTitle == null) {
            bmpTitle = new Bitmap[5];
        }
        if (bmpIcon == null) {
            bmpIcon = new Bitmap[23];
        }
        if (bmpName == null) {
            bmpName = new Bitmap[18];
        }
        if (bmpTips == null) {
            bmpTips = new Bitmap[19];
        }
        if (bmpNoGold == null) {
            bmpNoGold = new Bitmap[6];
        }
        if (bitExit == null) {
            bitExit = new Bitmap[2];
        }
        // bitExit and bitExitMainMenu are checked slot by slot. clearAll can leave the
        // bitExitMainMenu array in place with null slots, and this loop then reloads those slots.
        for (i = 0; i < bitExit.length; i++) {
            if (bitExit[i] == null) {
                bitExit[i] = Xutils.getBitmap("exit_" + i);
            }
        }
        if (bitExitMainMenu == null) {
            bitExitMainMenu = new Bitmap[2];
        }
        for (i = 0; i < bitExitMainMenu.length; i++) {
            if (bitExitMainMenu[i] == null) {
                bitExitMainMenu[i] = Xutils.getBitmap("exit_m" + i);
            }
        }
        // books_str both sizes bmpBooks (14 entries) and names each slot. Entry 3, books_border_3,
        // is the tile bitmap that onGotoBooks and onGotoAchieve add as an actor.
        String books_str[] = {"books_border_0", "books_border_1", "books_border_2", "books_border_3",
                "books_border_4", "books_border_5", "books_border_6", "property", "star_0", "star_1",
                "star_2", "about", "more_0", "more_1"};
        if (bmpBooks == null) {
            bmpBooks = new Bitmap[books_str.length];
        }
        if (bmpHelp == null) {
            bmpHelp = new Bitmap[11];
        }
        for (i = 0; i < bmpHelp.length; i++) {
            if (bmpHelp[i] == null) {
                bmpHelp[i] = Xutils.getBitmap("help_" + i);
            }
        }
        if (bmpAchieve == null) {
            bmpAchieve = new Bitmap[8];
        }
        for (i = 0; i < bmpAchieve.length; i++) {
            if (bmpAchieve[i] == null) {
                bmpAchieve[i] = Xutils.getBitmap("achieve_" + i);
            }
        }
        if (bmpAchieveNum == null) {
            bmpAchieveNum = new Bitmap[11];
        }
        for (i = 0; i < bmpAchieveNum.length; i++) {
            if (bmpAchieveNum[i] == null) {
                bmpAchieveNum[i] = Xutils.getBitmap("achieve_num_" + i);
            }
        }
        if (bitPopup == null) {
            bitPopup = new Bitmap[17];
        }
        for (i = 0; i < bitPopup.length; i++) {
            if (bitPopup[i] == null) {
                bitPopup[i] = Xutils.getBitmap("poup_" + i);
            }
        }
        // achieve gets 15 entries, each built with its own index. onGotoAchieve multiplies this
        // length by 140 for the scroll distance.
        if (achieve == null) {
            achieve = new Achieve[15];
        }
        for (i = 0; i < achieve.length; i++) {
            if (achieve[i] == null) {
                achieve[i] = new Achieve(i);
            }
        }
        for (i = 0; i < bmpBooks.length; i++) {
            if (bmpBooks[i] == null) {
                bmpBooks[i] = Xutils.getBitmap(books_str[i]);
            }
        }
        for (i = 0; i < bmpTitle.length; i++) {
            if (bmpTitle[i] == null) {
                bmpTitle[i] = Xutils.getBitmap("shop_tile_" + i);
            }
        }
        for (i = 0; i < bmpIcon.length; i++) {
            if (bmpIcon[i] == null) {
                bmpIcon[i] = Xutils.getBitmap("shop_icon_" + i);
            }
        }
        for (i = 0; i < bmpName.length; i++) {
            if (bmpName[i] == null) {
                bmpName[i] = Xutils.getBitmap("shop_name_" + i);
            }
        }
        for (i = 0; i < bmpTips.length; i++) {
            if (bmpTips[i] == null) {
                bmpTips[i] = Xutils.getBitmap("shop_tips_" + i);
            }
        }
        for (i = 0; i < bmpNoGold.length; i++) {
            if (bmpNoGold[i] == null) {
                bmpNoGold[i] = Xutils.getBitmap("dlg_" + i);
            }
        }
        if (booksZombies == null) {
            booksZombies = new BooksZombies[9];
        }
        for (i = 0; i < booksZombies.length; i++) {
            if (booksZombies[i] == null) {
                booksZombies[i] = new BooksZombies(i);
            }
        }
        if (sprButton == null) {
            sprButton = Xutils.LoadSpriteFromFile("m_button");
            cSprite alpha = Xutils.LoadSpriteFromFile("m_button_alpha");
            sprButton.BuildCacheImages(0, 0, -1, alpha);
            sprButton.ClearCompressedImageData();
        }
        if (sprSelect == null) {
            sprSelect = Xutils.LoadSpriteFromFile("select_lv");
            cSprite alpha = Xutils.LoadSpriteFromFile("select_lv_alpha");
            sprSelect.BuildCacheImages(0, 0, -1, alpha);
            sprSelect.ClearCompressedImageData();
        }
        //-----初始化控制按钮-----
        if (background == null) {
            background = new MenuUi(MENU_BACKGROUND);
        }
        //-----跳转到选关按钮-----
        if (uiGotoLevel == null) {
            uiGotoLevel = new MenuUi(MENU_GOTO_LEVEL, 0.0F, 0.0F);
        }
        //-----跳转到图鉴按钮对象------
        if (books == null) {
            books = new MenuUi(MENU_BOOK_BUTTON, 0.0F, 0.0F);
        }
        // The first screen is built before the music is set up. Both onGotoShop and
        // onGotoFirstFace set bAchieve, so the first onLogic always checks for a pending
        // achievement.
        if (bShop) {
            onGotoShop();
        } else {

            onGotoFirstFace();
        }
        // Music is created only once per menu life. It registers five sound-pool effects under DEF
        // ids (onDown plays the two button ones) and prepares "b_0" as the first background track.
        if (music == null) {
            music = new Music();
            music.soundPoolPut("button", MUSIC_BUTTON);
            music.soundPoolPut("fling", MUSIC_FLING_LEVEL);
            music.soundPoolPut("buttonstart", MUSIC_BUTTON_START);//游戏开始
            music.soundPoolPut("gold", MUSIC_GOLD);
            music.soundPoolPut("nogold", MUSIC_NO_GOLD);
            music.mediaSetting("b_0", 1);
        }
        if (Property.MUSIC_SWITCH) {
            music.mediaStart();
        }
        // setOn receives this Menu, which implements MediaPlayer.OnCompletionListener;
        // onCompletion below switches to the next track.
        music.setOn(this);
        // bFinish is cleared last, so onKeyDown opens the exit prompt only once the menu is fully
        // built.
        bFinish = false;

        return 0;

    }

    @Override
    public void onDown(MotionEvent e) {
        // Only the non-modal path searches vTouch. The first actor whose onTouchEvent marks it
        // touched becomes eventActor and the search stops, so overlapping buttons resolve to the
        // one added to vTouch earliest. With a modal window open, eventActor is left as it is.
        super.onDown(e);
        if (!bModel) {
            for (int i = 0; i < vTouch.size(); i++) {
                vTouch.elementAt(i).onTouchEvent(e);
                if (vTouch.elementAt(i).bTouch) {
                    eventActor = vTouch.elementAt(i);
                    break;
                }
            }
        }
        // The start-game button gets its own sound; every other touched button plays the generic
        // click.
        if (eventActor != null) {
            if (eventActor.bTouch) {
                if (eventActor.curStatus == MENU_START_GAME) {
                    music.soundPoolPlaying(MUSIC_BUTTON_START);
                } else {
                    music.soundPoolPlaying(MUSIC_BUTTON);
                }
            }
        }
    }

    @Override
    public void onFling(MotionEvent e) {
        super.onFling(e);
        // With a modal window open, a fling that began on the help pane scrolls that pane. A fling
        // that began on any other modal button cancels the press, so onUp does nothing for it. The
        // speed passed is the newest vVel sample minus the sample two entries earlier, so vVel
        // must hold at least three samples here.
        if (bModel) {
            switch (curAction) {
                case FLING:
                    if (eventActor != null) {
                        if (eventActor.curStatus == HELP_FLING) {
                            ((MenuUi) eventActor).onFlingUp(vVel.elementAt(vVel.size() - 1) - vVel.elementAt(vVel.size() - 3), angle);
                        } else {
                            eventActor.bTouch = false;
                            eventActor = null;
                        }
                    }
                    break;
            }
        } else {
            switch (curAction) {
                case FLING:
                    // On the base screen, a fling first cancels the pressed button and, on the
                    // shop screen, passes the fling speed to the shop items.
                    if (eventActor != null) {
                        eventActor.bTouch = false;
                        inShopScroll(true);
                    }
                    // Next, achievement lists and level or zombie entries receive the fling. The
                    // level and zombie entries are given samples one step older (second-newest
                    // minus fourth-newest), which needs at least four samples in vVel.
                    for (int i = 0; i < vTouch.size(); i++) {
                        int status = vTouch.elementAt(i).curStatus;
                        if (status == ACHIEVE_FLING) {
                            ((MenuUi) vTouch.elementAt(i)).onFlingUp(vVel.elementAt(vVel.size() - 1) - vVel.elementAt(vVel.size() - 3), angle);
                        } else if ((status >= MENU_SELECT_LV_1 && status <= MENU_SELECT_LV_8) || (status >= BOOKS_ZOMBIES_0 && status <= BOOKS_ZOMBIES_8)) {
                            ((MenuUi) vTouch.elementAt(i)).onFlingUp(vVel.elementAt(vVel.size() - 2) - vVel.elementAt(vVel.size() - 4), angle);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onUp(MotionEvent e) {
        super.onUp(e);
        // Modal releases act only on a tap (DOWN) whose button still holds bTouch; a fling release
        // only cancels the press. eventActor is cleared after every modal release, so the next
        // gesture starts fresh.
        if (bModel) {
            switch (curAction) {
                case DOWN:
                    if (eventActor != null) {
                        if (eventActor.bTouch) {
                            eventActor.bTouch = false;
                            // An achievement tip is handled differently from other modal buttons.
                            // After onCollide(null), the modal stack is cleared and the tip is
                            // added to the base layer's actor list, so it keeps being drawn as an
                            // ordinary actor.
                            if (eventActor instanceof AchieveTips) {
                                eventActor.onCollide(null);
                                clearStack();
                                addActor(eventActor);
                            } else {
                                switch (eventActor.curStatus) {
                                    case SHOP_NO_GOLD://烟花重试
                                    case HELP_EXIT://帮助界面退出
                                    case ABOUT_EXIT://关于界面退出
                                        clearStack();
                                        setControl(RUN);
                                        break;
                                    // Cancelling a gold purchase closes the dialog and sets
                                    // bAchieve, so the next onLogic runs an achievement check.
                                    case DIALOG_CANCEL://取消金币购买
                                        clearStack();
                                        setControl(RUN);
                                        Property.bAchieve = true;
                                        break;
                                    case DIALOG_BUY://CONFIRM OK 金币购买
                                    case DIALOG_LVUP://CONFIRM NO
                                        // A confirmed purchase goes through buyOk. On success the
                                        // dialog closes and an achievement check is requested. On
                                        // failure the menu stays paused, and a default MenuUi is
                                        // pushed as the next modal window.
                                        if (Property.buyOk()) {
                                            clearStack();
                                            setControl(RUN);
                                            Property.bAchieve = true;
                                        } else {
                                            clearStack();
                                            setControl(PAUSE_L);
                                            pushStack(new MenuUi());
                                        }
                                        break;
                                    // The plus and minus buttons change the purchase quantity and
                                    // leave the dialog open. The value stays within 1 to
                                    // shopValueMax: with a maximum of 5, a value of 5 goes to 6
                                    // and is clamped back to 5, and a value of 1 goes to 0 and is
                                    // clamped to 1.
                                    case DIALOG_ADD:
                                        Property.shopValue++;
                                        if (Property.shopValue >= Property.shopValueMax) {
                                            Property.shopValue = Property.shopValueMax;
                                        }
                                        break;
                                    case DIALOG_MINUS:
                                        Property.shopValue--;
                                        if (Property.shopValue <= 1) {
                                            Property.shopValue = 1;
                                        }
                                        break;

                                }
                            }
                        }
                    }
                    break;
                case FLING:
                    if (eventActor != null) {
                        eventActor.bTouch = false;
                    }
                    break;
                default:
                    break;
            }
            eventActor = null;
        } else {
            switch (curAction) {
                case DOWN:
                    if (eventActor != null) {
                        if (eventActor.bTouch) {
                            eventActor.bTouch = false;
                            switch (eventActor.curStatus) {
                                // Base-screen releases also need a tap that still holds bTouch.
                                // eventActor is cleared after the switch, whatever the button did.
                                case MENU_START_GAME://游戏开始
                                    onGotoSelectLevel();
                                    break;
                                case MENU_INFINITE://无限模式商店
                                    // Infinite mode opens only when the first hashShop entry is
                                    // non-zero; otherwise a short toast says it unlocks after 25
                                    // levels. bUnlimited is set before the shop is built, so the
                                    // shop's exit and go-to-level buttons act in unlimited mode.
                                    if (Property.hashShop.get(0) != 0) {
                                        Property.bUnlimited = true;
                                        onGotoShop();
                                    } else {
                                        Toast.makeText(MainActivity.context, "完成25关后开启！", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case MENU_MUSIC://打开或者关闭声音
                                    // The new switch state is saved at once, and onPause and
                                    // onResume read the same flag.
                                    Property.MUSIC_SWITCH = !Property.MUSIC_SWITCH;
                                    music.onMusicSwitch(Property.MUSIC_SWITCH);
                                    Property.save();
                                    break;
                                case MENU_ABOUT://关于菜单
                                    onGotoAbout();
                                    break;
                                case MENU_HELP://帮助
                                    onGotoHelp();
                                    eventActor = null;
                                    break;
                                case MENU_SELECT_LEVEL_EXIT://返回第一个界面
                                case MENU_BOOK_EXIT:
                                case ACHIEVE_EXIT://图鉴菜单返回
                                    onGotoFirstFace();
                                    break;
                                case MENU_SELECT_LV_1:
                                case MENU_SELECT_LV_2:
                                case MENU_SELECT_LV_3:
                                case MENU_SELECT_LV_4:
                                case MENU_SELECT_LV_5:
                                case MENU_SELECT_LV_6:
                                case MENU_SELECT_LV_7:
                                case MENU_SELECT_LV_8:
                                    // Subtracting 7 reverses the i + 7 offset that
                                    // onGotoSelectLevel uses when building the eight level
                                    // buttons, so a button status of 9 gives a LEVEL_FOCUS of 2.
                                    Property.LEVEL_FOCUS = eventActor.curStatus - 7;
                                    // A locked level does nothing. For an unlocked level,
                                    // onFirstLevel decides whether the Level starts directly or
                                    // the shop opens first. clearAll runs before setModel, so the
                                    // menu's shared assets and music are released and bFinish is
                                    // set before the Level takes over.
                                    if (Property.unLockLevel(Property.LEVEL_FOCUS)) {
                                        if (Property.onFirstLevel()) {
                                            clearAll();
                                            setModel(new Level());
                                        } else {
                                            /*ShopOrLevel*/
                                            onGotoShop();
                                        }
                                    }
                                    break;
                                case ACHIEVE_ICON://成就跳转
                                    onGotoAchieve();
                                    eventActor = null;
                                    break;

                                //-----------切换到其他对象-----------
                                case MENU_GOTO_LEVEL://去关卡
                                    // In unlimited mode, Property.reset runs while bUnlimited is
                                    // briefly false, and the flag is set again afterwards. reset
                                    // therefore sees normal mode, but the unlimited flag is still
                                    // set when the Level starts.
                                    if (Property.bUnlimited) {
                                        Property.bUnlimited = false;
                                        Property.reset();
                                        Property.bUnlimited = true;
                                    }
                                    int level = Property.getLevelIndex();
                                    // When getLevelIndex returns 4 and activate is still 0, the
                                    // Level does not start; billing request "010" is opened
                                    // instead. Only a success result sets activate to 1 and saves
                                    // it, so a later tap passes this check and starts the Level.
                                    // While a request is open, bTouchLife is true and repeated
                                    // taps open no second request.
                                    if (level == 4 && Property.activate == 0) {
                                        if (!Property.bTouchLife) {
                                            billIndex = 0;
                                            Property.bTouchLife = true;
                                            GameInterface.doBilling(MainActivity.context, true, false, "010", null, new GameInterface.IPayCallback() {
                                                // The callback maps resultCode 1 to success, 2 to
                                                // failure and anything else to cancel, and shows the
                                                // outcome in a toast.
                                                public void onResult(int resultCode, String billingIndex, Object obj) {
                                                    String result = "";
                                                    switch (resultCode) {
                                                        case 1:
                                                            Property.activate = 1;
                                                            Property.save();
                                                            eventActor = null;
                                                            result = "购买道具：[" + billingIndex + "] 成功！";
                                                            break;
                                                        case 2:
                                                            result = "购买道具：[" + billingIndex + "] 失败！";
                                                            break;
                                                        default:
                                                            result = "购买道具：[" + billingIndex + "] 取消！";
                                                            break;
                                                    }
                                                    // bTouchLife is cleared for every result, so a
                                                    // failed or cancelled request does not block the
                                                    // next tap.
                                                    Property.bTouchLife = false;
                                                    Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } else {
                                        // Progress is saved before clearAll and the new Level, so
                                        // the Level starts from the stored state.
                                        Property.save();
                                        clearAll();
                                        setModel(new Level());
                                    }
                                    break;

                                //-----------切换到其他对象-----------
                                case MENU_SHOP_EXIT://回到关卡
                                    // Leaving the shop returns to the title screen in unlimited
                                    // mode and to level selection otherwise. This matches the two
                                    // ways the shop is entered from the menu: the infinite button
                                    // and a level button.
                                    if (Property.bUnlimited) {
                                        onGotoFirstFace();
                                    } else {
                                        onGotoSelectLevel();
                                    }
                                    break;

                                //----------普通金币购买------------
                                case SHOP_FIRE:
                                // Gold-priced items run through buySomething. If it accepts, the
                                // menu pauses and a confirm dialog is stacked. When onValue is
                                // true, the confirm is DIALOG_BUY with plus and minus quantity
                                // buttons; otherwise it is a single DIALOG_LVUP confirm. A cancel
                                // button is pushed last in both cases.
                                case SHOP_BLITZ:
                                case SHOP_BIO:
                                case SHOP_PROTECT:
                                case SHOP_REFLECT:
                                case SHOP_PUDDLE_UP:
                                case SHOP_BOMB_UP:
                                case SHOP_BLIZZARA_UP:
                                    if (Property.buySomething(eventActor.curStatus)) {
                                        setControl(PAUSE_L);
                                        boolean onvalue = Property.onValue(eventActor.curStatus);
                                        pushStack(new MenuUi(bitPopup, onvalue ? DIALOG_BUY : DIALOG_LVUP, eventActor.curStatus));
                                        if (onvalue) {
                                            pushStack(new MenuUi(bitPopup, DIALOG_ADD, eventActor.curStatus));
                                            pushStack(new MenuUi(bitPopup, DIALOG_MINUS, eventActor.curStatus));
                                        }
                                        pushStack(new MenuUi(bitPopup, DIALOG_CANCEL, eventActor.curStatus));
                                    }
                                    break;

                                //----------计费购买------------
                                case SHOP_GOLD:
                                    // Paid items open a billing request only if buySomething
                                    // accepts the item and no other request is open (bTouchLife).
                                    // The paid cases below follow this same pattern, differing in
                                    // request code, billIndex and the quantity written on success.
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 1;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "001", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    // On success the callback sets the quantity (1
                                                    // here), zeroes shopGold and calls buyOk. It then
                                                    // clears the modal stack, returns control to RUN and
                                                    // sets bAchieve, the same ending as a confirmed gold
                                                    // purchase.
                                                    case 1:
                                                        Property.shopValue = 1;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                // Cleared whatever the result, so the shop accepts a
                                                // new paid request once this one reports back.
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;
                                // Same flow as SHOP_GOLD, with request code "011", billIndex 2 and
                                // a quantity of 1 on success.
                                case SHOP_BLIZZAGA:
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 2;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "011", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    case 1:
                                                        Property.shopValue = 1;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;

                                // Same flow as SHOP_GOLD, with request code "004", billIndex 4 and
                                // a quantity of 1 on success.
                                case SHOP_LIFE:
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 4;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "004", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    case 1:
                                                        Property.shopValue = 1;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;


                                // The puddle, bomb and blizzara requests set shopValue to 10
                                // rather than 1 before buyOk, so a successful payment is applied
                                // with a quantity of 10.
                                case SHOP_PUDDLE:
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 5;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "012", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    case 1:
                                                        Property.shopValue = 10;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;
                                case SHOP_BOMB:
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 6;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "006", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    case 1:
                                                        Property.shopValue = 10;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;
                                case SHOP_BLIZZARA:
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 7;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "007", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    case 1:
                                                        Property.shopValue = 10;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;
                                // SHOP_GOLD_MORE ("008") and SHOP_RATES_MORE ("009") follow the
                                // SHOP_GOLD flow with a quantity of 1.
                                case SHOP_GOLD_MORE:
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 8;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "008", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    case 1:
                                                        Property.shopValue = 1;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;
                                case SHOP_RATES_MORE:
                                    if (Property.buySomething(eventActor.curStatus) && !Property.bTouchLife) {
                                        billIndex = 9;
                                        Property.bTouchLife = true;
                                        GameInterface.doBilling(MainActivity.context, true, true, "009", null, new GameInterface.IPayCallback() {
                                            public void onResult(int resultCode, String billingIndex, Object obj) {
                                                String result = "";
                                                switch (resultCode) {
                                                    case 1:
                                                        Property.shopValue = 1;
                                                        Property.shopGold = 0;
                                                        Property.buyOk();
                                                        clearStack();
                                                        setControl(RUN);
                                                        Property.bAchieve = true;
                                                        result = "购买道具：[" + billingIndex + "] 成功！";
                                                        break;
                                                    case 2:
                                                        result = "购买道具：[" + billingIndex + "] 失败！";
                                                        break;
                                                    default:
                                                        result = "购买道具：[" + billingIndex + "] 取消！";
                                                        break;
                                                }
                                                Property.bTouchLife = false;
                                                Toast.makeText(MainActivity.context, result, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    break;

                                //-----------图鉴------------
                                case MENU_BOOK_BUTTON:
                                    onGotoBooks();
                                    break;
                                case BOOKS_ZOMBIES_0:
                                case BOOKS_ZOMBIES_1:
                                case BOOKS_ZOMBIES_2:
                                case BOOKS_ZOMBIES_3:
                                case BOOKS_ZOMBIES_4:
                                case BOOKS_ZOMBIES_5:
                                case BOOKS_ZOMBIES_6:
                                case BOOKS_ZOMBIES_7:
                                case BOOKS_ZOMBIES_8:
                                // A tap on any zombie entry is passed to every MenuUi in vTouch
                                // through onDownUp with that entry's status. Every entry,
                                // including the exit button, therefore receives the chosen status.
                                for (int i = 0; i < vTouch.size(); i++) {
                                    /*DownOrUp*/
                                    ((MenuUi) vTouch.elementAt(i)).onDownUp(eventActor.curStatus);
                                }
                                break;
                                // EXIT opens the platform exit prompt; MORE_GAME opens the
                                // more-games view.
                                case EXIT:
                                    exit();
                                    break;
                                    case MORE_GAME:
                                    moreGame();
                                    break;
                            }
                        }
                        eventActor = null;
                    }
                    break;
                // A fling release on the base screen cancels any press. On screens where bFling is
                // true, it then forwards the fling to the list through onFlingNext.
                case FLING:
                    if (eventActor != null) {
                        eventActor.bTouch = false;
                        eventActor = null;
                    }
                    onFlingNext();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 商店的滚动
     *
     * @return 是否在商店界面
     */
    private boolean inShopScroll(boolean bFling) {
        // The speed comes from either of two sources. After a fling it is the absolute difference
        // of the newest vVel sample and the sample two entries earlier; otherwise it is the
        // absolute current vel. The return value tells the caller whether the shop screen is
        // showing.
        if (inShop) {
            float velocity = 0;
            if (bFling) {
                velocity = Math.abs(vVel.elementAt(vVel.size() - 1) - vVel.elementAt(vVel.size() - 3));
            } else {
                velocity = Math.abs(vel);
            }
            for (int i = 0; i < vTouch.size(); i++) {
                // The exit and go-to-level buttons get no angle or velocity; every other shop
                // entry receives both.
                if (vTouch.elementAt(i).curStatus != MENU_SHOP_EXIT && vTouch.elementAt(i).curStatus != MENU_GOTO_LEVEL) {
                    vTouch.elementAt(i).m_angle = angle;
                    vTouch.elementAt(i).m_velocity = velocity;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 查看成就
     */
    private void onGotoAchieve() {
        // The achievement screen has two touch entries: the exit button and one MenuUi that holds
        // the whole achieve array. Its scroll distance is 15 × 140 = 2100 when achieve has its
        // usual 15 entries.
        bFling = true;
        inShop = false;
        /*clearActor*/
        removeAllActor();
        vTouch.removeAllElements();
        vTouch.add(new MenuUi(ACHIEVE_EXIT, 0.0F, 0.0F));
        vTouch.add(new MenuUi(achieve));
        Property.SHOP_FLING_DIS = achieve.length * 140;
        /*DrawTile*/
        addActor(new MenuUi(bmpBooks[3], 2));
        for (int i = 0; i < vTouch.size(); i++) {
            addActor(vTouch.elementAt(i));
        }
    }

    /**
     * 查看帮助
     */
    private void onGotoHelp() {
        // Help and about open as modal windows over the current screen rather than replacing it.
        // The base layer is paused before the push. Their exit buttons are handled in the modal
        // branch of onUp, which clears the stack and returns to RUN.
        bFling = true;
        inShop = false;
        setControl(PAUSE_L);
        pushStack(new MenuUi(HELP_FLING, 0.0F, 0.0F));
        pushStack(new MenuUi(HELP_EXIT, 0.0F, 0.0F));
    }

    /**
     * 查看关于
     */
    private void onGotoAbout() {
        bFling = true;
        inShop = false;
        setControl(PAUSE_L);
        pushStack(new MenuUi(ABOUT_EXIT, 0.0F, 0.0F));
    }

    /**
     * 查看图鉴
     */
    private void onGotoBooks() {
        // The book screen has ten touch entries: the exit button plus nine zombie entries,
        // matching the nine booksZombies objects built in onCreate. SHOP_FLING_DIS is set to -110
        // for this screen.
        bFling = true;
        inShop = false;
        /*clearActor*/
        removeAllActor();
        vTouch.removeAllElements();
        Property.SHOP_FLING_DIS = -110;
        vTouch.add(new MenuUi(MENU_BOOK_EXIT, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_0, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_1, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_2, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_3, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_4, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_5, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_6, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_7, 0.0F, 0.0F));
        vTouch.add(new MenuUi(BOOKS_ZOMBIES_8, 0.0F, 0.0F));
        /*DrawTile*/
        addActor(new MenuUi(bmpBooks[3], 1));
        for (int i = 0; i < vTouch.size(); i++) {
            addActor(vTouch.elementAt(i));
        }
    }

    /**
     * 去商店
     */
    private void onGotoShop() {
        // The shop has 22 touch entries: the exit button, the shared go-to-level button, a header
        // tile and 20 items.
        inShop = true;
        bFling = false;
        /*clearActor*/
        removeAllActor();
        vTouch.removeAllElements();
        vTouch.add(new MenuUi(MENU_SHOP_EXIT, 0.0F, 0.0F));
        vTouch.add(uiGotoLevel);
        Property.SHOP_FLING_DIS = 120;
        // Items are stacked downwards from a header tile at y 70, centred at half the screen width
        // (SCREEN_W >> 1). Each item's y is the previous entry's m_pY plus the previous bitmap's
        // height, so with a 100-pixel tile at 70 the first item (status 19) gets y 170. The loop
        // creates statuses 19 to 38.
        MenuUi ui = new MenuUi(SHOP_TILE_0, GameView.SCREEN_W >> 1, 70.0F);
        vTouch.add(ui);
        int y = 0;
        for (int i = 0; i < 20; i++) {
            y = ui.bmp.getHeight();
            y = (int) ui.m_pY + y;
            ui = new MenuUi(i + 19, GameView.SCREEN_W >> 1, y);
            vTouch.add(ui);
        }
        // SHOP_FLING_DIS starts at 120, has the screen height subtracted and is clamped at 0. On a
        // 480-pixel screen, 120 − 480 = −360, which is stored as 0.
        Property.SHOP_FLING_DIS -= GameView.SCREEN_H;
        if (Property.SHOP_FLING_DIS < 0) {
            Property.SHOP_FLING_DIS = 0;
        }
        /*DrawBack*/
        addActor(new MenuUi(selectBack, 0));
        // The shop backdrop is drawn from selectBack plus shopBack, and the shopBack actor is
        // given _order 100.
        ui = new MenuUi(shopBack, 0);
        ui._order = 100;
        addActor(ui);
        for (int i = 0; i < vTouch.size(); i++) {
            addActor(vTouch.elementAt(i));
        }
        // Entering the shop asks the next onLogic for an achievement check.
        Property.bAchieve = true;
    }

    /**
     * 图鉴的跳转
     */
    private void onFlingNext() {
        // Each entry's onFlingUp receives the absolute angle and BOOKS_ZOMBIES_INDEX + 42. Nothing
        // happens on the title and shop screens, where bFling is false.
        if (bFling) {
            for (int i = 0; i < vTouch.size(); i++) {
                ((MenuUi) vTouch.elementAt(i)).onFlingUp(Math.abs(angle), Property.BOOKS_ZOMBIES_INDEX + 42);
            }
        }
    }

    /**
     * 去选择关卡界面
     */
    private void onGotoSelectLevel() {
        // Clearing bUnlimited makes a shop opened from here exit back to level selection.
        // LEVEL_FOCUS restarts at 0, and the eight level buttons get statuses 7 to 14, which onUp
        // maps back by subtracting 7.
        inShop = false;
        bFling = true;
        Property.bUnlimited = false;
        vTouch.removeAllElements();
        Property.LEVEL_FOCUS = 0;
        vTouch.add(new MenuUi(MENU_SELECT_LEVEL_EXIT, 0.0F, 0.0F));
        for (int i = 0; i < 8; i++) {
            MenuUi ui = new MenuUi(i + 7);
            vTouch.add(ui);
        }
        /*clearActor*/
        removeAllActor();
        /*DrawBack*/
        addActor(new MenuUi(selectBack, 0));
        for (int i = 0; i < vTouch.size(); i++) {
            addActor(vTouch.elementAt(i));
        }
    }

    /**
     * 去初始化界面
     */
    private void onGotoFirstFace() {
        // The title screen has nine touch entries; the MORE_GAME entry is built with a null
        // bitmap, and books is the shared static button. The screen also sets bAchieve and clears
        // bFinish, so the back key opens the exit prompt again.
        bFling = false;
        inShop = false;
        vTouch.removeAllElements();
        vTouch.add(new MenuUi(MENU_START_GAME));
        vTouch.add(new MenuUi(MENU_INFINITE));
        vTouch.add(new MenuUi(MENU_MUSIC));
        vTouch.add(new MenuUi(MENU_ABOUT));
        vTouch.add(new MenuUi(MENU_HELP));
        vTouch.add(new MenuUi(ACHIEVE_ICON, 0.0F, 0.0F));
        vTouch.add(new MenuUi(EXIT, 0.0F, 0.0F));
        vTouch.add(new MenuUi(null, MORE_GAME, 0));
        vTouch.add(books);
        /*clearActor*/
        removeAllActor();

         /*DrawBack*/
        addActor(new MenuUi(menuBack, 0));
        addActor(background);
        for (int i = 0; i < vTouch.size(); i++) {
            addActor(vTouch.elementAt(i));
        }
        Property.bAchieve = true;
        bFinish = false;
    }

    /**
     * 清空所有加载图片
     */
    private void clearAll() {
        // bFinish is set first, so onKeyDown ignores keys while the menu is being torn down. Each
        // array's slots are nulled before the array itself, and with every slot back to null,
        // onCreate's checks load everything anew.
        bFinish = true;
        eventActor = null;
        int i = 0;
        super.clear();
        removeAllActor();
        vTouch.removeAllElements();
        sprButton = null;
        sprSelect = null;
        background = null;
        selectBack = null;
        shopBack = null;
        menuBack = null;
        minTile  = null;
        maxTile = null;
        for (i = 0; i < bmpTitle.length; i++) {
            bmpTitle[i] = null;
        }
        for (i = 0; i < bmpIcon.length; i++) {
            bmpIcon[i] = null;
        }
        for (i = 0; i < bmpName.length; i++) {
            bmpName[i] = null;
        }
        for (i = 0; i < bmpTips.length; i++) {
            bmpTips[i] = null;
        }
        for (i = 0; i < bmpNoGold.length; i++) {
            bmpNoGold[i] = null;
        }
        for (i = 0; i < bmpBooks.length; i++) {
            bmpBooks[i] = null;
        }
        for (i = 0; i < booksZombies.length; i++) {
            booksZombies[i] = null;
        }
        for (i = 0; i < bmpHelp.length; i++) {
            bmpHelp[i] = null;
        }
        for (i = 0; i < bmpAchieve.length; i++) {
            bmpAchieve[i] = null;
        }
        for (i = 0; i < achieve.length; i++) {
            achieve[i] = null;
        }
        for (i = 0; i < bmpAchieveNum.length; i++) {
            bmpAchieveNum[i] = null;
        }
        for (i = 0; i < bitPopup.length; i++) {
            bitPopup[i] = null;
        }
        for (i = 0; i < bitExit.length; i++) {
            bitExit[i] = null;
        }
        // The bitExitMainMenu array keeps its length with empty slots, and onCreate's per-slot
        // loop refills it.
        for (i = 0; i < bitExitMainMenu.length; i++) {
            bitExitMainMenu[i] = null;
        }
        bitPopup = null;
        bmpAchieveNum = null;
        achieve = null;
        bmpAchieve = null;
        bmpHelp = null;
        booksZombies = null;
        bmpBooks = null;
        bmpNoGold = null;
        bmpTitle = null;
        bmpIcon = null;
        bmpName = null;
        bmpTips = null;
        books = null;
        uiGotoLevel = null;
        sprShopValue = null;
        bitExit = null;
        // The media player is destroyed and music is nulled, so the next onCreate builds a new
        // Music and registers its sounds again. System.gc then asks the VM to collect the released
        // bitmaps.
        if (music != null) {
            music.mediaDestroy();
            music = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Any key while the menu is built opens the exit prompt; during loading or teardown the
        // key is ignored. The method always returns false.
        if (!bFinish) {
            exit();
        }
        return false;
    }
    public void onCompletion(MediaPlayer mp) {
        // When a track finishes, "b_1" is set up and started. It is passed -1, where onCreate
        // passed 1 for "b_0".
        music.mediaSetting("b_1", -1);
        music.mediaStart();
    }

    /*---------EXIT------------*/
    private void exit() {
        // GameInterface shows the exit confirmation. Confirming finishes MainActivity.activity;
        // cancelling leaves the menu as it was.
        GameInterface.exit(MainActivity.activity, new GameInterface.GameExitCallback() {
            public void onConfirmExit() {
                MainActivity.activity.finish();
            }

            public void onCancelExit() {
            }
        });
    }

    public void moreGame() {
        // Public, and called from onUp when the MORE_GAME button is released on the title screen.
        GameInterface.viewMoreGames(MainActivity.activity);
    }
}
