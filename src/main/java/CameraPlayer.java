/**
 * Drives the player's view camera through one state per camera mode: third person, first person,
 * sniper, binoculars, vehicle driver, heavy gun and vehicle passenger. Each state's OnPostUpdate
 * rebuilds the position and orientation every frame from the Target player, a vehicle or a gun.
 * Every mode adds eight shake springs to that pose through ShakeCameraPos and ShakeCameraDir, and
 * advances a shared zoom that rewrites the field of view. StartExtMove starts lean, roll and turn
 * moves, the first-person update animates them and BorderMet finishes them; several of the fields
 * involved are static and so shared by every instance. Collision clipping sweeps a hidden mesh
 * that PrepareCameraEllipsoid must create first, and OnCreate must run before any spring or
 * scheduled shake is used. SGSaveChunk and SGLoadChunk write and read the same fields in the same
 * order, and SGUpdate then re-enters the saved mode.
 */
public class CameraPlayer extends CameraExtended {
	/**
	 * Far clip distance, visibility range and the start of object blending; UpdateViewDistance
	 * recomputes all three together and keeps the blend start at 0.78 of the far clip.
	 */
	float			m_fClipFar = 14000.0f;
	float			m_fVisRange = 14000;
	float			m_fBlendRange = 11000;
	/**
	 * Static, so code anywhere can set it and the next UpdateCameraSprings of any instance calls
	 * UpdateViewDistance, which clears it again.
	 */
	static boolean	bVDUpdateNeeded = false;
	
	/**
	 * Sets the destination angle and speed for the move chosen by nExMove, and the FPP update
	 * animates toward it. Codes 1 and 2 lean left and right (±15° at 90°/s plus a ±40 sideways
	 * shift), 3 and 4 roll a full ±360° at 360°/s, 5 turns 180° at 720°/s, and 6 and 7 tilt ±60°
	 * at 60°/s. Any other value changes nothing except the ratio below.
	 */
	public void StartExtMove(int nExMove)
	{
		switch (nExMove)
		{
			case 1:
				// Leans and tilts each take a fresh copy of the current forward vector as their
				// axis.
				m_vRotateVector = new Vector(GetForwardVector());
				m_fDestLeanAngle = _LEAN_ANGLE_LEFT;
				m_fDestLeanDeltaZ = _LEAN_DELTA_LEFT;
				m_fAngleSpeed = _LEAN_ANGLE_SPEED;
				break;
			case 2:
				m_vRotateVector = new Vector(GetForwardVector());
				m_fDestLeanAngle = _LEAN_ANGLE_RIGHT;
				m_fDestLeanDeltaZ = _LEAN_DELTA_RIGHT;
				m_fAngleSpeed = _LEAN_ANGLE_SPEED;
				break;
			case 3:
				// A roll keeps any axis a lean has already stored and takes the current forward
				// vector only when none is set.
				if (m_vRotateVector == null) m_vRotateVector = new Vector(GetForwardVector());
				m_fDestLeanAngle = _ROLL_ANGLE_LEFT;
				m_fAngleSpeed = _ROLL_ANGLE_SPEED;
				break;
			case 4:
				if (m_vRotateVector == null) m_vRotateVector = new Vector(GetForwardVector());
				m_fDestLeanAngle = _ROLL_ANGLE_RIGHT;
				m_fAngleSpeed = _ROLL_ANGLE_SPEED;
				break;
			case 5:
				m_fDestTurnAngle = _TURN_DEST_ANGLE;
				m_fTurnAngleSpeed = _TURN_ANGLE_SPEED;
				// The accumulated turn in degrees restarts from zero for each new turn, and FPP
				// adds each frame's step to it.
				sm_fTurn = 0.0f;
				break;
			case 6:
				m_vRotateVector = new Vector(GetForwardVector());
				m_fDestLeanAngle = _SLOMOJUMP_ANGLE_LEFT;
				m_fAngleSpeed = _SLOMOJUMP_ANGLE_SPEED;
				break;
			case 7:
				m_vRotateVector = new Vector(GetForwardVector());
				m_fDestLeanAngle = _SLOMOJUMP_ANGLE_RIGHT;
				m_fAngleSpeed = _SLOMOJUMP_ANGLE_SPEED;
				break;
		}
		// Runs for every code, including unknown ones: 0 when the target rolls without slow
		// motion, otherwise one sixth.
		if(Target.m_bRollNoSlomo)
			m_fSlomoJumpToRollAngleRatio = 0;
		else
			m_fSlomoJumpToRollAngleRatio = 1.0f/6.0f;
	}

	/**
	 * Clears the axis and destinations only; the current lean angle and shift are left in place,
	 * so the FPP update eases them back to zero at their normal speeds.
	 */
	public void StopExtMove(int nExMove)
	{
		m_vRotateVector = null;
		m_fDestLeanAngle = 0.0f;
		m_fDestLeanDeltaZ = 0.0f;
	}


	/**
	 * Called from the FPP update whenever a lean or turn angle reaches its destination. A roll is
	 * reset at once and the move is ended. A turn is reset and the player's intended direction is
	 * set to the camera's forward vector. When the target is neither rolling nor turning nothing
	 * changes, so a lean simply holds at its reached angle.
	 */
	void BorderMet()
	{
		if (Target.IsRolling())
		{
			m_fDestLeanAngle = 0.0f;
			m_fLeanAngle = 0.0f;
			m_fDestLeanDeltaZ = 0.0f;
			m_fLeanDeltaZ = 0.0f;
			m_vRotateVector = null;
			Target.EndCurExtMove();
		}
		else
		if (Target.IsTurning())
		{
			m_fTurnAngle = 0.0f;
			m_fDestTurnAngle = 0.0f;
			Target.EndCurExtMove();
			Target.SetDestDir(GetForwardVector());
		}
	}
	
	/**
	 * Snaps both the roll angle and the sideways shift, current and destination, to zero with no
	 * easing; the axis and turn state are left untouched.
	 */
	void ForceStopLeaning()
	{
		m_fDestLeanAngle	= 0.0f;
		m_fLeanAngle		= 0.0f;
		m_fDestLeanDeltaZ	= 0.0f;
		m_fLeanDeltaZ		= 0.0f;
	}
	
	
	/**
	 * Because && binds tighter than ||, this is true when both destinations are non-zero, or when
	 * the current angle or the current shift is non-zero. A roll sets only the destination angle,
	 * so it does not count as leaning until the first frame moves m_fLeanAngle.
	 */
	boolean IsLeaning()
	{
		if ((m_fDestLeanAngle != 0) && (m_fDestLeanDeltaZ != 0) ||
				(m_fLeanAngle != 0) || (m_fLeanDeltaZ != 0))
			return true;
		else
			return false;
	}
	
	/**
	 * Walk bob amplitudes for the camera and the gun; FPP OnEnter and the end of aiming copy the
	 * camera and gun pairs into the state's working amplitudes.
	 */
	final float _fAmplX = 0f;
	final float _fAmplY = 6f + 0;
	final float _fAmplGunX = 2f;
	final float _fAmplGunY = 7f;
	final float _fAmplAimX = 0f;
	final float _fAmplAimY = 0f;
	final float _fAmplAimGunX = 0f;
	final float _fAmplAimGunY = 0f;
	/**
	 * Periods for the camera and gun Lissajouxer objects; the ladder periods replace the normal
	 * ones while the target climbs.
	 */
	final float _fPeriod = 15f;
	final float _fPeriodGun = 15f;
	final float _fPeriodNormal = 15f;
	final float _fPeriodNormalGun = 15f;
	final float _fPeriodLadder = 0.13f;
	final float _fPeriodLadderGun = 0.13f;

	/**
	 * Ladder multipliers: with both amplitude coefficients at 0 the bob shrinks to nothing while
	 * climbing, and the fade-in time is cut to a tenth.
	 */
	final float _fClimbingAmplXCoeff = 0f;
	final float _fClimbingAmplYCoeff = 0f;
	final float _fClimbingAmplFadeInCoeff = 0.1f;

	/**
	 * Fade-in time used when bob amplitudes are refreshed, and fade-out time used when stopping or
	 * jumping ends the bob.
	 */
	private float	_fAmplFadeIn	= 1f;
	private float	_fAmplFadeOut	= 0.3f;
	private float	_fOffset		= 90f;
	private float	_fOffsetMul		= 2f;
	private float	_fOffsetGun		= 90f;
	private float	_fOffsetGunMul	= 2f;
	
	float 				_LEAN_GUNPOS_COEF		= 1f;
		
	
	/**
	 * These are static, so the lean angle, its destination and speed, the axis and the turn total
	 * are shared by every CameraPlayer instance.
	 */
	static float m_fLeanAngle = 0f;
	static float m_fDestLeanAngle = 0f;
	static float m_fAngleSpeed = 0f;
	/**
	 * Last frame's lean step in degrees: speed times frame time.
	 */
	float m_fAngleChange = 0f;

	/**
	 * Sideways eye shift used for leaning, moved toward its destination at _LEAN_DELTA_SPEED units
	 * per second.
	 */
	float m_fLeanDeltaZ = 0f;
	float m_fDestLeanDeltaZ = 0f;
	
	/**
	 * Turn animation state in degrees; m_fTurnAngle moves toward the destination at
	 * m_fTurnAngleSpeed degrees per second.
	 */
	float m_fTurnAngle = 0f;
	float m_fDestTurnAngle = 0f;			
	float m_fTurnAngleSpeed = 0f;
		
	static Vector m_vRotateVector = null;
	static float sm_fTurn = 0f;

	/**
	 * Ids returned by RegisterCallMethod in OnCreate; the scheduling calls need them, so no shake
	 * should start before OnCreate.
	 */
	int METHOD_UpdateEarthquakeShake = 0;
	int METHOD_StopEarthquakeShake   = 0;
	public CameraPlayer()
	{
		
	}
	
	
	/**
	 * Mode codes also serve as indexes into aModes and the per-mode FOV tables; only SGUpdate uses
	 * CMODE_ZERO, to force a mode to be re-entered.
	 */
	static final byte	CMODE_ZERO			= -1;
	static final byte	CMODE_TPP			= 0;
	static final byte	CMODE_FPP			= 1;
	static final byte	CMODE_VEHICLE		= 2;
	static final byte	CMODE_SNIPER		= 3;
	static final byte	CMODE_BINOCULARS	= 4;
	static final byte	CMODE_HEAVYGUN		= 5;
	static final byte	CMODE_WALKER		= 6;
	static final byte	CMODE_VEHICLE_PASSENGER	= 7;	
	
	/**
	 * Zoom factor now and its target; UpdateCameraZoom moves the current value toward the target
	 * at m_fZoomSpeed per second.
	 */
	float				m_fCurZoom = 1f;
	float				m_fDestZoom = 1f;
	float				m_fZoomSpeed = 10f;
	
	/**
	 * State names in mode-code order, passed to SetState by SetMode and OnActivate; each name
	 * matches an inner state class below.
	 */
	static final String[] aModes = {
		"ModeTPP",
		"ModeFPP",
		"ModeVehicle",
		"ModeSniper",
		"ModeBinoculars",
		"ModeHeavyGun",
		"ModeWalker",
		"ModeVehiclePassenger",
		};
		

	/**
	 * Base field of view in degrees per mode. fFovTan holds the tangent of half of each angle, for
	 * example tan 30° ≈ 0.577 for 60°, which SetZoomDo divides by the zoom.
	 */
	static float[] fFovAngle = { 60, 65, 75, 75, 75, 75, 75, 75 };
	static float[] fFovTan = {	
								(float) Math.tan( (fFovAngle[0] * Math.PI) / 360),
								(float) Math.tan( (fFovAngle[1] * Math.PI) / 360),
								(float) Math.tan( (fFovAngle[2] * Math.PI) / 360),
								(float) Math.tan( (fFovAngle[3] * Math.PI) / 360),
								(float) Math.tan( (fFovAngle[4] * Math.PI) / 360),
								(float) Math.tan( (fFovAngle[5] * Math.PI) / 360),
								(float) Math.tan( (fFovAngle[5] * Math.PI) / 360),
								(float) Math.tan( (fFovAngle[6] * Math.PI) / 360),
								};
	
	float fNearClippingPlane = 8f;
	
	float				fAimAngleY = 0f;
	float				fDeltaYVehicle = 0f;

	/**
	 * Distances in world units: the aim trace length, the object pick range of 800, and the TPP
	 * forward and minimum back offsets.
	 */
	public static float fMaxTargetDist		= 25000.0f;
	public static float fMaxTriggerDist		= 8f*100;
	public static float fForwardDistance	= 50f;
	public static float fMinBackDistance	= 10f;
	/**
	 * Camera height and back distance per movement speed index, motion.iSpeed from 0 to 6; SetTake
	 * uses the FPP table in first person and sniper mode. Each value is kept as old, current and
	 * new for the time-based blend.
	 */
	public static float[] fHeightDef		= { 2.0f*100, 30f, 30f, 130f, 200f, 200f, 200f};
	public static float[] fFPPHeightDef		= { 155f, 30f, 30f, 100f, 155f, 155f, 155f};
	float fNewHeight						= fHeightDef[0];
	float fCurHeight						= fNewHeight;
	float fOldHeight						= fNewHeight;
	public static float[] fBackDistanceDef	= { 500f, 170f, 170f, 500f, 500f, 500f, 500f};
	float fNewBackDistance			= fBackDistanceDef[0];
	float fCurBackDistance			= fNewBackDistance;
	float fOldBackDistance			= fNewBackDistance;
	/**
	 * Blend times in seconds for height and back distance changes, passed to InterpolateMove
	 * together with fChangeTime.
	 */
	public static float fHeightChangeTime	= 0.5f;
	public static float fDistChangeTime	= 2f;
	public static float fHeadHeight			= 15f;
	public static float fHeadDistance		= 0f;
	/**
	 * Gap kept between the TPP camera and the end of its forward offset.
	 */
	static float fDistEpsilon				= 5f;
	float fChangeTime				= 0f;
	
	/**
	 * The current mode selects the FOV tangent the zoom uses; nLastMode keeps the mode that was
	 * current before the latest SetMode.
	 */
	byte nCurrentMode				= CMODE_TPP;
	byte nLastMode					= CMODE_FPP;
	
	Vector vCameraPos				= new Vector();
	Vector vCameraMove				= new Vector();

	/**
	 * Player the camera follows. Most state updates do nothing while it is null, but SetMode,
	 * SetTake and the input handlers use it without a check.
	 */
	Player Target					= null;

	/**
	 * Pose saved by OnDeactivate and reapplied by OnActivate; it starts at the origin facing +Z
	 * with Y up.
	 */
	Vector vPushedPos				= new Vector();
	Vector vPushedFd				= new Vector(0.0f, 0.0f, 1.0f);
	Vector vPushedUp				= new Vector(0.0f, 1.0f, 0.0f);
	/**
	 * Outer instance handed to Target.SetHandsPos from inside the inner state classes.
	 */
	CameraPlayer thisCamera			= this;
	
	/**
	 * Lean and roll targets are in degrees and speeds in degrees per second; the delta values are
	 * sideways shifts in world units.
	 */
	public static final float _LEAN_ANGLE_RIGHT = -15f;
	public static final float _LEAN_ANGLE_LEFT	= 15f;
	public static final float _LEAN_ANGLE_SPEED	= 90f;
	public static final float _LEAN_DELTA_RIGHT = -40f;
	public static final float _LEAN_DELTA_LEFT	= 40f;
	public static final float _LEAN_DELTA_SPEED	= 220f;
	public static final float _ROLL_ANGLE_RIGHT = -360f;
	public static final float _ROLL_ANGLE_LEFT	= 360f;
	public static final float _ROLL_ANGLE_SPEED	= 360f;
	public static final float _ROLL_DELTA_RIGHT = -360f;
	public static final float _ROLL_DELTA_LEFT	= 360f;
	public static final float _ROLL_DELTA_SPEED	= 220f;
	public static final float _TURN_DEST_ANGLE	= 180f;
	public static final float _TURN_ANGLE_SPEED	= 720f;
	public static final float _SLOMOJUMP_ANGLE_RIGHT = -60f;
	public static final float _SLOMOJUMP_ANGLE_LEFT	= 60f;
	public static final float _SLOMOJUMP_ANGLE_SPEED	= 60f;
	
