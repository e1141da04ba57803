/**
 * Registers a key together with the actions to run once the main player handles that key press.
 */
public class act_ExpectKeyPress extends Action {
    
    //Controls
    public EKey m_nKeyToPress;
    
    //Action to be performed once key has been handled
    public Action[] m_Actions;
    
    
    public act_ExpectKeyPress()
    {
        sEditorComment = "Action performed to tell the game to look out for a given key";
        m_nKeyToPress = null;
        m_Actions = null;
    }
    
    
    /**
     * Does nothing unless both a key and an action list are set, so an unconfigured action leaves
     * key expecting off.
     */
    public void InvokeAction()
    {
        // check if the key is properly chosen and if there are some Actions to be invoked
        if (m_nKeyToPress == null || m_Actions == null) return;
        
        // enable key expecting on the player
        ((ChromeModuleSingle)GetModule()).GetMainPlayer().EnableKeyExpecting(true);
        
        // register the key
        ((ChromeModuleSingle)GetModule()).GetMainPlayer().RegisterKeyToWaitFor(new KeyAndAction(m_nKeyToPress.nValue, m_Actions));
        
    }
    
}
