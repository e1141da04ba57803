/**
 * Flight model of a FlyingVehicle, stepped in grains of at most _MIN_PHYSICS_UPDATE_GRAIN
 * seconds while active. It keeps a flat heading, a forward speed, a turn speed (degrees per
 * second, positive to the right) and a vertical speed, each moved toward what the current state
 * decides at its own acceleration, and poses the owner with a bank from the turn speed and a
 * pitch. Type 0 (helicopters, transporters) can stop and hover, slows down while facing away from
 * its goal, and pitches with its acceleration; type 1 (planes) flies at the commanded speed and
 * pitches with its climb. States: IdleState, StartFlyState (vertical take-off to the waypoint
 * height), GotoPointState (fly through m_vDestPoints) and LandState (go above the waypoint, turn
 * to the landing direction, descend). A dead owner falls to the ground and is deleted there.
 */
public class FlyingVehiclePhysics extends GameObject
{
	/**
	 * The flags double as signs: multiplying a speed by an accel, turn or up/down flag gives its
	 * direction.
	 */
	static final int	_NO_ACCEL		= 0;
	static final int	_ACCEL			= 1;
	static final int	_DEACCEL		= -1;

	static final int	_NO_TURN		= 0;
	static final int	_TURN_RIGHT		= 1;
	static final int	_TURN_LEFT		= -1;

	/**
	 * Heading error (degrees) below which no turn is made.
	 */
	static final int	_DEG_PRECISION	= 2;

	/**
	 * Longer frames are split into steps of this length, e.g. 0.12 s runs as 0.05, 0.05 and 0.02.
	 */
	static final float	_MIN_PHYSICS_UPDATE_GRAIN	= 0.05f;

	/**
	 * Horizontal distance to the landing point at which the descent starts.
	 */
	static final float	_LAND_PRECISION		= 100.0f;

	/**
	 * A falling (dead) vehicle is deleted this high above the terrain.
	 */
	static final float	_CRASH_HEIGHT		= 100.0f;

	/**
	 * Fields rather than constants, because InitPhysics, the setters and loading change them per
	 * vehicle; that is why they are saved.
	 */
	float	_UPDOWN_FLY_PRECISION	= 20.0f;
	float	_ACCEL_UPDOWN			= 500.0f;
	float	_MAX_UPDOWN_SPEED		= 1000.0f;
	float	_MOVE_PRECISION			= 500.0f;
	float	_MAX_FW_SPEED			= 3000.0f;
	float	_CURR_MAX_FW_SPEED		= 1500.0f;
	float	_ACCEL_FW				= 500.0f;
	float	_ACCEL_BW				= 700.0f;
	float	_MAX_TURN_SPEED			= 60.0f;
	float	_ACCEL_TURN				= 30.0f;
	float	_MAX_VERT_ANGLE			= 20.0f;
	float	_MAX_HORIZ_ANGLE		= 30.0f;

	/**
	 * 0 helicopter-like, 1 plane.
	 */
	int		m_nVehiclePhysicsType	= 0;

	FlyingVehicle	m_cOwner		= null;
	boolean	m_bPhysicsActive		= false;

	boolean	m_bPreciseMoving		= false;
	boolean	m_bSlowDownToPoint		= true;
	boolean	m_bStopTurn				= false;

	float	m_fCurrSpeed			= 0;
	/**
	 * Forward speed wanted by the states' decisions, used while m_iAccelFlag is _ACCEL.
	 */
	float	m_fTargetSpeed			= 0;
	float	m_fCurrAccel			= 0;
	float	m_fCurrTurnSpeed		= 0;
	float	m_fCurrUpDownSpeed		= 0;
	/**
	 * Time the simulation has reached; it trails the current time until UpdatePhysics catches up.
	 */
	float	m_fLastT				= 0;

	int		m_iAccelFlag			= _NO_ACCEL;
	int		m_iTurnFlag				= _NO_TURN;
	int		m_iUpDownFlag			= _NO_ACCEL;

	/**
	 * Signed heading error (degrees, positive to the right) and height difference found by the
	 * last decisions.
	 */
	float	m_fTurnAngle			= 0;
	float	m_fUpDownDist			= 0;

	float	m_fPitch				= 0;
	float	m_fRoll					= 0;

	/**
	 * Set once the dead owner starts falling.
	 */
	boolean	m_bFalling				= false;

	Vector[]	m_vDestPoints		= null;
	int			m_iCurrPoint		= 0;
	Vector		m_vLandDir			= null;
	/**
	 * Set within _LAND_PRECISION of the landing point and cleared only by the next land order.
	 */
	boolean		m_bLandDescending	= false;

