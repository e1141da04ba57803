/**
 * A level's change to the inventory room. nType: 1 add, 2 set the amount, 3 remove, 4 disable the
 * object; nInvType: 0 weapon, 1 ammo, 3 equipment, -1 none.
 */
public class InventoryRoomModifier
{
	byte	nType		= 0;
	int		nInvType	= -1;
	String	sClassName	= null;
	int		nCount		= 0;

	/**
	 * For a modifier given without an amount; nCount stays 0.
	 */
	InventoryRoomModifier( byte nlocalType, int nlocalInvType, String sClass )
	{
		this( nlocalType, nlocalInvType, sClass, 0 );
	}

	InventoryRoomModifier( byte nlocalType, int nlocalInvType, String sClass, int nlocalCount )
	{
		nType		= nlocalType;
		nInvType	= nlocalInvType;
		sClassName	= sClass;
		nCount		= nlocalCount;
	}
}
