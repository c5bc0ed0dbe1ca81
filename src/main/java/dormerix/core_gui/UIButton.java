package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.font.CGFont;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

/**
 * A push button: the normal texture, the selected one while pressed and the disabled one while
 * inactive, with an optional label in font 0 centred on it.
 */
public class UIButton extends UIControll
{
	protected CGTexture m_TextureNormal = null;
	protected CGTexture m_TextureSelected = null;
	protected CGTexture m_TextureDisabled = null;

	protected AnimationData animData = new AnimationData();
	protected int m_nCurrentAnimationFrame = 0;

	protected String m_szLabel = "";
	protected int m_nFontID = 0;
	protected float m_fFontSize = 30.0f;

	public UIButton()
	{
		m_nType = 1;
	}

	public void setTextures(CGTexture normal, CGTexture selected, CGTexture disabled)
	{
		m_TextureNormal = normal;
		m_TextureSelected = selected;
		m_TextureDisabled = disabled;
	}

	public void setTextures(String normal, String selected, String disabled)
	{
		m_TextureNormal = TextureManager.CreateFilteredTexture(normal);
		m_TextureSelected = TextureManager.CreateFilteredTexture(selected);
		m_TextureDisabled = TextureManager.CreateFilteredTexture(disabled);
	}

	/**
	 * Common head (id, left, top, width, height, normal texture, anim size, grid x, grid y, frame
	 * time), then the selected and disabled texture names and the label, then the animations.
	 * Texture names are looked up under /menu/; an empty one leaves that state without a texture.
	 */
	public boolean loadFrom(DataInputStream loader)
	{
		try
		{
			m_TextureNormal = loadHead(loader, animData);

			m_TextureSelected = LoadMenuTexture(Utils.importString(loader));
			m_TextureDisabled = LoadMenuTexture(Utils.importString(loader));
			m_szLabel = Utils.importString(loader);

			return loadAnimations(loader);
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(16, "UIButton loading error!!!");
		}
		return false;
	}

	/**
	 * The texture for the current state; a missing selected or disabled one falls back to normal.
	 */
	protected CGTexture GetStateTexture()
	{
		CGTexture tex = m_TextureNormal;
		if(isActive == false)
		{
			if(m_TextureDisabled != null) tex = m_TextureDisabled;
		}
		else if(isSelected)
		{
			if(m_TextureSelected != null) tex = m_TextureSelected;
		}
		return tex;
	}

	public void update(int dt)
	{
		if(isVisible == false) return;

		StepParticles();

		m_nLifeTime += dt;
		if(animData.m_nFrameTime > 0 && animData.m_nSize > 0)
		{
			m_nCurrentAnimationFrame = (m_nLifeTime / animData.m_nFrameTime) % animData.m_nSize;
		}
		else
		{
			m_nCurrentAnimationFrame = 0;
		}
	}

	/**
	 * A selected, active button grows by m_fChangeSizeOnSelect about its centre.
	 */
	public void draw()
	{
		if(isVisible == false) return;
		if(ownScreen == null) return;

		float ox = ownScreen.GetOffsetXForLayout(m_nLayout);
		float oy = ownScreen.GetOffsetYForLayout(m_nLayout);
		float scale = UIScreen.m_fScreenScale;

		float u0 = 0.0f, v0 = 0.0f, u1 = 1.0f, v1 = 1.0f;
		if(animData.m_nSize > 1 && animData.m_nGridSizeX > 0 && animData.m_nGridSizeY > 0)
		{
			int fX = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
			int fY = m_nCurrentAnimationFrame / animData.m_nGridSizeX;
			u0 = (float)fX / animData.m_nGridSizeX;
			v0 = (float)fY / animData.m_nGridSizeY;
			u1 = u0 + 1.0f / animData.m_nGridSizeX;
			v1 = v0 + 1.0f / animData.m_nGridSizeY;
		}

		CGTexture tex = GetStateTexture();

		if(m_ParentPanel != null)
		{
			// Inside a panel: clipped to it, scrolled with it, no screen animation.
			m_ParentPanel.Clip();
			float l = left - m_ParentPanel.GetCurrentOffsetX();
			float t = top - m_ParentPanel.GetCurrentOffsetY();
			if(tex != null)
			{
				int v = Graphic2D.CreateClippedGood(ox + l * scale, oy + t * scale, u0, v0,
						ox + (l + width) * scale, oy + (t + height) * scale, u1, v1);
				if(v > 0) Graphic2D.Render(tex);
			}
			DrawLabel(l, t, ox, oy);
			m_ParentPanel.UnClip();
			return;
		}

		ApplyScreenAnimation();

		float sx = (m_fAnimScaleX < 0) ? 1.0f : m_fAnimScaleX;
		float sy = (m_fAnimScaleY < 0) ? 1.0f : m_fAnimScaleY;
		if(isSelected && isActive)
		{
			sx *= m_fChangeSizeOnSelect;
			sy *= m_fChangeSizeOnSelect;
		}

		if(tex != null)
		{
			Graphic2D.DrawRegionScaleRotateAlpha(tex,
					ox + left * scale, oy + top * scale, u0, v0,
					ox + (left + width) * scale, oy + (top + height) * scale, u1, v1,
					m_fAnimAngle * 3.1415f / 180f, sx, sy, m_fAlpha);
		}

		DrawLabel(left, top, ox, oy);
	}

	protected void DrawLabel(float l, float t, float ox, float oy)
	{
		if(m_szLabel == null || m_szLabel.length() == 0) return;

		CGFont font = ApplicationData.getFontByID(m_nFontID);
		if(font == null) return;

		float oldSize = font.GetSize();
		font.SetSize(m_fFontSize);
		font.SetColor(255, 255, 255, 255);
		// anchor 1|2: centred both ways
		font.RenderString_gui(font.encodeDynamicString(m_szLabel), l + width / 2.0f, t + height / 2.0f, 3, ox, oy, 1000000);
		font.SetSize(oldSize);
	}
}
