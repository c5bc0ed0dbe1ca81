package dormerix.project_gameplay;

/**
 * An object template of the world map. WorldObject.Load copies these fields into each object
 * made from it; m_nID is the id objects name it by.
 */
public class TmpWorldObject
{
	public int m_nID = 0;
	public String m_szTextureName = "";
	public String m_szTexture2Name = "";
	public int m_fW, m_fH;
	public int m_nMirrored = 0;
	public int m_nAnimSize = 1;
	public int m_nAnimGridX = 1, m_nAnimGridY = 1;
	public int m_nAnimFrameTime = 40;
	public int m_nAnimStopDelay = 0;
	public int m_nStartFrame = 0;
	public float m_fMoveByX = 0.0f;
	public int m_nCollisionID = -1;
	public int m_nHideCollisionObject = 0;
	public int m_nStayOnLastFrame = 0;
	public float[] m_arrParams = new float[5];
}
