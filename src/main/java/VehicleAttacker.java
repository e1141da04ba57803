/**
 * An armed car that owns a cannon controller and gives it to one pawn at a time: a player gets
 * manual control with a camera over the cannon, and an AI gets autonomous hunting with its own
 * angle limits, which are restored when it leaves. Seat events go through the Start and Stop
 * methods, and these share m_CannonController as the one owner of the cannon. Firing needs a
 * spin-up: FireStarted sets an acceleration, and each frame UpdateRotationBarrel turns the "lufy"
 * barrel, fires the cannon once full speed is reached and sets the pitch of a looping sound from
 * that speed. Save and load write the cannon and control state into one chunk in a fixed field
 * order.
 */
public class VehicleAttacker extends VehicleCar implements ICannonMesh
{
	/**
	 * InitCannon creates this class by name, so a subclass can set a different controller type in
	 * its constructor, before OnCreate runs.
	 */
	Class m_cCannonControllerClass;
	/**
	 * Stays null unless InitCannon finds a mounted cannon and Role is 4; most methods return early
	 * when it is null.
	 */
	ICannonController cCannon;
	
    /////////////////////////
    // Cannon settings params
    /////////////////////////
	public boolean bAllowPlayerAsDriver;
    public boolean bAllowPlayerAsGunner;
	public boolean bAllowPlayerAssHole;
	public boolean bPlayerShootsAsDriver;
    /**
     * fFireRange through fLongDelay reach the cannon only once, through SetFireParams in
     * InitCannonController; later changes need the public SetFireParams.
     */
    public float fFireRange;
    public float fFireDamage;
    public int nRoundShots;
    public float fRateOfFire;
    public float fLongDelay;
    public boolean bAttackInMovie;
    /**
     * The three tracer fields are copied onto the cannon by initTracerAmmo during OnCreate.
     */
    public boolean m_bTracerAmmo;
    public int m_iTracerFreq;
    public String m_sTracerParticleSystem;
    
	/**
	 * The drive pair is passed to StartManualControl only in drive-and-shoot mode; the shoot pair
	 * is used in both modes.
	 */
	float m_fOverCannonHeightDrive;
	float m_fFromCannonBackDrive;
	float m_fOverCannonFOV;
	float m_fOverCannonAimFOV;

	float m_fOverCannonHeightShoot;
	float m_fFromCannonBackShoot;
	
	/**
	 * Limits for a player gunner, applied once in InitCannonController.
	 */
	float m_fCannonMaxHAngle;
	float m_fCannonMinVAngle;
	float m_fCannonMaxVAngle;
	boolean m_bCannonControllingByAI;
	/**
	 * Limits for AI hunting; InitCannonController overwrites the two vertical values with the
	 * player limits, so their zero defaults never reach a created cannon.
	 */
	public float m_fAIControlledCannonHAngle;
	float m_fAIControlledCannonVMinAngle;
	float m_fAIControlledCannonVMaxAngle;
    public float m_fCannonHorizAngSpeed;
	public float m_fCannonVertAngSpeed;
	/**
	 * The one current cannon owner; while it is a Player, neither an AI nor another player call
	 * can take the cannon.
	 */
	Pawn m_CannonController;
	/**
	 * Limits saved when an AI takes over and restored by StopControllingCannonByAI.
	 */
	float fOldTargetFindingAngle;
	float fOldTargetHoldingAngle;
	float fOldTargetMaxVAngle;
	boolean m_bSteeringByAI;
	/**
	 * Handle from RegisterCallMethod, used for delayed retries of StartControllingCannonByPlayerDo
	 * and for cancelling them.
	 */
	int METHOD_StartControllingCannonByPlayerDo;
	/**
	 * Element id of the barrel, or -1 when the model lacks one; -1 turns off the spin and the
	 * delayed firing.
	 */
	int m_iRevolvingBarrel;	
    /**
     * Barrel speed cap and size of the spin-up and spin-down acceleration, per second of GetTime.
     */
    float _MAX_ANGLE_SPEED;
    float _ANGLE_ACCEL;
	float m_fCurrAngle;
    /**
     * Sign sets the phase: positive spins up, negative spins down, zero means idle.
     */
    float m_fCurrAngleAccel; //pozitivne = spediva
    float m_fCurrAngleSpeed;
    float m_fLastUpdateTime;
    boolean m_bFiring;
    /**
     * Fire mode kept from FireStarted until the barrel reaches full speed and SuperStartFire gets
     * it.
     */
    byte m_iMode;
    boolean m_bDriveAndShootMode;

