/**
 * Disables cTarget and then each non-null entry of aTargets when cType holds _DISABLE. Any other
 * cType value enables them, including the default _ENABLE, and a null cTarget or aTargets is
 * skipped.
 */
public class act_EnableDisable extends Action
{
	public iact_EnableDisable cTarget;
	public iact_EnableDisable aTargets[];
	public EnumEnableDisable	cType;

	public act_EnableDisable()
	{
		sEditorComment = "Action of enabling or disabling objects";
		cTarget = null;
		aTargets = null;
		cType = new EnumEnableDisable(EnumEnableDisable._ENABLE);
	}

	void ActOn(iact_EnableDisable target)
	{
		if(cType.GetValue() == EnumEnableDisable._DISABLE)
			target.Disable();
		else
			target.Enable();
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
