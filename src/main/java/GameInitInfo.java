/**
 * What a game is started with and carries from level to level: its list of levels (cLevels), the
 * inventory room and the player's inventory taken on to the next level. A save game holds it
 * ahead of the level (PreSave/PreLoad); GameInitInfoSingle says how a level is loaded.
 */
public abstract class GameInitInfo extends SGPreObject
{
	LevelsManager	cLevels = new LevelsManager();
	InventoryRoom	cInventoryRoom = new InventoryRoom();
	InventoryPlayer	cInventory = null;

	GameInitInfo()
	{
	}

	abstract Module LoadCurrentLevel(GameObject cObject);

	void SetNextLevel()
	{
		cLevels.NextLevel();
	}

	InventoryPlayer GetInventory()
	{
		return cInventory;
	}

	void SetInventory(InventoryPlayer cInv)
	{
		cInventory = cInv;
	}

	void Destroy()
	{
		cLevels.Destroy();
		// The inventory room is left as it is.
		cInventory = null;
	}

	/**
	 * The inventory room: each class with its count and inventory type, then the disabled
	 * classes.
	 */
	public void PreSave(FileChunk cFC)
	{
		FileChunk.Log("[GameInitInfo.PreSave]\n");
		// Layout: class count, then per class its name, count and type, then the disabled count
		// and names. PreLoad reads it in this order.
		cFC.SaveInt(cInventoryRoom.aCounts.size());
		for (java.util.Enumeration e = cInventoryRoom.aCounts.keys(); e.hasMoreElements(); )
		{
			String sClass = (String)e.nextElement();
			cFC.SaveString(sClass);
			cFC.SaveInt(cInventoryRoom.GetCount(sClass));
			cFC.SaveInt(cInventoryRoom.GetInvType(sClass));
		}
		cFC.SaveInt(cInventoryRoom.aDisabled.size());
		for (int i = 0; i < cInventoryRoom.aDisabled.size(); i++)
			cFC.SaveString((String)cInventoryRoom.aDisabled.elementAt(i));
	}

	public void PreLoad(FileChunk cFC, Module cModule)
	{
		FileChunk.Log("[GameInitInfo.PreLoad]\n");
		// A fresh room replaces the current one, so classes absent from the save do not survive
		// the load.
		cInventoryRoom = new InventoryRoom();
		int nCount = cFC.LoadInt();
		for (int i = 0; i < nCount; i++)
		{
			String sClass = cFC.LoadString();
			// Read in PreSave's order: class name, count, then inventory type.
			cInventoryRoom.aCounts.put(sClass, Integer.valueOf(cFC.LoadInt()));
			cInventoryRoom.aInvTypes.put(sClass, Integer.valueOf(cFC.LoadInt()));
		}
		nCount = cFC.LoadInt();
		for (int i = 0; i < nCount; i++)
			cInventoryRoom.aDisabled.addElement(cFC.LoadString());
	}
}
