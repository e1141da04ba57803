/**
 * Generator that offers reloading when the magazine of the active weapon is empty and spare
 * ammo is left.
 */
public class HasToReload extends Generator
{
	HasToReload(AIControllerHuman controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(Reload._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();
		// Only an empty magazine (ammo exactly 0) counts, with a weapon in hand and a reload
		// possible; a partly full one never does.
		if (m_Controller.GetActiveWeapon() != null && m_Controller.GetActiveWeaponAmmo() == 0 && m_Controller.CanReload())
			m_CurrScenarios.SetBit(Reload._ID);
	}
}
