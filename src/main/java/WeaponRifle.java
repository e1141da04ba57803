/**
 * Configures the M-16 rifle as a WeaponBullet. The constructor fills the mesh, inventory,
 * accuracy, sound and effect fields with literals, then copies the class's static defaults into
 * instance fields through SetParams and SetAIParams. The static setters change those defaults for
 * the whole class, so a setter must run before a rifle is constructed to affect it. Instances
 * built earlier keep the values copied when they were constructed. OnCreate runs the base class's
 * creation and then raises a debug message box naming the object and its Owner.
 */
public class WeaponRifle extends WeaponBullet
{
    private static float sm_fDefaultDamage              = 55.0f;
    /**
     * Static initializers run in textual order, so this copies 55.0 once at class load. A later
     * SetDamage(80) leaves physics-sim damage at 55 unless SetPhysicsSimDamage is also called.
     */
    private static float sm_fDefaultPhysicsSimDamage    = sm_fDefaultDamage;
    private static float sm_fDefaultRange               = 20000.0f;
    private static float sm_fDefaultBulletSpeed         = 100000.0f;
    private static float sm_fDefaultRateOfFire          = 500.0f;
    private static int sm_nDefaultCapacity              = 30;

    /**
     * This is also fixed at 20000 at class load, so SetRange(30000) alone leaves the effective
     * range at 20000.
     */
    private static float sm_fDefaultEffectiveRange  = sm_fDefaultRange;
    private static float sm_fDefaultDamageDropRatio = 1.0f;

    /**
     * These setters only change the shared defaults, and each takes effect in SetParams of rifles
     * constructed afterwards. None checks its range, so zero or negative values pass straight into
     * new instances.
     */
    public static void SetDamage( float fVal )               { sm_fDefaultDamage = fVal; };
    public static void SetPhysicsSimDamage( float fVal )     { sm_fDefaultPhysicsSimDamage = fVal; };
    public static void SetRange( float fVal )                { sm_fDefaultRange = fVal; };
    public static void SetBulletSpeed( float fVal )          { sm_fDefaultBulletSpeed = fVal; };
    public static void SetFireRate( float fVal )             { sm_fDefaultRateOfFire = fVal; };
    public static void SetMagCapacity( int nVal )            { sm_nDefaultCapacity = nVal; };
    public static void SetEffectiveRange( float fVal )       { sm_fDefaultEffectiveRange = fVal;    };
    public static void SetDamageDropRatio( float fVal )      { sm_fDefaultDamageDropRatio = fVal;   };

    /**
     * These are the AI burst timing defaults that SetAIParams copies into each instance. The
     * lower-case setters below update them for later constructions only.
     */
    private static float sm_fAIBurstFireDelayDefault        = 1.1f;
    private static float sm_fAIRandomBurstFireDelayDefault  = 0.5f;
    private static float sm_fAIBurstTimeDefault             = 1.2f;
    private static float sm_fAIRandomBurstTimeDefault       = 0.3f;

    public static void setaiburstfiredelay( float fVal )                {    sm_fAIBurstFireDelayDefault  = fVal;         };
    public static void setairandomburstfiredelay( float fVal )          {    sm_fAIRandomBurstFireDelayDefault  = fVal;         };
    public static void setaibursttime( float fVal )                     {    sm_fAIBurstTimeDefault  = fVal;         };
    public static void setairandombursttime( float fVal )               {    sm_fAIRandomBurstTimeDefault  = fVal;         };

    public void OnCreate()
    {
            super.OnCreate();   // Base Class..
            GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    WeaponRifle( )
    {
            // Weapon Mesh
            MeshName                    = "Data/Meshes/Weapons/M-16.3DA";
            m_nFireMode                 = 2;

            //  General
            nType                       = 2;
            nWeaponSlot                 = 3;
            nCategoryIndex              = 0;
            m_bAimCrossEnabled          = false; // this particular weapon has its own aim-cross

            // Inventory info
            nInvIndex                   = 8;
            sName                       = "&W_N_M16&";
            sTexFileName                = null;
            nOnTexPosX                  = 0.0f;
            nOnTexPosY                  = 60.0f;
            nTexSizeX                   = 256.0f;
            nTexSizeY                   = 256.0f;
            nCellsHeight                = 3;
            nCellsWidth                 = 7;

            SetBaseAcc( 1.8f );
            SetAimAcc( 0.8f );
            SetRecoilAccChange( 0.6f );
            SetAccuracyChangeSpeed( 3.6f );

            SetBaseAccSP( 1.2f );
            SetAimAccSP( 0.4f );
            SetRecoilAccChangeSP( 1.0f );
            SetAccuracyChangeSpeedSP( 6.0f );

            // Firearm params from the static defaults
            SetParams();

            sFPPHandsClass              = "FPPHandsRifle";
            nSoundShoot                 = 4;
            sSoundShoot                 = "Data/Sounds/weapons/R04_Fire";
            sSoundShootPlayer           = "Data/Sounds/weapons/R04p_Fire";
            sSoundReload                = "Data/Sounds/weapons/R04_Reload"; 
            sSoundEmpty                 = "Data/Sounds/weapons/R04_Click"; 
            fMinShootSound              = 400.0f;
            fMaxShootSound              = 20000.0f;
            sFXCombName                 = "FXGrzebienRifle";
            sFXCombNamePlayer           = "FXGrzebienRiflePlayer";

            m_bCanMeleeAttack           = true; 

            SetAIParams();
            fShootLightScale    = 450.0f;
    }

    /**
     * The constructor calls this method. Because it is protected, Java dispatch would run a
     * subclass override there instead, before that subclass's own field initializers. It reads
     * each static default at the moment it is called.
     */
    protected void SetParams()
    {
            fRecoilShiftChange          = 0.0125f;
            // A new Vector is made on each call, so every rifle gets its own recoil-shift object.
            vRecoilShift                = new Vector( 1.0f, 0.7f, 0.0f );

            // Example: after WeaponRifle.SetDamage(80f), the next rifle gets fDamage 80 while
            // fPhysicsSimDamage stays at 55.
            fDamage                     = sm_fDefaultDamage;
            fPhysicsSimDamage           = sm_fDefaultPhysicsSimDamage;
            fRange                      = sm_fDefaultRange;
            fBulletSpeed                = sm_fDefaultBulletSpeed;
            fRateOfFire                 = sm_fDefaultRateOfFire;
            eBulletType                 = 2;
            nCapacity                   = sm_nDefaultCapacity;
            bMountable                  = true;

            m_fEffectiveRange           = sm_fDefaultEffectiveRange;
            m_fDamageDropRatio          = sm_fDefaultDamageDropRatio;

            // Noise, bullet type and mountability are literals with no static setter.
            fNoiseShot                  = 7000.0f; 
            fNoiseHit                   = 1000.0f; 
    }

    /**
     * This method is package-private, unlike the private copy in WeaponRifleAK. It sets three AI
     * fire modes and copies the four burst defaults.
     */
    void SetAIParams()
    {
            nAIFireModes                    = 3;
            fAIBurstFireDelay               = sm_fAIBurstFireDelayDefault;
            fAIRandomBurstFireDelay         = sm_fAIRandomBurstFireDelayDefault;
            fAIBurstTime                    = sm_fAIBurstTimeDefault;
            fAIRandomBurstTime              = sm_fAIRandomBurstTimeDefault;
    }

};
