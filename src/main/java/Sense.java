/**
 * Base of the AI senses (sight, hearing, pain). A sense belongs to one AI controller, to which it
 * reports what it perceives, and follows the controller's freeze, death and respawn.
 */
public class Sense extends GameObject
{
	AIController m_Controller = null;

	/**
	 * Frozen and dead are separate flags: unfreezing a dead sense still leaves it not sensing, and
	 * so does respawning a frozen one.
	 */
	boolean m_bFrozen = false;

	boolean m_bDead = false;

	public void Init(AIController controller)
	{
		m_Controller = controller;
	}

	public void Freeze()
	{
		m_bFrozen = true;
	}

	public void Unfreeze()
	{
		m_bFrozen = false;
	}

	public void Die()
	{
		m_bDead = true;
	}

	public void Respawn()
	{
		m_bDead = false;
	}

	/**
	 * A frozen or dead sense perceives nothing.
	 */
	boolean IsSensing()
	{
		// Until Init sets a controller, the sense also counts as not sensing.
		return m_Controller != null && !m_bFrozen && !m_bDead;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Sense.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_SENSE)
		{
			super.SGLoadChunk(cFC);
			// The read order must match SGSaveChunk: frozen first, then dead.
			m_bFrozen = cFC.LoadBool();
			m_bDead = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Sense.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(ESGChunksChrome._CHK_SENSE, cFCParent);
		super.SGSaveChunk(cFC);
		// This chunk saves no controller, so after a load the controller comes only from Init.
		cFC.SaveBool(m_bFrozen);
		cFC.SaveBool(m_bDead);
		cFC.delete();
	}
}
