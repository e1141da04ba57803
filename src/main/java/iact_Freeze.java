/**
 * Target of the freeze action: an AI stops acting until it is unfrozen.
 */
public interface iact_Freeze
{
	/**
	 * act_Freeze calls Freeze or Unfreeze according to its bFreeze flag.
	 */
	public void Freeze();

	public void Unfreeze();
}
