/**
 * Represents a flying vehicle that owns a separate physics object and a looping fly sound, and
 * keeps both in step with the vehicle's lifecycle. OnCreate creates the physics object by class
 * name, initialises it and leaves it idle. Activation and deactivation switch physics, rendering
 * and module updates on and off. The fly sound handle m_iFlySound (0 when none) is attached and
 * detached across start/land, deactivation, death, audio reinitialisation and save/load. Damage
 * callbacks run the configured action chains, and FryActors heats living actors nearby that are
 * not carried by the vehicle. Save and load use chunk 0x65A and must write and read fields in the
 * same order.
 */
public class FlyingVehicle extends Vehicle implements ipar_MovieVehicle
{
  public boolean     						bAllowPlayerAsDriver = false;
  public boolean     						bAllowPlayerAsGunner = true;
  public boolean     						bAllowPlayerAssHole = false;

  public float										fBlendStart = 30000.0f;
  public float										fVisibilityEnd = 35000.0f;

  public boolean									bGridIndependent = false;
  public boolean									bCastShadows = false;

  public Action										aOnDamageFromFriend[];
  public Action										aOnDamageFromEnemy[];
  public Action										aOnDamageFromPlayer[];

  public boolean									bDisappearOnStart = false;

  public String                _START_SOUND_NAME = "Data/Sounds/vehicles/huey_start";
  public String                _FLY_SOUND_NAME = "Data/Sounds/vehicles/huey";
  public float              fMinSound = 5000.0f;
  public float              fMaxSound = 15000.0f;

  FlyingVehiclePhysics  m_Physics=null;                        // physics...
  /**
   * Handle returned by AttachSound; 0 means no fly sound is attached, and every attach and detach
   * path tests it.
   */
  int                     m_iFlySound=0;
  /**
   * Starts true, so the first ActivateVehicle attaches the fly sound; DeactivateVehicle sets it
   * again only when a sound was playing.
   */
  boolean                 m_bRestoreFlySoundAfterDeactivate=true;

  float   								m_fActorFryingUpdateTime=0.5f;
  /**
   * Radius used by FryActors; a value of 0 or less turns frying off.
   */
  public float						m_fActorFryingDistance=1200.0f;
  float   								m_fActorFryingDamage=500.0f;

  String									m_sPhysicsClassName = "FlyingVehiclePhysics";

  boolean									m_bVehicleActive = false;

  static String						_VEHICLE_DUST_START = "DustStartFlyingVehicle";
  static String						_VEHICLE_DUST_LAND = "DustLandFlyingVehicle";

  boolean									m_bStarting = false;
  boolean									m_bLanding = false;

  FlyingVehicle()
  {
    super();
    MeshName = "Data/Meshes/Vehicles/TransportowiecMaly.3DA";
    bIsAITarget = true;
    bActiveTrigger = true;
  }

  public void DeleteFlying()
  {
  }

  public void OnCreate()
  {
    super.OnCreate();
    bSG = true;
    SetCollType(2);
    SetCollAction(16);
    SetCollHandler(0);
    SetTraceCollType(5);

    SetFlag(1);
    SetFlag(8);
    SetFlag(32);
    if (bCastShadows)
    {
      SetFlag(256);
      SetFlag(4096);
    }
    else
    {
      ClearFlag(256);
      ClearFlag(4096);
    }

    SetPhysicsType(0);
    SetPhysicsActive(false);

    // The physics object has to exist before SetPhysicParams, which writes to it and calls
    // InitPhysics with this vehicle.
    m_Physics = (FlyingVehiclePhysics)CreateObject(m_sPhysicsClassName); //FlyingVehiclePhysics
    SetPhysicParams();
    // The state is set after InitPhysics so that the physics starts idle.
    m_Physics.SetState("IdleState");

    SetBlobMapSize(1300.0f);

    if (bDisappearOnStart)
      Disappear(null);

    DeactivateOnModuleAlways();
  }

  public void SetPhysicParams()
  {
    m_Physics.m_nVehiclePhysicsType = 0;
    m_Physics.InitPhysics(this);
  }

  public void OnDestroy()
  {
    if(m_Physics!=null)
    {
      m_Physics.delete();
      m_Physics=null;
    }
    DetachFlySound();
  }

  public void ActivateVehicle()
  {
		// Set before any module activation so the flag already holds while the later calls run.
		m_bVehicleActive = true;

  	ChromeModule cMod = (ChromeModule)GetModule();
		SetMeshVisibilityRange(cMod.fVisRangeObjectsBlend, cMod.fVisRangeObjects);
		
	if(bGridIndependent)
      ActivateOnModuleGridIndependent();
	else
      ActivateOnModule();
    
    if (m_Physics != null)
      m_Physics.ActivatePhysics();
    
    // The flag is cleared before attaching, so repeated activations don't attach the sound again
    // until a deactivation stops it.
    if(m_bRestoreFlySoundAfterDeactivate)
    {
    m_bRestoreFlySoundAfterDeactivate = false;
    AttachFlySound();
    }
    
    EnableRendering(true);
  }

