/**
 * Mans a mounted gun: the gun hunts targets on its own while the AI sits at it, and the task
 * hands control back every _CONTROL_TIME seconds so the scenario can be chosen again.
 */
public class TaskCannonControl extends Task
{
	static final float _CONTROL_TIME = 1.0f;

	public TaskCannonControl()
	{
	}

	public void Perform()
	{
		super.Perform();
		// The timer restarts on each Perform, so control returns about once a second while the gun
		// is manned.
		m_cAI.StartTaskTime(_CONTROL_TIME);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		if (nNotice == 105)
			m_cAI.Notify(100);
	}

	public String toString()
	{
		return "CannonControl";
	}
}
