/**
 * The stock of objects kept between levels: how many of each weapon, ammo and equipment class are
 * available, and which classes are disabled; it is saved with the game's init info.
 */
public class InventoryRoom
{
	/**
	 * Keyed by class name, with Integer values.
	 */
	java.util.Hashtable	aCounts		= new java.util.Hashtable();
	java.util.Hashtable	aInvTypes	= new java.util.Hashtable();
	java.util.Vector	aDisabled	= new java.util.Vector();

	int GetCount( String sClass )
	{
		// A class never stored counts as 0.
		Integer nCount = (Integer)aCounts.get( sClass );
		if( nCount == null )
			return 0;
		return nCount.intValue();
	}

	int GetInvType( String sClass )
	{
		Integer nType = (Integer)aInvTypes.get( sClass );
		// An unknown class gives -1, the value the inventory room modifiers use for none.
		if( nType == null )
			return -1;
		return nType.intValue();
	}
}