	public float	m_fSlomoJumpToRollAngleRatio = (1f/6f);

	/**
	 * Places the camera 10 units above the module's water level, facing +Z, and stores that as the
	 * pose OnActivate restores. Springs are created and callable methods registered here, so
	 * everything that uses aCameraSpring or the METHOD ids depends on this running first.
	 */
	void OnCreate()
	{
		super.OnCreate();
		Vector vPos = GetPosition();
		vPos.fY = GetModule().GetWaterLevel() + 10f;
		FromForwardUpPos(new Vector(0.0f, 0.0f, 1.0f), new Vector(0.0f, 1.0f, 0.0f), vPos);
		vPushedPos = vPos;

		Log("CameraPlayer::OnCreate\n");
		bSG = false;


		InitializeSprings();
		
		METHOD_StopCameraBump = RegisterCallMethod("StopCameraBump");
		METHOD_UpdateEarthquakeShake = RegisterCallMethod("UpdateEarthquakeShake");
		METHOD_StopEarthquakeShake   = RegisterCallMethod("StopEarthquakeShake");
		
		fChangeTime = GetTime();
	}

	/**
	 * Requests a new height and back distance for the observed-object camera;
	 * UpdateOverObserverParams, called every vehicle frame, eases toward them.
	 */
	float	m_fDestOverObservedHeight = 0f;
	float	m_fDestOverObservedBack = 0f;
	boolean	m_bChangeOverObservedParams = false;
	float	m_fChangeOverObserverParamSpeed = 0.4f;

	void ChangeOverObserverParams(float fDestHeight, float fDestBack)
	{
		m_fDestOverObservedHeight = fDestHeight;
		m_fDestOverObservedBack = fDestBack;
		m_bChangeOverObservedParams = true;
	}

	void UpdateOverObserverParams()
	{
		if (m_bChangeOverObservedParams)
		{
			// Each call closes 40% of the remaining gap regardless of frame time: going from 100
			// to 200 gives 140, then 164, then 178.4, and so on.
			m_fOverObservedHeight += (m_fDestOverObservedHeight - m_fOverObservedHeight) * m_fChangeOverObserverParamSpeed;
			m_fOverObservedBack += (m_fDestOverObservedBack - m_fOverObservedBack) * m_fChangeOverObserverParamSpeed;

			// snap to the destination once both values are close enough
			if (Math.abs(m_fDestOverObservedHeight - m_fOverObservedHeight) < 1f
					&& Math.abs(m_fDestOverObservedBack - m_fOverObservedBack) < 1f)
			{
				m_fOverObservedHeight = m_fDestOverObservedHeight;
				m_fOverObservedBack = m_fDestOverObservedBack;
				m_bChangeOverObservedParams = false;
			}
		}
	}

	/**
	 * Returns the vehicle-mode angle of 75 degrees, not the current FOV.
	 */
	float GetStandardFOV()
	{
		return fFovAngle[2];
	}
	
	/**
	 * Eight shake springs whose offsets and angles are summed into the camera. The earthquake
	 * methods drive index 0, the bump methods index 1, and the vehicle and cannon setters indexes
	 * 5 and 7; ShakeImpulse can address any index.
	 */
	CameraShakeSpring[] aCameraSpring = new CameraShakeSpring[8];
	
	public float fMaxEarthquakeSpringVelocityVert = 500f;
	public float fMaxEarthquakeSpringVelocityHoriz = 200f;
	
	/**
	 * Time of the last spring step; UpdateCameraSprings advances every spring by the time since
	 * then.
	 */
	float	fLastSpringUpdate = 0f;

	/**
	 * Heavy-gun pivots are lowered by these 20 units, and the default observed height includes the
	 * same amount.
	 */
	static float	_HEAVY_GUN_CAM_PIVOT_CORRECTION = 20f;
	/**
	 * Degrees by which the vehicle camera looks down past the car's direction, applied about the
	 * car's right vector.
	 */
	float			m_fObservedSightVAngle = 15f;
	float			m_fOverObservedHeight = 75f + _HEAVY_GUN_CAM_PIVOT_CORRECTION;
	float			m_fOverObservedBack = 600f;
	
	/**
	 * Creates all eight springs with fixed constructor values and a per-axis attenuation and force
	 * factor. Spring 1 is a CameraShakeSpringBump whose attenuation and force StartCameraBump sets
	 * for each bump. Spring 0 has zero Z factors, so earthquake shake stays in X and Y.
	 */
	public void InitializeSprings()
	{
		CameraShakeSpring spring;
		
		aCameraSpring[0] = spring = new CameraShakeSpring(1f, -0.4f);
		spring.SetAttenuation(new Vector(0.93f, 0.93f, 0.0f));
		spring.SetForceFactor(new Vector(1900f, 1900f, 0.0f));
		
		aCameraSpring[1] = spring = new CameraShakeSpringBump(1f, 0.0f);
		
		aCameraSpring[2] = spring = new CameraShakeSpring(0.0f, 1f);
		spring.SetAttenuation(new Vector(0.9f, 0.9f, 0.9f));
		spring.SetForceFactor(new Vector(1800f, 1800f, 1800f));
		
		aCameraSpring[3] = spring = new CameraShakeSpring(0.0f, 1f);
		spring.SetAttenuation(new Vector(0.85f, 0.85f, 0.85f));
		spring.SetForceFactor(new Vector(1500f, 1500f, 1500f));
		
		aCameraSpring[4] = spring = new CameraShakeSpring(0.0f, 1f);
		spring.SetAttenuation(new Vector(0.8f, 0.8f, 0.8f));
		spring.SetForceFactor(new Vector(1800f, 1800f, 1800f));
		
		aCameraSpring[5] = spring = new CameraShakeSpring(0.0f, 1f);
		spring.SetAttenuation(new Vector(0.85f, 0.85f, 0.85f));
		spring.SetForceFactor(new Vector(1500f, 1500f, 1500f));
		
		aCameraSpring[6] = spring = new CameraShakeSpring(0.05f, 1f);
		spring.SetAttenuation(new Vector(0.5f, 0.5f, 0.5f));
		spring.SetForceFactor(new Vector(4500f, 4500f, 4500f));
		
		aCameraSpring[7] = spring = new CameraShakeSpring(0.05f, 1f);
		spring.SetAttenuation(new Vector(0.65f, 0.65f, 0.65f));	
		spring.SetForceFactor(new Vector(5000f, 5000f, 5000f));
	}

	/**
	 * This setter and the three below retune spring 5 or spring 7 with the same value on all three
	 * axes.
	 */
	void SetVehicleSpringAtt(float fx)
	{
		aCameraSpring[5].SetAttenuation(new Vector(fx, fx, fx));
	}

	void SetVehicleForceFactor(float f)
	{
		aCameraSpring[5].SetForceFactor(new Vector(f, f, f));
	}

	void SetCannonSpringAtt(float fx)
	{
		aCameraSpring[7].SetAttenuation(new Vector(fx, fx, fx));
	}

	void SetCannonForceFactor(float f)
	{
		aCameraSpring[7].SetForceFactor(new Vector(f, f, f));
	}
	
	/**
	 * Schedules UpdateEarthquakeShake to repeat every fBetweenShakesTime seconds and
	 * StopEarthquakeShake to run once after fShakingTime seconds.
	 */
	public void StartEarthquakeShake(float fBetweenShakesTime, float fShakingTime)
	{
		CallMethodEvery(METHOD_UpdateEarthquakeShake, fBetweenShakesTime);
		CallMethodIn(METHOD_StopEarthquakeShake, fShakingTime);
	}
	
	/**
	 * Cancels both scheduled calls and zeroes spring 0 at once, so the shake ends without
	 * decaying.
	 */
	public void StopEarthquakeShake()
	{
		DisableCallMethod(METHOD_UpdateEarthquakeShake);
		DisableCallMethod(METHOD_StopEarthquakeShake);
		
		aCameraSpring[0].SetPosition(Vector.Zero);
		aCameraSpring[0].SetVelocity(Vector.Zero);
	}
	
	/**
	 * Each kick replaces spring 0's velocity with a random one, within ±100 horizontally and ±250
	 * vertically at the default limits, with Z left at zero.
	 */
	public void UpdateEarthquakeShake()
	{
		aCameraSpring[0].SetVelocity(
			RandomFloat(-0.5f * fMaxEarthquakeSpringVelocityHoriz, +0.5f * fMaxEarthquakeSpringVelocityHoriz),
			RandomFloat(-0.5f * fMaxEarthquakeSpringVelocityVert, +0.5f * fMaxEarthquakeSpringVelocityVert),
			0.0f
			);
		// Resetting the step clock makes the next spring update start from this kick.
		fLastSpringUpdate = GetTime();
	}

	
	/**
	 * Bump ranges that StartCameraBump(float) blends, from the Min value at coefficient 0 to the
	 * Max value at 1; as the coefficient rises the velocity grows more negative and the force
	 * falls.
	 */
	public float    m_fBumpMaxTime = 2f;
	public float	m_fBumpSpringVelocityMin = -500f; 
	public float	m_fBumpSpringVelocityMax = -2000f; 
	
	public float	m_fBumpSpringAttenuationMin = 0.8f;	 
	public float	m_fBumpSpringAttenuationMax = 0.95f;
	
	public float	m_fBumpSpringForceMin = 250f;
	public float	m_fBumpSpringForceMax = 200f;

	/**
	 * Clamps fCoeff to 0..1 and blends each parameter linearly. At 0.5 the velocity is -500 + 0.5
	 * × (-1500) = -1250, the attenuation 0.875 and the force 225.
	 */
	public void StartCameraBump(float fCoeff)
	{
		if (fCoeff < 0f) fCoeff = 0f;
		else if (fCoeff > 1f) fCoeff = 1f;
		
		float fVelocity	 = m_fBumpSpringVelocityMin		 + fCoeff * (m_fBumpSpringVelocityMax - m_fBumpSpringVelocityMin);
		float fAttenuation = m_fBumpSpringAttenuationMin + fCoeff * (m_fBumpSpringAttenuationMax - m_fBumpSpringAttenuationMin);
		float fForce	 = m_fBumpSpringForceMin		 + fCoeff * (m_fBumpSpringForceMax - m_fBumpSpringForceMin);
		
		StartCameraBump(fVelocity, fAttenuation, fForce);
	}
	
	/**
	 * Drives spring 1 in Y only. Any pending stop is cancelled and a new one scheduled
	 * m_fBumpMaxTime later, so a bump started during another one gets the full two seconds.
	 */
	public void StartCameraBump(float fSpringVelocity, float fSpringAttenuation, float fSpringForce)
	{
		aCameraSpring[1].SetVelocity(0.0f, fSpringVelocity, 0.0f);
		aCameraSpring[1].SetAttenuation(new Vector(0.0f, fSpringAttenuation, 0.0f));
		aCameraSpring[1].SetForceFactor(new Vector(0.0f, fSpringForce, 0.0f));
		
		fLastSpringUpdate = GetTime();
		
		DisableCallMethod(METHOD_StopCameraBump);
		CallMethodIn(METHOD_StopCameraBump, m_fBumpMaxTime);
	}
	
	/**
	 * Zeroes spring 1's position and velocity and cancels the scheduled call, so it works the same
	 * whether called directly or by the schedule.
	 */
	public void StopCameraBump()
	{
		aCameraSpring[1].SetPosition(Vector.Zero);
		aCameraSpring[1].SetVelocity(Vector.Zero);
		
		DisableCallMethod(METHOD_StopCameraBump);
	}
	
	int METHOD_StopCameraBump = 0;
	
	/**
	 * Advances every spring by the time since the last step, then records the time, and applies
	 * any pending view distance change. Each mode's OnPostUpdate calls this once per frame.
	 */
	public void UpdateCameraSprings()
	{
		float fTime = GetTime();
		
		// Runs over a fixed eight entries, matching InitializeSprings.
		for (int i = 0; i < 8; i++)
		{
			aCameraSpring[i].Update(fTime - fLastSpringUpdate);
		}
			
		fLastSpringUpdate = fTime;
		
		if (bVDUpdateNeeded) UpdateViewDistance();
	}


	private Vector    m_vSCPNewPos = new Vector();
	/**
	 * Returns the input plus the sum of all eight spring offsets. The result is the single
	 * m_vSCPNewPos buffer, so the next call overwrites it and any caller that keeps it shares that
	 * object.
	 */
	Vector ShakeCameraPos(Vector vPos)
	{
		m_vSCPNewPos.Set(vPos);

		for (int i = 0; i < 8; i++)
		{
			m_vSCPNewPos.Add(aCameraSpring[i].GetShakePos());
		}
		
		return m_vSCPNewPos;
	}

	public float    m_fDirShakeConstraintAngle = 4f;
	private Vector  m_vSCDOldFwd = new Vector();
	private Vector  m_vSCDNewFwd = new Vector();
	private Vector  m_vSCDCross  = new Vector();

	/**
	 * Turns a copy of vFwd by each spring's shake angles scaled by fAngleShakeMult: first about
	 * world up by the X angle, then about the horizontal axis perpendicular to the current
	 * direction by the Y angle. The total deviation is then limited, and the vector returned is a
	 * reused buffer.
	 */
	Vector ShakeCameraDir(final Vector vFwd, float fAngleShakeMult)
	{
		m_vSCDOldFwd.Set(vFwd);
		m_vSCDOldFwd.Normalize();
		
		m_vSCDNewFwd.Set(m_vSCDOldFwd);
		
		for (int i = 0; i < 8; i++)
		{
			Vector vAngle = aCameraSpring[i].GetShakeAngle();
			vAngle.Mul(fAngleShakeMult);

			RotateVector(m_vSCDNewFwd, vAngle.fX, Vector.Up, m_vSCDNewFwd);
			
			// (-z, 0, x) is horizontal and perpendicular to the direction's horizontal part, which
			// makes it the pitch axis.
			m_vSCDCross.Set(-m_vSCDNewFwd.fZ, 0f, m_vSCDNewFwd.fX);
			
			RotateVector(m_vSCDNewFwd, vAngle.fY, m_vSCDCross, m_vSCDNewFwd);
		}

		// The limit shrinks as the direction nears vertical: level gives the full 4 degrees, a Y
		// component of 0.5 gives 2, and straight up or down gives 0.
		float fUpDownCoef = 1f - Math.abs(m_vSCDOldFwd.fY);
		if (fUpDownCoef < 0f) fUpDownCoef = 0f;

		m_vSCDNewFwd.Normalize();

		// 57.29578 converts radians to degrees.
		float fAngleDiff = 57.29578f * Tools.acos(m_vSCDNewFwd.Dot(m_vSCDOldFwd));
		
		float fMaxAngle = m_fDirShakeConstraintAngle * fUpDownCoef;
		
		// When over the limit, the result is rebuilt by turning the original direction exactly
		// fMaxAngle degrees toward the shaken one, about their cross product.
		if (fAngleDiff > fMaxAngle)
		{
			m_vSCDOldFwd.CrossStatic(m_vSCDNewFwd, m_vSCDCross);
			RotateVector(m_vSCDOldFwd, fMaxAngle, m_vSCDCross, m_vSCDNewFwd);
		}

		return m_vSCDNewFwd;
	}
	
	/**
	 * nShakeType is the spring index, 0 to 7.
	 */
	public void ShakeImpulse(final Vector vImpulse, final int nShakeType)
	{
		ShakeImpulse(vImpulse, nShakeType, true);
	}
	
	/**
	 * Adds to or replaces the spring's velocity, then runs one spring update. Resetting
	 * fLastSpringUpdate first means that update covers only the time since this call, not the time
	 * since the last frame.
	 */
	public void ShakeImpulse(final Vector vImpulse, final int nShakeType, final boolean bAddImpulse)
	{
		if (bAddImpulse)
			aCameraSpring[nShakeType].AddVelocity(vImpulse);
		else
			aCameraSpring[nShakeType].SetVelocity(vImpulse);
		
		fLastSpringUpdate = GetTime();
		UpdateCameraSprings();
	}

	public void ShakeImpulse(	float fImpulseX, float fImpulseY, float fImpulseZ,
	 								final int nShakeType)
	{
		ShakeImpulse(fImpulseX, fImpulseY, fImpulseZ, nShakeType, true);
	}
		
