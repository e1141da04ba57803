/**
 * Base of the editor objects (waypoints, sensors, locations, emitters) that the editor draws with
 * a mesh of their own; in the game they stay invisible.
 */
public class EditorRenderableObject extends ControlObject
{
	public int		iRenderType		= 0;	// how the editor draws the object: 0 = with EditorMeshName
	public String	EditorMeshName	= null;	// mesh the editor shows for the object
}
