/**
 * Makes an AI that is in neither a vehicle nor a cannon fall down. It queues a motion-state change
 * to state 2, a random three-to-five second wait, and a task that puts its former waypoint back,
 * then starts the queue.
 */
public class act_FallDown extends Action{

	public NewAI				m_cAI;

	public act_FallDown()
	{
		sEditorComment = "Action falling down";

		m_cAI = null;
	}

	public void InvokeAction()
	{
		if (m_cAI == null)
		{
			return;
		}
		AIController controller = m_cAI.GetController();
		if(controller.InsideVehicle() == false && controller.InsideCannon() == false)
		{
			// The waypoint is saved before it is cleared below, so the queued act_ChangeWaypoint
			// can restore it once the wait has passed.
			Waypoint old=m_cAI.GetWaypoint();
	
			controller.AddTask(new TaskMotionStateChange((byte)2));
			controller.AddTask(new TaskWait(RandomFloat(3.0f, 5.0f)));
			if(m_cAI.GetWaypoint()!=null)
			{
				m_cAI.SetWaypoint(null);
			}
			// restore the previous waypoint after getting up
			act_ChangeWaypoint change = new act_ChangeWaypoint();
			change.cTarget = m_cAI;
			change.cNewWaypoint = old;
			controller.AddTask(new TaskPerformAction(change));
			controller.AddCleaningTask(new TaskTerminator());
			controller.PerformNextTask();

		}
	}
}
