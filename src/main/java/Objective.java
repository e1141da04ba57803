/**
 * A top-level objective placed in the level editor; ObjectivesManager.Init adds one SingleObjective
 * for each. Its saved state is given back as soon as it is loaded, ahead of its sub-objectives'
 * (SubObjective.SGUpdate), which enabling or accomplishing it would otherwise overwrite.
 */
public class Objective extends EditorObjective
{
	public void SGLoadChunk(FileChunk cParentFC)
	{
		super.SGLoadChunk(cParentFC);
		// Applied on load, not in SGUpdate, so it lands before the sub-objectives' SGUpdate.
		SGApply();
	}
}
