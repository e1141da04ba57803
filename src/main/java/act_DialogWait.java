/**
 * Plays one dialog, picked at random from aRandomDialogs or else cDialog, after fDelay when the
 * condition holds, and otherwise moves on at once. InvokeNext is delayed by the dialog's play
 * duration, so the chain continues only after it has finished.
 */
public class act_DialogWait extends act_Dialog
{
	void Invoke()
	{
		InvokeInternal();		
	}
	
	void InvokeInternal()
	{
		// A non-repeatable instance returns here without playing the dialog or continuing the
		// chain.
		if(bRepeatable==false)
			return;

		if(CheckCondition())
		{
			CallMethodIn("InvokeAction", fDelay);
		}else
			InvokeNext();
	}

	void InvokeAction()
	{
		Dialog cCurrentDialog = null;

		if(this.aRandomDialogs!=null)
		{
			// aRandomDialogs takes precedence over cDialog when both are set.
			int nRand =	RandomInt(aRandomDialogs.length);
			cCurrentDialog = aRandomDialogs[nRand];
		}
		else
			if(this.cDialog!=null)
				cCurrentDialog = cDialog;

		// With no dialog found the chain stops here, because InvokeNext is not scheduled.
		if(cCurrentDialog==null)
			return;
				
		cCurrentDialog.Play();

		CrashLog("[act_DialogWait.InvokeAction] cCurrentDialog='"+cCurrentDialog.GetName()+"' fDur="+cCurrentDialog.GetPlayDuration()+"\n");
				
		CallMethodIn("InvokeNext",cCurrentDialog.GetPlayDuration());
	}
}
