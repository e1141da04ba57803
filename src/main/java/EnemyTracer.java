/**
 * <p>Title: EnemyTracer</p>
 *
 */
public class EnemyTracer extends UserInterface
{
}
