package com.calsalio.slotsofthrones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the game in its Android host and plays a script, one step a line:
 * `tap X Y`, `press ID` (a control of the current screen), `wait MS`, `back`, `pause` (leave the
 * app and come back); `#` starts a comment. After each step it prints the current screen, the
 * texts of its static texts and the money.
 * mvn -q test -Dtest=HostExample -Dscript=examples/start.txt
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample
{
	@Test
	public void run() throws Exception
	{
		String script = System.getProperty("script");
		if (script == null || script.isEmpty() || script.startsWith("$")) script = "examples/start.txt";
		AppDriver app = AppDriver.start();
		System.out.println("HOST start: " + AppDriver.describe());
		for (String line : Files.readAllLines(Paths.get(script)))
		{
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			switch (w[0])
			{
				case "tap": app.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "press": app.press(Integer.parseInt(w[1])); break;
				case "wait": app.waitMs(Long.parseLong(w[1])); break;
				case "back": app.back(); break;
				case "pause": app.pauseAndResume(); break;
				default: throw new IllegalArgumentException("unknown step: " + line);
			}
			System.out.println("HOST " + line.trim() + ": " + AppDriver.describe());
		}
	}
}
