/**
 * Snapshot of the changing part of a PhysicsVehicle (speeds, angles, slide vectors, timers) and
 * of its vehicle's pose and fuel, so that a trial Simulate step can be undone.
 */
public class VehiclePhysicsState
{
	/**
	 * Each field below mirrors the PhysicsVehicle field of the same name, and SavePhysicsState and
	 * RestorePhysicsState copy them one to one. A field of PhysicsVehicle that is missing from
	 * this list and from both methods keeps whatever value the trial step left in it.
	 */
	float	m_fFrameTime;
	float	m_fNowTime;
	float	m_fFlyingTime;
	float	m_fLandingTime;
	boolean	m_bEnableBack;
	float	m_fAccelerate;
	float	m_fBrake;
	float	m_fTurnLeft;
	float	m_fTurnRight;
	float	m_fCurrSpeed;
	float	m_fCurrGravity;
	float	m_fCurrDirAngle;
	boolean	m_bIsFlyingOnFrame;
	boolean	m_bFlying;
	boolean	m_bLanding;
	float	m_fCurrVehicleHAngle;
	float	m_fCurrVehicleVAngle;
	boolean	m_bGotCollision;
	float	m_fMoveSpeed;
	float	m_fRealSpeed;
	float	m_fRealAccel;
	float	m_fAngleSpeed;
	float	m_fLastSpeedForVAngle;
	float	m_fTurnInPathMove;
	float	m_fLastYPos;
	float	fSumTime;
	boolean	m_bCheckCollision;
	boolean	m_bRecalculateMove;
	boolean	m_bNetPawnCollision;

	/**
	 * These vectors are created once with the snapshot and never reassigned. Both methods move
	 * values through Set, so saving again reuses them instead of keeping the physics' own objects.
	 */
	Vector	m_vSlideVector		= new Vector();
	Vector	m_vTurningSlide		= new Vector();
	Vector	m_vCollisionVector	= new Vector();
	Vector	m_vMoveDir			= new Vector();
	Vector	m_vVehicleNormal	= new Vector();
	Vector	m_vVehicleForward	= new Vector();
	Vector	m_vVehicleRight		= new Vector();
	Vector	m_vVehicleTForward	= new Vector();
	Vector	m_vVehicleTNormal	= new Vector();
	Vector	m_vVehiclePosition	= new Vector();
	Vector	m_vSpeed			= new Vector();
	Vector	m_vTempSpeed		= new Vector();
	Vector	m_vLastSpeed		= new Vector();

	/**
	 * Pose and fuel belong to p.m_Vehicle, not to the physics. The pose is held as a position plus
	 * forward and up vectors, the three that FromUpForwardPos takes back on restore.
	 */
	float	fFuel;
	Vector	vPos		= new Vector();
	Vector	vForward	= new Vector();
	Vector	vUp			= new Vector();

	public VehiclePhysicsState()
	{
	}

	/**
	 * Takes the snapshot just before a trial step. Both p and p.m_Vehicle are dereferenced, so
	 * neither may be null. Saving again overwrites the previous snapshot, so one instance holds
	 * one state at a time.
	 */
	void SavePhysicsState(PhysicsVehicle p)
	{
		m_fFrameTime = p.m_fFrameTime;
		m_fNowTime = p.m_fNowTime;
		m_fFlyingTime = p.m_fFlyingTime;
		m_fLandingTime = p.m_fLandingTime;
		m_bEnableBack = p.m_bEnableBack;
		m_fAccelerate = p.m_fAccelerate;
		m_fBrake = p.m_fBrake;
		m_fTurnLeft = p.m_fTurnLeft;
		m_fTurnRight = p.m_fTurnRight;
		m_fCurrSpeed = p.m_fCurrSpeed;
		m_fCurrGravity = p.m_fCurrGravity;
		m_fCurrDirAngle = p.m_fCurrDirAngle;
		m_bIsFlyingOnFrame = p.m_bIsFlyingOnFrame;
		m_bFlying = p.m_bFlying;
		m_bLanding = p.m_bLanding;
		m_fCurrVehicleHAngle = p.m_fCurrVehicleHAngle;
		m_fCurrVehicleVAngle = p.m_fCurrVehicleVAngle;
		m_bGotCollision = p.m_bGotCollision;
		m_fMoveSpeed = p.m_fMoveSpeed;
		m_fRealSpeed = p.m_fRealSpeed;
		m_fRealAccel = p.m_fRealAccel;
		m_fAngleSpeed = p.m_fAngleSpeed;
		m_fLastSpeedForVAngle = p.m_fLastSpeedForVAngle;
		m_fTurnInPathMove = p.m_fTurnInPathMove;
		m_fLastYPos = p.m_fLastYPos;
		fSumTime = p.fSumTime;
		m_bCheckCollision = p.m_bCheckCollision;
		m_bRecalculateMove = p.m_bRecalculateMove;
		m_bNetPawnCollision = p.m_bNetPawnCollision;

		m_vSlideVector.Set(p.m_vSlideVector);
		m_vTurningSlide.Set(p.m_vTurningSlide);
		m_vCollisionVector.Set(p.m_vCollisionVector);
		m_vMoveDir.Set(p.m_vMoveDir);
		m_vVehicleNormal.Set(p.m_vVehicleNormal);
		m_vVehicleForward.Set(p.m_vVehicleForward);
		m_vVehicleRight.Set(p.m_vVehicleRight);
		m_vVehicleTForward.Set(p.m_vVehicleTForward);
		m_vVehicleTNormal.Set(p.m_vVehicleTNormal);
		m_vVehiclePosition.Set(p.m_vVehiclePosition);
		m_vSpeed.Set(p.m_vSpeed);
		m_vTempSpeed.Set(p.m_vTempSpeed);
		m_vLastSpeed.Set(p.m_vLastSpeed);

		// The trial step moves the vehicle itself and burns fuel, so both are kept too.
		fFuel = p.m_Vehicle.fFuel;
		p.m_Vehicle.GetPosition(vPos);
		p.m_Vehicle.GetForwardVector(vForward);
		p.m_Vehicle.GetUpVector(vUp);
	}

