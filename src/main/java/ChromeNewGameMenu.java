/**
 * Difficulty picker of a new game, opened from the main menu (start of the campaign) or from the
 * level selection (vParams holds the chosen level script). ID_DIFF_0 .. ID_DIFF_4 choose very easy
 * .. very hard (a double click also starts); ID_OK sets the difficulty and starts the game as
 * ChromeMenuLevelSelection does (NewGame, StartGame); ID_BACK and Esc go back.
 */
public class ChromeNewGameMenu extends ChromeMenuWindow
{
	static final int _NUMBER_OF_DIFF_LEVELS = 5;
	static final String _DIFF_ID = "ID_DIFF_";

	UIButton[] m_aDiffButtons = new UIButton[_NUMBER_OF_DIFF_LEVELS];
	/**
	 * Replaced in Init by the game's current difficulty.
	 */
	int m_nDiffLevel = 1;

	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();

		for(int i = 0; i < _NUMBER_OF_DIFF_LEVELS; i++)
			m_aDiffButtons[i] = (UIButton)GetElem(new StringBuffer().append(_DIFF_ID).append(i).toString());

		SetDiffLevel(ChromeGame.GetDiffLevel());
	}

	void SetDiffLevel(int nDiffLevel)
	{
		m_nDiffLevel = nDiffLevel;
		for(int i = 0; i < _NUMBER_OF_DIFF_LEVELS; i++)
			m_aDiffButtons[i].SetCheck(i == nDiffLevel);
	}

	/**
	 * The campaign script the game is started from.
	 */
	String GetGameScript()
	{
		return "Data/LevelsSingleMissions.scr";
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		if(nCommand != 0 && nCommand != 1)
			return;

		if(cSender.m_sId.equals("ID_OK"))
			StartNewGame();
		else if(cSender.m_sId.equals("ID_BACK"))
			Discard();
		else if(cSender.m_sId.startsWith(_DIFF_ID))
		{
			// The number after the prefix is the level; for example, "ID_DIFF_3" gives 3.
			int nDiffLevel = Integer.parseInt(cSender.m_sId.substring(_DIFF_ID.length()));
			if(nDiffLevel < 0 || nDiffLevel >= _NUMBER_OF_DIFF_LEVELS)
				return;
			SetDiffLevel(nDiffLevel);
			// Command 1 (a double click) also starts the game.
			if(nCommand == 1)
				StartNewGame();
		}
	}

	/**
	 * A level chosen in the level selection starts the campaign at that level; a level the campaign
	 * does not have is played from its own script.
	 */
	void StartNewGame()
	{
		ChromeGame.SetDiffLevel(m_nDiffLevel);

		GameInitInfoSingle game = new GameInitInfoSingle(GetGameScript());
		// vParams is filled only when the menu comes from the level selection; element 0 is the
		// level script.
		if(vParams != null && vParams.size() > 0)
		{
			GameInitInfoSingle cLevelGame = new GameInitInfoSingle((String)vParams.elementAt(0));
			String sMap = cLevelGame.cLevels.GetCurrent().sLevelName;
			// Walks the campaign until it reaches the level with the chosen map name; levels
			// without a name never match.
			while(game.cLevels.GetCurrent() != null)
			{
				if(game.cLevels.GetCurrent().sLevelName != null && game.cLevels.GetCurrent().sLevelName.equals(sMap))
					break;
				game.cLevels.NextLevel();
			}
			// No campaign level matched, so only the chosen script is played.
			if(game.cLevels.GetCurrent() == null)
				game = cLevelGame;
		}

		UnregisterKeyRequest();
		MenuModule.NewGame(game);
		MenuModule.StartGame();
	}

	void Discard()
	{
		if(!CanDiscard())
			return;
		// Goes back to whichever menu opened this one.
		MenuModule.SetMenu(MenuModule.sMenuBackName);
	}
}
