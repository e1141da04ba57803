/*
 * Runs one game level: on creation it configures clipping, terrain, sounds, fonts, the path
 * finder, the main camera view, lighting and the barrier cache, and on destruction it releases
 * every sprite and helper object it created. Movies are played either directly or through the
 * MovieState state, which builds on FadeScene's timed full-screen fade sprite to fade the world
 * and the movie in and out around playback. The main view (iViewID) and the letterboxed film view
 * (iFilmViewID) are created lazily and switched with the black belt sprites, and subtitles are
 * laid out differently depending on whether the lower belt is visible. Save games write one chunk
 * with ID 1001 whose field order must match between SGSaveChunk and SGLoadChunk, and SGUpdate then
 * reapplies deferred state such as portals, water and sound emitters.
 */
import java.io.File;
import java.io.IOException;

public class ChromeModule extends Module {
	static boolean _bMultiplayerDemo = false;

	/**
	 * Handle returned by RegisterCallMethod("UpdateFade"); each FadeIn and FadeOut registers it
	 * again and then uses it with CallMethodIn to schedule the next fade tick.
	 */
	int METHOD_UpdateFade = 0;
	/**
	 * Chooses the white fade texture in FadeCreateSprite. The FadeOut variants set it. FadeIn
	 * leaves it alone, so a fade-in reuses the colour of the last fade-out.
	 */
	boolean bToWhite = false;
	/**
	 * Returns an empty string while no in-game map has been assigned.
	 */
	String GetInGameMapName() {
		return sInGameMap == null ? "" : sInGameMap.sName;
	}
	public FileName sInGameMap = null;
	void SetInGameMapName( String sName ) {
	}
	
	boolean AmIDedicatedServer() {
		return false;
	}
	
	public int nMapMargin = 0;
	/**
	 * Passed with fVisRangeObjects to SetObjectsVisibilityRange in OnCreate, with the blend value
	 * as the first argument.
	 */
	public float fVisRangeObjectsBlend = 15000;
	public float fVisRangeObjects = 25000;
	/**
	 * Near and far planes passed to SetDefaultClipping in OnCreate.
	 */
	public float fDefaultClipNear = 10;
	public float fDefaultClipFar = 40000;
	/**
	 * Applied through SetMeshCullSize in OnCreate.
	 */
	public float fMeshCullSize = 8;
	/**
	 * OnCreate passes this to Terrain_RecalcErrors, and a false result sets Pawn.bTerrainError.
	 */
	public float fTerrainError = 1;
	/**
	 * When true, OnPostCreate schedules ActivatePortalSystem through CallMethodIn with zero delay.
	 */
	public boolean bPlayerStartInside = false;
	/**
	 * OnCreate inverts both flags into SkySunEnable and SkySetBlinding.
	 */
	public boolean bDisableSun = false;
	public boolean bDisableSunBlinding = false;
	
	// motion sounds structure
	public String aMotionSounds[][] = 
	{
		{"StepDirt", "StepDirtCrawl", "StepDirt", "StepDirt", "StepDirtRun", "StepDirtDuck"},
		{"StepWood", "StepWoodCrawl", "StepWood", "StepWood", "StepWoodRun", "StepWoodDuck"},
		{"StepMetal", "StepMetalCrawl", "StepMetal", "StepMetal", "StepMetalRun", "StepMetalDuck"},
		{"StepPlexi", "StepPlexiCrawl", "StepPlexi", "StepPlexi", "StepPlexiRun", "StepPlexiDuck"},
		{"", "", "", "", "", ""},
		{"StepConcrete", "StepConcreteCrawl", "StepConcrete", "StepConcrete", "StepConcreteRun", "StepConcreteDuck"},
		{"", "", "", "", "", ""},
		{"StepBody", "StepBodyCrawl", "StepBody", "StepBody", "StepBodyRun", "StepBodyRunDuck"},
		{"", "", "", "", "", ""},
		{"StepWater", "StepWaterCrawl", "StepWater", "StepWater", "StepWaterRun", "StepWaterRunDuck"}
	};
	/**
	 * Has the same shape as aMotionSounds and holds how many numbered .wav files exist for each
	 * entry. It stays null until SetupMotionSounds runs, so GetStepSound must not be called before
	 * OnCreate.
	 */
	private int aMotionSoundsCounts[][] = null;
	/**
	 * _STEP_SOUND_NONE is compared only with the material argument of GetStepSound, where it
	 * selects row 2. The other constants index the six columns of each aMotionSounds row.
	 */
	public static final int _STEP_SOUND_NONE = -1;
	public static final int _STEP_SOUND_MOVE = 0;
	public static final int _STEP_SOUND_CRAWL = 1;
	public static final int _STEP_SOUND_FALLDOWN = 2;
	public static final int _STEP_SOUND_SWIM = 3;
	public static final int _STEP_SOUND_RUN = 4;
	public static final int _STEP_SOUND_DUCK = 5;
		
	/**
	 * Used as the prefix both when SetupMotionSounds probes for files and in the path that
	 * GetStepSound returns.
	 */
	public String sMotionSoundsPath = "Data/Sounds/player/steps/";
	
	/**
	 * PlayMovieInternal sets this from the negation of the movie's bBreakable, and it is saved
	 * with the module.
	 */
	boolean bBlockMovieBreak = false;
	
	/**
	 * Applies only when the lower black belt is visible. When true, subtitles sit at the screen
	 * bottom; when false, they start just below the top edge of the lower belt.
	 */
	boolean m_bSubtitlesFromBottom = true;
	
	/**
	 * Filled once in OnCreate from the Barrier objects that exist at that moment, and read by
	 * BulletStarted.
	 */
	Barrier m_tBarriers[] = null;
	
	Credits m_cCredits = null;
	
	static final int _LEVEL_CANCELED = 0;
	static final int _LEVEL_INPROGRESS = 1;
	static final int _LEVEL_FINISHED = 2;
	static final int _LEVEL_SERVER_FINISHED = 3; // level finished on host
	static final int _LEVEL_CLIENT_FINISHED = 4; // level finished, when on client
	static final int _LEVEL_CLIENT_FAILED_TO_ENTER_GAME = 5;
	static final int _INVENTORY_MENU_CANCELLED = 6;
	static final int _LEVEL_QUICK_LOADING = 7;
	static final int _LEVEL_FINISHED_GAME_END = 8; // level finished with a feeling of the closure of the game
	static final int _LEVEL_FINISHED_GAME_END2 = 9; // level finished with a feeling of the closure of the game
	
	/**
	 * Replaces m_cCredits with a new "Credits" object shown on top. OnDestroy later removes and
	 * deletes whatever m_cCredits holds.
	 */
	void InitCredits()
	{
		m_cCredits = (Credits)CreateObject("Credits");
		m_cCredits.MoveTop();
		m_cCredits.Show();
	}

	/**
	 * Same as InitCredits, but creates the "EndCredits" class and uses it through the Credits
	 * type.
	 */
	void InitEndCredits()
	{
		m_cCredits = (Credits)CreateObject("EndCredits");
		m_cCredits.MoveTop();
		m_cCredits.Show();
	}

	/**
	 * Needs InitCredits or InitEndCredits to have run first, otherwise m_cCredits is null.
	 */
	void ShowFirstCreditsEntry()
	{
		m_cCredits.ShowNextEntry();
	}

	/**
	 * Created by the first InventoryMenu call and reused after that, with PlayerInit refreshing it
	 * instead of building a new window.
	 */
	UIWindow m_InventoryWindow = null;
	CursorChrome cCursor = null;
	/**
	 * A null value makes any pending InventoryMenu call return immediately. Any other value only
	 * allows the menu to open, because the window class always comes from sInventoryMenuName.
	 */
	String sMenuShowName = "";
	String sInventoryMenuName = "ChromeInventoryMenu";
	
	/**
	 * Read from the map chunk CHK_JAVA_PATHMAPGENERATOR_FILENAME. While it stays null, OnCreate
	 * skips SetPathMap and ConfigurePathFinder.
	 */
	public String sPathMapFileName = null;

	/**
	 * Set only when the creator is a ChromeMenuModule. OnDeactivate uses it to hand activation
	 * back to that menu.
	 */
	ChromeMenuModule cMenu = null;
	GameInitInfo cGameInitInfo = null;

