/**
 * Applies a fixed damage of type cDamageType to cTarget. A Player goes through Damage, any other
 * actor through TakeDamage, and nothing happens when no target is set.
 */
public class act_Damage extends Action
{
	public Actor cTarget;
	public float fDamage;
	public float fPhSimDamage;
	
	public EnumDamageType cDamageType;

	public act_Damage()
	{
		sEditorComment = "Simply damages actor specified by cTarget by given value.";
		cTarget = null;
		fDamage = 0;
		fPhSimDamage = 0;
		cDamageType = new EnumDamageType(EnumDamageType._ALL);
	}
	
	public void InvokeAction()
	{
		if(cTarget!=null )
		{
			// The Player path passes only fDamage, so fPhSimDamage applies to non-player actors
			// only.
			if( cTarget instanceof Player )
				((Player)cTarget).Damage(fDamage,cDamageType.GetValue());
			else	
				cTarget.TakeDamage(fDamage, fPhSimDamage, null, null, null, -1, cDamageType.GetValue() );
		}
	}
}
