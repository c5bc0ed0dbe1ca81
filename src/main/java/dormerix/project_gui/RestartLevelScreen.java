/*
 * A confirmation drawn over its parent for restarting the level. Yes switches to main-menu mode,
 * clears CGEngine's game-active and pause flags, detaches this screen from its parent, and queues
 * a LoadingScreen that reloads the map over several updates. No and Back only close with the out
 * animation, leaving no next screen queued.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class RestartLevelScreen extends UIScreen
{	
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	protected static final int ID_STATIC_TEXT = 60;

	public RestartLevelScreen() 
	{
		loadFromFile("/yesno_view.lrs");
		
		m_nModalScreen = 1;
		bDrawParent = true;
	
		UIStaticText text = (UIStaticText)findByID(ID_STATIC_TEXT);
		text.setFontSize(35.0f);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RETRY"));
		text.setAlignment(3);
		
		SetTransition(eTransitionType_None, eTransitionType_Black, 300);
	}
	
	public void drawBackground()
	{
		// Clear rect
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}	
	
	public void onBack()
	{
        SetNextScreen(null);
        readyForClose = true;
        StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int nItemID)
	{
		switch(nItemID)
		{
		case ID_BUTTON_YES:
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			ApplicationData.setMainMenuMode();
			
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			// The parent is detached before the LoadingScreen is queued.
			setParent(null);
			
			// LoadingScreen's constructor runs here, so its layout loads and setMainMenuMode runs
			// a second time right away.
			UIScreen.SetNextScreen(new LoadingScreen());
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			
			return true;
		}

		case ID_BUTTON_NO:
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
			return true;
		}
		}
		
		return false;
	}	
}
