package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;

/**
 * A button that keeps its check state: the selected texture shows while checked, the normal one
 * while unchecked. UIScreen flips the check on every press.
 */
public class UICheckButton extends UIButton
{
	public UICheckButton()
	{
		m_nType = 2;
	}

	protected CGTexture GetStateTexture()
	{
		CGTexture tex = m_TextureNormal;
		if(isActive == false)
		{
			if(m_TextureDisabled != null) tex = m_TextureDisabled;
		}
		else if(isChecked)
		{
			if(m_TextureSelected != null) tex = m_TextureSelected;
		}
		return tex;
	}
}
