package dormerix.graphic3d;

import dormerix.graphic2d.Graphic2D;

import java.nio.FloatBuffer;

/**
 * A camera-facing quad of side 1 centred on its origin. Init builds its vertex and texture
 * coordinate buffers (triangle strip).
 */
public class CGBillboard {

	public static FloatBuffer m_fbVertices = null;
	public static FloatBuffer m_fbTexCoords = null;

	public static void Init() {
		float[] vertices = { -0.5f, -0.5f, 0,   0.5f, -0.5f, 0,   -0.5f, 0.5f, 0,   0.5f, 0.5f, 0 };
		float[] texCoords = { 0, 1,   1, 1,   0, 0,   1, 0 };
		m_fbVertices = Graphic2D.CreateFloatBuffer(vertices);
		m_fbTexCoords = Graphic2D.CreateFloatBuffer(texCoords);
	}
}
