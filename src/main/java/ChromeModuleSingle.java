/*
 * Runs a single-player level from creation to mission end. OnCreate and OnPostCreate build the HUD
 * detector flag, music, a black loading sprite, the player, cameras, chat characters, implants and
 * dialogs, then either start a precache pass or call StartLevelAction, which runs the level's
 * start actions and writes a restart save. While the level runs, OnInputKey routes key presses to
 * menu breaks, quick save and load, movie skipping and cheat action chains. Every mission-ending
 * path passes through MissionEnded and is guarded by m_bMissionEnded. SGSaveChunk and SGLoadChunk
 * persist fields in one fixed order, and SGUpdate reverses an ended-mission state after a load.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Many methods here are called by name through CallOnFrameEnd or CallMethodIn, among them
 * LevelBreak, LevelEnd, QuickSaveForKey, QuickLoad, PlayScene, ScenePlayingEnd, TimerStop,
 * DisableTimeHandlers, HideAllAIs and TenSecondsAway, so renaming one breaks its scheduled
 * callers. The nested FadeScene classes are selected by name through SetState.
 */
public class ChromeModuleSingle extends ChromeModule
{
	/**
	 * Casts GetMainPlayer() to PlayerHUD, so it needs InitPlayer to have set MainPlayer; called
	 * earlier it fails on a null player.
	 */
	public void HideHUD()
	{
		((PlayerHUD)GetMainPlayer()).HUD.HideAll();
	}
	public void ShowHUD()
	{
		((PlayerHUD)GetMainPlayer()).HUD.Show();
	}
	/**
	 * Vector.add does not check for duplicates, so the same object added twice appears twice.
	 */
	public void AddObjectToRemove(ControlObject cObj)
	{
		m_aObjectsToRemoveOnRestart.add(cObj);
	}
	/**
	 * Writes a static field, so the value is shared by every module instance and outlives this
	 * one.
	 */
	void SetEnglishDemo1(boolean bDemo)
	{
		_bEnglishDemo1 = bDemo;
	}

	/**
	 * Raw Vector, so elements come back as Object and callers must cast them.
	 */
	java.util.Vector m_aObjectsToRemoveOnRestart = new java.util.Vector();
	/**
	 * Static demo switches shared by all instances; _bPrologDemo makes OnCreate schedule
	 * TenSecondsAway ten seconds after creation.
	 */
	static boolean _bCDActionDemo			= false;
	static boolean _bPrologDemo				= false;
	static boolean _bEnglishDemo1			= false;

	public GAIMDebug s_cGAIMDebugger = null;
	public VolumeMaster s_cVolumeMaster = null;

	/**
	 * Sets the inherited bSG flag before any lifecycle hook runs, then registers the instance with
	 * DebugTool.
	 */
	ChromeModuleSingle()
	{
		bSG=true;
		DebugTool.RegisterObject(this);
	}

	public String sLevelName = null;
	public String sSaveGameName = null;

	// hints & messages
	HintManager cHintManager = null;
	MessagesManager cMessagesManager = null;

	// lockers contents
	public String sLockerDefaultItems = "%15 Radio, %40 WeaponGrenade, %20 DrugHealthex, %3 DrugNeuralHealthex, %7 WeaponGrenadeCluster";
	public int nLockerItemsChance = 50;

	/**
	 * Runs only from StartLevelAction, and only when sSaveGameName is null, i.e. on a fresh start
	 * rather than after loading a save.
	 */
	public Action[] cStartAction;

	/**
	 * Action chains bound to F2, F3, F7 and F8. OnInputKey runs them only when cheats are on and a
	 * Ctrl key is held; a null array skips the key.
	 */
	public Action[] aOnF2;
	public Action[] aOnF3;
	public Action[] aOnF7;
	public Action[] aOnF8;

	/**
	 * Saved and restored in the save-game chunk.
	 */
	boolean bDontUseLevelFinishCamera = false;

	boolean bEasyImplants = false;

	/**
	 * LevelEnd reads this to choose the menu return value: 2 when true, 0 when false.
	 */
	boolean bMissionSuccessful = false;
	boolean bMissiontoBeContinued = false;
	public String sForceMissionResult = "";
	public String sForceMissionResultComment = "";

	/**
	 * MissionFailed and MissionSuccessFailed pass this to SetNormalTexture. MissionSuccessFailed
	 * also reads its m_sFileName, so it must be set before that path runs.
	 */
	public UITexture cForceTexture = null;

	/**
	 * Refetched from the HUD on every mission-end path; OnInputKey uses it through
	 * IsHudStatsActive to close the results screen.
	 */
	HUDStatistics cHUDStats = null;

	/**
	 * Set from GetTime() right after the base OnCreate, and carried through saves.
	 */
	float fMissionStartTime = 0.0f;


	/**
	 * Created in OnCreate, each set to loop with nLoops = -1; cMusicFailed is the music handed to
	 * the results screen on failure and death.
	 */
	Music cMusicSuccess = null;
	Music cMusicFailed = null;
	Music cMusicEnd = null;
	Music cMusicEndGame = null;

	/**
	 * Set by QuickLoad and consumed in SGUpdate, which calls QuickLoadOK only when the loaded save
	 * name contains "quick" and this flag is set.
	 */
	boolean m_bQuickloading = false;

	/**
	 * Class created by InitPlayer only when the level holds no PlayerSingle object.
	 */
	String m_sPlayerClassName = "PlayerSingle";
	PlayerSingle MainPlayer = null;

    public float fVisibilityRangeFactor = 1.0f;
	public float fVisibilityRangeThreshold = Float.MAX_VALUE;

	/**
	 * Indices into aCameras, so they must stay below its length of 3.
	 */
	static final byte CAMERA_PLAYER = 0;
	static final byte CAMERA_LEVEL_FINISHED = 1;
	static final byte CAMERA_PLAYER_DEATH = 2;

	boolean m_b_LEVEL_FINISHED = false;
	Camera[] aCameras = new Camera[3];
	/**
	 * Holds the last index passed to SetActiveCamera and is saved with the game.
	 */
	int nActiveCamera = CAMERA_PLAYER;	// what camera is used now

	/**
	 * Each row is one scene and each string one line. Character 0 is the speaker initial and
	 * everything from index 2 is the line key. For "L:intro" the speaker is 'L', the wave is
	 * Data/Sounds/Levels/<sLevelName>/intro.wav and the text key is "&intro&". It must be filled
	 * before PlayScene is called.
	 */
	String[][] aChatScenario = null;
	/**
	 * -1 means no scene is playing; nCurrentDialog is the index of the next line PlayScene() will
	 * play.
	 */
	int nScenePlaying = -1;
	int nCurrentDialog = -1;
	/**
	 * Seconds inserted after each chat or movie line before the next one starts.
	 */
	float fWavePause = 0.3f;
	String sChatSoundsPath = "Data/Sounds/Levels/";
	String[][] sMovieScenario = null;
	String sFilmSoundsPath = "Data/Sounds/Films/";

	/**
	 * True from a PlayScene(int, ...) call until the scheduled ScenePlayingEnd fires.
	 */
	boolean m_bPlayingScene = false;

	/**
	 * Once-only guard for MissionFailed, MissionSuccess, MissionSuccessFailed, MissionToBeContinue
	 * and PlayerDied. Only DisableMissionEnd clears it.
	 */
	boolean m_bMissionEnded = false;

	/**
	 * Created in OnCreate and activated on the module, with rendering switched off.
	 */
	public Actor DummyNoisyActor = null;

	/**
	 * Must call super.OnCreate before GetTime and CreateObject-based setup. The player, cameras
	 * and chat characters are built later, in OnPostCreate.
	 */
	void OnCreate()
	{

		// sprawdzamy czy ma by wyswietlony detektor
		if (ChromeGame.GetDiffLevel() == 4 || (cMenu != null && cMenu.cGameInitInfo.cLevels.GetCurrent().bDisableDetector))
			HUDManager._DETECTOR_IS_AVAILABLE = false;
		else HUDManager._DETECTOR_IS_AVAILABLE = true;

		// Load and save are enabled only when the running game singleton is a ChromeGame.
		if (Game.cSingleton instanceof ChromeGame)
		{
			ChromeGame cGame = (ChromeGame)Game.cSingleton;
			cGame.EnableLoadSave(true);
		}

		super.OnCreate();
		fMissionStartTime = GetTime();

		// Without an explicit name the runtime class name is used; it becomes the folder for chat
		// waves, so a subclass named Mission_01 reads lines from Data/Sounds/Levels/Mission_01/.
		if (sLevelName == null)
		{
			sLevelName = getClass().getName();
		}

		// Key bindings are loaded from the file first and then applied to the game controls;
		// reversing the calls would apply stale bindings.
		ControlLoadSave.LoadKeySeting("Data/UserControls.scr");

		ControlLoadSave.SetGameControls();

		// Hook for subclasses; hint managers are built through InitImplantHints or
		// AddImplantHints.
		InitHints();

		// Created only when absent, so an existing manager is kept.
		if (cMessagesManager == null)
			cMessagesManager = (MessagesManager)CreateObject("MessagesManager");

		// The static playing-dialog reference is cleared so no dialog is treated as playing when
		// the level starts.
		Dialog.cPlayingDialog = null;

		cMusicSuccess = (Music)CreateObject("Music");
		cMusicSuccess.sMusic = new FileName("Data/Sounds/music/vic_themeM.ogg");
		cMusicSuccess.nLoops = -1;

		cMusicFailed = (Music)CreateObject("Music");
		cMusicFailed.sMusic = new FileName("Data/Sounds/music/loss_themeM.ogg");
		cMusicFailed.nLoops = -1;

		cMusicEnd = (Music)CreateObject("Music");
		cMusicEnd.sMusic = new FileName("Data/Sounds/music/loss_themeM.ogg");
		cMusicEnd.nLoops = -1;

		cMusicEndGame = (Music)CreateObject("Music");
		cMusicEndGame.sMusic = new FileName("Data/Sounds/music/win_end.ogg");
		cMusicEndGame.nLoops = -1;

		DummyNoisyActor = (Actor)CreateObject("Actor");
		DummyNoisyActor.ActivateOnModule();
		DummyNoisyActor.EnableRendering(false);
		DummyNoisyActor.ClearFlag(16789801);

		// Copies the current level's inventory-keeping flag; with no menu module the default false
		// stays.
		if (cMenu != null)
		{
			LevelContent cLevel = cMenu.cGameInitInfo.cLevels.GetCurrent();
			bLeaveInventory = cLevel.bLeaveInventory;
		}


		// Full-screen black sprite sized to the screen. OnActivate and QuickLoad show it on top,
		// and OnDestroy releases its texture before removing and deleting it.
		m_cBlackLoading = (Sprite)CreateObject("Sprite");
		AddSprite(m_cBlackLoading);
		m_cBlackLoading.SetSize(new Vector(GetScreenWidth(), GetScreenHeight(),0));
		m_nBlackLoadingTex = m_cBlackLoading.AddTexture("er_t_black.png");
		m_cBlackLoading.SetTexture(m_nBlackLoadingTex, new Rect(0,0,1.0f, 1.0f));

		if(_bPrologDemo == true)
			CallMethodIn("TenSecondsAway", 10.0f);

		// Clears GameAIManager state at creation; SGLoadChunk resets it again before reading a
		// save.
		GameAIManager.Reset();

		if (ChromeGame.GetDiffLevel() == 1)
			CrashLog("Difficulty Level: Easy");
		else CrashLog("Difficulty Level: Easy");
	}

