/**
 * An expression handed to the engine's script evaluator (GameObject.Eval).
 */
public class Script
{
	/**
	 * The constructor stores the expression as given and does not check it.
	 */
	public String sScript;

	Script(String sExpression)
	{
		sScript = sExpression;
	}
}
