/* 
	Klasa zarz±dzaj±ca HUDem 
 */
public class HUDManager extends GameObject {
	/**
	 * Network-game switches. They are static, so every manager instance shares them.
	 * CanOperateImplants reads the implants flag whenever the module is not a ChromeModuleSingle.
	 */
	static boolean _MAP_AVAILABLE_IN_NET_GAME		= false;
	static boolean _IMPLANTS_AVAILABLE_IN_NET_GAME	= false;
	static boolean _DETECTOR_ALWAYS_ON				= false;
	static boolean _DETECTOR_IS_AVAILABLE			= false;

	// spis wszystkich komponentów HUDa
	static final byte _HUD_LAST_ITEM			= 30;
	/**
	 * Slot indices into aHUDComponent. _HUD_LAST_ITEM (30) is one past the highest slot (29) and
	 * sizes the array through nHUDArraySize, so a new component needs an index below 30 or a
	 * larger size.
	 */
	static final byte _HUD_SIMPLE_CUTSCENE		= 29;
	static final byte _PLAYER_DATA				= 28;
	
	static final byte _HUD_HELP_SCREEN			= 27;
	static final byte _HUD_VEHICLE_TRACKER		= 26;
	static final byte _HUD_PGEDIT				= 25;
	static final byte _HUD_DEF_KEYS				= 24;
	static final byte _HUD_OBJECTIVES_TRACKER	= 23;
	 
	static final byte _HUD_AI_TRACKER			= 22;

	static final byte _HUD_VOICE_MENU			= 21;
	static final byte _HUD_HACK					= 20;
	static final byte _HUD_IMPLANT_INDICATORS	= 19;
	static final byte _HUD_LOGS					= 18;
	static final byte _HUD_OBJ_DETECT			= 17;
	static final byte _HUD_ADD_COMPAS_SNIPER	= 16;
	static final byte _HUD_ADD_COMPAS			= 15;
	static final byte _HUD_TIMER				= 14;
	static final byte _HUD_RACK					= 13;
	static final byte _HUD_BINOCULARS			= 12;
	static final byte _HUD_SNIPER				= 11;
	static final byte _HUD_IMPL_MENU			= 10;
	static final byte _HUD_STATS				= 9;
	static final byte _HUD_INV_MENU				= 8;
	static final byte _HUD_MAP					= 7;
	static final byte _HUD_UNIVERSAL			= 6;
	static final byte _NIUNIA					= 5;
	static final byte _HUD_COMPASS				= 4;
	static final byte _HUD_CONSOLE				= 3;
	static final byte _HUD_INV_PLAYER			= 2;
	static final byte _HUD_AIDEBUG				= 1;
	static final byte _CROSSHAIR				= 0;

	/**
	 * HudMenuDeactivated reads the component at this index before resetting it, so it must not be
	 * -1 when that method runs.
	 */
	int m_nActiveHudMenu = -1;					// -1 - brak menu

	// komponenty HUDa
	static int nHUDArraySize = _HUD_LAST_ITEM;

	/**
	 * Static, so the wheel latency is shared by every object that routes wheel events through
	 * ProcessMouseWheel.
	 */
	static float s_fWheelTime = 0;		// czas w jakim sprawdzane by³a ostatni raz kó³ko myszy
	static float _WHEEL_LATENCY = 0.1f;	// czas co jaki sprawdzane jest kó³ko myszy

	ChromeInventoryMenu m_cInvMenu = null;

	Player player = null;
	/**
	 * Component table indexed by the slot constants. A null slot means the component was not
	 * created for this module; the typed getters below return slots without a null check.
	 */
	HUDComponent[] aHUDComponent = null;

	Inventory cPlayerInv = null;		// in game inventory
	Inventory cPawnInv = null;

	/**
	 * Snapshot of which slots HideAll switched off, replayed by UnhideAll. It stays null until the
	 * first full HideAll, and SGUpdate resets it to null.
	 */
	boolean[] aActiveHUD = null;

	/**
	 * Activation gate read by CanActivate, UpdateHUDUniversal and SwitchImplantMenu. Hide and
	 * HudMenuActivated (for the hack, timer and universal menus) close it; Show, InitInGame,
	 * SGUpdate and HudMenuDeactivated reopen it.
	 */
	boolean m_bActivateAllowed = true;

	/**
	 * Set true by Hide and false by Show and SGUpdate.
	 */
	boolean m_bIsUserHUDActive = false;

	/**
	 * Set when HideAll finds the binoculars active. UnhideAll then restores only the binoculars
	 * and clears this flag.
	 */
	boolean m_bActivateBinocularsOnly = false;

	HitIndicators m_HitIndicators = null;

	void AllowActivate() {
		m_bActivateAllowed = true;
	}

	void DisallowActivate() {
		m_bActivateAllowed = false;
	}

	/**
	 * Starts module-level activation and resets the shared wheel timestamp, so the first wheel
	 * event after creation is not held back by an old time.
	 */
	public void OnCreate (){
		bSG = false;
		ActivateOnModule();
		s_fWheelTime = 0;
	}

	boolean m_bDisableInNetGame = false;

