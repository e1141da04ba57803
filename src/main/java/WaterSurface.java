/**
 * The surface mesh of a water area; a pawn with it above its head is under water
 * (Pawn.IsUnderWater).
 */
public class WaterSurface extends MeshObject
{
}
