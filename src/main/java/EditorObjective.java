/**
 * Base of the objectives placed in the level editor (Objective, SubObjective): the order number,
 * the text id and whether the objective is shown from the start.
 */
public class EditorObjective extends GameObject
{
	public int		iObjectiveOrderNumber	= 0;
	public String	sTextID					= "";
	public boolean	bEnableOnStart			= true;
}
