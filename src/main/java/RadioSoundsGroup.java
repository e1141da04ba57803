/**
 * A group of radio message waves; a message type may ask for an answer of another type, spoken by
 * a second AI after a short delay (RadioCommunicationSystem).
 */
public class RadioSoundsGroup extends SoundsGroup
{
	int		nAnswerMsgType	= -1;		// -1: no answer
	float	fAnswerDelay	= 0.0f;

	RadioSoundsGroup(String sPrefix, float fMinDelay, float fMaxDelay)
	{
		super(sPrefix, 0.0f, fMinDelay, fMaxDelay);
	}

	/**
	 * The answer, of type nAnswerMsgType, comes fAnswerDelay later; -1 as the type asks for none.
	 */
	RadioSoundsGroup(String sPrefix, float fMinDelay, float fMaxDelay, int nAnswerMsgType, float fAnswerDelay)
	{
		super(sPrefix, 0.0f, fMinDelay, fMaxDelay);
		this.nAnswerMsgType = nAnswerMsgType;
		this.fAnswerDelay = fAnswerDelay;
	}

	int GetAnswerMsgType()
	{
		return nAnswerMsgType;
	}

	float GetAnswerDelay()
	{
		return fAnswerDelay;
	}
}