    // Cann loop
    String m_CannonSoundName;
    /**
     * Handle of the attached loop sound; 0 means none is attached.
     */
    int m_nCannonLoopId;
    /**
     * Loop frequency range, mapped linearly from barrel speed 0 to _MAX_ANGLE_SPEED.
     */
    float m_fMinCannonFreq;
    float m_fMaxCannonFreq;
    	  
	public VehicleAttacker()
	{
		super();
		
	    /////////////////////////
	    // Cannon settings params
	    /////////////////////////
		m_cCannonControllerClass = CannonController.class;
		cCannon = null;
        bAllowPlayerAsDriver = false;
        bAllowPlayerAsGunner = true;
        bAllowPlayerAssHole = false;
        bPlayerShootsAsDriver = false;
        fFireRange = 30000.0f;
        fFireDamage = 80.0f;
        nRoundShots = 12;
        fRateOfFire = 600.0f;
        fLongDelay = 1.0f;
        bAttackInMovie = false;
        m_bTracerAmmo = false;
        m_iTracerFreq = 5;
        m_sTracerParticleSystem = "fxnTracer1";
		m_fOverCannonHeightDrive = 75.0f;
		m_fFromCannonBackDrive = 600.0f;
		m_fOverCannonFOV = 82.0f;
		m_fOverCannonAimFOV = 60.0f;
		m_fOverCannonHeightShoot = 300.0f;
		m_fFromCannonBackShoot = 800.0f;
		m_fCannonMaxHAngle = 180.0f;
		m_fCannonMinVAngle = -30.0f;
		m_fCannonMaxVAngle = 30.0f;
		m_bCannonControllingByAI = false;
		m_fAIControlledCannonHAngle = 180.0f;
		m_fAIControlledCannonVMinAngle = 0.0f;
		m_fAIControlledCannonVMaxAngle = 0.0f;
        m_fCannonHorizAngSpeed = 500.0f;
		m_fCannonVertAngSpeed = 500.0f;
		m_CannonController = null;
		fOldTargetFindingAngle = 0.0f;
		fOldTargetHoldingAngle = 0.0f;
		fOldTargetMaxVAngle = 0.0f;
		m_bSteeringByAI = false;
		METHOD_StartControllingCannonByPlayerDo = 0;
		m_iRevolvingBarrel = -1;
	    _MAX_ANGLE_SPEED = 1080.0f;
	    _ANGLE_ACCEL = 3000.0f; 
		m_fCurrAngle = 0.0f;
	    m_fCurrAngleAccel = 0.0f; //pozitivne = spediva
	    m_fCurrAngleSpeed = 0.0f;
	    m_fLastUpdateTime = 0.0f;
	    m_bFiring = false;
	    m_iMode = 0;
	    m_bDriveAndShootMode = false;
	    
	    // Cann loop
	    m_CannonSoundName = "Data/Sounds/Weapon/JeepCannonSpin";
	    m_nCannonLoopId = 0;
	    m_fMinCannonFreq = 0.7f;
	    m_fMaxCannonFreq = 1.6f;
	}
	
	/**
	 * Returns null on an unarmed vehicle.
	 */
	public ICannonController GetCannonController()
	{
		return cCannon;
	}
	
