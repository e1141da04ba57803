/**
 * Sets up an armored transporter that drives as a boat: the constructor fills in engine sounds,
 * the speed table, cannon angle limits and meshes; CreatePhysics installs boat physics; OnCreate,
 * after the base creation, applies the boat's physics tuning and AI cannon limit and, when a
 * cannon exists, sets its shot sound range. SetPhisicParams changes nothing while m_Physics is
 * null.
 */
public class HoverVehicle extends ArmoredTransporter
	{
	HoverVehicle()
		{
		m_sSoundStartName = "Data/Sounds/vehicles/BoatEngineStart";
		m_sSoundLoopName = "Data/Sounds/vehicles/BoatEngineLoop";
		m_sSoundStopName = "Data/Sounds/vehicles/BoatEngineStop";
		// The six entries repeat the fSpeed fields set below in rank order, so index 2 is 630 like
		// fSpeed2Crawl.
		float aSpeedsT[] = {0.0f, 210.0f, 630.0f, 1050.0f, 1575.0f,2100.0f };
		m_aSpeeds = aSpeedsT;
		fSpeed0Still = 0.0f;
		fSpeed1Swim	 = 210.0f;
		fSpeed2Crawl = 630.0f;
		fSpeed3Duck	 = 1050.0f;
		fSpeed4Walk	 = 1575.0f;
		fSpeed5Run	 = 2100.0f;
		m_fAIControlledCannonHAngle = 180;
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30;
		m_fCannonMaxVAngle = 7;

		MeshName = "Data/Meshes/Vehicles/Ponton.3DA";
		m_sWreckMeshName = "Data/Meshes/Vehicles/Ponton.3DA";

		m_fCannonHorizAngSpeed = 200.0f;
		}

	protected void CreatePhysics(){
		m_Physics = new PhysicsBoat( this );	// register physics class
		m_Physics.Init();
	}

	public void SetPhisicParams(){
		if(m_Physics != null){
			m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS	= 0.2f;	// pause between playing sliding sound samples
			m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS	= 0.1f;	// pause between playing acceleration sound samples

			m_Physics.m_Params._SLIDE_COEF			= 1800.0f;
			m_Physics.m_Params._SLIDE_SUPRESS		= 1000.0f;

			m_Physics.m_Params._ACCELERATION_COEF	= 1800.0f;
			m_Physics.m_Params._BRAKE_COEF			= 3000.0f;
			m_Physics.m_Params._TREE_HIT_SUPR		= 0.2f;

			m_Physics.m_Params._TURNING_SPEED		= 2000.0f;
			m_Physics.m_Params._MAX_TURN_ANGLE		= 90.0f;
			m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF	= 1.0f;
			// waving on waves
			m_Physics.m_Params._HORIZ_DEV_ACCEL = 50.0f;
			m_Physics.m_Params._MAX_HORIZ_DEV = 0.0f;
			m_Physics.m_Params._MAX_VERT_DEV = 0.0f;
		}
	}

	// mechanics part of the vehicle ------------------------------------------
	void OnCreate(){
		super.OnCreate();
		// Runs after the base creation so the tuning is written onto the physics object, if one
		// exists by then.
		SetPhisicParams();
		m_fAIControlledCannonVMaxAngle = 2.0f;		// maximum vertical angle of the AI-controlled cannon

		if (cCannon != null)
			cCannon.SetShotSoundRange(1000.0f, 15000.0f);
	}
}
