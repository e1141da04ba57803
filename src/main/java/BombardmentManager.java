/**
 * Runs an area bombardment around vBombCenter through one lazily created instance that BombMgr
 * returns and rebinds to the given player. prepareBombing checks that the center lies on the
 * terrain and rolls the number of bombs in the batch. Each prepareExplosion then picks a drop
 * point, chooses the hit effects and plays a swish. It returns the delay to the next bomb, or a
 * negative value once bombsLeft is used up. makeExplosion fires that prepared bomb unless it
 * misfired and counts it off. vPos, bMisfire and the chosen effect names carry over from each
 * prepareExplosion to the next makeExplosion, so the calls are meant to alternate.
 */
public class BombardmentManager
{
 /////////////////////////////////////////////////////
 // bombs distribution parameters
 public Player pPlayer = null;
 /**
  * Starts at -1 on every axis, so prepareBombing rejects the bombing until a center inside the
  * terrain is assigned.
  */
 public Vector vBombCenter = new Vector(-1.0f, -1.0f, -1.0f); // center of bombardment
 /**
  * The random radius factor r is uniform in 0..1, not its square root, so drops cluster more
  * densely near the center than at the rim.
  */
 public float fBombRadius;                    // Float: maximum radius of bombardment area from vBombCenter
 /**
  * Candidate drop points within this distance of pPlayer are rejected and redrawn; zero or less
  * turns the check off.
  */
 public float fPlayerRadius;                  // Float: minimum distance to protagonist
 public boolean bMakeDamage;
 public float fFrequency;                     // Float: average time in seconds till next bomb drop
 /**
  * With the defaults 1.2 and 0.5 the delay returned by drawNextExplosion lies between 0.7 and 1.7
  * seconds.
  */
 public float fFrequencyDeviation;            // Float: deviation of fFrequency in seconds (time between next bombing will be fFrequency +/- fFrequencyDeviation)
 public int iQuantity;                        // Integer: average number of bombs falling in one batch
 /**
  * With the defaults 15 and 3, prepareBombing yields between 12 and 18 bombs.
  */
 public int iQuantityDeviation;               // Integer: deviation for iQuantity value
 public float fDamage;                        // Weapon damage
 public float fPhysicsSimDamage;              // Float: physics simulator damage value
 public float fBlastDamage;                   // Float: explosion damage value
 public float fPhysicsSimBlastDamage;         // Float: physics simulator damage value for explosions
 public float fBlastRadius;                   // Float: explosion range
 /**
  * Peak shake for a player at the blast point; it falls off with squared distance up to
  * fBlastRadius.
  */
 float fMaxExplCameraShake;                       // Maximum explosion view shake
 public float fBlastSpeed;
 /**
  * Applied only to damage dealt to pPlayer itself; resetSettings sets it to 1, which leaves damage
  * unchanged.
  */
 private float fBlastCoeff;                       // damage multiplier for the own player
 /////////////////////////////////////////////////////
 // location parameters
 public boolean bYByTerrain = true;  /* true - drop bomb on terrain, false - drop at the fixed height vBombCenter.fY */
 /////////////////////////////////////////////////////
 // bomb appearance parameters
 public boolean bNoLight;
 /**
  * A new light is created for each explosion and schedules its own deletion after
  * fExplosionLightLifeTime.
  */
 private LightObject cDynLight = null;
 public float fExplosionLightLifeTime;
 public float fLightScaleExplosion;
 public Vector vLightColor;
 public float fLightScaleFlight;
 // visual effects
 private String sFXHitName;
 /**
  * The three explosions below are the pool from which prepareExplosion draws above the water
  * level.
  */
 private String sFXHitNameRand1 = "fxnClayExplosion1";
 private String sFXHitNameRand2 = "fxnSatchExplosion1";
 private String sFXHitNameRand3 = "fxnMortarGrenade1";
 private String[] aExplodeSounds = null;
 private static final int EXPLODESOUNDS_NUMBER = 4;
 /**
  * -1 means no sound chosen yet; a fixed index is used only after setExplodeSound matched a name.
  */
 private int iExplodeSoundIndex = -1;
 private float[] aExplodeSoundsTimes = null;
 private boolean bRandomExplodeSound = true;
 private String[] aSwishes = null;
 private static final int SWISHES_NUMBER = 3;
 private int iSwishIndex = -1;
 private float[] aSwishTimes = null;
 /**
  * Set by prepareExplosion when no valid drop point was found, so the next makeExplosion skips the
  * blast.
  */
 private boolean bMisfire = false;
 private boolean bRandomSwish = true;
 public float fExplosionNoiseRange;
 public boolean m_bExecuteParticleSystem;
 // Second particle system emiter
 public boolean m_bSecondEmiter;
 private String sFXHitName2;
 private int nBlastDamageSamples;
 private boolean bShowBeams;
 /**
  * Debug beams, one per occlusion sample, drawn only when bShowBeams is set.
  */
 private LaserPointer[] aBeams = null;
 
  
 private BombardmentManager(){if(singleton != null){ return; }; }
 
