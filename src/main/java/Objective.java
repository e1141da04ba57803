/**
 * A top-level objective placed in the level editor; ObjectivesManager.Init adds one SingleObjective
 * for each.
 */
public class Objective extends EditorObjective
{
}
