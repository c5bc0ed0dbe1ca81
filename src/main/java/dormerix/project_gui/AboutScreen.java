package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AboutScreen extends UIScreen {

	protected static final int ID_BUTTON_BACK = 64;
	protected static final int ID_STATIC_TEXT = 100;

	public AboutScreen() {
		loadFromFile("/about_view.lrs");
		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);

		UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
		st.setFontSize(40);

		String text = "";

		text += ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TITLE");
		text += "\u00FF";
		text += ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_VERSION");
		text += "\u00FF";
		text += ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CREDITS_TEXT");

		st.setText(text);
		
		m_nModalScreen = 1;
		
		// Ids 40 and 50 are hidden only if the loaded layout contains them. The null checks let a
		// layout without them load without failing.
		if(findByID(40) != null) findByID(40).setVisible(false);
		if(findByID(50) != null) findByID(50).setVisible(false);
		
		st.setAlignment(17);
	}
	
	@Override
	public void drawBackground() {
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	@Override
	public void onBack() {
		if(getParent() == null) setParent(new MainMenuScreen());
		SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
		// Unlike the other popups here, closing also starts the out transition alongside the out
		// animation.
		StartTransitionOut();
		
		getParent().StartAnimationIdle();
	}

	@Override
	public boolean onTouchUpAction(int nItemId) {
		if (nItemId == ID_BUTTON_BACK) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);			
			onBack();
			return true;
		}
		return false;
	}
	
	@Override
	public void onUpdate(int dt) {
		super.onUpdate(dt);
		
	}
}
