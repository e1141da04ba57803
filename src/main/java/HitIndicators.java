/**
 * Hit direction marks around the screen centre: a hit shows the mark on the side the shot came
 * from (front, right, back, left of the player) for _SHOW_TIME seconds.
 */
public class HitIndicators extends GameObject
{
	/**
	 * The side constants index both m_aMarks and m_aHideTime, and their order (front, right, back,
	 * left) matches the position tables and the 90 * i rotation in OnCreate.
	 */
	static final int	_FRONT		= 0;
	static final int	_RIGHT		= 1;
	static final int	_BACK		= 2;
	static final int	_LEFT		= 3;

	static float		_SHOW_TIME	= 1.0f;
	static float		_SIZE		= 64.0f;
	static float		_DISTANCE	= 120.0f;	// from the screen centre

	String				m_sTexName	= "Data/HUD/hit_indicator.png";
	int					m_nTexture	= 0;
	Sprite[]			m_aMarks	= new Sprite[4];
	/**
	 * Holds the game time at which each mark is to be hidden, where 0 means the mark is hidden
	 * with nothing pending.
	 */
	float[]				m_aHideTime	= new float[4];

	PlayerHUD			m_cPlayer	= null;

	void OnCreate()
	{
		float fCX = GetScreenWidth() / 2.0f;
		float fCY = GetScreenHeight() / 2.0f;
		// On an 800x600 screen the centre is (400, 300), so the front mark sits at (400, 180)
		// above it and the right mark at (520, 300).
		float[] aX = { fCX, fCX + _DISTANCE, fCX, fCX - _DISTANCE };
		float[] aY = { fCY - _DISTANCE, fCY, fCY + _DISTANCE, fCY };

		for (int i = 0; i < 4; i++)
		{
			m_aMarks[i] = (Sprite)CreateObject("Sprite");
			if (i == 0)
				m_nTexture = m_aMarks[i].AddTexture(m_sTexName);
			m_aMarks[i].SetTexture(m_nTexture, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
			m_aMarks[i].ProcessMouse(false);
			m_aMarks[i].SetSize(new Vector(_SIZE, _SIZE, 0.0f));
			// SetPos takes the top-left corner, so half the size is subtracted to centre the mark
			// on its point.
			m_aMarks[i].SetPos(new Vector(aX[i] - _SIZE / 2.0f, aY[i] - _SIZE / 2.0f, 0.0f));
			m_aMarks[i].SetRotation(90.0f * i);
			AddSprite(m_aMarks[i]);
			m_aMarks[i].Hide();
		}
	}

	void SetPlayer(PlayerHUD cPlayer)
	{
		m_cPlayer = cPlayer;
	}

	/**
	 * The side of the player the position lies on, judged in the ground plane.
	 */
	int GetSide(Vector vAssassinPos)
	{
		Vector vDir = new Vector(vAssassinPos);
		vDir.Sub(m_cPlayer.GetPosition());
		// Height is dropped so a shooter above or below the player still counts by horizontal
		// direction.
		vDir.fY = 0.0f;

		Vector vForward = m_cPlayer.GetForwardVector();
		Vector vRight = m_cPlayer.GetRightVector();
		vForward.fY = 0.0f;
		vRight.fY = 0.0f;

		float fFront = vDir.Dot(vForward);
		float fRight = vDir.Dot(vRight);
		// The larger projection picks the axis, and ties go to front/back: fFront = -3 and fRight
		// = 2 gives _BACK.
		if (Math.abs(fFront) >= Math.abs(fRight))
			return fFront >= 0.0f ? _FRONT : _BACK;
		return fRight >= 0.0f ? _RIGHT : _LEFT;
	}

	void Hit(Vector vAssassinPos)
	{
		if (m_cPlayer == null || vAssassinPos == null)
			return;

		int nSide = GetSide(vAssassinPos);
		// A repeated hit on the same side pushes that mark's hide time forward.
		m_aHideTime[nSide] = GetTime() + _SHOW_TIME;
		m_aMarks[nSide].Show();
		m_aMarks[nSide].MoveTop();

		// Cancelling first keeps at most one HideOld call pending.
		DisableCallMethod("HideOld");
		CallMethodIn("HideOld", _SHOW_TIME);
	}

	/**
	 * Hides the marks whose time is over; waits again for the others.
	 */
	public void HideOld()
	{
		float fTime = GetTime();
		float fNext = -1.0f;
		for (int i = 0; i < 4; i++)
		{
			if (m_aHideTime[i] <= 0.0f)
				continue;
			if (m_aHideTime[i] <= fTime)
			{
				m_aHideTime[i] = 0.0f;
				m_aMarks[i].Hide();
			}
			else if (fNext < 0.0f || m_aHideTime[i] < fNext)
				fNext = m_aHideTime[i];
		}
		// Waits only until the earliest mark still shown is due.
		if (fNext > 0.0f)
			CallMethodIn("HideOld", fNext - fTime);
	}

	void HideForMovie()
	{
		// The pending call is cancelled too, so it cannot act on the reset times.
		DisableCallMethod("HideOld");
		for (int i = 0; i < 4; i++)
		{
			m_aHideTime[i] = 0.0f;
			m_aMarks[i].Hide();
		}
	}

	void OnDestroy()
	{
		DisableCallMethods();
		for (int i = 0; i < 4; i++)
		{
			if (m_aMarks[i] == null)
				continue;
			if (i == 0 && m_nTexture != 0)
				m_aMarks[i].ReleaseTexture(m_nTexture);
			RemoveSprite(m_aMarks[i]);
			m_aMarks[i].delete();
			m_aMarks[i] = null;
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HitIndicators.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The id must match the one SGSaveChunk writes, otherwise the base data is not read.
		if (cFC.GetID() == 1904)
			super.SGLoadChunk(cFC);
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HitIndicators.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1904, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.delete();
	}

	/**
	 * Marks from before the load are not shown again.
	 */
	public void SGUpdate()
	{
		super.SGUpdate();
		HideForMovie();
	}
}