	/**
	 * Builds the in-game HUD in a fixed order: the compass exists before the map is linked to it,
	 * the additional compass exists before CreateHUDBinoculars reads it, and both inventory HUDs
	 * get cPlayerInv before UpdateGridGamePos. The timing fields accumulate creation times in
	 * milliseconds.
	 */
	void InitInGame(Player pl, GameInitInfo cGameInitInfo) {
		start = System.currentTimeMillis();
		player = pl;
		// Cleared here, so every component guarded by this flag below is created, and the map gets
		// its terrain texture.
		m_bDisableInNetGame = false;
		cPlayerInv = player.GetInventory();
		ChromeModule cModule = (ChromeModule)GetModule();

		// nazwy klas mapy i kompasa
        String sHudMapClassName = "HUDMap";
        String sHudCompassClassName = "HUDCompass";
        int nPlayersCnt = 1;
       	int nVehiclesCnt = 0;

		// komponenty HUDa
      	aHUDComponent = new HUDComponent[nHUDArraySize];

      	// Niunia
 		if (GetModule() instanceof ChromeModuleSingle) {
			// Niunia exists only under a single-player module. Elsewhere its slot stays null, and
			// HideAll skips it by index anyway.
			aHUDComponent[_NIUNIA] = CreateHUD("HUDCompNiunia", player);
		}

        // celownik
		if (!m_bDisableInNetGame) {
			aHUDComponent[_CROSSHAIR] = CreateHUD("HUDCompCrossHair", player);
		}

		// mapa
		HUDMap cHUDMap = (HUDMap)CreateHUDNoInit(sHudMapClassName, player);
		// The map is created without InitObject so that the player and vehicle counts can be set
		// first; InitObject then runs with those counts.
		pre = System.currentTimeMillis();
		cHUDMap.SetPlayersCnt(nPlayersCnt);
		cHUDMap.SetVehiclesCnt(nVehiclesCnt);
		cHUDMap.InitObject();
		aHUDComponent[_HUD_MAP] = cHUDMap;
		post = System.currentTimeMillis();
		overall += post - pre;

		// info o graczu
		aHUDComponent[_PLAYER_DATA] = CreateHUD("HUDCompPlayer", player);
      	
		// ekwipunek gracza
		aHUDComponent[_HUD_INV_PLAYER] = CreateHUD("HUDCompInvPl", player);

		// debug console
      	if (!m_bDisableInNetGame) {
			aHUDComponent[_HUD_CONSOLE] = CreateHUD("HUDConsole", player);
      	}

		// compass
       	// je¿eli jest moduu, pobierz mapê z moduu
	    String sMapTexture = null;
	    // The module's own in-game map name wins. The current level's map texture is used only
	    // when the module has none.
	    if (cModule.sInGameMap != null) {
	    	sMapTexture = cModule.sInGameMap.sName;
	    }
	    // je¿eli nie, z leveli
	    if (sMapTexture == null) {
	    	sMapTexture = cGameInitInfo.cLevels.GetCurrent().sLevelMapTexture;
	    }
      	
      	// Created before the map is given a reference to it further down; the map keeps that
      	// compass reference.
      	aHUDComponent[_HUD_COMPASS] = CreateHUD(sHudCompassClassName, player);
      	
      	// uniwersalny HUD
      	aHUDComponent[_HUD_UNIVERSAL] = CreateHUD("HUDUniversal", player);
		
		aHUDComponent[_HUD_RACK] = CreateHUD("HUDCompRack", player);
		
       	if (!m_bDisableInNetGame) {
	      	// LOGI
	      	aHUDComponent[_HUD_LOGS] = CreateHUD("HUDGameLogs", player);
       	}

		if (cModule instanceof ChromeModuleSingle) {
			// The timer, objects detector and statistics are created only for a single-player
			// module, so under other modules their slots stay null.
			aHUDComponent[_HUD_TIMER] = CreateHUD("HUDTimer", player);
		}
		
		// duplikaty kompasa
		aHUDComponent[_HUD_ADD_COMPAS] = CreateHUD("HUDAdditionalCompass", player);
		// drugi kompas do lornetki
		aHUDComponent[_HUD_ADD_COMPAS_SNIPER] = CreateHUD("HUDAdditionalCompassSniper", player);
		
		// detektor obiektów
		if (cModule instanceof ChromeModuleSingle) {
			aHUDComponent[_HUD_OBJ_DETECT] = CreateHUD("HUDObjectsDetector", player);
		}

		// Implant indicators
		aHUDComponent[_HUD_IMPLANT_INDICATORS] = CreateHUD("HUDImplantIndicators", player);

		// w HUDMap ustaw kompas
		if (aHUDComponent[_HUD_MAP] == null) LogD("aHUDComponent[_HUD_MAP] == null\n");
		if (cGameInitInfo == null) LogD("cGameInitInfo == null\n");
		if (cGameInitInfo.cLevels == null) LogD("cGameInitInfo.cLevels == null\n");
		if (cGameInitInfo.cLevels.GetCurrent() == null) LogD("cGameInitInfo.cLevels.GetCurrent() == null\n");
		if (cGameInitInfo.cLevels.GetCurrent().sLevelMapTexture == null) LogD("cGameInitInfo.cLevels.GetCurrent().sLevelMapTexture == null\n");
		((HUDMap)aHUDComponent[_HUD_MAP]).SetCompassRef((HUDCompass)aHUDComponent[_HUD_COMPASS]);
		// Runs after the compass link, with the texture chosen above, and only when net-game
		// disabling is off.
		if (!m_bDisableInNetGame) ((HUDMap)aHUDComponent[_HUD_MAP]).SetTerrainMap(sMapTexture);

		// statystki gracza
		if (cModule instanceof ChromeModuleSingle) {
			aHUDComponent[_HUD_STATS] = CreateHUD("HUDStatistics", player);
		}

      // simple cutscene
      aHUDComponent[_HUD_SIMPLE_CUTSCENE] = CreateHUD("HUDSimpleCutscene", player);
      // The cutscene HUD starts hidden. HideAllForMovie2 turns it on, and ActivateDefaultHUDs
      // keeps it off outside SimpleCutsceneState.
      aHUDComponent[_HUD_SIMPLE_CUTSCENE].Deactivate();

		// cel 
		aHUDComponent[_HUD_SNIPER] = CreateHUD("HUDSniper", player);

		// AI tracker
		aHUDComponent[_HUD_AI_TRACKER] = CreateHUD("HUDAITracker", player);

		// vehicle tracker
		aHUDComponent[_HUD_VEHICLE_TRACKER] = CreateHUD("HUDVehicleTracker", player);

		// objectives tracker
		aHUDComponent[_HUD_OBJECTIVES_TRACKER] = CreateHUD("HUDObjectivesTracker", player);

		// DEF KEYS menu
		aHUDComponent[_HUD_DEF_KEYS] = CreateHUD("HUDDefKeys", player);

		// PG Edit
		aHUDComponent[_HUD_PGEDIT] = CreateHUD("HUDPGEdit", player);

       	// debug AI routines specifier HUD
		aHUDComponent[_HUD_AIDEBUG] = CreateHUD("HUDAIDebug", player);

		// Binoculars
		CreateHUDBinoculars(player, cGameInitInfo);

		// hit indicators
		pre = System.currentTimeMillis();
        if (!m_bDisableInNetGame) {
			// Hit indicators are a separate object, not a slot. They need the player as a
			// PlayerHUD and are activated at module level.
			m_HitIndicators = (HitIndicators)CreateObject("HitIndicators");
			m_HitIndicators.SetPlayer((PlayerHUD)player);
			m_HitIndicators.ActivateOnModule();
        }
		post = System.currentTimeMillis();
		overall += post - pre;

		// Registers key, mouse-button and mouse-axis input requests; Hide and FinishInMenu
		// unregister all three.
		RegisterKeyRequestIfNeeded();

		((HUDCompInvPl)aHUDComponent[_HUD_INV_PLAYER]).SetPlayerInv(cPlayerInv);
		((HUDCompPlayer)aHUDComponent[_PLAYER_DATA]).SetPlayerInv(cPlayerInv);
		// Needs the inventory HUD and cPlayerInv, which are both set just above.
		UpdateGridGamePos();

		if (!m_bDisableInNetGame) ActivateDefaultHUDs();

		if (GetModule() != null && (GetModule() instanceof ChromeModuleSingle)) {
			((ChromeModuleSingle)GetModule()).ActivateHints();
			((ChromeModuleSingle)GetModule()).ActivateMessages();
		}

		// Selects the first usable inventory object, then shows whichever object the inventory
		// reports as current in the player HUD.
		player.cInventory.SetFirstUsableInvObj();
		if (aHUDComponent[_PLAYER_DATA] != null) {
			InvObject obj = player.cInventory.GetActualUsableInvObj();
			((HUDCompPlayer)aHUDComponent[_PLAYER_DATA]).ShowUsableInvObj(obj);
		}

		m_bActivateAllowed = true;
	}

	/**
	 * Requires non-null crosshair, compass, player-data, objectives, console, universal and
	 * implant-indicator slots. InitInGame creates all of these when net-game disabling is off, but
	 * InitInMenu leaves them null. The MoveTop calls run in the order listed, and hints are moved
	 * last.
	 */
	void ActivateDefaultHUDs() {
		if (m_bDisableInNetGame) return;

		aHUDComponent[_CROSSHAIR].Activate();
		aHUDComponent[_CROSSHAIR].MoveTop();
		aHUDComponent[_HUD_COMPASS].Activate();
		aHUDComponent[_HUD_COMPASS].MoveTop();
		aHUDComponent[_PLAYER_DATA].Activate();
		aHUDComponent[_PLAYER_DATA].MoveTop();
		aHUDComponent[_HUD_OBJECTIVES_TRACKER].Activate();
		aHUDComponent[_HUD_OBJECTIVES_TRACKER].MoveTop();
		aHUDComponent[_HUD_CONSOLE].Activate();
		aHUDComponent[_HUD_CONSOLE].MoveTop();
		GetHudUniversal().Activate();
		GetHudUniversal().MoveTop();
		// Implant indicators
		aHUDComponent[_HUD_IMPLANT_INDICATORS].Activate();
		aHUDComponent[_HUD_IMPLANT_INDICATORS].MoveTop();

		// The cutscene HUD is left as it is only while the player's state string equals
		// SimpleCutsceneState.
		if (player.sCurrentState.compareTo("SimpleCutsceneState") != 0) {
			aHUDComponent[_HUD_SIMPLE_CUTSCENE].Deactivate();
		}

		// hinty
		HintsMoveTop();
	}
    
