/**
 * Defines a bullet weapon whose gameplay values come from class-wide static defaults that the
 * public static setters overwrite. The constructor fills in mesh, menu, accuracy, sound and effect
 * fields. It then calls SetParams to copy the static damage, range, speed, fire-rate, capacity and
 * fall-off defaults into the instance, and SetAIParams to copy the AI burst timings, so a setter
 * only affects objects constructed after it is called. OnCreate reports each created instance
 * through GAIMDebug, and GetDamageModiffier looks up a per-body-part value in a fixed four-entry
 * table.
 */
public class WeaponPPSh41 extends WeaponBullet
{
 // this weapon class should not be spawned; report any instance that is
 public void OnCreate()
 {
  // The base creation runs before the report, so the message is built from a fully created object
  // and its Owner.
  super.OnCreate();
  GAIMDebug.MsgBox("Illegal weapon object: " +this+ "    Owner: " +Owner);
 }

 //==== to mod ====
 private static float sm_fDefaultDamage       = 55.0f;
 /**
  * Copied from the damage default only once, at class initialisation, so a later SetDamage(80.0f)
  * leaves this at 55 unless SetPhysicsSimDamage is also called.
  */
 private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;  // default: same as the dealt damage
 private static float sm_fDefaultRange        = 20000.0f;
 private static float sm_fDefaultBulletSpeed  = 100000.0f;
 private static float sm_fDefaultRateOfFire   = 700.0f;
 private static int sm_nDefaultCapacity       = 71;
 /**
  * Likewise taken from the range default only at initialisation: after SetRange(30000.0f) the
  * effective range stays 20000 until SetEffectiveRange is called.
  */
 private static float sm_fDefaultEffectiveRange     = sm_fDefaultRange;
 private static float sm_fDefaultDamageDropRatio    = 1.0f;

 /**
  * Each setter only changes the static default; existing weapons keep the values SetParams copied
  * into them when they were built.
  */
 public static void SetDamage          (float fVal) { sm_fDefaultDamage            = fVal; }
 public static void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage  = fVal; }
 public static void SetRange           (float fVal) { sm_fDefaultRange             = fVal; }
 public static void SetBulletSpeed     (float fVal) { sm_fDefaultBulletSpeed       = fVal; }
 public static void SetFireRate        (float fVal) { sm_fDefaultRateOfFire        = fVal; }
 public static void SetMagCapacity     (int   nVal) { sm_nDefaultCapacity          = nVal; }
 public static void SetEffectiveRange  (float fVal) { sm_fDefaultEffectiveRange    = fVal; }
 public static void SetDamageDropRatio (float fVal) { sm_fDefaultDamageDropRatio   = fVal; }
 /**
  * AI burst timing defaults, read by SetAIParams at construction and changeable through the
  * lower-case setters below.
  */
 private static float sm_fAIBurstFireDelayDefault         = 1.1f;
 private static float sm_fAIRandomBurstFireDelayDefault   = 0.5f;
 private static float sm_fAIBurstTimeDefault              = 1.2f;
 private static float sm_fAIRandomBurstTimeDefault        = 0.3f;
 public static void setaiburstfiredelay       (float fVal) { sm_fAIBurstFireDelayDefault = fVal; }
 public static void setairandomburstfiredelay (float fVal) { sm_fAIRandomBurstFireDelayDefault = fVal; }
 public static void  setaibursttime           (float fVal) { sm_fAIBurstTimeDefault = fVal; }
 public static void  setairandombursttime     (float fVal) { sm_fAIRandomBurstTimeDefault = fVal; }
 //================

 WeaponPPSh41()
 {
  MeshName = "Data/Meshes/Weapons/PPSh41.3DA";
  m_nFireMode = 2;

  nType = 2;
  nWeaponSlot = 2;
  nCategoryIndex = 1;

  m_bAimCrossEnabled = false;

  nInvIndex = 8;
  sName = "&W_N_PPSh14&";
  sTexFileName = null;

  // Menu
  nOnTexPosX = 0;     // image start x
  nOnTexPosY = 60;    // image start y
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

  // Copies the current static defaults into this instance; the sound, effect and AI assignments
  // that follow touch none of the fields it sets.
  SetParams();

  sFPPHandsClass = "FPPHandsPPSh41";
  nSoundShoot = 4;
  sSoundShoot = "Data/Sounds/weapons/ppsh41_Fire";
  sSoundShootPlayer = "Data/Sounds/weapons/ppsh41p_Fire";
  sSoundReload = "Data/Sounds/weapons/ppsh41_Reload";
  sSoundEmpty = "Data/Sounds/weapons/ppsh41_Click";
  fMinShootSound = 400.0f;
  fMaxShootSound = 20000.0f;

  sFXCombName = "FXGrzebienRifle";
  sFXCombNamePlayer = "FXGrzebienRiflePlayer";

  m_bCanMeleeAttack = true;

  // Reads the AI burst statics as they stand at this moment.
  SetAIParams();

  fShootLightScale = 450.0f;

 }
  /*------
  Parameters set method (fill weapon gameplay attributes)
  ------*/
 protected void SetParams()
 {
  fRecoilShiftChange = 0.0125f;
  vRecoilShift = new Vector( 1.0f, 0.7f, 0.0f );

  fDamage = sm_fDefaultDamage;
  fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
  fRange = sm_fDefaultRange;
  fBulletSpeed = sm_fDefaultBulletSpeed;
  fRateOfFire = sm_fDefaultRateOfFire;
  eBulletType = 35;
  nCapacity = sm_nDefaultCapacity;
  bMountable = true;

  m_fEffectiveRange  = sm_fDefaultEffectiveRange;
  m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

  fNoiseShot = 7000.0f;
  fNoiseHit = 1000.0f;
 }

 void SetAIParams()
 {
  nAIFireModes = 3;
  fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
  fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
  fAIBurstTime = sm_fAIBurstTimeDefault;
  fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
 }

 private static float[] sm_aDammageMods = { 0.76f, 1.00f, 0.34f, 0.34f };
 protected float GetDamageModiffier(int nBodyPart) // damage multiplier per body part index
 {
  // Valid indices are 0 to 3: part 0 gives 0.76, part 1 gives 1.00, and parts 2 and 3 give 0.34;
  // any other index throws ArrayIndexOutOfBoundsException.
  return sm_aDammageMods[nBodyPart];
 }

}
