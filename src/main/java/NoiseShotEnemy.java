/**
 * Generator for shots heard from an enemy that cannot be seen: after an enemy shot or a ricochet
 * the AI may duck and hide.
 */
public class NoiseShotEnemy extends Generator
{
	NoiseShotEnemy(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		// DuckHide is offered only after an enemy shot or a ricochet, and only with no active
		// enemy or one that cannot be traced.
		m_GenScenarios.ClearBit(DuckHide._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		if ((m_Controller.JustHeardEnemyShot() || m_Controller.JustHeardRicochet())
			&& (m_Controller.GetActiveEnemy() == null || !m_Controller.ActiveEnemyCanBeTraced()))
			m_CurrScenarios.SetBit(DuckHide._ID);
	}
}
