/**
 * Simulates a thrown grenade on top of Bullet. The constructor sets damage and effect defaults and
 * reads explosion sound and effect names from a script. Start places the grenade, gives it a speed
 * along the throw direction, sets a random spin and arms a timed Explode. In the Flying state it
 * spins each frame, checks for entering water, shows a HUD pointer to the main player when inside
 * the blast radius, and makes noise every 0.5 s. Each hit plays a material sound, re-randomises
 * the spin and slows the grenade. Explode releases AIs that were tracking it and picks effects by
 * water level.
 */
public class Grenade extends Bullet
{
	/**
	 * Copied into m_fDamageDelay by the constructor, so changing this static affects only grenades
	 * built afterwards.
	 */
	static float _DAMAGE_DELAY = -1.0f;
	public static float _GRENADE_MASS = 110.0f;
	public static float _GRENADE_BLAST_RADIUS = 1000;

	static Vector stPlayerPos = new Vector(Vector.Zero);

	/**
	 * Filled in OnCreate as fBlastRadius squared (1000 gives 1,000,000), so the HUD check in
	 * Flying.OnFrame compares squared distances.
	 */
	float fBlastRadius2 = 0;
	int nLastHudPointerIndex = -1;

	public boolean bHUDReport = true;

	/**
	 * Points to this grenade so code in Flying can pass the outer object as the one excluded from
	 * traces.
	 */
	Grenade cThis = null;


	Grenade()
	{
		sName = "Grenades";
		MeshName = "Data/Meshes/Weapons/GranatStiHgr24.3da";
		fHealth = 1;
		fDamage = 10;
		fDirectHitDamage = 0;
		fPhysicsSimDamage = fDamage;
		fBlastDamage = 1000;
		fPhysicsSimBlastDamage = fBlastDamage / 2;
		fBlastRadius = _GRENADE_BLAST_RADIUS;

		fStartSpeed = 150;

		sFXHitName = "FXBlowGrenadeNew";
		sFXHitName2 = "FXBlowGrenadeNew2";
		m_fDamageDelay = _DAMAGE_DELAY;
		fLightScaleFlight = 1.0f;
		m_bSecondEmiter = true;

		cThis = this;

		LoadSoundParams();
	}

	void LoadSoundParams()
	{
		// If the script is missing, the call is logged and the constructor's defaults stay. When a
		// key repeats, the later value wins.
		ParseKeyword Root = ParseFile("Data/Sounds/weapons/WeaponGranatStiHgr24.scr");
		if (Root == null)
		{
			CrashLog("No sound params file for WeaponGranatStiHgr24.\n");
			return;
		}
		for (ParseKeyword Key = Root; Key != null; Key = Key.GetNext())
		{
			if (Key.Equals("ExplodeSound"))
				sSoundExplodeName = new StringBuffer("Data/Sounds/weapons/").append(Key.GetSParam(0)).toString();
			if (Key.Equals("FXExplosion"))
				sFXHitName = Key.GetSParam(0);
		}
		Root.delete();
	}

	/**
	 * Start applies this mass, replacing the 50 or 80 that OnCreate sets.
	 */
	public float m_fMass = _GRENADE_MASS;
	public float fExplodeTime = 3.0f;
	public float fReduceSpeed = 100;

	// rotation
	float m_fRotateMaxSpeed = 500;
	Vector m_vRotate = null;
	float m_fRotateLastTime = 0;

	// noise
	float fFlyingNoiseRange = 1000;
	float fFlyingNoiseUpdateTime = 0.5f;

	// force
	public float fThrowForce = 0.0f;

	private boolean m_bSomeoneScreamedAlready = false;
	public boolean GetSomeoneScreamedAlready() { return m_bSomeoneScreamedAlready; }
	public void SetSomeoneScreamedAlready(boolean b) { m_bSomeoneScreamedAlready = b; }

