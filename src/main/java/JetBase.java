// ----------------------------------------------------------------------------

public class JetBase extends FlyingVehicle implements iact_Appear, iact_ChangeWaypoint

 {
// ------------------------------------------------
// BASE CONTROL OBJECT VARIABLES
// ------------------------------------------------

	public boolean bAppearAttached = true;                      // when set, attached children appear and disappear together with the vehicle

	/**
	 * Delay in seconds between smoke emissions; FXUpdate reschedules itself with this interval
	 * until the vehicle is dead, and the value is saved and loaded with the game.
	 */
	float fFXSmokeUpdateTime = 0.15f;
	/**
	 * Set once damage smoke has started, so OnTakeDamage does not start it a second time; it is
	 * saved and loaded too.
	 */
	boolean m_bSmokeSpawned = false;
	/**
	 * Percentage of fMaxHealth at or below which smoke starts; with 5000 max health and 10, smoke
	 * begins once health drops to 500 or less.
	 */
	public float fSmokeHealthLevel = 10f;

	/**
	 * Mesh element names that SetEngines looks up; the IDs it finds go into the two fields below,
	 * and -1 means no such element, in which case no animation type is set for it.
	 */
	String sEngineLeft  = "EngineLeft";
	String sEngineRight = "EngineRight";
	int    m_nEngineLeft  = -1;
	int    m_nEngineRight = -1;
	/**
	 * FX names emitted by BurnEngines: the exhaust is attached to the vehicle, while the smoke is
	 * placed at world positions.
	 */
	String sEnginesExhaust = "FXJetEngine";
	String sEnginesSmoke = "SmokeJet";
	/**
	 * FX emitted by FXUpdate for damage smoke, at the vehicle position.
	 */
	String _VEHICLE_SMOKE = "SmokeJet";
	/**
	 * Number of engine offset pairs BurnEngines emits from; its blocks cover up to four. It also
	 * fixes the length of m_EnginesExhaust when the object is constructed.
	 */
	int _ENGINE_EXHAUST_NUM = 1;
	/**
	 * Base period of BurnEngines and the lower bound of its distance-scaled interval.
	 */
	float _UPDATE_ENGINE_TIME = 0.05f;
	/**
	 * Overwritten with the current time every frame by OnFrame and kept in save games.
	 */
	float m_fLastUpdateTime = 0;
	float m_fCurrEngAngle = 0;
	/**
	 * SetEngines fills this with the IDs of elements named Engine01, Engine02 and so on; its
	 * length is taken once at construction, so changing _ENGINE_EXHAUST_NUM later does not resize
	 * it.
	 */
	int[] m_EnginesExhaust = new int[_ENGINE_EXHAUST_NUM];
	/**
	 * Set by VehicleLanded and cleared by EditorStartFly; while set, ActivateVehicle does not
	 * restart the engine FX.
	 */
	boolean m_bLanded = false;

//blow up parameters
	public float fBlowUpShakeStrength = 0f;
	/**
	 * Distance arguments passed to ShakePlayersCamera when the vehicle dies; Die skips the shake
	 * when fBlowUpShakeStrength is 0 or less.
	 */
	public float fBlowUpShakeDistMin = 0f;
	public float fBlowUpShakeDistMax = 0f;

	/**
	 * Game time at which the last start or landing began or finished; it stays -1 until the first
	 * of these. ReadyToStart adds _READYTOSTART_DELAY to it.
	 */
	float m_fStateTime = -1;

	/**
	 * Seconds between EditorStartFly and ReadyToStart.
	 */
	static float _READYTOSTART_DELAY = 2f;
	/**
	 * Period of UpdatePassengers while the vehicle flies; VehicleLanded cancels it.
	 */
	float _UPDATE_PASSENGERS_TIME = 0.7f;
	/**
	 * A child counts as a passenger only when every bit of this mask is set in its collision
	 * flags.
	 */
	int _PASSENGERS_COLL_FLAGS = 13107200;
	/**
	 * Margins that UpdatePassengers adds to the world mesh extents: X and Y grow by 100 on each
	 * side, and Z is lowered by 50 at the minimum and raised by 200 at the maximum.
	 */
	float m_fHorizExtMod = 100;
	float m_fMinVertExtMod = 50;
	float m_fMaxVertExtMod = 200;
	/**
	 * Buffers that GetMeshExtentsInWorld refills on each UpdatePassengers call; they are also
	 * written to and read from save games.
	 */
	private   Vector          m_vMinExt        = new  Vector();
	private   Vector          m_vMaxExt        = new  Vector();

	/**
	 * First waypoint of the route; ServeNextWaypointActivity starts here whenever m_CurrWaypoint
	 * is null.
	 */
	public Waypoint cWaypoint = null;
	/**
	 * Waypoint state machine: the waypoint being served, its running activity and the condition
	 * that must hold before that activity starts.
	 */
	Waypoint m_CurrWaypoint = null;
	IAIActivity        m_CurrActivity  = null;
	Condition         m_CurrCondition = null;
	/**
	 * Index of the next entry of the current waypoint's aBehaviors to run.
	 */
	int				 m_iCurrWaypointBehavior = 0;
	/**
	 * True from StartActivity until the activity ends. While it is true, CheckCurrWaypointCnd
	 * starts nothing, and it is what lets VehicleStarted, VehicleLanded and OnDestinationPos
	 * report the end of an activity.
	 */
	boolean				m_bPerformCurrActivity = false;
	/**
	 * False while the waypoint's motion is the current activity, true once its behaviors have
	 * begun.
	 */
	boolean				m_bActivityInWaypoint = false;

	/**
	 * Handles that OnCreate fills from RegisterCallMethod; they hold 0 until OnCreate runs.
	 */
	int METHOD_CheckCurrWaypointCnd = 0;
	int METHOD_WaitingForAppear = 0;
	int METHOD_UpdatePassengers = 0;
	int METHOD_ActivateCannons = 0;
	int METHOD_DeactivateCannons = 0;
	int METHOD_FXUpdate = 0;
	int METHOD_BurnEngines = 0;

	/**
	 * Copied from mt_Land in EditorLand and kept in save games.
	 */
	boolean bSetEnginesInLandingPos = true;

// ------------------------------------------------
// DefineVisualisation
// ------------------------------------------------

	public static void DefineVisualisation() 
	{
		// Draws a debug line toward the cWaypoint reference.
		DefineDebugLine("cWaypoint", new Vector(1,1,1));
	}

// ------------------------------------------------

	public JetBase()
	{
		// Defaults only: OnCreate then copies fHealth into fMaxHealth, so an edited health value
		// becomes the maximum.
		fMaxHealth = 5000f;
		fHealth = 5000f;
		fDamageThreshold = 100.0f;
		fBlowUpShakeStrength = 2000f;
		fBlowUpShakeDistMin = 2000f;
		fBlowUpShakeDistMax = 7000f;

		_START_SOUND_NAME = "Data/Sounds/vehicles/mig_start";
		_FLY_SOUND_NAME = "Data/Sounds/vehicles/mig";

	} // constructor

// ------------------------------------------------------------------
// OnCreate
// ------------------------------------------------------------------

	public void OnCreate()
	{
		super.OnCreate();

		// Health at creation becomes the maximum, which makes the smoke threshold relative to it.
		fMaxHealth = fHealth;
		SetFlag(8192);
		ClearFlag(4);
		ClearFlag(2);



      SetAnimMorphTime(0);

		// Element IDs must be resolved before BurnEngines or any animation uses them.
		SetEngines();
		PrepareInterior();
		m_fStateTime = -1;

		// Registration must come before ActivateVehicle below, because ActivateVehicle schedules
		// calls through these handles.
		METHOD_CheckCurrWaypointCnd = RegisterCallMethod("CheckCurrWaypointCnd");
		METHOD_WaitingForAppear = RegisterCallMethod("WaitingForAppear");
		METHOD_UpdatePassengers = RegisterCallMethod("UpdatePassengers");
		METHOD_ActivateCannons = RegisterCallMethod("ActivateCannons");
		METHOD_DeactivateCannons = RegisterCallMethod("DeactivateCannons");
		METHOD_FXUpdate = RegisterCallMethod("FXUpdate");
		METHOD_BurnEngines = RegisterCallMethod("BurnEngines");

		SetLighting(true); 
		// Only a vehicle that has a route and is not hidden at start sets off at once; any other
		// waits for Appear or ChangeWaypoint.
		if (cWaypoint != null && !bDisappearOnStart)
		{
			ActivateVehicle();
			ServeNextWaypointActivity();
		}
	}

	/**
	 * Clears two flags on the first child mesh whose name contains "interior", ignoring case, and
	 * then stops, so later matching meshes keep their flags.
	 */
	void PrepareInterior()
	{
	  ControlObject aChildren[] = GetChildren();
	  if(aChildren==null) return;
	  for(int i=0; i<aChildren.length; i++)
	  {
		if (aChildren[i] instanceof MeshObject)
		{
			MeshObject mesh = (MeshObject)aChildren[i];
			if(mesh.MeshName.toLowerCase().lastIndexOf("interior") != -1)
			{
				mesh.ClearFlag(256);
				mesh.ClearFlag(4096);
				return;
			}
		}
	  } // for
	}

	/**
	 * Clears the same flag bits on every SecurityCannon child; other children are left as they
	 * are.
	 */
	void SetCannonsShadows()
	{
	GameObject aChildren[] = GetChildren();
	if(aChildren==null) return;
	for(int i=0; i<aChildren.length; i++)
	{
		if (aChildren[i] instanceof SecurityCannon)
		{
			((SecurityCannon)aChildren[i]).ClearFlag(4352);
		}
	}
	}

	/**
	 * Fetches the engine element IDs and the exhaust element IDs; a missing element yields -1, and
	 * the animation call is then skipped.
	 */
	void SetEngines()
	{
		m_nEngineRight = GetElementID(sEngineRight);
		m_nEngineLeft = GetElementID(sEngineLeft);
		if (m_nEngineRight != -1)
		  SetElementAnimType(m_nEngineRight, (byte)3, false);
		if (m_nEngineLeft != -1)
		  SetElementAnimType(m_nEngineLeft, (byte)3, false);
		for (int i = 0; i < _ENGINE_EXHAUST_NUM; i++)
		{
			// The name is built as "Engine0" plus i+1: i = 0 gives "Engine01", and i = 9 would
			// give "Engine010".
			m_EnginesExhaust[i] = GetElementID("Engine0"+Integer.toString(i+1));
		}

	}


// ------------------------------------------------------------------
// Appear
// ------------------------------------------------------------------

	public void Appear(ControlObject m_cRefMtxHolder)
	{
		// The vehicle takes the reference object's up, forward and position only when that object
		// has a position; with null it keeps its current transform.
		if (m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null)
		  FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), m_cRefMtxHolder.GetPositionVectorVolatile());
		// Scheduled calls frozen by Disappear must run again before the vehicle is reactivated.
		UnfreezeCallMethods();
		ActivateVehicle();

		// Children are made to appear with a null reference, so they are not moved to a reference
		// object.
		if(bAppearAttached)
		{
			ControlObject aChildren[] = GetChildren();
			if(aChildren==null) return;
			for(int i=0; i<aChildren.length; i++)
			{
				aChildren[i].Appear(null);
			}
		}
	}

