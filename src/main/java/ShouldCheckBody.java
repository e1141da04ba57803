/**
 * Generator that offers examining a spotted body of a comrade when no enemy is active and the
 * body lies within AIController._MAX_DIST_TO_CHECK_BODY.
 */
public class ShouldCheckBody extends Generator
{
	ShouldCheckBody(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(RunToExamineBody._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		ChromeActor cBody = m_Controller.GetLastDeadBodySpotted();
		// The null test must stay before the calls that use cBody. A body lying exactly at
		// _MAX_DIST_TO_CHECK_BODY is not offered.
		if (m_Controller.GetActiveEnemy() == null && cBody != null && cBody.IsActiveOnModule()
			&& m_Controller.GetMesh().GetDistanceTo(cBody) < AIController._MAX_DIST_TO_CHECK_BODY)
			m_CurrScenarios.SetBit(RunToExamineBody._ID);
	}
}
