/**
 * Sets up a stationary rocket cannon: the constructor fills the fire, accuracy and mesh fields and
 * resolves the controller class by name, InitCannonController copies those values into the
 * controller, and FireStarted and FireStopped drive a self-rescheduling AmmoMove loop. While
 * m_bFiring is true, AmmoMove plays the "strzal" animation at most once per 60/fRateOfFire
 * seconds. m_fLastReload holds the time of the last animation, and 0 means the loop has not
 * started yet.
 */
public class RocketCannon extends StationaryCannon{

	RocketCannon()
	{
	  fFireDamage=1500.0f;
		fRateOfFire = 30.0f;
		fFireRange = 10000.0f;
		m_fBaseAccuracy = 2.0f;
		m_fAimAccuracy = 1.5f;

		m_cMeshName = "Data/Meshes/Weapons/Barret M-82.3DA";
		m_cAnimSeqFile = "Data/Meshes/Weapons/Barret M-82.scr";
		m_sWreckMeshName = "Data/Meshes/Weapons/Barret M-82_Destro.3DA";
		Class PlayerTankCannonControllerC=null;
		// The lookup runs once per class and is stored in the static cachedControllerClass, which
		// later instances reuse; a ClassNotFoundException is rethrown as NoClassDefFoundError.
		if(cachedControllerClass==null) 
		{try{PlayerTankCannonControllerC = Class.forName("RocketCannonController");}
		 catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
		 cachedControllerClass=PlayerTankCannonControllerC;}
		else PlayerTankCannonControllerC=cachedControllerClass;
		m_cCannonControllerClass = PlayerTankCannonControllerC;
		m_fLastReload = 0.0f;
	}
	
	public void OnCreate()
	{
		super.OnCreate();
		
		METHOD_AmmoMove =  RegisterCallMethod("AmmoMove");
	}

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
		m_fLastReload = 0.0f;
	}

  public void OnFrame(){}; // Do nothing here

	public void FireStarted(byte nMode)
	{
		m_Cannon.SuperStartFire(nMode);
		m_bFiring = true;
		// With fRateOfFire 30 the interval is 60/30 = 2 s. Setting 1.0 makes AmmoMove's difference
		// (current time minus 1) exceed that interval once the module time passes 3, so the
		// animation plays on the first tick.
		if (GetModule().GetTime() - m_fLastReload > 60.0f/fRateOfFire)
			m_fLastReload = 1.0f;
		// A zero delay starts the loop on the next scheduler pass.
		CallMethodIn(METHOD_AmmoMove,0.0f);
	}
	
	public void FireStopped()
	{
		m_bFiring = false;
	}
	
	//-------------------------------------------------------------------
	// Ammo reload stuff

	float m_fLastReload = 0.0f;
	static Class cachedControllerClass;
	
	public void AmmoMove()
	{
		// Cancels any pending call first, so the reschedule below never stacks a second loop.
		DisableCallMethod(METHOD_AmmoMove);
		if (m_fLastReload == 0.0f) m_fLastReload=GetModule().GetTime();
		float fDiff = GetModule().GetTime() - m_fLastReload;
		if (m_bFiring)
		{
			if (fDiff > 60.0f/fRateOfFire)
			{
				PlayAnim("strzal",1);
				m_fLastReload = GetModule().GetTime();
			}
			// The method reschedules itself every 0.1 s only while firing, so the first tick after
			// FireStopped ends the loop.
			CallMethodIn(METHOD_AmmoMove,0.1f);
		}
	}
	
	int METHOD_AmmoMove = 0;
}