	public void ShakeImpulse(	float fImpulseX, float fImpulseY, float fImpulseZ,
	 							final int nShakeType, final boolean bAddImpulse)
	{
		if (bAddImpulse)
			aCameraSpring[nShakeType].AddVelocity(fImpulseX, fImpulseY, fImpulseZ);
		else
			aCameraSpring[nShakeType].SetVelocity(fImpulseX, fImpulseY, fImpulseZ);

		fLastSpringUpdate = GetTime();
		UpdateCameraSprings();
	}

	/**
	 * Same value on all three axes of the given spring.
	 */
	public void SetShakeAttenuationValue(float fValue, final int nShakeType)
	{
		SetShakeAttenuation(fValue, fValue, fValue, nShakeType);
	}
	
	public void SetShakeAttenuation(float fX, float fY, float fZ, final int nShakeType)
	{
		aCameraSpring[nShakeType].SetAttenuation(new Vector(fX, fY, fZ));
	}
	
	public void SetShakeForceFactorValue(float fValue, final int nShakeType)
	{
		SetShakeForceFactor(fValue, fValue, fValue, nShakeType);
	}
	
	public void SetShakeForceFactor(float fX, float fY, float fZ, final int nShakeType)
	{
		aCameraSpring[nShakeType].SetForceFactor(new Vector(fX, fY, fZ));
	}
	
	/**
	 * Registers key, mouse axis and mouse button input, restores the 60 degree FOV, the near clip
	 * and the view distance, returns the camera to the pose saved on deactivation and re-enters
	 * the state of the current mode.
	 */
	public void OnActivate()
	{
		super.OnActivate();
		RegisterKeyRequest();
		RegisterMouseAxisRequest();
		RegisterMouseButtonRequest();
		SetFOV(fFovAngle[0]);
		SetBaseFOV(fFovAngle[0]);
		SetClipNear(fNearClippingPlane);
		UpdateViewDistance();
		FromForwardUpPos(vPushedFd, vPushedUp, vPushedPos);
		SetState(aModes[nCurrentMode]);
	}

	public float m_fMinFarClipDist = 12000;
	
	/**
	 * Reloads the view range setting and sets the far clip to the minimum plus 50 units per range
	 * step, with blending starting at 78% of it. With range 40 and the default minimum of 12000,
	 * the far clip is 14000 and the blend starts at 10920.
	 */
	public void UpdateViewDistance()
	{
		ChromeVideoSettingsMenu.LoadViewDistance();
		
		float fViewRange = ChromeVideoSettingsMenu.fViewRange;
		
		m_fClipFar = m_fMinFarClipDist + fViewRange * 50f;
		
		m_fVisRange = m_fClipFar;
		m_fBlendRange = m_fClipFar * 0.78f;
		
		SetClipFar(m_fClipFar);
		SetObjectsVisibilityRange(m_fBlendRange, m_fVisRange);
		GetModule().SetTreesVisibilityRange(m_fBlendRange, m_fVisRange);
		
		bVDUpdateNeeded = false;
	}

	/**
	 * Logs and returns the visibility range divided by 100, the unit the log line calls metres.
	 */
	public float GetVisRange()
	{
		CrashLog(new StringBuffer().append("VisRange: ").append(m_fVisRange / 100f).append("m").toString());
		
		return m_fVisRange / 100f;
	}
	
	/**
	 * Takes a fraction: 0.4 stores a view range of 40 in the settings, giving a far clip of 14000
	 * at the default minimum.
	 */
	public void SetClipFarMultiplier(float fVal)
	{
		ChromeVideoSettingsMenu.fViewRange = fVal * 100f;
		UpdateViewDistance();
	}
	
	float fWorkStationQualityDistanceModdifier = 1;
	
	/**
	 * The new minimum is scaled by fWorkStationQualityDistanceModdifier, which starts at 1.
	 */
	public void SetClipFarMinDist(float fVal)
	{
		m_fMinFarClipDist = fVal * fWorkStationQualityDistanceModdifier;
		CrashLog(new StringBuffer().append("--> SetClipFarMinDist, ").append(fVal).toString());
		UpdateViewDistance();
	}
	
	/**
	 * Saves position, forward and up so OnActivate can restore the same pose, and drops key and
	 * mouse axis input.
	 */
	public void OnDeactivate()
	{
		super.OnDeactivate();
		vPushedPos = GetPosition();
		vPushedFd = GetForwardVector();
		vPushedUp = GetUpVector();
		UnregisterKeyRequest();
		UnregisterMouseAxisRequest();
	}

	/**
	 * Third person: follows the target from behind at the blended height and back distance.
	 */
	public class ModeTPP extends State
	{
		public void OnEnter()
		{
			nCurrentMode = CMODE_TPP;
			SetFOV(fFovAngle[0]);
			SetBaseFOV(fFovAngle[0]);
			SetClipNear(fNearClippingPlane);
		}

		/**
		 * The position is built in steps: the render position, raised by the blended height,
		 * pushed along the camera forward, then moved back along the reversed view direction.
		 */
		public void OnPostUpdate()
		{
			UpdateCameraSprings();
			UpdateCameraZoom();

			if (Target != null)
			{
				Target.GetRenderPosition(vCameraPos);
				
				// fTau comes from InterpolateMove and eases fOldHeight into fNewHeight over
				// fHeightChangeTime after the last SetTake.
				float fTau = InterpolateMove(fChangeTime, fHeightChangeTime);
				fCurHeight = fNewHeight * fTau + fOldHeight * (1.0f - fTau);

				vCameraPos.fY += fCurHeight;

				Vector vFwd = Target.GetCameraForwardVector();

				// CheckMaxDistance returns its third argument, so the forward push is 50 - 5 = 45
				// units.
				float fFwdDst = CheckMaxDistance(vCameraPos, vFwd, fForwardDistance);
				vFwd.Mul(Math.max(fFwdDst - fDistEpsilon, 0f));

				vCameraPos.Add(vFwd);

				// A positive fAimAngleY gives the view a negative Y, so the camera looks down;
				// after the negation below, the same angle lifts the camera above and behind the
				// player.
				float fY = -(float) Math.sin(fAimAngleY);
				float fZ = (float) Math.cos(fAimAngleY);

				vCameraMove.Set(Target.GetCameraForwardVector());
				vCameraMove.Mul(fZ);
				vCameraMove.fY = fY;
				vCameraMove.Normalize();
				// The camera's forward vector points away from where it looks, since
				// GetTargetPoint traces along its negation. The reversed view direction therefore
				// serves both as the backward offset and as the forward passed to
				// FromForwardUpPos.
				vCameraMove.Mul(-1f);

				fTau = InterpolateMove(fChangeTime, fDistChangeTime);
				fCurBackDistance = fNewBackDistance * fTau + fOldBackDistance * (1f - fTau);

				// The back offset is never shorter than fMinBackDistance.
				vCameraMove.Mul(Math.max(CheckMaxDistance(vCameraPos, vCameraMove, fCurBackDistance), fMinBackDistance));

				vCameraPos.Add(vCameraMove);

				FromForwardUpPos(
					ShakeCameraDir(vCameraMove, 1.0f) ,
					Vector.Up,
					vCameraPos);
			}

			UpdatePlayerSpeaker();
		}
	}
	
	/**
	 * Shared scratch vector that receives the target's camera forward before it goes to
	 * SetHandsPos.
	 */
	static Vector l_vFdMFOPU = new Vector();

	/**
	 * bBobWithGun puts the hands at the camera's bobbed position instead of giving them their own
	 * bob. bTargetLock keeps the aim point fixed while the eye bobs, using a point fTargetLockDist
	 * ahead.
	 */
	boolean bBobWithGun = false;
	boolean bTargetLock = true;
	float fTargetLockDist = 10000f;

	/**
	 * Minimum height above the eye or render position for the final camera and hand positions.
	 */
	float m_fMinCameraHeightAdd = 45;
	
	/**
	 * First person: eye position with a lean shift, walk bob from two Lissajouxer objects, lean
	 * and roll about the forward axis, and 180 degree turns; it also places the player's hands.
	 */
	public class ModeFPP extends State
	{
		Lissajouxer cLisCamera = null;
		Lissajouxer cLisGun = null;

		/**
		 * Sets an FOV of 65 with a base FOV of 60, creates the bob objects if needed, restores
		 * full bob amplitudes and makes sure the collision mesh used for lean clipping exists.
		 */
		public void OnEnter()
		{
			nCurrentMode = CMODE_FPP;
			SetFOV(fFovAngle[1]);
			SetBaseFOV(fFovAngle[0]);
			SetClipNear(fNearClippingPlane);
			MakeLis();
			fAmplX = _fAmplX;
			fAmplY = _fAmplY;
			fAmplGunX = _fAmplGunX;
			fAmplGunY = _fAmplGunY;
			
			PrepareCameraEllipsoid();
		}

		/**
		 * Each bob object is created once and kept across re-entries; every call sets
		 * bUpdateWychyl on the camera one.
		 */
		void MakeLis()
		{
			if (cLisCamera == null)
				cLisCamera = new Lissajouxer(CameraPlayer.this, _fAmplX, _fAmplY, _fOffset, _fOffsetMul, _fPeriod, _fAmplFadeIn);

			if (cLisGun == null)
				cLisGun = new Lissajouxer(CameraPlayer.this, _fAmplGunX, _fAmplGunY, _fOffsetGun, _fOffsetGunMul, _fPeriodGun, _fAmplFadeIn);

			cLisCamera.bUpdateWychyl = true;
		}

		/**
		 * Bob phase: advanced by speed times frame time, so standing still freezes it rather than
		 * resetting it.
		 */
		float 		fLisMove				= 0f;
		Vector 		vTargetPrevPos 			= new Vector();
		MotionState cTargetMotionPrev 		= new MotionState();
		float 		fTargetSpeedPrev 		= 0f;
		boolean 	bTragetJumplingPrev 	= false;
		float 		fAmplX 					= 0f, fAmplY = 0f, fAmplGunX = 0f, fAmplGunY = 0f;
		
		Vector		vSpeed = new Vector();

		/**
		 * Tracks the target's movement state between frames and, when it changes, sets new bob
		 * amplitudes and periods, then advances both bob objects to the current phase. Later
		 * checks override earlier ones in the same frame: starting a jump or stopping clears a
		 * refresh requested above.
		 */
		void Bob()
		{
			Target.GetPosition(vSpeed);
			if (Target.motion.nClimbing == 0)
				vSpeed.fY = 0f;
			vSpeed.Sub(vTargetPrevPos);
			Target.GetPosition(vTargetPrevPos);
			if (Target.motion.nClimbing == 0)
				vTargetPrevPos.fY = 0f;

		    // Speed is divided by 250. Values of 100 or more, raw speeds of 25000 and up, count as
		    // zero and do not advance the phase.
		    float fTargetSpeed = Target.GetSpeedValue() / 250.0f;
		    if (fTargetSpeed<100.0f) fLisMove += fTargetSpeed * (GetTime() - fLastFrameTime); else fTargetSpeed=0.0f;

			boolean bForceAmplRefresh = false;
			Weapon cWeapon = ((Player)Target).ActiveWeapon;
			float fAmplFadeCurrent = _fAmplFadeIn;
			
			// Starting to aim zeroes the amplitudes with a zero fade time, so the bob stops at
			// once.
			if (!cTargetMotionPrev.bAiming && Target.motion.bAiming)
			{
				fAmplX = 0f;
				fAmplY = 0f;
				fAmplGunX = 0f;
				fAmplGunY = 0f;			
				fAmplFadeCurrent = 0f;
				bForceAmplRefresh = true;
			}


			// Stopping aiming restores the default amplitudes with the normal fade-in.
			if (cTargetMotionPrev.bAiming && !Target.motion.bAiming)
			{
				fAmplX = _fAmplX;
				fAmplY = _fAmplY;
				fAmplGunX = _fAmplGunX;
				fAmplGunY = _fAmplGunY;
				bForceAmplRefresh = true;
			}

			if (cTargetMotionPrev.nClimbing != Target.motion.nClimbing)
			{
				bForceAmplRefresh = true;
			}
			
			cTargetMotionPrev.Set(Target.motion);

			// Leaving the ground fades both bobs out over _fAmplFadeOut; landing requests a
			// refresh.
			if (!bTragetJumplingPrev && Target.AmIFlying())
			{
				cLisCamera.SetAmpl(0, 0, _fAmplFadeOut);
				cLisGun.SetAmpl(0, 0, _fAmplFadeOut);
				
				bForceAmplRefresh = false;
			}

			if (bTragetJumplingPrev && !Target.AmIFlying())
			{
				bForceAmplRefresh = true;
			}
			
			bTragetJumplingPrev = Target.AmIFlying();

			// Coming to a stop fades out the same way; starting to move requests a refresh.
			if ( (fTargetSpeedPrev != 0) && (fTargetSpeed == 0) )
			{
				cLisCamera.SetAmpl(0, 0, _fAmplFadeOut);
				cLisGun.SetAmpl(0, 0, _fAmplFadeOut);
				bForceAmplRefresh = false;
			}

			if ( (fTargetSpeedPrev == 0) && (fTargetSpeed != 0) )
			{
				bForceAmplRefresh = true;
			}

			// A refresh applies only while moving. On a ladder the period becomes 0.13, the
			// amplitudes are multiplied by the climbing coefficients and the fade time is cut to a
			// tenth.
			if (bForceAmplRefresh && (fTargetSpeed != 0))
			{
				if (Target.motion.nClimbing > 0)
				{
					cLisCamera.SetPeriod(_fPeriodLadder);
					cLisCamera.SetAmpl(fAmplX * _fClimbingAmplXCoeff, fAmplY * _fClimbingAmplYCoeff, fAmplFadeCurrent * _fClimbingAmplFadeInCoeff);
					cLisGun   .SetPeriod(_fPeriodLadderGun);
					cLisGun   .SetAmpl(fAmplGunX * _fClimbingAmplXCoeff, fAmplGunY * _fClimbingAmplYCoeff, fAmplFadeCurrent * _fClimbingAmplFadeInCoeff);
				} else
				{
					cLisCamera.SetPeriod(_fPeriodNormal);
					cLisCamera.SetAmpl(fAmplX, fAmplY, fAmplFadeCurrent);
					cLisGun.SetPeriod(_fPeriodNormalGun);
					cLisGun.SetAmpl(fAmplGunX, fAmplGunY, fAmplFadeCurrent);
				}
			}

			fTargetSpeedPrev = fTargetSpeed;

			cLisCamera.Update(fLisMove);
			cLisGun.Update(fLisMove);
		}

		/**
		 * l_vCamForward keeps the last forward vector taken while the lean angle was changing, and
		 * serves as the roll axis afterwards.
		 */
		Vector l_vCamUp = new Vector(Vector.Up);
		Vector l_vCamForward = new Vector();

		Vector l_vPrevCamPos = new Vector();

		/**
		 * Time of the previous FPP frame; 0 means unset, so the first frame takes zero-length
		 * steps.
		 */
		float fLastFrameTime = 0f;
		
