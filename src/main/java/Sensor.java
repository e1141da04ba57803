/**
 * Tests whether a point lies inside a horizontal circle or an ellipse sized from the object's X
 * and Z scale times 100. OnCreate registers and schedules Check, then builds the radius or ellipse
 * foci through RecalculateSensorData. IsIn compares a point against that shape using full 3D or
 * XZ-only distance. Each test also calls CalcInterval, which reschedules Check more rarely the
 * farther the point is outside. Enabled, entered and left flags are saved and loaded in chunk 124
 * after the base class data.
 */
public abstract class Sensor extends EditorRenderableObject implements iact_EnableDisable, IEnterLeave
{
	Sensor()
	{
		EditorMeshName = "Data/interface/dot.3da";
		iRenderType = 0;
	} 
	/**
	 * Seconds between Check calls; CalcInterval rewrites it to a value from 0.1 to 9.9 after every
	 * IsIn.
	 */
	public float fCheckInterval = 0.1f;
	public float fRadius = 0;
	public float fRadius2 = 0;
	public boolean bEnabled = true;
  boolean bEnteredOnce = false;
  boolean bLeftOnce = false;
  public boolean	m_bElipsoid = false;
  public boolean	m_bDynamic = false;
  public MeshObject m_cParent = null;
  public boolean	m_bExcludeHeight = false;
	
	/**
	 * Ellipse semi-major (A) and semi-minor (B) axes after the times-100 scaling; the major axis
	 * lies along X when m_bXAlong is set, otherwise along Z.
	 */
	float m_fA = 0.0f;
	float m_fB = 0.0f;
	float m_fMimosrod = 0.0f;
	/**
	 * Limit on the sum of distances to the two foci, equal to 2A; the squared value is kept
	 * alongside.
	 */
	float m_fMaxDistanceInMetricSystem = 0.0f;
	float m_fMaxDistanceInMetricSystem2 = 0.0f;
	static final float _MAX_PLAYER_SPEED_PER_SEC = 1000.0f;
	static final float _MAX_PLAYER_SPEED_PER_SEC_2 = 1000000.0f;
	boolean				m_bXAlong = true;
	/**
	 * Ellipse foci in world space, rebuilt by RecalculateSensorData; m_vTemp is scratch space for
	 * rotating them.
	 */
	Vector				m_vF1 = new Vector(Vector.Zero);
	Vector				m_vF2 = new Vector(Vector.Zero);
	Vector				m_vTemp = new Vector(Vector.Zero);
	int METHOD_Check = 0;
	

	
	public Vector GetPosition()
	{

    	// A dynamic sensor with a parent returns a freshly built Vector instead of its own
    	// position, and the circle centre and foci are taken from that.
    	if(m_cParent != null && m_bDynamic) return new Vector();

		return super.GetPosition();
	}
	 
	public void OnCreate()
	{
		bSG = true;
		METHOD_Check = RegisterCallMethod("Check");
		CallMethodEvery(METHOD_Check, fCheckInterval, RandomFloat(fCheckInterval));
		RecalculateSensorData();
	}
	
	public void RecalculateSensorData()
	{
		Vector vScale = GetScale();
		Vector vRotation = GetForwardVector();
		
		if(vScale == null)
		{
			fRadius = 0;
			fRadius2 = 0;
		}
		else
		{
		// Equal X and Z scale always drops back to a circle, even if m_bElipsoid was set.
		if(vScale.fX == vScale.fZ) m_bElipsoid = false;
		
		if(!m_bElipsoid)
		{
			
			
			// The radius is the larger of X and Z scale; e.g. scale X 1.5, Z 1.0 gives radius 150
			// and fRadius2 22500.
			if(vScale.fX > vScale.fZ) fRadius = vScale.fX;
			else fRadius = vScale.fZ;
		
			fRadius *= 100;// convert to metric system
			fRadius2 = fRadius * fRadius;	
		}
		else
		{
			// Example: X 5, Z 3 gives A 500, B 300, eccentricity sqrt(1 - 0.36) = 0.8, foci at X =
			// -400 and +400 before rotation, and a distance limit of 1000.
			m_bXAlong = ((vScale.fX > vScale.fZ) ? true : false);
			m_fA = m_bXAlong ? vScale.fX : vScale.fZ;
			m_fB = m_bXAlong ? vScale.fZ : vScale.fX;
			m_fA *= 100; m_fB *= 100;//convert to metric
			m_fMimosrod = (float)Math.sqrt(1.0f - m_fB * m_fB / (m_fA * m_fA));
			m_vF1.Set(m_bXAlong ? -m_fMimosrod * m_fA : 0.0f, 0.0f, m_bXAlong ? 0.0f : -m_fMimosrod * m_fA);
			m_vF2.Set(m_bXAlong ? m_fMimosrod * m_fA : 0.0f, 0.0f, m_bXAlong ? 0.0f : m_fMimosrod * m_fA);
			float fKoncikY = 0.0f;

			// Yaw comes from the forward vector's X/Z ratio; when Z is zero the division is
			// avoided and the angle is set to plus or minus pi/2 by the sign of X.
			if(vRotation.fZ != 0.0f) fKoncikY = (float)Math.atan(vRotation.fX / vRotation.fZ);
			else if(vRotation.fX > 0.0f) fKoncikY = (float)Math.PI / 2.0f;
			else fKoncikY = -(float)Math.PI / 2.0f;

			m_vTemp.Set(m_vF1);
			// Rotates each focus about the Y axis by minus the yaw; both are then moved to the
			// sensor position.
			m_vTemp.fX = (float)(m_vF1.fX * Math.cos(-fKoncikY) - m_vF1.fZ * Math.sin(-fKoncikY));
			m_vTemp.fZ = (float)(m_vF1.fX * Math.sin(-fKoncikY) + m_vF1.fZ * Math.cos(-fKoncikY));
			m_vF1.Set(m_vTemp);

			m_vTemp.Set(m_vF2);
			m_vTemp.fX = (float)(m_vF2.fX * Math.cos(-fKoncikY) - m_vF2.fZ * Math.sin(-fKoncikY));
			m_vTemp.fZ = (float)(m_vF2.fX * Math.sin(-fKoncikY) + m_vF2.fZ * Math.cos(-fKoncikY));
			m_vF2.Set(m_vTemp);

			m_vF1.Add(GetPosition());
			m_vF2.Add(GetPosition());

			m_fMaxDistanceInMetricSystem = 2.0f * m_fA;
			m_fMaxDistanceInMetricSystem2 = m_fMaxDistanceInMetricSystem * m_fMaxDistanceInMetricSystem;
		}
		}

	}
	static Vector vTmpVector1 = new Vector(Vector.Zero);
	static Vector vTmpVector2 = new Vector(Vector.Zero);
	static Vector vTmpVector3 = new Vector(Vector.Zero);

