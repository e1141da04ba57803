/**
 * Shows cActor's damage status on the main player's HUD, in single-player modules only.
 */
public class act_DisplayDamageStatus extends Action
{
	public Actor cActor = null;

	public void InvokeAction()
	{
		if(this.cModule instanceof ChromeModuleSingle)
		{
			((ChromeModuleSingle)this.cModule).GetMainPlayer().GetHud().SetHUDVehicle(cActor);
		}
	}

}
