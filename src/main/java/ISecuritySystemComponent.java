/**
 * Part of a security system (automatic guns): the system switches it on and off and changes the
 * side it fights for.
 */
public interface ISecuritySystemComponent
{
	void Enable();

	void Disable();

	void ChangeConflictSide(int nNewConflictSide);
}
