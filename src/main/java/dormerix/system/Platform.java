package dormerix.system;

/**
 * Platform settings of the engine: asset path prefixes, frame pacing and quality flags.
 */
public class Platform
{
	/**
	 * Prefixes of 2D and 3D asset paths. Empty: paths name assets from the asset root.
	 */
	public static String mainFolder = "";
	public static String mainFolder3D = "";

	/**
	 * Fixed frame step in ms; 0 steps by real time and turns off frame pacing.
	 */
	public static long STEP_DELTA_TIME_IN_MS = 0;

	/**
	 * Linear texture filtering (true) or nearest (false).
	 */
	public static boolean m_bFilteredTexture = false;

	/**
	 * High-quality menu music (R.raw.menu) instead of the small one (R.raw.mainmenu_midi).
	 */
	public static boolean m_bHiMusic = false;

	/**
	 * Full quality: filtered textures and high-quality music.
	 */
	public static void Set100Percent()
	{
		m_bFilteredTexture = true;
		m_bHiMusic = true;
	}
}
