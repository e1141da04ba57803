/**
 * Editor enumeration of keys, by DirectInput scan code (1 Esc, 28 Enter, 57 Space, 59 F1 ...):
 * the key a tutorial action waits for.
 */
public class EKey extends Enum
{
	EKey(int v)
	{
		// v is the scan code, for example 28 for Enter.
		super(v);
	}
}