	DoorControler cDoorControler = null;
	int nLastSetTrackCamera = -1;
	
	
	/**
	 * Chunk ID matched in OnLoadChunk to read the path map file name.
	 */
	static final int CHK_JAVA_PATHMAPGENERATOR_FILENAME	= 10020;
	static final int CHK_RACE_CHECKPOINT				= 10030;
	static final int CHK_RACE_CHECKPOINT2				= 10031;
	static final int CHK_RACE_CHECKPOINT3				= 10032;

	/**
	 * -1 means no main view exists yet. SetViewFullscreen creates it on first use and
	 * SetViewPercent replaces it.
	 */
	int iViewID = -1;
	/**
	 * -1 until SetViewMovie first creates the letterboxed view. Its size is fixed when it is
	 * created, so later changes to fBlackFilmBelt do not resize it.
	 */
	int iFilmViewID = -1;
	/**
	 * Height of each black belt as a fraction of the screen height. With 0.1 on a 768-pixel
	 * screen, each stripe is 76.8 pixels, and the film view starts at y=76 with height
	 * 768-153=615.
	 */
	float fBlackFilmBelt = 0; //relativ to view-heiht 
	boolean bFilmViewActive = false;
	/**
	 * Created in OnCreate, made the full-screen camera, and deleted in OnDestroy.
	 */
	FreeCamera cFreeCamera = null;
	
	boolean m_bUpdateInventoryFromScript = true;
	
	/**
	 * Set in OnStartMovie, cleared in OnEndMovie, and saved with the module.
	 */
	boolean bMoviePlaying = false;

	ObjectivesManager m_ObjectivesManager = null;
	ObjectivesManager GetObjectivesManager() { return m_ObjectivesManager; }
	/**
	 * The manager is created even without level data, but Init runs only when a current level
	 * exists. SGSaveChunk and SGLoadChunk use m_ObjectivesManager without a null check, so this
	 * must run before any save or load.
	 */
	void InitObjectives()
	{
		m_ObjectivesManager = new ObjectivesManager( this );
		if( cGameInitInfo != null && cGameInitInfo.cLevels != null )
		{
			LevelContent cLevel = cGameInitInfo.cLevels.GetCurrent();
			if( cLevel != null ) 
				m_ObjectivesManager.Init( cGameInitInfo.cLevels.GetCurrent().m_Objectives, cGameInitInfo.cLevels.GetCurrent().m_Locations);

		}
	}
	
	/**
	 * The base class reads its chunks first. If reading the path map name fails, the error is only
	 * logged, and sPathMapFileName keeps its earlier value, which is null unless set before.
	 */
	public void OnLoadChunk(int nChkID, int nDataSize, MapInputStream cMapStream)
	{
		super.OnLoadChunk(nChkID, nDataSize, cMapStream);

		if( nChkID == CHK_JAVA_PATHMAPGENERATOR_FILENAME)
			try 
			{
				sPathMapFileName = cMapStream.readString();
			} 
			catch( IOException e ) 
			{
				this.LogD( "File error while reading map data (CHK_JAVA_PATHMAPGENERATOR_FILENAME)\n" );
			}
	}

	/**
	 * The creator decides where cGameInitInfo comes from: the menu module's copy, or the
	 * ChromeGame's cGameInfo with no menu. Any other creator leaves both fields as they were.
	 */
	public void OnCreate(GameObject cCreator)
	{
		bSG = true; // its module's monopoly
		if( cCreator instanceof ChromeMenuModule ) 
		{
			cMenu = (ChromeMenuModule)cCreator;
			cGameInitInfo = cMenu.cGameInitInfo;
		}
		if( cCreator instanceof ChromeGame ) 
		{
			cMenu = null;
			cGameInitInfo = ((ChromeGame)cCreator).cGameInfo;
		}
		SkySetProperShadowDir();	
	}
		
	
	/**
	 * The order matters here: iViewID is reset to -1 so that SetViewFullscreen adds a new view,
	 * and only after that is the screenshot view registered with that ID.
	 */
	void OnCreate()
	{
		SetMeshCullSize( fMeshCullSize );
		SetDefaultClipping( fDefaultClipNear, fDefaultClipFar );
		
		// Terrain_RecalcErrors returning false sets the global Pawn.bTerrainError flag.
		Pawn.bTerrainError = !Terrain_RecalcErrors( fTerrainError );

		TimerStart();

		LoadSoundTemplates("Data/Sounds/Sounds.ini");   		
		SetupMotionSounds();		
		fonts = new ChromeFonts();
		fonts.Init( this );
		((ChromeFonts)fonts).LoadFonts();
		
		InitFXSystem();
        if( sPathMapFileName != null )
        {
		    SetPathMap( sPathMapFileName );
			ConfigurePathFinder(20, false );
        }
		
		iViewID = -1;
		
		cFreeCamera = (FreeCamera)CreateObject( "FreeCamera" );
		SetViewFullscreen( cFreeCamera );
		SetMovieSubtitleFont( ChromeFonts.FONT_SUBTITLES );

		cDoorControler = (DoorControler)CreateObject( "DoorControler" );
		
		if(Game.cSingleton != null)
		{
			Game.cSingleton.SetScreenshotView( this, iViewID );
		}

		InitLadders();

		SetObjectsVisibilityRange( fVisRangeObjectsBlend, fVisRangeObjects );
		SkySunEnable(!bDisableSun);		
		SkySetBlinding( !bDisableSunBlinding);
				
		EnableIndoorLighting( false );
		// The light direction (0, -0.1, 1) normalised is about (0, -0.0995, 0.995): mostly forward
		// with a slight downward tilt.
		Vector vDir = new Vector( 0.0f, -0.1f, 1.0f );
		vDir.Normalize();
		SetDefaultLight(vDir, 
				new Vector(fIndoorAmbientR, fIndoorAmbientG, fIndoorAmbientB),
				 true
		);
		
		
		Vector vShadowSunDir = SkyGetSunShadowDir();
		Vector vDown = new Vector(0.0f,-1.0f,0.0f);
		if(vShadowSunDir != null)
			vDown.Dot( vShadowSunDir ); 

 		// Only barriers that exist now are cached, so barriers created later are not handled in
 		// BulletStarted.
 		GameObject[] tBarriers = GetObjectsFromClass("Barrier");
		m_tBarriers = new Barrier[tBarriers.length];
		for( int i=0; i<tBarriers.length; i++ ) m_tBarriers[i] = (Barrier)tBarriers[i];
	}
	/**
	 * Each barrier's IsEnabled state is read at the moment the bullet starts, so enabling or
	 * disabling a barrier later does not change bullets already in flight.
	 */
	void BulletStarted(Bullet cBullet)
	{
		if(cBullet != null)
			cBullet.RegisterInInteractionMap();
		
		// Barriers that are enabled and do not block everything by default are set not to interact
		// with the bullet. Nothing is done here when cBullet is null.
		if(cBullet != null && m_tBarriers != null && m_tBarriers.length > 0)
		{
			for( int i=0; i<m_tBarriers.length; i++ ) 
            {
                if( m_tBarriers[i].IsEnabled() && !m_tBarriers[i].bBlockAllByDefault ) 
                {
					cBullet.SetInteraction(m_tBarriers[i], false);
				}
            }
		}
	}
	/**
	 * Flares are turned into lens-flare effects and deleted here, after creation, and rain sound
	 * setup is deferred to the end of the frame.
	 */
	public void OnPostCreate()
	{
		super.OnPostCreate();
		InitializeFlares();
		CallOnFrameEnd("DelayedRainSoundInit");
		// if player starts inside, activate the portal system on the next call
		if( bPlayerStartInside ) CallMethodIn("ActivatePortalSystem", 0.0f );
	}
	
	void DelayedRainSoundInit(){}

