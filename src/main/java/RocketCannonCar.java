/**
 * Configures the car-mounted variant of the rocket cannon with the same fire and accuracy values
 * but its own mesh and animation files. It keeps a separate static cache of the controller class.
 * Its FireStarted only forwards the mode to the controller, with no reload-animation loop.
 */
public class RocketCannonCar extends StationaryCannon{

	RocketCannonCar()
	{
	  fFireDamage=1500.0f;
		fRateOfFire = 30.0f;
		fFireRange = 10000.0f;
		m_fBaseAccuracy = 2.0f;
		m_fAimAccuracy = 1.5f;
		m_cMeshName = "Data/Meshes/Weapons/Barret M-82_car.3DA";
		m_cAnimSeqFile = "Data/Meshes/Weapons/Barret M-82_car.scr";
		m_sWreckMeshName = "Data/Meshes/Weapons/Barret M-82_car_Destro.3DA";
		Class PlayerTankCannonControllerC=null;
		// The class is looked up once and reused by later instances; a missing class is rethrown
		// as NoClassDefFoundError.
		if(cachedControllerClass==null) 
		{try{PlayerTankCannonControllerC = Class.forName("RocketCannonController");}
		 catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
		 cachedControllerClass = PlayerTankCannonControllerC;}
		else PlayerTankCannonControllerC=cachedControllerClass;
		m_cCannonControllerClass = PlayerTankCannonControllerC;
	}
	
	/**
	 * The controller receives the values the constructor set, so this must run after construction.
	 * The angle limits and initial delay come from inherited fields.
	 */
	void InitCannonController(ICannonController cNewCannon)
	{
		m_fCameraOverGunHeight = 45.0f;
		m_fCameraOverGunBack = 80.0f;
		m_Cannon = cNewCannon;
		m_Cannon.InitController(this);
		m_Cannon.SetHorizAngSpeed(500.0f);
		m_Cannon.SetVertAngSpeed(500.0f);
		
		m_Cannon.SetFireParams(nRoundShots, fRateOfFire, fLongDelay, fFireRange, fFireDamage);
		m_Cannon.SetAccuracy(m_fBaseAccuracy, m_fAimAccuracy);
		m_Cannon.SetTargetFindingAngle(m_fMaxHAngle);
		m_Cannon.SetMaxHorizAngle(m_fMaxHAngle);
		m_Cannon.SetMinVertAngle(m_fMinVAngle);
		m_Cannon.SetMaxVertAngle(m_fMaxVAngle);
		m_Cannon.SetInitialFireDelay(m_fShootVisibleDelay);
	}
	
	public void FireStarted(byte nMode)
	{
		m_Cannon.SuperStartFire(nMode);
	}

	static Class cachedControllerClass;
}
