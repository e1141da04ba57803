/**
 * Maths helpers of the AI. "2D" means the horizontal XZ plane; Y, the height, is left out.
 */
public class MathUtils
{
	private static Vector s_vRandomMove = new Vector();

	/**
	 * True with a chance of nPercent in a hundred (0 never, 100 always).
	 */
	static boolean CanHappen(int nPercent)
	{
		return GameObject.RandomInt(100) < nPercent;
	}

	/**
	 * fValue held inside [fMin, fMax].
	 */
	static float crop(float fValue, float fMin, float fMax)
	{
		// A NaN fails both tests and comes back unchanged.
		if (fValue < fMin)
			return fMin;
		if (fValue > fMax)
			return fMax;
		return fValue;
	}

	/**
	 * -1, 0 or 1 by the sign of fValue.
	 */
	static float sign(float fValue)
	{
		// NaN and -0.0f both give 0.
		if (fValue > 0.0f)
			return 1.0f;
		if (fValue < 0.0f)
			return -1.0f;
		return 0.0f;
	}

	/**
	 * Dot product of the horizontal parts. Nothing is normalised, so it is a cosine only for
	 * vectors that are already horizontal and of unit length.
	 */
	static float dot2D(Vector v1, Vector v2)
	{
		// Example: (1, 5, 0) and (0, 7, 1) give 0, since Y is ignored.
		return v1.fX * v2.fX + v1.fZ * v2.fZ;
	}

	/**
	 * Squared horizontal distance.
	 */
	static float dist2D2(Vector v1, Vector v2)
	{
		// Example: (0, 0, 0) to (3, 9, 4) gives 9 + 16 = 25; dist2D gives 5.
		float fDX = v2.fX - v1.fX;
		float fDZ = v2.fZ - v1.fZ;
		return fDX * fDX + fDZ * fDZ;
	}

	static float dist2D(Vector v1, Vector v2)
	{
		return (float)Math.sqrt(dist2D2(v1, v2));
	}

	/**
	 * The point vPoint projected on the line through vOrigin along vDir, as a new vector.
	 */
	static Vector ProjVector(Vector vOrigin, Vector vPoint, Vector vDir)
	{
		Vector vResult = new Vector(vPoint);
		vResult.Sub(vOrigin);
		float fLen2 = vDir.Len2();
		// A zero-length direction gives fT 0, so vOrigin itself is returned. Example: origin 0,
		// point (3, 4, 0), direction (2, 0, 0): 6 / 4 = 1.5, result (3, 0, 0).
		float fT = fLen2 > 0.0f ? vResult.Dot(vDir) / fLen2 : 0.0f;
		vResult.Set(vDir);
		vResult.Mul(fT);
		vResult.Add(vOrigin);
		return vResult;
	}

	/**
	 * A horizontal offset in a random direction, fMinDist to fMaxDist long. The vector is shared
	 * and overwritten by the next call, so callers add it to a position at once.
	 */
	static Vector CalcRandomMoveVolatile(float fMinDist, float fMaxDist)
	{
		float fAngle = GameObject.RandomFloat((float)(2.0 * Math.PI));
		float fDist = GameObject.RandomFloat(fMinDist, fMaxDist);
		// An angle of 0 points along +Z; X takes the sine.
		s_vRandomMove.Set((float)Math.sin(fAngle) * fDist, 0.0f, (float)Math.cos(fAngle) * fDist);
		return s_vRandomMove;
	}
}
