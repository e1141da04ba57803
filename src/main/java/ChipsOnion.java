/**
 * Onion chips item laid out like the garlic one, with its own mesh, index 508, icon row and use
 * sound.
 */
public class ChipsOnion extends InvObjectInst
{
  ChipsOnion()
  {
    MeshName = "Data/Meshes/Weapons/Chipsy.3DA";
    nInvIndex = 508;
    nInvType = 3;
    sName = "&E_N_CHIPS_ONION&";

    sTexFileName = "Data/Textures/CH_I_Weapons3.png";
    nCellsWidth = 2;
    nCellsHeight = 3;
    nOnTexPosX = 200;
    // This sits 60 pixels above the garlic icon in the same texture column.
    nOnTexPosY = 100;
    nTexSizeX = 256;
    nTexSizeY = 256;
  }
  public String sExplosionWave = "Data/Sounds/ai/sgshot";
  public String sUseWave = "Data/Sounds/chips02";

  void Explode(){
    PlayWave(sExplosionWave);
  }
  public void Use(){
  }
}
