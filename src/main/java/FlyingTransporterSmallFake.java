/**
 * Runs a mesh object's engine effects, engine sound and glow effects through start and stop calls.
 * OnCreate resolves engine and glow element IDs and registers the glow update; Start then
 * schedules BurnEngines every fUpdateFXTime seconds, attaches the fly sound if none is attached
 * and refreshes glows, while Stop cancels these and detaches the sound. bBurning and nSoundID are
 * the state that Start, Stop, toggling and saving share. FXSmall, FXNormal and FXDyn swap the
 * effect name BurnEngines uses, and the save-game methods carry the running state across a load.
 */
public class FlyingTransporterSmallFake extends MeshObject implements iact_StartStop
{
	public String sFXEngine = "FXFlyingEngine";
	public String sFXEngineSmall = "FXFlyingEngineSmaller10Times";
	public String sFXEngineDyn = "FXFlyingEngineSmallerSyf";
	float fFXScale = 1.0f;

	/**
	 * Holds the effect name that FXSmall or FXDyn swapped out; null until one of them runs.
	 */
	public String sFXEngineNormal = null;

	public float fUpdateFXTime = 0.1f;

	public boolean bAutoStart = false;

	String[] aEngineElementsNames = 
	{ "Engine01", "Engine02", "Engine03", "Engine04", "Engine" };
	/**
	 * Element IDs parallel to aEngineElementsNames, filled in OnCreate; entries of -1 are skipped
	 * when burning.
	 */
	int[] aEngineElements = null;

	String sTakeOffSound = "Data/Sounds/vehicles/shuttle start short.wav";
	String sFlySound = "Data/Sounds/vehicles/shuttle.wav";

	public float fFlySoundMin = 3300.0f;
	public float fFlySoundMax = 12000.0f;
	public float fVolume = 0.7f;

	/**
	 * 0 means no sound is attached; Start, StartSound and DeleteSound rely on this.
	 */
	int nSoundID = 0;

	public boolean bGridIndependent = false;

	public float fMeshVisibilityRangeMin = 25000;
	public float fMeshVisibilityRangeMax = 50000;

	//glows stuff
	String[] m_aGlowDummies = new String[] {"Glow01", "Glow02", "Glow03", "Glow04", "Glow05", "Glow06"};
	int[]  m_aGlowDummiesIDs = null;
	int[]  m_aGlowFXsIDs = null;
	int METHOD_UpdateGlowFXs = 0;
	public float _GLOW_FX_UPDATE_TIME = 60.0f;
	public String _GLOW_FX_NAME = "FXHueyGlow";

	//current values, rescaled from the base values in UpdateDyn
	public float fVal_7 = 70.0f;
	public float fVal_35 = 350.0f;
	public float fVal_2 = -20.0f;
	public float fVal_30 = 300.0f;
	public float fVal_15 = 150.0f;
	public float fVal_5 = -50.0f;
	public float fVal_18 = -180.0f;
	public float fZero = 0.0f;
	/**
	 * Fixed bases for the rescale: UpdateDyn multiplies each by 0.7 times the Y scale, so a Y
	 * scale of 2 turns fVal_7 into 70 * 1.4 = 98.
	 */
	float base_fVal_7 = 70.0f;
	float base_fVal_35 = 350.0f;
	float base_fVal_2 = -20.0f;
	float base_fVal_30 = 300.0f;
	float base_fVal_15 = 150.0f;
	float base_fVal_5 = -50.0f;
	float base_fVal_18 = -180.0f;
	float base_fZero = 0.0f;


	/**
	 * Glow handles and engine IDs are set up before Start can run, since Start refreshes glows and
	 * schedules BurnEngines.
	 */
	public void OnCreate()
	{
		SetGlows();
		bSG = true;

		aEngineElements = new int[aEngineElementsNames.length];
		for ( int i = 0; i < aEngineElements.length; i++ )
			aEngineElements[i] = GetElementID( aEngineElementsNames[i] );

		SetMeshVisibilityRange( fMeshVisibilityRangeMin, fMeshVisibilityRangeMax );

		SetBlobMapSize( 800.0f );
		SetFlag( 256 );

		if ( bAutoStart )
			Start();
	}


	void BurnEngines()
	{
		for ( int i = 0; i < aEngineElements.length; i++ )
			if ( aEngineElements[i] != -1 )
				ExecuteFX( this, aEngineElements[i], sFXEngine, Vector.Zero );
	}

