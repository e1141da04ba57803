/**
 * Editor scenario that moves an AI between fight points. Each PrepareScenario call does one of
 * four things: sends the AI running to its current point, picks a stay time on arrival, fights
 * there through FightInPoint until that time passes, or hops to a random neighbour point.
 * FightInPoint queues one hideout, fire and reload cycle as tasks, calling TryToReload between
 * phases. Cleaning tasks undo temporary tracking, firing, hit-reaction and run-speed changes. When
 * the behaviour's end condition is missing or true, the call queues an end-activity cleaning task
 * instead.
 */
public class EditorDTypeFight extends Scenario
{
    static int _ID = _NUM_OF_SCENARIOS++;
    static int init = _EDITOR_SCENARIOS.SetBit(_ID);

    void PrepareScenario( AIController ai )
    {
        FightPoint cPoint = ai.m_CurrFightPoint;
        // The cast throws ClassCastException if the current activity is not a bhv_DTypeFight.
        bhv_DTypeFight cThis = (bhv_DTypeFight)ai.GetCurrActivity();
        boolean stopFight = false;
        if((cThis.cEndCondition!=null) && (cThis.cEndCondition.Evaluate()== false))
        {//Warunek

            if( cPoint != null )
            {
                ChromeActor cEnemy = ai.GetActiveEnemy();
                boolean bHideoutOK = cPoint.cHideout != null && cPoint.cHideout.IsActiveOnModule();
                // bWait is false only when a hideout exists but is not active on the module, and
                // that forces leaving the point below.
                boolean bWait = cPoint.cHideout == null || bHideoutOK==true;

                if( cPoint.bCanFire && cEnemy != null )
                {
                    ai.AddTask( new TaskTrackingStart(cEnemy) );
                    ai.AddTask( new TaskStartFire() );
                }

                // Comparing squared distances avoids a square root: with fRadius 4, the AI counts
                // as arrived when its squared distance is under 16.
                if( ai.GetMesh().GetDistance2To(cPoint) < cPoint.fRadius * cPoint.fRadius )
                {
                    float fTime = ai.GetTime();
                    if( ai.m_fFightPointLeaveTime < 0 )// -1 means the leave time for this point is not chosen yet
                    {
                        ai.m_fFightPointLeaveTime = fTime + AIController.RandomFloat(cPoint.fOverallTimeMin,cPoint.fOverallTimeMax);
                        if( cPoint.cObjectToLoogAt!=null)
                            ai.GetMesh().StartTrackingObject(cPoint.cObjectToLoogAt,false,true);
                    }
                    else if(fTime > ai.m_fFightPointLeaveTime||bWait!=true)
                    {
                        // Reset to -1 so the next arrival picks a fresh leave time. With no
                        // neighbours, the same point stays current and its timer restarts.
                        ai.m_fFightPointLeaveTime = -1;
                        if( cPoint.aNeighbours!=null && cPoint.aNeighbours.length>0)
                            ai.m_CurrFightPoint = cPoint.aNeighbours[GameObject.RandomInt(cPoint.aNeighbours.length)];
                    }
                    else
                        FightInPoint(ai);
                }
                else
                {
                    // Run speed (slot 5) is saved before any override, so the cleaning task below
                    // can restore it.
                    final float fOldRunMotionSpeed = ai.GetMesh().GetMotionSpeedValue(5);
                    //Czyli se biegna
                    boolean bSpeedSet = ai.GetMesh().IsSpeedSetForDTypeFight();
                    if( !bSpeedSet )
                    {
                        ai.GetMesh().SetSpeedForDTypeFight();
                    }
                    ai.AddTask( new TaskMotionStateChange((byte) 5) );
                    ai.AddTask( new TaskGoToObject( cPoint,-1,cPoint.fRadius ) );//zbiegaj sobie do obiektu

                    if( !bSpeedSet )
                    {
                        // Queued only when this call changed the speed, so a fight speed that was
                        // already set is not restored by every later call.
                        ai.AddCleaningTask( new TaskChangeMotionSpeed( 5,fOldRunMotionSpeed ) );
                    }
                }

                if( cPoint.bCanFire && cEnemy != null)
                {
                    ai.AddCleaningTask( new TaskTrackingStop() );
                    ai.AddCleaningTask( new TaskStopFire() );
                }
            }
        }
        else
        	stopFight=true;
    	// A null end condition skips the fight block above, so the activity ends on the first
    	// call.
    	if(stopFight|| (cThis.cEndCondition==null) || (cThis.cEndCondition.Evaluate()== true))
        	ai.AddCleaningTask(new TaskEditorActivityEnd());

        super.PrepareScenario( ai );
    }

