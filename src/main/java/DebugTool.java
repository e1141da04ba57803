/**
 * Keeps the objects that use action chains, so that GAIMDebug.DebugActions can check them all
 * when action debugging is on.
 */
public class DebugTool
{
	static boolean m_bDebugActions = false;

	static java.util.Vector vRegisteredGameObjects = new java.util.Vector();

	static void RegisterObject(GameObject obj)
	{
		// Objects are never removed, and an object added twice is kept twice.
		vRegisteredGameObjects.add(obj);
	}
}
