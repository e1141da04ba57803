/**
 * The arguments that GameObject.CallHandler passes on to the called handler.
 */
public class HandlerParams
{
}
