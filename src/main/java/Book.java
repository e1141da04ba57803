/**
 * Inventory item whose use, like its Explode method, only plays the sExplosionWave sound.
 */
public class Book extends InvObjectInst {

Book()
{
  MeshName = "Data/Meshes/Weapons/lornetka1.3DA";
  nInvIndex = 505;
  nInvType = 3;
  sName = "&E_N_BOOK&";
  sInfo = "&E_D_BOOK&";
  sTexFileName = "Data/Textures/CH_I_Weapons3.png";
  nCellsWidth = 2;
  nCellsHeight = 3;
  nOnTexPosX = 180; nOnTexPosY = 40; nTexSizeX = 256; nTexSizeY = 256;
}

public String sExplosionWave = "Data/Sounds/ai/sgshot";	

void Explode()
{
 PlayWave(sExplosionWave);
}

public void Use()
{
 PlayWave(sExplosionWave);
}

}