	/**
	 * Flat heading, kept here (the owner's forward vector is pitched).
	 */
	Vector	m_vVehicleForward		= new Vector(Vector.Forward);
	/**
	 * Reloaded from the owner before every step, so moving the owner from outside is kept.
	 */
	Vector	m_vVehiclePos			= new Vector();

	public FlyingVehiclePhysics()
	{
	}

	//------------------------------------------------------------------------------------------
	// setup

	/**
	 * Planes (type 1) get plane defaults: a high speed, slow turn build-up and deep banks.
	 */
	void InitPhysics(FlyingVehicle cOwner)
	{
		m_cOwner = cOwner;

		// m_nVehiclePhysicsType must be set before this call; changing it later does not bring
		// these defaults.
		if (m_nVehiclePhysicsType == 1)
		{
			_UPDOWN_FLY_PRECISION = 10.0f;
			_MOVE_PRECISION = 200.0f;
			_MAX_FW_SPEED = 10000.0f;
			_CURR_MAX_FW_SPEED = 8000.0f;
			_MAX_HORIZ_ANGLE = 90.0f;
			_MAX_VERT_ANGLE = 90.0f;
			_MAX_TURN_SPEED = 60.0f;
			_ACCEL_TURN = 20.0f;
		}
	}

	FlyingVehicle GetOwner()
	{
		return m_cOwner;
	}

	/**
	 * The heading is taken over from the owner's pose.
	 */
	void ActivatePhysics()
	{
		m_bPhysicsActive = true;
		// The clock restarts now, so time spent inactive is never simulated.
		m_fLastT = GetTime();
		if (GetOwner() != null)
		{
			// The owner's pitch is dropped; only the flat heading is kept.
			m_vVehicleForward = GetOwner().GetForwardVector();
			m_vVehicleForward.fY = 0;
			m_vVehicleForward.Normalize();
		}
		ActivateOnModule();
	}

	void DeactivatePhysics()
	{
		m_bPhysicsActive = false;
		DeactivateOnModule();
	}

	void SetAccelUpDown(float fAccel)
	{
		_ACCEL_UPDOWN = fAccel;
	}

	void SetMaxUpDownSpeed(float fSpeed)
	{
		_MAX_UPDOWN_SPEED = fSpeed;
	}

	void SetMovePrecision(float fPrecision)
	{
		_MOVE_PRECISION = fPrecision;
	}

	float GetMaxForwardSpeed()
	{
		return _MAX_FW_SPEED;
	}

	void SetMaxForwardSpeed(float fSpeed)
	{
		_MAX_FW_SPEED = fSpeed;
	}

	void SetCurrMaxForwardSpeed(float fSpeed)
	{
		_CURR_MAX_FW_SPEED = fSpeed;
	}

	//------------------------------------------------------------------------------------------
	// orders

	void StartFly(Vector vDestPoint)
	{
		// Each order makes a one-point list; the states use index 0 or reset m_iCurrPoint on
		// entry.
		m_vDestPoints = new Vector[1];
		m_vDestPoints[0] = new Vector(vDestPoint);
		SetState("StartFlyState");
	}

	/**
	 * vDestDir (may be null) is the heading to land with.
	 */
	void StartLand(Vector vDestPoint, Vector vDestDir)
	{
		m_vDestPoints = new Vector[1];
		m_vDestPoints[0] = new Vector(vDestPoint);
		// Copied, so later changes to the caller's vector do not steer the landing.
		m_vLandDir = vDestDir != null ? new Vector(vDestDir) : null;
		SetState("LandState");
	}

	void MoveTo(Vector vDestPoint, boolean bStopTurn, boolean bSlowDownToPoint)
	{
		// These flags are read only by GotoPointState.
		m_bStopTurn = bStopTurn;
		m_bSlowDownToPoint = bSlowDownToPoint;
		m_vDestPoints = new Vector[1];
		m_vDestPoints[0] = new Vector(vDestPoint);
		SetState("GotoPointState");
	}

	//------------------------------------------------------------------------------------------
	// decisions

	Vector GetHeading()
	{
		Vector vFwd = new Vector(m_vVehicleForward);
		vFwd.fY = 0;
		vFwd.Normalize();
		return vFwd;
	}

