package dormerix.core;

import dormerix.system.FileManager;
import dormerix.system.Platform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The game texts in all languages. The file is UTF-8 text, one key a line:
 * KEY, then a tab and the text for each language in the order of Options.languageID
 * (0 en, 1 de, 2 es, 3 it, 4 fr, 5 pt, 6 pt-BR). Empty lines and lines starting with '#' are
 * skipped. In a text, "\n" is the line break marker (U+00FF) and "\\" a backslash. A missing or
 * empty translation falls back to English.
 */
public class LanguagePack
{
	public static final int LANGUAGE_COUNT = 7;

	protected HashMap<String, String[]> m_Texts = new HashMap<String, String[]>();
	protected int m_nLanguageID = 0;

	// ------------------------------------------------------------------------
	public static LanguagePack create(String path, int languageID)
	{
		LanguagePack lp = new LanguagePack();
		lp.m_nLanguageID = languageID;

		InputStream is = FileManager.OpenFile(Platform.mainFolder + path);
		if (is == null)
		{
			Log.DEBUG_LOG(16, "Language pack " + path + " not found!!!");
			return lp;
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
			String szLine;
			while ((szLine = reader.readLine()) != null)
			{
				if (szLine.length() > 0 && szLine.charAt(0) == '\uFEFF')
					szLine = szLine.substring(1);
				if (szLine.length() == 0 || szLine.charAt(0) == '#')
					continue;

				String[] fields = szLine.split("\t", -1);
				String[] texts = new String[LANGUAGE_COUNT];
				for (int i = 0; i < LANGUAGE_COUNT; i++)
				{
					if (i + 1 < fields.length && fields[i + 1].length() > 0)
						texts[i] = unescape(fields[i + 1]);
					else
						texts[i] = (i > 0) ? texts[0] : "";
				}
				lp.m_Texts.put(fields[0].trim(), texts);
			}
			reader.close();
		} catch (Exception e) {
			Log.DEBUG_LOG(16, "Language pack " + path + " loading error!!!");
		}

		return lp;
	}

	// ------------------------------------------------------------------------
	static String unescape(String szText)
	{
		StringBuilder sb = new StringBuilder(szText.length());
		for (int i = 0; i < szText.length(); i++)
		{
			char c = szText.charAt(i);
			if (c == '\\' && i + 1 < szText.length())
			{
				char n = szText.charAt(++i);
				if (n == 'n')
					sb.append(Utils.LINE_BREAK);
				else
					sb.append(n);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------------
	/**
	 * Returns the text of the key in the language (in the fonts' encoding, which is plain text).
	 * An unknown language gives English, an unknown key gives the key itself.
	 */
	public String getTranslatedString(int languageID, String key)
	{
		String[] texts = m_Texts.get(key);
		if (texts == null)
			return key;
		if (languageID < 0 || languageID >= LANGUAGE_COUNT)
			languageID = 0;
		return texts[languageID];
	}
}