	/**
	 * Treats the cannon as a WeaponBullet to copy the tracer settings; does nothing when no cannon
	 * exists.
	 */
	void initTracerAmmo()
	{
		if(cCannon != null)
		{
			((WeaponBullet)cCannon).m_bTracerAmmo = m_bTracerAmmo;
			((WeaponBullet)cCannon).m_iTracerFreq = m_iTracerFreq;
			((WeaponBullet)cCannon).m_sTracerParticleSystem = m_sTracerParticleSystem;
		}
	}
	
    void OnCreate()
	{
       	super.OnCreate(); // You have to call this

       	// Registered before InitCannon so the retry handle exists before any seat event can start
       	// player control.
       	METHOD_StartControllingCannonByPlayerDo = RegisterCallMethod("StartControllingCannonByPlayerDo"); 

       	InitCannon();

       	// Must follow InitCannon, since the tracer settings go onto the cannon it creates.
       	initTracerAmmo();
       	
       	// The barrel element is found by name; when found its animation is reset to morph time
       	// zero.
       	m_iRevolvingBarrel = GetElementID("lufy");
       	if (m_iRevolvingBarrel != -1)
       	{
       		SetElementAnimType(m_iRevolvingBarrel, (byte)3, false);
       		SetAnimMorphTime("lufy", 0.0f);
       	}
	}
    
    /**
     * Leaves cCannon null when no cannon is mounted or Role is not 4, so IsArmed then returns
     * false.
     */
    void InitCannon()
    {
        if (!CannonController.HasCannonMounted(this)) return;

        //////////////////////////////////////
        // Initializing of the cannon
        //////////////////////////////////////
        if (Role == 4)
        {
        	ICannonController cNewCannon = (ICannonController)CreateObject(m_cCannonControllerClass.getName());
        	InitCannonController(cNewCannon);
        }
    }

    public boolean IsArmed()
    {
    	if(cCannon != null)
    		return true;
    	return false;
    }
    
	/**
	 * Stores the controller, binds it to this vehicle, then pushes the player limits, turn speeds
	 * and fire parameters.
	 */
	void InitCannonController(ICannonController cNewCannon)
	{
		cCannon = cNewCannon;
		cCannon.InitController(this);
        cCannon.SetMaxHorizAngle(m_fCannonMaxHAngle);
		cCannon.SetMinVertAngle(m_fCannonMinVAngle);
		cCannon.SetMaxVertAngle(m_fCannonMaxVAngle);
		// The AI vertical limits start equal to the player ones.
		m_fAIControlledCannonVMinAngle = m_fCannonMinVAngle;
		m_fAIControlledCannonVMaxAngle = m_fCannonMaxVAngle;
        cCannon.SetHorizAngSpeed(m_fCannonHorizAngSpeed);
		cCannon.SetVertAngSpeed(m_fCannonVertAngSpeed);
        cCannon.SetFireParams(nRoundShots, fRateOfFire, fLongDelay, fFireRange, fFireDamage);
        cCannon.SetAccuracy(3.5f, 2.0f);
	}
    

    /**
     * Networked: a player entering role 1 gets manual control and the barrel animation resets.
     * Offline: a player in role 2 gets nothing, a player in role 0 gets drive-and-shoot control
     * when bPlayerShootsAsDriver is set, and a player in role 1 gets plain manual control. A
     * non-player gets AI control only in role 1, so an AI in role 0 leaves the cannon as it is.
     */
    public void PawnGotIn(SeatInfo info, Pawn pawn)
    {
        super.PawnGotIn(info, pawn);

        if (m_bModuleNet == true)
        {
	        if (pawn instanceof Player)
	        {
	            if (info.GetRole() == 1)
	            {
	                StartControllingCannonByPlayer(false);	            	
	            }
	        }
	        SetAnimMorphTime("lufy", 0.0f);
	        return;
        }
        if (pawn instanceof Player)
        {
            if (info.GetRole() == 2)
            {
                // Cannot be attacker
            	return;
            }
			if (info.GetRole() == 0 && bPlayerShootsAsDriver) StartControllingCannonByPlayer(true);
			else
            if (info.GetRole() == 1) StartControllingCannonByPlayer(false);
            return;
        }
        if (info.GetRole() != 1) return;
        StartControllingCannonByAI(pawn);
    }

