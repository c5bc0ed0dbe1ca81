/*
 * A modal notice drawn over its parent, built on the shared yes/no layout, telling the player how
 * many more bets unlock a given world. The constructor hides the Yes button and two images and
 * moves No to (400, 200), leaving No as the visible choice. No and Back close the screen without
 * queuing a next screen. The Yes branch would instead clear CGEngine's game-active and pause
 * flags.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class LockedLevelScreen extends UIScreen
{
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	protected static final int ID_STATIC_TEXT = 60;

	protected static final int ID_IMAGE_TO_KILL_1 = 2;
	protected static final int ID_IMAGE_TO_KILL_2 = 3;
	
	public LockedLevelScreen(int nWorldID)
	{
		loadFromFile("/yesno_view.lrs");
		
		bDrawParent = true;
		
		m_nModalScreen = 1;
		
		UIButton button = (UIButton) findByID(ID_BUTTON_NO);
		button.setPosition(400, 200);
		button.draw();

		findByID(ID_BUTTON_YES).setVisible(false);
		findByID(ID_IMAGE_TO_KILL_1).setVisible(false);
		findByID(ID_IMAGE_TO_KILL_2).setVisible(false);
		
		UIStaticText text = (UIStaticText)findByID(ID_STATIC_TEXT);
		text.setFontSize(35.0f);
		// The key uses nWorldID+1, so world 0 reads TID_UNLOCK_SLOT_1. World 2 needs 500 bets and
		// every other world 250. With 120 bets placed, world 1 shows 130. The number goes negative
		// once bets pass the threshold.
		String str = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_UNLOCK_SLOT_"+(nWorldID+1));
		int remaining;
		if(nWorldID == 2)
			remaining = 500 - CGUserCareer.m_nBets;
		else
			remaining = 250 - CGUserCareer.m_nBets;
		// The placeholder and the number both go through encodeDynamicString before replace, so
		// the search text and its substitute are in the same font encoding.
		str = str.replace(ApplicationData.defaultFont.encodeDynamicString("{0}"), ApplicationData.defaultFont.encodeDynamicString(""+remaining));
			
		text.setText(str);
		text.setAlignment(3);
	}

	public boolean onTouchUpAction(int nItemID)
	{
		switch(nItemID)
		{
			case ID_BUTTON_YES:
			{
				CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
				
				readyForClose = true;
				StartAnimationOut();
				StartTransitionOut();
				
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
		// Clearing the pending next screen before closing keeps any screen queued earlier from
		// opening after this one.
		SetNextScreen(null);
	    readyForClose = true;		
	    StartAnimationOut();
	}	
}
