/**
 * Plays a sound file: as a 3D sound at cSoundSource when one is set, otherwise as a plain wave.
 * The chain goes on at once; act_PlaySoundWait waits for the sound to end.
 */
public class act_PlaySound extends Action
{
	public String			sSoundFile		= null;
	public ControlObject	cSoundSource	= null;
	public float			fMinDist		= 200.0f;
	public float			fMaxDist		= 2000.0f;

	public act_PlaySound()
	{
		sEditorComment = "Plays specified sound";
	}

	void InvokeAction()
	{
		// A null file plays nothing.
		if (sSoundFile != null)
			PlaySoundInternal();
	}

	void PlaySoundInternal()
	{
		// Without a source the sound plays as a plain wave, and fMinDist and fMaxDist go unused.
		if (cSoundSource != null)
			PlaySound(sSoundFile, cSoundSource.GetPosition(), fMinDist, fMaxDist);
		else
			PlayWave(sSoundFile);
	}
}
