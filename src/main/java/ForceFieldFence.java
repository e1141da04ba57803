/**
 * Energy fence: thrown objects pass through it and grenades burst on it. Its behaviour (shocking
 * what touches it, switching on and off, ambient hum) is written in its subclass BarredWireFence.
 */
public class ForceFieldFence extends MeshObject
{
}
