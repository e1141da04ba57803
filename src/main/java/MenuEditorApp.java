/**
 * Layout editor run instead of the menus when ChromeGameRunInfo.s_bUIEditor is set. Run switches
 * the windows to editor mode (edit borders); SetModule then opens the edited menu window in the
 * menu module with its root window in edit state (drag or arrow keys move it, Space switches
 * between moving and resizing).
 */
public class MenuEditorApp
{
	static String s_sEditedWindow = "ChromeMainMenu";

	ChromeMenuWindow m_cWindow = null;

	void Run()
	{
		UserInterface.s_bInEditor = true;
	}

	void SetModule(ChromeMenuModule cModule)
	{
		// The class named by s_sEditedWindow must be a ChromeMenuWindow, or the cast throws.
		m_cWindow = (ChromeMenuWindow)cModule.CreateObject(s_sEditedWindow);
		// The module is set before Init; Init gets null, so no background is passed in.
		m_cWindow.SetModule(cModule);
		m_cWindow.Init(null);
		m_cWindow.MoveTop();
		m_cWindow.Show();
		// Edit state is set last, once the window is on top and shown.
		m_cWindow.SetEditState();
	}
}
