package dormerix.core;

import dormerix.font.CGFont;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class Utils
{
	/** Line break marker inside texts. */
	public static final char LINE_BREAK = '\u00FF';

	// ------------------------------------------------------------------------
	/**
	 * Reads a string stored as an int byte count followed by that many UTF-8 bytes.
	 */
	public static String importString(DataInputStream dis) throws IOException
	{
		int nLength = dis.readInt();
		if (nLength <= 0)
			return "";
		byte[] data = new byte[nLength];
		dis.readFully(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------------
	/**
	 * Splits the text at the line break marker and word-wraps each part to the width (view units)
	 * as measured with the font of that id at fontSize. The lines are appended to lines; returns
	 * their count (at least 1).
	 */
	public static int getEncodedTextLines(int fontID, String text, Vector<String> lines, float fontSize, float width)
	{
		CGFont font = ApplicationData.getFontByID(fontID);
		float old_fontsize = 0.0f;
		if (font != null)
		{
			old_fontsize = font.GetSize();
			font.SetSize(fontSize);
		}

		int nCount = 0;
		int nStart = 0;
		while (true)
		{
			int nEnd = text.indexOf(LINE_BREAK, nStart);
			String szPart = (nEnd < 0) ? text.substring(nStart) : text.substring(nStart, nEnd);

			if (font == null || width <= 0.0f || font.GetStringWidth(szPart) <= width)
			{
				lines.addElement(szPart);
				nCount++;
			}
			else
			{
				// greedy wrap at spaces; a word wider than the width gets a line of its own
				String[] words = szPart.split(" ");
				String szLine = "";
				for (int i = 0; i < words.length; i++)
				{
					String szTry = (szLine.length() == 0) ? words[i] : szLine + " " + words[i];
					if (szLine.length() > 0 && font.GetStringWidth(szTry) > width)
					{
						lines.addElement(szLine);
						nCount++;
						szLine = words[i];
					}
					else
						szLine = szTry;
				}
				lines.addElement(szLine);
				nCount++;
			}

			if (nEnd < 0)
				break;
			nStart = nEnd + 1;
		}

		if (font != null)
			font.SetSize(old_fontsize);

		return nCount;
	}
}
