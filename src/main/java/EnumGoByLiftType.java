/**
 * Flags of bhv_GoByLift.cType, tested as a bit mask by EditorGoByLift.
 */
public class EnumGoByLiftType extends Enum
{
	EnumGoByLiftType(int v)
	{
		super(v);
	}

	/**
	 * Distinct bits, so both can be set at once (value 3).
	 */
	public static final int _START_LIFT		= 1;
	public static final int _WAIT_FOR_FLOOR	= 2;
}
