/**
 * Fires bullets as instant traces and applies their hits. Fire shakes the camera for player owners
 * and runs the base Fire, then FireBullet traces one segment from the barrel against terrain,
 * trees, objects and the main player's trajectory check, keeping the nearest distance. Glass and
 * material 8 are passed through by restarting just past the hit, for at most 100 passes. Hit
 * applies falloff and stance multipliers, deals damage and spawns impact effects. Then Fire sizes
 * the shot effect and plays sound and noise. The l_ vectors, cThis and the whistle timer are
 * static, so every instance shares them.
 */
public class WeaponBullet extends Weapon
{
	/**
	 * Chance, on each trace pass, that face flag 8 is added to the skip flags so the object trace
	 * ignores such faces.
	 */
	public static float SHOT_THRU_FENCE_CHANCE = 0.5f; // decides how often object fence doesn't block bullets
	/**
	 * Takes fRange as it is when this initializer runs, which is after the Weapon constructor and
	 * before any subclass constructor, and subclasses may overwrite it later.
	 */
	public float m_fEffectiveRange = fRange; // when do we start to reduce damage
	public float m_fDamageDropRatio = 1;  // decides how fast damage is dropping
	public boolean m_bRandomizeFireDir = false;
	public float m_fRandomizeFireDirAngle = 5;

	public boolean m_bTracerAmmo = true;  // is this weapon firing tracer ammo
	public int m_iTracerFreq = 5;        // how often we put tracer bullets
	public String m_sTracerParticleSystem = "fxnTracer1"; // default tracer bullet particle system
	public float m_fTracerDisplaceForward = 250; // how much forward we should move the tracer spawn point


	int m_iTracerCounter = 1;

	ChromeActor cFBMesh = null;
	ChromeActor cHitOwner = null;

	static Vector l_vStart = new Vector();
	static Vector l_vEnd = new Vector();
    static Vector l_vEndOriginal = new Vector();
	static Vector l_vFireDir = new Vector();

	Vector m_vLastRandDir = new Vector(Vector.Zero);

