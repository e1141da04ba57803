/**
 * Sets up a magazine-fed scoped rifle whose stats come from class-wide defaults that the static
 * setters can change. SetParams, called from the constructor, copies those defaults into the
 * instance, so a setter call affects only rifles constructed later. The zoomer steps through
 * aSniperZoomFactors, and removing the rifle from a player with an active sniper HUD restores the
 * view first.
 */
public class WeaponFRF2 extends WeaponBulletSniper {
  public int m_nCoKtoryTrafia = 2;
  public static void SetDamage(float fVal) { sm_fDefaultDamage = fVal; }
  public static void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage = fVal; }
  public static void SetRange(float fVal) { sm_fDefaultRange = fVal; }
  public static void SetBulletSpeed(float fVal) { sm_fDefaultBulletSpeed = fVal; }
  public static void SetFireRate(float fVal) { sm_fDefaultRateOfFire = fVal; }
  public static void SetMagCapacity(int nVal) { sm_nDefaultCapacity = nVal; }
  public static void SetEffectiveRange(float fVal) { sm_fDefaultEffectiveRange = fVal; }
  public static void SetDamageDropRatio(float fVal) { sm_fDefaultDamageDropRatio = fVal; }
  private static float sm_fDefaultDamage = 60;
  /**
   * This is fixed at class load as ten times the damage default (60 * 10 = 600), so SetDamage
   * alone does not update it.
   */
  private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage * 10.0f;
  private static float sm_fDefaultRange = 75000.0f;
  private static float sm_fDefaultBulletSpeed = 90000.0f;
  private static float sm_fDefaultRateOfFire = 90.0f;
  private static int sm_nDefaultCapacity = 20;
  /**
   * This is taken from the range default once at class load (75000), so calling SetRange alone
   * leaves it unchanged.
   */
  private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
  private static float sm_fDefaultDamageDropRatio = 1.0f;

  public float aSniperZoomFactors[] = {5.0f,8.0f,13.0f,16.0f};

  WeaponFRF2() {
    m_nFireMode = 1;
    m_bCanSwitchFireMode = false;
    MeshName = "Data/Meshes/Weapons/FRF2.3DA";
    nType = 2;
    nWeaponSlot = 4;
    nCategoryIndex = 1;
    m_bAimCrossEnabled = false;
    nInvIndex = 9;
    sName = "&W_N_FRF2&";
    // Base accuracy 7.0 and recoil change 3.5 are passed to the accuracy setters before SetParams
    // runs.
    SetBaseAcc(7.0f);
    SetAimAcc(0.0f);
    SetRecoilAccChange(3.5f);
    SetAccuracyChangeSpeed(8.0f);

    SetParams();
    sFPPHandsClass = "FPPHandsFRF2";
    sSoundShoot = "Data/Sounds/weapons/R05_Fire";
    sSoundShootPlayer = "Data/Sounds/weapons/R05p_Fire";
    sSoundReload = "Data/Sounds/weapons/R05_Reload";
    sSoundEmpty = "Data/Sounds/weapons/R05_Click";
    fMinShootSound = 500;
    fMaxShootSound = 40000;

    sFXCombName = "FXGrzebienPistol";
    sFXCombNamePlayer = "FXGrzebienPistol";
    //////////////////////////////////////
    // AI Parameters
    nAIFireModes = 1;
    nAIMinSingleFireBullets = 1;
    nAIMaxSingleFireBullets = 1;
    nAIReadinessToAim = 99;
    nAIReadinessToStopAiming = 0;
    // The AI effective range is fixed here at 25000, separate from m_fEffectiveRange, which
    // SetParams sets from the static default.
    fAIEffectiveRange = 25000.0f;
    fAIMinDesiredHitRatio = 5.0f;
    fAIMaxDesiredHitRatio = 85.0f;
    fAISingleBulletDelay = 1.0f;
    fAIRandomSingleBulletDelay = 0.7f;
    fShootLightScale = 500.0f;
  }
  public void OnCreate() {
    super.OnCreate();
    GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
  }
  /**
   * The zoomer holds this weapon and the zoom factor array itself, and is reset after both are
   * assigned.
   */
  void InitializeZoomer() {
    ZoomerSniperStep cZoomerSniper = (ZoomerSniperStep)CreateObject("ZoomerSniperStep");
    cZoomerSniper.cOwner = this;
    cZoomerSniper.aZoomFactors = aSniperZoomFactors;
    cZoomer = cZoomerSniper;
    cZoomer.Reset();
  }
  public void OnRemoveFromInventory() {
    // The sniper view is restored before the base removal runs, but only when the owner is a
    // PlayerHUD with a HUD and its sniper HUD is active.
    if (Owner != null && Owner instanceof PlayerHUD && ((PlayerHUD)Owner).HUD != null) {
      HUDSniper cHud = ((PlayerHUD)Owner).HUD.GetHUDSniper();
      if (cHud != null && cHud.bActiveFlag)
        ((Player)Owner).RestoreViewAfterAiming();
    }
    super.OnRemoveFromInventory();
  }
  void SetSendClientAmmoMode() {
    // Ammo updates sent to the client are marked reliable for this rifle.
    bSendClientAmmoReliable = true;
  }
  void MessageNewServerFire() {
    MessageNew(100);
  }
  /**
   * This copies the tweakable defaults into the instance. bMountable, bullet type 18 and the noise
   * values are fixed here rather than taken from statics.
   */
  protected void SetParams() {
    fRecoilShiftChange = 0.06f;
    fDamage = sm_fDefaultDamage;
    fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
    fRange = sm_fDefaultRange;
    fBulletSpeed = sm_fDefaultBulletSpeed;
    fRateOfFire = sm_fDefaultRateOfFire;
    eBulletType = 18;
    nCapacity = sm_nDefaultCapacity;
    bMountable = true;
    m_fEffectiveRange = sm_fDefaultEffectiveRange;
    m_fDamageDropRatio = sm_fDefaultDamageDropRatio;
    fNoiseShot = 9000;
    fNoiseHit = 1500;
  }
}
