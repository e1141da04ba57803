/**
 * Sets whether the main player can pick up items, and calls DropBeforeSave(false) on it unless
 * bInstantDrop is off.
 */
public class act_SetPlayerMagicPower extends Action {
    
    public boolean bCanPickUpItems = false;
    public boolean bInstantDrop = true;
    
    public void InvokeAction() {
        ((ChromeModule)GetModule()).GetMainPlayer().m_bCanPickUpItems = bCanPickUpItems;
        if ( bInstantDrop )
            ((ChromeModule)GetModule()).GetMainPlayer().DropBeforeSave(false);
    }
}