// ------------------------------------------------------------------
// Disappear
// ------------------------------------------------------------------

	public void Disappear(ControlObject m_cRefMtxHolder)
	{
		if (m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null)
		  FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), m_cRefMtxHolder.GetPositionVectorVolatile());
		CrashLog("Disappear from jet base");
		// Every scheduled call is frozen first, and only WaitingForAppear is then unfrozen, so a
		// pending mt_Appear condition can still be polled while the vehicle is hidden.
		FreezeCallMethods();

		DeactivateVehicle();
		UnfreezeCallMethod(METHOD_WaitingForAppear);
		// Polling starts only when the activity that is current is an appear activity.
		if(m_CurrActivity instanceof mt_Appear)
			StartWaitingForAppear();

		if(bAppearAttached)
		{
			ControlObject aChildren[] = GetChildren();
			if(aChildren!=null)
			for(int i=0; i<aChildren.length; i++)
			{
				aChildren[i].Disappear(null);
			}
		}
		// The fly sound is detached and rendering is switched off last, after the children have
		// been hidden.
		DetachFlySound();
		EnableRendering(false);
	}

// ------------------------------------------------------------------
// WaitingForAppear
// ------------------------------------------------------------------

	void StartWaitingForAppear()
	{
		// Polls every 0.1 s; the unfreeze is needed because Disappear freezes all calls just
		// before this.
		CallMethodEvery(METHOD_WaitingForAppear, 0.1f);
		UnfreezeCallMethod(METHOD_WaitingForAppear);
	}

	public void WaitingForAppear()
	{
		// The condition is checked only while the vehicle is inactive; when it holds,
		// CheckCurrWaypointCnd disables this poll.
		if(!m_bVehicleActive)
			CheckCurrWaypointCnd();
	}

