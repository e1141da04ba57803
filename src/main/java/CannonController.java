/**
 * Drives a gun turret built from elements of an ICannonMesh: it turns a horizontal element and a
 * vertical element to aim, then fires bullets with spread, muzzle and beam effects, sound and
 * noise. InitController binds the controller to its mesh and resolves the element ids, and it must
 * run before almost every other method, since they dereference m_OwnerMesh. The active inner state
 * picks the behaviour. IdleState homes the gun. ManualControlState takes player input and
 * replicates firing flags and the aim point. The hunting states run AdjustOrientation every 0.1 s
 * to steer toward m_Target or m_TargetWaypoint and to start or stop delayed fire, while
 * AutonomicHuntingState keeps rescanning for enemies and picking the best one. SGSaveChunk and
 * SGLoadChunk must keep the same field order.
 */
public class CannonController extends WeaponBullet implements ICannonController
{
	/**
	 * Handles returned by RegisterCallMethod in OnCreate, used to schedule and cancel the named
	 * methods; they stay 0 until OnCreate has run.
	 */
	int METHOD_ToStartPos = 0; 
	int METHOD_RecalculateTargets = 0;
	int METHOD_GetAllTargets = 0;
	int METHOD_AdjustCannonPosition = 0;
	int METHOD_AdjustOrientation = 0;

	boolean m_bAimCrossEnabled = true;
	/**
	 * Mesh element names. The centre element is looked up first by m_sElementCenterNew and falls
	 * back to m_sElementCenterOld when the mesh lacks it.
	 */
	String m_sElementH = "Gun_podstawa";
	String m_sElementV = "Gun_lufy";
	String m_sElementCenterOld = "Gun_podstawa";
	String m_sElementCenterNew = "OsGorna";
	String m_sElementBarrel = "Gun_lufy";
	String m_sElementBarrelExit = "Barrel";
	
	/**
	 * Element ids resolved from the names above by InitController and ReInit; -1 means unresolved
	 * or absent from the mesh.
	 */
	int m_nElementH = -1;
	int	m_nElementV = -1;
	int m_nElementCenter = -1;
	int	m_nElementBarrel = -1;
	int m_nElementBarrelExit = -1;

	public String m_sBulletExplosionSound = "";
	public int m_nBulletExplosionSoundCount = 0;
	/**
	 * Mesh this controller is attached to; null until InitController or SGLoadChunk sets it.
	 */
	ICannonMesh m_OwnerMesh = null;
	/**
	 * Difference between the last fired direction and the barrel's forward vector, set by Fire and
	 * read by CanExecuteBeam, so it is null until the first shot.
	 */
	Vector m_vForwardDelta = null;

	ChromeActor m_CannonUser = null;

	/**
	 * Conflict side whose enemies FindAllPossibleTargets accepts; kept in sync by
	 * ChangeConflictSide and both StartAutonomicHunting methods.
	 */
	int	m_nOwnerSide = 2;
	/**
	 * Rest angle between the barrel forward and the local up axis, in degrees; aiming subtracts it
	 * so that vertical rotations are measured from the rest pose.
	 */
	float m_fInitAngleV = 0f;
	public String sBeamName = "WeaponBeam";
	/**
	 * Cone half-angles in degrees with cached cosines that are compared against dot products of
	 * unit vectors. The holding cosine is computed by SetMaxHorizAngle from m_fMaxHAngle, not from
	 * m_fTargetHoldingAngle.
	 */
	float m_fTargetFindingAngle = 35f;
	float m_fTargetHoldingAngle = 90f;
	float m_fTargetFindingAngleCos = 0f; 
	float m_fTargetHoldingAngleCos = 0f;
	
	/**
	 * Current aim goals; when both are set, the waypoint takes priority in GetFireDir and
	 * AdjustOrientation.
	 */
	ChromeActor m_Target = null;
	Waypoint m_TargetWaypoint = null;
	Waypoint cTmpWaypointTarget = null;

	boolean	 m_bContFire = true;
	/**
	 * When true, AdjustOrientation drops the target and stops fire, and StartDelayedFire will not
	 * start shooting.
	 */
	boolean	 m_bDoNotFirePleeeez = false;
	float	m_fLongDelay = 1f;
	float	m_fShotDeviation = 0f;
	/**
	 * Aiming tolerance in radians. The firing cone uses five times this angle, so shooting can
	 * begin (cos of 0.0873, about 0.9962) before the finer aiming cone (cos about 0.99985) is
	 * reached.
	 */
	float m_fAimingAngleEpsilon = 0.017453292f;
	float m_fAimingAngleEpsilonCos = (float)Math.cos(m_fAimingAngleEpsilon);
	float m_fFiringAngleEpsilonCos = (float)Math.cos(m_fAimingAngleEpsilon*5f);
	/**
	 * Turn speeds used for animated rotation: morph time = |target angle| / speed, so 90 at 500
	 * takes 0.18.
	 */
	float m_fHorizAngSpeed = 500f;
	float m_fVertAngSpeed = 500f;

	/**
	 * Weights of GetTargetDistanceMetric; the metric is divided by their sum (30 with these
	 * defaults).
	 */
	float m_fAngleImportance		= 5f;
	float m_fDistanceImportance		= 5f;
	float m_fForwardImportance		= 20f;

	/**
	 * Set when the mesh has a "Gun_ramie" element; it enables the extra morph-time setup and the
	 * AdjustCannonPosition cycle.
	 */
	boolean	 m_bGunAdvanced = false;

	/**
	 * Reference axes in mesh-local space, captured from the barrel at InitController. Horizontal
	 * angles are measured from forward around up, and the sign comes from right.
	 */
	Vector m_vVectorForward = null;
	Vector m_vVectorRight = null;
	Vector m_vVectorUp = null;

	/**
	 * Guards RestoreParamsAfterManualMode so that the saved speeds and round count are restored at
	 * most once per manual session.
	 */
	boolean m_bInManualMode = false;
	float m_fMaxHAngle = 100f;
	float m_fMinVAngle = -30f;
	float m_fMaxVAngle = 30f;
	/**
	 * Delay before the first shot once a target is aligned. m_bAllowMethodCalled keeps AllowFire
	 * from being queued twice, and m_bFireAllowed is set when it fires.
	 */
	float m_fInitialFireDelay = 0.5f;
	boolean m_bFireAllowed = false;
	boolean m_bAllowMethodCalled = false;

	float m_fCannonVertMorphTime = 1f;
	
	/**
	 * Simple state name saved by StartManualControl and re-entered by StopManualControl.
	 */
	String m_strOldState = null;

	float fAimMultiplier = 1f;
	boolean	m_bActiveInAutoMode = true;

	String sParticleSystem = null;
	float fFXBeamSizeX = 2f;
	float m_fExecuteBeamProbability = 1f;
	
	float fMinBeamDistance = 100f;

	/**
	 * Offset from the owner mesh position to the vertical element, held in this controller's local
	 * space.
	 */
	Vector	m_vCannonToParentDiff = new Vector();

	/**
	 * Time the current autonomous target was last chosen, and the grace period (re-rolled from 1
	 * to 5) before an unseen target is dropped.
	 */
	float m_fLastTargetVisibility = -1f;
	float m_fCurrStayOnTargetTime = 1f;

	boolean m_bIsSecurity = false;

	public void SetIsSecurity(){
		m_bIsSecurity = true;
	}

	/**
	 * Capacity is Integer.MAX_VALUE and starts full; the only ammo decrement in this class is in
	 * Fire, and only when the owner mesh role is 4.
	 */
	public CannonController() {
		nCapacity = 0x7FFFFFFF;
		nAmmo = nCapacity;
		m_bIsThisStationary = true;
		
	}

	/**
	 * Sets the cannon's default sounds, effects and rates after the base setup, then registers the
	 * call methods whose ids the states use for scheduling. SetRateOfFire(10f) gives fDelay = 6.
	 */
	public void OnCreate()
	{
		super.OnCreate();
		bSG = false;

		eBulletType = 10;
		sSoundShoot = "Data/Sounds/weapons/DefaultCannon";
		sSoundShootPlayer = "Data/Sounds/weapons/DefaultCannonp.wav";
		SetShotSoundRange(1000.0f, 15000.0f);
		SetRateOfFire(10f);
		nRoundShots = 10;
		sFXCombName = "FXGrzebienM60";
		sFXCombNamePlayer = "FXGrzebienM60Player";
		fNoiseShot = 4000f;
		SetAimAcc(2.4f);
		m_bFireOnlyFromHands = false;

		METHOD_ToStartPos = RegisterCallMethod("ToStartPos");
		METHOD_RecalculateTargets = RegisterCallMethod("RecalculateTargets");
		METHOD_GetAllTargets = RegisterCallMethod("GetAllTargets");
		METHOD_AdjustCannonPosition = RegisterCallMethod("AdjustCannonPosition");
		METHOD_AdjustOrientation = RegisterCallMethod("AdjustOrientation");
	}
	
	/**
	 * Keeps the autonomous hunting side equal to the conflict side assigned to this object.
	 */
	public void ChangeConflictSide(int nNewConflictSide)
	{
		super.ChangeConflictSide(nNewConflictSide);
		m_nOwnerSide = nNewConflictSide;
	}

	public void AdjustEllipsoid() {}
	
