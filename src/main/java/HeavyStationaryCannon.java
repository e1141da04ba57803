/**
 * Runs a fixed gun with a single seat that a player or an AI pawn can occupy, handing an
 * ICannonController to whoever sits in it: manual aiming for players, autonomous hunting for AI.
 * OnCreate builds the controller (only when Role is 4), the seat, collision setup and a hidden
 * wreck mesh. Firing on a revolving barrel goes through a spin-up: FireStarted sets an
 * acceleration, OnFrame calls UpdateRotationBarrel each frame, which calls SuperStartFire once the
 * spin passes _MAX_ANGLE_SPEED and sets the loop sound's pitch from the speed. Die releases the
 * occupant, plays blast effects, stops rendering the cannon and shows the wreck in its place.
 * SGSaveChunk and SGLoadChunk write and read one shared field sequence under chunk id 1138, and
 * SGUpdate then restores input routing and the sound handle.
 */
public class HeavyStationaryCannon extends ChromeActor implements
		ICannonMesh, ISeatVehicle, iact_EnableDisable {

	public HeavyStationaryCannon() {
		fDamageThreshold = 100f;
		fHealth = 500f;
		bIsAITarget = true;
		m_bDisabled = false;
		// CreateWreck skips building a wreck when this name is null.
		m_sWreckMeshName = "Data/Meshes/Weapons FPP/M60.3DA";
		m_Wreck = null;
		m_bWreckVisible = false;
		m_cCannonControllerClass = cannonControllerClassCache;
		// The reflective class lookup runs once; later instances reuse the static cache, and a
		// missing class surfaces as NoClassDefFoundError.
		if (m_cCannonControllerClass == null)
			try {
				m_cCannonControllerClass = cannonControllerClassCache = Class
						.forName("CannonController");
			} catch (ClassNotFoundException nf) {
				throw new NoClassDefFoundError(nf.getMessage());
			}
		m_SeatInfo = null;
		_CORRECTION = 25f;
		_GET_OUT_TOLERANCE = 0.2f;
		// Length of the downward probe in CanGetOutToPos; negative so the probe points down along
		// Y.
		m_fDownTestVectorLen = -300f;
		m_CannonSoundName = "Data/Sounds/others/notused";
		// Zero means no loop sound is attached; every sound method uses it as the "attached" flag.
		m_iSoundLoopId = 0;
		m_fMinCannonFreq = 0.7f;
		m_fMaxCannonFreq = 1.6f;
	}

	/**
	 * When false, OnTakeDamage ignores hits entirely, including the hit notification to the
	 * attacker.
	 */
	boolean m_bDestroyable = true;
	/**
	 * Set by InitCannon or restored by SGLoadChunk; Enable, Disable, IsEnabled, the control
	 * methods and SGUpdate call it directly, so they need it set.
	 */
	ICannonController m_Cannon = null;

	@Override
	public ICannonController GetCannonController() {
		return m_Cannon;
	}

	/**
	 * When set, Die passes shutdown to this controller instead of releasing the occupant itself.
	 */
	StationaryCannonController m_Controller = null;

 /**
  * Should this cannon play mounting and unmounting animations
  * */
	public boolean bMountAnim = false;

 /**
  * Burst ammunition
  * */
	public int nRoundShots = 1;

 /**
  * Rate of fire
  * */
	public float fRateOfFire = 60f;

 /**
  * Long delay between two bursts
  * */
	public float fLongDelay = 3f;

 /**
  * Maximum range to shoot to
  * */
	public float fFireRange = 5000f;

 /**
  * Damage the shot causes
  * */
	public float fFireDamage = 3000f;

 /**
  * Base cannon accuracy.
  * */
	public float m_fBaseAccuracy = 3.5f;

 /**
  * Accuracy of aiming.
  * */
	public float m_fAimAccuracy = 2f;

 /**
  * The maximum horizontal angle the cannon can shoot at. It is also used as
  * the target finding angle.
  * */
	public float m_fMaxHAngle = 45f;

 /**
  * The minimum angle the cannon can shoot down at
  * */
	public float m_fMinVAngle = -30f;

 /**
  * The maximum angle the cannon can shoot up at
  * */
	public float m_fMaxVAngle = 30f;

 /**
  * Initial delay before the cannon fires.
  * */
	public float m_fShootVisibleDelay = 0.5f;
	/**
	 * Set while the cannon is driven through a StationaryCannonController;
	 * such a cannon can't be activated directly.
	 * */
	boolean m_bIsCameraCannon = true;

	/**
	 * Both StartControllingCannonByPlayer and StartControllingByAI refuse while this is true, so
	 * only one controller holds the cannon.
	 */
	public boolean m_bIsBeingControlled = false;
	/**
	 * The pawn currently in control; null when the cannon is free.
	 */
	public Pawn m_Owner = null;
	public String m_sSeatElement = "operator";
	/**
	 * This field and m_vStartDir are only carried through save and load in this class.
	 */
	Vector m_vStartPosition = null;
	Vector m_vStartDir = null;

	public boolean m_bTracerAmmo = false;
	public int m_iTracerFreq = 5;
	public String m_sTracerParticleSystem = "fxnTracer1";

	/**
	 * The controller must be a WeaponBullet here, otherwise these casts throw ClassCastException.
	 */
	void initTracerAmmo() {
		((WeaponBullet) m_Cannon).m_bTracerAmmo = m_bTracerAmmo;
		((WeaponBullet) m_Cannon).m_iTracerFreq = m_iTracerFreq;
		((WeaponBullet) m_Cannon).m_sTracerParticleSystem = m_sTracerParticleSystem;
	}

	/**
	 * Camera height over the gun during manual control
	 * */
	float m_fCameraOverGunHeight = 40f;
	/**
	 * Camera distance behind the gun during manual control
	 * */
	float m_fCameraOverGunBack = 100f;
	/**
	 * Aiming FOV passed to StartManualControl; m_fOldFOV keeps the player's standard FOV so it can
	 * be restored on exit.
	 */
	float m_fAimFOV = 60f;
	float m_fOldFOV = 82;

	/**
	 * Element id of "lufa_obrotowa", or -1 when the mesh lacks it, in which case
	 * UpdateRotationBarrel does nothing.
	 */
	int m_iRevolvingBarrel = -1;

	/**
	 * The cannon 3DA mesh name
	 * */
	String m_cMeshName = "Data/Meshes/Weapons/Barret M-82.3DA";
	/**
	 * The engine animation file for the cannon
	 * */
	String m_cAnimSeqFile = "Data/Meshes/Weapons/Barret M-82.scr";

	/**
	 * Maximum barrel rotation speed. When this speed is exceeded, the cannon
	 * starts shooting.
	 * */
	float _MAX_ANGLE_SPEED = 1080f;
	/**
	 * With these defaults the spin goes from rest to the 1080 cap in 1080 / 3000 = 0.36 time units
	 * after FireStarted.
	 */
	float _ANGLE_ACCEL = 3000f;
	float m_fCurrAngle = 0f;
	float m_fCurrAngleAccel = 0f;
	float m_fCurrAngleSpeed = 0f;
	float m_fLastUpdateTime = 0f;
	boolean m_bFiring = false;
	/**
	 * Mode stored by FireStarted and passed to SuperStartFire when the spin-up completes.
	 */
	byte m_iMode = 0;

	String sBlowFX = "FXBlowWalker";
	boolean m_bDisabled;
	String m_sWreckMeshName;
	MeshObject m_Wreck;
	boolean m_bWreckVisible;
	Class m_cCannonControllerClass;
	SeatInfo m_SeatInfo;
	float _CORRECTION;
	float _GET_OUT_TOLERANCE;
	float m_fDownTestVectorLen;
	String m_CannonSoundName;
	int m_iSoundLoopId = 0;
	float m_fMinCannonFreq = 0.7f;
	float m_fMaxCannonFreq = 1.6f;

	/**
	 * The mesh and animation file are loaded before super.OnCreate; the controller, seat, flags,
	 * barrel element and wreck are set up after it.
	 */
	void OnCreate() {
		LoadMesh(m_cMeshName);
		if (m_cAnimSeqFile != null)
			InitAnimSeqFile(m_cAnimSeqFile);
		super.OnCreate();
		bSG = true;

		// InitCannon leaves m_Cannon null outside Role 4, hence the guard before copying tracer
		// settings.
		InitCannon();
		if (m_Cannon != null)
			initTracerAmmo();

		// Any previous seat is dropped so the cannon keeps exactly one, placed at local offset
		// (150, 0, 0) with a begin radius of 300.
		DeleteAllSeatsInfos();
		SeatInfo seat = new SeatInfo(this, m_sSeatElement, 0,
				EGetInOutAnimType._UNKNOWN, new Vector(150f, 0f, 0f), false);
		seat.m_fBeginPosRadius = 300f;
		AddSeatInfo(seat);

		SetTraceCollType(5);
		SetCollType(2);
		SetFlag(264);
		SetFlag(32);
		ClearFlag(16777216);
		ClearFlag(8192);
		ClearFlag(4);
		ClearFlag(2);

		m_iRevolvingBarrel = GetElementID("lufa_obrotowa");
		// The spinning element gets anim type 3 and zero morph time so RotateElementWithAnim can
		// turn it each frame.
		if (m_iRevolvingBarrel != -1) {
			SetElementAnimType(m_iRevolvingBarrel, (byte) 3, false);
			SetAnimMorphTime("lufa_obrotowa", 0);
		}
		SetLighting(true);
		// Makes StartExecution build the get-in and get-out step sequence instead of calling
		// Execute straight away.
		bExtendedExecutionMode = true;
		// The wreck is built now but kept hidden until ShowWreck runs in Die.
		CreateWreck();
	}

	/**
	 * A cannon with no StationaryCannonController after creation stops being a camera cannon, so
	 * IsActive can report it usable.
	 */
	public void OnPostCreate() {
		if (m_Controller == null)
			m_bIsCameraCannon = false;
	}

	/**
	 * Returns a point 100 units above the cannon origin for any nPoint.
	 */
	public Vector GetPointToLookAt(int nPoint) {
		Vector vReturn = GetPosition();
		vReturn.fY += 100f;
		return vReturn;
	}

	void InitCannon() {
		// Other roles create no controller here, so m_Cannon stays null unless SGLoadChunk
		// restores it.
		if (Role == 4) {
			ICannonController cNewCannon = (ICannonController) CreateObject(m_cCannonControllerClass
					.getName());
			InitCannonController(cNewCannon);
		}
	}

	/**
	 * Both turn speeds are fixed at 500, and m_fMaxHAngle serves both as the target-finding angle
	 * and as the horizontal limit.
	 */
	void InitCannonController(ICannonController cNewCannon) {
		m_Cannon = cNewCannon;
		m_Cannon.InitController(this);
		m_Cannon.SetHorizAngSpeed(500f);
		m_Cannon.SetVertAngSpeed(500f);
		m_Cannon.SetFireParams(nRoundShots, fRateOfFire, fLongDelay,
				fFireRange, fFireDamage);
		m_Cannon.SetAccuracy(m_fBaseAccuracy, m_fAimAccuracy);
		m_Cannon.SetTargetFindingAngle(m_fMaxHAngle);
		m_Cannon.SetMaxHorizAngle(m_fMaxHAngle);
		m_Cannon.SetMinVertAngle(m_fMinVAngle);
		m_Cannon.SetMaxVertAngle(m_fMaxVAngle);
		m_Cannon.SetInitialFireDelay(m_fShootVisibleDelay);
		SetAnimMorphTime("lufa_obrotowa", 0);
	}

	/**
	 * Returns false and changes nothing when the cannon is already controlled; for a player the
	 * camera's standard FOV is saved first so StopControllingCannonByPlayer can restore it.
	 */
	boolean StartControllingCannonByPlayer(Pawn newOwner) {
		if (m_bIsBeingControlled) {
			return false;
		}
		m_bIsBeingControlled = true;
		m_Owner = newOwner;
		if (newOwner instanceof Player) {
			Player player = (Player) newOwner;
			if (player.Camera != null)
				m_fOldFOV = player.Camera.GetStandardFOV();
		}
		// The same height and back distance are passed for both camera positions.
		m_Cannon.StartManualControl(newOwner, m_fCameraOverGunHeight,
				m_fCameraOverGunBack, m_fCameraOverGunHeight,
				m_fCameraOverGunBack, m_fOldFOV, m_fAimFOV, false);

		if (newOwner instanceof Player) {
			((Player) newOwner).ShowPlayer(false);
		}
		return true;
	}

	/**
	 * PrepareToGetIn is expected to reserve the seat; the pawn gets in only if the seat's reserver
	 * is then that pawn, otherwise the mismatch is logged.
	 */
	public void Execute(Actor executor) {
		if (m_bDisabled)
			return;
		super.Execute(executor);
		if (executor instanceof Pawn) {
			Pawn pawn = ((Pawn) executor);
			pawn.PrepareToGetIn(m_SeatInfo);
			if (m_SeatInfo.GetReserver() == pawn) {
				pawn.GetIn(m_SeatInfo);
			} else {
				CrashLog("[StationaryCannon.Execute] Seat not reserved for executor!\n");
			}
		}
	}

	/**
	 * Unlike Execute, no reservation is made first: the pawn gets in when the seat is unreserved
	 * or already reserved by it.
	 */
	void ActionExecute(Actor executor) {
		if (m_bDisabled)
			return;
		super.Execute(executor);
		if (executor instanceof Pawn) {
			Pawn pawn = ((Pawn) executor);
			if (m_SeatInfo.GetReserver() != null
					&& m_SeatInfo.GetReserver() != pawn) {
				CrashLog("[StationaryCannon.Execute] Seat not reserved for executor!\n");
			} else
				pawn.ActionGetIn(m_SeatInfo);
		}
	}

	/**
	 * When the executor's seat is empty and reserved by it, two steps are built, first at the
	 * seat's start pose and then at the seat pose; when the executor already occupies it, one step
	 * is built at the start pose.
	 */
	public void StartExecution(Actor executor) {
		if (m_bDisabled)
			return;
		if (!bExtendedExecutionMode) {
			Execute(executor);
			return;
		}
		Pawn pawn = null;
		if (executor instanceof Pawn) {
			pawn = (Pawn) executor;
			if (pawn.GetSeat().GetOccupant() == null) {
				if (pawn.GetSeat().GetReserver() == executor) {
					Vector vLocalStartPos = pawn.GetSeat().GetStartLocalPos();
					Vector vLocalStartDir = pawn.GetSeat().GetStartLocalDir();
					Vector vLocalEndPos = pawn.GetSeat().GetSeatLocalPos();
					Vector vLocalEndDir = pawn.GetSeat().GetSeatLocalDir();
					aExecutionSteps = new ExecutionInfo[2];
					aExecutionSteps[0] = new ExecutionInfo(
							3, 1, vLocalStartPos,
							vLocalStartDir);
					aExecutionSteps[1] = new ExecutionInfo(
							7, 0,
							vLocalEndPos, vLocalEndDir);
					InitExecutionActions();

				}
			} else if (pawn.GetSeat().GetOccupant() == executor) {
				Vector vLocalStartPos = pawn.GetSeat().GetStartLocalPos();
				Vector vLocalStartDir = pawn.GetSeat().GetStartLocalDir();
				aExecutionSteps = new ExecutionInfo[1];
				aExecutionSteps[0] = new ExecutionInfo(
						8, 0, vLocalStartPos,
						vLocalStartDir);
				InitExecutionActions();
			}
			// aExecutionSteps is not cleared beforehand, so when neither case applies the steps
			// already stored are used, or null is sent if there are none.
			ExecutionInfo currentExecutionInfo = null;
			if (aExecutionSteps != null && aExecutionSteps.length > 0)
				currentExecutionInfo = GetFirstValidExecutionInfo(aExecutionSteps[0]);
			executor.TriggerObjectNotification(this, currentExecutionInfo);
		}

	}

	String GetTip() {
		return "";
	}

	/**
	 * Does nothing without an owner; otherwise it drops input requests, shows the player again
	 * only if still alive, restores the saved FOV and ends manual control.
	 */
	void StopControllingCannonByPlayer() {
		if (m_Owner == null) {
			return;
		}
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();

		if (m_Owner instanceof Player) {
			if (!m_Owner.bDead) {
				((Player) m_Owner).ShowPlayer(true);
			}
			if (((Player) m_Owner).Camera != null)
				((Player) m_Owner).Camera.SetFOV(m_fOldFOV);
		}

		m_Cannon.StopManualControl();
		m_bIsBeingControlled = false;
		m_Owner = null;
	}

	/**
	 * The blast normal is the forward vector lowered by 0.2 and negated, e.g. forward (0, 0, 1)
	 * becomes (0, -0.2, 1) and then (0, 0.2, -1); the hit point sits 100 units above the origin.
	 */
	public void Die() {
		if (m_Controller != null) {
			m_Controller.StopControllingByPlayer();
			m_Controller.CannonDestroyed();
		} else {
			Vector vNormal = GetForwardVector();
			vNormal.fY -= 0.2f;
			vNormal.Negate();
			Vector vCollPoint = GetPosition();
			vCollPoint.fY += 100f;
			// With no owner, only a dead NewAI occupant is told the vehicle was destroyed, and AI
			// control is stopped if the cannon is still marked as controlled.
			if (m_Owner == null) {
				if (m_SeatInfo.GetOccupant() != null
						&& m_SeatInfo.GetOccupant().bDead
						&& ((m_SeatInfo.GetOccupant()) instanceof NewAI)) {
					((NewAI) (m_SeatInfo.GetOccupant())).GetController()
							.VehicleDestroyed(vCollPoint, vNormal);
				}
				if (m_bIsBeingControlled) {
					StopControllingByAI();
				}
			} else {
				// The owner takes damage equal to its full current health as blast damage before
				// it is removed from control.
				m_Owner.TakeDamage(m_Owner.fHealth, 1000f, m_Owner,
						vCollPoint, vNormal, -1, EnumDamageType._BLAST);

				if (m_Owner instanceof Player) {
					m_Owner.GetOut();
					StopControllingCannonByPlayer();
				} else {
					StopControllingByAI();
				}
			}
		}

		// After the base death handling the cannon stops rendering and its controller and loop
		// sound are shut down before the wreck is shown.
		super.Die();
		ExecuteFX(sBlowFX, GetPosition(), Vector.Up);
		ExecuteParticleSystem(sBlowFX, GetPosition(), Vector.Up);

		PlaySound("Data/Sounds/weapons/WeaponExplosion");

		DeactivateOnModuleAlways();
		EnableRendering(false);

		if (m_Cannon != null)
			m_Cannon.Die();

		DetachCannonSound();
		// Attached effects are removed through DetachFXes, delayed by 10 via CallMethodIn, so they
		// keep playing for a while after the blast.
		CallMethodIn("DetachFXes", 10f);
		ShowWreck();
	}

	public void DetachFXes() {
		DeleteAttachedFXes();
	}

	/**
	 * Refuses when the cannon is already controlled; otherwise it plays Mount and hands the
	 * controller to autonomous hunting for this AI.
	 */
	public boolean StartControllingByAI(Pawn ai) {
		if (m_bIsBeingControlled)
			return false;
		m_bIsBeingControlled = true;
		m_Owner = ai;
		PlayAnim("Mount", 1);
		m_Cannon.StartAutonomicHuntingByUser(ai);
		return true;
	}

	/**
	 * Does not check who holds the cannon: it always plays Unmount, stops hunting and clears
	 * ownership.
	 */
	public void StopControllingByAI() {
		CrashLog("Unmount");
		PlayAnim("Unmount", 1);
		m_Cannon.StopAutonomicHunting();
		m_bIsBeingControlled = false;
		m_Owner = null;
	}

	// iact_EnableDisable implementation
	@Override
	public void Enable() {
		// Enable, Disable and IsEnabled only touch the controller's automatic mode; seat and
		// manual control state are unchanged.
		m_Cannon.ActivateInAutoMode(true);
	}

	@Override
	public void Disable() {
		m_Cannon.ActivateInAutoMode(false);
	}

	@Override
	public boolean IsEnabled() {
		return m_Cannon.IsActiveInAutoMode();
	}

	/**
	 * Only a press (state true) of the ACTION control acts, asking the current owner to leave the
	 * seat.
	 */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {
		if (bKeyState == true && nKeyCode == EGameControl.ACTION)
			if (m_Owner != null)
				m_Owner.GetOut();
	}

	public void OnInputMouseButton(int nButton, int nState) {
		CallOnInputKey(nButton, nState, '0'); // Proxy MouseButton to
												// InputKey
	}

	/**
	 * Usable only when it is not a camera cannon, the seat is empty and nobody controls it.
	 */
	public boolean IsActive(ControlObject Activator) {
		if (m_bIsCameraCannon) {
			return false;
		}
		if (m_SeatInfo.GetOccupant() != null) {
			return false;
		}
		return !m_bIsBeingControlled;
	}

	public void OnTakeDamage(float fDamage, float fPhSimDamage,
			@NonConvertable GameObject Assassin, Vector vHitLocation,
			Vector vSpeed, int nMeshElementorBoneID, int nDamageType) {
		if (m_bDestroyable) {
			if (Assassin instanceof ChromeActor)
				((ChromeActor) Assassin).NotifyHit(this, nDamageType);
			Damage(fDamage, nDamageType);
		}
	}

	/**
	 * Shortcut with no attacker, location or speed, element 0 and bullet damage type.
	 */
	void TakeDamage(float fDamage) {
		OnTakeDamage(fDamage, fDamage, null, null, null, 0,
				EnumDamageType._BULLET);
	}

	/**
	 * Only one seat is kept, so a later call replaces the earlier seat; null is ignored.
	 */
	public void AddSeatInfo(SeatInfo info) {
		if (info != null)
			m_SeatInfo = info;
	}

	public void DeleteAllSeatsInfos() {
		m_SeatInfo = null;
	}

	/**
	 * The role is ignored; a seat counts as free only when it is neither occupied nor reserved.
	 * The seat methods below that read m_SeatInfo without a check need OnCreate to have set it.
	 */
	public SeatInfo GetFirstFreeSeat(int nPassengerRole) {
		if (!m_SeatInfo.IsOccupied() && m_SeatInfo.GetReserver() == null) {
			return m_SeatInfo;
		}
		return null;
	}

	int GetFreeSeatsNum() {
		if (!m_SeatInfo.IsOccupied() && m_SeatInfo.GetReserver() == null) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Counts 1 only when the seat is occupied and its occupant is not dead.
	 */
	int GetNumOfAliveOccupants() {
		if (m_SeatInfo.IsOccupied() && !m_SeatInfo.GetOccupant().IsDead())
			return 1;
		else
			return 0;

	}

	/**
	 * Unlike GetFreeSeatsNum this ignores reservations, and it returns null rather than an empty
	 * array.
	 */
	public SeatInfo[] GetFreeSeats() {
		if (m_SeatInfo != null && !m_SeatInfo.IsOccupied()) {
			SeatInfo tab[] = { m_SeatInfo };
			return tab;
		} else
			return null;
	}

	public SeatInfo[] GetSeats() {
		if (m_SeatInfo == null)
			return null;

		SeatInfo tab[] = { m_SeatInfo };
		return tab;
	}

	public Pawn GetFirstOccupant(int nPassengerRole) {
		return m_SeatInfo.GetOccupant();
	}

	int GetOccupantsNum(int nPassengerRole) {
		if (m_SeatInfo.IsOccupied())
			return 1;
		else
			return 0;
	}

	int GetAllOccupantsNum() {
		if (m_SeatInfo.IsOccupied())
			return 1;
		else
			return 0;
	}

	public Pawn[] GetOccupants(int nPassengerRole) {
		if (m_SeatInfo.IsOccupied()) {
			Pawn tab[] = { m_SeatInfo.GetOccupant() };
			return tab;
		} else
			return null;
	}

	public Pawn[] GetAllOccupants() {
		if (m_SeatInfo.IsOccupied()) {
			Pawn tab[] = { m_SeatInfo.GetOccupant() };
			return tab;
		} else
			return null;
	}

	/**
	 * With a null argument this returns the seat whenever GetOccupant returns null;
	 * GetSeatReservedBy behaves the same way for reservations.
	 */
	public SeatInfo GetSeatOccupiedBy(Pawn actor) {
		if (m_SeatInfo.GetOccupant() == actor) {
			return m_SeatInfo;
		} else
			return null;
	}

	public SeatInfo GetSeatReservedBy(Pawn actor) {
		if (m_SeatInfo.GetReserver() == actor) {
			return m_SeatInfo;
		} else
			return null;
	}

	/**
	 * An empty seat exits at its start position; otherwise flag 32 is cleared during the probes
	 * and the saved flags are restored before every return.
	 */
	public Vector GetCheckedPosToGetOut(SeatInfo info) {
		if (info.GetOccupant() == null)
			return info.GetStartPos();
		int iFlags = GetFlags();
		ClearFlag(32);
		Vector vPos = null;
		if (vPos != null) {
			SetFlags(iFlags);
			return vPos;
		}
		// Candidates sit at mid depth beyond each X side and at mid width beyond each Z side, each
		// pushed out by _CORRECTION; e.g. extents (-50, 0, -80) to (50, 60, 120) with 25 give (0,
		// 0, -105), (0, 60, 145), (-75, 0, 20), (75, 60, 20).
		Vector[] vExtents = { new Vector(), new Vector(), new Vector(),
				new Vector() };
		GetMeshExtents(vExtents[0], vExtents[1]);
		vExtents[2].Set(vExtents[0]);
		vExtents[2].fZ = (vExtents[1].fZ + vExtents[0].fZ) / 2f;
		vExtents[2].fX -= _CORRECTION;
		vExtents[3].Set(vExtents[1]);
		vExtents[3].fZ = vExtents[2].fZ;
		vExtents[3].fX += _CORRECTION;

		vExtents[0].fX = (vExtents[3].fX + vExtents[2].fX) / 2f;
		vExtents[0].fZ -= _CORRECTION;
		vExtents[1].fX = vExtents[0].fX;
		vExtents[1].fZ += _CORRECTION;
		// After conversion to world space every candidate is placed at the seat's height, so the
		// drop test starts at seat level.
		for (int i = 0; i < vExtents.length; i++) {
			vExtents[i] = PointLocalToWorld(vExtents[i]);
			vExtents[i].fY = info.GetSeatPos().fY;
		}

		// Candidates are tried in array order: the min-Z side, max-Z side, min-X side, then max-X
		// side; the first that passes wins.
		for (int i = 0; i < vExtents.length; i++) {
			vPos = CanGetOutToPos(info, vExtents[i]);
			if (vPos != null) {
				SetFlags(iFlags);
				return vPos;
			}
		}
		// When no candidate passes, the fallback is the cannon position raised by the mesh's world
		// height plus 10.
		SetFlags(iFlags);
		Vector vMin = new Vector();
		Vector vMax = new Vector();
		GetMeshExtentsInWorld(vMin, vMax);
		vPos = GetPosition();
		vPos.fY += Math.abs(vMax.fY - vMin.fY) + 10f;
		return vPos;
	}

	/**
	 * Terrain type 0 at the point rejects it at once. The occupant is moved to the seat for the
	 * test and put back on every path.
	 */
	Vector CanGetOutToPos(SeatInfo info, Vector vPos) {
		if (GetTerrainType(vPos.fX, vPos.fZ) == 0)
			return null;
		Vector vMove = new Vector(vPos);
		vMove.Sub(info.GetSeatPos());
		vMove.fY = 0f;
		float fMoveLen = vMove.Len();
		Vector vOldOccupantPos = info.GetOccupant().GetPosition();
		info.GetOccupant().SetPositionWorld(info.GetSeatPos());
		info.GetOccupant().MoveByEllipsoid(vMove);
		// vMove is read again after the sweep, so the sweep is expected to shorten it to the
		// distance covered; with the 0.2 tolerance, a 100-unit exit that only covers 79 is
		// rejected.
		if (vMove.Len() < fMoveLen * (1f - _GET_OUT_TOLERANCE)) {
			info.GetOccupant().SetPositionWorld(vOldOccupantPos);
			return null;
		}

		Vector vStart = new Vector(info.GetSeatPos());
		vStart.Add(vMove);
		vMove = new Vector(0f, m_fDownTestVectorLen, 0f);
		info.GetOccupant().SetPositionWorld(vStart);
		// The point is rejected when MoveByEllipsoid returns true for the downward probe;
		// otherwise it returns the reached point, the probe's end plus the horizontal move.
		if (info.GetOccupant().MoveByEllipsoid(vMove)) {
			info.GetOccupant().SetPositionWorld(vOldOccupantPos);
			return null;
		}
		info.GetOccupant().SetPositionWorld(vOldOccupantPos);
		vStart.Add(vMove);
		return vStart;

	}

	/**
	 * Clears collision flag 1 on the occupant; both collision toggles do nothing without a seat or
	 * occupant.
	 */
	public void TurnOffPassengersCollisions() {
		if (m_SeatInfo == null)
			return;
		if (m_SeatInfo.IsOccupied())
			m_SeatInfo.GetOccupant().ClearFlag(1);
	}

	public void TurnOnPassengersCollisions() {
		if (m_SeatInfo == null)
			return;
		if (m_SeatInfo.IsOccupied())
			m_SeatInfo.GetOccupant().SetFlag(1);
	}

	/**
	 * One vector is passed through the object, terrain and tree traces in turn and then returned.
	 */
	Vector Collision(Vector vStart, Vector vEnd, MeshObject objExclude) {
		Vector vCollPoint = new Vector(vEnd);
		TraceObjectsExclude(vStart, vCollPoint, objExclude);
		TraceTerrain(vStart, vCollPoint);
		TraceTrees(vStart, vCollPoint);

		return vCollPoint;
	}

	public boolean CanGetOut(SeatInfo info) {
		return true;
	}

	/**
	 * A player whose control request is refused gets no input registration and no side change;
	 * input is registered only for the network owner.
	 */
	public void PawnGotIn(SeatInfo cSeatInfo, @NonConvertable Pawn pawn) {
		if (pawn instanceof Player) {
			if (!StartControllingCannonByPlayer(pawn))
				return;
			if (pawn.bNetIsOwner) {	
				RegisterKeyRequest();
				RegisterMouseButtonRequest();
			}
		} else if (pawn instanceof NewAI)
			StartControllingByAI(pawn);
		// An AI's start result is ignored, so this check decides whether the cannon takes the
		// pawn's side.
		if (m_Owner == pawn)
			ChangeConflictSide(pawn.GetConflictSide());

	}

	public void PawnGotOut(SeatInfo cSeatInfo, @NonConvertable Pawn pawn) {
		if (pawn instanceof Player)
			StopControllingCannonByPlayer();
		else if (pawn instanceof NewAI)
			StopControllingByAI();
		// Every exit resets the conflict side to 2, whoever leaves.
		ChangeConflictSide(2);
	}

	public int GetRole() {
		return Role;
	}

	public void SetFXSizeX(float fSizeX) {
		fFXSizeX = fSizeX;
	}

	public void SetFXSizeY(float fSizeY) {
		fFXSizeY = fSizeY;
	}

	public void SetFXZero(float fZero) {
		fFXZero = fZero;
	}

	public void SetFXPosY(float fPosY) {
		fFXPosY = fPosY;
	}

	/**
	 * Does not fire by itself; it resets m_bFiring and starts the spin-up from the current time.
	 */
	public void FireStarted(byte iMode) {
		m_iMode = iMode;
		m_bFiring = false;
		m_fCurrAngleAccel = _ANGLE_ACCEL;
		m_fLastUpdateTime = GetTime();
	}

	/**
	 * The negative acceleration spins the barrel down until UpdateRotationBarrel clamps the speed
	 * at zero.
	 */
	public void FireStopped() {
		m_bFiring = false;
		m_fCurrAngleAccel = -_ANGLE_ACCEL;
	}

	/**
	 * The sound uses the speed from before this frame's integration. Nothing else happens while
	 * the acceleration is zero or the element is missing, and m_fLastUpdateTime is not advanced
	 * then.
	 */
	public void UpdateRotationBarrel() {
		UpdateCannonSounds(m_fCurrAngleSpeed);
		if (m_fCurrAngleAccel != 0 && m_iRevolvingBarrel != -1) {
			float fT = GetTime();
			// Speed and angle are stepped by elapsed time; e.g. 0.1 after FireStarted the speed is
			// 300 and the angle grows by 30.
			m_fCurrAngleSpeed += (fT - m_fLastUpdateTime) * m_fCurrAngleAccel;
			if (m_fCurrAngleSpeed < 0) {
				m_fCurrAngleAccel = 0f;
				m_fCurrAngleSpeed = 0f;
			}
			// The first frame past the cap calls SuperStartFire once; the acceleration stays
			// positive, so later frames keep the speed pinned at the cap.
			if (m_fCurrAngleSpeed > _MAX_ANGLE_SPEED) {
				if (!m_bFiring) {
					m_bFiring = true;
					m_Cannon.SuperStartFire(m_iMode);
					m_fCurrAngleAccel = _ANGLE_ACCEL;
				}
				m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
			}
			m_fCurrAngle += (fT - m_fLastUpdateTime) * m_fCurrAngleSpeed;
			RotateElementWithAnim(m_iRevolvingBarrel, Vector.Forward,
					m_fCurrAngle);
			m_fLastUpdateTime = fT;
		}
	}

	/**
	 * Attaches only when a sound name is set and no loop is attached yet.
	 */
	void AttachCannonSound() {
		if (m_CannonSoundName != null && m_iSoundLoopId == 0)
			m_iSoundLoopId = AttachSound(m_CannonSoundName, 1000f, 5000f);
	}

	void DetachCannonSound() {
		if (m_iSoundLoopId != 0) {
			DetachSound(m_iSoundLoopId);
			m_iSoundLoopId = 0;
		}
	}

	/**
	 * Pitch rises linearly with speed: 0.7 + 0.9 * speed / 1080, so 540 gives 1.15 and the cap
	 * gives 1.6; zero speed detaches the loop.
	 */
	void UpdateCannonSounds(float fSpeed) {
		if (fSpeed == 0f && m_iSoundLoopId == 0) {
			return;
		}
		if (fSpeed == 0f) {
			DetachCannonSound();
		} else {
			if (m_iSoundLoopId == 0)
				AttachCannonSound();
			if (m_iSoundLoopId != 0) {
				float fFreq = m_fMinCannonFreq
						+ ((m_fMaxCannonFreq - m_fMinCannonFreq) * fSpeed / _MAX_ANGLE_SPEED);
				SetSoundFreq(m_iSoundLoopId, fFreq);
			}
		}
	}

	/**
	 * Once the cannon is dead the barrel stops being updated.
	 */
	public void OnFrame() {
		if (!bDead) {
			UpdateRotationBarrel();
		}
	}

	/**
	 * The element id is looked up again after loading instead of being taken from the save.
	 */
	public void ReInit() {
		m_iRevolvingBarrel = GetElementID("lufa_obrotowa");
	}

	/**
	 * Builds the wreck once; it stays inactive in collision and rendering until ShowWreck.
	 */
	void CreateWreck() {
		if (m_Wreck != null)
			return;
		if (m_sWreckMeshName == null)
			return;
		m_Wreck = (MeshObject) CreateObject("MeshObject");
		m_Wreck.LoadMesh(m_sWreckMeshName);
		m_Wreck.SetFlag(14);
		m_Wreck.ClearFlag(32);
		m_Wreck.ClearFlag(1);
		m_Wreck.ClearFlag(16777216);
		m_Wreck.SetCollType(2);
		m_Wreck.SetCollHandler(0);
		m_Wreck.SetTraceCollType(5);
		m_Wreck.SetLighting(true);
		m_Wreck.SetFlag(256);
		m_Wreck.EnableRendering(false);
	}

	/**
	 * Places the wreck at the cannon's current orientation and position and attaches it to the
	 * cannon's parent, keeping its world position.
	 */
	void ShowWreck() {
		if (m_Wreck == null)
			return;
		m_Wreck.ActivateOnModule();
		m_Wreck.SetFlag(1);
		m_Wreck.EnableRendering(true);
		m_Wreck.FromUpForwardPos(GetUpVector(), GetForwardVector(),
				GetPosition());
		m_bWreckVisible = true;
		ControlObject parent = GetParent();
		if (parent != null)
			m_Wreck.AttachAsChildToAndKeepWorldPos(parent);
	}

	void HideWreck() {
		if (m_Wreck == null)
			return;
		m_Wreck.DeactivateOnModuleAlways();
		m_Wreck.ClearFlag(1);
		m_Wreck.EnableRendering(false);
		m_bWreckVisible = false;
	}

	/**
	 * Ignored when no controller exists.
	 */
	public void SetFireParams(int nShots, float flocalRateOfFire,
			float flocalLongDelay, float fRange, float fDamage) {
		if (m_Cannon == null)
			return;
		m_Cannon.SetFireParams(nShots, flocalRateOfFire, flocalLongDelay,
				fRange, fDamage);
	}

	/**
	 * Fields must be read in exactly the order SGSaveChunk writes them, so both methods change
	 * together; a chunk with another id loads nothing.
	 */
	public void SGLoadChunk(@NonConvertable FileChunk cParentFC) {
		FileChunk.Log("[StationaryCannon.SGLoadChunk]\n");
		final int SG_CHUNK_ID = 1138;
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == SG_CHUNK_ID) {
			super.SGLoadChunk(cFC);
			ReInit();

			m_fOldFOV = cFC.LoadFloat();
			m_bIsBeingControlled = cFC.LoadBool();
			m_Owner = (Pawn) cFC.LoadObjectRef();
			m_SeatInfo = (SeatInfo) cFC.LoadObjectRef();
			m_vStartPosition = cFC.LoadVector();
			m_vStartDir = cFC.LoadVector();
			m_Cannon = (ICannonController) cFC.LoadObjectRef();

			m_fCurrAngle = cFC.LoadFloat();
			m_fCurrAngleAccel = cFC.LoadFloat();
			m_fCurrAngleSpeed = cFC.LoadFloat();
			m_fLastUpdateTime = cFC.LoadFloat();
			m_bFiring = cFC.LoadBool();
			// The mode is saved as an int and narrowed back to a byte here.
			m_iMode = (byte) cFC.LoadInt();
			m_fMaxHAngle = cFC.LoadFloat();
			m_fMaxVAngle = cFC.LoadFloat();
			m_fMinVAngle = cFC.LoadFloat();

			m_fCameraOverGunHeight = cFC.LoadFloat();
			m_fCameraOverGunBack = cFC.LoadFloat();
			m_fAimFOV = cFC.LoadFloat();

			_MAX_ANGLE_SPEED = cFC.LoadFloat();
			_ANGLE_ACCEL = cFC.LoadFloat();
			m_fMinCannonFreq = cFC.LoadFloat();
			m_fMaxCannonFreq = cFC.LoadFloat();
			// The flag tells whether a saved wreck object follows in the chunk.
			if (cFC.LoadBool())
				m_Wreck = (MeshObject) cFC.LoadObject(m_Wreck, this);
			m_bWreckVisible = cFC.LoadBool();

		}
		// The chunk is deleted whether or not its id matched.
		cFC.delete();
	}

	public void SGSaveChunk(@NonConvertable FileChunk cFCParent) {
		FileChunk.Log("[StationaryCannon.SGSaveChunk]\n");
		final int SG_CHUNK_ID = 1138;
		FileChunk cFC = NewChunk(SG_CHUNK_ID, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveFloat(m_fOldFOV);
		cFC.SaveBool(m_bIsBeingControlled);
		cFC.SaveObjectRef(m_Owner);
		cFC.SaveObjectRef(m_SeatInfo);
		cFC.SaveVector(m_vStartPosition);
		cFC.SaveVector(m_vStartDir);
		cFC.SaveObjectRef(m_Cannon);

		cFC.SaveFloat(m_fCurrAngle);
		cFC.SaveFloat(m_fCurrAngleAccel);
		cFC.SaveFloat(m_fCurrAngleSpeed);
		cFC.SaveFloat(m_fLastUpdateTime);
		cFC.SaveBool(m_bFiring);
		cFC.SaveInt(m_iMode);
		cFC.SaveFloat(m_fMaxHAngle);
		cFC.SaveFloat(m_fMaxVAngle);
		cFC.SaveFloat(m_fMinVAngle);

		cFC.SaveFloat(m_fCameraOverGunHeight);
		cFC.SaveFloat(m_fCameraOverGunBack);
		cFC.SaveFloat(m_fAimFOV);

		cFC.SaveFloat(_MAX_ANGLE_SPEED);
		cFC.SaveFloat(_ANGLE_ACCEL);
		cFC.SaveFloat(m_fMinCannonFreq);
		cFC.SaveFloat(m_fMaxCannonFreq);

		cFC.SaveBool(m_Wreck != null);
		if (m_Wreck != null)
			cFC.SaveObject(m_Wreck);
		cFC.SaveBool(m_bWreckVisible);

		cFC.delete();
	}

	/**
	 * After loading, a player-owned cannon takes key and mouse input away from the player;
	 * otherwise the cannon drops its own requests.
	 */
	public void SGUpdate() {
		FileChunk.Log("[StationaryCannon.SGUpdate]\n");
		super.SGUpdate();
		m_Cannon.SGUpdate();
		if (m_Owner instanceof Player) {
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
			m_Owner.UnregisterKeyRequest();
			m_Owner.UnregisterMouseAxisRequest();
			m_Owner.UnregisterMouseButtonRequest();
		} else {
			UnregisterKeyRequest();
			UnregisterMouseButtonRequest();
		}
		// The loop handle is not saved, so it is zeroed here and UpdateCannonSounds attaches a new
		// loop when the barrel next spins.
		m_iSoundLoopId = 0;
		if (m_bWreckVisible)
			ShowWreck();
	}

	/**
	 * Only reattaches when a loop was attached, then refreshes the pitch through
	 * UpdateRotationBarrel.
	 */
	public void OnAudioReinitialize() {
		if (m_iSoundLoopId != 0) {
			m_iSoundLoopId = AttachSound(m_CannonSoundName, 1000f, 5000f);
			UpdateRotationBarrel();
		}
	}

	@Override
	public void ReplicationInit() {
		super.ReplicationInit();
	}

	@Override
	public boolean CanFire() {
		return true;
	}

	/**
	 * Shared by every instance and filled by the first constructor that runs.
	 */
	static Class cannonControllerClassCache;
}
