/**
 * Models a flying transporter: a vehicle with a rear door, swivelling engines, retractable wheels
 * and attached cannons, driven along a chain of editor waypoints. ServeNextWaypointActivity picks
 * the next motion or behaviour, and CheckCurrWaypointCnd polls until its condition holds and then
 * starts it. Each activity calls back (VehicleStarted, VehicleLanded, OnDestinationPos,
 * EditorAppear) into EditorActivityEnded, which advances the route again. Door, engine, exhaust,
 * smoke and passenger handling run as scheduled call methods keyed off the ground, starting,
 * flying and landing states. Save and load write the same fields in the same order under one chunk
 * ID, and SGUpdate re-queues any door animation still in progress.
 */
public class FlyingTransporter extends FlyingVehicle implements iact_Appear, iact_LockOpened, iact_LockUnlock, iact_ChangeWaypoint
{

    // ********************** Visualization
    
    public static void DefineVisualisation()
    {
        // Registers a debug line for the cWaypoint property so the editor can draw the start of
        // the route.
        DefineDebugLine("cWaypoint", new Vector(1,1,1));
    }
    
    
    // ********************** Flying transporter properties
    
    public boolean bAppearAttached = true; 

    // ********************** Wheels

    String sForwardWheel = "GolenP";
    /**
     * Every element ID below stays -1 until OnCreate looks it up, and -1 means the model has no
     * such element, so code that uses it is skipped.
     */
    int m_iForwardWheelElem = -1;
    
    String sBackwardRightWheel = "GolenTP";
    int m_iBackwardRightWheelElem = -1;
    
    String sBackwardLeftWheel = "GloenTL";
    int m_iBackwardLeftWheelElem = -1;
    
    /**
     * Wheel animations are played on each wheel element found: the hide anim on take-off, the show
     * anim on landing.
     */
    String sHideWheelsAnim = "chowaniep";
    String sShowWheelsAnim = "wysuwaniep";
    
    // ********************** Door animation
    
    // main door
    String sDoor = "Rampa";
    /**
     * Falls back to an element named "Box01" when the named door element is missing.
     */
    int m_iDoorElem = -1;
    
    // wysiegnik
    String sWysiegnikP = "WysiegnikP1";
    int m_iWysiegnikPElem = -1;
    String sWysiegnikL = "WysiegnikL1";
    int m_iWysiegnikLElem = -1;
    
    String sOpenAnim = "otwieraniedrzwi";
    String sCloseAnim = "zamykaniedrzwi";
    
    /**
     * While locked, both CloseDoor and OpenDoor return at once, so the door stays as it is until
     * Unlock.
     */
    boolean m_bLocked = false;    
    boolean m_bClosed = false;      // when open, you can enter
    /**
     * True between the start of a door animation and its DoorsOpen or DoorsClosed callback;
     * m_bClosed still holds the old side until then.
     */
    boolean m_bChangingState = false;


    // ********************** Engines
    
    String sEngineLeft = "SilnikL";
    int m_iEngine1Elem = -1;
    
    String sEngineRight = "SilnikP";
    int m_iEngine2Elem = -1;

    /**
     * Read by OnFrame; when false the engine angle is not updated.
     */
    boolean m_bEngineRotating = true;
    
    String sEnginesExhaust = "FXFlyingEngine";
    /**
     * Effect spawned at the vehicle position every fFXSmokeUpdateTime seconds once smoke has
     * started.
     */
    String _VEHICLE_SMOKE = "SmokeFlyingVehicle";

    
    String sDoorOpenSound = "Data/Sounds/DoorD_Open";
    String sDoorCloseSound = "Data/Sounds/DoorD_Close";
    
    /**
     * Number of exhaust elements looked up as "Engine01", "Engine02" and so on, and the size of
     * m_EnginesExhaust.
     */
    int _ENGINE_EXHAUST_NUM = 4;
    float _UPDATE_ENGINE_TIME = 0.1f;   
    float _ENGINE_ROT_SPEED = 30.0f;  // angles per second
    /**
     * Engine angles in degrees about the right axis: -90 with no forward speed, -20 at full
     * forward speed, 0 once landed.
     */
    float _ENGINE_STOP_ANGLE = -90.0f;
    float _ENGINE_FLY_ANGLE = -20.0f;
    float _ENGINE_LAND_ANGLE = 0.0f;
    
    /**
     * GetTime() of the previous OnFrame; starts at 0, so the first frame's step is the whole
     * elapsed time and the angle is simply clamped to its target.
     */
    float m_fLastUpdateTime = 0;   
    float m_fCurrEngAngle = 0;
    
    float fFXSmokeUpdateTime = 0.15f;
    boolean m_bSmokeSpawned = false;
    /**
     * Percentage of max health at or below which OnTakeDamage starts the smoke loop.
     */
    public float fSmokeHealthLevel = 10.0f;
    
    /**
     * Instance fields initialise in order, so _ENGINE_EXHAUST_NUM is already 4 when this array is
     * created.
     */
    int m_EnginesExhaust[] = new int[_ENGINE_EXHAUST_NUM];
    
    /**
     * Separate from m_nState: set false when take-off starts and true only when VehicleLanded
     * runs, and it chooses the engine angle target and whether exhaust burns on activation.
     */
    boolean m_bLanded = true;
    
    public float fBlowUpShakeStrength = 0.0f;
    public float fBlowUpShakeDistMin = 0.0f;
    public float fBlowUpShakeDistMax = 0.0f;
    
    
    // ********************** 
    
    final static int _STATE_ONGROUND = 0;
    final static int _STATE_STARTING = 1;
    final static int _STATE_FLYING = 2;
    final static int _STATE_LANDING = 3;
    
    /**
     * One of the _STATE_ values above; m_fStateTime records the GetTime() at which it was entered.
     */
    int m_nState = _STATE_ONGROUND;
    float m_fStateTime = -1.0f;
    /**
     * Seconds from the start of take-off until the wheels are retracted in ReadyToStart.
     */
    static float _READYTOSTART_DELAY = 2.0f;
    
    float _UPDATE_PASSENGERS_TIME = 0.7f;   // how often passengers are checked
    int _PASSENGERS_COLL_FLAGS = 13107200; // passengers are detected by these collision flags
    /**
     * Margins added to the world mesh extents in UpdatePassengers: this much on both sides in X
     * and Y, the min value below in Z and the max value above in Z.
     */
    float m_fHorizExtMod = 100.0f;
    float m_fMinVertExtMod = 50.0f;
    float m_fMaxVertExtMod = 200.0f; 

    // passenger detection
    private Vector    m_vMinExt = new Vector();
    private Vector    m_vMaxExt = new Vector();
    
    // ********************** Activities Waypoints

