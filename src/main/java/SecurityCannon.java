/**
 * Stationary turret actor that leaves target finding, aiming and shooting to a cannon controller
 * created in OnCreate and configured from its public fields. It either switches itself on or off
 * from bEnabledOnStart, or registers with a SecuritySystem when one is assigned. Enable and
 * Disable start and stop the controller's autonomous hunting. Shooting goes through a barrel
 * spin-up: FireStarted sets a positive angular acceleration, and OnFrame integrates the speed and
 * angle of the rotating barrel element. The controller is told to fire once the speed passes the
 * cap, and FireStopped spins the barrels down. A looping sound follows the spin speed, and save,
 * load and SGUpdate restore the controller and spin state.
 */
public class SecurityCannon extends ChromeActor implements ISecuritySystemComponent, ICannonMesh
{
	public SecuritySystem cSecuritySystem;
	public boolean bEnabledOnStart;
	public int nRoundShots;
	public float fRateOfFire;
	public float fLongDelay;
	public float fFireRange;
	public float fFireDamage;
	public float m_fMaxHAngle;
	public float m_fMinVAngle;
	public float m_fMaxVAngle;
	public float m_fRotationSpeedVert;
	public float m_fRotationSpeedHoriz;
	public float m_fShootVisibleDelay;
	/**
	 * Created in InitCannon during OnCreate; Enable, Disable and Die dereference it, so they must
	 * not run before OnCreate.
	 */
	protected ICannonController m_Cannon;
	
	// ICannonMesh
	public ICannonController GetCannonController()
	{
		return m_Cannon;
	}
	
	protected boolean m_bIsEnabled;

	public SecurityCannon()
	{
		cSecuritySystem = null;
		bEnabledOnStart = true;
		nRoundShots = 30;
		fRateOfFire = 600f;
		fLongDelay = 0.5f;
		fFireRange = 2000f;
		fFireDamage = 60f;
		m_fMaxHAngle = 180f;
		m_fMinVAngle = -90f;
		m_fMaxVAngle = 30f;
		m_fRotationSpeedVert = 500f;
		m_fRotationSpeedHoriz = 500f;
		m_fShootVisibleDelay = 0.5f;
		m_Cannon = null;
		m_bIsEnabled = false;
		m_iRevolvingBarrel = -1;
		_MAX_ANGLE_SPEED = 1080f;
		_ANGLE_ACCEL = 3000f;
		m_CannonSoundName = "Data/Sounds/weapons/DefaultCannon";
		m_fMinCannonFreq = 0.7f;
		m_fMaxCannonFreq = 1.6f;
		fDamageThreshold = 100f;
		fHealth = 10000f;
		bIsAITarget = true;
	}

	void OnCreate()
	{
		super.OnCreate();
		
		bSG = true;
		
		// Must come before the Enable/Disable choice below, since both call into m_Cannon.
		InitCannon();
		
		m_iRevolvingBarrel = GetElementID( "lufy" );
		
		// With -1 the spin block in UpdateRotationBarrel never runs, so SuperStartFire is never
		// reached from there.
		if( m_iRevolvingBarrel != -1 )
		{
			SetElementAnimType( m_iRevolvingBarrel, (byte)3, false );
			SetAnimMorphTime( "lufy", 0f );
		}
		
		SetTraceCollType( 5 );
		SetCollType( 2 );
		ClearFlag( 0x1106 );
		SetFlag( 0x28 );
		SetLighting( true );
		
		// bEnabledOnStart is consulted only when no security system is assigned; otherwise the
		// cannon only registers itself.
		if( cSecuritySystem!=null )
			cSecuritySystem.RegisterComponent( this );
		else
		if( bEnabledOnStart )
			Enable();
		else
			Disable();
	}
	
	public void Enable()
	{
		m_bIsEnabled = true;
		m_Cannon.StartAutonomicHuntingByUser( this );
	}
	
