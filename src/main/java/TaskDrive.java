/**
 * Rides in a vehicle towards the current waypoint: plays the ride animation and, for the driver,
 * drives the vehicle along its patrol path. Done at the next checkpoint or when the drive ends.
 */
public class TaskDrive extends Task
{
	public TaskDrive()
	{
	}

	public void Perform()
	{
		super.Perform();

		// The animation depends on the kind of vehicle.
		if (m_cAI.GetDrivenVehicle() instanceof Speeder)
			m_cAI.GetMesh().PlayAIAnim(92, 1000000);
		else
			m_cAI.GetMesh().PlayAIAnim(14, 1000000);

		// Only the driver drives; other seats just play the ride animation and wait for a notice.
		if (m_cAI.GetMesh().cGetInAs.GetValue() == EnumGetInType._DRIVER)
			m_cAI.Drive();
	}

	public void ServeNotice(int nNotice)
	{
		// The base class handles the notice first; either drive notice then ends the task.
		super.ServeNotice(nNotice);
		switch (nNotice)
		{
		// 106 checkpoint reached, 107 drive finished
		case 106:
		case 107:
			m_cAI.Notify(100);
			break;
		}
	}

	public String toString()
	{
		return "Drive";
	}
}
