/*
 * Drives the main menu by enabling or disabling its buttons and routing button commands to other
 * menus through the shared ChromeMenuModule. It also runs a demo end screen and an automatic
 * level-reload loop. Init assigns MenuModule from GetModule, and HideDemoScreen, ReloadLevel,
 * Discard and OnUICommand use it without a null check. When
 * ChromeGameRunInfo.s_bAutoReloadingLevels is set, Init schedules ReloadLevel, which writes
 * memory, mesh and texture dumps and then either loads another level or exits.
 */
import java.io.File;

public class ChromeMainMenu  extends ChromeMenuWindow
{
	public ChromeMainMenu()
	{
		// All three movie indices start at -1, and Show starts the 3D scene animations only when
		// nMovieIn equals 1.
		nMovieIn = -1;
		nMovieLoop = -1;
		nMovieOut = -1;
	}

	/**
	 * Decides whether Init enables buttons 120 and 123; it starts true, and nothing in this class
	 * changes it.
	 */
	boolean m_bSingleplayer = true;
	boolean m_bMultiplayer = false;
	static boolean m_bFirstTime = true;
	/**
	 * Memory used at the previous ReloadLevel call, kept static so the logged difference carries
	 * across instances; since it starts at 0, the first difference equals the full amount.
	 */
	static int s_iLastAlocated = 0;	
	
	void Init(MenuBackground cBack)
	{	
		m_bFirstTime = false;
	
		MenuModule = (ChromeMenuModule)GetModule();
	
		// Setting nCurrent to -1 clears the level choice on each Init; cGameInitInfo and cLevels
		// are each checked for null first.
		if (MenuModule.cGameInitInfo != null)		
		{
			// Reset the current level
			if (MenuModule.cGameInitInfo.cLevels != null)
				MenuModule.cGameInitInfo.cLevels.nCurrent = -1;
		}

		if (m_bSingleplayer)
		{
			((UIMenuButton)GetElem("ID_120")).SetDisabled(false);
			((UIMenuButton)GetElem("ID_123")).SetDisabled(false);
		}
		else
		{
			((UIMenuButton)GetElem("ID_120")).SetDisabled(true);
			((UIMenuButton)GetElem("ID_123")).SetDisabled(true);
		}

		MenuModule.bInGameMenuAct    = false;
		MenuModule.bMenuNetInGame    = false;

		if (ChromeGameRunInfo.s_bAutoReloadingLevels)
		{
			// Deferred to the end of the frame rather than called directly, so the reload runs
			// after the current frame completes.
			CallOnFrameEnd("ReloadLevel");
		}
	}
	
	public void ShowDemoString()
	{
		// Show the demo end screen and wait for a key
		float fTime = 0.1f;

		if (MenuModule != null && MenuModule.cMenuBackground != null)
		{
			UIWindow cWnd = MenuModule.cMenuBackground.GetElem("ID_BLACKNESS");
			
			UITexture TmpTexPost = new UITexture("Data/HUD/demo_end_screen.png", 1024, 1024, 0, 0, 1024, 1024);
		
			cWnd.LoadTexture(TmpTexPost);
			cWnd.SetTexture(TmpTexPost);
			cWnd.MoveTop();
			
			GetElem("ID_120").Hide();	// New Game
			GetElem("ID_123").Hide();	// Load Game
			GetElem("ID_122").Hide();	// Options
			GetElem("ID_124").Hide();	// Exit
			
			ChromeMenuModule.cCursor.Hide();
		}			
		
		// Scheduled even when the module or background is null, so key polling starts whether or
		// not the end screen was drawn.
		CallMethodEvery("HideDemoScreen", fTime);
	}
	
	public void HideDemoScreen()
	{
		// if space or escape pressed, then exit
		if (GetKeyState(57) || GetKeyState(1))
			MenuModule.ExitMenuGame();		
	}

	public void UpdateScr()
	{
		Load(GetModule(), GetScriptName(), true);
	}

