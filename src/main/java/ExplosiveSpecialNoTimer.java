/**
 * Special explosive that plants at once but calls the inherited countdown only when bShouldExplode
 * is already true.
 */
public class ExplosiveSpecialNoTimer extends ExplosiveSpecial 
{ 
	// wyb³uch musi byc wywolany specjalnie
	public boolean bShouldExplode = false;

	public ExplosiveSpecialNoTimer()
	{
		bUseDefaultTimer= true;
		bLocked			= true;
		fDamageThreshold= Float.MAX_VALUE;		// invulnerable
	}

	protected void StartCountDown()
	{
		if( bShouldExplode ) super.StartCountDown();
	}
}
