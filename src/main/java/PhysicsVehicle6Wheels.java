/**
 * Extends the base vehicle to six wheels: the middle pair takes slots 4 and 5, so the spring,
 * smoke and wheel loops of the base cover all six.
 */
public class PhysicsVehicle6Wheels extends PhysicsVehicle
{
	PhysicsVehicle6Wheels()
	{
	}

	PhysicsVehicle6Wheels(Truck6Wheels vehicle)
	{
		super(vehicle);
	}

	public void InitWheelsElements()
	{
		// The base fills slots 0 to 3 and sets its counts; both counts are overwritten below with
		// six.
		super.InitWheelsElements();

		m_Wheels[4] = m_Vehicle.GetElementID("kolo_PS");
		m_Wheels[5] = m_Vehicle.GetElementID("kolo_LS");

		m_WheelsBase[4] = m_Vehicle.GetElementID("kolobase_PS");
		m_WheelsBase[5] = m_Vehicle.GetElementID("kolobase_LS");

		// Counts are raised only after slots 4 and 5 are looked up.
		m_nWheelCnt = 6;
		m_nWheelBaseCnt = 6;
	}
}
