package dormerix.project_gameplay;

/**
 * An int that can be kept in a Vector (AchievementPopup's queue).
 */
public class ListInt
{
	public int nValue;
}
