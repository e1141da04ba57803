/**
 * A fast projectile that, once started, finds its own hits by tracing the segment from the last
 * checked position to the current one every m_fCheck4CollisionsTime seconds. Start places and
 * launches it and enters Flying, which spawns smoke along the path and keeps rendering off until
 * the first puff. Check4Collisions passes through glass, shows water entry, and hands the hit to
 * OnCollisionFullInfo, which damages a NewAI target and schedules Disapear, or otherwise schedules
 * Explode at frame end. Explode freezes the bolt and pins it to the nearest element of a
 * NewAIHuman victim. A saved bolt is deleted on load.
 */
public class Bolt extends Bullet
{


	/**
	 * Radius passed to MakeNoise, only on the first run of Explode.
	 */
	float fExplosionNoiseDistance=100;
	
  /**
   * fDirectHitDamage mirrors fBlastDamage, and the physics-sim blast damage is half of it, so 1250
   * gives 625.
   */
  Bolt()
  {
    super();
    MeshName = "Data/Meshes/Weapons/Crossbow Bolt.3DA";
    fHealth = 1.0f;
    fStartSpeed = 20000.0f;
    fDamage = 100.0f;
    fPhysicsSimDamage = fDamage;
    fBlastDamage = 1250.0f;
    fDirectHitDamage = fBlastDamage;
    fPhysicsSimBlastDamage = fBlastDamage / 2.0f;
    fBlastRadius = 800.0f;

    sFXHitName = "FXBlowRocket";
    sSoundExplodeName = "Data/Sounds/weapons/RocketExplosion.wav";

  }

  /**
   * Target speed handed to SetDestSpeedValue in Start; the launch speed fStartSpeed is twice this,
   * 20000 against 10000.
   */
  public float fMaxSpeed = 10000.0f;
  public float fAccelerate = 3400.0f;
  public String sFXSmokeName = "FXRocketSmoke";
  public String sSoundFlyName = "Data/Sounds/others/notused.wav";

  /**
   * Registers the three scheduled methods by name and keeps their ids in the METHOD_ fields, which
   * Start and Flying use, so this must run before Start.
   */
  public void OnCreate()
  {
    super.OnCreate();
    ClearFlag(32);
    SetPhysicsType(6);
    SetCollType(131072);
    SetCollAction(0);
    SetPosition(GetPosition());
    SetMass(0.0f);
	SetCollFlags(28672);

	ClearFlag(32);
	ClearFlag(8);
	ClearFlag(1);

    METHOD_Check4Collisions = RegisterCallMethod("Check4Collisions");
    METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
    METHOD_SpeedUpdate = RegisterCallMethod("SpeedUpdate");

  }

  void SetLightColor(float fR, float fG, float fB)
  {
    if (cDynLight != null)
      cDynLight.SetColor(fR, fG, fB);
  }

  /**
   * Places the bolt, turns vDir into a velocity of length fStartSpeed, activates physics for
   * fTime, schedules the first collision check and enters Flying.
   */
  void Start(float fForce, Vector vPos, Vector vDir, float fTime)
  {
    
    bSG = true;
    
    SetStarted();
    SetOwner();

    if (m_bSetPositionWorld)
      SetPositionWorld(vPos);
    else
      SetPosition(vPos);
    SetDir(vDir);

    // Normalizing first makes the launch speed independent of the length of vDir: a direction of
    // (0,0,2) becomes (0,0,20000).
    Vector vSpeed = new Vector (vDir); 
    vSpeed.Normalize(); 
    vSpeed.Mul(fStartSpeed); 
    SetDir(vSpeed); 
    SetSpeed(vSpeed); 

    SetDestSpeedValue(fMaxSpeed);

    SetPhysicsActive(fTime);

    ActivateOnModule();

    SetCorrectPosOnRender(true);


    CallMethodIn(METHOD_Check4Collisions,m_fCheck4CollisionsTime);

    // Seeds the start of the first traced segment; without it Check4Collisions would trace from
    // the field's initial value.
    vLastBoltPosition.Set( GetPosition() );
    
    
    SetState("Flying");
  }
  
