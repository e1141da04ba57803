//################################################################################
//act_SimpleCutscene
//################################################################################

public class act_SimpleCutscene extends Action
{
	// Cutscene camera time
	public float				cutscene_time 			= 3.f;

	// Fade-in time
	public float				fade_in_time			= 0.f;

	// Optional facing direction object
	public ControlObject		dir_object				= null;

	// Facing transition time
	public float				dir_time 				= 1.f;

	// Zoom transition time
	public float				zoom_time 				= 2.f;

	// Zooming
	public float				zoom 					= 1.f;
	
	// restore the hero's aim direction on cutscene end
	public boolean				m_bReturnPrevAimDir 	= false;

	
	
	//==================================================================================
	// act_SimpleCutscene.InvokeAction
	//==================================================================================
	public void InvokeAction()
	{
		((ChromeModule)GetModule()).GetMainPlayer().scs_cutscene_time		= cutscene_time;
		((ChromeModule)GetModule()).GetMainPlayer().scs_dir_object			= dir_object;
		((ChromeModule)GetModule()).GetMainPlayer().scs_dir_time			= dir_time;
		((ChromeModule)GetModule()).GetMainPlayer().scs_zoom_time			= zoom_time;
		((ChromeModule)GetModule()).GetMainPlayer().scs_zoom				= zoom;
		((ChromeModule)GetModule()).GetMainPlayer().scs_fade_in_time		= fade_in_time;
		// let know the main player to restore the aim direction
		((ChromeModule)GetModule()).GetMainPlayer().m_bReturnPrevAimDir		= m_bReturnPrevAimDir;
		((ChromeModule)GetModule()).GetMainPlayer().SetState("SimpleCutsceneState");
	}
}
