public class WeaponHeavyRocketLauncher extends WeaponHEX
{
	/**
	 * Static projectile defaults shared by every launcher. The derived ones are evaluated once, at
	 * class initialisation: direct-hit damage 1250, physics blast damage 1250 / 2 = 625, physics
	 * damage 100. Setting the base value later does not carry over to them, so each must be set on
	 * its own.
	 */
	private static float sm_fDefaultBulletDamage = 100;
	private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;
	private static float sm_fDefaultBulletBlastDamage = 1250;
	private static float sm_fDefaultBulletDirectHitDamage = sm_fDefaultBulletBlastDamage;
	private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage / 2;	
	private static float sm_fDefaultBulletBlastRadius = 800;
	
	public static void SetBulletDamage(float fVal)
	{
		sm_fDefaultBulletDamage = fVal;
	}
	
	public static void SetBulletDirectHitDamage(float fVal)
	{
		sm_fDefaultBulletDirectHitDamage = fVal;
	}			
	
	public static void SetBulletPhysicsSimDamage(float fVal)
	{
		sm_fDefaultBulletPhysicsSimDamage = fVal;
	}
	
	public static void SetBulletBlastDamage(float fVal)
	{
		sm_fDefaultBulletBlastDamage = fVal;
	}

	public static void SetBulletPhysicsSimBlastDamage(float fVal)
	{
		sm_fDefaultBulletPhysicsSimBlastDamage = fVal;
	}	
	
	public static void SetBulletBlastRadius(float fVal)
	{
		sm_fDefaultBulletBlastRadius = fVal;
	}
	
    /**
     * Single-shot launcher: a one-round magazine, a fixed fire mode and secondary fire turned off.
     */
    WeaponHeavyRocketLauncher()
    {
		// wyglad
         MeshName = "Data/Meshes/Weapons/M136.3DA";
		 
        // zachowanie
        m_nFireMode = 1;
        m_bCanSwitchFireMode = false;
		
        // wlasnosci		
        nType = 2;
        nWeaponSlot = 5;
        nCategoryIndex = 0; 		
		
		m_bAimCrossEnabled = false;
		
        nInvIndex = 14;
		sName = "&W_N_GRENADE_LAUNCHER&";
		
		sTexFileName = null;
        nOnTexPosX = 0; // pozycja inicjalna obrazka
        nOnTexPosY = 180;
        nTexSizeX = 256; // rozmiar sprajta
        nTexSizeY = 256;
        nCellsHeight = 3; // ilosc komorek(pasow) w pionie
        nCellsWidth = 10;
			
		SetBaseAcc(2);
		SetRecoilAccChange(4);
		SetAccuracyChangeSpeed(7);		

        fRecoilShiftChange = 0.08f;        
        vRecoilShift = new Vector(0, 0.2f, 0);
        
        // The launcher's own fDamage of 90 differs from the 100 that SetHEXBulletParams writes
        // onto each projectile.
        fDamage = 90;
        fPhysicsSimDamage = fDamage;
        fRange = 30000;
        fBulletSpeed = 5000;
        fRateOfFire = 45;
        eBulletType = 7;
        nCapacity = 1;
        fNoiseShot = 10000;
        fNoiseHit = 500;
        sSoundShoot = "Data/Sounds/weapons/H02_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/H02p_Fire";
        sSoundReload = "Data/Sounds/weapons/H02_Reload";
        sSoundEmpty = "Data/Sounds/weapons/H02_Click";
        fMinShootSound = 1000;
        fMaxShootSound = 9000;
                
        // hit FX
        sFXCombName = null;
		
		// FPP
		sFPPHandsClass = "FPPHandsRocket";
		
		// Secondary fire disabled
		m_bCanSecondaryFire = false;
		
        // Parametry bota
        nAIFireModes = 1;
		
        // parametry strzelania bota       
        fAISingleFireDelay = 0.5f;
        fAIRandomSingleFireDelay = 2.0f;
        nAIMaxSingleFireBullets = 1;
        nAIReadinessToAim = 0;
        nAIReadinessToStopAiming = 100;
		
		// efekty
		fShootLightScale = 800;
    }
	
	/**
	 * Returns a random delay between 3 and 5 for each call.
	 */
	public float GetRandomShotDelay()
	{
		return RandomFloat(3.0f, 5.0f);
	}
	
	/**
	 * Writes the current static defaults onto the given rocket, replacing its damage, direct-hit,
	 * physics, blast and radius fields; a null projectile throws NullPointerException.
	 */
	public void SetHEXBulletParams(Rocket cProjectile)
	{		
        cProjectile.fDamage = sm_fDefaultBulletDamage;
        cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
        cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
        cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
        cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
        cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
	}
	
	public void OnCreate()
	{
		super.OnCreate();

                GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
	}	
}
