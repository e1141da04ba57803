/**
 * Health display of the weapon rack that the player controls (WeaponRackPawn).
 */
public class HUDCompRack extends HUDComponent
{
	/**
	 * Read only in Activate; Deactivate clears it, so a rack must be set again before the next
	 * activation for its health to be copied.
	 */
	WeaponRackPawn	cRack		= null;
	float			m_fDamage	= 0.0f;		// the rack's health as last reported
	Sprite			m_cText		= null;

	public void OnCreate()
	{
		super.OnCreate();

		m_cText = (Sprite)CreateObject("Sprite");
		m_cText.SetNoTexture();
		m_cText.ProcessMouse(false);
		m_cText.SetFont(ChromeFonts.FONT_HUD_BIGGER);
		m_cText.SetTextColor(vFontColor.fX, vFontColor.fY, vFontColor.fZ, 1.0f);
		m_cText.SetSize(new Vector(200.0f, 24.0f, 0.0f));
		m_cText.SetPos(new Vector(20.0f, GetScreenHeight() - 60.0f, 0.0f));
		AddSprite(m_cText);
		m_cText.Hide();
	}

	public void Activate()
	{
		// Without a rack, the value last given to SetDamage is kept.
		if (cRack != null)
			m_fDamage = cRack.fHealth;
		super.Activate();
	}

	void SetDamage(float fHealth)
	{
		m_fDamage = fHealth;
		// An inactive display only stores the value, and DrawDo shows it on the next activation.
		if (bActiveFlag)
			Draw();
	}

	public void DrawDo()
	{
		super.DrawDo();
		// Negative health shows as 0 and the fraction is cut off, so 37.8 shows as 37 and -5.0 as
		// 0.
		m_cText.DisplayText(Text.Get("&HUD_VEHICLE_HEALTH&") + " " + (int)Math.max(m_fDamage, 0.0f));
		m_cText.Show();
		m_cText.MoveTop();
	}

	public void Deactivate()
	{
		super.Deactivate();
		m_cText.Hide();
		cRack = null;
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		if (m_cText != null)
		{
			RemoveSprite(m_cText);
			m_cText.delete();
			m_cText = null;
		}
	}
}
