import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a text file (a .scr script, a screenshot's notes) line by line: Open, Write for each
 * line, NewLine for an empty one, Close.
 */
public class ScriptWriter
{
	BufferedWriter cWriter = null;

	ScriptWriter()
	{
	}

	/**
	 * False when the file cannot be made; the writes that follow then do nothing.
	 */
	boolean Open(String sFileName)
	{
		// Closing first means a second Open leaves no earlier writer open or unflushed.
		Close();
		try
		{
			cWriter = new BufferedWriter(new FileWriter(sFileName));
			return true;
		}
		catch (IOException e)
		{
			GameObject.LogD("[ScriptWriter] Could not open " + sFileName + ": " + e.getMessage() + "\n");
			return false;
		}
	}

	void Write(String sLine)
	{
		if (cWriter == null)
			return;
		try
		{
			cWriter.write(sLine);
			// newLine writes the platform's line separator, so line endings depend on the system.
			cWriter.newLine();
		}
		catch (IOException e)
		{
			GameObject.LogD("[ScriptWriter] " + e.getMessage() + "\n");
		}
	}

	void NewLine()
	{
		Write("");
	}

	void Close()
	{
		if (cWriter == null)
			return;
		try
		{
			cWriter.close();
		}
		catch (IOException e)
		{
			GameObject.LogD("[ScriptWriter] " + e.getMessage() + "\n");
		}
		// This is cleared even when close fails, so later writes are dropped and never go to the
		// old writer.
		cWriter = null;
	}
}
