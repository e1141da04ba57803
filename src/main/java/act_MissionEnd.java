/**
 * Action for ending mission.
 * 
 */
public class act_MissionEnd extends Action 
{
	// success or failure
	public boolean bSuccess = false;

	// EndOfDemo ?
	public boolean bToBeContinue = false;
	
	// end of the game ?
	public boolean bGameEnd = false;
		
	// screen when game ends
	public String sGameEndScreenName = "";
	
	// message to be displayed
	public String sComment = "";
	
	/**
	 * File name under Data/Hud/ of a picture forced onto the statistics HUD; with an empty string
	 * no picture is forced.
	 */
	public String sPictureToShow = "";
	
	// force title0
	public String sForceTitle0 = "";
	
	// force title1
	public String sForceTitle1 = "";
	
	// camera target is actor - optional
	public MeshObject cCameraTarget = null;
	
	// mesh target element name - if specified
	public String sCameraTargetElement = "";
	
	// execute fadeout before showing end screen
	public boolean bFadeout = true;
	
	// fadeout to white ?
	public boolean bFadeToWhite = false;
	
	// fade out time
	public float fFadeoutTime = 1.0f;
		
	// perform the action
	void InvokeAction()
	{
		// With fade-out off the end screen is set up at once; otherwise this action is handed to
		// the module's fade-out before the mission end.
		if(bFadeout == false)
		{
			DelayedMissionEnd();
		}
		else
		{
			// call the fadeout with this as target
			((ChromeModuleSingle)cModule).FadeoutBeforeMissionEnd(this); 
		}
	}

	/**
	 * Invokes mission end action
	 */
	public void DelayedMissionEnd()
	{
		((ChromeModuleSingle)cModule).cMissionEndCameraTarget = cCameraTarget;
		((ChromeModuleSingle)cModule).sMissionEndCameraTargetElement = sCameraTargetElement;

		// A plain failure with a picture takes its own path. The texture goes only to the module's
		// cForceTexture, not to stats.SetForcedTexture, and the module's MissionSuccessFailed is
		// called.
		if (!bGameEnd && !bToBeContinue && !bSuccess && sPictureToShow != null && sPictureToShow.length() > 0) {
	            ((ChromeModuleSingle)cModule).sGameEndScreenName = sGameEndScreenName;
	            ChromeModuleSingle cMod = (ChromeModuleSingle)GetModule();
	            HUDStatistics stats = cMod.GetMainPlayer().GetHud().cHUDManager.GetHudStats();
	            UITexture tx = new UITexture(stats);
	            tx.m_sFileName = new StringBuffer("Data/Hud/").append(sPictureToShow).toString();
	            tx.m_rRect = null;
	            cMod.cForceTexture = tx;
	            CrashLog(new StringBuffer("act_missionend: ").append(tx.m_sFileName).toString());
	            cMod.sForceMissionResult = sForceTitle0;
	            cMod.sForceMissionResultComment = sForceTitle1;


	            stats.SetForceStrings(sForceTitle0, sForceTitle1);
	            // The fallback text is written into the field, so a repeated invocation reuses it
	            // as if it had been set by hand.
	            if (sComment == null || sComment.length() == 0) {
	                sComment = Text.Get("&MISSION_FAILED_COMMENT&");
	            }
	            ((ChromeModuleSingle)cModule).MissionSuccessFailed(sComment);
	        }
		else {
    			// At game end the menu flag and screen name are set, the picture and titles are
    			// forced, and success is reported whatever bSuccess holds.
    			if (bGameEnd)
    			{
    				// This static flag is set true here and false in the other branch, so each
    				// mission end overwrites the value left by the previous one.
    				ChromeMenuModule.bGameEnd = true;
    				((ChromeModuleSingle)cModule).sGameEndScreenName = sGameEndScreenName;
    
    				ChromeModuleSingle cMod = (ChromeModuleSingle)GetModule();
    				HUDStatistics stats = cMod.GetMainPlayer().GetHud().cHUDManager.GetHudStats();
    				if(sPictureToShow != null && sPictureToShow.length() > 0)
    				{
    					UITexture tx = new UITexture(stats);
    					tx.m_sFileName = "Data/Hud/" + sPictureToShow;
    					tx.m_rRect = null;
    					stats.SetForcedTexture(tx);
    					cMod.cForceTexture = tx;
    
    				}
    				else
    				{
    					// Without a picture, any texture left in cForceTexture by an earlier call
    					// is dropped.
    					cMod.cForceTexture = null;
    				}
    				cMod.sForceMissionResult = sForceTitle0;
    				cMod.sForceMissionResultComment = sForceTitle1;
    				stats.SetForceStrings(sForceTitle0, sForceTitle1);
    
    				bToBeContinue = false;
    
    				if(sComment == null || sComment.length() == 0)
    				{
                        sComment = Text.Get("&MISSION_SUCCESS_COMMENT&");
    				}
    						
    				((ChromeModuleSingle)cModule).MissionSuccess(sComment);
    			}
    			else
    			{
    				// Reached for success, or for failure with no picture: for example, bSuccess
    				// false and an empty sPictureToShow fail the first test and end up here.
    				ChromeMenuModule.bGameEnd = false;
    
    				ChromeModuleSingle cMod = (ChromeModuleSingle)GetModule();
    				HUDStatistics stats = cMod.GetMainPlayer().GetHud().cHUDManager.GetHudStats();
    				if(sPictureToShow != null && sPictureToShow.length() > 0)
    				{
    					UITexture tx = new UITexture(stats);
    					tx.m_sFileName = "Data/Hud/" + sPictureToShow;
    					tx.m_rRect = null;
    					stats.SetForcedTexture(tx);
    					cMod.cForceTexture = tx;
    				}
    				else
    				{
    					cMod.cForceTexture = null;
    				}
    				cMod.sForceMissionResult = sForceTitle0;
    				cMod.sForceMissionResultComment = sForceTitle1;
    				stats.SetForceStrings(sForceTitle0, sForceTitle1);
    
    				bToBeContinue = false;
    				if(bToBeContinue == true)
    				{
    					if(sComment == null || sComment.length() == 0)
    					{
                        			sComment = Text.Get("&MISSION_TO_BE_CONTINUE_COMMENT&");
    					}
    					((ChromeModuleSingle)cModule).MissionToBeContinue(sComment);
    				}
    				else
    				{
    					// bSuccess picks both the module call and the fallback text key. For
    					// example, false with an empty sComment calls MissionFailed with the
    					// failure text.
    					if(bSuccess == true)
    					{
    						if(sComment == null || sComment.length() == 0)
    						{
                            				sComment = Text.Get("&MISSION_SUCCESS_COMMENT&");
    						}
    						((ChromeModuleSingle)cModule).MissionSuccess(sComment);
    					}
    					else
    					{
    						if(sComment == null || sComment.length() == 0)
    						{
                            				sComment = Text.Get("&MISSION_FAILED_COMMENT&");
    						}
    						((ChromeModuleSingle)cModule).MissionFailed(sComment);
    					}
    				}
    			}
    		}

	}
}
