/*
 * A black modal screen that shows a translated loading caption while it loads one map resource
 * across several update ticks. Loading starts on the second update, four loading steps run on the
 * fourth, and loading ends on the sixth, after which the screen starts its out transition and
 * closes itself. The odd ticks do no work, so each loading phase lands on its own frame.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen
{
	/**
	 * Counts onUpdate calls. The loading phases match its exact values 2, 4 and 6, so it must rise
	 * by exactly one per update or a phase is skipped.
	 */
	int nTicker = 0;
	
	protected static final int ID_STATIC_TEXT = 32;
	
	public LoadingScreen() 
	{
		loadFromFile("/loadinglevel_view.lrs");
		ApplicationData.setMainMenuMode();
		
		// The caption is styled only when the layout contains element 32. Without it, loading
		// still runs.
		UIStaticText text = (UIStaticText) findByID(ID_STATIC_TEXT);
		if(text != null)
		{
			text.setFontSize(40.0f);
			text.setAlignment(3);
			text.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
		}	
		
		m_nModalScreen = 2;
	}
	
	public void onUpdate(final int dt)
	{
		// super.onUpdate is not called here, so lifeTime is advanced by hand.
		lifeTime += dt;
		
		// Loading is spread over several frames
		nTicker++;	
		if(!readyForClose)
		{
			if(nTicker == 2)
				ApplicationData.getGame().startLoading("/map1.lrs");
			else
			if(nTicker == 4)
			{
				ApplicationData.getGame().stepLoading("/map1.lrs");
				ApplicationData.getGame().stepLoading("/map1.lrs");
				ApplicationData.getGame().stepLoading("/map1.lrs");
				ApplicationData.getGame().stepLoading("/map1.lrs");
			}
			else
			if(nTicker == 6)
			{
				ApplicationData.getGame().endLoading("/map1.lrs");
				readyForClose = true;
				StartTransitionOut();				
				StartAnimationOut();
				setParent(null);
			}
		}		
	}
			
	public boolean onTouchUpAction(int nItemID)
	{
		return false;
	}
	
	public void onBack()
	{
	}

	@Override
	public void drawBackground()
	{
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0, 0, 0, 1);
	}
}
