/**
 * Controls an unrendered cannon attached to an owner mesh: it records aim angles, picks targets
 * and fires bullets and a beam effect from the owner mesh. IdleState cancels periodic calls and
 * eases the recorded angles back to zero. ManualControlState maps a player's fire key, and on
 * remote copies replays replicated fire flags and aim points. AutonomicHuntingState gathers
 * enemies in a forward cone, scores them and fires at the best one. InitController must run first,
 * since it sets m_OwnerMesh and the cone cosines; StartFire only raises pre-fire flags,
 * SuperStartFireDo starts the base weapon and StopFire clears both.
 */
public class InvisibleCannonController extends WeaponBullet implements ICannonController
{		

	/********************************************************************
	 * Methods
	 ********************************************************************/
	int METHOD_ToStartPos			= 0;
	/**
	 * Each METHOD_ field holds the id that RegisterCallMethod returns in OnCreate. Until OnCreate
	 * runs they are all 0, so the enable, disable and schedule calls in the states depend on
	 * OnCreate having run first.
	 */
	int METHOD_RecalculateTargets 	= 0;
	int METHOD_GetAllTargets 		= 0;
	int METHOD_AdjustCannonPosition = 0;	
	int METHOD_AdjustOrientation	= 0;	
	
	/**
	 * PlayShotSound attaches a loop only while this is negative, and StopShotSound sets it back to
	 * -1, so a running loop is never replaced by a second one.
	 */
	public int 		m_nSoundLoopId				= -1; //id of currently playing looped shot sound
	
	String m_sShotLoopSound ="";
	String m_sShotLoopSoundPlayer = "";
	String m_sShotLoopEndSound = "";
	String m_sShotLoopEndSoundPlayer ="";
	
	boolean m_bAimCrossEnabled = true;
	
	ICannonMesh m_OwnerMesh = null;

	Vector		m_vForwardDelta = null;

	ChromeActor	m_CannonUser = null; // Actor controlling cannon
	int			m_nOwnerSide = 2; 		
	float		m_fInitAngleV = 0.0f; // Initial vertical angle. Around it cannon can be rotated.
	
	public String sBeamName = "WeaponBeam";	
	
	// Parameters for auto targeting
	// (Radius of the circle around forward direction of cannon
	// , cosine of the radius:)
	float m_fTargetFindingAngle = 35.0f;
	float m_fTargetHoldingAngle = 90.0f;
	
	/**
	 * These stay 0 until SetTargetFindingAngle and SetMaxHorizAngle run from InitController. A
	 * cosine of 0 would let the cone tests accept anything in the front half-space.
	 */
	float m_fTargetFindingAngleCos	= 0.0f;
	float m_fTargetHoldingAngleCos	= 0.0f;
	
	ChromeActor m_Target = null;
	
	float m_fLongDelay = 1.0f; // Long delay after a series of shots.

	float m_fShotDeviation = 0.0f; // [ rad ]
	float m_fAimingAngleEpsilon = 0.0174532925f; // 1 degree
	/**
	 * Initializers run in declaration order, so m_fAimingAngleEpsilon is already set when these
	 * lines read it. The firing tolerance is five times the aiming one: cos(5°) ≈ 0.9962 against
	 * cos(1°) ≈ 0.99985.
	 */
	float m_fAimingAngleEpsilonCos	= (float)Math.cos( m_fAimingAngleEpsilon );
	float m_fFiringAngleEpsilonCos  = (float)Math.cos( m_fAimingAngleEpsilon * 5.0f );
	
	//Parameters for gun rotation algorithm
	float m_fHorizAngSpeed = 500.0f;
	float m_fVertAngSpeed = 500.0f;
	
	//Parameters for the target priority function
	float m_fAngleImportance = 5.0f;
	/**
	 * With m_fAngleImportance, these weights are divided by their sum in GetTargetDistanceMetric
	 * (5 + 5 + 20 = 30 by default), so only their ratios change the ranking.
	 */
	float m_fDistanceImportance = 5.0f;
	float m_fForwardImportance = 20.0f;
	
	boolean m_bGunAdvanced = false;
	
	//Unit vectors in the local space of the owner mesh which define
	//the orientation of the cannon base. System is related with
	//Forward, Up vectors of the owner mesh.
	Vector m_vVectorForward = null;
	/**
	 * InitController fills these in owner-local coordinates. AimAtPoint measures the horizontal
	 * angle against m_vVectorForward and takes its sign from m_vVectorRight.
	 */
	Vector m_vVectorRight		= null;
	Vector m_vVectorUp			= null;
	
	//Parameters of manual mode
	boolean m_bInManualMode = false;
	
	/**
	 * SetMaxHorizAngle also derives m_fTargetHoldingAngleCos from the horizontal limit. The two
	 * vertical limits clamp the angle that AimAtPoint computes.
	 */
	float m_fMaxHAngle = 90.0f;
	float m_fMinVAngle = -90.0f;
	float m_fMaxVAngle = 30.0f;

	float m_fInitialFireDelay = 0.5f;
	
	/**
	 * This is a two-step fire gate. m_bAllowMethodCalled means AllowFire has been scheduled, and
	 * m_bFireAllowed means it has run. StopDelayedFire resets both.
	 */
	boolean m_bFireAllowed = false;
	boolean m_bAllowMethodCalled = false;

	float m_fCannonVertMorphTime = 1.0f;

	String m_strOldState = null;

	float fAimMultiplier = 1.0f;
	
	/**
	 * When false, AutonomicHuntingState stops delayed fire on entry, on each orientation tick and
	 * on each SGUpdate, while its target search keeps running.
	 */
	boolean m_bActiveInAutoMode = true;
	
	String sParticleSystem = null;
	
	float fFXBeamSizeX = 2.0f;
	float m_fExecuteBeamProbability = 1.0f;	
	float fMinBeamDistance = 100.0f;
	
	Vector m_vCannonToParentDiff = new Vector();
	
	/**
	 * m_fLastTargetVisibility is the time RecalculateTargets last chose the current target.
	 * m_fCurrStayOnTargetTime is how long that target is kept after it drops out of the
	 * candidates; it is drawn again each time a target is dropped.
	 */
	float m_fLastTargetVisibility = -1.0f;
	float m_fCurrStayOnTargetTime = 1.0f;
	
	boolean m_bIsSecurity = false;
	/**
	 * Security cannons keep the target direction in GetFireDir. The three places that turn the
	 * user's direction toward the cannon are all skipped for them.
	 */
	public void SetIsSecurity()
	{
		m_bIsSecurity = true;
	}
	
	/**
	 * Capacity and ammo both start at 2147483647, the largest int value.
	 */
	public InvisibleCannonController( ) 
	{			
		nCapacity	= 2147483647;
		nAmmo		= 2147483647;
		m_bIsThisStationary = true;		
	}

	@Override
	public void OnCreate() 
	{
		super.OnCreate();
		
		// Set some 
		// basic parameters of Weapon
		// ( Range, Damage, Rate
		// of fire and so on )

		bSG				= false;
		m_bRandomizeFireDir	= true;
		
		eBulletType 	= 10;
		sSoundShoot		="Data/Sounds/weapons/cascavel_fire";
		SetShotSoundRange(1000.0f, 15000.0f);
		// This also sets fDelay: a rate of 10 gives fDelay = 60 / 10 = 6.
		SetRateOfFire( 10.0f );
		// FireModeAuto uses this series length, and Fire uses it for the bounds of its random
		// series length, 5 and 15 here.
		nRoundShots	= 10;
		sFXCombName ="FXGrzebienM60";
		sFXCombNamePlayer= "FXGrzebienM60Player";
        fNoiseShot	= 4000.0f;
        SetAimAcc	(2.4f);
        
        m_bFireOnlyFromHands = false;
        
		// Register call methods:

		METHOD_ToStartPos				= RegisterCallMethod( "ToStartPos" );
		METHOD_RecalculateTargets 		= RegisterCallMethod( "RecalculateTargets" );
		METHOD_GetAllTargets 			= RegisterCallMethod( "GetAllTargets" );
		METHOD_AdjustCannonPosition 	= RegisterCallMethod( "AdjustCannonPosition" );
		METHOD_AdjustOrientation		= RegisterCallMethod( "AdjustOrientation" );
	}
	
	public void ChangeConflictSide( int nNewConflictSide ) 
	{
		super.ChangeConflictSide( nNewConflictSide );
		
		// Keeps the side that FindAllPossibleTargets passes to IsEnemy in step with the base
		// conflict side.
		m_nOwnerSide = nNewConflictSide;
	}
	
	
	public void SetShotSoundLoop(String sInitialShotSoundLoop)
	{
		m_sShotLoopSound = sInitialShotSoundLoop;
	}
	
	public void SetShotSoundLoopPlayer(String sInitialShotSoundLoopPlayer)
	{
		m_sShotLoopSoundPlayer = sInitialShotSoundLoopPlayer;
	}
	
	
	
	public void SetShotSoundLoopEnd(String sInitialShotSoundLoop)
	{
		m_sShotLoopEndSound = sInitialShotSoundLoop;
	}
	
	public void SetShotSoundLoopEndPlayer(String sInitialShotSoundLoopPlayer)
	{
		m_sShotLoopEndSoundPlayer = sInitialShotSoundLoopPlayer;
	}
	
	

	
	/**
	 * Plays shot sound loop.
	 */
	protected void PlayShotSound()
	{
		// Fire calls this on every shot, so the guard keeps one loop for a whole firing run; the
		// loop ends only in StopShotSound, which StopFire calls. Player owners get the player
		// sound, without the fMinShootSound/fMaxShootSound range used for other owners.
		if( m_nSoundLoopId >= 0 )
			return; // Shot loop sound is already played

		// Play cannon sound depending on the player type
		if(Owner instanceof Player)
			m_nSoundLoopId = AttachSound( m_sShotLoopSoundPlayer );
		else
			m_nSoundLoopId = AttachSound( m_sShotLoopSound, fMinShootSound, fMaxShootSound );
	}
	
	
	/**
	 * Stops shot sound loop
	 * @param bPlayLoopEnd If true then plays loop end sound.
	 */
	protected void StopShotSound( boolean bPlayLoopEnd )
	{
		// Does nothing when no loop is playing, so StopFire can call it again and again. For
		// owners that are not players, the owner mesh plays the end sound rather than this object.
		if( m_nSoundLoopId < 0 )
			return; // Shot loop sound is not played
		
		StopSound( m_nSoundLoopId );
		m_nSoundLoopId = -1;
		
		// Play the end-of-sound-loop sound if requested
		if( bPlayLoopEnd )
		{
			if(Owner instanceof Player)
				AttachOneShotSound( m_sShotLoopEndSoundPlayer );			
			else
				m_OwnerMesh.PlaySound(m_sShotLoopEndSound, fMinShootSound, fMaxShootSound);
		}
	}
	
	
	public void AdjustEllipsoid()
	{
	}

