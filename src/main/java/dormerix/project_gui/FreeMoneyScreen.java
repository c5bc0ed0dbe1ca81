/*
 * Grants a free money bonus as soon as the screen is constructed, then shows the amount, a
 * randomly picked translated message and a matching character face. The amount comes from
 * m_arrBoardUnlockMoney at the career's adventure level. That level then advances and wraps, so
 * repeated visits cycle through the table. The message text scrolls on each update, and backing
 * out sets the game active and unpaused.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class FreeMoneyScreen extends UIScreen {
	
	private static final int ID_BUTTON_BACK = 64;
	private static final int ID_STATIC_INFO = 60;
	private static final int ID_STATIC_MONEY = 61;
	private static final int ID_FACE_IMAGE = 350;
	
	private static final int TID_FREE_MONEY_FIRST = 1;
	private static final int TID_FREE_MONEY_LAST = 7;
	
	private String GetMoneyText(int id) {
		return ApplicationData.lp.getTranslatedString(Options.languageID, "TID_FREE_MONEY" + id);
	}
	
	private CGTexture GetFaceTexture(int id) {
		String name = "/menu/character_" + id + ".png";
		return TextureManager.CreateFilteredTexture(name);
	}
	
	private int GetRandomTextId() {
		// One random id selects both the TID_FREE_MONEY text key and the character image, so the
		// message and the face always match.
		return RandSync.nextInt(TID_FREE_MONEY_LAST) + TID_FREE_MONEY_FIRST;
	}

	@Override
	public void onUpdate(int dt) {
		super.onUpdate(dt);
		UIStaticText st = (UIStaticText)findByID(ID_STATIC_INFO);
		// The scroll amount is dt*30/1000 per update, so a dt of 16 scrolls by 0.48.
		st.automateScroll(dt*30.0f/1000.0f);
	}
	
	static final int m_arrBoardUnlockMoney[] =
	{
		90, 135, 500, 4000, 32000, 130000
	};
	
	public FreeMoneyScreen() {
		loadFromFile("/free_money_view.lrs");

		// texts and money
		int id = GetRandomTextId();
		int level = CGUserCareer.GetAdventureLevel();
		// The stored level must lie between 0 and 5 or this index throws. For example, at level 5
		// the bonus is 130000 and the level then wraps to 0.
		int money = m_arrBoardUnlockMoney[level];
		++level;
		if (level >= m_arrBoardUnlockMoney.length) {
			level = 0;
		}
		CGUserCareer.SetAdventureLevel(level);
		CGUserCareer.m_nMoney += money;

		{
			UIStaticText st = (UIStaticText)findByID(ID_STATIC_MONEY);
			st.setFontSize(80);
			st.SetFontID(1);
			st.setAlignment(3);
			st.setText(ApplicationData.defaultFont.encodeDynamicString("+" + money));
		}
		
		{
			UIStaticText st = (UIStaticText)findByID(ID_STATIC_INFO);
			st.setFontSize(40);
			st.setAlignment(33);
			st.setText(GetMoneyText(id));
			// Setting the scroll position to minus the box height offsets the text by one full box
			// before automateScroll starts moving it.
			st.setMultiLineScrollPos(-st.height);
			st.SetClipping(true);
		}
		
		{
			UIImage im = (UIImage)findByID(ID_FACE_IMAGE);
			im.setTexture(GetFaceTexture(id));
		}
		
		m_nModalScreen = 0;
		bDrawParent = true;
	}
	
	@Override 
	public boolean onTouchUpAction(int nItemId)
	{
		if(nItemId == ID_BUTTON_BACK)
		{
			onBack();
			return true;
		}

		return false;
	}

	@Override
	public void onBack() {			
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
		SetNextScreen(null);
		
		CGEngine.m_bGameActive = true;
		CGEngine.m_bPause = false;
		
		readyForClose = true;
		StartAnimationOut();

		CGEngine.m_bPause = false;
		
		if (getParent() != null) {
			getParent().StartAnimationIdle();
		}
	}
}
