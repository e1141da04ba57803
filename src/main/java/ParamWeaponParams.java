/**
 * A set of AI weapon parameters applied through SetWeaponParams. Every value starts negative,
 * which leaves the weapon's own value unchanged, so only the fields that are set take effect.
 */
public class ParamWeaponParams
{
	/**
	 * Negative keeps the weapon's own value. A 0 is not negative, so it is applied as a value; to
	 * keep a value, leave the field at -1.
	 */
	public float	fAIEffectiveRange			= -1.0f;
	public float	fAIBurstTime				= -1.0f;
	public float	fAIRandomBurstTime			= -1.0f;
	public float	fAIMaxBurstDistance			= -1.0f;
	public float	fAIBurstFireDelay			= -1.0f;
	public float	fAIRandomBurstFireDelay		= -1.0f;
	public float	fDamageMult					= -1.0f;
	public int		nAIReadinessToAim			= -1;
	public int		nAIReadinessToStopAiming	= -1;
	public float	fAISingleFireDelay			= -1.0f;
	public float	fAIRandomSingleFireDelay	= -1.0f;
	public float	fAISingleBulletDelay		= -1.0f;
	public float	fAIRandomSingleBulletDelay	= -1.0f;
	public int		nAIMinSingleFireBullets		= -1;
	public int		nAIMaxSingleFireBullets		= -1;
	public float	fAIMinDesiredHitRatio		= -1.0f;
	public float	fAIMaxDesiredHitRatio		= -1.0f;
	public float	fAIAimingAccAdd				= -1.0f;
	public float	fAISingleFireAccAdd			= -1.0f;
}