  public class Flying extends Bullet.Flying
  {
    public Flying()
    {
      super();
    }
    
    public void OnEnter()
    {
      // Lifetime in seconds is the time to cover fRange at launch speed: 10000 / 20000 gives 0.5.
      fTimeToLive = fRange / fStartSpeed;
      super.OnEnter();
      // Starts the smoke loop at once; FXUpdate reschedules itself every fFXUpdateTime seconds
      // until the bolt has exploded.
      CallMethodIn(METHOD_FXUpdate, 0.0f);
      AttachSound(sSoundFlyName);
      
      // Smoke spacing is measured from here, so puffs begin at the launch point.
      vLastUpdatePos = GetPosition();
      
      // The mesh stays hidden until FXUpdate spawns its first puff.
      Bolt.this.EnableRendering(false);
    }
    
    /**
     * Only reschedules itself every fSpeedUpdateTimer seconds.
     */
    void SpeedUpdate()
    {
	    CallMethodIn(METHOD_SpeedUpdate, fSpeedUpdateTimer);
    }

    /**
     * Time of the last FXUpdate pass; a second call in the same tick returns early and spawns no
     * extra smoke.
     */
    float fLastFxTime = 0;
    void FXUpdate()
    {
      float fTime = GetTime();
      if (fLastFxTime == fTime)
        return;
      fLastFxTime = fTime;
      
    
      // Direction of travel since the last puff, scaled to one puff spacing, while fLen keeps the
      // real distance.
      Vector vPos = GetPosition();
      Vector vDir = new Vector(vPos); 
      vDir.Sub(vLastUpdatePos);
      float fLen = vDir.Len();
      vDir.Normalize(); 
      vDir.Mul(fFXUpdateDist); 
      // spawn a smoke FX every fFXUpdateDist units along the travelled path
      while( fLen > fFXUpdateDist )
      {
        // With 350 units travelled and spacing 100 this runs three times, at 0, 100 and 200 units
        // along, and the remaining 50 carries over to the next call.
        EnableRendering(true);
        ExecuteFX(sFXSmokeName,vLastUpdatePos);
        vLastUpdatePos.Add(vDir); 
        fLen -= fFXUpdateDist;
      }
    
    // Explode and Disapear set bExploded, which ends this loop.
    if (!bExploded)
      CallMethodIn(METHOD_FXUpdate, fFXUpdateTime);
    }


    public void OnTakeDamage(float flocalDamage,
                             float fPhSimDamage,
                             GameObject Assassin,
                             Vector vHitLocation,
                             Vector vSpeed,
                             int nMeshElementorBoneID,
                             int nDamageType)
    {
      super.OnTakeDamage(flocalDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
    }

    /**
     * Reads what SGSave wrote under chunk id 1638, in the same order; a chunk with another id
     * leaves every field unchanged, and the chunk is released either way.
     */
    public void SGLoad(FileChunk cParentFC)
    {
      FileChunk.Log("[Rocket$Flying] : SGLoad\n");
      FileChunk cFC = LoadChunk(cParentFC);
      
      if (cFC.GetID() == 1638)
      {
        super.SGLoad(cFC);
        fLastFxTime = cFC.LoadFloat();        
        vLastUpdatePos = cFC.LoadVector();
      }
      cFC.delete();      
    }

    /**
     * Chunk id and field order must match SGLoad.
     */
    public void SGSave(FileChunk cParentFC)
    {
      FileChunk.Log("[Rocket$Flying] : SGSave\n");
      FileChunk cFC = NewChunk(1638,cParentFC);
      
      super.SGSave(cFC);
      cFC.SaveFloat(fLastFxTime);      
      cFC.SaveVector(vLastUpdatePos);
      cFC.delete();
    }

    /**
     * Detaching first drops any sounds already attached before the flight sound is attached again.
     */
    public void SGUpdate()
    {
      FileChunk.Log("[Rocket$Flying] : SGUpdate\n");
      DetachAllSounds();
      AttachSound(sSoundFlyName);
      super.SGUpdate();
    }
    
    
  }
  
