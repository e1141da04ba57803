/**
 * A claymore mine laid by WeaponClaymore. Once laid it stays armed where it lies, neither
 * exploding on contact nor after a lifetime, until the weapon detonates it with Explode2.
 */
public class Claymore extends Bullet
{
	Claymore()
	{
		MeshName = "Data/Meshes/Weapons/m18_claymore.3DA";
	}

	/**
	 * Laid and armed.
	 */
	public class Flying extends Bullet.Flying
	{
		/**
		 * Empty: nothing starts on entering, so the mine stays where it lies.
		 */
		public void OnEnter()
		{
		}

		/**
		 * Empty: contact never sets the mine off.
		 */
		public void OnCollisionFullInfo( ControlObject Col, Vector vPoint, Vector vNormal )
		{
		}
	}

	/**
	 * Remote detonation.
	 */
	void Explode2()
	{
		// The only way the mine goes off.
		Explode();
	}
}
