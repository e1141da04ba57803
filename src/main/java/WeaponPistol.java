/**
 * Defines a bullet pistol whose damage, range, bullet speed, fire rate, capacity and damage
 * fall-off come from static defaults that the public setters overwrite. The constructor sets mesh,
 * menu, accuracy, sound and effect fields around a call to SetParams, which copies the current
 * defaults into the instance, so a setter only affects pistols built afterwards. OnCreate reports
 * each created instance through GAIMDebug after the base creation runs.
 */
public class WeaponPistol extends WeaponBullet
{
 //==== to mod ====
 private static float sm_fDefaultDamage             = 40.0f;
 /**
  * Taken from the damage default once at class initialisation: after SetDamage(60.0f) this stays
  * 40 unless SetPhysicsSimDamage is called.
  */
 private static float sm_fDefaultPhysicsSimDamage   = sm_fDefaultDamage;
 private static float sm_fDefaultRange              = 15000.0f;
 private static float sm_fDefaultBulletSpeed        = 100000.0f;
 private static float sm_fDefaultRateOfFire         = 400.0f;
 private static int sm_nDefaultCapacity             = 12;
 /**
  * Copies the range default only once, so SetRange alone leaves the effective range at 15000.
  */
 private static float sm_fDefaultEffectiveRange     = sm_fDefaultRange;
 private static float sm_fDefaultDamageDropRatio    = 1.0f;

 /**
  * These setters only change the statics; SetParams reads them at construction.
  */
 public static void SetDamage          (float fVal) { sm_fDefaultDamage            = fVal; }
 public static void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage  = fVal; }
 public static void SetRange           (float fVal) { sm_fDefaultRange             = fVal; }
 public static void SetBulletSpeed     (float fVal) { sm_fDefaultBulletSpeed       = fVal; }
 public static void SetFireRate        (float fVal) { sm_fDefaultRateOfFire        = fVal; }
 public static void SetMagCapacity     (int   nVal) { sm_nDefaultCapacity          = nVal; }
 public static void SetEffectiveRange  (float fVal) { sm_fDefaultEffectiveRange    = fVal; }
 public static void SetDamageDropRatio (float fVal) { sm_fDefaultDamageDropRatio   = fVal; }
 //================

 WeaponPistol()
 {
  m_nFireMode = 1;
  bCutBodyParts = false;

  MeshName = "Data/Meshes/Weapons/Colt 945.3DA";

  nType = 1;

  nWeaponSlot   = 1;
  nCategoryIndex = 0;

  m_bAimCrossEnabled = false;

  nInvIndex     = 2;
  sName         = "&W_N_PISTOL&";
  sTexFileName  = null;

  // Menu:
  nOnTexPosX    = 0;    // image start x
  nOnTexPosY    = 0;    // image start y
  nTexSizeX     = 256;
  nTexSizeY     = 256;
  nCellsHeight  = 2;
  nCellsWidth   = 3;

  SetBaseAcc(2.8f);
  SetAimAcc(1.4f);
  SetRecoilAccChange(1.6f);
  SetAccuracyChangeSpeed(7.0f);

  SetBaseAccSP(2.0f);
  SetAimAccSP(0.7f);
  SetRecoilAccChangeSP(2.0f);
  SetAccuracyChangeSpeedSP(8.0f);

  // Runs before the sound block, so any field that both assign keeps the sound block's value.
  SetParams();

  nSoundShoot           = 1;
  sSoundShoot           = "Data/Sounds/weapons/P01_Fire";
  sSoundShootPlayer     = "Data/Sounds/weapons/P01p_Fire";
  sSoundReload          = "Data/Sounds/weapons/P01_Reload";
  sSoundEmpty           = "Data/Sounds/weapons/P01_Click";
  fMinShootSound        = 200.0f;
  fMaxShootSound        = 7500.0f;
  // These replace the 9000 and 1500 noise values SetParams has just assigned, so a newly built
  // pistol ends up with 300 and 200.
  fNoiseShot            = 300.0f;
  fNoiseHit             = 200.0f;
  sFPPHandsClass        = "FPPHandsPistol_b";
  sFXCombName           = "FXGrzebienPistol";
  sFXCombNamePlayer     = "FXGrzebienPistol";

  nAIFireModes          = 1;

  fShootLightScale      = 200.0f;
 }

 // this weapon class should not be spawned; report any instance that is
 public void OnCreate()
 {
  // The base creation runs first, so the report includes the created object and its Owner.
  super.OnCreate();
  GAIMDebug.MsgBox("Illegal weapon object: " +this+ "    Owner: " +Owner);
 }

 protected void SetParams()
 {
  fRecoilShiftChange    = 0.06f;
  fDamage               = sm_fDefaultDamage;
  fPhysicsSimDamage     = sm_fDefaultPhysicsSimDamage;
  fRange                = sm_fDefaultRange;
  fBulletSpeed          = sm_fDefaultBulletSpeed;
  fRateOfFire           = sm_fDefaultRateOfFire;
  // Bullet type 0 and one round per shot are fixed here; only the static-backed fields can be
  // tuned through the setters.
  eBulletType           = 0;
  nCapacity             = sm_nDefaultCapacity;
  bMountable            = true;
  nRoundShots           = 1;
  m_fEffectiveRange     = sm_fDefaultEffectiveRange;
  m_fDamageDropRatio    = sm_fDefaultDamageDropRatio;
  fNoiseShot            = 9000.0f;
  fNoiseHit             = 1500.0f;
 }
}
