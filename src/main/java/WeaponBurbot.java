/**
 * Sets up a two-barrel pistol. The constructor fills the inherited fields with mesh, inventory,
 * ballistic and sound values. Fire replaces the single shot with two bullets, started 50 units to
 * either side of the barrel along the owner's right vector. The effect size and position come from
 * the first bullet's distance.
 */
public class WeaponBurbot extends WeaponBullet
{
    WeaponBurbot()
    {
        MeshName = "Data/Meshes/Weapons/TPPpistol3.3DA";
        nType = 0x02;

        nInvIndex = 522;
        sName = "WeaponBurbot";
        sInfo = "WeaponBurbot";
        sTexFileName = null;
        nOnTexPosX = 0;
        nOnTexPosY = 40;
        nTexSizeX = 256;
        nTexSizeY = 256;
        nCellsHeight = 0;
        nCellsWidth = 0;

        SetAimAcc(0.17f);
        vRecoilShift = new Vector(0.f, 0.f, 0.f);
        fDamage = 20f;
        fPhysicsSimDamage = fDamage;
        fRange = 27500;
        fBulletSpeed = 100000;
        fRateOfFire = 600;
        eBulletType = 0;
        nCapacity = Integer.MAX_VALUE;
        bMountable = false;
        fNoiseShot = 10000;
        fNoiseHit = 500;

        sFPPHandsClass = "FPPHandsBurbot";
        sSoundShoot = "Data/Sounds/Weapon/B01_Fire";

        sSoundReload = "Data/Sounds/Weapon/B01_Reload";
        sSoundEmpty = "Data/Sounds/Weapon/B01_Click";
        sFXCombName = "FXGrzebienRifle";

        vBarrelElementPos = new Vector(0, 10, 60);
    }

    //----------------------------------------------------------
    // Fires two bullets, shifted to the right and to the left of the barrel.
    //----------------------------------------------------------
    void Fire(Vector vBarrel, Vector vDir)
    {
        fLastShotT = GetTime();

        Vector vShift = Owner.GetRightVector();
        vShift.Mul(50.0f);
        vBarrel.Add(vShift);
        float fDist = FireBullet(vBarrel, vDir);
        // Multiplying by -2 turns the +50 offset into -100, which moves the start from +50 to -50
        // of the original point; vBarrel itself is changed in place.
        vShift.Mul(-2.0f);
        vBarrel.Add(vShift);
        FireBullet(vBarrel, vDir);
        // A distance of 1000 gives an effect 1000 long, centred at 500.
        fFXPosY = fDist * 0.5f;
        fFXSizeY = fDist;

        // With more than one shoot sound, '0' and RandomInt(nSoundShoot)+1 are appended to the
        // base name.
        if (nSoundShoot == 1) PlaySound(sSoundShoot, vBarrel);
        else PlaySound(sSoundShoot+'0'+String.valueOf(RandomInt(nSoundShoot)+1), vBarrel);

        Owner.MakeNoise(fNoiseShot, 2);
    }
}
