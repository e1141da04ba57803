import java.io.File;

/**
 * A group of alternative voice waves of one kind (e.g. all "shot*" screams) in a sounds folder.
 * GetSoundName picks one of them at random; GetRandomDelay gives the pause before the group may
 * sound again.
 */
public class SoundsGroup
{
	String		sPrefix		= null;		// file name start of the group's waves
	float		fNoiseRange	= 0.0f;		// range of the noise the AI makes with the sound (0 = none)
	float		fMinDelay	= 0.0f;
	float		fMaxDelay	= 0.0f;
	String[]	aSoundNames	= null;		// wave file names (without the folder) found by Init

	SoundsGroup(String sPrefix, float fNoiseRange)
	{
		this(sPrefix, fNoiseRange, 0.0f, 0.0f);
	}

	SoundsGroup(String sPrefix, float fNoiseRange, float fMinDelay, float fMaxDelay)
	{
		this.sPrefix = sPrefix;
		this.fNoiseRange = fNoiseRange;
		this.fMinDelay = fMinDelay;
		this.fMaxDelay = fMaxDelay;
	}

	/**
	 * Collects the .wav and .ogg files of the folder whose names start with the prefix (case is
	 * ignored), in name order. A missing folder leaves the group empty.
	 */
	void Init(String sDirectory)
	{
		// Cleared first, so a second Init on a folder with no matching files leaves the group
		// empty, not holding old names.
		aSoundNames = null;
		File cDir = new File(sDirectory);
		String[] aFiles = cDir.list();
		if (aFiles == null)
			return;

		// File.list gives no set order, so sorting keeps the names in the same order on every
		// system.
		java.util.Arrays.sort(aFiles);
		java.util.Vector vNames = new java.util.Vector();
		// sPrefix must not be null. Only the lower-case forms are compared; the stored names keep
		// the files' own case.
		String sLowPrefix = sPrefix.toLowerCase();
		for (int i = 0; i < aFiles.length; i++)
		{
			String sLow = aFiles[i].toLowerCase();
			if (sLow.startsWith(sLowPrefix) && (sLow.endsWith(".wav") || sLow.endsWith(".ogg")))
				vNames.addElement(aFiles[i]);
		}
		if (vNames.size() > 0)
		{
			// When nothing matches, aSoundNames stays null, which GetSoundName treats as no sound.
			aSoundNames = new String[vNames.size()];
			vNames.copyInto(aSoundNames);
		}
	}

	/**
	 * A random wave of the group, or null when the group has none.
	 */
	String GetSoundName()
	{
		if (aSoundNames == null || aSoundNames.length == 0)
			return null;
		return aSoundNames[GameObject.RandomInt(aSoundNames.length)];
	}

	float GetRandomDelay()
	{
		// Equal or reversed bounds give fMinDelay; for example, min 2 and max 1 gives 2. The
		// two-argument constructor always gives 0.
		if (fMaxDelay <= fMinDelay)
			return fMinDelay;
		return GameObject.RandomFloat(fMinDelay, fMaxDelay);
	}
}
