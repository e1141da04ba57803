/**
 * A scenario for an AI facing an active enemy without a weapon. It first queues a motion-state
 * change. On a first preparation, or after a successful move with a 30 percent chance, it flees to
 * a random point 200 to 1000 units directly away from the enemy; otherwise it turns to the enemy
 * and plays a fixed animation a random number of times.
 */
public class Unarmed extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int _RUN_FROM_ENEMY_CHANCE = 30;
	static float _MIN_RUN_AWAY_DIST = 200;
	static float _MAX_RUN_AWAY_DIST = 1000;
	static float _MIN_DIST_TO_ENEMY_TO_SCREAM = 1500;
	static int _MIN_FRIGHTENED_ANIM_TIMES_CAN_MOVE = 3;
	static int _MAX_FRIGHTENED_ANIM_TIMES_CAN_MOVE = 5;
	static int _MIN_FRIGHTENED_ANIM_TIMES_STUCK = 6;
	static int _MAX_FRIGHTENED_ANIM_TIMES_STUCK = 20;
	
	void PrepareScenario(AIController ai)
	{
		ChromeActor enemy = ai.GetActiveEnemy();
		if (enemy != null)
		{
			ai.AddTask(new TaskMotionStateChange((byte) 5));

			// Because && binds tighter than ||, a first preparation always flees.
			if (ai.m_nLastPreparedScenario != _ID ||
				ai.GetMesh().WasLastGoToSuccessfull() && MathUtils.CanHappen(_RUN_FROM_ENEMY_CHANCE))
			{
				float dist = GameObject.RandomFloat(_MIN_RUN_AWAY_DIST, _MAX_RUN_AWAY_DIST);
				Vector pos = ((AIControllerHuman)ai).GetOppositeDir(enemy);
				pos.Mul(dist);
				pos.Add(ai.GetMesh().GetPositionVectorVolatile());
				ai.AddTask(new TaskGotoPos(pos, 10.0f));
			}
			else
			{
				ai.AddTask(new TaskTurnAtObject(enemy));
				int nTimes;
				// A failed last move gives more repeats: 6 to 20 instead of 3 to 5.
				if (ai.GetMesh().WasLastGoToSuccessfull()) nTimes = GameObject.RandomInt(_MIN_FRIGHTENED_ANIM_TIMES_CAN_MOVE, _MAX_FRIGHTENED_ANIM_TIMES_CAN_MOVE);
				else									   nTimes = GameObject.RandomInt(_MIN_FRIGHTENED_ANIM_TIMES_STUCK, _MAX_FRIGHTENED_ANIM_TIMES_STUCK);
				ai.AddTask(new TaskPlayAnim(82, nTimes));
				
			}
		}
		
		// The base preparation runs even when there is no enemy.
		super.PrepareScenario(ai);
	}
	
	public String toString() { return "Unarmed"; }
	
	int			GetID()											{ return _ID; }
}
