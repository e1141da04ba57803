/**
 * <p>Title: EditorUseLift</p>
 *
 */
public class EditorUseLift extends Scenario
{
    static int _ID									  = _NUM_OF_SCENARIOS++;
    /**
     * Seconds between checks while waiting for the lift or a user.
     */
    public static final float _UPDATE_INTERVAL		  = 0.5f;
    /**
     * Added to the waypoint radius so small position error still counts as arrived.
     */
    public static final float _DESTINATION_EPSILON	  = 5.0f;
    /**
     * Minimum dot between facing and the button direction before the button is pressed.
     */
    public static final float _MIN_DIR_DOT			  = 0.95f;
    static int init=_EDITOR_SCENARIOS.SetBit( _ID );
    //------------------------------------------------------------------------------
    void 						PrepareScenario( AIController ai )
    {
    	mt_UseLift useData = (mt_UseLift)ai.GetCurrWaypoint().cMotion;

		LiftPlatform cLift = null;
		LiftPlatformButton cButton = useData.cButton;
		if( cButton != null )
		{
			cLift = cButton.GetLift();
		}
		// Both a button and its lift are required; otherwise the error is logged and no tasks are
		// added.
		if( cLift != null && cButton != null )
		{
			//try to use button
            //mai intai trb sa vedem daca lift-ul trebuie chemat
            //daca nu este la NOI etaj.
			LiftPlatformFloor cFloor = cButton.GetFloor();
			if( cFloor != null )
			{
                //vedem daca userul stand deasupra lift-ului. in momentul asta nu il putem controla, asa ca il ignoram complet
                if( cLift.IsPlayerAbove( ai.GetMesh() ) || cLift.GetCurrentFloor() == cFloor )
                {//vedem daca trebuie sa ne mutam mai aproape (sau stam unde suntem?)
					float fRadius = useData.fRadius + _DESTINATION_EPSILON;
                    // Uses squared horizontal distance against the widened radius to avoid a
                    // square root.
                    if( MathUtils.dist2D2( ai.GetCurrWaypoint().GetPosition(), ai.GetMesh().GetPosition() ) > fRadius * fRadius )
                    {//trebuie sa ne mutam mai aproape
                        ai.AddTask( new TaskTurnAtObject( ai.GetCurrWaypoint() ) );
                        ai.AddTask( new TaskMotionStateChange( (byte)useData.cSpeed.GetValue() ) );
                        ai.AddTask( new TaskGoToObject( ai.GetCurrWaypoint(), _DESTINATION_EPSILON, useData.fRadius ) );
                    }
                    else
                    {//the lift has come...
						//let's try to enter it...
                        //enter the lift
						Vector vBack = ai.GetMesh().GetForwardVector();
						// Flattens and negates the forward vector so the AI turns around on the
						// horizontal plane.
						vBack.fY = 0;
						vBack.Negate();
                        ai.AddTask( new TaskTurnAtDir( vBack ) );
                        ai.AddCleaningTask( new TaskEditorActivityEnd() );
                    }
                }
				else
				{
                    // Without permission to call the lift, the AI only waits and re-checks.
                    if( useData.bCanCallLift )
                    {
                        //call the button
						Vector vDir = cButton.GetPosition();
						// Builds the unit direction from the mesh to the button, overwriting the
						// returned position vector.
						vDir.Sub( ai.GetMesh().GetPositionVectorVolatile() );
						vDir.Normalize();
						if( MathUtils.dot2D( vDir, ai.GetMesh().GetForwardVectorVolatile() ) < _MIN_DIR_DOT )
						{//trebuie sa ne intoarcem fata spre buton
							ai.AddTask( new TaskTrackingStop() );
							ai.AddTask( new TaskStopFire() );
							// Stops tracking and firing and uses motion state 4 before turning to
							// the button.
							ai.AddTask( new TaskMotionStateChange( (byte)4 ) );
                            ai.AddTask( new TaskTurnAtDir( vDir ) );
                        }
                        else
                        {//vedem daca trebuie sa apelam lift-ul
                            // Presses only when the button reports itself active for this mesh;
                            // otherwise waits and re-checks.
                            if( cButton.IsActive( ai.GetMesh() ) )
                            {//activate the lift
								ai.AddTask( new TaskPlayAnim( 61 ) );
                                ai.AddTask( new TaskExecute( cButton ) );
                            }
                            else
                            {//waiting for a user to activate...
                                ai.AddTask( new TaskWait( _UPDATE_INTERVAL ) );
                            }
                        }
                    }
                    else
                    {//waiting for the lift
                        ai.AddTask( new TaskWait( _UPDATE_INTERVAL ) );
                    }
                }
            }
			else
			{
                GameObject.CrashLog( "ERROR: Floor for button " + cButton.GetName() + " is null!!!\n" );
            }
        }
        else
        {
            GameObject.CrashLog( "ERROR: cLift == null or cButton == null in mt_UseLift (Waypoint: " + ai.GetCurrWaypoint() + ")\n" );
        }

        super.PrepareScenario( ai );
    }
    //------------------------------------------------------------------------------
	public String toString()
	{
		return "Editor Use Lift";
	}
	//------------------------------------------------------------------------------
	int GetID()
	{
		return _ID;
	}
}
