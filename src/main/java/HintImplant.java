/**
 * Hint about an implant; it is no longer needed once the player switches an implant (message 7).
 */
public class HintImplant extends Hint
{
	int m_nImplant = 0;

	HintImplant(int nImplant)
	{
		m_nImplant = nImplant;
		// The text id carries the implant number: implant 3 gives "&HINT_IMPLANT_3&".
		m_sText = "&HINT_IMPLANT_" + nImplant + "&";
		m_nDoneMessage = 7;
	}

	int GetParam()
	{
		// This is saved so Hint.Create can build the same hint again.
		return m_nImplant;
	}
}
