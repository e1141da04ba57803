/**
 * Sets up a second rifle type on WeaponBullet the same way as its siblings. The constructor sets
 * presentation and accuracy fields, then SetParams and SetAIParams read the static defaults, which
 * the public static setters adjust for all later instances. It differs from the similar classes in
 * slot, category and bullet type, and in having no inventory texture fields. Damage per hit is
 * scaled by a four-entry body-part table.
 */
public class WeaponAK74 extends WeaponBullet
{
	private static float sm_fDefaultDamage = 55.0f;
	/**
	 * Evaluated once when the class loads, so it starts at 55 and does not follow later SetDamage
	 * calls.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	private static float sm_fDefaultRange = 20000.0f;
	private static float sm_fDefaultBulletSpeed = 100000.0f;
	private static float sm_fDefaultRateOfFire = 500.0f;
	private static int sm_nDefaultCapacity = 30;
	/**
	 * Starts equal to the range default, 20000, but stays independent of SetRange afterwards.
	 */
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio = 1.0f;

	/**
	 * These setters affect only weapons constructed after the call, since the defaults are copied
	 * into instance fields in SetParams.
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

	/**
	 * These setters feed SetAIParams, so they too apply only to instances created later.
	 */
	static public void setaiburstfiredelay(float fVal) { sm_fAIBurstFireDelayDefault = fVal; }
	static public void setairandomburstfiredelay(float fVal) { sm_fAIRandomBurstFireDelayDefault = fVal; }
	static public void setaibursttime(float fVal) { sm_fAIBurstTimeDefault = fVal; }
	static public void setairandombursttime(float fVal) { sm_fAIRandomBurstTimeDefault = fVal; }

	WeaponAK74()
	{
		MeshName = "Data/Meshes/Weapons/AK74.3DA";
		m_nFireMode = 2;

		nType = 2;
		nWeaponSlot = 3;
		nCategoryIndex = 1;

		m_bAimCrossEnabled = false;

	nInvIndex = 8;
	sName = "&W_N_AK74&";

	SetBaseAcc(1.8f);
	SetAimAcc(0.8f);
	SetRecoilAccChange(0.6f);
	SetAccuracyChangeSpeed(3.6f);

		SetBaseAccSP(1.2f);
		SetAimAccSP(0.4f);
		SetRecoilAccChangeSP(1.0f);
		SetAccuracyChangeSpeedSP(6.0f);
	// Called after all eight accuracy setters and before the AI values are copied. An override in
	// a subclass would run here instead of this version.
	SetParams();

		sFPPHandsClass = "FPPHandsAK74";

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
		// The bullet type differs from the sibling rifle class, while the magazine, damage and
		// range defaults are the same.
		eBulletType = 16;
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

	public void OnCreate()
	{
		super.OnCreate();
		// After the base OnCreate, it pops up a message box with this object and its Owner for
		// every instance created.
		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}


	/**
	 * Holds one multiplier per body-part index from 0 to 3: index 1 gives full damage and index 0
	 * gives 0.76. An out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	private static float[] sm_aDammageMods = { 0.76f, 1.0f, 0.34f, 0.34f };
	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}
}
