/**
 * Cell sizes of the inventory grid: on screen, and on the inventory textures, where the objects'
 * pictures lie on a grid of 20 pixel cells (the nOnTexPos values of the items).
 */
public class EHudInvParams
{
	static int GetCellWidth()
	{
		// Screen cells and texture cells are the same size, so the pictures are drawn 1:1.
		return 20;
	}

	static int GetCellHeight()
	{
		return 20;
	}

	static int GetCellTexWidth()
	{
		return 20;
	}

	static int GetCellTexHeight()
	{
		return 20;
	}
}
