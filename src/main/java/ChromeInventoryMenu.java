/**
 * Inventory window of a level's preparation for a mission (ChromeModule.InventoryMenu): it is
 * created hidden, made known to the player's HUD (PlayerInit) and shown by Activate; ID_OK and Esc
 * close it and let the level go on (ChromeModule.RestoreAfterInventoryMenu).
 */
public class ChromeInventoryMenu extends ChromeMenuWindow
{
	void Init(MenuBackground cBack)
	{
		// Registers with the HUD while the window is still hidden, so the HUD can open it later.
		PlayerInit();
	}

	void PlayerInit()
	{
		Player cPlayer = ((ChromeModule)GetModule()).GetMainPlayer();
		// A player without a HUD never gets this menu registered.
		if(cPlayer instanceof PlayerHUD)
			((PlayerHUD)cPlayer).HUD.SetInventoryMenu(this);
	}

	public void Activate()
	{
		// Brought to the top before showing, so it appears above other windows.
		MoveTop();
		Show();
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		if((nCommand == 0 || nCommand == 1) && cSender.m_sId.equals("ID_OK"))
			Close();
	}

	void Discard()
	{
		if(!CanDiscard())
			return;
		Close();
	}

	void Close()
	{
		// Hidden first, then the level resumes.
		Hide();
		((ChromeModule)GetModule()).RestoreAfterInventoryMenu();
	}
}