	/**
	 * Precaching is skipped for films and in the editor. InitPlayer must run first because
	 * InitCameras uses MainPlayer.Camera, while InitChatScenario passes MainPlayer and needs the
	 * cNiunia set by InitPlayer.
	 */
	public void OnPostCreate()
	{
		Precache cPrecache = null;
		if (ChromeGame.bFilms || Game.IsGameInEditor())
			cPrecache = null;
		else
		{
			cPrecache = (Precache)CreateObject("Precache");
			ForceRender();
		}

		super.OnPostCreate();

		InitPlayer();
		InitCameras();
		InitChatScenario();
		InitImplants();
		InitObjectives();
		InitAlarms();
		InitializeAI();
		InitDialogs();

		Init();

		// In the editor, GAIM data is loaded by level name; if that fails, world parameters come
		// from the terrain size.
		if ( Game.IsGameInEditor() )
		{
			// jesli istnieje plik dla mapy o nazwie takiej jaka jest teraz -> ok, load
			LevelContent level = cGameInitInfo.cLevels.GetCurrent();
			CrashLog(new StringBuffer("!--> Loading GAIM data for map: ").append(level.sLevelName).toString());
			if (!GameAIManager.LoadMap( level.sLevelName ))
			{
				// nie ma -> czyli uzyji domyslnych ustawien
				Vector vSize = GetModule().GetTerrainSize();
				PathGraphEditor.SetWorldParams( vSize.fX, vSize.fY, vSize.fZ, 250 );
			}
		}

		// The in-game menu stays blocked until StartLevelAction re-enables it.
		bCanShowInGameMenu = false;

		// With a precache object the level start goes through Precache.Start with the player
		// camera; otherwise StartLevelAction runs at once.
		if (cPrecache != null)
		{
			cPrecache.Start(aCameras[0]);
		}
		else
			StartLevelAction();
	}

	/**
	 * Scheduled from OnCreate when _bPrologDemo is set; exits the game when Eval("bDemo") returns
	 * 0.
	 */
	void TenSecondsAway()
	{
		if(Eval("bDemo")==0)
		{
			CrashLog("Checking...\n");
			ExitGame();
		}
	}

	/**
	 * Enables the in-game menu, marks the current mission available, and on a fresh start runs the
	 * start chain before QuickSave(true), so the restart save captures the state after the start
	 * actions.
	 */
	void StartLevelAction()
	{
		bCanShowInGameMenu = true;

		WriteMissionAvailableFile();

		if (sSaveGameName == null)
		{
			InvokeActionChain(cStartAction);
			QuickSave(true);
		}

		// Level-reload test mode. It dumps memory, mesh and texture lists and logs the difference
		// from the previous level through the static s_iLastAllocatedMemory; for example 125000
		// after 120000 logs 5000. It then decrements the counter and ends the level with a
		// success.
		if (ChromeGameRunInfo.s_bAutoReloadingLevels)
		{
			int iMemoryAllocated = GetUsedMemSize();

			// With m_iAutoloadLevel 3 and s_iHowManyTimesPreloadLevel 2 this gives "3_2.txt", so
			// the dumps go to DumpLevelMemory3_2.txt and similar files.
			String sDumpFileName = new StringBuffer().append(((ChromeGame)ChromeGame.cSingleton).m_iAutoloadLevel).append("_").append(ChromeGameRunInfo.s_iHowManyTimesPreloadLevel).append(".txt").toString();

			DumpMemory(new StringBuffer("DumpLevelMemory").append(sDumpFileName).toString());
			DumpMeshes(new StringBuffer("DumpLevelMeshes").append(sDumpFileName).toString());
			DumpTextures(new StringBuffer("DumpLevelTextures").append(sDumpFileName).toString());

			CrashLog(new StringBuffer("Memory allocated for level: ").append(sLevelName).append("(DumpLevelMemory").append(sDumpFileName).append("): ").append(iMemoryAllocated).append(" difference:").append(iMemoryAllocated-s_iLastAllocatedMemory).toString());
			s_iLastAllocatedMemory = iMemoryAllocated;
			ChromeGameRunInfo.s_iHowManyTimesPreloadLevel--;
			MissionSuccess("");
			// LevelEnd is deferred to the end of the frame instead of being called inside level
			// start.
			CallOnFrameEnd("LevelEnd");
		}
	}

	/**
	 * While a movie plays it reschedules itself every 0.1 s, so the implant message appears only
	 * once the movie is over.
	 */
	void ShowImplantChangeInfo()
	{
		if (IsMoviePlaying())
		{
			CallMethodIn("ShowImplantChangeInfo", 0.1f);
			return;
		}

		PlayerHUD cPlayer = (PlayerHUD)GetMainPlayer();
		cPlayer.TextMessage("&IMPLANTS_CHANGED&");
		// The log line is written only when the HUD and its log component exist.
		if (cPlayer.HUD != null && cPlayer.HUD.GetHUDLogs() != null)
		{
			cPlayer.HUD.GetHUDLogs().InputText("&IMPLANTS_CHANGED&");
		}
	}

	/**
	 * Slot 1 is a tracking camera set to the "Rotating" state and pointed at the player's "Bip01
	 * Head" element. Slot 2 is a movie camera. Slot 0 is the player's own camera, which is made
	 * active.
	 */
	void InitCameras()
	{
		aCameras[CAMERA_LEVEL_FINISHED] = (Camera)CreateObject("CameraTracking");
		((CameraTracking)aCameras[CAMERA_LEVEL_FINISHED]).ChangeTarget(MainPlayer, "Bip01 Head");
		aCameras[CAMERA_LEVEL_FINISHED].SetState("Rotating");
		aCameras[CAMERA_PLAYER_DEATH] = (Camera)CreateObject("CameraMovie");
		aCameras[0] = MainPlayer.Camera;
		SetActiveCamera(CAMERA_PLAYER);
	}

	/**
	 * Calls Init on every Dialog object in the level, after the player and chat characters exist.
	 */
	void InitDialogs()
	{
		GameObject[] aObjs = GetObjectsOfClass("Dialog");
		for (int i=0; i<aObjs.length; i++)
			((Dialog)aObjs[i]).Init();
	}

	/**
	 * Hook called from OnPostCreate; no work at this level.
	 */
	void InitAlarms()
	{
	}

	/**
	 * Hook called from OnPostCreate; no work at this level.
	 */
	void InitializeAI()
	{
	}

	/**
	 * Every spawn point is deactivated permanently. The first PlayerSingle found, or a newly
	 * created one, becomes MainPlayer and uses the first spawn point; without one, a spawn point
	 * is created at the player's current position and facing. Respawn runs before activation.
	 */
	void InitPlayer()
	{
		GameObject[] aSpawnPoint = GetObjectsFromClass("SpawnPoint");
		for (int i=0; i<aSpawnPoint.length; i++)
			aSpawnPoint[i].DeactivateOnModuleAlways();

		GameObject[] aObjs = GetObjectsFromClass("PlayerSingle");
		if (aObjs == null || aObjs.length == 0)
		{
			CrashLog("No player on level! Creating new one!\n");
			MainPlayer = (PlayerSingle)CreateObject(m_sPlayerClassName);
		}
		else
		{
			MainPlayer = (PlayerSingle) aObjs[0];
		}
		if (aSpawnPoint.length > 0)
			MainPlayer.spawnPoint = (SpawnPoint)aSpawnPoint[0];
		else
		{
			MainPlayer.spawnPoint = (SpawnPoint)CreateObject("SpawnPoint");
			MainPlayer.spawnPoint.SetPosition(MainPlayer.GetPosition());
			MainPlayer.spawnPoint.SetDir(MainPlayer.GetForwardVector());
		}

		MainPlayer.Respawn();
		MainPlayer.ActivateOnModule();
		// cNiunia is cached here and later used by AddSceneCharacter, PlayScene, UpdateCharacter
		// and DestroyChatScenario, so those need InitPlayer to have run.
		cNiunia = MainPlayer.HUD.GetHUDNiunia();

	}

	/**
	 * Appends five modifiers, each with the value 100, to the vector owned by the current
	 * LevelContent. The entries go into that object directly, so each call adds five more.
	 */
	void InitImplants()
	{
		java.util.Vector implantMods = cGameInitInfo.cLevels.GetCurrent().aImplantModifiers;

		LogLine(new StringBuffer("SIZE:").append(implantMods).toString());
		ImplantModifier aModifier = new ImplantModifier("ImplantHack", 100);
		implantMods.addElement (aModifier);
		aModifier = new ImplantModifier("ImplantSpeed", 100);
		implantMods.addElement (aModifier);
		aModifier = new ImplantModifier("ImplantArmor", 100);
		implantMods.addElement (aModifier);
		aModifier = new ImplantModifier("ImplantSlomo", 100);
		implantMods.addElement (aModifier);
		aModifier = new ImplantModifier("ImplantCamouflage", 100);
		implantMods.addElement (aModifier);
	}

	/**
	 * Creates the GAIM debugger and the volume controller, copies volume settings from the menu
	 * into the game, then preloads meshes for this module.
	 */
	void Init()
	{
		s_cGAIMDebugger = (GAIMDebug)CreateObject("GAIMDebug");
		s_cGAIMDebugger.SetName("");
		s_cGAIMDebugger.ValidityCheck();

		s_cVolumeMaster = (VolumeMaster)CreateObject("VolumeMaster");
		VolumeMaster.UpdateVolumesFromMenu();

		MeshPreloader.PreloadMeshes(this);
	}

