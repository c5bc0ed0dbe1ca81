package dormerix.graphic3d;

import dormerix.graphic2d.Graphic2D;

import java.nio.FloatBuffer;

/**
 * A flat shadow quad of side 1 on the ground plane (y = 0), centred on its origin. Init builds its
 * vertex buffer (triangle strip).
 */
public class CGShadowPlanar {

	public static FloatBuffer m_fbVertices = null;

	public static void Init() {
		float[] vertices = { -0.5f, 0, -0.5f,   0.5f, 0, -0.5f,   -0.5f, 0, 0.5f,   0.5f, 0, 0.5f };
		m_fbVertices = Graphic2D.CreateFloatBuffer(vertices);
	}
}
