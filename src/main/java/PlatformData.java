/**
 * Holds a platform index, reset to -1 by Clear, and an optional action chain; HasChain treats null
 * or empty as no chain.
 */
public class PlatformData {
	int m_nIndex=-1;
	String m_sActionChain=null;
	
	PlatformData(){
	}

	public void Clear(){
		m_nIndex=-1;
	}

	public boolean HasChain(){
		return (m_sActionChain!=null && !m_sActionChain.equalsIgnoreCase(""));
	}
}
