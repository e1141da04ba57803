/**
 * A living being that is not a pawn. Bullets that hit it leave no hit marks or impact effects.
 */
public class Individual extends Actor
{
}
