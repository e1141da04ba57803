/**
 * Generator that lists the scenarios an animal can perform at all; the human-only scenarios
 * (weapons, hideouts, human animations) are left out.
 */
public class ScenariosFilterAnimal extends Generator
{
	ScenariosFilterAnimal(AIControllerAnimal controller)
	{
		super(controller);
		// Unlike the generators that call SetAllBits and clear one bit, this one lists each
		// allowed scenario itself.
		m_GenScenarios.SetBit(AnimalAttack._ID);
		m_GenScenarios.SetBit(IdleWalk._ID);
		m_GenScenarios.SetBit(WaitForEnemyAction._ID);
		m_GenScenarios.SetBit(EditorMove._ID);
		m_GenScenarios.SetBit(EditorAppear._ID);
		m_GenScenarios.SetBit(EditorPlayAnim._ID);
		m_GenScenarios.SetBit(EditorLookAt._ID);
	}
}
