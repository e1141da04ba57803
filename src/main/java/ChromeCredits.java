/**
 * Plays a looping credits sequence. Init parses the credits script into a queue of CreditEntry
 * objects, each tied to a window found by id, and schedules ShowNextEntry. ShowNextEntry pops and
 * shows the front entry and schedules HideCurEntry after that entry's lifetime; HideCurEntry hides
 * it and schedules ShowNextEntry after the window's blend time. When the queue is empty, Reinit
 * re-runs Init after a delay of 5. Defaults are copied into each entry when it is constructed, so
 * script defaults affect only entries that follow them.
 */
public class ChromeCredits extends ChromeMenuWindow
{
	String m_sScriptName = "Data/LocalizedData/Credits.scr";

	java.util.Vector m_vElements = new java.util.Vector();

	GameObject cCallback = null;

	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();

		ParseKeyword Root = GameObject.ParseFile(m_sScriptName);
		// A missing script logs and returns before ShowNextEntry is scheduled, so no entries ever
		// appear.
		if(Root == null)
		{
			GameObject.CrashLog("No file " + m_sScriptName + "!\n");
			return;
		}

		CreditEntry cEntry;

		for(ParseKeyword Key = Root;Key!=null;Key=Key.GetNext())
		{
			if(Key.Equals("CreditEntry"))
			{
				// Parameter 1 names the window and parameter 0 is the title; an entry whose window
				// is not found is skipped.
				String sElemId = Key.GetSParam(1);
				CreditsEntryWindow cWnd = (CreditsEntryWindow)GetElem(sElemId);
				if(cWnd != null)
				{
					cEntry = new CreditEntry(this, Key.GetSParam(0), cWnd);
					cEntry.Load(Key);
					m_vElements.addElement(cEntry);
				}
			}
			else if(Key.Equals("DefaultTitleFont"))
			{
				m_sDefaultTitleFont = Key.GetSParam(0);
				m_fDefaultTitleFontScale = Key.GetFParam(1);
				m_nDefaultTitleFontFlags = GetTextFlagFromName(Key.GetSParam(2));
			}
			else if(Key.Equals("DefaultNameFont"))
			{
				m_sDefaultNameFont = Key.GetSParam(0);
				m_fDefaultNameFontScale = Key.GetFParam(1);
				m_nDefaultNameFontFlags = GetTextFlagFromName(Key.GetSParam(2));
			}
			else if(Key.Equals("DefaultLifeTime"))
				m_fDefaultLifeTime = Key.GetFParam(0);
			else if(Key.Equals("DefaultLineSpacing"))
				m_fDefaultLineSpacing = Key.GetFParam(0);
		}

		// The parsed tree is released once every keyword has been copied into entries and default
		// fields.
		Root.delete();

