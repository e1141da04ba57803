// klasa symulacji aut- jazda po gruncie/górki,pągi,
// niania latajacych obiektów
public class PhysicsVehicle implements ISaveGame {
	/**
	 * Upper bound for the per-wheel arrays; m_Wheels, m_WheelsBase, vWheelTmp and both spring
	 * arrays each hold exactly this many slots.
	 */
	int _MAX_WHEELS = 8;
	int _DEFAULT_WHEELS = 4;
	/**
	 * Number of wheel slots the spring, wheel and smoke loops visit; InitWheelsElements fills
	 * slots 0 to 3 only, so any slot beyond that stays -1.
	 */
	int m_nWheelCnt = _DEFAULT_WHEELS;
	/**
	 * Number of base slots CalculateNewNormal traces; slots left at -1 fall back to the vehicle
	 * position.
	 */
	int m_nWheelBaseCnt = _DEFAULT_WHEELS;
	/**
	 * Length of the current step; every rate in this class is multiplied by it, so a zero step
	 * freezes all ramps and decays.
	 */
	float m_fFrameTime = 0;
	/**
	 * Running clock that the effect, sound and damage throttles compare against their last-fired
	 * times; Simulate, MovieSimulate and NetSimulate advance it, and GetIn resets it to 0.
	 */
	float m_fNowTime = 2;
	/**
	 * Extra reach of the FallDown probe beyond twice the suspension height.
	 */
	final float _FALL_DOWN_TEST_COEF = 0.2f;
	/**
	 * Set in Init to the world-Y offset of wheel 0 from the vehicle origin; CalculateSprings adds
	 * it to the spring length and GetWheelFXPos subtracts it from the smoke height.
	 */
	float _HALF_WHEEL_SIZE = 0;
	/**
	 * Small lift added to the landing point on walkable ground.
	 */
	static final float _CORRECTION = 0.01f;
	/**
	 * Added to every landing or resting height in MoveVehicle and FallDown; at 0 it changes
	 * nothing.
	 */
	float _HEIGHT_OVER_GROUND = 0;
	VehicleParams m_Params = null;
	float m_fFlyingTime = 0;
	float m_fLandingTime = 0;
	boolean m_bEnableBack = true;
	/**
	 * Bounce from steep surfaces: SetBounceVector keeps its length at _MAX_BOUNCE_RANGE,
	 * DecreaseSlide shrinks it over time, and its length drives SlowDown.
	 */
	Vector m_vSlideVector = new Vector(0, 0, 0);
	/**
	 * Throttle and brake amounts from UpdateMovementParams; at most one of the two is non-zero
	 * after that call.
	 */
	float m_fAccelerate = 0;
	float m_fBrake = 0;
	/**
	 * Left and right steering amounts; UpdateMovementParams keeps at most one of them non-zero.
	 */
	float m_fTurnLeft = 0;
	float m_fTurnRight = 0;
	/**
	 * Signed speed along the forward vector; a negative value means reversing.
	 */
	float m_fCurrSpeed = 0;
	/**
	 * Fall speed that builds up while no ground is found; every ground contact resets it to 0.
	 */
	float m_fCurrGravity = 0;
	/**
	 * Steering angle; positive steers right, negative steers left, and TurnVehicle turns this into
	 * yaw.
	 */
	float m_fCurrDirAngle = 0;
	/**
	 * Set by MoveVehicle when neither probe found ground this frame; cleared at the start of
	 * UpdateVehiclePhysics.
	 */
	boolean m_bIsFlyingOnFrame = false;
	/**
	 * Wheel element ids used for display; -1 marks an empty slot, which every loop skips.
	 */
	int[] m_Wheels = { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] m_WheelsBase = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * The array starts with null entries; Init or SGUpdate must fill it before CalculateNewNormal
	 * or CalculateSprings runs, because both call Set on each entry.
	 */
	Vector vWheelTmp[] = new Vector[_MAX_WHEELS];
	/**
	 * Current spring offsets applied to the wheels; m_SpringsNew holds the targets from
	 * CalculateSprings, which AlignSprings approaches.
	 */
	float[] m_Springs = { 0, 0, 0, 0, 0, 0, 0, 0 };
	float m_SpringsNew[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
	;
	/**
	 * Accumulated spin angle that RotateRevolutionWheels applies to every wheel.
	 */
	float m_fWheelRotationSpeed = 0;
	boolean m_bFlying = false;
	boolean m_bLanding = false;
	/**
	 * Sideways drift from steering; only used when m_bUseModifiedPhysics is off.
	 */
	Vector m_vTurningSlide = new Vector(0, 0, 0);
	/**
	 * Lean (H) and pitch (V) angles used only for display; SetVehiclePosAndOrientation applies
	 * them to the T copies, never to the physics vectors.
	 */
	float m_fCurrVehicleHAngle = 0;
	float m_fCurrVehicleVAngle = 0;
	Vector m_vVehicleNormal = null;
	Vector m_vVehicleForward = null;
	Vector m_vVehicleRight = null;
	/**
	 * Tilted copies of forward and normal that are passed to the vehicle; CalculateSprings traces
	 * along the tilted normal.
	 */
	Vector m_vVehicleTForward = null;
	Vector m_vVehicleTNormal = null;
	Vector m_vVehiclePosition = null;
	/**
	 * Push-back from hits, added to every move; it is capped at _COLL_COEF_MAX_SPEED and shrunk by
	 * SupressCollVector.
	 */
	Vector m_vCollisionVector = null;
	/**
	 * This frame's displacement; MoveVehicle rebuilds it, and the collision handlers overwrite it
	 * with their own moves.
	 */
	Vector m_vMoveDir = null;
	boolean m_bGotCollision = false;
	float m_fLastAccelFXTimeStart = 0;
	float m_fLastAccelFXTime = 0;
	float m_fLastBrakeFXTime = 0;
	float m_fLastSlideFXTime = 0;
	float m_fLastWheelFXTime = 0;
	Vehicle m_Vehicle = null;
	float m_fHitTurnAngle = 0;
	float m_fBrakePressTime = 0;
	float m_fLastCollisionSound = 0;
	float m_fLastSlideSound = 0;
	float m_fLastAccelSound = 0;
	float m_fMoveSpeed = 0;
	/**
	 * Speed and acceleration measured from the displacement actually applied, not from the
	 * steering model.
	 */
	float m_fRealSpeed = 0, m_fRealAccel = 0;
	float m_fLastCollisionDamage = 0;
	/**
	 * When true, HandleCollision still handles hits below _MIN_SPEED_TO_COLLIDE instead of halving
	 * speed and returning.
	 */
	protected boolean m_bPack = false;
	/**
	 * When false, MoveVehicle skips the first MoveByEllipsoid call and treats the move as
	 * unobstructed.
	 */
	public boolean m_bModifySpeedByCollision = true;

	/**
	 * Returns the measured velocity object itself; callers copy it with Set before changing
	 * anything.
	 */
	Vector GetCalculatedSpeedVector() {
		return m_vSpeed;
	}

	public void SetIsPack(boolean m_bPack) {
		this.m_bPack = m_bPack;
	}

	/**
	 * Shared result of every TestTrack call; each call overwrites it, so callers read coll and
	 * vEnd right away.
	 */
	CollInfo m_collInfo = new CollInfo();
	boolean m_bCheckCollision = false;
	String sWheelSmokeFX = "Smoke";
	boolean bWheelSmokeFX = false;
	boolean bWheelSmokeRearOnly = false;
	float fWheelSmokeShiftY = 0;
	/**
	 * Steering angle beyond which NetSimulate shows slide effects.
	 */
	float m_fMinDirAngleSlide = 60;
	/**
	 * When true, SetVehiclePosAndOrientation leans the body with the opposite sign.
	 */
	boolean m_bMotorLikeAlign = false;
	float m_fTurnInPathMove = 0;
	/**
	 * Set by HandleCollision for bullets; MoveVehicle then repeats the ellipsoid move once from
	 * the original displacement and clears the flag.
	 */
	boolean m_bRecalculateMove = false;

	final void SetVehicleParams(VehicleParams Params) {
		m_Params = Params;
	}

	/**
	 * Scales the steering angle after MovieSimulate has clamped it and fired effects, just before
	 * the wheels are posed.
	 */
	float m_fMovieWheelsAngleMult = 1;
	/**
	 * When true, MoveVehicle never lets the target point sink below the water level and drops
	 * vertical movement there.
	 */
	boolean m_bFlyOverWater = false;
	/**
	 * Height at the last ground contact; TakeDamageFromFall measures the drop from here.
	 */
	float m_fLastYPos = 0;
	/**
	 * Set by HandleCollision on network pawn hits; MoveVehicle then applies the unobstructed move
	 * and clears it.
	 */
	boolean m_bNetPawnCollision = false;
	float m_fAngleSpeed = 0;
	/**
	 * Speed from the previous ChangeVAngle call, used to tell speeding up from slowing down.
	 */
	float m_fLastSpeedForVAngle = 0;
	/**
	 * Measured velocity (position change divided by step) written at the end of Simulate and
	 * NetSimulate.
	 */
	Vector m_vSpeed = new Vector();
	Vector m_vTempSpeed = new Vector();

	/**
	 * Leaves m_Vehicle, m_Params, m_vCollisionVector and m_vMoveDir null; SGLoadChunk assigns
	 * them.
	 */
	PhysicsVehicle() {
	}

	/**
	 * Creates default parameters and copies the current forward vector; Init must still run to set
	 * the orientation fields and wheel buffers.
	 */
	PhysicsVehicle(Vehicle vehicle) {
		m_Vehicle = vehicle;

		VehicleParams params = new VehicleParams();

		this.SetVehicleParams(params);

		m_fCurrGravity = 0;

		m_vCollisionVector = new Vector(0, 0, 0);
		m_vMoveDir = new Vector(m_Vehicle.GetForwardVector());

	}

	/**
	 * InitWheelsElements runs first because _HALF_WHEEL_SIZE is measured from wheel 0; if wheel 0
	 * is not found, the size stays 0.
	 */
	void Init() {
		InitWheelsElements();
		if (m_Wheels[0] != -1) {
			Vector vTemp = m_Vehicle.GetElementPos(m_Wheels[0]);
			vTemp.Sub(m_Vehicle.GetPosition());
			_HALF_WHEEL_SIZE = vTemp.fY;
		}
		InitParamsFromVehicle();
		// Fills the scratch wheel vectors that the normal and spring traces write into.
		for (int i = 0; i < _MAX_WHEELS; i++)
			vWheelTmp[i] = new Vector(0, 0, 0);

		m_Vehicle.SetMaxClimbAngle(90);
	}

	/**
	 * Each of slots 0 to 3 tries a primary element name and, when the lookup returns -1, a
	 * fallback name; slots 4 to 7 are not touched.
	 */
	public void InitWheelsElements() {
		m_Wheels[0] = m_Vehicle.GetElementID("kolo_PP");
		if (m_Wheels[0] == -1)
			m_Wheels[0] = m_Vehicle.GetElementID("max_PP");

		m_Wheels[1] = m_Vehicle.GetElementID("kolo_LP");
		if (m_Wheels[1] == -1)
			m_Wheels[1] = m_Vehicle.GetElementID("max_LP");

		m_Wheels[2] = m_Vehicle.GetElementID("kolo_LT");
		if (m_Wheels[2] == -1)
			m_Wheels[2] = m_Vehicle.GetElementID("max_LT");

		m_Wheels[3] = m_Vehicle.GetElementID("kolo_PT");
		if (m_Wheels[3] == -1)
			m_Wheels[3] = m_Vehicle.GetElementID("max_PT");

		m_WheelsBase[0] = m_Vehicle.GetElementID("kolobase_PP");
		if (m_WheelsBase[0] == -1)
			m_WheelsBase[0] = m_Vehicle.GetElementID("min_PP");

		m_WheelsBase[1] = m_Vehicle.GetElementID("kolobase_LP");
		if (m_WheelsBase[1] == -1)
			m_WheelsBase[1] = m_Vehicle.GetElementID("min_LP");

		m_WheelsBase[2] = m_Vehicle.GetElementID("kolobase_LT");
		if (m_WheelsBase[2] == -1)
			m_WheelsBase[2] = m_Vehicle.GetElementID("min_LT");

		m_WheelsBase[3] = m_Vehicle.GetElementID("kolobase_PT");
		if (m_WheelsBase[3] == -1)
			m_WheelsBase[3] = m_Vehicle.GetElementID("min_PT");
	}

	void InitParamsFromVehicle() {

		// Normal and the T vectors are fresh copies; forward, right and position keep whatever
		// objects the vehicle returned.
		m_vVehicleNormal = new Vector(m_Vehicle.GetUpVector());
		m_vVehicleForward = m_Vehicle.GetForwardVector();

		m_vVehicleRight = m_Vehicle.GetRightVector();

		m_vVehicleTForward = new Vector(m_vVehicleForward);
		m_vVehicleTNormal = new Vector(m_vVehicleNormal);

		m_vVehiclePosition = m_Vehicle.GetPosition();
		// Resets the fall-damage reference to the current height.
		m_fLastYPos = m_vVehiclePosition.fY;

	}

	// sym

	void Simulate(byte iAccel, float fTurn, float fDeltaTime) {

		// Stores the position before the step so the velocity can be measured afterwards.
		m_vTempSpeed.Set(m_Vehicle.GetPositionVectorVolatile());

		m_fFrameTime = fDeltaTime;

		m_fNowTime += m_fFrameTime;

		// Inputs update speed and steering first, so the physics step below uses this frame's
		// values.
		UpdateMovementParams(iAccel, fTurn);

		UpdateVehiclePhysics();
		// Wheel smoke runs only above 10 speed units in either direction.
		if (bWheelSmokeFX && Math.abs(m_fCurrSpeed) > 10)
			WheelSmokeFX();

		// Velocity = (new - old) / step; for example, 5 units moved in 0.02 gives 250. fDeltaTime
		// must be non-zero, since dividing by 0 yields infinite components.
		m_vTempSpeed.Sub(m_Vehicle.GetPositionVectorVolatile());
		m_vTempSpeed.Negate();
		m_vTempSpeed.Mul(1 / fDeltaTime);
		m_vSpeed.Set(m_vTempSpeed);

	}

	// sym. bez urue tylko obrot ztralacych kol
	void MovieSimulate(float fSpeed, float fAngleSpeed, float fDeltaTime) {

		GameObject.CrashLog(new StringBuffer(
				"MovieSimulate speed: ").append(fSpeed).append(
				" angleSpeed: ").append(fAngleSpeed).append("deltaTime: ")
				.append(fDeltaTime).append("\n").toString());

		// Speed is taken from the caller rather than integrated; only the change is used, to pick
		// accel or brake effects.
		float fSpeedDiff = fSpeed - m_fCurrSpeed;
		m_fCurrSpeed = fSpeed;
		m_fFrameTime = fDeltaTime;
		m_fNowTime += m_fFrameTime;

		boolean bSlide = false;
		boolean bAccel = false;
		boolean bBrake = false;

		boolean bFX = false;
		// A change faster than 600 per second counts as hard acceleration; for example, 0 to 30 in
		// 0.04 is 750.
		if (fSpeedDiff / fDeltaTime > 600)
			bAccel = true;
		if (fSpeedDiff / fDeltaTime < -600)
			bBrake = true;

		// The incoming angle is used directly as the steering angle, clamped to ±_MAX_TURN_ANGLE.
		m_fCurrDirAngle = fAngleSpeed;

		if (m_fCurrDirAngle > m_Params._MAX_TURN_ANGLE)
			m_fCurrDirAngle = m_Params._MAX_TURN_ANGLE;
		if (m_fCurrDirAngle < -m_Params._MAX_TURN_ANGLE)
			m_fCurrDirAngle = -m_Params._MAX_TURN_ANGLE;

		if (m_fCurrDirAngle > 0)
			m_fTurnRight = (m_fCurrDirAngle / m_Params._MAX_TURN_ANGLE);
		else
			m_fTurnLeft = (-m_fCurrDirAngle / m_Params._MAX_TURN_ANGLE);

		// Slide test: with a max turn of 30, steering 0 and speed equal to max speed, fCoeff is 30
		// (no slide); at 2.5 times max speed it is 75, which is above 60, so the car slides.
		float fCoeff = Math.abs((m_Params._MAX_TURN_ANGLE - m_fCurrDirAngle)
				* fSpeed)
				/ m_Params.GetMaxSpeed();
		if (fCoeff > 60)
			bSlide = true;

		// Ground normal blend: new = normalize(ground * _GROUND_ALIGN_INERTIA * dt + old *
		// _NORMAL_INTERPOLATION_COEFF); a zero result leaves the normal unchanged.
		Vector vProduct = CalculateNewNormal();
		if (vProduct.Len2() != 0) {
			vProduct.Mul(m_Params._GROUND_ALIGN_INERTIA * m_fFrameTime);
			m_vVehicleNormal.Mul(m_Params._NORMAL_INTERPOLATION_COEFF);
			vProduct.Add(m_vVehicleNormal);
			vProduct.Normalize();
			m_vVehicleNormal.Set(vProduct);
			m_vVehicleTNormal.Set(m_vVehicleNormal);
		}

		if (bSlide) {
			TurnSlideSmokeFX();
			PlaySoundSlide();
			bFX = true;
		}
		if (bAccel) {
			AccelerateSmokeFX();
			PlaySoundAccel();
			bFX = true;
		}
		if (bBrake) {
			BrakeSmokeFX();
			PlaySoundBrake();
			bFX = true;
		}

		if (!bFX && bWheelSmokeFX && Math.abs(m_fCurrSpeed) > 10)
			WheelSmokeFX();

		UpdateSounds();

		// Scaling happens after the effects above, so it only changes how far the front wheels
		// turn.
		m_fCurrDirAngle *= m_fMovieWheelsAngleMult;
		UpdateSpringsAndWheels();

	}

	boolean m_bNetSimulate = false;

	/**
	 * Network replay: position comes from elsewhere, so nothing is integrated here; only the
	 * normal, effects, sounds and wheels are updated, and the speed is measured.
	 */
	void NetSimulate(float fDeltaTime, boolean bServer) {
		m_vTempSpeed.Set(m_Vehicle.GetPositionVectorVolatile());
		// Read by UpdateVehicleWheels during this call and cleared before returning.
		m_bNetSimulate = true;
		m_fFrameTime = fDeltaTime;

		m_fNowTime += m_fFrameTime;
		// Slide shows when steering is beyond ±m_fMinDirAngleSlide and speed is either below half
		// of _MIN_SPEED (also the reverse target in UpdateMovementParams) or above half of max
		// speed.
		boolean bSlide = (m_fCurrDirAngle > m_fMinDirAngleSlide || m_fCurrDirAngle < -m_fMinDirAngleSlide)
				&& (m_fCurrSpeed < m_Params._MIN_SPEED / 2 || m_fCurrSpeed > m_Params
						.GetMaxSpeed() / 2);
		boolean bAccel = false;
		boolean bBrake = false;

		Vector vProduct = CalculateNewNormal();
		if (vProduct.Len2() != 0) {
			vProduct.Mul(m_Params._GROUND_ALIGN_INERTIA * m_fFrameTime);
			m_vVehicleNormal.Mul(m_Params._NORMAL_INTERPOLATION_COEFF);
			vProduct.Add(m_vVehicleNormal);
			vProduct.Normalize();
			m_vVehicleNormal.Set(vProduct);
			m_vVehicleTNormal.Set(m_vVehicleNormal);
		}
		boolean bFX = false;
		if (bSlide) {
			TurnSlideSmokeFX();
			bFX = true;
			PlaySoundSlide();
		}
		if (bAccel) {
			AccelerateSmokeFX();
			bFX = true;
			PlaySoundAccel();
		}
		if (bBrake) {
			BrakeSmokeFX();
			bFX = true;
			PlaySoundBrake();
		}
		if (!bFX && bWheelSmokeFX && Math.abs(m_fCurrSpeed) > 10) {

			WheelSmokeFX();
		}
		UpdateSounds();
		UpdateSpringsAndWheels();
		// Resynchronises orientation, position and the fall reference from the vehicle after the
		// externally driven update.
		InitParamsFromVehicle();
		m_bNetSimulate = false;
		m_vTempSpeed.Sub(m_Vehicle.GetPositionVectorVolatile());
		m_vTempSpeed.Negate();
		m_vTempSpeed.Mul(1 / fDeltaTime);
		m_vSpeed.Set(m_vTempSpeed);
	}

	/**
	 * iAccel > 0 is throttle and < 0 is brake/reverse, with its magnitude used as a multiple of
	 * the target speed; fTurn > 0 steers right and < 0 steers left.
	 */
	void UpdateMovementParams(byte iAccel, float fTurn) {

		// test hamowania
		if (iAccel > 0) {
			m_fAccelerate = iAccel;
			m_fBrake = 0;
		} else if (iAccel < 0) {
			m_fAccelerate = 0;
			m_fBrake = -iAccel;
		} else {
			m_fAccelerate = 0;
			m_fBrake = 0;
		}

		if (fTurn > 0) {
			m_fTurnRight = fTurn;
			m_fTurnLeft = 0;
		} else if (fTurn < 0) {
			m_fTurnRight = 0;
			m_fTurnLeft = -fTurn;
		} else {
			m_fTurnRight = 0;
			m_fTurnLeft = 0;
		}

		float fTemp = 0;
		boolean bSpeedChange = false;

		if (m_fAccelerate > 0) {
			if (m_fCurrSpeed < m_Params._MIN_SPEED / 2)
				PlaySoundBrake();
			bSpeedChange = true;

			// Control applies only while not airborne too long and reversing is enabled; otherwise
			// speed bleeds toward 0 at _FLY_SLOW_COEF without crossing it.
			if (m_fFlyingTime < m_Params._REAL_FLY_TIME_CONTROL && m_bEnableBack) {
				if (m_fCurrSpeed < 0) {

					// Throttle while reversing brakes first; for example, speed -20 with brake
					// coef 1000 and dt 0.03 becomes +10, which is clamped to 0 and triggers
					// EnableBackLater.
					m_fCurrSpeed += (m_Params._BRAKE_COEF) * m_fFrameTime;
					if (m_fCurrSpeed > 0) {
						m_fCurrSpeed = 0;
						EnableBackLater();
					}
				} else {
					// Speed rises toward throttle * GetCurrMaxSpeed, but the clamp uses the
					// handicapped target; for example, max 1000 with handicap 0.5 caps the speed
					// at 500 even though the comparison used 1000.
					if (m_fCurrSpeed < m_fAccelerate * GetCurrMaxSpeed()) {
						fTemp = m_fAccelerate * GetCurrMaxSpeed()
								* GetHandicapParam();
						m_fCurrSpeed += (m_Params._ACCELERATION_COEF)
								* m_fFrameTime;
						if (m_fCurrSpeed > fTemp)
							m_fCurrSpeed = fTemp;
					} else if (m_fCurrSpeed > m_fAccelerate * GetCurrMaxSpeed()) {
						m_fCurrSpeed -= (m_Params._ACCELERATION_COEF)
								* m_fFrameTime;
						if (m_fCurrSpeed < m_fAccelerate * GetCurrMaxSpeed())
							m_fCurrSpeed = m_fAccelerate * GetCurrMaxSpeed();
					}
					// Fuel burns per second only while the drive or reverse branches are active.
					m_Vehicle.fFuel -= m_Vehicle.fFuelConsumption * m_fFrameTime;
				}
			} else {
				if (m_fCurrSpeed < 0) {
					m_fCurrSpeed += (m_Params._FLY_SLOW_COEF) * m_fFrameTime;
					if (m_fCurrSpeed > 0)
						m_fCurrSpeed = 0;
				} else {
					m_fCurrSpeed -= (m_Params._FLY_SLOW_COEF) * m_fFrameTime;
					if (m_fCurrSpeed < 0)
						m_fCurrSpeed = 0;
				}
			}
		}

		if (m_fBrake > 0 && m_fFlyingTime < m_Params._REAL_FLY_TIME_CONTROL
				&& m_bEnableBack) {
			bSpeedChange = true;

			// The brake sound plays only for non-patrolling vehicles above half of max speed, and
			// PlaySoundBrake throttles it further.
			if (!m_Vehicle.m_bIsPatrolling
					&& m_fCurrSpeed > m_Params.GetMaxSpeed() / 2)
				PlaySoundBrake();

			// Positive speed is braked toward 0; reaching 0 calls EnableBackLater, so holding
			// brake does not go straight into reverse.
			if (m_fCurrSpeed > 0) {

				m_fCurrSpeed -= (m_Params._BRAKE_COEF) * m_fFrameTime;
				if (m_fCurrSpeed < 0) {
					m_fCurrSpeed = 0;
					EnableBackLater();
				}
			} else {
				// At zero or negative speed, brake acts as reverse throttle toward m_fBrake *
				// _MIN_SPEED at the acceleration rate.
				if (m_fCurrSpeed > m_fBrake * m_Params._MIN_SPEED) {
					fTemp = m_fBrake * m_Params._MIN_SPEED;

					m_fCurrSpeed -= (m_Params._ACCELERATION_COEF)
							* m_fFrameTime;
					if (m_fCurrSpeed < fTemp)
						m_fCurrSpeed = fTemp;
				}
				m_Vehicle.fFuel -= m_Vehicle.fFuelConsumption * m_fFrameTime;
			}
		}

		// With no throttle or brake input, speed coasts toward 0 at _SLOW_COEF and never changes
		// sign.
		if (!bSpeedChange) {
			if (m_fCurrSpeed < 0) {
				m_fCurrSpeed += (m_Params._SLOW_COEF) * m_fFrameTime;
				if (m_fCurrSpeed > 0)
					m_fCurrSpeed = 0;
			} else {
				m_fCurrSpeed -= (m_Params._SLOW_COEF) * m_fFrameTime;
				if (m_fCurrSpeed < 0)
					m_fCurrSpeed = 0;
			}
		}

		// Manual steering ramps the angle at _TURNING_SPEED toward fTurn * _MAX_TURN_ANGLE; for
		// example, max 30, left 0.5, rate 100 and dt 0.05 moves 0 to -5, capped at -15.
		if (!m_Vehicle.m_bIsPatrolling && !m_bMoveBack) {

			if (m_fTurnLeft > 0) {

				fTemp = m_fTurnLeft * m_Params._MAX_TURN_ANGLE;

				m_fCurrDirAngle -= (m_Params._TURNING_SPEED) * m_fFrameTime;
				if (m_fCurrDirAngle < -fTemp)
					m_fCurrDirAngle = -fTemp;
			}
			if (m_fTurnRight > 0) {

				fTemp = m_fTurnRight * m_Params._MAX_TURN_ANGLE;
				m_fCurrDirAngle += (m_Params._TURNING_SPEED) * m_fFrameTime;
				if (m_fCurrDirAngle > fTemp)
					m_fCurrDirAngle = fTemp;
			}
		} else {
			// The step scales with speed / 900, so at speed 900 it equals the plain turning rate,
			// and at 450 it is half.
			if (m_Params._TURNING_METHOD == 1) {// skret zalezny od predkosci
				m_fTurnInPathMove = (m_Params._TURNING_SPEED) * m_fFrameTime
						* (m_fCurrSpeed / 900);
				if (m_fTurnLeft > 0) {
					m_fTurnInPathMove *= -1;
					m_fCurrDirAngle += m_fTurnInPathMove;
					if (m_fCurrDirAngle < (-m_Params._MAX_TURN_ANGLE * m_fTurnLeft))
						m_fCurrDirAngle = -m_Params._MAX_TURN_ANGLE
								* m_fTurnLeft;
				}
				if (m_fTurnRight > 0) {
					m_fCurrDirAngle += m_fTurnInPathMove;
					if (m_fCurrDirAngle > (m_Params._MAX_TURN_ANGLE * m_fTurnRight))
						m_fCurrDirAngle = m_Params._MAX_TURN_ANGLE * m_fTurnRight;

				}
			} else {
				// The angle is set directly to step / dt, capped by a speed-scaled maximum; for
				// example, max 30 at speed 450 gives a cap of 15, so a rate of 60 ends at 15.
				m_fTurnInPathMove = (m_Params._TURNING_SPEED) * m_fFrameTime;
				float fMaxTurnAngle = m_Params._MAX_TURN_ANGLE
						* (m_fCurrSpeed / 900);
				if (m_fTurnLeft > 0) {

					if (m_fTurnInPathMove > fMaxTurnAngle * m_fTurnLeft)
						m_fTurnInPathMove = fMaxTurnAngle * m_fTurnLeft;
					m_fTurnInPathMove *= -1;
					m_fCurrDirAngle = m_fTurnInPathMove / m_fFrameTime;
					if (m_fCurrDirAngle < -fMaxTurnAngle)
						m_fCurrDirAngle = -fMaxTurnAngle;
				}
				if (m_fTurnRight > 0) {
					if (m_fTurnInPathMove > fMaxTurnAngle * m_fTurnRight)
						m_fTurnInPathMove = fMaxTurnAngle * m_fTurnRight;

					m_fCurrDirAngle = m_fTurnInPathMove / m_fFrameTime;

					if (m_fCurrDirAngle > fMaxTurnAngle)
						m_fCurrDirAngle = fMaxTurnAngle;
				}
			}
		}
	}

	float fMinHandicapValue = 0.5f;
	float fMinHandicapDist = 800;
	float fMaxHandicapDist = 1300;

	/**
	 * Linear ramp: below fMinHandicapDist it returns 0.5, above fMaxHandicapDist it returns 1; for
	 * example, a distance of 1050 gives 0.5 + 0.5 * 250 / 500 = 0.75. Without a target it returns
	 * 1.
	 */
	float GetHandicapParam() {
		if (m_Vehicle.objToHandicap == null)
			return 1;
		float fDist = m_Vehicle.GetPositionVectorVolatile().Distance(
				m_Vehicle.objToHandicap.GetPositionVectorVolatile());
		if (fDist < fMinHandicapDist)
			return fMinHandicapValue;
		if (fDist < fMaxHandicapDist)
			return fMinHandicapValue
					+ (1 - fMinHandicapValue) * (fDist - fMinHandicapDist)
					/ (fMaxHandicapDist - fMinHandicapDist);
		return 1;
	}

	/**
	 * During a prediction run nothing is disabled or scheduled on the vehicle.
	 */
	void EnableBackLater() {
		if (m_bPhysicsCalcOnly)
			return;
		m_bEnableBack = false;
		m_Vehicle.EnableBackLater(m_Params._TIME_TO_GOING_BACK);
	}

	/**
	 * Reopens the drive and brake branches that EnableBackLater closed.
	 */
	void EnableBack() {
		m_bEnableBack = true;
	}

	Vector vCurrForward = new Vector();
	Vector vCurrMoveDir = new Vector();

	void UpdateVehiclePhysics() {

		m_bIsFlyingOnFrame = false;

		// DecreaseTurning only acts when no steering input is held.
		if (m_fCurrDirAngle != 0)
			DecreaseTurning();

		// Turning slide belongs to the classic model; modified physics detects sliding later from
		// the direction of motion instead.
		if (!m_Params.m_bUseModifiedPhysics) {
			if (m_vTurningSlide.Len2() > 0) {
				DecreaseTurnSlide();
				if (m_vTurningSlide.Len() > m_Params._SLIDE_SMOKE_COEF) {
					TurnSlideSmokeFX();
					PlaySoundSlide();
				}
			}
			if (m_fCurrDirAngle != 0 && m_fCurrSpeed != 0 && !m_bFlying)
				AddSlideFromTurning();
		}
		// Yaw needs steering, speed, and a flight time still under the control limit; otherwise
		// the yaw rate reads 0.
		if (m_fCurrDirAngle != 0 && m_fCurrSpeed != 0
				&& m_fFlyingTime < m_Params._REAL_FLY_TIME_CONTROL)
			TurnVehicle();
		else
			m_fAngleSpeed = 0;

		// SlowDown reads the slide length before DecreaseSlide shrinks it.
		if (m_vSlideVector.Len2() > 0) {
			SlowDown();
			DecreaseSlide();
		}
		if (m_vCollisionVector.Len2() > 0) {
			SupressCollVector();
		}

		MoveVehicle();
		// Slide effects fire when the unit move direction and the facing differ enough that their
		// dot product drops below _MIN_DOT_TO_SLIDE_SOUND; for example, 0.7 is about 45 degrees.
		if (m_Params.m_bUseModifiedPhysics && m_vMoveDir.Len() > 0.1f) {
			vCurrMoveDir.Set(m_vMoveDir);

			vCurrMoveDir.Normalize();
			m_Vehicle.GetForwardVector(vCurrForward);
			if (vCurrMoveDir.Dot(vCurrForward) < m_Params._MIN_DOT_TO_SLIDE_SOUND) {
				TurnSlideSmokeFX();
				PlaySoundSlide();
			}
		}

		// Start-off smoke only while speed is between 0 and one twentieth of max speed.
		if (m_fAccelerate > 0 && !m_bFlying && m_fCurrSpeed > 0
				&& m_fCurrSpeed < m_Params.GetMaxSpeed() / 20)
			AccelerateSmokeFX();

		// Throttle while still rolling backward, or brake while rolling forward, both produce
		// brake smoke.
		if (m_fAccelerate > 0 && !m_bFlying && m_fCurrSpeed < 0)
			BrakeSmokeFX();
		if (m_fBrake > 0 && !m_bFlying && m_fCurrSpeed > 0)
			BrakeSmokeFX();

		UpdateSounds();

		// Pitch only reacts to speed changes on the ground; in the air it keeps its last value
		// until DecreaseVehicleVAngle levels it.
		if (!m_bFlying && !m_bIsFlyingOnFrame)// w powietzu nie zmienia kata-
												// utrzymuje ostatni
			ChangeVAngle();

		if (!m_bFlying) {
			// Left input passes false, which raises the lean angle, and right input lowers it;
			// with no input or in flight, the lean decays.
			if (m_fTurnLeft > 0)
				TurnRightHAngle(false);
			else if (m_fTurnRight > 0)
				TurnRightHAngle(true);
			else
				DecreaseVehicleHAngle();
		} else
			DecreaseVehicleHAngle();

		// Once fully flying, FallDown probes for ground and counts down the landing, while pitch
		// levels out.
		if (m_bFlying) {
			FallDown();
			DecreaseVehicleVAngle();
		} else {
			if (!m_bIsFlyingOnFrame) {

				// On the ground: flight time resets, and the normal is re-estimated only after
				// moving more than 1 unit, to avoid jitter at rest.
				m_fFlyingTime = 0;
				Vector vProduct = null;
				if (m_vMoveDir.Len() > 1)// przy minimalnym ruchu zostaje
											// poprzednia normalna
					vProduct = CalculateNewNormal();
				else
					vProduct = new Vector(m_vVehicleNormal);
				// A zero normal still writes the pose, then skips the blend.
				if (vProduct.Len2() == 0) {
					SetVehiclePosAndOrientation();
					return;
				}
				vProduct.Mul(m_Params._GROUND_ALIGN_INERTIA * m_fFrameTime);
				m_vVehicleNormal.Mul(m_Params._NORMAL_INTERPOLATION_COEFF);
				vProduct.Add(m_vVehicleNormal);
				vProduct.Normalize();
				m_vVehicleNormal.Set(vProduct);

			} else// W POWIETRZU- konkretnie przezlatuje juz np polowe
					// gorki, za chwile zacznie spadac
			{
				// Airborne for this frame only: tilt toward up and count the time; after
				// _REAL_FLY_TIME it becomes real flight, handled by FallDown.
				AlignToUp();

				m_fFlyingTime += m_fFrameTime;

				if (m_fFlyingTime > m_Params._REAL_FLY_TIME)
					m_bFlying = true;
			}
		}

		SetVehiclePosAndOrientation();
	}

	/**
	 * Damage needs a fall speed at or below -3000 and a drop larger than _FALL_DAMAGE_HEIGHT_MIN;
	 * for example, a 600 drop with a 200 minimum and _FALL_DAMAGE 50 gives 400 * 2500 / 10000 =
	 * 100.
	 */
	void TakeDamageFromFall() {
		if (m_bPhysicsCalcOnly)
			return;
		if (m_fCurrGravity <= -3000
				&& m_fLastYPos - m_vVehiclePosition.fY > m_Params._FALL_DAMAGE_HEIGHT_MIN) {

			float fDamage = m_fLastYPos - m_vVehiclePosition.fY
					- m_Params._FALL_DAMAGE_HEIGHT_MIN;
			fDamage *= m_Params._FALL_DAMAGE * m_Params._FALL_DAMAGE / (100 * 100);

			// The reference height resets even when the damage condition on the driver is false.
			if (m_Vehicle.m_bLocalPlayerDriver && m_Vehicle.Role == 4)
				m_Vehicle.TakeDamage(fDamage, EnumDamageType._BULLET);
			m_fLastYPos = m_vVehiclePosition.fY;
		}

	}

	Vector vMoveDir = new Vector();
	Vector vTemp1 = new Vector();
	Vector vTemp2 = new Vector();
	float fSumTime = 0;
	Vector m_vLastSpeed = new Vector();
	Vector vTempOldVehiclePos = new Vector();
	Vector vTempNewVehiclePos = new Vector();

	/**
	 * Builds the frame's displacement, traces it forward at suspension height, then traces down
	 * with gravity, handles water, slides along obstacles with the ellipsoid test, checks terrain
	 * type and updates the path map.
	 */
	void MoveVehicle() {
		float fWaterLevel = m_Vehicle.GetModule().GetWaterLevel();
		// Base move = forward * speed * dt + slide * dt (+ turning slide * dt) + collision push *
		// dt; for example, speed 500 and dt 0.02 give 10 units forward.
		m_vMoveDir.Set(m_vVehicleForward);
		m_vMoveDir.Mul(m_fFrameTime * m_fCurrSpeed);
		Vector vTemp = new Vector(m_vSlideVector);
		vTemp.Mul(m_fFrameTime);

		m_vMoveDir.Add(vTemp);
		if (!m_Params.m_bUseModifiedPhysics) {
			vTemp.Set(m_vTurningSlide);
			vTemp.Mul(m_fFrameTime);
			m_vMoveDir.Add(vTemp);
		}

		vTemp.Set(m_vCollisionVector);
		vTemp.Mul(m_fFrameTime);
		m_vMoveDir.Add(vTemp);

		// Modified physics reuses the measured velocity until the summed time reaches the physics
		// grain, then blends the previous velocity into the freshly built move.
		if (m_Params.m_bUseModifiedPhysics) {
			fSumTime += m_fFrameTime;
			if (fSumTime < m_Vehicle.GetPhysicsGrain()) {
				// zostaw predkosc bez modyfikacji
				m_vMoveDir.Set(GetCalculatedSpeedVector());
				m_vMoveDir.Mul(m_fFrameTime);

			} else {
				fSumTime = 0;
				// modyfikuj kierunek jazdy
				m_vLastSpeed.Set(GetCalculatedSpeedVector());
				// The previous velocity is clamped to max speed before blending.
				if (m_vLastSpeed.Len() > GetMaxSpeed()) {
					m_vLastSpeed.Normalize();
					m_vLastSpeed.Mul(GetMaxSpeed());
				}
				float fParam = m_Vehicle._SLIDE_NORMAL_WEIGHT;
				float fLastSpeed = m_vLastSpeed.Len();

				// Blend weight by speed: under 50 the new direction is used as is, under 500 the
				// low weight applies, and above that the normal weight.
				if (fLastSpeed < 50)
					fParam = 0;
				else if (fLastSpeed < 500)
					fParam = m_Vehicle._SLIDE_LOW_WEIGHT;

				// Horizontal blend: move * (1 - w) + lastSpeed * dt * w, with the vertical part of
				// the move kept; for example, w 0.3 keeps 70% of the new heading. It is skipped
				// while sliding or flying.
				if (fLastSpeed > 0 && m_vSlideVector.Len2() == 0 && !m_bFlying) {
					// mieszanie poprzedniej predkosci z nowym kierunkiem
					m_vLastSpeed.Mul(m_fFrameTime);

					m_vLastSpeed.Mul(fParam);
					m_vLastSpeed.fY = 0;
					float fMoveDirY = m_vMoveDir.fY;
					m_vMoveDir.Mul(1 - fParam);
					m_vMoveDir.fY = fMoveDirY;
					m_vMoveDir.Add(m_vLastSpeed);
				}

			}
		}

		// teraz chcemy w gore
		Vector vStart = new Vector(m_vVehicleNormal);
		// Above speed 3 the trace starts lifted along the body normal, otherwise straight up, so a
		// nearly stopped car tests vertically.
		if (Math.abs(m_fCurrSpeed) > 3)
			vStart.Set(m_vVehicleNormal);
		else
			vStart.Set(Vector.Up);
		vStart.Mul(m_Params._SUSPENSION_HEIGHT);

		vStart.Add(m_vVehiclePosition);

		Vector vEnd = new Vector(vStart);

		vEnd.Add(m_vMoveDir);

		// Provisional value; it is recomputed after the final displacement is known.
		m_fMoveSpeed = m_vMoveDir.Len() / m_fFrameTime;
		if (m_bFlyOverWater && vEnd.fY < fWaterLevel) {
			vEnd.fY = fWaterLevel;
			m_vMoveDir.fY = 0;
		}
		// First trace: the move itself, starting at suspension height.
		TestTrack(vStart, vEnd);
		vEnd.Set(m_collInfo.vEnd);
		if (m_collInfo.coll != null) {
			// _MAX_SLOPE_ANGLE is compared with a dot product, so it acts as a cosine limit:
			// steeper surfaces add a bounce, and walkable ones lift the end by _CORRECTION.
			if (Vector.Up.Dot(m_collInfo.coll.vNormal) < m_Params._MAX_SLOPE_ANGLE)
				SetBounceVector(m_collInfo.coll.vNormal);
			else
				vEnd.fY += _CORRECTION;
			vEnd.fY += _HEIGHT_OVER_GROUND;
			// Any contact checks fall damage, zeroes the fall speed and, outside predictions,
			// records the contact height.
			TakeDamageFromFall();
			m_fCurrGravity = 0;
			if (!m_bPhysicsCalcOnly)
				m_fLastYPos = m_vVehiclePosition.fY;
		} else {
			// opuszczamy pojazd
			Vector vCurrGravity = new Vector();
			if (Math.abs(m_fCurrSpeed) > 3)
				vCurrGravity.Set(m_vVehicleNormal);
			else
				vCurrGravity.Set(Vector.Up);
			// No contact: fall speed grows by _GRAVITY_ACCEL every airborne frame and is only
			// reset by a later contact.
			m_fCurrGravity += (m_Params._GRAVITY_ACCEL * m_fFrameTime);

			vCurrGravity.Mul(m_fFrameTime * m_fCurrGravity);
			vStart.Set(vEnd);
			Vector vVehicleDown = new Vector();
			if (Math.abs(m_fCurrSpeed) > 3)
				vVehicleDown.Set(m_vVehicleNormal);
			else
				vVehicleDown.Set(Vector.Up);
			vVehicleDown.Negate();
			// Second trace reaches down by suspension + _HEIGHT_OVER_GROUND plus this frame's fall
			// displacement.
			vVehicleDown.Mul(m_Params._SUSPENSION_HEIGHT + _HEIGHT_OVER_GROUND);
			vEnd.Add(vVehicleDown);
			vEnd.Add(vCurrGravity);
			boolean bIsOverWater = false;
			// Over water with m_bFlyOverWater, the end is held at the water level and the fall
			// speed is cleared, so the car does not count as airborne.
			if (m_bFlyOverWater && vEnd.fY < fWaterLevel) {
				vEnd.fY = fWaterLevel;
				m_vMoveDir.fY = 0;
				bIsOverWater = true;
			}
			TestTrack(vStart, vEnd);
			vEnd.Set(m_collInfo.vEnd);

			if (m_collInfo.coll != null) {
				if (Vector.Up.Dot(m_collInfo.coll.vNormal) < m_Params._MAX_SLOPE_ANGLE)
					SetBounceVector(m_collInfo.coll.vNormal);

				vEnd.fY += (_CORRECTION + _HEIGHT_OVER_GROUND);
				TakeDamageFromFall();
				m_fCurrGravity = 0;
				if (!m_bPhysicsCalcOnly)
					m_fLastYPos = m_vVehiclePosition.fY;
			} else {
				if (bIsOverWater)
					m_fCurrGravity = 0;
				else
					m_bIsFlyingOnFrame = true;
				vEnd.fY += _HEIGHT_OVER_GROUND;

			}

		}

		// The move becomes the actual displacement from the current position to the resolved end
		// point.
		m_vMoveDir.Set(vEnd); // nowy wznoszacy sie - ale ze zatrzymaniem na
								// kolizji
		m_vMoveDir.Sub(m_vVehiclePosition);

		// jestesmy w wodzie, ale krawedzie autka przynajmniej sa nad lustrem
		if (vEnd.fY + m_Params._WATER_LEVEL_MARGIN < fWaterLevel
				&& !m_bFlyOverWater) {
			m_vMoveDir.Mul(0.4f);
			TakeWaterDamage(m_fFrameTime);
		}

		float fMoveLen = m_vMoveDir.Len();
		m_fMoveSpeed = fMoveLen / m_fFrameTime;

		// sprawdzanie kolizji
		m_bCheckCollision = true;
		if (m_vMoveDir.Len2() > 0) {
			vMoveDir.Set(m_vMoveDir);

			// The vehicle is lifted by _ELLIPSOID_TEST_RISE for the ellipsoid test and then put
			// back; the code after it treats m_vMoveDir as the move left after obstacles.
			m_Vehicle.GetPosition(vTempOldVehiclePos);
			vTempNewVehiclePos.Set(vTempOldVehiclePos);
			vTempNewVehiclePos.fY += m_Params._ELLIPSOID_TEST_RISE;
			m_Vehicle.SetPositionWorld(vTempNewVehiclePos);

			boolean bCouldMoveAfterColl = !m_bModifySpeedByCollision || m_Vehicle.MoveByEllipsoid(m_vMoveDir);

			m_Vehicle.SetPositionWorld(vTempOldVehiclePos);

			Vector vPos = new Vector(m_vVehiclePosition);
			vPos.Add(m_vMoveDir);
			// A zero terrain type near the target cancels the horizontal move and keeps the
			// vertical part.
			if (!CanMoveToPosition(vPos)) {
				m_vMoveDir.fX = 0;
				m_vMoveDir.fZ = 0;
			}

			// Repeats the ellipsoid move from the saved displacement after a bullet hit requested
			// it.
			if (m_bRecalculateMove) {

				m_vMoveDir.Set(vMoveDir);
				m_Vehicle.GetPosition(vTempOldVehiclePos);
				vTempNewVehiclePos.Set(vTempOldVehiclePos);
				vTempNewVehiclePos.fY += m_Params._ELLIPSOID_TEST_RISE;
				m_Vehicle.SetPositionWorld(vTempNewVehiclePos);

				bCouldMoveAfterColl = m_Vehicle.MoveByEllipsoid(m_vMoveDir);

				m_Vehicle.SetPositionWorld(vTempOldVehiclePos);
				m_bRecalculateMove = false;
				vPos = new Vector(m_vVehiclePosition);
				vPos.Add(m_vMoveDir);
				if (!CanMoveToPosition(vPos)) {
					m_vMoveDir.fX = 0;
					m_vMoveDir.fZ = 0;
				}

			}
			// Network pawn hits do not block: the unobstructed move is applied.
			if (m_bNetPawnCollision) {
				m_vMoveDir.Set(vMoveDir);
				bCouldMoveAfterColl = true;
				m_bNetPawnCollision = false;
			}

			m_vVehiclePosition.Add(m_vMoveDir);

			// Real acceleration is the change in measured speed per second; for example, 200 to
			// 260 over 0.02 gives 3000.
			float fOldRealSpeed = m_fRealSpeed;
			m_fRealSpeed = m_vMoveDir.Len() / m_fFrameTime;
			m_fRealAccel = (m_fRealSpeed - fOldRealSpeed) / m_fFrameTime;

			if (m_bCheckCollision) {

				// Having speed but no resulting move means blocked in every direction, which is
				// treated as a collision.
				if (Math.abs(m_fCurrSpeed) > 0 && m_vMoveDir.Len2() == 0) // zderzenie
																			// we
																			// wszystkich
																			// kierunkach
				{

					HandleDetectedCollision(vMoveDir, bCouldMoveAfterColl);

				} else // zderzenie tylko w najbardziej oczywistych przypadkach
				{
					// Partly blocked moves count only when speed is above 300 and the horizontal
					// direction turned by more than about 45 degrees (dot below 0.7).
					if (m_vMoveDir.Len2() > 0) {
						vTemp1.Set(vMoveDir);
						vTemp1.fY = 0;
						vTemp1.Normalize();
						vTemp2.Set(m_vMoveDir);
						vTemp2.fY = 0;
						vTemp2.Normalize();
						if (Math.abs(m_fCurrSpeed) > 300
								&& vTemp1.Dot(vTemp2) < 0.7f) // duza zmiana
																// kierunku przy
																// wiekszej
																// predkosci
						{
							HandleDetectedCollision(vMoveDir,
									bCouldMoveAfterColl);
						}
					}
				}
			}

		} else {
			m_fRealSpeed = 0;
			m_fRealAccel = 0;
		}
		// Path-map stamping: a moving vehicle updates only while an update is active, and a
		// stopped one starts an update if none is running.
		if (m_Vehicle.m_iStampSize > 0) {
			if (m_bPhysicsCalcOnly)
				return;

			if (m_vMoveDir.Len2() != 0 && m_fCurrSpeed != 0) {
				if (m_Vehicle.IsUpdatingPathMap())
					m_Vehicle.UpdatePathMap(false, m_Vehicle.m_iStampSize, true);

			} else if (!m_Vehicle.IsUpdatingPathMap())
				m_Vehicle.UpdatePathMap(true, m_Vehicle.m_iStampSize, true);

		}

	}

	float _TERRAIN_TEST_LEN = 100;

	/**
	 * All four probes, _TERRAIN_TEST_LEN away along ±X and ±Z, must have a non-zero terrain type;
	 * a single zero blocks the position.
	 */
	boolean CanMoveToPosition(Vector vPos) {
		if (m_Vehicle.GetTerrainType(vPos.fX + _TERRAIN_TEST_LEN, vPos.fZ) != 0
				&& m_Vehicle.GetTerrainType(vPos.fX - _TERRAIN_TEST_LEN,
						vPos.fZ) != 0
				&& m_Vehicle.GetTerrainType(vPos.fX, vPos.fZ
						+ _TERRAIN_TEST_LEN) != 0
				&& m_Vehicle.GetTerrainType(vPos.fX, vPos.fZ
						- _TERRAIN_TEST_LEN) != 0)
			return true;
		return false;
	}

	/**
	 * A start point at or below the terrain is lifted 20 units above it; this changes the caller's
	 * vector.
	 */
	void TestTrack(Vector vStart, Vector vEnd) {
		float fTerrainHeight = m_Vehicle.TerrainHeight(vStart.fX, vStart.fZ);

		if (vStart.fY <= fTerrainHeight) {
			// pojazd wpadł pod ziemie!
			GameObject.LogLine("Autko juz jest pod ziemia!!!! Wyciagamy!!! ");
			vStart.fY = fTerrainHeight + 20f;
		}
		TestTrackNoCheckTerrainHeight(vStart, vEnd);
	}

	/**
	 * Purely vertical segments use the terrain height directly; others use the terrain trace. In
	 * the traced cases m_collInfo.vEnd stays the requested end, and only the vertical case snaps
	 * it to the ground height.
	 */
	void TestTrackNoCheckTerrainHeight(Vector vStart, Vector vEnd) {
		if (vStart.fX == vEnd.fX && vStart.fZ == vEnd.fZ) {
			// my tylko test wysokosci...
			Vector vNormal = new Vector();
			float fTerrainHeight = m_Vehicle.TerrainHeightNormal(vStart.fX,
					vStart.fZ, vNormal);

			// For example, start Y 120, end Y 80 and terrain 100 give a hit with distance 20 and
			// end Y 100.
			if (vStart.fY >= fTerrainHeight && vEnd.fY <= fTerrainHeight) {
				m_collInfo.coll = new Collision();

				m_collInfo.coll.vNormal = vNormal;
				m_collInfo.coll.fDistance = vStart.fY - fTerrainHeight;
				m_collInfo.coll.Obstacle = null;
				m_collInfo.coll.ObstacleElement = -1;
				m_collInfo.coll.nMaterial = 0;
				m_collInfo.coll.nMaterialFlags = 0;
				m_collInfo.vEnd = new Vector(vEnd);
				m_collInfo.vEnd.fY = fTerrainHeight;
			} else {
				m_collInfo.coll = null;
				m_collInfo.vEnd = new Vector(vEnd);
			}
		} else {
			m_collInfo.coll = m_Vehicle.TraceTerrain(vStart, vEnd);

			m_collInfo.vEnd = new Vector(vEnd);
		}

		// An object hit, excluding this vehicle, replaces any terrain result.
		Collision colObj = m_Vehicle.TraceObjectsExclude(vStart, vEnd, m_Vehicle);
		if (colObj != null) {
			m_collInfo.coll = colObj;
			m_collInfo.vEnd.Set(vEnd);
		}

	}

	/**
	 * Yaw axis = forward × right, with right negated when reversing, so steering mirrors when
	 * going backwards; the angle is steering * dt * speed factor * _COEFF_TURN.
	 */
	void TurnVehicle() {
		if (!m_Vehicle.m_bIsPatrolling && !m_bMoveBack) {
			float fSpeedCoef = GetSpeedToTurnCoeff(m_fCurrSpeed);
			Vector vUp = new Vector(m_vVehicleRight);

			if (m_fCurrSpeed < 0)
				vUp.Negate();

			vUp = m_vVehicleForward.Cross(vUp);

			m_vVehicleForward = m_Vehicle.RotateVector(m_vVehicleForward,
					-m_fCurrDirAngle * m_fFrameTime * fSpeedCoef
							* m_Params._COEFF_TURN, vUp);

			m_fAngleSpeed = -m_fCurrDirAngle * fSpeedCoef
					* m_Params._COEFF_TURN;
			if (m_fCurrSpeed < 0)
				m_fAngleSpeed *= -1;

		} else {
			// Patrolling or moving back turns by the raw steering angle, without the speed factor.
			Vector vUp = new Vector(m_vVehicleRight);
			if (m_fCurrSpeed < 0)
				vUp.Negate();
			vUp = m_vVehicleForward.Cross(vUp);
			m_vVehicleForward = m_Vehicle.RotateVector(m_vVehicleForward,
					-m_fCurrDirAngle * m_fFrameTime, vUp);

			m_fAngleSpeed = -m_fCurrDirAngle;
			if (m_fCurrSpeed < 0)
				m_fAngleSpeed *= -1;

		}
	}

	/**
	 * With x = clamp(|speed| / max, 0, 1) * 1.5, the result is 2x - x²: half speed gives x 0.75
	 * and 0.9375, two thirds gives the peak 1, and full speed gives 0.75.
	 */
	float GetSpeedToTurnCoeff(float fSpeed) {
		float fSpeedCoef = fSpeed;

		if (fSpeedCoef >= 0)
			fSpeedCoef /= m_Params.GetMaxSpeed();
		else
			fSpeedCoef /= -m_Params.GetMaxSpeed();

		if (fSpeedCoef < 0)
			fSpeedCoef = 0;
		if (fSpeedCoef > 1)
			fSpeedCoef = 1;

		fSpeedCoef *= 1.5f;// (uwypuklone -x^2 + 2x) miedzy 0 do1f
		float fTemp = -fSpeedCoef;
		fSpeedCoef -= 2;

		fSpeedCoef *= fTemp;

		return fSpeedCoef;
	}

	/**
	 * Sideways drift along the horizontal right vector, scaled by dt * _SLIDE_COEF * (angle / max
	 * angle) * |speed| / max speed; it is not clamped here.
	 */
	void AddSlideFromTurning() {
		Vector vTemp = new Vector(m_vVehicleRight);
		vTemp.fY = 0;
		vTemp.Normalize();

		float fSpeedCoef = m_fCurrSpeed;

		if (m_fCurrSpeed >= 0)
			fSpeedCoef /= m_Params.GetMaxSpeed();
		else
			fSpeedCoef /= -m_Params.GetMaxSpeed();

		vTemp.Mul(m_fFrameTime
				* m_Params._SLIDE_COEF
				* m_fCurrDirAngle
				/ m_Params._MAX_TURN_ANGLE
				* fSpeedCoef);

		m_vTurningSlide.Add(vTemp);
	}

	/**
	 * Prediction runs skip spring traces and wheel posing entirely.
	 */
	void UpdateSpringsAndWheels() {
		if (m_bPhysicsCalcOnly)
			return;
		CalculateSprings();
		AlignSprings();
		UpdateVehicleWheels();
	}

	/**
	 * Snaps springs to their targets with no time smoothing and only repositions the wheels;
	 * SGUpdate uses this after loading.
	 */
	void AlignSpringsAndWheelsToTerrain() {
		CalculateSprings();
		for (int i = 0; i < m_nWheelCnt; i++) {
			m_Springs[i] = m_SpringsNew[i];
			if (m_Springs[i] < m_Params._SPRING_MIN)
				m_Springs[i] = m_Params._SPRING_MIN;
			if (m_Springs[i] > m_Params._SPRING_MAX)
				m_Springs[i] = m_Params._SPRING_MAX;
		}
		ShiftUpDownWheels();
	}

	/**
	 * Lean changes by (|speed| / max) * dt * _HORIZ_DEV_ACCEL up to ±_MAX_HORIZ_DEV; at standstill
	 * it decays instead.
	 */
	void TurnRightHAngle(boolean bRight) {
		if (m_fCurrSpeed == 0) {
			DecreaseVehicleHAngle();
			return;
		}
		if (bRight) {
			m_fCurrVehicleHAngle -= (Math.abs(m_fCurrSpeed) / m_Params
					.GetMaxSpeed()) * m_fFrameTime * m_Params._HORIZ_DEV_ACCEL;
			if (m_fCurrVehicleHAngle < -m_Params._MAX_HORIZ_DEV)
				m_fCurrVehicleHAngle = -m_Params._MAX_HORIZ_DEV;
		} else {
			m_fCurrVehicleHAngle += (Math.abs(m_fCurrSpeed) / m_Params
					.GetMaxSpeed()) * m_fFrameTime * m_Params._HORIZ_DEV_ACCEL;
			if (m_fCurrVehicleHAngle > m_Params._MAX_HORIZ_DEV)
				m_fCurrVehicleHAngle = m_Params._MAX_HORIZ_DEV;
		}
	}

	/**
	 * Last speed is stored before the zero-step exit, so a frozen frame still updates it. Speeding
	 * up pitches negative and slowing down pitches positive, both with limits scaled by (1 - speed
	 * / max); for example, half of max speed halves the limit.
	 */
	void ChangeVAngle() {
		float fSpeedDiff = m_fCurrSpeed - m_fLastSpeedForVAngle;
		m_fLastSpeedForVAngle = m_fCurrSpeed;
		if (m_fFrameTime == 0)
			return;

		float fCoeff = m_fCurrSpeed / GetMaxSpeed();
		if (fSpeedDiff >= 0.1f) {// przyspieszamy
			m_fCurrVehicleVAngle -= m_fFrameTime * m_Params._VERT_DEV_ACCEL
					* (1 - fCoeff);
			float fMaxVAngle = -m_Params._MAX_VERT_DEV * (1 - fCoeff);
			if (m_fCurrVehicleVAngle < fMaxVAngle)
				m_fCurrVehicleVAngle = fMaxVAngle;
		} else if (fSpeedDiff <= -0.1f) {// zwalniamy
			m_fCurrVehicleVAngle += m_fFrameTime * m_Params._VERT_DEV_ACCEL
					* (1 - fCoeff);
			float fMaxVAngle = m_Params._MAX_VERT_DEV * (1 - fCoeff);
			if (m_fCurrVehicleVAngle > fMaxVAngle)
				m_fCurrVehicleVAngle = fMaxVAngle;
		} else
			// jedziemy na mniej wiecej stalej predkosci
			DecreaseVehicleVAngle();

	}

	/**
	 * Returns pitch toward 0 at _VERT_DEV_ACCEL per second without crossing it.
	 */
	void DecreaseVehicleVAngle() {
		if (m_fCurrVehicleVAngle >= 0) {
			m_fCurrVehicleVAngle -= m_fFrameTime * m_Params._VERT_DEV_ACCEL;
			if (m_fCurrVehicleVAngle < 0)
				m_fCurrVehicleVAngle = 0;
		} else {
			m_fCurrVehicleVAngle += m_fFrameTime * m_Params._VERT_DEV_ACCEL;
			if (m_fCurrVehicleVAngle > 0)
				m_fCurrVehicleVAngle = 0;
		}
	}

	/**
	 * Returns lean toward 0 at _HORIZ_DEV_ACCEL per second without crossing it.
	 */
	void DecreaseVehicleHAngle() {
		if (m_fCurrVehicleHAngle >= 0) {
			m_fCurrVehicleHAngle -= m_fFrameTime * m_Params._HORIZ_DEV_ACCEL;
			if (m_fCurrVehicleHAngle < 0)
				m_fCurrVehicleHAngle = 0;
		} else {
			m_fCurrVehicleHAngle += m_fFrameTime * m_Params._HORIZ_DEV_ACCEL;
			if (m_fCurrVehicleHAngle > 0)
				m_fCurrVehicleHAngle = 0;
		}
	}

	// zwalnianie przy zderzeniach
	void SlowDown() {
		// ma zwalniac tylko przy zderzeniach
		float fValue = (m_Params._SLIDE_SPEED_COEF * m_vSlideVector.Len())
				/ m_Params._MAX_BOUNCE_RANGE;
		// Loss per frame = speed * dt * _SLIDE_SPEED_COEF * |slide| / _MAX_BOUNCE_RANGE; for
		// example, a full slide, coef 2, speed 1000 and dt 0.05 remove 100. Speed moves toward 0
		// and never changes sign.
		if (m_fCurrSpeed >= 0) {
			m_fCurrSpeed -= (m_fCurrSpeed * m_fFrameTime) * fValue;
			if (m_fCurrSpeed < 0)
				m_fCurrSpeed = 0;
		} else {
			m_fCurrSpeed -= (m_fCurrSpeed * m_fFrameTime) * fValue;
			if (m_fCurrSpeed > 0)
				m_fCurrSpeed = 0;
		}
	}

	/**
	 * Adds up * _UP_FLY_ALIGN_INERTIA * dt and renormalises, so the normal approaches up
	 * gradually.
	 */
	void AlignToUp() {
		Vector vProduct = new Vector(Vector.Up);
		vProduct.Mul(m_Params._UP_FLY_ALIGN_INERTIA * m_fFrameTime);
		vProduct.Add(m_vVehicleNormal);
		vProduct.Normalize();
		m_vVehicleNormal.Set(vProduct);
	}



	// latajacy i spadajacy
	void FallDown() {
		// The probe runs from suspension height along the normal to (1.2 + _HEIGHT_OVER_GROUND)
		// suspension heights below the body; with suspension 50 that is 60 below.
		Vector vStart = new Vector(m_vVehicleNormal);
		vStart.Mul(m_Params._SUSPENSION_HEIGHT);
		vStart.Add(m_vVehiclePosition);
		Vector vEnd = new Vector(m_vVehiclePosition);
		vEnd.Sub(vStart);
		vEnd.Mul((2.0f + _FALL_DOWN_TEST_COEF) + _HEIGHT_OVER_GROUND);
		vEnd.Add(vStart);

		// Landing counts down from _MAX_LANDING_TIME once started, even if later probes miss the
		// ground; at 0 the flight flags clear and the method returns.
		if (m_bLanding) {
			m_fLandingTime -= m_fFrameTime;
			if (m_fLandingTime <= 0) {
				m_fLandingTime = 0;
				m_fFlyingTime = 0;
				m_bFlying = false;
				m_bLanding = false;
				return;
			}
		}

		TestTrack(vStart, vEnd);
		vEnd.Set(m_collInfo.vEnd);

		if (m_collInfo.coll != null) {// dotyka ziemii- się wyrównuje do
										// niej(dotykamy nawet przy lataniu,
										// schodzac po gorce)
			vEnd.fY += _HEIGHT_OVER_GROUND;
			if (!m_bLanding) {
				m_bLanding = true;
				m_fLandingTime = m_Params._MAX_LANDING_TIME;
			}
			// wyrównuje sie do podloza
			Vector vProduct = CalculateNewNormal();
			if (vProduct.Len2() == 0) {
				AlignToUp();
				return;

			}
			// In flight the ground normal blends in with _GROUND_FLY_ALIGN_INERTIA and the old
			// normal is not damped.
			vProduct.Mul(m_Params._GROUND_FLY_ALIGN_INERTIA * m_fFrameTime);
			vProduct.Add(m_vVehicleNormal);
			vProduct.Normalize();
			m_vVehicleNormal.Set(vProduct);
		} else // juz bez ziemii
		{
			AlignToUp();
			vEnd.fY += _HEIGHT_OVER_GROUND;
		}
	}


	void SetVehiclePosAndOrientation() {

		// Re-orthonormalises the frame: right = normal × forward, then forward = right × normal.
		m_vVehicleNormal.Normalize();

		m_vVehicleRight = m_vVehicleNormal.Cross(m_vVehicleForward);
		m_vVehicleRight.Normalize();

		m_vVehicleForward = m_vVehicleRight.Cross(m_vVehicleNormal);
		m_vVehicleForward.Normalize();

		m_vVehicleTForward.Set(m_vVehicleForward);
		m_vVehicleTNormal.Set(m_vVehicleNormal);

		// maxymalne jego obroty - tylko do prezentacji - nie zmienia fizycznych
		// valueczy
		m_vVehicleTForward = m_Vehicle.RotateVector(m_vVehicleTForward,
				m_fCurrVehicleVAngle, m_vVehicleRight);
		m_vVehicleTNormal = m_Vehicle.RotateVector(m_vVehicleTNormal,
				m_fCurrVehicleVAngle, m_vVehicleRight);

		if (m_bMotorLikeAlign)// bez wchylen ustawienie , ale np do jazdy na
								// motorze
			m_vVehicleTNormal = m_Vehicle.RotateVector(m_vVehicleTNormal,
					-m_fCurrVehicleHAngle, m_vVehicleTForward);
		else
			// tradycyjne ustawienie
			m_vVehicleTNormal = m_Vehicle.RotateVector(m_vVehicleTNormal,
					m_fCurrVehicleHAngle, m_vVehicleTForward);

		// Springs are computed after the pose is set, since they trace along the new tilted
		// normal.
		m_Vehicle.FromUpForwardPos(m_vVehicleTNormal, m_vVehicleTForward,
				m_vVehiclePosition);
		UpdateSpringsAndWheels();
	}

	void DecreaseSlide() {
		// Shrinks the slide length by _SLIDE_TIME_COEF per second, clamped at 0, keeping its
		// direction.
		float fNewValue = m_vSlideVector.Len() - m_Params._SLIDE_TIME_COEF
				* m_fFrameTime;
		if (fNewValue < 0)
			fNewValue = 0;

		m_vSlideVector.Normalize();
		m_vSlideVector.Mul(fNewValue);
	}

	void DecreaseTurning() {
		// Steering springs back toward 0 at _DECREASE_TURNING_SPEED; a sign change in the product
		// means it overshot, so it stops at 0.
		if (m_fTurnRight == 0 && m_fTurnLeft == 0 && m_fCurrDirAngle != 0) {
			float fNewValue;
			if (m_fCurrDirAngle < 0)
				fNewValue = m_fCurrDirAngle
						+ (m_Params._DECREASE_TURNING_SPEED * m_fFrameTime);
			else
				fNewValue = m_fCurrDirAngle
						- (m_Params._DECREASE_TURNING_SPEED * m_fFrameTime);

			if (fNewValue * m_fCurrDirAngle < 0)
				fNewValue = 0;
			m_fCurrDirAngle = fNewValue;
		}
	}

	// nowy normalny za wszystkimi kolami
	Vector CalculateNewNormal() {
		// Each base point, raised by suspension height along the normal, is traced 2× suspension
		// down; hit normals are summed (misses add zero) and normalised. If the sum is zero, one
		// vertical probe at the body is used, and failing that, up.
		Vector vSuspensionDir = new Vector(m_vVehicleNormal);
		vSuspensionDir.Mul(m_Params._SUSPENSION_HEIGHT);
		for (int i = 0; i < m_nWheelBaseCnt; i++) {
			if (m_WheelsBase[i] != -1)
				vWheelTmp[i].Set((m_Vehicle.GetElementPos(m_WheelsBase[i])));
			else
				vWheelTmp[i].Set((m_Vehicle.GetPosition()));
			vWheelTmp[i].Add(vSuspensionDir);
		}
		Vector vEnd = null;
		vSuspensionDir.Negate();
		vSuspensionDir.Mul(2);
		for (int i = 0; i < m_nWheelBaseCnt; i++) {
			vEnd = new Vector(vSuspensionDir);
			vEnd.Add(vWheelTmp[i]);

			TestTrack(vWheelTmp[i], vEnd);

			if (m_collInfo.coll != null)
				vWheelTmp[i].Set(m_collInfo.coll.vNormal);
			else
				vWheelTmp[i].Set(Vector.Zero);
		}

		Vector vProduct = null;
		if (m_nWheelBaseCnt > 0) {
			vProduct = new Vector(vWheelTmp[m_nWheelBaseCnt - 1]);
			for (int i = 0; i < m_nWheelBaseCnt - 1; i++)
				vProduct.Add(vWheelTmp[i]);
			vProduct.Normalize();
		} else
			vProduct = new Vector();
		if (vProduct.Len2() == 0) {
			Vector vTemp = new Vector(m_vVehiclePosition);
			vTemp.fY += m_Params._SUSPENSION_HEIGHT;

			vEnd = new Vector(vTemp);
			vEnd.fY -= 2 * m_Params._SUSPENSION_HEIGHT;
			TestTrack(vTemp, vEnd);
			if (m_collInfo.coll != null)
				vProduct.Set(m_collInfo.coll.vNormal);
			else
				vProduct.Set(Vector.Up);
		}
		return vProduct;
	}

	Vector GetWheelBasePos(int nWheel) {
		// An empty base slot uses the vehicle position, so its trace runs from the body centre.
		return m_WheelsBase[nWheel] != -1 ? m_Vehicle
				.GetElementPos(m_WheelsBase[nWheel]) : m_Vehicle.GetPosition();
	}

	Vector GetWheelBaseLocalPos(int nWheel) {
		return m_WheelsBase[nWheel] != -1 ? m_Vehicle
				.GetElementLocalPos(m_WheelsBase[nWheel]) : Vector.Zero;
	}

	Vector GetWheelFXPos(int nWheel) {
		Vector vPos = m_Wheels[nWheel] != -1 ? m_Vehicle
				.GetElementPos(m_Wheels[nWheel]) : m_Vehicle.GetPosition();
		// Smoke height is shifted by fWheelSmokeShiftY and the negated half wheel size.
		vPos.fY += (fWheelSmokeShiftY -_HALF_WHEEL_SIZE);
		return vPos;
	}

	protected void CalculateSprings() {
		// Traces from 2× suspension above each base point to 2× suspension below it; spring = 2 *
		// suspension + half wheel - trace length. For example, 2 * 40 + 10 - 70 = 20. A miss uses
		// _SPRING_NORMAL.
		Vector vSuspensionDir = new Vector(m_vVehicleTNormal);
		vSuspensionDir.Mul(2 * m_Params._SUSPENSION_HEIGHT);

		for (int i = 0; i < m_nWheelCnt; i++) {
			vWheelTmp[i].Set(GetWheelBasePos(i));
			vWheelTmp[i].Add(vSuspensionDir);
		}

		Vector vEnd = null;
		vSuspensionDir.Negate();
		vSuspensionDir.Mul(2);
		for (int i = 0; i < m_nWheelCnt; i++) {
			vEnd = new Vector(vSuspensionDir);
			vEnd.Add(vWheelTmp[i]);

			TestTrack(vWheelTmp[i], vEnd);
			vEnd.Set(m_collInfo.vEnd);
			if (m_collInfo.coll != null) {
				vEnd.Sub(vWheelTmp[i]);

				m_SpringsNew[i] = 2 * m_Params._SUSPENSION_HEIGHT
						+ _HALF_WHEEL_SIZE - vEnd.Len();
			} else
				m_SpringsNew[i] = m_Params._SPRING_NORMAL;
		}

	}

	/**
	 * Springs extend toward the target at _SPRING_TIME_MOVE_COEF per second but drop to a shorter
	 * target at once, then clamp to [_SPRING_MIN, _SPRING_MAX].
	 */
	void AlignSprings() {
		for (int i = 0; i < m_nWheelCnt; i++) {
			if (m_Springs[i] < m_SpringsNew[i]) {
				m_Springs[i] += m_Params._SPRING_TIME_MOVE_COEF * m_fFrameTime;
				if (m_Springs[i] > m_SpringsNew[i])
					m_Springs[i] = m_SpringsNew[i];
			} else
				m_Springs[i] = m_SpringsNew[i];

			if (m_Springs[i] < m_Params._SPRING_MIN)
				m_Springs[i] = m_Params._SPRING_MIN;
			if (m_Springs[i] > m_Params._SPRING_MAX)
				m_Springs[i] = m_Params._SPRING_MAX;
		}

	}

	void UpdateVehicleWheels() {
		ShiftUpDownWheels();
		if (m_bNetSimulate)
			RotateTurnWheels(m_fCurrDirAngle);
		else
			RotateTurnWheels();
		RotateRevolutionWheels();
	}

	/**
	 * Local axes for wheel posing and rotation; they are saved and loaded with the game.
	 */
	Vector m_vShiftUp = new Vector(0, 1, 0);
	Vector m_vShiftForward = new Vector(0, 0, 1);
	Vector m_vRotateTurn = new Vector(0, 0, -1);
	Vector m_vRotateRevolution = new Vector(0, -1, 0);

	/**
	 * Each wheel sits at its base's local position with the spring subtracted from local Z; a
	 * missing base contributes the zero vector.
	 */
	void ShiftUpDownWheels() {
		Vector vPos = new Vector();
		for (int i = 0; i < m_nWheelCnt; i++) {
			vPos.Set(GetWheelBaseLocalPos(i));
			vPos.fZ -= m_Springs[i];
			if (m_Wheels[i] != -1)
				m_Vehicle.FromUpForwardPosElement(m_Wheels[i], m_vShiftUp,
						m_vShiftForward, vPos);

		}

	}

	void RotateTurnWheels() {
		RotateTurnWheels(m_fCurrDirAngle);
	}

	/**
	 * Only slots 0 and 1 steer, each by half the negated angle.
	 */
	void RotateTurnWheels(float fAngle) {

		for (int i = 0; i < 2; i++) {
			if (m_Wheels[i] != -1) {
				m_Vehicle.RotateElement(m_Wheels[i], m_vRotateTurn,
						 -fAngle / 2);
			}
		}

	}

	/**
	 * Accumulates spin from speed * _WHEEL_MOVE_SPEED_COEF * dt and applies the same total angle
	 * to every wheel.
	 */
	void RotateRevolutionWheels() {
		m_fWheelRotationSpeed -= m_fCurrSpeed
				* m_Params._WHEEL_MOVE_SPEED_COEF * m_fFrameTime;
		for (int i = 0; i < m_nWheelCnt; i++) {
			if (m_Wheels[i] != -1) {
				m_Vehicle.RotateElement(m_Wheels[i], m_vRotateRevolution,
						m_fWheelRotationSpeed);
			}
		}

	}

	/**
	 * Adds (normal - up), scaled to _MAX_BOUNCE_RANGE, then rescales the sum, so the slide length
	 * is always exactly _MAX_BOUNCE_RANGE after this call.
	 */
	void SetBounceVector(Vector vNormal) {
		Vector vTemp = new Vector(Vector.Up);
		vTemp.Negate();
		vTemp.Add(vNormal);
		vTemp.Normalize();
		vTemp.Mul(m_Params._MAX_BOUNCE_RANGE);
		m_vSlideVector.Add(vTemp);

		m_vSlideVector.Normalize();
		m_vSlideVector.Mul(m_Params._MAX_BOUNCE_RANGE);
	}

	/**
	 * Shrinks the turning slide by _SLIDE_SUPRESS per second, clamped at 0.
	 */
	void DecreaseTurnSlide() {
		float fNewValue = m_vTurningSlide.Len() - m_Params._SLIDE_SUPRESS
				* m_fFrameTime;
		if (fNewValue < 0)
			fNewValue = 0;

		m_vTurningSlide.Normalize();
		m_vTurningSlide.Mul(fNewValue);
	}


	/**
	 * Pseudo-collision from a blocked move: slow hits halve the speed and stop there; otherwise
	 * the car is pushed opposite its intended move by _TREE_HIT_SUPR * real speed, stopped, and
	 * damaged when the ellipsoid move failed.
	 */
	public void HandleDetectedCollision(Vector vlocalMoveDir, boolean bCouldMoveAfterColl) {
		if (m_fRealSpeed < m_Params._MIN_SPEED_TO_COLLIDE) {// zbyt maly
															// predkosc
															// -
			// kolizja
			// niepotrzebna
			// dokladnie
			m_fCurrSpeed /= 2;
			return;
		}
		if(!bCouldMoveAfterColl && m_fNowTime-m_fLastCollisionSound>m_Params._TIME_BETWEEN_HIT_SOUNDS)
			PlaySoundHit();
		Vector vNormal = new Vector(vlocalMoveDir);
		vNormal.Mul(-1);
		vNormal.Normalize();
		GameObject.LogLine(new StringBuffer(
				"PseudoKolizja z obiektem  vNormal ").append(vNormal)
				.toString());

		float fMoveSpeed = m_fRealSpeed;
		// A near-zero speed becomes 1 so the push still has a length.
		if (fMoveSpeed <= 0.01f && fMoveSpeed >= -0.01f)
			fMoveSpeed = 1;
		vNormal.Mul(m_Params._TREE_HIT_SUPR * fMoveSpeed);
		m_vCollisionVector.Add(vNormal);
		if (m_vCollisionVector.Len() > m_Params._COLL_COEF_MAX_SPEED) {
			m_vCollisionVector.Normalize();
			m_vCollisionVector.Mul(m_Params._COLL_COEF_MAX_SPEED);
			GameObject.LogLine(new StringBuffer(
					"wektor za dlugi, obcinamy do m_vCollisionVector ")
					.append(m_vCollisionVector).toString());

		}

		m_fCurrSpeed = 0;
		
		if(!bCouldMoveAfterColl)
			TakeCollisionDamage(fMoveSpeed);
	}
	/**
	 * Damage is throttled by _TIME_BETWEEN_COLLISIONS; |speed| above _MAX_SPEED_TO_SAFE_COLLISION
	 * uses the hard coefficient, and damage is that fraction of max health.
	 */
	void TakeCollisionDamage(float fSpeed)
	{
		if (m_bPhysicsCalcOnly)
			return;
		if(m_fNowTime - m_fLastCollisionDamage< m_Params._TIME_BETWEEN_COLLISIONS)
			return;
		
		m_fLastCollisionDamage = m_fNowTime;
		
		float fDamageCoeff = m_Params._DAMAGE_COEFF_SAFE_COLLISION;
		if(fSpeed > m_Params._MAX_SPEED_TO_SAFE_COLLISION || fSpeed < - m_Params._MAX_SPEED_TO_SAFE_COLLISION)
			fDamageCoeff =  m_Params._DAMAGE_COEFF_HARD_COLLISION;
		if(m_Vehicle.m_bLocalPlayerDriver && m_Vehicle.Role == 4)
			m_Vehicle.TakeDamage(m_Vehicle.fMaxHealth * fDamageCoeff, EnumDamageType._BULLET);
	}
	void TakeWaterDamage(float fTime)
	{
		if (m_bPhysicsCalcOnly)
			return;
		// Damage is a per-second fraction of max health times the step; in network mode, occupants
		// also take the difference between the two multipliers when it is positive.
		float fDamageCoeff =  m_Params._DAMAGE_COEFF_WATER_COLLISION * fTime;
		float fDamage = m_Vehicle.fMaxHealth * fDamageCoeff;
		m_Vehicle.TakeDamage(fDamage, EnumDamageType._BULLET);
		if(m_Vehicle.m_bModuleNet)
		{
			float fOccupantsDamageMul = m_Vehicle.m_fSingleOccupantsDamageMul - m_Vehicle.m_fNetOccupantsDamageMul;
			if(fOccupantsDamageMul > 0)
				m_Vehicle.OccupantsDamage(fDamage*fOccupantsDamageMul, null, true);
		}
	}

	/**
	 * Pawns are hit only above speed 500 and only when in front (horizontal dot above 0). Damage =
	 * max(pawn max health, |speed| * _PAWN_HIT_COEF); for example, 800 * 0.1 = 80 gives way to a
	 * max health of 100. vMove is normalised in place.
	 */
	public void HandlePawnCollision(Pawn obj, Vector vNormal, Vector vMove,
			float fSpeed, Vector vPoint) {
		if (m_bPhysicsCalcOnly)
			return;
		if (Math.abs(fSpeed) <= 500) // jak jedziemy w zwolnionym tempie 
			return;

		vMove.Normalize();

		Vector vToPlayerDir = new Vector(obj.GetPosition());
		vToPlayerDir.Sub(m_Vehicle.GetPosition());
		vToPlayerDir.fY = 0;
		vToPlayerDir.Normalize();

		Vector vlocalMoveDir = new Vector(vMove);
		vlocalMoveDir.fY = 0;
		vlocalMoveDir.Normalize();

		//jezeli obiekt znajduje jest za samochodem to go nie podbijamy - czeka az samochod sie zatrzyma
		if(vlocalMoveDir.Dot(vToPlayerDir) <= 0)
			return;
		vMove.Mul(fSpeed);
		m_vMoveDir.Set(vMove);
		m_vMoveDir.Mul(m_fFrameTime);
		
		float fDamage = obj.fMaxHealth;
		float fHitStrength = Math.abs(fSpeed) * m_Params._PAWN_HIT_COEF; 
		if(fDamage < fHitStrength)
			fDamage = fHitStrength;
		obj.OnVehicleCollision(fDamage,m_Vehicle.GetFirstOccupant(0), null, vMove);
		
		if(obj instanceof Player)
			m_Vehicle.OnCollisionWithPlayer();
		

	}

	/**
	 * Bullets and network pawns only set flags for MoveVehicle. Other hits clear
	 * m_bCheckCollision, flip the caller's normal in place, ignore hits from above (dot with up
	 * above 0.5), and then bounce, make sound and damage, except that barriers stay silent and
	 * harmless.
	 */
	public void HandleCollision(ControlObject obj, Vector vPoint,
			Vector vNormal, Vector vMove) {

		if (obj instanceof Bullet) {
			obj.ClearFlag(32);
			m_bRecalculateMove = true;
			return;
		}

		if (m_Vehicle.m_bModuleNet && obj instanceof Pawn) {
			m_bNetPawnCollision = true;
			return;
		}

		m_bCheckCollision = false;

		vNormal.Mul(-1);
		if (vNormal.Dot(Vector.Up) > 0.5f) // nie przejmujemy sie uderzeniami z
											// gory w dach
			return;

		float fMoveSpeed = m_fRealSpeed;
		// Slow hits halve speed and stop unless m_bPack is set.
		if (fMoveSpeed < m_Params._MIN_SPEED_TO_COLLIDE && !m_bPack) {// zbyt
																		// maly
																		// predkosc
																		// -
																		// kolizja
			// niepotrzebna
			// dokladnie
			m_fCurrSpeed /= 2;
			return;
		}
		if (fMoveSpeed <= 0.1f && fMoveSpeed >= -0.1f)
			fMoveSpeed = 1;

		if (obj != null && obj instanceof Pawn) {
			HandlePawnCollision((Pawn) obj, vNormal, vMove, fMoveSpeed, vPoint);
			return;
		}

		if (m_fNowTime - m_fLastCollisionSound > m_Params._TIME_BETWEEN_HIT_SOUNDS)
		{
			if(!(obj instanceof Barrier))
				PlaySoundHit();
		}

		if (vMove.Len2() > 0) {
			m_vMoveDir.Set(vMove);
			Vector vMoveDirNorm = new Vector(m_vMoveDir);
			vMoveDirNorm.Normalize();
			// 57.29 converts radians to degrees; for example, 30 degrees between the flipped
			// normal and the move gives 150, and the normal is turned that far around up to form
			// the bounce.
			float fAngle = 180 - ((float) Math.acos(vNormal.Dot(vMoveDirNorm)) * 57.29f);

			Vector vBounceDir = m_Vehicle.RotateVector(vNormal, fAngle, Vector.Up);

			vBounceDir.Mul(m_Params._TREE_HIT_SUPR * fMoveSpeed);
			m_vCollisionVector.Add(vBounceDir);
			if (m_vCollisionVector.Len() > m_Params._COLL_COEF_MAX_SPEED) {
				m_vCollisionVector.Normalize();
				m_vCollisionVector.Mul(m_Params._COLL_COEF_MAX_SPEED);
				GameObject
						.LogLine(new StringBuffer(
								"wektor za dlugi, obcinamy do m_vCollisionVector ")
								.append(m_vCollisionVector).toString());
			}
		}
		if(!m_bPhysicsCalcOnly && !(obj instanceof Barrier))
			TakeCollisionDamage(fMoveSpeed);
		// Every handled non-pawn hit stops the car's own speed; only the push vector keeps moving
		// it.
		m_fCurrSpeed = 0;

	}

	/**
	 * Clears flight, slide, steering and collision state but keeps speed and orientation.
	 */
	void ZeroParams() {
		m_fFlyingTime = 0;
		m_fLandingTime = 0;
		m_bEnableBack = true;
		m_vSlideVector.Set(Vector.Zero);
		m_fCurrDirAngle = 0;
		m_bIsFlyingOnFrame = false;
		m_fWheelRotationSpeed = 0;
		m_bLanding = false;
		m_vTurningSlide.Set(Vector.Zero);
		m_vCollisionVector.Set(Vector.Zero);
		m_bGotCollision = false;
	}

	void SupressCollVector() {
		// Shrinks the push-back by _COLL_SUPRESS per second, clamped at 0.
		float fNewValue = m_vCollisionVector.Len() - m_Params._COLL_SUPRESS
				* m_fFrameTime;
		if (fNewValue < 0)
			fNewValue = 0;

		m_vCollisionVector.Normalize();
		m_vCollisionVector.Mul(fNewValue);

	}

	// czastki po uruchomieniu sily przyspieszenia
	void AccelerateSmokeFX() {
		if(m_bPhysicsCalcOnly)
			return;
		// Fires at most once per _TIME_BTW_SMOKES, on wheel slots 2 and 3 only.
		if (m_fNowTime - m_fLastAccelFXTime > m_Params._TIME_BTW_SMOKES) {
			m_fLastAccelFXTime = m_fNowTime;
			if (sWheelSmokeFX != null) {
				m_Vehicle.ExecuteFX(sWheelSmokeFX, GetWheelFXPos(2),
						m_vVehicleNormal);
				m_Vehicle.ExecuteFX(sWheelSmokeFX, GetWheelFXPos(3),
						m_vVehicleNormal);
			}
			return;
		}

	}

	// czastki po uruchomieniu sily hamowania
	void BrakeSmokeFX() {
		if(m_bPhysicsCalcOnly)
			return;
		// Fires at most once per _TIME_BTW_SMOKES, on every wheel slot.
		if (m_fNowTime - m_fLastBrakeFXTime > m_Params._TIME_BTW_SMOKES) {
			m_fLastBrakeFXTime = m_fNowTime;
			if (sWheelSmokeFX != null) {
				for (int i = 0; i < m_nWheelCnt; i++) {
					m_Vehicle.ExecuteFX(sWheelSmokeFX, GetWheelFXPos(i),
							m_vVehicleNormal);
				}
			}
			return;
		}

	}

	// czastki spod kol podczas jazdy
	void WheelSmokeFX() {
		if(m_bPhysicsCalcOnly)
			return;
		if (m_fNowTime - m_fLastWheelFXTime > m_Params._TIME_BTW_SMOKES) {
			m_fLastWheelFXTime = m_fNowTime;
			if (sWheelSmokeFX != null) {
				// Smoke goes to every wheel slot, or to slots 2 and 3 only when
				// bWheelSmokeRearOnly is set.
				if(!bWheelSmokeRearOnly)
				{
					for (int i = 0; i < m_nWheelCnt; i++) {
						m_Vehicle.ExecuteFX(sWheelSmokeFX, GetWheelFXPos(i),
								m_vVehicleNormal);
					}
				}
				else
				{
					m_Vehicle.ExecuteFX(sWheelSmokeFX, GetWheelFXPos(2),
							m_vVehicleNormal);
					m_Vehicle.ExecuteFX(sWheelSmokeFX, GetWheelFXPos(3),
							m_vVehicleNormal);
				}
			}
			return;
		}

	}

	// czastki po uruchomieniu sily powstale przy slizgu ze skrecania
	void TurnSlideSmokeFX() {
		if(m_bPhysicsCalcOnly)
			return;
		// Slide smoke has its own, separate interval, _TIME_BTW_SMOKES_SLIDE.
		if (m_fNowTime - m_fLastSlideFXTime > m_Params._TIME_BTW_SMOKES_SLIDE) {
			m_fLastSlideFXTime = m_fNowTime;
			if (sWheelSmokeFX != null)
				for (int i = 0; i < m_nWheelCnt; i++)
					m_Vehicle.ExecuteFX(sWheelSmokeFX, GetWheelFXPos(i),m_vVehicleNormal);
			return;
		}

	}

	void SetVehicle(Vehicle obj) {
		m_Vehicle = obj;
	}

	void UpdateSounds() {
		if(m_bPhysicsCalcOnly)
			return;

		m_Vehicle.UpdateSounds();

	}

	void PlaySoundHit() {
		if(m_bPhysicsCalcOnly)
			return;

		// The recorded time throttles later hit sounds in both collision handlers.
		m_Vehicle.HitSound();

		m_fLastCollisionSound = m_fNowTime;
	}

	void PlaySoundBrake() {
		if(m_bPhysicsCalcOnly)
			return;

		// A brake sound needs _TIME_BETWEEN_BRAKE_SOUNDS since the last one.
		if (m_fNowTime - m_fBrakePressTime > m_Params._TIME_BETWEEN_BRAKE_SOUNDS) {
			m_Vehicle.BrakeSound();
			m_fBrakePressTime = m_fNowTime;
		}

	}

	void PlaySoundAccel() {
		if(m_bPhysicsCalcOnly)
			return;

		if (m_fNowTime - m_fLastAccelSound > m_Params._TIME_BETWEEN_ACCEL_SOUNDS) {
			m_Vehicle.AccelSound();
			m_fBrakePressTime = m_fNowTime;
		}

	}

	void PlaySoundSlide() {
		if(m_bPhysicsCalcOnly)
			return;

		// A slide sound needs _TIME_BETWEEN_SLIDE_SOUNDS since the last one.
		if (m_fNowTime - m_fLastSlideSound > m_Params._TIME_BETWEEN_SLIDE_SOUNDS) {
			m_Vehicle.SlideSound();
			m_fLastSlideSound = m_fNowTime;
		}

	}

	 void SetCurrMaxSpeed(float fValue) {
		m_Params.SetCurrMaxSpeed(fValue);
	}

	 float GetMaxSpeed() {
		return m_Params.GetMaxSpeed();
	}

	Vector vSpeedDir = new Vector();

	
	/**
	 * Set by SetMoveBack; routes steering through the path branch and mirrors horizontal velocity
	 * in GetCurrMaxSpeed.
	 */
	protected boolean m_bMoveBack = false;
	
	public void SetMoveBack(boolean m_bMoveBack) {
		this.m_bMoveBack = m_bMoveBack;
	}
	/**
	 * Above measured speed 50, the slope angle in degrees / 60, capped at 0.5, lowers the cap when
	 * climbing and raises it when descending; for example, a 15-degree climb gives 0.75× and a
	 * 45-degree descent gives 1.5×.
	 */
	float GetCurrMaxSpeed() {
		vSpeedDir.Set(GetCalculatedSpeedVector());
		if (m_bMoveBack) {
			vSpeedDir.fX = vSpeedDir.fX * (-1);
			vSpeedDir.fZ = vSpeedDir.fZ * (-1);
		}		
		if(vSpeedDir.Len() > 50)
		{
			//jezeli jedziemy do gory to znacznie spada max speed jezeli w dol to zalezy od kata w ktorym jedziemy jak duza speed sie powieksza.
			vSpeedDir.Normalize();
			float fSign = vSpeedDir.fY > 0 ? -1 : 1;
			vSpeedDir.fY = 0;
			float fAngle = Tools.acos(vSpeedDir.Len()) * 57.29578f;
			float fCoeff = fAngle / 60.0f;
			if(fCoeff>0.5f)
				fCoeff = 0.5f;
			return (1+fSign*fCoeff)*m_Params._CURR_MAX_SPEED;
		}
		
		
		return m_Params._CURR_MAX_SPEED;
	}

	VehiclePhysicsState m_PhysicsState = null;
	/**
	 * Prediction mode: effects, sounds, damage, path-map updates, wheel posing and EnableBackLater
	 * are all skipped while it is true.
	 */
	boolean m_bPhysicsCalcOnly = false;

	/**
	 * Sets the prediction flag before storing state; RestorePhysicsState clears it and needs this
	 * call first, since m_PhysicsState starts null.
	 */
	void SavePhysicsState() {
		m_bPhysicsCalcOnly = true;
		if (m_PhysicsState == null)
			m_PhysicsState = new VehiclePhysicsState();

		m_PhysicsState.SavePhysicsState(this);

	}

	void RestorePhysicsState() {
		m_bPhysicsCalcOnly = false;
		m_PhysicsState.RestorePhysicsState(this);
	}

	/**
	 * Runs one Simulate step in prediction mode, reads the resulting pose from the vehicle, then
	 * restores the stored state; vEndPos is required, and the other outputs may be null.
	 */
	void AdditionalSimulate(byte iAcc, float fTurn, float fDeltaTime,
			Vector vEndPos, Vector vEndDir, Vector vEndRight, Vector vEndUp) {

		SavePhysicsState();

		Simulate(iAcc, fTurn, fDeltaTime);

		m_Vehicle.GetPosition(vEndPos);
		if (vEndDir != null)
			m_Vehicle.GetForwardVector(vEndDir);
		if (vEndRight != null)
			m_Vehicle.GetRightVector(vEndRight);
		if (vEndUp != null)
			m_Vehicle.GetUpVector(vEndUp);

		RestorePhysicsState();

	}

	/**
	 * Zeroes inputs, speed, steering and turning slide, and straightens the steered wheels.
	 */
	void Clear() {
		m_fAccelerate = 0;
		m_fBrake = 0;

		m_fTurnRight = 0;
		m_fTurnLeft = 0;
		m_fFlyingTime = 0;

		m_fCurrSpeed = 0;
		m_fCurrDirAngle = 0;

		m_fMoveSpeed = 0;
		m_vTurningSlide.Set(Vector.Zero);

		RotateTurnWheels(0);

		m_fFrameTime = 0;

	}

	/**
	 * Restarts the clock used by the effect, sound and damage throttles.
	 */
	public void GetIn() {
		m_fNowTime = 0;
		m_fFrameTime = 0;
	}

	/**
	 * Reads only a chunk with the ID that SGSaveChunk writes, in exactly the same field order; a
	 * field added to one method must be added at the same position in the other. The chunk is
	 * deleted in both cases.
	 */
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[PhysicsVehicle.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 0x481) {
			m_fFrameTime = cFC.LoadFloat();
			m_fNowTime = cFC.LoadFloat();
			_HALF_WHEEL_SIZE = cFC.LoadFloat();
			m_Params = (VehicleParams) cFC.LoadObjectRef();
			m_fFlyingTime = cFC.LoadFloat();
			m_fLandingTime = cFC.LoadFloat();
			m_bEnableBack = cFC.LoadBool();
			m_vSlideVector = cFC.LoadVector();
			m_fAccelerate = cFC.LoadFloat();
			m_fBrake = cFC.LoadFloat();
			m_fTurnLeft = cFC.LoadFloat();
			m_fTurnRight = cFC.LoadFloat();
			m_fCurrSpeed = cFC.LoadFloat();
			m_fCurrGravity = cFC.LoadFloat();
			m_fCurrDirAngle = cFC.LoadFloat();
			m_bIsFlyingOnFrame = cFC.LoadBool();

			m_fWheelRotationSpeed = cFC.LoadFloat();
			m_bFlying = cFC.LoadBool();
			m_bLanding = cFC.LoadBool();
			m_vTurningSlide = cFC.LoadVector();
			m_fCurrVehicleHAngle = cFC.LoadFloat();
			m_fCurrVehicleVAngle = cFC.LoadFloat();
			m_vVehicleNormal = cFC.LoadVector();
			m_vVehicleForward = cFC.LoadVector();
			m_vVehicleRight = cFC.LoadVector();
			m_vVehicleTForward = cFC.LoadVector();
			m_vVehicleTNormal = cFC.LoadVector();
			m_vVehiclePosition = cFC.LoadVector();
			m_vCollisionVector = cFC.LoadVector();
			m_vMoveDir = cFC.LoadVector();
			m_bGotCollision = cFC.LoadBool();
			m_fLastAccelFXTimeStart = cFC.LoadFloat();
			m_fLastAccelFXTime = cFC.LoadFloat();
			m_fLastBrakeFXTime = cFC.LoadFloat();
			m_fLastSlideFXTime = cFC.LoadFloat();
			m_fLastWheelFXTime = cFC.LoadFloat();
			m_Vehicle = (Vehicle) cFC.LoadObjectRef();
			m_fHitTurnAngle = cFC.LoadFloat();
			m_fBrakePressTime = cFC.LoadFloat();
			m_fLastCollisionSound = cFC.LoadFloat();
			m_fLastSlideSound = cFC.LoadFloat();
			m_fLastAccelSound = cFC.LoadFloat();
			m_fMoveSpeed = cFC.LoadFloat();
			m_collInfo.vEnd = cFC.LoadVector();
			m_collInfo.coll = (Collision) cFC.LoadObjectRef();
			m_bCheckCollision = cFC.LoadBool();
			m_fTurnInPathMove = cFC.LoadFloat();
			m_vShiftUp = cFC.LoadVector();
			m_vShiftForward = cFC.LoadVector();
			m_vRotateTurn = cFC.LoadVector(); 
			m_vRotateRevolution = cFC.LoadVector();
			m_bMotorLikeAlign = cFC.LoadBool();
			bWheelSmokeRearOnly = cFC.LoadBool();
			m_fMovieWheelsAngleMult = cFC.LoadFloat();
			m_fLastYPos =  cFC.LoadFloat();
			m_fLastSpeedForVAngle = cFC.LoadFloat();
			m_fLastCollisionDamage = cFC.LoadFloat();
			
		}

		cFC.delete();
	}

