/**
 * Editor parameter: the sight range of an AI.
 */
public interface ipar_SightRange
{
}
