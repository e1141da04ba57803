/**
 * Briefing of the current level before it is loaded: its title (ID_TITLE), description
 * (ID_DESCRIPTION) and objectives (ID_OBJECTIVES) from the level script. Space (see
 * ChromeMenuModule.MenuState) or ID_OK starts the level; Esc and ID_BACK go back to the main menu.
 */
public class ChromeMenuBriefing extends ChromeMenuWindow
{
	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();
		MenuModule.StartMenuMusicBriefing();

		LevelContent cLevel = null;
		// Without game info or a current level, all three elements are hidden.
		if(MenuModule.cGameInitInfo != null)
			cLevel = MenuModule.cGameInitInfo.cLevels.GetCurrent();

		if(cLevel != null)
		{
			SetElemText("ID_TITLE", cLevel.sDescriptionTitleLevel);
			SetElemText("ID_DESCRIPTION", cLevel.sDescriptionLevel);
			SetElemText("ID_OBJECTIVES", cLevel.sDescriptionObjectivesLevel);
		}
		else
		{
			SetElemText("ID_TITLE", null);
			SetElemText("ID_DESCRIPTION", null);
			SetElemText("ID_OBJECTIVES", null);
		}
	}

	/**
	 * A level without the text leaves its element hidden.
	 */
	void SetElemText(String sId, String sText)
	{
		UIStatic cStatic = (UIStatic)GetElem(sId);
		// Only null hides the element; an empty text still shows it.
		if(sText != null)
		{
			cStatic.SetText(sText);
			cStatic.Show();
		}
		else
			cStatic.Hide();
	}

	void StartGame()
	{
		MenuModule.StartGame();
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		if(nCommand != 0 && nCommand != 1)
			return;

		if(cSender.m_sId.equals("ID_OK"))
		{
			// The key request is dropped before starting, in the same order as
			// ChromeNewGameMenu.StartNewGame.
			UnregisterKeyRequest();
			StartGame();
		}
		else if(cSender.m_sId.equals("ID_BACK"))
			Discard();
	}

	void Discard()
	{
		if(!CanDiscard())
			return;
		// Both Esc and ID_BACK go through here, so CanDiscard can refuse either.
		MenuModule.SetMenu("ChromeMainMenu");
	}
}
