/**
 * Turns aiming off for the AI controller, then sends notice 100.
 */
public class TaskAimStop extends Task
{
	public void Perform()
	{
		super.Perform();

		m_cAI.ResetCanAim();
		m_cAI.Notify(100);
	}
}
