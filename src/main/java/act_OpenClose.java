/**
 * Opens cTarget and then each non-null entry of aTargets, or closes them when bOpen is false.
 * bOpen starts true, and a null cTarget or aTargets is skipped.
 */
public class act_OpenClose extends Action
{
	public iact_OpenClose cTarget;
	public iact_OpenClose aTargets[];
	public boolean			bOpen;

	public act_OpenClose()
	{
		sEditorComment = "Action of opening or closing gates";
		cTarget = null;
		aTargets = null;
		bOpen = true;
	}

	void ActOn(iact_OpenClose target)
	{
		if(bOpen)
			target.Open();
		else
			target.Close();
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