		/**
		 * Order matters here: springs and zoom, lean shift, eye position, height, lean clipping,
		 * bob, view direction, turn, shake, bob offset, roll of the up vector, camera placement,
		 * hands, then the player's turn. fLastFrameTime is updated last so every step above uses
		 * the same frame time.
		 */
		public void OnPostUpdate()
		{
			if (fLastFrameTime == 0) fLastFrameTime = GetTime();
			Vector.count=true;
			if (Target != null)
			{
				if (!Target.bDead)
				{
					UpdateCameraSprings();
					UpdateCameraZoom();
					l_vPrevCamPos.Set(vCameraPos);
					// The sideways shift moves at 220 units per second and is clamped at its
					// destination: a 0.05 s frame moves it 11 units, so reaching 40 takes about
					// 0.18 s.
					if (m_fDestLeanDeltaZ != m_fLeanDeltaZ)
					{
						if (m_fLeanDeltaZ < m_fDestLeanDeltaZ)
						{
							m_fLeanDeltaZ += (GetTime() - fLastFrameTime)*_LEAN_DELTA_SPEED;
							if (m_fLeanDeltaZ > m_fDestLeanDeltaZ)
							{
								m_fLeanDeltaZ = m_fDestLeanDeltaZ;
							}
						} else
						if (m_fLeanDeltaZ > m_fDestLeanDeltaZ)
						{
							m_fLeanDeltaZ -= (GetTime() - fLastFrameTime)*_LEAN_DELTA_SPEED;
							if (m_fLeanDeltaZ < m_fDestLeanDeltaZ)
							{
								m_fLeanDeltaZ = m_fDestLeanDeltaZ;
							}
						}			
					}
					
					// A dead target gets no lean or bob; the camera uses the eye position instead.
					Target.GetRenderPositionWithLeaning(vCameraPos,m_fLeanDeltaZ);
				} else
				{
					Target.GetEyePos(vCameraPos);
				}
				
				// Floor for the final camera and hands, taken before the height is added.
				float fMinYPos = vCameraPos.fY + m_fMinCameraHeightAdd;
				
				float fTau = InterpolateMove(fChangeTime, fHeightChangeTime);
				fCurHeight = fNewHeight * fTau + fOldHeight * (1f - fTau);
				
				if (!Target.bDead)
				{
					vCameraPos.fY += fCurHeight + 0;
					
					if (IsLeaning())
					{
						// While leaning, the new position is swept from last frame's position
						// against the world, so the lean cannot push the eye through walls; the
						// result is written into vCameraPos itself.
						vCameraPos = ClipCameraForLeaning(l_vPrevCamPos, vCameraPos );
					}			
					
					Bob();
					
				}
				
				float fNewAngle = fAimAngleY;

				if (fAimAngleY >= 0)
				{
					fNewAngle = (float) ((fCurHeight * Math.tan(fAimAngleY)) / fCurHeight);
					fNewAngle = (float)Math.atan(fNewAngle);
				}


				float fY = -(float) Math.sin(fNewAngle);

				float fZ = (float) Math.cos(fNewAngle);
				
				if (!Target.bDead)
				{
					Target.GetCameraForwardVector(vCameraMove);
					vCameraMove.Mul(fZ);
					vCameraMove.fY = fY;
				} else
				{
					Target.GetEyeForwardVector(vCameraMove);
				}
				// The turn angle advances at 720 degrees per second, so a 180 degree turn takes a
				// quarter of a second; any overshoot is clamped and BorderMet ends the turn.
				if (m_fDestTurnAngle != m_fTurnAngle)
				{				
					if (m_fTurnAngle < m_fDestTurnAngle)
					{
						m_fTurnAngle+=(GetTime() - fLastFrameTime) * m_fTurnAngleSpeed;
						if (m_fTurnAngle > m_fDestTurnAngle)
						{
							m_fTurnAngle = m_fDestTurnAngle;
							BorderMet();
						}
					} else
					if (m_fTurnAngle > m_fDestTurnAngle)
					{
				        m_fTurnAngle-=(GetTime() - fLastFrameTime) * m_fTurnAngleSpeed;
				        if (m_fTurnAngle < m_fDestTurnAngle)
				        {
				        	m_fTurnAngle = m_fDestTurnAngle;
				        	BorderMet();
				        }
				    }
				}

				// Normalized, then negated into the camera's forward vector, which points opposite
				// to the view.
				vCameraMove.Normalize();
				vCameraMove.Negate();
				
	
 				// From here on vCameraPos refers to the shake buffer returned by ShakeCameraPos.
 				vCameraPos = ShakeCameraPos(vCameraPos);
	 			Vector vDir = ShakeCameraDir(vCameraMove, 1.0f);
				
				// Bob offsets are applied sideways along the view's right vector and vertically,
				// scaled by the camera Lissajouxer's current X and Y values.
				Vector vBobRight = Vector.Cross(vDir, Vector.Up);
				vBobRight.Normalize();
				vBobRight.Mul(cLisCamera.GetSinX());
				Vector vBobCamerPos = new Vector(vCameraPos);
				vBobCamerPos.fY += cLisCamera.GetSinY();
				vBobCamerPos.Add(vBobRight);
				// Target lock takes a point 10000 units along the view from the unbobbed eye and
				// rebuilds the forward from the bobbed position toward it, so the bob moves the
				// eye without swinging the aim.
				if (bTargetLock)
				{
					Vector vTarget = new Vector(vDir);
					vTarget.Mul(-fTargetLockDist);
					vTarget.Add(vCameraPos);
					vDir.Set(vBobCamerPos);
					vDir.Sub(vTarget);
					vDir.Normalize();
				}

				l_vCamUp.Set(Vector.Up);
				
				// The lean angle moves at m_fAngleSpeed degrees per second and is clamped at its
				// destination, where BorderMet may end a roll. The roll axis is refreshed from the
				// camera forward only while the angle is changing.
				if (m_fDestLeanAngle != m_fLeanAngle)
				{
					m_fAngleChange = (GetTime() - fLastFrameTime)*m_fAngleSpeed;
					if (m_fLeanAngle < m_fDestLeanAngle)
					{
						m_fLeanAngle += m_fAngleChange;
						if (m_fLeanAngle > m_fDestLeanAngle)
						{
							m_fLeanAngle = m_fDestLeanAngle;
							BorderMet();
						}
					} else
					if (m_fLeanAngle > m_fDestLeanAngle)
					{
						m_fLeanAngle -= m_fAngleChange;
						if (m_fLeanAngle < m_fDestLeanAngle)
						{
							m_fLeanAngle = m_fDestLeanAngle;
							BorderMet();
						}
					}
					l_vCamForward.Set(GetForwardVector());
				}
				
				// Rolls the up vector about that axis, tilting the view.
				if (m_fLeanAngle != 0)
				{
					Target.RotateVector(l_vCamUp, m_fLeanAngle, l_vCamForward, l_vCamUp);
				}

				// Keeps the bobbed camera at or above the floor taken earlier.
				if (vBobCamerPos.fY<fMinYPos) vBobCamerPos.fY = fMinYPos;
				FromForwardUpPos(vDir, l_vCamUp, vBobCamerPos);
				Target.GetCameraForwardVector(l_vFdMFOPU);

        		// The hands use the camera's bob when bBobWithGun is set, otherwise their own from
        		// the gun Lissajouxer.
        		Vector vPos = null;
        		if (bBobWithGun) vPos = vBobCamerPos; else
        		{
					Vector vBobGunRight = Vector.Cross(vDir, Vector.Up);
					vBobGunRight.Normalize();
					vBobGunRight.Mul(cLisGun.GetSinX());
					Vector vBobGunPos = new Vector(vCameraPos);
					vBobGunPos.fY += cLisGun.GetSinY();
					vBobGunPos.Add(vBobGunRight);
					vPos = vBobGunPos;
				}

				if (m_fLeanDeltaZ != 0)
				{
					float fPosAdd = Math.abs(m_fLeanDeltaZ) * _LEAN_GUNPOS_COEF;
					Vector vPosAdd;
					vPosAdd = GetUpVector();
					vPosAdd.Mul(-fPosAdd);
					vPosAdd.Zero();
					vPos.Add(vPosAdd);			
					// While shifted sideways, the up vector handed to the hands has its X and Z
					// components negated.
					l_vCamUp.fX *= -1;
					l_vCamUp.fZ *= -1;
				}
				
				if(vPos.fY < fMinYPos) vPos.fY = fMinYPos;
				
				Target.SetHandsPos(l_vFdMFOPU, l_vCamUp, vPos, thisCamera, fNewAngle);

				if (m_fTurnAngle != 0)
				{
					// turn speed is in degrees, RotateHDo takes radians
					Target.RotateHDo((GetTime() - fLastFrameTime)*m_fTurnAngleSpeed * 0.017453292f, true);
					// sm_fTurn keeps the running total in degrees; at 720°/s a 0.05 s frame adds
					// 36, about 0.628 radians in the call above.
					sm_fTurn += (GetTime() - fLastFrameTime)*m_fTurnAngleSpeed;
				}
			}

			Vector.count=false;
			UpdatePlayerSpeaker();
			fLastFrameTime = GetTime();
		}

		/**
		 * Reads chunk 1642 in exactly the order SGSave writes it; a chunk with another id is
		 * skipped and the state keeps its current values.
		 */
		public void SGLoad(final FileChunk cParentFC)
		{
			FileChunk.Log("[CameraPlayer$ModeFPP] : SGLoad\n");
			final FileChunk cFC = GameObject.LoadChunk(cParentFC);

			if (cFC.GetID() == 1642)
			{
				super.SGLoad(cFC);

				fLisMove = cFC.LoadFloat();
				vTargetPrevPos = cFC.LoadVector();
				fTargetSpeedPrev = cFC.LoadFloat();
				bTragetJumplingPrev = cFC.LoadBool();
				cTargetMotionPrev = (MotionState)cFC.LoadObject(cTargetMotionPrev, null);
				fAmplX = cFC.LoadFloat();
				fAmplY = cFC.LoadFloat();
				fAmplGunX = cFC.LoadFloat();
				fAmplGunY = cFC.LoadFloat();
			}

			cFC.delete();
		}

		public void SGSave(final FileChunk cParentFC)
		{
			FileChunk.Log("[CameraPlayer$ModeFPP] : SGSave\n");
			final FileChunk cFC = NewChunk(1642, cParentFC);

			super.SGSave(cFC);
			cFC.SaveFloat(fLisMove);
			cFC.SaveVector(vTargetPrevPos);
			cFC.SaveFloat(fTargetSpeedPrev);
			cFC.SaveBool(bTragetJumplingPrev);
			cFC.SaveObject(cTargetMotionPrev);
			cFC.SaveFloat(fAmplX);
			cFC.SaveFloat(fAmplY);
			cFC.SaveFloat(fAmplGunX);
			cFC.SaveFloat(fAmplGunY);
			cFC.delete();
		}

		/**
		 * After loading, reapplies the FPP FOV and near clip and resets the frame clock, so the
		 * first frame does not take one step covering the whole load; it also recreates the bob
		 * objects if they are missing.
		 */
		public void SGUpdate()
		{
			FileChunk.Log("[CameraPlayer$ModeFPP] : SGUpdate\n");
			nCurrentMode = CMODE_FPP;
			SetFOV(fFovAngle[1]);
			SetBaseFOV(fFovAngle[0]);
			SetClipNear(fNearClippingPlane);
			fLastFrameTime = GetTime();
			MakeLis();
		}
	}

	/**
	 * Scoped view at the blended eye height, with no lean, bob or turn.
	 */
	public class ModeSniper extends State
	{
		/**
		 * Clears the lean angles and axis on entry and leaves the FOV to the zoom, which
		 * UpdateCameraZoom reapplies every frame.
		 */
		public void OnEnter()
		{
			nCurrentMode = CMODE_SNIPER;
			m_fDestLeanAngle = 0f;
			m_fLeanAngle = 0f;
			m_vRotateVector = null;
		}
		
		Vector l_vHandsDir = new Vector();
		
		public void OnPostUpdate()
		{

			UpdateCameraSprings();
			UpdateCameraZoom();

			if (Target != null)
			{
				Target.GetRenderPosition(vCameraPos);
				
				float fTau = InterpolateMove(fChangeTime, fHeightChangeTime);
				fCurHeight = fNewHeight * fTau + fOldHeight * (1f - fTau);
				vCameraPos.fY += fCurHeight + 0;

				float fY = -(float) Math.sin(fAimAngleY);
				float fZ = (float) Math.cos(fAimAngleY);

				Target.GetCameraForwardVector(vCameraMove);
				vCameraMove.Mul(fZ);
				vCameraMove.fY = fY;
				vCameraMove.Normalize();
				vCameraMove.Mul(-1f);

				vCameraPos = ShakeCameraPos(vCameraPos);

				FromForwardUpPos(
					ShakeCameraDir(vCameraMove, 1.0f),
					Vector.Up,
					vCameraPos);
				
				// The hands get the unshaken camera forward and the shaken position.
				Target.GetCameraForwardVector(l_vHandsDir);
				Target.SetHandsPos(l_vHandsDir, Vector.Up, vCameraPos, thisCamera, fAimAngleY);
			}

			UpdatePlayerSpeaker();
		}

	}

	/**
	 * Inherits all FPP behaviour but only sets the mode and its own bob in OnEnter, so FOV and the
	 * collision ellipsoid come from whatever ran before.
	 */
	public class ModeBinoculars extends ModeFPP
	{
		public void OnEnter()
		{
			nCurrentMode = CMODE_BINOCULARS;
			MakeLis();
		}
	}
	
	/**
	 * Vertical spring that softens the camera's response to changes in the followed vehicle's
	 * vertical speed; PrepareYSpring sets it up and UpdateCameraY advances it.
	 */
	Spring cCameraYSpring = new Spring();
	float fLastVehicleYPos = 0;
	float fLastVehicleYSpeed = 0;
	float fLastVehicleYSpeedDiff = 0;
	float fLastCamPosYUpdateTime = 0;
	float fAmplitudeCoeff = 0.3f;

	Vehicle vehicleToUpdateSpring = null;
	boolean m_bFirstUpdate = false;
	
	/**
	 * Resets the spring and, when the target sits in a Vehicle, takes that vehicle's attenuation,
	 * force factor and amplitude coefficient, all on the spring's X axis. Otherwise
	 * vehicleToUpdateSpring becomes null and UpdateCameraY returns 0.
	 */
	public void PrepareYSpring()
	{
		cCameraYSpring.SetPosition(Vector.Zero);
		fLastCamPosYUpdateTime = GetTime();
		
		if(Target != null && Target.GetSeat() != null && Target.GetSeat().GetOccupiedObject() instanceof Vehicle)
		{
			vehicleToUpdateSpring = (Vehicle)Target.GetSeat().GetOccupiedObject();
			
			cCameraYSpring.SetAttenuation(new Vector(vehicleToUpdateSpring.GetCameraAttenuation(), 0, 0));
			cCameraYSpring.SetForceFactor(new Vector(vehicleToUpdateSpring.GetCameraForceFactor(), 0, 0));
			fAmplitudeCoeff = vehicleToUpdateSpring.GetAmplitudeCoeff();
			fLastVehicleYSpeed = 0;
			fLastVehicleYPos = vehicleToUpdateSpring.GetPosition().fY;
			
			m_bFirstUpdate = true;
		} else
			vehicleToUpdateSpring = null;
	}
	
	/**
	 * Feeds the change in vertical speed of vPos into the spring, reversed in sign and scaled by
	 * fAmplitudeCoeff, and returns the spring's X position as a height correction. With a 0.02 s
	 * step and vPos rising from 100 to 102 the speed is 100 per second; from a previous 0 the
	 * spring gets -30 velocity at coefficient 0.3.
	 */
	public float UpdateCameraY(Vector vPos)
	{
		if (vehicleToUpdateSpring == null) return 0;
		
		float fTime = GetTime();
		// A zero or negative step returns 0 without changing state, which also avoids dividing by
		// zero below.
		if (fTime - fLastCamPosYUpdateTime <= 0) return 0;
		
		// The first call after PrepareYSpring replaces the vehicle's own Y with the camera
		// position's, so the height gap between them is not read as a jump in speed.
		if (m_bFirstUpdate)
		{
			fLastVehicleYPos = vPos.fY;
			m_bFirstUpdate = false;
		}
		
		cCameraYSpring.Calculate(fTime - fLastCamPosYUpdateTime);
		
		Vector vRenderPos = new Vector(vPos);
		float fCurrYSpeed = ((vRenderPos.fY - fLastVehicleYPos) / (fTime - fLastCamPosYUpdateTime));
		float fSpeedYDiff = fCurrYSpeed - fLastVehicleYSpeed;
		cCameraYSpring.AddVelocity(-fSpeedYDiff * fAmplitudeCoeff, 0, 0);
		
		fLastVehicleYSpeed = fCurrYSpeed;
		fLastVehicleYPos = vRenderPos.fY;
		fLastVehicleYSpeedDiff = fSpeedYDiff;
		fLastCamPosYUpdateTime = fTime;
		
		return cCameraYSpring.GetPosition().fX;
	}
	
	/**
	 * Driver view that follows the car's render pose from above and behind, with a smoothed
	 * direction, clipping and the vertical spring.
	 */
	public class ModeVehicle extends State
	{
		Vector vCameraPosOld;
		Vector vCameraMoveOld;
		
