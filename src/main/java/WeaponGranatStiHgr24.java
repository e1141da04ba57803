/**
 * Models a hand grenade that is thrown once and then removed from its owner. OnCreate, Acquire and
 * Clean keep one grenade object in cBullet, built from sBulletClassName and given the static
 * default damage values. StartFire queues ThrowAnimEnded after m_fThrowDelay, which either throws
 * at once through DelayedThrow or opens m_bThrowAllowed so that the StopFire from key release does
 * the throw. StopFire raises the aim, picks the force and calls Fire, which lifts the start point
 * and hands over to GrenadeThrow and the one-time GrenadeStarted. Save, load and movie hooks reset
 * the throw flags and cancel the queued call.
 */
public class WeaponGranatStiHgr24 extends Weapon
{
	
	/**
	 * Both the plain and the SP accuracy values are zeroed. SetParams and SetAIParams run after
	 * the assignments above, so any value they set wins, and LoadSoundAndFXParams comes last.
	 */
	WeaponGranatStiHgr24() {
		MeshName = "Data/Meshes/Weapons/GranatStiHgr24.3da";
		sFPPHandsClass = "FPPHandsGranatStiHgr24";
		m_bCanSwitchFireMode = false;
		m_bAimCrossEnabled = false;
		m_bCanMeleeAttack = false;
		bSingleBulletReload = false;
		m_nFireMode = 2;
	
		nType = 5;
		eBulletType = 42;
		nWeaponSlot = 5;
		nCategoryIndex = 0;
		nInvIndex = 16;
		
		sName = "";
		fNoiseShot = 300;
		fNoiseHit = 500;
		
		sFXCombName = "FXGrzebienH01";

		SetBaseAcc(0);
		SetAimAcc(0);
		SetRecoilAccChange(0);
		SetAccuracyChangeSpeed(0);

		SetBaseAccSP(0);
		SetAimAccSP(0);
		SetRecoilAccChangeSP(0);
		SetAccuracyChangeSpeedSP(0);
		
		SetParams();
		SetAIParams();
		
		LoadSoundAndFXParams();
	}


	static private float	sm_fDefaultBulletDamage							= 10;
	static private float	sm_fDefaultBulletDirectHitDamage				= 0.0f;
	/**
	 * Copied from sm_fDefaultBulletDamage once at class load, so it starts at 10; a later
	 * SetBulletDamage call does not change it.
	 */
	static private float	sm_fDefaultBulletPhysicsSimDamage				= sm_fDefaultBulletDamage;
	static private float	sm_fDefaultBulletBlastDamage					= 1000;
	/**
	 * Half the blast damage at class load, 1000 / 2 = 500; it is not recomputed when
	 * SetBulletBlastDamage is called.
	 */
	static private float	sm_fDefaultBulletPhysicsSimBlastDamage			= sm_fDefaultBulletBlastDamage / 2;
	static private float	sm_fDefaultBulletBlastRadius					= 1000;
	

	/**
	 * These setters change static values shared by every instance. They reach only grenades set up
	 * afterwards, because SetGrenadeParams copies the values when a grenade is created.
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
	 * When true, a key release before the throw is allowed is ignored, and ThrowAnimEnded throws
	 * by itself.
	 */
	static boolean		sm_bThrowOnPressKey	= false;
	
	float				m_fThrowDelay			= 0.75f;	// Delay before actual throwing starts after starting the throwing anim
	float				m_fThrowAngleUp			= 0.25f;
	float				m_fThrowAngleUpSec		= 0.25f;
	float				m_fThrowForce			= 13;
	float				m_fThrowForceSec		= 10;
	/**
	 * Opened by AllowThrowOnAnimEnd, or only for the length of DelayedThrow; cleared by the movie
	 * and save-game hooks.
	 */
	boolean				m_bThrowAllowed			= false;
	
	String GetInfoString()
	{
		return "";
	}
	

//	Secondary fire
	public float					fUpdateGrenadeForceTime = 0.1f;
	public float					fIncGrenadeForce		= 1.0f;
	/**
	 * Overwritten by StopFire right before each Fire and passed to the grenade's ActionStart.
	 */
	public float					fGrenadeForce			= 0;
	public float					fMaxGrenadeForce		= 15.0f;
	boolean							bStopFire				= false;
//	End: Secondary fire
	
	public void	OnCreate()
	{
	    METHOD_ThrowAnimEnded =			RegisterCallMethod( "ThrowAnimEnded" );
		super.OnCreate();
		
		CreateBullet();
	}

	void CreateBullet()
	{
		// A grenade is made only when Role equals 4; otherwise cBullet keeps its current value.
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
	 * With no setter calls this gives damage 10, direct hit 0, physics damage 10, blast 1000,
	 * physics blast 500 and radius 1000.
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

		// Rebuilds a grenade that was deleted or never made, and clears bGrenadeStarted so the
		// next throw plays its effects again.
		if( cBullet == null ) { CreateBullet(); }
		bGrenadeStarted = false;
	}

	public void StartFire( byte nMode )
	{
		bStopFire = false;
		// The throw does not happen here. ThrowAnimEnded is queued to run m_fThrowDelay later,
		// 0.75 by default.
		CallMethodIn( METHOD_ThrowAnimEnded, m_fThrowDelay );
		SendWeaponMessage( STATE_SHOT );
	}


