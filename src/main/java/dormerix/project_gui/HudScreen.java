/*
 * Runs the in-game slot HUD for the current galaxy. The constructor loads that galaxy's layout,
 * finds the widgets by ID and picks galaxy-specific button textures. The touch handlers change the
 * line count and the bet per line, start spins through Board, or hand control to a pause or
 * win-table screen that has this HUD as its parent. onUpdate runs every frame: it enables controls
 * from the Board state and the funds, moves the shown cash toward the real balance, tells Board
 * when that count finishes, and sets the status text. Per-galaxy settings live in CGUserCareer
 * arrays indexed by CGEngine.m_nCurrentGalaxy minus one.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

//***************** HudScreen ******************
public class HudScreen extends UIScreen
{
public HudScreen()
{
	// Resets the static reward so the idle status line starts with the TID_BET prompt rather than
	// a number left over from an earlier session.
	Board.lastReward = 0 ;
	// The layout file depends on the galaxy number; galaxy 2, for example, loads "/hud2_view.lrs".
	loadFromFile( "/hud"+CGEngine.m_nCurrentGalaxy+"_view.lrs" );
	
	SetTransition( UIScreen.eTransitionType_Black, UIScreen.eTransitionType_None, 300 );
	
	// buttons
	buttonBet = (UIButton)(findByID( ID_BUTTON_BET ));
	buttonLinesLeft = (UIButton)(findByID( ID_BUTTON_LINES_LEFT ));
	buttonLinesRight = (UIButton)(findByID( ID_BUTTON_LINES_RIGHT ));
	buttonBetLeft = (UIButton)(findByID( ID_BUTTON_BET_LEFT ));
	buttonBetRight = (UIButton)(findByID( ID_BUTTON_BET_RIGHT ));
	
	
	// textures of winline hints
	m_Textures = new CGTexture[9];
	// Slot i holds winline_(i+1).png, so a line count n maps to m_Textures[n-1] in SetTextureLine.
	for( int i=0; i<9; i++ )
		m_Textures[i] = TextureManager.AddTexture("/menu/winline_" + (i+1) + ".png" );
	
	// Options.languageID indexes languageLetters to choose the localized normal, "_s" and "_g"
	// images. The ID must lie in 0..6, or the array access throws.
	buttonBet.setTextures( "/menu/button_bet_"+languageLetters[Options.languageID]+".png", "/menu/button_bet_"+languageLetters[Options.languageID]+"_s.png", "/menu/button_bet_"+languageLetters[Options.languageID]+"_g.png" );
	
	m_nModalScreen = 0;
	
	lastMoneySound = 0;
	
	// Hides the layout element with ID 1, which has no named constant in this class.
	findByID( 1 ).setVisible( false );
	
	// check boxes
	buttonWinLines = (UICheckButton)(findByID( ID_BUTTON_LINES ));
	// Any positive stored flag counts as checked. onTouchDownAction writes the flag back as 1 or
	// 0.
	buttonWinLines.setCheck( CGUserCareer.m_arrShowLines[CGEngine.m_nCurrentGalaxy - 1 ] > 0 );
	buttonPause = (UIButton)(findByID( ID_BUTTON_PAUSE ));
	buttonInfo = (UIButton)(findByID( ID_BUTTON_WINTABLE ));
	
	// Only galaxies 1 to 3 get their own pause, win-table and lines textures. Any other galaxy
	// keeps the textures from the layout file.
	if( CGEngine.m_nCurrentGalaxy == 1 )
	{
		buttonPause.setTextures(TextureManager.AddTexture("/menu/pause.png"), TextureManager.AddTexture("/menu/pause_s.png"), TextureManager.AddTexture("/menu/pause.png") );
		buttonInfo.setTextures( TextureManager.AddTexture("/menu/button_wintable.png"), TextureManager.AddTexture("/menu/button_wintable_pressed.png"), TextureManager.AddTexture("/menu/button_wintable.png") );
		buttonWinLines.setTextures(TextureManager.AddTexture("/menu/button_lines.png"), TextureManager.AddTexture("/menu/button_lines_pressed.png"), TextureManager.AddTexture("/menu/button_lines.png") );
	}
	else if( CGEngine.m_nCurrentGalaxy == 2 )
	{
		buttonPause.setTextures(TextureManager.AddTexture("/menu/pause_1.png"), TextureManager.AddTexture("/menu/pause_1_s.png"), TextureManager.AddTexture("/menu/pause_1.png") );
		buttonInfo.setTextures( TextureManager.AddTexture("/menu/button_wintable_1.png"), TextureManager.AddTexture("/menu/button_wintable_1_pressed.png"), TextureManager.AddTexture("/menu/button_wintable_1.png") );
		buttonWinLines.setTextures(TextureManager.AddTexture("/menu/button_lines_1.png"), TextureManager.AddTexture("/menu/button_lines_1_pressed.png"), TextureManager.AddTexture("/menu/button_lines_1.png") );
	}
	else if( CGEngine.m_nCurrentGalaxy == 3 )
	{
		buttonPause.setTextures(TextureManager.AddTexture("/menu/pause_2.png"), TextureManager.AddTexture("/menu/pause_2_s.png"), TextureManager.AddTexture("/menu/pause_2.png") );
		buttonInfo.setTextures( TextureManager.AddTexture("/menu/button_wintable_2.png"), TextureManager.AddTexture("/menu/button_wintable_2_pressed.png"), TextureManager.AddTexture("/menu/button_wintable_2.png") );
		buttonWinLines.setTextures(TextureManager.AddTexture("/menu/button_lines_2.png"), TextureManager.AddTexture("/menu/button_lines_2_pressed.png"), TextureManager.AddTexture("/menu/button_lines_2.png") );
	}
	imageWinLines = (UIImage)(findByID( ID_IMAGE_WINLINES ));
	imageWinLines.setVisible( false );
	
	// texts
	cashText = (UIStaticText)(findByID( ID_STATIC_CASH ));
	statusText = (UIStaticText)(findByID( ID_STATIC_TEXT ));
	// Clipping is on because onUpdate may scroll long status strings with automateScroll.
	statusText.SetClipping( true );
	linesText = (UIStaticText)(findByID( ID_STATIC_LINES ));
	betText = (UIStaticText)(findByID( ID_STATIC_BET ));
	freeSpinsText = (UIStaticText)(findByID( ID_STATIC_FREESPINS ));
	
	// The cash, bet, lines and free-spins texts use font 1, while the status text uses font 0.
	cashText.setFontSize( 37 );
	cashText.SetFontID( 1 );
	cashText.setAlignment( 0x03 );
	
	betText.setFontSize( 40 );
	betText.SetFontID( 1 );
	betText.setAlignment( 0x03 );
	
	statusText.setFontSize( 40 );
	statusText.SetFontID( 0 );
	statusText.setAlignment( 0x03 );
	
	linesText.setFontSize( 40 );
	linesText.SetFontID( 1 );
	linesText.setAlignment( 0x03 );
	
	freeSpinsText.setFontSize( 38 );
	freeSpinsText.SetFontID( 1 );
	freeSpinsText.setAlignment( 0x03 );
	
	// The shown cash starts at the real balance, so entering the screen plays no count-up.
	coins = CGUserCareer.m_nMoney;
	
	SetTextureLine( CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] );
}

/**
 * Clears all nine hint textures, then shows the one for nLine. nLine must be 1..9: a value of 3
 * selects winline_3.png at index 2, while 0 or 10 would throw an array index exception.
 */
