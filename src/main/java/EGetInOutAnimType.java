/**
 * How a pawn walks up to a seat to get in or out (SeatInfo.m_iAnimType): from the seat's own
 * move direction (_UNKNOWN), or from the vehicle's left or right side.
 */
public class EGetInOutAnimType
{
	/**
	 * 0 is the default and uses the seat's own move direction.
	 */
	public static final int _UNKNOWN		= 0;
	public static final int _LEFT_SIDE		= 1;
	public static final int _RIGHT_SIDE		= 2;
}
