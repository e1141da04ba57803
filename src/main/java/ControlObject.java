/**
 * Engine-backed game object with position, physics, collision, path-map, sound and ODE bindings.
 * Most members are native. The Java side adds per-object reusable vector buffers, trigger lookup,
 * disappear/appear handling and save-game chunk 112.
 */
public class ControlObject extends GameObject implements iact_Appear, iact_LateAppear
 /* Note that method descriptions and comments saying
 * "the object will do blablabla" refer to such objects which have
 * corresponding flags in game module set. Descriptions as "OC_xxx object" or
 * "object having flag OC_xxx" is a short-description of such objects.
 */
 {

	public native void SetFlags(int iFlags); // to override previous ruleset

	public native void SetFlag(int iFlags); // to add flag(s)

	public native void ClearFlag(int iFlags);

	public native int GetFlags();

	public native boolean IsSetFlag(int iFlags);

	public native boolean IsClearFlag(int iFlags);

	public native boolean IsGridIndependent();

	/**
	 * <b>[Physics]</b><br>
	 * Changes the object's physics type
	 * <ul>
	 * <li>0 - Engine does physics calculations, no physics is needed
	 * <li>1 - Simple
	 * <li>2 - Inertia
	 * <li>3 - Constraint solver
	 * </ul>
	 *
	 * @param iType Type of physics (0,1,2,3)
	 */
	public native void SetPhysicsType(int iType);

	public native int GetPhysicsType();

	/**
	 * <b>[Physics]</b><br>
	 * Activate or deactivate physics for this object
	 *
	 * @param bActive True to activate physics, false otherwise
	 */
	public native void SetPhysicsActive(boolean bActive);

	/**
	 * <b>[Physics]</b><br>
	 * Finds out if physics is active for this object
	 *
	 * @return True if physics is active for the object, false otherwise
	 */
	public native boolean GetPhysicsActive();

	/**
	 * <b>[Physics]</b><br>
	 * Activates or deactivates physics for this object
	 *
	 * @param fActive When greater than 0.5f, activates physics, deactivates otherwise
	 */
	public native void SetPhysicsActive(float fActive); // ControlObjects response to 'SetActive(x)

	/**
	 * <b>[Physics]</b><br>
	 * Does the object simplify simulate?<br>
	 * For example, a stone (physics type = PHYSICS_TYPE_INERTIA) may be changed to simplify simulate.
	 * This means it will act as a simple rollable cylinder on flat ground, flying like an inertia parabola
	 * on hills and falling like a free body otherwise.<br>
	 * Simple simulation may even run faster than inertia simulation. Note that it can be
	 * SetPhysicsType - independent.<br>
	 * In example if it is true - do not forget to call UpdateSimplePhysics in your per-frame function!
	 */
	public native void EnablePhysicsSimplifySimulate();

	/**
	 * <b>[Physics]</b><br>
	 * Set max angular speed the object can have. (Used only in physics types PHYSICS_TYPE_INERTIA
	 * and PHYSICS_TYPE_ODE)
	 *
	 * @param fMaxAngSpeed The maximum angular speed
	 */
	public native void SetMaxAngSpeed(float fMaxAngSpeed);

	/**
	 * <b>[Physics]</b> Sets maximum climb angle for the object (that can slant in walking direction)
	 *
	 * @param fMaxClimbAngle The maximum climb angle in radians
	 * @see ControlObject#SetMagicOffset(float)
	 */
	public native void SetMaxClimbAngle(float fMaxClimbAngle);

	/**
	 * <b>[Location]</b><br>
	 * Set object to new position (use object's coordinates).
	 *
	 * @param vPos New position
	 */
	public native void SetPosition(Vector vPos);

	/**
	 * <b>[Location]</b><br>
	 * Set object to new position (use worlds coordinates); usually for objects outside of terrain.
	 *
	 * @param vPos New position
	 */
	public native void SetPositionWorld(Vector vPos);

	/**
	 * <b>[Location]</b><br>
	 * Set new scale value for the object
	 *
	 * @param vScale Scale vector, the object will be scaled with respect to it
	 */
	public native void SetScale(Vector vScale);

	/**
	 * <b>[Location]</b><br>
	 * Set new scale value for the object
	 *
	 * @param fX X component of scale vector
	 * @param fY Y component of scale vector
	 * @param fZ Z component of scale vector
	 */
	public void SetScale(float fX, float fY, float fZ) {
		// A new Vector is built on each call. Prefer the Vector overload in per-frame code that
		// can reuse one.
		SetScale(new Vector(fX, fY, fZ));
	}

	/**
	 * <b>[Location]</b><br>
	 * Returns object's scale
	 *
	 * @return Scale vector
	 */
	public native Vector GetScale();

	/**
	 * <b>[Position}</b><br>
	 * Flips objects Y (setting minus sign)
	 *
	 * @param bFlip true if Y should be flipped
	 */
	public native void FlipYLocal(boolean bFlip);

	/**
	 * <b>[Position]</b><br>
	 * Rotate the object around its local axis.
	 *
	 * @param vAxis  Axis around we want to rotate (local coordinates)
	 * @param fAngle Angle of rotation (in radians)
	 */
	public native void RotateLocal(Vector vAxis, float fAngle);

	/**
	 * <b>[Location]</b><br>
	 * Aligns object to ground.
	 */
	public native void AlignToGround();

	/**
	 * <b>[Physics]</b><br>
	 * Moves the object in direction of vector; speed changes immediately. Does all the collisions
	 * checking.
	 *
	 * @param vMove Moving vector
	 **/
	public native void Move(Vector vMove);

	/**
	 * <b>[Physics]</b><br>
	 * Immediately set new speed (in world coordinates)
	 *
	 * @param vSpeed - Speed vector
	 * @param bFlag  If true the object's Y axis will be fixed to terrain
	 * @see ControlObject#SetSpeed(Vector)
	 */
	public native void SetSpeed(Vector vSpeed, boolean bFlag);

	/**
	 * <b>[Physics]</b><br>
	 * Immediately set new speed in world coordinations
	 *
	 * @param v Speed vector
	 */
	public void SetSpeed(Vector v) {
		// Defaults to not fixing the Y axis to terrain.
		SetSpeed(v, false);
	}

	/**
	 * <b>[Physics]</b><br>
	 * Set new direction of speed vector (speed value is unaffected)
	 *
	 * @param vDir New direction vector
	 * @see ControlObject#SetSpeedValue
	 */
	public native void SetSpeedDir(Vector vDir);

	/**
	 * <b>[Physics]</b><br>
	 * If the object has non-zero speed, changes speed to new value keeping direction of
	 * movement. Else it changes to vDir, multiplied by new speed value.
	 *
	 * @param fSpeed New speed value
	 * @param bFlag  If true the object's Y axis will be fixed to terrain
	 * @see ControlObject#SetSpeedValue(float)
	 */
	public native void SetSpeedValue(float fSpeed, boolean bFlag);

	/**
	 * <b>[Physics]</b><br>
	 * If the object has non-zero speed, changes speed to new value keeping direction of
	 * movement. Else it changes to vDir, multiplied by new speed value.
	 *
	 * @param v New speed value
	 * @see ControlObject#SetSpeedValue(float, boolean)
	 */
	public void SetSpeedValue(float v) {
		// Defaults to not fixing the Y axis to terrain.
		SetSpeedValue(v, false);
	}

	/**
	 * <b>[Physics]</b><br>
	 * Set new walk acceleration (used in PHYSICS_TYPE_SIMPLE).
	 *
	 * @param fAccel New walk acceleration
	 */
	public native void SetWalkAccel(float fAccel);

	/**
	 * <b>[Physics]</b><br>
	 * Set the destination walk speed (in the end of the acceleration, the object
	 * will possess this speed) (used in PHYSICS_TYPE_SIMPLE).
	 *
	 * @param vSpeed Destination speed (in local coordinates)
	 */
	public native void SetWalkDestSpeed(Vector vSpeed);

	/**
	 * <b>[Physics]</b><br>
	 * Returns the destination walk speed of the object
	 * (used in PHYSICS_TYPE_SIMPLE).
	 *
	 * @return Destination speed (local coordinates)
	 */
	public native Vector GetWalkDestSpeed();

	/**
	 * <b>[Physics]</b><br>
	 * Returns the destination walk speed of the object
	 * (used in PHYSICS_TYPE_SIMPLE). Faster.
	 *
	 * @param vDest Vector receiving the destination speed (local coordinates)
	 */
	public native void GetWalkDestSpeed(Vector vDest);

	/**
	 * <b>[Physics]</b><br>
	 * Returns the walking acceleration of the object
	 * (used in PHYSICS_TYPE_SIMPLE).
	 *
	 * @return Walking acceleration
	 */
	public native float GetWalkAccel();

	/**
	 * <b>[Physics]</b><br>
	 * Set speed in local coordinates.
	 *
	 * @param vSpeed New speed vector in local coordinates
	 * @param bFlag  If true the object's Y axis will be fixed to terrain
	 */
	public native void SetLocalSpeed(Vector vSpeed, boolean bFlag);

	/**
	 * <b>[Physics]</b><br>
	 * Set speed in local coordinates.
	 *
	 * @param v New speed vector in local coordinates
	 */
	public void SetLocalSpeed(Vector v) {
		// Defaults to not fixing the Y axis to terrain.
		SetLocalSpeed(v, false);
	}

	/**
	 * <b>[Physics]</b><br>
	 * Sets destination speed (slowly changes to that speed); smartly changes sequence.
	 *
	 * @param vSpeed The destination speed
	 */
	public native void SetDestSpeed(Vector vSpeed);

	/**
	 * <b>[Physics]</b><br>
	 * Sets destination speed direction (speed value unaffected)
	 *
	 * @param vDir The destination speed direction
	 * @see ControlObject#SetSpeedValue
	 */
	public native void SetDestSpeedDir(Vector vDir);

	/**
	 * <b>[Physics]</b><br>
	 * Sets destination speed value (speed direction unaffected)
	 *
	 * @param fSpeed The destination speed value
	 * @see ControlObject#SetSpeedDir
	 */
	public native void SetDestSpeedValue(float fSpeed);

	/**
	 * <b>[Physics]</b><br>
	 * Sets maximum acceleration in MPS^2. This value limits the object's acceleration,
	 * it can't be more than this value. Set to 0.f if you don't want any limitations.
	 *
	 * @param fAccel Maximum acceleration value
	 */
	public native void SetMaxAcceleration(float fAccel);

	/**
	 * <b>[Physics]</b><br>
	 * Set the objects angular speed in degrees/sec. If in matrix there's
	 * an angular speed already, do nothing (so you can use it for correcting
	 * the original properties).
	 *
	 * @param fAngSpeed New angular speed
	 */
	public native void SetAngSpeed(float fAngSpeed);

	public native Vector GetPosition();

	public native void GetPosition(Vector vPos);

	/**
	 * <b>[Location]</b><br>
	 * Return local world position in local map (if ControlObject is in LocalWorld)
	 *
	 * @return World coordinates
	 */
	public native Vector GetLocalPosition();

	/**
	 * <b>[Location]</b><br>
	 * Return local world position in local map (if ControlObject is in LocalWorld)
	 *
	 * @param vPos Vector receiving world coordinates
	 */
	public native void GetLocalPosition(Vector vPos);

	// Volatile - each updates vector if
	// needed, then returns its value. Take care - if you call
	// one of these in nested function, outside
	// that function vector value could be changed!
	private Vector m_vVolPosition = new Vector();

	/**
	 * <b>[Location]</b><br>
	 * Updates position vector manually - useful if position is going to be changed many times in row
	 *
	 * @see ControlObject#GetPositionVectorVolatile
	 */
	public void UpdatePositionVector() {
		// Refreshes the shared position buffer in place. GetPositionVectorVolatile refreshes it on
		// every call too.
		GetPosition(m_vVolPosition);
	}

	/**
	 * <b>[Location]</b><br>
	 * Return object local position vector. Multithreading unsafe, unreturned vector changes after next
	 * call. But the fastest method.
	 *
	 * @return Position
	 */
	public Vector GetPositionVectorVolatile() {
		// Returns the same buffer object every time. Copy it if the value must survive another
		// call to this method, UpdatePositionVector, the terrain-type helpers, or a save-game
		// load.
		GetPosition(m_vVolPosition);
		return m_vVolPosition;
	}

	public native Vector GetForwardVector();

	public native void GetForwardVector(Vector vDir);

	private Vector m_vVolForward = new Vector();

	public void UpdateForwardVector() {
		GetForwardVector(m_vVolForward);
	}

	/**
	 * <b>[Position]</b><br>
	 * Return object's forward vector. Multithreading-unsafe, unreturned vector changes after
	 * next call. But the fastest method.
	 */
	public Vector GetForwardVectorVolatile() {
		// Same buffer rule as GetPositionVectorVolatile: the returned object is overwritten by the
		// next call.
		GetForwardVector(m_vVolForward);
		return m_vVolForward;
	}

	public native Vector GetRightVector();

	public native void GetRightVector(Vector vRight);

	private Vector m_vVolRight = new Vector();

	public void UpdateRightVector() {
		GetRightVector(m_vVolRight);
	}

	/**
	 * <b>[Position]</b><br>
	 * Return object's right vector. Multithreading-unsafe, unreturned vector changes after
	 * next call. But the fastest method.
	 **/
	public Vector GetRightVectorVolatile() {
		// Same buffer rule as GetPositionVectorVolatile: the returned object is overwritten by the
		// next call.
		GetRightVector(m_vVolRight);
		return m_vVolRight;
	}

	public native Vector GetUpVector();

	public native void GetUpVector(Vector vUp);

	private Vector m_vVolUp = new Vector();

	public void UpdateUpVector() {
		GetUpVector(m_vVolUp);
	}

	/**
	 * <b>[Position]</b><br>
	 * Return object's up vector. Multithreading-unsafe, unreturned vector changes after
	 * next call. But the fastest solution.
	 */
	public Vector GetUpVectorVolatile() {
		// Same buffer rule as GetPositionVectorVolatile: the returned object is overwritten by the
		// next call.
		GetUpVector(m_vVolUp);
		return m_vVolUp;
	}

	/**
	 * <b>[Position]</b><br>
	 * Sets new direction and rotates object, so it will fly in new direction (local speed forward)
	 *
	 * @param vDir Direction
	 */
	public native void SetDir(Vector vDir);

	/**
	 * <b>[Position]</b><br>
	 * Correct new direction of the object in local matrix
	 * (not changing its speed value)
	 *
	 * @param vDir New direction of the object
	 */
	public native void SetDirLocal(Vector vDir);

	/**
	 * <b>[Position]</b><br>
	 * Set destination direction, object will rotate so that it will be facing in this
	 * direction at the end of the movement (affected by Decelleration). The same as SetDestDir
	 * in WalkMode
	 *
	 * @param vDir Direction
	 * @see ControlObject#SetFacingDestDir
	 * @see ControlObject#SetSpeed
	 */
	public native void SetDestDir(Vector vDir);

	/**
	 * <b>[Physics]</b><br>
	 * Set destination speed AND facing direction, so that the object always goes in the direction it is
	 * facing.
	 *
	 * @param vDir The destination speed and facing direction
	 */
	public native void SetFacingDestDir(Vector vDir);

	/**
	 * <b>[Physics]</b><br>
	 * Set object's facing mode - if false, the object always faces the direction in which
	 * it goes. If true, use old disruption control
	 *
	 * @param bFlag False, if object's facing direction should match the direction it is going
	 * @see ControlObject#SetFacingDestDir
	 */
	public native void SetFacingFlag(boolean bFlag);

	/**
	 * <b>[Position]</b><br>
	 * Transform matrix from given Up,Forward and Pos vectors.
	 * For World objects, it calculates only Up and Forward vectors.
	 *
	 * @param vUp      Up vector
	 * @param vForward Forward vector
	 * @param vPos     Position
	 */
	public native void FromUpForwardPos(Vector vUp, Vector vForward, Vector vPos);

	/**
	 * <b>[Physics]</b><br>
	 * Return the objects current speed (in world coordinates)
	 *
	 * @return Speed
	 */
	public native Vector GetSpeed();

	/**
	 * <b>[Physics]</b><br>
	 * Return the objects current speed (in world coordinates)
	 *
	 * @param vSpeed Speed vector
	 */
	public native void GetSpeed(Vector vSpeed);

	/**
	 * <b>[Physics]</b><br>
	 * Return the objects speed at the next frame (in world coordinates). This is the speed
	 * the object has if there is no impact of the control (it moves freely).
	 *
	 * @return Next frame speed
	 */
	public native Vector GetSpeedNextFrame();

	/**
	 * <b>[Physics]</b><br>
	 * Return the object's speed at the next frame (in world coordinations). This is the speed
	 * the object has if there is no control impact (it moves freely).
	 *
	 * @param vSpeed Next frame speed
	 */
	public native void GetSpeedNextFrame(Vector vSpeed);

	private Vector m_vVolSpeed = new Vector();

	public void UpdateSpeedVector() {
		GetSpeed(m_vVolSpeed);
	}

	public Vector GetSpeedVectorVolatile() {
		// Returns the shared speed buffer (world coordinates). It is overwritten by the next call
		// or by UpdateSpeedVector.
		GetSpeed(m_vVolSpeed);
		return m_vVolSpeed;
	}

	/**
	 * <b>[Physics]</b><br>
	 * Return the objects local speed
	 *
	 * @return Local speed
	 */
	public native Vector GetLocalSpeed();

	/**
	 * <b>[Physics]</b><br>
	 * Return the objects local speed
	 *
	 * @param vSpeed Local speed
	 */
	public native void GetLocalSpeed(Vector vSpeed);

	private Vector m_vVolLocalSpeed = new Vector();

	public void UpdateLocalSpeedVector() {
		GetLocalSpeed(m_vVolLocalSpeed);
	}

	public Vector GetLocalSpeedVectorVolatile() {
		// Returns the shared local-speed buffer. It is overwritten by the next call or by
		// UpdateLocalSpeedVector.
		GetLocalSpeed(m_vVolLocalSpeed);
		return m_vVolLocalSpeed;
	}

	/**
	 * <b>[Physics]</b><br>
	 * Return objects absolute speed(desired speed for physics type -
	 * no collisions and sliding on ground). Just like move but without actual moving.
	 *
	 * @return Absolute speed
	 */
	public native Vector GetAbsoluteSpeed();

	/**
	 * <b>[Physics]</b><br>
	 * Returns the objects current angular speed.
	 *
	 * @return Angular speed
	 */
	public native float GetAngSpeed();

	/**
	 * <b>[Physics]</b><br>
	 * Value of angular speed, that is achieved by object's angular
	 * acceleration.
	 */
	public native float GetCurAngSpeed();

	/**
	 * <b>[Physics]</b><br>
	 * Returns the objects current speed value.
	 *
	 * @return Speed value
	 */
	public native float GetSpeedValue();

	/**
	 * <b>[Physics]</b><br>
	 * Set the object's mass.
	 *
	 * @param fMass Mass value
	 */
	public native void SetMass(float fMass);

	/**
	 * <b>[Physics]</b><br>
	 * Returns objects mass.
	 *
	 * @return Object's mass
	 */
	public native float GetMass();

	/**
	 * <b>[Physics]</b><br>
	 * Returns game time, when physics were last updated for the object, expressed in seconds
	 */
	public native float GetPhysicsLastUpdateTime();

	/**
	 * <b>[Physics]</b><br>
	 * Set game time, when physics were last updated for the object (expressed in seconds).
	 * Be very careful, you must understand how it is used in the engine to use it!
	 *
	 * @param fTime Time expressed in seconds
	 */
	public native void SetPhysicsLastUpdateTime(float fTime);

	/**
	 * <b>[Physics]</b><br>
	 * Set physics environment (0 - ground,1- water,2- air,3-swim underwater) to control
	 *
	 * @param iEnv Physics environment
	 */
	public native void SetPhysicsEnv(int iEnv);

	/**
	 * <b>[Physics]</b><br>
	 * Returns objects physics environment
	 *
	 * @return Physics environment
	 */
	public native int GetPhysicsEnv();

	/**
	 * <b>[Physics]</b><br>
	 * Return the object's fall speed vector. This vector represents the
	 * last fall speed, but it becomes zero if the object lands on ground.
	 * GetSpeed will return altered value, while this function will
	 * return unaltered object's falling speed!
	 *
	 * @return Object's falling speed
	 */
	public native Vector GetFallSpeed();

	/**
	 * <b>[Physics]</b><br>
	 * Set maximum fall speed (works for ground control)
	 *
	 * @param vSpeed Maximum speed
	 */
	public native void SetMaxFallSpeed(Vector vSpeed);

	/**
	 * <b>[Physics]</b><br>
	 * Set falling speed of object to new value
	 *
	 * @param vSpeed Falling speed vector
	 */
	public native void SetFallSpeed(Vector vSpeed);

	/**
	 * <b>[Physics]</b><br>
	 * Updates physics of the object with regard to the task set by the last SetDestSpeed call.
	 * This call can be used also with zero "fTime" parameter just to set delta position and speed
	 * before using them further.<br>
	 * Call this function every frame for the agents that are to act all right on terrain.
	 *
	 * @param fTimeStep Time to completely finish the movement
	 */
	public native void UpdatePhysics(float fTimeStep);

	/**
	 * <b>[Physics]</b><br>
	 * <b>This function is deprecated, it is kept only for compatibility purpose!</b> It is for ODE control object
	 * physics only. Updates only GW part of ODE control mode physics (position and AABB).
	 *
	 * @param fTimeStep Time to completely finish the movement
	 * @see ControlObject#UpdatePhysics
	 */
	public native void UpdatePhysicsOnlyGW(float fTimeStep); // deprecated!

	/**
	 * <b>[Physics]</b><br>
	 * <b>This function is deprecated, it is kept only for compatibility purpose!</b> It is for ODE control object
	 * physics only. Updates only ODE part of ODE control mode physics.
	 *
	 * @param fTimeStep Time to completely finish the movement
	 * @see ControlObject#UpdatePhysics
	 */
	public native void UpdatePhysicsOnlyODE(float fTimeStep); // deprecated!

	/**
	 * <b>[Physics]</b><br>
	 * Set walking destination and direction of walking. The object will go straight to the destination point
	 * and stop. You can set fRadius to 0.f if you wish to stop exactly in the destination point - but
	 * be careful - you risk the agent to not get to exact point at all.
	 */
	public native void SetDestination(Vector vDest, float fRadius);

	/**
	 * <b>[Physics]</b><br>
	 * Set the destination position for the walking along, this function sets only the destination point,
	 * the object won't termiante its going on when destination is achieved, since radius is zero.
	 */
	public native void SetDestinationPos(Vector vDest);

	/**
	 * <b>[Physics]</b><br>
	 * Set the destination radius for the walking along. Note it won't work just by itself - only if
	 * destination point was set too.
	 */
	public native void SetDestinationRadius(float fRadius);

	/**
	 * <b>[Physics]</b><br>
	 * Clear the destination position. <b>Never use this call if not in your AI!</b> Use SetDestination(NULL)
	 */
	public native void ClearDestinationPos();

	/**
	 * <b>[Physics]</b><br>
	 * Clear destination direction. <b>Never use this call if not in your AI!</b> Use SetDestination(NULL)
	 */
	public native void ClearDestinationDir();

	/**
	 * <b>[Physics]</b><br>
	 * Set the vertical maximal degree angle for each of The walking modes.
	 *
	 * @param fUpDegrees       Angle for running up
	 * @param fDownDegrees     Angle for running down
	 * @param fUpHillDegrees   Angle for going up if slanted
	 * @param fDownHillDegrees Angle for going down if slanted
	 */
	public native void SetUpDownhillAngles(float fUpDegrees, float fDownDegrees, float fUpHillDegrees,
										   float fDownHillDegrees);

	/**
	 * <b>[Physics]</b><br>
	 * Perform jump in given speed vector.
	 */
	public native void Jump(Vector vSpeed);

	/**
	 * <b>[Utility function]</b><br>
	 * Transforms vector coordinations from local coordinations to global coordinations
	 *
	 * @param vVector Local vector
	 * @return Global vector
	 */
	public native Vector VectorLocalToWorld(Vector vVector);

	/**
	 * <b>[Utility function]</b><br>
	 * Transforms vector coordinations from global coordinations to local coordinations
	 *
	 * @param vVector Global vector
	 * @return Local vector
	 */
	public native Vector VectorWorldToLocal(Vector vVector);

	/**
	 * <b>[Utility function]</b><br>
	 * Transforms the point in object coordinates into the world coordinates
	 *
	 * @param vVector Point in object coordinate
	 * @return The result point in world coordinates
	 */
	public native Vector PointLocalToWorld(Vector vVector);

	/**
	 * <b>[Utility function]</b><br>
	 * Transforms the point in world coordinates into the object coordinates
	 *
	 * @param vVector Point in world coordinates
	 * @return The result point in object coordinates
	 */
	public native Vector PointWorldToLocal(Vector vVector);

	/**
	 * <b>[Game]</b><br>
	 * Returns distance to another object.
	 *
	 * @param cObj An object
	 * @return Distance
	 */
	public native float GetDistanceTo(ControlObject cObj);

	/**
	 * <b>[Game]</b><br>
	 * Returns squared distance to another object.
	 *
	 * @param cObj An object
	 * @return Distance
	 */
	public native float GetDistance2To(ControlObject cObj);

	/**
	 * <b>[Game]</b><br>
	 * Get distance to point
	 *
	 * @param vPos The point to calculate distance to fro this object
	 * @return The distance to that point
	 */
	public native float GetDistanceTo(Vector vPos);

	/**
	 * <b>[Game]</b><br>
	 * Get squared distance to point
	 *
	 * @param vPos The point to calculate distance to fro this object
	 * @return The distance to that point
	 */
	public native float GetDistance2To(Vector vPos);

	/**
	 * <b>[Path finding]</b><br>
	 * Update path map, regarding the object bounding sphere, speed and
	 * world grid size.<br>
	 * Use pathmap updation to make object occupy some place t the map.
	 *
	 * @param bUpdate True to update, false to erase
	 * @see ControlObject#UpdatePathMap(boolean, int)
	 */
	final native void UpdatePathMap(boolean bUpdate);

	/**
	 * <b>[Path finding]</b></br>
	 * Set if to preserve terrain under the agent
	 *
	 * @param bPreserve True to preserve, false otherwise
	 */
	final native void PreservePathMap(boolean bPreserve);

	/**
	 * <b>[Path finding]</b><br>
	 * Update path map, regarding the object bounding sphere, speed and
	 * world grid size.<br>
	 * Use pathmap updation to make object occupy some place t the map.
	 *
	 * @param bUpdate If true, the old pathmap pinpoints are updated, else erased.
	 * @param iMap    If 0, just update BaseMap,if 1.. only add another dynamic value
	 */
	final native void UpdatePathMap(boolean bUpdate, int iMap);

	/**
	 * <b>[Path finding]</b><br>
	 * Update dynamic path map.
	 *
	 * @param bUpdate    If true, the old pathmap pinpoints are updated, else erased.
	 * @param iMap       Dynamic path map index
	 * @param bActivated Is activated
	 */
	final native void UpdatePathMap(boolean bUpdate, int iMap, boolean bActivated);

	/**
	 * Updates any game map.
	 *
	 * @param bUpdate Update or erase Additional Map
	 * @param iMap    Map index
	 */
	final native void UpdateAdditionalMap(boolean bUpdate, int iMap);

	/**
	 * Saves being currently added raw map of specified type to a file.
	 *
	 * @param sFileName Name of the file.
	 */
	final native void SaveAdditionalMap(String sFileName);

	final native boolean IsUpdatingPathMap();

	final native int GetStampSize();

	/**
	 * <b>[Game]</b><br>
	 * Makes trace of object.
	 *
	 * @param cObj   An object
	 * @param vStart Start
	 * @param vEnd   End
	 */
	final native boolean CheckTrace(ControlObject cObj, Vector vStart, Vector vEnd);

	/**
	 * <b>[Game]</b><br>
	 * Trace that ignores the moving of world for derived Object traces (real absolute traces)
	 *
	 * @param cObj   An object
	 * @param vStart Start
	 * @param vEnd   End
	 */
	public final native boolean CheckTraceAbsolute(ControlObject cObj, Vector vStart, Vector vEnd);

	/**
	 * <b>[Game]</b><br>
	 * Returns all the objects of the class within the given radius
	 *
	 * @param fRadius    Radius
	 * @param sClassName Class name
	 */
	final native ControlObject[] GetObjectsInRadiusOfClass(float fRadius, String sClassName);

	/**
	 * <b>[Game]</b><br>
	 * Gets objects of specified class (or null of class) at specified radius from the object.
	 * Passthrough objects count too here.
	 *
	 * @param fRadius    Radius
	 * @param sClassName Class name, null if any class
	 */
	public final native ControlObject[] GetObjectsInRadiusFromClass(float fRadius, String sClassName);

	/**
	 * <b>[Game]</b><br>
	 * Gets objects of specified class (or null of class) at specified radius from the object.
	 * Passthrough objects count too here.
	 *
	 * @param fRadius Radius
	 * @param iClass  Class index
	 */
	public final native ControlObject[] GetObjectsInRadiusFromClass(float fRadius, int iClass);

	/**
	 * Gets objects of specified class (or null of class) with certain flags at specified radius from the object.
	 * Passthrough objects count too here.
	 *
	 * @param fRadius    Radius
	 * @param iFlags     Flags to filter
	 * @param sClassName Class name, null for any class
	 */
	public final native ControlObject[] GetObjectsInRadiusOfFlagsFromClass(float fRadius, int iFlags,
																		   String sClassName);

	/**
	 * Deletes "attached FX" animated objects attached to this object
	 */
	public native void DeleteAttachedFXes();

	/**
	 * <b>[Position]</b><br>
	 * Attaches the given object as a child
	 *
	 * @param cObj The object to attach as a child
	 */
	public final native void AttachChild(ControlObject cObj);

	/**
	 * <b>[Position]</b><br>
	 * Attaches child to this parent, maintaining world position
	 *
	 * @param cObj The object to attach as a child
	 */
	public final native void AttachChildAndKeepWorldPos(ControlObject cObj);

	/**
	 * <b>[Position]</b><br>
	 * Detaches the object from child
	 *
	 * @param cObj The object to detach from parent
	 */
	public final native void DetachChild(ControlObject cObj);

	/**
	 * <b>[Position]</b><br>
	 * Attaches an object as a child to another
	 *
	 * @param cParent The parent
	 */
	public final native void AttachAsChildTo(ControlObject cParent);

	/**
	 * Attaches this object as a child to cParent, while keeping world position
	 *
	 * @param cParent The parent to attach to
	 */
	public final native void AttachAsChildToAndKeepWorldPos(ControlObject cParent);

	/**
	 * <b>[Position]</b><br>
	 * Detaches the object from its parent
	 */
	public final native void DetachFromParent();

	/**
	 * <b>[Position]</b><br>
	 * Detaches the object from its parent, keeping world position
	 */
	public final native void DetachFromParentAndKeepWorldPos();

	/**
	 * <b>[Position]</b><br>
	 * Deletes all objects attached as a child
	 */
	public final native void DeleteAllChildren();

	/**
	 * <b>[Position]</b><br>
	 * Gets parent
	 *
	 * @return Parent
	 */
	public final native ControlObject GetParent();

	/**
	 * <b>[Position]</b><br>
	 * Gets name that includes parent info
	 *
	 * @return Debug version of a name
	 */
	public final String GetParentName() {
		ControlObject cObj = GetParent();
		// Empty string when there is no parent. Otherwise "<name:uniqueID>", e.g. "<Crate:42>".
		return (cObj == null) ? ("") : ("<" + cObj.GetName() + ":" + cObj.GetUniqueID() + ">");
	}

	/**
	 * <b>[Position]</b><br>
	 * Gets children
	 *
	 * @return Array of children
	 */
	public final native ControlObject[] GetChildren();

	/**
	 * True if this object or any ancestor has any one of the three tested flag bits. The walk
	 * stops when GetParent returns null.
	 */
	public boolean IsInPortalObject() {
		// true if this object or any of its parents has one of the portal flags set
		for (ControlObject cObj = this; cObj != null; cObj = cObj.GetParent()) {
			// Each bit is tested separately. One set bit on any object in the chain is enough.
			if (
					((cObj.GetFlags() & 0x80) != 0)
							||
							((cObj.GetFlags() & 0x800) != 0)
							||
							((cObj.GetFlags() & 0x20000) != 0)
			) {
				return true;
			}
		}
		return false;
	}

	native int AttachSound(String sName);

	native int AttachSound(String sName, float fVolume, float fRepFreq);

	native void AttachOneShotSound(String sSound);

	native void AttachOneShotSound(String sSound, float fVolume);

	native void AttachOneShotSound(String sSound, float fVolume, float fRepFreq);

	native void DetachSound(int iSndObj);

	native void DetachAllSounds();

	native void SetSoundVolume(int iSndObj, float fVolume);

	native void SetSoundFreq(int iSndObj, float fRepFreq);

	native void StopSound(int iSndObj);

	native void PlaySound(int iSndObj);

	native boolean IsSoundPlaying(int iSndObj);

	/**
	 * <b>[Game]</b><br>
	 * Take damage.
	 *
	 * @param fDamage   Damage value
	 * @param fForce    Force
	 * @param oAttacker The one who attacked
	 * @param vPos      Position of damage
	 * @param vDir      The side of damage
	 * @param iType     Type of weapon by which the damage was dealt
	 */
	public native void TakeDamage(float fDamage, float fForce, GameObject oAttacker, Vector vPos, Vector vDir, int iType);

	/**
	 * Default damage function
	 *
	 * @param fDamage   Damage value
	 * @param fForce    Force
	 * @param oAttacker The one who attacked
	 * @param vPos      Position of damage
	 * @param vDir      The side of damage
	 * @param iType     Type of weapon by which the damage was dealt
	 * @param iFlags    Damage flags
	 */
	public native void TakeDamage(float fDamage, float fForce, GameObject oAttacker, Vector vPos, Vector vDir, int iType,
								  int iFlags);

	/**
	 * [Collisions]<br>
	 * Sets object's collisions type. Note this is independent on SetPhysicsType:
	 * a collision may happen when the object falls on ground or hits some wall...
	 */
	public native void SetCollType(int iCollType);

	/**
	 * [Collisions]<br>
	 * Sets collisions action for the object. This action will be performed
	 * all the time.
	 */
	public native void SetCollAction(int iCollAction);

	/**
	 * [Collisions]<br>
	 * Sets the collisions handler for the object. The collisions
	 * handler is not in the object, it is some object in the simulation, that
	 * handles some object's collisions instead of that object. Do not
	 * handle too many objects with one handler as is may cost much CPU resources.
	 *
	 * @param iCollHandler Collisions handler
	 */
	public native void SetCollHandler(int iCollHandler); // set CollHandler (in any case, recreates new one for the object
	// or clears it to "saved" default if NULL has been passed)

	/**
	 * [Collisions]<br>
	 * Sets collision flags that object will check per step: terrain collisions and objects collisions.
	 */
	public native void SetCollFlags(int iCollFlags);

	/**
	 * [Collisions]<br>
	 * Clears the given collision flags
	 */
	public native void ClearCollFlags(int iCollFlags);

	/**
	 * [Collisions]<br>
	 * The same as SetCollFlags, but fully replaces the flags.
	 */
	public native void ReplaceCollFlags(int iCollFlags);

	/**
	 * [Collisions]<br>
	 * Returns current collision flags that object is set for checking: terrain collisions and objects collisions.
	 *
	 * @see ControlObject#SetCollFlags
	 */
	public native int GetCollFlags();

	/**
	 * <b>[Dynamics]</b><br>
	 * Sets the angle of wheels (that determines direction of acceleration) for the object.
	 *
	 * @param fAngle New angle
	 */
	public native void SetWheelsAngle(float fAngle);

	/**
	 * <b>[Dynamics]</b><br>
	 * Sets friction coefficient of wheels acting parallelly to the wheel
	 *
	 * @param fValue New frictoin value
	 */
	public native void SetFrictionWheels(float fValue);

	/**
	 * <b>[Dynamics]</b><br>
	 * Sets additional friction coefficient of wheels acting parallelly to the wheel (so it increases friction coeff)
	 * this situation acts when the wheel is slanted to moving direction
	 *
	 * @param fValue New value of additional friction
	 */
	public native void SetFrictionWheels2(float fValue);

	/**
	 * <b>[Dynamics]</b><br>
	 * Sets friction coefficient of wheels acting perpendicularly to the wheel.
	 * This parameter affects how fast the object will adjust its direction of
	 * motion to facing direction.
	 *
	 * @param fValue New value of wheels' friction
	 */
	public native void SetFrictionCross(float fValue);

	/**
	 * <b>[Dynamics]</b><br>
	 * Sets the coefficient of engine's pulling the object up
	 *
	 * @param fValue New springer value
	 */
	public native void SetSpringer(float fValue);

	/**
	 * <b>[Dynamics]</b><br>
	 * Sets the contact absorption
	 *
	 * @param fValue New value of absorber
	 */
	public native void SetAbsorber(float fValue);

	/**
	 * <b>[Dynamics]</b><br>
	 * Sets the maximum vertical swinging - don't let object's center swing up or down too much
	 * in comparison with the floor it is going on
	 *
	 * @param fValue New value of max swing
	 */
	public native void SetMaxSwing(float fValue);

	/**
	 * <b>[Dynamics]</b><br>
	 * Shift wheels from real floor level to the specified one.
	 *
	 * @param vShift Pair (P,Q), where P is P*Height added to the center of the object,
	 *               and Q is Q*Height added to P value
	 */
	public native void ApplyFloorShift(Vector vShift);

	/**
	 * <b>[Dynamics]</b><br>
	 * Set "magic offset" for the object for corrections while runnnig on ground.
	 *
	 * @param fOffset Offset value (height over which we consider terrain to be when running along it)
	 */
	public native void SetMagicOffset(float fOffset);

	/**
	 * <b>[Dynamics]</b> Set object's jump mode
	 *
	 * @see ControlObject#Jump
	 */
	public native void SetJumpMode(int iMode);

	/**
	 * Reusable end-point buffer for GetActiveTrigger. It is overwritten on every call.
	 */
	Vector m_vEnd = new Vector();

	/**
	 * <b>[Game objects]</b>
	 * Returns an active trigger on the ray from the given point along the given direction,
	 * up to the given distance.
	 *
	 * @param vStart    Start point
	 * @param vDir      Ray direction (normalized)
	 * @param fDistance Ray length
	 * @return Active trigger, null if no any triggers are in the way
	 */
	TriggerObject GetActiveTrigger(Vector vStart, Vector vDir, float fDistance) {
		// Ray end = start + dir * distance. Start (1,0,2), dir (0,0,1) and distance 5 give end
		// (1,0,7). m_vEnd is a shared field, so two calls on the same object must not overlap.
		m_vEnd.Set(vDir);
		m_vEnd.Mul(fDistance);
		m_vEnd.Add(vStart);

		// This object is excluded from the trace, so a ray starting inside its own volume does not
		// hit itself.
		Collision stCollInfo = TraceObjectsExclude(vStart, m_vEnd, this);

		// Only the obstacle reported by the trace is examined. If that obstacle is not a
		// TriggerObject, the method returns null and no further search is made.
		if ((stCollInfo != null) && (stCollInfo.Obstacle instanceof TriggerObject)) {
			TriggerObject Obj = (TriggerObject) stCollInfo.Obstacle;

			// All three checks must pass: active for this object, active for the hit element, and
			// activatable through that element.
			if (Obj.IsActive(this) && Obj.IsActive(this, stCollInfo.ObstacleElement) &&
					Obj.CanActivate(stCollInfo.ObstacleElement)) // only triggers that can be activated
			{
				// The match is on the exact runtime class name. A subclass, or a class with a
				// package prefix, does not match and skips the direction test.
				if ("StationaryCannon".equals(Obj.getClass().getName())) {
					float dot = Obj.GetForwardVector().Dot(vDir);

					// The cannon is rejected when the ray runs roughly along its forward vector.
					// With unit vectors, dot > 0.1 means an angle under about 84 degrees between
					// them. If vDir is not normalized, the threshold scales with its length.
					if (dot > 0.1f) {
						return null;
					}
				}
				return Obj;
			}
		}

		return null;
	}

	public native void SetPortal(ControlObject cPortal);

	/**
	 * Calculates the actual distance of the client part to the firm graphics position.
	 *
	 * @return The actual distance of the client part to the firm graphics position, or -1.f
	 * if there's no meaning to talk about distance.
	 */
	float CalcCurrentClientDistance() {
		// The -1 sentinel is returned when there is no client position. A real distance is never
		// negative, so callers can tell the two apart.
		Vector vPos = GetCurrentClientPosition();
		if (vPos != null) {
			// GetPosition() returns a new vector, not the shared volatile buffer.
			return vPos.Distance(GetPosition());
		}
		return -1.f;
	}

	/**
	 * Sets position with respect of object ellipsoid.
	 *
	 * @param vPos Desired position
	 */
	public native boolean MoveByEllipsoid(Vector vPos);

	/**
	 * Do pure ellipsoid movement. Can be useful for placing ellipsoids in the level.
	 *
	 * @param vPos Desired position
	 * @return Whether collision happened
	 */
	public native boolean MoveByEllipsoidPure(Vector vPos);

	/**
	 * Set some position, including world error.
	 */
	public native void SetWorldPosByEllipsoid(Vector vPos);

	/**
	 * Set pure position, without discarding world error.
	 */
	public native void SetWorldPosByEllipsoidPure(Vector vNewPos);

	/**
	 * <b>[Physics]</b></br>
	 * Release an object from its grid (make it become a grid independent
	 * for example, when the object is being thrown or taken into sky by anything) - otherwise, it will not act
	 * good while flying.
	 */
	public native void OutOfGridObject();

	public native void SetBlobMapFile(String sFileName);

	public native void SetBlobMaterial(String sMaterialName);

	public native void SetBlobMapSize(float fSize);

	public native void SetBlobMapRotation(float fRotation);

	public native void SetBlobMapYExtents(float fYMin, float fYMax);

	public native void SetBlobFixedOrientation(boolean bFixedOrientation);

	public native boolean GetBlobFixedOrientation();

	public native float GetUnImportance();

	public native float GetCameraDistance();

	public native boolean IsInFrustum();

	public native void SetUnImportanceFactor(float fUnImportanceFactor);

	public native float GetUnImportanceFactor();

	public native void SetUnImportanceThreshold(float fUnImportanceThreshold);

	public native float GetUnImportanceThreshold();

	public native void SetObjectSize(float fSize);

	public native float GetObjectSize();

	public final native void RegisterInInteractionMap();

	public final native void UnregisterInInteractionMap();

	public final native void SetInteraction(ControlObject cObj, boolean bInteract);

	public native void ActivateOnModuleGridIndependent();

	public native void DeactivateOnModuleGridIndependent();

	String GetPositionString() {
		// Allocates a new vector and does not touch the shared position buffer.
		return GetPosition().toString();
	}

	String GetForwardString() {
		// Allocates a new vector and does not touch the shared forward buffer.
		return GetForwardVector().toString();
	}

	String GetUpString() {
		// Allocates a new vector and does not touch the shared up buffer.
		return GetUpVector().toString();
	}

	public final native void ODE_SetWorldGravity(Vector vGravity);

	public final native Vector ODE_GetWorldGravity();

	public final native void ODE_WorldSetERP(float fERP);

	public final native float ODE_WorldGetERP();

	public final native void ODE_WorldSetCFM(float fCFM);

	public final native float ODE_WorldGetCFM();

	public final native void ODE_SetControlMode(int iMode, int iFlag);

	public final native int ODE_GetCollisionFlags();

	public final native void ODE_SetCollisionFlags(int iFlags);

	public final native void ODE_ClearCollisionFlags(int iFlags);

	public final native int ODE_GetCollisionNotifyFlags();

	public final native void ODE_SetCollisionNotifyFlags(int iFlags);

	public final native void ODE_ClearCollisionNotifyFlags(int iFlags);

	/**
	 * Empty by default. Subclasses override it to react to ODE collisions.
	 */
	public void OnCollisionODE(
			int iOurGeom,
			ControlObject obstacle,
			int iOtherGeom,
			int eType,
			Vector vHitPoint) {
	}

	public final native void ODE_SetCollisionResponse(int iID, int iValue);

	public final native int ODE_GetCollisionResponse(int iID);

	public final native void ODE_SetCollisionResponseParam(int iID, float fValue);

	public final native float ODE_GetCollisionResponseParam(int iID);

	public final native void ODE_SetDefaultCollisionResponse();

	public final native int ODE_BodyCreate(String sName);

	public final native void ODE_BodyDestroy(int iBody);

	public final native int ODE_BodyGetID(String sName);

	public final native void ODE_BodySetMass(int iBody, float fMass);

	public final native void ODE_BodySetMassCenterOfGravity(
			int iBody,
			Vector vCenter);

	public final native void ODE_BodySetMassInertiaTensor(
			int iBody,
			float[] aTensor);

	public final native float ODE_BodyGetMass(int iBody);

	public final native Vector ODE_BodyGetMassCenterOfGravity(int iBody);

	public final native void ODE_BodyGetMassInertiaTensor(
			int iBody,
			float[] aTensor);

	public final native void ODE_MassSetSphere(
			int iBody,
			float fDensity,
			float fRadius);

	public final native void ODE_MassSetCappedCylinder(
			int iBody,
			float fDensity,
			int iDirection,
			float fRadius,
			float fLength);

	public final native void ODE_MassSetBox(
			int iBody,
			float fDensity,
			Vector vSize);

	public final native void ODE_MassTranslate(
			int iBody,
			Vector vTranslate);

	public final native void ODE_BodyEnable(int iBody);

	public final native void ODE_BodyDisable(int iBody);

	public final native int ODE_BodyIsEnabled(int iBody);

	public final native void ODE_BodySetPosition(int iBody, Vector vPos);

	public final native Vector ODE_BodyGetPosition(int iBody);

	public final native void ODE_BodySetRotation(int iBody, float[] aRotation);

	public final native void ODE_BodyGetRotation(int iBody, float[] aRotation);

	public final native void ODE_BodySetQuaternion(
			int iBody,
			float[] aQuaternion);

	public final native void ODE_BodyGetQuaternion(
			int iBody,
			float[] aQuaternion);

	public final native void ODE_BodySetLinearVel(int iBody, Vector vVel);

	public final native Vector ODE_BodyGetLinearVel(int iBody);

	public final native void ODE_BodySetAngularVel(int iBody, Vector vVel);

	public final native Vector ODE_BodyGetAngularVel(int iBody);

	public final native void ODE_BodySynchronizeWithMeshElement(
			int iBody, int iElement);

	public final native void ODE_MeshElementSynchronizeWithBody(
			int iElement, int iBody);

	public native void ODE_BodyAddForce(int iBody, Vector vForce);

	public native void ODE_BodyAddTorque(int iBody, Vector vTorque);

	public native void ODE_BodyAddRelForce(int iBody, Vector vForce);

	public native void ODE_BodyAddRelTorque(int iBody, Vector vTorque);

	public native void ODE_BodyAddForceAtPos(
			int iBody,
			Vector vForce,
			Vector vPos);

	public native void ODE_BodyAddForceAtRelPos(
			int iBody,
			Vector vForce,
			Vector vPos);

	public native void ODE_BodyAddRelForceAtPos(
			int iBody,
			Vector vForce,
			Vector vPos);

	public native void ODE_BodyAddRelForceAtRelPos(
			int iBody,
			Vector vForce,
			Vector vPos);

	public native void ODE_BodySetForce(int iBody, Vector vForce);

	public native void ODE_BodySetTorque(int iBody, Vector vTorque);

	public native Vector ODE_BodyGetForce(int iBody);

	public native Vector ODE_BodyGetTorque(int iBody);

	public final native Vector ODE_BodyGetRelPointPos(
			int iBody,
			Vector vPoint);

	public final native Vector ODE_BodyGetPosRelPoint(
			int iBody,
			Vector vPoint);

	public final native Vector ODE_BodyGetRelPointVel(
			int iBody,
			Vector vPoint);

	public final native Vector ODE_BodyGetPointVel(int iBody, Vector vPoint);

	public final native Vector ODE_BodyVectorToWorld(
			int iBody,
			Vector vVector);

	public final native Vector ODE_BodyVectorFromWorld(
			int iBody,
			Vector vVector);

	public final native void ODE_BodySetFiniteRotationMode(
			int iBody,
			int iMode);

	public final native int ODE_BodyGetFiniteRotationMode(int iBody);

	public final native void ODE_BodySetFiniteRotationAxis(
			int iBody,
			Vector vAxis);

	public final native Vector ODE_BodyGetFiniteRotationAxis(int iBody);

	public final native void ODE_BodySetGravityMode(int iBody, int iMode);

	public final native int ODE_BodyGetGravityMode(int iBody);

	public final native void ODE_GeomEnable(int iGeom);

	public final native void ODE_GeomDisable(int iGeom);

	public final native int ODE_GeomIsEnabled(int iGeom);

	public final native int ODE_GeomCreateSphere(
			String sName,
			int iSpace,
			float fRadius);

	public final native void ODE_GeomSphereSetRadius(
			int iGeom,
			float fRadius);

	public final native float ODE_GeomSphereGetRadius(int iGeom);

	public final native float ODE_GeomSpherePointDepth(
			int iGeom,
			Vector vPoint);

	public final native int ODE_GeomCreateBox(
			String sName,
			int iSpace,
			Vector vLengths);

	public final native void ODE_GeomBoxSetLengths(
			int iGeom, Vector vLengths);

	public final native Vector ODE_GeomBoxGetLengths(int iGeom);

	public final native float ODE_GeomBoxPointDepth(
			int iGeom,
			Vector vPoint);

	public final native int ODE_GeomCreatePlane(
			String sName,
			int iSpace,
			float fA,
			float fB,
			float fC,
			float fD);

	public final native void ODE_GeomPlaneSetParams(
			int iGeom,
			float fA,
			float fB,
			float fC,
			float fD);

	public final native void ODE_GeomPlaneGetParams(
			int iGeom,
			float fA,
			float fB,
			float fC,
			float fD);

	public final native float ODE_GeomPlanePointDepth(
			int iGeom,
			Vector vPoint);

	public native int ODE_GeomCreateCappedCylinder(
			String sName,
			int iSpace,
			float fRadius,
			float fLength);

	public native void ODE_GeomCappedCylinderSetParams(
			int iGeom,
			float fRadius,
			float fLength);

	public native void ODE_GeomCappedCylinderGetParams(
			int iGeom,
			float fRadius,
			float fLength);

	public final native float ODE_GeomCappedCylinderPointDepth(
			int iGeom,
			Vector vPoint);

	public native int ODE_GeomCreateRay(
			String sName,
			int iSpace,
			float fLength);

	public native void ODE_GeomRaySetLength(
			int iGeom,
			float fLength);

	public native float ODE_GeomRayGetLength(int iGeom);

	public native void ODE_GeomRaySetParams(
			int iGeom,
			Vector vStart,
			Vector vDir);

	public native void ODE_GeomRayGetParams(
			int iGeom,
			Vector vStart,
			Vector vDir);

	public native int ODE_GeomCreateTransform(String sName, int iSpace);

	public native void ODE_GeomTransformSetGeom(int iGeom, int iChild);

	public native int ODE_GeomTransformGetGeom(int iGeom);

	public native void ODE_GeomTransformSetCleanup(int iGeom, int iMode);

	public native int ODE_GeomTransformGetCleanup(int iGeom);

	public native void ODE_GeomTransformSetInfo(int iGeom, int iMode);

	public native int ODE_GeomTransformGetInfo(int iGeom);

	public final native void ODE_GeomDestroy(int iGeom);

	public final native int ODE_GeomGetID(String sName);

	public final native void ODE_GeomGetAABB(
			int iGeom,
			Vector vMin,
			Vector vMax);

	public final native void ODE_GeomSetBody(int iGeom, int iBody);

	public final native int ODE_GeomGetBody(int iGeom);

	public native void ODE_GeomSetPosition(int iGeom, Vector vPos);

	public native Vector ODE_GeomGetPosition(int iGeom);

	public native void ODE_GeomSetRotation(
			int iGeom,
			float[] aRotation);

	public native void ODE_GeomGetRotation(
			int iGeom,
			float[] aRotation);

	public final native int ODE_GeomIsSpace(int iGeom);

	public final native int ODE_GeomGetClass(int iGeom);

	public native void ODE_GeomSetCategoryBits(int iGeom, int iBits);

	public native int ODE_GeomGetCategoryBits(int iGeom);

	public native void ODE_GeomSetCollideBits(int iGeom, int iBits);

	public native int ODE_GeomGetCollideBits(int iGeom);

	public native void ODE_GeomSizesAdjustWithMesh(int iGeom, int iMeshID);

	public final native int ODE_SpaceGetGlobal();

	public final native int ODE_SimpleSpaceCreate(String sName, int iSpace);

	public final native void ODE_SpaceSetCleanup(int iSpace, int iMode);

	public final native int ODE_SpaceGetCleanup(int iSpace);

	public final native int ODE_HashSpaceCreate(String sName, int iSpace);

	public final native void ODE_HashSpaceSetLevels(
			int iSpace,
			int iMinLevel,
			int iMaxLevel);

	public final native void ODE_SpaceDestroy(int iSpace);

	public final native void ODE_SpaceAdd(int iSpace, int iGeom);

	public final native void ODE_SpaceRemove(int iSpace, int iGeom);

	public final native int ODE_SpaceQuery(int iSpace, int iGeom);

	public final native int ODE_SpaceGetID(String sName);

	public final native int ODE_SpaceGetNumGeoms(int iSpace);

	public final native int ODE_SpaceGetGeom(int iSpace, int iIndex);

	public native int ODE_BodyGetNumJoints(int iBody);

	public native int ODE_BodyGetJoint(int iBody, int iIndex);

	public final native int ODE_JointGetID(String sName);

	public final native void ODE_JointDestroy(int iJoint);

	public final native void ODE_JointAttach(
			int iJoint,
			int iBody1,
			int iBody2);

	public final native int ODE_JointGetType(int iJoint);

	public final native int ODE_JointGetBody(int iJoint, int iIndex);

	public final native int ODE_AreConnected(int iBody1, int iBody2);

	public final native int ODE_AreConnectedExcluding(
			int iBody1,
			int iBody2,
			int iJointType);

	public final native int ODE_JointCreateBall(String sName, int iWorld);

	public final native void ODE_JointSetBallAnchor(
			int iJoint,
			Vector vAnchor);

	public final native Vector ODE_JointGetBallAnchor(int iJoint);

	public final native int ODE_JointCreateHinge(String sName, int iWorld);

	public final native void ODE_JointSetHingeAnchor(
			int iJoint,
			Vector vAnchor);

	public final native Vector ODE_JointGetHingeAnchor(int iJoint);

	public final native void ODE_JointSetHingeAxis(
			int iJoint,
			Vector vAnchor);

	public final native Vector ODE_JointGetHingeAxis(int iJoint);

	public final native float ODE_JointGetHingeAngle(int iJoint);

	public final native float ODE_JointGetHingeAngleRate(int iJoint);

	public final native void ODE_JointSetHingeParam(
			int iJoint,
			int iParam,
			float fValue);

	public final native float ODE_JointGetHingeParam(
			int iJoint,
			int iParam);

	public native int ODE_JointCreateSlider(String sName, int iWorld);

	public final native void ODE_JointSetSliderAxis(
			int iJoint,
			Vector vAxis);

	public final native Vector ODE_JointGetSliderAxis(int iJoint);

	public final native float ODE_JointGetSliderPosition(int iJoint);

	public final native float ODE_JointGetSliderPositionRate(int iJoint);

	public final native void ODE_JointSetSliderParam(
			int iJoint,
			int iParam,
			float fValue);

	public final native float ODE_JointGetSliderParam(
			int iJoint,
			int iParam);

	public native int ODE_JointCreateUniversal(
			String sName,
			int iWorld);

	public final native void ODE_JointSetUniversalAnchor(
			int iJoint,
			Vector vAnchor);

	public final native Vector ODE_JointGetUniversalAnchor(int iJoint);

	public final native void ODE_JointSetUniversalAxis1(
			int iJoint,
			Vector vAxis);

	public final native Vector ODE_JointGetUniversalAxis1(int iJoint);

	public final native void ODE_JointSetUniversalAxis2(
			int iJoint,
			Vector vAxis);

	public final native Vector ODE_JointGetUniversalAxis2(int iJoint);

	public native int ODE_JointCreateHinge2(String sName, int iWorld);

	public final native void ODE_JointSetHinge2Anchor(
			int iJoint,
			Vector vAnchor);

	public final native Vector ODE_JointGetHinge2Anchor(int iJoint);

	public final native void ODE_JointSetHinge2Axis1(
			int iJoint,
			Vector vAxis);

	public final native Vector ODE_JointGetHinge2Axis1(int iJoint);

	public final native void ODE_JointSetHinge2Axis2(
			int iJoint,
			Vector vAxis);

	public final native Vector ODE_JointGetHinge2Axis2(int iJoint);

	public final native float ODE_JointGetHinge2Angle1(int iJoint);

	public final native float ODE_JointGetHinge2Angle1Rate(
			int iJoint);

	public final native float ODE_JointGetHinge2Angle2Rate(
			int iJoint);

	public final native void ODE_JointSetHinge2Param(
			int iJoint,
			int iParam,
			float fValue);

	public final native float ODE_JointGetHinge2Param(
			int iJoint,
			int iParam);

	public native int ODE_JointCreateFixed(String sName, int iWorld);

	public final native void ODE_JointSetFixed(int iJoint);

	public native int ODE_JointCreateAMotor(
			String sName,
			int iWorld);

	public final native void ODE_JointSetAMotorParam(
			int iJoint,
			int iParam,
			float fValue);

	public final native float ODE_JointGetAMotorParam(
			int iJoint,
			int iParam);

	public final native void ODE_JointSetAMotorMode(
			int iJoint,
			int iMode);

	public final native int ODE_JointGetAMotorMode(int iJoint);

	public final native void ODE_JointSetAMotorNumAxes(
			int iJoint,
			int iNumAxes);

	public final native int ODE_JointGetAMotorNumAxes(int iJoint);

	public final native void ODE_JointSetAMotorAxis(
			int iJoint,
			int iAxis,
			int iRel,
			Vector vAxis);

	public final native Vector ODE_JointGetAMotorAxis(
			int iJoint,
			int iIndex);

	public final native int ODE_JointGetAMotorAxisRel(
			int iJoint,
			int iIndex);

	public final native void ODE_JointSetAMotorAngle(
			int iJoint,
			int iAxis,
			float fAngle);

	public final native float ODE_JointGetAMotorAngle(
			int iJoint,
			int iAxis);

	public final native float ODE_JointGetAMotorAngleRate(
			int iJoint,
			int iAxis);

	public final native int ODE_JointGroupGetID(String sName);

	public native int ODE_JointGroupCreate(String sName);

	public native int ODE_JointGroupGetId(String sName);

	public native void ODE_JointGroupDestroy(int iID);

	public native void ODE_JointGroupEmpty(int iID);

	public native int ODE_JointGroupGetCollision();

	public final native void ODE_RenderGeom(int iID);

	public final native void ODE_SetAutoUpdate(int iFlag);

	public final native int ODE_GetAutoUpdate();

	public final native void ODE_WorldUpdate();

	public final native void ODE_SetStepSize(float fTime);

	public final native float ODE_GetStepSize();

	public final native void ODE_RenderPoint(
			Vector vPos,
			Vector vDiffuse,
			float fSize);

	public final native void ODE_RenderLine(
			Vector vStart,
			Vector vEnd,
			Vector vDiffuse,
			float fAmplitude);

	public final native void ODEGWIgnorePositionChange(
			boolean bIgnore);

	public final native void ODE_DisableODEGWUntilInputImpulse();

	public final native void ODE_EnableODEGWAfterInputImpulse();

	public final native void SetODEGWPos(Vector vPos);

	public final native void SetODEGWLinVel(Vector vVel);

	public final native void SetODEGWForce(Vector vForce);

	public final native void SetODEGWFDir1(Vector vDir);

	public final native Vector GetODEGWPos();

	public final native Vector GetODEGWLinVel();

	public final native Vector GetODEGWForce();

	public final native Vector GetODEGWFDir1();

	public final native Vector GetJumpSpeed();

	public final native void SetODEGWVelocityAccumulator(
			Vector vAcc);

	public final native Vector GetODEGWVelocityAccumulator();

	public final native void SetODEGWStateFParam1(float fParam);

	public final native float GetODEGWStateFParam1();

	public final native void SetODEGWStateFParam2(float fParam);

	public final native float GetODEGWStateFParam2();

	public final native void SetODEGWStateFParam3(float fParam);

	public final native float GetODEGWStateFParam3();

	public final native void SetODEGWStateFParam4(float fParam);

	public final native float GetODEGWStateFParam4();

	public final native void SetODEGWStateFParam5(float fParam);

	public final native float GetODEGWStateFParam5();

	public final native void SetODEGWStateBParam1(boolean bParam);

	public final native boolean GetODEGWStateBParam1();

	public final native void SetODEGWStateBParam2(boolean bParam);

	public final native boolean GetODEGWStateBParam2();

	public final native void SetODEGWDoneUpdates(int iUpdates);

	public final native int GetODEGWDoneUpdates();

	public final native void EnableODEPhysics(int iMode);

	public final native void SetTestParam(float fParam);

	// grid independence recorded on Disappear, restored on Appear
	protected boolean bDisappearGridIndependent = false;

	public void Disappear(ControlObject cDestinationObj) {
		// The object takes the destination's up, forward and position only when the destination
		// exists and is active on the module. Otherwise it keeps its own transform.
		if (cDestinationObj != null && cDestinationObj.IsActiveOnModule()) {
			// The three arguments are separate buffers of the destination. They do not alias each
			// other, but their contents change on that object's next volatile getter call.
			FromUpForwardPos(cDestinationObj.GetUpVectorVolatile(), cDestinationObj.GetForwardVectorVolatile(),
					cDestinationObj.GetPositionVectorVolatile());
		}
		// Grid independence is read while the object is still active, before the deactivation
		// below, and is kept for Appear.
		bDisappearGridIndependent = IsGridIndependent();
		DeactivateOnModuleAlways();
	}

	public void Appear(ControlObject cDestinationObj) {
		// Same transform rule as Disappear. A null or inactive destination leaves the position
		// unchanged.
		if (cDestinationObj != null && cDestinationObj.IsActiveOnModule()) {
			FromUpForwardPos(cDestinationObj.GetUpVectorVolatile(), cDestinationObj.GetForwardVectorVolatile(),
					cDestinationObj.GetPositionVectorVolatile());
		}
		// Activation kind follows the value recorded at the last Disappear or loaded from a save.
		// The field starts false, so an object that never disappeared activates normally.
		if (bDisappearGridIndependent) {
			ActivateOnModuleGridIndependent();
		} else {
			ActivateOnModule();
		}
	}

	public void LateAppear(ControlObject cDestinationObj) {
		// Same behaviour as Appear. Late and normal appearance differ only in when the caller
		// invokes them.
		Appear(cDestinationObj);
	}

	public void LateDisappear(ControlObject cDestinationObj) {
		// Same behaviour as Disappear.
		Disappear(cDestinationObj);
	}

	public void SetTerrainType(int value) {
		// Only X and Z of the current position are used, so height has no effect. This call also
		// refreshes the shared position buffer.
		Vector pos = GetPositionVectorVolatile();
		SetTerrainType(pos.fX, pos.fZ, value);
	}

	public int GetTerrainType() {
		// Looks up at the object's X/Z. This call overwrites the shared position buffer.
		Vector pos = GetPositionVectorVolatile();
		return GetTerrainType(pos.fX, pos.fZ);
	}

	public int GetTerrainTypeSmooth(int value) {
		// Looks up at the object's X/Z. This call overwrites the shared position buffer.
		Vector pos = GetPositionVectorVolatile();
		return GetTerrainTypeSmooth(pos.fX, pos.fZ, value);
	}

	public native void LoadLocalMatrix(FileChunk cFC);

	public native void SaveLocalMatrix(FileChunk cFC);

	public native void LoadWorldMatrix(FileChunk cFC);

	public native void SaveWorldMatrix(FileChunk cFC);

	public native void LoadPathFinder(FileChunk cFC);

	public native void SavePathFinder(FileChunk cFC);

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[ControlObject.SGLoadChunk]\n");
		// The child chunk is read from the parent chunk and must be deleted at the end of this
		// method.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only chunk ID 112 is read. With any other ID nothing is loaded, flags and parent stay as
		// they were, and the chunk is still deleted below.
		if (cFC.GetID() == 112) {
			super.SGLoadChunk(cFC);
			// The saved reference must resolve to a ControlObject. Any other type throws
			// ClassCastException at this cast.
			ControlObject cParent = (ControlObject) cFC.LoadObjectRef();
			ControlObject cCurrentParent = GetParent();
			// Each of these six loads replaces the buffer object instead of refilling it. A
			// reference returned earlier by a *VectorVolatile getter stops tracking this object
			// after a load.
			m_vVolPosition = cFC.LoadVector();
			m_vVolSpeed = cFC.LoadVector();
			m_vVolLocalSpeed = cFC.LoadVector();
			m_vVolForward = cFC.LoadVector();
			m_vVolRight = cFC.LoadVector();
			m_vVolUp = cFC.LoadVector();
			// The current path-map stamp is cleared before the object is moved by detach, attach
			// and matrix load.
			if (IsUpdatingPathMap()) {
				UpdatePathMap(false);
			}
			// Any current parent is dropped first, so the object ends up under the saved parent or
			// under none.
			if (cCurrentParent != null) {
				DetachFromParent();
			}
			// the local matrix is loaded relative to the saved parent
			if (cParent != null) {
				AttachAsChildTo(cParent);
			}
			LoadLocalMatrix(cFC);
			if (cParent != null) {
				// Detaching and reattaching with world position kept leaves the object under
				// cParent, at the world position the loaded local matrix produced.
				DetachFromParentAndKeepWorldPos();
			}
			if (cParent != null) {
				AttachAsChildToAndKeepWorldPos(cParent);
			}
			if (GetParent() != null) {
				FileChunk.Log("[ControlObject.SGLoadChunk] Parent Name = <" + GetParent().GetName()
						+ "> ClassName = <" + GetParent().getClass().getName() + ">\n");
			}
			LoadPathFinder(cFC);
			// This restores the grid-independence state that a later Appear uses to pick the
			// activation kind.
			bDisappearGridIndependent = cFC.LoadBool();
			// Flags are replaced wholesale and last, so any flag changes made by the attach,
			// detach or path-finder calls above are overwritten by the saved set.
			SetFlags(cFC.LoadInt());
		}
		cFC.delete();
		// The chunk is deleted whether or not it was read, so it is not used after this method
		// returns.
		FileChunk.Log("[ControlObject.SGLoadChunk] - END\n");
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[ControlObject.SGSaveChunk]\n");
		// The write order here must match the read order in SGLoadChunk: super data, parent ref,
		// the six vectors (position, speed, local speed, forward, right, up), local matrix, path
		// finder, grid-independence bool, flags. Reordering either side breaks saved games.
		FileChunk cFC = NewChunk(112, cFCParent);
		super.SGSaveChunk(cFC);
		// An object already deleted in the engine is saved with no parent, so loading it will not
		// reattach it to anything.
		if (bDeletedInEngine) {
			cFC.SaveObjectRef(null);
		} else {
			cFC.SaveObjectRef(GetParent());
		}
		cFC.SaveVector(m_vVolPosition);
		cFC.SaveVector(m_vVolSpeed);
		cFC.SaveVector(m_vVolLocalSpeed);
		cFC.SaveVector(m_vVolForward);
		cFC.SaveVector(m_vVolRight);
		cFC.SaveVector(m_vVolUp);
		SaveLocalMatrix(cFC);
		SavePathFinder(cFC);
		cFC.SaveBool(bDisappearGridIndependent);
		cFC.SaveInt(GetFlags());
		// Children are only marked with bSG here. Their own data is not written into this chunk.
		ControlObject[] aObjs = GetChildren();
		if (aObjs != null) {
			for (int i = 0; i < aObjs.length; i++) {
				aObjs[i].bSG = true;
			}
		}
		cFC.delete();
	}

	/**
	 * Empty by default. Subclasses override it.
	 */
	public void UpdateTip() {
	}
}
