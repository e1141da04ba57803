/**
 * A map object that holds an action chain (checked by GAIMDebug.DebugActions).
 */
public class Trigger extends GameObject
{
	/**
	 * Stays null until an action chain is set.
	 */
	public Action[] aActions = null;
}
