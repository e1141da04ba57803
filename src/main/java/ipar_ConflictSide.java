/**
 * Editor parameter: the conflict side of an actor.
 */
public interface ipar_ConflictSide
{
	/**
	 * Sets the actor's side to nNewConflictSide from then on.
	 */
	public void ChangeConflictSide(int nNewConflictSide);
}
