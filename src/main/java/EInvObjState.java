/**
 * Names of the inventory object states (InvObject.nInvState), for logs.
 */
public class EInvObjState
{
	static String GetName(int nState)
	{
		switch (nState)
		{
			case 0:
				return "ON_GROUND";
			case 1:
				return "IN_INVENTORY";
			case 2:
				return "IN_HANDS";
			// 3 has no name, and it logs as "UNKNOWN(3)" like any other unlisted value.
			case 4:
				return "SPARE";
		}
		return "UNKNOWN(" + nState + ")";
	}
}
