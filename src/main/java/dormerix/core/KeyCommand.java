package dormerix.core;

/**
 * A queued key event: the Android key code and whether it went down (true) or up (false).
 */
public class KeyCommand
{
	public int keyCode;
	public boolean pressed;
}
