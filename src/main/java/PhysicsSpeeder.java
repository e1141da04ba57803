/**
 * Physics of a hover speeder: it has no wheels, so the ground normal comes from the single trace
 * under the body, and it leans into turns like a motorbike.
 */
public class PhysicsSpeeder extends PhysicsVehicle
{
	PhysicsSpeeder()
	{
	}

	PhysicsSpeeder(Speeder vehicle)
	{
		super(vehicle);

		m_bMotorLikeAlign = true;
	}

	public void InitWheelsElements()
	{
		// Both counts are zero, so the base loops over wheels do nothing.
		m_nWheelCnt = 0;
		m_nWheelBaseCnt = 0;
	}
}
