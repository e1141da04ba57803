/**
 * <p>Title: Fight mode for node-based AIs</p>
 *
 */
public class EnumNodeFightMode extends Enum
{
    /**
     * Values 0 to 2 select how a node-based AI fights.
     */
    public static final int _DEFENDER   = 0;
    public static final int _ATTACKER   = 1;
    public static final int _FOLLOWER   = 2;

	EnumNodeFightMode( int v){ super( v ); }
}