	/**
	 * Signed angle (degrees) from the heading to the flat direction vDir; positive means vDir is
	 * to the right (right = up x heading). A zero direction gives 0.
	 */
	float CalcTurnAngle(Vector vDir)
	{
		Vector vFlat = new Vector(vDir);
		vFlat.fY = 0;
		if (vFlat.Len2() == 0)
			return 0;
		vFlat.Normalize();

		Vector vFwd = GetHeading();
		Vector vRight = Vector.Up.Cross(vFwd);
		// The sign comes from the right component, e.g. a goal straight right gives 90 and one
		// straight behind gives 180.
		return (float)Math.toDegrees(Math.atan2(vRight.Dot(vFlat), vFwd.Dot(vFlat)));
	}

	void SetTurnDecision(float fAngle, int nDegPrecision)
	{
		m_fTurnAngle = fAngle;
		// Inside the precision no turn is decided, but m_fTurnAngle keeps the small error for the
		// speed scaling.
		if (Math.abs(fAngle) <= nDegPrecision)
			m_iTurnFlag = _NO_TURN;
		else if (fAngle > 0)
			m_iTurnFlag = _TURN_RIGHT;
		else
			m_iTurnFlag = _TURN_LEFT;
	}

	/**
	 * Turn toward the current destination point.
	 */
	void Physics_MakeUpTurnDecision(int nDegPrecision)
	{
		// Needs m_vDestPoints set and m_iCurrPoint within its range.
		Vector vDir = new Vector(m_vDestPoints[m_iCurrPoint]);
		vDir.Sub(GetOwner().GetPosition());
		SetTurnDecision(CalcTurnAngle(vDir), nDegPrecision);
	}

	float Physics_CalcUpDownDist(Vector vPos, float fHeight)
	{
		// Positive when fHeight lies above vPos.
		return fHeight - vPos.fY;
	}

	/**
	 * Climb (_ACCEL) or descend (_DEACCEL) toward fHeight, or hold when within
	 * _UPDOWN_FLY_PRECISION.
	 */
	void Physics_MakeUpDownDecision(Vector vPos, float fHeight)
	{
		float fCurrDistance = Physics_CalcUpDownDist(vPos, fHeight);
		m_fUpDownDist = fCurrDistance;

		// A dead band, e.g. with precision 20 a point 15 below means hold, while 25 below means
		// descend.
		if (Math.abs(fCurrDistance) > _UPDOWN_FLY_PRECISION)
		{
			if (fCurrDistance > 0)
				m_iUpDownFlag = _ACCEL;
			else
				m_iUpDownFlag = _DEACCEL;
		}
		else
			m_iUpDownFlag = _NO_ACCEL;
	}

	/**
	 * Distance to the current destination point: in 3D when moving precisely, otherwise on the
	 * ground plane.
	 */
	float Physics_CalcDist()
	{
		if (GetOwner() == null)
			return 0;

		Vector vDestDir = new Vector(m_vDestPoints[m_iCurrPoint]);
		vDestDir.Sub(GetOwner().GetPosition());
		// Precise moving also counts the height difference toward arrival.
		if (!m_bPreciseMoving)
			vDestDir.fY = 0;
		return vDestDir.Len();
	}

	float CalcHorizDist()
	{
		Vector vDestDir = new Vector(m_vDestPoints[m_iCurrPoint]);
		vDestDir.Sub(GetOwner().GetPosition());
		vDestDir.fY = 0;
		return vDestDir.Len();
	}

	/**
	 * A plane cannot reach a point inside its turning circle, so its arrival distance is at least
	 * the turn radius (speed / turn rate).
	 */
	float GetMovePrecision()
	{
		if (m_nVehiclePhysicsType == 1 && _MAX_TURN_SPEED > 0)
		{
			// E.g. 8000 units/s at 60 deg/s gives 8000 / 1.047, about 7640, well above the plane's
			// 200.
			float fRadius = m_fCurrSpeed / (float)Math.toRadians(_MAX_TURN_SPEED);
			if (fRadius > _MOVE_PRECISION)
				return fRadius;
		}
		return _MOVE_PRECISION;
	}

	/**
	 * The commanded forward speed. A type 0 vehicle scales it by the cosine of the heading error
	 * (stopping to turn toward a goal behind it); with bSlowDown, on the last point the speed is
	 * held to what still lets it stop there at _ACCEL_BW.
	 */
	float GetTargetSpeed(boolean bSlowDown)
	{
		float fSpeed = _CURR_MAX_FW_SPEED;
		if (fSpeed > _MAX_FW_SPEED)
			fSpeed = _MAX_FW_SPEED;

		if (m_nVehiclePhysicsType == 0)
		{
			// A 60-degree error halves the speed; 90 or more gives 0, so the vehicle turns on the
			// spot.
			float fCos = (float)Math.cos(Math.toRadians(m_fTurnAngle));
			fSpeed *= fCos > 0 ? fCos : 0;
		}

		if (bSlowDown && m_vDestPoints != null && m_iCurrPoint == m_vDestPoints.length - 1)
		{
			// E.g. 1000 units away with _ACCEL_BW 700 caps the speed at sqrt(1,400,000), about
			// 1183.
			float fStopSpeed = (float)Math.sqrt(2 * _ACCEL_BW * CalcHorizDist());
			if (fSpeed > fStopSpeed)
				fSpeed = fStopSpeed;
		}
		return fSpeed;
	}

