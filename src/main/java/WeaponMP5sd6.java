//----------------------------------------------------------------
public class WeaponMP5sd6 extends WeaponSilenced
{
	 public int m_nCoKtoryTrafia = 3;
	
	/**
	 * Class-wide defaults shared by every instance; SetParams copies them into a weapon, so a
	 * setter reaches only weapons whose SetParams runs afterwards, such as ones constructed later.
	 */
	private static float sm_fDefaultDamage = 45;
	/**
	 * Takes the damage value at class load, 45, and does not follow later SetDamage calls;
	 * likewise the effective range below starts equal to the range and ignores later SetRange
	 * calls.
	 */
	private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
	/**
	 * 400*100 gives 40000 units, matching the 400 meter note at 100 units per meter.
	 */
	private static float sm_fDefaultRange = 400*100;			// 400 meters
	private static float sm_fDefaultBulletSpeed = 70000;
	private static float sm_fDefaultRateOfFire = 800;
	private static int	 sm_nDefaultCapacity = 30;				// 30 pocisków
	private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
	private static float sm_fDefaultDamageDropRatio = 1.0f;

	static public void SetDamage(float fVal)
	{
		sm_fDefaultDamage = fVal;
   	}
	static public void SetPhysicsSimDamage(float fVal)
	{
		sm_fDefaultPhysicsSimDamage = fVal;
   	}
	static public void SetRange(float fVal)
	{
		sm_fDefaultRange = fVal;
   	}
	static public void SetBulletSpeed(float fVal)
	{
		sm_fDefaultBulletSpeed = fVal;
   	}
	static public void SetFireRate(float fVal)
	{
		sm_fDefaultRateOfFire = fVal;
   	}
	static public void SetMagCapacity(int nVal)
	{
		sm_nDefaultCapacity = nVal;
   	}
	static public void SetEffectiveRange(float fVal)
	{
		sm_fDefaultEffectiveRange = fVal;
	}
	static public void SetDamageDropRatio(float fVal)
	{
   		sm_fDefaultDamageDropRatio = fVal;
   	}

	/**
	 * AI burst timing defaults, copied into each weapon by SetAIParams when the constructor runs.
	 */
	static private float sm_fAIBurstFireDelayDefault = 1.10f;
	static private float sm_fAIRandomBurstFireDelayDefault = 0.5f;
	static private float sm_fAIBurstTimeDefault = 0.90f;
	static private float sm_fAIRandomBurstTimeDefault = 0.30f;
	
	static public void setaiburstfiredelay(float fVal)
	{
		sm_fAIBurstFireDelayDefault = fVal;		
	}
	static public void setairandomburstfiredelay(float fVal)
	{
		sm_fAIRandomBurstFireDelayDefault = fVal;		
	}
	static public void setaibursttime(float fVal)
	{
		sm_fAIBurstTimeDefault = fVal;			
	}
	static public void setairandombursttime(float fVal)
	{
		sm_fAIRandomBurstTimeDefault = fVal;			
	}
	
	WeaponMP5sd6()	// constructor
	{
		MeshName = "Data/Meshes/Weapons/HK MP5SD.3DA";
		m_nFireMode = 2;
		
		nType = 2;
		nWeaponSlot = 3;
		nCategoryIndex = 3;
		m_bAimCrossEnabled = false;
		nInvIndex = 8;		
		sName = "&W_N_MP5_SILENCED&";
		SetParams();
		sFPPHandsClass = "FPPHandsMP5SD";
		sFXCombName = "";
		sFXCombNamePlayer = "";
		nSoundShoot = 1;
 		sSoundShoot = "Data/Sounds/weapons/MP5_Fire";
 		sSoundShootPlayer = "Data/Sounds/weapons/MP5p_Fire";
		sSoundReload = "Data/Sounds/weapons/MP5_Reload";
		sSoundEmpty = "Data/Sounds/weapons/MP5_Click";
		
		// AI Params
		SetAIParams();
		
		fShootLightScale = 450.0f;
	}
	protected void SetParams()	
	{
		vRecoilShift = new Vector(0.7f, 0.5f, 0);
		fDamage = sm_fDefaultDamage;
		fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
		fRange = sm_fDefaultRange;
		fBulletSpeed = sm_fDefaultBulletSpeed;
		fRateOfFire = sm_fDefaultRateOfFire;
		eBulletType = 24;
		nCapacity = sm_nDefaultCapacity;
		bMountable = true;
		
		m_fEffectiveRange = sm_fDefaultEffectiveRange;
		m_fDamageDropRatio = sm_fDefaultDamageDropRatio;
	}
	
	void SetAIParams()
	{	
		nAIFireModes = 3; 
		fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
		fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
		fAIBurstTime = sm_fAIBurstTimeDefault;
		fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
	}
	
	// cycles: triple burst -> burst -> single -> triple burst
	void SwitchMode()
	{
		// Acts only when three AI fire modes are set, as SetAIParams does. Trace: mode 2 with
		// nRoundShots 3 becomes mode 2 with 0 (burst), then mode 1 (single), then back to mode 2
		// with 3 (triple burst).
		if (nAIFireModes == 3)
			if (m_nFireMode == 2)
			{
				if (nRoundShots == 0)
				{
					m_nFireMode = 1;
					Owner.TextMessage(Text.Get("&FIREMODE_SINGLE&"));
				}
				else
				{
					nRoundShots = 0;
					Owner.TextMessage(Text.Get("&FIREMODE_BURST&"));
				}
			}
			else
			{
				m_nFireMode = 2;
				nRoundShots = 3;
				Owner.TextMessage(Text.Get("&FIREMODE_BURST_3&"));
			}
	}
	
	public void OnCreate()	// not meant to be created as a world object
	{
		super.OnCreate();

		GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}
	
	/**
	 * Damage multipliers indexed by body part: index 1 gives full damage, 0 gives 0.49 and 2 or 3
	 * give 0.26; e.g. 45 damage at index 2 becomes 11.7.
	 */
	private static float[] sm_aDammageMods = {0.49f, 1.00f, 0.26f, 0.26f};
	
	/**
	 * nBodyPart must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
	 */
	protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}
	
	public boolean HasTreeBulletBurst()
	{
		return true;
	}
}
