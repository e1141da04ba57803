/**
 * Makes an AI actor appear or vanish at its current waypoint according to bAppear and reports the
 * activity ended in the same call; for the three vehicle kinds it passes bAppear to the vehicle's
 * own EditorAppear.
 */
public class mt_Appear extends ChromeMotionType
{
    /** Whether the actor appears (true) or disappears (false). */
	public boolean bAppear = true;

	public mt_Appear()
	{
		m_ValidScenarios.SetBit(EditorAppear._ID);
	}

	public void StartActivity(AIController ai)
	{
		if(!bAppear)
            ai.GetMesh().Disappear(ai.GetCurrWaypoint());
		else
            ai.GetMesh().Appear(ai.GetCurrWaypoint());

		ai.EditorActivityEnded();
	}

	public void StartActivity(FlyingTransporter vehicle)
	{
		vehicle.EditorAppear(bAppear);
	}
	public void StartActivity(JetBase vehicle)
	{
		vehicle.EditorAppear(bAppear);
	}
	public void StartActivity(BomberBase vehicle)
	{
		vehicle.EditorAppear(bAppear);
	}
}
