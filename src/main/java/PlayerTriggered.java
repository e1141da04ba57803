/**
 * Extends the player with trigger selection, vehicle and cannon seat states, in-game movie
 * handling and savegame persistence. CarDriveState (for walkers and APCs) and HeavyGunState call
 * CheckTriggers every third post-update; it casts a ray from the camera into ActiveTrigger, and
 * ExecuteTrigger later fires whatever is held there. GetIn picks a drive or heavy-gun state from
 * the seat's object, and GetOut restores walking motion and FreehandState. InGameMovieStart
 * records input registrations and camera mode before clearing them, and InGameMovieEnd restores
 * them. The doorable check runs every 0.1 s except between those two calls and after OnDestroy.
 */
public class PlayerTriggered extends Player 
{
	/**
	 * Set by CheckTriggers only when the ray result changes, cleared after a lift platform
	 * executes, and written to savegames.
	 */
	TriggerObject	ActiveTrigger = null;
	/**
	 * Passed negated as the range argument of the camera ray query in CheckTriggers.
	 */
	public float	fTriggerVisibilityRange	= 250.0f;

	/**
	 * While true, CheckTriggers returns at once and ActiveTrigger keeps its last value; saved and
	 * loaded with the chunk.
	 */
	public boolean		bDisableTriggerDetection = false;

	public void OnCreate()
	{
		super.OnCreate();

		StartCheckDoorable();
		
		fPushedDamageThreshold = fDamageThreshold;
	}
	
	void OnDestroy()
	{
		super.OnDestroy();

		StopCheckDoorable();
	}

	void StartCheckDoorable()
	{
		// The string must match the method name CheckDoorableObjects; StopCheckDoorable cancels
		// the same name.
		CallMethodEvery("CheckDoorableObjects", 0.1f);	
	}
	void StopCheckDoorable()
	{
		DisableCallMethod("CheckDoorableObjects");		
	}
	
	TriggerObject GetActiveTrigger()
	{
		return ActiveTrigger;
	}

	public void SetActiveTrigger( TriggerObject trigger )
	{

		ActiveTrigger = trigger;
	}

	void ExecuteTrigger()
	{
		if (ActiveTrigger != null)
		{
		
		// In the English demo, an actor not available there shows the demo dialog instead and
		// returns before Execute runs.
		if ((ActiveTrigger instanceof ChromeActor) && !((ChromeActor)ActiveTrigger).IsAvailableInDemo() && ChromeModuleSingle._bEnglishDemo1)
			{
				// Assumes this player is a PlayerHUD at runtime; the cast throws otherwise.
				HUDUniversal cHud = ((PlayerHUD) this).HUD.GetHudUniversal();
				cHud.ShowDemoOKDialog( ( ( ChromeActor )ActiveTrigger ).GetDemoInfoText() );
				return;
			}
			
		ActiveTrigger.Execute( this );
		// After a lift platform runs, the reference is dropped so the next CheckTriggers selects
		// afresh instead of comparing against the lift.
		if ( ActiveTrigger instanceof LiftPlatformBase )
		
		{
		SetActiveTrigger( null );
		}
		}

		// Cleared both after execution and when no trigger was held.
		m_bExecutingTrigger = false;
	}
	
	/**
	 * Lazily built cache of fence-type gates; filled on the first call only, so gates that appear
	 * later are not included.
	 */
	ControlObject[] aGateFenceObjects = null;
	void SetGateFenceObjectFlag( boolean bToggle )
	{
		final String sGateClass = "Gate";
	
		if ( aGateFenceObjects == null )
		{
			java.util.Vector vGateFenceObjects =  new java.util.Vector();

			GameObject[] aObjs = GetObjectsFromClass( sGateClass );
			for ( int j = 0; j < aObjs.length; j++ )
				if ( ( ( Gate ) aObjs[j] ).bFenceGateType ) vGateFenceObjects.addElement( aObjs[j] );
			// The array is created as Gate[], so the copyInto of Gate elements fits even though
			// the field is typed ControlObject[].
			aGateFenceObjects = new Gate[ vGateFenceObjects.size() ];
			vGateFenceObjects.copyInto( aGateFenceObjects );
		}

		// Applies or clears flag 8 on every cached gate, depending on bToggle.
		for ( int i = 0; i < aGateFenceObjects.length; i++ )
			if ( bToggle ) aGateFenceObjects[ i ].SetFlag( 8 );
			else           aGateFenceObjects[ i ].ClearFlag( 8 );
	}

