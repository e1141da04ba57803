/**
 * First-person hands with no weapon in them (bare hands, binoculars), on the base hands mesh.
 */
public class FPPHandsNoWeapon extends FPPHands
{
}
