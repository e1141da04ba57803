/**
 * Builds the grenade-throw task list: motion state 5 and stop firing, then, for an enemy whose
 * Distance2 to the AI is at least 1000000, turn, track, scream and throw, with tracking stopped as
 * a cleaning task. When MathUtils.CanHappen passes with _CHANCE_TO_THROW_WHILE_HIT, hit reactions
 * are turned off and the throw becomes a cleaning task.
 */
public class ThrowGrenade extends Scenario {
	public ThrowGrenade(){
		m_fProbability = 2.f;
	}
	
	static int _ID = _NUM_OF_SCENARIOS++;
	static int _CHANCE_TO_THROW_WHILE_HIT = 50;
	
	void PrepareScenario(AIController ai) {
		ChromeActor enemy = ai.GetActiveEnemy();
		ai.AddTask(new TaskMotionStateChange((byte) 5));
		ai.AddTask(new TaskStopFire());

		// no grenade at an enemy that is too close
		if ( enemy != null ) {
			if( enemy.GetPosition().Distance2(ai.GetMesh().GetPosition()) < 1000000 ) {
				enemy = null;
			}
		}

		if ( enemy != null ){
			ai.AddTask( new TaskTurnAtPos( enemy.GetPosition() ) );

			ai.AddTask( new TaskTrackingStart( enemy ) );
		}

		boolean bEnableHitReaction = ai.m_MeshAI.bHitReactionAllowed;
		if ( enemy != null ){
			ai.AddTask(new TaskScream(0,1));
			if (MathUtils.CanHappen(_CHANCE_TO_THROW_WHILE_HIT)) {
				ai.AddTask(new TaskEnableHitReaction(false));
				// Hit reactions are turned back on below only if bHitReactionAllowed was true
				// before these tasks were queued.
				ai.AddCleaningTask(new TaskThrowGrenade(enemy, ((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()));
			} else {
				ai.AddTask(new TaskThrowGrenade( enemy, ((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()) );
			}
			if (bEnableHitReaction)
				ai.AddCleaningTask(new TaskEnableHitReaction(true));
		}


		ai.AddCleaningTask(new TaskTrackingStop());

		super.PrepareScenario( ai );
	}
	public String toString() { return "Throw Grenade"; }
	int GetID(){ return _ID; }
};
