/**
 * Marks a handler parameter that the engine hands over as it is, without converting it to another
 * type first.
 */
public @interface NonConvertable
{
}
