/**
 * Options: ID_AUDIO, ID_VIDEO and ID_CONTROLS open the audio, video and controls menus; ID_BACK
 * and Esc go back to the in-game menu during a game, else to the main menu.
 */
public class ChromeOptionsMenu extends ChromeMenuWindow
{
	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		if(nCommand != 0 && nCommand != 1)
			return;

		if(cSender.m_sId.equals("ID_AUDIO"))
			MenuModule.SetMenu("ChromeAudioMenu");
		else if(cSender.m_sId.equals("ID_VIDEO"))
			MenuModule.SetMenu("ChromeVideoMenu");
		else if(cSender.m_sId.equals("ID_CONTROLS"))
			MenuModule.SetMenu("ChromeControlsMenu");
		else if(cSender.m_sId.equals("ID_BACK"))
			Discard();
	}

	void Discard()
	{
		if(!CanDiscard())
			return;
		// Set while a game is running, so Back returns to the in-game menu.
		if(MenuModule.bInGameMenuAct)
			MenuModule.SetMenu("InGameMenu");
		else
			MenuModule.SetMenu("ChromeMainMenu");
	}
}