	/**
	 * Binds the controller to its mesh. Element ids must be resolved before the reference axes are
	 * read from the barrel, and the axes are converted to mesh-local space so they stay valid
	 * however the mesh later moves or turns.
	 */
	public void InitController(ICannonMesh cOwnerMesh)
	{

		m_OwnerMesh = cOwnerMesh;
		m_OwnerMesh.SetFlag(1048576);
		m_bTracerAmmo = true;

		// Rides on the mesh as a child and is never drawn itself.
		AttachAsChildTo((MeshObject)m_OwnerMesh);
		EnableRendering(false);
		ClearFlag(1);
		ClearFlag(32);

		m_nElementH = m_OwnerMesh.GetElementID(m_sElementH);
		m_nElementV = m_OwnerMesh.GetElementID(m_sElementV);
		m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterNew);
		if(m_nElementCenter==-1)m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterOld);
		m_nElementBarrel = m_OwnerMesh.GetElementID(m_sElementBarrel);
		m_nElementBarrelExit = m_OwnerMesh.GetElementID(m_sElementBarrelExit);

		m_vVectorForward = m_OwnerMesh.GetElementForwardVector(m_nElementBarrel);
		m_vVectorForward = m_OwnerMesh.VectorWorldToLocal(m_vVectorForward);
		m_vVectorForward.Normalize();

		m_vVectorUp = m_OwnerMesh.GetElementUpVector(m_nElementBarrel);
		m_vVectorUp = m_OwnerMesh.VectorWorldToLocal(m_vVectorUp);
		m_vVectorUp.Normalize();

		// Right = up × forward, which gives the side used by AimAtPoint and AdjustOrientation to
		// sign horizontal angles.
		m_vVectorRight = m_vVectorUp.Cross(m_vVectorForward);
		m_vVectorRight.Normalize();

		Vector forward = new Vector(m_vVectorForward);
		// With a barrel perpendicular to up, the dot is 0, acos gives π/2, and the result is about
		// 90.05 degrees. An aim angle of about 90 from up therefore maps to roughly zero vertical
		// rotation.
		m_fInitAngleV = SafeACOS(forward.Dot(m_vVectorUp))*180f/3.14f;

		m_bGunAdvanced = (m_OwnerMesh.GetElementID("Gun_ramie") != -1);

		if (m_bGunAdvanced)
		{
			m_OwnerMesh.SetElementAnimType(m_OwnerMesh.GetElementID("Gun_ramie"), (byte)3, true);
		}
		else
		{
			m_OwnerMesh.SetElementAnimType(m_OwnerMesh.GetElementID(m_sElementH), (byte)3, true);
		}

		m_OwnerMesh.SetAnimMorphTime(0.5f);

		// Recomputes both cone cosines from the current angle fields.
		SetTargetFindingAngle(m_fTargetFindingAngle);
		SetMaxHorizAngle(m_fMaxHAngle);

		if (m_bGunAdvanced)
		{
			m_OwnerMesh.SetAnimMorphTime("Gun_podstawa2", m_fCannonVertMorphTime);
			m_OwnerMesh.SetAnimMorphTime("Gun_ramie", m_fCannonVertMorphTime);
		}

		// IdleState cancels any scheduled tracking and sends the gun to its start pose.
		SetState("IdleState");	


		// Without a vertical element there is no origin; the method logs the mesh and leaves the
		// offset at zero.
		if(GetCannonOrigin()==null)
		{	CrashLog("brakuje kosci w meshu "+m_OwnerMesh);
		}
		else
		{
			m_vCannonToParentDiff.Set(GetCannonOrigin());
			m_vCannonToParentDiff.Sub(m_OwnerMesh.GetPositionVectorVolatile());
			m_vCannonToParentDiff = VectorWorldToLocal(m_vCannonToParentDiff);
		}
		
		// Broadcasts the owner mesh net id so that network copies can bind themselves through
		// TryToInitController.
		MsgSendClientState();
	}

	/**
	 * Stops all scheduled methods, so hunting and homing timers no longer run.
	 */
	public void Die()
	{
		FreezeCallMethods();
		DeactivateOnModuleAlways();
	}

	public void SetShotSound(String sSoundName)
	{
		sSoundShoot = sSoundName;
	}

	public void SetShotSoundPlayer(String sSoundName)
	{
		sSoundShootPlayer = sSoundName;
	}

	public void SetAccuracy(float fBase, float fAim)
	{
		SetBaseAcc(fBase);
		SetAimAcc(fAim);
	}

	public void SetParticleSystem(String slocalParticleSystem)
	{
		sParticleSystem = slocalParticleSystem;
	}


	/**
	 * Always answers false, whatever the activator.
	 */
	public boolean IsActive(ControlObject Activator)
	{
		return false;
	}
	
	public void ActivateInAutoMode(boolean bActivate)
	{
		m_bActiveInAutoMode = bActivate;
	}
	
	public boolean IsActiveInAutoMode()
	{
		return m_bActiveInAutoMode;
	}
	
	/**
	 * Gives a Player direct control. It returns false when the gun is already in use, when the
	 * user is null or when the user is not a Player. For the owning player it sets up the over-gun
	 * camera, remembers the camera mode and takes key and mouse input. It saves the turn speeds
	 * and the round count for RestoreParamsAfterManualMode, sets nRoundShots to 0 so that
	 * FireModeAuto treats the burst as unlimited, and zeroes the morph times so that aiming
	 * follows the mouse at once.
	 */
	public boolean StartManualControl(Pawn cUser,
			                          float fOverGunHeight,
			                          float fOverGunBack,
			                          float fOverGunHeightAim,
			                          float fOverGunBackAim,
									  float fOverGunFOV,
									  float fOverGunAimFOV,
									  boolean bUseGyro)
	{
		if (m_CannonUser != null) return false;
		if(cUser==null)return false;
		if(cUser instanceof Player)
		{
			Player cPlayer = (Player)cUser;
			if (cPlayer.bNetIsOwner)
			{
				// When the aim offsets equal the normal offsets within 0.01, the shorter camera
				// overload is used and no separate aim position is given.
				if (Math.abs(fOverGunHeight - fOverGunHeightAim) < 0.01 && Math.abs(fOverGunBack - fOverGunBackAim) < 0.01)
					cPlayer.Camera.SetCameraOverGunPosition(fOverGunHeight, fOverGunBack, fOverGunFOV,fOverGunAimFOV);
		        else
				    cPlayer.Camera.SetCameraOverGunPosition(fOverGunHeight, fOverGunBack, fOverGunHeightAim, fOverGunBackAim,fOverGunFOV,fOverGunAimFOV);
				cPlayer.Camera.SetWeaponToViewOver(this, (MeshObject)m_OwnerMesh, bUseGyro);
				m_iLastCameraMode = cPlayer.Camera.GetMode();
				cPlayer.Camera.SetMode((byte)5);
				RegisterMouseButtonRequest();
				RegisterKeyRequest();
				RegisterMouseAxisRequest();
		
			}
			else if (Role == 4)
			{
				EnableIncomingReplication(true);
			}
		}
		else return false;

		m_fOldVertAngSpeed = m_fVertAngSpeed;
		m_fOldHorizAngSpeed = m_fHorizAngSpeed;

		// Every controller except ControllerPak38 and ControllerFLAK35 gets fixed manual turn
		// speeds of 100 vertical and 500 horizontal.
		if(!(this instanceof ControllerPak38) && !(this instanceof ControllerFLAK35))
		{
			SetVertAngSpeed(100f); 
			SetHorizAngSpeed(500f);
		}
		
		m_strOldState = GetStateName();

		m_CannonUser = cUser;

		Owner = cUser;

		if(!this.m_bIsSecurity)
			m_CannonUser.SetDir(GetCannonDir());

		m_nOldRoundShots = nRoundShots;
		nRoundShots = 0;
		SetHorizAnimMorphTime(0f);

		if (m_bGunAdvanced)
		{
			m_OwnerMesh.SetAnimMorphTime("Gun_podstawa2", 0f);
			m_OwnerMesh.SetAnimMorphTime("Gun_ramie", 0f);
		}

		SetState("ManualControlState");

		// The cast cannot fail here, because any user who is not a Player returned false above.
		SetPlayerManual((Player)cUser);

		// Set last, so RestoreParamsAfterManualMode only acts after a fully started session.
		m_bInManualMode = true;
		return true;
	}

	/**
	 * Returns the state's class name after the last '$', for example "CannonController$IdleState"
	 * becomes "IdleState", which is the form SetState accepts. Returns null when no state is set.
	 */
	public String GetStateName()
	{
		int i;
		if(CurrentState!=null)
		{  	 
			i = CurrentState.getClass().getName().lastIndexOf("$");
			if(i==-1)
				return new String(CurrentState.getClass().getName());
			else
				return new String(CurrentState.getClass().getName().substring(i+1));				
		}
		else return null;
	}
	/**
	 * Ends manual control and does nothing unless the current user is a Player. It restores the
	 * camera, the turn speeds and the round count, drops the user and the input requests,
	 * re-enters the state that was active before, then homes the gun and stops fire.
	 */
	public void StopManualControl()
	{
		if(!(m_CannonUser instanceof Player))return;
		Player player = (Player) m_CannonUser;

		if(player!=null && player.bNetIsOwner && player.Camera != null)
		{
			player.Camera.RestoreCameraDefaults();
			player.Camera.SetMode(m_iLastCameraMode);
			player.Camera.m_fAngleV=0.0f;
			player.Camera.m_fAngleH=0.0f;
		}
		if (Role == 4)
		{
			EnableIncomingReplication(false);
		}

		RestoreParamsAfterManualMode();

		m_CannonUser = null;

		Owner = null;

		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		UnregisterMouseAxisRequest();

		if(m_strOldState!=null) SetState(m_strOldState);
		SetPlayerManual(null);

		SetIdlePosition();
		StopFire();
	}

	/**
	 * cUser must not be null, because its conflict side is read. Its direction follows the barrel
	 * unless this is a security cannon.
	 */
	public void StartAutonomicHuntingByUser(ChromeActor cUser)
	{
		m_CannonUser = cUser;

		if(!this.m_bIsSecurity)
			m_CannonUser.SetDir(GetCannonDir());

		if (cUser instanceof Pawn) Owner = (Pawn)cUser;

		m_nOwnerSide = cUser.cConflictSide.GetValue();

		SetState("AutonomicHuntingState");
	}

	/**
	 * Hunts for enemies of the given side with no user or owner attached.
	 */
	public void StartAutonomicHuntingByConflictSide(int nConflictSide)
	{

		m_CannonUser = null;

		Owner = null;

		m_nOwnerSide = nConflictSide;

		SetState("AutonomicHuntingState");
	}

	/**
	 * Clears both targets and any pending delayed fire; entering IdleState also cancels the
	 * tracking timers.
	 */
	public void StopAutonomicHunting()
	{

		m_CannonUser = null;

		Owner = null;

		m_Target = null;
		m_TargetWaypoint = null;

		StopDelayedFire();


		SetState("IdleState");
	}


	public ICannonMesh GetOwnerMesh() { return m_OwnerMesh; }
	public ChromeActor GetTarget() { return m_Target; }
	public Waypoint GetTargetWaypoint() { return m_TargetWaypoint; }
	/**
	 * Reports only that a target is set; no line-of-sight trace is made.
	 */
	public boolean HasClearShot(){
		if(m_Target == null)return false;
		else return true;
	}
	public boolean HasClearShotWaypoint(){
		if(m_TargetWaypoint == null)return false;
		else return true;
	}
	
	/**
	 * Bullets leave from the barrel exit element, while target visibility traces start from the
	 * horizontal element.
	 */
	public Vector GetFireOrigin() 
	{
		return m_OwnerMesh.GetElementPos(m_nElementBarrelExit);
	}
	public Vector GetTargetTracingOrigin()
	{
			return m_OwnerMesh.GetElementPos(m_nElementH);
			
	}

	public Vector GetCannonDir()
	{ 
		return m_OwnerMesh.GetElementForwardVector(m_nElementV);
	}

	public Vector GetCannonOrigin()
	{
		return m_OwnerMesh.GetElementPos(m_nElementV);
	}

	/**
	 * Last aim point applied on a remote copy; OnFrame re-aims only when the replicated
	 * m_fAimX/Y/Z differ from it.
	 */
	Vector m_vAimAtPoint = new Vector();

	/**
	 * Aims instantly at a world point and records it in m_fAimX/Y/Z for replication. The target is
	 * taken into mesh space relative to the centre element. The horizontal angle comes from its XZ
	 * projection against the rest forward, negated when it lies left of right. The vertical angle
	 * is its angle from up minus the rest angle, clamped to [m_fMinVAngle, m_fMaxVAngle]; only the
	 * vertical angle is clamped.
	 */
	public void AimAtPoint(Vector target)
	{
		float fAngle;
		m_fAimX = target.fX;
		m_fAimY = target.fY;
		m_fAimZ = target.fZ;

		Vector forward = m_OwnerMesh.GetElementForwardVector(m_nElementBarrel);
		Vector pos = m_OwnerMesh.GetElementPos(m_nElementCenter);

		pos = m_OwnerMesh.PointWorldToLocal(pos);
		forward = m_OwnerMesh.VectorWorldToLocal(forward);
		forward.Normalize();

		target = m_OwnerMesh.PointWorldToLocal(target);
		target.Sub(pos);
		Vector targetNorm = new Vector(target);
		targetNorm.Normalize();
		Vector targetXZ = new Vector(target); targetXZ.fY = 0f; targetXZ.Normalize();
		Vector forwardXZ = new Vector(forward); forwardXZ.fY = 0f; forwardXZ.Normalize();

			fAngle = SafeACOS(targetXZ.Dot(m_vVectorForward))*180f/3.1415927f;
			// Example: a target straight to the right gives dot 0 with forward, so acos yields 90,
			// and a positive dot with right keeps +90.
			if(targetXZ.Dot(m_vVectorRight)<0f)fAngle=-fAngle;
			RotateGunHoriz(fAngle, true);			

			fAngle = SafeACOS(targetNorm.Dot(m_vVectorUp))*180f/3.14f;
			// Example: a target 10° above a horizontal barrel is 80° from up, so 80 - 90 = -10
			// before clamping; raising the barrel gives negative angles.
			fAngle -= m_fInitAngleV;
			if (fAngle > m_fMaxVAngle)
			{
				fAngle = m_fMaxVAngle;
			}
			else if (fAngle < m_fMinVAngle)
			{
				fAngle = m_fMinVAngle;
			}
			RotateGunVert(fAngle, true);
	}

	public void SetTargetFindingAngle(float fFindingAngle)
	{
		m_fTargetFindingAngle = fFindingAngle;
		// Degrees to cosine, for example 35 gives about 0.819.
		m_fTargetFindingAngleCos = (float)Math.cos(m_fTargetFindingAngle * Math.PI / 180.0);
	}

	public void SetMaxHorizAngle(float fMaxHorizAngle)
	{
		m_fMaxHAngle = fMaxHorizAngle;
		// Also sets the holding-cone cosine used by the hunting states; the default 100 gives
		// about -0.174, so targets up to 100° off the mesh forward are kept.
		m_fTargetHoldingAngleCos = (float)Math.cos(fMaxHorizAngle * Math.PI / 180.0);
	}

	public void SetMinVertAngle(float fMinVertAngle)
	{
		m_fMinVAngle = fMinVertAngle;
	}

	public void SetMaxVertAngle(float fMaxVertAngle)
	{
		m_fMaxVAngle = fMaxVertAngle;
	}

	public float GetMaxHorizAngle() { return m_fMaxHAngle; }
	public float GetMaxVertAngle() { return m_fMaxVAngle; }
	public float GetMinVertAngle() { return m_fMinVAngle; }

	public void SetHorizAngSpeed(float fSpeed)
	{
		m_fHorizAngSpeed = fSpeed;
	}

	public void SetVertAngSpeed(float fSpeed)
	{
		m_fVertAngSpeed = fSpeed;
	}


	public void SetInitialFireDelay( float flocalDelay)
	{
		m_fInitialFireDelay = flocalDelay;
	}

	/**
	 * Each argument equal to -1 leaves its setting unchanged. Damage updates both the bullet
	 * damage and the physics damage.
	 */
	public void  SetFireParams(int nlocalShots, float flocalRateOfFire, float fLongDelay, float flocalRange, float flocalDamage)
	{	
		if (nlocalShots != -1)
			nRoundShots = nlocalShots;

		if (flocalRateOfFire != -1f)
			SetRateOfFire(flocalRateOfFire);

		if (fLongDelay != -1f)
			m_fLongDelay = fLongDelay;

		if (flocalRange != -1f)
			fRange = flocalRange;

		if (flocalDamage != -1f)
		{
			fDamage = flocalDamage;
			fPhysicsSimDamage = flocalDamage;
		}
	}

	public void SetAmmo(int nAmmoCount)
	{
		nAmmo = nAmmoCount;
	}


	public float GetTargetFindingAngle() { return m_fTargetFindingAngle; }

	public float GetTargetHoldingAngle() { return m_fTargetHoldingAngle; }


	/**
	 * Picks the shot direction from the waypoint, then the target, then the vertical element's
	 * forward, and adds spread. For a Player user each axis gets a random offset of
	 * (RandomFloat(1f) - 0.5) × accuracy / 100; accuracy 2 with a draw of 0.9 gives 0.008. A
	 * StationaryCannon with a live target or a waypoint gets a sideways offset rotated about the
	 * shot axis. Any other case, unless this is a security cannon, falls back to the barrel
	 * forward and ignores the target.
	 */
	public Vector GetFireDir()
	{
		Vector target = null;
 if (m_TargetWaypoint != null)
		{
			target = m_TargetWaypoint.GetPosition();
			target.Sub(GetFireOrigin());
			target.Normalize();
		}
		else if (m_Target != null)
		{
			target = m_Target.GetPointToLookAt(0);
			target.Sub(GetFireOrigin());
			target.Normalize();
		}
		else
		{
			target = m_OwnerMesh.GetElementForwardVector(m_nElementV);
		}
		
		if (m_CannonUser instanceof Player)
		{
			float fTempAimMult = ((Player)m_CannonUser).fCurrentAccuracy;
			Vector vDev = new Vector((RandomFloat(1f)-0.5f)*fTempAimMult/100f, (RandomFloat(1f)-0.5f)*fTempAimMult/100f, (RandomFloat(1f)-0.5f)*fTempAimMult/100f);
			target.Add(vDev);
			target.Normalize();

		}
		else if (m_OwnerMesh instanceof StationaryCannon && (m_Target != null && !m_Target.IsDead() || m_TargetWaypoint != null))
		{
			Vector m_vDev = new Vector();
			// Crossing the direction with world up gives a perpendicular; it is rotated about the
			// shot axis by a random angle, flipped by 180° half the time, then scaled by a random
			// coefficient up to fMaxShotSpreadCoef.
			target.CrossStatic(Vector.Up, m_vDev);
		
			float rv = RandomFloat(-((StationaryCannon)m_OwnerMesh).fMaxShotSpreadAngle, ((StationaryCannon)m_OwnerMesh).fMaxShotSpreadAngle);
			if(RandomInt(2)==0)rv += 180f;
			RotateVector( m_vDev, rv, target, m_vDev);
			
			float fRozrzut =  RandomFloat( 0f, ((StationaryCannon)m_OwnerMesh).fMaxShotSpreadCoef);
			m_vDev.Mul(fRozrzut);
			target.Add(m_vDev);
			target.Normalize();
		}
		else
		{
			if(!m_bIsSecurity)
				target = m_OwnerMesh.GetElementForwardVector(m_nElementV);
		}
			
		return target;
	}

	/**
	 * The rate is in shots per minute, so fDelay is in seconds: 10 gives 6 s and 600 gives 0.1 s.
	 * A rate of 0 gives an infinite float delay.
	 */
	void SetRateOfFire(float fRate)
	{
		fRateOfFire = fRate;
		fDelay = 60f / fRateOfFire;
	}

	/**
	 * Idle: cancels every periodic tracking, search and repositioning job, but not ToStartPos, and
	 * drives the gun back to zero.
	 */
	public class IdleState extends State
	{
		public void OnEnter()
		{
			DisableCallMethod(METHOD_AdjustOrientation);
			DisableCallMethod(METHOD_AdjustCannonPosition);
			DisableCallMethod(METHOD_GetAllTargets);
			DisableCallMethod(METHOD_RecalculateTargets);

			SetIdlePosition();
		}
	}


	/**
	 * Manual user when it is a PlayerHUD, otherwise null; it drives HUD checks in input handling
	 * and the choice of replication set.
	 */
	PlayerHUD m_PlayerManual = null;

	/**
	 * Sets Owner to the manual player, or clears both Owner and m_PlayerManual when the player is
	 * null or not a PlayerHUD.
	 */
	void SetPlayerManual(Player player){
		if(player instanceof PlayerHUD)
		{
			m_PlayerManual = (PlayerHUD)player;

			Owner = (Pawn)player;
		}
		else
		{
			m_PlayerManual = null;

			Owner = null;
		}
	}

	public class ManualControlState extends State 
	{  
		public void OnEnter()
		{
			// Switches both gun elements from anim type 3, set by SetIdlePosition, to type 0 for
			// direct rotation.
			m_OwnerMesh.SetElementAnimType(m_nElementH, (byte)0, false);
			m_OwnerMesh.SetElementAnimType(m_nElementV, (byte)0, false);
		}

		/**
		 * Mouse buttons are turned into key codes and routed through the key handler, so the mouse
		 * button mapped to FIRE also fires.
		 */
		public void OnInputMouseButton(int nButton, int nState)
		{
			CallOnInputKey(Player.ConvertMouseButtonToKey(nButton), nState, 48);
		}

		void OnInputMouseAxis(int nAxis, int nDelta)
		{
			HUDManager.ProcessMouseWheel(CannonController.this, nAxis, nDelta);
		}
		/**
		 * Input is ignored while the in-game menu is open. A FIRE press starts fire only if the
		 * mesh can fire, neither the HUD map nor the voice menu is active, and the HUD allows
		 * activation. A release, or a press while CanFire is false, stops fire.
		 */
		void OnInputKey(int nKeyCode, boolean bKeyState,char nKeyAscii)
		{
			if (ChromeGame.cSingleton instanceof ChromeGame)
			{
				ChromeGame game = (ChromeGame)ChromeGame.cSingleton;
				if (game.Menu != null && game.Menu.bInGameMenuAct)
					return;
			}
			if(nKeyCode == EGameControl.FIRE)
			{
				if(bKeyState && m_OwnerMesh.CanFire())
				{
					if((m_PlayerManual != null && m_PlayerManual.HUD.GetHUDMap()!=null && m_PlayerManual.HUD.GetHUDMap().bActiveFlag)
					   || (m_PlayerManual != null && m_PlayerManual.IsActiveVoiceMenu()))
						return;


					if (m_PlayerManual != null && !m_PlayerManual.HUD.m_bActivateAllowed)
						return;

					StartFire((byte)2);
	
				}
				else
				{
					StopFire();
				}
			}
		}

		/**
		 * Runs only in a network module. The owning client checks triggers whenever m_nFrame is a
		 * multiple of 5. Other copies compare the replicated m_bPreFiring and m_bFiring with their
		 * local mirrors and start or stop fire to match, then re-aim when the replicated aim point
		 * has changed.
		 */
		void OnFrame()
		{
			if(m_bNetModule)
			{
				if(m_PlayerManual != null)
				{
					if (m_PlayerManual.bNetIsOwner)
					{
						if((m_nFrame%5)==0)m_PlayerManual.CheckTriggers();
					}
					else
					{
						if (!(m_bPreFiringState == m_bPreFiring))
						{
							if(m_bPreFiring)
								StartFire((byte)2);
							else
								StopFire();
						}
						if (!(m_bFiringState == m_bFiring))
						{
							if(m_bFiring)
								SuperStartFireDo((byte)2);
							else
								StopFire();
						}
						if (m_vAimAtPoint.fX != m_fAimX || m_vAimAtPoint.fY != m_fAimY || m_vAimAtPoint.fZ != m_fAimZ)
						{
							m_vAimAtPoint.Set(m_fAimX, m_fAimY, m_fAimZ);
							AimAtPoint(m_vAimAtPoint);
						}
					}
					
				}
			}
		}

	}


	/**
	 * True only when the mesh has both the "Gun_podstawa" and the "Gun_lufy" element.
	 */
	static boolean HasCannonMounted(MeshObject mesh)
	{ 	
		if (mesh.GetElementID("Gun_podstawa") != -1 &&  mesh.GetElementID("Gun_lufy") != -1)
			return true;
		else return false;
	}

	void SetHorizAnimMorphTime(float fAnimMorphTime)
	{
		m_OwnerMesh.SetAnimMorphTime(m_sElementH,  fAnimMorphTime);
		m_OwnerMesh.SetAnimMorphTime(m_sElementBarrel,  fAnimMorphTime);
	}

	/**
	 * Values saved by StartManualControl so that manual mode can be undone.
	 */
	byte m_iLastCameraMode=0;
	int m_iOldState = 0;
	int m_nOldRoundShots = 0;
	float m_fOldVertAngSpeed = 0.0f;
	float m_fOldHorizAngSpeed = 0.0f;

	/**
	 * Undoes StartManualControl's changes to round count, turn speeds and advanced morph times; it
	 * is a no-op after the first call in a session.
	 */
	void RestoreParamsAfterManualMode()
	{	
		if(!m_bInManualMode) return;

		if (m_bGunAdvanced)
		{
			m_OwnerMesh.SetAnimMorphTime("Gun_podstawa2", m_fCannonVertMorphTime);
			m_OwnerMesh.SetAnimMorphTime("Gun_ramie", m_fCannonVertMorphTime);
		}
		nRoundShots = m_nOldRoundShots;
		m_fVertAngSpeed = m_fOldVertAngSpeed;
		m_fHorizAngSpeed = m_fOldHorizAngSpeed;

		m_bInManualMode = false;
	}

	/**
	 * Returns both elements to anim type 3, then starts homing through ToStartPos.
	 */
	void SetIdlePosition()
	{
		m_OwnerMesh.SetElementAnimType(m_nElementV, (byte)3, false);
		m_OwnerMesh.SetElementAnimType(m_nElementH, (byte)3, false);
		SetCannonPosition(0f);

		ToStartPos();
	}

	/**
	 * Homes the gun to zero horizontal and vertical angles. It returns at once when both tracked
	 * angles are zero; otherwise it rotates both back and, if either is still non-zero, re-queues
	 * itself 0.07 s later.
	 */
	public void ToStartPos()
	{
		float fAngle;

		if (m_fLastHorizAngle == 0f && m_fLastVertAngle == 0f) return;

		if (Math.abs(m_fLastHorizAngle) < 1f)
		{
			RotateGunHoriz(0f, false);
		}

		fAngle = 0f;
		RotateGunHoriz(fAngle, false);

		if (m_fLastHorizAngle == 0f && m_fLastVertAngle == 0f) return;

		if (Math.abs(m_fLastVertAngle) < 1f)
		{
			RotateGunVert(0f, true);
		}

		fAngle = 0f;
		RotateGunVert(fAngle, true);

		if (m_fLastHorizAngle == 0f && m_fLastVertAngle == 0f) return;

		// keep retrying until both angles are back at zero
		DisableCallMethod(METHOD_ToStartPos);
		CallMethodIn(METHOD_ToStartPos, 0.07f);
	}

	void SetCannonPosition(float fAngle)
	{
	}

	float m_fLastHorizAngle = 0f;
	/**
	 * Turns the horizontal element about the local up axis and keeps m_fLastHorizAngle as the only
	 * record of its current angle. Fast mode rotates by the delta at once. Animated mode rotates
	 * to the absolute angle with morph time |angle| / speed, so moving from 80 to 90 at speed 500
	 * still takes 0.18. Returns the morph time, which is 0 in fast mode.
	 */
	float RotateGunHoriz(float fAngle, boolean bUltraFast)
	{
		float fTime = 0f;

		float fDelta = fAngle - m_fLastHorizAngle;

		if (bUltraFast)
		{
			m_OwnerMesh.RotateElement(m_nElementH, m_vVectorUp, fDelta);
			m_fLastHorizAngle += fDelta;
		}
		else
		{
			fTime = Math.abs(fAngle) / m_fHorizAngSpeed;
			m_OwnerMesh.SetAnimMorphTime(m_nElementH, fTime, false);
			m_OwnerMesh.RotateElementWithAnim(m_nElementH, m_vVectorUp, fAngle);
			m_fLastHorizAngle = fAngle;
		}

		return fTime;
	}

	float m_fLastVertAngle = 0f;
	/**
	 * Same scheme as RotateGunHoriz for the vertical element, but it rotates about the constant
	 * Vector.Right rather than m_vVectorRight.
	 */
	float RotateGunVert(float fAngle, boolean bUltraFast)
	{
		float fTime = 0f;

		if (bUltraFast)
		{	
			float fDelta = fAngle - m_fLastVertAngle;
			m_OwnerMesh.RotateElement(m_nElementV, Vector.Right, fDelta);
			m_fLastVertAngle += fDelta;
		}
		else
		{
			fTime = Math.abs(fAngle) / m_fVertAngSpeed;
			m_OwnerMesh.SetAnimMorphTime(m_nElementV, fTime, false);
			m_OwnerMesh.RotateElementWithAnim(m_nElementV, Vector.Right, fAngle);
			m_fLastVertAngle = fAngle;
		}

		return fTime;
	}

	/**
	 * Clamps inputs outside [-1, 1] that come from rounding, so that a dot of 1.0000001 returns 0
	 * instead of NaN.
	 */
	float SafeACOS(float fValue)
	{
		if (fValue <= -1f)
		{	
			return (float)Math.PI;		
		}
		else if (fValue >= 1f)
		{		
			return 0f;		
		}		

		return (float)Math.acos(fValue);
	}

	/**
	 * Base of the hunting states: tracks a target that a subclass supplies.
	 */
	public class HuntingState extends State
	{
		public void OnEnter()
		{
		    // AdjustOrientation runs every 0.1 s until IdleState disables it.
		    CallMethodEvery(METHOD_AdjustOrientation, 0.1f);
	
			if (m_bGunAdvanced) AdjustCannonPosition();
		}

		/**
		 * Sets a cannon position of 45 offset by RandomFloat(20f) - 10, then repeats after 3 s
		 * plus RandomFloat(3f).
		 */
		void AdjustCannonPosition()
		{
			SetCannonPosition(45f + RandomFloat(20f) - 10f);
			CallMethodIn(METHOD_AdjustCannonPosition, 3f + RandomFloat(3f));
		}

		/**
		 * One tracking tick. With no target, or with firing suppressed, it stops fire and clears
		 * m_Target. Otherwise it measures the target direction from the centre element in mesh
		 * space. Inside the wide firing cone it requests delayed fire when nCurrentMode is 0 or 1;
		 * outside that cone it stops fire when nCurrentMode is non-zero. Outside the narrow aiming
		 * cone it re-aims with animated rotation.
		 */
		void AdjustOrientation()
		{
			Vector target = null;

			if ((m_Target == null && m_TargetWaypoint == null) || m_bDoNotFirePleeeez)
			{	
				StopDelayedFire();

				m_Target = null;				

				return;
			}
			
			if (m_TargetWaypoint != null)
			{
				target = m_TargetWaypoint.GetPosition();
			}
			else
			{
				target = m_Target.GetPointToLookAt(0);
			}

			Vector forward = m_OwnerMesh.GetElementForwardVector(m_nElementBarrel);
			Vector pos = m_OwnerMesh.GetElementPos(m_nElementCenter);

			pos = m_OwnerMesh.PointWorldToLocal(pos);
			forward = m_OwnerMesh.VectorWorldToLocal(forward);
			forward.Normalize();

			target = m_OwnerMesh.PointWorldToLocal(target);
			target.Sub(pos);
			Vector targetNorm = new Vector(target);
			targetNorm.Normalize();
			
			// The firing test runs before re-aiming, so shooting begins while the barrel is still
			// closing the last few degrees.
			if (targetNorm.Dot(forward) > m_fFiringAngleEpsilonCos)			
			{
				if ((nCurrentMode == 0) || (nCurrentMode == 1))
					StartDelayedFire();
			}			
			else if (nCurrentMode != 0)
			{
				StopDelayedFire();
			}
	
			if (targetNorm.Dot(forward) < m_fAimingAngleEpsilonCos)
			{
			
				Vector targetXZ = new Vector(target); targetXZ.fY = 0f; targetXZ.Normalize();
				Vector forwardXZ = new Vector(forward); forwardXZ.fY = 0f; forwardXZ.Normalize();

				float fAngle;
				float fAngleDiff = targetXZ.Dot(forwardXZ);
				// The tolerance test uses the current barrel's XZ direction, but the angle is
				// measured from the rest forward, because RotateGunHoriz takes an absolute angle.
				if (fAngleDiff < m_fAimingAngleEpsilonCos)
				{
					fAngle = SafeACOS(targetXZ.Dot(m_vVectorForward))*180f/3.14f;
					if(targetXZ.Dot(m_vVectorRight)<0f)fAngle=-fAngle;
					RotateGunHoriz(fAngle, false);
					
				}

				// Compares polar angles from up in radians against the radian tolerance; the
				// rotation below then works in degrees.
				fAngleDiff = SafeACOS(targetNorm.Dot(m_vVectorUp)) - SafeACOS(forward.Dot(m_vVectorUp));
				if (Math.abs(fAngleDiff) > m_fAimingAngleEpsilon)
				{	
					fAngle = SafeACOS(targetNorm.Dot(m_vVectorUp))*180f/3.14f;
					fAngle -= m_fInitAngleV;
					if (fAngle > m_fMaxVAngle)
					{
						fAngle = m_fMaxVAngle;
					}
					else if (fAngle < m_fMinVAngle)
					{
						fAngle = m_fMinVAngle;
					}
					RotateGunVert(fAngle, false);	
				}
			}
		}
		/**
		 * After a load, restarts the repositioning cycle for advanced guns, because scheduled
		 * calls are not part of the saved fields.
		 */
		public void SGUpdate()
		{
			FileChunk.Log("[CannonController$HuntingState] : SGUpdate\n");

			if (m_bGunAdvanced) AdjustCannonPosition();
		}
		
	}


	/**
	 * Called on every aligned tick. The first call queues AllowFire after m_fInitialFireDelay, and
	 * later calls start fire once that has run. With the 0.5 s default, shooting begins about 0.5
	 * s after alignment.
	 */
	public void StartDelayedFire()
	{
		if (! m_bAllowMethodCalled)
		{
			m_bAllowMethodCalled = true;
			CallMethodIn("AllowFire", m_fInitialFireDelay);
		}

		if (m_bFireAllowed && ! m_bDoNotFirePleeeez)
		{
			StartFire((byte)2);
		}
	}

	public void AllowFire()
	{
		m_bFireAllowed = true;
	}

	/**
	 * Stops fire and cancels a pending AllowFire, so the next alignment waits the full initial
	 * delay again.
	 */
	public void StopDelayedFire()
	{
		StopFire();

		DisableCallMethod("AllowFire");
	
		m_bFireAllowed = false;
		m_bAllowMethodCalled = false;
	}

	/**
	 * Values for EditorControllingState: a preset target, fixed horizontal and vertical angles
	 * where -1 means unset, and whether to fire once on entry.
	 */
	ChromeActor m_ECS_cAngleTarget = null;
	float		m_ECS_fAngleHoriz = -1f;
	float		m_ECS_fAngleVerti = -1f;
	boolean		m_ECS_bFire = false;
	
	/**
	 * Hunting in which the target is taken from m_ECS_cAngleTarget instead of a search; without a
	 * target the gun can hold the preset angles.
	 */
	public class EditorControllingState extends HuntingState
	{
		Vector m_vLastCannonPos = null;
		Vector m_vTargetGetPos  = new Vector();
		float _RECALC_TARGETS_TIME = 0.5f;
				
		public void OnEnter()
		{
			super.OnEnter();
					
			// Fires one shot along GetFireDir on entry when m_ECS_bFire is set.
			if(m_ECS_bFire)
				Fire(GetFireDir());
			
			RecalculateTargets();
			
			if (!m_bActiveInAutoMode)
				StopDelayedFire();
		}

		/**
		 * Aims when the target is alive or the waypoint is set and lies inside the holding cone.
		 * With no target and a preset angle, it turns to that angle; each angle is applied only
		 * when it is 0 or more, so -1 and any other negative value are skipped. In every other
		 * case it stops fire and homes the gun.
		 */
		public void AdjustOrientation()
		{
			if (!m_bActiveInAutoMode)
			{
				StopDelayedFire();
				return;
			}

			if ((m_Target != null && !m_Target.IsDead() && IsInsideForwardCone(m_Target, m_fTargetHoldingAngleCos)) || 
				(m_TargetWaypoint != null && IsInsideForwardCone(m_TargetWaypoint, m_fTargetHoldingAngleCos)))
			{
				super.AdjustOrientation();
				
				if(!m_bIsSecurity && m_CannonUser != null)
					m_CannonUser.SetDir(m_OwnerMesh.GetElementForwardVector(m_nElementV));
			}
			else if(m_Target == null && (m_ECS_fAngleHoriz != -1f || m_ECS_fAngleVerti != -1f))
			{
				if(m_ECS_fAngleHoriz >= 0f)
					RotateGunHoriz(m_ECS_fAngleHoriz, false);
					
				if(m_ECS_fAngleVerti >= 0f)
					RotateGunVert(m_ECS_fAngleVerti, false);
				
				if(m_CannonUser != null)
					m_CannonUser.SetDir(m_OwnerMesh.GetElementForwardVector(m_nElementV));	
			}
			else
			{
				StopDelayedFire();
				SetIdlePosition();
				if(!m_bIsSecurity && m_CannonUser != null)
					m_CannonUser.SetDir(m_OwnerMesh.GetElementForwardVector(m_nElementV));
			}
		}

		/**
		 * Animates to vertical 0 and horizontal 180 about the local axes, using the vertical morph
		 * time and 0.5 s.
		 */
		void SetActiveIdlePosition()
		{
			m_OwnerMesh.SetAnimMorphTime(m_nElementV, m_fCannonVertMorphTime, false);
			m_OwnerMesh.SetAnimMorphTime(m_nElementH, 0.5f, false);
			m_OwnerMesh.RotateElementWithAnim(m_nElementV, m_vVectorRight, 0.0f);
			m_OwnerMesh.RotateElementWithAnim(m_nElementH, m_vVectorUp, 180f);
		}

		/**
		 * Shows the turned-away idle pose while in IdleState, otherwise repositions; either way it
		 * re-queues itself 3 to 6 s later.
		 */
		void AdjustCannonPosition()
		{
			if (CurrentState instanceof IdleState)
			{
				SetActiveIdlePosition();
			}
			else
			{
				SetCannonPosition(45f + RandomFloat(20f) - 10f);
			}
			CallMethodIn(METHOD_AdjustCannonPosition, 3f + RandomFloat(3f));
		}
	
		
		/**
		 * Adopts the preset target, resetting the burst counter when it changes, and never drops
		 * it. It re-queues itself after 0.5 s plus RandomFloat(0.5f) × 0.1, and the disable before
		 * queuing keeps a single pending call.
		 */
		public void RecalculateTargets()
		{
			
			ChromeActor cBestTarget = m_ECS_cAngleTarget;
			
			if (cBestTarget != null)
			{
				if (cBestTarget != m_Target)
					nWystrzelonedoprzerwy =0;
				
				m_fLastTargetVisibility = GetTime();
				m_Target = cBestTarget;
			}
				
			DisableCallMethod(METHOD_RecalculateTargets);
			CallMethodIn(METHOD_RecalculateTargets, _RECALC_TARGETS_TIME + RandomFloat(_RECALC_TARGETS_TIME) * 0.1f);
			
		}

		/**
		 * Cone test against the mesh body's forward and position, not the barrel's. With the
		 * default holding cosine of -0.174, a target 95° off forward gives a dot of about -0.087
		 * and passes.
		 */
		boolean IsInsideForwardCone(ControlObject cObj, float fConeAngleCos)
		{
			Vector vObjDir = cObj.GetPosition();
			vObjDir.Sub(m_OwnerMesh.GetPosition());
			vObjDir.Normalize();

			if (m_OwnerMesh.GetForwardVector().Dot(vObjDir) > fConeAngleCos)
				return true;
			else return false;
		}

		boolean IsInsideForwardCone(Waypoint cObj, float fConeAngleCos)
		{
			Vector vObjDir = cObj.GetPosition();
			vObjDir.Sub(m_OwnerMesh.GetPosition());
			vObjDir.Normalize();

			if (m_OwnerMesh.GetForwardVector().Dot(vObjDir) > fConeAngleCos)
				return true;
			else return false;
		}

		/**
		 * Scores a target from 0 (best) to 1. The score weights the barrel misalignment, the
		 * distance as a fraction of fRange, and the misalignment with the mesh forward. Example
		 * with weights 5, 5 and 20: a target dead ahead of both at half range scores (0 + 2.5 + 0)
		 * / 30 ≈ 0.083; one at 90° to both at full range scores (2.5 + 5 + 10) / 30 ≈ 0.583. A
		 * target at zero distance scores 0.
		 */
		float GetTargetDistanceMetric(ChromeActor cTarget, Vector vDriveDir, Vector vBarrelDir, Vector vPosition)
		{
			Vector vTgtDir = cTarget.GetPosition();
			vTgtDir.Sub(vPosition);
			
			float fDistance  = vTgtDir.Len();

			if (fDistance > 0)
			{
				vTgtDir.Mul(1.0f / fDistance);
				
				float fGunDot    = vBarrelDir.Dot(vTgtDir);
				float fDriveDot  = vDriveDir.Dot(vTgtDir);
				
				float fMetric  = 0.5f * (1 - fGunDot)   * m_fAngleImportance    +
								 (fDistance / fRange)   * m_fDistanceImportance +
								 0.5f * (1 - fDriveDot) * m_fForwardImportance;
							 
				fMetric /= (m_fAngleImportance + m_fDistanceImportance + m_fForwardImportance);
				
				if (fMetric < 0.0f)
					fMetric = 0.0f;
				else if (fMetric > 1.0f)
					fMetric = 1.0f;
					
				return fMetric;		
			}
			else
				return 0.0f;  
		}

		/**
		 * After a load, restarts repositioning and, when active on the module, target selection;
		 * fire stops when auto mode is off.
		 */
		public void SGUpdate()
		{
			FileChunk.Log("[CannonController$AutonomicHuntingState] : SGUpdate\n");

			super.SGUpdate();

			if (IsActiveOnModule())
			{
				RecalculateTargets();
			}

			if (!m_bActiveInAutoMode)
				StopDelayedFire();
		}
		
	}
	
	/**
	 * Autonomous hunting: GetAllTargets periodically fills aTargets with live enemies in the
	 * finding cone, and RecalculateTargets picks the lowest-scoring visible one. Both re-queue
	 * themselves at randomized intervals.
	 */
	public class AutonomicHuntingState extends HuntingState
	{
		int _MAX_TARGETS = 100;
		int nTargetsCount = 0;
		/**
		 * Fixed buffer; only the first nTargetsCount entries are valid, and later entries may hold
		 * stale actors.
		 */
		ChromeActor aTargets[] = new ChromeActor[_MAX_TARGETS];
		
		float _GET_TARGETS_TIME_MIN = 0.5f;
		float _GET_TARGETS_TIME_MAX = 2.0f;
		float m_fGetTargetsDistMin = 0.0f;
		float m_fGetTargetsDistMax = 0f;
		
		Vector m_vLastCannonPos = null;
		Vector m_vTargetGetPos  = new Vector();
		float _RECALC_TARGETS_TIME = 0.5f;
		float _MIN_STAY_ON_TARGET_TIME = 1f;
		float _MAX_STAY_ON_TARGET_TIME = 5f;
		
		/**
		 * The base class schedules orientation tracking; the first search and selection then start
		 * their own timers.
		 */
		public void OnEnter()
		{
			super.OnEnter();
					
			GetAllTargets();
			RecalculateTargets();
			
			if (!m_bActiveInAutoMode)
				StopDelayedFire();
		}
		
		public void AdjustOrientation()
		{
			if (!m_bActiveInAutoMode)
			{
				StopDelayedFire();
				return;
			}

			if ((m_Target != null && !m_Target.IsDead() && IsInsideForwardCone(m_Target, m_fTargetHoldingAngleCos)) || 
				(m_TargetWaypoint != null && IsInsideForwardCone(m_TargetWaypoint, m_fTargetHoldingAngleCos)))
			{
				super.AdjustOrientation();
				
				if(!m_bIsSecurity && m_CannonUser != null)
					m_CannonUser.SetDir(m_OwnerMesh.GetElementForwardVector(m_nElementV));
			}
			else
			{
				StopDelayedFire();
				SetIdlePosition();
				if(!m_bIsSecurity && m_CannonUser != null)
					m_CannonUser.SetDir(m_OwnerMesh.GetElementForwardVector(m_nElementV));
			}
		}

		void SetActiveIdlePosition()
		{
			m_OwnerMesh.SetAnimMorphTime(m_nElementV, m_fCannonVertMorphTime, false);
			m_OwnerMesh.SetAnimMorphTime(m_nElementH, 0.5f, false);
			m_OwnerMesh.RotateElementWithAnim(m_nElementV, m_vVectorRight, 0.0f);
			m_OwnerMesh.RotateElementWithAnim(m_nElementH, m_vVectorUp, 180f);
		}

		void AdjustCannonPosition()
		{
			if (CurrentState instanceof IdleState)
			{
				SetActiveIdlePosition();
			}
			else
			{
				SetCannonPosition(45f + RandomFloat(20f) - 10f);
			}
			CallMethodIn(METHOD_AdjustCannonPosition, 3f + RandomFloat(3f));
		}
	
		/**
		 * Refreshes the candidate list around a search centre and schedules the next refresh. The
		 * first call measures a distance of 0. Example with fRange 1000 and 250 units moved: the
		 * next call comes after (1 - 0.25) × 1.5 + 0.5 = 1.625 s, and the centre shifts 0.25 × 500
		 * = 125 units along the movement. A cannon that moved 1 unit or less waits 2 s and
		 * searches around itself. Each delay gets up to 10% random extra.
		 */
		public void GetAllTargets()
		{	
			m_fGetTargetsDistMax = fRange * 0.5f;
			
			float fNextGetAllTargetsCall = _GET_TARGETS_TIME_MAX;
			
			Vector vPos = GetPosition();

			if (m_vLastCannonPos == null)
				m_vLastCannonPos = vPos;

			float fDist = vPos.Distance(m_vLastCannonPos);
			
			// a moving cannon searches sooner and further ahead along its movement
			if (fDist > 1.0f)
			{
				if (fDist > fRange)
					fDist = fRange;
				
				fNextGetAllTargetsCall = ((1.0f - fDist/fRange) * (_GET_TARGETS_TIME_MAX - _GET_TARGETS_TIME_MIN)) + _GET_TARGETS_TIME_MIN;

				m_vTargetGetPos.Set(vPos);
				m_vTargetGetPos.Sub(m_vLastCannonPos);
				m_vTargetGetPos.Normalize();
				m_vTargetGetPos.Mul(((fDist / fRange) * (m_fGetTargetsDistMax - m_fGetTargetsDistMin)) + m_fGetTargetsDistMin);
				m_vTargetGetPos.Add(vPos);
			}
			else
			{
				m_vTargetGetPos.Set(vPos);
			}

			m_vLastCannonPos = vPos;

			DisableCallMethod(METHOD_GetAllTargets);
			CallMethodIn(METHOD_GetAllTargets, fNextGetAllTargetsCall + RandomFloat(fNextGetAllTargetsCall) * 0.1f);
		
			FindAllPossibleTargets();
		}
		
		/**
		 * Picks the best live candidate in the finding cone by lowest metric. The running best
		 * starts at 2, so any clamped metric of 1 or less can win. The line-of-sight trace runs
		 * only for candidates that already beat the best. If nothing is found, the old target is
		 * kept until it has gone unseen longer than m_fCurrStayOnTargetTime, then dropped with a
		 * new grace period.
		 */
		public void RecalculateTargets()
		{
			
			ChromeActor cBestTarget = null;
			  
			if (nTargetsCount > 0)
			{				
				Vector vBarrelDir = m_OwnerMesh.GetElementForwardVector(m_nElementBarrel);
				Vector vOrigin   = m_OwnerMesh.GetElementPos(m_nElementBarrel);
				Vector vDriveDir = m_OwnerMesh.GetForwardVector();

				float fMetric = 0f;
				float fMinDistMetric = 2.0f;

				for (int i = 0; i < nTargetsCount; i++)
				{
					ChromeActor cCurrTarget = aTargets[i];
					
					if (!cCurrTarget.bDead)
					{
						if (IsInsideForwardCone(cCurrTarget, m_fTargetFindingAngleCos))
						{
							if ((fMetric = GetTargetDistanceMetric(cCurrTarget, vDriveDir, vBarrelDir, vOrigin)) < fMinDistMetric)
							{
								if (m_OwnerMesh.CheckTraceAbsolute(cCurrTarget, GetTargetTracingOrigin(), cCurrTarget.GetPointToLookAt(0)))
								{
									cBestTarget = cCurrTarget;
									fMinDistMetric = fMetric;
								}
							}
						}
					}
				}
			}

			
			if (cBestTarget != null)
			{
				// A new target restarts the burst count used by Fire.
				if (cBestTarget != m_Target)
					nWystrzelonedoprzerwy =0;
				
				m_fLastTargetVisibility = GetTime();
				m_Target = cBestTarget;
			}
			else if (m_Target != null && (GetTime() - m_fLastTargetVisibility) > m_fCurrStayOnTargetTime)
			{
				m_Target = null;
				m_fCurrStayOnTargetTime = Game.RandomFloat(_MIN_STAY_ON_TARGET_TIME, _MAX_STAY_ON_TARGET_TIME);
			}
				
			DisableCallMethod(METHOD_RecalculateTargets);
			CallMethodIn(METHOD_RecalculateTargets, _RECALC_TARGETS_TIME + RandomFloat(_RECALC_TARGETS_TIME) * 0.1f);
			
		}

		/**
		 * Same mesh-forward cone test as in EditorControllingState.
		 */
		boolean IsInsideForwardCone(ControlObject cObj, float fConeAngleCos)
		{
			Vector vObjDir = cObj.GetPosition();
			vObjDir.Sub(m_OwnerMesh.GetPosition());
			vObjDir.Normalize();

			if (m_OwnerMesh.GetForwardVector().Dot(vObjDir) > fConeAngleCos)
				return true;
			else return false;
		}

		boolean IsInsideForwardCone(Waypoint cObj, float fConeAngleCos)
		{
			Vector vObjDir = cObj.GetPosition();
			vObjDir.Sub(m_OwnerMesh.GetPosition());
			vObjDir.Normalize();

			if (m_OwnerMesh.GetForwardVector().Dot(vObjDir) > fConeAngleCos)
				return true;
			else return false;
		}

		/**
		 * Same 0-to-1 scoring as in EditorControllingState, with the weights of the enclosing
		 * controller.
		 */
		float GetTargetDistanceMetric(ChromeActor cTarget, Vector vDriveDir, Vector vBarrelDir, Vector vPosition)
		{
			Vector vTgtDir = cTarget.GetPosition();
			vTgtDir.Sub(vPosition);
			
			float fDistance  = vTgtDir.Len();

			if (fDistance > 0)
			{
				vTgtDir.Mul(1.0f / fDistance);
				
				float fGunDot    = vBarrelDir.Dot(vTgtDir);
				float fDriveDot  = vDriveDir.Dot(vTgtDir);
				
				float fMetric  = 0.5f * (1 - fGunDot)   * m_fAngleImportance    +
								 (fDistance / fRange)   * m_fDistanceImportance +
								 0.5f * (1 - fDriveDot) * m_fForwardImportance;
							 
				fMetric /= (m_fAngleImportance + m_fDistanceImportance + m_fForwardImportance);
				
				if (fMetric < 0.0f)
					fMetric = 0.0f;
				else if (fMetric > 1.0f)
					fMetric = 1.0f;
					
				return fMetric;		
			}
			else
				return 0.0f;  
		}
	
		/**
		 * Collects objects within fRange of m_vTargetGetPos and keeps live ChromeActors that are
		 * enemies of m_nOwnerSide and lie in the finding cone. It stops at _MAX_TARGETS, ignoring
		 * the rest. The count is reset first, so an empty result leaves nTargetsCount at 0.
		 */
		void FindAllPossibleTargets()
		{
			ControlObject [] aActors = m_OwnerMesh.GetObjectsInRadiusOfFlagsFromClass(
										m_vTargetGetPos, fRange, 33554432, null);

			ChromeActor cCurrent = null;
			nTargetsCount = 0;
			
			for (int i = 0; i < aActors.length; i++)
			{
				if (aActors[i] instanceof ChromeActor)
				{
					cCurrent = (ChromeActor)aActors[i];
					
					if (!cCurrent.bDead)
					{
						if (cCurrent.IsEnemy(m_nOwnerSide))
						{
							if (IsInsideForwardCone(cCurrent, m_fTargetFindingAngleCos))
							{
								aTargets[nTargetsCount++] = cCurrent;
								
								if (nTargetsCount == _MAX_TARGETS)
									return;
							}
						}
					}
				}
			}
			
		}

		/**
		 * After a load, restarts repositioning and, when active, the search and selection timers;
		 * fire stops when auto mode is off.
		 */
		public void SGUpdate()
		{
			FileChunk.Log("[CannonController$AutonomicHuntingState] : SGUpdate\n");

			super.SGUpdate();

			if (IsActiveOnModule())
			{
				GetAllTargets();
				RecalculateTargets();
			}

			if (!m_bActiveInAutoMode)
				StopDelayedFire();
		}
		
	}

	void SendWeaponMessage(int x){}
	
	/**
	 * One shot: warns an AI user, fires along GetFireDir and counts the shot.
	 */
	protected void FireModeSingle()
	{
		if(m_CannonUser instanceof NewAI)
			((NewAI)m_CannonUser).CheckToStartPlayerDamaging();

		Fire(GetFireDir());
		SendWeaponMessage(STATE_SHOT);
		nShots++;
	}

	/**
	 * In mode 2, fires while ammo remains and the burst is unlimited (nRoundShots 0) or
	 * unfinished. At the end of the round it adds m_fLongDelay - fDelay to fLastShotT, for example
	 * 1 - 0.1 = 0.9 at 600 rounds per minute. Without ammo, or past the round, it stops fire.
	 */
	protected void FireModeAuto()
	{
		if((m_CannonUser instanceof NewAIHuman) && m_Target instanceof Player )
		{
			((NewAIHuman)m_CannonUser).NoticePlayer();
			((NewAIHuman)m_CannonUser).CheckToStartPlayerDamaging();
		}

		if(nCurrentMode == 2)
		{
			int nState = GetState();

			if (((nState & STATE_NO_AMMO) == 0) && (nRoundShots==0 || nShots < nRoundShots))
				{
					SetFireModeSingle();

					if(nShots==nRoundShots)
					{	
						fLastShotT += m_fLongDelay-fDelay;
						MessageLongDelay(m_fLongDelay);
					}
				}
				else
				{
					StopFire();
					SendWeaponMessage(nState);
				}
		}
	}
	
	/**
	 * Fires from the barrel exit unless CheckIfCanLocalFire refuses, and lets an AI-human user
	 * notice a Player target.
	 */
	void Fire(Vector vDirection)
	{
		if(m_Target instanceof Player && (m_CannonUser instanceof NewAIHuman))
		{
			((NewAIHuman)m_CannonUser).NoticePlayer();
			((NewAIHuman)m_CannonUser).CheckToStartPlayerDamaging();
		}

		Vector vBarrel = GetFireOrigin();
		Vector vDir =  vDirection;
		if(!CheckIfCanLocalFire(m_CannonUser, vBarrel, vDir ))
			return;
		
		Fire(vBarrel, vDir);
	}
	
	public void SetBeamProbability(float fProbability)
	{
		m_fExecuteBeamProbability = fProbability;
	}
	
	public void SetMinBeamDistance(float fDistance)
	{
		fMinBeamDistance = fDistance;
	}
	public void SetFXSizeX(float fSize){
		fFXBeamSizeX = fSize;
	}

	public void SetBeamFX(String slocalBeamName){
		sBeamName = slocalBeamName;
	}
	
	public void SetCombFXPlayer(String sCombName)
	{
		sFXCombNamePlayer = sCombName;
	}

	public void SetCombFX(String sCombName)
	{
		sFXCombName = sCombName;
	}
	/**
	 * The main player's owned cannon uses the player muzzle effect; every other cannon uses the
	 * standard one.
	 */
	public void ExecuteFXBarrel(){
		if(Owner==((ChromeModuleSingle)GetModule()).GetMainPlayer())
		{
			if(sFXCombNamePlayer!=null && sFXCombNamePlayer!="")
			m_OwnerMesh.ExecuteFX((MeshObject)m_OwnerMesh, m_sElementBarrelExit, sFXCombNamePlayer, new Vector(0,0,0));
		}
		else{
			if(sFXCombName!=null && sFXCombName!="")
			m_OwnerMesh.ExecuteFX((MeshObject)m_OwnerMesh, m_sElementBarrelExit, sFXCombName, new Vector(0,0,0));
		}
	}
	
	/**
	 * Shots fired in the current autonomous burst, and that burst's randomly chosen length (0
	 * means none chosen yet).
	 */
	int nWystrzelonedoprzerwy =0;
	int nPociskiWTejSerii =0;
	/**
	 * Fires one bullet with effects. In autonomous hunting, shots are skipped while fLastShotT
	 * lies in the future. A burst length is drawn from RandomInt(nRoundShots - 5, nRoundShots +
	 * 5). When the count reaches that length, fLastShotT is pushed ahead by 1.5 × m_fLongDelay
	 * minus a random draw; with a long delay of 2 and a draw of 0.5, that adds 2.5. The shot that
	 * triggers the pause is still fired and counted as the first of the next burst.
	 */
	void Fire(Vector vBarrel, Vector vDir )
	{
		if(m_OwnerMesh.GetRole() == 4)
		{
			nAmmo--;

		}	
		// autonomous hunting fires in randomized bursts separated by a long delay
		if(CurrentState instanceof AutonomicHuntingState)
		{
			if(fLastShotT > GetTime())
			{
				return;
			}
			if(nPociskiWTejSerii==0)
			{
				nPociskiWTejSerii = RandomInt(nRoundShots-5,nRoundShots+5);
			}
		}
		fLastShotT = GetTime();
		if(CurrentState instanceof AutonomicHuntingState)
		{
			if(nWystrzelonedoprzerwy >= nPociskiWTejSerii)
			{
				nWystrzelonedoprzerwy =0;
				fLastShotT += m_fLongDelay*1.5f-RandomFloat(0f,m_fLongDelay);
				nPociskiWTejSerii=0;
			}
			nWystrzelonedoprzerwy++;
		}
		float fDist = FireBullet(vBarrel, vDir);
		
		ExecuteFXBarrel();

		// A small deviation, below 0.02 as checked by CanExecuteBeam, means the shot went along
		// the barrel, so a beam drawn from the barrel looks right.
		m_vForwardDelta = vDir.Sub2(m_OwnerMesh.GetElementForwardVector(m_nElementBarrel));

		if(CanExecuteBeam() && RandomFloat(1f)<m_fExecuteBeamProbability)
		{
			m_OwnerMesh.SetFXSizeX(fFXBeamSizeX);
			m_OwnerMesh.SetFXZero(0f);

			// The beam spans from fMinBeamDistance to the hit distance, capped at fRange. For a
			// hit at 600 with a minimum of 100, the size is 500 and the centre is 350.
			if(fDist <=fRange)
			{
				m_OwnerMesh.SetFXSizeY(fDist-fMinBeamDistance);				
				m_OwnerMesh.SetFXPosY( fDist/2+fMinBeamDistance/2);
			}
			else
			{	
				m_OwnerMesh.SetFXSizeY( fRange-fMinBeamDistance);
				m_OwnerMesh.SetFXPosY( fRange/2+fMinBeamDistance/2);
			}
			m_OwnerMesh.ExecuteFX(sBeamName, vBarrel, vDir);
		}
		
		
		PlayShotSound();
	
		
		// Makes noise of strength fNoiseShot at the mesh so that others can hear the shot.
		m_OwnerMesh.MakeNoise(fNoiseShot, 2);
	}


	/**
	 * A Player owner hears the player wave directly; otherwise the sound plays at the mesh within
	 * the shot sound range.
	 */
	protected void PlayShotSound()
	{
		
		if(Owner instanceof Player)
			 ((Player)Owner).PlayWave(sSoundShootPlayer);
		else
			m_OwnerMesh.PlaySound(sSoundShoot, fMinShootSound, fMaxShootSound);
	}

	/**
	 * No beam for a Player user who owns this copy, unless the mesh is an EnergyCannon; otherwise
	 * a beam is drawn only when the shot deviated less than 0.02 from the barrel.
	 */
	boolean CanExecuteBeam()
	{
		if(m_CannonUser instanceof Player && m_CannonUser.bNetIsOwner && !(m_OwnerMesh instanceof EnergyCannon))return false;
		if(m_vForwardDelta.Len() < 0.020f)
			return true;
		else return false;
	}	
	LaserPointer cFirePointer = null;
    
	Vector vShakeImpulse = new Vector();
	public float fShakeImpulseForce = 150f;


	/**
	 * Marks the mesh as the bullet's owner, shakes a Player user's camera, and fires with mesh
	 * flag 8 cleared. The full earlier flag set is restored afterwards, so the change lasts only
	 * for the shot.
	 */
	float FireBullet(final Vector cFirePos, final Vector vDir)
	{	
		if(m_OwnerMesh instanceof ChromeActor)
			cFBMesh = (ChromeActor)m_OwnerMesh;
		cHitOwner = (ChromeActor)m_OwnerMesh;

		if(m_CannonUser instanceof Player)
		{
			CameraPlayer cCamera = ((Player)m_CannonUser).Camera;

            SetShakeImpulse();

			if(cCamera != null)
				cCamera.ShakeImpulse(vShakeImpulse, 6, false);			
		}		
		
		int iFlags = 0;
		if(m_OwnerMesh != null)
		{
			iFlags = m_OwnerMesh.GetFlags();
			m_OwnerMesh.ClearFlag(8);
		}

		float fDist = super.FireBullet(cFirePos, vDir);
			
		if(m_OwnerMesh != null)
			m_OwnerMesh.SetFlags(iFlags);

		return fDist;
	}

    /**
     * X is 75 × RandomFloat(-1f, 2f) with the default force of 150; Y and Z are each ±150, chosen
     * by a coin flip.
     */
    void SetShakeImpulse()
    {
         vShakeImpulse.Set(fShakeImpulseForce/2*RandomFloat(-1f,2f),
                           RandomFloat(1.0f) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce,
                           RandomFloat(1.0f) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce);

    }

	void MessageLongDelay(float fTime)
	{	
		
	}

	public float GetBaseAccuracy(){
		return super.GetBaseAcc();
	}
	public float GetAimAccChange(){
		return super.GetAimAcc();
	}
	public void SetAimMultiplier(float fMul)
	{
		fAimMultiplier = fMul;
	}

	public void SetFXHitName(String slocalFXHitName){
		sFXHitName = slocalFXHitName;
	}
	public void SetShotSoundRange(float fMin, float fMax){
		fMinShootSound =fMin;	
		fMaxShootSound=fMax;
	}
	/**
	 * Returns a copy so callers cannot change the stored offset.
	 */
	public Vector GetCannonToParentPositionDiff()
	{
		return new Vector(m_vCannonToParentDiff);
	}

	void Acquire(Module mod, Pawn owner)
	{
	}

	/**
	 * Writes forward, up, then position; LoadMeshElement reads them in the same order and applies
	 * them in world space.
	 */
	void SaveMeshElement(FileChunk cFC, int nMeshElementID)
	{
		Vector vForward = m_OwnerMesh.GetElementForwardVector(nMeshElementID);
		Vector vUp      = m_OwnerMesh.GetElementUpVector(nMeshElementID);
		Vector vPos     = m_OwnerMesh.GetElementPos(nMeshElementID);

		cFC.SaveVector(vForward);
		cFC.SaveVector(vUp);
		cFC.SaveVector(vPos);
	}

	void LoadMeshElement(FileChunk cFC, int nMeshElementID)
	{
		Vector vForward = cFC.LoadVector();
		Vector vUp      = cFC.LoadVector();
		Vector vPos     = cFC.LoadVector();

		m_OwnerMesh.FromUpForwardPosElementWorld(nMeshElementID, vUp, vForward, vPos);
	}

	/**
	 * Re-resolves element ids from the names, because ids are not saved; it must run before
	 * LoadMeshElement uses them.
	 */
	void ReInit()
	{
		m_nElementH = m_OwnerMesh.GetElementID(m_sElementH);
		m_nElementV = m_OwnerMesh.GetElementID(m_sElementV);
		m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterNew);
		if(m_nElementCenter==-1)m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterOld);
		m_nElementBarrel = m_OwnerMesh.GetElementID(m_sElementBarrel);
		m_nElementBarrelExit = m_OwnerMesh.GetElementID(m_sElementBarrelExit);
	}

	/**
	 * Restores the fields only when the chunk id is 1137, the id SGSaveChunk writes; otherwise
	 * every field is skipped and the chunk is still freed. Reads must mirror SGSaveChunk's order
	 * exactly, since the fields are read in sequence without tags. The mesh reference must be
	 * loaded before ReInit resolves element ids from it.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CannonController.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		if(cFC.GetID()==1137)
		{
			super.SGLoadChunk(cFC);
			
			m_OwnerMesh = (ICannonMesh)cFC.LoadObjectRef();

			ReInit();

			m_CannonUser = (ChromeActor)cFC.LoadObjectRef();
			m_nOwnerSide = cFC.LoadInt();
	
			m_fInitAngleV = cFC.LoadFloat();
			m_fTargetFindingAngle = cFC.LoadFloat();
			m_fTargetHoldingAngle = cFC.LoadFloat();
			m_fTargetFindingAngleCos = cFC.LoadFloat();
			m_fTargetHoldingAngleCos = cFC.LoadFloat();
			
			m_Target = (ChromeActor)cFC.LoadObjectRef();

			m_TargetWaypoint = (Waypoint)cFC.LoadObjectRef();
			cTmpWaypointTarget = (Waypoint)cFC.LoadObjectRef();

			m_bContFire = cFC.LoadBool();
			m_fLongDelay = cFC.LoadFloat();
			m_fShotDeviation = cFC.LoadFloat();
			m_fHorizAngSpeed = cFC.LoadFloat();
			m_fVertAngSpeed = cFC.LoadFloat();

			m_bGunAdvanced = cFC.LoadBool();
			m_vVectorForward = cFC.LoadVector();
			m_vVectorRight = cFC.LoadVector();
			m_vVectorUp = cFC.LoadVector();
			
			m_bInManualMode = cFC.LoadBool();
			m_fInitialFireDelay = cFC.LoadFloat();
			m_bFireAllowed = cFC.LoadBool();
			m_bAllowMethodCalled = cFC.LoadBool();

			m_strOldState = cFC.LoadString();
			fAimMultiplier = cFC.LoadFloat();

			m_bActiveInAutoMode = cFC.LoadBool();

			m_PlayerManual = (PlayerHUD)cFC.LoadObjectRef();

			m_fLastHorizAngle = cFC.LoadFloat();
			m_fLastVertAngle = cFC.LoadFloat();
			m_vAimAtPoint = cFC.LoadVector();

			m_iLastCameraMode = (byte)cFC.LoadInt();
			m_iOldState = cFC.LoadInt();

			m_fMaxHAngle = cFC.LoadFloat();
			m_fMinVAngle = cFC.LoadFloat();
			m_fMaxVAngle = cFC.LoadFloat();
			m_vForwardDelta = cFC.LoadVector();

			m_fAngleImportance		= cFC.LoadFloat();
			m_fDistanceImportance	= cFC.LoadFloat();
			m_fForwardImportance	= cFC.LoadFloat();

			sParticleSystem = cFC.LoadString();
			fFXBeamSizeX = cFC.LoadFloat();
			m_fExecuteBeamProbability = cFC.LoadFloat();
			
			fMinBeamDistance = cFC.LoadFloat();

			m_nOldRoundShots = cFC.LoadInt();
			m_fOldVertAngSpeed = cFC.LoadFloat();
			m_fOldHorizAngSpeed = cFC.LoadFloat();

			LoadMeshElement(cFC, m_nElementBarrel);
			LoadMeshElement(cFC, m_nElementBarrelExit);
			LoadMeshElement(cFC, m_nElementCenter);
			LoadMeshElement(cFC, m_nElementH);
			LoadMeshElement(cFC, m_nElementV);
			
			// Relinks the main player's camera when this cannon was its heavy weapon at save time.
			if(cFC.LoadBool())
				((ChromeModuleSingle)GetModule()).MainPlayer.Camera.m_HeavyWeapon = this;

			m_fLastTargetVisibility = cFC.LoadFloat();
			m_fCurrStayOnTargetTime = cFC.LoadFloat();
			
			fMinShootSound = cFC.LoadFloat();
			fMaxShootSound = cFC.LoadFloat();


			m_ECS_cAngleTarget 	= (ChromeActor)cFC.LoadObjectRef();
			m_ECS_fAngleHoriz 	=cFC.LoadFloat();
			m_ECS_fAngleVerti 	=cFC.LoadFloat();
			m_ECS_bFire 		=cFC.LoadBool();
		}
		cFC.delete();
	}

	/**
	 * Writes the fields under chunk id 1137, after the base class data. Any field added here must
	 * be read at the same position in SGLoadChunk.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CannonController.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1137, cFCParent);


		super.SGSaveChunk(cFC);

		cFC.SaveObjectRef((MeshObject)m_OwnerMesh);
		cFC.SaveObjectRef(m_CannonUser);

		cFC.SaveInt(m_nOwnerSide);
	
		cFC.SaveFloat(m_fInitAngleV);
		cFC.SaveFloat(m_fTargetFindingAngle);
		cFC.SaveFloat(m_fTargetHoldingAngle);
		cFC.SaveFloat(m_fTargetFindingAngleCos);
		cFC.SaveFloat(m_fTargetHoldingAngleCos);
		
		cFC.SaveObjectRef(m_Target);

		cFC.SaveObjectRef(m_TargetWaypoint);
		cFC.SaveObjectRef(cTmpWaypointTarget);

		cFC.SaveBool(m_bContFire);
		cFC.SaveFloat(m_fLongDelay);
		cFC.SaveFloat(m_fShotDeviation);
		cFC.SaveFloat(m_fHorizAngSpeed);
		cFC.SaveFloat(m_fVertAngSpeed);

		cFC.SaveBool(m_bGunAdvanced);
		cFC.SaveVector(m_vVectorForward);
		cFC.SaveVector(m_vVectorRight);
		cFC.SaveVector(m_vVectorUp);

		cFC.SaveBool(m_bInManualMode);
		cFC.SaveFloat(m_fInitialFireDelay);
		cFC.SaveBool(m_bFireAllowed);
		cFC.SaveBool(m_bAllowMethodCalled);

		cFC.SaveString(m_strOldState);
		cFC.SaveFloat(fAimMultiplier);

		cFC.SaveBool(m_bActiveInAutoMode);

		cFC.SaveObjectRef(m_PlayerManual);

		cFC.SaveFloat(m_fLastHorizAngle);
		cFC.SaveFloat(m_fLastVertAngle);
		cFC.SaveVector(m_vAimAtPoint);
		
		cFC.SaveInt(m_iLastCameraMode);
		cFC.SaveInt(m_iOldState);

		cFC.SaveFloat(m_fMaxHAngle);
		cFC.SaveFloat(m_fMinVAngle);
		cFC.SaveFloat(m_fMaxVAngle);
		cFC.SaveVector(m_vForwardDelta);

		cFC.SaveFloat(m_fAngleImportance);
		cFC.SaveFloat(m_fDistanceImportance);
		cFC.SaveFloat(m_fForwardImportance);

		cFC.SaveString(sParticleSystem);
		cFC.SaveFloat(fFXBeamSizeX);
		cFC.SaveFloat(m_fExecuteBeamProbability);
		
		cFC.SaveFloat(fMinBeamDistance);

		cFC.SaveInt(m_nOldRoundShots);
		cFC.SaveFloat(m_fOldVertAngSpeed);
		cFC.SaveFloat(m_fOldHorizAngSpeed);

		SaveMeshElement(cFC, m_nElementBarrel);
		SaveMeshElement(cFC, m_nElementBarrelExit);
		SaveMeshElement(cFC, m_nElementCenter);
		SaveMeshElement(cFC, m_nElementH);
		SaveMeshElement(cFC, m_nElementV);
		
		cFC.SaveBool(((ChromeModuleSingle)GetModule()).MainPlayer.Camera.m_HeavyWeapon == this);
		cFC.SaveFloat(m_fLastTargetVisibility);
		cFC.SaveFloat(m_fCurrStayOnTargetTime);
		

		cFC.SaveFloat(fMinShootSound);
		cFC.SaveFloat(fMaxShootSound);


		cFC.SaveObjectRef(m_ECS_cAngleTarget);
		cFC.SaveFloat(m_ECS_fAngleHoriz);
		cFC.SaveFloat(m_ECS_fAngleVerti);
		cFC.SaveBool(m_ECS_bFire);
		
		cFC.delete();
	}
	/**
	 * After a load, a cannon with a user takes key and mouse-button input from that user; without
	 * one it releases them.
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[CannonController.SGUpdate]\n");
		super.SGUpdate();

		if (m_CannonUser != null)
		{
			m_CannonUser.UnregisterMouseAxisRequest();
			m_CannonUser.UnregisterMouseButtonRequest();

			RegisterKeyRequest();
			RegisterMouseButtonRequest();

		}
		else
		{
			UnregisterKeyRequest();
			UnregisterMouseButtonRequest();
		}
	}

	/**
	 * Message 10 carries the owner mesh net id; every other id goes to the base class.
	 */
	public void OnMessage()
	{	
		switch (MessageGetId())
		{		
			case 10:
				LogD(" MSG_CLIENT_STATE\n");
				MsgRecvClientState();
				break;
			default:
				super.OnMessage();
				break;
		}
	}

	/**
	 * Sent only when Role is 4 or more; carries the mesh's net id, or -1 when there is no mesh.
	 */
	void MsgSendClientState()
	{
		if(Role<4)
			return;
		MessageNew(10);
		MessagePackInt(m_OwnerMesh!=null ? m_OwnerMesh.GetNetId() : -1);
		MessageSend();
	}

	/**
	 * Unpacks the id before ending the message, then binds only for a valid id of 0 or more.
	 */
	void MsgRecvClientState()
	{
		m_nOwnerMeshNetId = MessageUnPackInt();
		MessageEnd();

		if(m_nOwnerMeshNetId>-1)
			TryToInitController();
	}

	int m_nOwnerMeshNetId = -1;
	/**
	 * Retries every 0.1 s until the mesh with the received net id exists, then has that
	 * VehicleAttacker or StationaryCannon initialise this controller; any other type is logged.
	 */
	void TryToInitController()
	{
		GameObject cObject = GetObjectByNetId(m_nOwnerMeshNetId);
		
		if(cObject==null)
		{
			CallMethodIn("TryToInitController", 0.1f);
			return;
		}

		if(cObject instanceof VehicleAttacker)
		{	
			VehicleAttacker cVehicleAttacker = (VehicleAttacker)cObject;
			cVehicleAttacker.InitCannonController(this);
		}
		else if(cObject instanceof StationaryCannon)
		{	
			StationaryCannon cStationaryCannon = (StationaryCannon)cObject;
			cStationaryCannon.InitCannonController(this);
		}
		else
		{
			CrashLog(" "+this+"TryToInitController()  failed \n");
		}
	}

	/**
	 * m_bPreFiring and m_bFiring are replicated. The *State fields are local mirrors, so a
	 * mismatch seen in ManualControlState.OnFrame means a peer changed its firing.
	 */
	boolean m_bPreFiring = false;
	boolean m_bPreFiringState = false;
	boolean m_bFiring = false;
	boolean m_bFiringState = false;

	/**
	 * Only tells the mesh that fire started and sets the flags; the base weapon starts firing only
	 * through SuperStartFireDo.
	 */
	public void StartFire(byte nMode)
	{
		m_OwnerMesh.FireStarted(nMode);
		m_bPreFiring=true;

		m_bPreFiringState=true;
	}

	/**
	 * In a network game only the owning manual player starts real fire here; peers follow through
	 * replication.
	 */
	public void SuperStartFire(byte nMode)
	{
		
		if(m_bNetModule)
		{
			if(m_PlayerManual!=null && m_PlayerManual.bNetIsOwner)
			{
				SuperStartFireDo(nMode);
			}
		}
		else SuperStartFireDo(nMode);
	}

	/**
	 * bDisableStopFire is set while the base StartFire runs, so any StopFire or CancelFire it
	 * triggers only does base work and keeps the flags and the mesh notification.
	 */
	public void SuperStartFireDo(byte nMode)
	{
		bDisableStopFire = true;
		super.StartFire(nMode);
		bDisableStopFire = false;
		m_bFiring=true;

		m_bFiringState=true;
	}

	boolean bDisableStopFire = false;
	/**
	 * The base weapon always stops; the flags and mesh are reset only outside SuperStartFireDo.
	 */
	public void StopFire()
	{
		super.StopFire();
		if(bDisableStopFire)return;

		m_bFiring=false;
		m_bPreFiring=false;

		m_bFiringState=false;
		m_bPreFiringState=false;

		m_OwnerMesh.FireStopped();
	}
	/**
	 * Same guard as StopFire, around cancellation.
	 */
	public void CancelFire()
	{
		super.CancelFire();
		if(bDisableStopFire)return;
		m_bFiring=false;
		m_bPreFiring=false;

		m_bFiringState=false;
		m_bPreFiringState=false;

		m_OwnerMesh.FireStopped();
	}
	
	int m_nFrame = 0;

	static int m_nSetState = 0;
	static int m_nSetShortState = 0;
	/**
	 * The full set carries the firing flags and the aim point; the short set carries only the
	 * flags, with a minimum period of 10. The ids are static, so all instances share them.
	 */
	public void ReplicationInit()
	{
		super.ReplicationInit();

		m_nSetState = NewReplicationSet("m_bPreFiring;m_bFiring;m_fAimX;m_fAimY;m_fAimZ" );
		
		m_nSetShortState = NewReplicationSet("m_bPreFiring;m_bFiring" );
		SetReplicationSetMinPeriod(m_nSetShortState, 10f);
	}

	public boolean OverrideOnFrame()
	{
		return false;
	}

	/**
	 * Resends the mesh binding on net init. It replicates the full set when the manual player is
	 * not owned here, nothing when the owning manual player is here, and the short set when there
	 * is no manual player.
	 */
	public void OnReplicateServer()
	{
		super.OnReplicateServer();
		
		if(bNetInit)
			MsgSendClientState();
		
		if(m_PlayerManual!=null)
		{
			if(!m_PlayerManual.bNetIsOwner)
				Replicate(m_nSetState);			
		}
		else
			Replicate(m_nSetShortState);						
	}

	/**
	 * The owning manual player's copy sends the full set, so its aim and firing reach the others.
	 */
	public void OnReplicateClient()
	{
		super.OnReplicateServer();
		
		if(m_PlayerManual!=null && m_PlayerManual.bNetIsOwner)
				Replicate(m_nSetState);			
	}
	
	public MeshObject GetMesh()
	{	
		return (MeshObject)m_OwnerMesh;
	}

	/**
	 * Aim point written by AimAtPoint and carried in the full replication set.
	 */
	float m_fAimX = 0f;
	float	m_fAimY = 0f;
	float m_fAimZ = 0f;

	void OverHeat(){}
	void StillOverHeat(){}

}
