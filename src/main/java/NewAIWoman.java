/**
 * Behaves as a NewAIHuman whose die-sound hook only writes a crash log line.
 */
public class NewAIWoman extends NewAIHuman
{

	public NewAIWoman()
	{
	}

	protected void PlayDieSound()
	{
		CrashLog("!--> No die-sounds set for NewAIWoman");
	}
}
