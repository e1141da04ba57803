/**
 * Finds the enabled, not yet accomplished objective locations in front of the player for the
 * objectives tracker HUD, best aimed first, and drives the HUD update every frame.
 */
public class ObjectivesTrackerObject extends GameObject
{
	/**
	 * 10e4f is 100000.
	 */
	public float	_IDENTIFICATION_RANGE		= 10e4f;
	public float	_IDENTIFICATION_ANGLE		= 45.0f;	// degrees from the view direction
	public float	fIdentificationUpdateTime	= 0.5f;		// seconds between two searches
	public float	fTrackedIdentificationAngle	= 30.0f;	// degrees; the first location is in focus inside it

	java.util.Vector	aIdentifiedObjects			= new java.util.Vector();
	java.util.Vector	aDots						= new java.util.Vector();	// view cosine of each identified location
	/**
	 * Far in the past, so the first call always searches.
	 */
	float				fLastIdentificationUpdateTime = -1000.0f;

	HUDObjectivesTracker m_HUDTracker = null;

	void SetHUDTracker(HUDObjectivesTracker cTracker)
	{
		m_HUDTracker = cTracker;
	}

	public void OnFrame()
	{
		if (m_HUDTracker == null)
			return;
		// The HUD updates only while it is both active and visible.
		if (m_HUDTracker.bActiveFlag && m_HUDTracker.IsVisible())
			m_HUDTracker.UpdateHUDObjectives();
	}

	public void ActivateOnModule()
	{
		super.ActivateOnModule();
		// Cleared so the first call on the module searches again.
		ClearData();
	}

	void ClearData()
	{
		fLastIdentificationUpdateTime = -1000.0f;
		aIdentifiedObjects.removeAllElements();
		aDots.removeAllElements();
	}

	/**
	 * The locations found by the last search, best aimed first; searched again at most once per
	 * fIdentificationUpdateTime.
	 */
	java.util.Vector GetIdentifiedObjects()
	{
		float fTime = GetTime();
		// Within the period the cached list is returned. The same Vector is rebuilt in place on
		// each search, so a caller holding it sees it change.
		if (fTime - fLastIdentificationUpdateTime <= fIdentificationUpdateTime)
			return aIdentifiedObjects;
		fLastIdentificationUpdateTime = fTime;

		aIdentifiedObjects.removeAllElements();
		aDots.removeAllElements();

		// With no player or camera the list stays empty until the next search.
		if (m_HUDTracker == null || m_HUDTracker.cPlayer == null || m_HUDTracker.cPlayer.Camera == null)
			return aIdentifiedObjects;

		Player cPlayer = m_HUDTracker.cPlayer;
		GameObject[] aObjs = GetObjectsFromClassModule("EditorLocation", GetModule());
		if (aObjs == null)
			return aIdentifiedObjects;

		Vector vMainDir = cPlayer.Camera.GetForwardVector();
		vMainDir.Normalize();
		// 45 degrees gives a cosine of about 0.707; a smaller angle narrows the cone.
		float fAngleCos = (float)Math.cos(Math.PI / 180.0 * _IDENTIFICATION_ANGLE);

		for (int i = 0; i < aObjs.length; i++)
		{
			// Objects that are not EditorLocation are skipped.
			if (!(aObjs[i] instanceof EditorLocation))
				continue;
			EditorLocation cLoc = (EditorLocation)aObjs[i];
			if (!IsLocationOpen(cLoc))
				continue;

			Vector vPos = cLoc.GetTrackedPosition();
			if (vPos == null || vPos.Distance(cPlayer.GetPosition()) > _IDENTIFICATION_RANGE)
				continue;

			// vObjDir points from the location to the player, so its cosine is negated
			Vector vObjDir = cPlayer.GetPosition();
			vObjDir.Sub(vPos);
			vObjDir.Normalize();
			float fDot = -vObjDir.Dot(vMainDir);
			// Locations on the cone's edge or outside it are left out.
			if (fDot <= fAngleCos)
				continue;

			// Sorted by falling cosine; a tie goes after the entries already there. aDots and
			// aIdentifiedObjects keep the same order.
			int nAt = 0;
			while (nAt < aDots.size() && ((Float)aDots.elementAt(nAt)).floatValue() >= fDot)
				nAt++;
			aDots.insertElementAt(Float.valueOf(fDot), nAt);
			aIdentifiedObjects.insertElementAt(cLoc, nAt);
		}
		return aIdentifiedObjects;
	}

	/**
	 * A free-standing location asks its own state; a location of an objective asks the state of
	 * the objective's map location (numbered as in ObjectivesManager.Init).
	 */
	boolean IsLocationOpen(EditorLocation cLoc)
	{
		// A non-zero m_iAutoNumber marks a free-standing location.
		if (cLoc.m_iAutoNumber != 0)
			return cLoc.IsEnabled() && !cLoc.IsAccomplished();
		if (cLoc.cObjective == null || !(GetModule() instanceof ChromeModule))
			return false;

		int iNo = cLoc.cObjective.iObjectiveOrderNumber;
		int iSubNo = 0;
		if (cLoc.cObjective instanceof SubObjective)
		{
			// Example: sub-objective 2 of objective 3 looks up (3, 2); a top-level objective 3
			// looks up (3, 0).
			iNo = ((SubObjective)cLoc.cObjective).cParent.iObjectiveOrderNumber;
			iSubNo = cLoc.cObjective.iObjectiveOrderNumber;
		}
		DefLocation cDef = ((ChromeModule)GetModule()).m_ObjectivesManager.FindLocation(iNo, iSubNo);
		return cDef != null && cDef.IsEnabled() && !cDef.IsAccomplished();
	}

	/**
	 * True when the best aimed location lies within fTrackedIdentificationAngle of the view.
	 */
	boolean IsFirstObjectInFocus()
	{
		if (aDots.size() == 0)
			return false;
		// Uses the last search without searching again. 30 degrees gives a cosine of about 0.866.
		return ((Float)aDots.elementAt(0)).floatValue() > (float)Math.cos(Math.PI / 180.0 * fTrackedIdentificationAngle);
	}

	public void SGUpdate()
	{
		super.SGUpdate();
		// A loaded game searches anew on the next call.
		ClearData();
	}
}
