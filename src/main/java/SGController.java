import java.util.HashMap;

/**
 * Saves and loads a game (GameObject.cSG, set by the engine at start). A save file holds, in
 * order: a header (save version, then what the pre-object, the GameInitInfo, saves), a table of
 * the level module's objects (unique id, class, name, whether it is saved), the objects of
 * SGObjectsRepository, the module, then each object whose bSG is set. Loading reads the header
 * first (PreLoad, before the level is loaded again or not), then binds each saved object to one
 * of the level (see BindObjects), deletes the saved kind of objects that were not in the save,
 * loads the rest and calls SGUpdate on it all. While that goes on, references lead to the bound
 * objects and bLoadingSG is set on the module and its objects.
 */
public class SGController
{
	static String _SG_RESTARTSAVELOAD_FILE = "Save/Restart.sav";

	static final int _SAVE_VALID = 0;
	static final int _WRONG_SAVE_VERSION_NUMBER = 1;
	static final int _DECOMPRESSION_FAILED = 2;

	static final int _CHUNK_HEADER = 0x5348;
	static final int _CHUNK_OBJECTS_TABLE = 0x5354;
	static final int _CHUNK_MODULE = 0x534D;
	static final int _CHUNK_OBJECT = 0x534F;

	public SGController()
	{
	}

	/**
	 * _SAVE_VALID, _WRONG_SAVE_VERSION_NUMBER, or _DECOMPRESSION_FAILED for a file that cannot
	 * be read.
	 */
	int IsValidSaveVersion(String sSaveName, int nVersion)
	{
		// A null name and a file that cannot be opened both count as unreadable.
		FileChunk cRoot = sSaveName == null ? null : FileChunk.OpenFile(sSaveName);
		if (cRoot == null)
			return _DECOMPRESSION_FAILED;
		FileChunk cFC = FileChunk.LoadChunk(cRoot);
		// If the first chunk is not a header, -1 stays, which reads as a wrong version unless
		// nVersion is -1.
		long nSavedVersion = -1L;
		if (cFC.GetID() == _CHUNK_HEADER)
			nSavedVersion = cFC.LoadLong();
		cFC.delete();
		cRoot.delete();
		if (nSavedVersion != nVersion)
			return _WRONG_SAVE_VERSION_NUMBER;
		return _SAVE_VALID;
	}

	void Save(String sSaveName, Module cModule, SGPreObject cPreObject)
	{
		FileChunk.Log("[SGController.Save] <" + sSaveName + ">\n");
		GameObject[] aObjects = GetModuleObjects(cModule);
		SGObjectsRepository.Reset();

		FileChunk cRoot = FileChunk.NewFile(sSaveName);

		FileChunk cFC = FileChunk.NewChunk(_CHUNK_HEADER, cRoot);
		cFC.SaveLong(cModule.GetSaveVersion());
		// This flag tells PreLoad whether pre-object data follows.
		cFC.SaveBool(cPreObject != null);
		if (cPreObject != null)
			cPreObject.PreSave(cFC);
		cFC.delete();

		// A trial pass, with nothing kept, finds every object the repository must hold, so that
		// the repository can be written ahead of the objects that refer to it.
		ClearRepeated(cModule, aObjects);
		cRoot.SetActive(false);
		SaveModule(cRoot, cModule, aObjects, null);
		SGObjectsRepository.SGSaveChunk(cRoot, true);
		// The marks are cleared again so the real pass starts from the same marks as the trial
		// one.
		ClearRepeated(cModule, aObjects);

		// which objects are saved is fixed now (saving can set bSG on an object's children)
		boolean[] aSaved = new boolean[aObjects.length];
		for (int i = 0; i < aObjects.length; i++)
			aSaved[i] = aObjects[i].bSG;

		// Unsaved objects are listed too, so that references to them still bind on load.
		cFC = FileChunk.NewChunk(_CHUNK_OBJECTS_TABLE, cRoot);
		// Load compares this with its module's id to choose binding by id or by class and name.
		cFC.SaveInt(cModule.GetUniqueID());
		cFC.SaveInt(aObjects.length);
		for (int i = 0; i < aObjects.length; i++)
		{
			cFC.SaveInt(aObjects[i].GetUniqueID());
			cFC.SaveString(aObjects[i].getClass().getName());
			cFC.SaveString(aObjects[i].GetName());
			cFC.SaveBool(aSaved[i]);
		}
		cFC.delete();

		// Repository, module, then objects: Load reads them back in this order.
		SGObjectsRepository.SGSaveChunk(cRoot, false);
		SaveModule(cRoot, cModule, aObjects, aSaved);

		cRoot.delete();
		FileChunk.Log("[SGController.Save] - END\n");
	}