	/****************************************************************************************
	 * Methods
	 ****************************************************************************************/

	public void InitController( ICannonMesh cOwnerMesh )
	{
		m_OwnerMesh = cOwnerMesh;

		m_OwnerMesh.SetFlag( 1048576 );

		// The cast requires the owner to be an InvisibleCannon. Its random fire-direction angle is
		// halved before it is stored.
		m_fRandomizeFireDirAngle	= ((InvisibleCannon)m_OwnerMesh).m_fRandomFireDirAngle / 2.0f;

		AttachAsChildTo( (MeshObject)m_OwnerMesh );
		
		// This object is hidden; shot effects and sounds are played through the owner mesh or at
		// this object's position.
		EnableRendering( false );
		ClearFlag( 1 );
		ClearFlag( 32 );

		// Forward and up are captured in owner-local space, so the basis stays fixed relative to
		// the mesh. Right = up × forward completes the frame.
		m_vVectorForward	= m_OwnerMesh.GetForwardVector();
		m_vVectorForward	= m_OwnerMesh.VectorWorldToLocal( m_vVectorForward );
		m_vVectorForward.Normalize();
		
		m_vVectorUp			= m_OwnerMesh.GetUpVector();
		m_vVectorUp			= m_OwnerMesh.VectorWorldToLocal( m_vVectorUp );
		m_vVectorUp.Normalize();

		m_vVectorRight		= m_vVectorUp.Cross( m_vVectorForward );
		m_vVectorRight.Normalize();


		Vector vForward = new Vector(m_vVectorForward );
		// This is the angle between forward and up, in degrees. With forward perpendicular to up,
		// SafeACOS(0) = π/2 gives about 90. AimAtPoint subtracts it, so a level shot needs no
		// vertical rotation.
		m_fInitAngleV = SafeACOS( vForward.Dot( m_vVectorUp ) ) * 180.0f / 3.14f;

		// Recomputes both cosines from the current angle fields; otherwise the cone tests would
		// use the initial cosines of 0.
		SetTargetFindingAngle( m_fTargetFindingAngle );
		SetMaxHorizAngle( m_fMaxHAngle );

		// Entering IdleState disables the periodic methods by the ids registered in OnCreate and
		// resets the angles.
		SetState( "IdleState" );
		
		{ // update cannon pos vs parent pos diff
			// The offset is stored in this object's local frame and handed out by
			// GetCannonToParentPositionDiff.
			m_vCannonToParentDiff.Set( GetCannonOrigin() );
			m_vCannonToParentDiff.Sub( m_OwnerMesh.GetPositionVectorVolatile() );
			m_vCannonToParentDiff = VectorWorldToLocal( m_vCannonToParentDiff ); 
		}
		
		
		// Announces the owner mesh net id. MsgSendClientState returns early when Role is below 4,
		// and receivers pass the id on to TryToInitController.
		MsgSendClientState();
	}

	public void Die()
	{
		// Freezing the call methods stops the periodic orientation, target-search and
		// start-position calls from running after death.
		FreezeCallMethods();
		DeactivateOnModuleAlways();
	}
	
	public void SetShotSound( String sSoundName )
	{
		sSoundShoot = sSoundName;
	}
	public void SetShotSoundPlayer( String sSoundName )
	{
		sSoundShootPlayer = sSoundName;
	}
	
	public void SetAccuracy( float fBase, float fAim )
	{
		SetBaseAcc( fBase );
		SetAimAcc( fAim );
	}
	
	public void SetParticleSystem( String slocalParticleSystem ) //none if null
	{
		sParticleSystem = slocalParticleSystem;
	}

	/**
	 * Always false, whatever the activator is.
	 */
	@Override
	public boolean IsActive( ControlObject Activator )
	{
		return false;
	}


	public void ActivateInAutoMode( boolean bActivate )
	{
		m_bActiveInAutoMode = bActivate;
	}

	public boolean IsActiveInAutoMode()
	{
		return m_bActiveInAutoMode;
	}


	/**
	 * @param fOverGunHeight Height of the camera over the gun
	 * @param fOverGunBack Distance of the camera from the gun ( back )
	 * @param fOverGunHeightAim Height of the camera over the gun when aiming
	 * @param fOverGunBackAim Distance of the camera from the gun when aiming
	 * @param fOverGunFOV Field of view for regular mode of aiming
	 * @param fOverGunAimFOV Field of view for heavy aiming mode
	 * @param bUseGyro Passed to the camera when setting the weapon to view over.
	 * @return true on sucessfull registration, false if cUser is null, is not a player or manual cannon control is involved currently by someone else.  
	 */
	@Override
	public boolean StartManualControl(Pawn cUser,
			float fOverGunHeight, float fOverGunBack, float fOverGunHeightAim, float fOverGunBackAim,
			float fOverGunFOV, float fOverGunAimFOV, 
			boolean bUseGyro)
	{
		// Only one user at a time: a request made while m_CannonUser is set fails and changes
		// nothing. A pawn that is not a Player falls through to the final else and is also
		// refused.
		if( m_CannonUser != null )
			return false;
		
		if( cUser == null )
			return false;
		
		if(cUser instanceof Player)
		{
			Player cPlayer = (Player)cUser;
			
			//Registration for messages for one player only
			if( cPlayer.bNetIsOwner )
			{
	            // When both aim offsets equal the normal ones within 0.01, the shorter camera
	            // overload without separate aim values is used.
	            if( Math.abs(fOverGunHeight - fOverGunHeightAim) < 0.01 &&
	                Math.abs(fOverGunBack - fOverGunBackAim) < 0.01 )
	            	cPlayer.Camera.SetCameraOverGunPosition( fOverGunHeight, fOverGunBack, fOverGunFOV, fOverGunAimFOV );
	            else
	            	cPlayer.Camera.SetCameraOverGunPosition( fOverGunHeight, fOverGunBack, fOverGunHeightAim, fOverGunBackAim, fOverGunFOV, fOverGunAimFOV );

				cPlayer.Camera.SetWeaponToViewOver( this, (MeshObject)m_OwnerMesh, bUseGyro );
				// The previous camera mode is saved so StopManualControl can restore it. Mode 5
				// and the three input requests apply only to the local owning player; copies with
				// Role 4 accept incoming replication instead.
				m_iLastCameraMode = cPlayer.Camera.GetMode();
				cPlayer.Camera.SetMode((byte) 5);

				RegisterMouseButtonRequest();	
				RegisterKeyRequest();			
				RegisterMouseAxisRequest();				
			}
			else
				if( Role == 4 )
					EnableIncomingReplication( true );
			

			// Change cannon rotation speeds for player manual control
			m_fOldVertAngSpeed	= m_fVertAngSpeed;
			// The old speeds and round count are saved here and put back by
			// RestoreParamsAfterManualMode. That method restores them only while m_bInManualMode
			// is true, and the flag is set at the end of this method.
			m_fOldHorizAngSpeed	= m_fHorizAngSpeed;
			SetVertAngSpeed( 100.0f );
			SetHorizAngSpeed( 500.0f );

			// The state is saved by class name so that StopManualControl can return to IdleState
			// or a hunting state through SetState.
			m_strOldState = GetStateName();

			// Cannon control user
			m_CannonUser = cUser;
			// Owner is set here, but SetPlayerManual below assigns Owner again. It becomes null
			// when the player is not a PlayerHUD.
			Owner = cUser;

			if(!m_bIsSecurity)
				m_CannonUser.SetDir( GetCannonDir() );
			
			m_nOldRoundShots	= nRoundShots;
			// Setting this to 0 removes the series limit: FireModeAuto keeps firing while
			// nRoundShots is 0 or nShots is below it.
			nRoundShots		= 0;
			
			SetHorizAnimMorphTime( 0.0f);
			
			if( m_bGunAdvanced )
			{
				m_OwnerMesh.SetAnimMorphTime( "Gun_podstawa2", 0.0f );
				m_OwnerMesh.SetAnimMorphTime( "Gun_ramie", 0.0f );
			}

			// The state is switched after the name was saved above, so m_strOldState holds the
			// state being left and not ManualControlState.
			SetState( "ManualControlState" );

			SetPlayerManual(cPlayer);
			
			m_bInManualMode = true;

			return true;
		}
		else
			return false;
	}


	/**
	 * Strips everything up to the last '$', so InvisibleCannonController$IdleState yields
	 * IdleState, the form SetState is given elsewhere. A name without '$' is returned whole, and
	 * null is returned when no state is active.
	 */
	public String GetStateName()
	{
		if( CurrentState != null )
		{
			int i = CurrentState.getClass().getName().lastIndexOf( "$" );

			if( i == -1 )
				return new String( CurrentState.getClass().getName() );
			else
				return new String( CurrentState.getClass().getName().substring( i + 1 ) );
		}
		else
			return null;
	}


	public void StopManualControl()
	{
		// Does nothing unless the current user is a Player, so a null user or one set by
		// StartAutonomicHuntingByUser is left in place.
		if( !( m_CannonUser instanceof Player ) )
			return;

		Player player = (Player)m_CannonUser;
		if( player != null && player.bNetIsOwner )
		{
			// Restore default position of camera over the gun and set the
			// previously saved camera mode
			if( player.Camera != null ) {
								
				player.Camera.RestoreCameraDefaults();				
				player.Camera.SetMode(m_iLastCameraMode);
				
				player.Camera.m_fAngleV = 0.0f;
				player.Camera.m_fAngleH = 0.0f;
			}
		}
		// Undoes the EnableIncomingReplication(true) call that StartManualControl made for copies
		// with Role 4.
		if( Role == 4 )
			EnableIncomingReplication( false );


		// Restore settings before last change to manual control

		RestoreParamsAfterManualMode();


		// Player is no longer a cannon controller
		m_CannonUser = null;

		Owner = null;
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		UnregisterMouseAxisRequest();		

		// Returns to the state saved at start. The value is null only if no state was active at
		// that moment.
		if( m_strOldState != null )
			SetState( m_strOldState );

		SetPlayerManual(null);
		// Resets the recorded angles, then stops any firing; stopping also ends the shot sound
		// loop.
		SetIdlePosition();
		StopFire();
	}


