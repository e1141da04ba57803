/**
 * Holds the tuning values for a vehicle's physics, with defaults in the field initializers and a
 * save-game form. Several limits are derived from the private _MAX_SPEED. SetMaxSpeed recomputes
 * them, and SetCurrMaxSpeed raises the maximum through SetMaxSpeed when the current cap exceeds
 * it. SGSaveChunk writes a subset of the fields into a chunk with ID 1614 in a fixed order, and
 * SGLoadChunk reads them back in the same order. SGUpdate recomputes four derived speeds from
 * _MAX_SPEED.
 */
class VehicleParams implements ISaveGame
{
	/**
	 * Initializers run in declaration order, so the derived fields must stay below this one; with
	 * 2100, _MIN_SPEED starts at -1260.
	 */
	private float _MAX_SPEED = 2100;
	float _CURR_MAX_SPEED = _MAX_SPEED;
	float _MIN_SPEED = -0.6f * _MAX_SPEED;

	float _BRAKE_COEF = 2000;
	float _SLOW_COEF = 900;
	float _ACCELERATION_COEF = 450;
	float _FLY_SLOW_COEF = 0;
	float _SUSPENSION_HEIGHT = 40;	// holder height (suspension length)
	float _SPRING_MIN = -10f;
	float _SPRING_MAX = 10f;
	float _SPRING_NORMAL = -20f;
	float _TURNING_SPEED = 200;	// front rotation speed
	float _MAX_TURN_ANGLE = 80; // front max angle
	float _MAX_VIS_TURN_ANGLE = 30; // front max visual angle
	float _DECREASE_TURNING_SPEED = 360; // used when turning button not pressed
	byte _TURNING_METHOD = 0;				// 0 - deg/sec, 1 - coeff
	float _GRAVITY_ACCEL = -3000;
	float _EXPLOSION_ACCEL = 4000;
	float _GROUND_ALIGN_INERTIA = 30;
	float _GROUND_FLY_ALIGN_INERTIA = 10;
	float _UP_FLY_ALIGN_INERTIA = 3;
	float _MAX_SLOPE_ANGLE = 0.5f;
	float _MAX_BOUNCE_RANGE = 2000;	 // max angle to reverse velocity at high slope

	float _SLIDE_TIME_COEF = 2000;
	float _SLIDE_SPEED_COEF = 2;
	float _TIME_TO_GOING_BACK = 0.5f;
	float _REAL_FLY_TIME = 0.2f;
	float _REAL_FLY_TIME_CONTROL = 0.1f;			//  for minimal motion
	float _MAX_LANDING_TIME = 0.2f;
	float _MAX_FLYING_TIME = 1;

	float _WHEEL_MOVE_SPEED_COEF = 0.3f;
	float _SPRING_TIME_MOVE_COEF = 250.0f;

	float _SLIDE_COEF = 700.0f;
	/**
	 * Computed once from the initial 700, giving about 116.7; later changes to _SLIDE_COEF,
	 * including loads, leave it as it is.
	 */
	float _SLIDE_SMOKE_COEF = _SLIDE_COEF / 6.f;				// helper var to change sliding smokes and sounds ampl
	float _SLIDE_SUPRESS = 600;

	float _MAX_VERT_DEV = 5.0f;
	float _MAX_HORIZ_DEV = 10.0f;

	float _VERT_DEV_ACCEL = 10;
	float _HORIZ_DEV_ACCEL = 10;

	float _COLL_SUPRESS = 800;
	float _OBJ_HIT_SUPR = 15;                   // suppress on hit with other objects
	float _OBJ_HIT_SPEED_SUPR = 2;
	float _TREE_HIT_SUPR = 15;

	float _TIME_BTW_SMOKES = 0.05f;
	float _TIME_BTW_SMOKES_SLIDE = 0.05f;
	float _TIME_BETWEEN_SLIDE_SOUNDS = 0.3f;

	float _MIN_SOUND_FREQ = 0.7f;
	float _MAX_SOUND_FREQ = 3.0f;

	float _COLL_COEF = 0.0f;					// 0.0 if physics not used, 1.0 - max effect
	float _OUT_OF_TRACK_SPEED = _MAX_SPEED / 5.0f;
	float _NUM_OF_TURNS = 4;

	float _HIT_ROTATION_SPEED = 900;

