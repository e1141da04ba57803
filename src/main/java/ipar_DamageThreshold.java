/**
 * Editor parameter: the damage threshold of an actor.
 */
public interface ipar_DamageThreshold
{
}