	public void Disable()
	{
		m_bIsEnabled = false;
		m_Cannon.StopAutonomicHunting();
	}

	/**
	 * Calling Enable again while enabled restarts autonomous hunting after the side change; a
	 * disabled cannon stays disabled.
	 */
	public void ChangeConflictSide( int nNewConflictSide )
	{
		super.ChangeConflictSide( nNewConflictSide );
		
		if( m_bIsEnabled )
			Enable();
	}

	public void LogState()
	{
		CrashLog( new StringBuffer().append( GetName() ).append( " enabled: " ).append( m_bIsEnabled ).append( " side: " ).append( cConflictSide.GetValue() ).append( '\n' ).toString() );
	}

	/**
	 * The fields are passed to the controller only here; afterwards SetFireParams is the shown way
	 * to change the fire parameters.
	 */
	void InitCannon()
	{
		m_Cannon = (ICannonController)CreateObject( "CannonController" );
		m_Cannon.InitController( this );
		m_Cannon.SetIsSecurity();
		m_Cannon.SetHorizAngSpeed( m_fRotationSpeedHoriz );
		m_Cannon.SetVertAngSpeed( m_fRotationSpeedVert );
		m_Cannon.SetFireParams( nRoundShots, fRateOfFire, fLongDelay, fFireRange, fFireDamage );
		m_Cannon.SetAccuracy( 1.5f, 1.5f );
		m_Cannon.SetTargetFindingAngle( m_fMaxHAngle );
		m_Cannon.SetMaxHorizAngle( m_fMaxHAngle );
		m_Cannon.SetMinVertAngle( m_fMinVAngle );
		m_Cannon.SetMaxVertAngle( m_fMaxVAngle );
		m_Cannon.SetInitialFireDelay( m_fShootVisibleDelay );
	}
	
	/**
	 * Disable runs before m_Cannon.Die, so hunting is stopped first, and the spin sound is
	 * detached last.
	 */
	public void Die()
	{
		super.Die();
		ExecuteFX( "FXBlowBarrel", GetPosition() );
		PlaySound( "Data/Sounds/Weapon/GrenadeExplosion" );
		DetachFromParentAndKeepWorldPos();
		Disable();
		EnableRendering( false );
		DeactivateOnModuleAlways();
		FreezeCallMethods();
		m_Cannon.Die();
		DetachCannonSound();
	}

	public void OnTakeDamage( float fDamage, float fPhSimDamage, GameObject Assassin, Vector vHitLocation, Vector vSpeed, int nMeshElementorBoneID, int nDamageType )
	{
		if( Assassin instanceof ChromeActor )
			((ChromeActor)Assassin).NotifyHit( this, nDamageType  );
		Damage( fDamage, nDamageType );
	}
	
	/**
	 * Shortcut for bullet damage with no attacker, hit point or speed; fDamage is passed as both
	 * damage values.
	 */
	void TakeDamage( float fDamage )
	{
		OnTakeDamage( fDamage, fDamage, null, null, null, 0, EnumDamageType._BULLET );
	}
	
	public void SetFXSizeX( float fSizeX )
	{
		fFXSizeX = fSizeX;
	}

	public void SetFXSizeY( float fSizeY )
	{
		fFXSizeY = fSizeY;
	}
	
	public void SetFXZero( float fZero )
	{
		fFXZero = fZero;
	}

	public void SetFXPosY( float fPosY )
	{
		fFXPosY = fPosY;
	}

	public int GetRole () { return Role; }

	int m_iRevolvingBarrel;
	float _MAX_ANGLE_SPEED;
	float _ANGLE_ACCEL;
	float m_fCurrAngle;
	float m_fCurrAngleAccel;
	float m_fCurrAngleSpeed;
	float m_fLastUpdateTime;
	boolean m_bFiring;
	byte m_iMode;

