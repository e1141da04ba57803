/**
 * Defines a heavy bullet pistol whose damage, range, bullet speed, fire rate, capacity and damage
 * fall-off come from static defaults that the public setters overwrite. The constructor sets mesh,
 * menu, accuracy, sound and effect fields and calls SetParams, which copies the current defaults
 * into the instance, so a setter only affects pistols built afterwards. OnCreate reports each
 * created instance through GAIMDebug.
 */
public class WeaponPistolHeavy extends WeaponBullet
{
 //--- to mod ---
 private static float sm_fDefaultDamage             = 150.0f;
 /**
  * A third of the damage default, 150 / 3 = 50, computed once at class initialisation; a later
  * SetDamage does not recompute it.
  */
 private static float sm_fDefaultPhysicsSimDamage   = sm_fDefaultDamage / 3.0f;
 private static float sm_fDefaultRange              = 25000.0f;
 private static float sm_fDefaultBulletSpeed        = 100000.0f;
 private static float sm_fDefaultRateOfFire         = 180.0f;
 private static int sm_nDefaultCapacity             = 8;
 /**
  * Equals the 25000 range default only at initialisation; SetRange does not move it.
  */
 private static float sm_fDefaultEffectiveRange     = sm_fDefaultRange;
 private static float sm_fDefaultDamageDropRatio    = 1.0f;

 public static void SetDamage          (float fVal) { sm_fDefaultDamage            = fVal; }
 public static void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage  = fVal; }
 public static void SetRange           (float fVal) { sm_fDefaultRange             = fVal; }
 public static void SetBulletSpeed     (float fVal) { sm_fDefaultBulletSpeed       = fVal; }
 public static void SetFireRate        (float fVal) { sm_fDefaultRateOfFire        = fVal; }
 public static void SetMagCapacity     (int   nVal) { sm_nDefaultCapacity          = nVal; }
 public static void SetEffectiveRange  (float fVal) { sm_fDefaultEffectiveRange    = fVal; }
 public static void SetDamageDropRatio (float fVal) { sm_fDefaultDamageDropRatio   = fVal; }
 //================

 WeaponPistolHeavy()
 {
  m_nFireMode = 1;
  bCutBodyParts = false;

  MeshName = "Data/Meshes/Weapons/Desert Eagle.3DA";

  nType = 1;

  nWeaponSlot       = 1;
  nCategoryIndex    = 1;

  m_bAimCrossEnabled = false;

  // Evaluates to inventory index 4.
  nInvIndex         = 5-1;
  sName             = "&W_N_PISTOL_HEAVY&";
  sTexFileName      = null;

  // Menu:
  nOnTexPosX        = 140;  // image start x
  nOnTexPosY        = 0;    // image start y
  nTexSizeX         = 256;
  nTexSizeY         = 256;
  nCellsHeight      = 2;
  nCellsWidth       = 4;

  SetBaseAcc(2.6f);
  SetAimAcc(1.0f);
  SetRecoilAccChange(4.0f);
  SetAccuracyChangeSpeed(8.0f);

  SetBaseAccSP(2.0f);
  SetAimAccSP(0.5f);
  SetRecoilAccChangeSP(5.0f);
  SetAccuracyChangeSpeedSP(12.0f);

  // Copies the current static defaults, including the noise values 6000 and 500, which the rest of
  // the constructor leaves unchanged.
  SetParams();

  sFPPHandsClass        = "FPPHandsPistol2";
  nSoundShoot           = 1;
  sSoundShoot           = "Data/Sounds/weapons/P03_Fire";
  sSoundShootPlayer     = "Data/Sounds/weapons/P03p_Fire";
  sSoundReload          = "Data/Sounds/weapons/P03_Reload";
  sSoundEmpty           = "Data/Sounds/weapons/P03_Click";
  fMinShootSound        = 200.0f;
  fMaxShootSound        = 15000.0f;

  sFXCombName           = "FXGrzebienPistolHeavy";
  sFXCombNamePlayer     = "FXGrzebienPistolHeavy";

  nAIFireModes  = 1;

  fShootLightScale = 300.0f;
 }

 // this weapon class should not be spawned; report any instance that is
 public void OnCreate() 
 { 
  // The base creation runs before the report, so the message includes the created object and its
  // Owner.
  super.OnCreate(); 
  GAIMDebug.MsgBox("Illegal weapon object: " +this+ "    Owner: " +Owner); 
 }

 /*------
  Parameters set method (fill weapon gameplay attributes)
  ------*/
 protected void SetParams()
 {
  // The 0.15 recoil shift change and bullet type 1 are fixed; the other gameplay values come from
  // the statics.
  fRecoilShiftChange = 0.15f;
  fDamage = sm_fDefaultDamage;
  fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
  fRange = sm_fDefaultRange;
  fBulletSpeed = sm_fDefaultBulletSpeed;
  fRateOfFire = sm_fDefaultRateOfFire;
  eBulletType = 1;
  nCapacity = sm_nDefaultCapacity;
  bMountable = true;
  nRoundShots = 1;
        
  m_fEffectiveRange  = sm_fDefaultEffectiveRange;
  m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

  fNoiseShot = 6000.0f;
  fNoiseHit = 500.0f;
 }
}
