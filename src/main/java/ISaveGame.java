/**
 * An object that takes part in the save game: it writes its own chunk, reads it back, and fixes
 * its references once every saved object has been loaded.
 */
public interface ISaveGame
{
	public void SGLoadChunk(FileChunk cParentFC);

	public void SGSaveChunk(FileChunk cFCParent);

	/**
	 * Runs once every saved object is loaded, so references read in SGLoadChunk can be used.
	 */
	public void SGUpdate();
}
