/**
 * Optionally forces the main player out first, then stores bEnable as its get-in/get-out
 * permission.
 */
public class act_SetPlayerInOut extends Action {
    
    public boolean bEnable = false;
    public boolean bForceGetOut = false;
    
    public void InvokeAction() {
        ChromeModule module = ((ChromeModule)GetModule());

        if(bForceGetOut)
        {
            // HACK: FORCE GET OUT!
            module.GetMainPlayer().GetOut();
        }

        module.GetMainPlayer().m_bIsGetInOutEnabled = bEnable;
    }
}
