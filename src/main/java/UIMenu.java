/**
 * Group of menu buttons loaded with the "Menu" keyword, e.g. the main menu's ID_MENU or the level
 * list ID_MENU_LEVELS. As a control object it receives its buttons' commands and passes them on to
 * the window.
 */
public class UIMenu extends UIControlObject
{
}
