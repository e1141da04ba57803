/**
 * Menu window holding an invert button and a five-value detail combo box.
 */
public class ChromeGameMenu extends ChromeMenuWindow
{
	UIButton Button_Invert = null;

	UIComboBox Button_GameLevelOfDetail = null;
	int[] aiGameLevelOfDetail = { 0, 1, 2, 3, 4 };
}
