/**
 * Base of every inner state class. GameObject.SetState finds the inner class by name, builds it
 * with the outer object, makes it the CurrentState and calls OnEnter. The save game writes the
 * state class name and then lets the state save and load its own values.
 */
public class State
{
	public void OnEnter()
	{
	}

	/**
	 * SGLoad must read what SGSave wrote, in the same order; by default both do nothing.
	 */
	public void SGLoad(FileChunk cFC)
	{
	}

	public void SGSave(FileChunk cFC)
	{
	}

	public void SGUpdate()
	{
	}
}
