/**
 * Models a one-shot thrown grenade whose weapon is removed from its owner once thrown. cBullet
 * holds one grenade object made from sBulletClassName and loaded with the static default damage
 * values. StartFire queues ThrowAnimEnded after m_fThrowDelay, which either throws at once or
 * opens m_bThrowAllowed so that StopFire on key release throws. StopFire raises the aim, picks the
 * force and calls Fire, which lifts the start point and passes on to GrenadeThrow and the one-time
 * GrenadeStarted. Save, load and movie hooks reset the throw flags and cancel the queued call.
 */
public class WeaponGrenade extends Weapon
{

	static private float	sm_fDefaultBulletDamage							= 10;
	static private float	sm_fDefaultBulletDirectHitDamage				= 0.0f;
	/**
	 * Set once from sm_fDefaultBulletDamage at class load, giving 10; SetBulletDamage does not
	 * update it later.
	 */
	static private float	sm_fDefaultBulletPhysicsSimDamage				= sm_fDefaultBulletDamage;
	static private float	sm_fDefaultBulletBlastDamage					= 1000;
	/**
	 * 1000 / 2 = 500 at class load; this value is not recomputed afterwards.
	 */
	static private float	sm_fDefaultBulletPhysicsSimBlastDamage			= sm_fDefaultBulletBlastDamage / 2;
	static private float	sm_fDefaultBulletBlastRadius					= 1000;
	

	/**
	 * Static and shared by all instances. Only grenades created after a call see the new value,
	 * since SetGrenadeParams copies the values at creation.
	 */
	static public void	SetBulletDamage						(float fVal) { sm_fDefaultBulletDamage = fVal; }
	static public void	SetBulletDirectHitDamage			(float fVal) { sm_fDefaultBulletDirectHitDamage = fVal; }
	static public void	SetBulletPhysicsSimDamage			(float fVal) { sm_fDefaultBulletPhysicsSimDamage = fVal; }
	static public void	SetBulletBlastDamage				(float fVal) { sm_fDefaultBulletBlastDamage = fVal; }
	static public void	SetBulletPhysicsSimBlastDamage		(float fVal) { sm_fDefaultBulletPhysicsSimBlastDamage = fVal; }
	static public void	SetBulletBlastRadius				(float fVal) { sm_fDefaultBulletBlastRadius = fVal; }


	public String		sSoundPreShoot		= "Data/Sounds/Weapon/GrenadePreShoot";
	public String		sBulletClassName	= "Grenade";
	
	/**
	 * When true, an early key release is dropped and ThrowAnimEnded always throws by itself.
	 */
	static boolean		sm_bThrowOnPressKey	= false;
	
	float				m_fThrowDelay			= 0.75f;	// Delay before actual throwing starts after starting the throwing anim
	float				m_fThrowAngleUp			= 0.25f;
	float				m_fThrowAngleUpSec		= 0.25f;
	float				m_fThrowForce			= 13;
	float				m_fThrowForceSec		= 10;
	boolean				m_bThrowAllowed			= false;
	
	String GetInfoString()
	{
		return "";
	}
	

//	Secondary fire
	public float					fUpdateGrenadeForceTime = 0.1f;
	public float					fIncGrenadeForce		= 1.0f;
	public float					fGrenadeForce			= 0;
	public float					fMaxGrenadeForce		= 15.0f;
	boolean							bStopFire				= false;
//	End: Secondary fire
	
	public void	OnCreate()
	{
	    // Registered before super.OnCreate; a debug message box naming this object and its owner
	    // is shown before the grenade is made.
	    METHOD_ThrowAnimEnded =			RegisterCallMethod( "ThrowAnimEnded" );
		super.OnCreate();
		
		GAIMDebug.MsgBox( "Illegal weapon object: " + this + "    Owner: " + Owner );
		CreateBullet();
	}

	void CreateBullet()
	{
		// No grenade is made unless Role equals 4.
		if( Role == 4 )
		{
			cBullet = (Grenade)CreateObject( sBulletClassName );
			if( cBullet != null ) {
				if( Owner instanceof Player ) {
					cBullet.bPlayerShooter = true;
				}
				cBullet.Init( this );
				SetGrenadeParams ( (Grenade)cBullet );
			} else {
				LogD( "ERROR:Grenade not created\n" );
			}
		}
	}
	
	/**
	 * Defaults traced: damage 10, direct hit 0, physics damage 10, blast 1000, physics blast 500
	 * and radius 1000.
	 */
	void SetGrenadeParams ( Grenade grenade ) {
		grenade.fDamage					= sm_fDefaultBulletDamage;
		grenade.fDirectHitDamage		= sm_fDefaultBulletDirectHitDamage;
		grenade.fPhysicsSimDamage		= sm_fDefaultBulletPhysicsSimDamage;
		grenade.fBlastDamage			= sm_fDefaultBulletBlastDamage;
		grenade.fPhysicsSimBlastDamage	= sm_fDefaultBulletPhysicsSimBlastDamage;
		grenade.fBlastRadius			= sm_fDefaultBulletBlastRadius;
	}