    /**
     * Mirrors PawnGotIn: networked, only a role-1 player releases control; offline, any exiting
     * player releases manual control if a Player owns the cannon, and a non-player releases AI
     * control only from role 1.
     */
    public void PawnGotOut(SeatInfo info, Pawn pawn)
    {
        super.PawnGotOut(info, pawn);

        if (m_bModuleNet == true)
        {
	        if (pawn instanceof Player)
	        {
	            if (info.GetRole() == 1)
	            {
	                StopControllingCannonByPlayer();
	            }
	        }
	        return;
        }
        if (pawn instanceof Player)
        {
            // A player leaving releases manual control, whatever seat they held; an AI gunner keeps the cannon.
            if (m_CannonController instanceof Player) StopControllingCannonByPlayer();
        }
        else
        {
            if (info.GetRole() != 1) return;
            StopControllingCannonByAI();
        }
    }

    /**
     * An AI owner is evicted first, with its limits restored, before a player is searched for.
     * Offline the first Player among the occupants is chosen whatever their seat; networked it
     * must sit in role 1. If none is found, the AI stays evicted and the owner stays null.
     */
    void StartControllingCannonByPlayer(boolean bDriveAndShootMode)
    {
        if (m_CannonController != null)
        {
            if (m_CannonController instanceof Player) return; // Player operating cannon && something tries to steal it -> failed
            StopControllingCannonByAI();
        }

        Pawn cannonController = null;
        Pawn pawns[] = GetAllOccupants();
        if (pawns != null)
            for (int i = 0; i < pawns.length; i++)
                if (pawns[i] instanceof Player)
                {
                    if (!m_bModuleNet || (pawns[i].cSeatInfo != null && pawns[i].cSeatInfo.GetRole() == 1))
                    {
                        cannonController = pawns[i];
                        break;
                    }
                }
        if (cannonController == null)
        {
            CrashLog("Cannot start controlling cannon in this vehicle !!!");
            return;
        }

        m_CannonController = cannonController;
		m_bCannonControllingByAI = false;
		m_bDriveAndShootMode = bDriveAndShootMode;
        StartControllingCannonByPlayerDo();
    }

    /**
     * Drive-and-shoot uses the drive camera pair first and the shoot pair second with a final
     * false; plain gunner mode passes the shoot pair twice with true. On a networked side where
     * the cannon does not exist yet, it calls itself again every 0.1 s until the cannon appears or
     * Stop cancels it.
     */
    void StartControllingCannonByPlayerDo()
	{
		if(cCannon != null)
		{
			if(m_bDriveAndShootMode == true)
			{
				cCannon.StartManualControl(m_CannonController, m_fOverCannonHeightDrive, m_fFromCannonBackDrive, m_fOverCannonHeightShoot, m_fFromCannonBackShoot, m_fOverCannonFOV, m_fOverCannonAimFOV, false);			
			}
			else
			{
				cCannon.StartManualControl(m_CannonController, m_fOverCannonHeightShoot, m_fFromCannonBackShoot, m_fOverCannonHeightShoot, m_fFromCannonBackShoot, m_fOverCannonFOV, m_fOverCannonAimFOV, true);
			}
		}
		else if(m_bModuleNet)
		{
			// Cannon not created yet on this side, retry shortly
			CallMethodIn(METHOD_StartControllingCannonByPlayerDo, 0.1f);	
		}
	}

    void StopControllingCannonByPlayer()
    {
        // Cancels any pending retry first, so a delayed call cannot restart manual control after
        // the player has left.
        DisableCallMethod(METHOD_StartControllingCannonByPlayerDo);
		m_CannonController = null;
		if (cCannon == null) return;
		
		cCannon.StopManualControl();		
    }

