/*
 * Shows achievement names one at a time in a banner at the bottom of the 800x480 layout.
 * NewAchievement starts a display at once when nothing is showing and otherwise queues the id in
 * infoList. Step, called each frame, draws the current banner for its first 2000 ms of app time,
 * then starts the next queued id or sets startTime to 0. Init must run first, since it creates the
 * header field and loads the background texture.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup {
	
    private static float m_xpos;
    private static float m_ypos;
    private static float m_width;
    private static float m_height;
    
    private static UIStaticTextField textField;
    private static UIStaticTextField textFieldHeader;
    
    private static Vector     infoList = new Vector();
	/**
	 * App time at which the current banner started; 0 means idle, which IsEnabled, Step and
	 * NewAchievement all test.
	 */
	static private long startTime = 0;
	
	private static CGTexture backTexture = null;
            
    private static String text = new String(); 
            
    public static void Init()
    {
        startTime = 0;

        backTexture = TextureManager.CreateFilteredTexture("/menu/achievement_popup.png");

        m_width     = 512.0f;
        m_height    = 64.0f;
        // centered horizontally at the bottom of the 800x480 layout
        m_xpos      = 144.0f;
        // 416, so the 64-unit banner sits flush with the bottom edge.
        m_ypos      = 480.0f - 64.0f;

        textFieldHeader = new UIStaticTextField(m_xpos, m_ypos, m_width, m_height);        
        textFieldHeader.SetTextAlignment(3);
    }
	
	public static boolean IsEnabled() {
		return startTime > 0;
	}

	public static void Step(){
		if (startTime > 0){
			long t = ApplicationData.getAppTime() - startTime;			
			// Past 2000 ms the next queued id restarts the timer, so queued achievements show in
			// turn, each for its own window.
			if (t > 2000){
				if ( infoList.size() > 0){
					int achi = ((ListInt)infoList.elementAt(0)).nValue;
					infoList.removeElementAt(0);
					NewAchievementInfoInternal(achi);
				} else {
					startTime = 0;
				}
			} else {
				Render(t);
			}
		}
	}
	
	
	public static void NewAchievement(int newAchi) {
		if (startTime > 0)
        {
			ListInt li = new ListInt();
			li.nValue = newAchi;
        	infoList.addElement(li);
        }
        else
        {
        	NewAchievementInfoInternal(newAchi);
        }		
	}

	
	private static void NewAchievementInfoInternal(int newAchi) {			
		startTime = ApplicationData.getAppTime();
		// Only ids below 100 set new header text; for others the previous text stays while the
		// timer still restarts.
		if (newAchi < 100){
			text = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACHI_NAME_" + newAchi);
			textFieldHeader.setFontSize(36.0f);
			textFieldHeader.setText(text);
		}
	}
	
	
	private static void Render(long t)
	{
        float alpha = 1.0f;
        
        // Fades in over the first 300 ms. At t = 150, alpha is 0.5, the first value drawn, and the
        // text alpha is (int)(0.5 * 0.75 * 255) = 95.
        if (t <= 300)
            alpha = (t) / 300.0f;
        else if (t > 2500)
        {
            if (t <= 2800)
                alpha = 1.0f - (t-2500)/300.0f;
            else
                alpha = 0.0f;            
        }
        
        if (alpha >= 0.5f)
        {
            Graphic2D.DrawRegion(
                    backTexture,
                    CGEngine.m_fScreenOffsetX + m_xpos * CGEngine.m_fEngineScale, 
                    CGEngine.m_fScreenOffsetY  + m_ypos * CGEngine.m_fEngineScale, 0.0f, 0.0f,
                    CGEngine.m_fScreenOffsetX + (m_xpos+m_width) * CGEngine.m_fEngineScale, 
                    CGEngine.m_fScreenOffsetY + (m_ypos+m_height) * CGEngine.m_fEngineScale, 1.0f, 1.0f);
                    
            textFieldHeader.draw(255, 255, 255,  (int) (alpha * 0.75f * 255));
        }
    }	
}
