/**
 * Runs a human soldier AI actor. It picks health, hit materials and damage multipliers from the
 * mesh, caches per-stance barrel and head positions, and turns controller motion changes into
 * looping, transition and turn animations with head and torso twisting. Fire direction aims at the
 * active enemy's look point plus a random deviation scaled by distance, difficulty and the
 * player's stance. Damage leads into hit reaction, waypoint-directed falls, ragdoll or short death
 * animations, then timed checks that put the body to rest; burning, shooting after death, respawn
 * and save/load are handled here too. Much of the sequencing runs through calls scheduled by name
 * or registered ID, and static tables shared by every instance shuffle death sounds and screems
 * and cap how many screems play at once.
 */
public class NewAIHuman extends NewAI implements ipar_SightRange, ipar_SightAngle
{
	//Animations Root & Torso element names.
	protected String m_sRootElementName 	= "";
	/**
	 * Root and torso element names are handed to the animation system in OnCreate and again in
	 * StartGym if the animations were never created.
	 */
	protected String m_sTorsoElementName 	= "Spine";
	/**
	 * Hand names are resolved to element IDs in OnCreate; an ID of -1 means the mesh lacks that
	 * element, which StartGym, PlaceWeapons and GetFireOrigin test for.
	 */
	protected String m_sRightHandName 		= "Right_hand";
	protected String m_sLeftHandName 		= "Left_hand";
	protected int    m_nLeftHandID  = -1;
	protected int    m_nRightHandID = -1;
	
	/**
	 * When non-null, PlayShortDeathAnim_internal takes its animation ID from this set instead of
	 * choosing a random one.
	 */
	public  AnimsSet cDeathAnimation = null;
	
	/**
	 * Six entries in degrees, indexed by the actual motion speed 0–5 in TwistBody and
	 * UpdateTrackingObject; speeds 1 and 2 give the head no horizontal freedom, so torso twist
	 * does all of that turning.
	 */
	public float[] m_aMaxHeadTurnAngleH = new float[]{45.f, 0.0f, 0.0f, 30.0f, 45.0f, 45.0f},
				   m_aMaxTorsoTurnAngleH = new float[]{45.f, 25.f, 15.f, 30.0f, 45.0f, 45.0f};
	/**
	 * Vertical limits in degrees; unlike the horizontal ones they do not vary with speed.
	 */
	public float   m_fMaxHeadTurnAngleV  = 25.f,
				   m_fMaxTorsoTurnAngleV = 90.0f; //Maximum AI eyes & upper body turning angle.
	/**
	 * With physics death falls, true plays a short death animation first; false (or sitting in a
	 * vehicle seat) ragdolls the body straight away in MakeDamage.
	 */
	public boolean m_bUseShortDeathAnims = true;
	/**
	 * True while a controlled death animation runs; OnFrame then traces each tracked element's
	 * movement, and StartRagdoll clears it.
	 */
	public boolean m_bControllAnim = false;
	/**
	 * Decides whether StartRagdoll(true) really ragdolls, and which base ID the random short death
	 * animation is taken from.
	 */
	public boolean m_bUseRagdollAfterDeathAnim = true;
	/**
	 * Previous-frame positions of elements 0 to 4, filled by StartControlledDeathAnim and advanced
	 * by ControllDeathAnimOnFrame.
	 */
	public Vector m_avAnimBones[] = new Vector[5];
	/**
	 * fEllipsoidRadius sizes the collision ellipsoid in OnPostCreate and after death; the duck and
	 * crawl percentages scale fSightRange in ChangeSightRange.
	 */
	public float fEllipsoidRadius = 45.0f,
					fSightRange = 4000.f,
					fDuckPercentageSight = 0.8f,
					fCrawlPercentageSight = 0.5f,
					fSightRangeRecognitionMult = 0.25f,
					fSightAngle = 180.0f,
					fMaxEnemyRecognitionTime = 0.0f,
					fMaxEnemyRecognitionTimeAlarmed = 0.0f,
					fMaxFireDeviation = 0.1f,
					fEnemySpottedNoiseRange = 0.0f;
	/**
	 * Respawn picks one of these five at random; an empty name leaves the current skin unchanged.
	 */
	public String	sRandomSkin1 = "",
					sRandomSkin2 = "",
					sRandomSkin3 = "",
					sRandomSkin4 = "",
					sRandomSkin5 = "";
	/**
	 * bCanFall is needed for the waypoint-directed death fall in MakeDamage; bCanShootAfterDeath
	 * starts FakeShootingUpdate when the actor dies.
	 */
	public boolean	bCanFall = true,
					bCanShootAfterDeath = false;
	// Bullets FX helper counter.
	protected int m_nBulletCount = 0;
					
	// Overall AI accuracy multiplier; 1.0 means no modification.
	public float fOverallAIAccMult = 1.0f;
	// % chance AI throws grenade if player is standing in front of him.
	public int fGrenadeChanceWhenEnemyVisible = 50;
	// % chance AI throws grenade if player is standing behind wall or cover.
	public int fGrenadeChanceWhenEnemyNotVisible = 90;
	public boolean bEyesBlink = false;
	
	public int m_nShotsFired = 0;
	      
       // eye blinks
       float m_fMinTimeBtwEyeBlinks = 0.5f,
             m_fMaxTimeBtwEyeBlinks = 5.0f,
             m_fNextBlinkTime = 0.0f;
       /**
        * Eyelids element; UpdateMorphTime gives it zero morph time, but only when its ID is above
        * 0.
        */
       int m_nEyelidsID = -1;
    

	/**
	 * A pain scream plays at most once per interval; the start value of -100 lets the first hit
	 * scream at once.
	 */
	float	m_fPainScreamInterval = 5.f,
			m_fLastPainScreamTime = -100.f;

	/**
	 * Morph times chosen by UpdateMorphTime: the long one while unalarmed and standing, the normal
	 * one otherwise.
	 */
	float		m_fNormalMorphTime = 0.2f,
				m_fLongMorphTime = 0.7f;			

	/**
	 * fAIMaxStepSoundDist2 is the square of the max distance, computed only in OnCreate, so a
	 * later change to the max leaves it stale until the next OnCreate.
	 */
	float fAIMinStepSoundDist = 50.0f;
	public float fAIMaxStepSoundDist = 500.0f;
	float fAIMaxStepSoundDist2 = 0.0f;

	/**
	 * Passed to every screem and death sound as its fade start and mute distances.
	 */
	public static int SCREEM_STARTFADING_DISTANCE = 5000,
					  SCREEM_MUTE_DISTANCE = 12000;

	/**
	 * IDs returned by RegisterCallMethod in OnCreate, used to schedule and cancel those methods by
	 * ID rather than by name.
	 */
	int METHOD_StepDone = 0,
		METHOD_FajaMadaFaka = 0,
		METHOD_FakeShootingUpdate = 0;

	/**
	 * Sets mesh, sounds, controller class and per-speed motion tables; an object failing
	 * CheckObjectValidity keeps only the field defaults.
	 */
	NewAIHuman()
	{
		if(!CheckObjectValidity())
			return;
			
		MeshName = "Data/Meshes/ai/LSoldier.3da";
 		ActiveElement = "Bip01 Spine1";
		sDefaultSoundsPaths = "Data/Sounds/_ai";
		
		
		// Nine slots of which slot 7 stays null; OnCreate later overrides the noise range of slot
		// 3.
		SoundsGroup aSND[] = new SoundsGroup[9];
		aSND[0] = new SoundsGroup("shot",0.0f);
		aSND[1] = new SoundsGroup("shot",3000.0f);
		aSND[2] = new SoundsGroup("dead", 3000.0f);
		aSND[3] = new SoundsGroup("stranger", 1000.0f, 10.0f, 10.0f);
		aSND[4] = new SoundsGroup("stranger", 1000.0f, 10.0f, 10.0f);
        aSND[5] = new SoundsGroup("stranger", 1000.0f, 10.0f, 10.0f);
		aSND[6] = new SoundsGroup("stranger", 1000.0f, 10.0f, 10.0f);
		aSND[8] = new SoundsGroup("stranger", 1000.0f, 10.0f, 10.0f);
		
		m_aSoundsGroups = aSND;
		m_sControllerClassName = AIControllerHuman.class.getName();
		
		// Per-speed tables indexed by speed 0–5: linear velocity, strafe multiplier and angular
		// velocity in degrees per second.
		m_aMotionVelocity =				new float[] {0.0f, 70.f, 70.f, 100.f, 165.f, 500.0f};
		m_aMotionVelocityStrafeMultiplier = new float[] {0.0f, 0.0f, 0.60f, 0.60f, 0.80f, 0.8f};
		m_aMotionAngularVelocity =		new float[] {0.0f, 0.0f, 120.f, 300.f, 560.f, 1000.f};	
		
		m_fMinAngleToTurnWhileMovingCos = (float)(Math.cos(2.268928050994873)); // 130 degrees
		
		bUsePhysicsToDeathFall = true;
		bHitReactionAllowed = true;
		m_bHitReactionDisabled = false;
		bCanUseRadioCommunication = true;
		// Each tracked element gets its own vector so StartControlledDeathAnim can fill them in
		// place.
		for(int i=0 ; i < m_avAnimBones.length; ++i)
			m_avAnimBones[i] = new Vector();
	}
	
	public void OnCreate()
	{
		// A health of -1 means unset, so the per-difficulty default is taken from m_nDefaultHealth
		// indexed by ChromeGame.GetDiffLevel().
		if(fHealth == -1.0f)
			fHealth = m_nDefaultHealth[ChromeGame.GetDiffLevel()];
		
		fMaxHealth = fHealth;
		m_fStartingHealth = fHealth;
		// Health is already set even for invalid objects, which are only hidden and skip the rest
		// of setup.
		if(!CheckObjectValidity())
		{
			EnableRendering(false);
			return;
		}
		super.OnCreate();

		// Registration must precede any scheduling by these IDs, including UpdateMotion_Moving's
		// step timer and the shooting-after-death loop.
		METHOD_StepDone = RegisterCallMethod("StepDone");
		METHOD_FajaMadaFaka = RegisterCallMethod("FajaMadaFaka");
		METHOD_FakeShootingUpdate = RegisterCallMethod("FakeShootingUpdate");
		
		//Animation system initialization.
 		m_Anims = new AIAnimationsHuman(0);
  	 	// Animations must exist before the morph-time and element setup below, and before
  	 	// StartGym, which reads m_Anims.
  	 	m_Anims.Initialize(this, sAnimSeqFile, m_sRootElementName, m_sTorsoElementName);
		// Initialize starting speed.
		m_Motion.SetSpeed((byte)4);
		// Set start morph time for fast transitions.
 		SetAnimMorphTime(0.2f);
		// Every element gets the same fast 0.2 s morph, the third argument differing from the
		// per-element call in UpdateMorphTime.
		for(int elem=0; elem < GetElementsNumber(); ++elem)
			SetAnimMorphTime(elem, 0.2f, true);
		m_nLeftHandID = GetElementID(m_sLeftHandName);
		m_nRightHandID = GetElementID(m_sRightHandName);
		m_nEyelidsID = GetElementID("Eyelids");

		bForceWholeObjectCollision = true;
		
		MoveElementBoxSide(GetMeshElemFromBoneID((byte)1), 0, -10.0f);
		MoveElementBoxSide(GetMeshElemFromBoneID((byte)2), 0, -10.0f);
		fAIMaxStepSoundDist2 = fAIMaxStepSoundDist * fAIMaxStepSoundDist;
		
		// Slot 3's noise range falls back to 1000 when fEnemySpottedNoiseRange is left at 0.
		if(m_aSoundsGroups != null && m_aSoundsGroups[3] != null)
		{
			if(fEnemySpottedNoiseRange == 0.0f)
				m_aSoundsGroups[3].fNoiseRange = 1000.0f;		
			else
				m_aSoundsGroups[3].fNoiseRange = fEnemySpottedNoiseRange;
		}
	}

	/*
	 @see Pawn.OnPostCreate
	*/
	public void OnPostCreate()
	{
		
		// StartGym must run first because it fills m_aTopmostLocalPos, read here at [0][4] (not
		// aiming, speed 4); a head top at local height 176 gives ellipsoid height 176 and 88 for
		// the third argument.
		StartGym();
		SetEllipsoid( fEllipsoidRadius,
					  m_aTopmostLocalPos[0][4].fY,
					  m_aTopmostLocalPos[0][4].fY/2.0f);
		SetEllipsoidNoExtents(10.0f,
					  m_aTopmostLocalPos[0][4].fY,
					  m_aTopmostLocalPos[0][4].fY/2.0f);
		super.OnPostCreate();
 					  
		// Schedules the first motion update right away so the idle animation starts.
		CallMethodIn(METHOD_CallUpdateMotion, 0.0f);
	}

