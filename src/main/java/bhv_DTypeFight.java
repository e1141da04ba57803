/**
 * Waypoint behaviour of a fight over FightPoints: the AI runs from point to point, fights at each
 * for a while and goes on to a random neighbour, until cEndCondition holds. It starts at
 * cFirstFightPoint, or at the nearest FightPoint when none is set.
 */
public class bhv_DTypeFight extends ChromeBehavior
{
	public FightPoint cFirstFightPoint = null;

	public Condition cEndCondition = null;

	public bhv_DTypeFight()
	{
		m_ValidScenarios.SetBit(EditorDTypeFight._ID);
	}

	public void StartActivity(AIController ai)
	{
		FightPoint cPoint = cFirstFightPoint;
		if (cPoint == null)
		{
			// The search radius argument is 100 * 1000 * 1000 = 1e8; only FightPoints found within
			// it compete.
			ControlObject[] aPoints = ai.GetObjectsInRadiusOfClass(ai.GetMesh().GetPosition(), 100.0f * 1000.0f * 1000.0f, "FightPoint");
			float fMinDist2 = Float.MAX_VALUE;
			if (aPoints != null)
			{
				for (int i = 0; i < aPoints.length; i++)
				{
					// Squared distances order the points as plain distances do, so the least is
					// still the nearest.
					float fDist2 = ai.GetMesh().GetDistance2To(aPoints[i]);
					if (fDist2 < fMinDist2)
					{
						fMinDist2 = fDist2;
						cPoint = (FightPoint) aPoints[i];
					}
				}
			}
		}
		// Stays null when cFirstFightPoint is unset and no FightPoint is found.
		ai.m_CurrFightPoint = cPoint;
		// -1: the time to leave the point is chosen on arrival.
		ai.m_fFightPointLeaveTime = -1;
	}

	public void StopActivity(AIController ai)
	{
		ai.m_CurrFightPoint = null;
		if (ai.GetMesh().IsSpeedSetForDTypeFight())
			ai.GetMesh().UnsetSpeedForDTypeFight();
	}
}