	//------------------------------------------------------------------------------------------
	// simulation

	/**
	 * Moves fValue toward fTarget by at most fStep.
	 */
	static float Approach(float fValue, float fTarget, float fStep)
	{
		// Never overshoots, e.g. Approach(10, 0, 4) gives 6 and Approach(2, 0, 4) gives 0.
		if (fValue < fTarget)
			return fValue + fStep > fTarget ? fTarget : fValue + fStep;
		return fValue - fStep < fTarget ? fTarget : fValue - fStep;
	}

	/**
	 * The speed from which fAccel still stops within fDist (sqrt(2 * accel * dist)), at most fMax.
	 */
	static float StoppingSpeed(float fAccel, float fDist, float fMax)
	{
		// The distance's sign is dropped; callers supply the direction through a flag.
		float fSpeed = (float)Math.sqrt(2 * fAccel * Math.abs(fDist));
		if (fSpeed > fMax)
			fSpeed = fMax;
		return fSpeed;
	}

	/**
	 * The turn speed goes toward the speed that still lets the turn stop on the target heading
	 * (sqrt(2 * accel * angle), at most _MAX_TURN_SPEED), or toward 0 with no turn decided.
	 */
	void Physics_UpdateTurnSpeed(float fDT)
	{
		float fDesired = 0;
		// E.g. 15 degrees left with _ACCEL_TURN 30 gives sqrt(900) = 30, so -30 deg/s.
		if (m_iTurnFlag != _NO_TURN)
			fDesired = StoppingSpeed(_ACCEL_TURN, m_fTurnAngle, _MAX_TURN_SPEED) * m_iTurnFlag;
		m_fCurrTurnSpeed = Approach(m_fCurrTurnSpeed, fDesired, _ACCEL_TURN * fDT);
	}

	/**
	 * _ACCEL goes toward the target speed (a plane takes it at once), _DEACCEL brakes to a stop
	 * at _ACCEL_BW, _NO_ACCEL keeps the speed.
	 */
	void Physics_UpdateSpeed(float fDT)
	{
		float fOldSpeed = m_fCurrSpeed;

		if (m_iAccelFlag == _DEACCEL)
			m_fCurrSpeed = Approach(m_fCurrSpeed, 0, _ACCEL_BW * fDT);
		else if (m_iAccelFlag == _ACCEL)
		{
			// A plane jumps to the target speed at once; type 0 speeds up at _ACCEL_FW and slows
			// at _ACCEL_BW.
			if (m_nVehiclePhysicsType == 1)
				m_fCurrSpeed = m_fTargetSpeed;
			else if (m_fCurrSpeed < m_fTargetSpeed)
				m_fCurrSpeed = Approach(m_fCurrSpeed, m_fTargetSpeed, _ACCEL_FW * fDT);
			else
				m_fCurrSpeed = Approach(m_fCurrSpeed, m_fTargetSpeed, _ACCEL_BW * fDT);
		}

		// The speed change actually made, not the one commanded; a type 0 vehicle's pitch follows
		// it.
		m_fCurrAccel = fDT > 0 ? (m_fCurrSpeed - fOldSpeed) / fDT : 0;
	}

	/**
	 * The vertical speed goes toward the speed that still lets it stop at the wanted height
	 * (at most _MAX_UPDOWN_SPEED), or toward 0 when holding; a falling wreck goes toward full
	 * speed down and does not brake.
	 */
	void Physics_UpdateUpDownSpeed(float fDT)
	{
		float fDesired = 0;
		// A falling owner ignores the up/down flag and builds up to full speed downward.
		if (m_bFalling)
			fDesired = -_MAX_UPDOWN_SPEED;
		else if (m_iUpDownFlag != _NO_ACCEL)
			fDesired = StoppingSpeed(_ACCEL_UPDOWN, m_fUpDownDist, _MAX_UPDOWN_SPEED) * m_iUpDownFlag;
		m_fCurrUpDownSpeed = Approach(m_fCurrUpDownSpeed, fDesired, _ACCEL_UPDOWN * fDT);
	}