    /**
     * The owner is set before the cannon check and cleared again if the cannon is missing, so a
     * failed start leaves no owner. The player limits are saved before the AI limits replace them.
     */
    void StartControllingCannonByAI(Pawn ai)
    {
        if (m_CannonController instanceof Player) return; // Player operating cannon && something tries to steal it -> failed

        if (ai == null)
        {
            CrashLog("ERROR: StartControllingCannonByAI() ai == null\n");
            return;
        }

		m_bCannonControllingByAI = true;
        m_CannonController = ai;
		if (cCannon == null)
        {
            CrashLog("Cannon == null ?????");
            m_bCannonControllingByAI = false;
            m_CannonController = null;
            return;
        }
		fOldTargetFindingAngle = cCannon.GetTargetFindingAngle();
		fOldTargetHoldingAngle = cCannon.GetMaxHorizAngle();
		fOldTargetMaxVAngle = cCannon.GetMaxVertAngle();
		cCannon.SetTargetFindingAngle(m_fAIControlledCannonHAngle);
		cCannon.SetMaxHorizAngle(m_fAIControlledCannonHAngle);
		cCannon.SetMinVertAngle(m_fAIControlledCannonVMinAngle);
		cCannon.SetMaxVertAngle(m_fAIControlledCannonVMaxAngle);
		cCannon.StartAutonomicHuntingByUser(ai);
		
		// Disable all on client
		
		if(!IsActiveOnModule())
		{
			m_bCannonControllingByAI = false;
			cCannon.StopAutonomicHunting();			
		}
    }

    /**
     * Clears ownership even without a cannon, then puts back the target-finding angle and the
     * horizontal and top vertical limits saved at takeover.
     */
    void StopControllingCannonByAI()
    {
		m_bCannonControllingByAI = false;
        m_CannonController = null;
		if (cCannon == null) return;
		cCannon.SetTargetFindingAngle(fOldTargetFindingAngle);
		cCannon.SetMaxHorizAngle(fOldTargetHoldingAngle);
		cCannon.SetMaxVertAngle(fOldTargetMaxVAngle);
		cCannon.StopAutonomicHunting();
    }
    
    public void Appear(ControlObject cDestinationObj)
	{
    	super.Appear(cDestinationObj);

    	// A non-null owner here is taken to be an AI, and hunting resumes for it.
    	if (m_CannonController != null)
    	{
    		// This must be controlled by AI -> start autonomic hunting
    		m_bCannonControllingByAI = true;
    		cCannon.StartAutonomicHuntingByUser(m_CannonController);
    	}
	}

	public void Disappear(ControlObject cDestinationObj)
	{
		super.Disappear(cDestinationObj);
		
		// Hunting stops but m_CannonController is kept, so Appear can resume for the same owner.
		if (m_CannonController != null)
		{
			m_bCannonControllingByAI = false;
			cCannon.StopAutonomicHunting();
		}
	}

    public void Die() {
		super.Die();
		// Stops the loop sound; UpdateRotationBarrel also stops updating the sound once bDead is
		// set.
		DetachCannonSound();
	}

    public void OnDestroy()
    {
		if(cCannon instanceof GameObject)
		{
			// The controller's back-reference to its user is cleared before deletion.
			if (cCannon instanceof CannonController) ((CannonController)cCannon).m_CannonUser = null;
			((GameObject)cCannon).delete();
			cCannon = null;
		}
	}
    
	public void SetVehicleForMovie(boolean bIsInMovie, boolean bPlayEngineStartStopSound)
    {
    	super.SetVehicleForMovie(bIsInMovie, bPlayEngineStartStopSound);
		// Only when bAttackInMovie is set and the vehicle is active on this module; in a movie the
		// cannon hunts by conflict side, not for an owning pawn.
		if(bAttackInMovie && IsActiveOnModule())
		{
			if(bIsInMovie) cCannon.StartAutonomicHuntingByConflictSide(GetConflictSide());
			else cCannon.StopAutonomicHunting();
		}
    }

    public void SetFXSizeX(float fSizeX)
    {
        fFXSizeX = fSizeX;
    }
    
