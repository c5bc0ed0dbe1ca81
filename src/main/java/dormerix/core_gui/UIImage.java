/*
 * An image control that draws a texture region, either the whole texture or one cell of a
 * sprite-sheet grid. When the control sits in a parent panel it is clipped and shifted by the
 * panel's scroll offset; otherwise it is moved, scaled and rotated by the owning screen's in, idle
 * or out animation keys. update eases an external scale toward its target and picks the grid frame
 * from accumulated lifetime, and draw reads both. loadFrom fills geometry, texture and grid data
 * from a stream, then hands the rest of the stream to loadAnimations for the keys.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UIImage extends UIControll
{

	/**
	 * Target, current and speed of the external scale: update moves current toward target by speed
	 * units per second, and only the unpanelled draw path multiplies by current.
	 */
	protected float m_fExtTargetScale = 1.0f;
	protected float m_fExtCurrentScale = 1.0f;
	protected float m_fExtSpeedScale = 1.0f;
	
	protected String szTextureName = "";
	protected CGTexture texture = null;
	protected AnimationData animData = new AnimationData();
	
	/**
	 * Row-major cell index into the grid, recomputed on every visible update, e.g. frame 5 on a
	 * 4-wide grid is column 1, row 1.
	 */
	protected int m_nCurrentAnimationFrame = 0;

	/**
	 * Padding values are fractions of width and height that trim both the drawn quad and its
	 * texture coordinates; right and bottom default to 1 so the full image is shown.
	 */
	protected float m_fPaddingLeft = 0.0f;
	protected float m_fPaddingRight = 1.0f;
	protected float m_fPaddingTop = 0.0f;
	protected float m_fPaddingBottom = 1.0f;
	
	public UIImage() {
		m_nType = 5;
	}

	/**
	 * Passes no texture, so draw returns early until setTexture supplies one.
	 */
	public UIImage(int left, int top, int width, int height, int id ) {
		this(left, top, width, height, (CGTexture)null, id);
	}

	public UIImage(int left, int top, int width, int height, CGTexture texture, int id ) {
		m_nType = 5;
		this.controllID = id;
		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;
		this.texture = texture;
		this.isSelected = false;
		this.isVisible = true;
		this.isActive = true;
	}
	
	public UIImage(int left, int top, int width, int height, String texName, int id)	{
		m_nType = 5;
		this.texture =  TextureManager.CreateFilteredTexture(texName);
		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;
		this.controllID = id;
		this.isSelected = false;
		this.isChecked = false;
		this.isVisible = true;
		this.isActive = true;
	}

	public void SetExtTargetScale( float fScale )
	{
		m_fExtTargetScale = fScale;
	}

	public float GetExtTargetScale (  )
	{
		return m_fExtTargetScale;
	}

	public void SetExtCurrentScale( float fScale )
	{
		m_fExtCurrentScale = fScale;
	}

	public float GetExtCurrentScale (  )
	{
		return m_fExtCurrentScale;
	}

	public void SetExtScaleSpeedperSec( float fScale )
	{
		m_fExtSpeedScale  = fScale;
	}

	public void setTexture(CGTexture texture)
	{
		this.texture = texture;
	}	
	
	public void setTexture(String texName )
	{
		this.texture = TextureManager.CreateFilteredTexture(texName);
	}
	
	/**
	 * Left and top are kept only inside [0,1], otherwise the old value stays; right and bottom are
	 * stored unchecked.
	 */
	public void setPadding( float propLeft, float propTop, float propRight, float propBottom )
	{
		if( propLeft >= 0.f && propLeft <= 1.f )
			m_fPaddingLeft = propLeft;

		if( propTop >= 0.f && propTop <= 1.f )
			m_fPaddingTop = propTop;

		m_fPaddingRight = propRight;
		m_fPaddingBottom = propBottom;
	}

	public AnimationData getAnimationData()
	{
		return animData;
	}
	
	public void draw() {
				
		if(!isVisible) return;
		if(texture == null) return;
				
		float ox = ownScreen.GetOffsetXForLayout(m_nLayout);
		float oy = ownScreen.GetOffsetYForLayout(m_nLayout);		
		
		// Panel path: clipped, offset by the panel's scroll and never animated or externally
		// scaled.
		if( m_ParentPanel != null )
		{
			m_ParentPanel.Clip();
			
			float _left = left - m_ParentPanel.GetCurrentOffsetX();
			float _top = top - m_ParentPanel.GetCurrentOffsetY(); 
					
			float pl = width * m_fPaddingLeft;
			float pr = width * m_fPaddingRight;
			float pt = height * m_fPaddingTop;
			float pb = height * m_fPaddingBottom;

			float ul = 0;
			float vt = 0;
			float ur = 0;
			float vb = 0;

			if(animData.m_nSize > 1)
			{				
				int fX = m_nCurrentAnimationFrame%animData.m_nGridSizeX ;
				int fY = m_nCurrentAnimationFrame/animData.m_nGridSizeX ;
				
				// Texture coordinates are the cell origin plus padding shrunk to one cell; grid
				// 4x2, frame 5, default padding gives u 0.25..0.5, v 0.5..1.0.
				ul = ((float)fX/ animData.m_nGridSizeX)+m_fPaddingLeft/ animData.m_nGridSizeX;
				vt = ((float)fY/ animData.m_nGridSizeY)+m_fPaddingTop/ animData.m_nGridSizeY;
				ur = ((float)fX/ animData.m_nGridSizeX)+m_fPaddingRight/ animData.m_nGridSizeX;
				vb = ((float)fY/ animData.m_nGridSizeY)+m_fPaddingBottom/ animData.m_nGridSizeY;			
			}
			else
			{
				ul = m_fPaddingLeft;
				vt = m_fPaddingTop;
				ur = m_fPaddingRight;
				vb = m_fPaddingBottom;
			}

			// Rendering happens only if the clipped quad has something visible, but UnClip runs
			// either way so the panel's clip is always released before returning.
			int visible = Graphic2D.CreateClippedGood(
					ox + (_left + pl)*UIScreen.m_fScreenScale, 
					oy + (_top + pt)* UIScreen.m_fScreenScale, 
					ul, 
					vt, 
					ox + (_left + pr)*UIScreen.m_fScreenScale, 
					oy + (_top + pb)* UIScreen.m_fScreenScale, 
					ur, 
					vb);
			
			if(visible>0) Graphic2D.Render(texture);
			m_ParentPanel.UnClip();
			return;
		}
		
		float fScaleX = 1.0f;
		float fScaleY = 1.0f;
		float fAngle = 0.0f;
		
			// animation keys are sampled every 33.33 ms
			if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In){
				
				// Key index is elapsed animation time divided by key time, with no wrap, so the in
				// animation's key arrays must cover its whole duration.
				int i = (int)(ownScreen.m_nCurrentAnimationTime/ANIMATION_KEY_TIME);
						
				this.left = this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				this.top = this.m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fScaleX = this.m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fScaleY = this.m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fAngle = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			}
			else if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle){

				int i = (int)(ownScreen.m_nCurrentAnimationTime/ANIMATION_KEY_TIME);
				
				// Idle keys loop by wrapping modulo m_nIdleMaxKeyIndex, which must be positive.
				i = i%this.m_nIdleMaxKeyIndex;
				
				this.left = this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				this.top = this.m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fScaleX = this.m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fScaleY = this.m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fAngle = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			}
			else{
				
				// Screens in any other state get an identity transform at the current position.
				fAngle = 0;
				fScaleX = 1.0f;
				fScaleY = 1.0f;				
			}
			
			// Checked after the chain, so for the out animation the else branch first resets to
			// identity and this block then overwrites it with out keys.
			if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out){
				int i = (int)(ownScreen.m_nCurrentAnimationTime/ANIMATION_KEY_TIME);				
				this.left = this.m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				this.top = this.m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fScaleX = this.m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fScaleY = this.m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[i];
				fAngle = this.m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[i];
			}
	
			// A negative key scale is treated as 1.
			fScaleX = (fScaleX < 0)?1:fScaleX;
			fScaleY = (fScaleY < 0)?1:fScaleY;
			
			fScaleX *= m_fExtCurrentScale;
			fScaleY *= m_fExtCurrentScale;
			
			float pl = width * m_fPaddingLeft;
			float pr = width * m_fPaddingRight;
			float pt = height * m_fPaddingTop;
			float pb = height * m_fPaddingBottom;
			
			if(animData.m_nSize > 1)
			{
				int fX = m_nCurrentAnimationFrame%animData.m_nGridSizeX ;
				int fY = m_nCurrentAnimationFrame/animData.m_nGridSizeX ;
				
				float ul = ((float)fX/ animData.m_nGridSizeX)+m_fPaddingLeft/ animData.m_nGridSizeX;
				float vt = ((float)fY/ animData.m_nGridSizeY)+m_fPaddingTop/ animData.m_nGridSizeY;
				float ur = ((float)fX/ animData.m_nGridSizeX)+m_fPaddingRight/ animData.m_nGridSizeX;
				float vb = ((float)fY/ animData.m_nGridSizeY)+m_fPaddingBottom/ animData.m_nGridSizeY;
				
				// The key angle is in degrees and is converted to radians with pi taken as 3.1415.
				Graphic2D.DrawRegionScaleRotateAlpha(texture,
						ox + (left + pl)  * UIScreen.m_fScreenScale,
						oy + (top + pt) * UIScreen.m_fScreenScale,
						ul,
						vt,
						ox + (left + pr)* UIScreen.m_fScreenScale,
						oy + (top + pb)* UIScreen.m_fScreenScale,
						ur, 
						vb,
						fAngle * 3.1415f/180f, 
						fScaleX,
						fScaleY,
						m_fAlpha);

			}
			else{
		
				Graphic2D.DrawRegionScaleRotateAlpha(texture,
						ox + (left + pl)  * UIScreen.m_fScreenScale,
						oy + (top + pt) * UIScreen.m_fScreenScale,
						m_fPaddingLeft,
						m_fPaddingTop,
						ox + (left + pr)* UIScreen.m_fScreenScale,
						oy + (top + pb)* UIScreen.m_fScreenScale,
						m_fPaddingRight, 
						m_fPaddingBottom,
						fAngle * 3.1415f/180f, 
						fScaleX,
						fScaleY,
						m_fAlpha);

				}
		
	}
	
	/**
	 * Moves the external scale toward its target by speed times elapsed seconds, clamped so it
	 * never overshoots: current 1.0, target 1.5, speed 2 per second, steps of 100 ms give 1.2,
	 * 1.4, then 1.5.
	 */
	public void update(int elapsedTime) {

		
		if( m_fExtCurrentScale > m_fExtTargetScale )
		{
			m_fExtCurrentScale -= m_fExtSpeedScale * elapsedTime / 1000.f;
			if( m_fExtCurrentScale < m_fExtTargetScale )
				m_fExtCurrentScale = m_fExtTargetScale;
		}
		else if( m_fExtCurrentScale < m_fExtTargetScale )
		{
			m_fExtCurrentScale += m_fExtSpeedScale * elapsedTime / 1000.f;
			if( m_fExtCurrentScale > m_fExtTargetScale )
				m_fExtCurrentScale = m_fExtTargetScale;
		}
		
		// Scale easing runs even while hidden; particles and frame advance only when visible.
		if(!isVisible) return;
		
		this.StepParticles();
		
		
		m_nCurrentAnimationFrame = 0;
		m_nLifeTime += elapsedTime;

		// Frame is lifetime over frame time, wrapped by frame count; lifetime 450, frame time 100,
		// size 4 gives 4 % 4 = 0. Both divisors must be nonzero before update runs.
		m_nCurrentAnimationFrame = m_nLifeTime/animData.m_nFrameTime ;
		m_nCurrentAnimationFrame %= animData.m_nSize;
	}

	
	/**
	 * Reads id, four floats truncated to int, texture name, then four grid ints, in that exact
	 * order. Any exception returns false, leaving whatever fields were already read.
	 */
	public boolean loadFrom( DataInputStream stream )
	{

		boolean bRet = true;
		try{
			this.controllID = stream.readInt();
					
			left 	= (int)stream.readFloat();
			top 	= (int)stream.readFloat();
			width 	= (int)stream.readFloat();
			height	= (int)stream.readFloat();
			
			String szName = Utils.importString(stream);
			// An empty name keeps the current texture; other names are looked up under the /menu/
			// prefix.
			if( szName.length() > 0 ) texture = TextureManager.CreateFilteredTexture("/menu/" + szName );
			szTextureName = szName;
			
			animData.m_nSize = stream.readInt();
			animData.m_nGridSizeX = stream.readInt();
			animData.m_nGridSizeY = stream.readInt();
			animData.m_nFrameTime = stream.readInt();
			
			loadAnimations(stream);

		}
		catch( Exception e )
		{
			Log.DEBUG_LOG( 16, "UIImage loading error!!!" );
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Never reports a touch, so the image never handles touch input.
	 */
	public boolean checkTouch(int px, int py, int ox, int oy, int type) {
		return false;
	}

	public float getWidth()
	{
		return width;
	}
	
	public float getHeight()
	{
		return height;
	}

	public float getTop()
	{
		return top;
	}
	
	public float getLeft()
	{
		return left;
	}
	public String getTextureName()
	{
		return szTextureName;
	}

}