// ------------------------------------------------------------------
// Activate Vehicle
// ------------------------------------------------------------------

	public void ActivateVehicle()
	{
		super.ActivateVehicle();
		// A landed jet is activated without restarting its exhaust FX.
		if(!m_bLanded)
		{
			// The old BurnEngines schedule is cancelled before a new one is installed.
			DisableCallMethod("BurnEngines");
			CallMethodEvery("BurnEngines", _UPDATE_ENGINE_TIME);
		}

		// Both cannon calls are cancelled before activation is scheduled with zero delay, so a
		// deactivation still pending from DeactivateVehicle cannot run after it; the unfreeze
		// covers a preceding Disappear.
		DisableCallMethod(METHOD_DeactivateCannons);
		DisableCallMethod(METHOD_ActivateCannons);
		CallMethodIn(METHOD_ActivateCannons, 0);
		UnfreezeCallMethod(METHOD_ActivateCannons);
	}

// ------------------------------------------------------------------

	public void DeactivateVehicle()
	{
		// Mirrors ActivateVehicle: it stops the engine FX and schedules cannon deactivation, first
		// cancelling any pending activation.
		super.DeactivateVehicle();
		DisableCallMethod("BurnEngines");
		DisableCallMethod(METHOD_DeactivateCannons);
		DisableCallMethod(METHOD_ActivateCannons);
		CallMethodIn(METHOD_DeactivateCannons, 0);
		UnfreezeCallMethod(METHOD_DeactivateCannons);
	}

// ------------------------------------------------------------------
// DeactivateCannons
// ------------------------------------------------------------------

	public void DeactivateCannons()
	{
		GameObject aChildren[] = GetChildren();
		if(aChildren==null) return;
		for(int i=0; i<aChildren.length; i++)
		{
			if (aChildren[i] instanceof SecurityCannon)
			{
				((SecurityCannon)aChildren[i]).Disable();
			}
		}
	}

// ------------------------------------------------------------------
// ActivateCannons
// ------------------------------------------------------------------


	public void ActivateCannons()
	{
	GameObject aChildren[] = GetChildren();
	if(aChildren==null) return;
	for(int i=0; i<aChildren.length; i++)
	{
		if (aChildren[i] instanceof SecurityCannon)
	  {
		 ((SecurityCannon)aChildren[i]).Enable();
	  }
	}
	}

