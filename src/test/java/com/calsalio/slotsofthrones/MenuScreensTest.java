/*
 * Walks the menu screens by pressing control ids and stepping frames through AppDriver. It then
 * checks the current screen's name, its static texts and the Options, career and sound statics.
 * The helpers build on one another: start waits past the logos to the sound prompt, menu answers
 * it, hud gives enough bets to open a machine, and go presses a control and runs frames until the
 * named screen is current. Most expected texts are looked up in the language pack for language 0
 * and decoded through the default font.
 */
package com.calsalio.slotsofthrones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.HelpScreen;
import dormerix.project_gui.LoadingMenuScreen;
import dormerix.project_gui.LockedSlotScreen;
import dormerix.project_gui.RestartLevelScreen;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Vector;

/** The menu screens: sound prompt, main menu, machine choice, win table, pause, free money, settings, daily reward, achievements, screens opened directly; driven through the GL view. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest
{
	/**
	 * Set by start, so every test calls start, menu or hud before any other helper.
	 */
	private AppDriver app;

	private void start()
	{
		app = AppDriver.start();
		// 6 s covers both logos, so the sound prompt is current afterwards.
		app.waitMs(6000);
	}

	private void menu(int answer)
	{
		start();
		go(answer, "MainMenuScreen");
	}

	private void hud(int machine)
	{
		menu(61);
		// 600 bets is more than the 500 and 250 the locked machines ask for, so any machine button
		// opens a HudScreen. Button 10 is machine 1.
		CGUserCareer.m_nBets = 600;
		go(60, "SelectScenarioScreen");
		go(9 + machine, "HudScreen");
	}

	/** Frames until the named screen is current (at most 10 s of game time). */
	private void reach(String name)
	{
		// The frame cap and the assert after it turn a screen that never comes into a failure
		// instead of a hang.
		for (int t = 0; t < 1000 && !name.equals(AppDriver.screenName()); t++) app.frame();
		assertEquals(name, AppDriver.screenName());
	}

	private void go(int id, String name)
	{
		app.press(id);
		reach(name);
	}

	private static String text(int id)
	{
		return AppDriver.texts().get(id);
	}

	private static String tr(String key)
	{
		return ApplicationData.defaultFont.decodeDynamicString(ApplicationData.lp.getTranslatedString(0, key));
	}

	private static UIControll control(int id)
	{
		// Reads the screen's controls by reflection. get() throws if no control on the current
		// screen has the id.
		Vector<UIControll> controls = ReflectionHelpers.getField(AppDriver.screen(), "controllsVector");
		return controls.stream().filter(c -> c.getID() == id).findFirst().get();
	}

	@Test
	public void soundYesTurnsSoundOnAndGoesThroughSplash()
	{
		start();
		assertEquals("SoundScreen", AppDriver.screenName());
		go(61, "SplashScreen");
		assertEquals(tr("TID_LOADING"), text(200));
		assertTrue(Options.MusicOnOff && Options.SoundOnOff);
		// Yes turns music and sound on at volume 0.5 each. The menu music is playing once the main
		// menu is reached.
		assertTrue(Options.MusicVolume == 0.5f && Options.SoundVolume == 0.5f);
		reach("MainMenuScreen");
		assertTrue(CGSoundSystem.IsMusicPlayed());
	}

	@Test
	public void soundNoTurnsBothOff()
	{
		menu(63);
		assertFalse(Options.MusicOnOff || Options.SoundOnOff || CGSoundSystem.IsMusicPlayed());
		// the splash asked for the menu music while it was off; turned on, it starts
		Options.MusicOnOff = true;
		ApplicationData.CheckMusic();
		assertTrue(CGSoundSystem.IsMusicPlayed());
	}

	@Test
	public void mainMenuButtons()
	{
		menu(61);
		assertEquals("1500", text(401));
		// Control 65 is hidden at first and visible after 2.1 s. The daily tests open their
		// screens with it.
		assertFalse(control(65).isVisible);
		app.waitMs(2100);
		assertTrue(control(65).isVisible);
		go(60, "SelectScenarioScreen");
		// Back from a sub-screen returns to the menu. Back on the menu itself opens the exit
		// question.
		app.back();
		reach("MainMenuScreen");
		go(503, "SettingsScreen");
		app.back();
		reach("MainMenuScreen");
		go(64, "AbortAppScreen");
		assertEquals(tr("TID_SURE_EXIT"), text(60));
		go(63, "MainMenuScreen");
		app.back();
		reach("AbortAppScreen");
	}

	@Test
	public void chooseMachineLocksAndOpens()
	{
		menu(61);
		CGUserCareer.m_nBets = 100;
		go(60, "SelectScenarioScreen");
		assertEquals("mixed1", ((CGTexture) ReflectionHelpers.getField(control(11), "m_TextureNormal")).GetName());
		// With 100 bets, machine 2 needs 400 more and machine 3 needs 150 more, so they unlock at
		// 500 and 250. At 250 bets, button 12 loads galaxy 3.
		go(11, "LockedLevelScreen");
		assertEquals("Place 400 more bets to unlock this machine.", text(60));
		go(63, "SelectScenarioScreen");
		go(12, "LockedLevelScreen");
		assertEquals("Place 150 more bets to unlock this machine.", text(60));
		go(63, "SelectScenarioScreen");
		go(30, "MainMenuScreen");
		CGUserCareer.m_nBets = 250;
		go(60, "SelectScenarioScreen");
		go(12, "LoadingScreen");
		reach("HudScreen");
		assertEquals(3, CGEngine.m_nCurrentGalaxy);
	}

	@Test
	public void winTableOpensAndResumes()
	{
		hud(1);
		// The win table pauses the engine. Both 100 and back return to the HUD.
		go(190, "WinTableScreen");
		assertEquals(tr("TID_FREESPIN_INFO"), text(110));
		assertTrue(CGEngine.m_bPause);
		go(100, "HudScreen");
		assertFalse(CGEngine.m_bPause);
		go(190, "WinTableScreen");
		app.back();
		reach("HudScreen");
	}

	@Test
	public void pauseTogglesAndQuits()
	{
		hud(2);
		go(100, "LevelPauseScreen");
		// The settings test ties 502 to MusicOnOff and 501 to SoundOnOff. Each becomes checked
		// when its option is turned off.
		assertFalse(control(502).isChecked);
		app.press(502);
		app.press(501);
		assertFalse(Options.MusicOnOff || Options.SoundOnOff);
		assertTrue(control(502).isChecked && control(501).isChecked);
		go(60, "HudScreen");
		app.back();
		reach("LevelPauseScreen");
		// 40 asks about quitting: 63 returns to the pause screen, and 61 leaves to the machine
		// choice.
		go(40, "QuitLevelScreen");
		assertEquals(tr("TID_SURE_QUIT_ANDROID"), text(60));
		go(63, "LevelPauseScreen");
		go(40, "QuitLevelScreen");
		go(61, "SelectScenarioScreen");
	}

	@Test
	public void outOfMoneyGivesFreeMoneyByLevel()
	{
		hud(1);
		// The test expects RandSync seeded with 7 to draw like a java.util.Random seeded with 7.
		// That draw, plus 1, gives the character face, 1 to 7.
		RandSync.SetStartValue(7);
		int face = new java.util.Random(7).nextInt(7) + 1;
		// Zero money opens the free money screen without any press. The first gift is 90 and the
		// next 135, half as much again.
		CGUserCareer.m_nMoney = 0;
		reach("FreeMoneyScreen");
		assertEquals("+90", text(61));
		assertEquals(tr("TID_FREE_MONEY" + face), text(60));
		assertEquals("/menu/character_" + face + ".png", ((CGTexture) ReflectionHelpers.getField(control(350), "texture")).GetName());
		go(64, "HudScreen");
		assertEquals(90, AppDriver.money());
		CGUserCareer.m_nMoney = 0;
		reach("FreeMoneyScreen");
		assertEquals("+135", text(61));
	}

	@Test
	public void settingsTogglesResetAndAbout()
	{
		menu(61);
		go(503, "SettingsScreen");
		assertFalse(control(502).isChecked);
		app.press(502);
		assertFalse(Options.MusicOnOff || CGSoundSystem.IsMusicPlayed());
		app.press(502);
		assertTrue(Options.MusicOnOff && CGSoundSystem.IsMusicPlayed());
		app.press(501);
		assertFalse(Options.SoundOnOff);
		CGUserCareer.m_nMoney = 7;
		// Reset asks first: no (63) keeps the 7 coins, and yes (61) brings the money back to the
		// 1500 start value.
		go(500, "ResetAppScreen");
		go(63, "SettingsScreen");
		assertEquals(7, AppDriver.money());
		go(500, "ResetAppScreen");
		go(61, "SettingsScreen");
		assertEquals(1500, AppDriver.money());
		go(503, "AboutScreen");
		assertEquals(tr("GAME_TITLE") + "\u00FF" + tr("GAME_VERSION") + "\u00FF" + tr("TID_CREDITS_TEXT"), text(100));
		go(64, "SettingsScreen");
		go(64, "MainMenuScreen");
	}

	@Test
	public void dailyRewardOnANewDay()
	{
		menu(61);
		// The last visit is dated yesterday with sequence 1. After a pause and resume and the 2.1
		// s wait, 65 opens the reward screen, not the countdown popup of the next test.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		CGUserCareer.day = yesterday.get(Calendar.DAY_OF_MONTH);
		CGUserCareer.month = yesterday.get(Calendar.MONTH);
		CGUserCareer.year = yesterday.get(Calendar.YEAR);
		CGUserCareer.isNewDaily = false;
		CGUserCareer.dailySequence = 1;
		app.pauseAndResume();
		app.waitMs(2100);
		go(65, "DailyRewardScreen");
		// The reward is 100, which makes 1600 with the 1500 start. Load then confirms that 1600
		// was stored.
		assertEquals("100", text(201));
		go(220, "MainMenuScreen");
		app.frame();
		assertEquals("1600", text(401));
		CGUserCareer.Load();
		assertEquals(1600, AppDriver.money());
		assertFalse(CGUserCareer.isNewDaily);
	}

	/** The countdown comes from the wall clock each frame; the popup reads the value of the last one. */
	@Test
	public void dailyPopupCountsDownAndClosesAtZero()
	{
		menu(61);
		app.waitMs(2100);
		go(65, "DailyPopupScreen");
		// The popup shows HH:MM:SS after the next-daily text. A countdown of 0 closes it without
		// paying anything.
		assertTrue(text(111).matches(tr("TID_NEXT_DAILY") + " \\d\\d:\\d\\d:\\d\\d"));
		ApplicationData.dailyCountdown = 0;
		app.frame();
		reach("MainMenuScreen");
		assertEquals(1500, AppDriver.money());
	}

	@Test
	public void screensNothingOpensStillWork()
	{
		menu(61);
		UIScreen main = AppDriver.screen();
		// These screens are made current directly. Each still has to lay out its texts and use its
		// parent, so that its buttons lead back to the main menu.
		UIScreen.SetCurrentScreen(new HelpScreen());
		assertEquals("\u00FF" + tr("TID_HELP_GENERAL_1"), text(100));
		go(64, "MainMenuScreen");
		UIScreen restart = new RestartLevelScreen();
		restart.setParent(main);
		UIScreen.SetCurrentScreen(restart);
		assertEquals(tr("TID_SURE_RETRY"), text(60));
		go(63, "MainMenuScreen");
		CGUserCareer.m_nBets = 100;
		UIScreen locked = new LockedSlotScreen(2);
		locked.setParent(main);
		UIScreen.SetCurrentScreen(locked);
		assertEquals("Place 150 more bets to unlock this machine.", text(60));
		go(64, "MainMenuScreen");
		// The loading screen builds a new main menu instead of returning to the old one.
		UIScreen.SetCurrentScreen(new LoadingMenuScreen(true));
		assertEquals(tr("TID_LOADING"), text(32));
		reach("MainMenuScreen");
		assertNotSame(main, AppDriver.screen());
	}

	/** The popup times itself by the app clock: instrumenting the engine makes that the frames' clock. */
	@Test
	@Config(instrumentedPackages = "dormerix.")
	public void achievementsShowOneAtATimeForTwoSeconds()
	{
		menu(61);
		// Both popups are queued at once. The first still shows at 1.9 s and the second at 2.1 s,
		// and after 2.1 s more the popup is off.
		AchievementPopup.NewAchievement(0);
		AchievementPopup.NewAchievement(1);
		assertEquals(tr("TID_ACHI_NAME_0"), popupText());
		app.waitMs(1900);
		assertEquals(tr("TID_ACHI_NAME_0"), popupText());
		app.waitMs(200);
		assertEquals(tr("TID_ACHI_NAME_1"), popupText());
		app.waitMs(2100);
		assertFalse(AchievementPopup.IsEnabled());
	}

	private static String popupText()
	{
		return ApplicationData.defaultFont.decodeDynamicString(ReflectionHelpers.getStaticField(AchievementPopup.class, "text"));
	}
}
