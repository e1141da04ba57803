/**
 * Defines a silenced bullet pistol whose gameplay values are all hard-coded in the constructor,
 * with no static defaults, setters or SetParams, so changing them means editing the constructor.
 * OnCreate reports each created instance through GAIMDebug after the base creation runs.
 */
public class WeaponPistolSilenced extends WeaponBullet
{
 // this weapon class should not be spawned; report any instance that is
 public void OnCreate()
 {
  super.OnCreate();
  GAIMDebug.MsgBox("Illegal weapon object: " +this+ "    Owner: " +Owner);
 }

 WeaponPistolSilenced()
 {
  m_nFireMode = 1;
  
  bCutBodyParts = false;

  MeshName = "Data/Meshes/Weapons/TPPpistol.3DA";
  
  nType = 1;

  nWeaponSlot       = 1;
  nCategoryIndex    = 0;

  m_bAimCrossEnabled = false;

  nInvIndex         = 3;
  sName             = "&W_N_PISTOL_SILENCED&";
  sTexFileName      = null;

  // Menu:
  nOnTexPosX        = 60;   // image start x
  nOnTexPosY        = 0;   // image start y
  nTexSizeX         = 256;
  nTexSizeY         = 256;
  nCellsHeight      = 2;
  nCellsWidth       = 4;

  SetBaseAcc(4.5f);
  SetAimAcc(1.5f);
  SetRecoilAccChange(1.5f);
  SetAccuracyChangeSpeed(7.0f);

  SetBaseAccSP(3.5f);
  SetAimAccSP(0.9f);
  SetRecoilAccChangeSP(2.0f);
  SetAccuracyChangeSpeedSP(8.0f);

  fRecoilShiftChange = 0.015f;
  fDamage = 35f;
  // Physics-sim damage equals the damage of 35.
  fPhysicsSimDamage = fDamage;
  fRange = 12500.0f;
  fBulletSpeed = 100000.0f;
  fRateOfFire = 400.0f;
  eBulletType = 0;
  nCapacity = 18;
  nRoundShots = 1;
  bMountable = true;
  fNoiseShot = 500.0f;
  fNoiseHit = 200.0f;

  sFPPHandsClass = "FPPHandsPistol";
  // nSoundShoot and sSoundShootPlayer are not assigned here, so they keep whatever values the
  // inherited fields hold.
  sSoundShoot = "Data/Sounds/Weapon/P02_Fire";
  sSoundReload = "Data/Sounds/Weapon/P02_Reload";
  sSoundEmpty = "Data/Sounds/Weapon/P02_Click";
  sFXCombName = "FXGrzebienPistolSilenced";
  sFXCombNamePlayer = "FXGrzebienPistolSilenced";

  fMinShootSound = 200.0f;
  fMaxShootSound = 7500.0f;

  nAIFireModes = 1;

  fShootLightScale = 30.0f;
 }
}
