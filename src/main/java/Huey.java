/**
 * Drives a helicopter transporter with timed glow effects, folding wings and a prebuilt wreck.
 * OnCreate registers the glow callbacks and resolves element IDs, then builds a hidden wreck mesh.
 * ActivateVehicle and DeactivateVehicle schedule TurnGlowsOn or TurnGlowsOff, and TurnGlowsOn
 * keeps UpdateGlowFXs running on a timer. Die stops the glows, sets bDead and m_bShootDown and
 * starts smoke and the descent decision, while DeleteFlying tears down physics and sound and calls
 * ShowWreck to place the wreck under the craft. Save and load write the wreck object and its
 * visibility flags so that SGUpdate can show the wreck again.
 */
public class Huey extends FlyingTransporter
{
	/**
	 * Element ID of the left wing, filled by SetWings; -1 means none, and ShowWings and HideWings
	 * then skip that side.
	 */
	int m_iWingLeft = -1;
	String sWingLeft = "Huey_skrzydloL";
	int m_iWingRight = -1;
	String sWingRight = "Huey_skrzydloP";
	
	String sShowWingsAnim = "wysuwa_skrzydla";
	String sHideWingsAnim = "chowa_skrzydla";
	
	/**
	 * SetGlows stores each name's element ID at the same index in m_aGlowDummiesIDs, and
	 * m_aGlowFXsIDs uses that index too.
	 */
	String m_aGlowDummies[] = {"Glow01","Glow02","Glow03","Glow04","Glow05","Glow06"};
	int m_aGlowDummiesIDs[] = null;
	/**
	 * Handle of the live glow effect for each dummy, or -1 when none is running; TurnGlowsOff
	 * deletes only entries at 0 or above.
	 */
	int m_aGlowFXsIDs[] = null;
	/**
	 * Call handle from RegisterCallMethod in SetGlows; it stays 0 until OnCreate runs, as do the
	 * on and off handles below.
	 */
	int METHOD_UpdateGlowFXs = 0;
	public float _GLOW_FX_UPDATE_TIME = 60.0f; // co ile sekund odswiezane sa efekty poswiaty
	public String _GLOW_FX_NAME = "FXHueyGlow";
	int METHOD_TurnGlowsOn = 0;
	int METHOD_TurnGlowsOff = 0;
	
	public String  m_sWreckMeshName = "huey_transportdestro.3da";
    public String  sBlowUpSound = "Data/Sounds/explosions/HueyExplosion";
    public String  m_sRadioDieSound = "Data/LocalizedData/lectors/mayday";
    public float m_fDisapearAfterFallIn = -1.0f; // po tylu sekundach znika po uderzeniu w ziemie (domyslnie nie znika)
    MeshObject m_Wreck = null;
	boolean	m_bWreckVisible = false;
	boolean m_bShootDown = false; // czy helikopter zostal zestrzelony w czasie lotu
	boolean m_bUnderWater = false;
	
	public Huey() {
        fMaxHealth = 2000;
        fHealth = 2000;
		fDamageThreshold = 100;
		// 8 times 200 gives a strength of 1600, passed with the two distances to
		// ShakePlayersCamera in DeleteFlying.
		fBlowUpShakeStrength = 200.0f * 8.0f;
		fBlowUpShakeDistMin = 1000.0f;
		fBlowUpShakeDistMax = 4000.0f;
		
		_VEHICLE_SMOKE = "SmokeFlyingVehicleSmall";
		
		m_bShakePlayer = false;
	}
	
	public void OnCreate()
	{
		// Runs before super.OnCreate so the glow arrays and call handles exist before TurnGlowsOn,
		// TurnGlowsOff or UpdateGlowFXs index them.
		SetGlows();
		
		super.OnCreate();

		// Prefixes the folder, so huey_transportdestro.3da becomes
		// Data/Meshes/Vehicles/huey_transportdestro.3da; CreateWreck loads this full path, so it
		// must run after this line.
		m_sWreckMeshName = new StringBuffer("Data/Meshes/Vehicles/").append(m_sWreckMeshName).toString();
		MeshPreloader.RegisterMeshForPreload(m_sWreckMeshName);
		
		SetBlobMapSize(800.0f);
		
		SetWings();
		CreateWreck();
	}
	
