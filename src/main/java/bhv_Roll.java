public class bhv_Roll extends ChromeBehavior
{

	/**
	 * NewAI of this behavior.
	 */
	public NewAI	m_MeshAI			= null;

	/** Side of the roll */
	public EnumRollSide		m_nRollSide	= new EnumRollSide(2);

	/** Style of the roll */
	public EnumRollStyle		m_nRollStyle= new EnumRollStyle(1);
	
	/**
	 * Direction waypoint.
	 */
	public Waypoint		cDirection			= null;
	
	/**
	 * If true, will check the terrain height and correct the direction.
	 */
	public boolean m_bCheckTerainHeight		= true;

	AIController			m_AI					= null;
	TaskPlayAnim			m_AnimTask			= null;
	TaskMotionStateChange	m_MotionTask		= null ;
	Vector					vMoveDir			= null;
	/**
	 * Initialised from the roll style, not from m_nRollSide; it later picks left or right for
	 * styles 0 and 1.
	 */
	int						nRollSide			= m_nRollStyle.nValue;
	float					fMoveStep			= 0.0f;
	float					m_fPrevMul			= 0.0f;
	float					m_fStartingTime;
	
	/**
	 * Public constructor for the class
	 */
	public bhv_Roll()
	{
		m_ValidScenarios.SetBit(EditorRoll._ID);
	}

	
	public int GetProperAnim()
	{
		int nRet;
		
		switch (m_nRollStyle.nValue)
		{
		case 0:			nRet = (nRollSide==0) ? 109 : 110;					break;
		case 1:			nRet = (nRollSide==0) ? 111 : 112;		break;
		case 3:			nRet = 124;		break;
		case 4:			nRet = 170;		break;
		default:		nRet = 113;				break;
		}
		
		return nRet;
	}
	

	public byte GetExpectedMotionSpeed()
	{
		byte nRet;
		
		switch (m_nRollStyle.nValue)
		{
		case 0:			nRet = 2;								break;
		case 1:			nRet = 3;								break;
		case 3:
		case 4:			nRet = 4;									break;
		default:		nRet = 5;									break;
		}
		
		return nRet;
	}
	

	public void AddTasks()
	{
	}


	// Moves the AI along the roll direction; called periodically while rolling
	public void Move()
	{

		if (m_nRollStyle.nValue==3)
			return;

		if (m_nRollStyle.nValue==4)
			return;
	
		if (m_MeshAI.bDead)
		{
			return;	
		}	
		float fMul = 5.0f;

		fMoveStep = GetTime() - m_fStartingTime;

		switch (m_nRollStyle.nValue)
		{
		case 0:
			fMul = fMoveStep * 100.0f;
			break;
		case 1:
			// An arctangent curve gives slow start, fast middle and slow end; the 0.5 offset
			// centres the fastest part half a second in.
			fMul = ((float)Math.atan((fMoveStep-0.5f)*7f)+1.3f)*105.0f;
			break;
		default:
			fMul = ((float)Math.atan((fMoveStep-0.5f)*5f)+1.2f)*190.0f;
		}

		// Clamped so an early negative curve value never moves the AI backwards.
		if (fMul <0.0f) fMul = 0.0f;
		// Only the growth since the previous call is applied, so total displacement equals the
		// latest value of fMul.
		m_MeshAI.Move(vMoveDir.Mul2(fMul-m_fPrevMul));
		
		m_fPrevMul = fMul;

	}


	// Called when current task ends
	public boolean OnEndTask()
	{

		if  ( m_AI == null )
			return false;
		
		if( m_MotionTask == m_AI.GetCurrTask() ) 
		{
			// Stop aiming while rolling
			m_MeshAI.StopTrackingObject();
			
			//set moving direction
			if (m_nRollStyle.nValue == 2 || 
				m_nRollStyle.nValue == 3 || 
				m_nRollStyle.nValue == 4)
				vMoveDir = new Vector(m_MeshAI.GetForwardVectorVolatile());
			else
			if (nRollSide==0)
				vMoveDir = new Vector(m_MeshAI.GetRightVectorVolatile());
			else
				vMoveDir = RotateVector(m_MeshAI.GetRightVectorVolatile(),180f,Vector.Up);

			if(m_bCheckTerainHeight)
			{
				Vector vTmp = null;
				
				switch (m_nRollStyle.nValue)
				{
				case 0:			vTmp = vMoveDir.Mul2(166f);		break;
				case 1:			vTmp = vMoveDir.Mul2(270f);		break;
				case 3:		
				case 4:			vTmp = vMoveDir.Mul2(0f);		break;
				default:		vTmp = vMoveDir.Mul2(400f);		break;
				}

				
				vTmp.Add(m_MeshAI.GetPosition());
				
				// The roll direction is tilted toward the terrain height at the expected landing
				// point, so the AI follows slopes instead of passing through or floating.
				float fHeight = m_MeshAI.TerrainHeight(vTmp.fX, vTmp.fZ);
				vTmp.fY = fHeight;
				vTmp.Sub(m_MeshAI.GetPosition());
				vMoveDir = vTmp.Normalize2();
			}	

			{
				fMoveStep = 0.0f;
				m_fPrevMul = 0.0f;
				m_fStartingTime = GetTime();

				m_MotionTask = null;
				// Movement runs every frame only from the end of the motion-state change until the
				// roll animation ends.
				CallMethodEvery("Move", GetLastFrameTime()/1000.0f);
			}

		} 
		else if( m_AnimTask == m_AI.GetCurrTask() ) 
		{
			m_AnimTask = null;
			
			DisableCallMethod("Move");
			
			//just for crawl
			if (m_nRollStyle.nValue == 3)
			{
				// Moves the AI by a fixed offset in its own space and jumps to the last frame of
				// the crawl-to-duck animation, so the end pose matches the new position.
				Vector vTmpVec = new Vector(-4.8f,-95.3f,132.9f);
				m_MeshAI.Move(m_MeshAI.VectorLocalToWorld(vTmpVec));

				m_MeshAI.UpdatePositionVector();
				m_MeshAI.SetFrame(m_MeshAI.m_Anims.m_aAnims[BaseAnimations.A_CRAWL2DUCK],
						m_MeshAI.GetLastFrame(m_MeshAI.m_Anims.m_aAnims[BaseAnimations.A_CRAWL2DUCK]),
						-1);
			}
			if (m_nRollStyle.nValue == 4)
			{
				Vector vTmpVec = new Vector(-4.8f,-95.3f,132.9f);
				m_MeshAI.Move(m_MeshAI.VectorLocalToWorld(vTmpVec));

				m_MeshAI.UpdatePositionVector();
				m_MeshAI.SetFrame(m_MeshAI.m_Anims.m_aAnims[BaseAnimations.A_CRAWL2DUCK],
						m_MeshAI.GetLastFrame(m_MeshAI.m_Anims.m_aAnims[BaseAnimations.A_CRAWL2DUCK]),
						-1);
			}	
		}
	
		return false;
	}


	/**
	 * Setter for m_AI link.
	 * @param ai AI controller to use
	 */
	public void SetAI( AIController ai )
	{
		m_AI = ai;
		m_MeshAI = ai.GetMesh();
	}


	/**
	 * Checks if behavior can be attached to given mesh - behavior can be attached to mesh
	 * if it is not already bound to another mesh
	 */
	public boolean CanPerform(AIController ai)
	{
		// Check if this behavior is already bound to another mesh
		if ((m_MeshAI != null) && (m_MeshAI != ai.GetMesh()))
			return false;
		return true;
	}


	/**
	 * Save all data that cannot be stored in paramtab...
	 */
	public void SaveAdditionalData(FileChunk cFC)
	{
		cFC.SaveObjectRef(m_AI);
		cFC.SaveObjectRef(m_AnimTask);
		cFC.SaveObjectRef(m_MotionTask);
		if ( vMoveDir == null )
		{
			// With no direction yet, a unit vector along X is stored, so loading always finds
			// three floats.
			cFC.SaveFloat(1f);
			cFC.SaveFloat(0f);
			cFC.SaveFloat(0f);
		}
		else
		{
			cFC.SaveFloat(vMoveDir.fX);
			cFC.SaveFloat(vMoveDir.fY);
			cFC.SaveFloat(vMoveDir.fZ);
		}
		cFC.SaveInt(nRollSide);
		cFC.SaveFloat(fMoveStep);
		cFC.SaveFloat(m_fPrevMul);
		
	}


	/**
	 * Load all additional data.
	 */
	public void LoadAdditionalData(FileChunk cFC)
	{
		m_AI = (AIController) cFC.LoadObjectRef();
		m_AnimTask = (TaskPlayAnim) cFC.LoadObjectRef();
		m_MotionTask = (TaskMotionStateChange) cFC.LoadObjectRef();
		vMoveDir = new Vector(); 
		vMoveDir.fX = cFC.LoadFloat();
		vMoveDir.fY = cFC.LoadFloat();
		vMoveDir.fZ = cFC.LoadFloat();
		nRollSide = cFC.LoadInt();
		fMoveStep = cFC.LoadFloat();
		m_fPrevMul = cFC.LoadFloat();
	}


	public void UpdateAdditionalData(AIControllerHuman ai)
	{
		// The start time is shifted back by the elapsed step, so the motion curve carries on from
		// where it was saved.
		m_fStartingTime = GetTime() - fMoveStep;
		// A positive value means the roll was already moving when saved, so per-frame movement is
		// restarted.
		if( m_fPrevMul > 0f ) 
			CallMethodEvery("Move", GetLastFrameTime()/1000.0f);
	}
}
