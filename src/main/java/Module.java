import java.util.StringTokenizer;

public class Module extends GameObject
{
	public float fIndoorAmbientR = 0.5f;
	public float fIndoorAmbientG = 0.5f;
	public float fIndoorAmbientB = 0.5f;
	public boolean bWaterKillsPlayer = false;

void OnPostCreate()
	{
		// bSG is set both here and in OnCreate, so it holds whichever of the two creation
		// callbacks runs.
		bSG=true;
		InitRainManager();
	}
	
	public void HideHUD() { }	
	public void ShowHUD() { }	
	
	native void Activate();															//aktivalja a modul egeszet
	native void Deactivate();														//deaktivalja a modul egeszet
	
	native void MuteAllSounds();													//elnemitja a modul osszes hangjat
	native void MuteAllSoundsNoStreams();											//elnemitja a modul osszes hangjat, kiveve a streameket
	native void UnMuteAllSounds();													//visszaengedi az elnemitot hangokat
	native void UnMuteAllSoundsNoStreams();											//visszaengedi az elnemitot hangokat, kiveve a streameket
	
	final native void SetPhUpdateGranularity(float fGranularity);					//beallitja a fizikai szimulacio idointervallumat-
	final native float GetPhUpdateGranularity();									//visszaadja a fizikai szimulacio idointervallumat
	public native float GetPhysicsLastUpdateTime();											//returns physics last update's time interval in seconds (0.0 -> 1.0)
	public native void SetPhysicsLastUpdateTime(float fLastUpdateTime);						//sets the physics last update's time
	
	native void AddControlObject(ControlObject cObject);
	native void RemoveControlObject(ControlObject cObject);
	
	
	native void ODEEnable(boolean bEnabled);
	native boolean IsODEEnable();

	native void ODERenderEnable(boolean bEnabled);
	native boolean IsODERenderEnable();

	native void EnableODEWithPhysicsUpdateInterlace( boolean bEnable );
	native void EnableODEFixedUpdateTime(boolean bEnable);		//enable/disable using fixed update time for ODE system
	native void SetODEFixedUpdateTime(float fFixedTime);		//set fixed update time for ODE system
	native void SetODEMinMaxUpdateTime(float fMinTime, float fMaxTime);		//set min/max update time for ODE system object to avoid extreme dt values

	final native void LoadTerrain(String filename, float sz);							//betolti a kimondott terepet es meterezteket, a parameterkent kapott meterezessel
	native void LoadTrees(String filename);												//betolti a fat
	final native void InitFXSystem();													//inicializalja a particle effekteket
	final native void InitGrid( float fGridSizeX, float fGridSizeY, float fGridSizeZ );	//inicializalja a keresohalot (parameterkent ezeket a hatarokat adja a pontos hataroknak)
	//Szoveggel egesze az X, Y es Z fuggvenyeit a hataroknak, az eredmenyt pedig parameterkent adja at
	final native void InitGrid(float fPosX, float fPosY, float fPosZ, 
								    				 float fBorderX, float fBorderY, float fBorderZ,
								    				 float fSectorX, float fSectorY);

	native void Terrain_SetZoomFactor( float zoomFactor );
	native float Terrain_GetZoomFactor();
	
	native void SetMeshCullSize(float value);
	
	native void Terrain_EnableHorizon(boolean bEnabled);
	native boolean Terrain_IsHorizonEnabled();
	native boolean Terrain_RecalcErrors(float fCacheErrorLevel);
	native void Terrain_SetTileColorDist(float fLightnerDist);
	
