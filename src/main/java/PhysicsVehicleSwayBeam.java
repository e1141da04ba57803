/**
 * Shows a four-wheel suspension through animation frames of sway beams and front wheel holders.
 * InitWheelsElements resolves element IDs by name. CalculateSprings casts from each wheel's min
 * marker to its max marker and writes a 0 to 1 travel fraction into m_SpringsNew.
 * ShiftUpDownWheels maps m_Springs onto the front or rear frame ranges set by SetFrontWheelFrames
 * and SetRearWheelFrames. RotateTurnWheels eases the front holders toward the current direction
 * angle, and the save and load methods persist frame and angle state under chunk 1615.
 */
public class PhysicsVehicleSwayBeam extends PhysicsVehicle{
	
	/**
	 * Four slots per array, in the wheel order that CalculateSprings and ShiftUpDownWheels index
	 * by; -1 marks an ID that is not set.
	 */
	int		m_SwayBeams[]              ={-1,-1,-1,-1};
	int		m_WheelHolders[]           ={-1,-1,-1,-1};
	int		m_WheelHoldersBase[]		 ={-1,-1,-1,-1};
	
	/**
	 * The min and max markers bound each wheel's travel, and CalculateSprings casts between them.
	 */
	int		m_Min[]             ={-1,-1,-1,-1};
	int		m_Max[]             ={-1,-1,-1,-1}; 
	
	/**
	 * Each axle has a first frame, a last frame and their difference; ShiftUpDownWheels reads only
	 * the first frame and the difference.
	 */
	int		m_nFrontWheelFrameMin=0;
	int		m_nFrontWheelFrameMax=0;
	int 	m_nFrontWheelFrames   =0;

	int		m_nRearWheelFrameMin=0;
	int		m_nRearWheelFrameMax=0;
	int 	m_nRearWheelFrames   =0;
	
	PhysicsVehicleSwayBeam(){}
	PhysicsVehicleSwayBeam(Vehicle vehicle){
		super(vehicle);
		// A 0 to 1 spring range matches the fractions that CalculateSprings produces.
		m_Params._SPRING_MIN      =0;
		m_Params._SPRING_MAX      =1;
		m_Params._SPRING_TIME_MOVE_COEF=1.5f;

		m_vShiftUp       .Set(-1,0, 0);
		m_vShiftForward  .Set( 0,1, 0);
	
		m_vRotateTurn     .Set( 0,0, 1);
		m_vRotateRevolution.Set( 0,-1, 0);
	}

	void	Init(){
		super.Init();
		// The half wheel size is the Y offset from wheel 0 down to its min marker; a wheel at Y
		// 1.2 with its marker at 0.8 gives 0.4. It is computed only when both IDs are set.
		if(m_Wheels[0]!=-1 && m_Min[0]!=-1){
			Vector vTemp= m_Vehicle.GetElementPos(m_Wheels[0]);
			vTemp       .Sub(m_Vehicle.GetElementPos(m_Min[0]));
			_HALF_WHEEL_SIZE=vTemp.fY;
			GameObject.LogLine("_HALF_WHEEL_SIZE "+_HALF_WHEEL_SIZE);
		}

		// Clear resets the springs to their midpoint and poses the wheels straight away.
		Clear();
	}
	public void	InitWheelsElements(){
		super.InitWheelsElements();

		m_WheelHolders    [0] = m_Vehicle.GetElementID("link_PP");
		m_WheelHolders    [1] = m_Vehicle.GetElementID("link_LP");
		m_WheelHoldersBase[0] = m_Vehicle.GetElementID("linkbase_PP");
		m_WheelHoldersBase[1] = m_Vehicle.GetElementID("linkbase_LP");

		m_SwayBeams[0] = m_Vehicle.GetElementID("wahacz_PP");
		m_SwayBeams[1] = m_Vehicle.GetElementID("wahacz_LP");
		m_SwayBeams[2] = m_Vehicle.GetElementID("wahacz_LT");
		m_SwayBeams[3] = m_Vehicle.GetElementID("wahacz_PT");
		
		m_Min[0] = m_Vehicle.GetElementID("min_PP");
		m_Min[1] = m_Vehicle.GetElementID("min_LP");
		m_Min[2] = m_Vehicle.GetElementID("min_LT");
		m_Min[3] = m_Vehicle.GetElementID("min_PT");
		
		m_Max[0] = m_Vehicle.GetElementID("max_PP");
		m_Max[1] = m_Vehicle.GetElementID("max_LP");
		m_Max[2] = m_Vehicle.GetElementID("max_LT");
		m_Max[3] = m_Vehicle.GetElementID("max_PT");
		
		m_Vehicle.SetAnimMorphTime(m_WheelHolders[0], 0, false);
		m_Vehicle.SetAnimMorphTime(m_WheelHolders[1], 0, false);
	}

