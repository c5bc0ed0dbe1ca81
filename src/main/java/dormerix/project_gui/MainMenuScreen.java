/*
 * Main menu with Play, Settings, Daily and Exit buttons and a coin counter, drawn over a
 * translucent clear. The Daily button starts hidden, and onUpdate reveals it once popupTimer runs
 * out. Touching Daily hides the button again, opens a reward or popup screen parented to this
 * menu, and flags the coin text for refresh. Play and Settings detach this menu's parent and move
 * on with a transition. Exit and Back queue AbortAppScreen, parented to this menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;

public class MainMenuScreen extends UIScreen
{
	protected static final int ID_BUTTON_PLAY = 60;
	protected static final int ID_BUTTON_SETTINGS = 503;
	protected static final int ID_BUTTON_DAILY = 65;
	protected static final int ID_BUTTON_EXIT = 64;
	protected static final int ID_STATIC_COINS = 401;
	
	public MainMenuScreen() 
	{
		loadFromFile("/main_menu_view.lrs");
		ApplicationData.setMainMenuMode();
		ApplicationData.CheckMusic();

		// Daily button is shown after a delay in onUpdate
		buttonDaily = (UIButton) findByID(ID_BUTTON_DAILY);
		buttonDaily.setVisible(false);
		
		//Activate effect 'select' for 1st item
		findByID(ID_BUTTON_PLAY).SetChangeSizeOnSelect(1.2f);
		
		m_nModalScreen = 1;
		
		coinsText = ((UIStaticText)findByID(ID_STATIC_COINS));
		coinsText.setFontSize(45.0f);
		coinsText.SetFontID(1);
		coinsText.setAlignment(6);
		coinsText.setText(ApplicationData.hudFont.encodeDynamicString(""+CGUserCareer.m_nMoney));
		
		SetTransition(eTransitionType_Black, eTransitionType_None, 200);
	}

	@Override
	public void drawBackground()
	{
		// Clear rect
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	public void onBack()
	{
		// The exit confirmation gets this menu as parent, unlike Play and Settings, which clear
		// this menu's own parent.
		UIScreen.SetNextScreen(new AbortAppScreen());
		UIScreen.GetNextScreen().setParent(this);
		
		readyForClose = true;		
		StartAnimationOut();
	}

	boolean updateCoins = false;
	UIStaticText coinsText;
	
	public boolean onTouchUpAction(int nItemID)
	{
		switch(nItemID)
		{
		case ID_BUTTON_PLAY:
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			setParent(null);
				
			UIScreen.SetNextScreen(new SelectScenarioScreen());
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			
			return true;
		}
		
		case ID_BUTTON_SETTINGS:
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			setParent(null);
			
			UIScreen.SetNextScreen(new SettingsScreen());

			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();				
						
			return true;
		}
		
		case ID_BUTTON_DAILY:
		{
			// Re-arming isDailyPopup with popupTimer at 2000 restarts the delay before the button
			// reappears.
			isDailyPopup = true;
			buttonDaily.setVisible(false);
			popupTimer = 2000;
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// A new daily reward opens DailyRewardScreen; otherwise DailyPopupScreen is shown.
			if (CGUserCareer.isNewDaily) {
				UIScreen.SetNextScreen(new DailyRewardScreen());
			} else {
				UIScreen.SetNextScreen(new DailyPopupScreen());
			}
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			// The counter is refreshed on the next onUpdate, not here.
			updateCoins = true;
			return true;
		}
		
		case ID_BUTTON_EXIT:
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
			return true;
		}
		}
		
		return false;
	}
	
	private boolean isDailyPopup = true;
	private int popupTimer = 2000;
	private UIButton buttonDaily;

	@Override
	public void onUpdate(int elapsedTime)
	{
		super.onUpdate(elapsedTime);
		ApplicationData.CheckMusic();
		// The check runs before the subtraction and needs a negative value. With 16 ms frames the
		// timer reaches 0 after 125 updates, and the button shows on the 127th.
		if (isDailyPopup && popupTimer < 0) {
            isDailyPopup = false;
            popupTimer = 2000;
            buttonDaily.setVisible(true);
		}
		popupTimer -= elapsedTime;
		if (updateCoins) {
			coinsText.setText(ApplicationData.hudFont.encodeDynamicString(""+CGUserCareer.m_nMoney));
			// The flag is reset after one refresh, so the text is rebuilt only once per request.
			updateCoins = !updateCoins;
		}
	}

	@Override
	public void onExternalMethod(int nMethodID)
	{
	}
}