  public void DeactivateVehicle()
  {
	    m_bVehicleActive = false;
	    
	    if(m_Physics != null)
	      m_Physics.DeactivatePhysics();
	    
	    // The sound is detached and the flag set only when a sound is attached, so a vehicle
	    // deactivated in silence stays silent when it is activated again.
	    if(m_iFlySound != 0)
	    {
	      // the fly sound is attached again in ActivateVehicle
	      DetachFlySound();
	      m_bRestoreFlySoundAfterDeactivate = true;
	    }
	    
	    DeactivateOnModuleAlways();
	    EnableRendering(false);
  }

  void VehicleStarted(float fTime)
  {
    m_Physics.SetState("IdleState");
    AttachFlySound();
  }

  void VehicleLanded(float fTime)
  {
    m_Physics.SetState("IdleState");
    DetachFlySound();
  }

  void OnDestinationPos()
  {
    m_Physics.SetState("IdleState");
  }
  
  void OnDestinationPos(int iNdx)
  {
	  CrashLog("powinien sie nastepny waypoint dla Jet'a obsluzyc... ale nic sie nie robi");
  }
  
  public void Die()
  {
    // Guards against a second death, so sounds and physics are torn down only once.
    if(bDead)
      return;

    DetachFlySound();
    DetachAllSounds();

    if(m_Physics != null)
    {
      m_Physics.DeactivatePhysics();
    }

    super.Die();
  }

  /**
   * Calls the base death directly and skips the sound and physics teardown in Die.
   */
  public void SuperDie()
  {
    super.Die();
  }

   public boolean IsActive(ControlObject Activator)
  {
    return bActiveTrigger;
  }

  void SetPreciseMoving(boolean bPrecise)
  {
    m_Physics.m_bPreciseMoving = bPrecise;
  }

  public void PlayStartSound(float fTimeToIgnoreInSinglePlayer)
  {
	  PlayStartSound();
  }
  public void PlayStartSound()
  {
	if (_START_SOUND_NAME != null)
		  AttachOneShotSound(_START_SOUND_NAME, fMinSound, fMaxSound);
  }

  void AttachFlySound()
  {
    // Makes attaching idempotent; a null sound name leaves the handle at 0.
    if(m_iFlySound == 0)
    {
    	if(_FLY_SOUND_NAME != null)
          m_iFlySound = AttachSound(_FLY_SOUND_NAME, fMinSound, fMaxSound);
    }
  }

  void DetachFlySound()
  {
    if(m_iFlySound != 0)
    {
      DetachSound(m_iFlySound);
      m_iFlySound = 0;
    }
  }

  void ActivatePhysics()
  {
    if(m_Physics != null)
      m_Physics.ActivatePhysics();
  }

  void DeactivatePhysics()
  {
    if(m_Physics != null)
      m_Physics.DeactivatePhysics();
  }

  // damages living actors in range that are not attached to this vehicle
  void FryActors()
  {
    if(m_fActorFryingDistance > 0.0f)
    {
      GameObject aObjs[] = GetObjectsInRadiusOfFlagsFromClass(GetPosition(), m_fActorFryingDistance, 33554432, "ChromeActor");
      if(aObjs != null)
      {
        // Every found object is cast to Actor, and only actors with health above 0 are considered.
        for(int i=0; i<aObjs.length; i++)
        {
          Actor cActor = (Actor)aObjs[i];
          if(cActor.fHealth > 0.0f)
          {
            ControlObject parent = cActor;
            boolean bFound = false;
            // Walks up the parent chain; if this vehicle is an ancestor at any depth, such as a
            // seated actor, the actor is spared.
            while(true)
            {
              parent = parent.GetParent();
              if(parent == this)
              {
                bFound = true;
                break;
              }
              if(parent == null)
                break;
            }
            if(!bFound)
              cActor.TakeDamage(m_fActorFryingDamage, m_fActorFryingDamage, this, null, null, -1, EnumDamageType._HEAT);
          }
        }
      }
    }
  }

