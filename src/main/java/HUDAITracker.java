/**
 * Tracker HUD that follows the tracked AI in front of the player (as the vehicle tracker does),
 * and base of the objectives tracker, whose tracker object (m_TrackerObjectives) it starts and
 * stops with the component.
 */
public class HUDAITracker extends HUDVehicleTracker
{
	ObjectivesTrackerObject m_TrackerObjectives = null;

	/**
	 * A tracker without the focus field (the objectives tracker) is switched on here directly.
	 */
	public void Activate()
	{
		// Already on, disabled in a net game, or the user HUD up: nothing changes.
		if (bActiveFlag || m_bDisableInNetGame || cHUDManager.m_bIsUserHUDActive)
			return;

		if (m_FocusField != null)
			super.Activate();
		else
		{
			bActiveFlag = true;
			Draw();
			MoveTop();
		}

		// Checked again because super.Activate may leave the flag off.
		if (bActiveFlag && m_TrackerObjectives != null)
			m_TrackerObjectives.ActivateOnModule();
	}

	public void ActivateByHUD()
	{
		super.ActivateByHUD();
		// The objectives tracker starts only when the HUD manager allows activation.
		if (bActiveFlag && m_TrackerObjectives != null && cHUDManager.m_bActivateAllowed)
			m_TrackerObjectives.ActivateOnModule();
	}

	public void Deactivate()
	{
		// Taken before super.Deactivate, so the objectives tracker is stopped only if this tracker
		// was on.
		boolean bWasActive = bActiveFlag;
		super.Deactivate();
		if (bWasActive && m_TrackerObjectives != null)
			m_TrackerObjectives.DeactivateOnModule();
	}

	public void DeactivateByHUD()
	{
		boolean bWasActive = bActiveFlag;
		super.DeactivateByHUD();
		if (bWasActive && m_TrackerObjectives != null)
			m_TrackerObjectives.DeactivateOnModule();
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		// Stopped and freed whatever the active state.
		if (m_TrackerObjectives != null)
		{
			m_TrackerObjectives.DeactivateOnModule();
			m_TrackerObjectives.delete();
			m_TrackerObjectives = null;
		}
	}
}
