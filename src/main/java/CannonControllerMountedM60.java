/**
 * Cannon controller whose damage modifier is 1.0 for every body part.
 */
public class CannonControllerMountedM60 extends CannonController  {

	protected float GetDamageModiffier(int nBodyPart)
	{
		return 1.0f;
	}
}
