/**
 * Base of the pawns: a ChromeActor moved by its skeleton animations.
 */
public class AnimActor extends ChromeActor
{
	/**
	 * Empty and without a call to super, so any ChromeActor.OnFrame is skipped.
	 */
	public void OnFrame()
	{
	}
}
