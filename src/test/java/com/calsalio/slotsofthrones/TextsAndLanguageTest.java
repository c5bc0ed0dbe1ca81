/*
 * Checks how texts get from the language pack to the screen. It covers the language picked from
 * the device locale at start, translated strings and their fallbacks, the font's dynamic string
 * encoding, splitting text into lines at the break mark and by width, and length-prefixed strings
 * read from a data stream. startIn swaps the default locale only around AppDriver.start, and
 * toMenu answers the sound prompt with no. The layout and language pack tests set
 * FileManager.m_Context to the Robolectric application and load font and pack directly, without
 * starting the activity.
 */
package com.calsalio.slotsofthrones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.LanguagePack;
import dormerix.core.Utils;
import dormerix.core_gui.UIStaticText;
import dormerix.font.CGFont;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/** Fonts, text layout and the language pack. */
@RunWith(RobolectricTestRunner.class)
public class TextsAndLanguageTest
{
	private static AppDriver startIn(Locale locale)
	{
		// The locale is restored right after start, so the language has to be picked during start.
		Locale old = Locale.getDefault();
		Locale.setDefault(locale);
		try
		{
			AppDriver d = AppDriver.start();
			d.waitMs(6000);
			return d;
		}
		finally
		{
			Locale.setDefault(old);
		}
	}

	private static AppDriver toMenu()
	{
		AppDriver d = startIn(Locale.ENGLISH);
		d.press(63);
		d.waitMs(5000);
		assertEquals("MainMenuScreen", AppDriver.screenName());
		return d;
	}

	@Test
	public void germanDeviceGetsGermanTexts()
	{
		AppDriver d = startIn(Locale.GERMAN);
		assertEquals("SoundScreen", AppDriver.screenName());
		assertEquals("Ton einschalten?", AppDriver.texts().get(60));
		d.press(63);
		d.waitMs(300);
		assertEquals("Laden...", AppDriver.texts().get(200));
		d.waitMs(5000);
		d.press(60);
		d.waitMs(1000);
		assertEquals("SelectScenarioScreen", AppDriver.screenName());
		assertEquals("Wähle einen Automaten", AppDriver.texts().get(500));
	}

	@Test
	public void unknownDeviceLanguageGetsEnglish()
	{
		// A locale with no texts of its own falls back to the English texts.
		startIn(new Locale("fi"));
		assertEquals("Enable sound?", AppDriver.texts().get(60));
	}

	@Test
	public void lockedMachineTellsTheBetsLeft()
	{
		AppDriver d = toMenu();
		d.press(60);
		d.waitMs(1000);
		d.press(11);
		assertEquals("LockedLevelScreen", AppDriver.screenName());
		// A new career has no bets, so the whole 500 is still needed.
		assertEquals("Place 500 more bets to unlock this machine.", AppDriver.texts().get(60));
	}

	@Test
	public void aboutShowsTitleVersionAndCreditsOnSeparateLines()
	{
		AppDriver d = toMenu();
		d.press(503);
		d.waitMs(1000);
		d.press(503);
		d.waitMs(1000);
		assertEquals("AboutScreen", AppDriver.screenName());
		UIStaticText about = ReflectionHelpers.callInstanceMethod(AppDriver.screen(), "findByID",
				ReflectionHelpers.ClassParameter.from(int.class, 100));
		Vector<String> lines = ReflectionHelpers.getField(about, "m_szLines");
		assertEquals(lines.size(), about.GetNLines());
		// The break marks put title and version on lines of their own. The credits may wrap over
		// several lines, so they are joined with spaces.
		assertEquals(Arrays.asList("Royal Slots", "Version 1.0"), lines.subList(0, 2));
		assertEquals("Made by the Royal Slots team. Fonts: DejaVu.", String.join(" ", lines.subList(2, lines.size())));
	}

	@Test
	public void linesSplitAtTheBreakMarkAndWrapByWidth()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		TextureManager.Init();
		CGFont font = new CGFont();
		font.Load("/font.txt");
		ApplicationData.defaultFont = font;
		// twoWords is measured at size 30, the size passed to getEncodedTextLines. The font is
		// then set to 20 to show, by the last assert, that the call leaves the font's size as it
		// was.
		font.SetSize(30);
		float twoWords = font.GetStringWidth("aaa bbb");
		font.SetSize(20);

		Vector<String> lines = new Vector<>();
		assertEquals(2, Utils.getEncodedTextLines(0, "Title\u00FFaaa", lines, 30, 10000));
		assertEquals(Arrays.asList("Title", "aaa"), lines);
		lines.clear();
		// A width one unit wider than "aaa bbb" holds just those two words, so ccc wraps and d
		// follows the break mark: 3 lines.
		assertEquals(3, Utils.getEncodedTextLines(0, "aaa bbb ccc\u00FFd", lines, 30, twoWords + 1));
		assertEquals(Arrays.asList("aaa bbb", "ccc", "d"), lines);
		lines.clear();
		// a word wider than the width gets a line of its own
		assertEquals(3, Utils.getEncodedTextLines(0, "aaa bbb ccc", lines, 30, 1));
		assertEquals(Arrays.asList("aaa", "bbb", "ccc"), lines);
		assertEquals(20, font.GetSize(), 0);
	}

	@Test
	public void languagePackFallsBackToEnglishAndTheKey()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		// Created with 1 as its id. Ids 7 and -1 give the English text, an unknown key comes back
		// as the key itself, and a missing file returns every key unchanged.
		LanguagePack lp = LanguagePack.create("/gameTexts.EEE", 1);
		assertEquals("Laden...", lp.getTranslatedString(1, "TID_LOADING"));
		assertEquals("Loading...", lp.getTranslatedString(7, "TID_LOADING"));
		assertEquals("Loading...", lp.getTranslatedString(-1, "TID_LOADING"));
		assertEquals("NO_SUCH_KEY", lp.getTranslatedString(1, "NO_SUCH_KEY"));
		assertTrue(lp.getTranslatedString(0, "TID_HELP_GENERAL_1").contains(".\u00FFEvery line"));
		assertEquals("TID_LOADING", LanguagePack.create("/no_such.EEE", 0).getTranslatedString(0, "TID_LOADING"));

		// the code mixes texts encoded by one font into controls of the other
		CGFont a = new CGFont(), b = new CGFont();
		// Umlauts, a {0} placeholder and the break mark have to decode unchanged through a second
		// font.
		String s = "Wähle {0} Münzen\u00FF12";
		assertEquals(s, b.decodeDynamicString(a.encodeDynamicString(s)));
	}

	@Test
	public void importStringReadsAnIntLengthUtf8String() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		byte[] text = "Grüße".getBytes(StandardCharsets.UTF_8);
		// Each string is an int byte count followed by that many UTF-8 bytes. A count of 0 gives
		// the empty string, and reading 7 afterwards shows that no more bytes were consumed.
		out.writeInt(text.length);
		out.write(text);
		out.writeInt(0);
		out.writeInt(7);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("Grüße", Utils.importString(in));
		assertEquals("", Utils.importString(in));
		assertEquals(7, in.readInt());
	}
}
