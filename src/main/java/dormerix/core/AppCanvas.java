package dormerix.core;

import dormerix.graphic3d.CGCamera;

/**
 * The drawing surface as the engine sees it: the GL surface, whose size OpenGLRenderer stores in
 * CGCamera on every surface change.
 */
public class AppCanvas
{
	public int getWidth()
	{
		return CGCamera.m_nViewDX;
	}

	public int getHeight()
	{
		return CGCamera.m_nViewDY;
	}
}
