/**
 * Stationary cannon that only swaps its mesh and keeps all other behaviour inherited.
 */
public class WeaponM2Browning extends StationaryCannon {

	WeaponM2Browning(){
		MeshName = "Data/Meshes/Weapons/M60.3DA";
		
	}
}