  void RemoveForMovie()
  {
    super.RemoveForMovie();
    DetachAllSounds();
  }
  
  /**
   * The block inside runs only on the first call; marking bExploded and stopping the collision
   * checks happen on every call.
   */
  void Explode()
  {
  	UnregisterInInteractionMap();
    DisableCallMethod("Explode");
    
  	if (!bExploded)
  	{
      	MakeNoise(fExplosionNoiseDistance,3);
  	    
	    DetachAllSounds();
	    // stop physics
	    SetPosition(GetPosition());
	    SetPhysicsActive(false);
	    ClearFlag(32);
	    ClearFlag(8);
	    ClearFlag(1);
	  
	    // Speed, target speed and physics type are all zeroed so the bolt stays where it is put
	    // below.
	    SetSpeed(new Vector(0,0,0));
	    SetDestSpeedValue(0);    
	    SetPhysicsType(0);
	                                                   
	    SetDestination(GetPosition(),100.0f);
	
	    // Backs the bolt 5 units along its reversed heading from the recorded hit point, so it
	    // rests just short of the surface.
	    SetPosition(m_vCollisionPoint.Add2(GetForwardVector().Mul2(-5)));
	    
	    if (m_DirectVictim instanceof NewAIHuman)
	    {
	      // stick the bolt to the nearest mesh element of the victim
	      int nNearestIndex  = -1;
	      // Squared distance, so 100000000 means 10000 units; any element nearer than that
	      // replaces it.
	      float fNearestDistance2 = 100000000;
	      NewAIHuman cMesh = (NewAIHuman)m_DirectVictim;
	      // Checks elements 0 to 74 of the victim.
	      for(int i = 0 ; i < 75; i++)
	      {
	        float fCurrDistance2 = cMesh.GetElementPos(i).Distance2(GetPosition());
	        
	        if (fCurrDistance2 < fNearestDistance2)
	        {
	          nNearestIndex = i;
	          fNearestDistance2 = fCurrDistance2;
	        }
	      }
	      // Elements 1 to 9 are redirected to element 59 before attaching.
	      switch (nNearestIndex)
	      {
	        case 1:
	        case 2:
	        case 3:
	        case 4:
	        case 5:
	        case 6:
	        case 7:
	        case 8:
	        case 9:
	          nNearestIndex = 59;
	          break;
	      }
	      // Stays -1 only if no element was within 10000 units.
	      if (nNearestIndex != -1)
	      {
	        // The bolt becomes a child of that element while keeping its world position.
	        cMesh.AttachChildAndKeepWorldPos(this, nNearestIndex);
	      }
	      else
	      {
	        // With no element found the bolt is removed at once, and the disappear timer is never
	        // set.
	        CrashLog("kiiiiicha");
	        Disapear();
	        return;
	      }
	    }
	    
	    // m_fTimeToDisapear is declared as -1, so as declared no removal is scheduled and the bolt
	    // stays.
	    if (m_fTimeToDisapear > 0)
	    {
	      CallMethodIn("Disapear", m_fTimeToDisapear);
	    }
  	}
    // Set outside the guard, so a repeat call skips straight here and FXUpdate stops rescheduling.
    bExploded = true;
    DisableCallMethod(METHOD_Check4Collisions);
  }
  
  /**
   * Removes the bolt from the module, cancels pending Disapear calls and marks it exploded so
   * FXUpdate stops.
   */
  public void Disapear()
  {
    UnregisterInInteractionMap();
    DisableCallMethod("Disapear");
    
    DeactivateOnModuleAlways();
  	bExploded = true;
  }

  public void delete()
  {
    super.delete();    
  }
  
  /**
   * A restored bolt is deleted rather than rebuilt; SGSaveChunk writes no data to match.
   */
  public void SGLoadChunk(FileChunk cParentFC)
  {
  	 FileChunk.Log("[Bolt.SGLoadChunk]\n");
    
    delete();
  }
  
  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[Bolt.SGSaveChunk]\n");
  }

