/**
 * Last task of every scenario. Reaching it means the scenario is over, and the controller chooses
 * the next scenario anew (event 8). The choice is made on the next task timer tick, so a scenario
 * made only of instant tasks cannot recurse into itself.
 */
public class TaskTerminator extends Task
{
	public TaskTerminator()
	{
	}

	public void Perform()
	{
		super.Perform();
		// A zero-length task time puts the scenario choice on the next timer tick rather than
		// inside Perform.
		m_cAI.StartTaskTime(0.0f);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		// 105: that tick has come.
		if (nNotice == 105)
		{
			m_cAI.RequestEvent(8);
			// A new scenario breaks this task off and starts its own tasks; otherwise, or when the
			// terminator is a cleaning task, the queue goes on from here. An AI that serves no
			// scenarios any more (out of editor mode and out of a vehicle, as RequestEvent checks)
			// stays on this task until a new waypoint activity breaks it off.
			if (m_cAI.GetCurrTask() == this && !m_cAI.IsDead() && (m_cAI.GetMesh().bEditorMode || m_cAI.InsideVehicle()))
				m_cAI.Notify(100);
		}
	}

	public String toString()
	{
		return "Terminator";
	}
}
