/**
 * Actor holding an aOnRepairingEnd array of Action objects, which is null by default.
 */
public class RepairableObject extends ChromeActor 
{
	public Action[] aOnRepairingEnd = null;
	
	public RepairableObject()
	{
	}
}
