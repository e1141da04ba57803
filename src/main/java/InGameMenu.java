/**
 * Pause menu of a running level (Esc, level return value 1). ID_RESUME and Esc go back to the
 * game, ID_SAVELOAD opens the save/load menu, ID_OPTIONS the options; ID_RESTART (restart the
 * mission from its start save) and ID_EXIT (leave to the main menu) ask first.
 */
public class InGameMenu extends ChromeMenuWindow
{
	static final int _DLG_RESTART = 1;
	static final int _DLG_EXIT = 2;

	UIButton m_cResume = null;

	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();
		// Must be set before CanReturnToGame runs, as single player refuses a return while it is
		// false.
		MenuModule.bInGameMenuAct = true;

		m_cResume = (UIButton)GetElem("ID_RESUME");
		// Resume is disabled when no return is possible; OnUICommand checks again before
		// returning.
		m_cResume.SetDisabled(!CanReturnToGame());
	}

	/**
	 * As in ChromeAudioMenu: there is no going back into a mission that has ended.
	 */
	boolean CanReturnToGame()
	{
		if(MenuModule.ActiveLevelModule == null)
			return false;
		// A network game needs only a running level module; single player also needs the in-game
		// menu active and the mission not ended.
		if(!MenuModule.bMenuNetInGame)
			if(!MenuModule.bInGameMenuAct
				|| ((ChromeModuleSingle)MenuModule.ActiveLevelModule).m_bMissionEnded)
				return false;
		return true;
	}

	void ReturnToGame()
	{
		MenuModule.SetState("DuringGame");
		UnregisterKeyRequest();
		// The level is told after 0.01 seconds rather than at once.
		MenuModule.ActiveLevelModule.CallMethodIn("ReturnFromMenu", 0.01f);
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// Only commands 0 and 1 act on the buttons; all others go only to the base handler.
		if(nCommand != 0 && nCommand != 1)
			return;

		if(cSender.m_sId.equals("ID_RESUME"))
		{
			if(CanReturnToGame())
				ReturnToGame();
		}
		else if(cSender.m_sId.equals("ID_SAVELOAD"))
			MenuModule.SetMenu("ChromeMenuLoad");
		else if(cSender.m_sId.equals("ID_OPTIONS"))
			MenuModule.SetMenu("ChromeOptionsMenu");
		else if(cSender.m_sId.equals("ID_RESTART"))
			ShowYesNoDialog(_DLG_RESTART, "&RESTART_MISSION&", "&RESTART_MISSION_Q&", null, null);
		else if(cSender.m_sId.equals("ID_EXIT"))
			ShowYesNoDialog(_DLG_EXIT, "&EXIT_TO_MENU&", "&EXIT_TO_MENU_Q&", null, null);
	}

	void OnYesFromDlg(int nID)
	{
		super.OnYesFromDlg(nID);

		if(nID == _DLG_RESTART)
			MenuModule.QuickLoad(true);
		else if(nID == _DLG_EXIT)
			MenuModule.CancelGame();
	}

	void Discard()
	{
		// Esc does nothing when the menu cannot be discarded or there is no game to return to.
		if(!CanDiscard())
			return;
		if(CanReturnToGame())
			ReturnToGame();
	}
}
