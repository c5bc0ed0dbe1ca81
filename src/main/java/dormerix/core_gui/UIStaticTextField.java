package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.font.CGFont;

/**
 * A text box outside any screen's control list (the achievement popup). Coordinates are view
 * units of the current screen; the text is one line in font 0, placed by the alignment bits that
 * UIStaticText uses (4 left, 8 right, 0x10 top, 0x20 bottom, otherwise centred).
 */
public class UIStaticTextField
{
	protected float m_fX, m_fY, m_fWidth, m_fHeight;
	protected String m_szText = "";
	protected int m_nAlignment = 3;
	protected float m_fFontSize = 30.0f;
	protected int m_nFontID = 0;

	public UIStaticTextField(float x, float y, float w, float h)
	{
		m_fX = x;
		m_fY = y;
		m_fWidth = w;
		m_fHeight = h;
	}

	public void SetTextAlignment(int alignment)
	{
		m_nAlignment = alignment;
	}

	public void setFontSize(float size)
	{
		m_fFontSize = size;
	}

	public void setText(String szText)
	{
		m_szText = szText;
	}

	public void draw(int r, int g, int b, int a)
	{
		CGFont font = ApplicationData.getFontByID(m_nFontID);
		if(font == null || m_szText == null) return;

		float lx = m_fX + m_fWidth / 2.0f;
		float ly = m_fY + m_fHeight / 2.0f;
		if((m_nAlignment & 4) > 0) lx = m_fX;
		if((m_nAlignment & 8) > 0) lx = m_fX + m_fWidth;
		if((m_nAlignment & 0x10) > 0) ly = m_fY;
		if((m_nAlignment & 0x20) > 0) ly = m_fY + m_fHeight;

		float ox = 0.0f, oy = 0.0f;
		UIScreen screen = UIScreen.GetCurrentScreen();
		if(screen != null)
		{
			ox = screen.GetOffsetXForLayout(0);
			oy = screen.GetOffsetYForLayout(0);
		}

		float oldSize = font.GetSize();
		font.SetSize(m_fFontSize);
		font.SetColor(r, g, b, a);
		font.RenderStringColor_gui(m_szText, lx, ly, m_nAlignment, ox, oy, 1000000);
		font.SetSize(oldSize);
	}
}
