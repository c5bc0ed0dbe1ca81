/*
 * Shows the bets still needed to unlock a world as auto-scrolling text, reusing a money layout
 * with its money and face elements hidden. The constructor halves the frame image's size, hides
 * it, and places the info text at the frame's left and top with a 690 by 180 clipped area. Each
 * onUpdate then scrolls that text in proportion to elapsed time. The Back button and the Back key
 * both end in onBack, which closes the screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class LockedSlotScreen extends UIScreen
{
	private static final int ID_FRAME_IMAGE = 2;
	private static final int ID_STATIC_INFO = 60;
	private static final int ID_STATIC_MONEY = 61;
	private static final int ID_FACE_IMAGE = 350;
    private static final int ID_BUTTON_BACK = 64;	
	
    public void onUpdate(int dt)
    {
    	super.onUpdate(dt);
    	// The text is looked up again on every update rather than stored.
    	UIStaticText infoText = (UIStaticText) findByID(ID_STATIC_INFO);
    	// dt is in milliseconds, giving 30 units per second: with dt 16 the step is 16 * 30 / 1000
    	// = 0.48.
    	infoText.automateScroll(dt * 30.0f/ 1000.0f);
    }
    
	public LockedSlotScreen(int nWorldID)
	{
		loadFromFile("/free_money_view.lrs");
		
		findByID(ID_STATIC_MONEY).setVisible(false);
		findByID(ID_FACE_IMAGE).setVisible(false);
		
		((UIStaticText)findByID(ID_STATIC_INFO)).setFontSize(40.0f);
		((UIStaticText)findByID(ID_STATIC_INFO)).setAlignment(17);

		// The frame's width and height fields are halved and it is hidden, but its left and top
		// are still read below to anchor the info text.
		findByID(ID_FRAME_IMAGE).width = findByID(ID_FRAME_IMAGE).getWidth()/2.0f;
		findByID(ID_FRAME_IMAGE).height = findByID(ID_FRAME_IMAGE).getHeight()/2.0f;
		findByID(ID_FRAME_IMAGE).setVisible(false);
		
		((UIStaticText)findByID(ID_STATIC_INFO)).setPositionAndSize((int)findByID(ID_FRAME_IMAGE).left, (int)findByID(ID_FRAME_IMAGE).top, 690, 180);
		
		String str = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_UNLOCK_SLOT_"+(nWorldID+1));
		int remaining;
		// World 2 needs 250 bets and every other world 500. With 100 bets placed, world 2 shows
		// 150 and world 0 shows 400.
		if(nWorldID == 2)
			remaining = 250 - CGUserCareer.m_nBets;
		else
			remaining = 500 - CGUserCareer.m_nBets;
		str = str.replace(ApplicationData.defaultFont.encodeDynamicString("{0}"), ApplicationData.defaultFont.encodeDynamicString(""+remaining));
		((UIStaticText)findByID(ID_STATIC_INFO)).setText(str);
		((UIStaticText)findByID(ID_STATIC_INFO)).SetClipping(true);
		((UIStaticText)findByID(ID_STATIC_INFO)).SetInteractive(true);
		
		m_nModalScreen = 0;
		bDrawParent = true;
	}

	public boolean onTouchUpAction(int nItemID)
	{
		switch(nItemID)
		{
			case ID_BUTTON_BACK:
			{
				onBack();
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Plays the click sound itself, for Back and for ID_BUTTON_BACK. When a parent is attached, its
	 * idle animation is restarted.
	 */
	public void onBack()
	{
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
        
		// No next screen is queued, so closing leaves the parent in place, and its idle animation
		// is restarted below.
		SetNextScreen(null);
		readyForClose = true;		
		StartAnimationOut();		

        if(getParent() != null)
            getParent().StartAnimationIdle();
	}	
}