  public void SGUpdate()
  {
    FileChunk.Log("[Bolt.SGUpdate]\n");
    DetachAllSounds();
    super.SGUpdate();
  }
  
  /**
   * Hit point stored by OnCollisionFullInfo and read by Explode; set by copy.
   */
  Vector m_vCollisionPoint = new Vector(Vector.Zero);

  /**
   * A NewAI target takes bullet damage at once and the bolt is scheduled to disappear; any other
   * hit, except the firer, its weapon or a rocket launcher, schedules Explode. Both paths trace
   * from 10 units behind the hit to 1000 units ahead to pick the material and element for the
   * weapon owner's hit effects and sound.
   */
  public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
  {
  
    if( Col instanceof NewAI )
	{
  		vNormal = new Vector(vNormal);
  		vNormal.Negate();
		// The normal passed with the damage is the reverse of the bolt's heading.
		vNormal.Set(GetForwardVector().Mul2(-1));
    	Col.TakeDamage(fDamage, fPhysicsSimDamage, Owner, vPoint, vNormal , -1, EnumDamageType._BULLET);
		int nMaterial = 0;

		boolean bNoTrace = (nMaterial == 4);

	  	int nElement = 0;
	    float fDist = 1000000;
	    Collision stCollObjects = new Collision();
	    TraceObjectsWithFaceFlags(stCollObjects, vPoint.Add2(GetForwardVector().Mul2(-10)),
	                                        GetPosition().Add2(GetForwardVector().Mul2(1000)), this ,0,8);
	    if ( (stCollObjects != null) )
	    {
	    	if (stCollObjects.fDistance < fDist)
	      	{
	        	fDist = stCollObjects.fDistance;
	        	nMaterial = stCollObjects.nMaterial;
	        	nElement  = stCollObjects.ObstacleElement;
	      	}
	    }

			cWeaponOwner.FxAndSoundManager(Owner, nMaterial, vPoint, GetForwardVector().Mul2(-200.0f), 
				GetForwardVector().Mul2(10000), Col, nElement, cWeaponOwner.eBulletType, null,
				bNoTrace);		
  // zniszczenie

      m_DirectVictim = Col;
      m_vCollisionPoint.Set(vPoint);
      CallOnFrameEnd("Disapear");
	}
    else
    {
	  // Hits on these are ignored entirely: nothing is stored and no effect plays.
	  if (Col != null && (Col == Owner || Col == cWeaponOwner || Col instanceof RocketCannon || Col instanceof WeaponHeavyRocketLauncher))
      return;

    m_DirectVictim = Col;
    m_vCollisionPoint.Set(vPoint);
    // Explode runs at frame end and reads the victim and point stored just above.
    CallOnFrameEnd("Explode");

    int nMaterial = 0;

    float fDist = 1000000;
    // Terrain, trees and objects are traced over the same segment and the nearest wins; material
    // stays 0 if none is hit, and nElement comes only from the object trace.
    Collision stCollTerrain = TraceTerrain(vPoint.Add2(GetForwardVector().Mul2(-10)),
                                           GetPosition().Add2(GetForwardVector().Mul2(1000)));
    if (stCollTerrain != null)
    {
      fDist = stCollTerrain.fDistance;
      nMaterial = stCollTerrain.nMaterial;
    }

    Collision stCollTrees = TraceTrees(vPoint.Add2(GetForwardVector().Mul2(-10)),
                                           GetPosition().Add2(GetForwardVector().Mul2(1000)));
    if (stCollTrees != null && stCollTrees.fDistance < fDist)
    {
      fDist = stCollTrees.fDistance;
      nMaterial = stCollTrees.nMaterial;
    }

    Collision stCollObjects = new Collision();
    TraceObjectsWithFaceFlags(stCollObjects, vPoint.Add2(GetForwardVector().Mul2(-10)),
                                        GetPosition().Add2(GetForwardVector().Mul2(1000)), this ,0,8);
    int nElement = 0;
    if ( (stCollObjects != null) )
    {
      if (stCollObjects.fDistance < fDist)
      {
        fDist = stCollObjects.fDistance;
        nMaterial = stCollObjects.nMaterial;
        nElement  = stCollObjects.ObstacleElement;
      }
    }

    // Material 4 is what Check4Collisions treats as glass.
    boolean bNoTrace = (nMaterial == 4);

      cWeaponOwner.FxAndSoundManager(Owner, nMaterial, vPoint, GetForwardVector().Mul2(-200.0f), 
          GetForwardVector().Mul2(10000), Col, nElement, cWeaponOwner.eBulletType, null,
          bNoTrace);    
    }
  }
  
