/**
 * A stop of a lift: the position the platform moves to for this floor. Invisible in the game.
 */
public class LiftPlatformFloor extends EditorRenderableObject
{
	/**
	 * Holds no fields; a button compares floors by reference with the lift's current floor.
	 */
	public LiftPlatformFloor()
	{
	}
}
