/**
 * Configures a Hummve ground vehicle: mesh, wreck, sounds, speeds and cannon camera limits in the
 * constructor, then seats and physics after base creation. The firing flag drives the barrel
 * animation, and player cannon control picks camera offsets by drive-and-shoot mode.
 */
public class Hummer extends ArmoredTransporter
{
	Hummer()
	{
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
		m_fOverCannonHeightShoot = 50.0f;
		
		// z kamery
		m_fFromCannonBackDrive = 175.0f;
		m_fOverCannonHeightDrive = 200.0f;
			
		m_fCannonMinVAngle = -30.0f;
		m_fCannonMaxVAngle = 20.0f;
		
		// Index 0 is standstill and indexes 1 to 5 rise from 100 to 1200, the same values as the
		// fSpeed fields below.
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
	
	void OnCreate()
	{
		super.OnCreate();

        // The animation sequence file loads only after super.OnCreate has run.
        if (m_cAnimSeqFile != null)
        {
        	InitAnimSeqFile(m_cAnimSeqFile);
        }

		// Seats from base setup are dropped so only the seats below exist.
		DeleteAllSeatsInfos();
		
		SeatInfo SInfo;
		SInfo = new SeatInfo (this, "Driver", 0 /*iSeatID*/, EGetInOutAnimType._UNKNOWN, new Vector(140.0f, 0.0f, 0.0f));
		SInfo.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(SInfo);

		// With a cannon the passenger gets seat ID 1 at offset (-140, -100, 100); without one it
		// gets seat ID 2 level with the driver at (-140, 0, 0).
		if( cCannon != null )
		{
			SInfo = new SeatInfo (this, "Passenger", 1 /*iSeatID*/, EGetInOutAnimType._UNKNOWN,  new Vector(-140.0f, -100.0f, 100.0f));
			SInfo.m_fBeginPosRadius = 1000.0f;
			AddSeatInfo(SInfo);
		}
		else
		{
			SInfo = new SeatInfo (this, "Passenger", 2 /*iSeatID*/, EGetInOutAnimType._UNKNOWN, new Vector(-140.0f, 0.0f, 0.0f));
			SInfo.m_fBeginPosRadius = 1000.0f;
			AddSeatInfo(SInfo);
		}
		
		if( m_Physics != null )
		{
			m_Physics.m_Params._MAX_TURN_ANGLE = 50.0f;
		}
		
		m_fAIControlledCannonVMaxAngle = 2.0f;
		if( cCannon != null )
			cCannon.SetShotSoundRange (1000.0f, 15000.0f);
		
		// z widoku góry
		m_fFromCannonBackShoot = 0.0f;
		m_fOverCannonHeightShoot = 50.0f;
		
		// z kamery
		m_fFromCannonBackDrive = 175.0f;
		m_fOverCannonHeightDrive = 200.0f;
			
		m_fCannonMinVAngle = -30.0f;
		m_fCannonMaxVAngle = 20.0f;
	}
	
	boolean m_bStopFiring = false;
	
	public void UpdateRotationBarrel() 
	{
		if (!bDead)
		{
			UpdateCannonSounds(m_fCurrAngleSpeed);
		}
		
        // While firing, the shot animation replays on each call; on the first call after firing
        // stops it is stopped and played once with 1, and m_bStopFiring blocks repeats until
        // firing resumes.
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
	
	void StartControllingCannonByPlayerDo()
    {
		if (cCannon != null)
		{
	   		// Drive-and-shoot uses the drive offsets for the normal view and the shoot offsets for
	   		// aiming and passes false; otherwise the shoot offsets serve both views, true is
	   		// passed and the cannon controller is hidden.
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
    
	public void SGUpdate()
	{
		super.SGUpdate();
	
		// Stops the Hummve animation after a load, so no shot animation is left running.
		StopAnim("Hummve");
	}
}