void SetTextureLine( int nLine )
{
	for( int i=0; i<9; i++ )
		m_Textures[i].Clear();
	
	imageWinLines.setTexture( m_Textures[nLine-1] );
}

// __________________________ BEGIN METHODS ___________________________

public void onBack()
{
	// The handover order is: pause the engine, make LevelPauseScreen the next screen with this HUD
	// as its parent, make it current, clear the next slot, mark this screen ready to close, then
	// animate out. The parent link lets the pause screen draw the HUD and restart its idle
	// animation.
	CGEngine.m_bPause = true;
	SetNextScreen( new LevelPauseScreen() ) ;
	GetNextScreen().setParent( this );
	// switch to new
	SetCurrentScreen( GetNextScreen() );
	SetNextScreen( null );
	readyForClose = true;
	
	StartAnimationOut();
}

public boolean onTouchDownAction(int nID)
{
	// Stores the checkbox as 1 or 0 in the per-galaxy show-lines flag, which onUpdate reads to
	// show the hint image. Returning false leaves the touch unconsumed.
	if( nID == ID_BUTTON_LINES )
	{
		CGUserCareer.m_arrShowLines[CGEngine.m_nCurrentGalaxy - 1 ] =  buttonWinLines.getCheck() ? 1 : 0;
	}
	return false;
}