	float FireBullet(Vector vBarrelPos, Vector vDir)
	{
		if(cFBMesh == null) cFBMesh = this;

		Collision stCollTerrain = null;
		Collision stCollObjects = null;
        Collision stCollTrees = null;
		// Starts far beyond any range so any hit distance replaces it, and on a miss this value is
		// returned and Fire clamps it to fRange.
		float fDist = 10000000000.0f;

		l_vStart.Set(vBarrelPos);
		if(m_bRandomizeFireDir)
		{
			// Rotates about Up and then Forward by RandomFloat(2a) minus a, which centres each
			// offset on zero for angle a.
			l_vEnd.Set(RotateVector(vDir, RandomFloat(2 * m_fRandomizeFireDirAngle) - m_fRandomizeFireDirAngle, Vector.Up));
			l_vEnd.Set(RotateVector(l_vEnd, RandomFloat(2 * m_fRandomizeFireDirAngle) - m_fRandomizeFireDirAngle, Vector.Forward));
			m_vLastRandDir.Set(l_vEnd);
		}
		else
		{
			l_vEnd.Set(vDir);
		}
		// vDir is not normalized here, so the segment is fRange times its length, and a unit
		// direction gives exactly fRange.
		l_vEnd.Mul(fRange);
		l_vEnd.Add(vBarrelPos);

		l_vFireDir.Set(vDir);
		l_vFireDir.Normalize();
		// A step 0.1 long along the shot that nudges restarted traces past a pass-through surface
		// so they don't hit it again.
		l_vFireDir.Mul(0.1f);
        l_vEndOriginal.Set(l_vEnd);

		if(m_bTracerAmmo && !(Owner instanceof Player))
		{
			// The counter starts at 1, so the first shot shows a tracer and then every
			// m_iTracerFreq-th one: with 5 that is shots 1, 6, 11 and so on.
			--m_iTracerCounter;
			if(m_iTracerCounter == 0)
			{
				m_iTracerCounter = m_iTracerFreq;
				if(m_sTracerParticleSystem!=null)
				{
					// The spawn offset is m_fTracerDisplaceForward times 10 times the 0.1 step, so
					// 250 places it 250 units ahead of the barrel, and a second system with a b
					// suffix shares that point.
					ExecuteParticleSystem(m_sTracerParticleSystem, l_vStart.Add2(l_vFireDir.Mul2(m_fTracerDisplaceForward * 10)), l_vFireDir);
					ExecuteParticleSystem(m_sTracerParticleSystem+"b", l_vStart.Add2(l_vFireDir.Mul2(m_fTracerDisplaceForward * 10)), l_vFireDir);
				}
			}
		}

		Vector vNormal = null;
		ControlObject cObstacle = null;
		int nObstacleElement = 0;
		int nMaterial = -1;
		int nMaterialFlags = 0;
		boolean bCollision = false;
		boolean bWaterCollision = false;
        
		int nCollisions = 0;
        do
        {
            nMaterial = -1;
            nMaterialFlags = 0;
		    stCollTerrain = cFBMesh.TraceTerrain(l_vStart, l_vEnd);
		    if(stCollTerrain!=null)
		    {
			    fDist = stCollTerrain.fDistance;
		    }
            stCollTrees = cFBMesh.TraceTrees(l_vStart, l_vEnd);
            if(stCollTrees!=null && stCollTrees.fDistance < fDist)
            {
                fDist = stCollTrees.fDistance;
            }
		    stCollObjects = new Collision();
		    int nFaceSkipFlags = 1; 
		    // Face flag 1 is always skipped, and with the default chance flag 8 is also skipped on
		    // about half the passes.
		    if(RandomFloat(1.f) < SHOT_THRU_FENCE_CHANCE)
		    {
			    nFaceSkipFlags |= 8;
		    }
		    if(TraceObjectsWithFaceFlags( stCollObjects, l_vStart, l_vEnd, GetObjectDamageExclude(), 0, nFaceSkipFlags))
		    {
			    if(stCollObjects.fDistance < fDist)
			    {
				    fDist = stCollObjects.fDistance; 
			    }
                oLastHit = stCollObjects.Obstacle;
		    }
		    else
		    {
			    stCollObjects = null; 
                oLastHit = null;
		    }

            // Unless the object trace already hit the main player, the player's own trajectory
            // check runs, and a hit from it replaces the object collision.
            Player player = ((ChromeModule)GetModule()).GetMainPlayer();
		    if( player != null 
		        && oLastHit != player)
		    {
			    Collision camColl = player.CheckBulletTrajectory(this, l_vStart, l_vEnd);
			    if( camColl != null)
			    {
				    stCollObjects = camColl;
				    if(stCollObjects.fDistance < fDist)
				    {
					    fDist = stCollObjects.fDistance; 
				    }
                    oLastHit = stCollObjects.Obstacle;
			    }
		    }
            

		    if (sFXHitWater != null)
		    {
			    float fWaterLevel = GetModule().GetWaterLevel();
			    // A water level of -1 counts as no water, and the splash only plays when the
			    // barrel is above the surface and the segment end is at or below it.
			    if(fWaterLevel != -1.f
				    && vBarrelPos.fY > fWaterLevel 
				    && l_vEnd.fY <= fWaterLevel)
			    {
				    // Fraction of the segment above water: barrel at 100, water at 0 and end at
				    // -300 give 100 / 400 = 0.25, so the splash sits a quarter of the way along.
				    float fDistWater = (vBarrelPos.fY - fWaterLevel) / (vBarrelPos.fY - l_vEnd.fY);
				    Vector vWaterHit = new Vector(l_vEnd);
				    vWaterHit.Sub(vBarrelPos);
				    vWaterHit.Mul(fDistWater);
				    vWaterHit.Add(vBarrelPos);

				    cFBMesh.ExecuteFX(sFXHitWater, vWaterHit, Vector.Up);
				    cFBMesh.ExecuteParticleSystem(sFXHitWater, vWaterHit, Vector.Up );
				    cFBMesh.PlaySound(sSoundHitWater, vWaterHit);
				    bWaterCollision = true;
			    }
		    }


		    if(stCollTerrain == null
               && stCollObjects == null
               && stCollTrees == null)
		    {
			    bCollision = false;
		    }	
		    else
		    {
			    bCollision = true;
			    // Surface data comes from the object hit whenever there is one, else from trees,
			    // else terrain, regardless of which was nearer, and only fDist tracks the minimum.
			    if(stCollObjects != null)
			    {
				    cObstacle = stCollObjects.Obstacle;
				    nObstacleElement = stCollObjects.ObstacleElement;
				    vNormal = stCollObjects.vNormal;
				    nMaterial = stCollObjects.nMaterial;
				    nMaterialFlags = stCollObjects.nMaterialFlags;
			    }
			    else
			    {
                    vNormal = (stCollTrees != null) ? stCollTrees.vNormal : stCollTerrain.vNormal;
                    nMaterial = (stCollTrees != null) ? stCollTrees.nMaterial : stCollTerrain.nMaterial;
                    nMaterialFlags = (stCollTrees != null) ? stCollTrees.nMaterialFlags : stCollTerrain.nMaterialFlags;
			    }
		    }

		    // Glass, material 4, is broken and the trace restarts just past l_vEnd toward the
		    // original end.
		    if(nMaterial == 4)
		    {
			    StaticExecBreakGlass(l_vEnd, vNormal, vDir, cObstacle, nObstacleElement);
                l_vStart.Set(l_vEnd);
			    l_vStart.Add(l_vFireDir);
			    l_vEnd.Set(l_vEndOriginal);
		    }
            else if(nMaterial == 8)
            {
                cFBMesh.MakeNoiseOnPosition(l_vEnd, fNoiseHit, 3);
                Weapon.StaticFxAndSoundManager(Owner, nMaterial, l_vEnd, vNormal, vDir, cObstacle, -1, eBulletType, null, false, 0);
                l_vStart.Set(l_vEnd);
                l_vStart.Add(l_vFireDir);
                l_vEnd.Set(l_vEndOriginal);
            }
            ++nCollisions;
        }
        // The cap of 100 passes stops endless looping when pass-through surfaces keep being hit.
        while((nMaterial == 4
              || nMaterial == 8)
              && nCollisions < 100);

		if (bCollision)
		{
			cFBMesh.MakeNoiseOnPosition(l_vEnd, fNoiseHit, 3);
			Hit(fDist, cObstacle, nObstacleElement, l_vEnd, vDir, vNormal, nMaterial, nMaterialFlags, bWaterCollision);
		}
		cThis = this;
		CalculateWhistleSound(l_vStart, l_vEnd, cObstacle, (ChromeModule)GetModule(), Owner, GetTime());
		return fDist;
	}

