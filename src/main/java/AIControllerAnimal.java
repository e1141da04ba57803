/**
 * Drives an animal AI. On init it builds hearing and pain senses, then a sight sense configured
 * from the NewAIAnimal's range and angle settings, and it registers animal-specific generators.
 * Alarm level 2 makes the mesh AI aggressive. An active enemy that is not really visible and is
 * beyond the maximum keeping distance is dropped, and the alarm goes back to 0. Colliding actors
 * become recognized enemies, while vehicle, seat, cannon and hideout hooks do nothing or return
 * false or null.
 */
public class AIControllerAnimal extends AIController {
	public void InitController(NewAI ai) {
		super.InitController(ai);

		m_HearingSense = (HearingSense) CreateObject("HearingSense");
		m_HearingSense.Init(this);

		m_PainSense = (PainSense) CreateObject("PainSense");
		m_PainSense.Init(this);

		// Refresh casts ai to NewAIAnimal, so a controller initialised with any other NewAI type
		// fails with ClassCastException here.
		Refresh(ai);

	}

	// recreates the objects sense from the animal's sight settings
	public void Refresh(NewAI ai) {
		m_ObjectsSense = (ObjectsSense) CreateObjectNoInit("ObjectsSense");
		// The three sight fields are assigned after creation but before InitObject and Init run.
		m_ObjectsSense._AI_SIGHT_RANGE = ((NewAIAnimal) ai).fSightRange;
		// Recognition range scales sight range; for example, sight 1000 with multiplier 0.5 gives
		// a recognize range of 500.
		m_ObjectsSense._AI_RECOGNIZE_RANGE = ((NewAIAnimal) ai).fSightRange
				* ((NewAIAnimal) ai).fSightRangeRecognitionMult;
		m_ObjectsSense._AI_SIGHT_ANGLE = ((NewAIAnimal) ai).fSightAngle;
		m_ObjectsSense.InitObject();
		m_ObjectsSense.Init(this);
	}

	public void AddGenerators() {
		super.AddGenerators();
		// The array is assigned after super.AddGenerators, so any array the base call left in
		// m_aGenerators is overwritten by these five.
		m_aGenerators = new Generator[] {
				new CanAttack_Animal(this),
				new IdleAllowed_Animal(this),
				new PerformEditorActivity(this),
				new ScenariosFilterAnimal(this),
				new SilenceBroken_Animal(this)
		};
	}

	void SetAlarmLevel(int iAlarmLevel) {
		super.SetAlarmLevel(iAlarmLevel);
		((NewAIAnimal) m_MeshAI).bAggressive = (m_iCurrAlarmLevel == 2);
	}

	void TryToReduceAlarmLevel() {
		super.TryToReduceAlarmLevel();
		// The squared distance is compared with the squared keeping distance; with
		// fMaxEnemyKeepingDistance 50, the enemy is dropped only past 2500.
		if (m_cActiveEnemy != null)
			if (!ActiveEnemyReallyVisible())
				if (GetActiveEnemyDistance2() > ((NewAIAnimal) m_MeshAI).fMaxEnemyKeepingDistance*((NewAIAnimal) m_MeshAI).fMaxEnemyKeepingDistance) {
					RemoveEnemy(m_cActiveEnemy);
					m_cActiveEnemy = null;
					// Level 0 also resets bAggressive to false through the override above.
					SetAlarmLevel(0);
				}
	}

	public void CollisionMsg(ControlObject obstacle, Vector point, Vector normal) {
		super.CollisionMsg(obstacle, point, normal);
		if (obstacle instanceof ChromeActor) {
			EnemyInfo info;
			// AddEnemy may return null, and then nothing is recognized.
			if ((info = AddEnemy((ChromeActor) obstacle)) != null)
				RecognizeEnemy(info);
		}
	}

	void RedistributeObjects(ControlObject[] aObjs) {
		float fTime = GetTime();
		for (int i = 0; i < aObjs.length; i++) {
			// This controller's own mesh AI is skipped, so it never lists itself.
			if (aObjs[i] == m_MeshAI)
				continue;
			// Only NewAI, Vehicle and Player objects are added, and all of them get the single
			// time read before the loop.
			if (aObjs[i] instanceof NewAI || aObjs[i] instanceof Vehicle
					|| aObjs[i] instanceof Player) {
				AddToProperList((ChromeActor) aObjs[i], fTime);
			}
		}
	}

	/**
	 * Animals never board vehicles, so the seat, driving, cannon and hideout hooks below are empty
	 * or return false or null.
	 */
	void SetObjectToGetIn(ISeatVehicle cObjectToGetIn, EnumGetInType cGetInAs) {
	}

	SeatInfo GetSeat() {
		return null;
	}

	public void GotIn() {
	}

	public void GotOut() {
	}

	// ================================================
	// ==== Objects ===================================
	// ================================================

	boolean InsideVehicle() {
		return false;
	}

	// ================================================
	// ==== Driving ===================================
	// ================================================

	void SetObjectToDrive(IDrivenVehicle cObjectToDrive) {
	}

	IDrivenVehicle GetDrivenVehicle() {
		return null;
	}

	void Drive() {
	}

	void DriveBack() {
	}

	// ================================================
	// ==== States ====================================
	// ================================================

	public void Checkpoint() {
	}

	// ================================================
	// ==== Citizen ===================================
	// ================================================

	public void MovingEnd() {
	}

	// ================================================
	// ==== Cannon ====================================
	// ================================================

	boolean InsideCannon() {
		return false;
	}

	void SetInCannon(boolean bInCannon) {
	}

	// ================================================
	// ==== Hideout ===================================
	// ================================================
	public boolean CanAttackFromCurrentHideout() {
		return false;
	}

	public ChromeActor HideoutsNear() {
		return null;
	}

	public Vector GetDestHideoutPos() {
		return null;
	}

	public boolean IsHidingBehindHideout() {
		return false;
	}

	public boolean IsBehindHideout() {
		return false;
	}

	public boolean CanHitActiveEnemyFromHideout() {
		return false;
	}
};