  public void OnTakeDamage(float fDamage, float fPhysicsSimulationDamage, GameObject Assassin, Vector vHitLocation, Vector vDirection, int nMeshElementorBoneId, int nDamageType)
  {
	  // The attacker is notified before the death check, so hits on a dead vehicle are still
	  // reported.
	  if(Assassin instanceof ChromeActor)
    	((ChromeActor)Assassin).NotifyHit(this, nDamageType);
      
    if (bDead)
      return;

    Damage(fDamage, nDamageType);
    
    if ((Assassin instanceof Player) && (aOnDamageFromPlayer != null))
    	InvokeActionChain(aOnDamageFromPlayer);
	  // The friend and enemy checks are independent, so an attacker that passes both runs both
	  // chains after any player chain.
	  if (Assassin instanceof ChromeActor)
	  {
		  ChromeActor _frien = (ChromeActor)Assassin;
	  	if ((aOnDamageFromFriend != null) && (IsFriend(_frien)))
	  		InvokeActionChain(aOnDamageFromFriend);
		    		
	  	if ((aOnDamageFromEnemy != null) && (IsEnemy(_frien)))
	  		InvokeActionChain(aOnDamageFromEnemy);
	  }
  }

  void PlayFXDustStart()
  {
  }

  void PlayFXDustLand()
  {
  }
  
  public void SetVehicleForMovie(boolean bEnable, boolean bPlayEngineStartStopSound)
  {
	  // Passing false does nothing, and physics is not turned back on here.
	  if(bEnable)
	  {
		  DeactivatePhysics();
		  if(bPlayEngineStartStopSound)
			  PlayStartSound();
	  }
  }
  
  public Vector GetPointToLookAt(int nPoint)
  {
	  Vector vPosToLookAt = null;
	  // Only point 0 is defined, 250 units above the position; any other index returns null.
	  if(nPoint == 0)
	  {
		  vPosToLookAt = GetPosition();
		  vPosToLookAt.fY += 250.0f;
	  }
	  return vPosToLookAt;
  }
  
  //SG
  int m_iFlySoundSG=0;
  
  public void SGLoadChunk(FileChunk cParentFC)
  {
  	FileChunk.Log("[FlyingVehicle.SGLoadChunk]\n");
  	FileChunk cFC = GameObject.LoadChunk(cParentFC);
  	// A chunk with any other ID is skipped and leaves all fields unchanged, but it is deleted
  	// either way.
  	if(cFC.GetID() == 0x65A)
  	{
          super.SGLoadChunk(cFC);

          m_Physics = (FlyingVehiclePhysics)cFC.LoadObject(m_Physics, this);
          m_bRestoreFlySoundAfterDeactivate = cFC.LoadBool();
          m_bVehicleActive = cFC.LoadBool();
          m_bStarting = cFC.LoadBool();
          m_bLanding = cFC.LoadBool();
          // The read order matches the write order in SGSaveChunk, which saves m_iFlySound into
          // this slot.
          m_iFlySoundSG = cFC.LoadInt();
  	}
	  cFC.delete();
  }
  
  public void SGSaveChunk(FileChunk cFCParent)
  {
  	FileChunk.Log("[FlyingVehicle.SGSaveChunk]\n");
  	FileChunk cFC = NewChunk(0x65A, cFCParent);
 	  super.SGSaveChunk(cFC);

 	  cFC.SaveObject(m_Physics);
 	  cFC.SaveBool(m_bRestoreFlySoundAfterDeactivate);
 	  cFC.SaveBool(m_bVehicleActive);
 	  cFC.SaveBool(m_bStarting);
 	  cFC.SaveBool(m_bLanding);
 	  cFC.SaveInt(m_iFlySound);
 	  
  	cFC.delete();
  }
	
  public void SGUpdate()
  {	
	  FileChunk.Log("[FlyingVehicle.SGUpdate]\n");
	  //AUDIO Dettaching
	  DetachFlySound();
	  
	  // Scheduled with a 0 delay, so the reattach runs after this update, once the base and
	  // physics state have been restored.
	  CallMethodIn("DelayedSGUpdate", 0f);

	  super.SGUpdate();
	  
	  if(m_Physics != null)
	  {
		  m_Physics.SGUpdate();
	  }
  }

  public void DelayedSGUpdate()
  {
	  if(m_iFlySoundSG != 0)
		  AttachFlySound();
  }
  
  public void OnAudioReinitialize()
  {
	  if(m_iFlySound != 0)
	  {
		  // The handle is zeroed without DetachSound, so AttachFlySound's guard passes and a new
		  // sound is attached.
		  m_iFlySound = 0;
		  AttachFlySound();
	  }
  }
  
  public void CreateSeats()
  {
  	// Existing seats are cleared first, so calling this again does not duplicate them.
  	DeleteAllSeatsInfos();
  	
	  // A seat is added only when the mesh has an element with that name (ID above -1); driver and
	  // passenger offsets mirror each other on X.
	  if(GetElementID("Driver") > -1)
		  AddSeatInfo(new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(-50.0f, -260.0f, 0.0f)));
	  
		if(GetElementID("Passenger") > -1)
			AddSeatInfo(new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(50.0f, -260.0f, 0.0f)));
		
		if(GetElementID("PassengerA") > -1)
			AddSeatInfo(new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(50.0f, -260.0f, 0.0f)));
  }
}
