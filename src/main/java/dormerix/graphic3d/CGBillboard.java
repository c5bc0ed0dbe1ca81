package dormerix.graphic3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
		m_fbVertices = CreateFloatBuffer(vertices);
		m_fbTexCoords = CreateFloatBuffer(texCoords);
	}

	protected static FloatBuffer CreateFloatBuffer(float[] values) {
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values);
		fb.position(0);
		return fb;
	}
}
