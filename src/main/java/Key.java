/**
 * Keycard inventory item with no behavior of its own; its constructor only sets mesh, name, icon
 * texture and a two-by-one cell size.
 */
public class Key extends InvObjectInst
{		
     Key()   
     {       
    	 MeshName = "Data/Meshes/Weapons/karta.3DA";
         nInvIndex = 512;
         nInvType = 4;
         sName = "&E_N_KEYCARD&";
         sTexFileName = "Data/Textures/CH_I_Weapons4.png";
         nCellsWidth = 2;
         nCellsHeight = 1;
         nOnTexPosX	= 200;
         nOnTexPosY	= 60;
         nTexSizeX	= 256;
         nTexSizeY	= 256;
     }
}
