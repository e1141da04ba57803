/**
 * A stationary four-barrel cannon whose firing waits for the barrels to spin up. When a player
 * gets in, the cannon stops rendering its own model, lifts itself 100 units, and shows a separate
 * first-person mesh and the ID_FLAK35 HUD element. Getting out reverses each of these steps.
 * OnCreate builds the first-person mesh, caches its four fire points and reads sound and FX values
 * into the cannon controller. FireStarted only arms the spin-up, and OnFrame drives
 * UpdateRotationBarrel, which starts the real fire.
 */
public class StationaryFLAK35 extends StationaryCannon
{
	/**
	 * Element ids of the fire1 to fire4 points on the first-person mesh, filled in OnCreate;
	 * GetBarrelPos indexes this array, so n must be 0 to 3.
	 */
	int nBarrels[] = {-1,-1,-1,-1};
	MeshObject	m_cLufa = null;

	public float fRange = 7000;
	public float fFXRange = 7000;
    public float m_fRotationSpeed   = 1.0f;
    
    public StationaryFLAK35()
    {
		// PawnGotOut casts m_Cannon to ControllerFLAK35, so this class and that cast must stay in
		// step.
		m_cCannonControllerClass = ControllerFLAK35.class;
		m_bTracerAmmo = true;
		fRateOfFire = 180.0f;

		m_bTracerAmmo = true;
		m_iTracerFreq = 1;					// every bullet is a tracer
    }
    
    public void PawnGotIn(SeatInfo cSeatInfo,Pawn pawn)
	{
	    Player  cPlayer = (Player)pawn;
	    
	    // A failed takeover returns before any input, view or position change, so the cannon stays
	    // as it was.
	    if(!StartControllingCannonByPlayer(pawn)) return;

        if(pawn.bNetIsOwner)
        {
            RegisterKeyRequest();
            RegisterMouseButtonRequest();
        }
		ShowLufa();

		EnableRendering(false);
		
 		ClearFlag(8);
 		// The +100 lift is undone by the -100 in PawnGotOut; the two must match or each get-in and
 		// get-out cycle shifts the cannon.
 		SetPosition(new Vector(GetPosition().fX,GetPosition().fY + 100.0f,GetPosition().fZ));
		
		cPlayer.GetHud().cHUDManager.GetHUDPlayer().GetElem("ID_FLAK35").Show();

		if(m_Owner == pawn)
		    ChangeConflictSide(pawn.GetConflictSide());
	}
	//--------------------------------------------------------------------------------------------------
	public void PawnGotOut(SeatInfo cSeatInfo,Pawn pawn)
	{
	    Player  cPlayer = (Player)pawn;
	    
	    HideLufa();
	    
		StopControllingCannonByPlayer();
		
		EnableRendering(true);

		SetFlag(8);
		SetPosition(new Vector(GetPosition().fX,GetPosition().fY - 100.0f,GetPosition().fZ));

		cPlayer.GetHud().cHUDManager.GetHUDPlayer().GetElem("ID_FLAK35").Hide();
		((ControllerFLAK35)m_Cannon).StopTurnSound();
		// Sets the fixed side 2 rather than restoring the side held before PawnGotIn.
		ChangeConflictSide(2);
	}
	
	void OnCreate()
	{
		//load model
		MeshPreloader.RegisterMeshForPreload("Data/Meshes/Weapons/FLAK35FPP.3DA");
		m_cMeshName = "Data/Meshes/Weapons/FLAK35.3DA";
		m_cAnimSeqFile = "Data/Meshes/Weapons/FLAK35.scr";
		m_sWreckMeshName = "Data/Meshes/Weapons/flak35_destro.3da";
		super.OnCreate();

	    SeatInfo si;
		si = null;
		
		// Without a sit2 element the cannon gets no seat from this method.
		if(GetElementID("sit2")>-1)
		{
		    si = new SeatInfo(this,"sit2",4,EGetInOutAnimType._UNKNOWN, true);
		    si.m_fBeginPosRadius = 300.0f;
			AddSeatInfo(si);
		}
		   
		m_iRevolvingBarrel = GetElementID("lufyCTRL");
		// CreateLufa must run before these lookups, since the fire points are read from the
		// first-person mesh, not the main model.
		CreateLufa();
	 	nBarrels[0] = m_cLufa.GetElementID("fire1");
	 	nBarrels[1] = m_cLufa.GetElementID("fire2");
	 	nBarrels[2] = m_cLufa.GetElementID("fire3");
	 	nBarrels[3] = m_cLufa.GetElementID("fire4");

	    LoadCannonSoundAndFXParams("Data/Sounds/vehicles/CannonFLAK35.scr");
	}

