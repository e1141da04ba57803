/**
 * Hands this object, carrying speed and radius, to each vehicle kind's EditorMoveTo, and turns
 * path finding off for this motion.
 */
public class mt_Fly extends ChromeMotionType
{
	public float fSpeed=2000.f;
	public float fRadius=1000.f;

	public void StartActivity(FlyingTransporter vehicle)
	{
		vehicle.EditorMoveTo(this);
	}
	public void StartActivity(JetBase vehicle)
	{
		vehicle.EditorMoveTo(this);
	}
	public void StartActivity(BomberBase vehicle)
	{
		vehicle.EditorMoveTo(this);
	}

	public boolean GetUsePathFinding()
	{
		return false;
	}
}