	/**
	 * Filled through AddAwareOf. Explode clears each listed AI's pointer to this grenade and then
	 * empties the list.
	 */
	public java.util.Vector<NewAI> m_lstAwareOf = new java.util.Vector<NewAI>();

	/**
	 * Both are zero until OnCreate or Acquire registers them; scheduling and disabling by these
	 * ids depends on that.
	 */
	int METHOD_FlyingNoiseUpdate = 0;
	int METHOD_Explode = 0;


	public void OnCreate()
	{
		super.OnCreate();

		// method register
		METHOD_FlyingNoiseUpdate = RegisterCallMethod("FlyingNoiseUpdate");
		METHOD_Explode = RegisterCallMethod("Explode");

		SetMass(WeaponGranatStiHgr24.sm_bThrowOnPressKey ? 50.0f : 80.0f);
		SetPhysicsType(4);
		SetPhysicsActive(false);
		SetCollAction(32);
		ClearFlag(8192);

		fExplosionNoiseRange = 5000;

		// Gives a cube of ±20 around the current position, 40 units per side.
		float fExtSize = 20.0f; // do radius 15
		Vector vMin = GetPosition();
		Vector vMax = new Vector(vMin);
		vMin.fX -= fExtSize;	vMin.fY -= fExtSize;	vMin.fZ -= fExtSize;
		vMax.fX += fExtSize;	vMax.fY += fExtSize;	vMax.fZ += fExtSize;
		SetExtents(vMin, vMax);

		SetEllipsoidNoExtents(7.5f, 15.0f, 0);

		fDamgeShiftPos = 30;

		fBlastRadius2 = fBlastRadius * fBlastRadius;

	}

	public void Acquire(Module mod, Pawn owner)
	{
		// Registers the ids again, as OnCreate does, so a grenade set up through Acquire can still
		// schedule Flying noise and Explode.
		super.Acquire(mod, owner);
		// method register
		METHOD_FlyingNoiseUpdate = RegisterCallMethod("FlyingNoiseUpdate");
		METHOD_Explode = RegisterCallMethod("Explode");
	}

	void Start(float fForce, Vector vPos, Vector vDir, float fTime)
	{
		SetStarted();

		SetMass(m_fMass);

		bSG = true;
		SetOwner();

		if(Owner != null)
			ChangeConflictSide(Owner.GetConflictSide() );


		fThrowForce = fForce;
		if (m_bSetPositionWorld)
			SetPositionWorld(vPos);
		else
			SetPosition(vPos);
		SetDir(vDir);

		// Speed is the direction scaled by fStartSpeed × force. With 150 and a force of 2, a unit
		// direction gives speed 300.
		Vector vSpeed = new Vector(vDir);
		vSpeed.Mul(fStartSpeed * fThrowForce);
		SetSpeed(vSpeed);

		RotateInit(m_fRotateMaxSpeed, fTime);

		ActivateOnModule();
		SetPhysicsActive(fTime);
		// Any pending Explode is cancelled before arming. The fuse is counted from fTime: if fTime
		// is 0.5 s in the past, Explode fires in 2.5 s.
		DisableCallMethod(METHOD_Explode);
		Arm(fExplodeTime + fTime - GetTime());

		SetCorrectPosOnRender(true);

		SetState("Flying");
	}

	public boolean m_bArmed = false;

	public void Arm(float fTime)
	{
		m_bArmed = true;
		CallMethodIn(METHOD_Explode, fTime);
	}

	void Start(float fForce, Vector vDir)
	{
		Start(fForce, vDir, GetTime());
	}

	void Start(float fForce, Vector vDir, float fTime)
	{
		Start(fForce, GetPosition(), vDir, fTime);
	}

	void BulletStarted()
	{
		if (cWeaponOwner instanceof WeaponGrenade)
			((WeaponGrenade)cWeaponOwner).GrenadeStarted();

		if (cWeaponOwner instanceof WeaponGranatStiHgr24)
			((WeaponGranatStiHgr24)cWeaponOwner).GrenadeStarted();

	}

