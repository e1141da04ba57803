/**
 * One-shot checkpoint: the first Check that finds the main player inside marks the sensor entered,
 * disables it, raises health of zero or below to a third of maximum, then quick-saves unless auto
 * quick save is 0 or the game runs in the editor.
 */
public class sensor_autosave extends Sensor
{
    ChromeModuleSingle m_cModule           =   null;

    public void OnCreate()
    {
        super.OnCreate();
        
        Module  mod =   GetModule();
    
        if ( ! (mod instanceof ChromeModuleSingle) )
            return;
            
        m_cModule   =   (ChromeModuleSingle)mod;
    }    
    static Vector vObjectPos = new Vector(Vector.Zero);
    public void                 Check()
    {
        //check the full argumented sensor
        if(bEnabled && !bEnteredOnce)
        {
            //check if player inside sensor
            if(IsIn(m_cModule.MainPlayer.GetPosition()))
            {
                 bEnteredOnce =    true;
                 bEnabled =   false;

                //must not save when dead!!!!
                if(m_cModule.MainPlayer.fHealth/m_cModule.MainPlayer.fMaxHealth<=0)
                    //player dead
                    //resurrect him!
                    m_cModule.MainPlayer.fHealth=m_cModule.MainPlayer.fMaxHealth/3.0f;

                // Check is disabled before the save, so later calls stop even when the returns
                // below skip saving.
                DisableCallMethod("Check");

                if(EGameControl.s_nAutoQuickSave == 0)
                {
                    return;
                }

                if(!Game.IsGameInEditor())
                    m_cModule.QuickSave(false);
                return;

            }
        }
    }
    
    /**
     * True only when auto quick save is set to 0.
     */
    public boolean      CanBeActivated()
    {
        if(EGameControl.s_nAutoQuickSave==0)
            return true;
        else
            return false;
    }

}
