/**
 * Sets up a mountable sniper rifle with a stepped scope. During construction, SetParams copies
 * class-wide static defaults for damage, range, speed, rate of fire, capacity, effective range and
 * damage drop ratio into the instance, and the static setters change those defaults for every
 * rifle built afterwards. InitializeZoomer hands the rifle's zoom steps to a ZoomerSniperStep.
 * OnRemoveFromInventory restores the player's view if the sniper HUD is active when the rifle
 * leaves the inventory.
 */
public class WeaponHKPSG1 extends WeaponBulletSniper
{
	
	public int m_nCoKtoryTrafia = 2;	
	
	private static float sm_fDefaultDamage = 60.0f;
	/**
	 * Set once at class load to 60 * 10 = 600; a later SetDamage call does not rescale it.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage * 10;
	private static float sm_fDefaultRange = 75000;
	private static float sm_fDefaultBulletSpeed = 90000;
	private static float sm_fDefaultRateOfFire = 90.0f;
	private static int sm_nDefaultCapacity = 20;
	/**
	 * Also a load-time copy (75000); calling SetRange afterwards leaves it unchanged.
	 */
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio = 1.0f;
	
	
	/**
	 * Changes only the default; existing rifles keep the fDamage that SetParams already copied.
	 */
	public static void SetDamage(float fVal)
	{
		WeaponHKPSG1.sm_fDefaultDamage = fVal;
	}
	
	public static void SetPhysicsSimDamage(float fVal)
	{
		WeaponHKPSG1.sm_fDefaultPhysicsSimDamage = fVal;
	}
	
	public static void SetRange(float fVal)
	{
		WeaponHKPSG1.sm_fDefaultRange = fVal;
	}
	
	public static void SetBulletSpeed(float fVal)
	{
		WeaponHKPSG1.sm_fDefaultBulletSpeed = fVal;
	}
	
	public static void SetFireRate(float fVal)
	{
		WeaponHKPSG1.sm_fDefaultRateOfFire = fVal;
	}
	
	public static void SetMagCapacity(int nVal)
	{
		WeaponHKPSG1.sm_nDefaultCapacity = nVal;
	}
	
	public static void SetEffectiveRange(float fVal)
	{
		WeaponHKPSG1.sm_fDefaultEffectiveRange = fVal;
	}
	
	public static void SetDamageDropRatio(float fVal)
	{
		WeaponHKPSG1.sm_fDefaultDamageDropRatio = fVal;
	}
	
	// scope zoom steps
	public float aSniperZoomFactors[] = 
		{ 5.0f,
		  8.0f,
		  13.0f,
		 16.0f};
	
	WeaponHKPSG1() 
	{
		m_nFireMode = 1;
		m_bCanSwitchFireMode = false;
		MeshName			= 	"Data/Meshes/Weapons/HK PSG-1.3DA";
		nType				= 2;
		nWeaponSlot			= 4;
		nCategoryIndex		= 0;
		m_bAimCrossEnabled = false; 
		nInvIndex			= 9;
		sName				= "&W_N_HKPSG1&";
		SetBaseAcc(7.0f);	
		SetAimAcc(0);	
		SetRecoilAccChange(3.5f);
		SetAccuracyChangeSpeed(8.0f);
		SetParams();     
		
		sFPPHandsClass  =  "FPPHandsSniper";
		
		sSoundShoot = "Data/Sounds/weapons/R05_Fire";
		sSoundShootPlayer	= "Data/Sounds/weapons/R05p_Fire";
		sSoundReload		= "Data/Sounds/weapons/R05_Reload";
		sSoundEmpty			= "Data/Sounds/weapons/R05_Click";
		fMinShootSound = 500;
		fMaxShootSound = 40000;
		sFXCombName = "FXGrzebienPistol";
		sFXCombNamePlayer = "FXGrzebienPistol";
		
		nAIFireModes = 1; 
		nAIMinSingleFireBullets = 1;
		nAIMaxSingleFireBullets = 1;
		
		nAIReadinessToAim = 99;
		nAIReadinessToStopAiming = 0;
		
		fAIEffectiveRange = 25000;
		fAIMinDesiredHitRatio = 5.0f;
		fAIMaxDesiredHitRatio = 85.0f;
		fAISingleBulletDelay = 1.0f;
		fAIRandomSingleBulletDelay = 0.7f;
		
		fShootLightScale = 500.0f;		
	}
	public void OnCreate()
	{
		super.OnCreate();	
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}		
	void InitializeZoomer()
	{
		ZoomerSniperStep cZoomerSniper = (ZoomerSniperStep)CreateObject("ZoomerSniperStep");
		cZoomerSniper.cOwner = this;
		// The zoomer receives a reference to aSniperZoomFactors, not a copy, so later changes to
		// that array reach it.
		cZoomerSniper.aZoomFactors = aSniperZoomFactors;
		cZoomer = cZoomerSniper;
		// Reset runs only after the owner and zoom steps are assigned, so it starts from this
		// rifle's steps.
		cZoomer.Reset();
	}	

	public void OnRemoveFromInventory()
    {
        if( Owner !=null && Owner instanceof PlayerHUD )
        {
            if(((PlayerHUD)Owner).HUD !=null)
            {
                  HUDSniper cHud = ((PlayerHUD)Owner).HUD.GetHUDSniper();
                  // Restores the view only while the sniper HUD is active, and does so before the
                  // base removal runs.
                  if ( cHud !=null && cHud.bActiveFlag )
                  {
                	  ((Player)Owner).RestoreViewAfterAiming();
                  }
            }
        }  
        super.OnRemoveFromInventory();
    }
	
	void SetSendClientAmmoMode()	{ bSendClientAmmoReliable = true; }
	void MessageNewServerFire() { MessageNew(100); }	
	protected void SetParams()
	{					
		fRecoilShiftChange	= 0.06f;
		// Reads the static defaults at call time, so a setter change applies only to rifles whose
		// SetParams runs after it.
		fDamage				= sm_fDefaultDamage;
		fPhysicsSimDamage	= sm_fDefaultPhysicsSimDamage;
		fRange				= sm_fDefaultRange;
		fBulletSpeed		= sm_fDefaultBulletSpeed;
		fRateOfFire			= sm_fDefaultRateOfFire;
		eBulletType			= 19;
		nCapacity			= sm_nDefaultCapacity;	
		bMountable 			= true;	
		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;
		
		fNoiseShot			= 9000;
		fNoiseHit			= 1500;
	}	
}
