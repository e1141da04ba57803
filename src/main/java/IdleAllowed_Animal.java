/**
 * Generator of an animal: with no enemy it may wander about, if random walking is allowed.
 */
public class IdleAllowed_Animal extends Generator
{
	IdleAllowed_Animal(AIControllerAnimal controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		// IdleWalk is left out of the generated set and added per update only with no enemy and
		// random walking allowed.
		m_GenScenarios.ClearBit(IdleWalk._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		if (m_Controller.GetActiveEnemy() == null && m_Controller.GetMesh().bRandomWalkAllowed)
			m_CurrScenarios.SetBit(IdleWalk._ID);
	}
}
