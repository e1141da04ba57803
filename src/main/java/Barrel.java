// === Explosive barrel ====
public class Barrel extends Destroyable
{
	Barrel()
	{
		SetBarrelParams(this);

		fBlowUpShakeStrength	= 400.0f;
		fBlowUpShakeDistMin		= 50.0f;
		fBlowUpShakeDistMax		= 800.0f;
	}

	/**
	 * This is static so any Destroyable can be given barrel stats, and a null argument is ignored.
	 * It gives health 88, blast damage 1000 within range 800, and zero demolish and blow
	 * thresholds.
	 */
	static void SetBarrelParams(Destroyable cBarrel)
	{
		if (cBarrel == null) return;
		
		// === Damage parameters:
		cBarrel.fHealth			= 88.0f;
		cBarrel.fBlastRange		= 800.0f;
		cBarrel.fBlastDamage	= 1000.0f;
		
		cBarrel.sBlowFX			= "FXBlowBarrel";
		cBarrel.sBlowSound		= "Data/Sounds/explosions/BarrelExplosion";

		cBarrel.fDemolishThreshold	= 0;
		cBarrel.fBlowThreshold		= 0;
	}

	void Blast()
	{
		// Passes fBlastDamage and half of it, 1000 and 500 by default. The assassin is passed only
		// when it is an Actor, and null otherwise.
		MakeBlastDamage(fBlastDamage, fBlastDamage / 2, GetPosition(), fBlastRange, true, (cAssassin instanceof Actor) ? (Actor)cAssassin : null, EnumDamageType._BLAST);
	}
}