	native void SetBackgroundColor( float fRed, float fGreen, float fBlue );
	public native void SetTreesBBMaterials( String Name1, String Name2 );
	public native void SetTreesBBReflMaterials( String Name1, String Name2 );
	public native void SetTreesLODSelectionFactor( float fFactor );
	//Sets trees visibility range. If BlendRange is equal to 0.0f then trees will be culled off immediately.
	//BlendRange must be equal or greater then 0.0f
	public native void SetTreesVisibilityRange( float fRange, float fBlendRange );
	//Gets trees visibility range.
	public native float GetTreesVisibilityRange();
	//Gets trees blend range.
	public native float GetTreesVisibilityBlendRange();
	public native void SetTreesLODMorphTime( float fTime );
	public native void AddTree( String sFileName, Vector vWorldPos, float fScale, float fMinYProjected, float fMaxYProjected, float fZAngle, boolean bCastShadows );
	public native void AddTree( String sFileName, ControlObject cEntity, float fMinYProjected, float fMaxYProjected, boolean bCastShadows );
	public native void RemoveTree( String sFileName, Vector vWorldPos, float fScale, float fMinYProjected, float fMaxYProjected, float fZAngle, boolean bCastShadows );
	public native void RemoveTree( String sFileName, ControlObject cEntity, float fMinYProjected, float fMaxYProjected, boolean bCastShadows );
	public native void ReplaceGrassMaterial( String sMaterialOld, String sMaterialNew );
	public native void SetGrassVisibilityRange( float fRange );
	public native float GetGrassVisibilityRange( );
	
	final native void SetExtents( Vector vExt );
	final native boolean SetExtents( float fX, float fY, float fZ );
	final native Vector GetExtents();
	
	final native void SetSimulateAllObjects( boolean bDoSimulate );
	final native boolean GetSimulateAllObjects();
	
	final native void SetRenderFlag( boolean bRenderFlag );
	final native boolean GetRenderFlag();

	static Fonts fonts=null;														//fontmanager : a grafikat, szoszin hasznalo objektumainak tamogatasara hatrahagyva
	public static boolean sm_bDisplayDialogs = false;								//show tracked conversations on screen

	void OnCreate()																	//modul indulaskor egyszeri inicializaciok
	{
		bSG=true;
		SetMeshCullSize(8.0f);
		InitFonts();
		// The indoor ambient fields must be set before OnCreate runs to affect the default light
		// color.
		SetDefaultLightColor( new Vector( fIndoorAmbientR, fIndoorAmbientG, fIndoorAmbientB ) );
	}	
	
	void InitFonts()
	{
		// Fonts are static and shared by every module, so they are created and initialised only
		// once, bound to the first module that gets here.
		if (fonts==null)
		{
			fonts=new Fonts();
			fonts.Init(this);
		}		
	}
	
	Cursor GetCursor()
	{
		// No cursor is provided; the result is always null.
		return null;
	}
	
	public native void SetVisionClass( String sClassName );
	native void SkySetColor( float r, float g, float b );
	native Vector SkyGetColor();
	native void SkySetSunDir( float x, float y, float z );     //Az SkySetSunDir beallitasi szoget atallitja
	native Vector SkyGetSunDir();                              //Az arnyekok iranyat meg nem befolyasolja
	native void SkySetSunShadowDir( float x, float y, float z ); //Az arnyekok feny iranyat llitja be
	native Vector SkyGetSunShadowDir();
	native void SkySetSunOpaque( float opaque );
	native void SkySetSunColor( float r, float g, float b );
	native void SkySetBlinding( boolean bEnable );
	native void SkySunEnable( boolean bEnable );
	native void SkySunFXName( String sFXName );
	native void SkyBlindFXName( String sFXName );
	public native void LoadWater( String WaterTextureName, float WaterHeight );
	public native void SetWaterLevel( float fWaterLevel );
	public native float GetWaterLevel();
	public native void SetWaterTreeLOD( int nLOD );
	public native void SetUnderWaterFOVWave( float fWaveAmplitude, float fWaveFrequency, float fWaveSpeed );
	public native void SetUnderWaterFog( boolean bEnable, float fNear, float fFar, float fRed, float fGreen, float fBlue );
	public native void SetUnderWaterParams( float fRed, float fGreen, float fBlue, float fLevel, boolean bInitFXSystem );
	
	////////// Enviroment set

