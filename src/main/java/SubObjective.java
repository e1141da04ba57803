/**
 * A sub-objective placed in the level editor, listed under its parent objective; ObjectivesManager
 * turns it into an ObjectiveGroup. Its saved state is given back once every object is loaded, so
 * after its parent's (Objective.SGLoadChunk).
 */
public class SubObjective extends EditorObjective
{
	public Objective cParent = null;

	int GetObjectiveNo()
	{
		// Without a parent, the objective number is 0.
		return cParent == null ? 0 : cParent.iObjectiveOrderNumber;
	}

	int GetSubObjectiveNo()
	{
		return iObjectiveOrderNumber;
	}

	public void SGUpdate()
	{
		super.SGUpdate();
		// SGApply runs after the base update, so the base class has finished its own update first.
		SGApply();
	}
}
