/**
 * The player's pawn: its state as the rest of the game reads it (health and bullet-proof jacket,
 * stamina, posture, accuracy, weapon hands, camera, carried object, safe spots, tutorial keys)
 * and the on-foot controls read from the EGameControl keys: move, jump, sprint, duck, crawl,
 * lean, fire, aim, reload, use, melee, grenade throw, weapon selection, binoculars, usable items
 * and zoom. Its states are the on-foot ones (free hands, aiming, changing weapon, reloading,
 * ladder, binoculars, death, cut-scene, losing consciousness); PlayerTriggered adds the seated
 * ones. Movement itself is the engine's: the player only sets the wanted walking speed, direction
 * and jumps.
 */
public class Player extends PawnAnimated
{
	// nCurrentState values of the player states
	static final int	_STATE_FREEHAND				= 0;
	static final int	_STATE_AIMING				= 1;
	static final int	_STATE_CHANGE_WEAPON		= 2;
	static final int	_STATE_RELOAD				= 3;
	static final int	_STATE_LADDER				= 4;
	static final int	_STATE_BINOCULARS			= 5;
	static final int	_STATE_DEAD					= 10;
	static final int	_STATE_SIMPLE_CUTSCENE		= 11;
	static final int	_STATE_LOSING_CONSCIOUSNESS	= 12;

	/**
	 * Water deeper than this (from the surface down to the feet) makes the player swim.
	 */
	static float		_MIN_DEEP_TO_START_SWIMMING	= 120.0f;

	static final float	_MAX_AIM_ANGLE				= 1.4f;		// radians, up and down
	static final float	_MIN_GRENADE_THROW_STRENGTH	= 7.0f;
	static final float	_MAX_GRENADE_THROW_STRENGTH	= 15.0f;
	static final float	_GRENADE_THROW_STRENGTH_SPEED = 8.0f;	// per second held
	static final int	_MAX_WEAPON_HANDS			= 32;

	/**
	 * The main player, for objects that have no module at hand.
	 */
	static Player		sm_cPlayer					= null;

	static boolean		sm_bImmortal				= false;
	static int			nScore						= 0;

	/**
	 * Health the player starts with, one entry per difficulty level; 0 leaves fMaxHealth as set.
	 */
	static int[]		m_nDefaultHealth			= new int[5];

	// posture; static so that actions and AI can read and force it
	static boolean		bDucking					= false;
	static boolean		bDuckingToggle				= false;
	static boolean		bCrawling					= false;
	/**
	 * While set, releasing a duck key leaves the player ducked, and UpdateState forces ducking
	 * unless he crawls.
	 */
	static boolean		bFoeceDucking				= false;
	static boolean		bForceNoJump				= false;

	boolean				bCrawlingToggle				= false;
	boolean				bSwimming					= false;
	boolean				bWalking					= false;
	boolean				bLimitMoves					= false;

	/**
	 * Collision ellipsoid height and radius for each motion speed (MotionState.SPEED_...).
	 */
	float[]				fEllipsoidHeight			= { 170.0f, 40.0f, 40.0f, 110.0f, 170.0f, 170.0f, 170.0f };
	/**
	 * Both arrays are indexed by motion.iSpeed, so each needs an entry for every speed value.
	 */
	float[]				fEllipsoidRadius			= { 40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f, 40.0f };

	CameraPlayer		Camera						= null;
	byte				nCameraGameMode				= CameraPlayer.CMODE_FPP;
	GameInitInfo		cGameInitInfo				= null;
	ImplantSystem		m_cImplantSystem			= null;

	// animations: the body, and the first person hands of the weapon in hands
	BaseAnimations		Anims						= null;
	BaseAnimations		HandsAnims					= null;
	BaseAnimations[]	aWeaponHands				= new BaseAnimations[_MAX_WEAPON_HANDS];
	boolean				bLogAnims					= false;

	// weapons
	Weapon				WeaponToUse					= null;
	Weapon				m_cWeaponBeforeGrenade		= null;
	boolean				m_bThrowAfterChange			= false;
	byte				nFiring						= Weapon._NO_FIRING;
	boolean				bIsFriendOnTarget			= false;
	boolean				m_bHideWeapon				= false;
	boolean				m_bAimToggled				= false;
	boolean				m_bChargingThrow			= false;
	float				m_fThrowChargeStart			= 0.0f;
	Zoomer				cZoomer						= null;
	Binoculars			cBinoculars					= null;

	// accuracy (spread in percent of the view)
	float				fCurrentAccuracy			= 0.0f;
	float				fDestAccuracy				= 0.0f;
	float				m_fLastAccuracyUpdate		= 0.0f;

	// health
	float				fBPJacketHealth				= 0.0f;
	public float		fBPJacketAbsorption			= 0.5f;
	boolean				loHealth					= false;
	boolean				m_bLifeCheat				= false;
	float				m_fHitEffectAlpha			= 0.0f;

	// stamina
	float				m_fStamina					= 100.0f;
	float				m_fMaxStamina				= 100.0f;
	public float		fStaminaUsage				= 20.0f;	// per second of sprint
	public float		fStaminaRecovery			= 10.0f;	// per second
	boolean				m_bInfiniteStamina			= false;
	boolean				m_bIsSprintActive			= false;
	boolean				m_bSprintKeyDown			= false;
	float				m_fLastStaminaUpdate		= 0.0f;

	// jumping and melee
	public float		fJumpSpeed					= 420.0f;
	public float		fJumpTime					= 0.8f;
	public float		fMeleeDamage				= 50.0f;

	// drowning
	public float		fBreathTime					= 20.0f;
	public float		fDrowningDamage				= 10.0f;
	float				m_fUnderWaterSince			= 0.0f;

	// controls
	boolean				bMouseUnacquired			= false;
	float				m_fMouseAcquiredTime		= -1.0f;	// when a HUD menu last gave the mouse back
	boolean				m_bIsGetInOutEnabled		= true;
	boolean				m_bCanPickUpItems			= true;
	boolean				m_bExecutingTrigger			= false;
	MotionState			m_cMotionMoveToApply		= null;
	int					m_nCurExtMove				= 0;
	boolean				m_bRollNoSlomo				= false;
	boolean				bBurbotMode					= false;

	// rendering
	boolean				m_bShowPlayer				= true;
	boolean				m_bForceShowPlayerFPP		= false;

	// movies and cut-scenes
	boolean				bInMovie					= false;
	boolean				bInMovieCameraLeave			= false;
	float				scs_cutscene_time			= 3.0f;
	ControlObject		scs_dir_object				= null;
	float				scs_dir_time				= 1.0f;
	float				scs_zoom_time				= 2.0f;
	float				scs_zoom					= 1.0f;
	float				scs_fade_in_time			= 0.0f;
	boolean				m_bReturnPrevAimDir			= false;
	float				m_fLosingConsciousnessTime	= 5.0f;

	// objects in use
	MovableObject		m_cMovableObject			= null;
	Ladder				m_cLadder					= null;
	ControlObject		m_cSpeaker					= null;
	Sprite				cSubtitle					= null;

	// safe spots: AIs do not see a player inside one until he gives himself away
	java.util.Vector	m_lstSafeSpots				= new java.util.Vector();
	/**
	 * How many safe spots the player is inside now; 0 means none.
	 */
	int					m_nInSafespots				= 0;
	boolean				m_bNotInSaveSpotAnymore		= false;

	// tutorial keys the scripts wait for
	boolean				m_bKeyExpecting				= false;
	java.util.Vector	m_aKeysToWaitFor			= new java.util.Vector();

	// target icon of the HUD
	int					nNumber						= 0;
	String				nNumberString				= "";
	boolean				bTank						= false;
	boolean				bTNT						= false;
	boolean				bShowIcon					= false;
	boolean				bBomber						= false;

	public String		sObjectiveChangeSound		= "Data/Sounds/Menu/showline.wav";
	float				m_fLastObjectiveSound		= -100.0f;

	int					m_nFrame					= 0;

	Player()
	{
		// the player's side is 1 (PlayerTriggered.InGameMovieEnd goes back to it; AIs of side 1
		// are his friends), and the AI recognises him on its player list
		cConflictSide = new EnumConflictSide(1);
		m_bRecognizedAsPlayer = true;
		// a target of guns and turrets (ChromeActor gives him their search flag)
		bIsAITarget = true;
	}

	public void OnCreate()
	{
		// Set before super.OnCreate, so anything the base creation runs can already reach the
		// player through sm_cPlayer.
		sm_cPlayer = this;

		super.OnCreate();

		Anims = CharacterAnims;
		// FrameFinished compares the motion with this copy and recomputes the accuracy when they
		// differ.
		oldMotion = new MotionState( motion );

		int nDiff = ChromeGame.GetDiffLevel();
		// GetDiffLevel must be 0 to 4, the size of m_nDefaultHealth, or this throws.
		if( m_nDefaultHealth[nDiff] > 0 )
			fMaxHealth = m_nDefaultHealth[nDiff];
		fHealth = fMaxHealth;

		if( GetModule() instanceof ChromeModule )
			cGameInitInfo = ((ChromeModule)GetModule()).cGameInitInfo;

		m_cImplantSystem = (ImplantSystem)CreateObject( "ImplantSystem" );
		m_cImplantSystem.InitImplants( GetModule(), this );

		// Only the owning instance takes input.
		if( bNetIsOwner )
		{
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
			RegisterMouseAxisRequest();
		}

		m_fStamina = m_fMaxStamina;
		SetState( "FreehandState" );
	}

	void OnDestroy()
	{
		// Pending timed calls are stopped so they do not run on a destroyed player.
		DisableCallMethod( "CheckDrowning" );
		DisableCallMethod( "FadeHitEffect" );

		// The hands meshes belong to the player and are deleted with him.
		for( int i = 0; i < aWeaponHands.length; i++ )
			if( aWeaponHands[i] != null )
			{
				aWeaponHands[i].cMesh.delete();
				aWeaponHands[i] = null;
			}
		HandsAnims = null;

		if( m_cSpeaker != null )
		{
			m_cSpeaker.delete();
			m_cSpeaker = null;
		}

		if( m_cImplantSystem != null )
		{
			m_cImplantSystem.delete();
			m_cImplantSystem = null;
		}

		// Cleared only if this is still the main player; another may have taken its place.
		if( sm_cPlayer == this )
			sm_cPlayer = null;

		super.OnDestroy();
	}

	void Respawn()
	{
		super.Respawn();

		bDead = false;
		fHealth = fMaxHealth;
		fBPJacketHealth = 0.0f;
		m_fStamina = m_fMaxStamina;
		// The accuracy jumps to its target at once instead of easing towards it.
		fCurrentAccuracy = fDestAccuracy;

		// These posture flags are static and shared, so a respawn resets them for every reader.
		bDucking = false;
		bDuckingToggle = false;
		bCrawling = false;
		bCrawlingToggle = false;
		bSwimming = false;
		motion.Stop();
		motion.bAiming = false;
		motion.bFiring = false;
		motion.bReloading = false;
		motion.nClimbing = 0;
		motion.nJumping = 0;

		SetState( "FreehandState" );
		// Re-derives speed, collision ellipsoid and walking speed from the flags just reset.
		UpdateState();
	}

	public Camera GetCamera()
	{
		return Camera;
	}

	CameraPlayer GetCameraPlayer()
	{
		return Camera;
	}

	/**
	 * The player's part of the HUD (health, ammo, weapon), or null before the HUD exists.
	 */
	HUDCompPlayer GetHud()
	{
		if( this instanceof PlayerHUD && ((PlayerHUD)this).HUD != null )
			return ((PlayerHUD)this).HUD.GetHUDPlayer();
		return null;
	}