	static WeaponBullet cThis = null;
	static Vector l_rvSpeed = new Vector(Vector.Zero);
	static Vector l_rvSpeedTmp = new Vector(Vector.Zero);

	void Hit(float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bWaterHit)
	{
		cHitOwner = Owner;

		l_rvSpeed.Set(vDir);
		l_rvSpeed.Mul(fBulletSpeed);

		if (cObstacle != null )
		{
			// A separate copy goes to CutBodyPart so that it receives the velocity as it was
			// before TakeDamage runs.
			l_rvSpeedTmp.Set(l_rvSpeed);
			int iBoneId = ((MeshObject)cObstacle).GetBoneIDFromMeshElem(nObstacleElement) ;
			float fModifiedDamage = fDamage;
			if(fDistance > m_fEffectiveRange) {
				// Each unit past the effective range removes a share of the damage: damage 55,
				// range 1000, ratio 0.001 and distance 1500 give 55 - 500*0.001*55 = 27.5.
				fModifiedDamage-=(fDistance - m_fEffectiveRange)*m_fDamageDropRatio*fModifiedDamage;
			}
			// Past the full-damage distance for the current difficulty, a ducking or crawling
			// player takes scaled damage, and ducking wins when both flags are set.
			if (cHitOwner!=null && cObstacle instanceof Player) if (fDistance > NewAIHuman.s_fFullDamageDistance[ChromeGame.GetDiffLevel()])
			{
				if (Player.bDucking)
				{
					fModifiedDamage *= NewAIHuman.s_fDuckDamageMultiplier[ChromeGame.GetDiffLevel()];
				}
				else if (Player.bCrawling)
				{
					fModifiedDamage *= NewAIHuman.s_fCrawlDamageMultiplier[ChromeGame.GetDiffLevel()];
				}
			}
			// No damage and no body-part cut when the falloff leaves zero or less.
			if(fModifiedDamage > 0)
            {
	            cObstacle.TakeDamage(fModifiedDamage, fPhysicsSimDamage, cHitOwner, vHitPoint, l_rvSpeed, iBoneId, EnumDamageType._BULLET);
                CutBodyPart((MeshObject)cObstacle, nObstacleElement, l_rvSpeedTmp);
            }
		}

		// won't be hit if we hit water
		if (bWaterHit)
		{
			// Damage above has already been applied, so a water hit skips only the impact effects.
			return;
		}
		if(nMaterial == -1)
        {
            nMaterial = 0;
        }

		// don't put bullet hole in Glass
		boolean bNoTrace = false;
		if(nMaterial == 4 || (nMaterialFlags&8)!=0)
			bNoTrace = true;

        FxAndSoundManager(cHitOwner, nMaterial, vHitPoint, vNormal, l_rvSpeed, cObstacle, nObstacleElement, eBulletType, sFXHitName, bNoTrace);
	}

