/**
 * Configures a grenade launcher whose shots spawn GrenadeProjectile objects. The constructor sets
 * all weapon stats directly and takes only the fire rate from a static default. CreateRocket
 * spawns each projectile, and SetHEXBulletParams then copies the static damage, blast damage and
 * radius defaults onto it, so the static setters affect projectiles spawned after the call.
 * OnCreate runs the base creation and then raises a debug message box naming the object and its
 * owner.
 */
public class WeaponMilkorMGL140 extends WeaponHEX
{
  private static float sm_fDefaultBulletDamage = 10.0f;
  private static float sm_fDefaultBulletDirectHitDamage = 0.0f;
  /**
   * Fixed at class load, so it starts at 10 and does not follow later SetBulletDamage calls.
   */
  private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;
  private static float sm_fDefaultBulletBlastDamage = 1000.0f;
  /**
   * Starts at 1000 / 2 = 500 and is not recomputed when SetBulletBlastDamage is called later.
   */
  private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage/2.0f;
  private static float sm_fDefaultBulletBlastRadius = 1500.0f;
  private static float sm_fDefaultRateOfFire = 90.0f;


  public static void SetBulletDamage(float fVal)
  {
    sm_fDefaultBulletDamage = fVal;
  }
  
  public static void SetBulletDirectHitDamage(float fVal)
  {
    sm_fDefaultBulletDirectHitDamage = fVal;
  }
  
  public static void SetBulletPhysicsSimDamage(float fVal)
  {
    sm_fDefaultBulletPhysicsSimDamage = fVal;
  }
  
  public static void SetBulletBlastDamage(float fVal)
  {
    sm_fDefaultBulletBlastDamage = fVal;
  }
  
  
  public static void SetBulletPhysicsSimBlastDamage(float fVal)
  {
    sm_fDefaultBulletPhysicsSimBlastDamage = fVal;
  }
  
  
  public static void SetBulletBlastRadius(float fVal)
  {
    sm_fDefaultBulletBlastRadius = fVal;
  }
  
  public String GetBulletClassName()
  {
    // Returns the class name that CreateRocket passes to CreateObject; the constructor sets it to
    // GrenadeProjectile.
    return sRocketClassName;
  }
  
  WeaponMilkorMGL140()
  {
	  MeshName = "Data/Meshes/Weapons/MGL140.3DA";
    
    m_nFireMode = 1;
    m_bCanSwitchFireMode = false;
    nType = 2;
		nWeaponSlot = 5;
    nCategoryIndex = 2;
  	sRocketClassName = "GrenadeProjectile";
		m_bAimCrossEnabled = false;
    nInvIndex = 14;
    sName = "&W_N_MilkorMGL140&";

    SetBaseAcc(2.0f);
    SetRecoilAccChange(4.0f);
    SetAccuracyChangeSpeed(7.0f);
    fRecoilShiftChange = 0.08f;
    vRecoilShift = new Vector(0.0f, 0.5f ,0.0f);
    fDamage = 100.0f;
    fPhysicsSimDamage = fDamage;
    fRange = 30000.0f;
    fBulletSpeed = 10000.0f;
    fRateOfFire = sm_fDefaultRateOfFire;
    eBulletType = 23;
    nCapacity = 12;
    fNoiseShot = 10000.0f;
    fNoiseHit = 500.0f;
    sSoundShoot = "Data/Sounds/weapons/MRG_Fire";
    sSoundShootPlayer = "Data/Sounds/weapons/MRGp_Fire";
    sSoundReload = "Data/Sounds/weapons/MRG_Reload";
    sSoundEmpty = "Data/Sounds/weapons/MRG_Click";
    fMinShootSound = 1000.0f;
    fMaxShootSound = 9000.0f;

    sFXCombName = null;
  	sFPPHandsClass = "FPPHandsGrenadeLauncher";

    nAIFireModes = 1;
    fAISingleFireDelay = 0.5f;
		fAIRandomSingleFireDelay = 2.0f;
		nAIMaxSingleFireBullets = 1;
    nAIReadinessToAim = 0;
    nAIReadinessToStopAiming = 100;

    fShootLightScale = 800.0f;
  }

  public void OnCreate()
  {
    super.OnCreate();
    // After the base creation, each instance raises a message box naming itself and its Owner.
    GAIMDebug.MsgBox(new StringBuffer("Illegal weapon object: ").append(this).append("    Owner: ").append(Owner).toString());
  }

  void CreateRocket()
  {
    //only the authority spawns the projectile
    if(Role == 4)
    {
      // sRocketClassName must name GrenadeProjectile or a subclass, because the result is cast for
      // SetHEXBulletParams; a null result is only logged and no parameters are applied.
      cBullet = (Bullet)CreateObject(sRocketClassName);
      if(cBullet != null)
      {
        cBullet.Init(this); 
        SetHEXBulletParams((GrenadeProjectile)cBullet);
      }
      else
      {
        LogD("ERROR:Rocket not created\n");
      }
    }

  }


  /**
   * Refreshes only the fire rate from its static default; the other stats are set once in the
   * constructor.
   */
  protected void SetParams()
  {   
    fRateOfFire = sm_fDefaultRateOfFire;
  }

  public void SetHEXBulletParams(GrenadeProjectile cProjectile)
  {
    // Defaults are read when each projectile is spawned; direct-hit damage stays 0 unless
    // SetBulletDirectHitDamage is called.
    cProjectile.fDamage = sm_fDefaultBulletDamage;
    cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
    cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
    cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
    cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
    cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
  }


	
}
