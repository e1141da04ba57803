/**
 * Makes m_cTarget and each non-null entry of m_aTargets play a random scream. With
 * bBecauseOfGrenade set, an actor with an m_cGrenadeNearby plays scream 2 and marks that grenade
 * as screamed for, so one grenade draws only one scream. Otherwise scream 0 is played.
 */
public class act_RandomEnemyScreem  extends Action 
{
	/**
	 * Desired enemy
	 */
	public NewAIHuman          m_cTarget;

	/**
	 * If not empty, additional targets to scream
	 */
	public NewAIHuman          []  m_aTargets;
	
	/**
	 * If set by vGrenade, get only one actor screamed
	 */
	public boolean bBecauseOfGrenade;

	public act_RandomEnemyScreem()
	{
		sEditorComment = "Play random enemy screem";
		m_cTarget = null;
                m_aTargets = null;
                bBecauseOfGrenade = false;
	}

	public void InvokeAction()
	{
            if(m_cTarget != null)
            {
                if (bBecauseOfGrenade && m_cTarget.m_cGrenadeNearby != null)
                {
                    // This return ends the whole action, so the listed targets are skipped as
                    // well, not just this actor.
                    if ( m_cTarget.m_cGrenadeNearby.GetSomeoneScreamedAlready() )
                        return;

                    m_cTarget.PlayRandomScreem(2);

                    m_cTarget.m_cGrenadeNearby.SetSomeoneScreamedAlready(true);
                }
                else
                {
                    m_cTarget.PlayRandomScreem(0);
                }
            }

                if (m_aTargets != null)
                {
                    for(int i=0; i < m_aTargets.length; i++)
                    {
                        if (m_aTargets[i] != null)
                        {
                            if (bBecauseOfGrenade && m_aTargets[i].m_cGrenadeNearby != null)
                            {
                                // This return also leaves the loop, so later entries play nothing,
                                // even those near a different grenade.
                                if ( m_aTargets[i].m_cGrenadeNearby.GetSomeoneScreamedAlready() )
                                    return;

                                m_aTargets[i].PlayRandomScreem(2);

                                m_aTargets[i].m_cGrenadeNearby.SetSomeoneScreamedAlready(true);
                            }
                            else
                            {
                                m_aTargets[i].PlayRandomScreem(0);
                            }
                        }
                    }
                }
	}


}
