//----------------------------------------------------//
//		Motion Type for moving backward to a position	//
//----------------------------------------------------//

public class mt_MoveBack extends ChromeMotionType
{
	//----------------------------------------
	//	Variables  (init for constructors)
	//----------------------------------------

    public boolean		bCanShoot		=	true;
    /**
     * Radius used for the move-back motion, 100 by default.
     */
    public	float		fRadius 		=	100;
    /**
     * Squared copy of fRadius, 100*100 = 10000 with the defaults; it is not recalculated if
     * fRadius is changed after construction.
     */
    public float		fRadius2		= 	fRadius*fRadius;
	public boolean bPathFinding = false;
	
	//----------------------------------------
	//	Constructor
	//----------------------------------------

	   
	public mt_MoveBack()
	{
		// Registers EditorMoveBack as a scenario this motion type is valid for.
		m_ValidScenarios.SetBit( EditorMoveBack._ID );
		// Field initializers have already run, so this yields the same squared value.
		fRadius2		=	fRadius*fRadius;
	}
	
	//----------------------------------------
	//	Overloading methods
	//----------------------------------------

	public boolean GetUsePathFinding() {return bPathFinding;}
}
