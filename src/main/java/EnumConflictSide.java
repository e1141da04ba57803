/**
 * Editor enumeration: the side an actor fights for. Side 2 is neutral (ChromeActor.IsNeutral),
 * the default of every ChromeActor; NewAI starts on side 3.
 */
public class EnumConflictSide extends Enum
{
	/**
	 * The side number is kept as is: 2 is neutral and NewAI starts on 3.
	 */
	EnumConflictSide(int v)
	{
		super(v);
	}
}
