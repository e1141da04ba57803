/**
 * Opens fire again and waits while firing; the wait ends after its time, when the burst is done or
 * when the magazine runs empty.
 */
public class TaskWaitFire extends TaskWait
{
	public TaskWaitFire()
	{
	}

	public TaskWaitFire(float fTime)
	{
		super(fTime, _STOP_CND_RELOAD);
	}

	public void Perform()
	{
		// Firing is allowed before the wait starts, so the burst runs while it waits.
		m_cAI.SetCanFire(true);
		super.Perform();
	}

	public String toString()
	{
		return "WaitFire(" + m_fTime + ")";
	}
}
