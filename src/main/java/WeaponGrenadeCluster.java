/**
 * Cluster variant of WeaponGrenade. Its constructor runs after the parent's and overrides those
 * values, so CreateBullet builds a GrenadeCluster object, and SetGrenadeParams sets fixed grenade
 * damage instead of the static defaults.
 */
public class WeaponGrenadeCluster extends WeaponGrenade
{
	WeaponGrenadeCluster()
	{
		m_nFireMode = 2;
		MeshName = "Data/Meshes/Weapons/TPPGrenadeCluster.3DA";
	
		nType				= 5;
		sBulletClassName 	= "GrenadeCluster";
		nInvIndex 			= 17;
		
		sName = "&W_N_GRENADE_CLUSTER&";	// lokalizacja
		sInfo = "&W_D_GRENADE_CLUSTER&";	// lokalizacja
		sTexFileName = null;
		
		nOnTexPosX = 120;
		nOnTexPosY = 40;
		nTexSizeX = 256;
		nTexSizeY = 256;
		nCellsHeight = 2;
		nCellsWidth = 2;

		SetAimAcc( GetBaseAcc() );
		
		fDamage				= 37;
		fPhysicsSimDamage = fDamage;
		fRange				= 65000;
		fBulletSpeed		= 100000;
		fRateOfFire			= 500;
		
		eBulletType			= 8;
		nCapacity 			= 1;
		
		fNoiseShot			= 300.0f;
		fNoiseHit			= 500.0f;
		
		sFPPHandsClass		= "FPPHandsGrenadeCluster";
		sSoundShoot			= "Data/Sounds/Weapon/GrenadeShoot";
		sSoundPreShoot		= "Data/Sounds/Weapon/GrenadePreShoot";

		sFXCombName			= "FXGrzebienH01";
	}
	
	public void	OnCreate()
	{
		// super.OnCreate already shows one debug message box, so creating this class shows two.
		super.OnCreate();
		
		GAIMDebug.MsgBox( "Illegal weapon object: " + this + "    Owner: " + Owner );
	}
	

	/**
	 * These values are fixed. Physics damage uses the weapon's fDamage, which is 37 after this
	 * constructor, and physics blast copies the blast damage of 200.
	 */
	void SetGrenadeParams ( Grenade grenade ) {
		grenade.fDamage					= 10;
		grenade.fDirectHitDamage		= 0;
		grenade.fPhysicsSimDamage		= fDamage;
		grenade.fBlastDamage			= 200;
		grenade.fPhysicsSimBlastDamage	= grenade.fBlastDamage;
		grenade.fBlastRadius			= 300;
	}	

}
