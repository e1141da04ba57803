/**
 * Root of a loaded layout: the base of the menu windows and (through UserInterfacePyramid) of the
 * HUD components. Load reads a layout file whose keyword Interface("Name") { ... } holds this
 * window's own keywords and its elements, as UIWindow.Load reads them:
 *
 *   Interface("ChromeMainMenu")
 *   {
 *       LogicPos(0.0, 0.0) LogicSize(1.0, 1.0)
 *       Button("UIMenuButton", "ID_120", "&MENU_NEW_GAME&", "Specific") { LogicPos(0.4, 0.3) LogicSize(0.2, 0.05) Mouse(1) }
 *   }
 *
 * then adds the window to the module's sprites and calls OnInit.
 */
public class UserInterface extends UIControlObject
{
	// set by the menu editor; edit borders exist only then
	static boolean s_bInEditor = false;

	// every window of the layout, this one first
	java.util.Vector m_vElements = new java.util.Vector();
	Module m_cLayoutModule = null;

	/**
	 * A layout covers the whole screen unless its file says otherwise.
	 */
	public void OnCreate()
	{
		super.OnCreate();
		m_vLogicPos = new Vector(0.0f, 0.0f, 0.0f);
		m_vLogicSize = new Vector(1.0f, 1.0f, 0.0f);
	}

	/**
	 * Loads the layout sFileName, adds this window to cModule's sprites and calls OnInit. A window
	 * loaded with bShow false starts hidden. Loading again replaces the elements of the previous
	 * load. Returns false, with nothing loaded, when the file cannot be parsed.
	 */
	boolean Load(Module cModule, String sFileName, boolean bShow)
	{
		ParseKeyword cRoot = ParseFile(sFileName);
		if(cRoot == null)
		{
			CrashLog(new StringBuffer().append("[UserInterface.Load] Unable to load ").append(sFileName).append("\n").toString());
			return false;
		}

		// The elements of the previous load go before the new ones are read.
		if(m_vChildWindows.size() > 0)
			Remove();
		// Visible while loading; bShow is applied only after the elements are in.
		m_bVisible = true;

		boolean bFound = false;
		for(ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
		{
			if(cKey.Equals("Interface"))
			{
				// An id set before loading is kept; otherwise the first Interface keyword gives
				// the id.
				if(m_sId == null)
					m_sId = cKey.GetSParam(0);
				// Every Interface keyword in the file is loaded into this same window.
				Load(cKey);
				bFound = true;
			}
		}
		cRoot.delete();
		// A file without Interface still returns true, as an empty layout.
		if(!bFound)
			CrashLog(new StringBuffer().append("[UserInterface.Load] No Interface in ").append(sFileName).append("\n").toString());

		// Rebuilt on every load, so it lists only the current elements.
		m_vElements.removeAllElements();
		AddToInterface(m_vElements);

		// Added once per module, so loading again with the same module does not add the sprite
		// twice.
		if(cModule != null && cModule != m_cLayoutModule)
		{
			cModule.AddSprite(this);
			m_cLayoutModule = cModule;
		}

		if(!bShow)
			m_bVisible = false;
		// OnInit runs after the visibility is set, so it sees the final state.
		OnInit();
		return true;
	}
}