		CallMethodIn("ShowNextEntry", 2);
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// Any command from ID_124 leaves the credits, whatever nCommand is.
		if(cSender.m_sId.equals("ID_124"))
			Discard();
	}

	void Discard()
	{
		if(!CanDiscard())
				return;

		// Credits that are not visible never switch to the main menu.
		if(IsActuallyVisible() == false)
			return;
		MenuModule.SetMenu("ChromeMainMenu");
	}

	void ShowNextEntry()
	{
		if(m_vElements != null && m_vElements.size() > 0)
		{
			// This is normally already null because HideCurEntry clears it; the check hides an
			// entry that is still shown when a new one starts.
			if(m_cCurrentEntry != null)
			{
				m_cCurrentEntry.Hide();
				m_cCurrentEntry = null;
			}
			m_cCurrentEntry = (CreditEntry)m_vElements.elementAt(0);
			// Removing the front entry shows each entry once per pass; only Reinit refills the
			// queue.
			m_vElements.removeElementAt(0);

			m_cCurrentEntry.Show();

			CallMethodIn("HideCurEntry", m_cCurrentEntry.m_fLifeTime);
		}
		else
		{
			CallMethodIn("Reinit", 5);
		}
	}
	
	void Reinit()
	{
		// Re-parsing keeps the defaults read on the previous pass until the script sets them
		// again.
		Init(null);
	}

	void HideCurEntry()
	{
		if(m_cCurrentEntry != null)
		{
			m_cCurrentEntry.Hide();
			// The next entry waits for this window's blend time. The field is cleared after
			// scheduling, so a repeated call does nothing.
			CallMethodIn("ShowNextEntry", m_cCurrentEntry.m_cWindow.m_fBlendTime);
			m_cCurrentEntry = null;
		}
	}

	int GetTextFlagFromName(String sName)
	{
		// Unknown names fall back to CENTER; a null name throws NullPointerException.
		if(sName.equals("Center"))
			return (ESpriteText.CENTER);
		else if(sName.equals("Left"))
			return (ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_LEFT);
		else if(sName.equals("Right"))
			return (ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_RIGHT);
		else if(sName.equals("Multiline"))
			return (ESpriteText.MULTILINE);
		else if(sName.equals("CenterMultiline"))
			return (ESpriteText.CENTER | ESpriteText.MULTILINE);
		return (ESpriteText.CENTER);
	}

	String m_sDefaultNameFont = Fonts.GetDefaultFont();
	float m_fDefaultNameFontScale = 1.0f;
	int m_nDefaultNameFontFlags = ESpriteText.CENTER;
	float m_fDefaultLifeTime = 5;

	String m_sDefaultTitleFont = Fonts.GetDefaultFont();
	float m_fDefaultTitleFontScale = 1.0f;
	int m_nDefaultTitleFontFlags = ESpriteText.CENTER;

	CreditEntry m_cCurrentEntry = null;

	float m_fDefaultLineSpacing = 0;

	public class CreditEntry
	{
		float m_fLifeTime = -1;
		CreditsEntryWindow m_cWindow = null;

		String m_sTitle = null;
		String m_sFontName = null;
		float m_fFontScale = -1.0f;
		int m_nFontFlags = -1;
		ChromeCredits m_cCredits = null;

		java.util.Vector m_vNames = new java.util.Vector();

		CreditEntry(ChromeCredits cCredits, String sTitle, CreditsEntryWindow cWindow)
		{
			m_cCredits = cCredits;
			m_sTitle = new String(sTitle);
			m_cWindow = cWindow;

			m_fLifeTime = cCredits.m_fDefaultLifeTime;
			m_sFontName = cCredits.m_sDefaultTitleFont;
			m_fFontScale = cCredits.m_fDefaultTitleFontScale;
			m_nFontFlags = cCredits.m_nDefaultTitleFontFlags;
	
			// The check uses the default title font at construction, before Load can set a Font.
			// For that font, the title is looked up with Text.Get and uppercased.
			if(m_sFontName.compareTo("Konstrukcyjny32") == 0)
				m_sTitle = GameObject.TextToUpperCase(Text.Get(m_sTitle));
		}

		void Show()
		{
			m_cWindow.Clear();
			m_cWindow.SetText(m_sTitle);
			m_cWindow.SetFont(m_sFontName);
			m_cWindow.SetFontScale(m_fFontScale);
			m_cWindow.SetTextPosFlags(m_nFontFlags);
			m_cWindow.SetText(m_sTitle);
			// Names are added in the order Load read them.
			for(int i=0;i<m_vNames.size();i++)
				m_cWindow.AddName((CreditName)(m_vNames.elementAt(i)));
			m_cWindow.Show();
		}

		void Hide()
		{
			m_cWindow.Hide();
		}

		void Load(ParseKeyword cKey)
		{
			ParseKeyword cSubkey = null;
			// Each child is tested against every keyword independently. LifeTime and Font override
			// the defaults, and each Name child becomes a CreditName loaded from its own children.
			for(cSubkey = cKey.GetChild(); cSubkey != null; cSubkey = cSubkey.GetNext())
			{
				if(cSubkey.Equals("LifeTime"))
					m_fLifeTime = cSubkey.GetFParam(0);
				if(cSubkey.Equals("Font"))
				{
					m_sFontName = cSubkey.GetSParam(0);
					m_fFontScale = cSubkey.GetFParam(1);
					m_nFontFlags = m_cCredits.GetTextFlagFromName(cSubkey.GetSParam(2));
				}
				if(cSubkey.Equals("Name"))
				{
					String sName = cSubkey.GetSParam(0);
					CreditName cName = new CreditName(m_cCredits, sName);
					cName.Load(cSubkey);
					m_vNames.addElement(cName);
				}
			}
		}
	}

	public class CreditName
	{
		String m_sName = "";
		String m_sFontName = null;
		float m_fFontScale = -1.0f;
		int m_nFontFlags = -1;
		ChromeCredits m_cCredits = null;
		float m_fLineSpacing = 0;

		CreditName(ChromeCredits cCredits, String sName)
		{
			m_cCredits = cCredits;
			m_sName = new String(sName);

			// Starts from the credits-wide name defaults; Load can override the font and line
			// spacing.
			m_sFontName = cCredits.m_sDefaultNameFont;
			m_fFontScale = cCredits.m_fDefaultNameFontScale;
			m_nFontFlags = cCredits.m_nDefaultNameFontFlags;
			m_fLineSpacing = cCredits.m_fDefaultLineSpacing;
		}

		void Load(ParseKeyword cKey)
		{
			ParseKeyword cSubkey = null;
			for(cSubkey = cKey.GetChild(); cSubkey != null; cSubkey = cSubkey.GetNext())
			{
				if(cSubkey.Equals("Font"))
				{
					m_sFontName = cSubkey.GetSParam(0);
					m_fFontScale = cSubkey.GetFParam(1);
					m_nFontFlags = m_cCredits.GetTextFlagFromName(cSubkey.GetSParam(2));
				}
				if(cSubkey.Equals("LineSpacing"))
				{
					m_fLineSpacing = cSubkey.GetFParam(0);
				}
			}
		}
	}
}
