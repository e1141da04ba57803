/**
 * Target of the lock-opened action: opens a gate or door and locks it open.
 */
public interface iact_LockOpened
{
	/**
	 * act_LockOpened calls this on cTarget and on each non-null aTargets entry.
	 */
	public void LockOpened();
}