	void ReloadLevel()
	{
		int iMemoryAllocated = GetUsedMemSize();
	
		// The suffix joins the autoload level, an underscore and the preload count plus one; for
		// example level 3 with count 2 gives 3_3.txt, so the memory dump becomes
		// DumpMenuMemory3_3.txt.
		String sDumpFileName =  (new StringBuffer()).append(((ChromeGame)ChromeGame.cSingleton).m_iAutoloadLevel).append("_").append(ChromeGameRunInfo.s_iHowManyTimesPreloadLevel+1).append(".txt").toString();

		DumpMemory(new StringBuffer("DumpMenuMemory").append(sDumpFileName).toString());
		DumpMeshes(new StringBuffer("DumpMenuMeshes").append(sDumpFileName).toString());
		DumpTextures(new StringBuffer("DumpMenuTextures").append(sDumpFileName).toString());

		// With 5000 now and 4200 last time, the log shows 5000 and a difference of 800.
		CrashLog(new StringBuffer("Memory allocated in menu (DumpMenuMemory").append(sDumpFileName).append("):").append(iMemoryAllocated).append(" difference: ").append(iMemoryAllocated - s_iLastAlocated).toString());

		s_iLastAlocated = iMemoryAllocated;

		// A positive preload count keeps the cycle going by loading another level; at zero or
		// below the menu game exits instead.
		if (ChromeGameRunInfo.s_iHowManyTimesPreloadLevel > 0)
		{
			((ChromeGame)ChromeGame.cSingleton).LoadLevelAutomatically();
		}
		else
		{
			MenuModule.ExitMenuGame();
		}
	}
	
	void Discard()
	{
		// The exit menu opens only when discarding is allowed and the window is actually visible;
		// otherwise the request is ignored.
		if (!CanDiscard())
			return;

		if (!IsActuallyVisible()) return;
			
		MenuModule.SetMenu("ChromeMenuExit");		
	}
	
	public void Show()
	{		
		super.Show();	
		
		// Custom levels are only available if their directory exists
		File CustomMapDir = new File ("Data/LevelsCustom");		
		// Button 125 is disabled whenever the Data/LevelsCustom path does not exist, and the null
		// check skips this when the element is absent.
		UIMenuButton cUIButton = ((UIMenuButton)GetElem("ID_125")); 
		if (cUIButton != null)	cUIButton.SetDisabled(!CustomMapDir.exists());

		if (nMovieIn == 1
		&& ChromeMenuModule.m_c3DSceneModule != null)
			ChromeMenuModule.m_c3DSceneModule.SartPlayingAnims();			

		// Show the game version
		if ( MenuModule != null && 
		     MenuModule.cMenuBackground != null )
		{			
			MenuModule.cMenuBackground.CallMethodIn("ShowGameVersion", 0.1f);
		}					
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		// Ids not listed in the switch fall to default and do nothing.
		int nID = GetButtonId(cSender.m_sId);
		
		// Only commands 0 and 1 navigate; the base handler above has already received every
		// command.
		if (nCommand == 0 || nCommand == 1)
		{
			switch(nID)
			{
				case 120 :
				{
					// Level selection with all missions opens in preview-demo mode, or when key
					// state 54 or 42 is down and cheats are on; otherwise the new game menu opens.
					if (ChromeGame.ms_bPreviewDemo)
					{
						ChromeMenuLevelSelection.m_bAllMissions = true;
						MenuModule.SetMenu("ChromeMenuLevelSelection");
					}
					else
					{
						boolean bRShift = GetKeyState(54);
						boolean bLShift = GetKeyState(42);

						if(	(bRShift || bLShift)
						&& (Game.cSingleton.bCheats))
						{
							ChromeMenuLevelSelection.m_bAllMissions = true;
							MenuModule.SetMenu("ChromeMenuLevelSelection");
						}
						else
						{
							MenuModule.SetMenu("ChromeNewGameMenu");
						}
					}

					// Runs only for button 120, after either branch has chosen the next menu.
					UnregisterKeyRequest();
					break;
				}
				case 122 :
				{
					MenuModule.SetMenu("ChromeOptionsMenu");
					break;
				}
				case 123 :
				{
					MenuModule.SetMenu("ChromeMenuLoad");
					break;
				}
				case 124 :
				{
					Discard();
					break;
				}
				case 125 :
				{
					MenuModule.SetMenu("ChromMenuCustomLevels");
					break;
				}
				case 126 :
				{
					MenuModule.SetMenu("ChromeCredits");
					break;
				}
				default :
				{
					break;
				}
			}
		}
	}

	void ShowButtons()
	{
		GetElem("ID_MENU").Show();
	}

	void HideButtons()
	{
		GetElem("ID_MENU").Hide();
	}
}
