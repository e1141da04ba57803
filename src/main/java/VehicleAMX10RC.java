/**
 * Armored transporter that sets its sounds, meshes, cannon angle limits and cannon horizontal
 * speed in the constructor. OnCreate runs the inherited setup first, then replaces all seats with
 * a driver seat and a passenger seat 140 units to either side on X, each with begin radius 1000.
 * It also sets the physics turn angle to 50 and the cannon shot sound range to 1000–15000,
 * skipping either one when its object is null.
 */
public class VehicleAMX10RC extends ArmoredTransporter
{
	VehicleAMX10RC()
	{
		m_sSoundStartName ="Data/Sounds/vehicles/ArmoredEngineStart";
		m_sSoundLoopName = "Data/Sounds/vehicles/ArmoredEngineLoop";
		m_sSoundStopName = "Data/Sounds/vehicles/ArmoredEngineStop";

		m_fAIControlledCannonHAngle = 180.0f;

	    m_iStampSize = 21;
	    m_fCannonMinVAngle = -30.0f;
	    m_fCannonMaxVAngle = 7.0f;
	    
	    MeshName = "Data/Meshes/Vehicles/amx10rc.3DA";
	    m_sWreckMeshName = "Data/Meshes/Vehicles/amx10rc_destro.3DA";

		m_fCannonHorizAngSpeed = 200.0f;
	}


	void OnCreate()
	{
		super.OnCreate();
		
		DeleteAllSeatsInfos();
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
		m_fAIControlledCannonVMaxAngle = 2.0f;

		if( cCannon != null )
			cCannon.SetShotSoundRange( 1000.0f, 15000.0f );

		sBlowUpFX = "FXBlowArmoredTransporter";
		sBlowUpSound = "Data/Sounds/explosions/TruckExplosion";
	}

	

}
