package dormerix.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import dormerix.core.Log;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * A TrueType font whose glyphs are rasterised on demand ("dynamic") at one fixed raster size into
 * texture pages and drawn as scaled quads. The size is the em size in view units; positions are in
 * view units and are scaled by UIScreen.m_fScreenScale and shifted by the screen offsets. The
 * string encoding is plain (any character is rasterised when first used), so encode and decode
 * are the identity and do not depend on the font.
 */
public class CGFont
{
	/** Em size in pixels at which glyphs are rasterised. */
	protected static final int RASTER_SIZE				= 48;
	/** Side of one glyph page texture. */
	protected static final int PAGE_SIZE				= 512;
	/** Free pixels left and right of a glyph in its cell, for overhangs. */
	protected static final int HPAD						= 6;
	/** Free pixels above and below a glyph in its cell. */
	protected static final int VPAD						= 2;
	/** Line break marker inside texts (see Utils.getEncodedTextLines); never drawn. */
	public static final char LINE_BREAK					= '\u00FF';

	protected Paint m_Paint								= null;
	protected float m_fSize								= 30.0f;
	protected int m_nR									= 255;
	protected int m_nG									= 255;
	protected int m_nB									= 255;
	protected int m_nA									= 255;

	// metrics at RASTER_SIZE, relative to the baseline
	protected float m_fAscent							= -RASTER_SIZE * 0.8f;
	protected float m_fDescent							= RASTER_SIZE * 0.2f;
	protected float m_fCellTop							= 0.0f;
	protected int m_nCellHeight							= 1;

	protected String m_szName							= "";
	protected HashMap<Character, Glyph> m_Glyphs		= new HashMap<Character, Glyph>();
	protected Vector<GlyphPage> m_Pages					= new Vector<GlyphPage>();
	protected int m_nPenX								= 0;
	protected int m_nPenY								= 0;

	/**
	 * One rasterised character: its cell in a page (pixels) and its advance (raster pixels).
	 */
	protected static class Glyph
	{
		GlyphPage page;
		int x, y, w, h;
		float advance;
	}

	/**
	 * A texture page of glyph cells. The pixels stay in memory (white, with the glyph coverage as
	 * alpha), so the page is uploaded again after new glyphs are added or after the GL context
	 * dropped it (TextureManager.Init calls Clear, then Activate calls Restore).
	 */
	protected static class GlyphPage extends CGTexture
	{
		byte[] m_arrPixels		= new byte[PAGE_SIZE * PAGE_SIZE * 4];
		boolean m_bDirty		= true;

		GlyphPage(String szName)
		{
			m_nWidth = PAGE_SIZE;
			m_nHeight = PAGE_SIZE;
			m_nFullWidth = PAGE_SIZE;
			m_nFullHeight = PAGE_SIZE;
			m_fScaleX = 1.0f;
			m_fScaleY = 1.0f;
			m_bNotDelete = true;
			// white everywhere, fully transparent
			for (int i = 0; i < m_arrPixels.length; i += 4)
			{
				m_arrPixels[i] = (byte)255;
				m_arrPixels[i + 1] = (byte)255;
				m_arrPixels[i + 2] = (byte)255;
			}
			SetName(szName);
		}

		void Upload()
		{
			if (m_TextureID == null)
			{
				m_TextureID = new int[1];
				OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
			}
			OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, PAGE_SIZE, PAGE_SIZE, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(m_arrPixels));
			m_bDirty = false;
		}

