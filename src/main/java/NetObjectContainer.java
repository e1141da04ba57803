/**
 * Base of the game data that a network game's server hands on to its clients (the levels'
 * contents, the objectives).
 */
public class NetObjectContainer
{
}
