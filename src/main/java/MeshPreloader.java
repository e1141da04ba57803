/*
 * Gathers mesh names in a static set, which drops duplicates, then loads each non-null name
 * through one MeshObject created in the given module.
 */
import java.util.HashSet;

public class MeshPreloader
{
	static HashSet sm_Names = new HashSet();

	public static void Clear()
	{
		sm_Names.clear();
	}

	public static void RegisterMeshForPreload(String ropeUpMeshName)
	{
		sm_Names.add(ropeUpMeshName);
	}

	public static void PreloadMeshes(Module mod)
	{
		Object[] aNames = sm_Names.toArray();
		MeshObject mesh = (MeshObject) mod.CreateObject( "MeshObject" );
		for(int i = 0; i < aNames.length; i++ )
		{
			if( aNames[i] != null )
				mesh.LoadMesh( (String)aNames[i] );
		}
	}
}
