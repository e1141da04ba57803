/**
 * The in-game inventory panel (HUD menu 2): the player's item grids and, when a corpse is looted
 * (PlayerHUD.SetAIInventory), the dead AI's grid beside them. Items are moved by dragging their
 * pictures (SpriteInvObj): within an inventory to the nearest free cells, from the corpse into
 * the player's grids to take them, and out of the player's grids to throw them away.
 */
public class HUDCompInvPl extends HUDComponent
{
	static float	_PANEL_WIDTH	= 660.0f;
	static float	_PANEL_HEIGHT	= 560.0f;
	static int		_AI_OFFSET_X	= 220;		// corpse grids: beside the player's slot grids, under the mission grid
	static int		_AI_OFFSET_Y	= 160;

	Inventory	cPlayerInv		= null;
	Inventory	cAIInventory	= null;
	boolean		AIActive		= false;	// the corpse's inventory is shown

	Sprite		cInvGridSprite	= null;		// panel background; parent of the item pictures, the grids are placed from its position
	int			nGridTex		= 0;
	String		sGridTexName	= "Data/HUD/inventory.png";

	public void OnCreate()
	{
		super.OnCreate();

		if (m_bDisableInNetGame)
			return;

		cInvGridSprite = (Sprite)CreateObject("Sprite");
		nGridTex = cInvGridSprite.AddTexture(sGridTexName);
		cInvGridSprite.SetTexture(nGridTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		cInvGridSprite.ProcessMouse(false);
		// Centred: at 1024 by 768 the top left is 182, 104.
		cInvGridSprite.SetPos(new Vector((GetScreenWidth() - _PANEL_WIDTH) / 2.0f, (GetScreenHeight() - _PANEL_HEIGHT) / 2.0f, 0.0f));
		cInvGridSprite.SetSize(new Vector(_PANEL_WIDTH, _PANEL_HEIGHT, 0.0f));
		AddSprite(cInvGridSprite);
		cInvGridSprite.Hide();

		cCursor = (Cursor)CreateObject("Cursor");
		cCursor.SetCursorTex(cModule, sCursorTex);
		cCursor.Hide();
	}

	void SetPlayerInv(Inventory cInv)
	{
		cPlayerInv = cInv;
	}

	/**
	 * The corpse inventory to show with the next activation.
	 */
	void SetInvAI(Inventory cInv)
	{
		cAIInventory = cInv;
		// A null inventory also clears AIActive, so no corpse grid is shown.
		AIActive = cInv != null;
	}

	public void Activate()
	{
		ActivateSlow();
	}

	/**
	 * Opens the panel if the HUD allows the menu; otherwise a pending corpse inventory is dropped.
	 */
	public void ActivateSlow()
	{
		if (bActiveFlag)
			return;
		// A refused opening drops the pending corpse inventory; SetInvAI is needed again.
		if (cPlayerInv == null || cInvGridSprite == null || !cHUDManager.CanActivate(HUDManager._HUD_INV_PLAYER))
		{
			AIActive = false;
			return;
		}

		bActiveFlag = true;
		cHUDManager.HudMenuActivated(HUDManager._HUD_INV_PLAYER);

		// the corpse's items that have no picture to drag (ammo, medkits) go straight to the
		// player, the ammo into his stacks, before his items are shown; without room they stay
		Object[] aLoot = AIActive && cAIInventory != null ? cAIInventory.aInvObjects.toArray() : new Object[0];
		for (int i = 0; i < aLoot.length; i++)
		{
			InvObject cObj = (InvObject)aLoot[i];
			// Only an item actually removed is given to the player; without room it returns to the
			// corpse's owner.
			if (cObj.cInvObjSprite == null && cAIInventory.RemoveInvObject(cObj) && !cObj.AddToInventory(cPlayer, true))
				cObj.AddToInventory(cAIInventory.Owner);
		}

		ShowInventory(cPlayerInv, false);
		if (AIActive && cAIInventory != null)
			ShowInventory(cAIInventory, true);

		Draw();
		MoveTop();
	}

	/**
	 * Places the inventory's grids on the panel (the corpse's beside the player's) and shows its
	 * items there.
	 */
	void ShowInventory(Inventory cInv, boolean bAI)
	{
		if (cInv.aInvGrids != null)
		{
			Vector vBase = cInvGridSprite.GetPos();
			// Corpse grids start 220 right and 160 down from the panel's top left.
			int nX = (int)vBase.fX + (bAI ? _AI_OFFSET_X : 0);
			int nY = (int)vBase.fY + (bAI ? _AI_OFFSET_Y : 0);
			for (int i = 0; i < cInv.aInvGrids.length; i++)
				cInv.aInvGrids[i].UpdateInventoryGridsPos(i, nX, nY, this);
		}
		cInv.ComputeInvObjPositions();
		// as Inventory.ShowAllInvObjects, but only the items that have a picture: those made
		// without one (sTexFileName null: ammo, medkits) have no sprite to show or drag, and a
		// corpse's go to the player when the panel opens
		cInv.bActive = true;
		cInv.UpdateTakenCells();
		for (int i = 0; i < cInv.aInvObjects.size(); i++)
		{
			InvObject cObj = (InvObject)cInv.aInvObjects.elementAt(i);
			// Items listed here but belonging to another inventory are not shown.
			if (cObj.cInvObjSprite == null || cObj.cInventory != cInv)
				continue;
			cInvGridSprite.AddChild(cObj.cInvObjSprite);
			cObj.Draw();
			cObj.cInvObjSprite.SetHUDInvPl(this);
		}
	}

	public void DrawDo()
	{
		super.DrawDo();
		// Activate refuses when the panel sprite is null, so it is set here.
		cInvGridSprite.Show();
		if (cCursor != null)
		{
			cCursor.Show();
			cCursor.MoveTop();
		}
	}

	public void Deactivate()
	{
		// A repeat call does nothing, so the HUD manager is not told twice.
		if (!bActiveFlag)
			return;

		// Drags end before the pictures are hidden.
		AboutToQuickSave();
		super.Deactivate();
		cInvGridSprite.Hide();
		if (cCursor != null)
			cCursor.Hide();

		cPlayerInv.HideAllInvObjects();
		if (AIActive && cAIInventory != null)
			cAIInventory.HideAllInvObjects();
		// A corpse is shown for one opening only.
		AIActive = false;

		// Only if this panel is still the active menu, so another menu's state is kept.
		if (cHUDManager.GetActiveHudMenu() == HUDManager._HUD_INV_PLAYER)
			cHUDManager.HudMenuDeactivated(HUDManager._HUD_INV_PLAYER);
	}

	public void DeactivateSlow()
	{
		Deactivate();
	}

	/**
	 * An item let go on the panel. A corpse item over the player's grids is taken (it goes back
	 * when there is no room); a player item outside the panel grids is thrown away; otherwise the
	 * item moves to the nearest free cells of its own inventory, or back to where it was.
	 */
	void DropInvObj(SpriteInvObj cSpr)
	{
		InvObject cObj = cSpr.cInvObj;
		Inventory cInv = cObj != null ? cObj.cInventory : null;
		if (cInv == null)
		{
			cSpr.PutBack();
			return;
		}

		boolean bOutOfOwn = cInv.IsOutOfInventory(cObj);

		if (AIActive && cInv == cAIInventory && bOutOfOwn && !cPlayerInv.IsOutOfInventory(cObj))
		{
			TakeFromCorpse(cObj);
			return;
		}

		// A player item dropped on the corpse grids falls through and stays with the player.
		if (cInv == cPlayerInv && bOutOfOwn && (!AIActive || cAIInventory.IsOutOfInventory(cObj)))
		{
			cObj.ActionThrowAway();
			return;
		}

		MoveInInventory(cInv, cObj, cSpr.cActualSpritePos);
	}

	/**
	 * Frees the item's cells and takes the free cells nearest to the drop point, or the old ones.
	 */
	void MoveInInventory(Inventory cInv, InvObject cObj, Vector vPos)
	{
		InvGrid cOldGrid = cInv.GetInvGrid(cObj.nGrid);
		if (cOldGrid == null)
		{
			cObj.cInvObjSprite.PutBack();
			return;
		}
		// Own cells are freed first, so the item may land on or overlap its old place.
		cOldGrid.SetFreeCells(cObj.nCellY, cObj.nCellsHeight, cObj.nCellX, cObj.nCellsWidth);

		Vector vCell = null;
		float fBest = 0.0f;
		for (int i = 0; i < cInv.aInvGrids.length; i++)
		{
			// The mission grid takes only mission-critical items.
			if (i == Inventory._SLOT_MISSION && !cObj.bMissionCritical)
				continue;
			Vector vFound = cInv.aInvGrids[i].FindNearestCell(vPos, cObj, 10000.0f);
			// fX -1 means no room in that grid; the smallest fZ wins.
			if (vFound.fX != -1 && (vCell == null || vFound.fZ < fBest))
			{
				// The grid index is kept in fZ.
				vCell = new Vector(vFound.fX, vFound.fY, i);
				fBest = vFound.fZ;
			}
		}

		if (vCell != null)
			cObj.ActionSetNewGridPos(cInv, (byte)vCell.fX, (byte)vCell.fY, (byte)vCell.fZ);
		else
			cObj.SetNewGridPos(cInv, cObj.nCellX, cObj.nCellY, cObj.nGrid);
	}

	/**
	 * Moves a corpse item into the player's inventory at the cells nearest to where it was let go.
	 */
	void TakeFromCorpse(InvObject cObj)
	{
		cAIInventory.RemoveInvObject(cObj);

		boolean bNearest = cObj.bNearestCell;
		// Forced on for this one add so the item goes to the nearest cells, then restored.
		cObj.bNearestCell = true;
		boolean bTaken = cObj.AddToInventory(cPlayer, true);
		cObj.bNearestCell = bNearest;

		if (!bTaken)
		{
			cObj.AddToInventory(cAIInventory.Owner);
			if (cObj.cInvObjSprite != null)
				cObj.cInvObjSprite.PutBack();
			return;
		}
		if (cObj.cInvObjSprite != null)
		{
			cObj.cInvObjSprite.SetHUDInvPl(this);
			cObj.Draw();
		}
	}

	/**
	 * Ends any drag, so that no item is saved half-way between cells.
	 */
	void AboutToQuickSave()
	{
		EndDrags(cPlayerInv);
		if (AIActive)
			EndDrags(cAIInventory);
	}

	void EndDrags(Inventory cInv)
	{
		if (cInv == null)
			return;
		for (int i = 0; i < cInv.aInvObjects.size(); i++)
		{
			InvObject cObj = (InvObject)cInv.aInvObjects.elementAt(i);
			if (cObj.cInvObjSprite != null && cObj.cInvObjSprite.bDrag)
				cObj.cInvObjSprite.PutBack();
		}
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		if (cInvGridSprite != null)
		{
			// Stays 0 when OnCreate returned early in a net game.
			if (nGridTex != 0)
				cInvGridSprite.ReleaseTexture(nGridTex);
			RemoveSprite(cInvGridSprite);
			cInvGridSprite.delete();
			cInvGridSprite = null;
		}
	}
}
