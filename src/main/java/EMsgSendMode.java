/**
 * Special receivers for GameObject.MessageSend(int).
 */
public class EMsgSendMode
{
	/**
	 * Every client except the owner of the object.
	 */
	public static final int NOTOWNER = -2;
}