    /**
     * Timing in milliseconds. overall sums creation times, pre and post bracket each step, and
     * start is set at the beginning of InitInGame and again after each CreateHUD.
     */
    long overall = 0, start = 0, pre = 0, post = 0;

	/**
	 * The net-game flag, player and manager are set before InitObject, so the component's
	 * initialisation can use them. The elapsed time of each call is added to overall.
	 */
	HUDComponent CreateHUD(String sClass, Player cPlayer) {
    	pre = System.currentTimeMillis();
    	HUDComponent cHUD = (HUDComponent)CreateObjectNoInit(sClass);
        cHUD.m_bDisableInNetGame = m_bDisableInNetGame;
		cHUD.SetParams((PlayerHUD) cPlayer, this);
		cHUD.InitObject();
		post = System.currentTimeMillis();
		overall += post - pre;
		start = post;
		return cHUD;
	}

	/**
	 * Same wiring as CreateHUD, but InitObject is left to the caller, as InitInGame does for the
	 * map.
	 */
	HUDComponent CreateHUDNoInit(String sClass, Player cPlayer) {
		long localpre = 0, localpost = 0;

    	pre = System.currentTimeMillis();
    	HUDComponent cHUD = (HUDComponent)CreateObjectNoInit(sClass);
        cHUD.m_bDisableInNetGame = m_bDisableInNetGame;
		cHUD.SetParams((PlayerHUD) cPlayer, this);
		post = System.currentTimeMillis();
		overall += localpost - localpre;
		return cHUD;
	}

    /**
     * Does nothing unless the module is single-player and has a hint manager.
     */
    void HintsMoveTop() {
      	if (GetModule() != null && (GetModule() instanceof ChromeModuleSingle) &&
      		((ChromeModuleSingle)GetModule()).GetHintManager() != null) {
      		((ChromeModuleSingle)GetModule()).GetHintManager().MoveTop();
      	}
    }

	/**
	 * Menu mode: every slot is left null and only input is registered. Methods that null-check
	 * slots do nothing here; the unchecked ones must not be called.
	 */
	void InitInMenu(Player pl) {
		Log("[HUDManager.InitInMenu]\n");
		
		player = pl;
		
		cPlayerInv = player.GetInventory();
		
      	aHUDComponent = new HUDComponent[nHUDArraySize];
      	for (int i = 0; i < aHUDComponent.length; i++)
      		aHUDComponent[i] = null;
      	
		RegisterKeyRequestIfNeeded();
	}
	
	/**
	 * Drops the inventory reference and unregisters the three input requests that InitInMenu
	 * registered.
	 */
	void FinishInMenu() {
		Log("[HUDManager.FinishInMenu]\n");
		
		cPlayerInv = null;
		
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		UnregisterMouseAxisRequest();
	}

    /**
     * Silently ignores empty slots; nComp must be within 0..29.
     */
    public void Activate(int nComp) {
		if (aHUDComponent[nComp] != null)
			aHUDComponent[nComp].Activate();
	}

    public void Deactivate(int nComp) {
		if (aHUDComponent[nComp] != null)
			aHUDComponent[nComp].Deactivate();
	}

    public void DeactivateAll() {
		for (int nComp = 0; nComp < nHUDArraySize; nComp++) {
			if (aHUDComponent[nComp] != null)
				aHUDComponent[nComp].Deactivate();
		}
	}

    /**
     * Two paths. If the binoculars are active, only they are turned off and
     * m_bActivateBinocularsOnly is set, leaving aActiveHUD untouched. Otherwise every active slot
     * except Niunia is recorded and deactivated. Example: crosshair (0), compass (4) and Niunia
     * (5) are active, so aActiveHUD is true at 0 and 4, and Niunia stays on.
     */
    public void HideAll() {
		// special hide/unhide
		if (aHUDComponent[_HUD_BINOCULARS] != null && aHUDComponent[_HUD_BINOCULARS].bActiveFlag) {
			m_bActivateBinocularsOnly = true;
			GetHUDBinoculars().DeactivateByHUD();

			// hinty
			if (GetModule() != null && (GetModule() instanceof ChromeModuleSingle)) {
				((ChromeModuleSingle)GetModule()).DeactivateHints();
				((ChromeModuleSingle)GetModule()).DeactivateMessages();
			}
			return;
		}

		// hinty
		if (GetModule() != null && (GetModule() instanceof ChromeModuleSingle) &&
			((ChromeModuleSingle) GetModule()).IsMoviePlaying()) {
			((ChromeModuleSingle)GetModule()).DeactivateHints();
			((ChromeModuleSingle)GetModule()).DeactivateMessages();
		}

		// A fresh array on every call, so the snapshot reflects only the latest full hide.
		aActiveHUD = new boolean[nHUDArraySize];

		Log("Komponenty do schowania: ");
		for (int nComp = 0; nComp < nHUDArraySize; nComp++) {
			aActiveHUD[nComp] = (aHUDComponent[nComp] != null) && aHUDComponent[nComp].bActiveFlag && (nComp != _NIUNIA);
			if (aActiveHUD[nComp]) {
				Log(" "+nComp);
				aHUDComponent[nComp].Deactivate();
			}
		}
		LogD(" all HUDs hidden\n");
	}

    public void HideAllForMovie() {
    	HideAllForMovie2(true);
    }

    /**
     * Hides the HUD for a movie: the zoomers, player data and trackers first, then everything
     * through HideAll. Niunia is hidden optionally, hit indicators are hidden, and the cutscene
     * HUD is shown.
     */
    public void HideAllForMovie2(boolean _hide_niunia) {
    	// The gate is opened for the duration of this method and closed again at the end if it was
    	// closed on entry.
    	boolean bActivateAllowed = m_bActivateAllowed;
    	AllowActivate();
    	
    	if (aHUDComponent[_HUD_BINOCULARS] != null && aHUDComponent[_HUD_BINOCULARS].bActiveFlag) {
			GetHUDBinoculars().DeactivateByHUD();
    	}
    	
    	if (aHUDComponent[_PLAYER_DATA] != null && aHUDComponent[_PLAYER_DATA].bActiveFlag) {
    		GetHUDPlayer().DeactivateForMovie();
    	}
    	if (aHUDComponent[_HUD_OBJECTIVES_TRACKER] != null && aHUDComponent[_HUD_OBJECTIVES_TRACKER].bActiveFlag) {
    		GetHUDObjectivesTracker().DeactivateByHUD();
    	}
    	if (aHUDComponent[_HUD_AI_TRACKER] != null && aHUDComponent[_HUD_AI_TRACKER].bActiveFlag) {
    		GetHUDAITracker().DeactivateByHUD();
    	}
    	if (aHUDComponent[_HUD_SNIPER] != null && aHUDComponent[_HUD_SNIPER].bActiveFlag) {
    		GetHUDSniper().Deactivate();
    	}
    	// Runs after the explicit deactivations above. If those calls clear the active flags,
    	// those components stay out of the aActiveHUD snapshot, and UnhideAll brings back only the
    	// ones ActivateDefaultHUDs covers.
    	HideAll();
    	if (_hide_niunia && (aHUDComponent[_NIUNIA] != null && aHUDComponent[_NIUNIA].bActiveFlag)) {
    		aHUDComponent[_NIUNIA].Deactivate();
    	}
        if (m_HitIndicators != null)
    		m_HitIndicators.HideForMovie();
		// Activated after HideAll, so HideAll does not switch it off again.
		if (aHUDComponent[_HUD_SIMPLE_CUTSCENE] != null && ! aHUDComponent[_HUD_SIMPLE_CUTSCENE].bActiveFlag)
			GetHUDSimpleCutscene().Activate();

    	if (! bActivateAllowed)
    		DisallowActivate();
    }

