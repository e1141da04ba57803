/**
 * Configures a heavy rifle as a WeaponBullet entirely from literals in its constructor, with no
 * static defaults or setters, so every instance starts the same. OnCreate runs the base creation
 * and then shows a debug message box naming the object and its Owner.
 */
public class WeaponRifleHeavy extends WeaponBullet
{

    public void OnCreate()
    {
            super.OnCreate();   // Base Class..
            GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    WeaponRifleHeavy( )
    {

        // Weapon Mesh
        MeshName                = "Data/Meshes/Weapons/TPPstrzelba.3DA";
        m_nFireMode             = 1;

                                    // Inventory info
        nType                   = 2;
        nInvIndex               = 11;
        sName                   = "&W_N_RIFLE_HEAVY&";
        sTexFileName            = null;
        nOnTexPosX              = 0.0f;
        nOnTexPosY              = 120.0f;
        nTexSizeX               = 256.0f;
        nTexSizeY               = 256.0f;
        nCellsHeight            = 3;
        nCellsWidth             = 10;

        SetBaseAcc( 2.0f );
        SetAimAcc( 0.8f );
        SetRecoilAccChange( 3.4f );
        SetAccuracyChangeSpeed( 4.0f );

        SetBaseAccSP( 1.4f );
        SetAimAccSP( 0.5f );
        SetRecoilAccChangeSP( 4.0f );
        SetAccuracyChangeSpeedSP( 6.0f );

        fRecoilShiftChange      = 0.12f;
        fDamage                 = 220.0f;
        // This reads the fDamage just assigned, so it is 220. Placed above that line, it would
        // copy whatever fDamage held before.
        fPhysicsSimDamage       = fDamage;
        fRange                  = 30000.0f;
        fBulletSpeed            = 100000.0f;
        fRateOfFire             = 100.0f;
        eBulletType             = 3;
        nCapacity               = 7;
        fNoiseShot              = 8000.0f; 
        fNoiseHit               = 1200.0f; 

        sSoundShoot             = "Data/Sounds/Weapon/R07_Fire";
        sSoundReload            = "Data/Sounds/Weapon/R07_Reload"; 
        sSoundEmpty             = "Data/Sounds/Weapon/R07_Click";
        fMinShootSound          = 500.0f;
        fMaxShootSound          = 30000.0f;
        sFXCombName             = "FXGrzebienRifleHeavy";
        sFPPHandsClass          = "FPPHandsStrzelba";

        // Both single-fire and burst AI timings are given here, and nAIMaxSingleFireBullets is 1.
        nAIFireModes               = 1;
        fAISingleFireDelay         = 10.0f;
        fAIRandomSingleFireDelay   = 5.0f;
        fAIBurstFireDelay          = 5.0f;
        fAIRandomBurstFireDelay    = 1.0f;
        nAIMaxSingleFireBullets   = 1; 
        fAIBurstTime               = 0.2f;
        fAIRandomBurstTime         = 0.1f;

        fShootLightScale    = 700.0f;
    }

}
