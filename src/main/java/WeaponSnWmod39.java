/**
 * Sets up a single-fire pistol whose damage, range, speed, fire rate and capacity come from
 * class-wide static defaults. SetParams copies those defaults into the instance, so a static
 * setter affects only weapons built or re-parameterised after the call. The constructor sets the
 * mesh, inventory layout and accuracy, then calls SetParams, then sets the sounds and noise.
 * OnCreate runs the base creation and then shows a debug message box that reports the object and
 * its owner.
 */
public class WeaponSnWmod39 extends WeaponBullet
{

	//
	// Static properties: (can be changed through the static setters below).
	//
	private static float sm_fDefaultDamage            = 40.0f;
	/**
	 * Copied from sm_fDefaultDamage once, when the class is initialised, so a later SetDamage(60)
	 * still leaves this at 40.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	private static float sm_fDefaultRange             = 15000.0f;
	private static float sm_fDefaultBulletSpeed       = 100000.0f;
	private static float sm_fDefaultRateOfFire        = 400.0f;
	private static int   sm_nDefaultCapacity         = 8;
	/**
	 * Fixed at 15000 when the class is initialised; a later SetRange call does not change it.
	 */
	private static float sm_fDefaultEffectiveRange    = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio   = 1.0f;

	/**
	 * Each setter changes only the static default; a weapon picks up the new value the next time
	 * SetParams runs.
	 */
	public static void SetDamage( float fVal ){ sm_fDefaultDamage = fVal; }
	public static void SetPhysicsSimDamage( float fVal ){ sm_fDefaultPhysicsSimDamage = fVal; }
	public static void SetRange( float fVal ){ sm_fDefaultRange = fVal; }
	public static void SetBulletSpeed( float fVal ){ sm_fDefaultBulletSpeed = fVal; }
	public static void SetFireRate( float fVal ){ sm_fDefaultRateOfFire = fVal;	}
	public static void SetMagCapacity( int nVal ){ sm_nDefaultCapacity = nVal; }
	public static void SetEffectiveRange( float fVal ){ sm_fDefaultEffectiveRange = fVal; }
	public static void SetDamageDropRatio( float fVal ){ sm_fDefaultDamageDropRatio = fVal; }

	WeaponSnWmod39()
	{
	    m_nFireMode = 1;
	    m_bCanSwitchFireMode = false;

		bCutBodyParts			= false;

	    MeshName = "Data/Meshes/Weapons/SWmod39.3DA";
		nType = 1;
		nWeaponSlot			= 0;
		nCategoryIndex = 0;

		m_bAimCrossEnabled		= false;

		nInvIndex = 2;
		sName = "&W_N_SnW_mod39&";

		sTexFileName			= null;
		nOnTexPosX         = 0.0f;
		nOnTexPosY         = 0.0f;
		nTexSizeX          = 256.0f;
		nTexSizeY          = 256.0f;

		nCellsHeight = 2;
		nCellsWidth = 3;

		SetBaseAcc( 2.8f );
		SetAimAcc( 1.4f );
		SetRecoilAccChange( 1.6f );
		SetAccuracyChangeSpeed( 7.0f );
		SetBaseAccSP( 2.0f );
		SetAimAccSP( 0.7f );
		SetRecoilAccChangeSP( 2.0f );
		SetAccuracyChangeSpeedSP( 8.0f );

		// SetParams runs between the accuracy setup and the sound setup, so the noise values it
		// writes are replaced below.
		SetParams();

	    nSoundShoot             = 1;
	    sSoundShoot             = "Data/Sounds/weapons/P01_Fire";
		sSoundShootPlayer       = "Data/Sounds/weapons/P01p_Fire";

	    sSoundReload            = "Data/Sounds/weapons/P01_Reload";

	    sSoundEmpty             = "Data/Sounds/weapons/P01_Click";

	    fMinShootSound	        = 200.0f;
	    fMaxShootSound	        = 7500.0f;

	  // Overrides the 9000 and 1500 that SetParams just wrote, so a newly built weapon ends up
	  // with noise values of 300 and 200.
	  fNoiseShot = 300.0f;
	  fNoiseHit = 200.0f;

	    sFPPHandsClass			= "FPPHandsSnWmod39";

	    sFXCombName = "FXGrzebienPistol";
		sFXCombNamePlayer = "FXGrzebienPistol";

		nAIFireModes = 1;							// Pistol: single fire mode only
	    fShootLightScale = 200.0f;
	}

	public void OnCreate()
	{
		super.OnCreate();
		// Runs after the base creation for every instance.
		GAIMDebug.MsgBox( new StringBuffer( "Illegal weapon object: ").append( this ).append( "    Owner: " ).append( Owner ).toString() );
	}

	protected void SetParams()
	{
	    fRecoilShiftChange = 0.0600f;

		fDamage                     = sm_fDefaultDamage;
	    fPhysicsSimDamage           = sm_fDefaultPhysicsSimDamage;
	    fRange                      = sm_fDefaultRange;
	    fBulletSpeed                = sm_fDefaultBulletSpeed;
		fRateOfFire                 = sm_fDefaultRateOfFire;
	    eBulletType                 = 33;
		nCapacity                   = sm_nDefaultCapacity;

		bMountable = true;
	    nRoundShots = 1;

		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

	    // In the constructor these values are overwritten right after SetParams returns.
	    fNoiseShot = 9000.0f;
	    fNoiseHit = 1500.0f;
	}
}
