/**
 * Layout of a HUD component. Besides the elements found by id it keeps the "pyramid": numbered
 * elements (e.g. ID_PYR_0, ID_PYR_1, ...) that the component addresses by number, turns and
 * textures.
 */
public class UserInterfacePyramid extends UserInterface
{
	// DirectInput scan codes
	static final int DIK_A = 30;
	static final int DIK_S = 31;
	static final int DIK_Z = 44;
	static final int DIK_SPACE = 57;
	static final int DIK_LCONTROL = 29;
	static final int DIK_LSHIFT = 42;
	static final int DIK_UP = 200;
	static final int DIK_LEFT = 203;
	static final int DIK_RIGHT = 205;
	static final int DIK_DOWN = 208;
	static final int DIK_DELETE = 211;

	/**
	 * Empty until LoadElements runs; until then GetPyramidElem gives null for every index.
	 */
	UIWindow[] m_aPyramidElems = new UIWindow[0];

	/**
	 * Takes the elements sIdPrefix+0 .. sIdPrefix+(nCount-1) of the layout; a missing one stays
	 * null.
	 */
	void LoadElements(int nCount, String sIdPrefix)
	{
		// Replaces the previous set; nCount 0 empties it.
		m_aPyramidElems = new UIWindow[nCount];
		for(int i=0;i<nCount;i++)
			m_aPyramidElems[i] = GetElem(new StringBuffer().append(sIdPrefix).append(i).toString());
	}

	UIWindow GetPyramidElem(int nIndex)
	{
		// An index out of range gives null like a missing element, so callers only check for null.
		if(nIndex < 0 || nIndex >= m_aPyramidElems.length)
			return null;
		return m_aPyramidElems[nIndex];
	}

	void RotateElement(int nIndex, float fAngle)
	{
		RotateElement(nIndex, fAngle, false, false);
	}

	/**
	 * Turns element nIndex to fAngle degrees at once. With bMask its mask turns too, the other way
	 * round when bMaskDir is set.
	 */
	void RotateElement(int nIndex, float fAngle, boolean bMask, boolean bMaskDir)
	{
		UIWindow cElem = GetPyramidElem(nIndex);
		// A missing element is skipped.
		if(cElem == null)
			return;
		cElem.SetAngleNoEffect(fAngle, bMask, bMaskDir);
	}
}
