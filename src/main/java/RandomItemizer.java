/**
 * Draws item class names at random by their chances in percent: Unlock, AddItem for each name,
 * Lock, then DrawItemName as often as needed. Chances that add up to less than 100 leave the rest
 * to drawing nothing (null); more than 100 are taken in proportion.
 */
public class RandomItemizer
{
	java.util.Vector	aNames = new java.util.Vector();
	java.util.Vector	aChances = new java.util.Vector();
	int					nTotal = 0;
	boolean				bLocked = false;

	RandomItemizer()
	{
	}

	/**
	 * Items can be added again (the earlier ones stay); nothing is drawn until Lock.
	 */
	void Unlock()
	{
		bLocked = false;
	}

	void AddItem(String sName, int nChance)
	{
		// While locked nothing is added, so nTotal stays the sum Lock made. Chances of zero or
		// less are dropped.
		if (bLocked || nChance <= 0)
			return;
		aNames.addElement(sName);
		aChances.addElement(Integer.valueOf(nChance));
	}

	void Lock()
	{
		nTotal = 0;
		for (int i = 0; i < aChances.size(); i++)
			nTotal += ((Integer)aChances.elementAt(i)).intValue();
		bLocked = true;
	}

	String DrawItemName()
	{
		// This gives null before the first Lock or with no items.
		if (!bLocked || nTotal == 0)
			return null;
		// The range is at least 100 wide. Chances 30 and 20 leave draws 50 to 99 to null; 150 and
		// 50 make it 200 wide, split 3 to 1.
		int nDraw = GameObject.RandomInt(Math.max(nTotal, 100));
		for (int i = 0; i < aChances.size(); i++)
		{
			nDraw -= ((Integer)aChances.elementAt(i)).intValue();
			if (nDraw < 0)
				return (String)aNames.elementAt(i);
		}
		return null;
	}
}