	void LoadCannonSoundAndFXParams(String sFile)
	{
		ParseKeyword pwWorld = ParseFile(sFile);
		// A missing file is only logged, leaving the controller's existing sound and FX values.
		if (pwWorld == null) {
			CrashLog("LoadCannonSoundAndFXParams error: No file "+sFile+"\n");
			return;
		}
		
		if(!(GetCannonController() instanceof CannonController)) return;
		CannonController cannonController = (CannonController)GetCannonController();

		ParseKeyword pwCurr = pwWorld;
		// Each keyword sets one controller field, unknown keywords are ignored, and a repeated
		// keyword overwrites the earlier value; distances are scaled by 100, so MinDistance 15
		// becomes 1500.
		while(pwCurr != null)
		{
			if(pwCurr.Equals("FireSound") == true) cannonController.sSoundShoot = "Data/Sounds/weapons/" + pwCurr.GetSParam(0) + ".wav";
			else if(pwCurr.Equals("FireSoundPlayer") == true) cannonController.sSoundShootPlayer = "Data/Sounds/weapons/" + pwCurr.GetSParam(0) + ".wav";
			else if(pwCurr.Equals("ReloadSound") == true) cannonController.sSoundReload = "Data/Sounds/weapons/" + pwCurr.GetSParam(0) + ".wav";
			else if(pwCurr.Equals("MinDistance") == true) cannonController.fMinShootSound = pwCurr.GetFParam(0)*100.0f;
			else if(pwCurr.Equals("MaxDistance") == true) cannonController.fMaxShootSound =  pwCurr.GetFParam(0)*100.0f;
			else if(pwCurr.Equals("FXCombName") == true) cannonController.sFXCombName = pwCurr.GetSParam(0);
			else if(pwCurr.Equals("FXBulletExplosionName") == true) cannonController.SetFXHitName(pwCurr.GetSParam(0));
			else if(pwCurr.Equals("FXCombNamePlayer") == true) cannonController.sFXCombNamePlayer = pwCurr.GetSParam(0);
			else if(pwCurr.Equals("ExplosionSoundsCount") == true) cannonController.m_nBulletExplosionSoundCount =  pwCurr.GetIParam(0);
			else if(pwCurr.Equals("BulletExplosionSound") == true) cannonController.m_sBulletExplosionSound =  pwCurr.GetSParam(0);
			pwCurr = pwCurr.GetNext();
		}
		pwWorld.delete();
	}

	public Vector GetBarrelPos(int n)
	{
 		return m_cLufa.GetElementPos(nBarrels[n]);
	}

	public void ReInit()
	{
		m_iRevolvingBarrel = GetElementID("lufyCTRL");
	}
	public void FireStarted(byte iMode)
	{
	    m_iMode = iMode;
		// Only arms the spin-up: firing stays off until UpdateRotationBarrel sees full speed, and
		// the time stamp makes the first frame's interval start here.
		m_bFiring = false;
	    m_fCurrAngleAccel = _ANGLE_ACCEL;
	    m_fLastUpdateTime = GetTime();
	}

	public void OnFrame()
	{
		if(!bDead || m_Cannon.OverrideOnFrame())
		{
			UpdateRotationBarrel();
			
		    // Afterward m_bStopFiring is always the opposite of m_bFiring.
		    if(m_bFiring)
			{
				m_bStopFiring = false;
			}
			else if(!m_bStopFiring)
			{
				m_bStopFiring = true;
			}
		}
	}
	public void UpdateRotationBarrel()
	{
		// The id may still be -1 from OnCreate or ReInit, so the lookup is retried each frame.
		if (m_iRevolvingBarrel == -1)
			m_iRevolvingBarrel = GetElementID("lufyCTRL");
		if (m_fCurrAngleAccel != 0)
		{
			if(m_iRevolvingBarrel == -1) return;

	        float fT = GetTime();
	        // Speed grows by elapsed time times acceleration, e.g. 0.05 s at acceleration 200 adds
	        // 10; a negative result stops the spin at zero.
	        m_fCurrAngleSpeed += (fT - m_fLastUpdateTime) * m_fCurrAngleAccel;
	        
			if(m_fCurrAngleSpeed < 0.0f)
			{
			    m_fCurrAngleAccel = 0.0f;
			    m_fCurrAngleSpeed = 0.0f;
			}
			// actual firing starts once the barrels reach full spin
			if (m_fCurrAngleSpeed > _MAX_ANGLE_SPEED)
			{
				// The first frame past the cap sets m_bFiring and calls SuperStartFire once; speed
				// is then clamped to _MAX_ANGLE_SPEED.
				if(!m_bFiring)
				{
					m_bFiring = true;
					m_Cannon.SuperStartFire(m_iMode);
					m_fCurrAngleAccel = _ANGLE_ACCEL;
				}
				m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
			}
        	// The angle uses the clamped speed over the same interval, so the time stamp is
        	// updated only after both sums.
        	m_fCurrAngle += (fT - m_fLastUpdateTime) * m_fCurrAngleSpeed;
        	
			m_fLastUpdateTime = fT;
		}
	}

	void CreateLufa()
	{
		if(m_cLufa != null) return;
		m_cLufa = (MeshObject)CreateObject("MeshObject");
		m_cLufa.LoadMesh("Data/Meshes/Weapons/FLAK35FPP.3DA");
		m_cLufa.ClearFlag(46);
		m_cLufa.ClearFlag(1);
		m_cLufa.ClearFlag(16777216);
		m_cLufa.EnableRendering(false);
	}
	void ShowLufa()
	{
		if(m_cLufa == null) return;
		m_cLufa.ActivateOnModule();
		m_cLufa.EnableRendering(true);
	}
	void HideLufa()
	{
		if(m_cLufa == null) return;
		m_cLufa.DeactivateOnModuleAlways();
		m_cLufa.ClearFlag(1);
		m_cLufa.EnableRendering(false);
	}
	public void SGUpdate()
	{
		super.SGUpdate();
		// After a save-game update the first-person mesh follows m_Owner: hidden with no owner,
		// shown otherwise.
		if(m_Owner == null)
			HideLufa();
		else
			ShowLufa();
	}
}
