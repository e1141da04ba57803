/**
 * Restricts scenario generation for human controllers to a fixed set. The constructor sets one bit
 * in m_GenScenarios per allowed scenario ID, and UpdateScenarios copies that set into
 * m_CurrScenarios after the base update runs.
 */
public class ScenariosFilterHuman extends Generator
{
    ScenariosFilterHuman(AIController controller)
    {
        super(controller);
        // Reading each class's non-final static _ID starts that class's initialization. So the bit
        // indices here depend on which scenario classes were initialized first, since each takes
        // the next value of the shared counter.
        m_GenScenarios.SetBit(FallDownToShoot._ID);
        m_GenScenarios.SetBit(FallDownToHide._ID);
        m_GenScenarios.SetBit(GotoHideoutShoot._ID);
        m_GenScenarios.SetBit(RunAway._ID);
        m_GenScenarios.SetBit(DuckHide._ID);
        m_GenScenarios.SetBit(DuckShoot._ID);
        m_GenScenarios.SetBit(EditorAppear._ID);
        m_GenScenarios.SetBit(EditorDrive._ID);
        m_GenScenarios.SetBit(EditorMoveBack._ID);
        m_GenScenarios.SetBit(EditorCannon._ID);
        m_GenScenarios.SetBit(EditorDTypeFight._ID);
        m_GenScenarios.SetBit(EditorNodeFight._ID);
        m_GenScenarios.SetBit(EditorGoByLift._ID);
        m_GenScenarios.SetBit(EditorLead._ID);
        m_GenScenarios.SetBit(EditorLookAt._ID);
        m_GenScenarios.SetBit(EditorMove._ID);
        m_GenScenarios.SetBit(EditorMovieFight._ID);
        m_GenScenarios.SetBit(EditorPlayAnim._ID);
        m_GenScenarios.SetBit(EditorPlayRandomAnims._ID);
        m_GenScenarios.SetBit(EditorSnipe._ID);
        m_GenScenarios.SetBit(EditorShootAtDir._ID);
        m_GenScenarios.SetBit(EditorThrowGrenade._ID);
        m_GenScenarios.SetBit(EditorUse._ID);
        m_GenScenarios.SetBit(EditorUseLift._ID);
        m_GenScenarios.SetBit(EditorGetInOut._ID);
        m_GenScenarios.SetBit(EditorBlindShooting._ID);
        m_GenScenarios.SetBit(EditorKookay._ID);
        m_GenScenarios.SetBit(EditorRoll._ID);
        m_GenScenarios.SetBit(EditorPatrol._ID);
        m_GenScenarios.SetBit(Unarmed._ID);
        m_GenScenarios.SetBit(EditorRopeRider._ID);
        m_GenScenarios.SetBit(LookAroundIdle._ID);
        m_GenScenarios.SetBit(LookAroundAlarmed._ID);
        // Among the run scenarios, only RunAway, RunStraightAhead, RunZigZag and
        // RunStraightAheadMelee get bits. RunStraightAheadShoot, RunZigZagShoot and
        // RunToExamineBody are never set by this constructor.
        m_GenScenarios.SetBit(RunStraightAhead._ID);
        m_GenScenarios.SetBit(RunZigZag._ID);
        m_GenScenarios.SetBit(RunStraightAheadMelee._ID);
        m_GenScenarios.SetBit(StrafeShoot._ID);
        m_GenScenarios.SetBit(ReactOnEnemyPresence._ID);
        m_GenScenarios.SetBit(ReactOnSuspectSpotted._ID);
        m_GenScenarios.SetBit(AttackFromHideout._ID);
        m_GenScenarios.SetBit(ThrowGrenade._ID);
        m_GenScenarios.SetBit(IdleWalk._ID);
        m_GenScenarios.SetBit(IdlePlayAnim._ID);
        m_GenScenarios.SetBit(LookForEnemy._ID);
        m_GenScenarios.SetBit(Reload._ID);
        m_GenScenarios.SetBit(GotoHideout._ID);
        m_GenScenarios.SetBit(RetreatShoot_W._ID);
        m_GenScenarios.SetBit(StandShoot._ID);
        m_GenScenarios.SetBit(WaitForEnemyAction._ID);
    }

    void UpdateScenarios()
    {
        super.UpdateScenarios();
        // Runs after the base update so m_CurrScenarios is set from the fixed set built in the
        // constructor.
        m_CurrScenarios.Set(m_GenScenarios);
    }
}
