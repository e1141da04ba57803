/**
 * Base for scripted actions linked through cNext. Invoke runs this action's InvokeInternal, then
 * starts the next action either at once or, when bDelayWaits is set, after fDelay. InvokeInternal
 * honours bRepeatable, checks the optional condition now or after the delay, and schedules
 * InvokeAction through CallMethodIn when fDelay is nonzero. The next link and the invoked flag are
 * saved in chunk 123.
 */
public abstract class Action extends GameObject
{
	public float fDelay = 0.0f;
	public boolean bDelayCheckCondition = false;
	public boolean bRepeatable = true;
	public boolean bAlreadyInvoked = false;
	public boolean bDelayWaits = false;	// true = invoke the next action after fDelay; false = invoke it at once
	public Condition cCondition = null;
	Action cNext = null;
	public void BreakActionChain() {
		cNext = null;
	}

	Module cModule = null;
	// Default target for the action.
	public GameObject m_cDefaultTarget = null;
	public void OnCreate() {
		cModule = GetModule();
		bSG = true; // always save/load Action objects
	}

	boolean CheckCondition() {
		// A null condition counts as satisfied.
		if(cCondition==null || (cCondition!=null && cCondition.Evaluate()))
			return true;
		else
			return false;
	}

	void Invoke() {
		InvokeInternal();
		InvokeNext();
	}

	void InvokeInternal() {
		if(!bRepeatable && bAlreadyInvoked)
			return;
		// The flag is set before the delay or condition checks, so a non-repeatable action whose
		// condition fails will still never run again.
		bAlreadyInvoked = true;
		if(bDelayCheckCondition) {
			if(fDelay==0.0f)
				InvokeActionWithCheckCondition();
			else
				CallMethodIn("InvokeActionWithCheckCondition", fDelay);
		}
		else
			if(CheckCondition()) {
				if(fDelay==0.0f)
					InvokeAction();
				else
					CallMethodIn("InvokeAction", fDelay);
			}
	}

	public void InvokeActionWithCheckCondition() {
		if(CheckCondition())
			InvokeAction();
	}

	abstract void InvokeAction();

	void InvokeNext() {
		if(cNext==null)
			return;
		// The next action starts whether or not this action's condition passed.
		if(bDelayWaits)
			cNext.CallMethodIn("Invoke", fDelay);
		else
			cNext.Invoke();
	}

	public void OnDestroy() {
		if(cCondition != null) {
			cCondition.delete();
			cCondition = null;
		}
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[Action.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with any other ID is skipped without loading any fields.
		if(cFC.GetID()==123) {
			super.SGLoadChunk(cFC);
			cNext = (Action)cFC.LoadObjectRef();
			bAlreadyInvoked = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[Action.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(123, cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(cNext);
		cFC.SaveBool(bAlreadyInvoked);

		cFC.delete();
	}
};
