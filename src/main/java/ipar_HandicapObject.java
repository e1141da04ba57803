/**
 * Editor parameter: the object that a vehicle must keep away from.
 */
public interface ipar_HandicapObject
{
}
