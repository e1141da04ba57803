/**
 * Configures an ArmoredTransporter subclass. The constructor sets engine sounds, meshes, cannon
 * angle limits and turn speed. OnCreate then replaces the inherited seats with a driver and a
 * passenger, and adjusts turning, wheel smoke and the cannon shot hearing range.
 */
public class Jararaca extends ArmoredTransporter
{
	Jararaca()
	{
		m_sSoundStartName    = "Data/Sounds/vehicles/ArmoredEngineStart";
		m_sSoundLoopName     = "Data/Sounds/vehicles/ArmoredEngineLoop";
		m_sSoundStopName     = "Data/Sounds/vehicles/ArmoredEngineStop";

		m_fAIControlledCannonHAngle = 180.0f;
		
		m_iStampSize         = 21;
		
		m_fCannonMinVAngle   = -30.0f;
		m_fCannonMaxVAngle   = 7.0f;
		
		MeshName = "Data/Meshes/Vehicles/ASC Jararaca.3DA";
		m_sWreckMeshName = "Data/Meshes/Vehicles/ASC Jararaca_Wreck.3DA";
		
		m_fCannonHorizAngSpeed = 200.0f;
	}

	void OnCreate()
	{
		super.OnCreate();		
      
    DeleteAllSeatsInfos();
		
    // The seats sit 140 units to either side of centre, each with a 1000-unit start radius.
    SeatInfo seat = new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(140.0f, 0.0f, 0.0f)); 
    seat.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(seat);
		
		seat = new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(-140.0f, 0.0f, 0.0f)); 
		seat.m_fBeginPosRadius = 1000.0f;
		AddSeatInfo(seat);
		
		if (m_Physics != null)
		{
			m_Physics.m_Params._MAX_TURN_ANGLE = 50.0f;
		}
		
		m_Physics.bWheelSmokeFX = false;
		// Limits the upward angle of the AI-controlled cannon.
		m_fAIControlledCannonVMaxAngle = 2.0f;
		
		// hearing range
		if (cCannon != null)
			cCannon.SetShotSoundRange(1000.0f, 15000.0f);
	}
}
