/*
 * Draws a GUI control made of an optional textured rectangle, which can be a sprite-sheet
 * animation, and a text string shown either as one line or as wrapped lines that can be scrolled.
 * Setting text wraps it into m_szLines at the control's width and font size, and isScrollersNeeded
 * then recomputes m_fLinesHeight, which the scrolling, update and draw code use for clamping and
 * for choosing a layout. draw borrows the shared font object from ApplicationData, sets its size
 * and color for the call, and puts the size back afterward; it also saves and restores the
 * Graphic2D clip rect around clipped drawing. A blink effect, ticked by update, changes color,
 * size, alignment or text, and StopBlink restores the values that StartBlink saved.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Class for static text ingame
 * 
 */
public class UIStaticText extends UIControll
{
	/**
	 * Drawn behind the text only when the control has no parent panel; null means no image.
	 */
	protected CGTexture texture						= null;
	
	protected AnimationData animData				= new AnimationData();	
	
	/**
	 * Used directly by the single-line and parent-panel draw paths; the multi-line paths draw
	 * m_szLines instead.
	 */
	protected String m_szText						= new String("");
	/**
	 * Bit flags read by draw: 4 puts the x anchor at the left edge, 8 at the right edge, 0x10 puts
	 * the y anchor at the top and 0x20 at the bottom; with none of these set, the anchor is the
	 * center.
	 */
	protected int m_nAlignment						= 3;
	protected int m_nCurrentAnimationFrame			= 0;
	/**
	 * Applied to the shared font only while this control measures or draws, then the previous size
	 * is put back.
	 */
	protected float m_fFontSize						= 30.0f;
	protected Vector<String> m_szLines				= new Vector<String>();
	/**
	 * Decides the draw path: 1 draws m_szText as a single line, and any other value draws
	 * m_szLines.
	 */
	protected int m_nLines							= 1;
	/**
	 * Total block height, equal to the line count times the font height at m_fFontSize;
	 * isScrollersNeeded recomputes it only when m_nLines is not 1.
	 */
	protected float m_fLinesHeight					= 0.0f;
	/**
	 * Distance the text block is scrolled up; draw subtracts it from top in the scrolling layout.
	 */
	protected float m_fMultiLineOffset				= 0;
	protected int m_nFontID							= 0;
	/**
	 * When all four channels are 255 the plain render call is used, otherwise the color render
	 * call.
	 */
	protected int m_nR								= 255;
	protected int m_nG								= 255;
	protected int m_nB								= 255;
	protected int m_nA								= 255;
	
	/**
	 * Honored only by the multi-line paths without a parent panel.
	 */
	protected boolean m_bClipping					= false;
	protected boolean m_bInteractive				= false;
	/**
	 * Letter budget passed to the font render calls after truncating to int, so 5.7 allows 5
	 * letters; the large default lets every letter through.
	 */
	protected float m_fLetterToDraw					= 1000000.0f;

	
    // ------------------------------------------------------------------------
	/**
     *  Ctor
     */
	public UIStaticText() 
	{
        m_nType = 4;
	}
	
    // ------------------------------------------------------------------------
	/**
     *  Ctor
     */
    public UIStaticText(int x, int y, int width, int height, int nID) 
    {
    	// The cast selects the CGTexture constructor, since a bare null would match both the
    	// CGTexture and String overloads.
    	this(x, y, width, height, (CGTexture)null, nID);
    }		
    
    // ------------------------------------------------------------------------
	/**
     *  Ctor
     */
    public UIStaticText(int x, int y, int width, int height, CGTexture texture, int nID) 
    {
    	m_nType 		= 4;
    	controllID 		= nID;
        top 			= y;
        left 			= x;
        this.width  	= width;
        this.height 	= height;
        this.texture 	= texture;
        isSelected 		= false;
        isVisible 		= true;
        isActive 		= true;
    }		
    
