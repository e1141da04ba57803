/**
 * A drug taken from the inventory. Use takes it out of the inventory and marks it as active
 * (nDrugIdx != -1) until StopUse; the subclasses apply its effect. fDrugToxicLevel and
 * fDurationTime describe the dose, and the sHUD... fields the picture the HUD shows for it.
 */
public class Drug extends InvObjectInst
{
	float	fDrugToxicLevel		= 0.0f;
	float	fDurationTime		= 0.0f;

	int		nDrugIdx			= -1;

	String	sHUDTexFileName		= null;
	float	nHUDOnTexPosX		= 0.0f;
	float	nHUDOnTexPosY		= 0.0f;
	float	nHUDTexSizeX		= 0.0f;
	float	nHUDTexSizeY		= 0.0f;

	int		nOnTexSizeX			= 0;
	int		nOnTexSizeY			= 0;

	Drug()
	{
	}

	public void Use()
	{
		super.Use();

		// Any value other than -1 marks the drug as active.
		nDrugIdx = 0;
	}

	void StopUse()
	{
		nDrugIdx = -1;
	}

	/**
	 * Takes the drug out of its owner's inventory but keeps the owner, who the effect applies to.
	 */
	void RemoveDrugFromInventory()
	{
		// Without an owner or inventory nothing is removed, and the owner stays set either way.
		if( Owner != null && Owner.cInventory != null )
			Owner.cInventory.RemoveDrugFromInventory( this );
	}

	void Clean()
	{
		super.Clean();

		// Cleaning also ends an active use.
		nDrugIdx = -1;
	}
}