	/**
	 * Turns the flat heading by the turn speed and moves along it and vertically.
	 */
	void Physics_UpdatePosAndOrientation(float fDT)
	{
		Vector vForward = new Vector(m_vVehicleForward);
		vForward.fY = 0;
		vForward.Normalize();
		Vector vRight = Vector.Up.Cross(vForward);

		// A positive turn speed swings the heading toward the right, e.g. 30 deg/s over 0.05 s is
		// 1.5 degrees.
		float fAngle = (float)Math.toRadians(m_fCurrTurnSpeed * fDT);
		vForward.Mul((float)Math.cos(fAngle));
		vRight.Mul((float)Math.sin(fAngle));
		vForward.Add(vRight);
		vForward.Normalize();

		Vector vMove = new Vector(vForward);
		vMove.Mul(m_fCurrSpeed * fDT);
		// The move uses the heading already turned in this step.
		m_vVehiclePos.Add(vMove);
		m_vVehiclePos.fY += m_fCurrUpDownSpeed * fDT;

		m_vVehicleForward.Set(vForward);
	}

	/**
	 * Bank follows the turn speed. A plane pitches with its climb (level while it has no forward
	 * speed, e.g. in a vertical take-off), a type 0 vehicle noses down
	 * while accelerating and up while braking; the pitch moves at most _MAX_VERT_ANGLE degrees
	 * per second.
	 */
	void UpdateTilt(float fDT)
	{
		// E.g. 30 of 60 deg/s with a 30-degree maximum bank gives a 15-degree bank.
		m_fRoll = _MAX_TURN_SPEED > 0 ? m_fCurrTurnSpeed / _MAX_TURN_SPEED * _MAX_HORIZ_ANGLE : 0;

		float fDestPitch;
		// E.g. climbing at 1000 while flying forward at 1000 gives a pitch of 45 degrees.
		if (m_nVehiclePhysicsType == 1)
			fDestPitch = m_fCurrSpeed > 0 ? (float)Math.toDegrees(Math.atan(m_fCurrUpDownSpeed / m_fCurrSpeed)) : 0;
		else
		{
			float fRatio = _ACCEL_FW > 0 ? m_fCurrAccel / _ACCEL_FW : 0;
			if (fRatio > 1)
				fRatio = 1;
			if (fRatio < -1)
				fRatio = -1;
			// Negative while speeding up, so the nose dips; positive while braking.
			fDestPitch = -fRatio * _MAX_VERT_ANGLE;
		}
		if (fDestPitch > _MAX_VERT_ANGLE)
			fDestPitch = _MAX_VERT_ANGLE;
		if (fDestPitch < -_MAX_VERT_ANGLE)
			fDestPitch = -_MAX_VERT_ANGLE;

		// E.g. at 20 deg/s the pitch moves at most 1 degree per 0.05 s step.
		m_fPitch = Approach(m_fPitch, fDestPitch, _MAX_VERT_ANGLE * fDT);
	}

	void UpdateOneStep(float fStep)
	{
		// Speeds first, then the move with the new speeds; tilt last, as it reads the new
		// acceleration.
		Physics_UpdateTurnSpeed(fStep);
		Physics_UpdateSpeed(fStep);
		Physics_UpdateUpDownSpeed(fStep);
		Physics_UpdatePosAndOrientation(fStep);
		UpdateTilt(fStep);
	}

	/**
	 * Advances at most one grain from m_fLastT toward fCurrentT and poses the owner; returns true
	 * while time is left, so callers loop (deciding again before each step) until caught up.
	 */
	boolean UpdatePhysics(float fCurrentT)
	{
		float fDT = fCurrentT - m_fLastT;
		// If the clock stands or goes back, it only resyncs and simulates nothing.
		if (fDT <= 0)
		{
			m_fLastT = fCurrentT;
			return false;
		}
		if (GetOwner() == null)
			return false;

		// The step starts from the owner's real position.
		m_vVehiclePos = GetOwner().GetPosition();

		float fStep = fDT > _MIN_PHYSICS_UPDATE_GRAIN ? _MIN_PHYSICS_UPDATE_GRAIN : fDT;
		UpdateOneStep(fStep);
		m_fLastT += fStep;

		SetOwnerPose();

		// E.g. 0.12 s behind takes three calls, and only the last returns false.
		return fDT - fStep > 0;
	}