	void	SetFrontWheelFrames(int nMin,int nMax){ 
		m_nFrontWheelFrameMin=nMin;
		m_nFrontWheelFrameMax=nMax; 
		// The frame count is max minus min, so a spring fraction of 1 lands exactly on the last
		// frame; a range of 10 to 30 gives 20 frames.
		m_nFrontWheelFrames  =nMax-nMin;
	}
	void	SetRearWheelFrames(int nMin,int nMax){ 
		m_nRearWheelFrameMin=nMin;
		m_nRearWheelFrameMax=nMax; 
		m_nRearWheelFrames  =nMax-nMin;
	}


	
	
 	protected void	CalculateSprings(){
 		for(int i=0;i<4;i++){
 			if(GetMinPosWheel(i)==null){
 				m_Vehicle.GetElementPos(m_Min[i]);
 			}else{
				Vector vStart= new Vector(GetMinPosWheel(i));	
				Vector vEnd  = new Vector(GetMaxPosWheel(i));

				// The full travel length is taken before the cast, because the cast result
				// overwrites vEnd.
				float fMaxDist=vStart.Distance(vEnd);
				TestTrackNoCheckTerrainHeight(vStart, vEnd);
				vEnd.Set(m_collInfo.vEnd);
				
				if(m_collInfo.coll!= null){
					float fDist=vStart.Distance(vEnd);
					// On a hit, the fraction is hit distance over full travel; a hit 0.3 along a
					// 1.0 travel gives 0.3.
					m_SpringsNew[i]=fDist/fMaxDist;
				}else{ 
					// Without a hit, a start point below the terrain gives 0; otherwise the travel
					// is clear and gives 1.
					if(m_Vehicle.TerrainHeight(vStart.fX,vStart.fZ)>vStart.fY) {
						m_SpringsNew[i]=0;
					}else{
						m_SpringsNew[i]=1;
					}
				}
 			}
		}
	}

	
	/**
	 * One entry per front wheel holder: the last frame applied and a direction angle that is reset
	 * whenever that frame changes.
	 */
	float[] m_LastDirAngle={0,0};
	int[]   m_LastFrame   ={-1,-1};
	float   m_fTurnWheelsAngle =0; //aktualny 
	float   _TURN_WHEELS_ROTATION_SPEED =450;

 	void	RotateTurnWheels(){
 		// Steering visuals are updated only while the vehicle is not moving back.
 		if(!m_bMoveBack){
			float fDestAngle=0;
	 		if(m_fTurnLeft>0)
	 		{
				fDestAngle=-m_fTurnLeft*m_Params._MAX_TURN_ANGLE;  
				if (fDestAngle<-m_Params._MAX_TURN_ANGLE)fDestAngle=-m_Params._MAX_TURN_ANGLE;
	 		}
	 		else if(m_fTurnRight>0)
	 		{
				fDestAngle=m_fTurnRight*m_Params._MAX_TURN_ANGLE;  
				if (fDestAngle>m_Params._MAX_TURN_ANGLE)fDestAngle=m_Params._MAX_TURN_ANGLE;
	 		}
	 		
			// Steps toward m_fCurrDirAngle at the rotation speed times frame time, clamped so it
			// cannot overshoot; at 450 and 0.02 s the step is 9, so moving from 0 toward 5 stops
			// at 5.
			if(m_fTurnWheelsAngle<m_fCurrDirAngle){
				m_fTurnWheelsAngle+=m_fFrameTime*_TURN_WHEELS_ROTATION_SPEED;
				if(m_fTurnWheelsAngle>m_fCurrDirAngle)m_fTurnWheelsAngle=m_fCurrDirAngle ; 
			}else if(m_fTurnWheelsAngle>m_fCurrDirAngle){
				m_fTurnWheelsAngle-=m_fFrameTime*_TURN_WHEELS_ROTATION_SPEED;
				if(m_fTurnWheelsAngle<m_fCurrDirAngle)m_fTurnWheelsAngle=m_fCurrDirAngle ; 
			}

			RotateTurnWheels(m_fTurnWheelsAngle);
 		}
 	}	
	/**
	 * Maps the physics angle onto the visual range; with a max of 30 and a visual max of 20, an
	 * angle of 15 turns the holders by 10. Only indexes 0 and 1 are turned.
	 */
	void	RotateTurnWheels(float fAngle){
	 	for(int i=0;i<2;i++){
	 		if(m_Wheels[i]!=-1){
				m_Vehicle.RotateElement(m_WheelHolders[i],
						m_vRotateTurn,fAngle/m_Params._MAX_TURN_ANGLE*m_Params._MAX_VIS_TURN_ANGLE	);
	 		}
	 	}
	}

