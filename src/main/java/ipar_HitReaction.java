/**
 * Editor parameter: whether an AI reacts to hits.
 */
public interface ipar_HitReaction
{
	public void EnableHitReaction(boolean bHitReactionAllowed);

	public void ForceEnableHitReaction(boolean bEnable);
}
