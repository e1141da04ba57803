/**
 * Fills the mission-end screen and passes control to the next level. Show takes the level title,
 * hides the episode element, and picks the result and comment texts from the single-player module:
 * forced strings if either is set, otherwise success or to-be-continued keys. It then applies any
 * forced texture, shows the continue prompt and calls RegisterKeyRequest. NextLevel shows a wait
 * text and fades the music over one second. DelayedNextLevel runs after that same delay, stops the
 * music, releases the forced texture and clears it on the module, then calls LevelFinished.
 * SetMissionState and SetMissionStateComment hide their element when given null and use a default
 * key when given an empty string. SetEpisode hides the episode element whatever text it receives.
 */
public class ChromeMenuMissionSummary extends ChromeMenuWindow
{


	void SetEpisode(String sDescription)
	{
		((UIStatic)GetElem("ID_EPISODE")).Hide();
	}

	void SetMissionState(String sDescription)
	{
	    if (sDescription != null)
	    {
			((UIStatic)GetElem("ID_SUCC")).Show();
			if (sDescription.length() > 0)
		    	((UIStatic)GetElem("ID_SUCC")).SetText(sDescription);
		    else
		   	 ((UIStatic)GetElem("ID_SUCC")).SetText("&&MISSION&&");
	   	}
	   	else
	   		((UIStatic)GetElem("ID_SUCC")).Hide();
	}

	void SetMissionStateComment(String sDescription)
	{
		if (sDescription != null)
		{
			((UIStatic)GetElem("ID_SUCC_COMMENT")).Show();
			if (sDescription.length() > 0)
				((UIStatic)GetElem("ID_SUCC_COMMENT")).SetText(sDescription);
			else
				((UIStatic)GetElem("ID_SUCC_COMMENT")).SetText("&&SUCCESFULL&&");
		}
		else
			((UIStatic)GetElem("ID_SUCC_COMMENT")).Hide();
	}

	public void SetLoadingText(String sDescription)
	{
		if (sDescription != null)
		{
			((UIStatic)GetElem("ID_PLEASE_WAIT")).Show();
			((UIStatic)GetElem("ID_PLEASE_WAIT")).SetText(sDescription);
		}
		else
			((UIStatic)GetElem("ID_PLEASE_WAIT")).Hide();
	}

	public void OnInit()
	{
		 super.OnInit();
	}

	public void Show()
	{
		super.Show();
		ChromeMenuModule cMod = (ChromeMenuModule)GetModule();
		
		if( cMod.cGameInitInfo != null )
		{
			String sTitle = Text.Get(cMod.cGameInitInfo.cLevels.GetCurrent().sDescriptionTitleLevel);
	    	if (sTitle != null)
	    	{
		    	int nIndex = sTitle.indexOf('\n');
		    	if (nIndex > 0)
		    		sTitle = sTitle.substring(0, nIndex);
	    		SetEpisode(sTitle);
	    	}
	    	String sMissionResult = null;
		    String sMissionResultComment = null;
		    if (cMod.ActiveLevelModule instanceof ChromeModuleSingle)
		    {
		    	if( ((ChromeModuleSingle)cMod.ActiveLevelModule).sForceMissionResult.length() <= 0 && ((ChromeModuleSingle)cMod.ActiveLevelModule).sForceMissionResultComment.length() <= 0 )
		    	{
				    if (((ChromeModuleSingle)cMod.ActiveLevelModule).bMissionSuccessful)
				    {
				        if( ((ChromeModuleSingle)cMod.ActiveLevelModule).bMissiontoBeContinued )
				        {
					    	sMissionResult = "&MISSION_TO_BE_CONTINUE&";
					    	sMissionResultComment = "&MISSION_TO_BE_CONTINUE_COMMENT&";
				        }
				        else
				        {
					    	sMissionResult = "&MISSION_SUCCESS&";            
					    	sMissionResultComment = "&MISSION_SUCCESS_COMMENT&";
				        }
				    }
		    	}
		        else
		        {
            		sMissionResult = ((ChromeModuleSingle)cMod.ActiveLevelModule).sForceMissionResult;
            		sMissionResultComment = ((ChromeModuleSingle)cMod.ActiveLevelModule).sForceMissionResultComment;
		        }
		    		
		    }

		    // The forced texture is only read from a single-player module.
		    if( cMod.ActiveLevelModule instanceof ChromeModuleSingle && ((ChromeModuleSingle)cMod.ActiveLevelModule).cForceTexture != null )
		    {
		    	SetNormalTexture(((ChromeModuleSingle)cMod.ActiveLevelModule).cForceTexture);
		    }
		    
		    SetMissionState(sMissionResult);
		    SetMissionStateComment(sMissionResultComment);
	    }

    	SetLoadingText( Text.Get("&PRESS_SPACE_TO_CONTINUE&") );
    	cMod.RegisterKeyRequest();
	}
	
	public void NextLevel()
	{
		SetLoadingText( Text.Get("&MENU_MAIN_PLEASE_WAIT&") );

    	ChromeMenuModule cMod = (ChromeMenuModule)GetModule();
    	float fFadeTime = 1.0f;    	
    	cMod.FadeOutMusic(fFadeTime);
    	CallMethodIn("DelayedNextLevel", fFadeTime);
	}
	
	public void DelayedNextLevel()
	{
    	ChromeMenuModule cMod = (ChromeMenuModule)GetModule();
    	cMod.MusicFadeForceStop();
		if( cMod.ActiveLevelModule instanceof ChromeModuleSingle && ((ChromeModuleSingle)cMod.ActiveLevelModule).cForceTexture != null )
    	{
			ReleaseNormalTexture();
        	((ChromeModuleSingle)cMod.ActiveLevelModule).cForceTexture = null;
		}
		cMod.LevelFinished();
	}

}
