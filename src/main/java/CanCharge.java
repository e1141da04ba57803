/**
 * AI generator that allows every scenario except RunStraightAheadMelee by default, and all
 * scenarios once the controller has an active enemy.
 */
public class CanCharge extends Generator
{

	CanCharge(AIController controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(RunStraightAheadMelee._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		if( m_Controller.GetActiveEnemy()!=null )
			m_CurrScenarios.SetAllBits();
		else
			m_CurrScenarios.Set(m_GenScenarios);
	}
}
