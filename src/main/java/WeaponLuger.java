/**
 * Sets up a pistol-type bullet weapon. The constructor fills in the mesh, hands class, fire mode,
 * slot, inventory, name and sound and noise ranges. It then calls SetParams to copy the class-wide
 * static defaults into the instance, SetAIParams to copy the AI burst timing, and
 * LoadSoundAndFXParams. The public static setters only change the shared defaults, so they affect
 * Luger objects constructed after the call, never ones already built. GetDamageModiffier looks up
 * a per-body-part damage factor.
 */
public class WeaponLuger extends WeaponBullet
{
	WeaponLuger()
	{
		MeshName = "Data/Meshes/Weapons/Luger.3da";
		sFPPHandsClass = "FPPHandsLuger";

		// set Luger specific params
		

		m_bCanSwitchFireMode = false;
		m_bAimCrossEnabled  = false;
		m_bAimEnabled = true;
		m_bCanMeleeAttack = false;

		bSingleBulletReload	= false;

		nPickupPriority = 0;
		m_nFireMode	= 1;
		nType = 1;
		eBulletType	= 39;
		nWeaponSlot	= 0;
		nCategoryIndex = 0;
		nInvIndex = 2;
		sName = "W_N_Luger";

		fMinShootSound  = 200.f;
		fMaxShootSound  = 7500.0f;
		fNoiseShot = 9000.f;
		fNoiseHit = 1500.f;
		fShootLightScale = 200.0f;

		// SetParams and SetAIParams read the static defaults at this moment. A later call to
		// SetDamage, SetRange and the other setters does not reach this object.
		SetParams();
		SetAIParams();	
		LoadSoundAndFXParams();
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Setters for default values

	private static float sm_fDefaultDamage = 40.f;
	public static void SetDamage(float fVal) {sm_fDefaultDamage = fVal;}

	/**
	 * This is set from sm_fDefaultDamage once, when the class initialises, so it starts at 40. If
	 * SetDamage(50) is called later, this stays at 40 unless SetPhysicsSimDamage is also called.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	public static void SetPhysicsSimDamage(float fVal) {sm_fDefaultPhysicsSimDamage = fVal;}

	private static float sm_fDefaultRange = 15000.f;
	public static void SetRange(float fVal) {sm_fDefaultRange = fVal;}

	private static float sm_fDefaultBulletSpeed = 100000.f;
	public static void SetBulletSpeed(float fVal) {sm_fDefaultBulletSpeed = fVal;}

	private static float sm_fDefaultRateOfFire = 400.f;
	public static void SetFireRate(float fVal) {sm_fDefaultRateOfFire = fVal;}

	private static int sm_nDefaultCapacity = 12;
	public static void SetMagCapacity(int nVal) {sm_nDefaultCapacity = nVal;}

	/**
	 * This is copied from sm_fDefaultRange (15000) at class initialisation. A later SetRange does
	 * not move it, so range and effective range differ unless both setters are used.
	 */
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	public static void SetEffectiveRange(float fVal) {sm_fDefaultEffectiveRange = fVal;}

	private static float sm_fDefaultDamageDropRatio = 1.f;;
	public static void SetDamageDropRatio(float fVal) {sm_fDefaultDamageDropRatio = fVal;}




	/**
	 * These accuracy defaults all start at 0. SetParams passes them to the base Set...Acc methods,
	 * and each value has its own setter.
	 */
	private static float sm_fDefaultBaseAcc = 0;
	public static void SetDefaultBaseAcc(float fVal) {sm_fDefaultBaseAcc = fVal;}

	private static float sm_fDefaultAimAcc = 0;
	public static void SetDefaultAimAcc(float fVal) {sm_fDefaultAimAcc = fVal;}

	private static float sm_fDefaultRecoilAccChange = 0;
	public static void SetDefaultRecoilAccChange(float fVal) {sm_fDefaultRecoilAccChange = fVal;}

	private static float sm_fDefaultAccuracyChangeSpeed = 0;
	public static void SetDefaultAccuracyChangeSpeed(float fVal) {sm_fDefaultAccuracyChangeSpeed = fVal;}

	private static float sm_fDefaultBaseAccSP = 0;
	public static void SetDefaultBaseAccSP(float fVal) {sm_fDefaultBaseAccSP = fVal;}

	private static float sm_fDefaultAimAccSP = 0;
	public static void SetDefaultAimAccSP(float fVal) {sm_fDefaultAimAccSP = fVal;}

	private static float sm_fDefaultRecoilAccChangeSP = 0;
	public static void SetDefaultRecoilAccChangeSP(float fVal) {sm_fDefaultRecoilAccChangeSP = fVal;}

	private static float sm_fDefaultAccuracyChangeSpeedSP = 0;
	public static void SetDefaultAccuracyChangeSpeedSP(float fVal) {sm_fDefaultAccuracyChangeSpeedSP = fVal;}

	private static float sm_fDefaultRecoilAccChangeSPAim = 0;
	public static void SetDefRecoilAccChangeSPAim(float fVal) {sm_fDefaultRecoilAccChangeSPAim = fVal;}

	private static float sm_fDefaultAccuracyChangeSpeedSPAim = 0;
	public static void SetDefAccuracyChangeSpeedSPAim(float fVal) {sm_fDefaultAccuracyChangeSpeedSPAim = fVal;}



	//-------------------------------------------------------------------------------
	// AI setters:
	private static float sm_fAIBurstFireDelayDefault = 0.5f;
	private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	private static float sm_fAIBurstTimeDefault = 5.f;
	private static float sm_fAIRandomBurstTimeDefault = 2.f;
	/**
	 * Like the damage defaults, these burst values are copied only when SetAIParams runs from the
	 * constructor.
	 */
	public static void setaiburstfiredelay(float fVal) {sm_fAIBurstFireDelayDefault = fVal;}
	public static void setairandomburstfiredelay(float fVal) {sm_fAIRandomBurstFireDelayDefault = fVal;}
	public static void setaibursttime(float fVal) {sm_fAIBurstTimeDefault = fVal;}
	public static void setairandombursttime(float fVal) {sm_fAIRandomBurstTimeDefault = fVal;}


	// set the member data to default values
	protected void SetParams()
	{
		// The recoil values are literals rather than static defaults, so no setter changes them.
		fRecoilShiftChange	= 0.06f;
		vRecoilShift = new Vector (0.f, 0.5f, 0.f);
		fDamage = sm_fDefaultDamage;
		fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
		fRange = sm_fDefaultRange;
		fBulletSpeed = sm_fDefaultBulletSpeed;
		fRateOfFire	 = sm_fDefaultRateOfFire;
		nCapacity	 = sm_nDefaultCapacity;
		
		bMountable = true;

		nRoundShots = 1;

		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

		
		// Accuracy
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
		// This version sets the burst timing fields, not the single-fire fields that
		// WeaponM14.SetAIParams uses.
		nAIFireModes = 1;
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay	= sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	}

	/**
	 * The table is indexed directly with no range check, so a body-part index outside
	 * sm_aDammageMods throws ArrayIndexOutOfBoundsException.
	 */
	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}

}
