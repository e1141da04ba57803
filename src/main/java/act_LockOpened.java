/**
 * Calls LockOpened on cTarget, then on each non-null entry of aTargets. A null cTarget or array is
 * skipped, and a target listed twice is called twice.
 */
public class act_LockOpened extends Action
{
	public iact_LockOpened cTarget;
	public iact_LockOpened aTargets[];

	public act_LockOpened()
	{
		sEditorComment = "Action of opening gates and doors and locking them open";
		cTarget = null;
		aTargets = null;
	}

	public void InvokeAction()
	{
		if(cTarget!=null)
			cTarget.LockOpened();

		if(aTargets!=null)
			for(int i=0; i<aTargets.length; i++)
				if(aTargets[i]!=null)
					aTargets[i].LockOpened();
	}
}
