/**
 * Editor enumeration: the side to which an AI leans out from cover (bhv_Kookay, default 1).
 */
public class EnumKookaySide extends Enum
{
	/**
	 * Any int is kept; with nothing set the side is 1.
	 */
	EnumKookaySide(int v)
	{
		super(v);
	}
}
