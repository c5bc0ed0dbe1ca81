package dormerix.core;

/**
 * Engine log. The level is the caller's category (4 store, 8 input, 16 loading); every message
 * goes to android.util.Log under one tag.
 */
public class Log
{
	public static final String TAG = "dormerix";

	public static void DEBUG_LOG(int nLevel, String szText)
	{
		android.util.Log.d(TAG, "[" + nLevel + "] " + szText);
	}
}