	/**
	 * Writes the snapshot back into the vectors the physics already holds, so references taken
	 * to them (e.g. GetCalculatedSpeedVector) stay valid, then puts the vehicle back.
	 */
	void RestorePhysicsState(PhysicsVehicle p)
	{
		// Puts every scalar back as saved. For example, a trial step that took m_fCurrSpeed from
		// 10 to 12 and fFuel from 50 to 49.5 ends with 10 and 50 again once this method has run.
		p.m_fFrameTime = m_fFrameTime;
		p.m_fNowTime = m_fNowTime;
		p.m_fFlyingTime = m_fFlyingTime;
		p.m_fLandingTime = m_fLandingTime;
		p.m_bEnableBack = m_bEnableBack;
		p.m_fAccelerate = m_fAccelerate;
		p.m_fBrake = m_fBrake;
		p.m_fTurnLeft = m_fTurnLeft;
		p.m_fTurnRight = m_fTurnRight;
		p.m_fCurrSpeed = m_fCurrSpeed;
		p.m_fCurrGravity = m_fCurrGravity;
		p.m_fCurrDirAngle = m_fCurrDirAngle;
		p.m_bIsFlyingOnFrame = m_bIsFlyingOnFrame;
		p.m_bFlying = m_bFlying;
		p.m_bLanding = m_bLanding;
		p.m_fCurrVehicleHAngle = m_fCurrVehicleHAngle;
		p.m_fCurrVehicleVAngle = m_fCurrVehicleVAngle;
		p.m_bGotCollision = m_bGotCollision;
		p.m_fMoveSpeed = m_fMoveSpeed;
		p.m_fRealSpeed = m_fRealSpeed;
		p.m_fRealAccel = m_fRealAccel;
		p.m_fAngleSpeed = m_fAngleSpeed;
		p.m_fLastSpeedForVAngle = m_fLastSpeedForVAngle;
		p.m_fTurnInPathMove = m_fTurnInPathMove;
		p.m_fLastYPos = m_fLastYPos;
		p.fSumTime = fSumTime;
		p.m_bCheckCollision = m_bCheckCollision;
		p.m_bRecalculateMove = m_bRecalculateMove;
		p.m_bNetPawnCollision = m_bNetPawnCollision;

		p.m_vSlideVector.Set(m_vSlideVector);
		p.m_vTurningSlide.Set(m_vTurningSlide);
		p.m_vCollisionVector.Set(m_vCollisionVector);
		p.m_vMoveDir.Set(m_vMoveDir);
		p.m_vVehicleNormal.Set(m_vVehicleNormal);
		// TurnVehicle and SetVehiclePosAndOrientation replace these with new vectors, so they get
		// fresh copies.
		p.m_vVehicleForward = new Vector(m_vVehicleForward);
		p.m_vVehicleRight = new Vector(m_vVehicleRight);
		p.m_vVehicleTForward = new Vector(m_vVehicleTForward);
		p.m_vVehicleTNormal = new Vector(m_vVehicleTNormal);
		// Unlike the four above, the position vector is written in place, so the physics keeps the
		// same m_vVehiclePosition object across a restore. A reference taken to any of the four
		// replaced ones before the restore still points at the old object.
		p.m_vVehiclePosition.Set(m_vVehiclePosition);
		p.m_vSpeed.Set(m_vSpeed);
		p.m_vTempSpeed.Set(m_vTempSpeed);
		p.m_vLastSpeed.Set(m_vLastSpeed);

		// The vehicle comes last: its fuel is written straight back, and its orientation and
		// position are rebuilt from the saved up, forward and position vectors.
		p.m_Vehicle.fFuel = fFuel;
		p.m_Vehicle.FromUpForwardPos(vUp, vForward, vPos);
	}
}
