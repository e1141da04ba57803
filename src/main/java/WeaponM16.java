/**
 * Defines a switchable-mode rifle that loads the Famas mesh with the FPPHandsM16 hands. The
 * constructor sets the inventory, icon layout and accuracy values, then calls SetParams to copy
 * the static damage, range, speed, rate (500) and capacity (30) defaults. It then sets sounds and
 * effects, and calls SetAIParams, which gives the AI three fire modes with burst timing taken from
 * static defaults. Every static setter only changes the shared defaults, so it affects instances
 * constructed after the call.
 */
public class WeaponM16 extends WeaponBullet
{
	public void OnCreate()
	{
		super.OnCreate();
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Setters for default values
	private static float sm_fDefaultDamage = 55.f;
	public static void SetDamage(float fVal) {sm_fDefaultDamage = fVal;}
	/**
	 * This is set from sm_fDefaultDamage once, at class initialisation, so it starts at 55. A
	 * later SetDamage leaves it unchanged unless SetPhysicsSimDamage is also called.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	public static void SetPhysicsSimDamage(float fVal) {sm_fDefaultPhysicsSimDamage = fVal;}

	private static float sm_fDefaultRange = 20000.f;
	public static void SetRange(float fVal) {sm_fDefaultRange = fVal;}

	private static float sm_fDefaultBulletSpeed = 100000.f;
	public static void SetBulletSpeed(float fVal) {sm_fDefaultBulletSpeed = fVal;}

	private static float sm_fDefaultRateOfFire = 500.f;
	public static void SetFireRate(float fVal) {sm_fDefaultRateOfFire = fVal;}

	private static int sm_nDefaultCapacity = 30;
	public static void SetMagCapacity(int nVal) {sm_nDefaultCapacity = nVal;}

	/**
	 * This is copied from sm_fDefaultRange (20000) at class initialisation. It does not follow a
	 * later SetRange, so call both setters to keep the two equal.
	 */
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	public static void SetEffectiveRange(float fVal) {sm_fDefaultEffectiveRange = fVal;}

	private static float sm_fDefaultDamageDropRatio = 1.f;
	public static void SetDamageDropRatio(float fVal) {sm_fDefaultDamageDropRatio = fVal;}

	
	//-------------------------------------------------------------------------------
	// AI setters:
	private static float sm_fAIBurstFireDelayDefault = 1.1f;
	private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	private static float sm_fAIBurstTimeDefault = 1.2f;
	private static float sm_fAIRandomBurstTimeDefault = 0.3f;
	/**
	 * These setters write the shared burst defaults. Objects already constructed keep the values
	 * copied in their own SetAIParams call.
	 */
	public static void setaiburstfiredelay(float fVal) {sm_fAIBurstFireDelayDefault = fVal;}
	public static void setairandomburstfiredelay(float fVal) {sm_fAIRandomBurstFireDelayDefault = fVal;}
	public static void setaibursttime(float fVal) {sm_fAIBurstTimeDefault = fVal;}
	public static void setairandombursttime(float fVal) {sm_fAIRandomBurstTimeDefault = fVal;}


	WeaponM16()
	{
		MeshName = "Data/Meshes/Weapons/Famas.3DA";

		// set FAMAS specific params
		m_nFireMode	= 2;
		nType		= 2;
		nWeaponSlot	= 3;
		nCategoryIndex = 2;
		m_bAimCrossEnabled  = false;
		nInvIndex	= 8;
		sName		= "&W_N_M16&";

		sTexFileName = null;
		nOnTexPosX = 0.f;
		nOnTexPosY = 60.f;
		nTexSizeX = 256.f;
		nTexSizeY = 256.f;
		nCellsHeight = 3;
		nCellsWidth = 7;


		
		// Accuracy
		SetBaseAcc(1.8f);
		SetAimAcc(0.8f);
		SetRecoilAccChange(0.6f);
		SetAccuracyChangeSpeed(3.6f);
		SetBaseAccSP(1.2f);		
		SetAimAccSP(0.4f);		
		SetRecoilAccChangeSP(1.0f);
		SetAccuracyChangeSpeedSP(6.0f);


		// SetParams reads the static defaults now and also fixes eBulletType at 2 and the noise
		// values. The sounds and effects assigned after it do not depend on SetParams.
		SetParams();
		sFPPHandsClass = "FPPHandsM16";

		nSoundShoot = 4;
		sSoundShoot	= "Data/Sounds/weapons/R04_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/R04p_Fire";

		sSoundReload = "Data/Sounds/weapons/R04_Reload";
		sSoundEmpty	= "Data/Sounds/weapons/R04_Click";

		fMinShootSound  = 400.f;
		fMaxShootSound  = 20000.0f;

		sFXCombName = "FXGrzebienRifle";
		sFXCombNamePlayer = "FXGrzebienRiflePlayer";

		m_bCanMeleeAttack = true;
		SetAIParams();

		fShootLightScale = 450.f;
	}

	// set the member data to default values
	protected void SetParams()
	{
		fRecoilShiftChange	= 0.0125f;
		vRecoilShift = new Vector (1.f, 0.7f, 0.f);
		fDamage = sm_fDefaultDamage;
		fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
		fRange = sm_fDefaultRange;
		fBulletSpeed = sm_fDefaultBulletSpeed;
		fRateOfFire	 = sm_fDefaultRateOfFire;
		eBulletType = 2;
		nCapacity	 = sm_nDefaultCapacity;
		
		bMountable = true;

		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

		fNoiseShot	 = 7000.f;
		fNoiseHit	 = 1000.f;
	}

	void SetAIParams()
	{
		// There are three AI fire modes here, against one for the M14 and Luger. Only the burst
		// timing fields are loaded, each from its static default.
		nAIFireModes = 3;
	
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	}

	/**
	 * GetDamageModiffier(0) returns 0.76, 1 returns 1, and 2 or 3 return 0.34. Any index outside 0
	 * to 3 throws ArrayIndexOutOfBoundsException.
	 */
	private static float[] sm_aDammageMods = {0.76f, 1.f, 0.34f, 0.34f};

	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}

}
