public class WeaponSilencedMP5 extends WeaponSilenced
	{
	public int m_nCoKtoryTrafia = 3;
	//
	// Static properties: (can be changed through the static setters below).
	//
	private static float sm_fDefaultDamage            = 45.0f;
	/**
	 * This is copied from sm_fDefaultDamage at class load only; SetDamage does not update it.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	private static float sm_fDefaultRange             = 40000.0f;
	private static float sm_fDefaultBulletSpeed       = 70000.0f;
	private static float sm_fDefaultRateOfFire        = 800.0f;
	private static int   sm_nDefaultCapacity         = 30;
	/**
	 * This is copied at class load only; SetRange leaves it unchanged.
	 */
	private static float sm_fDefaultEffectiveRange    = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio   = 1.0f;

	/**
	 * Set default Damage of MP5SD.
	 * @param fVal float value
	 */
	public static void SetDamage( float fVal ){ sm_fDefaultDamage = fVal; }
	/**
	 * Set default PhysicsSimDamage of MP5SD.
	 * @param fVal float value
	 */
	public static void SetPhysicsSimDamage( float fVal ){ sm_fDefaultPhysicsSimDamage = fVal; }
	/**
	 * Set default Range of MP5SD.
	 * @param fVal float value
	 */
	public static void SetRange( float fVal ){ sm_fDefaultRange = fVal; }
	/**
	 * Set default BulletSpeed of MP5SD.
	 * @param fVal float value
	 */
	public static void SetBulletSpeed( float fVal ){ sm_fDefaultBulletSpeed = fVal; }
	/**
	 * Set default RateOfFire of MP5SD.
	 * @param fVal float value
	 */
	public static void SetFireRate( float fVal ){ sm_fDefaultRateOfFire = fVal;	}
	/**
	 * Set default Capacity of MP5SD.
	 * @param nVal int value
	 */
	public static void SetMagCapacity( int nVal ){ sm_nDefaultCapacity = nVal; }
	/**
	 * Set default EffectiveRange of MP5SD.
	 * @param fVal float value
	 */
	public static void SetEffectiveRange( float fVal ){ sm_fDefaultEffectiveRange = fVal; }
	/**
	 * Set default DamageDropRatio of MP5SD.
	 * @param fVal float value
	 */
	public static void SetDamageDropRatio( float fVal ){ sm_fDefaultDamageDropRatio = fVal; }

	// Defaults for the AI fire parameters.
	private static float sm_fAIBurstFireDelayDefault = 1.1f;
	private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	private static float sm_fAIBurstTimeDefault = 0.9f;
	private static float sm_fAIRandomBurstTimeDefault = 0.3f;

	public static void setaiburstfiredelay( float fVal ){ sm_fAIBurstFireDelayDefault = fVal; }
	public static void setairandomburstfiredelay( float fVal ){ sm_fAIRandomBurstFireDelayDefault = fVal; }
	public static void setaibursttime( float fVal ){ sm_fAIBurstTimeDefault = fVal; }
	public static void setairandombursttime( float fVal ){ sm_fAIRandomBurstTimeDefault = fVal; }

	/**
	 * Reports this weapon object as illegal after creation.
	 */
	public void OnCreate()
		{
		super.OnCreate();
		// Every creation of this object pops up a debug message box that names it and its owner.
		GAIMDebug.MsgBox( new StringBuffer( "Illegal weapon object: ").append( this ).append( "    Owner: " ).append( Owner ).toString() );
		}

	/**
	 * Default constructor.
	 */
    WeaponSilencedMP5()
        {
        MeshName = "Data/Meshes/Weapons/HK MP5SD.3DA";
        m_nFireMode				= 2;
        nType                   = 2;
        nWeaponSlot             = 3;
        nCategoryIndex          = 2;

		m_bAimCrossEnabled		= false;

        nInvIndex				= 8;
        sName                   = "&W_N_MP5_SILENCED&";

		sTexFileName			= null;
        nOnTexPosX              = 0.0f;
        nOnTexPosY              = 60.0f;
        nTexSizeX               = 256.0f;
        nTexSizeY               = 256.0f;

        nCellsHeight = 3;
        nCellsWidth = 5;

		// This is the second SetParams call, since the WeaponSilenced constructor has already made
		// one; both copy the same statics.
		SetParams();

		sFPPHandsClass		    = "FPPHandsMP5SD";

		// These clear the muzzle effect names that the WeaponSilenced constructor set.
		sFXCombName = "";
		sFXCombNamePlayer = "";

		nSoundShoot             = 1;
        sSoundShoot             = "Data/Sounds/weapons/MP5_Fire";
		sSoundShootPlayer       = "Data/Sounds/weapons/MP5p_Fire";

        sSoundReload            = "Data/Sounds/weapons/MP5_Reload";

        sSoundEmpty             = "Data/Sounds/weapons/MP5_Click";

		// Called after the base constructor, so these AI values replace any values it set.
		SetAIParams();

		fShootLightScale               = 450.0f;

        }

	/**
	 * Set weapon parameters.
	 */
	@Override
	protected void SetParams()
        {
        vRecoilShift            = new Vector( 0.7f, 0.5f, 0.0f );

		fDamage                     = sm_fDefaultDamage;
		fPhysicsSimDamage           = sm_fDefaultPhysicsSimDamage;
		fRange                      = sm_fDefaultRange;
		fBulletSpeed                = sm_fDefaultBulletSpeed;
		fRateOfFire                 = sm_fDefaultRateOfFire;
		eBulletType                 = 13;
		nCapacity                   = sm_nDefaultCapacity;

		bMountable = true;
		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

        }

	/**
	 * Sets the AI fire parameters from the static defaults.
	 */
	void SetAIParams()
	{
        nAIFireModes = 3;
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	}

	/**
	 * Procedure called on changing fire mode.<br>
	 * When nAIFireModes is 3 it cycles: 3-round burst, continuous burst, single.
	 */
	void SwitchMode()
		{
		// The cycle goes 3-round burst (mode 2, 3 rounds), then continuous (mode 2, 0 rounds),
		// then single (mode 1), then back to 3-round burst.
		if ( nAIFireModes == 3 )
			{
			if ( m_nFireMode == 2 )
				{
				// In mode 2, nRoundShots 0 means continuous fire, so the next step is single fire.
				if ( nRoundShots == 0 )
					{
					m_nFireMode = 1;
					// Owner must be non-null here; it is not checked.
					Owner.TextMessage( Text.Get( "&FIREMODE_SINGLE&" ) );
					}
				else
					{
					nRoundShots = 0;
					Owner.TextMessage( Text.Get( "&FIREMODE_BURST&" ) );
					}
				}
			else
				{
				m_nFireMode = 2;
				nRoundShots = 3;
				Owner.TextMessage( Text.Get( "&FIREMODE_BURST_3&" ) );
				}
			}
		}
	}
