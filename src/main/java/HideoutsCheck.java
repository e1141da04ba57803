/**
 * Generator that offers running to cover when the controller knows a hideout position and the
 * AI is not behind that hideout yet.
 */
public class HideoutsCheck extends Generator
{
	HideoutsCheck(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(GotoHideout._ID);
		m_GenScenarios.ClearBit(GotoHideoutShoot._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Both cover scenarios are set together; once the AI is behind the hideout, this check
		// sets neither.
		if (m_Controller.GetDestHideoutPos() != null && !m_Controller.IsBehindHideout())
		{
			m_CurrScenarios.SetBit(GotoHideout._ID);
			m_CurrScenarios.SetBit(GotoHideoutShoot._ID);
		}
	}
}
