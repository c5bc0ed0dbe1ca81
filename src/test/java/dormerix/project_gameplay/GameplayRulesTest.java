package dormerix.project_gameplay;

import static dormerix.particles.CGDynamicObj.*;
import static org.junit.Assert.*;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Options;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Vector;

import standin.GLStandIn;

/** The rules the machine rests on: pay table and lines, scatters, effects, the world map. */
@RunWith(RobolectricTestRunner.class)
public class GameplayRulesTest
{
	@Before
	public void setUp()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();
		TextureManager.Init();
		CGUserCareer.Reset();
		CGEngine.m_nCurrentGalaxy = 1;
		Board.slots = new Slot[5];
		for (int i = 0; i < 5; i++)
			Board.slots[i] = new Slot();
	}

	// reel i stops showing top[i], mid[i], bottom[i]
	private static void reels(int[] top, int[] mid, int[] bottom)
	{
		for (int i = 0; i < 5; i++)
		{
			int[] strip = new int[Slot.LENGTH];
			Arrays.fill(strip, 5);
			strip[0] = top[i];
			strip[1] = mid[i];
			strip[2] = bottom[i];
			Board.slots[i].symbolList = strip;
			Board.slots[i].targetResult = 0;
		}
	}

	// the reward of a spin whose every row shows these symbols
	private static int win(int... symbols)
	{
		reels(symbols, symbols, symbols);
		Board.CheckAllResults();
		return Board.lastReward;
	}

	@Test
	public void payTableAndLines()
	{
		CGUserCareer.m_arrCurrentBet[0] = 2;
		assertEquals(10, win(1, 1, 1, 4, 5));
		assertEquals(50, win(1, 1, 1, 1, 4));
		assertEquals(300, win(1, 1, 1, 1, 1));
		// a wild stands in; a break ends the run
		assertEquals(10, win(0, 1, 1, 3, 2));
		assertEquals(10, win(1, 1, 1, 5, 1));
		assertEquals(0, win(1, 1, 4, 1, 1));

		// sevens only on the top row: line 1 (middle) loses; of 9 lines, line 2 (top, 5 sevens)
		// and line 4 (middle, top, top, top, middle: 3 sevens) win
		int[] sevens = { 1, 1, 1, 1, 1 }, other = { 4, 5, 4, 5, 4 };
		reels(sevens, other, other);
		assertEquals(0, Board.CheckAllResults());
		CGUserCareer.m_arrCurrentLines[0] = 9;
		assertEquals(1, Board.CheckAllResults());
		assertEquals(2, Board.winLines);
		assertEquals(1, Board.winLineTab[0]);
		assertEquals(3, Board.winLineTab[1]);
		assertEquals(310, Board.lastReward);
	}

	// free spins for scatters on the reels marked 1, each in another row
	private static int scatters(int... onReel)
	{
		int[][] rows = new int[3][5];
		for (int i = 0; i < 5; i++)
			rows[i % 3][i] = onReel[i] == 1 ? 6 : 4;
		reels(rows[0], rows[1], rows[2]);
		return Board.CheckAllFreeSpins();
	}

	@Test
	public void scattersCountOnConsecutiveReelsOnly()
	{
		assertEquals(3, scatters(1, 1, 1, 0, 0));
		assertEquals(5, scatters(1, 1, 1, 1, 1));
		assertEquals(3, scatters(0, 0, 1, 1, 1));
		assertTrue(scatters(1, 1, 0, 1, 1) < 3);

		scatters(0, 1, 1, 1, 1);
		Board.CheckAllResults();
		assertEquals(8, CGUserCareer.m_arrCurrentFreeSpins[0]);
		// while free spins are left, scatters give no new ones
		CGUserCareer.m_arrCurrentFreeSpins[0] = 2;
		scatters(1, 1, 1, 1, 1);
		Board.CheckAllResults();
		assertEquals(2, CGUserCareer.m_arrCurrentFreeSpins[0]);
	}

	@Test
	public void effectTemplatesEndByThemselves()
	{
		// the 19 effects the game names all load, the free-spin ones in each language
		for (String lang : new String[] { "en", "de", "fr", "it", "es", "pt", "br" })
		{
			Options.languageAppendix = lang;
			new MyGame().init();
			assertEquals(lang, 19, ReflectionHelpers.<Vector<?>>getStaticField(CGDynamicObj.class, "m_arrTemplates").size());
		}
		assertNull(AddToCurrentDynamics("no_such_effect", 0, 0, 0));
		assertEquals(0, CreateDynamicObjectTemplate("/DO/no_such.do", "x"));

		var full = AddToCurrentDynamics("coins_machine_1", 400, 720, 0);
		var stopped = AddToCurrentDynamics("coins_machine_1", 400, 720, 0);
		StepCurrentDynamics(10);
		stopped.StopWait();
		int stoppedAt = -1, fullAt = -1;
		for (int t = 10; t < 60000 && fullAt < 0; t += 10)
		{
			StepCurrentDynamics(10);
			if (stoppedAt < 0 && !FindInCurrentDynamics(stopped))
				stoppedAt = t;
			if (!FindInCurrentDynamics(full))
				fullAt = t;
		}
		assertTrue(full.IsStoped() && stopped.IsStoped());
		assertTrue(stoppedAt + " < " + fullAt, stoppedAt < fullAt);
	}

	@Test
	public void worldMapLoadsMap1() throws Exception
	{
		DataInputStream map1 = new DataInputStream(FileManager.OpenFile("/map1.lrs"));
		WorldMap world = new WorldMap();
		world.Load(map1);
		assertEquals(0, map1.available());
		assertTrue(world.m_arrObjects.isEmpty());
		world.GeneratePieces(512);
		assertEquals(1, world.m_arrPieces.length);
		assertTrue(world.m_arrPieces[0].isEmpty());

		// an object moving 10 pixels a second moves 9 in 30 frames of 33 ms, though under one a frame
		WorldObject drifting = new WorldObject();
		drifting.m_Texture = new CGTexture[2];
		drifting.m_fMoveByX = 10;
		CGEngine.m_nUpdateDeltaTime = 33;
		for (int i = 0; i < 30; i++)
			drifting.Render();
		assertEquals(9, drifting.m_fX);
	}
}