	public void SetPhysicParams()
	{
		m_Physics.m_nVehiclePhysicsType = 0;
		m_Physics.InitPhysics(this);
		
		m_Physics._ACCEL_UPDOWN = 1000.0f;
		m_Physics._MAX_UPDOWN_SPEED = 2000.0f;
		m_Physics._MOVE_PRECISION = 1000.0f;
		m_Physics._MAX_FW_SPEED = 4000.0f;
		// The current forward limit starts at half the maximum, 2000 of 4000.
		m_Physics._CURR_MAX_FW_SPEED = 2000.0f;
		m_Physics._ACCEL_FW = 1000.0f;
		m_Physics._ACCEL_BW = 1200.0f;
		m_Physics._MAX_TURN_SPEED = 120.0f;
		m_Physics._ACCEL_TURN = 40.0f;
		m_Physics._MAX_VERT_ANGLE = 60.0f;
		m_Physics._MAX_HORIZ_ANGLE = 60.0f;
	}
	
	public void Die()
	{
		// The guard makes a repeated Die call do nothing, so the death effects and the
		// ChromeActorDied report happen once.
		if (bDead)
		{
			return;
		}
		
		ControlObject parent = ((ChromeModuleSingle)GetModule()).GetMainPlayer().GetParent();
		// The mayday plays only when the main player's parent is this helicopter, or is a
		// MountedM60_Huey whose own parent is this helicopter.
		if(parent != null && (parent.equals(this) || (parent instanceof MountedM60_Huey && parent.GetParent() != null && parent.GetParent().equals(this))))
			PlaySound(m_sRadioDieSound);
		
		TurnGlowsOff();
		
		m_bLanded = false;
		if (m_bLanded)
		{
			ShowWreck();
		}

		// Pending waypoint, appear and BurnEngines calls are cancelled before BurnEngines is
		// called directly, so no queued call runs it again.
		DisableCallMethod (METHOD_CheckCurrWaypointCnd);
		DisableCallMethod (METHOD_WaitingForAppear);
		DisableCallMethod ("BurnEngines");
		BurnEngines ();
		SpawnSmoke();

		// Gives the physics the current position and the terrain height under it, so it decides
		// climb or descent against the ground below.
		m_Physics.Physics_MakeUpDownDecision (GetPosition (), TerrainHeight (GetPosition ().fX, GetPosition ().fZ));

		boolean bWasDead = bDead;
		bDead = true;
				
		bIsActiveTarget = false;
		bIsTrackedObject = false;
		
		if (!bWasDead && bDead && GetModule () instanceof ChromeModule)
		{
			SetCloaking (false);
			((ChromeModule)GetModule ()).ChromeActorDied (this);				
		}
		
		// Written by SGSaveChunk and restored by SGLoadChunk.
		m_bShootDown = true;
	}
	
	public void ActivateVehicle()
	{
		super.ActivateVehicle();
		// Both pending glow calls are cancelled first so a queued TurnGlowsOff cannot run after
		// this TurnGlowsOn; it is then scheduled with zero delay.
		DisableCallMethod(METHOD_TurnGlowsOn);
		DisableCallMethod(METHOD_TurnGlowsOff);
		CallMethodIn(METHOD_TurnGlowsOn, 0);
		UnfreezeCallMethod(METHOD_TurnGlowsOn);
		
		PlayAnim("Rotate", -1);
	}
	
	public void DeactivateVehicle()
	{
		super.DeactivateVehicle();
		DisableCallMethod(METHOD_TurnGlowsOn);
		DisableCallMethod(METHOD_TurnGlowsOff);
		// Mirrors ActivateVehicle: a queued TurnGlowsOn is cancelled so the glows end up off.
		CallMethodIn(METHOD_TurnGlowsOff, 0);
		UnfreezeCallMethod(METHOD_TurnGlowsOff);
	}

    void SetDoors()
    {
        m_iDoorElem = -1;
    }
	
	void SetEngines()
	{
		m_iEngine1Elem = -1;
		m_iEngine2Elem = -1;
		// Every exhaust slot is cleared to -1, then only slot 0 gets the Engine element.
		for (int i = 0; i < _ENGINE_EXHAUST_NUM; i++)
		{
			m_EnginesExhaust[i] = -1;
		}
		m_EnginesExhaust[0] = GetElementID("Engine");
		
		sEnginesExhaust = "FXFlyingEngine";
	}
	
	void SetGlows()
	{
		// IDs keep the order of the names, so index i in all three arrays refers to the same
		// dummy.
		m_aGlowDummiesIDs = new int[m_aGlowDummies.length];
		for (int i = 0; i < m_aGlowDummies.length; i++)
		{
			m_aGlowDummiesIDs[i] = GetElementID(m_aGlowDummies[i]);
		}
		m_aGlowFXsIDs = new int[m_aGlowDummiesIDs.length];
		for (int i = 0; i < m_aGlowFXsIDs.length; i++)
		{
			m_aGlowFXsIDs[i] = -1; 
		}
		
		METHOD_UpdateGlowFXs = RegisterCallMethod("UpdateGlowFXs");
		METHOD_TurnGlowsOn = RegisterCallMethod("TurnGlowsOn");
		METHOD_TurnGlowsOff = RegisterCallMethod("TurnGlowsOff");
	}
	
