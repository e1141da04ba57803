public class act_MG42ShootAt extends Action
{
	// time to fire
	public float fTime;

	// direction waypoint
	public Waypoint cWaypointDirection; 

	// direction mesh
	public ChromeActor cMeshDirection;

	// MG42 weapon
	public WeaponMG42 cWeapon;

	// num of bullets in one shoot for bursts
	public int nBulletsInRow;  

	// num of bullets waiting for bursts
	public int nBUlletsInPause;
	
	// burst or cont. fire ?
	public boolean bContFire;

	/**
	* Constructor()
	*/
	public act_MG42ShootAt()
	{
		sEditorComment = "empty cWaypointDirection and cMeshDirection holds fire";

		// A time of -1 is passed straight to CoverFireStart unchanged.
		fTime = -1f;
		cWaypointDirection = null;
		cMeshDirection = null;
		cWeapon = null;
		nBulletsInRow = 20;
		nBUlletsInPause = 10;
		bContFire = true;
	}

	/**
	 * Starts or stops MG42 cover fire. It does nothing unless the weapon has a
	 * CannonControllerMG42.
	 */
	void	InvokeAction()
	{
		// check the weapon
		if(cWeapon == null || cWeapon.GetCannonController() == null 
		|| !(cWeapon.GetCannonController() instanceof CannonControllerMG42))
		{
		    return;
		}

		// The waypoint direction wins over the mesh direction when both are set.
		if(cWaypointDirection != null)
		{
			CannonControllerMG42 c = ((CannonControllerMG42)cWeapon. GetCannonController());
				c.CoverFireStart(fTime, bContFire, nBulletsInRow, nBUlletsInPause);
				// The target is assigned only when a NewAIHuman is manning the cannon, although
				// fire starts either way.
				if(c.m_CannonUser instanceof NewAIHuman)
					c.m_TargetWaypoint = cWaypointDirection;
		}
		else if(cMeshDirection != null)
		{
                    CannonControllerMG42 c = ((CannonControllerMG42)cWeapon. GetCannonController());
                    c.CoverFireStart(fTime, bContFire, nBulletsInRow, nBUlletsInPause);
                    if(c.m_CannonUser instanceof NewAIHuman)
                        c.m_Target = cMeshDirection;
		}
		else
		{
			// no direction - hold fire
			((CannonControllerMG42)cWeapon. GetCannonController()).CoverFireStop();
                        ((CannonControllerMG42)cWeapon. GetCannonController()).m_TargetWaypoint = null;
		}
	}
}
