/**
 * Runs a HUD countdown of nSecsToCount seconds, polled every fBreakCheckInterval seconds by
 * CheckTimer once InvokeAction starts it. Each poll updates the stopper, advances fCount and
 * nTicks, plays a tick sound every fifth poll, then ends the polling either through
 * aOnCountingBreak when cBreakCondition holds or through aOnCountingEnd when the time runs out.
 * Only fCount goes into the save chunk.
 */
public class act_AtomBombTimer extends Action
{	
	public int nSecsToCount = 5; 
	
	public float fCount = 0;
	public int nTicks = 0;
	
	public Condition cBreakCondition = null;
	
	public float fBreakCheckInterval = 0.1f;
	
	public Action aOnCountingEnd[] = null;
	public Action aOnCountingBreak[] = null;
	
	
	public void InvokeAction()
	{
		// Repeats CheckTimer until one of its two exit branches calls DisableCallMethod.
		CallMethodEvery("CheckTimer", fBreakCheckInterval);		
	}
		
	public void CheckTimer()
	{
		HUDCompPlayer cHud = (HUDCompPlayer)(((ChromeModuleSingle)GetModule()).GetMainPlayer().GetHud());
		// The remaining time is shown before fCount advances, so the first poll shows the full
		// nSecsToCount.
		cHud.SetStoper(nSecsToCount - fCount);
		
		fCount += fBreakCheckInterval;
		++nTicks;
		
		// Every fifth poll plays a tick, which is twice a second at the default 0.1 s interval.
		if(nTicks%5==0)
		{
			// Counts ten ticks per second, so nTicks 25 gives 5 - 2 = 3 and plays ClockTick3.
			int fSecsToGo = nSecsToCount - (nTicks / 10);
			if(fSecsToGo <= 1) PlaySound("Data/Sounds/others/ClockTick1.wav");
			else if(fSecsToGo <= 2) PlaySound("Data/Sounds/others/ClockTick2.wav");
			else if(fSecsToGo <= 3) PlaySound("Data/Sounds/others/ClockTick3.wav");
			else if(fSecsToGo <= 4) PlaySound("Data/Sounds/others/ClockTick4.wav");
			else if(fSecsToGo <= 5) PlaySound("Data/Sounds/others/ClockTick5.wav");
			else PlaySound("Data/Sounds/others/ClockTick.wav");
		}
		
		// Checked before the time-out, so when both hold on the same poll only the break chain
		// runs.
		if(cBreakCondition != null && cBreakCondition.Evaluate())
		{
			DisableCallMethod("CheckTimer");
			InvokeActionChain(aOnCountingBreak);
			cHud.HideStoper();
			return;
		}
		// The test is strict, so the last poll shows a stopper near zero before the end chain
		// fires.
		if(fCount > nSecsToCount)
		{
			DisableCallMethod("CheckTimer");
			InvokeActionChain(aOnCountingEnd);
			cHud.HideStoper();
			return;
		}
		
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
	FileChunk.Log("[act_AtomBombTimer.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		
		if(cFC.GetID() == 1675){
		
			super.SGLoadChunk(cFC);
			
			fCount = cFC.LoadFloat();
			
		}
		
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
	FileChunk.Log("[act_AtomBombTimer.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1675, cFCParent);
		
		super.SGSaveChunk(cFC);
		
		cFC.SaveFloat(fCount);
		
		cFC.delete();
	}	
}
