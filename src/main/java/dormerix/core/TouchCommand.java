package dormerix.core;

/**
 * A queued touch event in screen pixels. onPressed is 1 for down, 0 for up and 2 for move.
 */
public class TouchCommand
{
	public int areaX;
	public int areaY;
	public int onPressed;

	public TouchCommand(int x, int y, int type)
	{
		areaX = x;
		areaY = y;
		onPressed = type;
	}
}
