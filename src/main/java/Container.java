/**
 * Hides child mesh objects lying inside its own mesh bounds after creation and shows them again
 * when it opens; OnCreate widens its extents by three times the mesh diagonal on each side of
 * every axis. Opening is gated: both Execute overloads act only while bActiveTrigger is set, clear
 * it, set nState to opened and play the open animation and any sound, the float overload at a
 * given time. MsgSendClientState sends nState plus m_fExecuteTime when opened, and
 * MsgRecvClientState replays the opening at that time if it differs from the local nState. nState
 * is saved after the parent's data in save-game chunk 1620.
 */
public class Container extends TriggerObject
{
	public String sOpenSound = "Data/Sounds/Pojemnik.wav";
	public int nOpenStartFrame = 0;
	public int nOpenEndFrame = 29;
	public float fAnimSpeed = 50.0f;
	
	static final		int _STATE_CLOSED = 0;
	static final		int _STATE_OPENED = 1;
	
						int nState = _STATE_CLOSED;
	
						float fUpperExtentsEpsilon = 5.0f;
	
	void OnCreate()
	{
		bSG=true;

		super.OnCreate();
	
		SetFlag(32);
		SetFlag(8);
		SetFlag(1);
		SetFlag(8192);
		ClearFlag(4);
		ClearFlag(2);
		SetCollType(2);
		SetTraceCollType(5);
		SetLighting(true);
		
		InitAnimSeq("open",nOpenStartFrame,nOpenEndFrame);
		SetAnimFreq("open",fAnimSpeed);
		
		Vector vMin = new Vector(),
			   vMax = new Vector();
		GetMeshExtents(vMin,vMax);
		
		float fDist = 3.0f * vMin.Distance(vMax);
		
		vMin.fX -= fDist;
		vMin.fY -= fDist;
		vMin.fZ -= fDist;

		vMax.fX += fDist;
		vMax.fY += fDist;
		vMax.fZ += fDist;

		SetExtents(vMin,vMax);
	};
	
	
	void OnPostCreate()
	{
		ActivateInsideObjects(false);
	}
	

	void Execute(Actor executor)
	{
		super.Execute(executor);
		
		if(bActiveTrigger)
		{
			ActivateInsideObjects(true);
			bActiveTrigger = false;
			
			nState = _STATE_OPENED;
			
			PlayAnim("","open",1);
			
			if(sOpenSound != null && sOpenSound.length() > 0)
				PlaySound(sOpenSound,GetPosition());
		}	
	}
	
	void Execute(float fTime)
	{
		if(bActiveTrigger)
		{
			ActivateInsideObjects(true);
			bActiveTrigger = false;
			
			nState = _STATE_OPENED;
			
			PlayAnimAtTime("open",fTime);
			
			if(sOpenSound != null && sOpenSound.length() > 0)
				PlaySoundAtTime(sOpenSound,GetPosition(),fTime);
		}
	}

	void ServerExecuteRequestFromClient()
	{
		if(CanExecuteRequestFromClient())
		{
			ExecuteDo();
			MsgSendClientExecute();
		}
	};
	
	String GetTip() { return ""; }
	
	void ActivateInsideObjects(boolean bActivate)
	{
		ControlObject[] aObjs = GetChildren();
		
		if(aObjs == null)
			return;
			
		Vector vMinExt = new Vector();
		Vector vMaxExt = new Vector();
		
		GetMeshExtents(vMinExt,vMaxExt);
		
		vMaxExt.fY -= fUpperExtentsEpsilon;
		
		for(int i=0; i < aObjs.length; i++)
		{
			if(aObjs[i] instanceof MeshObject)
			{
				MeshObject obj = (MeshObject)aObjs[i];
				
				Vector vPos = obj.GetPositionVectorVolatile();
				
				vPos = PointWorldToLocal(vPos);
				
				if(vMinExt.fX < vPos.fX && vPos.fX < vMaxExt.fX
				&&
				   vMinExt.fY < vPos.fY && vPos.fY < vMaxExt.fY
				&&
				   vMinExt.fZ < vPos.fZ && vPos.fZ < vMaxExt.fZ
				   )
				{
					if(bActivate)
						obj.Appear(null);
					else
						obj.Disappear(null);
				}
			}
		}		
	}

	//-----------------------------------------------------------------------------
	//
	//  Client state messages
	//
	//-----------------------------------------------------------------------------

	void MsgSendClientState()
	{
		MessageNew(2);
		MessagePackInt(nState);
		if(nState == _STATE_OPENED)
			MessagePackFloat(m_fExecuteTime);

		MessageSend();
	};

	void MsgRecvClientState()
	{
		int nNewState = MessageUnPackInt();
		if(nNewState == _STATE_OPENED)
			m_fExecuteTime = MessageUnPackFloat();
		MessageEnd();
	
		if(nNewState == _STATE_OPENED && nNewState != nState)
			Execute(m_fExecuteTime);
	}
	
	//-----------------------------------------------------------------------------
	//
	//  Save game
	//
	//-----------------------------------------------------------------------------

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Container.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		if(cFC.GetID()==1620)
		{
			super.SGLoadChunk(cFC);
			nState = 					cFC.LoadInt();
		}
		
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Container.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1620,cFCParent);

		super.SGSaveChunk(cFC);
		
		cFC.SaveInt(nState);
				
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[Container.SGUpdate]\n");
			
		super.SGUpdate();
	}
}