	void CheckTriggers()
	{
		if (bDisableTriggerDetection )
			return;

		// The gates hold flag 8 only for the duration of the ray query, so the query sees them
		// flagged while all other code sees them cleared.
		SetGateFenceObjectFlag( true );
		TriggerObject Obj = GetActiveTrigger(Camera.GetPosition(), Camera.GetForwardVector(), -fTriggerVisibilityRange);
		SetGateFenceObjectFlag( false );
		

		if (ActiveTrigger != Obj)
			SetActiveTrigger( Obj );
	}
	

	void GetIn( SeatInfo seatInfo )
	{
		if( !CanGetIn() )
			return;
		super.GetIn( seatInfo );
		// Confirms the seat was actually taken (super may refuse) before stopping motion and
		// switching state.
		if( cSeatInfo != null && cSeatInfo.GetOccupiedObject() == seatInfo.GetOccupiedObject() )
		{
			motion.Stop();
			if( seatInfo.GetOccupiedObject() instanceof Vehicle )
			{
				Vehicle vehicle = (Vehicle)seatInfo.GetOccupiedObject();
				// Vehicle type 0, 1 and 2 map to motor, car and boat states; any other type leaves
				// the state unchanged.
				if( vehicle.nVehicleType == 0 )
					SetState( "MotorDriveState" );
				else if( vehicle.nVehicleType == 1 )
					SetState( "CarDriveState" );
				else if( vehicle.nVehicleType == 2 )
					SetState( "BoatDriveState" );
				// Only role 0 hands keyboard driving to the vehicle.
				if( cSeatInfo.GetRole() == 0 )
					vehicle.SetMotionMoveFromKeysState( this );
			}
			else if ( seatInfo.GetOccupiedObject() instanceof StationaryCannon)
			{
				SetState("HeavyGunState");
			}
		}
	}
	
	boolean	GetOut( )
	{
		if ( !CanGetOut() )
			return false;
		if ( !super.GetOut() )
			return false;
			
		// Re-reads held movement keys so, for example, a forward key held while leaving keeps the
		// player walking.
		SetMotionMoveFromKeyState();
		SetState("FreehandState");
				
		return true;
	}
	
	void SetMotionMoveFromKeyState()
	{
		if (bNetIsOwner && motion != null)
		{
			motion.SetMoveFromKeysState( GetKeyState(EGameControl.FORWARD),
										GetKeyState(EGameControl.BACKWARD),
										GetKeyState(EGameControl.STRAFE_RIGHT),
										GetKeyState(EGameControl.STRAFE_LEFT) );
			// Clears any pending motion so it does not override the key state just applied.
			m_cMotionMoveToApply = null;
		}
	}

