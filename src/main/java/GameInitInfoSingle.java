/*
 * Holds the single-player level list and loads its current level, choosing how by the level's
 * type. It also records in save files which level script and index were active, the difficulty,
 * and a checksum of the level file. PreSave writes a string followed by three ints after the base
 * data, and PreLoad reads them back in the same order. On load, the level is reloaded only if the
 * saved script or index differs from the current one.
 */
import java.io.File;

public class GameInitInfoSingle extends GameInitInfo
{

	GameInitInfoSingle()
	{
		// With no argument, the level list comes from the single-missions script.
		cLevels.Init("Data/LevelsSingleMissions.scr");
	}

	GameInitInfoSingle(String sFileName)
	{
		cLevels.Init(sFileName);
	}

	Module cActiveModule = null;
	boolean bLoadLevel = true;

	Module LoadCurrentLevel(GameObject cObject)
	{
		LevelContent cCurLevel = cLevels.GetCurrent();
		// Texture paths are added only while the level loads and are removed again after the
		// switch.
		cCurLevel.AddTexturePaths();
		Module cSomeModule = null;

		// Type 0 loads the module from the level's file and its nav map; type 1 creates an object
		// of the class named by the level; types 2 and 3 both create the pre-mission module. Any
		// other type leaves the result null.
		switch (cCurLevel.nLevelType)
		{
			case 0:
				GameObject.CrashLog("/----------------------------------------------\\");
				GameObject.CrashLog("[Level Loading] <" + cCurLevel.sLevelName + ">\n");

				cSomeModule = cObject.LoadModule(cCurLevel.sLevelName);

				GameObject.CrashLog("[Level Loaded] <" + cCurLevel.sLevelName + ">\n");
				GameObject.CrashLog("\\----------------------------------------------/");

				// Load nav map according to map name
				if (!GameAIManager.LoadMap(cCurLevel.sLevelName))
				{
					// Set GAIM default map parameters if there was no loaded nav map
					Vector vSize = cSomeModule.GetTerrainSize();
					// If no nav map could be loaded for this level, default world parameters are
					// taken from the terrain size.
					PathGraphEditor.SetWorldParams(vSize.fX, vSize.fY, vSize.fZ, 250.0f);
				}
				break;
			case 1:
				cSomeModule = (Module) cObject.CreateObject(cCurLevel.sLevelName);
				break;
			case 2:
				cSomeModule = (Module) cObject.CreateObject("ChromeModulePreMission");
				break;
			case 3:
				cSomeModule = (Module) cObject.CreateObject("ChromeModulePreMission");
				break;
		}

		cCurLevel.RemoveTexturePaths();

		cActiveModule = cSomeModule;

		return cSomeModule;
	}

	public void PreLoad(FileChunk cFC, Module cModule)
	{
		FileChunk.Log("[GameInitInfoSingle.PreLoad]\n");
		super.PreLoad(cFC, cModule);

		// These reads must match the order of the writes in PreSave: script name, level index,
		// difficulty, then checksum.
		String sLoadingScript = cFC.LoadString();
		int nCurrent = cFC.LoadInt();
		ChromeGame.SetDiffLevel(cFC.LoadInt());

		FileChunk.Log("[GameInitInfoSingle.PreLoad] nCurrent : <" + nCurrent + "> cLevels.nCurrent : <" + cLevels.nCurrent + ">\n");
		FileChunk.Log("[GameInitInfoSingle.PreLoad] Level : <" + cLevels.sConfigFileName + " -> " + sLoadingScript + ">\n");

		// check if we have to reload also level
		// test if we have the same config file

		int nCRC32FromSave = cFC.LoadInt();

		// The same script and index mean the level is already in place, so bLoadLevel tells the
		// caller to skip loading it.
		if (cLevels.sConfigFileName.equals(sLoadingScript)
				&& cLevels.nCurrent == nCurrent)
		{
			bLoadLevel = false;
		} else
		{
			FileChunk.Log("[GameInitInfoSingle.PreLoad] Reload\n");

			cLevels.nCurrent = nCurrent;

			bLoadLevel = true;
			cLevels.Destroy();
			cLevels.Init(sLoadingScript);

			GameObject.CrashLog(cLevels + "");
			GameObject.CrashLog(cLevels.GetCurrent() + "");
			GameObject.CrashLog(cLevels.GetCurrent().sLevelName + "");

			File file = new File(cLevels.GetCurrent().sLevelName);
			// The checksum covers bytes 0 to length-1 of the level file; a mismatch is only
			// logged, and loading continues.
			int nCRC32 = GameObject.FileCRC32(cLevels.GetCurrent().sLevelName, 0, (int) file.length() - 1);
			if (nCRC32 != nCRC32FromSave)
			{
				// Log a map file mismatch
				GameObject.CrashLog("[SG-ERROR] Not valid CRC32 for map file <"
						+ cLevels.GetCurrent().sLevelName 
						+ ">. You've changed map file in editor. \n");
			}
		}
	}

	public void PreSave(FileChunk cFC)
	{
		FileChunk.Log("[GameInitInfoSingle.PreSave] Level : <" + cLevels.sConfigFileName + ">\n");

		super.PreSave(cFC);

		cFC.SaveString(cLevels.sConfigFileName);
		cFC.SaveInt(cLevels.nCurrent);
		cFC.SaveInt(ChromeGame.GetDiffLevel());

		// The checksum of the current level file is written last, so that PreLoad can detect a
		// changed map file.
		File file = new File(cLevels.GetCurrent().sLevelName);
		int nCRC32 = GameObject.FileCRC32(cLevels.GetCurrent().sLevelName, 0, (int) file.length() - 1);
		cFC.SaveInt(nCRC32);

		FileChunk.Log("[GameInitInfoSingle.PreSave] nCurrent : <" + cLevels.nCurrent + ">\n");
	}

	void SetNextLevel()
	{
		// Advances the level list, so the next LoadCurrentLevel call loads the following level.
		cLevels.NextLevel();
	}
}
