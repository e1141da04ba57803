/**
 * Builds an automated gun turret whose aiming, target search and shooting are handled by a cannon
 * controller object, created and configured in OnCreate before any enable or disable call reaches
 * it. Enable and Disable start and stop the controller's autonomous hunting; when a security
 * system is assigned, the cannon registers with it instead of applying bEnabledOnStart itself. A
 * shot request first spins up the barrel: FireStarted sets an acceleration, OnFrame integrates
 * spin speed each frame, and only once the speed passes its cap is SuperStartFire called on the
 * controller. Spin speed also sets the pitch of a looping sound, and the save and load methods
 * write and read the same fields in the same order.
 */
public class ProgrammableCannon extends ChromeActor implements ISecuritySystemComponent, ICannonMesh {
	public SecuritySystem	cSecuritySystem				= null;		// security control
	public boolean			bEnabledOnStart				= true;		// if the cannon is turned on on start

	public int				nRoundShots					= 30;		// ile kul wystrzeliæ seri¹
	public float			fRateOfFire					= 600.0f;	// tempo strza³u
	public float			fLongDelay					= 0.5f;		// opóŸnienie miêdzy seriami
	public float			fFireRange					= 2000.0f;	// zasiêg
	public float			fFireDamage					= 60.0f;	// si³a

	public float			m_fMaxHAngle				= 180.0f;	// maksymalny k¹t obrotu kolby
	public float			m_fMinVAngle				= -90.0f;
	public float			m_fMaxVAngle				= 30.0f;
	public float			m_fRotationSpeedVert			= 500.0f;	// pozioma pionowa szybkoœæ obrotu
	public float			m_fRotationSpeedHoriz		= 500.0f;

	public float			m_fShootVisibleDelay		= 0.5f;

	protected ICannonController m_Cannon				= null;

	public ICannonController GetCannonController() {
		return m_Cannon;
	}

	protected boolean m_bIsEnabled = false;

	public Action[]	cTargets = null;		// action chain invoked when the cannon is initialized

	public ICannonController GetController() {
		return m_Cannon;
	}

	/**
	 * Turret defaults: a damage threshold, high health and marking the actor as a target for AI.
	 */
	public ProgrammableCannon() {
		fDamageThreshold = 100.0f;
		fHealth = 10000.0f;
		bIsAITarget = true;
	}

	void OnCreate() {
		super.OnCreate();
		bSG = true;

		// The controller must exist before Enable or Disable below, both of which call into
		// m_Cannon.
		InitCannon();

		m_iRevolvingBarrel = GetElementID("lufy");
		if (m_iRevolvingBarrel != -1) {
			SetElementAnimType(m_iRevolvingBarrel, (byte)3, false);
			SetAnimMorphTime("lufy", 0.0f);
		}

		SetTraceCollType(5);
		SetCollType(2);
		ClearFlag(4358);
		SetFlag(40);
		SetLighting(true);

		// bEnabledOnStart is only consulted when no security system is assigned.
		if (cSecuritySystem != null)
			cSecuritySystem.RegisterComponent(this);
		else if (bEnabledOnStart == true)
			Enable();
		else
			Disable();
	}

	public void Enable() {
		m_bIsEnabled = true;
		m_Cannon.StartAutonomicHuntingByUser(this);
	}

	public void Disable() {
		m_bIsEnabled = false;
		m_Cannon.StopAutonomicHunting();
	}

	/**
	 * After the side change, Enable is called again when the cannon is on, restarting hunting.
	 */
	public void ChangeConflictSide(int nNewConflictSide) {
		super.ChangeConflictSide(nNewConflictSide);
		if (m_bIsEnabled)
			Enable();
	}

	public void LogState() {
		CrashLog(GetName() + " enabled: " + m_bIsEnabled + " side: " + cConflictSide.GetValue() + "\n");
	}

	/**
	 * The controller is initialized with this actor before any setter is applied, and the cTargets
	 * chain runs only after configuration is complete.
	 */
	void InitCannon() {
		m_Cannon = (ICannonController)CreateObject("CannonController");
		m_Cannon.InitController(this);
		m_Cannon.SetHorizAngSpeed(m_fRotationSpeedHoriz);
		m_Cannon.SetVertAngSpeed(m_fRotationSpeedVert);
		m_Cannon.SetFireParams(nRoundShots, fRateOfFire, fLongDelay, fFireRange, fFireDamage);
		m_Cannon.SetAccuracy(1.5f, 1.5f);
		m_Cannon.SetTargetFindingAngle(m_fMaxHAngle);
		m_Cannon.SetMaxHorizAngle(m_fMaxHAngle);
		m_Cannon.SetMinVertAngle(m_fMinVAngle);
		m_Cannon.SetMaxVertAngle(m_fMaxVAngle);
		m_Cannon.SetInitialFireDelay(m_fShootVisibleDelay);

		if (cTargets != null)
			InvokeActionChain(cTargets);
	}

