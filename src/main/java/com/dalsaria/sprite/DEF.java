/*
 * Holds the game's shared integer constants: a frame-rate cap, paint-order values, and ids for
 * menus, buttons, enemies, shop entries, items, traps, sounds, orbs and effects. Being an
 * interface, every field is implicitly public static final, so classes read them as DEF.X, as
 * Bground does when it sets its _order to DEF.ORDER_FIRST. Several groups share numeric ranges, so
 * a value is only distinct within the group it is compared against.
 */
package com.dalsaria.sprite;

public interface DEF {
	/**
	 * Caps the frame rate at 20 per second, which leaves 1000 / 20 = 50 ms per frame.
	 */
	int MAX_FPS = (20);
	/***---0~100,FIRST:0,SECOND:100,THIRD:200,LAST:300,END:400---***/
	int ORDER_FIRST  = (0);
	int ORDER_SECOND = (100);
	int ORDER_THIRD  = (200);
	int ORDER_LAST   = (300);
	int ORDER_END    = (400);
	/**
	 * Menu orders start at 999, above every game order up to ORDER_END at 400, and run up to
	 * ORDER_MENU_MAX at 9999.
	 */
	int ORDER_MENU_0   = (999);
	int ORDER_MENU_1   = (1000);
	int ORDER_MENU_MAX = (9999);
	
