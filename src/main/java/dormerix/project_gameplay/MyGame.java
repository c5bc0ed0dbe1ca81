/*
 * Connects the generic game loop to the slot engine. init sets up the particle system, registers
 * every effect template by name, seeds RandSync and returns the result of CGEngine.Init. Loading
 * is split into steps so the caller can spread it over frames: startLoading resets the step
 * counter and stepLoading advances it. After loading, updateLogic and drawGamePlay forward to
 * CGEngine, and presses go to Board.MiniGameTapEvent while the engine reports the game as active.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.particles.CGDynamicObj;
import dormerix.particles.CGDynamicObj3D;
import dormerix.particles.CGParticlePlanarObject;
import dormerix.project_gui.HudScreen;
import dormerix.system.FileManager;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.io.InputStream;

public class MyGame extends Game
{
	// ************************** PROTECTED DATA *********************************
	protected DataInputStream  m_dis = null;
	/**
	 * Next stepLoading step, 0..4; startLoading resets it to 0, and once it reaches 4 further
	 * calls do nothing.
	 */
	public int m_nLoadingStepNr = 0;
		
	// *****************************  PUBLIC INTERFACE *****************************

	public int init()
	{
		Plane2D.Init();
		Plane2DCenter.Init();
						
		//3D
		CGDynamicObj.Initialize();
		
		//Planar Particle Object
		CGDynamicObj.SetParticlePlanarObject(new CGParticlePlanarObject());
		
		//set global scale for 3d objects
		CGDynamicObj.SetGlobalScale(30.0f);

		//load the particle template
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus.do", "bonus_machine_1");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus2.do", "bonus_machine_2");		
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus3.do", "bonus_machine_3");
		
		//3d models dynamic obj
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/freespin.do", "freespins_machine_1");
		// MiniGame passes names registered here to AddToCurrentDynamics, such as coins_machine_1,
		// chest_cloud and the win and lost effects, so init must run before a bonus round starts.
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/coins_machine_1.do", "coins_machine_1");
		
		//spin awarded
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_freespin_6_gameplay_" + Options.languageAppendix + ".do", "freespin_6");
		// Free-spin banners load one file per language, chosen by Options.languageAppendix when
		// init runs.
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_freespin_8_gameplay_" + Options.languageAppendix + ".do", "freespin_8");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_freespin_10_gameplay_" + Options.languageAppendix + ".do", "freespin_10");
		
		//bonus won
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_500_win.do", "bonus_500_win");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_1k_win.do", "bonus_1k_win");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_2k_win.do", "bonus_2k_win");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_5k_win.do", "bonus_5k_win");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_10k_win.do", "bonus_10k_win");
		
		//bonus not won
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_500.do", "bonus_500_lost");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_1k.do", "bonus_1k_lost");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_2k.do", "bonus_2k_lost");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_5k.do", "bonus_5k_lost");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/bonus_10k.do", "bonus_10k_lost");
		
		//puf
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/chest_cloud.do", "chest_cloud");
		
		//achievement popup
		AchievementPopup.Init();
		
		//generate START SEED
		RandSync.Init();
		// The long time is cast to int before the remainder, and the cast can wrap negative, so
		// the start value lies in -999..999.
		RandSync.SetStartValue((int)(System.currentTimeMillis()) % 1000);
		
		return CGEngine.Init();
	}

	public void destroy()
	{
		//Uninit 3D
		CGDynamicObj3D.Uninitialize();
			
		CGEngine.Destroy();
	}

	public int startLoading(String path)
	{
		m_dis = null;
		m_nLoadingStepNr = 0;
		
		return 1;
	}
	
	/**
	 * Runs one step per call and returns 1 on success. It returns 0 when step 0 finds no file or
	 * when an exception is logged; after an exception the step counter keeps its value.
	 */
	public int stepLoading(String path)
	{
		try
		{
			if (m_nLoadingStepNr == 0)
			{
				InputStream dataFile = FileManager.OpenFile(path);

				if(dataFile == null)
				{
					// Falls back to a URL lookup when FileManager.OpenFile finds nothing.
					dataFile = FileManager.OpenURLFile(path);
				}

				if (dataFile == null)
				{
					// With no file the counter still moves on and m_dis stays null, so step 1
					// skips the world map load.
					m_nLoadingStepNr = 1;
					return 0;
				}

				m_dis = new DataInputStream(dataFile);
				
				m_nLoadingStepNr = 1;
			}
			else if (m_nLoadingStepNr == 1)
			{				
				if (m_dis != null)
				{
					CGEngine.m_WorldMap = new WorldMap();
					// The stream is closed whether Load succeeds or throws; steps 2 and 3 are then
					// given the same m_dis reference.
					try { CGEngine.m_WorldMap.Load(m_dis); } finally { m_dis.close(); }
				}
				
				m_nLoadingStepNr = 2;
			}
			else if (m_nLoadingStepNr == 2)
			{
				CGEngine.Load1(m_dis);
				m_nLoadingStepNr = 3;
			}
			else if (m_nLoadingStepNr == 3)
			{
				CGEngine.Load2(m_dis);
				m_nLoadingStepNr = 4;
			}
			
			return 1;
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "Engine " + path + " loading error!!!");
		}
		return 0;
	}
	
	public int endLoading(String path)
	{
		// Switches to the HUD screen and game mode once loading is done.
		UIScreen.SetNextScreen(new HudScreen());
		ApplicationData.setGameMode();
		
		return 1;
	}
	
	public void updateLogic(long deltaTime)
	{
		CGEngine.Update((int)deltaTime);
	}
	
	public void drawGamePlay()
	{
		CGEngine.RenderBackground();
		CGEngine.Render2D();
	}
	
	/**
	 * Last press position and time, or -1 when no touch is down.
	 */
	protected int m_nLastTouchX = -1;
	protected int m_nLastTouchY = -1;
	protected long m_nLastTouchT = -1;
	
	public void processTouchCommand(TouchCommand sCommand)
	{
		// Touches are ignored entirely while CGEngine.m_bGameActive is false.
		if (!CGEngine.m_bGameActive)
		{
			return;
		}
		
		try
		{
			// onPressed 1 starts a tap and 0 ends it; any other value leaves the stored touch
			// unchanged.
			if (sCommand.onPressed == 1)
			{				
				//TAP EVENT
				m_nLastTouchX = sCommand.areaX;
				m_nLastTouchY = sCommand.areaY;						
				m_nLastTouchT = ApplicationData.getAppTime();
				
				Board.MiniGameTapEvent(m_nLastTouchX, m_nLastTouchY);
			}
			else
			if (sCommand.onPressed == 0)
			{
				m_nLastTouchX = -1;
				m_nLastTouchY = -1;						
				m_nLastTouchT = -1;
			}
		}
		catch (Exception e)
		{
			// Errors from the tap handler are logged and swallowed, so one bad touch does not stop
			// later input handling.
			Log.DEBUG_LOG(8, "Warning: Exception when processing touch commands");
			e.printStackTrace();
		}
	}	
	
	public void processKeyCommand(KeyCommand sCommand)
	{
		if (sCommand.pressed == true)
		{			
		}
	}
}
