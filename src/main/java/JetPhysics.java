/**
 * Flight physics for a jet that flies at a constant forward speed. MoveTo stores one destination
 * and enters GotoPointState. Its OnFrame makes turn and altitude decisions and advances
 * UpdatePhysics one grain at a time until no elapsed time remains. Each step also pitches the nose
 * toward the owner's current JetBase waypoint, with a time-scaled limit, and banks by turn speed.
 * PrecisionGotoState instead slides the owner along a straight line to the destination on a
 * smoothstep curve over time. m_vSpeed is shared between steps: UpdatePhysics sets it, and the
 * next step's position update moves by it.
 */
public class JetPhysics extends FlyingVehiclePhysics
{
    Vector m_vSpeed = new Vector(Vector.Zero);
    /**
     * Pitch in degrees applied by the last UpdatePhysics call; it is the base that the per-step
     * pitch limit is measured from.
     */
    float m_fPitch = 0;
    /**
     * Maximum pitch change in degrees per time unit, scaled by elapsed time: with 0.05 elapsed the
     * nose may move 0.5 degrees.
     */
    float _MAXPITCH_CHANGE = 10.0f;
    
    JetPhysics()
    {
        super();

        _UPDOWN_FLY_PRECISION   = 10.0f;

        // Vertical acceleration and speed are zero, and Physics_UpdateUpDownSpeed also forces
        // zero, so height changes only through pitch.
        _ACCEL_UPDOWN           = 0.0f;
        _MAX_UPDOWN_SPEED       = 0.0f;

        _MOVE_PRECISION         = 200.0f;

        // _MAX_FW_SPEED sizes the velocity set in UpdatePhysics; _CURR_MAX_FW_SPEED is what
        // Physics_UpdateSpeed copies into m_fCurrSpeed.
        _MAX_FW_SPEED           = 10000.0f;
        _CURR_MAX_FW_SPEED      = 8000.0f;

        _MAX_HORIZ_ANGLE        = 90.0f;
        _MAX_VERT_ANGLE         = 90.0f;

        _MAX_TURN_SPEED         = 60.0f;
        _ACCEL_TURN             = 20.0f;
        
        m_bSlowDownToPoint		= false;
    }


    void MoveTo(Vector vDestPoint, boolean bStopTurn, boolean bSlowDownToPoint)
    {
        // Without an owner nothing is stored and the state does not change.
        if(GetOwner() == null)
            return;

        m_bSlowDownToPoint = bSlowDownToPoint;
        m_bStopTurn = bStopTurn;
        // Any earlier destination list is replaced by a single copied point.
        m_vDestPoints = new Vector[1];
        m_vDestPoints[0] = new Vector(vDestPoint);
        SetState("GotoPointState");
    }


    public class PrecisionGotoState extends JetPhysics.GotoPointState
    {
    	Vector vStart 	= null;
    	Vector vEnd 	= null;
    	
    	float	fStartTime;
    	float 	fEndTime;
    	
    	float	fDist;
    	
    	Vector	vDir = null;

        public PrecisionGotoState()
        {
            super();
        }
    
        public void OnEnter()
        {
        	if ( GetOwner() == null ) return;

        	// Travel time is distance / 200, so a 1000-unit trip ends 5 time units after entry.
        	fStartTime	= GetTime();
        	
    		vStart 	= GetOwner().GetPosition();
    		vEnd 	= new Vector(m_vDestPoints[m_iCurrPoint]);
    		
    		vDir	= new Vector(vEnd);
    		vDir.Sub(vStart);
    		fDist	= vDir.Len();
    		vDir.Normalize();
    		
    		fEndTime	= fStartTime + (vStart.Distance(vEnd)/200.0f);
            
    		// Turning is switched off; the line motion sets position directly.
    		m_iTurnFlag = _NO_TURN;
        }
        
        public void OnFrame()
        {
            float fTime = GetTime();

            // step until the destination is reached or no time is left
            while (true)
            {
            	// Position is taken from time alone, so it is set again once UpdatePhysics has
            	// advanced the clock and the step returns false.
            	if (UpdatePosition())
            	{
            		break;
            	} // if
            	  
            	if (!UpdatePhysics(fTime))
            	{
            		UpdatePosition();
            		break;
            	} // if
            } // while
        }

