/**
 * Displays sText on the HUD message manager for fDisplayTime seconds, blinking if bBlink is set.
 * It shows only in a single-player module and only when the action's condition holds.
 */
public class act_DisplayMessage extends Action
{
	public String sText;

	public boolean bBlink;

	public float fDisplayTime;
	
	public act_DisplayMessage()
	{
		sEditorComment = "Action of displaying text on player's hud";
		sText = null;
		bBlink = true;
		fDisplayTime = 8.0f;
	}
	
	
	public void InvokeAction()
	{
		if(this.cModule instanceof ChromeModuleSingle)
		{
			MessagesManager cMessager = ((ChromeModuleSingle)this.cModule).GetMessagesManager();
			// With no message manager or a failed condition, nothing is displayed.
			if(cMessager!=null && CheckCondition())
				cMessager.DisplayText(sText,fDisplayTime,bBlink);
		}
	}
}
