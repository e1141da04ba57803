/**
 * Sets up a single-shot scoped launcher that fires a held projectile object rather than a plain
 * bullet. Class-wide defaults can be changed through the static setters. SetParams copies them
 * into the weapon in the constructor, and SetBulletParams copies them into each projectile that
 * CreateRocket builds. CreateRocket runs on creation, on Clean when no projectile is held, and
 * twice inside Fire: before launching if the held one is missing or has no module, and right after
 * launching, so a fresh projectile waits at the barrel. Fire also spends ammo, plays the shot
 * sound, makes noise and can schedule a reloading sound.
 */
public class WeaponCrossbow extends WeaponBulletSniper {
  //---------------------------------------------------------------
  // *Tweak*
  public static void SetDamage(float fVal) { sm_fDefaultDamage = fVal; }
  public static void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage = fVal; }
  public static void SetRange(float fVal) { sm_fDefaultRange = fVal; }
  public static void SetBulletSpeed(float fVal) { sm_fDefaultBulletSpeed = fVal; }
  public static void SetFireRate(float fVal) { sm_fDefaultRateOfFire = fVal; }
  public static void SetMagCapacity(int nVal) { sm_nDefaultCapacity = nVal; }
  /**
   * Only SetParams reads these weapon defaults, and the constructor calls it, so a setter call
   * reaches weapons built after it but not existing ones.
   */
  private static float sm_fDefaultDamage = 100.0f;
  /**
   * This is copied from the damage default once, at class load, so a later SetDamage call leaves
   * it at 100 unless SetPhysicsSimDamage is also called.
   */
  private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
  private static float sm_fDefaultRange = 75000.0f;
  private static float sm_fDefaultBulletSpeed = 30000.0f;
  private static float sm_fDefaultRateOfFire = 90.0f;
  /**
   * With one round per magazine, each Fire uses up the magazine.
   */
  private static int sm_nDefaultCapacity = 1;
  //---------------------------------------------------------------
  public static void SetBulletDamage(float fVal) { sm_fDefaultBulletDamage = fVal; }
  public static void SetBulletDirectHitDamage(float fVal) { sm_fDefaultBulletDirectHitDamage = fVal; }
  public static void SetBulletPhysicsSimDamage(float fVal) { sm_fDefaultBulletPhysicsSimDamage = fVal; }
  public static void SetBulletBlastDamage(float fVal) { sm_fDefaultBulletBlastDamage = fVal; }
  public static void SetBulletPhysicsSimBlastDamage(float fVal) { sm_fDefaultBulletPhysicsSimBlastDamage = fVal; }
  public static void SetBulletBlastRadius(float fVal) { sm_fDefaultBulletBlastRadius = fVal; }
  /**
   * SetBulletParams reads these bullet defaults for every new projectile, so a setter call here
   * reaches the next projectile CreateRocket builds.
   */
  private static float sm_fDefaultBulletDamage = 100.0f;
  private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;
  private static float sm_fDefaultBulletBlastDamage = 1250.0f;
  /**
   * Direct-hit damage (1250) and physics blast damage (1250 / 2 = 625) are taken from blast damage
   * at class load only, so SetBulletBlastDamage does not change them.
   */
  private static float sm_fDefaultBulletDirectHitDamage = sm_fDefaultBulletBlastDamage;
  private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage / 2.0f;
  private static float sm_fDefaultBulletBlastRadius = 800.0f;
  //---------------------------------------------------------------
  // end Tweak
  //---------------------------------------------------------------

  public float aSniperZoomFactors[] = {5.0f,8.0f,13.0f,16.0f};
  /**
   * This class name is passed to CreateObject for every projectile.
   */
  String sRocketClassName = "Bolt";


  WeaponCrossbow() {
    MeshName = "Data/Meshes/Weapons/Crossbow.3DA";
    m_nFireMode = 1;
    m_bCanSwitchFireMode = false;
    _bShowTestBeam = true;
    nType = 2;
    nWeaponSlot = 4;
    nCategoryIndex = 1;
    m_bAimCrossEnabled = false;
    m_bShowFXBeam = false;
    nInvIndex = 9;
    sName = "&W_N_CROSSBOW&";
    sInfo = "Ammo : Rocket \nDamage : 45 \nRoF : 90";
    sTexFileName = null;
    nOnTexPosX = 0.0f;
    nOnTexPosY = 0.0f;
    nTexSizeX = 256.0f;
    nTexSizeY = 256.0f;
    nCellsHeight = 3;
    nCellsWidth = 9;
    // Accuracy
    SetBaseAcc(2.0f);
    SetAimAcc(0.0f);
    SetRecoilAccChange(4.0f);
    SetAccuracyChangeSpeed(8.0f);

    // SetParams runs after the accuracy setup and copies the static weapon defaults into this
    // instance.
    SetParams();
    sSoundShoot = "Data/Sounds/weapons/CB_Fire";
    sSoundShootPlayer = "Data/Sounds/weapons/CBp_Fire";
    sSoundReload = "Data/Sounds/weapons/CB_Reload";
    sSoundEmpty = "Data/Sounds/weapons/CB_Click";
    fMinShootSound = 100.0f;
    fMaxShootSound = 200.0f;
    sFXCombName = null;
    sFXCombNamePlayer = null;

    sFPPHandsClass = "FPPHandsCrossbow";

    //////////////////////////////////////
    // AI Parameters
    nAIFireModes = 1;
    fAISingleFireDelay = 0.5f;
    fAIRandomSingleFireDelay = 2.0f;
    nAIMaxSingleFireBullets = 1;
    nAIReadinessToAim = 0;
    nAIReadinessToStopAiming = 100;
    fAIMinDesiredHitRatio = 5.0f;
    fAIMaxDesiredHitRatio = 85.0f;
    ///////////////////////////////
    fShootLightScale = 500.0f;
    bAutoReload = false;
  }
  /**
   * A projectile is built only when Role is 4; otherwise cBullet keeps its current value. A new
   * projectile is marked as player-fired when Owner is a Player, initialised with this weapon,
   * then given the current bullet defaults. A failed CreateObject is only logged, and cBullet is
   * left null.
   */
  void CreateRocket() {
    if (Role == 4) {
      cBullet = (Bullet)CreateObject(sRocketClassName);
      if (cBullet != null) {
        if (Owner instanceof Player) cBullet.bPlayerShooter = true;
        cBullet.Init(this);
        SetBulletParams(cBullet);
      } else {
        LogD("ERROR:Rocket not created\n");
      }
    }
  }
  public void OnCreate() {
    super.OnCreate();
    GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
    // This gives the weapon a loaded projectile as soon as it is created.
    CreateRocket();
  }

  void ApplyNetParams() {
  }

  /**
   * SpawnReloadingSound calls this method later by its name as a string, so renaming it means
   * changing that string too.
   */
  void SpawnReloadingSoundDo() {
    if (m_sReloadingSound != null)
      AttachOneShotSound(m_sReloadingSound);
  }
  void OwnerExecuteFXBarrel(String slocalFXCombName) {
    Owner.ExecuteFXBarrel(slocalFXCombName);
  }
  /**
   * While this is null, neither reloading-sound method does anything.
   */
  String m_sReloadingSound = null;
  /**
   * Zero means the duration has not been measured yet; the first SpawnReloadingSound call measures
   * it and later calls reuse it.
   */
  float m_fReloadingSoundDuration = 0.0f;
  void SpawnReloadingSound() {
  if (m_sReloadingSound != null) {
    if( m_fReloadingSoundDuration == 0.0f )
      m_fReloadingSoundDuration = GetWaveDuration(m_sReloadingSound);
    // The start is timed so the sound ends as fDelay runs out. With fDelay 1.5 and a 0.5 sound, it
    // is scheduled 1.0 later. A sound as long as fDelay or longer gives a non-positive fSpawn and
    // never plays.
    float fSpawn = fDelay - m_fReloadingSoundDuration;
    if( fSpawn > 0.0f )
      CallMethodIn("SpawnReloadingSoundDo", fSpawn);
  }
  }
  void Clean() {
    super.Clean();
    // After the base Clean, a projectile is built again if none is held.
    if (cBullet == null) {
      CreateRocket();
    }
  }

  void Fire(Vector vBarrelPos, Vector vDir) {
    // The held projectile is rebuilt if it is missing or has lost its module, before it is
    // launched.
    if ((cBullet == null) || (cBullet.GetModule() == null)) {
      CreateRocket();
    }
    if (Role == 4) {
      // Ammo goes down only on Role 4 and never below zero, and each decrement starts the client
      // ammo sync.
      if (nAmmo > 0) {
        nAmmo--;
        StartCheckSendClientAmmo();
      }
    }
    fLastShotT = GetTime();
    Vector vEnd = new Vector(vDir);
    vEnd.Add(vBarrelPos);
    if (cBullet != null) {
      if (Owner instanceof Player) cBullet.bPlayerShooter = true;
      cBullet.SetOwner(this);
      // The held projectile is launched from the barrel along vDir, and cBullet keeps pointing to
      // it until CreateRocket below builds the next one.
      cBullet.ActionStart(this, 0.0f, vBarrelPos, vDir);
    } else {
      CrashLog("[WeaponHEX.Fire] no bullet\n");
    }

    if (sFXCombName != null) OwnerExecuteFXBarrel(sFXCombName);
    // Fire
    ChromeModule cModule = (ChromeModule)GetModule();
    // The main player hears a wave named with ".wav" appended, provided the player sound name is
    // not empty. Everyone else gets a one-shot sound attached to the weapon, with fMinShootSound
    // and fMaxShootSound passed in.
    if (Owner == cModule.GetMainPlayer() && sSoundShootPlayer.length() > 0) {
      cModule.PlayWave(sSoundShootPlayer + ".wav");
    } else {
      AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
    }
    // SetParams sets fNoiseShot to 0 for this weapon.
    Owner.MakeNoise(fNoiseShot, 2);
    // Creates the next bolt right after launching so it can sit at the barrel; it is only
    // placed there when a bolt is held.
    CreateRocket();
    if (cBullet != null) cBullet.SetPositionWorld(vBarrelPos);
    SpawnReloadingSound();
  }
  /**
   * The stepped zoomer holds this weapon and the aSniperZoomFactors array itself, so changing that
   * array changes the zoom levels; Reset runs only after both are set.
   */
  void InitializeZoomer() {
    ZoomerSniperStep cZoomerSniper = (ZoomerSniperStep)CreateObject("ZoomerSniperStep");
    cZoomerSniper.cOwner = this;
    cZoomerSniper.aZoomFactors = aSniperZoomFactors;
    cZoomer = cZoomerSniper;
    cZoomer.Reset();
  }
  public void OnRemoveFromInventory() {
    // When the owner's sniper HUD is active, the player leaves aiming first, so the view is
    // restored before the base class removes the weapon.
    if (Owner != null && Owner instanceof PlayerHUD && ((PlayerHUD)Owner).HUD != null) {
      HUDSniper cHud = ((PlayerHUD)Owner).HUD.GetHUDSniper();
      if (cHud != null && cHud.bActiveFlag)
        ((Player)Owner).RestoreViewAfterAiming();
    }
    super.OnRemoveFromInventory();
  }
  public void SetParams() {
    fRecoilShiftChange = 0.06f;
    fDamage = sm_fDefaultDamage;
    fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
    fRange = sm_fDefaultRange;
    fBulletSpeed = sm_fDefaultBulletSpeed;
    fRateOfFire = sm_fDefaultRateOfFire;
    eBulletType = 12;
    nCapacity = sm_nDefaultCapacity;
    fNoiseShot = 0;
    fNoiseHit = 100;
  }
  /**
   * This writes the six bullet defaults onto the given projectile; CreateRocket calls it for each
   * new one.
   */
  public void SetBulletParams(Bullet cProjectile) {
    cProjectile.fDamage = sm_fDefaultBulletDamage;
    cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
    cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
    cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
    cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
    cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
  }
}
