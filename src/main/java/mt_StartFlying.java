//----------------------------------------------------//
//		Motion Type for starting to fly					//
//----------------------------------------------------//

/* CLASS DOCUMENTATION
	Overviews:
		ChromeMotionType - Starting flying on the given direction
*/
public class mt_StartFlying extends ChromeMotionType
{
	//----------------------------------------
	//	Variables
	//----------------------------------------
	public float				fAccelUpDown	=	500;
    public float				fSpeedUpDown	=	2000;
    
    //----------------------------------------
	//	Methods
	//----------------------------------------

	public void StartActivity( FlyingTransporter fv )
	{
		// Each overload passes this motion to the vehicle's own start-fly routine, which reads
		// fAccelUpDown and fSpeedUpDown.
		fv.EditorStartFly(this);
	}

	
	public void StartActivity( JetBase j )
	{
		j.EditorStartFly(this);
	}


	public void StartActivity( BomberBase b )
	{
		b.EditorStartFly(this);
	}

}
