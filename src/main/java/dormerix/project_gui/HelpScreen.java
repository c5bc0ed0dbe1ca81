/*
 * Modal help viewer that shows one translated page at a time from m_arrHelpPages, in a clipped,
 * interactive text block that scrolls a little on every update. Left and right step through the
 * pages with wrap-around. Both buttons are hidden at construction, so paging happens only if they
 * are shown again or their ids reach onTouchUpAction. Back closes the screen and wakes the parent,
 * creating a MainMenuScreen parent if none is set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class HelpScreen extends UIScreen {

	protected static final int ID_BUTTON_LEFT = 40;
	protected static final int ID_BUTTON_RIGHT = 50;
	protected static final int ID_BUTTON_BACK = 64;
	protected static final int ID_STATIC_TEXT = 100;
	
	String[] m_arrHelpPages = { "TID_HELP_GENERAL_1", "TID_HELP_GENERAL_2" };
	int m_nHelpPageIndex = 0;
	
	public HelpScreen()
	{
		loadFromFile("/help_view.lrs");
		
		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_LEFT).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RIGHT).SetChangeSizeOnSelect(1.2f);

		findByID(ID_BUTTON_LEFT).setVisible(false);
		findByID(ID_BUTTON_RIGHT).setVisible(false);
		
		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(35);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetClipping(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetInteractive(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(3);
		
		m_nModalScreen = 1;
		
		// The index is reset before UpdateHelpPage, which reads the array at this index.
		m_nHelpPageIndex = 0;
		UpdateHelpPage();
	}
	
	void UpdateHelpPage()
	{
		((UIStaticText)findByID(ID_STATIC_TEXT)).setText("\u00FF"+ApplicationData.lp.getTranslatedString(Options.languageID, m_arrHelpPages[m_nHelpPageIndex]));
	}
	
	@Override
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	@Override
	public void onBack() {
		if (getParent() == null) {
			setParent(new MainMenuScreen());
		}
		
		SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
		
		getParent().StartAnimationIdle();
	}
	
	@Override 
	public boolean onTouchUpAction(int nItemId) {
		if ( nItemId == ID_BUTTON_BACK ) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
			return true;
		}
		else
		if(nItemId == ID_BUTTON_LEFT)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			m_nHelpPageIndex--;
			// Wrapping uses the literal 1 here and 2 on the right, which matches the two entries
			// in m_arrHelpPages, so adding pages means changing both. From page 0, left goes to
			// page 1.
			if(m_nHelpPageIndex < 0) m_nHelpPageIndex = 1;
			UpdateHelpPage();
			return true;
		}
		else
		if(nItemId == ID_BUTTON_RIGHT)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			m_nHelpPageIndex++;
			m_nHelpPageIndex%=2;
			UpdateHelpPage();
			return true;
		}

		return false;	
	}
	
	@Override
	public void onUpdate(int dt)
	{
		super.onUpdate(dt);
		
		UIStaticText s = ((UIStaticText)findByID(ID_STATIC_TEXT));
		// Uses the same scroll rate as the free money screen, dt*30/1000, so a dt of 33 moves the
		// text by 0.99.
		s.automateScroll(dt*30.0f/1000.0f);
	}
}
