/**
 * Fades the screen to black over m_fTime seconds (three by default) when m_nFade is enabled, and
 * back in from black when it is disabled.
 */
public class act_Fade extends Action
{
	public float m_fTime;
	public EnumEnableDisable			m_nFade;
	
	public act_Fade()
	{
		m_fTime = 3.0f;
		m_nFade = new EnumEnableDisable(EnumEnableDisable._ENABLE);
	}
	
	public void InvokeAction()
	{
		if ( m_nFade.nValue == EnumEnableDisable._ENABLE )
		{
			((ChromeModuleSingle)GetModule()).FadeOutBlack(m_fTime);
		}
		else 
		{
			((ChromeModuleSingle)GetModule()).FadeInBlack(m_fTime);
		}
	}


}
