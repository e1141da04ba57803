/*
 * Drives one AI-controlled pawn: movement, turning, look tracking, animation callbacks, firing
 * accuracy, screams and radio chatter, inventory fill and death drops, freeze/activation, and
 * save/load. OnCreate sets physics and collision state and registers the timed callbacks by name.
 * OnPostCreate then creates the AIController from its class name, arms the pawn, starts the
 * periodic motion and tracking updates and picks a path source. Movement goes from GoToPosition
 * through a path array walked by OnDestinationPos and UpdateTrackingDir, while
 * CheckIfBlockedDuringMove and CheckIfBlocked re-plan or sidestep when stuck. Results go back to
 * the controller through Notify, AnimationEnd and CollisionMsg. The difficulty modifier list and
 * the radio system are static and shared by every instance, and SGSaveChunk and SGLoadChunk must
 * keep the same field order.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

class NewAI extends Pawn
	implements IFreezable, IObjCount, iact_Appear, iact_Freeze,
		ipar_PathFinder, iact_ChangeWaypoint, ipar_WeaponParams,
		ipar_MotionSpeed, ipar_HitReaction, IVehiclePassenger, IAlarmTarget {
	/**
	 * Agent handle in GameAIManager, with -1 meaning not registered. UnRegister only calls the
	 * manager when it is 0 or more, and Deactivate writes -1 back after unregistering.
	 */
	public int m_nAgentID = -1;
	public Vector[] m_CurrentPath = null;
	/**
	 * When true, GoToPosition plans through GameAIManager and UsePathfinder forces
	 * m_bUsePathfinder to false. OnPostCreate builds the indoor WaypointSystem only when this is
	 * false.
	 */
	public boolean m_bUseGAIMPathFinding = true;
	/**
	 * Set by OnFinishedQuickPathFinding and cleared again by OnFinishedPathFinding, so it stays
	 * true only for paths delivered through the quick callback alone.
	 */
	public boolean m_bQuickPath = false;
	/**
	 * Set by OnUnFinishedPathFinding. While it is true, GoToFinished plans again toward
	 * m_vTotalDestination instead of stopping and notifying the controller.
	 */
	public boolean m_bUnfinishedPath = false;
	
	/**
	 * Final goal stored when a GameAIManager path starts; GoToFinished re-plans to it for partial
	 * paths.
	 */
	protected Vector m_vTotalDestination = new Vector();
	/**
	 * Period in seconds passed to CallMethodEvery for CheckIfBlockedDuringMove while a path is
	 * being walked.
	 */
	public final static float MOVEBLOCK_CHECK_TIME = 0.7f;  //co ile ma sprawdzac czy moze isc dalej	
	/**
	 * Last sampled position for the stuck check. A zero vector means no sample yet, and
	 * CheckIfBlockedDuringMove then only records the current position.
	 */
	protected Vector m_vPrevPos = new Vector();
	/**
	 * Set only when the last collider is another NewAI, FPPHands or PlayerSingle; CheckIfBlocked
	 * sidesteps around it.
	 */
	protected ChromeActor m_CollidingAgent  = null;
	/**
	 * Last collider of any kind, written on every collision and used to build exclusion boxes for
	 * re-planning.
	 */
	public ControlObject m_AnyCollidingObject  = null;
	/**
	 * True while CheckIfBlocked is shifting the current path point sideways; m_vOrgDest keeps the
	 * unshifted point until CheckForCollisionEnd puts it back.
	 */
	protected boolean m_bSliding = false;
	protected Vector m_vOrgDest = new Vector();
	/**
	 * When true, RemoveInventoryOnDie does not scatter ordinary items, and DisappearBody_Force
	 * also hides a personal weapon that nobody picked up.
	 */
	public boolean bNoItemDrop = true;
	/**
	 * Bullet weapon taken out of the inventory on death and left in the world as a separate object
	 * instead of being dropped as loot.
	 */
	public WeaponBullet m_cPersonalWeapon = null;
	
	/**
	 * When true, RemoveInventoryOnDie neither drops items nor keeps a personal weapon outside
	 * Level05.
	 */
	boolean bDieInVehicle = false;

	public float fPonizej10mMin = 0.33f, fPonizej10mMax = 1.0f, fPomiedzy10a50mMin = 1.5f, fPomiedzy10a50mMax = 3.0f, fPowyzej50mMin = 3.0f, fPowyzej50mMax = 5.0f;	
	public float m_fAlarmRadius = 0.0f;  //alarm co radius
	public boolean m_bOneShotKills = false;

	public int m_nPointerIndex = -1;

  	boolean bDebugLog = false;
	boolean bLogEditorScenarios = false;

	public float fDefaultAIHealth = 100.0f;
	
	public boolean bHitReactionAllowed = true;
	protected boolean bOrgHitReactionAllowed = true; 
	/**
	 * Number of DrugHealthex items FillInventory inserts, one InsertItems call per unit.
	 */
	public int m_nIloscKurwaApteczek = 0;

	/**
	 * Vetoes HitReaction even when bHitReactionAllowed is true; ForceEnableHitReaction writes both
	 * flags together.
	 */
	public boolean m_bHitReactionDisabled = false;
	
	public boolean m_bReactionOnWaypointHandlers = true;
	
	/**
	 * Default action chains for this pawn. The GetOn... resolvers return them when no waypoint is
	 * assigned or when the current waypoint enables default handlers.
	 */
	public Action aOnEnemyDetected[];
	public float fDetectionDelay = 5.0f;
	
	public Action aOnAlarmed[];
	public Action aOnDamageFromFriend[];
	public Action aOnDamageFromEnemy[];
	public Action aOnDamageFromPlayer[];		
	public Action aOnGrenadeSpotted[];
	public Action aOnRespawned[];

	//warunki dla strzalu - musi spelnic wszystkie warunki
	public float fMaxShotSpreadAngle = 45.0f;
	public float fMinShotSpreadCoef = 0.1f;
	public float fMaxShotSpreadCoef = 0.2f;

	/**
	 * Derived in OnCreate from MeshName by swapping its extension, so "Data/Meshes/Man.3da"
	 * becomes "Data/Meshes/Man.scr". It stays empty when the name has no usable dot.
	 */
	String sAnimSeqFile = "";

	//AI sounds
	//ScreamTypes 
	static final int _SCREAMTYPE_PAIN_FRIEND = 0;
	static final int _SCREAMTYPE_PAIN_ENEMY = 1;
	static final int _SCREAMTYPE_DEATH = 2;
	static final int _SCREAMTYPE_ENEMY_SPOTTED = 3;
	static final int _SCREAMTYPE_DEAD_BODY_SPOTTED = 4;
	static final int _SCREAMTYPE_GRENADE_THROW = 5;
	static final int _SCREAMTYPE_GRENADE_SPOTTED = 6;
	static final int _SCREAMTYPE_INFO = 7;
	static final int _SCREAMTYPE_STRANGER_SPOTTED = 8;
	
	// LAST TYPE ! DON'T FORGET TO UPDATE WHEN NEW TYPE IS ADDED !
	static final int _NUM_OF_SCREAMTYPES = 9;

	/**
	 * Minimum and maximum hearing distances passed to AttachOneShotSound for every scream.
	 */
	public float m_fMinScreamRange = 500.0f;
	public float m_fMaxScreamRange = 5000.0f;

	/**
	 * Static switch shared by all AIs: when true, AITrace adds face-ignore flag 1 to every object
	 * trace.
	 */
	static boolean s_bIKnowWhereYouAre = false;

	public String sDefaultSoundsPaths = "";	 //ciag katalogow oddzielony ';'
	/**
	 * Directory chosen for this pawn's voice files. When null, InitSounds picks one at random from
	 * sDefaultSoundsPaths.
	 */
	public String sSoundsPath = null;
	/**
	 * Either the existing sound directory followed by "/" or an empty string. Scream prepends it
	 * to each file name.
	 */
	private String m_sSoundsPathPrefix = null;
	private int m_nLastScreamType = -1;
	/**
	 * Game time before which no scream or radio message may start, whatever the type. Scream
	 * pushes it to the end of the current sound.
	 */
	private float m_fNextScreamTime = 0.0f;
	/**
	 * Earliest time for each scream type, equal to the global end time plus that group's random
	 * delay, so one type cannot repeat too soon.
	 */
	float m_aNextScreamTypeTime[] = new float[_NUM_OF_SCREAMTYPES];
	/**
	 * Per-type sound groups indexed by scream code. A null array or a null entry makes Scream
	 * return 0 without playing anything.
	 */
	SoundsGroup m_aSoundsGroups[] = null;

	/**
	 * Lets this pawn both send radio messages and be chosen as the partner in another pawn's
	 * SendRadioMessage.
	 */
	public boolean bCanUseRadioCommunication = false;
	/**
	 * Static switch that blocks SendRadioMessage for every AI at once.
	 */
	public static boolean s_bRadioCommDisabledForMovie = false;
	/**
	 * Squared distances, compared with GetDistance2To without a square root: 1500² = 2,250,000, so
	 * a partner within 1500 units is accepted at once. Up to 4000 units the nearest partner is
	 * kept, and the camera must be within 5000.
	 */
	public float _TEAM_RADIO_MSG_ACCEPTABLE_DIST2 = (1500*1500);
	public float _TEAM_RADIO_MSG_MAX_DIST2 = (4000*4000);
	public float _LISTENER_RADIO_MSG_MAX_DIST2 = (5000*5000);
	
	// Controller data
	protected AIController m_Controller = null;
	protected String m_sControllerClassName = null;
	
	// IdleController data
	protected IAIHearingSense m_Hearing = null;
	protected IAIPainSense m_Pain = null;
	
	//WaypointSystem
	public Waypoint cWaypoint = null;	 // for Editor Mode
	/**
	 * When set and carrying its own handler chain, it takes priority over cWaypoint in the
	 * GetOn... resolvers. SetWaypoint clears it.
	 */
	public Waypoint cHandlerWaypoint = null;	// for Editor Mode
	public Waypoint cFirstWaypoint = null;	// for Editor Mode
	/**
	 * Pending waypoint saved when ChangeWaypoint may not interrupt the current activity;
	 * GetNextWaypoint takes it over later.
	 */
	protected Waypoint m_NewWaypoint = null; //for SSO_AI_CHANGE_WAYPOINT
	protected boolean m_bWaypointChanged = false; //for SSO_AI_CHANGE_WAYPOINT	

	//AIFlags
	public boolean bPortalIndependent = false;   // portal independent AI
	public boolean bAllowUsingIndoorPathfinder = true;
	public boolean bAllowUsingOutdoorPathfinder = true;
	/**
	 * Makes OnPostCreate call Disappear instead of registering with GameAIManager. The AI group's
	 * own flag can force it on.
	 */
	public boolean bDisappearOnStart = false;
	//flagi
	public boolean bCastShadows = true;
	public boolean bNoDiffLevelModif = false;
	public boolean bRandomWalkAllowed = true;

	/**
	 * Mirrors whether a waypoint is assigned; OnCreate and SetWaypoint both derive it.
	 */
	public boolean bEditorMode = true;		// for WaypointSystem

	/**
	 * When above 1, UpdateTrackingDir stops the walk if the main player is closer than this and
	 * lies ahead. The cosine 0.85 is about a 32 degree cone around the move direction.
	 */
	public float fMinWalkOnPlayerDistance = 0.0f;
	float _WALK_ON_PLAYER_ANGLE_COS = 0.85f;
  
	/**
	 * When false, movement always steers facing, even while an object or waypoint is being
	 * tracked.
	 */
	boolean bCanTurnWhileMoving = true;
	public boolean bDetectEnemyOnNoise = true;
	/**
	 * Makes OnPostCreate add the single-player main player as an enemy and recognize it at once.
	 */
	public boolean bAutoAttackPlayer = true;
	ChromeActor m_Killer = null;
		
	public float fUnimportanceFactor = 0.0015f;
	
	/**
	 * Radius for IsGrenadeSpotted, compared squared (800² = 640,000).
	 */
	public float fGrenadeSpottingRadius = 800.0f;
	
	public FileName m_cSkin = null;
	public EnumGetInType cGetInAs = new EnumGetInType(EnumGetInType._DRIVER);
	/**
	 * Item list parsed by FillInventory. Names are joined by '+', groups are separated by ',', and
	 * "%N" sets the chance of the current group.
	 */
	public String sDefaultItems = null;
	/**
	 * Default chance for each sDefaultItems group, passed to MathUtils.CanHappen. A group's "%N"
	 * overrides it only until the next comma.
	 */
	public int nDefaultItemProbability = 50;

	/**
	 * Weapon template. InitializeAIWeapon may swap it for a fresh instance of the same class
	 * before equipping it.
	 */
	public Weapon cAIWeapon = new WeaponSchmeisserMP40();

	public Grenade m_cGrenadeNearby = null;	

	public float fAIWeaponLODCoef = 0.3f;
	
	/**
	 * Items the module generated for this pawn; FillInventory adds any that are not already in the
	 * inventory.
	 */
	public InvObjectInst aItemsFromModule[] = null;	//Items AI has generated from Items property
	/**
	 * Editor-given items. Only the InvObjectInst entries are added at fill time and dropped first
	 * on death.
	 */
	public InvObject aItems[] = null; //for Editor : user given items in the AI window

	/**
	 * Grenade count copied into m_nGrenadesLeft when the weapon is set up.
	 */
	public int nGrenades = 0;
	int m_nGrenadesLeft = 0;

	//hit ratio   <0,1>
	int m_nRoundsHit;
	int m_nRoundsShot;
	float m_fDesiredHitRatio;
	float m_fLastDesiredHitRatio = 0.0f;
	/**
	 * The firing deviation runs from 0 to 1 along a line angle picked by CalcFiringDevLineAngle.
	 * m_fMaxHitFiringDeviation is the largest deviation that still produced a hit.
	 */
	float m_fFiringDevLineAngle;
	float m_fFiringDeviation;
	float m_fMaxHitFiringDeviation = 0.0f;
	public float m_fHitRatioChangeSpeed = 1.0f;
	/**
	 * When the desired hit ratio moves by more than this between one-second checks, the statistics
	 * are reset.
	 */
	public float m_fCriticalDesiredHitRatioChangeThreshold = 0.1f;
	float m_fLastDesiredHitRatioChangeCheckTime;
	float m_fLastResetFiringStatisticsTime;
	float _DESIRED_HIT_RATIO_CHANGE_CHECK_INTERVAL = 1.0f;
	float _MAX_RESET_FIRING_STATISTICS_INTERVAL = 8.0f;

	public boolean bCanForgetAboutEnemy = true;

	// motion
	AIMotionState m_Motion = new AIMotionState();
	AIMotionState m_OldMotion = new AIMotionState();
	AIMotionState m_ActualMotion = new AIMotionState();
	/**
	 * Linear speeds indexed by AIMotionState.GetSpeed(), with six entries for indices 0 to 5.
	 * SetMotionSpeedValue and the modifiers change them at runtime.
	 */
	public float m_aMotionVelocity[] = {0.0f,70.0f,70.0f,100.0f,165.0f, 494.5f};
	/**
	 * Factor applied when moving sideways: at speed index 3, 100 × 0.6 gives 60 before the
	 * animation multiplier.
	 */
	public float m_aMotionVelocityStrafeMultiplier[] = {0.0f,1.0f,1.0f,0.6f,0.5f, 0.5f};
	/**
	 * Turn rates in degrees per second for each speed index. Indices 0 and 1 are 0, and Turn
	 * divides by this value.
	 */
	public float m_aMotionAngularVelocity[] = {0.0f,0.0f,60.0f,190.0f,400.0f, 500.0f};

	/**
	 * Turn(Vector) updates the motion state only for turns wider than this many degrees.
	 */
	public float m_fMinTurnAngleToUpdateMotion = 5.0f;
	/**
	 * Delay before the motion update that follows a stop or the end of a turn.
	 */
	public float m_fStopUpdateMotionDelay = 0.3f;
	public float m_fMinAngleToTurnWhileMovingCos = 1.0f;

	// Animation
	AIAnimations m_Anims = null;
	/**
	 * Sentinel animation IDs: none playing, or a sequence started by name through
	 * PlayAIAnim(String, int).
	 */
	public static int _ANIM_ID_NONE = -1;
	public static int _ANIM_ID_STRING = -2;

	protected int m_nCurrentAnimID = NewAI._ANIM_ID_NONE;

	// Methods IDs
	protected int METHOD_UpdateAllTrackings = 0;
	protected int METHOD_AnimationFinished = 0;
	protected int METHOD_CallUpdateMotion = 0;
	protected int METHOD_TurnDone = 0;
	protected int METHOD_InterpolatePositionDone = 0;
	protected int METHOD_CheckIfBlockedDuringMove = 0;
	protected int METHOD_CheckForCollisionEnd = 0;
	
	// Tracking data
	protected ChromeActor m_TrackedObject = null;
	protected boolean m_bTrackLookOnly = false;
	protected boolean m_bCanRotateY = true;
	protected boolean m_bTrackCanTurn = true;
	/**
	 * Bounds in seconds for the periodic UpdateAllTrackings call scheduled in OnPostCreate.
	 */
	public float m_fMinTrackingUpdateTime = 0.3f;
	public float m_fMaxTrackingUpdateTime = 3.0f;
 
  	//Alarming
   	public float m_fPainScreamRange = 3000.0f;
   	public float m_fDeathScreamRange = 3000.0f;
   	public float m_fDeathBodyFallRange = 1500.0f; 
  
   	/**
   	 * A positive value makes StartDelayedBodyDisappearance hide the body after that many seconds;
   	 * zero or less disables it.
   	 */
   	public float m_fForcedBodyDisappearDelay = -1.0f; 
   	/**
   	 * Scales the noise range of each scream before MakeNoise.
   	 */
   	public float fMakeNoiseMult = 1.0f;  // mnozenie odglosow (makenoise)

	// WaypointSystem
	WaypointSystem m_WpSystem = null;
	  
	//iact_Group
	AIGroup m_AIGroup = null;

	//path finder
	public int m_iPathFinderStampSize = 3;

	/**
	 * Registers an editor debug line drawn for the cWaypoint property.
	 */
	public static void DefineVisualisation()
	{
		DefineDebugLine("cWaypoint", new Vector(1,1,1));
	}

	//profiling
	public static int m_nInstances = 0;
	public int m_nInstanceNumber = 0;

	String sAIProfilingPage = "AI Profiling";
	/**
	 * Profiling counter IDs are static, so every instance shares the ones registered by instance
	 * 0.
	 */
	static int PROFILE_RequestEvent = 0;
	static int PROFILE_ObjectsMsg = 0;
	static int PROFILE_CalcProfile = 0;
	static int PROFILE_NoiseMsg = 0;
	static int PROFILE_PainMsg = 0;
	static int PROFILE_Recognition = 0;

	String sBlobMaterial = null;
	float fBlobMapSize = 55.0f;
	boolean bBlobHasFixedOrientation = true;
	/**
	 * Set and cleared by the SetSpeedForDTypeFight pair; saved with the game.
	 */
	boolean m_bSpeedSetForDTypeFight = false;

	/**
	 * fHealth starts at -1 as a "not set in the editor" marker; InitParamsFromMesh replaces it
	 * with fDefaultAIHealth.
	 */
	NewAI()
	{
		cConflictSide = new EnumConflictSide(3);		
		bIsActiveTarget = true;
		bIsAITarget = true;
		fHealth = -1.0f;
	}

	/**
	 * Order matters here. The modifiers are applied before super.OnCreate and before the callbacks
	 * are registered, and the default health is applied before fMaxHealth is copied from fHealth.
	 */
	public void OnCreate()
	{
		// doładuj jak nie było
		if (s_ModifiersList.size() == 0)
		{
			java.util.Vector vModifiers = LevelsManager.GetDiffModifiers(ChromeGame.GetDiffLevel());		
			for (int i = 0; i < vModifiers.size(); i++)	
				AddModifier( (AIParamsMod)vModifiers.elementAt(i) );						
		}

		ApplyModifiers();
		
		// Post-increment: the first AI gets number 0 and the counter becomes 1.
		m_nInstanceNumber = m_nInstances++;

		// A name without a dot, or starting with one, gives an index of 0 or less and is logged
		// instead of producing a script file name.
		int nDotPos = MeshName.lastIndexOf('.');	
		if (nDotPos > 0)
			sAnimSeqFile = MeshName.substring(0, nDotPos) + ".scr";
		else
			CrashLog("[NewAI.OnCreate] ERROR: Incorrect mesh name (" + MeshName + ")\n");

		super.OnCreate();

		// The editor-assigned waypoint is kept as the starting waypoint and cWaypoint is cleared
		// until the controller begins serving waypoints.
		cFirstWaypoint = cWaypoint;
		cWaypoint = null;

		SetCollType(0);
		SetCollAction(16);
		SetCollHandler(768);
		SetTraceCollType(3);
		SetCollFlags(67108864);
		// The shadow flag follows bCastShadows; SetCloaking applies the same rule again when
		// cloaking ends.
		if (bCastShadows)
			SetFlag(256);
		else
			ClearFlag(256);

		SetFlag(65577);
		ClearFlag(4102);
		SetPhysicsType(5);
		SetPhysicsActive(true);
		SetAngSpeed(0);
		SetSpeedValue(0);
		SetUnImportanceFactor(fUnimportanceFactor);

		if (sBlobMaterial != null)
			SetBlobMaterial(sBlobMaterial);
		SetBlobMapSize(fBlobMapSize);
		SetBlobFixedOrientation(bBlobHasFixedOrientation);

		// Callbacks are registered by method name. OnPostCreate and the movement code schedule and
		// cancel them only through these IDs.
		METHOD_UpdateAllTrackings = RegisterCallMethod("UpdateAllTrackings");
		METHOD_AnimationFinished  = RegisterCallMethod("AnimationFinished");
		METHOD_CallUpdateMotion  = RegisterCallMethod("CallUpdateMotion");
		METHOD_TurnDone  = RegisterCallMethod("TurnDone");
		METHOD_InterpolatePositionDone  = RegisterCallMethod("InterpolatePositionDone");
		METHOD_CheckIfBlockedDuringMove  = RegisterCallMethod("CheckIfBlockedDuringMove");
		METHOD_CheckForCollisionEnd  = RegisterCallMethod("CheckForCollisionEnd");

		// Portal-independent pawns are detached from their parent while keeping their world
		// position.
		if (bPortalIndependent)
		{
			SetFlag(2048);
			DetachFromParentAndKeepWorldPos();
		}

		// profiling
		if (m_nInstanceNumber == 0)
		{
			PROFILE_RequestEvent = ProfileAdd(sAIProfilingPage, "Request Event");
			PROFILE_CalcProfile = ProfileAdd(sAIProfilingPage, "AI Calculation");
			PROFILE_ObjectsMsg = ProfileAdd(sAIProfilingPage, "Objects Message");
			PROFILE_NoiseMsg = ProfileAdd(sAIProfilingPage, "Noise Message");
			PROFILE_PainMsg = ProfileAdd(sAIProfilingPage, "Pain Message");
			PROFILE_Recognition = ProfileAdd(sAIProfilingPage, "Recognition");
		}

		InitSounds();

		InitParamsFromMesh();
				
		// Copied after InitParamsFromMesh, so an unset health of -1 becomes 100 and fMaxHealth is
		// 100 as well.
		fMaxHealth = fHealth; 
		
		bEditorMode = (cFirstWaypoint != null);
 	}

	/**
	 * Base upward jump force. JumpAction modes 1, 2 and 3 use 1150, 1300 and 1450; any other mode
	 * does nothing.
	 */
	static float s_fForceY = 1300.0f;

	public void JumpAction(EnumJumpMode nMode)
	{

		switch(nMode.nValue) {

			case 1:

				Jump(new Vector(0, s_fForceY - 150.0f, 0));
				PlayAnim(14, 1);
				break;

			case 2:
				Jump(new Vector(0, s_fForceY, 0));
				PlayAnim(14, 1);
				break;

			case 3:
				Jump(new Vector(0, s_fForceY + 150.0f, 0));
				PlayAnim(14, 1);
				break;
		}

	}

	boolean m_bAddedToTracer = false;

    /**
     * The superclass call may change the cloaking state; on a change from on to off the shadow
     * flag is applied again from bCastShadows.
     */
    void SetCloaking(boolean bOn)
    {
    	boolean bWasOn = m_bCloaking;
    	super.SetCloaking(bOn);
    	
    	if ((bWasOn != bOn) && (!bOn))
    	{
    		if (bCastShadows)
				SetFlag(256);
			else
				ClearFlag(256);
    	}
    }
     
    public void LogMatrix()
    {
		CrashLog(GetName() + "(Up: " + GetUpVector() + ",Forward: " + GetForwardVector() + ",Pos: " + GetPosition() + ")\n");
    }  
      
	/**
	 * Runs after every object exists. It creates the controller, arms the pawn, schedules the
	 * first motion update at once and starts periodic tracking with a start offset that depends on
	 * the instance.
	 */
	public void OnPostCreate()
	{
		CreateController(m_sControllerClassName);		
		Initialize();
		
		CallMethodIn(METHOD_CallUpdateMotion, 0.0f);
		// The first tracking call is offset by the minimum period times GetTimeDeviation. Instance
		// 2 of 4 starts 0.3 × 0.5 = 0.15 s later, which spreads the updates of many AIs.
		CallMethodEveryMinMax(METHOD_UpdateAllTrackings, m_fMinTrackingUpdateTime, m_fMaxTrackingUpdateTime, m_fMinTrackingUpdateTime*GetTimeDeviation());
	
		// Path Finder
		if (!m_bUseGAIMPathFinding && WaypointSystem.InBuilding(this))
		{
			WaypointSystem.CorrectPosInBuilding(this, 25.0f);
			m_bUsePathfinder = false;
			m_bUseIndoorPathfinder = true;
			m_WpSystem = null;
		
			//load waypoints
			m_WpSystem = WaypointSystem.LoadWaypoints(this);
		
			//generate waypoints
			if (m_WpSystem == null)
			{
				m_WpSystem = new WaypointSystem(this);
				m_WpSystem.GenerateWaypoints();
			}
		}
		else
		{
			if (!bAllowUsingOutdoorPathfinder)
				m_bUsePathfinder = false;
		}

		// With GameAIManager planning on, this stores false whatever m_bUsePathfinder held,
		// although flag 16 still follows the argument.
		UsePathfinder(m_bUsePathfinder);
		
		if ((GetAIGroup() != null) && GetAIGroup().bDisappearOnStart)
		    bDisappearOnStart = true;
		    		
		// A pawn that disappears at start is deactivated rather than registered; Activate
		// registers it later.
		if (bDisappearOnStart)
		    Disappear(null);
		else GameAIManager.RegisterAIAgentByID(this);
		
		if (bAutoAttackPlayer)
		{
		    PlayerSingle player = null;
		    if (GetModule() instanceof ChromeModuleSingle)
		        player = ((ChromeModuleSingle)GetModule()).MainPlayer;
		    // Needs both a single-player main player and a controller. AddEnemy may return null,
		    // and then nothing is recognized.
		    if ((player != null) && (m_Controller != null))
		    {
		        EnemyInfo enemy = m_Controller.AddEnemy(player, true);
		        if (enemy != null)
		        	m_Controller.RecognizeEnemy(enemy);
		    }
		}
	}
	
	public void OnDestroy()
	{
		super.OnDestroy();
		m_nInstances--;
	}

	/**
	 * Besides its own side, a seated AI passes the new side to the gun it operates. That is the
	 * cannon of a VehicleAttacker in seat role 1, or the cannon of a StationaryCannon in role 0
	 * when the controller reports it is inside a cannon.
	 */
	public void ChangeConflictSide(int nNewConflictSide)
	{
		super.ChangeConflictSide(nNewConflictSide);

		if (IsDead())
			return;

		if ((m_Controller != null) && (m_Controller.InsideVehicle()))
		{
			TriggerObject cVehicle = null;
			if (cSeatInfo != null)
				cVehicle = cSeatInfo.GetOccupiedObject();
				
			if ((cVehicle instanceof VehicleAttacker) && (cSeatInfo.m_iRole == 1))
			{
				VehicleAttacker cAttacker = (VehicleAttacker)cVehicle;
				if (cAttacker.cCannon != null)
					cAttacker.cCannon.ChangeConflictSide(nNewConflictSide);
			}
			else
			if (m_Controller.InsideCannon() && (cVehicle instanceof StationaryCannon) && (cSeatInfo.m_iRole == 0))
			{
				if (cVehicle instanceof StationaryCannon)
				{
				    StationaryCannon cCannon = (StationaryCannon)cVehicle;
				    if (cCannon.m_Cannon != null)
				        cCannon.m_Cannon.ChangeConflictSide(nNewConflictSide);
				}   
			}
		}
	}  

	/**
	 * Ratio of this instance's number to the current instance count, for example 3/8 = 0.375. It
	 * is used to stagger timers across AIs.
	 */
	public float GetTimeDeviation()
	{
		return (float)m_nInstanceNumber/(float)m_nInstances;
	}
	
	/**
	 * Splits sDefaultSoundsPaths on ';', keeps only entries that exist as directories on disk and
	 * returns one at random. It returns an empty string when none qualify.
	 */
	protected String GetRandomSoundsDirectory()
	{
		StringTokenizer defaultSoundDirs = new StringTokenizer(sDefaultSoundsPaths, ";", false);

		ArrayList dirsArray = new ArrayList();
		while (defaultSoundDirs.hasMoreTokens())
		{
			String token = defaultSoundDirs.nextToken();
			File dir = new File(token);
			if (dir.exists() && dir.isDirectory())
				dirsArray.add(token);
		}
		if (dirsArray.size() > 0)
			return (String)dirsArray.get(RandomInt(dirsArray.size()));
		else
			return "";
	}

	/**
	 * The weapon is set up per pawn. The static radio system is created once, by instance 0, and
	 * only in a single-player module.
	 */
	void Initialize()
	{
		InitializeAIWeapon();
		
		// comm system
		if ((m_nInstanceNumber == 0) && (GetModule() instanceof ChromeModuleSingle))
			InitializeCommSystem((ChromeModuleSingle)GetModule());  
	}
	
	public Vector GetLookFromPoint()
	{
 		return GetPosition();
	}
		
    public Vector GetBarrelPos(byte iSpeed, boolean bAiming)
	{
		return GetPosition();
 	}
 	
    public float GetBarrelHeightOverGround(byte iSpeed, boolean bAiming)
	{
		return 150.0f;
 	}

	/**
	 * Returns the centre of the world mesh box in X and Z with Y 5 units below its top. A box from
	 * (0,0,0) to (40,180,20) gives (20,175,10).
	 */
	public Vector GetTopmostPoint(byte iSpeed, boolean bAiming)
	{
 		Vector vMax = new Vector();
 		Vector vMin = new Vector();
 		GetMeshExtentsInWorld(vMin, vMax);  	
  
		float fY = vMax.fY - 5.0f;
		vMax.Add(vMin);
		vMax.Mul(0.5f);
		vMax.fY = fY;

		return vMax;
	}
	
  public Vector GetVisibilityCheckFireOrigin()
  {
  		return GetFireOrigin();
  }

	/**
	 * Movement, turning, interpolation and tracking always stop. Zombie pawns keep physics, the
	 * current AI animation and the periodic motion and tracking callbacks running.
	 */
	void DisableBodyActivities()
	{
		StopGoTo();
		StopTurn();
		StopInterpolatePosition(false);
		StopTrackingObject();
		if (!m_bZombie) {SetPhysicsActive(false);}
		if (!m_bZombie) {StopAIAnim(false);}
		if (!m_bZombie) {DisableCallMethod(METHOD_UpdateAllTrackings);}
		if (!m_bZombie) {DisableCallMethod(METHOD_CallUpdateMotion);}
	}

	/**
	 * When a reference object is given, the pawn leaves the path map before being moved to its
	 * formation slot. It is stamped back only if the outdoor pathfinder is in use, then settled
	 * onto the floor and linked to the nearest indoor waypoint. Activation happens with or without
	 * a reference.
	 */
	public void Appear(ControlObject cRefObject)
	{
	  	if (cRefObject != null && cRefObject.GetPositionVectorVolatile() != null)
	  	{
			Vector vPos = GetInFormationPosition(cRefObject.GetPositionVectorVolatile(), null);
			
			UpdatePathMap(false);
			
			FromUpForwardPos(cRefObject.GetUpVectorVolatile(), cRefObject.GetForwardVectorVolatile(), vPos);
			
			if (m_bUsePathfinder)
				UpdatePathMap(true);
				
			UpdatePortals();
			UpdateWaypointSystem(vPos);
	  	}
	  	
		Activate();
	}

	/**
	 * Same repositioning as Appear, except the pawn is not stamped back into the path map,
	 * followed by deactivation.
	 */
	public void Disappear(ControlObject cRefObject)
	{
		if (cRefObject != null && cRefObject.GetPositionVectorVolatile() != null)
		{
			//wyrzucenie z pathmapy 
			UpdatePathMap(false);
			
			Vector vPos = GetInFormationPosition(cRefObject.GetPositionVectorVolatile(), null);
			
			FromUpForwardPos(cRefObject.GetUpVectorVolatile(), cRefObject.GetForwardVectorVolatile(), vPos);
			UpdatePortals();
			UpdateWaypointSystem(vPos);
        }
        
		Deactivate();
 	}
 
	/**
	 * Moves the collision ellipsoid 100 units down so the pawn settles onto whatever floor lies
	 * below its new spot.
	 */
	void UpdatePortals()
	{//poprawiam ewentualna pozycje niezaladowania sie obiektow ze wzgledu na inna lokalizacje portali
 		Vector vMove = new Vector(0,-100,0);
 		MoveByEllipsoid(vMove);
	}
 
	/**
	 * A negative result from FindNearestPoint leaves the current waypoint unchanged.
	 */
	void UpdateWaypointSystem(Vector vPos)
	{
		if (m_WpSystem != null)
		{
 			short nearest = m_WpSystem.FindNearestPoint(vPos);
 			if (nearest >= 0)
				m_WpSystem.m_CurrWaypoint = nearest;
		}
	}

	/**
	 * Bit flags for AITrace. _AITRACE_IGNORE_GLASS adds face-ignore flag 4 to the object trace.
	 */
	public static int _AITRACE_NO_FLAGS = 0;
	public static int _AITRACE_IGNORE_GLASS = 1;

	/**
	 * Scratch storage for the flags of excluded objects. It is static and grows to the largest
	 * exclusion list seen, so one trace must restore its flags before another one uses the array.
	 */
	private static int l_aExcludeObjectsOldFlags[] = new int[5];

	// traces terrain, trees and objects; excluded objects are ignored for the duration of the trace
	static Collision AITrace(ControlObject objToCall, Vector vStart, Vector vEnd, int nAITraceFlags, ControlObject aExcludeObjects[])
	{
		int excludeObjectsCount = 0;
		
		if (aExcludeObjects != null)
		{
			excludeObjectsCount = aExcludeObjects.length;
			if (excludeObjectsCount > l_aExcludeObjectsOldFlags.length)
				l_aExcludeObjectsOldFlags = new int[excludeObjectsCount];
 
			for (int i=0; i<excludeObjectsCount; i++)
			{
				ControlObject obj = aExcludeObjects[i];
				if (obj != null)
				{
					l_aExcludeObjectsOldFlags[i] = obj.GetFlags();
					obj.ClearFlag(8);
     			}
 			}
		}

		boolean bTrace = false;
	 	Collision collAll = objToCall.TraceTerrain(vStart, vEnd);
	 	Collision collCurr;

		collCurr = objToCall.TraceTrees(vStart, vEnd);
		if (collCurr != null)
			collAll = collCurr;

 		int nFaceIgnoreFlags = 0;
 
		if (s_bIKnowWhereYouAre)
   			nFaceIgnoreFlags = 1;

		if ((nAITraceFlags & _AITRACE_IGNORE_GLASS) != 0)
			nFaceIgnoreFlags |= 4;
     
			// Object tracing always runs, with the face-ignore flags built above; its result is
			// used only when the trace reports a hit.
			collCurr = new Collision();
			bTrace = objToCall.TraceObjectsWithFaceFlags(collCurr, vStart, vEnd, 0, nFaceIgnoreFlags);
		if (bTrace)
			collAll = collCurr;

		for (int i=0; i<excludeObjectsCount; i++)
			{
			ControlObject obj = aExcludeObjects[i];
			if (obj != null)
				obj.SetFlags(l_aExcludeObjectsOldFlags[i]);
			}

	 	return collAll;
	}
	
	Collision AITrace(Vector vStart, Vector vEnd, int nAITraceFlags, ControlObject aExcludeObjects[])
	{
		return AITrace(this, vStart, vEnd, nAITraceFlags, aExcludeObjects);
	}

	public void StartMovieActing()
	{

	}

	/**
	 * After scripted acting the pawn may have been moved, so it is relinked to the nearest
	 * waypoint and settled onto the floor.
	 */
	public void StopMovieActing()
	{
		Vector vPos = GetPositionVectorVolatile();
		UpdateWaypointSystem(vPos);
	    UpdatePortals();
	}

	protected boolean m_bIsFrozen = false;
	private boolean m_bWasPhysicsActiveBeforeFreeze = false;

	/**
	 * Freezing is idempotent. The physics state is saved so Unfreeze reactivates physics only if
	 * it was active before, and the controller and the active weapon's timers are frozen too.
	 */
	public void Freeze()
	{
		if (!IsFrozen())
		{
			m_bIsFrozen = true;
			m_bWasPhysicsActiveBeforeFreeze = GetPhysicsActive();
			SetPhysicsActive(false);
			FreezeCallMethods();
			StopAnim("");
			if (m_Controller != null)
				m_Controller.Freeze();
			if (ActiveWeapon != null)
				ActiveWeapon.FreezeCallMethods();
		}
	}
			
	/**
	 * Reverses Freeze. Physics is restored only if it was active when the pawn froze.
	 */
	public void Unfreeze() {
		if (IsFrozen())
		{ 
			m_bIsFrozen = false;
			if (m_bWasPhysicsActiveBeforeFreeze)
				SetPhysicsActive(true);
			UnfreezeCallMethods();
			StartAnim("");
			if (m_Controller != null)
				m_Controller.Unfreeze();
			if (ActiveWeapon != null)
				ActiveWeapon.UnfreezeCallMethods();
		}
	}

	public boolean IsFrozen() {
		return m_bIsFrozen;
	}

	/**
	 * Runs its body only once per death. Order matters: the stuck check stops before the
	 * superclass death, the pawn leaves any stationary cannon and the radio queue, and the
	 * controller and group are told. Then body activity stops, the inventory is dropped and body
	 * removal is scheduled 10 s later.
	 */
	public void Die() 
	{
		if (!IsDead())								 //poprawka na zwielokrotnione wywolywanie Die()
		{
			Player.nScore++;
			DisableCallMethod(METHOD_CheckIfBlockedDuringMove);	
			super.Die();
			TriggerObject cVehicle = null;
			if (cSeatInfo != null)
				cVehicle = cSeatInfo.GetOccupiedObject();
			// Without a controller, the cannon release below is skipped.
			if ((m_Controller != null) && (m_Controller.InsideCannon()) && (cVehicle instanceof StationaryCannon) && (cSeatInfo.m_iRole == 0))
			{
				StationaryCannon cCannon = (StationaryCannon)cVehicle;
				cCannon.StopControllingByAI();			
				GetOut();
			}
			
			if (m_CommSystem != null)
				m_CommSystem.BreakRadioMessage(this);
			
			if (m_Controller != null)
				m_Controller.Die();
			
			if (GetAIGroup() != null)
				GetAIGroup().MemberDie(this);
			
			DisableBodyActivities();
			
			// Zombie pawns keep their inventory and are not scheduled for body removal.
			if (!m_bZombie)
			   RemoveInventoryOnDie(0);
			
			// mzienienie drzwi
			((ChromeModule)GetModule()).GetDoorControler().IsNearDoorable(this);
			 
			if (!m_bZombie)
			   CallMethodIn("DisapearBody", 10.0f);
		}
	}
	 
	/**
	 * Polls every 10 s and hides the body only once it is outside the camera frustum, so a visible
	 * corpse is never removed.
	 */
	public void DisapearBody()
	{
		if (!IsInFrustum())
			DisappearBody_Force();
		else
			CallMethodIn("DisapearBody", 10.0f);
	}

	/**
	 * Cancels any pending forced call. It detaches every child while keeping its world position,
	 * stands it 5 units above the terrain and rotates it 90 degrees about Z. Then it hides the
	 * pawn and, with bNoItemDrop, a personal weapon still at inventory state 0.
	 */
	public void DisappearBody_Force() {
		
		DisableCallMethod("DisappearBody_Force");
		//oddzielanie
		while (GetChildren() != null && GetChildren().length > 0)
		{
			ControlObject cObj = (ControlObject)GetChildren()[0];
			cObj.DetachFromParentAndKeepWorldPos();
			cObj.AlignToGround();
			// re-setting object world position to most appropriate for valid collision volume height
			cObj.SetPositionWorld(new Vector(cObj.GetPosition().fX, TerrainHeight(cObj.GetPosition().fX, cObj.GetPosition().fZ)+5.0f, cObj.GetPosition().fZ));
			cObj.RotateLocal(new Vector(0,0,1), 90.0f);
		}

		if (m_cPersonalWeapon != null && bNoItemDrop && m_cPersonalWeapon.nInvState == 0)
		{ 
			m_cPersonalWeapon.EnableRendering(false);
			m_cPersonalWeapon.DeactivateOnModule();
		}

		EnableRendering(false);
		DeactivateOnModule();
	}

	/**
	 * Schedules DisappearBody_Force only for a positive m_fForcedBodyDisappearDelay; Respawn
	 * cancels it.
	 */
	public void StartDelayedBodyDisappearance()
	{
		if (m_fForcedBodyDisappearDelay > 0.0f)
		{
			CallMethodIn("DisappearBody_Force", m_fForcedBodyDisappearDelay);
		}
	}

	/**
	 * Each candidate point is offset by up to ±150 units on X and Z, since a random value in 0..1
	 * minus 0.5 is scaled by 300.
	 */
	float _DEVIATION_RANGE = 300.0f;
	float _Y_LEVEL = 1.0f;

	//zwraca pozycje w poblizu w miare wolna
	Vector GetRandomPosAroundMe()
	{
		Vector vMyPos = GetPosition();
		Vector vFoundPos = null;
		boolean bFound = false;
		
		//dziesiec prob
		int i = 0;
		do {
			vFoundPos = new Vector(vMyPos);
			bFound = true;
			i++;

			if (i < 10)
			{
			   vFoundPos.fX += (RandomFloat(1.0f) - 0.5f) * _DEVIATION_RANGE;
			   vFoundPos.fZ += (RandomFloat(1.0f) - 0.5f) * _DEVIATION_RANGE;

			   vFoundPos.fY = _Y_LEVEL + TerrainHeight(vFoundPos.fX, vFoundPos.fZ);

			   Vector vStart = new Vector(vMyPos);
			   vStart.fY += 300.0f;

			   Vector vEnd = new Vector(vFoundPos);

			   Collision coll = TraceObjectsExclude(vStart, vEnd, this);
			   if (coll != null)
				  if (!(coll.Obstacle instanceof InvObject)&& (!(coll.Obstacle instanceof Bullet)) && (!(coll.Obstacle instanceof Vehicle)))
				  {
					  //jesli ponizej miejsci docelowy to go podnies
					  if (vMyPos.fY + 100.0f > vEnd.fY) vFoundPos.fY = vEnd.fY + _Y_LEVEL;
					  else bFound = false;
				  }
				  else bFound = false;
			}
		} while (!bFound);
		
		return vFoundPos;
	}

	/**
	 * Empties the whole inventory; every branch removes the current object, so the loop ends. A
	 * pawn counts as on a vehicle when its parent or grandparent is a Vehicle.
	 */
	void RemoveInventoryOnDie(int nDieMode)
	{
		boolean bOnVehicle = false;	 
	  
		if (GetParent() != null)
		{
			if (GetParent() instanceof Vehicle)
				bOnVehicle = true;
			else
			if (GetParent().GetParent() != null && GetParent().GetParent() instanceof Vehicle)
				bOnVehicle = true;
		}

		// Editor-given instance items still in the inventory are dropped first at random nearby
		// spots and their state is sent to clients.
		if (aItems != null)
       		for (int i = 0; i < aItems.length; i++)
			{
				if (aItems[i] instanceof InvObjectInst)
					if (aItems[i].IsInInventory())
					{
						cInventory.RemoveInvObject(aItems[i]);
						aItems[i].ChangeInvState(null, 0);
						aItems[i].ClearFlag(1);
						aItems[i].SetPositionOnGroundDrop(GetRandomPosAroundMe(), GetPosition());
						aItems[i].SetFlag(1);
						aItems[i].MsgSendClientState();
					}
			}
		
		while (cInventory.GetInvObjSize() > 0)
		{
			InvObject cInvObj = (InvObject)cInventory.aInvObjects.elementAt(0);

			if (cInvObj instanceof Weapon)		//ustawiamy rodzaj broni na automatyczny
		    {
		    	Weapon cWeapon = (Weapon)cInvObj;
	    		// Weapons that allow AI fire mode bit 2 are left in that mode, so whoever picks
	    		// one up gets it set to automatic.
	    		if ((cWeapon.nAIFireModes & 2) == 2)
	       		{
					cWeapon.m_nFireMode = 2;
					cWeapon.m_bFireModeSingle = false;
					cWeapon.nCurrentMode = 2;
	       		}
			}
			boolean b5thLVL = (GetModule() instanceof Level05);

			// Outside Level05 and not in a vehicle, a bullet weapon is kept as the personal weapon
			// and left visible in the world with flags 8, 1 and 1048576 set. In Level05 it is kept
			// with flags 8 and 1 cleared instead.
			if (cInvObj instanceof WeaponBullet && !b5thLVL && bDieInVehicle== false && bOnVehicle == false)
			{
				m_cPersonalWeapon = (WeaponBullet)cInvObj;
				cInventory.RemoveInvObject(cInvObj);
				cInvObj.EnableRendering(true);
				cInvObj.SetFlag(8);
				cInvObj.SetFlag(1);
				cInvObj.SetFlag(1048576);
				cInvObj.nInvState = 0;
			}
			else
			if (cInvObj instanceof WeaponBullet && b5thLVL)
			{
				m_cPersonalWeapon = (WeaponBullet)cInvObj;
				cInventory.RemoveInvObject(cInvObj);
				cInvObj.EnableRendering(true);
				cInvObj.ClearFlag(8);
				cInvObj.ClearFlag(1);
				cInvObj.SetFlag(1048576);
				cInvObj.nInvState = 0;				
			}
			else
			if ((bNoItemDrop == false) && !bDieInVehicle && !bOnVehicle)
			{
				cInventory.RemoveInvObject(cInvObj);   //remove
				cInvObj.ChangeInvState(null, 0);
				cInvObj.ClearFlag(1);
 
				cInvObj.SetPositionOnGroundDrop(GetRandomPosAroundMe(), GetPosition());  			
  
				cInvObj.SetFlag(1);
		  	 	
		  		// Both Mauser ammo classes get a lower LOD coefficient once they are dropped.
		  		if ((cInvObj instanceof AmmoMauser98K) || (cInvObj instanceof AmmoMauser98KS))
		  		{
		   			cInvObj.SetLODCoeff(0.2f);
		  		}
	 		
				cInvObj.MsgSendClientState();
			}
 			else
			{
				cInventory.RemoveInvObject(cInvObj);
				cInvObj.Disappear(cInvObj);
			}
		}
	}
	
	public void UnRegister()
	{
		if (m_nAgentID >= 0)
			GameAIManager.UnRegisterAIAgent(m_nAgentID);	
	}
				
    /**
     * Cancels a pending forced body removal before the superclass respawn. It restores hit
     * reactions, speed multiplier and base health, and schedules a motion update at once.
     */
    public void Respawn()
    {
    	DisableCallMethod("DisappearBody_Force");
    	
    	super.Respawn();
    	
    	bHitReactionAllowed = bOrgHitReactionAllowed;

		ResetAnimDependantSpeedMult();

	    bDead = false;
	    fHealth = GetBaseHealth();

		if (m_Controller != null)
			m_Controller.Respawn();
		CallMethodIn(METHOD_CallUpdateMotion, 0.0f);
    }
  
	public boolean IsDead()
	{
		return bDead;
	}
  
	/**
	 * Activation state; m_bWasFrozenBeforeDeactivate remembers whether the pawn was already frozen
	 * so Activate does not thaw it.
	 */
	protected boolean m_bIsActive = true;
	protected boolean m_bWasFrozenBeforeDeactivate = false;

	/**
	 * Only acts when inactive. It registers the agent, unfreezes only if the pawn was not frozen
	 * before deactivation, and shows the pawn again.
	 */
	public void Activate()
	{
		if (!m_bIsActive)
		{//kiedy Mesh jest disaktywowany, nie ma mozliwosci postawienia meshu	bez
			//uzycia Appear
			GameAIManager.RegisterAIAgentByID(this);
			if (!m_bWasFrozenBeforeDeactivate)
				Unfreeze();
			ActivateOnModule();
			EnableRendering(true);
			m_bIsActive = true;
			if (m_Controller != null)
				m_Controller.NotifyMeshActivation(true);
		}
	}

	/**
	 * Only acts when active. It records the freeze state before freezing, so an already frozen
	 * pawn stays frozen after a later Activate.
	 */
	public void Deactivate()
	{
		if (m_bIsActive)
		{//kiedy Mesh jest disaktywowany, nie ma mozliwosci postawienia meshu	bez
			//uzycia Appear
			
			GameAIManager.UnRegisterAIAgent(m_nAgentID);
			m_nAgentID = -1;
			m_bWasFrozenBeforeDeactivate = IsFrozen();
			Freeze();
			DeactivateOnModuleAlways();
			EnableRendering(false);
			m_bIsActive = false;
			if (m_Controller != null)
				m_Controller.NotifyMeshActivation(false);
		}
	}

	/**
	 * Builds the controller by class name. A null name or a failed creation is logged and leaves
	 * m_Controller null.
	 */
	void CreateController(String sControllerClassName /*class name*/)
	{
		if (sControllerClassName == null)
		{
			CrashLog("sControllerClassName == null\n");
			return;
		}
		
		m_Controller = (AIController)CreateObject(sControllerClassName);
		
		if (m_Controller == null)
		{
			CrashLog("Error in creating AIController of class:" + sControllerClassName + "\n");
			return;
		}
				
		m_Controller.InitController(this);
	}

	public AIController GetController()
	{
		return m_Controller;
	}	  

	void SetAIGroup(AIGroup group)
	{
		m_AIGroup = group;	
	}

	AIGroup GetAIGroup()
	{
		return m_AIGroup;	
	}

	/**
	 * Without a group the reference position itself is returned.
	 */
	public Vector GetInFormationPosition(Vector vGroupPos, Vector vGroupDir)
	{
		if (m_AIGroup != null)
			return m_AIGroup.GetMemberFormationPosition(this, vGroupPos, vGroupDir);
		else
			return vGroupPos;
	}
	
	void SetHearing(IAIHearingSense hearing)
	{
		m_Hearing = hearing;
	}

	void SetPainSense(IAIPainSense pain)
	{
		m_Pain = pain;
	}

	/**
	 * Stores the collider, then checks for blocking on any actor collision. Only non-actor
	 * colliders clear m_CollidingAgent; other actors leave the previous agent in place. The
	 * controller is told about every collision.
	 */
	public void OnCollisionFullInfo(ControlObject Col, Vector vPoint, Vector vNormal)
	{
		m_AnyCollidingObject = Col;

		if ((Col instanceof NewAI) || (Col instanceof FPPHands) || (Col instanceof PlayerSingle))
		{
			m_CollidingAgent = (ChromeActor)Col;
			CheckIfBlocked();
		}
		else if (m_AnyCollidingObject instanceof ChromeActor)
		     CheckIfBlocked();
		else m_CollidingAgent = null;

		if (m_Controller != null)
			m_Controller.CollisionMsg(Col, vPoint, vNormal);
	}
	
	public void OnHearNoise(Actor Noisy, float fNoiseLevel, int nNoiseType)
	{
			if (m_Hearing != null && !IsDead() && !IsFrozen())
				m_Hearing.OnHearNoise(Noisy, fNoiseLevel, nNoiseType);
	}  

	/**
	 * Order matters. The attacker's hit statistics are updated first, and the bone is mapped to a
	 * body part before the pain sense sees it. The attacker's distance modifier scales the damage,
	 * and body part 1 then forces 10,000,000 damage before the damage is applied.
	 */
	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	{
		if (Assassin instanceof ChromeActor)
			((ChromeActor)Assassin).NotifyHit(this, nDamageType);
		if (Assassin != null) {
			nMeshElementorBoneID = GetBodyPartFromBone(nMeshElementorBoneID);
			// The distance used is between the attacker object and this pawn, so the attacker must
			// be a ControlObject here.
			if (Assassin.HasDistanceDamageModiffiers())
				fDamage *= Assassin.GetDamageDistanceModiffier(((ControlObject)Assassin).GetPosition().Distance(GetPosition()));
		}
		
		if (m_Pain != null && !IsDead() && !IsFrozen())
			m_Pain.OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
			
		if (nMeshElementorBoneID == 1)
			fDamage = 10000000.0f;

		MakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
		
		bHitReactionAllowed = true;
		if (bHitReactionAllowed && (!m_bHitReactionDisabled))
			HitReaction(vSpeed);
		
		// Damage counts as coming from the player for a Player attacker or for a bullet fired by
		// the player; the group is told and the player-damage chain runs.
		if ((Assassin instanceof Player) || ((Assassin instanceof Bullet) && ((Bullet)Assassin).bPlayerShooter))
		{
			if (GetAIGroup() != null)
				GetAIGroup().MemberGetsDamage(this);
				
			Action[] cChain = GetOnDamageFromPlayer();
		   	InvokeActionChain(cChain);
		}

		if (Assassin instanceof ChromeActor)
		{
			ChromeActor actor = (ChromeActor)Assassin;
			if (IsFriend(actor))
			{
			    Action[] cChain = GetOnDamageFromFriend();
		   	    InvokeActionChain(cChain);
		   	
		   	    // A friendly shooter's controller is told its enemy is not visible from its gun,
		   	    // so it can stop firing through allies.
		   	    if (actor instanceof NewAI)
		   	    {
		   	    	NewAI ai = (NewAI)actor;
		   	    	if (ai.GetController() != null)
		   	    		ai.GetController().SetEnemyNotVisibleFromGun();
		   	    }
		   	}
		   	if (IsEnemy(actor))
			{
				Action[] cChain = GetOnDamageFromEnemy();
		   		InvokeActionChain(cChain);
 			}
		}
	}

	public void HitReaction(Vector vHitDir)
	{
		// -- not implemented ( may be overridden in derived classes )
	}

	public void OnVehicleCollision(float fDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed)
	{
		super.OnVehicleCollision(fDamage, Assassin, vHitLocation, vSpeed);
		
		if ((Assassin instanceof Player) && (GetOnDamageFromPlayer() != null))
		    InvokeActionChain(GetOnDamageFromPlayer());
	}	

	/**
	 * Scales the damage by the multiplier for the hit element and applies it through Damage.
	 */
	public void MakeDamage(float fDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType, boolean bClampDamage)
	{
		float fMultiplier = GetDamageMultiplier(nMeshElementorBoneID);

		fDamage *= fMultiplier;

 		Damage(fDamage, nDamageType);
	}

	boolean DetectEnemyOnNoise()
	{
		return bDetectEnemyOnNoise;
	}

	void UpdateMorphTime()
	{
	} 	

	public final void PlayAIAnim(int nID)
	{
			PlayAIAnim(nID, 1);
	}

	/**
	 * Repeats are scheduled as one timer: AnimationFinished fires after length × nTimes, so 2
	 * plays of a 1.5 s animation end after 3 s. A count of 0 or less, or missing animations, does
	 * nothing.
	 */
	public void PlayAIAnim(int nID, int nTimes)
	{
		if ((nTimes > 0) && (m_Anims != null))
		{
			UpdateMorphTime();
			m_nCurrentAnimID = nID;
			m_Anims.Play(nID, nTimes);
			CallMethodOnceIn(METHOD_AnimationFinished, m_Anims.GetLength(nID)*nTimes);
		}	
	}

	/**
	 * Plays an engine sequence by name and marks it with _ANIM_ID_STRING. Unlike the ID version it
	 * reads m_Anims without a null check.
	 */
	public final void PlayAIAnim(String sSequenceName, int nTimes)
	{
		if (nTimes > 0)
		{
			UpdateMorphTime();
			m_nCurrentAnimID = _ANIM_ID_STRING;
			int nID =  GetAnimID(m_Anims.m_sRootElementName, sSequenceName);
			StartAnim("");
			PlayAnim(nID,nTimes);
			CallMethodOnceIn(METHOD_AnimationFinished, GetAnimLength(sSequenceName)*nTimes);
		}
	}
	

	/**
	 * Looped animations schedule no end callback and leave m_nCurrentAnimID unchanged.
	 */
	public void PlayAIAnimLoop(int nID)
	{
		if (m_Anims!= null)
		{
			UpdateMorphTime();
			m_Anims.PlayLoop(nID);
		}	
	}

	public final float GetAIAnimLength(int nID)
	{  
		if (m_Anims != null)
			return m_Anims.GetLength(nID);
		else return 0.0f;		
	}

	/**
	 * Cancels the pending end callback. The controller hears about the stop only when an AI
	 * animation was current and notification was requested; m_Anims and m_Controller must be set.
	 */
	public final void StopAIAnim(boolean bControllerNotification)
	{
		m_Anims.Stop("");
		DisableCallMethod(METHOD_AnimationFinished);
		if (m_nCurrentAnimID != _ANIM_ID_NONE)
		{
			int LastAnimID = m_nCurrentAnimID;
			m_nCurrentAnimID = _ANIM_ID_NONE;
			if (bControllerNotification)
				m_Controller.AnimationStopped(LastAnimID);
		}
	}   
  
	
    /**
     * Clears the current ID before notifying, so a controller that starts a new animation inside
     * AnimationEnd is not overwritten.
     */
    protected void AnimationFinished()
    {
  		if (m_nCurrentAnimID != _ANIM_ID_NONE)
  		{
			int LastAnimID = m_nCurrentAnimID;
			m_nCurrentAnimID = _ANIM_ID_NONE;
			m_Controller.AnimationEnd(LastAnimID);
  		}
    }
  
	/**
	 * Tracks an actor and clears any tracked waypoint. The result tells whether a target was
	 * given; a null target stops tracking in practice.
	 */
	public boolean StartTrackingObject(
		ChromeActor cTarget,
		boolean bLookOnly,
		boolean bCanTurn)
  	{
		m_bCanRotateY = false;
		m_bCanRotateY = true;
    	m_TrackedObject = cTarget;
    	m_TrackedWaypoint = null;
    	m_bTrackLookOnly = bLookOnly;
    	m_bTrackCanTurn = bCanTurn;
    	if (cTarget != null)
      		return true;
    	return false;
  	}

	/**
	 * Waypoint counterpart of the actor overload; it clears the tracked actor.
	 */
	public boolean StartTrackingObject(
		Waypoint cTarget,
		boolean bLookOnly,
		boolean bCanTurn)
  	{
	    m_bCanRotateY = false;
		m_bCanRotateY = true;
    	m_TrackedObject = null;
    	m_TrackedWaypoint = cTarget;
    	m_bTrackLookOnly = bLookOnly;
    	m_bTrackCanTurn = bCanTurn;
    	if (cTarget != null)
 				return true;
    	return false;
 	}
  
	public boolean StartTrackingObject(
			Waypoint cTarget,
			boolean bLookOnly,
			boolean bCanTurn,
			boolean bYRot)
	{
		m_bCanRotateY = bYRot;
		
		m_bCanRotateY = true;
		m_TrackedObject = null;
		m_TrackedWaypoint = cTarget;
		m_bTrackLookOnly = bLookOnly;
		m_bTrackCanTurn = bCanTurn;
		if (cTarget != null)
			return true;
		return false;
  	}
  
	public boolean StartTrackingObject(
			ChromeActor cTarget,
			boolean bLookOnly,
			boolean bCanTurn,
			boolean bYRot)
	{
		m_bCanRotateY = bYRot;

		m_bCanRotateY = true;
		m_TrackedObject = cTarget;
		m_TrackedWaypoint = null;
			m_bTrackLookOnly = bLookOnly;
		m_bTrackCanTurn = bCanTurn;
		if (cTarget != null)
			return true;	
		return false;	
  	}
  
	Waypoint m_TrackedWaypoint = null;  

	/**
	 * Reports whether anything was being tracked before the call.
	 */
	public boolean StopTrackingObject()
	{
		m_bCanRotateY = false;
		boolean bReturn = false;
		if (m_TrackedObject != null)
		{
			m_TrackedObject = null;
			bReturn = true;
		}
		if (m_TrackedWaypoint != null)
		{
			m_TrackedWaypoint = null;
			bReturn = true;		
		}
		return bReturn;    	
	}

	protected void UpdateTrackingObject()
	{
	}

	public Vector GetLookDir()
	{
		return GetForwardVector();
	}
    
	/**
	 * Periodic callback. It refreshes tracking when a target exists, re-steers any walk in
	 * progress and moves the debug line to the current waypoint. The line exists only while
	 * visualization is on, which requires m_WpSystem.
	 */
	protected void UpdateAllTrackings()
	{
		if (m_TrackedObject != null || m_TrackedWaypoint != null)
			UpdateTrackingObject();
			
		UpdateTrackingDir();

		if( m_bWPVis )
			m_ToCurrWPLine.PointFromTo( GetPositionVectorVolatile(), m_WpSystem.GetCurrWPPos() );
    }
  
    /**
     * Rights a pawn whose up vector tilts more than about 2.6 degrees (Y below 0.999), unless it
     * rides a vehicle, stationary cannon or flying vehicle. The tilt is logged.
     */
    protected void TryToVerticalize()
	{  
	   	if (GetUpVectorVolatile().fY < 0.999f)
	   	{
			ControlObject parent = GetParent();
			if (!(parent instanceof Vehicle) && !(parent instanceof StationaryCannon) && !(parent instanceof FlyingVehicle))
			{
				CrashLog("WARNING: AI sie przekrzywil (" + GetName() + "), parent = " + parent + "\n");
				FromUpForwardPos(Vector.Up, GetForwardVectorVolatile(), GetPositionVectorVolatile());
			}
 	   	}
  	}
  
	/**
	 * Cosines of multiples of 22.5 degrees used to classify movement direction: about 0.924,
	 * 0.383, -0.383 and -0.924 for π/8, 3π/8, 5π/8 and 7π/8.
	 */
	public final static float _COS_1_PI_BY_8 = (float)Math.cos(1.0f*Math.PI/8.0f);
	public final static float _COS_2_PI_BY_8 = (float)Math.cos(2.0f*Math.PI/8.0f);
	public final static float _COS_3_PI_BY_8 = (float)Math.cos(3.0f*Math.PI/8.0f);
	public final static float _COS_4_PI_BY_8 = (float)Math.cos(4.0f*Math.PI/8.0f);
	public final static float _COS_5_PI_BY_8 = (float)Math.cos(5.0f*Math.PI/8.0f);
	public final static float _COS_6_PI_BY_8 = (float)Math.cos(6.0f*Math.PI/8.0f);
	public final static float _COS_7_PI_BY_8 = (float)Math.cos(7.0f*Math.PI/8.0f);
  
	/**
	 * Maps the horizontal move direction, relative to the body, to forward/back (iMoveZ) and side
	 * (iMoveX). Forward (0,0,1) with motion (1,0,0) gives dot 0, so iMoveZ 0 and iMoveX 1, and the
	 * positive cross term keeps it +1. A 45 degree move gives dot 0.707, setting both to 1. Speeds
	 * under 0.1 leave both at 0. Both vector arguments are modified in place.
	 */
	protected void CalcMotionStateFromSpeedDir(AIMotionState cMotion, Vector vBodyForward, Vector vSpeedDir)
	{
		cMotion.iMoveZ = 0;
		cMotion.iMoveX = 0;
  
		vSpeedDir.fY = 0.0f;
		float fSpeedLen = vSpeedDir.Len();
		
		if (fSpeedLen > 0.1f)
		{
			vSpeedDir.Mul(1.0f/fSpeedLen);

			vBodyForward.fY = 0.0f;
			vBodyForward.Normalize();

			float fDot = vBodyForward.Dot(vSpeedDir);
			//right handed
			if (fDot > _COS_3_PI_BY_8)
				cMotion.iMoveZ = 1;
			else if (fDot < _COS_5_PI_BY_8)
				cMotion.iMoveZ = -1;
      
			if (fDot < _COS_1_PI_BY_8 && fDot > _COS_7_PI_BY_8)
				cMotion.iMoveX = 1;
   
			// add side movement sign
			if (vBodyForward.fZ*vSpeedDir.fX - vSpeedDir.fZ*vBodyForward.fX < 0.0f)
				cMotion.iMoveX *= -1;
		}
	}

	public void CalcMotionStateFromSpeedDir(AIMotionState cMotion)
	{
		CalcMotionStateFromSpeedDir(cMotion, GetForwardVector(), GetSpeed());
	}

	public void CallUpdateMotion()
	{
		UpdateMotion();
	}

	/**
	 * Stops the repeating motion update once the wanted motion equals the last applied snapshot;
	 * otherwise it applies the change now.
	 */
	public void CallOrRemoveUpdateMotion()
	{
		if( m_Motion.IsEqual( m_OldMotion ) )
			DisableCallMethod( METHOD_CallUpdateMotion );
		else
			CallUpdateMotion();
	}

	public void RemoveUpdateMotion()
	{
		DisableCallMethod( METHOD_CallUpdateMotion );
		m_OldMotion = new AIMotionState( m_Motion );
	}

	/**
	 * Base version: cancels the pending motion callback and snapshots the current motion into
	 * m_OldMotion; it returns 0.
	 */
	public float UpdateMotion()
	{
		DisableCallMethod( METHOD_CallUpdateMotion );
		m_OldMotion = new AIMotionState( m_Motion );

		return 0.0f;
	}
  
	protected boolean m_bUsePathfinder = true;
	protected boolean m_bUseIndoorPathfinder = true;
	/**
	 * Active path. m_nCurrentGoToPathLen may be shorter than the array when the path was cut
	 * short, and m_nCurrentGoToPathIdx points at the point being walked to.
	 */
	protected Vector[] m_aCurrentGoToPath = null;
	protected int m_nCurrentGoToPathLen = 0;
	protected int m_nWaypointsInPath = 0;
	protected Vector m_vCurrentGoToPoint = null;
	protected int m_nCurrentGoToPathIdx = 0;
	protected Vector m_vGoToDestination = new Vector();
	/**
	 * Arrival radius for each path point and for the final destination check.
	 */
	protected float m_fDestinationRadius = 30.0f;
	protected boolean m_bLastGoToSuccessfull = true;

	//guard
 	protected ControlObject m_GuardedObject = null;
	protected float m_fGuardedAreaRadius = 0.0f;
	protected boolean m_bGuardCritical = false;  

	/**
	 * The same vector is returned by every GetValidGoToPosition call, so a caller that keeps the
	 * result sees it change on the next call.
	 */
	private Vector m_vValidEnd = new Vector();  //zeby nie gc'owal

	/**
	 * With a guarded object and radius set, an end point outside the area is replaced. If the
	 * start is also outside, the start is used when it is nearer. Otherwise the offset from start
	 * to end is scaled on X and Z by (radius − startDist) / endDist, so radius 500, startDist 200
	 * and endDist 800 give a factor of 0.375. Y of the result is 0.
	 */
	protected Vector GetValidGoToPosition(Vector vStart, Vector vEnd)  //jesli vEnd poza guarded area, zwraca najblizsze punkt w tym obszarze
    {
	    m_vValidEnd.Set(vEnd);
   	    m_vValidEnd.fY = 0.0f;
   	    
   	    if (m_fGuardedAreaRadius > 0.0f && m_GuardedObject != null)
   	    {
   	    	Vector vGuardedPos = m_GuardedObject.GetPosition();
   	    	if (vGuardedPos != null)
   	    	{
	    		float fEndDist = MathUtils.dist2D(vGuardedPos, vEnd);
	    		
	    		if (fEndDist > m_fGuardedAreaRadius)
	    		{
					CrashLog("[end:out]");
					float fStartDist = MathUtils.dist2D(vGuardedPos, vStart);
						
					if (fStartDist > m_fGuardedAreaRadius)
					{
						if (fStartDist < fEndDist)
							m_vValidEnd.Set(vStart);
					}	
					else		
					{
						m_vValidEnd.Sub(vStart);  
						float fLenFactor = (m_fGuardedAreaRadius - fStartDist)/fEndDist;  
						m_vValidEnd.fX *= fLenFactor;  
						m_vValidEnd.fZ *= fLenFactor;  
						m_vValidEnd.Add(vStart);  
						m_vValidEnd.fY = 0.0f;
					}
	    		}
   			}
   	    }
   	    
   	    return m_vValidEnd;
	}
  
   	float GetSpeedValueForActualMotion()
   	{
   		return GetSpeedValueForMotion(m_ActualMotion);
   	}
   	
   	/**
   	 * Looks up the linear speed for the motion's speed index, applies the strafe factor when
   	 * moving sideways and then the animation multiplier.
   	 */
   	float GetSpeedValueForMotion(AIMotionState cMotion)
   	{
   		float fSpeed = m_aMotionVelocity[cMotion.GetSpeed()];
   		
   		if (cMotion.iMoveX != 0)
   			 fSpeed *= m_aMotionVelocityStrafeMultiplier[cMotion.GetSpeed()];
 		
 		return fSpeed * m_fAnimDependantSpeedMult;
   	}   
	  
   	float GetAngSpeedForActualMotion()
   	{
   		return GetAngSpeedForMotion(m_ActualMotion);
   	}   
   	
   	float GetAngSpeedForMotion(AIMotionState cMotion)
   	{
   		return m_aMotionAngularVelocity[cMotion.GetSpeed()];
   	}   

 	public void GuardObject(ControlObject cObject, float fRadius, boolean bCritical)
	{
		m_GuardedObject = cObject;
		m_fGuardedAreaRadius = fRadius;
		m_bGuardCritical = bCritical;
	}
 
	boolean InBuilding()
	{
		if (m_WpSystem != null)
			return true;
		else
			return false;
	}
  
	/**
	 * The outdoor and indoor pathfinders exclude each other: enabling one calls the other's setter
	 * with false, which does not recurse. Flag 16 follows the argument even when GameAIManager
	 * planning forces the stored value to false.
	 */
	public void UsePathfinder(boolean bUsePathFinder)
  	{
    	m_bUsePathfinder = m_bUseGAIMPathFinding ? false : bUsePathFinder;
    
    	if (bUsePathFinder)
		{
			UseIndoorPathfinder(false);
			SetFlag(16);
		}
		else
			ClearFlag(16);
			
  	}
  
	public void UseIndoorPathfinder(boolean bUsePathFinder)
  	{
  	 	m_bUseIndoorPathfinder = bUsePathFinder;

	  	if (bUsePathFinder)
    	{
      		UsePathfinder(false);
     	}
	}
    
	/**
	 * Removes the pawn's own footprint from the path map while testing, so its own stamp does not
	 * block the spot, and puts it back afterwards.
	 */
	public boolean CanStandAtPos(Vector vPos)
	{
		if (m_bUsePathfinder)
		{
			UpdatePathMap(false, m_iPathFinderStampSize);
			boolean bRet = IsPlaceMoveable(vPos, m_iPathFinderStampSize);
			UpdatePathMap(true, m_iPathFinderStampSize);
			
			return bRet;
		}
		else
			return true;
	}
	
	
	private Vector m_vStartPos = new Vector();
	public Vector m_vClosestNode = new Vector();

	/**
	 * With bMindMotion the normal GoToPosition runs. Otherwise GameAIManager is asked for a path
	 * directly, and the stuck check starts only if m_aCurrentGoToPath is non-empty after that
	 * call.
	 */
	public void GoToPosition(Vector vEndPos, boolean bMindMotion)
	{  				
		GetPosition(m_vStartPos);
		
		if(bMindMotion)
		{
			GoToPosition(vEndPos);
		}
		else
		{
			m_bLastGoToSuccessfull = true;
			DisableCallMethod(METHOD_CheckIfBlockedDuringMove);
			
			m_vClosestNode.Set(GetPosition());			
			GameAIManager.FindClosestNode(m_vClosestNode);
		
			if (!GameAIManager.FindPath(this, vEndPos))
				m_bLastGoToSuccessfull = false;
			
			if (m_aCurrentGoToPath != null)
			{
				if (m_aCurrentGoToPath.length > 0)
				{
					m_vPrevPos.Set(m_vStartPos);
					m_vTotalDestination.Set(vEndPos);
					
					CallMethodEvery(METHOD_CheckIfBlockedDuringMove, MOVEBLOCK_CHECK_TIME);//sprawdzanie co ile ma sprawdzac czy moze isc dalej
				}
			}
		}
	}

	static final Vector vMargin = new Vector(140.0f, 140.0f, 140.0f);
	static final Vector vHumanHeight = new Vector(0.0f, 190.0f, 0.0f);
	
	/**
	 * Plans around the box between vExcludeStart and vExcludeEnd. vExcludeStart is lowered by 190
	 * units in place, so the caller's vector changes. It refuses to run without GameAIManager
	 * planning.
	 */
	public void GoToPositionExluding(Vector vEndPos, Vector vExcludeStart, Vector vExcludeEnd)
	{
		GetPosition(m_vStartPos);
	
		if(!m_bUseGAIMPathFinding)
		{
			CrashLog("!!> calling GoToPositionExluding while m_bUseGAIMPathFinding == false");
			return;
		}
		
		m_bLastGoToSuccessfull = true;
		DisableCallMethod(METHOD_CheckIfBlockedDuringMove);
		
		vExcludeStart.Sub(vHumanHeight);  //bierze ze symulowana bedzie wysokosc czlowieka 190cm
		
		m_vClosestNode.Set(GetPosition());			
		GameAIManager.FindClosestNode(m_vClosestNode);
		
		if (!GameAIManager.FindPathExcluding(this, vEndPos, vExcludeStart, vExcludeEnd))
			m_bLastGoToSuccessfull = false;
		
		if (m_aCurrentGoToPath != null)
		{
			if (m_aCurrentGoToPath.length > 0)
			{
				m_vPrevPos.Set(m_vStartPos);
				m_vTotalDestination.Set(vEndPos);
				
				CallMethodEvery(METHOD_CheckIfBlockedDuringMove, MOVEBLOCK_CHECK_TIME);  //sprawdzanie co ile ma sprawdzac czy moze isc dalej
			}
		}
	}

  
	/**
	 * GameAIManager mode: a waypoint that disables pathfinding gets a one-point path straight to
	 * the goal, otherwise the manager is asked for a path, and the stuck check starts when a path
	 * exists. Other mode: the goal is clamped to the guarded area and a path is built from the
	 * outdoor pathfinder, the indoor waypoints or a straight line. A goal already inside the
	 * arrival radius ends as a failed move.
	 */
	public void GoToPosition(Vector vEndPos)
	{
		GetPosition(m_vStartPos);
		
		if (m_bUseGAIMPathFinding)
		{
			m_bLastGoToSuccessfull = true;
			if (cWaypoint!=null && (!cWaypoint.cMotion.GetUsePathFinding()))
			{
				OnFinishedQuickPathFinding(new float[]{vEndPos.fX, vEndPos.fY,vEndPos.fZ});
			}
			else
			{			
				DisableCallMethod(METHOD_CheckIfBlockedDuringMove);
				
				m_vClosestNode.Set(GetPosition());			
				GameAIManager.FindClosestNode(m_vClosestNode);

				
				if (!GameAIManager.FindPath(this, vEndPos))
					m_bLastGoToSuccessfull = false;
			}
			
			if (m_aCurrentGoToPath != null)
			{
				if (m_aCurrentGoToPath.length > 0)
				{
					m_vPrevPos.Set(m_vStartPos);
					m_vTotalDestination.Set(vEndPos);
					
					CallMethodEvery(METHOD_CheckIfBlockedDuringMove, MOVEBLOCK_CHECK_TIME);  //sprawdzanie co ile ma sprawdzac czy moze isc dalej
				}
			}
		}
		else
		{
			vEndPos = GetValidGoToPosition(m_vStartPos, vEndPos);
			m_bLastGoToSuccessfull = true;

			if (MathUtils.dist2D(m_vStartPos,vEndPos) > m_fDestinationRadius)
			{
				UsePathfinder(cWaypoint == null ? true : cWaypoint.cMotion.GetUsePathFinding());

				//find path
				if (m_bUsePathfinder)
				{
					m_vClosestNode.Set(GetPosition());			
					GameAIManager.FindClosestNode(m_vClosestNode);

					// Pathfinder
					m_aCurrentGoToPath = FindPath(m_vStartPos, vEndPos);

					
					m_nCurrentGoToPathLen = m_aCurrentGoToPath != null ? m_aCurrentGoToPath.length : 0;
					
					// When the goal itself cannot be stood on, the path is cut where it starts
					// moving away from the goal. Squared distances 900, 400, 250, 300 stop at
					// index 3, keeping points 0 to 2.
					if (m_nCurrentGoToPathLen > 1 && !IsPlaceMoveable(vEndPos, m_iPathFinderStampSize))
					{
						// jesli cel nieosiagalny szukamy jak najblizszego celu
						float fLastDist2 = vEndPos.Distance2(m_aCurrentGoToPath[0]);
						
						for(int i = 1; i<m_nCurrentGoToPathLen; i++)
						{
							float fDist2 = vEndPos.Distance2(m_aCurrentGoToPath[i]);
								
							if (fDist2 > fLastDist2)
							{
								m_nCurrentGoToPathLen = i;
								break;
							}
								
							fLastDist2 = fDist2;
						}
					}
				}
				// WaypointSystem
				else if ((m_WpSystem != null) && ((cWaypoint == null) || !bPortalIndependent) && 
						  m_bUseIndoorPathfinder && bAllowUsingIndoorPathfinder)
				{
					FindPathInfo info = m_WpSystem.FindPath(GetPosition(), vEndPos);

					m_nCurrentGoToPathLen = info.GetRealSteps();
					m_nWaypointsInPath = info.GetWPSteps();
					
					if (m_nCurrentGoToPathLen > 1)
						m_aCurrentGoToPath = m_WpSystem.GetPathTab();
					else
						m_aCurrentGoToPath = null;
				}
				else
				{
					// Fallback straight path: element 0 is the start and element 1 the goal.
					m_nCurrentGoToPathLen = 2;
					m_aCurrentGoToPath = new Vector[2];
					m_aCurrentGoToPath[0] = m_vStartPos;
					m_aCurrentGoToPath[1] = vEndPos;
				}

				// Walking starts at index 1 because element 0 is the start position.
				if (m_aCurrentGoToPath != null && m_nCurrentGoToPathLen > 1)
				{
					m_vGoToDestination.Set(vEndPos);
	
					m_nCurrentGoToPathIdx = 1;
					m_vCurrentGoToPoint = m_aCurrentGoToPath[m_nCurrentGoToPathIdx];
	
					SetDestinationPos(m_vCurrentGoToPoint);
					SetDestinationRadius(m_fDestinationRadius);
	
					UpdateTrackingDir();
				}
				else
				{
					// Failure is reported through GoToFinished on the next tick. Any pending call
					// is cancelled first so only one runs.
					m_bLastGoToSuccessfull = false;
					DisableCallMethod("GoToFinished");
					CallMethodIn("GoToFinished", 0.0f);
				}
			}
			else
			{
				m_bLastGoToSuccessfull = false;
				DisableCallMethod("GoToFinished");
				CallMethodIn("GoToFinished", 0.0f);
			}
		}
	}

	public boolean WasLastGoToSuccessfull()
	{
		return true;
	}
	
	/**
	 * Clears the engine destination and the path. The motion update is delayed by
	 * m_fStopUpdateMotionDelay and the local speed is set to zero.
	 */
	public void StopGoTo()
	{
		ClearDestinationPos();
		ClearDestinationDir();
	
		m_vCurrentGoToPoint = null;
		m_aCurrentGoToPath = null;

		m_Motion.StopMove();
		CallMethodIn(METHOD_CallUpdateMotion, m_fStopUpdateMotionDelay);

		SetLocalSpeed(Vector.Zero);
	} 
	
	/**
	 * Stops the stuck check. A partial path re-plans toward the stored final goal; otherwise the
	 * pawn stops and the controller receives notification 103.
	 */
	public void GoToFinished()
	{
		DisableCallMethod(METHOD_CheckIfBlockedDuringMove);		
	
		if(m_bUnfinishedPath)
			{
			GoToPosition(m_vTotalDestination);
			}
		else
			{
			StopGoTo();
			m_Controller.Notify(103);
			}
	}

	protected Vector m_vSpeedDir = new Vector();

	/**
	 * Static scratch vector shared by all AIs to avoid allocating one per call.
	 */
	protected static Vector sm_vUTD_PlayerDir = new Vector();
	
	/**
	 * Re-steers toward the current path point on the horizontal plane. Facing follows the move
	 * only when nothing is tracked or turning while moving is off. The walk stops when the player
	 * is within fMinWalkOnPlayerDistance and within the 0.85 cosine cone ahead. Otherwise the
	 * motion state is recalculated and the speed set to direction × motion speed.
	 */
	public void UpdateTrackingDir()
	{  
		if (m_vCurrentGoToPoint != null)
		{
			// mzienienie drzwi
			((ChromeModule)GetModule()).GetDoorControler().IsNearDoorable(this);
			
			m_vSpeedDir.Set(m_vCurrentGoToPoint);
			m_vSpeedDir.Sub(GetPositionVectorVolatile()); 
	
			m_vSpeedDir.fY = 0.0f;
			float fSpeedDirLen = m_vSpeedDir.Len();

			// A point closer than 0.001 units gives no usable direction, so the body's forward
			// vector is used instead.
			if (fSpeedDirLen > 1.0E-3f)
				m_vSpeedDir.Mul(1.0f/fSpeedDirLen);
			else
				m_vSpeedDir = GetForwardVector();

			if (m_TrackedObject == null && m_TrackedWaypoint == null || !bCanTurnWhileMoving)  // jesli nie namierza wozow itp.
			{
					SetMaxAngSpeed(GetAngSpeedForMotion(m_Motion));
					SetFacingDestDir(m_vSpeedDir);
			}

			boolean bShouldStop = false;
			
			if (fMinWalkOnPlayerDistance > 1.0f)
			{
				Player player = ((ChromeModule)GetModule()).GetMainPlayer();
				if ((player!=null) && (GetDistance2To(player) < fMinWalkOnPlayerDistance*fMinWalkOnPlayerDistance))
				{
					// SprawdŸ czy jest po przeciwnej stronie ni¿ gracz. jesli tak to nie zatrzymuj
					player.GetPosition(sm_vUTD_PlayerDir);					
					sm_vUTD_PlayerDir.Sub(GetPositionVectorVolatile());
					sm_vUTD_PlayerDir.Normalize();
					if (sm_vUTD_PlayerDir.Dot(m_vSpeedDir) > _WALK_ON_PLAYER_ANGLE_COS)
						bShouldStop = true;
				}
			}
			
			if (bShouldStop)
				m_Motion.StopMove();
			else
				CalcMotionStateFromSpeedDir(m_Motion, GetForwardVector(), m_vSpeedDir);	 
		
			UpdateMotion();		

  			float fSpeed = GetSpeedValueForActualMotion();
		
			m_vSpeedDir.Mul(fSpeed);
			if (bShouldStop)
				SetSpeedValue(0);
			else
				SetSpeed(m_vSpeedDir);
			TryToVerticalize();
		}	
	}

	/**
	 * Called on reaching a path point. It updates the indoor current waypoint and lets
	 * GameAIManager take the step when it reports so. Otherwise it moves to the next point, and
	 * after the last one it re-plans if the pawn is still more than 30 units (900 squared) from
	 * the goal, or finishes.
	 */
	void OnDestinationPos()
	{
		if (m_vCurrentGoToPoint != null)
		{
			// WaypointSystem
			if ((m_WpSystem != null) && ((cWaypoint==null) || !bPortalIndependent) && 
	  				(m_nCurrentGoToPathIdx < m_nWaypointsInPath))
			{
				m_WpSystem.SetCurrWaypoint(m_WpSystem.m_aWayPointsPath[m_nCurrentGoToPathIdx]);					
			}

			if (m_bUseGAIMPathFinding)
			{
				if (GameAIManager.OnAgentStepDone(m_nAgentID))
					return;
			}
			
			m_nCurrentGoToPathIdx++;
			if (m_nCurrentGoToPathIdx >= m_nCurrentGoToPathLen)
			{
				m_aCurrentGoToPath = null;
				m_vCurrentGoToPoint = null;
				//if destination is not in range
				if (m_vGoToDestination.Distance2DSqr(GetPosition()) > m_fDestinationRadius*m_fDestinationRadius)
					GoToPosition(m_vGoToDestination);
				else
					GoToFinished();
			}
			else
			{
				m_vCurrentGoToPoint = m_aCurrentGoToPath[m_nCurrentGoToPathIdx];
		
				SetDestinationPos(m_vCurrentGoToPoint);
	
				UpdateTrackingDir();
			}
		}
	}

	/**
	 * With the outdoor pathfinder and no GameAIManager planning, a blocked move re-plans to the
	 * same goal.
	 */
	void OnBlockMove()
	{
		if (m_bUsePathfinder)
		{
			if (!m_bUseGAIMPathFinding)
			  GoToPosition(m_vGoToDestination);
		}
	}	  
	
	public float Turn(float fAngle)
	{
		return Turn(fAngle, GetAngSpeedForMotion(m_Motion));
	}

	/**
	 * Turns by a signed angle at a fixed rate and schedules TurnDone: 90 degrees at 190 per second
	 * takes about 0.47 s. The engine's angular speed gets the opposite sign to the angle. A rate
	 * of 0 makes the time infinite, or NaN for a zero angle.
	 */
	public float Turn(float fAngle, float fAngSpeed)
	{
		TryToVerticalize();
		
		fAngSpeed = Math.abs(fAngSpeed);
		float fTime = Math.abs(fAngle)/fAngSpeed;
	
		SetAngSpeed(-fAngSpeed*MathUtils.sign(fAngle));
		CallMethodOnceIn(METHOD_TurnDone, fTime);

		m_Motion.iTurn = (byte)MathUtils.sign(fAngle);

		UpdateMotion();
		
		return fTime;
	} 

	/**
	 * Converts the world direction to local space and takes atan2(x, z) in degrees; local (1,0,1)
	 * gives 45. The engine turns toward the direction at the motion's rate, and the motion state
	 * changes only beyond m_fMinTurnAngleToUpdateMotion.
	 */
	public float Turn(Vector vDir)
	{
		Vector vWorldDir = new Vector(vDir);
		Vector vLocalDir = VectorWorldToLocal(vWorldDir);		

		float fAngle = (float)(Math.atan2(vLocalDir.fX, vLocalDir.fZ)*180.0/Math.PI);

		SetFacingDestDir(vDir);

		float fAngSpeed = GetAngSpeedForMotion(m_Motion);
		SetMaxAngSpeed(fAngSpeed);
		float fTime = Math.abs(fAngle)/fAngSpeed;
		CallMethodOnceIn(METHOD_TurnDone, fTime);
		if (Math.abs(fAngle) > m_fMinTurnAngleToUpdateMotion)
		{
			m_Motion.iTurn = (byte)MathUtils.sign(fAngle);
			UpdateMotion();
		}

		TryToVerticalize();
 		
		return fTime;
	}

	/**
	 * Ends the turn and sends notification 102 to the controller.
	 */
	void TurnDone()
	{
		TryToVerticalize();
		StopTurn();
		m_Controller.Notify(102);
	}

	/**
	 * Cancels the pending TurnDone, clears the turn sign, schedules a delayed motion update and
	 * zeroes angular speed.
	 */
	void StopTurn()
	{
		DisableCallMethod(METHOD_TurnDone);   
		
		m_Motion.iTurn = 0;
		CallMethodIn(METHOD_CallUpdateMotion, m_fStopUpdateMotionDelay);
	
		SetAngSpeed(0);
	}
	
	// InterpolatePosition
	protected float m_fIntPosOldMass = -1.0f;
	protected boolean m_bIntPos_BLOCK_MOVE;
	protected Vector m_vIntPosDestPos = new Vector();
	protected Vector m_vIntPosDestDir = new Vector();
	private Vector m_vIntPosDir = new Vector();
	private boolean m_bIntPosWasUsingPathfinder = false;
	
	// czas dojscia zwraca !!!!
	public float InterpolatePositionTo(Vector vNewPos, Vector vNewDir, float fMoveSpeed)
	{
		return InterpolatePositionTo(vNewPos, vNewDir, fMoveSpeed, false);
	}
		 
	/**
	 * Slides the pawn at a constant velocity, the direction scaled by fMoveSpeed / distance, and
	 * returns the travel time: 300 units at 150 take 2 s, after which InterpolatePositionDone
	 * runs. Physics type 3 and zero mass are used, and collisions can be switched off. A zero
	 * distance or speed moves nothing and returns 0, though a target direction is still applied.
	 */
	public float InterpolatePositionTo(Vector vNewPos, Vector vNewDir, float fMoveSpeed, boolean bDisableCollisions)
	{
		float fAbsSpeed = Math.abs(fMoveSpeed);
		float fTime = 0.0f;
	
		Vector vMyPos = GetPosition();
		
		if (vMyPos != null && vNewPos != null && fAbsSpeed > 1.0E-3f)
		{
			m_vIntPosDir.Set(vNewPos);
			m_vIntPosDir.Sub(vMyPos);
			float fDistance = m_vIntPosDir.Len();
	
			if (fDistance > 1.0E-3f)
			{	  		  		  
				m_fIntPosOldMass = GetMass();
				m_bIntPos_BLOCK_MOVE = IsSetFlag(32);
				m_bIntPosWasUsingPathfinder = m_bUsePathfinder;
			
				m_vIntPosDestPos.Set(vNewPos);
				m_vIntPosDir.Mul(fMoveSpeed/fDistance);
				SetPhysicsType(3);
				UsePathfinder(false);
				if (bDisableCollisions)
				{
					SetCollFlags(28672);
					ClearFlag(32);
				}
				SetMass(0.0f);
				SetSpeed(m_vIntPosDir);
			
				fTime = fDistance/fAbsSpeed;
				CallMethodOnceIn(METHOD_InterpolatePositionDone, fTime);
			}
		}
	
		if (vNewDir != null)
		{
			m_vIntPosDestDir.Set(vNewDir);
			SetDestDir(vNewDir);
		}
		else
			m_vIntPosDestDir.Set(Vector.Zero);
	
		return fTime;
	}
 
	protected void InterpolatePositionDone()
	{
		StopInterpolatePosition(true);
	}
	
	/**
	 * Restores the state saved by InterpolatePositionTo only when a mass was saved. With
	 * bMoveToDest it also snaps to the exact target and, for a non-zero direction, turns to it.
	 */
	public void StopInterpolatePosition(boolean bMoveToDest)
	{
		DisableCallMethod(METHOD_InterpolatePositionDone);
	
		if (m_fIntPosOldMass >= 0.0f)
		{
			UsePathfinder(m_bIntPosWasUsingPathfinder);
			SetPhysicsType(1);
			SetMass(m_fIntPosOldMass);
			SetSpeedValue(0.0f);
			ClearCollFlags(28672);
			if (m_bIntPos_BLOCK_MOVE)
				SetFlag(32);
	
			if (bMoveToDest)
			{
				SetPositionWorld(m_vIntPosDestPos);
	
				if (m_vIntPosDestDir.Len2() > 0.0f)
					SetDir(m_vIntPosDestDir);
			}
		}
  	}
  
	/**
	 * Cancels before scheduling, so at most one call of that method is pending.
	 */
	public final void CallMethodOnceIn(int nMethodID, float fTime)
	{
		DisableCallMethod(nMethodID);
		CallMethodIn(nMethodID, fTime);
	}

  	/**
  	 * Creates the AI inventory, then schedules FillInventory for the next tick and unfreezes that
  	 * callback right away.
  	 */
  	void InitInventory()
   	{
  		cInventory = (InventoryAI)CreateObjectNoInit("InventoryAI");

  		cInventory.Owner = this;
  		cInventory.InitObject();
  
  		int METHOD_FillInventory = RegisterCallMethod("FillInventory");
   		CallMethodIn(METHOD_FillInventory, 0.0f);
  		UnfreezeCallMethod(METHOD_FillInventory);
   	}
    
   	Actor cAIInventoryExecutor = null;
   
   	/**
   	 * Deferred from Execute. A PlayerHUD executor receives this corpse's inventory, and on
   	 * acceptance the corpse is marked active. Any other executor is only logged, and the executor
   	 * reference is cleared in both cases.
   	 */
   	void ExecuteAIInventory()
   	{   
		if (cAIInventoryExecutor == null)
			return; 

			try
	  		{
		  		PlayerHUD cPlayerHUD = (PlayerHUD)cAIInventoryExecutor; 
 
				if (cPlayerHUD.SetAIInventory(cInventory))
			  		bIsCorpseActive = true;
	  		}  
 			catch (ClassCastException Ex)
	  		{
 		  		Log("[NewAI.Execute]: NewAI corpse can be executed only by PlayerHUD\n");
	  		}	  		

		cAIInventoryExecutor = null;
     }

   EnumGetInType GetGetInType(){return cGetInAs;}

   void Execute(Actor cExecutor)
   {
	   super.Execute(cExecutor);
	   
	   cAIInventoryExecutor = cExecutor;
	   CallMethodIn("ExecuteAIInventory", 0.0f);
    }

    /**
     * Creates and adds the first nItems class names; names for which GetClassID returns 0 are
     * skipped.
     */
    void InsertItems(String alocalItems[], int nItems)
    {
    	for (int i = 0; i < nItems; i++)
		{
			if (GetClassID(alocalItems[i]) != 0)
	        {
				InvObject cObject = (InvObject)CreateObject(alocalItems[i]);
				cObject.AddToInventory(this);
			}
    	}
    }
   
   	/**
   	 * Order: module items, editor items, healthexes, then grenades with one chance roll each up to
   	 * mod_nMaxGrenadesNumber, skipped when the mesh name contains "shybko". The sDefaultItems list
   	 * comes last. A group holds at most ten names, since an eleventh overflows the array.
   	 */
   	void FillInventory()
  	{ 
    	String aItemClassNames[] = new String[10];

		if (aItemsFromModule != null)
	   		for (int i = 0; i < aItemsFromModule.length; i++)
	   			if (!aItemsFromModule[i].IsInInventory())
 	     			aItemsFromModule[i].AddToInventory(this);
	    
  	    if (aItems != null)
	   		for (int i = 0; i < aItems.length; i++)
	   			if (aItems[i] instanceof InvObjectInst)
	  				if (!aItems[i].IsInInventory())
						aItems[i].AddToInventory(this);
  		
  		String healthexClassNames[]= new String[1];
  		
  		healthexClassNames[0] = DrugHealthex.class.getName();
  		  
  		final String aHealthexClass[] = healthexClassNames;

		for (int i = 0;i < m_nIloscKurwaApteczek;i++)
			InsertItems(aHealthexClass , 1);
			
		// Nie dawaj granatów ludziom z ogniem
		if (MeshName.toLowerCase().indexOf("shybko") == -1)
		{
		String grenadeClassNames[] = new String[1];
  		
  		grenadeClassNames[0] = WeaponGranatStiHgr24.class.getName();
  
  		final String aGrenadeClass[] = grenadeClassNames;		
		for (int i = 0;i < mod_nMaxGrenadesNumber;i++)
			if (MathUtils.CanHappen(mod_nSingleGrenadeProbability))
			InsertItems(aGrenadeClass , 1);			
		}
		
		if (sDefaultItems != null)
    	{
        	StringTokenizer cDefaultItemsIter =
    			new StringTokenizer(sDefaultItems, " ,+%", true);
    	
  			int nGroupItems = 0;
			int nProbability = nDefaultItemProbability;
  		
	    	// Delimiters come back as tokens. "WeaponA+AmmoA%30,DrugX" makes group [WeaponA,
	    	// AmmoA] at 30 and then [DrugX] at the default chance, rolled after the loop. A "%" at
	    	// the very end stops parsing without inserting the pending group, and a non-number
	    	// after "%" falls back to the default chance.
	    	while (cDefaultItemsIter.hasMoreTokens())
	    	{
	    		String sToken = (String)cDefaultItemsIter.nextToken();
  
	    		if (sToken.compareTo("%") == 0)
	    		{
	    			if (cDefaultItemsIter.hasMoreTokens())
	    			{
	    				sToken = (String)cDefaultItemsIter.nextToken();
	    				
						try
						{
							nProbability = Integer.valueOf(sToken);
						}
						catch (NumberFormatException NumFmEx)
						{
							LogD("Incorrect probability value!\n");
							nProbability = nDefaultItemProbability;
						}
	    			}
	    			else
	    			{
	    				LogD("Default items names parsing error!\n");
    					return;
	    			}
	    		}
	    		else if (sToken.compareTo(",") == 0)
	        	{
	    			// At each comma a group whose last name is WeaponGranatStiHgr24 is dropped
	    			// without a roll; grenades come only from the earlier loop.
	    			if ((nGroupItems > 0) && (aItemClassNames[nGroupItems - 1] != null) && 
						(aItemClassNames[nGroupItems - 1].compareTo("WeaponGranatStiHgr24") != 0))
					{
						if (MathUtils.CanHappen(nProbability))
	    	    			InsertItems(aItemClassNames, nGroupItems);
	    			}
					nGroupItems = 0;
	    			nProbability = nDefaultItemProbability;
	        	}
				else if ((sToken.compareTo(" ") == 0) || (sToken.compareTo("+") == 0))
				{
				}
				else
				{
					aItemClassNames[nGroupItems++] = sToken;
				}
	    	}
    		if (MathUtils.CanHappen(nProbability)) InsertItems(aItemClassNames, nGroupItems);
	    	return;
        }
  	}

   	
	/**
	 * Removes the current active weapon from hand and inventory. A real weapon template that was
	 * not created by the engine, or was deleted there, is replaced by a fresh instance of its
	 * class. Then it is added, given the AI LOD, supplied with spare ammo, equipped and reloaded.
	 * Null or WeaponHands templates skip all of that, including the grenade count.
	 */
	void InitializeAIWeapon()
	{
		if (ActiveWeapon != null){
		         Weapon toRemove = ActiveWeapon;
			UseWeapon((Weapon)null);
			cInventory.RemoveInvObject(toRemove);
			toRemove.ChangeInvState(this, 0);
			toRemove.DetachFromParent();   
			toRemove.DeactivateOnModuleAlways();  			
			toRemove = null;
		}
	  
		if (cAIWeapon != null && !(cAIWeapon instanceof WeaponHands))
		{
		if (!cAIWeapon.IsCreatedFromEngine() || cAIWeapon.bDeletedInEngine)
		{
			cAIWeapon = (Weapon)CreateObjectNoInit(cAIWeapon.getClass().getName());
	    	if(cAIWeapon instanceof WeaponMauser98K && ((WeaponMauser98K)cAIWeapon).m_bBagnet)
	    		{
	    		((WeaponMauser98K)cAIWeapon).m_bBagnet = true;
	    		CrashLog("PutWeapon: "+((WeaponMauser98K)cAIWeapon).m_bBagnet);
	    		}
	    	cAIWeapon.InitObject();
		}
		else
		{
			// A rocket launcher with no weapon in hand gets a new instance with type 4.
			if ((ActiveWeapon == null) && (cAIWeapon instanceof WeaponHeavyRocketLauncher))
			{
				cAIWeapon = (Weapon)CreateObject(cAIWeapon.getClass().getName());
		    	cAIWeapon.nType = 4;
			}
			else if (cAIWeapon.IsCreatedFromEngine() && ((cAIWeapon instanceof WeaponMauser98K)))
			{
				if (((WeaponMauser98K)cAIWeapon).m_bBagnet)
				{
				((Weapon)cAIWeapon).MeshName = "Data/Meshes/Weapons/Mauser98bagnet.3da";
				cAIWeapon.sFPPHandsClass = "FPPHandsMauser98KBagnet";
				CrashLog("PutWeaponX: "+((WeaponMauser98K)cAIWeapon).m_bBagnet);
				cAIWeapon.LoadMesh();
				}
			}
		}
	 	
	 	cAIWeapon.AddToInventory(this, false);
	 	cAIWeapon.SetLODCoeff(fAIWeaponLODCoef);

	 	InitializeAIAmmo(cAIWeapon);
	 	UseWeapon(cAIWeapon);
		WeaponReload();
		m_nGrenadesLeft = nGrenades;
	
		PlaceWeapons();
  	}
 }

	/**
	 * Maps the bullet type code to an ammo class name; unknown codes give an empty string.
	 */
	static String GetAmmoClassName(Weapon cWeapon)
	{
		String sAmmoClass = "";
	
		switch (cWeapon.eBulletType)
		{
			case 39:	sAmmoClass = "AmmoLuger";			break;
			case 40:	sAmmoClass = "AmmoSten";          	break;
			case 41:	sAmmoClass = "AmmoSchmeisserMP40";	break;
			case 43:	sAmmoClass = "AmmoBren";          	break;
			case 44:	sAmmoClass = "AmmoMauser98KS";    	break;
			case 45:	sAmmoClass = "AmmoMauser98K";     	break;
			case 46:	sAmmoClass = "AmmoTrenchGun";     	break;
			case 47:	sAmmoClass = "AmmoPanzerfaust";    	break;

			default: break;
		}
 
		return sAmmoClass;
	}

	/**
	 * Rolls mod_nSpareAmmoProbability, then wants capacity × a random clip factor of rounds: 32 ×
	 * 0.75 = 24. Rounds are split into ammo objects filled up to their own capacity, so 70 rounds
	 * of 32-round ammo give 32, 32 and 6. Unknown bullet types are logged and get nothing.
	 */
	void InitializeAIAmmo(Weapon cWeapon)
	{
		if (!MathUtils.CanHappen(mod_nSpareAmmoProbability)) return;
	   
		int nDesiredAmmo = (int)((float)cWeapon.nCapacity*RandomFloat(mod_fMinSpareAmmoClips, mod_fMaxSpareAmmoClips));
			
		if (nDesiredAmmo <= 0)
			return;
		
		String sAmmoClass = "";
	
		switch (cWeapon.eBulletType)
		{
			case 15:	sAmmoClass = "AmmoAATModF1";		break;
			// A grenade-launcher AK74 also gets one ammo object holding 2 launcher grenades.
			case 16:	sAmmoClass = "AmmoAK74"; 
						if (cWeapon instanceof WeaponAK74Granatnik)
						{
							Ammo cAmmo = (Ammo)CreateObject("AmmoAK74Granat");
							cAmmo.AddToInventory(this, false);
							cAmmo.nCapacity = 2;
							cAmmo.nCount = 2;
						}
					    break;
			case 17:	sAmmoClass = "AmmoFamas";			break;
			case 18:	sAmmoClass = "AmmoFRF2";			break;
			case 19:	sAmmoClass = "AmmoHKPSG1";      	break;
			case 20:	sAmmoClass = "AmmoHKUSP";			break;
			case 21:	sAmmoClass = "AmmoLRAC89";        	break;
			case 22:	sAmmoClass = "AmmoM1911";			break;
			case 23:	sAmmoClass = "AmmoMilkorMGL140";	break;
			case 24:	sAmmoClass = "AmmoMP5sd6";        	break;
			case 25:	sAmmoClass = "AmmoRPG7";			break;
			case 26:	sAmmoClass = "AmmoSPAS12";			break;
			case 28:	sAmmoClass = "AmmoM16";           	break;
			case 29:	sAmmoClass = "AmmoM60";          	break;
			case 30:	sAmmoClass = "AmmoAK47";          	break;
			case 31:	sAmmoClass = "AmmoM16A1";          	break;
			case 32:	sAmmoClass = "AmmoM14";           	break;
			case 33:	sAmmoClass = "AmmoSnWmod39";      	break;
			case 34:	sAmmoClass = "AmmoM40Remi700";    	break;
			case 35:	sAmmoClass = "AmmoPPSh41";        	break;
			case 36:	sAmmoClass = "AmmoRPK";				break;
			case 37:	sAmmoClass = "AmmoM79CAW";        	break;
			case 39:	sAmmoClass = "AmmoLuger";			break;
			case 40:	sAmmoClass = "AmmoSten";          	break;
			case 41:	sAmmoClass = "AmmoSchmeisserMP40";	break;
			case 43:	sAmmoClass = "AmmoBren";          	break;
			case 44:	sAmmoClass = "AmmoMauser98KS";		break;
			case 45:	sAmmoClass = "AmmoMauser98K";     	break;
			case 46:	sAmmoClass = "AmmoTrenchGun";      	break;
			case 47:	sAmmoClass = "AmmoPanzerfaust";    	break;

			default: {CrashLog("Ammo type not supported: " + cWeapon.eBulletType);return;}
		}
		
		int nAmmo = 0;//poczatkowa ilosc amunicji
		
		do
		{
			Ammo cAmmo = (Ammo)CreateObject(sAmmoClass);
			cAmmo.AddToInventory(this, false);

			if (nDesiredAmmo - nAmmo > cAmmo.nCapacity)
				cAmmo.nCount = cAmmo.nCapacity;
			else cAmmo.nCount = nDesiredAmmo - nAmmo;
						
			nAmmo += cAmmo.nCount;
		} while (nAmmo < nDesiredAmmo);	  	  
	}
	
	void PlaceWeapons()
	{
	}
	
	/**
	 * Clears the shot counts and the best hit deviation and records when this happened for the 8 s
	 * automatic reset.
	 */
	public void ResetFiringStatistics()
	{
		m_nRoundsShot = 0;
		m_nRoundsHit = 0;
		m_fMaxHitFiringDeviation = 0.0f;
		m_fLastResetFiringStatisticsTime = GetTime();
	}
	
	/**
	 * Starts a burst on a new deviation line. If the pawn has been hitting more than desired it
	 * aims between the best hit deviation and 1, otherwise between 0 and it.
	 */
	public void StartFiring()
	{
	    CalcFiringDevLineAngle();

		if (CalcActualHitRatio() > m_fDesiredHitRatio)
			m_fFiringDeviation = RandomFloat(m_fMaxHitFiringDeviation, 1.0f);
		else
			m_fFiringDeviation = RandomFloat(0.0f, m_fMaxHitFiringDeviation);
			
		m_fFiringDeviation = MathUtils.crop(m_fFiringDeviation, 0, 1);
	}
	
	/**
	 * Picks a line about ±0.45 degrees off, flipped by 180 degrees half the time.
	 */
	void CalcFiringDevLineAngle()
	{
		m_fFiringDevLineAngle = RandomFloat(-0.45f, 0.45f);
		
		if (RandomInt(2) == 0)
			m_fFiringDevLineAngle += 180.0f;
	}

	/**
	 * After each shot it moves the deviation by the gap between actual and desired hit ratio, at
	 * least 0.05. With actual 0.6, desired 0.3 and speed 1 the deviation grows by 0.3. Reaching
	 * the centre clamps it at 0 and picks a new line. Once a second a jump in the desired ratio
	 * above the threshold resets the statistics, and they are reset after 8 s anyway.
	 */
	protected void UpdatePosOnDevLine()
	{
		float fActualHitRatio = CalcActualHitRatio();
		float fHitRatioDelta = Math.abs(fActualHitRatio - m_fDesiredHitRatio);
		fHitRatioDelta *= m_fHitRatioChangeSpeed;
		if (fHitRatioDelta < 0.05f) fHitRatioDelta = 0.05f;

		if (fActualHitRatio > m_fDesiredHitRatio)
			m_fFiringDeviation += fHitRatioDelta;
		else
			m_fFiringDeviation -= fHitRatioDelta;
			
		if (m_fFiringDeviation > 1.0f)
		    m_fFiringDeviation = 1.0f;
	 	else if (m_fFiringDeviation <= fHitRatioDelta)
   		{
   			if (m_fFiringDeviation <= 0.0f)
   			    m_fFiringDeviation = 0.0f;

   			CalcFiringDevLineAngle();
	   	}

   		float fTime = GetTime();
   		
   		if (fTime - m_fLastDesiredHitRatioChangeCheckTime > _DESIRED_HIT_RATIO_CHANGE_CHECK_INTERVAL)
   		{
   			m_fLastDesiredHitRatioChangeCheckTime = fTime;
   		
   			if (Math.abs(m_fLastDesiredHitRatio - m_fDesiredHitRatio) > m_fCriticalDesiredHitRatioChangeThreshold)
   				ResetFiringStatistics();

   			m_fLastDesiredHitRatio = m_fDesiredHitRatio;
   		}
   		
   		if (fTime - m_fLastResetFiringStatisticsTime > _MAX_RESET_FIRING_STATISTICS_INTERVAL)
   			ResetFiringStatistics();
    }
    
    /**
     * Without shots it returns a random ratio, so StartFiring picks either deviation range with
     * similar odds.
     */
    public float CalcActualHitRatio()
    {
		if (m_nRoundsShot > 0)
		{
			if (m_nRoundsHit == 0)
				return 0.0f;
			else
				return MathUtils.crop((float)m_nRoundsHit/(float)m_nRoundsShot, 0, 1);
		}
		else
			return RandomFloat(0.0f, 1.0f);
	}
	
    /**
     * A shot bit in the state counts a round and updates the deviation before the controller sees
     * the message.
     */
    void MessageWeapon(int nState)
	{
     	if ((nState & Weapon.STATE_SHOT) != 0)
	   	{
 			m_nRoundsShot++;
		    UpdatePosOnDevLine();
		}

		m_Controller.MessageWeapon(nState);
	}
  
    /**
     * Counts a hit only on the controller's active enemy and never above the shot count. Any hit
     * raises the best hit deviation.
     */
    public void NotifyHit(ChromeActor victim, int damageType)
    {
		if (m_Controller.GetActiveEnemy() == victim)
		  	if (m_nRoundsHit < m_nRoundsShot)
			  	m_nRoundsHit++;
		if (m_fFiringDeviation > m_fMaxHitFiringDeviation)
			m_fMaxHitFiringDeviation = m_fFiringDeviation;
			
		m_Controller.TargetHitNotification(victim, damageType);
    }

	public void UseWeapon(Weapon weapon)
	{
		super.UseWeapon(weapon);
		if (m_Controller != null)
			m_Controller.ActiveWeaponChanged();
	}

	/**
	 * Reported ammo for the weapon in hand, effectively unlimited at 10,000,000; 0 without a
	 * weapon.
	 */
	int m_nAmmoForActiveWeapon = 10000000;

	int GetAmmoForActiveWeapon()
	{
		if (ActiveWeapon == null)
			return 0;
		else return m_nAmmoForActiveWeapon;
	}

	/**
	 * Fills the active weapon to its capacity; it returns true with or without a weapon.
	 */
	boolean WeaponReload()
	{
		if (ActiveWeapon != null)
		{
			ActiveWeapon.Reload(ActiveWeapon.nCapacity);
		}

		return true;
	}

	boolean m_bWPVis = false;
	LaserPointer m_ToCurrWPLine = null;
		
	public float m_fAnimDependantSpeedMult = 1.0f;

	public void ResetAnimDependantSpeedMult()
	{
		m_fAnimDependantSpeedMult = 1.0f;
	}
	
	/**
	 * Needs an indoor waypoint system. The red guide line is created once when showing and deleted
	 * when hiding.
	 */
	public void VisualizeWaypointSystem( boolean bVisualize )
	{
		if( m_WpSystem == null )
			return;
		
		m_bWPVis = bVisualize;
		
		if( bVisualize )
		{
			WaypointSystem.VisualizeWaypointSystem(this);
			
			if( m_ToCurrWPLine == null )
				m_ToCurrWPLine = Tools.CreateLaserPointer( GetModule(), "LaserBeamRed", 1, 100, true );
		}
		else
		{
			WaypointSystem.DevisualizeWaypointSystem(this);
			if (m_ToCurrWPLine != null)
			{
				m_ToCurrWPLine.delete();
				m_ToCurrWPLine = null;
			}
		}
	}

	/**
	 * Replaces the -1 marker set by the constructor with fDefaultAIHealth; a health set in the
	 * editor is kept.
	 */
	public void InitParamsFromMesh()
	{
		if (fHealth == -1.0f) //nie ustawiony w editorze
			SetHealth(fDefaultAIHealth);
		
	}

	public void SetAlarmed()
	{
		m_Controller.SetAlarmed();
	}

	/**
	 * Chooses the voice directory if none is set and builds the file prefix, empty when the
	 * directory is missing. Each sound group gets the plain directory path.
	 */
	public void InitSounds()
	{	
		if (sSoundsPath == null)
			sSoundsPath = GetRandomSoundsDirectory(); 

		//sprawdz czy katalog isnieje
		File fullPath = new File(sSoundsPath);
		if (fullPath != null && fullPath.exists())
		{
			m_sSoundsPathPrefix = fullPath.getPath() + "/";
		}
		else
			m_sSoundsPathPrefix = "";

		if (m_aSoundsGroups != null)
		for (int i = 0; i < m_aSoundsGroups.length; i++)
		{
			if (m_aSoundsGroups[i] != null)
				m_aSoundsGroups[i].Init(sSoundsPath);
		}	
	}

	/**
	 * Sends only when the pawn may use the radio and is alive, movies allow it, the global and
	 * per-type times have passed and the camera is within range. A friend within 1500 units is
	 * taken at once; otherwise the nearest within 4000 is kept, and the first such friend is
	 * enough when the message needs no partner. With no suitable friend it returns false even for
	 * messages that need no partner.
	 */
	public boolean SendRadioMessage(int nMsgType)
	{
		if ((m_CommSystem != null) && bCanUseRadioCommunication && !IsDead() && !s_bRadioCommDisabledForMovie)
		{
			float fTime = GetTime();
			
			if ((fTime > m_fNextScreamTime) && (fTime > m_CommSystem.GetNextMessageTime(nMsgType)))
			{
				Camera cam = ((ChromeModule)GetModule()).GetActiveViewCamera();
	
				float camDist2 = GetDistance2To(cam.GetPositionVolatile());
				
				if (camDist2 < _LISTENER_RADIO_MSG_MAX_DIST2)
				{
					NewAI chatBuddy = null;
		
					boolean bNeedsBuddy = m_CommSystem.CheckIfMessageNeedsBuddy(nMsgType);
					
					float fDist2;
					float fMinDist2 = Float.MAX_VALUE;
					
					ArrayList friendsList = m_Controller.m_aAlliesList;
					
					for (int i = 0; i < friendsList.size(); i++)
					{
						FriendInfo friendInfo = (FriendInfo)friendsList.get(i);
						
						if (friendInfo.m_Reference instanceof NewAI)
						{
							NewAI buddy = (NewAI)friendInfo.m_Reference;  
							
							if (buddy.bCanUseRadioCommunication && buddy.IsActiveOnModule() && !buddy.IsDead() && !buddy.IsFrozen() &&
								IsFriend(buddy) && (fTime > buddy.m_fNextScreamTime))
							{
								fDist2 = GetDistance2To(buddy);
								
								if (fDist2 < _TEAM_RADIO_MSG_ACCEPTABLE_DIST2)
								{
									chatBuddy = buddy;
									break;
								}
								
								if ((fDist2 < fMinDist2) && (fDist2 < _TEAM_RADIO_MSG_MAX_DIST2))
								{
									chatBuddy = buddy;
									fMinDist2 = fDist2;
									
									if (!bNeedsBuddy)
										break;
								}
							}
						}
					}       
					
					if (chatBuddy == null)
						return false;
					
					if (bNeedsBuddy)
						return m_CommSystem.RadioMessage(nMsgType, this, chatBuddy);
					else
						return m_CommSystem.RadioMessage(nMsgType, this, null);
				}
			}
		}
		
		return false;
	}

	/**
	 * Plays a voice file when both the global and the per-type times have passed and the group
	 * yields a name. It makes noise scaled by the multiplier, then blocks all screams until the
	 * file ends and this type for a random delay more: at time 10 with a 2 s file and a 3 s delay,
	 * the global time becomes 12 and the type time 15. A code outside the arrays throws.
	 */
	public float Scream(int iScreamType)
	{
		float duration = 0.0f;
		String fileName = null;
		
		float time = GetTime();
	
		if (time >= m_fNextScreamTime &&
			m_aSoundsGroups != null && m_aSoundsGroups[iScreamType] != null &&
			time >= m_aNextScreamTypeTime[iScreamType] &&			
			(fileName = m_aSoundsGroups[iScreamType].GetSoundName()) != null)
		{
			m_nLastScreamType = iScreamType;

			float range = m_aSoundsGroups[iScreamType].fNoiseRange;
			if (range > 0.0f)
				MakeNoise(range*GetMakeNoiseMult(), 4);

			String filePath = m_sSoundsPathPrefix + fileName;
			duration = GetWaveDuration(filePath);
			
			m_fNextScreamTime = time + duration;
			m_aNextScreamTypeTime[iScreamType] = m_fNextScreamTime + m_aSoundsGroups[iScreamType].GetRandomDelay();
			AttachOneShotSound(filePath, m_fMinScreamRange, m_fMaxScreamRange);
		}

		return duration;
	}

	/**
	 * Earliest time this type can play, the later of both limits, or -1 when no group exists for
	 * it.
	 */
	public float GetNextScreamTime(int iScreamType)
	{
		if (m_aSoundsGroups != null && m_aSoundsGroups[iScreamType] != null)
		{
			return Math.max(m_aNextScreamTypeTime[iScreamType], m_fNextScreamTime);
		}
		else
			return -1.0f;
	}

	/**
	 * Can only push the global scream time later, never earlier.
	 */
	public void SetNextScreamTime(float fTime)
	{
		m_fNextScreamTime = Math.max(fTime, m_fNextScreamTime);
	}

	public int GetLastScreamType()
	{
		return m_nLastScreamType;
	}
	
	float GetMakeNoiseMult()
	{
	    return fMakeNoiseMult;
	}
	
	/**
	 * Records the new start waypoint. If a waypoint is already being served and interruption is
	 * allowed, it drops the current one and removes pending TaskEditorActivityEnd tasks. Then it
	 * serves the next activity and raises event 17; otherwise the change waits for
	 * GetNextWaypoint. A driven vehicle gets the same waypoint.
	 */
	public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity)
	{
		cFirstWaypoint = cNewWaypoint;
		
		// sprawdzam czy wszedl ju¿ w uk³ad OnLine
		if (cWaypoint != null)
		{
			if (bStopCurrActivity)
			{
				SetWaypoint(null);
				m_bWaypointChanged = false;
				
				int i = 0;
				// The index advances only when nothing was removed, because RemoveTask shifts
				// later tasks down.
				while (i < m_Controller.m_TaskList.GetTasksNum())
				{
					if (m_Controller.m_TaskList.GetTask(i) instanceof TaskEditorActivityEnd)					
						m_Controller.m_TaskList.RemoveTask(i);
					else
						i++;
				}
				
				m_Controller.ServeNextWaypointActivity();
				m_Controller.RequestEvent(17, true);
			}
			else
			{
				m_NewWaypoint = cNewWaypoint;
				m_bWaypointChanged = true;
			}
		}
		else
		{
		    m_bWaypointChanged = false;
			m_Controller.ServeNextWaypointActivity();
		}
		
		if (m_Controller.GetDrivenVehicle() != null)
			m_Controller.GetDrivenVehicle().ChangeWaypoint(cNewWaypoint);
	}

	public Waypoint GetWaypoint()
	{
		return cWaypoint;
	}

	public void SetWaypoint(Waypoint waypoint)
	{
		cWaypoint = waypoint;
		bEditorMode = (waypoint != null);
		
		cHandlerWaypoint = null;
	}
	
	/**
	 * A pending change is consumed and returned first. Otherwise it follows cNext, which requires
	 * a current waypoint.
	 */
	public Waypoint GetNextWaypoint()
	{
		Waypoint cRet = null;
		
		if (m_bWaypointChanged)
		{
			SetWaypoint(m_NewWaypoint);
			m_bWaypointChanged = false;
			cRet = cWaypoint;
		}
		else
			cRet = cWaypoint.cNext;
		
		return cRet;
	}

	public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo)
	{
		m_Controller.TriggerObjectNotification(trigger, currentExecutionInfo);
	}

	public void SetWeaponParams(ParamWeaponParams params)
	{
		if (ActiveWeapon!=null)
		{
			ActiveWeapon.SetWeaponParams(params);
			if (m_Controller != null)
				m_Controller.ActiveWeaponChanged();
		} 
	}

	/**
	 * Builds a debug string like "<speed> move: FwdL trnL, fire = false, aim = true"; iMoveX 1
	 * prints L and -1 prints R.
	 */
	String DescribeMotionState(AIMotionState cMotion)
	{
		String moveDir = "";

		if (cMotion.iMoveZ == 0 && cMotion.iMoveX == 0)
			moveDir += " <stop>";
		else {
				moveDir += " move: ";
			if (cMotion.iMoveZ == 1)
				moveDir += "Fwd";
			else if (cMotion.iMoveZ == -1)
				moveDir += "Bk";
			if (cMotion.iMoveX == 1)
				moveDir += "L";
			else if (cMotion.iMoveX == -1)
				moveDir += "R";
			}

		if (cMotion.iTurn == -1)
			moveDir += " trnR";
		else if (cMotion.iTurn == +1)
			moveDir += " trnL";

		return MotionState.aSpeedNames[cMotion.GetSpeed()] + moveDir + ", fire = " + cMotion.bFiring + ", aim = " + cMotion.bAiming;
	}

	/**
	 * One radio system for every AI, created by instance 0 in Initialize and reinitialized by it
	 * after a load.
	 */
	public static RadioCommunicationSystem m_CommSystem = null;

	public void InitializeCommSystem(ChromeModuleSingle module)
	{  
		m_CommSystem = (RadioCommunicationSystem)module.CreateObject("RadioCommunicationSystem");
		m_CommSystem.Init(module);  
		m_CommSystem.ActivateOnModule();
	}

	public static RadioCommunicationSystem GetCommSystem()
	{
		return m_CommSystem;
	}			

	/**
	 * Writes outside the table's index range are ignored.
	 */
	public void SetMotionSpeedValue( int iMotionSpeed, float fNewSpeedValue )
	{
		if( iMotionSpeed >= 0 && iMotionSpeed < m_aMotionVelocity.length )
			m_aMotionVelocity[iMotionSpeed] = fNewSpeedValue;
	}	
	
	public void MultiplyMotionSpeedValue( int iMotionSpeed, float fSpeedValueMulitplier )
	{
		if( iMotionSpeed >= 0 && iMotionSpeed < m_aMotionVelocity.length )
			m_aMotionVelocity[iMotionSpeed] *= fSpeedValueMulitplier;
	}	

	/**
	 * Includes the animation multiplier; -1 marks an index outside the table.
	 */
	public float GetMotionSpeedValue( int iMotionSpeed )
	{
		if( iMotionSpeed >= 0 && iMotionSpeed < m_aMotionVelocity.length )
			return m_aMotionVelocity[iMotionSpeed]*m_fAnimDependantSpeedMult;
		else 
			return -1;
	}	
	
   public int GetObjsCount()
   {
   	return 1;
   }
   
   public int GetDeadObjsCount()
   {
   	if(bDead)
   		return 1;
   	return 0;
   }   

       
  public void EnableHitReaction(boolean blocalHitReactionAllowed)
   {
	 bHitReactionAllowed = blocalHitReactionAllowed;
   }

   public void ForceEnableHitReaction(boolean bEnable)
   {
	bHitReactionAllowed = bEnable;
	m_bHitReactionDisabled = !bEnable;
   }
   
   /**
    * Kills through normal damage with no attacker: 100 health gives 201 damage.
    */
   public void MovieDie()
   {
	   TakeDamage(fHealth*2.0f+1.0f,0,null,null,null, -1, EnumDamageType._ALL);
   }
   
   //----------------------- NEW AI MODIFIERS --------------------------------
   public boolean bUseParamsModifiers = true;
   // total hit ratio
   public float mod_fAccuracyMult = 1.0f;
   // firing duration (hit ratio dependant)
   public float mod_fFiringTimeMult = 1.0f;
   // shoot delay
   public float mod_fFireDelayMult = 1.0f;
   // healthex mods
   public int mod_nSingleHealtexProbability = 50;
   public int mod_nMaxHealtexesNumber = 1;
   // ACCURACY / SKILL
   public float mod_fMinHitRatioMult = 1.0f;
   public float mod_fMaxHitRatioMult = 1.0f;
   public float mod_fMinSpareAmmoClips = 0.5f;
   public float mod_fMaxSpareAmmoClips = 1.0f;
   public int mod_nSpareAmmoProbability = 100;   
   public int mod_nSingleGrenadeProbability = 50; 
   public int mod_nMaxGrenadesNumber = 1;
   
   /**
    * Shared by all AIs; OnCreate fills it for the current difficulty level when it is empty.
    */
   protected static ArrayList s_ModifiersList = new ArrayList();
   
   public static void ResetModifiers()
   {
	   s_ModifiersList.clear();
   }
   
   public static void AddModifier(AIParamsMod modifier)
   {
	   s_ModifiersList.add(modifier);
   }
   
   protected void ApplyModifiers()
   {
	   if (!bUseParamsModifiers) return;
	   
	   for (int i = 0; i < s_ModifiersList.size(); i++)
	   {
		   AIParamsMod mod = (AIParamsMod)s_ModifiersList.get(i);
		   mod.Apply(this);      
	   }
   }
   
   /**
    * Slows speed index 5 by 30% (494.5 to 346.15). Each call compounds, so a second call gives
    * about 242.3.
    */
   void SetSpeedForDTypeFight()
   {
	   MultiplyMotionSpeedValue( 5, 0.7f );
	   m_bSpeedSetForDTypeFight = true;	   
   }
   
   boolean IsSpeedSetForDTypeFight()
   {
	   return m_bSpeedSetForDTypeFight;
   }
   
   void UnsetSpeedForDTypeFight()
   {
	   m_bSpeedSetForDTypeFight = false;
   }
   
   // *** save & load ***
   
   public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NewAI.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		if(cFC.GetID()==1300)
		{
			super.SGLoadChunk(cFC);
			m_nAgentID = cFC.LoadInt();
			m_Controller = (AIController)cFC.LoadObject(m_Controller, this);
			m_bHitReactionDisabled = cFC.LoadBool();
			m_nLastScreamType = cFC.LoadInt();
			m_fNextScreamTime = cFC.LoadFloat();
			int arrayLen = cFC.LoadInt();
			if (arrayLen >= 0)
			{
				m_aNextScreamTypeTime = new float[arrayLen];
				for (int i = 0; i < arrayLen; i++)
					m_aNextScreamTypeTime[i] = cFC.LoadFloat();
			}
			else
				m_aNextScreamTypeTime = null;
			cWaypoint = (Waypoint)cFC.LoadObjectRef();
			cFirstWaypoint = (Waypoint)cFC.LoadObjectRef();
			m_NewWaypoint = (Waypoint)cFC.LoadObjectRef();
			m_bWaypointChanged = cFC.LoadBool();
			bPortalIndependent = cFC.LoadBool();
			m_Killer = (ChromeActor)cFC.LoadObjectRef();
			m_nGrenadesLeft = cFC.LoadInt();
			m_nRoundsHit = cFC.LoadInt();
			m_nRoundsShot = cFC.LoadInt();
			m_fDesiredHitRatio = cFC.LoadFloat();
			m_fLastDesiredHitRatio = cFC.LoadFloat();
			m_fFiringDevLineAngle = cFC.LoadFloat();
			m_fFiringDeviation = cFC.LoadFloat();
			m_fMaxHitFiringDeviation = cFC.LoadFloat();
			m_fHitRatioChangeSpeed = cFC.LoadFloat();
			m_fCriticalDesiredHitRatioChangeThreshold = cFC.LoadFloat();
			m_fLastDesiredHitRatioChangeCheckTime = cFC.LoadFloat();
			m_fLastResetFiringStatisticsTime = cFC.LoadFloat();
			m_nCurrentAnimID = cFC.LoadInt();
			m_TrackedObject = (ChromeActor)cFC.LoadObjectRef();
			m_TrackedWaypoint = (Waypoint)cFC.LoadObjectRef();
			m_bTrackLookOnly = cFC.LoadBool();
			m_bTrackCanTurn = cFC.LoadBool();
			m_bCanRotateY = cFC.LoadBool();
			m_bIsFrozen = cFC.LoadBool();
			m_bWasPhysicsActiveBeforeFreeze = cFC.LoadBool();
			m_bIsActive = cFC.LoadBool();
			m_bWasFrozenBeforeDeactivate = cFC.LoadBool();
			m_bUsePathfinder = cFC.LoadBool();
			m_bUseIndoorPathfinder = cFC.LoadBool();
			arrayLen = cFC.LoadInt();
			if (arrayLen >= 0)
			{
				m_aCurrentGoToPath = new Vector[arrayLen];
				for (int i = 0; i < arrayLen; i++)
					m_aCurrentGoToPath[i] = cFC.LoadVector();
			}
			else
				m_aCurrentGoToPath = null;
			m_nCurrentGoToPathLen = cFC.LoadInt();
			m_nWaypointsInPath = cFC.LoadInt();
			m_vCurrentGoToPoint = cFC.LoadVector();
			m_nCurrentGoToPathIdx = cFC.LoadInt();
			m_vGoToDestination = cFC.LoadVector();
			m_fDestinationRadius = cFC.LoadFloat();
			m_bLastGoToSuccessfull = cFC.LoadBool();
			m_GuardedObject = (ControlObject)cFC.LoadObjectRef();
			m_fGuardedAreaRadius = cFC.LoadFloat();
			m_bGuardCritical = cFC.LoadBool();
			m_vStartPos = cFC.LoadVector();
			m_fIntPosOldMass = cFC.LoadFloat();
			m_bIntPos_BLOCK_MOVE = cFC.LoadBool();
			m_vIntPosDestPos = cFC.LoadVector();
			m_vIntPosDir = cFC.LoadVector();
			m_vIntPosDestDir = cFC.LoadVector();
			m_bIntPosWasUsingPathfinder = cFC.LoadBool();
			cAIInventoryExecutor = (Actor)cFC.LoadObjectRef();
			m_nAmmoForActiveWeapon = cFC.LoadInt();
			m_Motion = (AIMotionState)cFC.LoadObject(m_Motion, this);
			m_OldMotion = (AIMotionState)cFC.LoadObject(m_OldMotion, this);
			m_ActualMotion = (AIMotionState)cFC.LoadObject(m_ActualMotion, this);
			arrayLen = cFC.LoadInt();
			if (arrayLen >= 0)
			{
				m_aMotionVelocity = new float[arrayLen];
				for (int i = 0; i < arrayLen; i++)
					m_aMotionVelocity[i] = cFC.LoadFloat();
			}
			else
				m_aMotionVelocity = null;
			m_WpSystem = (WaypointSystem)cFC.LoadObject(m_WpSystem, this);
			m_bSpeedSetForDTypeFight = cFC.LoadBool();
			m_nPointerIndex = cFC.LoadInt();
			m_fAnimDependantSpeedMult = cFC.LoadFloat();
			m_bAddedToTracer = cFC.LoadBool();
			m_bAlreadyAlarmed = cFC.LoadBool();
			cHandlerWaypoint = (Waypoint)cFC.LoadObjectRef();
			bDetachedBeforeSave = cFC.LoadBool();
			m_cPersonalWeapon  = (WeaponBullet)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	/**
	 * Writes the fields read back by SGLoadChunk. Any added field needs the same position in both
	 * methods.
	 */
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[NewAI.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1300, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_nAgentID);
		cFC.SaveObject(m_Controller);
		cFC.SaveBool(m_bHitReactionDisabled);
		cFC.SaveInt(m_nLastScreamType);
		cFC.SaveFloat(m_fNextScreamTime);
		if (m_aNextScreamTypeTime != null)
		{
			cFC.SaveInt(m_aNextScreamTypeTime.length);
			for (int i = 0; i < m_aNextScreamTypeTime.length; i++)
				cFC.SaveFloat(m_aNextScreamTypeTime[i]);
		}
		else
			cFC.SaveInt(-1);
		cFC.SaveObjectRef(cWaypoint);
		cFC.SaveObjectRef(cFirstWaypoint);
		cFC.SaveObjectRef(m_NewWaypoint);
		cFC.SaveBool(m_bWaypointChanged);
		cFC.SaveBool(bPortalIndependent);
		cFC.SaveObjectRef(m_Killer);
		cFC.SaveInt(m_nGrenadesLeft);
		cFC.SaveInt(m_nRoundsHit);
		cFC.SaveInt(m_nRoundsShot);
		cFC.SaveFloat(m_fDesiredHitRatio);
		cFC.SaveFloat(m_fLastDesiredHitRatio);
		cFC.SaveFloat(m_fFiringDevLineAngle);
		cFC.SaveFloat(m_fFiringDeviation);
		cFC.SaveFloat(m_fMaxHitFiringDeviation);
		cFC.SaveFloat(m_fHitRatioChangeSpeed);
		cFC.SaveFloat(m_fCriticalDesiredHitRatioChangeThreshold);
		cFC.SaveFloat(m_fLastDesiredHitRatioChangeCheckTime);
		cFC.SaveFloat(m_fLastResetFiringStatisticsTime);
		cFC.SaveInt(m_nCurrentAnimID);
		cFC.SaveObjectRef(m_TrackedObject);
		cFC.SaveObjectRef(m_TrackedWaypoint);
		cFC.SaveBool(m_bTrackLookOnly);
		cFC.SaveBool(m_bTrackCanTurn);
		cFC.SaveBool(m_bCanRotateY);
		cFC.SaveBool(m_bIsFrozen);
		cFC.SaveBool(m_bWasPhysicsActiveBeforeFreeze);
		cFC.SaveBool(m_bIsActive);
		cFC.SaveBool(m_bWasFrozenBeforeDeactivate);
		cFC.SaveBool(m_bUsePathfinder);
		cFC.SaveBool(m_bUseIndoorPathfinder);
		if (m_aCurrentGoToPath != null)
		{
			cFC.SaveInt(m_aCurrentGoToPath.length);
			for (int i = 0; i < m_aCurrentGoToPath.length; i++)
				cFC.SaveVector(m_aCurrentGoToPath[i]);
		}
		else
			cFC.SaveInt(-1);
		cFC.SaveInt(m_nCurrentGoToPathLen);
		cFC.SaveInt(m_nWaypointsInPath);
		cFC.SaveVector(m_vCurrentGoToPoint);
		cFC.SaveInt(m_nCurrentGoToPathIdx);
		cFC.SaveVector(m_vGoToDestination);
		cFC.SaveFloat(m_fDestinationRadius);
		cFC.SaveBool(m_bLastGoToSuccessfull);
		cFC.SaveObjectRef(m_GuardedObject);
		cFC.SaveFloat(m_fGuardedAreaRadius);
		cFC.SaveBool(m_bGuardCritical);
		cFC.SaveVector(m_vStartPos);
		cFC.SaveFloat(m_fIntPosOldMass);
		cFC.SaveBool(m_bIntPos_BLOCK_MOVE);
		cFC.SaveVector(m_vIntPosDestPos);
		cFC.SaveVector(m_vIntPosDir);
		cFC.SaveVector(m_vIntPosDestDir);
		cFC.SaveBool(m_bIntPosWasUsingPathfinder);
		cFC.SaveObjectRef(cAIInventoryExecutor);
		cFC.SaveInt(m_nAmmoForActiveWeapon);
		cFC.SaveObject(m_Motion);
		cFC.SaveObject(m_OldMotion);
		cFC.SaveObject(m_ActualMotion);
		if (m_aMotionVelocity != null)
		{
			cFC.SaveInt(m_aMotionVelocity.length);
			for (int i = 0; i < m_aMotionVelocity.length; i++)
				cFC.SaveFloat(m_aMotionVelocity[i]);
		}
		else
			cFC.SaveInt(-1);
		cFC.SaveObject(m_WpSystem);
		cFC.SaveBool(m_bSpeedSetForDTypeFight);
		cFC.SaveInt(m_nPointerIndex);
		cFC.SaveFloat(m_fAnimDependantSpeedMult);
		cFC.SaveBool(m_bAddedToTracer);
		cFC.SaveBool(m_bAlreadyAlarmed);
		cFC.SaveObjectRef(cHandlerWaypoint);
		cFC.SaveBool(bDetachedBeforeSave);
		cFC.SaveObjectRef(m_cPersonalWeapon);
		cFC.delete();
	}

	/**
	 * Re-links state after loading: it registers the agent, lets the controller and motion states
	 * resolve references, and refreshes tracking for live, active, unfrozen pawns. It gives
	 * waypoints without motion a default mt_Move and lets instance 0 reinitialize the shared
	 * radio.
	 */
	public void SGUpdate()
	{
		GameAIManager.RegisterAIAgentByID(this);
		
		FileChunk.Log("[NewAI.SGUpdate]\n");
		
		super.SGUpdate();

		if (m_Controller != null)
			m_Controller.SGUpdate();
		else CrashLog("[NewAI.SGUpdate] Error: AIController was not created !\n");

		if (!IsDead() && !m_bIsFrozen && m_bIsActive)
			UpdateAllTrackings();

		if (m_Motion != null)	m_Motion.SGUpdate();
		if (m_OldMotion != null)	m_OldMotion.SGUpdate();
		if (m_ActualMotion != null)	m_ActualMotion.SGUpdate();

		if (cWaypoint != null && cWaypoint.cMotion == null)
			cWaypoint.cMotion = new mt_Move();

		if (cFirstWaypoint != null && cFirstWaypoint.cMotion == null)
			cFirstWaypoint.cMotion = new mt_Move();

		if (m_NewWaypoint != null && m_NewWaypoint.cMotion == null)
			m_NewWaypoint.cMotion = new mt_Move();

		if (m_nInstanceNumber == 0 && m_CommSystem != null)
		  m_CommSystem.Reinitialize();

		if (!IsDead())
			m_bAddedToTracer = false;
	}

	public void Checkpoint() {
		m_Controller.Checkpoint();
	}

	public void MovingEnd()
	{	
		m_Controller.MovingEnd();
	}

	public int GetHitMaterial(int iMaterialType, int iObstacleElem)
	{
		return iMaterialType;
	}

	/**
	 * Remembers the grenade and registers this pawn as aware of it; a null grenade throws.
	 */
	public void SetNearbyGrenade(Grenade grenade)
	{
		m_cGrenadeNearby = grenade;
		grenade.AddAwareOf(this);
	}

	// returns true if grenade is inside my personal sphere of grenade spotting
	public boolean IsGrenadeSpotted(Grenade grenade)
	{
		if (grenade.GetPosition().Sub2(GetPosition()).Len2() <
				fGrenadeSpottingRadius*fGrenadeSpottingRadius)
			return true;
		else
			return false;
	}

	boolean m_bAlreadyAlarmed = false;
	 
	/**
	 * Handler lookup. Dead pawns get null, and with no waypoint the pawn's own chain is used. A
	 * handler waypoint with its own chain wins next. Then the current waypoint decides: default
	 * handlers enabled gives the pawn's chain, otherwise its own chain or null.
	 */
	public Action [] GetOnAlarmed()
	{
		if (bDead)
			return null;

	    //zmiana na uzywanie handlerow dla waypointa 
		if (cHandlerWaypoint == null && cWaypoint == null)
		{
   	  		return aOnAlarmed;
		} 
		else if (cHandlerWaypoint != null && cHandlerWaypoint.aOnAlarmed != null)  //gdy omija handlery waypointa
	 		return cHandlerWaypoint.aOnAlarmed;
		else if (cWaypoint != null)
		{
			if (cWaypoint.m_bDefaultHandlersEnabled)
			{
		    	return aOnAlarmed;
			}
   	    	else
   	    	{
				if (cWaypoint.aOnAlarmed != null)
					return cWaypoint.aOnAlarmed;
				else 
			    	return null;
			}
		}
		else 
			return null;		
	}

	/**
	 * Same lookup order as GetOnAlarmed, for damage from enemies.
	 */
	public Action [] GetOnDamageFromEnemy()
	{  
		if (bDead)
			return null;

	    //zmiana na uzywanie handlerow dla waypointa 
	    	if (cHandlerWaypoint == null && cWaypoint == null)
		{
	    	return aOnDamageFromEnemy;
		} 
		else if (cHandlerWaypoint != null && cHandlerWaypoint.aOnDamageFromEnemy != null)  //gdy omija handlery waypointa
		   	 return cHandlerWaypoint.aOnDamageFromEnemy;
		else if (cWaypoint != null)
	  	{
			if (cWaypoint.m_bDefaultHandlersEnabled)
			{
		    	return aOnDamageFromEnemy;
			}
   	    	else
   	    	{
				if (cWaypoint.aOnDamageFromEnemy != null)
					return cWaypoint.aOnDamageFromEnemy;
				else 
			    	return null;
			}
		}
		else
		    return null;
	}
	
	/**
	 * Same lookup order as GetOnAlarmed, for damage from friends.
	 */
	public Action [] GetOnDamageFromFriend()
	{
		if (bDead)
			return null;

	    //zmiana na uzywanie handlerow dla waypointa 
	    	if (cHandlerWaypoint == null && cWaypoint == null)
		{
			return aOnDamageFromFriend;
		} 
		else if (cHandlerWaypoint != null && cHandlerWaypoint.aOnDamageFromFriend != null)  //gdy omija handlery waypointa
		   	 return cHandlerWaypoint.aOnDamageFromFriend;
		else if (cWaypoint != null)
	  	{
			if (cWaypoint.m_bDefaultHandlersEnabled)
	    {
		    	return aOnDamageFromFriend;
			}
   	    	else
   	    	{
				if (cWaypoint.aOnDamageFromFriend != null)
					return cWaypoint.aOnDamageFromFriend;
				else 
			    	return null;
			}
		}
		else
			return null;
	}
	
	public void RunAwayAction()
	{
		PlayAnim(113, 1);
	}
	
	public Action [] GetOnDamageFromPlayer()
	{
		if (bDead)
			return null;

	    //zmiana na uzywanie handlerow dla waypointa 
	    	if (cHandlerWaypoint == null && cWaypoint == null)
		{
   	  		return aOnDamageFromEnemy;   // the enemy handler is used here
		} 
		else if (cHandlerWaypoint != null && cHandlerWaypoint.aOnDamageFromPlayer != null)  //gdy omija handlery waypointa
	  	 return cHandlerWaypoint.aOnDamageFromPlayer;
		else if (cWaypoint != null)
	  	{
			if (cWaypoint.m_bDefaultHandlersEnabled)
			{
		    	return aOnDamageFromPlayer;
			}
   	    	else
   	    	{
				if (cWaypoint.aOnDamageFromPlayer != null)
					return cWaypoint.aOnDamageFromPlayer;
				else 
			    	return null;
			}
		}
		else
			return null;
	}	  
	
	/**
	 * Same lookup order as GetOnAlarmed, for enemy detection.
	 */
	public Action [] GetOnEnemyDetected()
	{
		if (bDead)
			return null;

	    //zmiana na uzywanie handlerow dla waypointa 
	    	if (cHandlerWaypoint == null && cWaypoint == null)
		{
	    	return aOnEnemyDetected;
		} 
		else if (cHandlerWaypoint != null && cHandlerWaypoint.aOnEnemyDetected != null)  //gdy omija handlery waypointa
	    	 return cHandlerWaypoint.aOnEnemyDetected;
		else if (cWaypoint != null)
	  	{
			if (cWaypoint.m_bDefaultHandlersEnabled)
	    {
		    	return aOnEnemyDetected;
			}
   	    	else
   	    	{
				if (cWaypoint.aOnEnemyDetected != null)
					return cWaypoint.aOnEnemyDetected;
				else 
			    	return null;
			}
		}
		else
			return null;
	}
	
	private Action[] GetDefaultOnGrenadeSpotted()
	{
	    return null;
	}

	//returns direction where to run to not die
	private Vector checkRunningAwayDestination(Vector vRun, float fDistance)
	{
		Vector vDest = new Vector(GetPosition());
		vDest.fX += vRun.fX * fDistance;
	    vDest.fZ += vRun.fZ * fDistance;
		vDest.fY = GetModule().TerrainHeight(vDest.fX, vDest.fZ) + 50.0f;
	    	   
		// check if we have free way to run
		Vector vStart = new Vector(GetPosition());
		vStart.fY += 50.0f;
			
		Collision coll = TraceObjects(vStart, vDest);
		if (coll == null)
			coll = TraceTrees(vStart, vDest);
	    	   
		if (coll != null)
			return null;
		else
			vDest.fY -= 50.0f;
			
		return vDest;
	}

	/**
	 * Same lookup order as GetOnAlarmed; an empty own chain is first replaced by the default from
	 * GetDefaultOnGrenadeSpotted.
	 */
	public Action[] GetOnGrenadeSpotted()
	{
		if (bDead)
			return null;
			
		if (cHandlerWaypoint == null && cWaypoint == null)
		{
			if (aOnGrenadeSpotted == null || aOnGrenadeSpotted.length == 0)
			{
			    aOnGrenadeSpotted = GetDefaultOnGrenadeSpotted();
			}
			return aOnGrenadeSpotted;
		} 
		else if (cHandlerWaypoint != null && cHandlerWaypoint.aOnGrenadeSpotted != null)  //gdy omija handlery waypointa
	 		return cHandlerWaypoint.aOnGrenadeSpotted;
		else if (cWaypoint != null)
	  	{
			if (cWaypoint.m_bDefaultHandlersEnabled)
			{
				if (aOnGrenadeSpotted == null || aOnGrenadeSpotted.length == 0)
				{
				    aOnGrenadeSpotted = GetDefaultOnGrenadeSpotted();
				}
				return aOnGrenadeSpotted;
			}
   	    	else
   	    	{
				if (cWaypoint.aOnGrenadeSpotted != null)
					return cWaypoint.aOnGrenadeSpotted;
				else 
			    	return null;
			}
		}
		else 
			return null;
	}  
	 

	public boolean IsPatroling()
	{
		if ((m_Controller != null) && (m_Controller.GetCurrBehavior() instanceof bhv_Patrol))
			return true;

		return false;
	}

	//hands
	public void CheckToStartPlayerDamaging()
	{
		m_Controller.CheckToStartPlayerDamaging();
	}

	public void NoticePlayer()
	{
		m_Controller.NoticePlayer();
	}
 
	
	// patrol
	private int m_nPatrolingAnim = 0;
	private float m_fLastPatrolingAnimChange = 0.0f;
	
	/**
	 * Re-rolls between patrol animation 0 and 1 at most once every 4 s, and only when asked.
	 */
	public int GetPatrolingAnim()
	{		
		float fTime = GetModule().GetTime();
		
		if (fTime - m_fLastPatrolingAnimChange > 4.0f)
		{
			m_fLastPatrolingAnimChange = fTime;
			m_nPatrolingAnim = RandomInt(2);
		}
		
		return m_nPatrolingAnim;
	}

	/**
	 * Turns a flat x,y,z array into path points, so 6 floats give 2 points, and starts walking at
	 * index 0. The last point becomes the destination. An empty array, or a length that is not a
	 * multiple of 3, throws. A debug copy is shown through the module's path debugger.
	 */
	public void OnFinishedQuickPathFinding(float[] path)
	{
		ClearFlag(16);
		m_aCurrentGoToPath = new Vector[path.length/3];
		for(int i = 0; i < path.length; i+=3)
		{
			m_aCurrentGoToPath[i/3] = new Vector(path[i],path[i+1],path[i+2]);
		}
		m_nCurrentGoToPathLen = m_aCurrentGoToPath != null ? m_aCurrentGoToPath.length : 0;
		
		GAIMDebug.aPoints = new float[path.length];
		System.arraycopy(path,0,GAIMDebug.aPoints,0,path.length);
		
		((ChromeModuleSingle)GetModule()).s_cGAIMDebugger.ShowPath(this);

		m_vGoToDestination.Set(m_aCurrentGoToPath[m_aCurrentGoToPath.length-1]);
	
		m_nCurrentGoToPathIdx = 0;
		m_vCurrentGoToPoint = m_aCurrentGoToPath[m_nCurrentGoToPathIdx];
	
		SetDestinationPos(m_vCurrentGoToPoint);
		SetDestinationRadius(m_fDestinationRadius);
	
		UpdateTrackingDir();
		
		m_bQuickPath = true;
		
	}
	
	public void OnFinishedPathFinding(float[] path)
	{
		OnFinishedQuickPathFinding(path);
		m_bQuickPath = false;
	}	
	
	public void OnUnFinishedPathFinding(float[] path)
	{
		OnFinishedQuickPathFinding(path);
		m_bUnfinishedPath = true;
	}

	/**
	 * Runs every 0.7 s during a path walk. The pawn counts as stuck when it moved less than about
	 * 3.2 units (squared 10) since the last sample or rose over 100 units. If CheckIfBlocked
	 * cannot handle it and a collider is known, the path is planned again around the collider's
	 * box. The sample is updated only while moving.
	 */
	protected void CheckIfBlockedDuringMove()			//metoda wywolywana co okreslony czas, z ustawionego wczensiej timera
	{
		Vector vPos = GetPosition();
		if (m_vPrevPos.Len2() > 0 && (vPos.Distance2(m_vPrevPos) < 10 || vPos.fY-m_vPrevPos.fY > 100))
		{
			if (!CheckIfBlocked())
			{
				if (m_AnyCollidingObject != null)
				{
					Vector vExcludeStart = new Vector();
					Vector vExcludeEnd = new Vector();
					
					((MeshObject)m_AnyCollidingObject).GetMeshExtentsInWorld(vExcludeStart, vExcludeEnd);
					
					GoToPositionExluding(m_vGoToDestination, vExcludeStart, vExcludeEnd);
				}
			}

		}
		else m_vPrevPos.Set(vPos);
	}

	/**
	 * Runs 0.3 s after the last sidestep and puts the path point back to where it was before
	 * sliding.
	 */
	protected void CheckForCollisionEnd()				//nic nie przeszkadza, wracam do punktu
	{  	
		DisableCallMethod(METHOD_CheckForCollisionEnd);
		m_bSliding = false;
		if (m_vCurrentGoToPoint != null && m_vOrgDest != null)
		  	m_vCurrentGoToPoint.Set(m_vOrgDest);
	}

	//modyfikuje kierunek ze wzgledu na to co zaczepilo
	protected boolean CheckIfBlocked()
	{
		Vector vPos = GetPosition();

		if (m_vCurrentGoToPoint == null)
		{
			DisableCallMethod(METHOD_CheckIfBlockedDuringMove);	
			OnDestinationPos();
		}
		else
		if (m_CollidingAgent != null)
		{
			if ((vPos.Distance2DSqr(m_vCurrentGoToPoint) < 10000) || GameAIManager.IsPointInMeshBox(m_vCurrentGoToPoint, (MeshObject)m_AnyCollidingObject))
			{
				OnDestinationPos();		
			}
			else
			{
				Vector vObstacleDir = GetPosition().Sub2(m_CollidingAgent.GetPosition());
				Vector vSlideDir = new Vector(GetRightVector());
				float fAngle = GameAIManager.Dir2HorizAngleQuick(this, vObstacleDir);
				
				// The sign of the horizontal angle to the obstacle picks the side, so the pawn
				// slides away from it.
				if(fAngle < 0.0f)
				{
					vSlideDir.fX *= -1.0f;
					vSlideDir.fZ *= -1.0f;
				}
				vSlideDir.Mul(GetLastFrameTime());
				if (!m_bSliding)
				{
					m_bSliding = true;
					m_vOrgDest.Set(m_vCurrentGoToPoint);
				}
				m_vCurrentGoToPoint.Add(vSlideDir);
				DisableCallMethod(METHOD_CheckForCollisionEnd);
				CallMethodIn(METHOD_CheckForCollisionEnd, 0.3f);
			}
		}
		else
		if (m_AnyCollidingObject != null && ((vPos.Distance2DSqr(m_vCurrentGoToPoint) < 10000) || GameAIManager.IsPointInMeshBox(m_vCurrentGoToPoint, (MeshObject)m_AnyCollidingObject)))
		{
			OnDestinationPos();		
		}
		else
		if (m_AnyCollidingObject != null)
		{
			if ((m_AnyCollidingObject instanceof ChromeActor))
			{
				Vector vExcludeStart = new Vector();
				Vector vExcludeEnd = new Vector();
				
				((MeshObject)m_AnyCollidingObject).GetMeshExtentsInWorld(vExcludeStart, vExcludeEnd);
				
				GoToPositionExluding(m_vGoToDestination, vExcludeStart, vExcludeEnd);				
			}
			else
				return false;
		}
		else
			GoToPosition(m_vGoToDestination, false);

		return true;
	}

	public void UpdateTip()
	{
		m_Controller.UpdateDebugTipPos();
	}
	
	public boolean IfDetachBeforeSave()
	{
		return false;
	}
	
	public boolean bDetachedBeforeSave = false;
	
	public void Raport(String sText)
	{
	}

	/**
	 * Only an alarm from a pawn on the same conflict side tells this controller an enemy is
	 * present.
	 */
	void GAIMAlarm(NewAI caller)
	{//caller needed when more than one pawn alarms controller
		if(caller.cConflictSide.nValue == cConflictSide.nValue)
			GetController().EnemyPresenceStated();
	}

	float GAIMGetDistance2To(NewAI caller)
	{
		return caller.GetPosition().Distance2(GetPosition());
	}		
	
	/**
	 * Player pawns get 0.2 and one-shot-kill pawns 1. Otherwise the active weapon decides, or 0.34
	 * without one.
	 */
	public float GetDamageModiffier(boolean bIsPlayer, int nBodyPart)
	{
		if(bIsPlayer)
			return 0.2f;
		else if(m_bOneShotKills)
			return 1.f;
		else 	if(ActiveWeapon != null)
					return ActiveWeapon.GetDamageModiffier(bIsPlayer, nBodyPart);
				else	return 0.34f;
	}
	
	/**
	 * Without one-shot kills this reads the active weapon, so one must be in hand.
	 */
	protected float GetDamageDistanceModiffier(float fDistance)
	{
		if(m_bOneShotKills)
			return 1.0f;
		else 	return ActiveWeapon.GetDamageDistanceModiffier(fDistance);
	}
	
	public boolean HasDistanceDamageModiffiers()
	{
		return (ActiveWeapon==null) ? false : ActiveWeapon.HasDistanceDamageModiffiers();
	}
		
}
