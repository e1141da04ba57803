/**
 * Editor enumeration: the side a sensor_Track follows; _PLAYER follows the main player.
 */
public class EnumSides extends Enum
{
	EnumSides(int v)
	{
		super(v);
	}

	/**
	 * Only 0 has a name here; other sides are passed as plain numbers.
	 */
	public static final int _PLAYER = 0;
}
