/**
 * A group of units that a sensor_Track can follow (sensor_Track.cGroup).
 */
public interface IGroup
{
}
