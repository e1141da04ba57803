/**
 * Grenade hands. After creation the hands look up the "GranarCzerwony" element, which HideGrenade
 * and ShowGrenade toggle, each skipping the element when the lookup gave -1. OnAnimEnd stores the
 * finished animation ID and schedules LastFrame with zero delay.
 */
public class FPPHandsGranatStiHgr24 extends FPPHands
{
	FPPHandsGranatStiHgr24()
	{
		MeshName = "Data/Meshes/Weapons/GranatStiHgr24FPP.3DA";			
	}

	int		nGrenadeElemID			= -1;	

	public void OnCreate()
	{
		super.OnCreate();

		nGrenadeElemID = GetElementID( "GranarCzerwony" );

	}





	int nFireID			= -1;

	void OnAnimEnd( int iAnimID ){
		LogD("\n");

		nFireID = iAnimID;

		if ( nFireID > -1 ) CallMethodIn("LastFrame", 0.0f);
	}

	void LastFrame(){

	}

	void HideGrenade(){
		if ( nGrenadeElemID != -1 ) HideElement( nGrenadeElemID );
	}

	void ShowGrenade(){
		if ( nGrenadeElemID != -1 ) UnhideElement( nGrenadeElemID );
	}
}