	boolean bBurning = false;

	public void FXSmall()
	{
		// Remembers the current effect name so FXNormal can restore it. If FXNormal runs before
		// FXSmall or FXDyn, sFXEngine is kept.
		sFXEngineNormal = new String( sFXEngine );
		sFXEngine = sFXEngineSmall;
		bDyn = false;
		StopDyn();
	}
		
	public void FXNormal()
	{
		if ( sFXEngineNormal != null )
			sFXEngine = sFXEngineNormal;
		bDyn = false;
		StopDyn();
	}

	boolean bDyn = false;
	public void FXDyn()
	{
		// A second FXSmall or FXDyn before FXNormal stores the already swapped name, which
		// FXNormal then restores.
		sFXEngineNormal = new String( sFXEngine );
		sFXEngine = sFXEngineDyn;
		// UpdateDyn then runs every 0.05 seconds until StopDyn, called from FXSmall, FXNormal and
		// Stop.
		CallMethodEvery( "UpdateDyn", 0.05f );
	}

	void StopDyn()
	{
		DisableCallMethod( "UpdateDyn" );
	}

	public void UpdateDyn()
	{
		Vector vScale = GetScale();
		float fScale = vScale.fY;

		fScale *= 0.7f;

		fVal_7 = fScale * base_fVal_7;
		fVal_35 = fScale * base_fVal_35;
		fVal_2 = fScale * base_fVal_2;
		fVal_30 = fScale * base_fVal_30;
		fVal_15 = fScale * base_fVal_15;
		fVal_5 = fScale * base_fVal_5;
		fVal_18 = fScale * base_fVal_18;
	}

	public void StartTakeOff()
	{
		if ( sTakeOffSound != null )
		{
			// SpawnSound, scheduled after the wave's duration, swaps this for the fly sound; since
			// nSoundID is now nonzero, Start leaves it playing.
			nSoundID = AttachSound( sTakeOffSound, fFlySoundMin, fFlySoundMax );
			SetSoundVolume( nSoundID, fVolume );

			// Clears any earlier scheduled swap before scheduling a new one.
			DisableCallMethod( "SpawnSound" );
			CallMethodIn( "SpawnSound", GetWaveDuration(sTakeOffSound) );
		}
		Start();
	}

	void SpawnSound()
	{
		DeleteSound();
		if ( sFlySound != null )
		{
			nSoundID = AttachSound( sFlySound, fFlySoundMin, fFlySoundMax );
			SetSoundVolume( nSoundID, fVolume );
		}
	}

	void DeleteSound()
	{
		if ( nSoundID != 0 )
			DetachSound( nSoundID );
		nSoundID = 0;
	}

	public void Start()
	{
		DisableCallMethod( "BurnEngines" );
		CallMethodEvery( "BurnEngines", fUpdateFXTime );
		bBurning = true;

		if ( nSoundID == 0 )
		{
			DisableCallMethod( "SpawnSound" );
			SpawnSound();
		}

		//glows
		TurnGlowsOn();
	}

	public void StartSound()
	{
		if ( nSoundID == 0 )
		{
			DisableCallMethod( "SpawnSound" );
			SpawnSound();
		}
	}

	/**
	 * Engine effects only; sound and glows are left as they are, though bBurning still turns true.
	 */
	public void StartFX()
	{
		DisableCallMethod( "BurnEngines" );
		CallMethodEvery( "BurnEngines", fUpdateFXTime );
		bBurning = true;
	}

	public void Stop()
	{
		DisableCallMethod( "BurnEngines" );
		DisableCallMethod( "SpawnSound" );
		StopDyn();
		DeleteSound();
		bBurning = false;
		//glows
		TurnGlowsOff();

	}

	public void ToggleStartStop()
	{
		if ( bBurning ) Stop();
		else Start();
	}

	public void Appear( ControlObject cObj )
	{
		int nRoot = GetElementID( "" );
		SetFrame( 0, nRoot );
		if ( bGridIndependent )
			bDisappearGridIndependent = true;
		super.Appear( cObj );
	}

	public void Disappear( ControlObject cDestinationObj )
	{
		// Stop cancels schedules, sound and tracked glows before the attached effects are deleted.
		super.Disappear( cDestinationObj );
		Stop();

		//delete FXs
		DeleteAttachedFXes();

	}