	/**
	 * Does nothing for a grenade already deleted in the engine. Otherwise it starts timing from
	 * now.
	 */
	void RotateInit(float fRotateSpeed)
	{
		if (bDeletedInEngine)
			return;
		RotateInit(fRotateSpeed, GetTime());
	}

	void RotateInit(float fRotateSpeed, float fTime)
	{
		// przy inicie jest wywolywany czas z powrotem dla grenade cannona
		m_vRotate = new Vector(-fRotateSpeed, -fRotateSpeed, -fRotateSpeed);
		m_vRotate.fX += 2*RandomFloat( fRotateSpeed );
		m_vRotate.fY += 2*RandomFloat( fRotateSpeed );
		m_vRotate.fZ += 2*RandomFloat( fRotateSpeed );
		m_fRotateLastTime = fTime;
	}

	void Rotate()
	{
		// Spins only when moving faster than 50. The turn on each axis is rate × the time since
		// the last spin.
		if (GetSpeedValue() > 50)
		{
			float fTime = GetTime();
			float fDeltaTime = fTime - m_fRotateLastTime;
			m_fRotateLastTime = fTime;

			RotateLocal(new Vector(1,0,0), m_vRotate.fX*fDeltaTime);
			RotateLocal(new Vector(0,1,0), m_vRotate.fY*fDeltaTime);
			RotateLocal(new Vector(0,0,1), m_vRotate.fZ*fDeltaTime);
		}
	}

	public class Flying extends Bullet.Flying
	{
		public void OnEnter()
		{
			super.OnEnter();

			FlyingNoiseUpdate();
		}

		void FlyingNoiseUpdate()
		{
			if (!bExploded)
			{
				MakeNoise(fFlyingNoiseRange, 5);
				// Reschedules itself every fFlyingNoiseUpdateTime until bExploded is set.
				CallMethodIn(METHOD_FlyingNoiseUpdate, fFlyingNoiseUpdateTime);
			}
		}

		void SpeedUpdate()
		{
		}

		void OnFrame()
		{
			Rotate();

			CheckWater();

			if (bHUDReport)
			{
				PlayerHUD cPlayer = (PlayerHUD) ((ChromeModuleSingle)Grenade.this.GetModule()).GetMainPlayer();
				// This is the squared distance over the squared radius, so a value ≤ 1 means
				// inside the radius. At 500 of 1000 it is 0.25, and the pointer gets the plain
				// ratio 0.5.
				float fDistance = cPlayer.GetPosition().Distance2( Grenade.this.GetPosition() ) / fBlastRadius2;
				if (fDistance <= 1.0f)
				{
					HUDCompPlayer cHUD = ((PlayerHUD)cPlayer).HUD.GetHUDPlayer();
					cHUD.AddGrenadePointer( Grenade.this.GetPosition(), cPlayer.GetPosition().Distance(Grenade.this.GetPosition()) / Grenade.this.fBlastRadius );
				}
			}
		}

		public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
		{

			// A force field fence triggers Explode at once, without the particle system.
			if( Col instanceof ForceFieldFence )
			{
				m_bExecuteParticleSystem = false;
				Explode();
				return;
			}

			if (Col == null)
			{
				// With no collided object, traces 100 units down. If the name of the obstacle
				// below starts with "Platform", the grenade is marked exploded and its Explode is
				// cancelled, without calling Explode. It is then deleted after 5 s.
				Collision stCollObject = cThis.TraceObjectsExclude(GetPosition(), GetPosition().Add2( Vector.Up.Mul2(-100) ), cThis);
				if (stCollObject != null)
				if (stCollObject.Obstacle != null)
				if (stCollObject.Obstacle.GetName() != null)
				if (stCollObject.Obstacle.GetName().indexOf("Platform") == 0)
				{
					// platforma, event/akcja do robienia
					bExploded = true;
					UnregisterInInteractionMap();
					DisableCallMethod(METHOD_Explode);
					DeactivateOnModuleAlways();

					sFXHitName = "FXBlowGrenade";
					sFXHitName2 = "FXBlowGrenadeNew2";
					m_bSecondEmiter = false;

					CallMethodIn("delete", 5);
					return;
				}
			}

			// For an ordinary hit, the inherited handling runs first, then the rate-limited sound,
			// a fresh spin, and the speed cut.
			super.OnCollisionFullInfo(Col, vPoint, vNormal);
			PlayHitSound(Col, vPoint, vNormal);
			RotateInit(m_fRotateMaxSpeed, GetTime());

			SpeedReductionOnHit(Col, vPoint, vNormal);

			// The particle system is enabled only when no object was hit.
			if (Col == null)
				m_bExecuteParticleSystem = true;
			else
				m_bExecuteParticleSystem = false;
		}

