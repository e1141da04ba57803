/**
 * Global AI debug switch (AIController.Debug).
 */
public class DebugUtils
{
	/**
	 * False by default, so AI debugging stays off until it is set.
	 */
	static boolean m_bDebug = false;
}