public boolean onTouchUpAction( int nID )
{
	if( nID == ID_BUTTON_PAUSE )
	{
		CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
		onBack();
		
		return true;
	}
	else if( nID == ID_BUTTON_BET )
	{
		// The total stake is the line count times the bet per line; 5 lines at 3 gives 15 for
		// Board.Spin. No funds check is made here, since onUpdate only enables the button when
		// Board.CanBet accepts this stake.
		bet = CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] * CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1 ];
		
		// play spin sound
		CGSoundSystem.Play( CGSoundSystemEnums.eGameplay_StartButton, false );
		
		Board.Spin( bet );
		// Counts every spin request in the career statistics.
		CGUserCareer.m_nBets++;
		
		return true;
	}
	else if( nID == ID_BUTTON_LINES_LEFT )
	{
		// play spin sound
		CGSoundSystem.Play( CGSoundSystemEnums.eGameplay_StartButton, false );
		
		// Keeps the line count within 1..9, the range of the hint textures. The click sound still
		// plays at the limit.
		if( CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] > 1 )
		{
			CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ]--;
			SetTextureLine( CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] );
		}
		return true;
	}
	else if( nID == ID_BUTTON_LINES_RIGHT )
	{
		// play spin sound
		CGSoundSystem.Play( CGSoundSystemEnums.eGameplay_StartButton, false );
		
		if( CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] < 9 )
		{
			CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ]++;
			
			SetTextureLine( CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] );
		}
		return true;
	}
	else if( nID == ID_BUTTON_BET_LEFT )
	{
		// play spin sound
		CGSoundSystem.Play( CGSoundSystemEnums.eGameplay_StartButton, false );
		
		// Keeps the bet per line within 1..10.
		if( CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1] > 1 )
			CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1]--;
		return true;
	}
	else if( nID == ID_BUTTON_BET_RIGHT )
	{
		// play spin sound
		CGSoundSystem.Play( CGSoundSystemEnums.eGameplay_StartButton, false );
		
		if( CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1] < 10 )
			CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1]++;
		return true;
	}
	else if( nID == ID_BUTTON_WINTABLE )
	{
		// Uses the same handover as onBack, but opens WinTableScreen.
		CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
		CGEngine.m_bPause = true;
		SetNextScreen( new WinTableScreen() ) ;
		GetNextScreen().setParent( this );
		// switch to new
		SetCurrentScreen( GetNextScreen() );
		SetNextScreen( null );
		readyForClose = true;
		StartAnimationOut();
		return true;
	}else
		return false;
}

