/**
 * Configures a heavy armored vehicle. The constructor fixes its sounds, meshes, cannon limits and
 * speed table. OnCreate, which runs after the constructor, adds level-dependent sound parameters,
 * two seats, the cannon shot range, shell whistle settings and a full set of physics tuning
 * values. When a player takes the cannon, the shake impulse held here is written into a
 * CannonController. The CannonController class object is looked up by name once and cached in a
 * static field shared by all instances.
 */
public class VehicleTiger extends ArmoredTransporter
{	
	/**
	 * Ten times the default cannon shake impulse; StartControllingCannonByPlayer pushes it into
	 * the cannon.
	 */
	public float	m_fShakeForce			= StationaryCannon._DEFAULT_SHAKE_IMPULSE*10.0f;
    /**
     * Shared cache for the reflective lookup in the constructor; it stays null until the first
     * instance is built.
     */
    static Class cannonControllerClass = null;

	VehicleTiger( )
	{
		super( );

        Class cls = cannonControllerClass;
        // Only the first construction pays for Class.forName. A missing class is rethrown as an
        // Error, so construction fails instead of leaving the controller class null.
        if (cls == null)
        {
            try
            {
                cls = (cannonControllerClass = Class.forName("CannonController"));
            }
            catch (ClassNotFoundException x)
            {
                throw new NoClassDefFoundError( x.getMessage() );
            }
        }

		m_cCannonControllerClass	= cls;
		m_sSoundStartName			= "Data/Sounds/vehicles/TigerEngineStart";
        m_sSoundLoopName			= "Data/Sounds/vehicles/TigerEngineLoop";
		m_sSoundStopName			= "Data/Sounds/vehicles/TigerEngineStop";
        sBlowUpFX = "FXBlowArmoredTransporter";
		sBlowUpSound="Data/Sounds/explosions/TruckExplosion";

		m_fAIControlledCannonHAngle = 180.0f;
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30.0f;
		m_fCannonMaxVAngle = 7.0f;
		fRateOfFire = 12.0f;

        MeshName					= "Data/Meshes/Vehicles/tiger.3DA";
        m_sWreckMeshName			= "Data/Meshes/Vehicles/tiger_destro.3DA";

		m_fCannonHorizAngSpeed		= 100.0f;
		m_fCannonVertAngSpeed		= 60.0f;

		// Index 0 means standing still. The named speeds below repeat entries 0 to 5 of this
		// table, so change both together.
		m_aSpeeds					= new float[]{0, 100.00f, 250.00f, 450.00f, 600.00f, 800.00f};

		fSpeed0Still = 0.0f;
		fSpeed1Swim = 100.0f;
		fSpeed2Crawl = 250.0f;
		fSpeed3Duck = 450.0f;
		fSpeed4Walk = 600.0f;
		fSpeed5Run = 800.0f;

        SetEnginePos(2);
	}

	void OnCreate()
	{
		super.OnCreate( );

		// Picks the sound script by level: "mission_03", in any letter case, gets its own script
		// and every other level gets the default one.
		String	sLevelName = ((ChromeModuleSingle)GetModule()).cMenu.cGameInitInfo.cLevels.GetCurrent().GetLevelName();

		if (sLevelName.equalsIgnoreCase("mission_03") == true)
			LoadSoundParams("Data/Sounds/vehicles/Tiger03.scr");
		else
			LoadSoundParams("Data/Sounds/vehicles/Tiger.scr");
		
		// Drops the seats the base class set up, so only the two below exist: the driver at +140
		// on x and the passenger at -140.
		DeleteAllSeatsInfos();
		
		SeatInfo	cSeatIA = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140.0f, 0.0f, 0.0f) );
		cSeatIA.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(cSeatIA);			
	
 		SeatInfo	cSeatIB = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(-140.0f, 0.0f, 0.0f) );
		cSeatIB.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(cSeatIB);

		if (m_Physics != null)
		{
			m_Physics.m_Params._MAX_TURN_ANGLE				= 50.0f;
		}

		m_fAIControlledCannonVMaxAngle = 2.0f;


		// Shot sound range and a three-shell whistle are set only when a cannon exists.
		if(cCannon!=null){
			cCannon.SetShotSoundRange(1000.0f, 15000.0f);
            ((CannonController)cCannon).m_Whistle	= "ShellWhistle_0";
            ((CannonController)cCannon).m_nWhistleCount = 3;
        }

		m_Physics.m_Params._BRAKE_COEF = 9000.0f;
		m_Physics.m_Params._SLOW_COEF = 8000.0f;
		m_Physics.m_Params._TURNING_SPEED = 90.0f;
		m_Physics.m_Params._MAX_TURN_ANGLE = 200.0f;
		m_Physics.m_Params._MAX_VIS_TURN_ANGLE = 6.0f;
		m_Physics.m_Params._DECREASE_TURNING_SPEED = 360.0f;
		m_Physics.m_Params._SLIDE_COEF = 1.0f;
		m_Physics.m_Params._SLIDE_SUPRESS = 600.0f;
		m_Physics.m_Params._ACCELERATION_COEF = 150.0f;
		m_Physics.m_Params._TREE_HIT_SUPR = 150;
		m_Physics.m_Params._MAX_BOUNCE_RANGE = 1.0f;
		m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 0.3f;
		m_Physics.m_Params._SPRING_TIME_MOVE_COEF = 10.0f;
		m_Physics.m_Params._MAX_VERT_DEV = 0;
		m_Physics.m_Params._HORIZ_DEV_ACCEL = 10;
		m_Physics.m_Params._NORMAL_INTERPOLATION_COEFF = 8.0f;

		LoadCannonSoundAndFXParams("Data/Sounds/vehicles/CannonTiger.scr");

	}

	void StartControllingCannonByPlayer(boolean bDriveAndShootMode)
	{
		// The shake force is set after the base call. Only a CannonController gets it; any other
		// cannon type keeps its own value.
		super.StartControllingCannonByPlayer(bDriveAndShootMode);
		if(cCannon instanceof CannonController){
			((CannonController)cCannon).fShakeImpulseForce = m_fShakeForce;
		}
	}

}
