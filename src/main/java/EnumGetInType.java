/**
 * Editor enumeration: the role an AI takes when it gets into a vehicle. Only a driver takes the
 * wheel (mt_GetIn.StopActivity); the others only sit.
 */
public class EnumGetInType extends Enum
{
	/**
	 * Any role other than _DRIVER only sits in the vehicle.
	 */
	EnumGetInType(int v)
	{
		super(v);
	}

	/**
	 * Same number as the driver seat role (SeatInfo role 0).
	 */
	public static final int _DRIVER = 0;
}
