/*
 * Runs the game's menus and level loading. OnCreate builds fonts, cursor, progress bar and
 * background, and then moves between three states with SetState: MenuState, LoadLevel and
 * DuringGame. SetMenu records which window to show next and which one was shown before. On its
 * first frame MenuState frees the old window, builds the new one and may play movies on the 3D
 * scene module before showing it. LoadLevel loads a level or a savegame and waits for Space, and
 * DuringGame hands control to the level module. When the menu comes back, ActiveLevelReturnValue
 * picks the next screen. Menu music is tracked by one wave id, where 0 means nothing is playing.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

// *****************************************************************************
// CMenuModule
// *****************************************************************************
public class ChromeMenuModule extends Module
{
	static String 			_QUICKSAVELOAD_FILE			 	= "save/quick.sav";  


	/**
	 * Static switch read by StartMenuMusicMissionEnd: true plays the game-end track, false the
	 * mission-victory track.
	 */
	static boolean 			bGameEnd 						= false;
	boolean 				bDemo 							= false;
	/**
	 * Static; when true, the first Space on a single-player loading screen shows the key
	 * definitions, and a second Space starts the level.
	 */
	static boolean 			sm_bShowKeysAfterLoading		= false;	
	boolean 				m_bAllMissions 					= false;
	
	static String			SoundHighlight					=  "Data/Sounds/Menu/bong";
	static String			SoundButtonClicked				=  "Data/Sounds/Menu/Out_gren";

	/**
	 * Read by DuringGame.OnActivate to choose where to go after leaving a level, and by
	 * LoopMenuMusic, where 2 replays the mission-end theme. ShutdownGame sets it to -1, which
	 * matches no case.
	 */
	int						ActiveLevelReturnValue			= 0;

	/**
	 * The one window currently shown. MenuState.InitializeState replaces it, and RemoveCurMenu
	 * frees it and sets it to null.
	 */
	ChromeMenuWindow 				Menu					= null;
	/**
	 * A single shared yes/no dialog, lent to one window at a time through its owner field by
	 * GetYesNoDlg and ReleaseYesNoDlg.
	 */
	MenuYesNoDialog					m_cYesNoDlg				= null;
	/**
	 * Static; while it is null every movie step is skipped and windows are shown at once.
	 */
	static Chrome3DSceneModule		m_c3DSceneModule		= null;
	/**
	 * While true, OnLoadingProgress ignores progress updates.
	 */
	boolean							m_bLoadinfScene3D		= false;
	
	/**
	 * Set by MenuState.InitializeState to true when the old window's out-movie is played;
	 * MovieToCurMenu then allows the new window's in-movie.
	 */
	boolean							m_bFilmOutPlayed		= true;
	/**
	 * Whether the window just replaced was ChromeMainMenu; this also lets MovieToCurMenu play an
	 * in-movie.
	 */
	boolean							m_bLastWasMainMenu		= true;


	/**
	 * Static cursor, created in OnCreate and deleted in OnDestroy; many methods call it without a
	 * null check.
	 */
	static CursorChrome					cCursor;

	boolean 					bInGameMenuAct 					= false; // MENU IN_GAME
	boolean 					bMenuNetInGame 					= false; // MENU_NET

	/**
	 * OnDeactivate asks this before it clears both flags, to choose which sound environment to
	 * restore.
	 */
	boolean IsInGame()
	{
		if( bInGameMenuAct || bMenuNetInGame )
			return true;
		else
			return false;
	}

	/**
	 * The loaded level module, or null when no level is loaded; DeleteActiveLevelModule frees it.
	 */
	ChromeModule						ActiveLevelModule				= null;
	ChromeMenuBackground 				cMenuBackground 				= null;
	/**
	 * Describes the level sequence. NewGame replaces it, LevelFinished advances it, and LoadLevel
	 * uses it to load the current level.
	 */
	GameInitInfo				cGameInitInfo					= null;
	/**
	 * Name of the window shown before the latest SetMenu call, or null if there was none.
	 */
	String						sMenuBackName					= "";
	/**
	 * When not null, the next LoadLevel state restores this savegame; it is cleared after a
	 * successful load.
	 */
	String 						sSaveGameName 					= null;
	Sprite	   					cProgressBar					= null;
	int		   					nProgressTexture				= 0;
	/**
	 * Full bar width in pixels; OnLoadingProgress multiplies it by the progress fraction, and
	 * ShowProgress resets it to the screen width plus 20.
	 */
	int		   					nProgressSizeX					= 220;
	int		   					nProgressSizeY					= 8;
	String       				sProgressTexture				= "CH_M_Scrollbar.png";
	/**
	 * 0 means no menu music is playing. Each Start method plays only when it is 0, so repeated
	 * calls never stack tracks.
	 */
	int 						nMusicID						= 0;
	/**
	 * Sound environment returned by SetSoundEnvironment on activation; OnDeactivate restores it
	 * only when going back into a game.
	 */
	int							nEAXEnv							= 0;
	
	/**
	 * Volume is applied only when PlayWave returned a non-zero id.
	 */
	void StartMenuMusic()
	{
		if( nMusicID == 0 )
		{
			nMusicID = PlayWave( "Data/Sounds/music/menu_themeM.ogg" );
			if( nMusicID != 0 )
				SetWaveVolume( nMusicID, Music.fMusicVolume );
		}
	}

	void StartMenuMusicCredits()
	{
		if( nMusicID == 0 )
		{
			// The track name comes from the text table, so the credits music is chosen by that
			// entry.
			String sMusic = Text.Get("&MUSIC_END_GAME&");
			nMusicID = PlayWave( sMusic );
			
			if( nMusicID != 0 )
				SetWaveVolume( nMusicID, Music.fMusicVolume );
		}
	}
	void StartMenuMusicMissionEnd()
	{
		if( nMusicID == 0 )
		{
			// w zaleznosci od tego, czy koniec gry czy tylko misji, odpowiednia muzyka
			if(bGameEnd)
				nMusicID = PlayWave( "Data/Sounds/music/win_end.ogg" );
			else
				nMusicID = PlayWave( "Data/Sounds/music/vic_themeM.ogg" );
			if( nMusicID != 0 )
				SetWaveVolume( nMusicID, Music.fMusicVolume );
		}		
	}
	/**
	 * Plays the same theme as StartMenuMusic, with the same guard against a track already playing.
	 */
	void StartMenuMusicBriefing()
	{
		if( nMusicID == 0 )
		{
			nMusicID = PlayWave( "Data/Sounds/music/menu_themeM.ogg" );
			if( nMusicID != 0 )
				SetWaveVolume( nMusicID, Music.fMusicVolume );
		}		
	}
	
	/**
	 * Reads a list of file names and logs each name with the duration of the matching file under
	 * the same folder. The loop ends at end of file or at the first empty line. An IOException is
	 * only logged.
	 */
	void OGGTEST()
	{
		BufferedReader cReader = null;
		String sNameFile = "Data/Sounds/others/" + "list.txt";
		String sBuffer   = new String();
			 	
		try
		{
			cReader = new BufferedReader(new FileReader(sNameFile));
			if( cReader != null )
			{
				do
				{
					sBuffer = cReader.readLine();
					float fLen = GetWaveDuration(  "Data/Sounds/others/"+sBuffer);
					
					CrashLog(sBuffer + " "+fLen +"\r\n");
				}while(sBuffer != null && sBuffer.length() != 0 );	
			}
			cReader.close();
			cReader = null;
			
		}catch( IOException e )
		{
			GameObject.LogD("ERROR "+ this+" "+e.getMessage()+"\n");
		}
	}
	
	/**
	 * Music.UpdateVolume refreshes fMusicVolume, which is then applied. If no track is playing,
	 * menu music is started instead, so this call also resumes music.
	 */
	void UpdateMenuMusicVolume()
	{
		Music.UpdateVolume();
		
		if( nMusicID != 0 )		
			SetWaveVolume( nMusicID, Music.fMusicVolume );					
		else						
			StartMenuMusic();
		
	}
		
	/**
	 * Returns whether a track was stopped. ShutdownGame uses this to restart menu music only if it
	 * had been playing.
	 */
	boolean StopMenuMusic()
	{
		if( nMusicID != 0 )
		{
			StopWave( nMusicID );
			nMusicID = 0;	
			return true;
		}else
			return false;
		
	}
	
	/**
	 * Fade state, armed by FadeOutMusic and read on every MenuState frame by FadeMenuMusic.
	 */
	boolean bFadeOutMusic			   = false;
	float	fMusicFade				   = 1.0f;
	float   fMusicFadeTime			   = 0.5f; // default 0.5 sec
	float	fMusicFadeStartTime		   = 0;
	
	/**
	 * Records only the start time and length of the fade; the volume changes later in
	 * FadeMenuMusic. Nothing is heard if no track is playing, because FadeMenuMusic checks
	 * nMusicID.
	 */
	public void FadeOutMusic( float fTime )
	{
		fMusicFadeStartTime = GetTime();
		fMusicFadeTime		= fTime;
		fMusicFade			= 1.0f;
		bFadeOutMusic		= true;
	}
	
	/**
	 * Restarts a track that has finished. After a mission end (return value 2) the victory track
	 * is chosen again; otherwise the menu theme loops.
	 */
	void LoopMenuMusic()
	{
		if( nMusicID != 0 && !IsPlayingWave( nMusicID ) )
        {
			if ( ActiveLevelReturnValue == 2 )
			{
				StopWave( nMusicID );
				nMusicID = 0;
				StartMenuMusicMissionEnd();
	        }	
	
			else
			{  
				StopWave( nMusicID );
		        nMusicID = PlayWave( "Data/Sounds/music/menu_themeM.ogg" );
		        SetWaveVolume( nMusicID, Music.fMusicVolume );        
			}
        }
	}
	
	/**
	 * Clearing bFadeOutMusic stops FadeMenuMusic from touching the volume on later frames once the
	 * track is gone.
	 */
	public void MusicFadeForceStop()
	{
		fMusicFade			= 0.0f;
		bFadeOutMusic		= false;
		StopMenuMusic();
	}
	
	/**
	 * Linear fade from full music volume to zero over fMusicFadeTime seconds, after which the
	 * track is stopped.
	 */
	void FadeMenuMusic()
	{
		if( nMusicID != 0 && bFadeOutMusic )
        {
			float fInterval = GetTime() - fMusicFadeStartTime;
	        // Example: volume 0.8, fade time 0.5 s and 0.25 s elapsed give 0.8*0.25/0.5 = 0.4, so
	        // the track plays at 0.8-0.4 = 0.4.
	        float fCurrVolume = Music.fMusicVolume * fInterval / fMusicFadeTime;  
	        if( fInterval > fMusicFadeTime )
	        	MusicFadeForceStop();
	        else
	        	SetWaveVolume( nMusicID, Music.fMusicVolume - fCurrVolume );				
        }
	}

	// *********************************************************************
	// Callbacks
	// *********************************************************************
	void OnCreate()
	{
		// Fonts must be loaded before PleaseWait, because that sprite uses the "Verdana36" font.
		// ForceRender shows the wait screen while the rest is built.
		TimerStart();
		
		fonts = new ChromeFonts();
		fonts.Init( this ); 
		((ChromeFonts)fonts).LoadFonts();
		PleaseWait();
		ForceRender();
		
		// Input is registered here and removed in OnDeactivate; DuringGame.OnActivate registers it
		// again.
		RegisterKeyRequest();
		RegisterMouseButtonRequest();
				
		InitGrid( 70000, 10000, 70000 );

		// The cursor starts hidden; SetMenu shows it for ordinary menu windows.
		cCursor 		= (CursorChrome)CreateObject( "CursorChrome" );
		cCursor.Init( this );
		cCursor.Hide(); 

		ForceRender();

		// In UI editor mode, a full-screen backdrop and the menu editor replace the normal menu
		// setup.
		if (ChromeGameRunInfo.s_bUIEditor == false)
		{
    		if( FontTest._ON == false )
    		    SetMenu( "ChromeMainMenu" );
    		else
    		{
    			FontTest cSprite = (FontTest)CreateObject( "FontTest" );//test ! tylko do informacji co tam widac ! bez sterowania !
    			AddSprite( cSprite ); 				
    		}
    		
			cCursor.Hide();
		
			ForceRender();
	
			
			// The progress bar starts hidden with zero width. ShowProgress places it, and
			// OnLoadingProgress widens it.
			cProgressBar = (Sprite)CreateObject("Sprite"); 			
			AddSprite( cProgressBar );
			nProgressTexture = cProgressBar.AddTexture( sProgressTexture );
			cProgressBar.SetTexture( nProgressTexture, new Rect( 0, 0, 1, 1 ) );
			cProgressBar.MoveTop();
			cProgressBar.Hide();
			cProgressBar.SetSize( new Vector(0, nProgressSizeY, 0) );
			
					
			// The background is created hidden; ReloadBackground or ShutdownGame shows it.
			LoadBackground();
			
			Music.UpdateVolume();
		} else {
			
    		Sprite cBkg = (Sprite)CreateObject("Sprite");
    		cBkg.SetSize( new Vector( GetScreenWidth(), GetScreenHeight(), 0 ) );			
    		cBkg.SetTexture( cBkg.AddTexture("er_t_blue.png"), new Rect( 0.f, 0.f, 1.f, 1.f ) );
    		AddSprite( cBkg );
    		cBkg.Show();
			
			MenuEditorApp m_cEditorApp = new MenuEditorApp();
			m_cEditorApp.Run();
			m_cEditorApp.SetModule(this);
		}

	}
	
	/**
	 * Height scales with a 768-pixel reference: on a 1080-pixel screen (int)(15*1080/768) = 21.
	 * The bar sits on the bottom edge with zero width until progress arrives.
	 */
	void ShowProgress()
	{
		nProgressSizeY = (int)(15f*(GetScreenHeight()/768.0f));
		cProgressBar.SetPos( new Vector(0, GetScreenHeight()-nProgressSizeY, 0) );
		nProgressSizeX = GetScreenWidth()+20;
		cProgressBar.SetSize( new Vector(0, nProgressSizeY, 0) );
		cProgressBar.Show();
	}
	
	Sprite m_cPleaseWait = null;
	int m_nPleaseWaitTex = 0;
	
	/**
	 * A full-screen black sprite with centred text, drawn at once. It stays until RemovePleaseWait
	 * runs in OnActivate outside a game.
	 */
	void PleaseWait()
	{
		m_cPleaseWait = (Sprite)CreateObject("Sprite");
		AddSprite( m_cPleaseWait );
		m_cPleaseWait.SetSize( new Vector(GetScreenWidth(), GetScreenHeight(), 0) );
		m_cPleaseWait.Show();
		m_cPleaseWait.SetFont( fonts.GetProperFont( "Verdana36" ) );
		m_cPleaseWait.SetTextPosFlags( ESpriteText.CENTER );
		m_cPleaseWait.DisplayText( Text.Get("&MENU_MAIN_PLEASE_WAIT&") );
		m_nPleaseWaitTex = m_cPleaseWait.AddTexture( "er_t_black.png" );
	    m_cPleaseWait.SetTexture( m_nPleaseWaitTex, new Rect( 0, 0, 1, 1 ) );
		m_cPleaseWait.MoveTop();
		ForceRender();
	}
	
	/**
	 * Does nothing on later calls, because the field is set to null.
	 */
	void RemovePleaseWait()
	{
		if( m_cPleaseWait != null )
		{
			m_cPleaseWait.ReleaseTexture( m_nPleaseWaitTex );
			RemoveSprite( m_cPleaseWait );
			m_cPleaseWait.delete();
			m_cPleaseWait = null;
		}
	}

	/**
	 * Frees everything built in OnCreate plus the current window and dialog. cCursor is used
	 * without a check, so OnCreate must have run.
	 */
	void OnDestroy()
	{
		cCursor.delete();
		cCursor = null;
		if( cProgressBar != null )
		{
			cProgressBar.delete();
			cProgressBar = null;
		}
		RemoveCurMenu();
		RemoveYesNoDlg();
	}

	void OnActivate()	
	{
		// Pairs with MenuCallPostOnDeactivate in OnDeactivate.
		MethodCaller.cThis.DisableMenuCallPostOnDeactivate();
		// Keeps the current environment so that OnDeactivate can restore it when going back into a
		// game.
		nEAXEnv = SetSoundEnvironment( 0, 0 );
		
		// The 3D scene, wait-screen removal and music start only when the menu is not opened from
		// inside a game.
		if( !bInGameMenuAct && !bMenuNetInGame )
		{
			ForceRender();
			LoadScene3D();
			RemovePleaseWait();
			StartMenuMusic();
		}
		
		// The dialog is created once and reused; GetYesNoDlg also creates it if it is missing.
		if( m_cYesNoDlg == null )
			m_cYesNoDlg = (MenuYesNoDialog) CreateObject( "MenuYesNoDialog" );		
	}

	/**
	 * Both flags are cleared last, after IsInGame has chosen the sound environment.
	 */
	void OnDeactivate()
	{
	    UnregisterKeyRequest();
	    UnregisterMouseButtonRequest();
	    if( IsInGame() )
	    	SetSoundEnvironment( nEAXEnv, 0 );
	    else
	    	SetSoundEnvironment( 0, 0 );
	    MethodCaller.cThis.MenuCallPostOnDeactivate( this );
	    bMenuNetInGame = false;		
		bInGameMenuAct = false;
	}

	void RemoveYesNoDlg()
	{
		if( m_cYesNoDlg != null )
		{
			m_cYesNoDlg.Remove();
			RemoveSprite( m_cYesNoDlg );
			m_cYesNoDlg.delete();
			m_cYesNoDlg = null;
		}
	}	
	
	/**
	 * Frees the background, dialog and window, the resources held while the menu is shown.
	 */
	void PostOnDeactivate()
	{
		RemoveBackground();
	    RemoveYesNoDlg();
	    RemoveCurMenu();
	}
	
	/**
	 * If the dialog is owned by the window being freed, that window releases it first. Otherwise
	 * GetYesNoDlg would keep refusing it, since it returns null while an owner is set.
	 */
	void RemoveCurMenu()
	{
		if( Menu != null )
		{
			if( m_cYesNoDlg != null && m_cYesNoDlg.GetOwner() == Menu )
				Menu.ReleaseYesNoDialog();
			RemoveSprite(Menu);
			Menu.Remove();
			Menu.delete();
			Menu = null;
		}
	}

	/**
	 * Fonts are reloaded at once. Rebuilding the background and dropping the dialog are deferred
	 * to frame end by method name; the dialog is created again on demand.
	 */
	void OnChangeResolution()
	{
		((ChromeFonts)fonts).LoadFonts();
		if( m_c3DSceneModule != null )
			m_c3DSceneModule.OnChangeResolution();
		CallOnFrameEnd("ReloadBackground");
		CallOnFrameEnd("RemoveYesNoDlg");
	}

	// *********************************************************************
	// Main Menu 3D Scene and background
	// *********************************************************************		
	void RemoveBackground()
	{
		// Leaves the field null, so LoadBackground will create a new one.
		if( cMenuBackground != null )
		{
			cMenuBackground.Remove();
			RemoveSprite( cMenuBackground );
			cMenuBackground.delete();
			cMenuBackground = null;
		}
	}
	
	void LoadBackground()
	{	
		// Creates the background only if none exists, so the many callers may call it freely.
		if( cMenuBackground == null )
		{
			cMenuBackground  = (ChromeMenuBackground) CreateObject( "ChromeMenuBackground" ); 
			cMenuBackground.Hide();
		}
	}
	
	void ReloadBackground()
	{
		RemoveBackground(); 
		LoadBackground();
		if( cMenuBackground != null ) 
			cMenuBackground.Show();
	}		

	/**
	 * The argument is used as a fraction: 0.5 with a full width of 1300 gives a 650-pixel bar.
	 * Each update forces a render, so progress shows during blocking loads.
	 */
	public void OnLoadingProgress( float fPercent )
	{
		if( m_bLoadinfScene3D )
			return;
		
		float fSizeX= fPercent*nProgressSizeX;
		cProgressBar.SetSize( new Vector(fSizeX, nProgressSizeY, 0) );
		
		ForceRender();		
	}	
	
	// *********************************************************************
	// State: Menu
	// *********************************************************************	
	ChromeCreditsMenu m_cCredits = null;
	
	void ExitMenuGame()
	{
		// The full game exits. Any demo build shows the credits window instead and clears the
		// cursor texture.
		if(!ChromeModuleSingle._bCDActionDemo && !ChromeModuleSingle._bPrologDemo && !ChromeModule._bMultiplayerDemo)
		{
			Game.ExitGame();
		}else
		{
			SetMenu("ChromeCreditsMenu");
			cCursor.cursorTex.SetNoTexture();
		}
	}
	
	/**
	 * Class name that SetMenuWindow will create on the next MenuState initialisation; null means
	 * no new window.
	 */
	String sMenuWindowName = null;
	
	/**
	 * When the current state is LoadLevel, which extends MenuState, asking for the loading screen
	 * leaves the state unchanged and only records the name. A state is entered only if none is
	 * active. Summary and briefing hide the cursor; other windows load the background and show it.
	 */
	public void SetMenu( String sTargetMenu )
	{
		if( sTargetMenu.equalsIgnoreCase("ChromeLoadingScreen") )
		{
			if( CurrentState == null )
				SetState("MenuState");	
		}else
		{
			if( sTargetMenu.equalsIgnoreCase("ChromeMenuMissionSummary") || sTargetMenu.equalsIgnoreCase("ChromeMenuBriefing") )
			{
				cCursor.Hide();
			}else
			{
				LoadBackground();
				cCursor.Show();
			}
			SetState("MenuState");	
		}
		((MenuState)CurrentState).vParams = null;
		
		// Keeps the outgoing name as the back target; for example, going from ChromeMainMenu to
		// another window leaves sMenuBackName as "ChromeMainMenu".
		if ( sMenuWindowName != null )
        {
            sMenuBackName = new String ( sMenuWindowName );
        }
        else
        {
            sMenuBackName = null;
        }

		sMenuWindowName	  = new String ( sTargetMenu );
	}
	
	/**
	 * Unlike the one-argument version, this always enters MenuState, even for the loading screen.
	 * The parameters reach the new window through SetMenuWindow.
	 */
	public void SetMenu( String sTargetMenu, java.util.Vector vParams )
	{
		if( !sTargetMenu.equalsIgnoreCase("ChromeLoadingScreen") && !sTargetMenu.equalsIgnoreCase("ChromeMenuMissionSummary") && !sTargetMenu.equalsIgnoreCase("ChromeMenuBriefing") )
		{
			LoadBackground();
			cCursor.Show();
		}
		
		SetState("MenuState");
		((MenuState)CurrentState).vParams = vParams;
		
		if ( sMenuWindowName != null )
        {
            sMenuBackName = new String ( sMenuWindowName );
        }
        else
        {
            sMenuBackName = null;
        }
		
		sMenuWindowName	  = new String ( sTargetMenu );
	}
	
	/**
	 * Switches state and target window without touching the cursor, background, parameters or
	 * sMenuBackName.
	 */
	public void SetMenuUnnoticed( String sTargetMenu )
	{
		SetState("MenuState");	
		sMenuWindowName	  = new String ( sTargetMenu );
	}
	
	// *********************************************************************
	// Menu Dialog Create/Destroy
	// *********************************************************************	
	MenuYesNoDialog GetYesNoDlg( ChromeMenuWindow cInterface ) 
	{ 
		// Lends the shared dialog to the caller by setting it as owner. If another window already
		// owns it, a warning is logged and null is returned, so callers must check for null and
		// later call ReleaseYesNoDlg.
		if( m_cYesNoDlg == null )
			m_cYesNoDlg = (MenuYesNoDialog) CreateObject( "MenuYesNoDialog" ); 
		
		if( m_cYesNoDlg.GetOwner() != null )
		{
			Tools.CrashLogWarning( "obiekt MenuYesNoDialog jest juz zajety przez "+m_cYesNoDlg.GetOwner() );
			return null;
		}
		
		m_cYesNoDlg.SetOwner( cInterface );
		return m_cYesNoDlg; 		
	}
	
	/**
	 * Only the current owner can release the dialog; any other caller is logged and the owner is
	 * kept. The dialog must already exist.
	 */
	void ReleaseYesNoDlg( ChromeMenuWindow cInterface ) 
	{
		if( cInterface != m_cYesNoDlg.GetOwner() )
		{
			Tools.CrashLogWarning( ""+cInterface+" probuje zwolnic m_cYesNoDlg, a jest on zajety przez "+m_cYesNoDlg.GetOwner() );
		}else
		{
			m_cYesNoDlg.SetOwner( null );
		}
	}
		
	// *********************************************************************
	// Menu Window Create/Destroy
	// *********************************************************************	
	
	void SetMenuWindow( String sMenuClassName )
	{
		// The window is created from its class name. Parameters are applied before Init, the
		// window is placed on top with the cursor above it, and it stays hidden until ShowCurMenu.
		Menu = (ChromeMenuWindow)CreateObject( sMenuClassName );
		if( ((MenuState)CurrentState).vParams!= null) 
			Menu.SetParams( ((MenuState)CurrentState).vParams );
		Menu.SetModule( this );
		Menu.Init( null );
		Menu.MoveTop();
		cCursor.MoveTop();
		Menu.Hide();		
	}

	/**
	 * Pairs with UnfreezeAllMeshObjects: both visit every object of class MeshObject.
	 */
	void FreezeAllMeshObjects()
	{
		GameObject[] aObjs = GetObjectsFromClass( "MeshObject" );
		for( int i=0; i<aObjs.length; i++ )
		{
			GameObject cObj = aObjs[i];
			cObj.FreezeCallMethods();
		}
	}

	void UnfreezeAllMeshObjects()
	{
		GameObject[] aObjs = GetObjectsFromClass( "MeshObject" );
		for( int i=0; i<aObjs.length; i++ )
			aObjs[i].UnfreezeCallMethods();
	}

	/**
	 * The new window is built on the first frame after entering the state, not in OnEnter. Every
	 * frame then loops and fades the menu music.
	 */
	public class MenuState extends State
	{
		boolean bInitilized = false;
		/**
		 * Set by SetMenu right after SetState and read by SetMenuWindow.
		 */
		java.util.Vector vParams = null;
		
		public void OnEnter()
		{
			// Reset so the next OnFrame rebuilds the window.
			bInitilized = false;
		}
		
		public void OnFrame()
		{
			if( !bInitilized )
			{
				bInitilized = true;
				InitializeState();
			}
			LoopMenuMusic();
			FadeMenuMusic();
		}
		
		/**
		 * Keeps the old window's out-movie before freeing it, then builds the new window. It plays
		 * that out-movie with MovieToCurMenu as callback, or calls MovieToCurMenu directly.
		 */
		public void InitializeState()
		{
		    int nReturnMovie = -1;
		    
			if( Menu!= null )
			{
                m_bLastWasMainMenu  = Menu instanceof ChromeMainMenu;
                nReturnMovie        = Menu.nMovieOut;
				Menu.Hide();
				RemoveCurMenu();
			}
	
			if( sMenuWindowName != null )
                SetMenuWindow( sMenuWindowName );

            if( Menu != null )
            {
                // The out-movie plays only if a scene module exists, the old window had one, and
                // the new window has an in-movie or is the main menu.
                if( m_c3DSceneModule != null && nReturnMovie != -1 && ((Menu.nMovieIn != -1) || Menu instanceof ChromeMainMenu ) )
                {
                    m_bFilmOutPlayed = true;
                    m_c3DSceneModule.PlayMovie( nReturnMovie, ChromeMenuModule.this, "MovieToCurMenu" );
                }else
                {
                    m_bFilmOutPlayed = false;
                    MovieToCurMenu();
                }
            }
		}
		
		/**
		 * Only key presses are handled, since releases return at once. The briefing and the
		 * summary each react to Space alone.
		 */
		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
			if( bKeyState == false )
				return;
			
			if( Menu != null && (Menu instanceof ChromeMenuBriefing ) )
			{
				// na jaki przycisk reagujemy?
				// Space
				if( (nKeyCode==57) )
				{
					UnregisterKeyRequest();
					((ChromeMenuBriefing) Menu).StartGame();
				}
			}else
			if( Menu != null && (Menu instanceof ChromeMenuMissionSummary ) )
			{
				// na jaki przycisk reagujemy?
				// Space
				if( (nKeyCode==57) )
				{
					UnregisterKeyRequest();
					((ChromeMenuMissionSummary) Menu).NextLevel();
				}
			}else
			{			
				// na jaki przycisk reagujemy?
				// Space, Enter lub mouse click
				if(( nKeyCode==57 || nKeyCode==28 ) && m_c3DSceneModule != null )
				{
					if( m_c3DSceneModule.CanStopMovie() )
						m_c3DSceneModule.CallMethodIn("OnEndMovie", 0 );
				}
				
				if( Menu != null && (Menu instanceof ChromeMainMenu || Menu instanceof InGameMenu) )
				{
					if( bKeyState )
					{
						// Quick load is refused in the network menu and when the game has
						// load/save disabled.
						if (!bMenuNetInGame && nKeyCode==EGameControl.QUICKLOAD)
						{
							if(((ChromeGame)ChromeGame.cSingleton).IsLoadSaveEnabled())
							{
								QuickLoadLastSave();
							}
						}
					}
				}
			}
		}
	
		/**
		 * With a Shift key held and the cheat flag set, a button event with state 0 opens
		 * TestMainMenu. Otherwise such an event ends a movie that allows stopping.
		 */
		public void OnInputMouseButton(int nButton,int nState)
	        {
		    
		    boolean bRShift = GetKeyState(54); // right shift
	            boolean bLShift = GetKeyState(42); // left shift
		    
		    // cheatmenu for main
		    if( nState == 0 && (bRShift || bLShift ) && ChromeGameRunInfo.s_bShowCheatLevelsMenu )
		    {
			SetMenu( "TestMainMenu" );
		    }		
		    
		    else // pokazanie opuszczenia movie po kliknieciu w cokolwiek
		    if( nState == 0 && m_c3DSceneModule != null )
		    {
			if( m_c3DSceneModule.CanStopMovie() )
			    m_c3DSceneModule.CallMethodIn("OnEndMovie", 0 );
		    }
		}
	}
	
	/**
	 * Runs directly or as a movie callback. The in-movie plays only after an out-movie or when
	 * coming from the main menu, and ShowCurMenu runs when it ends.
	 */
	void MovieToCurMenu()
	{
        if( Menu != null )
        {
            if( Menu.nMovieIn != -1 && m_c3DSceneModule != null && ( m_bFilmOutPlayed || m_bLastWasMainMenu ) )
                m_c3DSceneModule.PlayMovie( Menu.nMovieIn, this, "ShowCurMenu" );
            else
                ShowCurMenu();
        }
	}
	
	/**
	 * Final step of a window change: the window becomes visible and its loop movie, if any,
	 * starts.
	 */
	void ShowCurMenu()
	{
		if( Menu != null )
		{
			Menu.Show();
			if( Menu.nMovieLoop != -1 && m_c3DSceneModule != null )
				m_c3DSceneModule.PlayMovieLoop( Menu.nMovieLoop );
		}			
	}

	// *********************************************************************
	// State: LoadLevel
	// *********************************************************************	
	public class LoadLevel extends MenuState
	{
		/**
		 * m_bShowKeys and m_bKeysShown together let key help appear at most once per load, before
		 * the level starts.
		 */
		boolean m_bShowKeys  	= true;
		boolean	m_bKeysShown	= false;
		
		/**
		 * The name is cleared first, so the loading screen gets a null back target. SetMenu leaves
		 * the state as LoadLevel, and super.InitializeState later builds the screen.
		 */
		void MenuLoadLevelBegin()
		{
			StopMenuMusic();
			DeleteScene3D();
			sMenuWindowName	  = null;
			SetMenu( "ChromeLoadingScreen" );
			cCursor.Hide();
		}
		/**
		 * Text fields are filled only when both the description and the screenshot names are set;
		 * otherwise they are cleared to null. The level's own loading background is used if it has
		 * one, else the pre-film background.
		 */
		void MenuLoadLevelDescript()
		{
			String sLevelBack		 		= cGameInitInfo.cLevels.GetCurrent().sDescriptionLevelBackground; 
			String sLevelDescript			= cGameInitInfo.cLevels.GetCurrent().sDescriptionLevel;
			String sLevelDescriptT	 		= cGameInitInfo.cLevels.GetCurrent().sDescriptionTitleLevel;
			String sLevelDescriptO			= cGameInitInfo.cLevels.GetCurrent().sDescriptionObjectivesLevel;
			String sLevelDescriptB			= cGameInitInfo.cLevels.GetCurrent().sDescriptionLevelB;

			if( Menu != null && (Menu instanceof ChromeLoadingScreen ) )
			{
				((ChromeLoadingScreen) Menu).SetLoadingText( Text.Get("&PLEASE_WAIT&") );
				if( sLevelDescript != null && sLevelBack != null )
				{
					((ChromeLoadingScreen) Menu).SetDescriptionB( Text.Get(sLevelDescriptB) );
					((ChromeLoadingScreen) Menu).SetDescriptionObjectives( Text.Get(sLevelDescriptO) );
					((ChromeLoadingScreen) Menu).SetDescription(Text.Get(sLevelDescript) );
					((ChromeLoadingScreen) Menu).SetDescriptionTitle( Text.Get(sLevelDescriptT) );
					((ChromeLoadingScreen) Menu).SetScreenShot( sLevelBack );
				}else
				{
					((ChromeLoadingScreen) Menu).SetDescriptionB( null );
					((ChromeLoadingScreen) Menu).SetDescriptionObjectives( null );
					((ChromeLoadingScreen) Menu).SetDescription(null);
					((ChromeLoadingScreen) Menu).SetDescriptionTitle( null );
					((ChromeLoadingScreen) Menu).SetScreenShot(null);
				}

				LevelContent content =  cGameInitInfo.cLevels.GetCurrent();
                if ( content.sLoadingBackground != null )
                    ((ChromeLoadingScreen) Menu).SetBackground( content.sLoadingBackground, content.vSize, content.rCoords );
                else
                    ((ChromeLoadingScreen) Menu).SetPreFilmBackground( );
			}
			
			ShowProgress();
			cProgressBar.MoveTop();
			ForceRender();
		}
		/**
		 * The bar is reset to zero width so the next load starts empty.
		 */
		void MenuLoadLevelEnd()
		{
			RemoveCurMenu();
			
			cProgressBar.Hide();
			cProgressBar.SetSize( new Vector(0, nProgressSizeY, 0) );
		}
		void LoadSavedGame()
		{
			// NIE UZYWANE
		}
		/**
		 * Order: preload the savegame, prepare and build the loading screen, fill it, load the
		 * level, apply the save, then wait for Space.
		 */
		public void InitializeState()
		{
			boolean bLoadLevel = true;
	
			if( sSaveGameName != null ) // are we going to load a savegame
			{             
				if( cGameInitInfo == null )
					cGameInitInfo = new GameInitInfoSingle();
	
				cSG.PreLoad( sSaveGameName, cGameInitInfo );
				// sprawdzam czy podlaczana mapa jest ta sama co w PreLoad
				// jesli nie, to ustawiamy aktywna mape na tryb wczytania misji
				bLoadLevel = ((GameInitInfoSingle)cGameInitInfo).bLoadLevel;

				// A level must be loaded whenever none is active, whatever PreLoad decided.
				if ( ActiveLevelModule == null )
					bLoadLevel = true;
			}
	
			MenuLoadLevelBegin();
			super.InitializeState();
	
			Module cLoadedModule = null;
	
			try
			{
				MenuLoadLevelDescript();
				
				if( bLoadLevel )
				{
					// The previous level is deleted before the new one loads. A null result is
					// thrown so it reaches the shared error path.
					ShutdownGame();
					cLoadedModule = cGameInitInfo.LoadCurrentLevel( ChromeMenuModule.this );
					if ( cLoadedModule == null )
						throw new Exception();
					ActiveLevelModule = (ChromeModule)cLoadedModule;
				}
	
				if( sSaveGameName != null ) // are we going to load a savegame
				{
					// restore / resume savegame
					if ( ActiveLevelModule instanceof ChromeModuleSingle )
					{
						((ChromeModuleSingle)ActiveLevelModule).sSaveGameName = new String( sSaveGameName );
					}            
	
					// OK Load Save
					cSG.Load( sSaveGameName, ActiveLevelModule );
				}
	
				// Cleared so that a later LoadLevel without a save loads a fresh level.
				sSaveGameName = null;
			}
			catch( Exception e )
			{
				// On any failure the error is logged and the main menu is requested, so the state
				// goes back to MenuState.
				if( cLoadedModule == null )
					CrashLog("[ChromeMenuModule$LoadLevel.InitializeState] Couldn't load level.\n" );
				if( e instanceof ClassCastException )
					CrashLog("[ChromeMenuModule$LoadLevel.InitializeState] Wrong module class.\n" );
				CrashLog("[ChromeMenuModule$LoadLevel.InitializeState] Error:\n" );
				e.printStackTrace(); 
				SetMenu("ChromeMainMenu");
				cCursor.Show();
				return;
			}
	
	
			if( Menu != null && (Menu instanceof ChromeLoadingScreen ) )
				((ChromeLoadingScreen) Menu).SetLoadingText( Text.Get("&PRESS_SPACE_TO_START&") );
	
			ForceRender();
			// Key input is registered again so that Space reaches OnInputKey below.
			RegisterKeyRequest();
			// This runs only after a successful load, so ActiveLevelModule is set here.
			ActiveLevelModule.LevelLoadedWaitingForSpace();
			m_bKeysShown = false;
		}

		/**
		 * Space acts only while the loading screen is shown. It may first show the key help; the
		 * next Space frees the screen and hands control to DuringGame.
		 */
		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
			if( bKeyState == false )
				return;
			
			// Space
			if( nKeyCode == 57 && Menu != null && (Menu instanceof ChromeLoadingScreen ) )
			{
				if( m_bShowKeys && ActiveLevelModule instanceof ChromeModuleSingle && !m_bKeysShown && ChromeMenuModule.sm_bShowKeysAfterLoading )
				{
					ChromeLoadingScreen screen = (ChromeLoadingScreen)Menu;
					screen.ShowKeysDefinitions();
					m_bKeysShown = true;
					return;
				}
				
				UnregisterKeyRequest();
	
				MenuLoadLevelEnd();
	
				SetState( "DuringGame" );
			}
		}
	}
	
	void StartGame()
	{
		// Only switches state; the load itself runs from LoadLevel's first OnFrame.
		SetState( "LoadLevel" );
	}
	
	void NewGame( GameInitInfo gameinit  )
	{
		// Destroys the old init info unless the same object is passed again.
		if( cGameInitInfo != null && cGameInitInfo != gameinit )
			cGameInitInfo.Destroy();
	
		cGameInitInfo = gameinit;
	}
	
	void CancelGame() // wyrzucenie do menu
	{
		// Deferred to frame end, so shutdown does not run in the middle of the current frame.
		CallOnFrameEnd( "ShutdownGameAndShowMenu" );
	}
	
	void LevelFailedCancelGame() // wyrzucenie do menu
	{
		SetMenu( "InGameMenu" );
	}
	
	public void LevelFinished()
	{
		// If another level follows, it is loaded at frame end. Otherwise the full game goes back
		// to the menu and a demo goes to the credits.
		cGameInitInfo.SetNextLevel();
	
		if( cGameInitInfo.cLevels.GetCurrent() != null )
			CallOnFrameEnd( "ShutdownAndLoadLevel" );
		else 
		if(!ChromeModuleSingle._bCDActionDemo && !ChromeModuleSingle._bPrologDemo && !ChromeModule._bMultiplayerDemo)
				{
					CancelGame();	
				}else
				{
					ExitMenuGame();
				}
	}
	
	// *********************************************************************
	// State: DuringGame
	// *********************************************************************	
	public class DuringGame extends State
	{
		public void OnEnter()
		{
			// The level renders in full unless it is a dedicated server; after that the menu
			// module deactivates and its music stops.
			if( ActiveLevelModule != null )
			{
			    if( !ActiveLevelModule.AmIDedicatedServer() )
			        ActiveLevelModule.SetRenderSpritesOnly( false );
				ActiveLevelModule.Activate();
			}
	
			Deactivate();
			StopMenuMusic();
		}
		
		void OnActivate()
		{
			MethodCaller.cThis.DisableMenuCallPostOnDeactivate();
			// As in the module's OnActivate, keeps the sound environment and clears the player's
			// HUD implant display.
			nEAXEnv = SetSoundEnvironment( 0, 0 );
			HUDImplant cImplants;
			if( ActiveLevelModule != null)
			{
				Player cPlayer = ActiveLevelModule.GetMainPlayer();
				if( cPlayer != null ) 		
				{					
					cImplants = ((PlayerHUD)cPlayer).HUD.GetHUDImplant();
					if( cImplants != null ) cImplants.Deactivate();				
				}
			}
			
			// return value of the level that was left
			switch( ActiveLevelReturnValue )
			{		
				// Cases 0 and 7 both reload the newest save. Case 1 opens the in-game menu, 2
				// shows the summary for single-player games only, 6 returns to the menu, and 8
				// shows the credits; others, including -1, do nothing.
				case 0:
				{
					ActiveLevelModule.Deactivate();
					QuickLoadLastSave();
				}
				break;
	
				case 1:
					SetMenu("InGameMenu");
					StartMenuMusic();
				break;
				
				case 2:
					if( cGameInitInfo instanceof GameInitInfoSingle )
					{
						SetMenu("ChromeMenuMissionSummary");
						StartMenuMusicMissionEnd();
					}					
					break;

				case 6:			
						CancelGame();
						break;

				case 7: 
				{
					ActiveLevelModule.Deactivate();
					QuickLoadLastSave();
				}
				break;
			
		        case 8:
                	SetMenu("ChromeCreditsMenu");
	                StartMenuMusicCredits();
		        	break;

				default:
					break;
			}
			
					
		    // Needed because OnDeactivate removed input registration when the level took over.
		    RegisterKeyRequest(); 
		    RegisterMouseButtonRequest();
			
		}
	}

	/**
	 * The target menu is set first, so that ShutdownGame sees the new window name. Shutdown and
	 * music start are then scheduled with zero delay.
	 */
	void ShutdownGameAndShowMenu()
	{
		if( bDemo )
			SetMenu("ChromeCreditsMenu");
		else
			SetMenu("ChromeMainMenu");

		CallMethodIn( "ShutdownGame", 0 );
		CallMethodIn( "StartMenuMusic", 0 );
	}
	
	/**
	 * Deletes the current level and renders once, then starts the next load at frame end.
	 */
	void ShutdownAndLoadLevel()
	{
		// zmiana poziomu
		ShutdownGame();
		
		ForceRender();
	
		CallOnFrameEnd( "StartGame" );
	}

	/**
	 * Sets the return value to -1 and deletes the level. If the current window is a normal menu
	 * rather than loading or summary, it restores 3D, the cursor, the main menu buttons, the
	 * window and the background. Music comes back only if it had been playing.
	 */
	void ShutdownGame()
	{
		boolean bMusicStopped;
		
		bMusicStopped = StopMenuMusic();

		ActiveLevelReturnValue = -1;
	
		ShowPleaseWaitText();
	
		DeleteActiveLevelModule();
		if( Menu != null && !(Menu instanceof ChromeLoadingScreen) && !(Menu instanceof ChromeMenuMissionSummary) )
		{
			LoadScene3D();
			if( Menu instanceof ChromeMainMenu )
				((ChromeMainMenu) Menu).InfoText( "" );
			cCursor.Show();
			if( Menu instanceof ChromeMainMenu )
				((ChromeMainMenu) Menu).ShowButtons();
			ShowCurMenu();
			cMenuBackground.Show();
		}
		
		if(bMusicStopped)
			StartMenuMusic();
	}
	
	/**
	 * The lightmap manager is shut down only when a level was actually deleted.
	 */
	void DeleteActiveLevelModule()
	{
		if( ActiveLevelModule != null )
		{
			ActiveLevelModule.delete();
			ActiveLevelModule = null; 
		
			ShutdownLightmapMgr();
		}
	}

	
	/**
	 * Acts only for the main menu; sMenuWindowName must not be null whenever Menu is set.
	 */
	void ShowPleaseWaitText()
	{
		if( Menu != null )
		{
			if( sMenuWindowName.equalsIgnoreCase("ChromeMainMenu") )
			{
				Menu.InfoText( "&MENU_MAIN_PLEASE_WAIT&" );
				cCursor.Hide();
				((ChromeMainMenu) Menu).HideButtons();
				ForceRender();
			}
		}
	}
	
	/**
	 * Removes the objects queued for restart removal, then loads the newer of the restart save and
	 * the active quick save. A level module, if present, must be a ChromeModuleSingle.
	 */
	void QuickLoadLastSave()
	{
		String sSaveName = null;
		long lTime = 0;
		
		if( ActiveLevelModule != null  )
		{
			ChromeModuleSingle cLevel = (ChromeModuleSingle)ActiveLevelModule;
			// Takes the head of the list each pass until it is empty.
			while( cLevel.m_aObjectsToRemoveOnRestart.size() > 0 )
			{
				ControlObject cObj = (ControlObject)cLevel.m_aObjectsToRemoveOnRestart.get(0);

				cObj.DeactivateOnModule();
				cObj.DetachFromParent();
				cObj.delete();
				cLevel.m_aObjectsToRemoveOnRestart.remove(0);
			}
			cLevel.m_aObjectsToRemoveOnRestart.clear();
		}

		// pick the newer of the restart save and the active quick save
		String sSaveFile = SGController._SG_RESTARTSAVELOAD_FILE;
		if( sSaveFile != null )
		{
			File cFile = new File( sSaveFile );
			if( cFile.exists() )
			{
				lTime = cFile.lastModified();
				sSaveName = new String( sSaveFile );
			}
		}

		sSaveFile = ChromeMenuLoad.GetActiveQuickSave();
		if( sSaveFile != null )
		{
			File cFile = new File( sSaveFile );
			if( cFile.exists() )
			{
				// Ties go to the quick save: restart and quick save both modified at time 100 pick
				// the quick save. If neither file exists, nothing happens.
				if( cFile.lastModified() >= lTime )
				{
					lTime = cFile.lastModified();
					sSaveName = new String( sSaveFile );
				}
			}
		}
		
		if( sSaveName == null )
			return;

		FileChunk.Log("Loading <"+sSaveName+">\n");

		sSaveGameName = sSaveName;
		
		// Muting covers only the state switch; the level loads later in LoadLevel.
		MuteAllSounds();
		StartGame();
		UnMuteAllSounds();
	}
	
	/**
	 * Loads the restart save or the quick save as the flag chooses, with no time comparison. It
	 * returns quietly when the file is absent.
	 */
	void QuickLoad( boolean bRestart )
	{
		String sSaveFile = null;
		String sSaveName = null;

		CrashLog( "Quick Load" );
	
		if( ActiveLevelModule != null  )
		{
			ChromeModuleSingle cLevel = (ChromeModuleSingle)ActiveLevelModule;
			while( cLevel.m_aObjectsToRemoveOnRestart.size() > 0 )
			{
				ControlObject cObj = (ControlObject)cLevel.m_aObjectsToRemoveOnRestart.get(0);
				CrashLog( "    Removed: "+cObj );
	            cObj.DeactivateOnModule();
	            cObj.DetachFromParent();   
				cObj.delete();
				cLevel.m_aObjectsToRemoveOnRestart.remove(0);
			}
			cLevel.m_aObjectsToRemoveOnRestart.clear();
		}
	
		if( bRestart )
			sSaveFile = SGController._SG_RESTARTSAVELOAD_FILE;
		else
			sSaveFile = ChromeMenuLoad.GetActiveQuickSave();
		
		if( sSaveFile == null )
			return;

		File cFile = new File( sSaveFile );
		if( cFile.exists() )
			sSaveName = sSaveFile;
		else
			return;

		FileChunk.Log("Loading <"+sSaveName+">\n");

		sSaveGameName = sSaveName;
		
		MuteAllSounds();
		StartGame();
		UnMuteAllSounds();
		
	}

	// *********************************************************************
	// 3D Scene LOAD/Unload
	// *********************************************************************		

	void LoadScene3D()
	{
		// Only turns full scene rendering back on for this module.
		SetRenderSpritesOnly( false );
	}
	
	void DeleteScene3D()
	{
	    // Clearing the static reference makes every later movie step be skipped.
	    if( m_c3DSceneModule != null )
	    {
	        m_c3DSceneModule.Deactivate();
	        m_c3DSceneModule.delete();
	        ShutdownLightmapMgr();
	        m_c3DSceneModule = null;
	    }
	}
	
}
