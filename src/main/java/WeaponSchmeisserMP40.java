public class WeaponSchmeisserMP40 extends WeaponBullet
{

	/**
	* Default Constructor. Sets the weapon parameters.
	*/
	WeaponSchmeisserMP40()
	{
		// The asset paths, class names and the localisation key are looked up elsewhere by their
		// exact text, so they must match those resources.
		MeshName = "Data/Meshes/Weapons/SchmeisserMP40.3da";

		sFPPHandsClass			= "FPPHandsSchmeisserMP40";

		// Fire-mode switching is turned off, so the fire mode set below stays fixed for this
		// weapon.
		m_bCanSwitchFireMode    = false;
		m_bAimCrossEnabled		= false;

		m_bCanMeleeAttack		= true;
		bSingleBulletReload    	= false;
		nPickupPriority			= 2;
		m_nFireMode					= 2;
		nType					= 2;
		eBulletType				= 41;
		nWeaponSlot				= 2;
		nCategoryIndex			= 1;
		nInvIndex				= 8;
		sName					= "W_N_SchmeisserMP40";

		fMinShootSound	   = 400.0f;
		fMaxShootSound	   = 20000.0f;

		fNoiseShot = 7000.0f;
		fNoiseHit = 1000.0f;

		fShootLightScale   	   = 450.0f;

		// These zero accuracies are placeholders; SetParams below overwrites all of them from the
		// static defaults.
		SetBaseAcc( 0.0f);
		SetAimAcc(0.0f);
		SetRecoilAccChange(0.0f);
		SetAccuracyChangeSpeed( 0.0f );

		SetBaseAccSP(0.0f);
		SetAimAccSP(0.0f);
		SetRecoilAccChangeSP(0.0f);
		SetAccuracyChangeSpeedSP( 0.0f);

		// Order matters: SetParams must run after the placeholder accuracies, or its static
		// defaults would be overwritten by them.
		SetParams();
		SetAIParams();
		LoadSoundAndFXParams();
	}

	//
	// Static properties: (can be changed through the static setters below).
	//
	private static float sm_fDefaultDamage            = 55.0f;
	/**
	 * This is copied from sm_fDefaultDamage once, at class load. A later SetDamage call does not
	 * change it, so call SetPhysicsSimDamage as well if both should follow.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	private static float sm_fDefaultRange             = 20000.0f;
	private static float sm_fDefaultBulletSpeed       = 100000.0f;
	private static float sm_fDefaultRateOfFire        = 500.0f;
	private static int   sm_nDefaultCapacity         = 30;
	/**
	 * This is copied from sm_fDefaultRange once, at class load. SetRange does not update it, so
	 * call SetEffectiveRange separately.
	 */
	private static float sm_fDefaultEffectiveRange    = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio   = 1.0f;

	/**
	 * All accuracy defaults are 0, which matches the placeholders in the constructor until a
	 * setter changes them.
	 */
	private static float sm_fDefaultBaseAcc        = 0.0f;
	private static float sm_fDefaultAimAcc         = 0.0f;
	private static float sm_fDefaultRecoilAccChange = 0.0f;
	private static float sm_fDefaultAccuracyChangeSpeed  = 0.0f;
	private static float sm_fDefaultBaseAccSP        = 0.0f;
	private static float sm_fDefaultAimAccSP         = 0.0f;
	private static float sm_fDefaultRecoilAccChangeSP = 0.0f;
	private static float sm_fDefaultAccuracyChangeSpeedSP = 0.0f;
	private static float sm_fDefaultRecoilAccChangeSPAim = 0.0f;
	private static float sm_fDefaultAccuracyChangeSpeedSPAim = 0.0f;

	/**
	* Set Default Damage.
	*
	* @param fVal float
	*/
	public static void SetDamage( float fVal ){ sm_fDefaultDamage = fVal; }
	/**
	* Set Default PhysicsSimDamage.
	*
	* @param fVal float
	*/
	public static void SetPhysicsSimDamage( float fVal ){ sm_fDefaultPhysicsSimDamage = fVal; }
	/**
	* Set Default Range.
	*
	* @param fVal float
	*/
	public static void SetRange( float fVal ){ sm_fDefaultRange = fVal; }
	/**
	* Set Default Bullet Speed.
	*
	* @param fVal float
	*/
	public static void SetBulletSpeed( float fVal ){ sm_fDefaultBulletSpeed = fVal; }
	/**
	* Set Default Fire Rate.
	*
	* @param fVal float
	*/
	public static void SetFireRate( float fVal ){ sm_fDefaultRateOfFire = fVal;	}
	/**
	* Set Default Mag Capacity.
	*
	* @param nVal int
	*/
	public static void SetMagCapacity( int nVal ){ sm_nDefaultCapacity = nVal; }
	/**
	* Set Default Effective Range.
	*
	* @param fVal float
	*/
	public static void SetEffectiveRange( float fVal ){ sm_fDefaultEffectiveRange = fVal; }
	/**
	* Set Default Damage Drop Ratio.
	*
	* @param fVal float
	*/
	public static void SetDamageDropRatio( float fVal ){ sm_fDefaultDamageDropRatio = fVal; }

	/**
	* Set Default Base Accuracy.
	*
	* @param fVal float
	*/
	public static void SetDefaultBaseAcc( float fVal ){ sm_fDefaultBaseAcc = fVal; }
	/**
	* Set Default Aim Accuracy.
	*
	* @param fVal float
	*/
	public static void SetDefaultAimAcc( float fVal ){ sm_fDefaultAimAcc = fVal; }
	/**
	* Set Default Recoil Accuracy Change.
	*
	* @param fVal float
	*/
	public static void SetDefaultRecoilAccChange( float fVal ){ sm_fDefaultRecoilAccChange = fVal; }
	/**
	* Set Default Accuracy Change Speed.
	*
	* @param fVal float
	*/
	public static void SetDefaultAccuracyChangeSpeed( float fVal ){ sm_fDefaultAccuracyChangeSpeed = fVal; }
	/**
	* Set Default Base Accuracy (SP).
	*
	* @param fVal float
	*/
	public static void SetDefaultBaseAccSP( float fVal ){ sm_fDefaultBaseAccSP = fVal; }
	/**
	* Set Default Aim Accuracy (SP).
	*
	* @param fVal float
	*/
	public static void SetDefaultAimAccSP( float fVal ){ sm_fDefaultAimAccSP = fVal; }
	/**
	* Set Default Recoil Accuracy Change (SP).
	*
	* @param fVal float
	*/
	public static void SetDefaultRecoilAccChangeSP( float fVal ){ sm_fDefaultRecoilAccChangeSP = fVal; }
	/**
	* Set Default Accuracy Change Speed (SP).
	*
	* @param fVal float
	*/
	public static void SetDefaultAccuracyChangeSpeedSP( float fVal ){ sm_fDefaultAccuracyChangeSpeedSP = fVal; }
	/***
	* Set Default Recoil Accuracy Change (SP, aimed).
	*
	* @param fVal float
	*/
	public static void SetDefRecoilAccChangeSPAim( float fVal ){ sm_fDefaultRecoilAccChangeSPAim = fVal; }
	/***
	* Set Default Accuracy Change Speed (SP, aimed).
	*
	* @param fVal float
	*/
	public static void SetDefAccuracyChangeSpeedSPAim( float fVal ){ sm_fDefaultAccuracyChangeSpeedSPAim = fVal; }


	// Defaults for the AI fire parameters.
	private static float sm_fAIBurstFireDelayDefault = 1.1f;
	/**
	 * The AI defaults are copied into an instance by SetAIParams, so changing them affects only
	 * weapons constructed afterwards.
	 */
	private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	private static float sm_fAIBurstTimeDefault = 1.2f;
	private static float sm_fAIRandomBurstTimeDefault = 0.3f;
	/***
	* Set default AI burst fire delay.
	*
	*@param fVal - mean burst fire delay.
	*/
	public static void setaiburstfiredelay( float fVal )
	{ sm_fAIBurstFireDelayDefault = fVal; }
	/***
	* Set default random deviation of the AI burst fire delay.
	*
	*@param fVal - deviation of the burst fire delay.
	*@see setaiburstfiredelay
	*/
	public static void setairandomburstfiredelay( float fVal )
	{sm_fAIRandomBurstFireDelayDefault = fVal; }
	/***
	* Set default AI burst time.
	*
	*@param fVal - mean length of a fire burst
	*/
	public static void setaibursttime( float fVal )
	{
		sm_fAIBurstTimeDefault = fVal;
	}
	/***
	* Set default random deviation of the AI burst time.
	*
	*@param fVal - deviation of the length of a fire burst
	*/
	public static void setairandombursttime( float fVal )
	{ sm_fAIRandomBurstTimeDefault = fVal; }

	/***
	* Weapon setup procedure, called by the constructor.
	*/
	protected void SetParams()
	{
		// The static defaults are read each time this runs, so setters take effect on new
		// instances, or here when this runs again.
		fRecoilShiftChange = 0.0125f;
		vRecoilShift = new Vector( 1.0f, 0.7f, 0.0f );

		fDamage                     = sm_fDefaultDamage;
		fPhysicsSimDamage           = sm_fDefaultPhysicsSimDamage;
		fRange                      = sm_fDefaultRange;
		fBulletSpeed                = sm_fDefaultBulletSpeed;
		fRateOfFire                 = sm_fDefaultRateOfFire;
		nCapacity                   = sm_nDefaultCapacity;

		bMountable = true;
		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

		SetBaseAcc( sm_fDefaultBaseAcc );
		SetAimAcc( sm_fDefaultAimAcc );
		SetRecoilAccChange( sm_fDefaultRecoilAccChange );
		SetAccuracyChangeSpeed( sm_fDefaultAccuracyChangeSpeed );

		SetBaseAccSP( sm_fDefaultBaseAccSP );
		SetAimAccSP( sm_fDefaultAimAccSP );
		SetRecoilAccChangeSP( sm_fDefaultRecoilAccChangeSP );
		SetAccuracyChangeSpeedSP( sm_fDefaultAccuracyChangeSpeedSP);

		// The aimed SP values exist only here; the constructor never sets them itself.
		SetRecoilAccChangeSPAim(sm_fDefaultRecoilAccChangeSPAim);
		SetAccuracyChangeSpeedSPAim( sm_fDefaultAccuracyChangeSpeedSPAim );
	}

	/***
	* Sets the AI fire parameters from the static defaults.
	*/
	void SetAIParams()
	{
		// The value 3 here is the same one SwitchMode in WeaponSilencedMP5 tests; that method is
		// not defined in this class.
		nAIFireModes = 3;
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;

		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;

		fAIBurstTime = sm_fAIBurstTimeDefault;

		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	}

	/**
	 * Multiplier for specific body parts.
	 * @param nBodyPart body part index.
	 * @return float
	 */
	protected float GetDamageModiffier( int nBodyPart ){ return sm_aDammageMods[ nBodyPart]; }
}