		@Override
		public int Restore()
		{
			Upload();
			return 1;
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * Loads the TrueType font from the assets. A leading '/' is dropped for the asset manager.
	 */
	public void Load(String szPath)
	{
		String szAsset = szPath;
		if (szAsset.startsWith("/"))
			szAsset = szAsset.substring(1);
		m_szName = szAsset;

		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(FileManager.m_Context.getAssets(), szAsset);
		} catch (Exception e) {
			Log.DEBUG_LOG(16, "Font " + szAsset + " loading error!!!");
			typeface = Typeface.DEFAULT;
		}

		m_Paint = new Paint();
		m_Paint.setTypeface(typeface);
		m_Paint.setTextSize(RASTER_SIZE);
		m_Paint.setAntiAlias(true);
		m_Paint.setColor(0xffffffff);

		Paint.FontMetrics fm = m_Paint.getFontMetrics();
		if (fm != null && fm.descent - fm.ascent > 0.0f)
		{
			m_fAscent = fm.ascent;
			m_fDescent = fm.descent;
		}
		float top = m_fAscent;
		float bottom = m_fDescent;
		if (fm != null && fm.top < top)
			top = fm.top;
		if (fm != null && fm.bottom > bottom)
			bottom = fm.bottom;
		m_fCellTop = (float)Math.floor(top) - VPAD;
		m_nCellHeight = (int)Math.ceil(bottom) + VPAD - (int)m_fCellTop;

		m_Glyphs.clear();
		m_Pages.clear();
		m_nPenX = 0;
		m_nPenY = 0;
	}

	// ------------------------------------------------------------------------
	public String encodeDynamicString(String szText)
	{
		return szText;
	}

	// ------------------------------------------------------------------------
	public String decodeDynamicString(String szText)
	{
		return szText;
	}

	// ------------------------------------------------------------------------
	public float GetSize()
	{
		return m_fSize;
	}

	// ------------------------------------------------------------------------
	public void SetSize(float fSize)
	{
		m_fSize = fSize;
	}

	// ------------------------------------------------------------------------
	/**
	 * Line height in view units at the current size.
	 */
	public float GetHeight()
	{
		return m_fSize * (m_fDescent - m_fAscent) / RASTER_SIZE;
	}

	// ------------------------------------------------------------------------
	/**
	 * Colour used by RenderStringColor_gui, components 0..255.
	 */
	public void SetColor(int r, int g, int b, int a)
	{
		m_nR = r;
		m_nG = g;
		m_nB = b;
		m_nA = a;
	}

	// ------------------------------------------------------------------------
	/**
	 * Width of the text in view units at the current size.
	 */
	public float GetStringWidth(String szText)
	{
		float fWidth = 0.0f;
		for (int i = 0; i < szText.length(); i++)
		{
			char c = szText.charAt(i);
			if (c == LINE_BREAK)
				continue;
			fWidth += GetGlyph(c).advance;
		}
		return fWidth * m_fSize / RASTER_SIZE;
	}

