/**
 * Keeps the game's volume levels in static fields. A static singleton points at the most recently
 * constructed instance, and UpdateVolumesFromMenu and the per-channel update methods read through
 * it. Only m_fVolume is written to and read from save data.
 */
public class VolumeMaster extends GameObject
{
	static int		m_nFXVolume = 10;
	static int		m_nAudioWaveVolume = 10;
	static int		m_nAudioCDVolume = 10;
	static float		m_fVolume = 1.0f;

	/**
	 * Overwritten by every construction, so the last VolumeMaster created wins.
	 */
	private static VolumeMaster sm_Instance = null;

	public VolumeMaster()
	{
		sm_Instance = this;
	}

	static VolumeMaster GetInstance()
	{
		return sm_Instance;
	}

	public static void UpdateVolumesFromMenu() 
	{
		// None before a level creates it (main menu); the level's Init reads the volumes then.
		if(sm_Instance == null)
			return;
		m_nFXVolume = sm_Instance.GetAudioFXVolume();
		m_nAudioWaveVolume = sm_Instance.GetAudioWaveVolume();
		m_nAudioCDVolume = GetAudioCDVolume();
	}

	void UpdateFXVolume()
	{
		m_nFXVolume = sm_Instance.GetAudioFXVolume();
	}
	
	void UpdateAudioWaveVolume()
	{
		m_nAudioWaveVolume = sm_Instance.GetAudioWaveVolume();	
	}

	public static void ResetVolumesForMenu() 
	{
		SetVolumes(1.0f, false);
	}

	public static void ResetVolumes() 
	{
		SetVolumes(1.0f, true);
	}

	public static void SetVolumes(float fVal, boolean bRememmber) 
	{
		// With bRememmber false, nothing is stored.
		if( bRememmber )
			m_fVolume = fVal;
	}

	public void SetVolume( float fVal ) 
	{
		// Scales the value by a tenth, so 7 becomes 0.7 in m_fVolume.
		SetVolumes(fVal*0.1f, true);
	}

	public static void ReturnFromMenu()
	{
		SetVolumes(m_fVolume, false);
	}
	public void	SGLoadChunk(FileChunk cParentFC)
	{
		// Reads the single float that SGSaveChunk writes; the two must stay in the same order.
		m_fVolume = cParentFC.LoadFloat();
	}

	public void	SGSaveChunk(FileChunk cParentFC)
	{
		cParentFC.SaveFloat(m_fVolume);
	}

	public void SGUpdate()
	{
		ReturnFromMenu();
	}

}
