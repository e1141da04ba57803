/**
 * Editor parameter: which path finders an AI uses.
 */
public interface ipar_PathFinder
{
	/**
	 * Outdoor and indoor path finders are switched independently.
	 */
	public void UsePathfinder(boolean bUsePathFinder);

	public void UseIndoorPathfinder(boolean bUsePathFinder);
}
