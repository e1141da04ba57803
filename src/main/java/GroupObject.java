/**
 * Base of the mesh objects: a ControlObject made of a group of mesh elements. It also carries the
 * speech of the actors: a wave played with lip-sync, or a text shown above the object.
 */
public class GroupObject extends ControlObject
{
	/**
	 * Whether Speak plays the wave itself. The dialog clears it when it plays the wave and hands
	 * it over with SetExternalPlayingWave.
	 */
	public boolean bPlayWave = true;

	public native void Speak(String sWaveName);

	/**
	 * Used when bPlayWave is cleared, so the lip-sync follows the wave the dialog plays.
	 */
	public native void SetExternalPlayingWave(int nPlayingWave);

	public native void StopSpeak();

	public native void SpeakText(String sText, float fTime);

	public native void StopText();
}
