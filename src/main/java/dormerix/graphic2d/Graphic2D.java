package dormerix.graphic2d;

import dormerix.graphic3d.CGCamera;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2D drawing over GL ES 1.x in screen pixels: origin top-left, y down.
 *
 * Colour: SetColor sets the fill colour of FillRect(x, y, w, h) and also the GL colour. DrawRegion
 * and Render leave the GL colour as it is, so whatever SetColor or a direct glColor4f set before
 * them tints the texture. The calls that bring their own colour (FillRect with r, g, b, a,
 * ClearScreen, DrawRegionScaleRotateAlpha) put the GL colour back to opaque white afterwards.
 *
 * Clip: SetClip keeps a rectangle in screen pixels and applies it with glScissor while a 2D view
 * is prepared. CreateClippedGood also clips its quad and texture coordinates by geometry.
 */
public class Graphic2D {

	// Текущая область отсечения
	protected static int m_nClipX = 0;
	protected static int m_nClipY = 0;
	protected static int m_nClipWidth = 0;
	protected static int m_nClipHeight = 0;

	// Цвет заливки (SetColor)
	protected static float m_fColorR = 0.0f;
	protected static float m_fColorG = 0.0f;
	protected static float m_fColorB = 0.0f;

	// Высота текущего 2D вида (для glScissor, у которого начало внизу)
	protected static int m_nViewHeight = 0;
	protected static boolean m_b2DView = false;

	// Вершины и текстурные координаты одного четырёхугольника (triangle strip)
	protected static FloatBuffer m_fbVertices = CreateFloatBuffer(8);
	protected static FloatBuffer m_fbTexCoords = CreateFloatBuffer(8);

	// Результат CreateClippedGood для следующего Render
	protected static float[] m_arrClipped = new float[8];
	protected static boolean m_bClippedReady = false;