	/**
	 * Checks the model and sets the right initialization parameters to appropriate class fields.
	*/
	boolean m_bHelmet = true;
	int m_nHeadElement = -1;
	/**
	 * When true, GetHitMaterial returns the same material for every element.
	 */
	boolean m_bAllBody = true;
	/**
	 * Resets m_bAllBody, then picks by mesh-name suffix: a random health range when health is
	 * still -1, and damage multiplier slot 1 set to 2.0 for helmeted soldiers and the two all-body
	 * meshes; other meshes only get fDefaultAIHealth.
	 */
	public void InitParamsFromMesh()
	{
		m_bAllBody = false;
		// Lower-casing makes the suffix tests case-insensitive.
		String sMesh = MeshName.toLowerCase();
		// Models with steel helmet are procected with steel helmhet
		if(sMesh.endsWith("hsoldier.3da"))
		{
			// Set health
			if(fHealth == -1.0f)
				fHealth = RandomFloat(200.0f, 250.0f);

			// Check if soldier has helmet
			int nHelmeElement = GetElementID("HSHelm");
			
			// A helmet element that is absent (ID below 0) or hidden counts as no helmet, leaving
			// the multiplier untouched.
			if(nHelmeElement < 0 || IsElementHidden(nHelmeElement))
				m_bHelmet = false;
			else
				aDamageMultipliers[1] = 2.0f;
		}
		else if(sMesh.endsWith("lsoldier.3da") || sMesh.endsWith("lsoldiermask.3da") )
		{
			// Set health
			if(fHealth == -1.0f)
				fHealth = RandomFloat(100.0f, 130.0f);
			// Check if soldier has helmet
			int nHelmeElement = GetElementID("Helm");
			
			if(nHelmeElement < 0 || IsElementHidden(nHelmeElement))
				m_bHelmet = false;
			else
				aDamageMultipliers[1] = 2.0f;
		}
		else if(sMesh.endsWith("shybkow.3da"))
		{
			// Set health
			if(fHealth == -1.0f)
				fHealth = RandomFloat(100.0f, 130.0f);
			aDamageMultipliers[1] = 2.0f;	
			m_bAllBody = true;
		}
		else if(sMesh.endsWith("blueshift.3da"))
		{
			// Set health
			if(fHealth == -1.0f)
				fHealth = RandomFloat(100.0f, 130.0f);
			aDamageMultipliers[1] = 2.0f;	
			m_bAllBody = true;
		}
		else
		{
			if(fHealth == -1.0f)
				SetHealth(fDefaultAIHealth);
		}
		
		
		// The head element is looked up only without a helmet, so GetHitMaterial distinguishes the
		// head only for bare-headed soldiers.
		if(!m_bHelmet)
			m_nHeadElement = GetElementID("Bip01 Head");
	}
	
	/**
	 * Use m_bHelmet only as information which element is head and which is body.
	 * @see	ChromeActor.GetHitMaterial
	*/
	public int GetHitMaterial(int iMaterialType, int iObstacleElem)
	{
		// Bare head hits and all-body meshes return 7; everything else returns 8, whatever
		// material type is passed in.
		if(!m_bHelmet)
			if(iObstacleElem == m_nHeadElement)
				return 7;
		if(m_bAllBody) return 7;
		else return 8;
	}
	/**
	 * Indexed [aiming 0/1][speed], stored in local space so the getters follow the actor's current
	 * transform.
	 */
	protected Vector m_aBarrelLocalPos[][] = null;
	protected Vector m_aTopmostLocalPos[][] = null;
	
	/**
	 * In this method AI activates all animations sequentialy to read the positions of bones.
	 * Right hand and topmost (head) positions are stored in local coordinates.
	 */
	void StartGym()
	{
		// make sure there is active some weapon -> otherwise pass missing weapon
		Weapon cWeapon = ActiveWeapon;
		// Poses the model in every speed and aiming combination to record right-hand and head-top
		// positions; the AI weapon is swapped in so animation setup has a weapon, and the previous
		// weapon, speed and aiming are restored at the end.
		ActiveWeapon = cAIWeapon;
		// for normal animations
		if(m_aBarrelLocalPos == null)
		{
			// Rows hold seven slots, but the loop below fills only speeds 0–5, so slot 6 stays
			// null.
			m_aBarrelLocalPos = new Vector[2][];
			m_aBarrelLocalPos[0] = new Vector[7];
			m_aBarrelLocalPos[1] = new Vector[7];
		}	
		// for topmost points
		if(m_aTopmostLocalPos == null)
		{
			m_aTopmostLocalPos = new Vector[2][];
			m_aTopmostLocalPos[0] = new Vector[7]; 
			m_aTopmostLocalPos[1] = new Vector[7]; 
		}	
		byte nOldSpeed = m_Motion.GetSpeed();
		boolean bOldAiming = m_Motion.bAiming;
		// for looking for topmost point
		int nTopmostID = GetElementID("Head");
		Vector vMin = new Vector(), vMax = new Vector();
		// Twelve passes: speeds 0–5, each not aiming and aiming.
		for(byte iSpeed = 0; iSpeed <= 5; ++iSpeed)
		{
			// for moving and standing
			m_Motion.SetSpeed(iSpeed);
			
			for(int nAiming = 0; nAiming <= 1; ++nAiming)
			{
				// for not aiming and aiming
				m_Motion.bAiming = (nAiming != 0);
				// Initialize animations if not yet done.
				if(m_Anims==null)
				{
					m_Anims = new AIAnimationsHuman(0);
			  	 	m_Anims.Initialize(this, sAnimSeqFile, m_sRootElementName, m_sTorsoElementName);
				}
				if(m_Anims==null)
				{
					CrashLog("ERROR !! NIE MOZNA ZAINICJALIZOWAC ANIMACJI DLA NEWAIHUMAN"); 
				}
				else m_Anims.SetupAnimations(m_Motion);
				
				// manual morph needed to calculate world coordinates of bones
				int nNonAIAnimID = m_Anims.m_aAnims[0];
				// Jumping to the last frame of the slot-0 animation poses the bones so the world
				// positions read below match that stance.
				float fFrame = GetLastFrame(nNonAIAnimID);
				if(nNonAIAnimID != -1)
					SetFrame(nNonAIAnimID, fFrame, -1);
				if(m_nRightHandID==-1)
				{	
					// Without a right hand, a point 100 units above the origin stands in as the
					// barrel position.
					m_aBarrelLocalPos[nAiming][iSpeed] = new Vector( 0.0f, 100.0f, 0.0f);
				}
				else
				{
					m_aBarrelLocalPos[nAiming][iSpeed] = PointWorldToLocal(GetElementPos(m_nRightHandID));
				}
				
				// Head-top point is the centre of the head's world extents raised by 30% of its
				// height; extents Y 160..180 give 170 + 6 = 176 before conversion to local space.
				GetElementExtentsInWorld(vMin, vMax, nTopmostID);
				m_aTopmostLocalPos[nAiming][iSpeed] = new Vector(vMax);
				m_aTopmostLocalPos[nAiming][iSpeed].Add(vMin);
				m_aTopmostLocalPos[nAiming][iSpeed].Mul(0.5f);
				m_aTopmostLocalPos[nAiming][iSpeed].fY += (vMax.fY - vMin.fY)*0.3f;
				m_aTopmostLocalPos[nAiming][iSpeed] = PointWorldToLocal(m_aTopmostLocalPos[nAiming][iSpeed]);
			}
		}
		m_Motion.SetSpeed(nOldSpeed);
		m_Motion.bAiming = bOldAiming;
		ActiveWeapon = cWeapon;
	}
	
	/*
	 @see Pawn.GetBarrelPos
	*/
	public Vector GetBarrelPos(byte iSpeed, boolean bAiming)
	{
		// Valid only for speeds 0–5, the entries StartGym filled; the stored local point is moved
		// into world space.
		return PointLocalToWorld(m_aBarrelLocalPos[bAiming?1:0][iSpeed]);
	}
	
	public float GetBarrelHeightOverGround(byte iSpeed, boolean bAiming)
	{
		// Returns the local Y of the barrel point, its height relative to the actor's origin for
		// that stance, without a transform.
		return m_aBarrelLocalPos[bAiming?1:0][iSpeed].fY;
	}
	
	public Vector GetTopmostPoint(byte iSpeed, boolean bAiming)
	{
		return PointLocalToWorld(m_aTopmostLocalPos[bAiming?1:0][iSpeed]);
	}
	
	/**
	 * Reused for every barrel FX call here and in FakeShootingUpdate to avoid allocating per shot.
	 */
	private Vector m_vFXBarrelPos = new Vector();
	/**
 	 *	Executes FX.
 	 */
	void ExecuteFXBarrel(String sFXName)
	{
		// Plays a muzzle FX on the active weapon's barrel, offset along Y by the negated barrel Z,
		// or by barrel Y minus 10 for pistols; every third call also plays a beam FX along the
		// last fire direction when the weapon shows beams.
		if(ActiveWeapon != null)
		{
			if(ActiveWeapon.vBarrelElementPos == null)
				m_vFXBarrelPos.Set(Vector.Zero);
			else
				m_vFXBarrelPos.Set( new Vector(0.0f, -ActiveWeapon.vBarrelElementPos.fZ, 0.0f) );
			if((ActiveWeapon instanceof WeaponPistol) || (ActiveWeapon instanceof WeaponPistolHeavy))
				m_vFXBarrelPos.Set( 0.0f, ActiveWeapon.vBarrelElementPos.fY-10.0f, 0.0f);
			
			ExecuteFX(ActiveWeapon, "Barrel", sFXName, m_vFXBarrelPos);
			++m_nBulletCount;
			if(ActiveWeapon.m_bShowFXBeam)
			{
				// With m_nBulletCount counting every call, beams fire on shots 3, 6, 9 and so on.
				if(m_nBulletCount%3 == 0)
				{
					// A zero last fire direction means none has been computed yet, so the beam is
					// played without a direction.
					if(GetLastFireDir().Len2() > 0.0f)
						ActiveWeapon.ExecuteFX(ActiveWeapon, "WeaponBeam", ActiveWeapon.vBarrelElementPos, ActiveWeapon.VectorWorldToLocal(GetLastFireDir()));
					else
						ActiveWeapon.ExecuteFX(ActiveWeapon, "WeaponBeam", ActiveWeapon.vBarrelElementPos);
				}
			}
		}
	}
	
	/**
	 * @see NewAI.PlaceWeapons()
 	*/
	void PlaceWeapons()
	{
		// After the base placement, the weapon is aligned to the right hand's up and forward axes
		// and attached while keeping its world pose; without a hand or weapon the base placement
		// stands.
		super.PlaceWeapons();
		if(m_nRightHandID == -1)
			return;
		if(ActiveWeapon == null)
			return;
	
		// When using hand elements vBarrelElementPos is not used.
		ActiveWeapon.FromUpForwardPos(GetElementUpVector(m_nRightHandID),
									  GetElementForwardVector(m_nRightHandID),
									  GetElementPos(m_nRightHandID));
		AttachChildAndKeepWorldPos(ActiveWeapon, m_nRightHandID);
	}
	
	public Vector GetLookFromPoint()
	{
		// Mounted on a stationary cannon, the AI looks from 20 units ahead of the cannon's fire
		// origin along its fire direction.
		if(GetParent()!= null && GetParent() instanceof StationaryCannon)
		{
			StationaryCannon cKM = (StationaryCannon)GetParent();
			return cKM.GetFireOrigin().Add2(cKM.GetFireDir().Mul2(20.0f));
		}
		else
			return GetBoneJointPos((byte)5);
	}
	
	public Vector GetLookDir()
	{
		// Uses bone 5, the same bone UpdateBodyDeformations turns by the head twist angles.
		return GetBonePerpVector((byte)5);
	}
	
