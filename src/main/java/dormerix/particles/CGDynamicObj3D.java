package dormerix.particles;

/**
 * The 3D side of the dynamic objects. The game's effects are all planar particles, so the only
 * member is Uninitialize, which releases what CGDynamicObj.Initialize and the template loads set up.
 */
public class CGDynamicObj3D extends CGDynamicObj
{
	/**
	 * Ends the running effects and drops the templates and the particle quad.
	 */
	public static void Uninitialize()
	{
		ClearCurrentDynamics();
		m_arrTemplates.removeAllElements();
		m_ParticlePlanarObject = null;
	}
}
