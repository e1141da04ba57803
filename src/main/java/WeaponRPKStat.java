public class WeaponRPKStat extends StationaryCannon
{
    WeaponRPKStat()
    {
        // class that handles the cannon
        m_cCannonControllerClass = CannonControllerRPK.class;
        // Shares the mesh of the hand-held WeaponRPKHand.
        MeshName = "Data/Meshes/Weapons/RPK.3DA";
    }
    
}