	/**
	 * A press starts a turn or acceleration and the matching release issues the opposite call to
	 * undo it; pressing FORWARD calls Accelerate and releasing it calls Decelerate. Only role 0
	 * steers.
	 */
	void ProcessVehicleMotionKeys( int nKeyCode, boolean bKeyState, int ilocalTurn, int ilocalAcc )
	{
		if ( bKeyState )
		{
			if( cSeatInfo.GetRole() == 0 )
			{
				Vehicle vehicle = (Vehicle)cSeatInfo.GetOccupiedObject();
				if (  nKeyCode ==           EGameControl.STRAFE_LEFT )	
					vehicle.motion.TurnLeft();
				else if ( nKeyCode == 		EGameControl.STRAFE_RIGHT )	
					vehicle.motion.TurnRight();
				else if ( nKeyCode == 		EGameControl.FORWARD )	
					vehicle.motion.Accelerate();
				else if ( nKeyCode == 		EGameControl.BACKWARD)
					vehicle.motion.Decelerate();
			}
			if  ( nKeyCode == EGameControl.ACTION )
			{
				if( cSeatInfo != null && CanGetOut() )
					ActionGetOut();
				// Runs on every ACTION press, whether or not getting out was allowed.
				DropBeforeSave( false );
			}
			else 
				if  ( nKeyCode == EGameControl.JUMP )
				{
					// JUMP asks for a seat change, which is an empty method in this class.
					if( cSeatInfo != null && CanGetOut() )
						ActionChangeSeat();
				}
		}
		else if( cSeatInfo.GetRole() == 0 )
		{
			if ( nKeyCode ==           EGameControl.STRAFE_LEFT )	
				((Vehicle)cSeatInfo.GetOccupiedObject()).motion.TurnRight();
			else if ( nKeyCode ==      EGameControl.STRAFE_RIGHT )	
				((Vehicle)cSeatInfo.GetOccupiedObject()).motion.TurnLeft();
			else if ( nKeyCode == 		EGameControl.FORWARD )	
					((Vehicle)cSeatInfo.GetOccupiedObject()).motion.Decelerate();
			else if ( nKeyCode == 		EGameControl.BACKWARD)
					((Vehicle)cSeatInfo.GetOccupiedObject()).motion.Accelerate();
		}		
	}
	
	boolean CanGetOut()
	{
		return m_bIsGetInOutEnabled;
	}
	
	boolean CanGetIn()
	{
		return m_bIsGetInOutEnabled;
	}
	
	void GameActivatedFromMenu()
	{
		super.GameActivatedFromMenu();
		// Resyncs vehicle motion with keys held when returning from the menu, since key releases
		// during the menu were not seen.
		if ((sCurrentState.endsWith( "DriveState" )|| sCurrentState.endsWith( "HeavyGunState" )) && cSeatInfo != null && cSeatInfo.GetOccupiedObject() != null
			&& cSeatInfo.GetOccupiedObject() instanceof Vehicle )
		{
			Vehicle vehicle = (Vehicle)cSeatInfo.GetOccupiedObject();
			vehicle.motion.SetMoveFromKeysState( GetKeyState(EGameControl.FORWARD),
										GetKeyState(EGameControl.BACKWARD),
										GetKeyState(EGameControl.STRAFE_RIGHT),
										GetKeyState(EGameControl.STRAFE_LEFT) );
		}
	}


	public class MotorDriveState extends PawnAnimated.PlayerState
	{
		public MotorDriveState()
		{
			super();
		}

		public void OnEnter()
		{
			super.OnEnter();
			Log("MotorDriveState\n");
			if(GetPhysicsType()==9)
				ODE_DisableODEGWUntilInputImpulse();
		}
	}

	/**
	 * Passed through to ProcessVehicleMotionKeys by CarDriveState.
	 */
	int 	iAcc 																								= 0;
	int 	iTurn 																							= 0;

	public class CarDriveState extends PawnAnimated.PlayerState
	{
		public CarDriveState()
		{
			super();
		}

		final int _VEHICLE_ATTACKER	= 1;
		final int _VEHICLE_WALKER		= 2;
		final int _VEHICLE_APC			= 3;

		/**
		 * Chosen in OnEnter from the occupied object's class and used to pick aiming and trigger
		 * behaviour.
		 */
		int	nVehicle		= 0;
		
	 /**
	  * True only during SGUpdate, so OnEnter re-derives vehicle kind and accuracy without
	  * rerunning the base entry logic.
	  */
	 boolean	bLoading	= false;

