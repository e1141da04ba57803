/**
 * Target of the lock/unlock action (gates, doors of transporters).
 */
public interface iact_LockUnlock
{
	public void Lock();

	public void Unlock();

	/**
	 * act_LockUnlock calls only Lock and Unlock; IsLocked is for other callers.
	 */
	public boolean IsLocked();
}
