/**
 * Editor-placed group of AI agents that move in formation. The group tells its members they
 * belong to it, places them in rows of two behind the group position, alarms the others when a
 * member is hurt by the player, and runs aOnAllMembersDie once the last member dies.
 */
public class AIGroup extends GameObject
{
	public NewAI[] aMembers = null;

	public boolean bDisappearOnStart = false;

	/**
	 * Distance between neighbouring members in the formation.
	 */
	public float fFormationSpacing = 150.0f;

	public Action[] aOnAllMembersDie = null;

	/**
	 * Members still alive, in formation order.
	 */
	java.util.ArrayList m_aAliveMembers = new java.util.ArrayList();

	public void OnCreate()
	{
		super.OnCreate();
		m_aAliveMembers.clear();
		if (aMembers != null)
		{
			for (int i = 0; i < aMembers.length; i++)
			{
				// Null entries of aMembers are skipped: they get no group and take no formation
				// place.
				if (aMembers[i] != null)
				{
					aMembers[i].SetAIGroup(this);
					m_aAliveMembers.add(aMembers[i]);
				}
			}
		}
	}

	/**
	 * The first member stands on the group position; the others follow in rows of two behind it,
	 * left and right of the direction of march. Without a direction the member's way to the group
	 * position is used.
	 */
	Vector GetMemberFormationPosition(NewAI cMember, Vector vGroupPos, Vector vGroupDir)
	{
		int nIndex = m_aAliveMembers.indexOf(cMember);
		// Index 0 is the leader on the group position; -1, a member not alive in this group, gets
		// it too.
		if (nIndex <= 0)
			return new Vector(vGroupPos);

		Vector vDir = vGroupDir != null ? new Vector(vGroupDir) : new Vector(vGroupPos);
		if (vGroupDir == null)
			vDir.Sub(cMember.GetPositionVectorVolatile());
		vDir.fY = 0.0f;
		if (vDir.Len() < 0.001f)
			vDir = cMember.GetForwardVector();
		vDir.fY = 0.0f;
		vDir.Normalize();

		Vector vRight = vDir.Cross(Vector.Up);
		vRight.Normalize();

		// Indices 1 and 2 form row 1, and 3 and 4 row 2; odd indices go to one side, even to the
		// other. Index 3 at spacing 150 stands 300 back and 75 aside.
		int nRow = (nIndex + 1) / 2;
		float fSide = (nIndex % 2 == 1) ? -0.5f : 0.5f;

		Vector vPos = new Vector(vGroupPos);
		vDir.Mul(-nRow * fFormationSpacing);
		vPos.Add(vDir);
		vRight.Mul(fSide * fFormationSpacing);
		vPos.Add(vRight);
		return vPos;
	}

	void MemberDie(NewAI cMember)
	{
		// The chain runs only when a member actually leaves the list and leaves it empty, so a
		// repeated death call does nothing.
		if (m_aAliveMembers.remove(cMember) && m_aAliveMembers.isEmpty())
			InvokeActionChain(aOnAllMembersDie);
	}

	/**
	 * A member hurt by the player alarms the rest of the group.
	 */
	void MemberGetsDamage(NewAI cMember)
	{
		for (int i = 0; i < m_aAliveMembers.size(); i++)
		{
			NewAI cOther = (NewAI) m_aAliveMembers.get(i);
			// The hurt member, dead members and members without a controller are skipped.
			if (cOther != cMember && !cOther.IsDead() && cOther.GetController() != null)
				cOther.GetController().SetAlarmed();
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AIGroup.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == ESGChunksChrome._CHK_AIGROUP)
		{
			super.SGLoadChunk(cFC);
			m_aAliveMembers.clear();
			// The alive list is rebuilt in saved order, so every member keeps its formation index.
			int nSize = cFC.LoadInt();
			for (int i = 0; i < nSize; i++)
				m_aAliveMembers.add(cFC.LoadObjectRef());
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[AIGroup.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(ESGChunksChrome._CHK_AIGROUP, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_aAliveMembers.size());
		for (int i = 0; i < m_aAliveMembers.size(); i++)
			cFC.SaveObjectRef((NewAI) m_aAliveMembers.get(i));
		cFC.delete();
	}
}