 /**
  * Plays the light, particle effects and sound at vPos, then shakes the camera of every player in
  * fBlastRadius; it deals no damage itself.
  */
 private void ExplosionSpecialEffects()
 {
   // light source
   if(!bNoLight)
   {
     cDynLight = (LightObject) pPlayer.CreateObject("LightObject");
     pPlayer.GetModule().AddControlObject(cDynLight);
     cDynLight.SetScale(new Vector(this.fLightScaleFlight, this.fLightScaleFlight, this.fLightScaleFlight));
     cDynLight.SetColor(vLightColor.fX, vLightColor.fY, vLightColor.fZ);
     cDynLight.SetPosition(vPos);
     cDynLight.DetachFromParentAndKeepWorldPos();  
    cDynLight.SetScale(new Vector(1.0f/this.fLightScaleFlight , 1.0f/this.fLightScaleFlight ,1.0f/this.fLightScaleFlight)); 
    cDynLight.SetScale(this.fLightScaleExplosion, this.fLightScaleExplosion, this.fLightScaleExplosion);
    // The light deletes itself, so cDynLight is not cleaned up anywhere else.
    cDynLight.CallMethodIn("delete", this.fExplosionLightLifeTime);
   }
   
   // visual effects
   pPlayer.ExecuteFX(sFXHitName, vPos);
   // The particle system uses the same name as the FX, while the second emitter uses sFXHitName2
   // chosen in prepareExplosion.
   if(m_bExecuteParticleSystem) pPlayer.ExecuteParticleSystem(sFXHitName, vPos, Vector.Up);
   // check for second particle effect to be activated
   if(m_bSecondEmiter) 
   {
     // activate the second emitter
     pPlayer.ExecuteParticleSystem(this.sFXHitName2, vPos, Vector.Up);
   }

   // play explosion sound
   makeExplodeSound();
   
   // camera shake handling
   ControlObject[] aPlayers = pPlayer.GetObjectsInRadiusFromClass(vPos, fBlastRadius, "Player");
   if(aPlayers != null)
   {
     for(int i=0; i< aPlayers.length; i++)
     {
       Player pl = (Player)aPlayers[i];
       if((pl != null) && (pl.Camera != null)) 
			 {
				 float dist2 = pl.GetPosition().Distance2(vPos);
				 // Squared distance is measured against the squared radius, so no square root is
				 // needed and the shake falls off with squared distance.
				 float fShakeVal = fMaxExplCameraShake*(1.0f - Tools.InterpLinear(0.0f, fBlastRadius*fBlastRadius, dist2));
         // Shakes of 1 or below are skipped, so players near the edge of the radius feel nothing.
         if(fShakeVal > 1.0f)
           pl.Camera.ShakeImpulse(fShakeVal, fShakeVal, fShakeVal, 2);
       }
     }
   }
 }
 
 private void MakeDamage()
 {
   // fBlastDamage is passed both as actor damage and as physics damage, and fBlastRadius as the
   // range.
   MakeBlastDamage(fBlastDamage, fBlastDamage, fBlastRadius, EnumDamageType._BLAST);
 }
 