	/**
	 * The module, then each object to be saved (aSaved, or while it is null, bSG).
	 */
	void SaveModule(FileChunk cRoot, Module cModule, GameObject[] aObjects, boolean[] aSaved)
	{
		FileChunk cFC = FileChunk.NewChunk(_CHUNK_MODULE, cRoot);
		cModule.SGSaveChunk(cFC);
		cFC.delete();

		for (int i = 0; i < aObjects.length; i++)
		{
			// With aSaved given, an object whose bSG changed during saving keeps the table's
			// choice, so the object chunks match the flags Load counts.
			if (aSaved != null ? !aSaved[i] : !aObjects[i].bSG)
				continue;
			cFC = FileChunk.NewChunk(_CHUNK_OBJECT, cRoot);
			cFC.SaveInt(aObjects[i].GetUniqueID());
			aObjects[i].SGSaveChunk(cFC);
			cFC.delete();
		}
	}

	void ClearRepeated(Module cModule, GameObject[] aObjects)
	{
		cModule.bSGRepeated = false;
		for (int i = 0; i < aObjects.length; i++)
			aObjects[i].bSGRepeated = false;
	}

	/**
	 * The live objects of cModule, the module itself left out.
	 */
	GameObject[] GetModuleObjects(Module cModule)
	{
		GameObject[] aAll = GameObject.GetObjectsFromClassModule("GameObject", cModule);
		java.util.Vector aObjects = new java.util.Vector();
		if (aAll != null)
			for (int i = 0; i < aAll.length; i++)
				if (aAll[i] != null && aAll[i] != cModule && !aAll[i].bDeletedInEngine && aAll[i].GetUniqueID() != -1)
					aObjects.addElement(aAll[i]);
		GameObject[] aResult = new GameObject[aObjects.size()];
		aObjects.copyInto(aResult);
		return aResult;
	}

	/**
	 * Reads the header: gives cPreObject what it saved there, before the level is loaded.
	 */
	void PreLoad(String sSaveName, SGPreObject cPreObject)
	{
		FileChunk.Log("[SGController.PreLoad] <" + sSaveName + ">\n");
		FileChunk cRoot = FileChunk.OpenFile(sSaveName);
		if (cRoot == null)
		{
			GameObject.CrashLog("[SGController.PreLoad] Could not read <" + sSaveName + ">\n");
			return;
		}
		FileChunk cFC = FileChunk.LoadChunk(cRoot);
		if (cFC.GetID() == _CHUNK_HEADER)
		{
			// The version is skipped here; IsValidSaveVersion checks it.
			cFC.LoadLong();
			// The data is read only if Save wrote it; with a null cPreObject it is left unread.
			if (cFC.LoadBool() && cPreObject != null)
				cPreObject.PreLoad(cFC, null);
		}
		cFC.delete();
		cRoot.delete();
	}

