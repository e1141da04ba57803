/**
 * A sub-objective placed in the level editor, listed under its parent objective; ObjectivesManager
 * turns it into an ObjectiveGroup.
 */
public class SubObjective extends EditorObjective
{
	public Objective cParent = null;
}
