/**
 * Configures the AK47 rifle as a WeaponBullet, following the same flow as WeaponRifle but with its
 * own static defaults. The constructor sets literal mesh, inventory, accuracy, sound and effect
 * fields, while SetParams and SetAIParams copy the class-wide defaults into the instance. The
 * static setters affect only AKs constructed after the call. Because these statics belong to this
 * class, WeaponRifle.SetDamage leaves AK damage unchanged. OnCreate runs the base creation and
 * then shows a debug message box naming the object and its Owner.
 */
public class WeaponRifleAK extends WeaponBullet
{
    private static float sm_fDefaultDamage              = 55.0f;
    /**
     * This captures 55.0 at class load, since initializers run in textual order. SetDamage does
     * not update it afterwards.
     */
    private static float sm_fDefaultPhysicsSimDamage    = sm_fDefaultDamage;
    private static float sm_fDefaultRange               = 20000.0f;
    private static float sm_fDefaultBulletSpeed         = 100000.0f;
    private static float sm_fDefaultRateOfFire          = 500.0f;
    private static int sm_nDefaultCapacity              = 30;

    /**
     * Effective range is captured the same way: SetRange(25000) alone still leaves 20000 here.
     */
    private static float sm_fDefaultEffectiveRange  = sm_fDefaultRange;
    private static float sm_fDefaultDamageDropRatio = 1.0f;

    public static void SetDamage( float fVal )               { sm_fDefaultDamage = fVal; };
    public static void SetPhysicsSimDamage( float fVal )     { sm_fDefaultPhysicsSimDamage = fVal; };
    public static void SetRange( float fVal )                { sm_fDefaultRange = fVal; };
    public static void SetBulletSpeed( float fVal )          { sm_fDefaultBulletSpeed = fVal; };
    public static void SetFireRate( float fVal )             { sm_fDefaultRateOfFire = fVal; };
    /**
     * There is no validation here, so a negative value passes unchanged into nCapacity of the next
     * AK constructed.
     */
    public static void SetMagCapacity( int nVal )            { sm_nDefaultCapacity = nVal; };
    public static void SetEffectiveRange( float fVal )       {    sm_fDefaultEffectiveRange = fVal;    };
    public static void SetDamageDropRatio( float fVal )      {    sm_fDefaultDamageDropRatio = fVal;   };

    /**
     * The AK burst defaults are 2.0 for burst delay and 1.0 for burst time, where WeaponRifle uses
     * 1.1 and 1.2. The random parts are 0.5 and 0.2.
     */
    private static float sm_fAIBurstFireDelayDefault        = 2.0f;
    private static float sm_fAIRandomBurstFireDelayDefault  = 0.5f;
    private static float sm_fAIBurstTimeDefault             = 1.0f;
    private static float sm_fAIRandomBurstTimeDefault       = 0.2f;

    public static void setaiburstfiredelay( float fVal )                {    sm_fAIBurstFireDelayDefault  = fVal;         };
    public static void setairandomburstfiredelay( float fVal )          {    sm_fAIRandomBurstFireDelayDefault  = fVal;         };
    public static void setaibursttime( float fVal )                     {    sm_fAIBurstTimeDefault  = fVal;         };
    public static void setairandombursttime( float fVal )               {    sm_fAIRandomBurstTimeDefault  = fVal;         };

    public void OnCreate()
    {
            super.OnCreate();   // Base Class..
            GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    WeaponRifleAK( )
    {
            // Weapon Mesh
            MeshName                    = "Data/Meshes/Weapons/AK47.3DA";
            m_nFireMode                 = 2;

                                        //  General
            nType                       = 2;
            nWeaponSlot                 = 3;
            // The category index is 1, where WeaponRifle uses 0. Both use slot 3 and inventory
            // index 8.
            nCategoryIndex              = 1;
            m_bAimCrossEnabled          = false; // this particular weapon has its own aim-cross

                                        // Inventory info
            nInvIndex                   = 8;
            sName                       = "&W_N_AK47&";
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
            sFPPHandsClass              = "FPPHandsRifleAK";
            nSoundShoot                 = 4;
            sSoundShoot                 = "Data/Sounds/weapons/AK_Fire";
            sSoundShootPlayer           = "Data/Sounds/weapons/AKp_Fire";
            sSoundReload                = "Data/Sounds/weapons/AK_Reload"; 
            sSoundEmpty                 = "Data/Sounds/weapons/AK_Click"; 
            fMinShootSound              = 400.0f;
            fMaxShootSound              = 20000.0f;
            sFXCombName                 = "FXGrzebienRifle";
            sFXCombNamePlayer           = "FXGrzebienRiflePlayer";
            m_bCanMeleeAttack           = true;
            SetAIParams();
            fShootLightScale    = 450.0f;
    }

    /**
     * This reads each default at call time, so its result depends on which setters ran before this
     * AK was constructed. Being protected, an override of it would be dispatched from the
     * constructor.
     */
    protected void SetParams()
    {
            fRecoilShiftChange          = 0.0125f;
            // It is allocated per call, so two AK instances never share one recoil-shift vector.
            vRecoilShift                = new Vector( 1.0f, 0.7f, 0.0f );

            // Example: SetDamage(70f) followed by new WeaponRifleAK() gives fDamage 70 and
            // fPhysicsSimDamage 55.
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

            fNoiseShot                  = 7000.0f; 
            fNoiseHit                   = 1000.0f; 
    }

    /**
     * Because it is private, only this class's constructor reaches it. It sets two AI fire modes,
     * where WeaponRifle sets three.
     */
    private void SetAIParams()
    {
            nAIFireModes                    = 2;
            fAIBurstFireDelay               = sm_fAIBurstFireDelayDefault;
            fAIRandomBurstFireDelay         = sm_fAIRandomBurstFireDelayDefault;
            fAIBurstTime                    = sm_fAIBurstTimeDefault;
            fAIRandomBurstTime              = sm_fAIRandomBurstTimeDefault;
    }

};
