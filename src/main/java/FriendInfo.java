/**
 * What an AI controller knows about one friend: whether and when its dead body was seen.
 */
public class FriendInfo implements ISaveGame
{
	ChromeActor m_Reference = null;

	/**
	 * Time the dead body was seen; the initial time means never.
	 */
	float m_fDeadBodySeeTime = AIController._INIT_TIME;

	float m_fLastDeadBodyTraceTimeCheck = AIController._INIT_TIME;

	public FriendInfo()
	{
	}

	public FriendInfo(ChromeActor cReference)
	{
		m_Reference = cReference;
	}

	boolean WasBodySpotted()
	{
		return m_fDeadBodySeeTime > AIController._INIT_TIME;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[FriendInfo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with another ID is skipped: the fields keep their values, and the chunk is still
		// deleted.
		if (cFC.GetID() == ESGChunksChrome._CHK_FRIEND_INFO)
		{
			m_Reference = (ChromeActor) cFC.LoadObjectRef();
			m_fDeadBodySeeTime = cFC.LoadFloat();
			m_fLastDeadBodyTraceTimeCheck = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[FriendInfo.SGSaveChunk]\n");
		// The order must match SGLoadChunk: the reference, the see time, then the last trace check
		// time.
		FileChunk cFC = GameObject.NewChunk(ESGChunksChrome._CHK_FRIEND_INFO, cFCParent);
		cFC.SaveObjectRef(m_Reference);
		cFC.SaveFloat(m_fDeadBodySeeTime);
		cFC.SaveFloat(m_fLastDeadBodyTraceTimeCheck);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
