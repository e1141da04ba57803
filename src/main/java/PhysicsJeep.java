/**
 * Jeep physics: four wheels on sway beams (wahacz_*), whose suspension animation spans the
 * mesh's frames, the same range for the front and the rear axle.
 */
public class PhysicsJeep extends PhysicsVehicleSwayBeam
{
	PhysicsJeep()
	{
	}

	PhysicsJeep(Jeep vehicle)
	{
		super(vehicle);
	}

	public void InitWheelsElements()
	{
		// The base looks up the wheel and beam elements; the frame ranges below are set after.
		super.InitWheelsElements();

		// Set before Init's Clear places the wheels at mid travel.
		int nFrames = (int)m_Vehicle.GetNumFrames();
		SetFrontWheelFrames(0, nFrames);
		SetRearWheelFrames(0, nFrames);
	}
}
