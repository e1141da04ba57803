/**
 * A test of the menu font (with _ON set, the menu shows this instead of its windows): every
 * character of the font, over the whole screen.
 */
public class FontTest extends Sprite
{
	static boolean _ON = false;

	void OnCreate()
	{
		super.OnCreate();
		SetPos(new Vector(0.0f, 0.0f, 0.0f));
		SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0.0f));
		SetFont("MSSansSerif10");

		StringBuffer sText = new StringBuffer();
		// Codes 32 to 255, 224 characters from the space on; a break after each block of 32 gives
		// 7 rows.
		for (char c = 32; c < 256; c++)
		{
			sText.append(c);
			if (c % 32 == 31)
				sText.append('\n');
		}
		DisplayText(sText.toString());
	}
}
