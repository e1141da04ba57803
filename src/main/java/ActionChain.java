/**
 * Holds an array of actions and passes it to InvokeActionChain on Run.
 */
public class ActionChain extends GameObject
{
	public Action [] aChain = null;
	
	public ActionChain() {
		
	}
	
	public ActionChain(Action [] actions) {
		super();
		aChain = actions;
	}
	
	public void Run() {
		InvokeActionChain(aChain);
	}
};
