/**
 * Queues the turn or animation that matches the most urgent alarm. Recent enemy steps come first,
 * then passage noise still inside the importance window, then an enemy shot. A dying scream turns
 * the NPC to that spot and waits 1 second; if a dead body was spotted and its NewAI has a killer,
 * the NPC also turns to the killer and waits 2 seconds, and otherwise it plays anim 43. A ricochet
 * or explosion picks one of the four aAlarmedAnims at random, and other cases play 43. Each path
 * then switches to motion state 5 before the base setup runs.
 */
public class LookAroundAlarmed extends Scenario
{
	// IDs
	static int				_ID = _NUM_OF_SCENARIOS++;

	// Position guiding anims
	static final int[] aAlarmedAnims =
	{
		44,
		45,
		46,
		47,
	};

	void PrepareScenario(AIController ai)
	{
		// Play anim
		if (ai.JustHeardEnemySteps() && ai.m_vLastHeardEnemyStepsPos != null)
		{
			ai.AddTask(new TaskTurnAtPos(ai.m_vLastHeardEnemyStepsPos));
		}
		else if (ai.m_vLastPassageEnemyNoisePos != null && !ai.TimePassed(ai.m_fLastPassageEnemyNoiseTime,
																			ai._VERY_LONG_SOUND_IMPORTANCE_TIME,
																			ai.GetTime()))
		{
			ai.AddTask(new TaskTurnAtPos(ai.m_vLastPassageEnemyNoisePos));
		}
		else
		{
			if (ai.JustHeardEnemyShot() && ai.GetLastHeardEnemyShotPos() != null)
			{
				ai.AddTask(new TaskTurnAtPos(ai.GetLastHeardEnemyShotPos()));
			}
			else if (ai.JustHeardScream())
			{
				// Turning to former dying scream position
				Vector vPos = ai.GetLastDyingScreamPos();
				if (vPos != null)
				{
					ai.AddTask(new TaskTurnAtPos(vPos));
					ai.AddTask(new TaskWait(1.f));

					// If NPC spotted dead body - turning to killer
					if (ai.GetLastDeadBodySpotted() != null)
					{
						FriendInfo friendInfo = ai.GetDeadBodyFriendInfo();
						if (friendInfo != null && friendInfo.m_Reference instanceof NewAI &&
							((NewAI) friendInfo.m_Reference).m_Killer != null)
						{
							vPos = ((NewAI) friendInfo.m_Reference).m_Killer.GetPosition();
							ai.AddTask(new TaskTurnAtPos(vPos));
							ai.AddTask(new TaskWait(2.f));
						}
						else
						{
							ai.AddTask(new TaskPlayAnim(43));
						}
					}
				}
				else
				{
					ai.AddTask(new TaskPlayAnim(43));
				}
			}
			else if (ai.JustHeardRicochet() || ai.JustHeardExplosion())
			{
				// Turning random way
				int nAnim = aAlarmedAnims[GameObject.RandomInt(aAlarmedAnims.length)];
				ai.AddTask(new TaskPlayAnim(nAnim));
			}
			else
			{
				ai.AddTask(new TaskPlayAnim(43));
			}
		}

		// Motion state
		ai.AddTask(new TaskMotionStateChange((byte) 5, true, true));

		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "Look Around Alarmed";
	}

	int GetID()
	{
		return _ID;
	}

}
