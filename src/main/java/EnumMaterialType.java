/**
 * Editor enumeration: the material of an object, e.g. of a Ladder (default 1).
 */
public class EnumMaterialType extends Enum
{
	/**
	 * The material number is kept as is; a Ladder defaults to 1.
	 */
	EnumMaterialType(int v)
	{
		super(v);
	}
}
