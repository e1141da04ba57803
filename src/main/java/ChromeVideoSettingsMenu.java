/*
 * Edits the engine's video options through six combo boxes and one check box, turning each combo's
 * selected index into an engine value through its matching static array. Init fills the combos,
 * reads the stored view range and detail level, and SetButtons shows the current values.
 * ApplySettings, run by ID_OK, writes the selections back to the engine, saves them, and stores
 * fViewRange and nLvlOfDetail through SaveViewDistance. The two static fields are shared by every
 * instance and go to the same file they are loaded from.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Custom video settings, reached from ChromeVideoMenu: texture filtering and quality, material and
 * effect quality, shadows, view range and the 3D menu background. OK applies and saves them and
 * makes the level of detail "custom" (4). The chosen level of detail (nLvlOfDetail, 0..4) and the
 * view range (fViewRange, 0..100; the player camera sees 12000 + 50 * fViewRange units) are kept
 * in Data/ViewDistance.scr.
 */
public class ChromeVideoSettingsMenu extends ChromeMenuWindow
{
	static final String _VIEW_DISTANCE_FILE = "Data/ViewDistance.scr";

	static int nLvlOfDetail = 2;
	static float fViewRange = 50.0f;

	// the values each combo box offers, in the order of its items
	static final int[] _TEXTURE_FILTERING = { 128, 129 };
	static final int[] _TEXTURE_QUALITY = { 3, 4 };
	static final int[] _MATERIAL_QUALITY = { 3, 4, 5 };
	static final int[] _FX_QUALITY = { 0, 1 };
	static final int[] _SHADOWS = { 0, 2 };
	/**
	 * NearestViewRange relies on these being in ascending order.
	 */
	static final float[] _VIEW_RANGE = { 0.0f, 25.0f, 50.0f, 100.0f };

	UIComboBox m_cTextureFiltering = null;
	UIComboBox m_cTextureQuality = null;
	UIComboBox m_cMaterialQuality = null;
	UIComboBox m_cFXQuality = null;
	UIComboBox m_cShadows = null;
	UIComboBox m_cViewRange = null;
	UIButton m_cMenu3dBack = null;

	/**
	 * Leaves the values as they are when the file is missing.
	 */
	static void LoadViewDistance()
	{
		ParseKeyword Root = ParseFile(_VIEW_DISTANCE_FILE);
		if(Root == null)
			return;
		// Keys are walked one after another, so a key repeated later overrides an earlier one, and
		// unknown keys are ignored.
		for(ParseKeyword Key = Root; Key != null; Key = Key.GetNext())
		{
			if(Key.Equals("ViewRange"))
				fViewRange = Key.GetFParam(0);
			else if(Key.Equals("LevelOfDetail"))
				nLvlOfDetail = Key.GetIParam(0);
		}
		// Called only after the loop, once both values have been copied out of the keywords.
		Root.delete();
	}

	static void SaveViewDistance()
	{
		try
		{
			BufferedWriter Buff = new BufferedWriter(new FileWriter(_VIEW_DISTANCE_FILE));
			// The first two lines declare each keyword's parameter type, matching the GetFParam
			// and GetIParam reads in LoadViewDistance.
			Buff.write("!ViewRange(f)");
			Buff.newLine();
			Buff.write("!LevelOfDetail(i)");
			Buff.newLine();
			// For example, fViewRange 25 is written as ViewRange(25.0).
			Buff.write(new StringBuffer().append("ViewRange(").append(fViewRange).append(')').toString());
			Buff.newLine();
			Buff.write(new StringBuffer().append("LevelOfDetail(").append(nLvlOfDetail).append(')').toString());
			Buff.newLine();
			Buff.close();
		}
		catch(IOException e)
		{
			// A failed write is only logged, and the values in memory stay in use.
			GameObject.Log(new StringBuffer().append("ERROR saving ").append(_VIEW_DISTANCE_FILE).append(" ").append(e.getMessage()).toString());
		}
	}

	void Init(MenuBackground cBack)
	{
		MenuModule = (ChromeMenuModule)GetModule();

		m_cTextureFiltering = (UIComboBox)GetElem("ID_COMBOBOX_TEXTURE_FILTERING");
		// Items are added in the same order as the matching static array, because selection
		// indices index straight into it.
		m_cTextureFiltering.AddItem("&BILINEAR&", null);
		m_cTextureFiltering.AddItem("&TRILINEAR&", null);
		m_cTextureQuality = (UIComboBox)GetElem("ID_COMBOBOX_TEXTURE_QUALITY");
		m_cTextureQuality.AddItem("&low&", null);
		m_cTextureQuality.AddItem("&high&", null);
		m_cMaterialQuality = (UIComboBox)GetElem("ID_COMBOBOX_MATERIAL_QUALITY");
		m_cMaterialQuality.AddItem("&low&", null);
		m_cMaterialQuality.AddItem("&medium&", null);
		m_cMaterialQuality.AddItem("&high&", null);
		m_cFXQuality = (UIComboBox)GetElem("ID_COMBOBOX_FX_QUALITY");
		m_cFXQuality.AddItem("&low&", null);
		m_cFXQuality.AddItem("&high&", null);
		m_cShadows = (UIComboBox)GetElem("ID_COMBOBOX_SHADOWS");
		m_cShadows.AddItem("&OFF&", null);
		m_cShadows.AddItem("&ON&", null);
		m_cViewRange = (UIComboBox)GetElem("ID_COMBOBOX_VIEW_RANGE");
		m_cViewRange.AddItem("&VERYLOW&", null);
		m_cViewRange.AddItem("&LOW&", null);
		m_cViewRange.AddItem("&NORMAL&", null);
		m_cViewRange.AddItem("&HIGH&", null);
		m_cMenu3dBack = (UIButton)GetElem("ID_MENU3D_CHECK");

		// Loaded before SetButtons so that the range combo shows the stored value rather than the
		// static default.
		LoadViewDistance();
		SetButtons();
	}

