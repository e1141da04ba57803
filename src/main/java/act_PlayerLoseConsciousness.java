/**
 * Sets the main player's fadeout time, then switches it into LosingConsciousnessState.
 */
public class act_PlayerLoseConsciousness extends Action {
    
    public float fadeoutTime = 5f; 
    
    void InvokeAction()
    {        
        ((ChromeModule)GetModule()).GetMainPlayer().m_fLosingConsciousnessTime = fadeoutTime;
        ((ChromeModule)GetModule()).GetMainPlayer().SetState("LosingConsciousnessState");
    }
    
}
