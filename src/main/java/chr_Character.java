/**
 * A dialog speaker set up entirely in the editor; ChromeModuleSingle.UpdateCharacter uses it as it
 * is instead of creating a shared speaker of its class.
 */
public class chr_Character extends DialogCharacter
{
}
