package dormerix.project_gameplay;

import dormerix.graphic2d.Graphic2D;

import java.nio.FloatBuffer;

/**
 * A unit quad centred on the origin, from (-0.5,-0.5) to (0.5,0.5), as a triangle strip with
 * texture coordinates over the whole texture, for drawing about a centre. Init builds the
 * buffers.
 */
public class Plane2DCenter {

	public static FloatBuffer m_fbVertices = null;
	public static FloatBuffer m_fbTexCoords = null;

	public static void Init() {
		float[] quad = { -0.5f, -0.5f,   0.5f, -0.5f,   -0.5f, 0.5f,   0.5f, 0.5f };
		float[] texCoords = { 0, 0,   1, 0,   0, 1,   1, 1 };
		m_fbVertices = Graphic2D.CreateFloatBuffer(quad);
		m_fbTexCoords = Graphic2D.CreateFloatBuffer(texCoords);
	}
}
