/*
 * Converts world coordinates into screen rectangles and hands them to Graphic2D for drawing. Every
 * routine multiplies by CGEngine.m_fEngineScale and adds the shared m_fScreenOffsetX/Y. The
 * centered RenderTexture and RenderWorldObject also subtract the CGEngine camera position first;
 * the sub-region overloads do not. RenderWorldObject adds off-screen culling, mirroring and
 * animation-grid cell selection. All state is static, so the camera, scale and offsets must be set
 * before a frame is drawn.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

public class CGEngineRenderer
{
	public CGEngineRenderer()
	{
	}

	public static void Init()
	{
	}

	/**
	 * Draws centered on (x, y) at unit scale by forwarding to the seven-argument overload.
	 */
	public static void RenderTexture(CGTexture texture, float x, float y, float w, float h)
	{
		RenderTexture(texture, x, y, w, h, 0f, 1f);
	}
	
	public static void RenderTexture(CGTexture texture, float x, float y, float w, float h, float alpha, float scale)
	{
		// Worked example: x = 10, camera 4, engine scale 2 and offset 0 give xscreen = (10 - 4) *
		// 2 = 12.
		float xscreen = m_fScreenOffsetX + (x - CGEngine.m_fCameraX)*CGEngine.m_fEngineScale;
		float yscreen = m_fScreenOffsetY + (y - CGEngine.m_fCameraY)*CGEngine.m_fEngineScale;
		
		// draws a scaled rectangle centered on the given world point
		float hw =  0.5f*w*scale;
		float hh =  0.5f*h*scale;
		// Continuing the example with w = 4 and scale 1: hw = 2, so the rectangle spans 12 - 4 = 8
		// to 12 + 4 = 16. The half size is multiplied by the engine scale as well, so the
		// on-screen width is w * scale * engine scale.
		float sx = xscreen - hw*CGEngine.m_fEngineScale; 
		float sy = yscreen - hh*CGEngine.m_fEngineScale;
		
		// Texture coordinates 0,0 to 1,1 sample the whole texture once.
		Graphic2D.DrawRegion(texture, sx, sy , 0, 0, xscreen + hw*CGEngine.m_fEngineScale, yscreen + hh*CGEngine.m_fEngineScale, 1, 1, 0);
	}


	/**
	 * Draws the texture region (sx, sy)-(ex, ey) into a w-by-h rectangle with its top-left at (x,
	 * y). The camera is not subtracted here, so the rectangle stays put as the camera moves.
	 */
	public static void RenderTexture(CGTexture texture, float x, float y, float w, float h, float sx, float sy, float ex, float ey)
	{
		float xscreen = m_fScreenOffsetX + x*CGEngine.m_fEngineScale;
		float yscreen = m_fScreenOffsetY + y*CGEngine.m_fEngineScale;
		Graphic2D.DrawRegion(texture, xscreen, yscreen , sx, sy, xscreen + w*CGEngine.m_fEngineScale, yscreen + h*CGEngine.m_fEngineScale, ex, ey, 0);
	}

	/**
	 * Uses the same placement as the region overload and passes scale for both axes, together with
	 * fAlpha, to DrawRegionScaleRotateAlpha.
	 */
	public static void RenderTextureScaleAlpha(CGTexture texture, float x, float y, float w, float h, float sx, float sy, float ex, float ey, float scale, float fAlpha)
	{
		float xscreen = m_fScreenOffsetX + x*CGEngine.m_fEngineScale;
		float yscreen = m_fScreenOffsetY + y*CGEngine.m_fEngineScale;
		Graphic2D.DrawRegionScaleRotateAlpha(texture, xscreen, yscreen, sx, sy, xscreen + w*CGEngine.m_fEngineScale, yscreen + h*CGEngine.m_fEngineScale, ex, ey, 0, scale, scale, fAlpha);
	}
	
	
	/**
	 * Draws nothing when the first texture is null or the object lies wholly off screen. m_nMirrorMode
	 * picks the flip by swapping texture start and end coordinates.
	 */
	public static void RenderWorldObject(WorldObject wo)
	{
		CGTexture texture = wo.m_Texture[0];
		if(texture == null)
			return;

		// World-to-screen factor applied to every rectangle below.
		float scale = 1;
		scale *= CGEngine.m_fEngineScale;
		

		//First check to see if it is visible
		float x = wo.m_fX + WorldObject.m_fRenderOffsetX - CGEngine.m_fCameraX, y = wo.m_fY - CGEngine.m_fCameraY;

		// Each test rejects one side: the left edge past the screen width, the right edge left of
		// 0, the top below the screen height, or the bottom above 0. Example: with width 800,
		// offset 0 and scale 2, x = 401 puts the left edge at 802, so nothing is drawn.
		if( (m_fScreenOffsetX + x*scale) > (ApplicationData.screenWidth) )
			 return;
		if( (m_fScreenOffsetX + (x + wo.m_fW) * scale) < 0 )
			 return;
		if( (m_fScreenOffsetY + (y) * scale) > (ApplicationData.screenHeight))
			 return;
		if( (m_fScreenOffsetY + (y + wo.m_fH) * scale) < 0)
			return;

		
		// A single-frame object samples the whole texture, 0 to 1 on both axes.
		if (wo.m_nAnimSize <= 1)
		{
			// Swapping u flips horizontally, m_nMirrorMode 2 swaps v, and m_nMirrorMode 3 swaps both.
			if ( wo.m_nMirrorMode == 1 )
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						1, 0, 
						m_fScreenOffsetX + (x + wo.m_fW)*scale,  m_fScreenOffsetY + (y + wo.m_fH)*scale,
						0, 1);
			}
			else if ( wo.m_nMirrorMode == 2 )
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						0, 1, 
						m_fScreenOffsetX + (x + wo.m_fW)*scale,  m_fScreenOffsetY + (y + wo.m_fH)*scale,
						1, 0);
			}
			else if ( wo.m_nMirrorMode == 3 )
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						1, 1, 
						m_fScreenOffsetX + (x + wo.m_fW)*CGEngine.m_fEngineScale,  m_fScreenOffsetY + (y + wo.m_fH)*CGEngine.m_fEngineScale,
						0, 0);
			}
			else
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						0, 0, 
						m_fScreenOffsetX + (x + wo.m_fW)*scale,  m_fScreenOffsetY + (y + wo.m_fH)*scale,
						1, 1);
			}

			
		}
		else
		{
			int nFrame = wo.m_nCurrentFrame;

			float sx= 0, sy=0, ex = 1, ey = 1;

			// pick the current frame's cell from the animation grid
			if ( wo.m_nAnimSize > 1 )
			{
				// Frames are numbered row by row across the grid. Example: a 4x2 grid at frame 5
				// gives column 1 and row 1, so the cell spans u 0.25 to 0.5 and v 0.5 to 1.0.
				int nColumn = nFrame % wo.m_nAnimGridX;
				int nRow = nFrame / wo.m_nAnimGridX;
				sx = (float)nColumn / wo.m_nAnimGridX;
				sy = (float)nRow / wo.m_nAnimGridY;	
				
				ex = sx + 1/(float)wo.m_nAnimGridX;
				ey = sy + 1/(float)wo.m_nAnimGridY;
			}

			// Mirroring swaps the current cell's own bounds in the same way as the single-frame
			// branch, so the flip stays inside the current frame.
			if ( wo.m_nMirrorMode == 1 )
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						ex, sy, 
						m_fScreenOffsetX + (x + wo.m_fW)*scale,  m_fScreenOffsetY + (y + wo.m_fH)*scale,
						sx, ey);
			}
			else if ( wo.m_nMirrorMode == 2 )
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						sx, ey, 
						m_fScreenOffsetX + (x + wo.m_fW)*scale,  m_fScreenOffsetY + (y + wo.m_fH)*scale,
						ex, sy);
			}
			else if ( wo.m_nMirrorMode == 3 )
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						ex, ey, 
						m_fScreenOffsetX + (x + wo.m_fW)*CGEngine.m_fEngineScale,  m_fScreenOffsetY + (y + wo.m_fH)*CGEngine.m_fEngineScale,
						sx, sy);
			}
			else
			{
				Graphic2D.DrawRegion(texture, m_fScreenOffsetX + (x)*scale , m_fScreenOffsetY + (y)*scale,
						sx, sy, 
						m_fScreenOffsetX + (x + wo.m_fW)*scale,  m_fScreenOffsetY + (y + wo.m_fH)*scale,
						ex, ey);
			}
		}
	}
	
	
	/**
	 * Screen-space shift added after scaling to every drawn position; all render methods share it.
	 */
	public static float	m_fScreenOffsetX = 0;
	public static float	m_fScreenOffsetY = 0;	
}
