/*
 * Checks rules and error paths of static engine services. These are MsgManager's touch and key
 * queues, RandSync's seeded sequence, BGStore records and how Options and CGAchievements read
 * them, and FileManager's asset and URL opening. Because the state is static and shared between
 * tests, setUp binds InternalStorage and FileManager to the Robolectric application and clears the
 * server URL before each one.
 */
package dormerix.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dormerix.project_gameplay.CGAchievements;
import dormerix.system.BGStore;
import dormerix.system.FileManager;
import dormerix.system.InternalStorage;
import dormerix.system.Options;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Rules and error paths of the engine core: input queues, random numbers, stores, files, achievements. */
@RunWith(RobolectricTestRunner.class)
public class EngineCoreTest
{
	/**
	 * The URL test sets m_szURL, so it is nulled again here to keep the "no server" case true for
	 * every test.
	 */
	@Before
	public void setUp()
	{
		Context c = RuntimeEnvironment.getApplication();
		InternalStorage.m_Context = c;
		FileManager.m_Context = c;
		FileManager.m_szURL = null;
	}

	@Test
	public void touchQueueKeepsOrderAndPeekDoesNotRemove()
	{
		// Cleared first because the queue is static and may still hold commands from another test.
		MsgManager.clearTouchCommands();
		assertNull(MsgManager.getTouchCommand(false));
		MsgManager.removeTouchCommand(); // nothing queued: no error
		// The third argument comes back as onPressed, and commands are read in the order they were
		// queued.
		MsgManager.onTouch(1, 2, 1);
		MsgManager.onTouch(3, 4, 2);
		MsgManager.onTouch(5, 6, 0);
		TouchCommand first = MsgManager.getTouchCommand(false);
		// A read with false only peeks and returns the same object each time.
		assertSame(first, MsgManager.getTouchCommand(false));
		assertEquals(1, first.areaX);
		assertEquals(2, first.areaY);
		assertEquals(1, first.onPressed);
		MsgManager.removeTouchCommand();
		// A read with true takes the command off the queue, so the peek below sees the third
		// touch.
		TouchCommand second = MsgManager.getTouchCommand(true);
		assertEquals(3, second.areaX);
		assertEquals(2, second.onPressed);
		assertEquals(0, MsgManager.getTouchCommand(false).onPressed);
		MsgManager.clearTouchCommands();
		assertNull(MsgManager.getTouchCommand(true));
		// The key queue is empty here: reading gives null and removing does not throw.
		assertNull(MsgManager.getKeyCommand(false));
		MsgManager.removeKeyCommand();
	}

	@Test
	public void randSyncNeverNegativeAndRepeatsForTheSameSeed()
	{
		RandSync.Init();
		RandSync.SetStartValue(42);
		int[] a = new int[2000];
		for (int i = 0; i < a.length; i++)
		{
			a[i] = RandSync.nextInt();
			// Each of the 2000 rounds checks nextInt() is nonnegative and nextInt(8) lies in 0..7.
			assertTrue(a[i] >= 0);
			int r = RandSync.nextInt(8);
			assertTrue(r >= 0 && r < 8);
		}
		RandSync.SetStartValue(42);
		int[] b = new int[2000];
		for (int i = 0; i < b.length; i++)
		{
			b[i] = RandSync.nextInt();
			// The nextInt(8) result is discarded but the call is kept, so the sequence stays in
			// step with the first run.
			RandSync.nextInt(8);
		}
		assertArrayEquals(a, b);
		RandSync.SetStartValue(43);
		// A different seed must change at least one of the first two values.
		assertFalse(a[0] == RandSync.nextInt() && a[1] == RandSync.nextInt());
	}

