/**
 * A node of the keyword tree that ParseFile gives for a .scr file: Name(param, ...) { children }.
 * The engine's parser fills the fields (parameter texts without their quotes); the keywords that
 * follow on the same level are reached through GetNext, those of the block through GetChild.
 */
public class ParseKeyword
{
	public String			sName;
	public String[]			aParams;
	public ParseKeyword		cChild;
	public ParseKeyword		cNext;

	public ParseKeyword()
	{
	}

	ParseKeyword GetNext()
	{
		return cNext;
	}

	ParseKeyword GetChild()
	{
		return cChild;
	}

	boolean Equals(String sKeyword)
	{
		// Case-sensitive and false for a nameless node, unlike GetName, which lower-cases the
		// name.
		return sName != null && sName.equals(sKeyword);
	}

	/**
	 * The keyword's name in lower case, as the engine keeps it (the weapon tuning looks up the
	 * lower-case setaiburstfiredelay ... setters by it).
	 */
	String GetName()
	{
		// A node without a name throws NullPointerException here.
		return sName.toLowerCase();
	}

	/**
	 * Null for a parameter the keyword does not have.
	 */
	String GetSParam(int nParam)
	{
		if (aParams == null || nParam < 0 || nParam >= aParams.length)
			return null;
		return aParams[nParam];
	}

	/**
	 * A missing or non-numeric parameter gives 0; a float text is cut to its integer part.
	 */
	int GetIParam(int nParam)
	{
		String sParam = GetSParam(nParam);
		if (sParam == null)
			return 0;
		sParam = sParam.trim();
		try
		{
			// Integer.decode also reads "0x10" as 16 and "010" as octal 8.
			return Integer.decode(sParam).intValue();
		}
		catch (NumberFormatException e)
		{
		}
		try
		{
			// Cut toward zero: "2.9" gives 2, "-2.9" gives -2; values too large become
			// Integer.MAX_VALUE.
			return (int)Float.parseFloat(sParam);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * A missing or non-numeric parameter gives 0.
	 */
	float GetFParam(int nParam)
	{
		String sParam = GetSParam(nParam);
		if (sParam == null)
			return 0.0f;
		try
		{
			// Float.parseFloat also accepts "1e3", "NaN" and "Infinity".
			return Float.parseFloat(sParam.trim());
		}
		catch (NumberFormatException e)
		{
			return 0.0f;
		}
	}

	/**
	 * Releases the tree below and after this node.
	 */
	void delete()
	{
		// Only this node's links are dropped; a node still held elsewhere stays usable.
		cChild = null;
		cNext = null;
	}
}
