/**
 * Generator that allows the shooting scenarios only while there is an active enemy and the
 * active weapon has ammo in it.
 */
public class CanShoot extends Generator
{
	CanShoot(AIControllerHuman controller)
	{
		super(controller);
		// The shooting scenarios start off. UpdateScenarios adds them back, so both lists must
		// name the same scenarios.
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(StandShoot._ID);
		m_GenScenarios.ClearBit(StrafeShoot._ID);
		m_GenScenarios.ClearBit(DuckShoot._ID);
		m_GenScenarios.ClearBit(RetreatShoot._ID);
		m_GenScenarios.ClearBit(FallDownToShoot._ID);
		m_GenScenarios.ClearBit(AttackFromHideout._ID);
		m_GenScenarios.ClearBit(GotoHideoutShoot._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Both are needed: an enemy to shoot at and a weapon that can fire.
		if (m_Controller.GetActiveEnemy() != null && m_Controller.CanShoot())
		{
			m_CurrScenarios.SetBit(StandShoot._ID);
			m_CurrScenarios.SetBit(StrafeShoot._ID);
			m_CurrScenarios.SetBit(DuckShoot._ID);
			m_CurrScenarios.SetBit(RetreatShoot._ID);
			m_CurrScenarios.SetBit(FallDownToShoot._ID);
			m_CurrScenarios.SetBit(AttackFromHideout._ID);
			m_CurrScenarios.SetBit(GotoHideoutShoot._ID);
		}
	}
}