	/**
	 * right = up x heading; the pitch turns heading and up about it, the bank then tips up
	 * toward right (a right turn banks right).
	 */
	void SetOwnerPose()
	{
		Vector vFlat = new Vector(m_vVehicleForward);
		vFlat.fY = 0;
		vFlat.Normalize();
		Vector vRight = Vector.Up.Cross(vFlat);

		float fPitch = (float)Math.toRadians(m_fPitch);
		float fRoll = (float)Math.toRadians(m_fRoll);

		// A positive pitch raises the nose.
		Vector vFwd = vFlat.Mul2((float)Math.cos(fPitch));
		vFwd.Add(Vector.Up.Mul2((float)Math.sin(fPitch)));

		Vector vUp = Vector.Up.Mul2((float)Math.cos(fPitch));
		// Up is tilted back by the same pitch, so it stays at right angles to forward.
		vUp.Sub(vFlat.Mul2((float)Math.sin(fPitch)));
		vUp.Mul((float)Math.cos(fRoll));
		// The bank tips up toward right, about the pitched forward axis.
		vUp.Add(vRight.Mul2((float)Math.sin(fRoll)));

		GetOwner().FromUpForwardPos(vUp, vFwd, m_vVehiclePos);

		// The speed runs along the flat heading, not the pitched nose.
		Vector vSpeed = vFlat.Mul2(m_fCurrSpeed);
		vSpeed.fY = m_fCurrUpDownSpeed;
		GetOwner().SetSpeed(vSpeed);
	}

	/**
	 * A dead owner drops toward the terrain; near it the physics stops and the owner is deleted
	 * at the end of the frame. Returns true then.
	 */
	boolean Falling()
	{
		m_bFalling = true;
		Vector vPos = GetOwner().GetPosition();
		float fTerrain = TerrainHeight(vPos.fX, vPos.fZ);
		// Height above the terrain straight below the owner.
		if (vPos.fY - fTerrain < _CRASH_HEIGHT)
		{
			DeactivatePhysics();
			// Removed at the frame's end; physics is already off, so no further step runs.
			GetOwner().CallOnFrameEnd("DeleteFlying");
			return true;
		}
		Physics_MakeUpDownDecision(vPos, fTerrain);
		return false;
	}

	//------------------------------------------------------------------------------------------
	// states

	/**
	 * Common frame loop: before each physics step the state decides (MakeDecisions returns true
	 * when it finished and the loop must stop), a dead owner falls instead.
	 */
	public class PhysicsState extends State
	{
		boolean MakeDecisions()
		{
			return false;
		}

		public void OnFrame()
		{
			if (!m_bPhysicsActive || GetOwner() == null)
				return;

			float fTime = GetTime();
			// Every step in the loop catches up to this one time, taken once at the start.
			do
			{
				// Checked before each step, so the state's decisions stop as soon as the owner
				// dies.
				if (GetOwner().bDead)
				{
					// After the crash it returns without taking another physics step.
					if (Falling())
						return;
				}
				else if (MakeDecisions())
					return;
			}
			while (UpdatePhysics(fTime));
		}
	}

	/**
	 * No goal: a type 0 vehicle brakes to a hover, a plane keeps its speed; no turning, height
	 * held.
	 */
	public class IdleState extends PhysicsState
	{
		public void OnEnter()
		{
			// A plane keeps its speed because it cannot hover.
			m_iAccelFlag = m_nVehiclePhysicsType == 1 ? _NO_ACCEL : _DEACCEL;
			m_iTurnFlag = _NO_TURN;
			m_fTurnAngle = 0;
			m_iUpDownFlag = _NO_ACCEL;
		}
	}

	/**
	 * Rises straight up (braking any forward speed) to the height of the destination point, then
	 * tells the owner VehicleStarted.
	 */
	public class StartFlyState extends PhysicsState
	{
		public void OnEnter()
		{
			// Forward speed brakes to 0 and no turn is made; the climb is decided every step.
			m_iAccelFlag = _DEACCEL;
			m_iTurnFlag = _NO_TURN;
			m_fTurnAngle = 0;
		}

		boolean MakeDecisions()
		{
			// Only the point's height is used; the vehicle does not move toward it horizontally.
			Physics_MakeUpDownDecision(GetOwner().GetPosition(), m_vDestPoints[0].fY);
			if (m_iUpDownFlag == _NO_ACCEL)
			{
				GetOwner().VehicleStarted(GetTime());
				return true;
			}
			return false;
		}
	}

	/**
	 * Flies through m_vDestPoints: the owner gets OnDestinationPos(i) for each point passed and
	 * OnDestinationPos() at the last one.
	 */
	public class GotoPointState extends PhysicsState
	{
		public void OnEnter()
		{
			m_iCurrPoint = 0;
			m_iAccelFlag = _ACCEL;
		}

