/**
 * Motion type of going to a trigger object (cObject) at cSpeed and using it once within fRadius
 * of its execution point; with bCanShoot the AI fires at its enemy on the way.
 */
public class mt_Use extends ChromeMotionType
{
	public TriggerObject cObject = null;

	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);

	public boolean bCanShoot = true;

	/**
	 * 30 by default, tighter than the 100 of mt_Lead and mt_UseLift.
	 */
	public float fRadius = 30.0f;

	public mt_Use()
	{
		m_ValidScenarios.SetBit(EditorUse._ID);
	}
}
