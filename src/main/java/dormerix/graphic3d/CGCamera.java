package dormerix.graphic3d;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 3D camera: a perspective projection over the view and a look-at from the camera position
 * to the target, with +y up.
 */
public class CGCamera {

	// Положение камеры
	public static float m_fCameraX = 0;
	public static float m_fCameraY = 0;
	public static float m_fCameraZ = 0;
	// Точка, на которую смотрит камера
	public static float m_fTargetX = 0;
	public static float m_fTargetY = 0;
	public static float m_fTargetZ = 1;

	// Размер области вывода в пикселях
	public static int m_nViewDX = 0;
	public static int m_nViewDY = 0;
	public static int m_nViewRectMaxX = 0;
	public static int m_nViewRectMaxY = 0;

	// Угол обзора по вертикали (градусы) и плоскости отсечения
	protected static float m_fFOV = 60;
	protected static float m_fNearPlane = 1;
	protected static float m_fFarPlane = 500;

	public static void SetFOV(float fov) {
		m_fFOV = fov;
	}

	public static void SetNearPlane(float near) {
		m_fNearPlane = near;
	}

	public static void SetFarPlane(float far) {
		m_fFarPlane = far;
	}

	/**
	 * Viewport over m_nViewDX x m_nViewDY, perspective projection from the FOV and planes, and the
	 * look-at as the modelview matrix.
	 */
	public static void SetupCamera(GL10 gl) {
		gl.glViewport(0, 0, m_nViewDX, m_nViewDY);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		float aspect = (m_nViewDY > 0) ? (float)m_nViewDX / (float)m_nViewDY : 1.0f;
		GLU.gluPerspective(gl, m_fFOV, aspect, m_fNearPlane, m_fFarPlane);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, m_fCameraX, m_fCameraY, m_fCameraZ, m_fTargetX, m_fTargetY, m_fTargetZ, 0, 1, 0);
	}
}
