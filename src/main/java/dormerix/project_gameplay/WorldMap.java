package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The level's world: object templates and the objects placed from them. The data (map1.lrs) is
 * big-endian:
 *   int template count, then per template: int id, string texture, string texture 2, int w, h,
 *     mirrored, anim size, anim grid x, anim grid y, anim frame time, anim stop delay,
 *     start frame, float move by x, int collision id, hide collision object, stay on last frame,
 *     float params[5];
 *   int object count, then per object: int template id, then what WorldObject.Load reads
 *     (int x, y, two strings).
 * A string is an int byte count and that many bytes, as WorldObject reads its own.
 */
public class WorldMap
{
	public Vector<WorldObject> m_arrObjects = new Vector<WorldObject>();

	/**
	 * The objects sorted by GeneratePieces into strips m_nPieceSize wide: strip i holds the
	 * objects whose x lies in [i * m_nPieceSize, (i + 1) * m_nPieceSize), strip 0 also those left
	 * of 0.
	 */
	public Vector<WorldObject>[] m_arrPieces = null;
	public int m_nPieceSize = 0;

	public WorldMap()
	{
	}

	public void Load(DataInputStream dis) throws IOException
	{
		TmpWorldObjectsDataBase.m_arrObjects.removeAllElements();
		m_arrObjects.removeAllElements();

		int nTemplates = dis.readInt();
		for (int i = 0; i < nTemplates; i++)
		{
			TmpWorldObject tmp = new TmpWorldObject();
			tmp.m_nID = dis.readInt();
			tmp.m_szTextureName = ReadString(dis);
			tmp.m_szTexture2Name = ReadString(dis);
			tmp.m_fW = dis.readInt();
			tmp.m_fH = dis.readInt();
			tmp.m_nMirrored = dis.readInt();
			tmp.m_nAnimSize = dis.readInt();
			tmp.m_nAnimGridX = dis.readInt();
			tmp.m_nAnimGridY = dis.readInt();
			tmp.m_nAnimFrameTime = dis.readInt();
			tmp.m_nAnimStopDelay = dis.readInt();
			tmp.m_nStartFrame = dis.readInt();
			tmp.m_fMoveByX = dis.readFloat();
			tmp.m_nCollisionID = dis.readInt();
			tmp.m_nHideCollisionObject = dis.readInt();
			tmp.m_nStayOnLastFrame = dis.readInt();
			for (int j = 0; j < 5; j++)
				tmp.m_arrParams[j] = dis.readFloat();
			TmpWorldObjectsDataBase.m_arrObjects.addElement(tmp);
		}

		int nObjects = dis.readInt();
		for (int i = 0; i < nObjects; i++)
		{
			int nTmpObjID = dis.readInt();
			WorldObject wo = new WorldObject();
			wo.id = WorldObject.nID++;
			if (wo.Load(dis, nTmpObjID) == 1)
				m_arrObjects.addElement(wo);
		}
	}

	/**
	 * Sorts the objects into strips nPieceSize wide by their x (see m_arrPieces).
	 */
	@SuppressWarnings("unchecked")
	public void GeneratePieces(int nPieceSize)
	{
		m_nPieceSize = nPieceSize;

		int nMaxX = 0;
		for (int i = 0; i < m_arrObjects.size(); i++)
			if (m_arrObjects.elementAt(i).m_fX > nMaxX)
				nMaxX = m_arrObjects.elementAt(i).m_fX;

		int nPieces = nMaxX / nPieceSize + 1;
		m_arrPieces = new Vector[nPieces];
		for (int i = 0; i < nPieces; i++)
			m_arrPieces[i] = new Vector<WorldObject>();

		for (int i = 0; i < m_arrObjects.size(); i++)
		{
			WorldObject wo = m_arrObjects.elementAt(i);
			int nPiece = wo.m_fX > 0 ? wo.m_fX / nPieceSize : 0;
			m_arrPieces[nPiece].addElement(wo);
		}
	}

	protected static String ReadString(DataInputStream dis) throws IOException
	{
		int nChar = dis.readInt();
		if (nChar <= 0)
			return "";
		char[] szChar = new char[nChar];
		for (int i = 0; i < nChar; i++)
			szChar[i] = (char)dis.readByte();
		return new String(szChar);
	}
}
