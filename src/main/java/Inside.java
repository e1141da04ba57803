/**
 * Editor-placed volume that marks the inside of a building: a listener standing on it hears the
 * indoor sound set.
 */
public class Inside extends ControlObject
{
}