	/**
	 * Hunting is stopped before the controller itself is killed, and the spin sound is detached
	 * last so no loop outlives the cannon.
	 */
	public void Die() {
		super.Die();
		ExecuteFX("FXBlowBarrel", GetPosition());
		PlaySound("Data/Sounds/Weapon/GrenadeExplosion");
		DetachFromParentAndKeepWorldPos();
		Disable();
		EnableRendering(false);
		DeactivateOnModuleAlways();
		FreezeCallMethods();
		m_Cannon.Die();
		DetachCannonSound();
	}

	/**
	 * The attacker is told about the hit only when it is a ChromeActor; damage is applied either
	 * way.
	 */
	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation,
					Vector vSpeed, int nMeshElementorBoneID, int nDamageType) {
		if(Assassin instanceof ChromeActor)
			((ChromeActor) Assassin).NotifyHit(this, nDamageType);
		Damage(fDamage,  nDamageType);
	}

	/**
	 * Passes a null attacker, so no hit notification is sent.
	 */
	void TakeDamage(float fDamage) {
		OnTakeDamage(fDamage, fDamage, null, null, null, 0, EnumDamageType._BULLET);
	}

	// ustawia rozmiar efektu FX od strza³u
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

	// rola dzia³ka
	public int GetRole() {
		return Role;
	}

	// blok obrotu lufy i dŸwiêk obrotu
	int m_iRevolvingBarrel			= -1;
	float _MAX_ANGLE_SPEED			= 1080.0f;
	float _ANGLE_ACCEL				= 3000.0f;
	float m_fCurrAngle				= 0.0f;
	float m_fCurrAngleAccel			= 0.0f;
	float m_fCurrAngleSpeed			= 0.0f;
	float m_fLastUpdateTime			= 0.0f;
	boolean	m_bFiring				= false;
	byte	m_iMode					= 0;

	/**
	 * Does not fire yet: it stores the mode, clears m_bFiring and starts spin-up, so
	 * UpdateRotationBarrel fires once the barrel is fast enough. Resetting the timestamp keeps a
	 * stale interval out of the first speed step.
	 */
	public void FireStarted(byte iMode) {
		m_iMode = iMode;
		m_bFiring = false;
		m_fCurrAngleAccel = _ANGLE_ACCEL;
		m_fLastUpdateTime = GetTime();
	}

	/**
	 * A negative acceleration slows the barrel; when speed reaches zero, UpdateRotationBarrel
	 * clears the acceleration and stops updating.
	 */
	public void FireStopped() {
		m_bFiring = false;
		m_fCurrAngleAccel = -_ANGLE_ACCEL;
	}

	// co klatke aktualizuje dzwiek i obrot lufy
	public void UpdateRotationBarrel() {
		// The sound is updated before the early return so a stopped barrel (speed 0) detaches its
		// loop.
		if (!bDead)
			UpdateCannonSounds(m_fCurrAngleSpeed);

		if (m_fCurrAngleAccel == 0.0f || m_iRevolvingBarrel == -1)
			return;

		float fT = GetTime();
		// Speed grows by elapsed time times acceleration, for example 0.1 s at 3000 adds 300, so
		// from rest the 1080 cap is passed after about 0.36 s.
		m_fCurrAngleSpeed += (fT - m_fLastUpdateTime) * m_fCurrAngleAccel;
		if (m_fCurrAngleSpeed <= 0.0f) {
			m_fCurrAngleAccel = 0.0f;
			m_fCurrAngleSpeed = 0.0f;
		}

		// The controller is started only on the first frame above the cap; m_bFiring blocks repeat
		// calls until the next FireStarted.
		if (m_fCurrAngleSpeed > _MAX_ANGLE_SPEED) {
			// lufa osiagnela pelna predkosc - start ognia
			if (!m_bFiring) {
				m_bFiring = true;
				m_Cannon.SuperStartFire(m_iMode);
				m_fCurrAngleAccel = _ANGLE_ACCEL;
			}

			m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
		}

		// The angle uses the same interval as the speed step, so the timestamp is updated only
		// afterwards.
		m_fCurrAngle += (fT - m_fLastUpdateTime) * m_fCurrAngleSpeed;
		RotateElementWithAnim(m_iRevolvingBarrel, Vector.Forward, m_fCurrAngle);
		m_fLastUpdateTime = fT;
	}

	String m_CannonSoundName		= "Data/Sounds/Weapon/JeepCannonSpin";
	int m_iSoundLoopId				= 0;
	float m_fMinCannonFreq			= 0.7f;
	float m_fMaxCannonFreq			= 1.6f;

	/**
	 * The zero-id check prevents attaching a second loop on top of an existing one.
	 */
	void AttachCannonSound() {
		if (m_CannonSoundName != null && m_iSoundLoopId == 0)
			m_iSoundLoopId = AttachSound(m_CannonSoundName, 1000.0f, 5000.0f);
	}

	void DetachCannonSound() {
		if (m_iSoundLoopId != 0) {
			DetachSound(m_iSoundLoopId);
			m_iSoundLoopId = 0;
		}
	}

	/**
	 * Zero speed means no loop is wanted: nothing happens if none is attached, otherwise it is
	 * detached.
	 */
	void UpdateCannonSounds(float fSpeed) {
		if (fSpeed == 0.0f && m_iSoundLoopId == 0)
			return;
		else if (fSpeed == 0.0f) {
			DetachCannonSound();
			return;
		}

		if (m_iSoundLoopId == 0)
			AttachCannonSound();

		if (m_iSoundLoopId != 0) {
			// Pitch scales linearly with speed, for example 540 gives 0.7 + 0.9 × 0.5 = 1.15 and
			// 1080 gives 1.6.
			float fFreq = m_fMinCannonFreq + (m_fMaxCannonFreq - m_fMinCannonFreq) * fSpeed / _MAX_ANGLE_SPEED;
			SetSoundFreq(m_iSoundLoopId, fFreq);
		}
	}

	public void OnFrame() {
		UpdateRotationBarrel();
	}

	// ustawia parametry ognia (liczbê pocisków, tempo, zasiêg nawet)
	public void SetFireParams(int nShots, float flocalRateOfFire, float flocalLongDelay, float fRange, float fDamage) {
		if (m_Cannon == null)
			return;

		m_Cannon.SetFireParams(nShots, flocalRateOfFire, flocalLongDelay, fRange, fDamage);
	}

	/**
	 * Reads must follow the exact order of SGSaveChunk; with a different chunk ID nothing is read,
	 * but the chunk is still deleted.
	 */
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[SecurityCannon.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 0x0601) {

			super.SGLoadChunk(cFC);

			cSecuritySystem							= (SecuritySystem)cFC.LoadObjectRef();
			bEnabledOnStart							= cFC.LoadBool();

			nRoundShots								= cFC.LoadInt();
			fRateOfFire								= cFC.LoadFloat();
			fLongDelay								= cFC.LoadFloat();
			fFireRange								= cFC.LoadFloat();
			fFireDamage								= cFC.LoadFloat();

			m_fMaxHAngle							= cFC.LoadFloat();
			m_fMinVAngle							= cFC.LoadFloat();
			m_fMaxVAngle							= cFC.LoadFloat();
			m_fShootVisibleDelay					= cFC.LoadFloat();

			m_Cannon								= (ICannonController)cFC.LoadObject(m_Cannon, this);

			m_bIsEnabled							= cFC.LoadBool();

			m_fCurrAngle							= cFC.LoadFloat();
			m_fCurrAngleAccel						= cFC.LoadFloat();
			m_fCurrAngleSpeed						= cFC.LoadFloat();
			m_fLastUpdateTime						= cFC.LoadFloat();
			m_bFiring								= cFC.LoadBool();
			m_iMode									= cFC.LoadByte();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[SecurityCannon.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(0x0601, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveObjectRef(cSecuritySystem);
		cFC.SaveBool(bEnabledOnStart);

		cFC.SaveInt(nRoundShots);
		cFC.SaveFloat(fRateOfFire);
		cFC.SaveFloat(fLongDelay);
		cFC.SaveFloat(fFireRange);
		cFC.SaveFloat(fFireDamage);

		cFC.SaveFloat(m_fMaxHAngle);
		cFC.SaveFloat(m_fMinVAngle);
		cFC.SaveFloat(m_fMaxVAngle);
		cFC.SaveFloat(m_fShootVisibleDelay);

		cFC.SaveObject(m_Cannon);

		cFC.SaveBool(m_bIsEnabled);

		cFC.SaveFloat(m_fCurrAngle);
		cFC.SaveFloat(m_fCurrAngleAccel);
		cFC.SaveFloat(m_fCurrAngleSpeed);
		cFC.SaveFloat(m_fLastUpdateTime);
		cFC.SaveBool(m_bFiring);
		cFC.SaveByte(m_iMode);

		cFC.delete();
	}

	/**
	 * Reapplies the loaded enabled state to the controller, then clears the sound ID so the loop
	 * is attached again by the next spin update.
	 */
	public void SGUpdate() {
		super.SGUpdate();

		DetachCannonSound();

		if (m_bIsEnabled)
			Enable();
		else
			Disable();

		m_iSoundLoopId = 0;
	}

	/**
	 * The ID is cleared first so AttachCannonSound's zero check lets it attach a new loop; nothing
	 * is attached if no loop was playing.
	 */
	public void OnAudioReinitialize() {
		if (m_iSoundLoopId != 0) {
			m_iSoundLoopId = 0;
			AttachCannonSound();
		}
	}

	public boolean CanFire() {
		return true;
	}
}
