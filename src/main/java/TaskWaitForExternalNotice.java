/**
 * Waits inside a vehicle until the vehicle reports that it has stopped moving (notice 107), e.g.
 * before the passengers get out.
 */
public class TaskWaitForExternalNotice extends Task
{
	public TaskWaitForExternalNotice()
	{
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		if (nNotice == 107)
			m_cAI.Notify(100);
	}

	public String toString()
	{
		return "WaitForExternalNotice";
	}
}
