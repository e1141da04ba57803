/**
 * Claymore variant that plants at once with the default timer, sets bLocked and never schedules
 * its own explosion.
 */
public class ExplosiveClaymore extends Explosive 
{ 
	public ExplosiveClaymore() 
	{ 
		bUseDefaultTimer= true;
		bLocked			= true;
		fDamageThreshold= Float.MAX_VALUE;		// invulnerable
	}

	protected void StartCountDown()
	{
		// claymore nie odlicza czasu
	}

	/**
	 * Same linear fall-off as Explosive.Blast: range 500, damage 300, 250 away gives 150.
	 */
	void Blast()
	{
		ControlObject[] aObjects = GetObjectsInRadiusFromClass(fBlastRange, "Actor");

		Vector vPos	= GetPosition();
		
		for( int i=0; i<aObjects.length; i++ )
		{
			ControlObject cObj = aObjects[i];

			float flocalDistance = vPos.Distance( cObj.GetPosition() );

			// damage falls off linearly with distance
			float fDamage = ( 1.0f - flocalDistance / fBlastRange ) * fBlastDamage;
			cObj.TakeDamage(	fDamage, 
								fDamage,		
								this,
								null,		
								cObj.GetForwardVector(),
								-1,	
								cDamageType.GetValue() 
						   );
		}
	}

	/**
	 * Planting is refused while m_Collision is null.
	 */
	public void Plant()
	{
		if ( m_Collision != null ) super.Plant();
	}
}
