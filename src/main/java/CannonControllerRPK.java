/**
 * Cannon controller that only swaps in RPK shot sounds after base creation.
 */
public class CannonControllerRPK extends CannonController
{
	
	public void OnCreate()
	{
		super.OnCreate();
		
		sSoundShoot = "Data/Sounds/weapons/RPK";
		sSoundShootPlayer = "Data/Sounds/weapons/RPKp.wav";
	}
}
