/**
 * Integer posture codes, from crawl at 0 to run at 2.
 */
public class EnumPosture extends Enum
{
    public static final int _CRAWL  = 0;
    public static final int _DUCK   = 1;
    public static final int _RUN    = 2;
    
	EnumPosture( int v){ super( v ); }
}
