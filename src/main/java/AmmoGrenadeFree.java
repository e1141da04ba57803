/**
 * Models a thrown grenade that spins and bounces. The constructor and OnCreate set its damage,
 * blast, sound and physics values. Start copies the throw direction, picks a random spin and
 * switches to the Flying state. Flying.OnEnter turns the throw force into a velocity along vDir
 * and schedules Explode. While it flies, each frame spins the mesh, and each collision cuts speed,
 * picks a new spin and plays a hit sound no more often than fHitSoundDelay allows. vDir and
 * fThrowForce must be set, by Start or by loading, before Flying.OnEnter or Flying.SGUpdate runs,
 * because both read them.
 */
public class AmmoGrenadeFree extends AmmoBulletFree
{
	AmmoGrenadeFree()
	{
		// Each physics-sim damage value is copied right after its source is set, so a later change
		// to fDamage or fBlastDamage in this constructor would not reach the copy.
		sName = "Grenades Grenades";
		MeshName = "Data/Meshes/Weapons/granat_zaczepny.3DA";
		fHealth = 1.0f;
		fDamage = 10.0f;
		fPhysicsSimDamage = fDamage;
		fBlastDamage = 1000.0f;
		fPhysicsSimBlastDamage = fBlastDamage;
		fBlastRadius = 1000.0f;
		// Flying multiplies this by fThrowForce, so force 1 gives speed 100 and force 0.5 gives
		// 50.
		fStartSpeed = 100;
		fSpeedUpdateTime = 0.1f;
		sSoundExplodeName    = "Data/Sounds/weapons/GrenadeExplosion";
		sFXHitName			 = "FXBlowGrenade";
	}


	public String	sSoundCollisionName = "Data/Sounds/weapons/GrenadeHit.wav";
	/**
	 * Delay that Flying.OnEnter passes to CallMethodIn before Explode is called.
	 */
	public float	fExplodeTime = 3;
	/**
	 * Multiplier on fStartSpeed, and 0 until Start or a load sets it; at 0 the launch speed is 0.
	 */
	public float 	fThrowForce = 0;
	public float 	fReduceSpeed = 100;
	/**
	 * Direction is copied in Start; Flying scales a copy of it to the velocity, so it stays the
	 * direction that is saved.
	 */
	Vector 			vDir = null;
	/**
	 * Minimum GetTime gap between two collision sounds; a hit that comes sooner than this after
	 * the last sound plays nothing.
	 */
	public float	fHitSoundDelay = 0.3f;


	public void OnCreate()
	{
		super.OnCreate();

		// These run after super.OnCreate, so they are applied last and replace any values the base
		// sets for the same properties.
		SetMass(80);
		SetPhysicsType(4);
		SetCollAction(32);
	}

	public void Init(GameObject cBulletOwner)
	{
		super.Init(cBulletOwner);
	}


	/**
	 * Copies vDirection, so the grenade's direction is its own and not the caller's vector. Sets
	 * fThrowForce before the state change, because Flying.OnEnter reads it.
	 */
	void Start(float fForce, Vector vDirection)
	{
		vDir = new Vector(vDirection);

		// Picks a new random spin and resets its timer, so the first Rotate step counts time from
		// the throw.
		RotateInit(m_fRotateMaxSpeed);

		fThrowForce = fForce;
		SetState("Flying");
	}

	float m_fRotateMaxSpeed = 800;		// maksymalna obroty os 
	/**
	 * Per-axis spin rates; Rotate applies each one as rate times elapsed GetTime. Null until
	 * RotateInit or a load sets it.
	 */
	Vector m_vRotate = null;
	/**
	 * GetTime at the last spin step; Rotate measures its time step from here.
	 */
	float m_fRotateLastTime = 0;

	/**
	 * Each axis rate starts at -fRotateSpeed and adds twice RandomFloat(fRotateSpeed). With a
	 * speed of 800 and a random value of 200, the rate is -800 + 400 = -400. Resetting the
	 * timestamp stops the next Rotate from applying time that passed before this spin was chosen.
	 */
	void RotateInit(float fRotateSpeed)
	{
		m_vRotate = new Vector(-fRotateSpeed, -fRotateSpeed, -fRotateSpeed);
		
		m_vRotate.fX += (2.0f * RandomFloat(fRotateSpeed));
		m_vRotate.fY += (2.0f * RandomFloat(fRotateSpeed));
		m_vRotate.fZ += (2.0f * RandomFloat(fRotateSpeed));

		m_fRotateLastTime = GetTime();
	}

	void Rotate()
	{
		// The grenade spins only while its speed is above 1 percent of the launch speed, so force
		// 2 gives a launch speed of 200 and a threshold of 2. Below the threshold the timestamp
		// does not advance, so the first step after the speed rises again covers the whole pause.
		if(GetSpeedValue() > (fStartSpeed * fThrowForce * 0.01f))
		{
			final float fTime = GetTime();
			final float fDeltaTime = fTime - m_fRotateLastTime;
			m_fRotateLastTime = fTime;
		
			// The turns are applied about local X, then Y, then Z, each by its rate times the time
			// step.
			RotateLocal(new Vector(1, 0, 0), m_vRotate.fX * fDeltaTime);
			RotateLocal(new Vector(0, 1, 0), m_vRotate.fY * fDeltaTime);
			RotateLocal(new Vector(0, 0, 1), m_vRotate.fZ * fDeltaTime);
		}
	}