	/**
	 * Shares the value 9999 with ORDER_MENU_MAX.
	 */
	public final static int MENU_BACKGROUND      = (9999);
	/**
	 * Main-menu ids start at 0x01 and run through 0x11; MENU_GOTO_LEVEL is 0x11 although it is
	 * declared before MENU_SHOP_EXIT at 0x10.
	 */
	public final static int MENU_START_GAME      = (0x01);
	public final static int MENU_INFINITE        = (0x02);
	public final static int MENU_MUSIC           = (0x03);
	public final static int MENU_ABOUT           = (0x04);
	public final static int MENU_HELP            = (0x05);
	public final static int MENU_SELECT_LEVEL_EXIT	    = 0x06;
	/**
	 * Level n maps to 0x06 + n, for example MENU_SELECT_LV_8 is 6 + 8 = 14 = 0x0E, and
	 * MENU_SELECT_LEVEL_EXIT takes 0x06, just below level 1.
	 */
	public final static int MENU_SELECT_LV_1   	 		= 0x07;
	public final static int MENU_SELECT_LV_2   	 		= 0x08;
	public final static int MENU_SELECT_LV_3   	 		= 0x09;
	public final static int MENU_SELECT_LV_4   	 		= 0x0A;
	public final static int MENU_SELECT_LV_5   	 		= 0x0B;
	public final static int MENU_SELECT_LV_6   	 		= 0x0C;
	public final static int MENU_SELECT_LV_7   	 		= 0x0D;
	public final static int MENU_SELECT_LV_8            = 0x0E;
	public final static int MENU_BACK           		= 0x0F;
	public final static int MENU_GOTO_LEVEL             = 0x11;
	public final static int MENU_SHOP_EXIT              = 0x10;
	/**
	 * 40 and 41 are also FIGHTMENU_FAIL and FIGHTMENU_AGAIN.
	 */
	public final static int MENU_BOOK_BUTTON 			= 40;
	public final static int MENU_BOOK_EXIT   			= 41;
	/**
	 * In-game UI ids start again at 0, so GAMEUI_PAUSE is 0 while the main-menu ids begin at 1.
	 */
	public final static int GAMEUI_PAUSE   			    = 0;
	public final static int GAMEUI_ITEM_0     			= 1;
	public final static int GAMEUI_ITEM_1     			= 2;
	public final static int GAMEUI_ITEM_2  				= 3;
	public final static int GAMEUI_SKILL_0				= 4;
	public final static int GAMEUI_TOUCH_ORB = 5;
	public final static int GAMEUI_LIVE_ORB = 6;
	/**
	 * Pause-menu ids run 20 to 27, with the YES/NO pairs 24/25 and 26/27 placed after AGAIN at 21
	 * and EXIT at 23; the same numbers are also used by shop ids.
	 */
	public final static int GAMEMENU_GOON					= 20;
	public final static int GAMEMENU_AGAIN				= 21;
	public final static int GAMEMENU_MUSIC				= 22;
	public final static int GAMEMENU_EXIT				= 23;
	public final static int GAMEMENU_AGAIN_YES			= 24;
	public final static int GAMEMENU_AGAIN_NO			= 25;
	public final static int GAMEMENU_EXIT_YES			= 26;
	public final static int GAMEMENU_EXIT_NO			= 27;
	/**
	 * Together with HELP and ACHIEVE ids, the values from 51 (HELP_EXIT) to 63 (MORE_GAME) form
	 * one unbroken run with no repeated value.
	 */
	public final static int ABOUT_EXIT					= 62;
	public final static int MORE_GAME                   = 63;
	public final static int HELP_EXIT					= 51;
	public final static int HELP_FLING					= 52;
	public final static int ACHIEVE_ICON				= 53;
	public final static int ACHIEVE_EXIT				= 54;
	public final static int ACHIEVE_FLING			    = 55;
	public final static int DIALOG_CANCEL               = 56;
	public final static int DIALOG_BUY                  = 57;
	public final static int DIALOG_LVUP                 = 58;
	public final static int DIALOG_ADD                  = 59;
	public final static int DIALOG_MINUS                = 60;
	public final static int EXIT                        = 61;
	public final static int FIGHTMENU_FAIL              = 40;
	public final static int FIGHTMENU_AGAIN             = 41;
	/**
	 * FIGHTMENU_FAIL_EXIT through FAIL_LIFE_BUTTON (42 to 49) have the same values as
	 * BOOKS_ZOMBIES_0 through BOOKS_ZOMBIES_7.
	 */
	public final static int FIGHTMENU_FAIL_EXIT         = 42;
	public final static int FIGHTMENU_SUCC              = 43;
	public final static int FIGHTMENU_NEXT              = 44;
	public final static int RISEN                       = 45;
	public final static int UNLIMITED_SUCC              = 46;
	public final static int UNLIMITED_FAIL_AGAIN        = 47;
	public final static int UNLIMITED_FAIL_EXIT         = 48;
	public final static int FAIL_LIFE_BUTTON            = 49;
	/**
	 * Enemy type ids run from 0 to 10 without gaps.
	 */
	public final static int ZOMBIES_0    = 0;
	public final static int ZOMBIES_1    = 1;
	public final static int ZOMBIES_2    = 2;
	public final static int ZOMBIES_3    = 3;
	public final static int ZOMBIES_4    = 4; //fire
	public final static int ZOMBIES_5    = 5; //ice
	public final static int ZOMBIES_6    = 6;
	public final static int ZOMBIES_7    = 7; //poison
	public final static int ZOMBIES_8    = 8; //blitz
	public final static int ZOMBIES_9    = 9; //special
	public final static int ZOMBIES_10   = 10; //additions
	/**
	 * Book ids follow 42 + n for n from 0 to 8, for example BOOKS_ZOMBIES_8 is 42 + 8 = 50; there
	 * is no book id for ZOMBIES_9 or ZOMBIES_10.
	 */
	public final static int BOOKS_ZOMBIES_0   = 42; //menu_book
	public final static int BOOKS_ZOMBIES_1   = 43; //menu_book
	public final static int BOOKS_ZOMBIES_2   = 44; //menu_book
	public final static int BOOKS_ZOMBIES_3   = 45; //menu_book
	public final static int BOOKS_ZOMBIES_4   = 46; //menu_book
	public final static int BOOKS_ZOMBIES_5   = 47; //menu_book
	public final static int BOOKS_ZOMBIES_6   = 48; //menu_book
	public final static int BOOKS_ZOMBIES_7   = 49; //menu_book
	public final static int BOOKS_ZOMBIES_8   = 50; //menu_book
	/***----------------------SHOP----------------------***/
	
	public static final int SHOP_FIRE = 21;
	
    /**
     * Shop ids are declared out of numeric order but cover every value from 18 (SHOP_TILE_0) to 39
     * (SHOP_NO_GOLD) exactly once, ending just below MENU_BOOK_BUTTON at 40.
     */
    public static final int SHOP_BLITZ   = 22;
	
	public static final int SHOP_BIO     = 23;
	
	public static final int SHOP_BLIZZAGA = 25;

	public static final int SHOP_TILE_2   = 24;
	
	public static final int SHOP_TILE_3   = 26;

    public static final int SHOP_PUDDLE = 28;

	public static final int SHOP_BOMB   = 29;

	public static final int SHOP_BLIZZARA = 30;
	

	public static final int SHOP_TILE_0   = 18;
	
	public static final int SHOP_GOLD = 19;
	
	public static final int SHOP_TILE_1  = 20;
	
	public static final int SHOP_LIFE = 27;
	
	public static final int SHOP_TILE_4   = 31;
	
