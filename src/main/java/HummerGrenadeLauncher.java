/**
 * Sets up a Hummve variant whose cannon uses GrenadeCannonController, with its own camera height
 * and vertical limits of -20 to 10 degrees. OnCreate builds a driver seat and one passenger seat
 * and registers AmmoMove. FireStarted starts AmmoMove, which reschedules itself every 0.1 s while
 * firing and plays the shot animation at most once per fire interval.
 */
public class HummerGrenadeLauncher extends ArmoredTransporter
{
	HummerGrenadeLauncher()
	{
		m_cCannonControllerClass = GrenadeCannonController.class;
		
		m_sSoundStartName = "Data/Sounds/vehicles/ArmoredEngineStart";
		m_sSoundLoopName = "Data/Sounds/vehicles/ArmoredEngineLoop";
		m_sSoundStopName = "Data/Sounds/vehicles/ArmoredEngineStop";

		m_fAIControlledCannonHAngle = 180.0f;

		m_iStampSize = 21;

		MeshName = "Data/Meshes/Vehicles/Hummve.3DA";
		m_sWreckMeshName = "Data/Meshes/Vehicles/Hummve_destro.3DA";
		
		m_cAnimSeqFile = "Data/Meshes/Vehicles/Hummve.scr";
		
		m_fCannonHorizAngSpeed = 2000.0f;
		
		// z widoku góry
		m_fFromCannonBackShoot = 0.0f;
		m_fOverCannonHeightShoot = 40.0f;
		
		// z kamery
		m_fFromCannonBackDrive = 175.0f;
		m_fOverCannonHeightDrive = 200.0f;
			
		m_fCannonMinVAngle = -20.0f;
		m_fCannonMaxVAngle = 10.0f;
		
		m_aSpeeds = new float [6];
        
		m_aSpeeds[0] = 0.0f;

		m_aSpeeds[1] = 100.0f;
		m_aSpeeds[2] = 300.0f;
		m_aSpeeds[3] = 600.0f;
		m_aSpeeds[4] = 900.0f;
		m_aSpeeds[5] = 1200.0f;

		fSpeed0Still = 0;
		fSpeed1Swim = 100;
		fSpeed2Crawl = 300;
		fSpeed3Duck = 600;
		fSpeed4Walk = 900;
		fSpeed5Run = 1200;
	}
	
	String m_cAnimSeqFile = null;
	
	int METHOD_AmmoMove = 0;
	
	void OnCreate()
	{
		super.OnCreate();

        if (m_cAnimSeqFile != null)
        {
        	InitAnimSeqFile(m_cAnimSeqFile);
        }

		DeleteAllSeatsInfos();
		
		SeatInfo SInfo;
		SInfo = new SeatInfo (this, "Driver", 0 /*iSeatID*/, EGetInOutAnimType._UNKNOWN, new Vector(140.0f, 0.0f, 0.0f));
		SInfo.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(SInfo);

		// The passenger seat is always seat ID 1 at (-140, -100, 100), whether or not a cannon
		// exists.
		SInfo = new SeatInfo (this, "Passenger", 1 /*iSeatID*/, EGetInOutAnimType._UNKNOWN,  new Vector(-140.0f, -100.0f, 100.0f));
		SInfo.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(SInfo);
		
		if( m_Physics != null )
		{
			m_Physics.m_Params._MAX_TURN_ANGLE = 50.0f;
		}
		
		m_fAIControlledCannonVMaxAngle = 2.0f;
		if( cCannon != null )
			cCannon.SetShotSoundRange (1000.0f, 15000.0f);
		
		// z widoku góry
		m_fFromCannonBackShoot = 0.0f;
		m_fOverCannonHeightShoot = 40.0f;
		
		// z kamery
		m_fFromCannonBackDrive = 175.0f;
		m_fOverCannonHeightDrive = 200.0f;
			
		m_fCannonMinVAngle = -20.0f;
		m_fCannonMaxVAngle = 10.0f;
		
		// AmmoMove uses this handle to cancel its own pending calls.
		METHOD_AmmoMove = RegisterCallMethod("AmmoMove");
	}
	
	void StartControllingCannonByPlayerDo()
    {
		if (cCannon != null)
		{
	   		// Drive-and-shoot uses the drive offsets for the normal view and the shoot offsets for
	   		// aiming; otherwise the shoot offsets serve both views and the cannon controller is
	   		// hidden.
	   		if (m_bDriveAndShootMode)
        	{
	        	cCannon.StartManualControl
	            (
	                m_CannonController,
	                m_fOverCannonHeightDrive, 	// FromUpPos 
	                m_fFromCannonBackDrive, 	// FromForwardPos 
	                m_fOverCannonHeightShoot,	// FromUpPosAim
	                m_fFromCannonBackShoot,		// FromForwardPosAim
		            m_fOverCannonFOV,
		            m_fOverCannonAimFOV,
		            false
	            );
        	}
        	else
        	{
	        	cCannon.StartManualControl
	            (
	                m_CannonController,
	                m_fOverCannonHeightShoot, 	// FromUpPos 
	                m_fFromCannonBackShoot, 	// FromForwardPos 
	                m_fOverCannonHeightShoot,	// FromUpPosAim
	                m_fFromCannonBackShoot,		// FromForwardPosAim
		            m_fOverCannonFOV,
		            m_fOverCannonAimFOV,
		            true
	            );
	            
		        m_CannonController.EnableRendering (false);
        	}
		}
	}
	
	boolean m_bStopFiring = false;
	
	public void UpdateRotationBarrel() 
	{
		if (!bDead)
		{
			UpdateCannonSounds(m_fCurrAngleSpeed);
		}
		
        // While firing, the shot animation replays each call; once firing stops it is stopped and
        // played once with 1, and the latch blocks repeats until firing resumes.
        if (m_bFiring)
        {
        	PlayAnim("Hummve", "strzal", 1000);
        	m_bStopFiring = false;
        }
        else if (!m_bStopFiring)
        {
        	StopAnim("Hummve");
        	PlayAnim("Hummve", "strzal", 1);
        	m_bStopFiring = true;
        }
	}
	
	/**
	 * Game time of the last shot animation; 0 means not yet set, and AmmoMove then starts it from
	 * the current time.
	 */
	float m_fLastReload = 0;
	
	public void FireStarted(byte firemode)
	{
		super.FireStarted(firemode);
		// 60/fRateOfFire is the seconds between shots, e.g. 120 per minute gives 0.5 s. Setting
		// the marker to 1 keeps AmmoMove from resetting it to the current time, so its first poll
		// measures from time 1.
		if( GetModule().GetTime() - m_fLastReload > 60.0f/fRateOfFire )
		{
			m_fLastReload = 1;
		}		
		
		// Starts polling with zero delay.
		CallMethodIn("AmmoMove", 0);
	}
	
	public void AmmoMove()
	{
		// Cancels any other pending call so only one polling chain runs.
		DisableCallMethod(METHOD_AmmoMove);
		
		if( m_fLastReload == 0 )
			m_fLastReload = GetModule().GetTime();
		
		float fTime = GetModule().GetTime();
		float fDiff = fTime - m_fLastReload;
		
		if( m_bFiring )
		{
			if( fDiff > 60.0f/fRateOfFire )
			{
				PlayAnim("strzal", 1);
				m_fLastReload = GetModule().GetTime();
			}
			
			// Polls every 0.1 s while firing; once m_bFiring is false no new call is queued and
			// polling stops.
			CallMethodIn(METHOD_AmmoMove, 0.1f);
		}
	}
}
