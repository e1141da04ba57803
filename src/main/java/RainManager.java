/**
 * The rain of a level whose module has m_bRainEnabled: the rain effect (set up from the module's
 * m_*Rain* settings) falling around the observer camera, its ambient sound (quieter inside
 * buildings), and the lightnings with the thunder that follows them.
 */
public class RainManager extends GameObject
{
	static String	_RAIN_NAME = "Rain";
	static float	_INDOOR_VOLUME = 0.3f;		// share of the ambient sound's volume inside

	Module	cRainModule = null;
	Camera	cObserver = null;
	int		nEnvSoundID = 0;
	boolean	bIndoors = false;

	void Init(Module cModule)
	{
		cRainModule = cModule;

		AddRain(_RAIN_NAME);
		FXRainSetCapacity(_RAIN_NAME, cModule.m_iRainDropsNumber);
		FXRainSetDensity(_RAIN_NAME, cModule.m_fRainDensity);
		FXRainSetDirection(_RAIN_NAME, cModule.m_vRainDirection);
		FXRainSetDirVariationAngle(_RAIN_NAME, cModule.m_fRainDirVariationAngle);
		FXRainSetMinVelocity(_RAIN_NAME, cModule.m_fRainMinVelocity);
		FXRainSetMaxVelocity(_RAIN_NAME, cModule.m_fRainMaxVelocity);
		FXRainSetCubeSize(_RAIN_NAME, cModule.m_fRainCubeSize);
		FXRainSetTurbulencyAmplitude(_RAIN_NAME, cModule.m_fRainTurbulencyAmplitude);
		FXRainSetTurbulencySpeed(_RAIN_NAME, cModule.m_fRainTurbulencySpeed);
		FXRainSetDrawMode(_RAIN_NAME, cModule.m_iRainDrawMode);
		FXRainSetDropSize(_RAIN_NAME, cModule.m_fRainDropWidth, cModule.m_fRainDropHeight);
		FXRainSetMaterial(_RAIN_NAME, cModule.m_sRainMaterialName);
		FXRainSetTextureFrames(_RAIN_NAME, cModule.m_iRainTextureFramesX, cModule.m_iRainTextureFramesY);
		FXRainSetSortDrops(_RAIN_NAME, cModule.m_bRainSortDrops);
		FXRainSetAlpha(_RAIN_NAME, cModule.m_fRainAlpha);
		FXRainSetFadeDistanceStart(_RAIN_NAME, cModule.m_fRainFadeDistanceStart);
		FXRainSetDropsRotation(_RAIN_NAME, cModule.m_fRainDropsRotationMin, cModule.m_fRainDropsRotationMax);
		FXRainSetSplashProbability(_RAIN_NAME, cModule.m_fRainSplashProbability);
		FXRainSetWaterSplash(_RAIN_NAME, cModule.m_sRainWaterSplashFX);
		FXRainSetConcreteSplash(_RAIN_NAME, cModule.m_sRainConcreteSplashFX);
		StartRain(_RAIN_NAME);

		// Without a sound name nothing plays and nEnvSoundID stays 0, which UpdateEnvSoundVolume
		// and OnDestroy take as no sound.
		if (cModule.m_bRainPlayEnvSound && cModule.m_sRainEnvironmentSound.length() > 0)
		{
			nEnvSoundID = PlayWave(cModule.m_sRainEnvironmentSound);
			// This applies the volume and the indoor share at once, not only on the next move in
			// or out.
			UpdateEnvSoundVolume();
		}

		// one chance a second of a lightning, m_iRainLightningsPerMinute in a minute on average
		if (cModule.m_iRainLightningsPerMinute > 0)
			CallMethodEvery("CheckLightning", 1.0f);
	}

	/**
	 * The camera the rain falls around (the active view's); thunder is heard there. Its cut-off
	 * distance and cube offset are not used here.
	 */
	void RegisterRainObserver(Camera cCamera, float fCutoff, float fOffset)
	{
		cObserver = cCamera;
	}

	void ListenerGoesInToBuilding()
	{
		bIndoors = true;
		UpdateEnvSoundVolume();
	}

	void ListenerGoesToOpenSpace()
	{
		bIndoors = false;
		UpdateEnvSoundVolume();
	}

	void UpdateEnvSoundVolume()
	{
		if (nEnvSoundID == 0)
			return;
		// The module's volume is in percent: 80 gives 0.8, or 0.24 inside with _INDOOR_VOLUME at
		// 0.3.
		float fVolume = cRainModule.m_fRainEnvironmentSoundVolume * 0.01f;
		if (bIndoors)
			fVolume *= _INDOOR_VOLUME;
		SetWaveVolume(nEnvSoundID, fVolume);
	}

	void CheckLightning()
	{
		// This check runs once a second. With 6 a minute, a draw below 6 out of 60 passes about
		// one time in ten.
		if (RandomFloat(60.0f) >= cRainModule.m_iRainLightningsPerMinute)
			return;
		// the flash itself is the rain effect's; the thunder comes after it, or not
		if (RandomFloat(1.0f) < cRainModule.m_fRainThunderProbability)
			CallMethodIn("Thunder", RandomFloat(cRainModule.m_fRainMinThunderDelay, cRainModule.m_fRainMaxThunderDelay) * 0.001f);
	}

	/**
	 * One of the thunder sounds set (one for each side), at a random volume, at the observer.
	 */
	void Thunder()
	{
		// Null or empty names are left out, so fewer than four sounds may be set; with none there
		// is no thunder.
		String[] aSounds = { cRainModule.m_sRainThunderSound1, cRainModule.m_sRainThunderSound2,
							 cRainModule.m_sRainThunderSound3, cRainModule.m_sRainThunderSound4 };
		java.util.Vector aSet = new java.util.Vector();
		for (int i = 0; i < aSounds.length; i++)
			if (aSounds[i] != null && aSounds[i].length() > 0)
				aSet.addElement(aSounds[i]);
		if (aSet.isEmpty())
			return;

		String sSound = (String)aSet.elementAt(RandomInt(aSet.size()));
		// The volume is in percent, like the ambient sound's.
		float fVolume = RandomFloat(cRainModule.m_fRainMinThunderVolume, cRainModule.m_fRainMaxThunderVolume) * 0.01f;
		// With no observer registered, the thunder plays without a position.
		if (cObserver != null)
			PlaySound(sSound, fVolume, cObserver.GetPosition());
		else
			PlaySound(sSound, fVolume);
	}

	void OnDestroy()
	{
		// Pending CheckLightning and Thunder calls are stopped before the rain and its sound.
		DisableCallMethods();
		StopRain(_RAIN_NAME);
		if (nEnvSoundID != 0)
			StopWave(nEnvSoundID);
		// This is zeroed so a later UpdateEnvSoundVolume does nothing.
		nEnvSoundID = 0;
		super.OnDestroy();
	}
}
