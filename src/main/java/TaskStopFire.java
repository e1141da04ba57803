/**
 * Forbids firing and ends a burst in progress.
 */
public class TaskStopFire extends Task
{
	public TaskStopFire()
	{
	}

	public void Perform()
	{
		super.Perform();
		m_cAI.ResetCanFire();
		// Only human controllers have a burst to end.
		if (m_cAI instanceof AIControllerHuman)
			((AIControllerHuman) m_cAI).FireDone();
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "StopFire";
	}
}
