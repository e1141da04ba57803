/**
 * Keeps an on-screen focus marker following the first identified objective. CreateComponents
 * builds the marker sprite and an objectives tracker that refers back to this component.
 * UpdateHUDObjectives stamps the current time, picks the first identified objective or none, and
 * hands it to PositionActive. PositionActive eases the shared watch point toward that objective's
 * projected screen position, or toward the screen centre when there is none. The time stamps
 * written by UpdateHUDObjectives drive that easing.
 */
public class HUDObjectivesTracker extends HUDAITracker
{
	public void UpdateHUD() {}
	public void PositionActive(ChromeActor Actor) {}

	/** Typical size of the objectives tracker field */
	Vector				m_vObjectivesFieldSize			= new Vector(44.0f, 44.0f, 0.0f);

	/** Typical size of the active objectives tracker field */
	Vector				m_vActiveFieldSizeObjective = new Vector(44.0f, 44.0f, 0.0f);

	void CreateComponents()
	{
		//-------------------------------------------------------------------------------------------------
		// Objectives focus field...
		//-------------------------------------------------------------------------------------------------
		m_FocusFieldObjectives = (Sprite) CreateObject("Sprite");
		m_iFocusFieldTex = m_FocusFieldObjectives.AddTexture(m_FocusFieldTexName, true, false);

		m_FocusFieldObjectives.SetTexture(m_iFocusFieldTex, new Rect(0.8701172f, 0.671875f, 0.9169922f, 0.765625f));
		m_FocusFieldObjectives.ProcessMouse(false);
		m_FocusFieldObjectives.SetSize(m_vObjectivesFieldSize);
		AddSprite(m_FocusFieldObjectives);

		PositionHUDComponent(0, 0);

		m_TrackerObjectives = (ObjectivesTrackerObject) CreateObject("ObjectivesTrackerObject");
		m_TrackerObjectives.SetHUDTracker(this);
	}

	void UpdateHUDObjectives()
	{
		// Skips the whole update, time stamps included, when there is no tracker, net games
		// disable it, or the component is inactive.
		if(m_TrackerObjectives != null && !m_bDisableInNetGame && bActiveFlag)
		{
			m_fCurrTime = GetTime();

			java.util.Vector aSecObjs = m_TrackerObjectives.GetIdentifiedObjects();

			// The size check runs before elementAt(0), so an empty list never reaches the cast.
			if(m_TrackerObjectives.IsFirstObjectInFocus() && aSecObjs.size() > 0 && ((EditorLocation)aSecObjs.elementAt(0)).bEnable2DPointer)
			{
				PositionActive((EditorLocation)aSecObjs.elementAt(0));
			}
			else
			{
				// Nothing is tracked, so any attached focus sound is detached and its handle
				// cleared.
				if(nFocusSound != 0)
				{
					cPlayer.DetachSound(nFocusSound);
					nFocusSound = 0;
				}
				PositionActive((EditorLocation)null);
			}

			// Stored after PositionActive so the next call's step covers only the time since this
			// update.
			m_fLastUpdateTimeObjective = m_fCurrTime;
		}
	}

	void PositionActive(EditorLocation cLocation)
	{
		float fScreenWidth = GetScreenWidth();
		float fScreenHeight = GetScreenHeight();

		if(cLocation == null)
		{
			m_bIsObjectTrackedObjective = false;
			Vector vTemp = new Vector(fScreenWidth / 2.0f, fScreenHeight / 2.0f, 0.0f);
			vTemp.Sub(m_vCurrWatchPointObjective);
			float fDistanceToDest = vTemp.Len();
			vTemp.Normalize();

			// Step length grows with elapsed time and screen size on each axis, so motion speed
			// does not depend on the call rate.
			float fCoef = m_fCurrTime - m_fLastUpdateTimeObjective;
			vTemp.fX *= fScreenWidth * fCoef * _POINT_MOVE_SPEED;
			vTemp.fY *= fScreenHeight * fCoef * _POINT_MOVE_SPEED;

			// Caps the step at the remaining distance, so the point stops on the target instead of
			// overshooting it.
			if(vTemp.Len() > fDistanceToDest)
			{
				vTemp.Normalize();
				vTemp.Mul(fDistanceToDest);
			}
			m_vCurrWatchPointObjective.Add(vTemp);

			m_FocusFieldObjectives.Hide();
		}
		else
		{
			m_bIsObjectTrackedObjective = true;

			Vector vMin = PointToScreen(cPlayer.Camera, cLocation.GetTrackedPosition());

			vMin.Sub(m_vCurrWatchPointObjective);
			float fDistanceToDest = vMin.Len();
			vMin.Normalize();

			float fCoef = m_fCurrTime - m_fLastUpdateTimeObjective;
			vMin.fX *= fScreenWidth * fCoef * _POINT_MOVE_SPEED;
			vMin.fY *= fScreenHeight * fCoef * _POINT_MOVE_SPEED;

			if(vMin.Len() > fDistanceToDest)
			{
				vMin.Normalize();
				vMin.Mul(fDistanceToDest);
			}
			m_vCurrWatchPointObjective.Add(vMin);

			m_FocusFieldObjectives.Show();
		}

		// Centres the field on the watch point: with a 44 by 44 field and the point at (400,300),
		// the sprite goes to (378,278).
		Vector vPos = new Vector(m_vCurrWatchPointObjective.fX - m_vActiveFieldSizeObjective.fX / 2.0f, m_vCurrWatchPointObjective.fY - m_vActiveFieldSizeObjective.fY / 2.0f, 0.0f);
		if(m_bIsObjectTrackedObjective) m_FocusFieldObjectives.SetPos(vPos);
	}
}
