/**
 * Locks cTarget, then each non-null entry of aTargets, or unlocks them when bLock is false
 * (default true). A null cTarget or aTargets is skipped, so both may be left unset.
 */
public class act_LockUnlock extends Action
{
	public iact_LockUnlock cTarget;
	public iact_LockUnlock aTargets[];
	public boolean			bLock;

	public act_LockUnlock()
	{
		sEditorComment = "Action of locking or unlocking gates and doors";
		cTarget = null;
		aTargets = null;
		bLock = true;
	}

	void ActOn(iact_LockUnlock target)
	{
		if(bLock)
			target.Lock();
		else
			target.Unlock();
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
