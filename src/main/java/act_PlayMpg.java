/**
 * Only writes a crash-log entry when invoked.
 */
public class act_PlayMpg extends Action {

    void   InvokeAction()
    {        
        CrashLog("act_PlayMpg.InvokeAction()");
    }
    
}
