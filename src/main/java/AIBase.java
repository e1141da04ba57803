/*
 * Base behavior for human-like AI pawns, built on the engine's Pawn and driven by timed callbacks
 * (CallMethodIn/Every) rather than a main loop. OnCreate registers callback IDs, initializes
 * sight, health and body, maps animation names to numeric user sequence IDs, and schedules Run,
 * which enters an Idle or IdleSitting state. Each state's OnMakeDecision pushes integer actions
 * onto aTaskQueue; TakeAction starts the head action, and its completion callback calls
 * TaskFinished, which starts the next queued action or schedules another decision after a random
 * thinking delay. UpdateMotion turns the shared cMotion into played animations, while a
 * reference-counted tracking timer drives head twisting and the fall-below-level death check.
 * Freezing is a bitmask of causes, and sight tests combine a view cone, a line trace and an
 * optional rolling sample window.
 */
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class AIBase extends Pawn{
    // --------------------------------
    // FREEZING of AI
    // --------------------------------

    static int _FREEZE_MOVIE= 1;
    /**
     * Freeze causes are single bits OR-ed into m_nFreezeCause, so several can hold at once and
     * each is lifted on its own.
     */
    static int _FREEZE_PORTAL= 2;
    static int _FREEZE_ADVENTURE = 4;


    /**
     * Bitmask of active freeze causes, zero when not frozen; FreezeAI sets bits and UnfreezeAI
     * clears them.
     */
    int m_nFreezeCause = 0;
    /**
     * Static, so one team registry is shared by every AIBase instance; OnCreate adds each new
     * instance to it.
     */
    static TeamsManager m_TeamsManager= new TeamsManager();

    static float _TIME_TO_SEND_MESSAGE = 1.0f;
    /**
     * Height on the Y axis below which UpdateTrackingHeight kills the pawn: -32 * 100 = -3200.
     */
    static float _DYING_LEVEL = -32 * 100.0f;

    /**
     * Activation first removes the given cause; the body goes back on the module and is rendered
     * when no cause is left or when the only remaining cause is _FREEZE_MOVIE, but m_bAIActive
     * becomes true only with no cause at all. Example: movie (1) plus adventure (4) gives mask 5;
     * ActivateAI(true, 4) leaves 1, so the pawn is shown while m_bAIActive stays as it was.
     * Deactivation adds the cause, hides the body and its cigarette and takes it off the module.
     */
    public void ActivateAI(boolean bActivate, int nFreezeCause)
    {
        if(bActivate)
        {
            UnfreezeAI(nFreezeCause);
            if((!IsFrozen()) || m_nFreezeCause == _FREEZE_MOVIE)
            {
                // m_bActivateGridIndependent selects between the GridIndependent/Always pair of
                // module calls and the plain pair; the deactivation branch below picks the
                // matching partner.
                if(m_bActivateGridIndependent)
                    ActivateOnModuleGridIndependent();
                else
                    ActivateOnModule();
                EnableRendering(true);
                if(!IsFrozen())
                    m_bAIActive = true;

            }
        }
        else
        {
            FreezeAI(nFreezeCause);
            EnableRendering(false);
            if(m_bActivateGridIndependent)
                DeactivateOnModuleAlways();
            else
                DeactivateOnModule();
            m_bAIActive = false;

            if(cCigarette != null) cCigarette.EnableRendering(false);
        }
    }

    /**
     * Only pawns without a parent react, using the portal bit so this cause is lifted
     * independently of movie or adventure freezes.
     */
    public void SwitchOutdoorAI(boolean bEnableOutdoorAI)
    {
        if(GetParent() == null){
            if(bEnableOutdoorAI)
            {
                ActivateAI(true, _FREEZE_PORTAL);
            }
            else
            {
                ActivateAI(false, _FREEZE_PORTAL);
            }
        }
    }

    boolean IsFrozen(){
        if( m_nFreezeCause != 0) return true;
        return false;
    }

    /**
     * True if any bit of nFreezeCause is set, so a combined mask asks whether at least one of
     * those causes is active.
     */
    boolean IsFrozen(int nFreezeCause){
        if((m_nFreezeCause & nFreezeCause) != 0) return true;
        return false;
    }

    /**
     * The first cause to arrive saves the physics flag, pauses callbacks, disables physics and
     * stops all animations; later causes only add their bit, so the saved physics state is never
     * replaced by the frozen one. Example: portal (2) then adventure (4) gives mask 6, and the
     * second call skips the freeze steps. A cause already set returns at once.
     */
    public void FreezeAI(int nFreezeCause){
        if(IsFrozen(nFreezeCause)) return;
        if(!IsFrozen())
        {
            bPhysicsActiveBeforeFreeze = GetPhysicsActive();
            FreezeCallMethods();
            SetPhysicsActive(false);
            StopAnim("");
        }

        m_nFreezeCause |= nFreezeCause;
    }

    /**
     * Clears the cause bit and restores callbacks, saved physics, animation and motion only once
     * the mask reaches zero; from mask 6, unfreezing 2 leaves 4 and nothing visible changes.
     * Unfreezing a cause that is not set does nothing.
     */
    public void UnfreezeAI(int nFreezeCause){
        if(!IsFrozen(nFreezeCause)) return;
        m_nFreezeCause &= ~nFreezeCause;
        if(!IsFrozen())
        {
            UnfreezeCallMethods();
            SetPhysicsActive(bPhysicsActiveBeforeFreeze);
            StartAnim("");
            // Re-runs motion selection so the played animation matches cMotion again after the
            // pause.
            UpdateMotion();
        }
    }

    /**
     * ActivateAI clears it on deactivation and sets it only on an activation that leaves the
     * freeze mask empty.
     */
    boolean m_bAIActive = true;
    boolean m_bActivateGridIndependent = false;
    boolean m_bAIAfterRestoreActive = false;
    /**
     * Physics state captured by the first FreezeAI and restored when the last cause is removed.
     */
    boolean bPhysicsActiveBeforeFreeze = false;

    // --------------------------------
    // end  FREEZING of AI
    // --------------------------------

    // a base class for all human AI

    public boolean bUseNewModel = true;
    float fAnimSpeedUp = 1.2f; // animation frequency multiplier

    /**
     * Parallel collision-ellipsoid tables; Initialize and Die.DeathAnimEnd read index 5 of each.
     */
    float[] fEllipsoidPos   = { 0.0f,  20.0f,  20.0f,  65.0f, 84.972f, 84.972f };
    float[] fEllipsoidHeight= { 0.0f,  40.0f,  40.0f, 130.0f, 169.944f, 169.944f };
    float[] fEllipsoidRadius= { 0.0f, 39.7f, 39.7f, 39.7f, 39.7f, 39.7f };

    public float fStartHealth = 100.0f;

    /**
     * Parsed by FillInventory: each comma-separated group is added with the chance from its %N
     * prefix, or nDefaultItemProbability without one; here Radio has 2%, DrugHealthex 70% and each
     * grenade 60%, all rolled independently.
     */
    public String sDefaultItems = "%2 Radio, %70 DrugHealthex, %60 WeaponGrenade, %60 WeaponGrenade";
    /**
     * Percent for a default-item group with no %N prefix; FillInventory resets to it after every
     * group.
     */
    public int nDefaultItemProbability = 50;

    /**
     * Items FillInventory always adds, one per comma- or space-separated name; names without a
     * registered class are skipped.
     */
    public String sItems = "Ammo8mmLong, Ammo8mmLong";

    /** min time for human thinking */
    public float fMinThinkingTime = 0.05f;
    /** max time for human thinking */
    public float fMaxThinkingTime = 0.3f;


    /**
     * Passed to SetMaxAngSpeed in Initialize.
     */
    public float fAngSpeed = 180.0f;

    /**
     * Base period of OnReact (scheduled between this and five times this) and the length of one
     * sight sample; with 0.3 and fMaxSightSamplingTime 3.0 the sample window holds up to 10
     * samples.
     */
    public float fUpdateTime = 0.3f;


    /** angle of AI eye sight [deg] */
    public float fAISightAngle = 110.0f;
    float fAISightAngleCos;/** = Cos(fAISightAngle * 0.5f);*/

    /** max range of AI sight [cm] */
    public float fAISightRange = 8000.0f;
    float fAISightRange2;/** = fAISightRange * fAISightRange */
    
    /**
     * Multipliers on the squared sight range, indexed by the observed target's motion speed; 0.5
     * halves the squared range, so a range of 8000 shrinks to about 5657.
     */
    float[] aAISightRange2Modifier = { 1.0f, 0.5f, 0.5f, 0.7f, 1.0f, 1.0f, 0.5f };
    
    /**
     * bAllowSightRangeVisualisation decides whether InitSightRangeVisualisation builds the
     * triangle fan; bSightRangeVisualization then switches it on or off at each
     * UpdateSightRangeVis tick.
     */
    boolean bAllowSightRangeVisualisation = false;
    boolean bSightRangeVisualization = false;

    /**
     * When false, or on a quick look, a clear trace counts as seen at once; when true,
     * IsTargetInSight also needs enough positive samples in a rolling window.
     */
    public boolean bUseSightSamplesIntegration = false;
    public float fMaxSightSamplingTime = 3.0f;
    public float fInSightNecessaryRatio = 0.5f;
    /**
     * Ring buffer of nMaxSightSamples + 1 slots; nStartSightSample and nEndSightSample are its
     * ends modulo that size, nSightSamples is the current window length and nIsInSightSamples
     * counts the true entries inside it.
     */
    boolean [] aSightSample = null;
    int     nStartSightSample = 0;
    int       nEndSightSample = 0;
    int          nSightSamples = 0;
    int       nMaxSightSamples = 0;
    int       nIsInSightSamples = 0;

    /**
     * Targets closer than this are always seen, with no cone or trace; compared squared through
     * f6thSenseRange2 (200² = 40000).
     */
    public float f6thSenseRange = 200.0f;
    public float f6thSenseRange2;


    /**
     * The Die state plays one of these paths chosen at random.
     */
    String[] aDieSounds = {"Data/Sounds/ai/error","Data/Sounds/ai/error","Data/Sounds/ai/error","Data/Sounds/ai/error","Data/Sounds/ai/error","Data/Sounds/ai/error"};

    // in sniper mode !
    boolean bSniperMode = false;

    static final int _SCREAMTYPE_UNKNOWN            = 0;
    static final int _SCREAMTYPE_PAIN          = 1;
    static final int _SCREAMTYPE_DEATH              = 2;
    static final int _SCREAMTYPE_BACKUP_CALL   = 3;
    static final int _SCREAMTYPE_ONRICOCHETNOISE       = 4;

    /**
     * Indexed by the _SCREAMTYPE_ constants: loudness passed to MakeNoise and percent chance used
     * by TryToScream; a pain scream is 10000 loud with 30% chance, a death scream 5000 loud and
     * always attempted.
     */
    public float[] aScreamNoiseLoudness = { 0.0f, 10000.0f, 5000.0f, 10000.0f, 2500.0f};
    public int[] aScreamNoiseChance = { 0, 30, 100, 100, 100 };
    /**
     * Last scream attempted, or _SCREAMTYPE_UNKNOWN when the roll failed; exposed through
     * GetScreamType.
     */
    int nLastScreamType = 0;

    float fThinkingTime = 0.0f;

    /** time needed to recover from pain */
    public float fRecoverTime = 0.1f;
    /**
     * Copy of fRecoverTime taken when a recover task starts; used both as the blend time and as
     * the wait.
     */
    float fCurrentRecoverTime = 0.0f;

    /**
     * Requested motion (speed mode, move axes, aiming); cOldMotion is a copy taken at the end of
     * each UpdateMotion so the next call can detect what changed.
     */
    public MotionState cMotion = new MotionState();
    MotionState cOldMotion = new MotionState();

    /**
     * Current and previous AIBaseState names without the outer-class prefix, set in
     * AIBaseState.OnEnter.
     */
    String sCurrentState = "";
    String sLastState = "";

    /**
     * Delays before OnChangeMotionType in ChangeMotionMode: default, same mode, and entering or
     * leaving the crawl mode.
     */
    float fChanginModeInterval = 0.3f;

    float fChanginModeShortInterval = 0.25f;
    float fChanginModeLongInterval = 0.7f;

    /**
     * Mesh element IDs of the hands, -1 until InitHumanBody finds them; PlaceGun does nothing
     * unless both were found.
     */
    int nLeftHandID = -1;
    int nRightHandID = -1;

    //---------------------
    // body stuff
    //---------------------
    static final int _TWIST_TYPE_NONE           = 0;
    static final int _TWIST_TYPE_HEAD_ONLY      = 1;
    static final int _TWIST_TYPE_HEAD_USE_TORSO = 2;
    static final int _TWIST_TYPE_TORSO          = 3;

    /**
     * Base twist limits in degrees; CalcTwistExtremum scales them per twist type and motion mode
     * before UpdateTrackingHead clamps angles to them.
     */
    public float fTwistHorizMin = -60.0f;
    public float fTwistHorizMax =  60.0f;
    public float fTwistVertMin  = -30.0f;
    public float fTwistVertMax  =  30.0f;

    /**
     * Extra range for head-with-torso twists, and the scale used for limits while ducking (mode
     * 3).
     */
    public float fHeadTwistFactor = 1.5f;
    public float fDuckTorsoTwistFactor = 0.5f;

    /**
     * Fixed axis vectors passed to BoneRotate.
     */
    static final Vector vAlongXAxis = new Vector ( 1.0f, 0.0f, 0.0f );
    static final Vector vAlongYAxis = new Vector ( 0.0f, 1.0f, 0.0f );

    protected float fOldAnimMorphTime = 0.0f;

    //---------------------
    // actions enum
    //---------------------
    static final int _ACTION_IDLE_ANIM = 1;
    static final int _ACTION_IDLE_HEAD = 2;
    static final int _ACTION_THINK = 3;
    static final int _ACTION_AIMING_ON = 4;
    static final int _ACTION_AIMING_OFF = 5;
    static final int _ACTION_GET_DUCKED = 6;
    static final int _ACTION_GET_WALKED = 7;
    static final int _ACTION_GET_CRAWLED = 8;
    static final int _ACTION_CHANGE_MOTION = 9;
    static final int _ACTION_IDLE_SMOKE_START = 10;
    static final int _ACTION_IDLE_SMOKE_LOOP = 11;
    static final int _ACTION_IDLE_SMOKE_END = 12;
    static final int _ACTION_IDLE_TALK = 13;
    static final int _ACTION_WAIT_FOR_RECOVER = 14;
    static final int _ACTION_BOX_SMOKE_START = 15;
    static final int _ACTION_BOX_SMOKE_LOOP = 16;
    static final int _ACTION_BOX_SMOKE_END = 17;
    static final int _ACTION_BOX_LEAVE = 18;

    //---------------------
    // callmethods id
    //---------------------

    int METHOD_OnMakeDecisionEntering;
    /**
     * IDs returned by RegisterCallMethod in OnCreate; every scheduling or disabling by ID relies
     * on OnCreate having run first.
     */
    int METHOD_OnMakeDecision;
    int METHOD_UpdateMotion;
    int METHOD_OnChangeMotionType;
    int METHOD_EndOfIdleHead;
    int METHOD_UpdateTrackings;
    int METHOD_WaitForRecoverDone;
    int METHOD_StepDone;
    int METHOD_OnReact;
    int METHOD_AnimationTaskFinished;
    int METHOD_PerformAnimTaskSmokeDo;

    //---------------------
    // bones id-s
    //---------------------
    String ROOT_BONE      = "Bip01";
    String TORSO_BONE     ="Bip01 Spine";
    /**
     * Element IDs of ROOT_BONE and TORSO_BONE found in DefineAnimationSet; SetupAnims plays
     * locomotion on the root and fire, reload, draw and hit sequences on the torso.
     */
    int nRootElementID    = 0;
    int nTorsoElementID   = 0;

    /**
     * Captured at the end of OnCreate; RespawnAI moves the pawn back to this position and
     * direction.
     */
    Vector vRespawnPos;
    Vector vRespawnDir;

    //---------------------
    // animations enum
    //---------------------
    static byte A_STAND         = 0;
    /**
     * Indices into Anims; each is also added to a BuildSeqID base to form the user sequence ID
     * registered in DefineAnimationSet, and the highest, 37, sets the Anims size of 38.
     */
    static byte A_FORWARD       = 1;
    static byte A_BACKWARD      = 2;
    static byte A_STRAFE_LEFT   = 4;
    static byte A_STRAFE_RIGHT  = 5;
    static byte A_JUMP          = 6;
    static byte A_JUMP_FORWARD  = 7;
    static byte A_BUTT_HIT      = 8;
    static byte A_CRAWL2DUCK    = 9;
    static byte A_CRAWL2STAND   =10;
    static byte A_DUCK2CRAWL    =11;
    static byte A_STAND2CRAWL   =12;

    static byte A_DIE           =13;
    static byte A_KICK          =14;
    static byte A_PUNCH         =15;

    static byte A_WEA_FIRE      = 36; // torso
    static byte A_WEA_RELOAD    = 37; // torso
    static byte A_WEA_GET       = 16; // torso
    static byte A_WEA_PUTAWAY   = 17; // torso

    static byte A_TAKE_HIT      = 18;

    static byte A_IDLE_SMOKE_START   = 19;
    static byte A_IDLE_SMOKE_LOOP    = 20;
    static byte A_IDLE_SMOKE_END     = 21;

    static byte A_IDLE_1 = 22;
    static byte A_IDLE_2 = 23;
    static byte A_IDLE_3 = 24;
    static byte A_IDLE_KEYBOARD = 25;
    static byte A_IDLE_TALK = 26;
    static byte A_IDLE_BOX = 27;
    static byte A_IDLE_BOX_SMOKE_START = 28;
    static byte A_IDLE_BOX_SMOKE_LOOP = 29;
    static byte A_IDLE_BOX_SMOKE_END = 30;
    static byte A_IDLE_BOX_END = 31;


    static byte A_ROTATE_LEFT = 32;
    static byte A_ROTATE_RIGHT = 33;
    static byte A_BACK_ROTATE_LEFT = 34;
    static byte A_BACK_ROTATE_RIGHT = 35;


    /**
     * Engine animation IDs indexed by the A_ constants; DefineAnimationSet fills the idle and
     * melee entries once and SetupAnims refills locomotion and weapon entries on every
     * UpdateMotion.
     */
    public int Anims[] = new int [38];

    // availible anim's sets
    boolean bCanUseHandsAnims = false;
    /**
     * Set from whether the Nwn, Pwn and Rwn sequences exist; with the new model, weapon families
     * lacking their set are not registered and SetupAnims maps them to the rifle set.
     */
    boolean bCanUsePistolAnims = false;
    boolean bCanUseRifleAnims = false;

    /**
     * Idle uses the slow morph time and other states the normal one; SetAnimMorphTime caches
     * whichever is current.
     */
    public float fFastAnimMorphTime = 0.05f;
    public float fNormalAnimMorphTime = 0.15f;
    public float fSlowAnimMorphTime = 0.55f;

    //------------------------
    // classing from iddle
    //------------------------
    boolean bCanSmoke = true;
    /**
     * A smoke loop lasts nCigaretteSmokeCount + RandomInt(nRandomCigaretteSmokeCount) plays, and
     * the gap between smokes is fNoSmokingTime + RandomFloat(fRandomNoSmokingTime) seconds counted
     * from fLastSmokeTime.
     */
    int nCigaretteSmokeCount = 3;
    int nRandomCigaretteSmokeCount = 10;
    float fNoSmokingTime = 5.0f;
    float fRandomNoSmokingTime = 30.0f;
    float fCigaretteShowTime = 0.4f; // in seconds
    /**
     * ShowCigarette runs fCigaretteShowTime after a smoke-start animation begins, HideCigarette
     * fCigaretteHideTime after a smoke-end one begins.
     */
    float fCigaretteHideTime = 1.0f; // in seconds
    String sCigaretteMeshName = "Data/Meshes/Weapons/Fajka.3da";
    float fLastSmokeTime = 0.0f;
    /**
     * Created in InitHumanBody only when bCanSmoke is set, so every use checks for null.
     */
    MeshObject cCigarette = null;

    //------------------------
    // special idle modes
    //------------------------
    public boolean bStartInSittingPose = false;
    /**
     * Copied from bStartInSittingPose by Initialize; ChooseIdleState enters IdleSitting while it
     * is set and GetUp clears it.
     */
    boolean  bIsSittingBull = false;

    //------------------------
    // others
    //------------------------
    boolean bTrackingHeight = false;

    /**
     * Last strafe direction applied by BodyDeformStrafe, 0 while the bones are neutral; lets
     * repeated identical leans be skipped.
     */
    byte byDeformStrafe=0;

    /**
     * Set while a state that needs time to leave is finishing; sStateToSetName holds the state
     * EnterNewState will enter.
     */
    boolean bIsChanginState = false;
    String sStateToSetName = null;

    /**
     * Selects the aiming sequence set (magic 0) in SetupAnims while aiming; Idle clears it and the
     * recover task saves and restores it.
     */
    boolean bPlaceGun = false;

    /**
     * Minimum and maximum period of the UpdateTrackings timer, where zero or less hands the
     * updates to OnFrame; nUpdateTrackings counts the active users of that timer.
     */
    float fUpdateTrackingTime = 0.2f;
    float fUpdateTrackingTimeMax = 2.0f;
    int nUpdateTrackings = 0;

    /**
     * Delegates to AIAnimationsHuman so registration in DefineAnimationSet and lookup in
     * SetupAnims compute the same IDs.
     */
    int BuildSeqID(int nWeaponType, int iSpeed, int nMagic, int nPumpAction){
        return AIAnimationsHuman.BuildSeqID(nWeaponType, iSpeed, nMagic, nPumpAction);
    }

    /**
     * An ID above zero is taken as proof that the named probe sequence exists on ROOT_BONE.
     */
    void UpdateAvailableAnims(){
        bCanUseHandsAnims = GetAnimID(ROOT_BONE, "Nwn") > 0;
        bCanUsePistolAnims = GetAnimID(ROOT_BONE, "Pwn") > 0;
        bCanUseRifleAnims = GetAnimID(ROOT_BONE, "Rwn") > 0;
    }

    /**
     * Runs once from OnCreate: sets playback to 30 * fAnimSpeedUp frames per second (36 with 1.2),
     * resolves the fixed idle, death and melee animations by name, then registers every locomotion
     * and weapon sequence name under a numeric user ID so SetupAnims can fetch them by number. The
     * new and old models differ only in which names feed the fixed entries.
     */
    void DefineAnimationSet(){
        if(fAnimSpeedUp > 0.0f)
            SetAnimFreq("", 30.0f * fAnimSpeedUp);
        SetAnimMorphTime(fNormalAnimMorphTime);

        nRootElementID = GetElementID(ROOT_BONE);
        nTorsoElementID = GetElementID(TORSO_BONE);

        if(bUseNewModel)
        {
            UpdateAvailableAnims();
            Anims[A_KICK]                 = GetAnimID(ROOT_BONE, "Rk");
            Anims[A_PUNCH]                = GetAnimID(ROOT_BONE, "Rb");
            Anims[A_DIE]                  = GetAnimID(ROOT_BONE, "death_front");
            Anims[A_IDLE_3]               = GetAnimID(ROOT_BONE, "gapi_sie_w_niebo");
            Anims[A_IDLE_SMOKE_START]     = GetAnimID(ROOT_BONE, "fajka_odpala");
            Anims[A_IDLE_SMOKE_LOOP]      = GetAnimID(ROOT_BONE, "fajka_loop");
            Anims[A_IDLE_SMOKE_END]       = GetAnimID(ROOT_BONE, "fajka_wyrzuca");
            Anims[A_IDLE_1]               = GetAnimID(ROOT_BONE, "przeciaga_sie");
            Anims[A_IDLE_2]               = GetAnimID(ROOT_BONE, "majstruje_przy_zamku_loop");
            Anims[A_IDLE_KEYBOARD]        = GetAnimID(ROOT_BONE, "klepie_w_klawiature_loop");
            Anims[A_IDLE_TALK]            = GetAnimID(ROOT_BONE, "gadka_loop");
            Anims[A_IDLE_BOX]             = GetAnimID(ROOT_BONE, "sk_rozglada_sie_loop");
            Anims[A_IDLE_BOX_SMOKE_START] = GetAnimID(ROOT_BONE, "sk_zapala");
            Anims[A_IDLE_BOX_SMOKE_LOOP]  = GetAnimID(ROOT_BONE, "sk_pali_loop");
            Anims[A_IDLE_BOX_SMOKE_END]   = GetAnimID(ROOT_BONE, "sk_wyrzuca");
            Anims[A_IDLE_BOX_END]         = GetAnimID(ROOT_BONE, "sk_zeskakuje");
        }
        else
        {
            Anims[A_KICK]                 = GetAnimID(ROOT_BONE, "kick");
            Anims[A_PUNCH]                = GetAnimID(ROOT_BONE, "punch");
            Anims[A_DIE]                  = GetAnimID(ROOT_BONE, "death_front");
            Anims[A_IDLE_3]               = GetAnimID(ROOT_BONE, "Idle01");
            Anims[A_IDLE_SMOKE_START]     = GetAnimID(ROOT_BONE, "Idle02a");
            Anims[A_IDLE_SMOKE_LOOP]      = GetAnimID(ROOT_BONE, "Idle02b");
            Anims[A_IDLE_SMOKE_END]       = GetAnimID(ROOT_BONE, "Idle02c");
            Anims[A_IDLE_1]               = GetAnimID(ROOT_BONE, "Idle03");
            Anims[A_IDLE_2]               = GetAnimID(ROOT_BONE, "Idle04");
            Anims[A_IDLE_KEYBOARD]        = GetAnimID(ROOT_BONE, "Idle05");
            Anims[A_IDLE_TALK]            = GetAnimID(ROOT_BONE, "Idle06");
            Anims[A_IDLE_BOX]             = GetAnimID(ROOT_BONE, "Idle07");
            Anims[A_IDLE_BOX_SMOKE_START] = GetAnimID(ROOT_BONE, "Idle08a");
            Anims[A_IDLE_BOX_SMOKE_LOOP]  = GetAnimID(ROOT_BONE, "Idle08b");
            Anims[A_IDLE_BOX_SMOKE_END]   = GetAnimID(ROOT_BONE, "Idle08c");
            Anims[A_IDLE_BOX_END]         = GetAnimID(ROOT_BONE, "Idle09");
        }

        SetAnimType((byte)5, (byte)3, false);
        SetAnimType((byte)4, (byte)3, false);
        SetAnimType((byte)1, (byte)3, false);
        SetAnimType((byte)2, (byte)3, false);
        SetAnimType((byte)0, (byte)3, false);

        // register user sequence ids for every weapon / speed / aiming / pump action combination
        int nUserID = 0;
        int nWeaponType = 0;
        for(nWeaponType = 0; nWeaponType <= 5; nWeaponType++)
        {
            // With the new model, a weapon family whose probe sequence is missing is not
            // registered; SetupAnims then falls back to the rifle set.
            if(bUseNewModel
                && (!bCanUseHandsAnims && nWeaponType == 0
                    || !bCanUsePistolAnims && nWeaponType == 1
                    || !bCanUseRifleAnims && nWeaponType == 2))
                continue;

            // Names are weapon letter + speed letter + a/n + suffix; for example rifle, speed 4,
            // aiming, strafe left gives "Rwasl", registered as A_STRAFE_LEFT + BuildSeqID(2, 4, 0,
            // 0).
            String prefix = "";
            switch(nWeaponType)
            {
                case 0: prefix = "N"; break;
                case 1: prefix = "P"; break;
                case 2: prefix = "R"; break;
                case 3: prefix = "H"; break;
                case 4: prefix = "K"; break;
                case 5: prefix = "G"; break;
                default: break;
            }

            // These transitions depend only on the weapon, so they use speed, magic and pump
            // action 0.
            nUserID = BuildSeqID(nWeaponType, 0, 0, 0);
            SetUserSeqID(prefix + "b",   A_BUTT_HIT + nUserID);
            SetUserSeqID(prefix + "c2d", A_CRAWL2DUCK + nUserID);
            SetUserSeqID(prefix + "c2s", A_CRAWL2STAND + nUserID);
            SetUserSeqID(prefix + "d2c", A_DUCK2CRAWL + nUserID);
            SetUserSeqID(prefix + "s2c", A_STAND2CRAWL + nUserID);

            int nSpeed = 0;
            for(nSpeed = 0; nSpeed <= 5; nSpeed++)
            {
                String prefix1 = prefix;
                // Speeds 0 and 4 both add w and speed 1 adds no letter, so those speeds are told
                // apart only by the numeric ID.
                switch(nSpeed)
                {
                    case 0: prefix1 = prefix1 + "w"; break;
                    case 2: prefix1 = prefix1 + "c"; break;
                    case 3: prefix1 = prefix1 + "d"; break;
                    case 4: prefix1 = prefix1 + "w"; break;
                    case 5: prefix1 = prefix1 + "r"; break;
                    default: break;
                }

                nUserID = BuildSeqID(nWeaponType, nSpeed, 0, 0);
                SetUserSeqID(prefix1 + "j",  A_JUMP + nUserID);
                SetUserSeqID(prefix1 + "jf", A_JUMP_FORWARD + nUserID);
                SetUserSeqID(prefix1 + "re", A_WEA_RELOAD + nUserID);
                SetUserSeqID(prefix1 + "g",  A_WEA_GET + nUserID);
                SetUserSeqID(prefix1 + "p",  A_WEA_PUTAWAY + nUserID);

                int nMagic = 0;
                for(nMagic = 0; nMagic <= 1; nMagic++)
                {
                    String prefix2 = prefix1;
                    // Magic 0 appends a, the aiming set chosen by SetupAnims; magic 1 appends n.
                    if(nMagic == 0)
                        prefix2 = prefix2 + "a";
                    else
                        prefix2 = prefix2 + "n";

                    nUserID = BuildSeqID(nWeaponType, nSpeed, nMagic, 0);
                    SetUserSeqID(prefix2 + "s",   A_STAND + nUserID);
                    SetUserSeqID(prefix2,         A_FORWARD + nUserID);
                    SetUserSeqID(prefix2 + "b",   A_BACKWARD + nUserID);
                    SetUserSeqID(prefix2 + "sl",  A_STRAFE_LEFT + nUserID);
                    SetUserSeqID(prefix2 + "sr",  A_STRAFE_RIGHT + nUserID);
                    SetUserSeqID(prefix2 + "rl",  A_ROTATE_LEFT + nUserID);
                    SetUserSeqID(prefix2 + "rr",  A_ROTATE_RIGHT + nUserID);
                    SetUserSeqID(prefix2 + "sh",  A_TAKE_HIT + nUserID);
                    SetUserSeqID(prefix2 + "rlb", A_BACK_ROTATE_LEFT + nUserID);
                    SetUserSeqID(prefix2 + "rrb", A_BACK_ROTATE_RIGHT + nUserID);

                    int nPumpAction = 0;
                    // Pump action 0 is registered under the fS fire name and 1 under the plain f
                    // name; SetupAnims asks for 0 when the weapon has pump action.
                    for(nPumpAction = 0; nPumpAction <= 1; nPumpAction++)
                    {
                        String prefix3 = prefix2;
                        if(nPumpAction == 0)
                            SetUserSeqID(prefix3 + "fS", A_WEA_FIRE + BuildSeqID(nWeaponType, nSpeed, nMagic, nPumpAction));
                        else
                            SetUserSeqID(prefix3 + "f", A_WEA_FIRE + BuildSeqID(nWeaponType, nSpeed, nMagic, nPumpAction));
                    }
                }
            }
        }
    }

    /**
     * Recomputes numeric IDs from the current weapon (type 0 when none is held), the already
     * reduced cMotion speed, aiming and pump action, and asks the root or torso element for the
     * registered sequence, so it must run after DefineAnimationSet.
     */
    void SetupAnims(){
        boolean bPumpAction = false;
        byte weaponType;
        if(ActiveWeapon != null)
        {
            weaponType = ActiveWeapon.nType;
            bPumpAction = ActiveWeapon.bPumpAction;
        }
        else
            weaponType = 0;

        // With the new model and rifle animations present, a weapon type without its own available
        // set uses the rifle set: type 3 becomes 2, while hands (0) and pistol (1) keep their own
        // set when it exists.
        if(bUseNewModel && (!bCanUseHandsAnims || weaponType != 0) && (!bCanUsePistolAnims || weaponType != 1)
                && bCanUseRifleAnims)
        {
            if(bCanUseRifleAnims)
                weaponType = 2;
            else if(bCanUseHandsAnims)
                weaponType = 0;
            else if(bCanUsePistolAnims)
                weaponType = 1;
            else
                weaponType = 2;
        }

        int nUserID = BuildSeqID(weaponType, 0, 0, 0);
        Anims[A_BUTT_HIT]     = GetAnimID(nRootElementID, A_BUTT_HIT + nUserID);
        Anims[A_CRAWL2DUCK]   = GetAnimID(nRootElementID, A_CRAWL2DUCK + nUserID);
        Anims[A_CRAWL2STAND]  = GetAnimID(nRootElementID, A_CRAWL2STAND + nUserID);
        Anims[A_DUCK2CRAWL]   = GetAnimID(nRootElementID, A_DUCK2CRAWL + nUserID);
        Anims[A_STAND2CRAWL]  = GetAnimID(nRootElementID, A_STAND2CRAWL + nUserID);

        int nSpeed = cMotion.iSpeed;
        nUserID = BuildSeqID(weaponType, nSpeed, 0, 0);
        Anims[A_JUMP]         = GetAnimID(nRootElementID, A_JUMP + nUserID);
        Anims[A_JUMP_FORWARD] = GetAnimID(nRootElementID, A_JUMP_FORWARD + nUserID);
        Anims[A_WEA_RELOAD]   = GetAnimID(nTorsoElementID, A_WEA_RELOAD + nUserID);
        Anims[A_WEA_GET]      = GetAnimID(nTorsoElementID, A_WEA_GET + nUserID);
        Anims[A_WEA_PUTAWAY]  = GetAnimID(nTorsoElementID, A_WEA_PUTAWAY + nUserID);

        int nMagic = 0;
        // The aiming set (magic 0) is used only with bPlaceGun set, while aiming and not crawling,
        // and at speed 5 only when not moving linearly; otherwise the relaxed set (1).
        if(bPlaceGun && cMotion.bAiming && cMotion.iSpeed != 2
                && (cMotion.iSpeed != 5 || cMotion.iSpeed == 5 && !cMotion.IsMovingLinear()))
            nMagic = 0;
        else
            nMagic = 1;

        nUserID = BuildSeqID(weaponType, nSpeed, nMagic, 0);
        Anims[A_STAND]             = GetAnimID(nRootElementID, A_STAND + nUserID);
        Anims[A_FORWARD]           = GetAnimID(nRootElementID, A_FORWARD + nUserID);
        Anims[A_BACKWARD]          = GetAnimID(nRootElementID, A_BACKWARD + nUserID);
        Anims[A_STRAFE_LEFT]       = GetAnimID(nRootElementID, A_STRAFE_LEFT + nUserID);
        Anims[A_STRAFE_RIGHT]      = GetAnimID(nRootElementID, A_STRAFE_RIGHT + nUserID);
        Anims[A_ROTATE_LEFT]       = GetAnimID(nRootElementID, A_ROTATE_LEFT + nUserID);
        Anims[A_ROTATE_RIGHT]      = GetAnimID(nRootElementID, A_ROTATE_RIGHT + nUserID);
        Anims[A_TAKE_HIT]          = GetAnimID(nTorsoElementID, A_TAKE_HIT + nUserID);
        Anims[A_BACK_ROTATE_LEFT]  = GetAnimID(nRootElementID, A_BACK_ROTATE_LEFT + nUserID);
        Anims[A_BACK_ROTATE_RIGHT] = GetAnimID(nRootElementID, A_BACK_ROTATE_RIGHT + nUserID);

        // Weapons with pump action take pump index 0, which DefineAnimationSet registered under
        // the fS name.
        if(bPumpAction)
            Anims[A_WEA_FIRE] = GetAnimID(nTorsoElementID, A_WEA_FIRE + BuildSeqID(weaponType, nSpeed, nMagic, 0));
        else
            Anims[A_WEA_FIRE] = GetAnimID(nTorsoElementID, A_WEA_FIRE + BuildSeqID(weaponType, nSpeed, nMagic, 1));

        if(fAnimSpeedUp > 0.0f)
            SetAnimFreq("", 30.0f * fAnimSpeedUp);
    }

    /**
     * Name-based variant of SetupAnims: it builds the same letter prefixes at call time and
     * resolves each sequence by string on ROOT_BONE or TORSO_BONE. Unknown weapon types use U, the
     * aiming check excludes speeds 2 and 5 outright, and the two back-rotate sequences get a fixed
     * 50 fps instead of 30 * fAnimSpeedUp.
     */
    void SetupAnimsOld(){
        boolean bPumpAction = false;
        byte weaponType;
        if(ActiveWeapon != null)
        {
            weaponType = ActiveWeapon.nType;
            bPumpAction = ActiveWeapon.bPumpAction;
        }
        else
            weaponType = 0;

        String prefix = "";
        switch(weaponType)
        {
            case 0: prefix = "N"; break;
            case 1: prefix = "P"; break;
            case 2: prefix = "R"; break;
            case 3: prefix = "H"; break;
            case 4: prefix = "K"; break;
            case 5: prefix = "G"; break;
            default: prefix = "U"; break;
        }

        Anims[A_BUTT_HIT]     = GetAnimID(ROOT_BONE, prefix + "b");
        Anims[A_CRAWL2DUCK]   = GetAnimID(ROOT_BONE, prefix + "c2d");
        Anims[A_CRAWL2STAND]  = GetAnimID(ROOT_BONE, prefix + "c2s");
        Anims[A_DUCK2CRAWL]   = GetAnimID(ROOT_BONE, prefix + "d2c");
        Anims[A_STAND2CRAWL]  = GetAnimID(ROOT_BONE, prefix + "s2c");

        switch(cMotion.iSpeed)
        {
            case 0: prefix = prefix + "w"; break;
            case 2: prefix = prefix + "c"; break;
            case 3: prefix = prefix + "d"; break;
            case 4: prefix = prefix + "w"; break;
            case 5: prefix = prefix + "r"; break;
            default: break;
        }

        Anims[A_JUMP]         = GetAnimID(ROOT_BONE, prefix + "j");
        Anims[A_JUMP_FORWARD] = GetAnimID(ROOT_BONE, prefix + "jf");
        Anims[A_WEA_RELOAD]   = GetAnimID(TORSO_BONE, prefix + "re");
        Anims[A_WEA_GET]      = GetAnimID(TORSO_BONE, prefix + "g");
        Anims[A_WEA_PUTAWAY]  = GetAnimID(TORSO_BONE, prefix + "p");

        if(bPlaceGun && cMotion.bAiming && cMotion.iSpeed != 2 && cMotion.iSpeed != 5)
            prefix = prefix + "a";
        else
            prefix = prefix + "n";

        if(bPumpAction)
            Anims[A_WEA_FIRE] = GetAnimID(TORSO_BONE, prefix + "fS");
        else
            Anims[A_WEA_FIRE] = GetAnimID(TORSO_BONE, prefix + "f");

        Anims[A_STAND]        = GetAnimID(ROOT_BONE, prefix + "s");
        Anims[A_FORWARD]      = GetAnimID(ROOT_BONE, prefix);
        Anims[A_BACKWARD]     = GetAnimID(ROOT_BONE, prefix + "b");
        Anims[A_STRAFE_LEFT]  = GetAnimID(ROOT_BONE, prefix + "sl");
        Anims[A_STRAFE_RIGHT] = GetAnimID(ROOT_BONE, prefix + "sr");
        Anims[A_ROTATE_LEFT]  = GetAnimID(ROOT_BONE, prefix + "rl");
        Anims[A_ROTATE_RIGHT] = GetAnimID(ROOT_BONE, prefix + "rr");
        Anims[A_TAKE_HIT]     = GetAnimID(TORSO_BONE, prefix + "sh");
        SetAnimFreq("", 30.0f * fAnimSpeedUp);
        Anims[A_BACK_ROTATE_LEFT] = GetAnimID(ROOT_BONE, prefix + "rlb");
        SetAnimFreq(prefix + "rlb", 50.0f);
        Anims[A_BACK_ROTATE_RIGHT] = GetAnimID(ROOT_BONE, prefix + "rrb");
        SetAnimFreq(prefix + "rrb", 50.0f);
    }

    /**
     * Maps the requested speed to the one animated: speed 5 drops to 4 when aiming, moving
     * backward (iMoveZ -1) or not moving linearly, and weapon type 3 also forces 4 at speed 5 or
     * when moving linearly at 3 or 2. Example: crawling forward (2) with a type-3 weapon plays at
     * 4. The passed state is only read.
     */
    byte GetReducedMotionSpeed(MotionState clocalMotion){
        byte iSpeed = clocalMotion.iSpeed;
        if(clocalMotion.iSpeed == 5 && (clocalMotion.bAiming || clocalMotion.iMoveZ == -1))
            iSpeed = 4;
        if(ActiveWeapon != null && ActiveWeapon.nType == 3
                && (iSpeed == 5 || clocalMotion.IsMovingLinear() && (iSpeed == 3 || iSpeed == 2)))
            iSpeed = 4;
        if(iSpeed == 5 && !clocalMotion.IsMovingLinear())
            iSpeed = 4;
        return iSpeed;
    }

    /**
     * Temporarily replaces cMotion.iSpeed with the reduced speed so SetupAnims and the branches
     * below use it, then restores the requested value before copying cOldMotion. Dead pawns are
     * left untouched.
     */
    void UpdateMotion(){
        if(bDead) return;

        byte iSpeedCopy = cMotion.iSpeed;
        cMotion.iSpeed = GetReducedMotionSpeed(cMotion);
        SetupAnims();

        if(cMotion.IsMoving())
        {
            int nAnimToPlay = -1;
            if(cMotion.IsMovingLinear())
            {
                // Backward and forward moves lean toward the sideways component at speed 4 and
                // above (backward negates iMoveX); a pure sideways move plays a strafe animation,
                // except at speed 5 where it plays forward with the lean.
                switch(cMotion.iMoveZ)
                {
                    case -1:
                        nAnimToPlay = Anims[A_BACKWARD];
                        if(cMotion.iSpeed >= 4)
                            BodyDeformStrafe((byte)-cMotion.iMoveX);
                        else
                            BodyDeformStrafeReset();
                        break;
                    case 0:
                        if(cMotion.iSpeed == 5)
                        {
                            nAnimToPlay = Anims[A_FORWARD];
                            BodyDeformStrafe(cMotion.iMoveX);
                            break;
                        }
                        BodyDeformStrafeReset();
                        // Positive iMoveX selects A_STRAFE_LEFT.
                        if(cMotion.iMoveX > 0)
                            nAnimToPlay = Anims[A_STRAFE_LEFT];
                        else
                            nAnimToPlay = Anims[A_STRAFE_RIGHT];
                        break;
                    case 1:
                        nAnimToPlay = Anims[A_FORWARD];
                        if(cMotion.iSpeed >= 4)
                            BodyDeformStrafe(cMotion.iMoveX);
                        else
                            BodyDeformStrafeReset();
                        break;
                    default:
                        break;
                }
            }
            else if(cMotion.iTurn != 0)
            {
                // Turning in place replays the rotate animation on every call, unlike linear moves
                // below.
                BodyDeformStrafeReset();
                if(cMotion.iTurn > 0)
                    PlayAnim(Anims[A_ROTATE_LEFT], -1);
                else
                    PlayAnim(Anims[A_ROTATE_RIGHT], -1);
            }

            // The looping move animation is only restarted when the move direction changed, so
            // repeated calls with the same direction do not reset it; a step sound then plays at
            // once and every half animation length, e.g. every 0.5 s for a 1.0 s loop.
            if(nAnimToPlay != -1 && (cOldMotion.iMoveX != cMotion.iMoveX || cOldMotion.iMoveZ != cMotion.iMoveZ))
            {
                PlayAnim(nAnimToPlay, -1);
                StepDone();
                CallMethodEvery(METHOD_StepDone, GetAnimLength(nAnimToPlay) / 2.0f);
            }
        }
        else
        {
            BodyDeformStrafeReset();
            // Leaving crawl (2) plays a one-shot rise to duck or stand, entering it plays the
            // matching drop; UpdateMotion is scheduled again after the clip, and because
            // cOldMotion then matches, that call plays the stand animation. Example: duck (3) to
            // crawl (2) plays A_DUCK2CRAWL first.
            if(cOldMotion.iSpeed == 2 && cMotion.iSpeed != 2)
            {
                if(cMotion.iSpeed == 3)
                {
                    PlayAnim(Anims[A_CRAWL2DUCK], 1);
                    CallMethodOnceIn(METHOD_UpdateMotion, GetAnimLength(Anims[A_CRAWL2DUCK]));
                }
                else
                {
                    PlayAnim(Anims[A_CRAWL2STAND], 1);
                    CallMethodOnceIn(METHOD_UpdateMotion, GetAnimLength(Anims[A_CRAWL2STAND]));
                }
            }
            else if(cOldMotion.iSpeed != 2 && cMotion.iSpeed == 2)
            {
                if(cOldMotion.iSpeed == 3)
                {
                    PlayAnim(Anims[A_DUCK2CRAWL], 1);
                    CallMethodOnceIn(METHOD_UpdateMotion, GetAnimLength(Anims[A_DUCK2CRAWL]));
                }
                else
                {
                    PlayAnim(Anims[A_STAND2CRAWL], 1);
                    CallMethodOnceIn(METHOD_UpdateMotion, GetAnimLength(Anims[A_STAND2CRAWL]));
                }
            }
            else
                PlayStandAnim();

            // Stopping after linear movement cancels the periodic step sound started above.
            if(cOldMotion.IsMovingLinear())
                DisableCallMethod(METHOD_StepDone);
        }

        // Restoring the requested speed keeps reductions from piling up, and copying the state
        // keeps later edits of cMotion out of cOldMotion.
        cMotion.iSpeed = iSpeedCopy;
        cOldMotion = new MotionState(cMotion);
    }

    /**
     * States derived from AIBaseState choose the stand pose (IdleSitting shows the box idle while
     * seated); otherwise the plain stand animation plays.
     */
    void PlayStandAnim(){
        if(CurrentState instanceof AIBaseState)
            ((AIBaseState)CurrentState).PlayStandAnim();
        else
            PlayAnim(Anims[A_STAND], -1);
    }

    /**
     * Step sounds are skipped while the listener is inside a building.
     */
    void StepDone(){
        if(!SoundEmitter.bListenerInsideBuilding)
            PlayStepSound(cMotion, 0);
    }

    /**
     * Leans bone 0 by 30 degrees per unit of direction and turns bones 1 and 2 back by 15 each, so
     * the three sum to zero; applied only at speed 3 or above and only when the direction changed.
     * Example: direction 1 gives 30, -15, -15.
     */
    void BodyDeformStrafe(byte byDir){
        if(cMotion.iSpeed >= 3 && byDeformStrafe != byDir)
        {
            BoneRotate((byte)0, vAlongXAxis, byDir * 30);
            BoneRotate((byte)1, vAlongXAxis, -byDir * 15);
            BoneRotate((byte)2, vAlongXAxis, -byDir * 15);
            byDeformStrafe = byDir;
        }
    }

    /**
     * Zeroes the three lean bones only while a lean is active.
     */
    void BodyDeformStrafeReset(){
        if(byDeformStrafe != 0)
        {
            BoneRotate((byte)0, vAlongXAxis, 0.0f);
            BoneRotate((byte)1, vAlongXAxis, 0.0f);
            BoneRotate((byte)2, vAlongXAxis, 0.0f);
            byDeformStrafe = 0;
        }
    }

    /**
     * Base for every AI state: OnEnter records the state name and starts decision making, and
     * bNeedTimeToLeave makes SetState wait until the leaving state schedules EnterNewState.
     */
    public class AIBaseState extends State {

        /**
         * When true, OnLeave schedules EnterNewState and SetState defers the switch until then.
         */
        public boolean bNeedTimeToLeave = false;

        public void OnEnter(){
            // getClass gives the runtime class, so a subclass such as IdleSitting is recorded
            // under its own name; the log line uses the full name.
            sLastState = sCurrentState;
            sCurrentState = getClass().getName();
            Log("[" + sCurrentState + ".OnEnter]\n");
            // Drops the outer-class prefix up to the first $, so AIBase$Idle becomes Idle; without
            // a $ indexOf returns -1 and the whole name is kept.
            int nDolar = sCurrentState.indexOf('$');
            sCurrentState = sCurrentState.substring(nDolar+1);
            // Cancels any task left from the previous state, then runs OnMakeDecisionEntering on
            // the next scheduler pass.
            ClearTasks();
            CallMethodOnceIn(METHOD_OnMakeDecisionEntering, 0.0f);
        }

        /**
         * Only states that set bNeedTimeToLeave schedule EnterNewState here; for the others
         * SetState switches directly.
         */
        public void OnLeave(){
            LogD("\n");
            if(bNeedTimeToLeave)
                CallMethodOnceIn("EnterNewState", 0.0f);
        }

        void OnChangeMotionType(){
            AIBaseOnChangeMotionType();
        }

        public void PlayStandAnim()
        {
            PlayAnim(Anims[A_STAND], -1);
        }
    }

    /**
     * Calls OnLeave on the current state first; if that state needs time to leave, the target name
     * is stored and the switch happens later in EnterNewState. While such a change is pending,
     * requests are dropped except Die, which clears the pending flag and switches at once.
     * Example: from IdleSitting a request starts GetUp, and the new state is entered only after
     * GetUpDone.
     */
    public void SetState(String sStateName) {
        if (CurrentState != null) {
            if (!bIsChanginState){
                ((AIBaseState)CurrentState).OnLeave();
                if(((AIBaseState)CurrentState).bNeedTimeToLeave){
                    sStateToSetName = sStateName;
                    bIsChanginState = true;
                } else {
                    super.SetState(sStateName);
                }
            } else {
                if (sStateName.compareTo("Die") == 0){
                    bIsChanginState = false;
                    super.SetState(sStateName);
                }
            }
        } else {
            super.SetState(sStateName);
        }
    }

    /**
     * Completes a deferred change with the name saved by SetState, going past the override above.
     */
    public void EnterNewState(){
        bIsChanginState = false;
        super.SetState(sStateToSetName);
    }

    /**
     * Called from OnPostUpdate, it sets the active weapon to the right hand's orientation and
     * position; nothing happens until both hand elements were found or while no weapon is held.
     * For the old model the up vector is the negated hand forward and the gun axis the hand right
     * vector.
     */
    void PlaceGun(){
        if(nLeftHandID != -1 && nRightHandID != -1)
        {
            if(ActiveWeapon == null) return;
            if(bUseNewModel)
            {
                ActiveWeapon.FromUpForwardPos(GetElementUpVector(nRightHandID), GetElementForwardVector(nRightHandID),
                        GetElementPos(nRightHandID));
            }
            else
            {
                Vector vUp = GetElementForwardVector(nRightHandID);
                vUp.Mul(-1.0f);
                Vector vGunAxis = GetElementRightVector(nRightHandID);
                ActiveWeapon.FromUpForwardPos(vUp, vGunAxis, GetElementPos(nRightHandID));
            }
        }
    }

    //---------------------
    // trackings
    //---------------------

    void AddTracking(){
        // The first user starts the periodic UpdateTrackings timer; with a non-positive period
        // nothing is scheduled and OnFrame runs the updates instead.
        if(nUpdateTrackings == 0 && fUpdateTrackingTime > 0.0f)
            CallMethodEveryMinMax(METHOD_UpdateTrackings, fUpdateTrackingTime, fUpdateTrackingTimeMax);
        nUpdateTrackings++;
    }

    /**
     * The last user to leave stops the timer; calls beyond the count are ignored.
     */
    void RemoveTracking(){
        if(nUpdateTrackings > 0 && --nUpdateTrackings == 0)
            DisableCallMethod(METHOD_UpdateTrackings);
    }

    /**
     * Reschedules a running timer with max = 10 × min, or stops it for a non-positive period so
     * OnFrame takes over; the values are stored either way for the next AddTracking. Example: 0.1
     * gives 0.1 to 1.0 s.
     */
    void SetTrackingUpdateTime(float fNewTime){
        if(nUpdateTrackings > 0)
        {
            if(fNewTime <= 0.0f)
                DisableCallMethod(METHOD_UpdateTrackings);
            else
                CallMethodEveryMinMax(METHOD_UpdateTrackings, fNewTime, 10.0f * fNewTime);
        }
        fUpdateTrackingTime = fNewTime;
        fUpdateTrackingTimeMax = fNewTime * 10.0f;
    }

    public void OnFrame(){
        // non-positive update time means tracking every frame
        if(nUpdateTrackings > 0 && fUpdateTrackingTime <= 0.0f)
            UpdateTrackings();
    }

    void UpdateTrackings(){
        UpdateAllTrackings();
    }

    /**
     * Clamps fValue to [fMin, fMax]; fMin is tested first, so it wins if the bounds are swapped.
     */
    float Crop(float fValue, float fMin, float fMax){
        if(fValue <= fMin) return fMin;
        if(fValue >= fMax) return fMax;
        return fValue;
    }

    /**
     * Static scratch vector shared by all instances and overwritten on every Dir2HorizAngle call.
     */
    static Vector l_rvDirH = new Vector(Vector.Zero);

    /**
     * Signed yaw of vDir relative to the pawn's forward vector, in degrees: the direction is
     * flattened, acos of its dot with forward gives 0 to 180, and the sign follows its dot with
     * the right vector. Example: along the right vector gives +90, along the left -90. The dot is
     * clamped first because rounding can push it just past ±1, where acos returns NaN.
     */
    float Dir2HorizAngle(Vector vDir){
        l_rvDirH.Set(vDir);
        l_rvDirH.fY = 0.0f;
        l_rvDirH.Normalize();
        float vDot = Crop(l_rvDirH.Dot(GetForwardVector()), -1.0f, 1.0f);
        float fAngle = (float)(Math.acos(vDot) * 180.0 / Math.PI);
        if(l_rvDirH.Dot(GetRightVector()) < 0.0f)
            return -fAngle;
        return fAngle;
    }

    static Vector l_rvDirH2 = new Vector(Vector.Zero);

    /**
     * Remembered so TwistBody can reset bones 5 and 4 when moving from a head twist to torso-only
     * twisting.
     */
    int nLastTwistType = 0;
    boolean bTrackingHead = false;
    boolean bTrackingHeadIdle = false;
    /**
     * Target for head tracking; a ChromeActor supplies its own look-at point, otherwise
     * vTrackedPoint is used and null skips the update.
     */
    ControlObject cTrackedObject = null;
    Vector vTrackedPoint = null;
    float fOldLookAngle = 0.0f;
    /**
     * Phase of the idle head sweep in radians, advanced by fHeadAngleSpeed per update;
     * fHeadMaxAngle is the sweep amplitude in degrees.
     */
    float fHeadAngle = 0.0f;
    float fHeadAngleSpeed = 0.2f;
    float fHeadMaxAngle = 65.0f;
    float fHeadIdleTime = 7.0f;
    float fHeadIdleDir = 1.0f;
    boolean bHeadIdleUsesTorso = false;

    /**
     * Pitch of vDir in degrees from atan2 of its height over its horizontal length, positive
     * upward; (0, 1, 1) gives 45. It has its own scratch vector, so it can run after
     * Dir2HorizAngle without disturbing it.
     */
    float Dir2VertAngle(Vector vDir){
        l_rvDirH2.Set(vDir);
        l_rvDirH2.fY = 0.0f;
        return (float)(Math.atan2(vDir.fY, l_rvDirH2.Len()) * 180.0 / Math.PI);
    }

    /**
     * Applies angles by twist type: head-only puts both on bone 5; head-with-torso spreads yaw
     * 40/30/30 percent over bones 5, 1 and 2 and pitch 30/30/20/20 over bones 5, 4, 1 and 2;
     * torso-only splits both evenly over bones 1 and 2. None zeroes the bones the others use. The
     * type is remembered so a switch to torso-only first resets bones 5 and 4.
     */
    void TwistBody(float fHorizAngle, float fVertAngle, int nTwistType){
        switch(nTwistType)
        {
            case _TWIST_TYPE_NONE:
                BoneRotate((byte)5, vAlongXAxis, 0.0f);
                BoneRotate((byte)4, vAlongYAxis, 0.0f);
                BoneRotate((byte)1, vAlongXAxis, 0.0f);
                BoneRotate((byte)2, vAlongXAxis, 0.0f);
                break;
            case _TWIST_TYPE_HEAD_ONLY:
                BoneRotate((byte)5, vAlongYAxis, fVertAngle);
                BoneRotate((byte)5, vAlongXAxis, fHorizAngle, true);
                break;
            case _TWIST_TYPE_HEAD_USE_TORSO:
                BoneRotate((byte)5, vAlongXAxis, fHorizAngle * 0.4f);
                BoneRotate((byte)1, vAlongXAxis, fHorizAngle * 0.3f);
                BoneRotate((byte)2, vAlongXAxis, fHorizAngle * 0.3f);
                BoneRotate((byte)5, vAlongYAxis, fVertAngle * 0.3f, true);
                BoneRotate((byte)4, vAlongYAxis, fVertAngle * 0.3f);
                BoneRotate((byte)1, vAlongYAxis, fVertAngle * 0.2f, true);
                BoneRotate((byte)2, vAlongYAxis, fVertAngle * 0.2f, true);
                break;
            case _TWIST_TYPE_TORSO:
                if(nLastTwistType == _TWIST_TYPE_HEAD_ONLY || nLastTwistType == _TWIST_TYPE_HEAD_USE_TORSO)
                {
                    BoneRotate((byte)5, vAlongXAxis, 0.0f);
                    BoneRotate((byte)4, vAlongYAxis, 0.0f);
                }
                BoneRotate((byte)1, vAlongXAxis, fHorizAngle * 0.5f);
                BoneRotate((byte)2, vAlongXAxis, fHorizAngle * 0.5f);
                BoneRotate((byte)1, vAlongYAxis, fVertAngle * 0.5f, true);
                BoneRotate((byte)2, vAlongYAxis, fVertAngle * 0.5f, true);
                break;
            default:
                LogD("Incorrent twist type value!\n");
                break;
        }
        nLastTwistType = nTwistType;
    }

    /**
     * Scales a base limit by twist type and motion mode: crawling (2) gives factor 0, ducking (3)
     * fDuckTorsoTwistFactor, otherwise 1, and head-only ignores the mode. Example: horizontal max
     * 60 with head-with-torso is 60 × 1.5 = 90 standing, 45 ducking and 0 crawling.
     */
    float CalcTwistExtremum(float fInExtremumValue, int nTwistType){
        float fMotionTwistFactor;
        if(cMotion.iSpeed == 2)
            fMotionTwistFactor = 0.0f;
        else if(cMotion.iSpeed == 3)
            fMotionTwistFactor = fDuckTorsoTwistFactor;
        else
            fMotionTwistFactor = 1.0f;

        switch(nTwistType)
        {
            case _TWIST_TYPE_NONE:
                return 0.0f;
            case _TWIST_TYPE_HEAD_ONLY:
                return fInExtremumValue;
            case _TWIST_TYPE_HEAD_USE_TORSO:
                return fInExtremumValue * fHeadTwistFactor * fMotionTwistFactor;
            case _TWIST_TYPE_TORSO:
                return fInExtremumValue * fMotionTwistFactor;
            default:
                LogD("Incorrent twist type value!\n");
                return 0.0f;
        }
    }

    float GetTwistHorizMin(int nTwistType){
        return CalcTwistExtremum(fTwistHorizMin, nTwistType);
    }

    float GetTwistHorizMax(int nTwistType){
        return CalcTwistExtremum(fTwistHorizMax, nTwistType);
    }

    float GetTwistVertMin(int nTwistType){
        return CalcTwistExtremum(fTwistVertMin, nTwistType);
    }

    float GetTwistVertMax(int nTwistType){
        return CalcTwistExtremum(fTwistVertMax, nTwistType);
    }

    /**
     * Starts the idle sweep from phase 0, registering with the tracking timer only once however
     * often it is called.
     */
    void HeadTrackingIdle(){
        if(!bTrackingHead)
        {
            bTrackingHead = true;
            AddTracking();
        }
        bTrackingHeadIdle = true;
        fHeadAngle = 0.0f;
    }

    /**
     * Points head tracking at cObj; bTrackingHeadIdle is left as is, so a running idle sweep still
     * takes precedence in UpdateTrackingHead.
     */
    void HeadTracking(ControlObject cObj){
        if(!bTrackingHead)
        {
            bTrackingHead = true;
            AddTracking();
        }
        cTrackedObject = cObj;
    }

    /**
     * Releases the tracking user, ends any idle sweep and returns every twist bone to neutral.
     */
    void StopHeadTracking(){
        if(bTrackingHead)
        {
            bTrackingHead = false;
            RemoveTracking();
        }
        bTrackingHeadIdle = false;
        TwistBody(0.0f, 0.0f, _TWIST_TYPE_NONE);
    }

    /**
     * Registers the fall check done by UpdateTrackingHeight; Initialize calls it, so a live pawn
     * keeps at least one tracking user.
     */
    void HeightTracking(){
        if(!bTrackingHeight)
        {
            bTrackingHeight = true;
            AddTracking();
        }
    }

    void StopHeightTracking(){
        if(bTrackingHeight)
        {
            bTrackingHeight = false;
            RemoveTracking();
        }
    }

    void UpdateAllTrackings(){
        if(bTrackingHead)
            UpdateTrackingHead();
        if(bTrackingHeight)
            UpdateTrackingHeight();
    }

    /**
     * Kills the pawn once its Y position falls below _DYING_LEVEL (-3200).
     */
    void UpdateTrackingHeight(){
        if(GetPosition().fY < _DYING_LEVEL)
            Die();
    }

    /**
     * Static scratch target; in UpdateTrackingHead vDir is this same object, so Sub changes it in
     * place.
     */
    static Vector l_rvLookTarget = new Vector(Vector.Zero);

    /**
     * Actor passed to Execute, held until the deferred ExecuteAIInventory consumes and clears it.
     */
    Actor cAIInventoryExecutor = null;

    /**
     * Computes yaw and pitch toward the target, or from the idle sweep, clamps them to the limits
     * of the chosen twist type and applies them. Idle sweep: yaw = fHeadMaxAngle × sin(phase) with
     * pitch 0; the phase is read before it advances, so with step 0.2 the ninth update uses 1.6
     * and gives about 65 degrees.
     */
    void UpdateTrackingHead(){
        float fAngleH = 0.0f;
        float fAngleV = 0.0f;
        if(bTrackingHeadIdle)
        {
            fAngleH = fHeadMaxAngle * (float)Math.sin(fHeadAngle);
            fHeadAngle += fHeadAngleSpeed;
        }
        else
        {
            if(cTrackedObject instanceof ChromeActor)
            {
                l_rvLookTarget.Set(((ChromeActor)cTrackedObject).GetPointToLookAt(0));
            }
            else
            {
                if(vTrackedPoint == null) return;
                l_rvLookTarget.Set(vTrackedPoint);
            }
            Vector vDir = l_rvLookTarget;
            vDir.Sub(GetLookFromPoint());
            fAngleH = Dir2HorizAngle(vDir);
            fAngleV = -Dir2VertAngle(vDir);
        }
        // The twist type follows bHeadIdleUsesTorso even when tracking a target; the idle head
        // action rolls that flag.
        int nTwistType = bHeadIdleUsesTorso ? _TWIST_TYPE_HEAD_USE_TORSO : _TWIST_TYPE_HEAD_ONLY;
        float fCroppedAngleH = Crop(fAngleH, GetTwistHorizMin(nTwistType), GetTwistHorizMax(nTwistType));
        float fCroppedAngleV = Crop(fAngleV, GetTwistVertMin(nTwistType), GetTwistVertMax(nTwistType));
        TwistBody(fCroppedAngleH, fCroppedAngleV, nTwistType);
    }

    //---------------------
    // inventory
    //---------------------

    void InitInventory(){
        // The owner is set between creation and InitObject so initialization already sees it;
        // filling is deferred to FillInventory on the next scheduler pass.
        cInventory = (InventoryAI)CreateObjectNoInit("InventoryAI");
        cInventory.Owner = this;
        cInventory.InitObject();
        CallMethodIn("FillInventory", 0.0f);
    }

    /**
     * Deferred half of Execute: only a PlayerHUD executor can take the corpse inventory, and when
     * SetAIInventory accepts it the corpse is marked active, after which IsActive returns false.
     * Any other executor type is logged, and the executor is cleared in every case.
     */
    void ExecuteAIInventory(){
        if(cAIInventoryExecutor == null) return;
        try {
            PlayerHUD cPlayerHUD = (PlayerHUD)cAIInventoryExecutor;
            if(cPlayerHUD.SetAIInventory(cInventory))
                bIsCorpseActive = true;
        } catch(ClassCastException e) {
            Log("[AIBase.Execute]: AIBase corpse can be executed only by PlayerHUD\n");
        }
        cAIInventoryExecutor = null;
    }

    /**
     * Stores the executor and defers the inventory hand-over to ExecuteAIInventory on the next
     * scheduler pass.
     */
    void Execute(Actor cExecutor){
        super.Execute(cExecutor);
        cAIInventoryExecutor = cExecutor;
        CallMethodIn("ExecuteAIInventory", 0.0f);
    }

    /**
     * Creates and adds the first nItems names; a name whose class ID is 0 is skipped without
     * notice.
     */
    void InsertItems(String[] aItems, int nItems){
        for(int i = 0; i < nItems; i++)
        {
            if(GetClassID(aItems[i]) != 0)
            {
                InvObject cObject = (InvObject)CreateObject(aItems[i]);
                cObject.AddToInventory(this);
            }
        }
    }

    /**
     * First adds every sItems entry unconditionally, then parses sDefaultItems with delimiters
     * returned as tokens. Trace for "%2 Radio, %70 DrugHealthex": tokens %, 2, space, Radio, comma
     * give chance 2 and group [Radio], rolled at the comma; then % and 70 set the next group,
     * rolled after the loop when it is last. A group holds at most the 10 slots of aItems.
     */
    void FillInventory(){
        String[] aItems = new String[10];
        StringTokenizer cItemsIter = new StringTokenizer(sItems, " ,", false);
        while(cItemsIter.hasMoreTokens())
        {
            String sToken = cItemsIter.nextToken();
            // Slot 0 holds one name at a time; the group parser below later fills aItems from
            // index 0 again.
            aItems[0] = sToken;
            InsertItems(aItems, 1);
        }

        // default items: groups separated by ',', "%N" sets the group probability, '+' joins items
        StringTokenizer cDefaultItemsIter = new StringTokenizer(sDefaultItems, " ,+%", true);
        int nGroupItems = 0;
        int nProbability = nDefaultItemProbability;
        while(cDefaultItemsIter.hasMoreTokens())
        {
            String sToken = cDefaultItemsIter.nextToken();
            if(sToken.compareTo("%") == 0)
            {
                // A number must follow %; a non-numeric value falls back to the default chance,
                // and a trailing % stops parsing without rolling the open group.
                if(cDefaultItemsIter.hasMoreTokens())
                {
                    sToken = cDefaultItemsIter.nextToken();
                    try {
                        nProbability = Integer.valueOf(sToken);
                    } catch(NumberFormatException e) {
                        LogD("Incorrect probability value!\n");
                        nProbability = nDefaultItemProbability;
                    }
                    continue;
                }
                LogD("Default items names parsing error!\n");
                return;
            }
            // A comma closes the group: roll its chance, then reset the count and chance for the
            // next group.
            if(sToken.compareTo(",") == 0)
            {
                if(CanHappen(nProbability))
                    InsertItems(aItems, nGroupItems);
                nGroupItems = 0;
                nProbability = nDefaultItemProbability;
                continue;
            }
            // Spaces and + are skipped, so A+B and A B both put two names into the same group.
            if(sToken.compareTo(" ") != 0 && sToken.compareTo("+") != 0)
                aItems[nGroupItems++] = sToken;
        }
        // The last group has no closing comma, so it is rolled here.
        if(CanHappen(nProbability))
            InsertItems(aItems, nGroupItems);
    }

    /**
     * Standing idle state: it enters with the gun relaxed, slow morphing and speed 0, and each
     * decision queues a smoke sequence, an idle animation, a head sweep or a think pause.
     */
    public class Idle extends AIBaseState {

        public void OnEnter(){
            super.OnEnter();
            // Speed 0 and bPlaceGun false are set before UpdateMotion so it resolves the relaxed
            // stand.
            bPlaceGun = false;
            SetAnimMorphTime(fSlowAnimMorphTime);
            cMotion.iSpeed = 0;
            UpdateMotion();
        }

        public void OnLeave(){
            super.OnLeave();
            SetAnimMorphTime(fNormalAnimMorphTime);
            // Hides the cigarette in case leaving cut a smoke sequence short before its
            // HideCigarette ran.
            HideCigarette();
        }

        /**
         * Minimum seconds between smokes, re-rolled to 5 + RandomFloat(30) each time a smoke is
         * queued.
         */
        float fInter_SmokeDelay = 0.0f;

        /**
         * With idle tasks available, 80% of decisions act: smoke with 20% chance when allowed and
         * the delay since fLastSmokeTime has passed, otherwise an idle animation (40%) or head
         * sweep (60%); the other 20% think. Without idle tasks: 30% head sweep, else think.
         * Smoking queues start, loop and end, which run in turn through TaskFinished.
         */
        public void OnMakeDecision(){
            if(IdleTaskAvailable())
            {
                if(CanHappen(80))
                {
                     float fCurTime = GetTime();
                    if(bCanSmoke && CanHappen(20) && fCurTime - fLastSmokeTime > fInter_SmokeDelay)
                    {
                        NewTask(_ACTION_IDLE_SMOKE_START);
                        NewTask(_ACTION_IDLE_SMOKE_LOOP);
                        NewTask(_ACTION_IDLE_SMOKE_END);
                        fInter_SmokeDelay = fNoSmokingTime + RandomFloat(fRandomNoSmokingTime);
                    }
                    else
                    {
                        if(CanHappen(40))
                            NewTask(_ACTION_IDLE_ANIM);
                        else
                            NewTask(_ACTION_IDLE_HEAD);
                    }
                }
                else
                    NewTask(_ACTION_THINK);
            }
            else
            {
                if(CanHappen(30))
                    NewTask(_ACTION_IDLE_HEAD);
                else
                    NewTask(_ACTION_THINK);
            }
        }

        /**
         * The first decision after entering is a think pause, so the first real choice waits for
         * the thinking delay.
         */
        public void OnMakeDecisionEntering(){
            NewTask(_ACTION_THINK);
        }

        public void PlayStandAnim() {
            PlayAnim(Anims[A_STAND], -1);
        }

        public void OnAnimEnd(int iAnimID)
        {
        }
    }

    /**
     * Seated variant of Idle; leaving it plays a get-up clip and the requested state is entered
     * only after GetUpDone.
     */
    public class IdleSitting extends Idle {

        public IdleSitting(){
            // Makes SetState defer the switch until GetUpDone has run Idle.OnLeave.
            bNeedTimeToLeave = true;
        }

        float fOldAnimMorphTime = 0.0f;
        float fInter_SmokeDelay = 0.0f;

        /**
         * Idle.OnEnter sets the slow morph time; it is saved, set to 0 so the seated pose appears
         * without blending, and restored by OnEnterDelayed on the next scheduler pass.
         */
        public void OnEnter(){
            super.OnEnter();
            fOldAnimMorphTime = GetAnimMorphTime();
            SetAnimMorphTime(0.0f);
            PlayStandAnim();
            CallMethodIn("OnEnterDelayed", 0.0f);
        }

        /**
         * Idle.OnLeave is not called yet; GetUpDone calls it once the get-up clip has played.
         */
        public void OnLeave(){
            GetUp();
        }

        void OnEnterDelayed(){
            SetAnimMorphTime(fOldAnimMorphTime);
        }

        /**
         * Only smoking or a think pause; the smoke chain uses the box animations and this state's
         * own fInter_SmokeDelay.
         */
        public void OnMakeDecision(){
            float fCurTime = GetTime();
            if(bCanSmoke && CanHappen(20) && fCurTime - fLastSmokeTime > fInter_SmokeDelay)
            {
                NewTask(_ACTION_BOX_SMOKE_START);
                NewTask(_ACTION_BOX_SMOKE_LOOP);
                NewTask(_ACTION_BOX_SMOKE_END);
                fInter_SmokeDelay = fNoSmokingTime + RandomFloat(fRandomNoSmokingTime);
            }
            else
            {
                PlayStandAnim();
                NewTask(_ACTION_THINK);
            }
        }

        public void OnMakeDecisionEntering(){
            NewTask(_ACTION_THINK);
        }

        /**
         * Clears tasks and the seated flag, switches to physics type 4 with local speed (0, 300,
         * 150), plays the one-shot box-end clip and schedules GetUpDone after its length.
         */
        public void GetUp(){
            ClearTasks();
            bIsSittingBull = false;
            SetPhysicsType(4);
            SetPhysicsActive(true);
            SetLocalSpeed(new Vector(0.0f, fGetUpSpeedY, fGetUpSpeedZ));
            PlayAnim(Anims[AIBase.A_IDLE_BOX_END], 1);
            CallMethodOnceIn("GetUpDone", GetAnimLength(Anims[AIBase.A_IDLE_BOX_END]));
        }

        /**
         * Stops the motion, returns to physics type 1 as set in OnCreate, and runs Idle.OnLeave,
         * whose base call schedules EnterNewState because bNeedTimeToLeave is set.
         */
        public void GetUpDone(){
            SetPhysicsType(1);
            SetPhysicsActive(false);
            SetLocalSpeed(Vector.Zero);
            super.OnLeave();
        }

        /**
         * Shows the box idle while still seated; once GetUp clears the flag the normal stand is
         * used.
         */
        public void PlayStandAnim() {
            if(bIsSittingBull)
                PlayAnim(Anims[AIBase.A_IDLE_BOX], -1);
            else
                super.PlayStandAnim();
        }

        public void OnAnimEnd(int iAnimID)
        {
        }

    }

    /**
     * Final state: stops everything, plays the death clip and, when it ends, marks the pawn really
     * dead so its corpse takes damage and can be activated.
     */
    public class Die extends AIBaseState {

        public void OnEnter(){
            super.OnEnter();
            DisableVitalActivities();
            if(!bUsePhysicsToDeathFall)
            {
                PlayAnim(Anims[A_DIE], 1);
            }
            // DeathAnimEnd is scheduled after the death clip length even when physics handles the
            // fall and the clip is not played.
            CallMethodOnceIn("DeathAnimEnd", GetAnimLength(Anims[A_DIE]));
            ((ChromeModule)GetModule()).GetDoorControler().IsNearDoorable(AIBase.this);

            // No die sound once bReallyDead is set, for example when the state is entered again.
            if(!bReallyDead)
            {
                PlaySound( aDieSounds[RandomInt(aDieSounds.length)]);
            }
        }

        /**
         * Marks the corpse really dead, clears flag 32 that Initialize set, and resizes the
         * collision ellipsoid from the index-5 entries: 169.944, 3 × 39.7 = 119.1 and 1.5 × 39.7 =
         * 59.55.
         */
        void DeathAnimEnd(){
            bReallyDead = true;
            ClearFlag(32);
            SetEllipsoid(fEllipsoidHeight[5], 3.0f * fEllipsoidRadius[5], fEllipsoidRadius[5] * 1.5f);

            if(GetShadows() != 2)
            {
                ClearFlag(256);
            }
        }

        /**
         * Hits during the death clip are ignored; after DeathAnimEnd they still apply damage and
         * bleeding, but no scream or recovery.
         */
        public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin,
                Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType){
            if(bReallyDead){

                MakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);

                Bleed(fDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
            }
        }
    }

    /**
     * State that ignores reactions and noises.
     */
    public class Dummy extends AIBaseState {
        public void OnReact(){}
        public void OnHearNoise( Actor Noisy, float fNoiseLevel, int nNoiseType ) {}
    }

    /**
     * Runs once thanks to the bDead guard; SetState("Die") gets through even while a deferred
     * state change is pending.
     */
    public void Die(){
        if(bDead==false) {
            super.Die();
            SetState("Die");
        }
    }

    /**
     * Clears the action flags and tasks, stops movement and both bone animations, ends head and
     * height tracking, disables the registered callbacks and stops handling noises and reactions;
     * used by the Die state and by RespawnAI before reinitializing.
     */
    public void DisableVitalActivities(){
        bCriticalActionInProgress = false;
        bActionInProgress = false;
        ClearTasks();
        SetSpeed(Vector.Zero);
        StopAnim(ROOT_BONE);
        StopAnim(TORSO_BONE);
        StopHeadTracking();
        StopHeightTracking();
        DisableCallMethod(METHOD_OnMakeDecisionEntering);
        DisableCallMethod(METHOD_OnMakeDecision);
        DisableCallMethod(METHOD_UpdateMotion);
        DisableCallMethod(METHOD_OnChangeMotionType);
        DisableCallMethod(METHOD_EndOfIdleHead);
        DisableCallMethod(METHOD_UpdateTrackings);
        DisableCallMethod(METHOD_WaitForRecoverDone);
        DisableCallMethod(METHOD_StepDone);
        DisableCallMethod(METHOD_AnimationTaskFinished);
        DisableCallMethod(METHOD_OnReact);
        IgnoreHandler("OnHearNoise");
        IgnoreHandler("OnReact");
    }

    /**
     * Hook for subclasses; when false, Idle only sweeps the head or thinks.
     */
    boolean IdleTaskAvailable(){return true;};

    void GotMessage(int nMessageID){
        // message 1 activates the AI, message 2 freezes it
        switch(nMessageID){
            case 1:
            case 2:
                // Both messages use the adventure bit, leaving movie and portal freezes untouched.
                ActivateAI(nMessageID == 1, _FREEZE_ADVENTURE);
                break;
        }
    }
    /**
     * Used in log text to name this instance.
     */
    AIBase This() {return this;}

    /**
     * Order matters: callback IDs are registered before Initialize, whose HeightTracking schedules
     * UpdateTrackings by ID; the instance number is assigned before OnReactStart reads it; and the
     * respawn pose is captured after setup. Run is scheduled last to enter the first idle state.
     */
    public void OnCreate(){

        super.OnCreate();

        bIsActiveTarget = true;
        bForceWholeObjectCollision= true;

        METHOD_OnMakeDecisionEntering       = RegisterCallMethod("OnMakeDecisionEntering");
        METHOD_OnMakeDecision               = RegisterCallMethod("OnMakeDecision");
        METHOD_UpdateMotion                 = RegisterCallMethod("UpdateMotion");
        METHOD_OnChangeMotionType           = RegisterCallMethod("OnChangeMotionType");
        METHOD_EndOfIdleHead                = RegisterCallMethod("EndOfIdleHead");
        METHOD_UpdateTrackings              = RegisterCallMethod("UpdateTrackings");
        METHOD_WaitForRecoverDone           = RegisterCallMethod("WaitForRecoverDone");
        METHOD_StepDone                     = RegisterCallMethod("StepDone");
        METHOD_OnReact                      = RegisterCallMethod("OnReact");
        METHOD_AnimationTaskFinished        = RegisterCallMethod("AnimationTaskFinished");
        METHOD_PerformAnimTaskSmokeDo       = RegisterCallMethod("PerformAnimTaskSmokeDo");

        Initialize();
        InitHumanBody();

        DefineAnimationSet();

        SetCollType(0);
        SetCollAction(16);
        SetCollHandler(768);
        SetTraceCollType(3);

        ClearFlag(4);
        SetFlag(256);

        if(GetParent() == null){
            SetFlag(2048);
        }

        SetFlag(8);

        UpdatePathMap(true);
        SetPhysicsType(1);

        SetPhysicsActive(false);
        Vector vPos = GetPosition();
        // Flag 32768 is set only when spawned at or above the terrain height.
        if(vPos.fY >= TerrainHeight(vPos.fX, vPos.fZ)){
           SetFlag(32768);
        }
        PhysicsCreate(100.0f);
        SetLODCoeff(0.1f);
        SetLighting(true);

        RegisterKeyRequest();

        // nInstances is static and only incremented here, so each pawn gets the creation count as
        // its number.
        nThisInstanceNumber= nInstances;
        nInstances++;

        SetFlag(16);


        m_TeamsManager.AddTeamMember(this);


        OnReactStart();
        vRespawnPos = GetPosition();
        vRespawnDir = GetForwardVector();

        InitSightRangeVisualisation();

        CallMethodIn("Run", 0.0f);
    }

    static int nInstances = 0;
    int nThisInstanceNumber = 0;

    static final Vector vMinusXAxis = new Vector ( -1.0f, 0.0f, 0.0f );

    String sTriangleMeshName = "Data/interface/triangle.3da";
    float  fTriangleMaxAngle = 10.0f;
    Vector vTriangleScale = null;
    float  fTriangleAlpha = 0.0f;
    float  fTriangleXSize = 0.0f;
    float  fTriangleZSize = 0.0f;
    java.util.Vector vSightRangeVis = new java.util.Vector();

    /**
     * Finds the hand elements, caches torso and leg mesh elements and, when smoking is enabled,
     * creates the cigarette mesh, attaches it to the "Bip01 L Finger2" bone with local direction
     * -X and hides it until ShowCigarette.
     */
    void InitHumanBody(){
        nLeftHandID = GetElementID( "Left_hand" );
        nRightHandID = GetElementID( "Right_hand" );
        
        InitBodyElemIDs();
        
        if(bCanSmoke)
        {
            cCigarette=(MeshObject)CreateObjectNoInit("MeshObject");
            ((MeshObject)cCigarette).MeshName=sCigaretteMeshName;
            cCigarette.InitObject();
            cCigarette.ClearFlag(1);
            cCigarette.SetFlag(4);
            cCigarette.SetFlag(64);
            cCigarette.SetLighting(true);
            AttachChild(cCigarette, "Bip01 L Finger2");
            cCigarette.SetDirLocal( vMinusXAxis );
            HideCigarette();
        }

    }

    /**
     * Resets what respawn needs: derived sight values, the sample buffer, speed, action and death
     * flags, health, seated pose and ellipsoid, then starts height tracking. Example: a 110-degree
     * sight angle gives fAISightAngleCos = cos 55° ≈ 0.574, and range 8000 gives 64,000,000.
     */
    void Initialize(){

        fAISightAngleCos = (float)Math.cos(fAISightAngle * 0.5f * Math.PI / 180.0f);
        fAISightRange2 = fAISightRange * fAISightRange;
        f6thSenseRange2 = f6thSenseRange * f6thSenseRange;

        InitSightSamplesBuffer();

        SetMaxAngSpeed(fAngSpeed);
        SetSpeed(Vector.Zero);
        bReallyDead = false;
        bCriticalActionInProgress = false;
        bActionInProgress = false;
        SetFlag(32);
        ClearFlag(2);
        fHealth = fStartHealth;
        bDead = false;
        bIsSittingBull = bStartInSittingPose;
        SetEllipsoid(fEllipsoidRadius[5], fEllipsoidHeight[5], fEllipsoidPos[5]);
        // RespawnAI stops height tracking first through DisableVitalActivities, so this registers
        // it again.
        HeightTracking();
    }

    static Vector l_rvMin = new Vector(Vector.Zero);
    static Vector l_rvMax = new Vector(Vector.Zero);

    boolean bTrianglesAreVisible = true;

    /**
     * Removes any earlier triangles, then, when allowed, builds one triangle per slice of the
     * sight cone: 110 / 10 gives 11, plus one makes 12 slices of 110 / 12 ≈ 9.17 degrees. All
     * triangles share one scale computed from the first mesh's extents.
     */
    void InitSightRangeVisualisation() {

        int nNumTriangles = (int)(fAISightAngle / fTriangleMaxAngle) + 1;

        int i;

        for( i = 0; i < vSightRangeVis.size(); i++ ) {
            MeshObject cMO = (MeshObject)vSightRangeVis.elementAt(i);
            cMO.DeactivateOnModuleAlways();
            cMO.delete();
        }
        vSightRangeVis.removeAllElements();

        if(bAllowSightRangeVisualisation)
        {

            fTriangleAlpha = fAISightAngle / nNumTriangles;

            vTriangleScale = null;

            for( i = 0; i < nNumTriangles; i++ ) {
                MeshObject cMO = (MeshObject)CreateObjectNoInit("MeshObject");
                cMO.MeshName = sTriangleMeshName;
                cMO.InitObject();
                cMO.ClearFlag(32);
                cMO.ClearFlag(8);


                if (vTriangleScale == null) {

                    // Mesh extents are measured once and reused while both sizes are non-zero.
                    if (fTriangleXSize == 0.0f || fTriangleZSize == 0.0f) {
                        cMO.GetMeshExtents(l_rvMin, l_rvMax);
                        fTriangleXSize = l_rvMax.fX - l_rvMin.fX;
                        fTriangleZSize = l_rvMax.fZ - l_rvMin.fZ;
                    }
                    // Each slice is an isosceles triangle with its apex at the pawn: the base is
                    // the chord 2R·sin(α/2) and the depth is the apex-to-chord distance √(R² −
                    // (base/2)²); with R 8000 and α 9.17 that is about 1279 by 7974.
                    float fDestX = fAISightRange * (float)(2.0 * Math.sin(fTriangleAlpha / 2.0f * (Math.PI / 180.0)));
                    float fDestZ = (float)Math.sqrt(fAISightRange * fAISightRange - (0.25f * fDestX * fDestX));

                    vTriangleScale = new Vector(fDestX / fTriangleXSize, 1.0f, fDestZ / fTriangleZSize);
                }


                vSightRangeVis.addElement(cMO);
            }

            // Built hidden; UpdateSightRangeVis shows them while bSightRangeVisualization is on.
            bTrianglesAreVisible = false;

            CallMethodEvery("UpdateSightRangeVis", 0.2f);
        }

    }

    static final Vector vXAxis = new Vector ( 1.0f, 0.0f, 0.0f );
    static Vector l_rvUp= new Vector(Vector.Zero);
    static Vector l_rvDirection= new Vector(Vector.Zero);

    boolean bSavedRecoverPlaceGun = false;
    float fSavedRecoverMorphTime;


    /**
     * Every 0.2 s it shows or hides the fan as bSightRangeVisualization changes and, while shown,
     * fans the triangles around bone 5's flattened direction, 70 units above the pawn's position;
     * angles start at −55 + 9.17 = −45.83 and step by 9.17. After death the fan is hidden and the
     * timer cancelled.
     */
    void UpdateSightRangeVis() {

        if(bSightRangeVisualization && !bDead) {

            if (!bTrianglesAreVisible) {
                // make visible
                for( int i = 0; i < vSightRangeVis.size(); i++ ) {
                    MeshObject cMO = (MeshObject)vSightRangeVis.elementAt(i);
                    cMO.ActivateOnModule();
                    cMO.EnableRendering(true);
                }

                bTrianglesAreVisible = true;
            }

            l_rvUp.Set(vXAxis);
            float fCurAngle = -fAISightAngle / 2.0f + fTriangleAlpha;
            Vector vFwdHd = GetBonePerpVector((byte)5);
            vFwdHd.fY = 0.0f;
            Vector vPos = GetPosition();
            vPos.fY += 70.0f;

            for( int i = 0; i < vSightRangeVis.size(); i++ ) {
                MeshObject cMO = (MeshObject)vSightRangeVis.elementAt(i);

                cMO.SetPositionWorld(vPos);

                cMO.SetDir( RotateVector(vFwdHd, fCurAngle, Vector.Up ) );
                fCurAngle += fTriangleAlpha;

                cMO.SetScale( vTriangleScale );
            }

        } else {
            if (bTrianglesAreVisible) {
                // make unvisible
                for( int i = 0; i < vSightRangeVis.size(); i++ ) {
                    MeshObject cMO = (MeshObject)vSightRangeVis.elementAt(i);
                    cMO.DeactivateOnModuleAlways();
                    cMO.EnableRendering(false);
                }

                bTrianglesAreVisible = false;
            }
            if(bDead)
                DisableCallMethod("UpdateSightRangeVis");
        }
    }

    public void Run() {
        ChooseIdleState();
    }

    void OnReactStart()
    {
        // Schedules OnReact between fUpdateTime and 5 × fUpdateTime, passing fUpdateTime ×
        // instance number / instance count as the last argument, which differs per pawn; for the
        // third pawn created that is 0.3 × 2 / 3 = 0.2.
        CallMethodEveryMinMax(METHOD_OnReact, fUpdateTime, fUpdateTime * 5.0f, fUpdateTime * nThisInstanceNumber/nInstances);
    }

    /**
     * Stops all activity, turns physics off, returns to the spawn pose, reinitializes health and
     * sight, restarts reactions, restores cut body parts and reruns Run to choose an idle state.
     */
    void RespawnAI()
    {
        DisableVitalActivities();
        PhysicsOff();
        SetPositionWorld(vRespawnPos);
        SetDir(vRespawnDir);
        Initialize();

        OnReactStart();
        UncutBodyParts();
        CallMethodOnceIn("Run", 0.0f);
    }

    /**
     * Restores every cut part by walking all mesh elements and checking each element's bone.
     */
    void UncutBodyParts()
    {
        if(HasBodyCuttedParts())
        {
            for(int i=0; i < GetElementsNumber(); i++)
            {
                if(IsBodyPartCutted(GetBoneIDFromMeshElem(i)))
                {
                    UnCutBodyPart(GetBoneIDFromMeshElem(i), true);
                }
            }
        }
    }

    /**
     * Debug-only input: nothing happens unless Game._bDbg is set; one key plays the death clip,
     * another respawns, and a third ducks while held and walks on release.
     */
    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {
        if(!Game._bDbg) return;

        if( nKeyCode == 77 && bKeyState) {
            PlayAnim(Anims[A_DIE], 1);
        }
        if(nKeyCode == 72 && bKeyState) {
            RespawnAI();
        }
        if(nKeyCode == 73) {
            if(bKeyState == true) {
                NewTask(_ACTION_GET_DUCKED);
            } else {
                NewTask(_ACTION_GET_WALKED);
            }
        }
    }

    /**
     * Writes a session header and the two sight parameters to the given writer.
     */
    void SaveImportantMembers(PrintWriter output) {

        output.println("\n----- SESSION START -----\n");

        output.println("[AIBase]");
        output.println("fAISightAngle = " + fAISightAngle);
        output.println("fAISightRange = " + fAISightRange);
    }

    //------------------------
    // AIBase functions
    //------------------------

    public void ChooseIdleState(){
        if(bIsSittingBull)
            SetState("IdleSitting");
        else
            SetState("Idle");
    }

    /**
     * Applies damage and bleeding, then compares the death flag before and after: still alive
     * means a pain scream and an exclusive recover task that cancels whatever was running; just
     * killed means dropping the weapon, a death scream and telling a Pawn killer; already dead
     * adds nothing.
     */
    public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin,
            Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType){

        if(Assassin!=null){
            LogD("AI was hit by <" + Assassin.GetName() + ">\n");
        }

        boolean wasDead = bDead;
        MakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
        Bleed(fDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);

        if(!bDead) {
            TryToScream(_SCREAMTYPE_PAIN);
            NewTaskExclusive(_ACTION_WAIT_FOR_RECOVER);
        } else if (wasDead!=bDead){
            WeaponThrowAway();
            TryToScream(_SCREAMTYPE_DEATH);

            if(Assassin instanceof Pawn)
            {
                ((Pawn)Assassin).YouKilledMe(this);
            }
        }
    }

    /**
     * Reaches the Pawn damage handler, skipping this class's override.
     */
    void SuperOnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin,
            Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType){
        super.OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
    }

    /**
     * Calls OnTakeDamage through normal dispatch, so a subclass override runs.
     */
    void AIBaseOnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin,
            Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType){
        OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
    }

    /**
     * Ends the recover task: restores the morph time and bPlaceGun saved by TakeAction, reselects
     * motion animations and finishes quickly so the next decision can follow at once.
     */
    void WaitForRecoverDone(){
        SetAnimMorphTime(fSavedRecoverMorphTime);
        bPlaceGun = bSavedRecoverPlaceGun;
        UpdateMotion();
        TaskFinishedQuick();
    }

    /**
     * Rolls the chance for this scream type; on success it records the type and makes noise of
     * type 4 at its loudness, otherwise it records _SCREAMTYPE_UNKNOWN. Example: a pain scream
     * sounds 30% of the time at 10000.
     */
    void TryToScream(int nScreamType){
        if(CanHappen(aScreamNoiseChance[nScreamType])){
            nLastScreamType = nScreamType;
            MakeNoise(aScreamNoiseLoudness[nScreamType], 4);
        }else{
            nLastScreamType = _SCREAMTYPE_UNKNOWN;
        }
    }

    public int GetScreamType(){
        return nLastScreamType;
    }

    /**
     * Sets the new speed, picks the delay by comparing it with the speed from the last
     * UpdateMotion, updates animations and schedules a single OnChangeMotionType. Same speed waits
     * 0.25 s; entering crawl (2) from anything but duck (3), or leaving crawl for anything but
     * duck, waits 0.7 s; all else 0.3 s. Example: walk 4 to crawl 2 waits 0.7, duck 3 to crawl 2
     * waits 0.3.
     */
    void ChangeMotionMode(byte nMotionMode){
        float fEndTime = fChanginModeInterval;
        cMotion.iSpeed = nMotionMode;
        if(nMotionMode == cOldMotion.iSpeed){
            fEndTime = fChanginModeShortInterval;
        } else if( (nMotionMode == 2 && cOldMotion.iSpeed != 3) ||
                (nMotionMode != 3 && cOldMotion.iSpeed == 2)  ){
            fEndTime = fChanginModeLongInterval;
        }

        UpdateMotion();
        CallMethodOnceIn(METHOD_OnChangeMotionType, fEndTime);
    }

    /**
     * Keeps the held weapon on the right hand after each engine update.
     */
    void OnPostUpdate(){
        PlaceGun();
    }

    /**
     * Sizes the ring buffer to the number of update periods in fMaxSightSamplingTime plus one
     * spare slot and empties the window; 3.0 and 0.3 give 11 slots for up to 10 samples.
     */
    void InitSightSamplesBuffer()
    {

        nMaxSightSamples = (int)(fMaxSightSamplingTime / fUpdateTime);

        aSightSample = new boolean[nMaxSightSamples + 1];

        for(int i=0; i<nMaxSightSamples; i++)
        {
            aSightSample[i] = false;
        }

        nStartSightSample = 0;
        nEndSightSample= 0;
        nSightSamples = 0;
        nIsInSightSamples = 0;

    }


    /**
     * Resizes the rolling window to floor(time / fUpdateTime) + 1 samples, capped at
     * nMaxSightSamples, then shifts in bIsInSight as the newest sample while dropping the oldest.
     * Growing appends false samples at the end; shrinking drops from the start and lowers the true
     * count for each true dropped. Example: 0.9 s gives a window of 4.
     */
    void UpdateSightSamplesBuffer(float fSamplingTime, boolean bIsInSight)
    {
        int nTime = (int)(fSamplingTime / fUpdateTime) + 1;

        if(nTime > nMaxSightSamples)
        {
            nTime = nMaxSightSamples;
        }

        int nNewSightSamples = nTime;

        if(nNewSightSamples > nSightSamples)
        {
            int nSteps = nNewSightSamples - nSightSamples;
            for(int i=0; i<nSteps; i++)
            {
                nEndSightSample++;
                nEndSightSample = nEndSightSample % (nMaxSightSamples + 1);
                aSightSample[nEndSightSample] = false;
            }
            nSightSamples = nNewSightSamples;
        }
        else
        {
            int nSteps = nSightSamples - nNewSightSamples;
            for(int i=0; i<nSteps; i++)
            {

                if(aSightSample[nStartSightSample] == true)
                {
                    nIsInSightSamples--;
                }

                nStartSightSample++;
                nStartSightSample = nStartSightSample % (nMaxSightSamples + 1);
            }

            nSightSamples = nNewSightSamples;
        }



        // overrider last sight sample;

        if(aSightSample[nStartSightSample] == true)
        {
            nIsInSightSamples--;
        }

        nStartSightSample++;
        nStartSightSample = nStartSightSample % (nMaxSightSamples + 1);

        nEndSightSample++;
        nEndSightSample = nEndSightSample % (nMaxSightSamples + 1);
        aSightSample[nEndSightSample] = bIsInSight;
        if(bIsInSight)
        {
            nIsInSightSamples++;
        }

    }

    /**
     * Seen when the share of true samples exceeds fInSightNecessaryRatio times the
     * squared-distance ratio (capped at 1), so close targets need fewer sightings. Example: at
     * half range the ratio is 0.25 and the threshold 0.125, so 1 true of 4 (0.25) passes; at full
     * range more than half must be true. An empty window counts as seen.
     */
    boolean ShouldSeeEnemy(float fDistance2)
    {
        if(nSightSamples > 0)
        {

            float fDistance2Ratio = fDistance2 / fAISightRange2;

            if(fDistance2Ratio > 1.0f)
                fDistance2Ratio = 1.0f;

            if(((float)nIsInSightSamples / (float)nSightSamples) >
                (fInSightNecessaryRatio * fDistance2Ratio) )
            {

                return true;
            }
            else
            {
                return false;
            }

        }
        else
        {
            return true;
        }
    }

    /**
     * Gaze direction and origin both come from bone 5 and are shared by the sight checks and head
     * tracking.
     */
    Vector GetLookDirection(){
        return GetBonePerpVector((byte)5);
    }

    Vector GetLookFromPoint() {
        return GetBoneJointPos((byte)5);
    }


    /**
     * True when the point lies closer than √fRange2 to the pawn's position and inside the cone,
     * i.e. the normalized offset's dot with the look direction exceeds cos of half the sight
     * angle. With 110 degrees, a point 60 degrees off the gaze (cos 0.5 < 0.574) is outside.
     */
    boolean IsPointInSightRange(Vector vPoint, float fRange2) {

        l_rvDirection.Set(vPoint);
        l_rvDirection.Sub(GetPosition());

        if (l_rvDirection.Len2() < fRange2) {
            l_rvDirection.Normalize();
            float fDotToPoint = l_rvDirection.Dot(GetLookDirection());

            if (fDotToPoint > fAISightAngleCos) {
                return true;
            }
        }

        return false;
    }

    MeshObject cObstacle = null;

    /**
     * Within the 6th-sense range the target is always seen; otherwise it must lie in the cone with
     * the range-modified squared distance and pass CheckTraceAbsolute from this pawn's look point
     * to the target's. The sampling window scales with squared distance: at half range it is 0.25
     * × 3 = 0.75 s. Every miss also records a false sample.
     */
    boolean IsTargetInSight(ChromeActor cTarget, boolean bQuickLook, float fRange2Modifier)
    {

        if(cTarget == null) {
            return false;
        }
        Vector vTargetPos = cTarget.GetPosition();
        if((vTargetPos == null) || (GetPosition() == null)) {
           return false;
        }

        float fTargetDist2 = vTargetPos.Distance2(GetPosition());


        boolean bRes = false;
        float fSightSamplingTime = (fTargetDist2 / fAISightRange2) * fMaxSightSamplingTime;

        if(fSightSamplingTime < 0.0f)
        {
            fSightSamplingTime = 0.0f;
        }


        if(fTargetDist2 < f6thSenseRange2)
        {
            bRes = true;
        }
        else if (IsPointInSightRange(vTargetPos, fAISightRange2 * fRange2Modifier)) {

            // The target's trace collision type is switched to 1 for this trace and set to 3
            // afterwards.
            cTarget.SetTraceCollType(1);


            if (CheckTraceAbsolute(cTarget, GetLookFromPoint(), cTarget.GetPointToLookAt(0))) {


                // Quick looks, or pawns without sample integration, accept a clear trace at once;
                // the call with time 0 leaves the window holding a single false sample.
                if(bQuickLook || !bUseSightSamplesIntegration)
                {
                    UpdateSightSamplesBuffer(0.0f, false);
                    bRes = true;
                }
                else
                {

                    UpdateSightSamplesBuffer(fSightSamplingTime, true);

                    if(ShouldSeeEnemy(fTargetDist2))
                    {
                        bRes = true;
                    }
                }

            }

            cTarget.SetTraceCollType(3);
        }

        if(!bRes)
        {
            UpdateSightSamplesBuffer(fSightSamplingTime, false);
        }

        return bRes;

    }

    /**
     * Picks the squared-range multiplier from the target's motion speed when it is a Player or
     * AIBase, and 1 for other actors; the speed must index within the 7 entries of
     * aAISightRange2Modifier.
     */
    boolean IsTargetInSight(ChromeActor cTarget, boolean bQuickLook)
    {
        float fRangeModifier;
        if(cTarget instanceof Player)
        {
            fRangeModifier = aAISightRange2Modifier[((Player)cTarget).motion.iSpeed];
        }
        else if(cTarget instanceof AIBase)
        {
            fRangeModifier = aAISightRange2Modifier[((AIBase)cTarget).cMotion.iSpeed];
        }
        else
        {
            fRangeModifier=1.0f;
        }

        return IsTargetInSight(cTarget, bQuickLook, fRangeModifier);
    }

    boolean IsTargetInSight(ChromeActor cTarget)
    {
        return IsTargetInSight(cTarget, false);
    }

    //------ TASKS ---------

    boolean bActionInProgress = false;
    /**
     * bActionInProgress is true from TakeAction until the matching TaskFinished or CancelAction;
     * TaskFinished refuses to advance the queue without it.
     */
    boolean bCriticalActionInProgress = false;

    java.util.Vector aTaskQueue = new java.util.Vector(10); // No more then 10 tasks are expected!

    /**
     * Cancels any pending decision, appends the action, and starts it only when the queue was
     * empty before; otherwise it waits until earlier actions finish.
     */
    void NewTask(int nAction) {
        DisableCallMethod(METHOD_OnMakeDecision);
        aTaskQueue.addElement( new Integer(nAction));
        if(aTaskQueue.size() == 1){
            TakeAction(((Integer)aTaskQueue.elementAt(0)).intValue());
        }
    }

    /**
     * Cancels the running action, empties the queue and starts this action at once; used for the
     * recover task after a hit.
     */
    void NewTaskExclusive(int nAction) {
        ClearTasks();
        aTaskQueue.addElement( new Integer(nAction));
        TakeAction(((Integer)aTaskQueue.elementAt(0)).intValue());
    }

    /**
     * Only the head action can be running, so only it is cancelled before the queue is emptied.
     */
    void ClearTasks(){
        DisableCallMethod(METHOD_OnMakeDecision);
        if(aTaskQueue.size()>0){
            CancelAction(((Integer)aTaskQueue.elementAt(0)).intValue());
            aTaskQueue.removeAllElements();
        }
    }

    void TaskFinishedQuick(){TaskFinished(true);}

    void TaskFinished() {TaskFinished(false);}

    /**
     * Removes the finished head action and starts the next, or with an empty queue schedules
     * OnMakeDecision: a quick finish allows 0 to 1 s, a normal one a minimum of fMinThinkingTime +
     * RandomFloat(max − min) and a maximum of 3 × fMaxThinkingTime, e.g. 0.05 to 0.3 s and 0.9 s.
     * Without an action in progress it only logs.
     */
    private void TaskFinished(boolean bQuick){
        if (!bActionInProgress){

            String s = "No action in progress, cannot finish task !!!";
            s += ", object:" + This() + " task:";
            if(aTaskQueue.size() > 0)
                s += ( (Integer)aTaskQueue.elementAt(0) ).intValue();
            else
                s += "no task";
            CrashLog(s + "\n");
            return ;
        }
        bActionInProgress=false;
        if(aTaskQueue.size() != 0)
        {
            aTaskQueue.removeElementAt(0);
        } else
        {
            Thread.dumpStack();
        }
        if(aTaskQueue.size()==0){
            DisableCallMethod(METHOD_OnMakeDecision);
            CallMethodInMinMax(METHOD_OnMakeDecision,
                bQuick ? 0.0f: fMinThinkingTime + RandomFloat(fMaxThinkingTime-fMinThinkingTime),
                bQuick ? 1.0f: fMaxThinkingTime * 3.0f);
        } else {
            // The next action may finish inside TakeAction (a think action calls TaskFinished
            // directly), so this can recurse through several queued actions.
            TakeAction(((Integer)aTaskQueue.elementAt(0)).intValue() );
        }
    }

    void ShowTasks() {
        CrashLog("Current tasks for " + This() + ": " + aTaskQueue.toString() + "\n");
    }

    /**
     * A percent roll: true when RandomInt(100) is below nPercentage.
     */
    boolean CanHappen(int nPercentage){
        if(RandomInt(100)<nPercentage)
            return true;
        return false;
    }

    /**
     * Plays an animation nTimes and finishes the task after nTimes × its length; a negative count
     * becomes 0 and finishes at once. Example: 3 repeats of a 2 s clip finish after 6 s.
     */
    void PerformAnimTask(int nAnimID, int nTimes){
        if(nTimes<0) nTimes=0;
        PlayAnim(nAnimID, nTimes);
        CallMethodOnceIn(METHOD_AnimationTaskFinished, nTimes * GetAnimLength(nAnimID) );
    }

    int nPerformAnimSmokeTimes = 0;
    int nPerformAnimSmokeID = 0;

    /**
     * Starts the paused smoke loop: nTimes single plays, each followed by a random pause of up to
     * one second.
     */
    void PerformAnimTaskSmoke(int nAnimID, int nTimes){
        if(nTimes<0) nTimes=0;
        nPerformAnimSmokeID = nAnimID;
        nPerformAnimSmokeTimes = nTimes;
        PerformAnimTaskSmokeDo();
    }

    /**
     * Counts down with a post-decrement, so nTimes 2 plays twice and the third call finishes the
     * task through AnimationTaskFinished.
     */
    void PerformAnimTaskSmokeDo(){
        if(nPerformAnimSmokeTimes-- <= 0)
        {
            DisableCallMethod(METHOD_PerformAnimTaskSmokeDo);
            AnimationTaskFinished();
        } else
        {
            PlayAnim(nPerformAnimSmokeID, 1);
            CallMethodOnceIn(METHOD_PerformAnimTaskSmokeDo, RandomFloat(1.0f) + GetAnimLength(nPerformAnimSmokeID) );
        }
    }

    /**
     * Marks an action in progress and starts it; each case either finishes itself (think) or
     * schedules the callback that ends it.
     */
    void TakeAction(int nAction){
        bActionInProgress = true;
        switch(nAction){
            case _ACTION_IDLE_ANIM:
                // A_IDLE_1, A_IDLE_2 and A_IDLE_3 are consecutive (22, 23, 24), so adding
                // RandomInt(3) chooses among them.
                PerformAnimTask(Anims[A_IDLE_1 + RandomInt(3)], 1);
                break;
            case _ACTION_IDLE_HEAD:
                HeadTrackingIdle();
                // The head sweep includes the torso 30% of the time; EndOfIdleHead ends it after
                // fHeadIdleTime seconds.
                bHeadIdleUsesTorso = CanHappen(30);
                fHeadIdleDir = CanHappen(50) ? 1:-1;
                CallMethodOnceIn(METHOD_EndOfIdleHead, fHeadIdleTime);
                break;
            case _ACTION_THINK:
                TaskFinished();
                break;
            case _ACTION_AIMING_ON:
                // Aiming is not switched on at speeds 5 and 2, but the motion change still runs so
                // the animation set is refreshed.
                if( (cMotion.iSpeed != 5) && (cMotion.iSpeed != 2)  ){
                    cMotion.bAiming=true;
                }
                ChangeMotionMode(cMotion.iSpeed);
                break;
            case _ACTION_AIMING_OFF:
                cMotion.bAiming = false;
                ChangeMotionMode(cMotion.iSpeed);
                break;
            case _ACTION_GET_DUCKED:
                ChangeMotionMode((byte)3);
                break;
            case _ACTION_GET_WALKED:
                ChangeMotionMode((byte)4);
                break;
            case _ACTION_GET_CRAWLED:
                ChangeMotionMode((byte)2);
                break;
            case _ACTION_CHANGE_MOTION:
                ChangeMotionMode(cMotion.iSpeed);
                break;
            case _ACTION_IDLE_SMOKE_START:
                PerformAnimTask(Anims[A_IDLE_SMOKE_START], 1);
                CallMethodOnceIn("ShowCigarette", fCigaretteShowTime);
                break;
            case _ACTION_IDLE_SMOKE_LOOP:
                // The idle smoke loop uses the paused variant, while the box smoke loop below
                // repeats its clip back to back.
                PerformAnimTaskSmoke(Anims[A_IDLE_SMOKE_LOOP], nCigaretteSmokeCount + RandomInt(nRandomCigaretteSmokeCount));
                break;
            case _ACTION_IDLE_SMOKE_END:
                PerformAnimTask(Anims[A_IDLE_SMOKE_END], 1);
                CallMethodOnceIn("HideCigarette", fCigaretteHideTime);
                // The delay to the next smoke counts from when the end animation starts.
                fLastSmokeTime = GetTime();
                break;
            case _ACTION_IDLE_TALK:
                PerformAnimTask(Anims[A_IDLE_TALK], 1);
                break;
            // Recovery blends over fRecoverTime with gun placement off, saving both so they can be
            // restored; only the old model plays a hit reaction clip.
            case _ACTION_WAIT_FOR_RECOVER:
                fCurrentRecoverTime = fRecoverTime;
                bSavedRecoverPlaceGun = bPlaceGun;
                bPlaceGun = false;
                fSavedRecoverMorphTime = GetAnimMorphTime();
                SetAnimMorphTime(fCurrentRecoverTime);
                if(!bUseNewModel)
                    PlayAnim(Anims[A_TAKE_HIT], 1);
                CallMethodOnceIn(METHOD_WaitForRecoverDone, fCurrentRecoverTime);
                break;
            case _ACTION_BOX_SMOKE_START:
                PerformAnimTask(Anims[A_IDLE_BOX_SMOKE_START], 1);
                CallMethodOnceIn("ShowCigarette", fCigaretteShowTime);
                break;
            case _ACTION_BOX_SMOKE_LOOP:
                PerformAnimTask(Anims[A_IDLE_BOX_SMOKE_LOOP], nCigaretteSmokeCount + RandomInt(nRandomCigaretteSmokeCount));
                break;
            case _ACTION_BOX_SMOKE_END:
                PerformAnimTask(Anims[A_IDLE_BOX_SMOKE_END], 1);
                CallMethodOnceIn("HideCigarette", fCigaretteHideTime);
                fLastSmokeTime = GetTime();
                break;
            default:
                LogD("Unknown action: " + nAction + "\n");
                break;
        }
    }

    /**
     * Undoes what the running action scheduled so no stale callback later finishes another task;
     * bActionInProgress is cleared even when nothing was running.
     */
    void CancelAction(int nAction){
        if(bActionInProgress)
        {
            switch(nAction)
            {
                case _ACTION_IDLE_ANIM:
                case _ACTION_IDLE_TALK:
                case _ACTION_IDLE_SMOKE_LOOP:
                case _ACTION_BOX_SMOKE_LOOP:
                    StopAnim("");
                    DisableCallMethod(METHOD_PerformAnimTaskSmokeDo);
                    DisableCallMethod(METHOD_AnimationTaskFinished);
                    break;
                case _ACTION_IDLE_HEAD:
                    StopHeadTracking();
                    DisableCallMethod(METHOD_EndOfIdleHead);
                    break;
                case _ACTION_THINK:

                    break;
                case _ACTION_AIMING_ON:
                    DisableCallMethod(METHOD_OnChangeMotionType);
                    break;
                case _ACTION_AIMING_OFF:
                    DisableCallMethod(METHOD_OnChangeMotionType);
                    break;
                case _ACTION_GET_DUCKED:
                    DisableCallMethod(METHOD_OnChangeMotionType);
                    break;
                case _ACTION_GET_WALKED:
                    DisableCallMethod(METHOD_OnChangeMotionType);
                    break;
                case _ACTION_GET_CRAWLED:
                    DisableCallMethod(METHOD_OnChangeMotionType);
                    break;
                case _ACTION_CHANGE_MOTION:
                    DisableCallMethod(METHOD_OnChangeMotionType);
                    break;
                case _ACTION_IDLE_SMOKE_START:
                case _ACTION_BOX_SMOKE_START:
                    StopAnim("");
                    DisableCallMethod(METHOD_AnimationTaskFinished);
                    DisableCallMethod("ShowCigarette");
                    break;
                case _ACTION_IDLE_SMOKE_END:
                case _ACTION_BOX_SMOKE_END:
                    StopAnim("");
                    DisableCallMethod(METHOD_AnimationTaskFinished);
                    DisableCallMethod("HideCigarette");
                    break;
                case _ACTION_WAIT_FOR_RECOVER:
                    // Restores what TakeAction saved when the recover task started.
                    bPlaceGun = bSavedRecoverPlaceGun;
                    SetAnimMorphTime(fSavedRecoverMorphTime);
                    DisableCallMethod(METHOD_WaitForRecoverDone);
                    break;

                default:
                    LogD("Unknown action: " + nAction + "\n");
                    break;
            }
        }
        bActionInProgress=false;
    }

    /**
     * Does nothing when no cigarette was created; the smoke actions schedule it by name, as they
     * do HideCigarette.
     */
    void ShowCigarette(){
        if(cCigarette != null)
        {
            cCigarette.ActivateOnModule();
            cCigarette.EnableRendering(true);
        }
    }

    void HideCigarette(){
        if(cCigarette != null)
        {
            cCigarette.DeactivateOnModuleAlways();
            cCigarette.EnableRendering(false);
        }
    }

    /**
     * Activation is possible only after DeathAnimEnd and until a PlayerHUD has taken the
     * inventory.
     */
    public boolean IsActive(ControlObject Activator) {
        if(bIsCorpseActive==false) {
            return bReallyDead;
        }
        return false;
    }

    boolean bReallyDead = false;

    /**
     * Last whole-body morph time, returned by GetAnimMorphTime below instead of asking the engine.
     */
    private float fCurrentMorphTime = fNormalAnimMorphTime;

    /**
     * Common end of animation tasks: stops the smoke loop timer, reselects the motion animation
     * and finishes quickly.
     */
    void AnimationTaskFinished(){
        DisableCallMethod(METHOD_PerformAnimTaskSmokeDo);
        UpdateMotion();
        TaskFinishedQuick();
    }

    /**
     * Ends the head sweep and finishes with a normal thinking delay.
     */
    void EndOfIdleHead(){
        StopHeadTracking();
        TaskFinished();
    }

    /**
     * Bridge from AIBaseState.OnChangeMotionType to the pawn's own OnChangeMotionType, which is
     * empty here for subclasses to fill.
     */
    void AIBaseOnChangeMotionType(){
        OnChangeMotionType();
    }

    void OnChangeMotionType(){}

    /**
     * Traces terrain, other objects and trees in that order; a later hit replaces an earlier one,
     * so a tree hit beats an object and an object beats terrain regardless of distance, and null
     * means nothing was hit.
     */
    Collision TraceTerrainObjectsAndTreesExcludeMe(Vector vStart, Vector vEnd){
        Collision cColl = null;
        Collision cCurrColl = TraceTerrain(vStart, vEnd);
        if(cCurrColl != null) cColl = cCurrColl;
        cCurrColl = TraceObjectsExclude(vStart, vEnd, this);
        if(cCurrColl != null) cColl = cCurrColl;
        cCurrColl = TraceTrees(vStart, vEnd);
        if(cCurrColl != null) cColl = cCurrColl;
        return cColl;
    }
    /**
     * Caches the value for GetAnimMorphTime; the per-element overload used by the torso and leg
     * setters does not touch the cache.
     */
    public void SetAnimMorphTime(float flocalMorphTime){
        fCurrentMorphTime = flocalMorphTime;
        super.SetAnimMorphTime(flocalMorphTime);
    }

    public float GetAnimMorphTime() {
        return fCurrentMorphTime;
    }
    /**
     * Mesh element IDs, null until InitBodyElemIDs runs from InitHumanBody; the torso and leg
     * morph setters need them set.
     */
    int[]       aLegElemID = null;
    int[]       aTorsoElemID = null;

    /**
     * Local speed applied during GetUp.
     */
    float fGetUpSpeedZ = 150.0f;
    float fGetUpSpeedY = 300.0f;

    void InitBodyElemIDs() {
        InitTorsoElemIDs();
        InitLegElemIDs();
    }

    void InitTorsoElemIDs() {
        // Bones forming the torso set, each converted to its mesh element.
        byte[]  aBoneID = { 5, 4, 2, 1, 0 };
        aTorsoElemID = new int[aBoneID.length];
        for(int i = 0; i < aBoneID.length; i++) {
            aTorsoElemID[i] = GetMeshElemFromBoneID(aBoneID[i]);
        }
    }

    void InitLegElemIDs() {
        byte[]  aBoneID = { 14, 15, 18, 19, 20, 21 };
        aLegElemID = new int[aBoneID.length];
        for(int i = 0; i < aBoneID.length; i++) {
            aLegElemID[i] = GetMeshElemFromBoneID(aBoneID[i]);
        }
    }

    public void SetTorsoAnimMorphTime(float flocalMorphTime){
        for(int i = 0; i < aTorsoElemID.length; i++) {
            SetAnimMorphTime(aTorsoElemID[i], flocalMorphTime, false);
        }
    }

    public void SetLegsAnimMorphTime(float flocalMorphTime){
        for(int i = 0; i < aLegElemID.length; i++) {
            SetAnimMorphTime(aLegElemID[i], flocalMorphTime, false);
        }
    }

    /**
     * Cancels any pending call of the same method before scheduling, so repeated calls move the
     * time instead of stacking calls.
     */
    void CallMethodOnceIn(String funcname, float seconds){
        DisableCallMethod(funcname);
        CallMethodIn(funcname, seconds);
    }

    void CallMethodOnceIn(int nFuncID, float seconds){
        DisableCallMethod(nFuncID);
        CallMethodIn(nFuncID, seconds);
    }

}