	/**
	 * All portal helpers act on the main view iViewID, so a movie-only view's portal state is set
	 * separately in SetViewMovie.
	 */
	public void SetPortalSystemActive( boolean _bActive )
	{
		PortalSystemActive( iViewID, _bActive);		
	}
	/**
	 * Also called by name through CallMethodIn from OnPostCreate and SGUpdate, so this method name
	 * must not change.
	 */
	public void  ActivatePortalSystem()
	{
		PortalSystemActive( iViewID, true);		
	}
	public void    DeactivatePortalSystem()
	{
		PortalSystemActive( iViewID, false);		
	}
	public boolean IsPortalSystemActive()
	{
		return IsPortalSystemActive( iViewID );
	}
	
	
	/**
	 * Ladders stay in the level but are not drawn.
	 */
	void InitLadders()
	{
		GameObject[] ladders = GetObjectsFromClass("Ladder");
		for( int i=0; i<ladders.length; i++ ) 
			((Ladder)ladders[i]).EnableRendering(false);
	}
	
	/**
	 * For each non-empty name, the loop probes the files name9.wav down to name0.wav, and the
	 * first file found at index k gives a count of k+1. For example, StepDirtRun0 to StepDirtRun3
	 * give 4. Only the highest index is checked, so the count assumes the files are numbered from
	 * 0 without gaps. Empty or null names get 0.
	 */
	void SetupMotionSounds()
	{
		// Every row gets the column count of row 0, which matches the six columns of each row in
		// the table.
		aMotionSoundsCounts = new int[aMotionSounds.length][aMotionSounds[0].length];
		for( int i=0; i<aMotionSounds.length; i++ ) // Material		
		{
			for( int j=0; j<aMotionSounds[0].length; j++ ) // motion			
			{				
				int nSounds = 0;
				if( aMotionSounds[i][j] != null && aMotionSounds[i][j].compareTo("") != 0 )
				{				
					for( int k=9; k>=0; k-- )
					{
						String sFile = sMotionSoundsPath + aMotionSounds[i][j] + k + ".wav";
						// Relative paths resolve against the process working directory.
						File file = new File(sFile);
						if( file.exists() )
						{
							nSounds = k + 1;
							break;
						}
					}
				}
				aMotionSoundsCounts[i][j] = nSounds;
			}			
		}		
	}
	
	/**
	 * Material must be 0 to 9 (or _STEP_SOUND_NONE, which maps to row 2) and motion 0 to 5, or
	 * array access throws. The method returns null for the empty rows 4, 6 and 8 and for entries
	 * with no files. Example: material 0, motion 4 and 3 files give sMotionSoundsPath +
	 * "StepDirtRun" + RandomInt(3) + ".wav".
	 */
	public String GetStepSound( int nMaterial, int nMotion, Pawn cStepper )
	{
		if( nMaterial == _STEP_SOUND_NONE ) nMaterial = 2;
		String sSound = aMotionSounds[nMaterial][nMotion];	
		int nSounds = aMotionSoundsCounts[nMaterial][nMotion];		
		if(nSounds == 0)
			return null;

		if(cStepper != null)
		{
			// The stepper's counter cycles from 0 to nSounds-1, but the file picked here comes
			// from RandomInt in both branches, not from this counter.
			cStepper.m_nLastPlayedStepSound++;			
			if(cStepper.m_nLastPlayedStepSound >= nSounds)
				cStepper.m_nLastPlayedStepSound = 0;
			sSound += RandomInt(nSounds) + ".wav";
		}
		else
			sSound += RandomInt(nSounds) + ".wav";
		return sMotionSoundsPath + sSound;
	}

	/**
	 * Uses the same material and motion tables as footsteps, without a stepper.
	 */
	public String GetGrenadeSound( int nMaterial, int nMotion )
	{
		return GetStepSound(nMaterial, nMotion, null);
	}
	
	/**
	 * A flare without a parent gets its effect at its world position. A parented flare has its
	 * position converted into the parent's local space and is attached to the parent. Every flare
	 * is detached and deleted afterwards, with or without an FX.
	 */
	void InitializeFlares()
	{
		GameObject[] aFlares = GetObjectsFromClass("Flare");
		for( int i=0; i<aFlares.length; i++ ) 
		{
			Flare cFlare = (Flare)aFlares[i];
			if( cFlare.sFX != null )
			{
				ControlObject cParent = cFlare.GetParent();
				if( cParent == null )				
					ExecuteFXLensFlare( cFlare.sFX, cFlare.GetPosition() );
				else
				{
					Vector vLocalPos = cFlare.GetPosition();
					vLocalPos = cParent.PointWorldToLocal(vLocalPos);
					ExecuteFXLensFlare( cParent, cFlare.sFX, vLocalPos );
				}				
			}
			else
				CrashLog("Flare has no FX defined\n");
			cFlare.DetachFromParent();
			cFlare.delete();			
			cFlare = null;
		}
	}
	
	/**
	 * The subtitle text child is hidden and deleted before the base class tears down its own
	 * subtitle objects.
	 */
	protected void MovieDestroySubtitles()
	{
		if (cSubtitleText != null)
		{
			cSubtitleText.Hide();
			RemoveSprite(cSubtitleText);
			cSubtitleText.delete();
			cSubtitleText = null;
		}
		super.MovieDestroySubtitles();
	}

	/**
	 * Each owned object is released only if it is non-null and is then set to null, so objects
	 * never created are skipped. The subtitle background texture is released only if
	 * OnShowSubtitle loaded it, which is when nSubtitleTex is non-zero.
	 */
	void OnDestroy()
	{
		if (Game.cSingleton != null)
		{
			Game.cSingleton.ClearScreenshotView();
		}
		if (m_ObjectivesManager != null) m_ObjectivesManager.Destroy();
		FadeDeleteSprite();
		ReleaseBlackMoviesBelts();
		if( cFreeCamera != null )
		{
			cFreeCamera.delete();
			cFreeCamera = null;
		}
		if( cCursor != null )
		{
			cCursor.delete();
			cCursor = null;
		}
		if (cDoorControler != null)
		{
			cDoorControler.delete();
			cDoorControler = null;
		}

		if (m_cCredits != null)
		{
			m_cCredits.Remove();
			RemoveSprite(m_cCredits);
			m_cCredits.delete();
			m_cCredits = null;
		}
		
		if( m_InventoryWindow != null )
		{
			m_InventoryWindow.Remove();
			RemoveSprite( m_InventoryWindow );
			m_InventoryWindow.delete();
			m_InventoryWindow = null;			
		}

		if (cSubtitle != null)
		{
			if (nSubtitleTex != 0)
				cSubtitle.ReleaseTexture(nSubtitleTex);
			RemoveSprite(cSubtitle);
			cSubtitle.delete();
			cSubtitle = null;
			
		}

		if (cSubtitleText != null)
		{
			RemoveSprite(cSubtitleText);
			cSubtitleText.delete();
			cSubtitleText = null;
		}

		if( Music.cPlayingMusic != null ) 
			Music.cPlayingMusic.ForceStop();
		Precache.ModuleDestroys( this );
	}
	
	void OnActivate()
	{
		Music.UpdateVolume();
		ClearInputQueue();
	}

	/**
	 * Hands activation back to the menu module only when this module was created by one.
	 */
	void OnDeactivate()
	{
		Music.UpdateVolume();
		if (cMenu != null)
			cMenu.Activate();		
	}

	void ReturnFromMenu()
	{
	}

	/**
	 * Entering this state schedules the inventory menu with the default menu name.
	 */
	public class PrepareToMission extends State
	{
		public void OnEnter()
		{
			SetInventoryMenu( sInventoryMenuName );
		}
	}
	void SetInventoryMenu(){ SetInventoryMenu( sInventoryMenuName ); }
	void SetInventoryMenu(String sMenuName)					{ SetInventoryMenu( sMenuName, true ); }
	/**
	 * InventoryMenu is scheduled 0.02 seconds later rather than called directly, so
	 * EndPrepareToMission can still cancel it before it runs by setting sMenuShowName to null.
	 */
	void SetInventoryMenu(String sMenuName, boolean bUpdateInventoryFromScript)
	{
		LogD("\n");
		sMenuShowName = sMenuName;
		m_bUpdateInventoryFromScript = bUpdateInventoryFromScript;
		CallMethodIn("InventoryMenu", 0.02f);
	}

	/**
	 * Returns at once when sMenuShowName is null, which is how EndPrepareToMission turns its own
	 * scheduled call into a no-op. Otherwise it builds or refreshes the window and schedules its
	 * Activate.
	 */
	void InventoryMenu()
	{
		if (sMenuShowName == null)
		{
			return;
		}
		if( m_InventoryWindow == null )
			m_InventoryWindow = CreateInvWindow();
		else 
			((ChromeInventoryMenu)m_InventoryWindow).PlayerInit();
	
		((ChromeInventoryMenu)m_InventoryWindow).CallMethodIn("Activate", 0.0f);	
	}

