//Panzerfaust
public class WeaponPanzerfaust extends WeaponHEX
{
 //--- to mod ---
 private static float sm_fDefaultBulletDamage = 90.0f;
 private static float sm_fDefaultBulletBlastDamage = 1250.0f;
 /**
  * Half the blast default, 1250 / 2 = 625, computed once at class initialisation, so
  * SetBulletBlastDamage alone does not change it later.
  */
 private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage/2.0f;
 private static float sm_fDefaultBulletBlastRadius = 800.0f;
 private static float sm_fDefaultRateOfFire = 45.0f; // rounds per minute

 public static void SetBulletDamage             (float fVal) { sm_fDefaultBulletDamage = fVal; }
 public static void SetBulletBlastDamage        (float fVal) { sm_fDefaultBulletBlastDamage = fVal; }
 public static void SetBulletPhysicsSimBlastDamage (float fVal) { sm_fDefaultBulletPhysicsSimBlastDamage = fVal; }
 public static void SetBulletBlastRadius        (float fVal) { sm_fDefaultBulletBlastRadius = fVal; }

 /**
  * Launches one rocket per call: effects, ammo bookkeeping, sound and AI noise come first, then
  * the rocket is created from sRocketClassName, given the moddable damage values and started.
  */
 void Fire( Vector vBarrelPos, Vector vDir )
 {
  if ( sFXCombName != null )  OwnerExecuteFXBarrel( sFXCombName );
  // Ammo is taken only when Role is 4 and at least one round is left, so nAmmo never drops below
  // zero here.
  if ( Role == 4 && nAmmo > 0 ) { nAmmo--; StartCheckSendClientAmmo(); }
  fLastShotT = GetTime();

  // sound
  ChromeModule cModule = (ChromeModule)GetModule();
  // The main player hears the player sound played directly with .wav appended; in every other case
  // a one-shot sound is attached using fMinShootSound and fMaxShootSound.
  if ( ( Owner == cModule.GetMainPlayer() ) && ( sSoundShootPlayer.length() > 0 ) )
   cModule.PlayWave( sSoundShootPlayer + ".wav" );
  else
   AttachOneShotSound( sSoundShoot, fMinShootSound, fMaxShootSound );


  Owner.MakeNoise(fNoiseShot, 2);
    
  // The cast requires sRocketClassName to name RocketPanzerfaust or a subclass; SetParams sets it
  // to RocketPanzerfaust.
  RocketPanzerfaust cRocket = (RocketPanzerfaust)CreateObject( sRocketClassName );
    
  // Damage values are applied before StartFlight, so the rocket carries them from launch.
  SetHEXBulletParams(cRocket);

  cRocket.StartFlight( this );

  SpawnReloadingSound();
 }

 public void SetHEXBulletParams(  Rocket cProjectile )
 {
  //--- bullet moddable damage parameters ---
  cProjectile.fDamage = sm_fDefaultBulletDamage;
  // Direct-hit and blast damage share the one blast default, and on the next line both physics-sim
  // fields share the halved value.
  cProjectile.fDirectHitDamage = cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
  cProjectile.fPhysicsSimDamage = cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage; 
  cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
  //-----------------------------------------
 }

 /**
  * The AI delay between shots is drawn from RandomFloat over 3.0 to 5.0 on each call.
  */
 public float GetRandomShotDelay() { return RandomFloat( 3.0f, 5.0f ); }

 // AI must not shoot at friends with this weapon
 public boolean CanShootToFriends() { return false; }


 //set defparams
 public static void SetDamage          (float fVal) { /* Not Available in game */ }
 /**
  * The damage and capacity setters around this accept and discard their value: rocket damage is
  * tuned through SetBulletDamage, and capacity is fixed at 1 in SetParams. The fire-rate default
  * is read by SetParams when a weapon is built.
  */
 public static void SetFireRate     (float fVal) { sm_fDefaultRateOfFire = fVal; }
 public static void SetMagCapacity  (int   nVal) { /* Not Available in game */ }

 WeaponPanzerfaust()
 {
  MeshName = "Data/Meshes/Weapons/Panzerfaust.3da";  // Pz faust
  sFPPHandsClass = "FPPHandsMauser98K";
  m_bCanSwitchFireMode = false;  // block switching the fire mode

  m_bAimCrossEnabled = false;

  m_bCanMeleeAttack = false;

  bSingleBulletReload = false;  // weapon is reloaded as a whole

  m_nFireMode = 1;

  nType = 3;
  eBulletType = 47;
  nWeaponSlot = 64;
  nCategoryIndex = 2;

  // Evaluates to inventory index 14.
  nInvIndex = 21-7;
  sName = "W_N_Panzerfaust";

  fMinShootSound = 1000.0f;
  fMaxShootSound = 9000.0f;
  fNoiseShot = 10000.0f; // for AI
  fNoiseHit = 500.0f;

  sFXCombName = null;
  sFXCombNamePlayer = null;

  fShootLightScale = 800.0f;

  SetBaseAcc(0.0f);
  SetAimAcc(0.0f);
  SetRecoilAccChange(0.0f);
  SetAccuracyChangeSpeed(0.0f);

  SetBaseAccSP(0.0f);
  SetAimAccSP(0.0f);
  SetRecoilAccChangeSP(0.0f);
  SetAccuracyChangeSpeedSP(0.0f);

  // SetParams and SetAIParams run after all the fields above are set, and LoadSoundAndFXParams
  // runs last.
  SetParams();

  SetAIParams();

  LoadSoundAndFXParams();
}


 /*------
  Parameters set method (fill weapon gameplay attributes)
 ------*/
 protected void SetParams()
 {
  fRateOfFire = sm_fDefaultRateOfFire;

  fRecoilShiftChange = 0.08f;
  vRecoilShift = new Vector( 0.0f, 0.2f, 0.0f );

  // The weapon's own damage mirrors the rocket's bullet-damage default of 90, and the physics-sim
  // damage copies it.
  fDamage = sm_fDefaultBulletDamage;
  fPhysicsSimDamage = fDamage;
  fRange = 30000.0f;
  fBulletSpeed = 5000.0f;
  fRateOfFire = sm_fDefaultRateOfFire;
  // One round per load, consistent with bSingleBulletReload = false in the constructor.
  nCapacity = 1;

  sRocketClassName = "RocketPanzerfaust";

  m_bCanSecondaryFire = false;

 }

 void SetAIParams()
 {
  nAIFireModes = 1;
  fAISingleFireDelay = 0.5f;
  fAIRandomSingleFireDelay = 2.0f;
  nAIMaxSingleFireBullets = 1;

  nAIReadinessToAim = 0;
  nAIReadinessToStopAiming = 100;
 } 

 /**
  * Offsets the dropped weapon's position through Sub2 by a vector with a 70-unit Y component.
  */
 protected void TuneOnGroundDropPos() { SetPosition( GetPosition().Sub2( new Vector( 0.0f, 70.0f, 0.0f ) ) ); }

 protected float GetDamageModiffier(int nBodyPart) // damage multiplier per body part index
 {
  // Reads sm_aDammageMods by body-part index; an index outside that array throws
  // ArrayIndexOutOfBoundsException.
  return sm_aDammageMods[nBodyPart];
 }

}
