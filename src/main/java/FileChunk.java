import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A chunk of save-game data: an id, its own values in the order they were saved and its child
 * chunks in the order they were written. The root chunk is a file on disk: NewFile starts one and
 * its delete() writes it (compressed); OpenFile reads one back, and LoadChunk and the Load*
 * calls read it in the order it was written. A chunk made inactive (SetActive) keeps nothing, nor
 * do the chunks made inside it; references are still registered, as a trial save needs.
 */
public class FileChunk
{
	static final String _LOG_FILE = "SaveGame.log";
	/**
	 * Written first; OpenFile refuses any file that does not start with it.
	 */
	static final int _FILE_MAGIC = 0x53474331;
	/**
	 * LoadObject reads the next chunk without checking this id.
	 */
	static final int _CHUNK_OBJECT = 0x4F424A;

	// how a reference is written: its kind, then the id
	static final int _REF_NULL = 0;
	static final int _REF_OBJECT = 1;
	static final int _REF_REPOSITORY = 2;

	// value tags in the file
	static final byte _TAG_NULL = 'N';
	static final byte _TAG_INT = 'I';
	static final byte _TAG_BYTE = 'B';
	static final byte _TAG_BOOL = 'Z';
	static final byte _TAG_FLOAT = 'F';
	static final byte _TAG_LONG = 'J';
	static final byte _TAG_STRING = 'S';
	static final byte _TAG_VECTOR = 'V';
	static final byte _TAG_CHUNK = 'C';

	/**
	 * While SGController loads a game: saved unique id -> the object that stands for it now.
	 */
	static HashMap s_mapLoadedObjects = null;

	int nID;
	ArrayList aItems = new ArrayList();
	/**
	 * Index of the next item to read; LoadChunk resets a child's index to 0 each time it returns
	 * it.
	 */
	int nReadPos = 0;
	/**
	 * New children inherit it; an inactive chunk adds nothing to aItems.
	 */
	boolean bActive = true;
	/**
	 * Set only on a root made by NewFile; delete() clears it, so the file is written once.
	 */
	String sFileName = null;

	FileChunk(int nChunkID)
	{
		nID = nChunkID;
	}

	public static void Log(String sText)
	{
		GameObject.LogFile(_LOG_FILE, sText);
	}

	// ---------------------------------------------------------------------------------------
	// files and chunks

	public static FileChunk NewFile(String sName)
	{
		// The root's id is 0; the file name marks it as the chunk that writes the file.
		FileChunk cFC = new FileChunk(0);
		cFC.sFileName = sName;
		return cFC;
	}

	public static FileChunk NewChunk(int nChunkID, FileChunk cParent)
	{
		FileChunk cFC = new FileChunk(nChunkID);
		// An inactive parent makes inactive children, so nothing below it is kept.
		cFC.bActive = cParent.bActive;
		if (cParent.bActive)
			cParent.aItems.add(cFC);
		return cFC;
	}

