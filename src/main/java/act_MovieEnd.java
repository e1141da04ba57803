/**
 * Ends the mission after a movie. It runs the invoke steps itself, registers itself as the
 * module's cMovieEndAction, and plays cMovie with InvokeNext as the callback. InvokeMissionEnd
 * reaches the inherited mission-end logic, which this InvokeAction replaces.
 */
public class act_MovieEnd extends act_MissionEnd {

    public Movie    cMovie = null;
    public boolean  bDelayMovie = false;
    
    void Invoke()
    {
        InvokeInternal();
    }
    
    void InvokeInternal()
    {
        // The flag is set before the condition check, so a failed check also uses up a
        // non-repeatable action's single run.
        if (bRepeatable == false && bAlreadyInvoked == true) return;
        
        bAlreadyInvoked = true;
        
        if (CheckCondition())
        {
            if(fDelay == 0.0f)
            {
                InvokeAction();
            }            
            else
                CallMethodIn("InvokeAction", fDelay);
        }
        else
            InvokeNext();
    }
    
    
    void InvokeAction()
    {
        if (bDelayMovie == true)
            CallOnFrameEnd("DelayedInvokeAction");
        else
            DelayedInvokeAction();
    }
    
    
    public void DelayedInvokeAction()
    {        
        ChromeModule clocalModule = (ChromeModule)GetModule();
        
        clocalModule.cMovieEndAction = this;
        
        if (cMovie != null)
                cMovie.Play(this, "InvokeNext");
    } 
    
    
    void InvokeMissionEnd()
    {         
        super.InvokeAction();
    }
    
}