	void Clean()
	{
		super.Clean();

		// Replaces a deleted grenade and resets bGrenadeStarted so a new throw runs GrenadeStarted
		// again.
		if( cBullet == null ) { CreateBullet(); }
		bGrenadeStarted = false;
	}

	public void StartFire( byte nMode )
	{
		bStopFire = false;
		// Only schedules ThrowAnimEnded, 0.75 later by default; the actual throw comes from
		// StopFire.
		CallMethodIn( METHOD_ThrowAnimEnded, m_fThrowDelay );
		SendWeaponMessage( STATE_SHOT );
	}


	boolean bDisableStopFireOnce = false;
	public void StopFire()
	{
		if( bDisableStopFireOnce )
		{
			bDisableStopFireOnce = false;
			return;
		}
	
		// Before the throw is allowed, a release either does nothing or sets
		// m_bForceStopFireOnEnfOfAnim for AllowThrowOnAnimEnd.
		if( !m_bThrowAllowed )
		{			
			if( sm_bThrowOnPressKey ) return;
			
			m_bForceStopFireOnEnfOfAnim = true;
			return;										
		}

		bStopFire = true;
		// Without an owner there is no throw; on a side that is not the net owner, the grenade's
		// owner still gets STATE_END_OF_ROUND.
		if( Owner == null ) {
			if( cBullet != null && cBullet.Owner != null && !bNetIsOwner ) {
				cBullet.Owner.MessageWeapon( STATE_END_OF_ROUND );
			}

			return;
		}
		
		
		SendWeaponMessage( STATE_END_OF_ROUND );
		SayFireInTheHole();
		Vector vOwnerFireDir = GetOwnerFireDir();
		vOwnerFireDir.fY += bSecondaryMode ? m_fThrowAngleUpSec : m_fThrowAngleUp;
		// Secondary mode with a Player owner uses GetGrenadeThrowStrength, secondary mode with
		// another owner uses 10, and primary mode uses 13.
		fGrenadeForce = bSecondaryMode ? Owner instanceof Player ? ((Player)Owner).GetGrenadeThrowStrength() : m_fThrowForceSec : m_fThrowForce;
		Fire( vOwnerFireDir );
	}
	

	// Throws right away, or only allows the throw once the key is released
	void ThrowAnimEnded()
	{
		// A single-player module without leaning throws at once even when sm_bThrowOnPressKey is
		// false.
		if( sm_bThrowOnPressKey || ((GetModule() instanceof ChromeModuleSingle) && !IsLeaning_() ) )
		{
			DelayedThrow();
		}
		else
			AllowThrowOnAnimEnd();		
	}


	void DelayedThrow()
	{
		// Briefly opens the throw window so that StopFire passes its check, then closes it again.
		m_bThrowAllowed = true;
		StopFire();
		m_bThrowAllowed = false;										
	}


	/**
	 * Set when the key is released too early, so AllowThrowOnAnimEnd throws as soon as it opens
	 * the window.
	 */
	boolean m_bForceStopFireOnEnfOfAnim = false;
	
	void AllowThrowOnAnimEnd()
	{
		m_bThrowAllowed = true;
		if( m_bForceStopFireOnEnfOfAnim )
			StopFire();
	}
	


	void		SayFireInTheHole()
	{
		if( Owner != null ) {
			if( Owner.bNetIsOwner )
			{
			}
		}

	}

	void SendWeaponMessage( int nState )
	{
		if( Owner == null ) return;

		Owner.MessageWeapon( nState );
	}
	

	int METHOD_ThrowAnimEnded = 0;

	/**
	 * Only for Player owners: the flags are cleared before the queued throw is cancelled, and the
	 * weapon returns to ready when it is active.
	 */
	void InGameMovieStart()
	{
		if( (Owner instanceof Player) == false ) return;

		m_bThrowAllowed = false;
		m_bForceStopFireOnEnfOfAnim = false;
		bStopFire = false;

		super.InGameMovieStart();
		DisableCallMethod( METHOD_ThrowAnimEnded );
		if( ((Pawn)Owner).ActiveWeapon == this ) SendWeaponMessage( STATE_READY );
	}


	void InGameMovieEnd()
	{
		if( (Owner instanceof Player) == false ) return;

		m_bForceStopFireOnEnfOfAnim = false;

		super.InGameMovieEnd();
		if( ((Pawn)Owner).ActiveWeapon == this ) SendWeaponMessage( STATE_READY );
	}


	
	void Fire( Vector vBarrel, Vector vDir )
	{
		if( Owner != null ) {
			Vector vPos = Owner.GetPosition();

			// Start height is raised to at least the owner's Y + 5; with owner Y 100, a barrel Y
			// of 102 becomes 105.
			if( vBarrel.fY < vPos.fY + 5 ) {
				vBarrel.fY = vPos.fY + 5;
			}
		}

		super.Fire(vBarrel, vDir);

		if( cBullet != null && Owner instanceof Player ) {
			cBullet.bPlayerShooter = true;
		}

		GrenadeThrow( vBarrel, vDir );
	}


