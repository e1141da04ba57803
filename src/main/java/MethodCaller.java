/**
 * A module of its own that ChromeGame starts at once and keeps running, for calls that must come
 * on a later frame whatever the other modules do: the menu's PostOnDeactivate after it has been
 * deactivated, and a level's QuickLoadOK once a quick load is done.
 */
public class MethodCaller extends Module
{
	/**
	 * The most recently constructed instance.
	 */
	static MethodCaller cThis = null;

	ChromeMenuModule	m_cMenuToPostDeactivate = null;
	ChromeModuleSingle	m_cQuickLoadedLevel = null;

	MethodCaller()
	{
		cThis = this;
	}

	void MenuCallPostOnDeactivate(ChromeMenuModule cMenu)
	{
		// Only one menu can be pending; a second call replaces the first.
		m_cMenuToPostDeactivate = cMenu;
		// A delay of 0 makes the call come on a later frame.
		CallMethodIn("MenuPostOnDeactivate", 0.0f);
	}

	/**
	 * The menu was activated again before its PostOnDeactivate came: that call is dropped.
	 */
	void DisableMenuCallPostOnDeactivate()
	{
		DisableCallMethod("MenuPostOnDeactivate");
		m_cMenuToPostDeactivate = null;
	}

	void MenuPostOnDeactivate()
	{
		ChromeMenuModule cMenu = m_cMenuToPostDeactivate;
		// Cleared before the call, so PostOnDeactivate can queue a new one without it being wiped.
		m_cMenuToPostDeactivate = null;
		if (cMenu != null)
			cMenu.PostOnDeactivate();
	}

	void CallQuickLoadOK(ChromeModuleSingle cLevel)
	{
		m_cQuickLoadedLevel = cLevel;
		CallMethodIn("QuickLoadOK", 0.0f);
	}

	void QuickLoadOK()
	{
		ChromeModuleSingle cLevel = m_cQuickLoadedLevel;
		m_cQuickLoadedLevel = null;
		// A level deleted in the engine meanwhile is skipped.
		if (cLevel != null && !cLevel.bDeletedInEngine)
			cLevel.QuickLoadOK();
	}
}
