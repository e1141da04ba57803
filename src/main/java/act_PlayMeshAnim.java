/**
 * Clears flags 4 and 2 on cTarget, then plays the named element animation nRepeats times; a null
 * target does nothing.
 */
public class act_PlayMeshAnim extends Action
{
	//action targets
	public MeshObject cTarget;
	public String sElementName;
	public String sAnimName;
	
	public int nRepeats;
	
	public int nStartFrame;
	public int nEndFrame;
	
	
	public act_PlayMeshAnim()
	{
		cTarget = null;
		sElementName = "";
		sAnimName = "";
		
		nRepeats = 1;
		nStartFrame = 100;
		nEndFrame = 135;
	}

	void InvokeAction()
	{
		if(cTarget != null)
		{
			cTarget.ClearFlag(4);
			cTarget.ClearFlag(2);
			int nAnimID=cTarget.GetAnimID(sElementName,sAnimName);
                        cTarget.PlayAnim(nAnimID,nRepeats);
		}
	}

}