	void SetButtons()
	{
		m_cTextureFiltering.SetSelection(IndexOf(_TEXTURE_FILTERING, GetTextureFiltering()));
		m_cTextureQuality.SetSelection(IndexOf(_TEXTURE_QUALITY, GetTextureQuality()));
		m_cMaterialQuality.SetSelection(IndexOf(_MATERIAL_QUALITY, GetMaterialQuality()));
		m_cFXQuality.SetSelection(IndexOf(_FX_QUALITY, GetFXQuality()));
		m_cShadows.SetSelection(IndexOf(_SHADOWS, GetShadows()));
		// The stored range may be any float, so the nearest lower entry is shown instead of an
		// exact match; for example, 60 shows NORMAL (50).
		m_cViewRange.SetSelection(NearestViewRange(fViewRange));
		m_cMenu3dBack.SetCheck(GetMenu3dBack());
	}

	/**
	 * A value the combo does not offer shows the first item.
	 */
	static int IndexOf(int[] aValues, int nValue)
	{
		for(int i = 0; i < aValues.length; i++)
		{
			if(aValues[i] == nValue)
				return i;
		}
		return 0;
	}

	/**
	 * The highest offered range not above fRange, e.g. 40 shows 25.
	 */
	static int NearestViewRange(float fRange)
	{
		int nIndex = 0;
		for(int i = 0; i < _VIEW_RANGE.length; i++)
		{
			if(_VIEW_RANGE[i] <= fRange)
				nIndex = i;
		}
		return nIndex;
	}

	static int ValueAt(int[] aValues, int nIndex)
	{
		// A selection of -1 or one past the end falls back to the first value; for example, -1 on
		// texture filtering gives 128.
		if(nIndex < 0 || nIndex >= aValues.length)
			return aValues[0];
		return aValues[nIndex];
	}

	void ApplySettings()
	{
		SetTextureFiltering(ValueAt(_TEXTURE_FILTERING, m_cTextureFiltering.GetSelection()));
		SetTextureQuality(ValueAt(_TEXTURE_QUALITY, m_cTextureQuality.GetSelection()));
		SetMaterialQuality(ValueAt(_MATERIAL_QUALITY, m_cMaterialQuality.GetSelection()));
		SetFXQuality(ValueAt(_FX_QUALITY, m_cFXQuality.GetSelection()));
		SetShadows(ValueAt(_SHADOWS, m_cShadows.GetSelection()));
		SetMenu3dBack(m_cMenu3dBack.GetCheck());
		ApplyVideoSettings();
		// The engine values are set and applied before they are saved.
		SaveVideoSettings("");

		int nRange = m_cViewRange.GetSelection();
		// An invalid selection keeps the previous fViewRange, but the detail level is still set to
		// custom.
		if(nRange >= 0 && nRange < _VIEW_RANGE.length)
			fViewRange = _VIEW_RANGE[nRange];
		nLvlOfDetail = 4;
		SaveViewDistance();

		// Skipped when the module has no menu background.
		if(MenuModule.cMenuBackground != null)
			MenuModule.cMenuBackground.UpdateBlackness();
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		// Commands 0 and 1 are handled alike; any other command reaches only the base class.
		if(nCommand == 0 || nCommand == 1)
		{
			if(cSender.m_sId.equals("ID_OK"))
			{
				ApplySettings();
				MenuModule.SetMenu("ChromeVideoMenu");
			}
			else if(cSender.m_sId.equals("ID_CANCEL"))
				Discard();
		}
	}

	/**
	 * Esc first closes an open drop-down; otherwise it goes back without applying.
	 */
	void Discard()
	{
		if(!CanDiscard())
			return;
		UIComboBox[] aCombos = { m_cTextureFiltering, m_cTextureQuality, m_cMaterialQuality, m_cFXQuality, m_cShadows, m_cViewRange };
		// Only the first open combo is collapsed on each call, so another Esc is needed for the
		// next one or to leave.
		for(int i = 0; i < aCombos.length; i++)
		{
			if(aCombos[i].m_bExpanded)
			{
				aCombos[i].Collapse();
				return;
			}
		}
		MenuModule.SetMenu("ChromeVideoMenu");
	}
}
