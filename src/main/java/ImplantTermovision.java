/**
 * Implant subclass that adds no members of its own.
 */
public class ImplantTermovision extends Implant {
}
