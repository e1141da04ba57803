/**
 * Difficulty picker of the test build: the game starts from the test campaign LevelsSingle_T.scr
 * (the script ChromeGame.LoadLevelAutomatically plays without an autoload level).
 */
public class ChromeNewGameMenuTest extends ChromeNewGameMenu
{
	String GetGameScript()
	{
		// The path has no Data/ prefix, unlike the base class's script.
		return "LevelsSingle_T.scr";
	}
}
