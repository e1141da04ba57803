/**
 * A teleport mesh in the map; standing on it counts as being indoors (Pawn).
 */
public class Teleport extends MeshObject
{
}
