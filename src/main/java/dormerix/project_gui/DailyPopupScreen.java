/*
 * Modal countdown popup that, on every update, formats ApplicationData.dailyCountdown as hours,
 * minutes and seconds after a translated label. It closes itself once the countdown reaches zero.
 * The button and the automatic close share one path through onTouchUpAction, which makes sure a
 * parent exists and then runs onBack.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class DailyPopupScreen extends UIScreen {

	protected static final int ID_STATIC_DAILY_REWARD_TIMER = 111;	
	protected static final int ID_BUTTON = 120;
	
	UIStaticText dailyRewardTimer;
	
	public DailyPopupScreen() {
		loadFromFile("/daily_popup.lrs");
		
		m_nModalScreen = 1;
		bDrawParent = true;

		dailyRewardTimer = (UIStaticText)findByID(ID_STATIC_DAILY_REWARD_TIMER);
		dailyRewardTimer.setAlignment(3);
		dailyRewardTimer.SetFontID(0);
		dailyRewardTimer.setFontSize(40);
	}
	
	@Override
	public void onUpdate(int dt)
	{
		super.onUpdate(dt);
		
		long hours, minutes, seconds;
		
		// The countdown in seconds is split into fields. For example, 3725 gives 1 hour, 2 minutes
		// and 5 seconds, shown as 01:02:05. Hours are not capped at 24.
		seconds = ApplicationData.dailyCountdown%60;
		minutes = (ApplicationData.dailyCountdown/60)%60;
		hours = (ApplicationData.dailyCountdown/(3600));
		
		String s = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		// A countdown of zero triggers the same close path as the button. A negative one does too,
		// since every field is then zero or below.
		if((hours+minutes+seconds)<1) onTouchUpAction(ID_BUTTON);
		
		String txt = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_NEXT_DAILY");
		dailyRewardTimer.setText(txt + ApplicationData.defaultFont.encodeDynamicString(" "+s));
	}

	@Override 
	public boolean onTouchUpAction(int nItemId)
	{
		if ( nItemId == ID_BUTTON )
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			if (getParent() == null) setParent(new MainMenuScreen());
			SetNextScreen(null);
			readyForClose = true;
			onBack();
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onBack() {
		readyForClose = true;
		StartAnimationOut();
	}
}