	/**
	 * Runs the base cleanup first, then releases chat characters through cNiunia, the hint and
	 * message managers, and the black sprite; finally it clears the inventory held by the init
	 * info.
	 */
	void OnDestroy()
	{
		super.OnDestroy();

		DestroyChatScenario();
		DestroyHintManager();
		if (cMessagesManager != null)
		{
			cMessagesManager.delete();
			cMessagesManager = null;
		}

		if(m_cBlackLoading != null)
		{
			m_cBlackLoading.ReleaseTexture(m_nBlackLoadingTex);
			RemoveSprite(m_cBlackLoading);
			m_cBlackLoading.delete(); m_cBlackLoading = null;
		}

		Log("[ChromeModuleSingle.OnDestroy]\n");
		if (m_b_LEVEL_FINISHED)
		{
		}

		((GameInitInfoSingle)cGameInitInfo).SetInventory(null);
	}

	/**
	 * Called from OnActivate while precaching: every NewAIHuman flagged bDisappearOnStart is made
	 * to appear, and HideAllAIs is scheduled 0.1 s later to hide them again.
	 */
	public void ShowAllAIs()
	{
		GameObject[] aAis = GetObjectsFromClass("NewAIHuman");
		if (aAis != null)
		{
			for (int i = 0; i < aAis.length; i++)
			if (aAis[i] != null && ((NewAIHuman)aAis[i]).bDisappearOnStart)
			{
				((NewAIHuman)aAis[i]).Appear(null);
			}
		}
		CallMethodIn( "HideAllAIs", 0.1f);
	}
	/**
	 * Reverses ShowAllAIs for the same bDisappearOnStart subset only.
	 */
	public void HideAllAIs()
	{
		GameObject[] aAis = GetObjectsFromClass("NewAIHuman");
		if (aAis != null)
		{
			for (int i = 0; i < aAis.length; i++)
			if (aAis[i] != null && ((NewAIHuman)aAis[i]).bDisappearOnStart)
			{
				((NewAIHuman)aAis[i]).Disappear(null);
			}
		}
	}

	/**
	 * Stores the current mission name, shows the black sprite on top and renders one frame before
	 * scheduling its hide. While precaching it mutes sound, keeps the precache display above the
	 * sprite and briefly shows hidden AIs. The timer starts only when not precaching.
	 */
	void OnActivate()
	{
		if(cMenu != null && cMenu.cGameInitInfo != null && cMenu.cGameInitInfo.cLevels != null)
		{
			LevelContent cLevel = cMenu.cGameInitInfo.cLevels.GetCurrent();
			ChromeMenuLevelSelection.SaveMision(cLevel.GetLevelName());
		}
		if (Precache.bPrecaching)
		{
			MuteAllSounds();
		}

		if(m_cBlackLoading != null)
		{
			m_cBlackLoading.Show();
			m_cBlackLoading.MoveTop();
			ForceRender();
			m_cBlackLoading.CallMethodIn("Hide", 0.0f);
		}
		if (Precache.bPrecaching)
		{
			GameObject[] aPrecache = GetObjectsOfClass("Precache");
			if (aPrecache != null && aPrecache.length > 0)
			{
				((Precache)aPrecache[0]).MoveTop();
			}
			ShowAllAIs();
		}

		super.OnActivate();


		if (cNiunia != null)
			cNiunia.SetActiveModuleSingle(true);

		if (Precache.bPrecaching == false)
			TimerStart();

		// Key input is registered at frame end rather than immediately.
		CallOnFrameEnd("RegisterKeyRequest");

		int nActiveHUDMenu = ((PlayerHUD)GetMainPlayer()).HUD.m_nActiveHudMenu;
		// After a mission end the timer is stopped again. HUD menu value 20 skips
		// GameActivatedFromMenu, and implants unfreeze only outside movies.
		if (MainPlayer == null || m_bMissionEnded)
			TimerStop();
		else
		{
			if (nActiveHUDMenu != 20)
			{
				MainPlayer.GameActivatedFromMenu();
			}

			if (!MainPlayer.bInMovie)
			{
				MainPlayer.GetImplantSystem().UnFreezeImplants();
			}
		}
	}

	/**
	 * Mirror of OnActivate: stops the timer, freezes implants, drops key input, tells the player
	 * about the switch to the menu and deactivates the HUD helper.
	 */
	void OnDeactivate()
	{
		TimerStop();

		MainPlayer.GetImplantSystem().FreezeImplants();
		UnregisterKeyRequest();
		if (MainPlayer != null)
		{
			MainPlayer.GameDeactivatedToMenu();
		}
		if (cNiunia != null)
			cNiunia.SetActiveModuleSingle(false);

		Music.UpdateVolume();
	}

	void OnOutdoorVisible(boolean bOutDoorVisible)
	{
	}

	/**
	 * nCamera must be a valid index (0 to 2) whose slot InitCameras has filled.
	 */
	void SetActiveCamera(int nCamera)
	{
		nActiveCamera = nCamera;
		SetViewFullscreen(aCameras[nActiveCamera]);
	}

	/**
	 * Needs the menu module. The return value is 2 after success and 0 otherwise, and only the
	 * success branch sets m_b_LEVEL_FINISHED. Before control passes to the menu, each "Huey"
	 * object that is a FlyingVehicle with a nonzero fly sound has that sound stopped.
	 */
	public void LevelEnd()
	{
		if (cMenu != null)
		{
			if (bMissionSuccessful)
			{
				cMenu.ActiveLevelReturnValue = 2;
				m_b_LEVEL_FINISHED = true;
			}
			else cMenu.ActiveLevelReturnValue = 0;

			GameObject[] cTable = GameObject.GetObjectsOfClass("Huey");
			for ( int i = 0; i < cTable.length; i++ )
				if ( cTable[i] instanceof FlyingVehicle )
					if (cTable[i] != null && ((FlyingVehicle)cTable[i]).m_iFlySound != 0)
						((FlyingVehicle)cTable[i]).StopSound(((FlyingVehicle)cTable[i]).m_iFlySound);

			Deactivate();
			cMenu.Activate();
		}
		else LogR("nie ma modulu menu Alt-F4 \n");
	}

	/**
	 * Runs at frame end after a break key. If a HUD menu other than 20 is open, menu 6 ignores the
	 * break and any other menu is closed. Otherwise, when the in-game menu is allowed, it saves
	 * save.tga, sets return value 1, drops all player input, mutes, stops fly sounds and hands
	 * control to the menu.
	 */
	public void LevelBreak()
	{
		VolumeMaster.ResetVolumesForMenu();
		// sprawdz czy nie ma jakiegos menu
		int nActiveHUDMenu = ((PlayerHUD)GetMainPlayer()).HUD.m_nActiveHudMenu;
		if (nActiveHUDMenu != -1 && nActiveHUDMenu != 20)
		{
			if (nActiveHUDMenu == 6)
				return;
			((PlayerHUD)GetMainPlayer()).HUD.DeactivateCurMenu();
		}
		else
		{
			if (cMenu != null && bCanShowInGameMenu)
			{
				ForceRender();
				String fileName = new StringBuffer("save.tga").toString();
				Game.cSingleton.TakeScreenshot(fileName);
				cMenu.ActiveLevelReturnValue = 1;

				GetMainPlayer().UnregisterKeyRequest();
				GetMainPlayer().UnregisterMouseButtonRequest();
				GetMainPlayer().UnregisterMouseAxisRequest();
				MuteAllSounds();
				Deactivate();
				GameObject[] cTable = GameObject.GetObjectsOfClass("Huey");
				for ( int i = 0; i < cTable.length; i++ )
					if ( cTable[i] instanceof FlyingVehicle )
						if (cTable[i] != null && ((FlyingVehicle)cTable[i]).m_iFlySound != 0)
							((FlyingVehicle)cTable[i]).StopSound(((FlyingVehicle)cTable[i]).m_iFlySound);

				GetMainPlayer().DropBeforeSave(true);
				cMenu.Activate();
				UnregisterKeyRequest();
			}
			else Log("nie ma modulu menu Alt-F4 \n");
		}
	}

	/**
	 * Counterpart to LevelBreak: restores key input and fly sounds, unmutes and restores volumes.
	 * A carried movable object is reattached to the player keeping its world position, and
	 * HideWeaponNow is scheduled 0.01 s later.
	 */
	void ReturnFromMenu()
	{
		RegisterKeyRequest();

		GameObject[] cTable = GameObject.GetObjectsOfClass("Huey");
		for ( int i = 0; i < cTable.length; i++ )
			if ( cTable[i] instanceof FlyingVehicle )
				if (cTable[i] != null && ((FlyingVehicle)cTable[i]).m_iFlySound != 0)
					((FlyingVehicle)cTable[i]).PlaySound(((FlyingVehicle)cTable[i]).m_iFlySound);

		// unmute sounds
		UnMuteAllSounds();
		VolumeMaster.ReturnFromMenu();

		if (GetMainPlayer().m_cMovableObject != null)
		{
			GetMainPlayer().m_cMovableObject.AttachAsChildToAndKeepWorldPos(GetMainPlayer());
			CallMethodIn( "HideWeaponNow", 0.01f);
		}
	}

	void OnEnterHotSpot(Actor Adventurer, HotSpot Point)
	{
		boolean bIsPlayer = Adventurer instanceof Player;

	}

	/**
	 * True only when a stats screen exists and its active flag is set.
	 */
	boolean IsHudStatsActive()
	{
		if (cHUDStats != null && cHUDStats.bActiveFlag == true)
			return true;

		return false;
	}

	/**
	 * Each key check below is independent, except that closing the stats screen and the break
	 * handling share one if/else. Quick save and quick load also require a ChromeGame with
	 * load/save enabled.
	 */
	void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
		// In screenshot mode key 59 moves the player to the screenshot camera's position.
		if (nKeyCode == 59 && bKeyState && Game.cSingleton.IsScreenShotMode() )
		{
			Vector vCamPos = Game.cSingleton.GetScreenshotCamera().GetPosition();
			MainPlayer.SetPositionWorld(vCamPos);
		}

