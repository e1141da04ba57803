/**
 * Something that counts as a number of units, alive and dead (an AI counts as one).
 */
public interface IObjCount
{
	/**
	 * An AI counts as one here; its dead count comes from GetDeadObjsCount.
	 */
	public int GetObjsCount();

	public int GetDeadObjsCount();
}
