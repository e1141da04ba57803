/**
 * Configures a silenced short rifle as a WeaponBullet from constructor literals, so all instances
 * share the same values. OnCreate runs the base creation and then shows a debug message box naming
 * the object and its Owner.
 */
public class WeaponRifleShortSilenced extends WeaponBullet
{

    public void OnCreate()
    {
            super.OnCreate();   // Base Class..
            GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    WeaponRifleShortSilenced( )
    {
        // Weapon Mesh
        MeshName                = "Data/Meshes/Weapons/TPPpistol3.3DA";
        m_nFireMode             = 2;

                                    //  Inventory info
        nType                   = 2;
        nInvIndex               = 7;
        sName                   = "&W_N_RIFLE_SHORT_SILENCED&";
        sTexFileName            = null;
        // The inventory texture position is (100, 40), where WeaponRifleShort uses (0, 40).
        nOnTexPosX              = 100.0f;
        nOnTexPosY              = 40.0f;
        nTexSizeX               = 256.0f;
        nTexSizeY               = 256.0f;
        nCellsHeight            = 3;
        nCellsWidth             = 7;

        SetBaseAcc( 3.75f );
        SetAimAcc( 1.75f );
        SetRecoilAccChange( 1.3f );
        SetAccuracyChangeSpeed( 11.0f );

        SetBaseAccSP( 2.0f );
        SetAimAccSP( 1.5f );
        SetRecoilAccChangeSP( 1.5f );
        SetAccuracyChangeSpeedSP( 12.0f );

        fRecoilShiftChange      = 0.02f;
        fDamage                 = 35.0f;
        // This copies the 35 set just above, so it must stay below the fDamage line.
        fPhysicsSimDamage       = fDamage;
        fRange                  = 20000.0f;
        fBulletSpeed            = 100000.0f;
        fRateOfFire             = 900.0f;
        eBulletType             = 0;
        nCapacity               = 50;
        bMountable              = true;
        // Shot noise is 500, against 5000 on WeaponRifleShort, while hit noise only drops to 400
        // from 600.
        fNoiseShot              = 500.0f; 
        fNoiseHit               = 400.0f; 

        sFPPHandsClass          = "FPPHandsPistol3";

        sSoundShoot             = "Data/Sounds/Weapon/R03_Fire";
        sSoundReload            = "Data/Sounds/Weapon/R03_Reload"; 
        sSoundEmpty             = "Data/Sounds/Weapon/R03_Click";

        fMinShootSound          = 200.0f;
        fMaxShootSound          = 10000.0f;

        sFXCombName             = "FXGrzebienRifleShortSilenced";

        // Only the fire modes and readiness are given, so the AI burst timings keep their
        // inherited values.
        nAIFireModes               = 3;
        nAIReadinessToAim          = 90;
        nAIReadinessToStopAiming   = 90;

        fShootLightScale    = 100.0f;
    }
}