 private void CreateTestLaserBeams()
 {
   if(aBeams == null)
	{
	 // Four beams are made once, indexed by the sample counter j in MakeBlastDamage.
	 aBeams = new LaserPointer[4];
	 aBeams[0] = Tools.CreateLaserPointer(null, "LaserBeamGreen");
	 aBeams[1] = Tools.CreateLaserPointer(null, "LaserBeamGreen");
	 aBeams[2] = Tools.CreateLaserPointer(null, "LaserBeamGreen");
	 aBeams[3] = Tools.CreateLaserPointer(null, "LaserBeamGreen");
	}
 }
 
 /**
  * Damages every Actor within fBlastRange with a linear falloff, reduced further by line-of-sight
  * samples and scaled by fBlastCoeff for the own player.
  */
 private void MakeBlastDamage(float fDefBlastDamage, float fPhSimDamage, float fBlastRange, int nDamageType)
 {                            
   // Breaks glass in range and plays a shatter sound only when at least one pane was broken.
   if( pPlayer.FXBrokenGlass_CauseAnExplosion(vPos, fDefBlastDamage*1.0f, fBlastRange) > 0 )
	  pPlayer.PlaySound("Data/Sounds/explosions/GlassShatter.wav", vPos);
	 
  // affect all actors nearby
  Actor cActor = null;
  ControlObject[] aObjects = pPlayer.GetObjectsInRadiusFromClass(vPos, fBlastRange, "Actor");
  Vector vSpeed=null;
  for (int i=0; i < aObjects.length; i++)
  {
    cActor = (Actor)aObjects[i];                 //local actor
    float fBlastDamage = fDefBlastDamage;
    float fRange = vPos.Distance(cActor.GetPosition());
    if (fRange < fBlastRange)
    {
      // apply Actors blast damage dependend on distance
      float fDamage = (fBlastRange -fRange)/fBlastRange;
      float fPhDamage = fDamage;
      fDamage *= fBlastDamage;
      fPhDamage *= fPhSimDamage;

      //get speed vector
      vSpeed = cActor.GetPosition();
      vSpeed.Sub(vPos);
      vSpeed.Normalize();
      vSpeed.Mul(100000);

      // check also the actor collision cube tracing from the explosion point
      if(fRange > fBlastRange * 0.1f)
      {
        Vector vActorMin = new Vector();
        Vector vActorMax = new Vector();
        cActor.GetMeshExtents(vActorMin, vActorMax);
        // With X and Z zeroed, each sample point lies on a vertical line through the actor's
        // position, starting at its mesh minimum height.
        vActorMin.fX = 0.0f;
        vActorMin.fZ = 0.0f;
        
        int nSamples = nBlastDamageSamples;
        float fStep = (vActorMax.fY - vActorMin.fY) / nSamples;
        // Each blocked trace removes one share; with 4 samples and 2 blocked, 750 drops to 375,
        // and all 4 blocked gives 0.
        float fDamageStep = fDamage / nSamples;
        float fPhDamageStep = fPhDamage / nSamples;
        
        for(int j=0; j < nSamples; j++)
        {
          if(bShowBeams)
		 		  {
	 	       CreateTestLaserBeams();
	 	 			 Vector vEnd = cActor.GetPosition();
	 	 			 vEnd.Add(vActorMin);
					 aBeams[j].PointFromTo(vPos, vEnd);
					}

          if(!pPlayer.CheckTraceAbsolute(cActor, vPos, cActor.GetPosition().Add2(vActorMin)))
          {
            fDamage -= fDamageStep;
            fPhDamage -= fPhDamageStep;
          }
          // Moves the sample point up by one step for the next trace.
          vActorMin.fY += fStep;
        }
      }

      Vector vHitPos = cActor.GetBoneJointPos((byte)2);
      // The damage direction runs from the blast point to bone joint 2, which is also reported as
      // the hit position.
      Vector vDir = vHitPos.Sub2(vPos).Normalize2();
          // scale damage taken by the own player

      if((fBlastCoeff != 1.0f) && (cActor instanceof Player) && ((Player)cActor == pPlayer))
      {
        fDamage *= fBlastCoeff;
        fPhDamage *= fBlastCoeff;
      }

      // Results below 1, such as fully blocked actors, deal no damage at all.
      if(fDamage >= 1.0f) cActor.TakeDamage(fDamage, fPhDamage, null, vHitPos, vDir,-1,nDamageType);
    }
  }
 }

