/**
 * Defines a single-fire rifle. The constructor sets the mesh, inventory and icon layout, and the
 * accuracy values. It then calls SetParams to copy the static damage, range, speed, rate and
 * capacity defaults and to fix the bullet type and noise values. After that it sets the hands,
 * sounds and effects, and finally calls SetAIParams for single-fire AI timing. OnCreate runs the
 * base creation, then shows a debug message box with the object and its owner. The static setters
 * affect only instances constructed afterwards.
 */
public class WeaponM14 extends WeaponBullet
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
	 * This is captured from sm_fDefaultDamage when the class initialises, so it starts at 55 and
	 * does not follow a later SetDamage.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	public static void SetPhysicsSimDamage(float fVal) {sm_fDefaultPhysicsSimDamage = fVal;}

	private static float sm_fDefaultRange = 20000.f;
	public static void SetRange(float fVal) {sm_fDefaultRange = fVal;}

	private static float sm_fDefaultBulletSpeed = 100000.f;
	public static void SetBulletSpeed(float fVal) {sm_fDefaultBulletSpeed = fVal;}

	private static float sm_fDefaultRateOfFire = 250.f;
	public static void SetFireRate(float fVal) {sm_fDefaultRateOfFire = fVal;}

	private static int sm_nDefaultCapacity = 20;
	public static void SetMagCapacity(int nVal) {sm_nDefaultCapacity = nVal;}

	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	public static void SetEffectiveRange(float fVal) {sm_fDefaultEffectiveRange = fVal;}

	private static float sm_fDefaultDamageDropRatio = 1.f;
	public static void SetDamageDropRatio(float fVal) {sm_fDefaultDamageDropRatio = fVal;}

	WeaponM14()
	{
		MeshName = "Data/Meshes/Weapons/M14.3DA";

		// set M14 specific params
		m_nFireMode			= 1;
		nType		= 2;
		nWeaponSlot	= 1;
		nCategoryIndex = 0;
		m_bCanSwitchFireMode = false;
		m_bAimCrossEnabled  = false;
		nInvIndex	= 5;
		sName		= "&W_N_M14&";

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


		// Here SetParams also assigns eBulletType and the shot and hit noise, which the Luger sets
		// in its constructor. SetParams does not touch accuracy, so the Set...Acc calls above keep
		// their values.
		SetParams();
		sFPPHandsClass = "FPPHandsM14";

		nSoundShoot = 1;
		sSoundShoot	= "Data/Sounds/weapons/m14_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/m14p_Fire";

		sSoundReload = "Data/Sounds/weapons/m14_Reload";
		sSoundEmpty	= "Data/Sounds/weapons/m14_Click";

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
		eBulletType = 32;
		nCapacity	 = sm_nDefaultCapacity;
		
		bMountable = true;

		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

		fNoiseShot	 = 7000.f;
		fNoiseHit	 = 1000.f;
	}

	void SetAIParams()
	{
		nAIFireModes = 1;
		fAISingleFireDelay	= 0.5f;
		// Only the single-fire AI fields are set. This class has no static AI defaults or setters,
		// so these values cannot be changed from outside.
		nAIMaxSingleFireBullets= 5;
	}

	/**
	 * With four entries, valid indices for GetDamageModiffier are 0 to 3. Indices 0 and 1 return
	 * 1, 2 and 3 return 0.55, and 4 throws ArrayIndexOutOfBoundsException.
	 */
	private static float[] sm_aDammageMods = {1.f, 1.f, 0.55f, 0.55f};

	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}
}
