/**
 * Editor parameter: the health of an actor.
 */
public interface ipar_Health
{
	public void ChangeHealth(float fHealth);
}
