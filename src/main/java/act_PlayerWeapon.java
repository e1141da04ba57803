/**
* Action used for player weapon management (hud related handled by player.class)
*/
public class act_PlayerWeapon extends Action
{

    /**
     * Enabled shows the player's weapon; disabled, the default, hides it.
     */
    public EnumEnableDisable			m_nEnable = new EnumEnableDisable(EnumEnableDisable._DISABLE);
    /**
     * When true, the instant variants are used for both showing and hiding.
     */
    public boolean m_bInstant = false;
    void InvokeAction()
    {
        Player cPlayer = ((ChromeModule)GetModule()).GetMainPlayer();
        
        // Each branch picks between the instant and normal calls, giving four possible outcomes.
        if(m_nEnable.nValue == EnumEnableDisable._ENABLE)
        {
            if(m_bInstant)
                cPlayer.ShowWeaponInstant();
            else
                cPlayer.ShowWeapon();
        }
        else
        {
            if(m_bInstant)
                cPlayer.HideWeaponInstant();
            else
                cPlayer.HideWeapon();
        }
    }


}
