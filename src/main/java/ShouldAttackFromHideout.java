/**
 * Generator that offers attacking from cover when the AI is behind its hideout and can fire at
 * the enemy standing while staying hidden crouched.
 */
public class ShouldAttackFromHideout extends Generator
{
	ShouldAttackFromHideout(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(AttackFromHideout._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// The enemy test comes first, so CanAttackFromCurrentHideout is called only while there is
		// an active enemy.
		if (m_Controller.GetActiveEnemy() != null && m_Controller.CanAttackFromCurrentHideout())
			m_CurrScenarios.SetBit(AttackFromHideout._ID);
	}
}