    	/**
    	 * Places the owner at vStart + vDir × fDist × smoothstep(time). It returns true when the
    	 * path is done (Finish is called) or when there is no owner, which ends the OnFrame loop.
    	 */
    	public boolean UpdatePosition()
    	{
    		if ( GetOwner() == null ) return true;
    		
    		float fTime = GetTime();
    		
    		float fValue 	= Smoothstep(fStartTime, fEndTime, fTime);
    		Vector vPos		= new Vector(vDir);
    		vPos.Mul(fDist*fValue);
    		vPos.Add(vStart);
    		
    		GetOwner().SetPosition(vPos);
    		
    		if ( fValue >= 1.0f )
    		{
    			Finish();
    			return true;
    		}
    		
    		return false;
    	} // UpdatePosition
		
		/**
		 * Clamps to 0 before the start and to 1 from the end on. Between them it gives 3x² − 2x³
		 * of the normalised time. For x = 0.25 that is 0.0625 × 2.5 = 0.15625. A zero-length trip
		 * has equal start and end times and returns 1 without dividing.
		 */
		float Smoothstep(float fStart, float fEnd, float fX)
		{
			if ( fX < fStart )
			{
				return 0;
			} // if
			
			if ( fX >= fEnd )
			{
				return 1;
			} // if
			
			fX = (fX - fStart) / (fEnd - fStart);
			
			return fX * fX * (3 - 2*fX);

        } // Smoothstep


		/**
		 * Reports arrival through the argument-less OnDestinationPos, unlike GotoPointState, which
		 * passes a point index.
		 */
		void Finish()
		{
			if ( GetOwner() == null ) return;

			GetOwner().OnDestinationPos();

    	} // Finish

        public void SGLoad(FileChunk cParentFC)
        {
            FileChunk.Log("[FlyingVehiclePhysics$PrecisionGotoPointState] : SGLoad\n");

            FileChunk cFC = GameObject.LoadChunk(cParentFC);

            if(cFC.GetID() == 1647)
            {
                // The base state comes first, then the three vectors and three floats, in the
                // exact order SGSave writes them.
                super.SGLoad(cFC);

                vStart = cFC.LoadVector();
                vEnd = cFC.LoadVector();
                vDir = cFC.LoadVector();
                
                fStartTime = cFC.LoadFloat();
                fEndTime = cFC.LoadFloat();
                fDist = cFC.LoadFloat();                
            } //if

            cFC.delete();
        } //SGLoad


        public void SGSave(FileChunk cParentFC)
        {
            FileChunk.Log("[FlyingVehiclePhysics$PrecisionGotoPointState] : SGSave\n");

            FileChunk cFC = NewChunk(1647, cParentFC);

            super.SGSave(cFC);

            cFC.SaveVector(vStart);	
            cFC.SaveVector(vEnd);

            cFC.SaveVector(vDir);

            cFC.SaveFloat(fStartTime);		
            cFC.SaveFloat(fEndTime);		
            cFC.SaveFloat(fDist);			

            cFC.delete();
        } //SGSave


        public void SGUpdate()
        {
            // Only logs; nothing is rebuilt after a load.
            FileChunk.Log("[FlyingVehiclePhysics$PrecisionGotoPointState] : SGUpdate\n");
        } //SGUpdate

    } //PrecisionGotoState



    public class GotoPointState extends State
    {
        boolean m_bStopping = false;

        public GotoPointState()
        {
            super();
        }

        public void OnEnter()
        {
            // Every entry restarts at the first destination point with acceleration on.
            m_iCurrPoint = 0;
            m_iAccelFlag = _ACCEL;

            m_bStopping = false;
        } //OnEnter

        public void OnFrame()
        {
            if(GetOwner() == null)
                return;
             
            float fTime = GetTime();
            // CheckMoveDecision returns false on every path, so the loop runs until UpdatePhysics
            // reports that no elapsed time remains.
            do
            {
                Physics_MakeUpTurnDecision(_DEG_PRECISION);
                                
                Physics_MakeUpDownDecision(GetOwner().GetPosition(), TerrainHeight(GetOwner().GetPosition().fX, GetOwner().GetPosition().fZ));
                
                // Less than 100 units above the terrain under the owner requests DeleteFlying at
                // frame end; this can be requested on several iterations of one frame.
                if ( GetOwner().GetPosition().fY - TerrainHeight(GetOwner().GetPosition().fX, GetOwner().GetPosition().fZ) < 100)
                {
                	GetOwner().CallOnFrameEnd("DeleteFlying");
                }
            }
            while((CheckMoveDecision() == false) && (UpdatePhysics(fTime) == true));
        } //OnFrame


