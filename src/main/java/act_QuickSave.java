/**
* Action used for quick save
*/
public class act_QuickSave extends Action {

    /**
    * Perform the action
    */
    public void InvokeAction() {
        // don't save game when QuickSaving is prohibited
        if (EGameControl.s_nAutoQuickSave == 0)
            return;
        
        // check the proper module object
        Module mod = GetModule();
        if(!(mod instanceof ChromeModuleSingle)) return;

        // get the module
        ChromeModuleSingle m_cModule = (ChromeModuleSingle)mod;
        
        // no saving while in the editor
        if (!Game.IsGameInEditor())
            m_cModule.QuickSave(false);
        
    }
}
