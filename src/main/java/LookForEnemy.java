public class LookForEnemy extends Scenario
{
	// IDs
	static int				_ID = _NUM_OF_SCENARIOS++;

	// Distance
	static float			_MIN_WALK_SEARCH_DISTANCE = 200.f;
	static float			_MAX_WALK_SEARCH_DISTANCE = 1000.f;
	
	// Searching
	static float			_MAX_SEARCH_TIME = 60.f;

	// Distorting ricochet direction
	static float			_MAX_RICOCHET_DIR_DISTORTION_ANGLE = 90.f;

	// Distorting friend shot direction
	static float			_MAX_SHOT_DIR_DISTORTION_ANGLE = 30.f;

	// Min dist to last known enemy position for enemy search
	static float			_MIN_DIST_TO_LAST_ENEMY_POS = 500.f;

	// Distance to stop to last known enemy position
	static float			_DEST_DIST_TO_ENEMY = 200.f;

	// Min/max distance to consider friend shot
	static float			_MIN_DISTANCE_TO_FRIEND = 400.f;
	static float			_MAX_DISTANCE_TO_FRIEND = 2000.f;

	// Min area radius to run in search instead of walking
	static float			_MIN_AREA_RADIUS_TO_RUN = 350.f;


	// Aiming position
	private static Vector m_vDestPos;


	void PrepareScenario(AIController ai)
	{
		// Resetting destination position
		m_vDestPos = null;

		NewAI mesh = ai.GetMesh();

		// Obtaining active enemy
		Vector vVolMeshPos = mesh.GetPositionVectorVolatile();
		ChromeActor cEnemy = ai.GetActiveEnemy();
		if (cEnemy != null)
		{
			// Obtaining last enemy position
			EnemyInfo info = (EnemyInfo) ai.m_aEnemies.get(cEnemy);

			if (info != null && info.m_vLastKnownPos != null)
			{
				float fDist = mesh.GetDistanceTo(info.m_vLastKnownPos);
				if (fDist > _MIN_DIST_TO_LAST_ENEMY_POS)
				{
					Vector vPos = vVolMeshPos;
					// Pulls the target back toward the NPC so it stops _DEST_DIST_TO_ENEMY short:
					// at a distance of 1000 it is scaled by 800/1000.
					m_vDestPos = new Vector(info.m_vLastKnownPos); m_vDestPos.Sub(vPos);
					m_vDestPos.Mul((fDist - _DEST_DIST_TO_ENEMY) / fDist);
					m_vDestPos.Add(vPos);
				}
			}

			// Finding closest node navpoint
			if (m_vDestPos != null)
				GameAIManager.FindClosestNode(m_vDestPos);

			// Updating enemy info
			if (info != null && info.m_vLastKnownPos != null && m_vDestPos != null)
				info.m_vLastKnownPos.Set(m_vDestPos);
		}
		else if (ai.JustHeardEnemySteps() && ai.m_vLastHeardEnemyStepsPos != null)
		{
			m_vDestPos = new Vector(ai.m_vLastHeardEnemyStepsPos);
		}
		else if (ai.m_vLastPassageEnemyNoisePos != null && !ai.TimePassed(ai.m_fLastPassageEnemyNoiseTime,
																			ai._VERY_LONG_SOUND_IMPORTANCE_TIME,
																			ai.GetTime()))
		{
			m_vDestPos = new Vector(ai.m_vLastPassageEnemyNoisePos);
		}
		else if (ai.IsValidLastHeardEnemyShotPos())
		{
			m_vDestPos = new Vector(ai.GetLastHeardEnemyShotPos());
		}
		else
		{
			// Obtaining ricochet position
			Vector vPos = null;
			float fDistortionAngle = _MAX_RICOCHET_DIR_DISTORTION_ANGLE;
			if (ai.IsValidLastHeardFriendShotPos())
			{
				vPos = ai.m_vLastHeardFriendShotPos;
				float dist2 = 0.f;
				if (vPos != null)
					dist2 = mesh.GetDistance2To(vPos);
				// A friend's shot only counts within 2000 units; under 400 the friend's target
				// position is used instead, with the tighter 30-degree distortion.
				if (dist2 < _MAX_DISTANCE_TO_FRIEND * _MAX_DISTANCE_TO_FRIEND)
				{
					if (vPos == null || dist2 < _MIN_DISTANCE_TO_FRIEND * _MIN_DISTANCE_TO_FRIEND)
						vPos = ai.m_vLastFriendsTargetPos;
					if (vPos != null)
						fDistortionAngle = _MAX_SHOT_DIR_DISTORTION_ANGLE;
				}
			}

			if (vPos == null && ai.JustHeardRicochet())
				vPos = ai.GetLastRicochetMakerPos();

			if (vPos == null && ai.JustHeardExplosion())
				vPos = ai.GetLastExplosionMakerPos();

			// Adjusting position
			if (vPos != null)
			{
				m_vDestPos = new Vector(vPos); m_vDestPos.Sub(vVolMeshPos);

				// A source closer than 400 is mirrored, so the NPC searches toward where the sound
				// came from rather than the source itself.
				if (m_vDestPos.Len() < _MIN_DISTANCE_TO_FRIEND)
				{
					// Turning position to the direction it comes from
					m_vDestPos = ai.RotateVector(m_vDestPos, 180.f, Vector.Up);
				}
				else
				{
					// Moving position to the maker
					m_vDestPos.Mul(GameObject.RandomFloat(0.2f, 0.8f));
				}
				// Distorting direction
				m_vDestPos = ai.RotateVector(m_vDestPos, GameObject.RandomFloat(-fDistortionAngle, fDistortionAngle), Vector.Up);
				m_vDestPos.Add(vVolMeshPos);
			}
		}

		// Running scenario
		// Stopping tracking
		ai.AddTask(new TaskTrackingStop());

		// Stopping fire
		ai.AddTask(new TaskStopFire());

		if (m_vDestPos != null)
		{
			// Setting motion state
			ai.AddTask(new TaskMotionStateChange((byte) 5));

			// Looking at position
			ai.AddTask(new TaskTurnAtPos(m_vDestPos));

			// An NPC guarding something searches only when the reachable point is more than 200
			// away; otherwise it stays near the guarded object.
			if (mesh.m_GuardedObject == null ||
				mesh.GetDistanceTo(mesh.GetValidGoToPosition(vVolMeshPos, m_vDestPos)) > _MIN_WALK_SEARCH_DISTANCE)
			{
				float fDistToDest = ai.GetMesh().GetDistanceTo(m_vDestPos);
				if (fDistToDest > _DEST_DIST_TO_ENEMY)
				{
					// Going to position
					ai.AddTask(new TaskGotoPos(m_vDestPos, _MAX_SEARCH_TIME));
				}
				else
				{
					// Already at the place - running search in the area
					ai.AddTask(new TaskMotionStateChange((byte) 4));

					m_vDestPos.Add(MathUtils.CalcRandomMoveVolatile(_MIN_WALK_SEARCH_DISTANCE,
																	_MAX_WALK_SEARCH_DISTANCE));

					// Moving to the point
					ai.AddTask(new TaskGotoPos(m_vDestPos, _MAX_SEARCH_TIME));
				}
			}
			else
			{
				// Small guarded areas get no roaming point, only a short wait.
				if (mesh.m_fGuardedAreaRadius > _MIN_AREA_RADIUS_TO_RUN)
				{
					// Random way search in the guarded area
					m_vDestPos.Set(Vector.Forward);
					m_vDestPos.Mul(
						GameObject.RandomFloat(_MIN_WALK_SEARCH_DISTANCE, mesh.m_fGuardedAreaRadius));
					m_vDestPos = ai.RotateVector(m_vDestPos, GameObject.RandomFloat(360.f), Vector.Up);
					m_vDestPos.Add(mesh.m_GuardedObject.GetPositionVectorVolatile());
					// Searching spot
					ai.AddTask(new TaskGotoPos(m_vDestPos, _MAX_SEARCH_TIME));
				}
				// Waiting
				ai.AddTask(new TaskWait(GameObject.RandomFloat(0.5f, 2.f)));
			}
		}
		else
		{
			ai.AddTask(new TaskWait(GameObject.RandomFloat(0.5f, 2.f)));
		}

		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Look For Enemy";
	}

	int GetID()
	{
		return _ID;
	}

}
