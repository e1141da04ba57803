/**
 * Configures an EMP grenade as a one-round thrown weapon. The constructor sets its mesh, inventory
 * cell, damage, range, noise, hands class and sounds. SetGrenadeParams later overwrites the damage
 * and blast fields of each grenade it is given with fixed values.
 */
public class WeaponGrenadeEMP extends WeaponGrenade
{	

	WeaponGrenadeEMP() 
	{
		m_nFireMode=2;
		
		MeshName		= 	"Data/Meshes/Weapons/TPPGrenadeEMP.3DA";
		nType			= 5;
		
		sBulletClassName=			"GrenadeEMP";
		nInvIndex		 =		18;
		sName			=			"&W_N_GRENADE_EMP&";
		sInfo			=			"&W_N_GRENADE_EMP&";
		sTexFileName	=	null;
		nOnTexPosX		=	160;		
		nOnTexPosY		=	40;	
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
		fNoiseShot 			= 300;
		fNoiseHit 			= 500;
		
		sFPPHandsClass  =  "FPPHandsGrenadeEMP";
		
		sSoundShoot = "Data/Sounds/Weapon/GrenadeShoot";
		sSoundPreShoot = "Data/Sounds/Weapon/GrenadePreShoot";
		
		sFXCombName = "FXGrzebienH01";
	}		
	public void OnCreate()
	{
		super.OnCreate();	
		// Runs after the base creation, so the debug box reports the created object together with
		// its Owner.
		GAIMDebug.MsgBox("Illegal weapon object: "+this+"    Owner: "+Owner);
	}		
	void SetGrenadeParams (Grenade grenade)
	{
		grenade.fDamage=10.0f;
		grenade.fDirectHitDamage = 0;
		// Copies the weapon's own fDamage (37), not the 10 just assigned to the grenade.
		grenade.fPhysicsSimDamage = fDamage;
		grenade.fBlastDamage = 1000.0f;
		grenade.fPhysicsSimBlastDamage = grenade.fBlastDamage;
		grenade.fBlastRadius = 750;
	}
}
