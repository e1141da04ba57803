/**
 * Drives a flying carrier through an editor-placed chain of waypoints, each with a motion
 * activity, optional behaviors, an enter condition and actions. ServeNextWaypointActivity picks
 * the next activity, and CheckCurrWaypointCnd polls its condition every 0.1 until it can start.
 * Motion callbacks (VehicleStarted, VehicleLanded, OnDestinationPos) call EditorActivityEnded to
 * advance the chain. Alongside this it runs door and ramp animations through a closed/changing
 * state pair, tilts the engines each frame toward a speed-based angle, and emits exhaust and
 * damage smoke through scheduled call methods. Child cannons, passengers and meshes are enabled,
 * dropped off or torn down with the vehicle, and all mutable state round-trips through save chunk
 * 1627.
 */
public class BomberBase extends FlyingVehicle implements iact_Appear,
		iact_LockOpened, iact_LockUnlock, iact_ChangeWaypoint {
	
	/**
	 * When true, Appear and Disappear are passed on to every child object as well.
	 */
	public boolean bAppearAttached = true;
	
	String sForwardWheel = "GolenP";
	/**
	 * Element IDs below are resolved in OnCreate; -1 means the mesh has no such element, and every
	 * animation or rotation call checks for it.
	 */
	int m_iForwardWheelElem = -1;
	
	String sBackwardRightWheel = "GolenTP";
	int m_iBackwardRightWheelElem = -1;
	
	String sBackwardLeftWheel = "GloenTL";
	int m_iBackwardLeftWheelElem = -1;
	
	String sHideWheelsAnim = "chowaniep";
	String sShowWheelsAnim = "wysuwaniep";
	
	String sDoor = "Rampa";
	int m_iDoorElem = -1;
	
	String sWysiegnikP = "WysiegnikP1";
	int m_iWysiegnikPElem = -1;
	
	String sWysiegnikL = "WysiegnikL1";
	int m_iWysiegnikLElem = -1;
	
	String sOpenAnim = "otwieraniedrzwi";
	String sCloseAnim = "zamykaniedrzwi";
	
	/**
	 * The door is idle-closed (closed, not changing), idle-open (neither), opening (closed and
	 * changing) or closing (changing, not closed); m_bClosed only flips when DoorsOpen or
	 * DoorsClosed fires after the animation length.
	 */
	boolean m_bLocked = false;
	boolean m_bClosed = false;
	boolean m_bChangingState = false;
	
	String sEngineLeft = "SilnikL";
	int m_iEngine1Elem = -1;
	
	String sEngineRight = "SilnikP";
	int m_iEngine2Elem = -1;
	
	/**
	 * Only while this is true does OnFrame move the engines toward their target angle.
	 */
	boolean m_bEngineRotating = true;
	
	String sEnginesExhaust = "FXFlyingEngine";
	
	String _VEHICLE_SMOKE = "SmokeFlyingVehicle";
	
	String sDoorOpenSound = "Data/Sounds/DoorD_Open";
	String sDoorCloseSound = "Data/Sounds/DoorD_Close";
	
	int _ENGINE_EXHAUST_NUM = 4;
	/**
	 * Element IDs of the exhaust points Engine01 to Engine04, filled by SetEngines; entries are -1
	 * when the element is missing.
	 */
	int m_EnginesExhaust[] = new int[_ENGINE_EXHAUST_NUM];
	
	float _UPDATE_ENGINE_TIME = 0.1f;
	
	/**
	 * Engine tilt rate in degrees per unit of GetTime, and the angles it moves between: -90 at
	 * zero speed, -20 at maximum forward speed, 0 once landed.
	 */
	float _ENGINE_ROT_SPEED = 30.0f;
	float _ENGINE_STOP_ANGLE = -90.0f;
	float _ENGINE_FLY_ANGLE = -20.0f;
	float _ENGINE_LAND_ANGLE = 0.0f;
	
	float m_fLastUpdateTime = 0.0f;
	float m_fCurrEngAngle = 0.0f;
	
	float fFXSmokeUpdateTime = 0.15f;
	boolean m_bSmokeSpawned = false;
	/**
	 * Percentage of fMaxHealth at or below which damage starts the smoke effect.
	 */
	public float fSmokeHealthLevel = 10.0f;
	
	boolean m_bLanded = true;
	
	public float fBlowUpShakeStrength = 0.0f;
	public float fBlowUpShakeDistMin = 0.0f;
	public float fBlowUpShakeDistMax = 0.0f;
	
	/**
	 * Flight phases held in m_nState, with m_fStateTime recording the GetTime value at which the
	 * phase began.
	 */
	static final int _STATE_ONGROUND = 0;
	static final int _STATE_STARTING = 1;
	static final int _STATE_FLYING = 2;
	static final int _STATE_LANDING = 3;
	
	int m_nState = _STATE_ONGROUND;
	float m_fStateTime = -1.0f;
	
	/**
	 * Time from entering the starting phase until the wheel-hide animation is played.
	 */
	static float _READYTOSTART_DELAY = 2.0f;
	
	float _UPDATE_PASSENGERS_TIME = 0.7f;
	/**
	 * Bitmask a child's collision flags must fully contain for UpdatePassengers to treat it as a
	 * passenger.
	 */
	int _PASSENGERS_COLL_FLAGS = 13107200;
	
	/**
	 * Margins that widen the mesh's world extents in UpdatePassengers: 100 on X and Y each side,
	 * 50 below and 200 above on Z.
	 */
	float m_fHorizExtMod = 100.0f;
	float m_fMinVertExtMod = 50.0f;
	float m_fMaxVertExtMod = 200.0f;
	
	/**
	 * Scratch vectors refilled on each UpdatePassengers call.
	 */
	private Vector m_vMinExt = new Vector();
	private Vector m_vMaxExt = new Vector();
	
	/**
	 * Start of the waypoint chain; m_CurrWaypoint, m_CurrActivity and m_CurrCondition track the
	 * position within it.
	 */
	public Waypoint cWaypoint = null;
	Waypoint m_CurrWaypoint = null;
	IAIActivity m_CurrActivity = null;
	Condition m_CurrCondition = null;
	/**
	 * Index of the next behavior to run at the current waypoint; m_bActivityInWaypoint says
	 * whether behaviors, rather than the arrival motion, are now being served.
	 */
	int m_iCurrWaypointBehavior = 0;
	/**
	 * True from the moment an activity is started until the next activity is selected, so the
	 * condition poll cannot start it twice.
	 */
	boolean m_bPerformCurrActivity = false;
	boolean m_bActivityInWaypoint = false;
	
	/**
	 * Handles returned by RegisterCallMethod in OnCreate; they are only valid after that call.
	 */
	int METHOD_CheckCurrWaypointCnd = 0;
	int METHOD_WaitingForAppear = 0;
	int METHOD_UpdatePassengers = 0;
	int METHOD_ActivateCannons = 0;
	int METHOD_DeactivateCannons = 0;
	int METHOD_FXUpdate = 0;
	
	/**
	 * Copied from each landing motion; when false, SetEnginePos keeps using the speed-based angle
	 * even after touchdown.
	 */
	boolean bSetEnginesInLandingPos = true;
	
	public static void DefineVisualisation()
	{
		// Draws a white debug line to the first waypoint.
		DefineDebugLine( "cWaypoint", new Vector( 1.0f, 1.0f, 1.0f ) );
	}
		
	/**
	 * Defaults for a placed bomber; OnCreate later makes whatever fHealth holds then the new
	 * fMaxHealth.
	 */
	public BomberBase()
	{
		fMaxHealth = 5000.0f;
		fHealth = 5000.0f;
		fDamageThreshold = 100.0f;
		fBlowUpShakeStrength = 2000.0f;
		fBlowUpShakeDistMin = 2000.0f;
		fBlowUpShakeDistMax = 7000.0f;
	}
	
	public void OnCreate() 
	{
		super.OnCreate();
		
		// An editor-set health therefore also becomes the maximum, and the smoke threshold in
		// OnTakeDamage scales with it.
		fMaxHealth = fHealth;
		
		SetFlag( 8192 );
		
		ClearFlag( 4 );
		ClearFlag( 2 );
		
		// Zero morph time, so animations switch without blending.
		SetAnimMorphTime( 0.0f );
		
		SetDoors();
		
		SetEngines();
		
		SetWheels();
		
		PrepareInterior();
			
		m_nState = _STATE_ONGROUND;
		m_fStateTime = -1.0f;
		
		// Handles must be registered before ServeNextWaypointActivity below, which schedules
		// METHOD_CheckCurrWaypointCnd.
		METHOD_CheckCurrWaypointCnd = RegisterCallMethod( "CheckCurrWaypointCnd" );
		METHOD_WaitingForAppear = RegisterCallMethod( "WaitingForAppear" );
		METHOD_UpdatePassengers = RegisterCallMethod( "UpdatePassengers" );
		METHOD_ActivateCannons = RegisterCallMethod( "ActivateCannons" );
		METHOD_DeactivateCannons = RegisterCallMethod( "DeactivateCannons" );
		METHOD_FXUpdate = RegisterCallMethod( "FXUpdate" );
		
		SetLighting( true );
		
		// A vehicle given a route starts it straight away; without one it stays idle until
		// something calls ChangeWaypoint.
		if( cWaypoint != null )
		{
			ActivateVehicle();
			ServeNextWaypointActivity();
		}
	}
	
	/**
	 * Finds the first child mesh whose name contains "interior" in any letter case and clears two
	 * flags on it; later matches are left untouched because the loop returns.
	 */
	void PrepareInterior()
	{
		ControlObject aChildren[] = GetChildren();
		
		if( aChildren == null ) return;
		
		for( int i=0; i<aChildren.length; i++ )
		{
			if( aChildren[i] instanceof MeshObject )
			{
				MeshObject mesh = (MeshObject) aChildren[i];
				
				String sMeshName = mesh.MeshName;
				sMeshName = sMeshName.toLowerCase();
				int iInterior = sMeshName.lastIndexOf( "interior" );
				if( iInterior != -1 )
				{
					mesh.ClearFlag( 256 );
					mesh.ClearFlag( 4096 );
					return;
				}
			}
		}
	}
	
	/**
	 * Clears a flag on every direct child that is a SecurityCannon.
	 */
	void SetCannonsShadows()
	{
		GameObject aChildren[] = GetChildren();
		
		if( aChildren == null ) return;
		
		for( int i=0; i<aChildren.length; i++ )
		{
			if( aChildren[i] instanceof SecurityCannon )
			{
				((SecurityCannon) aChildren[i]).ClearFlag( 4352 );
			}
		}
	}
	
	/**
	 * If the element named sDoor is absent, the element Box01 is used as the door instead.
	 */
	void SetDoors()
	{
		m_iDoorElem = GetElementID( sDoor );
		if( m_iDoorElem == -1 ) m_iDoorElem = GetElementID( "Box01" );
		m_iWysiegnikPElem = GetElementID( sWysiegnikP );		
		m_iWysiegnikLElem = GetElementID( sWysiegnikL );		
	}
	
	void SetEngines()
	{
		// Engine 1 is the right engine and engine 2 the left; both get animation type 3 so they
		// can be rotated by RotateElementWithAnim.
		m_iEngine1Elem = GetElementID( sEngineRight );
		m_iEngine2Elem = GetElementID( sEngineLeft );		
		
		if( m_iEngine1Elem != -1 )
			SetElementAnimType( m_iEngine1Elem, (byte)3, false );
		if( m_iEngine2Elem != -1 )
			SetElementAnimType( m_iEngine2Elem, (byte)3, false );
		
		for( int i=0; i < _ENGINE_EXHAUST_NUM; i++ )
		{
			// Builds names Engine01 through Engine04 for i = 0 to 3.
			m_EnginesExhaust[i] = GetElementID( new StringBuffer( "Engine0" ).append( Integer.toString( i+1 ) ).toString() );
		}
	}
	
	void SetWheels()
	{
		m_iForwardWheelElem = GetElementID( sForwardWheel );		
		m_iBackwardRightWheelElem = GetElementID( sBackwardRightWheel );		
		m_iBackwardLeftWheelElem = GetElementID( sBackwardLeftWheel );		
	}
		
	/**
	 * Takes the reference object's orientation and position only when it and its position exist;
	 * otherwise the vehicle appears where it is.
	 */
	public void Appear( ControlObject m_cRefMtxHolder )
	{
		if( m_cRefMtxHolder != null)
		{
			if ( m_cRefMtxHolder.GetPositionVectorVolatile() != null )
			{
				FromUpForwardPos( m_cRefMtxHolder.GetUpVectorVolatile(), 
			  	                  m_cRefMtxHolder.GetForwardVectorVolatile(), 
			  	                  m_cRefMtxHolder.GetPositionVectorVolatile() );
			}
		}
		
		// Reverses the FreezeCallMethods done in Disappear so scheduled methods run again.
		UnfreezeCallMethods();
		
		ActivateVehicle();
		
		if( bAppearAttached )
		{
			ControlObject aChildren[] = GetChildren();
				
			if( aChildren == null ) return;
				
			for( int i=0; i<aChildren.length; i++ )
				aChildren[i].Appear( null );
		}
	}
	
	/**
	 * Mirrors Appear: optionally snaps to the reference, freezes all scheduled methods,
	 * deactivates, and hides children.
	 */
	public void Disappear( ControlObject m_cRefMtxHolder )
	{
		if( m_cRefMtxHolder != null)
		{
			if ( m_cRefMtxHolder.GetPositionVectorVolatile() != null )
			{
				FromUpForwardPos( m_cRefMtxHolder.GetUpVectorVolatile(), 
						          m_cRefMtxHolder.GetForwardVectorVolatile(), 
						          m_cRefMtxHolder.GetPositionVectorVolatile() );						
			}
		}
		
		CrashLog( "  Disappear from bomber base" );		
		
		FreezeCallMethods();

		DeactivateVehicle();
		// WaitingForAppear is the one method kept running while frozen, so the route can still
		// wake the vehicle up.
		UnfreezeCallMethod( METHOD_WaitingForAppear );
		
		// When the current waypoint activity is an appear, its condition is polled every 0.1 until
		// it holds.
		if( m_CurrActivity instanceof mt_Appear )
		{			
			StartWaitingForAppear();
		}
		
		if( bAppearAttached )
		{
			ControlObject aChildren[] = GetChildren();
				
			if( aChildren == null ) return;
			
			for( int i=0; i<aChildren.length; i++ )
				aChildren[i].Disappear( null );
		}
	}
	
	void StartWaitingForAppear()
	{
		CallMethodEvery( METHOD_WaitingForAppear, 0.1f );
		UnfreezeCallMethod( METHOD_WaitingForAppear );
	}
	
	/**
	 * Polls the waypoint condition only while the vehicle is inactive; once it holds,
	 * CheckCurrWaypointCnd disables this poll.
	 */
	public void WaitingForAppear()
	{
		if( !m_bVehicleActive )
		{
			CheckCurrWaypointCnd();
		}
	}
	
	/**
	 * Closes the door first when it is open or still opening, then locks; m_bLocked is cleared
	 * before CloseDoor because CloseDoor does nothing while locked.
	 */
	public void Lock()
	{
		if( !m_bClosed || ( m_bClosed && m_bChangingState ) )
		{
			m_bLocked = false;
			CloseDoor();
		}
		
		m_bLocked = true;
	}
	
	public void Unlock()
	{
		m_bLocked = false;
	}
	
	/**
	 * Counterpart of Lock that opens the door when it is closed or closing, then locks it in that
	 * state.
	 */
	public void LockOpened()
	{
		if( m_bClosed || ( !m_bClosed && m_bChangingState ) )
		{
			m_bLocked = false;
			OpenDoor();
		}
		
		m_bLocked = true;
	}
	
	public boolean IsLocked()
	{
		return m_bLocked;
	}
	
	public void ToggleLockUnlock()
	{
		if( IsLocked() ) Unlock();
		else Lock();
	}
	
	/**
	 * Airborne vehicles restart their exhaust timer here, since DeactivateVehicle stops it.
	 */
	public void ActivateVehicle()
	{
		super.ActivateVehicle();
		if( !m_bLanded )
		{
			DisableCallMethod( "BurnEngines" );
			CallMethodEvery( "BurnEngines", _UPDATE_ENGINE_TIME );
		}
		
		// Both cannon calls are cancelled before ActivateCannons is scheduled, so a
		// DeactivateCannons still pending from an earlier deactivation cannot run afterwards and
		// switch the cannons back off.
		DisableCallMethod( METHOD_DeactivateCannons );
		DisableCallMethod( METHOD_ActivateCannons );
		
		CallMethodIn( METHOD_ActivateCannons, 0.0f );
		UnfreezeCallMethod( METHOD_ActivateCannons );		
	}
	
	public void DeactivateVehicle()
	{
		super.DeactivateVehicle();
		DisableCallMethod( "BurnEngines" );
		
		// Same cancelling as in ActivateVehicle, with the roles reversed.
		DisableCallMethod( METHOD_DeactivateCannons );
		DisableCallMethod( METHOD_ActivateCannons );
		
		CallMethodIn( METHOD_DeactivateCannons, 0.0f );
		UnfreezeCallMethod( METHOD_DeactivateCannons );
	}
	
	public void DeactivateCannons()
	{
		GameObject aChildren[] = GetChildren();
		
		if( aChildren == null ) return;
		
		for( int i=0; i<aChildren.length; i++ )
		{
			if( aChildren[i] instanceof SecurityCannon )
			{
				((SecurityCannon) aChildren[i]).Disable();
			}
		}
	}
	
	public void ActivateCannons()
	{
		GameObject aChildren[] = GetChildren();
		
		if( aChildren == null ) return;
		
		for( int i=0; i<aChildren.length; i++ )
		{
			if( aChildren[i] instanceof SecurityCannon )
			{
				((SecurityCannon) aChildren[i]).Enable();
			}
		}
	}
	
	/**
	 * Starts the take-off motion: closes the door, starts exhaust and passenger checks, and lifts
	 * the physics toward the current waypoint's position.
	 */
	public void EditorStartFly( mt_StartFlying motionType )
	{
		float fTime = GetTime();
		m_bStarting = true;
		m_nState = _STATE_STARTING;
		m_fStateTime = fTime;
		
		m_bLanded = false;
		
		CloseDoor();
		
		DisableCallMethod( "BurnEngines" );
		CallMethodEvery( "BurnEngines", _UPDATE_ENGINE_TIME );
		
		PlayStartSound( fTime );
		
		m_Physics.SetAccelUpDown( motionType.fAccelUpDown );
		m_Physics.SetMaxUpDownSpeed( motionType.fSpeedUpDown );
		
		m_Physics.StartFly( GetCurrWaypoint().GetPosition() );
		
		// From now until VehicleLanded, children that leave the widened mesh box every 0.7 are
		// dropped off.
		CallMethodEvery( METHOD_UpdatePassengers, _UPDATE_PASSENGERS_TIME );
		
		// m_fStateTime was just set to about the current time, so the delay is close to 2; it only
		// falls to 0 or below if GetTime has moved on by 2 within this method.
		float fDelay = _READYTOSTART_DELAY + m_fStateTime - GetTime();
		
		if( fDelay > 0.0f )
		{
			LogD( new StringBuffer( " fDelay " ).append( fDelay ).append( "\n" ).toString() );

			DisableCallMethod( "ReadyToStart" );
			CallMethodIn( "ReadyToStart", fDelay );
		}
		else
			ReadyToStart();
	}
	
	/**
	 * Clears its own pending schedule in case it was reached both directly and by timer, then
	 * plays the wheel animations.
	 */
	public void ReadyToStart()
	{
		DisableCallMethod( "ReadyToStart" );
		PlayAnimStart( m_fStateTime + _READYTOSTART_DELAY );
	}
	
	void VehicleStarted()
	{
		VehicleStarted( GetTime() );
	}
	
	/**
	 * Switches to the flying phase with a fixed vertical acceleration of 1000 and ends the start
	 * activity if one is being served.
	 */
	void VehicleStarted( float fTime )
	{
		m_nState = _STATE_FLYING;
		m_fStateTime = fTime;
		
		m_bStarting = false;		
		m_Physics.SetAccelUpDown( 1000.0f );
				
		m_Physics.SetState( "IdleState" );
		
		AttachFlySound();
		
		if( m_bPerformCurrActivity )
			EditorActivityEnded();
	}
	
	/**
	 * Forwards to PlayAnimStart(), which plays the sHideWheelsAnim animation on each wheel element
	 * present.
	 */
	void PlayAnimStart( float fTimeToIgnoreInSingleGame )
	{
		PlayAnimStart();
	}
	
	void PlayAnimStart()
	{
		if( m_iForwardWheelElem != -1 )
			PlayAnim( sForwardWheel, sHideWheelsAnim, 1 );
		
		if( m_iBackwardLeftWheelElem != -1 )
			PlayAnim( sBackwardLeftWheel, sHideWheelsAnim, 1 );
		
		if( m_iBackwardRightWheelElem != -1 )
			PlayAnim( sBackwardRightWheel, sHideWheelsAnim, 1 );
	}
	
	/**
	 * Forwards to PlayAnimLand(), which plays sShowWheelsAnim on each wheel element present.
	 */
	void PlayAnimLand( float fTimeToIgnoreInSingleGame )
	{
		PlayAnimLand();
	}
	
	void PlayAnimLand()
	{
		if( m_iForwardWheelElem != -1 )
			PlayAnim( sForwardWheel, sShowWheelsAnim, 1 );
		
		if( m_iBackwardLeftWheelElem != -1 )
			PlayAnim( sBackwardLeftWheel, sShowWheelsAnim, 1 );
		
		if( m_iBackwardRightWheelElem != -1 )
			PlayAnim( sBackwardRightWheel, sShowWheelsAnim, 1 );
	}
	
	/**
	 * Starts the landing motion toward the current waypoint's position, optionally aligned to the
	 * forward vector of the motion's DestinationDirObj; the vehicle stays in the landing phase
	 * until VehicleLanded.
	 */
	public void EditorLand( mt_Land motionType )
	{
		float fTime = GetTime();
		m_bLanding = true;
		m_nState = _STATE_LANDING;
		m_fStateTime = fTime;
		
		PlayAnimLand();
		
		m_Physics.SetAccelUpDown( motionType.fAccelUpDown );
		m_Physics.SetMaxUpDownSpeed( motionType.fSpeedUpDown );
		
		Vector vDestDir = null;
		if (motionType.DestinationDirObj != null)
		    vDestDir = motionType.DestinationDirObj.GetForwardVector();
		m_Physics.StartLand( GetCurrWaypoint().GetPosition(), vDestDir );
		
		bSetEnginesInLandingPos = motionType.bSetEnginesInLandingPos;
	}
	
	void VehicleLanded()
	{
		VehicleLanded( GetTime() );
	}
	
	/**
	 * Touchdown: opens the door, stops exhaust and passenger checks, and ends the landing activity
	 * if one is being served.
	 */
	void VehicleLanded( float fTime )
	{
		m_nState = _STATE_ONGROUND;
		m_fStateTime = fTime;
		
		m_bLanding = false;
		OpenDoor();
		m_Physics.SetAccelUpDown( 1000.0f );
		
		m_bLanded = true;
		
		m_Physics.SetState( "IdleState" );
		
		DisableCallMethod( "BurnEngines" );
		
		DetachFlySound();
		
		DisableCallMethod( METHOD_UpdatePassengers );
		
		if( m_bPerformCurrActivity )
			EditorActivityEnded();
	}
	
	/**
	 * The physics maximum forward speed is only ever raised here, while the current limit is set
	 * to the motion's speed each time.
	 */
	public void EditorMoveTo( mt_Fly motionType )
	{
		SetPreciseMoving( true );
		m_Physics.SetMovePrecision( motionType.fRadius );
		if( m_Physics.GetMaxForwardSpeed() < motionType.fSpeed )
			m_Physics.SetMaxForwardSpeed( motionType.fSpeed );
		
		m_Physics.SetCurrMaxForwardSpeed( motionType.fSpeed );
		
		// The third MoveTo argument is false only when a next waypoint exists and its motion is
		// also mt_Fly.
		if( GetCurrWaypoint().cNext != null &&
				GetCurrWaypoint().cNext.cMotion instanceof mt_Fly	)
			m_Physics.MoveTo( GetCurrWaypoint().GetPosition(), false, false );
		else
			m_Physics.MoveTo( GetCurrWaypoint().GetPosition(), false, true );
	}
	
	void OnDestinationPos()
	{
		super.OnDestinationPos();
		
		// Only fly motions end on reaching the destination; starts and landings end through
		// VehicleStarted and VehicleLanded.
		if( m_bPerformCurrActivity &&
				GetCurrActivity() instanceof mt_Fly	)
			EditorActivityEnded();
	}
	
	/**
	 * Does nothing while locked or while a close is already under way; DoorsClosed is scheduled
	 * after the close animation's length to finish the transition.
	 */
	void CloseDoor()
	{
		if( m_bLocked ) return;
		if( !m_bClosed && m_bChangingState ) return;

		m_bChangingState = true;

		CallMethodIn( "DoorsClosed", GetAnimLength( sCloseAnim ) );
		
		if( m_iDoorElem != -1 )
			PlayAnim( sDoor, sCloseAnim, 1 );
		
		if( m_iWysiegnikPElem != -1 )
			PlayAnim( sWysiegnikP, sCloseAnim, 1 );
		if( m_iWysiegnikLElem != -1 )
			PlayAnim( sWysiegnikL, sCloseAnim, 1 );
		
		if(	sDoorCloseSound != null &&
				m_iDoorElem != -1 )
			PlaySound( sDoorCloseSound, GetElementPos( m_iDoorElem ) );
	}
	
	public void DoorsClosed()
	{
		m_bChangingState = false;
		m_bClosed = true;
	}
	
	/**
	 * Does nothing while locked or while an open is already under way; DoorsOpen completes the
	 * transition after the open animation's length.
	 */
	void OpenDoor()
	{
		if( m_bLocked ) return;
		if( m_bClosed && m_bChangingState ) return;
		
		m_bChangingState = true;
		
		CallMethodIn( "DoorsOpen", GetAnimLength( sOpenAnim ) );
		
		if( m_iDoorElem != -1 )
			PlayAnim( sDoor, sOpenAnim, 1 );
		
		if( m_iWysiegnikPElem != -1 )
			PlayAnim( sWysiegnikP, sOpenAnim, 1 );
		
		if( m_iWysiegnikLElem != -1 )
			PlayAnim( sWysiegnikL, sOpenAnim, 1);
		
		if(	sDoorOpenSound != null &&
				m_iDoorElem != -1 )
			PlaySound( sDoorOpenSound, GetElementPos( m_iDoorElem ) );
	}
	
	public void DoorsOpen()
	{
		m_bChangingState = false;
		m_bClosed = false;
	}
	
	public void OnFrame()
	{
		// m_fLastUpdateTime advances even while the engines are not rotating, so a later restart
		// does not apply one large elapsed step.
		float fCurrTime = GetTime();
		if( m_bEngineRotating )
		{
			SetEnginePos( fCurrTime - m_fLastUpdateTime );
		}
		
		m_fLastUpdateTime = fCurrTime;
	}
	
	/**
	 * Moves the engine angle by at most 30 times the elapsed time toward the target without
	 * overshooting it. After landing (with bSetEnginesInLandingPos) it only rises toward 0 and is
	 * never lowered.
	 */
	void SetEnginePos( float fTime )
	{
		if( m_Physics == null ) return;
		
		float fNewAngle = m_fCurrEngAngle;
		float fDestAngle;
		
		if(	m_bLanded && bSetEnginesInLandingPos )
		{
			if( fNewAngle < _ENGINE_LAND_ANGLE )
			{
				fNewAngle += _ENGINE_ROT_SPEED * fTime;
				if( fNewAngle > _ENGINE_LAND_ANGLE ) fNewAngle = _ENGINE_LAND_ANGLE;
			}
		}
		else
		{
			// Target is -90 + 70 × speed ratio, for example ratio 0.5 gives -55; starting at -90
			// with an elapsed time of 0.1, the angle becomes -87.
			fDestAngle = m_Physics.m_fCurrSpeed / m_Physics._MAX_FW_SPEED;
			fDestAngle = _ENGINE_STOP_ANGLE - ( _ENGINE_STOP_ANGLE - _ENGINE_FLY_ANGLE ) * fDestAngle;
			
			if( fNewAngle < fDestAngle )
			{
				fNewAngle += _ENGINE_ROT_SPEED * fTime;
				
				if( fNewAngle > fDestAngle )
					fNewAngle = fDestAngle;
			}
			else if( fNewAngle > fDestAngle )
			{
				fNewAngle -= _ENGINE_ROT_SPEED * fTime;
				
				if( fNewAngle < fDestAngle )
					fNewAngle = fDestAngle;
			}
		}
		
		SetEngineAngle( fNewAngle );
	}
	
	void SetEngineAngle( float fAngle )
	{
		if( m_iEngine1Elem != -1 )
			RotateElementWithAnim( m_iEngine1Elem, Vector.Right, fAngle );
		
		if( m_iEngine2Elem != -1 )
			RotateElementWithAnim( m_iEngine2Elem, Vector.Right, fAngle );
		
		m_fCurrEngAngle = fAngle;
	}
	
	/**
	 * Runs once; after the explosion effects it stops route polling, tears down the children,
	 * hides the vehicle and schedules DeleteFlying 10 later, before the base Die runs.
	 */
	public void Die()
	{
		if( bDead )
			return;

		SpawnBlowFX();
		
		PlaySound( "Data/Sounds/Explosion/WalkerDieExplosion.wav",
				10000.0f, 15000.0f );
		
		if( fBlowUpShakeStrength > 0.0f )
		{
			ShakePlayersCamera( fBlowUpShakeStrength, fBlowUpShakeDistMin, fBlowUpShakeDistMax );
		}
		
		DisableCallMethod( METHOD_CheckCurrWaypointCnd );
		DisableCallMethod( METHOD_WaitingForAppear );
		
		DeactivateChildren();
		
		EnableRendering( false );
		
		ClearFlag( 1 );
		
		DisableCallMethod( "BurnEngines" );
		CallMethodIn( "DeleteFlying", 10.0f );
		
		super.Die();
	}
	
	public void SuperDie()
	{
		super.SuperDie();
	}
	
	/**
	 * Final cleanup 10 after Die: stops the vehicle, its physics, its module updates and any
	 * attached effects.
	 */
	public void DeleteFlying()
	{
		DeactivateVehicle();
		m_Physics.DeactivatePhysics();
		
		DeactivateOnModuleAlways();
		
		DeleteAttachedFXes();
	}
	
	/**
	 * The first matching type wins: cannons are detached and killed, active AI children are killed
	 * and deactivated, and other meshes are detached, hidden and stripped of effects.
	 */
	void DeactivateChildren()
	{
		GameObject aChildren[] = GetChildren();
		
		if( aChildren == null ) return;
		
		for( int i=0; i<aChildren.length; i++ )
		{
			if( aChildren[i] instanceof SecurityCannon )
			{
				SecurityCannon cannon = (SecurityCannon) aChildren[i];
				
				cannon.DetachFromParent();
				
				cannon.Die();				
			}
			else if( aChildren[i] instanceof NewAI )
			{
				NewAI ai = (NewAI) aChildren[i];
				
				if( ai.m_bIsActive )
				{
					ai.Die();
					ai.Deactivate();
				}
			}			
			else if( aChildren[i] instanceof MeshObject )
			{
				MeshObject mesh = (MeshObject) aChildren[i];
				
				mesh.DetachFromParent();
				mesh.EnableRendering( false );
				mesh.DeactivateOnModuleAlways();
				mesh.DeleteAttachedFXes();
			}
		}
	}
	
	void SpawnBlowFX()
	{
		// Blast effect and particles are placed 400 units above the vehicle.
		Vector vUp = new Vector( Vector.Up );
		vUp.Mul( 400.0f );				
		ExecuteFX( this, "FXBlowFlyingVehicle", vUp, Vector.Up );
		ExecuteParticleSystem( this, "FXBlowFlyingVehicle", vUp, Vector.Up );
	}
	
	/**
	 * Starts a self-rescheduling smoke chain; FXUpdate keeps it going.
	 */
	void SpawnSmoke()
	{
		CallMethodIn( METHOD_FXUpdate, fFXSmokeUpdateTime );
		m_bSmokeSpawned = true;
	}
	
	void StopSmoke()
	{
		DisableCallMethod( METHOD_FXUpdate );
	}
	
	/**
	 * Emits one smoke puff and schedules the next until the vehicle is dead; StopSmoke breaks the
	 * chain by disabling the pending call.
	 */
	void FXUpdate()
	{
		ExecuteFX( _VEHICLE_SMOKE, GetPosition() );
		
		if( !bDead )
		{
			CallMethodIn( METHOD_FXUpdate, fFXSmokeUpdateTime );
		}		
	}
	
	/**
	 * Emits exhaust at each exhaust element that exists; it runs every 0.1 while the BurnEngines
	 * schedule is active.
	 */
	void BurnEngines()
	{
		for( int i=0; i < _ENGINE_EXHAUST_NUM; i++ )
		{
			if( m_EnginesExhaust[i] != -1 )
				ExecuteFX( this, m_EnginesExhaust[i], sEnginesExhaust, Vector.Zero );
		}
	}
	
	void StartMovieBurnEngine()
	{
		DisableCallMethod( "BurnEngines" );
		CallMethodEvery( "BurnEngines", _UPDATE_ENGINE_TIME );
	}
	
	void StopMovieBurnEngine()
	{
		DisableCallMethod( "BurnEngines" );
	}
	
	/**
	 * Selects the next activity and starts polling its condition.
	 */
	public void ServeNextWaypointActivity()
	{
		if( m_CurrActivity != null ) m_CurrActivity.StopActivity( this );

		m_bPerformCurrActivity = false;
		
		// With no current waypoint the chain restarts from cWaypoint, and a missing motion
		// defaults to mt_Fly.
		if( m_CurrWaypoint == null )
		{
			m_CurrWaypoint = cWaypoint;
			
			m_bActivityInWaypoint = false;
			m_iCurrWaypointBehavior = 0;
			
			if( m_CurrWaypoint != null )
			{
				if( m_CurrWaypoint.cMotion == null )
					m_CurrWaypoint.cMotion = new mt_Fly();
				
				m_CurrActivity = (IAIActivity) m_CurrWaypoint.cMotion;
				m_CurrCondition = m_CurrWaypoint.cEnterCondition;
			}			
		}
		else if( ( !m_bActivityInWaypoint )
				&&
				( m_CurrWaypoint.aBehaviors != null )
				&&
				( m_CurrWaypoint.aBehaviors.length > 0 )
				||
				( m_bActivityInWaypoint )
				&&
				( m_iCurrWaypointBehavior > 0 )
				&&
				( m_iCurrWaypointBehavior < m_CurrWaypoint.aBehaviors.length ) )
		{
			m_bActivityInWaypoint = true;
			
			m_CurrActivity = (IAIActivity) m_CurrWaypoint.aBehaviors[m_iCurrWaypointBehavior];
			if( m_CurrActivity != null )
				m_CurrCondition = m_CurrWaypoint.aBehaviors[m_iCurrWaypointBehavior].cCondition;
			
			if( m_iCurrWaypointBehavior == 0 )
			{
				InvokeActionChain( m_CurrWaypoint.aActions );
			}			
			m_iCurrWaypointBehavior++;
		}
		else
		{
			// A waypoint with behaviors has already run its actions in the branch above, so only
			// a waypoint without behaviors runs them here when leaving.
			if( m_CurrWaypoint.aBehaviors == null || m_CurrWaypoint.aBehaviors.length == 0 )
				InvokeActionChain( m_CurrWaypoint.aActions );
			// Moving on to the next waypoint, a missing motion defaults to mt_Move here, unlike
			// the mt_Fly used for the first waypoint.
			m_CurrWaypoint = m_CurrWaypoint.cNext;
			
			if( m_CurrWaypoint != null )
			{
				m_bActivityInWaypoint = false;
				m_iCurrWaypointBehavior = 0;
				
				if( m_CurrWaypoint.cMotion == null )
					m_CurrWaypoint.cMotion = new mt_Move();
				
				m_CurrActivity = (IAIActivity) m_CurrWaypoint.cMotion;
				m_CurrCondition = m_CurrWaypoint.cEnterCondition;
			}
			else
			{
				m_CurrActivity = null;
				m_CurrCondition = null;
			}
		}
		
		CallMethodEvery( METHOD_CheckCurrWaypointCnd, 0.1f );
		CheckCurrWaypointCnd();
	}
	
	/**
	 * Stops polling when the route is exhausted; otherwise, once the activity is not yet running
	 * and the condition is absent or true, it starts the activity.
	 */
	public void CheckCurrWaypointCnd()
	{
		if( m_CurrWaypoint == null )
		{
			DisableCallMethod( METHOD_CheckCurrWaypointCnd );
			return;
		}
		
		if( ( !m_bPerformCurrActivity )
				&&
				( ( m_CurrCondition == null ) || m_CurrCondition.Evaluate() ) )
		{
			m_bPerformCurrActivity = true;
			
			DisableCallMethod( METHOD_WaitingForAppear );
			
			// Polls are disabled before StartActivity, so if the activity ends inside that call
			// and ServeNextWaypointActivity schedules a fresh poll, this disable cannot cancel it.
			DisableCallMethod( METHOD_CheckCurrWaypointCnd );
			m_CurrActivity.StartActivity( this );
		}
	}
	
	public void EditorActivityEnded() 
	{
		ServeNextWaypointActivity();
	}
	
	/**
	 * Appear and disappear happen at once, so the activity is ended immediately.
	 */
	public void EditorAppear( boolean bAppear )
	{
		if( bAppear )
			Appear( null );
		else
			Disappear( null );
		
		EditorActivityEnded();
	}
	
	public Waypoint GetCurrWaypoint()
	{
		return m_CurrWaypoint;
	}
	
	public IAIActivity GetCurrActivity()
	{
		if( m_CurrWaypoint != null )
			return m_CurrActivity;
		
		return null;
	}
	
	void UpdatePassengers()
	{
		ControlObject aChildren[] = GetChildren();
		
		if( aChildren == null ) return;
		
		GetMeshExtentsInWorld( m_vMinExt, m_vMaxExt );
		m_vMinExt.fX -= m_fHorizExtMod;
		m_vMinExt.fY -= m_fHorizExtMod;
		m_vMinExt.fZ -= m_fMinVertExtMod;
		m_vMaxExt.fX += m_fHorizExtMod;
		m_vMaxExt.fY += m_fHorizExtMod;
		m_vMaxExt.fZ += m_fMaxVertExtMod;
		
		for( int i=0; i<aChildren.length; i++ )
		{
			ControlObject child = aChildren[i];
			
			if( child != null )
			{
				if( ( child.GetCollFlags() & _PASSENGERS_COLL_FLAGS ) ==
					_PASSENGERS_COLL_FLAGS )
				{
					Vector vPos = child.GetPositionVectorVolatile();
					
					// passengers outside the enlarged mesh extents get dropped off
					if( m_vMinExt.fX > vPos.fX || vPos.fX > m_vMaxExt.fX ||
						m_vMinExt.fY > vPos.fY || vPos.fY > m_vMaxExt.fY ||
						m_vMinExt.fZ > vPos.fZ || vPos.fZ > m_vMaxExt.fZ )
					{
						child.DetachFromParentAndKeepWorldPos();
					}
				}
			}
		}		
	}
	
	public void OnTakeDamage( float fDamage, float fPhSimDamage, GameObject Assassin,
            Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType )
	{
		if( bDead )
			return;
		
		super.OnTakeDamage( fDamage, fPhSimDamage, Assassin, vHitLocation, vSpeed,
							nMeshElementorBoneID, nDamageType );
		
		if( !m_bSmokeSpawned )
		{
			// With fMaxHealth 5000 and the default level 10, smoke starts once health falls to 500
			// or lower, and only once.
			if( fHealth <= ( fMaxHealth * fSmokeHealthLevel / 100.0f ) )
			{
				SpawnSmoke();
				m_bSmokeSpawned = true;
			}
		}
	}
	
	void PlayFXDustStart()
	{
		super.PlayFXDustStart();
		
		if( _VEHICLE_DUST_START != null )
			ExecuteFX( _VEHICLE_DUST_START, GetPosition() );		
	}
	
	void PlayFXDustLand()
	{
		super.PlayFXDustLand();
		
		if( _VEHICLE_DUST_LAND != null &&
				GetCurrWaypoint() != null )
			ExecuteFX( _VEHICLE_DUST_LAND, GetCurrWaypoint().GetPosition() );
	}
	
	/**
	 * Enabling runs the exhaust continuously; disabling stops both exhaust and damage smoke.
	 */
	public void SetVehicleForMovie( boolean bEnable, boolean bPlayEngineStartStopSound )
	{
		super.SetVehicleForMovie( bEnable, bPlayEngineStartStopSound );
		
		if( bEnable )
		{
			StartMovieBurnEngine();
		}
		else
		{
			StopMovieBurnEngine();
			StopSmoke();
		}
	}
	
	/**
	 * Replaces the route with the given waypoint, stops the running activity, and starts from the
	 * new waypoint's motion (defaulting to mt_Fly) and condition.
	 */
	public void ChangeWaypoint( Waypoint cNewWaypoint, boolean bStopCurrActivity )
	{
		m_CurrWaypoint = cNewWaypoint;
		
		if( m_CurrActivity != null ) m_CurrActivity.StopActivity( this );

		m_bPerformCurrActivity = false;
		
		m_CurrWaypoint = cNewWaypoint;
		
		m_bActivityInWaypoint = false;
		m_iCurrWaypointBehavior = 0;
			
		if( m_CurrWaypoint != null )
		{
			if( m_CurrWaypoint.cMotion == null )
				m_CurrWaypoint.cMotion = new mt_Fly();
				
			m_CurrActivity = (IAIActivity) m_CurrWaypoint.cMotion;
			m_CurrCondition = m_CurrWaypoint.cEnterCondition;
		}
		
		CallMethodEvery( METHOD_CheckCurrWaypointCnd, 0.1f );
		CheckCurrWaypointCnd();
	}
	
	/**
	 * Reads fields in exactly the order SGSaveChunk writes them; a chunk with another ID is
	 * skipped entirely but still deleted.
	 */
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[FlyingTransporter.SGLoadChunk]" + "\n" );
		
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		
		if( cFC.GetID() == 1627 )
		{
			super.SGLoadChunk( cFC );

			m_bClosed			= cFC.LoadBool();
			m_bChangingState	= cFC.LoadBool();
			m_bLocked			= cFC.LoadBool();
			
			m_bEngineRotating		 = cFC.LoadBool();
			m_fLastUpdateTime		 = cFC.LoadFloat();
			m_fCurrEngAngle			 = cFC.LoadFloat();
			fFXSmokeUpdateTime		 = cFC.LoadFloat();
			m_bSmokeSpawned			 = cFC.LoadBool();
			fSmokeHealthLevel		 = cFC.LoadFloat();
			m_bLanded				 = cFC.LoadBool();
			m_nState				 = cFC.LoadInt();			
			m_fStateTime			 = cFC.LoadFloat();
			m_vMinExt				 = cFC.LoadVector();
			m_vMaxExt				 = cFC.LoadVector();
			m_CurrWaypoint			 = (Waypoint) cFC.LoadObjectRef();
			m_CurrActivity			 = (IAIActivity) cFC.LoadObjectRef();
			m_CurrCondition			 = (Condition) cFC.LoadObjectRef();
			m_iCurrWaypointBehavior	 = cFC.LoadInt();
			m_bPerformCurrActivity	 = cFC.LoadBool();
			m_bActivityInWaypoint	 = cFC.LoadBool();
			bSetEnginesInLandingPos	 = cFC.LoadBool();
						
			LoadMeshElements( cFC );
		}
		
		cFC.delete();		
	}
	
	/**
	 * Writes under ID 1627, which SGLoadChunk checks; any field added here must be read at the
	 * same position there.
	 */
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[FlyingTransporter.SGSaveChunk]" + "\n" );
		
		FileChunk cFC = NewChunk( 1627, cFCParent );
		
		super.SGSaveChunk( cFC );	

		cFC.SaveBool( m_bClosed );
		cFC.SaveBool( m_bChangingState );
		cFC.SaveBool( m_bLocked );
		
		cFC.SaveBool( m_bEngineRotating );
		cFC.SaveFloat( m_fLastUpdateTime );
		cFC.SaveFloat( m_fCurrEngAngle );
		cFC.SaveFloat( fFXSmokeUpdateTime );
		cFC.SaveBool( m_bSmokeSpawned );
		cFC.SaveFloat( fSmokeHealthLevel );
		cFC.SaveBool( m_bLanded );
		cFC.SaveInt( m_nState );
		cFC.SaveFloat( m_fStateTime );
		cFC.SaveVector( m_vMinExt );
		cFC.SaveVector( m_vMaxExt );
		cFC.SaveObjectRef( m_CurrWaypoint );
		cFC.SaveObjectRef( (ISaveGame) m_CurrActivity );
		cFC.SaveObjectRef( m_CurrCondition );
		cFC.SaveInt( m_iCurrWaypointBehavior );
		cFC.SaveBool( m_bPerformCurrActivity );
		cFC.SaveBool( m_bActivityInWaypoint );
		cFC.SaveBool( bSetEnginesInLandingPos );
		
		SaveMeshElements( cFC );
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log( "[FlyingTransporter.SGUpdate]" + "\n" );
		super.SGUpdate();
		
		// A door mid-transition keeps its state flags after loading, so the completion callback is
		// rescheduled: DoorsOpen if it was opening (still marked closed), else DoorsClosed.
		if( m_bChangingState )
		{
			if( m_bClosed )
				CallMethodIn( "DoorsOpen", GetAnimLength( sOpenAnim ) );
			else
				CallMethodIn( "DoorsClosed", GetAnimLength( sCloseAnim ) );
		}
	}
}