	protected static FloatBuffer CreateFloatBuffer(int nFloats) {
		ByteBuffer bb = ByteBuffer.allocateDirect(nFloats * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}

	/**
	 * A direct, native-order buffer holding values, positioned at 0, as GL vertex arrays need.
	 */
	public static FloatBuffer CreateFloatBuffer(float[] values) {
		FloatBuffer fb = CreateFloatBuffer(values.length);
		fb.put(values);
		fb.position(0);
		return fb;
	}

	/**
	 * Orthographic projection over w x h pixels with the origin at the top-left and y pointing
	 * down; depth test and culling off, blending on, the clip rectangle applied.
	 */
	public static void Prepare2DView(int w, int h) {
		GL10 gl = OpenGLRenderer.GL;
		m_nViewHeight = h;
		m_b2DView = true;

		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, h, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(false);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		ApplyClip();
	}

	/**
	 * Ends the 2D pass: the scissor test is switched off so the next frame's clear and 3D pass
	 * cover the whole surface.
	 */
	public static void FlushGraphics() {
		GL10 gl = OpenGLRenderer.GL;
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDepthMask(true);
		gl.glFlush();
		m_b2DView = false;
	}

	/**
	 * Replaces the clip rectangle (screen pixels, top-left origin).
	 */
	public static void SetClip(int x, int y, int w, int h) {
		m_nClipX = x;
		m_nClipY = y;
		m_nClipWidth = w;
		m_nClipHeight = h;
		if (m_b2DView)
			ApplyClip();
	}

	protected static void ApplyClip() {
		GL10 gl = OpenGLRenderer.GL;
		int viewHeight = m_nViewHeight > 0 ? m_nViewHeight : CGCamera.m_nViewDY;
		int w = m_nClipWidth < 0 ? 0 : m_nClipWidth;
		int h = m_nClipHeight < 0 ? 0 : m_nClipHeight;
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// glScissor counts rows from the bottom
		gl.glScissor(m_nClipX, viewHeight - (m_nClipY + h), w, h);
	}

	public static int GetClipX() {
		return m_nClipX;
	}

	public static int GetClipY() {
		return m_nClipY;
	}

	public static int GetClipWidth() {
		return m_nClipWidth;
	}

	public static int GetClipHeight() {
		return m_nClipHeight;
	}

	/**
	 * 0xRRGGBB, opaque. Used by FillRect(x, y, w, h) and as the tint of the following DrawRegion.
	 */
	public static void SetColor(int rgb) {
		m_fColorR = ((rgb >> 16) & 0xff) / 255.0f;
		m_fColorG = ((rgb >> 8) & 0xff) / 255.0f;
		m_fColorB = (rgb & 0xff) / 255.0f;
		OpenGLRenderer.GL.glColor4f(m_fColorR, m_fColorG, m_fColorB, 1.0f);
	}

	/**
	 * Fills with the colour of the last SetColor (black before any).
	 */
	public static void FillRect(float x, float y, float w, float h) {
		FillRectColor(x, y, w, h, m_fColorR, m_fColorG, m_fColorB, 1.0f);
	}

	/**
	 * r, g, b from 0 to 255, a from 0 to 1.
	 */
	public static void FillRect(float x, float y, float w, float h, int r, int g, int b, float a) {
		FillRectColor(x, y, w, h, r / 255.0f, g / 255.0f, b / 255.0f, a);
	}

	/**
	 * r, g, b and a from 0 to 255.
	 */
	public static void FillRect(float x, float y, float w, float h, int r, int g, int b, int a) {
		FillRectColor(x, y, w, h, r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
	}

	/**
	 * Blends a 0xAARRGGBB colour over the rectangle; 0x88000000 darkens by about half.
	 */
	public static void ClearScreen(int x, int y, int w, int h, int argb) {
		FillRectColor(x, y, w, h,
				((argb >> 16) & 0xff) / 255.0f,
				((argb >> 8) & 0xff) / 255.0f,
				(argb & 0xff) / 255.0f,
				((argb >>> 24) & 0xff) / 255.0f);
	}

	/**
	 * The low 32 bits are the 0xAARRGGBB colour, so -2013265920L is the same as 0x88000000.
	 */
	public static void ClearScreen(int x, int y, int w, int h, long argb) {
		ClearScreen(x, y, w, h, (int)argb);
	}

	protected static void FillRectColor(float x, float y, float w, float h, float r, float g, float b, float a) {
		GL10 gl = OpenGLRenderer.GL;
		SetQuad(m_fbVertices, x, y, x + w, y + h);

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(r, g, b, a);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fbVertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Draws the texture region u0,v0..u1,v1 (over the image, 0..1; swapped values mirror) onto the
	 * screen rectangle x0,y0..x1,y1 in the current GL colour.
	 */
	public static void DrawRegion(CGTexture tex, float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1) {
		SetQuad(m_fbVertices, x0, y0, x1, y1);
		SetQuad(m_fbTexCoords, tex.GetU(u0), tex.GetV(v0), tex.GetU(u1), tex.GetV(v1));
		DrawTexturedQuad(tex);
	}

	/**
	 * As DrawRegion, rotated by nAngle degrees (clockwise on screen) about the rectangle's centre.
	 */
	public static void DrawRegion(CGTexture tex, float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1, int nAngle) {
		if (nAngle == 0) {
			DrawRegion(tex, x0, y0, u0, v0, x1, y1, u1, v1);
			return;
		}
		DrawTransformed(tex, x0, y0, u0, v0, x1, y1, u1, v1, (float)nAngle, 1.0f, 1.0f);
	}

	/**
	 * As DrawRegion, scaled by sx, sy and rotated by angle (radians, clockwise on screen) about the
	 * rectangle's centre, in white with the given alpha (0..1).
	 */
	public static void DrawRegionScaleRotateAlpha(CGTexture tex, float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1, float angle, float sx, float sy, float alpha) {
		GL10 gl = OpenGLRenderer.GL;
		gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
		DrawTransformed(tex, x0, y0, u0, v0, x1, y1, u1, v1, (float)Math.toDegrees(angle), sx, sy);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	protected static void DrawTransformed(CGTexture tex, float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1, float fDegrees, float sx, float sy) {
		GL10 gl = OpenGLRenderer.GL;
		float cx = (x0 + x1) * 0.5f;
		float cy = (y0 + y1) * 0.5f;
		float hw = (x1 - x0) * 0.5f;
		float hh = (y1 - y0) * 0.5f;

		SetQuad(m_fbVertices, -hw, -hh, hw, hh);
		SetQuad(m_fbTexCoords, tex.GetU(u0), tex.GetV(v0), tex.GetU(u1), tex.GetV(v1));

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glTranslatef(cx, cy, 0);
		// with y down, a positive angle about +z turns clockwise on screen
		gl.glRotatef(fDegrees, 0, 0, 1);
		gl.glScalef(sx, sy, 1);
		DrawTexturedQuad(tex);
		gl.glPopMatrix();
	}

	/**
	 * Clips the quad x0,y0..x1,y1 with texture region u0,v0..u1,v1 to the clip rectangle; the
	 * texture coordinates are cut in proportion. The result is kept for the next Render. Returns 1
	 * when something is left, 0 when the quad lies wholly outside (Render then draws nothing).
	 */
	public static int CreateClippedGood(float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1) {
		m_bClippedReady = false;

		// sort so that x0 < x1 and y0 < y1, the texture coordinates go along
		if (x1 < x0) {
			float t = x0; x0 = x1; x1 = t;
			t = u0; u0 = u1; u1 = t;
		}
		if (y1 < y0) {
			float t = y0; y0 = y1; y1 = t;
			t = v0; v0 = v1; v1 = t;
		}

		float cx0 = m_nClipX;
		float cy0 = m_nClipY;
		float cx1 = m_nClipX + m_nClipWidth;
		float cy1 = m_nClipY + m_nClipHeight;

		float nx0 = Math.max(x0, cx0);
		float ny0 = Math.max(y0, cy0);
		float nx1 = Math.min(x1, cx1);
		float ny1 = Math.min(y1, cy1);

		if (nx1 <= nx0 || ny1 <= ny0)
			return 0;

		float w = x1 - x0;
		float h = y1 - y0;
		// A quad of zero width or height is cut away above, so w and h are positive here
		float nu0 = u0 + (u1 - u0) * (nx0 - x0) / w;
		float nu1 = u0 + (u1 - u0) * (nx1 - x0) / w;
		float nv0 = v0 + (v1 - v0) * (ny0 - y0) / h;
		float nv1 = v0 + (v1 - v0) * (ny1 - y0) / h;

		m_arrClipped[0] = nx0;
		m_arrClipped[1] = ny0;
		m_arrClipped[2] = nu0;
		m_arrClipped[3] = nv0;
		m_arrClipped[4] = nx1;
		m_arrClipped[5] = ny1;
		m_arrClipped[6] = nu1;
		m_arrClipped[7] = nv1;
		m_bClippedReady = true;
		return 1;
	}

	/**
	 * Draws the quad kept by the last CreateClippedGood with this texture; nothing when that quad
	 * was clipped away.
	 */
	public static void Render(CGTexture tex) {
		if (!m_bClippedReady)
			return;
		DrawRegion(tex, m_arrClipped[0], m_arrClipped[1], m_arrClipped[2], m_arrClipped[3],
				m_arrClipped[4], m_arrClipped[5], m_arrClipped[6], m_arrClipped[7]);
	}

	/**
	 * Corners in triangle strip order: (x0,y0), (x1,y0), (x0,y1), (x1,y1).
	 */
	protected static void SetQuad(FloatBuffer fb, float x0, float y0, float x1, float y1) {
		fb.position(0);
		fb.put(x0); fb.put(y0);
		fb.put(x1); fb.put(y0);
		fb.put(x0); fb.put(y1);
		fb.put(x1); fb.put(y1);
		fb.position(0);
	}

	protected static void DrawTexturedQuad(CGTexture tex) {
		GL10 gl = OpenGLRenderer.GL;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		tex.Activate();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fbVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fbTexCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
