/**
 * Spreads the AI's searches for the objects around them (ObjectsSense.DoUpdateTargetsInRadius)
 * over the frames, as CalcManager spreads the reckoning of their situation.
 */
public class GridManager extends CalcManager
{
	void Serve(ObjectsSense cSense)
	{
		// Serving a sense does only its radius search.
		cSense.DoUpdateTargetsInRadius();
	}
}
