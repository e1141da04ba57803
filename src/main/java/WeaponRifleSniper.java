/**
 * Sets up a sniper rifle on top of WeaponBulletSniper. Damage, physics damage, range, bullet
 * speed, fire rate, magazine size, effective range and damage drop are class-wide defaults in
 * private statics, and public static setters can change them. SetParams copies them into each
 * instance while the constructor runs. The constructor also fills mesh, inventory, accuracy,
 * sound, effect and AI fields. InitializeZoomer attaches a stepped zoomer built from
 * aSniperZoomFactors, and removal from inventory first restores the player's aimed view if the
 * sniper HUD is active.
 */
public class WeaponRifleSniper extends WeaponBulletSniper
{
	public int				m_nCoKtoryTrafia	= 2;
	private static float	sm_fDefaultDamage				= 60.0f;
	/**
	 * Computed once, when the class loads, from the starting damage, so 60 * 10 = 600; a later
	 * SetDamage call does not update it.
	 */
	private static float	sm_fDefaultPhysicsSimDamage		= WeaponRifleSniper.sm_fDefaultDamage * 10;
	private static float	sm_fDefaultRange				= 75000.0f;
	private static float	sm_fDefaultBulletSpeed			= 90000.0f;
	private static float	sm_fDefaultRateOfFire			= 90.0f;
	private static int     sm_nDefaultCapacity				= 20;
	/**
	 * Taken from the starting range (75000) when the class loads; calling SetRange afterwards
	 * leaves this value as it was.
	 */
	private static float   sm_fDefaultEffectiveRange		= WeaponRifleSniper.sm_fDefaultRange;
	private static float   sm_fDefaultDamageDropRatio		= 1;
	
	/**
	 * Each of these setters changes only the static default. Weapons that already exist keep their
	 * values; only instances whose SetParams runs later pick up the new number.
	 */
	public static void SetDamage(float fVal)              { WeaponRifleSniper.sm_fDefaultDamage = fVal;}		
	public static void SetPhysicsSimDamage(float fVal)    { WeaponRifleSniper.sm_fDefaultPhysicsSimDamage = fVal;}	
	public static void SetRange(float fVal)              { WeaponRifleSniper.sm_fDefaultRange = fVal;}		
	public static void SetBulletSpeed(float fVal)         { WeaponRifleSniper.sm_fDefaultBulletSpeed = fVal;}	
	public static void SetFireRate(float fVal)            { WeaponRifleSniper.sm_fDefaultRateOfFire = fVal;}	
	public static void SetMagCapacity(int nVal)           { WeaponRifleSniper.sm_nDefaultCapacity = nVal;}	
	public static void SetEffectiveRange(float fVal)      { WeaponRifleSniper.sm_fDefaultEffectiveRange = fVal;}
	public static void SetDamageDropRatio(float fVal)     { WeaponRifleSniper.sm_fDefaultDamageDropRatio = fVal;}

	public float[] aSniperZoomFactors = new float[]{5,8,13,16};

	WeaponRifleSniper()
	{
		m_nFireMode = 1;
		m_bCanSwitchFireMode = false;
		MeshName = "Data/Meshes/Weapons/HK PSG-1.3DA";
		nType = 	2;
		nWeaponSlot= 4;
		nCategoryIndex = 0;
		m_bAimCrossEnabled = false;

		nInvIndex = 9;
		sName = "&W_N_SNIPER&";	
		sTexFileName = null; 
		nOnTexPosX = 0;
		nOnTexPosY = 60;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsHeight = 3;
		nCellsWidth = 9;

		SetBaseAcc(7.0f);
		SetAimAcc(0.0f);
		SetRecoilAccChange(3.5f);
		SetAccuracyChangeSpeed(8.0f);

		// Runs after the accuracy setters and is chosen by dynamic dispatch, so a subclass that
		// overrides SetParams has its own version used here.
		WeaponRifleSniper.this.SetParams();

		sFPPHandsClass = "FPPHandsSniper";
		sSoundShoot = "Data/Sounds/weapons/R05_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/R05p_Fire";
		sSoundReload = "Data/Sounds/weapons/R05_Reload";
		sSoundEmpty = "Data/Sounds/weapons/R05_Click";
		fMinShootSound = 500.0f;
		fMaxShootSound = 40000.0f;
		sFXCombName = "FXGrzebienPistol";
		sFXCombNamePlayer = "FXGrzebienPistol";

		nAIFireModes = 1;
		nAIMinSingleFireBullets = 1;
		nAIMaxSingleFireBullets = 1;
		nAIReadinessToAim = 99;
		nAIReadinessToStopAiming = 0;
		fAIEffectiveRange = 25000;
		fAIMinDesiredHitRatio = 5;
		fAIMaxDesiredHitRatio = 85;
		fAISingleBulletDelay = 1.0f;
		fAIRandomSingleBulletDelay = 0.7f;
		fShootLightScale = 500;
	}

	public void OnCreate()
	{
		super.OnCreate();
		// After base creation, shows a debug message box naming this object and its owner.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}

	void InitializeZoomer()
	{
		ZoomerSniperStep cZoomerSniper = (ZoomerSniperStep)CreateObject("ZoomerSniperStep");
		cZoomerSniper.cOwner = this;
		// The zoomer gets a reference to this same array, so later edits to the factors' elements
		// are seen by the zoomer too.
		cZoomerSniper.aZoomFactors = aSniperZoomFactors;
		cZoomer = cZoomerSniper;
		cZoomer.Reset();
	}

	public void OnRemoveFromInventory()
	{
		// The view is restored only when the owner is a PlayerHUD with a HUD whose sniper HUD is
		// active. Base-class removal runs in every case.
		if (Owner!=null && Owner instanceof PlayerHUD && ((PlayerHUD)Owner).HUD!=null)
		{
			HUDSniper cHud = ((PlayerHUD)Owner).HUD.GetHUDSniper();
			if (cHud!=null && cHud.bActiveFlag)
				((Player)Owner).RestoreViewAfterAiming();
		}

		super.OnRemoveFromInventory();
	}

	void SetSendClientAmmoMode()
	{
		bSendClientAmmoReliable = true;
	}

	void MessageNewServerFire()
	{
		MessageNew(100);
	}

	protected void SetParams()
	{
		fRecoilShiftChange = 0.06f;

		fDamage = WeaponRifleSniper.sm_fDefaultDamage;
		fPhysicsSimDamage = WeaponRifleSniper.sm_fDefaultPhysicsSimDamage;
		fRange = WeaponRifleSniper.sm_fDefaultRange;
		fBulletSpeed = WeaponRifleSniper.sm_fDefaultBulletSpeed;
		fRateOfFire = WeaponRifleSniper.sm_fDefaultRateOfFire;
		eBulletType = 3;
		nCapacity = WeaponRifleSniper.sm_nDefaultCapacity;
		bMountable = true;
		m_fEffectiveRange = WeaponRifleSniper.sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = WeaponRifleSniper.sm_fDefaultDamageDropRatio;

		fNoiseShot = 9000;
		fNoiseHit  = 1500;
	}
}