		/**
		 * Needs a Target, otherwise it logs and returns before the car vectors are created. It
		 * faces the camera along the car's direction and prepares the vertical spring and the
		 * collision mesh.
		 */
		public void OnEnter()
		{
			nCurrentMode = CMODE_VEHICLE;
			
			if (Target == null)
			{
				CrashLog("CameraPlayer.ModeVehicle error: Target == null\n");
				return;
			}

			vCarRenderPos = new Vector();
			vCarRenderDir = new Vector();
			vCarRenderRight = new Vector();
			
			Target.GetCarRenderPosition(vCarRenderPos, vCarRenderDir, vCarRenderRight);
			
			Vector vTemp = new Vector(vCarRenderDir);
			vTemp.Negate();
			FromForwardUpPos(vTemp, Target.GetUpVector(), GetPosition());
			
			vCameraPosOld = new Vector(vCameraPos);
			vCameraMoveOld = new Vector(vCameraMove);
			PrepareYSpring();
			
			PrepareCameraEllipsoid();
		}

		/**
		 * Direction smoothing divisor: each frame closes 1/15 of the gap to the car's direction,
		 * so the smoothing depends on frame rate.
		 */
		float m_fDirDelay = 15f;
		
		Vector vCarRenderPos;
		Vector vCarRenderDir;
		Vector vCarRenderRight;

		/**
		 * Builds an orthonormal basis from the view direction and places the camera
		 * m_fOverObservedHeight above and m_fOverObservedBack behind vPos; both arguments are
		 * modified in place.
		 */
		void SetCamPosDir(Vector vPos, Vector vDir)
		{
			Vector vBase = new Vector();
			Vector m_vCamBaseY = new Vector();
			Vector m_vCamBaseZ = new Vector();
			m_vCamBaseZ.Set(0, 0, 1);
			m_vCamBaseY.Set(0, 1, 0);

			vDir.Negate();
			
			vBase.Set(vDir);
			vBase.fX = 0;
			vBase.Normalize();
			vBase.Set(vDir);
			vBase.fY = 0;
			vBase.Normalize();

			m_vCamBaseZ.Set(vDir);
			m_vCamBaseZ.Normalize();

			float fDot = Vector.Up.Dot(m_vCamBaseZ);

			// An exactly vertical direction has no cross product with up, so world forward
			// supplies the side axis instead.
			if (fDot == 1f)
			{
				vBase.Set(m_vCamBaseZ.Cross(Vector.Forward));
			} else
			if (fDot == -1f)
			{
				vBase.Set(Vector.Forward.Cross(m_vCamBaseZ));
			} else
			{
				vBase.Set(Vector.Up.Cross(m_vCamBaseZ));
			}
			vBase.Normalize();
			m_vCamBaseY.Set(m_vCamBaseZ.Cross(vBase));

			Vector vTemp = new Vector(vPos);
			
			vPos.fY += m_fOverObservedHeight;
			
			vDir.Mul(m_fOverObservedBack);
			vPos.Add(vDir);
			
			m_vCamBaseZ = ShakeCameraDir(m_vCamBaseZ, 0.2f);
			
			vPos = ShakeCameraPos(vPos);
			
			// Clipping starts from the unshifted car position saved in vTemp.
			if(Target.GetSeat() != null)
			{
				ControlObject occupied = Target.GetSeat().GetOccupiedObject();
				vPos = ClipCamera(vTemp, vPos, occupied);
			}			
			
			float fSpringCorrection = UpdateCameraY(vPos);
			
			// The spring may lift the camera by at most half the observed height; negative
			// corrections are not limited.
			if (fSpringCorrection > m_fOverObservedHeight * 0.5f)
			{
				fSpringCorrection = m_fOverObservedHeight * 0.5f;
			}
			
			vPos.fY += fSpringCorrection;
			
			FromForwardUpPos(m_vCamBaseZ, m_vCamBaseY, vPos);
		}
		

		/**
		 * Works only while the target has seat info. vCarRenderPos is refilled from the car every
		 * frame because SetCamPosDir changes it.
		 */
		public void OnPostUpdate()
		{
			UpdateCameraSprings();
			UpdateCameraZoom();

			if (Target != null && Target.cSeatInfo != null)
			{
				Target.GetCarRenderPosition(vCarRenderPos, vCarRenderDir, vCarRenderRight);
				
				Vector vDestCamDir = vCarRenderDir;
				Vector vCurrCamDir = GetForwardVector();
				vCurrCamDir.Negate();
				
				// Aims 15 degrees down past the car's direction, about its right vector. With a
				// gap of 0.3 on one axis, one frame moves the camera direction 0.02 of the way.
				vDestCamDir = RotateVector(vDestCamDir, m_fObservedSightVAngle, vCarRenderRight);
				
				vCurrCamDir.fX += (vDestCamDir.fX - vCurrCamDir.fX) / m_fDirDelay;
				vCurrCamDir.fY += (vDestCamDir.fY - vCurrCamDir.fY) / m_fDirDelay;
				vCurrCamDir.fZ += (vDestCamDir.fZ - vCurrCamDir.fZ) / m_fDirDelay;

				SetCamPosDir(vCarRenderPos, vCurrCamDir);
			}
			
			UpdatePlayerSpeaker();
			
			UpdateOverObserverParams();
			 
		}
		
		/**
		 * Chunk 1644 holds the old pose and the smoothing divisor, in the order SGSave writes
		 * them.
		 */
		public void SGLoad(final FileChunk cParentFC)
		{
			FileChunk.Log("[CameraPlayer$ModeVehicle] : SGLoad\n");
			final FileChunk cFC = GameObject.LoadChunk(cParentFC);

			if (cFC.GetID() == 1644)
			{
				super.SGLoad(cFC);
				vCameraPosOld = cFC.LoadVector();
				vCameraMoveOld = cFC.LoadVector();
				m_fDirDelay = cFC.LoadFloat();
			}

			cFC.delete();
		}

		public void SGSave(final FileChunk cParentFC)
		{
			FileChunk.Log("[CameraPlayer$ModeVehicle] : SGSave\n");
			final FileChunk cFC = NewChunk(1644, cParentFC);

			super.SGSave(cFC);
			cFC.SaveVector(vCameraPosOld);
			cFC.SaveVector(vCameraMoveOld);
			cFC.SaveFloat(m_fDirDelay);
			cFC.delete();
		}

		/**
		 * Only restores the mode code.
		 */
		public void SGUpdate()
		{
			FileChunk.Log("[CameraPlayer$ModeVehicle] : SGUpdate\n");
			nCurrentMode = CMODE_VEHICLE;
		}
	}

	/**
	 * Heavy gun setup: the gun controller and the object carrying it, offsets for the normal and
	 * the aiming camera, FOVs, and the values saved so RestoreCameraDefaults can undo the change.
	 */
	ICannonController	m_HeavyWeapon = null;
	MeshObject			m_WeaponOwner = null;
	Vector				m_vGunLookDir = null;
	float				m_fOverGunHeight = 75f;
	float				m_fOverGunBack = 600f;
	float				m_fOverGunHeightAim = 40f;
	float				m_fOverGunBackAim = 80f;
	float				m_fOverGunFOV = 82f;
	float				m_fOverGunAimFOV = 60f;
	float				m_fOldFOV = 82f;
	Vector				m_vOldUp = new Vector();
	Vector				m_vOldForward = new Vector();
	float				m_fGunMouseSensitivityMul = 30f;
	float				m_fOldOverObservedHeight;
	float				m_fOldOverObservedBack;

	/**
	 * Heavy gun mode logs an error and does nothing while either reference is null, so this must
	 * run first. It records the owner's forward as the gyro reference and its heading in degrees,
	 * from atan2 of Z over X.
	 */
	void SetWeaponToViewOver(ICannonController heavyWeapon, MeshObject weaponOwner, boolean bUseGyro)
	{
		m_HeavyWeapon = heavyWeapon;
		m_WeaponOwner = weaponOwner;
		m_vGunLookDir = null;
		m_bUseGyro = bUseGyro;
		m_vStartGunDir.Set(weaponOwner.GetForwardVectorVolatile());
		m_fStartGunHeading = (float) (Math.atan2(m_vStartGunDir.fZ, m_vStartGunDir.fX) * 180 / Math.PI);
	}

	/**
	 * The four-value form sets FOVs and disables aim offsets, so aiming changes the FOV. The
	 * six-value form sets aim offsets and enables them, so aiming moves the camera instead.
	 */
	void SetCameraOverGunPosition(float fOverGunHeight, float fOverGunBack, float fOverGunFOV, float fOverGunAimFOV)
	{
		m_fOverGunHeight = fOverGunHeight;
		m_fOverGunBack = fOverGunBack;
		m_fOverGunFOV = fOverGunFOV;
		m_fOverGunAimFOV = fOverGunAimFOV;
		m_fOldFOV = GetFOV();
		m_bAimingAllowed = false;
	}

	void SetCameraOverGunPosition(float fOverGunHeight, float fOverGunBack, float fOverGunHeightAim,
			float fOverGunBackAim, float fOverGunFOV, float fOverGunAimFOV)
	{
		m_fOverGunHeight = fOverGunHeight;
		m_fOverGunBack = fOverGunBack;
		m_fOverGunHeightAim = fOverGunHeightAim;
		m_fOverGunBackAim = fOverGunBackAim;
		m_fOldFOV = GetFOV();
		m_bAimingAllowed = true;
	}

	/**
	 * Undoes StoreCameraDefaults or a heavy gun or passenger entry, each of which saves the
	 * observed height and back distance.
	 */
	void RestoreCameraDefaults()
	{
		m_fOverObservedHeight = m_fOldOverObservedHeight;
		m_fOverObservedBack = m_fOldOverObservedBack;
		SetFOV(m_fOldFOV);
	}

	void StoreCameraDefaults()
	{
		m_fOldOverObservedHeight = m_fOverObservedHeight;
		m_fOldOverObservedBack = m_fOverObservedBack;
		m_fOldFOV = GetFOV();
	}

	/**
	 * Hidden mesh swept through the world to clip the camera, plus the recovery limits ClipCamera
	 * uses: the back-out speed in units per second and the last clipped distance and time.
	 */
	MeshObject	cMesh = null;
	float		fCameraBackSpeed = 3000f;
	float		fLastClipDist = 0f;
	float		fLastClipUpdateTime = 0f;
	float		fDummyRadius = 15f;

	/**
	 * Collision ellipsoid of radius 15 on two axes and 0 on the third.
	 */
	void SetDummyEllipsoid()
	{
		if (cMesh != null)
		{
			cMesh.SetEllipsoid(fDummyRadius, fDummyRadius, 0f);
		}
	}

	/**
	 * Resets the clip memory so the next ClipCamera accepts any distance at once, then creates the
	 * hidden mesh on first use only, with no collision action or handler, no lighting and no
	 * rendering.
	 */
	void PrepareCameraEllipsoid()
	{
		fLastClipDist = 1E06f;
		fLastClipUpdateTime = GetTime();

		if (cMesh != null) return;

		// invisible helper mesh used to sweep the camera against collisions
		cMesh = (MeshObject) CreateObject("MeshObject");
		cMesh.LoadMesh("Data/interface/zarowka.3da");
		cMesh.ActivateOnModule();
		cMesh.ClearFlag(32);
		cMesh.ClearFlag(8);
		cMesh.SetCollAction(0);
		cMesh.SetCollHandler(0);
		cMesh.SetLighting(false);
		cMesh.EnableRendering(false);
		SetDummyEllipsoid();
	}

	/**
	 * Sweeps the hidden mesh from vStart toward vEnd and writes where it stops into vEnd, with the
	 * target's flag 1 cleared during the sweep and its flags restored afterwards. Needs the mesh
	 * from PrepareCameraEllipsoid.
	 */
	Vector ClipCameraForLeaning(Vector vStart, Vector vEnd)
	{
		int iOwnerFlags = 0;
		if (Target != null)
		{
			iOwnerFlags = Target.GetFlags();
			Target.ClearFlag(1);
		}

		cMesh.SetPositionWorld(vStart);
		vEnd.Sub(vStart);
		cMesh.MoveByEllipsoidPure(vEnd);
		vEnd.Add(vStart);

		if (Target != null)
		{
			Target.SetFlags(iOwnerFlags);
		}
		return vEnd;
	}

	/**
	 * Moves the hidden mesh from a point 150 units above vStart toward vEnd and returns where it
	 * ends. Both vectors are modified, and the object's flags and passenger collisions are
	 * restored before returning.
	 */
	Vector ClipCamera(Vector vStart, Vector vEnd, ControlObject obj)
	{
		// the occupied object must not block its own camera
		int iOwnerFlags = 0;
		if (obj != null)
		{
			iOwnerFlags = obj.GetFlags();
			obj.ClearFlag(1);
			if (obj instanceof ISeatVehicle)
			{
				((ISeatVehicle) obj).TurnOffPassengersCollisions();
			}
		}

		Vector vTemp = null;
		if (obj != null)
			vTemp = obj.GetUpVector();
		else
			vTemp = new Vector(Vector.Up);

		// A trace runs from 100 units along the object's up vector down to vStart before the sweep
		// start is raised.
		vTemp.Mul(100f);
		vTemp.Add(vStart);
		TraceForCollision(vTemp, vStart, null);
		vStart.fY += 150f;

		cMesh.SetPositionWorld(vStart);
		vEnd.Sub(vStart);
		cMesh.MoveByEllipsoidPure(vEnd);

		// let the camera move back out only at a limited speed
		float fDist = vEnd.Len();
		float fCurrTime = GetTime();
		// Example: last distance 200, now 600, frame 0.05 s: 3000 × 0.05 = 150 is allowed, so the
		// camera ends 350 along the swept direction.
		if (fDist <= fLastClipDist)
		{
			fLastClipDist = fDist;
		} else
		{
			float fDiff = fDist - fLastClipDist;
			float fDistToMove = fCameraBackSpeed * (fCurrTime - fLastClipUpdateTime);
			if (fDistToMove > fDiff) fDistToMove = fDiff;
			fLastClipDist += fDistToMove;
			vEnd.Normalize();
			vEnd.Mul(fLastClipDist);
		}
		vEnd.Add(vStart);
		fLastClipUpdateTime = fCurrTime;

		if (obj != null)
		{
			obj.SetFlags(iOwnerFlags);
			if (obj instanceof ISeatVehicle)
			{
				((ISeatVehicle) obj).TurnOnPassengersCollisions();
			}
		}
		return vEnd;
	}

	/**
	 * Shared by the heavy gun and passenger modes: the gyro reference, the aim permission, the
	 * normal-to-aim transition speed (3 per second, a third of a second end to end), the direction
	 * inertia time, and the mouse-driven horizontal and vertical angles in degrees.
	 */
	Vector	m_vStartGunDir = new Vector(Vector.Forward);
	float	m_fStartGunHeading = 0f;
	boolean	m_bUseGyro = false;
	boolean	m_bAimingAllowed = false;
	float	m_fCamPosChangeSpeed = 3f;
	float	m_fGunDirDelay = 0.1f;
	float	m_fAngleH = 0f;
	float	m_fAngleV = 0f;

	/**
	 * Camera behind a mounted or vehicle gun, turned by the mouse angles and smoothed by inertia,
	 * with an aim transition and per-weapon offsets; it also aims the gun along the view every
	 * frame.
	 */
	public class ModeHeavyGun extends State
	{
		boolean	bAiming = false;
		float	m_fLastFrameTime = 0f;
		float	fCamPosChangeDir = 0f;
		float	fCamPosIndex = 1f;