	int m_nForcedSoundEnv = -1;
	int m_nEnv = -1;
	/**
	 * Maps the camera environment code to a sound environment preset: 2 (cave) gives 23, 1 (city)
	 * gives 14, and any other value gives 16. Because every branch assigns a value, the -1 check
	 * below always passes.
	 */
	void OnCameraEnvironmentChange( int iEnv )
	{
		m_nEnv = -1;
		if( iEnv == 2 )
		{
			//cave 
			m_nEnv = 23;	
		}
		else
			if(iEnv == 1)
			{
				//city
				m_nEnv = 14;		
			}
			else
				{
					//open space
					m_nEnv = 16;
				}

		if( m_nEnv != -1 )
			SetSoundEnvironment( m_nEnv, 0.5f );
	}
		
	public void ForceSoundEnvironment( int nEnv )
	{
		m_nForcedSoundEnv = nEnv;
		SetSoundEnvironment( nEnv, 0.3f );
	}
	
	public void UnforceSoundEnvironment()
	{
		m_nForcedSoundEnv = -1;
		// This restores the last environment chosen by the camera. If the camera never changed
		// environment, it passes -1.
		SetSoundEnvironment( m_nEnv, 0.3f );
	}

	native void FogSetColor( float r, float g, float b );
	native Vector FogGetColor();
	native float FogGetFar();
	native void FogSetFar( float fFar );
	native float FogGetNear();
	native void FogSetNear( float fNear );
	native void FogSetType( int nType );
	native int FogGetType();
	native void FogSetDensity( float fDensity );
	native float FogGetDensity();
	
	final native void SetPathMap( String sFileName ); //valtoztatja a pathfind terkep aktualis generacioban hasznalt neveben a szamot : pl . *01. -> *02.
	final native void SavePathMap( String sFileName ); //ugyanugy kereses, csak modositas ala

	final native boolean IsOverlapped( Vector vPos, int nGeneration );

	final native void PutStamp( Vector vPos, int nGeneration ); //modif
	final native void RemoveStamp( Vector vPos, int nGeneration ); //modif

	public native int LoadStamp( String sFileName );
	public native boolean InitTerrainTypeMap( String sFileName, float fX1, float fY1, float fX2, float fY2 );
	
	native void ActivateCamera(Camera cCamera);
	native Camera GetActiveCamera();
	
	public native int AddView( Camera cCamera, int X, int Y, int Width, int Height );
	public native int AddView( Camera cCamera, float X, float Y, float Width, float Height );
	public native void RemoveView( int nViewID );

	public native int GetViewID( int iIndex );
	public native void ActivateView( int nViewID );
	public native void DeactivateView( int nViewID );
	public native void MoveViewToTop( int nViewID );
	public native void MoveViewToBottom( int nViewID );

	public native void SetViewOrigin( int nViewID, int X, int Y );
	public native int GetViewOriginX( int nViewID );
	public native int GetViewOriginY( int nViewID );
	public native void SetViewOrigin( int nViewID, float X, float Y );

	public native void SetViewSize( int nViewID, int Width, int Height );
	public native int GetViewSizeX( int nViewID );
	public native int GetViewSizeY( int nViewID );
	public native void SetViewSize( int nViewID, float Width, float Height );

	public native void SetViewCamera( int nViewID, Camera cCamera );
	public native Camera GetViewCamera( int nViewID );

	public native void ForceClearView( int nViewID, boolean bClear );
	public native void ForceClearViewIndependent( int nViewID, boolean bClearColor, boolean bClearDepth );

	public native void ViewRenderTerrain( int nViewID, boolean bRender );
	public native void ViewRenderTrees( int nViewID, boolean bRender );
	public native void ViewRenderGrass( int nViewID, boolean bRender );
	public native void ViewRenderWater( int nViewID, boolean bRender );
	public native void ViewRenderSky( int nViewID, boolean bRender );
	public native void ViewRenderObjects( int nViewID, boolean bRender );
	public native void ViewVisionEffect( int nViewID, int nEffect );

