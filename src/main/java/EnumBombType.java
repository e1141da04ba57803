/**
 * <p>Title: Type of bomb</p>
 *
 */
public class EnumBombType extends Enum
{
	/**
	 * Stores the given integer code through the Enum constructor.
	 */
	EnumBombType( int v){ super( v ); }
	
    /**
     * Codes run from 1 to 4; zero matches none.
     */
    public static int _STANDARD_BOMB    = 1;
    public static int _NAPALM_BOMB      = 2;
    public static int _TIMER_BOMB       = 3;
    public static int _BIG_MAMA_SAN     = 4;
}
