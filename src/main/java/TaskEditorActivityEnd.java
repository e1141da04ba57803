/**
 * Ends the current waypoint activity; the controller goes on to the next waypoint activity.
 */
public class TaskEditorActivityEnd extends Task
{
	public TaskEditorActivityEnd()
	{
	}

	public void Perform()
	{
		super.Perform();
		// This must run before the GetCurrTask test below, which depends on what it changed.
		m_cAI.EditorActivityEnded();
		// The next activity may already have replaced the tasks; otherwise the queue goes on.
		if (m_cAI.GetCurrTask() == this)
			m_cAI.Notify(100);
	}

	public String toString()
	{
		return "EditorActivityEnd";
	}
}