    /**
     * Restores what HideAll recorded, then the default set. It does nothing when nothing was
     * hidden, and does nothing for a dead player, so the snapshot survives until a later call.
     */
    public void UnhideAll() {
		if (aActiveHUD == null && !m_bActivateBinocularsOnly)
			return;

		if (player != null && player.IsDead())
			return;

    	AllowActivate();

		// Binoculars-only mode restores just the binoculars and skips hints and the snapshot.
		if (m_bActivateBinocularsOnly) {
			GetHUDBinoculars().ActivateByHUD();
			m_bActivateBinocularsOnly = false;
			return;
		}
		
		// hinty
		if (GetModule() != null && (GetModule() instanceof ChromeModuleSingle)) {
			((ChromeModuleSingle)GetModule()).ActivateHints();
			((ChromeModuleSingle)GetModule()).ActivateMessages();
		}

		Log("Komponenty do pokazania: ");
		for (int nComp = 0; nComp < nHUDArraySize; nComp++) {
			// aActiveHUD is not cleared afterwards, so a later call replays the same set. The
			// defaults are then re-activated even if they were not in the snapshot.
			if (aActiveHUD[nComp] && (aHUDComponent[nComp] != null)) {
				Log(" "+nComp);
				aHUDComponent[nComp].Activate();
			}
		}
		ActivateDefaultHUDs();
		Log("\n");
	}

	/**
	 * In a vehicle, menus and zoomers are refused except the map and logs. On foot, everything is
	 * refused while binoculars or the sniper view is active. Example: in a vehicle,
	 * _HUD_INV_PLAYER gives false, _HUD_MAP gives true and _HUD_COMPASS gives true.
	 */
	boolean CanActivate(int nHud) {
		if (!m_bActivateAllowed) return false;

		if (IsPlayerInVehicle()) {
			if (nHud != _HUD_MAP && nHud != _HUD_LOGS && (IsHudMenu(nHud) || IsHudZoomer(nHud)))
				return false;
			return true;
		}
		
		if ( (GetHUDBinoculars() != null && GetHUDBinoculars().bActiveFlag) ||
			 (GetHUDSniper() != null && GetHUDSniper().bActiveFlag))
			return  false;
		
		return true;
	}
	
	HUDVoiceMenu GetHUDVoiceMenu() {
		return (HUDVoiceMenu)aHUDComponent[_HUD_VOICE_MENU];		
	}

	HUDMap GetHUDMap() {
		return (HUDMap)aHUDComponent[_HUD_MAP];
	}
	
	HUDGameLogs GetHUDLogs() {
		return (HUDGameLogs)aHUDComponent[_HUD_LOGS];
	}

	HUDCompPlayer GetHUDPlayer() {
		return (HUDCompPlayer)aHUDComponent[_PLAYER_DATA];
	}
	
	HUDCompCrossHair GetHUDCrossHair() {
		return (HUDCompCrossHair)aHUDComponent[_CROSSHAIR];
	}
    
	HUDCompNiunia GetHUDNiunia() {
		return (HUDCompNiunia)aHUDComponent[_NIUNIA];
	}
	
	HUDCompInvPl GetHudCompInvPl() {
		return (HUDCompInvPl)aHUDComponent[_HUD_INV_PLAYER];
	}
	
	HUDStatistics GetHudStats() {
		return (HUDStatistics)aHUDComponent[_HUD_STATS];
	}
    
	HUDCompRack GetHudRack() {
		return (HUDCompRack)aHUDComponent[_HUD_RACK];
	}
	
	HUDUniversal GetHudUniversal() {
		return (HUDUniversal)aHUDComponent[_HUD_UNIVERSAL];
	}
	
	HUDTimer GetHUDTimer() {
		return (HUDTimer)aHUDComponent[_HUD_TIMER];
	}
	
	/**
	 * The binoculars live in the _HUD_BINOCULARS slot like any other component, so they are saved,
	 * moved to the top and destroyed with the rest.
	 */
	void SetHUDBinoculars(HUDComponent binoculars) {
		aHUDComponent[_HUD_BINOCULARS] = binoculars;    	
	}
	
	HUDBinocularsExtended GetHUDBinoculars() {
		return (HUDBinocularsExtended)aHUDComponent[_HUD_BINOCULARS];
	}
    
	HUDAITracker GetHUDAITracker() {
		return (HUDAITracker)aHUDComponent[_HUD_AI_TRACKER];
	}

	HUDObjectivesTracker GetHUDObjectivesTracker() {
		return (HUDObjectivesTracker)aHUDComponent[_HUD_OBJECTIVES_TRACKER];
	}

	HUDDefKeys GetHUDDefKeys() {
		return (HUDDefKeys)aHUDComponent[_HUD_DEF_KEYS];
	}

	HUDPGEdit GetHUDPGEdit() {
		return (HUDPGEdit)aHUDComponent[_HUD_PGEDIT];
	}

	HUDAIDebug GetHUDAIDebug() {
		return (HUDAIDebug)aHUDComponent[_HUD_AIDEBUG];
	}
	
	HUDComponent GetHUDElement(int nID) {
		return aHUDComponent[nID];
	}
	
	/**
	 * Reads the additional-compass slot, so it must run after that slot is filled. The current
	 * level's weather string becomes the static text.
	 */
	void CreateHUDBinoculars(Player cPlayer, GameInitInfo cGameInitInfo) {
		HUDBinocularsExtended cBinoculars = (HUDBinocularsExtended)CreateHUD("HUDBinocularsExtended", cPlayer);
		cBinoculars.SetCompass(GetHUDAddCompass());
		cBinoculars.SetStaticText(cGameInitInfo.cLevels.GetCurrent().sWeather);
		SetHUDBinoculars(cBinoculars);
	}

	HUDAdditionalCompass GetHUDAddCompass() {
		return (HUDAdditionalCompass)aHUDComponent[_HUD_ADD_COMPAS];
	}

	HUDAdditionalCompassSniper GetHUDAddCompassSniper() {
		return (HUDAdditionalCompassSniper)aHUDComponent[_HUD_ADD_COMPAS_SNIPER];
	}
    
	HUDObjectsDetector GetHUDObjDetector() {
		return (HUDObjectsDetector)aHUDComponent[_HUD_OBJ_DETECT];
	}

	HUDCompass GetHUDCompass() {
		return (HUDCompass)aHUDComponent[_HUD_COMPASS];
	}

    public HUDSimpleCutscene GetHUDSimpleCutscene() {
        return (HUDSimpleCutscene)aHUDComponent[_HUD_SIMPLE_CUTSCENE];
    }

    public HUDSniper GetHUDSniper() {
        return (HUDSniper)aHUDComponent[_HUD_SNIPER];
    }

    public HUDVehicleTracker GetHUDVehicleTracker() {
        return (HUDVehicleTracker)aHUDComponent[_HUD_VEHICLE_TRACKER];
    }

    /**
     * Always returns null; callers must handle that.
     */
    public HUDImplant GetHUDImplant() {
    	return null;
    }

    public HUDImplantIndicators GetHUDImplantIndicators() {
        return (HUDImplantIndicators)aHUDComponent[_HUD_IMPLANT_INDICATORS];
    }

    /**
     * Deletes every created component and the hit indicators, nulling each reference so a repeated
     * call skips them.
     */
    public void OnDestroy() {
        for (int i = 0; i < aHUDComponent.length; i++) {
            if (aHUDComponent[i] != null) {
                aHUDComponent[i].delete();
                aHUDComponent[i] = null;
            }
        }
        
        if (m_HitIndicators != null) {
        	m_HitIndicators.delete();
        	m_HitIndicators = null;
        }
    }