	public native void ListenerOnViewActive( int nViewID, boolean bActive );
	
	
	//sets portal system active for a given viewport
	public native void PortalSystemActive( int iViewHandle, boolean bCheckIndoor );
	//returns info if portal system is currently active for a given viewport
	public native boolean IsPortalSystemActive( int iViewHandle );
	//checks if portal system should be activated or deactivated 
	//when player camera goes inside or out of some predefined interiors
	public native int CheckPortalSystemActive( Vector vCameraPos );
	/**
	 * CheckPortalSystemActive returns 1 to activate, 0 to deactivate, and a negative value for no
	 * change. Only values 0 and above touch the view.
	 */
	public void UpdatePortalSystemActive( Vector vCameraPos, int ViewHandle ) 
	{
		int change = CheckPortalSystemActive( vCameraPos );
		if( change >=0)
			PortalSystemActive( ViewHandle, change==1 );
	}
	
	
	public void TriggerExecuted( TriggerObject cTrigger, Actor cExecutor )
	{
	}
		
	boolean bCDMusicPlaying = false;
	boolean bCDMusicPaused = false;
	public void PlayCDMusic( String sGroupName )
	{
		// A request while music is already playing and not paused is ignored, even when a
		// different group name is given.
		if( bCDMusicPlaying && !bCDMusicPaused )
			return;
		
		// A null group name only clears the playing flag. It does not stop music that the CD layer
		// may still be playing.
		if( sGroupName != null )
		{
			if( !CDIsInitialized() )
				CDInitialize();
			
			// Both branches start the group the same way, so a paused track is restarted through
			// CDPlayGroup rather than resumed.
			if( bCDMusicPaused )
			{
				CDPlayGroup( sGroupName );
			}
			else
			{
				CDPlayGroup( sGroupName );
			}
			
			bCDMusicPlaying = true;
			bCDMusicPaused = false;
		}
		else
		{
			bCDMusicPlaying = false;
		}
	}
	
	/**
	 * With bReturn true the track is paused and remembered as paused, so a later PlayCDMusic gets
	 * past its early return. Otherwise it is stopped outright. Either way the playing flag ends up
	 * false.
	 */
	public void StopCDMusic( boolean bReturn )
	{
		if( bCDMusicPlaying )
		{
			if( bReturn )
			{
				CDPause();
				bCDMusicPaused = true;
			}
			else
				CDStop();
		}
		
		bCDMusicPlaying = false;
	}

	// MOVIES - begin
	int iMovieViewID = 0;
	protected void MovieCreateView() 
	{
		// The view covers the full screen in relative coordinates and has no camera. The returned
		// id is kept so MovieDestroyView can remove it, and 0 is treated as "no view".
		iMovieViewID = AddView( null, 0.0f, 0.0f, 1.0f, 1.0f );
		ForceClearView( iMovieViewID, true );
		ListenerOnViewActive( iMovieViewID, true );
		SetMovieView( iMovieViewID );
		CrashLog( "[MovieCreateView]\n" );
	}

	protected void MovieDestroyView() 
	{
		if( iMovieViewID != 0 )
		{
			RemoveView( iMovieViewID );
			iMovieViewID = 0;
		}
	}

// movie subtitles
	Sprite cSubtitle = null;
	int nSubtitlesLeftMargin = 10;
	int nSubtitlesDownMargin = 5;
	protected void MovieCreateSubtitles()
	{
		cSubtitle = (Sprite)CreateObject( "Sprite" );
		cSubtitle.SetNoTexture();
		cSubtitle.ProcessMouse( false );
		cSubtitle.SetTextColor( 1.0f, 1.0f, 1.0f, 1.0f );
		cSubtitle.SetSize( new Vector( 1024.0f, 768.0f, 0.0f ) );
		cSubtitle.SetPos( new Vector( 10.0f, 455.0f, 0.0f ) );
		cSubtitle.SetTextPosFlags( ESpriteText.MULTILINE );
		cSubtitle.SetFont( sMovieSubtitlesFont );
		cSubtitle.MoveTop();
		AddSprite( cSubtitle );
		cSubtitle.Hide();
	}
	protected void MovieDestroySubtitles() 
	{
		if( cSubtitle != null )
		{
			cSubtitle.Hide();
			RemoveSprite( cSubtitle );
			cSubtitle.delete();
			cSubtitle = null;
		}
	}

