/**
 * Button as the UIWindow.OnButton* handlers name their sender.
 */
public class Button extends UIButton
{
}
