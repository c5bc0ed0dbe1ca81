package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

// LoadingMenuScreen *****************************************************

public class LoadingMenuScreen extends UIScreen
{
// ____________________________ CONSTRUCTOR __________________________________

public LoadingMenuScreen( boolean bToMainMenu )
{
	loadFromFile( "/loadinglevel_view.lrs" );
	
	// set menu mode
	ApplicationData.setMainMenuMode();
	
	// init loading text
	UIStaticText textTitle = (UIStaticText) findByID( ID_STATIC_TEXT );
	// The text element may be missing from the layout, and in that case the screen still works
	// without a label.
	if( textTitle != null )
	{
		textTitle.setFontSize( 40 );
		textTitle.setAlignment( 0x03 );
		textTitle.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
	}
	m_bToMainMenu = bToMainMenu;
	
	m_nModalScreen = 2;
}

// ______________________________ BEGIN METHODS _____________________________

public void drawBackground()
{
	// Opaque black (alpha 1.0) fully covers whatever was drawn before.
	Graphic2D.FillRect( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0, 0, 0, 1.0f );
}

// just switch to specific menu pages
public void onUpdate(int timePassedMillis)
{
	lifeTime += timePassedMillis;
	
	nTicker++;
	// readyForClose ensures the switch to the main menu happens only once.
	if( !readyForClose )
	{
		// wait a few frames before switching
		switch( nTicker )
		{
			// Frames 2 and 4 do nothing. The switch happens on the sixth update, so the loading
			// text gets drawn first.
			case 2:
			break;
			case 4:
			break;
			case 6: // is main menu
			ApplicationData.setMainMenuMode();
			// switch to active menu screen
			SetNextScreen( new MainMenuScreen() );
			
			ApplicationData.CheckMusic();
			// switch to new
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			setParent( null );
			
			break;
		}
	}
}

public void onBack()
{
	// ignored while loading
}

public boolean onTouchUpAction(int id)
{
	return false;
}

// ________________________ CONSTANTS ______________________________________

protected static final int ID_STATIC_TEXT = 32;
// __________________________ PRIVATE DATA ___________________________

int nTicker = 0;
boolean m_bToMainMenu = true;
}