	/**
	 * The flight state: it launches the grenade along vDir, spins it each frame, slows it and
	 * picks a new spin on each collision, and schedules Explode.
	 */
	public class Flying extends AmmoBulletFree.Flying
	{
		public void OnEnter()
		{
			super.OnEnter();
		
			// Launch speed is fStartSpeed times fThrowForce, for example 100 * 1.5 = 150. It is
			// set after super.OnEnter, so it replaces any speed the base state sets.
			fSpeed = fStartSpeed * fThrowForce;
			SetSpeed(vDir.Mul2(fSpeed));
	
			// Explode is queued each time this state is entered and runs fExplodeTime later,
			// whatever collisions happen in between.
			CallMethodIn("Explode", fExplodeTime);
		}

		/**
		 * This empty override keeps the inherited speed update from running while the grenade
		 * flies.
		 */
		void SpeedUpdate()
		{
		}

		void OnFrame()
		{
			super.OnFrame();
			// The spin runs after the base frame work, so it uses the speed that work leaves.
			Rotate();
		}


		public void OnTakeDamage(float flocalDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
		{
			super.OnTakeDamage(flocalDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
		}

		/**
		 * Time of the last collision sound. At 0, the first hit plays only once GetTime passes
		 * fHitSoundDelay.
		 */
		float fLastHitSoundTime = 0;

		public void OnCollisionFullInfo(final ControlObject Col, final Vector v1, final Vector v2)
		{
			super.OnCollisionFullInfo(Col, v1, v2);

			// Each hit keeps 40 percent of the speed, so 100 becomes 40, then 16, then 6.4.
			float fCurrentSpeed = 0.4f * GetSpeedValue();
			
			SetSpeedValue(fCurrentSpeed);

			// Each collision picks a new random spin and restarts the spin timer.
			RotateInit(m_fRotateMaxSpeed);

			final float fTime = GetTime();
			// With a delay of 0.3, hits at times 1.0 and 1.2 play one sound between them, and a
			// hit at 1.4 plays the next.
			if(fTime - fLastHitSoundTime > fHitSoundDelay)
			{
				PlaySound(sSoundCollisionName, GetPosition());
				fLastHitSoundTime = fTime;
			}
		}


		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[AmmoGrenadeFree$Flying] : SGLoad\n");
			FileChunk cFC = GameObject.LoadChunk(cParentFC);
			// Data is read only from a chunk with id 1640. Base data comes first and the sound
			// time after it, the order SGSave writes them. With any other id nothing is loaded,
			// but the chunk is still deleted.
			if(cFC.GetID() == 1640)
			{
				super.SGLoad(cFC);

				fLastHitSoundTime = cFC.LoadFloat();
			}

			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[AmmoGrenadeFree$Flying] : SGSave\n");
			FileChunk cFC = AmmoGrenadeFree.NewChunk(1640, cParentFC);

			// Base data is written before fLastHitSoundTime, because SGLoad reads them in that
			// order.
			super.SGSave(cFC);

			cFC.SaveFloat(fLastHitSoundTime);

			cFC.delete();
		}

		/**
		 * Rebuilds the velocity from the loaded vDir and throw force, as OnEnter does.
		 */
		public void SGUpdate()
		{
			FileChunk.Log("[AmmoGrenadeFree$Flying] : SGUpdate\n");

			fSpeed = fStartSpeed * fThrowForce;
			SetSpeed(vDir.Mul2(fSpeed));
		}

	}	// koniec klasy Flying


	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AmmoGrenadeFree.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Data is read only from a chunk with id 1634, the id SGSaveChunk writes; any other id
		// leaves these fields unchanged.
		if(cFC.GetID() == 1634)
		{
			super.SGLoadChunk(cFC);

			// The fields are read in the order SGSaveChunk writes them: force, direction, spin
			// rates, then spin time.
			fThrowForce = cFC.LoadFloat();
			vDir = cFC.LoadVector();
			m_vRotate = cFC.LoadVector();
			m_fRotateLastTime = cFC.LoadFloat();
		}

		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AmmoGrenadeFree.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1634, cParentFC);

		// Base data goes first so SGLoadChunk can pass the same chunk to super before it reads
		// these fields.
		super.SGSaveChunk(cFC);

		cFC.SaveFloat(fThrowForce);
		cFC.SaveVector(vDir);
		cFC.SaveVector(m_vRotate);
		cFC.SaveFloat(m_fRotateLastTime);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[AmmoGrenadeFree.SGUpdate]\n");

		super.SGUpdate();
	}

}

/********************** KONIEC PLIKU ***********************/
/***********************************************************/
