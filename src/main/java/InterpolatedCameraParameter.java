/**
 * Easing used when a camera (or screen) parameter is moved between two values over time.
 */
public class InterpolatedCameraParameter
{
	/**
	 * Returns 0 before fStart and 1 from fEnd on; in between it is the eased curve 3t^2 - 2t^3
	 * of t = (fX - fStart) / (fEnd - fStart). For example, t = 0.5 gives 0.5 and t = 0.25 gives
	 * 0.15625.
	 */
	static float Smoothstep(float fStart, float fEnd, float fX)
	{
		if (fX < fStart)
			return 0;
		// fX at or past fEnd returns here, so with fStart equal to fEnd the division below never
		// sees a zero width.
		if (fX >= fEnd)
			return 1;

		fX = (fX - fStart) / (fEnd - fStart);

		// Same value as 3t^2 - 2t^3 with t in fX.
		return fX * fX * (3 - 2 * fX);
	}
}
