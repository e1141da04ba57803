/**
 * Editor enumeration: what a sensor_Track does on enter and leave: 0 runs its action chains, 1 is
 * a safe spot for the player.
 */
public class EnumSensorType extends Enum
{
	/**
	 * No constants here; callers pass 0 or 1 directly.
	 */
	EnumSensorType(int v)
	{
		super(v);
	}
}
