/**
 * A mouse cursor: a sprite with the cursor's texture, on top of a module's sprites, that follows
 * the mouse pointer while it is shown.
 */
public class Cursor extends GameObject
{
	static float _FOLLOW_PERIOD = 0.01f;

	Sprite	cursorTex = null;
	int		nTexture = -1;
	Module	cCursorModule = null;

	/**
	 * Makes the sprite in cModule the first time; a later call changes the texture.
	 */
	void SetCursorTex(Module cModule, String sTexture)
	{
		if (cursorTex == null)
		{
			// The module is kept from the first call, and Destroy removes the sprite from it.
			cCursorModule = cModule;
			cursorTex = (Sprite)cModule.CreateObject("Sprite");
			cModule.AddSprite(cursorTex);
		}
		else if (nTexture != -1)
			cursorTex.ReleaseTexture(nTexture);

		nTexture = cursorTex.AddTexture(sTexture);
		cursorTex.SetTexture(nTexture, new Rect(Rect.WHOLE_TEX));
		SetTextureSize();
		FollowPointer();
	}

	void SetTextureSize()
	{
		if (nTexture != -1)
			cursorTex.SetSize(new Vector(cursorTex.GetTextureWidth(nTexture), cursorTex.GetTextureHeight(nTexture), 0.0f));
	}

	void Show()
	{
		// Placed before it shows, so it does not appear at its old position.
		FollowPointer();
		cursorTex.Show();
		// Stops any earlier timer first, so repeated Show calls never run two followers.
		DisableCallMethod("FollowPointer");
		CallMethodEvery("FollowPointer", _FOLLOW_PERIOD);
	}

	void Hide()
	{
		DisableCallMethod("FollowPointer");
		cursorTex.Hide();
	}

	void MoveTop()
	{
		cursorTex.MoveTop();
	}

	void FollowPointer()
	{
		cursorTex.SetPos(cursorTex.GetMousePos());
	}

	/**
	 * Moves the mouse pointer, and the cursor with it.
	 */
	void SetPos(Vector vPos)
	{
		SetCursorPos(vPos);
		// The sprite moves at once instead of waiting for the next FollowPointer.
		cursorTex.SetPos(vPos);
	}

	Vector GetPointerPos()
	{
		return cursorTex.GetMousePos();
	}

	/**
	 * Takes the sprite away; the cursor shows no more.
	 */
	void Destroy()
	{
		DisableCallMethod("FollowPointer");
		// A second Destroy only stops the timer. Show, Hide and SetPos must not follow a Destroy.
		if (cursorTex == null)
			return;
		if (nTexture != -1)
			cursorTex.ReleaseTexture(nTexture);
		nTexture = -1;
		cCursorModule.RemoveSprite(cursorTex);
		cursorTex.delete();
		cursorTex = null;
	}

	void OnDestroy()
	{
		Destroy();
		super.OnDestroy();
	}
}