		boolean MakeDecisions()
		{
			Physics_MakeUpTurnDecision(_DEG_PRECISION);
			Physics_MakeUpDownDecision(GetOwner().GetPosition(), m_vDestPoints[m_iCurrPoint].fY);
			// Only type 0 slows toward the last point; a plane never does.
			m_fTargetSpeed = GetTargetSpeed(m_bSlowDownToPoint && m_nVehiclePhysicsType == 0);
			return CheckMoveDecision();
		}

		boolean CheckMoveDecision()
		{
			// Arrival means being within the precision, which for a plane grows with its speed.
			if (Physics_CalcDist() >= GetMovePrecision())
				return false;

			if (m_iCurrPoint == m_vDestPoints.length - 1)
			{
				// Zeroing the turn speed at once stops the vehicle swinging on past the point.
				if (m_bStopTurn)
					m_fCurrTurnSpeed = 0;
				GetOwner().OnDestinationPos();
				return true;
			}
			GetOwner().OnDestinationPos(m_iCurrPoint);
			// Passing a point costs no slowdown; the next decision steers to the next point.
			m_iCurrPoint++;
			return false;
		}
	}

	/**
	 * Flies (holding height, slowing to stop) over the landing point, then descends to it while
	 * turning to the landing direction, and tells the owner VehicleLanded when down and turned.
	 */
	public class LandState extends PhysicsState
	{
		public void OnEnter()
		{
			m_iCurrPoint = 0;
			m_bLandDescending = false;
			m_iAccelFlag = _ACCEL;
		}

		boolean MakeDecisions()
		{
			Vector vPos = GetOwner().GetPosition();

			// Starts descending within 100 units horizontally, and never switches back in this
			// landing.
			if (!m_bLandDescending && CalcHorizDist() < _LAND_PRECISION)
			{
				m_bLandDescending = true;
				// Forward speed brakes to 0 during the descent.
				m_iAccelFlag = _DEACCEL;
			}

			if (!m_bLandDescending)
			{
				Physics_MakeUpTurnDecision(_DEG_PRECISION);
				// The target is its own height, so the distance is 0 and the height is held.
				Physics_MakeUpDownDecision(vPos, vPos.fY);
				// Slows so that it can stop over the landing point.
				m_fTargetSpeed = GetTargetSpeed(true);
				return false;
			}

			// Without a landing direction no turn is made, as the angle is taken as 0.
			if (m_vLandDir != null)
				SetTurnDecision(CalcTurnAngle(m_vLandDir), _DEG_PRECISION);
			else
				SetTurnDecision(0, _DEG_PRECISION);

			Physics_MakeUpDownDecision(vPos, m_vDestPoints[0].fY);
			// Done when within _UPDOWN_FLY_PRECISION of the height and _DEG_PRECISION of the
			// heading.
			if (m_iUpDownFlag == _NO_ACCEL && m_iTurnFlag == _NO_TURN)
			{
				// Set down level, exactly at the landing height.
				m_fCurrSpeed = 0;
				m_fCurrTurnSpeed = 0;
				m_fCurrUpDownSpeed = 0;
				m_fPitch = 0;
				m_fRoll = 0;
				m_vVehiclePos = vPos;
				m_vVehiclePos.fY = m_vDestPoints[0].fY;
				SetOwnerPose();
				GetOwner().VehicleLanded(GetTime());
				return true;
			}
			return false;
		}
	}

