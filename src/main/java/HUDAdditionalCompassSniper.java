/**
 * The text panel of the sniper scope view; as HUDAdditionalCompass, placed at the top right.
 */
public class HUDAdditionalCompassSniper extends HUDAdditionalCompass
{
	void PlaceTexts()
	{
		// Right edge less the text width and a margin of 20: at 1024 wide, x 784.
		float fX = GetScreenWidth() - m_nTextWidth - 20.0f;
		m_StaticTextInfo.SetPos(new Vector(fX, 20.0f, 0.0f));
		m_ObjectTextInfo.SetPos(new Vector(fX, 20.0f + m_nTextHeight, 0.0f));
	}
}
