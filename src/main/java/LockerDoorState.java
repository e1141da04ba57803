/**
 * State of one locker door: its open and close animations and where it is in them (nState: 0
 * closed, 1 open, 2 opening, 3 closing).
 */
public class LockerDoorState
{
	/**
	 * Both ids start at -1 until an animation is assigned.
	 */
	int nOpenAnimID		= -1;
	int nCloseAnimID	= -1;
	int nState			= 0;

	LockerDoorState()
	{
	}
}
