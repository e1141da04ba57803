/**
 * Plays cMovie and holds the action chain until it ends by passing InvokeNext as the movie's
 * callback. A null movie fails the inherited CheckCondition, so the chain moves straight on.
 */
public class act_MovieWait extends act_Movie {

    void Invoke()
    {
        InvokeInternal();
    }
    
    void InvokeInternal()
    {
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
        if (cMovie != null)
            cMovie.Play(this, "InvokeNext");
    }
    
}
