/*
 * Holds the app's Activity in a static field, null until set.
 */
package dormerix.system;

import android.app.Activity;

public class SoundEngine
{
	public static Activity m_AppActivity = null;
}