	boolean bDisableStopFireOnce = false;
	public void StopFire()
	{
		// A set bDisableStopFireOnce swallows exactly one call and is then cleared.
		if( bDisableStopFireOnce )
		{
			bDisableStopFireOnce = false;
			return;
		}
	
		// When the throw is not yet allowed, the release is either dropped or remembered, so that
		// AllowThrowOnAnimEnd can throw later.
		if( !m_bThrowAllowed )
		{			
			if( sm_bThrowOnPressKey ) return;
			
			m_bForceStopFireOnEnfOfAnim = true;
			return;										
		}

		bStopFire = true;
		// Without an owner nothing is thrown. On a side that is not the net owner, the grenade's
		// owner is still told that the round ended.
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
		// Secondary mode with a Player owner uses the player's throw strength. Secondary mode with
		// any other owner uses m_fThrowForceSec (10). Primary mode uses m_fThrowForce (13).
		fGrenadeForce = bSecondaryMode ? Owner instanceof Player ? ((Player)Owner).GetGrenadeThrowStrength() : m_fThrowForceSec : m_fThrowForce;
		Fire( vOwnerFireDir );
	}
	
	
	// Throws right away, or only allows the throw once the key is released
	void ThrowAnimEnded()
	{
		// A single-player module without leaning also throws at once, even when
		// sm_bThrowOnPressKey is false.
		if( sm_bThrowOnPressKey || ((GetModule() instanceof ChromeModuleSingle) && !IsLeaning_() ) )
		{
			DelayedThrow();
		}
		else
			AllowThrowOnAnimEnd();		
	}


	void DelayedThrow()
	{
		// The flag is open only around StopFire so the throw passes its check; a key release
		// afterwards finds it closed.
		m_bThrowAllowed = true;
		StopFire();
		m_bThrowAllowed = false;										
	}


	/**
	 * Records a key release that came before the throw was allowed.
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
	
	
	/**
	 * Handle from RegisterCallMethod, used by CallMethodIn and DisableCallMethod; it is registered
	 * again in Acquire.
	 */
	int METHOD_ThrowAnimEnded = 0;
	
	/**
	 * Flags are cleared first. The queued ThrowAnimEnded is then cancelled so that a throw started
	 * before the movie does not fire during it.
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

			// Keeps the start point at least 5 above the owner's position: with owner Y 100, a
			// barrel Y of 102 becomes 105, while 110 is left as it is.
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
		// Only the net-owning side starts the flight with fGrenadeForce; GrenadeStarted runs on
		// every side.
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
		// This guard makes the sound, the noise, the owner notice and the weapon's removal happen
		// once per throw until Clean or SGLoadChunk resets it.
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
	 * The grenade is rebuilt if missing and the handle registered again, both after super.Acquire.
	 */
	void Acquire( Module mod, Pawn owner )
	{
		super.Acquire( mod, owner );

		if( cBullet == null ) { CreateBullet(); }

		METHOD_ThrowAnimEnded = RegisterCallMethod( "ThrowAnimEnded" );
		// This only logs when cBullet is still null; the bullet is acquired only when it exists.
		if( cBullet == null ) {
			LogR( "cBullet ==  null" );
		} else {
			cBullet.Acquire( mod, owner );
		}
	}

	public void	OnDestroy()
	{
		super.OnDestroy();

		// Only a grenade that has not started is deleted, so one already started outlives the
		// weapon.
		if( cBullet != null && !cBullet.IsStarted() ) {
			cBullet.delete();
			ClearBulletRef();
		}
	}


	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[WeaponGranatStiHgr24.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		// Parent state is read only when the ID matches the one SGSaveChunk writes; the chunk is
		// freed either way.
		if( cFC.GetID() == 1683 )
		{
			super.SGLoadChunk( cFC );

			bGrenadeStarted = false;
		}

		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[WeaponGranatStiHgr24.SGSaveChunk]\n" );

		FileChunk cFC = NewChunk( 1683, cFCParent );

		super.SGSaveChunk( cFC );

		cFC.delete();
	}


	public void SGUpdate()
	{
		FileChunk.Log( "[WeaponGranatStiHgr24.SGUpdate]\n" );

		super.SGUpdate();

		// After a load, the throw flags are cleared and every queued call, ThrowAnimEnded
		// included, is cancelled before the weapon is set to ready.
		bStopFire = false;
		m_bThrowAllowed = false;
		m_bForceStopFireOnEnfOfAnim = false;

		DisableCallMethods();

		SendWeaponMessage( STATE_READY );
	}



	protected void		SetParams						()
	{
		// These are weapon-side values. The grenade's own damage comes from SetGrenadeParams.
		fDamage			= 1850;
		fPhysicsSimDamage	= 200;
		fRange			= 65000;

		fBulletSpeed	= 100000;
		fRateOfFire	= 500;
		
		nCapacity = 1;

		vBarrelElementPos = new Vector( 0, 10, 60 );

		m_bCanSecondaryFire = false;

		sBulletClassName = "Grenade";
	}
	
	void		SetAIParams					()
	{
	}
}
