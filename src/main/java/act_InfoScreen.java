// shows the info screen: a title and a text over a black screen until Esc
public class act_InfoScreen extends Action
{
	public String sTitle = "";
	public String sText = "";

	/**
	 * Needs a ChromeModule: in any other module the cast throws ClassCastException.
	 */
	public void InvokeAction()
	{
		((ChromeModule)GetModule()).ShowInfoScreen(sTitle, sText);
	}
}
