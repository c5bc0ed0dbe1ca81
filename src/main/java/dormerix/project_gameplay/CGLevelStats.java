package dormerix.project_gameplay;

/**
 * Statistics of the current level attempt. The slot game records none, so Reset, which
 * CGEngine.RestartLevel calls for every attempt, has nothing to clear.
 */
public class CGLevelStats
{
	public static void Reset()
	{
	}
}
