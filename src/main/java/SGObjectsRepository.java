/**
 * Keeps a static registry of save-game objects, each paired with an integer ID, so objects can
 * refer to one another by ID. AddObject registers references and GetObject resolves IDs. A real
 * save writes the count, then every ID and class name, then each object's own chunk, and a load
 * reads back in that same order. m_vObjects starts null, so Reset or a load of chunk 104 must run
 * before any other call.
 */
public class SGObjectsRepository
{
    public static void Reset()
    {
        m_vObjects = new java.util.Vector();
    }

    /**
     * Matches by reference identity, not equals. A known object returns its existing ID, a new one
     * is appended with ID size+1, and null returns -1. For example, adding A then B gives 1 and 2,
     * and adding A again returns 1.
     */
    public static int AddObject(ISaveGame ref)
    {
        FileChunk.Log((new StringBuffer()).append("[SGObjectsRepository.AddObject] ").append(ref).append("\n").toString());
        if(ref == null)
            return -1;
        boolean bFound = false;
        int nRet = 0;
        for(int i = 0; i < m_vObjects.size(); i++)
        {
            SGSerializableObject obj = (SGSerializableObject)m_vObjects.elementAt(i);
            if(obj.m_oRef != ref)
                continue;
            bFound = true;
            nRet = i + 1;
            break;
        }

        if(!bFound)
        {
            nRet = m_vObjects.size() + 1;
            m_vObjects.add(new SGSerializableObject(nRet, ref));
        }
        return nRet;
    }

    /**
     * Linear search by stored ID; returns null when no entry has that ID.
     */
    public static ISaveGame GetObject(int nID)
    {
        for(int i = 0; i < m_vObjects.size(); i++)
        {
            SGSerializableObject soObject = (SGSerializableObject)m_vObjects.elementAt(i);
            if(soObject.m_nID == nID)
                return soObject.m_oRef;
        }

        return null;
    }

    public static void SGLoadChunk(FileChunk cFC)
    {
        FileChunk.Log("[SGObjectsRepository.SGLoadChunk]\n");
        // Only a chunk with ID 104 replaces the registry; any other chunk leaves m_vObjects as it
        // was.
        if(cFC.GetID() == 104)
        {
            int nSize = cFC.LoadInt();
            FileChunk.Log((new StringBuffer()).append("[SGObjectsRepository.SGLoadChunk] - SIZE = ").append(nSize).append("\n").toString());
            m_vObjects = new java.util.Vector(nSize);
            // All entries are built first, so every ID exists before any object's own data is read
            // in the second pass.
            for(int i = 0; i < nSize; i++)
            {
                SGSerializableObject soObject = new SGSerializableObject(cFC.LoadInt(), cFC.LoadString());
                m_vObjects.addElement(soObject);
            }

            // Objects read their data in registry order, matching the order the save wrote them.
            for(int i = 0; i < nSize; i++)
            {
                SGSerializableObject soObject = (SGSerializableObject)m_vObjects.elementAt(i);
				if(soObject == null)
				{
					GameObject.CrashLog("[SGObjectsRepository] soObject == null \n");
				}
				else if(soObject.m_oRef == null)
				{
					GameObject.CrashLog("[SGObjectsRepository] soObject.m_oRef == null \n");
				}
                soObject.m_oRef.SGLoadChunk(cFC);
            }

        }
        FileChunk.Log("[SGObjectsRepository.SGLoadChunk] - END\n");
    }

    public static void SGSaveChunk(FileChunk cFCParent, boolean bTrialSave)
    {
        FileChunk.Log("[SGObjectsRepository.SGSaveChunk]\n");
        if(bTrialSave)
            cFCParent.SetActive(false);
        FileChunk cFC = GameObject.NewChunk(104, cFCParent);
        int nSize = 0;
        int nTurn = 0;
        int nPos = 0;
        // Existing entries are saved once and later passes handle only new ones. For example,
        // saving 3 objects that register 2 more covers indices 0 to 2, then 3 to 4, and stops when
        // a pass adds nothing.
        if(bTrialSave)
        {
            // Saving may register new objects; repeat until the repository stops growing
            while(nSize != m_vObjects.size()) 
            {
                FileChunk.Log((new StringBuffer()).append("[SGObjectsRepository.SGSaveChunk] - SIZE = ").append(nSize).append("\n").toString());
                FileChunk.Log((new StringBuffer()).append("-----------   BEGIN REPOSITORY TURN  <").append(nTurn).append("> --------------------------\n").toString());
                nSize = m_vObjects.size();
                cFC.SetActive(false);
                for(int i = nPos; i < nSize; i++)
                {
                    SGSerializableObject soObject = (SGSerializableObject)m_vObjects.elementAt(i);
                    soObject.m_oRef.SGSaveChunk(cFC);
                }

                cFC.SetActive(true);
                nPos = nSize;
                FileChunk.Log((new StringBuffer()).append("-----------   END REPOSITORY TURN  <").append(nTurn).append("> --------------------------\n").toString());
                nTurn++;
            }
            cFCParent.SetActive(true);
            // A trial save writes no count or ID table; it only lets saving register every
            // reachable object.
            return;
        }
        // A real save takes a fixed size, so objects added while saving here are left out of this
        // chunk.
        nSize = m_vObjects.size();
        cFC.SaveInt(nSize);
        for(int i = 0; i < nSize; i++)
        {
            SGSerializableObject soObject = (SGSerializableObject)m_vObjects.elementAt(i);
            cFC.SaveInt(soObject.m_nID);
            cFC.SaveString(soObject.m_oRef.getClass().getName());
            FileChunk.Log((new StringBuffer()).append("[SGObjectsRepository.SGSaveChunk] ID = <").append(soObject.m_nID).append("> ClassName = <").append(soObject.m_oRef.getClass().getName()).append(">\n").toString());
        }

        for(int i = 0; i < nSize; i++)
        {
            SGSerializableObject soObject = (SGSerializableObject)m_vObjects.elementAt(i);
            soObject.m_oRef.SGSaveChunk(cFC);
        }

        cFC.delete();
        FileChunk.Log("[SGObjectsRepository.SGSaveChunk] - END\n");
        FileChunk.Log("\n\n");
    }

    public static void SGUpdate()
    {
        // The size is read once, so entries added during an update are not updated in this pass.
        int nSize = m_vObjects.size();
        for(int i = 0; i < nSize; i++)
        {
            SGSerializableObject soObject = (SGSerializableObject)m_vObjects.elementAt(i);
            soObject.m_oRef.SGUpdate();
        }

    }

    /**
     * Holds SGSerializableObject entries whose position plus one equals their ID while entries are
     * added only through AddObject.
     */
    static java.util.Vector m_vObjects = null;
    static int m_nCounter = 0;
}
