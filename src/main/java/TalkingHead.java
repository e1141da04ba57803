/**
 * Head mesh of a talking head: while it speaks a wave it moves its lips to it (lip sync of the
 * engine's Speak) and plays its talking animation in a loop.
 */
public class TalkingHead extends MeshObject
{
	String sHeadAnimName = null;

	/**
	 * nPlayingWave, when not 0, is the wave already playing (the dialog's) that the lips follow.
	 */
	void StartSpeaking(String sWave, int nPlayingWave)
	{
		Speak(sWave);
		// This is set after Speak, so it applies to the speaking just started.
		if(nPlayingWave != 0)
			SetExternalPlayingWave(nPlayingWave);
		if(sHeadAnimName != null)
			PlayAnim("", sHeadAnimName, -1);
	}

	void StopSpeaking()
	{
		StopSpeak();
		// The head animation is stopped by name; with no name set, none was started.
		if(sHeadAnimName != null)
			StopAnim(sHeadAnimName);
	}
}
