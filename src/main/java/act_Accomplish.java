/**
 * Calls Accomplish, or Unaccomplish when bAccomplish is false, first on cTarget and then on each
 * non-null entry of aTargets. A null cTarget or aTargets is skipped, and bAccomplish defaults to
 * true.
 */
public class act_Accomplish extends Action
{
	public iact_Accomplish cTarget;
	public iact_Accomplish aTargets[];
	public boolean			bAccomplish;

	public act_Accomplish()
	{
		sEditorComment = "Action of accomplishing or unaccomplishing objects (map locations)";
		cTarget = null;
		aTargets = null;
		bAccomplish = true;
	}

	void ActOn(iact_Accomplish target)
	{
		if(bAccomplish)
			target.Accomplish();
		else
			target.Unaccomplish();
	}

	public void InvokeAction()
	{
		if(cTarget!=null)
			ActOn(cTarget);

		if(aTargets!=null)
			for(int i=0; i<aTargets.length; i++)
				if(aTargets[i]!=null)
					ActOn(aTargets[i]);
	}
}