	@Test
	public void storeReadsNothingUntilAWriteIsClosed() throws Exception
	{
		// A record never written gives a null stream, and close is still allowed.
		BGStore never = BGStore.openStoreToRead("Nothing");
		assertNull(never.getInStream());
		never.close();

		float volume = Options.SoundVolume = 0.3f;
		// With no options record the read reports true and leaves the preset 0.3 in place.
		assertTrue(Options.readConfigurationFromStore()); // no options stored: values stay
		assertEquals(volume, Options.SoundVolume, 0f);

		BGStore w = BGStore.openStoreToWrite("Rec");
		w.getOutStream().writeInt(7);
		w.getOutStream().writeInt(8);
		// Bytes written but not yet closed are not visible to readers.
		assertNull(BGStore.openStoreToRead("Rec").getInStream());
		w.close();
		assertEquals(7, BGStore.openStoreToRead("Rec").getInStream().readInt());

		// A second write replaces the whole record, and only on close.
		w = BGStore.openStoreToWrite("Rec");
		w.getOutStream().writeInt(9);
		// While the new write is open, the old record is still two ints, 8 bytes.
		assertEquals(8, BGStore.openStoreToRead("Rec").getInStream().available());
		w.close();
		BGStore r = BGStore.openStoreToRead("Rec");
		assertEquals(9, r.getInStream().readInt());
		// The new record holds just the one int, so it replaced the old one and was not appended.
		assertEquals(0, r.getInStream().available());
		r.close();
	}

	@Test
	public void filesOpenWithOrWithoutLeadingSlashAndMissingOnesGiveNull() throws Exception
	{
		InputStream withSlash = FileManager.OpenFile("/gameTexts.EEE");
		assertNotNull(withSlash);
		InputStream plain = FileManager.OpenFile("gameTexts.EEE");
		// Both spellings reach the same asset and give the same first byte.
		assertEquals(plain.read(), withSlash.read());
		assertNull(FileManager.OpenFile("/no/such.file"));

		assertNull(FileManager.OpenURLFile("gameTexts.EEE")); // no server set
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		FileOutputStream out = new FileOutputStream(new File(dir, "net.bin"));
		out.write(5);
		out.close();
		// The cache directory's file URI serves as the server base, and names resolve inside it.
		FileManager.m_szURL = dir.toURI().toString();
		assertEquals(5, FileManager.OpenURLFile("net.bin").read());
		assertNull(FileManager.OpenURLFile("missing.bin"));
	}

	@Test
	public void achievementsRoundTripAndBadRecordsLeaveAllLocked() throws Exception
	{
		CGAchievements.m_bReadyToSave = false;
		CGAchievements.m_arrUnlocked[1] = true;
		// Without m_bReadyToSave, Save writes nothing, as the null stream below shows.
		CGAchievements.Save(); // not loaded yet: nothing written
		assertNull(BGStore.openStoreToRead("Achievements").getInStream());

		// Load with no record clears the flag set above. The round trip below shows it also lets
		// Save write.
		CGAchievements.Load();
		assertFalse(CGAchievements.m_arrUnlocked[1]);
		CGAchievements.m_arrUnlocked[0] = true;
		CGAchievements.m_arrUnlocked[99] = true;
		CGAchievements.Save();
		// Reset clears memory only, and the Load after it brings the saved flags back.
		CGAchievements.Reset();
		assertFalse(CGAchievements.m_arrUnlocked[99]);
		CGAchievements.Load();
		assertTrue(CGAchievements.m_arrUnlocked[0]);
		assertTrue(CGAchievements.m_arrUnlocked[99]);
		assertFalse(CGAchievements.m_arrUnlocked[50]);

		// A record cut short is dropped whole.
		BGStore w = BGStore.openStoreToWrite("Achievements");
		DataOutputStream os = w.getOutStream();
		// Only one boolean follows this int, so reading runs out early and index 0, true before
		// this Load, is locked again.
		os.writeInt(100);
		os.writeBoolean(true);
		w.close();
		CGAchievements.Load();
		assertFalse(CGAchievements.m_arrUnlocked[0]);
	}
}