public void onUpdate( int nFrameTime )
{
	ApplicationData.CheckMusic();
	timer += nFrameTime;
	super.onUpdate( nFrameTime );
	
	// Status strings longer than 10 characters scroll; the spinning branch below uses 17 for its
	// own text.
	if(statusText.getText().length() > 10)
	{
		statusText.automateScroll( 2.0f );
	}
	
	// A balance below 1 opens FreeMoneyScreen through the same handover used for pause and the win
	// table.
	if( CGUserCareer.m_nMoney < 1 )
	{
		// out of money: offer free money
		CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
		CGEngine.m_bPause = true;
		SetNextScreen( new FreeMoneyScreen() ) ;
		GetNextScreen().setParent( this );
		// switch to new
		SetCurrentScreen( GetNextScreen() );
		SetNextScreen( null );
		readyForClose = true;
		StartAnimationOut();
	}
	// The Bet button needs only enough funds for the full stake. The arrows also need an idle
	// board and must stay inside the 1..9 and 1..10 limits.
	boolean bEnough = Board.CanBet( CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] * CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1 ] );
	buttonBet.setActive( bEnough );
	buttonLinesLeft.setActive( Board.isIdleState() && CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] > 1 );
	buttonLinesRight.setActive( Board.isIdleState() && CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] < 9 );
	buttonBetLeft.setActive( Board.isIdleState() && CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1] > 1);
	buttonBetRight.setActive( Board.isIdleState() && CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1] < 10 );
	
	// While free spins remain, all four arrows are forced off, overriding the checks above, so the
	// lines and bet stay fixed.
	if( CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy - 1 ] > 0 )
	{
		buttonLinesLeft.setActive( false );
		buttonLinesRight.setActive( false );
		buttonBetLeft.setActive( false );
		buttonBetRight.setActive( false );
	}
	
	// The win-line hint shows only outside the mini-game, when bannerDynObj is null or stopped,
	// and when the show-lines flag is set.
	if( !Board.isMiniGameState())
	{
		if( bannerDynObj == null || bannerDynObj.IsStoped() )
			imageWinLines.setVisible( CGUserCareer.m_arrShowLines[CGEngine.m_nCurrentGalaxy - 1 ]>0 );
		else
			imageWinLines.setVisible( false );
	}else
		imageWinLines.setVisible( false );
	
	// money
	if( coins < CGUserCareer.m_nMoney )
	{
		// A gap of 100 or more adds nFrameTime*2 per frame; a smaller gap adds nFrameTime/10. With
		// a 16 ms frame that is 32 versus 1.6 per frame, and the float field keeps the fractions.
		if( CGUserCareer.m_nMoney - coins >= 100 )
			coins+=(nFrameTime*2);
		else
			coins+=(nFrameTime/10.0f);
		
		// Money sounds play at most once per 400 ms of app time. Each one is picked by offsetting
		// eGameplay_Money_1 by RandSync.nextInt() % 8.
		if( ApplicationData.getAppTime() - lastMoneySound > 400 )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eGameplay_Money_1 + ((RandSync.nextInt() % 8)), false );
			
			lastMoneySound = ApplicationData.getAppTime();
		}
		
		// An overshoot is clamped to the exact balance, and the finished count ends the money or
		// mini-game money state.
		if( coins > CGUserCareer.m_nMoney )
		{
			coins = CGUserCareer.m_nMoney;
			
			if( Board.isMoneyState() )
				Board.MoneyStateOverEvent();
			else if( Board.isMiniGameState() )
				Board.MiniGameMoneyStateOverEvent();
		}
		
	}else if( coins > CGUserCareer.m_nMoney )
	{
		// Counting down is faster: a gap of 100 or more subtracts nFrameTime*10, a smaller gap
		// subtracts nFrameTime, and the result is then clamped to the balance.
		if( coins - CGUserCareer.m_nMoney >= 100 )
			coins-=(nFrameTime*10);
		else
			coins-=(nFrameTime);
		if( coins < CGUserCareer.m_nMoney )
			coins = CGUserCareer.m_nMoney;
	}
	// Runs on every frame where the shown cash has reached the balance, including when no count
	// was needed. Only the two Board state checks decide whether an event fires.
	if( coins >= CGUserCareer.m_nMoney )
	{
		if( Board.isMoneyState() )
			Board.MoneyStateOverEvent();
		else if( Board.isMiniGameState() )
			Board.MiniGameMoneyStateOverEvent();
	}
	
	// The cast drops the fractional part of the animated amount.
	cashText.setText(ApplicationData.hudFont.encodeDynamicString( "" + (int)coins ));
	linesText.setText(ApplicationData.hudFont.encodeDynamicString( CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy - 1 ] + "" ));
	betText.setText(ApplicationData.hudFont.encodeDynamicString( CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1] + "" ));
	if( CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy - 1 ] > 0 )
		freeSpinsText.setText(ApplicationData.hudFont.encodeDynamicString( CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy - 1 ] + "" ));
	else
		freeSpinsText.setText(ApplicationData.hudFont.encodeDynamicString( " " ));
	// The branches are checked in the order spinning, reward, free spins, mini-game, idle, and the
	// first match sets the text.
	if( Board.isSpinningState() )
	{
		statusText.StopBlink();
		// display wishes
		statusText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_GOOD_LUCK"));
		
		if(statusText.getText().length() > 17)
		{
			statusText.automateScroll( 2.0f );
		}
	}else if( Board.isRewardState() )
	{
		if( Board.lastReward > 0 )
		{
			statusText.setText(ApplicationData.hudFont.encodeDynamicString(Board.lastReward + ""));
			// The blink level follows the reward size: above 99 gives 3, 20..99 gives 2, and 1..19
			// gives 1. A reward of 50, for example, calls StartBlink(2).
			if( Board.lastReward > 99 )
				statusText.StartBlink( 3 );
			else if( Board.lastReward > 19 )
				statusText.StartBlink( 2 );
			else
				statusText.StartBlink( 1 );
		}else
			statusText.setText(ApplicationData.hudFont.encodeDynamicString( " " ));
	}else if( Board.isFreeSpinsState())
	{
		// The next setText replaces this string, so the translated TID_FREE_SPINS text is what
		// appears.
		statusText.setText(ApplicationData.hudFont.encodeDynamicString("Free Spins" ));
		statusText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_FREE_SPINS"));
	}else if(Board.isMiniGameState())
	{
		statusText.setText(ApplicationData.hudFont.encodeDynamicString(" "));
	}else if( Board.isIdleState() )
	{
		// When idle, shows the last positive reward, or else the translated TID_BET prompt.
		if( Board.lastReward > 0 )
			statusText.setText(ApplicationData.hudFont.encodeDynamicString(Board.lastReward + ""));
		else
			statusText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_BET"));
	}
}

