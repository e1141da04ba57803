/**
 * Runs the end-of-mission screen. SetMissionSuccesful, SetMissionFailed or SetMissionToBeContinue
 * picks the localized status text, then SetCommentAndMusic writes the title and comment into the
 * loaded elements, stores the music, and fills both forced titles with fallback text when both are
 * empty. Activate stops any playing music, starts the stored music, and shows or hides the two
 * status lines from the forced titles. Deactivate stops that music, clears the death flag and
 * restores a texture saved by SetForcedTexture. Besides the base state, only bPlayerDied goes into
 * save games, in a chunk with ID 1178.
 */
public class HUDStatistics extends HUDComponent
{
	Music cEndMusic = null;

	UIStatic   m_cTitle = null;
	UIStatic   m_cInfo = null;



	UITexture m_cOrgTexture = null;

	public boolean bPlayerDied=false;
	String sMissionStatusTxt = "&MISSION_SUCCESS&";

	public void OnInit() 
	{
		super.OnInit();
		m_cTitle = (UIStatic) GetElem("ID_TITLE");
		m_cInfo = (UIStatic) GetElem("ID_TEXT");
	}

	public void OnCreate()
	{
 		super.OnCreate();
		Load(GetModule(), "Data/HUD/HUDEnd.scr", false);
		bSG = false;
		PositionHUDComponent(0, 0);
	}

	public void Activate()
	{
		super.Activate();

		if (cEndMusic != null)
		{
			if (Music.cPlayingMusic != null)
				Music.cPlayingMusic.ForceStop();
			cEndMusic.Start();
		}

		SetMissionState(sForceTitle0);
		SetMissionStateComment(sForceTitle1);

		Draw();
	}

	public void Deactivate()
	{
		super.Deactivate();
		bPlayerDied = false;
		if (cEndMusic != null)
			cEndMusic.Stop();
		if (m_cOrgTexture!=null)
		{
			SetNormalTexture(m_cOrgTexture);
			m_cOrgTexture = null;
		}
	}

	public void DrawDo()
	{
		Show();
	}

	public String sForceTitle0="";
	public String sForceTitle1="";
	public void SetForceStrings(String sForce0,String sForce1)
	{
		sForceTitle0 = Text.Get(sForce0);
		sForceTitle1 = Text.Get(sForce1);
	}

	void SetCommentAndMusic(String sComment, Music endMusic)
	{
		cEndMusic = endMusic;
		m_cTitle.SetText(sMissionStatusTxt);
		m_cInfo.SetText(Text.Get(sComment));
		
		// The fallback applies only when both forced titles are empty, and it is used whichever
		// status setter called. If SetForceStrings filled just one title, the other stays empty
		// and SetMissionStateComment or SetMissionState hides its line.
		if (sForceTitle0.length()<1 && sForceTitle1.length()<1)
		{
			sForceTitle0 = Text.Get("&MISSION&");
			sForceTitle1 = Text.Get("&FAILED&");
		}
		
	}

	void SetMissionSuccesful(String sComment, Music endMusic)
	{	
		sMissionStatusTxt = Text.Get("&MISSION_SUCCESS&");
		SetCommentAndMusic(sComment, endMusic);

	}

	void SetMissionFailed(boolean dead, String sComment, Music endMusic)
	{
		// Passing false never clears an earlier true; only Deactivate or a loaded save resets the
		// flag.
		if (dead) bPlayerDied = true;
	
		sMissionStatusTxt = Text.Get("&MISSION_FAILED&");
		SetCommentAndMusic(sComment, endMusic);

	}

	void SetMissionToBeContinue(String sComment, Music endMusic)
	{
		sMissionStatusTxt = Text.Get("&MISSION_TO_BE_CONTINUE&");
		SetCommentAndMusic(sComment, endMusic);
	}

	public void PositionHUDComponent(int relX,int relY) {
		super.PositionHUDComponent(relX,relY);
		Vector vPos;
		
		// Centers the component on screen. For example, an 800x600 screen and a 400x200 size give
		// the position (200, 200).
		vPos = new Vector(GetScreenWidth() / 2f - GetSize().fX / 2f, GetScreenHeight() / 2f - GetSize().fY / 2f, 0);
		SetPos(vPos);
	}

	void SetMissionState(String sDescription)
	{
		if ((sDescription != null) && (sDescription.length() > 0))
		{
			((UIStatic) GetElem("ID_SUCC")).Show();
			((UIStatic) GetElem("ID_SUCC")).SetText(sDescription);
		}
		else
		{
			((UIStatic) GetElem("ID_SUCC")).Hide();
		}
	}

	void SetMissionStateComment(String sDescription)
	{
		if ((sDescription != null) && (sDescription.length() > 0))
		{
			((UIStatic) GetElem("ID_SUCC_COMMENT")).Show();
			((UIStatic) GetElem("ID_SUCC_COMMENT")).SetText(sDescription);
		}
		else
		{
			((UIStatic) GetElem("ID_SUCC_COMMENT")).Hide();
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HUDStatistics.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with any other ID is skipped: the base state is not loaded and bPlayerDied keeps
		// its value, but the chunk is still deleted.
		if (cFC.GetID() == 1178)
		{
			super.SGLoadChunk(cFC);

			bPlayerDied = cFC.LoadBool();
		}

		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDStatistics.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1178, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(bPlayerDied);

		cFC.delete();
	}

	public void SetForcedTexture(UITexture tx)
	{
		// Keeps the current texture so Deactivate can restore it. A second call before Deactivate
		// overwrites the saved texture with the forced one.
		m_cOrgTexture = m_cCurTexture;
		
		SetTexture(tx);
		
	}
}