		/**
		 * Runs only when both gun references are set. It faces the camera along the owner, saves
		 * the current observed height and back distance, replaces them with the gun values and
		 * places the camera once.
		 */
		public void OnEnter()
		{
			if (m_HeavyWeapon != null && m_WeaponOwner != null)
			{
				m_vRotateVector = null;
				m_fLastFrameTime = GetTime();
				nCurrentMode = CMODE_HEAVYGUN;
				m_vGunLookDir = m_WeaponOwner.GetForwardVector();

				Vector vTemp = new Vector(m_vGunLookDir);
				vTemp.Negate();
				FromForwardUpPos(vTemp, m_WeaponOwner.GetUpVector(), GetPosition());
				m_vOldUp = GetUpVector();
				m_vOldForward = vTemp;

				PrepareCameraEllipsoid();

				m_fOldOverObservedHeight = m_fOverObservedHeight;
				m_fOldOverObservedBack = m_fOverObservedBack;
				m_fOverObservedHeight = m_fOverGunHeight;
				m_fOverObservedBack = m_fOverGunBack;

				SetCamPosDir(m_HeavyWeapon.GetCannonOrigin(), m_vGunLookDir);
				PrepareYSpring();
				return;
			}
			CrashLog(new StringBuffer().append("Mode heavy gun error !!!, m_HeavyWeapon:").append(m_HeavyWeapon)
					.append(", m_WeaponOwner:").append(m_WeaponOwner).append("\n").toString());
		}

		float fLastPosDirUpdateTime = 0f;

		/**
		 * Builds the camera basis from the gun direction, turns it by m_fAngleH about up and by
		 * m_fAngleV about the side axis, blends it with last frame's basis, then places it over
		 * the cannon origin. The incoming vPos serves only as the clipping start; the camera
		 * position itself comes from the cannon.
		 */
		void SetCamPosDir(Vector vPos, Vector vDir)
		{
			MeshObject heavyWeaponMesh = m_HeavyWeapon.GetMesh();
			if (heavyWeaponMesh instanceof VehiclePBR)
			{
				vPos.Add(heavyWeaponMesh.GetForwardVector().Mul2(-60f));
			}

			// inertia of the camera direction, depends on the frame time
			float fInert = 1f;
			float fTime = m_fLastFrameTime;
			if (fLastPosDirUpdateTime > 0.001f)
			{
				float fDelay = fTime - fLastPosDirUpdateTime;
				if (fDelay < 1e-6f) fDelay = 1e-6f;
				// A delay of 0.1 with a 0.02 s frame gives 5, so the basis moves a fifth of the
				// way; frames of 0.1 s or longer give 1, which means no smoothing, and so does the
				// first call.
				fInert = m_fGunDirDelay / fDelay;
				if (fInert < 1f) fInert = 1f;
			}
			fLastPosDirUpdateTime = fTime;

			Vector vCamBaseX = new Vector();
			Vector vCamBaseY = new Vector();
			Vector vCamBaseZ = new Vector();

			vDir.Normalize();
			vDir.Negate();
			vCamBaseZ.Set(vDir);

			float fDot = Vector.Up.Dot(vCamBaseZ);
			if (!(fDot >= 1f) && !(fDot <= -1f))
			{
				vCamBaseX.Set(Vector.Up.Cross(vCamBaseZ));
			} else
			{
				vCamBaseX = GetRightVector();
			}
			vCamBaseX.Normalize();
			vCamBaseY = vCamBaseZ.Cross(vCamBaseX);
			vCamBaseY.Normalize();

			float fHeading = 0f;
			// On a VehiclePBR the boat's turn since SetWeaponToViewOver is subtracted, so the view
			// angle stays relative to where the gun started.
			if (heavyWeaponMesh instanceof VehiclePBR)
			{
				Vector vVehicleForward = heavyWeaponMesh.GetForwardVector();
				float fVehicleHeading = (float) (Math.atan2(vVehicleForward.fZ, vVehicleForward.fX) * 180 / Math.PI);
				fHeading = fVehicleHeading - m_fStartGunHeading;
			}

			// For an exactly vertical direction the side axis comes from the camera's right, and
			// the turn is made about the view axis instead.
			if (!(fDot >= 1f) && !(fDot <= -1f))
			{
				vCamBaseX = RotateVector(vCamBaseX, m_fAngleH - fHeading, Vector.Up);
				vCamBaseY = RotateVector(vCamBaseY, m_fAngleH - fHeading, Vector.Up);
				vCamBaseZ = RotateVector(vCamBaseZ, m_fAngleH - fHeading, Vector.Up);
			} else
			{
				vCamBaseX = RotateVector(vCamBaseX, m_fAngleH - fHeading, vCamBaseZ);
				vCamBaseY = RotateVector(vCamBaseY, m_fAngleH - fHeading, vCamBaseZ);
			}
			vCamBaseY = RotateVector(vCamBaseY, -m_fAngleV, vCamBaseX);
			vCamBaseZ = RotateVector(vCamBaseZ, -m_fAngleV, vCamBaseX);

			vCamBaseZ.fX = m_vOldForward.fX + (vCamBaseZ.fX - m_vOldForward.fX) / fInert;
			vCamBaseZ.fY = m_vOldForward.fY + (vCamBaseZ.fY - m_vOldForward.fY) / fInert;
			vCamBaseZ.fZ = m_vOldForward.fZ + (vCamBaseZ.fZ - m_vOldForward.fZ) / fInert;
			vCamBaseY.fX = m_vOldUp.fX + (vCamBaseY.fX - m_vOldUp.fX) / fInert;
			vCamBaseY.fY = m_vOldUp.fY + (vCamBaseY.fY - m_vOldUp.fY) / fInert;
			vCamBaseY.fZ = m_vOldUp.fZ + (vCamBaseY.fZ - m_vOldUp.fZ) / fInert;

			Vector vTemp = new Vector(vPos);

			// Per-weapon scales for the back and height offsets; a negative back coefficient puts
			// the camera behind along the gun direction. Other weapons use -1 and 1.
			float fObservedBackCoeff = -1f;
			float fObservedHeightCoeff = 1f;
			if (heavyWeaponMesh instanceof VehiclePBR)
			{
				fObservedBackCoeff = -0.9f;
				fObservedHeightCoeff = 0.25f;
			} else
			if (heavyWeaponMesh instanceof MountedM60_Huey)
			{
				fObservedBackCoeff = -0.4f;
				fObservedHeightCoeff = 0.35f;
			} else
			if (heavyWeaponMesh instanceof WeaponMG42)
			{
				fObservedBackCoeff = -0.8f;
				fObservedHeightCoeff = 0.55f;
			}

			Vector vGunDir = m_HeavyWeapon.GetCannonDir();
			vPos.Set(m_HeavyWeapon.GetCannonOrigin());
			Vector vOverObservedBack = vGunDir.Mul2(m_fOverObservedBack * fObservedBackCoeff);
			Vector vOverObservedHeight = vCamBaseY.Mul2(m_fOverObservedHeight * fObservedHeightCoeff);
			vPos.Add(vOverObservedBack);
			vPos.Add(vOverObservedHeight);

			Tools.InterpolacjaPlynna(vDir, vCamBaseZ, 0.35f, vDir);

			vCamBaseZ = ShakeCameraDir(vCamBaseZ, 0.2f);
			vPos = ShakeCameraPos(vPos);

			// Stationary cannons are not clipped.
			if (!(heavyWeaponMesh instanceof StationaryCannon) && Target.GetSeat() != null)
			{
				ControlObject occupied = Target.GetSeat().GetOccupiedObject();
				vPos = ClipCamera(vTemp, vPos, occupied);
			}

			float fSpringCorrection = UpdateCameraY(vPos);

			if (fSpringCorrection > m_fOverObservedHeight * 0.5f)
			{
				fSpringCorrection = m_fOverObservedHeight * 0.5f;
			}

			vPos.fY += fSpringCorrection;

			// the FLAK camera sits at its sight
			if (heavyWeaponMesh instanceof StationaryFLAK35)
			{
				ControllerFLAK35 cFlak = (ControllerFLAK35) m_HeavyWeapon;
				vPos.Set(cFlak.GetMesh().GetElementPos(cFlak.m_nCelownik));
				// The camera sits 12 units back along the sight element's forward and 5 units up
				// along its up vector.
				vPos.Add(cFlak.GetMesh().GetElementForwardVector(cFlak.m_nCelownik).Mul2(-12f));
				vPos.Add(cFlak.GetMesh().GetElementUpVector(cFlak.m_nCelownik).Mul2(5f));
			}

			FromForwardUpPos(vCamBaseZ, vCamBaseY, vPos);
			// Kept for next frame's inertia blend.
			m_vOldUp.Set(vCamBaseY);
			m_vOldForward.Set(vCamBaseZ);
		}

		float	fLastCamPosIndexUpdateTime = -1f;
		Vector	vCurrPos = new Vector();
		Vector	vCurrDir = new Vector();
		Vector	vCurrUp = new Vector();
		Vector	vTempDir = new Vector();
		Vector	vTempUp = new Vector();

		/**
		 * Advances the aim transition, sets the offsets or the FOV, computes the gun pivot, places
		 * the camera and points the gun at the untraced target along the view.
		 */
		public void OnPostUpdate()
		{
			if (m_HeavyWeapon != null && m_WeaponOwner != null)
			{
				m_fLastFrameTime = GetTime();
				UpdateCameraSprings();
				UpdateCameraZoom();

				float fTime = m_fLastFrameTime;
				// The first frame after entry takes a zero step, because the time starts at -1.
				float fDeltaTime = fLastCamPosIndexUpdateTime > 0f ? fTime - fLastCamPosIndexUpdateTime : 0f;
				fLastCamPosIndexUpdateTime = fTime;

				// At ±3 per second the index crosses 0..1 in a third of a second, then stops at
				// the end.
				fCamPosIndex += fCamPosChangeDir * fDeltaTime;
				if (fCamPosIndex > 1f)
				{
					fCamPosChangeDir = 0f;
					fCamPosIndex = 1f;
				} else
				if (fCamPosIndex < 0f)
				{
					fCamPosIndex = 0f;
					fCamPosChangeDir = 0f;
				}

				float fSmoothIdx = Tools.InterpSmoothstep(0f, 1f, fCamPosIndex);
				Vector vHeavyGunCenter = m_HeavyWeapon.GetCannonOrigin();

				// Index 1 is the normal view and 0 the aim view. With a smoothed index of 0.5 the
				// height is 40 + 35 × 0.5 = 57.5 when aim offsets are allowed; otherwise the FOV
				// is 60 + 22 × 0.5 = 71.
				if (m_bAimingAllowed)
				{
					m_fOverObservedHeight = m_fOverGunHeightAim + (m_fOverGunHeight - m_fOverGunHeightAim) * fSmoothIdx;
					m_fOverObservedBack = m_fOverGunBackAim + (m_fOverGunBack - m_fOverGunBackAim) * fSmoothIdx;
				} else
				{
					float fFOV = m_fOverGunAimFOV + (m_fOverGunFOV - m_fOverGunAimFOV) * fSmoothIdx;
					SetFOV(fFOV);
				}

				// With the gyro on, the direction stays at the start direction however the owner
				// turns.
				if (!m_bUseGyro)
					m_vGunLookDir = m_WeaponOwner.GetForwardVector();
				else
					m_vGunLookDir = new Vector(m_vStartGunDir);

				VehicleAttacker attacker = null;
				if (m_WeaponOwner instanceof VehicleAttacker)
				{
					// temporarily place the vehicle at its render position to get the gun pivot
					attacker = (VehicleAttacker) m_WeaponOwner;
					attacker.GetRenderPosition(vHeavyGunCenter, vTempDir, vTempUp);
					vTempDir.CrossStatic(vTempUp, vTempUp);

					// Pivot offset from the cannon to its parent in the owner's local frame.
					// Hummer types set x to 0 and z to 10 and raise y by 10, and every type is
					// then lowered by the pivot correction.
					Vector vLocalDiff = attacker.cCannon.GetCannonToParentPositionDiff();
					if (m_WeaponOwner instanceof Hummer || m_WeaponOwner instanceof HummerGrenadeLauncher)
					{
						vLocalDiff.fZ = 0f;
						vLocalDiff.fX = 0f;
						vLocalDiff.fZ = 10f;
						vLocalDiff.fY += 10f;
					}
					vLocalDiff.fY -= _HEAVY_GUN_CAM_PIVOT_CORRECTION;

					attacker.GetPosition(vCurrPos);
					attacker.GetForwardVector(vCurrDir);
					attacker.GetUpVector(vCurrUp);
					attacker.FromUpForwardPos(vTempUp, vTempDir, vHeavyGunCenter);
					vHeavyGunCenter.Add(attacker.VectorLocalToWorld(vLocalDiff));
				} else
				{
					vHeavyGunCenter.fY -= _HEAVY_GUN_CAM_PIVOT_CORRECTION;
				}

				// The owner's real pose is restored only after aiming, so both the camera and the
				// aim use the render pose.
				SetCamPosDir(vHeavyGunCenter, m_vGunLookDir);
				// The aim point lies 25000 units along the view, with no trace.
				m_HeavyWeapon.AimAtPoint(GetTargetPointFake((MeshObject) m_HeavyWeapon.GetOwnerMesh()));

				if (attacker != null)
				{
					attacker.FromUpForwardPos(vCurrUp, vCurrDir, vCurrPos);
				}

				UpdatePlayerSpeaker();
				return;
			}
			CrashLog(new StringBuffer().append("Mode heavy gun OnPostUpdate error !!!, m_HeavyWeapon:").append(m_HeavyWeapon)
					.append(", m_WeaponOwner:").append(m_WeaponOwner).append("\n").toString());
		}

		public void display(String s)
		{
			MessagesManager cMessagesManager = ((ChromeModuleSingle) GetModule()).GetMessagesManager();
			if (cMessagesManager != null)
			{
				cMessagesManager.DisplayText(s, 1f, true);
			}
		}

		/**
		 * Floors at two decimals, toward negative infinity: 1.239 gives 1.23 and -1.231 gives
		 * -1.24.
		 */
		private String costam(float f)
		{
			double d = f;
			d = Math.floor(d * 100) / 100;
			return Double.toString(d);
		}

		/**
		 * Formats a vector as (x,y,z), each part floored the same way.
		 */
		private String costam(Vector v)
		{
			double x = v.fX;
			double y = v.fY;
			double z = v.fZ;
			x = Math.floor(x * 100) / 100;
			y = Math.floor(y * 100) / 100;
			z = Math.floor(z * 100) / 100;
			return new StringBuffer().append("(").append(Double.toString(x)).append(",").append(Double.toString(y))
					.append(",").append(Double.toString(z)).append(")").toString();
		}

		public void display(String s, Vector v)
		{
			display(new StringBuffer().append(s).append("=").append(costam(v)).toString());
		}

		public void display(String s, float f)
		{
			display(new StringBuffer().append(s).append("=").append(costam(f)).toString());
		}

		public void display(String s1, Vector v1, String s2, Vector v2)
		{
			display(new StringBuffer().append(s1).append("=").append(costam(v1)).append(", ").append(s2)
					.append("=").append(costam(v2)).toString());
		}

		public void display(String s1, float f1, String s2, float f2)
		{
			display(new StringBuffer().append(s1).append("=").append(costam(f1)).append(", ").append(s2)
					.append("=").append(costam(f2)).toString());
		}

		public void display(String s1, Vector v, String s2, float f)
		{
			display(new StringBuffer().append(s1).append("=").append(costam(v)).append(", ").append(s2)
					.append("=").append(costam(f)).toString());
		}

		/**
		 * Chunk 1645, read in the order SGSave writes it.
		 */
		public void SGLoad(final FileChunk cParentFC)
		{
			FileChunk.Log("[CameraPlayer$ModeHeavyGun] : SGLoad\n");
			final FileChunk cFC = GameObject.LoadChunk(cParentFC);

			if (cFC.GetID() == 1645)
			{
				super.SGLoad(cFC);
				m_fAngleH = cFC.LoadFloat();
				m_fAngleV = cFC.LoadFloat();
				bAiming = cFC.LoadBool();
				m_fLastFrameTime = cFC.LoadFloat();
				fCamPosChangeDir = cFC.LoadFloat();
				fCamPosIndex = cFC.LoadFloat();
				fLastPosDirUpdateTime = cFC.LoadFloat();
				fLastCamPosIndexUpdateTime = cFC.LoadFloat();
			}

			cFC.delete();
		}

		public void SGSave(final FileChunk cParentFC)
		{
			FileChunk.Log("[CameraPlayer$ModeHeavyGun] : SGSave\n");
			final FileChunk cFC = NewChunk(1645, cParentFC);

			super.SGSave(cFC);
			cFC.SaveFloat(m_fAngleH);
			cFC.SaveFloat(m_fAngleV);
			cFC.SaveBool(bAiming);
			cFC.SaveFloat(m_fLastFrameTime);
			cFC.SaveFloat(fCamPosChangeDir);
			cFC.SaveFloat(fCamPosIndex);
			cFC.SaveFloat(fLastPosDirUpdateTime);
			cFC.SaveFloat(fLastCamPosIndexUpdateTime);
			cFC.delete();
		}