	void	ShiftUpDownWheels(){
		for(int i=0;i<4;i++){
			// Indexes 0 and 1 use the front frame range, and 2 and 3 use the rear one.
			int nFirstFrame =i<2 ? m_nFrontWheelFrameMin : m_nRearWheelFrameMin;
			int nFrames     =i<2 ? m_nFrontWheelFrames    : m_nRearWheelFrames   ;
			// The frame is truncated from the spring fraction; a first frame of 10 with 20 frames
			// and a spring of 0.5 gives frame 20.
			int nFrame      =nFirstFrame + (int)(nFrames*m_Springs[i]);
			m_Vehicle.SetFrame(nFrame,m_SwayBeams[i]);

			if(i<2){
				m_Vehicle.SetFrame(nFrame,
						m_WheelHolders[i]
						);
			
				if(m_LastFrame[i]!=nFrame){
					m_LastFrame[i]=nFrame;
					m_LastDirAngle[i]=0;
				}
			}
	
			// Each wheel is placed at its base's local position with fixed up and forward axes.
			m_Vehicle.FromUpForwardPosElement(
				m_Wheels[i],
				Vector.Up,
				Vector.Forward,
				GetWheelBaseLocalPos(i)	);
		}
	}

	
	Vector GetWheelHolderBaseLocalPos(int nWheel){
		return m_Vehicle.GetElementLocalPos(m_WheelHoldersBase[nWheel]);
	}
	Vector  GetMinPosWheel(int nWheel){
		return m_Vehicle.GetElementPos(m_Min[nWheel]);
 	}
	
	Vector  GetMaxPosWheel(int nWheel){
		return m_Vehicle.GetElementPos(m_Max[nWheel]);
 	}

	void Clear(){
		
		super.Clear();

		for(int i=0;i<m_Springs.length;i++){
			m_Springs[i]=0.5f;
		}
		for(int i=0;i<m_SpringsNew.length;i++){
			m_SpringsNew[i]=0.5f;
		}
		ShiftUpDownWheels();
	}
	
	/**
	 * Fields are read only when the chunk ID is 1615, in the exact order that SGSaveChunk writes
	 * them; any other ID leaves the state unchanged. The chunk is deleted in both cases.
	 */
	public void   			SGLoadChunk(			FileChunk cParentFC){
		FileChunk.Log("[VehicleSwayBeam.SGLoadChunk]\n");
		FileChunk cFC=GameObject.LoadChunk(cParentFC);
		
		if(cFC.GetID()==1615){
			super.SGLoadChunk(cFC);				

			for(int i=0;i<m_LastDirAngle.length;i++){
				m_LastDirAngle[i]=cFC.LoadFloat();
			}
			for(int i=0;i<m_LastFrame.length;i++){
				m_LastFrame[i]=         cFC.LoadInt();
			}
			
			m_nFrontWheelFrameMin=cFC.LoadInt();
			m_nFrontWheelFrameMax=cFC.LoadInt();
			m_nFrontWheelFrames=cFC.LoadInt();

			m_nRearWheelFrameMin=cFC.LoadInt();
			m_nRearWheelFrameMax=cFC.LoadInt();
			m_nRearWheelFrames=cFC.LoadInt();
			
		}
		cFC.delete();
	}
	/**
	 * Base data is written first, then the angles, the last frames and both frame ranges;
	 * SGLoadChunk depends on this order.
	 */
	public void   SGSaveChunk(	FileChunk cFCParent){
		FileChunk.Log("[VehicleSwayBeam.SGSaveChunk]\n");
		FileChunk cFC=	GameObject.NewChunk(1615, cFCParent);
		super.SGSaveChunk(cFC);

		for(int i=0;i<m_LastDirAngle.length;i++){
			cFC.SaveFloat(m_LastDirAngle[i]);
		}
		
		for(int i=0;i<m_LastFrame.length;i++){
			cFC.SaveInt(m_LastFrame[i]);
		}

		cFC.SaveInt(m_nFrontWheelFrameMin);
		cFC.SaveInt(m_nFrontWheelFrameMax);
		cFC.SaveInt(m_nFrontWheelFrames);

		cFC.SaveInt(m_nRearWheelFrameMin);
		cFC.SaveInt(m_nRearWheelFrameMax);
		cFC.SaveInt(m_nRearWheelFrames);

		cFC.delete();
	}
}
