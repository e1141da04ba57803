/**
 * The instantiable base of the inventory objects (weapons, ammo, items): an InvObject with
 * nothing left abstract.
 */
public class InvObjectInst extends InvObject
{
	/**
	 * Sets nothing of its own.
	 */
	InvObjectInst()
	{
	}
}
