/**
 * Generator of an animal: with a live active enemy the animal attacks it and does not stand
 * waiting.
 */
public class CanAttack_Animal extends Generator
{
	CanAttack_Animal(AIControllerAnimal controller)
	{
		super(controller);
		// Every scenario is allowed except AnimalAttack, which UpdateScenarios adds only against a
		// live enemy.
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(AnimalAttack._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		ChromeActor cEnemy = m_Controller.GetActiveEnemy();
		if (cEnemy != null && !cEnemy.IsDead())
		{
			m_CurrScenarios.SetBit(AnimalAttack._ID);
			// Attacking replaces waiting for the enemy.
			m_CurrScenarios.ClearBit(WaitForEnemyAction._ID);
		}
	}
}
