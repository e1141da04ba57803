/**
 * Obj wykonuje akcje ciagle. Realizuje Condition i Action. 
 */
public class TriggerCyclic extends GameObject implements iact_EnableDisable
{
	//Variables - Public
	public boolean bEnabled = true;

	public boolean bInstant = false;
	public float fCheckInterval = 0.1f;
	public Action[] aCyclicActions = null;

	/**
	 * A negative value means the actions repeat without limit, since nTimes is only counted down
	 * while it is above 0; 0 ends the cycle on the first call.
	 */
	public int nCyclicTimes = -1;

	public Condition cEndCondition = null;
	public Action[] aEndActions = null;

	public float fMinCycleTime = 0f;
	public float fMaxCycleTime = 0f;
	
	public int METHOD_Cycle = 0;

	int nTimes = 0;
	
	 //Game Callbacks - Public
	 public void OnCreate()
	 {
		//SG
		bSG = true;

		//wlaczam automatycznie
		if (bEnabled)
			CallMethodIn("Enable", 0f);
			  	
	  	//register callmethod
	  	METHOD_Cycle = RegisterCallMethod("Cycle");
	 }
	 
	 //Game Callbacks - Public
	 public void OnDestroy()
	 {
		//release end condition
		if (cEndCondition != null) {
			// The trigger owns its end condition and frees it when it is destroyed.
			cEndCondition.delete();
			cEndCondition = null;
		}
	 }

	 //Methods - Private
	 void Check()
	 {
		//enabled
	  	if (!bEnabled){
			DisableCallMethods();
			return;
	  	}
		
		// This check runs every fCheckInterval independently of the cycles, so the end condition
		// can end the trigger between cycles.
		if (cEndCondition != null && cEndCondition.Evaluate()) {

			InvokeActionChain(aEndActions);		
			Disable();
		}
	 }
	 
	 void Cycle()
	 {
		//enabled
	  	if (!bEnabled){
			DisableCallMethods();
			return;
	  	}
	 	
	 	//no cycles any more - invoke end chain
 	 	if (nTimes == 0 || ( (cEndCondition != null) && GameObject.PreEvaluate() && cEndCondition.Evaluate()) ) {

			InvokeActionChain(aEndActions);		
			Disable();
			
	 	} else {
		
			//cyclic actions
			if (nTimes != 0) {
				InvokeActionChain(aCyclicActions);
				if (nTimes > 0)
					nTimes--;
			}
	
			//next cycle
			CallNextCycle();
	 	}
	 }

	 void CallNextCycle()
	 {
		//interval
		float fNextTime = fMinCycleTime + RandomFloat(fMaxCycleTime-fMinCycleTime);

		//spawn
		CallMethodIn(METHOD_Cycle, fNextTime);
	 }

	 //Methods - Public
	 public void Enable()
	 {
		 //minimal safeguard
		 if (aCyclicActions == null || aCyclicActions.length == 0) {
			 bEnabled = false;
			 return;
		 }
		 
		//set
		bEnabled = true;

		// Enabling again resets the count and clears the end condition, so each enable starts a
		// fresh run.
		nTimes = nCyclicTimes;
		
		if (cEndCondition != null)
			cEndCondition.Clear();
		
		//periodic end condition check
		CallMethodEvery("Check", fCheckInterval);

		if (!bInstant)
			CallNextCycle();
		else
			Cycle();
	 }
	 
	 public void Disable()
	 {
		//set
		bEnabled = false;

		//remove
		DisableCallMethods();
	 }
	 
	 public boolean IsEnabled()
	 {
	 	return bEnabled;
	 }


	 //Chunk Callbacks
	 public void SGLoadChunk(FileChunk cParentFC)
	 {
		FileChunk.Log("[TriggerCyclic.SGLoadChunk]\n");
		
		//load base
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		// The state is read only when the chunk ID is 135, the ID SGSaveChunk writes; the fields
		// must be read back in the same order they were saved.
		if (cFC.GetID() == 135) {
		
			//base
			super.SGLoadChunk(cFC);
	
			// Only the enabled flag, the end condition and the remaining count are stored, while
			// the configured fields come from the object's own setup.
			bEnabled = cFC.LoadBool();

			//end condition
			cEndCondition = (Condition)cFC.LoadObject(cEndCondition, this);
			
			//times
			nTimes = cFC.LoadInt();
		}
		
		//release
		cFC.delete();
	 }

	 public void SGSaveChunk(FileChunk cFCParent)
	 {
		FileChunk.Log("[TriggerCyclic.SGSaveChunk]\n");

		//base
		FileChunk cFC = NewChunk(135,cFCParent);
		
		//base
		super.SGSaveChunk(cFC);

		//mine
		cFC.SaveBool(bEnabled);
		
		cFC.SaveObject(cEndCondition);
		
		//times
		cFC.SaveInt(nTimes);
		
		//release
		cFC.delete();
	 }

	//SG Callbacks
	public void SGUpdate()
	{
		FileChunk.Log("[TriggerCyclic.SGUpdate]\n");
	
		//super
		super.SGUpdate();
		
		if (!bEnabled) {
			DisableCallMethods();
		 	return;
		}
	}

}
