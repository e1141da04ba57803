/**
 * Sets up one bullet weapon type. The constructor fills in mesh, hands class, slot, pickup, sound
 * and noise values, then calls SetParams and SetAIParams, which copy class-wide static defaults
 * into the instance. The public static setters change those defaults for every instance whose
 * SetParams or SetAIParams runs afterwards, while weapons already built keep what they copied.
 * Accuracy defaults start at zero, and damage per body part is read from the shared
 * sm_aDammageMods table.
 */
public class WeaponBren extends WeaponBullet
{
    WeaponBren()
	{
		// mesh and fpp hand anim set
		MeshName = "Data/Meshes/Weapons/Bren.3da";
		sFPPHandsClass = "FPPHandsBren";
		// switch modes
		m_bCanSwitchFireMode = false;
		m_bAimCrossEnabled = false;
		m_bCanMeleeAttack = true;
		bSingleBulletReload = false;
		nPickupPriority = 4;
		m_nFireMode = 2;
		// type
		nType = 2;
		eBulletType = 43;

		// weapon slot
		nWeaponSlot = 3;
		nCategoryIndex = 0;
		nInvIndex = 8;
		sName = "W_N_Bren";

		// sounds
		fMinShootSound = 400;
		fMaxShootSound = 20000;

		// noise
		fNoiseShot = 7000;
		fNoiseHit = 1000;

		// muzzlelight
		fShootLightScale = 450;

		// scale and initialize params
		SetBaseAcc(0);
		SetAimAcc(0);
		SetRecoilAccChange(0);
		SetAccuracyChangeSpeed(0);
		SetBaseAccSP(0);
		SetAimAccSP(0);
		SetRecoilAccChangeSP(0);
		SetAccuracyChangeSpeedSP(0);
		// The zero accuracy values set just above are overwritten here by the static defaults, so
		// they only stay zero while those defaults are still zero.
		SetParams();
		SetAIParams();

		// set sound and effect params
		LoadSoundAndFXParams();
	}

    /**
     * Class-wide default that SetParams copies into fDamage, so changing it affects only weapons
     * set up after the change.
     */
    private static float sm_fDefaultDamage = 55;
    /**
     * Initialised once from sm_fDefaultDamage when the class loads, so a later SetDamage call
     * leaves it unchanged and SetPhysicsSimDamage must be called separately.
     */
    private static float sm_fDefaultPhysicsSimDamage = sm_fDefaultDamage;
    private static float sm_fDefaultRange = 20000;
    private static float sm_fDefaultBulletSpeed = 100000;
    private static float sm_fDefaultRateOfFire = 500;
    private static int sm_nDefaultCapacity = 100;
    /**
     * Also captured from sm_fDefaultRange at class load, so by default the damage falloff in Hit
     * only begins at the full 20000 range.
     */
    private static float sm_fDefaultEffectiveRange = sm_fDefaultRange;
    private static float sm_fDefaultDamageDropRatio = 1.f;
    private static float sm_fDefaultBaseAcc = 0;
    private static float sm_fDefaultAimAcc = 0;
    private static float sm_fDefaultRecoilAccChange = 0;
    private static float sm_fDefaultAccuracyChangeSpeed = 0;
    private static float sm_fDefaultBaseAccSP = 0;
    private static float sm_fDefaultAimAccSP = 0;
    private static float sm_fDefaultRecoilAccChangeSP = 0;
    private static float sm_fDefaultAccuracyChangeSpeedSP = 0;
    private static float sm_fDefaultRecoilAccChangeSPAim = 0;
    private static float sm_fDefaultAccuracyChangeSpeedSPAim = 0;

