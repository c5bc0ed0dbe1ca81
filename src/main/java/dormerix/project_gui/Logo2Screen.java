/*
 * Second logo screen, shown for 2.5 seconds of lifeTime with 500 ms black transitions. When the
 * time is up, it loads the language data, queues SoundScreen and writes the configuration store
 * before closing. A touch adds 3000 ms to lifeTime, so the next update passes the threshold.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class Logo2Screen extends UIScreen
{
	public Logo2Screen()
	{
		loadFromFile("/logo2_view.lrs");
		
		SetTransition(eTransitionType_Black, eTransitionType_Black, 500);
		
		m_nModalScreen = 2;
	}
	
	public void onUpdate(int dt)
	{
    	super.onUpdate(dt);	
		
		if(lifeTime > 2500)
		{
			if(!readyForClose)
			{
				// This branch runs once, since readyForClose is set in it. Languages are loaded
				// before SoundScreen is constructed.
				ApplicationData.loadLanguages();
				UIScreen.SetNextScreen(new SoundScreen());
				
				Options.writeConfigurationToStore();							
				readyForClose = true;
				StartTransitionOut();			
				StartAnimationOut();
			}
		}
	}

	public void paint()
	{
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
