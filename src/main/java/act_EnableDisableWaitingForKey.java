/**
 * Turns the main player's key waiting on or off according to m_nEnable, which defaults to disable.
 */
public class act_EnableDisableWaitingForKey extends Action
{
	public EnumEnableDisable m_nEnable;

	public act_EnableDisableWaitingForKey()
	{
		m_nEnable = new EnumEnableDisable(EnumEnableDisable._DISABLE);
	}
		
	public void InvokeAction()
	{
		((ChromeModuleSingle)this.GetModule()).GetMainPlayer().EnableKeyExpecting(m_nEnable.nValue==EnumEnableDisable._ENABLE);
	}
}
