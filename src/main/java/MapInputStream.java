import java.io.IOException;
import java.io.InputStream;

/**
 * The data of one chunk of a map file, as the map loader hands it to OnLoadChunk. The map is
 * written by the engine, so numbers are little-endian; a string is its byte length (an int)
 * followed by its bytes.
 */
public class MapInputStream
{
	InputStream cStream;

	MapInputStream(InputStream cIn)
	{
		cStream = cIn;
	}

	int readByte() throws IOException
	{
		// The end of the stream throws instead of passing -1 on, so a short chunk never yields
		// made-up numbers.
		int nByte = cStream.read();
		if (nByte < 0)
			throw new java.io.EOFException();
		return nByte;
	}

	int readInt() throws IOException
	{
		int n0 = readByte();
		int n1 = readByte();
		int n2 = readByte();
		int n3 = readByte();
		// Example: bytes 1, 2, 0, 0 give 1 + 2 * 256 = 513.
		return n0 | (n1 << 8) | (n2 << 16) | (n3 << 24);
	}

	float readFloat() throws IOException
	{
		return Float.intBitsToFloat(readInt());
	}

	String readString() throws IOException
	{
		int nLen = readInt();
		// A negative length throws NegativeArraySizeException; a length of 0 gives "".
		byte[] aBytes = new byte[nLen];
		for (int i = 0; i < nLen; i++)
			aBytes[i] = (byte)readByte();
		// ISO-8859-1 maps each byte to exactly one character.
		return new String(aBytes, "ISO-8859-1");
	}
}
