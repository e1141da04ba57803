/**
 * Plays cMovie with no completion callback and sets the module's cursor-hiding flag for it. When
 * bDelayMovie is set, playback is deferred to the end of the frame.
 */
public class act_Movie extends Action {

    public Movie    cMovie = null;
    public boolean  bDelayMovie = false;
    public boolean  bHideCursor = false;
    
    /**
     * A null movie fails the check even when the base condition holds.
     */
    boolean CheckCondition()
    {
        if (super.CheckCondition() && cMovie != null)
            return true;
    
        return false;
    }
    
    
    void InvokeAction()
    {
        if (bDelayMovie == true)
            CallOnFrameEnd("DelayedInvokeAction");
        else
            DelayedInvokeAction();
    }
    
    
    void DelayedInvokeAction()
    {        
        if (cMovie != null)
        {
                cMovie.Play(null,null);                
                ((ChromeModule)GetModule()).bHideCursorDurrMovie = bHideCursor;
        }
    } 
    
}
