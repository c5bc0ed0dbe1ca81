/*
 * A confirmation drawn over its parent, asking whether to quit the level, using the shared yes/no
 * layout with a 300 ms black out transition. Yes queues SelectScenarioScreen and clears CGEngine's
 * game-active and pause flags. No and Back clear the next screen and play only the out animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class QuitLevelScreen extends UIScreen
{
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	protected static final int ID_STATIC_TEXT = 60;
	
	public QuitLevelScreen()
	{
		loadFromFile("/yesno_view.lrs");
		
		bDrawParent = true;
		
		m_nModalScreen = 1;
		
		UIStaticText text = (UIStaticText)findByID(ID_STATIC_TEXT);
		text.setFontSize(35.0f);
		text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_QUIT_ANDROID"));
		text.setAlignment(3);
		
		SetTransition(eTransitionType_None, eTransitionType_Black, 300);
	}

	public boolean onTouchUpAction(int nItemID)
	{
		switch(nItemID)
		{
			case ID_BUTTON_YES:
			{
				CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
				
				UIScreen.SetNextScreen(new SelectScenarioScreen());
				
				readyForClose = true;
				StartAnimationOut();
				StartTransitionOut();
				
				// These static flags are cleared only on Yes. No leaves the game state as it was.
				CGEngine.m_bGameActive = false;
				CGEngine.m_bPause = false;
				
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
	
	public void onBack()
	{
		// Unlike Yes, this does not start the out transition, so only the animation plays.
		SetNextScreen(null);
	    readyForClose = true;		
	    StartAnimationOut();
	}	
}
