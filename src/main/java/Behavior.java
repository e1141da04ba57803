/**
 * Abstract behavior that is critical by default and ignores SetCritical. OnEndTask returns false,
 * and OnDestroy deletes and clears any attached Condition.
 */
public abstract class Behavior extends GameObject
{ 
	public Condition 	cCondition = null;

	public boolean IsCritical()
	{
		return true;
	}

	public void SetCritical( boolean blocalCritical )
	{

	}

	public void OnDestroy()
	{
		if ( cCondition != null )
		{
			cCondition.delete();
			cCondition = null;
		}
	}

	public boolean OnEndTask()
	{
		return false;
	}
}
