/**
 * A line of a dialog as the map places it (the editor's "Dialog text line"): its speaker and text ID,
 * with its wave and duration worked out by DialogLine.
 */
public class DialogTextLine extends DialogLine
{
}
