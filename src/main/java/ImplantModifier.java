/**
 * A level's change to one implant class: the assimilation level to set, and whether the implant
 * is newly given on that level.
 */
public class ImplantModifier
{
	String	sImplantClass	= null;
	/**
	 * The level to set, not an amount to add.
	 */
	float	fAssimilation	= 0.0f;
	boolean	bNewImplant		= false;

	/**
	 * For an implant the player already has: bNewImplant stays false.
	 */
	ImplantModifier( String sClass, float fLevel )
	{
		this( sClass, fLevel, false );
	}

	ImplantModifier( String sClass, float fLevel, boolean bNew )
	{
		sImplantClass	= sClass;
		fAssimilation	= fLevel;
		bNewImplant		= bNew;
	}
}
