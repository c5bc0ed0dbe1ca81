/*
 * Plays the slot machine through the HUD controls, with the reel strips set by reflection so each
 * spin's outcome is known. machine goes from launch to a machine. enter and leave move between the
 * machine choice and the HUD. reels fills each reel's strip with one symbol, and until runs frames
 * by the app's delta time until a Board state holds. Tests check money and bets, the lines and bet
 * kept per machine in CGUserCareer, the HUD texts and the chest game's values.
 */
package com.calsalio.slotsofthrones;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.Slot;
import dormerix.project_gui.HudScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/** The machine: load, spin, lines and bet, free spins, bonus chests, big win, sounds. */
@RunWith(RobolectricTestRunner.class)
public class SlotGameTest
{
	/**
	 * Symbol indices written into the strips. The tests pay five WILD, give free spins for three
	 * SCATTER and open the chests for three BONUS.
	 */
	static final int WILD = 0, BB = 4, B = 5, SCATTER = 6, BONUS = 7;

	// start, yes on the sound prompt, Play, then the machine button
	private static AppDriver machine(int button)
	{
		AppDriver app = AppDriver.start();
		for (int id : new int[] { 61, 60 })
		{
			// 6 s before each press: first past the logos before the sound yes (61), then past the
			// splash before Play (60).
			app.waitMs(6000);
			app.press(id);
		}
		enter(app, button);
		return app;
	}

	private static void enter(AppDriver app, int button)
	{
		app.waitMs(1000);
		app.press(button);
		app.waitMs(3000);
		assertEquals("HudScreen", AppDriver.screenName());
	}

	// pause, quit, yes: back at the machine choice
	private static void leave(AppDriver app)
	{
		for (int id : new int[] { 100, 40, 61 })
		{
			app.press(id);
			// The final yes (61) loads the machine choice, so it gets the longer wait.
			app.waitMs(id == 61 ? 1500 : 800);
		}
		assertEquals("SelectScenarioScreen", AppDriver.screenName());
	}

	// every row of reel i shows symbols[i] (the strips the reels stop on)
	private static void reels(int... symbols)
	{
		Slot[] slots = ReflectionHelpers.getStaticField(Board.class, "slots");
		for (int i = 0; i < 5; i++)
		{
			// All 19 entries hold the same symbol. Whatever position a reel stops on, every
			// visible row shows that symbol.
			int[] strip = new int[19];
			Arrays.fill(strip, symbols[i]);
			ReflectionHelpers.setField(slots[i], "symbolList", strip);
		}
	}

	private static void until(AppDriver app, BooleanSupplier cond, long maxMs)
	{
		// Time moves by ApplicationData.m_deltaTime per frame, so maxMs is game time, not wall
		// time.
		for (long t = 0; t < maxMs && !cond.getAsBoolean(); t += ApplicationData.m_deltaTime)
			app.frame();
		assertTrue(cond.getAsBoolean());
	}

	private static String text(int id) { return AppDriver.texts().get(id); }

	private static String tr(String key)
	{
		return ApplicationData.defaultFont.decodeDynamicString(ApplicationData.lp.getTranslatedString(0, key));
	}

	private static UIControll control(int id)
	{
		return ReflectionHelpers.callInstanceMethod(UIScreen.class, AppDriver.screen(), "findByID", ClassParameter.from(int.class, id));
	}

	@Test
	public void machinesLoad()
	{
		AppDriver app = machine(10);
		assertEquals(1, CGEngine.m_nCurrentGalaxy);
		assertEquals(29, CGSoundSystem.GetSize());
		leave(app);
		// A new career has no bets, so machine 2 asks for all 500. With m_nBets at 500 it opens as
		// galaxy 2.
		app.press(11);
		assertEquals("LockedLevelScreen", AppDriver.screenName());
		assertTrue(text(60).contains("500"));
		app.press(63);
		CGUserCareer.m_nBets = 500;
		enter(app, 11);
		assertEquals(2, CGEngine.m_nCurrentGalaxy);
		leave(app);
		enter(app, 12);
		assertEquals(3, CGEngine.m_nCurrentGalaxy);
	}

