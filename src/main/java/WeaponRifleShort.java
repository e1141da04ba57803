/**
 * Configures a short rifle as a WeaponBullet using constructor literals only, so instances cannot
 * be tuned through static setters the way WeaponRifle can. OnCreate runs the base creation and
 * then shows a debug message box naming the object and its Owner.
 */
public class WeaponRifleShort extends WeaponBullet
{

    public void OnCreate()
    {
            super.OnCreate();   // Base Class..
            GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    WeaponRifleShort( )
    {
        // Weapon Mesh
        MeshName                = "Data/Meshes/Weapons/TPPpistol3_b.3DA";
        m_nFireMode             = 2;

                                    // Inventory info
        nType                   = 2;
        nInvIndex               = 6;
        sName                   = "&W_N_RIFLE_SHORT&";
        sTexFileName            = null;
        nOnTexPosX              = 0.0f;
        nOnTexPosY              = 40.0f;
        nTexSizeX               = 256.0f;
        nTexSizeY               = 256.0f;
        nCellsHeight            = 3;
        nCellsWidth             = 5;

        SetBaseAcc( 2.0f );
        SetAimAcc( 1.4f );
        SetRecoilAccChange( 0.8f );
        SetAccuracyChangeSpeed( 10.0f );

        SetBaseAccSP( 1.5f );
        SetAimAccSP( 1.0f );
        SetRecoilAccChangeSP( 1.0f );
        SetAccuracyChangeSpeedSP( 10.0f );

        fRecoilShiftChange      = 0.015f;
        fDamage                 = 40.0f;
        // This takes the 40 assigned just above, so it must follow the fDamage line.
        fPhysicsSimDamage       = fDamage;
        fRange                  = 15000.0f;
        fBulletSpeed            = 100000.0f;
        // A fire rate of 900 with a capacity of 50 ties it with the silenced version for the
        // highest fire rate among these rifles.
        fRateOfFire             = 900.0f;
        eBulletType             = 0;
        nCapacity               = 50;
        bMountable              = true;
        fNoiseShot              = 5000.0f; 
        fNoiseHit               = 600.0f;  

        sFPPHandsClass          = "FPPHandsPistol3_b";

        sSoundShoot             = "Data/Sounds/Weapon/R02_Fire";
        sSoundReload            = "Data/Sounds/Weapon/R02_Reload"; 
        sSoundEmpty             = "Data/Sounds/Weapon/R02_Click";

        fMinShootSound          = 500.0f;
        fMaxShootSound          = 20000.0f;

        sFXCombName             = "FXGrzebienRifleShort";

        // AI Parameters.
        nAIFireModes               = 3;
        // The burst timings are literals here rather than copies of static defaults, so every
        // short rifle uses 1.5 and 0.3 plus their random parts.
        fAIBurstFireDelay          = 1.5f;
        fAIRandomBurstFireDelay    = 0.5f;
        fAIBurstTime               = 0.3f;
        fAIRandomBurstTime         = 0.1f;


        // Both AI readiness values are set to 90.
        nAIReadinessToAim           = 90;
        nAIReadinessToStopAiming    = 90;

        fShootLightScale    = 400.0f;
    }
}