    /**
     * One particular button code is ignored while the player's mouse is unacquired. Every other
     * button is converted to a key code and sent through CallOnInputKey.
     */
    public void OnInputMouseButton(int nButton, int nState) {
    	if (player.bMouseUnacquired && nButton == 61440)
    		return;
    	
    	CallOnInputKey(Player.ConvertMouseButtonToKey(nButton), nState, 48);
    }
    
    /**
     * Handles only axis 2, and ignores the wheel while the main player has a zoomer. It then
     * throttles events with the shared timestamp and turns a positive or negative delta into one
     * of two key codes; a zero delta only refreshes the timestamp.
     */
    static void ProcessMouseWheel(GameObject cObj, int nAxis, int nDelta) {
        if (nAxis != 2) 
        	return;

        // nie obs³ugujemy kó³ka myszy, gdy u¿ywany jest zoomer
		if (cObj instanceof ChromeModule) {
			// A ChromeModule is asked directly for its main player; any other object goes through
			// its module.
			if ((((ChromeModule)cObj).GetMainPlayer() != null) && (((ChromeModule)cObj).GetMainPlayer().cZoomer != null)) {
				return;
			}
		} else if ((cObj.GetModule() != null) && (((ChromeModule) cObj.GetModule()).GetMainPlayer() != null) && (((ChromeModule)cObj.GetModule()).GetMainPlayer().cZoomer != null)) {
            return;
        }

        // Example: with the last time 5.0 and _WHEEL_LATENCY 0.1, a call at 5.05 is dropped, a
        // second call still at 5.0 passes, and a call at 5.12 passes and stores 5.12.
        if (cObj.GetTime() - s_fWheelTime < _WHEEL_LATENCY && cObj.GetTime() != s_fWheelTime) {	// wheel latency
            return;
        }
        
        // zapamiêtaj czas ostatniego sprawdzenia kó³ka myszy
        s_fWheelTime = cObj.GetTime();

        // wywo³aj zdarzenia odpowiednie dla przewiniêcia kó³ka myszy
        if (nDelta > 0)
            cObj.CallOnInputKey(242, 1, 48);
        else if (nDelta < 0)
            cObj.CallOnInputKey(241, 1, 48);
    }

    void OnInputMouseAxis(int nAxis, int nDelta) {
    	ProcessMouseWheel(this, nAxis, nDelta);
    }
    
    /**
     * The def-keys flag and the component are switched together, so key 59 in OnInputKey toggles
     * correctly.
     */
    void TurnOnDefKeys() {
    	m_bDefKeysVisible = true;
    	GetHUDDefKeys().Activate();
    }
    
    void TurnOffDefKeys() {
    	m_bDefKeysVisible = false;
    	GetHUDDefKeys().Deactivate();
    }
        
