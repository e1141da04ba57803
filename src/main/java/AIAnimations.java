/**
 * Animation set of an AI mesh: a table from AI animation IDs (slots such as
 * AIAnimationsHuman.A_FORWARD) to the mesh's animation IDs. Subclasses fill the fixed slots in
 * InitializeImmutableAnimations and the motion-dependent ones in SetupAnimations; playing is the
 * engine's work through the owner mesh.
 */
public class AIAnimations
{
	/**
	 * Slots of the human table; A_SIT_C (175) is the last one.
	 */
	static final int _ANIMS_NUM = 176;

	NewAI m_OwnerMesh = null;

	String m_sRootElementName = null;

	int m_nRootElementID = -1;

	int m_nTorsoElementID = -1;

	/**
	 * Mesh animation ID per AI animation ID; -1 marks a slot with no animation.
	 */
	int[] m_aAnims = null;

	/**
	 * nAnimsNum slots; 0 or less gives the human table size.
	 */
	AIAnimations(int nAnimsNum)
	{
		// A count of 0 or less falls back to _ANIMS_NUM, so a subclass passing 0 still gets a full
		// table.
		m_aAnims = new int[nAnimsNum > 0 ? nAnimsNum : _ANIMS_NUM];
		// Every slot starts empty, so Play, GetLength and GetNameForID do nothing for it until a
		// subclass fills it.
		for (int i = 0; i < m_aAnims.length; i++)
			m_aAnims[i] = -1;
	}

	/**
	 * Binds the set to its mesh, loads the mesh's animation sequences and fills the fixed slots.
	 */
	void Initialize(NewAI cOwner, String sAnimSeqFile, String sRootElementName, String sTorsoElementName)
	{
		m_OwnerMesh = cOwner;
		m_sRootElementName = sRootElementName;
		// A null or empty file name skips loading the sequences; the element IDs are still looked
		// up.
		if (sAnimSeqFile != null && sAnimSeqFile.length() > 0)
			m_OwnerMesh.InitAnimSeqFile(sAnimSeqFile);
		m_nRootElementID = m_OwnerMesh.GetElementID(sRootElementName);
		m_nTorsoElementID = m_OwnerMesh.GetElementID(sTorsoElementName);
		// Runs last, once the owner and element IDs are set, so a subclass filling slots can use
		// them.
		InitializeImmutableAnimations();
	}

	public void InitializeImmutableAnimations()
	{
	}

	/**
	 * Refreshes the slots that depend on the motion and the weapon.
	 */
	public void SetupAnimations(AIMotionState cMotion)
	{
	}

	void Play(int nID)
	{
		Play(nID, 1);
	}

	void Play(int nID, int nTimes)
	{
		// nID must lie inside the table; an empty slot plays nothing.
		if (m_aAnims[nID] > -1)
			m_OwnerMesh.PlayAnim(m_aAnims[nID], nTimes);
	}

	void PlayLoop(int nID)
	{
		if (m_aAnims[nID] > -1)
			m_OwnerMesh.PlayAnim(m_aAnims[nID], -1);
	}

	/**
	 * 0 for a slot with no animation.
	 */
	float GetLength(int nID)
	{
		if (m_aAnims[nID] > -1)
			return m_OwnerMesh.GetAnimLength(m_aAnims[nID]);
		return 0.0f;
	}

	String GetNameForID(int nID)
	{
		if (m_aAnims[nID] > -1)
			return m_OwnerMesh.GetAnimName(m_aAnims[nID]);
		return "none";
	}

	void Stop(String sElementName)
	{
		m_OwnerMesh.StopAnim(sElementName);
	}
}
