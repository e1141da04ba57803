/**
 * Editor parameter: weapon parameters of a weapon or of an AI's weapon.
 */
public interface ipar_WeaponParams
{
	/**
	 * All weapon parameters arrive in one ParamWeaponParams object.
	 */
	public void SetWeaponParams(ParamWeaponParams params);
}
