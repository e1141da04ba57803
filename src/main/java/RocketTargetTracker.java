import java.util.Arrays;

/**
 * This class tracks currently traced objects by matching user identified objects against user target.
 */

public class RocketTargetTracker extends GameObject {
	//	identification range (range under which we will identify object)
	public float _IDENTIFICATION_RANGE = 10e4f;
    //	identification range (range under which we will identify airplanes)
    public float _IDENTIFICATION_RANGE_FLYING = 10e4f;
	//	identification range (range under which we will identify vehicles)
	public float _IDENTIFICATION_RANGE_VEHICLES = 2e4f;
    //	identification range (range under which we will identify AI)
    public float _IDENTIFICATION_RANGE_AI = 1e4f;
	//	time between array check for focused(!!) object (in seconds)
	public float _BTW_TRACE_TIME = 0.3f;
	//identification angle for binoculars with 1x zoom
	public float _BASE_IDENTIFICATION_ANGLE = (float)45.0;
	//tangent of the base identification angle
	public float _BASE_IDENTIFICATION_TAN = 0.0f;

	//	time between identification updates
	public float fIdentificationUpdateTime = 0.5f;			//in seconds
	
	/**
	 * In degrees. The first sorted object counts as in focus only if its cosine exceeds cos(30°) ≈
	 * 0.866.
	 */
	public float fTrackedIdentificationAngle = 30.f;		
	//	reference to object if one of objects is being tracked
	public ChromeActor m_TrackedObject = null;
	
	//	objects identified in last update
	java.util.Vector aIdentifiedObjects = new java.util.Vector();
	//	object infos identified in last update
	java.util.Vector aObjectsInfos	 = new java.util.Vector();
	//	number of valid entries in aObjectsInfos
	int m_iNofValidObjectInfos = 0;
	//	time of last object identification
	float fLastIdentificationUpdateTime = 0.0f;		//in seconds
	
	//	see IsFirstObjectInFocus method for more info
	boolean	m_bIsFristObjectSpecial = false;
	//	last check time
	float m_fLastCheckTraceTime = 0.0f;

	/**
	 * Not read anywhere in this class.
	 */
	boolean m_bSetOutOfGrid = true;
	
	HUDVehicleTracker m_HUDTracker = null;
    
    /**
	 * The constructor of this object
	 */
	RocketTargetTracker() 
	{
		//	compute tangent of the base identification angle
		_BASE_IDENTIFICATION_TAN = (float)Math.tan(_BASE_IDENTIFICATION_ANGLE/180.f*Math.PI );
    }

	//	method called to initialize new user object
	public void OnCreate()
	{
        super.OnCreate();
    }

	void SetHUDTracker(HUDVehicleTracker hudTracker)
	{
		m_HUDTracker = hudTracker;
	}
    //  overriden method called once per frame
	public void OnFrame() {
		// Nothing is updated until SetHUDTracker provides a HUD.
		if (null == m_HUDTracker) return;
		
		// An inactive or hidden HUD is deactivated and its elements are restored on every frame.
		if (m_HUDTracker.bActiveFlag && m_HUDTracker.IsVisible()) {
			m_HUDTracker.UpdateHUD();
		}else {
			m_HUDTracker.Deactivate();
			m_HUDTracker.RestoreElements();
		}
	}


	/**
	 * Overriden method, called to activate the tracker
	 */
	public void ActivateOnModule() { 
		super.ActivateOnModule();
		ClearData();
	}

	/**
	 * Overriden method, called to deactivate the tracker
	 */
	public void DeactivateOnModule() {
		super.DeactivateOnModule();

		//	restore HUD elements
		if (null != m_HUDTracker) m_HUDTracker.RestoreElements();
	}

	/**
	 * Resets timers and clears the identified objects list
	 */
	void ClearData()
	{
		// Both throttles restart from now, so the next refresh waits a full interval.
		fLastIdentificationUpdateTime = m_fLastCheckTraceTime = GetTime();
		aIdentifiedObjects.removeAllElements();
		m_iNofValidObjectInfos = 0;
	}

  	/**
	 * Returns object which is being tracked at the moment
	 * @return an object which is being tracked
	 */
	public ChromeActor GetTrackedObject()
	{
		return m_TrackedObject;
	}