	//------------------------------------------------------------------------------------------
	// save game

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[FlyingVehiclePhysics.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// The id 1646 must match SGSaveChunk; with any other id the state is kept as it was.
		if (cFC.GetID() == 1646)
		{
			// The base data comes first, as in the save.
			super.SGLoadChunk(cFC);

			// Every value is positional, so this order must mirror SGSaveChunk exactly.
			m_nVehiclePhysicsType = cFC.LoadInt();
			m_cOwner = (FlyingVehicle)cFC.LoadObjectRef();
			m_bPhysicsActive = cFC.LoadBool();
			m_bPreciseMoving = cFC.LoadBool();
			m_bSlowDownToPoint = cFC.LoadBool();
			m_bStopTurn = cFC.LoadBool();

			_UPDOWN_FLY_PRECISION = cFC.LoadFloat();
			_ACCEL_UPDOWN = cFC.LoadFloat();
			_MAX_UPDOWN_SPEED = cFC.LoadFloat();
			_MOVE_PRECISION = cFC.LoadFloat();
			_MAX_FW_SPEED = cFC.LoadFloat();
			_CURR_MAX_FW_SPEED = cFC.LoadFloat();
			_ACCEL_FW = cFC.LoadFloat();
			_ACCEL_BW = cFC.LoadFloat();
			_MAX_TURN_SPEED = cFC.LoadFloat();
			_ACCEL_TURN = cFC.LoadFloat();
			_MAX_VERT_ANGLE = cFC.LoadFloat();
			_MAX_HORIZ_ANGLE = cFC.LoadFloat();

			m_fCurrSpeed = cFC.LoadFloat();
			m_fCurrAccel = cFC.LoadFloat();
			m_fCurrTurnSpeed = cFC.LoadFloat();
			m_fCurrUpDownSpeed = cFC.LoadFloat();
			m_fTargetSpeed = cFC.LoadFloat();
			m_iAccelFlag = cFC.LoadInt();
			m_iTurnFlag = cFC.LoadInt();
			m_iUpDownFlag = cFC.LoadInt();
			m_fTurnAngle = cFC.LoadFloat();
			m_fUpDownDist = cFC.LoadFloat();
			m_fPitch = cFC.LoadFloat();
			m_fRoll = cFC.LoadFloat();

			// -1 stands for no point list (null).
			int nPoints = cFC.LoadInt();
			if (nPoints >= 0)
			{
				m_vDestPoints = new Vector[nPoints];
				for (int i = 0; i < nPoints; i++)
					m_vDestPoints[i] = cFC.LoadVector();
			}
			else
				m_vDestPoints = null;
			m_iCurrPoint = cFC.LoadInt();
			// The flag tells whether a direction follows.
			m_vLandDir = cFC.LoadBool() ? cFC.LoadVector() : null;
			m_bLandDescending = cFC.LoadBool();
			m_bFalling = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[FlyingVehiclePhysics.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1646, cFCParent);
		// Base data first, in the order SGLoadChunk reads it.
		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_nVehiclePhysicsType);
		cFC.SaveObjectRef(m_cOwner);
		cFC.SaveBool(m_bPhysicsActive);
		cFC.SaveBool(m_bPreciseMoving);
		cFC.SaveBool(m_bSlowDownToPoint);
		cFC.SaveBool(m_bStopTurn);

		cFC.SaveFloat(_UPDOWN_FLY_PRECISION);
		cFC.SaveFloat(_ACCEL_UPDOWN);
		cFC.SaveFloat(_MAX_UPDOWN_SPEED);
		cFC.SaveFloat(_MOVE_PRECISION);
		cFC.SaveFloat(_MAX_FW_SPEED);
		cFC.SaveFloat(_CURR_MAX_FW_SPEED);
		cFC.SaveFloat(_ACCEL_FW);
		cFC.SaveFloat(_ACCEL_BW);
		cFC.SaveFloat(_MAX_TURN_SPEED);
		cFC.SaveFloat(_ACCEL_TURN);
		cFC.SaveFloat(_MAX_VERT_ANGLE);
		cFC.SaveFloat(_MAX_HORIZ_ANGLE);

		cFC.SaveFloat(m_fCurrSpeed);
		cFC.SaveFloat(m_fCurrAccel);
		cFC.SaveFloat(m_fCurrTurnSpeed);
		cFC.SaveFloat(m_fCurrUpDownSpeed);
		cFC.SaveFloat(m_fTargetSpeed);
		cFC.SaveInt(m_iAccelFlag);
		cFC.SaveInt(m_iTurnFlag);
		cFC.SaveInt(m_iUpDownFlag);
		cFC.SaveFloat(m_fTurnAngle);
		cFC.SaveFloat(m_fUpDownDist);
		cFC.SaveFloat(m_fPitch);
		cFC.SaveFloat(m_fRoll);

		if (m_vDestPoints != null)
		{
			cFC.SaveInt(m_vDestPoints.length);
			for (int i = 0; i < m_vDestPoints.length; i++)
				cFC.SaveVector(m_vDestPoints[i]);
		}
		else
			cFC.SaveInt(-1);
		cFC.SaveInt(m_iCurrPoint);
		cFC.SaveBool(m_vLandDir != null);
		if (m_vLandDir != null)
			cFC.SaveVector(m_vLandDir);
		cFC.SaveBool(m_bLandDescending);
		cFC.SaveBool(m_bFalling);

		cFC.delete();
	}

	/**
	 * The physics clock restarts from now, so time spent loading is not simulated.
	 */
	public void SGUpdate()
	{
		super.SGUpdate();

		// Also retakes the heading from the owner's pose and turns module updates on or off again.
		if (m_bPhysicsActive)
			ActivatePhysics();
		else
			DeactivatePhysics();
	}
}
