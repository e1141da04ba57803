/**
 * Credits as a menu window at the end of the game (level return value 8) and on leaving a demo.
 * It shows the end credits once; when they are over, or on Esc, the demo builds quit and the full
 * game goes back to the main menu.
 */
public class ChromeCreditsMenu extends ChromeCredits
{
	public ChromeCreditsMenu()
	{
		m_sScriptName = "Data/LocalizedData/credits.scr";
	}

	/**
	 * Runs 5 s after the last entry.
	 */
	void Reinit()
	{
		Finish();
	}

	void Discard()
	{
		if(!CanDiscard())
			return;
		// Esc is ignored while the credits are not on screen.
		if(IsActuallyVisible() == false)
			return;
		Finish();
	}

	void Finish()
	{
		// Any demo build quits here instead of returning to the menu.
		if(ChromeModuleSingle._bCDActionDemo || ChromeModuleSingle._bPrologDemo || ChromeModule._bMultiplayerDemo)
			Game.ExitGame();
		else
			MenuModule.SetMenu("ChromeMainMenu");
	}
}
