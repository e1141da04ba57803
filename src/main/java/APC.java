/**
 * Configures an armored transporter's cannon limits, stamp size and wreck mesh in the constructor.
 * On creation it replaces the inherited seats with one driver seat and one passenger seat, and it
 * caps turning, cannon elevation and shot sound range.
 */
public class APC extends ArmoredTransporter {
	APC() {
		m_fAIControlledCannonHAngle = 180.0F;

		// tank class parameters
		m_iStampSize = 21;
		m_fCannonMinVAngle = -30.0F;
		m_fCannonMaxVAngle = 7.0F;

		m_sWreckMeshName = "Data/Meshes/Vehicles/APC_Wreck.3da";

		m_fCannonHorizAngSpeed = 200.f;
	}

	void OnCreate() {
		super.OnCreate();
		// Seats added by the parent's OnCreate are cleared first, so only the two below remain.
		DeleteAllSeatsInfos();
		AddSeatInfo(new SeatInfo(this, "Driver", 0, EGetInOutAnimType._UNKNOWN, new Vector(200.0F, 0.0F, -400F)));
		AddSeatInfo(new SeatInfo(this, "Passenger", 1, EGetInOutAnimType._UNKNOWN, new Vector(-200F, 0.0F, -400F)));
		// Physics and cannon may be absent, so each tweak is guarded.
		if (m_Physics != null)
			m_Physics.m_Params._MAX_TURN_ANGLE = 50F;

		m_fAIControlledCannonVMaxAngle = 2F;
		if (cCannon != null)
			cCannon.SetShotSoundRange(1000F, 15000F);
	}
};