	//glows stuff

	void SetGlows()
	{
		m_aGlowDummiesIDs = new int[m_aGlowDummies.length];
		for (int i=0; i<m_aGlowDummies.length; i++) {
			m_aGlowDummiesIDs[i] = GetElementID(m_aGlowDummies[i]);
		}


		m_aGlowFXsIDs = new int[ m_aGlowDummiesIDs.length ];
		for (int i=0; i<m_aGlowFXsIDs.length; i++) {
			m_aGlowFXsIDs[i] = -1;
		}
		// SGUpdate calls this again, so an earlier registration is disabled before a new handle
		// replaces it.
		if (METHOD_UpdateGlowFXs != 0)
			DisableCallMethod(METHOD_UpdateGlowFXs);

		METHOD_UpdateGlowFXs = RegisterCallMethod( "UpdateGlowFXs" );
	}

	void TurnGlowsOn() {
		CallMethodEvery(METHOD_UpdateGlowFXs,_GLOW_FX_UPDATE_TIME);
		UpdateGlowFXs();
	}

	void TurnGlowsOff() {
		DisableCallMethod(METHOD_UpdateGlowFXs);
		for (int i=0; i<m_aGlowDummiesIDs.length; i++) {
			if (m_aGlowDummiesIDs[i] != -1)
				if (m_aGlowFXsIDs[i] >= 0) {
					DeleteFXSequence(m_aGlowFXsIDs[i]);
					m_aGlowFXsIDs[i] = -1;
				}
		}
	}


	void UpdateGlowFXs() {
		if (m_aGlowDummiesIDs == null)
			return;

		for (int i=0; i<m_aGlowDummiesIDs.length; i++) {
			if (m_aGlowDummiesIDs[i] != -1) {
				// Each tick deletes the old glow sequence and stores the new ExecuteFX ID, one per
				// found dummy.
				if (m_aGlowFXsIDs[i] >= 0)
					DeleteFXSequence(m_aGlowFXsIDs[i]);

				m_aGlowFXsIDs[i] = ExecuteFX(this, m_aGlowDummiesIDs[i], _GLOW_FX_NAME, new Vector());
			}
		}
	}


	int nSGSoundID = -1;
	boolean bBurningSG = false;

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[FlyingTransporterSmallFake.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// 1134 must match SGSaveChunk; a chunk with another ID leaves all fields unchanged but is
		// still deleted.
		if ( cFC.GetID() == 1134 ) {
			super.SGLoadChunk( cFC );

			// Read order must mirror the save order: string, three floats, int, bool, then mesh
			// elements.
			sFXEngineNormal = cFC.LoadString();
			fFlySoundMin	= cFC.LoadFloat();
			fFlySoundMax	= cFC.LoadFloat();
			fVolume			= cFC.LoadFloat();
			nSGSoundID		= cFC.LoadInt();
			bBurningSG		= cFC.LoadBool();
			LoadMeshElements(cFC);
		}
		cFC.delete();
	}


	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[FlyingTransporterSmallFake.SGSaveChunk]\n");

		FileChunk cFC = NewChunk( 1134, cFCParent );
		super.SGSaveChunk( cFC );

		cFC.SaveString(sFXEngineNormal);
		cFC.SaveFloat(fFlySoundMin);
		cFC.SaveFloat(fFlySoundMax);
		cFC.SaveFloat(fVolume);
		// The live sound ID and bBurning are written here but read back into nSGSoundID and
		// bBurningSG.
		cFC.SaveInt(nSoundID);
		cFC.SaveBool(bBurning);
		SaveMeshElements(cFC);

		cFC.delete();
	}


	public void SGUpdate()
	{
		FileChunk.Log("[FlyingTransporterSmallFalke.SGUpdate]\n");

		super.SGUpdate();
		// Drops the restored sound, rebuilds glow handles, then restarts effects, sound and glows
		// only if the save had bBurning set.
		DeleteSound();
		SetGlows();

		if (bBurning)
			Stop();

		if (bBurningSG)
			Start();
		else
			Stop();
	}

	public void OnAudioReinitialize(){
		if (nSoundID != 0) {
			// Cleared without detaching, so SpawnSound's DeleteSound skips DetachSound and a fresh
			// fly sound replaces even a take-off sound.
			nSoundID = 0;
			SpawnSound();
		}
	}
}
