/*
 * Shows a modal yes/no prompt asking whether to exit, drawn over its parent on a dimmed backdrop.
 * Yes plays the menu sound and quits the app. No plays it and closes the prompt through onBack,
 * which uses a new MainMenuScreen as parent when none is set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AbortAppScreen extends UIScreen {

	protected static final int ID_STATIC_TEXT = 60;

	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	
	UIStaticText st;
	
	public AbortAppScreen() {
		loadFromFile("/yesno_view.lrs");
	
		findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);
		
		m_nModalScreen = 1;
		bDrawParent = true;

		st = ((UIStaticText)findByID(ID_STATIC_TEXT));
		st.setFontSize(35);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_EXIT"));
		
		// Text that wraps onto more than one line gets a different alignment than a single line.
		// The line count is only known after setText, so this check must follow it.
		if(st.GetNLines() > 1) st.setAlignment(17);
		else st.setAlignment(3);
	}
	
	@Override
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	@Override 
	public boolean onTouchUpAction(int nItemId)
	{
		if ( nItemId == ID_BUTTON_YES )
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			ApplicationData.quitApp();
			return true;
		}
		else
		if ( nItemId == ID_BUTTON_NO )
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
			return true;
		}

		return false;
	}

	@Override
	public void onBack() {
		// Creating a parent here keeps the StartAnimationIdle call at the end from hitting null.
		if (getParent() == null) {
			setParent(new MainMenuScreen());
		}
		
		SetNextScreen(null);		
		
		readyForClose = true;
		StartAnimationOut();
		
		getParent().StartAnimationIdle();
	}
}
