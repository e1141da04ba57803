/**
 * Part of a security system (automatic guns): the system switches it on and off.
 */
public interface ISecuritySystemComponent
{
	/**
	 * Switched by the security system; Disable is the counterpart.
	 */
	void Enable();

	void Disable();
}
