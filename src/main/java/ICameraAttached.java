/**
 * Lets an object hand out its attached Camera through GetCamera.
 */
public interface ICameraAttached
{
	Camera GetCamera ();
}