	public static final int SHOP_PROTECT = 32;
	
	public static final int SHOP_REFLECT = 33;
	
	public static final int SHOP_GOLD_MORE  = 34;
	
	public static final int SHOP_RATES_MORE  = 35;
	
	public static final int SHOP_PUDDLE_UP = 36;

	public static final int SHOP_BOMB_UP   = 37;

	public static final int SHOP_BLIZZARA_UP = 38;
	
	public static final int SHOP_NO_GOLD   = 39;
	
	/***----------------------ITEM----------------------***/
	
	 //pick type Items
	 
     public final static int  ITEMS_BLIZZARA      = 7;
	 
	 public final static int  ITEMS_LIFE          = 8;

     /**
      * ITEMS_PUDDLE, ITEMS_BOMB and ITEMS_BLIZZARA (5, 6 and 7) have the same values as ITEM_5,
      * ITEM_6 and ITEM_7.
      */
     public final static int  ITEMS_PUDDLE        = 5;  

	 public final static int  ITEMS_BOMB          = 6;
	
	 /**
	  * Each upgrade id is its base pick id plus 8: PUDDLE 5 + 8 = 13, BOMB 6 + 8 = 14, BLIZZARA 7
	  * + 8 = 15.
	  */
	 public final static int  ITEMS_PUDDLE_UP     = 13;

	 public final static int  ITEMS_BOMB_UP       = 14;

	 public final static int  ITEMS_BLIZZARA_UP   = 15;
	
	//trap type Items
	
	public final static int TRAP_0    = 0;
	
	public final static int TRAP_1    = 1;
	
	public final static int TRAP_2    = 2;
	
	public final static int TRAP_3    = 3;
	
	public final static int TRAP_4    = 4;
	
	//post type Items
	
	public final static int ITEM_0     = 0;
	
	public final static int ITEM_1     = 1;
	
	public final static int ITEM_2     = 2;
	
	public final static int ITEM_3     = 3;
	
	public final static int ITEM_4     = 4;
	
	public final static int ITEM_5     = 5;   //---puddle
	
	public final static int ITEM_6     = 6;

    public final static int ITEM_7     = 7;
    /***----------------------Music----------------------***/
	
	public final static int MUSIC_BUTTON    = 0;
	/**
	 * Sound ids run from 0 to 21 with no gaps, 22 values in all.
	 */
	public final static int MUSIC_BUTTON_START    = 1;
	public final static int MUSIC_FLING_LEVEL     = 2;
	public final static int MUSIC_GAMESTART      = 3;
	public final static int MUSIC_SWITCH_MAGIC   = 4;
	public final static int MUSIC_FIRE_ORB       = 5;          
	public final static int MUSIC_GOLD           = 6;
	public final static int MUSIC_NO_GOLD        = 7;
	public final static int MUSIC_ICE_BIO_HIT    = 8;
    public final static int MUSIC_FIRE_HIT       = 9;
	public final static int MUSIC_BLITZ_HIT      = 10;
	public final static int MUSIC_ZOMBIE_BIO     = 11;
    public final static int MUSIC_FAIL           = 12;
    public final static int MUSIC_SUCC           = 13;
	public final static int MUSIC_ADD_LIVE       = 14;
	public final static int MUSIC_ADD_ITEM       = 15;
	public final static int MUSIC_HURT_0         = 16;
	public final static int MUSIC_HURT_1         = 17;
	public final static int MUSIC_HURT_2         = 18;
	public final static int MUSIC_BLAST          = 19;
	public final static int MUSIC_BOMB           = 20;
	public final static int MUSIC_DROP_OFF       = 21;
	
	/***----------------------Button----------------------***/
	
	public final static int ORB_FIRE          = 0;
	/**
	 * Orb ids take the four values 0 to 3.
	 */
	public final static int ORB_BLITZ         = 1;
	public final static int ORB_BIO           = 2;
	public final static int ORB_ICE           = 3;

	/***-------------------Effection & Projectile-------------***/
	 
	public final static int  EFFECT_HIT            = 0;
	/**
	 * Effect ids are not contiguous, since 2 to 6 and 10 have no constant.
	 */
	public final static int  EFFECT_BOB_FIRE       = 1;
	public final static int  EFFECT_BIO            = 7;
	public final static int  EFFECT_CHANGE         = 8;
	public final static int  EFFECT_NIRVANA        = 9;
	public final static int  EFFECT_COMBO          = 11;
	public final static int  EFFECT_NUM            = 12;
	public final static int  EFFECT_ICE_BOMB       = 13;
}
