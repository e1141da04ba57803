/**
 * A healing drug. Use sets the heal amount to a difficulty-dependent percentage of the owner's max
 * health, removes the drug from the inventory, updates the HUD, plays the injection sound for the
 * owning player and then calls AddUnits. AddUnits adds the whole amount at once, caps health at
 * max and deletes the object. AddingUnits instead adds fAddingUnits per call until
 * fHealthUnitAdding is reached, and StopAddingUnits disables that call. fUnitAlreadyAdded is saved
 * under chunk 1132.
 */
public class DrugHealthex extends Drug
{
	DrugHealthex()
	{
		MeshName = "Data/Meshes/Weapons/apteczka.3da";

		nInvIndex = 501;
		nInvType = 3;

		sName = "&E_N_HEALTHEX&";
		sInfo = "&E_D_HEALTHEX&";

		sTexFileName = null;
		nCellsWidth = 1;
		nCellsHeight = 2;
		nOnTexPosX = 0.0f;
		nOnTexPosY = 200.0f;
		nTexSizeX = 256.0f;
		nTexSizeY = 256.0f;

		sHUDTexFileName = "Data/Textures/healthpack.png";
		nHUDOnTexPosX = 0.0f;
		nHUDOnTexPosY = 0.0f;
		nHUDTexSizeX = 32.0f;
		nHUDTexSizeY = 32.0f;

		nOnTexSizeX = 32;
		nOnTexSizeY = 32;

		fDrugToxicLevel = 40;
		// Field initializers run before this body, so this gives 1000 / 0.5 = 2000; Use recomputes
		// it.
		fDurationTime = fHealthUnitAdding / fAddingSpeed;
	}

	public String 	sWave					= "Data/Sounds/player/DrugInjection.wav";

	float 	fHealthUnitAdding		= 1000.0f;
	/**
	 * Static and shared by all instances, with one percentage per difficulty level 0–4, indexed by
	 * ChromeGame.GetDiffLevel().
	 */
	static float [] fHealthPercentage		= new float[5];

	float	fAddingUnits			= 100.0f;
	float 	fAddingSpeed			= 0.5f;
	float	fUnitAlreadyAdded		= 0;

	public void Use()
	{
		super.Use();

		// Evaluated left to right as (1000 / 100) * 0.5 = 5.0, using the heal amount from before
		// it is recomputed below.
		fDurationTime = fHealthUnitAdding / fAddingUnits * fAddingSpeed;

		if(Owner != null)
		{
			// Owner must be both a Player and a PlayerHUD; these casts are not guarded.
			Player cPlayer = (Player)Owner;
			// Example: max health 200 at 50 percent gives 2 * 50 = 100 health.
			fHealthUnitAdding = (cPlayer.fMaxHealth / 100) * fHealthPercentage[ChromeGame.GetDiffLevel()];

			RemoveDrugFromInventory();

			PlayerHUD playerH = (PlayerHUD)Owner;
			playerH.HUD.GetHUDPlayer().SetTextHealth(playerH.fHealth);

			if( (playerH != null) && (playerH.bNetIsOwner) ) 
			{
				PlayWave(sWave);
			}


			if ((GetModule() != null) && (GetModule() instanceof ChromeModuleSingle))
				((ChromeModuleSingle)GetModule()).MessageToHints(4);
		}

		fUnitAlreadyAdded = 0;

		AddUnits();
	}

	void AddUnits()
	{
		if(Owner != null)
		{
			Owner.fHealth += fHealthUnitAdding;
			if (Owner.fHealth > Owner.fMaxHealth)
				Owner.fHealth = Owner.fMaxHealth;

			try
			{
				PlayerHUD playerH = (PlayerHUD)Owner;
				// The HUD refresh is guarded and its exceptions are swallowed, so the heal stands
				// even without a HUD.
				if (playerH.HUD != null && playerH.HUD.aHUDComponent[28] != null)
				{
					playerH.HUD.GetHUDPlayer().SetTextHealth(playerH.fHealth);
				}
			}
			catch (Exception ex) {}

			delete();
		}
	}

	void AddingUnits()
	{
		if (((GetModule() instanceof ChromeModuleSingle)) && (IsLeaning3_() == true))
			fAddingUnits = -20.0f;

		if(Owner != null)
		{
			// Finishes once the running total reaches the target: it disables the periodic call
			// and deletes the object.
			if(fUnitAlreadyAdded >= fHealthUnitAdding)
			{
				StopAddingUnits();
				delete();
			}
			else 
			{
				// A step that would pass max health snaps to max instead; for example, with max
				// 100, health 95 and a step of 100, health becomes 100.
				if(Owner.fHealth >= Owner.fMaxHealth - fAddingUnits) Owner.fHealth = Owner.fMaxHealth;
				else Owner.fHealth += fAddingUnits;

				fUnitAlreadyAdded += fAddingUnits;

				try
				{
					PlayerHUD playerH = (PlayerHUD)Owner;
					if (playerH.HUD != null && playerH.HUD.aHUDComponent[28] != null)
					{
						playerH.HUD.GetHUDPlayer().SetTextHealth(playerH.fHealth);
					}
				}
				catch (Exception ex) {}
			}
		}
	}

	void StopAddingUnits()
	{
		DisableCallMethod("AddingUnits");

		if ((nDrugIdx != -1) && (Owner != null))
		{
			PlayerHUD playerH = (PlayerHUD)Owner;
			playerH.HUD.GetHUDPlayer().SetTextHealth(playerH.fHealth);
		}
	}

	void StopUse()
	{
		super.StopUse();

		StopAddingUnits();
	}

	void Clean()
	{
		super.Clean();
		fUnitAlreadyAdded = 0;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[DrugHealthex.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1132)
		{
			super.SGLoadChunk(cFC);

			fUnitAlreadyAdded = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[DrugHealthex.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1132, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveFloat(fUnitAlreadyAdded);

		cFC.delete();
	}
}