	boolean m_bShootingDuringMovie = false;
	public void MovieShoot()
	{
		// Fires one single-shot round for a scripted scene; needs bit 0 of nAIFireModes and tops
		// ammo up to one so the shot cannot fail for lack of ammo.
		if(ActiveWeapon == null)
		{
			LogR("[NewAIHuman.MovieShoot]@"+GetName()+": ActiveWeapon == null!!!");
			return;
		}
		if((ActiveWeapon.nAIFireModes&1)!=0)
		{
			if(ActiveWeapon.nAmmo < 1)
				ActiveWeapon.nAmmo = 1;
			ActiveWeapon.StartFire((byte)1);
			// While set, GetFireDir shoots straight along the weapon's forward vector;
			// MessageWeapon clears it once a shot is reported.
			m_bShootingDuringMovie = true;
		}
		else
			LogR("[NewAIHuman.MovieShoot]@"+GetName()+": Weapon doesn't have single fire mode!!!");
	}
	
	void MessageWeapon(int nState)
	{
		super.MessageWeapon(nState);
		if((nState&Weapon.STATE_SHOT)!=0)
			m_bShootingDuringMovie = false;
	}
	
	/*
	 Returns position of the barrel element of the active weapon,
	 or of the right hand if there is none.
	*/
	public Vector GetFireOrigin()
	{
		// Order: the weapon's Barrel element; the right hand if the weapon has none; the base
		// origin only when there is no weapon and no right hand.
		if(ActiveWeapon != null)
		{
			int nBarrelElem = ActiveWeapon.GetElementID("Barrel");
			if(nBarrelElem > -1)
				return ActiveWeapon.GetElementPos(nBarrelElem);
		}
		else if(m_nRightHandID == -1)
			return super.GetFireOrigin();
		return GetElementPos(m_nRightHandID);
	}
	
	private Vector m_vDev = new Vector();
	private Vector m_vLastFireDir = new Vector();
	
	/**
	 * Computes fire direction towards the active enemy with random deviation applied.
	 * @return fire direction; it is also stored in m_vLastFireDir
	*/
	public Vector GetFireDir()
	{
		// The enemy branch aims at the enemy's look point and adds a deviation; the movie branch
		// fires along the weapon's forward vector; otherwise the base direction is used and
		// m_vLastFireDir is left unchanged.
		ChromeActor ActiveEnemy = m_Controller.GetActiveEnemy();
		Vector vDir;
		if((ActiveEnemy != null || m_bShootingDuringMovie) && ActiveWeapon != null)
		{
			if(m_bShootingDuringMovie)
			{
				vDir = ActiveWeapon.GetForwardVector();
			}
			else
			{
				vDir = ActiveEnemy.GetPointToLookAt(0);
				vDir.Sub(GetFireOrigin());
				// calculate acc modifier based on soldiers distance to target. If target is close avarage bullet inaccuracy gets smaller
				float fAccMod = GetDistAccMod(vDir);
				// m_vDev receives a vector built from vDir and Vector.Up by CrossStatic; it is
				// then spun about vDir and scaled to form the sideways error.
				vDir.CrossStatic(Vector.Up, m_vDev);
				float fAccelAng = RandomFloat(-fAccMod*GetMaxShotSpreadAngle(),fAccMod*GetMaxShotSpreadAngle());
				// Half the time the angle is flipped by 180 degrees, so errors land on both sides
				// of the aim line.
				if(RandomInt(2) == 0)
					fAccelAng += 180.f;
				RotateVector(m_vDev, fAccelAng, vDir, m_vDev);
				// With a minimum coefficient of 0, the error length is random between 0 and accMod
				// times the max coefficient.
				m_vDev.Mul( RandomFloat(fAccMod*GetMinShotSpreadCoef(), fAccMod*GetMaxShotSpreadCoef()) );
				vDir.Add(m_vDev);
			}
		
			vDir.Normalize();
			m_vLastFireDir.Set(vDir);
		}
		else
			vDir = super.GetFireDir();
		
		return vDir;
	}
	
	/**
	 * Calculates distance dependent multiplier for NewAIHuman accuracy.
	 * With distance NewAIHuman cant control his weapon properly, his aim is less acurate.
	 * 
	 * MAX_ACC = maximal acc
	 * NOR_ACC - if fDistance to target is >= NOR_ACC AI will use NOR_ACC to calculate acc mult.
	 *
 	*/
	float GetDistAccMod(Vector vDist)
	{
		// Distance in metres (units / 100) is clamped to [5, 30] and mapped linearly to [0, 1]:
		// 1500 units is 15 m, giving (15 - 5) / 25 = 0.4.
		final float MAX_ACC = 5.0f;
		final float NOR_ACC = 30.0f;
		float fDistance = vDist.Len();
		fDistance /= 100.0f; // Calculate in meters
		if(fDistance < MAX_ACC)
			fDistance = MAX_ACC;
		if(fDistance > NOR_ACC)
			fDistance = NOR_ACC;
		
		return (fDistance - MAX_ACC) / (NOR_ACC-MAX_ACC);
	}
	
	/**
	 * Spread multipliers for the player's stance, chosen in ChangeSightRange; a ducking or
	 * crawling player makes this AI's shots spread more.
	 */
	final float m_fPlayerStand = 1.0f,
				m_fPlayerDuck = 1.3f,
				m_fPlayerCrawl = 1.73f;
	float m_fPlayerState = m_fPlayerStand;
	/**
	 * Current twist angles set by TwistBody and applied by UpdateBodyDeformations; saved and
	 * loaded with the game.
	 */
	protected float	m_fTwistHeadAngleH,
					m_fTwistHeadAngleV,
					m_fTwistTorsoAngleH,
					m_fTwistTorsoAngleV;
	
	float GetMaxShotSpreadCoef()
	{
		// Difficulty scales the coefficient by 1, 0.9, 0.6, 0.3 and 1 for levels 0 to 4; level 2
		// against a ducking player gives 0.6 × 1.3 = 0.78.
		switch(ChromeGame.GetDiffLevel())
		{
			case 0:
				return fMaxShotSpreadCoef*m_fPlayerState;
			case 1:
				return fMaxShotSpreadCoef*0.9f*m_fPlayerState;
			case 2:
				return fMaxShotSpreadCoef*0.6f*m_fPlayerState;
			case 3:
				return fMaxShotSpreadCoef*0.3f*m_fPlayerState;
			case 4:
				return fMaxShotSpreadCoef*m_fPlayerState;
		}
		return fMaxShotSpreadCoef*m_fPlayerState;
	}
	
	float GetMinShotSpreadCoef()
	{
		// The lower bound of the deviation length; 0 lets some shots land exactly on the aim line.
		return 0.0f;
	}
	
	float GetMaxShotSpreadAngle()
	{
		
		// Angle scaling by level 0 to 4 is 1, 0.5, 0.4, 0.1 and 1, again times the player stance
		// factor.
		switch(ChromeGame.GetDiffLevel())
		{
			case 0:
				return fMaxShotSpreadAngle*m_fPlayerState;
			case 1:
				return fMaxShotSpreadAngle*0.5f*m_fPlayerState;
			case 2:
				return fMaxShotSpreadAngle*0.4f*m_fPlayerState;
			case 3:
				return fMaxShotSpreadAngle*0.1f*m_fPlayerState;
			case 4:
				return fMaxShotSpreadAngle*m_fPlayerState;
		}
		return fMaxShotSpreadAngle*m_fPlayerState;
	}
	
	
	/**
 	*	Returns last fire direction.
 	*/
	public Vector GetLastFireDir()
	{
		// Returns the stored vector itself, which the next enemy-aimed GetFireDir overwrites.
		return m_vLastFireDir;
	}

	/**
	 * Splits the requested turn between head and torso within their maximal angles.
	*/
	void TwistBody(float fHorizAngle, float fVertAngle, boolean bLookTwist)
	{
		// With look twist, the head takes up to its speed limit and the torso the rest, capped: at
		// speed 0 a 70° turn gives head 45 and torso min(45, 25) = 25; a vertical 40° gives head
		// 25 and torso 15.
		float fAbsAngleH = Math.abs(fHorizAngle);
		float fAbsAngleV = Math.abs(fVertAngle);
		float fMaxHeadTurnAngleH = m_aMaxHeadTurnAngleH[m_ActualMotion.GetSpeed()];
		float fMaxTorsoTurnAngleH = m_aMaxTorsoTurnAngleH[m_ActualMotion.GetSpeed()];
		if(bLookTwist)
		{
			if(fAbsAngleH > fMaxHeadTurnAngleH)
			{
				m_fTwistHeadAngleH = fMaxHeadTurnAngleH*MathUtils.sign(fHorizAngle);
				m_fTwistTorsoAngleH = Math.min(fMaxTorsoTurnAngleH, fAbsAngleH - fMaxHeadTurnAngleH)*MathUtils.sign(fHorizAngle);
			}
			else
			{
				m_fTwistHeadAngleH = fHorizAngle;
				m_fTwistTorsoAngleH = 0.0f;
			}
			if(fAbsAngleV > m_fMaxHeadTurnAngleV)
			{
				m_fTwistHeadAngleV = m_fMaxHeadTurnAngleV*MathUtils.sign(fVertAngle);
				m_fTwistTorsoAngleV = Math.min(m_fMaxTorsoTurnAngleV, fAbsAngleV - m_fMaxHeadTurnAngleV)*MathUtils.sign(fVertAngle);
			}
			else
			{
				m_fTwistHeadAngleV = fVertAngle;
				m_fTwistTorsoAngleV = 0.0f;
			}
		}
		else
		{
			// Without look twist, the head stays straight and the torso alone takes the angles up
			// to its limits.
			m_fTwistHeadAngleV = 0.0f;
			m_fTwistHeadAngleH = 0.0f;
			m_fTwistTorsoAngleH = Math.min(fMaxTorsoTurnAngleH, fAbsAngleH)*MathUtils.sign(fHorizAngle);
			m_fTwistTorsoAngleV = Math.min(m_fMaxTorsoTurnAngleV, fAbsAngleV)*MathUtils.sign(fVertAngle);
		}
		UpdateBodyDeformations();
	}
	
	void BodyDeformStrafe(byte byDir)
	{
		// Reapplies the deformation when the strafe direction changes; direction 0 always
		// reapplies, so twist updates still land while not strafing.
		if(m_byLastBodyDeformStrafeDir != byDir || byDir == 0)
		{
			m_byLastBodyDeformStrafeDir = byDir;
			UpdateBodyDeformations();
		}
	}
	
	protected byte m_byLastBodyDeformStrafeDir = 0;
	
	void UpdateBodyDeformations()
	{
		// Horizontal torso twist is split half to bone 1 and half to bone 2, each less 15° per
		// strafe step while bone 0 gets +30°; vertical torso twist is split 0.4/0.3/0.3 across
		// bones 4, 1 and 2, adding up to the whole angle.
		BoneRotate((byte)5, Vector.Right, m_fTwistHeadAngleH);
		BoneRotate((byte)1, Vector.Right, m_fTwistTorsoAngleH*0.5f - m_byLastBodyDeformStrafeDir*15.0f);
		BoneRotate((byte)2, Vector.Right, m_fTwistTorsoAngleH*0.5f - m_byLastBodyDeformStrafeDir*15.0f);
		BoneRotate((byte)0, Vector.Right, m_byLastBodyDeformStrafeDir*30.0f);
		BoneRotate((byte)5, Vector.Up, m_fTwistHeadAngleV, true);
		BoneRotate((byte)4, Vector.Up, m_fTwistTorsoAngleV*0.4f);
		BoneRotate((byte)1, Vector.Up, m_fTwistTorsoAngleV*0.3f, true);
		BoneRotate((byte)2, Vector.Up, m_fTwistTorsoAngleV*0.3f, true);
	}
	
	private boolean l_bWeaponRenderable = true;
	
	protected void UpdateAllTrackings()
	{
		super.UpdateAllTrackings();
		// eye blinks
		if(bEyesBlink && !IsDead() && !IsFrozen())
		{
			// Blinks only when animation slot 91 holds an animation; each blink schedules the next
			// at a random gap.
			int nAnimID = m_Anims.m_aAnims[91];
			float fTime = GetTime();
			if(nAnimID > -1 && fTime > m_fNextBlinkTime)
			{
				m_fNextBlinkTime = fTime + RandomFloat(m_fMinTimeBtwEyeBlinks, m_fMaxTimeBtwEyeBlinks);
				PlayAnim(nAnimID, 1);
			}
		}
	}
	
