// shows or hides the help screen
public class act_HelpScreen extends Action 
{
	public EnumEnableDisable cType = new EnumEnableDisable(EnumEnableDisable._DISABLE); 
		
	/**
	 * Disable hides the help screen, and any other value shows it. The default is disable.
	 */
	public void InvokeAction()
	{
		int nType = cType.GetValue();
		
		PlayerHUD cHUD = (PlayerHUD)((ChromeModuleSingle)GetModule()).GetMainPlayer();

		// hide the HELP
		if(nType == EnumEnableDisable._DISABLE)
		{
			cHUD.HUD.GetHUDPlayer().HideHelpScreen();
		}
		// show the HELP
		else
		{
			cHUD.HUD.GetHUDPlayer().ShowHelpScreen();
		}
	}
}