	void Load(String sSaveName, Module cModule)
	{
		FileChunk.Log("[SGController.Load] <" + sSaveName + ">\n");
		FileChunk cRoot = FileChunk.OpenFile(sSaveName);
		if (cRoot == null)
		{
			GameObject.CrashLog("[SGController.Load] Could not read <" + sSaveName + ">\n");
			return;
		}
		// the header was read by PreLoad
		FileChunk.LoadChunk(cRoot).delete();

		FileChunk cFC = FileChunk.LoadChunk(cRoot);
		boolean bSameModule = cFC.LoadInt() == cModule.GetUniqueID();
		int nCount = cFC.LoadInt();
		int[] aIDs = new int[nCount];
		String[] aClasses = new String[nCount];
		String[] aNames = new String[nCount];
		boolean[] aSaved = new boolean[nCount];
		for (int i = 0; i < nCount; i++)
		{
			aIDs[i] = cFC.LoadInt();
			aClasses[i] = cFC.LoadString();
			aNames[i] = cFC.LoadString();
			aSaved[i] = cFC.LoadBool();
		}
		cFC.delete();

		GameObject[] aBound = BindObjects(cModule, bSameModule, aIDs, aClasses, aNames, aSaved);
		HashMap mapObjects = new HashMap();
		for (int i = 0; i < nCount; i++)
			if (aBound[i] != null)
				mapObjects.put(Integer.valueOf(aIDs[i]), aBound[i]);
		// References loaded from here on go through this map from saved id to bound object, until
		// it is cleared at the end.
		FileChunk.s_mapLoadedObjects = mapObjects;

		// This is set after binding, so objects made by BindObjects get the flag too.
		SetLoading(cModule, true);

		cFC = FileChunk.LoadChunk(cRoot);
		SGObjectsRepository.SGLoadChunk(cFC);
		cFC.delete();

		cFC = FileChunk.LoadChunk(cRoot);
		if (cFC.GetID() == _CHUNK_MODULE)
			cModule.SGLoadChunk(cFC);
		cFC.delete();

		java.util.Vector aLoaded = new java.util.Vector();
		// One object chunk follows each saved table entry, in table order. An entry with no bound
		// object still has its chunk read and dropped.
		for (int i = 0; i < nCount; i++)
		{
			if (!aSaved[i])
				continue;
			cFC = FileChunk.LoadChunk(cRoot);
			GameObject cObject = (GameObject)mapObjects.get(Integer.valueOf(cFC.LoadInt()));
			if (cObject != null)
			{
				cObject.SGLoadChunk(cFC);
				aLoaded.addElement(cObject);
			}
			cFC.delete();
		}

		// SGUpdate runs only after every chunk is loaded, so references between loaded objects are
		// all set by then.
		SGObjectsRepository.SGUpdate();
		for (int i = 0; i < aLoaded.size(); i++)
			((GameObject)aLoaded.elementAt(i)).SGUpdate();
		cModule.SGUpdate();

		SetLoading(cModule, false);
		FileChunk.s_mapLoadedObjects = null;
		cRoot.delete();
		FileChunk.Log("[SGController.Load] - END\n");
	}

