/**
 * A drug that lowers the implant system's overload instead of adding health. Use removes it from
 * the inventory, plays the sound for the owning player and schedules AddingUnits every
 * fAddingSpeed seconds. Each call lowers m_fSystemOverload, with a floor of zero, unless constant
 * overload is set. It then refreshes the implant system and counts units until fHealthUnitAdding
 * is reached, when scheduling stops. Progress is saved under chunk 1132.
 */
public class DrugNeuralHealthex extends Drug
{		
	DrugNeuralHealthex()
	{
		MeshName = "Data/Meshes/Weapons/Drag_neural.3da";

		nInvIndex = 500;
		nInvType = 3;

		sName = "&E_N_NEURAL_HEALTHEX&";
		sInfo = "&E_D_NEURAL_HEALTHEX&";

		sTexFileName = null;
		nCellsWidth = 1;
		nCellsHeight = 2;
		nOnTexPosX = 0.0f;
		nOnTexPosY = 160.0f;
		nTexSizeX = 256.0f;
		nTexSizeY = 256.0f;

		sHUDTexFileName = "Data/Textures/healthpack.png";
		nHUDOnTexPosX = 0.0f;
		nHUDOnTexPosY = 0.0f;
		nHUDTexSizeX = 32.0f;
		nHUDTexSizeY = 32.0f;

		nOnTexSizeX = 32;
		nOnTexSizeY = 32;

		fDrugToxicLevel = 0;
		fDurationTime = fHealthUnitAdding / fAddingSpeed;
	}


	public String 	sWave					= "Data/Sounds/player/DrugInjection.wav ";

	float 	fHealthUnitAdding		= 100.0f;
	float	fAddingUnits			= 20.0f;
	float 	fAddingSpeed			= 0.1f;
	float	fUnitAlreadyAdded		= 0;

	public void Use()
	{
		super.Use();

		// (100 / 20) * 0.1 = 0.5.
		fDurationTime = fHealthUnitAdding / fAddingUnits * fAddingSpeed;

		if(Owner != null)
		{
			RemoveDrugFromInventory();

			PlayerHUD playerH = (PlayerHUD)Owner;

			if( (playerH != null) && (playerH.bNetIsOwner) ) 
			{
				playerH.PlayWave(sWave);
			}

			if ((GetModule() != null) && (GetModule() instanceof ChromeModuleSingle))
			{
			}
		}

		fUnitAlreadyAdded = 0;

		CallMethodEvery("AddingUnits",fAddingSpeed);
	}

	void AddingUnits()
	{
		if(Owner != null)
		{
			if(fUnitAlreadyAdded >= fHealthUnitAdding) StopAddingUnits();
			else 
			{
				PlayerHUD cPlayer = (PlayerHUD)Owner;
				// 0.1 * 20 = 2 units per call, so 100 units take 50 calls, 0.1 s apart: about 5
				// seconds. The count rises even while constant overload skips the reduction.
				float fUnitsToAdd = fAddingSpeed * fAddingUnits;
				if(!cPlayer.GetImplantSystem().m_bConstantOverload)
				{
					// Clamps at zero instead of letting the overload go negative.
					if (cPlayer.GetImplantSystem().m_fSystemOverload <= fUnitsToAdd)
					{
						cPlayer.GetImplantSystem().m_fSystemOverload = 0.0f;
					}
					else
					{
						cPlayer.GetImplantSystem().m_fSystemOverload -= fUnitsToAdd;
					}
				}

				cPlayer.GetImplantSystem().Update();
				fUnitAlreadyAdded += fUnitsToAdd;
			}
		}
	}

	void StopAddingUnits()
	{
		// Stops the schedule set up in Use; StopUse also reaches this.
		DisableCallMethod("AddingUnits");

		if (nDrugIdx != -1)
		{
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
		FileChunk.Log("[DrugNeuralHealthex.SGLoadChunk]\n");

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
		FileChunk.Log("[DrugNeuralHealthex.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1132, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveFloat(fUnitAlreadyAdded);

		cFC.delete();
	}
}
