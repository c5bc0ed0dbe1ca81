package dormerix.project_gameplay;

import dormerix.graphic2d.Graphic2D;

import java.nio.FloatBuffer;

/**
 * A unit quad from (0,0) to (1,1), top-left origin, as a triangle strip with texture coordinates
 * over the whole texture. Init builds the buffers.
 */
public class Plane2D {

	public static FloatBuffer m_fbVertices = null;
	public static FloatBuffer m_fbTexCoords = null;

	public static void Init() {
		float[] quad = { 0, 0,   1, 0,   0, 1,   1, 1 };
		m_fbVertices = Graphic2D.CreateFloatBuffer(quad);
		m_fbTexCoords = Graphic2D.CreateFloatBuffer(quad);
	}
}
