/**
 * Marks a fight position for AI as a waypoint: flags for standing, crouching and crawling actions,
 * a time range to stay, a radius and a busy flag. By default only standing and firing while
 * standing are allowed; every other action flag is off.
 */
public class NodeFightPoint extends Waypoint
{

	public NodeFightPoint()
	{
		bCan_stand = true;
		bCanFire_stand = true;
		bCanThrowGranade_stand = false;
		bCanFireRandomLeft_stand = false;
		bCanFireRandomRight_stand = false;
		bCanLeanLeft_stand = false;
		bCanLeanRight_stand = false;
		bCanLeanFireLeft_stand = false;
		bCanLeanFireRight_stand = false;
		bCan_crouch = false;
		bCanFire_crouch = false;
		bCanThrowGranade_crouch = false;
		bCanFireRandom_crouch = false;
		bCanLeanLeft_crouch = false;
		bCanLeanRight_crouch = false;
		bCan_crowl = false;
		bCanFire_crowl = false;
		bCanThrowGranade_crowl = false;
		// The default stay range is 5 to 30 seconds with a radius of 70 units, and the node starts
		// not busy.
		fMinTimeInNode = 5F;
		fMaxTimeInNode = 30F;
		fRadius = 70F;
		bBusy = false;
		iRenderType = 0;
		EditorMeshName = "Data/interface/node.3da";
	}

	public boolean bCan_stand;
	public boolean bCanFire_stand;
	public boolean bCanThrowGranade_stand;
	public boolean bCanFireRandomLeft_stand;
	public boolean bCanFireRandomRight_stand;
	public boolean bCanLeanLeft_stand;
	public boolean bCanLeanRight_stand;
	public boolean bCanLeanFireLeft_stand;
	public boolean bCanLeanFireRight_stand;
	public boolean bCan_crouch;
	public boolean bCanFire_crouch;
	public boolean bCanThrowGranade_crouch;
	public boolean bCanFireRandom_crouch;
	public boolean bCanLeanLeft_crouch;
	public boolean bCanLeanRight_crouch;
	public boolean bCan_crowl;
	public boolean bCanFire_crowl;
	public boolean bCanThrowGranade_crowl;
	public float fMinTimeInNode;
	public float fMaxTimeInNode;
	public float fRadius;
	public boolean bBusy;
}
