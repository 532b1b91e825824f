/*
 * Builds and drives the game's menu, shop, level-select and dialog widgets as one Actor type,
 * whose behaviour is chosen by the status code that each constructor passes to setState. Each
 * constructor prepares one family of statuses: bitmaps or sprite frames, screen position, draw
 * order in _order and the hit rectangle _rectVis. After that, onLogic updates position, scale and
 * fade each frame, and onPaint draws according to curStatus. onTouchEvent sets bTouch from whether
 * the touch point lies in _rectVis, and the drawing and frame-selection code reads that flag.
 * Drags and releases arrive through the two onFlingUp overloads and onDownUp, which either move
 * the widget or set a target _posX that onLogic passes to Xutils.spread. Widgets share static
 * state in Property, such as SHOP_FLING_DIS for scroll limits and BOOKS_ZOMBIES_INDEX for the
 * centred book, and the last level tile rebuilds Model.vTouch when a page turn finishes.
 */
package com.dalsaria.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalsaria.Menu;
import com.dalsaria.Property;

import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

/**
 * Statuses fall into groups: 1 to 5 are main buttons, 7 to 14 are level tiles, 18 to 38 are
 * vertically scrolled item rows, 42 to 50 are a horizontal book carousel, and 56 to 63 are dialog
 * buttons. Most other codes are single panels or buttons. A switch on curStatus in every lifecycle
 * method picks the branch for the group.
 */
public class MenuUi extends Actor {
    /**
     * These are the path values accepted by MenuUi(Bitmap, int) and kept in _type; onPaint draws
     * the dashed line only when _type is BOOKS.
     */
    public static final int BOOKS = 1;
    public static final int NORMAL = 0;
    public static final int ACHIEVE_FACE = 2;
    /**
     * These are frame indices for getAnim. Each main button uses its value as the idle frame and
     * value + 1 as the touched frame, so the even spacing leaves room for both.
     */
    private final int START_GAME = 0;
    private final int INFINITE = 2;
    private final int ABOUT = 4;
    private final int HELP = 6;
    private final int MUSIC = 8;
    /**
     * This frame is painted at screen centre behind the gold count for statuses 6 and 16.
     */
    private final int GOLD = 2;
    // 选择关卡
    private final int SELECT_LEVEL = 27;
    private final int LEVEL_LOCK = 5;
    // 关卡显示数字的范围
    private final int MIN_NUM = 7;// 最小范围
    /**
     * MIN_NUM and MAX_NUM serve both as frame indices measured with GetAFrameRect and as the
     * number style passed to drawNum.
     */
    private final int MAX_NUM = 17; // 最大范围
    /**
     * Unearned stars use this frame; earned stars use frame 4.
     */
    private final int STAR_GRAY = 3;// 灰星
    public Bitmap bmp;

    /**
     * In STATE_WAIT, onLogic moves the widget toward _posX. In STATE_FLING, the finger is moving
     * it directly, and onLogic leaves m_pX alone.
     */
    private final int STATE_WAIT = 0;
    private final int STATE_FLING = 1;
    private int selectState;
    private int width;
    private Bitmap bmptitle;
    private Bitmap bmpTips;
    private Bitmap bmpName;
    private Bitmap bmplock;
    private int right;
    private int bottom;
    /**
     * Gives the direction of the scale pulse for status 17: false while growing to 1.5, true while
     * shrinking back to 1.
     */
    private boolean bScale;
    private int halfWidth;
    private int halfHeight;
    Bitmap[] noGold;
    private boolean bUseRect;
    private Bitmap[] bmpArray;
    /**
     * Used only for the help page (status 52). It is the total height of all help bitmaps plus 15
     * px each, minus half the screen height. Its negation is the lowest m_pY that onLogic allows.
     */
    private int scrollHeight;
    /**
     * Holds the starting coordinate on the scroll axis. For item rows it is the initial m_pY,
     * which is the lower limit of scrolling. For books it is the initial m_pX, which is both the
     * snap origin and the right-hand limit.
     */
    private int disDown;
    /**
     * This frame is painted beside the number in drawName: 2 for statuses 25 and 27 to 30,
     * otherwise 1.
     */
    private int lvornum;
    private int _type;
    private cSprite cloud;
    private cSprite title;
    String strLevel;
    /**
     * Paint alpha for level tiles. It starts at 0x78 and rises by 0xf per waiting frame until it
     * is capped at 0xff.
     */
    private int alpha;
    /**
     * Only level tiles set this, which sends the default branch of onPaint down the alpha-applying
     * path.
     */
    private boolean balpha;
    /**
     * Copied from Property.unLockLevel. It controls the tile animation and whether the level
     * number and stars are drawn.
     */
    private boolean unLock;
    /**
     * Pixel widths of the MIN_NUM and MAX_NUM frames, passed as the width argument to drawNum.
     * Item rows instead store the width of their own number-frame rectangle in MIN_NUM_WIDTH.
     */
    private int MIN_NUM_WIDTH;
    private int MAX_NUM_WIDTH;
    private int MAX_NUM_HEIGHT;
    private Achieve[] achieve;
    /**
     * Number style used for shop prices, quantities and some item values.
     */
    private final int NUM_4_14 = 14;
    private BooksZombies zombies;

    private Bitmap bmpUp;

