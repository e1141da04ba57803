/**
 * One implant of the player's implant system; m_sName is the text key shown in HUD messages.
 */
public class Implant
{
	/**
	 * A text key, not the shown text; set it before the implant appears in a HUD message.
	 */
	String	m_sName	= "";

	Implant()
	{
	}
}
