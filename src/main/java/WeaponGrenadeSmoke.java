/**
 * Configures a smoke grenade entirely through constructor values such as mesh, inventory cell,
 * display keys, damage 37, range and noise; OnCreate only adds a debug message box.
 */
public class WeaponGrenadeSmoke extends WeaponGrenade
{	
	WeaponGrenadeSmoke() 
	{
		MeshName		= 	"Data/Meshes/Weapons/granat_dymny.3DA";
		nType			= 5;
		nInvIndex		 =		2222;		
		sName			=			"&W_N_GRENADE_SMOKE&";
		sInfo			=			"&W_D_GRENADE_SMOKE&";
		sTexFileName	=	null;
		nOnTexPosX		=	180;		
		nOnTexPosY		=	200;	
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
	public void OnCreate() 
	{
		super.OnCreate();	
		// Shown after super.OnCreate, so the base creation has already run when the box names this
		// object and its Owner.
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}		
}
