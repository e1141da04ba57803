/**
 * Roll style codes: the first three match EnumPosture's values, and 3 and 4 are jump styles.
 */
public class EnumRollStyle extends Enum
{
    public static final int _CRAWL = 0;
    public static final int _DUCK = 1;
    public static final int _RUN = 2;
    public static final int _JUMP = 3;
    public static final int _JUMP_FROM_BLITZ = 4;

	EnumRollStyle( int v){ super( v ); }
}
