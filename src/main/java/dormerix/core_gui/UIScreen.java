/*
 * Base class for UI screens. It loads a list of controls from a binary layout stream and scales
 * that layout to fit the device screen. It then passes updates, painting, key input and touch
 * input to those controls. Static fields hold the current screen, the next screen and one shared
 * scale, so each screen puts its own loaded scale back before drawing or mapping a touch.
 * Subclasses override the empty hooks, while onUpdate advances the fade counter and the in, idle
 * and out animation phases that paint and callers read.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public abstract class UIScreen
{
	/**
	 * Shared by all screens. SetCurrentScreen replaces it and runs the new screen's focus and
	 * zero-time update hooks.
	 */
	static protected UIScreen m_CurrentScreen;
	static protected UIScreen m_NextScreen;
	/**
	 * A scratch list that every drawControlls call reuses, so no list is created each frame.
	 * Because it is static, a parent painted from a child's paint fills and empties it before the
	 * child does.
	 */
	static protected Vector tmpVector = new Vector();

	/**
	 * Static, so every loadFromFile overwrites the scale used by every screen for touch mapping
	 * and layout offsets. A screen loaded from a file keeps its own in m_fLoadedScreenScale and
	 * puts it back here before it draws or maps a touch.
	 */
	public static float m_fScreenScale = 1.0f;
	/**
	 * Zero means no layout file has been loaded. UseOwnScreenScale only copies positive values
	 * back into the shared scale.
	 */
	protected float m_fLoadedScreenScale = 0.0f;
	/**
	 * Pixel offsets that centre the scaled layout on the device. keyTouchEvent subtracts them
	 * before dividing by the scale.
	 */
	public float m_fScreenOffsetX = 0.0f, m_fScreenOffsetY = 0.0f;
	/**
	 * Layout size in design units, read from the file header. It stays zero until loadFromFile
	 * reads it.
	 */
	public float m_fViewWidth, m_fViewHeight;

	/**
	 * Progress of the tap sequence in keyTouchEvent: 0 is idle, 1 follows one top-centre tap, and
	 * 2 follows a bottom tap just right of centre that came after that.
	 */
	public static int m_nTapTopCornerCounter = 0;
	public static boolean m_bOnBackFlag = false;

	public static int eTransitionType_None = 0;
	public static int eTransitionType_Black = 1;
	public static int eTransitionType_White = 2;

	public static int eAnimation_In = 0;
	public static int eAnimation_Idle = 1;
	public static int eAnimation_Out = 2;

	public static boolean m_bReadFromNetwork = false;
	
	protected int clientAreaWidth;
	protected int clientAreaHeight;

	protected int m_nAlignment = 3;
	protected int closeState = 0;
	protected int m_nModalScreen = 2;

	public int m_nTransitionInType = eTransitionType_None;
	public int m_nTransitionOutType = eTransitionType_None;
	public int m_nTransitionTime = 0;
	/**
	 * -1 means no fade is running. Values from 0 upward count an in-fade and values from 1000000
	 * upward count an out-fade. onUpdate advances it and drawTransition sets it back to -1 when
	 * the fade completes.
	 */
	public int m_nTransitionCurrentTime = -1;

	public int m_nInAnimationTime = 0;
	public int m_nOutAnimationTime = 0;
	public int m_nCurrentAnimation = UIScreen.eAnimation_In;
	/**
	 * Starts at -1 and onUpdate advances it. Each Start* method resets it to 0.
	 */
	public int m_nCurrentAnimationTime = -1;
	public float lifeTime = 0.0f;

	protected Vector controllsVector = null;
	/**
	 * When true, paint draws parentScreen first so this screen lies over it.
	 */
	protected boolean bDrawParent = false;

	public boolean readyForClose = false;
	protected UIScreen parentScreen = null;

	protected int positionX, positionY;
	protected int width, height;

	/**
	 * No view size is set here, so SetAlignment uses a zero view width and height, giving offsets
	 * of half the screen size.
	 */
	public UIScreen()
	{
		controllsVector = new Vector();
		positionX = positionY = 0;
		width = ApplicationData.screenWidth;
		height = ApplicationData.screenHeight;
		closeState = 0;
		SetAlignment(3);
	}

	/**
	 * Uses the same defaults, then loadFromFile fills the controls, scale, offsets and view size.
	 * If loading fails partway, the controls read before the failure stay in the list.
	 */
	public UIScreen(String path)
	{
		controllsVector = new Vector();
		positionX = positionY = 0;
		width = ApplicationData.screenWidth;
		height = ApplicationData.screenHeight;
		closeState = 0;
		loadFromFile(path);
	}

	public void StartAnimationIn()
	{
		m_nCurrentAnimation = UIScreen.eAnimation_In;
		m_nCurrentAnimationTime = 0;
	}

	public void StartAnimationIdle()
	{
		m_nCurrentAnimation = UIScreen.eAnimation_Idle;
		m_nCurrentAnimationTime = 0;
	}

	public void StartAnimationOut()
	{
		m_nCurrentAnimation = UIScreen.eAnimation_Out;
		m_nCurrentAnimationTime = 0;
	}

	/**
	 * Once true it stays true, because onUpdate clamps the out clock at m_nOutAnimationTime
	 * instead of leaving the phase.
	 */
	public boolean IsAnimationOutOver()
	{
		return (m_nCurrentAnimation == eAnimation_Out)
				&& (m_nCurrentAnimationTime >= m_nOutAnimationTime);
	}

	public boolean isAnimationIdle()
	{
		return m_nCurrentAnimation == eAnimation_Idle;
	}

	/**
	 * Setting the counter to -1 cancels any fade in progress until a Start*Transition call.
	 */
	public void SetTransition(int in, int out, int time)
	{
		m_nTransitionInType = in;
		m_nTransitionOutType = out;
		m_nTransitionTime = time;
		m_nTransitionCurrentTime = -1;
	}

	public void StartTransitionIn()
	{
		// eTransitionType_None is 0, so only a black or white type starts the fade.
		if (m_nTransitionInType > 0) m_nTransitionCurrentTime = 0;
		else m_nTransitionCurrentTime = -1;

	}

	public void StartTransitionOut()
	{
		// Out-transitions count from 1000000 so drawTransition can tell them apart from in-transitions
		if (m_nTransitionOutType > 0) m_nTransitionCurrentTime = 1000000;
		else m_nTransitionCurrentTime = -1;
	}

	public boolean IsTransitionOver()
	{
		return m_nTransitionCurrentTime < 0;
	}

	public int GetModalScreen()
	{
		return m_nModalScreen;
	}

	public void SetAlignment(int alignment)
	{
		m_fScreenOffsetX = (ApplicationData.screenWidth - m_fScreenScale
				* m_fViewWidth) * 0.5f;
				
		m_fScreenOffsetY = (ApplicationData.screenHeight - m_fScreenScale
				* m_fViewHeight) * 0.5f;	
	}

	/**
	 * Centred by default, 0 when bit 0x200 is set, and the whole spare width when only 0x400 is
	 * set. For example, a 1280-wide screen with a 640-wide view at scale 1.5 gives 160, 0 or 320.
	 */
	public float GetOffsetXForLayout(int layout)
	{
		float val = (ApplicationData.screenWidth - m_fScreenScale
					* m_fViewWidth) * 0.5f;

		if((layout & 0x200) > 0)
		{
			val = 0;
		}
		else if((layout & 0x400) > 0)
		{
			val = ApplicationData.screenWidth - m_fScreenScale
					* m_fViewWidth;
		}			
		return val;
	}


	/**
	 * Follows the same rule vertically with bits 0x800 (offset 0) and 0x1000 (all of the spare
	 * height). If both bits are set, 0x800 wins.
	 */
	public float GetOffsetYForLayout(int layout)
	{
		float val = (ApplicationData.screenHeight - m_fScreenScale
					* m_fViewHeight) * 0.5f;

		if((layout & 0x800) > 0)
		{
			val = 0;
		}
		else if((layout & 0x1000) > 0)
		{
			val =  ApplicationData.screenHeight - m_fScreenScale
					* m_fViewHeight;
		}		
		return val;
	}

	/**
	 * onUpdate(0) runs one update pass with no elapsed time, so each control's update runs at
	 * once.
	 */
	static public void SetCurrentScreen(UIScreen screen)
	{
		m_CurrentScreen = screen;
		if(m_CurrentScreen != null)
		{
			m_CurrentScreen.onFocusBack();
			m_CurrentScreen.onUpdate(0);
		}

	}

	static public UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}

	static public void SetNextScreen(UIScreen screen)
	{
		m_NextScreen = screen;
	}

	static public UIScreen GetNextScreen()
	{
		return m_NextScreen;
	}

	/**
	 * Reads an int width, an int height and an int control count. For each control it then reads
	 * an int that packs type and layout, followed by that control's own data. Returns false if no
	 * stream opens or if any read throws, and the finally block closes any stream it opened.
	 */
	public boolean loadFromFile(String path)
	{
		InputStream is = null;
		try
		{
			// With the network flag set, the URL is tried first, and a null result falls back to
			// the local file.
			if(m_bReadFromNetwork)
			{
				is = FileManager.OpenURLFile(path);
			}
			else
			{
				is = null;
			}
			
			if(is == null)
			{
				is = FileManager.OpenFile(path);
			}
			
			if(is == null)
			{
				return false;
			}

			DataInputStream dis = new DataInputStream(is);

			int w = dis.readInt();
			int h = dis.readInt();

			// The smaller ratio is kept so the whole layout fits. A 640x480 layout on a 1280x720
			// screen gives ratios of 2.0 and 1.5, so the scale is 1.5 and the offsets are 160 and
			// 0.
			float scale_x = (float) ApplicationData.screenWidth / w;
			float scale_y = (float) ApplicationData.screenHeight / h;

			if(scale_x < scale_y)
			{
				 m_fScreenScale = scale_x;
			}
			else
			{
				 m_fScreenScale = scale_y;
			}
			// Kept per screen because m_fScreenScale is static and the next screen that loads
			// overwrites it.
			m_fLoadedScreenScale = m_fScreenScale;
			

			m_fScreenOffsetX = (ApplicationData.screenWidth - m_fScreenScale * w) / 2.0f;
			m_fScreenOffsetY = (ApplicationData.screenHeight - m_fScreenScale * h) / 2.0f;

			m_fViewWidth = w;
			m_fViewHeight = h;

			int count = dis.readInt();
			for(int i = 0; i < count; i++)
			{
				// Low byte holds the control type, the remaining bits its layout flags
				int typeAndLayout = dis.readInt();
				// For example, 0x00000201 gives type 1, a UIButton, with layout bits 0x200.
				int type = typeAndLayout & 0x000000FF;
				int layout = typeAndLayout & (~0x000000FF);
				UIControll c = null;
				// Types outside 1 to 6 create no control.
				if(type == 1)
				{
					c = new UIButton();
				}
				else if(type == 2)
				{
					c = new UICheckButton();
				}
				else if(type == 3)
				{
					c = new UISlider();
				}
				else if(type == 4)
				{
					c = new UIStaticText();
				}
				else if(type == 5)
				{
					c = new UIImage();
				}
				else if(type == 6)
				{
					c = new UIPanel();
				}
				else
				{
					c = null;
				}

				if(c != null)
				{
					c.setLayout(layout);
					c.loadFrom(dis);
					this.addControll(c);
				}
			}

			// Both run after every control is added, because each takes the longest time across
			// the whole list.
			FindAnimationInTime();
			FindAnimationOutTime();

			PreparePanel(1000);

			Log.DEBUG_LOG(16, "UIScreen " + path + " loading OK!!!");
			return true;
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(16, "UIScreen " + path + " loading error!!!");
		}
		finally
		{
			try { if(is != null) is.close(); } catch(Exception closeFailed) { }
		}
		return false;
	}

	public void RemoveAllControls()
	{
		controllsVector.removeAllElements();
	}
	

	/**
	 * Does nothing if no control has this ID or if that control is not type 6. The range excludes
	 * both ends, so an id of 1000 links IDs 1001 through 2999.
	 */
	public void PreparePanel(int id)
	{
		UIControll control = findByID(id);
		if(control != null)
		{
			if(control.getType() == 6)
			{
				UIPanel panel = (UIPanel)control;
				
				for(int i = 0; i < controllsVector.size(); i++)
				{
					UIControll c = (UIControll)controllsVector.elementAt(i);
					
					if(c.getID() > id && c.getID() < id + 2000 )
					{
						c.SetPanel(panel);
					}
				}				
			}
		}
	}
	

	public void SetDrawParent(boolean drawParent)
	{
		bDrawParent = drawParent;

	}

	public float getLifeTime()
	{
		return lifeTime;
	}

	public boolean isReadyForClose()
	{
		return readyForClose;
	}

	public String getScreenName()
	{
		return "UIScreen";
	}

	/**
	 * The screen back-reference is set before the control enters the list.
	 */
	protected void addControll(UIControll c)
	{
		c.setScreen(this);
		controllsVector.addElement(c);
	}

	/**
	 * A linear scan. When IDs repeat, the control added earlier is returned.
	 */
	protected UIControll findByID(int ID)
	{
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			if(c.getID() == ID) { return c; }
		}

		return null;
	}

	protected boolean removeByID(int ID)
	{
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			if(c.getID() == ID)
			{
				controllsVector.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks backwards so each removal leaves the unvisited indices in place. Removes every control
	 * whose ID is at or above IDfrom, and always returns true.
	 */
	protected boolean removeButtons(int IDfrom)
	{
		for(int i = controllsVector.size() - 1; i >= 0; i--)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			if(c.getID() >= IDfrom)
			{
				controllsVector.removeElementAt(i);
			}
		}

		return true;
	}

	/**
	 * Among hits with equal IDs the first in the list is kept, because only a strictly larger ID
	 * replaces the pick. Returns null when nothing, including control 1000, reports a touch.
	 */
	protected UIControll findControll(int x, int y, int xsc, int ysc, int type)
	{
		// The touched control with the highest ID wins; the panel (ID 1000) is only a fallback
		int maxID = -1;
		UIControll cMax = null;
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			if(c.getID() != 1000 && c.checkTouch(x, y, xsc, ysc, type) == true)
			{
				if(cMax == null)
				{
					cMax = c;
					maxID = cMax.getID();
				}
				else if(c.getID() > maxID)
				{
					maxID = c.getID();
					cMax = c;
				}

			}
		}

		if(cMax != null) return cMax;

		if(findByID(1000) != null)
		{
			UIControll c = findByID(1000);
			if(c != null)
			{
				if(c.checkTouch(x, y, xsc, ysc, type) == true)
				{
					return c;
				}
			}
		}
		return null;

	}

	protected UIControll findSelectedButton()
	{
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			if(c.getSelect() == true) return c;
		}

		return null;
	}

	protected UIControll findCheckedButton()
	{
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			if(c.isChecked == true) return c;
		}

		return null;
	}

	protected void unselectAllButtons()
	{
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			c.setSelect(false);
		}
	}

	protected void uncheckAllButtons()
	{
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			c.setCheck(false);
		}
	}

	/**
	 * Takes the longest per-control in time, which is 0 for an empty list. Times of 0 or less
	 * never raise it.
	 */
	protected void FindAnimationInTime()
	{
		int maxTime = 0, time;
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			time = c.GetTimeTranslateXAnimation(UIScreen.eAnimation_In);
			if(time > maxTime)
			{
				maxTime = time;
			}
		}

		m_nInAnimationTime = maxTime;
	}

	protected void FindAnimationOutTime()
	{
		int maxTime = 0, time;
		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			time = c.GetTimeTranslateXAnimation(UIScreen.eAnimation_Out);
			if(time > maxTime)
			{
				maxTime = time;
			}
		}

		m_nOutAnimationTime = maxTime;
	}

	/**
	 * SetCurrentScreen calls this, clearing the close flag and any selection left from earlier
	 * input.
	 */
	public void onFocusBack()
	{
		readyForClose = false;
		unselectAllButtons();
	}

	public void onExternalMethod(int param)
	{

	}

	public void onBack()
	{

	}

	public void setParent(UIScreen s)
	{
		parentScreen = s;
	}

	public UIScreen getParent()
	{
		return parentScreen;
	}

	public void setPositionX(int x)
	{
		positionX = x;
	}

	public void setPositionY(int y)
	{
		positionY = y;
	}

	public void setPosition(int x, int y)
	{
		positionX = x;
		positionY = y;
	}

	public void setWidth(int w)
	{
		width = w;
	}

	public void setHeight(int h)
	{
		height = h;
	}

	public int getPositionX()
	{
		return positionX;
	}

	public int getPositionY()
	{
		return positionY;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * Copies the controls into the scratch list, then repeatedly draws and removes the control
	 * with the smallest ID, so a higher ID paints over a lower one. The cost grows with the square
	 * of the control count.
	 */
	protected void drawControlls()
	{
		Graphic2D.SetClip(positionX, positionY, width, height);
		tmpVector.removeAllElements();
		
		for(int i = 0; i < controllsVector.size(); i++)
		{
			tmpVector.addElement(controllsVector.elementAt(i));
		}
		
		// Draw controls in ascending ID order, lowest first
		while(true)
		{
			int minID;
			int currentControl = -1;
			int count = tmpVector.size();
			if(count <= 0)
			{
				return;
			}
			
			minID = ((UIControll)tmpVector.elementAt(0)).getID();
			currentControl = 0;
			for(int i = 0; i < count; i++)
			{
				// A strict less-than keeps the earliest control among equal IDs, so ties draw in
				// list order.
				if(((UIControll)tmpVector.elementAt(i)).getID() < minID)
				{
					minID = ((UIControll)tmpVector.elementAt(i)).getID();				
					currentControl = i;
				}
			}
			
			if(currentControl >= 0)
			{
				UIControll control = (UIControll)tmpVector.elementAt(currentControl); 
				control.draw();
				tmpVector.removeElementAt(currentControl);
			}
		}
	}

	/**
	 * Draws the parent first when bDrawParent is set, so an overlay shows over it.
	 */
	public void paint()
	{
		if(bDrawParent && parentScreen != null)
		{
			parentScreen.paint();
		}
		// The shared scale may still hold the parent's or another loaded screen's value, so this
		// screen's own scale goes back first.
		UseOwnScreenScale();
		drawBackground();
		drawControlls();
		draw();
		drawForeground();
		// Drawn last so the fade covers controls and foreground alike.
		drawTransition();
	}

	public void draw()
	{

	}

	public void drawBackground()
	{

	}

	public void drawForeground()
	{

	}

	/**
	 * Fills the screen with a colour whose alpha is the elapsed share of m_nTransitionTime. Black
	 * is alpha only, and white also ORs in 0x00ffffff. The out case is checked first.
	 */
	public void drawTransition()
	{
		int color;
		long value;

		if((m_nTransitionOutType > 0) && (m_nTransitionTime > 0)
				&& (m_nTransitionCurrentTime >= 1000000))
		{
			// Out-fade alpha rises: with a transition time of 500, a counter of 1000250 gives
			// 250/500*255 = 127. At 255 the counter goes back to -1.
			value = (int) ((float) (m_nTransitionCurrentTime - 1000000)
					/ m_nTransitionTime * 255.0f);

			color = (int)value;

			if(color >= 255)
			{
				m_nTransitionCurrentTime = -1;
				color = 255;
			}

			value = ((long) color << 24);
			
			if(m_nTransitionOutType == eTransitionType_White)
			{
				value = value | 0x00ffffff; 
			}

			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
					ApplicationData.screenHeight, value);

			return;
		}

		if((m_nTransitionInType > 0) && (m_nTransitionTime > 0)
				&& (m_nTransitionCurrentTime >= 0))
		{
			// In-fade alpha falls: 250 of 500 elapsed gives 255 - 127 = 128. Reaching 0 sets the
			// counter back to -1.
			value = (int) ((float) m_nTransitionCurrentTime
					/ m_nTransitionTime * 255.0f);
			color = 255 - (int) value;

			if(color <= 0)
			{
				m_nTransitionCurrentTime = -1;
				color = 0;
			}

			value = ((long) color << 24);
			
			if(m_nTransitionInType == eTransitionType_White)
			{
				value = value | 0x00ffffff; 
			}			

			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
					ApplicationData.screenHeight, value);

			return;
		}
	}

	public void onUpdate(int timeDelta)
	{
		lifeTime += timeDelta;
		if(m_nTransitionCurrentTime >= 0)
		{
			m_nTransitionCurrentTime += timeDelta;
		}

		m_nCurrentAnimationTime += timeDelta;

		if(m_nCurrentAnimation == UIScreen.eAnimation_In)
		{
			// The in phase turns idle once its clock reaches m_nInAnimationTime. The idle phase
			// never ends by itself.
			if(m_nCurrentAnimationTime >= m_nInAnimationTime)
			{
				StartAnimationIdle();
			}
		}
		else if(m_nCurrentAnimation == UIScreen.eAnimation_Idle)
		{

		}
		else if(m_nCurrentAnimation == UIScreen.eAnimation_Out)
		{
			if(m_nCurrentAnimationTime >= m_nOutAnimationTime) { m_nCurrentAnimationTime = m_nOutAnimationTime; }
		}

		for(int i = 0, n = controllsVector.size(); i < n; i++)
		{
			UIControll c = (UIControll) controllsVector.elementAt(i);
			c.update(timeDelta);

		}
	}

	/**
	 * On release, selection is cleared before the subclass hook sees the key.
	 */
	public boolean keyEvent(KeyCommand kc)
	{
		if(kc.pressed == false)
		{
			unselectAllButtons();
			return onKeyUpAction(kc.keyCode);
		}
		else
		{
			return onKeyDownAction(kc.keyCode);
		}
	}

	public boolean onKeyDownAction(int param)
	{
		return false;
	}	
	
	public boolean onKeyUpAction(int param)
	{
		return false;
	}

	public boolean onTouchUpAction(int id)
	{
		return false;
	}	
	
	/**
	 * Looks up the control by id several times, so id must belong to a control in the list.
	 */
	public boolean onTouchDownAction(int id)
	{
		if(findByID(id).isVisible && findByID(id).isActive)
		{
			findByID(id).StopParticles();
			findByID(id).StartParticleTouch();
		}
		return false;
	}	
		
	protected void UseOwnScreenScale()
	{
		if(m_fLoadedScreenScale > 0) m_fScreenScale = m_fLoadedScreenScale;
	}

	public boolean keyTouchEvent(TouchCommand tc)
	{
		// Touch mapping divides by the shared scale, so this screen's value goes back first.
		UseOwnScreenScale();
		// Values 1 and 3 take the press path, 0 takes the release path, and any other value takes
		// the last branch.
		if(tc.onPressed == 1 || tc.onPressed == 3)
		{
			// Maps device pixels to layout units. With offset 160 and scale 1.5, areaX 400 becomes
			// (400 - 160) / 1.5 = 160.
			int mClientX = (int) ((tc.areaX - m_fScreenOffsetX) / m_fScreenScale);
			int mClientY = (int) ((tc.areaY - m_fScreenOffsetY) / m_fScreenScale);

			UIControll selectedControl = findControll(tc.areaX, tc.areaY,
					mClientX, mClientY, tc.onPressed);
			if(selectedControl != null)
			{
				selectedControl.SetTouchWidthPercent((mClientX - selectedControl.left) / selectedControl.width);
				selectedControl.setSelect(true);
				// Every pressed control flips its check state on the press, not on the release.
				selectedControl.setCheck(!selectedControl.getCheck());	
				onTouchDownAction(selectedControl.getID());
				return true;
			}
		}
		else if(tc.onPressed == 0)
		{
			int mClientX = (int) ((tc.areaX - m_fScreenOffsetX) / m_fScreenScale);
			int mClientY = (int) ((tc.areaY - m_fScreenOffsetY) / m_fScreenScale);

			UIControll selectedControl = findControll(tc.areaX, tc.areaY,
					mClientX, mClientY, tc.onPressed);
			if(selectedControl != null)
			{
				// A release on any control breaks the tap sequence.
				m_nTapTopCornerCounter = 0;
				// The up hook fires for a control still selected from the press, or for any type 3
				// control.
				if(selectedControl.getSelect() == true
					|| (selectedControl.getType() == 3))
				{
					onTouchUpAction(selectedControl.getID());
				}
				unselectAllButtons();
				return true;
			}

			unselectAllButtons();

			// Two taps in a row near the top centre of the screen trigger external method 1000
			int helpTouch = ApplicationData.screenWidth / 8;
			// On a 1280-wide screen helpTouch is 160, so the zone is x between 480 and 800 with y
			// below 160.
			if((tc.areaX < (ApplicationData.screenWidth / 2 + helpTouch))
					&& (tc.areaX > (ApplicationData.screenWidth / 2 - helpTouch))
					&& (tc.areaY < helpTouch))
			{
				if(m_nTapTopCornerCounter == 0) m_nTapTopCornerCounter++;
				else if(m_nTapTopCornerCounter == 1)
				{
					onExternalMethod(1000);
					m_nTapTopCornerCounter = 0;
				}
				else
				{
					m_nTapTopCornerCounter = 0;
				}
			}
			else if((tc.areaX < (ApplicationData.screenWidth / 2 + helpTouch))
					&& (tc.areaX > (ApplicationData.screenWidth / 2))
					&& (tc.areaY > (ApplicationData.screenHeight - helpTouch)))
			{
				if(m_nTapTopCornerCounter == 1) m_nTapTopCornerCounter++;
				else m_nTapTopCornerCounter = 0;
			}
			else
			{
				m_nTapTopCornerCounter = 0;
			}

		}
		else
		{
			int mClientX = (int) ((tc.areaX - m_fScreenOffsetX) / m_fScreenScale);
			int mClientY = (int) ((tc.areaY - m_fScreenOffsetY) / m_fScreenScale);

			// While a control is selected, selection follows the finger, using type 1 for the hit
			// test. Otherwise only type 3 and type 4 controls under the finger get
			// onTouchDownAction, and type 3 also receives the new touch position.
			if(findSelectedButton() != null)
			{
				unselectAllButtons();
				UIControll b = null;
				b = findControll(tc.areaX, tc.areaY, mClientX, mClientY, 1);
				if(b != null)
				{
					b.setSelect(true);
					return true;
				}
			}
			else
			{
				UIControll selectedControl = null;
				selectedControl = findControll(tc.areaX, tc.areaY, mClientX, mClientY, tc.onPressed);
				
				if(selectedControl != null)
				{
					if(selectedControl.getType() == 3)
					{
						selectedControl.SetTouchWidthPercent((mClientX - selectedControl.left) / selectedControl.width);
						onTouchDownAction(selectedControl.getID());
					}
				}
				
				if(selectedControl != null)
				{
					if(selectedControl.getType() == 4)
					{
						onTouchDownAction(selectedControl.getID());
					}
				}
			}
		}
		
		// Also returned after the last branch fires onTouchDownAction, and for every release that
		// hits no control.
		return false;
	}

	/**
	 * Only clears the close flag. The controls and the static fields keep their values.
	 */
	public void onDestroy()
	{
		readyForClose = false;
	}
}
