/**
 * An entry of SGObjectsRepository: an object of a save game that is not a GameObject, with the id
 * that references to it carry in the save.
 */
public class SGSerializableObject
{
	int			m_nID;
	ISaveGame	m_oRef;

	SGSerializableObject(int nID, ISaveGame oRef)
	{
		m_nID = nID;
		m_oRef = oRef;
	}

	/**
	 * On loading: a new object of the saved class.
	 */
	SGSerializableObject(int nID, String sClassName)
	{
		m_nID = nID;
		// If the saved class does not implement ISaveGame, this cast throws a ClassCastException.
		m_oRef = (ISaveGame)GameObject.CreateJavaObject(sClassName);
	}
}
