/* CLASS DOCUMENTATION
	Overviews:
		ChromeMotionType - landing in a given position on the map
*/

public class mt_Land extends ChromeMotionType
{
	//variables
	public float			fAccelUpDown	=	500;
    public float			fSpeedUpDown	=	2000;


	public ControlObject	DestinationDirObj	=	null;

	public boolean			bSetEnginesInLandingPos	= true;

    //methods

	public void StartActivity( FlyingTransporter fv )
	{
		// Each overload hands this motion to the vehicle, which reads the fields from it.
		fv.EditorLand(this);
	}

	
	public void StartActivity( JetBase j )
	{
		j.EditorLand(this);
	}


	public void StartActivity( BomberBase b )
	{
		b.EditorLand(this);
	}
}
