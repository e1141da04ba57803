/**
 * Base of the editor enumerations (Enum* classes). The value is one of the subclass's static
 * constants; GameObject.RegisterFields tells the editor which fields are enumerations by this
 * class.
 */
public class Enum
{
	public int nValue;

	/**
	 * Subclass constructors pass the chosen value straight through, with no range check.
	 */
	Enum(int v)
	{
		nValue = v;
	}

	public int GetValue()
	{
		return nValue;
	}
}
