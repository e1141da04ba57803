/**
 * Drives an AI agent through a fight built around editor-placed fight points: each PrepareScenario
 * call looks at enemy distance and the current point, then queues tasks on the AIController.
 * EvaluateWeight scores one point from enemy distance, facing toward the enemy, distance to a
 * followed object, busyness and a mode modifier. EvaluateWeights picks the best non-discarded
 * point of the current bhv_NodeFight and records each point's component weights in ai.NFPWeights.
 * Per fight mode (0, 1, 2 in PrepareScenario), an Evaluate method checks whether the stored
 * weights of the current point have drifted enough to search again, and an Update method switches
 * points; otherwise a FightAtPoint method queues firing, grenade or pose tasks. EvaluateWeight
 * reads currfightData, so PrepareScenario must have set it first.
 */
public class EditorNodeFight extends Scenario
{
	/**
	 * Takes the next value of the shared scenario counter once, at class initialization; GetID
	 * returns it.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;
	/**
	 * Kept only so that the ID is registered in the editor scenario bit set during static
	 * initialization.
	 */
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	//////////////////////////  DEFENDER MODE PARAMS ////////////////////////////////
	float   //Distance to enemy at which the distance criterion gets its full weight, it drops the further the actual distance is from it
		fFightPoint_DefenderMode_DesiredDist				= 1000f,
		//If the distance criterion of the current FP changes by more than this part of its stored weight - search for better FightPoint
		fFightPoint_DefenderMode_Dist_TriggerCoeff			= .5f,
		//Just like Dist trigerring
		fFightPoint_DefenderMode_Dot_TriggerCoeff			= .5f,
		//Hold enemy AI movement for this time while changing fight point
		fEnemyHoldTimeWhileChangingFightPoint				= 20f;
	//////////////////////////  FOLLOWER MODE PARAMS  ////////////////////////////////
	float   //Keep this distance to the followed object for weight evaluation
		fFollowerMode_DistanceToKeep						= 100f,
		//Just like fFightPoint_DefenderMode_Dist_TriggerCoeff
		fFightPoint_FollowerMode_TriggerCoeff				= .5f,
		//Just like fFightPoint_DefenderMode_DesiredDist
		fFightPoint_FollowerMode_DesiredDist				= 1000f;
	//////////////////////////  CRITERIA WEIGHTS  ////////////////////////////////////
	float   //Weights in DefenderMode Updating (FP switch when danger rises)
		//while evaluating current/searching for new FightPoint,
		//in DefenderMode we operate only 2 criterions, thus they shoud be equal
		fWeight_DefenderMode_Dist							= 1f,
		fWeight_DefenderMode_Dot							= 1f,
		//Weights in FollowerMode Updating (switch when player is far enough).
		fWeight_FollowerMode_Dist							= 100f,
		fWeight_FollowerMode_EnemyDist						= 1f,
		fWeight_FollowerMode_EnemyDot						= 1f;

	/**
	 * Seconds to wait after each reload that TryToReload queues.
	 */
	protected static final float AFTER_RELOAD_DELAY = 0.6f;

