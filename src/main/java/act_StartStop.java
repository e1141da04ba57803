/**
 * Starts cTarget and then each non-null entry of aTargets, or stops them when bStart is false.
 * bStart starts true, and a null cTarget or aTargets is simply skipped, not an error.
 */
public class act_StartStop extends Action
{
	public iact_StartStop cTarget;
	public iact_StartStop aTargets[];
	public boolean			bStart;

	public act_StartStop()
	{
		sEditorComment = "Action of starting or stopping objects (radios, emitters, traps)";
		cTarget = null;
		aTargets = null;
		bStart = true;
	}

	void ActOn(iact_StartStop target)
	{
		if(bStart)
			target.Start();
		else
			target.Stop();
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
