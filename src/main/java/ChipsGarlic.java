/**
 * Garlic chips inventory item with a mesh, index 507, a name key and a 2x3-cell icon cut from a
 * shared texture.
 */
public class ChipsGarlic extends InvObjectInst
{
  ChipsGarlic()
  {
    MeshName = "Data/Meshes/Weapons/ChipsyA.3DA";
    nInvIndex = 507;
    nInvType = 3;
    sName = "&E_N_CHIPS_GARLIC&";

    sTexFileName = "Data/Textures/CH_I_Weapons3.png";
    nCellsWidth = 2;
    nCellsHeight = 3;
    nOnTexPosX = 200;
    // The icon region starts at pixel (200, 160) of the 256x256 texture.
    nOnTexPosY = 160;
    nTexSizeX = 256;
    nTexSizeY = 256;
  }
  public String sExplosionWave = "Data/Sounds/ai/sgshot";
  public String sUseWave = "Data/Sounds/chips01";

  void Explode(){
    PlayWave(sExplosionWave);
  }
  public void Use(){
  }
}