		public void SGUpdate()
		{
			FileChunk.Log("[Grenade$Flying] : SGUpdate\n");

			super.SGUpdate();

			ActivateOnModule();
		}
	};

	float m_fLastSpeedReductionTime = 0;
	float m_fMinSpeedReductionInterval = 0.20f;
	float fSpeedReductionOnHitMult = 0.2f;

	void SpeedReductionOnHit(ControlObject cObj, Vector vPos, Vector vNorm)
	{
		// Speed is cut to 20% above water, or to 8% at or below the water level. For example, 200
		// becomes 40 in air or 16 in water. A result under 10 stops the grenade, so 40 then
		// becomes 8 and the grenade stops. Cuts above that are applied at most once per 0.2 s.
		float fCurrentSpeed = GetSpeedValue();
		if ( GetModule().GetWaterLevel() >= GetPosition().fY )
			fCurrentSpeed *= fSpeedReductionOnHitMult * 0.4;
		else
			fCurrentSpeed *= fSpeedReductionOnHitMult;

		if (fCurrentSpeed < 10.0f)
		{
			SetSpeedValue(0.0f);
		}
		else
		{
			if (GetTime() - m_fLastSpeedReductionTime >= m_fMinSpeedReductionInterval)
			{
				m_fLastSpeedReductionTime = GetTime();
				SetSpeedValue(fCurrentSpeed);
			}
		}

	}

	/**
	 * Scratch vectors shared by every grenade.
	 */
	static Vector l_vStart = new Vector();
	static Vector l_vEnd = new Vector();

	float fHitSoundMinDist = 300.0f;
	float fHitSoundMaxDist = 1200.0f;

	// testuje podlogi
	void PlayHitSound(ControlObject cHitObject, Vector vPoint, Vector vNormal)
	{
		// Traces ±100 units along the hit normal to find the surface material. If nothing is hit,
		// material 0 is used.
		l_vStart.Set(vPoint);
		l_vEnd.Set(vPoint);

		vNormal.Mul(100.0f);
		l_vStart.Sub(vNormal);
		l_vEnd.Add(vNormal);

		int nMaterial = -1;
		Collision stCollObject = TraceObjectsExclude(l_vStart, l_vEnd, this);
		if (stCollObject != null)
			nMaterial = stCollObject.nMaterial;
		else
			nMaterial = 0;

		if (nMaterial > -1)
		{

			// Hits under 0.5 s apart raise the counter. The fifth rapid hit makes it 4 and is
			// silent. The time is updated even for silent hits, so steady bouncing stays quiet.
			if (m_fLastHitSound + 0.5f > GetTime())
				++m_nLastHitSoundCounter;
			else
				m_nLastHitSoundCounter = 0;
			m_fLastHitSound = GetTime();

			if (m_nLastHitSoundCounter > 3)
				return;

			PlayHitSound(nMaterial);
		}
	}

	float m_fLastHitSound = -1;
	int m_nLastHitSoundCounter = 0;