	/**
	 * Sums the enabled criteria, multiplies the sum by the busy factor, then may scale it by the
	 * fight-mode modifier. Each component is written to wResult so that later evaluations can
	 * compare against it. A criterion whose weight is zero or whose position is null is skipped,
	 * and its wResult field is left unchanged.
	 */
	float EvaluateWeight(NodeFightPoint nfp, sEvaluateWeigthsData wData, sResultWeigthsData wResult)
	{
		float weight = 0;
		//Eval enemy distance
		if (wData.wDist_enemy != 0 && wData.vPosition_enemy != null)
		{
			Vector curr_v = new Vector(wData.vPosition_enemy.Sub2(nfp.GetPosition()));
			float curr_dist = curr_v.Len();
			float unified_weight = 0;
			// A score of 1 within one unit of the desired distance, otherwise 1/|desired -
			// actual|; e.g. desired 1000, actual 1200 gives 1/200 = 0.005, times wDist_enemy.
			float dist_coef = Math.abs(wData.fDesiredDist_enemy - curr_dist);
			if(dist_coef <= 1) unified_weight = 1;
			else  unified_weight = 1/dist_coef;

			float w = unified_weight*wData.wDist_enemy;
			wResult.wDist_enemy = w;
			weight += w;
		}
		//Eval enemy dot
		if (wData.wDot_enemy != 0 && wData.vPosition_enemy != null)
		{
			Vector curr_v = new Vector(wData.vPosition_enemy.Sub2(nfp.GetPosition()));
			curr_v.Normalize();
			Vector FPDir_v = nfp.GetForwardVector();
			FPDir_v.Normalize();

			//Map dot from [-1,1] to [0,1]
			float curr_dot = (FPDir_v.Dot(curr_v)+1)/2;

			// The point's forward vector aimed straight at the enemy gives 1, aimed straight away
			// gives 0.
			float w = curr_dot*wData.wDot_enemy;
			wResult.wDot_enemy = w;
			weight += w;
		}	
		//Eval player distance
		if (wData.wDist_player != 0 && wData.vPosition_toFollow != null)
		{
			Vector curr_v = new Vector(wData.vPosition_toFollow.Sub2(nfp.GetPosition()));
			float curr_dist = curr_v.Len();
			float unified_weight = 0;
			float dist_coef = Math.abs(wData.fDesiredDist_toFollow - curr_dist);
			if(dist_coef <= 1) unified_weight = 1;
			else  unified_weight = 1/dist_coef;

			float w = unified_weight*wData.wDist_player;
			wResult.wDist_player = w;
			weight += w;
		}	
		//Eval busyness
		float w = (nfp.bBusy ? wData.wBusy : 1);
		wResult.wBusy = w;
		weight *= w;
///********************************************************************************************************
		if(wData.vPosition_enemy != null && wData.vPosition_toFollow == null)// Follow mode will not work with this stuff
		{
			float fAngle = GameAIManager.Dir2HorizAngleQuick(nfp.GetPosition().Sub2(wData.vPosition_agent), wData.vPosition_enemy.Sub2(wData.vPosition_agent));
			if(fAngle < 45)
			{
				// Ratio of the agent-to-enemy Distance2 to the agent-to-node Distance2.
				float fEnemyToNodeDistProp = wData.vPosition_enemy.Distance2(wData.vPosition_agent)/nfp.GetPosition().Distance2(wData.vPosition_agent);
				if(fEnemyToNodeDistProp < 2)
					weight *= GetEnemyVsDistanceMod(currfightData.NodeFightMode);
					//<== Node lies towards the enemy and the enemy is less than twice as far
					//from the agent as the node, so scale its weight by fight mode.
			}
		}
///********************************************************************************************************
		wResult.wTotal = weight;
		return weight;
	}
	/**
	 * Fight mode 0 shrinks the weight to a tenth, mode 1 raises it by half, and any other mode
	 * leaves it at 1.
	 */
	private float GetEnemyVsDistanceMod(int nodeFightMode)
	{
		float fRet = 1;
		switch(nodeFightMode)
		{
			case 0: fRet = 0.1f; break;
			case 1: fRet = 1.5f; break;
		}
		return fRet;
	}

	/**
	 * Scores every non-discarded point of the current activity, writing into ai.NFPWeights at the
	 * same index. Because the comparison is strict, ties keep the lower index. Starting at -1
	 * means a point scoring -1 or less never wins. If every point is discarded or scores that low,
	 * -1 is stored and returned.
	 */
	int EvaluateWeights(AIController ai, sEvaluateWeigthsData wData)
	{
		bhv_NodeFight fightData = (bhv_NodeFight)ai.GetCurrActivity();
		float best_weight = -1;
		int best_i = -1;

		for(int i=0; i<fightData.aSeqenceNodeFightPoint.length; i++)
		{
			if(!ai.IsFightNodeDiscarded(fightData.aSeqenceNodeFightPoint[i]))
			{
				float weight = EvaluateWeight(fightData.aSeqenceNodeFightPoint[i], wData, ai.NFPWeights[i]);
				if (best_weight < weight)
				{
					best_weight = weight;
					best_i = i;
				}
			}
		}
		// PrepareScenario multiplies m_fBestWeight by 0.9 on each call, and follower mode resets
		// it to 0.
		ai.m_fBestWeight = best_weight;
		ai.m_nBestNode = best_i;
		return ai.m_nBestNode;
	}
	/**
	 * Clears the busy flag of the old point before switching, so there must already be a current
	 * fight point. The index is stored so that the Evaluate methods can find this point's weights
	 * in NFPWeights.
	 */
	void SetCurrentNodeFightPoint(AIController ai, int i)
	{
		bhv_NodeFight fightData = (bhv_NodeFight)ai.GetCurrActivity();
		ai.GetCurrNodeFightPoint().bBusy = false;
		ai.m_CurrNodeFightPointIndex = i;
		ai.SetCurrNodeFightPoint(fightData.aSeqenceNodeFightPoint[i], true);
	}