// ------------------------------------------------------------------
// EditorStartFly
// ------------------------------------------------------------------

	public void EditorStartFly(mt_StartFlying motionType)
	{
		// Starts the take-off: it records the start time, restarts the engine FX, lifts the
		// vehicle toward the current waypoint's position and begins tracking passengers.
		float fTime = GetTime();
		m_bStarting = true;
		m_fStateTime = fTime;
		m_bLanded = false;

		DisableCallMethod("BurnEngines");
		CallMethodEvery("BurnEngines", _UPDATE_ENGINE_TIME);
		PlayStartSound(fTime);

		m_Physics.SetAccelUpDown(motionType.fAccelUpDown);
		m_Physics.SetMaxUpDownSpeed(motionType.fSpeedUpDown);
		m_Physics.StartFly(GetCurrWaypoint().GetPosition());
		CallMethodEvery(METHOD_UpdatePassengers, _UPDATE_PASSENGERS_TIME);

		// fDelay = 2 + m_fStateTime - now. With m_fStateTime = 10 and now = 10, ReadyToStart runs
		// in 2 s; if the clock has already passed that point, it runs at once.
		float fDelay = (_READYTOSTART_DELAY +m_fStateTime) - GetTime();
		if (fDelay > 0)
		{
    		LogD(" fDelay "+ Float.toString(fDelay) + '\n');
			DisableCallMethod("ReadyToStart");
			CallMethodIn("ReadyToStart", fDelay);
		}
		else
		{
			ReadyToStart();
		}
	}

// ------------------------------------------------------------------
// ReadyToStart
// ------------------------------------------------------------------

	public void ReadyToStart()
	{
		// Cancels the scheduled call, for the case where ReadyToStart is invoked directly.
		DisableCallMethod("ReadyToStart");

		// The time argument is ignored by PlayAnimStart(float), which calls the no-argument
		// version, and that is empty in this class.
		PlayAnimStart(m_fStateTime + _READYTOSTART_DELAY);
	}

// ------------------------------------------------------------------
// Vehicle Started
// ------------------------------------------------------------------


	void VehicleStarted()
	{
		VehicleStarted(GetTime());
	}

	/**
	 * Finishes the take-off: it restores an up/down acceleration of 1000, returns the physics to
	 * its idle state and starts the fly sound.
	 */
	void VehicleStarted(float fTime)
	{
		m_fStateTime = fTime;
		m_bStarting = false;
		m_Physics.SetAccelUpDown(1000f);
		m_Physics.SetState("IdleState");
		AttachFlySound();

		// The end is reported only if the take-off was running as a waypoint activity, which moves
		// the route forward.
		if(m_bPerformCurrActivity)
			EditorActivityEnded();
	}

	/**
	 * The argument is not passed on; only the no-argument overload runs.
	 */
	void PlayAnimStart(float fTimeToIgnoreInSingleGame)
	{
		PlayAnimStart();
	}

	void PlayAnimStart()
	{
	}

	void PlayAnimLand(float fTimeToIgnoreInSingleGame)
	{
		PlayAnimLand();
	}

	void PlayAnimLand()
	{
	}

// ------------------------------------------------------------------
// EditorLand
// ------------------------------------------------------------------

		public void EditorLand(mt_Land motionType)
		{
			// Begins a landing at the current waypoint's position, using the motion's vertical
			// acceleration and speed.
			float fTime = GetTime();
			m_bLanding = true;
			m_fStateTime = fTime;
			PlayAnimLand();

			m_Physics.SetAccelUpDown(motionType.fAccelUpDown);
			m_Physics.SetMaxUpDownSpeed(motionType.fSpeedUpDown);

			Vector vDestDir = null;
			// DestinationDirObj is optional; its forward vector sets the landing heading, and
			// without it a null direction is passed.
			if(motionType.DestinationDirObj != null)
			  vDestDir = motionType.DestinationDirObj.GetForwardVector();

			m_Physics.StartLand(GetCurrWaypoint().GetPosition(), vDestDir);
			bSetEnginesInLandingPos = motionType.bSetEnginesInLandingPos;
		}

// ------------------------------------------------------------------
// VehicleLanded
// ------------------------------------------------------------------

	void VehicleLanded()
	{
		VehicleLanded(GetTime());
	}

	void VehicleLanded(float fTime)
	{
		// Finishes the landing: it records the time, restores an acceleration of 1000 and marks
		// the vehicle landed.
		m_fStateTime = fTime;
		m_bLanding = false;
		m_Physics.SetAccelUpDown(1000f);
		m_bLanded = true;
		m_Physics.SetState("IdleState");

		// On the ground the engine FX, the fly sound and passenger tracking all stop.
		DisableCallMethod("BurnEngines");
	  DetachFlySound();
		DisableCallMethod(METHOD_UpdatePassengers);
		if(m_bPerformCurrActivity)
			EditorActivityEnded();
	}


// ------------------------------------------------------------------
// EditorMoveTo
// ------------------------------------------------------------------