	protected boolean bMovieSubtitles = true;	
	protected String sMovieSubtitlesFont = "MSSansSerif12";
	public void SetMovieParams( boolean bSubtitles )
	{
		bMovieSubtitles = bSubtitles;
	}

	public void SetMovieSubtitleFont( String sFont )
	{
		sMovieSubtitlesFont = sFont;		
	}

	public void OnStartMovie() 
	{
		MovieCreateView();
		if( bMovieSubtitles )
			MovieCreateSubtitles();
	}

	/**
	 * Teardown runs in the reverse order of OnStartMovie. If bMovieSubtitles changed while a movie
	 * was playing, the subtitle sprite may be left behind or the removal skipped.
	 */
	public void OnEndMovie() 
	{
		if( bMovieSubtitles )
			MovieDestroySubtitles();
		MovieDestroyView();
	}

	public void OnLevelViewsActivated( boolean bActivated ) 
	{
	}

	protected int iSubtitleNumber = -1;
	public void OnShowSubtitle( String strText, int iNumber )
	{ 
		// The number is stored even when no subtitle sprite exists, so OnHideSubtitle can still
		// match it.
		iSubtitleNumber = iNumber;
		if(cSubtitle != null)
		{
			int nSizeX, nPosY, nSizeY;
			LogR( "Subtitle: " + strText + ", number: " + iNumber + "\n" );
			// The sprite is first given the full screen height, so the text extent is measured
			// without clipping. It is then shrunk to the text height and placed
			// nSubtitlesDownMargin above the bottom edge. For example, on a 1024x768 screen with
			// text 40 high, the size is 1004x40 and the position is (10, 723).
			nSizeX = GetScreenWidth() - 2 * nSubtitlesLeftMargin;
			cSubtitle.SetSize( new Vector( nSizeX, GetScreenHeight(), 0.0f ) );
			nSizeY = (int) cSubtitle.GetTextExtent( Text.Get( strText ) ).fY;
			cSubtitle.DisplayText( strText );
			cSubtitle.SetSize( new Vector( nSizeX, nSizeY, 0.0f ) );
			nPosY = GetScreenHeight() - nSizeY - nSubtitlesDownMargin;
			cSubtitle.SetPos( new Vector( nSubtitlesLeftMargin, nPosY, 0.0f ) );
			cSubtitle.MoveTop();
			cSubtitle.Show();
		}
	}

	public void OnHideSubtitle( int iNumber )
	{
		LogR( "HideSubtitle number: " + iNumber + "\n" );
		// Only the subtitle that is currently shown can hide it, so a late hide for an older
		// subtitle does not clear a newer one.
		if( iNumber != iSubtitleNumber )
			return;
		if( cSubtitle != null )
		{
			cSubtitle.Hide();
		}
	}
// MOVIES - end

	public native  GameObject GetObjectByID( int nID );
	
	public native void SetShadowMapBrightness( float m_fBrightness );
	public native void SetShadowMapFrustum( float fWidth, float fHeight, float fLengthToLight );
	public native void SetShadowMapTarget( ControlObject cTarget );
	
	public native void SetRenderAfterSprites( boolean bEnable );
	
	public native void ShowSprites( boolean bVal );

	public native void EnableIndoorLighting( boolean bEnable );

	public final native void TimerSetSpeedUp( float fSpeedUp );
	public final native void TimerSetSmoothing( int nFrames );
	public final native void TimerStop();
	public final native void TimerStart();
	public final native void TimerSetForceFromGameTimer( boolean bForce ); //stop Timer if game timer was stopped and vice-versa

	public native void SetBlobsVisibilityRangeFactor( float fVal );
	public native float GetBlobsVisibilityRangeFactor();
	
	public final native void SetDynLightVisibilityRanges( float fMin, float fMax );
	
	public native String GetModulePath(); 

