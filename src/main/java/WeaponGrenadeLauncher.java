/**
 * Defines a multi-round grenade launcher on the rocket weapon base. The constructor sets its
 * handling, accuracy, sound and AI values, and each projectile it creates is a GrenadeProjectile.
 * That projectile's damage and blast fields are copied from class-wide static defaults. The static
 * setters change those defaults for every launcher at once, but because values are copied at
 * creation, only projectiles created after a change pick it up.
 */
public class WeaponGrenadeLauncher extends WeaponHEX
{	
	private static float sm_fDefaultBulletDamage = 10.0f;
	private static float sm_fDefaultBulletDirectHitDamage = 0;
	/**
	 * Snapshot taken at class load (10); a later SetBulletDamage call does not change it.
	 */
	private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;	
	private static float sm_fDefaultBulletBlastDamage = 1000.0f;
	/**
	 * Computed once at class load from the initial blast damage (1000 / 2 = 500); a later
	 * SetBulletBlastDamage call leaves it at 500.
	 */
	private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage/2.0f;	
	private static float sm_fDefaultBulletBlastRadius = 1500;
	
	public static void SetBulletDamage(float fVal)
	{
		WeaponGrenadeLauncher.sm_fDefaultBulletDamage = fVal;
	}
	
	public static void SetBulletDirectHitDamage(float fVal)
	{
		WeaponGrenadeLauncher.sm_fDefaultBulletDirectHitDamage = fVal;
	}
	
	public static void SetBulletPhysicsSimDamage(float fVal)
	{
		WeaponGrenadeLauncher.sm_fDefaultBulletPhysicsSimDamage = fVal;
		
	}
	
	public static void SetBulletBlastDamage(float fVal)
	{
		WeaponGrenadeLauncher.sm_fDefaultBulletBlastDamage = fVal;
	
	}
	
	public static void SetBulletPhysicsSimBlastDamage(float fVal)
	{
		WeaponGrenadeLauncher.sm_fDefaultBulletPhysicsSimBlastDamage = fVal;
	}
	
	public static void SetBulletBlastRadius(float fVal)
	{
		WeaponGrenadeLauncher.sm_fDefaultBulletBlastRadius = fVal;
	
	}

	
	
	WeaponGrenadeLauncher()
	{
		MeshName="Data/Meshes/Weapons/MGL140.3DA";
		m_nFireMode = 1;
		m_bCanSwitchFireMode = false;
		nType = 3;
		nWeaponSlot = 5;
		nCategoryIndex=1;
		// Class name passed to CreateObject in CreateRocket, where the result is cast to
		// GrenadeProjectile.
		sRocketClassName = "GrenadeProjectile"; 
		m_bAimCrossEnabled = false;
		nInvIndex = 14;
		sName = "Granade Launcher";
		sInfo = "Ammo : Rocket \nDamage : 45 \nRoF : 90";
		sTexFileName = null;
		nOnTexPosX	=	0;		
		nOnTexPosY	=	0;	
		nTexSizeX	=	256;
		nTexSizeY	=	256;		
		nCellsHeight=	3;
		nCellsWidth	=	9;		
		// set accuracy		
		SetBaseAcc(2.0f);
		SetRecoilAccChange(4.0f);
		SetAccuracyChangeSpeed(7.0f);
		// params
		fRecoilShiftChange	= 0.08f;
		vRecoilShift		= new Vector(0.0f, 0.5f, 0.0f);		
		fDamage				= 100.0f;
		fPhysicsSimDamage = fDamage;
		fRange				= 30000;
		fBulletSpeed		= 10000;
		fRateOfFire			= 90;	//TODO?? OPTIONAL
		eBulletType			= 14;
		nCapacity			= 12;	
		fNoiseShot 			= 10000;
		fNoiseHit 			= 500;
		
		sSoundShoot = "Data/Sounds/weapons/MRG_Fire";
		sSoundShootPlayer = "Data/Sounds/weapons/MRGp_Fire";
		sSoundReload = "Data/Sounds/weapons/MRG_Reload";
		sSoundEmpty = "Data/Sounds/weapons/MRG_Click";
		fMinShootSound = 1000;
		fMaxShootSound = 9000;
		sFXCombName = null;
		sFPPHandsClass = "FPPHandsGrenadeLauncher";
		
		nAIFireModes = 1; 
		fAISingleFireDelay = 0.5f;
		fAIRandomSingleFireDelay = 2.0f;
		nAIMaxSingleFireBullets = 1; 
		
		nAIReadinessToAim = 0;
		nAIReadinessToStopAiming = 100;
		
		fShootLightScale = 800.0f;		
	}
	public void OnCreate()
	{
		// super.OnCreate reaches WeaponHEX, whose CreateRocket call dispatches to this class's
		// override, so the first projectile already exists before the debug box appears.
		super.OnCreate();	
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}		
	
	void CreateRocket()
	{
		if(Role == 4)
		{
			// Only runs when Role is 4; the new projectile is kept in cBullet, which the base Fire
			// launches.
			cBullet = (Bullet) CreateObject(sRocketClassName);
			if(cBullet != null)
			{
				cBullet.Init(this);
				// The GrenadeProjectile cast selects this class's overload rather than the base's
				// Rocket-typed SetHEXBulletParams, since Java picks overloads by static type.
				SetHEXBulletParams((GrenadeProjectile)cBullet);
			}			
			else LogD("ERROR:Rocket not created\n");
		}		
	}     
	public void SetHEXBulletParams(GrenadeProjectile cProjectile)
	{
		// Each value is read from the static defaults at call time, so a setter change applies to
		// the next projectile created.
		cProjectile.fDamage = sm_fDefaultBulletDamage;
		cProjectile.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
		cProjectile.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
		cProjectile.fBlastDamage = sm_fDefaultBulletBlastDamage;
		cProjectile.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
		cProjectile.fBlastRadius = sm_fDefaultBulletBlastRadius;
	}
}
