/**
 * Sets human AIs on fire through LitMadaFaka. Each gets a death delay of fDieIn plus a random
 * extra in [0, fRandomDie] and the extinguish time fFireExtinguishIn. m_cTarget and every entry of
 * m_aTargets are lit. The default target is lit only when m_cTarget is null; it is reached through
 * an AIController's mesh or used directly as a NewAIHuman.
 */
public class act_Fire extends Action
{
    // Controls
    public NewAIHuman           m_cTarget = null;
    public NewAIHuman []        m_aTargets = null;
    
    public float                fDieIn = 5.0f;
    public float                fFireExtinguishIn = 15.0f;
    public float                fRandomDie = 0;
    
    
    void InvokeAction()
    {
        
        boolean bAnyTargets = false;
        
        // calcualte the time ...
        float fRandom = RandomFloat(0, fRandomDie);
        
        // check if there is any target waiting ?
        if(m_cTarget != null)
        {
            m_cTarget.LitMadaFaka(fDieIn + fRandom, fFireExtinguishIn);
            bAnyTargets = true;
        }
        
        if(m_aTargets != null && m_aTargets.length > 0)
        {
            for(int i = 0; i < m_aTargets.length ; i++)
            {
                m_aTargets[i].LitMadaFaka(fDieIn + fRandom, fFireExtinguishIn );
                // A fresh random extra is drawn after each entry, so deaths are staggered.
                // m_cTarget and the first entry share the first draw, and the default target gets
                // the last draw.
                fRandom = RandomFloat(0, fRandomDie);
            }
        }

        // no targets & default target -> get it !
        if(m_cDefaultTarget != null && !bAnyTargets)
        {
            if (m_cDefaultTarget instanceof AIController)
            {
                NewAIHuman enemy = (NewAIHuman)((AIController)m_cDefaultTarget).GetMesh();

                enemy.LitMadaFaka(fDieIn + fRandom, fFireExtinguishIn);
            }
            else if(m_cDefaultTarget instanceof NewAIHuman)
            {
                ((NewAIHuman)m_cDefaultTarget).LitMadaFaka(fDieIn + fRandom, fFireExtinguishIn);
            }
        }
    }
}
