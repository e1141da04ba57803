/**
 * A mesh object of the map that plays its own animation, e.g. a conveyor belt (Tasmociung).
 */
public class AnimatedObject extends MeshObject
{
}
