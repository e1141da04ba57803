/**
 * Configures a machine gun as a WeaponBullet, setting every value as a literal in its constructor
 * so that all instances match. OnCreate runs the base creation first and then shows a debug
 * message box naming the object and its Owner.
 */
public class WeaponRifleMachineGun extends WeaponBullet
{
    
    public void OnCreate()
    {
        super.OnCreate();   // Base Class..
        GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner );
    }

    
    WeaponRifleMachineGun()
    {
        m_nFireMode             = 2;
        
        MeshName                = "Data/Meshes/Weapons/TPP_NLC13_AssaultRiffle.3DA";
        
        nType                   = 2;
        nInvIndex               = 12;
        sName                   = "&W_N_MASHINE_GUN&";
        sTexFileName            = null;

        nOnTexPosX              = 0.0f;
        nOnTexPosY              = 160.0f;
        nTexSizeX               = 256.0f;
        nTexSizeY               = 256.0f;
        nCellsHeight            = 3;
        nCellsWidth             = 8;

        SetBaseAcc( 2.4f );
        SetAimAcc( 1.6f );
        SetRecoilAccChange( 0.8f );
        SetAccuracyChangeSpeed( 5.8f );

        SetBaseAccSP( 1.5f );
        SetAimAccSP( 0.8f );
        SetRecoilAccChangeSP( 1.1f );
        SetAccuracyChangeSpeedSP( 6.0f );

        fRecoilShiftChange      = 0.018f;
        fDamage                 = 90.0f;
        // This copies the 90 assigned just above, so it must stay after the fDamage line to pick
        // up that value.
        fPhysicsSimDamage       = fDamage;
        fRange                  = 40000.0f;
        // The bullet speed is 10000, a tenth of the 100000 set by every other WeaponBullet rifle
        // in these files.
        fBulletSpeed            = 10000.0f;
        fRateOfFire             = 400.0f;
        eBulletType             = 3;
        nCapacity               = 70;
        fNoiseShot              = 8000.0f; 
        fNoiseHit               = 1000.0f; 

        sFPPHandsClass          = "FPPHandsGauss";
        sSoundShoot             = "Data/Sounds/Weapon/R08_Fire";
        sSoundReload            = "Data/Sounds/Weapon/R08_Reload";
        sSoundEmpty             = "Data/Sounds/Weapon/R08_Click";

        fMinShootSound          = 500.0f;
        fMaxShootSound          = 25000.0f;

        sFXCombName             = "FXGrzebienRifleMachineGun";

        nAIFireModes             = 2;
        // AI readiness to aim is 0 and readiness to stop aiming is 100. No AI burst timings are
        // assigned, so those keep their inherited values.
        nAIReadinessToAim        = 0;
        nAIReadinessToStopAiming = 100;

        fShootLightScale    = 500.0f;
    }
}