	/**
	 * For each saved object, the object of the level that takes its place: while the saved module
	 * is still loaded (bSameModule), the one with its unique id; in a level loaded again, the first
	 * free one of its class and name, in the order they were made. A saved object that has none is
	 * made anew; what that object makes of its own (an AI's weapons) takes, the same way, the place
	 * of the saved objects after it, in either case. Objects of the saved kind (bSG) that take no
	 * saved object's place are deleted.
	 */
	GameObject[] BindObjects(Module cModule, boolean bSameModule, int[] aIDs, String[] aClasses, String[] aNames, boolean[] aSaved)
	{
		GameObject[] aLive = GetModuleObjects(cModule);
		// every object of the module met so far, in the order they were made, and those taken
		java.util.Vector aKnown = new java.util.Vector();
		java.util.Map aIsKnown = new java.util.IdentityHashMap();
		java.util.Map aTaken = new java.util.IdentityHashMap();
		for (int j = 0; j < aLive.length; j++)
		{
			aKnown.addElement(aLive[j]);
			aIsKnown.put(aLive[j], aLive[j]);
		}
		// the objects that may take a saved object's place by class and name
		java.util.Vector aFree = new java.util.Vector();
		// With the same module only id matches count here; only objects made during binding become
		// free.
		if (!bSameModule)
			aFree.addAll(aKnown);
		GameObject[] aBound = new GameObject[aIDs.length];

		for (int i = 0; i < aIDs.length; i++)
		{
			for (int j = 0; j < aLive.length; j++)
			{
				// Id and class must both match, and each live object takes one saved place at
				// most.
				if (!aTaken.containsKey(aLive[j]) && aLive[j].GetUniqueID() == aIDs[i] && aLive[j].getClass().getName().equals(aClasses[i]))
				{
					aBound[i] = aLive[j];
					aTaken.put(aLive[j], aLive[j]);
					break;
				}
			}
		}

		for (int i = 0; i < aIDs.length; i++)
		{
			if (aBound[i] != null)
				continue;
			for (int j = 0; j < aFree.size(); j++)
			{
				GameObject cObject = (GameObject)aFree.elementAt(j);
				// The first free one in making order wins: two saved objects of the same class and
				// name take the level's two in the order they were made.
				if (!aTaken.containsKey(cObject) && !cObject.bDeletedInEngine && cObject.getClass().getName().equals(aClasses[i]) && SameName(cObject.GetName(), aNames[i]))
				{
					aBound[i] = cObject;
					aTaken.put(cObject, cObject);
					break;
				}
			}
			// Only saved entries are made anew. An unsaved one with no match stays null and gets
			// no place in the map.
			if (aBound[i] == null && aSaved[i])
			{
				aBound[i] = cModule.CreateObject(aClasses[i]);
				if (aBound[i] == null)
					GameObject.CrashLog("[SGController] Could not make saved object of class <" + aClasses[i] + ">\n");
				else
				{
					aTaken.put(aBound[i], aBound[i]);
					if (aNames[i] != null && aNames[i].length() > 0)
						aBound[i].SetName(aNames[i]);
					// what it made of its own
					GameObject[] aNow = GetModuleObjects(cModule);
					for (int j = 0; j < aNow.length; j++)
					{
						if (aIsKnown.containsKey(aNow[j]))
							continue;
						aKnown.addElement(aNow[j]);
						aIsKnown.put(aNow[j], aNow[j]);
						aFree.addElement(aNow[j]);
					}
				}
			}
		}

		for (int j = 0; j < aKnown.size(); j++)
		{
			GameObject cObject = (GameObject)aKnown.elementAt(j);
			// Only objects of the saved kind are deleted; unmatched objects without bSG stay.
			if (!aTaken.containsKey(cObject) && cObject.bSG && !cObject.bDeletedInEngine)
			{
				FileChunk.Log("[SGController] Not in the save, deleted: <" + cObject.GetName() + "> ClassName = <" + cObject.getClass().getName() + ">\n");
				cObject.delete();
			}
		}
		return aBound;
	}

	static boolean SameName(String sName1, String sName2)
	{
		// A null name and an empty name count as the same.
		if (sName1 == null)
			sName1 = "";
		if (sName2 == null)
			sName2 = "";
		return sName1.equals(sName2);
	}

	void SetLoading(Module cModule, boolean bLoading)
	{
		cModule.bLoadingSG = bLoading;
		GameObject[] aObjects = GetModuleObjects(cModule);
		for (int i = 0; i < aObjects.length; i++)
			aObjects[i].bLoadingSG = bLoading;
	}

	void SaveObjectRef(FileChunk cFC, Object cObject)
	{
		cFC.SaveObjectRef(cObject);
	}

	ISaveGame LoadObjectRef(FileChunk cFC)
	{
		return cFC.LoadObjectRef();
	}
}
