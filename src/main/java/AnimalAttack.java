public class AnimalAttack extends Scenario
{
	static int		_ID							= _NUM_OF_SCENARIOS++;
	
	static float	_MIN_TURN_ANGLE_COS			= (float)Math.cos(30.0f);
	static float	_DIST_THRESHOLD				= 100.0f;
	static Vector	m_vDir						= new Vector();

	void PrepareScenario(AIController ai)
	{
		ChromeActor enemy = ai.GetActiveEnemy();

		if (enemy != null)
		{
			NewAIAnimal me = (NewAIAnimal)ai.GetMesh();

			enemy.GetPosition(m_vDir);
			m_vDir.Sub(me.GetPositionVectorVolatile());
			float dist2 = m_vDir.Len2();

			// Compares the forward vector with the offset to the enemy, scaling the threshold by the
			// offset length. When the result is below the threshold, the animal turns first and does
			// not approach in this pass.
			if (MathUtils.dot2D(me.GetForwardVectorVolatile(), m_vDir) < _MIN_TURN_ANGLE_COS * (float)Math.sqrt(dist2))
			{
				ai.AddTask(new TaskTurnAtDir(m_vDir));
			}
			else if (dist2 > me.fBiteAttackRange * me.fBiteAttackRange && (ai.m_nLastPreparedScenario != _ID || me.WasLastGoToSuccessfull() || me.CanStandAtPos(enemy.GetPositionVectorVolatile())))
			{
				// dist is above the bite range here, so it is positive and safe to divide by.
				float dist = (float)Math.sqrt(dist2);
				// Example: dist 500, range 150, threshold 100. The delta is 50, the vector is
				// scaled by 450/500, and the goal is 450 toward the enemy.
				float distDelta = me.fBiteAttackRange > _DIST_THRESHOLD ? me.fBiteAttackRange - _DIST_THRESHOLD : 0.0f;
				m_vDir.Mul((dist - distDelta) / dist);
				m_vDir.Add(me.GetPositionVectorVolatile());

				ai.AddTask(new TaskMotionStateChange((byte)5));
				ai.AddTask(new TaskGotoPos(m_vDir, 5.0f));
				ai.AddCleaningTask(new TaskMotionStateChange((byte)4));
			}
			else
			{
				ai.AddTask(new TaskTrackingStart(enemy));
				ai.AddTask(new TaskEnableBiting(me.fBiteAnimDelay));
				ai.AddTask(new TaskPlayAnim(12));
				ai.AddCleaningTask(new TaskEnableBiting(false));
				ai.AddCleaningTask(new TaskTrackingStop());
			}
		}

		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "AA";
	}

	int GetID()
	{
		return _ID;
	}
}
