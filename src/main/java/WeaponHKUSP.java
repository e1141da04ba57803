/**
 * Pistol weapon configuration built on WeaponBullet. Its firing stats are kept in static defaults
 * shared by every instance; the static setters change them, and SetParams copies them into the
 * instance fields, so a setter only affects pistols whose SetParams runs after the change. The
 * constructor sets mesh, accuracy, sound and effect fields around a single SetParams call.
 * GetDamageModiffier scales damage per body part from a four-entry table.
 */
public class WeaponHKUSP extends WeaponBullet
{
	private static float sm_fDefaultDamage = 40;
	/**
	 * Copied from the damage default once, at class initialisation; a later SetDamage does not
	 * change it.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	private static float sm_fDefaultRange = 15000;
	private static float sm_fDefaultBulletSpeed = 100000;
	private static float sm_fDefaultRateOfFire = 400;
	private static int sm_nDefaultCapacity = 12;
		
	/**
	 * Also fixed at class initialisation from the range default, so SetRange alone leaves the
	 * effective range unchanged.
	 */
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio = 1;
	
	public static void SetDamage(float fVal)
	{
		sm_fDefaultDamage = fVal;
	}
	
	public static void SetPhysicsSimDamage(float fVal)
	{
		sm_fDefaultPhysicsSimDamage = fVal;
	}
	
	public static void SetRange(float fVal)
	{
		sm_fDefaultRange = fVal;
	}
	
	public static void SetBulletSpeed(float fVal)
	{
		sm_fDefaultBulletSpeed = fVal;
	}
	
	public static void SetFireRate(float fVal)
	{
		sm_fDefaultRateOfFire = fVal;
	}
	
	public static void SetMagCapacity(int nVal)
	{
		sm_nDefaultCapacity = nVal;
	}
	
		
	public static void SetEffectiveRange(float fVal)
	{
		sm_fDefaultEffectiveRange = fVal;
	}
	
	public static void SetDamageDropRatio(float fVal)
	{
		sm_fDefaultDamageDropRatio = fVal;
	}
	
	    
	WeaponHKUSP()
	{
		// zachowanie
		m_nFireMode = 1;
		bCutBodyParts = false;
		
		// mesh
		MeshName = "Data/Meshes/Weapons/HK USP.3DA";
		
		// wlasnosci
		nType = 1;
		nWeaponSlot = 1;
		nCategoryIndex = 0; 
		m_bAimCrossEnabled = false;
		nInvIndex = 2;
		sName = "&W_N_HKUSP&";
		
		SetBaseAcc(2.8f);
		SetAimAcc(1.4f);
		SetRecoilAccChange(1.6f);
		SetAccuracyChangeSpeed(7.0f);
			
		SetBaseAccSP(2.0f);
		SetAimAccSP(0.7f);
		SetRecoilAccChangeSP(2.0f);
		SetAccuracyChangeSpeedSP(8.0f);
		
		// SetParams runs before the noise fields below are assigned, so the 300 and 200 set here
		// replace the 9000 and 1500 that SetParams writes.
		SetParams();
		
		nSoundShoot = 1;
			
		// dzwieki
		sSoundShoot = "Data/Sounds/weapons/P01_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/P01p_Fire";
		sSoundReload = "Data/Sounds/weapons/P01_Reload";
		sSoundEmpty = "Data/Sounds/weapons/P01_Click";		
		fMinShootSound = 200.0f;
		fMaxShootSound = 7500.0f;
		
		fNoiseShot = 300.0f;
		fNoiseHit = 200.0f;
		
		// strzelasze
		sFPPHandsClass = "FPPHandsHKUSP";
		
		// hit FX
		sFXCombName = "FXGrzebienPistol";
		sFXCombNamePlayer = "FXGrzebienPistol";
		
		// Parametry bota
		nAIFireModes = 1;
		
		// efekty
		fShootLightScale = 200;
		
		
	}
	
	// parametry, ktore mogly byc ladowane z XML
	protected void SetParams()
	{
		// recoil
		fRecoilShiftChange = 0.06f;
		
		// strzelanie
		fDamage = sm_fDefaultDamage;
		fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
		fRange = sm_fDefaultRange;
		fBulletSpeed = sm_fDefaultBulletSpeed;
		fRateOfFire = sm_fDefaultRateOfFire;
		eBulletType = 20;
		nCapacity = sm_nDefaultCapacity;
		bMountable = true;
		nRoundShots = 1;
		
		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;
		
		// dzwieki		
		fNoiseShot = 9000.0f;
		fNoiseHit = 1500.0f;		
	}

	/**
	 * nBodyPart indexes sm_aDammageMods directly: 0 to 3 are valid, and any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}

	/**
	 * Damage multipliers by body-part index; for example, index 0 turns 40 damage into 40 × 0.49 =
	 * 19.6.
	 */
	private static float sm_aDammageMods[]={
		0.49f,
		1.0f,
			 0.26f,
			 0.26f,
	};	
	
	public void OnCreate()
	{
		super.OnCreate();

                GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}
}
