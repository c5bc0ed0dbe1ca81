package dormerix.particles;

import dormerix.graphic2d.CGTexture;
import dormerix.project_gameplay.CGEngineRenderer;

/**
 * Draws one particle as a flat textured quad in engine space.
 */
public class CGParticlePlanarObject
{
	public CGParticlePlanarObject()
	{
	}

	/**
	 * The quad is w x h engine units, centred on x, y, drawn with the given alpha.
	 */
	public void Render(CGTexture texture, float x, float y, float w, float h, float fAlpha)
	{
		CGEngineRenderer.RenderTextureScaleAlpha(texture, x - w / 2.0f, y - h / 2.0f, w, h, 0, 0, 1, 1, 1.0f, fAlpha);
	}
}