    public void SetFXSizeY(float fSizeY)
    {
        fFXSizeY = fSizeY;
    }
    
    public void SetFXZero(float fZero)
    {
        fFXZero = fZero;
    }
    
    public void SetFXPosY(float fPosY)
    {
        fFXPosY = fPosY;
    }
    
    /**
     * Does not fire yet: it starts the spin-up, clears m_bFiring so the next crossing of full
     * speed fires once, and resets the timestamp so the first step does not use a stale time gap.
     */
    public void FireStarted(byte iMode)
    {
        m_iMode = iMode;
        m_bFiring = false;
        m_fCurrAngleAccel = _ANGLE_ACCEL;
        m_fLastUpdateTime = GetTime();
    }

    public void FireStopped()
    {
        m_bFiring = false;
        // Spin-down; UpdateRotationBarrel clamps the speed at zero and then clears the
        // acceleration.
        m_fCurrAngleAccel = -_ANGLE_ACCEL;
    }

    /**
     * Speed gains time gap times acceleration: with 3000 it passes 1080 just after 0.36 s of
     * firing, then calls SuperStartFire once and is held at 1080. The angle then advances by the
     * new speed times the same gap. The sound uses the speed from the previous frame and runs even
     * when the acceleration is zero, so a barrel held at full speed keeps the top pitch.
     */
    public void UpdateRotationBarrel()
    {
    	if (!bDead)
    		UpdateCannonSounds(m_fCurrAngleSpeed);
        if (m_fCurrAngleAccel == 0.0f) return;
        if (m_iRevolvingBarrel == -1) return;
        
        float fT = GetTime();
        m_fCurrAngleSpeed += (fT - m_fLastUpdateTime) * m_fCurrAngleAccel;
        if (m_fCurrAngleSpeed < 0.0f)
        {
            m_fCurrAngleAccel = 0.0f;
            m_fCurrAngleSpeed = 0.0f;
        }
        if (m_fCurrAngleSpeed > _MAX_ANGLE_SPEED)
        {
            // Barrel at full speed -> actual firing starts
            if (!m_bFiring)
            {
                m_bFiring = true;
                cCannon.SuperStartFire(m_iMode);
            }
            m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
        }
        m_fCurrAngle += (fT - m_fLastUpdateTime) * m_fCurrAngleSpeed;
        RotateElementWithAnim(m_iRevolvingBarrel, Vector.Forward, m_fCurrAngle);
        m_fLastUpdateTime = fT;
    }
    
    void AttachCannonSound()
    {
        if (m_CannonSoundName == null) return;
        if (m_nCannonLoopId != 0) return; // already got cannon loop    
        
        // A zero handle means the sound could not be attached; the next update tries again.
        m_nCannonLoopId = AttachSound(m_CannonSoundName, 1000.0f, 5000.0f);
        if( m_nCannonLoopId == 0 ) return;    
    }

    void DetachCannonSound()
    {
        if (m_nCannonLoopId == 0) return; // nothing attached
        DetachSound(m_nCannonLoopId);
        m_nCannonLoopId = 0;
    }
    
    /**
     * Zero speed detaches the loop, and any other speed attaches it if needed and sets its pitch.
     * At speed 540 the frequency is 0.7 + 0.9 * 540 / 1080 = 1.15, and at 1080 it reaches 1.6.
     */
    void UpdateCannonSounds(float fSpeed)
    {
        if ((fSpeed == 0.0f) && (m_nCannonLoopId == 0)) return; // nothing to do here
        
        if (fSpeed == 0.0f)
        {
            // need to disable cannon loop
            DetachCannonSound();
            return;
        }

        if (m_nCannonLoopId == 0)
            AttachCannonSound();
        
        if (m_nCannonLoopId == 0) return; // sound could not be attached
                
        // setup cannon loop frequency
        float fFreq = (m_fMinCannonFreq + ((m_fMaxCannonFreq - m_fMinCannonFreq) * fSpeed / _MAX_ANGLE_SPEED));
        SetSoundFreq(m_nCannonLoopId, fFreq);
    }
    
