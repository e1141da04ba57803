/*
 * Starts the game and holds its global settings. ReadExecuteParams, run from OnPreInitialize,
 * turns command-line words into input playback or recording, AVI output and an autoload level
 * index. OnInitialize reads those flags, so it relies on that step having run first. It then sets
 * locale and controls, creates the cheat object and method caller, and either shows the menu,
 * starts a menu movie or loads a level directly. Static multiplier tables, indexed by the shared
 * difficulty level, feed gameplay code. The constructor applies weapon stats from a script by
 * calling static setters through reflection.
 */
import java.lang.reflect.Method;
import java.util.Locale;

public class ChromeGame extends Game {
	/**
	 * Null until OnInitialize creates it.
	 */
	Cheat s_cCheat = null;

	/**
	 * These values index the five-entry multiplier arrays declared further down, so each array
	 * holds exactly one slot per level.
	 */
	static final int DIFF_VERY_EASY = 0;
	static final int DIFF_EASY = 1;
	static final int DIFF_NORMAL = 2;
	static final int DIFF_HARD = 3;
	static final int DIFF_VERY_HARD = 4;
	
	static MovieModule movieModule = null;

	/**
	 * Static, so every instance and every static getter share one level; the default 1 is
	 * DIFF_EASY. The getters index the arrays directly, so a level outside 0..4 makes them throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static int m_nDiffLevel = 1;
	
	ChromeGame() {
		LoadWeaponParams();
	}

	/**
	 * Overwrites only the slot of the current difficulty, and since the table is static the change
	 * is seen by all instances.
	 */
	void SetCannonAimMult( float fMult ) { m_aCannonAimingDiffLevelMult[m_nDiffLevel] = fMult; }

	static void SetDiffLevel( int nDiff ) { m_nDiffLevel = nDiff; }
	/**
	 * Instance twin of SetDiffLevel; both write the same static field.
	 */
	void SetDiff( int nDiff ) { m_nDiffLevel = nDiff; }
	static float GetTakeDamageDiffLevelMult() { return m_tTakeDamageDiffLevelMult[m_nDiffLevel]; }
	static float GetHackDiffLevelMult() { return m_tHackDiffLevelMult[m_nDiffLevel]; }
	static float GetAIDetectionDelayDiffLevelMult() { return m_aAIDetectionDelayDiffLevelMult[m_nDiffLevel]; }
	static float GetCannonAimingDiffLevelMult() { return m_aCannonAimingDiffLevelMult[m_nDiffLevel]; }
	static float GetCloakingDeviceDiffLevelMult() { return m_aAICloakingDeviceRecogMult[m_nDiffLevel]; }
	static int GetDiffLevel() { return m_nDiffLevel; }
	int GetDiff() { return m_nDiffLevel; }

	/**
	 * Treated as a flag: 0 shows the menu normally, 1 makes CreateMenu load a level straight away.
	 * It is set to 1 for input playback or recording and for an autoload level.
	 */
	int bNoMenu = 0;

	MethodCaller m_cMethodCaller = null;
	ChromeMenuModule Menu = null;

	ChromeModule DedicatedModule = null;

	GameInitInfoSingle cGameInfo = null;
	
	/**
	 * Global switch that IsLoadSaveEnabled combines with HUD and level state during single-player
	 * play.
	 */
	boolean bLoadSaveEnabled = true;

	public void OnPreInitialize(String[] aParams)
	{
		SetGameName("Battlestrike Force of Resistance");

		// wczytanie parametrow z execa
		ReadExecuteParams(aParams);
		// Loaded after the parameters are read; OnInitialize later reads s_bLoadMenu3dScene from
		// it.
		ChromeGameRunInfo.LoadRunInfo("run.ini");
	}

	static Locale cExeLocale = null;

