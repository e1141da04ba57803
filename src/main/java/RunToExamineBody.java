/**
 * Treats the active enemy as a body to inspect. It queues a turn toward a point short of the body,
 * a walk to that point, a turn to the body and a body check, in that order.
 */
public class RunToExamineBody extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;

	static final int _BODY_DIST = 100;

	void PrepareScenario(AIController ai)
	{
		ChromeActor cDeadBody = null;
		cDeadBody = ai.m_cActiveEnemy;
		Vector vDestPos = CalcNearBodyPos(ai, cDeadBody);
		ai.AddTask(new TaskTurnAtPos(vDestPos));
		ai.AddTask(new TaskGotoPos(vDestPos, 10F));
		ai.AddTask(new TaskTurnAtObject(cDeadBody));
		ai.AddTask(new TaskCheckBody(cDeadBody));
		super.PrepareScenario(ai);
	}

	// Point on the line towards the body, stopping short of it by the body distance
	Vector CalcNearBodyPos(AIController ai, ChromeActor cDeadBody)
	{
		// GetPosition's result is changed in place by Sub below. For example, with the AI at
		// (0,0,0) and the body at (400,0,0), the length is 400, the unit vector is scaled to 300,
		// and the result is (300,0,0).
		Vector vDist = null;
		vDist = cDeadBody.GetPosition();
		Vector vAIPos = ai.GetMesh().GetPosition();
		vDist.Sub(vAIPos);
		float fDist = vDist.Len();
		vDist.Normalize();
		vDist.Mul(fDist - 100F);
		Vector vDestPos = new Vector(vAIPos);
		vDestPos.Add(vDist);
		return vDestPos;
	}

	public String toString()
	{
		return "Run To Examine Body";
	}

	int GetID()
	{
		return _ID;
	}
}
