/**
 * Mesh whose m_nID is matched against MovableObject.m_nPlatformID for placement actions.
 */
public class MovableObjectPlatform extends MeshObject
{


  public int m_nID = 0 ;

}
