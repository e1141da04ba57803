/**
 * Sets up a hover vehicle with a PBR mesh and fast cannon turning, tunes its physics and passes a
 * shake force to its cannon. The constructor looks up the cannon controller class by name once and
 * keeps it in a static field for later instances. SetPhisicParams overwrites the tuning values
 * only when a physics object exists. The two patrol methods flip flags guarded by
 * m_bValuesSetForPatrol, so repeated calls change nothing.
 */
public class VehiclePBR extends HoverVehicle
{
	static Class cachedClass;
	VehiclePBR ()
	{
		// The reflective lookup runs only while the static cache is empty, and a missing class is
		// rethrown as a NoClassDefFoundError.
		Class cls = cachedClass;
		if (cls == null) {
			try {
				cls = Class.forName ("CannonControllerPBR");
			} catch (ClassNotFoundException err) {
				throw new NoClassDefFoundError (err.getMessage ());
			}
			cachedClass = cls;
		}
		m_cCannonControllerClass = cls;
		
		MeshName = "Data/Meshes/Vehicles/PBR.3DA";                        // mesh
		m_sWreckMeshName = "Data/Meshes/Vehicles/PBR.3DA";

		m_fCannonHorizAngSpeed = 200;

		m_bShakePlayer = false;
		m_fCannonMaxHAngle = 120;
		m_fAIControlledCannonHAngle =  120;

		// This replaces the horizontal speed of 200 set above, so 350 is the value that stays
		// after construction.
		m_fCannonHorizAngSpeed = 350;
		m_fCannonVertAngSpeed = 350;
		m_bTracerAmmo = true;

	};

	public void MakeSomeDust()
	{
	}

	public void SetPhisicParams ()
	{

		// Without a physics object the call changes nothing.
		if (m_Physics != null) {

			m_Physics.m_Params._ACCELERATION_COEF = 700;
			m_Physics.m_Params._BRAKE_COEF = 700;
			m_Physics.m_Params._SLOW_COEF = 700;
			m_Physics.m_Params._SUSPENSION_HEIGHT = 40;
			m_Physics.m_Params._TURNING_SPEED = 1400;
			m_Physics.m_Params._MAX_TURN_ANGLE = 70;
			m_Physics.m_Params._MAX_VIS_TURN_ANGLE = 45;
			m_Physics.m_Params._DECREASE_TURNING_SPEED = 180.0f;

			m_Physics.m_Params._GRAVITY_ACCEL = -3000;
			m_Physics.m_Params._EXPLOSION_ACCEL = 4000;
			m_Physics.m_Params._GROUND_ALIGN_INERTIA = 30;
			m_Physics.m_Params._GROUND_FLY_ALIGN_INERTIA = 10;
			m_Physics.m_Params._UP_FLY_ALIGN_INERTIA = 30;
			m_Physics.m_Params._MAX_SLOPE_ANGLE = 0.9f;
			m_Physics.m_Params._MAX_BOUNCE_RANGE = 10.f;

			m_Physics.m_Params._SLIDE_TIME_COEF = 6;
			m_Physics.m_Params._SLIDE_SPEED_COEF = 12;

			m_Physics.m_Params._TIME_TO_GOING_BACK = 0.5f;
			m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 0.3f;
			m_Physics.m_Params._SPRING_TIME_MOVE_COEF = 250.0f;
			m_Physics.m_Params._SLIDE_COEF = 10.0f;
			m_Physics.m_Params._SLIDE_SUPRESS = 1000.0f;
			m_Physics.m_Params._MAX_VERT_DEV = 0.0f;
			m_Physics.m_Params._MAX_HORIZ_DEV = 20.0f;
			m_Physics.m_Params._VERT_DEV_ACCEL = 10.0f;
			m_Physics.m_Params._HORIZ_DEV_ACCEL = 9.0f;
			m_Physics.m_Params._COEFF_TURN = 1.0f;
			m_Physics.m_Params._NORMAL_INTERPOLATION_COEFF = 5.0f;
		}
	}

	void SetVehicleParamsForPatrol ()
	{
		if (m_bValuesSetForPatrol) {
			return;
		}
		m_bValuesSetForPatrol = true;
	}

	void RestoreVehicleParamsBeforePatrol ()
	{
		// Returns at once unless the patrol values were set; otherwise it clears both flags.
		if (!m_bValuesSetForPatrol) {
			return;
		}
		m_bValuesSetForPatrol = false;
		m_bIsPatrolling = false;
	}

	/**
	 * The cast needs cCannon to be a non-null CannonController, and the shake force is assigned
	 * before delegating to the base method.
	 */
	void StartControllingCannonByPlayer(boolean bDriveAndShootMode) {
		((CannonController)cCannon).fShakeImpulseForce = m_fShakeForce;
		super.StartControllingCannonByPlayer(bDriveAndShootMode);
	}

	public float m_fShakeForce = 500;
}