	/**
	 * Field order here defines the layout that SGLoadChunk reads.
	 */
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[PhysicsVehicle.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(0x481, cFCParent);
		cFC.SaveFloat(m_fFrameTime);
		cFC.SaveFloat(m_fNowTime);
		cFC.SaveFloat(_HALF_WHEEL_SIZE);
		cFC.SaveObjectRef(m_Params);
		cFC.SaveFloat(m_fFlyingTime);
		cFC.SaveFloat(m_fLandingTime);
		cFC.SaveBool(m_bEnableBack);
		cFC.SaveVector(m_vSlideVector);
		cFC.SaveFloat(m_fAccelerate);
		cFC.SaveFloat(m_fBrake);
		cFC.SaveFloat(m_fTurnLeft);
		cFC.SaveFloat(m_fTurnRight);
		cFC.SaveFloat(m_fCurrSpeed);
		cFC.SaveFloat(m_fCurrGravity);
		cFC.SaveFloat(m_fCurrDirAngle);
		cFC.SaveBool(m_bIsFlyingOnFrame);

		cFC.SaveFloat(m_fWheelRotationSpeed);
		cFC.SaveBool(m_bFlying);
		cFC.SaveBool(m_bLanding);
		cFC.SaveVector(m_vTurningSlide);
		cFC.SaveFloat(m_fCurrVehicleHAngle);
		cFC.SaveFloat(m_fCurrVehicleVAngle);
		cFC.SaveVector(m_vVehicleNormal);
		cFC.SaveVector(m_vVehicleForward);
		cFC.SaveVector(m_vVehicleRight);
		cFC.SaveVector(m_vVehicleTForward);
		cFC.SaveVector(m_vVehicleTNormal);
		cFC.SaveVector(m_vVehiclePosition);
		cFC.SaveVector(m_vCollisionVector);
		cFC.SaveVector(m_vMoveDir);
		cFC.SaveBool(m_bGotCollision);
		cFC.SaveFloat(m_fLastAccelFXTimeStart);
		cFC.SaveFloat(m_fLastAccelFXTime);
		cFC.SaveFloat(m_fLastBrakeFXTime);
		cFC.SaveFloat(m_fLastSlideFXTime);
		cFC.SaveFloat(m_fLastWheelFXTime);
		cFC.SaveObjectRef(m_Vehicle);
		cFC.SaveFloat(m_fHitTurnAngle);
		cFC.SaveFloat(m_fBrakePressTime);
		cFC.SaveFloat(m_fLastCollisionSound);
		cFC.SaveFloat(m_fLastSlideSound);
		cFC.SaveFloat(m_fLastAccelSound);
		cFC.SaveFloat(m_fMoveSpeed);
		cFC.SaveVector(m_collInfo.vEnd);
		cFC.SaveObjectRef(m_collInfo.coll);
		cFC.SaveBool(m_bCheckCollision);
		cFC.SaveFloat(m_fTurnInPathMove);
		cFC.SaveVector(m_vShiftUp);
		cFC.SaveVector(m_vShiftForward);
		cFC.SaveVector(m_vRotateTurn); // (0, 0, -1);
		cFC.SaveVector(m_vRotateRevolution); // (0, -1, 0);
		cFC.SaveBool(m_bMotorLikeAlign);
		cFC.SaveBool(bWheelSmokeRearOnly);
		cFC.SaveFloat(m_fMovieWheelsAngleMult);
		cFC.SaveFloat(m_fLastYPos);
		cFC.SaveFloat(m_fLastSpeedForVAngle);
		cFC.SaveFloat(m_fLastCollisionDamage);
		cFC.delete();
	}

	/**
	 * Recreates the scratch wheel vectors and snaps springs and wheels to the terrain after
	 * loading.
	 */
	public void SGUpdate() {
		for (int i = 0; i < _MAX_WHEELS; i++)
			vWheelTmp[i] = new Vector(0, 0, 0);
		AlignSpringsAndWheelsToTerrain();
	}

}
