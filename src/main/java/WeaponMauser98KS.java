/**
 * Configures a scoped bullet weapon with a single fire mode that reloads one round at a time. The
 * constructor sets identity, sound and noise values and zeroes accuracy, then calls SetParams,
 * SetAIParams and LoadSoundAndFXParams. Stats come from static defaults that SetParams copies into
 * instance fields, so the static setters affect only weapons whose SetParams runs afterwards.
 * InitializeZoomer attaches a stepped sniper zoomer built from aSniperZoomFactors.
 * OnRemoveFromInventory restores the owner's normal view if the sniper HUD is still active, then
 * runs the base removal.
 */
public class WeaponMauser98KS extends WeaponBulletSniper
{
  WeaponMauser98KS()
  {
    MeshName = "Data/Meshes/Weapons/Mauser98KS.3da";
    sFPPHandsClass = "FPPHandsMauser98KS";
    m_bCanSwitchFireMode = false;
	  m_bAimCrossEnabled = false;
    m_bCanMeleeAttack = true;
	  bSingleBulletReload = true;
    nPickupPriority = 1;

    m_nFireMode = 1;
    nType = 2;
    eBulletType = 44;
		nWeaponSlot = 1;
    nCategoryIndex = 0;
    nInvIndex = 9;
    sName = "W_N_Mauser98KS";

    fMinShootSound = 500.0f;
    fMaxShootSound = 40000.0f;
    fNoiseShot = 9000.0f;
    fNoiseHit = 1500.0f;

	  fShootLightScale = 450.0f;

    // Zeroed first and then set again by SetParams from the static defaults, which currently are
    // also 0.
    SetBaseAcc(0.0f);
    SetAimAcc(0.0f);
    SetRecoilAccChange(0.0f);
    SetAccuracyChangeSpeed(0.0f);

    SetBaseAccSP(0.0f);
    SetAimAccSP(0.0f);
    SetRecoilAccChangeSP(0.0f);
    SetAccuracyChangeSpeedSP(0.0f);

    SetParams();
    SetAIParams();
    LoadSoundAndFXParams();
  }

  public int m_nCoKtoryTrafia = 2;
  
  //default weapon parameters
  private static float sm_fDefaultDamage = 60.0f;
  /**
   * Evaluated once when the class loads, as 60 * 10 = 600; a later SetDamage call does not update
   * it.
   */
  private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage * 10.0f;
  private static float sm_fDefaultRange = 75000.0f;
  private static float sm_fDefaultBulletSpeed = 90000.0f;
  private static float sm_fDefaultRateOfFire = 90.0f;
  private static int sm_nDefaultCapacity = 5;
  /**
   * Starts equal to the default range, 75000, and does not follow later SetRange calls.
   */
  private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
  private static float sm_fDefaultDamageDropRatio = 1.0f;
  private static float sm_fDefaultBaseAcc = 0.0f;
  private static float sm_fDefaultAimAcc = 0.0f;
  private static float sm_fDefaultRecoilAccChange = 0.0f;
  private static float sm_fDefaultAccuracyChangeSpeed = 0.0f;
  private static float sm_fDefaultBaseAccSP = 0.0f;
  private static float sm_fDefaultAimAccSP = 0.0f;
  private static float sm_fDefaultRecoilAccChangeSP = 0.0f;
  private static float sm_fDefaultAccuracyChangeSpeedSP = 0.0f;
  private static float sm_fDefaultRecoilAccChangeSPAim = 0.0f;
  private static float sm_fDefaultAccuracyChangeSpeedSPAim = 0.0f;

  //access to default weapon parameters
  public static void SetDamage(float fVal)
  {
    // Reaches only weapons whose SetParams runs after this call; existing weapons keep their
    // copied damage.
    sm_fDefaultDamage = fVal;
  }
  public static void SetPhysicsSimDamage(float fVal)
  {
    sm_fDefaultPhysicsSimDamage = fVal;
  }
  public static void SetRange(float fVal)
  {
    sm_fDefaultRange = fVal;
  }
  public static void SetBulletSpeed(float fVal)
  {
    sm_fDefaultBulletSpeed = fVal;
  }
  public static void SetFireRate(float fVal)
  {
    sm_fDefaultRateOfFire = fVal;
  }
  public static void SetMagCapacity(int nVal)
  {
    sm_nDefaultCapacity = nVal;
  }

  public static void SetEffectiveRange(float fVal)
  {
    sm_fDefaultEffectiveRange = fVal;
  }
  public static void SetDamageDropRatio(float fVal)
  {
    sm_fDefaultDamageDropRatio = fVal;
  }