	protected void UpdateTrackingObject()
	{
		Vector vTarget;
		if(m_TrackedWaypoint != null)
		{
			// For a waypoint the target is twice the waypoint offset from the actor: mirrored
			// behind the actor with inverse tracking, straight past the waypoint otherwise.
			if(m_TrackedWaypoint.m_bInverseTracking)
				vTarget = GetPositionVectorVolatile().Add2(GetPositionVectorVolatile().Sub2(m_TrackedWaypoint.GetPositionVectorVolatile()).Mul2(2.0f));
			else
				vTarget = GetPositionVectorVolatile().Add2(m_TrackedWaypoint.GetPositionVectorVolatile().Sub2(GetPositionVectorVolatile()).Mul2(2.0f));
		}
		else
			vTarget = m_TrackedObject.GetPointToLookAt(0);
		Vector vWorldDir = new Vector(vTarget);
		// Angles are measured from the actor's position raised to the look-from height, so head
		// height does not skew the vertical angle.
		Vector vCenteredLookFromPoint = GetPositionVectorVolatile();
		vCenteredLookFromPoint.fY = GetLookFromPoint().fY;
		vWorldDir.Sub(vCenteredLookFromPoint);
		Vector vLocalDir = VectorWorldToLocal(vWorldDir);
		// Local direction (100, -100, 100) gives a horizontal 45° and a vertical -atan2(-100,
		// 141.4) = +35°, so positive vertical means the target is below.
		float fHorizAngle = (float)(Math.atan2(vLocalDir.fX, vLocalDir.fZ)*180.0/Math.PI);
		float fLenXZ = (float)Math.sqrt(vLocalDir.fX*vLocalDir.fX + vLocalDir.fZ*vLocalDir.fZ);
		float fVertAngle = (float)(-Math.atan2(vLocalDir.fY, fLenXZ)*180.0/Math.PI);
		// While moving straight, only the vertical angle is twisted; unless tracking is look-only,
		// the whole body is steered to face the target at the speed's angular velocity.
		if(m_ActualMotion.IsMovingLinear())
		{
			TwistBody(0.0f, fVertAngle, m_bTrackLookOnly);
			if(!m_bTrackLookOnly)
			{
				TryToVerticalize();
				SetMaxAngSpeed(m_aMotionAngularVelocity[m_Motion.GetSpeed()]);
				SetFacingDestDir(vWorldDir);
			}
		}
		else
		{
			// Standing, the allowed twist is the torso limit, plus the head limit for look-only
			// tracking: 45 + 45 = 90 at speed 0. Beyond it the actor either turns or twists to the
			// limit.
			float fMaxTwistAngle = m_aMaxTorsoTurnAngleH[m_ActualMotion.GetSpeed()];
			if(m_bTrackLookOnly)
				fMaxTwistAngle += m_aMaxHeadTurnAngleH[m_ActualMotion.GetSpeed()];
			float fAbsAngle = Math.abs(fHorizAngle);
			if(fAbsAngle > fMaxTwistAngle)
			{
				if(m_bTrackCanTurn)
				{
					if(m_bCanRotateY)
						TwistBody(0.0f, fVertAngle, m_bTrackLookOnly);
					else
						TwistBody(0.0f, 0.0f, m_bTrackLookOnly);
					Turn(fHorizAngle);
				}
				else
				{
					TurnDone();
					if(m_bCanRotateY)
						TwistBody(fMaxTwistAngle*MathUtils.sign(fHorizAngle), fVertAngle, m_bTrackLookOnly);
					else
						TwistBody(fMaxTwistAngle*MathUtils.sign(fHorizAngle), 0.0f, m_bTrackLookOnly);
				}
			}
			else
			{
				TurnDone();
				if(m_bCanRotateY)
					TwistBody(fHorizAngle, fVertAngle, m_bTrackLookOnly);
				else
					TwistBody(fHorizAngle, 0.0f, m_bTrackLookOnly);
			}
		}
	}
	
	public boolean StartTrackingObject(ChromeActor cTarget, boolean bLookOnly, boolean bCanTurn)
	{
		// Applies the new tracking at once instead of waiting for the next tracking update.
		boolean bRet = super.StartTrackingObject(cTarget, bLookOnly, bCanTurn);
		if(m_TrackedObject != null)
			UpdateTrackingObject();
		return bRet;
	}
	
	public boolean StartTrackingObject(Waypoint cTarget, boolean bLookOnly, boolean bCanTurn)
	{
		boolean bRet = super.StartTrackingObject(cTarget, bLookOnly, bCanTurn);
		if(m_TrackedWaypoint != null)
			UpdateTrackingObject();
		return bRet;
	}
	
	public boolean StopTrackingObject()
	{
		// Straightens head and torso before the base clears the tracked target.
		if(m_TrackedObject != null || m_TrackedWaypoint != null)
			TwistBody(0.0f, 0.0f, m_bTrackLookOnly);
		return super.StopTrackingObject();
	}
	
	AIMotionState GetCorrectMotionState(AIMotionState cMotion)
	{
		// Works on a copy so m_Motion keeps the requested state: speed 5 never aims, and speed 5
		// while not moving drops to speed 4.
		AIMotionState cResult = new AIMotionState(cMotion);
		if(cMotion.GetSpeed() == 5 && cMotion.bAiming)
			cResult.bAiming = false;
		if(cResult.GetSpeed() == 5 && !cMotion.IsMoving())
			cResult.SetSpeed((byte)4);
		return cResult;
	}
	
	protected float UpdateMotion_Moving(AIMotionState cMotion)
	{
		// Chooses a loop by direction: backward 2, forward 1, side 3 or 4 (forward 1 at speed 5),
		// turning 5/6 (7/8 at speed 5); strafe deformation is applied only at speeds 4 and up.
		int nAnimID = -1;
		if(cMotion.IsMovingLinear())
		{
			switch(cMotion.iMoveZ)
			{
				case -1:
					nAnimID = 2;
					if(cMotion.GetSpeed() >= 4)
						BodyDeformStrafe((byte)-cMotion.iMoveX);
					else
						BodyDeformStrafe((byte)0);
					break;
				case 0:
					if(cMotion.GetSpeed() == 5)
					{
						nAnimID = 1;
						BodyDeformStrafe(cMotion.iMoveX);
					}
					else
					{
						BodyDeformStrafe((byte)0);
						if(cMotion.iMoveX > 0)
							nAnimID = 3;
						else
							nAnimID = 4;
					}
					break;
				case 1:
					nAnimID = 1;
					if(cMotion.GetSpeed() >= 4)
						BodyDeformStrafe(cMotion.iMoveX);
					else
						BodyDeformStrafe((byte)0);
					break;
				default:
					break;
			}
		}
		else if(cMotion.iTurn != 0)
		{
			BodyDeformStrafe((byte)0);
			if(cMotion.iTurn > 0)
			{
				if(cMotion.GetSpeed() == 5)
					nAnimID = 7;
				else
					nAnimID = 5;
			}
			else if(cMotion.GetSpeed() == 5)
				nAnimID = 8;
			else
				nAnimID = 6;
		}
		// The loop restarts only when direction, speed or turn changed, so repeated updates with
		// the same motion do not reset the animation.
		if(nAnimID != -1 && (m_OldMotion.iMoveX != cMotion.iMoveX || m_OldMotion.iMoveZ != cMotion.iMoveZ
				|| m_OldMotion.GetSpeed() != cMotion.GetSpeed() || m_OldMotion.iTurn != cMotion.iTurn))
		{
			PlayAIAnimLoop(nAnimID);
			float fAnimLength = GetAIAnimLength(nAnimID);
			if(fAnimLength > 0.1f)
			{
				// One step fires now and then every half loop, two per cycle; loops of 0.1 s or
				// shorter schedule no steps.
				StepDone();
				CallMethodEvery(METHOD_StepDone, fAnimLength/2.0f);
			}
		}
		return 0.0f;
	}
	
	/**
	 * Empty hook run by the step timer; the base version does nothing.
	 */
	void StepDone() {}
	
	public void OnFrame()
	{
		super.OnFrame();
		// Controlled death animations are checked for collisions every frame after the base frame
		// update.
		if(m_bControllAnim)
			ControllDeathAnimOnFrame();
	}
	
	void CheckIfSwimming()
	{
		Vector vPos = GetPositionVectorVolatile();
		float fWaterLevel = GetModule().GetWaterLevel();
		// In water when below the surface but above a floor _MIN_DEEP_TO_START_SWIMMING + 20 units
		// lower: with a surface at 0 and a minimum of 100, Y between -120 and 0.
		float fWaterBottom = fWaterLevel - Player._MIN_DEEP_TO_START_SWIMMING - 20.0f;
		bInWater = fWaterLevel > vPos.fY && fWaterBottom < vPos.fY;
	}
	
	protected float UpdateMotion_Still(AIMotionState cMotion)
	{
		BodyDeformStrafe((byte)0);
		int nAnimID = -1;
		boolean bIsPlayingAnim = true;
		float fChangeTime = 0.0f;
		// Leaving speed 2 plays transition 9 (to speed 3) or 10; entering speed 2 plays 10 (from
		// speed 3) or 12. One-shot transitions return their length and schedule the next motion
		// update for when they end.
		if(m_OldMotion.GetSpeed() == 2 && cMotion.GetSpeed() != 2)
		{
			if(cMotion.GetSpeed() == 3)
				nAnimID = 9;
			else
				nAnimID = 10;
		}
		else if(m_OldMotion.GetSpeed() != 2 && m_Motion.GetSpeed() == 2)
		{
			if(cMotion.GetSpeed() == 3)
				nAnimID = 10;
			else
				nAnimID = 12;
		}
		else if(m_Controller.GetCurrTask() instanceof TaskThrowGrenade)
		{
			bIsPlayingAnim = true;
			nAnimID = -1;
		}
		else if(!GetController().m_bSitsInVehicleOnSeat)
		{
			bIsPlayingAnim = false;
			nAnimID = 0;
		}
		// Stopping cancels the step timer started by UpdateMotion_Moving.
		if(m_OldMotion.IsMoving())
			DisableCallMethod(METHOD_StepDone);
		if(nAnimID != -1)
		{
			if(bIsPlayingAnim)
			{
				PlayAIAnim(nAnimID);
				fChangeTime = GetAIAnimLength(nAnimID);
				CallMethodOnceIn(METHOD_CallUpdateMotion, fChangeTime);
			}
			else
			{
				PlayAIAnimLoop(nAnimID);
				fChangeTime = GetAnimMorphTime(0);
			}
		}
		return fChangeTime;
	}
	
	public float UpdateMotion()
	{
		// Cancels any pending motion update first so only the newest one is scheduled.
		DisableCallMethod(METHOD_CallUpdateMotion);
		float fTime = 0.0f;
		m_ActualMotion = GetCorrectMotionState(m_Motion);
		// Dead or frozen actors are skipped; otherwise work happens only when the corrected motion
		// differs from the last one or no animation is playing.
		if(!IsDead() && !IsFrozen() && (!m_ActualMotion.IsEqual(m_OldMotion) || !IsPlaying("")))
		{
			m_Anims.SetupAnimations(m_ActualMotion);
			if(m_ActualMotion.IsMoving())
				fTime = UpdateMotion_Moving(m_ActualMotion);
			else
				fTime = UpdateMotion_Still(m_ActualMotion);
			// A copy is stored so later edits to m_ActualMotion do not alter the comparison base.
			m_OldMotion = new AIMotionState(m_ActualMotion);
			m_Controller.MotionStateChanged();
		}
		return fTime;
	}
	
	void UpdateMorphTime()
	{
		// A missing controller selects the normal morph time.
		if(m_Controller != null && m_Controller.GetAlarmLevel() <= 0 && !m_Motion.IsMoving())
			SetAnimMorphTime(m_fLongMorphTime);
		else
			SetAnimMorphTime(m_fNormalMorphTime);
		if(m_nEyelidsID > 0)
			SetAnimMorphTime(m_nEyelidsID, 0.0f, false);
	}