	void TurnGlowsOn()
	{
		// Schedules a refresh every _GLOW_FX_UPDATE_TIME seconds, 60 by default, and runs one now
		// so the glows appear at once.
		CallMethodEvery(METHOD_UpdateGlowFXs, _GLOW_FX_UPDATE_TIME);
		UpdateGlowFXs();
	}
	
	void TurnGlowsOff()
	{
		// The timer is cancelled first so UpdateGlowFXs cannot recreate effects after they are
		// deleted below; each slot returns to -1.
		DisableCallMethod(METHOD_UpdateGlowFXs);
		for (int i = 0; i < m_aGlowDummiesIDs.length; i++)
		{
			if (m_aGlowFXsIDs[i] >= 0)
			{
				DeleteFXSequence(m_aGlowFXsIDs[i]);
				m_aGlowFXsIDs[i] = -1;
			}
		}
	}
	
	void UpdateGlowFXs()
	{
		for (int i = 0; i < m_aGlowDummiesIDs.length; i++)
		{
			// Each refresh deletes the old effect and starts a new one on the same dummy, so one
			// effect per dummy is kept; dummies with a negative ID get none.
			if (m_aGlowFXsIDs[i] >= 0)
			{
				DeleteFXSequence(m_aGlowFXsIDs[i]);
			}
			if (m_aGlowDummiesIDs[i] >= 0)
			{
				m_aGlowFXsIDs[i] = ExecuteFX(this, m_aGlowDummiesIDs[i], _GLOW_FX_NAME, new Vector());
			}
		}
	}
	
	//-----------------------------------------
	// wheels
	//-----------------------------------------	
	void SetWheels()
	{
		// Skid element and animation names must be set before super.SetWheels runs.
		sForwardWheel = "Huey_plozaT";
		sBackwardRightWheel = "Huey_plozaR";
		sBackwardLeftWheel = "Huey_plozaL";
		sHideWheelsAnim = "chowa_podwozie";
		sShowWheelsAnim = "wysuwa_podwozie";
		
		super.SetWheels();
	}
	
	//-----------------------------------------
	// wing interface
	//-----------------------------------------	
	void SetWings()
	{
		m_iWingLeft = GetElementID(sWingLeft);
		m_iWingRight = GetElementID(sWingRight);
	}
	
	void ShowWings()
	{
		if (m_iWingLeft != -1)
		{
			PlayAnim(sWingLeft, sShowWingsAnim, 1);
		}
		if (m_iWingRight != -1)
		{
			PlayAnim(sWingRight, sShowWingsAnim, 1);
		}
	}
	
	void HideWings()
	{
		if (m_iWingLeft != -1)
		{
			PlayAnim(sWingLeft, sHideWingsAnim, 1);
		}
		if (m_iWingRight != -1)
		{
			PlayAnim(sWingRight, sHideWingsAnim, 1);
		}
	}
	
	public void EditorStartFly(mt_StartFlying nMotionType)
	{
		super.EditorStartFly(nMotionType);
		
		// Wings extend when the editor starts the flight and retract again in VehicleLanded.
		ShowWings();
	}
	
	void VehicleLanded(float fHeight)
	{
		super.VehicleLanded(fHeight);
		HideWings();
	}
    
    public void DeleteFlying()
    {
        // A zombie death fires aOnZombieDie instead of aOnDie; exactly one of the two chains runs.
        if ( m_bZombie )
            InvokeActionChain( aOnZombieDie );
        else
            InvokeActionChain( aOnDie );

        if (fBlowUpShakeStrength > 0.0f)
        {
        	ShakePlayersCamera (fBlowUpShakeStrength, fBlowUpShakeDistMin, fBlowUpShakeDistMax);
        }
        
        DetachFlySound();
        DetachAllSounds();
        DeactivateVehicle();
        PlaySound(sBlowUpSound, 8000, 160000);
        
        if (m_Physics != null)
		{
			// The null check and reset keep a second DeleteFlying from deleting the physics twice.
			m_Physics.delete();
			m_Physics = null;
		}
		
		DeactivateOnModuleAlways();
		
		TurnGlowsOff();
		
        // Remaining effects are cleared ten seconds later by a call scheduled by name.
        CallMethodIn("DeleteFXes", 10);
        
        ShowWreck();
    }
	