	/**
	 * Starts the spin-up only; real firing begins in UpdateRotationBarrel once the barrels pass
	 * _MAX_ANGLE_SPEED. Resetting m_fLastUpdateTime keeps the idle time before this call out of
	 * the first integration step.
	 */
	public void FireStarted( byte iMode )
	{
		m_iMode = iMode;
		m_bFiring = false;
		m_fCurrAngleAccel = _ANGLE_ACCEL;
		m_fLastUpdateTime = GetTime();
	}

	/**
	 * Spins the barrels down; UpdateRotationBarrel stops updating once the speed reaches zero.
	 */
	public void FireStopped()
	{
		m_bFiring = false;
		m_fCurrAngleAccel = -_ANGLE_ACCEL;
	}

	public void UpdateRotationBarrel()
	{
		if( !bDead )
			UpdateCannonSounds( m_fCurrAngleSpeed );
			
		if( m_fCurrAngleAccel!=0f && m_iRevolvingBarrel!=-1 )
		{
			float fT = GetTime();
			// With an acceleration of 3000 and a cap of 1080, the speed passes the cap after
			// 1080/3000 = 0.36 s of spin-up. On stop, the same 0.36 s brings it back to zero,
			// where the acceleration is cleared and this block stops running.
			m_fCurrAngleSpeed += (fT-m_fLastUpdateTime)*m_fCurrAngleAccel;
			
			if( m_fCurrAngleSpeed<=0f )
			{
				m_fCurrAngleAccel = 0f;
				m_fCurrAngleSpeed = 0f;
			}
			
			// barrels at full speed: start the actual firing
			if( m_fCurrAngleSpeed>_MAX_ANGLE_SPEED )
			{
				// m_bFiring lets SuperStartFire run only once per spin-up; FireStarted and
				// FireStopped clear it again.
				if( !m_bFiring )
				{
					m_bFiring = true;
					m_Cannon.SuperStartFire( m_iMode );
					m_fCurrAngleAccel = _ANGLE_ACCEL;
				}
				m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
			}
			m_fCurrAngle += (fT-m_fLastUpdateTime)*m_fCurrAngleSpeed;
			RotateElementWithAnim( m_iRevolvingBarrel, Vector.Forward, m_fCurrAngle );
			// Advanced only inside this block, which is why FireStarted must reset it before a new
			// spin-up.
			m_fLastUpdateTime = fT;
		}
	}
	
	String m_CannonSoundName;
	/**
	 * 0 means no loop is attached; AttachCannonSound attaches only when it is 0.
	 */
	int m_iSoundLoopId;
	float m_fMinCannonFreq;
	float m_fMaxCannonFreq;
	
	void AttachCannonSound()
	{
		if( m_CannonSoundName!=null && m_iSoundLoopId==0 )
			m_iSoundLoopId = AttachSound( m_CannonSoundName, 1000f, 5000f );
	}
	
	void DetachCannonSound()
	{
		if( m_iSoundLoopId!=0 )
		{
			DetachSound( m_iSoundLoopId );
			m_iSoundLoopId = 0;
		}
	}
	
	/**
	 * Attaches the loop at the first non-zero speed and detaches it at zero. Pitch scales linearly
	 * with speed: at 540 it is 0.7 + 0.9 × 0.5 = 1.15, and at the cap of 1080 it is 1.6.
	 */
	void UpdateCannonSounds( float fSpeed )
	{
		if( fSpeed==0f && m_iSoundLoopId==0 )
			return;
		if( fSpeed==0f )
		{
			DetachCannonSound();
			return;
		}
		if( m_iSoundLoopId==0 )
			AttachCannonSound();
		if( m_iSoundLoopId!=0 )
		{
			float fFreq = m_fMinCannonFreq+(m_fMaxCannonFreq-m_fMinCannonFreq)*fSpeed/_MAX_ANGLE_SPEED;
			SetSoundFreq( m_iSoundLoopId, fFreq );
		}
	}

	public void OnFrame()
	{
		UpdateRotationBarrel();
	}

