/*
 * Shows a modal pause overlay on top of the game HUD. The constructor loads the pause layout,
 * shows the music and sound options in two checkboxes, records whether the engine was already
 * paused and then forces the pause on. Resume and onBack unpause the game and restart the parent's
 * idle animation, while the back button opens QuitLevelScreen with this screen as its parent. The
 * checkbox handlers update Options at once.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class LevelPauseScreen extends UIScreen
{
// ____________________________ CONSTRUCTOR __________________________________

public LevelPauseScreen()
{
	loadFromFile( "/pause_view.lrs" );
	
	// enlarge buttons on select
	findByID( ID_BUTTON_BACK ).SetChangeSizeOnSelect( 1.2f );
	// Both navigation buttons grow to 1.2 times their size while selected.
	findByID( ID_BUTTON_RESUME ).SetChangeSizeOnSelect( 1.2f );
	
	// HARDCODED SOUND SETTINGS
	if( Options.MusicOnOff )
	{
		((UICheckButton) findByID( ID_CHECK_MUSIC )).setCheck( false );
	}else
		((UICheckButton) findByID( ID_CHECK_MUSIC )).setCheck( true );
	
	// The check is inverted: a box is checked when its option is off.
	if( Options.SoundOnOff)
	{
		((UICheckButton) findByID( ID_CHECK_SOUND )).setCheck( false );
	}else
		((UICheckButton) findByID( ID_CHECK_SOUND )).setCheck( true );
	
	m_nModalScreen = 1;
	// Saves the pause flag before it is forced on, for the m_bWasPause tests on resume.
	m_bWasPause = CGEngine.m_bPause;
	// in case menu was called with hotkey (not with menu button)
	CGEngine.m_bPause = true;
	// The parent HUD stays drawn under the translucent background.
	bDrawParent = true;
}

// ______________________________ BEGIN METHODS _____________________________

public void drawBackground()
{
	// Darkens the parent HUD with a translucent fill over the whole screen.
	Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000 );
}

public void onFocusBack()
{
	super.onFocusBack();
	// Regaining focus puts the application back in game mode.
	ApplicationData.setGameMode();
}

public void onUpdate(int timePassedMillis)
{
	super.onUpdate(timePassedMillis);
	ApplicationData.CheckMusic();
}

public void onBack()
{
	// Resumes the game: there is no next screen, the engine is set active and unpaused, this
	// screen closes, and the parent HUD restarts its idle animation.
	SetNextScreen( null );
	
	CGEngine.m_bGameActive = true;
	CGEngine.m_bPause = false;
	
	readyForClose = true;
	readyForClose=true;
	StartAnimationOut();
	
	if( !m_bWasPause )
		CGEngine.m_bPause = false;
	
	if( parentScreen != null )
		parentScreen.StartAnimationIdle();
}

public boolean onTouchUpAction(int id)
{
	if( id == ID_BUTTON_BACK )
	{
		CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
		
		// ask before quitting the level
		SetNextScreen( new QuitLevelScreen() );
		// Unlike the HUD handovers, no SetCurrentScreen call is made here before closing.
		GetNextScreen().setParent( this );
		readyForClose = true;
		
		StartAnimationOut();
		
		return true;
	}
	else if( id == ID_BUTTON_RESUME )
	{
		CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
		
		// Resume repeats the same steps as onBack.
		SetNextScreen( null );
		
		CGEngine.m_bGameActive = true;
		CGEngine.m_bPause = false;
		
		readyForClose = true;
		StartAnimationOut();
		
		if( !m_bWasPause )
			CGEngine.m_bPause = false;
		
		if( parentScreen != null )
		{
			parentScreen.StartAnimationIdle();
		}
		
		return true;
	}
	return false;
}

public boolean onTouchDownAction(int nID)
{
	if( nID == ID_CHECK_MUSIC )
	{
		// A checked box means music off, so the music stops. Unchecking turns the option on and
		// restarts the in-game music.
		if( ((UICheckButton) findByID( ID_CHECK_MUSIC )).getCheck() )
		{
			Options.MusicOnOff = false;
			CGSoundSystem.StopMusic();
		}else
		{
			Options.MusicOnOff = true;
			ApplicationData.PlayMusicInGame();
			CGSoundSystem.StopMusic();
			ApplicationData.PlayMusicInGame();
		}
		return true;
	}
	else if( nID == ID_CHECK_SOUND )
	{
		if( ((UICheckButton) findByID( ID_CHECK_SOUND )).getCheck() )
		{
			Options.SoundOnOff = false;
		}else
		{
			Options.SoundOnOff = true;
		}
		return true;
	}
	return false;
}

// ________________________ CONSTANTS ______________________________________

protected static final int ID_BUTTON_BACK = 40;
protected static final int ID_BUTTON_RESUME = 60;
protected static final int ID_CHECK_MUSIC = 502;
protected static final int ID_CHECK_SOUND = 501;

// ________________________ PRIVATE DATA __________________________________

private boolean m_bWasPause;

}
