/**
 * The stock of objects kept between levels: how many of each weapon, ammo and equipment class are
 * available, and which classes are disabled. Each level's InventoryRoomModifier list changes it.
 */
public class InventoryRoom
{
	java.util.Hashtable	aCounts		= new java.util.Hashtable();
	java.util.Hashtable	aInvTypes	= new java.util.Hashtable();
	java.util.Vector	aDisabled	= new java.util.Vector();

	void ApplyModifiers( java.util.Vector aModifiers )
	{
		if( aModifiers == null )
			return;

		for( int i = 0; i < aModifiers.size(); i++ )
			ApplyModifier( (InventoryRoomModifier)aModifiers.elementAt( i ) );
	}

	void ApplyModifier( InventoryRoomModifier cModifier )
	{
		String sClass = cModifier.sClassName;
		int nCount = GetCount( sClass );

		switch( cModifier.nType )
		{
			case InventoryRoomModifier._ADD:
				nCount += cModifier.nCount;
				break;

			case InventoryRoomModifier._SET:
				nCount = cModifier.nCount;
				break;

			case InventoryRoomModifier._REMOVE:
				nCount -= cModifier.nCount;
				if( nCount < 0 )
					nCount = 0;
				break;

			case InventoryRoomModifier._DISABLE:
				if( !aDisabled.contains( sClass ) )
					aDisabled.addElement( sClass );
				return;

			default:
				return;
		}

		aCounts.put( sClass, new Integer( nCount ) );
		aInvTypes.put( sClass, new Integer( cModifier.nInvType ) );
	}

	int GetCount( String sClass )
	{
		Integer nCount = (Integer)aCounts.get( sClass );
		if( nCount == null )
			return 0;
		return nCount.intValue();
	}

	int GetInvType( String sClass )
	{
		Integer nType = (Integer)aInvTypes.get( sClass );
		if( nType == null )
			return -1;
		return nType.intValue();
	}

	boolean IsDisabled( String sClass )
	{
		return aDisabled.contains( sClass );
	}
}
