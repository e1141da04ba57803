/**
 * Trigger spot where a pawn carrying the index-511 explosive can plant it. IsActive checks the
 * inventory, Execute calls the bomb's Use, and BombPlanted runs the OnBombPlanted actions.
 */
public class ExplosiveSpecialPlace extends TriggerObject {
	ExplosiveSpecialPlace() {
		MeshName = "Data/Meshes/Weapons/bomba_zdalna.3DA";
	}
	
	public Action[]		OnBombPlanted			= null;
	
	public void OnCreate()	{
		super.OnCreate();

		bSG = true;

		ReplaceMaterial( "c4.mat", "c4_place.mat" );
		ReplaceMaterial( "c4_light.mat", "c4_place.mat" );

		SetFlag( 8 );
		ClearFlag( 32 );
		bActiveTrigger = true;

		sTip = "&HUD_TIP_PLANT_BOMB&";
	}

	public boolean IsActive(ControlObject Activator) {
		if (Activator instanceof Pawn) {
			Inventory cPawnInventory = ( (Pawn)Activator).cInventory;

			// active only while the pawn carries an explosive
			if( cPawnInventory.GetSpecificInvObject(511) != null) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}
	
	void Execute(Actor executor) {
		if( executor instanceof Pawn ) {

			Inventory cPawnInventory = ((Pawn)executor).cInventory;
			// The cast assumes the item at index 511 is an Explosive, matching Explosive's
			// nInvIndex.
			Explosive cBomb = (Explosive)cPawnInventory.GetSpecificInvObject(511);

			cBomb.Use();
		}
	}
	
	
	public void BombPlanted() {
		InvokeActionChain( OnBombPlanted );
	}
}
