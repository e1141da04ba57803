/**
 * Registers named font ids that map to a TrueType face and height, and chooses among them by
 * screen width. The constructor registers the base set and the default font, or a single font in
 * FontTest mode. GetProperFont swaps a requested id for a smaller or larger registered variant.
 * LoadFonts removes and re-adds the HUD, hack and menu-button fonts and has the module load them.
 * LoadScript adds further fonts from Fonts.scr.
 */
public class ChromeFonts extends Fonts
{
	static final String FONT_VERDANA_12 = "Verdana12";
	static final String FONT_VERDANA_14 = "Verdana14";
	static final String FONT_VERDANA_18 = "Verdana18";
	static final String FONT_VERDANA_22 = "Verdana22";
	static final String FONT_VERDANA_36 = "Verdana36";

	static final String FONT_BOLD_12 = "Bold12";
	static final String FONT_BOLD_14 = "Bold14";
	static final String FONT_BOLD_18 = "Bold18";
	static final String FONT_BOLD_22 = "Bold22";
	static final String FONT_BOLD_36 = "Bold36";

	static final String FONT_GAME_12 = "GAME12";
	static final String FONT_GAME_14 = "GAME14";
	static final String FONT_GAME_15 = "GAME15";
	static final String FONT_GAME_18_0_867 = "GAME18_0_867";
	static final String FONT_GAME_18 = "GAME18";
	static final String FONT_GAME_22 = "GAME22";

	/**
	 * Variants for widths up to 640, up to 800 and wider, as chosen in GetProperFont.
	 */
	static final String FONT_HUD_640 = "Konstrukcyjny25";
	static final String FONT_HUD_800 = "Konstrukcyjny32";
	static final String FONT_HUD_1024 = "Konstrukcyjny40";
	static final String FONT_MENU_BUTTONS = "Konstrukcyjny30";

	static final String FONT_HACK_640 = "Visitor25";
	static final String FONT_HACK_800 = "Visitor32";
	static final String FONT_HACK_1024 = "Visitor40";

	/**
	 * Role aliases are non-final, so readers get whatever id each one currently holds.
	 */
	static String FONT_HINT = FONT_GAME_15;
	static String FONT_TERMINAL = FONT_VERDANA_18;
	static String FONT_TRIGGER_TIP = FONT_VERDANA_14;
	static String FONT_HUD = FONT_VERDANA_12;
	static String FONT_HUD_BIGGER = FONT_GAME_18;
	static String FONT_STATS = FONT_VERDANA_14;
	static String FONT_TIMER_TITLE = FONT_VERDANA_18;
	static String FONT_TIMER_TIME = FONT_VERDANA_22;
	static String FONT_TIMER_BTN = FONT_VERDANA_22;
	static String FONT_SUBTITLES = FONT_VERDANA_18;

	static String FONT_MENU = FONT_GAME_12;

	ChromeFonts()
	{
		if(FontTest._ON)
		{
			AddFont("MSSansSerif10", "WarnockPro-Regular", 10);

			// In test mode only this one font is registered, and LoadFonts returns at once.
			SetDefaultFont("MSSansSerif10");
		}
		else
		{
				AddFont("MSSansSerif10", "WarnockPro-Regular", 10);

				AddFont(FONT_VERDANA_12, "WarnockPro-Regular", 9);
				AddFont(FONT_VERDANA_14, "WarnockPro-Regular", 11);
				AddFont(FONT_VERDANA_18, "WarnockPro-Regular", 15);
				AddFont(FONT_VERDANA_22, "WarnockPro-Regular", 19);
				AddFont(FONT_VERDANA_36, "WarnockPro-Regular", 36);

				AddFont(FONT_GAME_12, "WarnockPro-Regular", 9);
				AddFont(FONT_GAME_14, "WarnockPro-Regular", 11);
				AddFont(FONT_GAME_15, "WarnockPro-Regular", 12);
				AddFont(FONT_GAME_18_0_867, "WarnockPro-Regular", 13);
				AddFont(FONT_GAME_18, "WarnockPro-Regular", 15);
				AddFont(FONT_GAME_22, "WarnockPro-Regular", 19);

				AddFont(FONT_BOLD_12, "WarnockPro-BoldCapt", 12);
				AddFont(FONT_BOLD_14, "WarnockPro-BoldCapt", 14);
				AddFont(FONT_BOLD_18, "WarnockPro-BoldCapt", 18);
				AddFont(FONT_BOLD_22, "WarnockPro-BoldCapt", 22);
				AddFont(FONT_BOLD_36, "WarnockPro-BoldCapt", 36);

				SetDefaultFont(FONT_MENU);
	
		}
	}

