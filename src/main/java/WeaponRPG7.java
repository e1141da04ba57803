/**
 * Sets up a single-shot rocket weapon and launches one RocketRPG7 projectile on each call to Fire.
 * The constructor copies the class-wide defaults into instance fields. SetHEXBulletParams reads
 * the static defaults again for every rocket. So the static setters change rockets fired
 * afterwards at once, but change the weapon's own fDamage only for weapons constructed later. Fire
 * records the shot time, plays sound and noise, spawns the rocket, applies its damage parameters
 * and only then starts its flight.
 */
public class WeaponRPG7 extends WeaponHEX
{	
	
	/*
	 * Static methods. 
	 */
	
	
    private static float sm_fDefaultBulletDamage = 90;
    private static float sm_fDefaultBulletBlastDamage = 1250;
    /**
     * Computed once at class initialisation from the initial blast damage: 1250 / 2 = 625.
     * SetBulletBlastDamage does not recompute it, so it changes only through
     * SetBulletPhysicsSimBlastDamage.
     */
    private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage / 2;
    private static float sm_fDefaultBulletBlastRadius = 800;
    /**
     * This class has no setter for this value; the constructor and SetParams both copy it into
     * fRateOfFire.
     */
    private static float sm_fDefaultRateOfFire = 45.0f;

    
    public static void SetBulletDamage(float fVal)
    {
    	sm_fDefaultBulletDamage = fVal;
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
    
    
	/*
	 * Fields and initializations. 
	 */
	
	
	WeaponRPG7()
    {
        MeshName                  = "Data/Meshes/Weapons/RPG7.3DA";
        m_nFireMode               = 1;
        m_bCanSwitchFireMode      = false;
        sRocketClassName          = "RocketRPG7";

        nType                     = 3;
        nWeaponSlot               = 4;
        nCategoryIndex            = 2;
        m_bAimCrossEnabled        = false;
        
        nInvIndex                 = 14;
        sName                     = "&W_N_RPG7&";
        
        SetBaseAcc(2.0f);
        SetAimAcc(1.2f);
        SetRecoilAccChange(4.0f);
        SetAccuracyChangeSpeed(7.0f);

        fRecoilShiftChange        = 0.08f;
        vRecoilShift              = new Vector(0,0.2f,0);

        fDamage                   = sm_fDefaultBulletDamage;
        // Copies the damage assigned just above, so both start at the current
        // sm_fDefaultBulletDamage.
        fPhysicsSimDamage  = fDamage; 
        fRange                    = 30000.0f;
        fBulletSpeed              = 5000.0f;
        fRateOfFire               = sm_fDefaultRateOfFire;
        eBulletType               = 25;
        nCapacity                 = 1;

        fNoiseShot                = 10000.0f;
        fNoiseHit                 = 500.0f;

        sSoundShoot               = "Data/Sounds/weapons/H02_Fire";
        sSoundShootPlayer         = "Data/Sounds/weapons/H02p_Fire";
        sSoundReload              = "Data/Sounds/weapons/H02_Reload";
        sSoundEmpty               = "Data/Sounds/weapons/H02_Click";
        fMinShootSound            = 1000.0f;
        fMaxShootSound            = 9000.0f;
        // With a null name, Fire skips OwnerExecuteFXBarrel.
        sFXCombName               = null;
        sFPPHandsClass            = "FPPHandsRPG7";

        m_bCanSecondaryFire      = false;
        
        nAIFireModes              = 1;
        fAISingleFireDelay    		   = 0.5f;
        fAIRandomSingleFireDelay 	   = 2.0f;
        nAIMaxSingleFireBullets    = 1;
        nAIReadinessToAim         = 0;
        nAIReadinessToStopAiming  = 100;
        
        fShootLightScale          = 800;
    }
	
    
    protected void SetParams()
    {
        fRateOfFire = sm_fDefaultRateOfFire;
    }

    
    void Fire(Vector vBarrelPos, Vector vDir)
    {
        if(sFXCombName != null)
            OwnerExecuteFXBarrel(sFXCombName);

        // Ammo is decremented only when Role is 4 and never below zero, and
        // StartCheckSendClientAmmo follows each decrement.
        if(Role == 4)
        {
            if(nAmmo > 0)
            {
                nAmmo--;

                StartCheckSendClientAmmo();
            }
        }

        fLastShotT = GetTime();

        ChromeModule cModule = (ChromeModule)GetModule();
        // When the owner is the main player and a player sound name is set, ".wav" is appended and
        // the module plays it directly. Otherwise the base name is attached as a one-shot sound
        // using the min and max shoot-sound values.
        if((Owner == cModule.GetMainPlayer()) && (sSoundShootPlayer.length() > 0))
            cModule.PlayWave(sSoundShootPlayer + ".wav");
        else
            AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);

        Owner.MakeNoise(fNoiseShot, 2);
        
        // The cast needs sRocketClassName to create a RocketRPG7 or a subclass of it. Parameters
        // are set before StartFlight so that the flight starts with this shot's damage and radius.
        RocketRPG7 cRocket = (RocketRPG7)CreateObject(sRocketClassName);
        SetHEXBulletParams(cRocket);
        cRocket.StartFlight(this);

        SpawnReloadingSound();
    }
 

    public void SetHEXBulletParams(Rocket cProjectile) 
    {
        // Parameters that need to be set for each bullet
        cProjectile.fDamage                = sm_fDefaultBulletDamage;
        // These are chained assignments. Direct-hit and blast damage both get the blast default,
        // and both physics-sim fields get the physics-sim blast default.
        cProjectile.fDirectHitDamage       =
        cProjectile.fBlastDamage           = sm_fDefaultBulletBlastDamage;
        cProjectile.fPhysicsSimDamage =
        cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
        cProjectile.fBlastRadius           = sm_fDefaultBulletBlastRadius;
    }

    
    public float GetRandomShotDelay()
    {
        return RandomFloat(3, 5.0f);
    }

    
    public boolean CanShootToFriends()
    {
        return false;
    }

    
    public void OnCreate()
    {
        super.OnCreate();
        
        GAIMDebug.MsgBox("Illegal weapon object: " + this + "    Owner: " + Owner);
    }
    
    
    protected void TuneOnGroundDropPos()
    {
    	// Moves the dropped weapon by subtracting (0, 70, 0) from its position through Sub2.
    	SetPosition(GetPosition().Sub2(new Vector(0, 70, 0)));
    }
}