	public void OnInitialize() {
		// The locale from GetLocaleID is kept here before the JVM default is forced to English, so
		// later locale-sensitive formatting follows English conventions while the original id
		// stays available.
		cExeLocale = new Locale(GetLocaleID());
		Locale.setDefault(new Locale("EN"));
		ControlLoadSave.LoadKeySeting("Data/UserControls.scr");
		ControlLoadSave.SetGameControls();

		s_cCheat = (Cheat)CreateObject("Cheat");
		s_cCheat.SetName("");

		super.OnInitialize();

		ForceRender();

		// start metody
		m_cMethodCaller = (MethodCaller)CreateObject("MethodCaller");
		// The caller is activated before its timer is started.
		m_cMethodCaller.Activate();
		m_cMethodCaller.TimerStart();

		// Playback or recording skips the menu. With no autoload level, CreateMenu then loads
		// LevelsSingle_T.scr.
		if (bPlayingInputs || bRecordingInputs) {
			bNoMenu = 1;
		}

		EChromeAudioMenuUI.bNoDefSound = SetDefaultSoundRanges(4000.0f, 15000.0f);

		// An autoload level always goes straight to CreateMenu. Otherwise run info decides between
		// the menu movie and the menu; on the movie path Menu is not created here.
		if (m_iAutoloadLevel != -1) {
			bNoMenu = 1;
			CreateMenu();
		} else {
			if (ChromeGameRunInfo.s_bLoadMenu3dScene) {
				movieModule = (MovieModule) CreateObject("MovieModule");
				movieModule.Activate();
			} else {
				CreateMenu();
			}
		}
	}

	/**
	 * Both branches create and activate the menu, because LoadLevelAutomatically calls
	 * Menu.NewGame and needs it to exist.
	 */
	void CreateMenu() {
		if (bNoMenu == 0) {
			// tworzenie menu
			Menu = (ChromeMenuModule)CreateObject("ChromeMenuModule");
			Menu.Activate();
		} else {
			Menu = (ChromeMenuModule)CreateObject("ChromeMenuModule");
			Menu.Activate();
			LoadLevelAutomatically();
		}
	}

	/**
	 * Builds a level script path and starts it through the menu. With no autoload index it uses
	 * the fixed script; otherwise it looks up the level name by index. For example, name "Harbor"
	 * gives "Data/Levels//Harbor/Harbor.scr", double slash included.
	 */
	void LoadLevelAutomatically() {
		String sLevelScript = null;

		if (m_iAutoloadLevel == -1) {
			sLevelScript = "LevelsSingle_T.scr" ;
		} else {
			// The mission lists are loaded here because the numeric "level" argument sets only the
			// index and never fills s_aLevelsNamesNew.
			ChromeMenuLevelSelection.LoadMissionOrder();
			ChromeMenuLevelSelection.LoadMissions();
			String sLevelName = ((String)ChromeMenuLevelSelection.s_aLevelsNamesNew.get(m_iAutoloadLevel));
			sLevelScript = new StringBuffer("Data/Levels//").append(sLevelName).append("/").append(sLevelName).append(".scr").toString();
		}

		GameInitInfoSingle game = new GameInitInfoSingle(sLevelScript);
		// NewGame must receive the init info before StartGame runs it.
		Menu.NewGame(game);
		Menu.StartGame();
	}

	/**
	 * Set by SetupAVIRecording whenever playback or recording is on.
	 */
	static boolean bFilms = false;

	boolean bRecordingInputs = false;
	boolean bPlayingInputs = false;

	String sInputFile = "demo.rec";			// jezeli input=... to nowe input
	String sAVIFile = "OUTPUT.avi";			// avi=... nowa nazwa filmu
	float fFPS = 25.0f;									// fps=... jaki fps dla filmu

	int m_iAutoloadLevel = -1; // -1 -> brak ladowania -> menu normalnie, jak level to level

