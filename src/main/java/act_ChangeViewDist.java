/**
 * Sets the main player camera's minimum far-clip distance, unless m_fClipFarMinDist is zero or
 * negative.
 */
public class act_ChangeViewDist extends Action
{
	public float m_fClipFarMinDist = -1.0f;
	
	void InvokeAction()
	{
		if(m_fClipFarMinDist>0.0f)
			((CameraPlayer)((ChromeModuleSingle)GetModule()).GetMainPlayer().GetCamera()).SetClipFarMinDist( m_fClipFarMinDist );
	}
	
}