	String GetProperFont ( String sFontID )
	{
		String sProperFont = sFontID;
		// These checks all test the requested id, not sProperFont, so at most one remap applies.
		// For example, Verdana14 gives Verdana12 at width 640 and Verdana18 at 1280, and stays
		// Verdana14 at 1024.
		if ( sFontID.equals( FONT_VERDANA_12 ) && Module.GetScreenWidth() >= 1024 ) sProperFont = new String(FONT_VERDANA_14);
		if ( sFontID.equals( FONT_VERDANA_14 ) ) { if ( Module.GetScreenWidth() <= 640 ) sProperFont = new String(FONT_VERDANA_12); else if ( Module.GetScreenWidth() >= 1280 ) sProperFont = new String(FONT_VERDANA_18); }
		if ( sFontID.equals( FONT_VERDANA_18 ) ) { if ( Module.GetScreenWidth() <= 640 ) sProperFont = new String(FONT_VERDANA_14); else if ( Module.GetScreenWidth() >= 1280 ) sProperFont = new String(FONT_VERDANA_22); }
		if ( sFontID.equals( FONT_BOLD_18 ) ) { if ( Module.GetScreenWidth() <= 640 ) sProperFont = new String(FONT_BOLD_14); else if ( Module.GetScreenWidth() >= 1280 ) sProperFont = new String(FONT_BOLD_22); }

		if ( sFontID.equals( FONT_VERDANA_22 ) && Module.GetScreenWidth() <= 640 ) sProperFont = new String(FONT_VERDANA_18);
		
		// Konstrukcyjny32 is chosen by width: 640 or less gives Konstrukcyjny25, up to 800 gives
		// Konstrukcyjny32, and wider gives Konstrukcyjny40. The GAME ids step up one size above
		// 1024; for example, GAME14 at 1280 gives GAME18_0_867. Ids not listed are returned
		// unchanged.
		if ( sFontID.equals( "Konstrukcyjny32" ) )
		{
			if ( Module.GetScreenWidth() <= 640 ) sProperFont = new String(FONT_HUD_640);
			else if ( Module.GetScreenWidth() <= 800 ) sProperFont = new String(FONT_HUD_800);
			else sProperFont = new String(FONT_HUD_1024);
		}
		else if ( sFontID.equals( FONT_GAME_12 ) )
		{
			if ( Module.GetScreenWidth() <= 1024 ) sProperFont = new String(FONT_GAME_12);
			else sProperFont = new String(FONT_GAME_14);
		}
		else if ( sFontID.equals( FONT_GAME_14 ) )
		{
			if ( Module.GetScreenWidth() <= 1024 ) sProperFont = new String(FONT_GAME_14);
			else sProperFont = new String(FONT_GAME_18_0_867);
		}
		else if ( sFontID.equals( FONT_GAME_18 ) )
		{
			if ( Module.GetScreenWidth() <= 1024 ) sProperFont = new String(FONT_GAME_18);
			else sProperFont = new String(FONT_GAME_22);
		}
		else if ( sFontID.equals( FONT_GAME_22 ))
		{
			sProperFont = new String(FONT_GAME_22);
		}
		return sProperFont;
	}

	/**
	 * Width recorded by the last RemoveFonts call; it stays -1 until the first call.
	 */
	int m_nResolution = -1;

	void LoadFonts()
	{
		if(FontTest._ON)
			return;

		// Removes the current width's HUD and hack ids and the menu-button id from the list and
		// the module before they are added and loaded again.
		RemoveFonts();

		AddAndLoadFont(FONT_HUD_640, "WarnockPro-Regular", 25);
		AddAndLoadFont(FONT_HACK_640, "WarnockPro-Regular", 25);

		AddAndLoadFont(FONT_HUD_800, "WarnockPro-Regular", 32);
		AddAndLoadFont(FONT_HACK_800, "WarnockPro-Regular", 32);

		AddAndLoadFont(FONT_HUD_1024, "WarnockPro-Regular", 42);
		AddAndLoadFont(FONT_HACK_1024, "WarnockPro-Regular", 42);

		AddAndLoadFont(FONT_MENU_BUTTONS, "WarnockPro-Regular", 36);
	}

	boolean AddAndLoadFont(String sFontID, String sTTFName, int iHeight)
	{
		AddFont(sFontID, sTTFName, iHeight);
		// Returns the module's load result; LoadFonts ignores it.
		return (m_cModule.LoadFont(sFontID, sTTFName, iHeight));
	}

	void RemoveFonts()
	{
		m_nResolution = Game.GetScreenWidth();

		// Only the pair for the current width is removed, with 1024, 1280 and 1600 sharing the
		// largest pair. Any other width removes neither pair, while the menu-button font is
		// removed in every case.
		switch(m_nResolution)
		{
			case 640:
				RemoveFont(FONT_HUD_640);
				RemoveFont(FONT_HACK_640);
				break;
			case 800:
				RemoveFont(FONT_HUD_800);
				RemoveFont(FONT_HACK_800);
				break;
			case 1024:
			case 1280:
			case 1600:
				RemoveFont(FONT_HUD_1024);
				RemoveFont(FONT_HACK_1024);
				break;
		}

		RemoveFont(FONT_MENU_BUTTONS);
	}

	void RemoveFont(String sFontId)
	{
		int nInd = GetFontVectorInd(sFontId);
		// The list entry is removed only if present, but the module release is requested in every
		// case.
		if(nInd != -1)
				m_vFonts.removeElementAt(nInd);
		m_cModule.ReleaseFont(sFontId);
	}

	static void LoadScript()
	{
		ParseKeyword Root = GameObject.ParseFile("Fonts.scr");
		if(Root == null)
		{
			GameObject.CrashLog("No file Fonts.scr!\n");
			return;
		}

		// Only AddFont keywords are used: face, size, format file, and a flag where nonzero means
		// true. The id is the face and size joined by a space; for example, face F at size 14
		// gives "F 14".
		for(ParseKeyword Key=Root;Key!=null;Key=Key.GetNext())
		{
			if(Key.Equals("AddFont"))
			{
				String sFont = Key.GetSParam(0);
				int nSize = Key.GetIParam(1);
				String sFormatFile = Key.GetSParam(2);
				boolean bOldHeightMeasurement = Key.GetIParam(3) != 0;
				AddFont(sFont+" "+nSize, sFont, nSize, 0, sFormatFile, bOldHeightMeasurement);
			}
		}
	}
}
