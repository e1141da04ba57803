/*
 * Builds a container whose door elements open and close by animation, and fills its placeholder
 * elements with random items when it is created. OnCreate takes unset settings from the module,
 * then InitDoors builds aActiveElements and m_aDoorState in step, so one index serves both lists,
 * then InitObjectsInside spawns the items. Execute starts a door animation, and OnAnimEnd settles
 * that door's state. Door states are saved and loaded in list order.
 */
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Locker extends TriggerObject
{

	// Mask for doors finding
	public String sDoorElementMask	= "Drzwi";
	// Mask for placeholders finding
	public String sPlaceholdersMask	= "Place";
	// Sounds
	public String sOpenSound		= "Data/Sounds/DoorD_Open";
	public String sCloseSound		= "Data/Sounds/DoorD_Close";

	/**
	 * Each door's state: Execute opens a door at 0 and closes it at 1, and states 2 and 3 hold
	 * while its animation plays.
	 */
	ArrayList m_aDoorState = new ArrayList();

	// Default items
	public String sDefaultItems = null;
	// Items fill factor
	public int nItemsChance = -1;


	public Locker()
	{
		ActiveElement = null;
	}

	public void OnCreate()
	{
		super.OnCreate();

		// Setting up flags and collision
		bSG = true;
		SetFlag(1056809);
		ClearFlag(6);
		SetCollType(2);
		SetTraceCollType(5);

		if (GetModule() instanceof ChromeModuleSingle)
		{
			ChromeModuleSingle module = (ChromeModuleSingle) GetModule();

			// Module values fill only settings left unset: a null item list or a negative chance.
			if (sDefaultItems == null)
				sDefaultItems = module.sLockerDefaultItems;

			if (nItemsChance < 0)
				nItemsChance = module.nLockerItemsChance;
		}

		InitDoors();

		InitObjectsInside();
	}

	void InitDoors()
	{
		// Initializing of active elements
		// Finding corresponding anim scene
		int nDotPos = MeshName.lastIndexOf('.');
		// The script name swaps the mesh extension, so Data/X.3DA becomes Data/X.scr; without a
		// dot past index 0 only an error is logged.
		if (nDotPos > 0)
			InitAnimSeqFile(MeshName.substring(0, nDotPos) + ".scr");
		else
			CrashLog("[Locker.OnCreate] ERROR: Incorrect mesh name (" + MeshName + ")" + String.valueOf('\n'));

		aActiveElements = new java.util.Vector();

		for (int i = 0; i < 200; i++)
		{
			// The index is padded to two digits: 7 gives mask+"07" and 12 gives mask+"12"; names
			// that are not found are skipped.
			String sElemName = sDoorElementMask + (i < 10 ? "0" : "") + i;
			int nID = GetElementID(sElemName);
			if (nID != -1)
			{
				aActiveElements.addElement(new Integer(nID));

				LockerDoorState doorState = new LockerDoorState();
				doorState.nOpenAnimID = GetAnimID(sElemName, "open");
				doorState.nCloseAnimID = GetAnimID(sElemName, "close");
				m_aDoorState.add(doorState);
			}
		}
	}

	void InitObjectsInside()
	{
		if (sDefaultItems == null)
			return;

		// Randomly initializing
		RandomItemizer itemizer = new RandomItemizer();
		itemizer.Unlock();
		// Delimiters come back as tokens. For "A%30, B%70", the "%" reads 30 as the weight, the
		// comma adds A with 30, and B with 70 is added after the loop. A name without its own "%"
		// reuses the previous weight, and names with class ID 0 are dropped.
		StringTokenizer tokenizer = new StringTokenizer(sDefaultItems, " ,%", true);
		String name = null;
		int prob = 0;
		String token;
		while (tokenizer.hasMoreTokens())
		{
			token = tokenizer.nextToken();
			if (token.equals("%"))
			{
				if (tokenizer.hasMoreTokens())
				{
					token = tokenizer.nextToken();
					try
					{
						prob = Integer.valueOf(token).intValue();
					}
					catch (NumberFormatException e)
					{
						LogD("Incorrect probability value!" + String.valueOf('\n'));
						prob = 0;
					}
				}
				else
				{
					LogD("Default items names parsing error!" + String.valueOf('\n'));
					return;
				}
			}
			else if (token.equals(",") && name != null)
			{
				if (GetClassID(name) != 0)
					itemizer.AddItem(name, prob);
			}
			else if (!token.equals(" "))
				name = new String(token);
		}
		if (GetClassID(name) != 0)
			itemizer.AddItem(name, prob);
		itemizer.Lock();

		// Obtaining placeholders
		java.util.Vector places = GetElementsWithMask(sPlaceholdersMask);

		// Checking error
		if (places == null)
		{
			CrashLog("Lockaer <" + GetName() + ":" + String.valueOf(GetUniqueID()) + "> has no places!" + String.valueOf('\n'));

			return;
		}

		// Creating objects
		for (int i = 0; i < places.size(); i++)
		{
			// Rolling for filling of this place
			if (RandomInt(100) >= nItemsChance)
				continue;

			// Getting random item class
			String itemClass = itemizer.DrawItemName();

			// Creating
			if (itemClass == null)
				continue;
			// A place stays empty if its roll against nItemsChance fails, no class is drawn, or
			// creation fails.
			InvObject item = (InvObject) CreateObject(itemClass);
			if (item == null)
				continue;

			// Attaching to placeholder
			AttachChild(item, ((Integer) places.elementAt(i)).intValue());

			// Randomly distorting position
			Vector vPos = new Vector(RandomFloat(-15.f, 15.f), 0.f, RandomFloat(-7.f, 7.f));
			// The offset of up to 15 along x and 7 along z is set after attaching.
			item.SetPosition(vPos);
		}
	}

	String GetTip()
	{
		return "";
	}

	public boolean IsActive(ControlObject Activator, int nCheckingElement)
	{
		// Elements that are not doors are never active, and doors are not active while moving
		// (state 2 or 3).
		int index = FindElementIndex(nCheckingElement);
		if (index < 0)
			return false;
		else
		{
			LockerDoorState doorState = (LockerDoorState) m_aDoorState.get(index);
			if (doorState.nState == 2 || doorState.nState == 3)
				return false;
			else return true;
		}
	}

	public void Execute(Actor Activator)
	{
		super.Execute(Activator);

		// Finding element's state
		int index = FindElementIndex(nActiveElement);
		if (index >= 0)
		{
			LockerDoorState doorState = (LockerDoorState) m_aDoorState.get(index);
			// A use during a door's animation does nothing, since states 2 and 3 match neither
			// branch.
			if (doorState.nState == 0)
			{
				// Playing anim
				PlayAnim(doorState.nOpenAnimID, 1);

				// Playing sound
				if (sOpenSound != null)
					PlaySound(sOpenSound);

				doorState.nState = 2;
			}
			else if (doorState.nState == 1)
			{
				// Playing anim
				PlayAnim(doorState.nCloseAnimID, 1);

				// Playing sound
				if (sCloseSound != null)
					PlaySound(sCloseSound);

				doorState.nState = 3;
			}
		}
	}

	public void OnAnimEnd(int nAnimID)
	{
		// Each door is checked, so an animation ID shared by doors updates them all.
		for (int i = 0; i < m_aDoorState.size(); i++)
		{
			LockerDoorState doorState = (LockerDoorState) m_aDoorState.get(i);
			if (nAnimID == doorState.nOpenAnimID)
			{
				doorState.nState = 1;
			}
			else if (nAnimID == doorState.nCloseAnimID)
			{
				doorState.nState = 0;
			}
		}
	}

	// Cache of the last element lookup
	private int m_nLastFoundElement = -1;
	private int m_nLastFoundIndex = -1;
	/**
	 * Only hits are cached; a miss returns -1 and scans again on the next call.
	 */
	protected int FindElementIndex(int nElement)
	{
		if (nElement == m_nLastFoundElement)
			return m_nLastFoundIndex;

		for (int i = 0; i < aActiveElements.size(); i++)
			if (((Integer) aActiveElements.elementAt(i)).intValue() == nElement)
			{
				m_nLastFoundElement = nElement;
				m_nLastFoundIndex = i;
				return i;
			}
		return -1;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Locker.SGLoadChunk]" + String.valueOf('\n'));

		// Loading chunk
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// 1650 matches the ID that SGSaveChunk writes. A chunk with another ID is skipped but
		// still released.
		if (cFC.GetID() == 1650)
		{
			super.SGLoadChunk(cFC);

			if (m_aDoorState != null)
			{
				// States are applied by position, so they need the same door layout. A size of -1
				// loads nothing.
				int size = cFC.LoadInt();
				if (size >= 0)
					for (int i = 0; i < size; i++)
						((LockerDoorState) m_aDoorState.get(i)).nState = cFC.LoadInt();
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Locker.SGSaveChunk]" + String.valueOf('\n'));

		// Saving chunk
		FileChunk cFC = NewChunk(1650, cFCParent);

		super.SGSaveChunk(cFC);

		if (m_aDoorState != null)
		{
			// The layout is the base data, then a count, then one state per door.
			cFC.SaveInt(m_aDoorState.size());
			for (int i = 0; i < m_aDoorState.size(); i++)
				cFC.SaveInt(((LockerDoorState) m_aDoorState.get(i)).nState);
		}
		else
		{
			cFC.SaveInt(-1);
		}
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[Locker.SGUpdate]" + String.valueOf('\n'));

		super.SGUpdate();
	}
}
