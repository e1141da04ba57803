/**
 * Editor enumeration: whether an action switches something on or off.
 */
public class EnumEnableDisable extends Enum
{
	EnumEnableDisable(int v)
	{
		super(v);
	}

	/**
	 * Off is 0 and on is 1, the same order as false and true.
	 */
	public static final int _DISABLE	= 0;
	public static final int _ENABLE		= 1;
}
