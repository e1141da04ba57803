/**
 * Makes cTarget and then each non-null entry of aTargets appear, or disappear when bAppear is
 * false. Every call passes cDestinationObj, which stays null unless set, and a null cTarget or
 * aTargets is skipped.
 */
public class act_Appear extends Action
{
	public iact_Appear cTarget;
	public iact_Appear aTargets[];
	public boolean			bAppear;
	public ControlObject	cDestinationObj;

	public act_Appear()
	{
		sEditorComment = "Action of making objects appear or disappear, at cDestinationObj if set";
		cTarget = null;
		aTargets = null;
		bAppear = true;
		cDestinationObj = null;
	}

	void ActOn(iact_Appear target)
	{
		if(bAppear)
			target.Appear(cDestinationObj);
		else
			target.Disappear(cDestinationObj);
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