    /**
     * While this is non-null, OnInputKey forwards every key to it and does nothing else. Pass null
     * to restore normal handling.
     */
    HUDComponent m_InputHandler = null;
    public void SetInputHandler(HUDComponent cHandler) {
    	m_InputHandler = cHandler;
    }
    boolean m_bDefKeysVisible = false;
    /**
     * Acts only on key-down. The def-keys toggle is handled first; then precache, the in-game menu
     * and fade states block the rest. ACTION or movement keys can close an open corpse inventory,
     * and MAP and LOGS toggle their components.
     */
    public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii ) {
    	if (m_InputHandler != null) {
    		m_InputHandler.OnInputKey(nKeyCode, bKeyState, nKeyAscii);
    		return;
    	}
    	
    	if (bKeyState == true) {
    		// DefKeys Menu
    		if (ChromeMenuModule.sm_bShowKeysAfterLoading && nKeyCode == 59) {
    			// Checked before the precache, in-game-menu and fade returns, so this toggle works
    			// during them.
    			if (m_bDefKeysVisible)
    				TurnOffDefKeys();
    			else
    				TurnOnDefKeys();
    		}
    		
			if (Precache.bPrecaching
                || (ChromeGame.cSingleton instanceof ChromeGame) && (((ChromeGame)ChromeGame.cSingleton).Menu).bInGameMenuAct) {
				return;
            }
    		
			// in-fade
			if (((ChromeModule)GetModule()).bInFadeState) 
				return;
			
	        // ACTION closes the inventory only when its HUD is active. CloseGetInventory itself
	        // acts only when AIActive is set.
	        if (nKeyCode == EGameControl.ACTION && aHUDComponent[_HUD_INV_PLAYER] != null) {
				if (aHUDComponent[_HUD_INV_PLAYER].bActiveFlag) {
	                // obs³uga inventory chromuwki
	                CloseGetInventory();
				}
	        }
	        else if (nKeyCode == EGameControl.BACKWARD || nKeyCode == EGameControl.FORWARD || nKeyCode == EGameControl.STRAFE_LEFT || nKeyCode == EGameControl.STRAFE_RIGHT) {
                // Any movement key closes an open AI inventory.
                if (aHUDComponent[_HUD_INV_PLAYER] != null && ((HUDCompInvPl)aHUDComponent[_HUD_INV_PLAYER]).AIActive == true) {
                    // obs³uga inventory chromuwki
                    CloseGetInventory();
				}
            }
	        else if (nKeyCode == EGameControl.MAP && aHUDComponent[_HUD_MAP] != null && ((ChromeModuleSingle)GetModule()).GetMainPlayer().nCurrentState != 11) {
                // Casts the module to ChromeModuleSingle, so this branch assumes single-player. It
                // is skipped while the main player's nCurrentState equals 11.
                SwitchHudMap();
	        }
	        else if (nKeyCode == EGameControl.LOGS && aHUDComponent[_HUD_LOGS] != null) {
	        		SwitchHudLogs();
            }
    	}
    }
    
    /**
     * Only for an AI inventory: clears the player's active trigger, hides the trigger frames,
     * closes the HUD and clears the corpse-active flag on the inventory's owner.
     */
    void CloseGetInventory() {
        if (((HUDCompInvPl) aHUDComponent[_HUD_INV_PLAYER]).AIActive) {
        	((PlayerTriggered) player).ActiveTrigger = null;
        	GetHUDPlayer().cActiveTriggerFrames.HideTriggerFrames();
            ((HUDCompInvPl) aHUDComponent[_HUD_INV_PLAYER]).Deactivate();
            ((HUDCompInvPl) aHUDComponent[_HUD_INV_PLAYER]).cAIInventory.Owner.bIsCorpseActive = false;
        }
    }

    public void AddConsText(String text) {
    	LogD("AddConsText "+text);
    }

    /**
     * A missing console or a wrong class both raise exceptions here, and both are caught and
     * logged, so callers never see a failure.
     */
    public void SetConsDebugText(String text, int nPos) {
        LogD("AddConsText "+text);
        try {
        	((HUDConsole)aHUDComponent[_HUD_CONSOLE]).SetDebugText(text, nPos);
        } catch (Exception ex) {
            Log("[HUDManager.SetConsText] : ERROR Cast \n");
        }
    }

    /**
     * Does nothing when no logs component exists.
     */
    public void AddLogsText(String sText, Vector vColor) {
    	if (GetHUDLogs() != null) {
    		GetHUDLogs().InputText(sText, vColor);	    	
    	}
    }
	
	/**
	 * Each inventory grid gets its index and the grid sprite position truncated to int. Example: a
	 * sprite at (100.7, 52.3) passes 100 and 52.
	 */
	void UpdateGridGamePos() {
		if (m_bDisableInNetGame) return;

		HUDCompInvPl hud_inv_game = (HUDCompInvPl)aHUDComponent[_HUD_INV_PLAYER];

		// aktualizacja pozycji gridów na podstawie pozycji inventory
		Vector Grid_inv = new Vector(hud_inv_game.cInvGridSprite.GetPos());
		for (int i = 0; i < cPlayerInv.aInvGrids.length; i++)
		{
			cPlayerInv.aInvGrids[i].UpdateInventoryGridsPos(i, (int)Grid_inv.fX, (int)Grid_inv.fY, hud_inv_game);
		}
	}
    
	/**
	 * Raises every created component in slot order, so the highest slot ends on top.
	 */
	void MoveTopAll() {
		for (int i = 0; i < aHUDComponent.length; i++)
			if (aHUDComponent[i] != null)
				aHUDComponent[i].MoveTop();
	}

	/**
	 * Undoes Hide: opens the gate, shows the default core components, and registers input again.
	 */
	public void Show() {
		m_bActivateAllowed = true;
		m_bIsUserHUDActive = false;

        // kompas
        if (aHUDComponent[_HUD_COMPASS] != null) {
			aHUDComponent[_HUD_COMPASS].Activate();
			aHUDComponent[_HUD_COMPASS].MoveTop();
        }

		// pokazywanie HUD Chromuwki
		if (aHUDComponent[_PLAYER_DATA] != null) {
			aHUDComponent[_PLAYER_DATA].Activate();
			aHUDComponent[_PLAYER_DATA].MoveTop();
		}

		// implant indicators
		if (aHUDComponent[_HUD_IMPLANT_INDICATORS] != null) {
			aHUDComponent[_HUD_IMPLANT_INDICATORS].Activate();
			aHUDComponent[_HUD_IMPLANT_INDICATORS].MoveTop();
		}

		// pokazuje celownik
		if (aHUDComponent[_CROSSHAIR] != null) {
			aHUDComponent[_CROSSHAIR].Activate();
			aHUDComponent[_CROSSHAIR].MoveTop();
		}

		// pokazanie konsoli
		if (aHUDComponent[_HUD_CONSOLE] != null) {
			aHUDComponent[_HUD_CONSOLE].Activate();
			aHUDComponent[_HUD_CONSOLE].MoveTop();
		}

		// Logs are only raised here; their visibility is left as it was.
		if (aHUDComponent[_HUD_LOGS] != null) {
			aHUDComponent[_HUD_LOGS].MoveTop();
		}

		RegisterKeyRequestIfNeeded();
	}

	/**
	 * Open menus are closed first, and the mouse is re-acquired for each one closed. Then the core
	 * components are hidden, the gate is closed and input is unregistered.
	 */
	public void Hide() {
		// impl menu disable
		if (aHUDComponent[_HUD_IMPL_MENU] != null) {
			if (aHUDComponent[_HUD_IMPL_MENU].bActiveFlag == true) {
				aHUDComponent[_HUD_IMPL_MENU].Deactivate();
				player.MouseAcquire();
			}
		}

		// inv menu disable
		if (aHUDComponent[_HUD_INV_PLAYER] != null) {
			if (aHUDComponent[_HUD_INV_PLAYER].bActiveFlag == true) {
				aHUDComponent[_HUD_INV_PLAYER].Deactivate();
				player.MouseAcquire();
			}
		}

        // crosshair
        if (aHUDComponent[_CROSSHAIR] != null) {
        	aHUDComponent[_CROSSHAIR].Deactivate();
        }

		// compas
		if (aHUDComponent[_HUD_COMPASS] != null) {
			aHUDComponent[_HUD_COMPASS].Deactivate();
		}

		// player
		if (aHUDComponent[_PLAYER_DATA] != null) {
			aHUDComponent[_PLAYER_DATA].Deactivate();
		}
		
		// implant indicators
		if (aHUDComponent[_HUD_IMPLANT_INDICATORS] != null) {
			aHUDComponent[_HUD_IMPLANT_INDICATORS].Deactivate();
		}

		// console
		if (aHUDComponent[_HUD_CONSOLE] != null) {
			aHUDComponent[_HUD_CONSOLE].Deactivate();
		}
		
		// logs
		if (aHUDComponent[_HUD_LOGS] != null) {
			aHUDComponent[_HUD_LOGS].Deactivate();
		}
		
		if (GetHudUniversal() != null) {
			GetHudUniversal().Deactivate();
		}

		m_bActivateAllowed = false;
		m_bIsUserHUDActive = true;

		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		UnregisterMouseAxisRequest();
	}
	
    /**
     * Opening needs the gate open; closing is always allowed.
     */
    public void SwitchImplantMenu () {
        if (aHUDComponent[_HUD_IMPL_MENU] != null) {
            if (aHUDComponent[_HUD_IMPL_MENU].bActiveFlag == false && m_bActivateAllowed == true) {
                aHUDComponent[_HUD_IMPL_MENU].ActivateSlow();
            }
            else {
                aHUDComponent[_HUD_IMPL_MENU].DeactivateSlow();
            }
        }
    }
	
    /**
     * Increments the index before use, so a caller passing 0 addresses implant 1. Nothing happens
     * when implants are unavailable. A disabled implant produces a console message only under a
     * single-player module.
     */
    void ToggleImplant(int n) {
    	n++;
    	
    	if (! CanOperateImplants())
    		return;
    	
    		if (player.IsImplantDisabled(n) == false) {
                if (player.IsImplantActive(n) == true) 
                	DeactivateImplant(n);
                else 
                	ActivateImplant(n);
                
				if (GetModule() instanceof ChromeModuleSingle)
					((ChromeModuleSingle)GetModule()).MessageToHints(7);
            }
            else {
    			if (GetModule() instanceof ChromeModuleSingle)
    				AddConsText("&IMPLANT& " + player.GetImplantSystem().GetImplant(n).m_sName + " &IS_STILL_DISABLED&");
    		}
	}

    /**
     * The thermal-vision implant is refused while the player holds binoculars. A successful
     * activation logs to the console and refreshes the indicators.
     */
    void ActivateImplant(int nImplant) {
    	if (player.GetImplantSystem().CanActivateImplant(nImplant))
    	{
    		// use is disabled
    		if (nImplant == ImplantSystem._IMPLANT_TERMOVISION_SYSTEM && player.cBinoculars != null)
   				return;
        		
    		AddConsText("&IMPLANT& " + player.GetImplantSystem().GetImplant(nImplant).m_sName + " &ACTIVATED&");
    		player.ActionImplantOn(nImplant);
    		RefreshImplantsIndicators();
    	}
    }

    /**
     * No availability check, unlike activation.
     */
    void DeactivateImplant(int nImplant) {
        AddConsText("&IMPLANT& " + player.GetImplantSystem().GetImplant(nImplant).m_sName + " &DEACTIVATED&");
        player.ActionImplantOff(nImplant);
        RefreshImplantsIndicators();
    }

    void RefreshImplantsIndicators() {
    	GetHUDImplantIndicators().SetActiveImplants(player.GetImplantSystem().GetImplants());
    }
    
    /**
     * Single-player modules decide per module; other modules use the static net-game switch, which
     * is false by default.
     */
    boolean CanOperateImplants() {
		if (GetModule() instanceof ChromeModuleSingle)
			return ((ChromeModuleSingle)GetModule()).m_bImplantsAvailable;
		else
			return _IMPLANTS_AVAILABLE_IN_NET_GAME;
	}

	/**
	 * Does nothing when hit indicators were not created.
	 */
	void ShowHitAssassinPlace(Vector vAssassinPos) {
		if (m_HitIndicators == null)
			return;

		m_HitIndicators.Hit(vAssassinPos);
	}
    
    void RegisterKeyRequestIfNeeded() {
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
			RegisterMouseAxisRequest();
	}

	/**
	 * Toggles to the opposite of the map's current active flag.
	 */
	void SwitchHudMap() {
        ActivateHudMap(!aHUDComponent[_HUD_MAP].bActiveFlag);
    }

	/**
	 * Returns at once when the map is already in the requested state. Closing re-acquires the
	 * mouse.
	 */
	void ActivateHudMap(boolean bActivate) {
		if (aHUDComponent[_HUD_MAP].bActiveFlag == bActivate) return;

        if (aHUDComponent[_HUD_MAP].bActiveFlag) {
            aHUDComponent[_HUD_MAP].DeactivateSlow();
        	player.MouseAcquire();
        }
        else {
            aHUDComponent[_HUD_MAP].ActivateSlow();

            // je¿eli uda³o siê w³¹czyæ mapê
            if (aHUDComponent[_HUD_MAP].bActiveFlag) {
                // ActivateSlow may leave the map inactive, so the flag is checked again before the
                // mouse is acquired.
                player.MouseAcquire();
            }

			// Sends hint message 0 only under a single-player module, whether or not the map
			// opened.
			if (GetModule() instanceof ChromeModuleSingle)
				((ChromeModuleSingle)GetModule()).MessageToHints(0);
        }
	}

    // *** Chromuwka loga

    void SwitchHudLogs() {
    	// Toggles the logs, using slow activation and deactivation.
    	if (aHUDComponent[_HUD_LOGS] == null)
    		return;

        if (aHUDComponent[_HUD_LOGS].bActiveFlag)
            aHUDComponent[_HUD_LOGS].DeactivateSlow();
        else
            aHUDComponent[_HUD_LOGS].ActivateSlow();
    }

    /**
     * Actors whose health the universal HUD shows: slot 1 holds a NewAI, slot 2 holds a Vehicle.
     */
    private ChromeActor cActorHUDUniversal1 = null;
    private ChromeActor cActorHUDUniversal2 = null;
    /**
     * Assigns the actor to a slot by its class, with a default label when sComment is null, then
     * restarts the 0.2-second refresh. An actor already in either slot is rejected with a warning.
     * Any other class is logged as an error but still restarts the refresh.
     */
    void SetUniversalHUDActor(ChromeActor actor, String sComment, float fMaxValue, float fValueShift) {
    	if (m_bDisableInNetGame) return;
    	
    	HUDUniversal cHud = GetHudUniversal();
    	
    	if (actor == cActorHUDUniversal1 || actor == cActorHUDUniversal2) {
    		Tools.CrashLogWarning("HUDManager.SetUniversalHUDActor " + actor + " was already added");
    		return;
    	}
    	
    	if (actor instanceof NewAI) {
    		cActorHUDUniversal1 = actor;
    		if (sComment == null)
    			sComment = Text.Get("&HUD_ENEMY_HEALTH&");
    		cHud.SetDescription1(TextToUpperCase(sComment));
        	cHud.SetMaxValue1(fMaxValue);
        	cHud.SetValueShift1(fValueShift);
    	}
    	else if (actor instanceof Vehicle) {
    		cActorHUDUniversal2 = actor;
    		if (sComment == null)
    			sComment = Text.Get("&HUD_VEHICLE_HEALTH&");
    		cHud.SetDescription2(TextToUpperCase(sComment));
        	cHud.SetMaxValue2(fMaxValue);
        	cHud.SetValueShift2(fValueShift);
    	}
    	else {
			Tools.CrashLogError("nieznana klasa chromeactora dla HUDUniversal");
			printStackTrace("");
		}
    	
    		// The old schedule is cancelled first, so repeated calls never stack refresh timers.
    		DisableCallMethod("UpdateHUDUniversal");
    	if (cActorHUDUniversal1 != null || cActorHUDUniversal2 != null) {
    		UpdateHUDUniversal();
    		CallMethodEvery("UpdateHUDUniversal", 0.2f); 
    	}
    }
    
    /**
     * Rewrites only the second slot's label, maximum and shift. The actor argument is not
     * consulted, and no null default is applied to sComment.
     */
    public void UpdateUniversalHUDActor(ChromeActor actor, String sComment, float fMaxValue, float fValueShift) {
    	HUDUniversal cHud = GetHudUniversal();
    	
		cHud.SetDescription2(TextToUpperCase(sComment));
    	cHud.SetMaxValue2(fMaxValue);
    	cHud.SetValueShift2(fValueShift);
    }
    
    /**
     * Only the matching slot is cleared and hidden. The refresh is always cancelled and restarted
     * only if another actor remains.
     */
    void ClearUniversalHUDActor(ChromeActor actor) {
    	HUDUniversal cHud = GetHudUniversal();
    	if (cActorHUDUniversal1 == actor) {
    		cActorHUDUniversal1 = null;
    		cHud.Hide1();
    	}
    	else if (cActorHUDUniversal2 == actor) {
    		cActorHUDUniversal2 = null;
    		cHud.Hide2();
    	}

    	DisableCallMethod("UpdateHUDUniversal");
    	if (cActorHUDUniversal1 != null || cActorHUDUniversal2 != null) {
			UpdateHUDUniversal();
			CallMethodEvery("UpdateHUDUniversal", 0.2f); 
    	}
    }
    
    /**
     * Skipped entirely while the gate is closed, so values freeze during Hide and the blocking
     * menus. Each slot shows its actor's current fHealth or is hidden.
     */
    void UpdateHUDUniversal() {
    	if (! m_bActivateAllowed) return;
    	
    	HUDUniversal cUniv = GetHudUniversal();
    	
    	if (cActorHUDUniversal1 == null && cActorHUDUniversal2 == null) {
    		cUniv.Hide1();
    		cUniv.Hide2();
    		return;
    	}

    	if (cActorHUDUniversal1 != null) {
    		cUniv.SetValue1(cActorHUDUniversal1.fHealth);
    		cUniv.Show1();
    	}
    	else {
    		cUniv.Hide1();
    	}
    	
    	if (cActorHUDUniversal2 != null) {
    		cUniv.SetValue2(cActorHUDUniversal2.fHealth);
    		cUniv.Show2();
    	}
    	else {
    		cUniv.Hide2();
    	}
    }

    /**
     * Thermal vision only re-raises every component.
     */
    void TermovisionOn() {
		MoveTopAll();
    }

    void TermovisionOff() {
    }
    
    /**
     * Cursor position shared by all HUD menus, created lazily at screen centre.
     */
    Vector m_vLastCursorPos = null;
    
    /**
     * Closes any previously open menu and records the new one, then releases the mouse. The hack,
     * timer and universal menus also close the gate and hide the crosshair.
     */
    void HudMenuActivated(int nMenu) {
    	if (m_nActiveHudMenu != -1)
    		aHUDComponent[m_nActiveHudMenu].Deactivate();
    	
    	if (nMenu == _HUD_HACK || nMenu == _HUD_TIMER || nMenu == _HUD_UNIVERSAL) {
			DisallowActivate();
			if (GetHUDCrossHair() != null)
				GetHUDCrossHair().Deactivate();
    	}
    	
    	m_nActiveHudMenu = nMenu;
    	player.MouseUnacquire(false);

    	// hinty
    	HintsMoveTop();
    	
    	if (! m_bDisableInNetGame) {
			// przywróc zapamiêtan¹ po poprzedniej aktywacji pozycjê kursora
    		if (m_vLastCursorPos == null)
    			m_vLastCursorPos = new Vector(GetScreenWidth() / 2.0f, GetScreenHeight() / 2.0f, 0.0f);
    		// Example: on a 1280x720 screen the first menu opens with the cursor at (640, 360);
    		// later menus reuse the last stored position.
    		aHUDComponent[m_nActiveHudMenu].SetCursorPos(m_vLastCursorPos);
    	}
    }
    
    /**
     * Stores the menu's cursor position, clears the active index and re-acquires the mouse. The
     * gate and crosshair are restored only for the three blocking menus.
     */
    void HudMenuDeactivated(int nMenu) {

		// zapamiêtaj pozycjê kursora
    	Vector vCursorPos = aHUDComponent[m_nActiveHudMenu].GetCursorPos();
    	// Copies into the existing vector, so nothing is stored until some menu activation has
    	// created it.
    	if (vCursorPos != null && m_vLastCursorPos != null && ! m_bDisableInNetGame) {
    		m_vLastCursorPos.Set(vCursorPos);
    	}
    	
    	m_nActiveHudMenu = -1;
    	player.MouseAcquire();

		if (nMenu == _HUD_HACK || nMenu == _HUD_TIMER || nMenu == _HUD_UNIVERSAL) {
			AllowActivate();
			if (GetHUDCrossHair() != null)
				GetHUDCrossHair().Activate();
    	}
    }

    int GetActiveHudMenu() {
    	return m_nActiveHudMenu;
    }

    // dezaktywuje aktualnie wyœwietlane menu
    void DeactivateCurMenu() {
    	// The hack menu is never closed this way; its index remains active.
    	if ((m_nActiveHudMenu != -1) && (aHUDComponent[m_nActiveHudMenu] != null) && (m_nActiveHudMenu != _HUD_HACK)) {
    		aHUDComponent[m_nActiveHudMenu].Deactivate();
    		m_nActiveHudMenu = -1;
    	}
    }
    
    // czy komponent HUDa jest menu
    boolean IsHudMenu(int nHud) {
    	// Menus are the map, inventory, implant menu, logs and hack; CanActivate uses this to
    	// block them in vehicles.
    	if (nHud == _HUD_MAP || nHud == _HUD_INV_PLAYER || nHud == _HUD_IMPL_MENU || nHud == _HUD_LOGS || nHud == _HUD_HACK)
    		return true;
    	return false;
    }

    // czy komponent HUDa jest zoomerem
    boolean IsHudZoomer(int nHud) {
    	if (nHud == _HUD_SNIPER || nHud == _HUD_BINOCULARS)
    		return true;
    	return false;
    }    
	
	/**
	 * The player counts as in a vehicle whenever it has seat info.
	 */
	boolean IsPlayerInVehicle() {
		if (player != null && player.cSeatInfo != null) {
			return true; 
		}
		return false;
	}	

	ChromeInventoryMenu GetInventoryMenu() {
		return m_cInvMenu;
	}
	
	void SetInventoryMenu(ChromeInventoryMenu cMenu) {
		m_cInvMenu = cMenu;
	}
	
	/**
	 * Mirrors SGSaveChunk field by field. A chunk with another ID is skipped except for deletion.
	 */
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[HUDManager.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);

		if (cFC.GetID() == 0x493)
		{
			super.SGLoadChunk(cFC);

			for (int i = 0; i < HUDManager.nHUDArraySize; i++)
			{
				// A saved slot is reused if one already exists, or else created from its saved
				// class name. A slot saved as empty is nulled.
				if (cFC.LoadBool())
				{
					String sClass = cFC.LoadString();

					if (aHUDComponent[i] == null)
					{
						aHUDComponent[i] = (HUDComponent)CreateObject(sClass);

						// SetParams is applied to newly created components only when the player is
						// a PlayerHUD.
						if (player instanceof PlayerHUD)
							aHUDComponent[i].SetParams((PlayerHUD) player, this);
					}

					aHUDComponent[i].SGLoadChunk(cFC);
				}
				else
				{
                    aHUDComponent[i] = null;
				}
			}

			// Both slots are cleared first because SetUniversalHUDActor rejects an actor already
			// held in either slot.
			if (cActorHUDUniversal1 != null)
				ClearUniversalHUDActor(cActorHUDUniversal1);

			if (cActorHUDUniversal2 != null)
				ClearUniversalHUDActor(cActorHUDUniversal2);

			// Java evaluates arguments left to right, so the reference, label, maximum and shift
			// are read in saved order.
			if (cFC.LoadBool())
				SetUniversalHUDActor((ChromeActor)cFC.LoadObjectRef(), cFC.LoadString(), cFC.LoadFloat(), cFC.LoadFloat());

			if (cFC.LoadBool())
				SetUniversalHUDActor((ChromeActor)cFC.LoadObjectRef(), cFC.LoadString(), cFC.LoadFloat(), cFC.LoadFloat());

			// Logs, the objects detector and hit indicators are read again after the slot loop, in
			// the same order they were saved; all three must exist.
			aHUDComponent[_HUD_LOGS].SGLoadChunk(cFC);
			aHUDComponent[_HUD_OBJ_DETECT].SGLoadChunk(cFC);

			m_HitIndicators.SGLoadChunk(cFC);
		}

		cFC.delete();

        FileChunk.Log("[HUDManager.SGLoadChunk] - END\n");
	}
	
	/**
	 * Layout: the base chunk, then for each of the 30 slots a presence flag with class name and
	 * data, then two universal-actor records, then logs, detector and hit-indicator data.
	 */
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[HUDManager.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(0x493, cFCParent);

		super.SGSaveChunk(cFC);

		for (int i = 0; i < HUDManager.nHUDArraySize; i++)
		{
				cFC.SaveBool(aHUDComponent[i] != null);

				if (aHUDComponent[i] != null)
				{
					// The runtime class name is saved so loading can recreate the same class
					// through CreateObject.
					cFC.SaveString(aHUDComponent[i].getClass().getName());
					aHUDComponent[i].SGSaveChunk(cFC);
				}
		}

			// Each record is a flag, followed when true by the actor reference, label, maximum and
			// shift taken from the universal HUD.
			HUDUniversal cHud = GetHudUniversal();

			if (cActorHUDUniversal1 != null)
			{
				cFC.SaveBool(true);
				cFC.SaveObjectRef(cActorHUDUniversal1);
				cFC.SaveString(cHud.m_sDescTxt1);
				cFC.SaveFloat(cHud.m_fMaxValue1);
				cFC.SaveFloat(cHud.m_fValueShift1);
			}
			else
				cFC.SaveBool(false);

			if (cActorHUDUniversal2 != null)
			{
				cFC.SaveBool(true);
				cFC.SaveObjectRef(cActorHUDUniversal2);
				cFC.SaveString(cHud.m_sDescTxt2);
				cFC.SaveFloat(cHud.m_fMaxValue2);
				cFC.SaveFloat(cHud.m_fValueShift2);
			}
			else
				cFC.SaveBool(false);

		aHUDComponent[HUDManager._HUD_LOGS].SGSaveChunk(cFC);
		aHUDComponent[HUDManager._HUD_OBJ_DETECT].SGSaveChunk(cFC);

		m_HitIndicators.SGSaveChunk(cFC);

		cFC.delete();
	}
	
	/**
	 * After loading, resets transient input and visibility state and lets every component and the
	 * hit indicators update. It then reapplies the defaults, refreshes the trigger display and
	 * closes def keys.
	 */
	public void SGUpdate() {
        m_bIsUserHUDActive = false;
		m_bActivateAllowed = true;

		m_bActivateBinocularsOnly = false;

		aActiveHUD = null;
		s_fWheelTime = 0;

		for (int i = 0; i < aHUDComponent.length; i++)
		{
			if (aHUDComponent[i] != null)
				aHUDComponent[i].SGUpdate();
		}

		if (m_HitIndicators != null)
			m_HitIndicators.SGUpdate();

		ActivateDefaultHUDs();

		GetHUDPlayer().cActiveTriggerFrames.HideTriggerFrames();
		GetHUDPlayer().UpdateActiveTrigger();

		TurnOffDefKeys();

		// Deferred to the frame end, after this update pass has finished.
		CallOnFrameEnd("AdditionlHUDUpdateUniversal");
	}
	
	/**
	 * Restarts the 0.2-second universal refresh only if a loaded actor remains, giving one
	 * immediate update first.
	 */
	public void AdditionlHUDUpdateUniversal() {
		if (cActorHUDUniversal1 != null || cActorHUDUniversal2 != null) {
    		UpdateHUDUniversal();
    		CallMethodEvery("UpdateHUDUniversal", 0.2f); 
    	}
	}
}
