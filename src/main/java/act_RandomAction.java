/**
 * Invokes one action of aActions, chosen at random (null entries are never chosen).
 */
public class act_RandomAction extends Action
{
	public Action[] aActions = null;

	public act_RandomAction()
	{
		sEditorComment = "Invokes one of the given actions at random";
	}

	void InvokeAction()
	{
		if (aActions == null)
			return;

		int nCount = 0;
		for (int i = 0; i < aActions.length; i++)
			if (aActions[i] != null)
				nCount++;
		if (nCount == 0)
			return;

		// The pick is among the non-null entries only: with {A, null, B}, nCount is 2 and nPick 1
		// invokes B.
		int nPick = RandomInt(nCount);
		for (int i = 0; i < aActions.length; i++)
		{
			if (aActions[i] == null)
				continue;
			if (nPick == 0)
			{
				aActions[i].Invoke();
				return;
			}
			nPick--;
		}
	}
}
