/*
 * Modal screen that pays the daily login reward. The amount is fixed from
 * CGUserCareer.dailySequence at construction and shown in large digits. Pressing the button closes
 * the screen, clears the game-active and pause flags, marks the daily as claimed, adds the reward
 * to the player's money and saves the career.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class DailyRewardScreen extends UIScreen {
	protected static final int ID_BUTTON = 220;
	protected static final int ID_STATIC_LABEL = 204;
	protected static final int ID_STATIC_TEXT = 210;
	protected static final int ID_STATIC_REWARD = 201;

	/**
	 * This is the base amount that the constructor multiplies by the sequence. A sequence of 0
	 * would leave a reward of 0.
	 */
	int reward = 50;
	
	public DailyRewardScreen() {
		super();
		
		// This runs before the layout is built because the reward text reads it. Sequence 1, 2
		// and 3 give 50, 100 and 150, and 4 or more gives 200.
		reward = CGUserCareer.dailySequence < 4 ? reward * CGUserCareer.dailySequence : 200;
		
		loadFromFile("/daily_reward.lrs");
		
		m_nModalScreen = 1;
		bDrawParent = true;

		UIStaticText st = (UIStaticText)findByID(ID_STATIC_LABEL);
		st.setFontSize(40);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_DAILY_REWARD"));
		st.setAlignment(3);

		st = (UIStaticText)findByID(ID_STATIC_TEXT);
		st.setFontSize(30);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_NOTIFICATION_TEXT"));
		st.setAlignment(3);
		
		st = (UIStaticText)findByID(ID_STATIC_REWARD);
		st.setFontSize(110);
		st.SetFontID(1);
		st.setText(ApplicationData.hudFont.encodeDynamicString(""+reward));
		st.setAlignment(3);
		
		SetTransition(eTransitionType_None, eTransitionType_Black, 300);
	}


	@Override 
	public boolean onTouchUpAction(int nItemId)
	{
		if ( nItemId == ID_BUTTON )
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			readyForClose = true;
			StartAnimationOut();
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			
			CGUserCareer.isNewDaily = false;
			// The money is added after isNewDaily is cleared, so the single Save call below stores
			// both changes.
			CGUserCareer.m_nMoney += reward;
			CGUserCareer.Save();
			
			return true;
		}
		
		return false;
	}
}