	public final native void ReinitializeTreeGrid( float fPosX, float fPosY, float fPosZ, float fBorderX, float fBorderY, float fBorderZ );
	public final native void ReinitializeTreeGridSize( float fBorderX, float fBorderY );
	
	PathsManager cPathsManager=new PathsManager();
	
	/**
	 * Splits a ";"-separated list of path ids into paths in the same order. Empty tokens are
	 * skipped by StringTokenizer. A non-numeric token throws NumberFormatException. An empty
	 * string yields an empty array.
	 */
	public Path[] GetPathListByIDs( String sPathIDs )
	{
		String sID=null;
		StringTokenizer cST;
		int i;
		
		cST=new StringTokenizer( sPathIDs, ";" );

		Path[] aPath=new Path[cST.countTokens()];
		
		i=0;
		
		while( cST.hasMoreTokens() )
		{
			sID=cST.nextToken();
			
			aPath[i++]=cPathsManager.GetPathById( Integer.valueOf( sID ) );
		}
		
		return aPath;
	}
	
	static int CHK_JAVA_AIED_PATH_POINT=10041;
	static int CHK_JAVA_AIED_PATH2=10042;
	
	public void OnLoadChunk( int ChkID, int nDataSize, MapInputStream cDataStream )
	{
		// Only path chunks of the second format are loaded. Chunks with id 10041 and all others
		// are ignored here.
		if( ChkID==CHK_JAVA_AIED_PATH2 )
			cPathsManager.LoadPath( cDataStream );
	}

	public void LoadTextMappingScript( String fileName )
	{
		ParseKeyword Root, Key;

		// Each "Font" key sets the font for its child entries. "MapL" and "MapR" remap the first
		// character of their first parameter, with the left or right flag, to the integer in
		// parameter 1. Entries with an empty or missing character are skipped.
		Root = GameObject.ParseFile( fileName );

		if( Root == null )
		{
			GameObject.CrashLog( "No file " + fileName + "!\n" );
			return;
		}

		// A temporary sprite is created only to reach ChangeFontCharMapping. It is removed and
		// deleted once parsing ends.
		Sprite sprText = (Sprite)CreateObject( "Sprite" );
		String sCurrFont = null;
		char aChar;
		AddSprite( sprText );
		
		for( Key= Root; Key != null; Key = Key.GetNext() )
		{
			if( Key.Equals("Font") )
			{
				// A Font key without a child gives nothing to map.
				sCurrFont = new String( Key.GetSParam( 0 ) );

				ParseKeyword SubKey;
				for( SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext() )
				{
					String sTemp = null;
					if( SubKey.Equals( "MapL" ) )
					{
						sTemp = SubKey.GetSParam( 0 );
						if( sTemp != null && sTemp.length() != 0 )
						{
							aChar = (sTemp.charAt(0));
							sprText.ChangeFontCharMapping( sCurrFont, aChar, true, SubKey.GetIParam( 1 ) );
						}
					}
					
					if( SubKey.Equals( "MapR" ) )
					{
						sTemp =SubKey.GetSParam( 0 );
						if( sTemp != null && sTemp.length() != 0 )
						{
							aChar = (sTemp.charAt(0));
							sprText.ChangeFontCharMapping( sCurrFont, aChar, false, SubKey.GetIParam( 1 ) );
						}
					}
				}
			}
		}
		
		Root.delete();
		RemoveSprite( sprText );
		sprText.delete();
		sprText = null;
	}
	
	public static native void NativeSGLoadInteractionMap( FileChunk cInteractionMapFC );
	public static native void NativeSGSaveInteractionMap( FileChunk cInteractionMapFC );
	
	public native void LoadExpressionVarMan( FileChunk cFC );
	public native void SaveExpressionVarMan( FileChunk cFC );
	
	public native void LoadInput( FileChunk cFC );
	public native void SaveInput( FileChunk cFC );
	