	public boolean IsIn(Vector vObjectPos)
	{
    // Dynamic parented sensors rebuild their shape on every test.
    if(m_bDynamic && m_cParent != null) RecalculateSensorData();

		// With m_bExcludeHeight the Y of every point is zeroed, so the test runs in the XZ plane.
		if (m_bExcludeHeight)
		{
			float fDistance = 0;
			if(m_bElipsoid)
			{
				vTmpVector1.Set(m_vF1); vTmpVector1.fY = 0.0f;
				vTmpVector2.Set(m_vF2); vTmpVector2.fY = 0.0f;
				vTmpVector3.Set(vObjectPos);	vTmpVector3.fY = 0.0f;
				fDistance = vTmpVector1.Distance(vTmpVector3);
				fDistance += vTmpVector2.Distance(vTmpVector3);
				// CalcInterval runs before the verdict, so every test reschedules Check; a point
				// exactly on the boundary counts as inside.
				CalcInterval(fDistance, m_fMaxDistanceInMetricSystem);
				if(fDistance > m_fMaxDistanceInMetricSystem) return false;
				else return true;
			}
			vTmpVector1.Set(GetPosition()); vTmpVector1.fY = 0.0f;
			vTmpVector3.Set(vObjectPos); vTmpVector3.fY = 0.0f;
			fDistance = vTmpVector1.Distance(vTmpVector3);
			CalcInterval(fDistance, fRadius);
			if(fDistance > fRadius) return false;
			return true;
		}
		else
		{
			if(m_bElipsoid)
			{
				float fDistance = m_vF1.Distance(vObjectPos);
				fDistance += m_vF2.Distance(vObjectPos);
				CalcInterval(fDistance, m_fMaxDistanceInMetricSystem);
				if(fDistance > m_fMaxDistanceInMetricSystem) return false;
				else return true;
			}
			else
			{
				float fDistance = GetPosition().Distance(vObjectPos);
				CalcInterval(fDistance, fRadius);
				if(fDistance > fRadius) return false;
				return true;
			}
		}
	}

	void CalcInterval(float fDistance, float fRadius)
	{
			// Gap beyond the limit: 3000 gives 3000 / 1000 = 3.0 s, 10000 or more gives 9.9 s, and
			// 1000 or less (including points inside) gives 0.1 s.
			float fVal = fDistance - fRadius;
			if(fVal >= 10000.0f)	fCheckInterval = 9.9f;
			else if(fVal > _MAX_PLAYER_SPEED_PER_SEC) fCheckInterval = fVal / _MAX_PLAYER_SPEED_PER_SEC;
			else fCheckInterval = 0.1f;
			// Cancelling first and then scheduling leaves Check repeating at the new interval.
			DisableCallMethod(METHOD_Check);
			CallMethodEvery(METHOD_Check, fCheckInterval);
	}

	void Check(){}
	
	public boolean UpdateDataByMatrix()
	{return false;}
	
	public boolean UpdateMatrixByData()
	{return false;}
	
	public void Enable()
	{
		bEnabled = true;
		// Runs Check at once instead of waiting for the next scheduled call.
		Check();
	}
	
	public void Disable()
	{
		bEnabled = false;
	}
	
	public boolean IsEnabled()
	{
		return bEnabled;
	}
	
	public boolean IsAlreadyEntered()
	{
		return bEnteredOnce;
	}
	 
	public boolean IsAlreadyLeft()
	{
		return bLeftOnce;
	}
	
  	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Sensor.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Fields are read only from a chunk with ID 124, in the order SGSaveChunk writes them; any
		// other chunk is skipped but still deleted.
		if(cFC.GetID() == 124)
		{
			super.SGLoadChunk(cFC);
  		bEnabled = cFC.LoadBool();
  		bEnteredOnce = cFC.LoadBool();
  		bLeftOnce = cFC.LoadBool();
  	}
		cFC.delete();
	}

  	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Sensor.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(124, cFCParent);
		super.SGSaveChunk(cFC);
  	cFC.SaveBool(bEnabled);
  	cFC.SaveBool(bEnteredOnce);
  	cFC.SaveBool(bLeftOnce);
  	cFC.delete();
	}


}
