package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.io.DataInputStream;

/**
 * A horizontal slider. Its value is where it was last touched across its width
 * (m_fTouchWidthPercent, set by UIScreen), drawn as a square knob on the track.
 */
public class UISlider extends UIControll
{
	protected CGTexture texture = null;
	protected CGTexture m_TextureKnob = null;
	protected AnimationData animData = new AnimationData();

	public UISlider()
	{
		m_nType = 3;
	}

	public void SetTouchWidthPercent(float percent)
	{
		if(percent < 0.0f) percent = 0.0f;
		if(percent > 1.0f) percent = 1.0f;
		m_fTouchWidthPercent = percent;
	}

	/**
	 * Common head (the texture is the track), then the knob texture name, then the animations.
	 */
	public boolean loadFrom(DataInputStream loader)
	{
		try
		{
			texture = loadHead(loader, animData);

			m_TextureKnob = LoadMenuTexture(Utils.importString(loader));

			return loadAnimations(loader);
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(16, "UISlider loading error!!!");
		}
		return false;
	}

	public void draw()
	{
		if(isVisible == false || ownScreen == null) return;

		ApplyScreenAnimation();

		float ox = ownScreen.GetOffsetXForLayout(m_nLayout);
		float oy = ownScreen.GetOffsetYForLayout(m_nLayout);
		float scale = UIScreen.m_fScreenScale;

		if(texture != null)
		{
			Graphic2D.DrawRegion(texture, ox + left * scale, oy + top * scale, 0.0f, 0.0f,
					ox + (left + width) * scale, oy + (top + height) * scale, 1.0f, 1.0f);
		}

		if(m_TextureKnob != null)
		{
			float knob = height;
			float kx = left + m_fTouchWidthPercent * (width - knob);
			Graphic2D.DrawRegion(m_TextureKnob, ox + kx * scale, oy + top * scale, 0.0f, 0.0f,
					ox + (kx + knob) * scale, oy + (top + height) * scale, 1.0f, 1.0f);
		}
	}
}
