package dormerix.graphic3d;

import java.nio.FloatBuffer;
import java.util.Hashtable;

/**
 * Keeps the loaded meshes' vertex buffers by name. Init empties the table.
 */
public class CGMeshManager {

	// Вершины загруженных мешей по имени
	protected static Hashtable<String, FloatBuffer> m_Meshes = new Hashtable<String, FloatBuffer>();

	public static void Init() {
		m_Meshes.clear();
	}
}