	float _MAX_TIME_OUTSIDE = 3.0f;
	float _COEFF_TURN = 1.0f;

	float _COLL_COEF_MAX_SPEED = _MAX_SPEED / 2.0f;
	float _TIME_BETWEEN_ACCEL_SOUNDS = 1.0f;
	float _TIME_BETWEEN_BRAKE_SOUNDS = 1.0f;
	float _TIME_BETWEEN_HIT_SOUNDS = 1.0f;
	float _TIME_BETWEEN_COLLISIONS = 0.5f;

	float _NORMAL_INTERPOLATION_COEFF = 5.0f;

	/**
	 * With 2100 these start at 420 and 1680, and both SetMaxSpeed and SGUpdate recompute them.
	 */
	float _MIN_SPEED_TO_COLLIDE = _MAX_SPEED * 0.2f;
	float _MAX_SPEED_TO_SAFE_COLLISION = _MAX_SPEED * 0.8f;
	float _DAMAGE_COEFF_SAFE_COLLISION = 0.03f;
	float _DAMAGE_COEFF_HARD_COLLISION = 0.1f;
	float _DAMAGE_COEFF_WATER_COLLISION = 0.05f;
	/**
	 * Starts at 1050 and is not recomputed by SetMaxSpeed or SGUpdate.
	 */
	float _MAX_SPEED_TO_SAFE_COLLISION_AI = _MAX_SPEED * 0.5f;
	float _DAMAGE_COEFF_SAFE_COLLISION_AI = 0.1f;

	float _PAWN_HIT_COEF = 2;
	float _ROTATE_SPEED = 30;
	float _WATER_LEVEL_MARGIN = 200;
	float _FALL_DAMAGE_HEIGHT_MIN = 300.0f; //  fall damage comes higher from this height
	float _FALL_DAMAGE = 100.0f;

	boolean m_bUseModifiedPhysics = false;
	float _MIN_DOT_TO_SLIDE_SOUND = 0.98f;

	float _ELLIPSOID_TEST_RISE = 20f;

	/**
	 * Sets both the cap and the current cap, then rebuilds the derived limits. For 1000 this gives
	 * a minimum of -600, out-of-track 200, collision coefficient speed 500, collide threshold 200
	 * and safe collision 800.
	 */
	void SetMaxSpeed(float fSpeed)
	{
		_MAX_SPEED = fSpeed;
		_CURR_MAX_SPEED = fSpeed;
		_OUT_OF_TRACK_SPEED = _MAX_SPEED / 5.0f;
		_COLL_COEF_MAX_SPEED = _MAX_SPEED / 2.0f;
		_MIN_SPEED_TO_COLLIDE = _MAX_SPEED * 0.2f;
		_MAX_SPEED_TO_SAFE_COLLISION = _MAX_SPEED * 0.8f;
		_MIN_SPEED = -0.6f * _MAX_SPEED;
	}

	void SetCurrMaxSpeed(float fSpeed)
	{
		_CURR_MAX_SPEED = fSpeed;
		// A lower value only changes the current cap. A value above the maximum, such as 2500 when
		// the maximum is 2100, makes 2500 the new maximum and sets _MIN_SPEED to -1500.
		if (_CURR_MAX_SPEED > _MAX_SPEED) {
			SetMaxSpeed(fSpeed);
		}
	}

	float GetMaxSpeed()
	{
		return _MAX_SPEED;
	}

