/**
 * Level list of the test build, opened by a Shift+click in the menu when run.ini sets
 * s_bShowCheatLevelsMenu: the level selection in its cheat mode, which lists the missions whose
 * map file exists and starts the chosen one at once from its own script. ID_BACK and Esc go back.
 */
public class TestMainMenu extends ChromeMenuLevelSelection
{
	void Init(MenuBackground cBack)
	{
		// Set before super.Init, so the level selection builds its cheat list from the start.
		s_bCheatLevelsMenu = true;
		super.Init(cBack);
	}

	/**
	 * The cheat mode belongs to this window only.
	 */
	public void OnDestroy()
	{
		s_bCheatLevelsMenu = false;
		super.OnDestroy();
	}
}
