/**
 * Armored vehicle that uses GrenadeCannonController, with engine sounds, speed tiers, cannon angle
 * limits and meshes set in the constructor. OnCreate replaces the inherited seats with a driver
 * and a passenger, limits the physics turn angle to 50, and sets the cannon's shot sound, range
 * and effect.
 */
public class Cascavel extends ArmoredTransporter
{
	static Class cachedGrenadeCannonControllerClass;

	Cascavel()
	{		
		// The controller class is resolved by name once and cached in a static field for later
		// instances; a missing class is rethrown as NoClassDefFoundError.
		Class c = cachedGrenadeCannonControllerClass;
		if (c == null) {
            try {
                c = Class.forName("GrenadeCannonController");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedGrenadeCannonControllerClass = c;
        }
        m_cCannonControllerClass = c; 
	    
		m_sSoundStartName = "Data/Sounds/vehicles/ArmoredEngineStart";
		m_sSoundLoopName = "Data/Sounds/vehicles/ArmoredEngineLoop";
		m_sSoundStopName = "Data/Sounds/vehicles/ArmoredEngineStop";
		
		// Speeds listed in the same order as the fSpeed0 to fSpeed5 fields below.
		m_aSpeeds = new float[] {0.0f, 50.0f, 150.f, 300.f, 450.f, 600.f};
		fSpeed0Still=0;
		fSpeed1Swim=50;
		fSpeed2Crawl=150;
		fSpeed3Duck=300;
		fSpeed4Walk=450;
		fSpeed5Run=600;
		
		m_fAIControlledCannonHAngle = 180;

		m_iStampSize = 21;
		
		m_fCannonMinVAngle = -10; 
		m_fCannonMaxVAngle = 7;
		
		MeshName   = "Data/Meshes/Vehicles/ARV Cascavel.3DA";
		m_sWreckMeshName = "Data/Meshes/Vehicles/ARV Cascavel_Wreck.3DA";

		m_fCannonHorizAngSpeed 		= 200;		
	}
	
	void OnCreate()
	{
		super.OnCreate();

		DeleteAllSeatsInfos();
	
		SeatInfo seat;
		seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(200,0,-50));
		AddSeatInfo(seat);
		seat = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(-200,0,-50));
		AddSeatInfo(seat);
		
		if( m_Physics!=null )
			m_Physics.m_Params._MAX_TURN_ANGLE = 50;
		m_fAIControlledCannonVMaxAngle =	2;
		if(cCannon != null)
		{
			cCannon.SetShotSound("Data/Sounds/weapons/cascavel_fire");
			cCannon.SetShotSoundRange(2000, 5000);
			cCannon.SetCombFX("FXGrzebienWalker");
		}
	}
}
