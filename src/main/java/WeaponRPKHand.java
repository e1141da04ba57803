/**
 * Sets up a bullet weapon whose damage, range, speed, rate of fire, capacity and AI burst timing
 * come from class-wide defaults that static setters can overwrite. The constructor sets fixed
 * mesh, inventory, texture, accuracy and sound values, then calls SetParams and SetAIParams, which
 * copy the current static defaults into instance fields. So a setter's change reaches only weapons
 * constructed afterwards, or ones whose SetParams runs again.
 */
public class WeaponRPKHand extends WeaponBullet
{

    public void OnCreate()
    {
        super.OnCreate();
        
        // After base creation, each instance passes a message naming itself and its Owner to
        // GAIMDebug.MsgBox.
        GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
    }
    
    public int m_nCoKtoryTrafia = 3;
    
    /*------------------------------------------------------------------------------------------------------------------------------------------
     * Static parameters
     *----------------------------------------------------------------------------------------------------------------------------------------*/
    private static float sm_fDefaultDamage                  = 55;
    /**
     * Copied once at class load from the initial damage (55). A later SetDamage call does not
     * change it.
     */
    private static float sm_fDefaultPhysicsSimDamage  = sm_fDefaultDamage; 
    private static float sm_fDefaultRange                   = 20000.0f;
    private static float sm_fDefaultBulletSpeed             = 100000.0f;
    private static float sm_fDefaultRateOfFire              = 550.0f;
    private static int         sm_nDefaultCapacity          = 100;
    /**
     * Starts equal to the initial range, 20000, so by default the effective range matches the full
     * range. SetRange does not move it afterwards.
     */
    private static float sm_fDefaultEffectiveRange          = sm_fDefaultRange;
    private static float sm_fDefaultDamageDropRatio         = 1;
    
     /*
     * Updates static fields.
     */
    public static void SetDamage(float fVal)
    {
                WeaponRPKHand.sm_fDefaultDamage = fVal;
    }
    
    public static void SetPhysicsSimDamage(float fVal)
    {
                WeaponRPKHand. sm_fDefaultPhysicsSimDamage = fVal;
    }
    
    public static void SetRange(float fVal)
    {
                WeaponRPKHand.sm_fDefaultRange = fVal;
    }
    
    public static void SetBulletSpeed(float fVal)
    {
                WeaponRPKHand.sm_fDefaultBulletSpeed = fVal;
    }
    
    public static void SetFireRate(float fVal)
    {
                WeaponRPKHand.sm_fDefaultRateOfFire = fVal;
    }
    
    public static void SetMagCapacity(int nVal)
    {
                WeaponRPKHand.sm_nDefaultCapacity = nVal;
    }
    
    public static void SetEffectiveRange(float fVal)
    {
                WeaponRPKHand.sm_fDefaultEffectiveRange = fVal;
    }
    
    public static void SetDamageDropRatio(float fVal)
    {
                WeaponRPKHand.sm_fDefaultDamageDropRatio = fVal;
    }
    
    /*
     *  AI parameters
     */
    private static float sm_fAIBurstFireDelayDefault = 1.1f;
    /**
     * SetAIParams copies these defaults into instance fields, and it is called only from the
     * constructor, so these setters affect only weapons built later.
     */
    private static float sm_fAIRandomBurstFireDelayDefault = 0.5f;
    private static float sm_fAIBurstTimeDefault = 1.2f;
    private static float sm_fAIRandomBurstTimeDefault = 0.3f;
    /*
     * updates AI parameters
     */
    public static void setaiburstfiredelay(float fVal)
    {
                WeaponRPKHand.sm_fAIBurstFireDelayDefault = fVal;
    }
    
    public static void setairandomburstfiredelay(float fVal)    
    {
                WeaponRPKHand.sm_fAIRandomBurstFireDelayDefault = fVal;
    }
    
    public static void setaibursttime(float fVal)
    {
                WeaponRPKHand.sm_fAIBurstTimeDefault = fVal;
    }
    
    public static void setairandombursttime(float fVal)
    {
                WeaponRPKHand.sm_fAIRandomBurstTimeDefault = fVal;
    }
    
        WeaponRPKHand()
    {
        MeshName            = "Data/Meshes/Weapons/RPK.3DA";
        m_nFireMode         = 2;
        m_bCanSwitchFireMode = false;

        nType               = 2;
        nWeaponSlot         = 4;
        nCategoryIndex      = 1;
        m_bAimCrossEnabled   = false;

        nInvIndex = 8;
        sName     = "&W_N_RPK&";

        //Texture and interface parameters
        sTexFileName = null;
        nOnTexPosX   = 0;
        nOnTexPosY   = 60;
        nTexSizeX    = 256.0f;
        nTexSizeY    = 256.0f;
        nCellsHeight = 3;
        nCellsWidth  = 7;

        SetBaseAcc(1.8f);
        SetAimAcc(0.8f);
        SetRecoilAccChange(0.6f);
        SetAccuracyChangeSpeed(3.6f);
        SetBaseAccSP(1.2f);
        SetAimAccSP(0.4f);
        SetRecoilAccChangeSP(1);
        SetAccuracyChangeSpeedSP(6);

        // Runs after the accuracy setup, so damage, range, capacity and noise come from the static
        // defaults as they stand at construction time.
        SetParams();

        sFPPHandsClass = "FPPHandsRPK";

        nSoundShoot         = 1;
        sSoundShoot         = "Data/Sounds/weapons/RPK";
        sSoundShootPlayer   = "Data/Sounds/weapons/RPKp";
        sSoundReload        = "Data/Sounds/weapons/RPK_Reload";
        sSoundEmpty         = "Data/Sounds/weapons/RPK_Click";
        fMinShootSound      = 400.0f;
        fMaxShootSound      = 20000.0f;
        sFXCombName         = "FXGrzebienRifle";
        sFXCombNamePlayer   = "FXGrzebienRiflePlayer";

        m_bCanMeleeAttack    = true;
        
        SetAIParams();
        
        fShootLightScale = 450;
    }

    /**
     * Besides the overridable defaults, this also resets recoil and bullet type. Calling it again
     * on an existing weapon refreshes every field it sets from the current statics.
     */
    protected void SetParams()
    {
        fRecoilShiftChange  = 0.0125f;
        vRecoilShift        = new Vector(1,0.7f,0);

        fDamage             = sm_fDefaultDamage;
        fPhysicsSimDamage   = sm_fDefaultPhysicsSimDamage;
        fRange              = sm_fDefaultRange;
        fBulletSpeed        = sm_fDefaultBulletSpeed;
        fRateOfFire         = sm_fDefaultRateOfFire;
        eBulletType         = 36;
        nCapacity           = sm_nDefaultCapacity;
        // WeaponRackPawn.Execute mounts a weapon only when this flag is set.
        bMountable          = true;

        m_fEffectiveRange   = sm_fDefaultEffectiveRange;
        m_fDamageDropRatio  = sm_fDefaultDamageDropRatio;

        fNoiseShot          = 7000.0f;
        fNoiseHit           = 1000.0f;
    }

    /*
     * AI
     */
    void SetAIParams()
    {
        // Each burst setting has a base value and a random value: by default 1.1 and 0.5 for the
        // delay, and 1.2 and 0.3 for the burst time.
        nAIFireModes = 3;
        fAIBurstFireDelay = sm_fAIBurstFireDelayDefault;
        fAIRandomBurstFireDelay = sm_fAIRandomBurstFireDelayDefault;
        fAIBurstTime = sm_fAIBurstTimeDefault;
        fAIRandomBurstTime = sm_fAIRandomBurstTimeDefault;
    }
}
