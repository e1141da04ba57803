/**
 * Asks whether to leave the game: ID_YES quits (ChromeMenuModule.ExitMenuGame), ID_NO and Esc go
 * back to the main menu.
 */
public class ChromeMenuExit extends ChromeMenuWindow
{
	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// Only commands 0 and 1 act here; anything else is ignored.
		if(nCommand != 0 && nCommand != 1)
			return;

		if(cSender.m_sId.equals("ID_YES"))
			MenuModule.ExitMenuGame();
		else if(cSender.m_sId.equals("ID_NO"))
			Discard();
	}

	void Discard()
	{
		if(!CanDiscard())
			return;
		MenuModule.SetMenu("ChromeMainMenu");
	}
}
