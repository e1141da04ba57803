/**
 * Background layout behind the menu windows, as ChromeMenuWindow.Init receives it. The menu module
 * passes null; the windows reach the background through ChromeMenuModule.cMenuBackground.
 */
public class MenuBackground extends UserInterface
{
}
