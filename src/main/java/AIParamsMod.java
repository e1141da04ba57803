/**
 * A difficulty modifier of AI parameters, read from a difficulty block of the levels script and
 * applied to every AI when it is created.
 */
public abstract class AIParamsMod
{
	/**
	 * Sets one mod_ field of ai to the value the subclass stores.
	 */
	abstract void Apply(NewAI ai);
}
