package dormerix.project_gameplay;

import java.util.Vector;

/**
 * The object templates of the loaded world map (WorldMap.Load fills it).
 */
public class TmpWorldObjectsDataBase
{
	public static Vector<TmpWorldObject> m_arrObjects = new Vector<TmpWorldObject>();

	/**
	 * Returns the template with that id, or null.
	 */
	public static TmpWorldObject GetByID(int nID)
	{
		for (int i = 0; i < m_arrObjects.size(); i++)
			if (m_arrObjects.elementAt(i).m_nID == nID)
				return m_arrObjects.elementAt(i);
		return null;
	}
}
