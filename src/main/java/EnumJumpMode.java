/**
 * Editor enumeration: how NewAI.JumpAction jumps (1 a lower jump, 2 the full jump).
 */
public class EnumJumpMode extends Enum
{
	/**
	 * No constants here; callers pass 1 or 2 directly.
	 */
	EnumJumpMode(int v)
	{
		super(v);
	}
}
