/**
 * Text window of the implant HUD that describes the implant under the cursor.
 */
public class ImplantDescriptionWindow extends UIStatic
{
	void HideWindow()
	{
		// The text is cleared as well, so showing the window again shows no earlier description.
		SetText("");
		Hide();
	}
}