	//----------------------------------------------------------------------------
	//		void SGLoadChunk
	//	

	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log("[VehicleParams.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk (cParentFC);

		// Fields are read only if the chunk has ID 1614, and in exactly the order SGSaveChunk
		// writes them. For any other ID, and for fields the chunk does not store, the current
		// values stay.
		if (cFC.GetID() == 1614) {
			_MAX_SPEED = cFC.LoadFloat();
			_CURR_MAX_SPEED = cFC.LoadFloat();
			_MIN_SPEED = cFC.LoadFloat();

			_ACCELERATION_COEF = cFC.LoadFloat();
			_BRAKE_COEF = cFC.LoadFloat();
			_SLOW_COEF = cFC.LoadFloat();

			_TURNING_SPEED = cFC.LoadFloat();
			_MAX_TURN_ANGLE = cFC.LoadFloat();
			_DECREASE_TURNING_SPEED = cFC.LoadFloat();

			_GRAVITY_ACCEL = cFC.LoadFloat();

			_SLIDE_TIME_COEF = cFC.LoadFloat();
			_SLIDE_SPEED_COEF = cFC.LoadFloat();

			_SLIDE_COEF = cFC.LoadFloat();
			_SLIDE_SUPRESS = cFC.LoadFloat();
			_SPRING_MIN = cFC.LoadFloat();
			_SPRING_MAX = cFC.LoadFloat();
			_SPRING_TIME_MOVE_COEF = cFC.LoadFloat();
			_TREE_HIT_SUPR = cFC.LoadFloat();

			_WHEEL_MOVE_SPEED_COEF = cFC.LoadFloat();
			_TIME_BTW_SMOKES = cFC.LoadFloat();
			_TIME_BTW_SMOKES_SLIDE = cFC.LoadFloat();

			_MAX_VERT_DEV = cFC.LoadFloat();
			_MAX_HORIZ_DEV = cFC.LoadFloat();
			_VERT_DEV_ACCEL = cFC.LoadFloat();
			_HORIZ_DEV_ACCEL = cFC.LoadFloat();

			// The one boolean sits between floats, so its position must match the save side.
			m_bUseModifiedPhysics = cFC.LoadBool();
			_MIN_DOT_TO_SLIDE_SOUND = cFC.LoadFloat();
		}
		// The chunk is released whether or not its ID matched.
		cFC.delete();
	}

	//----------------------------------------------------------------------------
	//		void SGSaveChunk
	//	

	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log("[VehicleParams.SGSaveChunk]\n");

		// The ID 1614 here is the one SGLoadChunk checks for.
		FileChunk cFC = GameObject.NewChunk (1614, cFCParent);

		// Adding a stored field means adding it at the same position here and in SGLoadChunk.
		cFC.SaveFloat(_MAX_SPEED);
		cFC.SaveFloat(_CURR_MAX_SPEED);
		cFC.SaveFloat(_MIN_SPEED);

		cFC.SaveFloat(_ACCELERATION_COEF);
		cFC.SaveFloat(_BRAKE_COEF);
		cFC.SaveFloat(_SLOW_COEF);

		cFC.SaveFloat(_TURNING_SPEED);
		cFC.SaveFloat(_MAX_TURN_ANGLE);
		cFC.SaveFloat(_DECREASE_TURNING_SPEED);

		cFC.SaveFloat(_GRAVITY_ACCEL);

		cFC.SaveFloat(_SLIDE_TIME_COEF);
		cFC.SaveFloat(_SLIDE_SPEED_COEF);

		cFC.SaveFloat(_SLIDE_COEF);
		cFC.SaveFloat(_SLIDE_SUPRESS);
		cFC.SaveFloat(_SPRING_MIN);
		cFC.SaveFloat(_SPRING_MAX);
		cFC.SaveFloat(_SPRING_TIME_MOVE_COEF);
		cFC.SaveFloat(_TREE_HIT_SUPR);

		cFC.SaveFloat(_WHEEL_MOVE_SPEED_COEF);
		cFC.SaveFloat(_TIME_BTW_SMOKES);
		cFC.SaveFloat(_TIME_BTW_SMOKES_SLIDE);

		cFC.SaveFloat(_MAX_VERT_DEV);
		cFC.SaveFloat(_MAX_HORIZ_DEV);
		cFC.SaveFloat(_VERT_DEV_ACCEL);
		cFC.SaveFloat(_HORIZ_DEV_ACCEL);

		cFC.SaveBool(m_bUseModifiedPhysics);
		cFC.SaveFloat(_MIN_DOT_TO_SLIDE_SOUND);

		cFC.delete();
	}

	/**
	 * Recomputes the four limits the chunk does not store from the current _MAX_SPEED. _MIN_SPEED
	 * and _CURR_MAX_SPEED are not touched, since they are loaded directly.
	 */
	public void SGUpdate ()
	{
		_OUT_OF_TRACK_SPEED = _MAX_SPEED / 5.0f;
		_COLL_COEF_MAX_SPEED = _MAX_SPEED / 2.0f;
		_MIN_SPEED_TO_COLLIDE = _MAX_SPEED * 0.2f;
		_MAX_SPEED_TO_SAFE_COLLISION = _MAX_SPEED * 0.8f;
	}

}