		/**
		 * Uses m_HeavyWeapon directly, while the save records only whether it was null. It
		 * recreates the clip mesh, then runs one placement and a full update.
		 */
		public void SGUpdate()
		{
			FileChunk.Log("[CameraPlayer$ModeHeavyGun] : SGUpdate\n");
			nCurrentMode = CMODE_HEAVYGUN;
			PrepareCameraEllipsoid();
			SetCamPosDir(m_HeavyWeapon.GetCannonOrigin(), m_vGunLookDir);
			OnPostUpdate();
		}

		/**
		 * Mouse buttons are converted to key codes and passed on as key input.
		 */
		public void OnInputMouseButton(int nButton, int nState)
		{
			CallOnInputKey(Player.ConvertMouseButtonToKey(nButton), nState, 48);
		}

		/**
		 * Ignored in screenshot mode or while the HUD map is open. Axis 0 turns, axis 1 pitches
		 * and axis 2 is the wheel.
		 */
		void OnInputMouseAxis(int nAxis, int nDelta)
		{
			if (Game.cSingleton.IsScreenShotMode()) return;
			if (((PlayerHUD) Target).HUD.GetHUDMap().bActiveFlag) return;

			switch (nAxis)
			{
				case 0:
					if (m_HeavyWeapon != null)
					{
						if (m_HeavyWeapon instanceof ControllerPak38)
						{
							// Pak38 and FLAK35 turn at 0.7 of the base rate, FLAK35 also scaled by
							// its rotation speed; other guns turn at 3 times the base rate.
							m_fAngleH += nDelta * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul * 0.7;
						} else
						if (m_HeavyWeapon instanceof ControllerFLAK35)
						{
							m_fAngleH += nDelta * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul * 0.7
									* ((StationaryFLAK35) ((ControllerFLAK35) m_HeavyWeapon).m_OwnerMesh).m_fRotationSpeed;
						} else
						{
							m_fAngleH += nDelta * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul * 3f;
						}

						// Guns with a horizontal limit under 180 degrees are clamped. Others wrap
						// by whole turns: 370 becomes 10 and -370 becomes -10, keeping the angle
						// inside ±360.
						if (m_HeavyWeapon.GetMaxHorizAngle() < 180f)
						{
							if (m_fAngleH > m_HeavyWeapon.GetMaxHorizAngle())
								m_fAngleH = m_HeavyWeapon.GetMaxHorizAngle();
							if (m_fAngleH < -m_HeavyWeapon.GetMaxHorizAngle())
								m_fAngleH = -m_HeavyWeapon.GetMaxHorizAngle();
						} else
						{
							int nTimez = (int) (m_fAngleH / 360f);
							m_fAngleH -= nTimez * 360f;
						}
					}
					break;
				case 1:
					if (m_HeavyWeapon != null)
					{
						// Inversion flips the pitch direction, Pak38 and FLAK35 pitch at a third
						// of the rate, and the result is clamped to the gun's limits.
						float fInvert = ControlLoadSave.Invert_Mouse ? -1f : 1f;
						if (m_HeavyWeapon instanceof ControllerPak38)
						{
							m_fAngleV -= nDelta * fInvert * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul * 0.33;
						} else
						if (m_HeavyWeapon instanceof ControllerFLAK35)
						{
							m_fAngleV -= nDelta * fInvert * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul * 0.33
									* ((StationaryFLAK35) ((ControllerFLAK35) m_HeavyWeapon).m_OwnerMesh).m_fRotationSpeed;
						} else
						{
							m_fAngleV -= nDelta * fInvert * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul;
						}

						if (m_fAngleV > m_HeavyWeapon.GetMaxVertAngle())
							m_fAngleV = m_HeavyWeapon.GetMaxVertAngle();
						if (m_fAngleV < m_HeavyWeapon.GetMinVertAngle())
							m_fAngleV = m_HeavyWeapon.GetMinVertAngle();
					}
					break;
				case 2:
					HUDManager.ProcessMouseWheel(CameraPlayer.this, nAxis, nDelta);
					break;
				default:
					break;
			}
		}

		/**
		 * Ignored while the HUD map is open. Only a change in the aim key's state starts the
		 * transition: pressing moves toward the aim view at index 0, releasing moves back to 1.
		 */
		void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
		{
			if (((PlayerHUD) Target).HUD.GetHUDMap().bActiveFlag) return;

			if ((nKeyCode == EGameControl.AIM || nKeyCode == EGameControl.AIM_BY_TOGGLE) && bAiming != bKeyState)
			{
				bAiming = bKeyState;
				if (bAiming)
					fCamPosChangeDir = -m_fCamPosChangeSpeed;
				else
					fCamPosChangeDir = m_fCamPosChangeSpeed;
			}
		}
	}

	/**
	 * Free-look camera around a vehicle the target rides in, turned by the mouse angles and
	 * smoothed like the heavy gun camera; it also turns the player toward the view.
	 */
	public class ModeVehiclePassenger extends State
	{
		float	m_fLastFrameTime = 0f;
		float	fCamPosChangeDir = 0f;
		float	fCamPosIndex = 1f;
		Vehicle	m_Vehicle = null;

		/**
		 * Runs only when the target occupies a Vehicle. It resets the mouse angles, saves the
		 * observed height and back distance and replaces them with the gun values, then places the
		 * camera once.
		 */
		public void OnEnter()
		{
			if (Target != null && Target.GetSeat() != null && Target.GetSeat().GetOccupiedObject() instanceof Vehicle)
			{
				m_Vehicle = (Vehicle) Target.GetSeat().GetOccupiedObject();
				m_fLastFrameTime = GetTime();
				nCurrentMode = CMODE_VEHICLE_PASSENGER;

				Vector vTemp = new Vector(m_Vehicle.GetForwardVector());
				vTemp.Negate();
				FromForwardUpPos(vTemp, m_Vehicle.GetUpVector(), GetPosition());
				m_vOldUp = GetUpVector();
				m_vOldForward = vTemp;

				m_fAngleH = m_fAngleV = 0f;

				PrepareCameraEllipsoid();

				m_fOldOverObservedHeight = m_fOverObservedHeight;
				m_fOldOverObservedBack = m_fOverObservedBack;
				m_fOverObservedHeight = m_fOverGunHeight;
				m_fOverObservedBack = m_fOverGunBack;

				SetCamPosDir(m_Vehicle.GetPosition(), m_Vehicle.GetForwardVector());
				PrepareYSpring();
				return;
			}
			CrashLog("ERROR: Camera Mode VehiclePassenger !!!\n");
		}

		float fLastPosDirUpdateTime = 0f;

		/**
		 * Same basis, rotation and inertia steps as the heavy gun version, without per-weapon
		 * offsets. The camera goes m_fOverObservedHeight above the pivot and m_fOverObservedBack
		 * along the smoothed forward; vDir ends up as that forward times the back distance.
		 */
		void SetCamPosDir(Vector vPos, Vector vDir)
		{
			float fInert = 1f;
			float fTime = m_fLastFrameTime;
			if (fLastPosDirUpdateTime > 0.001f)
			{
				float fDelay = fTime - fLastPosDirUpdateTime;
				if (fDelay < 1e-6f) fDelay = 1e-6f;
				fInert = m_fGunDirDelay / fDelay;
				if (fInert < 1f) fInert = 1f;
			}
			fLastPosDirUpdateTime = fTime;

			Vector vCamBaseX = new Vector();
			Vector vCamBaseY = new Vector();
			Vector vCamBaseZ = new Vector();

			vDir.Negate();
			vDir.Normalize();
			vCamBaseZ.Set(vDir);

			float fDot = Vector.Up.Dot(vCamBaseZ);
			if (!(fDot >= 1f) && !(fDot <= -1f))
			{
				vCamBaseX.Set(Vector.Up.Cross(vCamBaseZ));
			} else
			{
				vCamBaseX = GetRightVector();
			}
			vCamBaseX.Normalize();
			vCamBaseY = vCamBaseZ.Cross(vCamBaseX);
			vCamBaseY.Normalize();

			if (!(fDot >= 1f) && !(fDot <= -1f))
			{
				vCamBaseX = RotateVector(vCamBaseX, m_fAngleH, Vector.Up);
				vCamBaseY = RotateVector(vCamBaseY, m_fAngleH, Vector.Up);
				vCamBaseZ = RotateVector(vCamBaseZ, m_fAngleH, Vector.Up);
			} else
			{
				vCamBaseX = RotateVector(vCamBaseX, m_fAngleH, vCamBaseZ);
				vCamBaseY = RotateVector(vCamBaseY, m_fAngleH, vCamBaseZ);
			}
			vCamBaseY = RotateVector(vCamBaseY, -m_fAngleV, vCamBaseX);
			vCamBaseZ = RotateVector(vCamBaseZ, -m_fAngleV, vCamBaseX);

			vCamBaseZ.fX = m_vOldForward.fX + (vCamBaseZ.fX - m_vOldForward.fX) / fInert;
			vCamBaseZ.fY = m_vOldForward.fY + (vCamBaseZ.fY - m_vOldForward.fY) / fInert;
			vCamBaseZ.fZ = m_vOldForward.fZ + (vCamBaseZ.fZ - m_vOldForward.fZ) / fInert;
			vCamBaseY.fX = m_vOldUp.fX + (vCamBaseY.fX - m_vOldUp.fX) / fInert;
			vCamBaseY.fY = m_vOldUp.fY + (vCamBaseY.fY - m_vOldUp.fY) / fInert;
			vCamBaseY.fZ = m_vOldUp.fZ + (vCamBaseY.fZ - m_vOldUp.fZ) / fInert;

			Vector vTemp = new Vector(vPos);

			vPos.fY += m_fOverObservedHeight;
			vDir.Set(vCamBaseZ);
			vDir.Mul(m_fOverObservedBack);
			vPos.Add(vDir);

			vCamBaseZ = ShakeCameraDir(vCamBaseZ, 0.2f);
			vPos = ShakeCameraPos(vPos);
			vPos = ClipCamera(vTemp, vPos, m_Vehicle);

			float fSpringCorrection = UpdateCameraY(vPos);

			if (fSpringCorrection > m_fOverObservedHeight * 0.5f)
			{
				fSpringCorrection = m_fOverObservedHeight * 0.5f;
			}

			vPos.fY += fSpringCorrection;

			FromForwardUpPos(vCamBaseZ, vCamBaseY, vPos);
			m_vOldUp.Set(vCamBaseY);
			m_vOldForward.Set(vCamBaseZ);
		}

		float	fLastCamPosIndexUpdateTime = -1f;
		Vector	vCurrPos = new Vector();
		Vector	vCurrDir = new Vector();
		Vector	vCurrUp = new Vector();
		Vector	vTempDir = new Vector();
		Vector	vTempUp = new Vector();
		Vector	m_vCamPos = new Vector();
		Vector	m_vCamDir = new Vector();

		/**
		 * There is no null check here, so m_Vehicle must first be set by OnEnter. The FOV follows
		 * the transition index.
		 */
		public void OnPostUpdate()
		{
			m_fLastFrameTime = GetTime();
			UpdateCameraSprings();
			UpdateCameraZoom();

			float fTime = m_fLastFrameTime;
			float fDeltaTime = fLastCamPosIndexUpdateTime > 0f ? fTime - fLastCamPosIndexUpdateTime : 0f;
			fLastCamPosIndexUpdateTime = fTime;

			fCamPosIndex += fCamPosChangeDir * fDeltaTime;
			if (fCamPosIndex > 1f)
			{
				fCamPosChangeDir = 0f;
				fCamPosIndex = 1f;
			} else
			if (fCamPosIndex < 0f)
			{
				fCamPosIndex = 0f;
				fCamPosChangeDir = 0f;
			}

			float fSmoothIdx = Tools.InterpSmoothstep(0f, 1f, fCamPosIndex);
			SetFOV(m_fOverGunAimFOV + (m_fOverGunFOV - m_fOverGunAimFOV) * fSmoothIdx);

			m_vCamPos = m_Vehicle.GetPosition();
			m_vCamDir = m_Vehicle.GetForwardVector();

			// temporarily place the vehicle at its render position to compute the camera pivot
			m_Vehicle.GetRenderPosition(m_vCamPos, vTempDir, vTempUp);
			vTempDir.CrossStatic(vTempUp, vTempUp);
			// Pivot 450 units up in the vehicle's local frame, computed with the vehicle briefly
			// at its render pose and restored afterwards.
			Vector vLocalDiff = new Vector(0f, 450f, 0f);
			m_Vehicle.GetPosition(vCurrPos);
			m_Vehicle.GetForwardVector(vCurrDir);
			m_Vehicle.GetUpVector(vCurrUp);
			m_Vehicle.FromUpForwardPos(vTempUp, vTempDir, m_vCamPos);
			m_vCamPos.Add(m_Vehicle.VectorLocalToWorld(vLocalDiff));

			SetCamPosDir(m_vCamPos, m_vCamDir);

			m_Vehicle.FromUpForwardPos(vCurrUp, vCurrDir, vCurrPos);

			UpdatePlayerSpeaker();

			// SetCamPosDir turned m_vCamDir into the camera forward times the back distance, so
			// its negation points along the view, and the player is turned to face that way.
			m_vTargetDir.Set(m_vCamDir);
			m_vTargetDir.Negate();
			Target.SetDir(m_vTargetDir);
		}

		Vector m_vTargetDir = new Vector();

		public void SGLoad(FileChunk cParentFC)
		{
		}

		public void SGSave(FileChunk cParentFC)
		{
		}

		public void SGUpdate()
		{
		}

		public void OnInputMouseButton(int nButton, int nState)
		{
			CallOnInputKey(Player.ConvertMouseButtonToKey(nButton), nState, 48);
		}

		/**
		 * Vertical look limits in degrees; the horizontal angle wraps by whole turns.
		 */
		float m_fMinVertAngle = -10f;
		float m_fMaxVertAngle = 60f;

		void OnInputMouseAxis(int nAxis, int nDelta)
		{
			if (Game.cSingleton.IsScreenShotMode()) return;
			if (((PlayerHUD) Target).HUD.GetHUDMap().bActiveFlag) return;

			switch (nAxis)
			{
				case 0:
				{
					m_fAngleH += nDelta * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul;
					int nTimez = (int) (m_fAngleH / 360f);
					m_fAngleH -= nTimez * 360f;
					break;
				}
				case 1:
				{
					float fInvert = ControlLoadSave.Invert_Mouse ? -1f : 1f;
					m_fAngleV -= nDelta * fInvert * ControlLoadSave.fMouseSensitivity * m_fGunMouseSensitivityMul;
					if (m_fAngleV > m_fMaxVertAngle) m_fAngleV = m_fMaxVertAngle;
					if (m_fAngleV < m_fMinVertAngle) m_fAngleV = m_fMinVertAngle;
					break;
				}
				case 2:
					HUDManager.ProcessMouseWheel(CameraPlayer.this, nAxis, nDelta);
					break;
				default:
					break;
			}
		}

		void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
		{
		}
	}
	
	/**
	 * Does nothing when the mode is already current. Otherwise it remembers the old mode, tells
	 * the target, then switches to the state named in aModes; nMode must be 0 to 7 and Target
	 * non-null.
	 */
	public void SetMode(byte nMode)
	{
		if (nMode != nCurrentMode)
		{
			Log(new StringBuffer().append("Changing camera state to: ").append(aModes[nMode]).append("\n").toString());
			nLastMode = nCurrentMode;
			Target.CameraModeChanged(nMode);
			SetState(aModes[nMode]);
		}
	}

	public byte GetMode()
	{
		return nCurrentMode;
	}