	public void OnTakeDamage(float fDamage, float fPhyImpuls, GameObject Assassin,
							 Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	{
		// friendly fire
		if(	Assassin instanceof NewAIHuman &&
			( ((NewAIHuman)Assassin).cConflictSide.nValue == cConflictSide.nValue
			  || ((NewAIHuman)Assassin).m_bFakeShooting)
			|| (cConflictSide.nValue != 3 && Assassin instanceof Player))
		{
			return;
		}
		
		super.OnTakeDamage(fDamage, fPhyImpuls, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
		
		// spawn a blood spot on impact position
		Bleed(fDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
	}
	
	/**
 	 *	AI plays animations and stops motion during hit reaction!
 	*/
	public void HitReaction(Vector vHitDir)
	{
		// Picks a hit animation by direction, freezes the controller and weapon timers, stops
		// movement, plays the hit animation and starts a two-stage timed recovery.
		if(IsFrozen() || IsDead())
			return;
		
		int nHitAnimID = 21;
		if(vHitDir != null)
		{
			// Normalising then negating makes the vector point back toward the shooter; it changes
			// the caller's vector in place.
			vHitDir.Normalize();
			vHitDir.Negate();
			float fFwdDot = vHitDir.Dot(GetForwardVectorVolatile());
			// Dot products against the forward vector and the two cosine thresholds choose front
			// 21, back 22, or right 23 / left 24 by the right-vector sign.
			if(fFwdDot > _COS_2_PI_BY_8)
				nHitAnimID = 21;
			else if(fFwdDot < _COS_6_PI_BY_8)
				nHitAnimID = 22;
			else if(vHitDir.Dot(GetRightVectorVolatile()) > 0.0f)
				nHitAnimID = 23;
			else
				nHitAnimID = 24;
		}
		
		// Freezing only when not already frozen keeps a second hit from freezing the weapon timers
		// twice.
		if(!m_Controller.IsFrozen())
		{
			m_Controller.Freeze();
			if(ActiveWeapon != null)
				ActiveWeapon.FreezeCallMethods();
		}
		if(m_Motion.IsMoving())
			StopGoTo();
		StopAIAnim(true);
		CallUpdateMotion();
		
		m_Anims.Play(nHitAnimID);
		
		DisableCallMethod("HitReactionEnd");
		DisableCallMethod("HitReactionCont");
		// With a 0.2 s morph, HitReactionCont runs after 0.1 s and HitReactionEnd 0.1 s later;
		// earlier pending calls are cancelled so rapid hits restart the chain.
		CallMethodIn("HitReactionCont", GetAnimMorphTime(0)*0.5f);
	}

	/**
	 * Hit reaction continue to make sure that the animation is stoped.
	*/
	public void HitReactionCont()
	{
		StopAIAnim(false);
		CallUpdateMotion();

		DisableCallMethod("HitReactionEnd");
		CallMethodIn("HitReactionEnd", GetAnimMorphTime(0)*0.5f);
	}

	/**
	 * AI recovered after hit reaction. Return normal motion.
	*/
	public void HitReactionEnd()
	{
		if(ActiveWeapon != null)
			ActiveWeapon.UnfreezeCallMethods();
		// Unfreezes and raises controller event 6 so the AI resumes its behaviour.
		m_Controller.Unfreeze();
		m_Controller.RequestEvent(6, true);
	}

	/**
	 * This is an overloaded method.
	 * @see Actor.MakeDamage
	*/
	public void MakeDamage(float fDamage, float fPhyImpuls, GameObject Assassin, Vector vHitLocation, Vector vSpeed,
							int nMeshElementorBoneID, int nDamageType, boolean bClampDamage)
	{
		// Scales damage by the hit element's multiplier, zeroes bullets from friendly AI, applies
		// it, then on the killing hit chooses a fall: toward the waypoint's fall direction, or a
		// ragdoll set up from the damage type.
		boolean bDeadBeforeDamage = bDead;
		float fMultiplier = GetDamageMultiplier(nMeshElementorBoneID);
		fDamage *= fMultiplier;

		if(Assassin instanceof Bullet)
		{
			Pawn bulletsOwner = ((Bullet)Assassin).Owner;
			if(bulletsOwner instanceof NewAI && IsFriend(((Bullet)Assassin).Owner))
				fDamage = 0.0f;//no friend fire from bullets
		}
		Damage(fDamage, nDamageType);
		
		// The directed fall needs a current waypoint with a fall direction.
		boolean bCheckHolywoodFall = true;
		if (m_Controller.GetCurrWaypoint() == null)
			bCheckHolywoodFall=false;
		else if (m_Controller.GetCurrWaypoint().cFallDirection==null)
			bCheckHolywoodFall=false;
		
		// Only the hit that kills triggers the directed fall, never a hit on an already dead body.
		if(bCanFall && bDead && !bDeadBeforeDamage && bUsePhysicsToDeathFall && bCheckHolywoodFall)
		{
			Waypoint cTmpWaypoint = m_Controller.GetCurrWaypoint();
			nMeshElementorBoneID = 4;
			vHitLocation = GetBoneJointPos((byte)nMeshElementorBoneID);
			if(vSpeed == null)
				vSpeed = new Vector(Vector.Right);
			if (cTmpWaypoint==null) CrashLog("cTmpWaypoint");
			if (cTmpWaypoint.cFallDirection == null) CrashLog("cTmpWaypoint.cFallDirection");
			if (cTmpWaypoint.cFallDirection.GetPosition()==null) CrashLog("GetPosition()");
			vSpeed.Set(cTmpWaypoint.cFallDirection.GetPosition().Sub2(GetPosition()));			
			vSpeed.fY = 0.0f;
			// Push is horizontal toward the fall point with length 100 × fFallForce and damage 50
			// × fFallForce; a force of 2 gives 200 and 100.
			Physics.Simulate(this, vHitLocation, vSpeed.Normalize2().Mul2(100.0f*cTmpWaypoint.fFallForce), 50.0f*cTmpWaypoint.fFallForce, nMeshElementorBoneID, false);
		}
		else if(bDead && bUsePhysicsToDeathFall)
		{
			// Blasts multiply speed by 10 and move the hit point to bone 4's joint; collisions
			// flatten speed and also use bone 4; other hits flatten speed.
			if(nDamageType == EnumDamageType._BLAST || nDamageType == EnumDamageType._BLAST_SPECIAL)
			{
				fDamage *= 100.5f;
				if(vSpeed != null)
					vSpeed.Mul(10.0f);
				nMeshElementorBoneID = 4;
				vHitLocation = GetBoneJointPos((byte)nMeshElementorBoneID);
			}
			else if(nDamageType == EnumDamageType._COLLISION)
			{
				if(vSpeed != null)
					vSpeed.fY = 0.0f;
				nMeshElementorBoneID = 4;
				vHitLocation = GetBoneJointPos((byte)nMeshElementorBoneID);
			}
			else
			{
				fDamage /= 3.0f;
				if(vSpeed != null)
					vSpeed.fY = 0.0f;
			}
			// Ragdoll parameters are stored on the killing hit, and on later hits unless s_nLocale
			// is 1.
			if(!bDeadBeforeDamage || s_nLocale != 1)
			{
				// Sniper hits carry no impulse, blasts 0.6 times, others 1.1 times: an impulse of
				// 100 becomes 0, 60 or 110.
				if(Assassin instanceof Pawn && ((Pawn)Assassin).ActiveWeapon instanceof WeaponBulletSniper)
					fPhyImpuls = 0.0f;
				else if(nDamageType == EnumDamageType._BLAST || nDamageType == EnumDamageType._BLAST_SPECIAL)
					fPhyImpuls *= 0.6f;
				else
					fPhyImpuls = (float)(fPhyImpuls * 1.1);
				
				SetParamsForRagDollStartup(vHitLocation, vSpeed, fPhyImpuls, nMeshElementorBoneID);
				// Immediate ragdoll only without short death animations or while seated; otherwise
				// Die's short animation runs first and uses the stored parameters later.
				if(!m_bUseShortDeathAnims || GetController().m_bSitsInVehicleOnSeat)
				{
					StartDelayedBodyDisappearance();
					StartRagdoll(true);
				}
			}
			
		}
		
		// Keep shooting for a moment after death
		if(bDead && bCanShootAfterDeath && !bDeadBeforeDamage)
		{
			// Shooting after death starts now and is stopped after one second.
			CallMethodIn(METHOD_FakeShootingUpdate, 0.0f);
			CallMethodIn("StopFireAfterDeath", 1.0f);
		}
		// Grenade held in hand on death
		if(bDead && !bDeadBeforeDamage && m_Controller.GetCurrTask() instanceof TaskThrowGrenade)
		{
			// A grenade still held at death has its throw task cancelled 3 s later, and fake
			// shooting is stopped at once.
			CallMethodIn("ExplodeUnthrownGrenade", 3.0f);
			StopFireAfterDeath();
		}
		
		if(!bDeadBeforeDamage && bDead)
		{
			if(Assassin instanceof ChromeActor)
				m_Killer = (ChromeActor)Assassin;
			// The killing hit records the killer and makes body-fall noise scaled by
			// GetMakeNoiseMult.
			MakeNoise(m_fDeathBodyFallRange * GetMakeNoiseMult(), 6);
		}
		else if(!bDead)
		{
			float fTime = GetTime();
			// Surviving hits scream at most once per m_fPainScreamInterval; a hit from a friend
			// uses the before-shooting screem, any other the charge screem.
			if(AIController.TimePassed(m_fLastPainScreamTime, m_fPainScreamInterval, fTime))
			{
				m_fLastPainScreamTime = fTime;
				if(Assassin instanceof ChromeActor && IsFriend((ChromeActor)Assassin))
					Scream(NewAIHuman._RANDOMSCREEM_BEFORESTARTSHOOTING);
				else
					Scream(NewAIHuman._RANDOMSCREEM_CHARGE);
			}
		}
	}

	Vector m_vHitLocation = new Vector();
	Vector m_vSpeed = new Vector();
	float m_fPhSimDamage = -1.0f;
	int m_nMeshElementorBoneID = -1;
	
	protected void SetParamsForRagDollStartup(Vector vHitLocation, Vector vSpeed, float fPhSimDamage, int nMeshElementorBoneID)
	{
		// Null vectors keep the values stored earlier, so later StartRagdoll calls use the last
		// known ones.
		if(vHitLocation != null)
			m_vHitLocation.Set(vHitLocation);
		if(vSpeed != null)
			m_vSpeed.Set(vSpeed);
		m_fPhSimDamage = fPhSimDamage;
		m_nMeshElementorBoneID = nMeshElementorBoneID;
	}

	public void StartRagdoll(boolean bCheckFlag)
	{
		// Passing false ragdolls unconditionally; true ragdolls only when
		// m_bUseRagdollAfterDeathAnim is set.
		if(!bCheckFlag || m_bUseRagdollAfterDeathAnim)
			StartRagdoll();
	}
	public void StartRagdoll()
	{
		// Stops the per-frame collision checks and cancels a pending scheduled ragdoll so physics
		// starts only once; HitReactionEnd unfreezes a controller frozen mid-reaction.
		m_bControllAnim = false;
		DisableCallMethod("StartRagdoll");
		StopAnim("");
		m_bHitReactionDisabled = false;
		HitReactionEnd();
		Physics.Simulate(this, m_vHitLocation, m_vSpeed, m_fPhSimDamage, m_nMeshElementorBoneID, false);
	}
	
	public void ExplodeUnthrownGrenade()
	{
		// Cancelling the throw task while it still runs is what the grenade-at-death timer relies
		// on.
		if(m_Controller.GetCurrTask() instanceof TaskThrowGrenade)
			m_Controller.GetCurrTask().Cancel(false);
	}
	
	public void StopFireAfterDeath()
	{
		DisableCallMethod("StopFireAfterDeath");
		DisableCallMethod(METHOD_FakeShootingUpdate);
	}
	
	public void FakeShootingUpdate()
	{
		// Plays barrel FX and a shot sound from the AI weapon, then reschedules itself every 60 /
		// fRateOfFire seconds: 600 rounds per minute is one shot each 0.1 s.
		DisableCallMethod(METHOD_FakeShootingUpdate);
		if(cAIWeapon.vBarrelElementPos == null)
			m_vFXBarrelPos.Set(Vector.Zero);
		else
			m_vFXBarrelPos.Set( new Vector(0.0f, -cAIWeapon.vBarrelElementPos.fZ, 0.0f) );
		if((cAIWeapon instanceof WeaponPistol) || (cAIWeapon instanceof WeaponPistolHeavy))
			m_vFXBarrelPos.Set( 0.0f, cAIWeapon.vBarrelElementPos.fY-10.0f, 0.0f);
		ExecuteFX(cAIWeapon, "Barrel", cAIWeapon.sFXCombName, m_vFXBarrelPos);
				
		cAIWeapon.DetachAllSounds();
		// The sound name is sSoundShoot + "0" + a random index starting at 1, so indices above 9
		// would gain a stray leading zero.
		cAIWeapon.AttachOneShotSound(""+cAIWeapon.sSoundShoot+"0"+(RandomInt(cAIWeapon.nSoundShoot)+1), cAIWeapon.fMinShootSound, cAIWeapon.fMaxShootSound);
		CallMethodIn(METHOD_FakeShootingUpdate, 60.0f/cAIWeapon.fRateOfFire);
	}
	
	void DisableBodyActivities()
	{
		// The step timer is cancelled here because the base method does not know its ID.
		DisableCallMethod(METHOD_StepDone);
		super.DisableBodyActivities();
	}
	
	/**
 	 *	Disables AI character and plays death animation.
 	 */
	public void Die()
	{
		// Only the first call acts: stops sounds, plays a death sound, releases any vehicle or
		// cannon seat, resizes collision for a body, then picks a death path: animation, short
		// animation, physics, or a seat death animation.
		if(!IsDead())
		{
			bOrgHitReactionAllowed = bHitReactionAllowed;
			StopScreem();
			DetachAllSounds();
			PlayDieSound();
			bDieInVehicle = false;
				
			// When this is the last alive occupant, the vehicle's side is changed to 2; a driver
			// (role 0) ends the drive or frees the cannon, a gunner (role 1) frees the vehicle's
			// or stationary cannon.
			if(cSeatInfo != null && cSeatInfo.GetOccupant() == this)
			{
				if (cSeatInfo.GetOccupiedObject().GetNumOfAliveOccupants()==1)
					if (cSeatInfo.GetOccupiedObject() instanceof ChromeActor)
					{
						ChromeActor vehicleActor = (ChromeActor)cSeatInfo.GetOccupiedObject();
						vehicleActor.ChangeConflictSide(2);
					}
				if(cSeatInfo.GetRole() == 0)
				{
					if(GetController().GetDrivenVehicle() != null)
						GetController().GetDrivenVehicle().FinishDrive();
					if(cSeatInfo.GetOccupiedObject() instanceof StationaryCannon)
					{
						StationaryCannon cannon = (StationaryCannon)cSeatInfo.GetOccupiedObject();
						cannon.StopControllingByAI();
					}
				}
				else if (cSeatInfo.GetRole() == 1)
				{
					if(cSeatInfo.GetOccupiedObject() instanceof VehicleAttacker)
					{
						VehicleAttacker vehicle = (VehicleAttacker)cSeatInfo.GetOccupiedObject();
						vehicle.StopControllingCannonByAI();
					}
					else if(cSeatInfo.GetOccupiedObject() instanceof StationaryCannon)
					{
						StationaryCannon cannon = (StationaryCannon)cSeatInfo.GetOccupiedObject();
						cannon.StopControllingByAI();
					}
				}
				
				//Getting out of the vehicle
				if (GetController().m_bSitsInVehicleOnSeat)
					bDieInVehicle = true;
				else
					GetOut();
			}
			
			((ChromeModuleSingle)GetModule()).MessageToHints(8);
						
			// The base Die runs after the seat release and before the collision changes below.
			super.Die();
			
			ClearFlag(32);
			SetCollFlags(524288);
			UpdatePathMap(false);
			
			// The position is read before the ellipsoid calls and set again afterwards, so
			// resizing leaves the body where it was; the head-top height from StartGym sizes both
			// ellipsoids.
			Vector vPos = GetPosition();
			SetEllipsoid( m_aTopmostLocalPos[0][4].fY,
						  m_aTopmostLocalPos[0][4].fY*2.0f,
						  0.0f);
			SetEllipsoidNoExtents(	fEllipsoidRadius,
					  m_aTopmostLocalPos[0][4].fY,
					  m_aTopmostLocalPos[0][4].fY/2.0f);
			SetPositionWorld(vPos);
			// Without physics and outside a vehicle, death animation 25 plays and DyingEnd stops
			// it when it ends; zombies skip that stop.
			if(!bUsePhysicsToDeathFall && !bDieInVehicle)
			{
				m_Anims.SetupAnimations(m_ActualMotion);
				
				int nAnimID = 25;
				float fTime = GetAIAnimLength(nAnimID);
				PlayAIAnim(nAnimID);
				
				
				if(!m_bZombie)
				{
					DisableCallMethod("DyingEnd");
					CallMethodIn("DyingEnd", fTime);
					
				}
			}
			else
			{
				// With physics, short death animations start body disappearance and the animation;
				// otherwise the body falls by physics and is checked at rest after 4 s.
				if( m_bUseShortDeathAnims && !GetController().m_bSitsInVehicleOnSeat)
				{
					StartDelayedBodyDisappearance();
					PlayShortDeathAnim();
				}
				else
				{
					bUsePhysicsToDeathFall = true;
					DisableCallMethod("DyingEndOnPhysicForce");
					CallMethodIn("DyingEndOnPhysicForce", 4.0f);
				}
			}
			// Seated in a vehicle that is intact or not an actor, the seat's own death animation
			// plays and physics stays off; in a destroyed vehicle the body leaves the seat,
			// re-parents to the vehicle's parent and falls by physics.
			if(bDieInVehicle)
			{
				ChromeActor vehicle = null;
				if(cSeatInfo.GetOccupiedObject() instanceof ChromeActor)
				  vehicle = (ChromeActor)cSeatInfo.GetOccupiedObject();
				
				if(vehicle == null || vehicle.fHealth>0.0f)
				{
					m_Anims.SetupAnimations(m_ActualMotion);
				
					int nAnimID = cSeatInfo.GetDieAnimID();
					float fTime = GetAIAnimLength(nAnimID);
					PlayAIAnim(nAnimID);
					
					if(!m_bZombie)
						CallMethodIn("DyingEnd", fTime);		
					bUsePhysicsToDeathFall = false;
				}
				else
				{
					
					cSeatInfo.Occupy(null);
					cSeatInfo.Reserve(null);
					cSeatInfo = null;
					GetController().m_bSitsInVehicleOnSeat = false;
					ControlObject newParent = GetParent();
					if( newParent != null)
						newParent = newParent.GetParent();
					if( newParent == null)
						DetachFromParentAndKeepWorldPos();
					else
						AttachAsChildToAndKeepWorldPos( newParent );
					bUsePhysicsToDeathFall = true;
				}		
			}
		}
	}
	
	protected void PlayShortDeathAnim()
	{
		// The 0.1 s delay lets this frame's death handling finish before the short death animation
		// starts.
		CallMethodIn("PlayShortDeathAnim_internal", 0.1f);
	}
	
	static int sm_anim = 0;
	public void PlayShortDeathAnim_internal()
	{
		// At speeds 4 and 5 a random animation is taken from 14 consecutive IDs starting at 128
		// (ragdoll after) or 150; at slower speeds the body ragdolls at once.
		if(m_Motion.GetSpeed() > 3)
		{
			m_Anims.SetupAnimations(m_ActualMotion);
			int nAnimID = -1;
			if(cDeathAnimation != null)
				nAnimID = cDeathAnimation.GetSelectedAnimID();
			else
				switch(m_Motion.GetSpeed())
				{
					default:
						break;
					case 3:
						nAnimID = (m_bUseRagdollAfterDeathAnim ? 147 : 167) + RandomInt(2); 
					    break; 
					case 4: 
						nAnimID = (m_bUseRagdollAfterDeathAnim ? 128 : 150) + RandomInt(14); 
						break; 
					case 5: 
				        nAnimID = (m_bUseRagdollAfterDeathAnim ? 128 : 150) + RandomInt(14);
					    break;
				}
			// Hit reactions are turned off so a further hit cannot replace the death animation.
			bHitReactionAllowed = false;
			PlayAIAnim(nAnimID);
			// With ragdoll after the animation, it runs under collision control; otherwise the
			// body is put to rest one second after the animation ends.
			if(m_bUseRagdollAfterDeathAnim)
				StartControlledDeathAnim(nAnimID);
			else
				CallMethodIn("BodyRest", GetAIAnimLength(nAnimID)+1.0f);
		}
		else
		{
			StartRagdoll(false);
			if(!m_bZombie)
			{
				DisableCallMethod("DyingEndOnPhysicForce");
				CallMethodIn("DyingEndOnPhysicForce", 4.0f);
			}
		}
	}
	
	private void StartControlledDeathAnim(int nAnimID)
	{
		float fTime = GetAIAnimLength(nAnimID);
		// Records starting positions of elements 0–4 so the first frame's trace has an origin;
		// ragdoll is scheduled for the animation's end and the rest check 4 s later.
		m_bControllAnim = true;
		for(int i=0; i< m_avAnimBones.length; ++i)
			GetElementPos(i, m_avAnimBones[i]);
		
		DisableCallMethod("StartRagdoll");
		CallMethodIn("StartRagdoll", fTime);
		
		if(!m_bZombie)
		{
			DisableCallMethod("DyingEndOnPhysicForce");
			CallMethodIn("DyingEndOnPhysicForce", fTime + 4.0f);
		}
	}

	protected void ControllDeathAnimOnFrame()
	{
		Vector vBonePos = new Vector(), vDir = new Vector();
		Collision col = null;
		for(int i=0; i<m_avAnimBones.length ; ++i)
		{
			col = null;
			//ustala pozycje kosci i wstawia ja do vBonePos
			GetElementPos(i, vBonePos);
			// Each element's movement since last frame is traced three times as far ahead: a
			// 5-unit step checks 15 units, catching walls before the animation pushes a limb
			// through.
			vDir.Set(vBonePos.Sub2(m_avAnimBones[i]));
			vDir.Mul(3.0f);
			col = TraceForCollision(m_avAnimBones[i], m_avAnimBones[i].Add2(vDir), this);
			// Any obstacle except an AnimActor switches to ragdoll at once and ends this frame's
			// checks; otherwise the element's last position advances.
			if(col != null && col.Obstacle != null && !(col.Obstacle instanceof AnimActor))
			{
				StartRagdoll(true);
				if(!m_bZombie)
				{
					DisableCallMethod("DyingEndOnPhysicForce");
					CallMethodIn("DyingEndOnPhysicForce", 4.0f);
				}
				break;
			}
			else
				m_avAnimBones[i].Set(vBonePos);
			
		}
	}
	
	/**
	 * Static, so the Head element ID found by the first caller is reused by every instance.
	 */
	public static int nHeadID = -1;
 	void DyingEndOnPhysicForce()
	{
		DisableCallMethod("DyingEndOnPhysicForce");
		if(nHeadID < 0) nHeadID = GetElementID("Head");
		Vector vPos = GetElementPos(nHeadID); 
		// A head more than 30 units above the terrain with nothing within 30 units below it, or
		// only an NewAI, means the body is still falling or lying on someone, so the check is
		// retried in 2 s.
		if(vPos.fY > TerrainHeight(vPos.fX, vPos.fZ) + 30.0f)
		{
			Collision col = TraceForCollision(vPos, vPos.Add2(new Vector(0.0f,-30.0f,0.0f)), this);
			if(col == null || col.Obstacle == null)
			{
				CallMethodIn("DyingEndOnPhysicForce", 2.0f);
				return;
			}
			else if(col.Obstacle instanceof NewAI)
			{
				CallMethodIn("DyingEndOnPhysicForce", 2.0f);
				return;
			}
		}
		// Touching a live actor other than a bullet also postpones rest by 2 s.
		if(m_AnyCollidingObject != null && m_AnyCollidingObject instanceof ChromeActor)
		{
			if(!(m_AnyCollidingObject instanceof Bullet))
			{
				if(!((ChromeActor)m_AnyCollidingObject).IsDead())
				{
					CallMethodIn("DyingEndOnPhysicForce", 2.0f);
					return;
				}
			}
		}
		// Physics death falls end here before the body is put to rest.
		bUsePhysicsToDeathFall = false;
		BodyRest();
	}
 	
	public void BodyRest()
	{
		ClearFlag(32);
		SetFlag(64);
		SetFlag(4);
		ClearFlag(16777216);
		ClearFlag(8);
		ClearFlag(1);
		ClearFlag(8192);
	}
	 	
 	void DyingEndOnPhysic()
	{
		DisableCallMethod("DyingEndOnPhysic");
		// Zombies clear only two of the flags, keeping the others for a later respawn.
		if(!m_bZombie)
		{
			bUsePhysicsToDeathFall = false;
			ClearFlag(64);
			ClearFlag(16777216);
			ClearFlag(8);
			ClearFlag(1);
			ClearFlag(8192);
		}
		else
		{
			ClearFlag(64);
			ClearFlag(1);
		}
	}
	
	public void DropInventory(){}
		
	void DelayedRespawn()
	{
		DisableCallMethod("DelayedRespawn");
		
		// Marking the old speed as 2 makes the next motion update play a stand-up transition;
		// zombie lives count down and the zombie flag clears when they reach 0.
		m_OldMotion.iSpeed = 2;
		int nAnimID = 10;
		PlayAIAnim(nAnimID);
		if(m_nZombieLives>0) m_nZombieLives--;
		if(m_nZombieLives == 0) m_bZombie = false;
		Respawn();
		
		bUsePhysicsToDeathFall = true;
	}
	
	void Execute(Actor executor)
	{
		// A seated actor is executed by leaving the seat, re-parenting to the vehicle's parent,
		// moving to the vehicle's checked exit point and falling by physics; the exit point is
		// read before the seat is cleared.
		if(GetController().m_bSitsInVehicleOnSeat)
		{
			Vector vPos = null;
			if(cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle)
				vPos = ((ISeatVehicle)cSeatInfo.GetOccupiedObject()).GetCheckedPosToGetOut(cSeatInfo);
			
			cSeatInfo.Occupy(null);
			cSeatInfo.Reserve(null);
			cSeatInfo = null;
			
			GetController().m_bSitsInVehicleOnSeat = false;
			
			ControlObject newParent = GetParent();
			if( newParent != null)
				newParent = newParent.GetParent();
			if( newParent == null)
				DetachFromParentAndKeepWorldPos();
			else
				AttachAsChildToAndKeepWorldPos( newParent );
			if(vPos != null)
				SetPositionWorld(vPos);
			bUsePhysicsToDeathFall = true;
			Physics.Simulate(this,  new Vector(0f,0f,0f), new Vector(0f,-1f,0f), 1.0f, 4, true);
		}
		else
			super.Execute(executor);
	}
	String GetTip()
	{
		return "";
	}
	
	void VehicleCrashed()
	{
		// Leaving the vehicle happens before deactivation.
		GetOut();
		Deactivate();
	}
	
	public void Respawn(Vector vPos)
	{
		// Repeats creation in its normal order (unregister, OnCreate, OnPostCreate, mesh params),
		// places and activates the actor, then runs the zombie respawn and the respawn actions.
		UnRegister();
		m_bIsActive = false;	
		OnCreate();
		OnPostCreate();
		InitParamsFromMesh();
		SetPosition(vPos);
		Activate();
		// For zombies
		Respawn();
		if(m_nZombieLives > 0)
			m_nZombieLives--;
		
		if(m_nZombieLives == 0) 
			m_bZombie = false;
		
		InvokeActionChain(aOnRespawned);
	}
	
	public void Respawn()
	{
		// change skin
		int nSkin = RandomInt(5)+1;
		if(nSkin > 5) nSkin = 5;
		if(nSkin < 1) nSkin = 1;
		switch(nSkin)
		{
			case 1: if(!"".equals(sRandomSkin1)) SetSkin(sRandomSkin1); break;
			case 2: if(!"".equals(sRandomSkin2)) SetSkin(sRandomSkin2); break;
			case 3: if(!"".equals(sRandomSkin3)) SetSkin(sRandomSkin3); break;
			case 4: if(!"".equals(sRandomSkin4)) SetSkin(sRandomSkin4); break;
			case 5: if(!"".equals(sRandomSkin5)) SetSkin(sRandomSkin5); break;
			default: break;
		}
		
		// Pending body-rest and disappearance calls from the last death are cancelled so they
		// cannot hit the respawned actor.
		DisableCallMethod("DisapearBody");
		DisableCallMethod("BodyRest");
		super.Respawn();
		
		SetFlag(96);
		ClearFlag(2);
		ClearFlag(4);	
	}	
	
	/**
	 * Per-difficulty tables indexed by ChromeGame.GetDiffLevel(); m_nDefaultHealth seeds health in
	 * OnCreate.
	 */
	static int[] m_nDefaultHealth = new int[5];
	static float[] s_fDuckDamageMultiplier = new float[5];
	static float[] s_fCrawlDamageMultiplier = new float[5];
	static float[] s_fFullDamageDistance = new float[5];
	
	public void DyingEnd()
	{
		// Scheduled at the end of a death animation to stop it.
		StopAIAnim(false);
		DisableCallMethod("DyingEnd");
	}
	
	protected boolean m_bWeaponRenderableBeforeDisappear = true;
	protected boolean m_bWeaponActivatedBeforeDisappear = true;
	public boolean m_bFakeShooting = false;
	
	public void Activate()
	{
		// Activation is guarded by m_bIsActive, so the weapon's saved active and rendering state
		// is restored only once.
		if(!m_bIsActive)
		{
			super.Activate();
			if(ActiveWeapon != null)
			{
				if(m_bWeaponActivatedBeforeDisappear)
					ActiveWeapon.ActivateOnModule();
				if(m_bWeaponRenderableBeforeDisappear)
					ActiveWeapon.EnableRendering(true);
			}
		}
	}
	
	public void Deactivate()
	{
		// The weapon's state is saved before it is hidden, and only on a real deactivation, so a
		// repeated call cannot overwrite the saved state with the hidden one.
		if(m_bIsActive)
		{
			super.Deactivate();
			if(ActiveWeapon != null)
			{
				m_bWeaponActivatedBeforeDisappear = ActiveWeapon.IsActiveOnModule();
				m_bWeaponRenderableBeforeDisappear = ActiveWeapon.IsRenderable();
				ActiveWeapon.DeactivateOnModuleAlways();
				ActiveWeapon.EnableRendering(false);
			}
		}
	}
	
	public void CM_Move(int iMoveZ, int iMoveX)
	{
		// Each command sets a motion field and runs UpdateMotion immediately instead of waiting
		// for a scheduled update.
		m_Motion.iMoveZ = (byte)iMoveZ;
		m_Motion.iMoveX = (byte)iMoveX;
		UpdateMotion();
	}
			
	public void CM_Rotate(int iTurn)
	{
		m_Motion.iTurn = (byte)iTurn;
		UpdateMotion();
	}
		
	public void CM_Speed(int iSpeed)
	{
		m_Motion.SetSpeed((byte)iSpeed);
		UpdateMotion();
	}
	
	public void CM_Fire(boolean bFiring, boolean bAiming)
	{
		m_Motion.bFiring = bFiring;
		m_Motion.bAiming = bAiming;
		UpdateMotion();
	}
					
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NewAIHuman.SGLoadChunk]\n");
	
		// Loads only a chunk with ID 1301, in exactly the order SGSaveChunk writes; any other
		// chunk is skipped but still deleted.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 1301)
		{
			super.SGLoadChunk(cFC);
			
			m_fLastPainScreamTime = cFC.LoadFloat();
			m_vLastFireDir = cFC.LoadVector();

			m_fTwistHeadAngleH  = cFC.LoadFloat();
			m_fTwistHeadAngleV  = cFC.LoadFloat();
			m_fTwistTorsoAngleH = cFC.LoadFloat();
			m_fTwistTorsoAngleV = cFC.LoadFloat();
			
			// The strafe direction is stored as an int and cast back to a byte.
			m_byLastBodyDeformStrafeDir = (byte)cFC.LoadInt();
			
			l_bWeaponRenderable = cFC.LoadBool();
			m_bWeaponRenderableBeforeDisappear = cFC.LoadBool();
			m_bWeaponActivatedBeforeDisappear = cFC.LoadBool();
			
			m_bShootingDuringMovie = cFC.LoadBool();
			m_bControllAnim = cFC.LoadBool();
			m_nScreemID = cFC.LoadInt();
			m_bIsScreeming = cFC.LoadBool();
			m_bScreemActionPause = cFC.LoadBool();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NewAIHuman.SGSaveChunk]\n");
		
		// The field order here is the format SGLoadChunk reads; both must change together.
		FileChunk cFC = NewChunk(1301, cFCParent);
		super.SGSaveChunk(cFC);
		
		cFC.SaveFloat(m_fLastPainScreamTime);
		cFC.SaveVector(m_vLastFireDir);
			
		cFC.SaveFloat(m_fTwistHeadAngleH);
		cFC.SaveFloat(m_fTwistHeadAngleV);
		cFC.SaveFloat(m_fTwistTorsoAngleH);
		cFC.SaveFloat(m_fTwistTorsoAngleV);
			
		cFC.SaveInt(m_byLastBodyDeformStrafeDir);

		cFC.SaveBool(l_bWeaponRenderable);
		cFC.SaveBool(m_bWeaponRenderableBeforeDisappear);
		cFC.SaveBool(m_bWeaponActivatedBeforeDisappear);
		
		cFC.SaveBool(m_bShootingDuringMovie);
		cFC.SaveBool(m_bControllAnim);
		cFC.SaveInt(m_nScreemID);
		cFC.SaveBool(m_bIsScreeming);
		cFC.SaveBool(m_bScreemActionPause);
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		// Sounds are not restored from a save, so the shared screem count and this actor's screem
		// state are reset, and the next blink is rescheduled.
		sm_nScreemsPlayed = 0;
		FileChunk.Log("[NewAIHuman.SGUpdate]\n");
		super.SGUpdate();
		m_fNextBlinkTime = GetTime()+RandomFloat(m_fMinTimeBtwEyeBlinks, m_fMaxTimeBtwEyeBlinks);
		float fDuration = GetParticlePhysicsDuration();
		// A dead body outside a vehicle seat with no particle physics time left gets a 0.1 s
		// physics run.
		if(fDuration == 0.0f && bDead && !GetController().m_bSitsInVehicleOnSeat)
		{
			PhysicsOn();
			ForceParticleSimulate();
			SetParticlePhysicsDuration(0.1f);
		}
		m_nScreemID = -1;
		m_bIsScreeming = false;
		m_bHaveScreemed = false;
		
	}
	
	public void ChangeSightRange(float fVal)
	{
		// The range is scaled by the player's stance only while the controller refreshes, then
		// reset to fVal; the stance spread factor persists. Against a crawling player, 4000 gives
		// 2000 and spread × 1.73.
		if(Player.bCrawling)
		{
			fSightRange = fVal*fCrawlPercentageSight;
			m_fPlayerState = m_fPlayerCrawl;
		}
		else if(Player.bDucking)
		{
			fSightRange = fVal*fDuckPercentageSight;
			m_fPlayerState = m_fPlayerDuck;
		}
		else
		{
			fSightRange = fVal;
			m_fPlayerState = m_fPlayerStand;
		}
		m_Controller.Refresh(this);
		fSightRange = fVal;
	}
	
	public void ChangeSightAngle(float fVal)
	{
		// The controller refreshes at once so the new angle applies now.
		fSightAngle = fVal;
		m_Controller.Refresh(this);
	}

	// burning properties
	public float m_fBurningDamagePerSec = 0.0f;
	/**
	 * Game time of the last burn tick, so each tick's damage covers the time actually elapsed.
	 */
	public float m_fLastBurningTime = -1.0f;//used to calculate new damage
	
	public void LitMadaFaka(float fDamage, float fEnd)
	{
		// Burning does nothing when s_nLocale is 1; otherwise it ticks every 0.1 s until
		// ExtinguishMadaFaka runs fEnd seconds later.
		if(s_nLocale == 1)
			return;
		m_fBurningDamagePerSec = fDamage;
		m_fLastBurningTime = GetTime();
		CallMethodEvery(METHOD_FajaMadaFaka, 0.1f);
		CallMethodIn("ExtinguishMadaFaka", fEnd);
	}
	
	public void ExtinguishMadaFaka()
	{
		DisableCallMethod(METHOD_FajaMadaFaka);
	}
	
	public void FajaMadaFaka()
	{
		if(s_nLocale == 1)
			return;
		ExecuteFX("FXAIFire", GetRandomBonePosition());
		ExecuteFX("FXAIFire", GetRandomBonePosition());
		ExecuteFX("FXAIFire", GetRandomBonePosition());
		
		// Damage is elapsed time × rate: 20 per second over a 0.1 s tick is 2.
		float fDamage = (GetTime() - m_fLastBurningTime)*m_fBurningDamagePerSec;
		if(!bDead)
			TakeDamage(fDamage, 0.0f, null, null, null, -1, EnumDamageType._ALL);
		m_fLastBurningTime = GetTime();
	}
	
	public void DeathFromFlames()
	{
		// Setting health to 1 before 100 damage makes the flame hit fatal, subject to the damage
		// handling above.
		fHealth = 1.0f;
		TakeDamage(100.0f, 0.0f, null, null, null, -1, EnumDamageType._ALL);
	}

	static Vector vBonePos = new Vector();
	Vector GetRandomBonePosition()
	{
		// Returns one shared static vector, overwritten by the next call from any instance, so
		// callers must use it at once.
		byte nBoneID = (byte)RandomInt(0, 21);
		vBonePos.Set(GetBoneJointPos(nBoneID));
		return vBonePos;
	}
	
	/**
	 * Screem types for PlayRandomScreem.
	 */
	public static final int _RANDOMSCREEM_BEFORESTARTSHOOTING = 0,
							_RANDOMSCREEM_CHARGE = 1,
							_RANDOMSCREEM_GRENADE = 2;

	public void UseWeapon(Weapon weapon)
	{
		// A heavy rocket launcher also switches on the controller's launcher handling.
		super.UseWeapon(weapon);
		// special case for rocket launcher
		if(ActiveWeapon != null && ActiveWeapon instanceof WeaponHeavyRocketLauncher)
			((AIControllerHuman)m_Controller).StartRocketLauncherHack();
	}

	static int[] Permutate(int nSize)
	{
		// Builds a random permutation of 0..nSize-1: each value goes to a random slot or the next
		// free one after it, wrapping around. For size 3, draws 1, 1, 2 give [2, 0, 1]; a free
		// slot always exists, so the probe ends.
		int[] aNumbers = new int[nSize];
		int nRandom = -1;
		for(int i=0; i<nSize; ++i)
			aNumbers[i] = -1;
		
		for(int i=0; i<nSize; ++i)
		{
			nRandom = RandomInt(nSize);
			// find the next free slot
			while(aNumbers[nRandom%nSize] >= 0)
				nRandom++;
			aNumbers[nRandom%nSize] = i;
		}
		return aNumbers;
	}
	static String[] s_asScreemsBeforeStartShooting = {	"Data/Sounds/screems_vc/F01z1",
														"Data/Sounds/screems_vc/F02z1",
														"Data/Sounds/screems_vc/F03z1",
														"Data/Sounds/screems_vc/F04z1",
														"Data/Sounds/screems_vc/F05z1",
														"Data/Sounds/screems_vc/F06z1",
														"Data/Sounds/screems_vc/F07z1",
														"Data/Sounds/screems_vc/F08z1",
														"Data/Sounds/screems_vc/F09z1",
														"Data/Sounds/screems_vc/F10z1",
														"Data/Sounds/screems_vc/F11z1",
														"Data/Sounds/screems_vc/F12z1",
														"Data/Sounds/screems_vc/F13z1",
														"Data/Sounds/screems_vc/F14z1",
														"Data/Sounds/screems_vc/F15z1",
														"Data/Sounds/screems_vc/F16z1",
														"Data/Sounds/screems_vc/F17z1"
														},
				  s_asGrenadeScreemsUS = {
				  										"Data/Sounds/screems_vc/G01us",
														"Data/Sounds/screems_vc/G02us",
														"Data/Sounds/screems_vc/G03us",
														"Data/Sounds/screems_vc/G04us",
														"Data/Sounds/screems_vc/G05us"
				  						  },
				  s_asGrenadeScreemsVI = {
				  										"Data/Sounds/screems_vc/G01vi",
														"Data/Sounds/screems_vc/G02vi",
														"Data/Sounds/screems_vc/G03vi",
														"Data/Sounds/screems_vc/G04vi",
														"Data/Sounds/screems_vc/G05vi"
				  						  };
				  						  
	public boolean m_bHaveScreemed = false;
	/**
	 * Death sound counts per side: index 0 has five, index 1 four; each side walks a shuffled
	 * order and reshuffles when it runs out.
	 */
	protected static int[] sm_anDieSoundCount = {5,4};
	protected static int[][] sm_aaDieSoundsToPlay = new int[][]{Permutate(sm_anDieSoundCount[0]), Permutate(sm_anDieSoundCount[1])};
	protected static int[] sm_anDieSoundToPlay = new int[2];
	
	protected void PlayDieSound()
	{
		StopScreem();
		DetachAllSounds();
		
		// Side 1 uses the "_p_" sounds and any other side "_c_"; with order [2, 0, ...] at
		// position 0, side 0 plays "dead_c_3.wav".
		int nSide = ( (GetConflictSide()==1) ? 1 : 0);
		if(sm_anDieSoundToPlay[nSide] >= sm_aaDieSoundsToPlay[nSide].length)
		{
			sm_aaDieSoundsToPlay[nSide] = Permutate(sm_anDieSoundCount[nSide]);
			sm_anDieSoundToPlay[nSide] = 0;
		}
		
		PlaySound(	"Data/Sounds/ai/dead"+
					((nSide==0) ? "_c_" : "_p_")+
					(sm_aaDieSoundsToPlay[nSide][sm_anDieSoundToPlay[nSide]]+1)+
					".wav",
					SCREEM_STARTFADING_DISTANCE, SCREEM_MUTE_DISTANCE);
		++sm_anDieSoundToPlay[nSide];
	}
	
	public float PlayRandomScreemOnPlayer()
	{
		if(cConflictSide.nValue == 3)
			return PlayRandomScreem(_RANDOMSCREEM_BEFORESTARTSHOOTING);
		return 0.f;
	}
	
	protected int m_nScreemID = -1;
	public boolean m_bIsScreeming = false,
				   m_bScreemActionPause = false;
	/**
	 * Count of screems playing across all instances; before-shooting and grenade screems play only
	 * while it is below _MAX_SIMULTANOUS_SCREEMS.
	 */
	public static int sm_nScreemsPlayed = 0;
	public static final int _MAX_SIMULTANOUS_SCREEMS = 2;
	/**
	 * Shuffled play orders and positions shared by all instances, so consecutive screems from
	 * different soldiers do not repeat until each list is used up.
	 */
	protected static int[] sm_aOnPlayerScreemsToPlay = Permutate(s_asScreemsBeforeStartShooting.length),
						   sm_aOnGrenadeScreemsUS = Permutate(s_asGrenadeScreemsUS.length),
						   sm_aOnGrenadeScreemsVI = Permutate(s_asGrenadeScreemsVI.length);
	protected static int   sm_nOnPlayerScreemsToPlay = 0,
						   sm_nOnGrenadeScreemsUS = 0,
						   sm_nOnGrenadeScreemsVI = 0;
	
	public float PlayRandomScreem(int nScreemType)
	{
		// Returns the played screem's length in seconds, or 0 when dead or when nothing played.
		if(bDead)
			return 0.0f;
		
		float fTimeLength = 0.0f;
		switch(nScreemType)
		{
			case _RANDOMSCREEM_BEFORESTARTSHOOTING:
				m_bHaveScreemed = true;

				// Over the cap nothing plays, yet the actor still counts as having screemed.
				if(sm_nScreemsPlayed < _MAX_SIMULTANOUS_SCREEMS)
				{
					++sm_nScreemsPlayed;
					StopScreem();
					if(sm_nOnPlayerScreemsToPlay >= sm_aOnPlayerScreemsToPlay.length)
					{
						sm_aOnPlayerScreemsToPlay = Permutate(sm_aOnPlayerScreemsToPlay.length);
						sm_nOnPlayerScreemsToPlay = 0;
					}
					m_nScreemID = AttachSound(s_asScreemsBeforeStartShooting[sm_aOnPlayerScreemsToPlay[sm_nOnPlayerScreemsToPlay]], SCREEM_STARTFADING_DISTANCE, SCREEM_MUTE_DISTANCE);
					fTimeLength = GetWaveDuration(s_asScreemsBeforeStartShooting[sm_aOnPlayerScreemsToPlay[sm_nOnPlayerScreemsToPlay]]+".wav");
					++sm_nOnPlayerScreemsToPlay;
					m_bIsScreeming = true;
					m_bScreemActionPause = false;
					// StopScreem is scheduled for the end of the sound; screems longer than 0.5 s
					// also get an action pause end after 0.5 s.
					CallMethodIn("StopScreem", fTimeLength);
					if(fTimeLength > 0.5f)
					{
						DisableCallMethod("EndScreemActionPause");
						CallMethodIn("EndScreemActionPause", 0.5f);
					}
				}
				break;
			case _RANDOMSCREEM_CHARGE:
				m_bHaveScreemed = true;
				// The charge screem skips the shared cap and instead needs this actor not to be
				// screeming already.
				if(!m_bIsScreeming)
				{
					StopScreem();
					
					m_nScreemID = AttachSound("Data/Sounds/ai/szarza", SCREEM_STARTFADING_DISTANCE, SCREEM_MUTE_DISTANCE);
					fTimeLength = GetWaveDuration("Data/Sounds/ai/szarza.wav");
					m_bIsScreeming = true;
					m_bScreemActionPause = false;
					CallMethodIn("StopScreem", fTimeLength);
				}
				break;
			case _RANDOMSCREEM_GRENADE:
				m_bHaveScreemed = true;
				if(sm_nScreemsPlayed < _MAX_SIMULTANOUS_SCREEMS)
				{
					++sm_nScreemsPlayed;
					StopScreem();
					int[] aGrenadeScreems;
					String[] s_aGrenadeScreems;
					int nGrenadeScreems;
					// Side 1 uses the US grenade lists and any other side the VI lists; their
					// position and order are copied to locals and written back below.
					if(cConflictSide.nValue == 1)
					{
						aGrenadeScreems = sm_aOnGrenadeScreemsUS;
						s_aGrenadeScreems = s_asGrenadeScreemsUS;
						nGrenadeScreems = sm_nOnGrenadeScreemsUS;
					}
					else
					{
						aGrenadeScreems = sm_aOnGrenadeScreemsVI;
						s_aGrenadeScreems = s_asGrenadeScreemsVI;
						nGrenadeScreems = sm_nOnGrenadeScreemsVI;
					}
					if(nGrenadeScreems >= aGrenadeScreems.length)
					{
						aGrenadeScreems = Permutate(aGrenadeScreems.length);
						nGrenadeScreems = 0;
					}
					m_nScreemID = AttachSound(s_aGrenadeScreems[aGrenadeScreems[nGrenadeScreems]], SCREEM_STARTFADING_DISTANCE, SCREEM_MUTE_DISTANCE);
					fTimeLength = GetWaveDuration(s_aGrenadeScreems[aGrenadeScreems[nGrenadeScreems]]+".wav");
					++nGrenadeScreems;
					m_bIsScreeming = true;
					m_bScreemActionPause = false;
					
					CallMethodIn("StopScreem", fTimeLength);
					if(fTimeLength > 0.5f)
					{
						DisableCallMethod("EndScreemActionPause");
						CallMethodIn("EndScreemActionPause", 0.5f);
					}
					
					if(cConflictSide.nValue == 1)
					{
						sm_aOnGrenadeScreemsUS = aGrenadeScreems;
						sm_nOnGrenadeScreemsUS = nGrenadeScreems;
					}
					else
					{
						sm_aOnGrenadeScreemsVI = aGrenadeScreems;
						sm_nOnGrenadeScreemsVI = nGrenadeScreems;
					}
				}					
				break;
		}
		return fTimeLength;
	}
	
	public void EndScreemActionPause()
	{
		m_bScreemActionPause = false;
	}
	
	public void StopScreem()
	{
		DisableCallMethod("StopScreem");
		// Only a screem in progress is undone: the shared count drops and the sound stops by ID,
		// or all sounds are detached when no ID was kept.
		if(m_bIsScreeming)
		{
			--sm_nScreemsPlayed;
			m_bIsScreeming = false;
			m_bScreemActionPause = false;
			if(m_nScreemID >= 0)
			{
				StopSound(m_nScreemID);
				m_nScreemID = -1;
			}
			else
				DetachAllSounds();
		}
	}
	
	public void DeactivateOnModule()
	{
		// A pending rest check is cancelled and sounds stop before leaving the module.
		DisableCallMethod("DyingEndOnPhysicForce");
		StopScreem();
		DetachAllSounds();
		super.DeactivateOnModule();
	}
	
	public void Disappear(ControlObject cRefMtxHolder)
	{
		// Screems stop first so the shared count is decremented before the actor disappears or is
		// disabled.
		StopScreem();
		DetachAllSounds();
		super.Disappear(cRefMtxHolder);
	}
	
	public void Disable()
	{
		StopScreem();
		DetachAllSounds();
		super.Disable();
	}
}
