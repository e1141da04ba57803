/**
 * Plays the inherited sound and holds back the following actions, scheduling InvokeNext after the
 * wave file's duration.
 */
public class act_PlaySoundWait extends act_PlaySound
{
	
	public act_PlaySoundWait()
	{
		sEditorComment = "Plays specified sound and stops next actions";
	}
	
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
			// Always scheduled through CallMethodIn, even when fDelay is zero.
			CallMethodIn("InvokeAction", fDelay);
		}
		else
			InvokeNext();
	}
	
	void InvokeAction()
	{
		
		if(sSoundFile != null)
		{
			PlaySoundInternal();
			// continue with the next actions once the sound is over
			float fInterval = GetWaveDuration(sSoundFile.toString());
			CallMethodIn("InvokeNext", fInterval);
		}
	}
}
