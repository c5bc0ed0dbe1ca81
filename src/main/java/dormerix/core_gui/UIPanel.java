package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.io.DataInputStream;

/**
 * A clipping area for the controls attached to it (UIScreen.PreparePanel gives it IDs id+1 ..
 * id+1999). Its content scrolls by dragging inside it, within the extent of the attached controls.
 */
public class UIPanel extends UIControll
{
	protected CGTexture texture = null;
	protected AnimationData animData = new AnimationData();

	protected float m_fOffsetX = 0.0f;
	protected float m_fOffsetY = 0.0f;
	protected float m_fContentRight = 0.0f;
	protected float m_fContentBottom = 0.0f;
	protected int m_nLastTouchX = -1;

	private int m_nSavedClipX, m_nSavedClipY, m_nSavedClipWidth, m_nSavedClipHeight;

	public UIPanel()
	{
		m_nType = 6;
	}

	public float GetCurrentOffsetX()
	{
		return m_fOffsetX;
	}

	public float GetCurrentOffsetY()
	{
		return m_fOffsetY;
	}

	/**
	 * Widens the scrollable extent to hold an attached control.
	 */
	void AddContent(UIControll c)
	{
		if(c.left + c.width > m_fContentRight) m_fContentRight = c.left + c.width;
		if(c.top + c.height > m_fContentBottom) m_fContentBottom = c.top + c.height;
	}

	boolean IsInside(float vx, float vy)
	{
		return vx >= left && vx < left + width && vy >= top && vy < top + height;
	}

	/**
	 * Restricts drawing to the panel; UnClip puts back the clip rect in force before.
	 */
	public void Clip()
	{
		m_nSavedClipX = Graphic2D.GetClipX();
		m_nSavedClipY = Graphic2D.GetClipY();
		m_nSavedClipWidth = Graphic2D.GetClipWidth();
		m_nSavedClipHeight = Graphic2D.GetClipHeight();

		float ox = ownScreen.GetOffsetXForLayout(m_nLayout);
		float oy = ownScreen.GetOffsetYForLayout(m_nLayout);
		Graphic2D.SetClip((int)(ox + left * UIScreen.m_fScreenScale),
						  (int)(oy + top * UIScreen.m_fScreenScale),
						  (int)(width * UIScreen.m_fScreenScale),
						  (int)(height * UIScreen.m_fScreenScale));
	}

	public void UnClip()
	{
		Graphic2D.SetClip(m_nSavedClipX, m_nSavedClipY, m_nSavedClipWidth, m_nSavedClipHeight);
	}

	/**
	 * Common head (the texture is the panel's background, may be empty), then the animations.
	 */
	public boolean loadFrom(DataInputStream loader)
	{
		try
		{
			texture = loadHead(loader, animData);

			return loadAnimations(loader);
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(16, "UIPanel loading error!!!");
		}
		return false;
	}

	public void draw()
	{
		if(isVisible == false || texture == null || ownScreen == null) return;

		float ox = ownScreen.GetOffsetXForLayout(m_nLayout);
		float oy = ownScreen.GetOffsetYForLayout(m_nLayout);
		Graphic2D.DrawRegion(texture, ox + left * UIScreen.m_fScreenScale, oy + top * UIScreen.m_fScreenScale, 0.0f, 0.0f,
				ox + (left + width) * UIScreen.m_fScreenScale, oy + (top + height) * UIScreen.m_fScreenScale, 1.0f, 1.0f);
	}

	/**
	 * A touch inside the panel scrolls its content by the finger's movement since the previous
	 * touch of the same drag, kept within 0 .. content extent - panel size. A release (type 0)
	 * ends the drag.
	 */
	public boolean checkTouch(int x, int y, int xView, int yView, int type)
	{
		if(isVisible == false || isActive == false) return false;

		float vx = (x - ownScreen.GetOffsetXForLayout(m_nLayout)) / UIScreen.m_fScreenScale;
		float vy = (y - ownScreen.GetOffsetYForLayout(m_nLayout)) / UIScreen.m_fScreenScale;
		if(!IsInside(vx, vy)) return false;

		if(m_nLastTouchY >= 0 && m_nLastTouchX >= 0)
		{
			m_fOffsetX -= (int)vx - m_nLastTouchX;
			m_fOffsetY -= (int)vy - m_nLastTouchY;
		}
		m_nLastTouchX = (int)vx;
		m_nLastTouchY = (int)vy;
		if(type == 0)
		{
			m_nLastTouchX = -1;
			m_nLastTouchY = -1;
		}

		float maxX = m_fContentRight - (left + width);
		float maxY = m_fContentBottom - (top + height);
		if(m_fOffsetX > maxX) m_fOffsetX = maxX;
		if(m_fOffsetY > maxY) m_fOffsetY = maxY;
		if(m_fOffsetX < 0) m_fOffsetX = 0;
		if(m_fOffsetY < 0) m_fOffsetY = 0;

		return true;
	}

	/**
	 * UIScreen unselects and reselects on every move, so the drag is kept here and ended only by a
	 * release inside the panel.
	 */
	public void setSelect(boolean b)
	{
		isSelected = b;
	}
}
