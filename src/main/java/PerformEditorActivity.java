/**
 * Generator that separates the editor scenarios from the free ones. While the controller performs
 * a waypoint activity only the scenarios of that activity are allowed; otherwise every scenario
 * except the editor ones, apart from driving, which a vehicle seat may ask for.
 */
public class PerformEditorActivity extends Generator
{
	PerformEditorActivity(AIController controller)
	{
		super(controller);
	}

	void UpdateScenarios()
	{
		IAIActivity cActivity = m_Controller.GetCurrActivity();
		// A null activity falls back to the free scenarios even when the editor activity is asked
		// for.
		if (m_Controller.ShouldPerformEditorActivity() && cActivity != null)
		{
			m_CurrScenarios.Set(cActivity.GetScenariosVector());
		}
		else
		{
			// Built on every update, since editor scenarios mark themselves only when their
			// classes are loaded.
			m_CurrScenarios.SetAllBits();
			m_CurrScenarios.CalcIntersectionWithComplement(Scenario._EDITOR_SCENARIOS);
			// Set after the intersection, so driving stays allowed even if it is among the editor
			// scenarios.
			m_CurrScenarios.SetBit(EditorDrive._ID);
		}
	}
}
