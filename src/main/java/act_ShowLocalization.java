/**
 * Shows sText on the HUD component for fTime seconds. If that component is hidden, it is shown
 * with its ID_FRAME element hidden.
 */
public class act_ShowLocalization extends Action {

    
    public float fTime = 3;
    public float fPositionX = 0.1f;
    public float fPositionY = 0.1f;
    public String sText = "";
    
    public void InvokeAction() {
                HUDCompNiunia cHud = ((ChromeModuleSingle)GetModule()).GetMainPlayer().GetHud().cHUDManager.GetHUDNiunia();
                
                
                
                cHud.ShowLocal(sText,fTime,0.0f,0.722552f);
                
                // The frame is hidden only when the component was not already visible.
                if ( !cHud.IsVisible() ) {
                    cHud.Show();
                    cHud.GetElem("ID_FRAME").Hide();
                }
    }
}
