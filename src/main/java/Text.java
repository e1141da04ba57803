/**
 * The localised texts. Game strings of the form "&KEY&" are ids in the engine's text table of the
 * current language; Get turns them into the text. It never answers null: a string that is not an
 * id, or an id with no text, comes back as it is.
 */
public class Text
{
	/**
	 * The engine's text table; null when it has no text for the key.
	 */
	static native String GetLocalizedText(String sKey);

	public static String Get(String sKey)
	{
		if (sKey == null)
			return "";
		// A key needs at least three characters with & at both ends, e.g. "&A&"; "&" and "&&" come
		// back unchanged.
		if (sKey.length() < 3 || sKey.charAt(0) != '&' || sKey.charAt(sKey.length() - 1) != '&')
			return sKey;
		String sText = GetLocalizedText(sKey);
		if (sText == null)
			return sKey;
		return sText;
	}
}