	/**
	 * Returns array of identified objects<br>
	 * Refreshed at most once per fIdentificationUpdateTime; finds tracked objects within range
	 * and view angle and sorts them
	 */
	public java.util.Vector GetIdentifiedObjects()
	{	
		//	get current time
		float fCurrentTime = GetTime();
		// Refreshes at most once per fIdentificationUpdateTime. Between refreshes the previous
		// list is returned.
		if ( ((fCurrentTime - fLastIdentificationUpdateTime) > fIdentificationUpdateTime))
		{
			//	set new time of the update
			fLastIdentificationUpdateTime = fCurrentTime;
			if(null==m_HUDTracker||null==m_HUDTracker.cPlayer)
			{
				CrashLog("[Binoculars.GetIdentifiedObjects] cBinocularsHUD or it's cPlayer is null!");
				return aIdentifiedObjects;
			}
		
			Player cPlaya = m_HUDTracker.cPlayer;
			// No camera means no view direction, so the old list is kept.
			if(cPlaya.Camera == null)	return aIdentifiedObjects;
			//	GET an array of near objects
			ControlObject aObjs[] = cPlaya.GetObjectsInRadiusFromClass(_IDENTIFICATION_RANGE, "ChromeActor" );
			//	clear objects list
			aIdentifiedObjects.removeAllElements();
			//	clear object inf list - as we use only part of it, we must clear it by ourselves
			m_iNofValidObjectInfos = 0;
			//	compute angle cos
			float fAngleCos = (float)Math.cos( Math.atan( _BASE_IDENTIFICATION_TAN / cPlaya.Camera.m_fCurZoom) );
			//	get view vector
			Vector vMainDir = cPlaya.Camera.GetForwardVector();		
			vMainDir.Normalize();			
			//	check if objs array is ok
			if(aObjs != null)
			{
				//	eliminate objects out of range
				for(int xxx=0; xxx<aObjs.length; xxx++)
				{
					ChromeActor cChromeActor = (ChromeActor) aObjs[xxx];
					float fDistance = cChromeActor.GetPosition().Distance( cPlaya.GetPosition() );
					
                    // Per-class ranges are applied after the overall radius query. Filtered
                    // entries are set to null, not removed.
                    if( ( (cChromeActor instanceof NewAI) && (fDistance > _IDENTIFICATION_RANGE_AI) ) )
						aObjs[xxx] = null;
                    else if( ((cChromeActor instanceof FlyingVehicle) && (fDistance > _IDENTIFICATION_RANGE_FLYING)) )
						aObjs[xxx] = null;
                    else if( ((cChromeActor instanceof Vehicle) && !(cChromeActor instanceof FlyingVehicle) && (fDistance > _IDENTIFICATION_RANGE_VEHICLES)) )
						aObjs[xxx] = null;
				}

				//	scan remaining objects
				for(int i=0; i<aObjs.length; i++)
				{
					if(aObjs[i] != null)
					{
						ChromeActor cChromeActor = (ChromeActor) aObjs[i];
						if(cChromeActor.bIsTrackedObject == true)
						{
							//	get vector between object and player
							Vector vObjDir = cChromeActor.GetPosition();
							vObjDir.Sub(cPlaya.GetPosition());
							vObjDir.Normalize();
							//	calc cos between object and view vector
							float fDot = vObjDir.Dot(vMainDir);
                      
							//	decide if to add object to a NEAR objects list
							if(fDot > fAngleCos) 
							{	//	object is within range of given angle
								//	create object TargetObject for the object
								TargetObject target = null;
								// TargetObject entries are pooled and reused, and the pool grows
								// only when needed. Entries past m_iNofValidObjectInfos are stale.
								if (m_iNofValidObjectInfos >= aObjectsInfos.size())
								{	//	if there are no more objects in the list , we add a new one
									target = new TargetObject();
									aObjectsInfos.addElement(target);
								} else
								{	//	get TargetObject from the list
									target = (TargetObject)aObjectsInfos.elementAt(m_iNofValidObjectInfos);
								}
								//	set object values
								target.SetValues(cChromeActor, fDot);
								//	increase number of valid objects in objectsInfo array
								m_iNofValidObjectInfos += 1;
							}

						}
					}
				}

				//	define an array
				Object[] aObjInfoArray = new Object[m_iNofValidObjectInfos];
				//	get objects into array
				for (int i = 0; i < m_iNofValidObjectInfos; ++i)
					aObjInfoArray[i] = aObjectsInfos.elementAt(i);
				//	sort object infos
				Arrays.sort(aObjInfoArray);
 
				//	go thorugh all objects and copy them to the output array
				//		which we later return
				for (int i = 0; i < m_iNofValidObjectInfos; ++i)
				{
					TargetObject sorted = (TargetObject)aObjInfoArray[i];
					// The sorted order is written back, so element 0 is the object
					// IsFirstObjectInFocus checks.
					aObjectsInfos.setElementAt((Object)sorted, i);
					aIdentifiedObjects.addElement(sorted.cObject);
				}
			}
		}
			
		return aIdentifiedObjects;
	}

