/*
 * Implements a drivable vehicle actor built around a list of SeatInfo records that pawns reserve,
 * occupy and leave. Its inner states (still, driven, uncared, patrol path, move back, movie and
 * crashed) run per-frame handlers that step PhysicsVehicle in fixed time slices, with passenger
 * collisions switched off around each batch of steps. Damage flows from OnTakeDamage through
 * CheckCanDrive to smoke, a can't-drive state and, on death, a crash with timed fire and smoke
 * stages. Engine and effect sounds play through a separate speaker object that follows the
 * vehicle's pose. In network play it replicates a motion set and a health set, and clients
 * extrapolate and smooth the rendered pose, which OnPostRender swaps back to the real one. Save
 * games write and read one fixed field sequence under a single chunk.
 */
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Vehicle extends ChromeActor implements IDrivenVehicle, ISeatVehicle, ipar_MotionSpeed, ipar_MovieVehicle
	    , ipar_HandicapObject {

	    //###################################################################################
	    //################################## Camera shake ###################################
	    //###################################################################################
	    float fShakeStrength = 50.0f;
	    //###################################################################################
	    //###################################################################################

	    Vehicle cThis = null;
	    float _SLIDE_NORMAL_WEIGHT = 0.94f;
	    float _SLIDE_LOW_WEIGHT = 0.5f;

	    /**
	     * Engine placement codes, set through SetEnginePos; CrashedState.Burn uses them to choose
	     * where the two fire effects of each burn tick appear relative to the vehicle's position
	     * and forward direction.
	     */
	    public final int _ENGINE_PLACE_UNKNOWN = 0;
	    public final int _ENGINE_PLACE_FRONT = 1;
	    public final int _ENGINE_PLACE_BACK = 2;
	    public final int _ENGINE_PLACE_FRONT_CLOSE = 3;
	    public final int _ENGINE_PLACE_FRONT_LOW = 4;
	    /**
	     * Stays _ENGINE_PLACE_UNKNOWN unless SetEnginePos is called, in which case Burn spreads
	     * its fire around the centre of the vehicle at 150 to 220 units up instead of shifting it
	     * forward or back.
	     */
	    private int m_nEnginePlace = _ENGINE_PLACE_UNKNOWN;
	    public void SetEnginePos(int nEnginePos)
	    {
	        m_nEnginePlace = nEnginePos;
	    }//SetEnginePos

	    /**
	     * 180 divided by pi, used to turn Math.acos results into degrees so they can be divided by
	     * the physics maximum turn angle to get a steering ratio.
	     */
	    static float RAD_TO_DEG = 57.295784f;

	    /**
	     * Both values are overwritten in OnCreate: 30 updates per second, which gives a grain of
	     * 1/30 s, about 0.0333 s, per physics step outside network play.
	     */
	    int N_PHYSICS_UPDATES_PER_S = 20;
	    float PHYSICS_GRAIN = 0.0f;

	    public boolean bPortalIndependent = false;
	    //True pokazuje, że vehiculum jest PACK-iem
	    public boolean bPack = false;
	    public boolean bShadows = true;
	    public float m_fRotatePlayerOnPack = 0.0f;

	    public boolean m_bModifySpeedByCollision = true;

	    float m_fObservedSightVAngle = 15.0f;
	    float m_fOverObservedHeight = 300.0f;
	    float m_fOverObservedBack = 800.0f;

	    String sBlobMaterial = "blobs.mat";
	    float fBlobMapSize = 220.0f;

	    boolean m_bSimulate = true;

	    /**
	     * Seats in insertion order; every lookup below scans this list from the start, so the
	     * first matching seat in this order wins. Entries arrive through AddSeatInfo and are
	     * SeatInfo objects cast on read.
	     */
	    ArrayList aSeatsInfo = new ArrayList();

	    static float _GETOUT_DISTANCEDELTA = 50.0f;
	    static float _GETOUT_ANGLEDELTA = 10.0f;

	            public Action[] aOnGotInDriver;
	            public Action[] aOnGotInPassenger;
	    
	            public Action[] aOnGetOutDriver;
	            public Action[] aOnGetOutPassenger;

	    
	            public Action[] aOnRepairingEnd;
	    
	    boolean  bExecutorAsPassenger = false;

	    /**
	     * Health fractions used by CheckCanDrive: with the default 0.2 and a maximum health of
	     * 2000, driving stops below 400; the network value of 0 means that test never passes while
	     * health is positive.
	     */
	    public float fMinHealthCoeffToDrive = 0.2f, fMinNetHealthCoeffToDrive = 0.0f;
	    /**
	     * Delay, in seconds, between the engine start attempt on a vehicle that cannot drive and
	     * the forced exit of its occupants through AlreadyCannotDrive.
	     */
	    static float _TIME_TO_GET_OUT_IF_VEHICLE_ALREADY_DESTROYED = 5.0f;
	    public Action[] aOnCantDrive;
	    public PhysicsVehicle m_Physics = null;
	    /**
	     * Set by SetPhysicsVehicleActive; collision reports reach the physics only while this is
	     * true, and the patrol, move-back and movie states switch physics on when they find it
	     * false.
	     */
	    boolean m_bPhysicsActive = false;
	    /**
	     * Set by AttachLoopSound and cleared by DetachLoopSound, so the engine counts as running
	     * only while its loop sound is attached; Simulate zeroes acceleration while it is false.
	     */
	    public boolean m_bEngineOn = false;
	    /**
	     * Holds the steering input (iAcc and fTurn) that the simulation methods read each frame;
	     * it is created in OnCreate, so it is null before that.
	     */
	    VehicleMotionState motion = null;
	    /**
	     * Time of the last physics update; each simulation method measures its frame length as the
	     * current time minus this value and then moves it forward.
	     */
	    protected float fLastT = 0.0f;
	    public boolean m_bCanDrive = true;
	    public boolean DoesCanDrive()
	    {
	        return m_bCanDrive;
	    }//DoesCanDrive
	    public byte nVehicleType = 1;
	    public float fFuel = 100.0f;
	    public boolean bVisibleCrew = true;
	    public float fFuelConsumption = 0.01f;
	    /**
	     * Remaining time of the current frame, drained one physics grain at a time by
	     * GetNextTimePeriod.
	     */
	    public float m_fAllFrameTime = 0.0f;
	    
	            public boolean m_bVehicleInMovie = false;
	    
	            public ControlObject objToHandicap = null;
	    /**
	     * Index of the path point the vehicle is driving to, and the step (+1 or -1) used to pick
	     * the next one when a point is reached.
	     */
	    int m_iCurrPatrolPoint = 0;
	    int m_iAddValue = 1;
	    boolean m_bDriveFinished = false;
	    boolean m_bBreakPatrol = false;
	    boolean m_bIsPatrolling = false;
	    
	            Path m_VehiclePath = null;
	    
	            Waypoint m_BackWaypoint = null;
	    /**
	     * Only m_fOldSlideValue is filled here, in OnCreate, from the physics slide suppression;
	     * all four are saved and loaded with the game.
	     */
	    float m_fOldSlideValue;
	    float m_fOldSlowDownValue;
	    float m_fOldAccelValue;
	    float m_fOldBrakeValue;
	    static float _PATH_SLOW_VALUE = 5000.0f;

	    //   Sounds Data
	    public String m_sSoundStartName = null;
	    public String m_sSoundLoopName = null;
	    /**
	     * Distance range handed to the sound calls for the engine loop and start/stop sounds;
	     * LoadSoundParams sets them by multiplying file values by 100.
	     */
	    public float m_fSoundLoopMin = 1000.0f;
	    public float m_fSoundLoopMax = 5000.0f;
	    public boolean m_bNoSlideSounds = false;
	    public String m_sSoundStopName = null;
	    public String m_sSoundBrakeName = null;
	    public String m_sSoundAccelName = null;
	    public String m_sSoundHitName = null;
	    public String m_sSoundSlideName = null;
	    
	    public float m_fSoundEngineVolume = 1.0f;
	    
	            float m_fSoundVehicleStartDuration = 0.0f;
	    
	    /**
	     * Identifier of the attached engine loop sound, with 0 meaning no loop is attached;
	     * AttachLoopSound tests it to avoid attaching twice.
	     */
	    public int m_nSoundLoopId = 0;
	    boolean m_bPlayEngineStartStopSound = true;
	    public float m_fMinFreq = 1.0f;
	    public float m_fMaxFreq = 1.1f;
	    public float m_fMaxFreqBack = 1.1f;
	    /**
	     * True between StartSounds and StopSounds; AttachLoopSound refuses to attach while it is
	     * false, so a delayed AttachLoopSound call after the sounds were stopped does nothing.
	     */
	    boolean m_bSoundsStarted = false;

	    //motion speeds
	    public float[] m_aSpeeds = null;
	    public float fSpeed0Still = 0.0f;
	    public float fSpeed1Swim = 0.0f;
	    public float fSpeed2Crawl = 0.0f;
	    public float fSpeed3Duck = 0.0f;
	    public float fSpeed4Walk = 0.0f;
	    public float fSpeed5Run = 0.0f;
	    boolean m_bUseMotionSpeed = true;
	    boolean m_bEditorAction = false;
	    IVehiclePassenger m_VehicleController = null;
	    public String sBlowUpFX = "FXBlowBarrel";
	    public String sBlowUpSound = "Data/Sounds/explosions/VehicleExplosion";
	    public float fBlowUpShakeStrength = 1100.0f;
	    public float fBlowUpShakeDistMin = 0;
	    public float fBlowUpShakeDistMax = 0;
	    /**
	     * Share of vehicle damage passed on to player occupants; OnCreate picks the single-player
	     * or network value into m_fOccupantsDamageMul.
	     */
	    float m_fOccupantsDamageMul = 0.25f;
	    float m_fSingleOccupantsDamageMul = 0.25f;
	    public float m_fNetOccupantsDamageMul = 0.0f;
	    public float m_fOccupantsBlastDamageMul = 1.0f;


	    float GetOccupantsBlastDamageMul()
	    {
	        return m_fOccupantsBlastDamageMul;
	    };
	    float m_fOccupantsDamageMaxHealthMulOnCrash = 1.0f;


	    float GetOccupantsDamageMaxHealthMulOnCrash()
	    {
	        return m_fOccupantsDamageMaxHealthMulOnCrash;
	    };
	    
	            public float fFXSmokeUpdateTime = 0.5f;
	    
	            public String sFXSmokeName = "Smoke1";
	    
	            public String sFXSmokeName2 = "Smoke2";
	    
	            public String sFXSmokeName3 = "Smoke3";

	    //--------------------------------------------------------------------------------------------------------

	    public boolean bSpawnSmokeFX = true;
	    int METHOD_UpdateSmokeFX = 0;
	    boolean m_bSmokeSpawned = false;
	    /**
	     * Camera shake parameters returned by GetCameraAttenuation, GetCameraForceFactor and
	     * GetAmplitudeCoeff.
	     */
	    float m_fAttenuation = 0.92f;
	    float m_fForceFactor = 150.0f;
	    float m_fAmplitudeCoeff = 0.3f;
	    /**
	     * Stamp size for the path map; path map updates are made only when it is greater than
	     * zero.
	     */
	    int m_iStampSize = -1;
	    boolean m_bTeamExclusive = true;
	    /**
	     * True while the role-0 occupant is owned by this machine; it decides whether this copy
	     * simulates from its own input, sends the motion set, and renders with
	     * AdditionalSimulateOnRender.
	     */
	    boolean m_bLocalPlayerDriver = false;

	    public boolean m_bMakeVehicleNoiseInMovie = false;
	    //--------------------------------------------------------------------------------------------------------
	    
	            Vector m_vFXDir = new Vector(Vector.Up);
	    
	            Vector m_vFXParticlesDir = new Vector(Vector.Up);
	    
	            Vector m_vPositionModifier = new Vector(Vector.Zero);

	    public String m_sWreckMeshName = null;
	    VehicleWreck m_Wreck = null;
	    boolean m_bWreckVisible = false;
	            public Action[] aOnCollisionWithPlayer;

	    /**
	     * Sets the base health of 2000, the default sound names and pitch range, and a speed table
	     * from 0 to 2100 whose last entry OnCreate uses as the physics maximum speed.
	     */
	    Vehicle() {
	        fHealth = 2000.0f;
	        cThis = this;
	        m_sSoundAccelName = "Data/Sounds/vehicles/VehicleAccel";
	        m_sSoundBrakeName = "Data/Sounds/vehicles/VehicleBrake";
	        m_sSoundHitName = "Data/Sounds/vehicles/VehicleHit";
	        m_sSoundSlideName = "Data/Sounds/vehicles/VehicleSlide";
	        m_sSoundStartName = "Data/Sounds/vehicles/JeepEngineStart";
	        m_sSoundLoopName = "Data/Sounds/vehicles/JeepEngineLoop";
	        m_sSoundStopName = "Data/Sounds/vehicles/JeepEngineStop";
	        m_fMinFreq = 0.6f;
	        m_fMaxFreq = 1.3f;
	        m_fMaxFreqBack = 1.2f;
	        m_fSoundVehicleStartDuration = 0.0f;
	        bIsActiveTarget = true;
	        bIsAITarget = true;
	        m_aSpeeds = new float[]{0.0f, 210.0f, 630.0f, 1050.0f, 1575.0f, 2100.0f};
	        fSpeed0Still = 0.0f;
	        fSpeed1Swim = 210.0f;
	        fSpeed2Crawl = 630.0f;
	        fSpeed3Duck = 1050.0f;
	        fSpeed4Walk = 1575.0f;
	        fSpeed5Run = 2100.0f;
	    }

	    int METHOD_ServerHideDo = 0;
	    int METHOD_IndicatorFX = 0;
	    int METHOD_HudComponentUpdate = 0;

	    /**
	     * Order matters: call-method ids are registered before super.OnCreate, seats must exist
	     * before TryToAttachDriver runs, and the physics must be created before the wheel speed,
	     * maximum speed and slide value are read from it.
	     */
	    void OnCreate() {
	        MeshPreloader.RegisterMeshForPreload(m_sWreckMeshName);
	        METHOD_ServerHideDo = RegisterCallMethod("ServerHideDo");
	        METHOD_IndicatorFX = RegisterCallMethod("IndicatorFX");
	        METHOD_HudComponentUpdate = RegisterCallMethod("HudComponentUpdate");
	        // The superclass is set up only after the three method ids exist, so they are ready
	        // for any callback scheduled during that set-up.
	        super.OnCreate();
	        // Does nothing in this class; seats are added through AddSeatInfo.
	        CreateSeats();
	        bSG = true;
	        SetLighting(true);
	        // Taking the maximum health as the value at the last player exit keeps
	        // SetUpHudComponentToUpdate from reporting a repair before any player has left.
	        m_fHealthAtPlayerOut = fMaxHealth;
	        fLastT = GetTime();
	        motion = new VehicleMotionState();
	        N_PHYSICS_UPDATES_PER_S = 30;
	        // With 30 updates per second this is 1/30, about 0.0333 s per step of the fixed-step
	        // loops.
	        PHYSICS_GRAIN = 1.0f / (float) N_PHYSICS_UPDATES_PER_S;
	        CreatePhysics();
	        SetPhysicsType(0);
	        SetFlag(8);
	        SetFlag(1);
	        SetFlag(32);
	        ClearFlag(8192);
	        SetCollHandler(1024);
	        SetCollAction(16);
	        SetCollFlags(4096);
	        SetCollFlags(262144);
	        SetCollFlags(16777216);
	        SetCollFlags(134217728);
	        ClearFlag(4);
	        ClearFlag(2);
	        // Caps the physics at the top motion speed, m_aSpeeds[5], which is 2100 with the
	        // constructor's table.
	        if (m_Physics != null && m_bUseMotionSpeed) {
	            m_Physics.m_Params._WHEEL_MOVE_SPEED_COEF = 1.0f;
	            m_Physics.m_Params.SetMaxSpeed(m_aSpeeds[5]);
	        }
	        RegisterKeyRequest();
	        m_bModuleNet = false;
	        // m_bModuleNet was cleared on the line above, so this picks the single-player
	        // multiplier, 0.25 by default.
	        m_fOccupantsDamageMul = m_bModuleNet ? m_fNetOccupantsDamageMul : m_fSingleOccupantsDamageMul;
	        if (m_Physics != null)
	            m_fOldSlideValue = m_Physics.m_Params._SLIDE_SUPRESS;
	        // Starts in the still state; SetState accepts it because no crash has happened yet.
	        SetState("StillState");
	        // Scheduled with zero delay rather than called directly, so it runs from the method
	        // scheduler after OnCreate has returned.
	        CallMethodIn("TryToAttachDriver", 0.0f);
	        // A portal-independent vehicle is detached from its parent but keeps its world
	        // position, so it does not jump when the parent is dropped.
	        if (bPortalIndependent) {
	            SetFlag(2048);
	            DetachFromParentAndKeepWorldPos();
	        }
	        bExtendedExecutionMode = true;
	        SetFlag(1048576);
	        // Registered here and used by StartFXSmokeUpdate and StopFXSmokeUpdate; smoke requests
	        // made before this point would use the id 0.
	        METHOD_UpdateSmokeFX = RegisterCallMethod("UpdateSmokeFX");
	        // Starts stamping the path map at creation when a stamp size is set; ActivateVehicle
	        // turns the stamping on and off later.
	        if (m_iStampSize > 0)
	            UpdatePathMap(true, m_iStampSize, true);
	        SetCorrectPosOnRender(true);
	        m_fInterpolateSpeedOnMoveMul = 1.05f;
	        if (m_Physics != null) {
	            m_Physics.AlignSpringsAndWheelsToTerrain();
	            m_Physics.m_bModifySpeedByCollision = m_bModifySpeedByCollision;
	            m_Physics.SetIsPack(bPack);
	        }
	        SetMaxInterpolateDistance(500.0f);
	        // Sound calls below go through the speaker object made here, so they need OnCreate to
	        // have run.
	        CreateSpeaker();
	    }

	    public void CreateSeats() {
	    }

	    public boolean IsArmed() {
	        return false;
	    }

	    /**
	     * Once the vehicle is in CrashedState every later state request is ignored; code that must
	     * leave a state without this guard calls super.SetState, as ForceStillState does.
	     */
	    public void SetState(String sStateName) {
	        if (CurrentState instanceof CrashedState)
	            return;
	        super.SetState(sStateName);
	    }

	    /**
	     * Silently does nothing when the physics or its parameters have not been created.
	     */
	    void UseModifiedPhysics(boolean bUse) {
	        if (m_Physics == null || m_Physics.m_Params == null)
	            return;
	        m_Physics.m_Params.m_bUseModifiedPhysics = bUse;
	    }

	    /**
	     * If a Player already sits in a role-0 seat, its seat is released with Occupy(null) and
	     * the player is passed through Execute, so it goes through the normal get-in steps.
	     */
	    public void TryToAttachDriver() {
	        ChromeActor driver = GetFirstOccupant(0);
	        if (driver != null && (driver instanceof Player)) {
	            Pawn player = (Pawn) driver;
	            player.cSeatInfo.Occupy(null);
	            Execute(player);
	        }
	    }

	    protected void CreatePhysics() {
	        m_Physics = new PhysicsVehicle(this);
	        m_Physics.Init();
	    }

	    void InitPhysicsParamsFromVehicle() {
	        if (m_Physics == null) {
	            LogD(" m_Physics == null!!!!!!!!!!!\n");
	            return;
	        }
	        m_Physics.InitParamsFromVehicle();
	    }

	    public void SetObjectToHandicap(ControlObject object) {
	        objToHandicap = object;
	    }

	    /**
	     * Returns a new vector copied from the physics move direction, or a zero vector when there
	     * is no physics, so callers may change the result.
	     */
	    public Vector GetSpeed() {
	        if (m_Physics == null)
	            return new Vector();
	        return new Vector(m_Physics.m_vMoveDir);
	    }

	    void SetPlayEngineStartStopSound(boolean bPlayEngineStartStopSound) {
	        m_bPlayEngineStartStopSound = bPlayEngineStartStopSound;
	    }

	    /**
	     * Entering a movie hands control to MovieSimulateState; leaving it turns physics off,
	     * returns to the still state and re-enables the start and stop engine sounds.
	     */
	    public void SetVehicleForMovie(boolean bIsInMovie, boolean bPlayEngineStartStopSound) {
	        SetPlayEngineStartStopSound(bPlayEngineStartStopSound);
	        m_bVehicleInMovie = bIsInMovie;
	        if (bIsInMovie) {
	            SetState("MovieSimulateState");
	        } else {
	            if (m_bPhysicsActive)
	                SetPhysicsVehicleActive(false);
	            SetState("StillState");
	            SetPlayEngineStartStopSound(true);
	        }
	    }

	    public void OnFrame() {
	        GlobalOnFrame();
	    }

	    Vector m_vLastFramePos = new Vector();

	    /**
	     * Outside network play it keeps the speaker at the vehicle's position and forward
	     * direction; the vectors are reused fields to avoid a new allocation each frame.
	     */
	    public void GlobalOnFrame() {
	        if (!m_bModuleNet) {
	            GetPosition(m_vGOFPos);
	            GetForwardVector(m_vGOFFd);
	            UpdateSpeakerPosDir(m_vGOFPos, m_vGOFFd);
	        }
	    }

	    Vector m_vGOFPos = new Vector();
	    Vector m_vGOFFd = new Vector();

	    public void setHandicapObject(MeshObject mo) {
	    }

	    public void AddSeatInfo(SeatInfo info) {
	        if (info != null) {
	            aSeatsInfo.add(info);
	        }
	    }

	    public void DeleteAllSeatsInfos() {
	        aSeatsInfo.clear();
	    }

	    /**
	     * Role 3 matches a seat of any role; a seat counts as free only when it is unoccupied and
	     * not reserved. Returns null when no seat qualifies.
	     */
	    public SeatInfo GetFirstFreeSeat(int nPassengerRole) {
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if ((info.GetRole() == nPassengerRole || nPassengerRole == 3)
	                    && !info.IsOccupied() && info.GetReserver() == null)
	                return info;
	        }

	        return null;
	    }

	    /**
	     * Counts seats with neither an occupant nor a reserver; GetFreeSeats uses this number to
	     * size its array.
	     */
	    int GetFreeSeatsNum() {
	        int nNum = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.GetOccupant() == null && info.GetReserver() == null)
	                nNum++;
	        }

	        return nNum;
	    }

	    /**
	     * Counts occupied seats whose occupant is alive; GetAllAliveOccupantsNum below gives the
	     * same count by reading the bDead field.
	     */
	    int GetNumOfAliveOccupants() {
	        int iOccupants = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.IsOccupied() && !info.GetOccupant().IsDead())
	                iOccupants++;
	        }

	        return iOccupants;
	    }

	    /**
	     * Position of the seat in aSeatsInfo, or -1 when it is not in the list.
	     */
	    int GetSeatIndex(SeatInfo cSeat) {
	        return aSeatsInfo.indexOf(cSeat);
	    }

	    SeatInfo GetSeatByIndex(int nIndex) {
	        if (nIndex >= 0 && nIndex < aSeatsInfo.size())
	            return (SeatInfo) aSeatsInfo.get(nIndex);
	        return null;
	    }

	    /**
	     * Returns null, not an empty array, when the vehicle has no seats, so callers must test
	     * for null.
	     */
	    public SeatInfo[] GetSeats() {
	        int nNum = aSeatsInfo.size();
	        if (nNum == 0)
	            return null;
	        SeatInfo[] tab = new SeatInfo[nNum];
	        for (int i = 0; i < aSeatsInfo.size(); i++)
	            tab[i] = (SeatInfo) aSeatsInfo.get(i);

	        return tab;
	    }

	    /**
	     * Fills an array sized by GetFreeSeatsNum with the free seats in list order, or returns
	     * null when none is free.
	     */
	    public SeatInfo[] GetFreeSeats() {
	        int nNum = GetFreeSeatsNum();
	        if (nNum == 0) {
	            return null;
	        }
	        SeatInfo[] tab = new SeatInfo[nNum];
	        int nNdx = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.GetOccupant() == null && info.GetReserver() == null) {
	                tab[nNdx] = info;
	                nNdx++;
	            }
	        }

	        return tab;
	    }

	    /**
	     * First occupant found in a seat of the given role, in list order; the code uses role 0 as
	     * the driver's seat.
	     */
	    public Pawn GetFirstOccupant(int nPassengerRole) {
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.GetRole() == nPassengerRole && info.IsOccupied())
	                return info.GetOccupant();
	        }

	        return null;
	    }

	    int GetOccupantsNum(int nPassengerRole) {
	        int nNum = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.GetRole() == nPassengerRole && info.IsOccupied())
	                nNum++;
	        }

	        return nNum;
	    }

	    int GetAllOccupantsNum() {
	        int nNum = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.IsOccupied())
	                nNum++;
	        }

	        return nNum;
	    }

	    int GetAllAliveOccupantsNum() {
	        int nNum = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.IsOccupied() && !info.GetOccupant().bDead)
	                nNum++;
	        }

	        return nNum;
	    }

	    /**
	     * Counts first so the array is exactly as long as the number of matching occupants;
	     * returns null when there are none.
	     */
	    public Pawn[] GetOccupants(int nPassengerRole) {
	        int nOccupants = GetOccupantsNum(nPassengerRole);
	        if (nOccupants == 0) {
	            return null;
	        }
	        Pawn[] tab = new Pawn[nOccupants];
	        int nNdx = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.GetRole() == nPassengerRole && info.IsOccupied()) {
	                tab[nNdx] = info.GetOccupant();
	                nNdx++;
	            }
	        }

	        return tab;
	    }

	    /**
	     * Same two-pass pattern over every occupied seat; null when the vehicle is empty.
	     */
	    public Pawn[] GetAllOccupants() {
	        int nOccupants = GetAllOccupantsNum();
	        if (nOccupants == 0) {
	            return null;
	        }
	        Pawn[] tab = new Pawn[nOccupants];
	        int nNdx = 0;
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.IsOccupied()) {
	                tab[nNdx] = info.GetOccupant();
	                nNdx++;
	            }
	        }

	        return tab;
	    }

	    /**
	     * Compares references, so passing null returns the first empty seat.
	     */
	    public SeatInfo GetSeatOccupiedBy(Pawn actor) {
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.GetOccupant() == actor)
	                return info;
	        }

	        return null;
	    }

	    /**
	     * Likewise, passing null returns the first seat that has no reserver.
	     */
	    public SeatInfo GetSeatReservedBy(Pawn actor) {
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            SeatInfo info = (SeatInfo) aSeatsInfo.get(i);
	            if (info.GetReserver() == actor)
	                return info;
	        }

	        return null;
	    }

	    /**
	     * Distance in units added outward from the mesh bounds for the fallback exit points.
	     */
	    float _CORRECTION = 150.0f;

	    /**
	     * Finds where an occupant can stand on leaving: first the seat's own start position, then
	     * four points just outside the mesh on its left, right, front and back, and last a point
	     * straight above the vehicle. An empty seat returns its start position untested.
	     */
	    public Vector GetCheckedPosToGetOut(SeatInfo info) {
	        if (info.GetOccupant() == null)
	            return info.GetStartPos();

	        // The vehicle's flags are saved and flag 32 is cleared for the duration of the tests,
	        // then restored on each return path that uses the tests.
	        int iFlags = GetFlags();
	        ClearFlag(32);

	        Vector vPos = CanGetOutToPos(info, info.GetSeatPos(), info.GetStartPos());
	        if (vPos != null) {
	            SetFlags(iFlags);
	            return vPos;
	        }

	        // Built in local space from the mesh bounds: index 2 is min X minus 150 at mid Z,
	        // index 3 is max X plus 150 at mid Z, index 0 is mid X at min Z minus 150, index 1 is
	        // mid X at max Z plus 150.
	        Vector[] vExtents = {new Vector(), new Vector(), new Vector(), new Vector()};
	        GetMeshExtents(vExtents[0], vExtents[1]);
	        {
	            vExtents[2].Set(vExtents[0]);
	            vExtents[2].fZ = (vExtents[1].fZ + vExtents[0].fZ) / 2;
	            vExtents[2].fX -= _CORRECTION;
	            vExtents[3].Set(vExtents[1]);
	            vExtents[3].fZ = vExtents[2].fZ;
	            vExtents[3].fX += _CORRECTION;
	            // Taken after indices 2 and 3 were pushed out by 150 each way, so the two
	            // corrections cancel and this is the middle of the mesh in X.
	            vExtents[0].fX = (vExtents[3].fX + vExtents[2].fX) / 2;
	            vExtents[0].fZ -= _CORRECTION;
	            vExtents[1].fX = vExtents[0].fX;
	            vExtents[1].fZ += _CORRECTION;
	            // Each candidate is moved to world space and set to the seat's height, so the exit
	            // test runs at the level the occupant starts from.
	            for (int i = 0; i < vExtents.length; i++) {
	                vExtents[i] = PointLocalToWorld(vExtents[i]);
	                vExtents[i].fY = info.GetSeatPos().fY;
	            }

	            for (int i = 0; i < vExtents.length; i++) {
	                vPos = CanGetOutToPos(info, info.GetSeatPos(), vExtents[i]);
	                if (vPos != null) {
	                    SetFlags(iFlags);
	                    return vPos;
	                }
	            }

	            SetFlags(iFlags);
	        }

	        // When no point passes, the occupant is placed above the vehicle: its position raised
	        // by the mesh height plus 10; for a mesh 180 units tall that is 190 units up.
	        Vector vMin = new Vector();
	        Vector vMax = new Vector();
	        GetMeshExtentsInWorld(vMin, vMax);
	        vPos = GetPosition();
	        vPos.fY += Math.abs(vMax.fY - vMin.fY) + 10.0f;
	        return vPos;
	    }

	    float _GET_OUT_TOLERANCE = 0.2f;
	    /**
	     * Length of the downward probe run from an exit point; negative because it moves along -Y.
	     */
	    float m_fDownTestVectorLen = -300.0f;

	    /**
	     * Tests one exit point by moving the occupant itself: first horizontally from vStartPos
	     * toward vDestPos, then down by the probe length. The occupant is put back at its old
	     * position on every path, and the point returned is where the probe ended.
	     */
	    Vector CanGetOutToPos(SeatInfo info, Vector vStartPos, Vector vDestPos) {
	        // A terrain type of 0 at the destination rejects it before any movement is tried.
	        if (GetTerrainType(vDestPos.fX, vDestPos.fZ) == 0)
	            return null;
	        Vector vMove = new Vector(vDestPos);
	        vMove.Sub(vStartPos);
	        // Only the horizontal part of the move is tested; the vertical part is handled by the
	        // downward probe.
	        vMove.fY = 0;
	        float fMoveLen = vMove.Len();
	        Vector vOldOccupantPos = info.GetOccupant().GetPosition();
	        info.GetOccupant().SetPositionWorld(vStartPos);
	        info.GetOccupant().MoveByEllipsoid(vMove);
	        // The code reads vMove after MoveByEllipsoid as the distance actually covered; with
	        // the 0.2 tolerance the move must reach 80 percent, so a 200-unit move stopped after
	        // 150 units (under 160) is rejected.
	        if (vMove.Len() < fMoveLen * (1 - _GET_OUT_TOLERANCE)) {
	            info.GetOccupant().SetPositionWorld(vOldOccupantPos);
	            return null;
	        }
	        Vector vStart = new Vector(vStartPos);
	        vStart.Add(vMove);
	        vMove = new Vector(0, m_fDownTestVectorLen, 0);
	        info.GetOccupant().SetPositionWorld(vStart);
	        // A true result from the downward probe rejects the point.
	        if (info.GetOccupant().MoveByEllipsoid(vMove)) {
	            info.GetOccupant().SetPositionWorld(vOldOccupantPos);
	            return null;
	        }
	        info.GetOccupant().SetPositionWorld(vOldOccupantPos);
	        vStart.Add(vMove);
	        return vStart;
	    }

	    /**
	     * vCollPoint starts at vEnd and is passed through the object, terrain and tree traces in
	     * turn, and the vector after all three is returned as the collision point.
	     */
	    Vector Collision(Vector vStart, Vector vEnd, MeshObject objExclude) {
	        Vector vCollPoint = new Vector(vEnd);
	        TraceObjectsExclude(vStart, vCollPoint, objExclude);
	        TraceTerrain(vStart, vCollPoint);
	        TraceTrees(vStart, vCollPoint);
	        return vCollPoint;
	    }

	    /**
	     * Seats the executing pawn in the seat its position points at, doing nothing if no seat is
	     * in range.
	     */
	    void ActionExecute(Actor executor) {
	        super.Execute(executor);
	        if (!(executor instanceof Pawn)) {
	            CrashLog("[Vehicle.ActionExecute]: Vehicle can be executed only by Pawn\n");
	            return;
	        }
	        Pawn pawn = (Pawn) executor;
	        SeatInfo seat = GetCurrentPointedSeat(executor);
	        if (seat == null) {
	            return;
	        }
	        // In network play the pawn gets in at once when the seat is unreserved or reserved by
	        // that pawn; otherwise the pawn first prepares, and gets in only if that preparation
	        // left the seat reserved for it.
	        if (m_bModuleNet) {
	            if (seat.GetReserver() == null || seat.GetReserver() == pawn) {
	                pawn.ActionGetIn(seat);
	            }
	        } else {
	            pawn.PrepareToGetIn(seat);
	            if (seat.GetReserver() == pawn) {
	                pawn.ActionGetIn(seat);
	            }
	        }
	    }

	    /**
	     * Finds the seat the pawn stands next to, lets the pawn prepare, and seats it if the
	     * preparation reserved that seat for it.
	     */
	    public void Execute(Actor executor) {
	        super.Execute(executor);
	        if (!(executor instanceof Pawn)) {
	            CrashLog("[Vehicle.ActionExecute]: Vehicle can be executed only by Pawn\n");
	            return;
	        }
	        Pawn pawn = (Pawn) executor;

	        SeatInfo seat = GetCurrentPointedSeat(executor);
	        if (seat == null) {
	            CrashLog("Vehicle.Execute(): seat == null \n");
	            return;
	        }

	        // For a Huey the pawn is passed to the first MountedM60_Huey child without a role-0
	        // occupant and the vehicle's own seats are not used; if every such gun is taken,
	        // nothing happens.
	        if (this instanceof Huey) {
	            ControlObject[] cObjects = GetChildren();
	            for (int i = 0; i < cObjects.length; i++) {
	                if (cObjects[i] != null && cObjects[i] instanceof MountedM60_Huey) {
	                    if (((MountedM60_Huey) cObjects[i]).GetFirstOccupant(0) == null) {
	                        ((MountedM60_Huey) cObjects[i]).Execute(executor);
	                        return;
	                    }
	                }
	            }
	            return;
	        }

	        // PrepareToGetIn is expected to reserve the seat; GetIn runs only when the reservation
	        // belongs to this executor.
	        pawn.PrepareToGetIn(seat);
	        if (seat.GetReserver() == executor) {
	            pawn.GetIn(seat);

	            if (this instanceof VehicleAttacker) {
	                VehicleAttacker cZys = (VehicleAttacker) this;
	                if (cZys.bAllowPlayerAssHole == true) {
	                    cZys.fHealth = 0;
	                    cZys.Die();
	                }
	            }
	        }
	    }

	    /**
	     * Same as Execute, but the seat is picked by role through GetFirstFreeSeat instead of by
	     * the pawn's position, so role 3 takes any free seat.
	     */
	    public void Execute(Actor executor, int iSeatType) {
	        super.Execute(executor);
	        if (!(executor instanceof Pawn)) {
	            CrashLog("[Vehicle.ActionExecute]: Vehicle can be executed only by Pawn\n");
	            return;
	        }
	        Pawn pawn = (Pawn) executor;

	        if (this instanceof Huey) {
	            CrashLog("execute na hueyu");
	            ControlObject[] cObjects = GetChildren();
	            for (int i = 0; i < cObjects.length; i++) {
	                if (cObjects[i] != null && cObjects[i] instanceof MountedM60_Huey) {
	                    CrashLog("w tym hueyu jest m60, zasiadamy");
	                    if (((MountedM60_Huey) cObjects[i]).GetFirstOccupant(0) == null) {
	                        // On a Huey a free seat of the requested role is reserved for the pawn
	                        // before the pawn is handed to the mounted gun; the gun is still used
	                        // when no seat is free.
	                        SeatInfo seat = GetFirstFreeSeat(iSeatType);

	                        if (seat != null)
	                            seat.Reserve(pawn);

	                        ((MountedM60_Huey) cObjects[i]).Execute(executor);
	                        return;
	                    }
	                }
	            }
	            return;
	        }

	        SeatInfo seat = GetFirstFreeSeat(iSeatType);
	        if (seat == null) {
	            CrashLog("Vehicle.Execute(): seat == null \n");
	            return;
	        }
	        pawn.PrepareToGetIn(seat);
	        if (seat.GetReserver() == executor) {
	            pawn.GetIn(seat);
	        }
	    }

	    /**
	     * In extended mode it does not seat the pawn directly; it builds the steps the pawn must
	     * follow and notifies the pawn with the first valid step. A pawn whose seat has no
	     * occupant but is reserved by it gets two steps (walk to the start point, then to the
	     * seat); a pawn already in its seat gets one step to the start point.
	     */
	    public void StartExecution(Actor executor) {
	        if (!bExtendedExecutionMode) {
	            Execute(executor);
	            return;
	        }

	        Pawn pawn = null;

	        if (executor instanceof Pawn) {
	            pawn = (Pawn) executor;
	            if (pawn.GetSeat().GetOccupant() == null) {
	                if (pawn.GetSeat().GetReserver() == executor) {
	                    Vector vLocalStartPos = pawn.GetSeat().GetStartLocalPos();
	                    Vector vLocalStartDir = pawn.GetSeat().GetStartLocalDir();

	                    Vector vLocalEndPos = pawn.GetSeat().GetSeatLocalPos();
	                    Vector vLocalEndDir = pawn.GetSeat().GetSeatLocalDir();

	                    // Positions and directions are taken in the vehicle's local space, so the
	                    // steps stay valid while the vehicle moves.
	                    aExecutionSteps = new ExecutionInfo[]{new ExecutionInfo(3, 1, vLocalStartPos, vLocalStartDir),
	                            new ExecutionInfo(7, 0, vLocalEndPos, vLocalEndDir)};
	                    InitExecutionActions();
	                }
	            } else if (pawn.GetSeat().GetOccupant() == executor) {
	                Vector vLocalStartPos = pawn.GetSeat().GetStartLocalPos();
	                Vector vLocalStartDir = pawn.GetSeat().GetStartLocalDir();
	                aExecutionSteps = new ExecutionInfo[]{new ExecutionInfo(8, 0, vLocalStartPos, vLocalStartDir)};
	                InitExecutionActions();
	            }

	            ExecutionInfo currentExecutionInfo = null;
	            if (aExecutionSteps != null && aExecutionSteps.length > 0)
	                currentExecutionInfo = GetFirstValidExecutionInfo(aExecutionSteps[0]);

	            // Called even when no step was built, in which case the pawn receives null.
	            executor.TriggerObjectNotification(this, currentExecutionInfo);
	            return;
	        }
	    }

	    /**
	     * Step length for physics: the module's update granularity in network play, otherwise the
	     * fixed 1/30 s grain.
	     */
	    float GetPhysicsGrain() {
	        if (m_bModuleNet)
	            return GetModule().GetPhUpdateGranularity();
	        return PHYSICS_GRAIN;
	    }

	    /**
	     * A pawn may use the vehicle only when it is not already seated in it, some seat is free,
	     * the vehicle has health and can drive, the trigger is active, and the seat at the pawn's
	     * position is free of reservations.
	     */
	    public boolean IsActive(ControlObject Activator) {
	        if (!(Activator instanceof Pawn))
	            return false;

	        if (GetSeatOccupiedBy((Pawn) Activator) != null)
	            return false;

	        if (GetFirstFreeSeat(3) == null || fHealth <= 0 || !m_bCanDrive)
	            return false;

	        if (!bActiveTrigger)
	            return false;
	        SeatInfo seat = GetCurrentPointedSeat(Activator);
	        if (seat == null || seat.GetReserver() != null)
	            return false;

	        return true;
	    }

	    /**
	     * The pawn's own reserved seat takes priority if the pawn is within that seat's move-in
	     * radius of its start position; otherwise the first free seat in list order whose radius
	     * contains the pawn is returned.
	     */
	    SeatInfo GetCurrentPointedSeat(ControlObject Activator) {
	        if (!(Activator instanceof Pawn)) {
	            return null;
	        }
	        Pawn pawn = (Pawn) Activator;

	        Vector vActivatorPos = Activator.GetPositionVectorVolatile();
	        SeatInfo reservedSeat = GetSeatReservedBy(pawn);
	        if (reservedSeat != null &&
	                vActivatorPos.Distance(reservedSeat.GetStartPos()) < reservedSeat.GetMoveInRadius()) {
	            return reservedSeat;
	        }

	        SeatInfo[] seats = GetFreeSeats();
	        if (seats == null) {
	            return null;
	        }
	        for (int i = 0; i < seats.length; i++) {
	            if (vActivatorPos.Distance(seats[i].GetStartPos()) < seats[i].GetMoveInRadius()) {
	                return seats[i];
	            }
	        }

	        return null;
	    }


	    /**
	     * Same search as GetCurrentPointedSeat, but seats of role 0 are skipped, so the driver's
	     * seat is never returned.
	     */
	    SeatInfo GetCurrentPointedSeatNoDriver(ControlObject Activator) {
	        if (!(Activator instanceof Pawn)) {
	            return null;
	        }
	        Pawn pawn = (Pawn) Activator;

	        Vector vActivatorPos = Activator.GetPositionVectorVolatile();
	        SeatInfo reservedSeat = GetSeatReservedBy(pawn);
	        if (reservedSeat != null &&
	                vActivatorPos.Distance(reservedSeat.GetStartPos()) < reservedSeat.GetMoveInRadius() &&
	                reservedSeat.GetRole() != 0) {
	            return reservedSeat;
	        }

	        SeatInfo[] seats = GetFreeSeats();
	        if (seats == null) {
	            return null;
	        }
	        for (int i = 0; i < seats.length; i++) {
	            if (vActivatorPos.Distance(seats[i].GetStartPos()) < seats[i].GetMoveInRadius() &&
	                    seats[i].GetRole() != 0) {
	                return seats[i];
	            }
	        }

	        return null;
	    }

	    /**
	     * Applies the same get-out permission to every seat; Enable and Disable use it so a
	     * disabled vehicle holds its occupants.
	     */
	    protected void SetCanGetOut(boolean bCanGetOut) {
	        for (int i = 0; i < aSeatsInfo.size(); i++) {
	            ((SeatInfo) aSeatsInfo.get(i)).SetCanGetOut(bCanGetOut);
	        }
	    }

	    /**
	     * Called after a pawn has sat down. It hides an invisible crew, takes over the pawn's
	     * conflict side, starts dust and the get-in actions for a driver, records whether the
	     * driver is local, and snaps the pawn to the seat playing the drive animation.
	     */
	    public void PawnGotIn(SeatInfo info, Pawn pawn) {
	        if (pawn instanceof Player) {
	            m_bPlayerWasIn = true;
	        }
	        pawn.EnableRendering(bVisibleCrew);
	        // A hidden crew member has flags 1, 8 and 32 cleared and a damage threshold of 1e6 so
	        // it does not take ordinary hits; PawnGotOut restores these.
	        if (!bVisibleCrew) {
	            pawn.ClearFlag(1);
	            pawn.ClearFlag(8);
	            pawn.ClearFlag(32);
	            pawn.fDamageThreshold = 1e06f;
	        }
	        // Side 2 is the value PawnGotOut gives the vehicle when no living occupant remains, so
	        // a pawn on side 2 leaves the vehicle's side as it is.
	        if (pawn.GetConflictSide() != 2) {
	            ChangeConflictSide(pawn.GetConflictSide());
	        }
	        // Any pending dust calls are cancelled before a new repeat every 0.1 s is started, so
	        // a second driver does not add a second timer.
	        if (info.GetRole() == 0) {
	            DisableCallMethod("MakeSomeDust");
	            CallMethodEvery("MakeSomeDust", 0.1f);
	            InvokeActionChain(aOnGotInDriver);
	        } else if (info.GetRole() == 1 || info.GetRole() == 2) {
	            InvokeActionChain(aOnGotInPassenger);
	        }
	        Pawn driver = GetFirstOccupant(0);
	        if (info.GetRole() == 0) {
	            // Decides which machine simulates the vehicle: when Role is 4 and the driver is
	            // owned here, incoming replication is turned off so local physics is not
	            // overwritten.
	            m_bLocalPlayerDriver = (driver != null && driver.bNetIsOwner);
	            if (Role == 4) {
	                EnableIncomingReplication(!m_bLocalPlayerDriver);
	            }
	        }
	        pawn.ClearFlag(256);
	        // The seat position goes through the shared static s_vTmp before being applied to the
	        // pawn.
	        s_vTmp = info.GetSeatPos();
	        pawn.SetPositionWorld(s_vTmp);
	        pawn.SetAnimMorphTime(1e-05f);
	        pawn.PlayAnim("drive", 1);
	    }
	    static Vector s_vTmp;

	    /**
	     * Reverses PawnGotIn: records health when a player leaves, makes a hidden crew visible and
	     * damageable again, and returns the vehicle to side 2 once no living occupant is left.
	     */
	    public void PawnGotOut(SeatInfo info, Pawn pawn) {
	        if (pawn instanceof Player)
	            m_fHealthAtPlayerOut = fHealth;
	        if (!bVisibleCrew) {
	            pawn.EnableRendering(true);
	            pawn.SetFlag(1);
	            pawn.SetFlag(8);
	            pawn.SetFlag(32);
	            pawn.fDamageThreshold = 0.0f;
	        }
	        // Counts living occupants after this pawn's departure has been applied to the seat, so
	        // the vehicle becomes neutral only when the last living occupant has left.
	        if (GetAllAliveOccupantsNum() == 0) {
	            ChangeConflictSide(2);
	        }
	        if (info.GetRole() == 0) {
	            DisableCallMethod("MakeSomeDust");
	        }
	        InvokeActionChain(
	                info.GetRole() == 0 ? aOnGetOutDriver : aOnGetOutPassenger);

	        // A departing driver stops the engine sounds, which also clears m_bEngineOn, and gives
	        // up local driving.
	        if (info.GetRole() == 0) {
	            StopSounds();
	            m_bLocalPlayerDriver = false;
	            if (Role == 4) {
	                EnableIncomingReplication(false);
	            }
	        }

	        pawn.SetFlag(256);
	    }

	    public void Enable() {
	        super.Enable();
	        SetCanGetOut(true);
	    }

	    public void Disable() {
	        super.Disable();
	        SetCanGetOut(false);
	    }

	    String GetTip() {
	        return "";
	    }

    String GetAdditionalTip() {
        String aPassengers = "";
        return aPassengers;
    }

    /**
     * Lets every occupant out and tells each one of the crash, stops the damage smoke, enters
     * CrashedState, and marks the vehicle as inactive, undrivable and crashed.
     */
    void VehicleCrashed() {
        SeatInfo[] seats = GetSeats();
        if (seats != null) {
            for (int i = 0; i < seats.length; i++) {
                seats[i].SetCanGetOut(true);
            }
        }
        Pawn[] tab = GetAllOccupants();
        if (tab != null) {
            for (int i = 0; i < tab.length; i++) {
                tab[i].VehicleCrashed();
            }
        }
        StopFXSmokeUpdate();
        // Must precede any other state request, because after this the SetState override ignores
        // all further changes.
        SetState("CrashedState");
        SetCorrectPosOnRender(false);
        bActiveTrigger = false;
        bIsActiveTarget = false;
        m_bCanDrive = false;
        m_nState = _CRASHED;
        if (Role == 4) {
            CheckAddVehicleToAutoRespawn();
        }
    }

    /**
     * Runs only where Role is at least 4; the vehicle crashes first and then each occupant found
     * after the crash is killed.
     */
    public void Die() {
        if (Role < 4) {
            return;
        }
        super.Die();
        VehicleCrashed();
        Pawn[] occupants = GetAllOccupants();
        if (occupants != null) {
            for (int i = 0; i < occupants.length; i++) {
                occupants[i].Die();
            }
            return;
        }
    }

    /**
     * Shorthand for damage with no attacker, hit point or speed; the simulation damage equals the
     * plain damage.
     */
    void TakeDamage(float fDamage, int nDamageType) {
        OnTakeDamage(fDamage, fDamage, null, null, null, 0, nDamageType);
    }

    /**
     * Tells the attacker about the hit even when the vehicle is already dead, then applies damage,
     * passes a share to player occupants and re-checks whether the vehicle can still be driven.
     */
    void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType) {
        if (Role < 4) {
            return;
        }
        if (Assassin instanceof ChromeActor) {
            ((ChromeActor) Assassin).NotifyHit(this, nDamageType);
        }
        if (bDead)
            return;

        Damage(fDamage, nDamageType);
        // With the default multiplier of 0.25, a 400-point hit gives each player occupant 100
        // points of bullet damage.
        float fOccupantsDamage = m_fOccupantsDamageMul * fDamage;
        OccupantsDamage(fOccupantsDamage, Assassin, false);
        CheckCanDrive();
    }

    /**
     * Only Player occupants are hurt; other occupants take nothing from this path.
     */
    void OccupantsDamage(float fDamage, GameObject Assassin, boolean bEnvironment) {
        Pawn[] occupants = GetAllOccupants();
        if (occupants != null) {
            for (int i = 0; i < occupants.length; i++) {
                if (occupants[i] instanceof Player) {
                    occupants[i].TakeDamage(fDamage, fDamage, Assassin, null, null, -1, EnumDamageType._BULLET);
                }
            }
            return;
        }
    }

    /**
     * Applies one of two rules depending on whether a player is aboard or the game is networked.
     * Without a player in single-player play, health at or under the threshold starts smoke and
     * only health of zero or less stops driving; otherwise driving stops as soon as positive
     * health falls below the threshold.
     */
    void CheckCanDrive() {
        Pawn[] occupants = GetAllOccupants();
        boolean bPlayerInside = false;
        if (occupants != null) {
            for (int i = 0; i < occupants.length; i++) {
                if (occupants[i] instanceof Player) {
                    bPlayerInside = true;
                    break;
                }
            }
        }
        float fMinHealthCoeff = (m_bModuleNet ? fMinNetHealthCoeffToDrive : fMinHealthCoeffToDrive);
        if (!bPlayerInside && !m_bModuleNet) {
            if (fHealth <= fMaxHealth * fMinHealthCoeff) {
                StartFXSmokeUpdate();
            }
            if (m_bCanDrive && fHealth <= 0) {
                CannotDrive();
            }
            return;
        } else {
            // Example with fMaxHealth 2000 and coefficient 0.2: health 350 with a player aboard
            // calls CannotDrive, while the same health without a player only starts smoke.
            if (m_bCanDrive && fHealth > 0 && m_Physics != null && fHealth < fMaxHealth * fMinHealthCoeff) {
                CannotDrive();
            }
            return;
        }
    }

    /**
     * Marks the vehicle undrivable and starts smoke, messages occupants and runs the can't-drive
     * actions; where Role is 4 every occupant is told to get out.
     */
    void CannotDrive() {
        m_bCanDrive = false;
        StartFXSmokeUpdate();
        TextMessageDestroyed();
        InvokeActionChain(aOnCantDrive);
        m_nState = _CANNOTDRIVE;
        if (Role == 4) {
            Pawn[] occupants = GetAllOccupants();
            if (occupants != null) {
                for (int i = 0; i < occupants.length; i++) {
                    occupants[i].ActionGetOut();

                }
            }
            CheckAddVehicleToAutoRespawn();
        }
    }

    void OnCollisionWithPlayer() {
        InvokeActionChain(aOnCollisionWithPlayer);
    }

    /**
     * Restarts the timer cleanly: stopping first clears m_bSmokeSpawned, so the check that follows
     * only blocks when smoke is switched off by bSpawnSmokeFX.
     */
    void StartFXSmokeUpdate() {
        StopFXSmokeUpdate();
        if (m_bSmokeSpawned || !bSpawnSmokeFX) {
            return;
        }
        m_bSmokeSpawned = true;
        CallMethodEvery(METHOD_UpdateSmokeFX, fFXSmokeUpdateTime);
    }

    void StopFXSmokeUpdate() {
        DisableCallMethod(METHOD_UpdateSmokeFX);
        m_bSmokeSpawned = false;
    }

    /**
     * Spawns the first smoke effect at the vehicle's position; an empty or null name skips it.
     */
    void UpdateSmokeFX() {
        if (sFXSmokeName != null && sFXSmokeName.length() > 0)
            ExecuteFX(sFXSmokeName, GetPosition());
    }

    /**
     * Scheduled by StartSounds when someone tries to drive a vehicle that can no longer be driven:
     * shows the message and makes every occupant get out.
     */
    void AlreadyCannotDrive() {
        TextMessageAlreadyDestroyed();
        Pawn[] occupants = GetAllOccupants();
        if (occupants == null) {
            return;
        }
        for (int i = 0; i < occupants.length; i++) {
            occupants[i].ActionGetOut();
        }
    }

    void TextMessageDestroyed() {
        Pawn[] occupants = GetAllOccupants();
        if (occupants == null) {
            return;
        }
        for (int i = 0; i < occupants.length; i++) {
            occupants[i].TextMessage("&VEHICLE_DESTROYED&");
        }
    }

    void TextMessageAlreadyDestroyed() {
        Pawn[] occupants = GetAllOccupants();
        if (occupants == null) {
            return;
        }
        for (int i = 0; i < occupants.length; i++) {
            occupants[i].TextMessage("&VEHICLE_ALREADY_DESTROYED&");
        }
    }

    boolean m_bIsGridIndependent = false;
    boolean bOnAppearShowWreckOnly = false;

    /**
     * After a disappearance while the wreck was shown, only the wreck and its smoke come back and
     * the vehicle itself stays inactive; otherwise the vehicle is reactivated, with physics on
     * when a Player is in the role-0 seat.
     */
    public void Appear(ControlObject cDestinationObj) {
        if (bOnAppearShowWreckOnly) {
            ShowWreck();
            bOnAppearShowWreckOnly = false;
            StartFXSmokeUpdate();
        } else {
            super.Appear(cDestinationObj);
            boolean bWasPhysicsActiveBeforeDisappear = false;
            if (GetFirstOccupant(0) instanceof Player) {
                bWasPhysicsActiveBeforeDisappear = true;
            }
            ActivateVehicle(true, m_bIsGridIndependent, bWasPhysicsActiveBeforeDisappear);
        }
        if (m_Physics != null) {
            m_Physics.SetIsPack(bPack);
        }
    }

    /**
     * Hides a visible wreck and remembers to show it again on Appear; a crashed vehicle also loses
     * its fire, attached effects and scheduled calls. The grid independence is recorded before
     * deactivation so Appear can restore it.
     */
    public void Disappear(ControlObject cDestinationObj) {
        if (m_bWreckVisible) {
            HideWreck();
            bOnAppearShowWreckOnly = true;
        }
        if (CurrentState instanceof CrashedState) {
            ((CrashedState) CurrentState).TurnOffFire();
            DeleteAttachedFXes();
            DisableCallMethods();
        }
        CrashLog(" Disappear Vehicle");
        super.Disappear(cDestinationObj);
        m_bIsGridIndependent = IsGridIndependent();
        ActivateVehicle(false, m_bIsGridIndependent, false);
    }

    public void SetAllFramePeriod(float fAllFrameTime) {
        m_fAllFrameTime = fAllFrameTime;
    }

    /**
     * Hands out the frame time set by SetAllFramePeriod in physics grains and returns 0 when it is
     * used up. Example with a grain of 0.0333 and a frame of 0.08: the calls return 0.0333,
     * 0.0333, 0.0133 and then 0, adding up to the whole frame.
     */
    public float GetNextTimePeriod() {
        m_fAllFrameTime -= PHYSICS_GRAIN;
        if (m_fAllFrameTime >= 0) {
            return PHYSICS_GRAIN;
        } else if (m_fAllFrameTime > -PHYSICS_GRAIN) {
            // The remainder is now between minus one grain and zero, so adding a grain back gives
            // the unused part of the frame.
            return m_fAllFrameTime + PHYSICS_GRAIN;
        }
        return 0.0f;
    }

    /**
     * Activation restarts path stamping, module activation and paused smoke, and resets fLastT so
     * the first step does not cover the time spent inactive. Physics is turned on only when both
     * flags are true; every other call turns it off.
     */
    public void ActivateVehicle(boolean bActivate, boolean bGridIndependent, boolean bActivatePhysics) {
        if (bActivate) {
            if (m_iStampSize > 0 && !IsUpdatingPathMap())
                UpdatePathMap(true, m_iStampSize, true);
            if (bGridIndependent)
                ActivateOnModuleGridIndependent();
            else
                ActivateOnModule();
            if (m_bSmokeSpawned)
                UnfreezeCallMethod(METHOD_UpdateSmokeFX);
            fLastT = GetTime();
        } else {
            if (m_iStampSize > 0 && IsUpdatingPathMap())
                UpdatePathMap(false, m_iStampSize, true);
            if (m_bSmokeSpawned)
                FreezeCallMethod(METHOD_UpdateSmokeFX);
            DeactivateOnModuleAlways();
        }
        if (bActivate && bActivatePhysics) {
            SetPhysicsVehicleActive(bActivate);
        } else {
            SetPhysicsVehicleActive(false);
        }
    }

    /**
     * Physics activation goes with the engine: turning on starts the sounds and reloads physics
     * parameters, turning off stops the sounds.
     */
    void SetPhysicsVehicleActive(boolean bActive) {
        m_bPhysicsActive = bActive;
        if (m_bPhysicsActive) {
            StartSounds();
            InitPhysicsParamsFromVehicle();
        } else {
            StopSounds();
        }
    }

    /**
     * Children whose flag 1 was set when TurnOffPassengersCollisions ran, with m_BoolTab holding
     * that state at the same index; the table grows when there are more than 5 children.
     */
    ArrayList m_TempObjects = new ArrayList();
    boolean[] m_BoolTab = new boolean[5];
    /**
     * Clears flag 1 on each child that had it and remembers which ones, so the vehicle's physics
     * steps are not blocked by its own passengers. It must be paired with
     * TurnOnPassengersCollisions, which restores from the list made here.
     */
    public void TurnOffPassengersCollisions()
    {
        ControlObject[] children = GetChildren();
        m_TempObjects.clear();
        if (children == null)
            return;
        if(children.length > m_BoolTab.length)
        {
            m_BoolTab = null;
            m_BoolTab = new boolean[children.length];           
        }
        for (int i = 0; i < children.length; i++) {
            m_BoolTab[i] = children[i].IsSetFlag(1);
            m_TempObjects.add(children[i]);
            if (m_BoolTab[i]) {
                children[i].ClearFlag(1);
            }
        }
    }
     
    /**
     * Sets flag 1 again only on the children that had it, leaving children that never had it
     * unchanged.
     */
    public void TurnOnPassengersCollisions()
    {
        for (int i = 0; i < m_TempObjects.size(); i++) {
            if (m_BoolTab[i]) {
                ((ControlObject)m_TempObjects.get(i)).SetFlag(1);
            }
        }
    }
     
    float m_fTestGranularity = 0.0f;

    /**
     * Advances physics by the time since the last call. Locally the frame is split by
     * GetNextTimePeriod; in network play it is split into module-granularity steps, and the
     * uncovered part is carried to the next frame.
     */
    public void Simulate(boolean bDriver) {
        if (m_Physics == null) {
            return;
        }
        m_Physics.m_vTempSpeed.Set(0.0f, 0.0f, 0.0f);
        if (!m_bSimulate) {
            return;
        }
        byte iAcc = motion.iAcc;
        float fTurn = motion.fTurn;
        // An undrivable vehicle gets no throttle or steering, and a stopped engine gets no
        // throttle but keeps the steering input.
        if (!m_bCanDrive) {
            iAcc = 0;
            fTurn = 0.0f;
        } else {
            if (!m_bEngineOn) {
                iAcc = 0;
            }
        }
        float fdT, fCurrentT;
        fCurrentT = GetTime();
        fdT = fCurrentT - fLastT;
        fLastT = fCurrentT;
        // Passengers must not collide with the vehicle during the steps; the matching TurnOn call
        // is at the end of this method.
        TurnOffPassengersCollisions();
        float fTimePeriod;
        if (!m_bModuleNet) {
            SetAllFramePeriod(fdT);
            for (fTimePeriod = GetNextTimePeriod(); fTimePeriod > 0; fTimePeriod = GetNextTimePeriod()) {
                m_Physics.Simulate(iAcc, fTurn, fTimePeriod);
            }
        } else {
            float fGranularity = GetModule().GetPhUpdateGranularity();
            if(m_fTestGranularity > 0.0f)
                //DEBUG - wymuszona granulacja ruchu
                fGranularity = m_fTestGranularity;
            
            // A locally driven vehicle steps from its own input and copies the physics results
            // into the replicated fields, stamping them with the current time.
            if(bDriver && m_bLocalPlayerDriver) {
                while(fdT >= fGranularity)
                {
                    m_Physics.Simulate(iAcc, fTurn, fGranularity);
                    fdT -= fGranularity;
                }
                m_fCurrDirAngle =  m_Physics.m_fCurrDirAngle;
                m_fCurrSpeed =  m_Physics.m_fCurrSpeed;
                m_iAcc = iAcc;
                m_fTurn = fTurn;
                m_fRealSpeed =  m_Physics.m_fRealSpeed;
                m_fReplicationTime = GetTime();
                m_fAngleSpeed =  m_Physics.m_fAngleSpeed;
                m_fRealAccel =  m_Physics.m_fRealAccel;
            }
            else if(!bDriver && Role == 4) {
                while(fdT >= fGranularity)
                {
                    m_Physics.Simulate((byte)0, 0.0f, fGranularity);
                    fdT -= fGranularity;
                }
                
                m_fCurrDirAngle =  m_Physics.m_fCurrDirAngle;
                m_fCurrSpeed =  m_Physics.m_fCurrSpeed;
                m_iAcc = iAcc;
                m_fTurn = fTurn;
                m_fRealSpeed =  m_Physics.m_fRealSpeed;
                m_fReplicationTime = GetTime();
                m_fAngleSpeed =  m_Physics.m_fAngleSpeed;
                m_fRealAccel =  m_Physics.m_fRealAccel;
            }
            else {
                m_Physics.m_fCurrDirAngle = m_fCurrDirAngle;
                m_Physics.m_fCurrSpeed = m_fCurrSpeed;
                m_Physics.m_fRealSpeed = m_fRealSpeed;
                m_Physics.m_fRealAccel = m_fRealAccel;
                m_Physics.m_fAngleSpeed = m_fAngleSpeed;
                while (fdT >= fGranularity) {
                    m_Physics.NetSimulate(fGranularity, Role == 4);
                    fdT -= fGranularity;
                }
            }
            // Moves fLastT back by the unsimulated remainder so the next frame includes it: with
            // granularity 0.05 and a 0.12 s frame, two steps run and 0.02 s carries over.
            fLastT -= fdT;
            SetPhysicsLastUpdateTime(fLastT);
        }
        TurnOnPassengersCollisions();
    }

    public float fMinMotionNoiseRadius = 400.0f;
    public float fMaxMotionNoiseRadius = 3000.0f;
    public float fPredictionNoiseSecs = 2.0f;
    public float fMinMotionNoiseTime = 0.2f;
    private float m_fLastVehicleNoiseTime = 0.0f;
    private Vector m_vNoisePos = new Vector();
    private LaserPointer[] m_aVis = null;
    private int _VIS_STEPS = 100;
    boolean bNoiseVis = false;

    /**
     * While the vehicle moves it makes a noise ahead of itself, more often and farther ahead the
     * faster it goes. Example with the defaults: the update interval runs from 0.2 s when stopped
     * to 1.0 s at a speed factor of 1, and at speed 1000 the radius is 2000.
     */
    void MakeVehicleNoise() {
        float fSpeed = 0;
        if (m_Physics != null) {
            fSpeed = m_Physics.m_fCurrSpeed;
        }
        if (fSpeed > 1.0f) {
            float fSpeedCoef = Tools.InterpLinear(0.0f, m_Physics.GetMaxSpeed(), fSpeed);
            // Interval equals half the prediction time minus the slow-speed share of the gap down
            // to fMinMotionNoiseTime: 1.0 - (1 - coef) * 0.8 with the defaults.
            float fUpdateTime = fPredictionNoiseSecs * 0.5f - Math.max(0.0f, 1.0f - fSpeedCoef) * (fPredictionNoiseSecs * 0.5f - fMinMotionNoiseTime);
            float fTime = GetTime();
            if (fTime - m_fLastVehicleNoiseTime > fUpdateTime) {
                // Distance covered in the prediction time, clamped to between 400 and 3000 with
                // the defaults.
                float fRadius = fSpeed * fPredictionNoiseSecs;
                if (fRadius < fMinMotionNoiseRadius) {
                    fRadius = fMinMotionNoiseRadius;
                } else if (fRadius > fMaxMotionNoiseRadius) {
                    fRadius = fMaxMotionNoiseRadius;
                }
                // The noise point is the vehicle's position plus the forward direction scaled by
                // the radius, and the same radius is used for the noise itself.
                m_vNoisePos.Set(GetForwardVectorVolatile());
                m_vNoisePos.Mul(fRadius);
                m_vNoisePos.Add(GetPositionVectorVolatile());
                m_fLastVehicleNoiseTime = fTime;
                MakeNoiseOnPosition(m_vNoisePos, fRadius, 5);

                // Debug drawing: 100 laser pointers created on first use form a circle of the
                // noise radius, 70 units above the noise point.
                if (bNoiseVis) {
                    if (m_aVis == null) {
                        m_aVis = new LaserPointer[_VIS_STEPS];
                        for (int i = 0; i < _VIS_STEPS; i++) {
                            m_aVis[i] = Tools.CreateLaserPointer(GetModule(), "LaserBeamRed");
                            m_aVis[i].SetSize(3);
                        }
                    }
                    if (m_aVis != null) {
                        Vector vVisStart = new Vector(m_vNoisePos);
                        Vector vVisEnd = new Vector();
                        vVisStart.fY += 70;
                        for (int i = 0; i < _VIS_STEPS; i++) {
                            float fAngle = (float) ((Math.PI * 2) * i / _VIS_STEPS);
                            vVisEnd.fX = (float) Math.sin(fAngle) * fRadius + vVisStart.fX;
                            vVisEnd.fZ = (float) Math.cos(fAngle) * fRadius + vVisStart.fZ;
                            vVisEnd.fY = vVisStart.fY;
                            m_aVis[i].PointFromTo(vVisStart, vVisEnd);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the text field of the current path point. A first word other than RANDOMWAIT is
     * scheduled as a method call; "RANDOMWAIT 2,5" pauses the patrol and resumes it after a random
     * 2 to 5 seconds. Returns false for empty text or bad parameters.
     */
    boolean TryToCallPointHandler() {
        String sText = m_VehiclePath.GetPoint(m_iCurrPatrolPoint).sTextField;
        if (sText != null && !sText.equals("")) {
            StringTokenizer cItemsIter = new StringTokenizer(sText, " ,", false);
            if (!cItemsIter.hasMoreTokens()) {
                return false;
            }
            String s;
            float f1, f2;
            s = cItemsIter.nextToken();
            // The keyword test uses the upper-cased word, so any letter case matches.
            if (!TextToUpperCase(s).equals("RANDOMWAIT")) {
                CallMethodIn(s, 0.0f);
                return true;
            }
            if (!cItemsIter.hasMoreTokens()) {
                CrashLog(new StringBuffer("Bledna nazwa stringa dla punktu w sciezce:").append(
                        m_VehiclePath.GetPathName()).append("\n").toString());
                return false;
            }
            try {
                f1 = Float.valueOf(cItemsIter.nextToken()).floatValue();
            } catch (NumberFormatException e) {
                CrashLog(new StringBuffer("Bledny parametr dla stringa dla punktu w sciezce:").append(
                        m_VehiclePath.GetPathName()).append("\n").toString());
                return false;
            }
            if (!cItemsIter.hasMoreTokens()) {
                CrashLog(new StringBuffer("Bledny parametr dla stringa dla punktu w sciezce:").append(
                        m_VehiclePath.GetPathName()).append("\n").toString());
                return false;
            }
            try {
                f2 = Float.valueOf(cItemsIter.nextToken()).floatValue();
            } catch (NumberFormatException e) {
                CrashLog(new StringBuffer("Bledny parametr dla stringa dla punktu w sciezce:").append(
                        m_VehiclePath.GetPathName()).append("\n").toString());
                return false;
            }
            // A reversed range such as "RANDOMWAIT 5 2" is ignored and the patrol continues.
            if (f2 < f1) {
                return false;
            }
            // Any resume still pending is cancelled first, so only the new random delay decides
            // when the patrol goes on.
            PatrolBreak();
            DisableCallMethod("PatrolResume");
            CallMethodIn("PatrolResume", GameObject.RandomFloat(f1, f2));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called on every steering step of the path and move-back loops; it sets motion.iAcc to 1,
     * whatever the distance or directions.
     */
    void SlowDownOnCurve(float fDist, Vector vDir, Vector vDestDir) {
        motion.iAcc = 1;
    }

    /**
     * Tells the editor controller and any AI occupant's own controller that a point was reached,
     * then picks the next point index by the path's mode and applies that point's speed.
     */
    void OnDestinationPos(int iDestPointNum) {
        if (m_bEditorAction && m_VehicleController != null) {
            m_VehicleController.Checkpoint();
        }
        Pawn[] occupants = GetAllOccupants();
        if (occupants != null) {
            for (int i = 0; i < occupants.length; i++) {
                if (occupants[i] instanceof NewAI && ((NewAI) occupants[i]).GetController() != m_VehicleController) {
                    ((NewAI) occupants[i]).GetController().Checkpoint();
                }
            }

        }
        // Past the last point a looped path wraps to 0, a one-way path stops the drive, and a
        // two-way path turns back: with 5 points the index becomes 3 and the step -1.
        m_iCurrPatrolPoint = iDestPointNum + m_iAddValue;
        if (m_iCurrPatrolPoint == m_VehiclePath.GetPointsNum()) {
            if (m_VehiclePath.IsPathLooped()) {
                m_iCurrPatrolPoint = 0;
            } else if (m_VehiclePath.IsPathOneWay()) {
                m_bDriveFinished = true;
                motion.Stop();
                RestoreVehicleParamsBeforePatrol();
            } else if (m_VehiclePath.IsPathTwoWays()) {
                m_iAddValue = -1;
                m_iCurrPatrolPoint = m_VehiclePath.GetPointsNum() - 2;
                if (m_iCurrPatrolPoint < 0) {
                    m_iCurrPatrolPoint = 0;
                }
            }
        } else if (m_iCurrPatrolPoint < 0) {
            m_iAddValue = 1;
            m_iCurrPatrolPoint = 1;
            if (m_VehiclePath.GetPointsNum() < 2)
                m_iCurrPatrolPoint = 0;
        }
        UpdateSpeedFromCurrPoint();
    }

    /**
     * Called once the drive is finished and the vehicle has stopped; tells the editor controller,
     * or logs both fields when it is missing, and tells every AI occupant's own controller that
     * moving has ended.
     */
    void OnDestinationPos() {
        if (m_bEditorAction && m_VehicleController != null) {
            m_VehicleController.MovingEnd();
        }
        else {
            CrashLog(new StringBuffer("Vehicle.OnDestinationPos().m_bEditorAction:").append(m_bEditorAction).append("\n").toString());
            CrashLog(new StringBuffer("Vehicle.OnDestinationPos().m_VehicleController:").append(m_VehicleController).append("\n").toString());
        }
        Pawn[] occupants = GetAllOccupants();
        if (occupants != null) {
            for (int i = 0; i < occupants.length; i++) {
                if (occupants[i] instanceof NewAI && ((NewAI) occupants[i]).GetController() != m_VehicleController) {
                    ((NewAI) occupants[i]).GetController().MovingEnd();
                }
            }
            return;
        }
    }

    /**
     * Collision reports go to the physics only while it is active.
     */
    public void OnCollisionFullInfoMove(ControlObject obj, Vector vPoint, Vector vNormal, Vector vMove) {
        if (m_bPhysicsActive) {
            m_Physics.HandleCollision(obj, vPoint, vNormal, vMove);
        }
    }

    void EnableBackLater(float fTime) {
        CallMethodIn("EnableBack", fTime);
    }

    /**
     * Cancels further EnableBack calls before passing the request on, so the delayed call set by
     * EnableBackLater runs once.
     */
    void EnableBack() {
        DisableCallMethod("EnableBack");
        if (m_Physics != null) {
            m_Physics.EnableBack();
        }
    }

    /**
     * Resting state: no simulation, only the speaker follows the vehicle.
     */
    public class StillState extends State {
        public void OnEnter() {

            // When entered right after a game load it only clears the loading flag, so the loaded
            // values are not reset; every state below repeats this guard.
            if (m_bGameLoading) {
                m_bGameLoading = false;
                return;
            }
            nTeamID = 0;
            if (m_bModuleNet) {
                UnregisterKeyRequest();
            }
        }

        public void OnFrame() {
            GlobalOnFrame();
        }
    }

    /**
     * No one drives: the input is stopped and the physics runs with no throttle until the vehicle
     * comes to rest, then it returns to StillState.
     */
    public class UncaredDriveState extends State {
        public void OnEnter() {
            if (m_bGameLoading) {
                m_bGameLoading = false;
                return;
            }
            LogLine("[Vehicle.UncaredDriveState]");
            nTeamID = 0;
            motion.Stop();
            InitPhysicsParamsFromVehicle();
        }

        public void OnFrame() {
            GlobalOnFrame();
            // The rest test comes before the step, so the state changes one frame after the
            // vehicle stops, and that frame is still simulated.
            if (m_Physics != null && m_Physics.m_fCurrSpeed == 0.0f && m_Physics.m_fCurrVehicleVAngle == 0.0f) {
                SetState("StillState");
            }
            Simulate(false);

            MakeVehicleNoise();
        }
    }

    /**
     * A driver is aboard: the team is taken from the driver, fLastT is synced with the physics
     * clock, and physics and engine sounds start; a networked owner registers for key input.
     */
    public class DrivenState extends State {
        public void OnEnter() {
            if (m_bGameLoading) {
                m_bGameLoading = false;
                return;
            }
            Pawn driver = GetFirstOccupant(0);
            nTeamID = driver.nTeamID;
            // In network play the module's physics update time is used so all machines step from
            // the same base.
            fLastT = m_bModuleNet ? GetModule().GetPhysicsLastUpdateTime() : GetTime();
            SetPhysicsLastUpdateTime(fLastT);
            SetPhysicsVehicleActive(true);
            if (m_bModuleNet && driver != null && driver.bNetIsOwner) {
                RegisterKeyRequest();
            }
        }

        public void OnFrame() {
            GlobalOnFrame();
            Simulate(true);

            MakeVehicleNoise();
        }
    }

    /**
     * Creates the wreck once, when a wreck mesh name is set, with its own collision setup and
     * hidden until ShowWreck.
     */
    void CreateWreck() {
        if (m_Wreck != null) {
            return;
        }
        if (m_sWreckMeshName == null) {
            return;
        }
        m_Wreck = (VehicleWreck) CreateObject("VehicleWreck");
        m_Wreck.m_cOwner = this;
        m_Wreck.LoadMesh(m_sWreckMeshName);
        m_Wreck.SetFlag(46);
        m_Wreck.ClearFlag(1);
        m_Wreck.ClearFlag(16777216);
        m_Wreck.SetCollType(2);
        m_Wreck.SetCollHandler(0);
        m_Wreck.SetTraceCollType(5);
        m_Wreck.SetLighting(true);
        if (bShadows)
            m_Wreck.SetFlag(256);
        else
            m_Wreck.ClearFlag(256);
        m_Wreck.EnableRendering(false);
    }

    /**
     * Places the wreck upright at the vehicle's position facing its forward direction and copies
     * its level-of-detail settings.
     */
    void ShowWreck() {
        if (m_Wreck == null) {
            return;
        }
        m_Wreck.ActivateOnModule();
        m_Wreck.SetFlag(1);
        m_Wreck.EnableRendering(true);
        m_Wreck.SetLODCoeff(GetLODCoeff());
        m_Wreck.SetLODMeshSize(GetLODMeshSize());
        m_Wreck.FromUpForwardPos(Vector.Up, GetForwardVector(), GetPosition());
        m_bWreckVisible = true;
    }

    void ServerHideWreck() {
        HideWreck();
    }

    /**
     * Hiding the wreck also stops the damage smoke attached to the vehicle.
     */
    void HideWreck() {
        if (m_Wreck == null) {
            return;
        }
        m_Wreck.DeactivateOnModuleAlways();
        m_Wreck.ClearFlag(1);
        m_Wreck.EnableRendering(false);
        m_bWreckVisible = false;
        StopFXSmokeUpdate();
    }

    /**
     * On entry a blast hurts everything nearby, physics stops, the vehicle is hidden, and unless
     * it is a FlyingVehicle a fire starts. The timeline then runs: fire every 0.1 s for 10 s, then
     * three smoke stages of 10 s each, then shutdown of remaining activity.
     */
    public class CrashedState extends State {
        public void OnEnter() {
            if (m_bGameLoading) {
                m_bGameLoading = false;
                return;
            }
            MakeBlastDamage(300.0f, 500.0f, GetPosition(), 500.0f, false, null, EnumDamageType._BLAST);
            SetPhysicsVehicleActive(false);
            nTeamID = 0;
            Vector vlocalTemp = GetPosition();
            vlocalTemp.Add(m_vPositionModifier);
            DisableCallMethod(METHOD_UpdateSmokeFX);
            // Tested on cThis, the vehicle itself, because inside this inner class "this" is the
            // state.
            if (!(cThis instanceof FlyingVehicle)) {
                ExecuteFX(sBlowUpFX, vlocalTemp, m_vFXDir);
                ExecuteParticleSystem(sBlowUpFX, vlocalTemp, m_vFXParticlesDir);
                CallMethodEvery("Burn", 0.1f);
                CallMethodIn("TurnOffFire", 10.0f);
            }
            EnableRendering(false);
            PlaySound(sBlowUpSound);
            if (fBlowUpShakeStrength > 0) {
                ShakePlayersCamera(fBlowUpShakeStrength, fBlowUpShakeDistMin, fBlowUpShakeDistMax);
            }
        }

        /**
         * Runs after the last smoke stage: takes the vehicle off the module, cancels its scheduled
         * calls and removes attached effects 10 s later.
         */
        public void DisableAllActivities() {
            DeactivateOnModuleAlways();
            DisableCallMethods();
            CallMethodIn("DeleteAttachedFXes", 10.0f);
        }

        /**
         * Spawns two fires per call at random offsets of up to 100 units sideways. Example for
         * _ENGINE_PLACE_FRONT: 100 to 170 units up and 150 units along the forward vector; the
         * back case uses 150 to 220 up and 200 units behind.
         */
        public void Burn() {
            switch (m_nEnginePlace) {
                case _ENGINE_PLACE_UNKNOWN:
                    ExecuteFX("FXVehicleFire", new Vector(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 150 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100)), new Vector(0, -1, 0));
                    ExecuteFX("FXVehicleFire", new Vector(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 150 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100)), new Vector(0, -1, 0));
                    break;
                case _ENGINE_PLACE_FRONT: {
                    Vector vPos = new Vector(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 100 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(150));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                    vPos.Set(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 100 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(150));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                }
                break;
                case _ENGINE_PLACE_BACK: {
                    Vector vPos = new Vector(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 150 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(-200));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                    vPos.Set(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 150 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(-200));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                }
                break;
                case _ENGINE_PLACE_FRONT_CLOSE: {
                    Vector vPos = new Vector(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 70 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(100));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                    vPos.Set(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 70 + RandomFloat(0, 70), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(100));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                }
                break;
                case _ENGINE_PLACE_FRONT_LOW: {
                    Vector vPos = new Vector(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 50 + RandomFloat(0, 60), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(100));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                    vPos.Set(GetPosition().fX + RandomFloat(-100, 100), GetPosition().fY + 50 + RandomFloat(0, 60), GetPosition().fZ + RandomFloat(-100, 100));
                    vPos.Add(GetForwardVector().Mul2(100));
                    ExecuteFX("FXVehicleFire", vPos, new Vector(0, -1, 0));
                }
                break;
            }
        }

        /**
         * Ends the fire and starts the first smoke stage; an empty first smoke name ends the chain
         * here and StopSmoke is never scheduled.
         */
        public void TurnOffFire() {
            DisableCallMethod("Burn");
            if (sFXSmokeName != null && sFXSmokeName.length() > 0) {
                CallMethodEvery("Smoke", fFXSmokeUpdateTime);
                CallMethodIn("StartSmoke2", 10.0f);
            }
        }

        /**
         * Each smoke stage cancels the previous one and schedules the next 10 s later, but only
         * when its own effect name is set.
         */
        public void StartSmoke2() {
            DisableCallMethod("Smoke");
            if (sFXSmokeName2 != null && sFXSmokeName2.length() > 0) {
                CallMethodEvery("Smoke2", fFXSmokeUpdateTime);
                CallMethodIn("StartSmoke3", 10.0f);
            }
        }

        public void StartSmoke3() {
            DisableCallMethod("Smoke2");
            if (sFXSmokeName3 != null && sFXSmokeName3.length() > 0) {
                CallMethodEvery("Smoke3", fFXSmokeUpdateTime);
                CallMethodIn("StopSmoke", 10.0f);
            }
        }

        public void Smoke() {
            ExecuteFX(sFXSmokeName, GetPosition());
        }

        public void Smoke2() {
            ExecuteFX(sFXSmokeName2, GetPosition());
        }

        public void Smoke3() {
            ExecuteFX(sFXSmokeName3, GetPosition());
        }

        /**
         * Last stage: stops the third smoke and starts shutdown at once.
         */
        public void StopSmoke() {
            DisableCallMethod("Smoke3");
            CallMethodIn("DisableAllActivities", 0.0f);
        }

        /**
         * Does nothing in this state, so a crashed vehicle takes no more damage.
         */
        void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType) {
            return;
        }
    }

    /**
     * Driving along m_VehiclePath: the patrol starts at point 0 going forward, with physics
     * switched on if it was off.
     */
    public class PatrolPathState extends State {
        public void OnEnter() {
            if (m_bGameLoading) {
                m_bGameLoading = false;
                return;
            }
            m_bIsPatrolling = true;
            fLastT = GetTime();
            if (!m_bPhysicsActive) {
                SetPhysicsVehicleActive(true);
            }
            m_iCurrPatrolPoint = 0;
            m_iAddValue = 1;
            m_bDriveFinished = false;
            motion.iAcc = 1;
        }

        public void OnFrame() {
            GlobalOnFrame();
            SimulatePathMove();

            MakeVehicleNoise();
        }
    }

    /**
     * Steers toward the current path point in each physics slice of the frame, runs the point's
     * handler and picks the next point when inside its radius, and hands over to UncaredDriveState
     * once the drive is finished and the vehicle has stopped. Nothing is stepped while the engine
     * is off.
     */
    void SimulatePathMove() {
        if (m_Physics == null) {
            return;
        }
        m_Physics.m_vTempSpeed.Set(0.0f, 0.0f, 0.0f);
        if (!m_bSimulate) {
            return;
        }
        byte iAcc = motion.iAcc;
        float fTurn = motion.fTurn;
        if (!m_bCanDrive) {
            iAcc = 0;
            fTurn = 0.0f;
            fLastT = GetTime();
        } else if (m_bEngineOn) {
            float fdT;
            float fCurrentT = GetTime();
            fdT = fCurrentT - fLastT;
            fLastT = fCurrentT;
            if (fdT > 1) {
                CrashLog("Czas updejtu fizyki wiekszy niz 1s\n");
            }
            // The frame is split into physics grains here, as in Simulate, but steering is
            // recomputed before every slice.
            SetAllFramePeriod(fdT);
            float fTimePeriod = GetNextTimePeriod();
            TurnOffPassengersCollisions();

            while (fTimePeriod > 0.0f) {
                // A missing point ends the drive, so an index past the end stops the vehicle
                // instead of steering.
                if (m_VehiclePath.GetPoint(m_iCurrPatrolPoint) == null) {
                    m_bDriveFinished = true;
                }
                if (!m_bDriveFinished) {
                    Vector vCurrDir;
                    vCurrDir = GetForwardVector();
                    vCurrDir.fY = 0.0f;
                    vCurrDir.Normalize();
                    Vector vCurrPos = GetPosition();
                    Vector vToDestVect = new Vector();
                    vToDestVect.Set(m_VehiclePath.GetPoint(m_iCurrPatrolPoint).vPosition);
                    vToDestVect.Sub(vCurrPos);
                    float fDist = vToDestVect.Len();
                    vToDestVect.fY = 0.0f;
                    vToDestVect.Normalize();
                    // The radius test uses the full 3D distance, measured before the vertical part
                    // of the direction is removed.
                    if (fDist < m_VehiclePath.GetPoint(m_iCurrPatrolPoint).fRadius) {
                        TryToCallPointHandler();
                        OnDestinationPos(m_iCurrPatrolPoint);
                    }
                    if (!m_bDriveFinished) {
                        float fDot = vToDestVect.Dot(vCurrDir);
                        // The turn is the angle to the target divided by the maximum turn angle
                        // and capped at 1: 15 degrees with a 30-degree maximum gives 0.5.
                        fTurn = (float) Math.acos(fDot) * RAD_TO_DEG / m_Physics.m_Params._MAX_TURN_ANGLE;
                        if (fTurn > 1) {
                            fTurn = 1.0f;
                        }
                        // The sign of the cross product's Y part decides whether to steer left or
                        // right.
                        if (vToDestVect.Cross(vCurrDir).fY < 0.0f) {
                            fTurn *= -1.0f;
                        }

                        // While paused by RANDOMWAIT the vehicle brakes with -1 until its speed is
                        // not above zero, then holds with 0.
                        if (m_bBreakPatrol) {
                            if (m_Physics.m_fCurrSpeed > 0.0f) {
                                iAcc = -1;
                            } else {
                                iAcc = 0;
                            }
                        } else {
                            SlowDownOnCurve(fDist, vCurrDir, vToDestVect);
                        }

                    } else {
                        iAcc = motion.iAcc;
                        fTurn = motion.fTurn;
                    }
                }
                // After the drive is finished the loop still steps with the last values, so the
                // vehicle rolls to a stop.
                m_Physics.Simulate(iAcc, fTurn, fTimePeriod);
                fTimePeriod = GetNextTimePeriod();
            }
            TurnOnPassengersCollisions();
        } else {
            iAcc = 0;
            fLastT = GetTime();
        }
        // The hand-over waits for an exact zero speed.
        if (m_bDriveFinished && m_Physics.m_fCurrSpeed == 0.0f) {
            SetState("UncaredDriveState");
            OnDestinationPos();
        }
    }

    /**
     * Reversing to m_BackWaypoint, with physics switched on if needed; EditorDriveBack sets the
     * physics to reverse mode before entering.
     */
    public class MoveBackState extends State {
        public void OnEnter() {
            CrashLog("MoveBackState");
            if (m_bGameLoading) {
                m_bGameLoading = false;
                return;
            }
            m_bIsPatrolling = false;
            fLastT = GetTime();
            if (!m_bPhysicsActive) {
                SetPhysicsVehicleActive(true);
            }
            m_iCurrPatrolPoint = 0;
            m_iAddValue = 1;
            m_bDriveFinished = false;
            motion.iAcc = 1;
        }

        public void OnFrame() {
            GlobalOnFrame();
            SimulateMoveBack();

            MakeVehicleNoise();
        }

        /**
         * Reverses toward the waypoint, steering by comparing the reversed forward vector with the
         * reversed direction to the target, and finishes inside the waypoint's mt_MoveBack radius.
         */
        void SimulateMoveBack() {
            if (m_Physics == null) {
                return;
            }
            m_Physics.m_vTempSpeed.Set(0.0f, 0.0f, 0.0f);
            if (!m_bSimulate) {
                return;
            }
            byte iAcc = motion.iAcc;
            float fTurn = motion.fTurn;
            if (!m_bCanDrive) {
                iAcc = 0;
                fTurn = 0.0f;
                fLastT = GetTime();
            } else if (m_bEngineOn) {
                float fdT;
                float fCurrentT = GetTime();
                fdT = fCurrentT - fLastT;
                fLastT = fCurrentT;
                if (fdT > 1) {
                    CrashLog("Czas updejtu fizyki wiekszy niz 1s\n");
                }
                SetAllFramePeriod(fdT);
                float fTimePeriod = GetNextTimePeriod();
                TurnOffPassengersCollisions();

                while (fTimePeriod > 0.0f) {
                    Vector vCurrPos = GetPosition();
                    Vector vToDestVect = new Vector();
                    vToDestVect.Set(m_BackWaypoint.GetPosition());
                    vToDestVect.Sub(vCurrPos);
                    // Squared distance, compared with the squared radius fRadius2 to avoid a
                    // square root.
                    float fDist = vToDestVect.Len2();
                    if (fDist < ((mt_MoveBack) m_BackWaypoint.cMotion).fRadius2) {
                        m_bDriveFinished = true;
                    }
                    if (!m_bDriveFinished) {
                        Vector vCurrDir;
                        // Both vectors are flipped, so the same angle and sign logic as forward
                        // driving gives the right steering while going backward.
                        vCurrDir = GetForwardVector().Mul2(-1);
                        vCurrDir.fY = 0.0f;
                        vCurrDir.Normalize();
                        vToDestVect.fY = 0.0f;
                        vToDestVect.Normalize();
                        vToDestVect.Mul(-1);
                        iAcc = -1;
                        float fDot = vToDestVect.Dot(vCurrDir);
                        // A dot below -0.99 means the target is almost straight in line, so
                        // steering is set to zero instead of taking acos near its limit.
                        if (fDot < -0.99f)
                            fTurn = 0.0f;
                        else {
                            fTurn = (float) Math.acos(fDot) * RAD_TO_DEG / m_Physics.m_Params._MAX_TURN_ANGLE;
                            if (fTurn > 1) {
                                fTurn = 1.0f;
                            }
                            if (vToDestVect.Cross(vCurrDir).fY < 0.0f) {
                                fTurn *= -1.0f;
                            }
                            SlowDownOnCurve(fDist, vCurrDir, vToDestVect);
                        }
                    }
                    m_Physics.Simulate(iAcc, fTurn, fTimePeriod);
                    fTimePeriod = GetNextTimePeriod();
                }
                TurnOnPassengersCollisions();
            } else {
                iAcc = 0;
                fLastT = GetTime();
            }
            // On arrival and stop, reverse mode ends, the controller gets a checkpoint and the
            // vehicle drops to UncaredDriveState.
            if (m_bDriveFinished && m_Physics.m_fCurrSpeed == 0.0f) {
                iAcc = motion.iAcc;
                fTurn = motion.fTurn;
                m_Physics.SetMoveBack(false);
                m_VehicleController.Checkpoint();
                SetState("UncaredDriveState");
                OnDestinationPos();
            }
        }
    }

    Vector m_vLastPos = null;
    Vector m_vLastDir = null;

    /**
     * Used while a scene moves the vehicle: the speed and turn rate are measured from how it moved
     * since last frame and fed to the physics, so wheels and effects follow the motion.
     */
    public class MovieSimulateState extends State {
        public void OnEnter() {
            if (m_bGameLoading) {
                m_bGameLoading = false;
                return;
            }
            fLastT = GetTime();
            if (!m_bPhysicsActive) {
                SetPhysicsVehicleActive(true);
            }
            m_vLastPos = GetPosition();
            m_vLastDir = GetForwardVector();
        }

        public void OnFrame() {
            GlobalOnFrame();
            MovieSimulate();
            if (m_bMakeVehicleNoiseInMovie) {
                MakeVehicleNoise();
            }
        }

        /**
         * Measures the movement since the previous frame and replays it through the physics in
         * grains.
         */
        public void MovieSimulate() {
            if (!m_bSimulate) {
                return;
            }
            float fdT;
            float fCurrentT = GetTime();
            fdT = fCurrentT - fLastT;
            // A zero-length frame would divide by zero below, so it is skipped.
            if (fdT == 0) {
                return;
            }
            // After a gap of more than one second only the clock is resynced, so one huge frame
            // does not produce a jump in speed.
            if (fdT > 1) {
                fLastT = fCurrentT;
                return;
            }
            float fSpeed = 0.0f;
            float fAngleSpeed = 0.0f;
            float fAngle;
            Vector vForward;
            Vector vPos;
            Vector vUpDir = null;
            vPos = GetPosition();
            // Example: moving 50 units in a 0.025 s frame gives a speed of 2000.
            fSpeed = vPos.Distance(m_vLastPos) / fdT;
            m_vLastPos.Set(vPos);
            vForward = GetForwardVector();
            fAngle = 0.0f;
            // The turn angle is measured only when the forward vector changed; the sign comes from
            // the Y part of the rotation axis, negative when that axis points up.
            if (vForward.Distance(m_vLastDir) > 0.0001f) {
                vUpDir = m_vLastDir.Cross(vForward);
                vUpDir.Normalize();
                fAngle = (float) Math.acos(vForward.Dot(m_vLastDir)) * RAD_TO_DEG;
                if (vUpDir.fY > 0) {
                    fAngle *= -1;
                }
            }
            // Degrees per second: 3 degrees in 0.025 s gives 120.
            fAngleSpeed = fAngle / fdT;

            float fTimePeriod;
            if (m_Physics != null && m_bPhysicsActive) {
                SetAllFramePeriod(fdT);
                fTimePeriod = GetNextTimePeriod();
                while (fTimePeriod > 0.0f) {
                    m_Physics.MovieSimulate(fSpeed, fAngleSpeed, fTimePeriod);
                    fTimePeriod = GetNextTimePeriod();
                }
            }
            // The stored direction and time are updated even when physics is inactive, so the next
            // measurement starts from this frame.
            m_vLastDir.Set(vForward);
            fLastT = fCurrentT;
        }
    }

    float GetCameraAttenuation() {
        return m_fAttenuation;
    }

    float GetCameraForceFactor() {
        return m_fForceFactor;
    }

    float GetAmplitudeCoeff() {
        return m_fAmplitudeCoeff;
    }

    /**
     * Plays the start sound and attaches the engine loop after the start sound's length minus 0.1
     * s; a vehicle that cannot drive instead stops its sounds and, 5 s after that, makes its
     * occupants get out.
     */
    void StartSounds() {
        float fWaitTime;
        m_bSoundsStarted = true;
        if (m_sSoundStartName != null && m_bPlayEngineStartStopSound) {
            PlaySound(m_sSoundStartName, m_fSoundLoopMin, m_fSoundLoopMax);
            fWaitTime = m_fSoundVehicleStartDuration - 0.1f;
            if (m_bCanDrive) {
                CallMethodIn("AttachLoopSound", fWaitTime);
            } else {
                CallMethodIn("StopSounds", fWaitTime);
                CallMethodIn("AlreadyCannotDrive", fWaitTime + _TIME_TO_GET_OUT_IF_VEHICLE_ALREADY_DESTROYED);
            }
        } else {
            if (m_bCanDrive) {
                AttachLoopSound();
            } else {
                StopSounds();
                CallMethodIn("AlreadyCannotDrive", _TIME_TO_GET_OUT_IF_VEHICLE_ALREADY_DESTROYED);
            }
        }
    }

    /**
     * Attaches the loop once, only while the sounds are started, applies pitch and volume, and
     * turns the engine on.
     */
    void AttachLoopSound() {
        if (m_sSoundLoopName != null && m_nSoundLoopId == 0 && m_bSoundsStarted) {
            m_nSoundLoopId = AttachSound(m_sSoundLoopName, m_fSoundLoopMin, m_fSoundLoopMax);
            UpdateSounds();
            m_bEngineOn = true;
        }
    }

    /**
     * Turning the loop off also turns the engine off, which stops throttle in Simulate.
     */
    void DetachLoopSound() {
        if (m_nSoundLoopId != 0) {
            DetachSound(m_nSoundLoopId);
            m_nSoundLoopId = 0;
            m_bEngineOn = false;
        }
    }

    /**
     * Plays the stop sound only if the sounds were started, so repeated calls stay silent.
     */
    void StopSounds() {
        if (m_bSoundsStarted) {
            if (m_sSoundStopName != null && m_bPlayEngineStartStopSound) {
                PlaySound(m_sSoundStopName, m_fSoundLoopMin, m_fSoundLoopMax);
            }
            DetachLoopSound();
            m_bSoundsStarted = false;
        }
    }

    /**
     * Sets the engine pitch from speed: forward speed is divided by the maximum speed, reverse
     * speed by the minimum (negative) speed, and the result is clamped from below at 0.
     */
    void UpdateSounds() {
        if (m_nSoundLoopId != 0 && m_Physics != null) {
            float fSpeedCoeff;
            float fFreq;
            fSpeedCoeff = 0.0f;
            if (m_Physics.m_fCurrSpeed >= 0) {
                fSpeedCoeff = m_Physics.m_fCurrSpeed / m_Physics.GetMaxSpeed();
            } else {
                fSpeedCoeff = m_Physics.m_fCurrSpeed / m_Physics.m_Params._MIN_SPEED;
            }
            if (fSpeedCoeff > 1.5f) {
                fSpeedCoeff = 1.0f;
            }
            if (fSpeedCoeff < 0) {
                fSpeedCoeff = 0.0f;
            }

            // Linear between the two pitches: with 0.6 and 1.3 a factor of 0.5 gives 0.95.
            fFreq = m_fMinFreq + (m_fMaxFreq - m_fMinFreq) * fSpeedCoeff;

            SetSoundFreq(m_nSoundLoopId, fFreq);
            // The volume sent to the speaker is three times m_fSoundEngineVolume.
            SetSoundVolume(m_nSoundLoopId, m_fSoundEngineVolume * 3);

        }
    }

    void HitSound() {
        if (m_sSoundHitName != null) {
            PlaySound(m_sSoundHitName);
        }
    }

    void SlideSound() {
        if (m_sSoundSlideName != null && !m_bNoSlideSounds) {
            PlaySound(m_sSoundSlideName);
        }
    }

    void AccelSound() {
        if (m_sSoundAccelName != null && !m_bNoSlideSounds) {
            PlaySound(m_sSoundAccelName);
        }
    }

    void BrakeSound() {
        if (m_sSoundBrakeName != null && !m_bNoSlideSounds) {
            PlaySound(m_sSoundBrakeName);
        }
    }

    /**
     * Walks the parsed keyword list and applies each known keyword; unknown keywords are skipped,
     * and the parse tree is deleted afterwards.
     */
    void LoadSoundParams(String sFile) {
        ParseKeyword Root = ParseFile(sFile);
        if (Root == null) {
            CrashLog(new StringBuffer("No file ").append(sFile).append("\n").toString());
            return;
        }
        ParseKeyword Key;
        Key = Root;
        while (Key != null) {
            if (Key.Equals("MinFreq")) {
                m_fMinFreq = Key.GetFParam(0);
            }
            if (Key.Equals("MaxFreq")) {
                m_fMaxFreq = Key.GetFParam(0);
            }
            if (Key.Equals("MaxFreqBack")) {
                m_fMaxFreqBack = Key.GetFParam(0);
            }
            if (Key.Equals("MaxDistance")) {
                // Distances in the file are scaled by 100, so MaxDistance 50 becomes 5000.
                m_fSoundLoopMax = Key.GetFParam(0) * 100;
            }
            if (Key.Equals("MinDistance")) {
                m_fSoundLoopMin = Key.GetFParam(0) * 100;
            }
            if (Key.Equals("BlowUpFX")) {
                sBlowUpFX = Key.GetSParam(0);
            }
            if (Key.Equals("BlowUpSound")) {
                sBlowUpSound = new StringBuffer("Data/Sounds/explosions/").append(Key.GetSParam(0)).toString();
            }
            Key = Key.GetNext();
        }
        Root.delete();
        Root = null;
    }

    /**
     * Stores the path and gives radius 200 to every point whose radius is 0, so each point can be
     * reached.
     */
    void SetVehiclePath(Path path) {
        m_VehiclePath = path;
        CheckRadiuses();
    }

    void CheckRadiuses() {
        if (m_VehiclePath != null) {
            for (int i = 0; i < m_VehiclePath.GetPointsNum(); i++) {
                if (m_VehiclePath.GetPoint(i).fRadius == 0) {
                    m_VehiclePath.GetPoint(i).fRadius = 200;
                }
            }
        }
    }

    /**
     * Builds a path from the waypoint chain while each waypoint has an mt_Move motion or none,
     * using default mt_Move values for waypoints without one. The path is one-way unless the chain
     * leads back to its first waypoint, which makes it looped.
     */
    void TryToLoadPath(Waypoint waypoint) {
        Path path = new Path();
        path.SetPathOneWay();
        mt_Move localmotion;
        Waypoint waypointNext = waypoint;
        Waypoint firstWaypoint = waypoint;
        mt_Move defMotion = new mt_Move();
        while (waypointNext != null &&
                (waypointNext.cMotion instanceof mt_Move || waypointNext.cMotion == null)) {
            if (waypointNext.cMotion == null) {
                localmotion = defMotion;
            } else {
                localmotion = (mt_Move) waypointNext.cMotion;
            }
            path.AddPathPoint(
                    new PathPoint(waypointNext.GetPosition(), ((mt_Move) localmotion).fRadius, ((mt_Move) localmotion).cSpeed.GetValue()));
            waypointNext = waypointNext.cNext;
            // Stops on returning to the first waypoint; a loop that does not pass through the
            // first waypoint is not detected here.
            if (waypointNext == firstWaypoint) {
                path.nFlags = Path._PATH_LOOPED;
                break;
            }
        }
        if (path != null) {
            SetVehiclePath(path);
        }
        return;
    }

    boolean m_bValuesSetForPatrol = false;

    void SetVehicleParamsForPatrol() {
        if (!m_bValuesSetForPatrol) {
        }
    }

    void RestoreVehicleParamsBeforePatrol() {
        if (m_bValuesSetForPatrol) {
        }
    }

    /**
     * Sets the pause flag that makes SimulatePathMove brake and hold; PatrolResume clears it.
     */
    public void PatrolBreak() {
        m_bBreakPatrol = true;
    }

    public void PatrolResume() {
        m_bBreakPatrol = false;
    }

    /**
     * First call loads the path from the waypoint, stores the controller and starts
     * PatrolPathState. Later calls made while already in editor mode only reapply the current
     * point's speed and end any pause.
     */
    public void EditorPatrol(Waypoint waypoint, IVehiclePassenger controller) {
        if (m_bEditorAction) {
            if (m_iCurrPatrolPoint >= 0 && m_iCurrPatrolPoint < m_VehiclePath.GetPointsNum()) {
                UpdateSpeedFromCurrPoint();
            }
            if (m_bBreakPatrol) {
                PatrolResume();
            }
            return;
        }
        TryToLoadPath(waypoint);
        if (m_VehiclePath == null) {
            CrashLog("Pojazd nie ma przypisanej sciezki patrolowej !!!\n");
            return;
        }
        m_bEditorAction = true;
        m_VehicleController = controller;
        SetVehicleParamsForPatrol();
        SetState("PatrolPathState");
        UpdateSpeedFromCurrPoint();
    }

    /**
     * Switches the physics to reverse mode at the walking speed, m_aSpeeds[4] (1575 with the
     * default table), and starts MoveBackState toward the waypoint. Needs the physics to exist.
     */
    public void EditorDriveBack(Waypoint waypoint, IVehiclePassenger controller) {
        m_Physics.SetMoveBack(true);
        m_Physics.SetCurrMaxSpeed(m_aSpeeds[4]);
        m_BackWaypoint = waypoint;
        m_VehicleController = controller;
        SetVehicleParamsForPatrol();
        SetState("MoveBackState");
    }

    /**
     * In editor mode, loads a new path and restarts at its first point going forward; a path with
     * no first point ends editor mode.
     */
    public void ChangeWaypoint(Waypoint waypoint) {
        if (m_bEditorAction) {
            TryToLoadPath(waypoint);
            if (m_VehiclePath == null) {
                CrashLog("Pojazd nie ma przypisanej sciezki patrolowej !!!\n");
                return;
            }
            m_iCurrPatrolPoint = 0;
            m_iAddValue = 1;
            m_bDriveFinished = false;
            motion.iAcc = 1;
            if (m_VehiclePath.GetPoint(m_iCurrPatrolPoint) == null) {
                m_bEditorAction = false;
                return;
            }
            UpdateSpeedFromCurrPoint();
        }
    }

    /**
     * Takes the current point's nFlags as an index into m_aSpeeds and sets it as the physics speed
     * limit: nFlags 3 gives 1050 with the default table. Out-of-range values leave the limit
     * unchanged.
     */
    private void UpdateSpeedFromCurrPoint() {
        if (m_Physics == null || m_VehiclePath == null) {
            return;
        }
        if (m_iCurrPatrolPoint >= m_VehiclePath.GetPointsNum()) {
            return;
        }
        int iSpeed = m_VehiclePath.GetPoint(m_iCurrPatrolPoint).nFlags;
        if (iSpeed < 0 || iSpeed >= m_aSpeeds.length) {
            return;
        }
        m_Physics.SetCurrMaxSpeed(m_aSpeeds[iSpeed]);
    }

    /**
     * Leaves editor mode, restores the full speed limit and lets the vehicle coast in
     * UncaredDriveState.
     */
    public void FinishDrive() {
        m_bEditorAction = false;
        RestoreVehicleParamsBeforePatrol();
        m_Physics.SetCurrMaxSpeed(m_Physics.GetMaxSpeed());
        SetState("UncaredDriveState");
    }

    /**
     * Set when a Player gets in; together with the health recorded at the player's exit it tells
     * whether the vehicle was repaired meanwhile.
     */
    boolean m_bPlayerWasIn = false;
    float m_fHealthAtPlayerOut = 0;

    HUDManager m_hudComponent = null;

    static final int MSG_CLIENT_VEHICLE_STATE = 0;
    static final int MSG_CLIENT_RESPAWN = 1;
    static final int MSG_CLIENT_CANNOT_DRIVE = 2;
    static final int MSG_CLIENT_CRASH = 3;
    static final int MSG_CLIENT_HIDE = 4;
    static final int MSG_CLIENT_HIDE_WRECK = 5;
    static final int MSG_SERVER_COLLISION = 6;

    /**
     * If health has risen since the player last left, shows the repaired label, records the new
     * health and switches to the normal health display 3 s later; otherwise shows the health
     * display at once.
     */
    void SetUpHudComponentToUpdate(HUDManager hud) {
        if (hud == null) {
            return;
        }
        if (m_bPlayerWasIn && m_fHealthAtPlayerOut < fHealth) {
            DisableCallMethod(METHOD_HudComponentUpdate);
            hud.SetUniversalHUDActor(this, Text.Get("&HUD_VEHICLE_REPAIRED&"), fMaxHealth, 0.0f);
            m_fHealthAtPlayerOut = fHealth;
            m_hudComponent = hud;
            CallMethodIn(METHOD_HudComponentUpdate, 3.0f);
        } else {
            hud.SetUniversalHUDActor(this, Text.Get("&HUD_VEHICLE_HEALTH&"), fMaxHealth, 0.0f);
        }
    }

    /**
     * Needs m_hudComponent to have been set by SetUpHudComponentToUpdate before it is scheduled.
     */
    void HudComponentUpdate() {
        m_hudComponent.UpdateUniversalHUDActor(this, Text.Get("&HUD_VEHICLE_HEALTH&"), fMaxHealth, 0.0f);
    }

    void StopUpdatingHud(HUDManager hud) {
        DisableCallMethod("UpdateHUD");
        if (hud != null) {
            hud.ClearUniversalHUDActor(this);
        }
    }

    /**
     * Motion values replicated through sm_nVehicleMoveSet; the driving machine writes them in
     * Simulate and other machines read them in NetSimulate and the render extrapolation.
     */
    boolean m_bModuleNet = false;
    float m_fCurrDirAngle = 0.0f;
    float m_fCurrSpeed = 0.0f;
    float m_fMoveSpeed = 0.0f;
    byte m_iAcc = 0;
    float m_fTurn = 0.0f;
    float m_fRealSpeed = 0.0f;
    float m_fReplicationTime = 0.0f;
    float m_fAngleSpeed = 0.0f;
    float m_fRealAccel = 0.0f;
    static int sm_nVehicleMoveSet = -1;
    static int sm_nVehicleHealthSet = -1;

    /**
     * Defines two replication sets: motion (position, direction and the physics values above) and
     * health.
     */
    public void ReplicationInit() {
        sm_nVehicleMoveSet = NewReplicationSet("nativePositionMinEverySec;nativeDir;m_fCurrDirAngle;m_fCurrSpeed;m_iAcc;m_fTurn;m_fRealSpeed;m_fReplicationTime;m_fAngleSpeed;m_fRealAccel");
        sm_nVehicleHealthSet = NewReplicationSet("fHealth");
        SetNetPriority(2.0f);
        SetMinRelevantLevel(0.01f);
    }

    static boolean sm_bLimitReplicationTimes = true;
    boolean bDontReplicate = false;
    float fLastReplicationTime = 0.0f;
    public float sm_ReplicateInverval = 0.5f;

    float m_fLastReplicatedRealAccel = 0.0f;

    /**
     * Limits how often motion is sent: it goes out when more than 0.5 s has passed or acceleration
     * changed by more than 1 since the last send. A second call at the same time keeps the earlier
     * decision; anything else is held back.
     */
    void CheckIfShouldReplicate() {
        if (!sm_bLimitReplicationTimes) {
            return;
        }
        float fNow = GetTime();
        if (fNow - fLastReplicationTime > sm_ReplicateInverval
                || Math.abs(m_fRealAccel - m_fLastReplicatedRealAccel) > 1.0f) {
            m_fLastReplicatedRealAccel = m_fRealAccel;
            fLastReplicationTime = fNow;
            bDontReplicate = false;
        } else if (fNow == fLastReplicationTime) {
            return;
        } else {
            bDontReplicate = true;
        }
    }

    /**
     * The motion set goes out on the first replication or when the driver is not owned by the
     * client, and the health set on the first replication or when the driver or first passenger is
     * owned there.
     */
    public void OnReplicateServer() {
        CheckIfShouldReplicate();
        if (bDontReplicate) {
            return;
        }
        Pawn cDriver = GetFirstOccupant(0);
        Pawn cPassenger = GetFirstOccupant(1);
        if (bNetInit || cDriver == null || !cDriver.bNetIsOwner) {
            Replicate(sm_nVehicleMoveSet);
        }
        if (bNetInit || (cDriver != null && cDriver.bNetIsOwner) || (cPassenger != null && cPassenger.bNetIsOwner)) {
            Replicate(sm_nVehicleHealthSet);
        }
    }

    /**
     * A client sends the motion set only while it drives the vehicle itself.
     */
    public void OnReplicateClient() {
        if (m_bLocalPlayerDriver) {
            Replicate(sm_nVehicleMoveSet);
        }
    }

    public boolean IsRelevantConstans() {
        return false;
    }

    /**
     * A forced level wins; a vehicle driven or ridden by the client is fully relevant; otherwise
     * relevance falls with distance. Example: minimum 1000, maximum 5000 and distance 3000 give 1
     * - 2000/4000 = 0.5.
     */
    public float GetRelevantLevel() {
        if (fNetForceRelevantLevel >= 0.0f) {
            return fNetForceRelevantLevel;
        }

        if (GetFirstOccupant(0) != null && GetFirstOccupant(0).bNetIsOwner || GetFirstOccupant(1) != null && GetFirstOccupant(1).bNetIsOwner) {
            return 1.0f;
        }

        float fRel = 1.0f - (GetCurrentClientDistance() - GetModule().fMinDistToCalculateRelevant) / (GetModule().fMaxDistToCalculateRelevant - GetModule().fMinDistToCalculateRelevant);

        // Only the upper end is clamped, so distances beyond the maximum give negative values.
        if (fRel > 1.0f) {
            fRel = 1.0f;
        }
        return fRel;

    }

    public boolean DeleteIfNotRelevant() {
        return false;
    }

    void MsgSendClientState() {
    }

    Vector m_vRecvUp = null;
    Vector m_vRecvDir = null;
    Vector m_vRecvPos = null;

    /**
     * Packs up, forward and position in this order; MessageUnPackPos must read them in the same
     * order.
     */
    void MessagePackPos() {
        MessagePackVector(GetUpVector());
        MessagePackVector(GetForwardVector());
        MessagePackVector(GetPosition());
    }

    void MessageUnPackPos() {
        m_vRecvUp = MessageUnPackVector();
        m_vRecvDir = MessageUnPackVector();
        m_vRecvPos = MessageUnPackVector();
    }

    /**
     * Applies the received pose and resets interpolation so the render does not slide from the old
     * pose.
     */
    void ApplyReceivedPos() {
        FromUpForwardPos(m_vRecvUp, m_vRecvDir, m_vRecvPos);
        ResetInterpolatePosAndDir();
    }

    private static float sm_fSpawnFXDelayTime = 3.5f;

    static double GetSpawnFXDelayTimeInMiliseconds() {
        return sm_fSpawnFXDelayTime * 1000.0;
    }

    private static float sm_fSpawnShowDelayTime = 1.0f;

    /**
     * Total delay before a spawned vehicle shows: 3.5 s of effect plus 1.0 s, 4.5 s; hiding uses
     * the same total.
     */
    static float GetSpawnDelayTime() {
        return sm_fSpawnFXDelayTime + sm_fSpawnShowDelayTime;
    }

    private static float sm_fHideFXDelayTime = 3.5f;

    static double GetHideFXDelayTimeInMiliseconds() {
        return sm_fHideFXDelayTime * 1000.0;
    }

    static float GetHideDelayTime() {
        return GetSpawnDelayTime();
    }

    /**
     * Forces the vehicle still, marks it hidden and undrivable, and schedules the move out of
     * sight after the delay, replacing any move already scheduled.
     */
    void ServerHide(float fDelayTime) {
        ForceStillState();
        Hide();
        DisableCallMethod(METHOD_ServerHideDo);
        CallMethodIn(METHOD_ServerHideDo, fDelayTime);
    }

    void Hide() {
        m_bCanDrive = false;
        m_nState = _HIDDEN;
    }

    /**
     * Drops the vehicle 1000 units below its current position.
     */
    void ServerHideDo() {
        Vector vPos = GetPosition();
        vPos.fY -= 1000.0f;
        SetPosition(vPos);
        DisableCallMethod(METHOD_ServerHideDo);
    }

    boolean bOld = false;

    /**
     * Drops a driven or coasting vehicle straight to StillState through super.SetState, stops
     * accepting replicated updates and clears the physics.
     */
    void ForceStillState() {
        if (bOld) {
            return;
        }
        if ((CurrentState instanceof DrivenState) || (CurrentState instanceof UncaredDriveState)) {
            super.SetState("StillState");
        }
        EnableIncomingReplication(false);
        m_Physics.Clear();
    }

    private int m_nRespawnCnt = 0;

    /**
     * Values of m_nState: spawned, cannot drive, crashed and hidden.
     */
    static final int _SPAWNED = 0;
    static final int _CANNOTDRIVE = 1;
    static final int _CRASHED = 2;
    static final int _HIDDEN = 3;

    void ResetRespawnCnt() {
        m_nRespawnCnt = 0;
    }

    int GetRespawnCnt() {
        return m_nRespawnCnt;
    }

    int m_nState = _SPAWNED;

    void CheckAddVehicleToAutoRespawn() {
        return;
    }

    /**
     * Ignores indices outside the speed table; only m_aSpeeds changes, the fSpeed fields stay as
     * they were.
     */
    public void SetMotionSpeedValue(int iMotionSpeed, float fNewSpeedValue) {
        if (iMotionSpeed < 0 || iMotionSpeed >= m_aSpeeds.length) {
            return;
        }
        m_aSpeeds[iMotionSpeed] = fNewSpeedValue;
    }

    public void MultiplyMotionSpeedValue(int iMotionSpeed, float fSpeedValueMulitplier) {
        if (iMotionSpeed < 0 || iMotionSpeed >= m_aSpeeds.length) {
            return;
        }
        m_aSpeeds[iMotionSpeed] *= fSpeedValueMulitplier;
    }

    /**
     * Reads the four movement keys into the motion input, but only for a driver owned on this
     * machine.
     */
    void SetMotionMoveFromKeysState(Player cDriver) {
        if (cDriver == null || !cDriver.bNetIsOwner) {
            return;
        }
        if (motion == null) {
            return;
        }
        motion.SetMoveFromKeysState(GetKeyState(EGameControl.FORWARD), GetKeyState(EGameControl.BACKWARD), GetKeyState(
                EGameControl.STRAFE_RIGHT), GetKeyState(EGameControl.STRAFE_LEFT));
    }

    /**
     * Set at the end of a load so the next state OnEnter keeps the loaded values instead of
     * resetting them; SGUpdate clears it as well.
     */
    boolean m_bGameLoading = false;
    int m_nSoundLoopIdSG = 0;

    /**
     * Reads the fields in exactly the order SGSaveChunk writes them, inside chunk 1150; a chunk
     * with another id is skipped.
     */
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[Vehicle.SGLoadChunk]\n");
        int iTemp = 0;
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        if (cFC.GetID() == 1150) {

            super.SGLoadChunk(cFC);

            m_bSimulate = cFC.LoadBool();

            iTemp = cFC.LoadInt();

            for (int i = 0; i < iTemp; i++) {
                aSeatsInfo.set(i, cFC.LoadObjectRef());
            }

            m_Physics = ((PhysicsVehicle) cFC.LoadObject(m_Physics, this));

            m_bPhysicsActive = cFC.LoadBool();

            m_bEngineOn = cFC.LoadBool();

            motion = (VehicleMotionState) cFC.LoadObjectRef();

            fLastT = cFC.LoadFloat();

            m_bCanDrive = cFC.LoadBool();

            fFuel = cFC.LoadFloat();

            m_fAllFrameTime = cFC.LoadFloat();

            m_iCurrPatrolPoint = cFC.LoadInt();

            m_iAddValue = cFC.LoadInt();

            m_bDriveFinished = cFC.LoadBool();

            m_bBreakPatrol = cFC.LoadBool();

            m_bIsPatrolling = cFC.LoadBool();


            m_VehiclePath = ((Path) cFC.LoadObjectRef());

            m_fOldSlideValue = cFC.LoadFloat();

            m_fOldSlowDownValue = cFC.LoadFloat();

            m_fOldAccelValue = cFC.LoadFloat();

            m_fOldBrakeValue = cFC.LoadFloat();

            // The saved loop id goes into m_nSoundLoopIdSG, leaving m_nSoundLoopId to the sound
            // attached after loading.
            m_nSoundLoopIdSG = cFC.LoadInt();

            m_bPlayEngineStartStopSound = cFC.LoadBool();

            m_bSoundsStarted = cFC.LoadBool();

            // Each loaded speed is copied into the matching fSpeed field so the two stay in step.
            iTemp = cFC.LoadInt();
            for (int i = 0; i < iTemp; i++) {
                m_aSpeeds[i] = cFC.LoadFloat();
                switch (i) {
                    case 0:
                        fSpeed0Still = m_aSpeeds[0];
                        break;
                    case 1:
                        fSpeed1Swim = m_aSpeeds[1];
                        break;
                    case 2:
                        fSpeed2Crawl = m_aSpeeds[2];
                        break;
                    case 3:
                        fSpeed3Duck = m_aSpeeds[3];
                        break;
                    case 4:
                        fSpeed4Walk = m_aSpeeds[4];
                        break;
                    case 5:
                        fSpeed5Run = m_aSpeeds[5];
                        break;
                    default:
                        break;
                }
            }

            m_bUseMotionSpeed = cFC.LoadBool();

            m_bEditorAction = cFC.LoadBool();

            m_VehicleController = (IVehiclePassenger) cFC.LoadObjectRef();

            m_bIsGridIndependent = cFC.LoadBool();

            m_fLastVehicleNoiseTime = cFC.LoadFloat();

            m_vNoisePos = cFC.LoadVector();

            m_vLastPos = cFC.LoadVector();

            m_vLastDir = cFC.LoadVector();

            m_bVehicleInMovie = cFC.LoadBool();

            m_bValuesSetForPatrol = cFC.LoadBool();

            m_bSmokeSpawned = cFC.LoadBool();

            bOnAppearShowWreckOnly = cFC.LoadBool();

            objToHandicap = ((ControlObject) cFC.LoadObjectRef());

            m_bPlayerWasIn = cFC.LoadBool();

            m_fHealthAtPlayerOut = cFC.LoadFloat();

            m_hudComponent = (HUDManager) cFC.LoadObjectRef();
            m_bGameLoading = true;
        }

        cFC.delete();
    }

    /**
     * Writes the state in the order SGLoadChunk reads it; a field added here must be read at the
     * same point there.
     */
    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[Vehicle.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(1150, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveBool(m_bSimulate);

        cFC.SaveInt(aSeatsInfo.size());
        for (int i = 0; i < aSeatsInfo.size(); i++) {
            cFC.SaveObjectRef((SeatInfo) aSeatsInfo.get(i));
        }

        cFC.SaveObject(m_Physics);

        cFC.SaveBool(m_bPhysicsActive);

        cFC.SaveBool(m_bEngineOn);

        cFC.SaveObjectRef(motion);

        cFC.SaveFloat(fLastT);

        cFC.SaveBool(m_bCanDrive);

        cFC.SaveFloat(fFuel);
        cFC.SaveFloat(m_fAllFrameTime);
        cFC.SaveInt(m_iCurrPatrolPoint);
        cFC.SaveInt(m_iAddValue);
        cFC.SaveBool(m_bDriveFinished);
        cFC.SaveBool(m_bBreakPatrol);
        cFC.SaveBool(m_bIsPatrolling);
        cFC.SaveObjectRef(m_VehiclePath);
        cFC.SaveFloat(m_fOldSlideValue);
        cFC.SaveFloat(m_fOldSlowDownValue);
        cFC.SaveFloat(m_fOldAccelValue);
        cFC.SaveFloat(m_fOldBrakeValue);
        cFC.SaveInt(m_nSoundLoopId);

        cFC.SaveBool(m_bPlayEngineStartStopSound);

        cFC.SaveBool(m_bSoundsStarted);

        cFC.SaveInt(m_aSpeeds.length);
        // Before writing, each array entry is refreshed from its fSpeed field, so edits to those
        // fields are the ones saved.
        for (int i = 0; i < m_aSpeeds.length; i++) {
            switch (i) {
                case 0:
                    m_aSpeeds[0] = fSpeed0Still;
                    break;
                case 1:
                    m_aSpeeds[1] = fSpeed1Swim;
                    break;
                case 2:
                    m_aSpeeds[2] = fSpeed2Crawl;
                    break;
                case 3:
                    m_aSpeeds[3] = fSpeed3Duck;
                    break;
                case 4:
                    m_aSpeeds[4] = fSpeed4Walk;
                    break;
                case 5:
                    m_aSpeeds[5] = fSpeed5Run;
                    break;
                default:
                    break;
            }

            cFC.SaveFloat(m_aSpeeds[i]);
        }
        cFC.SaveBool(m_bUseMotionSpeed);
        cFC.SaveBool(m_bEditorAction);
        cFC.SaveObjectRef((ISaveGame) m_VehicleController);
        cFC.SaveBool(m_bIsGridIndependent);
        cFC.SaveFloat(m_fLastVehicleNoiseTime);
        cFC.SaveVector(m_vNoisePos);
        cFC.SaveVector(m_vLastPos);
        cFC.SaveVector(m_vLastDir);
        cFC.SaveBool(m_bVehicleInMovie);
        cFC.SaveBool(m_bValuesSetForPatrol);
        cFC.SaveBool(m_bSmokeSpawned);
        cFC.SaveBool(bOnAppearShowWreckOnly);

        cFC.SaveObjectRef(objToHandicap);

        cFC.SaveBool(m_bPlayerWasIn);
        cFC.SaveFloat(m_fHealthAtPlayerOut);

        cFC.SaveObjectRef(m_hudComponent);
        cFC.delete();
    }

    boolean m_bEngineWasOn = false;

    /**
     * After loading, the engine state is remembered, the loop sound dropped and the speaker
     * rebuilt; DelayedSGUpdate reattaches the loop on the next scheduler pass if the engine was
     * running.
     */
    public void SGUpdate() {
        FileChunk.Log("[Vehicle.SGSaveChunk]\n");
        super.SGUpdate();
        m_bEngineWasOn = m_bEngineOn;
        DetachLoopSound();
        RemoveSpeaker();
        CreateSpeaker();
        CallMethodIn("DelayedSGUpdate", 0.0f);
        if (m_Physics != null) {
            m_Physics.SGUpdate();
        }
        m_bGameLoading = false;
    }

    public void DelayedSGUpdate() {
        if (m_bEngineWasOn) {
            AttachLoopSound();
        }
    }


    //###################################################################################
    //############################### Interpolated Vehicle ##############################
    //###################################################################################
    Vector m_vActuallyUp = new Vector();
    
            /**
             * Extra render state: the up vector shown this frame, and whether OnRender changed it.
             */
            Vector m_vRenderUp = new Vector();
    boolean  m_bOnRenderUp = false;
    /**
     * Share of the new direction blended in per render: 0.1 moves the shown direction 10 percent
     * of the way to the target each frame.
     */
    float m_fInterpDirWeight = 0.1f;

    boolean m_bSim = true;
    boolean m_bCorrectPos = true;

    /**
     * Places the vehicle at a render pose for drawing. The owning driver extrapolates its own
     * physics since the last update; other copies extrapolate replicated motion and smooth it. The
     * real pose saved in m_vActually fields is put back by OnPostRender.
     */
    void OnRender() {
        if (!m_bCorrectPosOnRender) {
            GetPosition(m_vActuallyPosition);
            GetForwardVector(m_vActuallyDir);
            UpdateSpeakerPosDir(m_vActuallyPosition, m_vActuallyDir);
            return;
        }

        GetPosition(m_vActuallyPosition);
        GetForwardVector(m_vActuallyDir);
        GetUpVector(m_vActuallyUp);

        // The local driver shows the position reached by simulating the time since the last
        // physics update, which hides the stepping of the fixed-grain loop.
        if (m_bLocalPlayerDriver) {
            m_vRenderPosition.Set(m_vActuallyPosition);
            m_vRenderDir.Set(m_vActuallyDir);
            m_vRenderUp.Set(m_vActuallyUp);

            AdditionalSimulateOnRender(m_vRenderPosition, m_vRenderDir, null, m_vRenderUp);
            FromUpForwardPos(m_vRenderUp, m_vRenderDir, m_vRenderPosition);

            m_bOnRenderPosition = true;
            m_bOnRenderDir = true;
            m_bOnRenderUp = true;
        } else {

            // Remote copies extrapolate the position from replicated speed and acceleration, keep
            // it above the ground when needed, then interpolate toward it.
            if (m_bInterpolateRenderPos) {
                if (m_bSim) {
                    GetPosition(m_vActuallyPosition);
                    sm_vPos.Set(m_vActuallyPosition);
                    SimulatePos(sm_vPos);

                    if (m_bCorrectPos) {
                        CorrectVehiclePos(m_vActuallyPosition, sm_vPos);
                    }

                    InterpolateRenderPos(sm_vPos);
                    m_vRenderPosition.Set(sm_vPos);
                    SetPositionWorld(m_vRenderPosition);

                    m_bOnRenderPosition = true;
                } else {
                    GetPosition(m_vRenderPosition);
                    m_vActuallyPosition.Set(m_vRenderPosition);
                }
            } else {
                GetPosition(m_vRenderPosition);
                m_vActuallyPosition.Set(m_vRenderPosition);
            }

            // The direction is turned by the replicated turn rate and blended from the last shown
            // direction; the first frame takes it as it is.
            if (m_bInterpolateRenderDir) {
                if (m_bSim) {
                    GetForwardVector(m_vActuallyDir);
                    sm_vDir.Set(m_vActuallyDir);
                    SimulateDir(sm_vDir);

                    if (m_vLastInterpolatedDir == null) {
                        m_vLastInterpolatedDir = new Vector(sm_vDir);
                        m_vRenderDir.Set(sm_vDir);
                    } else {
                        Interpolate(m_vLastInterpolatedDir, sm_vDir, m_vRenderDir, m_fInterpDirWeight);
                        m_vLastInterpolatedDir.Set(m_vRenderDir);
                    }
                    SetDir(m_vRenderDir);
                    m_bOnRenderDir = true;
                } else {
                    GetForwardVector(m_vRenderDir);
                    m_vActuallyDir.Set(m_vRenderDir);
                }
            } else {
                GetForwardVector(m_vRenderDir);
                m_vActuallyDir.Set(m_vRenderDir);
            }
        }
        // The speaker follows the shown pose so the sound matches the picture.
        UpdateSpeakerPosDir(m_vRenderPosition, m_vRenderDir);
        SetRenderTime(GetTime());
    }

    Vector m_vLastInterpolatedDir = null;
    Vector vTemp = new Vector();
    Vector m_vLastReplPos = new Vector();
    Vector m_vLastReplDirFromPos = new Vector();

    float _FAKE_PHYSICS_GRAIN = 0.05f;
    Vector m_vLastSimulatedPos = new Vector();
    Vector m_vLastSimulatedDir = new Vector();
    float m_fLastSimulatedTime = 0.0f;
    float m_fLastSimulatedSpeed = 0.0f;
    float _ADD_SIM_MAX_TIME = 1.0f;

    /**
     * Extrapolates a replicated position. A change of position marks a new update and resets the
     * base (position, direction of travel, time and speed); the position is then advanced in 0.05
     * s steps up to now, with the last part not kept.
     */
    void SimulatePos(Vector vPos) {
        float fTimeToSimulate;
        if (!m_vLastReplPos.IsEqual(vPos)) {
            m_vLastReplDirFromPos.Set(vPos);
            m_vLastReplDirFromPos.Sub(m_vLastReplPos);
            m_vLastReplDirFromPos.Normalize();
            m_vLastReplPos.Set(vPos);
            m_fLastSimulatedTime = GetTime();
            m_vLastSimulatedPos.Set(vPos);
            m_vLastSimulatedDir.Set(m_vLastReplDirFromPos);
            m_fLastSimulatedSpeed = m_fRealSpeed;
        }

        // A replication time not behind the clock gives no extrapolation, and the last
        // extrapolated position is used.
        float fDeltaTime = GetTime() - m_fReplicationTime;

        if (fDeltaTime > 0) {
            // No extrapolation past one second of age, or while the replicated speed is close to
            // zero.
            if (Math.abs(fDeltaTime) < _ADD_SIM_MAX_TIME && ShouldAddSimulate()) {
                fTimeToSimulate = GetTime() - m_fLastSimulatedTime;
                while (fTimeToSimulate >= _FAKE_PHYSICS_GRAIN) {
                    vPos.Set(FakePhysicsSimulateStep(_FAKE_PHYSICS_GRAIN, true));
                    fTimeToSimulate -= _FAKE_PHYSICS_GRAIN;
                    m_fLastSimulatedTime += _FAKE_PHYSICS_GRAIN;
                }
                if (fTimeToSimulate > 0) {
                    vPos.Set(FakePhysicsSimulateStep(fTimeToSimulate, false));
                }
            }
        } else {
            vPos.Set(m_vLastSimulatedPos);
        }
    }

    float _TERRAIN_HEIGHT_DELTA = 50.0f;

    /**
     * Applies only when the replicated position is itself no lower than 50 below the terrain; then
     * the render position is raised to at least 50 below the terrain.
     */
    void CorrectVehiclePos(Vector vReplicatedPos, Vector vRenderPos) {
        if (vReplicatedPos.fY >= TerrainHeight(vReplicatedPos.fX, vReplicatedPos.fZ) - _TERRAIN_HEIGHT_DELTA) {
            float fTerrainHeight = TerrainHeight(vRenderPos.fX, vRenderPos.fZ) - _TERRAIN_HEIGHT_DELTA;
            if (vRenderPos.fY < fTerrainHeight) {
                vRenderPos.fY = fTerrainHeight;
            }
        }
    }

    Vector vFakeTemp = new Vector();

    Vector FakePhysicsSimulateStep(float fDeltaTime, boolean bSavePosAndDir) {

        vTemp.Set(m_vLastSimulatedDir);
        vTemp = RotateVector(vTemp, m_fAngleSpeed * fDeltaTime, GetUpVector());
        vTemp.Normalize();
        if (bSavePosAndDir) {
            m_vLastSimulatedDir.Set(vTemp);
        }
        float fSpeed = m_fLastSimulatedSpeed + m_fRealAccel * fDeltaTime;
        vTemp.Mul(fSpeed * fDeltaTime);
        vFakeTemp.Set(m_vLastSimulatedPos);
        vFakeTemp.Add(vTemp);
        if (bSavePosAndDir) {
            m_vLastSimulatedPos.Set(vFakeTemp);
            m_fLastSimulatedSpeed = fSpeed;
        }
        return vFakeTemp;
    }

    /**
     * Extrapolate only while the replicated speed is above 0.01 in size.
     */
    boolean ShouldAddSimulate() {
        if (Math.abs(m_fCurrSpeed) > 0.01f) {
            return true;
        }
        return false;
    }

    /**
     * Turns the direction by the replicated turn rate times the time since replication, for ages
     * under one second.
     */
    void SimulateDir(Vector vDir) {
        float fDeltaTime = GetTime() - m_fReplicationTime;
        if (fDeltaTime > 0 && Math.abs(fDeltaTime) < 1.0f) {
            vDir.Set(RotateVector(vDir, m_fAngleSpeed * fDeltaTime, GetUpVector()));
        }
    }

    /**
     * Writes begin times (1 - weight) plus end times weight into vOut; with weight 0.1 the result
     * is 90 percent begin and 10 percent end. Uses the shared vTemp.
     */
    void Interpolate(Vector vBegin, Vector vEnd, Vector vOut, float fWeight) {

        vTemp.Set(vBegin);
        vTemp.Mul(1.0f - fWeight);
        vOut.Set(vEnd);
        vOut.Mul(fWeight);
        vOut.Add(vTemp);
    }

    /**
     * Puts the real pose back after drawing if OnRender moved it, so physics and game logic never
     * see the render pose.
     */
    void OnPostRender() {
        if (m_bOnRenderPosition || m_bOnRenderDir || m_bOnRenderUp) {
            FromUpForwardPos(m_vActuallyUp, m_vActuallyDir, m_vActuallyPosition);
            m_bOnRenderPosition = false;
            m_bOnRenderDir = false;
            m_bOnRenderUp = false;
        }
    }

    /**
     * Asks the physics to predict the pose for the time since the last physics update, with
     * passenger collisions off; for gaps of a second or more, or none, the current pose is
     * returned.
     */
    void AdditionalSimulateOnRender(Vector vRenderPos, Vector vRenderDir, Vector vRenderRight, Vector vRenderUp) {
        float fDeltaTime = GetTime() - GetPhysicsLastUpdateTime();
        if (fDeltaTime > 0 && Math.abs(fDeltaTime) < 1.0f) {
            TurnOffPassengersCollisions();
            m_Physics.AdditionalSimulate(m_iAcc, m_fTurn, fDeltaTime, vRenderPos, vRenderDir, vRenderRight, vRenderUp);
            TurnOnPassengersCollisions();
        } else {
            GetPosition(vRenderPos);
            GetForwardVector(vRenderDir);
            GetRightVector(vRenderRight);
            GetUpVector(vRenderUp);
        }
    }

    float GetInterpolateSpeed() {
        return m_Physics.m_Params.GetMaxSpeed() * m_fInterpolateSpeedOnMoveMul;
    }

    /**
     * In network play with render correction on, fills the given vectors with the same predicted
     * or smoothed pose OnRender uses, without moving the object; otherwise defers to the
     * superclass.
     */
    public void GetRenderPosition(Vector vRenderPos, Vector vRenderDir, Vector vRenderRight) {
        if (m_bModuleNet && m_bCorrectPosOnRender) {
            if (m_bLocalPlayerDriver) {
                AdditionalSimulateOnRender(vRenderPos, vRenderDir, vRenderRight, null);
            } else {
                if (m_bInterpolateRenderPos && vRenderPos != null) {
                    GetPosition(vRenderPos);
                    SimulatePos(vRenderPos);

                    if (m_bCorrectPos) {
                        CorrectVehiclePos(m_vActuallyPosition, vRenderPos);
                    }
                    InterpolateRenderPos(vRenderPos);
                }
                if (m_bInterpolateRenderDir && vRenderDir != null) {
                    Vector vActuallyDir = new Vector();
                    GetForwardVector(vActuallyDir);
                    SimulateDir(vActuallyDir);

                    if (m_vLastInterpolatedDir != null) {
                        Interpolate(m_vLastInterpolatedDir, vActuallyDir, vRenderDir, m_fInterpDirWeight);
                    } else {
                        vRenderDir.Set(vActuallyDir);
                    }
                }
                if (vRenderRight != null) {
                    GetRightVector(vRenderRight);
                }
            }
        } else {
            super.GetRenderPosition(vRenderPos, vRenderDir, vRenderRight);
        }
    }
    //###################################################################################
    //###################################################################################
    //###################################################################################


    public void OnAudioReinitialize() {
        // After the audio system is rebuilt the old loop id is dropped and the loop attached
        // again, only if one was playing.
        if (m_nSoundLoopId != 0) {
            m_nSoundLoopId = 0;
            AttachLoopSound();
        }
    }

    ControlObject m_cSpeaker = null;

    /**
     * Creates a bare object, with flags 1, 8 and 32 cleared, that carries the vehicle's sounds; a
     * speaker already present is deleted first.
     */
    void CreateSpeaker() {
        if (m_cSpeaker != null) {
            m_cSpeaker.delete();
            m_cSpeaker = null;
        }
        m_cSpeaker = (ControlObject) CreateObject("ControlObject");
        m_cSpeaker.SetName("SPEAKER");
        m_cSpeaker.ActivateOnModule();
        m_cSpeaker.ClearFlag(1);
        m_cSpeaker.ClearFlag(8);
        m_cSpeaker.ClearFlag(32);
    }

    /**
     * Sounds are detached before the speaker is deleted; the field is cleared so later checks see
     * no speaker.
     */
    void RemoveSpeaker() {
        if (m_cSpeaker != null) {
            m_cSpeaker.DetachAllSounds();
            m_cSpeaker.delete();
            m_cSpeaker = null;
        }
    }

    /**
     * Keeps the speaker upright at the given position and direction.
     */
    void UpdateSpeakerPosDir(Vector vPos, Vector vDir) {
        if (m_cSpeaker != null) {
            m_cSpeaker.FromUpForwardPos(Vector.Up, vDir, vPos);
        }
    }

    /**
     * The speaker is a separate object, so it is removed with the vehicle.
     */
    void OnDestroy() {
        super.OnDestroy();
        RemoveSpeaker();
    }


    /**
     * Each sound call from here on is passed to m_cSpeaker and needs it to exist, that is, after
     * CreateSpeaker and before RemoveSpeaker.
     */
    int AttachSound(String sSoundName) {
        return m_cSpeaker.AttachSound(sSoundName);
    }
    int AttachSound(String sSoundName, float fMin, float fMax) {
        return m_cSpeaker.AttachSound(sSoundName, fMin, fMax);
    }
    void AttachOneShotSound(String sSoundName) {
        m_cSpeaker.AttachOneShotSound(sSoundName);
    }
    void AttachOneShotSound(String sSoundName, float fVolume) {
        m_cSpeaker.AttachOneShotSound(sSoundName, fVolume);
    }
    void AttachOneShotSound(String sSoundName, float fMin, float fMax) {
        m_cSpeaker.AttachOneShotSound(sSoundName, fMin, fMax);
    }    
    void DetachSound(int iSoundID) {
        m_cSpeaker.DetachSound(iSoundID);
    }
    void DetachAllSounds() {
        m_cSpeaker.DetachAllSounds();
    }
    void SetSoundVolume(int iSoundID, float fVolume) {
        m_cSpeaker.SetSoundVolume(iSoundID, fVolume);
    }
    void SetSoundFreq(int iSoundID, float fFreq) {
        m_cSpeaker.SetSoundFreq(iSoundID, fFreq);
    }
    void StopSound(int iSoundID) {
        m_cSpeaker.StopSound(iSoundID);
    }
    void PlaySound(int iSoundID) {
        m_cSpeaker.PlaySound(iSoundID);
    }
    boolean IsSoundPlaying(int iSoundID) {
        return m_cSpeaker.IsSoundPlaying(iSoundID);
    }


    /**
     * Each setter changes one coordinate of the indicator offset and reapplies it.
     */
    void SetFXX(float fX) {
        m_vIndicatorFXPositionerPos.fX = fX;
        UpdateIndicatorFXPositioner();
    }
    void SetFXY(float fY) {
        m_vIndicatorFXPositionerPos.fY = fY;
        UpdateIndicatorFXPositioner();
    }
    void SetFXZ(float fZ) {
        m_vIndicatorFXPositionerPos.fZ = fZ;
        UpdateIndicatorFXPositioner();
    }

    void ShowFXPos() {
        CrashLog(" " + GetNetInfo() + " " + (m_vIndicatorFXPositionerPos) + "\n");
    }

    /**
     * Indicator offset from the vehicle, 300 units up by default.
     */
    Vector m_vIndicatorFXPositionerPos = new Vector(0.0f, 300.0f, 0.0f);

    String m_sIndicatorFX = null;
    Vector m_vIndicatorPos = new Vector(0.0f, 0.0f, 0.0f);
    boolean m_bIndicatorActive = false;

    boolean IsIndicatorActive() {
        return m_bIndicatorActive;
    }

    void UpdateIndicatorFXPositioner() {
    }

    void UpdateNickForIndicator() {
        Pawn[] aPawns = GetAllOccupants();

        if (aPawns != null) {
            for (int i = 0; i < aPawns.length; i++) {
            }
        }
    }

    /**
     * Marks the indicator active and repeats IndicatorFX at an interval of (_DURATION - 10) / 1000
     * until StopIndicatorFX.
     */
    void StartIndicatorFX(String sFX) {
        m_sIndicatorFX = sFX;
        m_bIndicatorActive = true;
        UpdateNickForIndicator();
        CallMethodEvery(METHOD_IndicatorFX, (float) ((FXPlayerNetIndicator._DURATION - 10.0) / 1000.0));
    }

    void IndicatorFX() {
    }

    void SpokenFX() {
    }

    void StopIndicatorFX() {
        m_bIndicatorActive = false;
        DisableCallMethod(METHOD_IndicatorFX);
    }

    /**
     * Player damage is scaled by 0 and all other damage by 1, whatever the body part.
     */
    public float GetDamageModiffier(boolean bIsPlayer, int nBodyPart) {
        return bIsPlayer ? 0 : 1;
    }
    
                protected boolean m_bShakePlayer = true;

    public boolean DoesShakePlayer() {
        return m_bShakePlayer;
    }//DoesShakePlayer
    
                public float m_fShakePlayer = 1.0f;
}//class end
