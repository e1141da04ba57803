/**
 * Camera with a full-screen flash (blinding) effect. Each flash channel (nId) holds an intensity
 * that falls linearly to 0 over its duration; the screen shows the strongest channel, fully white
 * from 1 up. A Flash on the main camera is also passed on to the talking-head cameras of the HUD.
 */
public class CameraExtended extends Camera
{
	static final int	_FLASH_CHANNELS			= 8;
	static final float	_FLASH_UPDATE_TIME		= 0.05f;

	float[]	m_aFlashValue		= new float[_FLASH_CHANNELS];
	float[]	m_aFlashStart		= new float[_FLASH_CHANNELS];
	float[]	m_aFlashDuration	= new float[_FLASH_CHANNELS];

	public CameraExtended()
	{
	}

	/**
	 * Draws the flash over this camera's view: 0 none, 1 a fully white screen.
	 */
	native void SetFlashIntensity(float fIntensity);

	public void Flash(int nId, float fDuration, float fValue, float fMaxValue)
	{
		PropagatedFlash(nId, fDuration, fValue, fMaxValue);

		// Only on a single-player module does the HUD's talking-head camera get the same flash.
		if (GetModule() instanceof ChromeModuleSingle)
		{
			PlayerSingle cPlayer = ((ChromeModuleSingle)GetModule()).MainPlayer;
			if (cPlayer != null && cPlayer.HUD != null && cPlayer.HUD.GetHUDNiunia() != null)
				cPlayer.HUD.GetHUDNiunia().PropagatedFlash(nId, fDuration, fValue, fMaxValue);
		}
	}

	/**
	 * Adds fValue to what is left of channel nId, but not above fMaxValue (a channel already
	 * above it keeps its value), and restarts the channel's fall over fDuration seconds.
	 * Example: 0.5 left, fValue 1.4, fMaxValue 2 gives 1.9.
	 */
	public void PropagatedFlash(int nId, float fDuration, float fValue, float fMaxValue)
	{
		float fTime = GetTime();
		float fCurrent = GetFlashValue(nId, fTime);
		float fNew = fCurrent + fValue;
		float fLimit = fMaxValue > fCurrent ? fMaxValue : fCurrent;
		if (fNew > fLimit)
			fNew = fLimit;

		m_aFlashValue[nId] = fNew;
		// The new value is where a fresh fall starts, from now over fDuration.
		m_aFlashStart[nId] = fTime;
		m_aFlashDuration[nId] = fDuration;

		UpdateFlash();
	}

	float GetFlashValue(int nId, float fTime)
	{
		// A value or duration of 0 counts as no flash, which also avoids dividing by a zero
		// duration.
		if (m_aFlashValue[nId] <= 0 || m_aFlashDuration[nId] <= 0)
			return 0;
		// Linear fall: value 2, duration 1 s and 0.25 s gone give 2 * 0.75 = 1.5.
		float fLeft = 1 - (fTime - m_aFlashStart[nId]) / m_aFlashDuration[nId];
		if (fLeft <= 0)
			return 0;
		return m_aFlashValue[nId] * fLeft;
	}

	/**
	 * Shows the strongest channel and keeps polling while any flash is left.
	 */
	public void UpdateFlash()
	{
		float fTime = GetTime();
		float fIntensity = 0;
		for (int i = 0; i < _FLASH_CHANNELS; i++)
		{
			float fValue = GetFlashValue(i, fTime);
			if (fValue <= 0)
				m_aFlashValue[i] = 0;
			else if (fValue > fIntensity)
				fIntensity = fValue;
		}
		// A channel above 1 keeps the screen fully white longer; only the shown intensity is
		// capped.
		if (fIntensity > 1)
			fIntensity = 1;

		SetFlashIntensity(fIntensity);

		// Any pending call is cancelled before a new one is set, so repeated flashes leave a
		// single poll running.
		DisableCallMethod("UpdateFlash");
		if (fIntensity > 0)
			CallMethodIn("UpdateFlash", _FLASH_UPDATE_TIME);
	}

	public void OnActivate()
	{
		UpdateFlash();
	}

	public void OnDeactivate()
	{
		// A deactivated camera stops polling; OnActivate resumes it from the stored channels.
		DisableCallMethod("UpdateFlash");
	}
}
