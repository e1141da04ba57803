/**
 * Editor enumeration: the kind of damage passed to TakeDamage/OnTakeDamage. _ALL is not a kind of
 * damage: as Actor.cDamagingType it lets every kind through.
 */
public class EnumDamageType extends Enum
{
	EnumDamageType(int v)
	{
		super(v);
	}

	/**
	 * Melee is 0: Pawn.Bleed shows the close-range blood for damage type 0.
	 */
	public static final int _KNIFE			= 0;
	public static final int _BULLET			= 1;
	public static final int _COLLISION		= 2;
	public static final int _ELECTRIC		= 3;
	public static final int _HEAT			= 4;
	/**
	 * Actor.MakeBlastDamage hands type 5 to every actor in the blast.
	 */
	public static final int _BLAST			= 5;
	/**
	 * A separate kind from _BLAST, so handlers can tell the two blast kinds apart.
	 */
	public static final int _BLAST_SPECIAL	= 6;
	public static final int _DROWNING		= 7;
	/**
	 * -1 lies outside 0 to 7, so it can never clash with a real kind of damage.
	 */
	public static final int _ALL			= -1;
}
