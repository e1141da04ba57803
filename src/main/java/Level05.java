/**
 * Module class that adds no members to ChromeModuleSingle.
 */
public class Level05 extends ChromeModuleSingle
{
}
