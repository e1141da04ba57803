/**
 * Sets up a flash grenade purely through constructor field values such as mesh, inventory cell,
 * damage 37, range, noise and sounds; OnCreate adds only a debug message box after the base
 * creation.
 */
public class WeaponGrenadeFlash extends WeaponGrenade
{	
	public void OnCreate() 
	{
		super.OnCreate();	
		// Called after super.OnCreate, so the message names the object and Owner once the base has
		// set it up.
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}	
	WeaponGrenadeFlash() 
	{
		MeshName		= 	"Data/Meshes/Weapons/granat_blyskowy.3DA";
		nInvIndex		 =		1111;		
		sName			=			"&W_N_GRENADE_FLASH&";
		sInfo			=			"&W_D_GRENADE_FLASH&";
		sTexFileName	=	null;
		nOnTexPosX		=	180;		
		nOnTexPosY		=	160;	
		nTexSizeX		=	256;
		nTexSizeY		=	256;		
		nCellsHeight	=	2;
		nCellsWidth		=	2;		
		SetAimAcc(0);
		fDamage				= 37.0f;
		fPhysicsSimDamage = fDamage;
		fRange				= 65000;
		fBulletSpeed		= 100000;
		fRateOfFire			= 500.0f;	//TODO?? OPTIONAL
		eBulletType			= 8;
		nCapacity			= 1;	
		fNoiseShot 			= 10000;
		fNoiseHit 			= 500;
		
		sFPPHandsClass  =  "FPPHandsGrenadeNormal";
		
		sSoundShoot = "Data/Sounds/Weapon/H01_Fire";
		
		sFXCombName = "FXGrzebienH01";
	}	
}
