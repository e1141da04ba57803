/**
 * What a save game holds ahead of its level (the GameInitInfo): PreSave writes it into the save's
 * header, PreLoad reads it back before the level is loaded.
 */
public abstract class SGPreObject
{
	/**
	 * PreLoad must read back what PreSave wrote, in the same order.
	 */
	public abstract void PreSave(FileChunk cFC);

	public abstract void PreLoad(FileChunk cFC, Module cModule);
}
