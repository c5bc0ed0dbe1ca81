/*
 * A confirmation drawn over its parent for resetting progress. Yes resets CGUserCareer and
 * CGAchievements, then closes the same way No and Back do: it clears the next screen and plays the
 * out animation. Both buttons grow to 1.2 times their size when selected.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class ResetAppScreen extends UIScreen
{
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	protected static final int ID_STATIC_TEXT = 60;

	UIStaticText st;

	public ResetAppScreen() 
	{
		loadFromFile("/yesno_view.lrs");
		
		findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);
		
		m_nModalScreen = 1;
		bDrawParent = true;
		
		st = ((UIStaticText)findByID(ID_STATIC_TEXT));
		st.setFontSize(35.0f);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RESETGAME"));
		
		// GetNLines is read after setText, so alignment follows the wrapped prompt: 17 for more
		// than one line, 3 for a single line.
		if(st.GetNLines() > 1)
			st.setAlignment(17);
		else
			st.setAlignment(3);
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
			
			// Career and achievements are reset before onBack, so the reset is done by the time
			// the close starts.
			CGUserCareer.Reset();
		    CGAchievements.Reset();

		    onBack();
			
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
