/**
 * Configures a pickup-style vehicle built on ArmoredTransporter. The constructor sets engine
 * sounds, speed levels, cannon angle limits and speed, and the normal and wreck meshes. OnCreate
 * runs the base setup first, then replaces the seats with a single driver seat, tunes the physics
 * parameters when physics exists, and sets the cannon's shot sound range.
 */
public class Toyota extends ArmoredTransporter
{
	Toyota()
	{
		m_sSoundStartName =			"Data/Sounds/vehicles/PickupEngineStart";
		m_sSoundLoopName =			"Data/Sounds/vehicles/PickupEngineLoop";
		m_sSoundStopName =			"Data/Sounds/vehicles/PickupEngineStop";
		
		// The speed table holds the same six values, in the same order, as the named speed fields
		// set next.
		m_aSpeeds = new float[] {
								0f,
								210f,
								630f,
								1050f,
								1575f,
								2100f};
		
		fSpeed0Still = 0f;
		fSpeed1Swim = 210f;
		fSpeed2Crawl = 630f;
		fSpeed3Duck = 1050f;
		fSpeed4Walk = 1575f;
		fSpeed5Run =  2100f;

		m_fAIControlledCannonHAngle = 180f;
	
		m_iStampSize = 21;

		m_fCannonMinVAngle =  -30f;
		m_fCannonMaxVAngle =  7f;
		
		MeshName = "Data/Meshes/Vehicles/Toyota LC Diego.3DA";
		m_sWreckMeshName = "Data/Meshes/Vehicles/Toyota LC Diego_destro.3DA";
		
		m_fCannonHorizAngSpeed = 200f;
	}

	void OnCreate()
	{
		super.OnCreate();
	
		// All existing seat infos are removed first, so the driver seat added next is the only
		// one.
		DeleteAllSeatsInfos();
		AddSeatInfo(new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(200f, 0f, 0f)));
		
		// Physics may be absent, and then all this tuning is skipped.
		if(m_Physics != null){
			m_Physics.m_Params._TIME_BETWEEN_SLIDE_SOUNDS = 0.2f;
			m_Physics.m_Params._TIME_BETWEEN_ACCEL_SOUNDS = 0.1f;
			m_Physics.m_Params._SLIDE_COEF = 1800f;
			m_Physics.m_Params._SLIDE_SUPRESS = 1000f;
			m_Physics.m_Params._ACCELERATION_COEF = 1800f;
			m_Physics.m_Params._BRAKE_COEF = 3000.f;
			m_Physics.m_Params._TREE_HIT_SUPR = 0.2f;
			m_Physics.m_Params._TURNING_SPEED = 2000f;
			m_Physics.m_Params._MAX_TURN_ANGLE = 90f;
			m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 1f;
			
			m_Physics.m_Params._HORIZ_DEV_ACCEL = 50f;
			
			m_Physics.sWheelSmokeFX = "SmokeJeep";
		}
		
		m_fAIControlledCannonVMaxAngle = 2f;
		
		if(cCannon != null)
	        cCannon.SetShotSoundRange(1000f, 15000f);
	}
}
