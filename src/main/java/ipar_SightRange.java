/**
 * Editor parameter: the sight range of an AI.
 */
public interface ipar_SightRange
{
	public void ChangeSightRange(float fVal);
}
