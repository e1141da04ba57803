/**
 * Sets up one bullet weapon's per-instance values from class-wide defaults. The constructor fills
 * fixed mesh, inventory and noise fields and zeroes the accuracy values, then calls SetParams,
 * SetAIParams and LoadSoundAndFXParams in that order. SetParams and SetAIParams copy private
 * static defaults into the instance. As a result, the static setters affect every WeaponSten built
 * afterwards, while an existing instance keeps its copied values until one of those methods runs
 * on it again. Because SetParams runs after the zeroing calls, the static accuracy defaults are
 * the values that remain.
 */
public class WeaponSten extends WeaponBullet
{

   WeaponSten()
   {
      MeshName            = "Data/Meshes/Weapons/Sten.3da";
      sFPPHandsClass      = "FPPHandsSten";
      m_bCanSwitchFireMode = false;
      m_bAimCrossEnabled	  = false;
      m_bCanMeleeAttack	  = true;
      bSingleBulletReload = false;
      nPickupPriority = 3;
      //Fire Mode
      m_nFireMode			= 2;
      //Inventory
      nType				=	2;//Weapon or ammo
      eBulletType		   = 40;
      nWeaponSlot		   = 2;
      nCategoryIndex 		= 0;
      nInvIndex			= 8;
      sName				= "W_N_Sten";

      fMinShootSound = 400.0F;
      fMaxShootSound = 20000.0F;

      fNoiseShot					= 7000.0F;
      fNoiseHit					= 1000.0F;

      fShootLightScale = 450.0f;

		// These zeroes are replaced by SetParams a few steps later. The static accuracy defaults
		// also start at 0.0f, so by default the result is the same either way.
		SetBaseAcc(0.0f);
		SetAimAcc(0.0f);
		SetRecoilAccChange(0.0f);
		SetAccuracyChangeSpeed(0.0f);
		
		SetBaseAccSP(0.0f);
		SetAimAccSP(0.0f);
		SetRecoilAccChangeSP(0.0f);
		SetAccuracyChangeSpeedSP(0.0f);

      // Order matters: SetParams must follow the zeroing calls so the static defaults win, and
      // both SetParams and SetAIParams read the statics as they are at construction time.
      SetParams();
      SetAIParams();
      LoadSoundAndFXParams();
   }//WeaponSten()



   /**
    * Shared by all instances and changed only through the static setters below. A change reaches
    * an instance only when SetParams copies it.
    */
   private static float sm_fDefaultDamage = 55.0F;
   /**
    * Static initializers run top to bottom, so this takes 55.0 once at class load. A later
    * SetDamage call leaves it at 55.0; SetPhysicsSimDamage must be called to change it.
    */
   private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
   private static float sm_fDefaultRange = 20000.0F;
   private static float sm_fDefaultBulletSpeed  = 100000.0F;
   private static float sm_fDefaultRateOfFire = 500.0F;
   private static int sm_nDefaultCapacity = 30;	
   /**
    * Copied the same way at load time. It starts at the 20000.0 range and does not follow later
    * SetRange calls.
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
    * Each setter writes only the static default and checks nothing, so zero or negative values
    * pass straight into the next SetParams call.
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
	 * AI burst timing defaults, read only by SetAIParams.
	 */
	static private float sm_fAIBurstFireDelayDefault = 0.5f;
	static private float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	static private float sm_fAIBurstTimeDefault = 5.0f;
	static private float sm_fAIRandomBurstTimeDefault = 2.0f;

	public static void setaiburstfiredelay(float fVal)   {sm_fAIBurstFireDelayDefault = fVal; }
	public static void setairandomburstfiredelay(float fVal)   {sm_fAIRandomBurstFireDelayDefault = fVal; }
	public static void setaibursttime(float fVal)   {sm_fAIBurstTimeDefault = fVal; }
	public static void setairandombursttime(float fVal)   {sm_fAIRandomBurstTimeDefault = fVal; }

   /**
    * Copies the current static defaults into this instance. Calling it again after a static setter
    * refreshes an existing weapon, and it replaces every accuracy value set earlier in the
    * constructor.
    */
   protected void SetParams()
   {
      //Recoil
      fRecoilShiftChange = 0.0125f;
      // A new Vector is created on each call, so instances never share one recoil vector object.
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

   void SetAIParams()
   {
		nAIFireModes = 3;
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
   }
   
   /**
    * Indexes sm_aDammageMods directly with no bounds check. nBodyPart must be a valid index, or
    * Java throws ArrayIndexOutOfBoundsException.
    */
   protected float GetDamageModiffier(int nBodyPart)
   {
      return sm_aDammageMods[nBodyPart];
   }

}//class WeaponSten
