package dormerix.graphic3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A flat shadow quad of side 1 on the ground plane (y = 0), centred on its origin. Init builds its
 * vertex buffer (triangle strip).
 */
public class CGShadowPlanar {

	public static FloatBuffer m_fbVertices = null;

	public static void Init() {
		float[] vertices = { -0.5f, 0, -0.5f,   0.5f, 0, -0.5f,   -0.5f, 0, 0.5f,   0.5f, 0, 0.5f };
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		m_fbVertices = bb.asFloatBuffer();
		m_fbVertices.put(vertices);
		m_fbVertices.position(0);
	}
}
