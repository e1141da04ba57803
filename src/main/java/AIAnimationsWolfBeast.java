/**
 * Fills the sixteen animation slots of m_aAnims with IDs that the owner mesh looks up by clip name
 * under m_sRootElementName, reusing a few clips across many slots.
 */
public class AIAnimationsWolfBeast extends AIAnimationsAnimal {
	AIAnimationsWolfBeast(int nVal) {
		super(nVal);
	}

	/**
	 * Several slots share one clip: slots 0-2 and 6-7 resolve to idle, 3-5 and 8-10 to walk, 11 to
	 * run, 12-13 to attack and 15 to death.
	 */
	public void InitializeImmutableAnimations() {
		m_aAnims[0] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"idle");
		m_aAnims[1] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"idle");
		m_aAnims[2] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"idle");
		m_aAnims[3] = m_OwnerMesh.GetAnimID(
				m_sRootElementName, "walk");
		m_aAnims[4] = m_OwnerMesh.GetAnimID(
				m_sRootElementName, "walk");
		m_aAnims[5] = m_OwnerMesh.GetAnimID(
				m_sRootElementName, "walk");

		m_aAnims[6] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"idle");
		m_aAnims[7] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"idle");
		m_aAnims[8] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"walk");

		m_aAnims[9] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"walk");
		m_aAnims[10] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"walk");
		m_aAnims[11] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"run");

		m_aAnims[12] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"attack");
		m_aAnims[13] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"attack");
		m_aAnims[14] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"");
		m_aAnims[15] = m_OwnerMesh.GetAnimID(m_sRootElementName,
				"death");
	}
}