	boolean bIsMoviePlayingSG = false;
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[Module.SGLoadChunk]\n" );
		FileChunk cFC = LoadChunk( cParentFC );
		// Only chunk 118, which SGSaveChunk writes, is understood. Any other id is skipped, but
		// the loaded chunk is still deleted.
		switch( cFC.GetID() )
		{
		case 118: //MODULE
		{
			// the module holds information about the following:
			// - the current CD music applyed to the module
			// - the current videos played in the module
			// - ...
			// please add here to this chunk any information needed for the saving of entire module
			super.SGLoadChunk( cFC );
			// The read order here must match the write order in SGSaveChunk: the base data, then
			// music playing, music paused, movie playing, and the movie state only when that flag
			// is true. Adding a field on one side only shifts every later read.
			bCDMusicPlaying = cFC.LoadBool();
			bCDMusicPaused = cFC.LoadBool();
			bIsMoviePlayingSG = cFC.LoadBool();
			// Any running movie is stopped before the saved flag decides whether movie state is
			// restored, so a load never leaves an earlier movie playing on top of the restored
			// one.
			StopMovie();
			if( bIsMoviePlayingSG )
				LoadMovieState( cFC );
		}
		break;
		
		default:
		break;
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[Module.SGSaveChunk]\n" );
		FileChunk cFC = NewChunk( 118, cFCParent ); // MODULE
		{
			// the module holds information about the following:
			// - the current CD music applyed to the module
			// - the current videos played in the module
			// - ...
			// please add here to this chunk any information needed for the saving of entire module
			super.SGSaveChunk( cFC );
			cFC.SaveBool( bCDMusicPlaying );
			cFC.SaveBool( bCDMusicPaused );
			// This flag is what SGLoadChunk reads to decide whether movie state follows, so it
			// must be written even when no movie is playing.
			cFC.SaveBool( IsMoviePlaying() );
			if( IsMoviePlaying() )
				SaveMovieState( cFC );
		}
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log( "[Module.SGUpdate]\n" );
		super.SGUpdate();
		// The movie state is updated only when the last load recorded a playing movie. The flag is
		// set only in SGLoadChunk, so after a fresh start it stays false.
		if( bIsMoviePlayingSG )
			UpdateMovieState();
	}

	public long GetSaveVersion()
	{
		// -1 is returned as the save version.
		return -1L;
	}

	void OnRender()
	{
	}
	
	void OnPostRender()
	{
	}
	
	public native String GetComment();
	
	public native int GetNextIDValue();
	public native void SetNextIDValue( int nValue );
	
	public native void DisableAllCallMethods();
	
	//RAIN EFFECT
	//rain FX presight
	public boolean m_bRainEnabled = false;
	public int m_iRainDropsNumber = 0;
	public float m_fRainDensity = 100.0f;
	public Vector m_vRainDirection = new Vector(0.0f, -1.0f, 0.0f);
	public float m_fRainDirVariationAngle;
	public float m_fRainMinVelocity;
	public float m_fRainMaxVelocity;
	public float m_fRainCubeSize = 1000.0f;
	public float m_fRainTurbulencyAmplitude;
	public float m_fRainTurbulencySpeed;
	public int m_iRainDrawMode = 1;
	public float m_fRainDropWidth = 10.0f;
	public float m_fRainDropHeight = 10.0f;
	public String m_sRainMaterialName = "Data/materials\\fx\\rain.mat";
	public int m_iRainTextureFramesY = 1;
	public int m_iRainTextureFramesX = 1;
	public boolean m_bRainSortDrops = true;
	public float m_fRainAlpha = 1.0f;
	public float m_fRainFadeDistanceStart = 100.0f;	
	
