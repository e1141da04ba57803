import java.util.StringTokenizer;

/**
 * Object with a screen (a terminal, a door button) whose picture is one of the materials listed in
 * sMaterialsList ("Off.mat;On.mat;..."). SetScreen(i) puts material i on the mesh in place of the
 * one shown; the mesh is built with the first material of the list.
 */
public class AnimatedScreen extends Actor
{
	String sMaterialsList = "";
	// screen shown after creation, -1 for none
	int nStartupScreenIdx = -1;

	String[] aMaterials = new String[0];
	int nCurrentScreen = -1;

	public void OnCreate()
	{
		super.OnCreate();

		// StringTokenizer drops empty entries such as ";;", so an index counts only the non-empty
		// names, each trimmed.
		StringTokenizer cTokenizer = new StringTokenizer(sMaterialsList, ";");
		aMaterials = new String[cTokenizer.countTokens()];
		for(int i = 0; i < aMaterials.length; i++)
			aMaterials[i] = cTokenizer.nextToken().trim();

		if(nStartupScreenIdx >= 0)
			SetScreen(nStartupScreenIdx);
	}

	/**
	 * An index outside the list is ignored.
	 */
	void SetScreen(int nScreen)
	{
		// Choosing the current screen again does nothing.
		if(nScreen < 0 || nScreen >= aMaterials.length || nScreen == nCurrentScreen)
			return;

		// Before any SetScreen the mesh shows material 0, so that name is the one replaced.
		String sShown = aMaterials[(nCurrentScreen >= 0) ? nCurrentScreen : 0];
		// Equal names need no material swap; only the index changes.
		if(!sShown.equals(aMaterials[nScreen]))
			ReplaceMaterial(sShown, aMaterials[nScreen]);
		nCurrentScreen = nScreen;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AnimatedScreen.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);
		if(cFC.GetID() == 1760)
		{
			super.SGLoadChunk(cFC);

			// A saved -1 is ignored, which leaves the screen that OnCreate set.
			SetScreen(cFC.LoadInt());
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[AnimatedScreen.SGSaveChunk]\n");

		// written in the order SGLoadChunk reads it under chunk ID 1760
		FileChunk cFC = NewChunk(1760, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveInt(nCurrentScreen);

		cFC.delete();
	}
}
