package dormerix.core_gui;

/**
 * Sprite-sheet animation of a control texture: m_nSize frames laid out row-major on an
 * m_nGridSizeX x m_nGridSizeY grid, each shown for m_nFrameTime ms. A still picture is 1, 1, 1
 * with any frame time above 0.
 */
public class AnimationData
{
	public int m_nSize			= 1;
	public int m_nGridSizeX		= 1;
	public int m_nGridSizeY		= 1;
	public int m_nFrameTime		= 1000;
}
