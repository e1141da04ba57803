/**
 * Action for forcing player to his knees ;)
 * 
 */
public class act_ForcePlayerDuck extends Action 
{
	// enable or disable ducking
	public boolean bEnable = true;
	
	// forces no jumping
	public boolean bNoJumpOnly = false;
		
	// perform the action
	void InvokeAction()
	{
		// Enabling forces ducking on; either way the toggle and crawl states are cleared so that
		// no stale posture survives.
		Player.bFoeceDucking = bEnable;
		if(bEnable == true)
		{
			Player.bDucking = true;
			Player.bDuckingToggle = false;
			Player.bCrawling = false;
		}
		else
		{
			Player.bDucking = false;
			Player.bDuckingToggle = false;
			Player.bCrawling = false;
		}
		// forcing disabling of the jumping ?
		Player.bForceNoJump = bNoJumpOnly;
		
		CrashLog("act_ForcePlayerDuck");
	}
}
