/**
 * Heavy variant of WeaponHEX that sets only constructor fields: its mesh, a second fire mode,
 * RocketHEX as the projectile class, damage 45 with matching physics damage, range 4000, a
 * 20-round magazine, sounds, a hit effect and first-person hands. Bots are given three fire modes.
 */
public class WeaponHeavyHEX extends WeaponHEX
{
	public void OnCreate()
	{
		super.OnCreate();

                GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}

    WeaponHeavyHEX()
    {
         MeshName = "Data/Meshes/Weapons/TPPheavy.3DA";
        // zachowanie
        m_nFireMode = 2;

        // wlasnosci
        nType = 3;

		sRocketClassName = "RocketHEX";

        nInvIndex = 13;
		sName = "&W_N_HEX&";
		
		sTexFileName = null; 
        nOnTexPosX = 0;      
        nOnTexPosY = 100;    
        nTexSizeX = 256;     
        nTexSizeY = 256;     
        nCellsHeight = 3;    
        nCellsWidth = 10;    

        fRecoilShiftChange = 0.04f;

        fDamage = 45;
        // Copies the damage value set just above; changing fDamage later does not update it.
        fPhysicsSimDamage = fDamage;
        fRange = 4000;
        fBulletSpeed = 10000;
        fRateOfFire = 75;
        eBulletType = 4;
        nCapacity = 20;
        fNoiseShot = 10000;
        fNoiseHit = 500;
        sSoundShoot = "Data/Sounds/Weapon/H01_Fire";
        sSoundReload = "Data/Sounds/Weapon/H01_Reload";
        sSoundEmpty = "Data/Sounds/Weapon/H01_Click";
        fMinShootSound = 1000;
        fMaxShootSound = 9000;
		SetBaseAcc(2);

        // hit FX
        sFXCombName = "FXGrzebienHeavyHEX";

		// strzelasze
		sFPPHandsClass = "FPPHandsHeavy";		

        // Parametry bota
        nAIFireModes = 3;

        // efekty
        fShootLightScale = 500;
        vShootLightColor = new Vector(0.8f, 0.8f, 0.8f);
    }
}