		public void OnEnter()
		{
			if ( !bLoading )
				super.OnEnter();
			if (GetPhysicsType()==9)
				ODE_DisableODEGWUntilInputImpulse();

			// APC is tested first so an APC gets its own value even if it is also a
			// VehicleAttacker; AimCompute casts both kinds to VehicleAttacker.
			if ( cSeatInfo.GetOccupiedObject() instanceof APC )
				nVehicle = _VEHICLE_APC;
			else if ( cSeatInfo.GetOccupiedObject() instanceof VehicleAttacker )
				nVehicle = _VEHICLE_ATTACKER;
				
			AimCompute();
		}


		public void SGUpdate()
		{
FileChunk.Log("[PlayerTrigger$CarDriveState] : SGUpdate\n"); 
			super.SGUpdate();
			
			bLoading = true;
			OnEnter();
			bLoading = false;
		}

		void OnFrame()
		{
			FrameFinished();
			UpdateAccuracy();

			SuperOnFrame();
		}

		int nFrame = 0;
		void OnPostUpdate() {
			nFrame++;
			// Only walker or APC occupants scan for triggers, on frames 3, 6, 9 and so on.
			if ((nVehicle == _VEHICLE_WALKER) || (nVehicle == _VEHICLE_APC) )
			{
				if ( (nFrame % 3) == 0 )
					CheckTriggers();
			};
		}
	 
		
		void StartAiming()
		{
			// Walkers ignore aiming.
			if ( nVehicle == _VEHICLE_WALKER )
				return;
			motion.bAiming = true;

			AimCompute();
		}

		void StopAiming()
		{
			if ( nVehicle == _VEHICLE_WALKER )
				return;
			motion.bAiming = false;

			AimCompute();
		}
		
		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{

			if ( bKeyState )
				CheckKeyPressed( nKeyCode );
		
			// Motion and zoom keys are handled before the walker return, so walkers still drive
			// and zoom.
			ProcessVehicleMotionKeys( nKeyCode, bKeyState, iTurn, iAcc );


			ProcessZoomKeys( nKeyCode, bKeyState, nKeyAscii );

			if ( nVehicle == _VEHICLE_WALKER )
				return;

			// A consumed aim toggle ends handling so the plain AIM press or release below is not
			// applied twice.
			if ( ProcessAimToggle( nKeyCode, bKeyState, nKeyAscii ) )
				return;
				
			if ( bKeyState )
			{			
				if ( ( nKeyCode == EGameControl.AIM )||
					 ( nKeyCode == EGameControl.AIM_BY_TOGGLE ) )
					StartAiming();
			}
				else
				{
					if ( ( nKeyCode == EGameControl.AIM )||
						 ( nKeyCode == EGameControl.AIM_BY_TOGGLE ) )
						StopAiming();
				}			
		}
		
		public void OnInputMouseButton(int nButton, int nState)
		{
			ProcessMouseButtons(nButton, nState);
		}
		
		public void ComputeAccuracy()
		{
			AimCompute();
		}
		
		/**
		 * Aiming picks the cannon's aim accuracy, otherwise its base accuracy, and pushes the
		 * value to the cannon; with no cannon, fDestAccuracy keeps its old value.
		 */
		private void AimCompute()
		{
			switch ( nVehicle )
			{
				case _VEHICLE_ATTACKER:
				case _VEHICLE_APC:
				{				
					VehicleAttacker vehicle = (VehicleAttacker)cSeatInfo.GetOccupiedObject();
					ICannonController Cannon;
					Cannon = vehicle.cCannon;
					if ( Cannon == null ) return;
						if ( motion.bAiming ) fDestAccuracy = Cannon.GetAimAccChange();
						else                  fDestAccuracy = Cannon.GetBaseAccuracy();
					Cannon.SetAimMultiplier( fDestAccuracy );					
				}				break;

				case _VEHICLE_WALKER:
				break;
			
				default:
				break;
			}
		}
	}