    public Waypoint cWaypoint = null;
    
    /**
     * Route cursor: the waypoint being served, the activity running there, and the condition that
     * must hold before that activity starts.
     */
    Waypoint m_CurrWaypoint = null;
    IAIActivity m_CurrActivity = null;
    Condition m_CurrCondition = null;
    /**
     * Index of the next behaviour to run in m_CurrWaypoint.aBehaviors.
     */
    int m_iCurrWaypointBehavior = 0;
    /**
     * True from the moment the current activity is started until the next one is picked; it keeps
     * CheckCurrWaypointCnd from starting the same activity twice.
     */
    boolean m_bPerformCurrActivity = false;
    /**
     * False while the waypoint's motion is the current activity, true once its behaviours are
     * being run.
     */
    boolean m_bActivityInWaypoint = false;
    
    // ******** Methods
    
    int METHOD_CheckCurrWaypointCnd = 0;
    /**
     * Handles returned by RegisterCallMethod in OnCreate; they are 0 before OnCreate runs.
     */
    int METHOD_WaitingForAppear = 0;
    int METHOD_UpdatePassengers = 0;
    int METHOD_ActivateCannons = 0;
    int METHOD_DeactivateCannons = 0;
    int METHOD_FXUpdate = 0;
    
    
    /**
     * Copied from the last land motion; when false, SetEnginePos keeps following forward speed
     * even while landed.
     */
    boolean bSetEnginesInLandingPos = true;
    

    /**
     * OnCreate later copies fHealth into fMaxHealth, so a health value set before OnCreate becomes
     * the maximum.
     */
    public FlyingTransporter()
    {
        fMaxHealth = 5000;
        fHealth = fMaxHealth;      
        fDamageThreshold = 100;
        
        fBlowUpShakeStrength = 2000.0f;
        fBlowUpShakeDistMin = 2000.0f;
        fBlowUpShakeDistMax = 7000.0f;
    }
    
    public void OnCreate()
    {
        super.OnCreate();
        
        // Makes the health the object was created with the reference for the smoke threshold in
        // OnTakeDamage.
        fMaxHealth = fHealth;
        
        SetFlag(8192);   
        ClearFlag(4);
        ClearFlag(2);
        SetAnimMorphTime(0.0f);

        // Element lookups must come before anything that plays door, engine or wheel animations.
        SetDoors();
        
        SetEngines();
        
        SetWheels();
        
        PrepareInterior();
        
        // set state variables
        
        m_nState = _STATE_ONGROUND;
        m_fStateTime = -1.f;
        
        // register call methods
        METHOD_CheckCurrWaypointCnd = RegisterCallMethod("CheckCurrWaypointCnd");
        METHOD_WaitingForAppear = RegisterCallMethod("WaitingForAppear");
        METHOD_UpdatePassengers = RegisterCallMethod("UpdatePassengers");
        METHOD_ActivateCannons =  RegisterCallMethod("ActivateCannons");
        METHOD_DeactivateCannons  =  RegisterCallMethod("DeactivateCannons");
        METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
        
        // if there is a defined waypoint route start following it
        // do it only if game object is active at start

        SetLighting(true);
        
        // Only an object with a route that does not start hidden begins at once; a hidden one
        // waits for Appear.
        if (cWaypoint != null && !bDisappearOnStart)
        {
            ActivateVehicle();
            ServeNextWaypointActivity();
        }
    }

    /**
     * Finds the first mesh child whose name contains "interior" in any letter case, clears two
     * flags on it and stops; other meshes are left unchanged.
     */
    void PrepareInterior()
    {
        ControlObject[] children = GetChildren();
        if (children == null)
            return;
        
        for (int i=0; i<children.length; i++)
            if ( children[i] instanceof MeshObject )
            {
                MeshObject mesh = (MeshObject)children[i];

                if ( mesh.MeshName.toLowerCase().lastIndexOf("interior") != -1 )
                {
                    mesh.ClearFlag(256);
                    mesh.ClearFlag(4096);
                    return;
                }
            }
    }
    
    /**
     * Clears the same flag mask on every SecurityCannon child.
     */
    void SetCannonsShadows()
    {
        GameObject[] children = GetChildren();
        if (children == null)
            return;
        
        for (int i=0; i<children.length; i++)
            if ( children[i] instanceof SecurityCannon )
            {
                ((SecurityCannon)children[i]).ClearFlag(4352);
            }       
    }      
    
    /**
     * Door and arm element IDs are looked up once; the arms get the same open and close anims as
     * the door.
     */
    void SetDoors()
    {
        m_iDoorElem = GetElementID(sDoor);
        if (m_iDoorElem == -1)
            m_iDoorElem = GetElementID("Box01");

        m_iWysiegnikPElem = GetElementID(sWysiegnikP);
        m_iWysiegnikLElem = GetElementID(sWysiegnikL); 
    }
    
    void SetEngines()
    {
        // The right engine name goes to m_iEngine1Elem and the left to m_iEngine2Elem;
        // SetEngineAngle turns both by the same angle, so the order does not matter.
        m_iEngine1Elem = GetElementID(sEngineRight);
        m_iEngine2Elem = GetElementID(sEngineLeft);
        
        if (m_iEngine1Elem != -1)
            SetElementAnimType(m_iEngine1Elem, (byte) 3, false);
    
        if (m_iEngine2Elem != -1)
            SetElementAnimType(m_iEngine2Elem, (byte) 3, false);

        for (int i=0; i< _ENGINE_EXHAUST_NUM; i++)
        {
            // i+1 is appended to "Engine0", giving "Engine01" to "Engine04"; a missing element
            // leaves -1, which BurnEngines skips.
            m_EnginesExhaust[i] = GetElementID("Engine0" + Integer.toString(i+1));
        }
            
    }

   
    
    /**
     * Wheel IDs only decide whether PlayAnimStart and PlayAnimLand play anything; the animations
     * themselves are played by element name.
     */
    void SetWheels()
    {
        m_iForwardWheelElem = GetElementID(sForwardWheel);
        m_iBackwardRightWheelElem = GetElementID(sBackwardRightWheel);
        m_iBackwardLeftWheelElem = GetElementID(sBackwardLeftWheel);        
    }
   
    /*****************
     * Activate / deactivate (un)freezing all call method
     */