 private void Explode()
 {
  ExplosionSpecialEffects();
  if(bMakeDamage == true)
  {
    MakeDamage();
  }
 }

 private void makeSwish()
 {
   // In random mode, or before any pick, floor(random * 3) gives an index from 0 to 2, because
   // Math.random stays below 1.
   if((iSwishIndex < 0) || (bRandomSwish == true))
   {
     double t = Math.random();
     iSwishIndex = (int)Math.floor(t * SWISHES_NUMBER);
     pPlayer.PlaySound(aSwishes[iSwishIndex], vPos);
   }
   else
   {
     // A fixed swish is played only if its cached duration is positive.
     if(getSwishTime() > 0.0f)
     {
       pPlayer.PlaySound(aSwishes[iSwishIndex], vPos);
     }
   }
 }
 
 private void makeExplodeSound()
 {
   if((iExplodeSoundIndex < 0) || (bRandomExplodeSound == true))
   {
     double t = Math.random();
     iExplodeSoundIndex = (int)Math.floor(t * EXPLODESOUNDS_NUMBER);
     pPlayer.PlaySound(aExplodeSounds[iExplodeSoundIndex], vPos);
   }
   else
   {
     if(getExplodeSoundTime() > 0.0f)
     {
       pPlayer.PlaySound(aExplodeSounds[iExplodeSoundIndex], vPos);
     }
   }
 }
 
 public float getSwishTime()
 {
   // Returns 0 when there is no player or no valid index, which makeSwish treats as "do not play".
   if(pPlayer == null) return 0.0f;
   if((iSwishIndex < 0) || (iSwishIndex >= SWISHES_NUMBER)) return 0.0f;
   else
   {
     return aSwishTimes[iSwishIndex];
   }
 }
 
 public float getExplodeSoundTime()
 {
   if(pPlayer == null) return 0.0f;
   if((iExplodeSoundIndex < 0) || (iExplodeSoundIndex >= EXPLODESOUNDS_NUMBER)) return 0.0f;
   else
   {
     return aExplodeSoundsTimes[iExplodeSoundIndex];
   }
 }
 
 public boolean setSwish(String sName)
 {
   // Without a player the sound tables may not exist, so false is returned.
   if(pPlayer == null) return false;
   if(sName != null)
   {
     for(int i=0; i<SWISHES_NUMBER; i++)
     {
       if(aSwishes[i].equals(sName))
       {
         iSwishIndex = i;
         bRandomSwish = false;
         return true;
       }
     }
     // An unknown name still returns true, but the previous mode and index are kept.
     return true;
   }
   else
   {
     // A null name goes back to picking a random swish each time.
     iSwishIndex = -1;
     bRandomSwish = true;
     return true;
   }
 }

 public boolean setExplodeSound(String sName)
  {
    if(pPlayer == null) return false;
    if(sName != null)
    {
      for(int i=0; i<EXPLODESOUNDS_NUMBER; i++)
      {
        if(aExplodeSounds[i].equals(sName))
        {
          iExplodeSoundIndex = i;
          bRandomExplodeSound = false;
          return true;
        }
      }
      return true;
    }
    else
    {
      iExplodeSoundIndex = -1;
      bRandomExplodeSound = true;
      return true;
    }
  }
 
