/**
 * Generator that forbids every scenario which walks or runs the AI somewhere while it cannot
 * move on its own: seated in a vehicle or manning a mounted gun.
 */
public class CanMove extends Generator
{
	CanMove(AIControllerHuman controller)
	{
		super(controller);
		// Every scenario is allowed; only the movement scenarios below are taken away while the AI
		// cannot move.
		m_GenScenarios.SetAllBits();
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Any one of the three states blocks movement.
		if (m_Controller.InsideVehicle() || m_Controller.InsideCannon() || m_Controller.m_bSitsInVehicleOnSeat)
		{
			m_CurrScenarios.ClearBit(GotoHideout._ID);
			m_CurrScenarios.ClearBit(GotoHideoutShoot._ID);
			m_CurrScenarios.ClearBit(RunAway._ID);
			m_CurrScenarios.ClearBit(RunStraightAhead._ID);
			m_CurrScenarios.ClearBit(RunZigZag._ID);
			m_CurrScenarios.ClearBit(RunStraightAheadMelee._ID);
			m_CurrScenarios.ClearBit(StrafeShoot._ID);
			m_CurrScenarios.ClearBit(RetreatShoot._ID);
			m_CurrScenarios.ClearBit(IdleWalk._ID);
			m_CurrScenarios.ClearBit(LookForEnemy._ID);
		}
	}
}
