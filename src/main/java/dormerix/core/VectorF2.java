/*
 * Holds two floats, x and y, in public fields that callers may change.
 */
package dormerix.core;

public class VectorF2
{
	public float x;
	public float y;

	public VectorF2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
