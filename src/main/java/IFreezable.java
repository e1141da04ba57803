/**
 * An AI (mesh or controller) that can be frozen: it stops acting until it is unfrozen.
 */
public interface IFreezable
{
	public void Freeze();

	public void Unfreeze();

	/**
	 * True from Freeze until Unfreeze.
	 */
	public boolean IsFrozen();
}
