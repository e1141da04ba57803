/**
 * Editor parameter: how far the steps of a pawn are heard, per motion state.
 */
public interface ipar_StepsNoise
{
}
