/**
 * An APC variant with a gunless wreck mesh. On creation it swaps APC's driver and passenger seats
 * for three passenger seats, all with index 2.
 */
public class APC_NoGunNoDriver extends APC {
	APC_NoGunNoDriver() {
		m_fAIControlledCannonHAngle = 180.0F;
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30.0F;
		m_fCannonMaxVAngle = 7.0F;

		m_sWreckMeshName = "Data/Meshes/Vehicles/APCGunless_Wreck.3da";

		m_fCannonHorizAngSpeed = 200.f;
	}

	void OnCreate() {
		super.OnCreate();
		// This must follow super.OnCreate, because APC adds its own two seats there.
		DeleteAllSeatsInfos();
		AddSeatInfo(new SeatInfo(this, "Passenger", 2, EGetInOutAnimType._UNKNOWN, new Vector(300.0F, 0.0F, -400F)));
		AddSeatInfo(new SeatInfo(this, "Passenger", 2, EGetInOutAnimType._UNKNOWN, new Vector(-300F, 0.0F, -400F)));
		AddSeatInfo(new SeatInfo(this, "Passenger", 2, EGetInOutAnimType._UNKNOWN, new Vector(0.0F, 0.0F, -910F)));
		if (m_Physics != null)
			m_Physics.m_Params._MAX_TURN_ANGLE = 50F;

		// No shot sound range is set here; APC's OnCreate has already set it if a cannon exists.
		m_fAIControlledCannonVMaxAngle = 2F;
	}
};
