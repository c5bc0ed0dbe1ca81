/*
 * Checks in two ways that the game finds every texture it uses. The first test installs a counting
 * Missing as TextureManager.emptyTexture, drives the app through a spin with AppDriver, and then
 * asserts two things: Missing was never restored or activated, and no game object reachable from
 * the current screen, Board's statics, ApplicationData.game or CGDynamicObj's statics still holds
 * it. holdersOf does that search by reflection. The second test builds the asset paths per machine
 * and language and asserts FileManager opens each one.
 */
package com.calsalio.slotsofthrones;

import static org.junit.Assert.assertEquals;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.Board;
import dormerix.system.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Every texture the game names is found. */
@RunWith(RobolectricTestRunner.class)
public class TexturesTest
{
	/** Stands for TextureManager's shared empty texture, which a failed load hands out. */
	static class Missing extends CGTexture
	{
		/**
		 * Counts Restore and Activate calls together, so any nonzero value means the failed-load
		 * texture reached the renderer.
		 */
		int uses;

		@Override
		public int Restore()
		{
			uses++;
			return 0;
		}

		@Override
		public void Activate()
		{
			uses++;
		}
	}

	@Test
	public void spinInMachineOneLoadsEveryTexture() throws IllegalAccessException
	{
		Missing missing = new Missing();
		// Set before AppDriver.start so the counting instance is in place for the earliest loads.
		TextureManager.emptyTexture = missing;
		AppDriver d = AppDriver.start();
		d.waitMs(6000);
		d.press(63);
		d.waitMs(5000);
		d.press(60);
		d.waitMs(1000);
		d.press(10);
		// Polls at most 20 times 500 ms, about 10 s, so a slow screen change fails only at the
		// assert below.
		for (int i = 0; i < 20 && !AppDriver.screenName().equals("HudScreen"); i++)
			d.waitMs(500);
		assertEquals("HudScreen", AppDriver.screenName());
		d.press(101);
		d.waitMs(6000);

		assertEquals("failed loads used", 0, missing.uses);
		// Class roots are searched through their static fields, and the screen and game objects
		// through their instance fields.
		assertEquals(Collections.emptyList(),
				holdersOf(missing, AppDriver.screen(), Board.class, ApplicationData.game, CGDynamicObj.class));
	}

	/** The names Slot, Board, MiniGame, WinTableScreen, HudScreen and SelectScenarioScreen build. */
	@Test
	public void everyMachineAndLanguageTextureExists()
	{
		// OpenFile reads through this context, so it must be set first.
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		List<String> names = new ArrayList<>();
		String[] perMachine = { "1", "2", "3", "4", "5", "6", "8", "help_table", "machine", "roll_1", "roll_2",
				"bonus_game_background", "bonus_chest_closed", "bonus_chest_closed_2", "bonus_chest_closed_3",
				"bonus_chest_closed_4", "bonus_chest_open" };
		// Each of machines 1 to 3 adds 17 shared names plus 7 language variants of "7_", giving 24
		// paths each.
		for (int m = 1; m <= 3; m++)
		{
			for (String n : perMachine)
				names.add("/gameplay/" + m + "/" + n + ".png");
			for (String lang : new String[] { "en", "de", "es", "it", "fr", "pt", "br" })
				names.add("/gameplay/" + m + "/7_" + lang + ".png");
		}
		// Uses "sp" where the machine list above uses "es". Each language gets three names, since
		// the "" state is the plain button: 7 × 3 = 21.
		for (String lang : new String[] { "en", "de", "sp", "it", "fr", "pt", "br" })
			for (String state : new String[] { "", "_s", "_g" })
				names.add("/menu/button_bet_" + lang + state + ".png");
		for (String n : new String[] { "world_2_ico", "world_2_ico_g", "world_3_ico", "world_3_ico_g" })
			names.add("/menu/" + n + ".png");

		// Gathers every absent path before asserting, so one run reports all of them rather than
		// the first.
		List<String> absent = new ArrayList<>();
		for (String n : names)
			if (FileManager.OpenFile(n) == null) absent.add(n);
		assertEquals(Collections.emptyList(), absent);
	}

	/** Fields of the game's objects (dormerix.*), reached from the roots, that hold the texture. */
	private static List<String> holdersOf(Object texture, Object... roots) throws IllegalAccessException
	{
		List<String> found = new ArrayList<>();
		// Compares by identity, so objects with their own equals are never merged and reference
		// cycles still end.
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		Deque<Object> todo = new ArrayDeque<>();
		// A null root, such as a game not yet created, is skipped.
		for (Object r : roots)
			if (r != null) todo.push(r);
		while (!todo.isEmpty())
		{
			Object o = todo.pop();
			if (!seen.add(o)) continue;
			List<Object> next = new ArrayList<>();
			// Arrays, collections and map values are expanded. Map keys are never checked.
			if (o instanceof Object[]) Collections.addAll(next, (Object[]) o);
			else if (o instanceof Collection) next.addAll((Collection<?>) o);
			else if (o instanceof Map) next.addAll(((Map<?, ?>) o).values());
			else
			{
				boolean statics = o instanceof Class;
				// For an instance, climbs the superclasses while they are in dormerix.*, so
				// inherited fields count too.
				for (Class<?> c = statics ? (Class<?>) o : o.getClass(); c != null && c.getName().startsWith("dormerix."); c = c.getSuperclass())
				{
					// Queues the class itself so its static fields are searched on a later pass.
					if (!statics) next.add(c);
					for (Field f : c.getDeclaredFields())
					{
						// Reads only instance fields for objects and only static fields for Class
						// entries. Primitives cannot hold a texture.
						if (f.getType().isPrimitive() || Modifier.isStatic(f.getModifiers()) != statics) continue;
						f.setAccessible(true);
						Object v = f.get(statics ? null : o);
						if (v == texture) found.add(c.getSimpleName() + "." + f.getName());
						if (v != null) next.add(v);
					}
					// A Class entry covers only its own statics. Superclass statics are reached
					// when an instance queues them.
					if (statics) break;
				}
			}
			for (Object v : next)
			{
				if (v == texture)
				{
					// Hits inside dormerix objects and classes were already recorded by field name
					// above, so only plain containers are reported here.
					if (!(o instanceof Class) && !o.getClass().getName().startsWith("dormerix."))
						found.add("element of " + o.getClass().getSimpleName());
				}
				else if (v != null && (v instanceof Class || v instanceof Object[] || v instanceof Collection
						|| v instanceof Map || v.getClass().getName().startsWith("dormerix.")))
					todo.push(v);
			}
		}
		return found;
	}
}