		// Key 57 on an active results screen closes it, returns to the menu and ends the player's
		// movie state.
		if (bKeyState && IsHudStatsActive() && nKeyCode == 57)
		{
			cHUDStats.Deactivate();
			LevelEnd();

			MainPlayer.InGameMovieEnd();
		}
		else if( nKeyCode == 1 && bKeyState && !Precache.bPrecaching && m_cCredits == null &&
			GetMainPlayer().nCurrentState != 11)
		{
			{
				if (IsMoviePlaying())
				{
					if (bBlockMovieBreak)
					{
						CallOnFrameEnd("LevelBreak");
					}
					else if (cMoviePlaying!=null && cMoviePlaying.bUpdateToEndOnBreak)
					{
						StopMovieUpdateToEnd();
					}
					else
					{
						StopMovieFade();
					}

				}
				else
				{
					CallOnFrameEnd("LevelBreak");
				}
			}
		}
		// Blocked once the mission has ended. The save is deferred to frame end and the input
		// queue cleared, so the key press is not processed again.
		if (nKeyCode == EGameControl.QUICKSAVE && bKeyState && !m_bMissionEnded && ChromeGame.cSingleton instanceof ChromeGame && ((ChromeGame)ChromeGame.cSingleton).IsLoadSaveEnabled())
		{
			GetMainPlayer().DropBeforeSave(true);
			((PlayerHUD)GetMainPlayer()).HUD.GetHudCompInvPl().AboutToQuickSave();
			CallOnFrameEnd("QuickSaveForKey");
			ClearInputQueue();
		}

		if (nKeyCode == EGameControl.QUICKLOAD && bKeyState && ChromeGame.cSingleton instanceof ChromeGame && ((ChromeGame)ChromeGame.cSingleton).IsLoadSaveEnabled())
		{
			GetMainPlayer().DropBeforeSave(true);
			// Cancelling any pending QuickLoad before scheduling one leaves a single pending call
			// however often the key is pressed.
			DisableCallMethod("QuickLoad");
			CallMethodIn("QuickLoad", 0.0f);
			ClearInputQueue();
		}

