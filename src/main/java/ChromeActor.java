/**
 * Game actor base that gates activation on difficulty, classifies other actors by conflict side or
 * team ID, filters small damage, applies radial blast damage, throttles shot noise, swaps
 * materials for cloaking, hides and re-shows itself underground, persists its state in save-game
 * chunks and smooths render position and direction. OnCreate caches the class ID and call-method
 * ID and records the mesh's material IDs in iOriginalMaterials, which SetCloaking then swaps to
 * the cloak material and back. SGLoadChunk only records the loaded death and cloaking state in
 * m_bDeadSG and m_bCloakingSG; SGUpdate, run afterwards, compares them with the live flags and
 * replays death handling or cloaking changes. HideUnderGround schedules ShowFromUnderGround
 * through the ID registered in OnCreate, so OnCreate must have run first. Render interpolation
 * keys off m_fRenderTime, where -1 disables smoothing until a render time is set.
 */
public class ChromeActor extends Actor
									implements ipar_ConflictSide,
														 ipar_Health,
														 ipar_DamageThreshold,
														 IDestroyTarget  {
  /**
   * Read by CheckObjectValidity: 0 allows every difficulty, 1 only levels below 2, 2 only levels 2
   * and up.
   */
  public EnumGameDifficulty nGameDifficultyRectriction = new EnumGameDifficulty(0);
	boolean bIsActiveTarget = false;
	public boolean bIsTrackedObject = false;
	boolean bIsAITarget = false;
	boolean bIsEmpVulnerable = false;
	public boolean bIsHideout = false;
	/**
	 * Persisted as an object reference by SGSaveChunk and restored by SGLoadChunk.
	 */
	ChromeActor cHideoutInvader = null;
	public float fTargetImportance = 50.0f;
	public static float fMaxTargetImportance = 100.0f;

	/**
	 * Damage calls below this value are dropped entirely; the default 0 lets every non-negative
	 * amount through.
	 */
	public float fDamageThreshold = 0.0f;
	
	boolean m_bCloaking = false;
	String m_sCloakedMat = "cloakedai.mat";
	/**
	 * One row per LOD that has materials, packed so the row index counts non-empty LODs rather
	 * than the LOD number; -1 marks an empty name or an ID already recorded.
	 */
	int[][] iOriginalMaterials = null;
	/**
	 * Material names captured when cloaking turns on, indexed like iOriginalMaterials, and used to
	 * restore the look when cloaking turns off.
	 */
	String[][] sPrevMaterials = null;

	/**
	 * Side 2 is what the IsNeutral overloads treat as neutral, so a default actor is neither
	 * friend nor enemy to anyone.
	 */
	public EnumConflictSide cConflictSide = new EnumConflictSide(2);
	public int nTeamID = 0;
	/**
	 * Team IDs at or below this value form one group and IDs at or above nCounterTeamIDsThreshold
	 * form the other; IDs strictly between the two are neutral to everyone.
	 */
	public int nProTeamIDsThreshold = -1000;
	public int nCounterTeamIDsThreshold = 1000;

	static final int _TEAM_RELATION_FRIENDLY = 1;
	static final int _TEAM_RELATION_NEUTRAL = 0;
	static final int _TEAM_RELATION_HOSTILE = -1;
	
	boolean m_bRecognizedAsPlayer = false;

	ChromeActor(){}
	
	/**
	 * Holds 0 until OnCreate registers ShowFromUnderGround and stores its ID here.
	 */
	int METHOD_ShowFromUnderGround = 0;
	
	/**
	 * Static, so it is shared by every instance; the first OnCreate caches it and MakeBlastDamage
	 * uses it to query actors in a radius.
	 */
	static int nActorClassID = 0;
	
	
	
	/**
	 * Activation is skipped completely when the difficulty restriction rejects the current level.
	 */
	public void ActivateOnModule()
	{
		if (CheckObjectValidity())
			super.ActivateOnModule();
	}
	
	void LoadMesh()
	{
		if (CheckObjectValidity())
			super.LoadMesh();
	}
	
  /**
   * Example: restriction 1 with m_nDiffLevel 1 gives true, with 2 gives false. Any value outside 0
   * to 2 matches no case and keeps the initial true.
   */
  public boolean CheckObjectValidity()
    {
      boolean bVal = true;
      switch (nGameDifficultyRectriction.nValue)
      {
  
        case 0 :             {bVal = true;break;}
        case 1 :             {bVal = (ChromeGame.m_nDiffLevel < 2);break;}
        case 2 :             {bVal = (ChromeGame.m_nDiffLevel >= 2);break;}
      }

      return bVal;
    }
	
	/**
	 * The call method is registered before super.OnCreate, and InitOriginalMaterials runs after
	 * it, so it reads whatever GetMaterials reports once the base setup is done.
	 */
	void OnCreate() 
	{
		if (nActorClassID == 0)
			nActorClassID = GetClassID("Actor");

		METHOD_ShowFromUnderGround = RegisterCallMethod("ShowFromUnderGround");

		super.OnCreate();
		bSG = true;
		InitOriginalMaterials();
		
		if (bIsAITarget)
			SetFlag(33554432);
	}
	
	/**
	 * Scans LODs 0 to 3. Because IsInOriginalMaterialsTab checks the table being filled, a
	 * repeated material ID is stored only once. Example: LOD0 [A,B], LOD1 none, LOD2 [A,C] gives
	 * row0 [A,B], row1 [-1,C], rows 2 and 3 null, so cloaking replaces each ID only once.
	 */
	void InitOriginalMaterials()
	{
		int nLodCount = 0;
		iOriginalMaterials = new int[4][];

		for(int i = 0; i < 4; i++) {
			String[] sMaterials = GetMaterials(i);
			if(sMaterials != null && sMaterials.length > 0) {
				iOriginalMaterials[nLodCount] = new int[sMaterials.length];
				for(int j = 0; j < sMaterials.length; j++) {
					if (sMaterials[j] != null && sMaterials[j].length() > 0)
					{
						int nMatID = MaterialGetID(sMaterials[j]);
						if(IsInOriginalMaterialsTab(nMatID) == false)
							iOriginalMaterials[nLodCount][j] = nMatID;
						else
							iOriginalMaterials[nLodCount][j] = -1;
					}
					else
						iOriginalMaterials[nLodCount][j] = -1;
				}
				nLodCount++;
			}
		}
	}
	
	/**
	 * Linear scan over every non-null row; returns false before the table exists.
	 */
	boolean IsInOriginalMaterialsTab(int nMaterial)
	{
		if (iOriginalMaterials != null)
		{
			for(int nLod = 0; nLod < iOriginalMaterials.length; nLod++) {
				if(iOriginalMaterials[nLod] != null) {
					for(int i = 0; i < iOriginalMaterials[nLod].length; i++) {
						if(iOriginalMaterials[nLod][i] == nMaterial)
							return true;
					}
				}
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * bDead is sampled before super.Die, so module notification and uncloaking happen only on the
	 * alive-to-dead transition, while the active and tracked flags are cleared on every call.
	 */
	public void Die()
	{
		boolean bWasDead = bDead;
		super.Die();
		bIsActiveTarget = false;
		bIsTrackedObject = false;
		
		if (!bWasDead && bDead)
		{
			if (GetModule() instanceof ChromeModule)
			{
				SetCloaking(false);
				((ChromeModule)GetModule()).ChromeActorDied(this);
			}
				
		}
	}

	/**
	 * Example: with threshold 10, a hit of 9.9 is ignored and a hit of 10 is applied.
	 */
	public void Damage(float fDamage)
	{
		if (fDamage >= fDamageThreshold)
			super.Damage(fDamage);
	}
	
	/**
	 * Only point 0 is defined; callers get null for any other index.
	 */
	public Vector GetPointToLookAt(int nPoint)
	{
		if (nPoint == 0)
			return GetPosition();
		else
			return null;
	}
	
	public Vector GetFireOrigin()
	{
		return GetPosition();
	}
	
	public Vector GetAimDir()
	{
		return GetForwardVector();
	}

	public Vector GetFireDir()
	{
		return GetForwardVector();
	}
	
	public void NotifyHit(ChromeActor victim, int nDamageType)
	{
	}
	
	/**
	 * The base actor puts no limit on visibility; the float maximum effectively means unlimited
	 * range.
	 */
	float GetVisibilityRangeThreshold(ChromeActor cObserver)
	{
		return Float.MAX_VALUE;
	}
	
	
	/**
	 * Neutral multipliers (1.0) for the base actor.
	 */
	public float GetVisibilityRangeFactor(ChromeActor cObserver)
	{
		return 1.0f;
	}
	
	public float GetShootVisibilityFactor(ChromeActor cShooter)
	{
		return 1.0f;
	}
	
	public float GetHitChanceMult(ChromeActor cShooter)
	{
		return 1.0f;
	}
	
	/**
	 * Acts only on a change of state. Turning on snapshots current names, then replaces every
	 * recorded original ID with the cloak material and clears flags 256 and 4096. Turning off
	 * writes the snapshot back at the same indices and sets both flags again. iOriginalMaterials
	 * must be built first, and turning off needs an earlier turn-on so sPrevMaterials exists.
	 */
	void SetCloaking(boolean bOn)
	{
		if (m_bCloaking != bOn)
		{
			FileChunk.Log(new StringBuffer("[ChromeActor.SetCloaking] Type = <").append(bOn).append("> Class = <").append(
		      getClass().getName()).append("> Name <").append(GetName()).append(">\n").toString());

			m_bCloaking = bOn;
			if (bOn)
			{
				// Sized by row count so the snapshot has exactly the shape of iOriginalMaterials.
				sPrevMaterials = new String[iOriginalMaterials.length][];
				// rows are packed the same way as in InitOriginalMaterials
				int nPrevCount = 0;
				// Stops once every row is filled, so extra non-empty LOD lists are ignored.
				for(int i = 0; i < 4 && nPrevCount < sPrevMaterials.length; i++) {
					String[] sMaterials = GetMaterials(i);
					if(sMaterials != null && sMaterials.length > 0)
						sPrevMaterials[nPrevCount++] = sMaterials;
				}
				
				for(int nLod = 0; nLod < iOriginalMaterials.length; nLod++) {
					// meshes with fewer LODs leave trailing entries empty
					if(iOriginalMaterials[nLod] == null)
						continue;
					for(int i = 0; i < iOriginalMaterials[nLod].length; i++) {
						if(iOriginalMaterials[nLod][i] != -1)
							ReplaceOriginalMaterial(iOriginalMaterials[nLod][i], m_sCloakedMat);
					}
				}
				
				ClearFlag(256);
				ClearFlag(4096);
			}
			else 
			{
				for(int nLod = 0; nLod < iOriginalMaterials.length; nLod++) {
					if(iOriginalMaterials[nLod] == null)
						continue;
					for(int i = 0; i < iOriginalMaterials[nLod].length; i++) {
						// The restore relies on row i of sPrevMaterials holding the names of the
						// same LOD as row i of iOriginalMaterials.
						if(iOriginalMaterials[nLod][i] != -1)
							ReplaceOriginalMaterial(iOriginalMaterials[nLod][i], sPrevMaterials[nLod][i]);
					}
				}
				
				SetFlag(256);
				SetFlag(4096);
			}
		}
	}
	
	
	/**
	 * Friend needs both sides non-neutral and equal, and enemy needs both non-neutral and
	 * different. Example: sides 0 and 1 are enemies; 0 and 2 are neither friends nor enemies.
	 */
	public final int GetConflictSide()
	{
		return cConflictSide.GetValue();

	}
    public final boolean IsFriend(ChromeActor chromeActor)
    {
        if (this.IsNeutral(chromeActor))
            return false;
        else
            if (this.GetConflictSide() == chromeActor.GetConflictSide())
                return true;
            else
                return false;
    }
    public final boolean IsEnemy(ChromeActor chromeActor)
    {
        if (this.IsNeutral(chromeActor))
            return false;
        else
            if (this.GetConflictSide() != chromeActor.GetConflictSide())
                return true;
            else
                return false;
    }
    public final boolean IsNeutral(ChromeActor chromeActor)
    {
        // conflict side 2 is the neutral side
        if ((this.GetConflictSide() == 2) || (chromeActor.GetConflictSide() == 2))
            return true;
    else
      return false;
  }


    /**
     * Same rules as the actor overloads, applied to a raw side value.
     */
    public final boolean IsFriend(int nConflictSide)
    {
        if (this.IsNeutral(nConflictSide))
            return false;
        else
            if (this.GetConflictSide() == nConflictSide)
                return true;
            else
                return false;
    }
    public final boolean IsEnemy(int nConflictSide)
    {
        if (this.IsNeutral(nConflictSide))
            return false;
        else
            if (this.GetConflictSide() != nConflictSide)
                return true;
            else
                return false;
    }
    public final boolean IsNeutral(int nConflictSide)
    {
        if ((nConflictSide == 2) || (this.GetConflictSide() == 2))
            return true;
    else
      return false;
  }

	/**
	 * Both IDs are classified with this actor's thresholds. Example with -1000 and 1000: own -1200
	 * against 1500 is hostile, against -3000 friendly, against 0 neutral; an own ID of 0 is
	 * neutral to everyone. A null target is neutral.
	 */
	int GetTeamRelation(ChromeActor targetToVerify)
	{
		int nResult = _TEAM_RELATION_NEUTRAL;
		if (targetToVerify != null)
		{
			int nIdToVerify = targetToVerify.nTeamID;
			if (nTeamID <= nProTeamIDsThreshold) {
				if (nIdToVerify <= nProTeamIDsThreshold)
					nResult = _TEAM_RELATION_FRIENDLY;
				else if (nIdToVerify >= nCounterTeamIDsThreshold)
					nResult = _TEAM_RELATION_HOSTILE;
			}
			else if (nTeamID >= nCounterTeamIDsThreshold) {
				if (nIdToVerify >= nCounterTeamIDsThreshold)
					nResult = _TEAM_RELATION_FRIENDLY;
				else if (nIdToVerify <= nProTeamIDsThreshold)
					nResult = _TEAM_RELATION_HOSTILE;
			}
		}
		return nResult;
	}
	
	/**
	 * Same classification as the actor overload, applied to a raw team ID.
	 */
	int GetTeamRelation(int iTargetTeamID)
	{
		int nResult = _TEAM_RELATION_NEUTRAL;
		if (nTeamID <= nProTeamIDsThreshold) {
			if (iTargetTeamID <= nProTeamIDsThreshold)
				nResult = _TEAM_RELATION_FRIENDLY;
			else if (iTargetTeamID >= nCounterTeamIDsThreshold)
				nResult = _TEAM_RELATION_HOSTILE;
		}
		else if (nTeamID >= nCounterTeamIDsThreshold) {
			if (iTargetTeamID >= nCounterTeamIDsThreshold)
				nResult = _TEAM_RELATION_FRIENDLY;
			else if (iTargetTeamID <= nProTeamIDsThreshold)
				nResult = _TEAM_RELATION_HOSTILE;
		}
		return nResult;
	}
	
	
	void WeaponFireOnServer() {}
	
	void WeaponFireOnClientNotOwner() {}

	/**
	 * A found object of the wrong type is logged and yields null; a null lookup result casts
	 * without error and also yields null. The next four lookups follow the same pattern.
	 */
	Weapon GetWeaponByNetId(int nNetId) 
	{
		GameObject object = GetObjectByNetId(nNetId);
		try
		{
			return (Weapon) object;
		} catch (ClassCastException e) {
			LogD(new StringBuffer(": Object ").append(object)
					.append(" (id ").append(String.valueOf(nNetId))
					.append(") should have been inherited from Weapon\n").toString());
			return null;
		}
	}
	
	InvObject GetInvObjByNetId(int nNetId) 
	{
		GameObject object = GetObjectByNetId(nNetId);
		try
		{
			return (InvObject) object;
		} catch (ClassCastException e) {
			LogD(new StringBuffer(": Object ").append(object)
					.append(" (id ").append(String.valueOf(nNetId))
					.append(") should have been inherited from InvObject\n").toString());
			return null;
		}
	}
	
	TriggerObject GetTriggerObjByNetId(int nNetId) 
	{
		GameObject object = GetObjectByNetId(nNetId);
		try
		{
			return (TriggerObject) object;
		} catch (ClassCastException e) {
			LogD(new StringBuffer(": Object ").append(object)
					.append(" (id ").append(String.valueOf(nNetId))
					.append(") should have been inherited from TriggerObject\n").toString());
			return null;
		}
	}
	
	Vehicle GetVehicleByNetId(int nNetId) 
	{
		GameObject object = GetObjectByNetId(nNetId);
		try
		{
			return (Vehicle) object;
		} catch (ClassCastException e) {
			LogD(new StringBuffer(": Object ").append(object)
					.append(" (id ").append(String.valueOf(nNetId))
					.append(") should have been inherited from Vehicle\n").toString());
			return null;
		}
	}
	
	Pawn GetPawnByNetId(int nNetId) 
	{
		GameObject object = GetObjectByNetId(nNetId);
		try
		{
			return (Pawn) object;
		} catch (ClassCastException e) {
			LogD(new StringBuffer(": Object ").append(object)
					.append(" (id ").append(String.valueOf(nNetId))
					.append(") should have been inherited from Pawn\n").toString());
			return null;
		}
	}

	/**
	 * These four beam values are saved and loaded with the chunk.
	 */
	public float fFXSizeX = 2.0f;
	public float fFXSizeY = 10000.0f;
	public float fFXZero = 0.0f;
	public float fFXPosY = 0.0f;
	
	/**
	 * Example: a distance of 40 gives a beam length of 40 and a Y position of 30.
	 */
	void ExecuteWeaponBeam(float fDistance, Vector vBeamPos, int nElementBarrelExit)
	{

		fFXPosY = (0.75f * fDistance);
		fFXSizeY = fDistance;
	}
	
	boolean bShowBeams = false;
	LaserPointer[] aBeams = null;
	/**
	 * Created lazily, one beam per blast sample at the default of four samples, and only when
	 * bShowBeams is on.
	 */
	void CreateTestLaserBeams()
	{
		if (aBeams == null)
		{
			aBeams = new LaserPointer[4];
			aBeams[0] = Tools.CreateLaserPointer(GetModule(), "LaserBeamGreen");
			aBeams[1] = Tools.CreateLaserPointer(GetModule(), "LaserBeamGreen");
			aBeams[2] = Tools.CreateLaserPointer(GetModule(), "LaserBeamGreen");
			aBeams[3] = Tools.CreateLaserPointer(GetModule(), "LaserBeamGreen");
		}
	}
	
	int nBlastDamageSamples = 4;
	boolean bOldDupa = true;
	
	/**
	 * The glass effect and sound run for every role; damage only for the authority. Each actor in
	 * range gets linear falloff, then, outside the inner tenth of the radius and when modifiers
	 * exist, loses 1/n of its damage per blocked trace sample. Example: range 10, distance 4,
	 * damage 100 gives 60; two of four blocked samples leave 30.
	 */
	public void MakeBlastDamage
	(float fDefBlastDamage,
	 float fPhSimDamage,
	 Vector vPos,
	 float fBlastRange, 
	 boolean bExcludeActor,
	 Actor cExcludeObj,
	 int nDamageType)
	{
		if(FXBrokenGlass_CauseAnExplosion(vPos, fDefBlastDamage * 1.0f, fBlastRange) > 0) {
			PlaySound("Data/Sounds/explosions/GlassShatter.wav", vPos);
		}
		// damage is dealt only with authority role
		if(Role < 4)
			return;

		Actor cActor = null;

		// The cached class ID returns all actors in the radius; the distance is rechecked below
		// because the query result is not trusted to be strictly inside.
		ControlObject[] aObjects = GetObjectsInRadiusFromClass(fBlastRange, nActorClassID);
		Vector vSpeed = null;
		for(int i = 0; i < aObjects.length; i++)
		{
			float fBlastDamage = fDefBlastDamage;
			cActor = (Actor) aObjects[i];
			// Skips the explicit exclusion and, when bExcludeActor is set, the caller itself.
			if (cExcludeObj != cActor && !(bExcludeActor && cActor == this))
			{
				
				float fRange = vPos.Distance(cActor.GetPosition());
				if (fRange < fBlastRange)
				{
				  
					float fDamage = GetBlastDamagePercentage(fBlastRange, fRange);
					float fPhDamage=fDamage;
					
					fDamage*=fBlastDamage;
					fPhDamage*=fPhSimDamage;

					vSpeed = cActor.GetPosition();
					vSpeed.Sub(vPos);
					vSpeed.Normalize();
					vSpeed.Mul(100000.0f);

					// Inside the inner tenth of the radius, nothing can shield the target from
					// full falloff damage.
					if (fRange > fBlastRange * 0.1f)
					{
						if(HasBlastDistanceDamageModiffiers())
						{
							// sample traces along the actor's height; each blocked sample reduces the damage
							Vector vActorMin=new Vector();
							Vector vActorMax=new Vector();
							cActor.GetMeshExtents(vActorMin,vActorMax);
							// X and Z are zeroed so the samples climb straight up from the actor's
							// origin, starting at its mesh's lowest Y.
							vActorMin.fX=0;vActorMin.fZ=0;
							
							int nSamples=nBlastDamageSamples;
							float fStep=(vActorMax.fY-vActorMin.fY)/nSamples;
							float fDamageStep=fDamage/nSamples;
							float fPhDamageStep=fPhDamage/nSamples;
							for (int j=0;j<nSamples;j++)
							{
								if (bShowBeams)
								{
								CreateTestLaserBeams();
									Vector vEnd=cActor.GetPosition();
									vEnd.Add(vActorMin);
									aBeams[j].PointFromTo(GetPositionVectorVolatile(),vEnd);
								}
								// A failed trace to the current sample height counts as blocked
								// and removes one step of both damage values.
								if (!CheckTrace(cActor,new Vector(),vActorMin))
								{
									fDamage-=fDamageStep;
									fPhDamage-=fPhDamageStep;
								}
								vActorMin.fY+=fStep;
							}
						}
					}
					
					// The hit point is bone joint 2, and the impact direction points from the
					// blast centre toward it.
					Vector vHitPos = cActor.GetBoneJointPos((byte)2);
					TraceObjectsExclude(vPos, vHitPos,this);
					Vector vDir = vHitPos.Sub2(vPos).Normalize2();
					// Damage reduced below 1 by falloff or blocking is not applied at all.
					if(fDamage >= 1.0f)
						cActor.TakeDamage(fDamage,fPhDamage,this,vHitPos,vDir,-1,nDamageType);
				}
			}
		}
	}
	
	/**
	 * Linear falloff: 1 at the centre, 0 at the edge. Example: range 10 and distance 7 give 0.3.
	 */
	public float GetBlastDamagePercentage(float fBlastRange, float fDistance)
	{
		return (fBlastRange - fDistance) / fBlastRange;
	}

	/**
	 * Distances are compared squared to avoid a square root; the impulse fires only when the
	 * scaled strength exceeds 1.
	 */
	public void ShakePlayersCamera(float fStrength, float fMinDistance, float fMaxDistance)
	{
		if (GetModule() instanceof ChromeModule)
		{
		  Player player = ((ChromeModule)GetModule()).GetMainPlayer();
			if (player != null && player.Camera != null)
			{
				float dist2 = this.GetDistance2To(player);
				float minDist2 = fMinDistance * fMinDistance;
				float maxDist2 = fMaxDistance * fMaxDistance;
				float shakeVal = fStrength * (1.0f - Tools.InterpLinear(minDist2, maxDist2, dist2));
				if (shakeVal > 1.0f) {
					player.Camera.ShakeImpulse(shakeVal, shakeVal, shakeVal, 2);
				}
			}
		}
	}
	
	
	public void ChangeConflictSide(int nNewConflictSide)
	{
    cConflictSide=new EnumConflictSide(nNewConflictSide);
	}
	
	public void ChangeHealth(float flocalHealth)
	{
		fHealth = flocalHealth;
	}
	
	public void ChangeDamageThreshold(float flocalDamageThreshold)
	{
		fDamageThreshold = flocalDamageThreshold;
	}
	
	float _MIN_TIME_BTW_MAKE_SHOT_NOISE = 1.0f;
	float m_fLastMakeNoiseTime = 0.0f;
	
	/**
	 * The timestamp is shared with the positional overload, so the two together emit at most one
	 * shot noise per second. Example: shots at 5.0, 5.8 and 6.1 seconds emit at 5.0 and 6.1 only.
	 */
	public void MakeNoise(float fLoudness, int nNoiseType) 
	{
		// shot noises (type 2) are throttled
		if (nNoiseType == 2)
		{
			float fTime = GetTime();
			if (fTime - m_fLastMakeNoiseTime > _MIN_TIME_BTW_MAKE_SHOT_NOISE)
			{
				m_fLastMakeNoiseTime = fTime;
				super.MakeNoise(fLoudness, nNoiseType);
			}
		}
		else
			super.MakeNoise(fLoudness, nNoiseType);
	}
	public void MakeNoise(Vector vPos, float fLoudness, int nNoiseType)
	{
		if (nNoiseType == 2)
		{
			float fTime = GetTime();
			if (fTime - m_fLastMakeNoiseTime > _MIN_TIME_BTW_MAKE_SHOT_NOISE)
			{
				m_fLastMakeNoiseTime = fTime;
				super.MakeNoise(vPos, fLoudness, nNoiseType);
			}
		}
		else
			super.MakeNoise(vPos, fLoudness, nNoiseType);
	}
	
	public boolean IsDead()
	{
		return bDead;
	}

	/**
	 * Returns a one-element list holding itself while alive and null once dead.
	 */
	public ChromeActor[] GetObjectsToDestroy()
	{
		if (!IsDead())
		{
			ChromeActor[] tab = new ChromeActor[1];
			tab[0] = this;
			return tab;
		}
		else
			return null;
	}
	
	
	
	/**
	 * m_bDeadSG keeps the death flag as it was before loading; m_bCloakingSG keeps the loaded
	 * cloaking state until SGUpdate applies it.
	 */
	boolean m_bDeadSG = false;
	boolean m_bCloakingSG = false;
	
	/**
	 * Reads only a chunk with ID 1104, and in exactly the order SGSaveChunk writes it; m_bDeadSG
	 * is sampled before super loading overwrites bDead. The chunk is deleted either way.
	 */
	public void SGLoadChunk(FileChunk cParentFC) 
	{
		FileChunk.Log("[ChromeActor.SGLoadChunk]\n");
    FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 1104)
		{
			m_bDeadSG = bDead;
			super.SGLoadChunk(cFC);
			bIsActiveTarget = cFC.LoadBool();
			bIsTrackedObject = cFC.LoadBool();
			fDamageThreshold = cFC.LoadFloat();
			cConflictSide = new EnumConflictSide(cFC.LoadInt());
			nTeamID = cFC.LoadInt();
			fFXSizeX = cFC.LoadFloat();
			fFXSizeY = cFC.LoadFloat();
			fFXZero = cFC.LoadFloat();
			fFXPosY = cFC.LoadFloat();
			cHideoutInvader = (ChromeActor)GameObject.cSG.LoadObjectRef(cFC);
			m_bCloakingSG = cFC.LoadBool();
			m_fLastMakeNoiseTime = cFC.LoadFloat();
		}
		cFC.delete();
	}
	
	/**
	 * The cloaking flag is written here, but loading stores it in m_bCloakingSG instead of
	 * applying it directly.
	 */
	public void SGSaveChunk(FileChunk cFCParent) 
	{
		FileChunk.Log("[ChromeActor.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1104, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bIsActiveTarget);
		cFC.SaveBool(bIsTrackedObject);
		cFC.SaveFloat(fDamageThreshold);
		cFC.SaveInt(cConflictSide.GetValue());
		cFC.SaveInt(nTeamID);
		cFC.SaveFloat(fFXSizeX);
		cFC.SaveFloat(fFXSizeY);
		cFC.SaveFloat(fFXZero);
		cFC.SaveFloat(fFXPosY);
		GameObject.cSG.SaveObjectRef(cFC, cHideoutInvader);
		cFC.SaveBool(m_bCloaking);
		cFC.SaveFloat(m_fLastMakeNoiseTime);
		cFC.delete();
	}
	
	/**
	 * A load that turns a living actor dead replays the death side effects and skips cloaking
	 * sync. Otherwise cloaking is brought in line with the save, and turning it off happens only
	 * when a name snapshot exists to restore from.
	 */
	public void SGUpdate() 
	{
		FileChunk.Log("[ChromeActor.SGUpdate]\n");
		super.SGUpdate();
		if( bDead && !m_bDeadSG)
		{
			bIsActiveTarget = false;
			bIsTrackedObject = false;
			SetCloaking(false);
			if (GetModule() instanceof ChromeModule)
				((ChromeModule)GetModule()).ChromeActorDied(this);
		}
		else if (m_bCloakingSG && !m_bCloaking)
			SetCloaking(true);
		else if (!m_bCloakingSG && m_bCloaking)
		{
			if( sPrevMaterials != null )
				SetCloaking(false);
		}
	}
	
	void DisableAllRespawnMethods()
	{
		DisableCallMethod(METHOD_ShowFromUnderGround);
	}
	
	
	Vector m_vSpawnPos = null;
	boolean m_bSpawnPosValid = false;
	/**
	 * Stores the spawn point, drops the actor 1000 units down, resets interpolation so the render
	 * does not slide, and schedules ShowFromUnderGround after the delay.
	 */
	void HideUnderGround(float fShowDelayTime)
	{
		m_vSpawnPos = GetPosition();
		m_bSpawnPosValid = true;
		
		Vector vPos = new Vector(m_vSpawnPos);
		vPos.fY -= 1000.0f;
		SetPositionWorld(vPos);
		ResetInterpolatePosAndDir();
		MsgSendClientState();
		
		CallMethodIn(METHOD_ShowFromUnderGround, fShowDelayTime);
	}
	
	/**
	 * Without a pending hide it logs and dumps the stack but still moves to any stored position.
	 * The stored position is kept afterwards, and the client is updated in every case.
	 */
	void ShowFromUnderGround()
	{
		if(!m_bSpawnPosValid) {
			LogR(new StringBuffer(" Proba ponownego wyciagniecia obiektu ").append(this).append(" do spawnu!\n").toString());
			Thread.dumpStack();
		}

		if (m_vSpawnPos != null)
		{
			SetPositionWorld(m_vSpawnPos);
			ResetInterpolatePosAndDir();
		}
		else
		{
			CrashLog(new StringBuffer(" Brak zapamietanej pozycji do wyspawnowania ").append(this).append("\n").toString());
		}
		
		m_bSpawnPosValid = false;
		MsgSendClientState();
	}
	
	void RespawnedOnLevel()
	{
	}
	
	/**
	 * Only MeshObject children are handled; each is detached, deactivated, hidden and stripped of
	 * attached effects, with extra deactivation for players.
	 */
	void DeactivateChildren()
	{
		GameObject[] children = GetChildren();
		if ( children == null )
			return;
		
		for ( int i = 0; i < children.length; i++ ) {
			if ( !(children[i] instanceof MeshObject) )
				continue;
			
			((MeshObject)children[i]).DetachFromParent();
			
			if ( children[i] instanceof Player )
				((Player)children[i]).DeactivateAsChild();
			
			((MeshObject)children[i]).EnableRendering( false );
			((MeshObject)children[i]).DeactivateOnModuleAlways();
			((MeshObject)children[i]).DeleteAttachedFXes();
		}
	}
	
	/**
	 * Does nothing once deleted in the engine; the module is notified before the OnExecute action
	 * chain runs.
	 */
	void Execute(Actor executor) {
		if(bDeletedInEngine) {
			return;
		}
		
		Module cModule = GetModule();
		if(cModule != null) {
			cModule.TriggerExecuted(this, executor);
		}
		InvokeActionChain(aOnExecute);
	}
	
	/**
	 * -1 means there is no previous render time; both interpolation methods smooth only when it is
	 * positive.
	 */
	private float m_fRenderTime = -1.0f;
	float GetRenderTime()
	{
		return m_fRenderTime;
	}
	void SetRenderTime(float fTime)
	{
		m_fRenderTime = fTime;
	}
	void ResetInterpolatePosAndDir()
	{
		m_fRenderTime = -1.0f;
	}
	
	/**
	 * Stored squared so it can be compared with Distance2 without a square root.
	 */
	float m_fMaxInterpolateDistance2 = 1000.0f * 1000.0f;
	void SetMaxInterpolateDistance(float fMax)
	{
		// Example: a maximum of 50 stores 2500.
		m_fMaxInterpolateDistance2 = fMax * fMax;
	}
	
	boolean m_bCorrectPosOnRender = false;
	Vector m_vActuallyPosition = new Vector();
	Vector m_vRenderPosition = new Vector();
	boolean m_bOnRenderPosition = false;
	boolean m_bInterpolateRenderPos = false;
	float m_fInterpolateSpeedOnStop = 300.0f;
	float m_fInterpolateSpeedOnMoveMul = 1.2f;
	
	/**
	 * Static scratch vectors shared by all instances; their contents only matter during a single
	 * call.
	 */
	static Vector sm_vPos = new Vector();
	static Vector sm_vSpeed = new Vector();
	static Vector sm_vMove = new Vector();
	
	/**
	 * Turns position and direction smoothing on or off together and drops the last render time.
	 */
	void SetCorrectPosOnRender( boolean bVal )
	{
		m_bCorrectPosOnRender = bVal;
		m_bInterpolateRenderPos = bVal;
		m_bInterpolateRenderDir = bVal;
		m_fRenderTime = -1.0f;
	}
	
	boolean m_bInterpolateRenderDir = false;
	Vector m_vActuallyDir = new Vector();
	Vector m_vRenderDir = new Vector();
	boolean m_bOnRenderDir = false;
	static Vector sm_vDir = new Vector();
	float sm_fAngSpeed = 360.0f;
	/**
	 * Moves vPos in place toward its target from the last render position, by at most speed times
	 * elapsed time. It is skipped when there is no render time, the actor has a parent, or the
	 * jump exceeds the maximum. Example: speed 300 and 0.1 s give 30, so a target 50 away is
	 * reached only 30 along.
	 */
	void InterpolateRenderPos(Vector vPos)
	{
		if( m_fRenderTime > 0.0f && GetParent() == null && vPos.Distance2(m_vRenderPosition) < m_fMaxInterpolateDistance2 )
		{
			float fFrameTime = GetTime() - m_fRenderTime;
			if(fFrameTime > 0.0f) {
				float fSpeed = GetInterpolateSpeed();
				if(fSpeed <= m_fInterpolateSpeedOnStop) {
					fSpeed = m_fInterpolateSpeedOnStop;
				}
				
				float fMaxDistance = fSpeed * (fFrameTime);
		
				sm_vMove.Set(vPos);
				sm_vMove.Sub(m_vRenderPosition);
				if(sm_vMove.Len() > fMaxDistance) {
					sm_vMove.Normalize();
					sm_vMove.Mul(fMaxDistance);
				}
				vPos.Set(m_vRenderPosition);
				vPos.Add(sm_vMove);
			}
		}
	}
	
	/**
	 * Turns on the XZ plane at up to sm_fAngSpeed degrees per second, snapping when the directions
	 * are already aligned. Example: 0.1 s allows 36 degrees, so a 90 degree gap closes by 36
	 * degrees this frame. Y is copied from the destination.
	 */
	void InterpolateRenderDir( Vector vDir, Vector vDestDir, Vector vRenderDir )
	{
		if( m_bInterpolateRenderDir )
		{
			if( m_fRenderTime > 0.0f && GetParent() == null )
			{
				// Interpolation is used when the directions are more than 90 degrees apart or
				// their cross product exceeds 0.001; otherwise the directions are treated as equal
				// and the destination is used.
				if(		( vDir.fX * vDestDir.fX + vDir.fZ * vDestDir.fZ < 0.0f	)
						||	( Math.abs( vDir.fX * vDestDir.fZ - vDir.fZ * vDestDir.fX ) > 0.001f	)
					)
				{
					float fDirAngle = (float) Math.atan2( vDir.fZ, vDir.fX );
					float fDestDirAngle = (float) Math.atan2( vDestDir.fZ, vDestDir.fX );
					float fInterval = GetTime() - m_fRenderTime;
					// degrees to radians
					float fTurn = sm_fAngSpeed * 0.017453292f * fInterval;
		
					float fAngle = fDestDirAngle - fDirAngle;
					// Wraps the difference to the shortest turn: a gap of 270 degrees becomes -90.
					if ( fAngle > Math.PI )
						fAngle -= 2.0f * Math.PI;
					else if ( fAngle < -Math.PI )
						fAngle += 2.0f * Math.PI;
					
					if ( Math.abs( fAngle ) > fTurn )
					{
						if ( fAngle < 0.0f )
							fTurn = -fTurn;
						
						float fSin = (float) Math.sin(fTurn);
						float fCos = (float) Math.cos(fTurn);
						
						vRenderDir.fX = vDir.fX * fCos - vDir.fZ * fSin;
						vRenderDir.fZ = vDir.fX * fSin + vDir.fZ * fCos;
						vRenderDir.fY = vDestDir.fY;
					}
					else 
					{
						vRenderDir.Set(vDestDir);
					}
				}
				else 
				{
					vRenderDir.Set(vDestDir);
				}
			}
			else 
			{
				vRenderDir.Set(vDestDir);
			}
		}
		else 
		{
			vRenderDir.Set(vDestDir);
		}
	}
	
	/**
	 * The default is the stop speed, which InterpolateRenderPos also uses as its floor.
	 */
	float GetInterpolateSpeed()
	{
		return m_fInterpolateSpeedOnStop;
	}
	
	void OnRender()
	{
		
	}
	
	/**
	 * Puts back the real position and direction after rendering whenever the matching flag shows a
	 * render-only value was applied.
	 */
	void OnPostRender()
	{
		if (m_bOnRenderPosition)
		{
			SetPositionWorld(m_vActuallyPosition);
			m_bOnRenderPosition = false;
		}
		
		if (m_bOnRenderDir)
		{
			SetDir(m_vActuallyDir);
			m_bOnRenderDir = false;
		}
			
	}
	
	/**
	 * Every check runs in order, so for a type matching several listed classes the last match
	 * decides the text; unlisted types get the generic text.
	 */
	String GetDemoInfoText()
	{
		String sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO&";

		if (this instanceof WeaponPistolHeavy) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_PISTOL_HEAVY&";
		}

		if (this instanceof WeaponRifleHeavy) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_RIFLE_HEAVY&";
		}

		if (this instanceof WeaponRifleShortSilenced) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_RIFLE_SHORT_SILENCED&";
		}

		if (this instanceof WeaponRifleSniper) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_RIFLE_SNIPER&";
		}
		
		if (this instanceof WeaponRifleSniperHeavy) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_RIFLE_SNIPER_HEAVY&";
		}

		if (this instanceof WeaponRifleMachineGun) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_RIFLE_MACHINEGUN&";
		}
		
		if (this instanceof WeaponHeavyRocketLauncher) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_ROCKET_LAUNCHER&";
		}

		if (this instanceof WeaponHeavyElectro) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_ELECTRO&";
		}
		
		if (this instanceof Speeder) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_SPEEDER&";
		}

		if (this instanceof CloakingDevice) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_CLOAKING_DEVICE&";
		}

		if (this instanceof WeaponGrenadeCluster) {
			sDemoVersionInfo = "&UNAVAILABLE_IN_DEMO_GRENADE_CLUSTER&";
		}

		return sDemoVersionInfo;
	}

	boolean IsAvailableInDemo()
	{
		return true;
	}
}
