/**
 * Fires single rockets. Fire consumes ammo on the role that tracks it, plays the shot sound and
 * creates a RocketPodRocket. It then loads the rocket's damage values from class-wide statics
 * through SetHEXBulletParams and starts its flight. The static setters change those values for
 * every instance at once and affect rockets fired afterwards. The constructor copies only the base
 * bullet damage and rate of fire into the instance.
 */
public class WeaponLRAC89 extends WeaponHEX
{
	private static float sm_fDefaultBulletDamage   = 90f;
	/**
	 * These derived values are computed once at class load: physics damage 90, direct hit 1250 and
	 * physics blast 625. Later setter calls on the base values do not update them.
	 */
	private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;
	private static float sm_fDefaultBulletBlastDamage      = 1250f;
	private static float sm_fDefaultBulletDirectHitDamage      = sm_fDefaultBulletBlastDamage;
	private static float sm_fDefaultBulletPhysicsSimBlastDamage      = sm_fDefaultBulletBlastDamage/2;
	private static float sm_fDefaultBulletBlastRadius      = 800f;
	
	private static float sm_fDefaultRateOfFire     = 45f;
	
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
	
	WeaponLRAC89()
	{
		MeshName = "Data/Meshes/Weapons/Lrac.3DA";
		m_nFireMode = 1;
		m_bCanSwitchFireMode = false;
		sRocketClassName = "RocketPodRocket";
		
		nType = 3;
		nWeaponSlot = 5;
		nCategoryIndex = 1;
		m_bAimCrossEnabled = false;
		
		nInvIndex = 14;
		sName = "&W_N_LRAC89&";	    


		SetBaseAcc(2.f);
		SetRecoilAccChange(4f);
		SetAccuracyChangeSpeed(7f);
		fRecoilShiftChange = 0.08f;
		vRecoilShift = new Vector(0, 0.2f, 0);

		// Copied at construction, so a later SetBulletDamage leaves an existing weapon's fDamage
		// unchanged, while its rockets still pick up the new value.
		fDamage = sm_fDefaultBulletDamage;
		fPhysicsSimDamage = fDamage;
		fRange = 30000f;
		fBulletSpeed = 5000f;
		fRateOfFire = sm_fDefaultRateOfFire;
		eBulletType = 21;
		nCapacity = 1;

		fNoiseShot = 10000f;
		fNoiseHit = 500f;
		sSoundShoot = "Data/Sounds/weapons/H02_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/H02p_Fire";
		sSoundReload = "Data/Sounds/weapons/H02_Reload";
		sSoundEmpty = "Data/Sounds/weapons/H02_Click";
		fMinShootSound = 1000f;
		fMaxShootSound = 9000f;		
		sFXCombName = null;

		sFPPHandsClass = "FPPHandsLRAC89";

	    // rocket launcher AI parammeters
		m_bCanSecondaryFire = false;
		nAIFireModes = 1;
		fAISingleFireDelay = 0.5f;
		fAIRandomSingleFireDelay = 2f;
		nAIMaxSingleFireBullets = 1;
		nAIReadinessToAim = 0;
		nAIReadinessToStopAiming = 100;
		
		fShootLightScale = 800f;
	}
	
	//----------------------------------------
	// event handlers
	//----------------------------------------
	public void OnCreate()
	{
		super.OnCreate();
		
		// Each instance raises this debug message box right after base creation.
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}

    public String GetBulletClassName()
    {
    	return sRocketClassName;
    }
    
	void Fire(Vector vBarrelPos, Vector vDir)
	{
		if (sFXCombName != null)
			OwnerExecuteFXBarrel(sFXCombName);
		// Ammo is decremented only when Role is 4 and a round remains, followed by the client ammo
		// check; other roles skip the count.
		if (Role == 4 && (nAmmo > 0))
		{
			nAmmo--;
			StartCheckSendClientAmmo();
		}
		fLastShotT = GetTime();
		ChromeModule cModule = (ChromeModule)GetModule();
		// If a player sound name is set, the owning main player hears it as a flat wave with .wav
		// appended. Every other owner gets a positional sound between fMinShootSound and
		// fMaxShootSound.
		if ((Owner == cModule.GetMainPlayer()) && (sSoundShootPlayer.length() > 0))
			cModule.PlayWave(sSoundShootPlayer+".wav");
		else
			AttachOneShotSound(sSoundShoot, fMinShootSound, fMaxShootSound);
		Owner.MakeNoise(fNoiseShot, 2);

        RocketPodRocket cRocket = (RocketPodRocket)CreateObject("RocketPodRocket");
       
        // The rocket's damage values are copied from the statics before StartFlight hands it this
        // weapon.
        SetHEXBulletParams(cRocket);
        
        cRocket.StartFlight(this);

        SpawnReloadingSound();
	}
	
	public void SetHEXBulletParams(Rocket cProjectile)
	{
	       cProjectile.fDamage = sm_fDefaultBulletDamage;
	       cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
	       cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
	       cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
	       cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage; 
	       cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
	}

    //----------------------------------------------------------------
	public float GetRandomShotDelay()
	//----------------------------------------------------------------
	{
		// The AI waits a uniform random 3 to 5 seconds between shots.
		return RandomFloat(3f, 5f);
	}
	
	public boolean CanShootToFriends()
	{
		return true;
	}
	
	public float[] aSniperZoomFactors = { 2f, 5f, 8f, 12f };
	
    //----------------------------------------------------------------
	void InitializeZoomer()
	//----------------------------------------------------------------
	{
		ZoomerSniperStep cZoomerSniper = (ZoomerSniperStep)CreateObject("ZoomerSniperStep");
		cZoomerSniper.cOwner = this;
		// The zoomer shares this array rather than a copy, so changing aSniperZoomFactors later
		// changes its zoom steps.
		cZoomerSniper.aZoomFactors = aSniperZoomFactors;
		cZoomer = cZoomerSniper;
		cZoomer.Reset();
	}

	public void OnRemoveFromInventory()
	{
		// The owner's view is restored only when the owner is a PlayerHUD with a HUD whose vehicle
		// tracker is active. The base removal runs in every case, after this check.
		if ((Owner != null) && (Owner instanceof PlayerHUD) && (((PlayerHUD)Owner).HUD != null))
		{
			HUDVehicleTracker cHud = ((PlayerHUD)Owner).HUD.GetHUDVehicleTracker();
			if (cHud != null)
			{
				if (cHud.bActiveFlag)
				{
					((Player)Owner).RestoreViewAfterAiming();
				}
			}
		}
		super.OnRemoveFromInventory();		
	}
	
    //----------------------------------------------------------------
	protected void SetParams()
	//----------------------------------------------------------------
	{
		// Sets the instance fire rate back to the class-wide default, undoing any change made to
		// it.
		fRateOfFire = sm_fDefaultRateOfFire;
	}
	
    //----------------------------------------------------------------
	protected void TuneOnGroundDropPos()
	//----------------------------------------------------------------
	{		
		// Lowers the dropped weapon by 70 units on the Y axis from its current position.
		SetPosition(GetPosition().Sub2(new Vector(0, 70, 0)));
	}
} // class WeaponLRAC89
