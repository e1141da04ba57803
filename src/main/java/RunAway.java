/**
 * Queues tasks that move the AI a random 500 to 1000 units away from a threat, then lets the base
 * class append its terminator. The threat is a just-heard dangerous object, or the active enemy if
 * nothing was heard or the heard object was deleted. If the heard object moves at speed 10 or
 * more, the AI runs perpendicular to that motion on the side it already stands on. Otherwise it
 * runs directly away from the threat. With no usable threat it only waits 1 to 2 seconds.
 */
public class RunAway extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;

    static final float _MIN_RUN_DIST = 500.f;
    static final float _MAX_RUN_DIST = 1000.f;
    static final float _MIN_DANGER_SPEED = 10.f;

    RunAway()
    {
    	super(_PRIORITY_CLASS_HIGH);
    }

    void PrepareScenario(AIController ai)
    {
        ChromeActor cEnemy = null;
        Vector vDangerSpeed = null;
        if(ai.JustHeardDangerousObject() && ai.m_LastDangerousObject != null)
        {
            cEnemy = ai.m_LastDangerousObject;
            if(cEnemy.bDeletedInEngine)
            {
                // A deleted heard object falls back to the active enemy with vDangerSpeed left
                // null, so the plain run-away branch is used.
                cEnemy = ai.m_cActiveEnemy;
            }
            else
            {
                vDangerSpeed = cEnemy.GetSpeed();
                // A speed below 10 is cleared to null, so slow movers count as stationary and the
                // AI flees straight away from them.
                if(vDangerSpeed == null)
                    GameObject.LogR((new StringBuffer("[RunAway.PrepareScenario] vDangerSpeed == null, cEnemy=")).append(cEnemy).append(" <").append(cEnemy.GetName()).append(":").append(cEnemy.GetUniqueID()).append("> cEnemy.bDeletedInEngine=").append(cEnemy.bDeletedInEngine).append("\n").toString());
                else
                if(vDangerSpeed.Len() < 10F)
                    vDangerSpeed = null;
            }
        } else
        {
            cEnemy = ai.m_cActiveEnemy;
        }
        if(cEnemy == null || cEnemy.bDeletedInEngine || cEnemy.GetPosition() == null)
            ai.AddTask(new TaskWait(GameObject.RandomFloat(1.0F, 2.0F)));
        else
        {
            Vector vDestPos = ai.GetMesh().GetPosition();
            float fDist = GameObject.RandomFloat(500F, 1000F);
            Vector vDir;
            if(vDangerSpeed != null)
            {
                // Run sideways, perpendicular to the moving danger, on the side we are already on
                Vector vDangerRight = vDangerSpeed.Cross(Vector.Up);
                // The offset from the enemy to the AI, dotted with the danger's right vector,
                // tells which side of the danger's path the AI is on; a positive value keeps the
                // run to the right.
                Vector vTmpDir = ai.GetMesh().GetPosition();
                vTmpDir.Sub(cEnemy.GetPositionVectorVolatile());
                float fDot = vDangerRight.Dot(vTmpDir);
                // When the AI stands almost exactly in the danger's path the dot is near zero, so
                // it is forced to 1 and the AI always runs to the right-hand side.
                if(Math.abs(fDot) < 0.01)
                    fDot = 1.0F;
                vDangerRight.Normalize();
                vDangerRight.Mul(MathUtils.sign(fDot) * fDist);
                vDir = vDangerRight;
            } else
            {
                // The cast requires a human controller; the returned direction is scaled in place
                // by the chosen distance.
                vDir = ((AIControllerHuman)ai).GetOppositeDir(cEnemy);
                vDir.Mul(fDist);
            }
            vDestPos.Add(vDir);
            // The guard task is queued only when the mesh is not already guard-critical.
            if(!ai.GetMesh().m_bGuardCritical)
                ai.AddTask(new TaskGuard(null, 0.0F, false));
            ai.AddTask(new TaskMotionStateChange((byte)5));
            ai.AddTask(new TaskGotoPos(vDestPos, 0.5F));
        }
        // Called last so the base terminator task follows all tasks queued above.
        super.PrepareScenario(ai);
    }

    public String toString()
    {
        return "Run Away";
    }

    int GetID()
    {
        return _ID;
    }
}