 // randomly distribute bombs and prepare for the first
 public float prepareExplosion()
 {
  // bombsLeft counts down through makeExplosion; once it reaches zero the caller gets -1.
  if(bombsLeft <= 0) return -1.0f;  // negative value cancels further explosions scheduling
  // distribute bombs
  Vector newPos = new Vector();
  int trial=0;
  // Up to five random points are tried; each try must lie strictly inside the terrain and outside
  // fPlayerRadius.
  for(; trial < 5; trial++)
  {
    double r = Math.random();
    double alpha = Math.random() * 2 * Math.PI;
    newPos.fX = vBombCenter.fX + (float)(r * Math.cos(alpha)) * fBombRadius;
    newPos.fZ = vBombCenter.fZ + (float)(r * Math.sin(alpha)) * fBombRadius;
    Vector size = pPlayer.GetModule().GetTerrainSize();
    if((newPos.fX > 0.0f) && (newPos.fZ > 0.0f) && (newPos.fX < size.fX) && (newPos.fZ < size.fZ))
    {
      if(bYByTerrain == true)
        newPos.fY = pPlayer.GetModule().TerrainHeight(newPos.fX, newPos.fZ);
      else
        newPos.fY = vBombCenter.fY;
    
      if(fPlayerRadius > 0.0f)
      {
        float dist2 = newPos.Distance2(pPlayer.GetPosition());
        if(dist2 <= fPlayerRadius*fPlayerRadius) continue;
      }
      break;
    }
  }
  // Only a loop exhausted by five failures leaves trial at 5; a successful try breaks out earlier.
  if(trial == 5)
  {
    // no valid drop position found: misfire
    bMisfire = true;
    // vPos now refers to the same Vector object as vBombCenter, which is then used for the swish
    // sound.
    vPos = vBombCenter; 
    makeSwish();
    return drawNextExplosion();
  }
  
  // create bomb explosion effect
   bMisfire = false;
   vPos = newPos;
   
   // determine location and select especial FX for second emiter
  if(vPos.fY < pPlayer.GetModule().GetWaterLevel())
  {
    sFXHitName = "FXBlowGrenadeNew";
    sFXHitName2 = "FXBlowGrenadeNew2";
    m_bSecondEmiter = true;
  }
  else
  {
    int nEff = GameObject.RandomInt(3) + 1;
    // Only the values 1 to 3 change sFXHitName; any other value keeps the previous choice.
    switch(nEff)
    {
      case 1:
        sFXHitName = sFXHitNameRand1;
      break;
      case 2:
        sFXHitName = sFXHitNameRand2;
      break;
      case 3:
        sFXHitName = sFXHitNameRand3;
      break;
    }
    sFXHitName2 = "";
    m_bSecondEmiter = false;
  }

  makeSwish();
  
  return drawNextExplosion();
 }
 
 private float drawNextExplosion()
 {
   double t = Math.random();
   // Uniform spread: t = 0.25 with the defaults gives 1.2 - 0.25 = 0.95 seconds.
   double nextbomb = fFrequency + (t - 0.5)*fFrequencyDeviation*2;
   return(float)nextbomb;
 }
 
 public void makeExplosion()
 {
   // A misfired bomb still counts against bombsLeft, so a batch always ends after its drawn count.
   if(bMisfire == false) Explode();
   
   // one bomb less in this batch
    bombsLeft--;
  
 }
 
 public static BombardmentManager BombMgr(Player player)
 {
   // The first call must pass a non-null player, because resetSettings reads sound durations
   // through pPlayer.
   if(singleton == null)
   {
     singleton = new BombardmentManager();
     singleton.resetSettings(player);
   }
   // A null player on later calls keeps the current binding.
   if(player != null) singleton.pPlayer = player;
   return singleton;
 }

 public boolean prepareBombing()
 {
   if(pPlayer == null) return false;
   // The center must lie within 0..terrain size on X and Z; otherwise no batch starts.
   if((vBombCenter.fX < 0.0f)||(vBombCenter.fZ < 0.0f)||(vBombCenter.fX > pPlayer.GetModule().GetTerrainSize().fX)||(vBombCenter.fZ > pPlayer.GetModule().GetTerrainSize().fZ)) return false;
   double t = Math.random();
   // Example: iQuantity 15, deviation 3 and t = 0.9 give 15 + round(2.4) = 17 bombs.
   bombsLeft = iQuantity + (int)Math.round((t-0.5)*2*iQuantityDeviation);
   return true;
 }
 