	/**
	 * Checks and track an object if it's first in array (id est it has best angle between
	 * view vector and object/player vector)<br>
	 * @return true if current focused object is first inTargetObject array, false otherwise
	 */
	public boolean IsFirstObjectInFocus()
	{
		float fCurrentTime = GetTime();
		// Rechecks at most once per _BTW_TRACE_TIME. Between checks the last answer is returned.
		if ((fCurrentTime - m_fLastCheckTraceTime) > _BTW_TRACE_TIME)
		{
			//	clear old currently focused object
			m_TrackedObject = null;
			//	check if we have NO identifed objects
			if(aObjectsInfos.size() == 0 || m_iNofValidObjectInfos == 0) 
			{	//	we have NO identifed objects
				m_bIsFristObjectSpecial = false;
				// m_fLastCheckTraceTime is not updated on a failing check, so every call
				// re-evaluates until one succeeds.
				return m_bIsFristObjectSpecial;
			}

			//	get first TargetObject object from array
			TargetObject target = (TargetObject) aObjectsInfos.elementAt(0);
			// get cos of identification angle
			float fAngleCos = (float)Math.cos(Math.PI/180f * fTrackedIdentificationAngle);
			// Uses the fDot stored at the last identification, not a fresh angle.
			if(target.fDot <= fAngleCos)
			{	//	first object is out of preperly in sight of identification angle
				m_bIsFristObjectSpecial = false;
				return m_bIsFristObjectSpecial;
			}
			
			Player cPlaya = m_HUDTracker.cPlayer;		
			//	create start and end position values
			Vector vStart = cPlaya.GetPosition();
			Vector vEnd = GetMeshPoint((ChromeActor)target.cObject);
			if((vStart == null) || (vEnd == null) )
			{
				m_bIsFristObjectSpecial = false;
				return m_bIsFristObjectSpecial;
			}
			
			vStart.fY+=183f;
			m_TrackedObject = (ChromeActor) target.cObject;
			m_bIsFristObjectSpecial = true;				
			// The timer moves only on success, which holds the focused result for _BTW_TRACE_TIME.
			m_fLastCheckTraceTime = fCurrentTime;
                                        
		}
		
		return m_bIsFristObjectSpecial;
	}
	
  static Vector GetMeshPoint(ChromeActor actor)
	{
        // Get point to look at from target
		return actor.GetPointToLookAt(0);
    }

  	//---------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[RocketTargetTracker.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// Only base-class data lives in this chunk. The ID must match SGSaveChunk.
		if (cFC.GetID() == 1673)
		{
			super.SGLoadChunk(cFC);

		}
		cFC.delete();
		
	}

  	//---------------------------------------------------------------------
	public void SGSaveChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[RocketTargetTracker.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1673, cParentFC);

		super.SGSaveChunk(cFC);

		cFC.delete();

	}
  	//---------------------------------------------------------------------
	public void SGUpdate()
	{
		FileChunk.Log("[RocketTargetTracker.SGUpdate]\n");

		super.SGUpdate();
		// Timers and lists are reset after loading, so identification starts fresh from the loaded
		// time.
		ClearData();
		FileChunk.Log("[RocketTargetTracker.SGUpdate] USE !\n");
	}
}
