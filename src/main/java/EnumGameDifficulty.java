/**
 *
 * <p>Title: EnumGameDifficulty </p>
 *
 */
public class EnumGameDifficulty extends Enum
{
	EnumGameDifficulty( int v){ super( v ); }

    /**
     * Zero applies to every difficulty; 1 and 2 restrict to one difficulty.
     */
    public static final int _ALL    = 0;
    public static final int _EASY_ONLY   = 1;
    public static final int _HARD_ONLY   = 2;
}