	/**
	 * A full-screen black sprite showing the localised please-wait text is drawn with ForceRender
	 * before the menu object is created and initialised. The sprite and its texture are removed
	 * once the menu, still hidden, is ready.
	 */
	UIWindow CreateInvWindow()
	{
        Sprite cSprite = null;           
		int nTex = 0;

		cSprite = (Sprite)CreateObject("Sprite");
		AddSprite(cSprite);
		cSprite.SetFont("Verdana22");
		cSprite.SetTextPosFlags(ESpriteText.CENTER);
		cSprite.Show();
		cSprite.SetPos(new Vector());
		cSprite.SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0.0f));
		nTex = cSprite.AddTexture("er_t_black.png");
		cSprite.SetTexture(nTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		cSprite.MoveTop();
		cSprite.DisplayText(Text.Get("&MENU_MAIN_PLEASE_WAIT&"));
		ForceRender();
		
		
		UIWindow clocalMenu = (UIWindow)CreateObject(sInventoryMenuName);
		AddSprite(clocalMenu);
		((ChromeInventoryMenu)clocalMenu).Init( null );
		clocalMenu.Hide();

		cSprite.ReleaseTexture(nTex);
		RemoveSprite(cSprite);
		cSprite.delete();
		
		return clocalMenu;
	}

	/**
	 * Clears the menu name first, so the InventoryMenu call scheduled here, and any call still
	 * pending, returns without opening the menu.
	 */
	void EndPrepareToMission()
	{
		sMenuShowName = null;
		CallMethodIn("InventoryMenu", 0.02f);
	}

	void RestoreAfterInventoryMenu()
	{
		EndPrepareToMission();
	}

	/**
	 * Turns off the film view if it is active, then creates the main view as a full-screen 0..1
	 * rectangle on first use and points it at cam. Sounds are muted while Precache reports that
	 * precaching is running.
	 */
	void SetViewFullscreen(Camera cam)
	{
		if (bFilmViewActive)
		{
			ListenerOnViewActive(iFilmViewID, false);
			DeactivateView(iFilmViewID);
			bFilmViewActive = false;
		}

		if (iViewID == -1)
		{
			iViewID = AddView(cam, 0.0f, 0.0f, 1.0f, 1.0f);
			ForceClearView(iViewID, true);
		}
		
		ActivateView(iViewID);
		SetViewCamera(iViewID, cam);
		ListenerOnViewActive(iViewID, true);
		RegisterRainObserver( cam );
		if( Precache.bPrecaching ) MuteAllSounds();
	}

	public boolean ArePortals()
	{
		return IsPortalSystemActive(iViewID);
	}

	/**
	 * Uses fixed rain observer parameters of 450 and 1000 for every camera registered through this
	 * overload.
	 */
	void RegisterRainObserver( Camera cam )
	{
		RegisterRainObserver( cam, 450.0f, 1000.0f );
	}

	/**
	 * The portal setting is applied to the film view after it has been activated.
	 */
	void SetViewMovie(Camera cam, boolean bForcePortal)
	{
		SetViewMovie(cam);
		PortalSystemActive(iFilmViewID, bForcePortal);
	}

	/**
	 * The film view uses pixel coordinates, inset by one belt height at the top and bottom, while
	 * the main view uses screen fractions. It takes over audio-listener status and deactivates the
	 * main view.
	 */
	void SetViewMovie(Camera cam)
	{
		if (iFilmViewID == -1)
		{
			float fStripeWidth = fBlackFilmBelt * GetScreenHeight();
			iFilmViewID = AddView(cam, 0, (int)fStripeWidth, GetScreenWidth(), GetScreenHeight()-((int)(fStripeWidth*2)));
			ForceClearView(iFilmViewID, true);
		}	
		ActivateView(iFilmViewID);
		SetViewCamera(iFilmViewID, cam);
		ListenerOnViewActive(iFilmViewID, true);
		if ( iViewID != -1)
		{
			ListenerOnViewActive(iViewID, false);
			DeactivateView(iViewID);
		}

		bFilmViewActive = true;
	}

	/**
	 * Removes any existing main view and adds a new one in screen fractions. The view gets no
	 * ActivateView or SetViewCamera call here, unlike SetViewFullscreen.
	 */
	void SetViewPercent(Camera cam, float fOriginX, float fOriginY, float fSizeX, float fSizeY)
	{
		if (iViewID >= 0)
		{
			RemoveView(iViewID);
			iViewID = -1;
		}
		iViewID = AddView(cam, fOriginX, fOriginY, fSizeX, fSizeY);
		ForceClearView(iViewID, true);
		ListenerOnViewActive(iViewID, true);
	}
		
	Sprite cBlack1 = null;
	Sprite cBlack2 = null;
	/**
	 * The single texture shared by both belt sprites. It is added and released through cBlack1
	 * only.
	 */
	int iTex = 0;
	/**
	 * Returns early when both belts already exist, so repeated calls do not add more sprites.
	 */
	void InitBlackMovieBelts()
	{
		if( cBlack1 != null && cBlack2 != null ) return;
		cBlack1 = (Sprite)CreateObject("Sprite");
		cBlack2 = (Sprite)CreateObject("Sprite");
		
		iTex = cBlack1.AddTexture( "Data/interface/ER_T_Black.png" );		
		cBlack1.SetTexture(iTex,  new Rect(0.0f, 0.0f, 1.0f, 1.0f)); 
		cBlack2.SetTexture(iTex,  new Rect(0.0f, 0.0f, 1.0f, 1.0f)); 
			
		AddSprite(cBlack1);
		AddSprite(cBlack2);
		cBlack1.MoveTop();
		cBlack2.MoveTop();
	}

	/**
	 * Example: with fBlackFilmBelt 0.1 on a 1024x768 screen, the top belt covers y 0 to 76.8 and
	 * the bottom belt starts at 768-76.8=691.2. Both are 1024 wide.
	 */
	void ShowBlackMoviesBelts()
	{
		InitBlackMovieBelts();
		float fStripeWidth = fBlackFilmBelt * GetScreenHeight();
		cBlack1.SetPos(new Vector());
		cBlack1.SetSize(new Vector(GetScreenWidth(), fStripeWidth, 0.0f));
		cBlack1.Show();
		cBlack2.SetPos(new Vector(0.0f, GetScreenHeight() - fStripeWidth, 0.0f));
		cBlack2.SetSize(new Vector(GetScreenWidth(), fStripeWidth, 0.0f));
		cBlack2.Show();		
	}

	/**
	 * Only hides the belts; ReleaseBlackMoviesBelts, called from OnDestroy, is what deletes them.
	 */
	void HideBlackMoviesBelts()
	{
		if (cBlack1 != null)
			cBlack1.Hide();
		if (cBlack2 != null)
			cBlack2.Hide();
	}

	void ReleaseBlackMoviesBelts()
	{
		if (cBlack1 != null)
		{
			RemoveSprite(cBlack1);
			cBlack1.ReleaseTexture(iTex);
			cBlack1.delete();
			cBlack1 = null;
		}
		if (cBlack2 != null)
		{
			RemoveSprite(cBlack2);
			cBlack2.delete();
			cBlack2 = null;
		}
	}

	/**
	 * Stays 0 until the no-belt branch of OnShowSubtitle loads the background texture into
	 * cSubtitle. OnDestroy releases the texture only when this is non-zero.
	 */
	int nSubtitleTex = 0;
	Sprite cSubtitleText = null;
	/**
	 * Does nothing beyond storing the subtitle number when cSubtitle is null. With the lower belt
	 * visible, the text is drawn in cSubtitle itself and measured, then placed at the bottom or
	 * below the belt top. For example, with height 768, text height 40 and margin 20, the text
	 * goes to y=708, and below the belt at 691 it would be 711 and is clamped back to 708.
	 */
	public void OnShowSubtitle(String sText, int iSubNumber)
	{
		iSubtitleNumber = iSubNumber;
		if (cSubtitle != null)
		{
			if( cBlack2 != null && cBlack2.IsVisible() ) 
			{
				int nSizeX = GetScreenWidth() - 2 * nSubtitlesLeftMargin;
				cSubtitle.SetSize( new Vector( nSizeX, GetScreenHeight(), 0.0f ) );	
				cSubtitle.DisplayText( sText );
				int nSizeY = (int)cSubtitle.GetTextExtent( sText ).fY;
				cSubtitle.SetSize( new Vector( nSizeX, nSizeY, 0.0f ) );	
				int nPosY = 0;
				if( m_bSubtitlesFromBottom )
					nPosY = GetScreenHeight()-nSizeY-nSubtitlesDownMargin;
				else
				{
					nPosY = (int)cBlack2.GetPos().fY + nSubtitlesDownMargin;
					if( nPosY + nSizeY > GetScreenHeight() ) nPosY = GetScreenHeight()-nSizeY-nSubtitlesDownMargin;
				}
				cSubtitle.SetPos( new Vector( nSubtitlesLeftMargin, nPosY, 0.0f ) );	
			} 
			else
			{
				// The semi-transparent black band and its white multiline text child are built
				// only once and reused by later subtitles.
				if( cSubtitleText == null )
				{
					nSubtitleTex = cSubtitle.AddTexture("er_t_black.png");
					cSubtitle.SetTexture(nSubtitleTex,  new Rect(0.0f, 0.0f, 1.0f, 1.0f));
					cSubtitle.SetAlpha(0.66f);
					
					cSubtitleText = (Sprite)CreateObject("Sprite");
					cSubtitleText.SetNoTexture();
					cSubtitleText.ProcessMouse(false);
					cSubtitleText.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
					cSubtitleText.SetSize(new Vector(1024.0f, 768.0f, 0.0f));
					cSubtitleText.SetPos(new Vector(10.0f, 455.0f, 0.0f));
					cSubtitle.AddChild(cSubtitleText);
					cSubtitleText.MoveTop();
					cSubtitleText.Show();
					cSubtitleText.SetFont( ChromeFonts.FONT_SUBTITLES );
					cSubtitleText.SetTextPosFlags( ESpriteText.MULTILINE );
				}
				int nSizeX = GetScreenWidth() - 2 * nSubtitlesLeftMargin;
				cSubtitleText.SetSize(new Vector(nSizeX, GetScreenHeight(), 0.0f));
				cSubtitleText.DisplayText( sText );
				int nSizeY = (int)cSubtitleText.GetTextExtent( sText ).fY;
				cSubtitleText.SetSize( new Vector( nSizeX, nSizeY, 0.0f ) );
				// The band is the text height plus the margin, anchored to the screen bottom, with
				// the text offset by half the margin. With text height 40 and margin 20 on 768,
				// the band starts at 708, is 60 tall, and the text starts at 718.
				cSubtitle.SetSize(new Vector( GetScreenWidth(), nSizeY + nSubtitlesDownMargin, 0.0f));
				
				int nPosY = GetScreenHeight()-nSizeY-nSubtitlesDownMargin;
				cSubtitle.SetPos(new Vector( 0.0f, nPosY, 0.0f));
				cSubtitleText.SetPos(new Vector(nSubtitlesLeftMargin, nPosY+nSubtitlesDownMargin/2, 0.0f));
				cSubtitle.MoveTop();
				cSubtitle.Show();
			}
			cSubtitle.MoveTop();
		cSubtitle.Show();
		}
	}
	
	/**
	 * Consumed by MovieState.OnEndMovie, which invokes its mission end and clears it.
	 */
	act_MovieEnd cMovieEndAction = null;
	String sEndFilmMethod = null;
	GameObject cEndFilmMethodTarget = null; 

	void PlayFilm( int nFilm, String sMethod)
	{	
	}
	
	/**
	 * Set by PlayMovie and cleared by OnEndMovie only after its OnMovieEnd has run. It is saved as
	 * an object reference.
	 */
	Movie cMoviePlaying = null;
	
	boolean bHideCursorDurrMovie = false;
	
	/**
	 * cMovie must not be null. When all four fade times are zero the movie starts immediately;
	 * otherwise MovieState drives the world and movie fades.
	 */
	void PlayMovie( Movie cMovie )
	{
		cMoviePlaying = cMovie;
		// no fades at all: play the movie directly
		if (cMoviePlaying.fMovieFadeIn == 0.0f
			 &&	cMoviePlaying.fMovieFadeOut == 0.0f
			 &&	cMoviePlaying.fWorldFadeIn == 0.0f
			 &&	cMoviePlaying.fWorldFadeOut == 0.0f)
		{
			PlayMovieInternal();
		}
		else
			SetState("MovieState");
	}

    /**
     * Ignored when no movie is playing or a movie fade-out is already under way. Inside MovieState
     * with a movie fade-out time, the scheduled fade-out is cancelled and started now, and its end
     * hook stops the movie. Otherwise the movie stops at once.
     */
    public void StopMovieFade()
	{		
		if( !IsMoviePlaying() || bFadingOutMovie || cMoviePlaying == null ) return;
		
		if( CurrentState instanceof MovieState )
		{
			if( cMoviePlaying.fMovieFadeOut > 0.0f )
			{
				DisableCallMethod("FadeOutMovieBeforeEnd");
				MovieState cMovieState = (MovieState)CurrentState;
				cMovieState.FadeOutMovieBeforeEnd();
			} 
			else
				StopMovie();		
		}
		else
			StopMovie();		
	}
	
	/**
	 * The engine movie name is "Film" plus a two-digit number: nMovie 7 gives "Film07" and 12
	 * gives "Film12". The returned length is what MovieState uses to time the fade-out before the
	 * end.
	 */
	float PlayMovieInternal()
	{
		if( cMoviePlaying == null )
			return 0.0f;

		bBlockMovieBreak 		= !cMoviePlaying.bBreakable;
		SetMovieParams( !cMoviePlaying.bNoSubtitles );
		String sMovieName = "Film";
		if( cMoviePlaying.nMovie >= 10 ) sMovieName += cMoviePlaying.nMovie;
		else 
			sMovieName += new StringBuffer().append(0).append(cMoviePlaying.nMovie).toString();
			
		PlayMovie(sMovieName, !cMoviePlaying.bFreezeGame, true);
		
		return GetMovieLength(sMovieName);

	}
	
	boolean bMovieView = false;
	/**
	 * Shows the letterbox belts and moves rain observation to the movie view's camera when that
	 * view exists.
	 */
	public void ShowMovieView()
	{		
		ShowBlackMoviesBelts();
		bMovieView = true;
	
		if( iMovieViewID >= 0 )
		{
			Camera cam = GetViewCamera( iMovieViewID );
			RegisterRainObserver( cam );
		}
	}
	public void ShowWorldView()
	{		
		HideBlackMoviesBelts();
		bMovieView = false;

		if( iViewID >= 0 )
		{
			Camera cam = GetViewCamera( iViewID );
			RegisterRainObserver( cam );
		}
	}

	/**
	 * Timer smoothing is raised to 10 while a movie plays and set back to 0 in OnEndMovie.
	 */
	public void OnStartMovie()
	{
		super.OnStartMovie();
		bMoviePlaying = true;
		if(cMoviePlaying != null) cMoviePlaying.OnMovieStart();
		TimerSetSmoothing(10);
	}
	public void OnEndMovie()
	{
		TimerSetSmoothing(0);
		super.OnEndMovie();
		bMoviePlaying = false;
		if(cMoviePlaying != null)
		{
			cMoviePlaying.OnMovieEnd();
			cMoviePlaying = null;
		}
	}
	/**
	 * Runs only the base end-of-movie handling, skipping this class's movie bookkeeping.
	 */
	public void SuperOnEndMovie()
	{
		super.OnEndMovie();
	}
	
	public void OnLevelViewsActivated( boolean bActivated )
	{
		super.OnLevelViewsActivated( bActivated );
		if( bActivated == true ) ShowWorldView(); else ShowMovieView();		
	}
	
	/**
	 * Freezes every NewAI object in the level; UnfreezeAI reverses this the same way.
	 */
	void FreezeAI()
	{
			GameObject[] aAIs 	= GetObjectsFromClass("NewAI");
			for( int i=0; i<aAIs.length; i++ ) 
				((NewAI)aAIs[i]).Freeze();
	}

	void UnfreezeAI()
	{
			GameObject[] aAIs 	= GetObjectsFromClass("NewAI");
			for( int i=0; i<aAIs.length; i++ ) 
				((NewAI)aAIs[i]).Unfreeze();
	}

	void ChromeActorDied( ChromeActor cActor ) {}
	public void OnPlayerInvObjectRemoved( InvObject invObj )
	{
		
	}

	/**
	 * Returns null in this class, so the player-dependent branches in this file do nothing unless
	 * a subclass overrides this.
	 */
	Player GetMainPlayer() { return null; }

	DoorControler GetDoorControler() { return cDoorControler; }

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
	}

	String m_sTitle = "";
	String m_sText = "";
	/**
	 * True while a fade or the info screen is in progress. It is cleared by the fade end hooks and
	 * FadeDeleteSprite, and saved with the module.
	 */
	boolean bInFadeState = false;

	public void ShowInfoScreen( String sTitle, String sText )	    
	{
		m_sTitle = sTitle;
		m_sText = sText;
		bInFadeState = true;
		SetState("ShowInfo");		
	}
	
	
	/**
	 * The screen fades out over 2 seconds while the info screen is displayed. When the fade ends
	 * the screen is blacked and the module timer is stopped until key code 1 restarts it and fades
	 * back in.
	 */
	public class ShowInfo extends FadeScene
	{
		InfoScreen screen = null;
		public void OnEnter()
		{
			super.OnEnter();
			FadeOut( 2.0f );
			screen = new InfoScreen();
			screen.DisplayScreen( ChromeModule.this, m_sTitle, m_sText );			
		}
		void OnFadeOutEnd() 
		{ 
			bInFadeState = false;
			super.OnFadeOutEnd();
			screen.Black();
			TimerStop();
		}
		void OnFadeInEnd()	
		{ 
			super.OnFadeInEnd();
			bInFadeState = false;
		}

		/**
		 * Once the screen has been dismissed, keys pass through to the module's own OnInputKey.
		 */
		void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
		{
			if( screen != null )
			{
				// Key code 1 ends the info screen and starts the fade-in; other keys are ignored
				// while the screen is up, during the fade-out and once it is black.
				if( bKeyState && nKeyCode == 1 )
				{
					TimerStart();
					screen.DeleteScreen();
					screen = null;
					FadeIn( 2.0f );
					// fade-in start!					
				}
			}					
			else
				ChromeModule.this.OnInputKey( nKeyCode, bKeyState, nKeyAscii);
		}		
	}
	
	private Sprite cFade = null;
	private int FadeBackgroundTex = 0;

	/**
	 * Any existing fade sprite is deleted first, so a new full-screen sprite is built on every
	 * call with the texture that bToWhite selects at that moment. The sprite goes to mod, but
	 * FadeDeleteSprite removes it from this module; every call in this file passes this.
	 */
	void FadeCreateSprite( Module mod )
	{
		if( cFade != null ) FadeDeleteSprite();
		if( cFade == null )
		{
			cFade = (Sprite)CreateObject("Sprite");
			FadeBackgroundTex = cFade.AddTexture("Data/Textures/"+((bToWhite == true)?"FadeNoAlphaWhite.png":"FadeNoAlpha.png"));
			cFade.SetTexture(FadeBackgroundTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
			cFade.SetPos(new Vector(0.0f,0.0f,0.0f));
			cFade.SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0.0f));
			cFade.ProcessMouse(false);
			mod.AddSprite( cFade );
			cFade.Show();
			cFade.MoveTop();
			cFade.SetName("cFade");
		}	
	}

	/**
	 * Builds a fresh fade sprite at full alpha. Its colour still follows bToWhite.
	 */
	void FadeForceBlack() 
	{ 
		FadeCreateSprite( this );
		cFade.SetAlpha(1.0f);
		cFade.MoveTop();
	}
	
	void FadeDeleteSprite()
	{
		if( cFade != null )
		{
			cFade.Hide();
			cFade.ReleaseTexture( FadeBackgroundTex );
			RemoveSprite( cFade );
			cFade.delete();
			cFade = null;
			bInFadeState = false;
		}		
	}

	/**
	 * Requires a fade sprite to exist; cFade is not null-checked here.
	 */
	void ShowFade(boolean bShow) 
	{ 
		if (bShow) 
		{
			cFade.Show();
			cFade.MoveTop();
		}
		else
			cFade.Hide();
	}


	/**
	 * A timed alpha tween on the module's fade sprite. UpdateFade reschedules itself every
	 * fUpdateTime seconds until the elapsed absolute time exceeds fFadeTime, then calls the end
	 * hook that subclasses override.
	 */
	public class FadeScene extends State
	{
		private boolean bFade;
		private boolean bFadeIn;
		private boolean bFadeOut;
		private float fStartTime = 0.0f;
		private float fFadeTime = 0.0f;
		private float fFadeProg = 0.0f;
		float fUpdateTime = 0.01f;
		private boolean bFadeMusic = false;

		void FadeInWithMusic(float fTime)
		{
			FadeIn(fTime, true);
		}

		public void FadeIn(float fTime)
		{
			FadeIn(fTime, false);
		}

		/**
		 * Starts at alpha 1 and counts down to 0. When fTime is 0, alpha starts at 0 and the first
		 * tick ends the fade, because any elapsed time exceeds zero.
		 */
		void FadeIn(float fTime, boolean bMusic)
		{	
			METHOD_UpdateFade = RegisterCallMethod("UpdateFade");
			bFadeMusic = bMusic;
			if( fTime == 0.0f ) fFadeProg = 0.0f; else fFadeProg = 1.0f;
			FadeCreateSprite( ChromeModule.this );
			bInFadeState = true;
			cFade.SetAlpha(fFadeProg);
			fFadeTime = fTime;
			fStartTime = GetAbsoluteTime();
			bFade = true;
			bFadeIn = true;
			bFadeOut = false;			
			CallMethodIn(METHOD_UpdateFade, fUpdateTime);
		}
	
		void FadeOutWithMusic(float fTime)
		{
			bToWhite = false;
			FadeOut(fTime, true);
		}
	
		void FadeOut(float fTime)
		{
			bToWhite = false;
			FadeOut(fTime, false);
		}

		void FadeOutToWhite(float fTime)
		{
			bToWhite = true;
			FadeOut(fTime, false);
		}
		/**
		 * Starts at alpha 0 and rises to 1. Starting a new fade resets the start time and
		 * overrides a fade already running.
		 */
		void FadeOut(float fTime, boolean bMusic)
		{
			METHOD_UpdateFade = RegisterCallMethod("UpdateFade");
			bFadeMusic = bMusic;
			fFadeProg = 0.0f;
			FadeCreateSprite( ChromeModule.this );
			bInFadeState = true;
			cFade.SetAlpha(fFadeProg);
			fFadeTime = fTime;
			fStartTime = GetAbsoluteTime();
			bFade = true;
			bFadeOut = true;
			bFadeIn = false;
			CallMethodIn(METHOD_UpdateFade, fUpdateTime);
		}
	
		void OnFadeInEnd()
		{	
			bInFadeState = false;
		}
	
		void OnFadeOutEnd()
		{	
			bInFadeState = false;
		}
	
		/**
		 * Progress is the elapsed time divided by fFadeTime. With 2 seconds and 0.5 elapsed, a
		 * fade-out sets alpha 0.25 and a fade-in 0.75, and music volume follows 1 minus alpha.
		 * bFade is cleared before the end hook, so a hook may start another fade, and the final
		 * alpha snap then applies to whatever sprite cFade holds after the hook.
		 */
		void UpdateFade()
		{
			if (bFade)
			{
				float fDeltaTime = GetAbsoluteTime() - fStartTime;
				if (fDeltaTime > fFadeTime)
				{
					bFade = false;
					if (bFadeIn)
					{
						bFadeIn = false;
						OnFadeInEnd();
						if (cFade != null)
							cFade.SetAlpha(0.0f);
						if (bFadeMusic && cMoviePlaying != null && cMoviePlaying.cMusic != null)
							cMoviePlaying.cMusic.Fade(1.0f);
	
					}
					if (bFadeOut)
					{
						bFadeOut = false;
						OnFadeOutEnd();
						if (cFade != null)
							cFade.SetAlpha(1.0f);
						if (bFadeMusic && cMoviePlaying != null && cMoviePlaying.cMusic != null)
							cMoviePlaying.cMusic.Fade(0.0f);
					}		
				}
				else
				{
					if (bFadeIn)
						fFadeProg = 1.0f - (fDeltaTime * 1.0f / fFadeTime);
					if (bFadeOut)
						fFadeProg = (fDeltaTime * 1.0f / fFadeTime);
					if (cFade != null)
						cFade.SetAlpha(fFadeProg);
					if (bFadeMusic && cMoviePlaying != null && cMoviePlaying.cMusic != null)
						cMoviePlaying.cMusic.Fade(1.0f-fFadeProg);
					CallMethodIn(METHOD_UpdateFade, fUpdateTime);
				}
			}
		}
		
		/**
		 * Reads chunk 1642 fields in exactly the order SGSave writes them. A chunk with another ID
		 * is skipped and the fields keep their current values.
		 */
		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[ChromeModule$FadeScene] : SGLoad\n");			
			FileChunk cFC = LoadChunk(cParentFC);
			if (cFC.GetID() == 1642)
			{			
				super.SGLoad(cFC);
				bFade = cFC.LoadBool();
				bFadeIn = cFC.LoadBool();
				bFadeOut = cFC.LoadBool();
				fStartTime = cFC.LoadFloat();
				fFadeTime = cFC.LoadFloat();
				fFadeProg = cFC.LoadFloat();
				fUpdateTime = cFC.LoadFloat();
				bFadeMusic = cFC.LoadBool();
			}
			cFC.delete();
		}
		
		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[ChromeModule$FadeScene] : SGSave\n");
			FileChunk cFC = NewChunk(1642, cParentFC);			
			super.SGSave(cFC);
			cFC.SaveBool(bFade);
			cFC.SaveBool(bFadeIn);
			cFC.SaveBool(bFadeOut);
			cFC.SaveFloat(fStartTime);
			cFC.SaveFloat(fFadeTime);
			cFC.SaveFloat(fFadeProg);
			cFC.SaveFloat(fUpdateTime);
			cFC.SaveBool(bFadeMusic);
			cFC.delete();
		}
	}
	
	/**
	 * Set when the movie's closing fade-out begins. It stops StopMovieFade from starting a second
	 * fade-out, tells MovieState.OnFadeOutEnd to stop the movie, and is reset to false on load.
	 */
	boolean bFadingOutMovie = false;
	
	public class MovieState extends FadeScene
	{	
		boolean bStartAfterFadeOut = false;

		/**
		 * The HUD is blocked from activating when a player exists. The world fades out first if
		 * fWorldFadeOut is set, and the movie starts in OnFadeOutEnd; otherwise the movie starts
		 * at once.
		 */
		public void OnEnter()
		{
			PlayerHUD MainPlayer = (PlayerHUD)GetMainPlayer();
			if( MainPlayer != null )
				MainPlayer.HUD.DisallowActivate();
			if( cMoviePlaying != null )
			{
				if (cMoviePlaying.fWorldFadeOut > 0.0f)
				{	
					bStartAfterFadeOut = true;
					FadeOut(cMoviePlaying.fWorldFadeOut);
				}
				else
					StartMovie();
			}
			
		}

		/**
		 * The world fade-in that follows the end of a movie lands here after cMoviePlaying has
		 * been cleared, returning the module to Idle.
		 */
		public void OnFadeInEnd()
		{
			bInFadeState = false;
			if( cMoviePlaying == null ) SetState("Idle");
		}

		/**
		 * A fade-out ends here in two cases: the world fade before a movie, which starts it, and
		 * the movie's closing fade, which stops it.
		 */
		public void OnFadeOutEnd()
		{
			bInFadeState = false;
			if (bStartAfterFadeOut && cMoviePlaying != null)
			{
				bStartAfterFadeOut = false;
				StartMovie();
			}
			if (bFadingOutMovie)
			{
				StopMovie();
				bFadingOutMovie = false;
			}
		}

		/**
		 * cMoviePlaying is checked again after PlayMovieInternal because it can be cleared by the
		 * time that call returns. The closing fade is scheduled at duration minus fade-out, so a
		 * 30-second movie with a 2-second fade-out starts fading at 28 seconds, after any earlier
		 * schedule is cancelled.
		 */
		void StartMovie()
		{
			if( cMoviePlaying == null ) return;
			float fMovieDuration = PlayMovieInternal();
			if( cMoviePlaying == null ) return;
			FadeInWithMusic(cMoviePlaying.fMovieFadeIn);
			if (cMoviePlaying.fMovieFadeOut > 0.0f)
			{				
				DisableCallMethod("FadeOutMovieBeforeEnd");
				CallMethodIn("FadeOutMovieBeforeEnd", fMovieDuration - cMoviePlaying.fMovieFadeOut);
			}
			bFadingOutMovie = false;
		}

		void FadeOutMovieBeforeEnd()
		{
			bFadingOutMovie = true;
			if (cMoviePlaying.fMovieFadeOut > 0.0f)
				FadeOutWithMusic(cMoviePlaying.fMovieFadeOut);
		}

		/**
		 * Does nothing but cancel the scheduled fade-out while a save game is loading.
		 * cMoviePlaying is read before the module's OnEndMovie clears it. With an end action, the
		 * state goes to Idle, the mission end is invoked, and the screen is forced black.
		 */
		public void OnEndMovie()
		{			
			DisableCallMethod("FadeOutMovieBeforeEnd");
			if (bLoadingSG) return;
			if( cMovieEndAction == null)
			{
				if (cMoviePlaying.bForceBlackOnEnd)
				{
					ChromeModule.this.OnEndMovie();
					SetState("Idle");
					FadeForceBlack();
					return;
				} 
				else
				{
					FadeIn(cMoviePlaying.fWorldFadeIn);
				}
			}
			ChromeModule.this.OnEndMovie();
			if( cMovieEndAction != null)
			{
				SetState("Idle");
				cMovieEndAction.InvokeMissionEnd();
				cMovieEndAction = null;
				FadeForceBlack();
			}											
		}
		
		/**
		 * MovieState's data is an outer chunk 1642 holding FadeScene's own chunk 1642, followed by
		 * bStartAfterFadeOut, and SGSave writes it in that order.
		 */
		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[ChromeModule$MovieState] : SGLoad\n");			
			FileChunk cFC = LoadChunk(cParentFC);
			if (cFC.GetID() == 1642)
			{			
				super.SGLoad(cFC);
				bStartAfterFadeOut = cFC.LoadBool();
			}
			cFC.delete();
		}
		
		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[ChromeModule$MovieState] : SGSave\n");			
			FileChunk cFC = NewChunk(1642, cParentFC);			
			super.SGSave(cFC);
			cFC.SaveBool(bStartAfterFadeOut);
			cFC.delete();
		}
		
		public void SGUpdate()
		{
			FileChunk.Log("[ChromeModule$MovieState] : SGUpdate\n");
		}
	}
	
	/**
	 * Resting state after movies and info screens; it adds no behaviour.
	 */
	public class Idle extends State
	{
		
	}

	ControlObject GetMainPlayerSpeaker()
	{
		if( GetMainPlayer() != null )
			return GetMainPlayer().GetSpeaker();
		return null;
	}
	
	Camera GetActiveViewCamera()
	{
		return GetViewCamera( iViewID );
	}
	
	/**
	 * A single static vector shared by every call. GetCameraDistanceVector returns this same
	 * object and overwrites it each time, so callers must copy the result before the next call.
	 */
	static Vector l_vCameraDistance = new Vector();
	
	/**
	 * Returns the main view camera's position minus vPos. The main view must already have a
	 * camera.
	 */
	Vector GetCameraDistanceVector( Vector vPos )
	{
		Camera cCamera = GetViewCamera( iViewID );
		cCamera.GetPosition( l_vCameraDistance );
		l_vCameraDistance.Sub( vPos );
		return l_vCameraDistance;
	}

	float GetCameraDistance( Vector vPos )
	{
		return GetCameraDistanceVector( vPos ).Len();
	}

	/**
	 * Squared length, which avoids the square root when only comparing distances.
	 */
	float GetCameraDistance2( Vector vPos )
	{
		return GetCameraDistanceVector( vPos ).Len2();
	}
	
	/**
	 * Environment 2 marks the player as underwater, and logs an error when there is no player.
	 * Every other value clears the underwater flag.
	 */
	void OnCameraEnvironmentChange( int iEnv )
	{
		super.OnCameraEnvironmentChange( iEnv );
		if( iEnv == 2 ) 
		{
			if( GetMainPlayer() != null )
				GetMainPlayer().SetUnderWater( true );
			else 
				Tools.CrashLogError("Camera underwater, but no player");
		} else
		if( iEnv == 1 ) 
		{
			if( GetMainPlayer() != null )
				GetMainPlayer().SetUnderWater( false );
		} else 
		{
			if( GetMainPlayer() != null )
				GetMainPlayer().SetUnderWater( false );
		}	
	}
	
	/**
	 * -1 means fog is not currently disabled. Otherwise it holds the fog type to restore: with
	 * type 3, DisableFog stores 3 and sets 0, and EnableFog sets 3 back and resets this to -1.
	 * Repeated DisableFog calls keep the first stored type.
	 */
	protected int m_nFogTypeBeforeDisable = -1; // do tymczasowego wylaczania fogu
	
	public void DisableFog() { if( m_nFogTypeBeforeDisable == -1 && FogGetType() != 0 ) { m_nFogTypeBeforeDisable = FogGetType(); FogSetType( 0 ); } }
	public void EnableFog()  { if( m_nFogTypeBeforeDisable != -1 && FogGetType() == 0 ) { FogSetType(m_nFogTypeBeforeDisable); m_nFogTypeBeforeDisable = -1; } }

	/**
	 * Loaded from the save, and applied by SGUpdate through a deferred portal activation or
	 * deactivation.
	 */
	boolean bActivatePortalSystem = false;
		
	/**
	 * Reads chunk 1001 in exactly the order SGSaveChunk writes it, so the two methods must change
	 * together. The fog type is stored twice and read twice, and the second read is the one that
	 * remains.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[ChromeModule.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1001)
		{
			super.SGLoadChunk(cFC);
			if (cFade != null) cFade.SetAlpha(0.0f);
			
			bFilmViewActive = cFC.LoadBool();
			
			bMoviePlaying = cFC.LoadBool();
			m_ObjectivesManager.SGLoadChunk(cFC);
			
		
			bActivatePortalSystem = cFC.LoadBool();
			
			
			cMoviePlaying = (Movie)cFC.LoadObjectRef();
			
			m_nFogTypeBeforeDisable = cFC.LoadInt();
			bBlockMovieBreak = cFC.LoadBool();

			GameObject[] aObjs = GetObjectsFromClassModule("SoundEmitter", this);
			boolean bHasEmitters = cFC.LoadBool();
			if(bHasEmitters != (aObjs != null))
				CrashLog("ERROR !!! Number of SoundEmitters is diffrent form that saved in file !!!\n");
			// Saved enable flags are applied by index, so this relies on GetObjectsFromClassModule
			// returning the emitters in the same order as when the game was saved. A count
			// mismatch is only logged.
			if(aObjs != null)
			{
				int nCount = cFC.LoadInt();;
				if(nCount != aObjs.length)
					CrashLog("ERROR !!! Number of SoundEmitters is diffrent form that saved in file !!!\n");

				for( int i=0; i<aObjs.length; i++ )
				{
					if( cFC.LoadBool() )
						((SoundEmitter)aObjs[i]).Enable();						
					else
						((SoundEmitter)aObjs[i]).Disable();						
				}
			}
			
			
			m_nFogTypeBeforeDisable = cFC.LoadInt();

			NativeSGLoadInteractionMap( cFC );
			cMovieEndAction = (act_MovieEnd)cFC.LoadObjectRef();
			
			cFC.LoadBool(); // saved fading-out flag, always reset on load
			bFadingOutMovie = false;
			
			m_bWaterEnabled = cFC.LoadBool();
			
			bInFadeState = cFC.LoadBool();				

		}
		cFC.delete();
	}


	/**
	 * Scheduled from SGUpdate 0.5 seconds after loading. Null entries in the object list are
	 * skipped.
	 */
	public void SGReinitializeSoundEmitters()
	{
		GameObject[] aObjs = GetObjectsFromClassModule("SoundEmitter", this);
		if( aObjs != null )
		for( int i=0; i<aObjs.length; i++ )  
		{
			if( aObjs[i] == null ) continue;
			((SoundEmitter)aObjs[i]).Reinitialize();			
		}
	}

	
	/**
	 * The portal state is queried live from the main view instead of taken from a field. The
	 * SoundEmitter block is a presence flag, then a count, then one enable flag per emitter.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[ChromeModule.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1001, cFCParent);
		super.SGSaveChunk(cFC);
		
		cFC.SaveBool(bFilmViewActive);	
		cFC.SaveBool(bMoviePlaying);	
		m_ObjectivesManager.SGSaveChunk(cFC);
		
		boolean bPortalActive = IsPortalSystemActive(iViewID);
		cFC.SaveBool( bPortalActive );	
		cFC.SaveObjectRef(cMoviePlaying);
		if( cMoviePlaying == null && IsMoviePlaying() ) CrashLog("[ChromeModule] cMoviePlaying==null and some movie playing!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n");
		
		cFC.SaveInt(m_nFogTypeBeforeDisable);

		cFC.SaveBool(bBlockMovieBreak);	
		
		GameObject[] aObjs = GetObjectsFromClassModule("SoundEmitter", this);
		cFC.SaveBool(aObjs != null);
		if(aObjs != null)
		{
			cFC.SaveInt(aObjs.length);
			for( int i=0; i<aObjs.length; i++ )  
				cFC.SaveBool(((SoundEmitter)aObjs[i]).IsEnabled());
		}
			
		cFC.SaveInt(m_nFogTypeBeforeDisable);
		
		NativeSGSaveInteractionMap(cFC);
		cFC.SaveObjectRef(cMovieEndAction);		
		cFC.SaveBool(bFadingOutMovie);
		cFC.SaveBool( m_bWaterEnabled );
		cFC.SaveBool( bInFadeState );
		cFC.delete();
	}
	
	/**
	 * Reapplies loaded state that needs the rest of the map: portals, sound emitters after 0.5
	 * seconds, and water. Without a Movie object any engine movie is stopped. If a movie still
	 * plays and the current state's class name is not "MovieState", the state is switched with
	 * SetStateNoEnter so OnEnter does not restart fades or playback.
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[ChromeModule.SGUpdate]\n");
		super.SGUpdate();
		
		if( bActivatePortalSystem )
			CallMethodIn("ActivatePortalSystem", 0.0f ); // w nastepnym przebiegu aby dopiero wlaczyc caly system gdy
		// wszystkie elementy mapy sa juz zaladowane w nastepnym przebiegu
		else
			CallMethodIn("DeactivatePortalSystem", 0.0f ); 
		
		CallMethodIn("SGReinitializeSoundEmitters", 0.5f );
		
		ToggleWater( m_bWaterEnabled );
		if( cMoviePlaying == null )
		{
			if( IsMoviePlaying() ) CrashLog("[ChromeModule.SGUpdate] cMoviePlaying==null and some movie playing!!!!!!!!\n");
			StopMovie();
		} 
		if( IsMoviePlaying() )
		{
            if( CurrentState != null && !CurrentState.getClass().getName().equals("MovieState") )
            {
				CrashLog("Playing movie and state is not MovieState!\n");
				SetStateNoEnter("MovieState");
            }            
		}                 
	}

	/**
	 * Saved with the module, and reapplied to the main view by ToggleWater in SGUpdate.
	 */
	public boolean m_bWaterEnabled = true;
	
	public void ToggleWater( boolean bWater )
	{
		m_bWaterEnabled = bWater;
		ViewRenderWater(iViewID, m_bWaterEnabled);
	}

	public void LevelLoadedWaitingForSpace()
	{
	}

	/**
	 * Logs an error for modules that are not ChromeModuleSingle, after which the cast throws
	 * ClassCastException.
	 */
	public ChromeModuleSingle GetSingleModule() { 
		if( !(this instanceof ChromeModuleSingle ) ) CrashLog("[ERROR] Trying to make SingleModule from non singlemodule");
		return (ChromeModuleSingle)this; 
	}

}
