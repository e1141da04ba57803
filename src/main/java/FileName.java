/**
 * A file name set in the editor (sounds, skins, maps).
 */
public class FileName
{
	public String sName;

	FileName(String sFileName)
	{
		sName = sFileName;
	}

	public boolean Exists()
	{
		// A relative name resolves against the process's working directory.
		return new java.io.File(sName).exists();
	}
}