	boolean bNoShootSound = false;

	void Fire(Vector vBarrelPos, Vector vDir)
	{

        if(Owner != null && Owner instanceof Player)
        {
			Owner.GetCamera().ShakeImpulse(15, 15, 15, 3);
        }

		Fire(vBarrelPos, vDir, true);
	}

	void Fire(Vector vBarrelPos, Vector vDir, boolean bFireBullet)
	{
        // Base Fire runs first, and with bFireBullet false no trace is made and fDist stays 0,
        // giving zero-length shot effects.
        super.Fire(vBarrelPos, vDir);

	    float fDist = 0.0f;
	    if(bFireBullet)
	    {
		    fDist = FireBullet(vBarrelPos, vDir);
	    }
	    // A miss returns the huge starting distance from FireBullet, which is cut to fRange here.
	    if(fDist > fRange)
		{
			fDist = fRange;
		}

        if(_bShowTestBeam)
        {
            if(_cTestLaser == null)
            {
                CreateTestBeamLaser();
            }
            UpdateTestBeamParams();
            _cTestLaser.SetRange(fDist);
            _cTestLaser.PointFromTowards(vBarrelPos, vDir);
        }

	    // The shot effect spans the distance with its centre halfway, so 8000 gives size 8000 at
	    // position 4000.
	    fFXSizeY = fDist;
	    fFXPosY = fFXSizeY * 0.5f;

	    ChromeModule chModule = (ChromeModule)GetModule();
	    // The main player gets a fire shake and the player barrel effect, and any other owner gets
	    // the regular one.
	    if(Owner == chModule.GetMainPlayer())
	    {
		    ((Player)Owner).FireShake( 100.f );

		    if(sFXCombNamePlayer != null && sFXCombNamePlayer != "")
		    {
                OwnerExecuteFXBarrel(sFXCombNamePlayer);
            }
	    } 
	    else 
		{
		    if(sFXCombName != null && sFXCombName != "")
		    {
                OwnerExecuteFXBarrel(sFXCombName);
            }
	    }

	    if (Owner != null)
	    {
		    if (bNoShootSound == false)
		    {
			    String sTmpSound = sSoundShootPlayer;

                ChromeModule cModule = (ChromeModule)GetModule();

                // Player owners hear a plain wave through the module, while others attach a
                // one-shot sound to the weapon between the min and max shoot distances.
                if (Owner instanceof Player && sTmpSound.length() > 0)
                {
                    if (nSoundShoot == 1)
                    {
						cModule.PlayWave(sTmpSound + ".wav");
                    }
                    else
                    {
						cModule.PlayWave(sTmpSound + "0" + (RandomInt(nSoundShoot) + 1) + ".wav");
                    }
                }
                else
                {
                    sTmpSound = sSoundShoot;
                    DetachAllSounds();
                    if (nSoundShoot == 1)
                    {
						AttachOneShotSound(sTmpSound, fMinShootSound, fMaxShootSound);
                    }
                    else
                    {
                        AttachOneShotSound(sTmpSound + "0" + (RandomInt(nSoundShoot) + 1), fMinShootSound, fMaxShootSound);
                    }
                }
		    }

		    // Noise is made whenever there is an owner, even when the shot sound is suppressed.
		    Owner.MakeNoise(fNoiseShot, 2);
	    } else {
            LogR("WeaponBullet.Fire Owner == null\n");
        }
    }

