/**
 * Something an AI can be told to destroy: it says whether it is dead and which actors must be
 * destroyed to finish it.
 */
public interface IDestroyTarget
{
	boolean IsDead();

	/**
	 * The actors that must be destroyed for the target to be finished.
	 */
	ChromeActor[] GetObjectsToDestroy();
}
