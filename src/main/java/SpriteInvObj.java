/**
 * The picture of an inventory item in the inventory panel. It can be dragged with the mouse; where
 * it is let go (cActualSpritePos) the panel puts the item into the nearest free cells, into the
 * other inventory, or drops it.
 */
public class SpriteInvObj extends Sprite
{
	InvObject			cInvObj				= null;
	Sprite				cSprBack			= null;		// cell frame drawn under the item while it is dragged
	boolean				bDrag				= false;
	Vector				cActualSpritePos	= new Vector();
	Vector				m_vGrabOffset		= new Vector();

	HUDCompInvPl		cHUDInvPl			= null;
	ChromeInventoryMenu	cInvMenu			= null;

	void OnCreate()
	{
		cSprBack = (Sprite)CreateObject("Sprite");
		// The frame is drawn at 0.3 alpha and does not take mouse input, so it is only a marker
		// under the dragged item.
		cSprBack.SetTexture(cSprBack.AddTexture("er_t_white.png"), new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		cSprBack.SetAlpha(0.3f);
		cSprBack.ProcessMouse(false);
		cSprBack.Hide();
	}

	void OnDestroy()
	{
		if (cSprBack != null)
		{
			RemoveSprite(cSprBack);
			cSprBack.delete();
			cSprBack = null;
		}
	}

	void SetInvObj(InvObject cObj)
	{
		cInvObj = cObj;
	}

	void SetHUDInvPl(HUDCompInvPl cHUD)
	{
		cHUDInvPl = cHUD;
	}

	void SetInvMenu(ChromeInventoryMenu cMenu)
	{
		cInvMenu = cMenu;
	}

	void OnLBDown(float fMouseX, float fMouseY)
	{
		// An item that belongs to no inventory cannot be dragged.
		if (cInvObj == null || cInvObj.cInventory == null)
			return;
		bDrag = true;
		Vector vPos = GetPos();
		// The offset from the cursor to the sprite keeps the item from jumping to the cursor. For
		// example, a sprite at (100,50) clicked at (110,60) gives (-10,-10).
		m_vGrabOffset.Set(vPos.fX - fMouseX, vPos.fY - fMouseY, 0.0f);
		cSprBack.SetPos(vPos);
		cSprBack.SetSize(GetSize());
		cSprBack.Show();
		// The frame is raised first and the item after it, so the item is drawn above its frame.
		cSprBack.MoveTop();
		MoveTop();
	}

	void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
	{
		if (!bDrag)
			return;
		SetPos(new Vector(fMouseX + m_vGrabOffset.fX, fMouseY + m_vGrabOffset.fY, 0.0f));
	}

	void OnLBUp(float fMouseX, float fMouseY)
	{
		if (!bDrag)
			return;
		bDrag = false;
		cSprBack.Hide();
		Vector vPos = GetPos();
		// DropInvObj reads cActualSpritePos to learn where the item was let go.
		cActualSpritePos.Set(vPos.fX, vPos.fY, 0.0f);

		if (cHUDInvPl != null)
			cHUDInvPl.DropInvObj(this);
		else
			PutBack();
	}

	/**
	 * Ends a drag and puts the picture back on the item's cells.
	 */
	void PutBack()
	{
		// The drag flag and frame are reset here too, so PutBack also ends a drag when the panel
		// calls it.
		bDrag = false;
		cSprBack.Hide();
		if (cInvObj != null)
			cInvObj.SetInvObjCellsGrid(cInvObj.nCellX, cInvObj.nCellY, cInvObj.nGrid);
	}
}