    void OwnerExecuteFXBarrel(String slocalFXCombName)
	{
		if(Owner!=null) {
			Owner.ExecuteFXBarrel(slocalFXCombName);
        }
    }

	/**
	 * Static, so one whistle gap applies across all bullet weapons: after a whistle, the next
	 * waits a random 0.3 to 3 seconds.
	 */
	static float m_fNextWhistleSoundTime = -1;
    static float _MIN_TIME_BTW_WHISTLE = 0.3f;
    static float _MAX_TIME_BTW_WHISTLE = 3.f;
    static Vector m_vWhistleTempPos = new Vector();
    static float _MAX_DIST_TO_WHISTLE = 2000;
    static String m_Dir = "Data/Sounds/weapons/whistle/";
    String m_Whistle = "BulletWhistle_0";
    int m_nWhistleCount = 5;

	void CalculateWhistleSound(Vector vStart, Vector vEnd, ControlObject cObstacle, ChromeModule module, Pawn owner, float fTime)
	{
		Player player = module.GetMainPlayer();
		if(owner == player) // ignore your own bullets
		{
			return;
		}
		if(player == null)
		{
			return;
		}
		if(cObstacle == player) // don't calculate whistle to players observer
		{
			return;
		}
		if (fTime > m_fNextWhistleSoundTime)
		{
            Tools.findNearestPointOnSection(vStart, vEnd, player.GetPositionVectorVolatile(), m_vWhistleTempPos);
            // A nearest point at either end means the player is not alongside the segment, for
            // example behind the barrel, so no whistle plays.
            if(m_vWhistleTempPos.IsEqual(vStart) || m_vWhistleTempPos.IsEqual(vEnd))
            {
                return;
            }
			if(player.GetPositionVectorVolatile().Distance(m_vWhistleTempPos) > _MAX_DIST_TO_WHISTLE)
			{
				return; // too far
			}
			// Plays at the nearest point with distances 500 and 3000, and a RandomInt result of 2
			// picks BulletWhistle_03.wav.
			player.PlaySound(m_Dir + m_Whistle + (Game.RandomInt(m_nWhistleCount) + 1) + ".wav", m_vWhistleTempPos, 500, 3000);
			m_fNextWhistleSoundTime = fTime + Game.RandomFloat(_MIN_TIME_BTW_WHISTLE, _MAX_TIME_BTW_WHISTLE);
		}
	}
	void ApplyNetParams()
	{
	}

	public void ResetForcedParams()
	{
		m_vForcedFireDir = null;
		// Randomization is turned on with a zero angle, so FireBullet rotates by zero offsets but
		// still records m_vLastRandDir.
		m_bRandomizeFireDir = true;
		m_fRandomizeFireDirAngle = 0;
	}
}
