/**
 * Sets up a shotgun that reloads one shell at a time and has a second set of accuracy values given
 * through the SP setters. Class-wide defaults for damage, range, speed, fire rate, capacity,
 * effective range and damage drop, plus AI burst timings, are kept in private statics with public
 * static setters. The constructor copies them into the instance through SetParams and SetAIParams,
 * so changing a default affects only weapons built after the change.
 */
public class WeaponRifleSpas extends WeaponShotgun
{
	private static float sm_fDefaultDamage				= 110.0f;
	/**
	 * Set once from the starting damage, 110, when the class loads; calling SetDamage later does
	 * not update it.
	 */
	private static float sm_fDefaultPhysicsSimDamage	= WeaponRifleSpas.sm_fDefaultDamage;
	private static float sm_fDefaultRange					= 4000.0f;
	private static float sm_fDefaultBulletSpeed			= 100000.0f;
	private static float sm_fDefaultRateOfFire			= 75.0f;
	private static int sm_nDefaultCapacity				= 8;
	/**
	 * Takes the starting range, 4000, when the class loads; SetRange afterwards leaves it
	 * unchanged.
	 */
	private static float   sm_fDefaultEffectiveRange		= WeaponRifleSpas.sm_fDefaultRange;
	private static float   sm_fDefaultDamageDropRatio		= 1;

	public static void SetDamage(float fVal)              { WeaponRifleSpas.sm_fDefaultDamage = fVal;}
	public static void SetPhysicsSimDamage(float fVal)    { WeaponRifleSpas.sm_fDefaultPhysicsSimDamage = fVal;}
	public static void SetRange(float fVal)              { WeaponRifleSpas.sm_fDefaultRange = fVal;}
	public static void SetBulletSpeed(float fVal)         { WeaponRifleSpas.sm_fDefaultBulletSpeed = fVal;}
	public static void SetFireRate(float fVal)            { WeaponRifleSpas.sm_fDefaultRateOfFire = fVal;}
	public static void SetMagCapacity(int nVal)           { WeaponRifleSpas.sm_nDefaultCapacity = nVal;}
	public static void SetEffectiveRange(float fVal)      { WeaponRifleSpas.sm_fDefaultEffectiveRange = fVal;}
	public static void SetDamageDropRatio(float fVal)     { WeaponRifleSpas.sm_fDefaultDamageDropRatio = fVal;}

	WeaponRifleSpas()
	{
		bSingleBulletReload = true;
		MeshName = "Data/Meshes/Weapons/SPAS 12.3DA";
		m_bCanSwitchFireMode = false;
		m_nFireMode = 1;
		nType = 	2;
		nWeaponSlot= 2;
		nCategoryIndex = 0;
		nInvIndex = 5;
		sName = "&W_N_SPAS&";	
		sTexFileName = null; 
		nOnTexPosX = 0;
		nOnTexPosY = 60;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsHeight = 3;
		nCellsWidth = 7;

		SetBaseAcc(1.8f);
		SetAimAcc(0.8f);
		SetRecoilAccChange(0.6f);
		SetAccuracyChangeSpeed(3.6f);
		SetBaseAccSP(1.2f);
		SetAimAccSP(0.4f);
		SetRecoilAccChangeSP(1.0f);
		SetAccuracyChangeSpeedSP(6.0f);
		// Runs after all the accuracy setters and copies the current static defaults into this
		// instance.
		SetParams();

		sFPPHandsClass = "FPPHandsRifleSpas";
		nSoundShoot = 1;
		sSoundShoot = "Data/Sounds/weapons/Spas_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/Spasp_Fire";
		sSoundReload = "Data/Sounds/weapons/Spas_Reload";
		sSoundEmpty = "Data/Sounds/weapons/Spas_Click";
		fMinShootSound = 500.0f;
		fMaxShootSound = 25000.0f;
		sFXCombName = "FXGrzebienRifleB"; 
		sFXCombNamePlayer = "FXGrzebienRifleShotgunB";

		// Copies the AI burst defaults. Those statics are declared further down, but static fields
		// are initialised before any instance is constructed.
		SetAIParams();

		fShootLightScale = 450;
	}
	
	protected void SetParams()
	{
		fRecoilShiftChange = 0.0125f;
		// A new Vector is made on each call, so every weapon has its own recoil shift object.
		vRecoilShift = new Vector(1,0.7f, 0);
		fDamage = WeaponRifleSpas.sm_fDefaultDamage;
		fPhysicsSimDamage = WeaponRifleSpas.sm_fDefaultPhysicsSimDamage;
		fRange = WeaponRifleSpas.sm_fDefaultRange;
		fBulletSpeed = WeaponRifleSpas.sm_fDefaultBulletSpeed;
		fRateOfFire = WeaponRifleSpas.sm_fDefaultRateOfFire;
		eBulletType = 6;
		nCapacity = WeaponRifleSpas.sm_nDefaultCapacity;
		bMountable = true;
		m_fEffectiveRange = WeaponRifleSpas.sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = WeaponRifleSpas.sm_fDefaultDamageDropRatio;

		fNoiseShot = 7000;
		fNoiseHit  = 1000;
	}

	private static float sm_fAIBurstFireDelayDefault		= 2.0f;
	private static float sm_fAIRandomBurstFireDelayDefault= 0.5f;
	private static float sm_fAIBurstTimeDefault				= 1.0f;
	private static float sm_fAIRandomBurstTimeDefault		= 0.2f;

	/**
	 * These lowercase setters also change only the static defaults, which SetAIParams reads when a
	 * weapon is constructed.
	 */
	public static void setaiburstfiredelay(float fVal)         { WeaponRifleSpas.sm_fAIBurstFireDelayDefault = fVal;}            
	public static void setairandomburstfiredelay(float fVal)   { WeaponRifleSpas.sm_fAIRandomBurstFireDelayDefault = fVal;}      
	public static void setaibursttime(float fVal)              { WeaponRifleSpas.sm_fAIBurstTimeDefault = fVal;} 
	public static void setairandombursttime(float fVal)        { WeaponRifleSpas.sm_fAIRandomBurstTimeDefault = fVal;}  

	void SetAIParams()
	{
		// Three AI fire modes, with default burst delay 2.0, random burst delay 0.5, burst time
		// 1.0 and random burst time 0.2 copied from the statics.
		nAIFireModes = 3;
		fAIBurstFireDelay			= WeaponRifleSpas.sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay		= WeaponRifleSpas.sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime				= WeaponRifleSpas.sm_fAIBurstTimeDefault;
		fAIRandomBurstTime			= WeaponRifleSpas.sm_fAIRandomBurstTimeDefault;
	}

	public void OnCreate()
	{
		super.OnCreate();
		// After base creation, shows a debug message box naming this object and its owner.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}
}