    /**
     * Builds the main buttons (statuses 1 to 5), the level tiles (7 to 14) and the title/cloud
     * backdrop (9999). It centres the widget on the screen, then repositions level tiles into a
     * grid. setState must run first because setcSprite and getAnim both switch on curStatus.
     * bTouch is cleared beforehand so that getAnim returns the idle frame.
     */
    public MenuUi(int status) {
        _order = 10;
        bTouch = false;
        setState(status);
        setcSprite(status);
        setAnimD(getAnim());
        m_pX = GameView.SCREEN_W >> 1;
        m_pY = GameView.SCREEN_H >> 1;
        _posX = m_pX;
        _posY = m_pY;
        // Computes _rectVis from the current animation; bUseRect stays false here, so onTouchEvent
        // recomputes it on each touch.
        GetRectVis();
        switch (curStatus) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                /* 创建关卡 */
                int index = 150;
                int[] point = new int[3];
                point[0] = -index;
                point[1] = 0;
                point[2] = index;

                m_pY += 10;
                // The tile number 0 to 7 selects column tile % 3 and row tile / 3. For example,
                // status 12 gives tile 5: column 2 (+150) and row 1 (0). Status 14 gives tile 7:
                // column 1 and row 2 (+150). Eight tiles therefore fill a 3x3 grid except the
                // bottom-right cell.
                int tile = curStatus - 7;
                // The number shown on the tile is the stored level index plus one, kept as text
                // for drawNum.
                strLevel = ((Property.getLevelIndex(tile)) + 1) + "";
                _posX = (int) (m_pX + point[tile % 3]);
                _posY = (int) (m_pY + point[tile / 3]);
                // The tile starts at its rest slot, so it does not slide until a fling changes
                // _posX.
                m_pX = _posX;
                m_pY = _posY;

                // The tile starts partly transparent, at 120 of 255, and fades in through onLogic.
                alpha = 0x78;
                balpha = true;
                unLock = Property.unLockLevel(tile);
                if (!unLock) {
                    // Locked tiles use animation 6 instead of the 5 set from getAnim. onPaint also
                    // skips their number and stars.
                    setAnimD(6);
                }
                _order = 7;
                // 获取最小的宽度
                short[] s = new short[4];
                // 最小
                ani.GetAFrameRect(s, MIN_NUM, 0, -1, 0, 0, 0);
                MIN_NUM_WIDTH = Math.abs(s[0] - s[2]);
                // 最大
                s[3] = s[2] = s[1] = s[0] = 0;
                ani.GetAFrameRect(s, MAX_NUM, 0, -1, 0, 0, 0);
                MAX_NUM_WIDTH = Math.abs(s[0] - s[2]);
                MAX_NUM_HEIGHT = Math.abs(s[1] - s[3]);
            }
            break;
        }
    }

    /**
     * Builds widgets placed by explicit position or by fixed layout. Most groups set up their own
     * rectangle and return early. Item rows (18 to 38) instead break to the shared tail, which
     * lays the row out at (pX, pY) and adds its height to Property.SHOP_FLING_DIS. Setting
     * bUseRect keeps onTouchEvent from overwriting the rectangles prepared here.
     */
    public MenuUi(int id, float pX, float pY) {
        _order = 90;
        bmptitle = null;
        setState(id);
        halfWidth = GameView.SCREEN_W >> 1;
        halfHeight = GameView.SCREEN_H >> 1;
        switch (curStatus) {
            case 6:
            case 16:
            case 41:
            case 51:
            case 54:
            case 61:
            case 62:
                _order = 10;
                bUseRect = true;
                // Status 61 takes its bitmaps from bitExitMainMenu; the other back/exit variants
                // share bitExit.
                if (curStatus == 61)
                    bmpArray = Menu.bitExitMainMenu;
                else
                    bmpArray = Menu.bitExit;
                right = bmpArray[0].getWidth() >> 1;
                bottom = bmpArray[0].getHeight() >> 1;
                m_pX = 40;
                // The rectangle is centred on (m_pX, m_pY), and m_pY is half the bitmap height
                // above the bottom. As a result the button's bottom edge lies on the screen's
                // bottom edge.
                m_pY = GameView.SCREEN_H - bottom;
                // All variants except 61 also take the select sprite and measure the number
                // frames, because onPaint draws the gold count with ani and MIN_NUM_WIDTH for
                // statuses 6 and 16.
                if (curStatus != 61) {
                    _order = 106;
                    ani = Menu.sprSelect;
                    setAnimD(0);
                    short[] s = new short[4];
                    // 最小
                    ani.GetAFrameRect(s, MIN_NUM, 0, -1, 0, 0, 0);
                    MIN_NUM_WIDTH = Math.abs(s[0] - s[2]);
                    // 最大
                    s[3] = s[2] = s[1] = s[0] = 0;
                    ani.GetAFrameRect(s, MAX_NUM, 0, -1, 0, 0, 0);
                    MAX_NUM_WIDTH = Math.abs(s[0] - s[2]);
                    MAX_NUM_HEIGHT = Math.abs(s[1] - s[3]);
                }
                _rectVis = new Rect((int) m_pX - right, (int) m_pY - bottom,
                        (int) m_pX + right, (int) m_pY + bottom);
                // Returning here skips the shared row tail, which reads bmp, a field these
                // statuses never set.
                return;
            case 17:
                _order = 106;
                bmpArray = new Bitmap[2];
                for (int i = 0; i < bmpArray.length; i++)
                    bmpArray[i] = Xutils.getBitmap("golevel_" + i);
                right = bmpArray[0].getWidth() >> 1;
                bottom = bmpArray[0].getHeight() >> 1;
                // Placing the centre at half the bitmap size from the right and bottom edges puts
                // the button flush in the bottom-right corner. scale starts at 1 and pulses up to
                // 1.5 in onLogic.
                m_pX = GameView.SCREEN_W - right;
                m_pY = GameView.SCREEN_H - bottom;
                bUseRect = true;
                _rectVis = new Rect((int) m_pX - right, (int) m_pY - bottom,
                        (int) m_pX + right, (int) m_pY + bottom);
                scale = 1;
                return;
            case 40:
                bmpTile = Xutils.getBitmap("button_book_0");
                bmplock = Xutils.getBitmap("button_book_1");
                _rectVis = new Rect();
                // This rectangle is anchored at its top-left corner, unlike the centred ones. That
                // matches onPaint, which draws this bitmap at (m_pX, m_pY) directly.
                m_pX = GameView.SCREEN_W - bmpTile.getWidth();
                m_pY = GameView.SCREEN_H - bmpTile.getHeight();
                _rectVis.set((int) m_pX, (int) m_pY, (int) m_pX + bmpTile.getWidth(),
                        (int) m_pY + bmpTile.getHeight());
                bUseRect = true;
                return;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50: {
                // Each book adds 110 px, the slot spacing, to the shared total. onLogic uses the
                // accumulated total as the carousel length in its left-hand clamp.
                Property.SHOP_FLING_DIS += 110;
                bmpArray = new Bitmap[3];
                bmpArray[0] = Menu.bmpBooks[0];
                bmpArray[1] = Menu.bmpBooks[1];
                bmpArray[2] = Menu.bmpBooks[2];
                right = bmpArray[1].getWidth() >> 1;
                bottom = bmpArray[1].getHeight() >> 1;
                // Book slot i = curStatus - 42 sits i * 110 px right of centre. For example,
                // status 44 starts 220 px right of halfWidth.
                m_pX = halfWidth + ((curStatus - 42) * 110);
                m_pY = 160;
                // This table maps slot position to a booksZombies entry; slot 0 keeps the default
                // 0. For example, status 44 is slot 2, which uses booksZombies[8].
                int[] zombiesindex = new int[9];
                zombiesindex[1] = 1;
                zombiesindex[2] = 8;
                zombiesindex[3] = 4;
                zombiesindex[4] = 5;
                zombiesindex[5] = 6;
                zombiesindex[6] = 2;
                zombiesindex[7] = 3;
                zombiesindex[8] = 7;
                zombies = Menu.booksZombies[zombiesindex[curStatus - 42]];
                // The Property index is the row position plus 6. When onLockIndex is true the book
                // shows the zombie bitmap and bVisible is cleared, and onPaint then draws that
                // bitmap 10 px lower.
                if (Property.onLockIndex(curStatus - 42 + 6)) {
                    bmpArray[2] = zombies.bmpZombie;
                    zombies.bVisible = false;
                } else
                    zombies.bVisible = true;
                // The starting x is remembered. Release snapping works in 110 px steps relative to
                // it, and it caps how far right the carousel can move.
                disDown = (int) m_pX;
                _posX = m_pX;
                // The rectangle is left empty here because onLogic resizes it each frame around
                // the scaled book.
                _rectVis = new Rect();
                bUseRect = true;
                selectState = STATE_WAIT;
            }
            return;
            case 52:
                bmpArray = Menu.bmpHelp;
                _rectVis = new Rect(0, 0, GameView.SCREEN_W,
                        GameView.SCREEN_H - 60);
                // The total height includes a 15 px gap per bitmap, minus half the screen. For
                // example, two 400 px bitmaps on an 800 px screen give 830 - 400 = 430. m_pY then
                // scrolls between -430 and 15.
                for (int i = 0; i < bmpArray.length; i++)
                    scrollHeight += bmpArray[i].getHeight() + 15;
                scrollHeight -= halfHeight;
                m_pX = halfWidth;
                m_pY = 15;
                bUseRect = true;
                return;
            case 53:
                bUseRect = true;
                // The achievement button sits 130 px left of the right edge with its bottom on the
                // screen edge. Its touched and idle looks come from bmpAchieve[1] and [0].
                bmpArray = Menu.bmpAchieve;
                right = bmpArray[0].getWidth() >> 1;
                bottom = bmpArray[0].getHeight() >> 1;
                m_pX = GameView.SCREEN_W - 130;
                m_pY = GameView.SCREEN_H - bottom;
                _rectVis = new Rect((int) m_pX - right, (int) m_pY - bottom,
                        (int) m_pX + right, (int) m_pY + bottom);
                scale = 1;
                return;
            case 18:
            case 20:
            case 24:
            case 26:
            case 31:
                // These are narrow section-title rows. getBitIndex chooses the title bitmap, and
                // bCollide suppresses the touch overlay in drawAlpha.
                bmp = Menu.minTile;
                bmptitle = Menu.bmpTitle[getBitIndex()];
                bCollide = true;
                break;
            case 19:
            case 21:
            case 22:
            case 23:
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38: {
                bmp = Menu.maxTile;
                // getIconUp sets bmpicon. getBitMapUp returns an extra badge only for statuses 36
                // to 38.
                getIconUp(curStatus);
                bmpUp = getBitMapUp(curStatus);
                // getNameIndex returns -1 for statuses without a name. In that case no name, tip
                // or lock bitmap is set, and drawName draws nothing.
                int tips = getNameIndex(curStatus);
                if (tips != -1) {
                    bmpName = Menu.bmpName[tips];
                    // When Property.onLock is false, the row shows tip 18 and the lock icon
                    // bmpIcon[15] over its item icon. When it is true, the tip matches the name
                    // index and there is no lock. For example, status 22 gets bmpTips[3] if onLock
                    // is true and bmpTips[18] if it is false.
                    boolean bTips = Property.onLock(curStatus);
                    bmpTips = Menu.bmpTips[!bTips ? 18 : tips];
                    bmplock = !bTips ? Menu.bmpIcon[15] : null;
                }
                level = -1;
                ani = Menu.sprShopValue;
                boolean levelNum = false;
                // Statuses 25 and 27 to 30 use frame 2 and number style 14. All other rows use
                // frame 1 and number style 4.
                if (curStatus == 28 || curStatus == 29 || curStatus == 30) {
                    levelNum = true;
                }
                if (curStatus == 27 || curStatus == 25) {
                    levelNum = true;
                }
                lvornum = levelNum ? 2 : 1;
                numTypeAnim = levelNum ? NUM_4_14 : 4;
                // Both 28 to 30 and 36 to 38 read item levels 13 to 15, so 28 and 36 show the same
                // level. Rows outside these two ranges keep level at -1.
                if (curStatus == 28 || curStatus == 29 || curStatus == 30)
                    level = Property.getItemsUpLv(curStatus - 28 + 13);
                if (curStatus == 36 || curStatus == 37 || curStatus == 38)
                    level = Property.getItemsUpLv(curStatus - 36 + 13);
                setAnimD(numTypeAnim);
                // The rectangle of the number frame is measured once, and its width becomes the
                // digit width that drawName passes to drawNum.
                GetRectVis();
                MIN_NUM_WIDTH = getWidth(_rectVis);
                break;
            }
        }
        // This is the shared row layout. width holds half the bitmap width, so pX is the row's
        // horizontal centre. For example, pX 240 with a 400 px bitmap gives width 200, m_pX 40 and
        // a rectangle from 40 to 440.
        width = bmp.getWidth() >> 1;
        // The running total of row heights is the scrollable length that nextPosition uses for its
        // upper clamp.
        Property.SHOP_FLING_DIS += bmp.getHeight();
        m_pX = pX - width;
        m_pY = pY;
        // The initial y is the lowest position the row can be pulled down to in nextPosition.
        disDown = (int) m_pY;
        _posX = m_pX;
        _posY = m_pY;
        _rectVis = new Rect();
        _rectVis.set((int) m_pX, (int) m_pY,
                (int) m_pX + (width << 1), (int) m_pY
                        + bmp.getHeight());
        bUseRect = true;
    }

    /**
     * Chooses the frame index from curStatus and bTouch. Statuses without a case get 0. For music,
     * the frame shows the setting and flips while touched. With MUSIC_SWITCH true the result is 8
     * idle and 9 touched; with it false, 9 idle and 8 touched.
     */
    private int getAnim() {
        int anim = 0;
        switch (curStatus) {
            case 1:// 开始游戏
                anim = bTouch ? START_GAME + 1 : START_GAME;
                break;
            case 2:// 无尽模式
                anim = bTouch ? INFINITE + 1 : INFINITE;
                break;
            case 3:// 音乐设置
                anim = bTouch ? Property.MUSIC_SWITCH ? MUSIC + 1 : MUSIC
                        : Property.MUSIC_SWITCH ? MUSIC : MUSIC + 1;
                break;
            case 4:// 关于
                anim = bTouch ? ABOUT + 1 : ABOUT;
                break;
            case 5:// 帮助
                anim = bTouch ? HELP + 1 : HELP;
                break;
            case 7: // 选择关卡
            case 8: // 选择关卡
            case 9: // 选择关卡
            case 10: // 选择关卡
            case 11: // 选择关卡
            case 12: // 选择关卡
            case 13: // 选择关卡
            case 14: // 选择关卡
                anim = 5;
                break;
        }
        return anim;
    }

    /**
     * Picks the sprite for the single-status constructor. Level tiles get sprSelect, and every
     * status other than 9999 falls through to sprButton. Status 9999 loads the cloud and title
     * sprites, each with a separate alpha sprite. It builds their cached images and then drops the
     * compressed data, and draws first with _order 1.
     */
    private void setcSprite(int status) {
        switch (status) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                ani = Menu.sprSelect;
                break;
            case 9999: {
                _order = 1;
                cloud = Xutils.LoadSpriteFromFile("cloud");
                // This local cSprite named alpha is separate from the int alpha field used for
                // tile fading.
                cSprite alpha = Xutils.LoadSpriteFromFile("cloud_alpha");
                cloud.BuildCacheImages(0, 0, -1, alpha);
                cloud.ClearCompressedImageData();

                title = Xutils.LoadSpriteFromFile("title");
                alpha = Xutils.LoadSpriteFromFile("title_alpha");
                title.BuildCacheImages(0, 0, -1, alpha);
                title.ClearCompressedImageData();
            }
            break;
            case 16:
            default:
                ani = Menu.sprButton;
                break;
        }
    }

    /**
     * Handles drag movement by status. The help page moves vertically by dis. The achievement list
     * shifts each entry and runs its onLogic so the entry can update immediately. Other widgets,
     * unless already cleared, move horizontally by dis and enter STATE_FLING, which pauses easing
     * in onLogic. The absolute angle is stored in m_angle because the release handler uses it to
     * choose the snap direction.
     */
    public void onFlingUp(int dis, float angle) {
        if (curStatus == 52) {
            m_pY += dis;
        } else if (curStatus == 55) {
            for (int i = 0; i < achieve.length; i++) {
                achieve[i].m_pY += dis;
                achieve[i].onLogic(null, false);
            }
        } else {
            if (!bClear) {
                selectState = STATE_FLING;
                m_pX += dis;
                m_angle = Math.abs(angle);
            }
        }

    }

    /**
     * Moves a book's target by whole 110 px slots so that the slot given by pX reaches the centre.
     * For example, with BOOKS_ZOMBIES_INDEX 2 and pX 46, p = (2 + 42 - 46) * 110 = -220. Each book
     * that receives the same call then moves its target two slots left.
     */
    public void onDownUp(int pX) {
        int p = (Property.BOOKS_ZOMBIES_INDEX + 42 - pX) * 110;
        switch (curStatus) {
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                _posX += p;
                selectState = STATE_WAIT;
                break;
        }
    }

    /**
     * Handles finger release. For level tiles, an angle above 90 asks Property.flingLeft and
     * otherwise Property.flingRight. A true answer leaves the tile in place. A false answer sends
     * the tile's target one screen width away and sets bClear, so onLogic removes it on arrival.
     * For books, the target snaps to a 110 px slot relative to disDown, in the direction recorded
     * during the drag.
     */
    public void onFlingUp(float angle, int pX) {
        switch (curStatus) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                if (!bClear) {
                    m_angle = angle;
                    if (angle > 90) {
                        if (Property.flingLeft()) {
                            selectState = STATE_WAIT;
                            break;
                        }
                        // Once bClear is set, later drags and releases are ignored, so the tile
                        // cannot be turned back while it leaves.
                        _posX -= GameView.SCREEN_W;
                        bClear = true;
                        selectState = STATE_WAIT;
                    } else {
                        if (Property.flingRight()) {
                            selectState = STATE_WAIT;
                            break;
                        }
                        _posX += GameView.SCREEN_W;
                        bClear = true;
                        selectState = STATE_WAIT;
                    }
                }
                break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:

                // The stored drag angle decides the direction, not the angle argument. Left
                // example: disDown 240, m_pX 170 gives |240 - 170| % 110 = 70, so _posX = 170 - 40
                // = 130, one slot left of the start. Right example: m_pX 300 gives 60, so _posX =
                // 240.
                if (m_angle > 90) {
                    _posX = m_pX - (110 - Math.abs((disDown - m_pX) % 110));
                    selectState = STATE_WAIT;
                } else {
                    _posX = m_pX - ((m_pX - disDown) % 110);
                    selectState = STATE_WAIT;
                }
                break;
        }
    }

    @Override
    public void onLogic(Actor[] actor, boolean bLogic) {
        switch (curStatus) {
            case 17:
                if (!bScale) {
                    // Scale moves by 0.1 per frame between 1 and 1.5 and bounces at each end, so a
                    // full cycle takes about ten frames.
                    scale += 0.1f;
                    if (scale >= 1.5f) {
                        scale = 1.5f;
                        bScale = true;
                    }
                } else {
                    scale -= 0.1f;
                    if (scale <= 1) {
                        scale = 1;
                        bScale = false;
                    }
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:


                // Easing and fading run only while no finger is dragging the tile.
                if (selectState == STATE_WAIT) {
                    m_pX = Xutils.spread((int) m_pX, (int) _posX);
                    m_pY = Xutils.spread((int) m_pY, (int) _posY);

                    // At 15 per frame, the initial 0x78 (120) reaches the 0xff cap after nine
                    // frames.
                    alpha += 0xf;
                    if (alpha >= 0xff) {
                        alpha = 0xff;
                    }
                    if (bClear) {
                        // A cleared tile is removed only when the position returned by
                        // Xutils.spread equals _posX. Until then it keeps moving off screen.
                        if (m_pX == _posX) {
                            // The last tile, status 14, also rebuilds the page after the turn. It
                            // records the direction (+1 for angles above 90, else -1), replaces
                            // everything in Model.vTouch with a new exit button (status 6) and
                            // eight new tiles, then registers each one as an actor. The other
                            // tiles only remove themselves.
                            if (curStatus == 14) {
                                bCollide = true;
                                boolean bRight = (m_angle > 90);
                                Property.setFlingLevel(bRight ? 1 : -1);
                                Model.vTouch.removeAllElements();
                                Model.vTouch.add(new MenuUi(6, 0, 0));
                                for (int i = 0; i < 8; i++) {
                                    Model.vTouch.add(new MenuUi(i + 7));
                                }

                                for (int j = 0; j < Model.vTouch.size(); j++)
                                    Model.addActor(Model.vTouch.elementAt(j));

                            }
                            Model.removeActor(this);
                        }
                    }
                }
                break;
            case 39: {
                // The hit rectangle follows whichever button bitmap is currently shown. It is
                // offset 90 px down to match onPaint, which draws that bitmap at m_pY + 90.
                int r = 90;
                _rectVis.set((int) (m_pX), (int) (m_pY) + r,
                        (int) (m_pX) + noGold[bTouch ? 2 : 1].getWidth(),
                        (int) (m_pY) + noGold[bTouch ? 2 : 1].getHeight() + r);
                break;
            }
            case 40:
                break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                if (selectState == STATE_WAIT) {
                    m_pX = Xutils.spread((int) m_pX, (int) _posX);
                }
                // Clamping depends on the last drag direction. After a leftward drag, m_pX cannot
                // go below -(SHOP_FLING_DIS - disDown). After a rightward drag, it cannot pass
                // disDown, its starting x.
                if (m_angle > 90) {
                    if (m_pX <= -(Property.SHOP_FLING_DIS - disDown)) {
                        m_pX = -(Property.SHOP_FLING_DIS - disDown);
                    }
                } else {
                    if (m_pX >= disDown) {
                        m_pX = disDown;
                    }
                }
                // The hit and clip rectangle is the book's half-size scaled by the current scale,
                // centred on (m_pX, m_pY).
                _rectVis.set((int) (m_pX - right * scale),
                        (int) (m_pY - bottom * scale), (int) (m_pX + right
                        * scale), (int) (m_pY + bottom * scale));
                // Scale grows as the book nears the horizontal centre and is clamped to the range
                // 1 to 1.3. With halfWidth 240, a centred book gives 240 / 240 * 1.3 = 1.3. A book
                // 110 px off gives about 0.70, which is raised to 1. The fixed 240 divisor means
                // wider screens enlarge a wider band of books.
                float ss = (halfWidth - Math.abs(m_pX - halfWidth)) / 240.0f;
                ss *= 1.3f;
                if (ss <= 1)
                    ss = 1;
                else if (ss >= 1.3f)
                    ss = 1.3f;
                scale = ss;
                // Only a book at full scale is recorded as the centre book. onPaint reads this to
                // draw the book's zombie, and onDownUp reads it to compute slot moves.
                if (scale == 1.3f) {
                    Property.BOOKS_ZOMBIES_INDEX = curStatus - 42;
                }
                break;
            case 52:
                // The help page may scroll between -scrollHeight and its initial top of 15.
                if (m_pY >= 15) {
                    m_pY = 15;
                } else {
                    if (m_pY <= -scrollHeight) {
                        m_pY = -scrollHeight;
                    }
                }
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                // Item rows apply scroll momentum, then refresh the icon if the item's stored
                // level has changed.
                nextPosition();
                getItemsLv();
                break;
            default:
                // Other statuses refresh their frame from getAnim each tick so that bTouch changes
                // show. Status 15, built by the bitmap constructor, is skipped.
                if (curStatus != 15)
                    setAnimD(getAnim());
                break;
        }

    }

    @Override
    public void onPaint(Canvas canvas, Paint mPaint) {
        switch (curStatus) {
            case 6: // 退出
            case 16: {
                int space = 36;
                ani.PaintAFrame(canvas, mPaint, GOLD, 0, halfWidth, halfHeight, 0,
                        0, 0);
                // The gold total is drawn 36 px right of centre, near the top at y 36, in the
                // MIN_NUM style.
                drawNum(canvas, mPaint, "" + Property.GOLD, MIN_NUM, halfWidth
                        + space, 36, MIN_NUM_WIDTH);
                if (curStatus == 6) {
                    ani.PaintAFrame(canvas, mPaint, SELECT_LEVEL, 0, halfWidth,
                            halfHeight, 0, 0, 0);
                    mPaint.setStyle(Paint.Style.FILL);
                    // Six 10 px dots are spaced 20 px apart, centred from halfWidth - 50 to
                    // halfWidth + 50 and 90 to 100 px above the bottom. The dot whose index equals
                    // SELECT_FLING_LEVEL is black and the rest are white.
                    for (int i = 0; i < 6; i++) {
                        mPaint.setColor(i == Property.SELECT_FLING_LEVEL ? Color.BLACK
                                : Color.WHITE);
                        RectF rects = new RectF(halfWidth + (i * 20) - 50 - 5,
                                GameView.SCREEN_H - 100, halfWidth + (i * 20) - 50
                                + 5, GameView.SCREEN_H - 90);
                        canvas.drawOval(rects, mPaint);
                    }
                }
                // The touched bitmap is also drawn at 0.8 scale, which gives a press effect.
                if (bmpArray != null)
                    Xutils.drawBitmap(canvas, mPaint, bmpArray[bTouch ? 1 : 0],
                            matrix, m_pX, m_pY, bTouch ? 0.8f : 1);
            }
            break;
            case 15:
                Xutils.drawBitmap(canvas, mPaint, bmp, matrix, m_pX, m_pY, scale);
                if (bmpTile != null)
                    canvas.drawBitmap(bmpTile, m_pX - (bmpTile.getWidth() >> 1), 30, mPaint);
                if (_type == BOOKS && mPath != null) {
                    // 虚线
                    Paint linePaint = new Paint();
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setColor(0xFF9F5A17);
                    linePaint.setStrokeWidth(6);
                    linePaint.setPathEffect(effects);
                    canvas.drawPath(mPath, linePaint);
                }
                break;
            case 17:
                if (bmpArray != null)
                    Xutils.drawBitmap(canvas, mPaint, bmpArray[bTouch ? 1 : 0],
                            matrix, m_pX, m_pY, scale);
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                // Drawing order matters here. The icon goes first so the row frame bitmap covers
                // its edges. The title and name text follow on top, and the touch overlay comes
                // last.
                drawIcon(canvas, mPaint);
                canvas.drawBitmap(bmp, m_pX, m_pY, mPaint);
                drawTitle(canvas, mPaint);
                drawName(canvas, mPaint);
                drawAlpha(canvas, mPaint);
                break;
            case 39: {
                // A half-opaque black layer dims the screen behind the no-gold dialog. The panel,
                // the two buttons and the text bitmap are then drawn over it; only the button at
                // m_pX uses the position set in the constructor.
                canvas.drawARGB(128, 0, 0, 0);
                int w = GameView.SCREEN_W >> 1;
                int h = GameView.SCREEN_H >> 1;
                canvas.drawBitmap(noGold[0], w - (noGold[0].getWidth() >> 1),
                        h - (noGold[0].getHeight() >> 1), mPaint);
                canvas.drawBitmap(bTouch ? noGold[2] : noGold[1], m_pX, m_pY + 90, mPaint);
                canvas.drawBitmap(bTouch ? noGold[4] : noGold[3], w - (noGold[3].getWidth() >> 1),
                        h - (noGold[4].getHeight() >> 1) + 90, mPaint);
                canvas.drawBitmap(noGold[5], w - (noGold[5].getWidth() >> 1),
                        h - (noGold[5].getHeight() >> 1), mPaint);
            }
            break;
            case 40:
                canvas.drawBitmap(bTouch ? bmplock : bmpTile, m_pX, m_pY, mPaint);
                break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                if (bmpArray != null) {
                    // The book is drawn in three layers: bmpArray[1] behind, bmpArray[2] clipped
                    // to the scaled book rectangle, and bmpArray[0] in front. The clip keeps the
                    // middle picture inside the book outline. When the zombie bitmap replaced that
                    // picture, it is drawn 10 px lower.
                    Xutils.drawBitmap(canvas, mPaint, bmpArray[1], matrix, m_pX,

                            m_pY, scale);
                    canvas.save();
                    canvas.clipRect(_rectVis);
                    int offsetY = zombies != null && !zombies.bVisible ? 10 : 0;
                    Xutils.drawBitmap(canvas, mPaint, bmpArray[2], matrix, m_pX,

                            m_pY + offsetY, scale);
                    canvas.restore();
                    Xutils.drawBitmap(canvas, mPaint, bmpArray[0], matrix, m_pX,
                            m_pY, scale);

                    // Only the book currently recorded as centred draws its zombie sprite.
                    if (zombies != null && Property.BOOKS_ZOMBIES_INDEX == curStatus - 42) {
                        zombies.onPaint(canvas, mPaint);
                    }
                }
                break;
            case 41:
            case 51:
            case 54:
            case 61:
            case 62:
                // Status 62 also draws the bmpBooks[11] panel at screen centre, if it is loaded,
                // before its button.
                if (curStatus == 62) {
                    if (Menu.bmpBooks != null && Menu.bmpBooks[11] != null) {
                        drawBit(canvas, mPaint, Menu.bmpBooks[11], halfWidth,
                                halfHeight);
                    }
                }
                Xutils.drawBitmap(canvas, mPaint, bmpArray[bTouch ? 1 : 0],
                        matrix, m_pX, m_pY, bTouch ? 0.8f : 1);
                break;
            case 52:
                canvas.drawARGB(192, 0, 0, 0);
                if (bmpArray != null) {
                    // Each help bitmap is centred on m_pX. Its top is m_pY plus the heights of the
                    // earlier bitmaps plus i * 20 px of gap.
                    float dis = m_pY;
                    float dx = m_pX;
                    for (int i = 0; i < bmpArray.length; i++) {
                        int h = bmpArray[i].getHeight();
                        int w = bmpArray[i].getWidth() >> 1;
                        canvas.drawBitmap(bmpArray[i], dx - w, dis + i * 20,
                                mPaint);
                        dis += h;
                    }
                }
                break;
            case 53:
                if (bmpArray != null)
                    Xutils.drawBitmap(canvas, mPaint, bmpArray[bTouch ? 1 : 0],
                            matrix, m_pX, m_pY, scale);
                break;
            case 55:
                if (achieve != null) {
                    canvas.save();
                    // The achievement entries are clipped to the list rectangle set in the
                    // constructor, so entries scrolled past the top or bottom are hidden.
                    canvas.clipRect(_rectVis);
                    for (int i = 0; i < achieve.length; i++) {
                        achieve[i].onPaint(canvas, mPaint);
                    }
                    canvas.restore();
                }
                break;
            case 56:
                drawBit(canvas, mPaint, bitArray[bTouch ? 14 : 13], m_pX, m_pY);
                break;
            case 57:
            case 58:
                // This is the buy dialog (57) or upgrade dialog (58). It shows an enlarged
                // backdrop, a header chosen by bBuyorUp, the item icon with border and optional
                // badge, and the name. Buying shows the quantity and a total of shopValue *
                // shopGold. Upgrading shows shopGold alone. The confirm button uses bitArray 11/12
                // for buying and 15/16 for upgrading, with the higher index while touched.
                canvas.drawARGB(0xc0, 0, 0, 0);
                Xutils.drawBitmap(canvas, mPaint, bitArray[0], matrix, halfWidth,
                        halfHeight, 2f);
                drawBit(canvas, mPaint, bitArray[bBuyorUp ? 1 : 2], halfWidth, halfHeight - 210);

                if (bmpicon != null) {
                    drawBit(canvas, mPaint, bmpicon, halfWidth - 70, halfHeight - 120);
                    drawBit(canvas, mPaint, bitBorder, halfWidth - 70, halfHeight - 120);
                    if (bmpUp != null)
                        drawBit(canvas, mPaint, bmpUp, halfWidth - 48, halfHeight - 135);
                }
                if (bmpName != null)
                    drawBit(canvas, mPaint, bmpName, halfWidth + 50, halfHeight - 130);

                if (bBuyorUp) {
                    drawBit(canvas, mPaint, bitArray[4], halfWidth - 60, halfHeight - 50);
                    drawBit(canvas, mPaint, bitArray[5], halfWidth, halfHeight + 20);

                    drawBit(canvas, mPaint, bitArray[3], halfWidth - 80, halfHeight + 100);
                    ani.PaintAFrame(canvas, mPaint, 0, 0, halfWidth - 20,halfHeight + 100, 0, 0, 0);
                    Xutils.drawNum(canvas, mPaint, ""
                            + Property.shopValue * Property.shopGold, NUM_4_14, halfWidth + 60,
                            halfHeight + 100, 16, ani);

                    Xutils.drawNum(canvas, mPaint, "" + Property.shopValue, NUM_4_14, halfWidth,
                            halfHeight + 20, 16, ani);

                } else {
                    drawBit(canvas, mPaint, bitArray[3], halfWidth - 80, halfHeight - 20);
                    ani.PaintAFrame(canvas, mPaint, 0, 0, halfWidth - 20,halfHeight - 20, 0, 0, 0);
                    Xutils.drawNum(canvas, mPaint, "" + Property.shopGold,
                            NUM_4_14, halfWidth + 60, halfHeight - 20, 16, ani);

                    drawBit(canvas, mPaint, bitArray[6], halfWidth, halfHeight + 80);

                }
                drawBit(canvas, mPaint, bitArray[bBuyorUp ? bTouch ? 12 : 11 : bTouch ? 16 : 15], m_pX, m_pY);
                break;
            case 59:
                drawBit(canvas, mPaint, bitArray[bTouch ? 8 : 7], m_pX, m_pY);
                break;
            case 60:
                drawBit(canvas, mPaint, bitArray[bTouch ? 10 : 9], m_pX, m_pY);
                break;
            case 63:
                drawBit(canvas, mPaint, bitArray[bTouch ? 1 : 0], m_pX, m_pY);
                break;
            case 9999: {
                if (cloud != null && title != null) {
                    cloud.PaintAnim(canvas, mPaint, 0, m_pX, m_pY, 0, 0, 0,
                            true);
                    cloud.PaintAnim(canvas, mPaint, 2, m_pX, m_pY, 0, 0, 0,
                            true);
                    title.PaintAFrame(canvas, mPaint, 0, 0, m_pX, m_pY, 0, 0, 0);
                }
            }
            break;
            default:
                if (!balpha) {
                    super.onPaint(canvas, mPaint);
                } else {
                    // The paint's alpha is saved and restored around the tile, so the fade does
                    // not carry over to later draws with the same Paint.
                    int a = mPaint.getAlpha();
                    mPaint.setAlpha(alpha);
                    super.onPaint(canvas, mPaint);
                    switch (curStatus) {
                        case 7:// 选择关卡
                        case 8: // 选择关卡
                        case 9: // 选择关卡
                        case 10: // 选择关卡
                        case 11: // 选择关卡
                        case 12: // 选择关卡
                        case 13: // 选择关卡
                        case 14: // 选择关卡
                        {
                            if (unLock) {
                                // Unlocked tiles show their level number. It is centred on m_pX
                                // and raised by half the MAX_NUM frame height, with three stars 33
                                // px below the centre.
                                drawNum(canvas, mPaint, strLevel,
                                        MAX_NUM, m_pX, m_pY
                                                - (MAX_NUM_HEIGHT >> 1), MAX_NUM_WIDTH);
                                for (int i = 0; i < 3; i++) {
                                    // Frame 4 is used for earned stars and STAR_GRAY for the rest,
                                    // three stars 30 px apart under the number.
                                    int p = i < Property
                                            .getLevelStar(curStatus - 7) ? 4
                                            : STAR_GRAY;
                                    ani.PaintAFrame(canvas, mPaint, p, 0, m_pX
                                                    - 30.0f + (30 * i), m_pY + 33.0f, 0, 0, 0
                                    );
                                }
                            }
                        }
                        break;
                    }
                    mPaint.setAlpha(a);
                }
                break;
        }
    }

    /**
     * Builds the no-gold dialog (status 39), centred on the size of its idle button bitmap. Its
     * hit rectangle stays empty until onLogic sets it each frame.
     */
    public MenuUi() {
        _order = 100;
        noGold = Menu.bmpNoGold;
        _rectVis = new Rect();
        bUseRect = true;
        m_pX = (GameView.SCREEN_W >> 1) - (noGold[1].getWidth() >> 1);
        m_pY = (GameView.SCREEN_H >> 1) - (noGold[1].getHeight() >> 1);
        setState(39);
    }

    /**
     * Builds dialog buttons from a shared bitmap array, with the status taken from path. Each
     * button is centred on a fixed offset from screen centre, and its rectangle is sized from its
     * idle bitmap to match drawBit's centring. findIndex is used only by 57 and 58 and is treated
     * like a row status to choose the icon, badge and name. Status 63 replaces bitArray with its
     * own two-bitmap pair.
     */
    public MenuUi(Bitmap[] bitAllZombie, int path, int findIndex) {
        bitArray = bitAllZombie;
        _order = 200;
        setState(path);
        bUseRect = true;
        halfWidth = GameView.SCREEN_W >> 1;
        halfHeight = GameView.SCREEN_H >> 1;
        switch (curStatus) {
            case 56:
                int r0 = bitArray[13].getWidth() >> 1;
                int h0 = bitArray[13].getHeight() >> 1;
                m_pX = halfWidth + 60;
                m_pY = halfHeight + 180;
                _rectVis = new Rect((int) (m_pX - r0), (int) m_pY - h0,
                        (int) m_pX + r0, (int) m_pY + h0);
                break;
            case 57:
            case 58:
                // Status 57 is the buy form and 58 the upgrade form. Opening either resets the
                // shared quantity to 1.
                bBuyorUp = curStatus == 57;
                Property.shopValue = 1;
                _rectVis = new Rect();
                getIconUp(findIndex);
                bmpUp = getBitMapUp(findIndex);
                int tips = getNameIndex(findIndex);
                if (tips != -1)
                    bmpName = Menu.bmpName[tips];

                bitBorder = Menu.bmpBooks[0];

                int r = bitArray[bBuyorUp ? 11 : 15].getWidth() >> 1;
                int h = bitArray[bBuyorUp ? 11 : 15].getHeight() >> 1;
                m_pX = halfWidth - 60;
                m_pY = halfHeight + 180;
                _rectVis = new Rect((int) (m_pX - r), (int) m_pY - h,
                        (int) m_pX + r, (int) m_pY + h);
                ani = Menu.sprShopValue;
                break;
            case 59:
                int r4 = bitArray[7].getWidth() >> 1;
                int h4 = bitArray[7].getHeight() >> 1;
                m_pX = halfWidth + 80;
                m_pY = halfHeight + 20;
                _rectVis = new Rect((int) (m_pX - r4), (int) m_pY - h4,
                        (int) m_pX + r4, (int) m_pY + h4);
                break;
            case 60:
                int r5 = bitArray[9].getWidth() >> 1;
                int h5 = bitArray[9].getHeight() >> 1;
                m_pX = halfWidth - 80;
                m_pY = halfHeight + 20;
                _rectVis = new Rect((int) (m_pX - r5), (int) m_pY - h5,
                        (int) m_pX + r5, (int) m_pY + h5);
                break;
            case 63: {
                bitArray = new Bitmap[2];
                bitArray[0] = Menu.bmpBooks[12];
                bitArray[1] = Menu.bmpBooks[13];
                m_pX = halfWidth + 70;
                m_pY = halfHeight + 240;
                int r6 = bitArray[0].getWidth() >> 1;
                int h6 = bitArray[0].getHeight() >> 1;
                _rectVis = new Rect((int) (m_pX - r6), (int) m_pY - h6,
                        (int) m_pX + r6, (int) m_pY + h6);
                _order = 1;
            }
            break;
        }

    }

    /**
     * Header bitmap for panels (status 40 uses it as the idle button image).
     */
    Bitmap bmpTile;
    PathEffect effects;
    /**
     * These hold the dashed guide line and its dash effect for BOOKS panels; other widgets leave
     * both null.
     */
    private Path mPath;
    private Bitmap[] bitArray;
    private Bitmap bmpicon;
    /**
     * Last item level seen by getItemsLv, or -1 for rows without levels, so icons are rebuilt only
     * when the level changes.
     */
    private int level;
    /**
     * Number style for the row's value: 14 or 4 in item rows.
     */
    private int numTypeAnim;
    private boolean bBuyorUp;
    private Bitmap bitBorder;

    /**
     * Builds a full-screen panel (status 15) centred on the screen, drawn first with _order 0.
     * path picks the extra decoration: BOOKS adds a header and a dashed line with 20 px on and 20
     * px off, ACHIEVE_FACE adds a header, and both use scale 4. NORMAL draws the bitmap at scale
     * 1.
     */
    public MenuUi(Bitmap bmp2, int path) {
        _order = 0;
        bmp = bmp2;
        width = bmp.getWidth() >> 1;
        m_pX = GameView.SCREEN_W >> 1;
        m_pY = GameView.SCREEN_H >> 1;
        _posX = m_pX;
        _posY = m_pY;
        _type = path;
        switch (path) {
            case BOOKS:
                bmpTile = Menu.bmpBooks[4];
                float[] fs = {20, 20, 20, 20};
                effects = new DashPathEffect(fs, 1);
                mPath = new Path();
                mPath.moveTo(30, 230);
                mPath.lineTo(450, 230);
                scale = 4;
                break;
            case ACHIEVE_FACE: {
                bmpTile = Menu.bmpAchieve[2];
                scale = 4;
            }
            break;
            case NORMAL:
                scale = 1;
                break;
        }
        _rectVis = new Rect();
        setState(15);
    }

    /**
     * Wraps an achievement list as status 55. It calls onCollide(null) on each entry first and
     * clips the entries to the band from y 100 to 30 px above the bottom. onTouchEvent returns -1
     * for this status, and scrolling arrives through onFlingUp.
     */
    public MenuUi(Achieve[] a) {
        _order = 2;
        achieve = a;
        for (int i = 0; i < achieve.length; i++) {
            achieve[i].onCollide(null);
        }
        _rectVis = new Rect(0, 100, GameView.SCREEN_W, GameView.SCREEN_H - 30);
        setState(55);
    }

    @Override
    public void nextPosition() {
        if (m_angle < 0) {
            if (m_pY <= -(Property.SHOP_FLING_DIS - disDown)) {
                m_velocity = 0;
                m_pY = -(Property.SHOP_FLING_DIS - disDown);
            }
        } else {
            if (m_pY >= disDown) {
                m_velocity = 0;
                m_pY = disDown;
            }
        }
        if (m_velocity > 0) {
            double _angle = Math.toRadians(m_angle);
            _posY = (float) ((m_velocity) * (Math.sin(_angle)));
            m_pY += _posY;
            m_velocity--;
        }
        if (bmp != null) {
            _rectVis.set((int) m_pX, (int) m_pY, (int) m_pX + (width << 1),
                    (int) m_pY + bmp.getHeight());
        }
    }

    @Override
    public int onTouchEvent(MotionEvent event) {
        if (curStatus == 55) {
            return -1;
        }
        int x = Model.getMotionEvent(event, true);
        int y = Model.getMotionEvent(event, false);
        if (!bUseRect)
            GetRectVis();
        bTouch = _rectVis.contains(x, y);
        return curStatus;
    }

    /**
     * Maps title rows to bmpTitle indices: 18 → 0, 20 → 1, 24 → 2, 26 → 3, 31 → 4.
     */
    private int getBitIndex() {
        int i = 0;
        switch (curStatus) {
            case 20:
                i = 1;
                break;
            case 24:
                i = 2;
                break;
            case 26:
                i = 3;
                break;
            case 31:
                i = 4;
                break;
        }
        return i;
    }

    /**
     * Statuses 36 to 38 get the bmpIcon[16] badge; any other status gets null, so no badge is
     * drawn.
     */
    private Bitmap getBitMapUp(int status) {
        Bitmap bmp = null;
        switch (status) {
            case 36:
            case 37:
            case 38:
                bmp = Menu.bmpIcon[16];
                break;
        }
        return bmp;
    }

    /**
     * Maps a row status to its name and tip index, or -1. For example, 23 → 4, 29 → 9 and 38 → 17.
     * Rows 32 to 38 map to 11 to 17.
     */
    private int getNameIndex(int status) {
        int index = -1;
        switch (status) {
            case 19:
                index = 1;
                break;
            case 21:
            case 22:
            case 23:
                index = 2 + (status - 21);
                break;
            case 25:
                index = 5;
                break;
            case 27:
            case 28:
            case 29:
            case 30:
                index = 7 + (status - 27);
                break;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                index = 11 + (status - 32);
                break;
        }
        return index;
    }

    /**
     * Sets bmpicon. For 28 to 30 and 36 to 38, the icon depends on item level L (items 13 to 15):
     * level 0 uses 8 + offset, and L > 0 uses 17 + 3 * (L - 1) + offset. For example, status 37 at
     * level 2 gives 17 + 3 + 1 = bmpIcon[21]. All other statuses use getIconIndex.
     */
    private void getIconUp(int iconIndex) {
        int index = -1;
        switch (iconIndex) {
            case 28:
            case 29:
            case 30: {
                index = 13 + (iconIndex - 28);
                int tile = Property.getItemsUpLv(index);
                tile = tile > 0 ? 17 + (3 * (tile - 1)) : 8;
                index = tile + (iconIndex - 28);
            }
            break;
            case 36:
            case 37:
            case 38: {
                index = 13 + (iconIndex - 36);
                int tile = Property.getItemsUpLv(index);
                tile = tile > 0 ? 17 + (3 * (tile - 1)) : 8;
                index = tile + (iconIndex - 36);
            }
            break;
        }
        if (index != -1)
            bmpicon = Menu.bmpIcon[index];
        else {
            bmpicon = Menu.bmpIcon[getIconIndex(iconIndex)];
        }
    }

    /* 获取物品等级 */
    private void getItemsLv() {
        int s = -1;
        switch (curStatus) {
            case 28:
            case 29:
            case 30:
                s = curStatus - 28;
                s = Property.getItemsUpLv(13 + s);
                break;
            case 36:
            case 37:
            case 38:
                s = curStatus - 36;
                s = Property.getItemsUpLv(13 + s);
                break;
        }
        if (s != -1 && level != s) {
            level = s;
            getIconUp(curStatus);
        }

    }

    /**
     * Fallback icon index for statuses without leveled icons. For example, 33 → 12, 21 → 2 and 28
     * → 8. Statuses without a case get 0.
     */
    private int getIconIndex(int iconIndex) {
        int index = 0;
        switch (iconIndex) {
            case 36:
            case 37:
            case 38:
                index = 7 + (iconIndex - 36);
                break;
            case 28:
            case 29:
            case 30:
                index = 7 + (iconIndex - 27);
                break;
            case 33:
            case 34:
            case 35:
                index = 11 + (iconIndex - 32);
                break;
            case 21:
            case 22:
            case 23:
                index = 2 + (iconIndex - 21);
                break;
            case 19:
                index = 1;
                break;
            case 27:
                index = 7 + (iconIndex - 27);
                break;
            case 25:
                index = 5;
                break;
            case 32:
                index = 11 + (iconIndex - 32);
                break;
        }
        return index;
    }

    /**
     * The icon sits 16 px inside the row's top-left corner. The badge sits just past the icon's
     * right edge, 6 px back and 20 px down. The lock overlay covers the icon at the same offset.
     */
    private void drawIcon(Canvas canvas, Paint paint) {
        if (bmpicon != null) {

            float bx = 16;
            float by = 16;

            canvas.drawBitmap(bmpicon, m_pX + bx, m_pY + by, paint);
            if (bmpUp != null) {
                canvas.drawBitmap(bmpUp, m_pX + bmpicon.getWidth() - 6, m_pY + 20, paint);
            }
            if (bmplock != null) {
                canvas.drawBitmap(bmplock, m_pX + bx, m_pY + by, paint);
            }
        }
    }

    /* 绘制标题 */
    private void drawTitle(Canvas canvas, Paint paint) {
        // The title is centred on the screen horizontally and placed half its own height below the
        // row top.
        if (bmptitle != null) {
            int startX = (GameView.SCREEN_W >> 1) - (bmptitle.getWidth() >> 1);
            int h = bmptitle.getHeight() >> 1;
            canvas.drawBitmap(bmptitle, startX, m_pY + h, paint);
        }
    }

    /* 绘制名字 */
    private void drawName(Canvas canvas, Paint paint) {
        // Draws nothing unless the name, tip and number sprite are all set. The name sits 110 px
        // left of centre, with the tip its height plus 32 px below. A value is shown 160 px right
        // of centre, or frame 3 when getShopItemsValue returns -1.
        if (bmpName != null && bmpTips != null && ani != null) {
            int w = GameView.SCREEN_W >> 1;
            float startX = w - 110;

            int h = bmpName.getHeight() + 32;
            canvas.drawBitmap(bmpName, startX, m_pY + 16, paint);
            canvas.drawBitmap(bmpTips, startX, m_pY + h, paint);

            ani.PaintAFrame(canvas, paint, lvornum, 0, w + 100, m_pY + 32, 0, 0, 0);
            int upLv = Property.getShopItemsValue(curStatus);
            if (numTypeAnim != -1) {
                if (upLv != -1) {
                    drawNum(canvas, paint, "" + upLv, numTypeAnim, w + 160, m_pY + 32,
                            MIN_NUM_WIDTH);
                } else {
                    ani.PaintAFrame(canvas, paint, 3, 0, w + 160, m_pY + 32, 0, 0, 0
                    );
                }
            }
            // A gold cost (frame 0 plus the number from getUpGold) is drawn under the tip. This
            // happens only for rows with a value, excluding 19, 25, 27 to 30, 34 and 35.
            if (upLv != -1) {
                boolean b = (curStatus != 19 && curStatus != 27 && curStatus != 25
                        && curStatus != 34 && curStatus != 35)
                        && (curStatus != 28 && curStatus != 29 && curStatus != 30);
                if (b) {

                    ani.PaintAFrame(canvas, paint, 0, 0, m_pX + 15, m_pY + h + 16, 0, 0,
                            0);
                    int gold = Property.getUpGold(curStatus);
                    drawNum(canvas, paint, "" + gold, NUM_4_14, m_pX + 60, m_pY + h + 16,
                            15);
                }
            }
        }
    }

    /* 绘制提示 */
    private void drawAlpha(Canvas canvas, Paint paint) {
        // The touch overlay is a semi-transparent fill over the row rectangle. It is drawn only
        // while touched and only for rows whose bCollide is unset, so title rows never show it.
        if (bTouch && !bCollide) {
            int a = paint.getAlpha();
            // 绘制半透明遮罩
            paint.setARGB(0x99, 0x9c, 0x4c, 0x58);
            canvas.drawRect(_rectVis, paint);
            paint.setAlpha(a);
        }
    }

    /**
     * Draws digits in this widget's own sprite, ani, so callers must have set ani first.
     */
    private void drawNum(Canvas canvas, Paint paint, String num, int index,
                         float x, float y, int width) {
        Xutils.drawNum(canvas, paint, num, index, x, y, width, ani);
    }


    /**
     * Centres the bitmap on (x, y) using integer half sizes. For example, a 101 px wide bitmap at
     * x 200 starts at x 150.
     */
    private void drawBit(Canvas canvas, Paint paint, Bitmap bitmap, float x,
                         float y) {
        canvas.drawBitmap(bitmap, x - (bitmap.getWidth() >> 1), y
                - (bitmap.getHeight() >> 1), paint);
    }
}
