/*
 * Three-component float vector whose arithmetic either changes this vector in place, writes into a
 * result vector the caller supplies, or allocates a new vector (the methods ending in 2 and both
 * Cross forms). Every constructor bumps the static counters whose flags are on, and can dump a
 * stack trace, so allocations can be tallied at run time. Disk input and output use three floats
 * in X, Y, Z order, either bare or behind a presence flag that lets null be stored.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Vector
{
	/**
	 * Each counter is paired with the flag that enables it, and only count4 and count_all start
	 * on; the eight static vectors created at class load (vTemp, the six axes and Zero) already
	 * leave num_vectors4 and num_vectors_all at 8.
	 */
	public static int num_vectors = 0;
	public static boolean count = false;
	public static int num_vectors2 = 0;
	public static boolean count2 = false;
	public static int num_vectors3 = 0;
	public static boolean count3 = false;
	public static int num_vectors4 = 0;
	public static boolean count4 = true;
	public static int num_vectors_all = 0;
	public static boolean count_all = true;
	public static int num_vectors_c = 0;
	public static boolean dump = false;
	boolean from_c = false;


	/**
	 * Counts into num_vectors_c with no flag and apart from the constructor counters.
	 */
	public void its_from_c()
	{
		from_c = true;
		num_vectors_c++;
	}

	Vector()
	{
		fX = 0.0f; fY = 0.0f; fZ = 0.0f;
		if (count)  num_vectors++;
		if (count2) num_vectors2++;
		if (count3) num_vectors3++;
		if (count4)	num_vectors4++;
		if (count_all) num_vectors_all++;

		if (dump) Thread.dumpStack();
	}

	Vector(float x, float y, float z)
	{
		fX = x; fY = y; fZ = z;
		if (count)  num_vectors++;
		if (count2) num_vectors2++;
		if (count3) num_vectors3++;
		if (count4)	num_vectors4++;
		if (count_all) num_vectors_all++;

		if (dump) Thread.dumpStack();
	}

	Vector(Vector v)
	{
		fX = v.fX; fY = v.fY; fZ = v.fZ;
		if (count)  num_vectors++;
		if (count2) num_vectors2++;
		if (count3) num_vectors3++;
		if (count4)	num_vectors4++;
		if (count_all) num_vectors_all++;

		if (dump) Thread.dumpStack();
	}

	/**
	 * If a read throws, the exception propagates before any counter is bumped.
	 */
	Vector(MapInputStream cStream)
	throws IOException
	{
		fX = cStream.readFloat();
		fY = cStream.readFloat();
		fZ = cStream.readFloat();

		if (count)  num_vectors++;
		if (count2) num_vectors2++;
		if (count3) num_vectors3++;
		if (count4)	num_vectors4++;
		if (count_all) num_vectors_all++;

		if (dump) Thread.dumpStack();
	}

	// Set
	Vector Set(Vector vect)
	{
		fX = vect.fX;
		fY = vect.fY;
		fZ = vect.fZ;
		return this;
	}

	Vector Set(float x, float y, float z)
	{
		fX = x;
		fY = y;
		fZ = z;
		return this;
	}

	// Zero
	void Zero() { fZ = 0.0f; fY = 0.0f; fX = 0.0f; }

	// Set Length
	void SetLen(float fLen)
	{
		// A zero vector stays zero, since Normalize skips it; for example (0,3,4) with length 10
		// becomes (0,6,8).
		Normalize();
		Mul(fLen);
	}

	// Addition
	void Add(Vector vRight, Vector vResult)
	{
		// Each result component uses only the matching input components, so vResult may be this or
		// vRight.
		vResult.fX = fX + vRight.fX;
		vResult.fY = fY + vRight.fY;
		vResult.fZ = fZ + vRight.fZ;
	}

	// Subtraction
	void Sub(Vector vRight)
	{
		fX -= vRight.fX;
		fY -= vRight.fY;
		fZ -= vRight.fZ;
	}

	void Sub(Vector vRight, Vector vResult)
	{
		vResult.fX = fX - vRight.fX;
		vResult.fY = fY - vRight.fY;
		vResult.fZ = fZ - vRight.fZ;
	}

	// Unary negation
	void Negate()
	{
		fX = -fX;
		fY = -fY;
		fZ = -fZ;
	}

	void Negate(Vector v)
	{
		fX = -v.fX;
		fY = -v.fY;
		fZ = -v.fZ;
	}

	// Multiplication
	void Mul(Vector vRight, Vector vResult)
	{
		// Component-wise product, not dot or cross: (1,2,3) and (4,5,6) give (4,10,18).
		vResult.fX = fX * vRight.fX;
		vResult.fY = fY * vRight.fY;
		vResult.fZ = fZ * vRight.fZ;
	}

	void Mul(float fValue, Vector vResult)
	{
		vResult.fX = fX * fValue;
		vResult.fY = fY * fValue;
		vResult.fZ = fZ * fValue;
	}

	void Add(Vector vRight)
	{
		fX += vRight.fX;
		fY += vRight.fY;
		fZ += vRight.fZ;
	}

	// Multiplication by a scalar
	void Mul(float fValue)
	{
		fX *= fValue;
		fY *= fValue;
		fZ *= fValue;
	}


	// PROJECTS this vector onto vDir
	private static Vector vTemp = new Vector();
	/**
	 * Works through the one static vTemp, so calls must not overlap across threads. Example:
	 * (3,4,0) onto (2,0,0) gives vTemp (1,0,0), dot 3, result (3,0,0); a zero vDir gives a zero
	 * result.
	 */
	void ProjVector(Vector vDir)
	{
		vTemp.Set(vDir);
		vTemp.Normalize();
		float fNewLen = Dot(vTemp);
		Set(vTemp);
		Mul(fNewLen);
	}


	Vector Mul2(float fValue)
	{
		return new Vector(fX * fValue, fY * fValue, fZ * fValue);
	}


	Vector Add2(Vector v)
	{
		return new Vector(fX + v.fX, fY + v.fY, fZ + v.fZ);
	}


	Vector Sub2(Vector v)
	{
		return new Vector(fX - v.fX,fY - v.fY,fZ - v.fZ);
	}


	Vector Negate2()
	{
			return new Vector(-fX,-fY,-fZ);
	}


	Vector Normalize2()
	{
		// There is no zero check here: for a zero vector 1/Len() is infinity, and each component
		// becomes NaN.
		return Mul2(1/Len());
	}


	// Round
	void Round()
	{
		// Math.round sends halves toward positive infinity, so 2.5 becomes 3 and -2.5 becomes -2.
		fX = (float)Math.round(fX);
		fY = (float)Math.round(fY);
		fZ = (float)Math.round(fZ);
	}


	// Returns vector's length
	float Len() {
		return (float)Math.sqrt(fX * fX + fY * fY + fZ * fZ);
	}

	float Len2() {
		// Squared length without the square root, for comparing against squared thresholds.
		return (fX * fX + fY * fY + fZ * fZ);
	}

	// Normalize vector
	void Normalize() {
		float fLen = (float)Math.sqrt(fX * fX + fY * fY + fZ * fZ);
		// A zero-length vector is left unchanged rather than divided by zero.
		if(fLen != 0.0f) {
			fX /= fLen;
			fY /= fLen;
			fZ /= fLen;
	    }
	}

	// Cross product
	static Vector Cross( Vector v1, Vector v2)
	{
			Vector vRet = new Vector();
			// Example: Cross(Right, Up) gives (0,0,1), which equals Forward.
			vRet.fX = v1.fY * v2.fZ - v2.fY * v1.fZ;
			vRet.fY = v1.fZ * v2.fX - v2.fZ * v1.fX;
			vRet.fZ = v1.fX * v2.fY - v2.fX * v1.fY;
			return vRet;
	}


	// Cross product
	Vector Cross( Vector v1)
	{
			Vector vRet = new Vector();
			vRet.fX = fY * v1.fZ - v1.fY * fZ;
			vRet.fY = fZ * v1.fX - v1.fZ * fX;
			vRet.fZ = fX * v1.fY - v1.fX * fY;
			return vRet;
	}


	// Cross product with no objects creation
	void CrossStatic( Vector v1, Vector vRes)
	{
		// Components go into locals before Set, so vRes may be this or v1.
		float x = fY * v1.fZ - v1.fY * fZ;
		float y = fZ * v1.fX - v1.fZ * fX;
		float z = fX * v1.fY - v1.fX * fY;
		vRes.Set(x,y,z);
	}


	// Dot product
	static float Dot(Vector v1, Vector v2) {
		return (v1.fX * v2.fX + v1.fY * v2.fY + v1.fZ * v2.fZ);
	}

	// Dot product
	float Dot(Vector v1) {
		return (v1.fX * fX + v1.fY * fY + v1.fZ * fZ);
	}

	float DotXZ(Vector v1)
	{
		return (v1.fX * fX + v1.fZ * fZ);
	}


	public String toString()
	{
	    return new StringBuffer("(").append(fX).append(", ").append(fY).append(", ").append(fZ).append(")").toString();
	}


	boolean	IsEqual(Vector vect)
	{
		// Exact comparison with no tolerance; a NaN component never matches, while 0.0f equals
		// -0.0f.
		if ((vect.fX == fX) && (vect.fY == fY) && (vect.fZ == fZ)) return true;
		else return false;
	}


	// Distance to another vector
	float Distance(Vector right)
	{
		return (float)Math.sqrt(((right.fX - fX) * (right.fX - fX)) +
						   ((right.fY - fY) * (right.fY - fY)) +
						   ((right.fZ - fZ) * (right.fZ - fZ)));
	}

	float Distance2(Vector right)
	{
		return ((right.fX - fX) * (right.fX - fX)) +
			   ((right.fY - fY) * (right.fY - fY)) +
			   ((right.fZ - fZ) * (right.fZ - fZ));
	}

	float Distance2DSqr(Vector right)
	{
		// Squared distance in the X-Z plane; Y is ignored.
		return ((right.fX - fX) * (right.fX - fX)) + ((right.fZ - fZ) * (right.fZ - fZ));
	}

	boolean WriteToDisk(DataOutputStream out)
{
	try {
	    // On failure the error is logged and false returned, possibly after some floats were
	    // written.
	    out.writeFloat(fX);
	    out.writeFloat(fY);
	    out.writeFloat(fZ);
	}
	catch (IOException e) {
		Game.LogLine("Vector::WriteToDisk() error !!!");
		return false;
	}
	return true;
}

	boolean ReadFromDisk( DataInputStream in )
{
	try {
	    // A failure midway leaves earlier components already overwritten when false is returned.
	    fX = in.readFloat();
	    fY = in.readFloat();
	    fZ = in.readFloat();
	}
	catch (IOException e) {
		Game.LogLine("Vector::ReadFromDisk() error !!!");
		return false;
	}
	return true;
}


	// Static read/write methods
	static boolean sWriteToDisk(DataOutputStream out, Vector v)
	{
		try {
			// A leading presence flag lets null round-trip through sReadFromDisk as null.
			if (v == null) {
				out.writeBoolean(false);
				return true;
			}
			out.writeBoolean(true);
		    out.writeFloat(v.fX);
		    out.writeFloat(v.fY);
		    out.writeFloat(v.fZ);
		}
		catch (IOException e) {
			Game.LogLine("Vector::sWriteToDisk() error !!!");
			return false;
		}
		return true;
	}

	static Vector sReadFromDisk(DataInputStream in)
	{
		// Null comes back both for an absent vector and for a read error, so the result alone
		// cannot tell them apart.
		Vector v = null;

		try {
			boolean exist = in.readBoolean();
			if (!exist) return v;

			v = new Vector();
		    v.fX = in.readFloat();
		    v.fY = in.readFloat();
		    v.fZ = in.readFloat();
		}
		catch (IOException e) {
			Game.LogLine("Vector::sReadFromDisk() error !!!");
			return null;
		}
		return v;
	}


	// Various axes
	static Vector Up = new Vector( 0.0f, 1.0f, 0.0f);
	/**
	 * The axis vectors are shared mutable instances, so calling Set or any in-place method on them
	 * changes them for every user.
	 */
	static Vector Down = new Vector( 0.0f, -1.0f, 0.0f);
	static Vector Right = new Vector( 1.0f, 0.0f, 0.0f);
	static Vector Left = new Vector( -1.0f, 0.0f, 0.0f);
	static Vector Forward = new Vector( 0.0f, 0.0f, 1.0f);
	static Vector Backward = new Vector( 0.0f, 0.0f, -1.0f);

	static Vector Zero = new Vector();

	// Members
	float fX, fY, fZ;


}
