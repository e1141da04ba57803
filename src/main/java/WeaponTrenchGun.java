/**
 * Sets up one shotgun weapon by copying class-wide static defaults into the instance. The
 * constructor sets the fixed mesh, hand, inventory and noise fields and zeroes the accuracy
 * values. It then runs SetParams, SetAIParams and LoadSoundAndFXParams, in that order. The public
 * static setters change only the private defaults, so their effect appears in weapons constructed
 * later, or in an existing one when SetParams or SetAIParams is called on it again. Because
 * SetParams comes after the zeroing, the accuracy values end up equal to the static defaults.
 */
public class WeaponTrenchGun extends WeaponShotgun
{

   WeaponTrenchGun()
   {
      MeshName            = "Data/Meshes/Weapons/TrenchGun.3da";
      sFPPHandsClass      = "FPPHandsTrenchGun";
      m_bCanSwitchFireMode = false;
      m_bAimCrossEnabled	  = true;
      m_bCanMeleeAttack	  = true;
      bSingleBulletReload = true;
      nPickupPriority = 5;
      //Fire Mode
      m_nFireMode			= 1;
      //Inventory
      nType				=	2;//Weapon or ammo
      eBulletType		   = 46;
      nWeaponSlot		   = 4;
      nCategoryIndex 		= 0;
      nInvIndex			= 5;
      sName				= "W_N_TrenchGun";

      fMinShootSound = 500.0F;
      fMaxShootSound = 25000.0F;

      fNoiseShot					= 7000.0F;
      fNoiseHit					= 1000.0F;

      fShootLightScale = 450.0f;

		// Overwritten by SetParams below with the static accuracy defaults. Those start at 0.0f,
		// so nothing changes unless a static setter ran first.
		SetBaseAcc(0.0f);
		SetAimAcc(0.0f);
		SetRecoilAccChange(0.0f);
		SetAccuracyChangeSpeed(0.0f);
		
		SetBaseAccSP(0.0f);
		SetAimAccSP(0.0f);
		SetRecoilAccChangeSP(0.0f);
		SetAccuracyChangeSpeedSP(0.0f);

      // SetParams has to stay after the zeroing calls above, or the zeroes would replace the
      // configured static accuracy defaults.
      SetParams();
      SetAIParams();
      LoadSoundAndFXParams();
   }//WeaponTrenchGun()



   /**
    * Class-wide values shared by every instance. Editing one through a setter does not touch
    * weapons whose SetParams has already run.
    */
   private static float sm_fDefaultDamage = 110.0F;
   /**
    * Initialized in textual order, so this becomes 110.0 at class load and stays there after
    * SetDamage. Use SetPhysicsSimDamage to change it.
    */
   private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
   private static float sm_fDefaultRange = 4000.0F;
   private static float sm_fDefaultBulletSpeed  = 100000.0F;
   private static float sm_fDefaultRateOfFire = 75.0F;
   private static int sm_nDefaultCapacity = 8;	
   /**
    * Takes the 4000.0 range once at class load. A later SetRange call does not carry over here;
    * SetEffectiveRange is needed.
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


   /**
    * Setters only store the value, with no range checks. A zero or negative argument is copied
    * as-is on the next SetParams call.
    */
   public static void SetDamage(float fVal)		{ sm_fDefaultDamage = fVal; }
   public static void SetPhysicsSimDamage(float fVal) {sm_fDefaultPhysicsSimDamage = fVal; }
   public static void SetRange(float fVal) 		{ sm_fDefaultRange = fVal; }
   public static void SetBulletSpeed(float fVal) 	{ sm_fDefaultBulletSpeed = fVal; }
   public static void SetFireRate(float fVal)		{ sm_fDefaultRateOfFire = fVal; }
   public static void SetMagCapacity(int nVal)		{ sm_nDefaultCapacity = nVal;  }
   public static void SetEffectiveRange(float fVal)    { sm_fDefaultEffectiveRange = fVal;  }
   public static void SetDamageDropRatio(float fVal)    { sm_fDefaultDamageDropRatio = fVal;  }
	public static void SetDefaultBaseAcc(float fVal)   {sm_fDefaultBaseAcc = fVal; }
	public static void SetDefaultAimAcc(float fVal)   {sm_fDefaultAimAcc = fVal; }
	public static void SetDefaultRecoilAccChange(float fVal)   {sm_fDefaultRecoilAccChange = fVal; }
	public static void SetDefaultAccuracyChangeSpeed(float fVal)   {sm_fDefaultAccuracyChangeSpeed = fVal; }
	
	public static void SetDefaultBaseAccSP(float fVal)   {sm_fDefaultBaseAccSP = fVal; }
	public static void SetDefaultAimAccSP(float fVal)   {sm_fDefaultAimAccSP = fVal; }
	public static void SetDefaultRecoilAccChangeSP(float fVal)   {sm_fDefaultRecoilAccChangeSP = fVal; }
	public static void SetDefaultAccuracyChangeSpeedSP(float fVal)   {sm_fDefaultAccuracyChangeSpeedSP = fVal; }
	
	public static void SetDefRecoilAccChangeSPAim(float fVal)   {sm_fDefaultRecoilAccChangeSPAim = fVal; }
	public static void SetDefAccuracyChangeSpeedSPAim(float fVal)   {sm_fDefaultAccuracyChangeSpeedSPAim = fVal; }

	/**
	 * Read only by SetAIParams. For this weapon the defaults are a 2.0 fire delay with 0.5 random,
	 * and a 1.0 burst time with 0.2 random.
	 */
	static private float sm_fAIBurstFireDelayDefault = 2.0f;
	static private float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	static private float sm_fAIBurstTimeDefault = 1.0f;
	static private float sm_fAIRandomBurstTimeDefault = 0.2f;

	public static void setaiburstfiredelay(float fVal)   {sm_fAIBurstFireDelayDefault = fVal; }
	public static void setairandomburstfiredelay(float fVal)   {sm_fAIRandomBurstFireDelayDefault = fVal; }
	public static void setaibursttime(float fVal)   {sm_fAIBurstTimeDefault = fVal; }
	public static void setairandombursttime(float fVal)   {sm_fAIRandomBurstTimeDefault = fVal; }

   /**
    * Copies the statics at call time. Re-running it on an existing weapon picks up any static
    * setter calls made since, and replaces the accuracy values set in the constructor.
    */
   protected void SetParams()
   {
      //Recoil
      fRecoilShiftChange = 0.0125f;
      // Each call allocates its own Vector, so no two instances hold the same recoil vector
      // object.
      vRecoilShift = new Vector(1.0f, 0.7f, 0.0f);
      //Params
      fDamage				= sm_fDefaultDamage;
      fPhysicsSimDamage	= sm_fDefaultPhysicsSimDamage;
      fRange				= sm_fDefaultRange;
      fBulletSpeed 		= sm_fDefaultBulletSpeed;
      fRateOfFire			= sm_fDefaultRateOfFire;
      nCapacity			= sm_nDefaultCapacity;
      bMountable			= true;	
      m_fEffectiveRange   = sm_fDefaultEffectiveRange;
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

   /**
    * Copies the AI burst defaults as they stand now. A later static change needs another call to
    * reach this instance.
    */
   void SetAIParams()
   {
		nAIFireModes = 1;
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
   }
   
   /**
    * Returns the entry of sm_aDammageMods at nBodyPart without checking the index. An out-of-range
    * value makes Java throw ArrayIndexOutOfBoundsException.
    */
   protected float GetDamageModiffier(int nBodyPart)
   {
      return sm_aDammageMods[nBodyPart];
   }

}//class WeaponTrenchGun
