/**
 * Fixed-size set of bits, one bit per scenario ID. Generators, behaviours and motion types use it
 * to say which scenarios are allowed; the AI controller intersects the sets and walks the result.
 */
public class BitVector
{
	/**
	 * Number of bits held; scenario IDs stay well below it.
	 */
	static final int _SIZE = 256;

	/**
	 * 256 / 64 = 4 longs.
	 */
	static final int _WORDS = _SIZE / 64;

	long[] m_aWords = new long[_WORDS];

	public BitVector()
	{
	}

	/**
	 * Returns the bit index, so a scenario class can mark itself from a static field initialiser.
	 */
	int SetBit(int nBit)
	{
		// nBit >> 6 picks the word and nBit & 63 the bit in it, so bit 70 is word 1, bit 6. nBit
		// must be 0..255; unlike IsBitSet, there is no range check here.
		m_aWords[nBit >> 6] |= 1L << (nBit & 63);
		return nBit;
	}

	void ClearBit(int nBit)
	{
		m_aWords[nBit >> 6] &= ~(1L << (nBit & 63));
	}

	void SetAllBits()
	{
		for (int i = 0; i < _WORDS; i++)
			m_aWords[i] = -1L;
	}

	void ClearAllBits()
	{
		for (int i = 0; i < _WORDS; i++)
			m_aWords[i] = 0L;
	}

	boolean IsBitSet(int nBit)
	{
		if (nBit < 0 || nBit >= _SIZE)
			return false;
		return (m_aWords[nBit >> 6] & (1L << (nBit & 63))) != 0;
	}

	/**
	 * -1 when no bit is set.
	 */
	int GetFirstBitSet()
	{
		return GetNextBitSet(0);
	}

	/**
	 * The lowest set bit at nFrom or above, or -1 when there is none.
	 */
	int GetNextBitSet(int nFrom)
	{
		// A negative start counts as 0; a start of _SIZE or above finds nothing.
		if (nFrom < 0)
			nFrom = 0;
		for (int nWord = nFrom >> 6; nWord < _WORDS; nWord++)
		{
			long lBits = m_aWords[nWord];
			// Bits below nFrom in its own word are masked off.
			if (nWord == (nFrom >> 6))
				lBits &= -1L << (nFrom & 63);
			if (lBits != 0)
				return (nWord << 6) + Long.numberOfTrailingZeros(lBits);
		}
		return -1;
	}

	/**
	 * Copies every bit of the other vector.
	 */
	void Set(BitVector cOther)
	{
		for (int i = 0; i < _WORDS; i++)
			m_aWords[i] = cOther.m_aWords[i];
	}

	/**
	 * Keeps only the bits that are also set in the other vector.
	 */
	void CalcIntersectionWith(BitVector cOther)
	{
		for (int i = 0; i < _WORDS; i++)
			m_aWords[i] &= cOther.m_aWords[i];
	}

	/**
	 * Keeps only the bits that are not set in the other vector.
	 */
	void CalcIntersectionWithComplement(BitVector cOther)
	{
		for (int i = 0; i < _WORDS; i++)
			m_aWords[i] &= ~cOther.m_aWords[i];
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("{");
		// Continuing from n + 1 keeps the loop from finding the same bit forever.
		for (int n = GetFirstBitSet(); n != -1; n = GetNextBitSet(n + 1))
		{
			// A comma goes before every number but the first; length 1 is only the brace.
			if (sb.length() > 1)
				sb.append(",");
			sb.append(n);
		}
		return sb.append("}").toString();
	}
}
