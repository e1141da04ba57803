/**
 * Configures a tracked armored vehicle with Panzer IV meshes, sounds, speeds and cannon limits,
 * then replaces its seats and retunes its physics and cannon in OnCreate. Compared with the
 * Panther setup, it has a higher fRateOfFire, faster cannon turning and higher speed steps. The
 * constructor calls the base constructor before resolving and caching the cannon controller class
 * in this class's static field. OnCreate expects m_Physics to be set, and
 * StartControllingCannonByPlayer copies the shake force after delegating.
 */
public class VehiclePanzerIV extends ArmoredTransporter
{
	VehiclePanzerIV ()	{
		super();
		Class cls = cachedClass;
		if (cls == null) {
			try {
				cls = Class.forName ("CannonController");
			} catch (ClassNotFoundException err) {
				throw new NoClassDefFoundError (err.getMessage ());
			}
			cachedClass = cls;
		}
		m_cCannonControllerClass = cls;
		
		m_sSoundStartName = "Data/Sounds/vehicles/PanzerIVEngineStart";
		m_sSoundLoopName = "Data/Sounds/vehicles/PanzerIVEngineLoop";
		m_sSoundStopName = "Data/Sounds/vehicles/PanzerIVEngineStop";
		sBlowUpFX = "FXBlowArmoredTransporter";
		sBlowUpSound = "Data/Sounds/explosions/TruckExplosion";
		LoadSoundParams("Data/Sounds/vehicles/PanzerIV.scr");
		m_fAIControlledCannonHAngle = 180;
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30;
		m_fCannonMaxVAngle = 7;
		fRateOfFire = 18;

		MeshName = "Data/Meshes/Vehicles/panzeriv.3DA";
		m_sWreckMeshName = "Data/Meshes/Vehicles/panzeriv_destro.3DA";
		m_fCannonHorizAngSpeed = 120;
		m_fCannonVertAngSpeed = 80;

		// The speed steps 0, 100, 350, 550, 700 and 900 must match, by index, the named fSpeed
		// fields set right after.
		m_aSpeeds = new float[] {0, 100, 350, 550, 700, 900};
		fSpeed0Still = 0;
		fSpeed1Swim = 100;
		fSpeed2Crawl = 350;
		fSpeed3Duck = 550;
		fSpeed4Walk = 700;
		fSpeed5Run = 900;
		SetEnginePos(2);

	}

	public float m_fShakeForce = StationaryCannon._DEFAULT_SHAKE_IMPULSE;

	void OnCreate()
	{
		super.OnCreate();

		DeleteAllSeatsInfos();
		// Any inherited seats are dropped first, so only these two seats remain: driver 0 in front
		// and passenger 1 behind, at plus and minus 140 on x.
		SeatInfo sInfo = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector( 140, 0, 0 ) );

		sInfo.m_fBeginPosRadius = 1000;
		AddSeatInfo(sInfo);

		sInfo = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector( -140, 0, 0 ) );
		sInfo.m_fBeginPosRadius = 1000;
		AddSeatInfo(sInfo);

		// Only this write is guarded, and the later value of 200 replaces the 50 set here.
		if (m_Physics != null) {
			m_Physics.m_Params._MAX_TURN_ANGLE = 50;
		}
		m_fAIControlledCannonVMaxAngle = 2;
		// The sound range and a whistle with three repeats are set only if a cannon exists, and
		// the cast expects a CannonController.
		if (cCannon != null) {
			cCannon.SetShotSoundRange(1000f, 15000f);
			((CannonController)cCannon).m_Whistle = "ShellWhistle_0";
			((CannonController)cCannon).m_nWhistleCount = 3;
		}

		m_Physics.m_Params._BRAKE_COEF = 9000;
		m_Physics.m_Params._SLOW_COEF = 8000;
		m_Physics.m_Params._TURNING_SPEED = 90;
		m_Physics.m_Params._MAX_TURN_ANGLE = 200;
		m_Physics.m_Params._MAX_VIS_TURN_ANGLE = 6;
		m_Physics.m_Params._DECREASE_TURNING_SPEED = 360;
		m_Physics.m_Params._SLIDE_COEF = 1.0f;
		m_Physics.m_Params._SLIDE_SUPRESS = 600;
		m_Physics.m_Params._ACCELERATION_COEF = 150;
		m_Physics.m_Params._TREE_HIT_SUPR = 150;
		m_Physics.m_Params._MAX_BOUNCE_RANGE = 1;
		m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 0.3f;
		m_Physics.m_Params._SPRING_TIME_MOVE_COEF = 10.0f;

		m_Physics.m_Params._MAX_VERT_DEV = 0;
		m_Physics.m_Params._HORIZ_DEV_ACCEL = 10;
		m_Physics.m_Params._NORMAL_INTERPOLATION_COEFF = 8;


		LoadCannonSoundAndFXParams("Data/Sounds/vehicles/CannonPanzerIV.scr");

	}

	static Class cachedClass;

	void StartControllingCannonByPlayer(boolean bDriveAndShootMode)
	{
		super.StartControllingCannonByPlayer(bDriveAndShootMode);

		// Skips a null cannon or any other controller type, and runs only after the base call
		// returns.
		if (cCannon instanceof CannonController) {
			((CannonController)cCannon).fShakeImpulseForce = m_fShakeForce;
		}
	}

}
