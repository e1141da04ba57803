/**
 * Waits inside a vehicle until the vehicle reports that it has stopped moving (notice 107), e.g.
 * before the passengers get out. Only a vehicle on its drive sends the notice: in a standing one,
 * or at a mounted gun, there is nothing to wait for.
 */
public class TaskWaitForExternalNotice extends Task
{
	public TaskWaitForExternalNotice()
	{
	}

	public void Perform()
	{
		super.Perform();
		SeatInfo cSeat = m_cAI.GetSeat();
		// Without a seat in a vehicle that has m_bEditorAction set, notice 107 never comes, so
		// Notify(100) is sent at once.
		if (cSeat == null || !(cSeat.m_ObjectToOccupy instanceof Vehicle) || !((Vehicle)cSeat.m_ObjectToOccupy).m_bEditorAction)
			m_cAI.Notify(100);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		// Any other notice keeps the task waiting.
		if (nNotice == 107)
			m_cAI.Notify(100);
	}

	public String toString()
	{
		return "WaitForExternalNotice";
	}
}