	/**
	 * Calls super first, then tests every argument against every command, so later values override
	 * earlier ones: "fps=30 fps=60" leaves 60. aUsedParams marks only the name taken by
	 * "levelbyname", so that name is not read as a command. The number after "level" is not marked
	 * but matches nothing anyway.
	 */
	public void ReadExecuteParams(String[] aParams) {
		super.ReadExecuteParams(aParams);
		if (aParams.length > 0) {
			boolean[] aUsedParams = new boolean[aParams.length];

			// sprawdzanie kazdego parametru i akcja jesli znaleziony
			for(int i = 0; i < aParams.length; i++ ) {
				if (aUsedParams[i] == false) {
					// input=
					if( aParams[i].startsWith("input=" ) ) {
						// Takes everything after the first '=', so "input=a=b" gives "a=b".
						sInputFile = aParams[i].substring(aParams[i].indexOf('=') + 1);
					}
					// avi=
					if( aParams[i].startsWith("avi=" ) ) {
						sAVIFile = aParams[i].substring(aParams[i].indexOf('=') + 1);
					}
					// fps=
					if( aParams[i].startsWith("fps=" ) ) {
						// A non-numeric value makes the Float constructor throw
						// NumberFormatException out of this method.
						fFPS = (new Float(aParams[i].substring(aParams[i].indexOf('=') + 1)));
					}
					// jezeli znaleziono komende play, wiadomo co tu robic
					if (aParams[i].compareTo("play") == 0) {
						bPlayingInputs = true;
					}
					// jezeli znaleziono komende record, wiadomo co tu robic
					if (aParams[i].compareTo("record") == 0) {
						bRecordingInputs = true;
					}
					// jezeli znaleziono komende logmeshes, na koncu kazdego etapu ladowania wypisuje tabele modeli i tekstur
					if (aParams[i].compareTo("logmeshes") == 0) {
						// Runs at once when the word is seen, not after parsing ends.
						LogLoadingMeshes();
					}
					// jezeli znaleziono komende levelbyname
					if (aParams[i].compareTo("levelbyname") == 0) {
						// Matching ignores case. With no match, or no following argument,
						// m_iAutoloadLevel keeps its old value and the next argument is parsed as
						// usual.
						if (aParams.length > i+1) {
							String sLvlName = aParams[i+1];
							ChromeMenuLevelSelection.LoadMissionOrder();
							ChromeMenuLevelSelection.LoadMissions();

							for (int v=0; v<ChromeMenuLevelSelection.s_aLevelsNamesNew.size(); v++) {
								if (((String)ChromeMenuLevelSelection.s_aLevelsNamesNew.get(v)).equalsIgnoreCase(sLvlName)) {
									m_iAutoloadLevel = v;
									aUsedParams[i+1] = true;
									break;
								}
							}
						}
					}

					// jezeli znaleziono komende level, po ktorej podano liczbe, wczyta level o danym indexie
					if (aParams[i].compareTo("level") == 0) {
						if (aParams.length > i+1) {
							// Integer.valueOf throws NumberFormatException for a non-number. The
							// clamp runs even when "level" is the last argument, so the default -1
							// becomes 0 and level 0 loads; "level 20" becomes 15.
							m_iAutoloadLevel = (Integer.valueOf(aParams[i+1]));
						}
						// clamp
						if (m_iAutoloadLevel < 0) {
							m_iAutoloadLevel = 0;
						} else if (m_iAutoloadLevel > 15) {
							m_iAutoloadLevel = 15;
						}
					}
				}
			}
		}
		// Only playback turns on AVI output, and it does so before SetupAVIRecording enables the
		// input playback itself; recording alone writes no AVI.
		if (bPlayingInputs) {
			EnableRecordingAVI(sAVIFile, fFPS);
		}
		SetupAVIRecording();
	}

	/**
	 * Play and record can both be set; both are then enabled with the same sInputFile and fFPS.
	 */
	public void SetupAVIRecording() {
		if (bPlayingInputs) {
			EnableInputPlaying(sInputFile, fFPS);
			bFilms = true;
		}
		if (bRecordingInputs) {
			EnableInputRecording(sInputFile, fFPS);
			bFilms = true;
		}
	}
	
