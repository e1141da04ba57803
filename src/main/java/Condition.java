/**
 * Script condition that actions, waypoints, behaviours and cyclic triggers test. It asks a
 * no-argument boolean method (sMethod, e.g. "IsDead", "IsEnabled", "IsAccomplished") of its target
 * object (the module when no target is set), may negate the answer, and holds only when all of
 * its sub-conditions hold too. A remembering condition stays met once it has been met, until
 * Clear.
 */
public class Condition extends GameObject
{
	public GameObject	cTarget		= null;
	public String		sMethod		= null;
	public boolean		bNot		= false;
	public Condition[]	aConditions	= null;		// all of them must hold as well
	public boolean		bRemember	= false;

	boolean				bMet		= false;	// a remembering condition has been met

	public void OnCreate()
	{
		bSG = true;
	}

	boolean Evaluate()
	{
		// Once met, a remembering condition skips its method and its sub-conditions entirely.
		if (bRemember && bMet)
			return true;

		boolean bResult = EvaluateMethod();
		if (bNot)
			bResult = !bResult;

		// Sub-conditions are only tested when this one holds. Null entries are ignored.
		if (bResult && aConditions != null)
		{
			for (int i = 0; i < aConditions.length; i++)
			{
				// Each sub-condition applies its own bNot and bRemember, and may mark itself met.
				if (aConditions[i] != null && !aConditions[i].Evaluate())
				{
					bResult = false;
					break;
				}
			}
		}

		// Set even without bRemember, but only read when bRemember is on.
		if (bResult)
			bMet = true;
		return bResult;
	}

	/**
	 * Without a method name the test itself holds. A method that is missing or does not answer a
	 * boolean is logged and counts as false.
	 */
	boolean EvaluateMethod()
	{
		if (sMethod == null || sMethod.length() == 0)
			return true;

		Object cObj = cTarget != null ? cTarget : GetModule();
		if (cObj == null)
			return false;

		// getDeclaredMethod sees only a class's own methods, so superclasses are searched in turn.
		// setAccessible lets non-public methods be called.
		for (Class cClass = cObj.getClass(); cClass != null; cClass = cClass.getSuperclass())
		{
			try
			{
				java.lang.reflect.Method cMethod = cClass.getDeclaredMethod(sMethod, new Class[0]);
				// A method with this name but another return type ends the search, and it is
				// logged as missing.
				if (cMethod.getReturnType() != boolean.class)
					break;
				cMethod.setAccessible(true);
				return ((Boolean)cMethod.invoke(cObj, new Object[0])).booleanValue();
			}
			catch (NoSuchMethodException e)
			{
			}
			catch (Exception e)
			{
				// An exception thrown by the method, or a failed call, is logged and counts as
				// false.
				CrashLog("[Condition.Evaluate] " + sMethod + " on " + cObj + ": " + e + "\n");
				return false;
			}
		}
		CrashLog("[Condition.Evaluate] no boolean method " + sMethod + "() on " + cObj + "\n");
		return false;
	}

	/**
	 * Forgets that the condition has been met, here and in the sub-conditions.
	 */
	void Clear()
	{
		bMet = false;
		if (aConditions != null)
			for (int i = 0; i < aConditions.length; i++)
				if (aConditions[i] != null)
					aConditions[i].Clear();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Condition.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1901)
		{
			super.SGLoadChunk(cFC);
			// Only bMet is saved; target, method and sub-conditions come from the script.
			bMet = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Condition.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1901, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bMet);
		cFC.delete();
	}
}
