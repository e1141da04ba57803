/**
 * Editor enumeration of the map location icons, by name: a row digit, then no letter or
 * 'a' to 'c' for the column (DefLocation.InitLocation reads the name).
 */
public class EnumLocPicture extends Enum
{
	String sValue;

	EnumLocPicture(String sPicture)
	{
		// The number is always 0; the icon is picked by sValue alone.
		super(0);
		sValue = sPicture;
	}

	public String GetStringValue()
	{
		return sValue;
	}

	public static final String _1 = "1";
}
