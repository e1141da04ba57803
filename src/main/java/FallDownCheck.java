/**
 * Offers every scenario except the two fall-down ones, or only FallDownToShoot when all the
 * conditions below hold.
 */
public class FallDownCheck extends Generator
{
	FallDownCheck( AIController owner ) {
        super( owner );
        m_GenScenarios.SetAllBits();
        m_GenScenarios.ClearBit(FallDownToHide._ID);
        m_GenScenarios.ClearBit(FallDownToShoot._ID);
    }
	
	void UpdateScenarios() {
        super.UpdateScenarios(); 
        NewAI mesh = m_Controller.GetMesh();
        m_CurrScenarios.Set( m_GenScenarios );

		// && stops at the first false test, so the AIControllerHuman cast runs last. With a 1000
		// radius the guard must be more than 850 from its object.
		if ( (m_Controller.GetAlarmLevel() > 0) && (mesh.m_GuardedObject != null) && 
				!mesh.WasLastGoToSuccessfull() && 
				(mesh.GetDistanceTo(mesh.m_GuardedObject) > mesh.m_fGuardedAreaRadius - 150.0f) &&
				!m_Controller.JustHeardDangerousObject() && 
				(m_Controller.GetActiveEnemy() == m_Controller.m_Player) &&
				m_Controller.IsFarAwayFromActiveEnemy() &&
				((AIControllerHuman) m_Controller).CanLieDown() ) {
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(FallDownToShoot._ID);
		}
	}
}