  public static void SetDefaultBaseAcc(float fVal)
  {
    sm_fDefaultBaseAcc = fVal;
  }
  public static void SetDefaultAimAcc(float fVal)
  {
    sm_fDefaultAimAcc = fVal;
  }
  public static void SetDefaultRecoilAccChange(float fVal)
  {
    sm_fDefaultRecoilAccChange = fVal;
  }
  public static void SetDefaultAccuracyChangeSpeed(float fVal)
  {
    sm_fDefaultAccuracyChangeSpeed = fVal;
  }

  
  public static void SetDefaultBaseAccSP(float fVal)
  {
    sm_fDefaultBaseAccSP = fVal;
  }
  public static void SetDefaultAimAccSP(float fVal)
  {
    sm_fDefaultAimAccSP = fVal;
  }
  public static void SetDefaultRecoilAccChangeSP(float fVal)
  {
    sm_fDefaultRecoilAccChangeSP = fVal;
  }
  public static void SetDefaultAccuracyChangeSpeedSP(float fVal)
  {
    sm_fDefaultAccuracyChangeSpeedSP = fVal;
  }

  public static void SetDefRecoilAccChangeSPAim(float fVal)
  {
    sm_fDefaultRecoilAccChangeSPAim = fVal;
  }

  public static void SetDefAccuracyChangeSpeedSPAim(float fVal)
  {
    sm_fDefaultAccuracyChangeSpeedSPAim = fVal;
  }

  protected void SetParams()
  {
    // No vRecoilShift is assigned here, so this weapon keeps whatever recoil shift vector it
    // already holds.
    fRecoilShiftChange = 0.06f;
    
    fDamage = sm_fDefaultDamage;
    fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
    fRange = sm_fDefaultRange;
    fBulletSpeed = sm_fDefaultBulletSpeed;
    fRateOfFire = sm_fDefaultRateOfFire;
    nCapacity = sm_nDefaultCapacity;

    bMountable = true;

    m_fEffectiveRange = sm_fDefaultEffectiveRange;
    m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

    SetBaseAcc(sm_fDefaultBaseAcc);
    SetAimAcc(sm_fDefaultAimAcc);
    SetRecoilAccChange(sm_fDefaultRecoilAccChange);
    SetAccuracyChangeSpeed(sm_fDefaultAccuracyChangeSpeed);

    SetBaseAccSP(sm_fDefaultBaseAccSP);
    SetAimAccSP(sm_fDefaultAimAccSP);
    SetRecoilAccChangeSP(sm_fDefaultRecoilAccChangeSP);
    SetAccuracyChangeSpeedSP(sm_fDefaultAccuracyChangeSpeedSP);
    SetRecoilAccChangeSPAim(sm_fDefaultRecoilAccChangeSPAim);
    SetAccuracyChangeSpeedSPAim(sm_fDefaultAccuracyChangeSpeedSPAim);
	}

	void SetAIParams()
	{
    // The minimum and maximum single-fire bullets are both 1, so each AI shot fires exactly one
    // round.
    nAIFireModes = 1;
		nAIMinSingleFireBullets = 1;
		nAIMaxSingleFireBullets = 1;

    // The AI hit-ratio window runs from 5 to 85, and its effective range of 25000 is a third of
    // the weapon's default range of 75000.
    nAIReadinessToAim = 99;
    nAIReadinessToStopAiming = 0;
    
    fAIEffectiveRange = 25000.0f;
    fAIMinDesiredHitRatio = 5.0f;
    fAIMaxDesiredHitRatio = 85.0f;
		fAISingleBulletDelay = 1.0f;
		fAIRandomSingleBulletDelay = 0.7f;
	}

  
  /**
   * All four zoom steps are 10.5, so stepping between them keeps the same factor; the zoomer holds
   * a reference to this same array, so later edits to its entries reach the zoomer.
   */
  public float aSniperZoomFactors[] = {10.5f, 10.5f, 10.5f, 10.5f};
  void InitializeZoomer()
  {
    // Created by class name through CreateObject and cast. The owner and zoom factors are attached
    // before Reset is called and the zoomer is stored in cZoomer.
    ZoomerSniperStep cZoomerSniper = (ZoomerSniperStep)CreateObject("ZoomerSniperStep");
    cZoomerSniper.cOwner = this;
    cZoomerSniper.aZoomFactors = aSniperZoomFactors;

    cZoomer = cZoomerSniper;
    cZoomer.Reset();

  }

  /**
   * Each check guards the next cast or dereference: a non-PlayerHUD owner, a missing HUD or a
   * missing sniper HUD skips the view restore. super.OnRemoveFromInventory() runs in every case.
   */
  public void OnRemoveFromInventory()
  {
    //leave the scope view if it is still up
    if(Owner != null)
      if(Owner instanceof PlayerHUD)
        if(((PlayerHUD)Owner).HUD != null)
        {
          HUDSniper cHud = ((PlayerHUD)Owner).HUD.GetHUDSniper();
          if(cHud != null)
            if(cHud.bActiveFlag)
              ((Player)Owner).RestoreViewAfterAiming();
          
        }
    
    super.OnRemoveFromInventory();
  }

  void SetSendClientAmmoMode()
  {
    // Marks ammo updates sent to the client as reliable.
    bSendClientAmmoReliable = true;
  }

  void MessageNewServerFire()
  {
    MessageNew(100);
  }

  /**
   * Returns the multiplier in sm_aDammageMods for the hit body part; an out-of-range nBodyPart
   * throws ArrayIndexOutOfBoundsException.
   */
  protected float GetDamageModiffier(int nBodyPart)
  {
    return sm_aDammageMods[nBodyPart];
  }
}