	@Test
	public void spinWithABigWin()
	{
		AppDriver app = machine(10);
		CGUserCareer.m_arrCurrentLines[0] = 3;
		CGUserCareer.m_arrCurrentBet[0] = 3;
		reels(WILD, WILD, WILD, WILD, WILD);
		app.press(101);
		app.frame();
		// The stake, lines times bet = 3 * 3 = 9, is taken within the first frame, before any reel
		// stops.
		assertEquals(1500 - 9, AppDriver.money());
		assertEquals(tr("TID_GOOD_LUCK"), text(2));
		Slot[] slots = ReflectionHelpers.getStaticField(Board.class, "slots");
		int stopped = 0; // reels stopped (state 4), left to right, never two in one frame
		// Each time reel i reaches state 4, the next reel must still be in state 2. The loop ends
		// after five stops or 600 frames.
		for (int f = 0; f < 600 && stopped < 5; f++, app.frame())
			if (slots[stopped].GetState() == 4)
				assertTrue(++stopped == 5 || slots[stopped].GetState() == 2);
		assertTrue(Board.isRewardState());
		// five wilds on each of the 3 lines: 1000 per bet unit
		assertEquals(1500 - 9 + 9000, AppDriver.money());
		assertEquals("9000", text(2));
		// a win of 5000 or more: the coin effect runs until the counter has caught up
		until(app, Board::isMoneyState, 5000);
		assertTrue(Integer.parseInt(text(3)) < AppDriver.money());
		until(app, Board::isIdleState, 10000);
		// 10491 = 1500 - 9 + 9000: the counter in text 3 has caught up with the full balance.
		assertEquals("10491", text(3));
	}

	@Test
	public void linesBetAndHintKeptPerMachine()
	{
		AppDriver app = machine(10);
		// The six presses leave 2 in text 4 and 1 in text 5. Machine 2 then starts with 1 and the
		// hint off, while machine 1 gets its 2 and its hint back.
		for (int id : new int[] { 103, 103, 102, 105, 104, 104 })
			app.press(id);
		assertEquals("2", text(4));
		assertEquals("1", text(5));
		assertFalse(control(200).isVisible);
		app.press(191);
		assertTrue(control(191).getCheck() && control(200).isVisible);
		leave(app);
		CGUserCareer.m_nBets = 500;
		enter(app, 11);
		assertFalse(control(191).getCheck() || control(200).isVisible);
		assertEquals("1", text(4));
		leave(app);
		enter(app, 10);
		assertTrue(control(191).getCheck() && control(200).isVisible);
		assertEquals("2", text(4));
	}

	@Test
	public void scatterOnThreeReelsGivesSixFreeSpins()
	{
		AppDriver app = machine(10);
		app.press(191);
		// Scatters on the first three reels give 6 free spins. The hint (control 200) is hidden
		// while the banner runs and shows again once the board is idle.
		reels(SCATTER, SCATTER, SCATTER, B, BB);
		app.press(101);
		until(app, Board::isFreeSpinsState, 8000);
		assertEquals(6, CGUserCareer.m_arrCurrentFreeSpins[0]);
		app.frame();
		assertFalse(control(200).isVisible);
		assertEquals(tr("TID_FREE_SPINS"), text(2));
		assertEquals("6", text(6));
		until(app, () -> HudScreen.bannerDynObj.IsStoped() && Board.isIdleState(), 20000);
		app.frame();
		assertTrue(control(200).isVisible);
		int money = AppDriver.money();
		// A free spin leaves the money unchanged and uses one of the six.
		app.press(101);
		assertEquals(money, AppDriver.money());
		assertEquals(5, CGUserCareer.m_arrCurrentFreeSpins[0]);
	}

	@Test
	public void bonusLineOpensTheChestGame()
	{
		AppDriver app = machine(10);
		// Bet 2 on the one line costs 2, and the chest value is paid times the bet.
		CGUserCareer.m_arrCurrentBet[0] = 2;
		reels(BONUS, BONUS, BONUS, B, BB);
		app.press(101);
		// The chests wait for a tap in currState 2. Opening one leads to currState 4.
		until(app, () -> Board.isMiniGameState() && Board.miniGame.currState == 2, 15000);
		int[] values = ReflectionHelpers.getField(Board.miniGame, "itemsReward");
		int[] dealt = values.clone(); // the nine chests get the nine pool values, shuffled
		Arrays.sort(dealt);
		assertArrayEquals(new int[] { 100, 100, 250, 250, 500, 500, 1000, 1000, 1000 }, dealt);
		// the middle chest sits at (400, 175) on the 800x480 screen
		app.tap(400, 175);
		// values[4] is the middle of the nine chests, the one at (400, 175). For example, a 500
		// there pays 500 * 2 = 1000.
		int won = values[4] * 2;
		until(app, () -> Board.miniGame.currState == 4, 5000);
		app.waitMs(800);
		int lost = 0; // the other 8 values are shown
		// Dynamic objects whose names end in _lost show the values of the chests not chosen, and
		// there must be 8 of them.
		for (Object d : ReflectionHelpers.<Vector<?>>getStaticField(CGDynamicObj.class, "m_arrCurrentDynamics"))
			lost += ReflectionHelpers.<String>getField(d, "m_szName").endsWith("_lost") ? 1 : 0;
		assertEquals(8, lost);
		until(app, Board::isIdleState, 30000);
		assertEquals(1500 - 2 + won, AppDriver.money());
		assertEquals("" + (1500 - 2 + won), text(3));
	}
}