    /**
     * Each setter writes a static default only, so call it before a weapon is constructed, or
     * before SetParams runs again, for the value to reach an instance.
     */
    public static void SetDamage(float fVal){sm_fDefaultDamage = fVal; }
    public static void SetPhysicsSimDamage(float fVal){sm_fDefaultPhysicsSimDamage = fVal; }
    public static void SetRange(float fVal){sm_fDefaultRange = fVal; }
    public static void SetBulletSpeed(float fVal){sm_fDefaultBulletSpeed = fVal; }
    public static void SetFireRate(float fVal){sm_fDefaultRateOfFire = fVal; }
    public static void SetMagCapacity(int nVal){sm_nDefaultCapacity = nVal; }
    public static void SetEffectiveRange(float fVal){sm_fDefaultEffectiveRange = fVal; }
    public static void SetDamageDropRatio(float fVal){sm_fDefaultDamageDropRatio = fVal; }
    public static void SetDefaultBaseAcc(float fVal){sm_fDefaultBaseAcc = fVal; }
    public static void SetDefaultAimAcc(float fVal){sm_fDefaultAimAcc = fVal; }
    public static void SetDefaultRecoilAccChange(float fVal){sm_fDefaultRecoilAccChange = fVal; }
    public static void SetDefaultAccuracyChangeSpeed(float fVal){sm_fDefaultAccuracyChangeSpeed = fVal; }
    public static void SetDefaultBaseAccSP(float fVal){sm_fDefaultBaseAccSP = fVal; }
    public static void SetDefaultAimAccSP(float fVal){sm_fDefaultAimAccSP = fVal; }
    public static void SetDefaultRecoilAccChangeSP(float fVal){sm_fDefaultRecoilAccChangeSP = fVal; }
    public static void SetDefaultAccuracyChangeSpeedSP(float fVal){sm_fDefaultAccuracyChangeSpeedSP = fVal; }
    public static void SetDefRecoilAccChangeSPAim(float fVal){sm_fDefaultRecoilAccChangeSPAim = fVal; }
    public static void SetDefAccuracyChangeSpeedSPAim(float fVal){sm_fDefaultAccuracyChangeSpeedSPAim = fVal; }

    private static float sm_fAIBurstFireDelayDefault = 1.1f;
    private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
    private static float sm_fAIBurstTimeDefault = 1.2f;
    private static float sm_fAIRandomBurstTimeDefault = 0.3f;

    /**
     * AI burst timing defaults, copied into the fAI fields by SetAIParams under the same rule as
     * the setters above.
     */
    public static void setaiburstfiredelay(float fVal){sm_fAIBurstFireDelayDefault = fVal;}
    public static void setairandomburstfiredelay(float fVal){sm_fAIRandomBurstFireDelayDefault = fVal;}
    public static void setaibursttime(float fVal){sm_fAIBurstTimeDefault = fVal;}
    public static void setairandombursttime(float fVal){sm_fAIRandomBurstTimeDefault = fVal;}

    /**
     * Copies every static default into the instance fields and marks the weapon mountable, and
     * vRecoilShift gets a new vector on each call, so holders of the old one don't see it change.
     */
    protected void SetParams()
    {
        fRecoilShiftChange = 0.0125f;
        vRecoilShift = new Vector(1.0f, 0.7f, 0.0f);
        fDamage = sm_fDefaultDamage;
        fPhysicsSimDamage = sm_fDefaultPhysicsSimDamage;
        fRange = sm_fDefaultRange;
        fBulletSpeed = sm_fDefaultBulletSpeed;
        fRateOfFire = sm_fDefaultRateOfFire;
        nCapacity = sm_nDefaultCapacity;

        bMountable = true;
        m_fEffectiveRange = sm_fDefaultEffectiveRange;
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
     * Fills the AI fire settings from the static AI defaults, and nAIFireModes is set to 3 on
     * every call.
     */
    void SetAIParams()
    {
        nAIFireModes = 3;       
        fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
        fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
        fAIBurstTime = sm_fAIBurstTimeDefault;
        fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
    }

    /**
     * Reads the per-body-part modifier straight from the shared table, so nBodyPart must be a
     * valid index of sm_aDammageMods or Java throws ArrayIndexOutOfBoundsException.
     */
    protected float GetDamageModiffier(int nBodyPart)
	{
		return sm_aDammageMods[nBodyPart];
	}
}
