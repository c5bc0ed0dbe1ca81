package dormerix.system;

import android.content.Context;

import dormerix.core.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens engine files: from the app's assets, or from a server under m_szURL.
 */
public class FileManager
{
	public static Context m_Context = null;
	/**
	 * Base address for OpenURLFile; null while no server is used.
	 */
	public static String m_szURL = null;

	/**
	 * Opens an asset; a leading "/" is dropped ("/menu/x.png" is the asset menu/x.png). Returns
	 * null when the asset does not exist.
	 */
	public static InputStream OpenFile(String path)
	{
		if (m_Context == null)
			return null;

		if (path.startsWith("/"))
			path = path.substring(1);

		try
		{
			return m_Context.getAssets().open(path);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Opens m_szURL + path. Returns null when m_szURL is not set or the file cannot be fetched.
	 */
	public static InputStream OpenURLFile(String path)
	{
		if (m_szURL == null)
			return null;

		try
		{
			return new URL(m_szURL + path).openStream();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "Opening " + m_szURL + path + " failed!");
			return null;
		}
	}
}