public void EditorMoveTo(mt_Fly motionType)
{
	// Flies to the current waypoint within fRadius at fSpeed.
	SetPreciseMoving(true);
	m_Physics.SetMovePrecision(motionType.fRadius);
	// The maximum forward speed is only ever raised here, never lowered; the current limit is then
	// set to the motion's speed.
	if(m_Physics.GetMaxForwardSpeed()<motionType.fSpeed)
	  m_Physics.SetMaxForwardSpeed(motionType.fSpeed);
	m_Physics.SetCurrMaxForwardSpeed(motionType.fSpeed);


	// The last MoveTo argument is false when the next waypoint is also an mt_Fly, and true
	// otherwise, including when there is no next waypoint.
	if(GetCurrWaypoint().cNext != null && GetCurrWaypoint().cNext.cMotion instanceof mt_Fly)
	{
	  m_Physics.MoveTo(GetCurrWaypoint().GetPosition(), false, false);
	}
	else
	m_Physics.MoveTo(GetCurrWaypoint().GetPosition(), false, true);
}

	void OnDestinationPos()
	{
		super.OnDestinationPos();
		// Only fly activities end on arriving at the destination; starts and landings end through
		// VehicleStarted and VehicleLanded.
		if(m_bPerformCurrActivity && GetCurrActivity() instanceof mt_Fly)
		    EditorActivityEnded();
	}

// ------------------------------------------------------------------
// OnFrame
// ------------------------------------------------------------------

	public void OnFrame()
	{
		float fCurrTime = GetTime();
		m_fLastUpdateTime = fCurrTime;
	}

// ------------------------------------------------
	public void Die()
    {
      // The guard makes a second Die call do nothing.
      if (bDead)
        return;
      SpawnBlowFX();
      PlaySound("Data/Sounds/Explosion/WalkerDieExplosion.wav", 10000.0f, 15000.0f);

     if (fBlowUpShakeStrength > 0)
      ShakePlayersCamera(fBlowUpShakeStrength, fBlowUpShakeDistMin, fBlowUpShakeDistMax);

		// Stops waypoint polling, so a dead vehicle does not start new activities.
		DisableCallMethod(METHOD_CheckCurrWaypointCnd);
		DisableCallMethod(METHOD_WaitingForAppear);

	  // Children are dealt with before rendering stops and before the base Die runs.
	  DeactivateChildren(); 

     EnableRendering(false);
      ClearFlag(1);
      DisableCallMethod("BurnEngines");
      // Physics and FX are torn down 10 s later, in DeleteFlying.
      CallMethodIn("DeleteFlying", 10f);
      super.Die();

    }

	public void SuperDie()
	{
	  super.SuperDie();
	}

    public void DeleteFlying()
    {
		DeactivateVehicle();
		m_Physics.DeactivatePhysics();
        DeactivateOnModuleAlways();
		DeleteAttachedFXes();
    }


	/**
	 * Only the first type that matches applies to a child. Cannons are detached and killed; active
	 * AI children are killed and deactivated but stay attached; meshes are detached, hidden and
	 * cleared of FX.
	 */
	void DeactivateChildren()
	{
	GameObject aChildren[] = GetChildren();
	if(aChildren==null) return;
	for(int i=0; i<aChildren.length; i++)
	{
		if (aChildren[i] instanceof SecurityCannon)
		{
			SecurityCannon cannon = (SecurityCannon)aChildren[i];
			cannon.DetachFromParent();
			cannon.Die();
		}
		else if (aChildren[i] instanceof NewAI)
		{
			NewAI ai = (NewAI)aChildren[i];
			if (ai.m_bIsActive)
			{
				ai.Die();
				ai.Deactivate();
			}
		}
		else if (aChildren[i] instanceof MeshObject)
		{
			MeshObject mesh = (MeshObject)aChildren[i];
			mesh.DetachFromParent();
			mesh.EnableRendering(false);
			mesh.DeactivateOnModuleAlways();
			mesh.DeleteAttachedFXes();
		}
	}
	}

	/**
	 * Local offsets for the exhaust, one for each of up to four engines, all equal by default.
	 */
	Vector m_vFirstEngine = new Vector(20,0,-740);
	Vector m_vSecondEngine = new Vector(20,0,-740);
	Vector m_vThirdEngine = new Vector(20,0,-740);
	Vector m_vForthEngine = new Vector(20,0,-740);

	/**
	 * Local offsets for the second smoke puff of each engine, 160 units farther along -Z than the
	 * exhaust offsets.
	 */
	Vector m_vFirstEngineSmoke = new Vector(20,0,-900);
	Vector m_vSecondEngineSmoke = new Vector(20,0,-900);
	Vector m_vThirdEngineSmoke = new Vector(20,0,-900);
	Vector m_vForthEngineSmoke = new Vector(20,0,-900);

	/**
	 * The interval last computed by BurnEngines, between _UPDATE_ENGINE_TIME and 1 second.
	 */
	float m_fParticlesUpdateSpeed = _UPDATE_ENGINE_TIME;

	void SpawnBlowFX()
	{
		// The blow-up FX and particles are placed 400 units along Vector.Up from the vehicle.
		Vector vUp = new Vector(Vector.Up);
		vUp.Mul(400);
		ExecuteFX(this, "FXBlowFlyingVehicle", vUp, Vector.Up);
		ExecuteParticleSystem(this, "FXBlowFlyingVehicle", vUp, Vector.Up);
	}

	/**
	 * Schedules only the first FXUpdate; FXUpdate then keeps itself going.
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
	 * Emits smoke and schedules the next run while the vehicle is alive; StopSmoke or death ends
	 * the chain.
	 */
	void FXUpdate()
	{
			ExecuteFX(_VEHICLE_SMOKE, GetPosition());
			if(!bDead)
			  CallMethodIn(METHOD_FXUpdate, fFXSmokeUpdateTime);
	}

	public void BurnEngines()
	{
		// Runs as a one-shot chain: the pending call is cancelled, and the next one is scheduled
		// below with an interval that depends on distance.
		DisableCallMethod(METHOD_BurnEngines);

	  // exhaust FX are refreshed less often the farther the main player is (squared distance)
	  ChromeModule module = (ChromeModule)GetModule();
	  float fDistance = module.GetMainPlayer().GetDistance2To(this);
	  // 25,000,000 is 5000 squared. At a distance of 10000, d2 = 1e8, minus 2.5e7 gives 7.5e7,
	  // which yields 0.05 + 0.0133*0.15 ≈ 0.052 s; at about 188,800 units the interval reaches the
	  // 1 s cap.
	  fDistance -= 25000000;
	  if (fDistance < 0)
		m_fParticlesUpdateSpeed = _UPDATE_ENGINE_TIME;
	  else
		m_fParticlesUpdateSpeed = _UPDATE_ENGINE_TIME + (fDistance/5625000000.0f)*_UPDATE_ENGINE_TIME*3.0f;
	  if (m_fParticlesUpdateSpeed > 1)
		m_fParticlesUpdateSpeed = 1;

	  // The next run is scheduled before any FX is emitted.
	  CallMethodIn(METHOD_BurnEngines, m_fParticlesUpdateSpeed);

		// Each block emits one exhaust attached at the local offset and two smoke FX at world
		// points: each offset is converted to a world direction and the vehicle position is added.
		if(_ENGINE_EXHAUST_NUM>0)
		{
			ExecuteFX(this, sEnginesExhaust, m_vFirstEngine);
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vFirstEngine).Add2(GetPosition())));
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vFirstEngineSmoke).Add2(GetPosition())));
		}
		if(_ENGINE_EXHAUST_NUM>1)
		{
			ExecuteFX(this, sEnginesExhaust, m_vSecondEngine);
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vSecondEngine).Add2(GetPosition())));
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vSecondEngineSmoke).Add2(GetPosition())));
		}
		if(_ENGINE_EXHAUST_NUM>2)
		{
			ExecuteFX(this, sEnginesExhaust, m_vThirdEngine);
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vThirdEngine).Add2(GetPosition())));
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vThirdEngineSmoke).Add2(GetPosition())));
		}
		if(_ENGINE_EXHAUST_NUM>3)
		{
			ExecuteFX(this, sEnginesExhaust, m_vForthEngine);
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vForthEngine).Add2(GetPosition())));
			ExecuteFX(sEnginesSmoke, new Vector(VectorLocalToWorld(m_vForthEngineSmoke).Add2(GetPosition())));
		}
	}



	void StartMovieBurnEngine()
	{
		DisableCallMethod("BurnEngines");
		CallMethodEvery("BurnEngines", _UPDATE_ENGINE_TIME);
	}

	void StopMovieBurnEngine()
	{
		DisableCallMethod("BurnEngines");
	}
	
