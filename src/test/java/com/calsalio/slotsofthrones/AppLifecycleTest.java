/*
 * Drives the app through AppDriver from launch to exit and checks what survives leaving it. Each
 * test begins with AppDriver.start, moves between screens by waiting and pressing control ids, and
 * then asserts the current screen name, the statics in CGUserCareer, CGAchievements and Options,
 * and the Robolectric shadows of the process, sound pool, alarm and notification services. Career
 * and options live in static fields. Tests set them directly, then compare them with what Load, a
 * resume or a new start reads back from the store. toMainMenu is the common prefix: it waits out
 * the two logos and answers the sound prompt.
 */
package com.calsalio.slotsofthrones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowManager;

import dormerix.core.ApplicationData;
import dormerix.core.NotificationPublisher;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Start, logos, exit, persistence, app pause/resume, reminder. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest
{
	/** Through the logos and the sound prompt (yes) to the main menu. */
	private static AppDriver toMainMenu()
	{
		return toMainMenu(AppDriver.start());
	}

	private static AppDriver toMainMenu(AppDriver app)
	{
		// The two 3 s waits make 6 s, past both 2.5 s logos, so the sound prompt is current when
		// 61 (yes) is pressed. The 5 s after the press carry the splash through to the main menu.
		app.waitMs(3000);
		app.waitMs(3000);
		app.press(61);
		app.waitMs(5000);
		assertEquals("MainMenuScreen", AppDriver.screenName());
		return app;
	}

	@Test
	public void startReadsStoreAndPicksDeviceLanguage()
	{
		Locale saved = Locale.getDefault();
		// Start reads the default locale to choose the language. The finally block puts the old
		// locale back, so later tests in the same JVM are not affected.
		Locale.setDefault(Locale.GERMANY);
		try
		{
			AppDriver app = AppDriver.start();
			assertEquals("Logo1Screen", AppDriver.screenName());
			assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			// Id 1 is the language whose TID_LOADING is "Laden...", as the language pack test also
			// shows.
			assertEquals(1, Options.languageID);
			assertEquals(800, ApplicationData.screenWidth);
			// 1500 is the money of a career with nothing stored. The settings reset brings back
			// the same value.
			assertEquals(1500, AppDriver.money());
			assertEquals("Laden...", ApplicationData.defaultFont.decodeDynamicString(
					ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING")));
		}
		finally
		{
			Locale.setDefault(saved);
		}
	}

	@Test
	public void logosShowTwoAndAHalfSecondsEachAndATapSkips()
	{
		AppDriver app = AppDriver.start();
		// At 2400 ms the first logo still shows. After 600 ms more, 3000 in all, it is past its
		// 2.5 s and the second logo shows. That logo is then still current at 2400 ms and gone by
		// 3400 ms.
		app.waitMs(2400);
		assertEquals("Logo1Screen", AppDriver.screenName());
		app.waitMs(600);
		assertEquals("Logo2Screen", AppDriver.screenName());
		app.waitMs(2400);
		assertEquals("Logo2Screen", AppDriver.screenName());
		app.waitMs(1000);
		assertEquals("SoundScreen", AppDriver.screenName());

		// A second start checks skipping: a tap at (400, 240), the centre of the 800-wide screen,
		// ends each logo well before its 2.5 s.
		app = AppDriver.start();
		app.tap(400, 240);
		app.waitMs(400);
		assertEquals("Logo2Screen", AppDriver.screenName());
		app.tap(400, 240);
		app.waitMs(600);
		assertEquals("SoundScreen", AppDriver.screenName());
	}

	@Test
	public void exitAsksThenSavesDestroysFinishesAndKills()
	{
		AppDriver app = toMainMenu();
		// 64 opens the exit question. 63 answers no and leaves the activity running.
		app.press(64);
		app.waitMs(500);
		assertEquals("AbortAppScreen", AppDriver.screenName());
		assertEquals("Do you really want to leave the game?", AppDriver.texts().get(60));
		app.press(63);
		app.waitMs(500);
		assertEquals("MainMenuScreen", AppDriver.screenName());
		assertFalse(app.activity.isFinishing());

		// Money set just before leaving must reach the store. Yes (61) finishes the activity and
		// empties the particle templates, destroy kills the process, and Load afterwards reads
		// 4321.
		CGUserCareer.m_nMoney = 4321;
		app.back();
		app.waitMs(500);
		assertEquals("AbortAppScreen", AppDriver.screenName());
		app.press(61);
		assertTrue(app.activity.isFinishing());
		assertEquals(0, ReflectionHelpers.<List<?>>getStaticField(CGDynamicObj.class, "m_arrTemplates").size());
		app.controller.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		CGUserCareer.Load();
		assertEquals(4321, AppDriver.money());
	}

	@Test
	public void optionsCareerAndAchievementsComeBackAfterPauseAndRestart()
	{
		AppDriver app = toMainMenu();
		CGUserCareer.m_nMoney = 777;
		CGUserCareer.m_nBets = 260;
		CGUserCareer.m_arrCurrentLines[1] = 9;
		CGUserCareer.m_arrCurrentBet[1] = 7;
		CGUserCareer.m_arrCurrentFreeSpins[0] = 8;
		CGUserCareer.dailySequence = 3;
		CGAchievements.m_arrUnlocked[5] = true;
		Options.SoundVolume = 0.25f;
		// Pause writes every value set above. The resets that follow clear memory, so each assert
		// after resume depends on what was stored.
		app.controller.pause();

		// What the store holds comes back whatever is in memory.
		CGUserCareer.Reset();
		CGAchievements.Reset();
		app.controller.resume();
		assertEquals(777, AppDriver.money());
		assertEquals(260, CGUserCareer.m_nBets);
		assertEquals(9, CGUserCareer.m_arrCurrentLines[1]);
		assertEquals(7, CGUserCareer.m_arrCurrentBet[1]);
		assertEquals(8, CGUserCareer.m_arrCurrentFreeSpins[0]);
		assertEquals(3, CGUserCareer.dailySequence);
		assertTrue(CGAchievements.m_arrUnlocked[5]);

		// A new activity in the same app storage starts from the saved state.
		app.controller.pause().stop().destroy();
		app = AppDriver.start();
		assertEquals(0.25f, Options.SoundVolume, 0f);
		assertTrue(Options.SoundOnOff);
		assertTrue(CGAchievements.m_arrUnlocked[5]);
		assertEquals(260, CGUserCareer.m_nBets);
		toMainMenu(app);
		assertEquals("777", AppDriver.texts().get(401));
	}

	/** A sound pool whose plays get stream ids of their own (from 1000 up) and whose stops are kept. */
	@Implements(SoundPool.class)
	public static class StreamsShadow extends ShadowSoundPool
	{
		/**
		 * Static, so one list and one counter serve every pool instance. The test reads them after
		 * pause.
		 */
		static final List<Integer> stopped = new ArrayList<>();
		static int nextStream = 1000;

		@Implementation
		protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int playerIId)
		{
			// Super still records the play. Only the returned id is replaced, so each play gets
			// its own id.
			super._play(soundID, left, right, priority, loop, rate, playerIId);
			return nextStream++;
		}

		@Implementation
		protected void stop(int streamID)
		{
			// Super is not called, so a stop is only recorded here.
			stopped.add(streamID);
		}
	}

	@Test
	@Config(shadows = StreamsShadow.class)
	public void leavingTheAppSavesStopsMusicAndPausesTheMachine()
	{
		AppDriver app = toMainMenu();
		assertTrue(CGSoundSystem.IsPlayingId(3));
		CGUserCareer.m_nMoney = 999;
		CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, true);
		// The looped jackpot play took the last id handed out, nextStream - 1. Pause has to stop
		// exactly that stream.
		int looped = StreamsShadow.nextStream - 1;
		app.controller.pause();
		assertTrue(StreamsShadow.stopped.contains(looped));
		assertFalse(CGSoundSystem.IsMusicPlayed());
		CGUserCareer.Load();
		assertEquals(999, AppDriver.money());
		// 5 and an empty cache mean that 999 money and 29 loaded sounds after resume come from the
		// store and a fresh load, not from memory.
		CGUserCareer.m_nMoney = 5; // resume reads the career and loads the sounds again
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(CGSoundSystem.class, "soundsCache").clear();
		app.controller.resume();
		app.frame();
		assertEquals(999, AppDriver.money());
		assertEquals(29, CGSoundSystem.GetSize());
		assertTrue(CGSoundSystem.IsPlayingId(3));

		// 60 then 10 go through the machine choice into the first machine, as SlotGameTest does.
		app.press(60);
		app.waitMs(1000);
		app.press(10);
		app.waitMs(5000);
		assertEquals("HudScreen", AppDriver.screenName());
		// Leaving during play brings the game back on its pause screen with CGEngine paused, and
		// 60 resumes play.
		app.pauseAndResume();
		assertEquals("LevelPauseScreen", AppDriver.screenName());
		assertTrue(CGEngine.m_bPause);
		assertTrue(CGSoundSystem.IsPlayingId(0));
		app.press(60);
		app.waitMs(1000);
		assertEquals("HudScreen", AppDriver.screenName());
		assertFalse(CGEngine.m_bPause);
	}

	@Test
	public void leavingTheAppSetsOneReminderThatPostsTheTranslatedNotification()
	{
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try
		{
			AppDriver app = toMainMenu();
			// Two cycles without the exact-alarm permission: the settings request is counted once
			// over both, and the alarm gets the heuristic window.
			app.pauseAndResume();
			app.pauseAndResume();
			// without the exact-alarm permission: its settings are offered once, the alarm is inexact
			int asked = 0;
			for (Intent i; (i = shadowOf(app.activity).getNextStartedActivity()) != null; )
				asked += Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM.equals(i.getAction()) ? 1 : 0;
			assertEquals(1, asked);
			AlarmManager am = (AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE);
			ShadowAlarmManager sam = shadowOf(am);
			assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, sam.peekNextScheduledAlarm().getWindowLengthMs());
			// With the permission granted, a third pause still leaves a single alarm, now exact
			// and on the elapsed-realtime wakeup clock.
			ShadowAlarmManager.setCanScheduleExactAlarms(true);
			app.pauseAndResume();
			List<ShadowAlarmManager.ScheduledAlarm> alarms = sam.getScheduledAlarms();
			assertEquals(1, alarms.size());
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
			assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
			Calendar midnight = Calendar.getInstance();
			long now = midnight.getTimeInMillis();
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			midnight.set(Calendar.MILLISECOND, 0);
			midnight.add(Calendar.DAY_OF_MONTH, 1);
			// The trigger is the next local midnight plus 17 h, in elapsed realtime. For example,
			// at 22:00 it is 2 h + 17 h = 19 h ahead, which is 17:00 the next day.
			long expected = SystemClock.elapsedRealtime() + (midnight.getTimeInMillis() - now) + 17L * 3600 * 1000;
			long off = Math.abs(alarm.getTriggerAtMs() - expected);
			assertTrue("alarm off by " + off, off < 5000 || Math.abs(off - 86400000L) < 5000); // midnight may pass meanwhile

			// Firing the alarm and idling the main looper posts notification 1 on the publisher's
			// channel, with its text in German.
			sam.fireAlarm(alarm);
			shadowOf(Looper.getMainLooper()).idle();
			NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = shadowOf(nm).getNotification(1);
			assertNotNull(n);
			assertEquals(NotificationPublisher.NOTIFICATION_CHANNEL, n.getChannelId());
			assertEquals("Royal Slots", shadowOf(n).getContentTitle().toString());
			assertEquals("Deine täglichen Münzen warten!", shadowOf(n).getContentText().toString());
		}
		finally
		{
			Locale.setDefault(saved);
		}
	}
}