    protected void TryToReload(AIController ai)
    {
        // magazine empty but spare ammo left
        if( ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0
            && ai.GetMesh().m_nAmmoForActiveWeapon > 0 )
        {
            ai.AddTask( new TaskMotionStateChange( (byte) 3 ) );
            ai.AddTask( new TaskReload() ); //prze³aduj
        }
    }

    protected void FightInPoint(AIController ai)
    {
        FightPoint cPoint = ai.m_CurrFightPoint;
        ChromeActor cEnemy = ai.GetActiveEnemy();
        boolean bHideoutOK = cPoint.cHideout!=null && cPoint.cHideout.IsActiveOnModule();

        if( bHideoutOK )
        {
            ai.AddTask( new TaskStopFire() );
            ai.AddTask( new TaskMotionStateChange( (byte) 3 ) );

            if( cPoint.bCanThrowGrenades && cEnemy != null && ai.CanThrowGrenadeToPlayer( cEnemy ) )
            {
                ai.AddTask( new TaskEnableHitReaction(false) );
                ai.AddTask( new TaskStopFire() );
                // The cast needs a human controller; any other AIController type throws here.
                ai.AddTask( new TaskThrowGrenade( cEnemy,((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight() ) );
                ai.AddCleaningTask( new TaskEnableHitReaction(true) );
                // Pauses 0.5 to 2 after the throw, cut short by a reload; hit reactions come back
                // through the cleaning task queued just before.
                ai.AddTask( new TaskWait( GameObject.RandomFloat(0.5f,2),TaskWait._STOP_CND_RELOAD ) );
            }
            else if( cPoint.bCanFire && cEnemy != null )
            {
                ai.AddTask( new TaskStartFire() );
            }
        }

        TryToReload( ai );

        if( bHideoutOK )
        {
            ai.AddTask( new TaskWait( AIController.RandomFloat(cPoint.fHideTimeMin,cPoint.fHideTimeMax), TaskWait._STOP_CND_RELOAD ) );
        }

        TryToReload( ai );

        ai.AddTask( new TaskStopFire() );
        ai.AddTask( new TaskMotionStateChange( (byte) 5 ) );

        if( cPoint.bCanThrowGrenades && cEnemy != null && ai.CanThrowGrenadeToPlayer( cEnemy ) )
        {
            ai.AddTask( new TaskEnableHitReaction(false) );
            ai.AddTask( new TaskStopFire() );
            ai.AddTask( new TaskThrowGrenade( cEnemy,((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight() ) );
            ai.AddCleaningTask( new TaskEnableHitReaction(true) );
            ai.AddTask( new TaskWait( GameObject.RandomFloat(0.5f,2),TaskWait._STOP_CND_RELOAD ) );
        }
        else if( cPoint.bCanFire && cEnemy != null )
        {
            ai.AddTask( new TaskStartFire() );
        }

        TryToReload( ai );

        // Example: at time 10 with the last hit at 8, 2 < 3, so an extra wait of fShootTimeMin is
        // queued after the shooting wait.
        boolean bWasHitLately = ((ai.GetTime() - ai.m_fLastGotShotTime) < 3.f);

        // The shooting wait stops early on a reload or on taking damage, while the hide wait above
        // stops only on a reload.
        ai.AddTask( new TaskWait(GameObject.RandomFloat(cPoint.fShootTimeMin,cPoint.fShootTimeMax), TaskWait._STOP_CND_RELOAD | TaskWait._STOP_CND_TAKE_DAMAGE) );

        if( bWasHitLately )
        {
            ai.AddTask( new TaskWait(cPoint.fShootTimeMin) );
        }

        TryToReload( ai );
    }


    public String toString()
    {
        return "Editor DType Fight";
    }

	int GetID() {
		return _ID;
	}

}