		if (Game.cSingleton.bCheats && bKeyState)
		{
			if ((nKeyCode == 199) && (MainPlayer != null))
			{
				// Shows 1000 / last frame time; a frame time of 20 gives FPS=50.0.
				MainPlayer.HUD.AddConsText(new StringBuffer("FPS=").append(Float.toString(1000.0f/GetLastFrameTime())).toString());
			}

			// Ctrl + F2/F3/F7/F8 run the level's debug action chains
			if ((nKeyCode == 60) && bKeyState && (GetKeyState(29) || GetKeyState(157)) && (aOnF2 != null))
			{
				InvokeActionChain(aOnF2);
			}

			if ((nKeyCode == 61) && bKeyState && (GetKeyState(29) || GetKeyState(157)) && (aOnF3 != null))
			{
				InvokeActionChain(aOnF3);
			}

			if ((nKeyCode == 65) && bKeyState && (GetKeyState(29) || GetKeyState(157)) && (aOnF7 != null))
			{
				InvokeActionChain(aOnF7);
			}

			if ((nKeyCode == 66) && bKeyState && (GetKeyState(29) || GetKeyState(157)) && (aOnF8 != null))
			{
				InvokeActionChain(aOnF8);
			}
		}
	}

	public long GetSaveVersion()
	{
		return _SAVE_VERSION_NUMBER;
	}

	/**
	 * Named callback for CallOnFrameEnd: a player quick save with messages, sound muting and a
	 * screenshot.
	 */
	void QuickSaveForKey()
	{
		QuickSave(false);
	}

	/**
	 * Named callback for the restart save, which skips messages and the screenshot.
	 */
	void QuickSaveForRestart()
	{
		QuickSave(true);
	}

	/**
	 * Uses the next quick-save slot name for three outputs: a screenshot <name>.tga, a <name>.lev
	 * text file holding the level's sSaveName, and the game state from cSG.Save under <name>.
	 * Unlike QuickSave it does not stop the timer or mute sound, and it dereferences cMenu without
	 * a null check.
	 */
	void SaveGame()
	{
		String sSaveName = ChromeMenuLoad.GetNextQuickSave();

		GetMainPlayer().DropBeforeSave(true);

		try
		{
			ChromeGame.cSingleton.TakeScreenshot( new StringBuffer(String.valueOf(sSaveName)).append(".tga").toString());
			ForceRender();
			FileOutputStream jMiniSave = new FileOutputStream(sSaveName, false);

			BufferedWriter cWriter = null;

			String sNameFile = new StringBuffer(String.valueOf(sSaveName)).append(".lev").toString();

			// A failure to open the .lev writer is only logged; the game state is still saved
			// without it.
			try
			{
				cWriter = new BufferedWriter( new FileWriter( sNameFile ) );
			}
			catch( IOException e )
			{
				LogD(new StringBuffer("ERROR ").append(this).append(" ").append(e.getMessage()).append("\n").toString());
			}
			if (cMenu.cGameInitInfo != null && cMenu.cGameInitInfo.cLevels != null)
			{
				LevelContent cLevel = cMenu.cGameInitInfo.cLevels.GetCurrent();
				String sBuffer = cLevel.sSaveName;
				if( cWriter != null )
				{
					cWriter.write( sBuffer, 0, sBuffer.length() );
					cWriter.close();
					cWriter = null;
				}
				ForceRender();
				cSG.Save(sSaveName, this, cGameInitInfo);

				jMiniSave.close();
			}
			else CrashLog("Problemiki przy zapisioe nie ma lvl info alboco");
		}

		catch(IOException e)
		{
			LogD(new StringBuffer("Error during saving ").append(e.getMessage()).toString());
		}
	}

	/**
	 * For restarts it writes to the fixed restart file and records the mission, without muting,
	 * messages or a screenshot. Otherwise it uses the next quick-save slot, shows "saving"
	 * messages and takes a screenshot. The timer is stopped on entry and restarted on the early
	 * return and on the normal and exception paths alike.
	 */
	void QuickSave(boolean bForRestart)
	{
		TimerStop();
		GetMainPlayer().DropBeforeSave(true);
		if (!bForRestart)
			MuteAllSounds();

		String sSaveName = null;
		if (bForRestart)
		{
			sSaveName = SGController._SG_RESTARTSAVELOAD_FILE;
			if(cMenu !=null  && cMenu.cGameInitInfo !=null && cMenu.cGameInitInfo.cLevels !=null )
			{
				LevelContent cLevel = cMenu.cGameInitInfo.cLevels.GetCurrent();
				ChromeMenuLevelSelection.SaveMision(cLevel.sLevelName);
			}
		}
		else
		{
			sSaveName = ChromeMenuLoad.GetNextQuickSave();
			if (!bForRestart)
			{
				((PlayerHUD)GetMainPlayer()).TextMessage( Text.Get("&MENU_SAVE_SAVING&"));
				((PlayerHUD)GetMainPlayer()).MainMessage( Text.Get("&MENU_SAVE_SAVING&"));
			}
			ChromeGame.cSingleton.TakeScreenshot( new StringBuffer(String.valueOf(sSaveName)).append(".tga").toString());
			ForceRender();
		}

		try
		{
			// Creates a single "Save" directory relative to the working directory when it is
			// missing.
			File cSaveDir = new File("Save");
			if(!cSaveDir.exists())
			{
				cSaveDir.mkdir();
				cSaveDir = null;
			}

			// The mini-save file is opened before cSG.Save writes to the same name and is closed
			// after it. If no level info is present, the early return leaves this stream open.
			FileOutputStream jMiniSave = new FileOutputStream(sSaveName, false);

			BufferedWriter cWriter = null;

			String sNameFile = new StringBuffer(String.valueOf(sSaveName)).append(".lev").toString();

			try
			{
				cWriter = new BufferedWriter( new FileWriter( sNameFile ) );
			}
			catch( IOException e )
			{
				LogD(new StringBuffer("ERROR ").append(this).append(" ").append(e.getMessage()).append("\n").toString());
			}
			// Without level info the sound and timer are restored and no game state is written.
			if (cMenu !=null  && cMenu.cGameInitInfo !=null && cMenu.cGameInitInfo.cLevels !=null )
			{
				LevelContent cLevel = cMenu.cGameInitInfo.cLevels.GetCurrent();
				String sBuffer = cLevel.sSaveName;
				if( cWriter != null )
				{
					cWriter.write( sBuffer, 0, sBuffer.length() );
					cWriter.close();
					cWriter = null;

				}
			}
			else
			{
				if (!bForRestart)
					UnMuteAllSounds();
				TimerStart();
				return;
			}
			cSG.Save(sSaveName, this, cGameInitInfo);


			jMiniSave.close();

			if (!bForRestart)
			{
				((PlayerHUD)GetMainPlayer()).TextMessage( Text.Get("&INFO_QUICKSAVE_OK&") );
				((PlayerHUD)GetMainPlayer()).MainMessage( null );
			}
		}

		catch(IOException e)
		{
			if (!bForRestart)
			{
				UnMuteAllSounds();
			}
			LogD(new StringBuffer("Blad zapisu save ").append(e.getMessage()).toString());
		}
		if (!bForRestart)
		{
			UnMuteAllSounds();
		}
		TimerStart();
	}

	/**
	 * Does nothing when no quick save exists. Otherwise it mutes, drops key input, shows the black
	 * sprite, hides the HUD helper and renders once so the black frame shows, then hands the load
	 * to the menu with return value 7. SGUpdate later finishes through QuickLoadOK.
	 */
	void QuickLoad()
	{
		GetMainPlayer().DropBeforeSave(true);

		if (ChromeMenuLoad.GetActiveQuickSave() == null)
			return;

		MuteAllSounds();
		MainPlayer.UnregisterKeyRequest();
		m_cBlackLoading.Show();
		m_cBlackLoading.MoveTop();
		MainPlayer.HUD.GetHUDNiunia().Deactivate();
		ForceRender();
		m_bQuickloading = true;
		cMenu.ActiveLevelReturnValue = 7;
		cMenu.Activate();
	}

	/**
	 * Reached from SGUpdate through MethodCaller after a quick-save load; clears the flag and
	 * removes the black cover.
	 */
	void QuickLoadOK()
	{
		((PlayerHUD)GetMainPlayer()).TextMessage( Text.Get("&INFO_QUICKLOAD_OK&") );

		m_bQuickloading = false;
		m_cBlackLoading.Hide();
	}


	/**
	 * Drops key input while the loaded level waits for a key; safe to call before a player exists.
	 */
	public void LevelLoadedWaitingForSpace()
	{
		if (MainPlayer != null)
			MainPlayer.UnregisterKeyRequest();
	}

	void NormalCameraDisabled()
	{
		MainPlayer.HUD.HideAll();
	}

	void TrackCameraDisabled()
	{
		MainPlayer.HUD.UnhideAll();
	}

	/**
	 * Runs once. The results screen gets a new normal texture, Data/Hud/screen_out.png at
	 * 1024x512, which is loaded, then replaced as normal texture by cForceTexture before
	 * activation. The in-game menu is re-enabled so the player can leave.
	 */
	public void MissionFailed(String sComment)
	{
		if (m_bMissionEnded)
			return;

		MissionEnded();

		bMissionSuccessful = false;
		bMissiontoBeContinued = false;
		bCanShowInGameMenu = true;

		cHUDStats = MainPlayer.HUD.GetHudStats();

		if (cHUDStats != null)
		{
			cHUDStats.SetMissionFailed(false, sComment, cMusicFailed);

			cHUDStats.ReleaseTexture(cHUDStats.m_cNormalTexture);
			cHUDStats.m_cNormalTexture = new UITexture(cHUDStats);
			cHUDStats.m_cNormalTexture.m_sFileName = "Data/Hud/screen_out.png";
			cHUDStats.m_cNormalTexture.SetRect(1024, 512, 0, 0, 1024, 512);
			cHUDStats.LoadTexture(cHUDStats.m_cNormalTexture);
			cHUDStats.SetNormalTexture(cForceTexture);
			cHUDStats.Activate();
		}
	}

	/**
	 * Runs once and writes the next-mission marker. With a stats screen it returns straight to the
	 * menu; InGameMovieEnd is called only when no credits are running. Without a stats screen
	 * LevelEnd is not called here.
	 */
	public void MissionSuccess(String sComment)
	{
		if (m_bMissionEnded)
			return;

		MissionEnded();

		bMissionSuccessful = true;
		bMissiontoBeContinued = false;
		WriteNextMissionAvailableFile();


		cHUDStats = MainPlayer.HUD.GetHudStats();
		if (cHUDStats != null)
		{
			if(m_cCredits == null)
			{
				LevelEnd();
				MainPlayer.InGameMovieEnd();
			}
			else LevelEnd();
		}

	}

	/**
	 * Like MissionFailed, but the texture file name is taken from cForceTexture, which must
	 * therefore be set; the current texture name is logged.
	 */
	public void MissionSuccessFailed(String sComment)
	{
		if (m_bMissionEnded)
			return;

		MissionEnded();

		bMissionSuccessful = false;
		bMissiontoBeContinued = false;
		bCanShowInGameMenu = true;

		cHUDStats = MainPlayer.HUD.GetHudStats();

		if (cHUDStats != null)
		{
			cHUDStats.SetMissionFailed(false, sComment, cMusicFailed);

			cHUDStats.ReleaseTexture(cHUDStats.m_cNormalTexture);
			cHUDStats.m_cNormalTexture = new UITexture(cHUDStats);
			cHUDStats.m_cNormalTexture.m_sFileName = cForceTexture.m_sFileName;
			cHUDStats.m_cNormalTexture.SetRect(1024, 512, 0, 0, 1024, 512);
			cHUDStats.LoadTexture(cHUDStats.m_cNormalTexture);
			cHUDStats.SetNormalTexture(cForceTexture);

			CrashLog(cHUDStats.m_cCurTexture.m_sFileName);
			cHUDStats.Activate();
		}

		CrashLog("MissionSuccessFailed");
	}


	/**
	 * Creates an empty file at the mapped name when it does not exist yet; IsMissionAvailable
	 * checks that same name. Errors are printed and ignored.
	 */
	void WriteMissionAvailableFile()
	{
		String sFileName = GetMissionAvailableFileName();
		if (sFileName == null)
			return;
		File cFileSuccess = new File(sFileName);
		try
		{
			if (!cFileSuccess.exists())
				cFileSuccess.createNewFile();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	/**
	 * Same as WriteMissionAvailableFile for the level after the current one; called on success.
	 */
	void WriteNextMissionAvailableFile()
	{
		String sFileName = GetNextMissionAvailableFileName();
		if (sFileName == null)
			return;
		File cFileSuccess = new File(sFileName);
		try
		{
			if (!cFileSuccess.exists())
			cFileSuccess.createNewFile();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Null without a menu module; otherwise it needs cGameInitInfo and cLevels to be set.
	 */
	String GetMissionAvailableFileName()
	{
		if (cMenu == null)
			return null;
		LevelContent cLevel = cMenu.cGameInitInfo.cLevels.GetCurrent();
		String sMapPath = cLevel.sLevelName;
		return MapPathToMissionAvailableFileName(sMapPath);
	}

	String GetNextMissionAvailableFileName()
	{
		if (cMenu == null)
			return null;
		String sMapPath = cMenu.cGameInitInfo.cLevels.GetNextMissionFileName();
		return MapPathToMissionAvailableFileName(sMapPath);
	}

	/**
	 * Returns null when the map file does not exist or its name is not Mission_01.map to
	 * Mission_22.map, compared without case. Otherwise it returns the parent directory plus the
	 * canonical-case name: an existing "Maps/mission_05.MAP" gives "Maps/Mission_05.map". A bare
	 * "Mission_01.map" has a null parent, so String.valueOf yields "null/Mission_01.map".
	 */
	static String MapPathToMissionAvailableFileName(String sMapPath)
	{
		File cFile = new File(sMapPath);
		if (!cFile.exists())
			return null;
		String sDir = cFile.getParent();
		String sName = cFile.getName();
		if (sName.equalsIgnoreCase("Mission_02.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_02.map").toString();
		else if (sName.equalsIgnoreCase("Mission_01.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_01.map").toString();
		else if (sName.equalsIgnoreCase("Mission_03.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_03.map").toString();
		else if (sName.equalsIgnoreCase("Mission_04.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_04.map").toString();
		else if (sName.equalsIgnoreCase("Mission_05.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_05.map").toString();
		else if (sName.equalsIgnoreCase("Mission_06.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_06.map").toString();
		else if (sName.equalsIgnoreCase("Mission_07.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_07.map").toString();
		else if (sName.equalsIgnoreCase("Mission_08.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_08.map").toString();
		else if (sName.equalsIgnoreCase("Mission_09.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_09.map").toString();
		else if (sName.equalsIgnoreCase("Mission_10.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_10.map").toString();
		else if (sName.equalsIgnoreCase("Mission_11.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_11.map").toString();
		else if (sName.equalsIgnoreCase("Mission_12.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_12.map").toString();
		else if (sName.equalsIgnoreCase("Mission_13.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_13.map").toString();
		else if (sName.equalsIgnoreCase("Mission_14.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_14.map").toString();
		else if (sName.equalsIgnoreCase("Mission_15.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_15.map").toString();
		else if (sName.equalsIgnoreCase("Mission_16.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_16.map").toString();
		else if (sName.equalsIgnoreCase("Mission_17.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_17.map").toString();
		else if (sName.equalsIgnoreCase("Mission_18.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_18.map").toString();
		else if (sName.equalsIgnoreCase("Mission_19.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_19.map").toString();
		else if (sName.equalsIgnoreCase("Mission_20.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_20.map").toString();
		else if (sName.equalsIgnoreCase("Mission_21.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_21.map").toString();
		else if (sName.equalsIgnoreCase("Mission_22.map"))
			return new StringBuffer(String.valueOf(sDir)).append("/").append("Mission_22.map").toString();
		else return null;
	}

	/**
	 * True only when the path maps to a name and a file with that name exists.
	 */
	static boolean IsMissionAvailable(String sMapPath)
	{
		String sFile = MapPathToMissionAvailableFileName(sMapPath);
		if (sFile != null)
		{
			File cFile = new File(sFile);
			return cFile.exists();
		}
		else return false;
	}

	/**
	 * Runs once and marks both success and continuation, then returns to the menu; no next-mission
	 * marker is written.
	 */
	public void MissionToBeContinue(String sComment)
	{
		if (m_bMissionEnded)
			return;

		MissionEnded();

		bMissionSuccessful = true;
		bMissiontoBeContinued = true;

		LevelEnd();
		MainPlayer.InGameMovieEnd();
	}

	String sGameEndScreenName = "";

	/**
	 * Mutes every sound except streams, freezes AI and forces the fade to black. It does not set
	 * m_bMissionEnded.
	 */
	public void MissionEndGame()
	{
		MuteAllSoundsNoStreams();

		FreezeAI();

		FadeForceBlack();
		ShowFade(true);
	}

	public void ActivateOutro()
	{
	}

	/**
	 * Initializes the credits, shows the first entry on top and registers this module as the
	 * callback; when the credits end, CreditsEndCallback reports success.
	 */
	public void ShowEndCredits()
	{
		InitEndCredits();
		ShowFirstCreditsEntry();
		m_cCredits.MoveTop();
		m_cCredits.cCallback = this;
	}

	public void CreditsEndCallback()
	{
		MissionSuccess("");
	}
	/**
	 * Shared by FadeInBlack and FadeOutBlack; the state classes read it when the state is entered,
	 * so it must be set before SetState.
	 */
	public float m_fFadeTime = 0.0f;

	public void FadeOutBlack(float fTime)
	{
		m_fFadeTime = fTime;
		SetState("FadeSceneFadeOutBlack");
	}

	/**
	 * An inner class, so OnEnter reads the module's current m_fFadeTime.
	 */
	public class FadeSceneFadeOutBlack extends FadeScene
	{
		public void OnEnter()
		{
			FadeOut(m_fFadeTime);
		}
		public void OnFadeOutEnd()
		{
		}
	}

	public void FadeInBlack(float fTime)
	{
		m_fFadeTime = fTime;
		SetState("FadeSceneFadeInBlack");

	}

	public class FadeSceneFadeInBlack extends FadeScene
	{
		public void OnEnter()
		{
			FadeIn(m_fFadeTime);
		}
		public void OnFadeOutEnd()
		{
		}
	}

	act_MissionEnd m_cActionMissionEnd = null;

	/**
	 * Stores the action for the fade state, whose fade-out end calls the action's
	 * DelayedMissionEnd.
	 */
	public void FadeoutBeforeMissionEnd(act_MissionEnd cActME)
	{
		m_cActionMissionEnd = cActME;
		SetState("FadeSceneBeforeMissionEnd");
	}

	public class FadeSceneBeforeMissionEnd extends FadeScene
	{
		/**
		 * Fades to white when the action asks for it and to black otherwise, over the action's
		 * fadeout time; with no action set no fade starts.
		 */
		public void OnEnter()
		{
			if (m_cActionMissionEnd != null && !m_cActionMissionEnd.bFadeToWhite)
			{
				FadeOut(m_cActionMissionEnd.fFadeoutTime);
			}
			else
			if(m_cActionMissionEnd != null)
			{
				FadeOutToWhite(m_cActionMissionEnd.fFadeoutTime);
			}
		}
		public void OnFadeOutEnd()
		{
			if (m_cActionMissionEnd != null)
			{
				m_cActionMissionEnd.DelayedMissionEnd();
			}
		}
	}

	/**
	 * Duration used by both FadeToBlack and FadeToWhite.
	 */
	public float m_fFadeToBlackTime = 3.0f;

	public class FadeToBlack extends FadeScene
	{
		public void OnEnter()
		{
			FadeOut(m_fFadeToBlackTime);
		}
	}

	public class FadeToWhite extends FadeScene
	{
		public void OnEnter()
		{
			FadeOutToWhite(m_fFadeToBlackTime);
		}
	}




	/**
	 * During the death fade, game time runs at 0.2 of normal speed. The results screen is
	 * scheduled after 0.2 × 3.0 = 0.6 s, scaled by the same factor as the fade.
	 */
	float m_fAfterDeathTimeSpeedup = 0.2f;
	float m_fAfterDeathFadeTime = 3.0f;

	/**
	 * Runs once: slows time, enters the after-death fade, hides the player and mutes. The results
	 * screen is marked failed with the death text and scheduled to activate later.
	 */
	public void PlayerDied()
	{
		if (m_bMissionEnded)
			return;

		MissionEnded();

		bMissionSuccessful = false;


		TimerSetSpeedUp( m_fAfterDeathTimeSpeedup );
		SetState("FadeSceneAfterDeath");
		MainPlayer.ShowPlayer(false);
		MuteAllSounds();


		cHUDStats = MainPlayer.HUD.GetHudStats();

		if (cHUDStats == null)
			LogD("HUDStatistics == null\n");
		else
		{
			cHUDStats.SetMissionFailed(true, "&PlayerDied&", cMusicFailed);
			cHUDStats.CallMethodIn( "Activate", m_fAfterDeathTimeSpeedup * m_fAfterDeathFadeTime );
		}
	}

	/**
	 * Reverses MissionEnded and PlayerDied after a save is loaded, and does nothing unless a
	 * mission had ended. It closes and cancels the stats screen, restores time speed and idle
	 * state, gives the HUD back, shows the player and deletes the fade sprite.
	 */
	void DisableMissionEnd()
	{
		if (!m_bMissionEnded)
			return;

		m_bMissionEnded = false;

		if (cHUDStats != null)
			cHUDStats.Deactivate();

		TimerSetSpeedUp(1.0f);

		if (cHUDStats != null)
			cHUDStats.DisableCallMethod("Activate");
		SetState("Idle");

		MainPlayer.InGameMovieEnd();

		MainPlayer.HUD.AllowActivate();
		MainPlayer.HUD.HideAll();
		MainPlayer.HUD.ActivateDefaultHUDs();
		MainPlayer.ShowPlayer(true);

		FadeDeleteSprite();
	}


	/**
	 * The fade-out end restores normal time speed through the outer instance, because the state
	 * object has its own TimerSetSpeedUp.
	 */
	public class FadeSceneAfterDeath extends FadeScene
	{
		public void OnEnter()
		{
			FadeOut(m_fAfterDeathFadeTime);
		}
		public void OnFadeOutEnd()
		{
			LogR("OnFadeOut");
			ChromeModuleSingle.this.TimerSetSpeedUp(1.0f);
		}
	}


	/**
	 * When set, MissionEnded points the level-finish camera at this object's named element instead
	 * of the player's head.
	 */
	MeshObject cMissionEndCameraTarget = null;
	String sMissionEndCameraTargetElement = "";

	/**
	 * Shared by every mission-end path: mutes, stops aiming, retargets the finish camera, stops
	 * music, deactivates and freezes implants, hides the HUD, stops any dialog and hints, and
	 * freezes AI. TimerStop is scheduled 1 s later only for a living player; DisableTimeHandlers
	 * is scheduled 1 s later in every case.
	 */
	protected void MissionEnded()
	{

		MuteAllSounds();
		MainPlayer.ActionAimingStop();

		if (cMissionEndCameraTarget != null)
		{
			((CameraTracking)aCameras[CAMERA_LEVEL_FINISHED]).ChangeTarget(cMissionEndCameraTarget, sMissionEndCameraTargetElement);
			aCameras[CAMERA_LEVEL_FINISHED].SetState("Rotating");
		}

		m_bMissionEnded = true;

		if ( Music.cPlayingMusic != null )
			Music.cPlayingMusic.ForceStop();

		MainPlayer.GetImplantSystem().DeactivateAllImplants();
		MainPlayer.GetImplantSystem().FreezeImplants();

		MainPlayer.HUD.GetHUDPlayer().DeactivateForMovie();
		MainPlayer.HUD.HideAll();
		MainPlayer.HUD.GetHUDNiunia().Deactivate();
		MainPlayer.HUD.DisallowActivate();

		if (Dialog.cPlayingDialog != null)
			Dialog.cPlayingDialog.Stop();

		if (!MainPlayer.bDead)
		{
			CallMethodIn("TimerStop", 1.0f);
		}

		CallMethodIn("DisableTimeHandlers", 1.0f);

		if ( GetHintManager() != null)
			GetHintManager().Deactivate();

		FreezeAI();

		// bInMovieCameraLeave is true only during this InGameMovieStart call.
		MainPlayer.bInMovieCameraLeave = true;
		MainPlayer.InGameMovieStart();
		MainPlayer.bInMovieCameraLeave = false;
	}

	/**
	 * Cancels pending scheduled calls on every GameObject in this module.
	 */
	void DisableTimeHandlers()
	{
		GameObject[] aObjects = GetObjectsFromClassModule( "GameObject", this );
		for ( int i = 0; i < aObjects.length; i++ )
			aObjects[i].DisableCallMethods();
	}


	Weapon cSniperForTurnOnView = null;
	boolean bSniperForMovieTurnedOn = false;

	/**
	 * The 1x1 sniper rifle is created once, put in the player's inventory and reused on later
	 * calls; the sniper HUD is then activated for the movie.
	 */
	public void TurnOnSniperView()
	{
		CrashLog("[ChromeModuleSingle.TurnOnSniperView]\n");
		HUDManager cHUD = MainPlayer.HUD;
		HUDSniper cHUDSniper = cHUD.GetHUDSniper();

		if (cSniperForTurnOnView == null)
		{
			cSniperForTurnOnView = (Weapon)CreateObject("WeaponRifleSniper");
			cSniperForTurnOnView.nCellsHeight = 1;
			cSniperForTurnOnView.nCellsWidth = 1;
			cSniperForTurnOnView.AddToInventory(MainPlayer);
		}

		cHUDSniper.SetWeapon(cSniperForTurnOnView);
		cHUDSniper.SetCompass(cHUD.GetHUDAddCompassSniper());

		cHUDSniper.ActivateForMovie();
		bSniperForMovieTurnedOn = true;
	}

	/**
	 * Does nothing unless TurnOnSniperView ran. It deletes the rifle, so the next TurnOn creates a
	 * new one; OnEndMovie calls it after each movie.
	 */
	public void TurnOffSniperView()
	{
		if (!bSniperForMovieTurnedOn)
			return;

		MainPlayer.HUD.GetHUDSniper().Deactivate();
		if (cSniperForTurnOnView != null)
		{
			cSniperForTurnOnView.delete();
			cSniperForTurnOnView = null;
		}

		bSniperForMovieTurnedOn = false;
	}


	void BlindPlayer()
	{
		ExecuteFXBlind("BlindFlashBang", 0.0f);
	}


	void PlayMovie(Movie cMovie)
	{
		super.PlayMovie(cMovie);
	}

	/**
	 * Copies each subtitle into the HUD log, when one exists, before the base display.
	 */
	public void OnShowSubtitle(String sText, int iSubNumber)
	{
		if(MainPlayer.HUD.GetHUDLogs() != null)
		{
			MainPlayer.HUD.GetHUDLogs().InputText(sText);
		}
		super.OnShowSubtitle(sText, iSubNumber);
	}

	/**
	 * Gates the in-game menu in LevelBreak. It is false during level start and movies, and true
	 * after StartLevelAction, ShowWorldView and the failure paths.
	 */
	boolean bCanShowInGameMenu = false;

	/**
	 * Hides the HUD, blocks HUD activation and optionally stops AI radio for the movie. It also
	 * blocks the in-game menu, removes bullets already in flight, puts the player in movie state
	 * and freezes implants. ShowWorldView undoes each step.
	 */
	public void ShowMovieView()
	{
		MainPlayer.HUD.HideAllForMovie();
		MainPlayer.HUD.DisallowActivate();

		super.ShowMovieView();

		if( cMoviePlaying!=null && cMoviePlaying.bDisableAIRadioCommunication )
		{
			NewAI.s_bRadioCommDisabledForMovie = true;
			LogR("NewAI.s_bRadioCommDisabledForMovie := true\n");
		}

		bCanShowInGameMenu = false;

		RemoveBulletsForMovie();

		MainPlayer.InGameMovieStart();
		MainPlayer.GetImplantSystem().FreezeImplants();
	}

	/**
	 * Only bullets for which IsStarted() is true are removed.
	 */
	void RemoveBulletsForMovie()
	{
		GameObject[] cBullets = GetObjectsFromClass("Bullet");
		if( cBullets!=null )
		{
			for( int i=0; i<cBullets.length; i++ )
			{
				if( ((Bullet)cBullets[i]).IsStarted() )
					((Bullet)cBullets[i]).RemoveForMovie();
			}
		}
	}

	/**
	 * Resets the AI radio flag whether or not the movie had set it.
	 */
	public void ShowWorldView()
	{
		super.ShowWorldView();

		LogR("[ChromeModuleSingle.ShowWorldView]\n");

		NewAI.s_bRadioCommDisabledForMovie = false;

		bCanShowInGameMenu = true;

		MainPlayer.InGameMovieEnd();
		MainPlayer.HUD.AllowActivate();
		MainPlayer.HUD.UnhideAll();

		MainPlayer.GetImplantSystem().UnFreezeImplants();
	}

	public void OnEndMovie()
	{
		super.OnEndMovie();

		TurnOffSniperView();
	}
	/**
	 * Looked up by GetCharacter; with duplicate initials the first added entry wins.
	 */
	java.util.Vector aCharacters = new java.util.Vector(1);

	/**
	 * 'L' is bound to the player with no texture, and 'C' has no actor but gets a talking-head
	 * module. This needs cNiunia from InitPlayer.
	 */
	public void InitChatScenario()
	{
		AddSceneCharacter('L',"Logan",null,MainPlayer);
		AddSceneCharacter('C',"Carrie",null,null,"TalkingHeadNiunia");
	}

	HUDCompNiunia cNiunia = null;

	/**
	 * Releases each description through cNiunia; the entries stay in the vector.
	 */
	void DestroyChatScenario()
	{
		for (int i=0; i<aCharacters.size(); i++)
		{
			CharacterDescription cDesc = (CharacterDescription)aCharacters.elementAt(i);
			cNiunia.ReleaseCharacter(cDesc);
		}
	}

	public void AddSceneCharacter(char chInitial, String sName, String sTexture, AnimActor cActor, String sClassName)
	{
		CharacterDescription cDesc = new CharacterDescription();
		cDesc.cActor = cActor;
		cDesc.sName = sName;
		cDesc.chInitial = chInitial;
		// Texture number 0 stands for "no texture", and PlayScene skips the HUD message and
		// SpeakText for it.
		cDesc.nTexture = sTexture==null ? 0 : cNiunia.GetTextureNumber(sTexture);
		cDesc.sTalkingHeadModuleClassName = sClassName;
		aCharacters.addElement(cDesc);
		if (sClassName != null)
		{
			cDesc.cTalkingHeadModule = cNiunia.CreateTalkingHead(sClassName);
		}
	}

	public void AddSceneCharacter(char chInitial, String sName, String sTexture, AnimActor cActor)
	{
		AddSceneCharacter(chInitial, sName, sTexture, cActor, null);
	}

	/**
	 * Linear search by initial; returns null when no character matches.
	 */
	CharacterDescription GetCharacter(char chInitial)
	{
		for (int i=0; i<aCharacters.size(); i++)
		{
			CharacterDescription cDesc = (CharacterDescription)aCharacters.elementAt(i);
			if (cDesc.chInitial == chInitial)
				return cDesc;
		}
		return null;
	}

	public float PlayScene(int nChatScenario)
	{
		return PlayScene(nChatScenario, null, null);
	}

	/**
	 * The total time is computed only when no scene is playing. For three lines of 2.0, 1.5 and
	 * 2.5 s it is 6.0 + 0.3 × 2 = 6.6 s. If a scene is already playing, fTime stays 0 and the end
	 * callbacks are scheduled at once.
	 */
	public float PlayScene(int nChatScenario, String sAfterSceneMethod, GameObject cAfterSceneObject)
	{
		if (nChatScenario >= aChatScenario.length)
		{
			CrashLog(new StringBuffer("[ChromeModuleSingle.PlayScene] No such scenario <").append(nChatScenario).append("> last scenario is <").append(aChatScenario.length-1).append(">\n").toString());
		}
		String[] aScenario = aChatScenario[nChatScenario];

		// sprawdzamy ile czasu potrzeba na odegranie calej sceny
		float fTime = 0.0f;
		if (nScenePlaying == -1)
		{
			for (int i=0; i<aScenario.length; i++)
				fTime += GetWaveDuration(new StringBuffer(String.valueOf(sChatSoundsPath)).append(sLevelName).append("/").append(aScenario[i].substring(2)).append(".wav").toString());
			fTime += fWavePause * (aScenario.length-1);

			// odpalamy pierwsza linijke scenariusza
			nScenePlaying = nChatScenario;
			nCurrentDialog = 0;
			PlayScene();
		}

		m_bPlayingScene = true;
		// Cancelling first keeps only the newest ScenePlayingEnd pending.
		DisableCallMethod("ScenePlayingEnd");
		CallMethodIn("ScenePlayingEnd", fTime);

		// dla innych, ktorzy sie chca skoordynowac
		if (cAfterSceneObject != null && sAfterSceneMethod != null)
		{
			CrashLog(new StringBuffer("[ChromeModuleSingle.PlayScene] Scene will finish in ").append(fTime).append(" seconds.\n").toString());
			cAfterSceneObject.CallMethodIn(sAfterSceneMethod, fTime);
		}

		return fTime;
	}

	/**
	 * Plays one line and schedules itself after the wave length plus fWavePause. The per-line
	 * pauses add up to one more pause than the total from the overload counts, so ScenePlayingEnd
	 * fires as the last wave ends. The HUD helper message needs a texture and no talking head, and
	 * SpeakText needs an actor and a texture; otherwise only the log line is written.
	 */
	protected void PlayScene()
	{
		String sCurrentDialog = aChatScenario[nScenePlaying][nCurrentDialog];
		String sWave = new StringBuffer(String.valueOf(sChatSoundsPath)).append(sLevelName).append("/").append(sCurrentDialog.substring(2)).append(".wav").toString();
		String sText = new StringBuffer("&").append(sCurrentDialog.substring(2)).append("&").toString();

		float fTime = GetWaveDuration(sWave) + fWavePause;
		char chInitial = sCurrentDialog.charAt(0);
		CharacterDescription cDesc = GetCharacter(chInitial);
		PlayWave(sWave);
		if (cDesc != null)
		{
			if (cDesc.cTalkingHeadModule == null && cDesc.nTexture != 0)
				cNiunia.Message(cDesc.nTexture, sText, fTime);
			if (cDesc.cActor != null && cDesc.nTexture != 0)
				cDesc.cActor.SpeakText(sText, fTime);
			if (MainPlayer.HUD != null && MainPlayer.HUD.GetHUDLogs() != null)
				MainPlayer.HUD.GetHUDLogs().InputText(new StringBuffer(String.valueOf(cDesc.sName)).append(": ").append(sText).toString());
		}
		else CrashLog(new StringBuffer("[ChromeModuleSingle.PlayScene] Unrecognized character '").append(chInitial).append("' in dialog [").append(nScenePlaying).append(",").append(nCurrentDialog).append("]\n").toString());
		nCurrentDialog++;
		// After the last line a separator goes to the HUD log and nScenePlaying returns to -1, so
		// the next PlayScene call computes a fresh total.
		if (nCurrentDialog < aChatScenario[nScenePlaying].length)
		{
			CallMethodIn("PlayScene", fTime);
		}
		else
		{
			MainPlayer.HUD.GetHUDLogs().InputText("-----------------------------------------------------------------------------------------------------------------------------------------------");
			nScenePlaying = -1;
		}
	}

	public void ScenePlayingEnd()
	{
		m_bPlayingScene = false;
	}

	/**
	 * Same folder prefix that PlayScene uses for chat waves.
	 */
	String GetDialogSoundPath()
	{
		return new StringBuffer(String.valueOf(sChatSoundsPath)).append(sLevelName).append("/").toString();
	}

	/**
	 * Cache of speaker objects, one per class name and actor pair, filled by UpdateCharacter.
	 */
	java.util.Vector aDialogCharacters = new java.util.Vector(0);

	/**
	 * Returns a cached speaker of the same class bound to the same actor. On a miss it creates one
	 * of that class, copies the actor and bSimpleText, and caches it. A chr_Character gets a null
	 * class name, so it never matches the cache and is used directly. The texture number or
	 * talking head is then set up on each such call.
	 */
	DialogCharacter UpdateCharacter(DialogCharacter cSpeaker)
	{
		if (cSpeaker == null) return null;
		String cSpeakerClassName = cSpeaker.getClass().getName();

		// chr_Character is used directly, no separate speaker object is created
		if (cSpeaker instanceof chr_Character)
			cSpeakerClassName = null;

		for (int i=0; i<aDialogCharacters.size(); i++)
		{
			DialogCharacter cFound = (DialogCharacter)aDialogCharacters.elementAt(i);
			if (cFound.getClass().getName().equals(cSpeakerClassName) && cFound.cActor == cSpeaker.cActor)
				return cFound;
		}
		DialogCharacter cNewSpeaker = null;
		if (cSpeakerClassName != null)
		{
			cNewSpeaker = (DialogCharacter)CreateObject(cSpeakerClassName);
			cNewSpeaker.cActor = cSpeaker.cActor;
			cNewSpeaker.bSimpleText = cSpeaker.bSimpleText;
			aDialogCharacters.addElement(cNewSpeaker);
		}
		else
			cNewSpeaker = cSpeaker;

		String sTexture = cNewSpeaker.sTextureName;
		if (sTexture != null)
			cNewSpeaker.nTexture = cNiunia.GetTextureNumber(sTexture);
		else if (!cNewSpeaker.bSimpleText)
			cNewSpeaker.cTalkingHeadModule = cNiunia.CreateTalkingHead(cNewSpeaker);

		return cNewSpeaker;
	}

	/**
	 * sFilmSoundsPath already ends with "/", so "intro" becomes Data/Sounds/Films//intro.wav. The
	 * return value is the wave length plus fWavePause.
	 */
	float MovieSpeak(AnimActor who, String what)
	{
		String wavePath = new String(new StringBuffer(String.valueOf(sFilmSoundsPath)).append("/").append(what).append(".wav").toString());
		who.Speak(wavePath);
		return GetWaveDuration(wavePath) + fWavePause;
	}

	FreeCamera cFreeCamera = null;

	/**
	 * The first call creates a free camera at the player's position and facing, and takes key,
	 * mouse-axis and mouse-button input from the player. The second call deletes it and restores
	 * both. nActiveCamera is not changed.
	 */
	void ToggleFreeCamera()
	{
		if (cFreeCamera == null)
		{
			// uaktywnij free cam
			cFreeCamera = (FreeCamera)CreateObject("FreeCamera");
			cFreeCamera.FromForwardUpPos(MainPlayer.GetForwardVector(), Vector.Up, MainPlayer.GetPosition());
			SetViewFullscreen(cFreeCamera);

			// wylacz globalna kontrole
			MainPlayer.UnregisterKeyRequest();
			MainPlayer.UnregisterMouseAxisRequest();
			MainPlayer.UnregisterMouseButtonRequest();
		}
		else
		{
			// wylacz free cam
			cFreeCamera.delete();
			cFreeCamera = null;
			SetViewFullscreen(MainPlayer.Camera);
			// wlacz globalna kontrole
			MainPlayer.RegisterKeyRequest();
			MainPlayer.RegisterMouseAxisRequest();
			MainPlayer.RegisterMouseButtonRequest();
		}
	}

	void InitHints()
	{
		// child class init hints for current level
	}

	void DestroyHintManager()
	{
		if (cHintManager != null)
		{
			cHintManager.delete();
			cHintManager = null;
		}
	}

	/**
	 * Ignores an empty list and builds the manager only once; if one already exists nothing is
	 * added. With more than 2 hints the implant-7 and jeep hints come first and the start delay
	 * rises from 100 to 120, so 3 listed hints give 5 in total. Elements must be Integer.
	 */
	void InitImplantHints(java.util.Vector vHints)
	{
		LogR("InitImplantHints");
		if (vHints.size() == 0)
			return;

		if ( cHintManager == null )
		{
			cHintManager = (HintManager)CreateObject("HintManager");
			HintManager._TIME_START_DELAY = 100;

			if ( vHints.size() > 2 )
			{
				cHintManager.AddHint ( new HintImplant(7) );
				cHintManager.AddHint ( new HintJeepAvailable() );
				HintManager._TIME_START_DELAY = 120;
			}

			for (int i = 0; i < vHints.size(); i++)
			{
				cHintManager.AddHint(new HintImplant(((Integer)vHints.elementAt(i)).intValue()));
			}
			cHintManager.Activate();
			cHintManager.Start(false);
		}
	}

	/**
	 * Unlike InitImplantHints it works with an existing manager too: it adds the implant-7 hint
	 * plus every listed one, then activates and restarts the manager without changing the start
	 * delay.
	 */
	void AddImplantHints(java.util.Vector vHints)
	{
		if (vHints.size() == 0)
			return;

		if ( cHintManager == null )
		{
			cHintManager = (HintManager)CreateObject("HintManager");
		}

		cHintManager.AddHint ( new HintImplant(7) );
		for (int i = 0; i < vHints.size(); i++)
		{
			cHintManager.AddHint(new HintImplant(((Integer)vHints.elementAt(i)).intValue()));
		}
		cHintManager.Activate();
		cHintManager.Start(false);
	}

	void ActivateHints()
	{
		if ( cHintManager != null )
		{
			cHintManager.Activate();
		}
	}

	void DeactivateHints()
	{
		if ( cHintManager != null )
		{
			cHintManager.Deactivate();
		}
	}


	void ActivateMessages()
	{
		if ( cMessagesManager != null )
		{
			cMessagesManager.Activate();
		}
	}

	void DeactivateMessages()
	{
		if ( cMessagesManager != null )
		{
			cMessagesManager.Deactivate();
		}
	}

	MessagesManager GetMessagesManager()
	{
		return cMessagesManager;
	}

	HintManager GetHintManager()
	{
		return cHintManager;
	}



	/**
	 * Forwards to the hint manager only when one exists; the same holds for MessageToHints.
	 */
	void CheckHints()
	{
		if (cHintManager != null)
		{
			cHintManager.CheckHints();
		}
	}

	void MessageToHints(int nId)
	{
		if (cHintManager != null)
		{
			cHintManager.IncomingMessage(nId);
		}
	}

	String SpawnObject(String className) {
		return SpawnObjectWithMesh(className, null); }
	/**
	 * An unknown class name (ID 0) returns an error string. The object is placed at the camera
	 * position plus its forward vector times -400: forward (0,0,1) from (10,0,0) gives
	 * (10,0,-400). It is created without init so MeshName can be set before InitObject.
	 */
	String SpawnObjectWithMesh(String className, String meshName) {

		if (GetClassID(className) != 0) {

			Camera camera = GetActiveViewCamera();

			Vector vPos = camera.GetForwardVector();
			vPos.Mul(-400);
			vPos.Add(camera.GetPosition());

			MeshObject object = (MeshObject)CreateObjectNoInit(className);
			if (meshName != null)
				object.MeshName = meshName;
			object.InitObject();
			object.ActivateOnModule();
			object.SetPositionWorld(vPos);

			// A downward probe of 2000 units; when MoveByEllipsoidPure returns false the stored
			// position is lowered by the full 2000 before the final SetPositionWorld.
			Vector vMove = new Vector(0, -2000, 0);

			if (!object.MoveByEllipsoidPure(vMove))
				vPos.Add(vMove);
			object.SetPositionWorld(vPos);

			return new StringBuffer("Object of class <").append(className).append("> spawned!\n").toString();
		} else
			return ("Incorrect class name!");
	}

	/**
	 * Reinitializes the SoundEmitter objects of this module; SGUpdate calls it after undoing an
	 * ended mission.
	 */
	void ReinitializeSoundEmitters()
	{
		GameObject[] aObjs = GetObjectsFromClassModule("SoundEmitter", this);
		if (aObjs == null)
			return;
		for (int i=0; i<aObjs.length; i++)
		{
			SoundEmitter cEmitter = (SoundEmitter)aObjs[i];
			if (cEmitter != null)
				cEmitter.Reinitialize();
		}
	}

	/**
	 * Returned by GetSaveVersion; static, so every instance reports the same value.
	 */
	public static int _SAVE_VERSION_NUMBER = 50043;

	boolean	m_bImplantsAvailable = false;

	/**
	 * Handles only the chunk with ID 1002, the one SGSaveChunk writes, and reads fields in exactly
	 * the order they are written; the chunk is deleted in either case. GameAIManager is reset
	 * before anything is read.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		GameAIManager.Reset();
		FileChunk.Log("[ChromeModuleSingle.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);
		if( cFC.GetID()==1002 )
		{
			super.SGLoadChunk(cFC);
			nActiveCamera = cFC.LoadInt();
			// The saved m_bMissionEnded value is read and discarded here; SGUpdate deals with the
			// live flag.
			cFC.LoadBool();
			bMissionSuccessful = cFC.LoadBool();
			bDontUseLevelFinishCamera = cFC.LoadBool();
			fMissionStartTime = cFC.LoadFloat();

			// saved scene and dialog indices are read but not restored
			cFC.LoadInt();
			cFC.LoadInt();

			// managery
			ObjectsSense.m_CalcManager		= (CalcManager)cFC.LoadObject(ObjectsSense.m_CalcManager, this);
			ObjectsSense.m_GridManager		= (GridManager)cFC.LoadObject(ObjectsSense.m_GridManager, this);
			AIController.m_NoiseManager = (NoiseManager)cFC.LoadObject(AIController.m_NoiseManager, this);

			// Music already playing is stopped before the saved reference replaces it.
			boolean bPlayingMusic = cFC.LoadBool();
			if (bPlayingMusic)
			{
				if (Music.cPlayingMusic != null)
					Music.cPlayingMusic.ForceStop();
				Music.cPlayingMusic = (Music)cFC.LoadObjectRef();
			}
			else Music.cPlayingMusic = null;

			cHintManager = (HintManager)cFC.LoadObject(cHintManager, this);
			cMessagesManager = (MessagesManager)cFC.LoadObject(cMessagesManager, this);

			// informacja ze dostalismy implanty
			m_bImplantsAvailable = cFC.LoadBool();

			SoundLoadState(cFC);
		}

		cFC.delete();
	}

	/**
	 * Any field added or moved here must be added or moved at the same place in SGLoadChunk, or
	 * every later read goes wrong.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[ChromeModuleSingle.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1002, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(nActiveCamera);
		cFC.SaveBool(m_bMissionEnded);
		cFC.SaveBool(bMissionSuccessful);
		cFC.SaveBool(bDontUseLevelFinishCamera);
		cFC.SaveFloat(fMissionStartTime);
		cFC.SaveInt(nScenePlaying);
		cFC.SaveInt(nCurrentDialog);
		cFC.SaveObject(ObjectsSense.m_CalcManager);
		cFC.SaveObject(ObjectsSense.m_GridManager);
		cFC.SaveObject(AIController.m_NoiseManager);
		// The flag goes first so the loader knows whether an object reference follows.
		cFC.SaveBool( Music.cPlayingMusic != null );
		if (Music.cPlayingMusic != null)
		{
			cFC.SaveObjectRef(Music.cPlayingMusic);
		}

		cFC.SaveObject(cHintManager);
		cFC.SaveObject(cMessagesManager);


		cFC.SaveBool(m_bImplantsAvailable);

		SoundSaveState(cFC);

		cFC.delete();
	}

	/**
	 * Runs after a load. It undoes a saved ended-mission state and cancels any pending TimerStop,
	 * returns to the player camera, and updates an occupied StationaryCannon, the shared managers,
	 * hints and messages. Key input is dropped and re-registered through a scheduled call.
	 */
	public void SGUpdate()
	{
		if (m_bMissionEnded)
		{
			DisableMissionEnd();
			ReinitializeSoundEmitters();
		}

		DisableCallMethod("TimerStop");
		FileChunk.Log("[ChromeModuleSingle.SGUpdate]\n");
		super.SGUpdate();

		SetActiveCamera(CAMERA_PLAYER);

		if (GetMainPlayer().cSeatInfo != null && GetMainPlayer().cSeatInfo.GetOccupiedObject() != null &&
			GetMainPlayer().cSeatInfo.GetOccupiedObject() instanceof StationaryCannon)
			((StationaryCannon)GetMainPlayer().cSeatInfo.GetOccupiedObject()).SGUpdate();

		if (ObjectsSense.m_CalcManager != null)
		{
			ObjectsSense.m_CalcManager.SGUpdate();
		}
		if (ObjectsSense.m_GridManager != null)
		{
			ObjectsSense.m_GridManager.SGUpdate();
		}
		if (AIController.m_NoiseManager != null)
		{
			AIController.m_NoiseManager.SGUpdate();
		}

		UnregisterKeyRequest();
		CallMethodIn("RegisterKeyRequest",0);

		// sSaveGameName must be set here. A lowercased name containing "quick", such as
		// "Save/QuickSave1", together with m_bQuickloading finishes through QuickLoadOK; any other
		// load clears the flag.
		if (sSaveGameName.toLowerCase().indexOf("quick") != -1 && m_bQuickloading)
			MethodCaller.cThis.CallQuickLoadOK(this);
		else m_bQuickloading = false;

		if (cHintManager != null)
		{
			cHintManager.SGUpdate();
		}

		if (cMessagesManager != null)
		{
			cMessagesManager.SGUpdate();
		}


		// Clears input left over from the load.
		ClearInputQueue();
	}

	/**
	 * Returns the field directly, so it is null until InitPlayer runs.
	 */
	Player GetMainPlayer() { return MainPlayer; }
	float GetVisibilityRangeFactor() { return fVisibilityRangeFactor; }
	float GetVisibilityRangeThreshold() { return fVisibilityRangeThreshold; }

	int m_nBlackLoadingTex = 0;
	Sprite m_cBlackLoading = null;

	boolean bLeaveInventory = false;
	/**
	 * Static and starts at 0, so the first reload logs the full allocation as its difference.
	 */
	static int s_iLastAllocatedMemory;

}