// ------------------------------------------------------------------
// ServeNextWaypointActivity
// ------------------------------------------------------------------

public void ServeNextWaypointActivity()
{
	// Advances the route by one step. The first call takes cWaypoint and its motion, defaulting to
	// mt_Fly. The behaviors come next: with 2 behaviors, the second call runs behavior 0 and fires
	// the actions, the third runs behavior 1, and the fourth moves to cNext, whose motion defaults
	// to mt_Move. Once the route ends, m_CurrWaypoint is null, so a later call starts again at
	// cWaypoint.
	if(m_CurrActivity != null)
		m_CurrActivity.StopActivity(this);

	m_bPerformCurrActivity = false;
	if(m_CurrWaypoint == null)
	{
		m_CurrWaypoint = cWaypoint;
		m_bActivityInWaypoint = false;
		m_iCurrWaypointBehavior = 0;
		if(m_CurrWaypoint != null)
		{
			if(m_CurrWaypoint.cMotion == null) m_CurrWaypoint.cMotion = new mt_Fly();
			m_CurrActivity = (IAIActivity)m_CurrWaypoint.cMotion;
			m_CurrCondition = m_CurrWaypoint.cEnterCondition;
		}
	}
	else if(!m_bActivityInWaypoint && m_CurrWaypoint.aBehaviors!=null && m_CurrWaypoint.aBehaviors.length>0  ||
			m_bActivityInWaypoint && m_iCurrWaypointBehavior > 0 && m_iCurrWaypointBehavior < m_CurrWaypoint.aBehaviors.length
		)
	{
		m_bActivityInWaypoint = true;
		m_CurrActivity = (IAIActivity)m_CurrWaypoint.aBehaviors[m_iCurrWaypointBehavior];
		if(m_CurrActivity != null)
			m_CurrCondition = m_CurrWaypoint.aBehaviors[m_iCurrWaypointBehavior].cCondition;
		// The waypoint's action chain fires when behavior 0 starts; a waypoint with behaviors does
		// not fire it again when leaving.
		if(m_iCurrWaypointBehavior==0)
			InvokeActionChain(m_CurrWaypoint.aActions);
		m_iCurrWaypointBehavior++;
	}
	else
	{
		// A waypoint without behaviors fires its action chain here, as it is left.
		if(m_CurrWaypoint.aBehaviors==null || m_CurrWaypoint.aBehaviors.length==0)
			InvokeActionChain(m_CurrWaypoint.aActions);
		m_CurrWaypoint = m_CurrWaypoint.cNext;
		if(m_CurrWaypoint != null)
		{
			m_bActivityInWaypoint = false;
			m_iCurrWaypointBehavior = 0;
			if(m_CurrWaypoint.cMotion == null) m_CurrWaypoint.cMotion = new mt_Move();
			m_CurrActivity = (IAIActivity)m_CurrWaypoint.cMotion;
			m_CurrCondition = m_CurrWaypoint.cEnterCondition;
		}
		else
		{
			m_CurrActivity = null;
			m_CurrCondition = null;
		}
	}
	// Polls every 0.1 s and also checks once straight away, so a condition that already holds
	// starts the activity without delay.
	CallMethodEvery(METHOD_CheckCurrWaypointCnd, 0.1f);
	CheckCurrWaypointCnd();
}

