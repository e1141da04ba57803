/**
 * Sets up a shotgun with single-shell reloading, a second accuracy set given through the SP
 * setters, and bullet type 26. Damage, range, speed, fire rate, capacity, effective range, damage
 * drop and the AI burst timings start as private static defaults that public static setters can
 * change. The constructor pulls them into the instance by calling SetParams and then SetAIParams,
 * so a changed default reaches only weapons created after the change.
 */
public class WeaponSPAS12 extends WeaponShotgun
{
	private static float sm_fDefaultDamage				= 110.0f;
	/**
	 * Equal to the starting damage, 110, fixed when the class loads; SetDamage later does not
	 * change it.
	 */
	private static float sm_fDefaultPhysicsSimDamage	= WeaponSPAS12.sm_fDefaultDamage;
	private static float sm_fDefaultRange					= 4000.0f;
	private static float sm_fDefaultBulletSpeed			= 100000.0f;
	private static float sm_fDefaultRateOfFire			= 75.0f;
	private static int sm_nDefaultCapacity				= 8;
	/**
	 * Copied from the starting range, 4000, when the class loads, and not updated by a later
	 * SetRange.
	 */
	private static float   sm_fDefaultEffectiveRange		= WeaponSPAS12.sm_fDefaultRange;
	private static float   sm_fDefaultDamageDropRatio		= 1;

	/**
	 * Changes only the class-wide default; an existing weapon keeps its fDamage until SetParams
	 * runs again for it.
	 */
	public static void SetDamage(float fVal)              { WeaponSPAS12.sm_fDefaultDamage = fVal;}
	public static void SetPhysicsSimDamage(float fVal)    { WeaponSPAS12.sm_fDefaultPhysicsSimDamage = fVal;}
	public static void SetRange(float fVal)              { WeaponSPAS12.sm_fDefaultRange = fVal;}
	public static void SetBulletSpeed(float fVal)         { WeaponSPAS12.sm_fDefaultBulletSpeed = fVal;}
	public static void SetFireRate(float fVal)            { WeaponSPAS12.sm_fDefaultRateOfFire = fVal;}
	public static void SetMagCapacity(int nVal)           { WeaponSPAS12.sm_nDefaultCapacity = nVal;}
	public static void SetEffectiveRange(float fVal)      { WeaponSPAS12.sm_fDefaultEffectiveRange = fVal;}
	public static void SetDamageDropRatio(float fVal)     { WeaponSPAS12.sm_fDefaultDamageDropRatio = fVal;}

	private static float sm_fAIBurstFireDelayDefault		= 2.0f;
	private static float sm_fAIRandomBurstFireDelayDefault= 0.5f;
	private static float sm_fAIBurstTimeDefault				= 1.0f;
	private static float sm_fAIRandomBurstTimeDefault		= 0.2f;

	/**
	 * Like the setters above, these change only the statics that SetAIParams copies at
	 * construction time.
	 */
	public static void setaiburstfiredelay(float fVal)         { WeaponSPAS12.sm_fAIBurstFireDelayDefault = fVal;}            
	public static void setairandomburstfiredelay(float fVal)   { WeaponSPAS12.sm_fAIRandomBurstFireDelayDefault = fVal;}      
	public static void setaibursttime(float fVal)              { WeaponSPAS12.sm_fAIBurstTimeDefault = fVal;} 
	public static void setairandombursttime(float fVal)        { WeaponSPAS12.sm_fAIRandomBurstTimeDefault = fVal;}  

	WeaponSPAS12()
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
		// Called after the accuracy setters, so the instance fields take whatever the static
		// defaults hold at this moment.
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

		// Copies the AI burst defaults into this weapon and sets three AI fire modes.
		SetAIParams();

		fShootLightScale = 450;
	}
	
	protected void SetParams()
	{
		fRecoilShiftChange = 0.0125f;
		// Allocated anew on each call, so no two weapons share a recoil shift vector.
		vRecoilShift = new Vector(1,0.7f, 0);
		fDamage = WeaponSPAS12.sm_fDefaultDamage;
		fPhysicsSimDamage = WeaponSPAS12.sm_fDefaultPhysicsSimDamage;
		fRange = WeaponSPAS12.sm_fDefaultRange;
		fBulletSpeed = WeaponSPAS12.sm_fDefaultBulletSpeed;
		fRateOfFire = WeaponSPAS12.sm_fDefaultRateOfFire;
		eBulletType = 26;
		nCapacity = WeaponSPAS12.sm_nDefaultCapacity;
		bMountable = true;
		m_fEffectiveRange = WeaponSPAS12.sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = WeaponSPAS12.sm_fDefaultDamageDropRatio;

		fNoiseShot = 7000;
		fNoiseHit  = 1000;
	}

	void SetAIParams()
	{
		// Defaults copied here: burst delay 2.0, random burst delay 0.5, burst time 1.0 and random
		// burst time 0.2.
		nAIFireModes = 3;
		fAIBurstFireDelay			= WeaponSPAS12.sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay		= WeaponSPAS12.sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime				= WeaponSPAS12.sm_fAIBurstTimeDefault;
		fAIRandomBurstTime			= WeaponSPAS12.sm_fAIRandomBurstTimeDefault;
	}

	public void OnCreate()
	{
		super.OnCreate();
		// Once base creation has run, pops up a debug message box with this object and its owner.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}
}