	public float m_fRainDropsRotationMin = 0.0f;
	public float m_fRainDropsRotationMax = 0.0f; 
// splashes
	public float m_fRainSplashProbability = 0.0f; //probability of splash event, computed for each drop at each frame !!!
	public String m_sRainWaterSplashFX = "";
	public String m_sRainConcreteSplashFX = "";	

// lightning flashes
	public int m_iRainLightningsPerMinute = 0;
	public boolean m_bRainLightningShowFlash = false;
// thunderstroke sound
	public float m_fRainThunderProbability = 0.0f; //probability of thunderstroke, computed at each frame !!!	
	public float m_fRainMinThunderDelay = 0.0f; //delay in miliseconds between lightning flash and thunder sound
	public float m_fRainMaxThunderDelay = 0.0f;
	public float m_fRainMinThunderVolume = 100.0f; //thunder sound%s playback volume
	public float m_fRainMaxThunderVolume = 100.0f; //thunder sound%s playback volume	
	//thunder sound directions
	public String m_sRainThunderSound1 = "";
	public String m_sRainThunderSound2 = "";
	public String m_sRainThunderSound3 = "";
	public String m_sRainThunderSound4 = "";
	
// rain ambient soundfx
	public boolean m_bRainPlayEnvSound = false;
	public float m_fRainEnvironmentSoundVolume = 100.0f; //environment sound playback volume
	public String m_sRainEnvironmentSound = "";	
//RAIN

	private RainManager m_RainManager;
	RainManager GetRainManager()
	{
		return m_RainManager;
	}	
	
	/**
	 * The rain manager exists only if m_bRainEnabled is already true when OnPostCreate runs. Every
	 * rain call below checks for null, so with rain disabled they do nothing.
	 */
	void InitRainManager()
	{
		if( !m_bRainEnabled )
			return;
		m_RainManager = ( RainManager ) CreateObject( "RainManager" );
		m_RainManager.Init( this );
	}
	
	void RegisterRainObserver( Camera observer, float fCutoffDistance, float fCubeOffset )
	{
		if( m_RainManager != null )
			m_RainManager.RegisterRainObserver( observer, fCutoffDistance, fCubeOffset );
	}		
	
	public void ListenerGoesInToBuilding()
	{
		if( m_RainManager != null )
			m_RainManager.ListenerGoesInToBuilding();
	}
	
	public void ListenerGoesToOpenSpace()
	{
		if( m_RainManager != null )
			m_RainManager.ListenerGoesToOpenSpace();
	}	
	
	void SkySetProperShadowDir()
	{
		Vector dir = SkyGetSunDir();
		if( dir == null )
			return;
		// Steepens a sun that sits too close to the horizon so its shadow direction is never
		// flatter than 45 degrees, keeping its side of the horizon. For a direction (x, y, z) with x*x + z*z = xz, |y| becomes 0.707 *
		// sqrt(xz / 0.5), which equals sqrt(xz), so y equals the horizontal length and the
		// elevation is 45 degrees. Only the shadow direction changes; the sun direction returned
		// by SkyGetSunDir is passed on after being modified in place.
		float A = 0.707f;	//sin(45deg)
		// The first test is implied by the second, because 0.707 is less than 1. Directions that
		// are already steep enough, including straight down or straight up, are passed through
		// unchanged.
		if( dir.fY < 1.0f && Math.abs( dir.fY ) < A )
		{
			float xz = dir.fX * dir.fX + dir.fZ * dir.fZ;
			dir.fY = ( dir.fY < 0.0f ? -A : A ) * (float)Math.sqrt( xz / (1.0f - A * A) );
			// After fY is raised the vector is no longer unit length, so it is normalized again
			// before it is used as a direction.
			dir.Normalize();
		}
		SkySetSunShadowDir( dir.fX, dir.fY, dir.fZ );
	}
	
	public boolean ValidateCRC( int iQueryNum, int iChecksum )
	{
		// Every CRC query is reported as failing.
		return false;	//nie sprawdz nic, zwroc false
	}

	public void KickNetClient( int iPlayerNumber )
	{
	}
	
	public native void EnableInputs( boolean bEnable );			// disables/enables keyboard, mouse and gamepad inputs
	public native boolean InputsEnabled();
	
	public native void SetLevelUnImportanceFactor( float fUnImportanceFactor );
	public native float GetLevelUnImportanceFactor();
	
	//min distance to calculate object relevancy to user
	public float fMinDistToCalculateRelevant = 1500.0f;
	//max distance to calculate object relevancy to user
	public float fMaxDistToCalculateRelevant = 10000.0f;

	public void AddObjectToRemove(ControlObject cObj) { }
}
