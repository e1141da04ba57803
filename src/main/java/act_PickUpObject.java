public class act_PickUpObject extends Action
{

	public MovableObject cObject = null; //Object to be picked up

	public void InvokeAction()
	{
		if(cObject != null)
		{
			// The object is executed on behalf of the main player.
			cObject.Execute(((ChromeModuleSingle)GetModule()).GetMainPlayer());
		}
	}

}
