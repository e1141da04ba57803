/**
 * The game log (LOGS key): every message, dialog line and objective note of the mission, kept in
 * order (at most _MAX_LINES, oldest dropped first). The open panel shows the last _VISIBLE_ROWS
 * lines, each in its own colour.
 */
public class HUDGameLogs extends HUDComponent
{
	/**
	 * The cap is applied only when InputText appends a line; SGLoadChunk restores every saved line
	 * as it is.
	 */
	static int		_MAX_LINES		= 200;
	static int		_VISIBLE_ROWS	= 16;
	static int		_ROW_HEIGHT		= 20;

	/**
	 * Kept parallel to m_vColors: the same index holds a line and its colour, so every add and
	 * remove must touch both vectors.
	 */
	java.util.Vector	m_vLines	= new java.util.Vector();	// String
	java.util.Vector	m_vColors	= new java.util.Vector();	// Vector (r, g, b)

	Sprite			m_cBkg			= null;
	Sprite[]		m_aRows			= null;

	public void OnCreate()
	{
		super.OnCreate();

		float fWidth = GetScreenWidth() - 80.0f;
		float fTop = 60.0f;

		m_cBkg = (Sprite)CreateObject("Sprite");
		m_cBkg.SetTexture(m_cBkg.AddTexture("er_t_black.png"), new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		m_cBkg.SetAlpha(0.6f);
		m_cBkg.ProcessMouse(false);
		m_cBkg.SetPos(new Vector(30.0f, fTop - 10.0f, 0.0f));
		// The background covers all rows with a 10-pixel margin on each side: 16 rows of 20 pixels
		// give a height of 340, starting 10 pixels above the first row.
		m_cBkg.SetSize(new Vector(fWidth + 20.0f, _VISIBLE_ROWS * _ROW_HEIGHT + 20.0f, 0.0f));
		AddSprite(m_cBkg);
		m_cBkg.Hide();

		m_aRows = new Sprite[_VISIBLE_ROWS];
		for (int i = 0; i < _VISIBLE_ROWS; i++)
		{
			m_aRows[i] = (Sprite)CreateObject("Sprite");
			m_aRows[i].SetNoTexture();
			m_aRows[i].ProcessMouse(false);
			m_aRows[i].SetFont(ChromeFonts.FONT_HUD);
			m_aRows[i].SetSize(new Vector(fWidth, _ROW_HEIGHT, 0.0f));
			// Row i sits at y = 60 + 20 * i, so the last of 16 rows starts at 360.
			m_aRows[i].SetPos(new Vector(40.0f, fTop + i * _ROW_HEIGHT, 0.0f));
			AddSprite(m_aRows[i]);
			m_aRows[i].Hide();
		}
	}

	void InputText(String sText)
	{
		InputText(sText, vFontColor);
	}

	/**
	 * Appends a line (localised now); an open panel shows it at once.
	 */
	void InputText(String sText, Vector vColor)
	{
		if (sText == null)
			return;
		// The text is localised when it is appended, so the stored and saved line is the
		// translated text, not the key.
		m_vLines.addElement(Text.Get(sText));
		// A null colour falls back to the component's font colour.
		m_vColors.addElement(new Vector(vColor != null ? vColor : vFontColor));
		// Drops lines from the front so the newest stay; a loop is used because the list can
		// already be over the cap, for example after loading a longer log.
		while (m_vLines.size() > _MAX_LINES)
		{
			m_vLines.removeElementAt(0);
			m_vColors.removeElementAt(0);
		}
		if (bActiveFlag)
			Draw();
	}

	public void ActivateSlow()
	{
		// Opens only when the panel is closed and the HUD manager allows the logs panel.
		if (bActiveFlag || !cHUDManager.CanActivate(HUDManager._HUD_LOGS))
			return;
		super.Activate();
	}

	public void DeactivateSlow()
	{
		Deactivate();
	}

	public void DrawDo()
	{
		super.DrawDo();
		m_cBkg.Show();
		m_cBkg.MoveTop();

		int nFirst = Math.max(0, m_vLines.size() - _VISIBLE_ROWS);
		for (int i = 0; i < _VISIBLE_ROWS; i++)
		{
			int nLine = nFirst + i;
			if (nLine >= m_vLines.size())
			{
				m_aRows[i].Hide();
				continue;
			}
			Vector vColor = (Vector)m_vColors.elementAt(nLine);
			m_aRows[i].SetTextColor(vColor.fX, vColor.fY, vColor.fZ, 1.0f);
			m_aRows[i].DisplayText((String)m_vLines.elementAt(nLine));
			m_aRows[i].Show();
			m_aRows[i].MoveTop();
		}
	}

	public void Deactivate()
	{
		super.Deactivate();
		// The background and rows are sprites of this class, so they are hidden here as well.
		HideRows();
	}

	public void HideAll()
	{
		super.HideAll();
		HideRows();
	}

	void HideRows()
	{
		m_cBkg.Hide();
		for (int i = 0; i < m_aRows.length; i++)
			m_aRows[i].Hide();
	}

	public void MoveTop()
	{
		super.MoveTop();
		// The sprites of a closed panel keep their place in the draw order.
		if (bActiveFlag)
		{
			m_cBkg.MoveTop();
			for (int i = 0; i < m_aRows.length; i++)
				m_aRows[i].MoveTop();
		}
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		if (m_cBkg != null)
		{
			RemoveSprite(m_cBkg);
			m_cBkg.delete();
			m_cBkg = null;
		}
		// The null check in the loop condition covers a component destroyed before OnCreate built
		// the rows.
		for (int i = 0; m_aRows != null && i < m_aRows.length; i++)
		{
			RemoveSprite(m_aRows[i]);
			m_aRows[i].delete();
		}
		m_aRows = null;
	}

	/**
	 * Field order as in SGSaveChunk: the component data, the line count, then each line with its
	 * colour.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HUDGameLogs.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with any other ID is skipped and leaves the current lines untouched, but it is
		// still deleted.
		if (cFC.GetID() == 1902)
		{
			super.SGLoadChunk(cFC);
			m_vLines.removeAllElements();
			m_vColors.removeAllElements();
			int nLines = cFC.LoadInt();
			for (int i = 0; i < nLines; i++)
			{
				m_vLines.addElement(cFC.LoadString());
				m_vColors.addElement(cFC.LoadVector());
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDGameLogs.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1902, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_vLines.size());
		for (int i = 0; i < m_vLines.size(); i++)
		{
			cFC.SaveString((String)m_vLines.elementAt(i));
			cFC.SaveVector((Vector)m_vColors.elementAt(i));
		}
		cFC.delete();
	}
}
