/**
 * Generator that allows throwing a grenade only when the AI has one left and the controller's
 * throw check (distance, timing, chance) passes for the active enemy.
 */
public class CanThrowGrenade extends Generator
{
	CanThrowGrenade(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(ThrowGrenade._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Both are needed: a grenade left, and the controller's check passing.
		if (m_Controller.Grenades() > 0 && m_Controller.CanThrowGrenade())
			m_CurrScenarios.SetBit(ThrowGrenade._ID);
	}
}
