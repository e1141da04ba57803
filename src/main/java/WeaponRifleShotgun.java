/**
 * Configures a pump-action shotgun on top of WeaponShotgun, with literal values in the constructor
 * that include the shot count nShots and the spray fShotSpray. OnCreate runs the base creation and
 * then shows a debug message box naming the object and its Owner. ApplyNetParams has an empty
 * body.
 */
public class WeaponRifleShotgun extends WeaponShotgun
{

    public void OnCreate()
    {
            super.OnCreate();   // Base Class..
            GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    WeaponRifleShotgun( )
    {
        // Weapon Mesh
        MeshName                = "Data/Meshes/Weapons/TPP_NoNMk12_Shotgun.3DA";
        m_nFireMode             = 1;

                                    //  Inventory info
        nInvIndex               = 5;
        sName                   = "&W_N_SHOTGUN&";
        sTexFileName            = null;
        nOnTexPosX              = 0.0f;
        nOnTexPosY              = 120.0f;
        nTexSizeX               = 256.0f;
        nTexSizeY               = 256.0f;
        nCellsHeight            = 2;
        nCellsWidth             = 7;

        nType                   = 2;
        bPumpAction             = true;

        // Only the plain accuracy setters are called here. The SP variants that the other rifles
        // call are not used, so those keep inherited values.
        SetBaseAcc( 2.6f );
        SetAimAcc( 1.8f );
        SetRecoilAccChange( 4.0f );
        SetAccuracyChangeSpeed( 8.0f );

        fRecoilShiftChange      = 0.05f;
        fDamage                 = 50.0f;
        // This copies the 50 set above, so fDamage and fPhysicsSimDamage hold the same value.
        fPhysicsSimDamage       = fDamage;
        fRange                  = 15000.0f;
        fBulletSpeed            = 90000.0f;
        fRateOfFire             = 50.0f;
        eBulletType             = 6;
        nCapacity               = 9;
        fNoiseShot              = 7000.0f; 
        fNoiseHit               = 800.0f; 
        fShotSpray              = 0.04f;
        // nShots and fShotSpray are inherited fields that none of the WeaponBullet rifles in these
        // files assign.
        nShots                  = 7;

        sFPPHandsClass          = "FPPHandsShotgun";

        sSoundShoot             = "Data/Sounds/Weapon/R01_Fire";
        sSoundReload            = "Data/Sounds/Weapon/R01_Reload";
        sSoundEmpty             = "Data/Sounds/Weapon/R01_Click";

        fMinShootSound          = 200.0f;
        fMaxShootSound          = 10000.0f;

        sFXCombName             = "FXGrzebienRifleShotgun";

        nAIFireModes             = 3;
        nAIReadinessToAim        = 50;
        nAIReadinessToStopAiming    = 50;

        fShootLightScale    = 500.0f;
    }


    void ApplyNetParams()
    {

    }

}
