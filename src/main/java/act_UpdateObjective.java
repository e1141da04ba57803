// accomplishes, unaccomplishes, enables or disables an objective or a location (ObjectivesManager._OBJECTIVE_..., _LOCATION_...)
public class act_UpdateObjective extends Action
{
	public int nUpdate = ObjectivesManager._OBJECTIVE_ACCOMPLISHED;
	public int iGroupNo = 0;
	public int iSubObjNo = 0;
	public boolean bForceMessagesActive = true;

	/**
	 * Needs a ChromeModule; all four fields go to ObjectiveUpdated as they are.
	 */
	public void InvokeAction()
	{
		((ChromeModule)GetModule()).GetObjectivesManager().ObjectiveUpdated(nUpdate, iGroupNo, iSubObjNo, bForceMessagesActive);
	}
}
