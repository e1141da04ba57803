/**
 * A list of enemies to recognise and the position the round-robin recognition check has reached
 * in it.
 */
public class RecognitionListInfo
{
	java.util.ArrayList m_List = null;

	/**
	 * The position in m_List where the round-robin check goes on next.
	 */
	int m_iListNdx = 0;

	RecognitionListInfo(java.util.ArrayList list)
	{
		m_List = list;
	}
}
