package dormerix.core;

import java.util.Random;

/**
 * The game's shared random generator. The same start value gives the same sequence.
 */
public class RandSync
{
	private static Random m_Random = new Random();

	public static void Init()
	{
		m_Random = new Random();
	}

	public static void SetStartValue(int nSeed)
	{
		m_Random.setSeed(nSeed);
	}

	/**
	 * A value in [0, Integer.MAX_VALUE], never negative.
	 */
	public static int nextInt()
	{
		return m_Random.nextInt() >>> 1;
	}

	/**
	 * A value in [0, n); n must be positive.
	 */
	public static int nextInt(int n)
	{
		return m_Random.nextInt(n);
	}
}