    public void GlobalOnFrame()
    {
        super.GlobalOnFrame();
    	// Runs every frame, so the barrel spin and its sound follow game time even between fire
    	// events.
    	UpdateRotationBarrel();
    }
    
    /**
     * Changes the live cannon's fire parameters; on an unarmed vehicle the call is ignored.
     */
    public void SetFireParams(int nShots, float flocalRateOfFire, float flocalLongDelay, float fRange, float fDamage)
    {
    	if(cCannon == null) return;
        cCannon.SetFireParams(nShots, flocalRateOfFire, flocalLongDelay, fRange, fDamage);
    }

	////////////////////////////////////////////////////////
	// Network specific
	////////////////////////////////////////////////////////
	static int repSetCannonState = -1;
	/**
	 * Fields sent by that replication set.
	 */
	float fCannonDir = 0;
	boolean bCannonFiring = false;

	public void ReplicationInit()
	{
		super.ReplicationInit();

		repSetCannonState = NewReplicationSet("fCannonDir,bCannonFiring");
		SetNetPriority(2.0f);
	}
	
	public void OnReplicateServer()
	{
		super.OnReplicateServer();

		// bDontReplicate cuts off only this class's cannon set; the parent has already replicated.
		if (bDontReplicate) return;

		Replicate(repSetCannonState);
	}

	public int GetRole()
	{
		return Role;
	}

	/**
	 * Reads fields in exactly the order SGSaveChunk writes them; a chunk whose id is not 1151 is
	 * skipped whole and every field keeps its value. The presence flag guards the cannon data,
	 * which is loaded into the cannon created earlier.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
        FileChunk.Log("[VehicleAttacker.SGLoadChunk]\n");

		// Get FC
		FileChunk cFC = LoadChunk(cParentFC);
		if(cFC.GetID() == 1151)
		{		
			super.SGLoadChunk(cFC);
			if(cFC.LoadBool())
			{
				cCannon.SGLoadChunk(cFC);
			}
	        bAttackInMovie = cFC.LoadBool();
			m_bCannonControllingByAI = cFC.LoadBool();
			m_CannonController = (Pawn)cFC.LoadObjectRef();
			fOldTargetFindingAngle = cFC.LoadFloat();
			fOldTargetHoldingAngle = cFC.LoadFloat();
			fOldTargetMaxVAngle = cFC.LoadFloat();
			m_bSteeringByAI = cFC.LoadBool();
			
			m_bDriveAndShootMode = cFC.LoadBool();
			m_fCurrAngle = cFC.LoadFloat();
		    m_fCurrAngleAccel = cFC.LoadFloat(); //pozitivne = spediva
		    m_fCurrAngleSpeed = cFC.LoadFloat();
		    m_fLastUpdateTime = cFC.LoadFloat();
		    m_bFiring = cFC.LoadBool();
		    m_iMode = (byte)cFC.LoadInt();
			m_fAIControlledCannonHAngle = cFC.LoadFloat();
			m_fAIControlledCannonVMinAngle = cFC.LoadFloat();
			m_fAIControlledCannonVMaxAngle = cFC.LoadFloat();
		}	
		
		// Released whether or not the id matched.
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
        FileChunk.Log("[VehicleAttacker.SGSaveChunk]\n");

		// Get FC
		FileChunk cFC = NewChunk(1151, cFCParent);
		super.SGSaveChunk(cFC);
		// Presence flag so loading knows whether cannon data follows.
		cFC.SaveBool(cCannon != null);
		if(cCannon != null)
		{
			cCannon.SGSaveChunk(cFC);
		}
        cFC.SaveBool(bAttackInMovie);
		cFC.SaveBool(m_bCannonControllingByAI);
		cFC.SaveObjectRef(m_CannonController);
		cFC.SaveFloat(fOldTargetFindingAngle);
		cFC.SaveFloat(fOldTargetHoldingAngle);
		cFC.SaveFloat(fOldTargetMaxVAngle);
		cFC.SaveBool(m_bSteeringByAI);
		cFC.SaveBool(m_bDriveAndShootMode);

		cFC.SaveFloat(m_fCurrAngle);
	    cFC.SaveFloat(m_fCurrAngleAccel); //pozitivne = spediva
	    cFC.SaveFloat(m_fCurrAngleSpeed);
	    cFC.SaveFloat(m_fLastUpdateTime);
	    cFC.SaveBool(m_bFiring);
	    cFC.SaveInt(m_iMode);

		cFC.SaveFloat(m_fAIControlledCannonHAngle);
		cFC.SaveFloat(m_fAIControlledCannonVMinAngle);
		cFC.SaveFloat(m_fAIControlledCannonVMaxAngle);

		// Release FC
		cFC.delete();
	}
	
    /**
     * Stops any firing on the cannon and zeroes the sound handle without detaching, so the next
     * nonzero-speed update attaches a fresh loop.
     */
    public void SGUpdate()
    {
        FileChunk.Log("[VehicleAttacker.SGUpdate]\n");
		super.SGUpdate();
		if(cCannon != null)
		{
			cCannon.SGUpdate();
			cCannon.StopFire();
		}
        m_nCannonLoopId = 0;
    }
	