	/**
	 * cUser must not be null, because its direction and conflict side are read without a check.
	 * The user's side becomes the side whose enemies are hunted.
	 */
	public void StartAutonomicHuntingByUser( ChromeActor cUser )
	{
		m_CannonUser = cUser;
		if(!m_bIsSecurity)
			m_CannonUser.SetDir( GetCannonDir() );
		
		if( cUser instanceof Pawn )
			Owner = (Pawn)cUser;

		m_nOwnerSide = cUser.cConflictSide.GetValue();

		SetState( "AutonomicHuntingState" );
	}
	
	/**
	 * Hunting without a user chooses targets by conflict side alone.
	 */
	public void StartAutonomicHuntingByConflictSide( int nConflictSide )
	{
		m_CannonUser = null;
		Owner = null;
		m_nOwnerSide = nConflictSide;

		SetState( "AutonomicHuntingState" );
	}


	/**
	 * Drops the target and clears the fire gate before IdleState cancels the periodic calls.
	 */
	public void StopAutonomicHunting()
	{
		m_CannonUser = null;
		Owner = null;
		m_Target = null;

		StopDelayedFire();

		SetState( "IdleState" );
	}

	/**
	 * Implements ICannonController
	 */
	public ICannonMesh GetOwnerMesh()
	{
		return m_OwnerMesh;
	}


	/**
	 * If cannon has target according to given cannon user then returns this target.
	 */
	public ChromeActor GetTarget()
	{
		return m_Target;
	}

	/**
	 * True whenever a target is held; unlike CheckIfCanLocalFire, no trace is done here.
	 */
	public boolean HasClearShot()
	{
		if( m_Target != null ) return true;
		else return false;
	}

	/**
	 * Implements ICannonController
	 * @return Returns fire origin in world coordinates.
	 */

	public Vector GetFireOrigin()
	{
		return GetTargetTracingOrigin();
	}


	public Vector GetTargetTracingOrigin()
	{
	    // Returns a point 30 units ahead of the owner mesh origin along its world forward vector;
	    // for example, position (0,0,0) facing (0,0,1) gives (0,0,30).
	    return m_OwnerMesh.GetPosition().Add2(
	    		new Vector(
	    				m_OwnerMesh.GetForwardVector().Mul2( 30.0f )
	    		)
	    );
	}


	/**
	 * Implements ICannonController
	 */
	public Vector GetCannonDir()
	{
		return m_OwnerMesh.GetForwardVector();
	}

	/**
	 * Implements ICannonController
	 */
	public Vector GetCannonOrigin()
	{
		return m_OwnerMesh.GetPosition();
	}
	
	/**
	 * Holds the last aim point applied on a remote copy. ManualControlState.OnFrame compares it
	 * with the replicated m_fAimX/Y/Z, so AimAtPoint runs only when they change.
	 */
	Vector m_vAimAtPoint = new Vector();
	public void AimAtPoint(Vector target)
	{
		// The point is stored in fields listed in replication set m_nSetState, which carries the
		// owning client's aim to the other copies.
		m_fAimX = target.fX;
		m_fAimY = target.fY;
		m_fAimZ = target.fZ;
		
		Vector forward = m_OwnerMesh.GetForwardVector();
		Vector pos = m_OwnerMesh.GetPosition();
		
		//transform all vectors to local coords system
		pos = m_OwnerMesh.PointWorldToLocal(pos);
		forward = m_OwnerMesh.VectorWorldToLocal(forward);
		forward.Normalize();
		
		target = m_OwnerMesh.PointWorldToLocal(target);
		
		
		// The target and the position are both in owner-local space, so target minus position is
		// the direction to the target in the mesh frame.
		target.Sub(pos);
		Vector targetNorm = new Vector(target);
		targetNorm.Normalize();
		
		Vector targetXZ = new Vector(target);
		// The horizontal angle uses this projection with Y set to zero, so the target's height has
		// no effect on it.
		targetXZ.fY = 0.0f;
		targetXZ.Normalize();
		
		Vector forwardXZ = new Vector(forward);
		forwardXZ.fY = 0.0f;
		forwardXZ.Normalize();
		
		
		//Calculate horizontal angle between vectors
				
		float fAngle = SafeACOS(targetXZ.Dot(m_vVectorForward)) * 180.0f / 3.14f;
		
		// The sign comes from the dot product with m_vVectorRight: targets on that side get
		// positive angles and the others negative ones.
		if (targetXZ.Dot(m_vVectorRight) < 0.0f)
			fAngle = -fAngle;
			
		// An ultra-fast turn sets m_fLastHorizAngle straight to the angle and takes no time.
		RotateGunHoriz(fAngle, true);

		//Calculate vertical angle between vectors
		
		fAngle = SafeACOS(targetNorm.Dot(m_vVectorUp)) * 180.0f / 3.14f;
		
		// A target 30° above level is 60° from up, so with an initial angle of about 90 the result
		// is about -30. Results are then clamped to [m_fMinVAngle, m_fMaxVAngle], which is -90 to
		// 30 by default.
		fAngle = fAngle - m_fInitAngleV;
		
		if(fAngle > m_fMaxVAngle)
			fAngle = m_fMaxVAngle;
		else
			if(fAngle < m_fMinVAngle)
				fAngle = m_fMinVAngle;

		RotateGunVert(fAngle, true);
	}

	public void SetTargetFindingAngle( float fFindingAngle )
	{
		m_fTargetFindingAngle = fFindingAngle;
		// Degrees are converted to radians before the cosine. The default of 35 gives about 0.819,
		// the dot-product threshold used by IsInsideForwardCone.
		m_fTargetFindingAngleCos = (float)Math.cos( ( m_fTargetFindingAngle * 3.14159265358979323846 ) / 180.0 );
	}

	/**
	 * Sets the maximal horizontal angle and the corresponding holding angle cosine.
	 */
	public void SetMaxHorizAngle( float fMaxHorizAngle )
	{
		m_fMaxHAngle = fMaxHorizAngle;
		// The holding cosine follows the horizontal limit; for example, 90 gives about 0.
		// m_fTargetHoldingAngle itself is left as it is.
		m_fTargetHoldingAngleCos = (float)Math.cos( ( fMaxHorizAngle * 3.14159265358979323846 ) / 180.0 );
	}

	public void SetMinVertAngle( float fMinVertAngle )
	{
		m_fMinVAngle = fMinVertAngle;
	}

	public void SetMaxVertAngle( float fMaxVertAngle )
	{
		m_fMaxVAngle = fMaxVertAngle;
	}

	public float GetMaxHorizAngle()
	{
		return m_fMaxHAngle;
	}

	public float GetMaxVertAngle()
	{
		return m_fMaxVAngle;
	}

	public float GetMinVertAngle()
	{
		return m_fMinVAngle;
	}

	/**
	 * @param fSpeed Horizontal angular velocity in degrees per second
	 */
	public void SetHorizAngSpeed( float fSpeed )
	{
		m_fHorizAngSpeed = fSpeed;
	}

	/**
	 * @param fSpeed Vertical angular velocity in degrees per second
	 */
	public void SetVertAngSpeed( float fSpeed )
	{
		m_fVertAngSpeed = fSpeed;
	}


	/**
	 * Sets the fire delay of cannon (given in seconds).
	 * Fire delay determines how fast starts fire after aiming the target.
	 */
	public void SetInitialFireDelay( float flocalDelay )
	{
		m_fInitialFireDelay = flocalDelay;
	}


	/**
	 *
	 * @param nlocalShots Gives how many shots can be fired in one series of shots.
	 * @param flocalRateOfFire Rate of fire within a series of shots.
	 * @param fLongDelay Delay between two series of shots.
	 * @param flocalRange Maximum range of shot.
	 * @param flocalDamage Damage produced by projectile.
	 *
	 * If any parameter equals -1 then the corresponding
	 * value is not changed.
	 */
	public void SetFireParams( int nlocalShots, float flocalRateOfFire, float fLongDelay, float flocalRange, float flocalDamage )
	{
		// -1 leaves a value unchanged. For example, SetFireParams(-1, 600, -1, -1, 50) changes
		// only the rate, making fDelay 0.1, and both damage fields.
		if( nlocalShots != -1 )
			nRoundShots = nlocalShots;

		if( flocalRateOfFire != -1.0f )
			SetRateOfFire( flocalRateOfFire );

		if( fLongDelay != -1.0f )
			m_fLongDelay = fLongDelay;
			
		if( flocalRange != -1.0f )
			fRange	= flocalRange;

		if( flocalDamage != -1.0f )
		{
			fDamage = flocalDamage;
			fPhysicsSimDamage = flocalDamage;
		}
	}
	
	public void SetAmmo(int nAmmoCount)
	{
		nAmmo = nAmmoCount;
	}
	
	public float GetTargetFindingAngle()
	{
		return m_fTargetFindingAngle;
	}

	public float GetTargetHoldingAngle()
	{
		return m_fTargetHoldingAngle;
	}


