/**
 * Stops the AI following any actor or waypoint with its eyes and body.
 */
public class TaskTrackingStop extends Task
{
	public TaskTrackingStop()
	{
	}

	/**
	 * Instant task: it stops tracking and ends at once.
	 */
	public void Perform()
	{
		super.Perform();
		m_cAI.GetMesh().StopTrackingObject();
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "TrackingStop";
	}
}
