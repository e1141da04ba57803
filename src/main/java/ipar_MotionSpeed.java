/**
 * Editor parameter: the speed of each motion (indexed by EnumMotionSpeeds).
 */
public interface ipar_MotionSpeed
{
	/**
	 * Set replaces the value of one motion; Multiply scales it by the given factor.
	 */
	public void SetMotionSpeedValue(int iMotionSpeed, float fNewSpeedValue);

	public void MultiplyMotionSpeedValue(int iMotionSpeed, float fSpeedValueMulitplier);
}