    // ------------------------------------------------------------------------
	/**
     *  Ctor
     */
    public UIStaticText(int x, int y, int width, int height, String textureFile, int nID)
    {
        m_nType 		= 4;
        texture 		= TextureManager.CreateFilteredTexture(textureFile);
        top 			= y;
        left 			= x;
        this.width 		= width;
        this.height 	= height;
        controllID 		= nID;
        isSelected 		= false;
        isChecked 		= false;
        isVisible 		= true;
        isActive 		= true;
    }	

    // ------------------------------------------------------------------------
    public void SetLetterToDraw(float fval)
    {
    	m_fLetterToDraw = fval;
    }
    
    // ------------------------------------------------------------------------
    public float GetLetterToDraw()
    {
    	return m_fLetterToDraw;
    }

    // ------------------------------------------------------------------------
    public int GetNLines()
    {
    	return m_nLines;
    }
    
    // ------------------------------------------------------------------------
    public void SetInteractive(boolean bval)
    {
    	m_bInteractive = bval;
    }
    
    // ------------------------------------------------------------------------
    public boolean GetInteractive()
    {
    	return m_bInteractive;
    }    

    // ------------------------------------------------------------------------
    public void SetColor(int r, int g, int b, int a)
    {
    	m_nR = r;
    	m_nG = g;
    	m_nB = b;
    	m_nA = a;
    }
    
    // ------------------------------------------------------------------------
    public void SetClipping(boolean bval)
    {
    	m_bClipping = bval;
    }
    