// ------------------------------------------------------------------
// CheckCurrWaypointCnd
// ------------------------------------------------------------------

public void CheckCurrWaypointCnd()
{
	// No current waypoint means the route has ended or was cleared, so polling stops.
	if(m_CurrWaypoint == null)
	{
		DisableCallMethod(METHOD_CheckCurrWaypointCnd);
		return;
	}
	// A null condition counts as met.
	if(!m_bPerformCurrActivity && (m_CurrCondition == null || m_CurrCondition != null && m_CurrCondition.Evaluate()))
	{
		m_bPerformCurrActivity = true;
		DisableCallMethod(METHOD_WaitingForAppear);
		DisableCallMethod(METHOD_CheckCurrWaypointCnd);

		// The activity reports its end through EditorActivityEnded, which moves on to the next
		// step.
		m_CurrActivity.StartActivity(this);
	}
}


// ------------------------------------------------------------------
// EditorActivityEnded
// ------------------------------------------------------------------

public void EditorActivityEnded()
{
	ServeNextWaypointActivity();
}

// ------------------------------------------------------------------
// EditorAppear
// ------------------------------------------------------------------

public void EditorAppear(boolean bAppear)
{
	// Appearing and disappearing take effect at once, so the activity ends right away.
	if(bAppear)
		Appear(null);
	else
		Disappear(null);
	EditorActivityEnded();
}

// ------------------------------------------------------------------
// GetCurrWaypoint
// ------------------------------------------------------------------

public Waypoint GetCurrWaypoint()
{
	return m_CurrWaypoint;
}

// ------------------------------------------------------------------
// GetCurrActivity
// ------------------------------------------------------------------

