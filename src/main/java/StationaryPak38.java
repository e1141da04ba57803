/**
 * A single-barrel stationary gun. Getting in hides the main model, lifts it 100 units, and shows a
 * first-person mesh and the ID_PAK38 HUD element; getting out reverses these steps. OnCreate sets
 * model paths, aim limits and shake force before super.OnCreate, adds a seat if the mesh has a pak
 * element, sets the shot sound range and then reads sound and FX values from a file. FireStarted
 * arms a spin-up that UpdateRotationBarrel advances each frame, calling SuperStartFire once full
 * speed is passed.
 */
public class StationaryPak38 extends StationaryCannon
{
/**
 * Shot sound range handed to the controller in OnCreate, before the sound file is read.
 */
float m_fMinDistance	= 1500.0f;
float m_fMaxDistance	= 15000.0f;
	MeshObject	m_cLufa = null;
    public StationaryPak38()
    {
	m_cCannonControllerClass = ControllerPak38.class;
	m_bTracerAmmo = true;
	fRateOfFire = 30.0f;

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
		cPlayer.GetHud().cHUDManager.GetHUDPlayer().GetElem("ID_PAK38").Show();
		if(m_Owner == pawn)
		    ChangeConflictSide(pawn.GetConflictSide());
	}
	public void PawnGotOut(SeatInfo cSeatInfo,Pawn pawn)
	{
		Player  cPlayer = (Player)pawn;
		HideLufa();
		StopControllingCannonByPlayer();
		EnableRendering(true);
		SetFlag(8);
		SetPosition(new Vector(GetPosition().fX,GetPosition().fY - 100.0f,GetPosition().fZ));

		cPlayer.GetHud().cHUDManager.GetHUDPlayer().GetElem("ID_PAK38").Hide();
		// Sets the fixed side 2 rather than restoring the side held before PawnGotIn.
		ChangeConflictSide(2);
	}
	void OnCreate()
	{
	    //load model
		MeshPreloader.RegisterMeshForPreload("Data/Meshes/Weapons/Pak38FPP.3DA");
	    m_cMeshName = "Data/Meshes/Weapons/Pak38.3DA";
		m_cAnimSeqFile = "Data/Meshes/Weapons/Pak38.scr";
	    m_fShakeForce = 500.0f;
		m_fMaxHAngle = 60;
		// Horizontal and vertical aim limits are assigned before super.OnCreate runs.
		m_fMinVAngle = -20;m_fMaxVAngle = 10;
		super.OnCreate();

		SeatInfo si = null;

		if(GetElementID("pak")>-1)
		{
		    si = new SeatInfo(this,"pak",7,EGetInOutAnimType._UNKNOWN, true);
		    si.m_fBeginPosRadius = 300.0f;
			AddSeatInfo(si);

		}
	    // The rotating-barrel id uses the same pak element as the seat; with -1
	    // UpdateRotationBarrel never advances, so SuperStartFire is not reached.
	    m_iRevolvingBarrel = GetElementID("pak");
		GetCannonController().SetShotSoundRange(m_fMinDistance, m_fMaxDistance);
		// Combined FX names start empty; FXCombName lines in the sound file can still set them.
		GetCannonController().SetCombFX("");
		GetCannonController().SetCombFXPlayer("");
		CreateLufa();

	    LoadCannonSoundAndFXParams("Data/Sounds/vehicles/CannonPak38.scr");
	}

	void LoadCannonSoundAndFXParams(String sFile)
	{
		ParseKeyword pwWorld = ParseFile(sFile);
		if (pwWorld == null) {
			CrashLog("LoadCannonSoundAndFXParams error: No file "+sFile+"\n");
			return;
		}
		
		if(!(GetCannonController() instanceof CannonController)) return;
		CannonController cannonController = (CannonController)GetCannonController();

		ParseKeyword pwCurr = pwWorld;
		// Each keyword sets one controller field, unknown keywords are ignored, and a repeated
		// keyword overwrites the earlier value; distances are scaled by 100, so MaxDistance 150
		// becomes 15000.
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
 		// Ignores n: every barrel index gives the pak element of the main model, not a point on
 		// the first-person mesh.
 		return GetElementPos(GetElementID("pak"));
	}
	public void ReInit()
	{
		m_iRevolvingBarrel = GetElementID("pak");
	}
	public void FireStarted(byte iMode)
	{
	    m_iMode = iMode;
		// Only arms the spin-up; the time stamp makes the first frame's interval start here.
		m_bFiring = false;
	    m_fCurrAngleAccel = _ANGLE_ACCEL;
	    m_fLastUpdateTime = GetTime();
	}
	public void OnFrame()
	{
		if(!bDead|| m_Cannon.OverrideOnFrame())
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
		if (m_fCurrAngleAccel != 0)
		{
			if(m_iRevolvingBarrel==-1) return;
	        float fT = GetTime();
	        
	        // Speed grows by elapsed time times acceleration, e.g. 0.1 s at acceleration 50 adds
	        // 5; a negative result stops the spin at zero.
	        m_fCurrAngleSpeed += (fT - m_fLastUpdateTime) * m_fCurrAngleAccel;
	        
			if(m_fCurrAngleSpeed < 0.0f)
			{
			    m_fCurrAngleAccel = 0.0f;
			    m_fCurrAngleSpeed = 0.0f;
			}
			// actual firing starts once full speed is reached
			if (m_fCurrAngleSpeed > _MAX_ANGLE_SPEED)
			{
				// The first frame past the cap sets m_bFiring and calls SuperStartFire once; speed
				// is then clamped.
				if(!m_bFiring)
				{
					m_bFiring = true;
					m_Cannon.SuperStartFire(m_iMode);
					m_fCurrAngleAccel = _ANGLE_ACCEL;
				}
				m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
			}
        	// The angle uses the clamped speed over the same interval, so the time stamp is
        	// updated last.
        	m_fCurrAngle += (fT - m_fLastUpdateTime) * m_fCurrAngleSpeed;
        	
			m_fLastUpdateTime = fT;
		}
	}

	void CreateLufa()
	{
		if(m_cLufa != null) return;
		m_cLufa = (MeshObject)CreateObject("MeshObject");
		m_cLufa.LoadMesh("Data/Meshes/Weapons/Pak38FPP.3DA");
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
		// Only hides the first-person mesh when there is no owner; showing it is left to
		// PawnGotIn.
		if(m_Owner == null)
			HideLufa();
	}
}
