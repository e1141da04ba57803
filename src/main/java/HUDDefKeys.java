/**
 * Full-screen picture of the default key assignments, toggled with F1 (HUDManager) and also shown
 * on the loading screen.
 */
public class HUDDefKeys extends HUDComponent
{
	static final String	_FILE_NAME		= "Data/HUD/HUDDefKeys.png";
	static final Vector	_TEXTURE_SIZE	= new Vector(1024.0f, 1024.0f, 0.0f);
	static final Rect	_TEXTURE_COORDS	= new Rect(0.0f, 0.0f, 800.0f, 600.0f);	// pixels of the picture used

	Sprite	m_cPicture	= null;
	int		m_nTexture	= 0;

	public void OnCreate()
	{
		super.OnCreate();

		m_cPicture = (Sprite)CreateObject("Sprite");
		m_nTexture = m_cPicture.AddTexture(_FILE_NAME);
		// Texture coordinates are fractions of the whole texture, so only the 800 x 600 corner of
		// the 1024 x 1024 image is used and the rect becomes (0, 0, 0.78125, 0.5859375).
		m_cPicture.SetTexture(m_nTexture, new Rect(
			_TEXTURE_COORDS.fLeft / _TEXTURE_SIZE.fX, _TEXTURE_COORDS.fTop / _TEXTURE_SIZE.fY,
			_TEXTURE_COORDS.fRight / _TEXTURE_SIZE.fX, _TEXTURE_COORDS.fBottom / _TEXTURE_SIZE.fY));
		m_cPicture.ProcessMouse(false);
		m_cPicture.SetPos(new Vector(0.0f, 0.0f, 0.0f));
		// Stretched over the whole screen at any resolution, so the 800 x 600 picture is scaled to
		// fit.
		m_cPicture.SetSize(new Vector(GetScreenWidth(), GetScreenHeight(), 0.0f));
		AddSprite(m_cPicture);
		m_cPicture.Hide();
	}

	public void DrawDo()
	{
		super.DrawDo();
		m_cPicture.Show();
		// Raised above the other sprites each time it is drawn, so the picture covers them.
		m_cPicture.MoveTop();
	}

	public void Deactivate()
	{
		super.Deactivate();
		m_cPicture.Hide();
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		if (m_cPicture != null)
		{
			// A texture number of 0 means nothing was added, so nothing is released.
			if (m_nTexture != 0)
				m_cPicture.ReleaseTexture(m_nTexture);
			RemoveSprite(m_cPicture);
			m_cPicture.delete();
			m_cPicture = null;
		}
	}
}
