/**
 * Configures one rifle type on top of WeaponBullet. The constructor fills in mesh, inventory,
 * accuracy, sound and effect fields, then calls SetParams and SetAIParams, which copy class-wide
 * static defaults into the instance. The static setters change those defaults only for instances
 * constructed afterwards, because existing instances have already copied their values.
 * GetDamageModiffier looks up a per-body-part multiplier in a fixed four-entry table.
 */
public class WeaponAK47 extends WeaponBullet
{
	public void OnCreate()
	{
		super.OnCreate();
		// Runs after the base creation step and shows a message box naming this object and its
		// Owner each time an instance of this class is created.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}


	private static float sm_fDefaultDamage = 55.0f;
	/**
	 * Copied from the damage default once, at class initialisation. A later SetDamage(70f) leaves
	 * this at 55 unless SetPhysicsSimDamage is also called.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	private static float sm_fDefaultRange = 20000.0f;
	private static float sm_fDefaultBulletSpeed = 100000.0f;
	private static float sm_fDefaultRateOfFire = 500.0f;
	private static int sm_nDefaultCapacity = 30;
	/**
	 * Same one-time copy as above: changing the range with SetRange does not move the effective
	 * range.
	 */
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio = 1.0f;

	/**
	 * Each setter writes only the static default. An instance picks the value up when SetParams
	 * runs in its constructor, so setters must be called before the weapon is built.
	 */
	static public void SetDamage(float fVal) { sm_fDefaultDamage = fVal; }
	static public void SetPhysicsSimDamage(float fVal) { sm_fDefaultPhysicsSimDamage = fVal; }
	static public void SetRange(float fVal) { sm_fDefaultRange = fVal; }
	static public void SetBulletSpeed(float fVal) { sm_fDefaultBulletSpeed = fVal; }
	static public void SetFireRate(float fVal) { sm_fDefaultRateOfFire = fVal; }
	static public void SetMagCapacity(int nVal) { sm_nDefaultCapacity = nVal; }
	static public void SetEffectiveRange(float fVal) { sm_fDefaultEffectiveRange = fVal; }
	static public void SetDamageDropRatio(float fVal) { sm_fDefaultDamageDropRatio = fVal; }

	private static float sm_fAIBurstFireDelayDefault = 0.5f;
	private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	private static float sm_fAIBurstTimeDefault = 5.0f;
	private static float sm_fAIRandomBurstTimeDefault = 2.0f;

	static public void setaiburstfiredelay(float fVal) { sm_fAIBurstFireDelayDefault = fVal; }
	static public void setairandomburstfiredelay(float fVal) { sm_fAIRandomBurstFireDelayDefault = fVal; }
	static public void setaibursttime(float fVal) { sm_fAIBurstTimeDefault = fVal; }
	static public void setairandombursttime(float fVal) { sm_fAIRandomBurstTimeDefault = fVal; }

	WeaponAK47()
	{
		MeshName = "Data/Meshes/Weapons/AK47.3DA";
		m_nFireMode = 2;

		nType = 2;
		nWeaponSlot = 2;
		nCategoryIndex = 2;

		m_bAimCrossEnabled = false;

	nInvIndex = 8;
	sName = "&W_N_AK47&";
	sTexFileName = null;
	nOnTexPosX = 0; nOnTexPosY = 60;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsHeight = 3;
		nCellsWidth = 7;

	SetBaseAcc(1.8f);
	SetAimAcc(0.8f);
	SetRecoilAccChange(0.6f);
	SetAccuracyChangeSpeed(3.6f);

		SetBaseAccSP(1.2f);
		SetAimAccSP(0.4f);
		SetRecoilAccChangeSP(1.0f);
		SetAccuracyChangeSpeedSP(6.0f);
	// The base and aim accuracy values for both sets are set before this call. Because SetParams
	// is protected and called from the constructor, a subclass override would run in its place
	// here.
	SetParams();

		sFPPHandsClass = "FPPHandsAK47";

		nSoundShoot = 4;
		sSoundShoot = "Data/Sounds/weapons/AK_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/AKp_Fire";

		sSoundReload = "Data/Sounds/weapons/AK_Reload";
		sSoundEmpty = "Data/Sounds/weapons/AK_Click";
		fMinShootSound = 400.0f;
		fMaxShootSound = 20000.0f;

		sFXCombName = "FXGrzebienRifle";
		sFXCombNamePlayer = "FXGrzebienRiflePlayer";

		m_bCanMeleeAttack = true;
		// Copies the four static burst-timing defaults into the instance. It runs last among the
		// settings, after the sound and effect fields.
		SetAIParams();
		
		fShootLightScale = 450.0f;
	}

	protected void SetParams()
	{
		// recoil
		fRecoilShiftChange = 0.0125f;
		vRecoilShift = new Vector(1.0f, 0.7f, 0);

		fDamage = sm_fDefaultDamage;
		fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
		fRange = sm_fDefaultRange;
		fBulletSpeed = sm_fDefaultBulletSpeed;
		fRateOfFire = sm_fDefaultRateOfFire;
		eBulletType = 30;
		nCapacity = sm_nDefaultCapacity;

		bMountable = true;

		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;

		fNoiseShot = 7000.0f;
		fNoiseHit = 1000.0f;
	}

	private void SetAIParams()
	{
		
		nAIFireModes = 3;
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	
	}
	/**
	 * Indexed directly by body part, so only indices 0 to 3 are valid: for example, 2 yields 0.34,
	 * and any other index throws ArrayIndexOutOfBoundsException. The array is static and not
	 * final, so every instance shares it.
	 */
	private static float[] sm_aDammageMods = { 0.76f, 1.0f, 0.34f, 0.34f };
	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}


}