	void EnableLoadSave(boolean bEnable) { bLoadSaveEnabled = bEnable; }
	/**
	 * With a single-player level and a main player, this needs the global flag, active HUD menu
	 * not 20 or 2, binoculars off, no credits and the in-game menu allowed. It also needs either
	 * no fade or an ended mission. In any other state only the flag is returned.
	 */
	boolean IsLoadSaveEnabled() {
		if (Menu != null && Menu.ActiveLevelModule != null && Menu.ActiveLevelModule.GetMainPlayer() != null && (Menu.ActiveLevelModule instanceof ChromeModuleSingle)) {
			HUDManager cHUD = ((PlayerHUD)Menu.ActiveLevelModule.GetMainPlayer()).HUD;
			
			boolean bHUDBinoculars = true;
			if (cHUD.GetHUDBinoculars().bActiveFlag) bHUDBinoculars = false;
			
			if (bLoadSaveEnabled && cHUD.m_nActiveHudMenu != 20 && cHUD.m_nActiveHudMenu != 2 && bHUDBinoculars && Menu.ActiveLevelModule.m_cCredits == null && ((ChromeModuleSingle)Menu.ActiveLevelModule).bCanShowInGameMenu && (Menu.ActiveLevelModule.bInFadeState == false || ((ChromeModuleSingle)Menu.ActiveLevelModule).m_bMissionEnded) )
				return true;
			else
				return false;
		}
		else
			return bLoadSaveEnabled;
	}

	/**
	 * Writes a text file next to the screenshot, named by adding ".txt": "shot01" gives
	 * "shot01.txt".
	 */
	public void OnTakeScreenShot(String sFile)
	{
		// save inf
		LogR( new StringBuffer("ScreenShot ").append(sFile).append(" Taken\n").toString() );
		ScriptWriter cWriter = new ScriptWriter();
		cWriter.Open(new StringBuffer(String.valueOf(sFile)).append(".txt").toString());
		// Before CreateMenu has run, Menu is null and only the header line is written.
		if( Menu != null && Menu.ActiveLevelModule != null)
		{
			if( Menu.ActiveLevelModule instanceof ChromeModuleSingle )
			{
				// The single-player branch reads the current level without calling IsCurrentValid,
				// unlike the multiplayer branch below.
				cWriter.Write(new StringBuffer("SingleLevelMap : <").append(Menu.cGameInitInfo.cLevels.GetCurrent().sLevelName).append(">").toString());
				cWriter.Write(new StringBuffer("Save game : <").append(((ChromeModuleSingle)Menu.ActiveLevelModule).sSaveGameName).append(">").toString());
			}
			else
			{
				String sMapName = "unknown";
				// Without a valid current level the map is written as "unknown".
				if( Menu.cGameInitInfo.cLevels.IsCurrentValid( ) )
					sMapName = Menu.cGameInitInfo.cLevels.GetCurrent().sLevelName;

				cWriter.Write(new StringBuffer("MultiplayerMap : <").append(sMapName).append(">").toString());
				cWriter.Write(new StringBuffer("Server : ").append(Role == 4).toString());
			}

			cWriter.NewLine();

			Player cPlayer = Menu.ActiveLevelModule.GetMainPlayer();

			// Without a main player the file ends after the map lines.
			if( cPlayer != null )
			{
				cWriter.Write("PLAYER : ");
				cWriter.Write(new StringBuffer("         pos     ").append(cPlayer.GetPosition().toString()).toString());
				cWriter.Write(new StringBuffer("     forward     ").append(cPlayer.GetForwardVector().toString()).toString());
				cWriter.Write(new StringBuffer("          up     ").append(cPlayer.GetUpVector().toString()).toString());
				cWriter.Write(new StringBuffer("      health     ").append(cPlayer.fHealth).toString());
				cWriter.Write(new StringBuffer("       cheat     ").append(cPlayer.m_bLifeCheat).toString());
				cWriter.Write(new StringBuffer("      weapon     ").append(cPlayer.ActiveWeapon).toString());
				cWriter.NewLine();
			}	
		}

		cWriter.Close();
	}