        boolean CheckMoveDecision()
        {
            if(GetOwner() == null)
                return false;

            float fDist = Physics_CalcDist();

            // Within 200 units of the current point, a middle point is reported by index and the
            // index advances. The last point is reported as 0 and kept, so it is reported again
            // while in range. With three points, reaching point 2 reports 0 on each such
            // iteration.
            if(fDist < _MOVE_PRECISION)
            {
                if(m_iCurrPoint == (m_vDestPoints.length - 1))
                {
                    GetOwner().OnDestinationPos(0);
                }//if
                else
                {
                    GetOwner().OnDestinationPos(m_iCurrPoint);
                                       
                    m_iCurrPoint++;
                }//else
            }//if
            else
            {
                m_iAccelFlag = _ACCEL;
            }//else

            return false;

        } //CheckMoveDecision


        public void SGLoad(FileChunk cParentFC)
        {
            FileChunk.Log("[FlyingVehiclePhysics$GotoPointState] : SGLoad\n");

            FileChunk cFC = GameObject.LoadChunk(cParentFC);

            // This level reads only m_bStopping after the base state, matching SGSave.
            if(cFC.GetID() == 1647)
            {
                super.SGLoad(cFC);

                m_bStopping                    = cFC.LoadBool();
            } //if

            cFC.delete();
        } //SGLoad


        public void SGSave(FileChunk cParentFC)
        {
            FileChunk.Log("[FlyingVehiclePhysics$GotoPointState] : SGSave\n");

            FileChunk cFC = NewChunk(1647, cParentFC);

            super.SGSave(cFC);

            cFC.SaveBool(m_bStopping);

            cFC.delete();
        } //SGSave


        public void SGUpdate()
        {
            FileChunk.Log("[FlyingVehiclePhysics$GotoPointState] : SGUpdate\n");
        } //SGUpdate

    } //GotoPointState


    
    //-------------------------------------


    boolean UpdatePhysics(float fCurrentT)
    {
        // Consumes at most one grain of elapsed time per call and returns true while time is left.
        // With 2.5 grains elapsed, two calls step a full grain each and return true, and the third
        // steps half a grain and returns false.
        float fDT = (fCurrentT-m_fLastT);
        // fGr keeps the time elapsed at entry, before this call's step is taken off, and scales
        // the pitch limit.
        float fGr = fDT;
        // Zero elapsed time returns before the owner is touched.
        if(fDT == 0.0f)
            return false;//we have NO time to do that

        if(GetOwner() == null)
        {
            return false;
        }
        
        // Forward and position are cached here; UpdateOneStep then changes these copies before
        // they are written back through FromUpForwardPos.
        m_vVehicleForward = GetOwner().GetForwardVector();
        m_vVehiclePos = GetOwner().GetPosition();
        
        if(fDT >= _MIN_PHYSICS_UPDATE_GRAIN)
        {
            UpdateOneStep(_MIN_PHYSICS_UPDATE_GRAIN);
            m_fLastT += _MIN_PHYSICS_UPDATE_GRAIN;
            fDT -= _MIN_PHYSICS_UPDATE_GRAIN;
        }
        else
        {
            UpdateOneStep(fDT);
            m_fLastT += fDT;
            fDT = 0.0f;
        }//if
        
        Vector vOwner = new Vector(GetOwner().GetPosition());
        // Requires the owner to be a JetBase with a current waypoint.
        Vector vTarget = new Vector(((JetBase)GetOwner()).m_CurrWaypoint.GetPosition());
        
        // fA is the horizontal distance and fB the height difference. Directly above or below, the
        // ratio is infinite and atan gives ±90 degrees.
        float fA = (float)Math.sqrt((vTarget.fX - vOwner.fX) * (vTarget.fX - vOwner.fX) + (vTarget.fZ - vOwner.fZ) * (vTarget.fZ - vOwner.fZ));
        float fB = vTarget.fY - vOwner.fY;
        
        // pitch towards the current waypoint, limited per time step
        float fUpDown = (float)(Math.atan(fB/fA) * 180 / Math.PI);
    	// With m_fPitch 0, a target of 30 and fGr 0.5, the limit is 5 degrees, so the pitch
    	// becomes 5.
    	if (fUpDown - m_fPitch > _MAXPITCH_CHANGE * fGr)
        {
    		fUpDown = m_fPitch + _MAXPITCH_CHANGE * fGr;
        }
    	else if (fUpDown - m_fPitch < -_MAXPITCH_CHANGE * fGr)
        {
    		fUpDown = m_fPitch - _MAXPITCH_CHANGE * fGr;
        }
    	m_fPitch = fUpDown;
        // Bank is the turn speed as a share of _MAX_TURN_SPEED times 90 degrees: 30 of 60 gives 45
        // degrees.
        float fLeftRight = m_fCurrTurnSpeed/_MAX_TURN_SPEED;
        fLeftRight *= _MAX_HORIZ_ANGLE;
        Vector vUp = new Vector(Vector.Up);
        // Pitch rotates both up and forward about the right axis, then bank rotates up about the
        // new forward.
        Vector vRightAxis = m_vVehicleForward.Cross(Vector.Up);
        vRightAxis.Normalize();
        vUp = RotateVector(Vector.Up, fUpDown, vRightAxis);
        m_vVehicleForward = RotateVector(m_vVehicleForward, fUpDown, vRightAxis);
        vUp = RotateVector(vUp, fLeftRight, m_vVehicleForward);
        GetOwner().FromUpForwardPos(vUp, m_vVehicleForward, m_vVehiclePos);
 
        // The velocity follows the orientation just set, and the next step moves by it.
        Vector vSpeed = new Vector (GetOwner().GetForwardVector());
        vSpeed.Mul(_MAX_FW_SPEED);
        m_vSpeed.Set(vSpeed);
        GetOwner().SetSpeed(vSpeed);
        if(fDT > 0)
            return true;
        else
            return false;
    } //UpdatePhysics

