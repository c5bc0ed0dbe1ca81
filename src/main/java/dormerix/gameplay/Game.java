package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

/**
 * The game behind the engine's screens. ApplicationData creates it (init), steps and draws it
 * every frame, hands it the input no screen took, and destroys it on exit; LoadingScreen loads a
 * level through startLoading, stepLoading (called until the level is in) and endLoading.
 */
public abstract class Game
{
	public abstract int init();

	public abstract void destroy();

	public abstract int startLoading(String path);

	public abstract int stepLoading(String path);

	public abstract int endLoading(String path);

	public abstract void updateLogic(long deltaTime);

	public abstract void drawGamePlay();

	public abstract void processTouchCommand(TouchCommand sCommand);

	public abstract void processKeyCommand(KeyCommand sCommand);
}
