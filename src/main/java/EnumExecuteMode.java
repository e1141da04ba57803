/**
 * Editor enumeration: how a TriggerObject executes (TriggerObject._IEM_* values).
 */
public class EnumExecuteMode extends Enum
{
	/**
	 * Takes a TriggerObject._IEM_* value; no constants are declared here.
	 */
	EnumExecuteMode(int v)
	{
		super(v);
	}
}
