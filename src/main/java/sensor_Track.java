/**
 * Fires enter and leave reactions when a tracked target crosses the sensor boundary. OnCreate
 * chooses the target kind from the first set field (object, group, then side), and Check routes
 * each call by that kind. CheckObject compares the current state with fLastDistance2 from the
 * previous call, which holds an inside flag in ellipsoid mode and a squared distance otherwise.
 * Firing counters limit how often reactions run, and when both reach zero Check stops being
 * called. The save and load methods persist the previous state and counters, so crossing detection
 * continues across a reload.
 */
public class sensor_Track extends Sensor
{

//----------------------------------------------------------------
// variables
//----------------------------------------------------------------

	public EnumSides				cSide					=	new EnumSides(EnumSides._PLAYER);// Side to track
	public Object							cObject				=	null;		// Unit to track
	public IGroup							cGroup				=	null;		// Group to track
	
	public Action[]							cOnEnter			=	null;		// Action Chain to invoke onEnter
	public Action[]							cOnLeave			=	null;		// Action Chain to invoke onLeave

			   /**
			    * Previous-check state: 1 or 0 (inside or outside) in ellipsoid mode, squared
			    * distance otherwise; MAX_VALUE means no check has run yet.
			    */
			   float						fLastDistance2		=	Float.MAX_VALUE;
			   
	/**
	 * -1 allows unlimited firings, a positive value counts down on each action-chain firing, and 0
	 * blocks further firings.
	 */
	public int								nOnEnterTimes		=	-1;		// how many times the OnEnter action can be invoked
	public int								nOnLeaveTimes		=	-1;		// how many times the OnLeave action can be invoked

    static final	int  SENS_NONE		= -1;
	static final	int  SENS_PLAYER	=  0;
	static final	int  SENS_OBJECT	=  1;
	static final	int  SENS_GROUP		=  2;
	static final	int  SENS_SIDE		=  3;
	
	/**
	 * Stays SENS_NONE if OnCreate returns early or finds no target, which makes the first Check
	 * disable itself.
	 */
	int nSensorType						= SENS_NONE;

    
	/**
	 * Value 0 runs the action chains and value 1 notifies the main player of a safe spot; other
	 * values fire nothing.
	 */
	public EnumSensorType			m_eSensorType			=	new EnumSensorType(0);

    //---------------- // Description: Safety angle for Safety utilitary points (0..180)
    //---------------//
    public float					m_fSafetyAngle					=	60.f;		// angle of visibility for this utilitary sensor	

//-------------------------------------------------------
//	variables
//-------------------------------------------------------

	ChromeModuleSingle								cModule				=	null;

//-------------------------------------------------------------------------------
	
	public  sensor_Track()
	{
		DebugTool.RegisterObject(this);
	}

//----------------------------------------------------------------
// 
//----------------------------------------------------------------
	
	public void 								OnCreate()
	{
		super.OnCreate();
		
		Module	mod	=	GetModule();
    	
    	// Without a ChromeModuleSingle, cModule stays null and the type stays SENS_NONE.
    	if ( !( mod instanceof ChromeModuleSingle ) )
    		return;
    		
    	cModule	=	(ChromeModuleSingle)mod;
		
		// cObject takes priority over cGroup, which takes priority over cSide; cSide defaults to
		// the player side, so an unconfigured sensor tracks the main player.
		if (cObject != null)
		{
			nSensorType = SENS_OBJECT;		
		}
		else if (cGroup != null)
		{
			nSensorType = SENS_GROUP;		
		}
		else if (cSide != null)
		{
			if (cSide.GetValue() == EnumSides._PLAYER)
			{
				nSensorType = SENS_PLAYER;
			}
			else
			{
				nSensorType = SENS_SIDE;		
			}
		}
	}

//----------------------------------------------------------------
// 
//----------------------------------------------------------------
	
	public void 								OnDestroy()
	{
	}

//----------------------------------------------------------------
//
//----------------------------------------------------------------
	
	void 								Check()
	{
		switch(nSensorType)
		{
			case SENS_NONE:
				DisableCallMethod("Check");
				break;
				
			case SENS_OBJECT:
			case SENS_PLAYER:
				CheckObject();
				break;
				
			case SENS_GROUP:
				CheckGroup();
				break;
				
			case SENS_SIDE:
				CheckSide();
				break;
		}	
	}
	

//----------------------------------------------------------------
//
//----------------------------------------------------------------
	
	void 								CheckSide()
	{
	}

//----------------------------------------------------------------
//
//----------------------------------------------------------------
	
	void 								CheckGroup()
	{
	}

//----------------------------------------------------------------
//
//----------------------------------------------------------------
	
