/**
 * Credits shown inside a level (ChromeModule.InitCredits / InitEndCredits), in the layout of the
 * menu credits. The entries of m_sScriptName are read when it is created and shown one after the
 * other from ShowNextEntry on. When they are all shown, cCallback (when set) gets
 * CreditsEndCallback; without one the credits start again.
 */
public class Credits extends ChromeCredits
{
	String GetScriptName()
	{
		return "Data/menu/ChromeCredits.scr";
	}

	public void OnCreate()
	{
		super.OnCreate();
		LoadEntries();
	}

	void Init(MenuBackground cBack)
	{
		LoadEntries();
		// The first entry shows 2 s after Init; ShowNextEntry then goes on from one entry to the
		// next.
		CallMethodIn("ShowNextEntry", 2);
	}

	/**
	 * Reads the entries as ChromeCredits.Init does; a level has no menu module.
	 */
	void LoadEntries()
	{
		ParseKeyword Root = GameObject.ParseFile(m_sScriptName);
		// Without the script no entries are read, and Root is not freed because there is none.
		if(Root == null)
		{
			GameObject.CrashLog(new StringBuffer().append("No file ").append(m_sScriptName).append("!\n").toString());
			return;
		}

		// Only Root and the keywords after it are walked; unknown keywords are ignored.
		for(ParseKeyword Key = Root; Key != null; Key = Key.GetNext())
		{
			if(Key.Equals("CreditEntry"))
			{
				// The second parameter names the entry's window in the layout; an entry whose
				// window is not found is left out.
				CreditsEntryWindow cWnd = (CreditsEntryWindow)GetElem(Key.GetSParam(1));
				if(cWnd != null)
				{
					CreditEntry cEntry = new CreditEntry(this, Key.GetSParam(0), cWnd);
					cEntry.Load(Key);
					m_vElements.addElement(cEntry);
				}
			}
			else if(Key.Equals("DefaultTitleFont"))
			{
				m_sDefaultTitleFont = Key.GetSParam(0);
				m_fDefaultTitleFontScale = Key.GetFParam(1);
				// The third parameter is a flag name that is turned into text flags.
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
		Root.delete();
	}

	/**
	 * Runs 5 s after the last entry.
	 */
	void Reinit()
	{
		if(cCallback != null)
			cCallback.CallMethodIn("CreditsEndCallback", 0.0f);
		else
			super.Reinit();
	}

	/**
	 * The credits of a level are not left with Esc.
	 */
	void Discard()
	{
	}
}
