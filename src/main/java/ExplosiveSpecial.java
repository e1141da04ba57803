/**
 * A bomb that can only be planted on an ExplosiveSpecialPlace. Planting it there runs the
 * place's OnBombPlanted chain; anywhere else the player is told the spot is wrong.
 */
public class ExplosiveSpecial extends Explosive
{
	ExplosiveSpecialPlace	m_cPlace	= null;

	public ExplosiveSpecial()
	{
	}

	public void RetrieveTimeToExplode()
	{
		// Without a collision with an ExplosiveSpecialPlace the player gets the message and no
		// timer is retrieved.
		if( m_Collision == null || !( m_Collision.Obstacle instanceof ExplosiveSpecialPlace ) )
		{
			Owner.TextMessage( "&BOMB_CANNOT_PLANTED_POSITION&" );
			return;
		}

		m_cPlace = (ExplosiveSpecialPlace)m_Collision.Obstacle;
		super.RetrieveTimeToExplode();
	}

	public void Plant()
	{
		super.Plant();

		// Only a bomb whose spot was accepted tells its place.
		if( m_cPlace != null )
			m_cPlace.BombPlanted();
	}
}