	void 								CheckObject()
	{
 		Vector vPos = GetPosition();
		Vector vObjectPos = null;
		if(nSensorType == SENS_PLAYER)
		{
			vObjectPos = cModule.MainPlayer.GetPosition();
		}
		else
		{
		// get object pos
			vObjectPos = ((ControlObject)cObject).GetPosition();
		}
		// Returning here leaves fLastDistance2 untouched, so after re-enabling, the crossing test
		// compares against the state from before disabling.
		if ( !bEnabled )
		{
			return;
		}
		
		if ( m_bElipsoid )
		{

			// In ellipsoid mode the IsIn shape test decides inside or outside instead of the
			// radius.
			boolean bIsIn	=	IsIn( cModule.MainPlayer.GetPosition() );
			
			// fLastDistance2 holds 1 if inside at the last check, 0 if outside
			if ( fLastDistance2 == 0 && bIsIn && nOnEnterTimes != 0 )
			{
				bEnteredOnce	=	true;
					// Safe-spot notifications do not consume nOnEnterTimes; only an invoked action
					// chain decrements it.
					switch(m_eSensorType.nValue)
				{
					case 0:	// action chain trigger
						if (cOnEnter != null)
						{
							InvokeActionChain( cOnEnter );
							// A count of -1 stays -1 here, so it never reaches 0.
							if (nOnEnterTimes>0)
							{
								nOnEnterTimes--;
							}
						}
						break;
					case 1:	// safe spot
						cModule.MainPlayer.OnEnterSafespot(this);
						break;
				}
			}

			// The enter reaction may disable the sensor; returning skips the leave test and the
			// state update.
			if ( !bEnabled )
			{
				return;
			}
		
			if ( fLastDistance2 == 1 && !bIsIn && nOnLeaveTimes != 0 )
			{
				bLeftOnce = true;
				switch(m_eSensorType.nValue)
				{
					case 0:	// action chain trigger
						if (cOnLeave != null)
						{
							InvokeActionChain(cOnLeave);
							if (nOnLeaveTimes>0)
							{
								nOnLeaveTimes--;
							}
						}
						break;
					case 1:	// safe spot
						cModule.MainPlayer.OnLeaveSafespot(this);
						break;
				}
			}

			// Stores the flag that the next call compares against; since the initial MAX_VALUE is
			// neither 0 nor 1, the first ellipsoid check never fires.
			fLastDistance2	=	bIsIn ? 1 : 0;
		}
		else
		{
			// OnEnter
	/////////////////////////////////////////////////////////

		float fDistance2	=	vPos.Distance2(vObjectPos);
		
		// Example with fRadius2 = 10000: previous 12100 (110 units away) and now 8100 (90 units)
		// fires enter; the initial MAX_VALUE makes a target that starts inside fire on the first
		// check.
		if ( fLastDistance2 > fRadius2 && fDistance2 <= fRadius2 && nOnEnterTimes != 0 )
		{
			bEnteredOnce	=	true;
			switch(m_eSensorType.nValue)
			{
				case 0:	// action chain trigger
					if (cOnEnter != null)
					{
						InvokeActionChain( cOnEnter );
						if (nOnEnterTimes>0)
						{
							nOnEnterTimes--;
						}
					}
					break;
				case 1:	// safe spot
					cModule.MainPlayer.OnEnterSafespot(this);
					break;
			}
		}
		
		// Same early exit as in ellipsoid mode, in case the enter reaction disabled the sensor.
		if ( !bEnabled )
		{
			return;
		}
		
		

		// OnLeave
	/////////////////////////////////////////////////////////
		if ( fLastDistance2 <= fRadius2 && fDistance2 > fRadius2 && nOnLeaveTimes != 0 )
		{
			bLeftOnce = true;
				switch(m_eSensorType.nValue)
			{
				case 0:	// action chain trigger
					if (cOnLeave != null)
					{
						InvokeActionChain(cOnLeave);
						if (nOnLeaveTimes>0)
						{
							nOnLeaveTimes--;
						}
					}
					break;
				case 1:	// safe spot
					cModule.MainPlayer.OnLeaveSafespot(this);
					break;
			}
		}

			// Squared distances are compared directly with fRadius2, avoiding a square root.
			fLastDistance2	= fDistance2;
		}

		///////////////////////////////////////////////
		// disable if already activated and finished
	///////////////////////////////////////////////
		if (nOnEnterTimes==0 && nOnLeaveTimes == 0)
			DisableCallMethod("Check");
		
	}

    //---------------- // Description: Loads sensor_Track chunk
    //---------------// @param cParentFC - parent chunk
    //---------------//
    public void 								SGLoadChunk( FileChunk cParentFC )
    {
    	FileChunk.Log("[sensor_Track.SGLoadChunk]\n");
        FileChunk cFC	=	GameObject.LoadChunk( cParentFC );

		// Only a chunk with the ID written by SGSaveChunk is read; otherwise the base state and
		// these fields keep their current values.
		if ( cFC.GetID() == 1540 )
		{
        	super.SGLoadChunk( cFC );
        
			// The read order (float, then two ints) must match the write order in SGSaveChunk.
			fLastDistance2	= cFC.LoadFloat();
			nOnEnterTimes	= cFC.LoadInt();
			nOnLeaveTimes	= cFC.LoadInt();
		}
        
        cFC.delete();
    }


    //---------------- // Description: Saves sensor_Track chunk
    //---------------// @param cFCParent - parent chunk
    //---------------//
    public void								SGSaveChunk( FileChunk cFCParent )
    {
    	FileChunk.Log("[sensor_Track.SGSaveChunk]\n");
        // Uses the same ID that SGLoadChunk checks for.
        FileChunk cFC	=	NewChunk( 1540, cFCParent );
        
        super.SGSaveChunk( cFC );
        
		cFC.SaveFloat( fLastDistance2	);												
		cFC.SaveInt	 (	nOnEnterTimes	);
		cFC.SaveInt	 (	nOnLeaveTimes	);
        
        cFC.delete();
    }
	
}
