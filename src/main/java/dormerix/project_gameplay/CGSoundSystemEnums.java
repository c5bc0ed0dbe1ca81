/*
 * Defines the sound effect ids and registers each one with CGSoundSystem under its audio file. The
 * ids run consecutively from 0 to 28, and eLastSound (29) equals the number of effects. initialize
 * must be called after CGSoundSystem.Init, whose flag it checks, and before any Play that uses
 * these ids.
 */
package dormerix.project_gameplay;

public class CGSoundSystemEnums 
{
	/**
	 * These ids are keys into CGSoundSystem's cache, so two constants with the same value would
	 * make the later registration overwrite the earlier sound.
	 */
	public final static int eMenu1 = 0;
	
	public final static int eGameplay_StartButton	=	1;
	public final static int eGameplay_StartSpin		=	2;
	public final static int eGameplay_StopSpin		=	3;
	public final static int eGameplay_UI_1			=	4;
	public final static int eGameplay_UI_2			=	5;
	public final static int eGameplay_UI_3			=	6;
	public final static int eGameplay_UI_4			=	7;
	public final static int eGameplay_UI_5			=	8;
	public final static int eGameplay_UI_6			=	9;
	public final static int eGameplay_UI_7			=	10;
	public final static int eGameplay_UI_8			=	11;
	public final static int eGameplay_UI_9			=	12;
	public final static int eGameplay_UI_10			=	13;
	public final static int eGameplay_UI_11			=	14;
	public final static int eGameplay_UI_12			=	15;
	public final static int eGameplay_UI_13			=	16;
	public final static int	eGameplay_UI_14			=	17;
	
					
	public final static int eGameplay_BonusIn		=	18;
	public final static int eGameplay_FreeSpinsIn	=	19;
	public final static int eGameplay_JackPot		=	20;
	public final static int eGameplay_Money_1		=	21;
	public final static int eGameplay_Money_2		=	22;
	public final static int eGameplay_Money_3		=	23;
	public final static int eGameplay_Money_4		=	24;
	public final static int eGameplay_Money_5		=	25;
	public final static int eGameplay_Money_6		=	26;
	public final static int eGameplay_Money_7		=	27;
	public final static int eGameplay_Money_8		=	28;
	
	/**
	 * One past the highest effect id, which makes it the effect count.
	 */
	public final static int eLastSound  = 29;
	
	
	public static void initialize()
	{
		// Without Init the pool and cache are null, so registration is skipped. Calling initialize
		// again after Init loads every file anew and replaces each mapping.
		if(!CGSoundSystem.m_bInitialized)
			return;
		
		// Paths are relative to the assets, or appended to FileManager.m_szURL when
		// CGSoundSystem.m_bReadFromNetwork is set. A file that fails to load is reported and its
		// id stays unmapped, while the remaining files still load.
		CGSoundSystem.initSound(eMenu1					, "Sounds/ui-button_world.ogg");
		CGSoundSystem.initSound(eGameplay_StartButton	, "Sounds/start_button.wav");
		CGSoundSystem.initSound(eGameplay_StartSpin		, "Sounds/spin_start.wav");
		CGSoundSystem.initSound(eGameplay_StopSpin		, "Sounds/spin_stop_3.wav");
		// UI sounds take ids 4 to 17, in file order ui_1 to ui_14.
		CGSoundSystem.initSound(eGameplay_UI_1			, "Sounds/ui_1.wav");
		CGSoundSystem.initSound(eGameplay_UI_2			, "Sounds/ui_2.wav");
		CGSoundSystem.initSound(eGameplay_UI_3			, "Sounds/ui_3.wav");
		CGSoundSystem.initSound(eGameplay_UI_4			, "Sounds/ui_4.wav");
		CGSoundSystem.initSound(eGameplay_UI_5			, "Sounds/ui_5.wav");
		CGSoundSystem.initSound(eGameplay_UI_6			, "Sounds/ui_6.wav");
		CGSoundSystem.initSound(eGameplay_UI_7			, "Sounds/ui_7.wav");
		CGSoundSystem.initSound(eGameplay_UI_8			, "Sounds/ui_8.wav");
		CGSoundSystem.initSound(eGameplay_UI_9			, "Sounds/ui_9.wav");
		CGSoundSystem.initSound(eGameplay_UI_10			, "Sounds/ui_10.wav");
		CGSoundSystem.initSound(eGameplay_UI_11			, "Sounds/ui_11.wav");
		CGSoundSystem.initSound(eGameplay_UI_12			, "Sounds/ui_12.wav");
		CGSoundSystem.initSound(eGameplay_UI_13			, "Sounds/ui_13.wav");
		CGSoundSystem.initSound(eGameplay_UI_14			, "Sounds/ui_14.wav");
		
		CGSoundSystem.initSound(eGameplay_BonusIn		, "Sounds/bonus_in.wav");
		CGSoundSystem.initSound(eGameplay_FreeSpinsIn	, "Sounds/free_spins_in.wav");
		CGSoundSystem.initSound(eGameplay_JackPot		, "Sounds/jackpot_1.wav");
		
		// The eight money sounds use consecutive ids 21 to 28, so eGameplay_Money_1 plus an offset
		// of 0 to 7 selects any one of them.
		CGSoundSystem.initSound(eGameplay_Money_1		, "Sounds/money_1.wav");
		CGSoundSystem.initSound(eGameplay_Money_2		, "Sounds/money_2.wav");
		CGSoundSystem.initSound(eGameplay_Money_3		, "Sounds/money_3.wav");
		CGSoundSystem.initSound(eGameplay_Money_4		, "Sounds/money_4.wav");
		CGSoundSystem.initSound(eGameplay_Money_5		, "Sounds/money_5.wav");
		CGSoundSystem.initSound(eGameplay_Money_6		, "Sounds/money_6.wav");
		CGSoundSystem.initSound(eGameplay_Money_7		, "Sounds/money_7.wav");
		CGSoundSystem.initSound(eGameplay_Money_8		, "Sounds/money_8.wav");
	}
}
