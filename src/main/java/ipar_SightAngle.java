/**
 * Editor parameter: the sight angle of an AI.
 */
public interface ipar_SightAngle
{
}
