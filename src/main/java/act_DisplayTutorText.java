/**
 * Shows a tutorial text and can make the main player wait for one key that triggers m_Actions.
 * With bHide set, it instead clears key waiting and replaces the text with an empty one.
 */
public class act_DisplayTutorText extends Action
{
	public String sText;

	public float fDisplayTime;

	public EKey m_nKeyToPress;

	public Action[] m_Actions;

	public boolean bHide = false;

	public act_DisplayTutorText()
	{
		sText = null;
		fDisplayTime = 8.0f;
		m_nKeyToPress = null;
		m_Actions = null;
	}
	
	
	public void InvokeAction()
	{
Player cPlayer = ((ChromeModuleSingle)GetModule()).GetMainPlayer();
		MessagesManager cMessager = ((ChromeModuleSingle)this.cModule).GetMessagesManager();

		// Hiding stops the key wait, clears registered keys and overwrites the text with an empty
		// string shown for 0.1 s.
		if( bHide )
		{
cPlayer.EnableKeyExpecting(false);
cPlayer.ClearRegisterKeys();
			cMessager.DisplayText("",0.1f,false);
			return;
		}

		if(this.cModule instanceof ChromeModuleSingle)
		{
			if(cMessager!=null && CheckCondition())
				cMessager.DisplayText(sText,fDisplayTime,false);
		}
		
		if( m_nKeyToPress!=null && m_Actions!=null )
		{
// Clearing before registering leaves this key as the only one being waited for.
cPlayer.EnableKeyExpecting(false);
cPlayer.ClearRegisterKeys();
			cPlayer.EnableKeyExpecting(true);
			cPlayer.RegisterKeyToWaitFor( new KeyAndAction(m_nKeyToPress.nValue,m_Actions) );
		}
	}
}