public IAIActivity GetCurrActivity()
{
	// Returns null whenever there is no current waypoint, even if m_CurrActivity still holds a
	// value.
	if(m_CurrWaypoint != null)
	  return m_CurrActivity;
	return null;
}

	/**
	 * Detaches any child passenger whose position falls outside the vehicle's enlarged world
	 * bounding box.
	 */
	void UpdatePassengers()
	{
		ControlObject aChildren[] = GetChildren();
		if(aChildren==null) return;
		GetMeshExtentsInWorld(m_vMinExt, m_vMaxExt);
		m_vMinExt.fX -= m_fHorizExtMod;
		m_vMinExt.fY -= m_fHorizExtMod;
		m_vMinExt.fZ -= m_fMinVertExtMod;

		m_vMaxExt.fX += m_fHorizExtMod;
		m_vMaxExt.fY += m_fHorizExtMod;
		m_vMaxExt.fZ += m_fMaxVertExtMod;

		// passengers that left the enlarged mesh extents are detached
		for(int i=0; i<aChildren.length; i++)
		{
			ControlObject child = aChildren[i];
			if(child == null)
			    continue;
			// Only children with every bit of the passenger mask are tested.
			if((child.GetCollFlags()& _PASSENGERS_COLL_FLAGS)!=_PASSENGERS_COLL_FLAGS)
				continue;
			Vector vPos = child.GetPositionVectorVolatile();
			if(m_vMinExt.fX > vPos.fX || vPos.fX > m_vMaxExt.fX ||
					 m_vMinExt.fY > vPos.fY || vPos.fY > m_vMaxExt.fY ||
					 m_vMinExt.fZ > vPos.fZ || vPos.fZ > m_vMaxExt.fZ)
			{
				// The child keeps its world position, so it stays where it is instead of jumping.
				child.DetachFromParentAndKeepWorldPos();
			}
		}
	}

	public void OnTakeDamage(float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType)
	{
		if(bDead)
		  return;


		super.OnTakeDamage(fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed, nMeshElementorBoneID, nDamageType);
		// Smoke can start only once; with a maximum of 5000 and a level of 10, the first hit that
		// leaves health at or below 500 starts it.
		if(m_bSmokeSpawned)
		  return;
		if(fHealth <= fMaxHealth*fSmokeHealthLevel/100f)
		{
			SpawnSmoke();
			m_bSmokeSpawned = true;
		}
	}

	void PlayFXDustStart()
	{
		super.PlayFXDustStart();
		if (_VEHICLE_DUST_START != null)
		  ExecuteFX(_VEHICLE_DUST_START, GetPosition());
	}

	void PlayFXDustLand()
	{
		super.PlayFXDustLand();
		// The landing dust appears at the current waypoint's position, not at the vehicle's.
		if (_VEHICLE_DUST_LAND != null && GetCurrWaypoint() != null)
		      ExecuteFX(_VEHICLE_DUST_LAND, GetCurrWaypoint().GetPosition());
	}

	public void SetVehicleForMovie(boolean bEnable, boolean bPlayEngineStartStopSound)
	{
		super.SetVehicleForMovie(bEnable, bPlayEngineStartStopSound);
		// Movie mode restarts the engine FX; leaving it stops both the engine FX and the damage
		// smoke.
		if(bEnable)
		  StartMovieBurnEngine();
		else
		{
			StopMovieBurnEngine();
			StopSmoke();
		}
	}
	
	public void SetPhysicParams()
	{
		m_Physics.m_nVehiclePhysicsType = 1;
		m_Physics.InitPhysics(this);
	}
	
	/**
	 * Jumps to cNewWaypoint and serves its motion first, as the first step of
	 * ServeNextWaypointActivity does; a null waypoint makes CheckCurrWaypointCnd stop polling.
	 */
	public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity)
	{
		m_CurrWaypoint = cNewWaypoint;
		if(m_CurrActivity != null)
		  m_CurrActivity.StopActivity(this);
		m_bPerformCurrActivity = false;
		m_CurrWaypoint = cNewWaypoint;
		m_bActivityInWaypoint = false;
		m_iCurrWaypointBehavior = 0;
		if(m_CurrWaypoint != null)
		{
			if(m_CurrWaypoint.cMotion == null) 
			  m_CurrWaypoint.cMotion = new mt_Fly();
			m_CurrActivity = (IAIActivity)m_CurrWaypoint.cMotion;
			m_CurrCondition = m_CurrWaypoint.cEnterCondition;
		}
		CallMethodEvery(METHOD_CheckCurrWaypointCnd, 0.1f);
		CheckCurrWaypointCnd();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
	FileChunk.Log("[FlyingTransporter.SGLoadChunk]\n");
	FileChunk cFC = GameObject.LoadChunk(cParentFC);
	// The chunk ID must match SGSaveChunk, and fields must be read in exactly the order they were
	// saved. With any other ID nothing is loaded, but the chunk is still freed.
	if (cFC.GetID() == 1665)
	{
	  super.SGLoadChunk(cFC);
	  m_fLastUpdateTime = cFC.LoadFloat();
	  m_fCurrEngAngle = cFC.LoadFloat();
	  fFXSmokeUpdateTime = cFC.LoadFloat();
	  m_bSmokeSpawned = cFC.LoadBool();
	  fSmokeHealthLevel = cFC.LoadFloat();
	  m_bLanded = cFC.LoadBool();
	  m_fStateTime = cFC.LoadFloat();
	  m_vMinExt = cFC.LoadVector();
	  m_vMaxExt = cFC.LoadVector();

	  m_CurrWaypoint = (Waypoint)cFC.LoadObjectRef();
	  m_CurrActivity  = (IAIActivity)cFC.LoadObjectRef();
	  m_CurrCondition = (Condition)cFC.LoadObjectRef();
	  m_iCurrWaypointBehavior = cFC.LoadInt();
	  m_bPerformCurrActivity = cFC.LoadBool();
	  m_bActivityInWaypoint = cFC.LoadBool();
	  bSetEnginesInLandingPos = cFC.LoadBool();

	  LoadMeshElements(cFC);
	}
	cFC.delete();
	}


	public void SGSaveChunk(FileChunk cFCParent)
	{

	FileChunk.Log("[FlyingTransporter.SGSaveChunk]\n");
	// The write order here defines the read order in SGLoadChunk; adding a field means changing
	// both in the same position.
	FileChunk cFC = NewChunk(1665,cFCParent);

	super.SGSaveChunk(cFC);
	  cFC.SaveFloat(m_fLastUpdateTime);
	  cFC.SaveFloat(m_fCurrEngAngle);
	  cFC.SaveFloat(fFXSmokeUpdateTime);
	  cFC.SaveBool(m_bSmokeSpawned);
	  cFC.SaveFloat(fSmokeHealthLevel);
	  cFC.SaveBool(m_bLanded);
	  cFC.SaveFloat(m_fStateTime);
	  cFC.SaveVector(m_vMinExt);
	  cFC.SaveVector(m_vMaxExt);
	  cFC.SaveObjectRef(m_CurrWaypoint);
	  cFC.SaveObjectRef((ISaveGame)m_CurrActivity);
	  cFC.SaveObjectRef(m_CurrCondition);
	  cFC.SaveInt(m_iCurrWaypointBehavior);
	  cFC.SaveBool(m_bPerformCurrActivity);
	  cFC.SaveBool(m_bActivityInWaypoint);
	  cFC.SaveBool(bSetEnginesInLandingPos);

	  SaveMeshElements(cFC);

	  cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[FlyingTransporter.SGUpdate]\n");
		super.SGUpdate();
	}

} // class JetBase