	/**
	 * Forwards to the controller and is ignored before OnCreate has created it; the cannon's own
	 * fire fields, which are what gets saved, are left unchanged.
	 */
	public void SetFireParams( int nShots, float flocalRateOfFire, float flocalLongDelay, float fRange, float fDamage )
	{
		if( m_Cannon==null )
			return;
		m_Cannon.SetFireParams( nShots, flocalRateOfFire, flocalLongDelay, fRange, fDamage );
	}
	
	//ISaveGame
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[SecurityCannon.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// A chunk with another id is skipped; the reads must follow SGSaveChunk's write order
		// exactly. The two rotation speeds are not part of the record.
		switch( cFC.GetID() )
		{
		case 1537:
			super.SGLoadChunk( cFC );
			cSecuritySystem = (SecuritySystem)cFC.LoadObjectRef();
			bEnabledOnStart = cFC.LoadBool();
			nRoundShots = cFC.LoadInt();
			fRateOfFire = cFC.LoadFloat();
			fLongDelay = cFC.LoadFloat();
			fFireRange = cFC.LoadFloat();
			fFireDamage = cFC.LoadFloat();
			m_fMaxHAngle = cFC.LoadFloat();
			m_fMinVAngle = cFC.LoadFloat();
			m_fMaxVAngle = cFC.LoadFloat();
			m_fShootVisibleDelay = cFC.LoadFloat();
			// The controller is stored as a whole object rather than a reference and is loaded
			// into the existing m_Cannon, with this cannon passed along.
			m_Cannon = (ICannonController)cFC.LoadObject( m_Cannon, this );
			m_bIsEnabled = cFC.LoadBool();
			m_fCurrAngle = cFC.LoadFloat();
			m_fCurrAngleAccel = cFC.LoadFloat();
			m_fCurrAngleSpeed = cFC.LoadFloat();
			m_fLastUpdateTime = cFC.LoadFloat();
			m_bFiring = cFC.LoadBool();
			m_iMode = cFC.LoadByte();
			break;
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[SecurityCannon.SGSaveChunk]\n" );
		FileChunk cFC = NewChunk( 1537, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( cSecuritySystem );
		cFC.SaveBool( bEnabledOnStart );
		cFC.SaveInt( nRoundShots );
		cFC.SaveFloat( fRateOfFire );
		cFC.SaveFloat( fLongDelay );
		cFC.SaveFloat( fFireRange );
		cFC.SaveFloat( fFireDamage );
		cFC.SaveFloat( m_fMaxHAngle );
		cFC.SaveFloat( m_fMinVAngle );
		cFC.SaveFloat( m_fMaxVAngle );
		cFC.SaveFloat( m_fShootVisibleDelay );
		cFC.SaveObject( m_Cannon );
		cFC.SaveBool( m_bIsEnabled );
		cFC.SaveFloat( m_fCurrAngle );
		cFC.SaveFloat( m_fCurrAngleAccel );
		cFC.SaveFloat( m_fCurrAngleSpeed );
		cFC.SaveFloat( m_fLastUpdateTime );
		cFC.SaveBool( m_bFiring );
		cFC.SaveByte( m_iMode );
		cFC.delete();
	}
	
	/**
	 * Drops any sound loop, then restarts or stops the controller's hunting from the loaded
	 * m_bIsEnabled. With the id at 0, the next UpdateCannonSounds attaches a fresh loop.
	 */
	public void SGUpdate()
	{
		super.SGUpdate();
		DetachCannonSound();
		if( m_bIsEnabled )
			Enable();
		else
			Disable();
		m_iSoundLoopId = 0;
	}
	
	/**
	 * Only a cannon that had a loop gets one back; the old id is discarded without DetachSound
	 * before reattaching.
	 */
	public void OnAudioReinitialize()
	{
		if( m_iSoundLoopId!=0 )
		{
			m_iSoundLoopId = 0;
			AttachCannonSound();
		}
	}

	public boolean CanFire(){return true;}

}