	void CreateWreck()
	{
		// Returns early when a wreck already exists or no mesh name is set, so repeated calls
		// create at most one wreck.
		if (m_Wreck != null)
		{
			return;
		}
		if (m_sWreckMeshName == null)
		{
			return;
		}
		m_Wreck = (MeshObject)CreateObject("MeshObject");
		m_Wreck.LoadMesh(m_sWreckMeshName);
		m_Wreck.SetFlag(46);
		m_Wreck.ClearFlag(1);
		m_Wreck.ClearFlag(16777216);
		m_Wreck.SetCollType(2);
		m_Wreck.SetCollHandler(0);
		m_Wreck.SetTraceCollType(5);
		m_Wreck.SetLighting(true);
		m_Wreck.SetFlag(256);
		// The wreck is built hidden; ShowWreck turns rendering on.
		m_Wreck.EnableRendering(false);
	}
	
	void ShowWreck()
	{
		// Without a wreck nothing happens, not even the blow effect.
		if (m_Wreck == null)
		{
			return;
		}
		else
		{
			SpawnBlowFX();
		}
		
		m_Wreck.ActivateOnModule();
		m_Wreck.SetFlag(1);
		m_Wreck.EnableRendering(true);
		// Orients the wreck up with the craft's forward heading at its position, aligns it to the
		// ground, then moves it 120 units lower, e.g. a craft at height 500 leaves the wreck at
		// 380.
		m_Wreck.FromUpForwardPos (Vector.Up, GetForwardVector (), new Vector (GetPosition().fX, GetPosition().fY, GetPosition().fZ));
		m_Wreck.AlignToGround();
		m_Wreck.SetPositionWorld(new Vector (GetPosition().fX, GetPosition().fY - 120.0f, GetPosition().fZ));
		m_bWreckVisible = true;
		
		// With the default -1 the wreck stays; 0 or more schedules HideWreck that many seconds
		// later.
		if (m_fDisapearAfterFallIn >= 0.0f)
		{
			CallMethodIn("HideWreck", m_fDisapearAfterFallIn);
		}
		
		DeactivateChildren();
	}
	
	void HideWreck()
	{
		if (m_Wreck == null)
		{
			return;
		}
		
		// Undoes what ShowWreck applied, so the wreck can be shown again later.
		m_Wreck.DeactivateOnModuleAlways();
		m_Wreck.ClearFlag(1);
		m_Wreck.EnableRendering(false);
		m_bWreckVisible = false;
	}
	
	public void SetVehicleForMovie(boolean bEnable, boolean bPlayEngineSound)
	{
		super.SetVehicleForMovie(bEnable, bPlayEngineSound);
		
		// Leaving movie mode turns the glows off; entering it leaves them as they are.
		if (!bEnable)
			TurnGlowsOff();
	}
	
	public void SGLoadChunk (FileChunk cParentFC)
    {
        FileChunk.Log ("[Huey.SGLoadChunk]\n");

        FileChunk cFC = LoadChunk (cParentFC);

        // 1626 must match the ID written by SGSaveChunk; with any other ID every read is skipped,
        // but the chunk is still deleted.
        if (cFC.GetID () == 1626)
        {
        	super.SGLoadChunk (cFC);

            // Read order mirrors SGSaveChunk: base data, wreck presence flag, wreck object, then
            // the three flags.
            if (cFC.LoadBool ())
            {
                m_Wreck = (MeshObject) cFC.LoadObject (m_Wreck, this);
            }
            
        	m_bWreckVisible = cFC.LoadBool ();
        	m_bShootDown = cFC.LoadBool ();
        	m_bUnderWater = cFC.LoadBool ();
        }
        
        cFC.delete (); cFC = null;
    }

    public void SGSaveChunk (FileChunk cFCParent)
    {
        FileChunk.Log ("[Huey.SGSaveChunk]\n");

        FileChunk cFC = NewChunk (1626, cFCParent);

        ////// flying vehicle data
        super.SGSaveChunk (cFC);

        // The presence flag comes first so SGLoadChunk knows whether a wreck object follows.
        cFC.SaveBool (m_Wreck != null);
        if (m_Wreck != null)
        {
            cFC.SaveObject (m_Wreck);
        }
        
		cFC.SaveBool (m_bWreckVisible);
		cFC.SaveBool (m_bShootDown);
		cFC.SaveBool (m_bUnderWater);
		
        cFC.delete (); cFC = null;
    }
    
    public void SGUpdate()
    {
        FileChunk.Log ("[Huey.SGSaveChunk]\n");
        
        super.SGUpdate();
        
        // A wreck that was visible when saved is placed again after loading.
        if (m_bWreckVisible)
        {
        	ShowWreck();
        }
    }
}