	/**
	 *
	 * @return Scattered direction of projectile
	 */
	public Vector GetFireDir()
	{
		Vector target = null;
		
		// Aims from the fire origin at the target's look-at point, or along the owner's forward
		// vector when there is no target.
		if(m_Target != null)
		{
			target = m_Target.GetPointToLookAt( 0 );
			target.Sub(GetFireOrigin());
			target.Normalize();
		}
		else
			target = m_OwnerMesh.GetForwardVector();

		// For player modify shoot direction by player weapon's spread
		if( m_CannonUser instanceof Player )
		{					
			// Each axis is shifted by RandomFloat(1) - 0.5 times the player's current accuracy /
			// 100, then the vector is renormalised. A larger fCurrentAccuracy gives a wider
			// spread.
			float fTempAimMult = ((Player)m_CannonUser).fCurrentAccuracy;								
			Vector vDev = new Vector( ( RandomFloat( 1.0f ) - 0.5f ) * fTempAimMult / 100, (RandomFloat( 1.0f )- 0.5f) * fTempAimMult  / 100, (RandomFloat( 1.0f ) - 0.5f) * fTempAimMult / 100 );
			target.Add( vDev );

			target.Normalize();
		}
		// For AI modify shoot direction by stationary gun spread
		else if( m_OwnerMesh instanceof StationaryCannon && m_Target != null && !m_Target.IsDead() )
		{
		Vector m_vDev = new Vector();
		// The perpendicular of the target direction and world up is rotated about the target
		// direction by a random angle within ±fMaxShotSpreadAngle. It gets 180° more when
		// RandomInt(2) is 0, is scaled by a random spread coefficient and is added to the
		// direction.
		target.CrossStatic(Vector.Up, m_vDev)	;			
		float rv = RandomFloat(-((StationaryCannon)m_OwnerMesh).fMaxShotSpreadAngle, ((StationaryCannon)m_OwnerMesh).fMaxShotSpreadAngle);	
				
		if(RandomInt(2)==0)
			rv+=180.0f;
			
		RotateVector(m_vDev, rv, target, m_vDev);
		m_vDev.Mul(RandomFloat(((StationaryCannon)m_OwnerMesh).fMinShotSpreadCoef, ((StationaryCannon)m_OwnerMesh).fMaxShotSpreadCoef));
		target.Add(m_vDev);
		target.Normalize();	
		}
		else
			if(!m_bIsSecurity)
				target = m_OwnerMesh.GetForwardVector();
		
		// In the last branch, non-security cannons drop the target direction and fire along the
		// mesh's forward vector; security cannons keep the target direction.
		return target;
	}
	

	void SetRateOfFire( float fRate )
	{
		fRateOfFire	= fRate;
		// 60 divided by the rate: 10 gives 6 and 600 gives 0.1. A rate of 0 makes fDelay infinite
		// under float division.
		fDelay		= 60.0f / fRateOfFire;
	}



	/**
	 * Entering this state disables the four periodic methods that hunting uses, then starts easing
	 * the recorded angles back to zero.
	 */
	public class IdleState extends State
	{	
		/**
		 * A call-back from CurrentState class. 
		 * This method is called before running current state at the first time.
		 */
		public void OnEnter()
		{
			DisableCallMethod( METHOD_AdjustOrientation );
			DisableCallMethod( METHOD_AdjustCannonPosition );
			
			DisableCallMethod( METHOD_GetAllTargets );
			DisableCallMethod( METHOD_RecalculateTargets );
			
			SetIdlePosition();
		}
	}
	
	PlayerHUD m_PlayerManual = null;
	
	/**
	 * Keeps only a PlayerHUD. Any other argument, null included, clears both m_PlayerManual and
	 * Owner.
	 */
	void SetPlayerManual( Player player )
	{
		if(player instanceof PlayerHUD)
		{
			m_PlayerManual = (PlayerHUD)player;
			Owner = player;
		}
		else
		{
			m_PlayerManual = null;
			Owner = null;
		}
	}

	/**
	 * The player-driven state: its input handlers serve the local owner, while OnFrame replays
	 * replicated fire flags and aim on the other copies.
	 */
	public class ManualControlState extends State
	{		
		public void OnEnter()
		{}

		
		public void OnInputMouseButton( int nButton, int nState )
		{
			CallOnInputKey(Player.ConvertMouseButtonToKey(nButton), nState, 48);
		}
		
		void OnInputMouseAxis(int nAxis, int nDelta)
		{
			HUDManager.ProcessMouseWheel(InvisibleCannonController.this, nAxis, nDelta);
		}
		
	    void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
	        // All key input is ignored while the in-game menu is open.
	        if( ChromeGame.cSingleton instanceof ChromeGame )
	        {
	            ChromeGame game	= ( ChromeGame )ChromeGame.cSingleton;
	            if( game.Menu != null )
	                if( game.Menu.bInGameMenuAct )
	                    return;
	        }
			
	        if ( nKeyCode == EGameControl.FIRE )
	        {
		        if( bKeyState )
		        { // [ PRESS ]
		        	if( m_PlayerManual != null && m_PlayerManual.HUD.GetHUDMap() != null && m_PlayerManual.HUD.GetHUDMap().bActiveFlag ) return;
		        	if( m_PlayerManual != null && !m_PlayerManual.HUD.m_bActivateAllowed ) return;
		        	
		        	if( m_PlayerManual.IsActiveVoiceMenu() )
		        		return;
		        	
		            // A press only raises the pre-fire flags through the overridden StartFire. A
		            // release stops both firing stages.
		            StartFire( (byte) 2 );
		        }
		        else
		        { // [ RELEASE ]
		            StopFire();
		        }
	        }


		}

