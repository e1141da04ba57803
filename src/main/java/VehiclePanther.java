/**
 * Configures a tracked armored vehicle with Panther meshes, sounds, speeds and cannon limits, then
 * rebuilds its seats and retunes its physics and cannon in OnCreate. The constructor runs the base
 * constructor first, then resolves the cannon controller class and caches it in this class's own
 * static field. OnCreate expects the base OnCreate to run first and m_Physics to exist.
 * StartControllingCannonByPlayer applies the shake force after the base call returns.
 */
public class VehiclePanther extends ArmoredTransporter
{
	VehiclePanther ()	{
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
		
		m_sSoundStartName = "Data/Sounds/vehicles/PantherEngineStart";
		m_sSoundLoopName = "Data/Sounds/vehicles/PantherEngineLoop";
		m_sSoundStopName = "Data/Sounds/vehicles/PantherEngineStop";
		sBlowUpFX = "FXBlowArmoredTransporter";
		sBlowUpSound = "Data/Sounds/explosions/TruckExplosion";
		LoadSoundParams("Data/Sounds/vehicles/Panther.scr");
		m_fAIControlledCannonHAngle = 180;
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30;
		m_fCannonMaxVAngle = 7;
		fRateOfFire = 12;

		MeshName = "Data/Meshes/Vehicles/panther.3DA";
		m_sWreckMeshName = "Data/Meshes/Vehicles/panther_destro.3DA";
		m_fCannonHorizAngSpeed = 100;
		m_fCannonVertAngSpeed = 60;

		// The six entries, index 0 to 5, hold the same values as fSpeed0Still through fSpeed5Run,
		// so change both together.
		m_aSpeeds = new float[] {0, 100, 250, 450, 600, 800};
		fSpeed0Still = 0;
		fSpeed1Swim = 100;
		fSpeed2Crawl = 250;
		fSpeed3Duck = 450;
		fSpeed4Walk = 600;
		fSpeed5Run = 800;
		SetEnginePos(2);

	}

	public float m_fShakeForce = StationaryCannon._DEFAULT_SHAKE_IMPULSE;

	void OnCreate() {
		super.OnCreate();

		DeleteAllSeatsInfos();
		// Seats are cleared and rebuilt: the driver is seat 0 at x 140, the passenger is seat 1 at
		// x -140, and both use a begin radius of 1000.
		SeatInfo sInfo = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector( 140, 0, 0 ) );

		sInfo.m_fBeginPosRadius = 1000;
		AddSeatInfo(sInfo);

		sInfo = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector( -140, 0, 0 ) );
		sInfo.m_fBeginPosRadius = 1000;
		AddSeatInfo(sInfo);

		if (m_Physics != null) {
			m_Physics.m_Params._MAX_TURN_ANGLE = 50;
		}

		m_fAIControlledCannonVMaxAngle = 2;
		if (cCannon != null) {
			cCannon.SetShotSoundRange(1000f, 15000f);
			((CannonController)cCannon).m_Whistle = "ShellWhistle_0";
			((CannonController)cCannon).m_nWhistleCount = 3;
		}

		// These writes have no null check, so m_Physics must exist here. _MAX_TURN_ANGLE ends at
		// 200, replacing the 50 set above.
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


		LoadCannonSoundAndFXParams("Data/Sounds/vehicles/CannonPanther.scr");

	}

	static Class cachedClass;

	void StartControllingCannonByPlayer(boolean bDriveAndShootMode)
	{
		super.StartControllingCannonByPlayer(bDriveAndShootMode);

		// instanceof is false for a null cannon, so the force is copied only onto an existing
		// CannonController.
		if (cCannon instanceof CannonController) {
			((CannonController)cCannon).fShakeImpulseForce = m_fShakeForce;
		}
	}


}