    // ------------------------------------------------------------------------
    public void SetFontID(int nID)
    {
    	m_nFontID = nID;
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Scroll
     */
    public void Scroll(float fval)
    {
    	// Clamps only in the direction of movement: with m_fLinesHeight 300 and height 200, an
    	// offset of 90 scrolled by +20 becomes 110 and is cut back to the limit of 100.
    	m_fMultiLineOffset += fval;
    	if(fval < 0.0f && m_fMultiLineOffset < 0.0f)
    		m_fMultiLineOffset = 0.0f;
    	else if(fval > 0.0f && m_fMultiLineOffset > m_fLinesHeight-height)
    		m_fMultiLineOffset = m_fLinesHeight-height;
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Set multiline scroll
     */
    public void setMultiLineScrollPos(float fval)
    {
    	// Sets the offset without any clamping, unlike Scroll and the interactive update.
    	m_fMultiLineOffset = fval;
    }    

    // ------------------------------------------------------------------------
	/**
     *  Automatically Scroll
     */
    public void automateScroll(float fval)
    {
    	// Wraps around instead of clamping: with height 200 and m_fLinesHeight 500, the offset
    	// climbs past 500 and then jumps to -200, so the text enters again from below the box.
    	m_fMultiLineOffset += fval;
    	if(m_fMultiLineOffset > m_fLinesHeight)
    	{
    		m_fMultiLineOffset = -height;
    	}
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Scroll is min
     */
    public boolean isScrollMin()
    {
    	return (m_fMultiLineOffset<=0);
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Scroll is max
     */    
    public boolean isScrollMax()
    {
    	// True once the bottom of the text block is within the box, matching the upper clamp used
    	// by Scroll and update.
    	return (m_fMultiLineOffset>=(m_fLinesHeight-height));    	
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Set font size
     */    
    public void setFontSize(float fval)
    {
    	m_fFontSize = fval; 
    	// Only refreshes m_fLinesHeight; the existing lines are not re-wrapped at the new size.
    	isScrollersNeeded();
    }

    // ------------------------------------------------------------------------
	/**
     *  Get font size
     */        
    public float getFontSize()
    {
    	return m_fFontSize;
    }
    
    // ------------------------------------------------------------------------
	/**
     * Check if vertical scrollers in multi line text are needed
     */        
    public boolean isScrollersNeeded()
    {
    	//check if scrollers are needed but only if it's a multi line
    	if(m_nLines == 1) return false;
    	
    	//set font size
    	float old_fontsize = ApplicationData.getFontByID(m_nFontID).GetSize();
    	// The font object is shared, so its size is switched to this control's size only for the
    	// height measurement and restored on both return paths.
    	ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
    	
    	//set lines height
    	m_fLinesHeight = m_szLines.size()*ApplicationData.getFontByID(m_nFontID).GetHeight();
    	// With 5 lines at a font height of 24, m_fLinesHeight is 120, which exceeds a height of
    	// 100 and returns true.
    	if(m_fLinesHeight > height)
    	{
    		//reverse font size changes
        	ApplicationData.getFontByID(m_nFontID).SetSize(old_fontsize);

    		return true;
    	}    	
    	
    	//reverse font size changes
    	ApplicationData.getFontByID(m_nFontID).SetSize(old_fontsize);
    	
    	return false;    
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Get Text
     */
    public String getText()
    {
    	return m_szText;
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Set Text
     */
    public void setText(String szText)
    {
    	// While blinking, new text is dropped, so the blink changes are not overwritten and
    	// StopBlink restores the text saved at StartBlink.
    	if( boolBlink == true ) {
    		return;
    	}
    	
    	internalSetText(szText);
    }
    
    /**
     * Skips the blink guard so the blink code itself can replace the text. The lines are cleared
     * first because the wrapping call fills the given vector, and wrapping uses the current width
     * and font size, so the size must already be set.
     */
    void internalSetText(String szText)
    {
    	//set text and clear lines
    	m_szLines.clear();
    	m_szText = szText;
		
    	//if text is bigger than empty area border insert it as multiline
    	m_nLines = Utils.getEncodedTextLines(m_nFontID,m_szText,m_szLines,m_fFontSize,width);
    	
    	//check if scrollers needed
    	isScrollersNeeded();
    }

    // ------------------------------------------------------------------------
	/**
     *  Add Text as new line
     */    
    public void addText(String szText)
    {
    	// Appends the line as given, without wrapping, and leaves m_szText unchanged; the higher
    	// count moves a single-line control onto the multi-line path.
    	m_szLines.addElement(szText);
    	m_nLines++;
    	
    	//check if scrollers needed
    	isScrollersNeeded();    	
    }
    
    // ------------------------------------------------------------------------
	/**
     *  Set texture 
     */   	
    public void setTexture(CGTexture tex)
    {
    	texture = tex;
    }

    // ------------------------------------------------------------------------
    /**
     * Set Texture
     */
	public void setTexture(String szFileName)
    {
    	texture = TextureManager.CreateFilteredTexture(szFileName);
    }    

	// ------------------------------------------------------------------------
    /**
     * Get animation data
     */
    public AnimationData getAnimationData()
    {
    	return animData;
    }
    	
    // ------------------------------------------------------------------------
	/**
     * Loader
     */    
	public boolean loadFrom(DataInputStream loader)
	{
		// Reads in a fixed order: int ID, four floats truncated to ints for position and size,
		// texture name, four animation ints, two alignment ints, text, then animation tracks. Any
		// exception returns false, and fields read before the failure keep their new values. The
		// text is stored directly, so m_szLines and m_nLines are not rebuilt here.
		boolean success = false;
		
		try {
			controllID 	= loader.readInt();
			left 		= (int) loader.readFloat();
			top 		= (int) loader.readFloat();
			width 		= (int) loader.readFloat();
			height 		= (int) loader.readFloat();
			
			String szFile =  Utils.importString(loader);
			// An empty name keeps the current texture; other names are looked up under "/menu/".
			if(szFile.length() > 0)
				texture = TextureManager.CreateFilteredTexture( "/menu/" + szFile );

			animData.m_nSize 		= loader.readInt();
			animData.m_nGridSizeX	= loader.readInt();
			animData.m_nGridSizeY	= loader.readInt();
			animData.m_nFrameTime	= loader.readInt();
			
			//alignment modes
			int nAlignHorizontal = loader.readInt();
			int nAlignVertical = loader.readInt();
			// Rebuilt from zero: horizontal 1 gives 4, 2 gives 2 and anything else 8; vertical 1
			// gives 0x10, 2 gives 1 and anything else 0x20. For example, horizontal 1 with
			// vertical 3 gives 4|0x20 = 0x24.
			m_nAlignment = 0;
			
			if(nAlignHorizontal == 1)
				m_nAlignment |= 4;
			else if(nAlignHorizontal == 2)
				m_nAlignment |= 2;
			else
				m_nAlignment |= 8;
			
			if(nAlignVertical == 1)
				m_nAlignment |= 0x10;
			else if(nAlignVertical == 2)
				m_nAlignment |= 1;
			else
				m_nAlignment |= 0x20;
			
			//get text
			m_szText = Utils.importString(loader);
			
			//animations
			loadAnimations(loader);
			
			success = true;
		}catch(Exception e) {
			Log.DEBUG_LOG(16, "UIImage loading error!!!");
		}		
		
		return success;
	}	
    
    // ------------------------------------------------------------------------
	/**
     * Render	
     */   
	public void draw()
    {
		if( isVisible == false ) return;
		
		// Layout offsets are added after scaling to screen space, as the DrawRegion and SetClip
		// calls show.
		float yOfs = ownScreen.GetOffsetYForLayout(m_nLayout);
		float xOfs = ownScreen.GetOffsetXForLayout(m_nLayout);

		// A control inside a panel draws only m_szText, clipped to the panel and shifted by the
		// panel's current scroll offset, with no texture, no keyframe movement and no wrapped
		// lines.
		if( m_ParentPanel != null )
		{
			//remember clip rect
			int nClipX = Graphic2D.GetClipX();
			int nClipY = Graphic2D.GetClipY();
			int nClipWidth = Graphic2D.GetClipWidth();
			int nClipHeight = Graphic2D.GetClipHeight();

			//clip rendering to the parent panel
			m_ParentPanel.Clip();

			//render text
			float lx = left+width/2.0f;
			// Starts at the box center; with left 10 and width 100, flag 4 moves lx to 10 and flag
			// 8 moves it to 110.
			float ly = top+height/2.0f;
			
			// 4 = left, 8 = right
			if( ( m_nAlignment & 4 ) > 0 )
				lx = left;
			if( ( m_nAlignment & 8 ) > 0 )
				lx = left+width;
			// 0x10 = top, 0x20 = bottom
			if( ( m_nAlignment & 0x10 ) > 0 )
				ly = top;
			if( ( m_nAlignment & 0x20 ) > 0 )
				ly = top+height;
			
			float old_fontsize = ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			
			// The plain call is made without setting a color, so the font keeps whatever color it
			// last had.
			if( m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
				ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szText, lx - m_ParentPanel.GetCurrentOffsetX(), ly - m_ParentPanel.GetCurrentOffsetY(), m_nAlignment, xOfs, yOfs, (int)m_fLetterToDraw);
			else
			{
				ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
				ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szText, lx - m_ParentPanel.GetCurrentOffsetX(), ly - m_ParentPanel.GetCurrentOffsetY(), m_nAlignment, xOfs, yOfs, (int)m_fLetterToDraw);
			}
			
			ApplicationData.getFontByID(m_nFontID).SetSize(old_fontsize);
			
			//restore clip rect
			Graphic2D.SetClip(nClipX, nClipY, nClipWidth, nClipHeight);
		}
		else
		{
			// Outside a panel, the screen's current animation overwrites left and top with
			// keyframe values sampled once per ANIMATION_KEY_TIME; only the idle animation wraps
			// its frame index.
			int nFrame;
		
			if( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In )
			{
				nFrame = (int)(ownScreen.m_nCurrentAnimationTime / ANIMATION_KEY_TIME);
				left 	= m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				top 	= m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
			}
			else if( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle )
			{
				// Frame count of the idle loop: with a key time of 100 and a last key at 900 ms
				// there are 10 frames, so a time of 1234 gives frame 12 % 10 = 2.
				int nAnimSize = ((int)(m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_nLastKeyTimeInMs / ANIMATION_KEY_TIME))+1;
				nFrame = (int)(ownScreen.m_nCurrentAnimationTime / ANIMATION_KEY_TIME) % nAnimSize;
				left 	= m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				top 	= m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
			}
			if( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out )
			{
				nFrame = (int)(ownScreen.m_nCurrentAnimationTime / ANIMATION_KEY_TIME);
				left 	= m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				top 	= m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
			}	
			
			//draw
			if( texture != null )
			{
				// Picks a cell of a grid sprite sheet: with a 4 by 2 grid, frame 5 gives u 1 and v
				// 1, so the UVs run from 0.25 to 0.5 across and from 0.5 to 1.0 down.
				if(animData.m_nSize > 1)
				{
					//-----------animation---------
					int u = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
					int v = m_nCurrentAnimationFrame / animData.m_nGridSizeX;
					
					float uv_x0 = (float)u / animData.m_nGridSizeX;
					float uv_y0 = (float)v / animData.m_nGridSizeY;
					float uv_x1 = uv_x0 + 1.0f / (animData.m_nGridSizeX);
					float uv_y1 = uv_y0 + 1.0f / (animData.m_nGridSizeY);
					
					Graphic2D.DrawRegion(texture, xOfs+left*UIScreen.m_fScreenScale, yOfs+top*UIScreen.m_fScreenScale, uv_x0, uv_y0, xOfs+(left+width)*UIScreen.m_fScreenScale, yOfs+(top+height)*UIScreen.m_fScreenScale, uv_x1, uv_y1);
					//-----------------------------
				}
				else
				{
					//-----------no animation------
					Graphic2D.DrawRegion(texture, xOfs+left*UIScreen.m_fScreenScale, yOfs+top*UIScreen.m_fScreenScale, 0.0f, 0.0f, xOfs+(left+width)*UIScreen.m_fScreenScale, yOfs+(top+height)*UIScreen.m_fScreenScale, 1.0f, 1.0f);
					//-----------------------------
				}
			}
				
			//render text
			if( m_nLines == 1 )
			{
				// Same anchor rules as the panel path, but with no panel offset subtracted.
				float lx = left+width/2.0f;
				float ly = top+height/2.0f;
				
				if( ( m_nAlignment & 4 ) > 0 )
					lx = left;
				if( ( m_nAlignment & 8 ) > 0 )
					lx = left+width;
				//
				if( ( m_nAlignment & 0x10 ) > 0 )
					ly = top;
				if( ( m_nAlignment & 0x20 ) > 0 )
					ly = top+height;

				float old_fontsize = ApplicationData.getFontByID(m_nFontID).GetSize();
				ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
				
				if( m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
				{
					ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
					ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szText, lx, ly, m_nAlignment, xOfs, yOfs,(int)m_fLetterToDraw);
				}
				else
				{
					ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
					ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szText, lx, ly, m_nAlignment, xOfs, yOfs,(int)m_fLetterToDraw);
				}					
			}
			else
			{				
				// Called every frame, which also refreshes m_fLinesHeight; a block that fits is
				// centered vertically, and one that does not uses the scrolling layout below.
				if(isScrollersNeeded() == false)
				{
					//remember clip rect
					int nClipX = Graphic2D.GetClipX();
					int nClipY = Graphic2D.GetClipY();
					int nClipWidth = Graphic2D.GetClipWidth();
					int nClipHeight = Graphic2D.GetClipHeight();					
					
					//clipping mode
					if( m_bClipping == true )
					{
						// Limits drawing to the control's own scaled screen rectangle.
						Graphic2D.SetClip((int)(left*UIScreen.m_fScreenScale+xOfs),
										  (int)(top*UIScreen.m_fScreenScale +yOfs),
										  (int)(width*UIScreen.m_fScreenScale),
										  (int)(height*UIScreen.m_fScreenScale));
					}
					
					// ------------------------------------------------------------------
					float old_fontsize = ApplicationData.getFontByID(m_nFontID).GetSize();
					ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);

					//find text centered determinant
					int combined_determinant = m_nAlignment;
					// Centers the block: top 0, height 200 and 4 lines of height 30 give 100 - 60
					// = 40, and 40 - 15 = 25 is not above top, so the centered position is kept.
					// When the check fails, text starts at top and alignment switches to a
					// top-anchored variant.
					float linePos = top+height/2.0f - m_nLines*ApplicationData.getFontByID(m_nFontID).GetHeight()/2.0f;
					
					//cap top offset to the top of content box
					if( linePos - ApplicationData.getFontByID(m_nFontID).GetHeight()/2.0f < top )
					{
						linePos = top;

						// Keeps the horizontal flag and replaces the vertical part with 0x10.
						if( ( m_nAlignment & 4 ) != 0)
							combined_determinant = 20;	// top | left
						else if( ( m_nAlignment & 1 ) != 0 )
							combined_determinant = 17;	// top | hcenter
						else if( ( m_nAlignment & 8 ) != 0 )
							combined_determinant = 24;	// top | right
						else
							combined_determinant = 16;	// top
					}
					
					//find horizontal alignment
					float lineOffsetX = left;
					// Bit 1 centers each line, 8 right-aligns it, and otherwise lines start at the
					// left edge.
					if( ( combined_determinant & 1 ) != 0 )
						lineOffsetX = left+width/2.0f;
					else if( ( combined_determinant & 8 ) != 0 )
						lineOffsetX = left+width;					
						
					//render lines of text
					int lettersLeft = (int)m_fLetterToDraw;		
					
					if( m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
					{
						ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
						for(int i = 0; i < m_szLines.size(); ++i)
						{
							ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(i), lineOffsetX, linePos + i*ApplicationData.getFontByID(m_nFontID).GetHeight(), combined_determinant, xOfs, yOfs,lettersLeft);
							lettersLeft -= m_szLines.elementAt(i).length();
						}
					}
					else
					{
						ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
						for(int i = 0; i < m_szLines.size(); ++i)
						{
							ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(i), lineOffsetX, linePos + i*ApplicationData.getFontByID(m_nFontID).GetHeight(), combined_determinant, xOfs, yOfs,lettersLeft);
							lettersLeft -= m_szLines.elementAt(i).length();
						}
					}
					
					ApplicationData.getFontByID(m_nFontID).SetSize(old_fontsize);
					// ------------------------------------------------------------------												
					
					//restore clip rect
					Graphic2D.SetClip(nClipX, nClipY, nClipWidth, nClipHeight);
				}
				else
				{
					//remember clip rect
					int nClipX = Graphic2D.GetClipX();
					int nClipY = Graphic2D.GetClipY();
					int nClipWidth = Graphic2D.GetClipWidth();
					int nClipHeight = Graphic2D.GetClipHeight();					
					
					//clipping mode
					if( m_bClipping == true )
					{
						Graphic2D.SetClip((int)(left*UIScreen.m_fScreenScale+xOfs),
										  (int)(yOfs+(top*UIScreen.m_fScreenScale)),
										  (int)(width*UIScreen.m_fScreenScale),
										  (int)(height*UIScreen.m_fScreenScale));
					}
					
					// ------------------------------------------------------------------
					float old_fontsize = ApplicationData.getFontByID(m_nFontID).GetSize();
					ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);

					//find text centered determinant
					int combined_determinant = m_nAlignment;						
					// Same top-anchored conversion as the capped case above, applied
					// unconditionally here.
					if( ( combined_determinant & 4 ) != 0)
						combined_determinant = 20;	// top | left
					else if( ( combined_determinant & 1 ) != 0 )
						combined_determinant = 17;	// top | hcenter
					else if( ( combined_determinant & 8 ) != 0 )
						combined_determinant = 24;	// top | right
					else
						combined_determinant = 16;	// top
					
					//find starting offset
					float linePos = top - m_fMultiLineOffset;
					
					//find horizontal alignment
					float lineOffsetX = left;
					if( ( combined_determinant & 1 ) != 0 )
						lineOffsetX = left+width/2.0f;
					else if( ( combined_determinant & 8 ) != 0 )
						lineOffsetX = left+width;				
						
					//render lines of text
					int lettersLeft = (int)m_fLetterToDraw;		
					
					if( m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
					{
						for(int i = 0; i < m_szLines.size(); ++i)
						{
							ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(i), lineOffsetX, linePos + i*ApplicationData.getFontByID(m_nFontID).GetHeight(), combined_determinant, xOfs, yOfs,lettersLeft);
							lettersLeft -= m_szLines.elementAt(i).length();
						}
					}
					else
					{
						ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
						for(int i = 0; i < m_szLines.size(); ++i)
						{
							ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(i), lineOffsetX, linePos + i*ApplicationData.getFontByID(m_nFontID).GetHeight(), combined_determinant, xOfs, yOfs,lettersLeft);
							lettersLeft -= m_szLines.elementAt(i).length();
						}
					}
					
					// The shared font size is restored before the clip rect, mirroring the order
					// in which both were set.
					ApplicationData.getFontByID(m_nFontID).SetSize(old_fontsize);
					// ------------------------------------------------------------------						
					
					//restore clip rect
					Graphic2D.SetClip(nClipX, nClipY, nClipWidth, nClipHeight);
				}
			}
		}
    }
	
	//blinking
	boolean boolBlink = false;
	/**
	 * Counts update calls; it increments even when the control is hidden or not blinking.
	 */
	int counter = 0;
	int blinkType;
	/**
	 * Set by update and consumed by BlinkUpdate, so at most one blink step runs per tick.
	 */
	boolean blinkTick = false;
	/**
	 * 0 means no values are saved; StopBlink resets it so the next StartBlink takes a fresh
	 * snapshot.
	 */
	float nativeSize = 0;
	int nativeR;
	int nativeG;
	int nativeB;
	int nativeA;
	/**
	 * Stored in decoded form; it is encoded again when the text is restored.
	 */
	String nativeText = "";
	String myStr = "";
	int txtLen = 0;
	int txtCharCount = 1;
	int nativeAlignment = 3;
	
	/**
	 * Starts blinking effect
	 */
	public void StartBlink() {
		// Type 1 is the space-padding variant.
		StartBlink( 1 );
	}
	
	public void StartBlink(int _type) {
		// A second start while blinking is ignored, so the saved values are never replaced by
		// blinked ones.
		if( boolBlink == true ) {
			return;
		}
		
		boolBlink = true;
		blinkType = _type;
		
		// The text is decoded with hudFont even though rendering uses the font chosen by
		// m_nFontID.
		if( nativeSize == 0 ) 
		{		
			//set initials
			nativeSize = this.getFontSize();
			nativeR = m_nR;
			nativeG = m_nG;
			nativeB = m_nB;
			nativeA = m_nA;
			nativeText = ApplicationData.hudFont.decodeDynamicString(m_szText);
			nativeAlignment = m_nAlignment;
		}				
	}
	
	/**
	 * Stops blinking effect and resets all values
	 */
	public void StopBlink() {
		if( boolBlink == false ) {
			return;
		}
		
		// Restores alignment, size, text and color, then clears the snapshot. StopBlink does
		// nothing when the control is not blinking.
		boolBlink = false;
		m_nAlignment = nativeAlignment;
		// The size comes back first, so the restored text is wrapped at it.
		this.setFontSize(nativeSize);
		internalSetText(ApplicationData.hudFont.encodeDynamicString(nativeText));
		nativeText = "";
		m_nR = nativeR;
		m_nG = nativeG;
		m_nB = nativeB;
		m_nA = nativeA;
		nativeSize = 0;
		myStr = "";
		txtLen = 0;
		txtCharCount = 1;
	}
	
	void BlinkUpdate() { 	
		if( blinkTick == false )
		{
			return;
		}
		
		blinkTick = false;
		
		// Type 1 zeroes red and blue and adds a leading space on each tick. Once the encoded text
		// is longer than 16 characters, it goes back to the saved text with alignment 10; for
		// example, 12 characters reach 17 after five ticks.
		if( blinkType == 1 ) 
		{	
			m_nR = 0;
			m_nB = 0;
			m_nAlignment = 6;
			
			//prepend a space to the current text
			internalSetText(ApplicationData.hudFont.encodeDynamicString(" " + ApplicationData.hudFont.decodeDynamicString(m_szText)));
			
			if( m_szText.length() > 16 ) 
			{			
				internalSetText(ApplicationData.hudFont.encodeDynamicString(nativeText));
				m_nAlignment = 10;
			}
		}
		else if( blinkType == 2 )
		{
			// Cycles the size 20, 30, 40, 50, back to 20; any other size jumps straight to 20.
			m_nR = 0;
			if( m_fFontSize == 20 ) {
				setFontSize(30);
			}
			else if( m_fFontSize == 30 ) {
				setFontSize(40);
			}
			else if( m_fFontSize == 40 ) {
				setFontSize(50);
			}
			else {			
				setFontSize(20);
			}
		}
		else if( blinkType == 3 )
		{
			// Cycles the size 20, 30, 50, 40, back to 20, changing alignment at each step; the 6
			// set first is kept only when the size is 50.
			m_nB = 0;
			m_nG = 0;	
			m_nAlignment = 6;
			if( m_fFontSize == 20 ) {
				setFontSize(30);
				m_nAlignment = 10;
			}
			else if( m_fFontSize == 30 ) {
				setFontSize(50);
				m_nAlignment = 3;
			}
			else if( m_fFontSize == 50 ) {		
				m_nAlignment = 6;
				setFontSize(40);
			}
			else {			
				setFontSize(20);
				m_nAlignment = 3;
			}
		}
	}
	
	// ------------------------------------------------------------------------
	/**
     * Update
     */	
	public void update(int dt)
	{
		// ++counter runs on every call because it comes first in the condition; at 6 it resets and
		// arms a tick. A pending tick is consumed only while the control is visible.
		if( ++counter > 5 && boolBlink == true && blinkTick == false )
		{
			counter = 0;
			blinkTick = true;
		}
		
		if( isVisible == false ) return;
		
		BlinkUpdate();
		
		m_nCurrentAnimationFrame = 0;
		
		//-----------animation---------
		m_nLifeTime += dt;
		// Frame is lifetime divided by frame time, wrapped by frame count: frame time 100, 8
		// frames and lifetime 950 give 9 % 8 = 1. Both values must be nonzero, because integer
		// division by zero throws.
		m_nCurrentAnimationFrame = (m_nLifeTime / animData.m_nFrameTime);
		m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData.m_nSize;
		//-----------------------------	
		
		//multilinescroll
		if(m_bInteractive)
		{
			// Dragging down gives a positive delta, which lowers the offset and moves the text
			// down; the result is clamped to the same range as Scroll.
			m_fMultiLineOffset -= m_fTouchDY;
			if(m_fMultiLineOffset < 0.0f)
				m_fMultiLineOffset = 0.0f;
			else if(m_fMultiLineOffset >= (m_fLinesHeight-height))
				m_fMultiLineOffset = m_fLinesHeight-height;
		}		
	}	
	
	// ------------------------------------------------------------------------
	/**
     * Check touch
     */	
    public boolean checkTouch(int   action, 
    						  int 	pointerID,
    						  int 	x,
    						  int 	y,
    						  int 	size)
    {
    	// Touches are taken only when the control is interactive, visible and active; the box
    	// bounds include its edges.
    	if(m_bInteractive == false)
    		return false;
    	
    	if( isVisible == false || isActive == false )
    		return false;

    	if( x >= left && x <= left+width
    	&&  y >= top  && y <= top+height )
    	{
    		//scroll pane
    		m_fTouchWidthPercent = (x-left) / width;
    		
    		//set delta position
    		if(m_nLastTouchY >= 0)
    			m_fTouchDY = y-m_nLastTouchY;
    		
    		m_nLastTouchY = y;
    		
    		//return true -> for scrollings
    		return true;
    	}    	
    	    	
    	return false;
    }

    public void setAlignment(int align) {
    	
    	// Stores raw flags without re-wrapping, and they take effect on the next draw.
    	m_nAlignment = align;
    	
    }

}