 /**
  * Restores every tuning default and caches the duration of each swish and explosion sound for the
  * fixed-sound mode.
  */
 private void resetSettings(Player player)
 {
  this.pPlayer = player;
  this.fBombRadius = 2000;
  this.fPlayerRadius = 250;
  this.bMakeDamage = true;
  this.fFrequency = 1.2f;                     // average and
  this.fFrequencyDeviation = 0.5f;            // deviation of time in seconds to next bomb falling
  this.iQuantity = 15;                        // average and
  this.iQuantityDeviation = 3;                //  deviation for number of bombs
  this.fDamage = 100;                        // explosion damage value
  this.fPhysicsSimDamage = 100;              // physics simulator damage
  this.fBlastDamage = 1000;
  this.fPhysicsSimBlastDamage = 1000;
  this.fBlastRadius = 1000;
  this.fMaxExplCameraShake = 200.0f;
  this.fBlastSpeed = 10000000;
  this.fBlastCoeff = 1.0f;
  this.bNoLight = true;
  this.fExplosionLightLifeTime = 0.1f;
  this.fLightScaleExplosion = 2000.0f;
  // The color is given as 0..1 components, each 8-bit value divided by 255.
  this.vLightColor = new Vector(141.0f/255.0f, 93.0f/255.0f, 35.0f/255.0f);
  this.fLightScaleFlight = 300.0f;
  this.sFXHitName = sFXHitNameRand1;
  this.fExplosionNoiseRange = 1000.0f;
  this.m_bExecuteParticleSystem = true;
  // Second particle system emiter
  this.m_bSecondEmiter = false;
  this.sFXHitName2 = sFXHitNameRand2;
  this.nBlastDamageSamples = 4;
  this.bShowBeams = false;
  this.aSwishes = new String[SWISHES_NUMBER];
  this.aSwishes[0] = "Data/Sounds/weapons/Swish00.wav";
  this.aSwishes[1] = "Data/Sounds/weapons/Swish01.wav";
  this.aSwishes[2] = "Data/Sounds/weapons/Swish02.wav";
  


  this.aSwishTimes = new float[SWISHES_NUMBER];
  this.aSwishTimes[0] = pPlayer.GetWaveDuration(aSwishes[0]);
  this.aSwishTimes[1] = pPlayer.GetWaveDuration(aSwishes[1]);
  this.aSwishTimes[2] = pPlayer.GetWaveDuration(aSwishes[2]);
  
  this.aExplodeSounds = new String[EXPLODESOUNDS_NUMBER];
  this.aExplodeSounds[0] = "Data/Sounds/explosions/BombNearExplosion1.wav";
  this.aExplodeSounds[1] = "Data/Sounds/explosions/BombNearExplosion2.wav";
  this.aExplodeSounds[2] = "Data/Sounds/explosions/BombNearExplosion3.wav"; 
  this.aExplodeSounds[3] = "Data/Sounds/explosions/BombNearExplosion4.wav"; 
  
  this.aExplodeSoundsTimes = new float[EXPLODESOUNDS_NUMBER];
  this.aExplodeSoundsTimes[0] = pPlayer.GetWaveDuration(aExplodeSounds[0]);
  this.aExplodeSoundsTimes[1] = pPlayer.GetWaveDuration(aExplodeSounds[1]);
  this.aExplodeSoundsTimes[2] = pPlayer.GetWaveDuration(aExplodeSounds[2]);
  this.aExplodeSoundsTimes[3] = pPlayer.GetWaveDuration(aExplodeSounds[3]);
  
  // No bombs are pending until prepareBombing rolls a new batch.
  this.bombsLeft = 0;
  this.bMisfire = false; 
 }
 
 private Vector vPos;          // position to drop bomb
 private int bombsLeft;
 private static BombardmentManager singleton = null;
}
