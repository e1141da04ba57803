/**
 * First-person hands of a thrown weapon (grenades, claymore). The grenade hands already written as
 * FPPHandsGranatStiHgr24 carry everything they need: the grenade element, the fire animation id
 * and hiding or showing the grenade; each subclass sets its own mesh and elements.
 */
public class FPPHandsGrenade extends FPPHandsGranatStiHgr24
{
}
