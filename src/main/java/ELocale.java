/**
 * The language of the game as a number: 0 English (also any language not listed), 1 German,
 * 2 Czech, 3 French, 4 Italian, 5 Spanish. The number picks the key names (ControlLoadSave),
 * the default controls script and whether blood is shown (Pawn).
 */
public class ELocale
{
	/**
	 * The index is the locale number, so the order must not change.
	 */
	private static final String[] aLocaleIDs = { "EN", "DE", "CZ", "FR", "IT", "ES" };

	/**
	 * Reads the engine's locale id (such as "DE" or "de_DE"); its first two letters give the
	 * number. "CS", the standard code of Czech, counts as "CZ".
	 */
	public static int GetLocale()
	{
		String sID = GameObject.GetLocaleID();
		// A null or one-letter id counts as English.
		if (sID == null || sID.length() < 2)
			return 0;
		// "de_DE" becomes "DE", which gives 1.
		sID = sID.substring(0, 2).toUpperCase();
		if (sID.equals("CS"))
			sID = "CZ";
		for (int i = 0; i < aLocaleIDs.length; i++)
		{
			if (aLocaleIDs[i].equals(sID))
				return i;
		}
		return 0;
	}
}