	public class HeavyGunState extends PawnAnimated.PlayerState
	{
		public HeavyGunState()
		{
			super();
		}

		public void OnEnter()
		{
			super.OnEnter();

			if (GetPhysicsType()==9)
				ODE_DisableODEGWUntilInputImpulse();
		}
		
		void OnFrame()
		{
			FrameFinished();
			UpdateAccuracy();

			SuperOnFrame();
		}
		int nFrame = 0;
		void OnPostUpdate()
		{
			nFrame++;
			// Scans for triggers on every third post-update, as CarDriveState does for walkers and
			// APCs.
			if (  (nFrame % 3) == 0 )
				CheckTriggers();
		}

		
		void StartAiming()
		{
			motion.bAiming = true;

			AimCompute();
		}

		void StopAiming()
		{
			motion.bAiming = false;

			AimCompute();
		}
		
		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{

			if ( bKeyState )
				CheckKeyPressed( nKeyCode );

			if ( ProcessAimToggle( nKeyCode, bKeyState, nKeyAscii ) )
				return;
			
			if ( bKeyState )
			{
				if ( ( nKeyCode == EGameControl.AIM )||
					 ( nKeyCode == EGameControl.AIM_BY_TOGGLE ) )
					StartAiming();
			}
			else
			{
				if ( ( nKeyCode == EGameControl.AIM )||
					 ( nKeyCode == EGameControl.AIM_BY_TOGGLE ) )
					StopAiming();
			}
			
		}
		
		public void OnInputMouseButton(int nButton, int nState)
		{
			ProcessMouseButtons(nButton, nState);
		}

		
		public void ComputeAccuracy()
		{
			AimCompute();
		}
		
		private void AimCompute()
		{

			StationaryCannon vehicle = (StationaryCannon)cSeatInfo.GetOccupiedObject();
			ICannonController Cannon = vehicle.m_Cannon;
			if ( motion.bAiming )
			                      fDestAccuracy = Cannon.GetAimAccChange();
			else                  fDestAccuracy = Cannon.GetBaseAccuracy();

			// Targeting assistance forces the aiming accuracy even when not aiming.
			if ( IsImplantActive( ImplantSystem._IMPLANT_TARGETING_ASSISTANCE ) )
				fDestAccuracy = Cannon.GetAimAccChange();

			Cannon.SetAimMultiplier( fDestAccuracy );
		}
		
		public void SGUpdate()
		{
FileChunk.Log("[PlayerTriggered$HeavyGunState] : SGUpdate\n"); 
			super.SGUpdate();
			// Recomputes cannon accuracy after loading, since OnEnter is not rerun here.
			AimCompute();
		}
	}
	
	public class BoatDriveState extends PawnAnimated.PlayerState
	{
		public BoatDriveState()
		{
			super();
		}

		public void OnEnter()
		{
			super.OnEnter();
			Log("BoatDriveState\n");
			if(GetPhysicsType()==9)
				ODE_DisableODEGWUntilInputImpulse();
		}
	}
	
	void EnteredHotSpot(int nHotSpot)
	{
	}

	void LeftHotSpot(int nHotSpot)
	{
	}
	