	void PlayHitSound(int nMaterial)
	{
		int nMotionStepType = 0;
		if (nMaterial == 9)
			nMotionStepType = 0;
		if (nMotionStepType == -1)
			return;

		ChromeModule module = (ChromeModule)GetModule();
		// The sound comes from the module by material, with motion step type 0. A null sound plays
		// nothing.
		String sStepSound = module.GetGrenadeSound(nMaterial, nMotionStepType);
		if (sStepSound != null)
		{
			AttachOneShotSound(sStepSound, fHitSoundMinDist, fHitSoundMaxDist);
		}
	}

	static Vector l_vPos = new Vector();

	boolean m_bInWater = false;

	void CheckWater()
	{
		GetPosition(l_vPos);

		float fGroundHeight;
		fGroundHeight = GetModule().GetWaterLevel();
		boolean bInWater = (l_vPos.fY < fGroundHeight);
		// Acts only on a change of state. Entering water plays the material-9 sound and the water
		// effect at the surface height; leaving water only clears the flag.
		if (m_bInWater != bInWater)
		{
			m_bInWater = bInWater;
			if (m_bInWater)
			{
				PlayHitSound(9);

				Vector vVec = new Vector(GetPosition());
				vVec.fY = fGroundHeight;

				ExecuteFX("FXWaterHit", vVec, Vector.Up);
			}
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Grenade.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);

		// Data is read only when the chunk ID matches the 1654 that SGSaveChunk writes. The order
		// (inherited data, then the float) must match the save.
		if (cFC.GetID() == 1654)
		{
			super.SGLoadChunk(cFC);
			m_fLastSpeedReductionTime = cFC.LoadFloat();
		}

		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Grenade.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1654, cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveFloat(m_fLastSpeedReductionTime);

		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		FileChunk.Log("[Grenade.SGUpdate]\n");

		// After a load, the spin is re-randomised and timed from the current time.
		RotateInit(m_fRotateMaxSpeed);

	}

	public void AddAwareOf(NewAI newAI)
	{
		m_lstAwareOf.addElement(newAI);
	}

	void Explode()
	{
		for (int i=0; i<m_lstAwareOf.size(); i++)
		{
			NewAI newAI = m_lstAwareOf.get(i);
			// Clears only AIs whose nearby grenade is still this one, so a pointer to another
			// grenade is kept.
			if (newAI.m_cGrenadeNearby == this)
			{
				newAI.m_cGrenadeNearby = null;
			}
		}
		m_lstAwareOf.clear();

		float fGroundHeight = GetModule().GetWaterLevel();
		// Below the water level, the "New" effect with the second emitter is used; above it, the
		// plain effect with no second emitter.
		if (GetPosition().fY < fGroundHeight)
		{
			sFXHitName = "FXBlowGrenadeNew";
			sFXHitName2 = "FXBlowGrenadeNew2";
			m_bSecondEmiter = true;
		}
		else
		{
			sFXHitName = "FXBlowGrenade";
			sFXHitName2 = "FXBlowGrenadeNew2";
			m_bSecondEmiter = false;
		}
		super.Explode();
	}

	/*##########################################
																						damage
	##########################################*/

	protected float m_fPlayerDamage = 0.34f;
	public float GetDamageModiffier(boolean bIsPlayer, int nBodyPart)
	{
		// Players take 0.34 of the damage and everyone else takes full damage.
		return bIsPlayer ? m_fPlayerDamage : 1;
	}

	public boolean HasDistanceDamageModiffiers()
	{
		return true;
	}

	protected float GetDamageDistanceModiffier(float fDistance)
	{
		// Damage falls in bands: a distance of 299 gives 1, 450 gives 0.51, 800 gives 0.21, and
		// 1000 or more gives 0.
		if (fDistance < 300.0f)
			return 1.0f;

		if (fDistance < 600.0f)
			return 0.51f;

		if (fDistance < 1000.0f)
			return 0.21f;

		return 0;
	}

};
