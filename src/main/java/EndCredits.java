/**
 *
 * <p>Title: EndCredits</p>
 *
 */
public class EndCredits extends Credits
{
    public EndCredits()
    {
        // Selects the localized credits script for the base class.
        m_sScriptName = "Data/LocalizedData/credits.scr";
    }

}
