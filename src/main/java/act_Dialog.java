/**
 * Plays a dialog (or one of aRandomDialogs, chosen at random) and goes on with the chain at once;
 * act_DialogWait waits for the dialog to end.
 */
public class act_Dialog extends Action
{
	public Dialog	cDialog			= null;
	public Dialog[]	aRandomDialogs	= null;

	public act_Dialog()
	{
		sEditorComment = "Plays specified dialog";
	}

	void InvokeAction()
	{
		Dialog cCurrentDialog = cDialog;
		// A non-empty aRandomDialogs overrides cDialog.
		if (aRandomDialogs != null && aRandomDialogs.length > 0)
			cCurrentDialog = aRandomDialogs[RandomInt(aRandomDialogs.length)];

		// A null pick plays nothing, whether it is cDialog or a random entry.
		if (cCurrentDialog != null)
			cCurrentDialog.Play();
	}
}