	/**
	 * Chooses the first pose the point allows, checking crawl, then crouch, then stand, and queues
	 * the matching motion state (2, 3 or 5) with pose 2, 1 or 0. If no pose is allowed, pose stays
	 * -1, no action is queued and only the one-second wait follows.
	 */
	void FightAtPoint_standard(AIController ai)
	{
		NodeFightPoint fightPoint = ai.GetCurrNodeFightPoint();
		ChromeActor cEnemy = ai.GetActiveEnemy();
		ForceAiming( ai );
		///Specify pose to stay in
		int pose = -1;

		if(fightPoint.bCan_crowl)
		{
			ai.AddTask(new TaskMotionStateChange((byte)2));
			pose = 2;
		}
		else if(fightPoint.bCan_crouch)
		{
			ai.AddTask(new TaskMotionStateChange((byte)3));
			pose = 1;
		}
		else if(fightPoint.bCan_stand)
		{
			ai.AddTask(new TaskMotionStateChange((byte)5));
			pose = 0;
		}

		if(cEnemy != null)
		{
			// Remembered so the motion state can be restored after the queued actions.
			int prevMotionState = ai.GetMotionState().GetMotionSpeed();
			float wait_time = 1;
			switch(pose)
			{
			case 0://Standing
				// Roughly a one-in-ten chance. Hit reactions are turned off for the throw and
				// turned back on by a cleaning task.
				if(fightPoint.bCanThrowGranade_stand && GameObject.RandomFloat(0f,1f) > 0.9f)
				{
					wait_time = 1.0f;
					ai.AddTask(new TaskEnableHitReaction(false));
					ai.AddTask(new TaskStopFire());
					ai.AddTask(new TaskThrowGrenade(cEnemy, ((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()));
					ai.AddCleaningTask(new TaskEnableHitReaction(true));
				}
				else if(fightPoint.bCanFire_stand)
				{
					// Fire for a random 0.5 to 5 seconds. A reload is tried both before and after
					// the fire task is queued.
					wait_time = GameObject.RandomFloat(0.5f,5f);
					TryToReload( ai );
					ai.AddTask(new TaskStartFire());
					TryToReload( ai );
				}
				break;
			case 1://Crouch
				if(fightPoint.bCanThrowGranade_crouch && GameObject.RandomFloat(0f,1f) > 0.9f)
				{
					wait_time = 1.0f;
					ai.AddTask(new TaskEnableHitReaction(false));
					ai.AddTask(new TaskStopFire());
					ai.AddTask(new TaskThrowGrenade(cEnemy, ((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()));
					ai.AddCleaningTask(new TaskEnableHitReaction(true));
				}
				else if( fightPoint.bCanFireRandom_crouch && GameObject.RandomFloat( 0f, 1f ) > 0.5f )
				{
					wait_time = 1.0f;
					ai.AddTask( new TaskPlayAnim( 107, 1 ) );
					WeaponBullet weapon = (WeaponBullet)( ai.GetActiveWeapon() );
					weapon.nCurrentMode = 2;
					Vector vDir = null;
					vDir = new Vector( weapon.GetForwardVector() );
					weapon.m_bRandomizeFireDir = true;
					weapon.m_fRandomizeFireDirAngle = 5f;
					weapon.ForceFireDir( vDir );
					((AIControllerHuman)( ai ) ).FireBurstOf( 30 );
					ai.AddTask( new TaskWait( 3f, TaskWait._STOP_CND_NONE ) );
				}
				else if(fightPoint.bCanFire_crouch)
				{
					wait_time = GameObject.RandomFloat(0.5f,5f);
					TryToReload( ai );
					ai.AddTask(new TaskStartFire());
					TryToReload( ai );
				}
				else if(fightPoint.bCanFire_stand)
				{
					wait_time = GameObject.RandomFloat(0.5f,5f);
					TryToReload( ai );
					ai.AddTask(new TaskMotionStateChange((byte)5));
					//Wait for aiming
					ai.AddTask( new TaskAimStart() );
					ai.AddTask( new TaskWait( 0.6f ) );
					//end of wait for aim
					ai.AddTask(new TaskStartFire());
					ai.AddTask( new TaskWait( 5f, TaskWait._STOP_CND_NONE ) );
					ai.AddTask( new TaskStopFire() );
					ai.AddTask(new TaskMotionStateChange((byte)3));
					TryToReload( ai );
				}
				break;
			case 2://Crowl
				if(fightPoint.bCanThrowGranade_crowl && GameObject.RandomFloat(0f,1f) > 0.9f)
				{
					wait_time = 1.0f;
					ai.AddTask(new TaskEnableHitReaction(false));
					ai.AddTask(new TaskStopFire());
					ai.AddTask(new TaskThrowGrenade(cEnemy, ((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()));
					ai.AddCleaningTask(new TaskEnableHitReaction(true));
				}
				else if(fightPoint.bCanFire_crowl)
				{
					wait_time = GameObject.RandomFloat(0.5f,5f);
					TryToReload( ai );
					ai.AddTask( new TaskStartFire() );
					TryToReload( ai );
				}
				break;
			}

			if( wait_time > 0 )
				ai.AddTask( new TaskWait( wait_time, TaskWait._STOP_CND_NONE ) );

			// Restores the motion state read before the switch if it has changed.
			if( ai.GetMotionState().GetMotionSpeed() != prevMotionState )
				ai.AddTask( new TaskMotionStateChange( (byte)prevMotionState ) );
		}
		else
		{
			// With no enemy, the agent just waits one second before the next planning pass.
			float wt = 1;
			ai.AddTask( new TaskWait( wt, TaskWait._STOP_CND_NONE ) );
		}
	}

	/**
	 * Returns early when there is no fight point, or when a close-enemy reaction is already set
	 * and its tasks are still queued. Otherwise it reacts only under the same thresholds
	 * PrepareScenario uses: more than 375 from the point and enemy visible from the gun.
	 */
	public void OnEnemyClose( AIController ai )
	{
		if( ai.GetCurrNodeFightPoint() == null
			|| ( ai.m_bEnemyClose && ai.m_TaskList.aTasksList.size() > 0 ) )
			return; // no fight point, or still busy with a close enemy

		float fDistToFightPoint = ai.GetMesh().GetDistanceTo( ai.GetCurrNodeFightPoint() );
		if( fDistToFightPoint > 375f && ai.ActiveEnemyVisibleFromGun() )
			EnemyClose(ai);
	}

	/**
	 * On the first close-enemy reaction, it clears the task list and cancels the running task so
	 * the burst starts at once. If the flag is already set, the sequence is appended to the tasks
	 * already queued. The sequence crouches, reloads if needed, tracks, aims for 0.6 s, fires for
	 * 5 s and stops.
	 */
	void EnemyClose( AIController ai )
	{
		if (ai.m_cActiveEnemy != null && !ai.m_cActiveEnemy.IsDead())
		{
			ForceAiming( ai );
			ai.m_MeshAI.StopGoTo();

			if( !ai.m_bEnemyClose )
			{
				ai.m_bEnemyClose = true;
				ai.m_TaskList.ClearAll();
				ai.StopCurrTask( false );

				if( ai.m_CurrentTask != null )
				{
					ai.m_CurrentTask.Cancel( true );
					ai.m_CurrentTask = null;
				}
			}

			ai.AddTask( new TaskMotionStateChange( (byte)3 ) );
			TryToReload( ai );
			ai.AddTask( new TaskTrackingStart( ai.m_cActiveEnemy ) );
			ai.AddTask( new TaskAimStart() );
			ai.AddTask( new TaskWait( 0.6f ) );
			ai.AddTask( new TaskStartFire() );
			ai.AddTask( new TaskWait( 5f, TaskWait._STOP_CND_NONE ) );
			ai.AddTask( new TaskStopFire() );
			ai.AddTask( new TaskTrackingStop() );
			ai.AddTask( new TaskTerminator() );

			// Starts the queue now instead of waiting for the next planning pass.
			ai.PerformNextTask();
		}
	}

	/**
	 * Same preemption as EnemyClose, but the agent stands and queues a butt hit instead of aiming
	 * and firing.
	 */
	void EnemyVeryClose(AIController ai)
	{
		if (ai.m_cActiveEnemy != null && !ai.m_cActiveEnemy.IsDead())
		{
			ai.m_MeshAI.StopGoTo();

			if( !ai.m_bEnemyClose )
			{
				ai.m_bEnemyClose = true;
				ai.m_TaskList.ClearAll();
				ai.StopCurrTask( false );

				if( ai.m_CurrentTask != null )
				{
					ai.m_CurrentTask.Cancel( true );
					ai.m_CurrentTask = null;
				}
			}

			ai.AddTask( new TaskTrackingStart( ai.m_cActiveEnemy ) );
			ai.AddTask( new TaskMotionStateChange( (byte)5 ) );
			ai.AddTask(new TaskButtHit( 0 ));
			ai.AddTask( new TaskTrackingStop() );

			ai.PerformNextTask();
		}
	}

	/**
	 * Returns true when a new point should be searched for. When the agent may not leave the
	 * point, it keeps it. When it has to leave, the current point is discarded so that
	 * EvaluateWeights skips it.
	 */
	boolean EvaluateFightPoint_DefenderMode(AIController ai)
	{
		if(!ai.CanLeaveFightPoint())
			return false;

		if(ai.HasToLeaveFightPoint())
		{
			ai.DiscardCurrFightNode();
			return true;
		}

		NodeFightPoint fightPoint = ai.GetCurrNodeFightPoint();			
		ChromeActor cEnemy = ai.GetActiveEnemy();
		if(cEnemy != null && ai.m_CurrNodeFightPointIndex >= 0)
		{
			sEvaluateWeigthsData sEWD = new sEvaluateWeigthsData();
			sEWD.vPosition_agent = ai.m_MeshAI.GetPosition();
			sEWD.wBusy = 1;					
			sEWD.wDist_enemy = fWeight_DefenderMode_Dist;
			sEWD.wDot_enemy = fWeight_DefenderMode_Dot;
			sEWD.fDesiredDist_enemy = fFightPoint_DefenderMode_DesiredDist;
			sEWD.vPosition_enemy = cEnemy.GetPosition();

			//No follow mode in defender mode
			sEWD.wDist_player = 0;
			sEWD.fDesiredDist_toFollow = -1;
			sEWD.vPosition_toFollow = null;

			sResultWeigthsData sRWD = new sResultWeigthsData();
			EvaluateWeight(fightPoint, sEWD, sRWD);

			// Compares fresh component weights with those stored at selection time. E.g. a stored
			// distance weight of 0.01 with coefficient 0.5 allows a change of 0.005, so a new
			// weight of 0.004 (difference 0.006) triggers a search.
			float ev_dist = Math.abs(ai.NFPWeights[ai.m_CurrNodeFightPointIndex].wDist_enemy-sRWD.wDist_enemy);
			float ev_dist_delta = ai.NFPWeights[ai.m_CurrNodeFightPointIndex].wDist_enemy*fFightPoint_DefenderMode_Dist_TriggerCoeff;
			float ev_dot = Math.abs(ai.NFPWeights[ai.m_CurrNodeFightPointIndex].wDot_enemy-sRWD.wDot_enemy);
			float ev_dot_delta = ai.NFPWeights[ai.m_CurrNodeFightPointIndex].wDot_enemy*fFightPoint_DefenderMode_Dot_TriggerCoeff;
			if (ev_dist > ev_dist_delta ||
				ev_dot > ev_dot_delta )
			{
				return true;
			}
			return false;
		}
		// A search is also requested with no enemy or no point index; the selection then returns
		// -1 when there is no enemy.
		return true;//If we have no enemy | have no fight point
	}

	/**
	 * Same criteria as the defender evaluation, but with wBusy = -1 so that points in use are
	 * ranked below free ones.
	 */
	int SelectFightPoint_DefenderMode(AIController ai)
	{
		ChromeActor cEnemy = ai.GetActiveEnemy();
		if(cEnemy != null)
		{
			///
			sEvaluateWeigthsData sEWD = new sEvaluateWeigthsData();
			sEWD.vPosition_agent = ai.m_MeshAI.GetPosition();
			sEWD.wBusy = -1;	//Busy points get a negative weight, so free ones are preferred
			sEWD.wDist_enemy = fWeight_DefenderMode_Dist;
			sEWD.wDot_enemy = fWeight_DefenderMode_Dot;
			sEWD.fDesiredDist_enemy = fFightPoint_DefenderMode_DesiredDist;
			sEWD.vPosition_enemy = cEnemy.GetPosition();

			//No follow mode in defender mode
			sEWD.wDist_player = 0;
			sEWD.fDesiredDist_toFollow = -1;
			sEWD.vPosition_toFollow = null;

			return EvaluateWeights(ai, sEWD);
		}
		//else no enemy, nothing to watch at, nothing to get closer to etc :)

		return -1;
	}

	/**
	 * Returns true only when a new point was actually set.
	 */
	boolean Update_DefenderMode(AIController ai)
	{
		ChromeActor cEnemy = ai.GetActiveEnemy();
		if(EvaluateFightPoint_DefenderMode(ai))
		{
			int best_i = SelectFightPoint_DefenderMode(ai);
			if (best_i != -1)
			{
				SetCurrentNodeFightPoint(ai,best_i);
				AIController cEnemyController = null;
				if (cEnemy instanceof NewAIHuman)
					cEnemyController = ((NewAIHuman)cEnemy).m_Controller;
				if (cEnemyController != null)
				{
					ChromeActor cEnemiesEnemy = cEnemyController.GetActiveEnemy();
					//We hold only those who attack us, not supporting ones.
					if(cEnemiesEnemy == ai.m_MeshAI)
					{
						// Holds the enemy's position for the configured time, but only if that
						// enemy is targeting this agent.
						cEnemyController.fHoldPositionUntil = ai.GetModule().GetTime() + fEnemyHoldTimeWhileChangingFightPoint;
					}
				}
				return true;
			}
			return false;//No fight node available
		}
		return false;
	}

	protected void FightAtPoint_DefenderMode(AIController ai)
	{
		FightAtPoint_standard(ai);
	}

	/**
	 * Compares the total weight rather than each component. E.g. a stored total of 2 with
	 * coefficient 0.5 triggers a search once the new total differs by more than 1. A stored total
	 * of 0 or less makes the allowed change 0 or negative, so any difference triggers a search.
	 * With no current index it always requests a search.
	 */
	boolean EvaluateFightPoint_FollowerMode(AIController ai)
	{
		NodeFightPoint fightPoint = ai.GetCurrNodeFightPoint();
		bhv_NodeFight fightData = (bhv_NodeFight)ai.GetCurrActivity();
		if(ai.m_CurrNodeFightPointIndex >= 0)
		{
			ChromeActor cEnemy = ai.GetActiveEnemy();
			Player player = ((ChromeModule)ai.GetModule()).GetMainPlayer();
			sEvaluateWeigthsData sEWD = new sEvaluateWeigthsData();
			sEWD.vPosition_agent = ai.m_MeshAI.GetPosition();
			sEWD.wBusy = 1;					
			sEWD.wDist_enemy = fWeight_FollowerMode_EnemyDist;
			sEWD.wDot_enemy = fWeight_FollowerMode_EnemyDot;
			sEWD.fDesiredDist_enemy = fFightPoint_FollowerMode_DesiredDist;
			sEWD.vPosition_enemy = cEnemy != null ? cEnemy.GetPosition() : null;

			//Distance to the followed object, player by default
			sEWD.wDist_player = fWeight_FollowerMode_Dist;
			sEWD.fDesiredDist_toFollow = fFollowerMode_DistanceToKeep;
			// Uses the activity's ObjectToFollow when set, otherwise the main player.
			sEWD.vPosition_toFollow = fightData.ObjectToFollow != null ? fightData.ObjectToFollow.GetPosition() : player.GetPosition();

			sResultWeigthsData sRWD = new sResultWeigthsData();
			float fCurrNFPWeight = EvaluateWeight(fightPoint, sEWD, sRWD);	
			
			float wTotal = ai.NFPWeights[ai.m_CurrNodeFightPointIndex].wTotal;
			float evaluation = Math.abs(wTotal-fCurrNFPWeight);
			float evaluation_delta = wTotal*fFightPoint_FollowerMode_TriggerCoeff;
			if (evaluation > evaluation_delta)
			{
				return true;
			}
			return false;
		}
		return true;
	}
	/**
	 * Same inputs as the follower evaluation, except wBusy = -1 for ranking.
	 */
	int SelectFightPoint_FollowerMode(AIController ai)
	{
		ChromeActor cEnemy = ai.GetActiveEnemy();
		Player player = ((ChromeModule)ai.GetModule()).GetMainPlayer();
		bhv_NodeFight fightData = (bhv_NodeFight)ai.GetCurrActivity();
		sEvaluateWeigthsData sEWD = new sEvaluateWeigthsData();
		sEWD.vPosition_agent = ai.m_MeshAI.GetPosition();
		sEWD.wBusy = -1;

		sEWD.wDist_enemy = fWeight_FollowerMode_EnemyDist;
		sEWD.wDot_enemy = fWeight_FollowerMode_EnemyDot;
		sEWD.fDesiredDist_enemy = fFightPoint_FollowerMode_DesiredDist;
		sEWD.vPosition_enemy = cEnemy != null ? cEnemy.GetPosition() : null;		

		//Distance to the followed object, player by default
		sEWD.wDist_player = fWeight_FollowerMode_Dist;
		sEWD.fDesiredDist_toFollow = fFollowerMode_DistanceToKeep;
		sEWD.vPosition_toFollow = fightData.ObjectToFollow != null ? fightData.ObjectToFollow.GetPosition() : player.GetPosition();

		return EvaluateWeights(ai, sEWD);
	}

	boolean Update_FollowerMode(AIController ai)
	{
		if(EvaluateFightPoint_FollowerMode(ai))
		{
			int best_i = SelectFightPoint_FollowerMode(ai);
			if (best_i != -1)
			{
				SetCurrentNodeFightPoint(ai,best_i);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Fires, crouches and waits a random 0.5 to 1 second before the next planning pass.
	 */
	protected void FightAtPoint_FollowerMode(AIController ai)
	{
		TryToReload(ai);
		ai.AddTask(new TaskStartFire());
		ai.AddTask(new TaskMotionStateChange((byte)3));
		float wait_time = GameObject.RandomFloat(0.5f,1f);
		ai.AddTask(new TaskWait(wait_time, TaskWait._STOP_CND_NONE));
	}

	/**
	 * Always returns false, so PrepareScenario also runs the attacker fight step after a point
	 * switch in the same call.
	 */
	boolean Update_AttackerMode(AIController ai)
	{
		Update_DefenderMode(ai);
		return false;
	}

	protected void FightAtPoint_AttackerMode(AIController ai)
	{
		FightAtPoint_DefenderMode(ai);
	}

	/**
	 * Set on every PrepareScenario call and read by EvaluateWeight to pick the mode modifier.
	 */
	bhv_NodeFight currfightData = null;

	/**
	 * Plans one round of tasks. It checks the end condition first, then ensures a fight point
	 * exists, then chooses between a close-enemy reaction, fighting at the point, or running to
	 * it. If no point can be obtained even after restarting the activity, it logs and returns
	 * without calling super.
	 */
	void PrepareScenario(AIController ai)
	{
		ai.StartDynamicBattlefieldObservation();
		ai.EnableCyclicEnemyDistCheck();
		// Decays the best weight by 10% on each planning pass.
		ai.m_fBestWeight *= 0.9f;
		bhv_NodeFight fightData = (bhv_NodeFight)ai.GetCurrActivity();
		currfightData = fightData;
		NodeFightPoint fightPoint = ai.GetCurrNodeFightPoint();
		boolean bStopFight = false;
		if(fightData.cEndCondition != null && fightData.cEndCondition.Evaluate())
		{
			GameObject.CrashLog(" ### StopFight!");
			bStopFight = true;
		}
		else
		{
			if(fightPoint == null)
			{
				((ChromeBehavior)ai.GetCurrBehavior()).StartActivity(ai);
				fightPoint = ai.GetCurrNodeFightPoint();
				if(fightPoint == null)
				{
					Pawn.CrashLog("--> !!!!!!!!!!!XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX!!!!!!!!!!!!!!!!!");
					return;
				}
			}
			ai.RecalcEnemiesPriority();
			ChromeActor cEnemy = ai.GetActiveEnemy();
			ai.SetDebugTip(0, ai.GetName());
			if(cEnemy != null)
				ai.SetDebugTip(1, cEnemy.GetName());
			else
				ai.SetDebugTip(1, "---");

			// An enemy under 750 away, while the agent is over 375 from its point and the enemy is
			// visible from the gun, triggers a reaction: under 200 it is very close, otherwise
			// close. An enemy under 200 is very close in any case.
			float dist_to_curr_fightPoint = ai.GetMesh().GetDistanceTo(fightPoint);
			//Enemy close while we are still far from the fight point
			if(cEnemy != null && !cEnemy.IsDead() && ai.GetMesh().GetDistanceTo(cEnemy) < 750f
				&& dist_to_curr_fightPoint > 375f && ai.ActiveEnemyVisibleFromGun())
			{
				if(ai.GetMesh().GetDistanceTo(cEnemy) < 200f)
					EnemyVeryClose(ai);
				else
					EnemyClose(ai);
			}
			else if(cEnemy != null && !cEnemy.IsDead() && ai.GetMesh().GetDistanceTo(cEnemy) < 200f)
			{
				EnemyVeryClose(ai);
			}
			else
			{
				ai.m_bEnemyClose = false;
				// Inside the point's radius, the mode's update runs, and the fight step runs only
				// if the point did not change.
				if(dist_to_curr_fightPoint < fightPoint.fRadius)
				{
					ai.AddTask(new TaskTrackingStart(cEnemy));
					boolean bFightPointChanged = false;
					switch(fightData.NodeFightMode)
					{
						case 0:
							bFightPointChanged = Update_DefenderMode(ai);
							if(!bFightPointChanged)
								FightAtPoint_DefenderMode(ai);
							break;
						case 1:
							bFightPointChanged = Update_AttackerMode(ai);
							if(!bFightPointChanged)
								FightAtPoint_AttackerMode(ai);
							break;
						case 2:
							// Follower mode clears the best weight on each pass before updating.
							ai.m_fBestWeight = 0;
							bFightPointChanged = Update_FollowerMode(ai);
							if(!bFightPointChanged)
								FightAtPoint_FollowerMode(ai);
							break;
					}
				}
				else
				{
					//Run to the fight point
					ai.AddCleaningTask(new TaskTrackingStop());
					// Firing stops after the run only when the point is more than 1500 away.
					if(dist_to_curr_fightPoint > 1500f)
						ai.AddCleaningTask(new TaskStopFire());

					// Saves the run speed (motion state 5) so a cleaning task can restore it, but
					// only if this call set the fight speed.
					float fOldRunMotionSpeed = ai.GetMesh().GetMotionSpeedValue(5);
					boolean bSpeedSet = ai.GetMesh().IsSpeedSetForDTypeFight();
					if(!bSpeedSet)
						ai.GetMesh().SetSpeedForDTypeFight();

					ai.AddTask(new TaskMotionStateChange((byte)5));
					ai.AddTask(new TaskAimStop());
					ai.AddTask(new TaskGoToObject(fightPoint, -1f, fightPoint.fRadius));
					if(!bSpeedSet)
						ai.AddCleaningTask(new TaskChangeMotionSpeed(5, fOldRunMotionSpeed));
				}
				if(cEnemy != null)
				{
					ai.AddCleaningTask(new TaskTrackingStop());
					ai.AddCleaningTask(new TaskStopFire());
				}
			}
		}
		// Re-checks the end condition so an activity-end cleaning task is added both after an
		// early stop and when the condition becomes true during planning.
		if(bStopFight || fightData.cEndCondition != null && fightData.cEndCondition.Evaluate())
			ai.AddCleaningTask(new TaskEditorActivityEnd());

		super.PrepareScenario(ai);
	}

	/**
	 * Queues a reload only when the active weapon is empty, spare ammo remains and no reload task
	 * is already queued.
	 */
	protected void TryToReload(AIController ai)
	{
		if(ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && !ai.HasTaskOfType("TaskReload")
			&& ai.GetMesh().m_nAmmoForActiveWeapon > 0)
		{
			// At motion speed 4 or above, the agent crouches to reload and then returns to state
			// 5.
			if(ai.m_MeshAI.m_ActualMotion.iSpeed >= 4)
			{
				//Crouch to reload, then stand up again
				ai.AddTask(new TaskMotionStateChange((byte)3));
				ai.AddTask(new TaskReload());
				ai.AddTask(new TaskAimStart());
				ai.AddTask(new TaskWait(AFTER_RELOAD_DELAY));
				ai.AddTask(new TaskMotionStateChange((byte)5));
			}
			else
			{
				ai.AddTask(new TaskReload());
				ai.AddTask(new TaskAimStart());
				ai.AddTask(new TaskWait(AFTER_RELOAD_DELAY));
			}
		}
	}

	/**
	 * Aiming is forced by enabling it on the controller.
	 */
	public void ForceAiming(AIController ai)
	{
		ai.SetCanAim();
	}

	/**
	 * Always false for this scenario.
	 */
	public boolean CanResetAimDuringFireReset()
	{
		return false;
	}

	public String toString()
	{
		return "Editor Node Fight";
	}

	int GetID()
	{
		return _ID;
	}
}
