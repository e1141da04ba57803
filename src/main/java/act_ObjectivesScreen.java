/**
 * Shows the localized new-objective message on the player's HUD and schedules AutoHide after
 * fTimeVisible seconds; disabling writes an empty message instead.
 */
public class act_ObjectivesScreen extends Action {
	
    public EnumEnableDisable			m_nEnable;

    public float fTimeVisible = 1.5f;
    
	public act_ObjectivesScreen()
	{
		m_nEnable = new EnumEnableDisable(EnumEnableDisable._DISABLE);
	}
	
	public void InvokeAction()
	{
	    if( m_nEnable.nValue == EnumEnableDisable._ENABLE )
	    {
	        ((PlayerHUD)((ChromeModule)GetModule()).GetMainPlayer()).MainMessage(Text.Get("&New_objective&"));
                CallMethodIn("AutoHide",fTimeVisible);
	    }
	    else
	    {
	        ((PlayerHUD)((ChromeModule)GetModule()).GetMainPlayer()).MainMessage("");
	    }
	}
        /**
         * Runs through CallMethodIn and passes null, not the empty string used when disabling.
         */
        public void AutoHide()
        {
             ((PlayerHUD)((ChromeModule)GetModule()).GetMainPlayer()).MainMessage(null);
	    
        }
}
