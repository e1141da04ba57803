/**
 * Configures a bolt-action bullet weapon with two visual variants chosen by m_bBagnet. The
 * constructor sets fixed identity, sound-range and noise values and zeroes the accuracy settings,
 * then calls SetParams, SetAIParams and LoadSoundAndFXParams in that order. Tunable stats live in
 * static fields shared by every instance, and the public static setters change only those
 * defaults. SetParams copies the defaults into the instance fields, so a new value reaches a
 * weapon only when SetParams runs on it, as it does in the constructor. OnCreate picks the hands
 * class and mesh from m_bBagnet again before the base creation runs.
 */
public class WeaponMauser98K extends WeaponBullet
{
  public boolean m_bBagnet = false;

  WeaponMauser98K()
  {
    if(m_bBagnet)
    {
      sFPPHandsClass = "FPPHandsMauser98KBagnet";
      MeshName = "Data/Meshes/Weapons/Mauser98bagnet.3da";
    }
    else
    {
      sFPPHandsClass = "FPPHandsMauser98K";
      MeshName = "Data/Meshes/Weapons/Mauser98K.3da";
    }

    m_bCanSwitchFireMode = false;
	  m_bAimCrossEnabled = false;
    m_bCanMeleeAttack = true;
	  bSingleBulletReload = false;
    nPickupPriority = 1;

    m_nFireMode = 2;
    nType = 2;
    eBulletType = 45;
		nWeaponSlot = 1;
    nCategoryIndex = 1;
    nInvIndex = 8;
    sName = "W_N_Mauser98K";

    fMinShootSound = 400.0f;
    fMaxShootSound = 20000.0f;
    fNoiseShot = 7000.0f;
    fNoiseHit = 1000.0f;

	  fShootLightScale = 450.0f;

    // These calls zero the accuracy values first; SetParams below sets them again from the static
    // defaults (currently also 0), so changing a default changes the result.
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
  /**
   * Runs after construction, so a value of m_bBagnet assigned between construction and creation
   * selects the bayonet hands class and mesh; the choice is made before super.OnCreate() is
   * called.
   */
  public void OnCreate()
  {
    if(m_bBagnet)
    {
      sFPPHandsClass = "FPPHandsMauser98KBagnet";
      MeshName = "Data/Meshes/Weapons/Mauser98bagnet.3da";
    }
    else
    {
      sFPPHandsClass = "FPPHandsMauser98K";
      MeshName = "Data/Meshes/Weapons/Mauser98K.3da";
    }

    super.OnCreate();
  }

  //default weapon parameters
  private static float sm_fDefaultDamage = 55.0f;
  /**
   * Initialised once from sm_fDefaultDamage when the class loads, so it starts at 55; a later
   * SetDamage call leaves it at 55 unless SetPhysicsSimDamage is also called.
   */
  private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
  private static float sm_fDefaultRange = 20000.0f;
  private static float sm_fDefaultBulletSpeed = 100000.0f;
  private static float sm_fDefaultRateOfFire = 30.0f;
  private static int sm_nDefaultCapacity = 5;
  /**
   * Starts equal to the default range, 20000, and is not kept in step by later SetRange calls.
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
    // Affects only weapons whose SetParams runs after this call; weapons already built keep the
    // damage they copied.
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
  //default AI weapon parameters
  private static float sm_fAIBurstFireDelayDefault = 1.1f;
  private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
  private static float sm_fAIBurstTimeDefault = 1.2f;
  private static float sm_fAIRandomBurstTimeDefault = 0.3f;

  //access to default AI weapon parameters
  public static void setaiburstfiredelay(float fVal)
  {
    // The AI setters work the same way: SetAIParams copies these values, so a constructed weapon
    // keeps what it copied.
    sm_fAIBurstFireDelayDefault = fVal;
  }
  public static void setairandomburstfiredelay(float fVal)
  {
    sm_fAIRandomBurstFireDelayDefault = fVal;
  }
  public static void setaibursttime(float fVal)
  {
    sm_fAIBurstTimeDefault = fVal;
  }
  public static void setairandombursttime(float fVal)
  {
    sm_fAIRandomBurstTimeDefault = fVal;
  }

  protected void SetParams()
  {
    fRecoilShiftChange = 0.0125f;
    // A new Vector on each call, so each weapon gets its own recoil shift object rather than
    // sharing one.
    vRecoilShift = new Vector(1.0f, 0.7f, 0.0f);
    
    fDamage = sm_fDefaultDamage;
    fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
    fRange = sm_fDefaultRange;
    fBulletSpeed = sm_fDefaultBulletSpeed;
    fRateOfFire = sm_fDefaultRateOfFire;
    nCapacity = sm_nDefaultCapacity;

    bMountable = true;

    m_fEffectiveRange = sm_fDefaultEffectiveRange;
    m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

    // Accuracy goes through the inherited setters rather than direct field assignment; the two
    // SPAim values are set only here and are not zeroed in the constructor.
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
    // Only the fire mode count and burst timings are set here; the other AI fields keep their
    // current values.
    nAIFireModes = 1;

		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	}
  
  /**
   * Looks up the multiplier for the hit body part in sm_aDammageMods; nBodyPart must be a valid
   * index into that array, or Java throws ArrayIndexOutOfBoundsException.
   */
  protected float GetDamageModiffier(int nBodyPart)
  {
    return sm_aDammageMods[nBodyPart];
  }  
}
