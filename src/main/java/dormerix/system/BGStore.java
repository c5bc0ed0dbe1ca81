package dormerix.system;

import android.util.AtomicFile;

import dormerix.core.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A named record store: one file of that name in the app's private files
 * (InternalStorage.m_Context). A read store holds the whole record in memory; a write store
 * collects what is written and replaces the file only on close, so a failed save leaves the
 * previous record whole.
 */
public class BGStore
{
	protected AtomicFile m_File;
	protected DataInputStream m_InStream = null;
	protected DataOutputStream m_OutStream = null;
	protected ByteArrayOutputStream m_OutBuffer = null;

	protected BGStore(String name)
	{
		m_File = new AtomicFile(new File(InternalStorage.m_Context.getFilesDir(), name));
	}

	/**
	 * Never null. A store that was never written has no input stream (getInStream gives null).
	 */
	public static BGStore openStoreToRead(String name)
	{
		BGStore store = new BGStore(name);
		try
		{
			byte[] data = store.m_File.readFully();
			store.m_InStream = new DataInputStream(new ByteArrayInputStream(data));
		}
		catch (FileNotFoundException e)
		{
			store.m_InStream = null;
		}
		catch (IOException e)
		{
			Log.DEBUG_LOG(4, "Reading store " + name + " failed!");
			store.m_InStream = null;
		}
		return store;
	}

	/**
	 * Never null. Nothing reaches the file until close.
	 */
	public static BGStore openStoreToWrite(String name)
	{
		BGStore store = new BGStore(name);
		store.m_OutBuffer = new ByteArrayOutputStream();
		store.m_OutStream = new DataOutputStream(store.m_OutBuffer);
		return store;
	}

	public DataInputStream getInStream()
	{
		return m_InStream;
	}

	public DataOutputStream getOutStream()
	{
		return m_OutStream;
	}

	/**
	 * For a write store, writes the collected record to the file in one step.
	 */
	public void close() throws IOException
	{
		if (m_InStream != null)
		{
			m_InStream.close();
			m_InStream = null;
		}

		if (m_OutStream != null)
		{
			m_OutStream.flush();
			FileOutputStream fos = m_File.startWrite();
			try
			{
				fos.write(m_OutBuffer.toByteArray());
			}
			catch (IOException e)
			{
				m_File.failWrite(fos);
				throw e;
			}
			m_File.finishWrite(fos);
			m_OutStream = null;
			m_OutBuffer = null;
		}
	}
}
