/**
 * Target of the late appear action: appear and disappear done later than the plain ones.
 */
public interface iact_LateAppear
{
}
