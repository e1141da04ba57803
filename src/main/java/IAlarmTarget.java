/**
 * Marks an object that an alarm can be raised for.
 */
public interface IAlarmTarget
{
}