	ImplantSystem GetImplantSystem()
	{
		return m_cImplantSystem;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Input                                                                           //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Mouse buttons 0..2 as the key codes 61440..61442 the controls are bound to; codes that are
	 * keys already stay as they are.
	 */
	static int ConvertMouseButtonToKey( int nButton )
	{
		if( nButton >= 0 && nButton < 3 )
			return 61440 + nButton;
		return nButton;
	}

	public void OnInputMouseButton( int nButton, int nState )
	{
		ProcessMouseButtons( nButton, nState );
	}

	/**
	 * Mouse buttons go on as the keys they are bound to, unless the mouse is released to a menu.
	 */
	void ProcessMouseButtons( int nButton, int nState )
	{
		if( bMouseUnacquired )
			return;

		// Mouse buttons go through the same key handling as the keyboard.
		CallOnInputKey( ConvertMouseButtonToKey( nButton ), nState, 48 );
	}

	/**
	 * Axis 0 turns the player, axis 1 tilts the view up or down, axis 2 (the wheel) zooms while a
	 * zoomer is in use and otherwise gives the wheel keys.
	 */
	void OnInputMouseAxis( int nAxis, int nDelta )
	{
		if( bMouseUnacquired || bDead )
			return;

		switch( nAxis )
		{
			case 0:
				if( !bLimitMoves )
					RotateHDo( -nDelta * ControlLoadSave.fMouseSensitivity, true );
				break;

			case 1:
				if( Camera != null )
				{
					float fInvert = ControlLoadSave.Invert_Mouse ? -1.0f : 1.0f;
					// Clamped to plus or minus 1.4 rad; e.g. 1.3 plus a step of 0.2 stays at 1.4.
					float fAngle = Camera.fAimAngleY + nDelta * fInvert * ControlLoadSave.fMouseSensitivity;
					if( fAngle > _MAX_AIM_ANGLE )
						fAngle = _MAX_AIM_ANGLE;
					if( fAngle < -_MAX_AIM_ANGLE )
						fAngle = -_MAX_AIM_ANGLE;
					// The camera's and the pawn's angle are kept equal; GetAimDirection reads the
					// camera's when there is one.
					Camera.fAimAngleY = fAngle;
					fAimAngleY = fAngle;
				}
				break;

			case 2:
				if( cZoomer != null )
				{
					// One zoom step per wheel event, whatever the size of the delta.
					if( nDelta != 0 )
						cZoomer.AddZoom( nDelta > 0 ? 1.0f : -1.0f );
				}
				else
					HUDManager.ProcessMouseWheel( this, nAxis, nDelta );
				break;
		}
	}

	/**
	 * The on-foot controls.
	 */
	void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
		// Script key waits are checked first, so they see the key even when dead or when a branch
		// below returns.
		if( bKeyState )
			CheckKeyPressed( nKeyCode );

		if( bDead )
			return;

		// The toggle key is used up here; it comes back as an AIM_BY_TOGGLE press or release.
		if( ProcessAimToggle( nKeyCode, bKeyState, nKeyAscii ) )
			return;

		// No return: zoom keys match none of the branches below, and other keys are ignored by
		// ProcessZoomKeys.
		ProcessZoomKeys( nKeyCode, bKeyState, nKeyAscii );

		if( nKeyCode == EGameControl.FORWARD || nKeyCode == EGameControl.BACKWARD
			|| nKeyCode == EGameControl.STRAFE_LEFT || nKeyCode == EGameControl.STRAFE_RIGHT )
		{
			// All four key states are read again, so releasing one key keeps the others in effect.
			SetMoveFromKeys();
			return;
		}

		if( nKeyCode == EGameControl.SPRINT )
		{
			// Only the key is recorded; UpdateState decides whether a sprint is possible.
			m_bSprintKeyDown = bKeyState;
			UpdateState();
			return;
		}

		if( nKeyCode == EGameControl.DUCK )
		{
			if( bKeyState )
			{
				bDucking = true;
				bCrawling = false;
				bCrawlingToggle = false;
			}
			else if( !bDuckingToggle && !bFoeceDucking )
				bDucking = false;
			UpdateState();
			return;
		}

		if( nKeyCode == EGameControl.DUCK_TOGGLE )
		{
			if( bKeyState )
			{
				bDuckingToggle = !bDuckingToggle;
				// Toggling off still leaves the player ducked if ducking is forced.
				bDucking = bDuckingToggle || bFoeceDucking;
				bCrawling = false;
				bCrawlingToggle = false;
				UpdateState();
			}
			return;
		}

		if( nKeyCode == EGameControl.CRAWL )
		{
			if( bKeyState )
			{
				bCrawling = true;
				bDucking = false;
				bDuckingToggle = false;
			}
			else if( !bCrawlingToggle )
			{
				bCrawling = false;
				// Releasing crawl falls back to ducking only when ducking is forced.
				bDucking = bFoeceDucking;
			}
			UpdateState();
			return;
		}

		if( nKeyCode == EGameControl.CRAWL_TOGGLE )
		{
			if( bKeyState )
			{
				bCrawlingToggle = !bCrawlingToggle;
				bCrawling = bCrawlingToggle;
				bDucking = !bCrawling && bFoeceDucking;
				bDuckingToggle = false;
				UpdateState();
			}
			return;
		}

		if( nKeyCode == EGameControl.LEAN_LEFT || nKeyCode == EGameControl.LEAN_RIGHT )
		{
			// Lean values 1 and 2 share m_nCurExtMove with the roll (3, 4, 6, 7) and turn (5)
			// values.
			int nLean = nKeyCode == EGameControl.LEAN_LEFT ? 1 : 2;
			if( bKeyState )
				StartLean( nLean );
			else if( m_nCurExtMove == nLean )
				StopLean();
			return;
		}

		if( nKeyCode == EGameControl.FIRE )
		{
			ActionFire( bKeyState );
			return;
		}

		if( nKeyCode == EGameControl.AIM || nKeyCode == EGameControl.AIM_BY_TOGGLE )
		{
			ActionAim( bKeyState );
			return;
		}

		// Below here only presses act; the one release handled is the throw key ending fire of a
		// weapon of type 5, the type CountGranades counts.
		if( !bKeyState )
		{
			if( nKeyCode == EGameControl.THROW_GRENADE && ActiveWeapon != null && ActiveWeapon.nType == 5 )
				ActionFire( false );
			return;
		}

		if( nKeyCode == EGameControl.JUMP )
			ActionJump();
		else if( nKeyCode == EGameControl.RELOAD )
			ActionReload();
		else if( nKeyCode == EGameControl.ACTION )
			ActionUse();
		else if( nKeyCode == EGameControl.MELEE_ATTACK )
			ActionMelee();
		else if( nKeyCode == EGameControl.THROW_GRENADE )
			ActionThrowGrenade();
		else if( nKeyCode == EGameControl.SETFIREMODE )
		{
			if( ActiveWeapon != null && ActiveWeapon.CanSwitchFireMode() )
				ActiveWeapon.SwitchMode();
		}
		else if( nKeyCode == EGameControl.WEAPON_MELEE )
			SelectWeaponOfType( (byte)4 );
		else if( nKeyCode == EGameControl.WEAPON_PISTOL )
			SelectWeaponOfType( (byte)1 );
		else if( nKeyCode == EGameControl.WEAPON_RIFLE )
			SelectWeaponOfType( (byte)2 );
		else if( nKeyCode == EGameControl.WEAPON_HEAVY )
			SelectWeaponOfType( (byte)3 );
		else if( nKeyCode == EGameControl.WEAPON_GRENADE )
			SelectWeaponOfType( (byte)5 );
		else if( nKeyCode == EGameControl.WEAPON_SLOT6 )
			cInventory.UseSpecificInvObject( InvObject._E_BINOCULARS );
		else if( nKeyCode == EGameControl.WEAPON_NEXT )
			SelectAdjacentWeapon( 1 );
		else if( nKeyCode == EGameControl.WEAPON_PREV )
			SelectAdjacentWeapon( -1 );
		else if( nKeyCode == EGameControl.USE_ITEM )
			cInventory.UseInvObject();
		else if( nKeyCode == EGameControl.NEXT_ITEM )
			SelectAdjacentInvObject( 1 );
		else if( nKeyCode == EGameControl.PREV_ITEM )
			SelectAdjacentInvObject( -1 );
	}

	/**
	 * The aim toggle key gives AIM_BY_TOGGLE presses and releases in turn. Returns true when the
	 * key was the toggle key.
	 */
	boolean ProcessAimToggle( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
		if( nKeyCode != EGameControl.AIM_TOGGLE )
			return false;

		if( bKeyState )
		{
			m_bAimToggled = !m_bAimToggled;
			// The toggle gives a press when it turns on and a release when it turns off.
			CallOnInputKey( EGameControl.AIM_BY_TOGGLE, m_bAimToggled ? 1 : 0, nKeyAscii );
		}
		return true;
	}

	/**
	 * Zoom keys change the zoom of the zoomer in use while they are held.
	 */
	void ProcessZoomKeys( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
		if( cZoomer == null )
			return;

		byte nType = -1;
		if( nKeyCode == EGameControl.ZOOM_IN )
			nType = 0;
		else if( nKeyCode == EGameControl.ZOOM_OUT )
			nType = 1;
		else
			return;

		if( bKeyState )
			cZoomer.StartZoomChange( nType );
		else
			cZoomer.StopZoomChange( nType );
	}

	void SetMoveFromKeys()
	{
		if( motion == null )
			return;

		motion.SetMoveFromKeysState( GetKeyState( EGameControl.FORWARD ),
									GetKeyState( EGameControl.BACKWARD ),
									GetKeyState( EGameControl.STRAFE_RIGHT ),
									GetKeyState( EGameControl.STRAFE_LEFT ) );
		// A move still pending from GameActivatedFromMenu is dropped, as the key state just read
		// is newer.
		m_cMotionMoveToApply = null;

		// The keys are recorded but the motion stays stopped while moves are limited.
		if( bLimitMoves )
			motion.StopMove();

		UpdateState();
	}

	/**
	 * Releases the mouse to a menu; the player stops looking around and firing with it. With
	 * bAlsoKeys the keys are released too.
	 */
	void MouseUnacquire( boolean bAlsoKeys )
	{
		bMouseUnacquired = true;
		// Fire is released here, since no button-up arrives once the mouse requests are gone.
		ActionFire( false );
		UnregisterMouseAxisRequest();
		UnregisterMouseButtonRequest();
		if( bAlsoKeys )
			UnregisterKeyRequest();
	}

	void MouseAcquire()
	{
		bMouseUnacquired = false;
		m_fMouseAcquiredTime = GetTime();
		if( bNetIsOwner && !bInMovie )
		{
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
			RegisterMouseAxisRequest();
		}
	}

	/**
	 * After input requests were restored, keeps the mouse with the menu that holds it.
	 */
	void SetupMouseAcquire()
	{
		if( bMouseUnacquired )
		{
			UnregisterMouseAxisRequest();
			UnregisterMouseButtonRequest();
		}
	}

	void GameDeactivatedToMenu()
	{
		ActionFire( false );
		if( m_bChargingThrow && ActiveWeapon != null )
			ActiveWeapon.StopFire();
		m_bChargingThrow = false;
		m_bSprintKeyDown = false;
		if( motion != null )
			motion.StopMove();
		UpdateMotion();
	}

