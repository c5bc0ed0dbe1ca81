/*
 * Shows the first logo on black for 2.5 seconds of lifeTime, then queues Logo2Screen and starts
 * the out transition and animation. Both transitions are 300 ms of black. A touch adds 3000 ms to
 * lifeTime, which pushes it past 2500 on the next update.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo1Screen extends UIScreen
{
	public Logo1Screen()
	{
		loadFromFile("/logo1_view.lrs");
		
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
		
		m_nModalScreen = 2;
	}
	
	public void onUpdate(int dt)
	{
    	super.onUpdate(dt);		
		
		if(lifeTime > 2500)
		{
			// readyForClose stops later updates from queuing another Logo2Screen while the close
			// animation runs.
			if(!readyForClose)
			{
				UIScreen.SetNextScreen(new Logo2Screen());
				readyForClose = true;
				StartTransitionOut();			
				StartAnimationOut();
			}
		}
	}

	public void paint()
	{
		// paint fills the screen itself, then draws the controls, then the transition last so it
		// covers them.
		Graphic2D.SetColor(0);
		Graphic2D.FillRect(0,0,ApplicationData.screenWidth, ApplicationData.screenHeight);		

		drawControlls();
		drawTransition();
	}
	
	// Any touch skips the logo
	public boolean keyTouchEvent(TouchCommand touch)
	{
		lifeTime += 3000;
		return true;
	}	
	
	public boolean onTouchUpAction(int nItemID)
	{
		return false;
	}
	
	public void onBack()
	{
	}
}