public void onExternalMethod( int nMethodID )
{
}

//***************DATA ***************

public final static int ID_STATIC_CASH = 3;
public final static int ID_STATIC_TEXT = 2;
public final static int ID_STATIC_LINES = 4;
public final static int ID_STATIC_BET = 5;
public final static int ID_STATIC_FREESPINS = 6;
public final static int ID_BUTTON_BET = 101;
public final static int ID_BUTTON_LINES_LEFT = 102;
public final static int ID_BUTTON_LINES_RIGHT = 103;
public final static int ID_BUTTON_PAUSE = 100;
public final static int ID_IMAGE_WINLINES = 200;
public final static int ID_BUTTON_LINES = 191;
public final static int ID_BUTTON_BET_LEFT = 104;
public final static int ID_BUTTON_BET_RIGHT = 105;
public final static int ID_BUTTON_WINTABLE = 190;

public final static boolean LOOSE_TESTS_MODE = true;
public final static boolean STATISTICS_MODE = false;
// particles
public static CGDynamicObj bannerDynObj;
// images
CGTexture[] m_TexturesBet;
int bet;
/**
 * The order of these codes must match the Options.languageID values used to index it.
 */
String[] languageLetters = { "en", "de", "sp", "it", "fr", "pt", "br" };

int timer = 0;
int intTimer = 0;
int particleTest = 4;

UIButton buttonBet;
UIButton buttonLinesLeft;
UIButton buttonLinesRight;
UIButton buttonBetLeft;
UIButton buttonBetRight;

// win line hints
CGTexture[] m_Textures;

/**
 * App time of the last money sound, checked against the 400 ms limit in onUpdate.
 */
long lastMoneySound;

UICheckButton buttonWinLines;
UIButton buttonPause;
UIButton buttonInfo;

UIImage imageWinLines;
UIStaticText cashText;
UIStaticText statusText;
UIStaticText linesText;
UIStaticText betText;
UIStaticText freeSpinsText;

// displayed money, moves towards the real amount
float coins;

} // endof HudScreen
