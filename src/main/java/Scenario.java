/**
 * Base for AI scenarios, holding a priority (default 10) and a selection probability (default
 * 1.0). Subclasses queue their tasks in PrepareScenario and call this version last, so a
 * TaskTerminator ends every queue.
 */
public class Scenario
{
	Scenario()
	{
		m_fPriority = 10F;
		m_fProbability = 1.0F;
	}

	Scenario(float fPriority)
	{
		m_fPriority = 10F;
		m_fProbability = 1.0F;
		m_fPriority = fPriority;
	}

	Scenario(float fPriority, float fProbability)
	{
		m_fPriority = 10F;
		m_fProbability = 1.0F;
		m_fPriority = fPriority;
		m_fProbability = fProbability;
	}

	float GetPriority()
	{
		return m_fPriority;
	}

	float GetProbability()
	{
		return m_fProbability;
	}

	void Initialize()
	{
	}

	public void OnEnemyClose(AIController ai)
	{
	}

	void PrepareScenario(AIController ai)
	{
		ai.AddTask(new TaskTerminator());
	}

	/**
	 * -1 marks the base class; each subclass returns the _ID it took from the shared counter.
	 */
	int GetID()
	{
		return -1;
	}

	public boolean CanResetAimDuringFireReset()
	{
		return true;
	}

	static BitVector _EDITOR_SCENARIOS = null;
	float m_fPriority;
	float m_fProbability;
	static boolean m_sNoShootWhileMove = true;
	/**
	 * Each subclass's static _ID takes the next value when that class initializes, so IDs follow
	 * the order classes are first used.
	 */
	static int _NUM_OF_SCENARIOS = 0;
	public static final float _PRIORITY_CLASS_LOW = 10F;
	public static final float _PRIORITY_CLASS_MEDIUM = 20F;
	public static final float _PRIORITY_CLASS_HIGH = 30F;

	static 
	{
		_EDITOR_SCENARIOS = new BitVector();
	}
}
