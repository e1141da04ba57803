/**
 * Sets up an automatic rifle whose damage, range, rate of fire and AI burst timing are held in
 * static defaults and copied into each instance when it is constructed. The constructor sets both
 * the normal and SP accuracy values, calls SetParams for combat stats, then calls SetAIParams for
 * the burst timing. SwitchMode cycles three fire settings while nAIFireModes is 3.
 * GetDamageModiffier scales damage by body part from a fixed table.
 */
public class WeaponFamas extends WeaponBullet {
  //---------------------------------------------------------------
  // *Tweak*
  public static void SetDamage(float fVal) { sm_fDefaultDamage = fVal; }
  public static void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage = fVal; }
  public static void SetRange(float fVal) { sm_fDefaultRange = fVal; }
  public static void SetBulletSpeed(float fVal) { sm_fDefaultBulletSpeed = fVal; }
  public static void SetFireRate(float fVal) { sm_fDefaultRateOfFire = fVal; }
  public static void SetMagCapacity(int nVal) { sm_nDefaultCapacity = nVal; }
  public static void SetEffectiveRange(float fVal) { sm_fDefaultEffectiveRange = fVal; }
  public static void SetDamageDropRatio(float fVal) { sm_fDefaultDamageDropRatio = fVal; }
  private static float sm_fDefaultDamage = 55;
  /**
   * This is copied from the damage default once at class load (55), so SetDamage does not change
   * it.
   */
  private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
  private static float sm_fDefaultRange = 20000.0f;
  private static float sm_fDefaultBulletSpeed = 100000.0f;
  private static float sm_fDefaultRateOfFire = 500.0f;
  private static int sm_nDefaultCapacity = 30;
  /**
   * This takes the range default (20000) at class load and changes only through its own setter.
   */
  private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
  private static float sm_fDefaultDamageDropRatio = 1.0f;
// AI Fire Modes
  private static float sm_fAIBurstFireDelayDefault = 0.5f;
  /**
   * Only SetAIParams reads the burst timing defaults, so a setter call here reaches only rifles
   * constructed afterwards.
   */
  private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
  private static float sm_fAIBurstTimeDefault = 5.0f;
  private static float sm_fAIRandomBurstTimeDefault = 2.0f;

  public static void setaiburstfiredelay(float fVal) { sm_fAIBurstFireDelayDefault = fVal; }
  public static void setairandomburstfiredelay(float fVal) { sm_fAIRandomBurstFireDelayDefault = fVal; }
  public static void setaibursttime(float fVal) { sm_fAIBurstTimeDefault = fVal; }
  public static void setairandombursttime(float fVal) { sm_fAIRandomBurstTimeDefault = fVal; }

  //---------------------------------------------------------------
  // end Tweak
  //---------------------------------------------------------------

  WeaponFamas() {
    MeshName = "Data/Meshes/Weapons/Famas.3DA";
    // The rifle starts in mode 2, the burst side of the SwitchMode cycle.
    m_nFireMode = 2;
    nType = 2;
    nWeaponSubType = 1;
    nWeaponSlot = 3;
    nCategoryIndex = 0;
    m_bAimCrossEnabled = false;
    nInvIndex = 8;
    sName = "&W_N_Famas&";

    SetBaseAcc(1.8f);
    SetAimAcc(0.8f);
    SetRecoilAccChange(0.6f);
    SetAccuracyChangeSpeed(3.6f);

    // The SP variants get their own accuracy values, set alongside the ones above.
    SetBaseAccSP(1.2f);
    SetAimAccSP(0.4f);
    SetRecoilAccChangeSP(1.0f);
    SetAccuracyChangeSpeedSP(6.0f);

    SetParams();
    sFPPHandsClass = "FPPHandsFamas";

    nSoundShoot = 4;
    sSoundShoot = "Data/Sounds/weapons/R04_Fire";
    sSoundShootPlayer = "Data/Sounds/weapons/R04p_Fire";
    sSoundReload = "Data/Sounds/weapons/R04_Reload";
    sSoundEmpty = "Data/Sounds/weapons/R04_Click";
    fMinShootSound = 400;
    fMaxShootSound = 20000;

    sFXCombName = "FXGrzebienRifle";
    sFXCombNamePlayer = "FXGrzebienRiflePlayer";

    m_bCanMeleeAttack = false;
    // This sets nAIFireModes to 3, which SwitchMode needs before it will change anything.
    SetAIParams();
    fShootLightScale = 450.0f;
  }

  protected void SetParams() {
    fRecoilShiftChange = 0.0125f;
    vRecoilShift = new Vector(1.0f, 0.7f, 0.0f);
    fDamage = sm_fDefaultDamage;
    fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
    fRange = sm_fDefaultRange;
    fBulletSpeed = sm_fDefaultBulletSpeed;
    fRateOfFire = sm_fDefaultRateOfFire;
    eBulletType = 17;
    nCapacity = sm_nDefaultCapacity;
    bMountable = true;
    m_fEffectiveRange = sm_fDefaultEffectiveRange;
    m_fDamageDropRatio = sm_fDefaultDamageDropRatio;
    fNoiseShot = 7000;
    fNoiseHit = 1000;
  }
  void SetAIParams() {
    nAIFireModes = 3;
    fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
    fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
    fAIBurstTime = sm_fAIBurstTimeDefault;
    fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
  }
  // Cycles burst-3 -> full burst -> single
  void SwitchMode() {
    // If nAIFireModes is not 3, the mode stays as it is. In mode 2, nRoundShots 3 marks
    // three-round bursts and 0 marks full bursts. Any mode other than 2 returns to a three-round
    // burst. Each change sends its localised text to the owner.
    if (nAIFireModes == 3) {
      if (m_nFireMode == 2) {
        if (nRoundShots==0) {
          m_nFireMode = 1;
          Owner.TextMessage(Text.Get("&FIREMODE_SINGLE&"));
        } else {
          nRoundShots = 0;
          Owner.TextMessage(Text.Get("&FIREMODE_BURST&"));
        }
      } else {
        m_nFireMode = 2;
        nRoundShots = 3;
        Owner.TextMessage(Text.Get("&FIREMODE_BURST_3&"));
      }
    }
  }
  public void OnCreate() {
    super.OnCreate();
    GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
  }
  /**
   * The table is indexed directly by body part: 0 gives 0.76, 1 gives 1.0, and 2 and 3 give 0.34.
   */
  private static float sm_aDammageMods[] = {0.76f, 1.0f, 0.34f, 0.34f};
  protected float GetDamageModiffier(int nBodyPart) {
    // There is no range check, so a body part below 0 or above 3 throws
    // ArrayIndexOutOfBoundsException.
    return sm_aDammageMods[nBodyPart];
  }
  public boolean HasTreeBulletBurst() {
    return true;
  }
}
