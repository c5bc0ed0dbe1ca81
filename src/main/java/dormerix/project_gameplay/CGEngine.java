/*
 * Holds the gameplay session state in static fields and drives it. Load1 fits the fixed 800x480
 * layout to the screen, and Load2 builds the board and world-map pieces and starts play. Update
 * advances time and the board each frame unless play is inactive or paused, and the render methods
 * draw. EventWin and EventLost record the outcome once per round, and RestartLevel clears it along
 * with the board and dynamic objects.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;

import java.io.DataInputStream;

public class CGEngine {	
	
	public static int    		m_nCurrentGalaxy  = 0;
	public static int			m_nCurrentLevel = 0;
	
	/**
	 * Uniform scale from 800x480 layout units to screen pixels, set by Load1 and combined with the
	 * offsets to place elements such as the achievement banner.
	 */
	public static float  		m_fEngineScale = 1.0f;
		
	public static float         m_fScreenOffsetX = 0.0f;
	public static float         m_fScreenOffsetY = 0.0f;

	public static boolean    	m_bGameActive = false;
	public static boolean		m_bGameOver   = false;
	public static int 			m_nGameOverDelay = 0; // ms
	public static int 			m_nGameResult    = 0; // -1 lose, 1 win


	protected static int         m_nUpdateTick = 0;
	protected static int         m_nTime = 0; // in ms
	protected static int        m_nUpdateDeltaTime;

	public static WorldMap m_WorldMap = null;
	
	
	public static float        	m_fCameraX 	  = 0.0f;
	public static float        	m_fCameraY    = 0.0f;
	
	
	public static final int    eLevelsPerWorld = 15;
	public static final int    eNumWorlds = 3;
	
	public static final int ePieceSize = 512;
	
	public static boolean    m_bPause = false;
	
	public static void IncCurrentLevel() {
		// From level 15 the next call moves to the next galaxy at level 1; the galaxy number has
		// no upper bound here.
		if (m_nCurrentLevel < eLevelsPerWorld)
			++m_nCurrentLevel;
		else {
			++m_nCurrentGalaxy;
			m_nCurrentLevel = 1;
		}
	}
	
	
	public static void Load1(DataInputStream is) {
		// changing to max project size (800x480)
		float sx = ApplicationData.screenWidth / 800.0f;
		float sy = ApplicationData.screenHeight / 480.0f;
		
		// Takes the smaller ratio so the whole layout fits. On 1280x720, sx = 1.6 and sy = 1.5, so
		// the scale is 1.5 and the offsets become (1280 - 1200) / 2 = 40 horizontally and 0
		// vertically.
		if ( sx < sy)
			m_fEngineScale = sx;
		else
			m_fEngineScale = sy;                
		
		m_fScreenOffsetX = (ApplicationData.screenWidth  - m_fEngineScale * 800.0f)   / 2.0f;
		m_fScreenOffsetY = (ApplicationData.screenHeight - m_fEngineScale * 480.0f)  / 2.0f;
		
		// The renderer keeps its own copy of the offsets, so it is updated whenever they are
		// recomputed.
		CGEngineRenderer.m_fScreenOffsetX = m_fScreenOffsetX;
		CGEngineRenderer.m_fScreenOffsetY = m_fScreenOffsetY;
		
		Destroy();                
	}
	
	public static void Load2(DataInputStream is) {
		// Clearing comes before the renderer and board initialise, so textures they create
		// afterwards stay loaded; m_WorldMap must already be assigned before this runs.
		TextureManager.ClearTextures();
		
		CGEngineRenderer.Init();
				
		
		Board.Initialize();
		m_WorldMap.GeneratePieces(ePieceSize);
		
		
		m_nTime           = 0;
        
		m_bGameActive = true;
		
		
		RestartLevel();
		
		ApplicationData.setGameMode();
		ApplicationData.CheckMusic();
	}
			
	
	public static void RestartLevel()
	{
		m_bPause = false;
		m_nUpdateTick     = 0;
		ApplicationData.setGameMode();
		CGLevelStats.Reset();
		m_bGameOver       = false;
		m_nGameOverDelay = 0;
		m_nGameResult    = 0;
		
		Board.Reset();		

                
		CGDynamicObj.ClearCurrentDynamics();
	}
	
	public static int Init()
	{
		return 1;
	}
        
	public static void Destroy()
	{
	}
		
	
	public static void Update( int deltaTime )
	{
		if (! m_bGameActive)
			return;
		
		// While paused, neither m_nTime nor the board advances, so the paused interval is dropped
		// rather than caught up.
		if (m_bPause)
			return;
		
		m_nUpdateDeltaTime = deltaTime;
		m_nTime += deltaTime;
		
		UpdateInternal(deltaTime);
	}

	public static void UpdateInternal(int deltaTime){
                m_nUpdateTick++;
		
		m_fCameraX = 0.0f;
		m_fCameraY = 0.0f;

                
                
		Board.UpdateAll(deltaTime);	
	}
	
	public static void RenderBackground()
	{
		Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}
	
	public static void Render2D()
	{	
		Board.RenderAll();	
		// Dynamic objects step from the render pass using the delta saved by the last Update that
		// ran, not a fresh frame time.
		CGDynamicObj.StepCurrentDynamics(m_nUpdateDeltaTime);
	}

	
	public static void EventWin(){
		// Only the first result of a round counts; later EventWin or EventLost calls are ignored
		// until RestartLevel clears m_bGameOver. Winning sets a 1000 ms delay, losing 500 ms.
		if (!m_bGameOver) {
			m_bGameOver			= true;
			m_nGameOverDelay	= 1000;
			m_nGameResult		= 1;
		}
	}

	public static void EventLost(boolean outOfTime){
		if (!m_bGameOver) {
			m_bGameOver			= true;
			m_nGameOverDelay	= 500;
			m_nGameResult		= -1;
		}
	}
	
}