    void Physics_MakeUpDownDecision(Vector vPos, float fHeight)
    {
        float fCurrDistance = Physics_CalcUpDownDist(vPos, fHeight);

        // Beyond 10 units from the wanted height the sign picks accelerate or decelerate; inside
        // that band there is no vertical acceleration.
        if(Math.abs(fCurrDistance) > _UPDOWN_FLY_PRECISION)
        {
            if(fCurrDistance > 0)
            {
                m_iUpDownFlag = _ACCEL;
            }//if
            else
            {
                m_iUpDownFlag = _DEACCEL;
            }//else
        }//if
        else
        {
            m_iUpDownFlag = _NO_ACCEL;
        }//else

    } //Physics_MakeUpDownDecision


    void Physics_UpdateSpeed(float fDT)
    {
        m_fCurrSpeed = _CURR_MAX_FW_SPEED;
    }


    void Physics_UpdateUpDownSpeed(float fDT)
    {
        m_fCurrUpDownSpeed = 0.0f;
    }


    void Physics_UpdatePosAndOrientation(float fDT)
    {
        // Forward is flattened and yawed by −turn speed × dt about up; pitch is reapplied
        // afterwards in UpdatePhysics from m_fPitch.
        Vector vForward = new Vector(m_vVehicleForward);
        vForward.fY = 0.0f;
        vForward.Normalize();
        Vector vPos = new Vector(m_vVehiclePos);

        vForward    = GetOwner().RotateVector(vForward, -m_fCurrTurnSpeed * fDT, Vector.Up);

        // Moves by the stored velocity from the previous update, including its vertical part.
        Vector vMove = new Vector(m_vSpeed);
        vMove.Mul(fDT);
        vPos.Add(vMove);

        m_vVehicleForward.Set(vForward);
        m_vVehiclePos.Set(vPos);

    } //Physics_UpdatePosAndOrientation


    void UpdateOneStep(float fStep)
    {
        // Turn speed is updated before the move so the yaw uses this step's value.
        Physics_UpdateTurnSpeed(fStep);
        Physics_UpdateSpeed(fStep);
        Physics_UpdatePosAndOrientation(fStep);

    } //UpdateOneStep


    float Physics_CalcDist()
    {
        if(GetOwner() == null)
            return 0.0f;

        // Full 3D distance to the current destination point; it is 0 when there is no owner.
        Vector vDestDir = (new Vector(m_vDestPoints[m_iCurrPoint]));

        vDestDir.Sub(GetOwner().GetPosition());
        return vDestDir.Len();

    } //Physics_CalcDist



} //JetPhysics