	// Returns the stance to use while blocked from standing up, or -1 if no change is needed
	byte MovieHomoErectus()
	{
	 // Target stance index; a player already at 4 or above skips the check and gets -1.
	 byte iSpeed = 4;
		if ( motion.iSpeed < iSpeed )
		{
			Vector vPos = GetPosition();
			// Traces start 10 units above the feet and rise to the full height of stance 4.
			vPos.fY += 10f;
			Vector vUp = new Vector( vPos );
			vUp.fY += fEllipsoidHeight[iSpeed];

			Vector vRightRadius   = GetRightVector().Mul2( fEllipsoidRadius[iSpeed] );
			Vector vForwardRadius = GetForwardVector().Mul2( fEllipsoidRadius[iSpeed] );
			// The centre plus four points offset by the ellipsoid radius right, left, forward and
			// back.
			Vector aTracesPos[] = new Vector[]{ vPos, vPos.Add2( vRightRadius ), vPos.Sub2( vRightRadius ),
			                            vPos.Add2( vForwardRadius ), vPos.Sub2( vForwardRadius ) };
			
			Collision stCollObjects = null;
			boolean bCanErectus = true;
			for ( int i = 0; i < aTracesPos.length && bCanErectus; i++ )
			{
				stCollObjects = TraceObjectsExclude( aTracesPos[i], vUp, this );
				// A hit on a NewAI does not count as blocking.
				bCanErectus = stCollObjects == null || stCollObjects.Obstacle instanceof NewAI;
			}
			
			if ( !bCanErectus )
			{
				// Tries stances from 3 down to just above the current one and returns the first
				// whose height fits the traced gap, which equals fEllipsoidHeight[4]. For a
				// current stance of 2, it returns 3 if fEllipsoidHeight[3] is no more than that
				// gap, else 2.
				for ( int iLower = iSpeed - 1; iLower > motion.iSpeed; iLower-- )
				{
					if ( ( vUp.fY - vPos.fY ) >= fEllipsoidHeight[iLower] )
						return ( byte )iLower;
				}
				return motion.iSpeed;
			}
		}
		return -1;
	}
	
	boolean bMovieKeyRequested = false;
	boolean bMovieMouseButtonRequested = false;
	boolean bMovieMouseAxisRequested = false;
	float fPushedDamageThreshold = 0.0f;
	byte  nPushedCameraMode   = -1;

	public void InGameMovieStart()
	{
	    super.InGameMovieStart();

			// Records which input requests were registered so InGameMovieEnd re-registers only
			// those.
			bMovieKeyRequested         = IsRegisteredKeyRequest();
			bMovieMouseButtonRequested = IsRegisteredMouseButtonRequest();
			bMovieMouseAxisRequested   = IsRegisteredMouseAxisRequest();
			UnregisterKeyRequest();
			UnregisterMouseButtonRequest();
			UnregisterMouseAxisRequest();
			
			BreakWeaponReload();
			
			motion.bAiming = false;
			motion.bFiring = false;
		
			boolean bInVehicle = false;
			if ( cSeatInfo != null &&
		 			( cSeatInfo.GetOccupiedObject() instanceof Vehicle ) &&
		 			( ( Vehicle )cSeatInfo.GetOccupiedObject() ).motion != null
			   )
			{
				CrashLog("Motion from vehicle\n");
				( ( Vehicle )cSeatInfo.GetOccupiedObject() ).motion.Stop();
				bInVehicle = true;
			}
			else
			{
				// A blocked player keeps a lowered stance: 1 swims, 2 crawls and 3 ducks. With -1,
				// all stance flags stay cleared.
				byte iSpeed = MovieHomoErectus();
				CrashLog("Motion from player iSpeed=" + iSpeed + "\n");
				motion.Stop();
				bWalking = false;
				bDucking = false;
				bCrawling = false;
				bSwimming = false;
				if ( iSpeed != -1 )
				{
					if ( iSpeed == 1 )
					{
						bSwimming = true;
						motion.iSpeed = iSpeed;
					}
					if ( iSpeed == 2 )
					{
						bCrawling = true;
						motion.iSpeed = iSpeed;
					}
					if ( iSpeed == 3 )
					{
						bDucking = true;
						motion.iSpeed = iSpeed;
					}
				}
				UpdateMotion();
				UpdateState();
			}
		
				if ( ActiveWeapon != null && 
				(!( ActiveWeapon instanceof WeaponGranatStiHgr24) )
			   )
					ActiveWeapon.StopFire();
		

			BodyDeformAimAtVReset();
			BodyDeformAimAtHReset();


			StopCheckDoorable();

			bLimitMoves = true;

			SetAnimMorphTime( 0.02f );

		// A savegame load outside a playing movie stops here, before conflict side and camera
		// changes.
		if ( bLoadingSG && !GetModule().bIsMoviePlayingSG ) 
			return;
		

		 ChangeConflictSide( 2 );

		if ( !bInVehicle )
		{
			if( !bInMovieCameraLeave )
			{
				nPushedCameraMode = Camera.GetMode();
				// Camera modes 1 and 3 are switched to mode 0 for the movie; the original is kept
				// for InGameMovieEnd.
				if ( nPushedCameraMode == 1 ||
				     nPushedCameraMode == 3
				   )
					CameraModeChanged( ( byte )0 );
			}
		}
		else
			nPushedCameraMode = -1;

	}