	// ------------------------------------------------------------------------
	/**
	 * Draws the text in white (the texture colours unchanged).
	 */
	public void RenderString_gui(String szText, float x, float y, int nAnchor, float fOffX, float fOffY, int nMaxLetters)
	{
		Render(szText, x, y, nAnchor, fOffX, fOffY, nMaxLetters, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	// ------------------------------------------------------------------------
	/**
	 * Draws the text tinted with the colour given to SetColor.
	 */
	public void RenderStringColor_gui(String szText, float x, float y, int nAnchor, float fOffX, float fOffY, int nMaxLetters)
	{
		Render(szText, x, y, nAnchor, fOffX, fOffY, nMaxLetters, m_nR / 255.0f, m_nG / 255.0f, m_nB / 255.0f, m_nA / 255.0f);
	}

	// ------------------------------------------------------------------------
	/**
	 * x, y are in view units; the screen point is fOffX + x * scale, fOffY + y * scale. Anchor:
	 * 4 left, 8 right, otherwise centred; 0x10 top, 0x20 bottom, otherwise centred. Only the first
	 * nMaxLetters characters are drawn; the alignment uses the whole text.
	 */
	protected void Render(String szText, float x, float y, int nAnchor, float fOffX, float fOffY, int nMaxLetters, float r, float g, float b, float a)
	{
		if (szText == null || szText.length() == 0 || nMaxLetters <= 0)
			return;

		// screen pixels per raster pixel
		float k = m_fSize * UIScreen.m_fScreenScale / RASTER_SIZE;

		// make sure every glyph exists, then upload changed pages
		float fWidth = GetStringWidth(szText) * UIScreen.m_fScreenScale;
		for (int i = 0; i < m_Pages.size(); i++)
		{
			if (m_Pages.elementAt(i).m_bDirty)
				m_Pages.elementAt(i).Upload();
		}

		float sx = fOffX + x * UIScreen.m_fScreenScale;
		float sy = fOffY + y * UIScreen.m_fScreenScale;
		float fLineHeight = (m_fDescent - m_fAscent) * k;

		float penX;
		if ((nAnchor & 8) != 0)
			penX = sx - fWidth;
		else if ((nAnchor & 4) != 0)
			penX = sx;
		else
			penX = sx - fWidth / 2.0f;

		float lineTop;
		if ((nAnchor & 0x20) != 0)
			lineTop = sy - fLineHeight;
		else if ((nAnchor & 0x10) != 0)
			lineTop = sy;
		else
			lineTop = sy - fLineHeight / 2.0f;

		float cellY0 = lineTop + (m_fCellTop - m_fAscent) * k;
		float cellY1 = cellY0 + m_nCellHeight * k;

		OpenGLRenderer.GL.glColor4f(r, g, b, a);
		int n = Math.min(szText.length(), nMaxLetters);
		for (int i = 0; i < n; i++)
		{
			char c = szText.charAt(i);
			if (c == LINE_BREAK)
				continue;
			Glyph gl = GetGlyph(c);
			if (c != ' ')
			{
				float x0 = penX - HPAD * k;
				Graphic2D.DrawRegion(gl.page,
						x0, cellY0, (float)gl.x / PAGE_SIZE, (float)gl.y / PAGE_SIZE,
						x0 + gl.w * k, cellY1, (float)(gl.x + gl.w) / PAGE_SIZE, (float)(gl.y + gl.h) / PAGE_SIZE);
			}
			penX += gl.advance * k;
		}
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	// ------------------------------------------------------------------------
	/**
	 * Returns the glyph of the character, rasterising it into a page the first time.
	 */
	protected Glyph GetGlyph(char c)
	{
		Glyph glyph = m_Glyphs.get(c);
		if (glyph != null)
			return glyph;

		String s = String.valueOf(c);
		glyph = new Glyph();
		glyph.advance = m_Paint.measureText(s);
		if (glyph.advance < 0.0f)
			glyph.advance = 0.0f;
		glyph.w = Math.min((int)Math.ceil(glyph.advance) + 2 * HPAD, PAGE_SIZE);
		glyph.h = m_nCellHeight;

		// place the cell: next in the row, else the next row, else a new page
		if (m_Pages.size() == 0 || m_nPenX + glyph.w > PAGE_SIZE)
		{
			m_nPenX = 0;
			m_nPenY += m_nCellHeight;
		}
		if (m_Pages.size() == 0 || m_nPenY + m_nCellHeight > PAGE_SIZE)
		{
			GlyphPage page = new GlyphPage("font:" + m_szName + "#" + m_Pages.size());
			m_Pages.addElement(page);
			TextureManager.AddTexture(page);
			m_nPenX = 0;
			m_nPenY = 0;
		}
		glyph.page = m_Pages.lastElement();
		glyph.x = m_nPenX;
		glyph.y = m_nPenY;
		m_nPenX += glyph.w;

		// rasterise the glyph and copy its coverage into the page as alpha
		Bitmap bm = Bitmap.createBitmap(glyph.w, glyph.h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawText(s, HPAD, -m_fCellTop, m_Paint);
		int[] pixels = new int[glyph.w * glyph.h];
		bm.getPixels(pixels, 0, glyph.w, 0, 0, glyph.w, glyph.h);
		bm.recycle();
		byte[] dst = glyph.page.m_arrPixels;
		for (int j = 0; j < glyph.h; j++)
		{
			for (int i = 0; i < glyph.w; i++)
			{
				dst[((glyph.y + j) * PAGE_SIZE + glyph.x + i) * 4 + 3] = (byte)(pixels[j * glyph.w + i] >>> 24);
			}
		}
		glyph.page.m_bDirty = true;

		m_Glyphs.put(c, glyph);
		return glyph;
	}
}
