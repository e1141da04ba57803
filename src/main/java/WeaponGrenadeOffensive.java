/**
 * Sets up an offensive hand grenade. The constructor fills inventory and display values and calls
 * SetParams for damage, range and noise. SetGrenadeParams copies class-wide static blast values
 * into each grenade handed to it. The static setters change those values for every instance, and a
 * grenade sees a change only if it is configured afterwards.
 */
public class WeaponGrenadeOffensive extends WeaponGrenade
{	
	private static float sm_fDefaultBulletDamage = 10.0f;
	private static float sm_fDefaultBulletDirectHitDamage = 0;
	private static float sm_fDefaultBulletPhysicsSimDamage = sm_fDefaultBulletDamage;	
	private static float sm_fDefaultBulletBlastDamage = 1000.0f;
	/**
	 * Evaluated once at class load as 1000 / 2 = 500; later SetBulletBlastDamage calls leave it
	 * unchanged.
	 */
	private static float sm_fDefaultBulletPhysicsSimBlastDamage = sm_fDefaultBulletBlastDamage/2.0f;	
	private static float sm_fDefaultBulletBlastRadius = 1000;
	
	public static void SetBulletDamage(float fVal)
	{
		WeaponGrenadeOffensive.sm_fDefaultBulletDamage = fVal;
	}
	
	public static void SetBulletDirectHitDamage(float fVal)
	{
		WeaponGrenadeOffensive.sm_fDefaultBulletDirectHitDamage = fVal;
	}
	
	public static void SetBulletPhysicsSimDamage(float fVal)
	{
		WeaponGrenadeOffensive.sm_fDefaultBulletPhysicsSimDamage = fVal;
		
	}
	
	public static void SetBulletBlastDamage(float fVal)
	{
		WeaponGrenadeOffensive.sm_fDefaultBulletBlastDamage = fVal;
	
	}
	
	public static void SetBulletPhysicsSimBlastDamage(float fVal)
	{
		WeaponGrenadeOffensive.sm_fDefaultBulletPhysicsSimBlastDamage = fVal;
	}
	
	public static void SetBulletBlastRadius(float fVal)
	{
		WeaponGrenadeOffensive.sm_fDefaultBulletBlastRadius = fVal;
	
	}

	public void OnCreate() 
	{
		super.OnCreate();	
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}	
	WeaponGrenadeOffensive() 
	{
		MeshName		= 	"Data/Meshes/Weapons/granat_zaczepny.3DA";
		nType			= 5;
		nWeaponSlot		= 6;
		nInvIndex		 =		16;		
		sName			=			"&W_N_GRENADE_OFFENSIVE&";
		sInfo			=			"&W_N_GRENADE_OFFENSIVE&";
		sTexFileName	=	null;
		nOnTexPosX		=	180;		
		nOnTexPosY		=	120;	
		nTexSizeX		=	256;
		nTexSizeY		=	256;		
		nCellsHeight	=	2;
		nCellsWidth		=	2;		
		SetAimAcc(0);
		// A virtual call from the constructor, so a subclass override of SetParams runs here
		// before that subclass's own field initializers.
		SetParams();
		
		sFPPHandsClass  =  "FPPHandsGrenadeNormal";
	}	
	protected void SetParams()
	{
		fDamage				= 37.0f;
		fPhysicsSimDamage = fDamage;
		fRange				= 65000;
		fBulletSpeed		= 100000;
		fRateOfFire			= 500.0f;	//TODO?? OPTIONAL
		eBulletType			= 8;
		nCapacity			= 1;	
		fNoiseShot 			= 10000;
		fNoiseHit 			= 500;
	}	
	/**
	 * Overwrites all six damage and blast fields of the grenade, replacing whatever it held
	 * before.
	 */
	void SetGrenadeParams (Grenade grenade)
	{
		grenade.fDamage = sm_fDefaultBulletDamage;
		grenade.fDirectHitDamage = sm_fDefaultBulletDirectHitDamage;
		grenade.fPhysicsSimDamage = sm_fDefaultBulletPhysicsSimDamage;
		grenade.fBlastDamage = sm_fDefaultBulletBlastDamage;
		grenade.fPhysicsSimBlastDamage = sm_fDefaultBulletPhysicsSimBlastDamage;
		grenade.fBlastRadius = sm_fDefaultBulletBlastRadius;
	}
}