	public void InGameMovieEnd()
	{
	    super.InGameMovieEnd();
			// Key requests are restored in every case; mouse requests only when not in a vehicle
			// that has motion.
			if ( bMovieKeyRequested )         RegisterKeyRequest();
			if ( cSeatInfo == null ||
		 			!( cSeatInfo.GetOccupiedObject() instanceof Vehicle ) ||
		 			( ( Vehicle )cSeatInfo.GetOccupiedObject() ).motion == null
			   )
			{
				if ( bMovieMouseButtonRequested ) RegisterMouseButtonRequest();
				if ( bMovieMouseAxisRequested )   RegisterMouseAxisRequest();
			}
			SetupMouseAcquire();
			
			StartCheckDoorable();

		 bLimitMoves = false;
				
			SetAnimMorphTime( Anims.fAnimMorphTime );

		// During a savegame load, conflict side and camera are left as loaded.
		if ( bLoadingSG ) return;

		ChangeConflictSide( 1 );
		if( nPushedCameraMode != -1 )
	    CameraModeChanged( nPushedCameraMode );
	}

	
	void ActionChangeSeat(){}
	public void CheckDoorableObjects()
	{
		((ChromeModule)GetModule()).GetDoorControler().IsNearDoorable(this);
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		// Stops aiming before any loaded data is applied.
		StopAiming();
FileChunk.Log("[PlayerTriggered.SGLoadChunk]\n"); 
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// Reads only a chunk with the id SGSaveChunk writes; any other chunk is skipped but still
		// deleted.
		if ( cFC.GetID() == 0x0463 )
		{
		
		super.SGLoadChunk( cFC );

		// Takes current registration state as the movie flags so the InGameMovieEnd called from
		// SGUpdate restores it.
		bMovieKeyRequested         = IsRegisteredKeyRequest();
		bMovieMouseButtonRequested = IsRegisteredMouseButtonRequest();
		bMovieMouseAxisRequested   = IsRegisteredMouseAxisRequest();


		// Read order must match SGSaveChunk: trigger reference, detection flag, camera mode.
		ActiveTrigger = (TriggerObject) cFC.LoadObjectRef();
		bDisableTriggerDetection 			= cFC.LoadBool();
		nPushedCameraMode		 			= cFC.LoadByte();
		
		}
		
		cFC.delete();
	};

	public void SGSaveChunk( FileChunk cFCParent )
	{
FileChunk.Log("[PlayerTriggered.SGSaveChunk]\n"); 
		FileChunk cFC = NewChunk( 0x0463, cFCParent );
		
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( ActiveTrigger );
		cFC.SaveBool(  bDisableTriggerDetection );
		cFC.SaveByte( nPushedCameraMode );
		

		cFC.delete();
	};
	
	public void SGUpdate()
	{
		super.SGUpdate();
    // Reapplies inputs, doorable checks and morph time after loading; with bLoadingSG set, it
    // stops before conflict side and camera.
    InGameMovieEnd();
	};
}
