/**
 * Pauses the vehicle's patrol drive when the driver's driving scenario ends; the next drive
 * resumes it.
 */
public class TaskDriveStop extends Task
{
	public TaskDriveStop()
	{
	}

	public void Perform()
	{
		super.Perform();
		// A passenger, or an AI with no vehicle, ends the task without pausing the patrol.
		if (m_cAI.GetDrivenVehicle() != null && m_cAI.GetMesh().cGetInAs.GetValue() == EnumGetInType._DRIVER)
			m_cAI.GetDrivenVehicle().PatrolBreak();
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "DriveStop";
	}
}
