package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stored achievements record: one unlocked flag per achievement (ids below 100, as
 * AchievementPopup names them TID_ACHI_NAME_<id>). Stored in the "Achievements" store as the
 * flag count followed by the flags.
 */
public class CGAchievements {
	public static final int eMaxAchievements = 100;

	public static boolean[] m_arrUnlocked = new boolean[eMaxAchievements];

	public static boolean m_bReadyToSave = false;

	public static void Reset()
	{
		m_arrUnlocked = new boolean[eMaxAchievements];
	}

	/**
	 * Reset runs first, so a missing or empty store leaves every achievement locked.
	 */
	public static void Load()
	{
		Reset();
		// Set before the store is opened, so Save is enabled even when nothing was stored yet.
		m_bReadyToSave = true;

		BGStore store = BGStore.openStoreToRead("Achievements");
		if(store == null)
			return;

		try
		{
			DataInputStream input = store.getInStream();
			if(input != null && input.available() > 0)
			{
				int count = input.readInt();
				for(int i = 0; i < count; i++)
				{
					boolean unlocked = input.readBoolean();
					if(i < eMaxAchievements)
						m_arrUnlocked[i] = unlocked;
				}
			}
			store.close();
		}
		catch(Exception ex)
		{
			Log.DEBUG_LOG(4, "Reading Achievements from RS failed!");
			Reset();
		}
	}

	/**
	 * Does nothing until Load has run once, so defaults never overwrite a record not yet read.
	 */
	public static void Save()
	{
		if (m_bReadyToSave == false) return;

		BGStore store = BGStore.openStoreToWrite("Achievements");
		if(store == null)
			return;

		try
		{
			DataOutputStream output = store.getOutStream();
			output.writeInt(eMaxAchievements);
			for(int i = 0; i < eMaxAchievements; i++)
				output.writeBoolean(m_arrUnlocked[i]);
			store.close();
		}
		catch(IOException ex)
		{
			Log.DEBUG_LOG(4, "Serialization of Achievements failed!");
			ex.printStackTrace();
		}
	}
}
