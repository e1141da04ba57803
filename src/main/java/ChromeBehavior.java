/**
 * Abstract base for AI activities that gives every IAIActivity hook a do-nothing default, so
 * subclasses override only what they use. Starting one on a FlyingTransporter, JetBase or
 * BomberBase logs a crash message instead, so those vehicles need an explicit override.
 */
public abstract class ChromeBehavior extends Behavior implements IAIActivity  
{
	/**
	 * GetScenariosVector returns this same object, so callers that change it change this
	 * behavior's scenarios.
	 */
	BitVector m_ValidScenarios				= new BitVector();

	ChromeBehavior()
	{
	}

	public BitVector GetScenariosVector()
	{
		return m_ValidScenarios;
	}

	public void StartActivity(AIController ai)
	{
	}

	public void StopActivity(AIController ai)
	{
	}

	public void StopActivity(FlyingTransporter vehicle)
	{
	}

	public void StartActivity(FlyingTransporter vehicle)
	{
		CrashLog("This vehicle doesn't support this kind of activity\n");
	}
	public void StopActivity(JetBase vehicle)
	{
	}

	public void StartActivity(JetBase vehicle)
	{
		CrashLog("This vehicle doesn't support this kind of activity\n");
	}	

	public void StopActivity(BomberBase vehicle)
	{
	}

	public void StartActivity(BomberBase vehicle)
	{
		CrashLog("This vehicle doesn't support this kind of activity\n");
	}	

	public void SaveAdditionalData(FileChunk cFC)
	{
	}
	public void LoadAdditionalData(FileChunk cFC)
	{
	}

	public void UpdateAdditionalData(AIControllerHuman ai)
	{
	}

	public void Notify(AIController ai, int notice) 
	{
	}
}