	void		GrenadeThrow( Vector vBarrel, Vector vDir )
	{
		// The grenade is re-owned by this weapon; only the net-owning side calls ActionStart with
		// fGrenadeForce.
		if( cBullet != null && Owner != null  ) {
			cBullet.SetOwner( this );

			if( bNetIsOwner ) {
				cBullet.ActionStart( this, fGrenadeForce, vBarrel, vDir );
			}
		}

		GrenadeStarted();
	}


	boolean bGrenadeStarted = false;
	void		GrenadeStarted()
	{
		// The guard allows one run per throw, resetting only in Clean and SGLoadChunk; the run
		// ends with the owner removing this weapon.
		if( bGrenadeStarted ) return;
		bGrenadeStarted = true;

		AttachOneShotSound( sSoundShoot, fMinShootSound, fMaxShootSound );
		Owner.MakeNoise( fNoiseShot, 2 );
		Owner.WeaponGrenadeThrown();
		WeaponAnnihilate();
	}	


	void		WeaponAnnihilate()
	{
		if( Owner != null ) {
			Owner.WeaponAnnihilate( this );
		}
	}


	
	void		ApplyNetParams()
	{
	}
	
		

	void Unacquire()
	{
		if( cBullet != null )
		{
			cBullet.delete();
			ClearBulletRef();
		}
	}

	/**
	 * Acquire recreates a missing grenade and re-registers the ThrowAnimEnded handle after
	 * super.Acquire.
	 */
	void Acquire( Module mod, Pawn owner )
	{
		super.Acquire( mod, owner );

		if( cBullet == null ) { CreateBullet(); }

		METHOD_ThrowAnimEnded = RegisterCallMethod( "ThrowAnimEnded" );
		// A null cBullet is logged and not acquired.
		if( cBullet == null ) {
			LogR( "cBullet ==  null" );
		} else {
			cBullet.Acquire( mod, owner );
		}
	}

	public void	OnDestroy()
	{
		super.OnDestroy();

		// Any grenade still referenced is deleted, whether or not it has started.
		if( cBullet != null ) {
			cBullet.delete();
			ClearBulletRef();
		}
	}


	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[WeaponGrenade.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		// Parent data loads only for a chunk with the ID written by SGSaveChunk, and the chunk is
		// deleted in every case.
		if( cFC.GetID() == 1658 )
		{
			super.SGLoadChunk( cFC );

			bGrenadeStarted = false;
		}

		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[WeaponGrenade.SGSaveChunk]\n" );

		FileChunk cFC = NewChunk( 1658, cFCParent );

		super.SGSaveChunk( cFC );

		cFC.delete();
	}


	public void SGUpdate()
	{
		FileChunk.Log( "[WeaponGrenade.SGUpdate]\n" );

		super.SGUpdate();

		// Throw flags are reset and all queued calls are cancelled, so a throw scheduled before
		// saving never runs after loading.
		bStopFire = false;
		m_bThrowAllowed = false;
		m_bForceStopFireOnEnfOfAnim = false;

		DisableCallMethods();

		SendWeaponMessage( STATE_READY );
	}
	

	WeaponGrenade()
	{
		m_nFireMode = 2;
		MeshName = "Data/Meshes/Weapons/granat_zaczepny.3DA";
		
		m_bCanSwitchFireMode	= false;

		nType				= 5;
		sBulletClassName 	= "Grenade";
		nWeaponSlot = 5;
		
		nCategoryIndex		= 0;
		nInvIndex 			= 16;
		
		sName = "&W_N_GRENADE_OFFENSIVE&";	// lokalizacja
		sInfo = "&W_N_GRENADE_OFFENSIVE&";	// lokalizacja
		sTexFileName = null;
		
		nOnTexPosX = 180;
		nOnTexPosY = 120;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsHeight = 2;
		nCellsWidth = 2;
		
		// Aimed accuracy is set equal to the base accuracy.
		SetAimAcc( GetBaseAcc() );
		
		fDamage				= 1850;
		fPhysicsSimDamage = 200;
		fRange				= 65000;
		fBulletSpeed		= 100000;
		fRateOfFire			= 500;
		
		eBulletType			= 8;
		nCapacity 			= 1;
		
		fNoiseShot			= 300.0f;
		fNoiseHit			= 500.0f;

		sFPPHandsClass		= "FPPHandsGrenadeNormal";
		
		sSoundShoot			= "Data/Sounds/weapons/GrenadeShoot";
		sSoundPreShoot		= "Data/Sounds/Weapon/GrenadePreShoot";

		sFXCombName			= "FXGrzebienH01";

		vBarrelElementPos = new Vector( 0, 10, 60 );

		// Secondary fire is enabled here, so StopFire's secondary branches can take effect.
		m_bCanSecondaryFire = true;
	}

}
