/* CLASS DOCUMENTATION
	Overviews:
		ChromeMotionType - movement to a given position on the map
*/

public class mt_Move extends ChromeMotionType
{
	//----------------------------------------
	//	Variables
	//----------------------------------------
	
	public	EnumMotionSpeeds			cSpeed			=	new EnumMotionSpeeds(EnumMotionSpeeds._WALK);		//speed used for moving
    public boolean				        bCanShoot		=	true;
	public	float				        fRadius			=	100;
	public						        boolean bPathFinding = false;

    //----------------------------------------
	//	Constructor
	//----------------------------------------
	
    public mt_Move()
    {
        // Marks this motion as valid for the EditorMove scenario. Path finding stays off unless
        // bPathFinding is set.
        m_ValidScenarios.SetBit( EditorMove._ID );
    }


	//----------------------------------------
	//	Overloading methods
	//----------------------------------------

	public boolean GetUsePathFinding() {return bPathFinding;}
}