	void GameActivatedFromMenu()
	{
		if( bNetIsOwner && !bInMovie )
		{
			RegisterKeyRequest();
			// The mouse is not registered while seated or while a menu holds it.
			if( cSeatInfo == null && !bMouseUnacquired )
			{
				RegisterMouseButtonRequest();
				RegisterMouseAxisRequest();
			}
		}

		// the keys held now are applied on the next frame
		m_cMotionMoveToApply = new MotionState();
		m_cMotionMoveToApply.SetMoveFromKeysState( GetKeyState( EGameControl.FORWARD ),
									GetKeyState( EGameControl.BACKWARD ),
									GetKeyState( EGameControl.STRAFE_RIGHT ),
									GetKeyState( EGameControl.STRAFE_LEFT ) );
		// Keys released while in the menu are not seen, so the sprint key is read again here.
		m_bSprintKeyDown = GetKeyState( EGameControl.SPRINT );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Keys the scripts wait for                                                       //
	/////////////////////////////////////////////////////////////////////////////////////

	void EnableKeyExpecting( boolean bEnable )
	{
		m_bKeyExpecting = bEnable;
	}

	void RegisterKeyToWaitFor( KeyAndAction cKey )
	{
		m_aKeysToWaitFor.addElement( cKey );
	}

	void ClearRegisterKeys()
	{
		m_aKeysToWaitFor.removeAllElements();
	}

	/**
	 * A pressed key that a script waits for runs that script's actions once.
	 */
	void CheckKeyPressed( int nKeyCode )
	{
		if( !m_bKeyExpecting )
			return;

		// Only the first matching entry runs, once.
		for( int i = 0; i < m_aKeysToWaitFor.size(); i++ )
		{
			KeyAndAction cKey = (KeyAndAction)m_aKeysToWaitFor.elementAt( i );
			if( cKey.nValue == nKeyCode )
			{
				// Removed before Run, so Run can register or clear keys; the loop returns right
				// after.
				m_aKeysToWaitFor.removeElementAt( i );
				// With the last key gone, further presses are no longer checked.
				if( m_aKeysToWaitFor.size() == 0 )
					m_bKeyExpecting = false;
				cKey.Run();
				return;
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Actions                                                                         //
	/////////////////////////////////////////////////////////////////////////////////////

	boolean CanUseWeapon()
	{
		// Weapons work only with free hands or when aiming, nothing carried and the weapon shown.
		return ActiveWeapon != null && !m_bHideWeapon && m_cMovableObject == null
			&& ( nCurrentState == _STATE_FREEHAND || nCurrentState == _STATE_AIMING );
	}

	void ActionFire( boolean bPressed )
	{
		if( bPressed )
		{
			if( !CanUseWeapon() || !ActiveWeapon.IsFireEnabled() )
				return;

			// Firing from a safe spot gives the player away until he has left every spot (see
			// SuperOnFrame).
			if( m_nInSafespots > 0 )
				m_bNotInSaveSpotAnymore = true;

			motion.bFiring = true;
			nFiring = Weapon._FIRING_PRIMARY;
			// Burst fire mode starts the weapon in its auto mode.
			if( ActiveWeapon.m_nFireMode == Weapon._FIREMODE_BURST )
				ActiveWeapon.StartFire( Weapon.MODE_AUTO );
			else
				ActiveWeapon.StartFire( Weapon.MODE_SINGLE );
		}
		else if( motion != null && motion.bFiring )
		{
			motion.bFiring = false;
			if( ActiveWeapon != null )
				ActiveWeapon.StopFire();
		}
	}

	/**
	 * Aims the weapon in hands; a grenade is thrown instead, as far as the key was held.
	 */
	void ActionAim( boolean bPressed )
	{
		// With a grenade in hands the aim key charges a throw instead of aiming.
		if( ActiveWeapon != null && ActiveWeapon.nType == 5 )
		{
			if( bPressed )
			{
				if( !CanUseWeapon() )
					return;
				m_bChargingThrow = true;
				m_fThrowChargeStart = GetTime();
				nFiring = Weapon._FIRING_SECONDARY;
				ActiveWeapon.StartFire( Weapon.MODE_SINGLE, true );
			}
			else if( m_bChargingThrow )
			{
				ActiveWeapon.StopFire();
				m_bChargingThrow = false;
				if( GetHud() != null )
					GetHud().HideGrenadeThrowStrength();
			}
			return;
		}

		if( bPressed )
		{
			if( nCurrentState == _STATE_FREEHAND && ActiveWeapon != null && ActiveWeapon.IsAimEnabled()
				&& !m_bHideWeapon && m_cMovableObject == null )
				SetState( "AimingState" );
		}
		else
			StopAiming();
	}

	float GetGrenadeThrowStrength()
	{
		if( !m_bChargingThrow )
			return _MIN_GRENADE_THROW_STRENGTH;

		// E.g. held 0.5 s: 7 + 0.5 * 8 = 11; the cap of 15 is reached after 1 s.
		float fStrength = _MIN_GRENADE_THROW_STRENGTH + ( GetTime() - m_fThrowChargeStart ) * _GRENADE_THROW_STRENGTH_SPEED;
		if( fStrength > _MAX_GRENADE_THROW_STRENGTH )
			fStrength = _MAX_GRENADE_THROW_STRENGTH;
		return fStrength;
	}

	boolean AmIAiming()
	{
		return motion != null && motion.bAiming;
	}

	void StopAiming()
	{
		m_bAimToggled = false;
		// Either one is enough to restore the view, so a half-set aim is undone too.
		if( ( motion != null && motion.bAiming ) || nCurrentState == _STATE_AIMING )
			RestoreViewAfterAiming();
	}

	void ActionAimingStop()
	{
		ActionFire( false );
		StopAiming();
	}

	/**
	 * Looks through the weapon's zoomer, if it has one, and steadies the aim.
	 */
	void InitViewForAiming()
	{
		motion.bAiming = true;

		// Only a weapon with a zoomer changes the view.
		if( ActiveWeapon != null && ActiveWeapon.cZoomer != null )
		{
			cZoomer = ActiveWeapon.cZoomer;
			cZoomer.Reset();
			if( Camera != null )
			{
				if( cZoomer.eAimingType == 3 )
					Camera.SetMode( CameraPlayer.CMODE_SNIPER );
				Camera.SetZoom( cZoomer.GetZoom() );
			}
		}

		ComputeStateAccuracy();
	}

	void RestoreViewAfterAiming()
	{
		if( motion != null )
			motion.bAiming = false;

		// The binoculars keep their zoomer; RestoreViewAfterBinoculars clears it.
		if( cZoomer != null && cBinoculars == null )
		{
			cZoomer = null;
			if( Camera != null )
			{
				if( Camera.GetMode() == CameraPlayer.CMODE_SNIPER )
					Camera.SetMode( CameraPlayer.CMODE_FPP );
				Camera.SetZoom( 1.0f );
			}
		}

		ComputeStateAccuracy();

		// Leaves the aiming state only after the view is back.
		if( nCurrentState == _STATE_AIMING )
			SetState( "FreehandState" );
	}

	void ActionReload()
	{
		if( ActiveWeapon == null || !ActiveWeapon.IsReloadEnabled() || m_bHideWeapon )
			return;
		// No reload with a full magazine or no ammo in reserve.
		if( ActiveWeapon.nAmmo >= ActiveWeapon.nCapacity || GetAmmoCount( ActiveWeapon ) <= 0 )
			return;
		if( nCurrentState != _STATE_FREEHAND && nCurrentState != _STATE_AIMING )
			return;

		SetState( "ReloadState" );
	}

	/**
	 * A reload in progress is given up; the ammo stays where it was.
	 */
	void BreakWeaponReload()
	{
		// The pending ReloadDone is cancelled, so no ammo moves.
		DisableCallMethod( "ReloadDone" );
		if( motion != null )
			motion.bReloading = false;
		if( nCurrentState == _STATE_RELOAD )
			SetState( "FreehandState" );
	}

	public void ReloadDone()
	{
		motion.bReloading = false;
		WeaponReload();
		// Counted after the reload, so the count reflects the ammo moved into the weapon.
		CountAmmo();
		SetState( "FreehandState" );
	}

	/**
	 * An empty weapon that reloads on its own is reloaded as soon as it reports no ammo.
	 */
	void MessageWeapon( int nState )
	{
		super.MessageWeapon( nState );

		// Grenades are not reloaded this way.
		if( ( nState & Weapon.STATE_NO_AMMO ) != 0 && ActiveWeapon != null && ActiveWeapon.bAutoReload
			&& ActiveWeapon.nType != 5 )
			ActionReload();
	}

	/**
	 * The carried object is put down, otherwise the trigger under the crosshair is used.
	 */
	void ActionUse()
	{
		if( m_cMovableObject != null )
		{
			if( !m_cMovableObject.bUndroppable )
				DropMovableObject();
			return;
		}

		// a HUD menu has the mouse, or had it until this key closed it (the corpse's inventory
		// panel, which ACTION closes)
		if( bMouseUnacquired || m_fMouseAcquiredTime == GetTime() )
			return;

		if( nCurrentState != _STATE_FREEHAND && nCurrentState != _STATE_AIMING )
			return;

		if( Camera != null )
			CheckTriggers();
		// Set before ExecuteTrigger, which clears it here; PlayerTriggered's version does the real
		// work.
		m_bExecutingTrigger = true;
		ExecuteTrigger();
	}

	/**
	 * Finding the trigger under the crosshair; PlayerTriggered does it.
	 */
	void CheckTriggers()
	{
	}

	/**
	 * Using the trigger found by CheckTriggers; PlayerTriggered does it.
	 */
	void ExecuteTrigger()
	{
		m_bExecutingTrigger = false;
	}

	void ActionJump()
	{
		// No jump when ducked, crawling, swimming, limited, forbidden, in the air, climbing or
		// seated.
		if( bForceNoJump || bDucking || bCrawling || bSwimming || bLimitMoves )
			return;
		if( motion.IsJumping() || motion.IsClimbing() || cSeatInfo != null )
			return;
		if( nCurrentState != _STATE_FREEHAND && nCurrentState != _STATE_AIMING )
			return;

		motion.nJumping = MotionState._JUMPING_TRUE;
		Vector vSpeed = GetSpeed();
		// The horizontal speed is kept; only the vertical one is replaced.
		vSpeed.fY = fJumpSpeed;
		Jump( vSpeed );
		if( Anims != null )
			Anims.Play( BaseAnimations.A_JUMP );
		// The jump counts as ended after fJumpTime (0.8 s by default), landed or not.
		CallMethodIn( "JumpEnd", fJumpTime );
		ComputeStateAccuracy();
	}

	public void JumpEnd()
	{
		motion.nJumping = MotionState._JUMPING_FALSE;
		ComputeStateAccuracy();
	}

	boolean AmIFlying()
	{
		return motion != null && motion.IsJumping();
	}

	/**
	 * Strikes the first actor straight ahead within the weapon's melee reach.
	 */
	void ActionMelee()
	{
		if( !CanUseWeapon() || !ActiveWeapon.m_bCanMeleeAttack )
			return;

		if( Anims != null )
			Anims.Play( BaseAnimations.A_BUTT_HIT );

		Vector vStart = GetCameraPos();
		// The trace end is also passed as the hit location.
		Vector vEnd = vStart.Add2( GetAimDirection().Mul2( ActiveWeapon.m_fMeleeAttackRadius ) );
		Collision cHit = TraceObjectsExclude( vStart, vEnd, this );
		// Only the first obstacle counts; a non-actor in front blocks the strike.
		if( cHit != null && cHit.Obstacle instanceof Actor )
			cHit.Obstacle.TakeDamage( fMeleeDamage, fMeleeDamage, this, vEnd, GetAimDirection(), -1, EnumDamageType._KNIFE );
	}

	/**
	 * Throws a grenade at once: the grenade in hands, or one from the inventory, after which the
	 * weapon held before comes back.
	 */
	void ActionThrowGrenade()
	{
		// A grenade already in hands is simply fired.
		if( ActiveWeapon != null && ActiveWeapon.nType == 5 )
		{
			ActionFire( true );
			return;
		}

		Weapon cGrenade = FindNthWeapon( (byte)5, 1 );
		if( cGrenade == null || nCurrentState != _STATE_FREEHAND )
			return;

		// Remembered so WeaponGrenadeThrown can switch back; WeaponGot fires once the grenade is
		// in hands.
		m_cWeaponBeforeGrenade = ActiveWeapon;
		m_bThrowAfterChange = true;
		WeaponToUse = cGrenade;
		ActionChangeWeaponState();
	}

	void WeaponGrenadeThrown()
	{
		super.WeaponGrenadeThrown();

		if( m_cWeaponBeforeGrenade != null )
		{
			WeaponToUse = m_cWeaponBeforeGrenade;
			m_cWeaponBeforeGrenade = null;
			// Scheduled with no delay instead of called here, so the change starts after the throw
			// handling returns.
			CallMethodIn( "ActionChangeWeaponState", 0.0f );
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Weapons                                                                         //
	/////////////////////////////////////////////////////////////////////////////////////

	void SelectWeaponOfType( byte nType )
	{
		Weapon cWeapon = GetNextWeapon( nType );
		// A type with no weapon, or only the one in hands, changes nothing.
		if( cWeapon == null || cWeapon == ActiveWeapon )
			return;

		WeaponToUse = cWeapon;
		ActionChangeWeaponState();
	}

	/**
	 * The next (nDir 1) or previous (-1) weapon in inventory order after the one in hands,
	 * skipping copies of the weapon in hands, round the end.
	 */
	void SelectAdjacentWeapon( int nDir )
	{
		java.util.Vector aWeapons = cInventory.GetInvObjects( 0 );
		int nCount = aWeapons.size();
		if( nCount == 0 )
			return;

		int nStart = aWeapons.indexOf( ActiveWeapon );
		// Not found: forward starts before index 0, backward from 0, so the first step lands on
		// the first or the last weapon.
		if( nStart < 0 )
			nStart = nDir > 0 ? -1 : 0;

		// At most nCount steps; if every weapon is skipped nothing changes.
		for( int i = 1; i <= nCount; i++ )
		{
			// Both moduli keep the index in range, as Java's % keeps the sign: nStart 0, nDir -1,
			// nCount 4 gives index 3.
			Weapon cWeapon = (Weapon)aWeapons.elementAt( ( ( nStart + i * nDir ) % nCount + nCount ) % nCount );
			if( cWeapon == ActiveWeapon || cWeapon.bHidden )
				continue;
			// Other copies of the weapon in hands share its nInvIndex and are skipped.
			if( ActiveWeapon != null && cWeapon.nInvIndex == ActiveWeapon.nInvIndex )
				continue;

			WeaponToUse = cWeapon;
			ActionChangeWeaponState();
			return;
		}
	}

	/**
	 * The next (nDir 1) or previous (-1) usable object of the inventory becomes the one the use
	 * key uses, and the HUD shows it.
	 */
	void SelectAdjacentInvObject( int nDir )
	{
		if( nDir > 0 )
			cInventory.SetNextUsableInvObj( false );
		else
			cInventory.SetPrevUsableInvObj( false );
		if( GetHud() != null )
			GetHud().ShowUsableInvObj( cInventory.GetActualUsableInvObj(), nDir );
	}

	void ActionChangeWeaponState()
	{
		if( WeaponToUse == ActiveWeapon || bDead )
			return;
		// Aiming and a reload end first, so the check below can let the change go on.
		if( nCurrentState == _STATE_AIMING )
			StopAiming();
		if( nCurrentState == _STATE_RELOAD )
			BreakWeaponReload();
		// Other states (ladder, binoculars, dead) ignore the change; a change already under way
		// restarts.
		if( nCurrentState != _STATE_FREEHAND && nCurrentState != _STATE_CHANGE_WEAPON )
			return;

		SetState( "ChangeWeaponState" );
	}

	public void WeaponPutAway()
	{
		// The new weapon is taken only when the put-away animation has ended.
		UseWeapon( WeaponToUse );
		// A hidden weapon skips the animation and is got at once.
		if( HandsAnims != null && !m_bHideWeapon )
		{
			HandsAnims.Play( BaseAnimations.A_WEA_GET );
			CallMethodIn( "WeaponGot", HandsAnims.GetLength( BaseAnimations.A_WEA_GET ) );
		}
		else
			WeaponGot();
	}

	public void WeaponGot()
	{
		SetState( "FreehandState" );

		if( m_bThrowAfterChange )
		{
			m_bThrowAfterChange = false;
			ActionFire( true );
		}
	}

	/**
	 * A weapon change in progress ends at once with the weapon already in hands.
	 */
	void ForceWeaponGot()
	{
		DisableCallMethod( "WeaponPutAway" );
		DisableCallMethod( "WeaponGot" );
		// A throw waiting for the change is dropped too.
		m_bThrowAfterChange = false;
		if( nCurrentState == _STATE_CHANGE_WEAPON )
			SetState( "FreehandState" );
	}

	void WeaponUsed()
	{
		SetupHands();
		super.WeaponUsed();
		ComputeStateAccuracy();
	}

	/**
	 * The weapon leaves the hands without being changed for another one.
	 */
	void WeaponThrowAway()
	{
		if( ActiveWeapon != null )
			ActiveWeapon.StopFire();
		super.WeaponThrowAway();
		// Cleared here as well, so the hands below are set up for no weapon.
		ActiveWeapon = null;
		nActiveWeaponId = -1;
		SetupHands();
	}

	int CountGranades()
	{
		int nCount = 0;
		java.util.Vector aWeapons = cInventory.GetInvObjects( 0 );
		for( int i = 0; i < aWeapons.size(); i++ )
			if( ( (Weapon)aWeapons.elementAt( i ) ).nType == 5 )
				nCount++;
		return nCount;
	}

	/**
	 * The first person hands of the weapon in hands become HandsAnims; the others are hidden.
	 */
	void SetupHands()
	{
		BaseAnimations cOld = HandsAnims;

		if( ActiveWeapon != null )
			HandsAnims = FindWeaponByName( ActiveWeapon.getClass() );
		else
			HandsAnims = null;

		// The old hands are hidden only if they are not the new ones.
		if( cOld != null && cOld != HandsAnims )
			cOld.cMesh.EnableRendering( false );

		// Shows the new hands if the view and state allow it.
		RefreshRendering();
	}

	/**
	 * The hands animations for a weapon class, creating its hands (the weapon's sFPPHandsClass)
	 * the first time.
	 */
	BaseAnimations FindWeaponByName( Class cWeaponClass )
	{
		int nFree = -1;
		for( int i = 0; i < aWeaponHands.length; i++ )
		{
			if( aWeaponHands[i] == null )
			{
				if( nFree == -1 )
					nFree = i;
			}
			else if( aWeaponHands[i].cOwnerClass == cWeaponClass )
				return aWeaponHands[i];
		}

		// All 32 slots used by other classes: no hands for this weapon.
		if( nFree == -1 )
			return null;

		Weapon cWeapon = FindWeaponOfClass( cWeaponClass );
		// A weapon found nowhere gets the default hands class.
		String sHandsClass = cWeapon != null ? cWeapon.sFPPHandsClass : "FPPHands";

		FPPHands cHands = (FPPHands)CreateObject( sHandsClass );
		// An unknown hands class falls back to the default.
		if( cHands == null )
			cHands = (FPPHands)CreateObject( "FPPHands" );
		if( cHands == null )
			return null;

		cHands.SetPlayer( this );
		// Created hidden; RefreshRendering shows them when this weapon is in hands.
		cHands.EnableRendering( false );

		aWeaponHands[nFree] = new BaseAnimations( cHands, "", "Spine", "Spine1", cWeaponClass );
		return aWeaponHands[nFree];
	}

	Weapon FindWeaponOfClass( Class cWeaponClass )
	{
		// Exact class match: a subclass does not count. The inventory is searched before the
		// world.
		for( int i = 0; i < cInventory.aInvObjects.size(); i++ )
			if( cInventory.aInvObjects.elementAt( i ).getClass() == cWeaponClass )
				return (Weapon)cInventory.aInvObjects.elementAt( i );

		GameObject[] aObjs = GetObjectsFromClass( cWeaponClass.getName() );
		for( int i = 0; i < aObjs.length; i++ )
			if( aObjs[i].getClass() == cWeaponClass )
				return (Weapon)aObjs[i];

		return null;
	}

	Vector GetWeaponBarrelPos()
	{
		// Falls back from the hands' barrel to the weapon, then to the camera.
		if( HandsAnims != null && HandsAnims.cMesh instanceof FPPHands )
			return ((FPPHands)HandsAnims.cMesh).GetBarrelWorldPos();
		if( ActiveWeapon != null )
			return ActiveWeapon.GetPosition();
		return GetCameraPos();
	}

	/**
	 * Places the hands in front of the camera, turned up or down by the aim angle.
	 */
	void SetHandsPos( Vector vDir, Vector vUp, Vector vPos, CameraPlayer cCamera, float fAngle )
	{
		if( HandsAnims == null )
			return;

		Vector vForward = new Vector( vDir );
		// The horizontal direction is scaled by cos and the height set to -sin, as in
		// GetAimDirection.
		vForward.Mul( (float)Math.cos( fAngle ) );
		vForward.fY = -(float)Math.sin( fAngle );
		vForward.Normalize();
		// FromUpForwardPos is given the reverse of the look direction.
		vForward.Negate();

		HandsAnims.cMesh.FromUpForwardPos( vUp, vForward, vPos );
	}

	void HideWeapon()
	{
		ActionFire( false );
		StopAiming();
		if( HandsAnims != null && !m_bHideWeapon )
		{
			HandsAnims.Play( BaseAnimations.A_WEA_PUTAWAY );
			// Marked hidden at the start of the animation, so nothing fires or shows it meanwhile.
			m_bHideWeapon = true;
			CallMethodIn( "HideWeaponInstant", HandsAnims.GetLength( BaseAnimations.A_WEA_PUTAWAY ) );
		}
		else
			HideWeaponInstant();
	}

	public void HideWeaponInstant()
	{
		// Cancels a pending hide so it does not run a second time.
		DisableCallMethod( "HideWeaponInstant" );
		ActionFire( false );
		m_bHideWeapon = true;
		RefreshRendering();
	}

	void ShowWeapon()
	{
		// A pending hide is cancelled so it cannot hide the weapon again.
		DisableCallMethod( "HideWeaponInstant" );
		m_bHideWeapon = false;
		RefreshRendering();
		if( HandsAnims != null )
			HandsAnims.Play( BaseAnimations.A_WEA_GET );
	}

	public void ShowWeaponInstant()
	{
		DisableCallMethod( "HideWeaponInstant" );
		m_bHideWeapon = false;
		RefreshRendering();
	}

	void SetHideWeapon( boolean bHide )
	{
		// Only the flag; the rendering changes at the next RefreshRendering.
		m_bHideWeapon = bHide;
	}

	public void HideWeapon2()
	{
		HideWeaponInstant();
	}

	public void ShowDetonator()
	{
		ShowWeaponInstant();
	}

	/**
	 * Recoil of a shot: the camera kicks along the weapon's recoil shift.
	 */
	void FireShake( float fStrength )
	{
		if( Camera == null || ActiveWeapon == null )
			return;

		Vector vShift = ActiveWeapon.vRecoilShift;
		// The strength scales all three axes of the recoil shift.
		Camera.ShakeImpulse( vShift.fX * fStrength, vShift.fY * fStrength, vShift.fZ * fStrength, 2 );
	}

	/**
	 * Bare hands, the weapon the player always has.
	 */
	Class GetInbornWeaponClass()
	{
		return WeaponHands.class;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Inventory                                                                       //
	/////////////////////////////////////////////////////////////////////////////////////

	void UseInvObject( InvObject cObj )
	{
		if( cObj == null || bDead )
			return;

		if( cObj instanceof Weapon )
		{
			WeaponToUse = (Weapon)cObj;
			ActionChangeWeaponState();
			return;
		}

		// While aiming, only objects that allow it can be used.
		if( AmIAiming() && !cObj.CanUseWhileAiming() )
			return;

		cObj.Use();
		cInventory.UpdateActualObjCounter();
	}

	/**
	 * Gives the player a new object of class sClass.
	 */
	void GiveObject( String sClass )
	{
		InvObject cObj = (InvObject)CreateObject( sClass );
		if( cObj != null )
			cObj.AddToInventory( this );
	}

	void GiveAmmo( String sAmmoClass, int nCount )
	{
		Ammo cAmmo = (Ammo)CreateObject( sAmmoClass );
		if( cAmmo == null )
			return;

		// The count is set before the ammo joins the inventory.
		cAmmo.nCount = nCount;
		cAmmo.AddToInventory( this );
		CountAmmo();
	}

	void SetBPJacketLevel( float fLevel )
	{
		// Clamped to 0..1: the jacket level is a fraction.
		if( fLevel > 1.0f )
			fLevel = 1.0f;
		if( fLevel < 0.0f )
			fLevel = 0.0f;
		fBPJacketHealth = fLevel;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Binoculars                                                                      //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Puts the weapon away and looks through the binoculars once it is away.
	 */
	void UseBinoculars( Binoculars cBinocularsEx )
	{
		if( nCurrentState != _STATE_FREEHAND && nCurrentState != _STATE_AIMING )
			return;

		StopAiming();
		cBinoculars = cBinocularsEx;
		SetState( "BinocularsState" );

		// Measured before HideWeapon, which sets m_bHideWeapon and would make the delay zero.
		float fDelay = 0.0f;
		if( HandsAnims != null && !m_bHideWeapon )
			fDelay = HandsAnims.GetLength( BaseAnimations.A_WEA_PUTAWAY );
		HideWeapon();
		CallMethodIn( "UseBinocularsDo", fDelay );
	}

	void UseBinocularsDo()
	{
		// The binoculars were put away before the delay ran out.
		if( cBinoculars == null )
			return;

		// The zoomer is made on first use.
		if( cBinoculars.cZoomer == null )
			cBinoculars.InitializeZoomer();
		cZoomer = cBinoculars.cZoomer;

		if( Camera != null )
		{
			Camera.SetMode( CameraPlayer.CMODE_BINOCULARS );
			Camera.SetZoom( cZoomer.GetZoom() );
		}
	}

	void RestoreViewAfterBinoculars()
	{
		// A view change still waiting is cancelled.
		DisableCallMethod( "UseBinocularsDo" );

		if( cBinoculars != null )
			cBinoculars.SetState( "Idle" );
		cBinoculars = null;
		cZoomer = null;

		if( Camera != null )
		{
			if( Camera.GetMode() == CameraPlayer.CMODE_BINOCULARS )
				Camera.SetMode( CameraPlayer.CMODE_FPP );
			Camera.SetZoom( 1.0f );
		}

		ShowWeapon();
		if( nCurrentState == _STATE_BINOCULARS )
			SetState( "FreehandState" );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Implants                                                                        //
	/////////////////////////////////////////////////////////////////////////////////////

	void ActionImplantOn( int nImplant )
	{
		m_cImplantSystem.ActivateImplant( nImplant );
	}

	void ActionImplantOff( int nImplant )
	{
		m_cImplantSystem.DeactivateImplant( nImplant );
	}

	boolean IsImplantActive( int nImplant )
	{
		return m_cImplantSystem.IsImplantActive( nImplant );
	}

	/**
	 * An implant that is off and cannot be switched on.
	 */
	boolean IsImplantDisabled( int nImplant )
	{
		return !m_cImplantSystem.IsImplantActive( nImplant ) && !m_cImplantSystem.CanActivateImplant( nImplant );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Motion                                                                          //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Posture and speed from the posture flags, the sprint key and the water; the camera height
	 * and the collision ellipsoid follow it.
	 */
	void UpdateState()
	{
		if( motion == null )
			return;

		// The ellipsoid and the camera take are changed only when the speed changes.
		byte nOldSpeed = motion.iSpeed;

		if( bFoeceDucking && !bCrawling )
			bDucking = true;

		m_bIsSprintActive = false;

		// The first rule that holds wins: ladder, swim, crawl, duck, sprint, walk.
		if( motion.IsClimbing() )
			motion.iSpeed = MotionState.SPEED_LADDER;
		else if( bSwimming )
			motion.iSpeed = MotionState.SPEED_SWIM;
		else if( bCrawling )
			motion.iSpeed = MotionState.SPEED_CRAWL;
		else if( bDucking )
			motion.iSpeed = MotionState.SPEED_DUCK;
		else if( m_bSprintKeyDown && motion.iMoveZ > 0 && m_fStamina > 0.0f && !motion.bAiming
				&& ( m_cMovableObject == null || !m_cMovableObject.bDisableRun ) )
		{
			motion.iSpeed = MotionState.SPEED_RUN;
			m_bIsSprintActive = true;
		}
		else
			motion.iSpeed = MotionState.SPEED_WALK;

		bWalking = motion.iSpeed == MotionState.SPEED_WALK && motion.IsMovingLinear();

		if( nOldSpeed != motion.iSpeed )
		{
			// The ellipsoid is centred at half its height: e.g. a height of 170 gives 85.
			SetEllipsoidNoExtents( fEllipsoidRadius[motion.iSpeed], fEllipsoidHeight[motion.iSpeed], fEllipsoidHeight[motion.iSpeed] * 0.5f );
			if( Camera != null )
				Camera.SetTake( motion, true );
		}

		UpdateMotion();
	}

	/**
	 * The wanted walking speed (local: x sideways, z forward) from the motion; the engine moves
	 * the player.
	 */
	void UpdateMotion()
	{
		if( motion == null )
			return;

		int nSpeed = motion.iSpeed;
		// Moving back uses its own speed table.
		float fForward = motion.iMoveZ >= 0 ? aMotionVelocity[nSpeed] : aMotionVelocityBack[nSpeed];
		float fMult = 1.0f;
		if( m_cMovableObject != null )
			fMult = m_cMovableObject.fMoveSpeedMultiplier;

		// On a ladder LadderState moves the player itself, so the walking speed is zero, as when
		// dead.
		if( nSpeed == MotionState.SPEED_LADDER || bDead )
			vSpeed.Set( 0.0f, 0.0f, 0.0f );
		else
			vSpeed.Set( motion.iMoveX * aStrafeVelocity[nSpeed] * fMult, 0.0f, motion.iMoveZ * fForward * fMult );

		SetWalkAccel( aMotionAcceleration[nSpeed] );
		SetWalkDestSpeed( vSpeed );

		if( Anims != null )
			Anims.SetupAnims( motion, ActiveWeapon );

		ComputeStateAccuracy();
	}

	/**
	 * Turns the player round the vertical axis by fAngle radians.
	 */
	void RotateHDo( float fAngle, boolean bAlsoDest )
	{
		Vector vFwd = GetForwardVector();
		float fCos = (float)Math.cos( fAngle );
		float fSin = (float)Math.sin( fAngle );
		// Rotation in the horizontal plane; e.g. forward (0, 0, 1) and an angle of pi/2 give (1,
		// 0, 0).
		Vector vNew = new Vector( vFwd.fX * fCos + vFwd.fZ * fSin, 0.0f, vFwd.fZ * fCos - vFwd.fX * fSin );
		// A forward pointing straight up or down leaves nothing to turn.
		if( vNew.Len() <= 0.0f )
			return;

		vNew.Normalize();
		SetDir( vNew );
		if( bAlsoDest )
			SetDestDir( vNew );
	}

	void StartLean( int nLean )
	{
		if( bCrawling || bSwimming || motion.IsClimbing() || Camera == null )
			return;

		m_nCurExtMove = nLean;
		Camera.StartExtMove( nLean );
	}

	void StopLean()
	{
		m_nCurExtMove = 0;
		if( Camera != null )
			Camera.StopExtMove( 0 );
	}

	boolean IsLeaning()
	{
		return Camera != null && Camera.IsLeaning();
	}

	boolean IsRolling()
	{
		return m_nCurExtMove == 3 || m_nCurExtMove == 4 || m_nCurExtMove == 6 || m_nCurExtMove == 7;
	}

	boolean IsTurning()
	{
		return m_nCurExtMove == 5;
	}

	void EndCurExtMove()
	{
		m_nCurExtMove = 0;
	}

	/**
	 * Deep water makes the player swim.
	 */
	void CheckIfSwimming()
	{
		float fWaterLevel = GetModule().GetWaterLevel();
		// A level of -1 means no water; e.g. surface at 500 and feet at 350 is 150 deep, so he
		// swims.
		boolean bDeep = fWaterLevel != -1.0f && fWaterLevel - GetPosition().fY > _MIN_DEEP_TO_START_SWIMMING;

		if( bDeep != bSwimming )
		{
			bSwimming = bDeep;
			bInWater = bDeep;
			UpdateState();
		}
	}

	/**
	 * Under water the player holds his breath for fBreathTime seconds, then drowns.
	 */
	void SetUnderWater( boolean bUnder )
	{
		if( bUnder == bUnderWater )
			return;

		bUnderWater = bUnder;
		// The breath timer starts again on every change.
		DisableCallMethod( "CheckDrowning" );
		if( bUnder )
		{
			m_fUnderWaterSince = GetTime();
			CallMethodEvery( "CheckDrowning", 1.0f );
		}
	}

	public void CheckDrowning()
	{
		if( !bUnderWater || bDead )
		{
			DisableCallMethod( "CheckDrowning" );
			return;
		}

		// From then on fDrowningDamage comes at each once-a-second check.
		if( GetTime() - m_fUnderWaterSince > fBreathTime )
			Damage( fDrowningDamage, EnumDamageType._DROWNING );
	}

	/**
	 * Stamina drains while sprinting and comes back otherwise; without any left the sprint ends.
	 */
	void UpdateStamina()
	{
		float fNow = GetTime();
		float fDelta = fNow - m_fLastStaminaUpdate;
		m_fLastStaminaUpdate = fNow;
		// Gaps over 1 s (pause, load, first call) are skipped instead of draining or filling at
		// once.
		if( fDelta <= 0.0f || fDelta > 1.0f )
			return;

		float fOld = m_fStamina;
		if( m_bIsSprintActive && motion.IsMoving() )
		{
			if( !m_bInfiniteStamina )
				m_fStamina -= fStaminaUsage * fDelta;
			if( m_fStamina <= 0.0f )
			{
				m_fStamina = 0.0f;
				// With no stamina UpdateState no longer allows the sprint.
				UpdateState();
			}
		}
		else if( m_fStamina < m_fMaxStamina )
		{
			// By default 100 stamina lasts 5 s of sprint (20 per s) and refills in 10 s (10 per
			// s).
			m_fStamina += fStaminaRecovery * fDelta;
			if( m_fStamina > m_fMaxStamina )
				m_fStamina = m_fMaxStamina;
		}

		if( fOld != m_fStamina && GetHud() != null )
			GetHud().SetStamina( m_fStamina );
	}

	/**
	 * Lowers the stamina to fStamina (not below 0); a sprint without stamina left ends.
	 */
	void DegenerateStaminaTo( float fStamina )
	{
		if( fStamina < 0.0f )
			fStamina = 0.0f;
		// Only lowers the stamina; a higher value changes nothing.
		if( fStamina < m_fStamina )
			m_fStamina = fStamina;
		if( GetHud() != null )
			GetHud().SetStamina( m_fStamina );
		UpdateState();
	}

	void BodyDeformAimAtVReset()
	{
		BoneRotate( (byte)1, Vector.Up, 0.0f, true );
		BoneRotate( (byte)2, Vector.Up, 0.0f, true );
	}

	void BodyDeformAimAtHReset()
	{
		BoneRotate( (byte)1, Vector.Right, 0.0f );
		BoneRotate( (byte)2, Vector.Right, 0.0f );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Accuracy                                                                        //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * The spread the player tends to: the weapon's base or aimed spread, changed by the
	 * weapon's run/jump, duck/crawl or walk change (a change c scales the spread by 1 - c).
	 */
	void ComputeAccuracy()
	{
		if( ActiveWeapon == null || motion == null )
		{
			fDestAccuracy = 0.0f;
			return;
		}

		float fBase = motion.bAiming ? ActiveWeapon.GetAimAcc() : ActiveWeapon.GetBaseAcc();
		float fChange = 0.0f;

		// Run or jump outranks duck or crawl, which outranks walking.
		if( motion.IsJumping() || ( motion.iSpeed == MotionState.SPEED_RUN && motion.IsMovingLinear() ) )
			fChange = ActiveWeapon.fRunJumpAccChange;
		else if( motion.iSpeed == MotionState.SPEED_DUCK || motion.iSpeed == MotionState.SPEED_CRAWL )
			fChange = ActiveWeapon.fDuckSnakeAccChange;
		else if( motion.IsMovingLinear() )
			fChange = ActiveWeapon.fWalkSnakeAccChange;

		// E.g. a base of 4 and a change of 0.25 give 3; a negative change widens the spread.
		fDestAccuracy = fBase * ( 1.0f - fChange );
	}

	/**
	 * The state's accuracy rule (a seated state takes the cannon's), else the player's.
	 */
	void ComputeStateAccuracy()
	{
		if( CurrentState instanceof PawnAnimated.PlayerState )
			((PawnAnimated.PlayerState)CurrentState).ComputeAccuracy();
		else
			ComputeAccuracy();
	}

	/**
	 * The current spread moves towards the wanted one at the weapon's accuracy change speed.
	 */
	void UpdateAccuracy()
	{
		float fNow = GetTime();
		float fDelta = fNow - m_fLastAccuracyUpdate;
		m_fLastAccuracyUpdate = fNow;
		if( fDelta <= 0.0f )
			return;

		// With no weapon the spread moves 20 per second.
		float fSpeed = 20.0f;
		if( ActiveWeapon != null )
			fSpeed = motion.bAiming ? ActiveWeapon.GetAccuracyChangeSpeedAim() : ActiveWeapon.GetAccuracyChangeSpeed();

		// E.g. speed 20 and 0.1 s give a step of 2, never past the target.
		float fStep = fSpeed * fDelta;
		if( fCurrentAccuracy < fDestAccuracy )
			fCurrentAccuracy = Math.min( fCurrentAccuracy + fStep, fDestAccuracy );
		else if( fCurrentAccuracy > fDestAccuracy )
			fCurrentAccuracy = Math.max( fCurrentAccuracy - fStep, fDestAccuracy );
	}

	float GetCurrentAccuracy()
	{
		return fCurrentAccuracy;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// View                                                                            //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Where the player looks, horizontally.
	 */
	Vector GetCameraForwardVector()
	{
		Vector vFwd = GetForwardVector();
		// Looking straight up or down leaves a zero vector, returned without normalising.
		vFwd.fY = 0.0f;
		if( vFwd.Len() > 0.0f )
			vFwd.Normalize();
		return vFwd;
	}

	void GetCameraForwardVector( Vector vFwd )
	{
		vFwd.Set( GetCameraForwardVector() );
	}

	/**
	 * Where the player looks: the horizontal direction tilted by the camera's aim angle.
	 */
	Vector GetAimDirection()
	{
		Vector vDir = GetCameraForwardVector();
		float fAngle = Camera != null ? Camera.fAimAngleY : fAimAngleY;
		vDir.Mul( (float)Math.cos( fAngle ) );
		// A positive aim angle points down, since the height is -sin.
		vDir.fY = -(float)Math.sin( fAngle );
		vDir.Normalize();
		return vDir;
	}

	Vector GetCameraPos()
	{
		if( Camera != null )
			return Camera.GetPosition();

		Vector vPos = GetPosition();
		// Without a camera the eye height comes from the camera's default table for the speed.
		vPos.fY += CameraPlayer.fFPPHeightDef[motion.iSpeed];
		return vPos;
	}

	public Vector GetFireOrigin()
	{
		return GetCameraPos();
	}

	/**
	 * The aim direction, scattered by the current spread (up to half of it, in percent, on each
	 * axis).
	 */
	public Vector GetFireDir()
	{
		Vector vDir = GetAimDirection();
		// E.g. a spread of 10 gives 0.1: up to 0.05 either way on each axis of the unit aim
		// vector.
		float fSpread = fCurrentAccuracy / 100.0f;
		vDir.Add( new Vector( ( RandomFloat( 1.0f ) - 0.5f ) * fSpread,
							  ( RandomFloat( 1.0f ) - 0.5f ) * fSpread,
							  ( RandomFloat( 1.0f ) - 0.5f ) * fSpread ) );
		vDir.Normalize();
		return vDir;
	}

	Vector GetRenderPosition()
	{
		Vector vPos = new Vector();
		GetRenderPosition( vPos, null, null );
		return vPos;
	}

	void GetRenderPosition( Vector vPos )
	{
		GetRenderPosition( vPos, null, null );
	}

	/**
	 * The render position moved sideways (along the right vector) by the lean offset.
	 */
	void GetRenderPositionWithLeaning( Vector vPos, float fLeanDelta )
	{
		GetRenderPosition( vPos, null, null );
		if( fLeanDelta != 0.0f )
			vPos.Add( GetRightVector().Mul2( fLeanDelta ) );
	}

	/**
	 * Whether a shot from weapon between vStart and vEnd passes through the player's view, as a
	 * hit on the player; only the single player view (PlayerSingle) is hit, so here never.
	 */
	public Collision CheckBulletTrajectory( Weapon weapon, Vector vStart, Vector vEnd )
	{
		return null;
	}

	/**
	 * Keeps track of the camera mode: in first person the body is hidden and the hands shown.
	 */
	void CameraModeChanged( byte nMode )
	{
		nCameraGameMode = nMode;
		RefreshRendering();
	}

	void ShowPlayer( boolean bShow )
	{
		m_bShowPlayer = bShow;
		RefreshRendering();
	}

	void ForceShowPlayerFPP( boolean bForce )
	{
		m_bForceShowPlayerFPP = bForce;
		RefreshRendering();
	}

	void RefreshRendering()
	{
		// The sniper view counts as first person.
		boolean bFPP = nCameraGameMode == CameraPlayer.CMODE_FPP || nCameraGameMode == CameraPlayer.CMODE_SNIPER;

		EnableRendering( m_bShowPlayer && ( !bFPP || m_bForceShowPlayerFPP ) );

		if( HandsAnims != null )
			HandsAnims.cMesh.EnableRendering( m_bShowPlayer && bFPP && !m_bHideWeapon && cSeatInfo == null );

		if( ActiveWeapon != null )
			ActiveWeapon.EnableRendering( m_bShowPlayer && !bFPP && !m_bHideWeapon );
	}

	ControlObject GetSpeaker()
	{
		if( m_cSpeaker == null )
			m_cSpeaker = (ControlObject)CreateObject( "ControlObject" );
		return m_cSpeaker;
	}

	/**
	 * The player's voice comes from the camera.
	 */
	void UpdateSpeakerPos()
	{
		if( m_cSpeaker != null && Camera != null )
			m_cSpeaker.SetPosition( Camera.GetPosition() );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Health                                                                          //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Damage is scaled by the difficulty, and the bullet-proof jacket takes fBPJacketAbsorption
	 * of it while it lasts; an immortal player takes none.
	 */
	public void OnTakeDamage( float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vlocalSpeed,
			int nMeshElementorBoneID, int nDamageType )
	{
		if( sm_bImmortal || bDead )
			return;

		// The difficulty scaling comes before the jacket takes its part.
		fDamage *= ChromeGame.GetTakeDamageDiffLevelMult();

		// Drowning damage goes past the jacket.
		if( fBPJacketHealth > 0.0f && nDamageType != EnumDamageType._DROWNING )
		{
			float fAbsorbed = fDamage * fBPJacketAbsorption;
			fDamage -= fAbsorbed;
			// E.g. 40 damage at 0.5 absorption and 100 max health: 20 absorbed, the jacket drops
			// by 0.2.
			SetBPJacketLevel( fBPJacketHealth - fAbsorbed / fMaxHealth );
		}

		Vector vAssassinPos = null;
		if( Assassin instanceof ControlObject )
			vAssassinPos = ((ControlObject)Assassin).GetPosition();
		// The effects use the damage left after the jacket.
		TakeDamageSpecialEffects( fDamage, vAssassinPos, vHitLocation, vlocalSpeed, nMeshElementorBoneID, nDamageType );

		super.OnTakeDamage( fDamage, fPhSimDamage, Assassin, vHitLocation, vlocalSpeed, nMeshElementorBoneID, nDamageType );
	}

	void TakeDamageSpecialEffects( float fDamage, Vector vAssassinPos, Vector vHitLocation, Vector vlocalSpeed, int nMeshElementorBoneID, int nDamageType )
	{
		if( Camera != null && fDamage > 0.0f )
			Camera.ShakeImpulse( fDamage, fDamage, 0.0f, 2 );
	}

	/**
	 * Red flash for lost health, strongest for a quarter of the health lost at once, fading
	 * out.
	 */
	void HitEffect( float fHealthLost )
	{
		if( fHealthLost <= 0.0f || fMaxHealth <= 0.0f || GetHud() == null )
			return;

		// E.g. losing 25 of 100 adds 1.0, a full flash; fading 0.05 every 0.05 s, it clears in 1
		// s.
		m_fHitEffectAlpha = Math.min( 1.0f, m_fHitEffectAlpha + fHealthLost / fMaxHealth * 4.0f );
		GetHud().SetHitSpriteAlpha( m_fHitEffectAlpha );
		// Restarted so only one fade runs.
		DisableCallMethod( "FadeHitEffect" );
		CallMethodEvery( "FadeHitEffect", 0.05f );
	}

	public void FadeHitEffect()
	{
		m_fHitEffectAlpha -= 0.05f;
		if( m_fHitEffectAlpha <= 0.0f )
		{
			m_fHitEffectAlpha = 0.0f;
			DisableCallMethod( "FadeHitEffect" );
		}
		if( GetHud() != null )
			GetHud().SetHitSpriteAlpha( m_fHitEffectAlpha );
	}

	void SetImmortal()
	{
		sm_bImmortal = true;
		m_bLifeCheat = true;
	}

	void ClearImmortal()
	{
		sm_bImmortal = false;
		m_bLifeCheat = false;
	}

	public void Die()
	{
		if( bDead )
			return;

		super.Die();

		// Only if the base actually killed him.
		if( bDead )
			SetState( "DeadState" );
	}

	/**
	 * The vehicle or cannon the player sits in is destroyed with him inside.
	 */
	void DeactivateAsChild()
	{
		if( cSeatInfo != null )
		{
			// The seat is freed before Die, so he does not die seated.
			cSeatInfo.Occupy( null );
			cSeatInfo.Reserve( null );
			cSeatInfo = null;
		}
		Die();
	}

	void TryPlayObjectiveChangeSound()
	{
		// At most one sound per second; the starting -100 lets the first one play.
		if( GetTime() - m_fLastObjectiveSound < 1.0f )
			return;

		m_fLastObjectiveSound = GetTime();
		PlayWave( sObjectiveChangeSound );
	}

	/**
	 * Cheat: the mission counts as accomplished.
	 */
	void NextLevel()
	{
		if( GetModule() instanceof ChromeModuleSingle )
			((ChromeModuleSingle)GetModule()).MissionSuccess( "" );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Safe spots                                                                      //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Inside a safe spot the player is hidden from the AI until he fires from it.
	 */
	boolean IsInSafeSpot( NewAI cAI )
	{
		return m_nInSafespots > 0 && !m_bNotInSaveSpotAnymore;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Carried objects, ladders, seats                                                 //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Picks up a movable object and carries it in front of him, weapon put away; the object
	 * he carries already is put down.
	 */
	void TryToMoveObject( MovableObject cObj )
	{
		// Using the carried object again puts it down, unless it cannot be dropped.
		if( m_cMovableObject == cObj )
		{
			if( !cObj.bUndroppable )
				DropMovableObject();
			return;
		}
		if( m_cMovableObject != null || nCurrentState != _STATE_FREEHAND )
			return;

		m_cMovableObject = cObj;
		HideWeaponInstant();
		// Physics is off before attaching, so the object follows the player instead of falling.
		cObj.SetPhysicsActive( false );
		cObj.AttachAsChildTo( this );
		// The offset is in the player's space, as the object is his child.
		cObj.SetPosition( new Vector( 0.0f, 100.0f, 60.0f ) );
		InvokeActionChain( cObj.cOnPickup );
		UpdateState();
	}

	void DropMovableObject()
	{
		MovableObject cObj = m_cMovableObject;
		// Cleared first, so the drop actions and UpdateState see nothing carried.
		m_cMovableObject = null;

		cObj.DetachFromParentAndKeepWorldPos();
		cObj.SetPhysicsActive( true );
		// The object keeps the player's speed when let go.
		cObj.SetSpeed( GetSpeed() );
		InvokeActionChain( cObj.cOnDrop );

		ShowWeapon();
		UpdateState();
	}

	/**
	 * Before the game is saved the carried object is set free, so that it is saved where it is;
	 * with bKeepCarrying the player takes it up again afterwards, otherwise he drops it.
	 */
	void DropBeforeSave( boolean bKeepCarrying )
	{
		if( m_cMovableObject == null )
			return;

		if( bKeepCarrying )
			m_cMovableObject.DetachFromParentAndKeepWorldPos();
		else
			DropMovableObject();
	}

	void SetLadder( Ladder cLadder )
	{
		m_cLadder = cLadder;
	}

	/**
	 * Gets on the ladder given by SetLadder, at its top or bottom.
	 */
	void CheckClimbEnter()
	{
		if( m_cLadder == null || motion.IsClimbing() || cSeatInfo != null || m_cMovableObject != null )
			return;
		if( nCurrentState != _STATE_FREEHAND && nCurrentState != _STATE_AIMING )
			return;

		StopAiming();
		SetState( "LadderState" );
	}

	/**
	 * The player takes the seat's reservation when it is free (and getting in is allowed); the
	 * vehicle or cannon then lets him in.
	 */
	void PrepareToGetIn( SeatInfo seat )
	{
		if( m_bIsGetInOutEnabled && seat != null && seat.GetReserver() == null )
			seat.Reserve( this );
	}

	void GetIn( SeatInfo seatInfo )
	{
		ActionFire( false );
		StopAiming();
		StopLean();
		// A carried object is put down before getting in.
		DropBeforeSave( false );

		super.GetIn( seatInfo );

		if( cSeatInfo != null && Camera != null && cSeatInfo.GetOccupiedObject() instanceof Vehicle )
		{
			// Role 0 drives the vehicle; other roles get the passenger view.
			if( cSeatInfo.GetRole() == 0 )
				Camera.SetMode( CameraPlayer.CMODE_VEHICLE );
			else
				Camera.SetMode( CameraPlayer.CMODE_VEHICLE_PASSENGER );
		}
		if( cSeatInfo != null && cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle )
			( (ISeatVehicle)cSeatInfo.GetOccupiedObject() ).PawnGotIn( cSeatInfo, this );
		// the driver's keys drive the vehicle's physics from now on
		if( cSeatInfo != null && cSeatInfo.GetRole() == 0 && cSeatInfo.GetOccupiedObject() instanceof Vehicle )
			( (Vehicle)cSeatInfo.GetOccupiedObject() ).SetState( "DrivenState" );
		RefreshRendering();
	}

	/**
	 * Out at the place the vehicle finds free beside the seat; the vehicle is told after the seat
	 * is freed.
	 */
	boolean GetOut()
	{
		// Kept because cSeatInfo is cleared later; the way out is found while he still sits.
		SeatInfo seat = cSeatInfo;
		Vector vOutPos = null;
		if( seat != null && seat.GetOccupiedObject() instanceof ISeatVehicle )
			vOutPos = ( (ISeatVehicle)seat.GetOccupiedObject() ).GetCheckedPosToGetOut( seat );

		if( !super.GetOut() )
			return false;

		if( vOutPos != null )
			SetPositionWorld( vOutPos );
		// The vehicle is told only after the base has freed the seat.
		if( seat.GetOccupiedObject() instanceof ISeatVehicle )
			( (ISeatVehicle)seat.GetOccupiedObject() ).PawnGotOut( seat, this );
		// without its driver the vehicle rolls out and stops
		if( seat.GetRole() == 0 && seat.GetOccupiedObject() instanceof Vehicle )
			( (Vehicle)seat.GetOccupiedObject() ).SetState( "UncaredDriveState" );
		// the seated state is still current and takes its accuracy from the seat
		UpdateState();
		cSeatInfo = null;
		if( Camera != null && ( Camera.GetMode() == CameraPlayer.CMODE_VEHICLE || Camera.GetMode() == CameraPlayer.CMODE_VEHICLE_PASSENGER ) )
			Camera.SetMode( CameraPlayer.CMODE_FPP );
		RefreshRendering();
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Frames                                                                          //
	/////////////////////////////////////////////////////////////////////////////////////

	public void OnFrame()
	{
		SuperOnFrame();
	}

	/**
	 * The player's own frame work, also run by states that have their own OnFrame.
	 */
	void SuperOnFrame()
	{
		if( m_cMotionMoveToApply != null )
		{
			// A move kept since the menu is applied on the first frame.
			motion.SetMove( m_cMotionMoveToApply );
			m_cMotionMoveToApply = null;
			UpdateState();
		}

		// The weapon went to another owner: the hands are cleared and the best weapon taken.
		if( ActiveWeapon != null && ActiveWeapon.Owner != this )
		{
			ActiveWeapon = null;
			nActiveWeaponId = -1;
			SetupHands();
			WeaponToUse = GetBestWeapon();
			if( WeaponToUse != null )
				ActionChangeWeaponState();
		}

		ProcessOnFrame();
		UpdateStamina();

		if( m_bChargingThrow && GetHud() != null )
			GetHud().SetGrenadeThrowStrength( GetGrenadeThrowStrength() );

		if( cZoomer != null && Camera != null )
			Camera.SetZoom( cZoomer.GetZoom() );

		// The giveaway lasts until he has left every safe spot.
		if( m_nInSafespots == 0 )
			m_bNotInSaveSpotAnymore = false;

		UpdateSpeakerPos();
	}

	void FrameFinished()
	{
		if( motion != null && oldMotion != null && motion.Changed( oldMotion ) )
		{
			ComputeStateAccuracy();
			// A new copy, so later changes are compared against this motion.
			oldMotion = new MotionState( motion );
		}
	}

	void OnPostUpdate()
	{
		m_nFrame++;
		// Triggers are looked for every third update (3, 6, 9...), on foot and alive only.
		if( ( m_nFrame % 3 ) == 0 && Camera != null && cSeatInfo == null && !bDead )
			CheckTriggers();
	}

	/**
	 * The engine's collision callback: walking into an item on the ground offers it to
	 * InvObject.AutoPick, which decides whether it is taken. A dropped item does not touch its
	 * owner for 5 s (Inventory.RemoveInvObject).
	 */
	public void OnCollisionObject( ControlObject Col )
	{
		if( Col instanceof InvObject && !bDead )
			( (InvObject)Col ).AutoPick( this );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Movies                                                                          //
	/////////////////////////////////////////////////////////////////////////////////////

	public void InGameMovieStart()
	{
		bInMovie = true;
		m_bSprintKeyDown = false;
		m_bAimToggled = false;
		StopLean();

		// Each inventory object is told the movie started or ended.
		for( int i = 0; i < cInventory.aInvObjects.size(); i++ )
			( (InvObject)cInventory.aInvObjects.elementAt( i ) ).InGameMovieStart();
	}

	public void InGameMovieEnd()
	{
		bInMovie = false;

		for( int i = 0; i < cInventory.aInvObjects.size(); i++ )
			( (InvObject)cInventory.aInvObjects.elementAt( i ) ).InGameMovieEnd();
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// States                                                                          //
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * On foot with free hands.
	 */
	public class FreehandState extends PawnAnimated.PlayerState
	{
		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_FREEHAND;
			ComputeStateAccuracy();
		}

		void OnFrame()
		{
			// FrameFinished first, so UpdateAccuracy moves towards a target already recomputed.
			FrameFinished();
			UpdateAccuracy();
			SuperOnFrame();
		}
	}

	/**
	 * Aiming the weapon (AIM held or toggled).
	 */
	public class AimingState extends PawnAnimated.PlayerState
	{
		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_AIMING;
			InitViewForAiming();
		}

		void OnFrame()
		{
			FrameFinished();
			UpdateAccuracy();
			SuperOnFrame();
		}
	}

	/**
	 * Putting the weapon in hands away and taking WeaponToUse.
	 */
	public class ChangeWeaponState extends PawnAnimated.PlayerState
	{
		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_CHANGE_WEAPON;

			ActionFire( false );
			// Calls left from an earlier change are cancelled, so entering again starts over.
			DisableCallMethod( "WeaponPutAway" );
			DisableCallMethod( "WeaponGot" );

			if( ActiveWeapon != null && HandsAnims != null && !m_bHideWeapon )
			{
				HandsAnims.Play( BaseAnimations.A_WEA_PUTAWAY );
				CallMethodIn( "WeaponPutAway", HandsAnims.GetLength( BaseAnimations.A_WEA_PUTAWAY ) );
			}
			else
				CallMethodIn( "WeaponPutAway", 0.0f );
		}

		void OnFrame()
		{
			FrameFinished();
			UpdateAccuracy();
			SuperOnFrame();
		}
	}

	/**
	 * Reloading the weapon in hands; the ammo goes in when the reload animation ends.
	 */
	public class ReloadState extends PawnAnimated.PlayerState
	{
		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_RELOAD;

			ActionFire( false );
			motion.bReloading = true;

			float fTime = 0.0f;
			if( HandsAnims != null )
			{
				HandsAnims.Play( BaseAnimations.A_WEA_RELOAD );
				fTime = HandsAnims.GetLength( BaseAnimations.A_WEA_RELOAD );
			}
			if( Anims != null )
				Anims.Play( BaseAnimations.A_WEA_RELOAD );

			// A reload still pending from before is replaced.
			DisableCallMethod( "ReloadDone" );
			CallMethodIn( "ReloadDone", fTime );
		}

		void OnFrame()
		{
			FrameFinished();
			UpdateAccuracy();
			SuperOnFrame();
		}
	}

	/**
	 * On a ladder: forward and back climb, jump or use lets go; leaving at the top or the bottom
	 * puts the player at that end's getting-in place.
	 */
	public class LadderState extends PawnAnimated.PlayerState
	{
		public float	fClimbSpeed		= 150.0f;
		float			fLastTime		= 0.0f;

		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_LADDER;

			ActionFire( false );
			HideWeaponInstant();
			motion.StopMove();
			motion.nClimbing = MotionState._CLIMBING_TRUE;
			SetPhysicsActive( false );
			// Snaps to the ladder's getting-in place nearest to where he stands.
			SetPosition( m_cLadder.GetGettingInPos( GetPosition() ) );
			fLastTime = GetTime();
			UpdateState();
		}

		void OnFrame()
		{
			float fNow = GetTime();
			float fDelta = fNow - fLastTime;
			fLastTime = fNow;

			int nDir = ( GetKeyState( EGameControl.FORWARD ) ? 1 : 0 ) - ( GetKeyState( EGameControl.BACKWARD ) ? 1 : 0 );
			if( nDir != 0 && fDelta > 0.0f )
			{
				Vector vPos = GetPosition();
				// E.g. 150 per second for 0.1 s moves 15 units.
				vPos.fY += nDir * fClimbSpeed * fDelta;

				float fBase = m_cLadder.GetPosition().fY;
				// Past the ladder's extents, measured from its position, he leaves at that end.
				if( vPos.fY > fBase + m_cLadder.m_vMaxExtent.fY || vPos.fY < fBase + m_cLadder.m_vMinExtent.fY )
				{
					LeaveLadder( vPos );
					return;
				}
				SetPosition( vPos );
			}

			UpdateAccuracy();
			SuperOnFrame();
		}

		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
			if( bKeyState )
				CheckKeyPressed( nKeyCode );

			// Other keys are ignored on the ladder, so no firing or weapon change.
			if( bKeyState && ( nKeyCode == EGameControl.JUMP || nKeyCode == EGameControl.ACTION ) )
				LeaveLadder( null );
		}

		/**
		 * Off the ladder at the end nearest to vPos, or where he is when vPos is null.
		 */
		void LeaveLadder( Vector vPos )
		{
			if( vPos != null )
				SetPosition( m_cLadder.GetGettingInPos( vPos ) );

			motion.nClimbing = MotionState._CLIMBING_FALSE;
			SetPhysicsActive( true );
			ShowWeaponInstant();
			m_cLadder = null;
			SetState( "FreehandState" );
			// After the state change, so keys still held make him walk at once.
			SetMoveFromKeys();
		}
	}

	/**
	 * Looking through binoculars; fire, aim or use ends it.
	 */
	public class BinocularsState extends PawnAnimated.PlayerState
	{
		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_BINOCULARS;
		}

		void OnFrame()
		{
			UpdateAccuracy();
			SuperOnFrame();
		}

		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
			if( bKeyState )
				CheckKeyPressed( nKeyCode );

			ProcessZoomKeys( nKeyCode, bKeyState, nKeyAscii );

			if( nKeyCode == EGameControl.FORWARD || nKeyCode == EGameControl.BACKWARD
				|| nKeyCode == EGameControl.STRAFE_LEFT || nKeyCode == EGameControl.STRAFE_RIGHT )
				SetMoveFromKeys();

			// The view ends with the binoculars told first, then the view restored.
			if( bKeyState && ( nKeyCode == EGameControl.FIRE || nKeyCode == EGameControl.AIM || nKeyCode == EGameControl.ACTION ) )
			{
				if( cBinoculars != null )
					cBinoculars.EndUse();
				RestoreViewAfterBinoculars();
			}
		}
	}

	/**
	 * Dead: no control; the camera looks from the body's eyes.
	 */
	public class DeadState extends PawnAnimated.PlayerState
	{
		public boolean CanMove()
		{
			return false;
		}

		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_DEAD;

			ActionFire( false );
			m_bChargingThrow = false;
			motion.Stop();
			motion.bAiming = false;
			motion.bReloading = false;
			DisableCallMethod( "ReloadDone" );
			DisableCallMethod( "CheckDrowning" );
			if( m_cMovableObject != null )
				DropMovableObject();
			UpdateMotion();

			InitDeathCameraEyeDummy();
			if( Anims != null )
				Anims.Play( BaseAnimations.A_DIE );
		}

		void OnFrame()
		{
			// Only ProcessOnFrame: stamina, accuracy and the weapon owner check stop while dead.
			ProcessOnFrame();
		}

		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
		}

		void OnInputMouseAxis( int nAxis, int nDelta )
		{
		}

		public void OnInputMouseButton( int nButton, int nState )
		{
		}
	}

	/**
	 * A short scripted view (act_SimpleCutscene): for scs_cutscene_time the player cannot move,
	 * turns over scs_dir_time towards scs_dir_object and zooms over scs_zoom_time to scs_zoom;
	 * the scene fades in over scs_fade_in_time. Afterwards the zoom, and with
	 * m_bReturnPrevAimDir the earlier view, come back.
	 */
	public class SimpleCutsceneState extends PawnAnimated.PlayerState
	{
		float	fStartTime		= 0.0f;
		Vector	vStartDir		= null;
		Vector	vDestDir		= null;
		float	fStartAim		= 0.0f;
		float	fDestAim		= 0.0f;

		public boolean CanMove()
		{
			return false;
		}

		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_SIMPLE_CUTSCENE;

			ActionFire( false );
			StopAiming();
			motion.StopMove();
			UpdateMotion();

			fStartTime = GetTime();
			vStartDir = GetCameraForwardVector();
			fStartAim = Camera != null ? Camera.fAimAngleY : fAimAngleY;
			// With no target object the view stays where it is.
			vDestDir = vStartDir;
			fDestAim = fStartAim;

			if( scs_dir_object != null )
			{
				Vector vTo = scs_dir_object.GetPosition().Sub2( GetCameraPos() );
				float fLen = vTo.Len();
				if( fLen > 0.0f )
				{
					// E.g. a target with vTo.fY / fLen = 0.5 gives about -0.52 rad, a look upward.
					fDestAim = -(float)Math.asin( vTo.fY / fLen );
					vTo.fY = 0.0f;
					if( vTo.Len() > 0.0f )
						vDestDir = vTo.Normalize2();
				}
			}

			if( scs_fade_in_time > 0.0f && GetModule() instanceof ChromeModuleSingle )
				((ChromeModuleSingle)GetModule()).FadeInBlack( scs_fade_in_time );

			CallMethodIn( "SimpleCutsceneEnd", scs_cutscene_time );
		}

		void OnFrame()
		{
			float fTime = GetTime() - fStartTime;

			// A zero time turns the view at once; the same holds for the zoom below.
			float fDir = scs_dir_time > 0.0f ? Math.min( 1.0f, fTime / scs_dir_time ) : 1.0f;
			SetView( vStartDir, vDestDir, fStartAim, fDestAim, fDir );

			if( Camera != null )
			{
				float fZoom = scs_zoom_time > 0.0f ? Math.min( 1.0f, fTime / scs_zoom_time ) : 1.0f;
				// E.g. scs_zoom 2 half way through gives 1.5.
				Camera.SetZoom( 1.0f + ( scs_zoom - 1.0f ) * fZoom );
			}

			UpdateAccuracy();
			SuperOnFrame();
		}

		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
			if( bKeyState )
				CheckKeyPressed( nKeyCode );
		}

		void OnInputMouseAxis( int nAxis, int nDelta )
		{
		}

		public void OnInputMouseButton( int nButton, int nState )
		{
		}

		public void SimpleCutsceneEnd()
		{
			if( Camera != null )
				Camera.SetZoom( 1.0f );
			if( m_bReturnPrevAimDir )
				SetView( vStartDir, vStartDir, fStartAim, fStartAim, 1.0f );
			SetState( "FreehandState" );
			SetMoveFromKeys();
		}
	}

	/**
	 * Turns the view from one direction and aim angle to another, fT (0..1) of the way.
	 */
	void SetView( Vector vFrom, Vector vTo, float fFromAim, float fToAim, float fT )
	{
		// A straight blend of the two directions; opposite directions at fT 0.5 give zero and keep
		// the current one.
		Vector vDir = vFrom.Mul2( 1.0f - fT ).Add2( vTo.Mul2( fT ) );
		if( vDir.Len() > 0.0f )
			SetDir( vDir.Normalize2() );

		float fAim = fFromAim + ( fToAim - fFromAim ) * fT;
		fAimAngleY = fAim;
		if( Camera != null )
			Camera.fAimAngleY = fAim;
	}

	/**
	 * Losing consciousness (act_PlayerLoseConsciousness): the player sinks down and the screen
	 * fades to black over m_fLosingConsciousnessTime; he has no control.
	 */
	public class LosingConsciousnessState extends PawnAnimated.PlayerState
	{
		float	fStartTime	= 0.0f;

		public boolean CanMove()
		{
			return false;
		}

		public void OnEnter()
		{
			super.OnEnter();
			nCurrentState = _STATE_LOSING_CONSCIOUSNESS;
			fStartTime = GetTime();
			LoseConsciousness( m_fLosingConsciousnessTime );
		}

		void OnFrame()
		{
			UpdateAccuracy();
			SuperOnFrame();
		}

		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{
		}

		void OnInputMouseAxis( int nAxis, int nDelta )
		{
		}

		public void OnInputMouseButton( int nButton, int nState )
		{
		}

		public void SGLoad( FileChunk cParentFC )
		{
			FileChunk cFC = LoadChunk( cParentFC );
			// A chunk of another id loads nothing but is still freed.
			if( cFC.GetID() == ESGChunksChrome._CHK_PLAYER_LOSINGCONSCIOUSNESS_STATE )
			{
				super.SGLoad( cFC );
				// Read in the order SGSave writes.
				fStartTime = cFC.LoadFloat();
			}
			cFC.delete();
		}

		public void SGSave( FileChunk cParentFC )
		{
			FileChunk cFC = NewChunk( ESGChunksChrome._CHK_PLAYER_LOSINGCONSCIOUSNESS_STATE, cParentFC );
			super.SGSave( cFC );
			cFC.SaveFloat( fStartTime );
			cFC.delete();
		}

		/**
		 * After a load the fade goes on for the time that was left.
		 */
		public void SGUpdate()
		{
			super.SGUpdate();
			// E.g. a time of 5 s with 2 s gone leaves 3 s; an overrun gives 0.
			float fLeft = m_fLosingConsciousnessTime - ( GetTime() - fStartTime );
			LoseConsciousness( fLeft > 0.0f ? fLeft : 0.0f );
		}
	}

	void LoseConsciousness( float fFadeTime )
	{
		ActionFire( false );
		StopAiming();
		motion.StopMove();
		// The player is made to crawl while he sinks.
		bCrawling = true;
		bDucking = false;
		UpdateState();

		if( GetModule() instanceof ChromeModuleSingle )
			((ChromeModuleSingle)GetModule()).FadeOutBlack( fFadeTime );
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Save game                                                                       //
	/////////////////////////////////////////////////////////////////////////////////////

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[Player.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == ESGChunksChrome._CHK_PLAYER )
		{
			super.SGLoadChunk( cFC );

			// Must read in exactly the order SGSaveChunk writes.
			nScore						= cFC.LoadInt();
			// Static flags are restored from the save as well.
			sm_bImmortal				= cFC.LoadBool();
			bDucking					= cFC.LoadBool();
			bDuckingToggle				= cFC.LoadBool();
			bCrawling					= cFC.LoadBool();
			bFoeceDucking				= cFC.LoadBool();
			bForceNoJump				= cFC.LoadBool();

			bCrawlingToggle				= cFC.LoadBool();
			bSwimming					= cFC.LoadBool();
			nCameraGameMode				= cFC.LoadByte();
			fBPJacketHealth				= cFC.LoadFloat();
			m_bLifeCheat				= cFC.LoadBool();
			m_fStamina					= cFC.LoadFloat();
			m_fMaxStamina				= cFC.LoadFloat();
			m_bInfiniteStamina			= cFC.LoadBool();
			fCurrentAccuracy			= cFC.LoadFloat();
			fDestAccuracy				= cFC.LoadFloat();
			m_bHideWeapon				= cFC.LoadBool();
			WeaponToUse					= (Weapon)cFC.LoadObjectRef();
			m_bIsGetInOutEnabled		= cFC.LoadBool();
			m_bCanPickUpItems			= cFC.LoadBool();
			m_cMovableObject			= (MovableObject)cFC.LoadObjectRef();
			m_cLadder					= (Ladder)cFC.LoadObjectRef();
			bInMovie					= cFC.LoadBool();
			m_nInSafespots				= cFC.LoadInt();
			m_lstSafeSpots				= cFC.LoadObjectsVectorRef();
			m_bNotInSaveSpotAnymore		= cFC.LoadBool();
			m_bShowPlayer				= cFC.LoadBool();
			m_bForceShowPlayerFPP		= cFC.LoadBool();
			bBurbotMode					= cFC.LoadBool();
			m_fLosingConsciousnessTime	= cFC.LoadFloat();
			nNumber						= cFC.LoadInt();
			nNumberString				= cFC.LoadString();
			bTank						= cFC.LoadBool();
			bTNT						= cFC.LoadBool();
			bShowIcon					= cFC.LoadBool();
			bBomber						= cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[Player.SGSaveChunk]\n" );

		FileChunk cFC = NewChunk( ESGChunksChrome._CHK_PLAYER, cFCParent );
		super.SGSaveChunk( cFC );

		cFC.SaveInt( nScore );
		cFC.SaveBool( sm_bImmortal );
		cFC.SaveBool( bDucking );
		cFC.SaveBool( bDuckingToggle );
		cFC.SaveBool( bCrawling );
		cFC.SaveBool( bFoeceDucking );
		cFC.SaveBool( bForceNoJump );

		cFC.SaveBool( bCrawlingToggle );
		cFC.SaveBool( bSwimming );
		cFC.SaveByte( nCameraGameMode );
		cFC.SaveFloat( fBPJacketHealth );
		cFC.SaveBool( m_bLifeCheat );
		cFC.SaveFloat( m_fStamina );
		cFC.SaveFloat( m_fMaxStamina );
		cFC.SaveBool( m_bInfiniteStamina );
		cFC.SaveFloat( fCurrentAccuracy );
		cFC.SaveFloat( fDestAccuracy );
		cFC.SaveBool( m_bHideWeapon );
		cFC.SaveObjectRef( WeaponToUse );
		cFC.SaveBool( m_bIsGetInOutEnabled );
		cFC.SaveBool( m_bCanPickUpItems );
		cFC.SaveObjectRef( m_cMovableObject );
		cFC.SaveObjectRef( m_cLadder );
		cFC.SaveBool( bInMovie );
		cFC.SaveInt( m_nInSafespots );
		cFC.SaveObjectsVectorRef( m_lstSafeSpots );
		cFC.SaveBool( m_bNotInSaveSpotAnymore );
		cFC.SaveBool( m_bShowPlayer );
		cFC.SaveBool( m_bForceShowPlayerFPP );
		cFC.SaveBool( bBurbotMode );
		cFC.SaveFloat( m_fLosingConsciousnessTime );
		cFC.SaveInt( nNumber );
		cFC.SaveString( nNumberString );
		cFC.SaveBool( bTank );
		cFC.SaveBool( bTNT );
		cFC.SaveBool( bShowIcon );
		cFC.SaveBool( bBomber );

		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		// The hands are looked up again for the weapon loaded.
		SetupHands();
		if( m_cMovableObject != null )
			m_cMovableObject.AttachAsChildToAndKeepWorldPos( this );
		// Timers start from now, so the first delta after loading is not the time spent saving or
		// loading.
		m_fLastStaminaUpdate = GetTime();
		m_fLastAccuracyUpdate = GetTime();
		if( GetHud() != null )
			GetHud().SetStamina( m_fStamina );
		SetMoveFromKeys();
	}
}