	/**
	 * Picks height and back distance for motion.iSpeed, using first-person heights in FPP and
	 * sniper modes, 50 higher while Target.bBurbotMode is set. A smooth change blends from the
	 * current values; otherwise they snap. TPP going from index 0 to 1 blends the height from 200
	 * toward 30, and 0.25 s into the 0.5 s blend tau is 0.96875, giving about 35.3.
	 */
	public void SetTake(MotionState motion, boolean bSmooth)
	{
		fOldHeight = fCurHeight;
		
		if (nCurrentMode == CMODE_FPP || nCurrentMode == CMODE_SNIPER)
		{
			fNewHeight = fFPPHeightDef[motion.iSpeed];
			if (Target.bBurbotMode)
				fNewHeight += 50f;
		}
		else
		{
			fNewHeight = fHeightDef[motion.iSpeed];
		}
		
		fOldBackDistance = fCurBackDistance;
		fNewBackDistance = fBackDistanceDef[motion.iSpeed];

		if (!bSmooth)
		{
			fCurBackDistance = fNewBackDistance;
			fOldBackDistance = fNewBackDistance;
			fCurHeight = fNewHeight;
			fOldHeight = fNewHeight;
		}

		fChangeTime = GetTime();
	}

	/**
	 * Sets a height directly and snaps both height and back distance, so no blend follows.
	 */
	public void SetHeight(float fVal)
	{
		fOldHeight = fCurHeight;
		fNewHeight = fVal;
		fCurBackDistance = fNewBackDistance;
		fOldBackDistance = fNewBackDistance;
		fCurHeight = fNewHeight;
		fOldHeight = fNewHeight;
		fChangeTime = GetTime();
	}

	/**
	 * Applies the zoom at once and makes it the target so UpdateCameraZoom keeps it; SetZoomSmooth
	 * sets only the target.
	 */
	public void SetZoom(float fZoom)
	{

		SetZoomDo(fZoom);
		
		m_fDestZoom = fZoom;
	}

	public void SetZoomSmooth(float fDestZoom)
	{
		m_fDestZoom = fDestZoom;
	}
		
	/**
	 * Converts zoom to FOV: 114.59155 is 2 × 180/π, so the angle is twice atan(tan(half the base
	 * FOV) / zoom). In TPP at zoom 2, atan(0.577 / 2) ≈ 16.1°, giving an FOV of about 32.2°; zoom
	 * 1 returns the base FOV. Uses the current mode's tangent.
	 */
	private void SetZoomDo(float fZoom)
	{
		m_fCurZoom = fZoom;
		
		float angle = 114.59155f * (float) Math.atan(fFovTan[nCurrentMode] / fZoom);
		SetFOV(angle);
		SetFarZoom(fZoom);
	}
	
	float l_fLastZoomUpdate = 0;
	
	/**
	 * Moves the zoom linearly at 10 per second toward its target, clamping there, so 1 to 4 takes
	 * 0.3 s; the first call takes no step. It resets the FOV on every call, so modes with their
	 * own FOV set it afterwards.
	 */
	public void UpdateCameraZoom()
	{
		float fTime = GetTime();
		
		if (l_fLastZoomUpdate == 0) l_fLastZoomUpdate = fTime;
		
		if (m_fCurZoom < m_fDestZoom)
		{
			m_fCurZoom+=(fTime - l_fLastZoomUpdate) * m_fZoomSpeed;
			if (m_fCurZoom > m_fDestZoom)
			{
				m_fCurZoom = m_fDestZoom;
			}
		} else
		if (m_fCurZoom > m_fDestZoom)
		{
			m_fCurZoom-=(fTime - l_fLastZoomUpdate) * m_fZoomSpeed;
			if (m_fCurZoom < m_fDestZoom)
			{
				m_fCurZoom = m_fDestZoom;
			}			
		}
		
		l_fLastZoomUpdate = fTime;
		
		SetZoomDo(m_fCurZoom);		
	}


	float CheckMaxDistance(Vector vStart, Vector vDir, float fMaxDistance)
	{
		float fCheckedDistance = fMaxDistance;
		return fCheckedDistance;
	}

	/**
	 * Eased progress from 0 to 1 since fStartTime: 1 - (1 - t/T)^5 with t clamped to 0..T. A
	 * quarter of the time gives about 0.76, half gives 0.969 and the full time gives 1.
	 */
	float InterpolateMove(float fStartTime, float fTotalTime)
	{
		float fDeltaTime = GetTime() - fStartTime;
		fDeltaTime = Math.max(fDeltaTime, 0f);
		fDeltaTime = Math.min(fDeltaTime, fTotalTime);
		return 1.0f - (float)Math.pow(1.0f - fDeltaTime/fTotalTime, 5);
	}
	
	float fNearClip = 100f;
	
	/**
	 * Key 62 switches between third and first person, only while bTPPEnabled is set and only from
	 * those two modes.
	 */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		if ((nKeyCode == 62) && bKeyState && bTPPEnabled)
		{
			if (nCurrentMode == CMODE_TPP)
				SetMode(CMODE_FPP);
			else
	       	if (nCurrentMode == CMODE_FPP)
	       		SetMode(CMODE_TPP);
		}
	}

	boolean bTPPEnabled = false;

	/**
	 * Angle in radians between the player's forward and the line from the fire origin to the
	 * camera's target point, made negative when that point is below the origin.
	 */
	float AimAngleCameraToWeapon()
	{
		Vector vFireOrigin = Target.GetFireOrigin();
		Vector vCameraTarget = GetTargetPoint();
		float fTargetY = vCameraTarget.fY;
		vCameraTarget.Sub(vFireOrigin);
		vCameraTarget.Normalize();
		Vector vHoriz = Target.GetForwardVector();
		float fAngle = (float)Math.acos(vCameraTarget.Dot(vHoriz));
		if (fTargetY < vFireOrigin.fY) fAngle = -fAngle;
		return fAngle;
	}

	Vector GetTargetPoint()
	{
		return GetTargetPoint(null);
	}


	/**
	 * The trace end lies fMaxTargetDist along the view from vStart; vDir is a forward vector,
	 * hence the minus. Flag 8 on cExtraExclude is cleared during the traces only if it was set,
	 * and set again afterwards.
	 */
	Vector GetTargetPoint(Vector vStart, Vector vDir, MeshObject cExtraExclude)
	{
		Vector vEnd = new Vector(vDir);
		vEnd.Mul(-fMaxTargetDist);
		vEnd.Add(vStart);
		
		if (cExtraExclude != null)
		{
			if ((cExtraExclude.GetFlags() & 8) != 0)
			{
				cExtraExclude.ClearFlag(8);
			} else cExtraExclude = null;
		}		
		
		
		TraceTerrain(vStart, vEnd);
		TraceTrees(vStart, vEnd);
		TraceObjectsExclude(vStart, vEnd, Target);
		
		if (cExtraExclude != null)
		{
			cExtraExclude.SetFlag(8);
		}
		
		return vEnd;
	}

	/**
	 * Same as the three-argument form, starting at the camera and running along its view.
	 */
	Vector GetTargetPoint(MeshObject cExtraExclude)
	{
		Vector vStart = GetPosition();
		Vector vEnd = new Vector(GetForwardVector());
		vEnd.Mul(-fMaxTargetDist);
		vEnd.Add(vStart);


		if (cExtraExclude != null)
		{
			if ((cExtraExclude.GetFlags() & 8) != 0)
			{
				cExtraExclude.ClearFlag(8);
			} else cExtraExclude = null;
		}
		
		TraceTerrain(vStart, vEnd);
		TraceTrees(vStart, vEnd);
		TraceObjectsExclude(vStart, vEnd, Target);
		
		
		if (cExtraExclude != null)
		{
			cExtraExclude.SetFlag(8);
		}
		return vEnd;
	}


	/**
	 * Untraced point 25000 units along the view; the heavy gun aims here.
	 */
	Vector GetTargetPointFake(MeshObject cExtraExclude)
	{
		Vector vStart = GetPosition();
		Vector vEnd = new Vector(GetForwardVector());
		vEnd.Mul(-fMaxTargetDist);
		vEnd.Add(vStart);


		return vEnd;
	}


	/**
	 * First object hit within 800 units along the view, ignoring the target, or null when nothing
	 * is hit.
	 */
	ControlObject GetTargetObject()
	{
		Vector vStart = GetPosition();
		Vector vEnd = new Vector(GetForwardVector());
		vEnd.Mul(-fMaxTriggerDist);
		vEnd.Add(vStart);
		Collision stCollInfo = TraceObjectsExclude(vStart, vEnd, Target);
		if (stCollInfo != null) return stCollInfo.Obstacle;
		return null;
	}
	
	/**
	 * Chunk 1109 mirrors SGSaveChunk field by field, so any change to one must be made at the same
	 * place in the other. A spring count of -1 restores a null array. The heavy gun controller is
	 * stored only as a null flag: true clears it, false keeps the current reference.
	 */
	public void SGLoadChunk(final FileChunk cParentFC)
	{
		FileChunk.Log("[CameraPlayer.SGLoadChunk]\n");
		final FileChunk cFC = LoadChunk(cParentFC);

		if (cFC.GetID() == 1109)
		{
			super.SGLoadChunk(cFC);

			fNewHeight = cFC.LoadFloat();
			fCurHeight = cFC.LoadFloat();
			fOldHeight = cFC.LoadFloat();
			fNewBackDistance = cFC.LoadFloat();
			fCurBackDistance = cFC.LoadFloat();
			fOldBackDistance = cFC.LoadFloat();
			nCurrentMode = (byte) cFC.LoadInt();
			nLastMode = (byte) cFC.LoadInt();
			vCameraPos = cFC.LoadVector();
			vCameraMove = cFC.LoadVector();
			Target = (Player) cFC.LoadObjectRef();

			final int nSprings = cFC.LoadInt();
			if (nSprings >= 0) {
				aCameraSpring = new CameraShakeSpring[nSprings];
				for (int i = 0; i < nSprings; i++)
					aCameraSpring[i] = (CameraShakeSpring)cFC.LoadObject(aCameraSpring[i], this);
			} else aCameraSpring = null;
			m_fObservedSightVAngle = cFC.LoadFloat();
			m_fOverObservedHeight = cFC.LoadFloat();
			m_fOverObservedBack = cFC.LoadFloat();
			m_fDestOverObservedHeight = cFC.LoadFloat();
			m_fDestOverObservedBack = cFC.LoadFloat();
			m_bChangeOverObservedParams = cFC.LoadBool();
			if (cFC.LoadBool()) m_HeavyWeapon = null;
			m_WeaponOwner = (MeshObject)cFC.LoadObjectRef();
			m_fOverGunHeight = cFC.LoadFloat();
			m_fOverGunBack = cFC.LoadFloat();
			m_fOverGunHeightAim = cFC.LoadFloat();
			m_fOverGunBackAim = cFC.LoadFloat();
			m_fOverGunFOV = cFC.LoadFloat();
			m_fOverGunAimFOV = cFC.LoadFloat();			
			m_fOldFOV = cFC.LoadFloat();
			m_fOldOverObservedHeight = cFC.LoadFloat();
			m_fOldOverObservedBack = cFC.LoadFloat();
			m_vStartGunDir = cFC.LoadVector();
			m_fStartGunHeading = cFC.LoadFloat();
			m_bUseGyro = cFC.LoadBool();
			m_bAimingAllowed = cFC.LoadBool();
			m_fCurZoom = cFC.LoadFloat();
			
			fAimAngleY = cFC.LoadFloat();
			fDeltaYVehicle = cFC.LoadFloat();
			fChangeTime = cFC.LoadFloat();
			
			fLastSpringUpdate = cFC.LoadFloat();
			
			m_vOldUp = cFC.LoadVector();
			m_vOldForward = cFC.LoadVector();
			m_vGunLookDir = cFC.LoadVector();
			
			fLastVehicleYPos = cFC.LoadFloat();
			fLastVehicleYSpeed = cFC.LoadFloat();
			fLastVehicleYSpeedDiff = cFC.LoadFloat();
			fLastCamPosYUpdateTime = cFC.LoadFloat();
			fAmplitudeCoeff = cFC.LoadFloat();
			
			ISaveGame savedObj = cFC.LoadObjectRef();
			if (savedObj != null)
				vehicleToUpdateSpring = (Vehicle)savedObj;
			else vehicleToUpdateSpring = null;
			
			cCameraYSpring = (Spring)cFC.LoadObjectRef();
		}

		cFC.delete();
	}

	/**
	 * The write order here defines the read order in SGLoadChunk.
	 */
	public void SGSaveChunk(final FileChunk cFCParent)
	{
		FileChunk.Log("[CameraPlayer.SGSaveChunk]\n");
		final FileChunk cFC = NewChunk(1109, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveFloat(fNewHeight);
		cFC.SaveFloat(fCurHeight);
		cFC.SaveFloat(fOldHeight);
		cFC.SaveFloat(fNewBackDistance);
		cFC.SaveFloat(fCurBackDistance);
		cFC.SaveFloat(fOldBackDistance);
		cFC.SaveInt(nCurrentMode);
		cFC.SaveInt(nLastMode);
		cFC.SaveVector(vCameraPos);
		cFC.SaveVector(vCameraMove);
		cFC.SaveObjectRef(Target);
		if (aCameraSpring != null) {
			cFC.SaveInt(aCameraSpring.length);
			for (int i = 0; i < aCameraSpring.length; i++)
				cFC.SaveObject(aCameraSpring[i]);
		} else cFC.SaveInt(-1);
		cFC.SaveFloat(m_fObservedSightVAngle);
		cFC.SaveFloat(m_fOverObservedHeight);
		cFC.SaveFloat(m_fOverObservedBack);
		cFC.SaveFloat(m_fDestOverObservedHeight);
		cFC.SaveFloat(m_fDestOverObservedBack );
		cFC.SaveBool(m_bChangeOverObservedParams);
		cFC.SaveBool(m_HeavyWeapon == null);
		cFC.SaveObjectRef(m_WeaponOwner);
		cFC.SaveFloat(m_fOverGunHeight);
		cFC.SaveFloat(m_fOverGunBack );
		cFC.SaveFloat(m_fOverGunHeightAim);
		cFC.SaveFloat(m_fOverGunBackAim );
		cFC.SaveFloat(m_fOverGunFOV);
		cFC.SaveFloat(m_fOverGunAimFOV);
		cFC.SaveFloat(m_fOldFOV);
		cFC.SaveFloat(m_fOldOverObservedHeight);
		cFC.SaveFloat(m_fOldOverObservedBack);
		cFC.SaveVector(m_vStartGunDir);
		cFC.SaveFloat(m_fStartGunHeading);
		cFC.SaveBool(m_bUseGyro);
		cFC.SaveBool(m_bAimingAllowed);
		cFC.SaveFloat(m_fCurZoom);
		cFC.SaveFloat(fAimAngleY);
		cFC.SaveFloat(fDeltaYVehicle);
		cFC.SaveFloat(fChangeTime);
		
		cFC.SaveFloat(fLastSpringUpdate);
		
		cFC.SaveVector(m_vOldUp);
		cFC.SaveVector(m_vOldForward);
		cFC.SaveVector(m_vGunLookDir);
		
		cFC.SaveFloat(fLastVehicleYPos);
		cFC.SaveFloat(fLastVehicleYSpeed);
		cFC.SaveFloat(fLastVehicleYSpeedDiff);
		cFC.SaveFloat(fLastCamPosYUpdateTime);
		cFC.SaveFloat(fAmplitudeCoeff);
		
		cFC.SaveObjectRef(vehicleToUpdateSpring);
		
		cFC.SaveObjectRef(cCameraYSpring); 
		
		cFC.delete();
	}

	/**
	 * Reapplies the saved zoom, then forces the saved mode to be re-entered. Setting the current
	 * mode to CMODE_ZERO makes SetMode see a change, and nLastMode is restored afterwards because
	 * SetMode overwrote it with -1.
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[CameraPlayer.SGUpdate]\n");
		super.SGUpdate();
		
		SetZoom(m_fCurZoom);
		
		byte nModeC = this.nCurrentMode;
		byte nModeL = this.nLastMode;
		
		nCurrentMode = CMODE_ZERO;
		
		SetMode(nModeC);
		
		nLastMode = nModeL;
	}

	/**
	 * Lets the target update its speaker position after the camera has moved; each mode calls it
	 * at the end of its update.
	 */
	void UpdatePlayerSpeaker()
	{
		if (Target != null)
        {
			Target.UpdateSpeakerPos();
        }
	}

}