	// ta zmienna wplywa na predkosc hackowania
	static float[] m_tHackDiffLevelMult = new float[5];
	// zwieksza szanse na trafienie strzalu
	static float[] m_tTakeDamageDiffLevelMult = new float[5];
	// zmniejsza czas po jakim bot wykrywa miedzy innymi hackera
	static float[] m_aAIDetectionDelayDiffLevelMult = new float[5];
	// zmniejsza "celnosc" dziala ktore kontroluje bot
	static float[] m_aCannonAimingDiffLevelMult = new float[5];
	/**
	 * Read by GetCloakingDeviceDiffLevelMult. Like the other tables its entries start at 0.0f, and
	 * in this class only SetCannonAimMult writes into one of them.
	 */
	static float[] m_aAICloakingDeviceRecogMult = new float[5];

	static boolean ms_bPreviewDemo = false;
	
	/**
	 * Called from the constructor, so each new instance parses the script again. Each top-level
	 * "Weapon" keyword names a class in its first parameter, and each child keyword becomes one
	 * setter call on that class. A missing file is logged and no stats are applied.
	 */
	static void LoadWeaponParams() {
		Class cClass = null;
		
		ParseKeyword Root = ParseFile( "Data/Levels/Weapons.scr" );
		if( Root == null )
		{
			CrashLog("Problem z plikiem konfiguracyjnym broni.");
			return;
		}

		for(ParseKeyword Key = Root; Key != null; Key = Key.GetNext() ) {
		  if(Key.Equals("Weapon") )
			{
				// When the class lookup fails cClass stays null, yet the child keywords are still
				// passed on. getMethod on null then throws NullPointerException, which
				// PerformWeaponCommand catches and logs once per child.
				try{
					// utworzenie klasy
					cClass = Class.forName(Key.GetSParam(0));
				}catch( Throwable e ){
					Pawn.CrashLog(new StringBuffer("LoadWeaponParams: unable to find class: ").append(e).toString());
					cClass = null;
				}

				// wybranie sub keywordow
				for( ParseKeyword SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
					PerformWeaponCommand(cClass, SubKey);
			}
		}

		// Released only after every keyword has been walked, since GetNext and GetChild read from
		// this tree.
		Root.delete();
	}

	/**
	 * Maps a keyword to a public method of cClass taking one float or int and calls it with the
	 * keyword's first parameter. Since invoke gets a null receiver, only static methods succeed.
	 * Unknown keywords leave mth null and nothing is called. Lookup and call failures are logged,
	 * never thrown.
	 */
	public static void PerformWeaponCommand(Class cClass, ParseKeyword Key)
	{
		Object[] aObjs = (Object[])null;
		Method mth = null;
		Class[] args = (Class[])null;

		try
		{
			if( Key.Equals("SetDamage") ) {
				args = new Class[] { float.class };
				// The float is boxed, and reflection unboxes it to match the float parameter type
				// in args.
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDamage"), args);
			} else if( Key.Equals("SetPhysicsSimDamage") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetPhysicsSimDamage"), args);
			} else if( Key.Equals("SetRange") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetRange"), args);
			} else if( Key.Equals("SetBulletSpeed") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetBulletSpeed"), args);
			} else if( Key.Equals("SetFireRate") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetFireRate"), args);
			} else if( Key.Equals("SetMagCapacity") ) {
				args = new Class[] { int.class };
				aObjs = new Object[] { new Integer(Key.GetIParam(0)) };
				mth = cClass.getMethod(new String("SetMagCapacity"), args);
			} else if( Key.Equals("SetEffectiveRange") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetEffectiveRange"), args);
			} else if( Key.Equals("SetDamageDropRatio") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDamageDropRatio"), args);
			} else if( Key.Equals("SetDefaultBaseAcc") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultBaseAcc"), args);
			} else if( Key.Equals("SetDefaultAimAcc") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultAimAcc"), args);
			} else if( Key.Equals("SetDefaultRecoilAccChange") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultRecoilAccChange"), args);
			} else if( Key.Equals("SetDefaultAccuracyChangeSpeed") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultAccuracyChangeSpeed"), args);
			} else if( Key.Equals("SetDefaultBaseAccSP") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultBaseAccSP"), args);
			} else if( Key.Equals("SetDefaultAimAccSP") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultAimAccSP"), args);
			} else if( Key.Equals("SetDefaultRecoilAccChangeSP") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultRecoilAccChangeSP"), args);
			} else if( Key.Equals("SetDefaultAccuracyChangeSpeedSP") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefaultAccuracyChangeSpeedSP"), args);
			} else if( Key.Equals("SetDefaultRecoilAccChangeSPAim") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				// The script keyword is SetDefaultRecoilAccChangeSPAim, but the method looked up
				// is named SetDefRecoilAccChangeSPAim.
				mth = cClass.getMethod(new String("SetDefRecoilAccChangeSPAim"), args);
			} else if( Key.Equals("SetDefAccuracyChangeSpeedSPAim") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetDefAccuracyChangeSpeedSPAim"), args);
			} else if( Key.Equals("SetBulletDamage") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetBulletDamage"), args);
			} else if( Key.Equals("SetBulletDirectHitDamage") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetBulletDirectHitDamage"), args);
			} else if( Key.Equals("SetBulletPhysicsSimDamage") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetBulletPhysicsSimDamage"), args);
			} else if( Key.Equals("SetBulletBlastDamage") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetBulletBlastDamage"), args);
			} else if( Key.Equals("SetBulletPhysicsSimBlastDamage") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetBulletPhysicsSimBlastDamage"), args);
			} else if( Key.Equals("SetBulletBlastRadius") ) {
				args = new Class[] { float.class };
				aObjs = new Object[] { new Float(Key.GetFParam(0)) };
				mth = cClass.getMethod(new String("SetBulletBlastRadius"), args);
			} else if( Key.Equals("SetAISingleFireDelay") || Key.Equals("SetAIRandomSingleFireDelay") ||
				Key.Equals("SetAISingleBulletDelay") || Key.Equals("SetAIRandomSingleBulletDelay") ||
				Key.Equals("SetAIBurstFireDelay") || Key.Equals("SetAIRandomBurstFireDelay") ||
				Key.Equals("SetAIBurstTime") || Key.Equals("SetAIRandomBurstTime") ||
				Key.Equals("SetAIMaxBurstDistance") ) {
					args = new Class[] { float.class };
					aObjs = new Object[] { new Float(Key.GetFParam(0)) };
					// In this group the keyword name itself is used as the method name.
					mth = cClass.getMethod(new String(Key.GetName()), args);
			} else if( Key.Equals("SetAIMinSingleFireBullets") || Key.Equals("SetAIMaxSingleFireBullets") ||
				Key.Equals("SetAIReadinessToAim") ) {
					args = new Class[] { int.class };
					aObjs = new Object[] { new Integer(Key.GetIParam(0)) };
					mth = cClass.getMethod(new String(Key.GetName()), args);
				}
		}catch( Throwable e ){
			Pawn.CrashLog(new StringBuffer("Exception during finding method by name: ").append(e).toString());
		}

		if( mth != null )
		{
			try{
				// Exceptions thrown by the setter arrive wrapped in InvocationTargetException and
				// are logged with the method.
				mth.invoke(null, aObjs);
			}catch( Throwable e ){
				Pawn.CrashLog(new StringBuffer("Exception during method call: method: ").append(mth).append(", exception: ").append(e).toString());
			}
		}
	}
}
