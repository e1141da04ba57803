/**
 * An area that tells whether it has been entered and left (Sensor).
 */
public interface IEnterLeave
{
}
