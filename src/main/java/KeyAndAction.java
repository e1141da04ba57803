/**
 * Binds a key value to an action chain that Run executes.
 */
public class KeyAndAction extends EKey
{
    public ActionChain m_Actions = null;	
	
	KeyAndAction(int nVal, Action[] actions)
	{
		super(nVal);
		m_Actions = new ActionChain(actions);
	}
	
	public void Run() 
	{
		m_Actions.Run();
	}
}
