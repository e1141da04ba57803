/**
 * A field value that can describe itself to the debug console (GameObject.JDC_GetFieldValue).
 */
public interface IJDC_AttrValue
{
	/**
	 * The text the debug console shows for the field holding this value.
	 */
	public String JDC_GetValue();
}