		/**
		 * Works only in net modules. The owner checks triggers on frames where m_nFrame is a
		 * multiple of 5. Other copies compare each replicated flag with its local mirror and act
		 * only on a change, so a flag that stays set does not restart fire every frame.
		 */
		void OnFrame()
		{
		    if( m_bNetModule )
		    {
		        if( m_PlayerManual != null )
		        {
		            if( m_PlayerManual.bNetIsOwner )
		            { // Owner's data
		                if( m_nFrame % 5 == 0 )
                            m_PlayerManual.CheckTriggers();
		            }
		            else
		            { // Not owner's data
		                // StartFire and StopFire set the mirror fields themselves, so the next
		                // frame does not see the same change again.
		                if( m_bPreFiringState != m_bPreFiring )
		                {
		                    if( m_bPreFiring )
		                    {
		                        StartFire( (byte) 2 );
		                    }
		                    else
		                    {
		                        StopFire();
		                    }
		                }
		                if( m_bFiringState != m_bFiring )
		                {
		                    if( m_bFiring )
		                    {
		                        // The replicated firing flag starts the base weapon directly, not
		                        // just the pre-fire stage.
		                        SuperStartFireDo( (byte) 2 );
		                    }
		                    else
		                    {
		                        StopFire();
		                    }
		                }
		                if(    m_vAimAtPoint.fX != m_fAimX
		                	|| m_vAimAtPoint.fY != m_fAimY
		                	|| m_vAimAtPoint.fZ != m_fAimZ )
		                {
		                	m_vAimAtPoint.Set(m_fAimX, m_fAimY, m_fAimZ);
		                	AimAtPoint(m_vAimAtPoint);
		                }
		            }
		        }
		    }
		}
	}

	static boolean HasCannonMounted( MeshObject mesh )
	{
		// True only when both named mesh elements exist; GetElementID returning -1 counts as
		// missing.
		if( mesh.GetElementID( "Gun_podstawa" ) != -1 &&
			mesh.GetElementID( "Gun_lufy" ) != -1 )
			return true;
		else
			return false;
	}

	void SetHorizAnimMorphTime( float fAnimMorphTime )
	{
	}


	/**
	 * m_iLastCameraMode is saved by StartManualControl and put back by StopManualControl.
	 */
	byte m_iLastCameraMode = 0;
	int m_iOldState = 0;

	int m_nOldRoundShots = 0;
	float m_fOldVertAngSpeed = 0.0f;
	float m_fOldHorizAngSpeed = 0.0f;

	/**
	 * The m_bInManualMode guard restores the saved values once per manual session; a second call
	 * does nothing.
	 */
	void RestoreParamsAfterManualMode()
	{
		if( !m_bInManualMode )
			return;
		
		nRoundShots		= m_nOldRoundShots;
		m_fVertAngSpeed	= m_fOldVertAngSpeed;
		m_fHorizAngSpeed= m_fOldHorizAngSpeed;

		m_bInManualMode = false;
	}


	/**
	 * SetCannonPosition has an empty body in this class, so the effect comes from ToStartPos
	 * easing the recorded angles.
	 */
	void SetIdlePosition()
	{
		SetCannonPosition( 0.0f );
		ToStartPos();
	}

	/**
	 * Halves each recorded angle per call and reschedules itself every 0.07 s, and any magnitude
	 * below 1 snaps to 0. For example, a horizontal angle of 8 goes 4, 2, 1, 0.5 and then 0 over
	 * successive calls.
	 */
	public void ToStartPos()
	{
		if( m_fLastHorizAngle == 0.0f )
			return;

		if( Math.abs( m_fLastHorizAngle ) < 1.0f )
			RotateGunHoriz( 0.0f, false );

		float fAngle = m_fLastHorizAngle / 2.0f;
		RotateGunHoriz( fAngle, false );

		if( m_fLastVertAngle == 0.0f )
			return;

		if( Math.abs( m_fLastVertAngle ) < 1.0f )
			RotateGunVert( 0.0f, false );

		fAngle = m_fLastVertAngle / 2.0f;
		RotateGunVert( fAngle, false );

		if( m_fLastHorizAngle == 0.0f &&
			m_fLastVertAngle == 0.0f )
			return;

		// Not in initial position, so repeat periodically until fully to start-position.
		DisableCallMethod( METHOD_ToStartPos );
		// Disabled before rescheduling, the same pattern GetAllTargets and RecalculateTargets use
		// for their own timers.
		CallMethodIn( METHOD_ToStartPos, 0.07f );
	}

	void SetCannonPosition( float fAngle )
	{
	}

	float m_fLastHorizAngle = 0.0f;
	
	/**
	 * Only records the angle and returns how long a normal turn would take at m_fHorizAngSpeed: 90
	 * degrees at the default 500 gives 0.18 s. Ultra-fast turns return 0.
	 */
	float RotateGunHoriz( float fAngle, boolean bUltraFast )
	{
		float fTime			= 0.0f;
		float fDelta		= fAngle - m_fLastHorizAngle;

		if( bUltraFast )
		{
			m_fLastHorizAngle	+= fDelta;
		}
		else
		{
			fTime				= Math.abs( fAngle ) / m_fHorizAngSpeed;

			m_fLastHorizAngle	= fAngle;
		}

		return fTime;
	}

	float m_fLastVertAngle = 0.0f;

	/**
	 * Same as the horizontal version but with m_fVertAngSpeed. During manual control that speed is
	 * 100, so a 30 degree turn reports 0.3 s.
	 */
	float RotateGunVert( float fAngle, boolean bUltraFast )
	{
		float fTime	= 0.0f;

		if( bUltraFast )
		{
			float fDelta = fAngle - m_fLastVertAngle;
			m_fLastVertAngle += fDelta;
		}
		else
		{
			fTime = Math.abs( fAngle ) / m_fVertAngSpeed;

			m_fLastVertAngle = fAngle;
		}

		return fTime;
	}

	// Arc cosine with the argument clamped to [-1, 1]
	float SafeACOS( float fValue )
	{
		// Clamping covers dot products of unit vectors that rounding pushes just outside [-1, 1],
		// where Math.acos would return NaN.
		if( fValue <= -1.0f )
			return 3.1415927f;

		if( fValue >= 1.0f )
			return 0.0f;

		return (float)Math.acos( fValue );
	}

	/**
	 * The base hunting state: it schedules AdjustOrientation every 0.1 s and, for advanced guns,
	 * random base positions.
	 */
	public class HuntingState extends State
	{		
		public void OnEnter()
		{			
			// Continuously adjust cannon's pointing direction.
			CallMethodEvery( METHOD_AdjustOrientation, 0.1f );

			if( m_bGunAdvanced )
				AdjustCannonPosition();
		}

		void AdjustCannonPosition()
		{
			// The angle is 45 + RandomFloat(20) - 10, so a draw of 5 gives 40. The next call
			// follows after 3 + RandomFloat(3) seconds.
			SetCannonPosition( 45.0f + RandomFloat( 20.0f ) - 10.0f );
			CallMethodIn( METHOD_AdjustCannonPosition, 3.0f + RandomFloat( 3.0f ) );
		}

		void AdjustOrientation()
		{
			if( m_Target == null)
			{
				CrashLog( "[AICannon] No target!" );
				StopDelayedFire();
				return;
			}

			// Get target point to look at with cannon
			Vector target = m_Target.GetPointToLookAt( 0 );

			// Get cannon direction and position
			//
			Vector forward = m_OwnerMesh.GetForwardVector();
			Vector pos = m_OwnerMesh.GetPosition();

			//switch to local system
			pos = m_OwnerMesh.PointWorldToLocal(pos);
			forward = m_OwnerMesh.VectorWorldToLocal(forward);
			forward.Normalize();

			//calculate target relative position
			target = m_OwnerMesh.PointWorldToLocal(target);
			
			target.Sub(pos);
			
			Vector targetNorm = new Vector(target);
			// Fire starts only when the target direction is within about 5° of forward, a dot
			// product above cos 5° ≈ 0.9962, and nCurrentMode is 0 or 1.
			targetNorm.Normalize();

			// Aiming finished
			if( targetNorm.Dot( forward ) > m_fFiringAngleEpsilonCos )
				if(	nCurrentMode == 0
					||	nCurrentMode == 1
				)
					StartDelayedFire();
		}

		// Event receiving functions:
		public void SGUpdate()
		{
			FileChunk.Log( "[InvisibleCannonController$HuntingState] : SGUpdate\n" );

			if( m_bGunAdvanced )
				AdjustCannonPosition();
		}
	}



	/**
	 * The first call schedules AllowFire after m_fInitialFireDelay (0.5 s by default) and returns
	 * unless fire is already allowed. Later calls start fire once AllowFire has run.
	 * AdjustOrientation calls this every 0.1 s, so fire begins on the first tick after the delay.
	 * StopDelayedFire resets both flags, so each new engagement waits again.
	 */
	public void StartDelayedFire()
	{
		if( !m_bAllowMethodCalled )
		{
			m_bAllowMethodCalled = true;
			// AllowFire is disabled and scheduled by name, not through a registered id.
			DisableCallMethod( "AllowFire" );

			CallMethodIn( "AllowFire", m_fInitialFireDelay );
		}

		if( !m_bFireAllowed )
			return;

		StartFire( (byte) 2 );
	}

	public void AllowFire()
	{
		m_bFireAllowed = true;
	}

	public void StopDelayedFire()
	{
		StopFire();

		m_OwnerMesh.FireStopped();
		DisableCallMethod( "AllowFire" );
		m_bFireAllowed = false;

		m_bAllowMethodCalled	= false;
	}



	/**
	 * Autonomic search for targets and firing at them.
	 */
	public class AutonomicHuntingState extends HuntingState
	{	
		/**
		 * aTargets is a fixed-size buffer. FindAllPossibleTargets stops collecting at 100, and
		 * only the first nTargetsCount entries are current.
		 */
		int _MAX_TARGETS = 100;
		int nTargetsCount = 0;
	    ChromeActor[] aTargets = new ChromeActor[_MAX_TARGETS];

		/**
		 * These bound the re-search interval in GetAllTargets: a cannon standing still waits the
		 * maximum, and a fast-moving one gets close to the minimum.
		 */
		float _GET_TARGETS_TIME_MIN = 0.5f;
		float _GET_TARGETS_TIME_MAX	= 2.0f;
		/**
		 * The range of the search-point offset; GetAllTargets sets the maximum to half of fRange
		 * on each call.
		 */
		float m_fGetTargetsDistMin = 0.0f;
		float m_fGetTargetsDistMax = 0.0f;

		/**
		 * The position at the previous GetAllTargets call. It is null until the first call, which
		 * therefore measures no movement.
		 */
		Vector m_vLastCannonPos = null;
		Vector m_vTargetGetPos = new Vector();

		float _RECALC_TARGETS_TIME = 0.5f;

		float _MIN_STAY_ON_TARGET_TIME = 1.0f;
		float _MAX_STAY_ON_TARGET_TIME = 5.0f;

		public void OnEnter()
		{
			// The super call schedules AdjustOrientation. The immediate search and pick let a
			// target exist before the first tick, and each of them reschedules itself.
			super.OnEnter();

			GetAllTargets();
			RecalculateTargets();
			
			// Checked after the search, so targets are still gathered while auto fire is off.
			if( !m_bActiveInAutoMode )
				StopDelayedFire();
		}


		/**
		 * Replaces the aiming check of HuntingState: fire starts as soon as a live target lies
		 * inside the finding cone, with no firing-angle tolerance.
		 */
		public void AdjustOrientation()
		{	
			if( !m_bActiveInAutoMode )
			{
				StopDelayedFire();
				return;
			}

			// A missing, dead or out-of-cone target stops fire and returns the gun to its idle
			// angles. m_Target itself is kept; only RecalculateTargets replaces or drops it.
			if ( m_Target == null 
					|| m_Target.IsDead()
					|| !IsInsideForwardCone( m_Target, m_fTargetFindingAngleCos ) )
			{	
				StopDelayedFire();
				SetIdlePosition();
				
	            // m_CannonUser is null when hunting was started by conflict side; the user's
	            // direction is then left alone.
	            if(!m_bIsSecurity && m_CannonUser != null)
	 				m_CannonUser.SetDir( m_OwnerMesh.GetForwardVector() );
				
				return;
			}			
			
			StartDelayedFire();
			return;
		}
		

		void SetActiveIdlePosition()
		{
		}
		
		void AdjustCannonPosition()
		{
			if( CurrentState instanceof IdleState )
				SetActiveIdlePosition();
			else
				SetCannonPosition( 45.0f + RandomFloat( 20.0f ) - 10.0f );
			CallMethodIn( METHOD_AdjustCannonPosition, 3.0f + RandomFloat( 3.0f ) );
		}


		/**
		 * Moves the search point ahead of the cannon along its direction of travel, and calls
		 * itself again sooner the faster the cannon moves.
		 */
		public void GetAllTargets()
		{
			// Calculate search position and next call time
			m_fGetTargetsDistMax = fRange * 0.5f;

			float fNextGetAllTargetsCall = _GET_TARGETS_TIME_MAX;

			Vector vPos = GetPosition();

			if( m_vLastCannonPos == null ) m_vLastCannonPos = vPos;

			float fDist = vPos.Distance( m_vLastCannonPos );

			// Movement of 1 unit or less counts as standing still: the search is centred on the
			// cannon and the next call comes after the full 2 s.
			if( fDist > 1.0f )
			{
				// Clamping to fRange keeps the interval at or above the minimum and the offset at
				// or below the maximum.
				if( fDist > fRange ) fDist = fRange;

				// Example with fRange 1000 and 200 units moved: the next call is (1 - 0.2) × 1.5 +
				// 0.5 = 1.7 s away, plus up to a tenth more as jitter, and the search point lies
				// 0.2 × 500 = 100 units ahead.
				fNextGetAllTargetsCall = ( 1.0f - fDist / fRange ) * ( _GET_TARGETS_TIME_MAX - _GET_TARGETS_TIME_MIN ) + _GET_TARGETS_TIME_MIN;

				m_vTargetGetPos.Set( vPos );
				m_vTargetGetPos.Sub( m_vLastCannonPos );
				m_vTargetGetPos.Normalize();
				m_vTargetGetPos.Mul( fDist / fRange * ( m_fGetTargetsDistMax - m_fGetTargetsDistMin ) + m_fGetTargetsDistMin );
				m_vTargetGetPos.Add( vPos );
				
			}
			else
			{
				m_vTargetGetPos.Set( vPos );
			}

			m_vLastCannonPos = vPos;

			DisableCallMethod( METHOD_GetAllTargets );
			CallMethodIn( METHOD_GetAllTargets, fNextGetAllTargetsCall + RandomFloat( fNextGetAllTargetsCall ) * 0.1f );

			// The search runs after the next call is queued, so the timer continues even if
			// nothing is found.
			FindAllPossibleTargets();
		}

		/**
		 * Scores every live candidate still inside the finding cone and keeps the one with the
		 * lowest metric. The starting best of 2 is above the metric's clamp of 1, so any
		 * qualifying candidate wins. A new target resets the series counter. The method
		 * reschedules itself every 0.5 s plus up to a tenth more as jitter.
		 */
		public void RecalculateTargets()
		{
			// Find most suitable target
			ChromeActor cBestTarget = null;
			if( nTargetsCount > 0 )
			{
				Vector vBarrelDir      = m_OwnerMesh.GetForwardVector();					
				Vector vOrigin         = m_OwnerMesh.GetPosition();
				// The barrel and drive directions are both the owner's forward vector, so the
				// angle and forward weights act together: 25 of 30 by default.
				Vector vDriveDir        = m_OwnerMesh.GetForwardVector();
				ChromeActor cCurrTarget   = null;
				float    fMetric           = 0.0f;
				float    fMinDistMetric    = 2.0f;

				for( int i = 0; i < nTargetsCount; i++ )
				{
					cCurrTarget = aTargets[i];

					if(    !cCurrTarget.bDead
							&& IsInsideForwardCone( cCurrTarget, m_fTargetFindingAngleCos )
					)
					{
						fMetric     = GetTargetDistanceMetric( cCurrTarget, vDriveDir, vBarrelDir, vOrigin );

						if( fMetric < fMinDistMetric )
						{
							cBestTarget      = cCurrTarget;
							fMinDistMetric      = fMetric;
							
						}
					}
				}
			}

			if( cBestTarget != null )
			{
				if( cBestTarget != m_Target )
				{
					nWystrzelonedoprzerwy = 0;
				}
				m_fLastTargetVisibility = GetTime();

				m_Target = cBestTarget;
			}

			if( m_Target != null && cBestTarget == null )
			{
				// With no candidate the old target is held for m_fCurrStayOnTargetTime after it
				// was last chosen. For example, chosen at time 10 with a hold of 3, it is kept
				// until time 13, then dropped, and a new hold time is drawn.
				if( GetTime() - m_fLastTargetVisibility > m_fCurrStayOnTargetTime )
				{
					m_Target = null;
					m_fCurrStayOnTargetTime = Game.RandomFloat( _MIN_STAY_ON_TARGET_TIME, _MAX_STAY_ON_TARGET_TIME );
				}
			}

			DisableCallMethod( METHOD_RecalculateTargets );
			CallMethodIn( METHOD_RecalculateTargets, _RECALC_TARGETS_TIME + RandomFloat( _RECALC_TARGETS_TIME ) * 0.1f );
		}
		
		
		/**
		 * Compares the cosine of the angle between the owner's forward vector and the direction to
		 * the object with the threshold. With the 35° finding cone, an object 30° off-axis (cos ≈
		 * 0.866) passes and one 40° off (≈ 0.766) fails.
		 */
		boolean IsInsideForwardCone( ControlObject cObj, float fConeAngleCos )
		{
			Vector vObjDir = cObj.GetPosition();
			vObjDir.Sub( m_OwnerMesh.GetPosition() );
			vObjDir.Normalize();

			float fDot = m_OwnerMesh.GetForwardVector().Dot( vObjDir );
			if( fDot > fConeAngleCos ) return true;
			else                       return false;
		}

		/**
		 * Returns a weighted blend in [0, 1] where lower is better. With the defaults 5, 5, 20, a
		 * target straight ahead at half range scores (0 + 0.5 × 5 + 0) / 30 ≈ 0.083, and one 90°
		 * off at the same range scores (2.5 + 2.5 + 10) / 30 = 0.5. A target at the cannon
		 * position scores 0.
		 */
		float GetTargetDistanceMetric( ChromeActor cTarget, Vector vDriveDir, Vector vBarrelDir, Vector vPosition )
		{
			Vector vTgtDir   = cTarget.GetPosition();
			vTgtDir.Sub( vPosition );
			float fDistance    = vTgtDir.Len();
			if( fDistance > 0.0f )
			{
				vTgtDir.Mul( 1.0f / fDistance );

				float fGunDot    = vBarrelDir.Dot( vTgtDir );
				float fDriveDot   = vDriveDir.Dot( vTgtDir );

				float fMetric = 0.5f*( 1.0f - fGunDot   ) * m_fAngleImportance +
				( fDistance / fRange    ) * m_fDistanceImportance +
				0.5f*( 1.0f - fDriveDot  ) * m_fForwardImportance;
				fMetric      /= m_fAngleImportance +
				m_fDistanceImportance +
				m_fForwardImportance;

				// The search centre can lie ahead of the cannon, so candidates may be farther than
				// fRange. The distance term can then push the metric past 1, and the clamp caps
				// it.
				if( fMetric < 0.0f )      fMetric = 0.0f;
				else if( fMetric > 1.0f ) fMetric = 1.0f;

				return fMetric;
			}
			else return 0.0f;
		}
		
		/**
		 * Rebuilds aTargets from objects within fRange of the search point, queried with flag
		 * value 33554432. It keeps only ChromeActors that are alive, enemies of m_nOwnerSide and
		 * inside the finding cone.
		 */
		void FindAllPossibleTargets()
		{
			ControlObject[] aActors = m_OwnerMesh.GetObjectsInRadiusOfFlagsFromClass( m_vTargetGetPos, fRange,
			        				33554432, null);
			ChromeActor cCurrent = null;
			nTargetsCount = 0;

			for( int i = 0; i < aActors.length; i++ )
			{
				if( aActors[ i ] instanceof ChromeActor )
				{
					cCurrent = ( ChromeActor )aActors[ i ];
					if( !cCurrent.bDead
							&& cCurrent.IsEnemy( m_nOwnerSide ) 
							&& IsInsideForwardCone( cCurrent, m_fTargetFindingAngleCos ) )
					{
						aTargets[ nTargetsCount++ ] = cCurrent;
						if( nTargetsCount == _MAX_TARGETS ) return;
					}
				}
			}
		}

		// Event receiving functions:
		public void SGUpdate()
		{
			// After a load, this reruns the search and pick when the object is active on the
			// module, which restarts their timers.
			FileChunk.Log( "[InvisibleCannonController$AutonomicHuntingState] : SGUpdate\n" );

			super.SGUpdate();

			// Update periodically targets if being in auto-mode.
			if( IsActiveOnModule() )
			{
				GetAllTargets();
				RecalculateTargets();
			}

			if( !m_bActiveInAutoMode )
				StopDelayedFire();
		}
	}
	
	void SendWeaponMessage(int msg)
	{
	}

	/**
	 * The shots fired in the current series and the series length drawn in Fire.
	 * RecalculateTargets zeroes the first when the target changes, and a length of 0 means none
	 * has been drawn yet.
	 */
	int nWystrzelonedoprzerwy = 0;
	int nPociskiWTejSerii = 0;

    /**
     * Fires one shot along GetFireDir and counts it in nShots, which FireModeAuto compares with
     * nRoundShots.
     */
    protected void FireModeSingle()
    {
    	Fire( GetFireDir() );
	    
    	SendWeaponMessage( STATE_SHOT );

	    {
	        nShots++;
	    }
    }

    /**
     * Acts only in mode 2. It fires while nRoundShots is 0 or nShots is below it. The shot that
     * reaches nRoundShots shifts fLastShotT by m_fLongDelay - fDelay, and the next call stops
     * fire. The STATE_NO_AMMO bit of GetState also stops fire.
     */
    protected void FireModeAuto()
    {
        if( nCurrentMode == 2 )
        {

            int nState = GetState();
	        
	        if( (nState & STATE_NO_AMMO) == 0 )
	        {
	            if( nRoundShots == 0 || nShots < nRoundShots )
	            {
	                SetFireModeSingle();

			        if( nShots == nRoundShots )
			        {
			        	fLastShotT	+= m_fLongDelay - fDelay;
	                    MessageLongDelay( m_fLongDelay );
			        }
	            }
	            else
	            { // Automatic mode shot all rounds, so stop firing
	                StopFire();

                    SendWeaponMessage( nState );
	            }
	        }
	        else
	        { // Automatic mode cannot run, so stop firing
	            StopFire();
	            SendWeaponMessage( nState );
	        }
        }
    }

    
    /**
     * Returns without shooting unless CheckIfCanLocalFire passes; the direction is used as given.
     */
    void Fire(Vector v)
    {
        Vector vBarrel             = GetFireOrigin();

        Vector vDir               = v;

        // Check if can fire projectile successfully.
        if( !CheckIfCanLocalFire( m_CannonUser, vBarrel, vDir ) )
        return;

        Fire( vBarrel, vDir );
    }
    
    /**
     * A reused buffer for the target point in CheckIfCanLocalFire.
     */
    Vector m_vTarget = new Vector( Vector.Zero );
    
    /**
     * Allows a shot only for a living user with a target, and for an active one if it is a NewAI.
     * A trace from this object to the target's look-at point must hit the target itself; no hit,
     * or any other obstacle first, blocks the shot.
     */
    boolean CheckIfCanLocalFire( ChromeActor cUser , Vector vBarrelLocal, Vector vDir)
    {
		boolean bReturn = false;
		
		if( cUser == null ) return false;
		
	    if (cUser.bDead) return false;
	    
	    if( cUser instanceof NewAI )
	    	if(!((NewAI)cUser).m_bIsActive)
	    		return false;
    	
    		// Without a target no shot is allowed; the shot is allowed only when the line trace
    		// hits the target itself first.
    		if( m_Target == null ) return bReturn;
    		m_vTarget.Set( m_Target.GetPointToLookAt( 0 ) );

	        Collision cCollision = TraceForCollision( GetPosition(), m_vTarget, GetMesh() );
	        if(  cCollision != null && cCollision.Obstacle != null )
		    	if( cCollision.Obstacle == m_Target )
		        	return true;
    	
		return bReturn;
    }   
    
    
    public void SetBeamProbability( float fProbability ) 
    {
    	m_fExecuteBeamProbability = fProbability;
    }
    
    public void SetMinBeamDistance( float fDistance ) 
    {
    	fMinBeamDistance = fDistance;
    }
    
    public void SetFXSizeX( float fSize )
    {
    	fFXBeamSizeX = fSize;
    }
    
    public void SetBeamFX( String slocalBeamName )
    {
	    sBeamName = slocalBeamName;
    }
    public void SetCombFXPlayer( String sCombName )
    {
	    sFXCombNamePlayer = sCombName;
    }
    public void SetCombFX( String sCombName )
    {
	    sFXCombName = sCombName;
    }
    public void ExecuteFXBarrel()
    {
    	// Plays the muzzle effect 60 units ahead along this object's forward vector, only when
    	// sFXCombName is set.
    	if( sFXCombName != null && sFXCombName != "" )
    		m_OwnerMesh.ExecuteFX( "FXGrzebienM60", GetPosition().Add2( GetForwardVectorVolatile().Mul2( 60.0f )), new Vector( GetForwardVectorVolatile() ) );
    }
    void Fire(Vector vBarrel, Vector vDir)
    {	       
    	if( m_OwnerMesh.GetRole() == 4 )
    	{
        	nAmmo--;
    	}
        	
    	// Paces series: no shot happens while fLastShotT is in the future.
    	if (fLastShotT > GetTime()) return;

    	if( nPociskiWTejSerii == 0 )
    		nPociskiWTejSerii = RandomInt( nRoundShots - 5, nRoundShots + 5 );
    	
        fLastShotT = GetTime();
    	
    	
    	
    	// The shot that finds the counter at the drawn length still fires, and the pause is added
    	// for the shots after it. For example, with a long delay of 1 and a random draw of 0.4,
    	// fLastShotT moves 1.5 - 0.4 = 1.1 s ahead, and a new length is drawn on the next call.
    	if( nWystrzelonedoprzerwy >= nPociskiWTejSerii )
    	{    
    	    nWystrzelonedoprzerwy = 0;
    	    fLastShotT += m_fLongDelay * 1.5f - RandomFloat( 0.0f, m_fLongDelay );
    	    nPociskiWTejSerii = 0;
    	}
    	
    	nWystrzelonedoprzerwy++;
    	
        float fDist;
        // This FireBullet call is the local override, which hides flag 8 on the owner mesh
        // during the trace and returns the hit distance used for the beam length.
        fDist = FireBullet(vBarrel, vDir);               
        
        
        ExecuteFXBarrel();
        
        PlayShotSound();
	    
    	// The offset of the shot direction from the mesh's forward vector, saved and loaded along
    	// with the other fields.
    	m_vForwardDelta = vDir.Sub2(m_OwnerMesh.GetForwardVector());
        
        if( CanExecuteBeam() && RandomFloat( 1.0f ) < m_fExecuteBeamProbability )
        {    
        m_OwnerMesh.SetFXSizeX(fFXBeamSizeX);
        m_OwnerMesh.SetFXZero( 0.0f );
        // The beam runs from fMinBeamDistance to the hit, capped at fRange. A hit at 500 with a
        // minimum of 100 gives length 400 centred at 300.
        if( fDist <= fRange )
        {
            m_OwnerMesh.SetFXSizeY( fDist - fMinBeamDistance );
            m_OwnerMesh.SetFXPosY( fDist / 2.0f + fMinBeamDistance / 2.0f );
        }
        else
        {
            m_OwnerMesh.SetFXSizeY( fRange - fMinBeamDistance );
            m_OwnerMesh.SetFXPosY( fRange / 2.0f + fMinBeamDistance / 2.0f );
        }
            
        m_OwnerMesh.ExecuteFX(sBeamName, vBarrel, m_vLastRandDir);

        }

    }
    
	boolean CanExecuteBeam()
	{
		return true;		
	}
	
    
	LaserPointer cFirePointer = null;

    Vector vShakeImpulse = new Vector();
    float  fShakeImpulseForce = 150.0f;
    
    
    /**
     * The owner's flags are read before the clear and written back whole after the base call, so
     * any flag change the base call makes on the owner is undone too. cFBMesh and cHitOwner are
     * both set to the owner mesh first.
     */
    float FireBullet( Vector vBarrel, Vector vDir )
    {
        if( m_OwnerMesh instanceof ChromeActor )
    		cFBMesh	= (ChromeActor)m_OwnerMesh;
    	
        cHitOwner = (ChromeActor)m_OwnerMesh;
        
        
    	int iFlags = 0;
    	if( m_OwnerMesh != null )
    	{
            iFlags = m_OwnerMesh.GetFlags();
            
            m_OwnerMesh.ClearFlag( 8 );            
    	}

    	float fDist = super.FireBullet( vBarrel, vDir );
    	if( m_OwnerMesh != null )
    		m_OwnerMesh.SetFlags( iFlags );

        return fDist;
	        
	        
    }
    
    
    void SetShakeImpulse()
    {	
    	// X is force / 2 times RandomFloat(-1, 2). Y and Z are each +force or -force depending on
    	// whether RandomFloat(1) exceeds 0.5, so with 150 they are ±150.
    	vShakeImpulse.Set(
    			fShakeImpulseForce / 2.0f * RandomFloat( - 1.0f, 2.0f ),
    			     RandomFloat( 1.0f )> 0.5f ? fShakeImpulseForce: -fShakeImpulseForce,
    			     RandomFloat( 1.0f )> 0.5f ? fShakeImpulseForce: -fShakeImpulseForce
    			);
    }
    

	void MessageLongDelay( float fTime ){}
	
	
	public float GetBaseAccuracy()
	{
		return super.GetBaseAcc();
		
	}
	
    public float  GetAimAccChange()
    {
    	return super.GetAimAcc();
    }
    
    
    public void SetAimMultiplier( float fMul )
    {
    	fAimMultiplier = fMul;
    }

    public void SetFXHitName( String slocalFXHitName )
    {
	    sFXHitName = slocalFXHitName;
    }
    
    public void SetShotSoundRange( float fMin, float fMax )
    {
    	fMinShootSound = fMin;
        fMaxShootSound = fMax;
    }
    
    public Vector GetCannonToParentPositionDiff()
    {
    	return new Vector( m_vCannonToParentDiff );
    }
    
    //  MessageObject  /////////////////////////////////////////////////////////////////////////////////////////
    void Acquire( Module mod, Pawn owner ){}
	
    /**
     * Writes forward, up and position in that order. LoadMeshElement reads the same order and
     * passes up before forward to FromUpForwardPosElementWorld.
     */
    void SaveMeshElement( FileChunk cFC, int nMeshElementID)
    {
        cFC.SaveVector( m_OwnerMesh.GetElementForwardVector( nMeshElementID ) );
        cFC.SaveVector( m_OwnerMesh.GetElementUpVector( nMeshElementID ) );
        cFC.SaveVector( m_OwnerMesh.GetElementPos( nMeshElementID ) );
    }
    
    void LoadMeshElement( FileChunk cFC, int nMeshElementID )
    {
    	Vector vForward = cFC.LoadVector();
        Vector vUp      = cFC.LoadVector();
        Vector vPos     = cFC.LoadVector();
        m_OwnerMesh.FromUpForwardPosElementWorld(nMeshElementID, vUp, vForward, vPos );
	
    }
    
    void ReInit() 
	{
		
	}
	
	/**
	 * Reads fields only when the child chunk has id 1668, the id SGSaveChunk writes. Each read
	 * must keep the order of the matching save, or later fields get shifted values. The chunk is
	 * deleted in both cases.
	 */
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[InvisibleCannonController.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		if( cFC.GetID() == 1668 )
		{
			super.SGLoadChunk( cFC );

	        m_OwnerMesh                  = (ICannonMesh)cFC.LoadObjectRef();
	        // ReInit runs right after the owner mesh is restored and before the remaining fields;
	        // its body is empty here.
	        ReInit();
	        m_CannonUser                    = (ChromeActor)cFC.LoadObjectRef();
	        m_nOwnerSide                  = cFC.LoadInt();
	        m_fInitAngleV                 = cFC.LoadFloat();
	        m_fTargetFindingAngle         = cFC.LoadFloat();
	        m_fTargetHoldingAngle         = cFC.LoadFloat();
	        m_fTargetFindingAngleCos      = cFC.LoadFloat();
	        m_fTargetHoldingAngleCos      = cFC.LoadFloat();
	        m_Target                        = (ChromeActor)cFC.LoadObjectRef();
	        m_fLongDelay                  = cFC.LoadFloat();
	        m_fShotDeviation              = cFC.LoadFloat();
	        m_fHorizAngSpeed              = cFC.LoadFloat();
	        m_fVertAngSpeed               = cFC.LoadFloat();
	        m_bGunAdvanced                = cFC.LoadBool();
	        m_vVectorForward                 = cFC.LoadVector();
	        m_vVectorRight                   = cFC.LoadVector();
	        m_vVectorUp                      = cFC.LoadVector();
	        m_bInManualMode               = cFC.LoadBool();
	        m_fInitialFireDelay           = cFC.LoadFloat();
	        m_bFireAllowed                = cFC.LoadBool();
	        m_bAllowMethodCalled          = cFC.LoadBool();
	        m_strOldState                  = cFC.LoadString();
	        fAimMultiplier	                  = cFC.LoadFloat();
	        m_bActiveInAutoMode           = cFC.LoadBool();
	        m_PlayerManual                 = (PlayerHUD)cFC.LoadObjectRef();
	        m_fLastHorizAngle              = cFC.LoadFloat();
	        m_fLastVertAngle               = cFC.LoadFloat();
	        m_vAimAtPoint                  = cFC.LoadVector();
	        m_iLastCameraMode               = (byte)cFC.LoadInt();
	        m_iOldState                   = cFC.LoadInt();
	        m_fMaxHAngle                   = cFC.LoadFloat();
	        m_fMinVAngle                   = cFC.LoadFloat();
	        m_fMaxVAngle                   = cFC.LoadFloat();
	        m_vForwardDelta                = cFC.LoadVector();
	        m_fAngleImportance             = cFC.LoadFloat();
	        m_fDistanceImportance	      = cFC.LoadFloat();
	        m_fForwardImportance          = cFC.LoadFloat();
	        sParticleSystem                = cFC.LoadString();
	        fFXBeamSizeX                    = cFC.LoadFloat();
	        m_fExecuteBeamProbability     = cFC.LoadFloat();
	        fMinBeamDistance             	= cFC.LoadFloat();
	        m_nOldRoundShots                = cFC.LoadInt();
	        m_fOldVertAngSpeed              = cFC.LoadFloat();
	        m_fOldHorizAngSpeed             = cFC.LoadFloat();
	
	        // Restores the main player's camera heavy-weapon link if this cannon held it when
	        // saved.
	        if(cFC.LoadBool())
	            ((ChromeModuleSingle)GetModule()).MainPlayer.Camera.m_HeavyWeapon = this;
	        m_fLastTargetVisibility		= cFC.LoadFloat();
	        m_fCurrStayOnTargetTime		= cFC.LoadFloat();
	        fMinShootSound              = cFC.LoadFloat();
	        fMaxShootSound              = cFC.LoadFloat();
		}
		cFC.delete();		
	}
	
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[InvisibleCannonController.SGSaveChunk]\n" );

		// The write order here is the order SGLoadChunk reads in, so a new field goes at the same
		// position in both.
		FileChunk cFC = NewChunk( 1668, cFCParent );
		super.SGSaveChunk( cFC );

        cFC.SaveObjectRef( (MeshObject)m_OwnerMesh );
        cFC.SaveObjectRef( m_CannonUser );
        cFC.SaveInt( m_nOwnerSide );
        cFC.SaveFloat( m_fInitAngleV );
        cFC.SaveFloat( m_fTargetFindingAngle );
        cFC.SaveFloat( m_fTargetHoldingAngle );
        cFC.SaveFloat( m_fTargetFindingAngleCos );
        cFC.SaveFloat( m_fTargetHoldingAngleCos );
        cFC.SaveObjectRef( m_Target );
        cFC.SaveFloat( m_fLongDelay );
        cFC.SaveFloat( m_fShotDeviation );
        cFC.SaveFloat( m_fHorizAngSpeed );
        cFC.SaveFloat( m_fVertAngSpeed );
        cFC.SaveBool( m_bGunAdvanced );
        cFC.SaveVector( m_vVectorForward );
        cFC.SaveVector( m_vVectorRight );
        cFC.SaveVector( m_vVectorUp );
        cFC.SaveBool( m_bInManualMode );        
        cFC.SaveFloat(m_fInitialFireDelay );
        cFC.SaveBool(m_bFireAllowed );
        cFC.SaveBool(m_bAllowMethodCalled );
        cFC.SaveString(m_strOldState);
        cFC.SaveFloat(fAimMultiplier);
        cFC.SaveBool( m_bActiveInAutoMode );
        cFC.SaveObjectRef( m_PlayerManual );
        cFC.SaveFloat( m_fLastHorizAngle );
        cFC.SaveFloat( m_fLastVertAngle );
        cFC.SaveVector(m_vAimAtPoint);
        cFC.SaveInt( m_iLastCameraMode );
        cFC.SaveInt( m_iOldState );
        cFC.SaveFloat( m_fMaxHAngle );
        cFC.SaveFloat( m_fMinVAngle );
        cFC.SaveFloat( m_fMaxVAngle );
        cFC.SaveVector(m_vForwardDelta);
        cFC.SaveFloat( m_fAngleImportance );
        cFC.SaveFloat( m_fDistanceImportance );
        cFC.SaveFloat( m_fForwardImportance );
        cFC.SaveString( sParticleSystem );
        cFC.SaveFloat( fFXBeamSizeX );
        cFC.SaveFloat( m_fExecuteBeamProbability );
        cFC.SaveFloat( fMinBeamDistance );
        cFC.SaveInt( m_nOldRoundShots );
        cFC.SaveFloat( m_fOldVertAngSpeed );
        cFC.SaveFloat( m_fOldHorizAngSpeed );

        // The module must be a ChromeModuleSingle with a main player and a camera.
        cFC.SaveBool(((ChromeModuleSingle)GetModule()).MainPlayer.Camera.m_HeavyWeapon == this );
        cFC.SaveFloat( m_fLastTargetVisibility );
        cFC.SaveFloat( m_fCurrStayOnTargetTime );
        cFC.SaveFloat( fMinShootSound );
        cFC.SaveFloat( fMaxShootSound );
            
		cFC.delete();		
	}
	
	/**
	 * After a load, a restored cannon user loses its mouse requests and this object takes key and
	 * mouse-button input. Without a user, both requests are released.
	 */
	public void SGUpdate()
	{
		FileChunk.Log( "[InvisibleCannonController.SGUpdate]\n" );
		super.SGUpdate();
		
		// Take over the input requests from the cannon user
		if( m_CannonUser != null )
		{
			m_CannonUser.UnregisterMouseAxisRequest();
			m_CannonUser.UnregisterMouseButtonRequest();
			
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
		}
		else
		{
			UnregisterKeyRequest();
			UnregisterMouseButtonRequest();
		}
	}

	
	
	
	/****************************************************************************************
	 * Message Passing, Networking
	 ****************************************************************************************/
	public void OnMessage()
	{
		// Message 10 carries the owner mesh net id sent by MsgSendClientState; other ids go to the
		// base class.
		switch ( MessageGetId() )
		{
			case 10:
				LogD( " MSG_CLIENT_STATE\n" );
				MsgRecvClientState();
				break;
			default:
				super.OnMessage();
				break;
		}
	}
	
	/**
	 * Sends only when Role is 4 or more. It packs -1 when no owner mesh is set, and receivers
	 * ignore that value.
	 */
	void MsgSendClientState()
	{
		if( Role < 4 ) return;
		
		MessageNew( 10 );
		MessagePackInt( ( m_OwnerMesh != null ) ? m_OwnerMesh.GetNetId() : -1 );
		MessageSend();
	}
	
	void MsgRecvClientState()
	{
		// The int is read before MessageEnd. A non-negative id starts initialisation, which may be
		// deferred.
		m_nOwnerMeshNetId = MessageUnPackInt();
		
		MessageEnd();
		
		if( m_nOwnerMeshNetId > -1 )
			TryToInitController();
	}

	int m_nOwnerMeshNetId  = -1;
	/**
	 * Retries every 0.1 s until the net id resolves. Then a VehicleAttacker or StationaryCannon
	 * calls back into this controller; other object types are logged and not retried.
	 */
	void TryToInitController()
	{
		GameObject cObject			= GetObjectByNetId( m_nOwnerMeshNetId );
		
		if( cObject == null )
		{
			CallMethodIn( "TryToInitController", 0.1f );
			return;
		}
		
		if(cObject instanceof VehicleAttacker)
		{
			VehicleAttacker cVehicleAttacker = (VehicleAttacker)cObject;
			cVehicleAttacker.InitCannonController( this );
		}
		else if( cObject instanceof StationaryCannon)
		{
			StationaryCannon cStationaryCannon = (StationaryCannon)cObject;
			cStationaryCannon.InitCannonController( this );
		}
		else
			CrashLog( new StringBuffer(" ").append(this).append( "TryToInitController()  failed \n" ).toString() );
	}
	
	
	
	
	/**
	 * Replicated flags and their local mirrors. ManualControlState.OnFrame acts when a flag
	 * differs from its mirror, and StartFire, SuperStartFireDo and StopFire keep both in step.
	 */
	boolean m_bPreFiring = false;
	boolean m_bPreFiringState = false;
	boolean m_bFiring = false;
	boolean m_bFiringState = false;
	
	/**
	 * Does not call the base StartFire: it only notifies the mesh and raises the pre-fire flags.
	 * The base weapon starts in SuperStartFireDo.
	 */
	public void StartFire( byte nMode )
	{   
		m_OwnerMesh.FireStarted(nMode);
		m_bPreFiring = true;
		m_bPreFiringState = true;
    }
	
	public void SuperStartFire( byte nMode )
	{
		SuperStartFireDo( nMode );
	}
	
	/**
	 * bDisableStopFire is set around the base call, so any StopFire or CancelFire it triggers
	 * still runs the base part but leaves these flags, the mesh and the sound loop alone.
	 */
	public void SuperStartFireDo( byte nMode )
	{
		bDisableStopFire = true;
		super.StartFire( nMode );
		bDisableStopFire = false;
		m_bFiring = true;
		m_bFiringState = true;
	}
    
	boolean bDisableStopFire = false;
	
	/**
	 * The base stop always runs; the early return skips the local reset only while
	 * SuperStartFireDo is inside super.StartFire.
	 */
	public void StopFire()
	{
		super.StopFire();
		if( bDisableStopFire ) return;
		
		m_bFiring = false;
		m_bFiringState = false;
		m_bPreFiring = false;
		m_bPreFiringState = false;
		m_OwnerMesh.FireStopped();
		
		// Stop the shot sound loop
		StopShotSound( false );
		
	}
	
	/**
	 * Unlike StopFire, this does not call StopShotSound.
	 */
	public void CancelFire()
	{
		super.CancelFire();
		if( bDisableStopFire ) return;
		
		m_bPreFiring = false;
		m_bPreFiringState = false;
		m_bFiring = false;
		m_bFiringState = false;
		m_OwnerMesh.FireStopped();
	}

	
	int  m_nFrame = 0;

	/**
	 * These are static, so all instances share the set ids, and each ReplicationInit overwrites
	 * them with the ids it gets.
	 */
	static int m_nSetState = 0;
	static int m_nSetShortState = 0;
	
	public void ReplicationInit()
	{
		super.ReplicationInit();
		// The full set carries the fire flags and the aim point fields. The short set carries only
		// the flags and gets a minimum period of 10.
		m_nSetState = NewReplicationSet( "m_bPreFiring;m_bFiring;m_fAimX;m_fAimY;m_fAimZ" );		
		m_nSetShortState = NewReplicationSet( "m_bPreFiring;m_bFiring" );
		SetReplicationSetMinPeriod( m_nSetShortState, 10.0f );
	} 	 
	
	/**
	 * The server sends the full set when a manual player exists that is not the net owner here,
	 * and the short set when there is no manual player. bNetInit also triggers the owner-mesh
	 * announcement.
	 */
	public void OnReplicateServer()
	{
		super.OnReplicateServer();		
		if( bNetInit )
		{
			MsgSendClientState();
		}
		if( m_PlayerManual != null)
		{
            if( !m_PlayerManual.bNetIsOwner )
                {
                	Replicate( m_nSetState );            
                }
        }
		else
		{
            Replicate( m_nSetShortState );            			
		}         
	}
	
	/**
	 * The owning client replicates the full set, which carries its aim point and fire flags.
	 */
	public void OnReplicateClient()
	{
		super.OnReplicateServer();
		if( m_PlayerManual!=null )
		  if( m_PlayerManual.bNetIsOwner ) 
		  {
              Replicate( m_nSetState );
		  }	             
	}
    

	/**
	 * AimAtPoint writes these and they are replicated in m_nSetState. Remote copies aim whenever
	 * they differ from m_vAimAtPoint.
	 */
	float m_fAimX = 0.0f;
	float m_fAimY = 0.0f;
	float m_fAimZ = 0.0f;
	

    void OverHeat()
	{
	}
    
	void StillOverHeat()
	{    	
	}

    /**
     * Returns the owner mesh, which CheckIfCanLocalFire passes to its trace.
     */
    public MeshObject GetMesh()
    {
    	return (MeshObject)m_OwnerMesh;
    }
	
	
    public boolean OverrideOnFrame()
    {
    	return false;
    }		
    
	
}