	/**
	 * Null when the file is missing or cannot be read back.
	 */
	public static FileChunk OpenFile(String sName)
	{
		try
		{
			// The whole tree is read into memory before the stream is closed.
			DataInputStream cIn = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(sName))));
			try
			{
				// A file without the magic number is refused like an unreadable one.
				if (cIn.readInt() != _FILE_MAGIC)
					throw new IOException("not a save file");
				return Read(cIn);
			}
			finally
			{
				cIn.close();
			}
		}
		catch (IOException e)
		{
			Log("[FileChunk.OpenFile] <" + sName + "> " + e + "\n");
			return null;
		}
	}

	/**
	 * The next child chunk of cParent. Past the last one an empty chunk with id -1 is returned.
	 */
	public static FileChunk LoadChunk(FileChunk cParent)
	{
		// Values left between chunks are skipped with a warning, so a reader that reads fewer
		// values than were saved still finds the next chunk.
		while (cParent.nReadPos < cParent.aItems.size())
		{
			Object cItem = cParent.aItems.get(cParent.nReadPos++);
			if (cItem instanceof FileChunk)
			{
				FileChunk cFC = (FileChunk)cItem;
				// Reading starts from the chunk's first item, even when it was read before.
				cFC.nReadPos = 0;
				return cFC;
			}
			Log("[FileChunk.LoadChunk] SG-WARNING! value skipped in chunk " + cParent.nID + "\n");
		}
		Log("[FileChunk.LoadChunk] SG-WARNING! no more chunks in chunk " + cParent.nID + "\n");
		// Id -1 matches no saved id, so callers' id checks skip the load, and every read from it
		// returns a default.
		return new FileChunk(-1);
	}

	public int GetID()
	{
		return nID;
	}

	public void SetActive(boolean bSetActive)
	{
		bActive = bSetActive;
	}

	/**
	 * Done with the chunk; for the root of a new file, the file is written now.
	 */
	public void delete()
	{
		// Only a root made by NewFile has a file name; for any other chunk this does nothing.
		if (sFileName == null)
			return;
		String sName = sFileName;
		// Cleared before writing, so a second delete() never writes again, even after a failed
		// write.
		sFileName = null;
		try
		{
			DataOutputStream cOut = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(sName))));
			try
			{
				cOut.writeInt(_FILE_MAGIC);
				Write(cOut);
			}
			finally
			{
				cOut.close();
			}
		}
		catch (IOException e)
		{
			// A failed write is only logged; the caller is not told.
			GameObject.CrashLog("[FileChunk] Could not write <" + sName + ">: " + e + "\n");
		}
	}

	void Write(DataOutputStream cOut) throws IOException
	{
		cOut.writeInt(nID);
		// The count comes first, so Read knows how many tagged items follow.
		cOut.writeInt(aItems.size());
		for (int i = 0; i < aItems.size(); i++)
		{
			Object cItem = aItems.get(i);
			if (cItem == null)
				cOut.writeByte(_TAG_NULL);
			else if (cItem instanceof FileChunk)
			{
				cOut.writeByte(_TAG_CHUNK);
				((FileChunk)cItem).Write(cOut);
			}
			else if (cItem instanceof Integer)
			{
				cOut.writeByte(_TAG_INT);
				cOut.writeInt(((Integer)cItem).intValue());
			}
			else if (cItem instanceof Byte)
			{
				cOut.writeByte(_TAG_BYTE);
				cOut.writeByte(((Byte)cItem).byteValue());
			}
			else if (cItem instanceof Boolean)
			{
				cOut.writeByte(_TAG_BOOL);
				cOut.writeBoolean(((Boolean)cItem).booleanValue());
			}
			else if (cItem instanceof Float)
			{
				cOut.writeByte(_TAG_FLOAT);
				cOut.writeFloat(((Float)cItem).floatValue());
			}
			else if (cItem instanceof Long)
			{
				cOut.writeByte(_TAG_LONG);
				cOut.writeLong(((Long)cItem).longValue());
			}
			else if (cItem instanceof String)
			{
				// The length is in bytes, not chars, followed by the UTF-8 bytes.
				byte[] aBytes = ((String)cItem).getBytes("UTF-8");
				cOut.writeByte(_TAG_STRING);
				cOut.writeInt(aBytes.length);
				cOut.write(aBytes);
			}
			else
			{
				// Only Vectors are left here, as the Save* calls add no other type.
				Vector v = (Vector)cItem;
				cOut.writeByte(_TAG_VECTOR);
				cOut.writeFloat(v.fX);
				cOut.writeFloat(v.fY);
				cOut.writeFloat(v.fZ);
			}
		}
	}

	static FileChunk Read(DataInputStream cIn) throws IOException
	{
		// Child chunks are read recursively, in the same depth-first order Write used.
		FileChunk cFC = new FileChunk(cIn.readInt());
		int nItems = cIn.readInt();
		for (int i = 0; i < nItems; i++)
		{
			byte nTag = cIn.readByte();
			switch (nTag)
			{
				case _TAG_NULL:		cFC.aItems.add(null); break;
				case _TAG_CHUNK:	cFC.aItems.add(Read(cIn)); break;
				case _TAG_INT:		cFC.aItems.add(Integer.valueOf(cIn.readInt())); break;
				case _TAG_BYTE:		cFC.aItems.add(Byte.valueOf(cIn.readByte())); break;
				case _TAG_BOOL:		cFC.aItems.add(Boolean.valueOf(cIn.readBoolean())); break;
				case _TAG_FLOAT:	cFC.aItems.add(Float.valueOf(cIn.readFloat())); break;
				case _TAG_LONG:		cFC.aItems.add(Long.valueOf(cIn.readLong())); break;
				case _TAG_STRING:
				{
					byte[] aBytes = new byte[cIn.readInt()];
					cIn.readFully(aBytes);
					cFC.aItems.add(new String(aBytes, "UTF-8"));
					break;
				}
				case _TAG_VECTOR:
				{
					float fX = cIn.readFloat();
					float fY = cIn.readFloat();
					// Components are read in the order x, y, z before the Vector is built.
					cFC.aItems.add(new Vector(fX, fY, cIn.readFloat()));
					break;
				}
				default:
					// An unknown tag aborts the whole file and OpenFile returns null, so existing
					// tags must keep their letters.
					throw new IOException("bad value tag " + nTag);
			}
		}
		return cFC;
	}

	// ---------------------------------------------------------------------------------------
	// values

	void Add(Object cItem)
	{
		// Inactive chunks drop values, so a trial save keeps nothing while SaveObjectRef still
		// registers references.
		if (bActive)
			aItems.add(cItem);
	}

	/**
	 * The next value; a child chunk where a value is expected is left for LoadChunk.
	 */
	Object Next()
	{
		// Past the end the value is null, which the Load* calls turn into 0, false or null.
		if (nReadPos >= aItems.size())
		{
			Log("[FileChunk] SG-WARNING! read past the end of chunk " + nID + "\n");
			return null;
		}
		Object cItem = aItems.get(nReadPos);
		// The read position stays put, so the chunk is still there for LoadChunk.
		if (cItem instanceof FileChunk)
		{
			Log("[FileChunk] SG-WARNING! value expected, chunk found in chunk " + nID + "\n");
			return null;
		}
		nReadPos++;
		return cItem;
	}

	public void SaveInt(int nValue)
	{
		Add(Integer.valueOf(nValue));
	}

	public void SaveByte(byte nValue)
	{
		Add(Byte.valueOf(nValue));
	}

	public void SaveBool(boolean bValue)
	{
		Add(Boolean.valueOf(bValue));
	}

	public void SaveFloat(float fValue)
	{
		Add(Float.valueOf(fValue));
	}

	public void SaveLong(long nValue)
	{
		Add(Long.valueOf(nValue));
	}

	public void SaveString(String sValue)
	{
		Add(sValue);
	}

	/**
	 * The vector's values at this moment are kept, not the vector.
	 */
	public void SaveVector(Vector vValue)
	{
		if (vValue == null)
			Add(null);
		else
			Add(new Vector(vValue.fX, vValue.fY, vValue.fZ));
	}

	public int LoadInt()
	{
		Object cItem = Next();
		// Any saved number loads as an int: a float is cut toward zero (2.9 gives 2); a bool gives
		// 1 or 0.
		if (cItem instanceof Number)
			return ((Number)cItem).intValue();
		if (cItem instanceof Boolean)
			return ((Boolean)cItem).booleanValue() ? 1 : 0;
		return 0;
	}

	public byte LoadByte()
	{
		Object cItem = Next();
		// Wider numbers keep only their low byte, e.g. 300 saved as an int loads as 44.
		if (cItem instanceof Number)
			return ((Number)cItem).byteValue();
		return 0;
	}

	public boolean LoadBool()
	{
		Object cItem = Next();
		if (cItem instanceof Boolean)
			return ((Boolean)cItem).booleanValue();
		// A saved number loads as true unless it is 0.
		if (cItem instanceof Number)
			return ((Number)cItem).intValue() != 0;
		return false;
	}

	public float LoadFloat()
	{
		Object cItem = Next();
		if (cItem instanceof Number)
			return ((Number)cItem).floatValue();
		return 0.0f;
	}

	public long LoadLong()
	{
		Object cItem = Next();
		if (cItem instanceof Number)
			return ((Number)cItem).longValue();
		return 0L;
	}

	public String LoadString()
	{
		Object cItem = Next();
		if (cItem instanceof String)
			return (String)cItem;
		return null;
	}

	public Vector LoadVector()
	{
		Object cItem = Next();
		if (cItem instanceof Vector)
		{
			Vector v = (Vector)cItem;
			// A new copy each time, so the caller may change it without touching the chunk.
			return new Vector(v.fX, v.fY, v.fZ);
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// objects

	/**
	 * A reference: a GameObject goes by its unique id, any other ISaveGame by its id in
	 * SGObjectsRepository (which then saves it too). Anything else is saved as null.
	 */
	public void SaveObjectRef(Object cObject)
	{
		// A deleted object is saved as null, not by its old id.
		if (cObject instanceof GameObject && ((GameObject)cObject).bDeletedInEngine)
			cObject = null;
		// A GameObject whose unique id is -1 is not saved by id and goes to the next branch.
		if (cObject instanceof GameObject && ((GameObject)cObject).GetUniqueID() != -1)
		{
			SaveInt(_REF_OBJECT);
			SaveInt(((GameObject)cObject).GetUniqueID());
		}
		else if (cObject instanceof ISaveGame)
		{
			SaveInt(_REF_REPOSITORY);
			// Only the repository id is written here; SGObjectsRepository saves the object itself.
			SaveInt(SGObjectsRepository.AddObject((ISaveGame)cObject));
		}
		else
		{
			if (cObject != null)
				Log("[FileChunk.SaveObjectRef] SG-WARNING! <" + cObject + "> cannot be saved, null saved\n");
			SaveInt(_REF_NULL);
		}
	}

	public ISaveGame LoadObjectRef()
	{
		// Reads the kind and then the id in the order SaveObjectRef wrote them; a null reference
		// is the kind alone, and any unknown kind loads as null.
		int nKind = LoadInt();
		if (nKind == _REF_OBJECT)
			return FindObject(LoadInt());
		if (nKind == _REF_REPOSITORY)
			return SGObjectsRepository.GetObject(LoadInt());
		return null;
	}

	/**
	 * The object saved with the unique id nUniqueID: while a game is loaded, the one that stands
	 * for it in the loaded game; otherwise the live object with that id.
	 */
	static GameObject FindObject(int nUniqueID)
	{
		// While loading, only the map is asked: an id not yet loaded gives null even when a live
		// object has it.
		if (s_mapLoadedObjects != null)
			return (GameObject)s_mapLoadedObjects.get(Integer.valueOf(nUniqueID));

		// A linear search over all objects that skips deleted ones.
		GameObject[] aObjs = GameObject.GetObjectsFromClass("GameObject");
		if (aObjs != null)
			for (int i = 0; i < aObjs.length; i++)
				if (aObjs[i] != null && !aObjs[i].bDeletedInEngine && aObjs[i].GetUniqueID() == nUniqueID)
					return aObjs[i];
		return null;
	}

	/**
	 * An object saved whole, in a chunk of its own: its class, its unique id (a GameObject) and
	 * what its SGSaveChunk writes.
	 */
	public void SaveObject(Object cObject)
	{
		// Each object gets its own chunk, so LoadObject can read it whole or skip it.
		FileChunk cFC = NewChunk(_CHUNK_OBJECT, this);
		if (cObject instanceof ISaveGame)
		{
			cFC.SaveString(cObject.getClass().getName());
			// -1 for objects that are not GameObjects, which LoadObject then does not register.
			cFC.SaveInt(cObject instanceof GameObject ? ((GameObject)cObject).GetUniqueID() : -1);
			((ISaveGame)cObject).SGSaveChunk(cFC);
		}
		else
			cFC.SaveString(null);
		cFC.delete();
	}

	/**
	 * Loads an object saved with SaveObject into cObject when that is of the saved class;
	 * otherwise a new one is made (a GameObject by cOwner, when cOwner is one). Returns the
	 * loaded object, or null when null was saved.
	 */
	public ISaveGame LoadObject(Object cObject, Object cOwner)
	{
		FileChunk cFC = LoadChunk(this);
		String sClassName = cFC.LoadString();
		// A null class name means a null or unsaveable object was saved; its chunk is still
		// consumed.
		if (sClassName == null)
		{
			cFC.delete();
			return null;
		}
		int nUniqueID = cFC.LoadInt();

		ISaveGame cTarget = null;
		// The given object is reused only when it is of exactly the saved class and not deleted.
		if (cObject instanceof ISaveGame && cObject.getClass().getName().equals(sClassName)
				&& !(cObject instanceof GameObject && ((GameObject)cObject).bDeletedInEngine))
			cTarget = (ISaveGame)cObject;
		else if (cOwner instanceof GameObject && IsGameObjectClass(sClassName))
			cTarget = ((GameObject)cOwner).CreateObject(sClassName);
		else
			cTarget = (ISaveGame)GameObject.CreateJavaObject(sClassName);

		if (cTarget == null)
		{
			GameObject.CrashLog("[FileChunk.LoadObject] Could not make object of class <" + sClassName + ">\n");
			cFC.delete();
			return null;
		}
		// Registered before its own data is loaded, so references to it met while loading resolve.
		if (nUniqueID != -1 && s_mapLoadedObjects != null && cTarget instanceof GameObject)
			s_mapLoadedObjects.put(Integer.valueOf(nUniqueID), cTarget);

		cTarget.SGLoadChunk(cFC);
		cFC.delete();
		return cTarget;
	}

	static boolean IsGameObjectClass(String sClassName)
	{
		try
		{
			// Class.forName loads the class; an unknown name counts as not a GameObject.
			return GameObject.class.isAssignableFrom(Class.forName(sClassName));
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * The table's length (-1 for none), then each object as SaveObject saves it.
	 */
	public void SaveObjectsTable(ISaveGame[] aObjects)
	{
		// -1 tells a null table apart from an empty one.
		if (aObjects == null)
		{
			SaveInt(-1);
			return;
		}
		SaveInt(aObjects.length);
		for (int i = 0; i < aObjects.length; i++)
			SaveObject(aObjects[i]);
	}

	/**
	 * Loads the saved objects into the table's elements, in order; saved objects beyond the
	 * table's length are skipped.
	 */
	public void LoadObjectsTable(ISaveGame[] aObjects)
	{
		// A saved -1 loads no objects and leaves the table untouched.
		int nCount = LoadInt();
		for (int i = 0; i < nCount; i++)
		{
			// The element is both the object to reuse and the owner that makes a new one; past the
			// table's end the saved chunk is read and dropped, so later reads stay in step.
			if (aObjects != null && i < aObjects.length)
				aObjects[i] = LoadObject(aObjects[i], aObjects[i]);
			else
				LoadChunk(this).delete();
		}
	}

	/**
	 * The vector's size (-1 for none), then a reference to each element.
	 */
	public void SaveObjectsVectorRef(java.util.Vector aObjects)
	{
		if (aObjects == null)
		{
			SaveInt(-1);
			return;
		}
		SaveInt(aObjects.size());
		for (int i = 0; i < aObjects.size(); i++)
			SaveObjectRef(aObjects.elementAt(i));
	}

	/**
	 * References that lead to no object in the loaded game are left out.
	 */
	public java.util.Vector LoadObjectsVectorRef()
	{
		int nCount = LoadInt();
		// -1 loads as null and 0 as an empty vector.
		if (nCount < 0)
			return null;
		// Capacity only; the vector may end up shorter when references are left out.
		java.util.Vector aObjects = new java.util.Vector(nCount);
		for (int i = 0; i < nCount; i++)
		{
			ISaveGame cObject = LoadObjectRef();
			if (cObject != null)
				aObjects.addElement(cObject);
		}
		return aObjects;
	}
}