  /**
   * Scratch vectors reused by each Check4Collisions pass.
   */
  Vector vLastBoltPosition = new Vector(Vector.Zero);
  Vector l_vStart = new Vector(Vector.Zero);
  Vector l_vEnd = new Vector(Vector.Zero);
  Vector l_vMoveDir = new Vector(Vector.Zero);
  Vector l_vEndOriginal = new Vector(Vector.Zero);
  /**
   * Obstacle from the latest successful object trace, or null.
   */
  ControlObject oLastHit;
  /**
   * Time of the first Check4Collisions pass; zero means not yet recorded.
   */
  float m_fStartTime=0;
  /**
   * Reschedules itself every m_fCheck4CollisionsTime seconds until a hit is found or four seconds
   * have passed since the first pass.
   */
  public void Check4Collisions()
  {
    // Cancels any pending call so only the one scheduled at the end is queued.
    DisableCallMethod(METHOD_Check4Collisions);
    
    // With no movement since the last pass no trace is made, but the time limit still applies.
    if( vLastBoltPosition.equals(GetPosition()) == false)
    {

      // Start distance far beyond any segment, so any trace result replaces it.
      float fDist = 10000000000.0f;
      l_vStart.Set(vLastBoltPosition);
      l_vEnd.Set( GetPosition());
    
      // A 0.1-unit step along the heading, used to nudge the start past a broken pane.
      l_vMoveDir.Set(GetForwardVector());
      l_vMoveDir.Normalize();
      l_vMoveDir.Mul(0.1f);
      // Kept so each glass pass retraces to the same end point.
      l_vEndOriginal.Set(l_vEnd);
      
      
      Vector vNormal = null;
      ControlObject cObstacle = null;
      int nObstacleElement = 0;

      int nMaterial;
      boolean bCollision = false;
      int nCollisions = 0;
      // keep tracing through glass (material 4) until something else is hit
      do
      {

        nMaterial = -1;

        Collision stCollTerrain = TraceTerrain(l_vStart, l_vEnd);
        if (stCollTerrain != null)
          fDist = stCollTerrain.fDistance;
  
        Collision stCollTrees = TraceTrees(l_vStart, l_vEnd);
        if (stCollTrees != null && stCollTrees.fDistance < fDist)
          fDist = stCollTrees.fDistance;
  
  
        Collision stCollObjects = new Collision();
        // The object trace always uses face flag 1 and, on about half the passes at random, also
        // flag 8.
        int nFaceSkipFlags = 1;
        if (RandomFloat(1.0f) < 0.5f)
          nFaceSkipFlags |= 8;
        if (TraceObjectsWithFaceFlags(stCollObjects, l_vStart, l_vEnd, Owner, 0, nFaceSkipFlags))
        {
          if (stCollObjects.fDistance < fDist)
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
  
        // water
        if (cWeaponOwner.sFXHitWater != null)
        {
          float fWaterLevel = GetModule().GetWaterLevel();
          if (fWaterLevel != -1f)
          {
            // Only a segment that crosses the water level from above counts.
            if (vLastBoltPosition.fY > fWaterLevel && l_vEnd.fY <= fWaterLevel)
            {
              // Fraction of the segment above water: from y 150 to y 50 with water at 100 gives
              // 0.5, putting the splash at the midpoint.
              float fDistWater = (vLastBoltPosition.fY-fWaterLevel)/(vLastBoltPosition.fY-l_vEnd.fY);
              Vector vWaterHit = new Vector(l_vEnd); 
              vWaterHit.Sub(vLastBoltPosition); 
              vWaterHit.Mul(fDistWater); 
              vWaterHit.Add(vLastBoltPosition); 
              ExecuteFX(cWeaponOwner.sFXHitWater, vWaterHit, Vector.Up);
              ExecuteParticleSystem(cWeaponOwner.sFXHitWater, vWaterHit, Vector.Up);
              PlaySound(cWeaponOwner.sSoundHitWater,vWaterHit);
            }
          }
        }
        else
        {
          CrashLog("nie ma fxu rozprysku wody");
        }
  
  
        if (stCollTerrain == null && stCollObjects == null && stCollTrees == null)
        {
          bCollision = false;
        }
        else
        {
          
          bCollision = true;
          
          // An object hit supplies obstacle, normal and material even if terrain or a tree is
          // nearer; otherwise a tree hit is used before terrain.
          if (stCollObjects != null)
          {
            cObstacle = stCollObjects.Obstacle;
            nObstacleElement = stCollObjects.ObstacleElement;
            vNormal = stCollObjects.vNormal;
            nMaterial = stCollObjects.nMaterial;
          }
          else
          {
            vNormal = stCollTrees != null ? stCollTrees.vNormal : stCollTerrain.vNormal;
            nMaterial = stCollTrees != null ? stCollTrees.nMaterial : stCollTerrain.nMaterial;
          }
        }
        
        // On glass the pane is broken, the trace restarts just past it with the distance reset,
        // and the loop runs again.
        if( nMaterial == 4)
        {          
          Weapon.StaticExecBreakGlass(l_vEnd, vNormal, l_vMoveDir, cObstacle, nObstacleElement);
          // With fDist 300 the start moves 300 units along the heading to the pane, then 0.1 more.
          l_vStart.Set( l_vStart.Add2(GetForwardVector().Normalize2().Mul2(fDist)) );
          l_vStart.Add( l_vMoveDir );
          l_vEnd.Set(l_vEndOriginal);
          fDist = 10000000000.0f;
        }
        // Caps the loop at 100 passes, so a row of panes cannot keep it going.
        nCollisions++;
      }while(nMaterial == 4 && nCollisions < 100);
  
      // The hit point sent on is the start plus fDist along the heading, with Vector.Down as the
      // normal; after a hit no further check is scheduled.
      if (bCollision)
      {
        MakeNoiseOnPosition(l_vEnd,1000.0f,3);
        OnCollisionFullInfo(cObstacle, l_vStart.Add2(GetForwardVector().Normalize2().Mul2(fDist)), Vector.Down);
        return;
      }
      // Only a pass without a hit advances the segment start.
      vLastBoltPosition.Set(GetPosition());
    }
    
    if (m_fStartTime == 0)
      m_fStartTime = GetTime();
    
    // Checks stop four seconds after the first pass.
    if (m_fStartTime + 4 < GetTime())
      return;
    
    CallMethodIn(METHOD_Check4Collisions, m_fCheck4CollisionsTime);
  }

  /**
   * Static, so every bolt checks at the same 0.01 second interval.
   */
  static float m_fCheck4CollisionsTime = 0.01f;
  /**
   * Period of the smoke loop and spacing between puffs.
   */
  float fFXUpdateTime = 0.1f;
  float fFXUpdateDist = 100;

  Vector vLastUpdatePos = new Vector();
  float fRange = 10000;
  float fSpeedUpdateTimer = 0.1f;
  
  
  /**
   * Ids from RegisterCallMethod in OnCreate; 0 until OnCreate runs.
   */
  int METHOD_Check4Collisions = 0;
  int METHOD_FXUpdate = 0;
  int METHOD_SpeedUpdate = 0;
 

  protected Vector	m_vStartPos = null;

  /**
   * Static and shared; a positive value makes Explode schedule Disapear after that many seconds.
   */
  static float	m_fTimeToDisapear = -1;

}