    public void OnAudioReinitialize()
    {
        super.OnAudioReinitialize();
        // Any earlier sound handle is dropped, for the same reason as in SGUpdate.
        m_nCannonLoopId = 0;
    }
    
    /**
     * Always allows firing in this class.
     */
    public boolean CanFire()
    {
    	return true;
    }
    
    /**
     * Walks the parsed keyword list and fills CannonController fields. Sound names become
     * "Data/Sounds/weapons/<name>.wav", distances are scaled by 100 (so MinDistance 10 gives
     * 1000), and unknown keywords are ignored. Nothing is set when the controller is not a
     * CannonController.
     */
    void LoadCannonSoundAndFXParams(String sFile)
    {
        ParseKeyword Root = ParseFile(sFile);
        if (Root == null)
        {
            CrashLog("LoadCannonSoundAndFXParams error: No file " + sFile + "\n");
            return;
        }
        
        if (!(GetCannonController() instanceof CannonController)) return;
        CannonController cannonController = (CannonController)GetCannonController();

        for (ParseKeyword Key = Root; Key != null; Key = Key.GetNext())
        {
            if (Key.Equals("FireSound"))
            {
            	cannonController.sSoundShoot = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
            }
            else if (Key.Equals("FireSoundPlayer"))
            {
            	cannonController.sSoundShootPlayer = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
            }
            else if (Key.Equals("ReloadSound"))
            {
            	cannonController.sSoundReload = "Data/Sounds/weapons/" + Key.GetSParam(0) + ".wav";
            }
            else if (Key.Equals("MinDistance"))
            {
            	cannonController.fMinShootSound = Key.GetFParam(0)*100.0f;
            }
            else if (Key.Equals("MaxDistance"))
            {
            	cannonController.fMaxShootSound = Key.GetFParam(0)*100.0f;
            }
            else if (Key.Equals("FXCombName"))
            {
            	cannonController.sFXCombName = Key.GetSParam(0);
            }
            else if (Key.Equals("FXBulletExplosionName"))
            {
            	cannonController.SetFXHitName(Key.GetSParam(0));
            }
            else if (Key.Equals("FXCombNamePlayer"))
            {
            	cannonController.sFXCombNamePlayer = Key.GetSParam(0);
            }
            else if (Key.Equals("ExplosionSoundsCount"))
            {
            	cannonController.m_nBulletExplosionSoundCount = Key.GetIParam(0);
            }
            else if (Key.Equals("BulletExplosionSound"))
            {
            	cannonController.m_sBulletExplosionSound = Key.GetSParam(0);
            }

        }  
        Root.delete();
    }
}
