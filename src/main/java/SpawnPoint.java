/**
 * Where, and facing which way, the player comes into the level and respawns: set in the editor,
 * or made by the level at the player's own place when the map has none.
 */
public class SpawnPoint extends ControlObject
{
}