    public void Appear(ControlObject m_cRefMtxHolder)
    {
        
        // With a reference object, the transporter first takes that object's position and
        // orientation.
        if(m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null)
            this.FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), 
                                  m_cRefMtxHolder.GetPositionVectorVolatile());
            
        // Undoes the FreezeCallMethods done in Disappear, so scheduled methods such as route
        // polling resume.
        UnfreezeCallMethods();
        ActivateVehicle();
        
        // Attached children appear with no reference object, so they keep their place relative to
        // the transporter.
        if (bAppearAttached)
        {
            ControlObject[] aChildren = GetChildren();
            
            if (aChildren == null) return;
            
            for (int i = 0; i < aChildren.length; i++)
            {
                aChildren[i].Appear(null);
            }
        }
    }

    /**
     * Mirrors Appear: the vehicle is moved first, then frozen and deactivated, with its children
     * hidden too when bAppearAttached is set.
     */
    public void Disappear(ControlObject m_cRefMtxHolder)
    {
        
        if(m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null)
            this.FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), 
                                  m_cRefMtxHolder.GetPositionVectorVolatile());
        
        // Freezing comes before DeactivateVehicle, which then unfreezes its own queued
        // DeactivateCannons so the cannons are still disabled.
        FreezeCallMethods();
        DeactivateVehicle();
        
        // try to activate again in some given time
        
        UnfreezeCallMethod(METHOD_WaitingForAppear);
        
        // if waiting for apppearing
        if (m_CurrActivity instanceof mt_Appear)
        {
            // When the pending activity is an appear step, polling starts so its condition can
            // bring the vehicle back.
            StartWaitingForAppear();
        }
            
        
        if (bAppearAttached)
        {
            ControlObject[] aChildren = GetChildren();
            
            if (aChildren == null) return;
            
            for (int i = 0; i < aChildren.length; i++)
            {
                aChildren[i].Disappear(null);
            }
        }
    }
    
    /**
     * Schedules a poll every 0.1 s and unfreezes it, because Disappear has frozen call methods.
     */
    void StartWaitingForAppear()
    {
        CallMethodEvery(METHOD_WaitingForAppear, 0.1f);
        UnfreezeCallMethod(METHOD_WaitingForAppear);
    }

    
    /**
     * Each poll returns once the vehicle is active again; otherwise it checks the waypoint
     * condition, which may start the pending appear activity.
     */
    public void WaitingForAppear()
    {
        if (m_bVehicleActive)
            return;
        
        CheckCurrWaypointCnd();
    }
    
    /*
     * LOCK / UNLOCK
     */
    
    public void Lock()
    {
        // if opening or not opened - close
        
        if (!m_bClosed || m_bClosed && m_bChangingState) 
        {
            // Locking goes through a close when the door is open, opening or closing: the lock is
            // cleared first so CloseDoor is not blocked, then set. If a close is already running,
            // CloseDoor returns and only the lock is set.
            m_bLocked = false;
            CloseDoor();
        }
        
        // A door that is closed and idle is locked as it is.
        m_bLocked = true;
    }
    
    /**
     * Unlocking does not move the door; it only lets later open and close calls through.
     */
    public void Unlock()
    {
        m_bLocked = false;
    }

    public void LockOpened()
    {
        // if closing or not closed - open
        
        if ( m_bClosed || !m_bClosed && m_bChangingState  ) 
        {
            // Same pattern as Lock, but for a closed, opening or closing door it tries to open it
            // before locking; an open, idle door is only locked.
            m_bLocked = false;
            OpenDoor();
        }
        
        m_bLocked = true;
    }
    
    /**
     * True after Lock or LockOpened until Unlock.
     */
    public boolean IsLocked()
    {
        return m_bLocked;
    }
    
    /**
     * Locking from this toggle always takes the Lock path, which closes the door.
     */
    public void ToggleLockUnlock()
    {
        if (IsLocked())
            Unlock();
        else
            Lock();   
    }    


    //
    // Vehicle and cannon activation
    
    public void ActivateVehicle()
    {
        // Exhaust burning starts here only when airborne; on the ground it starts later in
        // EditorStartFly.
        super.ActivateVehicle();
        

        // BurnEngines is disabled before it is rescheduled, so activating again sets up a fresh
        // schedule.
        if (!m_bLanded)
        {        
            // start engine burning animation (only when airborne)
            
            DisableCallMethod("BurnEngines");
            CallMethodEvery("BurnEngines", _UPDATE_ENGINE_TIME);
        }
        
        // activate cannons
        
        DisableCallMethod(METHOD_DeactivateCannons);
        // Any queued activation or deactivation is dropped before ActivateCannons is queued with
        // no delay, so the last call wins. The unfreeze lets it run even while other methods are
        // frozen.
        DisableCallMethod(METHOD_ActivateCannons);
        CallMethodIn(METHOD_ActivateCannons, 0.0f);
        UnfreezeCallMethod(METHOD_ActivateCannons);
    }
    
    /**
     * Stops the exhaust and queues DeactivateCannons the same way ActivateVehicle queues
     * activation, unfrozen so it still runs after Disappear's freeze.
     */
    public void DeactivateVehicle()
    {
        super.DeactivateVehicle();
               
        DisableCallMethod("BurnEngines");
        
        DisableCallMethod(METHOD_DeactivateCannons);
        DisableCallMethod(METHOD_ActivateCannons);
        CallMethodIn(METHOD_DeactivateCannons, 0.0f);
        UnfreezeCallMethod(METHOD_DeactivateCannons);
    }

    /**
     * Calls Disable on every SecurityCannon child; other children are untouched.
     */
    public void DeactivateCannons()
    {
        GameObject[] children = GetChildren();
        if (children == null)
            return;
        
        for (int i=0; i<children.length; i++)
            if ( children[i] instanceof SecurityCannon )
            {
                ((SecurityCannon)children[i]).Disable();
            }   
    }

    /**
     * Calls Enable on every SecurityCannon child; other children are untouched.
     */
    public void ActivateCannons()
    {
        GameObject[] children = GetChildren();
        if (children == null)
            return;
        
        for (int i=0; i<children.length; i++)
            if ( children[i] instanceof SecurityCannon )
            {
                ((SecurityCannon)children[i]).Enable();
            }    
    }
    
    //
    // Motion functions
    
    public void EditorStartFly(mt_StartFlying motionType)
    {
        // Take-off needs a current waypoint, whose position is the physics target. The door is
        // closed (unless locked), exhaust burning and passenger checks start, and the wheels
        // retract after _READYTOSTART_DELAY.
        float fTime = GetTime();
        
        m_bStarting = true;
        m_nState = _STATE_STARTING;
        m_fStateTime = fTime;
        // Cleared here so SetEnginePos follows speed instead of turning the engines to the landing
        // angle.
        m_bLanded = false;
        
        CloseDoor();       
        DisableCallMethod("BurnEngines");
        CallMethodEvery("BurnEngines", _UPDATE_ENGINE_TIME);
        
        PlayStartSound(fTime);
        
       
        // set move parameters    
        m_Physics.SetAccelUpDown(motionType.fAccelUpDown);
        m_Physics.SetMaxUpDownSpeed(motionType.fSpeedUpDown);
        m_Physics.StartFly(GetCurrWaypoint().GetPosition());
        
        CallMethodEvery(METHOD_UpdatePassengers, _UPDATE_PASSENGERS_TIME);

        // m_fStateTime was just set to fTime, so this is 2.0 s minus any time that passed since
        // then, e.g. 2.0 + 10.0 - 10.0 = 2.0 when GetTime() has not advanced. Only a delay of zero
        // or less calls ReadyToStart at once.
        float fDelay = _READYTOSTART_DELAY + m_fStateTime - GetTime();
        
        if (fDelay > 0)
        {
            LogD(" fDelay " + fDelay + "\n");
            DisableCallMethod("ReadyToStart");
            CallMethodIn("ReadyToStart", fDelay);
        }
        else
            ReadyToStart();     
        
    }
    /**
     * Drops any other pending ReadyToStart and hides the wheels; the time argument is ignored by
     * the overload it reaches.
     */
    public void ReadyToStart()
    {
        DisableCallMethod("ReadyToStart");
        PlayAnimStart(m_fStateTime + _READYTOSTART_DELAY); 
    }

    void VehicleStarted()
    {
        VehicleStarted(GetTime());    
    }
    
    /**
     * Marks the vehicle as flying, puts physics into "IdleState" and ends the take-off activity if
     * the route is serving one.
     */
    void VehicleStarted(float fTime)
    {
        m_nState = _STATE_FLYING;
        m_fStateTime = fTime;
        m_bStarting = false;
        
        // set max speed up    
        m_Physics.SetAccelUpDown(1000.0f);
        // Physics returns to idle once the climb is complete.
        m_Physics.SetState("IdleState");
        
        AttachFlySound();
        
        // Ending the activity moves the route on through ServeNextWaypointActivity.
        if (m_bPerformCurrActivity)
            EditorActivityEnded();
    } 

    /**
     * Both overloads below with a time argument ignore it and play the animation at once.
     */
    void PlayAnimStart(float fTimeToIgnoreInSingleGame)
    {
        PlayAnimStart();
    }
    
    /**
     * Each wheel found gets the hide animation; missing wheels are skipped.
     */
    void PlayAnimStart()
    {
        if ( m_iForwardWheelElem != -1 )
        {
            PlayAnim(sForwardWheel, sHideWheelsAnim, 1);             
        }
        if ( m_iBackwardLeftWheelElem != -1 )
        {
            PlayAnim(sBackwardLeftWheel, sHideWheelsAnim, 1);
        }
        if ( m_iBackwardRightWheelElem != -1 )
        {
            PlayAnim(sBackwardRightWheel, sHideWheelsAnim, 1); 
        }
    }
    
    void PlayAnimLand(float fTimeToIgnoreInSingleGame)
    {
        PlayAnimLand();
    }
    
    /**
     * Each wheel found gets the show animation, played as landing starts rather than when it ends.
     */
    void PlayAnimLand()
    {
        if ( m_iForwardWheelElem != -1 )
        {
            PlayAnim(sForwardWheel, sShowWheelsAnim, 1);             
        }
        
        if ( m_iBackwardLeftWheelElem != -1 )
        {
            PlayAnim(sBackwardLeftWheel, sShowWheelsAnim, 1);
        }
        
        if ( m_iBackwardRightWheelElem != -1 )
        {
            PlayAnim(sBackwardRightWheel, sShowWheelsAnim, 1); 
        }
    }
    
    
    /**
     * Landing needs a current waypoint as target. The destination direction is the forward vector
     * of DestinationDirObj, or null when none is given.
     */
    public void EditorLand(mt_Land motionType)
    {
        float fTime = GetTime();
        
        m_bLanding = true;
        m_nState = _STATE_LANDING;
        m_fStateTime = fTime;

        PlayAnimLand();
        
        // set move parameters    
        m_Physics.SetAccelUpDown(motionType.fAccelUpDown);
        m_Physics.SetMaxUpDownSpeed(motionType.fSpeedUpDown);
        Vector vDestDir = null;
        if ( motionType.DestinationDirObj != null)
            vDestDir = motionType.DestinationDirObj.GetForwardVector();
        
        m_Physics.StartLand(GetCurrWaypoint().GetPosition(), vDestDir);
        
        // Read by SetEnginePos while m_bLanded is true to choose between the fixed landing angle
        // and the speed-based angle.
        bSetEnginesInLandingPos = motionType.bSetEnginesInLandingPos;
    }
                        
    void VehicleLanded()
    {
        VehicleLanded(GetTime());    
    }

    /**
     * Touching down opens the door (unless locked), stops exhaust and passenger checks, puts
     * physics into "IdleState" and ends the landing activity if one is being served.
     */
    void VehicleLanded(float fTime)
    {
        m_nState = _STATE_ONGROUND;
        m_fStateTime = fTime;
        m_bLanding = false;

        // m_bLanded is set after the door call, and from then on SetEnginePos turns the engines to
        // the landing angle.
        OpenDoor();       
        m_Physics.SetAccelUpDown(1000.0f);
        m_bLanded = true;
        m_Physics.SetState("IdleState");
        
        // Exhaust only burns while airborne; ActivateVehicle checks m_bLanded for the same reason.
        DisableCallMethod("BurnEngines");
        
        DetachFlySound();
        
        // Passenger checks run only between take-off and landing.
        DisableCallMethod(METHOD_UpdatePassengers);
        
        if (m_bPerformCurrActivity)
            EditorActivityEnded();        
    }

    
    /**
     * Moves toward the current waypoint with the motion's radius as precision and its speed as the
     * current limit. The overall maximum is only raised, never lowered.
     */
    public void EditorMoveTo(mt_Fly motionType)
    {
        SetPreciseMoving(true);
        m_Physics.SetMovePrecision(motionType.fRadius);
        if (m_Physics.GetMaxForwardSpeed() < motionType.fSpeed)
            m_Physics.SetMaxForwardSpeed(motionType.fSpeed);
        m_Physics.SetCurrMaxForwardSpeed(motionType.fSpeed);
        // The last MoveTo flag is false when the next waypoint is another fly motion and true when
        // the route ends there or continues with another motion type.
        if (GetCurrWaypoint().cNext != null && GetCurrWaypoint().cNext.cMotion instanceof mt_Fly )
            m_Physics.MoveTo(GetCurrWaypoint().GetPosition(), false, false);
        else
            m_Physics.MoveTo(GetCurrWaypoint().GetPosition(), false, true);
    } 

    /**
     * Arrival ends the activity only when it is a fly motion that is being served; other motions
     * end through their own callbacks.
     */
    void OnDestinationPos()
    {
        super.OnDestinationPos();
        
        if (( m_bPerformCurrActivity ) && ( GetCurrActivity() instanceof mt_Fly ))
            EditorActivityEnded();        
    }
    
    
    // Door animation
    
    void CloseDoor()
    {
        // Locked doors never move. A door that is open and already changing state is mid-close, so
        // a second close is ignored.
        if ( m_bLocked ) return;
        if ( !m_bClosed && m_bChangingState ) return;
        
        // m_bClosed stays false until DoorsClosed runs, so SGUpdate and Lock can tell a close in
        // progress from a finished one.
        m_bChangingState = true;
        
        // The closed flag changes only when this delayed callback fires, after the close anim
        // length.
        CallMethodIn("DoorsClosed", GetAnimLength(sCloseAnim));
        
        if ( m_iDoorElem != -1 )
        {
            PlayAnim(sDoor, sCloseAnim, 1);
        }
        
        if ( m_iWysiegnikPElem != -1 )
        {
            PlayAnim(sWysiegnikP, sCloseAnim, 1);
        }

        if ( m_iWysiegnikLElem != -1 )
        {
            PlayAnim(sWysiegnikL, sCloseAnim, 1);
        }
        
        // The sound plays at the door element's position and only if that element exists.
        if (( sDoorCloseSound != null ) && (m_iDoorElem != -1))
            PlaySound(sDoorCloseSound, GetElementPos(m_iDoorElem));
    }
    
    /**
     * Callback queued by CloseDoor or SGUpdate at the end of the close animation.
     */
    public void DoorsClosed()
    {
        m_bChangingState = false;
        m_bClosed = true;
    }
    
    /**
     * Mirror of CloseDoor: m_bClosed stays true until DoorsOpen runs, and a closed door already
     * changing state is mid-open, so the call is ignored.
     */
    void OpenDoor()
    {
        if ( m_bLocked ) return;
        if ( m_bClosed && m_bChangingState ) return;
        
        m_bChangingState = true;
        
        CallMethodIn("DoorsOpen", GetAnimLength(sOpenAnim));
        
        if ( m_iDoorElem != -1 )
        {
            PlayAnim(sDoor, sOpenAnim, 1);
        }
        
        if ( m_iWysiegnikPElem != -1 )
        {
            PlayAnim(sWysiegnikP, sOpenAnim, 1);
        }

        if ( m_iWysiegnikLElem != -1 )
        {
            PlayAnim(sWysiegnikL, sOpenAnim, 1);
        }
           

        if (( sDoorOpenSound != null ) && (m_iDoorElem != -1))
            PlaySound(sDoorOpenSound, GetElementPos(m_iDoorElem));        
    }
    
    /**
     * Callback queued by OpenDoor or SGUpdate at the end of the open animation.
     */
    public void DoorsOpen()
    {
        m_bChangingState = false;
        m_bClosed = false;
    }
    
    // rotating engines

    public void OnFrame()
    {
        // Frame time is passed as the time since the last frame so the rotation speed is per
        // second, not per frame.
        float fCurrTime = GetTime();
        
        if (m_bEngineRotating)
            SetEnginePos(fCurrTime - m_fLastUpdateTime);
        
        // Updated even when engines do not rotate, so turning rotation back on does not cause one
        // large step.
        m_fLastUpdateTime = fCurrTime;
    }
    
    /**
     * Moves m_fCurrEngAngle toward its target by at most _ENGINE_ROT_SPEED * fTime degrees and
     * clamps it at the target, so it never overshoots.
     */
    void SetEnginePos(float fTime)
    {
        // Nothing moves until physics exists, since the target angle is read from it.
        if (m_Physics == null) return;
        
        float fNewAngle = m_fCurrEngAngle;
        
        // Landed with landing pose on: the angle only rises to 0 and is never lowered, e.g. -20
        // becomes -17 after 0.1 s at 30 degrees per second.
        if ( ( m_bLanded ) && ( bSetEnginesInLandingPos ) )
        {        
            // turn engines to landing position
            
            if ( fNewAngle < _ENGINE_LAND_ANGLE)
            {
                fNewAngle += _ENGINE_ROT_SPEED * fTime;
                
                if (fNewAngle > _ENGINE_LAND_ANGLE)
                    fNewAngle = _ENGINE_LAND_ANGLE;
            }                
        }
        else
        {
            // Speed ratio, 0 when stopped and 1 at maximum forward speed.
            float fDestAngle = m_Physics.m_fCurrSpeed / m_Physics._MAX_FW_SPEED;

            // Maps the ratio linearly from -90 to -20: ratio 0.5 gives -90 - (-90 - -20) * 0.5 =
            // -90 + 35 = -55.
            fDestAngle = _ENGINE_STOP_ANGLE - (_ENGINE_STOP_ANGLE - _ENGINE_FLY_ANGLE) * fDestAngle;
           
            if (fNewAngle < fDestAngle )
            {
                fNewAngle += _ENGINE_ROT_SPEED * fTime;
                
                if (fNewAngle > fDestAngle )
                    fNewAngle = fDestAngle;
            }
            
            // At most one of the two steps moves the angle, because the first one clamps to
            // fDestAngle and leaves this test false.
            if (fNewAngle > fDestAngle )
            {
                fNewAngle -= _ENGINE_ROT_SPEED * fTime;
                
                if (fNewAngle < fDestAngle )
                    fNewAngle = fDestAngle;
            }
        }
        
         // rotate engines
        
        SetEngineAngle(fNewAngle);
    }
    
    /**
     * Both engines get the same angle about the right axis; the stored angle is updated even when
     * no engine element exists.
     */
    void SetEngineAngle(float fAngle)
    {
        if (m_iEngine1Elem != -1)
            RotateElementWithAnim(m_iEngine1Elem, Vector.Right, fAngle);
        
        if (m_iEngine2Elem != -1)
            RotateElementWithAnim(m_iEngine2Elem, Vector.Right, fAngle);
        
        m_fCurrEngAngle = fAngle;
    }
    
    
    public void Die()
    {
        // The bDead guard makes a second call do nothing, so effects, sound and shake happen once.
        if ( bDead ) return;
        
        SpawnBlowFX();
        
        PlaySound("Data/Sounds/Explosion/WalkerDieExplosion.wav", 10000, 15000);
        
        if (fBlowUpShakeStrength > 0.0f)
            ShakePlayersCamera(fBlowUpShakeStrength, fBlowUpShakeDistMin, fBlowUpShakeDistMax);
    
        // Stops route polling so no new activity starts on the wreck.
        DisableCallMethod(METHOD_CheckCurrWaypointCnd);
        DisableCallMethod(METHOD_WaitingForAppear);
        
        // delete the rest things
        
        DeactivateChildren();
        
        // The wreck is hidden at once, but the physics and module cleanup waits 10 s in
        // DeleteFlying.
        EnableRendering(false);       
        ClearFlag(1);
        DisableCallMethod("BurnEngines");
        CallMethodIn("DeleteFlying", 10.0f);
        
        // The base Die runs last, after the children are handled and the cleanup is scheduled.
        super.Die();
    }

    public void SuperDie()
    {
        super.SuperDie();
    }
    
    /**
     * Runs 10 s after Die to shut down the vehicle, its physics, its module updates and attached
     * effects.
     */
    public void DeleteFlying()
    {
        DeactivateVehicle();
        m_Physics.DeactivatePhysics();
        
        DeactivateOnModuleAlways();
        DeleteAttachedFXes();
    }
    
    /**
     * Each child is handled only by the first type test it passes. Cannons are detached and
     * killed, active AI is killed and deactivated, players are deactivated as children, and the
     * mounted gun is detached in place with its own children. Meshes are detached, hidden and
     * cleaned up.
     */
    void DeactivateChildren()
    {
        GameObject[] children = GetChildren();
        if (children == null)
            return;
        
        for (int i=0; i<children.length; i++)
        {
            if ( children[i] instanceof SecurityCannon )
            {
                SecurityCannon cannon = (SecurityCannon)children[i];
                cannon.DetachFromParent();
                cannon.Die();
            }
            else if ( children[i] instanceof NewAI )
            {
                NewAI ai = (NewAI)children[i];
                // Only AI that is still active is killed.
                if (ai.m_bIsActive)
                {
                    ai.Die();
                    ai.Deactivate();
                }
            }
            else if ( children[i] instanceof Player )
            {
                ((Player)children[i]).DeactivateAsChild();
            }
            else if ( children[i] instanceof MountedM60_Huey )
            {
                MountedM60_Huey gun = (MountedM60_Huey)children[i];
                // The gun keeps its world position when detached.
                gun.DetachFromParentAndKeepWorldPos();
                gun.DeactivateChildren();
                gun.Die();
            }
            else if ( children[i] instanceof MeshObject )
            {
                MeshObject mesh = (MeshObject)children[i];
                mesh.DetachFromParent();
                mesh.EnableRendering(false);
                mesh.DeactivateOnModuleAlways();
                mesh.DeleteAttachedFXes();
            }
        }     
    }

    // ****************************************
    // ******************* FX

    void SpawnBlowFX()
    {
        // The explosion effect and particles are placed 400 units up the up axis from the vehicle.
        Vector vUp = new Vector(Vector.Up);
        vUp.Mul(400);
        ExecuteFX(this, "FXHeliExplosion", vUp, Vector.Up);
        ExecuteParticleSystem(this, "FXHeliExplosion", vUp, Vector.Up);
    }
    
    /**
     * Schedules one FXUpdate; each FXUpdate then schedules the next, which forms the smoke loop.
     */
    void SpawnSmoke()
    {
        CallMethodIn(METHOD_FXUpdate, fFXSmokeUpdateTime);
        m_bSmokeSpawned = true;
    }
    
    void StopSmoke()
    { 
        DisableCallMethod(METHOD_FXUpdate);
    }
    
    /**
     * Spawns smoke at the vehicle and re-queues itself every fFXSmokeUpdateTime seconds until
     * bDead is set or StopSmoke disables it.
     */
    void FXUpdate()
    {
        ExecuteFX(_VEHICLE_SMOKE, GetPosition());    
        
        // Death ends the loop, since no new call is queued.
        if (!bDead)
            CallMethodIn(METHOD_FXUpdate, fFXSmokeUpdateTime);
    }
    
    /**
     * Runs every _UPDATE_ENGINE_TIME seconds while airborne or in a movie, firing the exhaust
     * effect on each exhaust element that was found.
     */
    void BurnEngines()
    {
        for (int i=0; i<_ENGINE_EXHAUST_NUM; i++)
            if ( m_EnginesExhaust[i] != -1 )
            {
                ExecuteFX(this, m_EnginesExhaust[i], sEnginesExhaust, Vector.Zero);
            }
    }
    
    /**
     * Forces the exhaust loop on for movie playback, whatever m_bLanded is.
     */
    void StartMovieBurnEngine()
    {
        DisableCallMethod("BurnEngines");
        CallMethodEvery("BurnEngines", _UPDATE_ENGINE_TIME);
    }

    void StopMovieBurnEngine()
    {
        DisableCallMethod("BurnEngines");
    }

    
    
    // *****************************************
    
    public void ServeNextWaypointActivity()
    {   
        // if the activity has already been set, stop it
        if (m_CurrActivity != null)
            m_CurrActivity.StopActivity(this);
        
        // The previous activity is stopped before the bDead check, so a dead vehicle still stops
        // it but picks no new one.
        if (bDead)
            return; 
        
        // clear serve flag
        m_bPerformCurrActivity = false;
        
        // With no current waypoint, serving starts at cWaypoint, whose motion defaults to a fly;
        // this also applies to a call made after the route has ended.
        if ( m_CurrWaypoint == null ) 
        {
            m_CurrWaypoint = cWaypoint;
            m_bActivityInWaypoint = false;
            m_iCurrWaypointBehavior = 0;
            if ( m_CurrWaypoint != null )
            {    
                
                // Missing motions are created and stored on the waypoint, so later visits reuse
                // the same object.
                if ( m_CurrWaypoint.cMotion == null )
                    m_CurrWaypoint.cMotion = new mt_Fly();   
                
                m_CurrActivity = (IAIActivity) m_CurrWaypoint.cMotion;
                m_CurrCondition = m_CurrWaypoint.cEnterCondition;
            }
        }
        else if ( (!m_bActivityInWaypoint && m_CurrWaypoint.aBehaviors != null && m_CurrWaypoint.aBehaviors.length > 0) ||
                  (m_bActivityInWaypoint && m_iCurrWaypointBehavior > 0 && m_iCurrWaypointBehavior < m_CurrWaypoint.aBehaviors.length) )
        {
            // Behaviours run one per call after the motion. For a waypoint with two behaviours:
            // call 1 runs the motion, call 2 runs behaviour 0 and its actions and sets the index
            // to 1, and call 3 runs behaviour 1 and sets it to 2. Call 4 then moves on to the next
            // waypoint.
            m_bActivityInWaypoint = true;
            m_CurrActivity = (IAIActivity) m_CurrWaypoint.aBehaviors[m_iCurrWaypointBehavior];
            if ( m_CurrActivity != null )
                m_CurrCondition = m_CurrWaypoint.aBehaviors[m_iCurrWaypointBehavior].cCondition;
            // The waypoint's action chain runs once, when its first behaviour starts.
            if ( m_iCurrWaypointBehavior == 0 )
            {
                InvokeActionChain( m_CurrWaypoint.aActions );
            }
            m_iCurrWaypointBehavior++;      
        }
        else
        {
            
            // Waypoints without behaviours run their actions here, on leaving; waypoints with
            // behaviours already ran them when behaviour 0 started.
            if ( m_CurrWaypoint.aBehaviors == null || m_CurrWaypoint.aBehaviors.length == 0 )
                InvokeActionChain( m_CurrWaypoint.aActions );
            
            // Unlike the first waypoint, later waypoints get a plain move as their default motion.
            m_CurrWaypoint = m_CurrWaypoint.cNext;
            
                    
            if ( m_CurrWaypoint != null )
            {
                m_bActivityInWaypoint = false;
                m_iCurrWaypointBehavior = 0;    
                
                if ( m_CurrWaypoint.cMotion == null )
                    m_CurrWaypoint.cMotion = new mt_Move();     
                
                m_CurrActivity = (IAIActivity)m_CurrWaypoint.cMotion;
                m_CurrCondition = m_CurrWaypoint.cEnterCondition;
            }
            else
            {
                // End of route: with a null waypoint, the next CheckCurrWaypointCnd call stops
                // polling.
                m_CurrActivity = null;
                m_CurrCondition = null; 
            }
        }
                
        // start checking method
        CallMethodEvery( METHOD_CheckCurrWaypointCnd, 0.1f );
        
        // The immediate check starts an activity whose condition already holds without waiting 0.1
        // s for the poll.
        CheckCurrWaypointCnd();        
    }
    
    /**
     * Polled every 0.1 s: once no activity is in progress and the condition is absent or true,
     * polling stops and the activity is started. With no waypoint it only cancels itself.
     */
    public void CheckCurrWaypointCnd()
    {
        if (m_CurrWaypoint == null)
        {
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            return;
        }
        
        if ( (!m_bPerformCurrActivity) && ( m_CurrCondition == null || (m_CurrCondition != null && m_CurrCondition.Evaluate() )) )
        {
            m_bPerformCurrActivity = true;      
            DisableCallMethod(METHOD_WaitingForAppear);
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            // Both polls are disabled before StartActivity, so an activity that ends at once and
            // re-enters ServeNextWaypointActivity sets up its own polling.
            m_CurrActivity.StartActivity( this );
        }
    }
    
    /**
     * Common completion hook for every activity; it always advances the route.
     */
    public void EditorActivityEnded()
    {
        ServeNextWaypointActivity();
    }

    /**
     * Appear and Disappear get no reference object, so the vehicle stays in place, and the appear
     * activity ends at once.
     */
    public void EditorAppear(boolean bAppear)
    {
        if ( bAppear )
        {
            Appear( null );
        }
        else
        {
            Disappear( null );
        }
        
        EditorActivityEnded();
    }
    
    public Waypoint GetCurrWaypoint()
    {
        return m_CurrWaypoint;
    }  
    
    /**
     * Returns null when there is no current waypoint, even if a stopped activity is still stored.
     */
    public IAIActivity GetCurrActivity()
    {
        if (m_CurrWaypoint != null)
            return m_CurrActivity;
        else
            return null;
    } 
    
    /**
     * Runs every _UPDATE_PASSENGERS_TIME seconds in flight and detaches, keeping their world
     * position, any passenger children that are outside the enlarged mesh box.
     */
    void UpdatePassengers()
    {    
        // for all children     
        ControlObject[] aChildren = GetChildren();      
        if (aChildren == null) 
            return;
            
        // get extents
        GetMeshExtentsInWorld(m_vMinExt, m_vMaxExt);
        
        // E.g. mesh extents of 0 to 1000 in X become -100 to 1100, and a Z range of 0 to 300
        // becomes -50 to 500.
        m_vMinExt.fX -= m_fHorizExtMod;
        m_vMinExt.fY -= m_fHorizExtMod;
        m_vMinExt.fZ -= m_fMinVertExtMod;
        
        m_vMaxExt.fX += m_fHorizExtMod;
        m_vMaxExt.fY += m_fHorizExtMod;
        m_vMaxExt.fZ += m_fMaxVertExtMod;
        
        // A child counts as a passenger only when every bit of _PASSENGERS_COLL_FLAGS is set in
        // its collision flags.
        for (int i = 0; i < aChildren.length; i++)
        {
            ControlObject child = aChildren[i];

            // skip children without the passenger collision flags
            if ((child == null) || ((child.GetCollFlags() & _PASSENGERS_COLL_FLAGS) != _PASSENGERS_COLL_FLAGS))
                continue;
        
            // Any one axis outside the box is enough to detach the child.
            Vector vPos = child.GetPositionVectorVolatile();
            
            // if beyond extents
            if ( ( (m_vMinExt.fX > vPos.fX) || (vPos.fX > m_vMaxExt.fX) ) ||
                 ( (m_vMinExt.fY > vPos.fY) || (vPos.fY > m_vMaxExt.fY) ) ||
                 ( (m_vMinExt.fZ > vPos.fZ) || (vPos.fZ > m_vMaxExt.fZ) ) )
            {
                // detach
                child.DetachFromParentAndKeepWorldPos();
            }
        }        
    }
    
    /**
     * Dead vehicles ignore damage. After the base class applies it, smoke starts once health drops
     * to the threshold.
     */
    public void OnTakeDamage(float fDamage,
                              float fPhSimDamage,
                              GameObject Assassin,
                              Vector vHitLocation,
                              Vector vSpeed,
                              int nMeshElementorBoneID,
                              int nDamageType)
    {
        if (bDead)
            return;
        
        super.OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
        
        // With max health 5000 and a level of 10, smoke starts at health 500 or less;
        // m_bSmokeSpawned stops it from being started again.
        if ( ( !m_bSmokeSpawned ) && ( fHealth <= fMaxHealth*fSmokeHealthLevel/100.0f ) )
        {
             SpawnSmoke();
             m_bSmokeSpawned = true;
        }
    }
    
    /**
     * Adds this class's start dust at the vehicle position after the base effect.
     */
    void PlayFXDustStart()
    {
        super.PlayFXDustStart();

        if (_VEHICLE_DUST_START != null)
            ExecuteFX(_VEHICLE_DUST_START, GetPosition());
    }

    /**
     * Landing dust is placed at the target waypoint rather than at the vehicle, and only when
     * there is one.
     */
    void PlayFXDustLand()
    {
        super.PlayFXDustLand();

        if ((_VEHICLE_DUST_LAND != null) && (GetCurrWaypoint() != null ))
            ExecuteFX(_VEHICLE_DUST_LAND, GetCurrWaypoint().GetPosition());    
    }
    
    
    /**
     * Turning movie mode on starts the exhaust loop; turning it off stops both exhaust and smoke.
     */
    public void SetVehicleForMovie(boolean bEnable, boolean bPlayEngineStartStopSound)
    {
        super.SetVehicleForMovie(bEnable, bPlayEngineStartStopSound);
        
        if (bEnable)
            StartMovieBurnEngine();
        else
        {
            StopMovieBurnEngine();
            StopSmoke();
        }
    }

    /**
     * Jumps the route to cNewWaypoint: the running activity is stopped and serving restarts at the
     * new waypoint's motion, which defaults to a fly. bStopCurrActivity is not read.
     */
    public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity)
    {
        if (bDead)
            return;
        
        m_CurrWaypoint = cNewWaypoint;
        
        // if the activity has already been set, stop it
        if (m_CurrActivity != null)
           m_CurrActivity.StopActivity(this);
        
        // clear serve flag
        m_bPerformCurrActivity = false;
        
        // With a null new waypoint, the activity and condition keep their old values, but
        // GetCurrActivity returns null and the next check stops polling.
        m_CurrWaypoint = cNewWaypoint;
        m_bActivityInWaypoint = false;
        m_iCurrWaypointBehavior = 0;
        if ( m_CurrWaypoint != null )
        {    
            
            if ( m_CurrWaypoint.cMotion == null )
                m_CurrWaypoint.cMotion = new mt_Fly();   
            
            m_CurrActivity = (IAIActivity) m_CurrWaypoint.cMotion;
            m_CurrCondition = m_CurrWaypoint.cEnterCondition;
        }

        // start checking method
        CallMethodEvery( METHOD_CheckCurrWaypointCnd, 0.1f );
        
        CheckCurrWaypointCnd();           
    }

    
    /////////////////////////////////////////////////////////////////////////
    /////////////// MY Own Tricky Serialization   

    // *** LOAD ***
    // _________________________________________________________________________
    public void SGLoadChunk(FileChunk cParentFC)
    {    
        // Loads only when the chunk ID matches the one SGSaveChunk writes; otherwise every field
        // keeps its value and the chunk is just freed.
        FileChunk.Log("[FlyingTransporter.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID() == 0x65B)
        {
            // Reads must follow SGSaveChunk's write order exactly, base data first, since fields
            // are read back by position.
            super.SGLoadChunk(cFC);
            
            m_bClosed = cFC.LoadBool();                 //  = false;
            m_bChangingState = cFC.LoadBool();          //  = false;
            m_bLocked = cFC.LoadBool();                 //  = false;
            m_bEngineRotating = cFC.LoadBool();         //  = true;
            m_fLastUpdateTime = cFC.LoadFloat();          // = 0;   
            m_fCurrEngAngle = cFC.LoadFloat();            // = 0;
            fFXSmokeUpdateTime = cFC.LoadFloat();          // = 0.15f;
            m_bSmokeSpawned = cFC.LoadBool();                // = false;
            fSmokeHealthLevel = cFC.LoadFloat();          // = 10.0f;
            
            m_bLanded = cFC.LoadBool();                  // = true;
            
            m_nState = cFC.LoadInt();                   // = _STATE_ONGROUND;
            m_fStateTime = cFC.LoadFloat();            // = -1.f;

            m_vMinExt = cFC.LoadVector();           // = new Vector();
            m_vMaxExt = cFC.LoadVector();           // = new Vector();
            
            m_CurrWaypoint = (Waypoint) cFC.LoadObjectRef();    // = null;
            m_CurrActivity = (IAIActivity) cFC.LoadObjectRef(); // = null;
            m_CurrCondition = (Condition) cFC.LoadObjectRef();  // = null;
            m_iCurrWaypointBehavior = cFC.LoadInt();             // = 0;
            m_bPerformCurrActivity = cFC.LoadBool();             // = false;
            m_bActivityInWaypoint = cFC.LoadBool();              // = false;
            
            bSetEnginesInLandingPos = cFC.LoadBool();            // = true;
            
            // Load all mesh elements (preserve order!)
            LoadMeshElements(cFC);
        }
        // The chunk is freed on both paths.
        cFC.delete();
    };

    // *** SAVE ***
    // _________________________________________________________________________
    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[FlyingTransporter.SGSaveChunk]\n");
        // The ID must match the one SGLoadChunk checks.
        FileChunk cFC = NewChunk(0x65B, cFCParent);
        // Base data is written first, and the load side reads it first too.
        super.SGSaveChunk(cFC);
        
        cFC.SaveBool(m_bClosed);
        cFC.SaveBool(m_bChangingState);
        cFC.SaveBool(m_bLocked);
        cFC.SaveBool(m_bEngineRotating);
        cFC.SaveFloat(m_fLastUpdateTime);
        cFC.SaveFloat(m_fCurrEngAngle);
        cFC.SaveFloat(fFXSmokeUpdateTime);
        cFC.SaveBool(m_bSmokeSpawned);
        cFC.SaveFloat(fSmokeHealthLevel);
        cFC.SaveBool(m_bLanded);
        
        cFC.SaveInt(m_nState);
        cFC.SaveFloat(m_fStateTime);
        
        cFC.SaveVector(m_vMinExt);
        cFC.SaveVector(m_vMaxExt);
        
        // Route objects are saved as references and restored by LoadObjectRef, so the cursor
        // resumes at the same waypoint and activity.
        cFC.SaveObjectRef(m_CurrWaypoint);
        cFC.SaveObjectRef( (ISaveGame)m_CurrActivity );
        cFC.SaveObjectRef(m_CurrCondition);
        cFC.SaveInt(m_iCurrWaypointBehavior);
        cFC.SaveBool(m_bPerformCurrActivity);
        cFC.SaveBool(m_bActivityInWaypoint);
        
        cFC.SaveBool(bSetEnginesInLandingPos);
        
        // Mesh element state is written last, matching LoadMeshElements at the end of the load.
        SaveMeshElements(cFC);
        
        cFC.delete();
    };
    
    // Postload: reinit method + instance ref
    // _________________________________________________________________________
    public void SGUpdate()
    {
        // A door caught mid-animation is finished by queuing its callback again for a full
        // animation length.
        FileChunk.Log("[FlyingTransporter.SGUpdate]\n");
        super.SGUpdate();
        
        // m_bClosed still holds the starting side, so closed plus changing means opening (queue
        // DoorsOpen) and open plus changing means closing (queue DoorsClosed).
        if ( m_bChangingState )
        {
            if (m_bClosed)
                CallMethodIn("DoorsOpen", GetAnimLength(sOpenAnim));
            else
                CallMethodIn("DoorsClosed", GetAnimLength(sCloseAnim));
        }
    }    
    
}
