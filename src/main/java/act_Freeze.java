/**
 * Freezes cTarget, then each non-null entry of aTargets, or unfreezes them when bFreeze is false
 * (it defaults to true). A null cTarget or aTargets is skipped.
 */
public class act_Freeze extends Action
{
	public iact_Freeze cTarget;
	public iact_Freeze aTargets[];
	public boolean			bFreeze;

	public act_Freeze()
	{
		sEditorComment = "Action of freezing or unfreezing AIs";
		cTarget = null;
		aTargets = null;
		bFreeze = true;
	}

	void ActOn(iact_Freeze target)
	{
		if(bFreeze)
			target.Freeze();
		else
			target.Unfreeze();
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
