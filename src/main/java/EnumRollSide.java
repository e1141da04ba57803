/**
 * Editor enumeration: the side an AI rolls to (bhv_Roll, default 2).
 */
public class EnumRollSide extends Enum
{
	/**
	 * The roll side is kept as is; bhv_Roll defaults to side 2.
	 */
	EnumRollSide(int v)
	{
		super(v);
	}
}
