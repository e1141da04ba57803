/**
 * Editor enumeration: the motion speeds, which index the speed tables (NewAI.m_aMotionVelocity,
 * Vehicle.m_aSpeeds): 0 still, 1 swim, 2 crawl, 3 duck, 4 walk, 5 run.
 */
public class EnumMotionSpeeds extends Enum
{
	EnumMotionSpeeds(int v)
	{
		super(v);
	}

	/**
	 * These numbers index the speed tables, so they must not change.
	 */
	public static final int _CRAWL	= 2;
	public static final int _WALK	= 4;
	public static final int _RUN	= 5;
}
