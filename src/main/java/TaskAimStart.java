/**
 * Turns aiming on for the AI controller, then sends notice 100.
 */
public class TaskAimStart extends Task
{
	public void Perform()
	{
		super.Perform();

		m_cAI.SetCanAim();
		m_cAI.Notify(100);
	}
}
